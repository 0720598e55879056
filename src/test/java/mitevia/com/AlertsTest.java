package mitevia.com;

import static mitevia.com.AppHost.click;
import static mitevia.com.AppHost.idle;
import static mitevia.com.StandInBox.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.widget.TextView;
import android.telephony.SmsManager;
import android.widget.EditText;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.mail.Multipart;
import jakarta.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSmsManager;

import AlsaRa.src.AlsaRaAdapter;
import DVRDatabase.src.DVRDatabaseAdapter;
import Mail.src.Mail_2;
import RenlaVan.src.ServerRegistration;
import SMS.SMS_2;
import dalviLix.dalviLixBase.DalviLixContainer;

/** Commands and registration by SMS, outgoing SMS, and the alert mail with camera and DVR pictures. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlertsTest {

	static final String PHONE = "5550199999";

	BoxFixture home = new BoxFixture();
	StandInBox camera, dvr, server;
	GreenMail mail;

	@After
	public void stop() throws Exception {
		home.stop();
		for (StandInBox standIn : new StandInBox[] { camera, dvr, server })
			if (standIn != null)
				standIn.close();
		if (mail != null)
			mail.stop();
	}

	/** A text message arriving from this number, as the phone hands it to the app. */
	void sms(String from, String text) {
		home.host.app.sendBroadcast(Start.sms(from, text));
		idle();
	}

	ShadowSmsManager.TextSmsParams sent() {
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
	}

	void sent(String command) throws Exception {
		waitFor(() -> home.box.received(command), 10);
	}

	@Test
	public void commandsFromARegisteredPhoneRunAndOthersAreIgnored() throws Exception {
		home.start("1", () -> {
			AlsaRaAdapter db = DalviLixContainer.getAlsaRaAdapter();
			db.insertTelephoneList("Owner", PHONE, 1, 1, 7);
			db.insertDeviceList("10", 1, "Lamp", 1, 1, 1, 0);
			db.insertDeviceList("40", 1, "Strip", 5, 1, 1, 0);
		});
		home.waitConnected();
		sms("5550111111", "Lamp ON");
		sms(PHONE, "Lamp OFF");
		sent("at+ha 10 00");
		assertFalse("a stranger's command is dropped", home.box.received("at+ha 10 01"));
		sms(PHONE, "Lamp ON");
		sent("at+ha 10 01");
		sms(PHONE, "Strip RED");
		sent("at+ha 40 255");
		sms(PHONE, "Strip LEDOFF");
		sent("at+ha 43 0");
		sms(PHONE, "at+ha 12 01");
		sent("at+ha 12 01");
		sms(PHONE, "GUARDMONITORACTIVATE");
		sent("at+gs 1");
		sms(PHONE, "FullArm");
		assertTrue(home.link.armvalue());
		sms(PHONE, "Disarm");
		assertFalse(home.link.armvalue());
		sms(PHONE, "ENABLEREPORT");
		assertEquals("2", DalviLixContainer.getGeneralSettings().getGeneralSettingsValue("DeveloperNotificationType"));
		sms(PHONE, "HealthCheck");
		waitFor(() -> sent() != null && sent().getText().startsWith("HealthStatus Name-"), 10);
		assertEquals(PHONE, sent().getDestinationAddress());

		// Another app starting the window with a registered phone's command runs nothing; the
		// app's own receivers add the key.
		Intent fromAnotherApp = new Intent(home.host.app, HAUI3Activity.class).putExtra("get_msg", PHONE + ":FullArm");
		Robolectric.buildActivity(HAUI3Activity.class, fromAnotherApp).setup();
		idle();
		assertFalse(home.link.armvalue());
		Robolectric.buildActivity(HAUI3Activity.class, fromAnotherApp.putExtra("commandKey", HAUI3Activity.commandKey)).setup();
		idle();
		assertTrue(home.link.armvalue());
	}

	@Test
	public void aPhoneRegistersWithTheRightPasswordOnly() {
		home.host.fresh();
		AlsaRaAdapter db = DalviLixContainer.getAlsaRaAdapter();
		db.insertUserRegistration("owner", "secret", "", "", "", "", "", "", "Home", "", "", "");
		int phones = db.getTelephoneList().getCount();
		sms("5550122222", "register owner wrong");
		assertEquals(phones, db.getTelephoneList().getCount());
		sms("5550122222", "register owner secret");
		assertEquals(phones + 1, db.getTelephoneList().getCount());
		assertEquals("Registered Successfuly", sent().getText());
	}

	/** SMSAlert 2 sends from this tablet, 1 through the central server, 3 both. */
	@Test
	public void outgoingSmsFollowTheSmsSettings() throws Exception {
		server = new StandInBox("stubs/server/Server.java", "server listening", StandInBox.freePort(), Integer.toString(StandInBox.freePort()));
		HAUI3Activity activity = home.host.fresh();
		PreferenceManager.getDefaultSharedPreferences(home.host.app).edit().putString("SERVERADDRESS", "127.0.0.1:" + server.port).commit();
		activity.SetServerAddress();
		click(activity, R.id.imageButtonSettings);
		activity.SMSServerSettings(null);
		click(activity, R.id.chk_host_sms);
		click(activity, R.id.bSMSServerIPSave);
		assertEquals("2", DalviLixContainer.getGeneralSettings().getGeneralSettingsValue("SMSAlert"));
		new SMS_2().SendSMSFromTablet("Front door alerted", PHONE);
		assertEquals("Front door alerted", sent().getText());
		assertFalse(server.printed("SendGenSMS"));

		activity.SMSServerSettings(null);
		click(activity, R.id.chk_host_sms);
		click(activity, R.id.chk_gsm_sms);
		click(activity, R.id.bSMSServerIPSave);
		assertEquals("1", DalviLixContainer.getGeneralSettings().getGeneralSettingsValue("SMSAlert"));
		new SMS_2().SendSMSFromTablet("Back door alerted", PHONE);
		waitFor(() -> server.printed("POST /DalviLix/SendGenSMS.ashx MobileNums=" + PHONE + " Command=SMSARMED TextDesc=Back door alerted"), 10);
		assertEquals("Front door alerted", sent().getText());
	}

	/** The alert mail goes to the addresses kept in the e-mail settings, with a picture of each camera and DVR channel. */
	@Test
	public void anAlertMailsTheCameraAndDvrPictures() throws Exception {
		mail = new GreenMail(new ServerSetup(StandInBox.freePort(), "127.0.0.1", "smtp"));
		mail.start();
		// The mail server's account, which the sender account of the e-mail settings logs in to.
		mail.setUser("home@example.com", "home@example.com", "pw");
		camera = new StandInBox("stubs/camera/Camera.java", "camera listening", StandInBox.freePort());
		dvr = new StandInBox("stubs/dvr/Dvr.java", "dvr listening", StandInBox.freePort());
		home.start("1", () -> {
			DalviLixContainer.getAlsaRaAdapter().insertCameraList("Gate Camera", 0, "http://127.0.0.1:" + camera.port + "/jpg/image.jpg", "", "", 1, 0, "GateCamera", 50, 1024,
					100, 5, 1, "admin", "admin");
			DalviLixContainer.getGeneralSettings().SaveGeneralSettingsValue("EmailAlert", "1");
			home.sensorInActiveProfile("00A1B2C3", "Front Door", 3, 2);
		});
		DalviLixContainer.saveData(home.host.app, Mail_2.SMTPSERVER, "127.0.0.1:" + mail.getSmtp().getPort());
		new DVRDatabaseAdapter(home.activity).open().insertDVRInfo("Home DVR", "127.0.0.1", Integer.toString(dvr.port), "admin", "pass1", 4, 1, 0, "");
		HAUI3Activity activity = home.activity;
		click(activity, R.id.imageButtonSettings);
		activity.ShowEmailSettingsFunction(null);
		activity.EmailAddNewSender(null);
		((EditText) activity.findViewById(R.id.edtSenderEmailid)).setText("home@example.com");
		((EditText) activity.findViewById(R.id.edtSenderPassword)).setText("pw");
		click(activity, R.id.BsenderEmailSave);
		activity.EmailAddNew(null);
		((EditText) activity.findViewById(R.id.edtFirstName)).setText("Owner");
		((EditText) activity.findViewById(R.id.edtEmailID)).setText("owner@example.com");
		click(activity, R.id.BEmailSave);
		assertEquals(1, DalviLixContainer.getAlsaRaAdapter().getEmailList(1).getCount());

		home.waitConnected();
		home.link.arm(true);
		home.box.send("at+rf 00A1B2C3");
		waitFor(() -> mail.getReceivedMessages().length > 0, 60);
		MimeMessage alert = mail.getReceivedMessages()[0];
		assertEquals("owner@example.com", alert.getAllRecipients()[0].toString());
		assertTrue(alert.getSubject().contains("Front Door alerted"));
		Multipart parts = (Multipart) alert.getContent();
		assertEquals("a camera picture and four DVR channels, after the text", 6, parts.getCount());
		Set<Integer> pictures = new HashSet<>();
		for (int i = 1; i < parts.getCount(); i++)
			pictures.add(Arrays.hashCode(parts.getBodyPart(i).getInputStream().readAllBytes()));
		assertEquals("each picture its own", 5, pictures.size());
	}

	/** An alert calls the numbers kept for calls: the box dials, the tablet calls, the central server is asked to call. */
	@Test
	public void anAlertCallsAndTheCallReceiverBringsTheAppBack() throws Exception {
		server = new StandInBox("stubs/server/Server.java", "server listening", StandInBox.freePort(), Integer.toString(StandInBox.freePort()));
		home.start("1", () -> {
			DalviLixContainer.getAlsaRaAdapter().insertTelephoneList("Owner", PHONE, 1, 2, 7);
			DalviLixContainer.getGeneralSettings().SaveGeneralSettingsValue("CallAlert", "3");
			home.sensorInActiveProfile("00A1B2C3", "Front Door", 3, 2);
		});
		ServerRegistration.ServerAddress = "127.0.0.1:" + server.port;
		home.waitConnected();
		home.link.arm(true);
		home.box.send("at+rf 00A1B2C3");
		sent("atdt " + PHONE);
		waitFor(() -> server.printed("POST /DalviLix/SendGenSMS.ashx MobileNums=" + PHONE + " Command=CALL"), 20);
		Intent call = null;
		for (Intent started; (started = shadowOf(home.host.app).getNextStartedActivity()) != null;)
			if (Intent.ACTION_CALL.equals(started.getAction()))
				call = started;
		assertEquals("tel:" + PHONE, call.getDataString());

		new CallReceiver().onReceive(home.host.app, new Intent().putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
		assertEquals(HAUI3Activity.class.getName(), shadowOf(home.host.app).getNextStartedActivity().getComponent().getClassName());
	}

	/** With power notices on, the charger's plug sends an SMS to the numbers kept for them. */
	@Test
	public void powerChangesAreSentBySms() {
		home.host.fresh();
		DalviLixContainer.getAlsaRaAdapter().insertTelephoneList("Owner", PHONE, 1, 1, 7);
		DalviLixContainer.getGeneralSettings().SaveGeneralSettingsValue("PowerNotification", "1");
		DalviLixContainer.getGeneralSettings().SaveGeneralSettingsValue("SMSPowerNotification", "0");
		home.host.app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
		idle();
		assertTrue(sent().getText().contains("PowerDisconnected"));
		assertEquals(PHONE, sent().getDestinationAddress());
	}

	@Test
	@Config(shadows = MemoryHost.class)
	public void theHealthAndCmsScreensShowAndKeepTheirValues() {
		HAUI3Activity activity = home.host.fresh();
		click(activity, R.id.imageButtonHelp);
		click(activity, R.id.BHealthStatus);
		assertFalse(((TextView) activity.findViewById(R.id.txtDeviceStatus)).getText().toString().isEmpty());
		activity.CMSSettings(null);
		((EditText) activity.findViewById(R.id.edtEscapeTime)).setText("2");
		((EditText) activity.findViewById(R.id.edtHBDelayTime)).setText("30");
		activity.SaveCMSSettings(null);
		assertEquals("2", DalviLixContainer.getGeneralSettings().getGeneralSettingsValue("CmsEscapeTime"));
		activity.CMSSettings(null);
		assertEquals("30", ((EditText) activity.findViewById(R.id.edtHBDelayTime)).getText().toString());
	}
}
