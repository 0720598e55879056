package mitevia.com;

import SolnoVex.EgardFunction;

import DeviceManager.src.DeviceConnectionManager;
import DeviceManager.src.RootFileCopy;

import SMS.SMS_2;
import Schedule.src.DalviLixMonitor;

import AlsaRa.src.AlsaRaAdapter;

import USB.src.USBConnectionListener;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.Toast;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import dalviLix.dalviLixBase.DalviLixContainer;

public class HAUI3Activity extends Activity implements
		TextToSpeech.OnInitListener {
	public static Context parentContext;
	public static Activity parentActivity;
	EgardFunction egardFunction;
	DeviceConnectionManager deviceConnectionManager;
	public enum CommandList {
		FullArm, Disarm, PartArm, ON, OFF, RED, BLUE, GREEN, LEDOFF, Register, HealthCheck, RESTARTSMARTGARD, RETRIEVEDEVICELIST, DEVICECOUNT, DEVICEDETAILS, DISABLEREPORT, ENABLEREPORT, CHANGEREPORTNUMBER, GUARDMONITORACTIVATE, GUARDMONITORDEACTIVATE, BNKGSBS, BNKGSP, BNKGSA, BNKGSAP, BNKWSO, BNKWSC, BNKIWO, BNKIWC, BNKWHC, BNKWHD, BNKVLOW, BNKVHIGH, BNKLBATT, FETCHDEVICESTATUS, STARTED, CLOSED
	}
	AlsaRaAdapter alsaRaAdapter;

	public class RefreshEgardScreen implements Runnable {
		@Override
		public void run() {
			ShowEGuardWindow(false);
		}
	}
	void ReadSMSData(Intent i) {
		try {
			String DeviceID = "";
			String msg = i.getStringExtra("get_msg");
			Log.i("ReadSMSData", "Received SMS" + msg);
			DalviLixContainer.getLogFile().appendLog("ReadSMSData -Received SMS" + msg);
			alsaRaAdapter.insertLogList(Integer.toString(20), "Received "+msg);
			msg = msg.replace("\n", "");
			String body = msg.substring(msg.lastIndexOf(":") + 1, msg.length());
			String pNumber = msg.substring(0, msg.lastIndexOf(":"));
			if (pNumber.equals("GCM")) {
				pNumber = "GCM";
			} else if (pNumber.equals("DEVICETIMER")) {
				pNumber = "DEVICETIMER";
			} else if (pNumber.equals("EBIRDPUSH")) {
				pNumber = "EBIRDPUSH";
				String[] split = body.split("--");
				if (split.length == 2) {
					body = split[1];
					DeviceID = split[0];
					RespondToTheDalviLixOM(split[0]);
				}
			} else {
				pNumber = pNumber.replace("+91", "");
			}
			CheckAndPerformAction(pNumber, body, DeviceID);
		} catch (Exception e) {
			Log.e("ReadSMSData", "Caught:" + e);
			DalviLixContainer.getLogFile().appendLog("ReadSMSData Caught:" + e);
		}
	}

	void RespondToTheDalviLixOM(String message) {
		message = "OK-" + message;
		DalviLixContainer.getPushNotificationInterface().SendMessageInNewFormatForReply(message);
	}

	void CheckAndPerformAction(String PhoneNo, String Message, String DeviceID) {
		String shrt = Message.toLowerCase();
		if (check(PhoneNo)) {
			if (Message.equalsIgnoreCase(CommandList.FullArm.toString())) {
				functionForFullArm();
			} else if (Message.equalsIgnoreCase(CommandList.Disarm.toString())) {
				functionForDisarm();
			} else if (Message.equalsIgnoreCase(CommandList.PartArm.toString())) {
				functionForPartarm();
			} else if (shrt.contains(CommandList.Register.toString().toLowerCase())) {
				// an already known sender needs no registration
			} else if (shrt.contains(CommandList.GUARDMONITORACTIVATE.toString().toLowerCase())) {
				DalviLixContainer.getGuardMonitoring().EnableDisableGuardMonitoring("1");
			} else if (shrt.contains(CommandList.GUARDMONITORDEACTIVATE.toString().toLowerCase())) {
				DalviLixContainer.getGuardMonitoring().EnableDisableGuardMonitoring("0");
			} else if (shrt.contains(CommandList.FETCHDEVICESTATUS.toString().toLowerCase())) {
				DalviLixContainer.getControllerStatus().FecthAndSendControllerStatus();
			} else if (shrt.contains(CommandList.ON.toString().toLowerCase())) {
				functionForONOFF(1, Message);
			} else if (shrt.contains(CommandList.OFF.toString().toLowerCase())) {
				functionForONOFF(0, Message);
			} else if (shrt.contains(CommandList.RED.toString().toLowerCase())) {
				functionForLEDON('r', Message);
			} else if (shrt.contains(CommandList.BLUE.toString().toLowerCase())) {
				functionForLEDON('b', Message);
			} else if (shrt.contains(CommandList.GREEN.toString().toLowerCase())) {
				functionForLEDON('g', Message);
			} else if (shrt.contains(CommandList.LEDOFF.toString().toLowerCase())) {
				functionForLEDON('o', Message);
			} else if (shrt.contains("at+ha")) {
				if (!Message.contains("\r\n")) {
					Message = Message + "\r\n";
				}
				deviceConnectionManager.SendMessage(Message);
			} else if (shrt.equals(CommandList.HealthCheck.toString()
					.toLowerCase())) {
				DalviLixContainer.getHealthChecker().CheckStatusAndSendSMS(
						PhoneNo);
			} else if (shrt.equals(CommandList.RESTARTSMARTGARD.toString()
					.toLowerCase())) {
				RootFileCopy.RestartTablet();
			} else if (shrt.contains(CommandList.RETRIEVEDEVICELIST.toString()
					.toLowerCase())) {
				DalviLixContainer.getDeviceControllManager()
						.SendDeviceList(2, DeviceID);
			} else if (shrt.contains(CommandList.DISABLEREPORT.toString()
					.toLowerCase())) {
				DalviLixContainer.getReportGenerator().updateReportGenerator(0);
			} else if (shrt.contains(CommandList.ENABLEREPORT.toString()
					.toLowerCase())) {
				DalviLixContainer.getReportGenerator().updateReportGenerator(2);
			} else if (shrt.contains(CommandList.CHANGEREPORTNUMBER.toString()
					.toLowerCase())) {
				DalviLixContainer.getReportGenerator().ChangeDeveloperContact(
						Message);
			}
		} else {
			if (shrt.contains(CommandList.Register.toString().toLowerCase())) {
				CheckAndRegisterTheMobile(PhoneNo, Message);
			}
		}
	}

	void CheckAndRegisterTheMobile(String PhoneNumber, String Message) {
		String[] splitedData = Message.split(" ");
		if (splitedData.length == 3) {
			String UserName = splitedData[1].toString();
			String Password = splitedData[2].toString();
			if(alsaRaAdapter.isUserNameAndPasswordCorrect(UserName, Password)){
				alsaRaAdapter.insertTelephoneList("", PhoneNumber, 5, 1, 7);
				new SMS_2();
				SMS_2
						.sendGSMsms(PhoneNumber,"Registered Successfuly");
			}
		}
	}

	private void functionForLEDON(char LedType, String Message) {
		String DeviceName = Message.split(" ")[0];
		String deviceAddress = "";
		Cursor deviceDetails = alsaRaAdapter.getDeviceList(DeviceName);
		if (deviceDetails.getCount() > 0) {
			deviceDetails.moveToFirst();
			deviceAddress = deviceDetails.getString(1);
		}

		deviceDetails.close();
		if (deviceAddress.equals("")) {
			deviceAddress = "200";
		}

		String command1 = "at+ha " + deviceAddress + " ";
		String command2 = "at+ha "
				+ String.valueOf(Integer.parseInt(deviceAddress) + 1) + " ";
		String command3 = "at+ha "
				+ String.valueOf(Integer.parseInt(deviceAddress) + 2) + " ";
		String command4 = "at+ha "
				+ String.valueOf(Integer.parseInt(deviceAddress) + 3) + " ";
		switch (LedType) {
		case 'r':
			deviceConnectionManager.SendMessage(command1 + "255\r\n");
			deviceConnectionManager.SendMessage(command2 + "0\r\n");
			deviceConnectionManager.SendMessage(command3 + "0\r\n");
			deviceConnectionManager.SendMessage(command4 + "1\r\n");
			break;
		case 'b':
			deviceConnectionManager.SendMessage(command1 + "0\r\n");
			deviceConnectionManager.SendMessage(command2 + "0\r\n");
			deviceConnectionManager.SendMessage(command3 + "255\r\n");
			deviceConnectionManager.SendMessage(command4 + "1\r\n");
			break;
		case 'g':
			deviceConnectionManager.SendMessage(command1 + "0\r\n");
			deviceConnectionManager.SendMessage(command2 + "255\r\n");
			deviceConnectionManager.SendMessage(command3 + "0\r\n");
			deviceConnectionManager.SendMessage(command4 + "1\r\n");
			break;
		case 'o':
			deviceConnectionManager.SendMessage(command1 + "0\r\n");
			deviceConnectionManager.SendMessage(command2 + "0\r\n");
			deviceConnectionManager.SendMessage(command3 + "0\r\n");
			deviceConnectionManager.SendMessage(command4 + "0\r\n");
			break;
		}

	}

	private void functionForDisarm() {
		deviceConnectionManager.checkAndMakeDisarmAlertOnCMS();
		deviceConnectionManager.arm(false);
		deviceConnectionManager.isalerted = false;
		deviceConnectionManager.stopAndroidAlert = true;
		egardFunction.SendSMS(2);
		alsaRaAdapter.insertLogList(Integer.toString(6), "Disarmed");
		ShowArmDisarmFunction();
		if (sgc.getCurrentLayoutID() == R.layout.egard_display)
			parentActivity.runOnUiThread(new RefreshEgardScreen());
	}

	public void ShowEGuardWindow(boolean isAlerted) {
		if (sgc.getCurrentLayoutID() == R.layout.video)
			ShowEguardWindowFromVideoMode();
		else
			ShowEguardWindow();
		sgc.setCurrentLayoutID(R.layout.egard_display);

		egardFunction.processEgardFunction();
		if (isAlerted) {
			egardFunction.processAlert();
		}

	}

	private void functionForPartarm() {
		deviceConnectionManager.arm(true);
		deviceConnectionManager.isalerted = false;
		deviceConnectionManager.stopAndroidAlert = true;
		egardFunction.ArmPartArmStatus = 1;
		egardFunction.SendSMS(1);
		int profileID = 1;
		Log.i("Arm Disarm","The Radio Button ID is:"+profileID);
		Date date = new Date();
		String currenttime = date.toLocaleString();
		Cursor checkIsEntryThere = alsaRaAdapter
				.getActiveProfile();
		if (checkIsEntryThere.getCount() > 0) {
			boolean updateStatus = alsaRaAdapter
					.updateActiveProfile(profileID, currenttime);
			if (updateStatus) {
				Toast toast = Toast.makeText(parentContext,
						"The selected Profile is Part arm", Toast.LENGTH_SHORT);
				toast.show();
				Log.i("Arm Disarm","The profile is Successfully updated");
			}
		} else {
			if (alsaRaAdapter.insertActiveProfile(profileID,
					currenttime) > 0) {
				Toast toast = Toast.makeText(parentContext,
						"The selected Profile is Part arm", Toast.LENGTH_SHORT);
				toast.show();
				Log.i("Arm Disarm", "The Profile is successfully Activated");
			}
		}
		ShowArmDisarmFunction();
		if (sgc.getCurrentLayoutID() == R.layout.egard_display)
			parentActivity.runOnUiThread(new RefreshEgardScreen());
		alsaRaAdapter.insertLogList(Integer.toString(8), "PartArmed");
	}

	private void functionForONOFF(int Type, String Message) {
		try {
			String Command = "";
			if (Type == 1) {
				Command = "01";
			} else {
				Command = "00";
			}
			String deviceAddress = "";
			String DeviceName = Message.split(" ")[0];
			Cursor deviceDetails = alsaRaAdapter
					.getDeviceList(DeviceName);
			if (deviceDetails.getCount() > 0) {
				deviceDetails.moveToFirst();
				deviceAddress = deviceDetails.getString(1);
			}

			deviceDetails.close();
			if (!deviceAddress.equals("")) {
				Log.i("functionForONOFF", "Send:at+ha " + deviceAddress + " "
						+ Command + "\r\n");
				String SendComand = "at+ha " + deviceAddress + " " + Command
						+ "\r\n";
				deviceConnectionManager.SendMessage(SendComand);
			}
		} catch (Exception e) {
			Log.i("functionForONOFF", "Caught:" + e);
		}
	}

	private void functionForFullArm() {
		deviceConnectionManager.arm(true);
		deviceConnectionManager.isalerted = false;
		deviceConnectionManager.stopAndroidAlert = true;
		egardFunction.ArmPartArmStatus = 0;
		egardFunction.SendSMS(1);
		int profileID = 2;
		Log.i("Arm Disarm","The Radio Button ID is:"+profileID);
		Date date = new Date();
		String currenttime = date.toLocaleString();
		Cursor checkIsEntryThere = alsaRaAdapter
				.getActiveProfile();
		if (checkIsEntryThere.getCount() > 0) {
			boolean updateStatus = alsaRaAdapter
					.updateActiveProfile(profileID, currenttime);
			if (updateStatus) {
				Toast toast = Toast.makeText(parentContext,
						"The selected Profile is Full arm", Toast.LENGTH_SHORT);
				toast.show();
				Log.i("Arm Disarm","The profile is Successfully updated");
			}
		} else {
			if (alsaRaAdapter.insertActiveProfile(profileID,
					currenttime) > 0) {
				Toast toast = Toast.makeText(parentContext,
						"The selected Profile is Full arm", Toast.LENGTH_SHORT);
				toast.show();
				Log.i("Arm Disarm", "The Profile is successfully Activated");
			}
		}
		ShowArmDisarmFunction();
		if (sgc.getCurrentLayoutID() == R.layout.egard_display)
			parentActivity.runOnUiThread(new RefreshEgardScreen());
		alsaRaAdapter.insertLogList(Integer.toString(7), "FullArmed");
	}

	private boolean check(String sender) {
		boolean found = false;
		ArrayList<String> number_sender = new ArrayList<String>();

		Cursor TelephoneList = alsaRaAdapter.getTelephoneList();
		if (TelephoneList.getCount() > 0) {
			TelephoneList.moveToFirst();
			for (int i = 0; i < TelephoneList.getCount(); i++) {
				number_sender.add(TelephoneList.getString(2));
				if (!TelephoneList.isLast())
					TelephoneList.moveToNext();
			}
		}
		TelephoneList.close();
		number_sender.add("5550100001");
		number_sender.add("5550100002");
		number_sender.add("5550100003");
		number_sender.add("GCM");
		number_sender.add("EBIRDPUSH");
		number_sender.add("DEVICETIMER");
		if (number_sender.contains(sender)) {
			found = true;
		}
		return found;
	}

	DalviLixContainer sgc;

	public LinearLayout submitScoreLayout;

	private int MY_DATA_CHECK_CODE = 0;

	void StartTTSEngine() {
		Intent checkIntent = new Intent();
		checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
		startActivityForResult(checkIntent, MY_DATA_CHECK_CODE);
	}

	void StartTheAlarmManager() {
		Intent myIntent = new Intent(HAUI3Activity.this, AlarmReceiver.class);
		PendingIntent pendingIntent = PendingIntent.getService(
				HAUI3Activity.this, 0, myIntent, 0);
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.add(Calendar.SECOND, 10);
		alarmManager
				.setRepeating(AlarmManager.RTC_WAKEUP,
						calendar.getTimeInMillis(), 60 * 1000, pendingIntent);
		Toast.makeText(HAUI3Activity.this, "Start Alarm", Toast.LENGTH_LONG)
				.show();
	}

	void ConnectUSB() {
		USBConnectionListener CL = new USBConnectionListener();
		CL.StartUSBServer(HAUI3Activity.this);
	}

	void ReadData() {
		try {
			Intent i = getIntent();
			boolean isAlerted = i.getBooleanExtra("IsAlerted", false);
			if (isAlerted) {
				int AlertWindow = 1;
				Cursor androidAlertWindow = alsaRaAdapter
						.getGeneralSettings("AlertWindow");
				if (androidAlertWindow != null
						&& androidAlertWindow.getCount() > 0) {
					androidAlertWindow.moveToFirst();
					int AlertWindowIndex = androidAlertWindow
							.getColumnIndex("Value");
					AlertWindow = androidAlertWindow.getInt(AlertWindowIndex);
				}
				androidAlertWindow.close();
				if (AlertWindow == 1) {
					LinearLayout sideLayout = (LinearLayout) findViewById(R.id.RsideCtrl);
					sideLayout.removeAllViews();
					LinearLayout innerLayout = (LinearLayout) findViewById(R.id.InnerCtrls);
					innerLayout.removeAllViews();
					innerLayout.addView(getLayoutInflater().inflate(
							R.layout.egard_display, null));

					deviceConnectionManager.ShowEGuardWindow(true);
				} else if (AlertWindow == 2) {
					deviceConnectionManager.ShowCameraWindow();
				}

			} else {
				boolean isVideo = i.getBooleanExtra("isVideo", false);
				if (isVideo) {
					deviceConnectionManager = DalviLixContainer
							.getDeviceConnectionManager();
					deviceConnectionManager.StartVideoDoorBellFromBackground();
				} else {
					ReadSMSData(i);
					HomeButtonFun(null);
				}
			}
			boolean isBootCompleted = i.getBooleanExtra("IsBootCompleted",
					false);
			if (isBootCompleted) {
				RestartAutoStartIfEnabled();
			}
		} catch (Exception e) {
			Log.i("ReadData", "Caught:" + e);
		}
	}

	void RestartAutoStartIfEnabled() {
		DalviLixMonitor sgm = new DalviLixMonitor();
		sgm.StartDalviLixMonitorUsingAlarmManager();
	}

	public static void ShowEguardWindow() {
		LinearLayout submitScoreLayout = (LinearLayout) parentActivity
				.findViewById(R.id.RsideCtrl);
		submitScoreLayout.removeAllViews();
		submitScoreLayout = (LinearLayout) parentActivity
				.findViewById(R.id.InnerCtrls);
		submitScoreLayout.removeAllViews();
		submitScoreLayout.addView(parentActivity.getLayoutInflater().inflate(
				R.layout.egard_display, null));
	}

	public static void ShowEguardWindowFromVideoMode() {
		parentActivity.setContentView(R.layout.main);
		LinearLayout submitScoreLayout = (LinearLayout) parentActivity
				.findViewById(R.id.RsideCtrl);
		submitScoreLayout.removeAllViews();
		submitScoreLayout = (LinearLayout) parentActivity
				.findViewById(R.id.InnerCtrls);
		submitScoreLayout.removeAllViews();
		submitScoreLayout.addView(parentActivity.getLayoutInflater().inflate(
				R.layout.egard_display, null));
	}

	public static void ShowCameraWindow() {
		LinearLayout submitScoreLayout = (LinearLayout) parentActivity
				.findViewById(R.id.InnerCtrls);
		submitScoreLayout.removeAllViews();
		submitScoreLayout.addView(parentActivity.getLayoutInflater().inflate(
				R.layout.camera, null));
	}
}
