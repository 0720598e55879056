package mitevia.com;

import static mitevia.com.AppHost.click;
import static mitevia.com.AppHost.idle;
import static mitevia.com.StandInBox.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import AndroidCamera.src.VideoDispatch;
import dalviLix.dalviLixBase.DalviLixContainer;

/** The Android camera: its own test class, so that only this app serves its camera on port 2014 (a fixed port). */
@RunWith(RobolectricTestRunner.class)
public class AndroidCameraTest {

	BoxFixture home = new BoxFixture();

	@After
	public void stop() throws Exception {
		home.stop();
	}

	/** Another tablet's camera (here this one's own VideoDispatch on port 2014), and who watches it. */
	@Test
	@Config(shadows = CameraHost.class)
	public void theAndroidCameraIsShownFromTheOtherTablet() throws Exception {
		HAUI3Activity activity = home.host.fresh();
		click(activity, R.id.imageButtonSettings);
		click(activity, R.id.BAndroidCameraSettings);
		((EditText) activity.findViewById(R.id.edtAndroidName)).setText("Hall tablet");
		((EditText) activity.findViewById(R.id.edtAndroidIP)).setText("127.0.0.1");
		activity.AndroidCameraSave(null);
		click(activity, R.id.imageButtonCamera);
		click(activity, R.id.BAndroidCamera);
		VideoDispatch dispatch = DalviLixContainer.getInstance().getVideoDispatch();
		waitFor(() -> dispatch.camera != null && shadowOf(dispatch.camera).isPreviewing(), 20);
		Camera phone = dispatch.camera;
		Camera.Size size = phone.getParameters().getPreviewSize();
		waitFor(() -> {
			byte[] frame = new byte[size.width * size.height * 3 / 2];
			java.util.Arrays.fill(frame, (byte) 128);
			shadowOf(phone).invokePreviewCallback(frame);
			return ((ImageView) activity.findViewById(R.id.ImgCameraView)).getDrawable() != null;
		}, 20);
		activity.ShowCammeraAccessedDetails(null);
		idle();
		assertEquals("This camera is watched from 127.0.0.1", ((TextView) AppHost.onDialog(R.id.txtDeviceIP)).getText().toString());
	}
}
