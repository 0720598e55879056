package mitevia.com;

import static mitevia.com.StandInBox.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.widget.ImageView;

import org.robolectric.Robolectric;

import AlsaRa.src.AlsaRaAdapter;
import DeviceManager.src.DeviceConnectionManager;
import dalviLix.dalviLixBase.DalviLixContainer;

/** A fresh installation linked to the stand-in box, started as DalviLixService starts the link. */
class BoxFixture {

	final AppHost host = new AppHost();
	StandInBox box;
	HAUI3Activity activity;
	AlsaRaAdapter db;
	DeviceConnectionManager link;

	/** Installs, stores the rows the test needs, then starts the link of this eGardType. */
	DeviceConnectionManager start(String eGardType, Runnable rows) throws Exception {
		box = new StandInBox();
		activity = host.fresh();
		db = DalviLixContainer.getAlsaRaAdapter();
		db.inserteGardIPSettings("Home box", "127.0.0.1", box.port);
		return link(eGardType, rows);
	}

	/** The demo home as shipped, its box's address pointed at the stand-in box, linked over TCP. */
	DeviceConnectionManager demo() throws Exception {
		box = new StandInBox();
		activity = host.demo();
		db = DalviLixContainer.getAlsaRaAdapter();
		db.updateeGardIPSettingsl(1, "127.0.0.1", box.port);
		return link("1", () -> {
		});
	}

	DeviceConnectionManager link(String eGardType, Runnable rows) {
		DalviLixContainer.getGeneralSettings().SaveGeneralSettingsValue("eGardType", eGardType);
		rows.run();
		Robolectric.buildService(DalviLixService.class).create();
		link = DalviLixContainer.getDeviceConnectionManager();
		return link;
	}

	/** Installs and starts a USB link of this eGardType, then plugs the box in. */
	DeviceConnectionManager plugged(String eGardType, Runnable rows) throws Exception {
		start(eGardType, rows);
		UsbBox.attach(host.app, box.port);
		waitConnected();
		waitFor(() -> connectionIcon() == R.drawable.connect_green, 20);
		return link;
	}

	/** A sensor in a profile (1 part arm, 2 full arm), which is the active one. */
	void sensorInActiveProfile(String sensorID, String name, int category, int profile) {
		db.insertSensorList(sensorID, name, category, 1, 1, 1);
		Cursor sensor = db.getSensorDetail(sensorID);
		db.insertProfileSensorList(sensor.getInt(sensor.getColumnIndex("_id")), 1, 1, profile);
		db.updateActiveProfile(profile, "now");
	}

	int connectionIcon() {
		ImageView icon = (ImageView) activity.findViewById(R.id.ImgDeviceConnection);
		return icon.getDrawable() == null ? 0 : shadowOf(icon.getDrawable()).getCreatedFromResId();
	}

	int history() {
		return db.getSensorTriggerHistory().getCount();
	}

	void waitConnected() throws Exception {
		waitFor(() -> link.deviceConnected, 20);
	}

	void stop() throws Exception {
		UsbBox.detach(host.app);
		DeviceConnectionManager.StopDevice = true;
		if (box != null)
			box.close();
	}
}
