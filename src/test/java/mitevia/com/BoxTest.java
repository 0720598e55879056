package mitevia.com;

import static mitevia.com.AppHost.click;
import static mitevia.com.AppHost.idle;
import static mitevia.com.AppHost.onDialog;
import static mitevia.com.StandInBox.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import AlsaRa.src.AlsaRaAdapter;
import DeviceManager.src.DeviceConnectionManager;
import dalviLix.dalviLixBase.DalviLixContainer;

/** The link to the box over TCP, against the stand-in box. */
@RunWith(RobolectricTestRunner.class)
public class BoxTest {

	BoxFixture home = new BoxFixture();
	HAUI3Activity activity;

	@After
	public void stop() throws Exception {
		home.stop();
	}

	DeviceConnectionManager link() throws Exception {
		return link(() -> {
		});
	}

	DeviceConnectionManager link(Runnable rows) throws Exception {
		DeviceConnectionManager link = home.start("1", rows);
		activity = home.activity;
		home.waitConnected();
		return link;
	}

	@Test
	public void theLinkTypeAndAddressAreSavedFromTheSettings() {
		activity = home.host.fresh();
		click(activity, R.id.imageButtonSettings);
		click(activity, R.id.BEgard_Settings);
		click(activity, R.id.rbDalviLix);
		((EditText) activity.findViewById(R.id.edtDeviceIP)).setText("127.0.0.1");
		click(activity, R.id.beGardIPSave);
		assertEquals("", DalviLixContainer.getGeneralSettings().getGeneralSettingsValue("eGardType"));

		((EditText) activity.findViewById(R.id.editDevicePort)).setText("6000");
		click(activity, R.id.beGardIPSave);
		assertEquals("1", DalviLixContainer.getGeneralSettings().getGeneralSettingsValue("eGardType"));
		Cursor saved = DalviLixContainer.getAlsaRaAdapter().geteGardIPSettings();
		assertEquals("127.0.0.1", saved.getString(saved.getColumnIndex("DeviceIP")));
		assertEquals(6000, saved.getInt(saved.getColumnIndex("DevicePort")));
		assertTrue("the restart is offered", onDialog(android.R.id.button1) != null);
	}

	/** The Wi-Fi box (eGardType 4) is found by its announcement and linked over TCP. */
	@Test
	public void theWifiBoxIsFoundByItsAnnouncement() throws Exception {
		DeviceConnectionManager link = home.start("4", () -> {
		});
		home.waitConnected();
		link.SendMessage("at+ha 10 00\r\n");
		waitFor(() -> home.box.received("at+ha 10 00"), 20);
	}

	@Test
	public void theLinkConnectsShowsItAndCarriesCommands() throws Exception {
		DeviceConnectionManager link = link();
		// The icon turns green on the box's first answer, to the heartbeat the link sends after 6.5 s.
		waitFor(() -> home.connectionIcon() == R.drawable.connect_green, 20);

		link.SendMessage("at+ha 10 01\r\n");
		waitFor(() -> home.box.received("at+ha 10 01"), 10);
	}

	@Test
	public void aLostLinkShowsItAndReconnects() throws Exception {
		DeviceConnectionManager link = link();
		home.box.close();
		waitFor(() -> !link.deviceConnected, 20);
		waitFor(() -> home.connectionIcon() == R.drawable.connect_red, 10);

		home.box = new StandInBox(home.box.port);
		waitFor(() -> link.deviceConnected && home.connectionIcon() == R.drawable.connect_green, 20);
	}

	@Test
	public void anArmedSensorTriggerRaisesTheAlarm() throws Exception {
		DeviceConnectionManager link = link();
		home.sensorInActiveProfile("00A1B2C3", "Front Door", 3, 2);
		home.db.insertTelephoneList("Owner", "5550100001", 1, 2, 15);
		link.arm(true);

		home.box.send("at+rf 00A1B2C3");
		waitFor(() -> link.isalerted, 20);
		waitFor(() -> home.box.received("atdt 5550100001"), 20);
		assertEquals(1, home.history());
		waitFor(() -> activity.findViewById(R.id.EgardStatus) != null
				&& ((TextView) activity.findViewById(R.id.EgardStatus)).getText().toString().equals("Front Door Alerted"), 10);
	}

	/** The demo home as shipped, armed from the eGuard button alone: its Front Door raises the alarm. */
	@Test
	public void theShippedDemoHomeArmedFromTheEguardButtonAlarms() throws Exception {
		DeviceConnectionManager link = home.demo();
		home.waitConnected();
		click(home.activity, R.id.imageButtonEgard);
		// The demo starts armed: the button disarms, and again arms.
		click(home.activity, R.id.ButArmDisarm);
		click(home.activity, R.id.ButArmDisarm);
		assertTrue(link.armvalue());

		home.box.send("at+rf 00A1B2C3");
		waitFor(() -> link.isalerted, 20);
		assertEquals(1, home.history());
	}

	@Test
	public void aDisarmedSensorTriggerIsOnlyRecorded() throws Exception {
		DeviceConnectionManager link = link();
		home.sensorInActiveProfile("00A1B2C3", "Front Door", 3, 2);
		link.arm(false);

		home.box.send("at+rf 00A1B2C3");
		waitFor(() -> home.history() == 1, 20);
		Thread.sleep(1000);
		idle();
		assertFalse(link.isalerted);
	}

	/** In part arm a PIR alerts only on a second trigger within PirTimeOut. */
	@Test
	public void aPartArmedPirNeedsASecondTrigger() throws Exception {
		DeviceConnectionManager link = link(() -> home.sensorInActiveProfile("00D4E5F6", "Hall PIR", 2, 1));
		link.arm(true);

		home.box.send("at+rf 00D4E5F6");
		waitFor(() -> home.history() == 1, 20);
		Thread.sleep(1000);
		idle();
		assertFalse(link.isalerted);
		home.box.send("at+rf 00D4E5F6");
		waitFor(() -> link.isalerted, 20);
	}

	/** Enrolment takes the next radio line as the sensor's id. */
	@Test
	public void enrolmentTakesTheNextRadioLine() throws Exception {
		DeviceConnectionManager link = link(() -> home.db.insertSensorList("", "Back Door", 3, 1, 1, 0));
		Cursor sensor = home.db.getSensorList();
		sensor.moveToFirst();
		int id = sensor.getInt(sensor.getColumnIndex("_id"));
		boolean[] enrolled = new boolean[1];
		Thread enrolment = new Thread(() -> enrolled[0] = link.RegisterSensor(id));
		enrolment.start();
		Thread.sleep(500);
		home.box.send("at+rf 99887766");
		enrolment.join(15000);
		assertTrue(enrolled[0]);
		assertEquals(1, home.db.getSensorDetail("99887766").getCount());
	}

	/** An enrolment that times out leaves the next trigger to the alarm. */
	@Test
	public void aTimedOutEnrolmentDoesNotSwallowTheNextTrigger() throws Exception {
		DeviceConnectionManager link = link(() -> home.sensorInActiveProfile("00A1B2C3", "Front Door", 3, 2));
		assertFalse(link.RegisterSensor(99));
		home.box.send("at+rf 00A1B2C3");
		waitFor(() -> home.history() == 1, 20);
	}

	/** A sensor linked to a home profile switches the profile's devices, and off after its time. */
	@Test
	public void aSensorActivatesItsProfileForItsTime() throws Exception {
		DeviceConnectionManager link = link(() -> {
			AlsaRaAdapter db = home.db;
			int profile = (int) db.insertProfileNames("Evening", 0);
			int lamp = (int) db.insertDeviceList("10", 1, "Living Light", 1, 1, 1, 0);
			db.insertProfileAction(profile, lamp, 1);
			db.insertProfileAction(profile, (int) db.insertDeviceList("40", 1, "Mood Light", 5, 1, 1, 0), 240016032);
			db.insertSensorList("00A1B2C3", "Front Door", 3, 1, 1, 1);
			Cursor sensor = db.getSensorDetail("00A1B2C3");
			db.insertProfileSensorMapList(profile, sensor.getInt(sensor.getColumnIndex("_id")));
			db.insertProfileDeactivateTime(profile, "1");
		});
		link.arm(false);
		home.box.send("at+rf 00A1B2C3");
		waitFor(() -> home.box.received("at+ha 10 1"), 20);
		waitFor(() -> home.box.received("at+ha 41 016"), 20);
		waitFor(() -> home.box.received("at+ha 10 00"), 90);
		// The colour light's green and blue channels go off with it.
		waitFor(() -> home.box.received("at+ha 41 00") && home.box.received("at+ha 42 00"), 20);
	}

	@Test
	public void theKeyFobArmsDisarmsAndRaisesPanic() throws Exception {
		DeviceConnectionManager link = link(() -> home.db.insertSensorList("11223344", "Key Fob", 1, 1, 1, 1));

		home.box.send("at+rf 11223344 192");
		waitFor(link::armvalue, 20);
		home.box.send("at+rf 11223344 3");
		waitFor(() -> !link.armvalue(), 20);
		home.box.send("at+rf 11223344 48");
		waitFor(() -> link.isalerted, 20);
	}
}
