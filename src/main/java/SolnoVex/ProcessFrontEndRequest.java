package SolnoVex;

import android.app.Activity;
import android.content.Context;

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

	public void processeGardIPSetFunction() {
		throw new UnsupportedOperationException("[box]");
	}

	public void processeGardIPSave() {
		throw new UnsupportedOperationException("[box]");
	}

	public void processEgardSettingsFunction() {
		throw new UnsupportedOperationException("[eguard]");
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

	public void ShowDalviLixSettings() {
		throw new UnsupportedOperationException("[server]");
	}

	public void SaveDalviLixSettings() {
		throw new UnsupportedOperationException("[server]");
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
