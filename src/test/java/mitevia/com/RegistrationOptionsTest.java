package mitevia.com;

import static mitevia.com.AppHost.click;
import static mitevia.com.AppHost.idle;
import static mitevia.com.AppHost.onDialog;
import static mitevia.com.StandInBox.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.widget.CheckBox;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import AlsaRa.src.AlsaRaAdapter;
import RenlaVan.src.ServerRegistration;
import dalviLix.dalviLixBase.DalviLixContainer;
import prisarex.pushnotification.PushNotificationService;

/** The registration options, in a test class of their own: each test class that uses the push link gets a process (the push link's threads live as long as it). */
@RunWith(RobolectricTestRunner.class)
public class RegistrationOptionsTest extends PushFixture {

	/** The registration options show the push registration id and register the installation and this DalviLix. */
	@Test
	public void theInstallationAndThisDalviLixAreRegistered() throws Exception {
		startServer();
		HAUI3Activity activity = home.host.fresh();
		DalviLixContainer.getAlsaRaAdapter().insertUserRegistration("owner@example.com", "pw", "", "", "", "", "", "", "Home", "", "", "");
		click(activity, R.id.imageButtonSettings);
		activity.ShowRenlaVanOptions(null);
		assertTrue(((EditText) activity.findViewById(R.id.edtRegID)).getText().toString().startsWith("mitevia.com:"));
		ViewGroup options = (ViewGroup) activity.findViewById(R.id.lnr_server_settings_list);
		options.getChildAt(1).findViewById(R.id.lnr_action_select).performClick();
		idle();
		((EditText) activity.findViewById(R.id.edtInstallationName)).setText("Main house");
		click(activity, R.id.BUserRegistrationSave);
		waitFor(() -> pushed("push > UpdInstListReply success"), 40);
		waitFor(() -> {
			Cursor user = DalviLixContainer.getAlsaRaAdapter().getUserRegistration(1);
			return deliver() && user.moveToFirst() && "Main house".equals(user.getString(user.getColumnIndex("InstallationName")));
		}, 30);

		activity.ShowRenlaVanOptions(null);
		((ViewGroup) activity.findViewById(R.id.lnr_server_settings_list)).getChildAt(2).findViewById(R.id.lnr_action_select).performClick();
		idle();
		((EditText) activity.findViewById(R.id.edtDalviLixName)).setText("HallBox");
		click(activity, R.id.BUserRegistrationSave);
		waitFor(() -> pushed("push > UpdSGListReply success"), 40);
		waitFor(() -> deliver() && "HallBox".equals(DalviLixContainer.getAlsaRaAdapter().getDalviLixName()), 30);
		assertTrue("the restart is offered", onDialog(android.R.id.button1) != null);
	}
}
