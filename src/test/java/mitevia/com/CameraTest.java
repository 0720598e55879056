package mitevia.com;

import static mitevia.com.AppHost.click;
import static mitevia.com.AppHost.idle;
import static mitevia.com.StandInBox.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.hardware.Camera;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import AlsaRa.src.AlsaRaAdapter;
import RecordPlayBack.EBJFilePlayer;
import dalviLix.dalviLixBase.DalviLixContainer;
import dalviLix.dalviLixBase.IIpCamera;
import dalviLix.dalviLixBase.MjpegView;
import SwipeTouch.src.OnSwipeTouchListener;

/** IP cameras, recordings and their player, the door bell, the Android camera and the server camera. */
@RunWith(RobolectricTestRunner.class)
public class CameraTest {

	BoxFixture home = new BoxFixture();
	StandInBox camera;
	int relayPort;

	@After
	public void stop() throws Exception {
		home.stop();
		if (camera != null)
			camera.close();
	}

	String url(String path) {
		return "http://127.0.0.1:" + camera.port + path;
	}

	/** A fresh installation with the stand-in camera as its camera (stream or snapshot). */
	HAUI3Activity withCamera(boolean stream) throws Exception {
		relayPort = StandInBox.freePort();
		camera = new StandInBox("stubs/camera/Camera.java", "camera listening", StandInBox.freePort(), Integer.toString(relayPort));
		HAUI3Activity activity = home.host.fresh();
		String jpg = url("/jpg/image.jpg");
		DalviLixContainer.getAlsaRaAdapter().insertCameraList("Gate Camera", 0, jpg, stream ? url("/video.mjpg") : jpg, "", 0, stream ? 1 : 0, "GateCamera", 50, 1024,
				100, 5, 1, "admin", "secret");
		return activity;
	}

	static ImageView shownIn(HAUI3Activity activity) {
		for (int id : new int[] { R.id.camera1, R.id.camera2, R.id.camera3, R.id.camera4 }) {
			ImageView view = (ImageView) activity.findViewById(id);
			if (view.getTag() != null)
				return view;
		}
		throw new AssertionError("no camera is placed on the grid");
	}

	@Test
	public void camerasAreAddedEditedAndDeleted() {
		HAUI3Activity activity = home.host.fresh();
		AlsaRaAdapter db = DalviLixContainer.getAlsaRaAdapter();
		click(activity, R.id.imageButtonSettings);
		click(activity, R.id.BCameraSettings);
		activity.CameraSettingFunction(null);
		((EditText) activity.findViewById(R.id.CameraName)).setText("Gate Camera");
		activity.CameraSettingsAddOk(null);
		assertEquals(0, db.getCameraList().getCount());
		((EditText) activity.findViewById(R.id.VideoUrl)).setText("http://127.0.0.1:8080/video.mjpg");
		activity.CameraSettingsAddOk(null);
		assertEquals(1, ((LinearLayout) activity.findViewById(R.id.lnr_camera_list)).getChildCount());
		Cursor gate = db.getCameraList();
		gate.moveToFirst();
		assertEquals("GateCamera", gate.getString(gate.getColumnIndex("FolderToSave")));
		assertEquals(1, gate.getInt(gate.getColumnIndex("ActiveMode")));
		assertEquals(1, gate.getInt(gate.getColumnIndex("DisplayWindow")));

		((ViewGroup) activity.findViewById(R.id.lnr_camera_list)).getChildAt(0).findViewById(R.id.BCameraEdit).performClick();
		idle();
		assertEquals("Gate Camera", ((EditText) activity.findViewById(R.id.CameraName)).getText().toString());
		((EditText) activity.findViewById(R.id.edtCameraPassword)).setText("secret");
		activity.CameraSettingsAddOk(null);
		gate = db.getCameraList();
		gate.moveToFirst();
		assertEquals("secret", gate.getString(gate.getColumnIndex("Password")));
		assertEquals(1, gate.getCount());

		click(activity, R.id.radioCustomize);
		assertEquals("5", DalviLixContainer.getGeneralSettings().getGeneralSettingsValue("DVRSaveType"));
		((ViewGroup) activity.findViewById(R.id.lnr_camera_list)).getChildAt(0).findViewById(R.id.BCameraDelete).performClick();
		idle();
		assertEquals(0, db.getCameraList().getCount());
	}

	/** The grid shows the stream; full screen it is an MJPEG view whose swipes pan and tilt; Back returns. */
	@Test
	public void theGridShowsFramesAndAStreamGoesFullScreenWithPanAndTilt() throws Exception {
		HAUI3Activity activity = withCamera(true);
		click(activity, R.id.imageButtonCamera);
		waitFor(() -> shownIn(activity).getDrawable() != null, 20);
		shownIn(activity).performClick();
		idle();
		assertTrue(activity.getWindow().getDecorView().findViewById(android.R.id.content) != null);
		MjpegView full = (MjpegView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		((OnSwipeTouchListener) shadowOf(full).getOnTouchListener()).onSwipeTop();
		waitFor(() -> camera.printed("ptz 2") && camera.printed("ptz 3") && camera.printed("pwd=secret"), 10);
		activity.onBackPressed();
		idle();
		assertEquals(R.layout.camera, DalviLixContainer.getInstance().getCurrentLayoutID());
		assertNotNull(activity.findViewById(R.id.camera1));

		// The service buttons stop and start the cameras again.
		IIpCamera running = DalviLixContainer.getInstance().ipCamList.get(0);
		activity.StopService(null);
		assertFalse(running.IsRunning());
		assertEquals(0, DalviLixContainer.getInstance().ipCamList.size());
		activity.StartService(null);
		assertEquals(1, DalviLixContainer.getInstance().ipCamList.size());
	}

	/** The demo home's camera: its tile opens the full view, Back shows the grid, and the tile opens the full view again. */
	@Test
	public void theDemoHomesTileOpensItsFullViewAgainAfterBack() {
		HAUI3Activity activity = home.host.demo();
		click(activity, R.id.imageButtonCamera);
		for (int time = 0; time < 2; time++) {
			shownIn(activity).performClick();
			idle();
			assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof MjpegView);
			activity.onBackPressed();
			idle();
			assertEquals(R.layout.camera, DalviLixContainer.getInstance().getCurrentLayoutID());
		}
	}

	/** Recorded as it is polled (DVR type 4), its recording is closed when another screen stops the polling. */
	@Test
	public void aSnapshotCameraIsPolledIntoTheFullView() throws Exception {
		HAUI3Activity activity = withCamera(false);
		DalviLixContainer.getGeneralSettings().SaveGeneralSettingsValue("DVRSaveType", "4");
		click(activity, R.id.imageButtonCamera);
		waitFor(() -> shownIn(activity).getDrawable() != null, 20);
		shownIn(activity).performClick();
		idle();
		waitFor(() -> ((ImageView) activity.findViewById(R.id.camerafullview)).getDrawable() != null, 20);
		activity.onBackPressed();
		idle();
		assertEquals(R.layout.camera, DalviLixContainer.getInstance().getCurrentLayoutID());
		File folder = new File(Environment.getExternalStorageDirectory(), "GateCamera");
		assertTrue(folder.listFiles().length > 0);
		click(activity, R.id.imageButtonHomeAutomation);
		waitFor(() -> !openUnder(folder), 20);
	}

	/** Whether this process holds a file in this folder open. */
	static boolean openUnder(File folder) {
		for (File fd : new File("/proc/self/fd").listFiles())
			try {
				if (Files.readSymbolicLink(fd.toPath()).startsWith(folder.toPath()))
					return true;
			} catch (IOException closed) {
			}
		return false;
	}

	/** A stream view started while its camera is down opens the stream once the camera answers. */
	@Test
	public void aStreamViewOpensItsStreamOnceTheCameraAnswers() throws Exception {
		int port = StandInBox.freePort();
		MjpegView view = new MjpegView(home.host.fresh());
		view.setUrl("http://127.0.0.1:" + port + "/video.mjpg");
		view.Start();
		camera = new StandInBox("stubs/camera/Camera.java", "camera listening", port);
		waitFor(() -> camera.printed("GET /video.mjpg"), 10);
		view.requestStop();
	}

	/** An alert records the cameras into .epg files, which the player plays back. */
	@Test
	public void anAlertRecordsAndThePlayerPlaysItBack() throws Exception {
		camera = new StandInBox("stubs/camera/Camera.java", "camera listening", StandInBox.freePort());
		home.start("1", () -> {
			DalviLixContainer.getAlsaRaAdapter().insertCameraList("Gate Camera", 0, url("/jpg/image.jpg"), url("/video.mjpg"), "", 0, 1, "GateCamera", 50, 1024, 100, 5, 1,
					"admin", "admin");
			DalviLixContainer.getGeneralSettings().SaveGeneralSettingsValue("DVRSaveType", "5");
			home.sensorInActiveProfile("00A1B2C3", "Front Door", 3, 2);
		});
		home.waitConnected();
		home.link.arm(true);
		home.box.send("at+rf 00A1B2C3");
		File folder = new File(Environment.getExternalStorageDirectory(), "GateCamera");
		waitFor(() -> folder.listFiles() != null && folder.listFiles().length > 0 && folder.listFiles()[0].length() > 20000, 30);

		HAUI3Activity activity = home.activity;
		click(activity, R.id.imageButtonCamera);
		click(activity, R.id.IB_Play);
		assertEquals("Gate Camera", ((TextView) activity.findViewById(R.id.CameraName)).getText().toString());
		activity.PlayerFileOpen(null);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		idle();
		activity.PlayerPlayFunction(null);
		waitFor(() -> ((ImageView) activity.findViewById(R.id.imgPlayer)).getDrawable() != null, 20);

		// Played to its end, Pause and Play go on from there: of the played file (which the recording
		// may still lengthen) only the header is read again.
		EBJFilePlayer player = ReflectionHelpers.getField(activity.processFrontEndRequest, "player");
		waitFor(() -> !((Thread) ReflectionHelpers.getField(player, "recThread")).isAlive(), 20);
		activity.PlayerPauseFunction(null);
		// Pause interrupts the thread it runs on, the main thread, which goes on as Android's does.
		Thread.interrupted();
		activity.PlayerPlayFunction(null);
		waitFor(() -> !((Thread) ReflectionHelpers.getField(player, "recThread")).isAlive(), 20);
		long header = ReflectionHelpers.<String>getField(player, "headerName").length() + ReflectionHelpers.<String>getField(player, "header").length();
		assertTrue((long) ReflectionHelpers.getField(player, "bytesReaded") <= ReflectionHelpers.<File>getField(player, "fileName").length() + header);
		activity.PlayerStopFunction(null);
	}

	/** The door bell's camera is saved in the settings and shown when the bell rings. */
	@Test
	public void theDoorBellShowsItsCamera() throws Exception {
		camera = new StandInBox("stubs/camera/Camera.java", "camera listening", StandInBox.freePort());
		home.start("1", () -> DalviLixContainer.getAlsaRaAdapter().insertSensorList("00BE11BE", "Door Bell", 12, 1, 1, 1));
		home.waitConnected();
		HAUI3Activity activity = home.activity;
		click(activity, R.id.imageButtonSettings);
		click(activity, R.id.BvideoDoorBell);
		((EditText) activity.findViewById(R.id.edtVideoDoorName)).setText("Porch");
		((EditText) activity.findViewById(R.id.edtVideoDoorURL)).setText(url("/video.mjpg"));
		activity.VideoDoorBellSave(null);
		Cursor bell = DalviLixContainer.getAlsaRaAdapter().getVideoDoorBell();
		bell.moveToFirst();
		assertEquals(url("/video.mjpg"), bell.getString(bell.getColumnIndex("VideoUrl")));

		home.link.arm(false);
		home.box.send("at+rf 00BE11BE");
		waitFor(() -> ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof MjpegView, 20);
		waitFor(() -> camera.printed("GET /video.mjpg"), 10);
	}

	/** The server camera logs in to the relay with the registration's account and shows its frames. */
	@Test
	public void theServerCameraShowsTheRelaysFrames() throws Exception {
		HAUI3Activity activity = withCamera(true);
		DalviLixContainer.getAlsaRaAdapter().insertServerRegistration("me@example.com", "pw", "127.0.0.1", "0", Integer.toString(relayPort), 0);
		click(activity, R.id.imageButtonCamera);
		click(activity, R.id.BServerCamera);
		waitFor(() -> camera.printed("relay login null|me@example.com|pw"), 20);
		waitFor(() -> ((ImageView) activity.findViewById(R.id.ImgCameraView)).getDrawable() != null, 20);
	}
}
