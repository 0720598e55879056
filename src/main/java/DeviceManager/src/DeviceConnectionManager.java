package DeviceManager.src;

import SolnoVex.EgardFunction;

import SMS.CallClass;
import SMS.SMS_2;

import IxvoVo.src.DalviLixConnectionListen;

import AlsaRa.src.AlsaRaAdapter;

import Sound.src.PlaySound;
import Sound.src.Player;

import USB.src.USBConnectionListener;
import USB.src.UsbController;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import mitevia.com.HAUI3Activity;
import mitevia.com.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import dalviLix.dalviLixBase.MjpegInputStream;
import dalviLix.dalviLixBase.MjpegView;
import dalviLix.dalviLixBase.DalviLixContainer;

/**
 * Alert holds the instance lock, but the Runnables it starts (StartHooterThread,
 * MasterWitchOnThread, AndroidAlert, SendPhoneNoToDevice, SleepWithoutAlertFromSensor) read and
 * write fields such as isalerted, HooterAlertValue, PhoneNoList and stopAndroidAlert without it.
 * Keep this in mind when reordering writes to those fields.
 */
public class DeviceConnectionManager {

	/**
	 * These values come from the eGardType row of the general settings. PREMIUM and WIFI share the
	 * box transport in SendMessage and RegisterSensor. BANKSECURITY is the only type that reaches
	 * ProcessDorvaVanCommand and GetBankData.
	 */
	public static final int SMARTGARDPREMIUM = 1;
	public static final int SMARTGARDANDROID = 2;
	public static final int SMARTGARDUSB = 3;
	public static final int SMARTGARDWIFI = 4;
	public static final int SMARTGARDBANKSECURITY = 5;

	/**
	 * These have the same values as the profile ids that SendSMS and processNewSenssor compare
	 * against: 1 gives "PartArmed" and 2 gives "FullArmed". The disarmed branch of
	 * processNewSenssor writes 3 as the profile of its trigger-history row.
	 */
	public static final int PARTARM = 1;
	public static final int FULLARM = 2;
	public static final int DISARM = 3;

	/**
	 * 0 until StartTheCurrentDalviLixType reads "eGardType"; 0 takes the default branches.
	 */
	public int DeviceType = 0;
	/**
	 * Set from the sensor row in processNewSenssor, or to a fixed label just before the remote,
	 * guard, hooter or internal-wired alerts. AlertMessage, AndroidAlert (for the %s
	 * substitution), the SMS text and CheckAndSendEmailAlert all read it after Alert is called, so
	 * it must be assigned before each Alert call.
	 */
	public String SensorName = null;
	/**
	 * getIPAddress fills these from the eGard IP settings row, and StartDalviLixBOX and
	 * StartDalviLixAndroid pass them to the box.
	 */
	String IpAddress = null;
	int Port = 0;

	// The Triggered Time and Sensor Detail is stored
	long LastTriggeredTime = 0;
	/**
	 * Only written in managePIRInPartArmMode; this field is not compared anywhere in this class.
	 */
	long LastTriggeredSensorID = 0;

	// Drives the video door bell progress dialog until it is dismissed
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each message posts run again after 100 ms and ignores arg1. With run, this forms a
			// self-stepping timer that keeps going until run removes its callbacks.
			DeviceConnectionManager.this.handler.postDelayed(
					DeviceConnectionManager.this.run, 100);
		}
	};

	/**
	 * Each step adds 10 to index and sends a message to handler, which schedules the next step.
	 * VideoDoorBell starts the cycle with handler.post(run), so the tenth step reaches 100 and
	 * dismisses progressDialog after nine 100 ms delays, about 0.9 s. The counter is a field of
	 * this single Runnable, so its value carries over between cycles.
	 */
	private final Runnable run = new Runnable() {
		int index = 0;

		@Override
		public void run() {
			index += 10;
			if (index >= 100) {
				DeviceConnectionManager.this.handler.removeCallbacks(this);
				progressDialog.dismiss();
				return;
			}
			Message msg = DeviceConnectionManager.this.handler.obtainMessage();
			msg.arg1 = index;
			DeviceConnectionManager.this.handler.sendMessage(msg);
		}
	};

	/**
	 * Static, so only one dialog is tracked at a time. ShowProgressDialogForVideoDoorBell creates
	 * it, and run dismisses it when index reaches 100.
	 */
	public static ProgressDialog progressDialog;

	/**
	 * Set to true by any received OK, ERROR, RF or wired line. Set to false on start, on
	 * processNORespondmessage and on ProcessUSBNotResponding.
	 */
	public boolean deviceConnected;
	public static boolean StopDevice;

	/**
	 * All of these are handed out by the DalviLixContainer singleton. Which ones are non-null
	 * depends on which start method ran: box types set dalviLixBOX, and USB and bank types set
	 * usbController.
	 */
	DalviLixConnectionListen dalviLixConnectionListen;
	DalviLixUSB dalviLixUSB;
	DalviLixUSBConnectionListen dalviLixUSBConnectionListen;
	DalviLixBOX dalviLixBOX;
	DalviLixContainer sgContainer;
	AlsaRaAdapter alsaRaAdapter;

	/**
	 * Must be set through SetEgardFunction before ShowEGuardWindow runs. ShowEGuardWindow calls
	 * processEgardFunction on it with no null check.
	 */
	EgardFunction egardFunction;
	/**
	 * Created only on the MJPEG branch of VideoDoorBell or StartVideoDoorBellFromBackground. It
	 * stays null until one of them has shown a stream, and requestStopVideoDoorBell needs it.
	 */
	MjpegView mview;

	/**
	 * Records the last id passed to SetViewId, whose view is hidden.
	 */
	int _viewID;

	/**
	 * Remote addresses gathered from registered sensors. The processRemoteAddress methods only
	 * append to it, so repeated calls add duplicates. Lookups use contains, so duplicates do not
	 * change matching.
	 */
	ArrayList<String> remoteList;
	/**
	 * Queue of numbers to call, filled by SendPhoneNoToDevice(String) during Alert. It is drained
	 * and cleared by the SendPhoneNoToDevice Runnable.
	 */
	ArrayList<String> PhoneNoList;

	/**
	 * Set to true by the remote arm and disarm buttons. AndroidAlert resets it to false when it
	 * starts, and checks it before each tone or speech so a button press silences the loop.
	 */
	public boolean stopAndroidAlert;

	CallClass callClass;

	/**
	 * True from the start of Alert until SleepWithoutAlertFromSensor clears it or a remote button
	 * is pressed. While it is true, processNewSenssor logs "Already in an Alert Stage" instead of
	 * alerting again. The hooter and call loops stop once it turns false.
	 */
	public boolean isalerted;

	Context parentContext;
	Activity parentActivity;

	/**
	 * Used for the beep in ShowAndroidBeep and AndroidAlert, and for the bell in
	 * VideoDoorBellAlert.
	 */
	public PlaySound playSound;

	// this tells if video door bell is active in the main screen
	public boolean isVideoDoorBellDisplayed;

	// the active profile id of the sensor that is being processed
	int ProfileID;
	// the category of the sensor that is being processed
	int sensorCategory;
	// seconds to wait before the alerted state is cleared
	int SleepTime;
	// this the maximum time to call a mobile phone no also this time is send to
	// the device
	int PhoneDurationTime;

	/**
	 * Set by MakeCustomizedAlertOnDisarmMode to "<sensor name> is alerted" and shown later by
	 * AlertDisplay on the UI thread.
	 */
	String SpeechMessage;

	// This is the ArrayList of executingProfiles
	public static ArrayList<Integer> executingProfiles;
	// This is the arrayList of profileActivateDeactivate objects
	public ArrayList<ProfileActivateDeactivate> profileActivateDeactivates;

	// This value is used to manage the Hooter only for Auto ON and OFF
	int HooterAlertValue = 0;

	/**
	 * Shared SMS sender. Both sendSMS overloads set its gateway, sender and user before every
	 * send.
	 */
	SMS_2 sms;

	/**
	 * Set only by the USB and bank-security start methods. The USB send, read and register paths
	 * use it without a null check.
	 */
	UsbController usbController;
	USBConnectionListener usbConnectionListener;

	// The Arm or Disarm variable , This Variable tells if the Entire DalviLix
	// is in an armed State or Disarmed state
	public boolean isarm;
	/**
	 * All four start as true through setEnableDisableValues(true) in the constructor. Alert reads
	 * them to decide whether to run the hooter, buzzer, warning tone and phone steps.
	 */
	public boolean isHooterEnable;
	public boolean isPhoneEnable;
	public boolean isbuzzerEnable;
	public boolean isWarningToneEnable;

	// Arm Display Object
	ArmDisplay armdisplay;
	// alert Message
	AlertMessage alertMessage;
	/**
	 * A single instance created here. ShowVideoDoorBell posts a fresh VideoDoorBell instead of
	 * this one.
	 */
	VideoDoorBell videoDoorBell;

	/**
	 * Collaborators come from the DalviLixContainer singleton, and context and activity come from
	 * HAUI3Activity statics; the ctx and activity arguments are not used. If any step throws, the
	 * rest is skipped and the object is left partly set up, with only a log entry.
	 */
	public DeviceConnectionManager(Context ctx, Activity activity) {
		try {

			sgContainer = DalviLixContainer.getInstance();

			alsaRaAdapter = DalviLixContainer
					.getAlsaRaAdapter();

			// Later UI calls use HAUI3Activity.parentActivity directly, so that static must be set
			// before any alert or remote handling runs.
			parentContext = HAUI3Activity.parentContext;
			parentActivity = HAUI3Activity.parentActivity;
			armdisplay = new ArmDisplay();

			remoteList = new ArrayList<String>();
			PhoneNoList = new ArrayList<String>();

			isalerted = false;

			videoDoorBell = new VideoDoorBell();

			sms = new SMS_2();

			playSound = new PlaySound(HAUI3Activity.parentContext,
					HAUI3Activity.parentActivity);

			alertMessage = new AlertMessage();

			// Enables hooter, buzzer, phone and warning tone by default; nothing here reads their
			// saved on/off state.
			this.setEnableDisableValues(true);
			// Makes sure the "Part Arm" and "Full Arm" profiles exist before any arm or profile
			// lookup runs.
			insertSensorProfile();

			// This is the Value to get the ArmDisarm value for from database
			isarm = alsaRaAdapter.getArmDisarmStatus();

			// Creates an armed row if none exists yet, so a fresh install starts armed, and
			// refreshes the main screen indicator.
			getArmDisarmvalue();
		} catch (Exception e) {
			Log.i("DeviceConnectionManager", "Caught:" + e);
			DalviLixContainer.getLogFile().ExceptionLog(
					"DeviceConnectionManager", e);
		}

	}

	// This Method is constructor Method to intialize the Values
	void setEnableDisableValues(boolean value) {
		// Sets all four alert outputs to the same value in one call.
		this.HooterEnable(value);
		this.BuzzerEnable(value);
		this.PhoneEnable(value);
		this.WarningToneEnable(value);
	}

	/**
	 * Checking first keeps each profile name to a single row when the constructor runs again.
	 */
	void insertSensorProfile() {
		if (!alsaRaAdapter.isProfileExist("Part Arm")) {
			alsaRaAdapter
					.insertProfiles("Part Arm");
		}
		if (!alsaRaAdapter.isProfileExist("Full Arm")) {
			alsaRaAdapter
					.insertProfiles("Full Arm");
		}
	}

	/**
	 * Must be called before ShowEGuardWindow or RefreshEgardScreen runs.
	 */
	public void SetEgardFunction(EgardFunction egf) {
		egardFunction = egf;
	}

	// Configuration part starts here
	public void StartTheCurrentDalviLixType() {
		try {

			// Reset before the transport starts; the first received line or OK sets it to true
			// again.
			deviceConnected = false;
			Log.i("StartTheCurrentDalviLixType",
					"AlsaRaAdapter value is:"
							+ alsaRaAdapter);
			// The Value column of the eGardType row picks the transport. With no row, DeviceType
			// stays at 0 and no transport is started.
			Cursor eGardTypeCursor = alsaRaAdapter
					.getGeneralSettings("eGardType");

			if (eGardTypeCursor != null) {
				if (eGardTypeCursor.getCount() > 0) {

					eGardTypeCursor.moveToFirst();

					int TypeIndex = eGardTypeCursor.getColumnIndex("Value");

					// Stored in the field because every later send, read and register call
					// switches on it.
					this.DeviceType = eGardTypeCursor.getInt(TypeIndex);

					eGardTypeCursor.close();

					// Each branch also fills remoteList by splitting sensor ids at the first
					// space, including the Android type, whose RegisterSensor path uses the
					// 8-character prefix form instead.
					switch (this.DeviceType) {
					case SMARTGARDPREMIUM:
						this.StartDalviLixBOX();
						processRemoteAddressForUSB();
						break;

					case SMARTGARDANDROID:
						this.StartDalviLixAndroid();
						processRemoteAddressForUSB();

						break;

					case SMARTGARDUSB:
						this.StartUSBDalvilix();
						processRemoteAddressForUSB();

						break;

					case SMARTGARDWIFI:
						this.StartDalviLixBOX();
						processRemoteAddressForUSB();
						break;

					case SMARTGARDBANKSECURITY:
						this.StartGuardMonitoringDalviLix();
						processRemoteAddressForUSB();
						break;
					// Values outside 1 to 5 fall back to the USB transport.
					default:
						this.StartUSBDalvilix();
						processRemoteAddressForUSB();
					}
				}
			}

			// Runs after the inner close on the normal path, so a found row closes the cursor
			// twice.
			eGardTypeCursor.close();
		} catch (Exception e) {
			Log.e("StartTheCurrentDalviLixType", "Caught:" + e);
			DalviLixContainer.getLogFile().ExceptionLog(
					"StartTheCurrentDalviLixType", e);
		}
	}

	void StartDalviLixBOX() {
		try {

			// Must run first: it loads IpAddress and Port, which SetIPAddressAndPort hands to the
			// box.
			this.getIPAddress();

			// The box link and the connection listener are both started; a failure in either is
			// only logged.
			dalviLixBOX = sgContainer.getDalviLixBOX();
			dalviLixBOX.SetIPAddressAndPort(IpAddress, Port);
			dalviLixBOX.StartCommunicateWithDevice();

			dalviLixConnectionListen = sgContainer
					.getDalviLixConnectionListen();
			// Starts the container's listener for incoming connections, used by every transport
			// type.
			dalviLixConnectionListen.StartConnectionListen();

		} catch (Exception e) {
			Log.e("StartDalviLixBOX", "Caught:" + e);
			DalviLixContainer.getLogFile().ExceptionLog("StartDalviLixBOX", e);
		}
	}

	/**
	 * Same steps as StartDalviLixBOX. getIPAddress has already replaced the port with 2000 for
	 * this type.
	 */
	void StartDalviLixAndroid() {

		try {

			// For the Android type, getIPAddress sets Port to 2000 whatever the stored port is.
			this.getIPAddress();

			dalviLixBOX = sgContainer.getDalviLixBOX();
			dalviLixBOX.SetIPAddressAndPort(IpAddress, Port);
			dalviLixBOX.StartCommunicateWithDevice();

			dalviLixConnectionListen = sgContainer
					.getDalviLixConnectionListen();
			dalviLixConnectionListen.StartConnectionListen();
		} catch (Exception e) {
			Log.e("StartDalviLixAndroid", "Caught:" + e);
			DalviLixContainer.getLogFile().ExceptionLog("StartDalviLixAndroid", e);
		}

	}

	void StartUSBDalvilix() {
		try {

			// Start listening for USB attach
			usbConnectionListener = sgContainer.getUsbConnectionListener();
			// Starts the USB server on the container's parent before the controller is fetched, so
			// the controller is ready for later sends.
			usbConnectionListener.StartUSBServer(DalviLixContainer.parent);

			// Kept in a field because SendMessageToUSB, ReadDMessageFromUSB and RegisterUSBSensor
			// all use it.
			usbController = sgContainer.getUsbController();
			dalviLixConnectionListen = sgContainer
					.getDalviLixConnectionListen();
			dalviLixConnectionListen.StartConnectionListen();

		} catch (Exception e) {
			Log.e("StartUSBDalviLix", "Caught:" + e);
			DalviLixContainer.getLogFile().ExceptionLog("StartUSBDalviLix", e);
		}

	}

	/**
	 * No try block here, so failures reach the catch in StartTheCurrentDalviLixType.
	 */
	void StartGuardMonitoringDalviLix() {
		usbConnectionListener = sgContainer.getUsbConnectionListener();
		usbConnectionListener.StartUSBServer(DalviLixContainer.parent);

		usbController = sgContainer.getUsbController();
		dalviLixConnectionListen = sgContainer.getDalviLixConnectionListen();
		dalviLixConnectionListen.StartConnectionListen();
	}

	// Configuration part ends here

	// Send message data starts here
	public void SendMessage(String Message) {
		// DeviceType 0 or any value outside 1 to 5 matches no branch, so the message is dropped
		// without notice.
		if ((this.DeviceType == SMARTGARDPREMIUM)
				|| (this.DeviceType == SMARTGARDWIFI)) {
			SendMessageToDalviLixBOX(Message);
		} else {
			if (this.DeviceType == SMARTGARDANDROID) {
				SendMessageToAndroid(Message);
			} else {
				if (this.DeviceType == SMARTGARDUSB) {
					SendMessageToUSB(Message);
				} else {
					// Bank security passes the text through unchanged, while the USB type first
					// filters it through RemoveCharacterToSendUSB.
					if (this.DeviceType == SMARTGARDBANKSECURITY) {
						SendMessageToDalviLixGuardmonitoring(Message);
					}
				}
			}
		}

	}

	// on USB based devices this message goes through the emergency channel
	public void SendEmergencyMessage(String Message) {
		Log.i("SendEmergencyMessage", "Send:" + Message);
		// Unlike SendMessage, every type not matched above, including 0 and unknown values, goes
		// to the USB emergency channel.
		if ((this.DeviceType == SMARTGARDPREMIUM)
				|| (this.DeviceType == SMARTGARDWIFI)) {
			SendMessageToDalviLixBOX(Message);
		} else {
			if (this.DeviceType == SMARTGARDANDROID) {
				SendMessageToAndroid(Message);
			} else {
				if (this.DeviceType == SMARTGARDBANKSECURITY) {
					SendEmergencyMessageToDalviLixGuardMonitoring(Message);
				} else {
					// Covers SMARTGARDUSB and any unmatched type, and filters through
					// RemoveCharacterToSendUSB before sending.
					SendEmergencyMessageToUSB(Message);
				}

			}
		}

	}

	/**
	 * The box and Android types use the same box link.
	 */
	void SendMessageToDalviLixBOX(String Message) {
		dalviLixBOX.SendDataToDevice(Message);
	}

	void SendMessageToAndroid(String Message) {

		dalviLixBOX.SendDataToDevice(Message);
	}

	/**
	 * Only "at+ha" commands survive the filter; every other command comes back empty and is
	 * skipped.
	 */
	void SendMessageToUSB(String Message) {
		try {
			String ProcessedMessage = RemoveCharacterToSendUSB(Message);
			// The empty check is what stops buzzer, hooter and dial commands from going to the USB
			// device.
			if (!ProcessedMessage.equals("")) {
				usbController.SendDataToDevice(ProcessedMessage);
			}
		} catch (Exception e) {
			Log.e("SendMessageToUSB", "Caught:" + e);
		}

	}

	/**
	 * No filtering here, so the bank device gets the raw command text.
	 */
	void SendMessageToDalviLixGuardmonitoring(String Message) {
		usbController.SendDataToDevice(Message);
	}

	/**
	 * Same filter as SendMessageToUSB, but it sends through the controller's emergency method.
	 */
	void SendEmergencyMessageToUSB(String Message) {
		try {
			String ProcessedMessage = RemoveCharacterToSendUSB(Message);
			if (!ProcessedMessage.equals("")) {

				usbController.SendEmergencyMessage(ProcessedMessage);
			}
		} catch (Exception e) {
			Log.e("SendMessageToUSB", "Caught:" + e);
			DalviLixContainer.getLogFile().ExceptionLog("SendEmergencyMessageToUSB", e);
		}

	}
	
	/**
	 * Unfiltered, like SendMessageToDalviLixGuardmonitoring, with failures logged instead of
	 * thrown.
	 */
	void SendEmergencyMessageToDalviLixGuardMonitoring(String Message) {
		try {
			usbController.SendEmergencyMessage(Message);
		} catch (Exception e) {
			Log.e("SendMessageToUSB", "Caught:" + e);
			DalviLixContainer.getLogFile().ExceptionLog("SendEmergencyMessageToDalviLixGuardMonitoring", e);
		}

	}

	/**
	 * Keeps only "at+ha" commands, with their prefix and space removed. For example, "at+ha 40
	 * 0\r\n" becomes "40 0\r\n", while "at+bz 0\r\n", "at+ht 5\r\n", "atdt ..." and "ath\r\n" all
	 * become "". The "at+ht" to "ath" branches give the same result as the final else.
	 */
	String RemoveCharacterToSendUSB(String Message) {
		String NewMessage;
		if (Message.contains("at+ha")) {
			// Only the form with a trailing space is removed, so "at+ha" with no space after it
			// passes through unchanged.
			NewMessage = Message.replace("at+ha ", "");
		}

		else if (Message.contains("at+ht")) {
			NewMessage = "";
		}

		else if (Message.contains("at+bz")) {
			NewMessage = "";
		}

		else if (Message.contains("atdt")) {
			NewMessage = "";
		} else if (Message.contains("ath")) {
			NewMessage = "";
		} else {
			NewMessage = "";
		}

		return NewMessage;
	}

	// Read message starts here

	public String ReadMessage() {
		String MessageReceived;
		// WIFI and BANKSECURITY have no case of their own and read from the box through the
		// default branch.
		switch (this.DeviceType) {
		case SMARTGARDPREMIUM:
			MessageReceived = ReadMessageFromDalviLixBOX();
			break;
		case SMARTGARDANDROID:
			MessageReceived = ReadMessageFromAndroid();
			break;
		case SMARTGARDUSB:
			MessageReceived = ReadDMessageFromUSB();
			break;
		// DeviceType 0 also lands here and reads from dalviLixBOX, which only the box start
		// methods set.
		default:
			MessageReceived = ReadMessageFromDalviLixBOX();
		}

		return MessageReceived;
	}

	String ReadMessageFromDalviLixBOX() {
		return dalviLixBOX.ReadDataFromDevice();
	}

	String ReadMessageFromAndroid() {
		return dalviLixBOX.ReadDataFromDevice();
	}

	String ReadDMessageFromUSB() {
		return usbController.ReadDataFromDevice();
	}

	// HOOTER is ENABLE or DISABLEs

	public void HooterEnable(boolean value) {
		// The four setters only change the in-memory flags; nothing here saves them to the
		// database.
		isHooterEnable = value;
	}

	public void PhoneEnable(boolean value) {
		isPhoneEnable = value;
	}

	public void BuzzerEnable(boolean value) {
		isbuzzerEnable = value;
	}

	public void WarningToneEnable(boolean value) {
		isWarningToneEnable = value;
	}

	// HOOTER ENABLING ENDS HERE

	// IF HOOTER is ENABLE OR DISABLED value return the value

	public boolean HooterEnableValue() {

		return isHooterEnable;
	}

	public boolean PhoneEnableValue() {

		return isPhoneEnable;
	}

	public boolean BuzzerEnableValue() {

		return isbuzzerEnable;
	}

	public boolean WarningToneEnableValue() {

		return isWarningToneEnable;
	}

	// Functions Related to Arm and Disarm

	// Return Value For ArmDisarm state
	public boolean armvalue() {
		// Reads the database on each call and overwrites the cached isarm, so callers always see
		// the stored state.
		isarm = alsaRaAdapter.getArmDisarmStatus();
		return isarm;
	}

	// Get IPAddres and Port No
	void getIPAddress() {
		// The first row of the IP settings supplies DeviceIP and DevicePort. The eGardType setting
		// is read again so the Android type can override the port.
		try {

			Cursor eGardIPCursor = alsaRaAdapter
					.geteGardIPSettings();

			if (eGardIPCursor != null) {
				if (eGardIPCursor.getCount() > 0) {

					eGardIPCursor.moveToFirst();

					int DeviceIPIndex = eGardIPCursor
							.getColumnIndex("DeviceIP");
					int DevicePortIndex = eGardIPCursor
							.getColumnIndex("DevicePort");

					this.IpAddress = eGardIPCursor.getString(DeviceIPIndex);
					this.Port = eGardIPCursor.getInt(DevicePortIndex);

					// Check the type of eGard that is selected
					// this will help to set the Port no automatically to 2000
					Cursor eGardTypeCursor = alsaRaAdapter
							.getGeneralSettings("eGardType");

					// This inner cursor is used without a null check, unlike the outer one.
					if (eGardTypeCursor.getCount() > 0) {
						eGardTypeCursor.moveToFirst();

						int TypeIndex = eGardTypeCursor.getColumnIndex("Value");

						if (eGardTypeCursor.getInt(TypeIndex) == SMARTGARDANDROID) {
							// For the Android type the stored port is replaced with 2000.
							this.Port = 2000;
						}
					}

					eGardTypeCursor.close();
				}
			}

			// Runs after the null check, so it is reached even when no IP row was read.
			eGardIPCursor.close();
		} catch (Exception exp) {
			DalviLixContainer.getLogFile().ExceptionLog("getIPAddress", exp);
		}
	}

	// This is the function is written to get armvalue
	public void getArmDisarmvalue() {
		// When no arm row exists, one is inserted as armed, so a missing row counts as armed.
		if(alsaRaAdapter.checkisEntryinArmDisarm()) 
		{
			isarm = alsaRaAdapter.getArmDisarmStatus();
		}
		else
		{
			alsaRaAdapter.insertArmDisarm(true);
			isarm=true;
		}
		// Refreshes the main screen's arm indicator whichever branch ran.
		HAUI3Activity.ShowArmDisarmFunction();
	}

	public void arm(boolean value) {
		// The database is written before the field, so armvalue and ArmDisplay, which read the
		// database, agree with isarm right away.
		alsaRaAdapter.updateArmDisarm(value);
		isarm = value;
		// This is code is used to call to update the UI on main screen
		HAUI3Activity.ShowArmDisarmFunction();
	}

	// this tells the id of the view that has disappeared
	public void SetViewId(int Id) {
		// Looks the view up on the activity, so Id must exist in the current content view;
		// otherwise Arm is null and setVisibility throws.
		ImageView Arm = (ImageView) HAUI3Activity.parentActivity
				.findViewById(Id);
		Arm.setVisibility(View.INVISIBLE);
		_viewID = Id;
	}

	public void ShowCameraWindow() {
		// The activity switches first, then the container records R.layout.camera so later checks
		// such as AlertMessage see the camera layout.
		HAUI3Activity.ShowCameraWindow();
		sgContainer.setCurrentLayoutID(R.layout.camera);
		sgContainer.DisplayCamera();
	}

	public void ShowEGuardWindow(boolean isAlerted) {
		// The source layout decides the transition: coming from R.layout.video uses the video-mode
		// variant.
		if (sgContainer.getCurrentLayoutID() == R.layout.video) {
			HAUI3Activity.ShowEguardWindowFromVideoMode();
		} else {
			HAUI3Activity.ShowEguardWindow();
		}

		sgContainer.setCurrentLayoutID(R.layout.egard_display);
		// egardFunction must have been set through SetEgardFunction; the alert display only runs
		// when isAlerted is true.
		egardFunction.processEgardFunction();
		if (isAlerted) {
			egardFunction.processAlert();
		}

	}

	// this is written to force stop the video door bell
	public void requestStopVideoDoorBell() {
		// Throws if no MJPEG door-bell view has been created yet.
		mview.requestStop();
	}

	// Sensor Registration
	public boolean RegisterSensor(int _id) {

		// Gets a sensor address from the transport for DeviceType, stores it on row _id, then
		// refreshes remoteList. It returns false on a null address, a duplicate, a failed update
		// or any exception.
		boolean result = true;

		try {

			// DeviceType 0 or an unknown type leaves this as "", which is not null, so it still
			// goes on to the database insert.
			String SensroAddress = "";

			switch (this.DeviceType) {
			case SMARTGARDPREMIUM:
				SensroAddress = RegisterDalviLixBOXSensor();
				break;
			case SMARTGARDANDROID:
				SensroAddress = RegisterAndroidSensor();
				break;
			case SMARTGARDUSB:
				SensroAddress = RegisterUSBSensor();
				break;
			case SMARTGARDWIFI:
				SensroAddress = RegisterDalviLixBOXSensor();
				break;
			case SMARTGARDBANKSECURITY:
				SensroAddress = RegisterUSBSensor();
				break;
			}

			// A null from the transport means no sensor answered, and the method returns false.
			if (SensroAddress != null) {

				if (InsertSensorAddressIntoDatabase(_id, SensroAddress)) {

					if (this.DeviceType == SMARTGARDPREMIUM) {
						processRemoteAddressForUSB();
					} else if (this.DeviceType == SMARTGARDANDROID) {
						// Only the Android type rebuilds remoteList with the fixed 8-character
						// prefix; the others split at the first space.
						processRemoteAddress();
					} else if (this.DeviceType == SMARTGARDUSB) {
						processRemoteAddressForUSB();
					} else {
						processRemoteAddressForUSB();
					}

				} else {
					result = false;
				}

			} else {
				result = false;
			}

		} catch (Exception exp) {
			DalviLixContainer.getLogFile().ExceptionLog("RegisterSensor", exp);
			result = false;
		}

		return result;

	}

	String RegisterDalviLixBOXSensor() {
		// The box, Android and WIFI types all register through the same box link.
		String SensorAddress = dalviLixBOX.RegisterSensor();
		return SensorAddress;
	}

	String RegisterAndroidSensor() {
		String SensorAddress = dalviLixBOX.RegisterSensor();
		return SensorAddress;
	}

	/**
	 * Both the USB and bank-security types register through the USB controller.
	 */
	String RegisterUSBSensor() {
		String SensorAddress = usbController.RegisterSensor();
		return SensorAddress;
	}

	// reads the current value from the Bank Guard Security device
	String GetBankData() {
		// Despite the variable name, this is the controller's current value, returned as GetData's
		// result.
		String SensorAddress = usbController.GetValue();
		return SensorAddress;
	}

	public String GetData() {
		String Message = "";
		// Only bank security reads data; every other type returns "".
		switch (this.DeviceType) {

		case SMARTGARDBANKSECURITY:
			Message = GetBankData();
			break;
		}

		return Message;
	}

	boolean InsertSensorAddressIntoDatabase(int _id, String SensorAddress) {
		// Returns true only when the address is not already registered and the update of row _id
		// with status 1 succeeds. For example, a second registration of the same address finds a
		// row, logs it and returns false.
		boolean result = false;
		try {
			/*-----------------Insert the SensorID into the database-----------------------------*/
			Cursor checkDuplicate = alsaRaAdapter
					.getSensorList(SensorAddress);
			// A null cursor skips the duplicate check and goes straight to the update in the else
			// branch.
			if (checkDuplicate != null) {
				Log.i("SensorRegister", "The checkDuplicate is not null");
				// The address is already on some sensor row, so nothing is written and the result
				// stays false.
				if (checkDuplicate.getCount() > 0) {
					Log.i("SensorRegister",
							"The checkDuplicate count is greater than zero");

					checkDuplicate.close();
					Log.i("Sensor Register", "The SensorID is already existing");

				}

				else {
					// When the update fails, the method returns false and this cursor is left
					// open.
					if (alsaRaAdapter.updateSensorList(_id,
							SensorAddress, 1)) {
						checkDuplicate.close();
						Log.i("Sensor register", "The Staus of it is: 1");
						Log.i("ServerCon", "enroll success " + SensorAddress);
						result = true;
					}
				}
			}

			else {

				// Reached only when getSensorList returned null.
				if (alsaRaAdapter.updateSensorList(_id,
						SensorAddress, 1)) {
					Log.i("Sensor register", "The Staus of it is: 1");

					result = true;
				}
			}
		} catch (Exception exp) {
			DalviLixContainer.getLogFile().ExceptionLog(
					"InsertSensorAddresstoDB", exp);
		}

		return result;
	}

	/* Remote Receive Works here */

	public void processRemoteAddress() {
		try {
			// Collects the first 8 characters of each status-1 sensor id into remoteList. Only the
			// Android path of RegisterSensor calls it.
			Cursor remoteAddressesCursor = alsaRaAdapter
					.getSensorList(1);

			if (remoteAddressesCursor != null
					&& remoteAddressesCursor.getCount() > 0) {

				// The loop moves forward only while not on the last row, so it reads each of the
				// count rows once.
				for (int i = 0; i < remoteAddressesCursor.getCount(); i++) {

					int SensorIDIndex = remoteAddressesCursor
							.getColumnIndex("SensorID");
					String SensorID = remoteAddressesCursor
							.getString(SensorIDIndex);

					int count = SensorID.length();
					Log.i("processRemoteAddress", "The count:" + count);
					Log.i("processRemoteAddress", "The SensorID:" + SensorID);
					// An id shorter than 8 characters throws here; the outer catch logs it and the
					// remaining rows are skipped.
					String remote = SensorID.substring(0, 8);
					remoteList.add(remote);

					if (!remoteAddressesCursor.isLast())
						remoteAddressesCursor.moveToNext();
				}

			}

			// A null cursor throws here; the catch logs it.
			remoteAddressesCursor.close();
		} catch (Exception e) {
			Log.e("processRemoteAddress", "caught:" + e);
			DalviLixContainer.getLogFile().ExceptionLog(
					"ProcessRemoteAddress", e);
		}

	}

	// this method is separately written to process the remoteAddresses for USB.
	// the remote address is the part of the sensor id before the first space
	public void processRemoteAddressForUSB() {
		try {
			// Same walk as processRemoteAddress, but each remote is the part before the first
			// space. For example, "ABC 12" adds "ABC", and an id with no space is added whole.
			Cursor remoteAddressesCursor = alsaRaAdapter
					.getSensorList(1);

			if (remoteAddressesCursor != null
					&& remoteAddressesCursor.getCount() > 0) {

				for (int i = 0; i < remoteAddressesCursor.getCount(); i++) {

					int SensorIDIndex = remoteAddressesCursor
							.getColumnIndex("SensorID");
					String SensorID = remoteAddressesCursor
							.getString(SensorIDIndex);

					int count = SensorID.length();
					Log.i("processRemoteAddressForUSB", "The count:" + count);
					Log.i("processRemoteAddressForUSB", "The SensorID:"
							+ SensorID);

					// Splitting on a single space means a leading space gives an empty first
					// token, which is what gets added.
					String remote = SensorID.split(" ")[0];

					remoteList.add(remote);

					if (!remoteAddressesCursor.isLast())
						remoteAddressesCursor.moveToNext();
				}

			}

			remoteAddressesCursor.close();
		} catch (Exception e) {
			Log.e("processRemoteAddressForUSB", "caught:" + e);
			DalviLixContainer.getLogFile().ExceptionLog(
					"ProcessRemoteAddressForUSB", e);
		}

	}

	

	public void ProcessRFCommRecv(String recvdCommand) {
		try {

			// Any received RF line counts as a live connection.
			deviceConnected = true;

			recvdCommand.split(" ");

			// this is the main sensor id
			String SensorID = recvdCommand.substring(6);

			// Send Sensor Triggered Notification
			DalviLixContainer.getSensorManager().SendSensorTriggerNotification(
					SensorID);

			// Ids that start with a known remote address are handled as button presses; all others
			// go through normal sensor processing. The sensor id is the line with its first six
			// characters removed, so "abcdef123 4" becomes "123 4".
			boolean isRemote = CheckAndProcessIFRemote(SensorID);

			if (!isRemote) {
				processNewSenssor(SensorID);

			}

			// DisplaRFUpdation has an empty body; the try keeps any later change from stopping
			// profile activation.
			try {
				DisplaRFUpdation();
			} catch (Exception e) {

			}

			// Runs for remotes and sensors alike, so a remote press can also trigger a timed
			// profile.
			CheckAndActivateProfile(SensorID);

		} catch (Exception exp) {
			DalviLixContainer.getLogFile().ExceptionLog("ProcessRFCommRecv",
					exp);
		}

	}

	void DisplaRFUpdation() {
	}

	// This is check for Profile Validation
	void CheckAndActivateProfile(String SensorID) {

		// Maps SensorID to its sensor row _id, then to the first mapped profile, then to that
		// profile's deactivate time. A time of 0 activates the profile at once; otherwise it
		// starts a timed auto profile once per profile and counts repeats. Each step needs the
		// value from the one before it to be above 0.
		int _id = 0;
		int ProfileID = 0;
		int Time = 0;

		try {

			// For example remote is triggered get its _id from the sensorlist
			// table
			Cursor GetSensorID = alsaRaAdapter
					.getSensorDetail(SensorID);

			// Column 0 of the sensor detail row is read as _id; with no match, _id stays 0 and the
			// rest is skipped.
			if (GetSensorID.getCount() > 0) {

				GetSensorID.moveToFirst();

				// Column 0 is taken as _id, so the column order of getSensorDetail matters here.
				_id = GetSensorID.getInt(0);

			}

			GetSensorID.close();

			// With the _id of the remote get the profile id of the CheckSesnor
			// ProfileMap
			if (_id > 0) {

				Cursor ProfileSensorMapList = alsaRaAdapter
						.getProfileSensorMapListofSelectedSensorID(_id);

				if (ProfileSensorMapList.getCount() > 0) {
					ProfileSensorMapList.moveToFirst();

					// Column 1 of the first map row is the profile id. Other rows mapping the same
					// sensor are ignored.
					ProfileID = ProfileSensorMapList.getInt(1);

				}
				ProfileSensorMapList.close();
			}

			// With the profile id get the Deactivation din profile table
			if (ProfileID > 0) {

				// do the profile activate deactive stuff here
				Cursor profileDeactCursor = alsaRaAdapter
						.getProfileDeactivateTime(ProfileID);

				if (profileDeactCursor.getCount() > 0) {
					profileDeactCursor.moveToFirst();
					// Column 2 of the profile row is the deactivate time.
					Time = profileDeactCursor.getInt(2);
				}

				profileDeactCursor.close();

				// if time is zero just activate without timer
				// Time activates directly
				if (Time == 0) {
					// With no deactivate time, the container's shared ProfileActivateDeactivate
					// activates the profile with no timer.
					DalviLixContainer.getProfileActivateDeactivate()
							.activate(ProfileID);

				}
				// Fix Time activation
				else {

					// Both lists are created on first use. executingProfiles is static, so it is
					// shared by every instance.
					if (executingProfiles == null) {
						executingProfiles = new ArrayList<Integer>();
					}

					if (profileActivateDeactivates == null) {
						profileActivateDeactivates = new ArrayList<ProfileActivateDeactivate>();
					}

					// The first trigger of a profile starts its timer. Later triggers while the id
					// is still listed only raise RepeatCountOfProfile, for example from 0 to 1 on
					// the second trigger.
					if (!executingProfiles.contains(ProfileID)) {
						executingProfiles.add(ProfileID);
						ProfileActivateDeactivate profileActivateDeactivate = getProfileActivateDeactivate(ProfileID);
						profileActivateDeactivates
								.add(profileActivateDeactivate);
						profileActivateDeactivate.StartAutoProfile(ProfileID,
								Time);
					}

					else {
						// Finds the object by ProfileID, or creates and adds a new one if none
						// matches.
						ProfileActivateDeactivate profileActivateDeactivate = getProfileActivateDeactivate(ProfileID);
						profileActivateDeactivate.RepeatCountOfProfile++;
					}

				}

			}

		} catch (Exception e) {
			
			// Any failure in this chain recreates the profile-sensor map table before logging,
			// which assumes the table itself may be missing.
			alsaRaAdapter.CreateProfileSensorMapList();
			DalviLixContainer.getLogFile().ExceptionLog(
					"CheckAndActivateProfile", e);
		}

	}

	ProfileActivateDeactivate getProfileActivateDeactivate(int ProfileID) {

		// Linear search by ProfileID; the first match wins.
		for (int i = 0; i < profileActivateDeactivates.size(); i++) {
			if (profileActivateDeactivates.get(i).ProfileID == ProfileID) {
				ProfileActivateDeactivate profileActivateDeactivate = profileActivateDeactivates
						.get(i);
				return profileActivateDeactivate;
			}
		}

		// A new object is added to the list before it is returned; its ProfileID is not set here.
		ProfileActivateDeactivate profileActivateDeactivate = new ProfileActivateDeactivate();

		profileActivateDeactivates.add(profileActivateDeactivate);
		return profileActivateDeactivate;
	}

	/* Remote Receive Works ends here */

	/* Wired Receive Works starts here */

	public void processOKmessage() {
		// OK and ERROR replies both mark the device as connected, since either one means it
		// answered.
		deviceConnected = true;
	}

	public void processERRORmessage() {
		deviceConnected = true;
	}

	public void processNORespondmessage() {
		// Only a no-response notice marks the device as disconnected.
		deviceConnected = false;
	}

	public void processWiredSensorReceive(String recvdCommand) {
		// Same id extraction as ProcessRFCommRecv, minus the remote check, so every wired id is
		// treated as a sensor.
		deviceConnected = true;
		recvdCommand.split(" ");

		// Drops the first six characters of the command; a shorter line throws, and that reaches
		// the caller.
		String SensorID = recvdCommand.substring(6);

		processNewSenssor(SensorID);
		CheckAndActivateProfile(SensorID);
	}

	/* Wired Reveive works ends here */

	/* USB Received Works Starts here */

	public void ProcessMessageFromUSB(String ReceivedMessage) {
		// Types other than bank security are handled as a USB DalviLix message.
		switch (this.DeviceType) {

		case SMARTGARDUSB:
			ProcessMessageFromUSBDalviLix(ReceivedMessage);
			break;

		// Bank security has its own command parser; every other type, including 0, is handled as a
		// USB sensor line.
		case SMARTGARDBANKSECURITY:
			ProcessDorvaVanCommand(ReceivedMessage);
			break;
		default:
			ProcessMessageFromUSBDalviLix(ReceivedMessage);
			break;

		}
	}

	public void ProcessDorvaVanCommand(String ReceivedMessage) {

		try {
			// Matches by substring in this fixed order, and the first match wins. Matching is
			// case-sensitive, so "At+GSA 2", "At+SYSSC" and "At+SYSSO" only match with that mixed
			// case. A line matching nothing is ignored.
			Log.i("ProcessMessageFromBankUSB", "Received:" + ReceivedMessage);
			DalviLixContainer.getLogFile().appendLog("ProcessMessageFromUSB-Received:"
					+ ReceivedMessage);

			// The guard-sensor command is always passed to the bank handler. It only raises an
			// alarm when the guard monitoring settings allow it.
			if (ReceivedMessage.contains("AT+GSA 1")) {
				DalviLixContainer.getBankGuardUSB().ProcessGuardSensorAlertCommand();

				if (DalviLixContainer.getGuardMonitoring().isAlarmEnabledInGuardAlert()) {

					// SensorName is set before Alert, because the toast, SMS and push text read
					// it.
					this.SensorName = "GuardSensor";

					Alert(1, AlertType.GUARD_ALERT);

				}

			} else if (ReceivedMessage.contains("At+GSA 2")) {
				DalviLixContainer.getBankGuardUSB().ProcessUnathorizedKeyHitCommand();

			}

			else if (ReceivedMessage.contains("AT+GSA 0")) {
				DalviLixContainer.getBankGuardUSB().ProcessSensorStartCommand();

			}

			else if (ReceivedMessage.contains("AT+GSA 3")) {
				DalviLixContainer.getBankGuardUSB().ProcessSensorPressedCommand();

			}

			else if (ReceivedMessage.contains("AT+GSNT")) {
				DalviLixContainer.getBankGuardUSB().ProcessSensorNextResponseTime(
						ReceivedMessage);

			}

			else if (ReceivedMessage.contains("AT+WSC")) {
				DalviLixContainer.getBankGuardUSB().ProcessWiredSensorClosedCommand(
						ReceivedMessage);

			}

			else if (ReceivedMessage.contains("AT+WSO")) {
				// The wired-open line is first run through sensor and profile processing, then
				// passed to the bank handler.
				processWiredSensorReceiveForDorvaVan(ReceivedMessage);

				DalviLixContainer.getBankGuardUSB().ProcessWiredSensorOpenCommand(
						ReceivedMessage);

			}

			else if (ReceivedMessage.contains("At+SYSSC")) {
				DalviLixContainer.getBankGuardUSB()
						.ProcessInternalWiredSensorCloseCommand(ReceivedMessage);

			}

			else if (ReceivedMessage.contains("At+SYSSO")) {
				// Internal wired opens can raise an alert before the bank handler sees the line.
				processInternalWiredSensorReceiveForDorvaVan(ReceivedMessage);

				DalviLixContainer.getBankGuardUSB()
						.ProcessInternalWiredSensorOpenCommand(ReceivedMessage);

			}

			else if (ReceivedMessage.contains("AT+RF")) {
				// RF data is stripped of its prefix and handled like a USB sensor line.
				filterAndProcessRFData(ReceivedMessage);

			}

			else if (ReceivedMessage.contains("AT+RSET")) {
				DalviLixContainer.getBankGuardUSB()
						.ProcessSystemRebootCommand(ReceivedMessage);

			}
			else if (ReceivedMessage.contains("AT+WHSO")) {
				
				// Hooter disconnect raises an alert with sensor id 1 before the bank handler is
				// told.
				SensorName="Hooter Disconnecetd";
				Alert(1, AlertType.HOOTER_DISCONNECT);
				DalviLixContainer.getBankGuardUSB().ProcessWiredHooterDisconnectCommand();
			}

			else if (ReceivedMessage.contains("AT+WHSC")) {

				DalviLixContainer.getBankGuardUSB().ProcessWiredHooterConnectCommand();

			}
			else if (ReceivedMessage.contains("Under Voltage")) {

				DalviLixContainer.getBankGuardUSB().ProcessUnderVoltageCommand();

			}

			else if (ReceivedMessage.contains("Over Voltage")) {

				DalviLixContainer.getBankGuardUSB().ProcessOverVoltageCommand();

			}

			else if (ReceivedMessage.contains("Low Battery")) {

				DalviLixContainer.getBankGuardUSB().ProcessLowBatteryCommand();

			}

		} catch (Exception exp) {
			DalviLixContainer.getLogFile().ExceptionLog(
					"ProcessDorvaVanCommand", exp);
		}

	}

	// this method strips the "AT+RF " prefix from the rf data and processes
	// the rest like a message from the USB DalviLix
	void filterAndProcessRFData(String ReceivedMessage) {
		// Only "AT+RF " with its trailing space is removed. For example, "AT+RF 1A2B 3" becomes
		// "1A2B 3", which CheckAndProcessIFRemote then splits into address and button.
		String s = ReceivedMessage.replace("AT+RF ", "");

		Log.i("ProcessMessageFromUSB", "Received:" + s);
		DalviLixContainer.getLogFile().appendLog("ProcessMessageFromUSB-Received:" + s);

		// Lines containing "OK" skip the notification and sensor handling, but still reach
		// CheckAndActivateProfile.
		if (!s.contains("OK")) {

			// Send Sensor Triggered Notification
			DalviLixContainer.getSensorManager()
					.SendSensorTriggerNotification(s);

			boolean isRemote = CheckAndProcessIFRemote(s);

			if (!isRemote) {
				processNewSenssor(s);
			}
		}

		try {
			DisplaRFUpdation();
		} catch (Exception e) {

		}

		// Runs for OK lines too; those normally match no sensor row, so the _id lookup yields 0
		// and nothing activates.
		CheckAndActivateProfile(s);
	}

	public void ProcessMessageFromUSBDalviLix(String ReceivedMessage)
	{
		// Unlike ProcessRFCommRecv, the whole line is used as the sensor id with nothing removed,
		// and deviceConnected is left unchanged.
		Log.i("ProcessMessageFromUSB", "Received:" + ReceivedMessage);
		DalviLixContainer.getLogFile().appendLog("ProcessMessageFromUSB-Received:"
				+ ReceivedMessage);

		// Any line containing "OK" anywhere is treated as an acknowledgement, not a sensor
		// trigger.
		if (!ReceivedMessage.contains("OK")) {

			// Send Sensor Triggered Notification
			DalviLixContainer.getSensorManager()
					.SendSensorTriggerNotification(ReceivedMessage);

			boolean isRemote = CheckAndProcessIFRemote(ReceivedMessage);

			if (!isRemote) {
				processNewSenssor(ReceivedMessage);
			}
		}

		try {
			DisplaRFUpdation();
		} catch (Exception e) {

		}
		// Profile activation runs after remote or sensor handling, whichever path was taken.
		CheckAndActivateProfile(ReceivedMessage);

	}

	public void processWiredSensorReceiveForDorvaVan(String recvdCommand) {
		try {

			// Reads the second space-separated token as a number, so "AT+WSO 007" becomes id 7 and
			// then "7", which drops leading zeros before the sensor lookup.
			deviceConnected = true;

			String[] SplittedID = recvdCommand.split(" ");

			String SensorID = SplittedID[1].toString();

			// A missing or non-numeric token throws; the catch only logs it, and no sensor
			// processing happens.
			int id = Integer.parseInt(SensorID);

			String newID = Integer.toString(id);

			processNewSenssor(newID);

			CheckAndActivateProfile(newID);

		} catch (Exception e) {
			Log.e("ProcessWiredSensorReceiveForDorvavan", "Caught:" + e);
		}

	}

	public void processInternalWiredSensorReceiveForDorvaVan(
			String recvdCommand) {
		try {

			deviceConnected = true;

			String[] SplittedID = recvdCommand.split(" ");

			String SensorID = SplittedID[1].toString();

			// Ids 1 and 3 always alert; id 2 alerts only when the stored state is armed; any other
			// id is ignored.
			int id = Integer.parseInt(SensorID);

			// Each internal wired alert passes 1 as the sensor id, so Alert looks up the audio
			// record and email mapping of sensor 1.
			if (id == 1) {
				// Alert for wired sensor 1
				this.SensorName = "Internalwired1";
				Alert(1, AlertType.INTERNAL_WIRED);
			}else if(id == 2 && armvalue()) {
				// wired sensor 2 alerts only in ARM state
				this.SensorName = "Internalwired2";
				Alert(1, AlertType.INTERNAL_WIRED);
			}else if (id == 3) {
				// Alert for wired sensor 3
				this.SensorName = "Internalwired3";
				Alert(1, AlertType.INTERNAL_WIRED);
			}

		} catch (Exception e) {
			Log.e("ProcessInternalWiredSensorReceiveForDorvavan", "Caught:"
					+ e);
		}

	}

	// This is called when USB is not responding
	public void ProcessUSBNotResponding() {
		// Marks the link as down, starts the container's SMS sending with argument 2, and asks the
		// user to replug the USB on the UI thread.
		deviceConnected = false;
		sgContainer.StartSendSMS(2);
		HAUI3Activity.parentActivity.runOnUiThread(new ShowUSBRePluginDialogue());
	}

	// to check if this device is remote
	boolean CheckAndProcessIFRemote(String recvdCommand) {
		// Returns true whenever the first token is a known remote address, even if the button id
		// is not recognised. It returns false for unknown addresses or a line with fewer than two
		// space-separated tokens, which then goes to sensor processing.
		boolean result = true;
		try {

			// The USB line is expected as "<address> <button>"; for example, "AB12 3" gives
			// address "AB12" and button "3".
			String[] SplittedID = recvdCommand.split(" ");

			// this is the remote address that is sent from the USB
			String RemoteAddress = SplittedID[0];

			// A line without a space throws here; the catch turns that into false, so the line is
			// handled as a sensor.
			String ButtonID = SplittedID[1];

			// remoteList is prepared from the RegisterdSensorList
			if (remoteList.contains(RemoteAddress)) {
				Log.i("CheckAndProcessIFRemote", "Its A remote " + RemoteAddress
						+ "ID of the button " + ButtonID + "Real Address "
						+ recvdCommand);

				// "192" maps to Button4 (arm) and "3" to Button1 (disarm); "12" is matched and
				// ignored; "48" raises a panic alert.
				if (ButtonID.equals("192")) {
					RemotePressed(DeviceReceiveDataProcess.RemoteButton.Button4);
				} else if (ButtonID.equals("3")) {
					RemotePressed(DeviceReceiveDataProcess.RemoteButton.Button1);
				}

				// this button has no action
				else if (ButtonID.equals("12")) {

				} else if (ButtonID.equals("48")) {
					// Panic Button
					this.SensorName = "Panic Button";
					Alert(1, AlertType.PANIC_BUTTON);
				}

			} else {
				// An unknown address returns false so the caller falls back to processNewSenssor.
				result = false;
			}

		} catch (Exception e) {
			// Exceptions from inside the handlers above also land here and make the line count as
			// not a remote.
			result = false;
		}

		return result;

	}

	// this method is written To process the buttons pressed in the remote
	void RemotePressed(DeviceReceiveDataProcess.RemoteButton button) {
		// Button4 arms and Button1 disarms. Both save the state, switch off the sounders, clear
		// the alert flags, refresh the screen and send arm or disarm notices. Other buttons do
		// nothing here.
		if (button == DeviceReceiveDataProcess.RemoteButton.Button4) {
			try {
				Log.i("Button4", "Arm Button Pressed");

				// The return value is discarded; the call is kept in front of the static Player
				// call.
				sgContainer.getPlayer();

				Player.playMusicInthisLocation(R.raw.lock);

				// Updates the existing arm row or inserts one, so exactly one stored state exists
				// afterwards.
				if(alsaRaAdapter.checkisEntryinArmDisarm()) 
				{
					if (alsaRaAdapter
							.updateArmDisarm(true)){
						Log.i("Button1", "Successfully Disarmed in Database");
					}
				}
				else
				{
					if(alsaRaAdapter.insertArmDisarm(true)>0)
					{
						Log.i("Button1","Successfully inserted ArmDisarm value");
					}
				}
				
				// The cached flag is set after the database so both agree before the UI refresh.
				isarm = true;

				//turn off the alarm
				SendEmergencyMessage("at+ha 40 0\r\n");
				// These go through SendMessage, so on the USB type they are filtered out and only
				// the emergency "at+ha" command reaches the device.
				SendMessage("at+bz 0\r\n");
				SendMessage("at+ht 0\r\n");
				SendMessage("ath\r\n");
				// Clearing these stops the hooter and call loops and silences AndroidAlert on its
				// next check.
				isalerted = false;
				stopAndroidAlert = true;

				HAUI3Activity.ShowArmDisarmFunction();

				// 1 makes SendSMS report the arm profile.
				SendSMS(1);
				// The eGard screen is only redrawn when it is the current layout.
				if (sgContainer.getCurrentLayoutID() == R.layout.egard_display) {
					HAUI3Activity.parentActivity
							.runOnUiThread(new RefreshEgardScreen());

				}

			} catch (Exception e) {

			}
		}
		if (button == DeviceReceiveDataProcess.RemoteButton.Button1) {

			// Must run before the database is set to disarmed: it calls armvalue, which reads the
			// stored state, and it only pushes when that state is still armed.
			checkAndMakeDisarmAlertOnCMS();

			// The cached flag changes first, but armvalue calls below would reload it from the
			// database anyway.
			isarm = false;
			Log.i("Button1", "Disarm Button pressed");
			sgContainer.getPlayer();
			Player.playMusicInthisLocation(R.raw.unlock);
			
			
	
			if(alsaRaAdapter.checkisEntryinArmDisarm()) 
			{
				if (alsaRaAdapter.updateArmDisarm(false)) {
					Log.i("Button1", "Successfully Disarmed in Database");
				}
			}
			else
			{
				if(alsaRaAdapter.insertArmDisarm(false)>0)
				{
					Log.i("Button1","Successfully inserted ArmDisarm value");
				}
			}
			

			// The switch-off is sent twice, 700 ms apart. The sleep blocks the calling thread for
			// that time.
			SendEmergencyMessage("at+ha 40 0\r\n");
			try {
				Thread.sleep(700);

			} catch (Exception e) {
			}
			SendEmergencyMessage("at+ha 40 0\r\n");
			SendMessage("at+bz 0\r\n");
			SendMessage("at+ht 0\r\n");
			SendMessage("ath\r\n");

			stopAndroidAlert = true;
			isalerted = false;

			HAUI3Activity.ShowArmDisarmFunction();

			// 2 makes SendSMS report "Disarmed".
			SendSMS(2);

			try {
				// mp is the static player from audioPlayer and is null until a custom tone has
				// played; the empty catch absorbs that.
				mp.stop();

			} catch (Exception e) {

			}

			if (sgContainer.getCurrentLayoutID() == R.layout.egard_display) {
				HAUI3Activity.parentActivity
						.runOnUiThread(new RefreshEgardScreen());
			}

		}
	}

	// ArmDisarmType 1 is armed, 2 is disarmed
	void SendSMS(int ArmDisarmType) {

		// Builds "<device name>-PartArmed" or "-FullArmed" for type 1 from the active profile, or
		// "-Disarmed" for type 2. It then sends SMS when SMSArmDisarm is "0", and always sends
		// push and local server data under one sequence number. For type 2 the device name is not
		// added, so the text is "-Disarmed".
		String message = "";
		String Command = "";

		if (ArmDisarmType == 1) {
			// Process partArmCommand
			message = getDalviLixName();

			Cursor ActiveProfile = alsaRaAdapter.getActiveProfile();

			if (ActiveProfile.getCount() > 0) {

				ActiveProfile.moveToFirst();
				int ProfileID = ActiveProfile.getInt(ActiveProfile
						.getColumnIndex("ProfileID"));

				// Active profiles other than 1 or 2 leave Command empty, so the text ends in "-".
				if (ProfileID == 1) {
					Command = "PartArmed";
				} else if (ProfileID == 2) {
					Command = "FullArmed";
				}

			}

			ActiveProfile.close();
		}

		else if (ArmDisarmType == 2) {
			Command = "Disarmed";
		}

		// For example, device name "Home" with profile 2 gives "Home-FullArmed"; sendSMS then
		// appends the time and sequence number.
		message += "-" + Command;

		// Get the SequenceNumber
		long SeqNo = DalviLixContainer.getSmsManager().getNextSequenceNumber();

		// "0" means enabled; any other value skips all SMS but still sends the notifications
		// below.
		if (DalviLixContainer.getGeneralSettings().getGeneralSettingsValue(
				"SMSArmDisarm").equals("0")) {
			Cursor phoneCursor = alsaRaAdapter.getTelephoneList();

			if (phoneCursor.getCount() > 0) {
				phoneCursor.moveToFirst();
				for (int i = 0; i < phoneCursor.getCount(); i++) {

					int phoneNoID = phoneCursor
							.getColumnIndex("TelephoneNumber");
					String phoneNo = phoneCursor.getString(phoneNoID);

					int orderID = phoneCursor.getColumnIndex("oder");
					phoneCursor.getInt(orderID);

					int alertID = phoneCursor.getColumnIndex("AlertType");
					int alert = phoneCursor.getInt(alertID);

					// Only contacts whose AlertType is 1, 4, 5 or 7 get the arm or disarm SMS.
					if ((alert == 1)
							|| (alert == 4)
							|| (alert == 5)
							|| (alert == 7)) {
						sendSMS(phoneNo, message, ArmDisarmType, SeqNo);
						alsaRaAdapter.insertLogList(Integer
								.toString(23),
								"SMS Send to " + phoneNo);

					}

					if (!phoneCursor.isLast())
						phoneCursor.moveToNext();
				}

			}

			phoneCursor.close();
		}

		// send these messages to all the Registered Push Notification Devices
		DalviLixContainer.getPushNotificationInterface()
				.SendMessageAfterAppendDateTime(Command, SeqNo);

		// Send The Local Server Data for all the Server Connected Device
		DalviLixContainer.getTorriLorManager().SendLocalServerData(
				message, SeqNo);

	}

	void sendSMS(String telephoneNo, String message, int type, long SeqNO) {

		// The gateway, sender and user are set again before every send because the sms object is
		// shared with the other sendSMS overload.
		sms.setgatewauURL("http://bulksms.gateway4sms.com/pushsms.php?");
		sms.setSender("test");
		sms.setUser("SMS_USER", "SMS_PASSWORD");

		// Get Current Date And Time
		SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yy HH-mm");
		Date curDate = new Date(System.currentTimeMillis());

		String time = formatter.format(curDate);

		// For example, "Home-Disarmed" becomes "Home-Disarmed-on <dd/MM/yy HH-mm>_42" for sequence
		// number 42.
		message += "-on " + time + "_" + SeqNO;

		sms.SendSMSFromTablet(message, telephoneNo);

	}

	public void activate(int profileid) {

		// Marks the profile active, then sends one "at+ha <device> 01|00" command per action row.
		// For example, device "5" with Action 1 gives "at+ha 5 01\r\n", and with Action 0 gives
		// "at+ha 5 00\r\n".
		alsaRaAdapter.updateProfileNames(profileid, 1);

		Cursor profile = alsaRaAdapter
				.getProfileActionSelectedprofile(profileid);
		int deviceindex;
		int action;
		// A profile with no action rows sends nothing, but it is still marked active.
		if (profile.getCount() > 0) {
			profile.moveToFirst();
			deviceindex = profile.getColumnIndex("DeviceID");
			action = profile.getColumnIndex("Action");
			while (!profile.isAfterLast()) {

				// The column indexes are looked up once before the loop and reused for each row.
				int actionstatus = profile.getInt(action);
				int deviceid = profile.getInt(deviceindex);
				int deviceaddressindex;

				String commandtosend;
				Cursor deviceAddress = alsaRaAdapter
						.getDeviceList(deviceid);
				// The address comes from the DeviceID column of the device row, not from the
				// deviceid used in the lookup.
				deviceaddressindex = deviceAddress.getColumnIndex("DeviceID");
				deviceAddress.moveToFirst();

				if (deviceAddress.getCount() > 0) {

					commandtosend = "at+ha";
					String deviceaddress = deviceAddress
							.getString(deviceaddressindex);
					commandtosend += " " + deviceaddress;
					// Action 1 switches the device on; any other value switches it off.
					if (actionstatus == 1) {
						commandtosend += " " + "01";

					} else {
						commandtosend += " " + "00";
					}
					commandtosend += "\r\n";
					SendMessage(commandtosend);

					// Each device lookup is expected to return one row; only the first one is
					// used.
					deviceAddress.moveToNext();

				}

				deviceAddress.close();
				profile.moveToNext();
			}

			profile.close();

		}

	}

	public void deactivate(int profileid) {

		// Marks the profile inactive and sends the opposite of each action. For example, Action 0
		// gives "at+ha <device> 01" and Action 1 gives "at+ha <device> 00", undoing what activate
		// sent.
		alsaRaAdapter.updateProfileNames(profileid, 0);

		Cursor profile = alsaRaAdapter
				.getProfileActionSelectedprofile(profileid);
		int deviceindex;
		int action;

		String commandtosend;
		if (profile.getCount() > 0) {
			profile.moveToFirst();
			deviceindex = profile.getColumnIndex("DeviceID");
			action = profile.getColumnIndex("Action");
			while (!profile.isAfterLast()) {

				int actionstatus = profile.getInt(action);
				int deviceid = profile.getInt(deviceindex);
				int deviceaddressindex;

				Cursor deviceAddress = alsaRaAdapter
						.getDeviceList(deviceid);
				deviceaddressindex = deviceAddress.getColumnIndex("DeviceID");

				if (deviceAddress.getCount() > 0) {
					commandtosend = "at+ha";
					deviceAddress.moveToFirst();
					String deviceaddress = deviceAddress
							.getString(deviceaddressindex);
					commandtosend += " " + deviceaddress;
					// This is the reverse of activate: rows whose action switched a device on now
					// switch it off, and the other way round.
					if (actionstatus == 0) {
						commandtosend += " " + "01";

					} else {
						commandtosend += " " + "00";
					}
					commandtosend += "\r\n";
					SendMessage(commandtosend);
				}

				deviceAddress.close();
				profile.moveToNext();
			}

			profile.close();

		}

	}

	/* Data Received from Remote Works ends here */

	/* Data Received from Sensor: Sensor processing in Arm and Disarm Works */

	void processNewSenssor(String remoteID) {
		// Logs the trigger, resets the category and profile fields, then branches on the stored
		// arm state. Armed: the sensor must exist and be in the active profile to raise Alert,
		// with PIR sensors in part arm going through managePIRInPartArmMode. Disarmed: the trigger
		// is recorded and the OnDisArm setting picks the local reaction. Categories 12 (door bell)
		// and 13 (panic) are handled in both states.
		Log.i("Arm", "Entered else codition of sensorID");

		DalviLixContainer.getLogFile().appendLog("Received Sensor :" + remoteID);
		alsaRaAdapter.insertLogList(
				Integer.toString(18),
				"Received " + remoteID);
		// Reset here because Alert reads these fields to pick which phone contacts are active for
		// this trigger.
		this.sensorCategory = 0;
		ProfileID = 0;

		Log.i("Arm", "Find another sensor which is not Remote");

		// armvalue reads the database, so a remote press handled just before takes effect at once.
		if (this.armvalue()) {

			DalviLixContainer.getLogFile().appendLog("Entered Sensor Processing in ARM condition");
			alsaRaAdapter.insertLogList(
					Integer.toString(19),
					"Received " + remoteID + " Entered in ARM condition");

			Log.i("Arm", "Entered Sensor Processing in armed condition");

			Log.i("Arm", "The RemoteID:" + remoteID);

			String activeProfileID = null;
			// The active profile id is kept as a string for the profile checks and parsed to an
			// int for the history row and Alert.
			Cursor activeProfile = alsaRaAdapter.getActiveProfile();
			if (activeProfile.getCount() > 0) {

				int activeProfileIndex = activeProfile
						.getColumnIndex("ProfileID");
				activeProfileID = activeProfile.getString(activeProfileIndex);
				Log.i("Arm", "The ActiveProfileID:" + activeProfileID);
			}

			activeProfile.close();

			// Looks up the sensor row by the received id; a null cursor skips all processing
			// without a log entry.
			Cursor sensorDetails = alsaRaAdapter
					.getsensorDetailsofSelectedsensorID(remoteID);

			if (sensorDetails != null) {

				if (sensorDetails.getCount() > 0) {

					sensorDetails.moveToFirst();

					Log.i("Arm", "The Rows of Sensor Fetched:"
							+ sensorDetails.getCount());

					int sensorIDIndex = sensorDetails
							.getColumnIndex("SensorID");
					String sensorID = sensorDetails.getString(sensorIDIndex);

					int _IdIndex = sensorDetails.getColumnIndex("_id");
					int _Id = sensorDetails.getInt(_IdIndex);

					int SensorNameIndex = sensorDetails
							.getColumnIndex("SensorName");

					int sensorCategoryIndex = sensorDetails
							.getColumnIndex("SensorCategory");

					// Stored in the field, not a local, so Alert can use the category to choose
					// phone contacts.
					this.sensorCategory = sensorDetails.getInt(sensorCategoryIndex);
					Log.i("Arm", "The Sensor Category is:" + this.sensorCategory);

					SensorName = sensorDetails.getString(SensorNameIndex);

					// Get the Current Date
					SimpleDateFormat formatter = new SimpleDateFormat(
							"dd/MM/yy-HH:mm");
					Date curDate = new Date(System.currentTimeMillis());

					String currentDate = formatter.format(curDate);

					Log.i("Arm", "The SensordIDfrom Database:" + sensorID);
					Log.i("Arm", "The remoteID:" + remoteID);

					// Parsed here and kept in the field, because Alert checks ProfileID == 2 to
					// pick the phone alert modes.
					ProfileID = Integer.parseInt(activeProfileID);

					// This Insert is made to make a record in the
					// Sensortriggerhistory table for the Sensor Which is
					// Triggered
					long id = alsaRaAdapter
							.insertSensorTriggerHistory(_Id, currentDate,
									ProfileID);

					// A trigger history row has already been written above, even if the ids do not
					// match exactly here.
					if (sensorID.toString().equals(remoteID.toString())) {

						Log.i("Arm", "The Sensor Is present in the Database");

						// The server sync entry (type 13) is only queued for sensors that belong
						// to the active profile.
						boolean issensorInProfile = alsaRaAdapter
								.checkIsSesnsorExistInProfileSensorList(
										activeProfileID, _Id);

						if (issensorInProfile) {
							alsaRaAdapter
									.insertServerSynchronization(
											13,
											Long.toString(id));

							Log.i("Arm",
									"The Sensor is present in the given profile");
							// In PART ARM mode the PIR sensors are handled
							// separately

							if (activeProfileID.equals("1")) {

								// In part arm (profile "1"), a category 2 sensor does not alert on
								// its own; managePIRInPartArmMode needs two triggers close
								// together.
								if (this.sensorCategory == 2) {
									managePIRInPartArmMode(_Id);
								}

								else {
									// Only the first trigger of an alert cycle calls Alert; later
									// ones only log until SleepWithoutAlertFromSensor clears
									// isalerted.
									if (!isalerted) {
										Log.i("ProcessNewSensor",
												"Going to make Alert");

										alsaRaAdapter
												.insertLogList(
														Integer.toString(9),
														"DalviLix Alerted by "
																+ this.SensorName);

										Alert(_Id, AlertType.SENSOR);

									} else {
										alsaRaAdapter
												.insertLogList(
														Integer.toString(0),
														"Already in an Alert Stage");
									}
								}

							} else {
								// In full arm and any profile other than "1", every category
								// alerts at once.
								if (!isalerted) {
									Log.i("ProcessNewSensor",
											"Going to make Alert");

									alsaRaAdapter
											.insertLogList(
													Integer.toString(9),
													"DalviLix Alerted by "
															+ this.SensorName);

									Alert(_Id, AlertType.SENSOR);

								} else {
									alsaRaAdapter
											.insertLogList(
													Integer.toString(0),
													"Already in an Alert Stage");
								}
							}

						}

						else {

							// The sensor exists but is not part of the active profile, so it is
							// only logged.
							alsaRaAdapter
									.insertLogList(
											Integer.toString(9),
											this.SensorName
													+ " is not present in the Profile");
						}

						// Door bell video runs for a category 12 sensor whose id matches, whether
						// or not it is in the active profile.
						if (this.sensorCategory == 12) {
							this.ShowVideoDoorBell();
							this.MakeVideoDoorBellAllert();
						}
					}

					// This check sits outside the exact-id check, so a panic sensor alerts
					// whenever its row is found.
					if (this.sensorCategory == 13) {
						this.SensorName = "Panic Button";

						Alert(1, AlertType.PANIC_BUTTON);
					}

				} else {

					Log.i("Arm", "The Sensor is not present in the Database");

					// Unknown ids are only logged. The remote and profile checks at the caller
					// have already run.
					alsaRaAdapter.insertLogList(Integer
							.toString(0),
							remoteID + " is not present in the Database");

				}
				sensorDetails.close();
			}
		} else

		{

			Log.i("Arm", "Entered Sensor Processing in Disarmed Condition");

			alsaRaAdapter.insertLogList(
					Integer.toString(0),
					"Sensor Processing in Disarmed condition");

			DalviLixContainer.getLogFile().appendLog(
					"Entered Sensor Processing in Disarmed condition");

			// The disarmed branch reads the same sensor row. The category goes into a local here,
			// so the sensorCategory field stays 0 for this trigger.
			Cursor sensorDetails = alsaRaAdapter
					.getsensorDetailsofSelectedsensorID(remoteID);

			if (sensorDetails != null) {
				if (sensorDetails.getCount() > 0) {

					sensorDetails.moveToFirst();
					Log.i("Arm", "The Rows of Sensor Fetched:"
							+ sensorDetails.getCount());

					int sensorIDIndex = sensorDetails
							.getColumnIndex("SensorID");
					String sensorID = sensorDetails.getString(sensorIDIndex);

					int _IdIndex = sensorDetails.getColumnIndex("_id");
					int _Id = sensorDetails.getInt(_IdIndex);

					int SensorNameIndex = sensorDetails
							.getColumnIndex("SensorName");

					int sensorCategoryIndex = sensorDetails
							.getColumnIndex("SensorCategory");

					// This local hides the field; the Alert calls below for the panic sensor see
					// sensorCategory 0.
					int sensorCategory = sensorDetails
							.getInt(sensorCategoryIndex);
					Log.i("Arm", "The Sensor Category is:" + sensorCategory);

					SensorName = sensorDetails.getString(SensorNameIndex);

					alsaRaAdapter.insertLogList(
							Integer.toString(9),
							"Received " + this.SensorName
									+ " in Disarmed condition");

					// Get the Current Date
					SimpleDateFormat formatter = new SimpleDateFormat(
							"dd/MM/yy-HH:mm");
					Date curDate = new Date(System.currentTimeMillis());

					String currentDate = formatter.format(curDate);

					sensorDetails.close();

					Log.i("Arm", "The SensordIDfrom Database:" + sensorID);
					Log.i("Arm", "The remoteID:" + remoteID);

					// Only an exact id match records the trigger and reacts.
					if (sensorID.toString().equals(remoteID.toString())) {
						Log.i("Arm", "The Sensor Is present in the Database");

						int Type = 0;
						// Profile 3 marks a trigger received while disarmed.
						alsaRaAdapter
								.insertSensorTriggerHistory(
										_Id,
										currentDate,
										3);

						Cursor OnDisarmModeCursor = alsaRaAdapter
								.getGeneralSettings("OnDisArm");

						if (OnDisarmModeCursor.getCount() > 0) {
							OnDisarmModeCursor.moveToFirst();

							// Column 1 of the OnDisArm row is the reaction type; 0 or a missing
							// row means no reaction.
							Type = OnDisarmModeCursor.getInt(1);
						}

						OnDisarmModeCursor.close();

						// The door bell and panic alerts run even while disarmed.
						if (sensorCategory == 12) {
							this.ShowVideoDoorBell();
							this.MakeVideoDoorBellAllert();
						} else if (sensorCategory == 13) {
							this.SensorName = "Panic Button";

							Alert(1, AlertType.PANIC_BUTTON);
						}

						// Types 1 to 7 combine SMS, speech and beep as listed in
						// MakeCustomizedAlertOnDisarmMode.
						if (Type != 0) {
							MakeCustomizedAlertOnDisarmMode(Type,
									this.SensorName);

						}

					}

				} else {
					sensorDetails.close();
				}
			}

		}

	}

	// This Method will Manage the PIR in a part arm mode
	void managePIRInPartArmMode(int SensorID) {
		// This To Check The Diff between the previous Triggered PIR time and
		// currentTrigger PIR Time
		long TriggeredTime = System.currentTimeMillis();

		// Alerts only when this PIR trigger comes within PirTimeOut seconds of the previous one,
		// with any PIR sensor counting. For example, with the default 20, triggers 12 s apart give
		// 12000 < 20000 and alert, while the first trigger after start compares against 0 and does
		// not.
		long difference = TriggeredTime - LastTriggeredTime;

		// PIR max delay time in seconds
		String MaxDelayTime = DalviLixContainer
				.getGeneralSettings()
				.getGeneralSettingsValue("PirTimeOut");
		int maxDelayTime;
		// An empty setting falls back to 20 seconds; a non-numeric value throws to the caller.
		if (MaxDelayTime.equals("")) {
			maxDelayTime = 20;
		} else {
			maxDelayTime = Integer.parseInt(MaxDelayTime);
		}

		// The timeout is in seconds and is multiplied by 1000 to compare with the millisecond
		// difference.
		if (difference < maxDelayTime * 1000) {
			if (!isalerted) {
				Log.i("ProcessNewSensor", "Going to make Alert");

				alsaRaAdapter.insertLogList(
						Integer.toString(9),
						"DalviLix Alerted by " + this.SensorName);

				Alert(SensorID, AlertType.SENSOR);

			} else {
				alsaRaAdapter.insertLogList(
						Integer.toString(0),
						"Already in an Alert Stage");
			}
		}

		// Updated whether or not an alert was raised, so three triggers spaced 15 s apart alert on
		// the second and third.
		LastTriggeredTime = TriggeredTime;
		LastTriggeredSensorID = SensorID;

	}

	// Return Whether the Sensor is Enabled or Disabled
	public boolean isSensorEnabled(int SensorID) {
		boolean isEnabled = false;

		Cursor SensorDetails = alsaRaAdapter
				.getSensorDetail(SensorID);

		if (SensorDetails.getCount() > 0) {
			SensorDetails.moveToFirst();
			SensorDetails.getInt(SensorDetails
					.getColumnIndex("Status"));

		}

		SensorDetails.close();

		return isEnabled;
	}

	// This Method is Called When a sensor process happens when a device is in a
	// disarmed
	// mode
	void MakeCustomizedAlertOnDisarmMode(int Type, String SensorName) {

		// Type picks the mix: 1 SMS, 2 speech, 3 beep, 4 beep and SMS, 5 speech and SMS, 6 beep
		// and speech, 7 all three. Any other value does nothing but still shows the toast.
		SpeechMessage = "";

		long SeqNo = DalviLixContainer.getSmsManager().getNextSequenceNumber();

		SpeechMessage = SensorName + " is alerted";

		// The sequence number is taken before the switch, even when no SMS is sent.
		switch (Type) {
		case 1:
			showSendSMSOnDisarm(SensorName, SeqNo);
			break;
		case 2:
			ShowAndroidSpeech(SpeechMessage);
			break;

		case 3:
			ShowAndroidBeep();
			break;

		case 4:
			ShowAndroidBeep();
			showSendSMSOnDisarm(SensorName, SeqNo);
			break;

		case 5:
			ShowAndroidSpeech(SpeechMessage);
			showSendSMSOnDisarm(SensorName, SeqNo);
			break;

		case 6:
			ShowAndroidBeep();
			ShowAndroidSpeech(SpeechMessage);
			break;

		case 7:
			ShowAndroidBeep();
			ShowAndroidSpeech(SpeechMessage);
			showSendSMSOnDisarm(SensorName, SeqNo);
			break;

		}

		// The toast reads SpeechMessage on the UI thread, so it shows the text set above.
		AlertDisplay alertDisplay = new AlertDisplay();
		HAUI3Activity.parentActivity.runOnUiThread(alertDisplay);
	}

	public void ShowVideoDoorBell() {

		// With the app open, the progress dialog and the door-bell view are both posted to the UI
		// thread in that order. Otherwise the activity is started with the isVideo extra.
		if (DalviLixContainer.isApplicationOpened) {
			HAUI3Activity.parentActivity
					.runOnUiThread(new ShowProgressDialogForVideoDoorBell());
			HAUI3Activity.parentActivity.runOnUiThread(new VideoDoorBell());
		} else {
			// Nothing else is shown here in the closed-app case; the activity is left to react to
			// the intent.
			this.StartTheApplicationForVideoDoorBell();
		}

	}

	// Call to Call back the object
	void StartTheApplicationForVideoDoorBell() {
		// Intent to the application
		Intent intent = new Intent(HAUI3Activity.parentContext,
				HAUI3Activity.class);

		// Brings the existing activity to the front with isVideo set.
		intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);

		intent.putExtra("isVideo", true);

		if (intent != null) {
			HAUI3Activity.parentActivity.startActivity(intent);
		}

	}

	// This is the code for the showing the Android Speech

	void ShowAndroidSpeech(String Message) {

		// The stored Alert volume is scaled by 15/7 with integer division before speaking. For
		// example, 7 gives 15, and 3 gives 45/7 = 6.
		int volume = alsaRaAdapter
				.ReturnVolumeOfEachVolumeType("Alert");

		AudioManager am = (AudioManager) HAUI3Activity.parentActivity
				.getSystemService(Context.AUDIO_SERVICE);

		am.getStreamVolume(AudioManager.STREAM_MUSIC);
		// scale the stored alert volume to the music stream range
		int NewVolume = volume * 15 / 7;

		// Changes the music stream volume and leaves it there after speaking.
		am.setStreamVolume(AudioManager.STREAM_MUSIC, NewVolume, 0);

		HAUI3Activity.Speech(Message);

	}

	// This is written to just produce ANdroid Beep
	void ShowAndroidBeep() {

		// A single beep, unlike AndroidAlert, which repeats.
		playSound.makeSound();

	}

	void showSendSMSOnDisarm(String SensorName, long SeqNo) {
		// In the disarmed case, only contacts with AlertType 1 get an SMS.
		Cursor phoneCursor = alsaRaAdapter.getTelephoneList();

		if (phoneCursor.getCount() > 0) {
			phoneCursor.moveToFirst();
			for (int i = 0; i < phoneCursor.getCount(); i++) {

				int phoneNoID = phoneCursor.getColumnIndex("TelephoneNumber");
				String phoneNo = phoneCursor.getString(phoneNoID);

				int orderID = phoneCursor.getColumnIndex("oder");
				phoneCursor.getInt(orderID);

				int alertID = phoneCursor.getColumnIndex("AlertType");
				int alert = phoneCursor.getInt(alertID);

				// Uses the three-argument sendSMS, which also checks the SMSAlertType setting.
				if (alert == 1) {
					sendSMS(phoneNo, SensorName, SeqNo);
					alsaRaAdapter.insertLogList(Integer
							.toString(23),
							"SMS Send to " + phoneNo);

				}

				if (!phoneCursor.isLast())
					phoneCursor.moveToNext();
			}

		}

		phoneCursor.close();
	}

	// Used to start the Video Door bell from Background Thread
	public void StartVideoDoorBellFromBackground() {

		// Replaces InnerCtrls with the door-bell layout, then shows the stream either through the
		// DVR (VideoDoorBellType 2) or in a full-screen MJPEG view.
		LinearLayout submitScoreLayout = (LinearLayout) HAUI3Activity.parentActivity
				.findViewById(R.id.InnerCtrls);
		submitScoreLayout.removeAllViews();
		LayoutInflater inflater = HAUI3Activity.parentActivity
				.getLayoutInflater();
		// The door-bell layout is inflated and added twice.
		submitScoreLayout.addView(inflater.inflate(R.layout.video_door_bell,
				null));
		submitScoreLayout.addView(inflater.inflate(R.layout.video_door_bell,
				null));

		int VideoDoorType = 0;

		Cursor DoorBellTypeDetails = alsaRaAdapter
				.getGeneralSettings("VideoDoorBellType");

		if (DoorBellTypeDetails.getCount() > 0) {

			DoorBellTypeDetails.moveToFirst();
			int TypeIndex = DoorBellTypeDetails.getColumnIndex("Value");

			VideoDoorType = DoorBellTypeDetails.getInt(TypeIndex);
			// 2 means the video door bell is shown through the DVR
		}
		DoorBellTypeDetails.close();

		// In DVR mode, the VideoUrl column holds a channel number instead of a URL.
		if (VideoDoorType == 2) {
			Cursor DoorBellCursor = alsaRaAdapter.getVideoDoorBell();
			if (DoorBellCursor.getCount() > 0) {

				DoorBellCursor.moveToFirst();
				int videoURLIndex = DoorBellCursor
						.getColumnIndex("VideoUrl");
				String channel = DoorBellCursor.getString(videoURLIndex);

				int ChannelIndex = 0;
				try {
					// A non-numeric channel leaves ChannelIndex at 0.
					ChannelIndex = Integer.parseInt(channel);
				} catch (Exception e) {
				}

				// The DVR path clears the displayed flag and the video status right away.
				this.isVideoDoorBellDisplayed = false;

				HAUI3Activity.videoStatus = HAUI3Activity.VideoDisplayStatus.noVideo;
				sgContainer.getDvrManager().ShowTheDVR(ChannelIndex);

			}

			DoorBellCursor.close();

		} else {
			Cursor DoorBellCursor = alsaRaAdapter.getVideoDoorBell();
			if (DoorBellCursor != null) {

				if (DoorBellCursor.getCount() > 0) {

					DoorBellCursor.moveToFirst();

					HAUI3Activity.videoStatus = HAUI3Activity.VideoDisplayStatus.VideoDoor;

					int videoURLIndex = DoorBellCursor
							.getColumnIndex("VideoUrl");
					String videoURL = DoorBellCursor.getString(videoURLIndex);

					DoorBellCursor.close();

					// Replaces the whole activity content, so AlertMessage later has to restore
					// R.layout.main.
					mview = new MjpegView(HAUI3Activity.parentActivity);

					HAUI3Activity.parentActivity.setContentView(mview);

					mview.setUrl(videoURL);
					// The stream source is opened here from the same URL stored on the view.
					mview.setSource(MjpegInputStream.read(videoURL));
					mview.setDisplayMode(8);
					mview.showFps(true);

					mview.requestStart();

					// The watchdog is started after requestStart.
					mview.StartWathDog();

				}

			}

			DoorBellCursor.close();
		}

	}

	// Alert Android Speech ends here

	// Alert .Sound and Vibrator Starts Here

	public void MakeAndroidAlert() {
		// Runs AndroidAlert on its own thread because it sleeps 3 s between steps.
		AndroidAlert androidAlert = new AndroidAlert();
		Thread alertThread = new Thread(androidAlert);
		alertThread.start();
	}

	public void MakeVideoDoorBellAllert() {
		// The ten bell sounds, one per second, run off the calling thread.
		Thread alertThread = new Thread(new VideoDoorBellAlert());
		alertThread.start();
	}

	public void MakeCustomizedAlertForTheSensor(int SensorID, String Path) {

		// SensorID is not used; only the file path is played.
		this.audioPlayer(Path);
	}

	public static MediaPlayer mp;

	public void audioPlayer(String path) {
		// set up MediaPlayer
		if (mp != null) {
			// The previous static player is released before a new one replaces it, so only one
			// custom tone plays at a time.
			mp.release();
		}
		// mp is static, so every instance and RemotePressed share this player.
		mp = new MediaPlayer();

		try {
			mp.setDataSource(path);
		} catch (IllegalArgumentException e) {

			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// The tone starts only once prepared; a missing or unreadable file is only printed, and
		// the alert goes on.
		try {
			mp.prepare();
			mp.start();
		} catch (IllegalStateException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}

	}

	/**
	 * Passed as Alert's Type argument. Alert's body treats all values the same way, so the type
	 * only labels the call.
	 */
	public interface AlertType {
		int SENSOR = 1;
		int PANIC_BUTTON = 2;
		int GUARD_ALERT = 3;
		int HOOTER_DISCONNECT = 4;
		int INTERNAL_WIRED = 5;

	}

	void Alert(int SensorID, int Type) {
		// Runs the whole alert under this instance's lock, so two sensors cannot interleave their
		// setup. Steps run in this order: restart the app if closed, set isalerted, hooter thread,
		// UI alert, warning tone, buzzer, master switch thread, phone and SMS contacts, alert
		// delay, email, push notification, and finally the timer that clears isalerted.
		synchronized (this) {
			try {

				// Reset so HooterONOFFThread waits 0 seconds until StartHooterThread sets the real
				// HooterTime.
				HooterAlertValue = 0;

				// The activity is started with IsAlerted, but this method goes on without waiting
				// for it.
				if (!DalviLixContainer.isApplicationOpened) {
					Log.i("Alert", "Application need to restart");

					this.StartTheApplication();

				}

				// Set before any worker thread starts, since the hooter and call loops stop as
				// soon as it is false.
				isalerted = true;

				// The hooter runs on its own thread because it sleeps through its delay and
				// retries.
				if (this.isHooterEnable) {
					Thread alertThread = new Thread(new StartHooterThread());
					alertThread.start();
				}

				Log.i("Arm", "Alert was made by the Sensor:" + SensorID);
				// AlertMessage shows the toast and picks the alert window on the UI thread,
				// reading SensorName when it runs.
				HAUI3Activity.parentActivity.runOnUiThread(this.alertMessage);

				// If WarningTone is Enabled then Make it on

				if (this.isWarningToneEnable) {

					// A sensor with an audio record plays its own file from column 2; otherwise
					// the generic AndroidAlert loop runs.
					Cursor isCustomizeOptionEnabled = alsaRaAdapter
							.getSensorAudioRecord(SensorID);

					if (isCustomizeOptionEnabled.getCount() > 0) {

						isCustomizeOptionEnabled.moveToFirst();

						// Column 2 of the audio record row holds the file path.
						String Filepath = isCustomizeOptionEnabled.getString(2);
						isCustomizeOptionEnabled.close();

						MakeCustomizedAlertForTheSensor(SensorID, Filepath);

					}

					else {
						isCustomizeOptionEnabled.close();
						// The cursor is closed before the alert thread starts.
						MakeAndroidAlert();
					}

				}

				// If Buzzer Is Enabled then Make it On
				if (this.isbuzzerEnable) {

					int Value;

					// BuzzerTime is sent as "at+bz <seconds>". With no row, no buzzer command is
					// sent.
					Cursor buzzerValue = alsaRaAdapter
							.getGeneralSettings("BuzzerTime");
					if (buzzerValue != null) {
						if (buzzerValue.getCount() > 0) {
							buzzerValue.moveToFirst();
							int ValueIndex = buzzerValue
									.getColumnIndex("Value");
							Value = buzzerValue.getInt(ValueIndex);

							// On the USB type, this command is filtered out by
							// RemoveCharacterToSendUSB.
							SendMessage("at+bz " + Value + "\r\n");

							alsaRaAdapter.insertLogList(
									Integer.toString(0),
									"Buzzer worked for" + Value + " seconds");

						}
					}

					// A null cursor throws here, and the outer catch ends the rest of Alert.
					buzzerValue.close();

					Log.i("Arm", "The Buzzer value is send ");
				}

				try {
					// The master switch thread is started whatever the enable flags are; it waits
					// HooterDelayTime before switching.
					MasterWitchOnThread masterWitchOnThread = new MasterWitchOnThread();
					Thread masterwitchOnThread = new Thread(masterWitchOnThread);

					masterwitchOnThread.start();

				} catch (Exception e) {

				}

				// If PhoneEnable is Enabled The Make the value on
				int PhoneAttemptTime = 0;
				// This local hides the field. Only a found row copies it into
				// this.PhoneDurationTime, which the call thread uses.
				int PhoneDurationTime = 0;
				int totalPhoneNoCalled = 0;

				// One sequence number ties together this alert's SMS texts and push notification.
				long SeqNo = DalviLixContainer.getSmsManager()
						.getNextSequenceNumber();

				if (isPhoneEnable) {

					Cursor phoneAttemptValue = alsaRaAdapter
							.getGeneralSettings("PhoneAttemptTime");

					if (phoneAttemptValue != null) {
						if (phoneAttemptValue.getCount() > 0) {
							phoneAttemptValue.moveToFirst();
							int ValueIndex = phoneAttemptValue
									.getColumnIndex("Value");
							PhoneAttemptTime = phoneAttemptValue
									.getInt(ValueIndex);

						}
					}

					// This read only matters for the log line; PhoneAttemptTime is not used beyond
					// it.
					phoneAttemptValue.close();

					Log.i("Arm", "The Phone Attempt value get ");

					Cursor phoneDurationValue = alsaRaAdapter
							.getGeneralSettings("PhoneDurationTime");

					if (phoneDurationValue != null) {
						if (phoneDurationValue.getCount() > 0) {
							phoneDurationValue.moveToFirst();
							int ValueIndex = phoneDurationValue
									.getColumnIndex("Value");
							PhoneDurationTime = phoneDurationValue
									.getInt(ValueIndex);

							// Copied to the field so SendPhoneNoToDevice and
							// SleepWithoutAlertFromSensor use the stored call length.
							this.PhoneDurationTime = PhoneDurationTime;
						}
					}

					phoneDurationValue.close();

					Log.i("Arm", "The Phone duration value get ");

					Log.i("Arm", "The Phone Attempt Time:" + PhoneAttemptTime
							+ " and PhoneDuration Time:" + PhoneDurationTime);
					// Contacts are read in their stored order, which sets the order of calls in
					// PhoneNoList.
					Cursor phoneCursor = alsaRaAdapter
							.getTelephoneListInOrder();

					if (phoneCursor.getCount() > 0) {
						phoneCursor.moveToFirst();
						for (int i = 0; i < phoneCursor.getCount(); i++) {

							int phoneNoID = phoneCursor
									.getColumnIndex("TelephoneNumber");
							String phoneNo = phoneCursor.getString(phoneNoID);

							int orderID = phoneCursor.getColumnIndex("oder");
							phoneCursor.getInt(orderID);

							int alertID = phoneCursor.getColumnIndex("AlertType");
							int alert = phoneCursor.getInt(alertID);

							int alertMode;

							// Without an AlertON column, the table is altered and the contact
							// counts as mode 7, which is in the full-arm, part-arm and category
							// 7/9 sets.
							try {
								int AlertONIndex = phoneCursor.getColumnIndex("AlertON");
								alertMode = phoneCursor.getInt(AlertONIndex);
							} catch (Exception e) {
								alsaRaAdapter.AlterTelephoneList();
								alertMode = 7;
							}

							// Check if this phone is active in the given mode

							// this variable is used to activate a phone only in
							// the particular condition
							boolean isPhoneEnabledIntheGivenMode;

							// ProfileID is the field set by processNewSenssor. For alerts from
							// remotes, guard or internal wired lines it is the leftover value or
							// 0, which takes the second set.
							if (ProfileID == 2) {
								if ((alertMode == 1)
										|| (alertMode == 5)
										|| (alertMode == 4)
										|| (alertMode == 7)
										|| (alertMode == 15)
										|| (alertMode == 9)
										|| (alertMode == 10)
										|| (alertMode == 12)) {
									isPhoneEnabledIntheGivenMode = true;
								} else {
									isPhoneEnabledIntheGivenMode = false;
								}

							} else {
								if ((alertMode == 2)
										|| (alertMode == 6)
										|| (alertMode == 4)
										|| (alertMode == 7)
										|| (alertMode == 15)
										|| (alertMode == 9)
										|| (alertMode == 13)
										|| (alertMode == 11)) {
									isPhoneEnabledIntheGivenMode = true;
								} else {
									isPhoneEnabledIntheGivenMode = false;
								}
							}

							// for these sensor categories the alert mode is
							// checked against its own set of values
							if ((sensorCategory == 7)
									|| (sensorCategory == 9)) {
								// Categories 7 and 9 replace the profile decision with their own
								// set of modes; for example, mode 3 is accepted here but not under
								// either profile.
								if ((alertMode == 3)
										|| (alertMode == 5)
										|| (alertMode == 6)
										|| (alertMode == 7)
										|| (alertMode == 14)
										|| (alertMode == 10)
										|| (alertMode == 11)
										|| (alertMode == 15)) {
									isPhoneEnabledIntheGivenMode = true;
								} else {
									isPhoneEnabledIntheGivenMode = false;
								}

							}

							// Category 1 also replaces the profile decision. The sensorCategory
							// field is 0 on disarmed triggers, so those use the profile sets.
							if (sensorCategory == 1) {
								if ((alertMode == 8)
										|| (alertMode == 12)
										|| (alertMode == 13)
										|| (alertMode == 14)
										|| (alertMode == 9)
										|| (alertMode == 10)
										|| (alertMode == 11)
										|| (alertMode == 15)) {

									isPhoneEnabledIntheGivenMode = true;
								} else {
									isPhoneEnabledIntheGivenMode = false;
								}

							}

							if (isPhoneEnabledIntheGivenMode) {

								// AlertType 1 and 5 send an SMS, 2 and 6 queue a call, 4 and 7 do
								// both; 3 and other values do nothing. For example, a
								// mode-accepted contact with AlertType 4 gets an SMS and is added
								// to PhoneNoList.
								switch (alert) {
								case 1:
									sendSMS(phoneNo, this.SensorName, SeqNo);
									alsaRaAdapter
											.insertLogList(
													Integer.toString(23),
													"SMS Send to " + phoneNo);
									break;
								case 2:
									boolean isarm = this.isarm;
									// queue the phone No to be called by the device
									totalPhoneNoCalled++;
									// Only queues the number; the calls are made by the
									// SendPhoneNoToDevice thread started after the loop.
									SendPhoneNoToDevice(phoneNo);

									alsaRaAdapter.insertLogList(
											Integer.toString(16),
											"Called to the No:" + phoneNo);

									break;

								case 4:
									sendSMS(phoneNo, this.SensorName, SeqNo);

									alsaRaAdapter
											.insertLogList(
													Integer.toString(23),
													"SMS Send to " + phoneNo);

									totalPhoneNoCalled++;
									SendPhoneNoToDevice(phoneNo);

									alsaRaAdapter.insertLogList(
											Integer.toString(16),
											"Called to the No:" + phoneNo);
									break;

								case 5:
									sendSMS(phoneNo, this.SensorName, SeqNo);

									alsaRaAdapter
											.insertLogList(
													Integer.toString(23),
													"SMS Send to " + phoneNo);

									break;
								case 6:
									totalPhoneNoCalled++;
									SendPhoneNoToDevice(phoneNo);
									alsaRaAdapter.insertLogList(
											Integer.toString(16),
											"Called to the No:" + phoneNo);

									break;

								case 7:
									sendSMS(phoneNo, this.SensorName, SeqNo);

									alsaRaAdapter
											.insertLogList(
													Integer.toString(23),
													"SMS Send to " + phoneNo);

									totalPhoneNoCalled++;
									SendPhoneNoToDevice(phoneNo);

									alsaRaAdapter.insertLogList(
											Integer.toString(16),
											"Called to the No:" + phoneNo);

									break;

								}

							}

							if (!phoneCursor.isLast())
								phoneCursor.moveToNext();
						}

						// One thread dials the whole queue in order, waiting PhoneDurationTime
						// seconds between numbers.
						if (totalPhoneNoCalled > 0) {
							SendPhoneNoToDevice sendPhoneNoToDevice = new SendPhoneNoToDevice();
							Thread sendPhoneThread = new Thread(
									sendPhoneNoToDevice);
							sendPhoneThread.start();
						}

					}

					phoneCursor.close();
				}

				// after the alert delay time the alerted state is cleared
				Cursor AlertDelayCursor = alsaRaAdapter
						.getGeneralSettings("AlertDelayTime");

				// AlertDelayTime sets how long isalerted stays true; with no row it defaults to 60
				// seconds.
				if (AlertDelayCursor.getCount() > 0) {
					AlertDelayCursor.moveToFirst();
					int ValueIndex = AlertDelayCursor.getColumnIndex("Value");
					SleepTime = AlertDelayCursor.getInt(ValueIndex);
					AlertDelayCursor.close();
				}

				else {
					// The default applies only when the setting row is missing, not when it holds
					// 0.
					SleepTime = 60;
				}

				AlertDelayCursor.close();

				// Make the Email Alert

				CheckAndSendEmailAlert(SensorName, SensorID);

				// Make the Push Notification send from Prisarex
				this.SendPrisarexPushNotification(SensorName, SeqNo);

				// This must start last: clearing isalerted ends the hooter and call loops that
				// started above.
				SleepWithoutAlertFromSensor sleepWithoutAlertFromSensor = new SleepWithoutAlertFromSensor();

				Thread SleepWithoutAlert = new Thread(
						sleepWithoutAlertFromSensor);
				SleepWithoutAlert.start();

			} catch (Exception e) {
				Log.i("Arm", "Caught:" + e.toString());
				e.printStackTrace();
			}
		}

	}

	/**
	 * Uses the "dd/MM/yy-HH*mm" pattern, with "*" as a literal separator between hour and minute.
	 */
	String getFormattedDateTimeForAlert() {

		// Get Current Date And Time
		SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yy-HH*mm");
		Date curDate = new Date(System.currentTimeMillis());

		String time = formatter.format(curDate);

		return time;
	}

	/**
	 * Sends the push alert and the local server text under the same sequence number used by the
	 * SMS.
	 */
	void SendPrisarexPushNotification(String SensorName, long SeqNo) {

		// Send the message for Push Notification
		DalviLixContainer.getPushNotificationInterface()
				.SendAlertMessageInNewFormat(SensorName, SeqNo);
		String time = getFormattedDateTimeForAlert();

		// For example, sensor "Door" gives "Door-alerted-Time-" followed by the formatted time.
		String Message = SensorName + "-alerted-Time-" + time;
		// Send The Local Server Data for all the Server Connected Device
		DalviLixContainer.getTorriLorManager().SendLocalServerData(
				Message, SeqNo);

	}

	/**
	 * The door bell sends its own message format with the given name and sequence number.
	 */
	void SendVideoDoorBellNotification(String SensorName, long SeqNo) {

		// Send the message for Push Notification
		DalviLixContainer.getPushNotificationInterface()
				.SendVideoDoorBellMessageInNewFormat(SensorName, SeqNo);

	}

	// Send Email Alert
	void CheckAndSendEmailAlert(String SensorName, int _IdSenssor) {
		// Emails camera images only when the active profile is 1 or 2, the EmailAlert setting is
		// 1, and the sensor is mapped to both profiles or to just the active one. It always passes
		// a repeat count of 2 and a delay of 1 minute.
		int actprofileID = 0;
		boolean isEnabled = false;
		int DelayInMinutes = 1;
		int EmailRepeatCount = 2;
		Cursor getactiveProfile = alsaRaAdapter.getActiveProfile();

		if (getactiveProfile != null) {

			int actprofileIDindex = getactiveProfile
					.getColumnIndex("ProfileID");
			actprofileID = getactiveProfile.getInt(actprofileIDindex);
			getactiveProfile.close();
		}

		// Any other active profile skips the email entirely.
		if (actprofileID == 1 || actprofileID == 2) {

			// the Email Alert is enabled or dissabled here
			Cursor EmailAlert = alsaRaAdapter.getGeneralSettings("EmailAlert");

			if (EmailAlert != null) {
				if (EmailAlert.getCount() > 0) {
					EmailAlert.moveToFirst();
					int EmailAlertIndex = EmailAlert.getColumnIndex("Value");
					if (EmailAlert.getInt(EmailAlertIndex) == 1) {
						isEnabled = true;

					} else {
						isEnabled = false;
					}

				}

			}

			EmailAlert.close();

			Cursor ProfileSensoreList = alsaRaAdapter
					.getpfofilesensoreList(_IdSenssor);

			if (ProfileSensoreList != null) {
				ProfileSensoreList.getCount();
				ProfileSensoreList.moveToFirst();

				// Two map rows mean the sensor belongs to both profiles, so either arm mode sends
				// the email.
				if (ProfileSensoreList.getCount() == 2) {

					if (isEnabled) {
						String Message = getDalviLixName() + " " + SensorName
								+ " alerted-- Time "
								+ DalviLixContainer.getCurrentDate();

						// Send the Email to Send for all the GeneralSettings
						DalviLixContainer
								.getCameraEmailManager()
								.FetchAndSendAllImages(Message,
										EmailRepeatCount, DelayInMinutes);

					}

				}

				// With one map row, the email is sent only if that row's profile is the active
				// one.
				if (ProfileSensoreList.getCount() == 1) {

					int profileIDindex = ProfileSensoreList
							.getColumnIndex("ProfileID");
					int profileID = ProfileSensoreList.getInt(profileIDindex);

					if (actprofileID == profileID && isEnabled) {
						String Message = getDalviLixName() + " " + SensorName
								+ " alerted-- Time "
								+ DalviLixContainer.getCurrentDate();

						// Send the Email to Send for all the GeneralSettings
						DalviLixContainer
								.getCameraEmailManager()
								.FetchAndSendAllImages(Message,
										EmailRepeatCount, DelayInMinutes);

					}

				}

				ProfileSensoreList.close();
			}

		}

	}

	boolean checkisRemote(String recvdCommand) {
		// Handles "<prefix> <8-char remote><4-char button>". For example, "RF 1234ABCD0001" gives
		// sensorID "1234ABCD0001", remoteID "1234ABCD" and buttonStr "0001", which is Button1. It
		// returns true for buttons 1 and 4 and false for 2, 3 and unknown ones.
		boolean result = true;
		try {
			/* ------------------Check if it a remote Triggered-------------- */

			int indexSpace = recvdCommand.indexOf(' ');

			// indexOf returns -1 when there is no space, and substring(-1) throws, which the catch
			// turns into false.
			String sensorID = recvdCommand.substring(indexSpace);
			sensorID = sensorID.trim();
			Log.i("ProcessRFCommRecv", "The SensorID:" + sensorID);

			Log.i("Sensor register", "The SensorID is:" + sensorID);
			// Ids shorter than 12 characters throw at one of these substrings, and the result is
			// false.
			String remoteID = sensorID.substring(0, 8);

			if (remoteList.contains(remoteID)) {
				Log.i("Arm", "Entered remoteAddress.contains(remoteID)");
				// The first pattern found wins, so a string containing both "0001" and "0010"
				// counts as button 1.
				String buttonStr = sensorID.substring(8, 12);
				if (buttonStr.contains("0001")) {
					Log.w("ServerCon", "Remote button 1");
					RemotePressed(DeviceReceiveDataProcess.RemoteButton.Button1);
				} else if (buttonStr.contains("0010")) {
					Log.w("ServerCon", "Remote button 2");
					// RemotePressed only acts on Button1 and Button4, so buttons 2 and 3 do
					// nothing there and return false.
					RemotePressed(DeviceReceiveDataProcess.RemoteButton.Button2);
					result = false;

				} else if (buttonStr.contains("0100")) {
					Log.w("ServerCon", "Remote button 3");
					RemotePressed(DeviceReceiveDataProcess.RemoteButton.Button3);
					result = false;

				} else if (buttonStr.contains("1000")) {
					Log.w("ServerCon", "Remote button 4");
					RemotePressed(DeviceReceiveDataProcess.RemoteButton.Button4);

				} else {
					result = false;

				}

			} else {
				result = false;
			}
		} catch (Exception e) {
			result = false;
		}

		return result;
	}

	void sendSMS(String telephoneNo, String sensorName, long SeqNo) {

		// SMSAlertType "0" means enabled. The text is "<device name> <sensor> alerted-- Time
		// <dd/MM/yy HH-mm>_<SeqNo>" and goes to the local server even when SMS is off.
		String EnableValue = DalviLixContainer.getGeneralSettings()
				.getGeneralSettingsValue("SMSAlertType");

		// Get Current Date And Time
		SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yy HH-mm");
		Date curDate = new Date(System.currentTimeMillis());

		String time = formatter.format(curDate);

		// The sequence number at the end matches the one sent in the push notification for the
		// same alert.
		String Message = getDalviLixName() + " " + sensorName
				+ " alerted-- Time " + time + "_" + SeqNo;

		// 0 value denotes Enable
		if (EnableValue.equals("0")) {
			// The shared sms object is configured again here, matching the other sendSMS overload.
			sms.setgatewauURL("http://bulksms.gateway4sms.com/pushsms.php?");
			sms.setSender("test");
			sms.setUser("SMS_USER", "SMS_PASSWORD");

			sms.SendSMSFromTablet(Message, telephoneNo);
		}

		// Send The Local Server Data for all the Server Connected Device
		DalviLixContainer.getTorriLorManager().SendLocalServerData(
				Message, SeqNo);

	}
	
	/**
	 * Returns "" when the IP settings table has no row.
	 */
	String getDalviLixName()
	 {
	 	String DeviceName="";
	 	
	 	Cursor eGardIPCursor=alsaRaAdapter.geteGardIPSettings();
	 	
	 	 if(eGardIPCursor!=null)
	 	 {
	 		 if(eGardIPCursor.getCount()>0)
	 		 {
	 			 eGardIPCursor.moveToFirst();
	 			 
	 			 int DeviceNameIndex=eGardIPCursor.getColumnIndex("DeviceName");
	 			 DeviceName=eGardIPCursor.getString(DeviceNameIndex);
	 		 }
	 	 }
	 	 
	 	 eGardIPCursor.close();
	 	 return DeviceName;
	 }

	/**
	 * Opens the activity with the IsAlerted extra so it can show the alert after being brought to
	 * the front.
	 */
	void StartTheApplication() {
		// Intent to the application
		Intent intent = new Intent(HAUI3Activity.parentContext,
				HAUI3Activity.class);

		intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);

		// The flag set here tells the activity it is being opened by an alert.
		intent.putExtra("IsAlerted", true);

		if (intent != null) {
			HAUI3Activity.parentActivity.startActivity(intent);
		}

	}

	/**
	 * Calls each queued number in turn while isalerted is true: it sends "atdt <number> <seconds>"
	 * to the device, schedules sendEachPhoneNumber, then waits PhoneDurationTime seconds. For
	 * example, with 30 s and two numbers, the second call starts 30 s after the first.
	 */
	class SendPhoneNoToDevice implements Runnable {
		public void run() {
			// The loop checks isalerted before each number, so a remote disarm stops the remaining
			// calls.
			for (int i = 0; (i < PhoneNoList.size()) && isalerted; i++) {

				SendMessage("atdt " + PhoneNoList.get(i) + " "
						+ PhoneDurationTime + "\r\n");

				// The phone's own dial or call list runs through a one-shot Timer, so it does not
				// block this loop.
				sendEachPhoneNumber(PhoneNoList.get(i));

				Log.i("SendPhoneNoToDevice", "Send:" + "atdt "
						+ PhoneNoList.get(i) + " " + PhoneDurationTime + "\r\n");

				try {
					// PhoneDurationTime is in seconds; 0 means no wait between numbers.
					Thread.sleep(PhoneDurationTime * 1000);
				} catch (InterruptedException e) {

					e.printStackTrace();
				}

			}

			// The queue is cleared even when the loop stopped early, so skipped numbers are
			// dropped.
			PhoneNoList.clear();

			Log.i("SendPhoneNoToDevice", "It is now break from the loop");
		}
	}

	/**
	 * Keeps isalerted true for SleepTime seconds, plus extra time for queued calls. For example,
	 * SleepTime 60 with three 30 s calls waits 60 s and then 90 - 60 = 30 s more.
	 */
	class SleepWithoutAlertFromSensor implements Runnable {
		public void run() {
			try {

				Log.i("SleepWithoutAlertFromSensor", "Sleep For " + SleepTime
						+ " seconds");
				// SleepTime comes from AlertDelayTime and is read here, after Alert has set it.
				Thread.sleep(SleepTime * 1000);

				// wait longer if there are more phone numbers still to be called

				if ((PhoneDurationTime * PhoneNoList.size()) * 1000 > SleepTime) {

					// MoreTime is in seconds and is the total call time left beyond SleepTime.
					int MoreTime = (PhoneDurationTime * PhoneNoList.size())
							- SleepTime;

					Log.i("SleepWithoutAlertFromSensor",
							"There is more Phone No to send, so sleep for:"
									+ MoreTime + " seconds");
					Thread.sleep(MoreTime * 1000);
				}

				// Clearing isalerted lets the next sensor trigger raise a new alert.
				isalerted = false;
			} catch (Exception e) {
				Log.i("SleepWithoutAlertFromSensor", "Caught:" + e);
			}
		}
	}

	/* Data Received From Sensor And Processing Works ends here */

	class AlertDisplay implements Runnable {
		/**
		 * Shows SpeechMessage as it is when this runs on the UI thread.
		 */
		public void run() {
			Toast.makeText(HAUI3Activity.parentActivity, SpeechMessage,
					Toast.LENGTH_SHORT).show();
		}

	}

	// Show the EGRDSCREN when arm and Disarm happen
	class ArmDisplay implements Runnable {

		/**
		 * Shows or hides the armed icon from the stored state; a missing view throws and is only
		 * logged.
		 */
		public void run() {
			try {

				ImageView imgarmed = (ImageView) HAUI3Activity.parentActivity
						.findViewById(R.id.imgarmed);

				// Reads the database instead of isarm, so the icon follows the saved state.
				if (alsaRaAdapter
						.getArmDisarmStatus()) {

					Log.i("ArmDisarm", "The Image is Visible");

					imgarmed.setVisibility(View.VISIBLE);

				} else {

					Log.i("ArmDisarm", "The Image is Invisible");
					imgarmed.setVisibility(View.INVISIBLE);
				}

			} catch (Exception e) {
				DalviLixContainer.getLogFile().ExceptionLog("SendEmergencyMessageToDalviLixGuardMonitoring", e);
			}

		}

	}

	class ShowProgressDialogForVideoDoorBell implements Runnable {
		public void run() {
			// The dialog is indeterminate and can be cancelled; the handler timer dismisses it
			// after about 0.9 s.
			progressDialog = ProgressDialog.show(HAUI3Activity.parentContext,
					"DalviLix", "VideoDoorBell is Loading..", true, true);
			progressDialog.show();
		}

	}

	/**
	 * Posted to the UI thread by Alert. It shows the sensor toast, may return a full-screen view
	 * to the main layout, opens the eGard or camera window, and starts video recording.
	 */
	class AlertMessage implements Runnable {

		LinearLayout EgardTitlelayout;
		TextView EgardTxtStatus;
		ImageButton ArmDisarmBut;
		Button ArmPartBut;
		SlidingDrawer slidingDrawer;

		int ArmPartArmStatus = 0;
		int ArmDisarmArmStatus = 0;

		/**
		 * Runs on the UI thread, so SensorName is read when this runs, not when Alert posted it.
		 */
		public void run() {

			Toast.makeText(HAUI3Activity.parentActivity,
					"The sensor " + SensorName + " is alerted",
					Toast.LENGTH_SHORT).show();

			// AlertWindow 1 opens the eGard screen and records video; 2 opens the camera window.
			// It defaults to 1 when the setting is missing.
			int AlertWindow = 1;

			// A null cursor would throw at the close below, on the UI thread.
			Cursor androidAlertWindow = alsaRaAdapter
					.getGeneralSettings("AlertWindow");

			if (androidAlertWindow != null) {
				if (androidAlertWindow.getCount() > 0) {
					androidAlertWindow.moveToFirst();
					int AlertWindowIndex = androidAlertWindow
							.getColumnIndex("Value");

					AlertWindow = androidAlertWindow.getInt(AlertWindowIndex);
				}
			}

			androidAlertWindow.close();

			if (isWarningToneEnable) {

				// If a full screen view is shown, switch back to the main
				// layout before showing the alert window

				if ((HAUI3Activity.videoStatus == HAUI3Activity.VideoDisplayStatus.VideoDoor)
						|| (HAUI3Activity.videoStatus == HAUI3Activity.VideoDisplayStatus.Camera)
						|| (HAUI3Activity.videoStatus == HAUI3Activity.VideoDisplayStatus.SleepMode)
						|| sgContainer.getCurrentLayoutID() == R.layout.musicplayer
						|| sgContainer.getCurrentLayoutID() == R.layout.photoframe) {

					// Leaves the door-bell, camera, sleep, music and photo views so the alert
					// window can be placed over the main layout.
					HAUI3Activity.parentActivity.setContentView(R.layout.main);

					sgContainer.setCurrentLayoutID(R.layout.main);
					HAUI3Activity.ShowArmDisarmFunction();
					HAUI3Activity.videoStatus = HAUI3Activity.VideoDisplayStatus.noVideo;

				}

				// Both windows open only while the warning tone is enabled.
				if (AlertWindow == 1) {

					ShowEGuardWindow(true);

				} else if (AlertWindow == 2) {

					ShowCameraWindow();

				}
			}

			// Recording starts for window 1 even when the warning tone is off and no window was
			// opened.
			if (AlertWindow == 1) {
				sgContainer.startVideoRecord();
			}

		}

		/**
		 * Updates the four output icons to their selected or plain images and sets the arm button
		 * and title to match the stored arm state and active profile.
		 */
		void initializeEnableDisableValues() {

			ImageView Brzzerimg = (ImageView) HAUI3Activity.parentActivity
					.findViewById(R.id.ImgEgardBuzzer);
			ImageView Phoneimg = (ImageView) HAUI3Activity.parentActivity
					.findViewById(R.id.ImgEgardPhone);
			ImageView Hooterimg = (ImageView) HAUI3Activity.parentActivity
					.findViewById(R.id.ImgEgardHooter);
			ImageView WarnningToneimg = (ImageView) HAUI3Activity.parentActivity
					.findViewById(R.id.ImgEgardWarnningTone);

			if (BuzzerEnableValue()) {

				Brzzerimg.setBackgroundResource(R.drawable.egardbuzzer_s);
			} else {
				Brzzerimg.setBackgroundResource(R.drawable.egardbuzzer);
			}

			if (HooterEnableValue()) {
				Hooterimg.setBackgroundResource(R.drawable.egardhooter_s);

			} else {
				Hooterimg.setBackgroundResource(R.drawable.egardhooter);
			}

			if (PhoneEnableValue()) {
				Phoneimg.setBackgroundResource(R.drawable.egardtelephone_s);
			} else {
				Phoneimg.setBackgroundResource(R.drawable.egardtelephone);
			}

			if (WarningToneEnableValue()) {
				WarnningToneimg
						.setBackgroundResource(R.drawable.egardwarningtone_s);
			} else {
				WarnningToneimg
						.setBackgroundResource(R.drawable.egardwarningtone);
			}

			// armvalue here is the inner-class version, which also refreshes the outer isarm from
			// the database.
			if (armvalue()) {
				ArmDisarmBut.setSelected(true);
			} else {
				ArmDisarmBut.setSelected(false);
			}

			// activeProfileID stays 0 when no active profile row exists, and neither title is set.
			int activeProfileID = 0;

			Cursor ActiveProfile = alsaRaAdapter.getActiveProfile();

			if (ActiveProfile.getCount() > 0) {
				ActiveProfile.moveToFirst();
				int activeProfileIDIndex = ActiveProfile
						.getColumnIndex("ProfileID");
				String activeProfileString = ActiveProfile
						.getString(activeProfileIDIndex);
				activeProfileID = Integer.parseInt(activeProfileString);
			}

			ActiveProfile.close();

			if (activeProfileID == 1) {
				ArmPartBut.setBackgroundResource(R.drawable.egardpartarmbutton);
				EgardTitlelayout
						.setBackgroundResource(R.drawable.egardtitelpartarm);
				EgardTxtStatus.setTextColor(Color.BLACK);
				EgardTxtStatus.setText("PART ARMED");
			} else if (activeProfileID == 2) {
				ArmPartBut.setBackgroundResource(R.drawable.egardfullarmbutton);

				EgardTitlelayout.setBackgroundResource(R.drawable.egardtitelarm);
				EgardTxtStatus.setTextColor(Color.BLACK);
				EgardTxtStatus.setText("FULL ARMED");
			}

		}

		public boolean HooterEnableValue() {
			return isHooterEnable;
		}

		public boolean PhoneEnableValue() {
			return isPhoneEnable;
		}

		public boolean BuzzerEnableValue() {
			return isbuzzerEnable;
		}

		public boolean WarningToneEnableValue() {
			return isWarningToneEnable;
		}

		/**
		 * Hides the outer armvalue with the same effect: it reloads isarm from the database.
		 */
		public boolean armvalue() {
			isarm = alsaRaAdapter.getArmDisarmStatus();

			return isarm;
		}

		/**
		 * Switches the screen to full arm and stores profile 2, updating the active profile row or
		 * inserting one if none exists.
		 */
		public void EgardArmDisplay() {

			ArmPartBut.setBackgroundResource(R.drawable.egardfullarmbutton);

			EgardTitlelayout.setBackgroundResource(R.drawable.egardtitelarm);
			EgardTxtStatus.setTextColor(Color.BLACK);
			EgardTxtStatus.setText("FULL ARMED");

			// 2 is the Full Arm profile id that SendSMS and Alert also check.
			int profileID = 2;
			Log.i("Arm Disarm", "The Radio Button ID is:" + profileID);
			Date date = new Date();
			String currenttime = date.toLocaleString();
			Cursor checkIsEntryThere = alsaRaAdapter
					.getActiveProfile();
			// An existing row is updated and a missing one inserted, so exactly one active profile
			// is stored.
			if (checkIsEntryThere.getCount() > 0) {

				boolean updateStatus = alsaRaAdapter
						.updateActiveProfile(profileID, currenttime);

				if (updateStatus) {
					Toast toast = Toast.makeText(
							HAUI3Activity.parentActivity,
							"The selected Profile is Full arm",
							Toast.LENGTH_SHORT);
					toast.show();

					Log.i("Arm Disarm", "The profile is Successfully updated");

				}

			}

			else {

				if (alsaRaAdapter.insertActiveProfile(profileID,

				currenttime) > 0) {
					Toast toast = Toast.makeText(
							HAUI3Activity.parentActivity,
							"The selected Profile is Full arm",
							Toast.LENGTH_SHORT);
					toast.show();

					Log.i("Arm Disarm", "The Profile is successfully Activated");

				}

			}

		}

		/**
		 * Changes only the title and text; the stored profile and arm state are left as they are.
		 */
		public void EgardDisarmDisplay() {

			EgardTitlelayout.setBackgroundResource(R.drawable.egardtiteldisarm);
			EgardTxtStatus.setText("DISARMED");
			EgardTxtStatus.setTextColor(Color.BLACK);

		}

		/**
		 * Same as EgardArmDisplay but for profile 1, Part Arm.
		 */
		public void EgardPartArmDisplay() {

			ArmPartBut.setBackgroundResource(R.drawable.egardpartarmbutton);

			EgardTitlelayout.setBackgroundResource(R.drawable.egardtitelpartarm);
			EgardTxtStatus.setTextColor(Color.BLACK);
			EgardTxtStatus.setText("PART ARMED");

			int profileID = 1;

			Log.i("Arm Disarm", "The Radio Button ID is:" + profileID);
			Date date = new Date();
			String currenttime = date.toLocaleString();
			Cursor checkIsEntryThere = alsaRaAdapter
					.getActiveProfile();
			if (checkIsEntryThere.getCount() > 0) {

				boolean updateStatus = alsaRaAdapter
						.updateActiveProfile(profileID, currenttime);

				if (updateStatus) {
					Toast toast = Toast.makeText(
							HAUI3Activity.parentActivity,
							"The selected Profile is Part arm",
							Toast.LENGTH_SHORT);
					toast.show();

					Log.i("Arm Disarm", "The profile is Successfully updated");

				}

			}

			else {

				if (alsaRaAdapter.insertActiveProfile(profileID,

				currenttime) > 0) {
					Toast toast = Toast.makeText(
							HAUI3Activity.parentActivity,
							"The selected Profile is Part arm",
							Toast.LENGTH_SHORT);
					toast.show();

					Log.i("Arm Disarm", "The Profile is successfully Activated");

				}

			}

		}

		/**
		 * Has an empty body.
		 */
		public void EgardTelephoneNumDisplay() {

		}

		/**
		 * Rebuilds EgardActiveSensorList with one row per sensor from getSensorList.
		 */
		public void EgardSensorDisplay() {
			LinearLayout submitScoreLayout = (LinearLayout) HAUI3Activity.parentActivity
					.findViewById(R.id.EgardActiveSensorList);
			LayoutInflater inflater = (LayoutInflater) HAUI3Activity.parentActivity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			submitScoreLayout.removeAllViews();
			int _Id = 0;
			Cursor sensorCursor = alsaRaAdapter.getSensorList();
			if (sensorCursor != null) {
				if (sensorCursor.getCount() > 0) {
					sensorCursor.moveToFirst();
					for (int i = 0; i < sensorCursor.getCount(); i++) {

						int SensorNameIndex = sensorCursor
								.getColumnIndex("SensorName");
						String SensorName = sensorCursor
								.getString(SensorNameIndex);

						int _IdSensorIndex = sensorCursor
								.getColumnIndex("_id");
						int _IdSenssor = sensorCursor.getInt(_IdSensorIndex);

						View CustView = inflater.inflate(
								R.layout.sensor_list_display, null);
						TextView EgardSensorName = (TextView) CustView
								.findViewById(R.id.EgardPhoneNumsName);
						EgardSensorName.setText(SensorName);

						if (_IdSenssor == _Id) {
							EgardSensorName.setTextColor(Color.RED);
						} else {
							EgardSensorName.setTextColor(Color.WHITE);
						}

						submitScoreLayout.addView(CustView);
						if (!sensorCursor.isLast())
							sensorCursor.moveToNext();

					}

				}

			}

			sensorCursor.close();

		}
	}

	/**
	 * A plain holder of a sensor's enrollment fields.
	 */
	public class EnrollInfo {
		public String sensorName;
		public String sensorAddress;
		public int SensorType;
		public int SensorCategory;
		public int status;
		public long _tableid;
	}

	/**
	 * Only queues the number. The dialling happens in the SendPhoneNoToDevice Runnable, which
	 * Alert starts after every contact has been checked.
	 */
	void SendPhoneNoToDevice(String PhoneNo) {

		PhoneNoList.add(PhoneNo);

	}

	/**
	 * Plays a beep and speaks the alert text in turns, AndroidWarningTime times, each step gated
	 * by stopAndroidAlert. Each round waits 3 s after the beep and another 3 s after speech when
	 * both are on. For example, 5 rounds with both on take about 30 s plus speaking time.
	 */
	class AndroidAlert implements Runnable {
		public void run() {

			try {
				// Warning tone and speech each need their own setting to be 1; missing rows leave
				// them off.
				boolean isWarningEnabled = false;
				boolean isSpeechEnabled = false;

				String SpeechText = null;
				int repeatSeconds = 0;

				Cursor warningToneEnableValue = alsaRaAdapter
						.getGeneralSettings("WarningToneEnable");
				if (warningToneEnableValue != null) {
					if (warningToneEnableValue.getCount() > 0) {
						warningToneEnableValue.moveToFirst();
						int warningToneEnableValueIndex = warningToneEnableValue
								.getColumnIndex("Value");
						int warningToneEnable = warningToneEnableValue
								.getInt(warningToneEnableValueIndex);

						if (warningToneEnable == 1) {
							isWarningEnabled = true;

							alsaRaAdapter.insertLogList(
									Integer.toString(0),
									"Android warning worked");
						}
					}
				}

				warningToneEnableValue.close();

				Cursor speechEnableValue = alsaRaAdapter
						.getGeneralSettings("SpeechEnable");
				if (speechEnableValue != null) {
					if (speechEnableValue.getCount() > 0) {
						speechEnableValue.moveToFirst();

						int speechEnableValueIndex = speechEnableValue
								.getColumnIndex("Value");
						int speechEnable = speechEnableValue
								.getInt(speechEnableValueIndex);

						if (speechEnable == 1) {
							isSpeechEnabled = true;

							alsaRaAdapter.insertLogList(
									Integer.toString(0),
									"Android Speech alerted");
						}

					}
				}

				speechEnableValue.close();

				// if video Door BEll is Displayed do not make any speech
				// Alert
				if (isVideoDoorBellDisplayed)
					isSpeechEnabled = false;

				Cursor alertTextValue = alsaRaAdapter
						.getGeneralSettings("AlerText");
				if (alertTextValue != null) {
					if (alertTextValue.getCount() > 0) {
						alertTextValue.moveToFirst();
						int alertTextValueIndex = alertTextValue
								.getColumnIndex("Value");
						SpeechText = alertTextValue.getString(alertTextValueIndex);

					}

				}

				alertTextValue.close();

				// Without an AlerText row there is nothing to say, so speech is turned off; "%s"
				// is replaced by the sensor name. For example, "%s open" becomes "Door open".
				if (SpeechText == null) {
					isSpeechEnabled = false;
				} else if (SpeechText.contains("%s")) {
					SpeechText = SpeechText.replace("%s", SensorName);
				}

				Cursor androidWarningTime = alsaRaAdapter
						.getGeneralSettings("AndroidWarningTime");
				if (androidWarningTime != null) {
					if (androidWarningTime.getCount() > 0) {
						androidWarningTime.moveToFirst();
						int androidWarningTimeIndex = androidWarningTime
								.getColumnIndex("Value");
						repeatSeconds = androidWarningTime
								.getInt(androidWarningTimeIndex);
					}
				}

				androidWarningTime.close();

				// Reset at the start so an earlier remote press does not silence this alert; a
				// press during the loop stops it.
				stopAndroidAlert = false;

				// The loop always runs its full count of rounds and still sleeps after
				// stopAndroidAlert is set; it only skips the sounds.
				for (int i = 0; i < repeatSeconds; i++) {
					if (!stopAndroidAlert && isWarningEnabled) {
						playSound.makeSound();
					}

					// Waits 3 s after each beep, whether or not the beep played.
					Thread.sleep(3000);
					if (!stopAndroidAlert && isSpeechEnabled) {
						int volume = alsaRaAdapter
								.ReturnVolumeOfEachVolumeType("Alert");

						AudioManager am = (AudioManager) HAUI3Activity.parentActivity
								.getSystemService(Context.AUDIO_SERVICE);

						am.getStreamVolume(AudioManager.STREAM_MUSIC);
						// scale the stored alert volume to the music stream
						// range
						int NewVolume = volume * 15 / 7;

						am.setStreamVolume(AudioManager.STREAM_MUSIC,
								NewVolume, 0);

						HAUI3Activity.Speech(SpeechText);

						// The second wait only applies when both beep and speech are on, so speech
						// finishes before the next beep.
						if (isWarningEnabled) {
							Thread.sleep(3000);
						}
					}

				}

			} catch (Exception e) {

				Log.i("MakeAndroidAlert", "Caught:" + e);
			}

		}

	}

	class VideoDoorBellAlert implements Runnable {
		public void run() {
			try {
				// Ten bell sounds one second apart; an interruption ends the loop without a log
				// entry.
				for (int i = 0; i < 10; i++) {
					playSound.MakeBellSound();
					Thread.sleep(1000);
				}

			} catch (Exception e) {

			}

		}

	}

	// Organize Clear Remains Here

	public void ClearTheDataInQueue() {
		// Every clear method called here has an empty body, so this call does nothing for any
		// type.
		switch (this.DeviceType) {
		case SMARTGARDPREMIUM:
			ClearDalviLixBOXQueue();
			break;
		case SMARTGARDANDROID:
			ClearDalviLixAndroidQueue();
			break;
		case SMARTGARDUSB:
			ClearDalviLixUSB();
			break;
		default:
			ClearDalviLixBOXQueue();
		}
	}

	void ClearDalviLixBOXQueue() {

	}

	void ClearDalviLixAndroidQueue() {

	}

	void ClearDalviLixUSB() {

	}

	// organize clear remains here

	// Switches the siren and hooter devices on, waits for the hooter time and
	// switches them off again

	class HooterONOFFThread implements Runnable {
		public HooterONOFFThread() {

		}

		public void run() {

			// Switches on every category 6 and 7 device, waits HooterAlertValue seconds while
			// alerted, then switches them off.
			Cursor DeviceList = alsaRaAdapter.getDeviceList();

			if (DeviceList.getCount() > 0) {

				DeviceList.moveToFirst();

				for (int i = 0; i < DeviceList.getCount(); i++) {

					int Category = DeviceList.getInt(4);
					if (Category == 6
							|| Category == 7) {

						String DeviceID = DeviceList.getString(1);

						// stop as soon as the alert is no longer active
						if (!isalerted)
							break;

						// The switch on command is sent twice without delay
						SendEmergencyMessage("at+ha " + DeviceID + " 01\r\n");
						SendEmergencyMessage("at+ha " + DeviceID + " 01\r\n");

					}

					if (!DeviceList.isLast())
						DeviceList.moveToNext();

				}

			}

			DeviceList.close();

			// wait for the Time set to make the hooter switch ON
			for (int i = 0; (i < HooterAlertValue) && isalerted; i++) {
				// Sleeps in one-second steps and stops early once isalerted is false, for example
				// after a remote disarm.
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {

					e.printStackTrace();
				}
			}

			// here is the Hooter time to be tested with Device List and get the
			// Off command to be send

			Cursor DeviceListOFF = alsaRaAdapter.getDeviceList();

			if (DeviceListOFF.getCount() > 0) {

				DeviceListOFF.moveToFirst();

				for (int i = 0; i < DeviceListOFF.getCount(); i++) {

					int Category = DeviceListOFF.getInt(4);
					if (Category == 6
							|| Category == 7) {

						String DeviceID = DeviceListOFF.getString(1);

						// The switch off command is sent twice
						SendEmergencyMessage("at+ha " + DeviceID + " 00\r\n");

						try {
							// The off command is repeated 700 ms apart for each device.
							Thread.sleep(700);

						} catch (Exception e) {
						}

						SendEmergencyMessage("at+ha " + DeviceID + " 00\r\n");

					}

					if (!DeviceListOFF.isLast())
						DeviceListOFF.moveToNext();

				}

			}

			DeviceListOFF.close();

		}

	}

	/**
	 * Posted to the UI thread after a remote press to redraw the eGard screen without the alert
	 * step.
	 */
	public class RefreshEgardScreen implements Runnable {
		public void run() {
			ShowEGuardWindow(false);
		}

	}

	/**
	 * Shows the door bell once per display: sets isVideoDoorBellDisplayed, starts the progress
	 * timer, sends the "VDP" notification, then shows the DVR channel or MJPEG stream the same way
	 * as StartVideoDoorBellFromBackground.
	 */
	class VideoDoorBell implements Runnable {

		public void run() {
			try {

				// The flag stops a second door-bell trigger from rebuilding the view while one is
				// already shown.
				if (isVideoDoorBellDisplayed == false) {

					isVideoDoorBellDisplayed = true;

					// Starts the ten-step handler timer that dismisses progressDialog.
					handler.post(run);

					long SeqNo = DalviLixContainer.getSmsManager()
							.getNextSequenceNumber();
					// "VDP" is passed as the name in the door-bell push message, with its own
					// sequence number.
					SendVideoDoorBellNotification("VDP", SeqNo);

					LinearLayout submitScoreLayout = (LinearLayout) HAUI3Activity.parentActivity
							.findViewById(R.id.InnerCtrls);

					submitScoreLayout.removeAllViews();

					LayoutInflater inflater = HAUI3Activity.parentActivity
							.getLayoutInflater();
					// Unlike StartVideoDoorBellFromBackground, the layout is inflated once here.
					submitScoreLayout.addView(inflater.inflate(
							R.layout.video_door_bell, null));

					int VideoDoorType = 0;

					Cursor DoorBellTypeDetails = alsaRaAdapter
							.getGeneralSettings("VideoDoorBellType");

					if (DoorBellTypeDetails.getCount() > 0) {

						DoorBellTypeDetails.moveToFirst();
						int TypeIndex = DoorBellTypeDetails
								.getColumnIndex("Value");

						VideoDoorType = DoorBellTypeDetails.getInt(TypeIndex);
						// 2 means the video door bell is shown through the DVR
					}
					DoorBellTypeDetails.close();

					// Type 2 reads the VideoUrl column as a DVR channel number, as in
					// StartVideoDoorBellFromBackground.
					if (VideoDoorType == 2) {

						Cursor DoorBellCursor = alsaRaAdapter
								.getVideoDoorBell();
						if (DoorBellCursor.getCount() > 0) {

							DoorBellCursor.moveToFirst();
							int videoURLIndex = DoorBellCursor
									.getColumnIndex("VideoUrl");
							String channel = DoorBellCursor
									.getString(videoURLIndex);

							int ChannelIndex = 0;
							try {
								ChannelIndex = Integer.parseInt(channel);
							} catch (Exception e) {
							}

							sgContainer.getDvrManager().ShowTheDVR(ChannelIndex);

							// The DVR path clears the flag right after showing, so the next
							// door-bell trigger shows again.
							isVideoDoorBellDisplayed = false;

							HAUI3Activity.videoStatus = HAUI3Activity.VideoDisplayStatus.noVideo;

						}

						DoorBellCursor.close();

					} else {
						Cursor DoorBellCursor = alsaRaAdapter
								.getVideoDoorBell();
						if (DoorBellCursor != null) {

							if (DoorBellCursor.getCount() > 0) {

								DoorBellCursor.moveToFirst();

								HAUI3Activity.videoStatus = HAUI3Activity.VideoDisplayStatus.VideoDoor;

								int videoURLIndex = DoorBellCursor
										.getColumnIndex("VideoUrl");
								String videoURL = DoorBellCursor
										.getString(videoURLIndex);

								DoorBellCursor.close();

								// On the MJPEG path the flag stays true, and AndroidAlert's speech
								// stays off while it does.
								mview = new MjpegView(HAUI3Activity.parentActivity);

								HAUI3Activity.parentActivity.setContentView(mview);

								mview.setUrl(videoURL);
								mview.setSource(MjpegInputStream.read(videoURL));
								mview.setDisplayMode(8);
								mview.showFps(true);

								mview.requestStart();

								mview.StartWathDog();

							}

						}

						DoorBellCursor.close();
					}

				}
			} catch (Exception e) {
				Log.i("VideoDoorBell", "Caught:" + e);
			}

		}
	}

	/**
	 * Waits HooterDelayTime seconds (2.5 by default), then sends "at+ha <device>
	 * <MasterControlTime>" HooterAttemptCount times (2 by default) to every category 8 device.
	 * MasterControlTime defaults to "60".
	 */
	class MasterWitchOnThread implements Runnable {

		public void run() {

			try {

				// The device list is read before the delay, so devices added during the wait are
				// not included.
				Cursor DeviceList = alsaRaAdapter.getDeviceList();

				int Category;

				String DeviceID;

				String MasterONTime = DalviLixContainer.getGeneralSettings()
						.getGeneralSettingsValue(
								"MasterControlTime");

				// An empty setting falls back to "60"; the value is sent as text with no parsing.
				if (MasterONTime.equals(""))
					MasterONTime = "60";

				String HooterDelayTime = DalviLixContainer
						.getGeneralSettings()
						.getGeneralSettingsValue(
								"HooterDelayTime");

				String HooterAttempt = DalviLixContainer.getGeneralSettings()
						.getGeneralSettingsValue(
								"HooterAttemptCount");

				double HooterDelaySeconds;
				int HooterAttemptCnt;

				if (HooterDelayTime.equals("")) {
					HooterDelaySeconds = 2.5;
				} else {
					HooterDelaySeconds = Double.parseDouble(HooterDelayTime);
				}
				if (HooterAttempt.equals("")) {
					HooterAttemptCnt = 2;
				} else {
					HooterAttemptCnt = Integer.parseInt(HooterAttempt);
				}

				// For example, 2.5 gives 2500 ms, and "1" gives 1000 ms.
				long sleepTime = (long) (HooterDelaySeconds * 1000);

				Thread.sleep(sleepTime);

				if (DeviceList.getCount() > 0) {

					DeviceList.moveToFirst();

					for (int i = 0; i < DeviceList.getCount(); i++) {

						Category = DeviceList.getInt(4);

						if (Category == 8) {
							DeviceID = DeviceList.getString(1);

							// The attempts go out back to back, with no delay between them, unlike
							// StartHooterThread.
							for (int j = 0; j < HooterAttemptCnt; j++) {
								SendEmergencyMessage("at+ha " + DeviceID + " "
										+ MasterONTime + "\r\n");

							}

						}

						if (!DeviceList.isLast())
							DeviceList.moveToNext();

					}

				}

				DeviceList.close();

			} catch (Exception e) {

			}

		}

	}

	class ShowUSBRePluginDialogue implements Runnable {
		public void run() {
			AlertDialog alertDialog;
			// Uses the parentActivity field set in the constructor, not the HAUI3Activity static.
			alertDialog = new AlertDialog.Builder(parentActivity).create();
			alertDialog.setTitle("Warning");
			alertDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

			alertDialog.setMessage("Please reconnect USB...");

			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					return;
				}
			});
			alertDialog.show();
		}

	}

	/**
	 * Reads HooterTime, stores it in HooterAlertValue, sends "at+ht <seconds>", waits
	 * HooterDelayTime, then sends "at+ha 40 <seconds>" up to HooterAttemptCount times, 700 ms
	 * apart, while alerted. With no HooterTime row, nothing is sent.
	 */
	class StartHooterThread implements Runnable {
		public void run() {

			try {
				int Value;

				Cursor hooterValue = alsaRaAdapter
						.getGeneralSettings("HooterTime");

				if (hooterValue != null) {
					if (hooterValue.getCount() > 0) {
						hooterValue.moveToFirst();
						int ValueIndex = hooterValue.getColumnIndex("Value");
						Value = hooterValue.getInt(ValueIndex);

						// HooterONOFFThread uses this value as its wait in seconds.
						HooterAlertValue = Value;

						alsaRaAdapter.insertLogList(
								Integer.toString(15),
								"Hooter worked for" + Value + " seconds");

						// Sent through SendMessage, so on the USB type it is filtered out and only
						// the emergency commands below reach the device.
						SendMessage("at+ht " + Value + "\r\n");

						String HooterDelayTime = DalviLixContainer
								.getGeneralSettings()
								.getGeneralSettingsValue(
										"HooterDelayTime");

						String HooterAttempt = DalviLixContainer.getGeneralSettings()
								.getGeneralSettingsValue(
										"HooterAttemptCount");

						double HooterDelaySeconds;
						int HooterAttemptCnt;

						if (HooterDelayTime.equals("")) {
							HooterDelaySeconds = 2.5;
						} else {
							HooterDelaySeconds = Double
									.parseDouble(HooterDelayTime);
						}
						if (HooterAttempt.equals("")) {
							HooterAttemptCnt = 2;
						} else {
							HooterAttemptCnt = Integer.parseInt(HooterAttempt);
						}

						long sleepTime = (long) (HooterDelaySeconds * 1000);

						// For example, "1.5" gives 1500 ms, and an empty setting gives 2500 ms.
						Thread.sleep(sleepTime);

						// Checks isalerted before each attempt, so a remote press during the delay
						// stops all of them.
						for (int i = 0; (i < HooterAttemptCnt) && isalerted; i++) {
							SendEmergencyMessage("at+ha 40 "
									+ Value + "\r\n");
							Thread.sleep(700);
						}

					}

				}

				hooterValue.close();

				Log.i("Arm", "The Hooter value is send ");

			} catch (Exception e) {

			}

		}

	}

	/**
	 * Failures are only logged, so callers can call this when no sound is playing.
	 */
	public void stopAndroidSound() {
		try {
			playSound.stopSound();
			Log.i("stopAndroidSound", "The Warning tone is stopped");
		} catch (Exception e) {
			Log.i("stopAndroidSound", "Caught" + e);
		}
	}

	/**
	 * Runs once on a new Timer thread and then cancels it. CallAlert "2" or "3" dials the number,
	 * and "1" or "3" adds it to the mobile call list with "10". For example, "3" does both, and
	 * any other value does neither.
	 */
	void sendEachPhoneNumber(String phone_number) {

		// Each call creates its own Timer, which the task cancels after its first run.
		Timer timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				Cursor c = alsaRaAdapter
						.getGeneralSettings("CallAlert");

				if (c.getCount() > 0) {

					c.moveToFirst();

					int valueindex = c.getColumnIndex("Value");

					String Value = c.getString(valueindex);

					if (Value.equals("3") || Value.equals("2")) {
						callClass = sgContainer.getCallClass();
						callClass.Dial(phone_number);

					}

					if (Value.equals("1") || Value.equals("3")) {
						callClass = sgContainer.getCallClass();
						callClass.SendMobileCallLIst(phone_number, "10");

					}

				}

				c.close();

				// Cancelling here stops the one-second repeat, so the task runs only once, right
				// away.
				timer.cancel();
			}

		};

		// The 1-second period never fires again, because the task cancels the timer during its
		// first run.
		timer.schedule(task, 0, 1 * 1000);

	}

	/**
	 * Sends an "UNARMED" push when the setting is "1", the hour is 18 to 23 or 0 to 9, and the
	 * stored state is still armed. An empty setting counts as "2", which sends nothing.
	 */
	public void checkAndMakeDisarmAlertOnCMS() {
		String DisarmAlert = DalviLixContainer.getGeneralSettings()
				.getGeneralSettingsValue("CmsDisarmAlertOnNight");
		if (DisarmAlert.equals("")) {
			DisarmAlert = "2";
		}
		if (DisarmAlert.equals("1")) {
			Date curDate = new Date(System.currentTimeMillis());
			SimpleDateFormat formatterHour = new SimpleDateFormat("HH");
			String currentHour = formatterHour.format(curDate);
			// The hour comes from the device clock in 24-hour form, for example 21 at nine in the
			// evening.
			int hour = Integer.parseInt(currentHour);
			// only between 18:00 and 10:00 while armed
			if ((hour >= 18 || hour < 10) && armvalue()) {
				long SeqNo = DalviLixContainer.getSmsManager()
						.getNextSequenceNumber();
				// Sent with a fresh sequence number through the same push channel as the arm and
				// disarm notices.
				String Command = "UNARMED";
				DalviLixContainer.getPushNotificationInterface()
						.SendMessageAfterAppendDateTime(Command, SeqNo);
			}
		}
	}

}
