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

/** The push link to the stand-in push server on port 7777, as the app has it; its own test class, so that no push thread of another test reaches its server. */
@RunWith(RobolectricTestRunner.class)
public class PushLinkTest extends PushFixture {

	@Test
	public void thePushLinkCarriesSessionHeartbeatsAlertsAndCommands() throws Exception {
		startServer();
		home.start("1", () -> {
			home.sensorInActiveProfile("00A1B2C3", "Front Door", 3, 2);
			DalviLixContainer.getAlsaRaAdapter().insertDeviceList("10", 1, "Lamp", 1, 1, 1, 0);
		});
		DalviLixContainer.getAlsaRaAdapter().updateeGardIPSettingslDeviceName(1, "HomeBox");
		home.waitConnected();
		pushOn(home.activity);
		waitFor(() -> server.printed("push < session") && server.printed("HomeBox,2"), 20);
		waitFor(() -> server.printed("push < hb HomeBox 2"), 30);

		home.link.arm(true);
		home.box.send("at+rf 00A1B2C3");
		waitFor(() -> pushed("push < sessionmesg") && server.printed("Front-Door-alerted"), 20);

		home.link.arm(false);
		server.send("SGN=HomeBox--SNDID=om7--CMD=FullArm");
		waitFor(() -> home.link.armvalue() && pushed("CMD=OK-om7"), 20);

		// The remote app asks for the device list: the count, then each device.
		server.send("SGN=HomeBox--SNDID=om8--CMD=RETRIEVEDEVICELIST");
		waitFor(() -> pushed("CMD=DEVICECOUNT:1"), 20);
		waitFor(() -> pushed("CMD=DEVICEDETAILS&&OMDeviceID:om8&&DeviceID:10&&DeviceName:Lamp"), 30);

		// The server goes and comes back: the link connects again with a new session.
		server.close();
		startServer();
		waitFor(() -> pushed("push < session") && server.printed("push < hb HomeBox 2"), 60);
	}
}
