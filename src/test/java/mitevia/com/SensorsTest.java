package mitevia.com;

import static mitevia.com.AppHost.click;
import static mitevia.com.AppHost.onDialog;
import static mitevia.com.StandInBox.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import AlsaRa.src.AlsaRaAdapter;
import dalviLix.dalviLixBase.DalviLixContainer;

/** Sensors, sensor profiles, sensor watch and the telephone list. */
@RunWith(RobolectricTestRunner.class)
public class SensorsTest {

	BoxFixture home = new BoxFixture();

	@After
	public void stop() throws Exception {
		home.stop();
	}

	static int id(AlsaRaAdapter db, String sensorID) {
		Cursor sensor = db.getSensorDetail(sensorID);
		return sensor.getInt(sensor.getColumnIndex("_id"));
	}

	int listed(HAUI3Activity activity, int list) {
		return ((LinearLayout) activity.findViewById(list)).getChildCount();
	}

	/** The list's Edit opens the sensor and saves it; Delete removes it and redraws the list. */
	@Test
	public void editAndDeleteFromTheList() {
		HAUI3Activity activity = home.host.fresh();
		AlsaRaAdapter db = DalviLixContainer.getAlsaRaAdapter();
		db.insertSensorList("00A1B2C3", "Front Door", 3, 1, 1, 1);
		db.insertSensorList("00D4E5F6", "Hall PIR", 2, 1, 1, 1);
		int door = id(db, "00A1B2C3");
		click(activity, R.id.imageButtonSettings);
		click(activity, R.id.Sensor);
		assertEquals(2, listed(activity, R.id.lnr_Sensor_list_grid));

		click(activity, Integer.parseInt("1000" + door));
		assertEquals("Front Door", ((EditText) activity.findViewById(R.id.edtSensorName)).getText().toString());
		((EditText) activity.findViewById(R.id.edtSensorName)).setText("Back Door");
		click(activity, R.id.btnSenserDetailsEnter);
		assertEquals("Back Door", db.getSensorDetail("00A1B2C3").getString(2));

		click(activity, R.id.Sensor);
		click(activity, Integer.parseInt("2000" + door));
		assertEquals(0, db.getSensorDetail("00A1B2C3").getCount());
		assertEquals(1, listed(activity, R.id.lnr_Sensor_list_grid));
	}

	/** A new sensor needs a name; once saved it is registered by its next trigger from the box. */
	@Test
	public void addAndRegisterASensor() throws Exception {
		home.start("1", () -> {
		});
		home.waitConnected();
		HAUI3Activity activity = home.activity;
		click(activity, R.id.imageButtonSettings);
		click(activity, R.id.Sensor);
		AppHost.withText(activity, "Add sensor").performClick();
		click(activity, R.id.btnSenserDetailsEnter);
		assertEquals("Please enter the sensor name", ShadowToast.getTextOfLatestToast());
		assertEquals(0, home.db.getSensorList().getCount());

		((EditText) activity.findViewById(R.id.edtSensorName)).setText("Kitchen Window");
		((Spinner) activity.findViewById(R.id.SpinnerSensorCategory)).setSelection(4);
		click(activity, R.id.btnSenserDetailsEnter);
		assertTrue(activity.findViewById(R.id.btnRegisterSensor).isEnabled());
		click(activity, R.id.btnRegisterSensor);
		Thread.sleep(500);
		home.box.send("at+rf 5566AABB");
		waitFor(() -> home.db.getSensorDetail("5566AABB").getCount() == 1, 20);
		Cursor sensor = home.db.getSensorDetail("5566AABB");
		assertEquals("Kitchen Window", sensor.getString(sensor.getColumnIndex("SensorName")));
		assertEquals(4, sensor.getInt(sensor.getColumnIndex("SensorCategory")));
	}

	/** The trigger history lists the box's triggers. */
	@Test
	public void triggerHistory() throws Exception {
		home.start("1", () -> home.db.insertSensorList("00A1B2C3", "Front Door", 3, 1, 1, 1));
		home.waitConnected();
		home.link.arm(false);
		home.box.send("at+rf 00A1B2C3");
		waitFor(() -> home.history() == 1, 20);

		HAUI3Activity activity = home.activity;
		click(activity, R.id.imageButtonSettings);
		click(activity, R.id.Sensor);
		AppHost.withText(activity, "Trigger history").performClick();
		TableLayout rows = (TableLayout) onDialog(R.id.tbl_sensor_trigger);
		assertEquals(1, rows.getChildCount());
		assertNotNull(AppHost.withText(activity, "Front Door"));
	}

	/** A profile's check boxes choose its sensors; Activate makes it the one the alarm reads. */
	@Test
	public void sensorProfiles() {
		HAUI3Activity activity = home.host.fresh();
		AlsaRaAdapter db = DalviLixContainer.getAlsaRaAdapter();
		db.insertSensorList("00A1B2C3", "Front Door", 3, 1, 1, 1);
		int door = id(db, "00A1B2C3");
		click(activity, R.id.imageButtonSettings);
		click(activity, R.id.btnProfile);
		AppHost.withText(activity, "Full Arm").performClick();
		AppHost.withText(activity, "Configure").performClick();
		click(activity, Integer.parseInt("3000" + door));
		AppHost.withText(activity, "Save").performClick();
		assertTrue(db.checkIsSesnsorExistInProfileSensorList("2", door));

		AppHost.withText(activity, "Back").performClick();
		AppHost.withText(activity, "Full Arm").performClick();
		AppHost.withText(activity, "Activate").performClick();
		Cursor active = db.getActiveProfile();
		active.moveToFirst();
		assertEquals("2", active.getString(active.getColumnIndex("ProfileID")));
	}

	/** Sensor watch: its period is saved; a sensor silent longer than it, or never heard, is reported. */
	@Test
	public void sensorWatch() {
		HAUI3Activity activity = home.host.fresh();
		AlsaRaAdapter db = DalviLixContainer.getAlsaRaAdapter();
		db.insertSensorList("00A1B2C3", "Front Door", 3, 1, 1, 1);
		db.insertSensorList("00D4E5F6", "Hall PIR", 2, 1, 1, 1);
		db.insertSensorList("11223344", "Key Fob", 1, 1, 1, 1);
		db.insertSensorList("778899AA", "Garage", 3, 1, 1, 1);
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yy-HH:mm");
		db.insertSensorTriggerHistory(id(db, "00A1B2C3"), format.format(new Date()), 3);
		db.insertSensorTriggerHistory(id(db, "00D4E5F6"), format.format(new Date(System.currentTimeMillis() - 3 * 24 * 3600 * 1000L)), 3);

		click(activity, R.id.imageButtonSettings);
		click(activity, R.id.BSensorWatcher);
		((EditText) activity.findViewById(R.id.edtWatchPeriod)).setText("2");
		AppHost.withText(activity, "Save").performClick();
		assertEquals("1", DalviLixContainer.getGeneralSettings().getGeneralSettingsValue("SensorWatchType"));

		assertEquals("[00D4E5F6, 778899AA]", DalviLixContainer.getSensorManager().getAllSensorIDsNotWorking(2).toString());
		DalviLixContainer.getGeneralSettings().SaveGeneralSettingsValue("PrisarexPushEnable", "1");
		while (org.robolectric.Shadows.shadowOf(home.host.app).getNextStartedService() != null)
			;
		DalviLixContainer.getSensorManager().CheckAndNotifyAllTheSensorsWitchIsNotWorking();
		assertTrue(org.robolectric.Shadows.shadowOf(home.host.app).getNextStartedService()
				.getStringExtra(prisarex.pushnotification.ClassManager.NOTIFICATION_MESSAGE).contains("SensorsNotWorking-Hall-PIR,Garage,"));
		DalviLixContainer.getGeneralSettings().SaveGeneralSettingsValue("ServerConnection", "1");
		AppHost.withText(activity, "Upload to server").performClick();
		assertEquals(4, db.getServerSynchronization().getCount());
		AppHost.withText(activity, "Last triggers").performClick();
		assertTrue(String.valueOf(org.robolectric.Shadows.shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage()).contains("Garage : never"));
	}

	/** Edit shows the number's form filled in, and Save changes that number's row. */
	@Test
	public void aNumberIsEditedInItsRow() {
		HAUI3Activity activity = home.host.fresh();
		AlsaRaAdapter db = DalviLixContainer.getAlsaRaAdapter();
		long _id = db.insertTelephoneList("Owner", "5550100001", 1, 4, 5);
		click(activity, R.id.imageButtonSettings);
		click(activity, R.id.BTelephoneSettings);
		click(activity, Integer.parseInt("3000" + _id));
		assertEquals("5550100001", ((EditText) activity.findViewById(R.id.edtTelephoneNumber)).getText().toString());
		assertTrue(((CheckBox) activity.findViewById(R.id.cbFire)).isChecked());

		((EditText) activity.findViewById(R.id.edtTelephoneName)).setText("Home");
		click(activity, R.id.BTelephoneSave);
		Cursor phone = db.getTelephoneList();
		assertEquals(1, phone.getCount());
		assertEquals("Home", phone.getString(phone.getColumnIndex("Name")));
		assertEquals(5, phone.getInt(phone.getColumnIndex("AlertON")));
	}

	/** Numbers are added with how and when they are alerted, and deleted from the list. */
	@Test
	public void telephones() {
		HAUI3Activity activity = home.host.fresh();
		click(activity, R.id.imageButtonSettings);
		click(activity, R.id.BTelephoneSettings);
		AppHost.withText(activity, "Add number").performClick();
		click(activity, R.id.BTelephoneSave);
		assertEquals(0, DalviLixContainer.getAlsaRaAdapter().getTelephoneList().getCount());

		((EditText) activity.findViewById(R.id.edtTelephoneName)).setText("Owner");
		((EditText) activity.findViewById(R.id.edtTelephoneNumber)).setText("5550100001");
		click(activity, R.id.chkCall);
		click(activity, R.id.cbFire);
		click(activity, R.id.BTelephoneSave);
		Cursor phone = DalviLixContainer.getAlsaRaAdapter().getTelephoneList();
		phone.moveToFirst();
		assertEquals(4, phone.getInt(phone.getColumnIndex("AlertType")));
		assertEquals(5, phone.getInt(phone.getColumnIndex("AlertON")));
		assertEquals(1, listed(activity, R.id.lnr_telephone_list));

		click(activity, Integer.parseInt("4000" + phone.getInt(phone.getColumnIndex("_id"))));
		assertEquals(0, DalviLixContainer.getAlsaRaAdapter().getTelephoneList().getCount());
		assertEquals(0, listed(activity, R.id.lnr_telephone_list));
	}
}
