package SensorManager;

import android.app.AlertDialog;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import AlsaRa.src.AlsaRaAdapter;
import generalSettings.src.GeneralSettings;
import generalSettings.src.GeneralSettingsValues;
import mitevia.com.HAUI3Activity;
import mitevia.com.R;

import dalviLix.dalviLixBase.DalviLixContainer;

/**
 * Sensor watch: finds the sensors that have not triggered within the watch period (a dead
 * battery or a broken sensor) and reports them; uploads the sensor list to the central server.
 * SensorWatchType "1" turns the watch on; SensorWatchPeriod is the period in days.
 */
public class SensorManager_2 {

	/** The format of SensorTriggerHistory.TriggerTime. */
	static final String TRIGGERTIMEFORMAT = "dd/MM/yy-HH:mm";

	boolean isWatchEnabled() {
		return DalviLixContainer.getGeneralSettings().getGeneralSettingsValue(GeneralSettingsValues.SENSORWATCHTYPE).equals("1");
	}

	/** Queues every sensor for the server synchronisation (type 6, add sensor), when the server connection is on. */
	public void UploadSensorList() {
		AlsaRaAdapter alsaRaAdapter = DalviLixContainer.getAlsaRaAdapter();
		Cursor sensors = alsaRaAdapter.getSensorList();
		int queued = 0;
		for (sensors.moveToFirst(); !sensors.isAfterLast(); sensors.moveToNext())
			if (alsaRaAdapter.insertServerSynchronization(6, Long.toString(sensors.getLong(sensors.getColumnIndex("_id")))) > 0)
				queued++;
		Toast.makeText(HAUI3Activity.parentContext, queued + " sensors queued for the server", Toast.LENGTH_SHORT).show();
		sensors.close();
	}

	/** The SensorIDs of the sensors, remotes aside, with no trigger in the last days. */
	public ArrayList<String> getAllSensorIDsNotWorking(int days) {
		ArrayList<String> notWorking = new ArrayList<String>();
		AlsaRaAdapter alsaRaAdapter = DalviLixContainer.getAlsaRaAdapter();
		long since = System.currentTimeMillis() - days * 24L * 60 * 60 * 1000;
		Cursor sensors = alsaRaAdapter.getSensorListExceptRemote();
		for (sensors.moveToFirst(); !sensors.isAfterLast(); sensors.moveToNext()) {
			String last = alsaRaAdapter.getLastTriggeredTimeOfSelectedSensor(sensors.getInt(sensors.getColumnIndex("_id")));
			Date lastTrigger = null;
			try {
				lastTrigger = new SimpleDateFormat(TRIGGERTIMEFORMAT).parse(last);
			} catch (Exception e) {
			}
			if (lastTrigger == null || lastTrigger.getTime() < since)
				notWorking.add(sensors.getString(sensors.getColumnIndex("SensorID")));
		}
		sensors.close();
		return notWorking;
	}

	/** Daily: the sensors silent for the watch period go out by push and to the log. */
	public void CheckAndNotifyAllTheSensorsWitchIsNotWorking() {
		if (!isWatchEnabled())
			return;
		int days = Integer.parseInt(DalviLixContainer.getGeneralSettings().getGeneralSettingsValue(GeneralSettingsValues.SENSORWATCHPERIOD));
		ArrayList<String> notWorking = getAllSensorIDsNotWorking(days);
		if (notWorking.isEmpty())
			return;
		String names = "";
		for (String sensorID : notWorking)
			names += getSensorName(sensorID) + ",";
		DalviLixContainer.getAlsaRaAdapter().insertLogList("0", "Sensors not working:" + names);
		DalviLixContainer.getPushNotificationInterface().SendMessageAfterAppendDateTime(
				"SensorsNotWorking-" + names.replace(" ", "-"), DalviLixContainer.getSmsManager().getNextSequenceNumber());
	}

	String getSensorName(String sensorID) {
		String name = sensorID;
		Cursor sensor = DalviLixContainer.getAlsaRaAdapter().getSensorDetail(sensorID);
		if (sensor.getCount() > 0)
			name = sensor.getString(sensor.getColumnIndex("SensorName"));
		sensor.close();
		return name;
	}

	/** With the watch on, each trigger of a registered sensor goes out by push. */
	public void SendSensorTriggerNotification(String sensorID) {
		if (!isWatchEnabled())
			return;
		Cursor sensor = DalviLixContainer.getAlsaRaAdapter().getSensorDetail(sensorID.trim());
		if (sensor.getCount() > 0) {
			String name = sensor.getString(sensor.getColumnIndex("SensorName"));
			DalviLixContainer.getPushNotificationInterface().SendMessageAfterAppendDateTime(
					name.replace(" ", "-") + "-Triggered", DalviLixContainer.getSmsManager().getNextSequenceNumber());
		}
		sensor.close();
	}

	/** A dialogue with the last trigger time of each sensor. */
	public void FetchAndShowLastTriggeredTimeOfEachSensor() {
		AlsaRaAdapter alsaRaAdapter = DalviLixContainer.getAlsaRaAdapter();
		String text = "";
		Cursor sensors = alsaRaAdapter.getSensorListExceptRemote();
		for (sensors.moveToFirst(); !sensors.isAfterLast(); sensors.moveToNext()) {
			String last = alsaRaAdapter.getLastTriggeredTimeOfSelectedSensor(sensors.getInt(sensors.getColumnIndex("_id")));
			text += sensors.getString(sensors.getColumnIndex("SensorName")) + " : " + (last.equals("") ? "never" : last) + "\n";
		}
		sensors.close();
		new AlertDialog.Builder(HAUI3Activity.parentActivity).setTitle("Last triggered time")
				.setMessage(text).setPositiveButton("OK", null).show();
	}

	public void ShowSensorWatchSettings() {
		EditText edtWatchPeriod = (EditText) HAUI3Activity.parentActivity.findViewById(R.id.edtWatchPeriod);
		edtWatchPeriod.setText(DalviLixContainer.getGeneralSettings().getGeneralSettingsValue(GeneralSettingsValues.SENSORWATCHPERIOD));
	}

	/** A period of at least one day turns the watch on; an empty one turns it off. */
	public void SensorWatchFacilitySave() {
		EditText edtWatchPeriod = (EditText) HAUI3Activity.parentActivity.findViewById(R.id.edtWatchPeriod);
		String period = edtWatchPeriod.getText().toString().trim();
		GeneralSettings generalSettings = DalviLixContainer.getGeneralSettings();
		if (period.equals("")) {
			generalSettings.SaveGeneralSettingsValue(GeneralSettingsValues.SENSORWATCHTYPE, "0");
			Toast.makeText(HAUI3Activity.parentContext, "Sensor watch is off", Toast.LENGTH_SHORT).show();
		} else if (!period.matches("[0-9]+") || Integer.parseInt(period) < 1) {
			Toast.makeText(HAUI3Activity.parentContext, "Give the watch period in days", Toast.LENGTH_SHORT).show();
		} else {
			generalSettings.SaveGeneralSettingsValue(GeneralSettingsValues.SENSORWATCHPERIOD, period);
			generalSettings.SaveGeneralSettingsValue(GeneralSettingsValues.SENSORWATCHTYPE, "1");
			Toast.makeText(HAUI3Activity.parentContext, "Sensor watch saved", Toast.LENGTH_SHORT).show();
		}
	}
}
