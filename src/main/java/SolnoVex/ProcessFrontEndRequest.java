package SolnoVex;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import AlsaRa.src.AlsaRaAdapter;
import DeviceManager.src.DeviceConnectionManager;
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
		String name = ((EditText) parentActivity.findViewById(R.id.edtDalviLixName)).getText().toString().trim();
		String ip = ((EditText) parentActivity.findViewById(R.id.edtDeviceIP)).getText().toString().trim();
		String port = ((EditText) parentActivity.findViewById(R.id.editDevicePort)).getText().toString().trim();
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

	public void processSensorViewFunction() {
		throw new UnsupportedOperationException("[sensors]");
	}

	public void processSensorAddFunction() {
		throw new UnsupportedOperationException("[sensors]");
	}

	public void processSensorRegisterFunction() {
		throw new UnsupportedOperationException("[sensors]");
	}

	public void processRegisterSensorFunction() {
		throw new UnsupportedOperationException("[sensors]");
	}

	public void ShowSensorTriggerHistory() {
		throw new UnsupportedOperationException("[sensors]");
	}

	public void processShowTelephoneDetailsFunction() {
		throw new UnsupportedOperationException("[sensors]");
	}

	public void processTelephoneConfigure() {
		throw new UnsupportedOperationException("[sensors]");
	}

	public void processTelephoneAddFunction() {
		throw new UnsupportedOperationException("[sensors]");
	}

	/** The room buttons in the side panel. */
	public void ShowAllRoomList() {
		DalviLixContainer.getInstance().getRoom().ShowAllRoomList();
	}

	public void processHomeAutomation(int RoomID) {
		throw new UnsupportedOperationException("[home]");
	}

	public void processHomeAutomationSettings() {
		throw new UnsupportedOperationException("[home]");
	}

	public void processIRBridgeSaveFun() {
		throw new UnsupportedOperationException("[home]");
	}

	public void processDeviceSaveFun() {
		throw new UnsupportedOperationException("[home]");
	}

	public void processDeviceAddFun() {
		throw new UnsupportedOperationException("[home]");
	}

	public void processScheduleSettingsFunction() {
		throw new UnsupportedOperationException("[schedules]");
	}

	public void processScheduleSettingsAddFunction() {
		throw new UnsupportedOperationException("[schedules]");
	}

	public void processChangeScheduleName() {
		throw new UnsupportedOperationException("[schedules]");
	}

	public void processScheduleChangeDate() {
		throw new UnsupportedOperationException("[schedules]");
	}

	public void processScheduleChangeTime() {
		throw new UnsupportedOperationException("[schedules]");
	}

	public void processScheduleChangeRepeat() {
		throw new UnsupportedOperationException("[schedules]");
	}

	public void processScheduleChangeRepeatitionDates() {
		throw new UnsupportedOperationException("[schedules]");
	}

	public void processScheduleChangeType() {
		throw new UnsupportedOperationException("[schedules]");
	}

	public void processScheduleChangeAction() {
		throw new UnsupportedOperationException("[schedules]");
	}

	public void processScheduleChangeAlertText() {
		throw new UnsupportedOperationException("[schedules]");
	}

	public void processScheduleSaveFunction() {
		throw new UnsupportedOperationException("[schedules]");
	}

	/**
	 * Fills the camera grid just inflated; the container tells a return from the full-screen
	 * video by the screen just left.
	 */
	public void setCamera(boolean isCamera) {
		DalviLixContainer.getInstance().DisplayCamera();
	}

	public void ShowPlayer(int CameraID) {
		throw new UnsupportedOperationException("[cameras]");
	}

	public void processPlayerSelectCamera() {
		throw new UnsupportedOperationException("[cameras]");
	}

	public void processPlayerFileOpen() {
		throw new UnsupportedOperationException("[cameras]");
	}

	public void processPlayerPlayFunction() {
		throw new UnsupportedOperationException("[cameras]");
	}

	public void processPlayerPauseFunction() {
		throw new UnsupportedOperationException("[cameras]");
	}

	public void processPlayerSkipFunction() {
		throw new UnsupportedOperationException("[cameras]");
	}

	public void processPlayerStopFunction() {
		throw new UnsupportedOperationException("[cameras]");
	}

	public void processShowCameraSettingsFunction() {
		throw new UnsupportedOperationException("[cameras]");
	}

	public void processCameraSettingFunction() {
		throw new UnsupportedOperationException("[cameras]");
	}

	public void processCameraSettingsAddOk() {
		throw new UnsupportedOperationException("[cameras]");
	}

	public void ProcessAndroidCameraSettings() {
		throw new UnsupportedOperationException("[cameras]");
	}

	public void ProcessAndroidCameraSave() {
		throw new UnsupportedOperationException("[cameras]");
	}

	public void ProcessAndroidCameraView() {
		throw new UnsupportedOperationException("[cameras]");
	}

	public void ProcessShowConnectedDeviceIP() {
		throw new UnsupportedOperationException("[cameras]");
	}

	public void ProcessShowCammeraAccessedDeviceDetails() {
		throw new UnsupportedOperationException("[cameras]");
	}

	public void StartDVR() {
		throw new UnsupportedOperationException("[dvr]");
	}

	public void processBDVRSettingsFunction() {
		throw new UnsupportedOperationException("[dvr]");
	}

	public void processDVRSettingsSaveFunction() {
		throw new UnsupportedOperationException("[dvr]");
	}

	public void ShowSMSServerSettings() {
		throw new UnsupportedOperationException("[alerts]");
	}

	public void SaveSMSServerSettings() {
		throw new UnsupportedOperationException("[alerts]");
	}

	public void ShowEmailList() {
		throw new UnsupportedOperationException("[alerts]");
	}

	public void ShowEmailDetailsFunction(long EmailID) {
		throw new UnsupportedOperationException("[alerts]");
	}

	public void ShowSenderEmailFunction() {
		throw new UnsupportedOperationException("[alerts]");
	}

	public void ProcessShowServerRegistrationFunction() {
		throw new UnsupportedOperationException("[server]");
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
	}

	public void SaveDalviLixSettings() {
		for (Object[] setting : DALVILIXSETTINGS) {
			boolean on = ((RadioButton) parentActivity.findViewById((Integer) setting[1])).isChecked();
			DalviLixContainer.getGeneralSettings().SaveGeneralSettingsValue((String) setting[0], on ? "1" : "0");
		}
		Toast.makeText(parentContext, "DalviLix settings saved", Toast.LENGTH_SHORT).show();
	}

	public void processShowLogFunction() {
		throw new UnsupportedOperationException("[maintenance]");
	}

	public void processLogDeleteFunction() {
		throw new UnsupportedOperationException("[maintenance]");
	}

	public void ShowDialog(String Message, int Action, int ID, int ScheduleID) {
		throw new UnsupportedOperationException("[maintenance]");
	}
}
