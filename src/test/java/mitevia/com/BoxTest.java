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

	AppHost host = new AppHost();
	StandInBox box;
	HAUI3Activity activity;
	AlsaRaAdapter db;

	@After
	public void stop() {
		DeviceConnectionManager.StopDevice = true;
		if (box != null)
			box.close();
	}

	/** A fresh installation whose box link is the stand-in, started as DalviLixService starts it. */
	DeviceConnectionManager link() throws Exception {
		return link(() -> {
		});
	}

	/** The same, with rows the test needs stored before the link starts. */
	DeviceConnectionManager link(Runnable rows) throws Exception {
		box = new StandInBox();
		activity = host.fresh();
		db = DalviLixContainer.getAlsaRaAdapter();
		rows.run();
		db.inserteGardIPSettings("Home box", "127.0.0.1", box.port);
		DalviLixContainer.getGeneralSettings().SaveGeneralSettingsValue("eGardType", "1");
		Robolectric.buildService(DalviLixService.class).create();
		DeviceConnectionManager link = DalviLixContainer.getDeviceConnectionManager();
		waitFor(() -> link.deviceConnected, 20);
		return link;
	}

	/** A door sensor in the full-arm profile, which is active. */
	void doorSensorInFullArm() {
		db.insertSensorList("00A1B2C3", "Front Door", 3, 1, 1, 1);
		Cursor sensor = db.getSensorDetail("00A1B2C3");
		db.insertProfileSensorList(sensor.getInt(sensor.getColumnIndex("_id")), 1, 1, 2);
		db.insertActiveProfile(2, "now");
	}

	int connectionIcon() {
		ImageView icon = (ImageView) activity.findViewById(R.id.ImgDeviceConnection);
		return icon.getDrawable() == null ? 0 : shadowOf(icon.getDrawable()).getCreatedFromResId();
	}

	int history() {
		return db.getSensorTriggerHistory().getCount();
	}

	@Test
	public void theLinkTypeAndAddressAreSavedFromTheSettings() {
		activity = host.fresh();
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

	@Test
	public void theLinkConnectsShowsItAndCarriesCommands() throws Exception {
		DeviceConnectionManager link = link();
		waitFor(() -> connectionIcon() == R.drawable.connect_green, 10);

		link.SendMessage("at+ha 10 01\r\n");
		waitFor(() -> box.received("at+ha 10 01"), 10);
	}

	@Test
	public void aLostLinkShowsItAndReconnects() throws Exception {
		DeviceConnectionManager link = link();
		box.close();
		waitFor(() -> !link.deviceConnected, 20);
		waitFor(() -> connectionIcon() == R.drawable.connect_red, 10);

		box = new StandInBox(box.port);
		waitFor(() -> link.deviceConnected && connectionIcon() == R.drawable.connect_green, 20);
	}

	@Test
	public void anArmedSensorTriggerRaisesTheAlarm() throws Exception {
		DeviceConnectionManager link = link();
		doorSensorInFullArm();
		db.insertTelephoneList("Owner", "5550100001", 1, 2, 15);
		link.arm(true);

		box.send("at+rf 00A1B2C3");
		waitFor(() -> link.isalerted, 20);
		waitFor(() -> box.received("atdt 5550100001"), 20);
		assertEquals(1, history());
		waitFor(() -> activity.findViewById(R.id.EgardStatus) != null
				&& ((TextView) activity.findViewById(R.id.EgardStatus)).getText().toString().equals("Front Door Alerted"), 10);
	}

	@Test
	public void aDisarmedSensorTriggerIsOnlyRecorded() throws Exception {
		DeviceConnectionManager link = link();
		doorSensorInFullArm();
		link.arm(false);

		box.send("at+rf 00A1B2C3");
		waitFor(() -> history() == 1, 20);
		Thread.sleep(1000);
		idle();
		assertFalse(link.isalerted);
	}

	@Test
	public void theKeyFobArmsDisarmsAndRaisesPanic() throws Exception {
		DeviceConnectionManager link = link(() -> db.insertSensorList("11223344", "Key Fob", 1, 1, 1, 1));

		box.send("at+rf 11223344 192");
		waitFor(link::armvalue, 20);
		box.send("at+rf 11223344 3");
		waitFor(() -> !link.armvalue(), 20);
		box.send("at+rf 11223344 48");
		waitFor(() -> link.isalerted, 20);
	}
}
