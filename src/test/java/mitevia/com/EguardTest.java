package mitevia.com;

import static mitevia.com.AppHost.click;
import static mitevia.com.AppHost.idle;
import static mitevia.com.AppHost.onDialog;
import static mitevia.com.StandInBox.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import DeviceManager.src.DeviceConnectionManager;
import SolnoVex.PasswordProtection;
import dalviLix.dalviLixBase.DalviLixContainer;

/** The eGuard panel: arm, disarm, part arm, toggles, passwords and the alarm's settings. */
@RunWith(RobolectricTestRunner.class)
public class EguardTest {

	BoxFixture home = new BoxFixture();

	@After
	public void stop() throws Exception {
		home.stop();
	}

	HAUI3Activity eGuard() {
		HAUI3Activity activity = home.host.fresh();
		click(activity, R.id.imageButtonEgard);
		return activity;
	}

	String status(HAUI3Activity activity) {
		return ((TextView) activity.findViewById(R.id.EgardStatus)).getText().toString();
	}

	/** Arming silences the box, stores the state and shows the armed icon; disarming undoes it. */
	@Test
	public void armAndDisarm() throws Exception {
		DeviceConnectionManager link = home.start("1", () -> {
		});
		home.waitConnected();
		HAUI3Activity activity = home.activity;
		link.arm(false);
		click(activity, R.id.imageButtonEgard);

		click(activity, R.id.ButArmDisarm);
		assertTrue(link.armvalue());
		assertEquals("FULL ARMED", status(activity));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.imgarmed).getVisibility());
		waitFor(() -> home.box.received("at+ht 0") && home.box.received("at+bz 0") && home.box.received("ath"), 30);

		click(activity, R.id.ButArmDisarm);
		assertFalse(link.armvalue());
		assertEquals("DISARMED", status(activity));
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.imgarmed).getVisibility());
	}

	/** With the disarm password on, a wrong password keeps the system armed. */
	@Test
	public void disarmAsksThePassword() throws Exception {
		home.start("1", () -> {
		});
		home.waitConnected();
		HAUI3Activity activity = home.activity;
		click(activity, R.id.imageButtonEgard);
		DalviLixContainer.getAlsaRaAdapter().insertPasswordSettings("admin", "4321", 2);
		DalviLixContainer.getDeviceConnectionManager().arm(true);
		click(activity, R.id.ButArmDisarm);

		((EditText) onDialog(R.id.edtPassword)).setText("1111");
		onDialog(R.id.BLogin).performClick();
		idle();
		assertTrue(DalviLixContainer.getDeviceConnectionManager().armvalue());
		((EditText) onDialog(R.id.edtPassword)).setText("4321");
		onDialog(R.id.BLogin).performClick();
		idle();
		assertFalse(DalviLixContainer.getDeviceConnectionManager().armvalue());
		// The hooter of a USB box goes off too.
		waitFor(() -> home.box.received("at+ha 40 0"), 20);
	}

	/** The drawer chooses part arm (profile 1) when open and full arm (profile 2) when closed. */
	@Test
	public void theDrawerChoosesPartOrFullArm() {
		HAUI3Activity activity = eGuard();
		SlidingDrawer drawer = (SlidingDrawer) activity.findViewById(R.id.ArmPartarmSlide);
		drawer.open();
		idle();
		assertEquals(1, activeProfile());
		drawer.close();
		idle();
		assertEquals(2, activeProfile());
	}

	int activeProfile() {
		Cursor active = DalviLixContainer.getAlsaRaAdapter().getActiveProfile();
		active.moveToFirst();
		return Integer.parseInt(active.getString(active.getColumnIndex("ProfileID")));
	}

	/** The toggles flip the box's outputs and their icons. */
	@Test
	public void theToggles() {
		HAUI3Activity activity = eGuard();
		DeviceConnectionManager link = DalviLixContainer.getDeviceConnectionManager();
		boolean buzzer = link.BuzzerEnableValue();
		click(activity, R.id.ImgEgardBuzzer);
		assertEquals(!buzzer, link.BuzzerEnableValue());
		assertEquals(buzzer ? R.drawable.egardbuzzer : R.drawable.egardbuzzer_s,
				shadowOf(activity.findViewById(R.id.ImgEgardBuzzer).getBackground()).getCreatedFromResId());
		boolean hooter = link.HooterEnableValue();
		click(activity, R.id.ImgEgardHooter);
		assertEquals(!hooter, link.HooterEnableValue());

		click(activity, R.id.EgardDoorSensor);
		assertTrue(activity.findViewById(R.id.EgardDoorSensor).isSelected());
		assertFalse(activity.findViewById(R.id.EgardAlert).isSelected());
	}

	/** The arm screen of the side panel arms and activates the chosen profile. */
	@Test
	public void theArmScreenArmsAndActivatesAProfile() {
		HAUI3Activity activity = eGuard();
		DalviLixContainer.getDeviceConnectionManager().arm(false);
		click(activity, R.id.EgardArmDisarm);
		click(activity, R.id.rbArm);
		AppHost.withText(activity, "Save").performClick();
		assertTrue(DalviLixContainer.getDeviceConnectionManager().armvalue());
		assertEquals("Successfully Armed", ShadowToast.getTextOfLatestToast());

		AppHost.withText(activity, "Part Arm").performClick();
		AppHost.withText(activity, "Activate").performClick();
		assertEquals(1, activeProfile());
	}

	/** Arm after the escape time counts down and arms; Cancel stops it. */
	@Test
	public void armAfterTheEscapeTime() throws Exception {
		HAUI3Activity activity = eGuard();
		DeviceConnectionManager link = DalviLixContainer.getDeviceConnectionManager();
		link.arm(false);
		DalviLixContainer.getGeneralSettings().SaveGeneralSettingsValue("CmsEscapeTime", "1");

		AppHost.withText(activity, "Arm after escape time").performClick();
		Thread.sleep(2000);
		onDialog(android.R.id.button2).performClick();
		idle();
		Thread.sleep(2000);
		idle();
		assertFalse(link.armvalue());

		AppHost.withText(activity, "Arm after escape time").performClick();
		waitFor(link::armvalue, 75);
	}

	/** The password types: which of disarm, settings and quit each one guards. */
	@Test
	public void passwordSettingsAndTheirTypes() {
		HAUI3Activity activity = home.host.fresh();
		click(activity, R.id.imageButtonSettings);
		click(activity, R.id.BPasswordSettings);
		click(activity, R.id.rbEnable);
		((EditText) activity.findViewById(R.id.edtUserName)).setText("admin");
		((EditText) activity.findViewById(R.id.edtPassword)).setText("4321");
		// A confirmation that does not match saves nothing, the server's protection neither.
		((EditText) activity.findViewById(R.id.edtConfirmpassword)).setText("4322");
		click(activity, R.id.cbServer);
		AppHost.withText(activity, "Save").performClick();
		assertEquals("Password Missmatch!!!!", ShadowToast.getTextOfLatestToast());
		assertNotEquals("1", DalviLixContainer.getGeneralSettings().getGeneralSettingsValue("ServerPasswordProtection"));
		click(activity, R.id.cbServer);
		((EditText) activity.findViewById(R.id.edtConfirmpassword)).setText("4321");
		click(activity, R.id.chkDisarm);
		click(activity, R.id.chkQuitDalviLix);
		AppHost.withText(activity, "Save").performClick();

		PasswordProtection passwords = DalviLixContainer.getInstance().getPasswordProtection();
		assertTrue("with the password on, settings are always guarded", passwords.isPasswordEnabledForSettings());
		assertTrue(passwords.isPasswordEnabledForDisarm());
		assertTrue(passwords.isPasswordEnabledForQuit());
		assertTrue(passwords.isPasswordMatched("4321"));

		DalviLixContainer.getAlsaRaAdapter().updatePasswordSettings(1, "admin", "4321", 6);
		assertFalse(passwords.isPasswordEnabledForSettings());
		assertTrue(passwords.isPasswordEnabledForDisarm());
		assertTrue(passwords.isPasswordEnabledForQuit());
		click(activity, R.id.BPasswordSettings);
		assertTrue("a type with the password on shows it on", ((RadioButton) activity.findViewById(R.id.rbEnable)).isChecked());
		assertTrue(((CheckBox) activity.findViewById(R.id.chkQuitDalviLix)).isChecked());
		assertFalse(((CheckBox) activity.findViewById(R.id.chkSettings)).isChecked());
	}

	/** The alarm settings are shown from and saved to the settings the link reads. */
	@Test
	public void alarmAndAlertSettings() {
		HAUI3Activity activity = home.host.fresh();
		DalviLixContainer.getGeneralSettings().SaveGeneralSettingsValue("BuzzerTime", "5");
		click(activity, R.id.imageButtonSettings);
		AppHost.withText(activity, "eGuard").performClick();
		assertEquals("5", ((EditText) activity.findViewById(R.id.edtBuzzerTime)).getText().toString());
		((EditText) activity.findViewById(R.id.edtHooterTime)).setText("30");
		AppHost.withText(activity, "Save").performClick();
		assertEquals("30", DalviLixContainer.getGeneralSettings().getGeneralSettingsValue("HooterTime"));

		click(activity, R.id.BAlertSettings);
		AppHost.withText(activity, "General Alert Settings").performClick();
		((EditText) activity.findViewById(R.id.edtAlertText)).setText("%s alerted");
		click(activity, R.id.radioSpeechEnable);
		AppHost.withText(activity, "Save").performClick();
		assertEquals("%s alerted", DalviLixContainer.getGeneralSettings().getGeneralSettingsValue("AlerText"));
		assertEquals("1", DalviLixContainer.getGeneralSettings().getGeneralSettingsValue("SpeechEnable"));
	}

	/** PIR sensitivity settings are stored. */
	@Test
	public void pirSensitivity() {
		HAUI3Activity activity = home.host.fresh();
		click(activity, R.id.imageButtonSettings);
		AppHost.withText(activity, "PIR sensitivity").performClick();
		click(activity, R.id.cbPartArm);
		((EditText) activity.findViewById(R.id.edtNoOfTriggers)).setText("2");
		((EditText) activity.findViewById(R.id.edtTimeOut)).setText("20");
		AppHost.withText(activity, "Save").performClick();
		assertEquals("20", DalviLixContainer.getGeneralSettings().getGeneralSettingsValue("PirTimeOut"));
		assertNull(onDialog(R.id.BLogin));
	}
}
