package SolnoVex;

import java.io.File;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import AlsaRa.src.AlsaRaAdapter;
import Mail.src.EmailManager;
import AndroidCamera.src.RemoteVideoPlayer;
import AndroidCamera.src.VideoDispatch;
import DeviceManager.src.DeviceConnectionManager;
import TelephoneManager.src.TelephoneSettings;
import RecordPlayBack.EBJFilePlayer;
import mitevia.com.HAUI3Activity;
import mitevia.com.R;

import dalviLix.dalviLixBase.DalviLixContainer;

/**
 * Fills the settings and control screens that HAUI3Activity's handlers have inflated, and saves
 * what the user enters there. The screens find their views through HAUI3Activity.parentActivity.
 */
public class ProcessFrontEndRequest {

	Context parentContext;
	Activity parentActivity;

	public ProcessFrontEndRequest(Context context, Activity activity) {
		parentContext = context;
		parentActivity = activity;
	}

	/** The link kinds in eGardType order, 1 to 5. */
	static final int[] EGARDTYPEBUTTONS = { R.id.rbDalviLix, R.id.rbAndroid, R.id.rbUSB, R.id.rbWifi, R.id.rbGuard };

	/** Shows the stored link kind and the box's name, address and port. */
	public void processeGardIPSetFunction() {
		String eGardType = DalviLixContainer.getGeneralSettings().getGeneralSettingsValue("eGardType");
		for (int type = 1; type <= EGARDTYPEBUTTONS.length; type++)
			((RadioButton) parentActivity.findViewById(EGARDTYPEBUTTONS[type - 1])).setChecked(eGardType.equals(Integer.toString(type)));
		Cursor eGardIPSettings = DalviLixContainer.getAlsaRaAdapter().geteGardIPSettings();
		if (eGardIPSettings.getCount() > 0) {
			((EditText) parentActivity.findViewById(R.id.edtDalviLixName)).setText(eGardIPSettings.getString(eGardIPSettings.getColumnIndex("DeviceName")));
			((EditText) parentActivity.findViewById(R.id.edtDeviceIP)).setText(eGardIPSettings.getString(eGardIPSettings.getColumnIndex("DeviceIP")));
			((EditText) parentActivity.findViewById(R.id.editDevicePort)).setText(eGardIPSettings.getString(eGardIPSettings.getColumnIndex("DevicePort")));
		}
		eGardIPSettings.close();
	}

	/**
	 * Stores the link kind and the box's address; the network kinds need an address and a port.
	 * The link changes when DalviLix restarts, which it offers.
	 */
	public void processeGardIPSave() {
		int eGardType = 0;
		for (int type = 1; type <= EGARDTYPEBUTTONS.length; type++)
			if (((RadioButton) parentActivity.findViewById(EGARDTYPEBUTTONS[type - 1])).isChecked())
				eGardType = type;
		String name = edited(R.id.edtDalviLixName);
		String ip = edited(R.id.edtDeviceIP);
		String port = edited(R.id.editDevicePort);
		boolean network = eGardType == DeviceConnectionManager.SMARTGARDPREMIUM || eGardType == DeviceConnectionManager.SMARTGARDANDROID;
		if (eGardType == 0) {
			Toast.makeText(parentContext, "Choose the kind of box", Toast.LENGTH_SHORT).show();
			return;
		}
		if (network && (ip.equals("") || !port.matches("[0-9]+"))) {
			Toast.makeText(parentContext, "Give the box's address and port", Toast.LENGTH_SHORT).show();
			return;
		}
		AlsaRaAdapter alsaRaAdapter = DalviLixContainer.getAlsaRaAdapter();
		int devicePort = port.matches("[0-9]+") ? Integer.parseInt(port) : 0;
		Cursor eGardIPSettings = alsaRaAdapter.geteGardIPSettings();
		if (eGardIPSettings.getCount() > 0)
			alsaRaAdapter.updateeGardIPSettingsl(eGardIPSettings.getInt(eGardIPSettings.getColumnIndex("_id")), name, ip, devicePort);
		else
			alsaRaAdapter.inserteGardIPSettings(name, ip, devicePort);
		eGardIPSettings.close();
		DalviLixContainer.getGeneralSettings().SaveGeneralSettingsValue("eGardType", Integer.toString(eGardType));
		alsaRaAdapter.insertLogList("0", "Box link saved: type " + eGardType + " " + ip + ":" + port);
		DalviLixContainer.getServerRegistration().ShowDialog("You need to Restart the DalviLix to take this action effect. Can we restart DalviLix", 8, 0, 0);
	}

	/** The alarm settings screen, filled with the stored values. */
	public void processEgardSettingsFunction() {
		DalviLixContainer.getAlertSettings().ShowAlarmSettings();
	}

	HAUI3Activity activity() {
		return (HAUI3Activity) parentActivity;
	}

	/** The registered sensors, each with Edit (id 1000<_id>) and Delete (id 2000<_id>). */
	public void processSensorViewFunction() {
		showInner(R.layout.sensorsettings);
		LinearLayout list = (LinearLayout) parentActivity.findViewById(R.id.lnr_Sensor_list_grid);
		Cursor sensors = DalviLixContainer.getAlsaRaAdapter().getSensorList();
		for (sensors.moveToFirst(); !sensors.isAfterLast(); sensors.moveToNext()) {
			String _id = sensors.getString(sensors.getColumnIndex("_id"));
			View row = inflate(R.layout.sensorlist_grid);
			((TextView) row.findViewById(R.id.SensorListName)).setText(sensors.getString(sensors.getColumnIndex("SensorName")));
			listButton(row, R.id.BSensorEdit, "1000" + _id);
			listButton(row, R.id.BSensorDelete, "2000" + _id);
			list.addView(row);
		}
		sensors.close();
	}

	/** A list row's button takes the id its prefix and record give, for the activity's listener. */
	void listButton(View row, int button, String id) {
		View view = row.findViewById(button);
		view.setId(Integer.parseInt(id));
		view.setOnClickListener(activity().dynamicListener);
	}

	/** A new sensor: the details screen with its spinners, not yet saved. */
	public void processSensorAddFunction() {
		HAUI3Activity activity = activity();
		activity.RegisteredSensorSelect("0");
		activity.isUpdate = false;
		activity.databaseid = 0;
		parentActivity.findViewById(R.id.btnRegisterSensor).setEnabled(false);
	}

	/** Saves the details; a new sensor can then be registered. */
	public void processSensorRegisterFunction() {
		HAUI3Activity activity = activity();
		String name = edited(R.id.edtSensorName);
		if (name.equals("")) {
			Toast.makeText(parentContext, "Please enter the sensor name", Toast.LENGTH_SHORT).show();
			return;
		}
		int category = activity.SpinSensorCategory.getSelectedItemPosition();
		int type = activity.SpinSensorType.getSelectedItemPosition();
		int status = activity.SpinSensorStatus.getSelectedItemPosition();
		AlsaRaAdapter alsaRaAdapter = DalviLixContainer.getAlsaRaAdapter();
		if (activity.isUpdate) {
			alsaRaAdapter.updateSensorList(activity.databaseid, name, category, type, 1, status);
		} else {
			activity.databaseid = (int) alsaRaAdapter.insertSensorList("", name, category, type, 1, status);
			activity.isUpdate = true;
		}
		parentActivity.findViewById(R.id.btnRegisterSensor).setEnabled(true);
		Toast.makeText(parentContext, "Sensor saved. Register it by triggering it.", Toast.LENGTH_SHORT).show();
	}

	/** Waits for the sensor's next trigger from the box and stores it as the sensor's id. */
	public void processRegisterSensorFunction() {
		final int _id = activity().databaseid;
		final ProgressDialog waiting = ProgressDialog.show(parentContext, "Register sensor", "Trigger the sensor now", true, false);
		new Thread(new Runnable() {
			public void run() {
				final boolean registered = DalviLixContainer.getDeviceConnectionManager().RegisterSensor(_id);
				parentActivity.runOnUiThread(new Runnable() {
					public void run() {
						waiting.dismiss();
						Toast.makeText(parentContext, registered ? "Sensor registered" : "No new sensor was heard", Toast.LENGTH_SHORT).show();
					}
				});
			}
		}).start();
	}

	/** The triggers, newest first: sensor, time and the arm state then. */
	public void ShowSensorTriggerHistory() {
		View layout = inflate(R.layout.dialog_sensor_trigger_history);
		TableLayout table = (TableLayout) layout.findViewById(R.id.tbl_sensor_trigger);
		AlsaRaAdapter alsaRaAdapter = DalviLixContainer.getAlsaRaAdapter();
		Cursor history = alsaRaAdapter.getSensorTriggerHistoryInDesc();
		for (history.moveToFirst(); !history.isAfterLast(); history.moveToNext()) {
			View row = inflate(R.layout.sensor_trigger_row);
			Cursor sensor = alsaRaAdapter.getSensorDetail(history.getInt(history.getColumnIndex("SensorID")));
			((TextView) row.findViewById(R.id.txtSensorName)).setText(sensor.getCount() > 0 ? sensor.getString(sensor.getColumnIndex("SensorName")) : "");
			sensor.close();
			((TextView) row.findViewById(R.id.txtSensorAlertTime)).setText(history.getString(history.getColumnIndex("TriggerTime")));
			int armStatus = history.getInt(history.getColumnIndex("ArmStatus"));
			((TextView) row.findViewById(R.id.txtSensorID)).setText(armStatus == 1 ? "Part armed" : armStatus == 2 ? "Full armed" : "Disarmed");
			table.addView(row);
		}
		history.close();
		final AlertDialog dialog = new AlertDialog.Builder(parentContext).setView(layout).create();
		layout.findViewById(R.id.BOKSensorTriggerHistory).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/** The numbers alerts go to, each with Edit (id 3000<_id>) and Delete (id 4000<_id>). */
	public void processShowTelephoneDetailsFunction() {
		LinearLayout list = (LinearLayout) parentActivity.findViewById(R.id.lnr_telephone_list);
		Cursor phones = DalviLixContainer.getAlsaRaAdapter().getTelephoneList();
		for (phones.moveToFirst(); !phones.isAfterLast(); phones.moveToNext()) {
			String _id = phones.getString(phones.getColumnIndex("_id"));
			View row = inflate(R.layout.telephone_list_grid);
			((TextView) row.findViewById(R.id.textTelephoneNumber)).setText(phones.getString(phones.getColumnIndex("Name")) + "  "
					+ phones.getString(phones.getColumnIndex("TelephoneNumber")));
			listButton(row, R.id.BTelephoneEdit, "3000" + _id);
			listButton(row, R.id.BTelephoneDelete, "4000" + _id);
			list.addView(row);
		}
		phones.close();
	}

	/** TelephoneList._id of the number the form edits; 0 for a new number. */
	int telephoneID;

	/** A new number: SMS and full arm chosen, the next order. */
	public void processTelephoneConfigure() {
		telephoneID = 0;
		((CheckBox) parentActivity.findViewById(R.id.chkSMS)).setChecked(true);
		((CheckBox) parentActivity.findViewById(R.id.cbFullArm)).setChecked(true);
		Cursor phones = DalviLixContainer.getAlsaRaAdapter().getTelephoneList();
		((EditText) parentActivity.findViewById(R.id.edtOrder)).setText(Integer.toString(phones.getCount() + 1));
		phones.close();
	}

	/** AlertType: 1 SMS, 2 call, 4 both. */
	static int alertType(boolean sms, boolean call) {
		return sms && call ? 4 : call ? 2 : 1;
	}

	/** AlertON, TelephoneSettings' mode, of each mix of full arm (1), part arm (2), fire (4) and panic (8). */
	static final int[] ALERTONMODES = { 0, TelephoneSettings.FULLARMONLYMODE, TelephoneSettings.PARTARMONLYMODE, TelephoneSettings.FULLPARTARMMODE,
				TelephoneSettings.FIREONLYMODE, TelephoneSettings.FULLFIREMODE, TelephoneSettings.PARTFIREMODE, TelephoneSettings.FULLPARTARMFIREMODE,
				TelephoneSettings.PANICONLYMODE, TelephoneSettings.FULLPANICMODE, TelephoneSettings.PARTPANICMODE, TelephoneSettings.FULLPARTPANICMODE,
				TelephoneSettings.FIREPANICMODE, TelephoneSettings.FULLFIREPANICMODE, TelephoneSettings.PARTFIREPANICMODE, TelephoneSettings.FULLPARTFIREPANIC };

	/** AlertON, TelephoneSettings' mode for the mix of full arm, part arm, fire and panic. */
	static int alertOn(boolean full, boolean part, boolean fire, boolean panic) {
		return ALERTONMODES[(full ? 1 : 0) + (part ? 2 : 0) + (fire ? 4 : 0) + (panic ? 8 : 0)];
	}

	/** The form filled with that number's row; Save then updates the row. */
	public void processTelephoneEdit(int _id) {
		Cursor phone = DalviLixContainer.getAlsaRaAdapter().getTelephoneDetails(_id);
		if (phone.moveToFirst()) {
			telephoneID = _id;
			((EditText) parentActivity.findViewById(R.id.edtTelephoneName)).setText(phone.getString(phone.getColumnIndex("Name")));
			((EditText) parentActivity.findViewById(R.id.edtTelephoneNumber)).setText(phone.getString(phone.getColumnIndex("TelephoneNumber")));
			((EditText) parentActivity.findViewById(R.id.edtOrder)).setText(phone.getString(phone.getColumnIndex("oder")));
			int alertType = phone.getInt(phone.getColumnIndex("AlertType"));
			((CheckBox) parentActivity.findViewById(R.id.chkSMS)).setChecked(alertType != 2);
			((CheckBox) parentActivity.findViewById(R.id.chkCall)).setChecked(alertType != 1);
			int alertOn = phone.getInt(phone.getColumnIndex("AlertON")), occasions = 0;
			for (int i = 0; i < ALERTONMODES.length; i++)
				if (ALERTONMODES[i] == alertOn)
					occasions = i;
			((CheckBox) parentActivity.findViewById(R.id.cbFullArm)).setChecked((occasions & 1) != 0);
			((CheckBox) parentActivity.findViewById(R.id.cbPartArm)).setChecked((occasions & 2) != 0);
			((CheckBox) parentActivity.findViewById(R.id.cbFire)).setChecked((occasions & 4) != 0);
			((CheckBox) parentActivity.findViewById(R.id.cbPanic)).setChecked((occasions & 8) != 0);
		}
		phone.close();
	}

	/** Stores the number, or the edited number's row; a name, a number and at least one alert occasion are needed. */
	public void processTelephoneAddFunction() {
		String name = edited(R.id.edtTelephoneName);
		String number = edited(R.id.edtTelephoneNumber);
		String order = edited(R.id.edtOrder);
		int alertOn = alertOn(((CheckBox) parentActivity.findViewById(R.id.cbFullArm)).isChecked(), ((CheckBox) parentActivity.findViewById(R.id.cbPartArm)).isChecked(),
				((CheckBox) parentActivity.findViewById(R.id.cbFire)).isChecked(), ((CheckBox) parentActivity.findViewById(R.id.cbPanic)).isChecked());
		if (name.equals("") || !number.matches("\\+?[0-9]+") || alertOn == 0) {
			Toast.makeText(parentContext, "Give a name, a number and when to alert", Toast.LENGTH_SHORT).show();
			return;
		}
		int alertType = alertType(((CheckBox) parentActivity.findViewById(R.id.chkSMS)).isChecked(), ((CheckBox) parentActivity.findViewById(R.id.chkCall)).isChecked());
		int position = order.matches("[0-9]+") ? Integer.parseInt(order) : 1;
		if (telephoneID > 0)
			DalviLixContainer.getAlsaRaAdapter().updateTelephoneList(telephoneID, name, number, position, alertType, alertOn);
		else
			DalviLixContainer.getAlsaRaAdapter().insertTelephoneList(name, number, position, alertType, alertOn);
		activity().ShowTelephoneDetailsFun(null);
		Toast.makeText(parentContext, "Number saved", Toast.LENGTH_SHORT).show();
	}

	/** The room buttons in the side panel. */
	public void ShowAllRoomList() {
		DalviLixContainer.getInstance().getRoom().ShowAllRoomList();
	}

	/** DeviceList.DeviceCategory of an IR bridge; of a curtain; of a colour light. */
	static final int IRBRIDGE = 16, CURTAIN = 4, COLOURLIGHT = 5;

	/** DeviceList.DeviceType of an IR device and of an IR fan. */
	static final int IRDEVICE = 5, IRFAN = 6;

	View inflate(int layout) {
		return parentActivity.getLayoutInflater().inflate(layout, null);
	}

	/** The room's devices, each with its controls; every control sends its at+ha command to the box. */
	public void processHomeAutomation(int RoomID) {
		AlsaRaAdapter alsaRaAdapter = DalviLixContainer.getAlsaRaAdapter();
		((TextView) parentActivity.findViewById(R.id.textZoneName)).setText(alsaRaAdapter.getRoomName(RoomID));
		LinearLayout list = (LinearLayout) parentActivity.findViewById(R.id.LinearLayoutDeviceList);
		Cursor devices = alsaRaAdapter.getDeviceListofDeviceZone(RoomID);
		for (devices.moveToFirst(); !devices.isAfterLast(); devices.moveToNext()) {
			final int _id = devices.getInt(devices.getColumnIndex("_id"));
			final String address = devices.getString(devices.getColumnIndex("DeviceID"));
			int category = devices.getInt(devices.getColumnIndex("DeviceCategory"));
			int type = devices.getInt(devices.getColumnIndex("DeviceType"));
			if (category == IRBRIDGE)
				continue;
			View row = inflate(R.layout.device_control_grid);
			((TextView) row.findViewById(R.id.txt_Device_Name)).setText(devices.getString(devices.getColumnIndex("DeviceName")));
			Button on = (Button) row.findViewById(R.id.BDevice_ON), off = (Button) row.findViewById(R.id.B_Device_OFF);
			if (type == IRDEVICE || type == IRFAN) {
				on.setText("Send");
				off.setVisibility(View.GONE);
			} else if (category == CURTAIN) {
				on.setText("Open");
				off.setText("Close");
			}
			on.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					sendDeviceAction(_id, 1);
				}
			});
			off.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					sendDeviceAction(_id, 0);
				}
			});
			SeekBar intensity = (SeekBar) row.findViewById(R.id.seekSpeedControll);
			intensity.setVisibility(category == 14 || category == 15 ? View.VISIBLE : View.GONE);
			intensity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				public void onStopTrackingTouch(SeekBar seekBar) {
					DalviLixContainer.getDeviceConnectionManager().SendMessage("at+ha " + address + " " + seekBar.getProgress() + "\r\n");
				}

				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				}
			});
			View colour = row.findViewById(R.id.BSetColour);
			colour.setVisibility(category == COLOURLIGHT ? View.VISIBLE : View.GONE);
			colour.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					ShowColourDialog(address);
				}
			});
			list.addView(row);
		}
		devices.close();
	}

	/** The IR code the box takes for a stored code: an IR fan's fan1 is 10 and fan2 is 7. */
	static String irCode(String code) {
		return code.equalsIgnoreCase("fan1") ? "10" : code.equalsIgnoreCase("fan2") ? "7" : code;
	}

	/**
	 * Switches a device on (1) or off (0) as the schedules do: an IR device sends its code through
	 * its bridge, a curtain runs for CurtainOffTime from its address (open) or the address two above
	 * (close), anything else gets 01 or 00.
	 */
	void sendDeviceAction(int _id, int action) {
		AlsaRaAdapter alsaRaAdapter = DalviLixContainer.getAlsaRaAdapter();
		Cursor device = alsaRaAdapter.getDeviceList((long) _id);
		if (device.getCount() == 0) {
			device.close();
			return;
		}
		String address = device.getString(device.getColumnIndex("DeviceID"));
		int category = device.getInt(device.getColumnIndex("DeviceCategory"));
		int type = device.getInt(device.getColumnIndex("DeviceType"));
		device.close();
		String command;
		if (type == IRDEVICE || type == IRFAN) {
			Cursor ir = alsaRaAdapter.getIRDeviceInfo(_id);
			if (ir.getCount() == 0) {
				ir.close();
				Toast.makeText(parentContext, "The IR device has no bridge", Toast.LENGTH_SHORT).show();
				return;
			}
			command = alsaRaAdapter.getDeviceID(ir.getInt(ir.getColumnIndex("IRBridgeID"))) + " " + irCode(ir.getString(ir.getColumnIndex("IRAddressID")));
			ir.close();
		} else if (category == CURTAIN) {
			String curtainOffTime = DalviLixContainer.getGeneralSettings().getGeneralSettingsValue("CurtainOffTime");
			command = (action == 1 ? address : Integer.toString(Integer.parseInt(address) + 2)) + " " + (curtainOffTime.equals("") ? "10" : curtainOffTime);
		} else
			command = address + (action == 1 ? " 01" : " 00");
		DalviLixContainer.getDeviceConnectionManager().SendMessage("at+ha " + command + "\r\n");
	}

	/**
	 * A colour light's colour in 16 steps a channel; Set sends it as the profiles do: the address
	 * three above first, then red, blue and green at the address, two and one above.
	 */
	void ShowColourDialog(final String address) {
		final View layout = inflate(R.layout.dialog_colour_select);
		final AlertDialog dialog = new AlertDialog.Builder(parentContext).setView(layout).create();
		layout.findViewById(R.id.BSetColour).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int red = Integer.parseInt(address);
				int[] channels = { red + 3, 0, red, 16 * ((SeekBar) layout.findViewById(R.id.seekBarRed)).getProgress(), red + 2,
						16 * ((SeekBar) layout.findViewById(R.id.seekBarBlue)).getProgress(), red + 1, 16 * ((SeekBar) layout.findViewById(R.id.seekBarGreen)).getProgress() };
				for (int i = 0; i < channels.length; i += 2)
					DalviLixContainer.getDeviceConnectionManager().SendMessage("at+ha " + channels[i] + " " + channels[i + 1] + "\r\n");
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/** The devices, each with its address, category and room, and Edit and Delete. */
	public void processHomeAutomationSettings() {
		AlsaRaAdapter alsaRaAdapter = DalviLixContainer.getAlsaRaAdapter();
		String[] categories = parentContext.getResources().getStringArray(R.array.device_category);
		LinearLayout list = (LinearLayout) parentActivity.findViewById(R.id.LinearLayoutDeviceList);
		Cursor devices = alsaRaAdapter.getDeviceList();
		for (devices.moveToFirst(); !devices.isAfterLast(); devices.moveToNext()) {
			final int _id = devices.getInt(devices.getColumnIndex("_id"));
			int category = devices.getInt(devices.getColumnIndex("DeviceCategory"));
			final int type = devices.getInt(devices.getColumnIndex("DeviceType"));
			View row = inflate(R.layout.device_list_grid);
			((TextView) row.findViewById(R.id.textDeviceName)).setText(devices.getString(devices.getColumnIndex("DeviceName")));
			((TextView) row.findViewById(R.id.textDeviceID)).setText(devices.getString(devices.getColumnIndex("DeviceID")));
			((TextView) row.findViewById(R.id.textDeviceType)).setText(category < categories.length ? categories[category] : "");
			((TextView) row.findViewById(R.id.textZone)).setText(alsaRaAdapter.getRoomName(devices.getLong(devices.getColumnIndex("DeviceZone"))));
			row.findViewById(R.id.BDeviceEdit).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					activity().DeviceAddFun(v);
					showDevice(_id);
				}
			});
			row.findViewById(R.id.BDeviceDelete).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					DalviLixContainer.getAlsaRaAdapter().deleteDeviceList(_id);
					if (type == IRDEVICE || type == IRFAN)
						DalviLixContainer.getAlsaRaAdapter().deleteIRDeviceList(_id);
					activity().HomeAutomationSettings(v);
				}
			});
			list.addView(row);
		}
		devices.close();
	}

	/** DeviceList._id of the device, IR bridge or IR device being edited; 0 for a new one. */
	int editedDevice;

	/** The room ids in the order of the room spinners. */
	ArrayList<Integer> roomIds = new ArrayList<Integer>();

	/** The IR bridges' ids and names, in the order of the bridge spinner. */
	ArrayList<Integer> bridgeIds = new ArrayList<Integer>();

	void fillSpinner(int spinner, List<String> items) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(parentContext, android.R.layout.simple_spinner_item, items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		((Spinner) parentActivity.findViewById(spinner)).setAdapter(adapter);
	}

	void fillSpinner(int spinner, int array) {
		fillSpinner(spinner, Arrays.asList(parentContext.getResources().getStringArray(array)));
	}

	Spinner spinner(int id) {
		return (Spinner) parentActivity.findViewById(id);
	}

	String edited(int id) {
		return ((EditText) parentActivity.findViewById(id)).getText().toString().trim();
	}

	/** A new device: the device, IR bridge and IR device forms with their spinners. */
	public void processDeviceAddFun() {
		showInner(R.layout.device_settings);
		editedDevice = 0;
		AlsaRaAdapter alsaRaAdapter = DalviLixContainer.getAlsaRaAdapter();
		ArrayList<String> rooms = new ArrayList<String>(), bridges = new ArrayList<String>();
		roomIds.clear();
		Cursor room = alsaRaAdapter.getRoomSetting();
		for (room.moveToFirst(); !room.isAfterLast(); room.moveToNext()) {
			roomIds.add(room.getInt(0));
			rooms.add(room.getString(room.getColumnIndex("RoomName")));
		}
		room.close();
		bridgeIds.clear();
		Cursor devices = alsaRaAdapter.getDeviceList();
		for (devices.moveToFirst(); !devices.isAfterLast(); devices.moveToNext())
			if (devices.getInt(devices.getColumnIndex("DeviceCategory")) == IRBRIDGE) {
				bridgeIds.add(devices.getInt(devices.getColumnIndex("_id")));
				bridges.add(devices.getString(devices.getColumnIndex("DeviceName")));
			}
		devices.close();
		for (int zone : new int[] { R.id.Spin_Device_Zone, R.id.Spin_IRBridge_Zone, R.id.Spin_IRDevice_Zone })
			fillSpinner(zone, rooms);
		fillSpinner(R.id.spinIRdevicebridge, bridges);
		fillSpinner(R.id.SpinDeviceCategory, R.array.device_category);
		fillSpinner(R.id.SpinIRDeviceCategory, R.array.device_category);
		fillSpinner(R.id.spin_IRBridgeAddress, R.array.irBridge_address);
		fillSpinner(R.id.Spin_IRDevice_Type, R.array.irdevice_type);
		spinner(R.id.Spin_IRDevice_Type).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				Spinner codes = spinner(R.id.spin_IRDevice_Address);
				Object code = codes.getSelectedItem();
				fillSpinner(R.id.spin_IRDevice_Address, position == 1 ? R.array.kremoteFan : R.array.kremote4chladdress);
				if (code != null)
					select(codes, code.toString());
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		fillSpinner(R.id.spin_IRDevice_Address, R.array.kremote4chladdress);
	}

	void select(Spinner spinner, String item) {
		for (int i = 0; i < spinner.getCount(); i++)
			if (spinner.getItemAtPosition(i).toString().equals(item))
				spinner.setSelection(i);
	}

	/** Fills the form of the device, IR bridge or IR device to edit. */
	void showDevice(int _id) {
		AlsaRaAdapter alsaRaAdapter = DalviLixContainer.getAlsaRaAdapter();
		Cursor device = alsaRaAdapter.getDeviceList((long) _id);
		if (device.getCount() == 0) {
			device.close();
			return;
		}
		editedDevice = _id;
		String name = device.getString(device.getColumnIndex("DeviceName")), address = device.getString(device.getColumnIndex("DeviceID"));
		int category = device.getInt(device.getColumnIndex("DeviceCategory")), type = device.getInt(device.getColumnIndex("DeviceType"));
		int room = Math.max(0, roomIds.indexOf(device.getInt(device.getColumnIndex("DeviceZone"))));
		device.close();
		if (category == IRBRIDGE) {
			((EditText) parentActivity.findViewById(R.id.irBridgename)).setText(name);
			select(spinner(R.id.spin_IRBridgeAddress), address);
			spinner(R.id.Spin_IRBridge_Zone).setSelection(room);
		} else if (type == IRDEVICE || type == IRFAN) {
			((EditText) parentActivity.findViewById(R.id.edtIRDeviceName)).setText(name);
			spinner(R.id.Spin_IRDevice_Type).setSelection(type == IRFAN ? 1 : 0);
			fillSpinner(R.id.spin_IRDevice_Address, type == IRFAN ? R.array.kremoteFan : R.array.kremote4chladdress);
			select(spinner(R.id.spin_IRDevice_Address), address);
			spinner(R.id.SpinIRDeviceCategory).setSelection(category);
			spinner(R.id.Spin_IRDevice_Zone).setSelection(room);
			Cursor ir = alsaRaAdapter.getIRDeviceInfo(_id);
			if (ir.getCount() > 0)
				spinner(R.id.spinIRdevicebridge).setSelection(Math.max(0, bridgeIds.indexOf(ir.getInt(ir.getColumnIndex("IRBridgeID")))));
			ir.close();
		} else {
			((EditText) parentActivity.findViewById(R.id.edtDeviceName)).setText(name);
			((EditText) parentActivity.findViewById(R.id.edt_Device_Address)).setText(address);
			spinner(R.id.SpinDeviceCategory).setSelection(category);
			spinner(R.id.Spin_Device_Zone).setSelection(room);
		}
	}

	/**
	 * Stores the device (DeviceType 1 for the box's own devices, 5 and 6 for IR) and returns to the
	 * list; a name, a room and an address no other device has are needed.
	 */
	boolean saveDevice(String name, String address, int category, int type, int zoneSpinner) {
		int room = spinner(zoneSpinner).getSelectedItemPosition();
		AlsaRaAdapter alsaRaAdapter = DalviLixContainer.getAlsaRaAdapter();
		if (name.equals("") || address.equals("") || category <= 0 || room < 0) {
			Toast.makeText(parentContext, "Give the name, address, category and room", Toast.LENGTH_SHORT).show();
			return false;
		}
		Cursor same = alsaRaAdapter.getDeviceListOfSelectedDeviceAddress(address);
		boolean taken = type == 1 && same.getCount() > 0 && same.getInt(same.getColumnIndex("_id")) != editedDevice;
		same.close();
		if (taken) {
			Toast.makeText(parentContext, "Another device has this address", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (editedDevice > 0)
			alsaRaAdapter.updateDeviceList(editedDevice, address, roomIds.get(room), name, category, type, 1, 0);
		else
			editedDevice = (int) alsaRaAdapter.insertDeviceList(address, roomIds.get(room), name, category, type, 1, 0);
		return true;
	}

	public void processDeviceSaveFun() {
		if (saveDevice(edited(R.id.edtDeviceName), edited(R.id.edt_Device_Address), spinner(R.id.SpinDeviceCategory).getSelectedItemPosition(), 1, R.id.Spin_Device_Zone))
			activity().HomeAutomationSettings(null);
	}

	public void processIRBridgeSaveFun() {
		Object address = spinner(R.id.spin_IRBridgeAddress).getSelectedItem();
		if (saveDevice(edited(R.id.irBridgename), address == null ? "" : address.toString(), IRBRIDGE, 1, R.id.Spin_IRBridge_Zone))
			activity().HomeAutomationSettings(null);
	}

	/** Stores the IR device and its bridge and code (irdeviceinfo); its DeviceID is the code. */
	public void processIRDeviceSaveFun() {
		int bridge = spinner(R.id.spinIRdevicebridge).getSelectedItemPosition();
		Object code = spinner(R.id.spin_IRDevice_Address).getSelectedItem();
		if (bridge < 0 || code == null) {
			Toast.makeText(parentContext, "Save an IR bridge first", Toast.LENGTH_SHORT).show();
			return;
		}
		int type = spinner(R.id.Spin_IRDevice_Type).getSelectedItemPosition() == 1 ? IRFAN : IRDEVICE;
		boolean existing = editedDevice > 0;
		if (!saveDevice(edited(R.id.edtIRDeviceName), code.toString(), spinner(R.id.SpinIRDeviceCategory).getSelectedItemPosition(), type, R.id.Spin_IRDevice_Zone))
			return;
		AlsaRaAdapter alsaRaAdapter = DalviLixContainer.getAlsaRaAdapter();
		if (existing)
			alsaRaAdapter.updateIRDeviceList(editedDevice, bridgeIds.get(bridge), code.toString());
		else
			alsaRaAdapter.insertIRDeviceList(editedDevice, bridgeIds.get(bridge), code.toString());
		activity().HomeAutomationSettings(null);
	}

	/** ScheduleList.ScheduleType 1 to 7, as ScheduleService runs them. */
	static final String[] SCHEDULETYPES = { "Security", "Device", "Spoken alarm", "Photo frame", "Music", "Profile", "Guard monitoring" };

	/** ScheduleDetails.RepeatType. */
	static final String[] REPEATS = { "Once", "Hourly", "Daily", "Weekly", "Monthly" };

	static final String[] MONTHS = { "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12" };

	/** The schedule being edited: its ScheduleDetails and ScheduleList rows (0 when new) and values. */
	int scheduleID, scheduleListID, scheduleStatus, scheduleType, scheduleAction, scheduleDeviceID, repeatKind;
	String scheduleName, alertText, scheduleDevice, scheduleAddress, scheduleValue, scheduleActionText;
	Calendar scheduleStart;
	boolean[] repeatDays, repeatMonths;

	/** The short week day names as ScheduleService's "E" gives them, Sunday first. */
	static String[] weekDays() {
		return Arrays.copyOfRange(new DateFormatSymbols().getShortWeekdays(), 1, 8);
	}

	static String joined(String[] names, boolean[] chosen) {
		String text = "";
		for (int i = 0; i < names.length; i++)
			if (chosen[i])
				text += (text.equals("") ? "" : ",") + names[i];
		return text;
	}

	/** The schedules, each with Edit and Delete. */
	public void processScheduleSettingsFunction() {
		showInner(R.layout.schedule_details);
		LinearLayout list = (LinearLayout) parentActivity.findViewById(R.id.lnr_schedule_list);
		AlsaRaAdapter alsaRaAdapter = DalviLixContainer.getAlsaRaAdapter();
		Cursor schedules = alsaRaAdapter.getScheduleList();
		for (schedules.moveToFirst(); !schedules.isAfterLast(); schedules.moveToNext()) {
			final int _id = schedules.getInt(schedules.getColumnIndex("_id"));
			final int details = schedules.getInt(schedules.getColumnIndex("ScheduleID"));
			Cursor when = alsaRaAdapter.getScheduleDetails(details);
			int type = schedules.getInt(schedules.getColumnIndex("ScheduleType"));
			View row = inflate(R.layout.schedule_list_grid);
			((TextView) row.findViewById(R.id.textscheduleName)).setText(schedules.getString(schedules.getColumnIndex("ScheduleName")) + "  "
					+ (when.getCount() > 0 ? when.getString(when.getColumnIndex("StartTime")) + " " + REPEATS[when.getInt(when.getColumnIndex("RepeatType"))] : "") + "  "
					+ (type >= 1 && type <= 7 ? SCHEDULETYPES[type - 1] : ""));
			when.close();
			row.findViewById(R.id.BScheduleEdit).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					activity().ScheduleSettingsAddFunction(v);
					loadSchedule(_id);
				}
			});
			row.findViewById(R.id.BScheduleDelete).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					DalviLixContainer.getAlsaRaAdapter().deleteScheduleDetails(details);
					DalviLixContainer.getAlsaRaAdapter().deleteScheduleList(_id);
					processScheduleSettingsFunction();
				}
			});
			list.addView(row);
		}
		schedules.close();
	}

	/** A new schedule: a security schedule that full-arms once, at the next minute. */
	public void processScheduleSettingsAddFunction() {
		scheduleID = scheduleListID = scheduleStatus = scheduleDeviceID = repeatKind = 0;
		scheduleType = scheduleAction = 1;
		scheduleName = alertText = scheduleDevice = scheduleValue = "";
		scheduleAddress = "0";
		scheduleActionText = "Full arm";
		scheduleStart = Calendar.getInstance();
		scheduleStart.set(Calendar.SECOND, 0);
		scheduleStart.add(Calendar.MINUTE, 1);
		repeatDays = new boolean[7];
		repeatMonths = new boolean[12];
		Arrays.fill(repeatMonths, true);
		showSchedule();
	}

	void loadSchedule(int _id) {
		AlsaRaAdapter alsaRaAdapter = DalviLixContainer.getAlsaRaAdapter();
		Cursor list = alsaRaAdapter.getScheduleList();
		for (list.moveToFirst(); !list.isAfterLast() && list.getInt(list.getColumnIndex("_id")) != _id; list.moveToNext())
			;
		scheduleListID = _id;
		scheduleID = list.getInt(list.getColumnIndex("ScheduleID"));
		scheduleName = list.getString(list.getColumnIndex("ScheduleName"));
		alertText = list.getString(list.getColumnIndex("AlertText"));
		scheduleType = list.getInt(list.getColumnIndex("ScheduleType"));
		scheduleDevice = list.getString(list.getColumnIndex("DeviceName"));
		scheduleAddress = list.getString(list.getColumnIndex("DeviceAddress"));
		scheduleAction = list.getInt(list.getColumnIndex("Action"));
		scheduleValue = list.getString(list.getColumnIndex("Value"));
		scheduleStatus = list.getInt(list.getColumnIndex("Status"));
		scheduleDeviceID = list.getInt(list.getColumnIndex("DeviceID"));
		list.close();
		Cursor details = alsaRaAdapter.getScheduleDetails(scheduleID);
		try {
			scheduleStart.setTime(new SimpleDateFormat("yy/MM/dd HH:mm").parse(details.getString(details.getColumnIndex("StartTime"))));
		} catch (java.text.ParseException e) {
		}
		repeatKind = details.getInt(details.getColumnIndex("RepeatType"));
		String days = details.getString(details.getColumnIndex("RepeatDayOfWeek")), months = details.getString(details.getColumnIndex("RepeatDayOfMonth"));
		String[] weekDays = weekDays();
		for (int i = 0; i < 7; i++)
			repeatDays[i] = days.contains(weekDays[i]);
		for (int i = 0; i < 12; i++)
			repeatMonths[i] = repeatKind != 4 || months.contains(MONTHS[i]);
		details.close();
		scheduleActionText = scheduleType == 1 ? new String[] { "Disarm", "Full arm", "Part arm" }[scheduleAction]
				: scheduleType == 7 ? scheduleAction == 1 ? "On" : "Off" : scheduleType == 3 ? "" : scheduleDevice + (scheduleType == 2 || scheduleType == 6 ? scheduleAction == 1 ? " on" : " off" : "");
		showSchedule();
	}

	void showSchedule() {
		((TextView) parentActivity.findViewById(R.id.textScheduleName)).setText(scheduleName);
		((TextView) parentActivity.findViewById(R.id.textScheduleDate)).setText(new SimpleDateFormat("yy/MM/dd").format(scheduleStart.getTime()));
		((TextView) parentActivity.findViewById(R.id.textScheduleTime)).setText(new SimpleDateFormat("HH:mm").format(scheduleStart.getTime()));
		((TextView) parentActivity.findViewById(R.id.textScheduleRepeat)).setText(REPEATS[repeatKind]);
		((TextView) parentActivity.findViewById(R.id.textRepeat)).setText(repeatKind == 3 ? joined(weekDays(), repeatDays) : repeatKind == 4 ? joined(MONTHS, repeatMonths) : "");
		((TextView) parentActivity.findViewById(R.id.textScheduleType)).setText(SCHEDULETYPES[scheduleType - 1]);
		((TextView) parentActivity.findViewById(R.id.textScheduleAction)).setText(scheduleActionText);
		((TextView) parentActivity.findViewById(R.id.textAlertText)).setText(alertText);
	}

	interface TextChosen {
		void chosen(String text);
	}

	void askText(String title, String text, final TextChosen then) {
		final EditText edit = new EditText(parentContext);
		edit.setText(text);
		new AlertDialog.Builder(parentContext).setTitle(title).setView(edit).setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				then.chosen(edit.getText().toString().trim());
				showSchedule();
			}
		}).setNegativeButton("Cancel", null).show();
	}

	interface ItemChosen {
		void chosen(int item);
	}

	void askItem(String title, String[] items, final ItemChosen then) {
		new AlertDialog.Builder(parentContext).setTitle(title).setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				then.chosen(which);
				showSchedule();
			}
		}).show();
	}

	public void processChangeScheduleName() {
		askText("Schedule name", scheduleName, new TextChosen() {
			public void chosen(String text) {
				scheduleName = text;
			}
		});
	}

	public void processScheduleChangeDate() {
		new DatePickerDialog(parentContext, new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int year, int month, int day) {
				scheduleStart.set(year, month, day);
				showSchedule();
			}
		}, scheduleStart.get(Calendar.YEAR), scheduleStart.get(Calendar.MONTH), scheduleStart.get(Calendar.DAY_OF_MONTH)).show();
	}

	public void processScheduleChangeTime() {
		new TimePickerDialog(parentContext, new TimePickerDialog.OnTimeSetListener() {
			public void onTimeSet(TimePicker view, int hour, int minute) {
				scheduleStart.set(Calendar.HOUR_OF_DAY, hour);
				scheduleStart.set(Calendar.MINUTE, minute);
				showSchedule();
			}
		}, scheduleStart.get(Calendar.HOUR_OF_DAY), scheduleStart.get(Calendar.MINUTE), true).show();
	}

	public void processScheduleChangeRepeat() {
		askItem("Repeat", REPEATS, new ItemChosen() {
			public void chosen(int item) {
				repeatKind = item;
			}
		});
	}

	/** The week days of a weekly schedule, or the months of a monthly one (on the start date's day). */
	public void processScheduleChangeRepeatitionDates() {
		if (repeatKind != 3 && repeatKind != 4) {
			Toast.makeText(parentContext, "Choose a weekly or monthly repeat first", Toast.LENGTH_SHORT).show();
			return;
		}
		final boolean[] chosen = repeatKind == 3 ? repeatDays : repeatMonths;
		new AlertDialog.Builder(parentContext).setTitle(repeatKind == 3 ? "Week days" : "Months")
				.setMultiChoiceItems(repeatKind == 3 ? weekDays() : Arrays.copyOf(new DateFormatSymbols().getShortMonths(), 12), chosen.clone(), new DialogInterface.OnMultiChoiceClickListener() {
					public void onClick(DialogInterface dialog, int which, boolean isChecked) {
						chosen[which] = isChecked;
					}
				}).setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						showSchedule();
					}
				}).show();
	}

	public void processScheduleChangeType() {
		askItem("Type", SCHEDULETYPES, new ItemChosen() {
			public void chosen(int item) {
				scheduleType = item + 1;
				scheduleAction = 1;
				scheduleDevice = scheduleValue = scheduleActionText = "";
				scheduleAddress = "0";
				scheduleDeviceID = 0;
			}
		});
	}

	/**
	 * What the schedule does, by its type: arm or disarm; a device or a profile on or off; the
	 * folder of the photo frame or music; guard monitoring on or off. The spoken alarm says its
	 * alert text.
	 */
	public void processScheduleChangeAction() {
		final AlsaRaAdapter alsaRaAdapter = DalviLixContainer.getAlsaRaAdapter();
		final ArrayList<String> items = new ArrayList<String>();
		final ArrayList<Integer> ids = new ArrayList<Integer>();
		if (scheduleType == 1)
			items.addAll(Arrays.asList("Disarm", "Full arm", "Part arm"));
		else if (scheduleType == 7)
			items.addAll(Arrays.asList("Off", "On"));
		else if (scheduleType == 2 || scheduleType == 6) {
			Cursor rows = scheduleType == 2 ? alsaRaAdapter.getDeviceList() : alsaRaAdapter.getProfileNames();
			for (rows.moveToFirst(); !rows.isAfterLast(); rows.moveToNext())
				if (scheduleType == 6 || rows.getInt(rows.getColumnIndex("DeviceCategory")) != IRBRIDGE)
					for (String onOff : new String[] { " off", " on" }) {
						items.add(rows.getString(rows.getColumnIndex(scheduleType == 2 ? "DeviceName" : "ProfileName")) + onOff);
						ids.add(rows.getInt(rows.getColumnIndex("_id")));
					}
			rows.close();
		} else if (scheduleType == 4 || scheduleType == 5) {
			askText("Folder", scheduleDevice, new TextChosen() {
				public void chosen(String text) {
					scheduleDevice = scheduleActionText = text;
				}
			});
			return;
		} else {
			Toast.makeText(parentContext, "The alarm speaks its alert text", Toast.LENGTH_SHORT).show();
			return;
		}
		askItem("Action", items.toArray(new String[items.size()]), new ItemChosen() {
			public void chosen(int item) {
				scheduleActionText = items.get(item);
				scheduleAction = scheduleType == 1 ? item : item % 2;
				if (scheduleType == 6)
					scheduleDevice = Integer.toString(ids.get(item));
				if (scheduleType == 2) {
					scheduleDeviceID = ids.get(item);
					Cursor device = alsaRaAdapter.getDeviceList((long) scheduleDeviceID);
					scheduleDevice = device.getString(device.getColumnIndex("DeviceName"));
					scheduleAddress = device.getString(device.getColumnIndex("DeviceID"));
					scheduleValue = device.getString(device.getColumnIndex("DeviceType"));
					device.close();
				}
			}
		});
	}

	public void processScheduleChangeAlertText() {
		askText("Alert text", alertText, new TextChosen() {
			public void chosen(String text) {
				alertText = text;
			}
		});
	}

	/**
	 * Stores the schedule as ScheduleService reads it: the first run at StartTime ("yy/MM/dd
	 * HH:mm"); ScheduleDetails.ScheduleType 1 for once, 2 for a repeat, which then runs at the
	 * minute "mm" (hourly), at "HH:mm" (daily), on the week days at that time (weekly), or on the
	 * start date's day of the chosen months (monthly).
	 */
	public void processScheduleSaveFunction() {
		boolean needsAction = scheduleType == 2 || scheduleType == 4 || scheduleType == 5 || scheduleType == 6;
		if (scheduleName.equals("") || (needsAction && scheduleDevice.equals("")) || (scheduleType == 3 && alertText.equals(""))
				|| (repeatKind == 3 && joined(weekDays(), repeatDays).equals("")) || (repeatKind == 4 && joined(MONTHS, repeatMonths).equals(""))) {
			Toast.makeText(parentContext, "Give the name, the action and the alert text or repeat days it needs", Toast.LENGTH_SHORT).show();
			return;
		}
		Date start = scheduleStart.getTime();
		String startTime = new SimpleDateFormat("yy/MM/dd HH:mm").format(start);
		String minutes = repeatKind == 1 ? new SimpleDateFormat("mm").format(start) : "";
		String hours = repeatKind == 2 ? new SimpleDateFormat("HH:mm").format(start) : "";
		String days = repeatKind == 3 ? joined(weekDays(), repeatDays) : "", months = repeatKind == 4 ? joined(MONTHS, repeatMonths) : "";
		int once = repeatKind == 0 ? 1 : 2;
		AlsaRaAdapter alsaRaAdapter = DalviLixContainer.getAlsaRaAdapter();
		if (scheduleID > 0) {
			alsaRaAdapter.updateScheduleDetails(scheduleID, once, startTime, "", repeatKind, minutes, hours, days, months);
			alsaRaAdapter.updateScheduleList(scheduleListID, scheduleID, scheduleName, scheduleType, scheduleDevice, scheduleAddress, scheduleAction, scheduleValue,
					scheduleStatus, alertText, scheduleDeviceID);
		} else {
			int details = (int) alsaRaAdapter.insertScheduleDetails(once, startTime, "", repeatKind, minutes, hours, days, months);
			alsaRaAdapter.insertScheduleList(details, scheduleName, scheduleType, scheduleDevice, scheduleAddress, scheduleAction, scheduleValue, 0, alertText,
					scheduleDeviceID);
		}
		Toast.makeText(parentContext, "Schedule saved", Toast.LENGTH_SHORT).show();
		processScheduleSettingsFunction();
	}

	/**
	 * Fills the camera grid just inflated; the container tells a return from the full-screen
	 * video by the screen just left.
	 */
	public void setCamera(boolean isCamera) {
		DalviLixContainer.getInstance().DisplayCamera();
	}

	/** The recording choices of the camera list and the DVRSaveType each stands for. */
	static final int[][] RECORDING = { { R.id.radioCameraNever, 1 }, { R.id.radioONAlways, 3 }, { R.id.radioCustomize, 5 } };

	/** The camera whose recordings the player offers, and the player of the chosen one. */
	String playerFolder;
	EBJFilePlayer player;
	boolean playerStarted;

	/** The player screen: the recordings of the camera given, or of the first camera (0). */
	public void ShowPlayer(int CameraID) {
		Cursor camera = CameraID > 0 ? DalviLixContainer.getAlsaRaAdapter().getCameraList(CameraID) : DalviLixContainer.getAlsaRaAdapter().getCameraList();
		if (camera.moveToFirst())
			choosePlayerCamera(camera.getString(camera.getColumnIndex("CameraName")), camera.getString(camera.getColumnIndex("FolderToSave")));
		camera.close();
	}

	void choosePlayerCamera(String name, String folder) {
		((TextView) parentActivity.findViewById(R.id.CameraName)).setText(name);
		((TextView) parentActivity.findViewById(R.id.txtFileName)).setText("");
		playerFolder = folder;
		processPlayerStopFunction();
		player = null;
	}

	/** Chooses the camera whose recordings are played. */
	public void processPlayerSelectCamera() {
		final ArrayList<String> names = new ArrayList<String>(), folders = new ArrayList<String>();
		Cursor cameras = DalviLixContainer.getAlsaRaAdapter().getCameraList();
		for (cameras.moveToFirst(); !cameras.isAfterLast(); cameras.moveToNext()) {
			names.add(cameras.getString(cameras.getColumnIndex("CameraName")));
			folders.add(cameras.getString(cameras.getColumnIndex("FolderToSave")));
		}
		cameras.close();
		new AlertDialog.Builder(parentContext).setTitle("Camera").setItems(names.toArray(new String[names.size()]), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				choosePlayerCamera(names.get(which), folders.get(which));
			}
		}).show();
	}

	/** Chooses one of the camera's recordings, newest first. */
	public void processPlayerFileOpen() {
		final File[] files = new File(new EBJFilePlayer().GeneratePath(playerFolder == null ? "" : playerFolder)).listFiles();
		if (playerFolder == null || files == null || files.length == 0) {
			Toast.makeText(parentContext, "This camera has no recordings", Toast.LENGTH_SHORT).show();
			return;
		}
		Arrays.sort(files, java.util.Collections.reverseOrder());
		String[] names = new String[files.length];
		for (int i = 0; i < files.length; i++)
			names[i] = files[i].getName() + "  " + files[i].length() / 1024 + " KB";
		new AlertDialog.Builder(parentContext).setTitle("Recording").setItems(names, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				processPlayerStopFunction();
				player = new EBJFilePlayer();
				player.setActivity(parentActivity);
				player.setFileName(files[which]);
				((TextView) parentActivity.findViewById(R.id.txtFileName)).setText(files[which].getName());
			}
		}).show();
	}

	/** Plays the chosen recording from its start, or on from where it was paused. */
	public void processPlayerPlayFunction() {
		if (player == null)
			Toast.makeText(parentContext, "Choose a recording", Toast.LENGTH_SHORT).show();
		else if (!playerStarted)
			playerStarted = player.Play();
		else
			player.requestResumePlay();
	}

	public void processPlayerPauseFunction() {
		if (player != null && playerStarted)
			player.requestPause();
	}

	public void processPlayerSkipFunction() {
		if (player != null)
			player.FastForward();
	}

	public void processPlayerStopFunction() {
		if (player != null && playerStarted)
			player.requestStopPlay();
		playerStarted = false;
	}

	/** The cameras, each with Edit and Delete, and the recording choice. */
	public void processShowCameraSettingsFunction() {
		showInner(R.layout.camerasettings);
		LinearLayout list = (LinearLayout) parentActivity.findViewById(R.id.lnr_camera_list);
		Cursor cameras = DalviLixContainer.getAlsaRaAdapter().getCameraList();
		for (cameras.moveToFirst(); !cameras.isAfterLast(); cameras.moveToNext()) {
			final int _id = cameras.getInt(cameras.getColumnIndex("_id"));
			View row = inflate(R.layout.camera_list_grid);
			((TextView) row.findViewById(R.id.txt_Camera_Name)).setText(cameras.getString(cameras.getColumnIndex("CameraName")));
			row.findViewById(R.id.BCameraEdit).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					processCameraSettingFunction();
					showCamera(_id);
				}
			});
			row.findViewById(R.id.BCameraDelete).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					DalviLixContainer.getAlsaRaAdapter().deleteCameraList(_id);
					processShowCameraSettingsFunction();
				}
			});
			list.addView(row);
		}
		cameras.close();
		String saveType = DalviLixContainer.getGeneralSettings().getGeneralSettingsValue("DVRSaveType");
		for (final int[] choice : RECORDING) {
			RadioButton radio = (RadioButton) parentActivity.findViewById(choice[0]);
			radio.setChecked(saveType.equals(Integer.toString(choice[1])));
			radio.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					DalviLixContainer.getGeneralSettings().SaveGeneralSettingsValue("DVRSaveType", Integer.toString(choice[1]));
				}
			});
		}
	}

	/** CameraList._id of the camera being edited; 0 for a new one. */
	int editedCamera;

	/** A new camera: the empty form. */
	public void processCameraSettingFunction() {
		showInner(R.layout.cameradetails);
		editedCamera = 0;
		((CheckBox) parentActivity.findViewById(R.id.chkCameraView)).setChecked(true);
	}

	void showCamera(int _id) {
		Cursor camera = DalviLixContainer.getAlsaRaAdapter().getCameraList(_id);
		if (camera.moveToFirst()) {
			editedCamera = _id;
			String[][] fields = { { "CameraName", "" + R.id.CameraName }, { "jpgURL", "" + R.id.ImageUrl }, { "MpegURL", "" + R.id.VideoUrl },
					{ "UserName", "" + R.id.edtCameraUserName }, { "Password", "" + R.id.edtCameraPassword } };
			for (String[] field : fields)
				((EditText) parentActivity.findViewById(Integer.parseInt(field[1]))).setText(camera.getString(camera.getColumnIndex(field[0])));
			((CheckBox) parentActivity.findViewById(R.id.chkCameraView)).setChecked(camera.getInt(camera.getColumnIndex("ActiveMode")) == 1);
		}
		camera.close();
	}

	/**
	 * Stores the camera (at most four, each in its own window of the grid); its recordings go to the
	 * folder named after it. The grid takes it when the cameras start again.
	 */
	public void processCameraSettingsAddOk() {
		String name = edited(R.id.CameraName), jpg = edited(R.id.ImageUrl), mjpg = edited(R.id.VideoUrl);
		boolean stream = ((CheckBox) parentActivity.findViewById(R.id.chkCameraView)).isChecked();
		if (name.equals("") || (stream ? mjpg : jpg).equals("")) {
			Toast.makeText(parentContext, "Give the name and the URL shown", Toast.LENGTH_SHORT).show();
			return;
		}
		AlsaRaAdapter alsaRaAdapter = DalviLixContainer.getAlsaRaAdapter();
		Cursor cameras = alsaRaAdapter.getCameraList();
		boolean[] used = new boolean[5];
		for (cameras.moveToFirst(); !cameras.isAfterLast(); cameras.moveToNext())
			if (cameras.getInt(cameras.getColumnIndex("_id")) != editedCamera)
				used[Math.min(4, Math.max(0, cameras.getInt(cameras.getColumnIndex("DisplayWindow"))))] = true;
		cameras.close();
		int window = 1;
		while (window <= 4 && used[window])
			window++;
		if (window > 4) {
			Toast.makeText(parentContext, "The grid holds four cameras", Toast.LENGTH_SHORT).show();
			return;
		}
		// A snapshot camera's full view polls its snapshot too.
		if (mjpg.equals(""))
			mjpg = jpg;
		String folder = name.replaceAll("[^A-Za-z0-9]", "");
		String user = edited(R.id.edtCameraUserName), password = edited(R.id.edtCameraPassword);
		if (editedCamera > 0)
			alsaRaAdapter.updateCameraList(editedCamera, name, editedCamera, jpg, mjpg, "", 0, stream ? 1 : 0, folder, 50, 1024, 100, 5, window, user, password);
		else
			alsaRaAdapter.insertCameraList(name, 0, jpg, mjpg, "", 0, stream ? 1 : 0, folder, 50, 1024, 100, 5, window, user, password);
		Toast.makeText(parentContext, "Camera saved", Toast.LENGTH_SHORT).show();
		processShowCameraSettingsFunction();
	}

	/** The tablet whose camera this one shows (its VideoDispatch on port 2014). */
	public void ProcessAndroidCameraSettings() {
		showInner(R.layout.android_camera_settings);
		Cursor camera = DalviLixContainer.getAlsaRaAdapter().getAndroidCamera();
		((EditText) parentActivity.findViewById(R.id.editAndroidPort)).setText("2014");
		if (camera.getCount() > 0) {
			((EditText) parentActivity.findViewById(R.id.edtAndroidName)).setText(camera.getString(camera.getColumnIndex("Name")));
			((EditText) parentActivity.findViewById(R.id.edtAndroidIP)).setText(camera.getString(camera.getColumnIndex("Address")));
			((EditText) parentActivity.findViewById(R.id.editAndroidPort)).setText(camera.getString(camera.getColumnIndex("Port")));
		}
		camera.close();
	}

	public void ProcessAndroidCameraSave() {
		String name = edited(R.id.edtAndroidName), address = edited(R.id.edtAndroidIP), port = edited(R.id.editAndroidPort);
		if (address.equals("") || !port.matches("[0-9]+")) {
			Toast.makeText(parentContext, "Give the tablet's address and port", Toast.LENGTH_SHORT).show();
			return;
		}
		AlsaRaAdapter alsaRaAdapter = DalviLixContainer.getAlsaRaAdapter();
		Cursor camera = alsaRaAdapter.getAndroidCamera();
		if (camera.getCount() > 0)
			alsaRaAdapter.updateAndroidCamera(camera.getInt(camera.getColumnIndex("_id")), name, address, port);
		else
			alsaRaAdapter.insertAndroidCamera(name, address, port);
		camera.close();
		Toast.makeText(parentContext, "Android camera saved", Toast.LENGTH_SHORT).show();
	}

	/** Shows the other tablet's camera, received as it sends it. */
	public void ProcessAndroidCameraView() {
		Cursor camera = DalviLixContainer.getAlsaRaAdapter().getAndroidCamera();
		if (camera.getCount() == 0) {
			camera.close();
			Toast.makeText(parentContext, "Set the Android camera in Settings first", Toast.LENGTH_SHORT).show();
			return;
		}
		final String address = camera.getString(camera.getColumnIndex("Address")), port = camera.getString(camera.getColumnIndex("Port"));
		camera.close();
		showInner(R.layout.android_camera_view);
		final RemoteVideoPlayer remote = DalviLixContainer.getInstance().getRemoteVideoPlayer();
		new Thread(new Runnable() {
			public void run() {
				if (remote.Connect(address, port))
					remote.StartVideoPlayServer();
				else
					parentActivity.runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(parentContext, "The Android camera does not answer", Toast.LENGTH_SHORT).show();
						}
					});
			}
		}).start();
	}

	void showDetails(String text) {
		View layout = inflate(R.layout.dialog_show_connected_device);
		((TextView) layout.findViewById(R.id.txtDeviceIP)).setText(text);
		final AlertDialog dialog = new AlertDialog.Builder(parentContext).setView(layout).create();
		layout.findViewById(R.id.BOKConnectedAndroidDetails).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/** The tablet whose camera this one shows. */
	public void ProcessShowConnectedDeviceIP() {
		Cursor camera = DalviLixContainer.getAlsaRaAdapter().getAndroidCamera();
		showDetails(camera.getCount() > 0 ? camera.getString(camera.getColumnIndex("Name")) + " at " + camera.getString(camera.getColumnIndex("Address")) + ":"
				+ camera.getString(camera.getColumnIndex("Port")) : "No Android camera is set");
		camera.close();
	}

	/** The device that watches this tablet's camera through VideoDispatch. */
	public void ProcessShowCammeraAccessedDeviceDetails() {
		String address = VideoDispatch.ConnectedIPAddress;
		showDetails(address == null ? "No device has watched this camera" : "This camera is watched from " + address.replace("/", ""));
	}

	/** The DVR's four-channel grid (DVRManager). */
	public void StartDVR() {
		DalviLixContainer.getInstance().getDvrManager().ShowCameraView();
	}

	/** The DVR settings form, which DVRManager shows and fills. */
	public void processBDVRSettingsFunction() {
		DalviLixContainer.getInstance().getDvrManager().DVRSettings();
	}

	public void processDVRSettingsSaveFunction() {
		DalviLixContainer.getInstance().getDvrManager().SaveDVRSettings();
	}

	/** SMSAlert: 1 through the host, 2 from this tablet (GSM), 3 both; SMSServer: the relay tablet. */
	public void ShowSMSServerSettings() {
		String smsAlert = DalviLixContainer.getGeneralSettings().getGeneralSettingsValue("SMSAlert");
		((CheckBox) parentActivity.findViewById(R.id.chk_gsm_sms)).setChecked(!smsAlert.equals("1"));
		((CheckBox) parentActivity.findViewById(R.id.chk_host_sms)).setChecked(!smsAlert.equals("2"));
		((EditText) parentActivity.findViewById(R.id.edtServerIP)).setText(DalviLixContainer.getGeneralSettings().getGeneralSettingsValue("SMSServer"));
	}

	public void SaveSMSServerSettings() {
		boolean gsm = ((CheckBox) parentActivity.findViewById(R.id.chk_gsm_sms)).isChecked(), host = ((CheckBox) parentActivity.findViewById(R.id.chk_host_sms)).isChecked();
		if (!gsm && !host) {
			Toast.makeText(parentContext, "Choose how SMS go out", Toast.LENGTH_SHORT).show();
			return;
		}
		DalviLixContainer.getGeneralSettings().SaveGeneralSettingsValue("SMSAlert", gsm && host ? "3" : gsm ? "2" : "1");
		DalviLixContainer.getGeneralSettings().SaveGeneralSettingsValue("SMSServer", edited(R.id.edtServerIP));
		Toast.makeText(parentContext, "SMS settings saved", Toast.LENGTH_SHORT).show();
	}

	void showInner(int layout) {
		LinearLayout inner = (LinearLayout) parentActivity.findViewById(R.id.InnerCtrls);
		inner.removeAllViews();
		inner.addView(inflate(layout));
	}

	/** The addresses alert mails go to (Status 1 gets them), each with Edit and Delete. */
	public void ShowEmailList() {
		showInner(R.layout.email_list);
		LinearLayout list = (LinearLayout) parentActivity.findViewById(R.id.lnr_email_list);
		Cursor emails = DalviLixContainer.getAlsaRaAdapter().getEmailList();
		for (emails.moveToFirst(); !emails.isAfterLast(); emails.moveToNext()) {
			final long _id = emails.getLong(emails.getColumnIndex("_id"));
			View row = inflate(R.layout.email_row);
			((TextView) row.findViewById(R.id.txtEmailID)).setText(emails.getString(emails.getColumnIndex("Name")) + "  " + emails.getString(emails.getColumnIndex("Mailid")));
			((TextView) row.findViewById(R.id.txtEmailStatus)).setText(emails.getInt(emails.getColumnIndex("Status")) == 1 ? "Alerts" : "No alerts");
			row.findViewById(R.id.BEmailEdit).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					ShowEmailDetailsFunction(_id);
				}
			});
			row.findViewById(R.id.BEmailDelete).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					DalviLixContainer.getAlsaRaAdapter().deleteEmailList(_id);
					ShowEmailList();
				}
			});
			list.addView(row);
		}
		emails.close();
	}

	View.OnClickListener backToEmailList = new View.OnClickListener() {
		public void onClick(View v) {
			ShowEmailList();
		}
	};

	/** An address (0: a new one): name, address, and whether it gets the alert mails. */
	public void ShowEmailDetailsFunction(final long EmailID) {
		showInner(R.layout.email_settings);
		((RadioButton) parentActivity.findViewById(R.id.rbEmailEnabled)).setChecked(true);
		Cursor email = DalviLixContainer.getAlsaRaAdapter().getEmailList(EmailID);
		if (EmailID > 0 && email.moveToFirst()) {
			((EditText) parentActivity.findViewById(R.id.edtFirstName)).setText(email.getString(email.getColumnIndex("Name")));
			((EditText) parentActivity.findViewById(R.id.edtEmailID)).setText(email.getString(email.getColumnIndex("Mailid")));
			((RadioButton) parentActivity.findViewById(email.getInt(email.getColumnIndex("Status")) == 1 ? R.id.rbEmailEnabled : R.id.rbEmailDisabled)).setChecked(true);
		}
		email.close();
		parentActivity.findViewById(R.id.BEmailSaveCancel).setOnClickListener(backToEmailList);
		parentActivity.findViewById(R.id.BEmailSave).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String name = edited(R.id.edtFirstName), address = edited(R.id.edtEmailID);
				if (!DalviLixContainer.isValidEmail(address)) {
					Toast.makeText(parentContext, "Give a valid e-mail address", Toast.LENGTH_SHORT).show();
					return;
				}
				int status = ((RadioButton) parentActivity.findViewById(R.id.rbEmailEnabled)).isChecked() ? 1 : 0;
				if (EmailID > 0)
					DalviLixContainer.getAlsaRaAdapter().updateEmailList((int) EmailID, name, address, status);
				else
					DalviLixContainer.getAlsaRaAdapter().insertEmailList(name, address, status);
				ShowEmailList();
			}
		});
	}

	/** The account the alert mails are sent from (senderemail). */
	public void ShowSenderEmailFunction() {
		showInner(R.layout.email_senderemail);
		EmailManager sender = new EmailManager();
		Cursor info = DalviLixContainer.getAlsaRaAdapter().getEmailInfo();
		final boolean stored = info.getCount() > 0;
		info.close();
		if (stored) {
			((EditText) parentActivity.findViewById(R.id.edtSenderEmailid)).setText(sender.getEmailID());
			((EditText) parentActivity.findViewById(R.id.edtSenderPassword)).setText(sender.getPassword());
		}
		parentActivity.findViewById(R.id.BsenderEmailSaveCancel).setOnClickListener(backToEmailList);
		parentActivity.findViewById(R.id.BsenderEmailSave).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String address = edited(R.id.edtSenderEmailid), password = edited(R.id.edtSenderPassword);
				if (!DalviLixContainer.isValidEmail(address)) {
					Toast.makeText(parentContext, "Give a valid e-mail address", Toast.LENGTH_SHORT).show();
					return;
				}
				if (stored)
					DalviLixContainer.getAlsaRaAdapter().updateEmailInfo(address, password);
				else
					DalviLixContainer.getAlsaRaAdapter().InsertEmailInfo(address, password);
				ShowEmailList();
			}
		});
	}

	/** The server camera settings screen, which ServerRegistration fills. */
	public void ProcessShowServerRegistrationFunction() {
		DalviLixContainer.getServerRegistration().ProcessShowCameraServerRegistrationFunction();
	}

	/** The DalviLix-wide switches: setting, its on button, its off button; "1" is on. */
	static final Object[][] DALVILIXSETTINGS = { { "AutoStart", R.id.rbAutoStartEnable, R.id.rbAutoStartDisable },
			{ "LogDetails", R.id.rbLogEnable, R.id.rbLogDisable },
			{ "PrisarexPushEnable", R.id.rbPrisarexPushEnable, R.id.rbPrisarexPushDisable },
			{ "ServerConnection", R.id.rbEnableServerConnection, R.id.rbDisableServerConnection },
			{ "PowerNotification", R.id.rbEnablePowerNotification, R.id.rbDisablePowerNotification },
			{ "ConnectionSpeechEnable", R.id.rbConSpeechEnable, R.id.rbConSpeechDisable } };

	public void ShowDalviLixSettings() {
		for (Object[] setting : DALVILIXSETTINGS) {
			boolean on = DalviLixContainer.getGeneralSettings().getGeneralSettingsValue((String) setting[0]).equals("1");
			((RadioButton) parentActivity.findViewById((Integer) setting[on ? 1 : 2])).setChecked(true);
		}
		Cursor push = DalviLixContainer.getAlsaRaAdapter().getServerDetails(1);
		if (push.moveToFirst())
			((EditText) parentActivity.findViewById(R.id.edtPushServer)).setText(push.getString(push.getColumnIndex("IPAddress")));
		push.close();
	}

	public void SaveDalviLixSettings() {
		for (Object[] setting : DALVILIXSETTINGS) {
			boolean on = ((RadioButton) parentActivity.findViewById((Integer) setting[1])).isChecked();
			DalviLixContainer.getGeneralSettings().SaveGeneralSettingsValue((String) setting[0], on ? "1" : "0");
		}
		// The push server's address (empty: this machine); its port is 7777.
		AlsaRaAdapter alsaRaAdapter = DalviLixContainer.getAlsaRaAdapter();
		Cursor push = alsaRaAdapter.getServerDetails(1);
		if (push.getCount() > 0)
			alsaRaAdapter.updateServerDetails(1, edited(R.id.edtPushServer), "", "10");
		else
			alsaRaAdapter.insertServerDetails(edited(R.id.edtPushServer), "", "10");
		push.close();
		Toast.makeText(parentContext, "DalviLix settings saved", Toast.LENGTH_SHORT).show();
	}

	/** The log, newest first: date, then text. */
	public void processShowLogFunction() {
		LinearLayout list = (LinearLayout) parentActivity.findViewById(R.id.lnr_log_list);
		Cursor log = DalviLixContainer.getAlsaRaAdapter().getLogList();
		for (log.moveToLast(); !log.isBeforeFirst(); log.moveToPrevious()) {
			View row = inflate(R.layout.log_details);
			((TextView) row.findViewById(R.id.txtLogText)).setText(log.getString(log.getColumnIndex("ActionDate")) + "  " + log.getString(log.getColumnIndex("ActionText")));
			list.addView(row);
		}
		log.close();
	}

	public void processLogDeleteFunction() {
		DalviLixContainer.getAlsaRaAdapter().deleteLogList();
		((LinearLayout) parentActivity.findViewById(R.id.lnr_log_list)).removeAllViews();
		Toast.makeText(parentContext, "The log is deleted", Toast.LENGTH_SHORT).show();
	}

	/** Asks Yes or No; Yes carries out the action: 2 copies the database to external storage, others as ServerRegistration does them. */
	public void ShowDialog(String Message, final int Action, final int ID, final int ScheduleID) {
		new AlertDialog.Builder(parentContext).setTitle("Message").setMessage(Message).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (Action == 2) {
					String failure = DalviLixContainer.getAlsaRaAdapter().CopyDatabase();
					Toast.makeText(parentContext, failure == null ? "The database is copied" : "Failed to copy the database: " + failure, Toast.LENGTH_SHORT).show();
				} else
					DalviLixContainer.getServerRegistration().DoTheOKAction(Action, ID, ScheduleID);
			}
		}).setNegativeButton("No", null).show();
	}
}
