package mitevia.com;

import static mitevia.com.AppHost.click;
import static mitevia.com.StandInBox.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import DeviceManager.src.DeviceConnectionManager;
import dalviLix.dalviLixBase.DalviLixContainer;
import prisarex.pushnotification.ClassManager;

/** The bank guard box on USB (eGardType 5): its events, guard monitoring, its status. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { UsbBox.class, UsbBox.Permission.class })
public class BankGuardTest {

	BoxFixture home = new BoxFixture();

	@After
	public void stop() throws Exception {
		home.stop();
	}

	/** A guard alert from the box goes out by push and, with the hooter setting on, raises the alarm. */
	@Test
	public void aGuardAlertIsPushedAndAlarms() throws Exception {
		DeviceConnectionManager link = home.plugged("5", () -> DalviLixContainer.getGeneralSettings().SaveGeneralSettingsValue("GuardHooterAlert", "1"));
		home.box.send("AT+GSA 1");
		waitFor(() -> link.isalerted, 20);
		waitFor(() -> {
			Intent push = shadowOf(home.host.app).getNextStartedService();
			return push != null && String.valueOf(push.getStringExtra(ClassManager.NOTIFICATION_MESSAGE)).contains("BNKGSA");
		}, 20);
	}

	/** The guard settings are stored and the interval goes to the box. */
	@Test
	public void guardMonitoringSettingsReachTheBox() throws Exception {
		home.plugged("5", () -> {
		});
		HAUI3Activity activity = home.activity;
		click(activity, R.id.imageButtonSettings);
		AppHost.withText(activity, "DalviLix").performClick();
		AppHost.withText(activity, "Guard monitoring").performClick();
		((EditText) activity.findViewById(R.id.edtMonitoringInterval)).setText("30");
		click(activity, R.id.tbGuardHooerAlert);
		AppHost.withText(activity, "Save").performClick();

		waitFor(() -> home.box.received("at+gst 30"), 20);
		assertEquals("1", DalviLixContainer.getGeneralSettings().getGeneralSettingsValue("GuardHooterAlert"));
	}

	/** The status screen asks the box and shows its battery, supply and sensors. */
	@Test
	public void theBoxStatusIsShown() throws Exception {
		home.plugged("5", () -> {
		});
		HAUI3Activity activity = home.activity;
		click(activity, R.id.imageButtonSettings);
		AppHost.withText(activity, "DalviLix").performClick();
		AppHost.withText(activity, "Box status").performClick();
		waitFor(() -> ((TextView) activity.findViewById(R.id.txtWired1)).getText().length() > 0, 40);
		assertEquals("87%", ((TextView) activity.findViewById(R.id.txtControllerBatteryStatus)).getText().toString());
		assertEquals("12.6v", ((TextView) activity.findViewById(R.id.txtControllerVoltage)).getText().toString());
		assertEquals("Connected", ((TextView) activity.findViewById(R.id.txtHooterStatus)).getText().toString());
	}
}
