package dalviLix.dalviLixBase;

import SolnoVex.EgardFunction;
import SolnoVex.LogFile;
import SolnoVex.ProcessFrontEndRequest;

import SMS.SMS_2;

import IxvoVo.src.DalviLixConnectionListen;

import AlsaRa.src.AlsaRaAdapter;

import Sound.src.PlaySound;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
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
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Holds the device connection, the alert switches and the screen hooks for one security system;
 * every inner class reads and writes these outer fields directly rather than keeping its own
 * copies.
 */
public class DalviLixClient {
	/* Activities */
	Activity parentActivity;
	Activity activity;

	Context parent;
	EgardFunction egardFunction;
	ProcessFrontEndRequest processFrontEndRequest;

	/**
	 * Timer made by CallPhone; its task cancels it from inside run once the call ends, is disarmed
	 * or a remote key stops it.
	 */
	Timer myTimer;

	AlsaRaAdapter alsaRaAdapter;

	/**
	 * Singleton container from DalviLixContainer, used to start video recording and to show the
	 * camera view during an alert.
	 */
	DalviLixContainer sgContainer;
	/**
	 * ReadAResponse forwards every received line to this listener while it reports an incoming
	 * connection.
	 */
	DalviLixConnectionListen dalviLixConnectionListen;

	/* Device Connection objects */
	public boolean deviceConnected;

	/* Working on Egard Handled Alerts */
	public boolean isbuzzerEnable;

	public boolean isHooterEnable;
	public boolean isPhoneEnable;
	public boolean isWarningToneEnable;

	/* Variable for Sensor Alert */
	public String SensorName = null;

	/**
	 * Layout ID stored by SetViewId; ArmDisplay looks the view up again by this ID each time it
	 * runs.
	 */
	int _viewID;

	/**
	 * First eight characters of each SensorID returned by getSensorList(1); an incoming RF ID
	 * whose first eight characters match an entry is treated as a remote key press rather than a
	 * sensor.
	 */
	ArrayList<String> remoteList;

	boolean StopSleeping;

	/**
	 * Counter shared by SleepWithSendData, CallPhone and StartReadData; each resets it to 0 when
	 * it starts, so all three count on the same field.
	 */
	int time;

	DeviceConnection deviceConnection;

	/**
	 * True while Alert is running; it gates the dialling step and is cleared at the end of Alert
	 * or by a remote key press.
	 */
	public boolean isalerted = false;

	public boolean isAlertRecordingStarted = false;
	/**
	 * Set by the remote disarm key; the AndroidAlert loop checks it before each tone and each
	 * speech, and AndroidAlert resets it to false when it starts.
	 */
	public boolean stopAndroidAlert = false;
	PlaySound playSound;

	Handler handler;
	Timer t;
	TimerTask scanTask;

	/**
	 * Monitor between the two threads: EnrollSensor waits on it, and ProcessRFCommRecv notifies it
	 * when an RF line arrives in Enroll mode.
	 */
	Object rfWait;
	/**
	 * Set to false before an enrollment wait and to true by the notifying thread, so EnrollSensor
	 * can tell a real trigger from a timeout.
	 */
	Boolean rfEnrollSuc;
	/**
	 * Mode of the connection loop: Ping in normal running, Enroll while EnrollSensor is waiting
	 * for a new sensor's RF code.
	 */
	CommandSnd commandSend;

	LogFile logFile;

	/* TCP socket objects */
	String IpAddress = null;
	/**
	 * Loaded by getIPAddress from the stored settings, and forced to 2000 when the stored
	 * eGardType is 2.
	 */
	int Port = 0;
	/**
	 * When true, the run loop ends and ReadAResponse returns null before its next byte read.
	 */
	boolean stopService = false;
	/**
	 * Replaced on every Connect; the old socket is closed first.
	 */
	Socket s;

	public void setParent(Context context) {
		parent = context;
	}

	public void setActivity(Activity a) {
		parentActivity = a;
	}

	MjpegView mview;

	public void setMpegView(MjpegView mv) {
		mview = mv;
	}

	/* Security system controller */
	SecuritySysCon ssCon;

	InputStream in;
	OutputStream out;

	public void setEgardFunction(EgardFunction egardfn) {
		egardFunction = egardfn;
	}

	String remoteAddress;
	public boolean isarm; // this is used to handle the Arm(true)/Disarm(false)

	AlertMessage alertMessage;
	ArmDisplay armdisplay;
	VideoDoorBell videoDoorBell;
	public boolean isVideoDoorBellDisplayed;
	/**
	 * Thread running the SecuritySysCon loop, started once from Start.
	 */
	Thread ssThread;

	/**
	 * Set to true by any failed connect, send or read; the run loop calls Connect on its next pass
	 * and clears the flag.
	 */
	boolean restart = false;
	/* variables used for handling RF */
	String sensorID;


	/**
	 * Serialises writes to `out` from SendCommand, SendAttnCommand and the run loop's ping, so the
	 * bytes of two commands from different threads never interleave.
	 */
	Lock sendLock = new ReentrantLock();
	SMS_2 sms;

	/**
	 * Only the first call does any work, because ssCon is non-null afterwards. The connection
	 * thread is started here, and the remote list, sensor profiles, UI runnables, alert switches,
	 * device address and SMS sender are set up in the same call.
	 */
	public void Start(Context context) {
		if (ssCon == null) {
			Log.i("Start", "Starting");

			// Created before the connection thread starts, since ProcessRFCommRecv synchronises on
			// it.
			rfWait = new Object();
			sgContainer = DalviLixContainer.getInstance();
			alsaRaAdapter = DalviLixContainer.getAlsaRaAdapter();

			dalviLixConnectionListen = new DalviLixConnectionListen();
			dalviLixConnectionListen.StartConnectionListen();

			remoteAddress = "FFFFF1FF";
			remoteAddress = remoteAddress.trim();

			// From here on SecuritySysCon runs on ssThread and uses the fields that the rest of
			// Start fills in.
			ssCon = new SecuritySysCon();
			ssThread = new Thread(ssCon);
			ssThread.start();

			remoteList = new ArrayList<String>();

			processRemoteAddress();
			insertSensorProfile();

			/* runnable classes objects */
			alertMessage = new AlertMessage();
			armdisplay = new ArmDisplay();
			videoDoorBell = new VideoDoorBell();
			deviceConnection = new DeviceConnection();

			parent = context;


			// Buzzer, hooter, phone and warning tone all start enabled; the setters below can
			// change them later.
			setEnableDisableValues(true);

			isVideoDoorBellDisplayed = false;
			getIPAddress();

			/* To send SMS alerts */
			sms = new SMS_2();

			isAlertRecordingStarted = false;

			/* To get the Instance of Log file object */
			logFile = DalviLixContainer.getLogFile();
		}
	}

	/* To Handle the Initial Enable Disable Values */
	void setEnableDisableValues(boolean value) {
		// Sets the four alert switches to the same value.
		HooterEnable(value);
		BuzzerEnable(value);
		PhoneEnable(value);
		WarningToneEnable(value);
	}

	/* To initialize the All android Alert Objects */
	public void setAndroidSound() {
		// playSound exists only after this call; makeAndroidSound and the AndroidAlert loop both
		// use it.
		playSound = new PlaySound(parent, parentActivity);

	}

	public void makeAndroidSound() {
		playSound.makeSound();
	}

	/**
	 * Any exception, including one from a playSound that was never created, is logged instead of
	 * thrown, so a stop request never fails its caller.
	 */
	public void stopAndroidSound() {
		try {
			playSound.stopSound();
			Log.i("stopAndroidSound", "The Warning tone is stopped");
			logFile.appendLog("stopAndroidSound-The warning tone is stopped");
		} catch (Exception e) {
			Log.i("stopAndroidSound", "Caught" + e);
			logFile.appendLog("stopAndroidSound-Caught:" + e);
		}
	}

	/**
	 * processRemoteAddress This method is to access the remote address from
	 * database. *
	 */
	public void processRemoteAddress() {
		// Fills remoteList with the first eight characters of each sensor ID of list type 1. A row
		// shorter than eight characters throws, the catch logs it, and the rows read before it
		// stay in the list.
		try {

			Cursor remoteAddressesCursor = alsaRaAdapter.getSensorList(1);

			if ((remoteAddressesCursor != null)
					&& (remoteAddressesCursor.getCount() > 0)) {

				for (int i = 0; i < remoteAddressesCursor.getCount(); i++) {
					int SensorIDIndex = remoteAddressesCursor.getColumnIndex("SensorID");
					String SensorID = remoteAddressesCursor
							.getString(SensorIDIndex);

					int count = SensorID.length();
					Log.i("processRemoteAddress", "The count:" + count);

					Log.i("processRemoteAddress", "The SensorID:" + SensorID);

					String remote = SensorID.substring(0, 8);
					remoteList.add(remote);

					// Advances only while not on the last row, so the loop count and the cursor
					// position stay in step.
					if (!remoteAddressesCursor.isLast()) {
						remoteAddressesCursor.moveToNext();
					}
				}
			}

			remoteAddressesCursor.close();

		} catch (Exception e) {
			Log.e("processRemoteAddress", "caught:" + e);
		}
	}

	/**
	 * getArmDisarmvalue this value is to fetch the arm disarm value from the
	 * database and to fill the image visible or invisible *
	 */
	public void getArmDisarmvalue() {
		// Uses the stored arm state when a row exists; otherwise writes a disarmed row first, so
		// later reads always find one.
		if (alsaRaAdapter.checkisEntryinArmDisarm()) {
			/* this is to get the updated arm value from the databse */
			isarm = alsaRaAdapter.getArmDisarmStatus();

		} else {
			alsaRaAdapter.insertArmDisarm(false);
			isarm = false;
		}

		// ArmDisplay touches views, so it has to run on the UI thread.
		parentActivity.runOnUiThread(armdisplay);
	}

	/* To insert the Initial sensor profile values inside database */
	void insertSensorProfile() {
		// Inserts each of the two arm profiles only when it is missing, so calling this again adds
		// no duplicates; elsewhere ProfileID 1 is shown as part armed and 2 as full armed.
		if (!alsaRaAdapter.isProfileExist("Part Arm"))
			alsaRaAdapter.insertProfiles("Part Arm");
		if (!alsaRaAdapter.isProfileExist("Full Arm"))
			alsaRaAdapter.insertProfiles("Full Arm");
	}

	/**
	 * SendSSCommand This is the method used to send command to hardware And
	 * processed in the ssCon class *
	 */
	public boolean SendSSCommand(String command) {
		// Returns false before Start has created the connection, and otherwise returns whether
		// SecuritySysCon wrote the bytes.
		if (ssCon != null)
			return ssCon.SendCommand(command);
		return false;
	}

	/**
	 * Request to test Video door bell. This method is to test the video door
	 * bell and its handled in the ssCon. *
	 */
	public void TestVideoDoorBell() {
		if (ssCon != null)
			ssCon.ShowVideoDoorBell();
	}

	/**
	 * Runs the whole Alert sequence for sensor row 1 on the calling thread, including its dialling
	 * and delay waits, so the caller blocks until it finishes.
	 */
	public void TestAlertFunction() {
		if (ssCon != null)
			ssCon.Alert(1);
	}

	/**
	 * Stores the state first, then the cached flag, then redraws the indicator from the database
	 * on the UI thread.
	 */
	public void arm(boolean value) {
		alsaRaAdapter.updateArmDisarm(value);
		isarm = value;
		parentActivity.runOnUiThread(armdisplay);
	}

	/**
	 * Reads the state from the database rather than trusting the cached isarm, and refreshes the
	 * cache as a side effect.
	 */
	public boolean armvalue() {
		isarm = alsaRaAdapter.getArmDisarmStatus();
		return isarm;
	}

	/* Hooter Enable Value */
	public void HooterEnable(boolean value) {
		isHooterEnable = value;
		return;
	}

	/* Phone Enable Value */
	public void PhoneEnable(boolean value) {
		isPhoneEnable = value;
		return;
	}

	/* Buzzer Enable Value */
	public void BuzzerEnable(boolean value) {
		isbuzzerEnable = value;
		return;
	}

	/* WarnningTone Enable Value */
	public void WarningToneEnable(boolean value) {
		isWarningToneEnable = value;
		return;
	}

	/* Returns the Hooter Enable value */
	public boolean HooterEnableValue() {
		return isHooterEnable;
	}

	/* Returns the Phone Enable value */
	public boolean PhoneEnableValue() {
		return isPhoneEnable;
	}

	/* Returns the Buzzer Enable value */
	public boolean BuzzerEnableValue() {
		return isbuzzerEnable;
	}

	/* Returns the Warning Tone Enable value */
	public boolean WarningToneEnableValue() {
		return isWarningToneEnable;
	}

	/**
	 * Filled by the caller of EnrollSensor; _tableid selects the sensor row to update, and
	 * sensorAddress receives the received RF ID on success.
	 */
	public class EnrollInfo {
		public int SensorType;
		public String sensorAddress;
		public String sensorName;
		public int status;
		public int SensorCategory;
		public long _tableid;
	}

	/* Sensor Alert button positions */
	enum RemoteButton {
		Button1, Button2, Button3, Button4
	}

	/* Sensor alert class */
	class AlertMessage implements Runnable {
		ImageButton ArmDisarmBut;
		Button ArmPartBut;
		SlidingDrawer slidingDrawer;
		LinearLayout EgardTitlelayout;
		TextView EgardTxtStatus;
		int ArmPartArmStatus = 0;
		int ArmDisarmArmStatus = 0;

		@Override
		public void run() {
			// Confirmation for the Alert
			Toast.makeText(parentActivity,
					"The sensor " + SensorName + " is alerted",
					Toast.LENGTH_SHORT).show();
			logFile.appendLog("AlertMessage-The Sensor:" + SensorName
					+ " is alerted");

			// AlertWindow defaults to 1 when the setting is missing; 1 selects the EGuard panel
			// with recording and 2 selects the camera panel.
			int AlertWindow = 1;
			/* to get which window to display while alert */
			Cursor androidAlertWindow = alsaRaAdapter
					.getGeneralSettings("AlertWindow");
			if ((androidAlertWindow != null)
					&& (androidAlertWindow.getCount() > 0)) {
				androidAlertWindow.moveToFirst();
				int AlertWindowIndex = androidAlertWindow
						.getColumnIndex("Value");
				AlertWindow = androidAlertWindow.getInt(AlertWindowIndex);
			}
			androidAlertWindow.close();

			// The screen only changes when the warning tone is enabled, but recording below still
			// depends on the window setting alone.
			if (isWarningToneEnable) {
				/*
				 * to display any one of the views while warning tone is enabled
				 */

				if ((HAUI3Activity.videoStatus == HAUI3Activity.VideoDisplayStatus.VideoDoor)
						|| (HAUI3Activity.videoStatus == HAUI3Activity.VideoDisplayStatus.Camera)
						|| (HAUI3Activity.videoStatus == HAUI3Activity.VideoDisplayStatus.SleepMode)) {
					// Door-bell video, camera and sleep mode replace the whole content view, so
					// the main layout has to be restored before the alert panel can be inserted
					// into it.
					parentActivity.setContentView(R.layout.main);
					HAUI3Activity.videoStatus = HAUI3Activity.VideoDisplayStatus.noVideo;

				}
				if (AlertWindow == 1) {
					ShowEGuardWindow();
				} else if (AlertWindow == 2) {
					ShowCameraWindow();
				}
			}

			if (AlertWindow == 1)
				sgContainer.startVideoRecord();
		}

		/* Initial Enable Disable values */
		void initializeEnableDisableValues() {
			// Redraws the four switch icons (the "_s" drawables mean enabled), the arm button's
			// selected state and the active-profile banner. It expects the ArmDisarmBut,
			// ArmPartBut, EgardTitlelayout and EgardTxtStatus fields to be set before it runs.
			ImageView Brzzerimg = (ImageView) parentActivity
					.findViewById(R.id.ImgEgardBuzzer);
			ImageView Phoneimg = (ImageView) parentActivity
					.findViewById(R.id.ImgEgardPhone);
			ImageView Hooterimg = (ImageView) parentActivity
					.findViewById(R.id.ImgEgardHooter);
			ImageView WarnningToneimg = (ImageView) parentActivity
					.findViewById(R.id.ImgEgardWarnningTone);

			if (BuzzerEnableValue() == true) {
				Brzzerimg.setBackgroundResource(R.drawable.egardbuzzer_s);
			} else {
				Brzzerimg.setBackgroundResource(R.drawable.egardbuzzer);
			}
			if (HooterEnableValue() == true) {
				Hooterimg.setBackgroundResource(R.drawable.egardhooter_s);
			} else {
				Hooterimg.setBackgroundResource(R.drawable.egardhooter);
			}
			if (PhoneEnableValue() == true) {
				Phoneimg.setBackgroundResource(R.drawable.egardtelephone_s);
			} else {
				Phoneimg.setBackgroundResource(R.drawable.egardtelephone);
			}
			if (WarningToneEnableValue() == true) {
				WarnningToneimg
						.setBackgroundResource(R.drawable.egardwarningtone_s);
			} else {
				WarnningToneimg
						.setBackgroundResource(R.drawable.egardwarningtone);
			}

			// armvalue reads the database, so the button reflects the stored state and not only
			// the cached flag.
			if (armvalue() == true) {
				ArmDisarmBut.setSelected(true);
			} else {
				ArmDisarmBut.setSelected(false);
			}

			// Stays 0 when there is no active profile, and then neither banner branch below runs,
			// so the banner keeps its previous look.
			int activeProfileID = 0;

			/*
			 * To fetch the Active Profile in the database and to get its
			 * ProfileID
			 */
			Cursor ActiveProfile = alsaRaAdapter.getActiveProfile();
			if (ActiveProfile.getCount() > 0) {
				ActiveProfile.moveToFirst();
				int activeProfileIDIndex = ActiveProfile
						.getColumnIndex("ProfileID");
				String activeProfileString = ActiveProfile
						.getString(activeProfileIDIndex);
				// ProfileID is read as a string and parsed, so 1 selects the part-arm look and 2
				// the full-arm look.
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
				EgardTitlelayout
						.setBackgroundResource(R.drawable.egardtitelarm);
				EgardTxtStatus.setTextColor(Color.BLACK);
				EgardTxtStatus.setText("FULL ARMED");
			}
		}

		// Egard Delay Arm Display
		public void EgardArmDisplay() {
			ArmPartBut.setBackgroundResource(R.drawable.egardfullarmbutton);
			EgardTitlelayout
					.setBackgroundResource(R.drawable.egardtitelarm);
			EgardTxtStatus.setTextColor(Color.BLACK);
			EgardTxtStatus.setText("FULL ARMED");

			int radioButtsspinnerInt = 2;

			Log.i("Arm Disarm", "The Radio Button ID is:"
					+ radioButtsspinnerInt);
			Date date = new Date();
			// toLocaleString gives a locale-dependent text timestamp, and that text is what gets
			// stored.
			String currenttime = date.toLocaleString();

			/*
			 * This is to check whether any entri is there for Active Profile
			 * table
			 */
			Cursor checkIsEntryThere = alsaRaAdapter.getActiveProfile();
			if (checkIsEntryThere.getCount() > 0) {
				boolean updateStatus = alsaRaAdapter
						.updateActiveProfile(radioButtsspinnerInt,
								currenttime);
				if (updateStatus) {
					Toast toast = Toast.makeText(parentActivity,
							"The selected Profile is Full arm",
							Toast.LENGTH_SHORT);
					toast.show();
					Log.i("Arm Disarm", "The profile is Successfully updated");
				}
			} else {
				long activeProfileID = alsaRaAdapter.insertActiveProfile(
						radioButtsspinnerInt, currenttime);
				if (activeProfileID > 0) {

					Toast toast = Toast.makeText(parentActivity,
							"The selected Profile is Full arm",
							Toast.LENGTH_SHORT);
					toast.show();
					Log.i("Arm Disarm", "The Profile is successfully Activated");

				}
			}
		}

		// Egard Delay Disarm Display
		public void EgardDisarmDisplay() {
			EgardTitlelayout
					.setBackgroundResource(R.drawable.egardtiteldisarm);
			EgardTxtStatus.setText("DISARMED");
			EgardTxtStatus.setTextColor(Color.BLACK);
		}

		// Egard Delay PartArm Display
		public void EgardPartArmDisplay() {
			ArmPartBut.setBackgroundResource(R.drawable.egardpartarmbutton);
			EgardTitlelayout
					.setBackgroundResource(R.drawable.egardtitelpartarm);
			EgardTxtStatus.setTextColor(Color.BLACK);
			EgardTxtStatus.setText("PART ARMED");

			int radioButtsspinnerInt = 1;

			Log.i("Arm Disarm", "The Radio Button ID is:"
					+ radioButtsspinnerInt);
			Date date = new Date();
			String currenttime = date.toLocaleString();

			// this is to check whether any entrie is there for Active Profile
			// table
			Cursor checkIsEntryThere = alsaRaAdapter.getActiveProfile();
			if (checkIsEntryThere.getCount() > 0) {
				boolean updateStatus = alsaRaAdapter
						.updateActiveProfile(radioButtsspinnerInt,
								currenttime);
				if (updateStatus) {
					Toast toast = Toast.makeText(parentActivity,
							"The selected Profile is Part arm",
							Toast.LENGTH_SHORT);
					toast.show();
					Log.i("Arm Disarm", "The profile is Successfully updated");
				}
			} else {
				long activeProfileID = alsaRaAdapter.insertActiveProfile(
						radioButtsspinnerInt, currenttime);
				if (activeProfileID > 0) {
					Toast toast = Toast.makeText(parentActivity,
							"The selected Profile is Part arm",
							Toast.LENGTH_SHORT);
					toast.show();
					Log.i("Arm Disarm", "The Profile is successfully Activated");

				}

			}
		}

		public void EgardTelephoneNumDisplay() {

		}

		/**
		 * Rebuilds the sensor list view from the database, showing in red the sensor whose _id
		 * equals the SensorID of the last trigger-history row and the others in white.
		 */
		public void EgardSensorDisplay() {
			final LinearLayout submitScoreLayout = (LinearLayout) parentActivity
					.findViewById(R.id.EgardActiveSensorList);

			final LayoutInflater inflater = (LayoutInflater) parentActivity
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			submitScoreLayout.removeAllViews();

			// Stays 0 when there is no trigger history, so no row matches unless a sensor's _id is
			// 0.
			int _Id = 0;

			/* to get the last sensor which is triggered */
			Cursor LastTriggerCursor = alsaRaAdapter.getSensorTriggerHistory();
			if ((LastTriggerCursor != null) && (LastTriggerCursor.getCount() > 0)) {
				LastTriggerCursor.moveToLast();

				int _IdIndex = LastTriggerCursor.getColumnIndex("SensorID");
				_Id = LastTriggerCursor.getInt(_IdIndex);
			}
			LastTriggerCursor.close();
			/* to fetch the sensor details which are in database */
			Cursor sensorCursor = alsaRaAdapter.getSensorList();
			if ((sensorCursor != null) && (sensorCursor.getCount() > 0)) {
				sensorCursor.moveToFirst();
				for (int i = 0; i < sensorCursor.getCount(); i++) {
					int SensorNameIndex = sensorCursor
							.getColumnIndex("SensorName");
					String SensorName = sensorCursor.getString(SensorNameIndex);

					int _IdSensorIndex = sensorCursor.getColumnIndex("_id");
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

					// inflate new layout
					submitScoreLayout.addView(CustView);
					// Guarded so the cursor never moves past the last row while the count-driven
					// loop is still running.
					if (!sensorCursor.isLast()) {
						sensorCursor.moveToNext();
					}
				}
			}

			sensorCursor.close();
		}

	}

	/*
	 * This method is to start the main activity while it is closed when any
	 * alert occurs.
	 */
	void StartTheApplication() {
		Intent appStartIntent = parent.getPackageManager()
				.getLaunchIntentForPackage("mitevia.com");

		appStartIntent.putExtra("IsAlerted", true);
		if (appStartIntent != null)
			parent.startActivity(appStartIntent);
	}

	/* to update with ui */
	class ArmDisplay implements Runnable {

		@Override
		public void run() {
			imgarmed = (ImageView) parentActivity.findViewById(_viewID);
			/* get updated arm value and display */
			if (alsaRaAdapter.getArmDisarmStatus()) {
				Log.i("ArmDisarm", "The Image is Visible");
				imgarmed.setVisibility(View.VISIBLE);
			} else {
				Log.i("ArmDisarm", "The Image is Invisible");
				imgarmed.setVisibility(View.INVISIBLE);
			}
		}

	}

	/**
	 * Shows a green or red icon from deviceConnected; any view error is logged so the posting
	 * thread is not affected.
	 */
	class DeviceConnection implements Runnable {

		@Override
		public void run() {
			try {
				ImgDeviceConnection = (ImageView) parentActivity
						.findViewById(R.id.ImgDeviceConnection);

				if (deviceConnected) {
					ImgDeviceConnection.setImageResource(R.drawable.connect_green);
				} else {
					ImgDeviceConnection.setImageResource(R.drawable.connect_red);
				}

			} catch (Exception e) {
				Log.i("DeviceConnection", "Caught:" + e);
			}
		}

	}

	/**
	 * Replaces the inner panel with the door-bell layout and, if a door-bell row exists, makes a
	 * full-screen MJPEG view for its VideoUrl.
	 */
	class VideoDoorBell implements Runnable {

		@Override
		public void run() {
			try {
				// Once set, later runs do nothing until the flag is set back to false; Start sets
				// it to false.
				if (isVideoDoorBellDisplayed == false) {
					isVideoDoorBellDisplayed = true;
					final LinearLayout submitScoreLayout = (LinearLayout) parentActivity
							.findViewById(R.id.InnerCtrls);

					/* set the layout */
					submitScoreLayout.removeAllViews();

					submitScoreLayout.addView(parentActivity.getLayoutInflater()
							.inflate(R.layout.video_door_bell, null));

					// Without a door-bell row only the panel layout is shown, and videoStatus is
					// left unchanged.
					Cursor DoorBellCursor = alsaRaAdapter.getVideoDoorBell();
					if ((DoorBellCursor != null)
							&& (DoorBellCursor.getCount() > 0)) {
						DoorBellCursor.moveToFirst();

						/* to set the Video status as door bell */
						HAUI3Activity.videoStatus = HAUI3Activity.VideoDisplayStatus.VideoDoor;

						int videoURLIndex = DoorBellCursor
								.getColumnIndex("VideoUrl");
						String videoURL = DoorBellCursor
								.getString(videoURLIndex);
						/* close the cursor after fetching the value */
						DoorBellCursor.close();
						/* MJPegViewer for the video feed */
						mview = new MjpegView(parentActivity);
						/* to set the view */
						parentActivity.setContentView(mview);

						mview.setUrl(videoURL);
						mview.setSource(MjpegInputStream.read(videoURL));
						mview.setDisplayMode(4);
						mview.showFps(true);
						mview.requestStart();
						mview.StartWathDog();

					}

					/* close the cursor base */
					DoorBellCursor.close();
				}
			} catch (Exception e) {
				Log.i("VideoDoorBell", "Caught:" + e);
				logFile.appendLog("VideoDoorBell-Caught:" + e);
			}
		}

	}

	/* methods working on Android MP3 Alert */
	class AndroidAlert implements Runnable {

		@Override
		public void run() {
			try {
				boolean isWarningEnabled = false;
				boolean isSpeechEnabled = false;
				String SpeechText = null;

				Cursor warningToneEnableValue = alsaRaAdapter
						.getGeneralSettings("WarningToneEnable");
				if ((warningToneEnableValue != null)
						&& (warningToneEnableValue.getCount() > 0)) {
					warningToneEnableValue.moveToFirst();
					int warningToneEnableValueIndex = warningToneEnableValue
							.getColumnIndex("Value");
					int warningToneEnable = warningToneEnableValue
							.getInt(warningToneEnableValueIndex);

					if (warningToneEnable == 1) {
						isWarningEnabled = true;

						/* to show the warning tone worked in working log */
						alsaRaAdapter.insertLogList(Integer
								.toString(0),
								"Android warning worked");
					}
				}
				warningToneEnableValue.close();

				Cursor speechEnableValue = alsaRaAdapter.getGeneralSettings("SpeechEnable");
				if ((speechEnableValue != null)
						&& (speechEnableValue.getCount() > 0)) {
					speechEnableValue.moveToFirst();
					int speechEnableValueIndex = speechEnableValue
							.getColumnIndex("Value");
					int speechEnable = speechEnableValue
							.getInt(speechEnableValueIndex);

					if (speechEnable == 1) {
						isSpeechEnabled = true;

						/* to show the speech alerted worked in working log */
						alsaRaAdapter.insertLogList(Integer
								.toString(0),
								"Android Speech alerted");
					}
				}
				speechEnableValue.close();
				// Speech is turned off while the door-bell video is shown, though the tone still
				// plays.
				if (isVideoDoorBellDisplayed == true) {
					isSpeechEnabled = false;
				}

				Cursor alertTextValue = alsaRaAdapter
						.getGeneralSettings("AlerText");
				if ((alertTextValue != null) && (alertTextValue.getCount() > 0)) {
					alertTextValue.moveToFirst();
					int alertTextValueIndex = alertTextValue
							.getColumnIndex("Value");
					SpeechText = alertTextValue.getString(alertTextValueIndex);
				}
				alertTextValue.close();

				// The alert text may hold a %s placeholder; with "Alarm at %s" and SensorName
				// "Door" the spoken text becomes "Alarm at Door".
				if (SpeechText != null && SpeechText.contains("%s")) {
					SpeechText = SpeechText.replace("%s", SensorName);
				}

				/* to get the time for which the warning tone is looped */
				int repeatSeconds = 0;
				Cursor androidWarningTime = alsaRaAdapter
						.getGeneralSettings("AndroidWarningTime");
				if ((androidWarningTime != null)
						&& (androidWarningTime.getCount() > 0)) {
					androidWarningTime.moveToFirst();
					int androidWarningTimeIndex = androidWarningTime
							.getColumnIndex("Value");
					repeatSeconds = androidWarningTime
							.getInt(androidWarningTimeIndex);
				}
				androidWarningTime.close();

				// Cleared at the start so a disarm from an earlier alert does not silence this
				// one.
				stopAndroidAlert = false;
				/*
				 * to loop the ifElseCondition in the time as defined until the
				 * user presses the stop alert button
				 */
				for (int i = 0; i < repeatSeconds; i++) {
					if (stopAndroidAlert == false) {
						if (isWarningEnabled == true) {
							playSound.makeSound();
						}
					}


					// The sleep runs even after a stop, so the loop ends quietly only after its
					// remaining rounds have passed.
					Thread.sleep(3000);
					if (!stopAndroidAlert) {
						if (isSpeechEnabled == true) {
							int Tts = 0;
							Tts = alsaRaAdapter.ReturnVolumeOfEachVolumeType("Alert");

							AudioManager am = (AudioManager) HAUI3Activity.parentActivity
									.getSystemService(Context.AUDIO_SERVICE);

							am.getStreamVolume(AudioManager.STREAM_MUSIC);

							// The stored volume is scaled so that 7 gives 15.
							int NewVolume = Tts * 15 / 7;
							am.setStreamVolume(AudioManager.STREAM_MUSIC,
									NewVolume, 0);

							HAUI3Activity.Speech(SpeechText);

							if (isWarningEnabled == true) {
								Thread.sleep(3000);
							}
						}
					}

				}

			} catch (Exception e) {
				Log.i("MakeAndroidAlert", "Caught:" + e);
			}
		}

	}

	/**
	 * Configures the SMS sender on each call, then sends
	 * "<sensorName>-alerted-Time:<yy/MM/dd:HH:mm>" to one number.
	 */
	void sendSMS(String telephoneNo, String sensorName) {
		sms.setgatewauURL("http://bulksms.gateway4sms.com/pushsms.php?");
		sms.setSender("test");
		sms.setUser("YOUR_SMS_USER", "YOUR_SMS_PASSWORD");

		SimpleDateFormat formatter = new SimpleDateFormat("yy/MM/dd:HH:mm");
		Date curDate = new Date(System.currentTimeMillis());
		String time = formatter.format(curDate);

		sms.sendSMS(sensorName + "-alerted-" + "Time:" + time, telephoneNo);
	}

	/**
	 * Switches the connection loop into Enroll mode and blocks for up to waitTimeout ms until
	 * ProcessRFCommRecv reports an RF code that is not a known remote. It returns true only when a
	 * code arrived, that code is not already stored, and the sensor row was updated with status 1.
	 */
	public boolean EnrollSensor(EnrollInfo enrollInfo, int waitTimeout) {
		synchronized (rfWait) {
			try {
				// Cleared before the mode change, so a success from an earlier enrollment cannot
				// be read as this one.
				rfEnrollSuc = false;
				// In Enroll mode ProcessRFCommRecv sends unknown codes here instead of to
				// processNewSenssor.
				commandSend = CommandSnd.Enroll;
				Log.i("ServerCon", "waiting for rf trigger");
				logFile.appendLog("ServerCon-Waiting for rf trigger");
				/*
				 * Wait for an RF trigger. This is a blocking call. Trigger
				 * always happens from a different thread.
				 */
				rfWait.wait(waitTimeout);
				Log.i("ServerCon", "waiting for:" + waitTimeout
						+ " milliseconds");
				// Ping mode is restored whether the wait ended by notify or by timeout.
				commandSend = CommandSnd.Ping;
				if (!rfEnrollSuc) {
					Log.e("ServerCon", "enroll failed");
					logFile.appendLog("ServerCon-Enroll failed, not get the SensorID");
					return false;
				}

				Log.i("SensorRegister", "The rfEcnrollSuc is true");
				logFile.appendLog("SensorRegister-The rfEnnrollSuccess is true");

				// sensorID was written by ProcessRFCommRecv just before it called notify.
				enrollInfo.sensorAddress = sensorID;

				// A code already in the sensor list is refused, so one RF code never belongs to
				// two rows.
				Cursor checkDuplicate = alsaRaAdapter.getSensorList(sensorID);

				if (checkDuplicate != null) {
					Log.i("SensorRegister", "The checkDuplicate is not null");

					if (checkDuplicate.getCount() > 0) {
						Log.i("SensorRegister",
								"The checkDuplicate count is greater than zero");

						checkDuplicate.close();
						Log.i("Sensor Register", "The SensorID is already existing");
						logFile.appendLog("SensorRegister-The SensorID is already existing");
						return false;
					} else {
						boolean updateStatus = alsaRaAdapter
								.updateSensorList(enrollInfo._tableid,
										enrollInfo.sensorAddress, 1);
						if (updateStatus) {
							checkDuplicate.close();
							Log.i("Sensor register", "The Staus of it is: 1");

							Log.i("ServerCon", "enroll success " + sensorID);
							logFile.appendLog("ServerCon-The Sensor is enrolled Successfully, SensorID:"
									+ sensorID);
							return true;
						}
					}
				} else {
					boolean updateStatus = alsaRaAdapter
							.updateSensorList(enrollInfo._tableid,
									enrollInfo.sensorAddress, 1);
					if (updateStatus) {
						Log.i("Sensor register", "The Staus of it is: 1");

						Log.i("ServerCon", "enroll success " + sensorID);
						logFile.appendLog("ServerCon-The Enroll Success, SensorID:"
								+ sensorID);
						return true;
					}
				}
			} catch (InterruptedException e) {
				// An interrupted wait falls through to the shared failure path below.
				commandSend = CommandSnd.Ping;
				e.printStackTrace();
				logFile.appendLog("ServerCon-Caught:" + e);
			}
		}
		// Also reached when updateSensorList reports failure.
		Log.e("ServerCon", "enroll failed");
		logFile.appendLog("ServerCon-Enroll failed");
		/* Back to normal ping mode */
		commandSend = CommandSnd.Ping;
		return false;
	}

	/* Port no and IP address for the eGard system */

	void getIPAddress() {

		// Loads DeviceIP and DevicePort from the first settings row; with no row, IpAddress and
		// Port keep their earlier values.
		Cursor eGardIPCursor = alsaRaAdapter.geteGardIPSettings();
		if ((eGardIPCursor != null) && (eGardIPCursor.getCount() > 0)) {
			eGardIPCursor.moveToFirst();

			int DeviceIPIndex = eGardIPCursor.getColumnIndex("DeviceIP");
			int DevicePortIndex = eGardIPCursor.getColumnIndex("DevicePort");

			/* eGard Device IP Address */
			IpAddress = eGardIPCursor.getString(DeviceIPIndex);

			/* eGard Device Port no */
			Port = eGardIPCursor.getInt(DevicePortIndex);

			/* To Set the static port for egard version */

			Cursor eGardTypeCursor = alsaRaAdapter
					.getGeneralSettings("eGardType");
			if (eGardTypeCursor.getCount() > 0) {
				eGardTypeCursor.moveToFirst();
				int TypeIndex = eGardTypeCursor.getColumnIndex("Value");
				int Type = eGardTypeCursor.getInt(TypeIndex);

				// A stored eGardType of 2 overrides the configured port with 2000.
				if (Type == 2) {
					Port = 2000;
				}
			}
			eGardTypeCursor.close();
		}
		eGardIPCursor.close();
	}

	/**
	 * Closes only the streams; the next read or write then fails, which sets restart and makes the
	 * run loop reconnect.
	 */
	void ResetConnection() {
		try {
			in.close();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/* this is to make delay and read the data simultaneously */
	void SleepWithSendData(int callduration) {
		try {
			String response;

			time = 0;

			time = 0;
			while (time < callduration) {
				// Checked before each pass, so a disarm made during a call ends the wait on the
				// next pass.
				if (isarm == false) {
					break;
				}
				response = ssCon.ReadAResponse();

				if (response != null) {
					if (checkisRemote(response) == true) {
						break;
					}
				}
				ssCon.SendCommand("at \r\n");
				Log.i("SleepWithSendData", "Send:" + "at \r\n");

				response = ssCon.ReadAResponse();
				if (response != null) {
					if (checkisRemote(response) == true) {
						break;
					}
				}
				time = time + 2;
			}
			SendSSCommand("ATH\r\n");
		} catch (Exception e) {
			Log.i("SleepWithSendData", "Caught:" + e);
		}

	}

	/**
	 * Polls once a second on a Timer thread, hanging up with "ATH" when the tick count reaches
	 * callduration. It cancels early on disarm or a remote key 1 or 4, and a cancel lets the
	 * current tick finish.
	 */
	void CallPhone(int callduration) {

		time = 0;

		myTimer = new Timer();
		myTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				try {
					String response;
					time++;
					if (isarm == false) {
						myTimer.cancel();
					}
					response = ssCon.ReadAResponse();

					if (response != null) {
						if (checkisRemote(response) == true) {
							myTimer.cancel();
						}
					}
					ssCon.SendCommand("at \r\n");

					if (response != null) {
						if (checkisRemote(response) == true) {
							myTimer.cancel();
						}
					}
					Log.d("TIMER", "Timer set off");
					if (time == callduration) {
						SendSSCommand("ATH\r\n");
						myTimer.cancel();
					}
				} catch (Exception e) {
					Log.i("StartReadData", "Caught:" + e);
				}
			}
		}, 0, // initial delay
				1000); // subsequent rate

	}

	// timer to reading the reply of at command

	void StartReadData(final int delayinSeconds) {
		handler = new Handler();
		t = new Timer();

		time = 0;
		scanTask = new TimerTask() {
			public void run() {
				handler.post(new Runnable() {
					public void run() {
						try {
							String response;
							time++;

							response = ssCon.ReadAResponse();
							if (response != null) {
								checkisRemote(response);
							}

							Log.d("TIMER", "Timer set off");
							if (time == delayinSeconds)
								t.cancel();
						} catch (Exception e) {
							Log.i("StartReadData", "Caught:" + e);
						}
					}
				});
			}
		};
		t.schedule(scanTask, 1000, 1000);
	}

	/**
	 * Parses an RF line as "<prefix> <id>": the ID is everything after the first space, its first
	 * eight characters identify the remote and characters 8 to 11 hold the key code. For "at+rf
	 * ABCDEF120001", remote ABCDEF12 and code 0001 give Button1 and true. Keys 2 and 3 are
	 * dispatched but return false, and a parsing exception such as a missing space or a short ID
	 * returns false.
	 */
	boolean checkisRemote(String recvdCommand) {
		boolean isRemote = false;
		try {
			int indexSpace = recvdCommand.indexOf(' ');
			// Overwrites the shared sensorID field, the same one EnrollSensor reads.
			sensorID = recvdCommand.substring(indexSpace);
			sensorID = sensorID.trim();

			Log.i("ProcessRFCommRecv", "The SensorID:" + sensorID);

			Log.i("Sensor register", "The SensorID is:" + sensorID);

			String remoteID = sensorID.substring(0, 8);
			Log.i("ProcessRFCommRecv", "The Arrayount:" + remoteList.size());

			Log.i("ProcessRFCommRecv", "The remoteID:" + remoteID);

			Log.i("ProcessRFCommRecv", "The commandSend:" + commandSend);

			if (remoteList.contains(remoteID)) {
				Log.i("Arm", "Entered remoteAddress.contains(remoteID)");
				String buttonStr = sensorID.substring(8, 12);

				if (buttonStr.contains("0001")) {
					Log.w("ServerCon", "Remote button 1");
					isRemote = true;
					ssCon.RemotePressed(RemoteButton.Button1);
				}

				if (buttonStr.contains("0010")) {
					Log.w("ServerCon", "Remote button 2");
					isRemote = false;
					ssCon.RemotePressed(RemoteButton.Button2);
				}

				if (buttonStr.contains("0100")) {
					Log.w("ServerCon", "Remote button 3");
					isRemote = false;
					ssCon.RemotePressed(RemoteButton.Button3);
				}

				if (buttonStr.contains("1000")) {
					Log.w("ServerCon", "Remote button 4");
					isRemote = true;
					ssCon.RemotePressed(RemoteButton.Button4);
				}

			}
		} catch (Exception e) {
			isRemote = false;
		}
		return isRemote;
	}



	enum SensorType {
		Remote, PIR, DoorSensor, VibrationSenosr, BeamSensor, FireSensor, SmokeSensor, LPGSensor, TelephoneLine, HooterWire
	}

	/**
	 * Of these modes, the code here sets only Ping and Enroll.
	 */
	enum CommandSnd {
		None, Ping, Enroll, Hooter, DevCntrl, RcvModRst, BzOn, HkUp, Dtmf, Dial, UnHook
	}

	enum CommandRcvd {
		RFRcvd, BatLow, PowerDown, Dtmf
	}

	/* Connection to the security system hardware */
	class SecuritySysCon implements Runnable {
		Object alert;

		void SendHeartbeat() {

		}

		/* Connect to local server */
		boolean Connect() {
			boolean connected = true;
			try {
				if (s != null) {
					try {
						s.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				s = new Socket();
				SocketAddress socketAddress = new InetSocketAddress(
						IpAddress, Port);
				logFile.appendLog("ServerCon-Connecting:" + IpAddress + " "
						+ Port);
				s.connect(socketAddress, 5000);
				// With this read timeout, 5 s of silence makes in.read throw, and ReadAResponse
				// turns that into a null response.
				s.setSoTimeout(5000);
				in = s.getInputStream();
				out = s.getOutputStream();
				deviceConnected = true;

				alsaRaAdapter
						.insertLogList(
								Integer.toString(3),
								"Device Connection Established");
				parentActivity.runOnUiThread(deviceConnection);
			} catch (UnknownHostException e) {
				deviceConnected = false;
				parentActivity.runOnUiThread(deviceConnection);
				logFile.appendLog("ServeCon-Caught:" + e);

				restart = true;
				connected = false;
			} catch (IOException e) {
				e.printStackTrace();
				deviceConnected = false;
				parentActivity.runOnUiThread(deviceConnection);
				logFile.appendLog("ServerCon-Caught:" + e);

				restart = true;
				connected = false;
			}
			return connected;
		}

		/**
		 * Send any command to security system
		 */
		public boolean SendCommand(String command) {
			try {
				byte[] toSendBytes = command.getBytes("UTF-8");
				logFile.appendLog("SendCommand:" + command);
				Log.i("SendCommand", "Send:" + command);
				sendLock.lock();
				try {
					for (int i = 0; i < toSendBytes.length; ++i) {
						out.write(toSendBytes[i]);
					}
				} finally {
					sendLock.unlock();
				}
				deviceConnected = true;
				restart = false;
				return true;
			} catch (IOException exp) {
				logFile.appendLog("SendCommand-Caught:" + exp);
				deviceConnected = false;
				restart = true;
				return false;
			} catch (Exception exp) {
				logFile.appendLog("SendCommand-Caught:" + exp);
				deviceConnected = false;
				restart = true;
				return false;
			}
		}

		/**
		 * Read a full sentence response from serial port.
		 */
		String ReadAResponse() throws IOException {
			String recvdCommand;
			byte[] dataFromDev = new byte[200];
			// Starts at 0 so the first byte read can never complete a terminator with the previous
			// one.
			byte CR = 0;
			byte LF;
			int pointer = 0;
			try {

				do {
					if (stopService) {
						return null;
					}
					LF = CR;
					CR = (byte) in.read();
					dataFromDev[pointer] = CR;
					pointer++;
				} while (!((LF == 13 && CR == 10) || (LF == 10 && CR == 13)));

				// The whole 200-byte buffer becomes the string; trim then strips both the CR/LF
				// and the zero padding after it.
				recvdCommand = new String(dataFromDev);
				recvdCommand = recvdCommand.trim();
				logFile.appendLog("ReadAResponse-received:" + recvdCommand);

				if (dalviLixConnectionListen.isInCommingConnection) {
					dalviLixConnectionListen.SendDataToAndroid(recvdCommand
							+ "\r\n");
				}
			} catch (Exception e) {
				recvdCommand = null;
			}
			return recvdCommand;
		}

		/**
		 * Handle key presses from security system. Implementation is specific to
		 * the product.
		 */
		void RemotePressed(RemoteButton button) {
			/* ArmButton */
			if (button == RemoteButton.Button4) {
				try {
					alsaRaAdapter.updateArmDisarm(true);

					isarm = true;

					SendSSCommand("AT+BZ 0\r\n");
					SendSSCommand("AT+HT 0\r\n");
					SendSSCommand("ATH\r\n");
					isalerted = false;
					parentActivity.runOnUiThread(armdisplay);
				} catch (Exception e) {
				}
			}

			/* DisarmButton */

			if (button == RemoteButton.Button1) {

				isarm = false;

				alsaRaAdapter.updateArmDisarm(isarm);

				SendSSCommand("AT+BZ 0\r\n");
				SendSSCommand("AT+HT 0\r\n");
				SendSSCommand("ATH\r\n");

				// Only disarm stops a running Android alert loop.
				stopAndroidAlert = true;
				isalerted = false;
				parentActivity.runOnUiThread(armdisplay);
			}

		}

		/**
		 * Uses the same parsing as checkisRemote but has no catch, so a malformed RF line throws
		 * into the run loop, which then reconnects.
		 */
		void ProcessRFCommRecv(String recvdCommand) {
			int indexSpace = recvdCommand.indexOf(' ');
			sensorID = recvdCommand.substring(indexSpace);
			sensorID = sensorID.trim();

			Log.i("ProcessRFCommRecv", "The SensorID:" + sensorID);

			Log.i("Sensor register", "The SensorID is:" + sensorID);

			String remoteID = sensorID.substring(0, 8);
			Log.i("ProcessRFCommRecv", "The Arrayount:" + remoteList.size());

			Log.i("ProcessRFCommRecv", "The remoteID:" + remoteID);

			Log.i("ProcessRFCommRecv", "The commandSend:" + commandSend);

			/* check this is Remote Button */
			if (remoteList.contains(remoteID)) {
				Log.i("Arm", "Entered remoteAddress.contains(remoteID)");
				String buttonStr = sensorID.substring(8, 12);

				if (buttonStr.contains("0001")) {
					Log.w("ServerCon", "Remote button 1");
					RemotePressed(RemoteButton.Button1);
				}

				if (buttonStr.contains("0010")) {
					Log.w("ServerCon", "Remote button 2");
					RemotePressed(RemoteButton.Button2);
				}

				if (buttonStr.contains("0100")) {
					Log.w("ServerCon", "Remote button 3");
					RemotePressed(RemoteButton.Button3);
				}

				if (buttonStr.contains("1000")) {
					Log.w("ServerCon", "Remote button 4");
					RemotePressed(RemoteButton.Button4);
				}
			}
			/* check if it is for the enroll of new SensorID */
			else if (commandSend == CommandSnd.Enroll) {
				synchronized (rfWait) {
					rfEnrollSuc = true;
					rfWait.notify();
				}

			} else {
				processNewSenssor(sensorID);
			}
		}

		/**
		 * When armed, a sensor in the active profile is recorded in trigger history with that
		 * profile and raises an alert; a door bell (category 12) only shows its video and plays
		 * the Android alert. When disarmed, the trigger is recorded with profile 3 and only door
		 * bells react.
		 */
		void processNewSenssor(String remoteID) {
			/* check whether it is for Triggering the Sensor */

			Log.i("Arm", "Entered else codition of sensorID");

			Log.i("Arm", "Find another sensor which is not Remote");
			logFile.appendLog("processNewSenssor-Find another sensor which is not remote");

			if (isarm) {
				Log.i("Arm", "Entered Sensor Processing in armed condition");
				logFile.appendLog("processNewSenssor-Entered Sensor processing in armed condition:"
						+ remoteID);

				Log.i("Arm", "The RemoteID:" + remoteID);

				Cursor activeProfile = alsaRaAdapter.getActiveProfile();

				String activeProfileID = null;
				if (activeProfile.getCount() > 0) {
					int activeProfileIndex = activeProfile
							.getColumnIndex("ProfileID");
					activeProfileID = activeProfile
							.getString(activeProfileIndex);
					Log.i("Arm", "The ActiveProfileID:" + activeProfileID);
				}
				activeProfile.close();

				/* to get the details of the sensor from the database */
				Cursor sensorDetails = alsaRaAdapter.getsensorDetailsofSelectedsensorID(remoteID);
				if (sensorDetails != null) {
					if (sensorDetails.getCount() > 0) {
						sensorDetails.moveToFirst();
						Log.i("Arm",
								"The Rows of Sensor Fetched:"
										+ sensorDetails.getCount());
						int sensorIDIndex = sensorDetails
								.getColumnIndex("SensorID");
						String sensorID = sensorDetails
								.getString(sensorIDIndex);

						int _IdIndex = sensorDetails.getColumnIndex("_id");
						int _Id = sensorDetails.getInt(_IdIndex);

						int SensorNameIndex = sensorDetails
								.getColumnIndex("SensorName");

						int sensorCategoryIndex = sensorDetails
								.getColumnIndex("SensorCategory");
						int sensorCategory = sensorDetails
								.getInt(sensorCategoryIndex);
						Log.i("Arm", "The Sensor Category is:"
								+ sensorCategory);
						logFile.appendLog("processNewSenssor-The Sensor category:"
								+ sensorCategory);

						SensorName = sensorDetails.getString(SensorNameIndex);

						alsaRaAdapter.insertLogList(
								Integer.toString(9),
								"DalviLix Alerted by " + SensorName);

						Date date = new Date();
						String currenttime = date.toLocaleString();

						Log.i("Arm", "The SensordIDfrom Database:" + sensorID);
						Log.i("Arm", "The remoteID:" + remoteID);
						// The row is looked up by this ID, so the equality check confirms the
						// stored ID matches the received one exactly.
						if (sensorID.toString().equals(remoteID.toString())) {
							Log.i("Arm", "The Sensor Is present in the Database");

							boolean issensorInProfile = alsaRaAdapter.checkIsSesnsorExistInProfileSensorList(
									activeProfileID, _Id);
							int ProfileID = Integer.parseInt(activeProfileID);

							// Sensors outside the active profile are ignored while armed, with no
							// history row and no alert.
							if (issensorInProfile) {

								alsaRaAdapter.insertSensorTriggerHistory(
										_Id, currenttime, ProfileID);

								Log.i("Arm",
										"The Sensor is present in the given profile");
								logFile.appendLog("processNewSenssor-The sensor is present in the given profile");

								if (sensorCategory == 12) {
									logFile.appendLog("processNewSenssor-The Sensor is VideoDoorBell");

									/*
									 * Sensor Category for the VideoDoor Bell is
									 * 12
									 */
									ShowVideoDoorBell();
									MakeAndroidAlert();
								} else {

									Alert(_Id);
								}
							}
						}

					} else {
						Log.i("Arm", "The Sensor is not present in the Database");
						logFile.appendLog("processNewSenssor-The sensor is not present in the database");
					}
					sensorDetails.close();
				}
			} else {
				Log.i("Arm", "Entered Sensor Processing in Disarmed Condition");
				logFile.appendLog("processNewSenssor-Sensor processing in disarmed condition");
				Cursor sensorDetails = alsaRaAdapter.getsensorDetailsofSelectedsensorID(remoteID);
				if ((sensorDetails != null)
						&& (sensorDetails.getCount() > 0)) {
					sensorDetails.moveToFirst();
					Log.i("Arm",
							"The Rows of Sensor Fetched:"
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
					int sensorCategory = sensorDetails
							.getInt(sensorCategoryIndex);
					Log.i("Arm", "The Sensor Category is:" + sensorCategory);

					SensorName = sensorDetails.getString(SensorNameIndex);

					alsaRaAdapter.insertLogList(Integer
							.toString(9),
							"DalviLix Alerted by " + SensorName);

					Date date = new Date();
					String currenttime = date.toLocaleString();

					sensorDetails.close();

					Log.i("Arm", "The SensordIDfrom Database:" + sensorID);
					Log.i("Arm", "The remoteID:" + remoteID);
					if (sensorID.toString().equals(remoteID.toString())) {
						Log.i("Arm", "The Sensor Is present in the Database");

						alsaRaAdapter.insertSensorTriggerHistory(_Id,
								currenttime, 3);
						if (sensorCategory == 12) {
							logFile.appendLog("processNewSenssor-The Sensor is VideoDoorBell");

							/*
							 * Sensor Category for the VideoDoor Bell is 12
							 */
							ShowVideoDoorBell();
							MakeAndroidAlert();
						}
					}
				} else if (sensorDetails != null) {
					sensorDetails.close();
				}
			}
		}

		/* to process when the sensor alerts */
		void Alert(int SensorID) {

			try {
				if (DalviLixContainer.isApplicationOpened == false) {
					Log.i("Alert", "Application need to restart");
					StartTheApplication();
				}

				isalerted = true;
				Log.i("Arm", "Alert was made by the Sensor:" + sensorID);
				logFile.appendLog("Alert-The Alert was made by the Sensor-SensorID");

				parentActivity.runOnUiThread(alertMessage);

				/* Working on Android handled alerts */

				if (isWarningToneEnable == true) {
					MakeAndroidAlert();
				}
				int Value = 0;
				/* Working on HardWare connected alerts */

				/* Buzzer alert */
				if (isbuzzerEnable == true) {
					/* to get the Buzzer Time Value from the database */
					Cursor buzzerValue = alsaRaAdapter
							.getGeneralSettings("BuzzerTime");
					if ((buzzerValue != null) && (buzzerValue.getCount() > 0)) {
						buzzerValue.moveToFirst();
						int ValueIndex = buzzerValue.getColumnIndex("Value");
						Value = buzzerValue.getInt(ValueIndex);

						// Sends the stored number of seconds, so a BuzzerTime of 30 gives "AT+BZ
						// 30\r\n".
						SendSSCommand("AT+BZ " + Value + "\r\n");

						/*
						 * to show the buzzer send worked in working log
						 */
						alsaRaAdapter
								.insertLogList(Integer
										.toString(0),
										"Buzzer worked for" + Value + " seconds");
					}
					buzzerValue.close();
					Log.i("Arm", "The Buzzer value is send ");
					logFile.appendLog("Alert-The Buzzer value is Send");
				}
				// processing hooter
				if (isHooterEnable == true) {
					Cursor hooterValue = alsaRaAdapter
							.getGeneralSettings("HooterTime");
					if ((hooterValue != null) && (hooterValue.getCount() > 0)) {
						hooterValue.moveToFirst();
						int ValueIndex = hooterValue.getColumnIndex("Value");
						Value = hooterValue.getInt(ValueIndex);

						/*
						 * to show the hooter/siren worked in working log
						 */
						alsaRaAdapter
								.insertLogList(
										Integer.toString(15),
										"Hooter worked for" + Value + " seconds");
						// Same pattern as the buzzer, using the stored HooterTime seconds.
						SendSSCommand("AT+HT " + Value + "\r\n");
					}
					hooterValue.close();
					Log.i("Arm", "The Hooter value is send ");
					logFile.appendLog("Alert-The Hooter value is send");

				}

				// totalPhoneNoCalled counts the call entries (AlertType 2) and feeds the
				// alert-delay comparison below.
				int PhoneAttemptTime = 0;
				int PhoneDurationTime = 0;
				int totalPhoneNoCalled = 0;

				if (isPhoneEnable == true) {
					Cursor phoneAttemptValue = alsaRaAdapter
							.getGeneralSettings("PhoneAttemptTime");
					if ((phoneAttemptValue != null)
							&& (phoneAttemptValue.getCount() > 0)) {
						phoneAttemptValue.moveToFirst();
						int ValueIndex = phoneAttemptValue
								.getColumnIndex("Value");
						PhoneAttemptTime = phoneAttemptValue.getInt(ValueIndex);
					}
					phoneAttemptValue.close();

					Log.i("Arm", "The Phone Attempt value get ");

					Cursor phoneDurationValue = alsaRaAdapter
							.getGeneralSettings("PhoneDurationTime");
					if ((phoneDurationValue != null)
							&& (phoneDurationValue.getCount() > 0)) {
						phoneDurationValue.moveToFirst();
						int ValueIndex = phoneDurationValue
								.getColumnIndex("Value");
						PhoneDurationTime = phoneDurationValue
								.getInt(ValueIndex);
					}
					phoneDurationValue.close();

					Log.i("Arm", "The Phone duration value get ");

					Log.i("Arm", "The Phone Attempt Time:" + PhoneAttemptTime
							+ " and " + "PhoneDuration Time:"
							+ PhoneDurationTime);

					Cursor phoneCursor = alsaRaAdapter.getTelephoneList();
					if (phoneCursor.getCount() > 0) {
						// moves the cursor to first row.
						phoneCursor.moveToFirst();
						for (int runPhoneTelephones = 0; runPhoneTelephones < phoneCursor
								.getCount(); runPhoneTelephones++) {
							int phoneNoID = phoneCursor
									.getColumnIndex("TelephoneNumber");
							String phoneNo = phoneCursor.getString(phoneNoID);

							int orderID = phoneCursor.getColumnIndex("oder");
							phoneCursor.getInt(orderID);

							int alertID = phoneCursor
									.getColumnIndex("AlertType");
							int alert = phoneCursor.getInt(alertID);

							// AlertType 1 sends an SMS and AlertType 2 places a call; other values
							// do nothing for that entry.
							if (alert == 1) {
								logFile.appendLog("Alert-The SMS is send to the Number:"
										+ phoneNo);
								/* to send sms alerts */
								sendSMS(phoneNo, SensorName);

								alsaRaAdapter.insertLogList(
										Integer.toString(23),
										"SMS Send to " + phoneNo);
							} else if (alert == 2) {
								totalPhoneNoCalled++;
								boolean phoneNoStatus = false;
								// A remote disarm during an earlier call clears isalerted, so
								// later numbers are logged but not dialled, and their wait returns
								// at once because isarm is false.
								if (isalerted == true) {

									// The dial command carries the number and the call duration,
									// for example "ATDT 5551234 20\r\n".
									phoneNoStatus = SendSSCommand("ATDT "
											+ phoneNo + " " + PhoneDurationTime
											+ "\r\n");
								}
								alsaRaAdapter.insertLogList(
										Integer.toString(16),
										"Called to the No:" + phoneNo);
								Log.i("Arm",
										"The Phone No Status:" + phoneNoStatus);

								Log.i("Arm", "Send:" + "ATDT " + phoneNo + " "
										+ " " + PhoneDurationTime + "\r\n");
								logFile.appendLog("Alert-The call is made to the Number:"
										+ phoneNo);
								// Blocks this thread for the call, still handling remote keys, and
								// ends with a hang-up.
								SleepWithSendData(PhoneDurationTime);
							}

							if (!phoneCursor.isLast()) {
								phoneCursor.moveToNext();
							}
						}
					}

					phoneCursor.close();

				}

				/* to get the AlertDelay Time from the Egard Settings */
				Cursor AlertDelayCursor = alsaRaAdapter
						.getGeneralSettings("AlertDelayTime");
				if (AlertDelayCursor.getCount() > 0) {
					AlertDelayCursor.moveToFirst();
					int ValueIndex = AlertDelayCursor.getColumnIndex("Value");
					int AlertDelay = AlertDelayCursor.getInt(ValueIndex);

					// Converts seconds to ms. For AlertDelay 30 this gives 30000. The wait runs
					// only when this exceeds the total time spent on calls.
					int totalAlertDelay = AlertDelay * 1000;

					AlertDelayCursor.close();
					// With AlertDelay 30, PhoneDurationTime 20 and two calls, 30000 is not greater
					// than 40000, so there is no wait; with AlertDelay 60, 60000 > 40000, so it
					// waits the full 60.
					if (totalAlertDelay > (PhoneDurationTime * totalPhoneNoCalled * 1000)) {

						int remainingDelay = totalAlertDelay
								- (PhoneDurationTime * totalPhoneNoCalled);
						SleepWithSendData(AlertDelay);

					}

					logFile.appendLog("Alert-The ssThread is went to sleep for:"
							+ AlertDelay + " Seconds");
				} else {
					// Without an AlertDelayTime setting, the wait uses 60 as its duration.
					SleepWithSendData(60);
					logFile.appendLog("Alert-The ssThread is went to sleep for 10 minutes");
				}
				AlertDelayCursor.close();

				// Cleared only after all the waits, so isalerted stays true for the whole alert
				// sequence.
				isalerted = false;
			} catch (Exception e) {
				Log.i("Arm", "Caught:" + e.toString());
				logFile.appendLog("Alert-Caught:" + e);
				e.printStackTrace();
			}
		}

		void ShowVideoDoorBell() {
			parentActivity.runOnUiThread(videoDoorBell);
		}

		void ProcessError(String recvdCommand) {
		}

		/**
		 * Checks each substring on its own, so one line can trigger more than one branch; "at+rf"
		 * must match in lower case.
		 */
		void Process(String recvdCommand) {

			/* Check for any RF command */
			if (recvdCommand.contains("OK")) {
				if (commandSend == CommandSnd.Ping) {
					SendHeartbeat();
				}
			}
			if (recvdCommand.contains("at+rf")) {
				ProcessRFCommRecv(recvdCommand);
			}

			// An error reply returns the loop to Ping mode; an EnrollSensor already waiting still
			// waits until its timeout and then reports failure.
			if (recvdCommand.contains("E3")) {
				ProcessError(recvdCommand);
				commandSend = CommandSnd.Ping;
			}
		}

		/**
		 * Marks the device disconnected on the screen but leaves restart unset; only an exception
		 * forces a reconnect.
		 */
		void ProcessNoRespReport() {
			deviceConnected = false;
			parentActivity.runOnUiThread(deviceConnection);
		}

		/* replay the keep alive */

		boolean SendAttnCommand() {
			boolean locked = false;
			try {
				locked = sendLock.tryLock(10000, TimeUnit.MILLISECONDS);
				if (locked) {
					byte[] toSendBytes;
					// Send AT command
					toSendBytes = "at\r\n".getBytes("UTF-8");
					out.write(toSendBytes);
					commandSend = CommandSnd.Ping;
				}
			} catch (IOException exp) {
				Log.e("DevCon", "Exception");
				exp.getMessage();
				restart = true;
				return false;
			} catch (Exception exp) {
				exp.getMessage();
				restart = true;
				return false;
			} finally {
				if (locked) {
					sendLock.unlock();
				}
			}
			if (restart) {
				return false;
			}
			return true;
		}

		/**
		 * The loop alternates a ping-and-read step with a plain read, and treats a null read as a
		 * quiet line. Looper.prepare gives this thread a Looper so that code it calls can create
		 * Handlers.
		 */
		@Override
		public synchronized void run() {

			String response = null;
			// at will lead it to restart first
			restart = true;
			commandSend = CommandSnd.Ping;

			Looper.prepare();

			while (stopService != true) {
				try {
					if (restart) {
						Connect();
						restart = false;
					}

					// A ping is sent only when the previous read returned nothing; while the
					// device keeps sending lines, the loop just reads and dispatches them.
					if (response == null) {
						if (commandSend == CommandSnd.Ping) {
							byte[] toSendBytes;
							// Send AT command
							toSendBytes = "at \r\n".getBytes("UTF-8");
							sendLock.lock();
							try {
								out.write(toSendBytes);
							} finally {
								sendLock.unlock();
							}
							commandSend = CommandSnd.Ping;
							response = ReadAResponse();
							if (response != null) {
								Process(response);
								deviceConnected = true;
								parentActivity.runOnUiThread(deviceConnection);
							} else {
								ProcessNoRespReport();
							}
						}
					}
					response = ReadAResponse();
					if (response != null) {
						Process(response);
						deviceConnected = true;
					}

				} catch (IOException e) {
					restart = true;
				} catch (Exception e) {
					restart = true;
				}
			}
		}

	}

	/**
	 * Must run on the UI thread; it swaps the inner panel for the camera layout before telling the
	 * container which layout is current and asking it to show the camera.
	 */
	public void ShowCameraWindow() {
		/* To Show the Camera Layout Page in the mid of the Page */
		final LinearLayout submitScoreLayout = (LinearLayout) parentActivity
				.findViewById(R.id.InnerCtrls);

		/* set the layout */
		submitScoreLayout.removeAllViews();
		submitScoreLayout.addView(parentActivity.getLayoutInflater().inflate(
				R.layout.camera, null));

		sgContainer.setCurrentLayoutID(R.layout.camera);
		sgContainer.DisplayCamera();
	}

	/**
	 * Clears the right-side panel and fills the inner panel with the alert layout, then has
	 * egardFunction populate it; setEgardFunction must have been called first.
	 */
	public void ShowEGuardWindow() {
		/* To Show the Egard Display Layout in the right of the Page */

		final LinearLayout submitScoreLayout1 = (LinearLayout) parentActivity
				.findViewById(R.id.RsideCtrl);

		submitScoreLayout1.removeAllViews();

		final LinearLayout submitScoreLayout = (LinearLayout) parentActivity
				.findViewById(R.id.InnerCtrls);

		/* set the layout */
		submitScoreLayout.removeAllViews();
		submitScoreLayout.addView(parentActivity.getLayoutInflater().inflate(
				R.layout.egard_display, null));

		egardFunction.processEgardFunction();
		egardFunction.processAlert();

	}

	/**
	 * Starts a new thread per call, so alerts close together run their tone loops at the same
	 * time.
	 */
	public void MakeAndroidAlert() {
		/*
		 * to get main thread and android thread running to handle alert message
		 * and alert sound working parallaly
		 */
		AndroidAlert androidAlert = new AndroidAlert();
		Thread alertThread = new Thread(androidAlert);
		alertThread.start();
	}

	/* to stop the video door bell feed */
	public void requestStopVideoDoorBell() {
		// mview is whichever view setMpegView or the door-bell runnable stored last.
		mview.requestStop();
	}

	/**
	 * Reassigned by ArmDisplay each time it runs, from the ID saved in _viewID.
	 */
	ImageView imgarmed;
	ImageView ImgDeviceConnection;

	/**
	 * Hides the arm indicator until ArmDisplay shows it, and remembers the ID for later lookups.
	 */
	public void SetViewId(int Id) {
		imgarmed = (ImageView) parentActivity.findViewById(Id);
		imgarmed.setVisibility(View.INVISIBLE);
		_viewID = Id;
	}

}
