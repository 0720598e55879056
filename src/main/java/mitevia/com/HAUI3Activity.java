/*
 * Runs the app's main screen and turns both taps and incoming text commands into actions. onCreate
 * sets the static activity references, opens the container database, then either shows a first-run
 * choice or checks the license before StartNecessaryServiceOnStartUp builds the helpers that most
 * handlers depend on. Layout click handlers swap inflated layouts into the side panel RsideCtrl
 * and the inner panel InnerCtrls, clear a button group before marking one selected, and record the
 * shown layout through sgc.setCurrentLayoutID so that onBackPressed can tell what to undo. Text
 * commands from the broadcast receiver or the launch intent pass through ReadSMSData into
 * CheckAndPerformAction, which arms, disarms or sends "at+ha" device commands, but only for
 * senders that check accepts.
 */
package mitevia.com;

import AndroidCamera.src.VideoReceiveFromServer;

import SolnoVex.EgardFunction;
import SolnoVex.LogFile;
import SolnoVex.PasswordProtection;
import SolnoVex.ProcessFrontEndRequest;
import SolnoVex.ProfileSetting;

import DeviceManager.src.DeviceConnectionManager;
import DeviceManager.src.DeviceScanner;

import Entertainment.src.VolumeControl;

import ExceptionHandler.src.UnCaughtException;

import GalroBex.src.LicenseManager;
import GalroBex.src.OfflineLicenseList;

import RecordService.src.SaveImage;

import Schedule.src.ScheduleService;
import Schedule.src.Scheduler;

import RenlaVan.src.ServerRegistration;

import AlsaRa.src.AlsaRaAdapter;
import AlsaRa.src.AlsaRa_2;

import Sound.src.PlaySound;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.StrictMode;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SlidingDrawer;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import prisarex.pushnotification.PushNotificationService;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import dalviLix.dalviLixBase.MjpegView;
import dalviLix.dalviLixBase.DalviLixContainer;
import DeviceManager.src.RootFileCopy;
import SMS.SMS_2;
import Schedule.src.DalviLixMonitor;
import USB.src.USBConnectionListener;
import android.app.AlarmManager;
import java.util.Calendar;
import android.view.animation.AnimationUtils;
import java.util.List;
import SolnoVex.RecordingAudio;
import IPCamera.src.IPCameraManager;
import SwipeTouch.src.OnSwipeTouchListener;
import android.content.pm.PackageManager;
import android.view.animation.Animation;
import java.net.URL;
import dalviLix.dalviLixBase.IIpCamera;
import dalviLix.dalviLixBase.IpCameraJpg;
import dalviLix.dalviLixBase.MjpegInputStream;
import android.app.Dialog;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TableRow;
import MessageBox.src.EBMessageBox;
import SolnoVex.Room;
import android.content.DialogInterface;
import FileBrowse.src.FileChoose;
import Mail.src.Mail_2;
import SensorManager.SensorManager_2;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.MediaController;
import android.widget.VideoView;
import java.io.File;

/*
 * Screen-switching handlers: they show and hide side panels, toggle button
 * selection, and manage the home automation and settings views.
 */
/**
 * This activity is the click target for the layouts' button handlers, and most handlers hand off
 * to DalviLixContainer modules. It also receives the Text-To-Speech init callback.
 */
/**
 * Main activity of the application.
 */
public class HAUI3Activity extends Activity implements TextToSpeech.OnInitListener 
{


	/**
	 * Static context set in onCreate; dynamicListener and DeleteDatabaseFun pass it to Toast, so
	 * it holds whichever instance was created last.
	 */
	static Context current;

	public int cameraID;
	public static int DalviLixType;
	
	
	EBTimerTask ttask;
	EBTimerTask task;
	Timer timer1;

	/**
	 * Logged by onBackPressed, but the arm icon there is shown or hidden from
	 * deviceConnectionManager.isarm, not from this flag.
	 */
	public static boolean	isarm=false;
	/**
	 * Set to true by RegisteredSensorSelect when a stored sensor is opened for editing, together
	 * with databaseid.
	 */
	public boolean isUpdate;

	/**
	 * Each *SelectionRemove method fills these fields again with findViewById before use, because
	 * a panel that is inflated again holds new button objects and a stale reference would change a
	 * view no longer on screen.
	 */
	public ImageButton BSettings, BHelp, BAndroidCamera, BCamera,
			BvideoDoorBell, BAlert, BEgard, BHomeAutomation,
			BAndroidCameraSettings, BCameraSettings, BHomeAutomationSettings,
			BAudio, BEgard_Settings, BRadio, BTV, BPlay, BSlideShow, BPlaySkip,
			BRecordPlay, BRecordStop, BRecordPause, BFileBrowse, BSensor,
			BKichen, BRoomSettings, BBedroomFun, BPower, BDoorSensor,BDatabaseRestore,BDatabaseCopy,
			BSleep,BHome, Sensor, BPIRSensor, BSearchDalviLix,BTelephoneSettings,BPhone,
			BEntertainment, BLivingRoom, BDiningRoom, BStairFun, BMasterBedRoom,
			BGuestBedRoom, BHomeAutomationProfileSettings,ServerRegistrationSettings,BOfficeRoom,BBathRoom,BGate,BGarage,
			BScheduleSettings, BLogShow, BServerCamera,BArm_Disarm,BCamera1,BPasswordSettings,BSensorProfile,BSensorTest,talking_clock;
	/**
	 * btnEmail and BSensorWatcher are looked up by SettingsSelectionRemove; btnSenserDetailsEnter
	 * by RegisteredSensorSelect.
	 */
	public Button btnSenserDetailsEnter,BSensorWatcher,	btnEmail,BDVRCamera;
	/**
	 * Null until HelpControlsSelectionRemove runs, which is why CheckDeviceHealth,
	 * SendLogAndDatabaseToDeveloper and GeExpiryDateOfLicense call it before touching these
	 * buttons.
	 */
	Button BFeedBack,BHealthStatus,BLicenseStatus;
	public ImageButton BAlertSettings,BDVRSettings;
	ImageButton BScheduleSave;
	/**
	 * Filled by RegisteredSensorSelect; SpinSensorCategory and SpinSensorType come from the
	 * sensordetails layout, while SpinSensorStatus is created in code and appended as an extra
	 * table row.
	 */
	public Spinner spinAlertType,SpinSensorCategory,SpinSensorType,SpinSensorStatus;
	
	public ListView lstSensorList,lstSensorCategory;
	public GridView grdSensorList;
	
	
	/**
	 * tbCurrentSensorsList receives one checkbox row per sensor from ProfileConfigure.
	 */
	public TableLayout tbCurrentSensorsList,tbAvailableSensorList;
	/**
	 * Shared scratch reference for whichever panel a handler is rebuilding; many handlers declare
	 * a local of the same name, which hides this field inside them.
	 */
	public LinearLayout submitScoreLayout;
	/**
	 * Enabled by RegisteredSensorSelect once a stored sensor has been loaded into the form.
	 */
	public Button btnRegisterSensor;
	/**
	 * Static record of which full-screen view is showing; ShowVideo paths set Camera,
	 * SleepModeFunction sets SleepMode, and onBackPressed branches on it before resetting it to
	 * noVideo.
	 */
	public static VideoDisplayStatus videoStatus;
	/**
	 * Static so the static window helpers and the dialogs can build views and toasts without an
	 * instance reference; set in onCreate.
	 */
	public static Context parentContext;
	/**
	 * Known only inside this process: the app's own receivers send it with a command text, and a
	 * start from another app, which lacks it, runs no command.
	 */
	public static final String commandKey = java.util.UUID.randomUUID().toString();
	/**
	 * Static handle to the live activity; UnlockPhoneAndShow, ShowEguardWindow, ShowCameraWindow
	 * and ShowArmDisarmFunction read it, so they fail until onCreate has assigned it.
	 */
	public static Activity parentActivity;
	public static PendingIntent restartIntent;
	/**
	 * Refreshed by ArmDisarmSaveFun and onBackPressed, since replacing the content view discards
	 * the old image view.
	 */
	public ImageView imgarmed;
	LinearLayout EgardTitlelayout;
	TextView EgardTxtStatus;
	Button ArmPartBut;
	/**
	 * Both are built by InitialiseScreen for the ongoing notification posted when the activity
	 * stops or goes to the background.
	 */
	NotificationManager mNotificationManager;
	Notification notification;
	/**
	 * Shared by the first-run, password and power-off dialogs; each listener reads alertDialog
	 * when clicked, so it dismisses the dialog most recently stored here.
	 */
	AlertDialog.Builder builder;
	AlertDialog alertDialog;
	/**
	 * Assigned only in StartNecessaryServiceOnStartUp, so handlers that delegate to it work only
	 * after the license check has let startup continue.
	 */
	ProcessFrontEndRequest processFrontEndRequest;
	/**
	 * Replaced by HomeAutomationFun and profileSetting(View); addActionProfile, profilesaveDB,
	 * addActionInProfileDetails and ShowLinkWithSensorDialog use the last instance created.
	 */
	ProfileSetting profileSetting;
	public Intent intent = new Intent();
	/**
	 * Static TTS engine created in onActivityResult; Speech calls it, and before creation the call
	 * throws inside Speech's try and is logged.
	 */
	private static TextToSpeech tts;
	/**
	 * Request code for the TTS data check; StartTTSEngine sends it and onActivityResult matches it
	 * to create the engine.
	 */
	private int MY_DATA_CHECK_CODE = 0;

	/**
	 * Radio buttons added here get the profile's database _id as their view id, so the checked id
	 * is the profile id.
	 */
	public RadioGroup radioGroupProfile;

	ImageButton ArmDisarmBut;
	RadioGroup rgArmDisarm;
	RadioButton rbArm, rbDisarm;
	PlaySound playSound;
	int ArmPartArmStatus = 0;
	int ArmDisarmArmStatus = 0;


	/**
	 * Built by ProfileSettingsfun with one radio button per profile, each id equal to the profile
	 * _id; ProfileConfigure and ProfileActivate read the checked id from it.
	 */
	RadioGroup rbSensorProfileGroup;
	PowerManager.WakeLock wl;

	Timer _timer;
	Scheduler scheduler;
	ScheduleService scheduleService;
	ArrayList<Date> dateList;
	LogFile logfile;

	ProgressDialog progDialog;
	public boolean gardBuzzerStatus=false,gardPhoneStatus=false,EgardHooterStatus=false,EgardWarnningToneStatus=false;
	VolumeControl vol_control;
	public EditText edtBuzzerTime,edtHooterTime,edtPhoneDuration,edtPhoneAttempt,edtTelephoneName,edtTelephoneNumber,edtSensorName,edtOrder;;
	EditText edtPassword;
	EgardFunction egardFunction;
	public TextView txtSensorProfileName;
	ProgressThread progThread;
	Handler handler1;
	/**
	 * Working sets for one profile-configure session: ProfileConfigure fills them,
	 * dynamicCheckListener moves ids between them, and AddSensorConfigurefun writes them to the
	 * database and clears them.
	 */
	ArrayList<Integer> enabledSensors;
	ArrayList<Integer> disabledSensors;
	public ImageView urlImgView,urlImgView1,urlImgView2,urlImgView3;
	public String IP,BLStreamURL,BRStreamURL,TLStreamURL,TRStreamURL;
	/**
	 * MJPEG view built by ShowVideo or StartVideo; onBackPressed stops it when leaving camera
	 * video, and stays null for snapshot cameras.
	 */
	MjpegView mv;
	SaveImage saveImage1;
	/**
	 * Static activity used by Alert and AddSensorConfigurefun for toasts; set in onCreate.
	 */
	static Activity activity;
	/**
	 * One Runnable reused for every arm-icon refresh; created in StartNecessaryServiceOnStartUp
	 * and posted by ShowArmDisarmFunction.
	 */
	static ArmDisplay armdisplay;

	DeviceScanner deviceScanner;
	/**
	 * Per-activity container obtained in onCreate; layout tracking, music player, slide show,
	 * rooms and password protection are all reached through it.
	 */
	DalviLixContainer sgc;
	SlidingDrawer slidingDrawer;

	int sensorprofileID;
	/**
	 * Fetched from sgc right before use in SettingsFun, PasswordSettings and ShowDalviLixQuit; the
	 * password dialog listeners read this field when clicked.
	 */
	PasswordProtection passwordProtection;
	
	DeviceConnectionManager deviceConnectionManager;
	DeviceConnectionManager.EnrollInfo enrollClient;
	VideoReceiveFromServer videoReceiveFromServer;

	/**
	 * Package name whose launch intent EntertainmentRadiofun starts.
	 */
	String APPLICATIONTOMONITOR = "com.sree";

AlsaRaAdapter alsaRaAdapter;


/**
 * Holds the receiver registered by RegisterSMSReceiver for command broadcasts.
 */
private BroadcastReceiver mIntentReceiver;

/**
 * Empty handler passed to ProgressThread, which only stores it.
 */
final Handler handler = new Handler() {

	@Override
	public void handleMessage(Message msg) {
	}

};

	/**
	 * Started by onCreateDialog(0); run sets mState to RUNNING and loops until setState changes it
	 * from another thread.
	 */
	private class ProgressThread extends Thread
	{
		static final int DONE = 0;
		static final int RUNNING = 1;
		int mState;
		int total;
		int delay = 40;
		int maxBarValue = 200;
		Handler mHandler;

		ProgressThread(Handler h)
		{
			mHandler = h;
		}

		@Override
		public void run()
		{
			// 1 is RUNNING; the loop below exits once setState stores any other value, such as
			// DONE (0).
			mState = 1;
			total = maxBarValue;
			while (mState == 1) {
			}
		}

		/**
		 * The only way to end run's loop; called from a thread other than the one spinning.
		 */
		public void setState(int state)
		{
			mState = state;
		}
	}
	
	
	/**
	 * Startup order matters: the static references are set first because helpers called further
	 * down, such as ShowArmDisarmFunction, reach the activity through them, and the services start
	 * only when the license is valid.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		current=this;
		activity=this;
		parentActivity=this;
		parentContext=this;
		setContentView(R.layout.main);

		// permitAll removes StrictMode checks on this thread, so disk and network calls made on
		// the UI thread, such as opening a camera stream in ShowVideo or sending mail in
		// SendTestMail, are neither reported nor blocked.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		
		DalviLixContainer.IsApplicationAlreadyOpened();
		
		Log.i("OnCreate","The Main for is loaded");
		sgc=DalviLixContainer.getNewDalviLixContainer();

// The database is opened and the container given this activity before the adapter, log file and
// other modules are fetched below.
DalviLixContainer.openDatabase(this);
DalviLixContainer.isApplicationOpened=true;
		
DalviLixContainer.InitialiseActivityValues();

		sgc.setParent(this, this);
		
		Log.i("OnCreate","The Security System is started");
		alsaRaAdapter=DalviLixContainer.getAlsaRaAdapter();

		logfile = DalviLixContainer.getLogFile();
// The default handler applies to every thread of the process that has no handler of its own.
Thread. setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		
				
		// First run: the dialog decides both the database contents and the license type before
		// anything is started; otherwise the stored license is read and checked straight away.
		if(AlsaRa_2.isNewInstallation==true)
		{
			ShowFreshInstallationDialogue();
		}
		else
		{

			// CheckLicenseType fills the static license fields that CheckTheExpireDateOfLicense
			// then tests; a false result means not expired and lets startup continue.
			CheckLicenseType();
			if(DalviLixContainer.getLicenseManager().CheckTheExpireDateOfLicense()==false)
			{
				StartNecessaryServiceOnStartUp();

			}
			else
			{
				DalviLixContainer.getLicenseManager().ShowLicenseExpiredScreen();
			}

		}

		// Notify that the application has started
		DalviLixContainer.getPushNotificationInterface().SendMessageInNewFormatForReply(CommandList.STARTED.toString());

	}

	/**
	 * Loads license record 1 into the static LicenseManager fields: column 4 is the license type
	 * and column 3 the expiry date. An empty result leaves both statics unchanged, and the cursor
	 * is closed either way.
	 */
	void CheckLicenseType()
	{
		Cursor cursor=alsaRaAdapter.getLicenseDetails(1);
		if(cursor.getCount()>0)
		{
			cursor.moveToFirst();
			LicenseManager.ACTIVELICENSETYPE=cursor.getInt(4);
			LicenseManager.LICENSEEXPIREDATE=cursor.getString(3);
		}
		cursor.close();
	}

	/**
	 * Shows a dialog that cannot be cancelled, with two panels. "Fresh installation" restores the
	 * fresh database with a trial license, then opens the client login; "take a demo" restores the
	 * other database with a demo license. Both re-read the license, clear isNewInstallation and
	 * start the services or show the expired screen, so nothing starts until one is chosen.
	 */
	void ShowFreshInstallationDialogue()
	{


		LayoutInflater layoutInflater = (LayoutInflater)parentActivity.getSystemService(parentContext.LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater .inflate(R.layout.dalvilix_newinstallation_dialogue,null);

		LinearLayout lnr_layout_fresh_installation =(LinearLayout) layout.findViewById(R.id.lnr_layout_fresh_installation);
		LinearLayout lnr_layout_take_a_demo = (LinearLayout)layout.findViewById(R.id.lnr_layout_take_a_demo);


		lnr_layout_fresh_installation.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// If a step here throws, the stack trace is printed and the dialog stays open,
					// because dismiss below is never reached.
					alsaRaAdapter.restoreFreshInstallationDatabase();
					alsaRaAdapter.insertDateOfInstallingDateOfExpiring(OfflineLicenseList.TRIALTYPE);
					// The license record has just been written, so it is read again before the
					// expiry check.
					CheckLicenseType();
					AlsaRa_2.isNewInstallation=false;
					if(DalviLixContainer.getLicenseManager().CheckTheExpireDateOfLicense()==false)
					{
						StartNecessaryServiceOnStartUp();

					}
					else
					{
						DalviLixContainer.getLicenseManager().ShowLicenseExpiredScreen();
					}
					// Dismissed after the services have started; the login dialog opens only for
					// the fresh-installation choice.
					alertDialog.dismiss();
					DalviLixContainer.getServerRegistration().ShowClientLoginDialogue();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
	        }

	      });

		lnr_layout_take_a_demo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				try {
					// The demo choice restores a different database than the fresh choice and
					// records a demo license rather than a trial.
					alsaRaAdapter.restoreDatabase();
					alsaRaAdapter.insertDateOfInstallingDateOfExpiring(OfflineLicenseList.DEMOTYPE);
					CheckLicenseType();
					AlsaRa_2.isNewInstallation=false;
					if(DalviLixContainer.getLicenseManager().CheckTheExpireDateOfLicense()==false)
					{
						StartNecessaryServiceOnStartUp();

					}
					else
					{
						DalviLixContainer.getLicenseManager().ShowLicenseExpiredScreen();
					}
					alertDialog.dismiss();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
	      });
		
		 builder = new AlertDialog.Builder(parentContext); 
		 builder.setView(layout);
		 alertDialog = builder.create();
		 // With cancel disabled, Back cannot close the dialog, so startup cannot continue without
		 // one of the two choices.
		 alertDialog.setCancelable(false);
		 alertDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
		 alertDialog.show();

	}

	
	/**
	 * Starts background work and builds the objects most handlers need. processFrontEndRequest,
	 * deviceConnectionManager, egardFunction and armdisplay are created before
	 * ShowArmDisarmFunction and ReadData run, because both use them.
	 */
	void StartNecessaryServiceOnStartUp()
	{
		sgc.StartSecurityService();
		sgc.StartCameraVideoListen();
		sgc.StartListenCameraConnectionOnServer();
		// The push registration id that the server registration shows and sends.
		sgc.getGcmapiAccess().CheckAndRegisterGCM();
		Log.i("OnCreate","The Database is going to loaded");
		ActivityManager actvityManager = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
		// Handed to the container so other modules can query running tasks.
		DalviLixContainer.actvityManager=actvityManager;
		
		logfile.appendLog("The Oncreate is Completed Successfully");
		alsaRaAdapter.insertLogList(Integer.toString(1),
				"Application started");

		processFrontEndRequest = new ProcessFrontEndRequest(this,
				this);

		deviceConnectionManager= DalviLixContainer.getDeviceConnectionManager();

		egardFunction=new EgardFunction(this,this);
		// The device connection manager gets this egardFunction, so alarm events it receives reach
		// the same object the e-guard screen handlers call.
		deviceConnectionManager.SetEgardFunction(egardFunction);
		// Must exist before ShowArmDisarmFunction posts it; runOnUiThread with a null Runnable
		// would throw, which ShowArmDisarmFunction would only log.
		armdisplay = new ArmDisplay();

		ShowArmDisarmFunction();
		SetServerAddress();
		// Clears any ongoing notification left by InitialiseScreen when the app last stopped or
		// went to the background.
		CancelNotification();
		// Acts on the launch intent: alert, video door bell, a keyed command, or the home screen.
		ReadData();

		StartTTSEngine();
		
		DalviLixContainer.getBatteryStatusMonitor().StartMonitorBattery();

		// Registered after the helpers above exist, because the command receiver's path through
		// CheckAndPerformAction uses deviceConnectionManager and egardFunction.
		RegisterScreenONOFFReceiver();
		RegisterSMSReceiver();
		checkAndStartPrisarexPushNotifier();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


		UnlockPhoneAndShow();

	}
	/**
	 * Only logs; the window flags are applied by onPause and startup instead.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Log.i("DalviLix","OnResume is called");
	}

	/**
	 * Starts the push notification service only when the general setting is exactly "1"; any other
	 * value leaves it unstarted.
	 */
	void checkAndStartPrisarexPushNotifier()
	{
		if(DalviLixContainer.getGeneralSettings().getGeneralSettingsValue("PrisarexPushEnable").equals("1")){
			Intent ebirdnotify = new Intent(this,PushNotificationService.class);
			startService(ebirdnotify);
		}
	}
	/**
	 * Registers for the custom action "SmsMessage.intent.MAIN"; passing RECEIVE_SMS as the
	 * broadcast permission means only senders holding that permission can deliver to it.
	 */
	void RegisterSMSReceiver()
	{
		IntentFilter intentFilter = new IntentFilter("SmsMessage.intent.MAIN");

		mIntentReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {

				// Runs on the main thread, since no scheduler handler is given, so the command is
				// handled on the UI thread.
				ReadSMSData(intent);
			}
		};

		registerReceiver(mIntentReceiver, intentFilter, android.Manifest.permission.RECEIVE_SMS, null);
	}
	
	/**
	 * Re-applies the lock-screen and screen-on flags each time the activity pauses.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		UnlockPhoneAndShow();
		Log.i("DalviLix","System called onPause");
	}
	
	/**
	 * Static so other classes can raise the screen; it needs parentActivity set by onCreate, or
	 * getWindow throws.
	 */
	public static void UnlockPhoneAndShow() 
	{
		Window wind=parentActivity.getWindow();
		// Together these flags let the window appear over the keyguard, dismiss a non-secure
		// keyguard, switch the screen on and keep it on while shown.
		wind.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		wind.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		wind.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		wind.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	

	/**
	 * SCREEN_ON and SCREEN_OFF are delivered only to receivers registered at runtime, so this
	 * cannot be declared in the manifest instead.
	 */
	void RegisterScreenONOFFReceiver()
	{

	    final IntentFilter filter = new IntentFilter("android.intent.action.SCREEN_ON");
	    filter.addAction("android.intent.action.SCREEN_OFF");

	    BroadcastReceiver mReceiver = new ScreenReceiver();
	    registerReceiver(mReceiver, filter);
	}

	/**
	 * Input for StartVideo, which reads it on its worker thread and clears it when done.
	 */
	String VideoURL = "";
	/**
	 * Record id of the sensor being edited, set by RegisteredSensorSelect.
	 */
	public int databaseid = 0;

	/**
	 * Camera and SleepMode are set in this class; onBackPressed also handles VideoDoor and resets
	 * each to noVideo.
	 */
	public static enum VideoDisplayStatus {
		Camera, VideoDoor, SleepMode, noVideo
	};

	/**
	 * The names are the command words matched case-insensitively by CheckAndPerformAction; STARTED
	 * and CLOSED are sent as push replies, and the BNK entries are not matched in
	 * CheckAndPerformAction.
	 */
	public static enum CommandList {
		FullArm,
		Disarm,
		PartArm,
		ON,
		OFF,
		RED,
		BLUE,
		GREEN,
		LEDOFF,
		Register,HealthCheck,
		RESTARTSMARTGARD,
		RETRIEVEDEVICELIST,
		DEVICECOUNT,
		DEVICEDETAILS,
		DISABLEREPORT,
		ENABLEREPORT,
		CHANGEREPORTNUMBER,
		GUARDMONITORACTIVATE,
		GUARDMONITORDEACTIVATE,
		BNKGSBS,
		BNKGSP,
		BNKGSA,
		BNKGSAP,
		BNKWSO,
		BNKWSC,
		BNKIWO,
		BNKIWC,
		BNKWHC,
		BNKWHD,
		BNKVLOW,
		BNKVHIGH,
		BNKLBATT,
		FETCHDEVICESTATUS,
		STARTED,CLOSED};

	// View ids are built as a 4-digit type prefix followed by the record id
	private CompoundButton.OnCheckedChangeListener dynamicCheckListener = new CompoundButton.OnCheckedChangeListener() {

		// Example: a checkbox id of 30007 gives Type "3000" and ID "7"; only prefix 3000, the
		// profile sensor checkboxes built by ProfileConfigure, is acted on.
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			int btn=buttonView.getId();
			String btnID=Integer.toString(btn);
			Log.i("Sensor Register", "The String ID:"+btnID);
			String Type;int TypeInt;
			String ID;int IDInt;
			Type=btnID.substring(0, 4);
			Log.i("Sensor Register", "The Type is:"+Type);
			TypeInt=Integer.parseInt(Type);
			ID=btnID.substring(4);
			IDInt=Integer.parseInt(ID);

			// Checked moves the sensor id into enabledSensors, unchecked into disabledSensors; the
			// database is not touched until AddSensorConfigurefun.
			if(TypeInt==3000)
			{
				
				
				boolean checked=isChecked;
				if(checked)
				{
					if(disabledSensors.contains(IDInt))
					{
						// indexOf gives a position, and remove(int) on an ArrayList<Integer>
						// removes by position; passing IDInt directly would remove the element at
						// that index instead of the value.
						int index=disabledSensors.indexOf(IDInt);
						disabledSensors.remove(index);
					}
					enabledSensors.add(IDInt);	
				}
				else
				{
					if(enabledSensors.contains(IDInt))
					{
						int index=enabledSensors.indexOf(IDInt);
						enabledSensors.remove(index);
					}
					
					disabledSensors.add(IDInt);
				}
				Log.i("Profile Sensor", "The Check Box is:"+checked);

				Log.i("Profile Sensor", "The Enabled Sensors:"+enabledSensors.toString());
				Log.i("Profile Sensor", "The disabled Sensors:"+disabledSensors.toString());
			}

		}
	};
	
	/**
	 * Same id scheme as dynamicCheckListener. Prefix 1000 edits a sensor, 2000 deletes one, 3000
	 * edits a telephone entry and 4000 deletes one; for example id 200012 deletes sensor 12.
	 * Prefix 3000 means a telephone edit here but a profile sensor in the check listener, so a
	 * prefix is read per listener, not globally.
	 */
	public View.OnClickListener dynamicListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			Log.i("Dynamic Listener", "The Radio Button Pressed");
			Log.i("Dynamic Listener", "The View is:"+v.getId());
			int btn=v.getId();
			String btnID=Integer.toString(btn);
			Log.i("Dynamic Listener", "The String ID:"+btnID);
			String Type;int TypeInt;
			String ID;int IDInt;
			Type=btnID.substring(0, 4);
			Log.i("Dynamic Listener", "The Type is:"+Type);
			TypeInt=Integer.parseInt(Type);
			ID=btnID.substring(4);
			IDInt=Integer.parseInt(ID);

			if(TypeInt==1000)
			{
				Log.i("Sensor Register", "The Edit function entered");
				// The record id is passed as text; RegisteredSensorSelect parses it again for
				// databaseid.
				RegisteredSensorSelect(ID);
			}
			else if(TypeInt==2000)
			{
				Log.i("Sensor Register", "The Delete function entered");
				boolean deleteStatus=alsaRaAdapter.deleteSensorList(IDInt);
				if(deleteStatus==true)
				{
					Log.i("Sensor Register", "The Sensor is deleted Successfully");
					// The sensor list is rebuilt only on success; a failed delete only logs.
					SensorViewfun(v);
				}
				else
				{
					Log.i("Sensor Register", "Failed to delete the Sensor");
				}

			}
			else if(TypeInt==3000)
			{
				Log.i("Telephone List", "The Edit function entered");
				// The telephone form is inflated first, then processTelephoneEdit fills it from
				// the record.
				TelephoneConfigureFun(v);
				processFrontEndRequest.processTelephoneEdit(IDInt);
			}
			else if(TypeInt==4000)
			{
				Log.i("Telephone List", "The Delete function entered");
				boolean deleteStatus=alsaRaAdapter.deleteTelephoneList(IDInt);
				if(deleteStatus==true)
				{
					// On a failed delete nothing is shown or refreshed.
					ShowTelephoneDetailsFun(v);
					Toast toast = Toast.makeText(current, "Successfuly Deleted", Toast.LENGTH_SHORT);
					toast.show();
				}

			}

		}
	};

	public int DataBaseId=0;


	/**
	 * Reads the stored SERVERADDRESS, falling back to a built-in default, and publishes it through
	 * the static ServerRegistration.ServerAddress.
	 */
	void SetServerAddress() {
		String ServerAddress = DalviLixContainer.getData(parentContext,
				"SERVERADDRESS", "203.0.113.48:125");

		ServerRegistration.ServerAddress = ServerAddress;

	}

	/**
	 * Posted through runOnUiThread by the arm and disarm functions so the e-guard screen is
	 * redrawn on the UI thread; false skips alert processing.
	 */
	public class RefreshEgardScreen implements Runnable {
		@Override
		public void run() {
			ShowEGuardWindow(false);
		}
	}
	/**
	 * The extra "get_msg" has the form "sender:body". Example: "EBIRDPUSH:dev7--FullArm" gives
	 * sender EBIRDPUSH and body "dev7--FullArm", which splits into DeviceID "dev7" and body
	 * "FullArm", and "OK-dev7" is sent back. A text with no ':' makes substring(0, -1) throw, so
	 * the catch logs it and no command runs.
	 */
	void ReadSMSData(Intent i) {
		try {
			String DeviceID = "";
			String msg = i.getStringExtra("get_msg");
			Log.i("ReadSMSData", "Received SMS" + msg);
			DalviLixContainer.getLogFile().appendLog("ReadSMSData -Received SMS" + msg);
			alsaRaAdapter.insertLogList(Integer.toString(20), "Received "+msg);
			// Newlines are removed before the split, so a multi-line text becomes a single body
			// string.
			msg = msg.replace("\n", "");
			// The sender ends at the first ':'; the body may hold more.
			String body = msg.substring(msg.indexOf(":") + 1, msg.length());
			String pNumber = msg.substring(0, msg.indexOf(":"));
			if (pNumber.equals("GCM")) {
				pNumber = "GCM";
			} else if (pNumber.equals("DEVICETIMER")) {
				pNumber = "DEVICETIMER";
			} else if (pNumber.equals("EBIRDPUSH")) {
				pNumber = "EBIRDPUSH";
				String[] split = body.split("--");
				// Only an exact two-part split is taken; otherwise the body keeps its "--" text,
				// DeviceID stays empty and no reply is sent.
				if (split.length == 2) {
					body = split[1];
					DeviceID = split[0];
					RespondToTheDalviLixOM(split[0]);
				}
			} else {
				// check compares whole strings, so the prefix has to be gone for a number stored
				// without it to match.
				pNumber = pNumber.replace("+91", "");
			}
			CheckAndPerformAction(pNumber, body, DeviceID);
		} catch (Exception e) {
			Log.e("ReadSMSData", "Caught:" + e);
			DalviLixContainer.getLogFile().appendLog("ReadSMSData Caught:" + e);
		}
	}

	/**
	 * Acknowledges a push command by sending "OK-" plus the device id it came with.
	 */
	void RespondToTheDalviLixOM(String message) {
		message = "OK-" + message;
		DalviLixContainer.getPushNotificationInterface().SendMessageInNewFormatForReply(message);
	}

	/**
	 * The first matching branch wins. The three arm commands need the whole message, ignoring
	 * case; the rest test the lowercased text with contains, endsWith or equals. Example: "Fan ON"
	 * lowercases to "fan on", ends with " on", and turns device "Fan" on. Unknown senders may only
	 * register.
	 */
	void CheckAndPerformAction(String PhoneNo, String Message, String DeviceID) {
		String shrt = Message.toLowerCase();
		if (check(PhoneNo)) {
			if (Message.equalsIgnoreCase(CommandList.FullArm.toString())) {
				functionForFullArm();
			} else if (Message.equalsIgnoreCase(CommandList.Disarm.toString())) {
				functionForDisarm();
			} else if (Message.equalsIgnoreCase(CommandList.PartArm.toString())) {
				// A Register text from an accepted sender matches here and does nothing, so it
				// cannot reach the later branches.
				functionForPartarm();
			} else if (shrt.contains(CommandList.Register.toString().toLowerCase())) {
				// an already known sender needs no registration
			} else if (shrt.contains(CommandList.GUARDMONITORACTIVATE.toString().toLowerCase())) {
				DalviLixContainer.getGuardMonitoring().EnableDisableGuardMonitoring("1");
			} else if (shrt.contains(CommandList.GUARDMONITORDEACTIVATE.toString().toLowerCase())) {
				DalviLixContainer.getGuardMonitoring().EnableDisableGuardMonitoring("0");
			} else if (shrt.contains(CommandList.FETCHDEVICESTATUS.toString().toLowerCase())) {
				DalviLixContainer.getControllerStatus().FecthAndSendControllerStatus();
			} else if (shrt.contains(CommandList.LEDOFF.toString().toLowerCase())) {
				// LEDOFF is tested before the ON/OFF endings; a text ending in "ledoff" has no
				// space before "off", so it would not match them anyway.
				functionForLEDON('o', Message);
			} else if (shrt.endsWith(" " + CommandList.ON.toString().toLowerCase())) {
				functionForONOFF(1, Message);
			} else if (shrt.endsWith(" " + CommandList.OFF.toString().toLowerCase())) {
				functionForONOFF(0, Message);
			} else if (shrt.contains(CommandList.RED.toString().toLowerCase())) {
				functionForLEDON('r', Message);
			} else if (shrt.contains(CommandList.BLUE.toString().toLowerCase())) {
				functionForLEDON('b', Message);
			} else if (shrt.contains(CommandList.GREEN.toString().toLowerCase())) {
				functionForLEDON('g', Message);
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

	/**
	 * Expects exactly three words, "register <user> <password>"; any other word count is ignored.
	 * On a valid login the number is stored as a telephone entry and an SMS confirmation is sent
	 * to it.
	 */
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

	/**
	 * The first word names the device; its address is column 1 of the device row, or 200 when no
	 * row matches. Four consecutive addresses get values: red sets address+0 to 255, green sets
	 * +1, blue sets +2, and the fourth is 1 for a colour and 0 for off. Example: address 40 and
	 * red send "at+ha 40 255", "at+ha 41 0", "at+ha 42 0", "at+ha 43 1".
	 */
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

		// A non-numeric stored address makes parseInt throw; the exception passes up to
		// ReadSMSData's catch, which logs it, and no command is sent.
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

	/**
	 * The remote disarm check runs before arm(false); the alert flags are then reset, SMS type 2
	 * goes out, log code 6 is written, and the icon and any open e-guard screen are refreshed.
	 */
	private void functionForDisarm() {
		deviceConnectionManager.checkAndMakeDisarmAlertOnCMS();
		deviceConnectionManager.arm(false);
		deviceConnectionManager.isalerted = false;
		deviceConnectionManager.stopAndroidAlert = true;
		egardFunction.SendSMS(2);
		alsaRaAdapter.insertLogList(Integer.toString(6), "Disarmed");
		ShowArmDisarmFunction();
		// The screen is redrawn only when the e-guard display is the tracked layout, and through
		// runOnUiThread because this may run from a receiver or another thread.
		if (sgc.getCurrentLayoutID() == R.layout.egard_display)
			parentActivity.runOnUiThread(new RefreshEgardScreen());
	}

	/**
	 * From full-screen video the content view must be restored to the main layout first; otherwise
	 * only the panels are replaced. The tracked layout is set before egardFunction fills the
	 * screen, and alert processing runs only when isAlerted is true.
	 */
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

	/**
	 * Profile 1 is recorded as the active profile for part arm, matching the part_arm icon chosen
	 * by ArmDisplay; an existing active-profile row is updated, otherwise a new one is inserted.
	 */
	private void functionForPartarm() {
		deviceConnectionManager.arm(true);
		deviceConnectionManager.isalerted = false;
		deviceConnectionManager.stopAndroidAlert = true;
		// 1 marks part arm; functionForFullArm stores 0.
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

	/**
	 * Sends "01" for on and "00" for off to the named device's address. Example: "Fan on" with
	 * stored address 12 sends "at+ha 12 01\r\n". An unknown device name sends nothing.
	 */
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

	/**
	 * Same steps as functionForPartarm with profile 2, ArmPartArmStatus 0 and log code 7.
	 */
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

	/**
	 * Rebuilds the accepted-sender list on every call: column 2 of each telephone row, three fixed
	 * numbers, and the pseudo-senders GCM, EBIRDPUSH and DEVICETIMER that ReadSMSData produces.
	 * The match is on the exact string, so spacing or a prefix left in the sender makes it fail.
	 */
	private boolean check(String sender) {
		boolean found = false;
		ArrayList<String> number_sender = new ArrayList<String>();

		Cursor TelephoneList = alsaRaAdapter.getTelephoneList();
		if (TelephoneList.getCount() > 0) {
			TelephoneList.moveToFirst();
			// Walks getCount rows; the isLast test keeps moveToNext from stepping past the final
			// row.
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

	/**
	 * The check result returns to onActivityResult with MY_DATA_CHECK_CODE, where the TTS engine
	 * is created.
	 */
	void StartTTSEngine() {
		Intent checkIntent = new Intent();
		checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
		startActivityForResult(checkIntent, MY_DATA_CHECK_CODE);
	}

	/**
	 * Schedules a wake-up alarm 10 seconds from now that repeats every 60 seconds; getService
	 * means each alarm starts AlarmReceiver as a service.
	 */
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

	/**
	 * Starts the USB listener with this activity as its context.
	 */
	void ConnectUSB() {
		USBConnectionListener CL = new USBConnectionListener();
		CL.StartUSBServer(HAUI3Activity.this);
	}

	/**
	 * Chooses the first screen from the launch intent. An alert opens the screen named by the
	 * AlertWindow setting, defaulting to 1: 1 is the e-guard display with alert handling, 2 the
	 * camera window, other values show nothing new. A video start shows the door bell; otherwise a
	 * keyed command runs and the home screen appears. IsBootCompleted is checked after every path.
	 */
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
					// The e-guard layout is placed in the panels before
					// deviceConnectionManager.ShowEGuardWindow runs.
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
					// A plain start carries no command.
					if (i.getStringExtra("get_msg") != null && commandKey.equals(i.getStringExtra("commandKey")))
						ReadSMSData(i);
					HomeButtonFun(null);
				}
			}
			boolean isBootCompleted = i.getBooleanExtra("IsBootCompleted",
					false);
			if (isBootCompleted) {
				// Runs whichever launch path was taken above.
				RestartAutoStartIfEnabled();
			}
		} catch (Exception e) {
			Log.i("ReadData", "Caught:" + e);
		}
	}

	/**
	 * Hands restart scheduling to a new DalviLixMonitor through its AlarmManager method.
	 */
	void RestartAutoStartIfEnabled() {
		DalviLixMonitor sgm = new DalviLixMonitor();
		sgm.StartDalviLixMonitorUsingAlarmManager();
	}

	/**
	 * Empties the side panel and puts a fresh e-guard layout in the inner panel; it assumes the
	 * main layout is the content view, so findViewById can find both panels.
	 */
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

	/**
	 * setContentView(main) comes first because ShowVideo replaced the whole content with an MJPEG
	 * view; without it RsideCtrl and InnerCtrls would not be found.
	 */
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

	/**
	 * Replaces only the inner panel and leaves the side controls as they are.
	 */
	public static void ShowCameraWindow() {
		LinearLayout submitScoreLayout = (LinearLayout) parentActivity
				.findViewById(R.id.InnerCtrls);
		submitScoreLayout.removeAllViews();
		submitScoreLayout.addView(parentActivity.getLayoutInflater().inflate(
				R.layout.camera, null));
	}	
	
	/**
	 * Posting through runOnUiThread lets any thread ask for the arm icon to refresh; a null
	 * parentActivity or armdisplay throws here and is logged instead of reaching the caller.
	 */
	public static void ShowArmDisarmFunction()
	{
		
		try
		{
			parentActivity.runOnUiThread(armdisplay);
		}
		catch(Exception exp)
		{
			DalviLixContainer.getLogFile().ExceptionLog("ShowArmDisarmFunction", exp);	
		}
	}
	/**
	 * Unlike EgardFun, this clears the side panel and always runs alert processing after filling
	 * the screen.
	 */
	void ShowEguardFunction()
	{
		
		{	
			LinearLayout sideLayout = (LinearLayout) findViewById(R.id.RsideCtrl);
			sideLayout.removeAllViews();
			
			LinearLayout submitScoreLayout = (LinearLayout) findViewById(R.id.InnerCtrls);
			submitScoreLayout.removeAllViews();
			{	
			 LayoutInflater inflater = getLayoutInflater();
				submitScoreLayout.addView(inflater.inflate(R.layout.egard_display, null));
			};
			egardFunction.processEgardFunction();
			egardFunction.processAlert();
		}		
		
	}
	/**
	 * Finishes this activity when a running task based on this class holds more than one activity.
	 */
	void StopExistingAppln()
	{
		ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(Integer.MAX_VALUE);
		String Name = "mitevia.com.HAUI3Activity";
		for (ActivityManager.RunningTaskInfo taskInfo : tasks) {
		    if (taskInfo.baseActivity.getClassName().equals(Name))
		    {
		        if (taskInfo.numActivities > 1) {
		            finish();
		        }    
		    }
		}	
	}
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
	  // Save UI state changes to the savedInstanceState.
	  // This bundle will be passed to onCreate if the process is
	  // killed and restarted.
	  savedInstanceState.putBoolean("MyBoolean", true);
	  savedInstanceState.putDouble("myDouble", 1.9);
	  savedInstanceState.putInt("MyInt", 1);
	  savedInstanceState.putString("MyString", "Welcome back to Android");
	  super.onSaveInstanceState(savedInstanceState);
	}
	  @Override
	  public void onRestoreInstanceState(Bundle savedInstanceState) {
	    super.onRestoreInstanceState(savedInstanceState);
	    // Restore UI state from the savedInstanceState.
	    // This bundle has also been passed to onCreate.
	    boolean myBoolean = savedInstanceState.getBoolean("MyBoolean");
	    double myDouble = savedInstanceState.getDouble("myDouble");
	    int myInt = savedInstanceState.getInt("MyInt");
	    String myString = savedInstanceState.getString("MyString");

	  }	
	  /**
	   * processName only gates the null check; the loop compares each running process name with
	   * this app's package name.
	   */
	  boolean isNamedProcessRunning(String processName) {
		  boolean isRunning = false;

		  if (processName != null) {
		    ActivityManager manager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
		    String Name = this.getPackageName();
		    List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
		    for (ActivityManager.RunningAppProcessInfo process : processes) {
		      if (Name.equals(process.processName)) {
		        isRunning = true;
		        break;
		      }
		    }
		  }
		  return isRunning;
		}		
	/**
	 * Posts notification id 1 flagged as ongoing, so it cannot be swiped away; tapping it opens
	 * this activity. Assigning flags replaces any flags set before.
	 */
	void InitialiseScreen() {
		
		String ns = Context.NOTIFICATION_SERVICE;
		mNotificationManager = (NotificationManager) getSystemService(ns);

		int icon = R.drawable.smart_gard;
		CharSequence tickerText = "DalviLix";
		long when = System.currentTimeMillis();

		notification = new Notification(icon, tickerText, when);

		Context context = getApplicationContext();
		CharSequence contentTitle = "Dalvilix";
		CharSequence contentText = "Running....";
		Intent notificationIntent = new Intent(this, HAUI3Activity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, 0);

		notification.setLatestEventInfo(context, contentTitle, contentText,
				contentIntent);
		notification.flags = Notification.FLAG_ONGOING_EVENT;

		mNotificationManager.notify(1, notification);
	}

	/**
	 * Removes every notification this app has posted, including the ongoing one from
	 * InitialiseScreen.
	 */
	void CancelNotification() {
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager nMgr = (NotificationManager) getSystemService(ns);
		nMgr.cancelAll();
	}

	/**
	 * The left buttons live in the main layout, which onBackPressed and SleepModeFunction can
	 * replace, so they are looked up again on every call before being cleared.
	 */
	public void LeftButtonSelectionRemove() {
		BHome = (ImageButton) findViewById(R.id.HomeButton);
		BPower = (ImageButton) findViewById(R.id.PowerButton);

		BHomeAutomation = (ImageButton) findViewById(R.id.imageButtonHomeAutomation);
		BEgard = (ImageButton) findViewById(R.id.imageButtonEgard);
		BEntertainment = (ImageButton) findViewById(R.id.imageButtonentErtainment);
		BSettings = (ImageButton) findViewById(R.id.imageButtonSettings);
		BCamera = (ImageButton) findViewById(R.id.imageButtonCamera);
		BSleep = (ImageButton) findViewById(R.id.BSleep);
		BHelp = (ImageButton) findViewById(R.id.imageButtonHelp);
		BHomeAutomation.setSelected(false);
		BEgard.setSelected(false);
		BEntertainment.setSelected(false);
		BCamera.setSelected(false);
		BSettings.setSelected(false);
		BSleep.setSelected(false);
		BHelp.setSelected(false);
	}

	/**
	 * Loads the profiles into a new ProfileSetting, selects the home automation button, shows the
	 * room list and records the layout.
	 */
	public void HomeAutomationFun(View v) {
		try {
			profileSetting = new ProfileSetting(this, this);
			profileSetting.profileList();

			LeftButtonSelectionRemove();

			BHomeAutomation.setSelected(true);

					processFrontEndRequest.ShowAllRoomList();
		
					sgc.setCurrentLayoutID(R.layout.home_auto_ctrls);
		}
		catch(Exception e)
		{
			// Room settings may be missing: create them and retry. The retry runs the whole handler
			// again, including the new ProfileSetting and the left-button reset; a failure that the
			// new table does not mend is not retried.
			if (alsaRaAdapter.CreateRoomSettings())
				HomeAutomationFun(v);
				 
		}
	}

	/**
	 * The inner panel gets the next_version layout and the side panel the entertainment controls;
	 * EntertainmentSelectionRemove has to run after the side inflate, since its buttons exist only
	 * there and the lookups would return null before.
	 */
	public void EntertainmentFun(View v) {

		LeftButtonSelectionRemove();

		BEntertainment.setSelected(true);

		LinearLayout innerLayout = (LinearLayout) findViewById(R.id.InnerCtrls);
		innerLayout.removeAllViews();
		LayoutInflater innerInflater = getLayoutInflater();
		View loadView = innerInflater.inflate(R.layout.next_version, null);
		loadView.startAnimation(AnimationUtils.loadAnimation(parentContext,
				R.anim.fade_in));

		innerLayout.addView(loadView);
		sgc.setCurrentLayoutID(R.layout.next_version);

		submitScoreLayout = (LinearLayout) findViewById(R.id.RsideCtrl);
		submitScoreLayout.removeAllViews();
		View custView = getLayoutInflater().inflate(
				R.layout.entertainmentctrls, null);
		custView.startAnimation(AnimationUtils.loadAnimation(parentContext,
				R.anim.dialog_grow));
		submitScoreLayout.addView(custView);

		EntertainmentSelectionRemove();
	}

	/**
	 * The tracked layout is set to cameractrls here, then CameraViewfun sets it to camera, so
	 * camera is what stays recorded.
	 */
	public void CameraFun(View v) {
		LeftButtonSelectionRemove();
		BCamera.setSelected(true);
		submitScoreLayout = (LinearLayout) findViewById(R.id.RsideCtrl);
		submitScoreLayout.removeAllViews();
		View custView = getLayoutInflater().inflate(R.layout.cameractrls, null);
		custView.startAnimation(AnimationUtils.loadAnimation(parentContext,
				R.anim.dialog_grow));
		submitScoreLayout.addView(custView);
		sgc.setCurrentLayoutID(R.layout.cameractrls);
		CameraViewfun(v);

	}

	/**
	 * Clears selection and the side panel, leaving the inner panel as it was.
	 */
	public void ProfileFun(View v) {

		LeftButtonSelectionRemove();
		LinearLayout submitScoreLayout = (LinearLayout) findViewById(R.id.RsideCtrl);
		submitScoreLayout.removeAllViews();

	}

	/**
	 * Side controls go in first so HelpControlsSelectionRemove finds its buttons; the tracked
	 * layout ends as help_window.
	 */
	public void HelpFun(View v) {
		LeftButtonSelectionRemove();

		BHelp.setSelected(true);

		LinearLayout submitScoreLayout = (LinearLayout) findViewById(R.id.RsideCtrl);
		submitScoreLayout.removeAllViews();

		LayoutInflater sideInflater = getLayoutInflater();
		View sideView = sideInflater.inflate(R.layout.helpctrls, null);
		sideView.startAnimation(AnimationUtils.loadAnimation(parentContext,
				R.anim.dialog_grow));

		submitScoreLayout.addView(sideView);
		sgc.setCurrentLayoutID(R.layout.helpctrls);
		HelpControlsSelectionRemove();

		LinearLayout innerLayout = (LinearLayout) findViewById(R.id.InnerCtrls);
		innerLayout.removeAllViews();

		LayoutInflater inflater = getLayoutInflater();
		View custView = inflater.inflate(R.layout.help_window, null);
		custView.startAnimation(AnimationUtils.loadAnimation(parentContext,
				R.anim.fade_in));

		innerLayout.addView(custView);

		sgc.setCurrentLayoutID(R.layout.help_window);
	}

	/**
	 * With settings password protection on, the panel is left empty and the password dialog opens
	 * the settings controls after a match; otherwise they are shown straight away.
	 */
	public void SettingsFun(View v) {
		LeftButtonSelectionRemove();
		BSettings.setSelected(true);
		LinearLayout submitScoreLayout = (LinearLayout) findViewById(R.id.RsideCtrl);
		submitScoreLayout.removeAllViews();
		passwordProtection=sgc.getPasswordProtection();
		if(passwordProtection.isPasswordEnabledForSettings())
		{
			// Open Password Protection dialogue and redirect to settings page if password is matched
			ShowPasswordDialogue(2);
		}
		else
		{
		
		View custView = getLayoutInflater().inflate(R.layout.settingsctrls, null);
		custView.startAnimation(AnimationUtils.loadAnimation(parentContext,
				R.anim.dialog_grow));
		submitScoreLayout.addView(custView);
		sgc.setCurrentLayoutID(R.layout.settingsctrls);
		
		SettingsSelectionRemove();
		}
	}
	/**
	 * The Screen argument is not read; a matching password always opens the settings controls,
	 * repeating SettingsFun's steps. The dialog is stored in alertDialog, which both buttons
	 * dismiss.
	 */
	public void ShowPasswordDialogue (final int Screen)
	{
		   LayoutInflater factory=(LayoutInflater)
           parentActivity.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
       final View layout = factory.inflate( R.layout.password_dialogue, null );
       edtPassword=(EditText)layout.findViewById(R.id.edtPassword);
       Button BLogin=(Button)layout.findViewById(R.id.BLogin);
       Button BCancel=(Button)layout.findViewById(R.id.BCancel);
       
       BLogin.setOnClickListener(new View.OnClickListener() 
       {
   			@Override
			public void onClick(View v) 
			{
				String password=edtPassword.getText().toString();
				// passwordProtection was fetched by SettingsFun before this dialog opened.
				if(passwordProtection.isPasswordMatched(password))
				{
					alertDialog.dismiss();
					Toast.makeText(parentContext, "Password matched", Toast.LENGTH_SHORT).show();
					LinearLayout submitScoreLayout = (LinearLayout) findViewById(R.id.RsideCtrl);
					submitScoreLayout.removeAllViews();
					View custView = getLayoutInflater().inflate(R.layout.settingsctrls, null);
					custView.startAnimation(AnimationUtils.loadAnimation(parentContext,
							R.anim.dialog_grow));
					submitScoreLayout.addView(custView);
					sgc.setCurrentLayoutID(R.layout.settingsctrls);
					SettingsSelectionRemove();
					
				}
				else
				{
					Toast.makeText(parentContext, "Password not matched", Toast.LENGTH_SHORT).show();
					
				}
			}
       });
       BCancel.setOnClickListener(new View.OnClickListener() 
       {
   			@Override
			public void onClick(View v) 
			{
	   alertDialog.dismiss();
			}
       });
           builder=new AlertDialog.Builder(parentContext);
           builder.setView(layout);
           alertDialog=builder.create();
           alertDialog.show();
		
	}

	/**
	 * Side and inner panels are both replaced; processEgardFunction fills the display without
	 * alert processing.
	 */
	public void EgardFun(View v) {
		LeftButtonSelectionRemove();
		BEgard.setSelected(true);

		LinearLayout sideLayout = (LinearLayout) findViewById(R.id.RsideCtrl);
		sideLayout.removeAllViews();
		sideLayout.addView(getLayoutInflater().inflate(R.layout.egardctrl, null));

		LinearLayout submitScoreLayout = (LinearLayout) findViewById(R.id.InnerCtrls);
		submitScoreLayout.removeAllViews();

		View custView = getLayoutInflater().inflate(R.layout.egard_display,
				null);

		custView.startAnimation(AnimationUtils.loadAnimation(parentContext,
				R.anim.fade_in));

		submitScoreLayout.addView(custView);
		sgc.setCurrentLayoutID(R.layout.egard_display);
		
		egardFunction.processEgardFunction();

		
	}

	/**
	 * This and the four handlers below pass straight to the matching egardFunction method.
	 */
	public void EgardArmDisarmButton(View v) {

		egardFunction.processArmDisarmFunction();
	}
	public void EgardBuzzerEN(View v) {

		egardFunction.processEgardBuzzerEnableFunction();
	}

	

	public void EgardPhoneEN(View v) {
		
		egardFunction.processEgardPhoneEnableFunction();
	}
	public void EgardHooterEN(View v) {
		egardFunction.processEgardHooterEnableFunction();
	}
	public void EgardWarnningToneEN(View v) {
		egardFunction.processEgardWarningToneEnableFunction();
	}
	/**
	 * Replaces only the inner panel; v may be null, as ReadData and onBackPressed pass null.
	 */
	public void HomeButtonFun(View v) {

		LinearLayout submitScoreLayout = (LinearLayout) findViewById(R.id.InnerCtrls);
		submitScoreLayout.removeAllViews();

		View custView = getLayoutInflater().inflate(R.layout.home_layout_new,
				null);
		custView.startAnimation(AnimationUtils.loadAnimation(parentContext,
				R.anim.fade_in));
		submitScoreLayout.addView(custView);
		sgc.setCurrentLayoutID(R.layout.home_layout_new);
	}
	

	/**
	 * Same result as HomeButtonFun without the fade-in.
	 */
	public void CancelFun(View v) {
		LinearLayout submitScoreLayout = (LinearLayout) findViewById(R.id.InnerCtrls);
		submitScoreLayout.removeAllViews();

		LayoutInflater inflater = getLayoutInflater();
		View custView = inflater.inflate(R.layout.home_layout_new, null);
		submitScoreLayout.addView(custView);
		sgc.setCurrentLayoutID(R.layout.home_layout_new);

	}

	
	/**
	 * Side item N is room N: item1 living room through item11 bathroom, matching the numbers the
	 * room handlers pass to processHomeAutomation.
	 */
	public void HASelectionRemove() {
		BLivingRoom = (ImageButton) findViewById(R.id.imageButtonRHASideitem1);
		BDiningRoom = (ImageButton) findViewById(R.id.imageButtonRHASideitem2);
		BMasterBedRoom = (ImageButton) findViewById(R.id.imageButtonRHASideitem3);
		BOfficeRoom = (ImageButton) findViewById(R.id.imageButtonRHASideitem4);
		BStairFun = (ImageButton) findViewById(R.id.imageButtonRHASideitem5);
		BBedroomFun = (ImageButton) findViewById(R.id.imageButtonRHASideitem6);
		BGuestBedRoom = (ImageButton) findViewById(R.id.imageButtonRHASideitem7);
		BGate = (ImageButton) findViewById(R.id.imageButtonRHASideitem8);
		BGarage = (ImageButton) findViewById(R.id.imageButtonRHASideitem9);
		BKichen = (ImageButton) findViewById(R.id.imageButtonRHASideitem10);
		BBathRoom = (ImageButton) findViewById(R.id.imageButtonRHASideitem11);

		BLivingRoom.setSelected(false);
		BDiningRoom.setSelected(false);
		BMasterBedRoom.setSelected(false);
		BOfficeRoom.setSelected(false);
		BStairFun.setSelected(false);
		BBedroomFun.setSelected(false);
		BGuestBedRoom.setSelected(false);
		BGate.setSelected(false);
		BGarage.setSelected(false);
		BKichen.setSelected(false);
		BBathRoom.setSelected(false);

	}

	
	/**
	 * device_control goes into the inner panel before processHomeAutomation so it has views to
	 * fill; living room is room 1.
	 */
	public void LivingRoomFun(View v) {

		submitScoreLayout = (LinearLayout) findViewById(R.id.InnerCtrls);
		submitScoreLayout.removeAllViews();

		LayoutInflater inflater = getLayoutInflater();
		View custView = inflater.inflate(R.layout.device_control, null);
		submitScoreLayout.addView(custView);

		HASelectionRemove();
		BLivingRoom.setSelected(true);
		processFrontEndRequest.processHomeAutomation(1);
	}

	

	/**
	 * Same steps as LivingRoomFun for room 2.
	 */
	public void DiningRoomFun(View v) {
		submitScoreLayout = (LinearLayout) findViewById(R.id.InnerCtrls);
		submitScoreLayout.removeAllViews();

		LayoutInflater inflater = getLayoutInflater();
		View custView = inflater.inflate(R.layout.device_control, null);

		submitScoreLayout.addView(custView);
		HASelectionRemove();

		BDiningRoom.setSelected(true);
		processFrontEndRequest.processHomeAutomation(2);
	}

	

	/**
	 * Same steps for room 3.
	 */
	public void MasterBedRoomFun(View v) {
		submitScoreLayout = (LinearLayout) findViewById(R.id.InnerCtrls);
		submitScoreLayout.removeAllViews();

		LayoutInflater inflater = getLayoutInflater();
		View custView = inflater.inflate(R.layout.device_control, null);

		submitScoreLayout.addView(custView);
		HASelectionRemove();

		BMasterBedRoom.setSelected(true);
		processFrontEndRequest.processHomeAutomation(3);
	}

	

	/**
	 * Same steps for room 4.
	 */
	public void OfficeRoomFun(View v) {
		submitScoreLayout = (LinearLayout) findViewById(R.id.InnerCtrls);
		submitScoreLayout.removeAllViews();

		LayoutInflater inflater = getLayoutInflater();
		View custView = inflater.inflate(R.layout.device_control, null);

		submitScoreLayout.addView(custView);

		HASelectionRemove();

		BOfficeRoom.setSelected(true);
		processFrontEndRequest.processHomeAutomation(4);
	}

	

	/**
	 * Same steps for room 5.
	 */
	public void StairFun(View v) {

		submitScoreLayout = (LinearLayout) findViewById(R.id.InnerCtrls);
		submitScoreLayout.removeAllViews();

		LayoutInflater inflater = getLayoutInflater();
		View custView = inflater.inflate(R.layout.device_control, null);

		submitScoreLayout.addView(custView);
		HASelectionRemove();

		BStairFun.setSelected(true);
		processFrontEndRequest.processHomeAutomation(5);
	}

	

	/**
	 * Same steps for room 6.
	 */
	public void BedroomFun(View v) {

		submitScoreLayout = (LinearLayout) findViewById(R.id.InnerCtrls);
		submitScoreLayout.removeAllViews();

		LayoutInflater inflater = getLayoutInflater();
		View custView = inflater.inflate(R.layout.device_control, null);

		submitScoreLayout.addView(custView);

		HASelectionRemove();

		BBedroomFun.setSelected(true);
		processFrontEndRequest.processHomeAutomation(6);
	}

	

	/**
	 * Same steps for room 7.
	 */
	public void GuestBedRoomFun(View v) {

		submitScoreLayout = (LinearLayout) findViewById(R.id.InnerCtrls);
		submitScoreLayout.removeAllViews();

		LayoutInflater inflater = getLayoutInflater();
		View custView = inflater.inflate(R.layout.device_control, null);

		submitScoreLayout.addView(custView);

		HASelectionRemove();

		BGuestBedRoom.setSelected(true);
		processFrontEndRequest.processHomeAutomation(7);
	}

	

	/**
	 * Same steps for room 8.
	 */
	public void GateFun(View v) {

		submitScoreLayout = (LinearLayout) findViewById(R.id.InnerCtrls);
		submitScoreLayout.removeAllViews();

		LayoutInflater inflater = getLayoutInflater();
		View custView = inflater.inflate(R.layout.device_control, null);

		submitScoreLayout.addView(custView);
		HASelectionRemove();

		BGate.setSelected(true);
		processFrontEndRequest.processHomeAutomation(8);
	}

	

	/**
	 * Same steps for room 9.
	 */
	public void GarageFun(View v) {

		submitScoreLayout = (LinearLayout) findViewById(R.id.InnerCtrls);
		submitScoreLayout.removeAllViews();
		LayoutInflater inflater;

		inflater = getLayoutInflater();
		View custView = inflater.inflate(R.layout.device_control, null);

		submitScoreLayout.addView(custView);
		HASelectionRemove();

		BGarage.setSelected(true);
		processFrontEndRequest.processHomeAutomation(9);
	}

	

	/**
	 * Same steps for room 10.
	 */
	public void KichenFun(View v) {

		submitScoreLayout = (LinearLayout) findViewById(R.id.InnerCtrls);
		submitScoreLayout.removeAllViews();
		LayoutInflater inflater;

		inflater = getLayoutInflater();
		View custView = inflater.inflate(R.layout.device_control, null);
		submitScoreLayout.addView(custView);

		HASelectionRemove();
		BKichen.setSelected(true);
		processFrontEndRequest.processHomeAutomation(10);
	}

	

	/**
	 * Same steps for room 11.
	 */
	public void BathRoomFun(View v) {

		submitScoreLayout = (LinearLayout) findViewById(R.id.InnerCtrls);
		submitScoreLayout.removeAllViews();

		LayoutInflater inflater;

		inflater = getLayoutInflater();
		View custView = inflater.inflate(R.layout.device_control, null);

		submitScoreLayout.addView(custView);
		HASelectionRemove();

		BBathRoom.setSelected(true);
		processFrontEndRequest.processHomeAutomation(11);
	}
    /**
     * These buttons belong to the e-guard side controls, so it works only while that panel is
     * shown.
     */
    public void  EgardSelectionRemove()
    {
        BArm_Disarm = (ImageButton) findViewById(R.id.EgardArmDisarm);
        BAlert = (ImageButton) findViewById(R.id.EgardAlert);
        BPhone = (ImageButton) findViewById(R.id.EgardPhone);
        BDoorSensor = (ImageButton) findViewById(R.id.EgardDoorSensor);
        BPIRSensor = (ImageButton) findViewById(R.id.EgardPIR);
        BArm_Disarm.setSelected(false);
        BAlert.setSelected(false);
        BPhone.setSelected(false);
        BDoorSensor.setSelected(false);
        BPIRSensor.setSelected(false);
    }
    /**
     * Shows one radio button per profile with the profile _id as its view id and checks the active
     * one; with no active profile, activeProfileID stays 0 and no button starts checked.
     */
    public void EgardArm_Disarmfum(View v) {
        EgardSelectionRemove();
        BArm_Disarm.setSelected(true);
        LinearLayout submitScoreLayout = (LinearLayout) findViewById(R.id.InnerCtrls);
        submitScoreLayout.removeAllViews();
        LayoutInflater inflater = getLayoutInflater();
        submitScoreLayout.addView(inflater.inflate(R.layout.armdisarm,null));
        sgc.setCurrentLayoutID(R.layout.armdisarm);
        // The field, which ArmDisarmOkFun reads.
        radioGroupProfile = (RadioGroup)findViewById(R.id.radioGroupProfile);
        // Profiles and the active profile are read separately; the active cursor is closed before
        // the loop builds the buttons.
        Cursor profiles = alsaRaAdapter.getProfiles();
        int ProfilesCount=profiles.getCount();
        Cursor ActiveProfile=alsaRaAdapter.getActiveProfile();
        int activeProfileID=0;
        if(ActiveProfile.getCount()>0)  {
            ActiveProfile.moveToFirst();
            int activeProfileIDIndex = ActiveProfile.getColumnIndex("ProfileID");
            String activeProfileString=	ActiveProfile.getString(activeProfileIDIndex);
            activeProfileID = Integer.parseInt(activeProfileString);
        }
        ActiveProfile.close();
        Log.i("Profile Settings","The Profiles fetched:"+ProfilesCount);
        if(profiles.getCount()>0)  {
            profiles.moveToFirst();
            for(int i=0;i<ProfilesCount;i++)  {
                int ProfileNameIndex = profiles.getColumnIndex("ProfileName");
                int ProfileIDIndex = profiles.getColumnIndex("_id");
                String ProfileName=	profiles.getString(ProfileNameIndex);
                String ProfileID=	profiles.getString(ProfileIDIndex);
                Log.i("Profile Settings","Profile Name:"+ProfileName);
                int ProfielIDInt = Integer.parseInt(ProfileID);
                RadioButton rb = new RadioButton(this);
                rb.setText(ProfileName);
                rb.setId(ProfielIDInt);
                if(activeProfileID == ProfielIDInt)  {
                    rb.setChecked(true);
                }
               // The loop advances only while rows remain, stepping through exactly ProfilesCount
               // rows.
               radioGroupProfile.addView(rb);
                if(!profiles.isLast())  {
                    profiles.moveToNext();
                }
            }
        }
        profiles.close();

    }
    /**
     * The next four handlers only move the selection mark to their button.
     */
    public void EgardAlertfun(View v) {
        EgardSelectionRemove();
        BAlert.setSelected(true);
    }
    public void EgardPhonefun(View v) {
        EgardSelectionRemove();
        BPhone.setSelected(true);
    }
    public void EgardDoorSensorfun(View v) {
        EgardSelectionRemove();
        BDoorSensor.setSelected(true);
    }
    public void EgardPIRSensorfun(View v) {
        EgardSelectionRemove();
        BPIRSensor.setSelected(true);
    }
    /**
     * The entertainment buttons exist only after entertainmentctrls is inflated into the side
     * panel.
     */
    public void EntertainmentSelectionRemove() {
        BTV = (ImageButton) findViewById(R.id.IB_TV);
        BAudio = (ImageButton) findViewById(R.id.IB_Audio);
        BRadio = (ImageButton) findViewById(R.id.IB_Radio);
        BSlideShow=(ImageButton)findViewById(R.id.BSlideShow);
        BTV.setSelected(false);
        BAudio.setSelected(false);
        BRadio.setSelected(false);
        BSlideShow.setSelected(false);
    }
    public void EntertainmentTVfun(View v) {
        EntertainmentSelectionRemove();
        BTV.setSelected(true);
    }
    /**
     * A running player is stopped before a new one starts, so the flag marks at most one active
     * player; it then plays from the "//mnt" folder.
     */
    public void EntertainmentAudiofun(View v) {
        EntertainmentSelectionRemove();
        BAudio.setSelected(true);
        if(DalviLixContainer.isMusicPlayerStarted==true)  {
            sgc.getMusicPlayer().RequestMediaPlayerStop();
            DalviLixContainer.isMusicPlayerStarted=false;
        }
        DalviLixContainer.isMusicPlayerStarted=true;

        String Folder="//mnt";
        sgc.setCurrentLayoutID(R.layout.musicplayer);
        sgc.getMusicPlayer().StartMusicPlayer(Folder);
    }
    /**
     * getLaunchIntentForPackage returns null when the package is not installed, which leads to the
     * toast.
     */
    public void EntertainmentRadiofun(View v) {
        EntertainmentSelectionRemove();
        BRadio.setSelected(true);
        PackageManager pm= parentContext.getPackageManager();
        Intent appStartIntent =pm.getLaunchIntentForPackage(APPLICATIONTOMONITOR);
        if (null != appStartIntent){
            parentContext.startActivity(appStartIntent);
        }
        else
            Toast.makeText(this, "The radio application is not installed", Toast.LENGTH_SHORT).show();
    }

    /**
     * BDVRCamera is a plain Button, so it is cast differently from the image buttons.
     */
    public void CameraSelectionRemove() {
        BCamera1 = (ImageButton) findViewById(R.id.IBCamera);
        BPlay = (ImageButton) findViewById(R.id.IB_Play);
        BAndroidCamera = (ImageButton) findViewById(R.id.BAndroidCamera);
        BServerCamera = (ImageButton) findViewById(R.id.BServerCamera);
        BDVRCamera = (Button) findViewById(R.id.BDVRCamera);

        BCamera1.setSelected(false);
        BPlay.setSelected(false);
        BAndroidCamera.setSelected(false);
        BServerCamera.setSelected(false);
        BDVRCamera.setSelected(false);
    }
    /**
     * setCamera receives false here and true when onBackPressed returns from full-screen video.
     */
    public void CameraViewfun(View v) {
        CameraSelectionRemove();
        BCamera1.setSelected(true);
        LinearLayout submitScoreLayout = (LinearLayout)findViewById(R.id.InnerCtrls);
        submitScoreLayout.removeAllViews();
        View CustomView= getLayoutInflater().inflate(R.layout.camera,null);
        Animation animation = AnimationUtils.loadAnimation(parentContext, R.anim.fade_in);
        CustomView.startAnimation(animation);
        submitScoreLayout.addView(CustomView);
        sgc.setCurrentLayoutID(R.layout.camera);
        processFrontEndRequest.setCamera(false);
    }
    /**
     * Clears camera selection without marking a button and shows the recording service layout.
     */
    public void DVRViewfun(View view)
    {
        CameraSelectionRemove();
        LinearLayout submitScoreLayout = (LinearLayout)findViewById(R.id.InnerCtrls);
        submitScoreLayout.removeAllViews();
        submitScoreLayout.addView(getLayoutInflater().inflate(R.layout.recordservice, null));
        sgc.setCurrentLayoutID(R.layout.recordservice);
    }
    /**
     * After the player layout is in place, ShowPlayer(0) and processPlayerSelectCamera fill it.
     */
    public void PlayViewfun(View v) {
        CameraSelectionRemove();
        BPlay.setSelected(true);
        LinearLayout submitScoreLayout = (LinearLayout)findViewById(R.id.InnerCtrls);
        submitScoreLayout.removeAllViews();
        View CustomView= getLayoutInflater().inflate(R.layout.player_control,null);
        Animation animation = AnimationUtils.loadAnimation(parentContext, android.R.anim.slide_in_left);
        CustomView.startAnimation(animation);
        submitScoreLayout.addView(CustomView);
        sgc.setCurrentLayoutID(R.layout.player_control);
        processFrontEndRequest.ShowPlayer(0);
        processFrontEndRequest.processPlayerSelectCamera();
    }
    /**
     * The image's tag holds the camera record id. If parsing it fails, the catch logs before any
     * layout changes; otherwise the video layout is shown, videoStatus becomes Camera and the
     * stream starts.
     */
    public void camera1Click(View v)
    {
        try
        {
            ImageView cam = (ImageView) findViewById(R.id.camera1);
            int id = Integer.parseInt(cam.getTag().toString());
            LinearLayout submitScoreLayout = (LinearLayout) findViewById(R.id.InnerCtrls);
            submitScoreLayout.removeAllViews();
            submitScoreLayout.addView(getLayoutInflater().inflate(R.layout.video, null));
            sgc.setCurrentLayoutID(R.layout.video);
            videoStatus = VideoDisplayStatus.Camera;
            processCameraClickFunction(id);
        }
        catch(Exception e)
        {
            Log.e("Camera1Click","Exception"+e);
            logfile.appendLog("Camera1Click-Caught:" + e);
        }
    }
    /**
     * Same as camera1Click for the second camera image.
     */
    public void camera2Click(View v)
    {
        try
        {
            ImageView cam = (ImageView) findViewById(R.id.camera2);
            logfile.appendLog("Camera2Click-The Camera ID:"+cam.getTag().toString());
            int id = Integer.parseInt(cam.getTag().toString());
            LinearLayout submitScoreLayout = (LinearLayout) findViewById(R.id.InnerCtrls);
            submitScoreLayout.removeAllViews();
            submitScoreLayout.addView(getLayoutInflater().inflate(R.layout.video, null));
            sgc.setCurrentLayoutID(R.layout.video);
            videoStatus = VideoDisplayStatus.Camera;
            processCameraClickFunction(id);
        }
        catch(Exception e)
        {
            Log.e("Camera1Click","Exception"+e);
            logfile.appendLog("Camera2Click-Caught:"+e);
        }
    }
    /**
     * Same as camera1Click for the third camera image.
     */
    public void camera3Click(View v)
    {
        try
        {
            ImageView cam = (ImageView)findViewById(R.id.camera3);
            int id = Integer.parseInt(cam.getTag().toString());
            LinearLayout submitScoreLayout = (LinearLayout) findViewById(R.id.InnerCtrls);
            submitScoreLayout.removeAllViews();
            submitScoreLayout.addView(getLayoutInflater().inflate(R.layout.video, null));
            sgc.setCurrentLayoutID(R.layout.video);
            videoStatus = VideoDisplayStatus.Camera;
            processCameraClickFunction(id);
        }
        catch(Exception e)
        {
            	 Log.e("Camera2Click","Exception"+e);
                logfile.appendLog("Camera3Click-Caught:"+e);
        }
    }
    /**
     * Same as camera1Click for the fourth camera image.
     */
    public void camera4Click(View v)
    {
        try
        {
            ImageView cam = (ImageView)findViewById(R.id.camera4);
            int id = Integer.parseInt(cam.getTag().toString());

            LinearLayout submitScoreLayout = (LinearLayout) findViewById(R.id.InnerCtrls);
            submitScoreLayout.removeAllViews();
            submitScoreLayout.addView(getLayoutInflater().inflate(R.layout.video, null));
            sgc.setCurrentLayoutID(R.layout.video);
            videoStatus = VideoDisplayStatus.Camera;
            processCameraClickFunction(id);
        }
        catch(Exception e)
        {
            logfile.appendLog("Camera4Click-Caught:"+e);
            Log.e("Camera4Click","Exception"+e);
        }
    }
    /**
     * Looks up the camera's MpegURL column and passes it with the id to ShowVideo; an empty result
     * shows nothing.
     */
    public void processCameraClickFunction(int id)
    {
        try
        {
            Cursor cursor = alsaRaAdapter.getCameraList(id);
            if(cursor !=null && cursor.getCount() > 0)  {
                cursor.moveToFirst();
                int VideoUrlIndex = cursor.getColumnIndex("MpegURL");
                String VideoUrl = cursor.getString(VideoUrlIndex);
                String processedVideoURL = VideoUrl;
                cursor.close();
                ShowVideo(processedVideoURL,id);
            }
            cursor.close();
        }
        catch (Exception ex)
        {
            logfile.appendLog("processCameraClickFunction-Caught:"+ex);
            Log.i("processCameraClickFunction","Caught:"+ex);
        }

    }
    /**
     * A URL containing ".jpg" is treated as a snapshot camera and drawn into the video layout's
     * camerafullview; any other URL is read as an MJPEG stream that replaces the whole content
     * view.
     */
    public void ShowVideo(String VideoUrl,int _id)
    {
        if(!VideoUrl.contains(".jpg"))
        {
            try
            {
                mv = new MjpegView(this);
                setContentView(mv);
                mv.setUrl(VideoUrl);
                mv.setSource(MjpegInputStream.read(VideoUrl));
                mv.setDisplayMode(8);
                mv.showFps(true);
                URL url= new URL(VideoUrl);
                String IP= url.getHost();
                // java.net.URL returns -1 from getPort when the URL names no port.
                int Port=url.getPort();
                // Built-in defaults stay in use when the camera row is missing or its credential
                // columns cannot be read.
                String username="admin",Password="admin";
                try
                {
                    Cursor camDetails = alsaRaAdapter.getCameraList(_id);
                    if(camDetails.getCount() > 0)
                    {
                        camDetails.moveToFirst();
                        username = camDetails.getString(camDetails.getColumnIndex("UserName"));
                        Password = camDetails.getString(camDetails.getColumnIndex("Password"));
                    }
                    camDetails.close();
                }
                catch (Exception e)  {
                    // Reading the credential columns failed, so the camera table is altered; the
                    // defaults are kept for this session.
                    alsaRaAdapter.AlterCameraList();
                }

                // Host, port and credentials are stored statically, where the swipe handlers'
                // RotationManager can use them.
                IPCameraManager.SetIPCameraConnectionDetails(IP,Port,username,Password);

                // Swipes on the video rotate the camera in the swiped direction
                mv.setOnTouchListener(new OnSwipeTouchListener()  {
                    @Override
                    public void onSwipeTop() {
                        DalviLixContainer.getRotationManager().RotateCamera(2);
                    }
                    @Override
                    public void onSwipeRight() {
                        DalviLixContainer.getRotationManager().RotateCamera(4);
                    }
                    @Override
                    public void onSwipeLeft() {
                        DalviLixContainer.getRotationManager().RotateCamera(6);
                    }
                    @Override
                    public void onSwipeBottom() {
                        DalviLixContainer.getRotationManager().RotateCamera(0);
                    }
                });

                // The stream starts before the watchdog.
                mv.requestStart();
                mv.StartWathDog();

            }
            catch(Exception ex)
            {
                logfile.appendLog("ShowVideo-Caught:" + ex);
                Log.i("ShowVideo","Caught:"+ex);
            }
        }
        else
        {
            IpCameraJpg ipCamJpg = new IpCameraJpg();
            ipCamJpg.setCameName("");
            ipCamJpg.setFolderToSave("");
            ipCamJpg.setURL(VideoUrl);
            ipCamJpg.setParent(this);
            // saveVideo false shows the snapshots without saving them, and folder and name stay
            // empty.
            ipCamJpg.saveVideo = false;
            ipCamJpg.setViewID(R.id.camerafullview);
            ipCamJpg.Start(1);
        }
    }

    /**
     * Cameras are created only when the list is empty, so pressing start again does not add a
     * second set.
     */
    public void StartService(View v)  {

        DalviLixContainer container=DalviLixContainer.getInstance();
        DalviLixContainer.parent=this;
        if (container.ipCamList.size() <= 0) {
            container.InitCams(this);
        }
        Toast toast = Toast.makeText(this, "Service is Started Successfully", 0);
        toast.show();
    }
    public void StopService(View v)  {
        DalviLixContainer container=DalviLixContainer.getInstance();
        DalviLixContainer.parent=this;
        // The cameras are stopped, and clearing the list makes the next StartService call
        // initialise them again.
        container.stopDVR=true;
        for (IIpCamera cam : container.ipCamList)
            cam.Stop();
        container.ipCamList.clear();

        Log.i("StopService","The Camera Thread is stopped");

        Toast toast = Toast.makeText(this, "Service is Stopped Successfully", 0);
        toast.show();
    }
    /**
     * Needs the settings controls in the side panel; otherwise a lookup returns null and the first
     * setSelected throws, which sends callers with a try into their catch.
     */
    public void SettingsSelectionRemove() {
        Log.i("Sensor Register","Settings selection removed");
         BHomeAutomationSettings = (ImageButton) findViewById(R.id.BHomeAutomationSettings);
         BRoomSettings = (ImageButton) findViewById(R.id.BRoomSettings);
         BHomeAutomationProfileSettings = (ImageButton) findViewById(R.id.BHomeAutomationProfileSettings);
         BEgard_Settings = (ImageButton) findViewById(R.id.BEgard_Settings);
         BSearchDalviLix = (ImageButton) findViewById(R.id.BSearchDalviLix);
         Sensor = (ImageButton) findViewById(R.id.Sensor);
         BSensorProfile = (ImageButton) findViewById(R.id.btnProfile);
         BAlertSettings = (ImageButton) findViewById(R.id.BAlertSettings);
         BTelephoneSettings = (ImageButton) findViewById(R.id.BTelephoneSettings);
         BCameraSettings = (ImageButton) findViewById(R.id.BCameraSettings);
         BDVRSettings=(ImageButton)findViewById(R.id.BDVRSettings);
         BAndroidCameraSettings = (ImageButton) findViewById(R.id.BAndroidCameraSettings);
         BvideoDoorBell = (ImageButton) findViewById(R.id.BvideoDoorBell);
         BPasswordSettings = (ImageButton) findViewById(R.id.BPasswordSettings);
         ServerRegistrationSettings = (ImageButton) findViewById(R.id.ServerRegistrationSettings);
         BScheduleSettings = (ImageButton) findViewById(R.id.BScheduleSettings);
         talking_clock = (ImageButton) findViewById(R.id.talking_clock);
         BLogShow = (ImageButton) findViewById(R.id.BLogShow);
         BDatabaseCopy = (ImageButton) findViewById(R.id.BDatabaseCopy);
         BDatabaseRestore = (ImageButton) findViewById(R.id.BDatabaseRestore);
         btnEmail=      (Button) findViewById(R.id.btnEmail);
         BSensorWatcher=(Button)findViewById(R.id.BSensorWatcher);

        BHomeAutomationSettings.setSelected(false);
        BRoomSettings.setSelected(false);
        BHomeAutomationProfileSettings.setSelected(false);
        BEgard_Settings.setSelected(false);
        BSearchDalviLix.setSelected(false);
        Sensor.setSelected(false);
        BSensorProfile.setSelected(false);
        BAlertSettings.setSelected(false);
        BTelephoneSettings.setSelected(false);
        BCameraSettings.setSelected(false);
        BDVRSettings.setSelected(false);
        BAndroidCameraSettings.setSelected(false);
        BvideoDoorBell.setSelected(false);
        BPasswordSettings.setSelected(false);
        ServerRegistrationSettings.setSelected(false);
        BScheduleSettings.setSelected(false);
        talking_clock.setSelected(false);
        BLogShow.setSelected(false);
        BDatabaseCopy.setSelected(false);
        BDatabaseRestore.setSelected(false);
        btnEmail.setSelected(false);
        BSensorWatcher.setSelected(false);
    }
    /**
     * Clears the static recording location before showing the sensor list; on failure it creates
     * the sensor audio record table and does not retry.
     */
    public void SensorViewfun(View v) {
        try {
            sgc.getRecordingAudio();
            RecordingAudio.recordFileSaveLocation = null;
            SettingsSelectionRemove();
            Sensor.setSelected(true);
            processFrontEndRequest.processSensorViewFunction();
        }
        catch(Exception ex)
        {
            logfile.appendLog("SensorViewfun-Caught:"+ex);

            alsaRaAdapter.CreateSensorAudioRecord();
        }
    }

    /**
     * Arms or disarms from the radio group and shows or hides the arm icon; with neither button
     * checked nothing changes.
     */
    public void ArmDisarmSaveFun(View v)
    {
        try
        {
            RadioGroup group = (RadioGroup) findViewById(R.id.rgArmDisarm);
            RadioButton rbArm = (RadioButton) findViewById(R.id.rbArm);
            RadioButton rbDisarm = (RadioButton) findViewById(R.id.rbDisarm);
            imgarmed = (ImageView) findViewById(R.id.imgarmed);
            if (rbArm.isChecked()) {
                deviceConnectionManager.arm(true);
                imgarmed.setVisibility(View.VISIBLE);
                int duration = Toast.LENGTH_LONG;
                CharSequence text = "Successfully Armed";

                Toast toast = Toast.makeText(this, text, duration);
                toast.show();
            } else if (rbDisarm.isChecked()) {
                deviceConnectionManager.arm(false);
                imgarmed.setVisibility(View.INVISIBLE);
                int duration = Toast.LENGTH_LONG;
                CharSequence text = "Successfully Disarmed";

                Toast.makeText(this, text, duration).show();
            }
        }
        catch(Exception e)
        {
            Log.i("ArmDisarmSaveFun","Caught:"+e);
        }
    }
	 
	/**
	 * Id 0 gives a spinner and starts a ProgressThread; id 1 gives a horizontal bar; any other id
	 * returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
	 switch(id) {
	  case 0:
	   progDialog = new ProgressDialog(this);
	   progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	   progDialog.setMessage("Searching...");
	   progThread = new ProgressThread(handler);
	   progThread.start();
	   return progDialog;
	   
	  case 1:
	   progDialog = new ProgressDialog(this);
	   progDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	   return progDialog;
	  default:
	   return null;
	 }
	}
  
	
 
       /**
        * Logs only on success; a failed delete is silent.
        */
       public void DeleteDatabase(View v)
       {
    	   boolean value = alsaRaAdapter.DeleteDatabase(HAUI3Activity.this);
    	  if(value)
    	   Log.i("Sensor Register","The Database deleted Successfully");
       }
    


	/**
	 * Fills the sensor form for editing. Stored category, type and status numbers are used
	 * directly as spinner positions, so category "2" selects the third entry of the array. Then
	 * isUpdate and databaseid mark the form as an edit of this record.
	 */
	public void RegisteredSensorSelect(String _id)
	{
		Log.i("Sensor Register","The Registered Sensor Function is entered");
		 LinearLayout submitScoreLayout = (LinearLayout) findViewById(R.id.InnerCtrls);
		    submitScoreLayout.removeAllViews();
		    LayoutInflater inflater = getLayoutInflater();
	        submitScoreLayout.addView(inflater.inflate(R.layout.sensordetails, null));
	    TableLayout tbSensorDetails = (TableLayout)findViewById(R.id.tableLayoutSensorDetails);

	    ArrayAdapter<CharSequence> sensorcategory = ArrayAdapter.createFromResource(this, R.array.sensor_category, android.R.layout.simple_spinner_item);
        sensorcategory.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        SpinSensorCategory = (Spinner)findViewById(R.id.SpinnerSensorCategory);
        SpinSensorCategory.setAdapter(sensorcategory);

	    ArrayAdapter<CharSequence> sensortype = ArrayAdapter.createFromResource(this, R.array.sensor_type, android.R.layout.simple_spinner_item);
        sensortype.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        SpinSensorType = (Spinner)findViewById(R.id.SpinnerSensorType);
       SpinSensorType.setAdapter(sensortype);
       
       ArrayAdapter<CharSequence> sensorstatus = ArrayAdapter.createFromResource(this, R.array.sensor_status, android.R.layout.simple_spinner_item);
       sensorstatus.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
       // The status spinner is built in code and appended as a new table row, so each call adds
       // one more row to the inflated table.
       SpinSensorStatus = new Spinner(this);
       SpinSensorStatus.setAdapter(sensorstatus);
       TextView txtStatus = new TextView(this);
       txtStatus.setText("Status");
       TableRow tabStatus = new TableRow(this);
       tabStatus.addView(txtStatus);
       tabStatus.addView(SpinSensorStatus);
       tbSensorDetails.addView(tabStatus);
       
       Cursor sensordetails = alsaRaAdapter.getSensorDetails(_id);
      
       if(sensordetails.getCount()>0)
       {
    	   sensordetails.moveToFirst();
    	   int sensorIDIndex = sensordetails.getColumnIndex("SensorID");
    	   int sensorNameIndex = sensordetails.getColumnIndex("SensorName");
    	   int sensorCategoryIndex = sensordetails.getColumnIndex("SensorCategory");
    	   int sensorTypeIndex = sensordetails.getColumnIndex("SensorType");
    	   int dalviLixIDIndexd = sensordetails.getColumnIndex("DalviLixID");
    	   int statusIndex = sensordetails.getColumnIndex("Status");
    	   int _idInt = sensordetails.getColumnIndex("_id");
    	  
    	   String sensorID = sensordetails.getString(sensorIDIndex);
    	   String sensorName = sensordetails.getString(sensorNameIndex);
    	   String sensorCategory = sensordetails.getString(sensorCategoryIndex);
    	   // Category, type and status must be stored as numbers; otherwise parseInt throws.
    	   int sensorCategoryInt = Integer.parseInt(sensorCategory);
    	   String sensorType = sensordetails.getString(sensorTypeIndex);
    	   int sensorTypeInt = Integer.parseInt(sensorType);
    	   String dalviLixID = sensordetails.getString(dalviLixIDIndexd);
    	   String status = sensordetails.getString(statusIndex);
    	   int statusInt = Integer.parseInt(status);
    	   sensordetails.close();
    	   Log.i("Sensor Register","The Status="+status);
        	 SpinSensorCategory.setSelection(sensorCategoryInt);
        	 SpinSensorType.setSelection(sensorTypeInt);
             SpinSensorStatus.setSelection(statusInt);
             edtSensorName = (EditText)findViewById(R.id.edtSensorName);
             edtSensorName.setText(sensorName);
             isUpdate=true;
             databaseid = Integer.parseInt(_id);
             btnRegisterSensor = (Button)findViewById(R.id.btnRegisterSensor);
             btnRegisterSensor.setEnabled(true);
             btnSenserDetailsEnter = (Button)findViewById(R.id.btnSenserDetailsEnter);
            
    	   
       }
       
	}
	
	 /**
	  * After the form is inflated, a tap on the name field opens the soft keyboard, and
	  * processSensorAddFunction prepares the form.
	  */
	 public void SensorAddfun(View v)
	 {
		 LinearLayout submitScoreLayout = (LinearLayout) findViewById(R.id.InnerCtrls);
		    submitScoreLayout.removeAllViews();
	        submitScoreLayout.addView(getLayoutInflater().inflate(R.layout.sensordetails, null));
	       edtSensorName = (EditText)findViewById(R.id.edtSensorName);
	       edtSensorName.setOnClickListener(new View.OnClickListener() {
	    	       @Override
	    	       public void onClick(View arg0) {
	    	    	   Log.i("OnTouch", "Entered the touch function for Sensor Add function");
	    	    	   InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	    	    	      imm.showSoftInput(arg0, InputMethodManager.SHOW_IMPLICIT);
	    	    	      arg0.requestFocus();
	    	    	      Log.i("OnTouch", "Entered the touch function for Sensor Add function");
	    	       }
	    	   });
	       processFrontEndRequest.processSensorAddFunction();
	      }
	 
	 /**
	  * Failures are logged only to the system log, unlike RegisterSensor, which writes to the log
	  * file.
	  */
	 public void SensorRegisterfun(View v)
	 {
		 try{
		 processFrontEndRequest.processSensorRegisterFunction();
	 }catch(Exception e)
	 {
		 Log.e("SensorRegister","Caught:"+e);
	 }
	 }

	 public void SensorEditfun(View v)
	 {
	 }

	 public void RegisterSensor(View v)
	 {
		 try{
		 processFrontEndRequest.processRegisterSensorFunction();
	 }catch(Exception e)
	 {
		 logfile.appendLog("RegisterSensor-Caught:"+e);
	 }
	 }
	/**
	 * Builds rbSensorProfileGroup with one radio button per profile, its view id set to the
	 * profile _id, and checks the active profile.
	 */
	public void ProfileSettingsfun(View v)
	{
		try{
		
		SettingsSelectionRemove();
		BSensorProfile.setSelected(true);
		LinearLayout submitScoreLayout = (LinearLayout) findViewById(R.id.InnerCtrls);
	    submitScoreLayout.removeAllViews();
	    LayoutInflater inflater = getLayoutInflater();
	    View custView = inflater.inflate(R.layout.sensorprofile, null);
	    Animation slide = AnimationUtils.loadAnimation(parentContext, android.R.anim.slide_in_left);
	    custView.startAnimation(slide);
        submitScoreLayout.addView(custView);
        rbSensorProfileGroup = (RadioGroup) findViewById(R.id.rbgrpProfile);
		Cursor profiles = alsaRaAdapter.getProfiles();
		int ActiveProfileIDInt=0;
		Cursor ActiveProfile = null;
		ActiveProfile = alsaRaAdapter.getActiveProfile();
		if(ActiveProfile.getCount()>0)
		{
			ActiveProfile.moveToFirst();
            int ActiveProfileIDIndex = ActiveProfile.getColumnIndex("ProfileID");
       	    String ActiveProfileID = ActiveProfile.getString(ActiveProfileIDIndex);
       	    ActiveProfileIDInt = Integer.parseInt(ActiveProfileID);
		}
		Log.i("Profile Settings","The Profiles fetched:"+profiles.getCount());
		if(profiles.getCount()>0)
		{
			profiles.moveToFirst();
			for(int i=0;i<profiles.getCount();i++)
			{
				int ProfileNameIndex = profiles.getColumnIndex("ProfileName");
				int ProfileIDIndex = profiles.getColumnIndex("_id");
			    String ProfileName = profiles.getString(ProfileNameIndex);
			    String ProfileID = profiles.getString(ProfileIDIndex);
			    Log.i("Profile Settings","Profile Name:"+ProfileName);
			    int ProfielIDInt = Integer.parseInt(ProfileID);
			    RadioButton rb = new RadioButton(this);
			    rb.setText(ProfileName);
			    rb.setId(ProfielIDInt);
			    if(ActiveProfileIDInt==ProfielIDInt)
			    	rb.setChecked(true);
			    rbSensorProfileGroup.addView(rb);
			    if(!profiles.isLast())
			    	profiles.moveToNext();
				
			}
		}
		profiles.close();
		}catch(Exception e)
		{
			logfile.appendLog("ProfileSettingsfun-Caught:"+e);
		}
	}

	/**
	 * Loads the checked profile's name and lists each sensor as a checkbox. Each sensor starts in
	 * disabledSensors and moves to enabledSensors when the profile already holds it. The profile's
	 * sensor list is queried once per sensor.
	 */
	public void ProfileConfigure(View v)
	{
		try{
		Log.i("Profile Settings","First Line Entered");
		// getCheckedRadioButtonId returns -1 when no profile is chosen, and the lookup below then
		// runs with -1.
		sensorprofileID = rbSensorProfileGroup.getCheckedRadioButtonId();
		LinearLayout submitScoreLayout = (LinearLayout) findViewById(R.id.InnerCtrls);
        submitScoreLayout.removeAllViews();
        LayoutInflater inflater = getLayoutInflater();
        submitScoreLayout.addView(inflater.inflate(R.layout.sensorprofileconfigure, null));
       Log.i("Profile Settings","The Page is loaded");
       txtSensorProfileName = (TextView)findViewById(R.id.txtSensorProfileName);
       tbCurrentSensorsList = (TableLayout)findViewById(R.id.tbCurrentSensorsList);
       Log.i("Profile Settings","The table layouts are intialised successfully");
       Cursor getProfileName = null;
       getProfileName = alsaRaAdapter.getProfileDetals(sensorprofileID);
       Log.i("Profile Settings","getProfile Details function returned Count:"+getProfileName.getCount());
       if(getProfileName.getCount()>0)
       {
    	   getProfileName.moveToFirst();
    	   int ProfileNameIndex = getProfileName.getColumnIndex("ProfileName");
    	   String ProfileName = getProfileName.getString(ProfileNameIndex);
    	   txtSensorProfileName.setText(ProfileName);
    	   Log.i("Profile Settings","The Profile Name is:"+ProfileName);
       }
       getProfileName.close();
       disabledSensors = new ArrayList<Integer>();
       enabledSensors = new ArrayList<Integer>();
       Log.i("Profile Sensor", "The Array List Reached");
       if(enabledSensors!=null)
       enabledSensors.clear();
       if(disabledSensors!=null)
       disabledSensors.clear();
       Log.i("Profile Sensor", "The Array List Passed");
       Cursor sensorListDetails = null;
       
       sensorListDetails = alsaRaAdapter.getSensorListExceptRemote();
       if(sensorListDetails.getCount()>0)
       {
    	   Log.i("Profile Sensor", "The sensorDetails getCount Entered");
    	   sensorListDetails.moveToFirst();
    	   for(int i=0;i<sensorListDetails.getCount();i++)
    	   {
    		   Log.i("Profile Sensor", "The for loop sensorListDetail started");
    		   int _idIndex = sensorListDetails.getColumnIndex("_id");
    		   int SensorNameIndex = sensorListDetails.getColumnIndex("SensorName");
    		   String _idString = sensorListDetails.getString(_idIndex);
    		   String sensorName = sensorListDetails.getString(SensorNameIndex);
    		   Log.i("Profile Sensor", "The Values get from Cursor");
    		   TableRow tr = new TableRow(this);
    		   CheckBox chkSensorName = new CheckBox(this);
    		   chkSensorName.setText(sensorName);
    		   Log.i("Profile Sensor", "The disabledSensorList adding is entered");
    		    disabledSensors.add(Integer.parseInt(_idString));
    		    Log.i("Profile Sensor", "The disabledSensorList adding is passed");
    		    Cursor profileSensorListDetails = alsaRaAdapter.getProfileSensorListDetails(sensorprofileID);
    		   if(profileSensorListDetails.getCount()>0)
    		   {
    			   Log.i("Profile Sensor", "The profile SensorListDetails if entered");
    			   profileSensorListDetails.moveToFirst();
    			   for(int j=0;j<profileSensorListDetails.getCount();j++)
    			   {
    				   Log.i("Profile Sensor", "The profileSensorListDetails for loop entered");
    				   int _idIndexProfileSensorList = profileSensorListDetails.getColumnIndex("SensorID");
    				   int _idProfileSensorList = profileSensorListDetails.getInt(_idIndexProfileSensorList);
    				   if(_idProfileSensorList==Integer.parseInt(_idString))
    				   {
    					   // Checked before the listener is attached below, so this initial state
    					   // does not fire dynamicCheckListener and move the id a second time.
    					   chkSensorName.setChecked(true);
    					   int index = disabledSensors.indexOf(Integer.parseInt(_idString));
    					   disabledSensors.remove(index);
    					   enabledSensors.add(Integer.parseInt(_idString));
    				   }
    				  
    				   if(!profileSensorListDetails.isLast())
    			    	profileSensorListDetails.moveToNext();
    			   }
    		   }
    		   Log.i("Profile Sensor", "The profileSensorListDetails is closed");
    		   profileSensorListDetails.close();
    		   
    		   // Example: sensor _id 15 gives id 300015, which dynamicCheckListener splits back
    		   // into 3000 and 15. An _id of six digits or more exceeds the int range, so parseInt
    		   // throws and the catch logs it.
    		   int sensorID = Integer.parseInt("3000"+_idString);
    		   Log.i("Sensor Profile","The Sensor Names in Profile Configure:"+chkSensorName.getText());
    		   chkSensorName.setId(sensorID);
    		   chkSensorName.setOnCheckedChangeListener(dynamicCheckListener);
    		   
    		   tr.addView(chkSensorName);
    		   tbCurrentSensorsList.addView(tr);
    		   
    		   if(!sensorListDetails.isLast())
    		   {
    			   sensorListDetails.moveToNext();
    		   }
    	   }
       }
       sensorListDetails.close();
		}catch(Exception e)
		{
			logfile.appendLog("ProfileConfigure-Caught:"+e);
		}
	}
	/**
	 * A checked id above 0 is the profile id; the active-profile row is updated if present,
	 * otherwise inserted. Profiles 1 and 2 also get a log entry.
	 */
	public void ProfileActivate(View v)
	{
		
		if(rbSensorProfileGroup.getCheckedRadioButtonId()>0)
		{
		 int profileID = rbSensorProfileGroup.getCheckedRadioButtonId();
		 Log.i("Profile Settings","The Radio Button ID is:"+profileID);
	    Date date = new Date();
        String currenttime = date.toLocaleString();
      Cursor checkIsEntryThere = null;
      checkIsEntryThere=alsaRaAdapter.getActiveProfile();
		if(checkIsEntryThere.getCount()>0){
       boolean updateStatus = alsaRaAdapter.updateActiveProfile(profileID, currenttime);
       if(updateStatus){
            Toast  toast = Toast.makeText(HAUI3Activity.this, "Profile is successfully activated", Toast.LENGTH_SHORT);
           toast.show();
       }
       Log.i("Profile Settings","The profile is Successfully updated");
		}
        else
        {
        long status =alsaRaAdapter.insertActiveProfile(profileID, currenttime);
        if(status>0)
        {
        	Toast toast = Toast.makeText(this,"Profile is successfully activated",Toast.LENGTH_SHORT);
        	toast.show();
        	Log.i("Profile Settings","The Profile is successfully Activated");
        }
        }
		if(profileID==1)
		alsaRaAdapter.insertLogList(Integer.toString(8), "DalviLix PartArmed");
     else if(profileID==2)
     alsaRaAdapter.insertLogList(Integer.toString(8), "DalviLix PartArmed");
		}
		else
		{
			Log.i("Profile Settings", "The ID is not present");
		}
	}
	
	/**
	 * Writes the checkbox result: each enabled sensor not yet in the profile is inserted, and each
	 * disabled one still in it is deleted. Example: enabled [3, 5] with 5 already stored inserts
	 * only 3. One failed insert, or a delete that does not report exactly one row, gives the
	 * failure toast. Both lists are then cleared.
	 */
	public void AddSensorConfigurefun(View v)
	{
try{
		boolean enter = true;
		int size = enabledSensors.size();
		int profileID = sensorprofileID;
		for(int i=0;i<enabledSensors.size();i++)
		{
			boolean ensured = true;
			int sensorID = enabledSensors.get(i);
			 boolean checkexist = alsaRaAdapter.checkSensorExistinProfile(profileID,sensorID);
			 if(checkexist==false)
			 {
				 if(ensured)
				 {
					 long enterid = alsaRaAdapter.insertProfileSensorList(sensorID, 1, 1, profileID);
				      if(enterid>0)
				      {
				    	  Log.i("Profile Sensor", "The Sensor is entered succesfully in the ProfileSensorList table");
				      }
				      else
				    	  enter=false;
					 
				 }
			 }
		}
		size = disabledSensors.size();
		for(int i=0;i<disabledSensors.size();i++)
		{
			int removed;
			boolean idensured = true;
			int sensorID = disabledSensors.get(i);
			boolean checkexist = alsaRaAdapter.checkSensorExistinProfile(profileID, sensorID);
			if(checkexist==true)
			{
				if(idensured)
				{
					removed = alsaRaAdapter.deleteProfileSensorList(profileID, sensorID);
					if(removed==1)
					{
						Log.i("Profile Sensor","The SensorID is successfully removed from the database");
					}
					else
						enter=false;
				}
			}
		}
		if(enter)
		{
		Toast toast = Toast.makeText(activity, "The Profile is configured successfully", Toast.LENGTH_SHORT);
		toast.show();
		alsaRaAdapter.insertLogList(Integer.toString(0), "Profile successfully configured");
		}
		else
		{
			Toast toast = Toast.makeText(activity, "Failed to Configure the Profile", Toast.LENGTH_SHORT);
	       toast.show();
		}
      enabledSensors.clear();
      disabledSensors.clear();
		}catch(Exception e)
		{
			logfile.appendLog("Profile Sensor-Caught:"+e);
			Log.i("Profile Sensor","Caught:"+e);
		}
	}
	
	/**
	 * The telephone list goes into the inner panel; SettingsSelectionRemove needs the settings
	 * controls still in the side panel.
	 */
	public void ShowTelephoneDetailsFun(View v)
	{
		try{
		LinearLayout submitScoreLayout = (LinearLayout) findViewById(R.id.InnerCtrls);
	    submitScoreLayout.removeAllViews();
	    View custView = getLayoutInflater().inflate(R.layout.telephonesettings2, null);
	    Animation slide = AnimationUtils.loadAnimation(parentContext, android.R.anim.slide_in_left);
	    custView.startAnimation(slide);
	    submitScoreLayout.addView(custView);
	    SettingsSelectionRemove();
	    BTelephoneSettings.setSelected(true);
	    processFrontEndRequest.processShowTelephoneDetailsFunction();
		}catch(Exception e)
		{
			logfile.appendLog("ShowTelephoneDetailsFun-Caught:"+e);
		}
	}
	/**
	 * SHOW_FORCED toggles the soft keyboard open for the name field before
	 * processTelephoneConfigure fills the form.
	 */
	public void TelephoneConfigureFun(View v)
	{
		try{
			Log.i("TelephoneConfigureFun","The Telephone Configure function is entered");
			LinearLayout submitScoreLayout = (LinearLayout) findViewById(R.id.InnerCtrls);
		    submitScoreLayout.removeAllViews();
		    submitScoreLayout.addView(getLayoutInflater().inflate(R.layout.telephonesettings, null));
		    edtTelephoneName = (EditText)findViewById(R.id.edtTelephoneName);
		    edtTelephoneName.requestFocus();
		    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	    	imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		    processFrontEndRequest.processTelephoneConfigure();
		}catch(Exception e)
		{
			Log.i("TelephoneConfigure","Caught:"+e);
			logfile.appendLog("TelephoneConfigure-Caught:"+e);
		}
	}
	/**
	 * Assumes the telephone form is on screen, so the name field can be found and focused.
	 */
	public void TelephoneAddFun(View v)
	{
		try{
		edtTelephoneName = (EditText)findViewById(R.id.edtTelephoneName);
	    edtTelephoneName.requestFocus();
	    
	    Log.i("OnTouch", "The edtTelephone Name is get focus");
	    
	    processFrontEndRequest.processTelephoneAddFunction();
		}catch(Exception e)
		{
			logfile.appendLog("TelephoneConfigure-Caught:"+e);
			Log.i("TelephoneConfigure","Caught:"+e);
		}
	}







/**
 * Public with a View parameter so a layout can bind it as an onClick handler; it shows the soft
 * keyboard for the tapped view and focuses it.
 */
public void requestFocus( View v )
{
	Log.i("requestFocus","Entered Request focus");
	
	InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
	
	
	v.requestFocus();
}



/*******************************************************************************************
* Function Name	: EgardSettingsFun
* Description	: This funtion is called from OnClick State
* Parameters	: View v
*******************************************************************************************/
public void EgardSettingsFun(View v)
{


	try
	{
		
		
	LinearLayout submitScoreLayout = (LinearLayout) findViewById(R.id.InnerCtrls);
	submitScoreLayout.removeAllViews();
	LayoutInflater inflater = getLayoutInflater();
	View custView = inflater.inflate(R.layout.egardsettings, null);
	custView.startAnimation(AnimationUtils.loadAnimation(parentContext, android.R.anim.slide_in_left));
	submitScoreLayout.addView(custView);
	// Clears the settings selection without marking a button for this screen.
	SettingsSelectionRemove();
	edtBuzzerTime = (EditText) findViewById(R.id.edtBuzzerTime);
	edtBuzzerTime.requestFocus();
	InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	Log.i("OnTouch","The edtBuzzerTime is going to get focus");

   	// The form and keyboard are ready before processEgardSettingsFunction fills the saved values.
   	processFrontEndRequest.processEgardSettingsFunction();

	
	}
	catch(Exception e)
	{
		Log.i("EgardSettings","Caught:" + e);
		logfile.appendLog("EgardSettings-Caught:"+e);
	}
}

/*******************************************************************************************
* Function Name : eGardSettingsAddFun
* Description	: This funtion is called from OnClick State
* Parameters	: View v
*******************************************************************************************/
public void eGardSettingsAddFun(View v)
{
	
	try
	{	
		
		DalviLixContainer.getAlertSettings().SaveAlarmSettings();  // Only alarm settings is saved to the database. No Notification is given
	}
	catch(Exception e)
	{
		logfile.appendLog("eGardSettings-Caught:"+e);
		Log.i("eGardSettings","Caught:" + e);
	}
}
/*******************************************************************************************
* Function Name : DeleteDatabaseFun
* Description : This funtion is called from OnClick State
* Parameters : View v
*******************************************************************************************/
public void DeleteDatabaseFun(View v)
{
	// Toasts use the static current context.
	if(alsaRaAdapter.DeleteDatabase(this) == true)
	{
		
		Toast toast;
		toast = Toast.makeText(current, (CharSequence) "Successfuly Deleted the Database", Toast.LENGTH_SHORT);
		toast.show();
	}
	else
	{
		Toast toast;
		toast = Toast.makeText(current, (CharSequence) "Failed to delete the Database", Toast.LENGTH_SHORT);
		toast.show();
	}
}

/*******************************************************************************************
* Function Name : armdisarmokfun
* Description : This funtion is called from OnClick State
* Parameters : View v
*******************************************************************************************/
public void ArmDisarmOkFun(View v)
{
	try
	{  

		
			// RadioGroup returns -1 when nothing is checked, so only a positive id, the profile
			// _id from EgardArm_Disarmfum, is activated.
			if(radioGroupProfile.getCheckedRadioButtonId()>0)
			{
				
				int profileID = radioGroupProfile.getCheckedRadioButtonId();
				
				Log.i("Arm Disarm","The Radio Button ID is:"+profileID);
				
					// Getting Date 				
					Date date = new Date();
					String currenttime = date.toLocaleString();
					
					// Checking the ActiveProfile Table for Entries
									
					Cursor checkIsEntryThere = alsaRaAdapter.getActiveProfile();
					// These methods insert only when no row exists, so the active profile stays a
					// single row that later calls update.
					if(checkIsEntryThere.getCount()>0)
					{
						boolean updateStatus = alsaRaAdapter.updateActiveProfile(profileID, currenttime);
						if(updateStatus==true)
						{
							
							Toast toast;
							toast = Toast.makeText( HAUI3Activity.this, (CharSequence) "Profile is successfully Activated", Toast.LENGTH_SHORT);
							toast.show();		
							Log.i("Arm Disarm","The profile is Successfully updated");
						}
					}
					else
					{
						long insertStatus = alsaRaAdapter.insertActiveProfile(profileID, currenttime);
						if(insertStatus>0)
						{
							Toast toast;
							toast = Toast.makeText( HAUI3Activity.this, (CharSequence) "Profile is successfully Activated", Toast.LENGTH_SHORT);
							toast.show();						
							Log.i("Arm Disarm","The Profile is successfully Activated");
						}
					}
		}
			else
			{
				Log.i("Profile Settings","The ID is not present");
				
				Toast toast;
				toast = Toast.makeText( HAUI3Activity.this, (CharSequence) "Please select a profile", Toast.LENGTH_SHORT);
				toast.show();	
			}
	}
	catch(Exception e)
	{
		Log.i("ArmDisarmOKFunction","Caught:"+e);
		
	}
		
}

/**
 * Static so other threads can call it through the stored activity; any failure, including showing
 * a toast from a thread without a looper, is caught and logged.
 */
public static void Alert()
{
	try
	{
		Log.i("Alert","The HAUI is entered from the Thread");
		
		 
		Toast toast;
		toast = Toast.makeText(activity, (CharSequence) "Failed to insert", Toast.LENGTH_LONG);
		toast.show();
        EBMessageBox.ShowMessage("Alert",activity);
	     
		    
	}
	catch(Exception e)
	{
		Log.i("Alert","Caught:"+e);
	}
	
}
	
/**
 * Clears settings selection, marks camera settings and delegates the screen to
 * processFrontEndRequest.
 */
public void ShowCameraSettings(View v)
{
	try
	{
		
	SettingsSelectionRemove();
	BCameraSettings.setSelected(true);
	processFrontEndRequest.processShowCameraSettingsFunction();

	}
	
	
	catch(Exception e)
	{
		Log.i("ShowCameraSettings","Caught:"+e);
		logfile.appendLog("ShowCameraSettings-Caught:"+e);
	}
}
	
/**
 * The three camera handlers here delegate and log any failure to both logs.
 */
public void CameraSettingFunction(View v)
{
	try
	{
		
		processFrontEndRequest.processCameraSettingFunction();
		
	}
	catch(Exception e)
	{
		Log.i("CameraSettingFunction","Caught:"+e);
		logfile.appendLog("CameraSettingFunction-Caught:"+e);
	}
	
}

public void CameraSettingsAddOk(View v)
{
	
	try
	{
		processFrontEndRequest.processCameraSettingsAddOk();
		
	}
	catch(Exception e)
	{
		Log.i("CameraSettingsAddOk","Caught:"+e);
		logfile.appendLog("CameraSettingsAddOk-Caught:"+e);
	}
	
}
	

/**
 * Fills the door bell form from the first stored row. The VideoDoorBellType setting picks the
 * radio button: 2 is DVR, and 1, a missing setting or any other value is IP camera.
 */
public void VideoDoorBellClick(View v)
{
	try
	{
		SettingsSelectionRemove();
		BvideoDoorBell.setSelected(true);
		
	LinearLayout submitScoreLayout = (LinearLayout) findViewById(R.id.InnerCtrls);
	submitScoreLayout.removeAllViews();
	
	
	LayoutInflater inflater = getLayoutInflater();
	View custView = inflater.inflate(R.layout.video_door_bell_settings, null);
	custView.startAnimation(AnimationUtils.loadAnimation(parentContext, android.R.anim.slide_in_left));
	submitScoreLayout.addView(custView);
	
	EditText edtVideoDoorName = (EditText) findViewById(R.id.edtVideoDoorName);
	EditText edtVideoDoorURL = (EditText) findViewById(R.id.edtVideoDoorURL);
	
	RadioButton rbtnIPCamera = (RadioButton) findViewById(R.id.rbtnIPCamera);
	RadioButton rbtnDVR = (RadioButton) findViewById(R.id.rbtnDVR);
	
	
	// Getting Configured Video Door Phone Details
						
						Cursor DoorPhoneDetails = alsaRaAdapter.getVideoDoorBell();
						if(DoorPhoneDetails!=null)
						{
							if(DoorPhoneDetails.getCount()>0)
							{
								 DoorPhoneDetails.moveToFirst();
								 int CameraNameIndex = DoorPhoneDetails.getColumnIndex("CameraName");
								 int CameraURLIndex = DoorPhoneDetails.getColumnIndex("VideoUrl");
								 
								 String cameraName = DoorPhoneDetails.getString(CameraNameIndex);
								 String cameraURL = DoorPhoneDetails.getString(CameraURLIndex);
								 
								 edtVideoDoorName.setText(cameraName);
								 edtVideoDoorURL.setText(cameraURL);
								 
							}
						}
						DoorPhoneDetails.close();
						
	
	Cursor DoorBellTypeDetails =  alsaRaAdapter.getGeneralSettings("VideoDoorBellType");	 
	 int VideoDoorType =0;
	if(DoorBellTypeDetails.getCount()>0)
	{
		DoorBellTypeDetails.moveToFirst();
		int TypeIndex = DoorBellTypeDetails.getColumnIndex("Value");
		VideoDoorType = DoorBellTypeDetails.getInt(TypeIndex); 
	}
	DoorBellTypeDetails.close();
	
	switch(VideoDoorType)
	{
		case 1:
			rbtnIPCamera.setChecked(true);
			break;
		case 2:
			rbtnDVR.setChecked(true);
			break;
		default:
			rbtnIPCamera.setChecked(true);
			break;
	}
		
	
	}
	catch(Exception e)
	{
		logfile.appendLog("VideoDoorBellClick-Caught:"+e);
	}
}

/*******************************************************************************************
* Function Name	: VideoDoorBellSave
* Description	: This function will be called from onClick State
* Parameters	: View v
*******************************************************************************************/

public void VideoDoorBellSave(View v)
{
	try
	{
		// Getting Radio OBjects
		
		EditText edtVideoDoorName = (EditText) findViewById(R.id.edtVideoDoorName);
		EditText edtVideoDoorURL = (EditText) findViewById(R.id.edtVideoDoorURL);
		RadioButton rbtnIPCamera = (RadioButton) findViewById(R.id.rbtnIPCamera);
		RadioButton rbtnDVR = (RadioButton) findViewById(R.id.rbtnDVR);
		
		String cameraName = edtVideoDoorName.getText().toString();
		String VideoURl = edtVideoDoorURL.getText().toString();
		
		String VideoDoorBellType = "0";
		
		if(rbtnIPCamera.isChecked()==true)
		{
			VideoDoorBellType = "1";
		}
		else if(rbtnDVR.isChecked()==true)
		{
			VideoDoorBellType = "2";	
		}
		
		// Inserting the General Settings for VideoDoorBell Type Setting
		
		Cursor isTypeEntered =  alsaRaAdapter.getGeneralSettings("VideoDoorBellType");
		if(isTypeEntered.getCount()>0)
		{
			isTypeEntered.moveToFirst();
			
			int _idIndex = isTypeEntered.getColumnIndex("_id");
			int _id = isTypeEntered.getInt(_idIndex);
			isTypeEntered.close();
				alsaRaAdapter.updateGeneralSettings("VideoDoorBellType", VideoDoorBellType, _id);
		}
		else
		{
			isTypeEntered.close();
			alsaRaAdapter.insertGeneralSettings("VideoDoorBellType", VideoDoorBellType);
		}
		
		//Inserting if a new stuff is there or else updating it
		
		Cursor checkisEntryThere = alsaRaAdapter.getVideoDoorBell();
		
		if(checkisEntryThere.getCount()>0)
		{
			
			checkisEntryThere.close();
			boolean updateStatus = alsaRaAdapter.updateVideoDoorBell(1, cameraName, VideoURl);
			if(updateStatus==true)
			{
				Toast toast;
				toast = Toast.makeText(HAUI3Activity.this, (CharSequence) "Successfully Update", Toast.LENGTH_SHORT);
				toast.show();
				
			}
		}
		else
		{
			checkisEntryThere.close();
			long insertStatus = alsaRaAdapter.insertVideoDoorBell(cameraName, VideoURl);				
			if(insertStatus>0)
			{				
				Toast toast;
				toast = Toast.makeText(HAUI3Activity.this, (CharSequence) "Successfully Inserted", Toast.LENGTH_SHORT);
				toast.show();
				
			}
		}
		
		
		// Inserting to the log list
		
		alsaRaAdapter.insertLogList(Integer.toString(0), cameraName+" VideoDoorBell successfully configured");
	}
	catch(Exception e)
	{
		logfile.appendLog("VideoDoorBellSave-Caught:"+e);
	}
}


/**
 * device_settings_grid goes in before processHomeAutomationSettings fills it.
 */
public void HomeAutomationSettings(View v)
{
	
	SettingsSelectionRemove();
	BHomeAutomationSettings.setSelected(true);
	LinearLayout submitScoreLayout = (LinearLayout) findViewById(R.id.InnerCtrls);
	submitScoreLayout.removeAllViews();
	LayoutInflater inflater = getLayoutInflater();
	View custView = inflater.inflate(R.layout.device_settings_grid, null);
	custView.startAnimation(AnimationUtils.loadAnimation(parentContext, android.R.anim.slide_in_left));
	submitScoreLayout.addView(custView);
	processFrontEndRequest.processHomeAutomationSettings();
	
	
}

/*******************************************************************************************
* Function Name	: DeviceAddressGenerateFun
* Description	: This funciton is called from Onclick state of the button
* Parameters	: View v
*******************************************************************************************/
public void DeviceAddressGenerateFun(View v)
{
	// Clears the two lowest bits and everything above bit 7. Example: 23 (0x17) becomes 20, and
	// 258 (0x102) becomes 0. A non-numeric entry makes parseInt throw.
	EditText edt_Device_Address =(EditText) findViewById(R.id.edt_Device_Address);		
	int deviceAddress = Integer.parseInt(edt_Device_Address.getText().toString());	
	
	String hexadecAddress = Integer.toHexString(deviceAddress);
	
	int address = deviceAddress & 0xFC;
	Log.i("DeviceAddressGenerateFun","The address is:"+address);
	
	Log.i("DeviceAddressGenerateFun","The hexadecimal address:"+hexadecAddress);
	edt_Device_Address.setText(Integer.toString(address));
}


/*******************************************************************************************
* Function Name	: IRBridgeSave
* Description	: This function is called from the onClick state 
* Parameters	: View v
*******************************************************************************************/
public void  IRBridgeSave(View v)
{
	// The save handlers below pass to processFrontEndRequest and log failures to the log file.
	try
	{
		
	processFrontEndRequest.processIRBridgeSaveFun();
	}
	catch(Exception e)
	{
		logfile.appendLog("irDeviceSaveFun-Caught:"+e);
	}	
	
}


public void IRDeviceSaveFun(View v)
{
	try
	{
	processFrontEndRequest.processIRDeviceSaveFun();
	}
	catch(Exception e)
	{
		logfile.appendLog("irDeviceSaveFun-Caught:"+e);
	}
}



/*******************************************************************************************
* Function Name	: DeviceSaveFun
* Description	: This funiction is called from the onClick State of the button
* Parameters	: View v
*******************************************************************************************/
public void DeviceSaveFun(View v)
{
	
	try
	{
		processFrontEndRequest.processDeviceSaveFun();	
		
	}
	catch(Exception e)
	{
		logfile.appendLog("DeviceSaveFun-Caught:"+e);
	}
	
}
/*******************************************************************************************
* Function Name	: DeviceAddFun
* Description	: This funiciton is called from the onClick state of the Button
* Parameters	: View v
*******************************************************************************************/
public void DeviceAddFun(View v)
{
	
	// Runs first so the form holding edtDeviceName is present before the listener is attached; a
	// tap on the field then opens the soft keyboard.
	processFrontEndRequest.processDeviceAddFun();	
   EditText edtDeviceName = (EditText) findViewById(R.id.edtDeviceName);  
   
   
   edtDeviceName.setOnClickListener(
	
			   new View.OnClickListener() {
				   public void onClick(View v) {
		                           
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(edtDeviceName, InputMethodManager.SHOW_IMPLICIT);
				
				
				edtDeviceName.requestFocus();
				        }
			    }   
	);
    
   
   
	
}
/*******************************************************************************************
* Function Name	: PlayerSelectCamera
* Description	: This function will be called from the onClick state
* Parameters	: View v
*******************************************************************************************/
public void PlayerSelectCamera(View v)
{
	// The player handlers below delegate and log failures; this one logs to the system log, the
	// others to the log file.
	try
	{
	processFrontEndRequest.processPlayerSelectCamera();	
	}
	catch(Exception e)
	{
		Log.i("PlayerSelectCamera","Caught:"+e);
	}
}


/*******************************************************************************************
* Function Name : PlayerFileOpen
* Description	: This function will be called from the onClick State
* Parameters	: View v
*******************************************************************************************/
public void PlayerFileOpen(View v)
{
	try
	{
	processFrontEndRequest.processPlayerFileOpen();	
	}
	catch(Exception e)
	{
		logfile.appendLog("PlayerFileOpen-Caught:"+e);
	}
}

/*******************************************************************************************
* Function Name	: PlayerPlayFunction
* Description	: This function will be called from the onClick State
* Parameters	: View v
*******************************************************************************************/
public void PlayerPlayFunction(View v)
{
	try
	{
	processFrontEndRequest.processPlayerPlayFunction();	
	}
	catch(Exception e)
	{
		logfile.appendLog("PlayerPlayFunction-Caught:"+e);
	}
}
/*******************************************************************************************
* Function Name	: PlayerPauseFunction 
* Description	: This funciton will be called from the onClick state
* Parameters	: View v
*******************************************************************************************/
public void PlayerPauseFunction(View v)
{
	try
	{
	processFrontEndRequest.processPlayerPauseFunction();	
	}
	catch(Exception e)
	{
		logfile.appendLog("PlayerPauseFunction-Caught:"+e);
	}
}

/*******************************************************************************************
* Function Name	: PlayerSkipFunction
* Description	: This funciton will be called fromn the onClick state
* Parameters	: View v
******************************************************************************************/
public void PlayerSkipFunction(View v)
{
	try
	{
	processFrontEndRequest.processPlayerSkipFunction();	
	}
	catch(Exception e)
	{
		logfile.appendLog("PlayerSkipFunction-Caught:"+e);
	}
}
/*******************************************************************************************
* Function Name	: PlayerStopFunction
* Description	 : This function will be called from the onClick state
* Parameters	: View v
*******************************************************************************************/
public void PlayerStopFunction(View v)
{
	try
	{
	processFrontEndRequest.processPlayerStopFunction();
	}
	catch(Exception e)
	{
		logfile.appendLog("PlayerStopFunction-Caught:"+e);
	}
}

/**
 * Same call as roomAdd: selectRoom(0).
 */
public void ZoneAddFunction(View v)
{
	sgc.getRoom().selectRoom(0);
}

/*******************************************************************************************
* Function Name	: eGardIPSetFunction
* Description	: This function will be called from the onClick state of the button
* Parameters	: View v
*******************************************************************************************/
public void eGardIPSetFunction(View v)
{
	// The IP settings layout goes in before processeGardIPSetFunction fills it.
	try
	{	
		SettingsSelectionRemove();
    BEgard_Settings.setSelected(true);
	LinearLayout submitScoreLayout = (LinearLayout) findViewById(R.id.InnerCtrls);
	submitScoreLayout.removeAllViews();
	LayoutInflater inflater = getLayoutInflater();
	View custView = inflater.inflate(R.layout.egard_ip_settings, null);
	custView.startAnimation(AnimationUtils.loadAnimation(parentContext, android.R.anim.slide_in_left));
	submitScoreLayout.addView(custView);
	
	processFrontEndRequest.processeGardIPSetFunction();
	
	}
	catch(Exception e)
	{
		logfile.appendLog("eGardIPSetFunction-Caught:"+e);
	}
}


public void eGardIPSave(View v)
{
	
	try
	{
		processFrontEndRequest.processeGardIPSave();
		
	}
	catch(Exception e)
	{
		logfile.appendLog("eGardIPSave-Caught:"+e);
	}
	
}

/*******************************************************************************************
* Function Name	: ScheduleSettingsFunction
* Description	: This function will be called from the onClick state of the button
* Parameters	: View v
*******************************************************************************************/
public void ScheduleSettingsFunction(View v)
{
	
	// Each schedule handler below delegates to the matching processFrontEndRequest method and logs
	// any failure to the log file.
	try
	{
		
		SettingsSelectionRemove();
		BScheduleSettings.setSelected(true);
		processFrontEndRequest.processScheduleSettingsFunction();	
	}
	catch(Exception e)
	{
		logfile.appendLog("ScheduleSettingsFunction-Caught:"+e);
	}	
	
}
public void ScheduleSettingsAddFunction(View v)
{
	
	try
	{
		// The schedule form is inflated before processScheduleSettingsAddFunction fills it.
		LinearLayout submitScoreLayout = (LinearLayout) findViewById(R.id.InnerCtrls);
		submitScoreLayout.removeAllViews(); 
		LayoutInflater inflater = getLayoutInflater();
	    View custView = inflater.inflate(R.layout.schedule_settings, null);
		submitScoreLayout.addView(custView);
		processFrontEndRequest.processScheduleSettingsAddFunction();	
	}
	catch(Exception e)
	{
		logfile.appendLog("ScheduleSettingsAddFunction-Caught:"+e);
	}	
	
}


public void ChangeScheduleName(View v)
{
	
	try
	{
		
		processFrontEndRequest.processChangeScheduleName();	
	}
	catch(Exception e)
	{
		logfile.appendLog("ChangeScheduleName-Caught:"+e);
	}	
}

public void ScheduleChangeDate(View v)
{
	
	try
	{
		processFrontEndRequest.processScheduleChangeDate();
	}
	catch(Exception e)
	{
		logfile.appendLog("ScheduleChangeDate-Caught:"+e);
	}
	
}


public void ScheduleChangeTime(View v)
{
	
	try
	{
		processFrontEndRequest.processScheduleChangeTime();
	}
	catch(Exception e)
	{
		logfile.appendLog("ScheduleChangeTime-Caught:"+e);
	}
	
}


public void ScheduleChangeRepeat(View v)
{

	try
	{
		processFrontEndRequest.processScheduleChangeRepeat();
	}
	catch(Exception e)
	{
		logfile.appendLog("ScheduleChangeRepeat");
	}
}
	

public void ScheduleChangeRepeatitionDates(View v)
{
	try
	{
		processFrontEndRequest.processScheduleChangeRepeatitionDates();
	}
	catch(Exception e)
	{
		logfile.appendLog("ScheduleChangeRepeatitionDates-Caught:"+e);
	}
	
}

public void ScheduleChangeType(View v)
{
	
	
	try
	{
		processFrontEndRequest.processScheduleChangeType();
	}
	catch(Exception e)
	{
		logfile.appendLog("ScheduleChangeType-Caught:"+e);
	}
	
}



public void ScheduleChangeAction(View v)
{
	
	
	try
	{
		processFrontEndRequest.processScheduleChangeAction();
	}
	catch(Exception e)
	{
		logfile.appendLog("ScheduleChangeAction-Caught:"+e);
	}
}

public void ScheduleChangeAlertText(View v)
{
	
	try
	{
		processFrontEndRequest.processScheduleChangeAlertText();
	}
	catch(Exception e)
	{
		logfile.appendLog("ScheduleChangeAlertText-Caught:"+e);
	}
}

public void ScheduleSaveFunction(View v)
{
	
	try
	{
		processFrontEndRequest.processScheduleSaveFunction();
	}
	catch(Exception e)
	{
		logfile.appendLog("ScheduleSaveFunction-Caught:"+e);
	}
	
}

/**
 * Cancelling returns to the schedule list by running the list handler again.
 */
public void ScheduleCancelFunction(View v)
{
	ScheduleSettingsFunction(v);
	
	
	
	
}

/*******************************************************************************************
* Function Name	: AndroidAlertSettingFun
* Description	: This function will be called from the onClick of the button
* Parameters	: View v
*******************************************************************************************/
public void AndroidAlertSettingFun(View v)
{

    // The alert settings layout goes in before ShowAlertSettingsList fills it.
    try
    {
    	SettingsSelectionRemove();
    	
BAlertSettings.setSelected(true);
    
	LinearLayout submitScoreLayout = (LinearLayout) findViewById(R.id.InnerCtrls);
	submitScoreLayout.removeAllViews(); 

    LayoutInflater inflater = getLayoutInflater();
    View custView = inflater.inflate(R.layout.alert_settings_controlls, null);
	custView.startAnimation(AnimationUtils.loadAnimation(parentContext, android.R.anim.slide_in_left));
	submitScoreLayout.addView(custView);

	
	
	DalviLixContainer.getAlertSettings().ShowAlertSettingsList();
		
    }
    catch(Exception e)
    {
    	logfile.appendLog("AndroidAlertSettingFun-Caught:"+e);
    }
	
}
/*******************************************************************************************
* Function Name	: AlertSettingsSave
* Description	: This function will be called from the onClick state of the button
* Parameters	: View v
*******************************************************************************************/
public void AlertSettingsSave(View v)
{
	
	// Passes straight to the alert settings module; failures are not caught here.
	DalviLixContainer.getAlertSettings().SaveGeneralAlertSettings();
	
}

/*******************************************************************************************
* Function Name	: ShowLogFunction
* Description	: This function will be called from the onClick State
* Parameters	: View v
*******************************************************************************************/

public void ShowLogFunction(View v)
{
	// log_show goes in before processShowLogFunction fills it.
	try
	{
		SettingsSelectionRemove();
		BLogShow.setSelected(true);
		LinearLayout submitScoreLayout = (LinearLayout) findViewById(R.id.InnerCtrls);
		submitScoreLayout.removeAllViews(); 
		LayoutInflater inflater = getLayoutInflater();
		View custView = inflater.inflate(R.layout.log_show, null);	
		custView.startAnimation(AnimationUtils.loadAnimation(parentContext, android.R.anim.slide_in_left));
		submitScoreLayout.addView(custView);
	processFrontEndRequest.processShowLogFunction();
	
		
	}
	catch(Exception e)
	{
		Log.i("ShowLogFunction","Caught:"+e);
	}
	
}

public void LogDeleteFunction(View v)
{
	

	processFrontEndRequest.processLogDeleteFunction();
	
	
}

public void BDVRSettingsFunction(View v)
{
	// dvr_settings goes in before processBDVRSettingsFunction fills it.
	SettingsSelectionRemove();
	BDVRSettings.setSelected(true);
	LinearLayout submitScoreLayout = (LinearLayout) findViewById(R.id.InnerCtrls);
	submitScoreLayout.removeAllViews(); 
	LayoutInflater inflater = getLayoutInflater();
    View custView = inflater.inflate(R.layout.dvr_settings, null);
	custView.startAnimation(AnimationUtils.loadAnimation(parentContext, android.R.anim.slide_in_left));
	submitScoreLayout.addView(custView);

	processFrontEndRequest.processBDVRSettingsFunction();
}

public void DVRSettingsSaveFunction(View v)
{
	
	
	
	processFrontEndRequest.processDVRSettingsSaveFunction();
	
	
}

	/**
	 * The left buttons are cleared while the main layout is still the content view, because
	 * setContentView then replaces it with the sleep screen; onBackPressed restores the main
	 * layout and resets SleepMode.
	 */
	public void SleepModeFunction(View v) {
		videoStatus = VideoDisplayStatus.SleepMode;
		sgc.setCurrentLayoutID(R.layout.sleep_mode);
		LeftButtonSelectionRemove();
		BSleep.setSelected(true);
		View custView = parentActivity.getLayoutInflater().inflate(
				R.layout.sleep_mode, null);
		custView.startAnimation(AnimationUtils.loadAnimation(parentContext,
				android.R.anim.slide_in_left));

		setContentView(custView);
	}

	/**
	 * After CreateTableActionProfiles the handler runs again from the start.
	 */
	public void profileSetting(View v) {
		try {
			SettingsSelectionRemove();
			BHomeAutomationProfileSettings.setSelected(true);
			profileSetting = new ProfileSetting(this, this);
			profileSetting.addProfile();
		} catch (Exception e) {
			alsaRaAdapter.CreateTableActionProfiles();
			profileSetting(v);
		}
	}

	/**
	 * These three use the ProfileSetting created by profileSetting(View) or HomeAutomationFun.
	 */
	public void addActionProfile(View v) {
		profileSetting.profileDetails();
	}

	public void profilesaveDB(View v) {
		profileSetting.SaveButtoninprofiledetails();
	}

	public void addActionInProfileDetails(View v) {
		try {
			profileSetting.addButton();
		} catch (Exception e) {
		}
	}

	/**
	 * On failure the sensor map table is created and the handler runs again.
	 */
	public void ShowLinkWithSensorDialog(View v) {
		try {
			profileSetting.ShowSensorListDialog();
		} catch (Exception e) {
			alsaRaAdapter.CreateProfileSensorMapList();
			ShowLinkWithSensorDialog(v);
		}
	}

	/**
	 * Clears settings selection and marks the camera settings button before processFrontEndRequest
	 * shows the screen.
	 */
	public void AndroidCameraSettings(View v) {
		try {
			SettingsSelectionRemove();
			BAndroidCameraSettings.setSelected(true);
			processFrontEndRequest.ProcessAndroidCameraSettings();
		} catch (Exception e) {
			alsaRaAdapter.CreateAndroidcameraTable();
			AndroidAlertSettingFun(v);
		}
	}

	/**
	 * On failure the camera table is created and the save runs again.
	 */
	public void AndroidCameraSave(View v) {
		try {
			processFrontEndRequest.ProcessAndroidCameraSave();
		} catch (Exception e) {
			alsaRaAdapter.CreateAndroidcameraTable();
			AndroidCameraSave(v);
		}
	}

	/**
	 * On failure the camera table is created and the view runs again.
	 */
	public void ShowAndroidCamera(View v) {
		try {
			CameraSelectionRemove();
			BAndroidCamera.setSelected(true);
			processFrontEndRequest.ProcessAndroidCameraView();
		} catch (Exception e) {
			alsaRaAdapter.CreateAndroidcameraTable();
			ShowAndroidCamera(v);
		}
	}

	public void ShowConnectedDevice(View v) {
		processFrontEndRequest.ProcessShowConnectedDeviceIP();
	}

	/**
	 * Caammera accessed details
	 * 
	 * @param v
	 */
	public void ShowCammeraAccessedDetails(View v) {
		processFrontEndRequest.ProcessShowCammeraAccessedDeviceDetails();
	}

	/**
	 * Fetches passwordProtection here so PasswordSave uses the same object.
	 */
	public void PasswordSettings(View v) {
		SettingsSelectionRemove();
		BPasswordSettings.setSelected(true);
		passwordProtection = sgc.getPasswordProtection();
		passwordProtection.ShowPasswordSetpage();
	}

	public void PasswordSave(View v) {
		passwordProtection.SavePassword();
	}

	/**
	 * Shows the video view, then asks the server for video; on failure only the server
	 * registration table is created.
	 */
	public void CamerafromServer(View v) {
		try {
			CameraSelectionRemove();
			BServerCamera.setSelected(true);
			LinearLayout submitScoreLayout = (LinearLayout) parentActivity
					.findViewById(R.id.InnerCtrls);
			submitScoreLayout.removeAllViews();
			View custView = parentActivity.getLayoutInflater().inflate(
					R.layout.android_camera_view, null);
			custView.startAnimation(AnimationUtils.loadAnimation(parentContext,
					android.R.anim.slide_in_left));
			submitScoreLayout.addView(custView);
			videoReceiveFromServer = sgc.getVideoReceiveFromServer();
			videoReceiveFromServer.RequestVideoFromserver();
		} catch (Exception e) {
			alsaRaAdapter.CreateServerRegistration();
		}
	}

	/**
	 * server_settings goes in before ProcessShowServerRegistrationFunction fills it.
	 */
	public void ShowServerSettings(View v) {
		SettingsSelectionRemove();
		ServerRegistrationSettings.setSelected(true);
		LinearLayout submitScoreLayout = (LinearLayout) parentActivity
				.findViewById(R.id.InnerCtrls);
		submitScoreLayout.removeAllViews();
		View custView = parentActivity.getLayoutInflater().inflate(
				R.layout.server_settings, null);
		custView.startAnimation(AnimationUtils.loadAnimation(parentContext,
				android.R.anim.slide_in_left));
		submitScoreLayout.addView(custView);
		processFrontEndRequest.ProcessShowServerRegistrationFunction();
	}

	public void ServerRegistrationSave(View v) {
		DalviLixContainer.getServerRegistration()
				.ProcessSaveCameraServerRegistration();
	}

	/**
	 * The scan starts only when Yes is pressed in the warning dialog.
	 */
	public void ScanForAvailableDalviLixDevices(View v) {
		SettingsSelectionRemove();
		BSearchDalviLix.setSelected(true);
		LinearLayout submitScoreLayout = (LinearLayout) parentActivity
				.findViewById(R.id.InnerCtrls);
		submitScoreLayout.removeAllViews();
		View custView = parentActivity.getLayoutInflater().inflate(
				R.layout.dalvilix_available_devices, null);
		custView.startAnimation(AnimationUtils.loadAnimation(parentContext,
				android.R.anim.slide_in_left));
		submitScoreLayout.addView(custView);
		ShowDialog("You cannot use the tablet while searching for DalviLix.\nIt will take sometime.\nAre you sure do you want to search?");
	}

	/**
	 * Yes runs CheckTheAvailableDalviLixDevices on the UI thread and dismisses the dialog only
	 * after it returns; No just closes it.
	 */
	public void ShowDialog(String Message) {

		AlertDialog dialog;
		dialog = new AlertDialog.Builder(parentContext).create();
		dialog.setTitle("Warning");
		dialog.setMessage(Message);

		dialog.setButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				try {

					deviceScanner = sgc.getDeviceScanner();
					deviceScanner.CheckTheAvailableDalviLixDevices();
					dialog.dismiss();
				} catch (Exception e) {
					Log.e("ShowDialogue", "Caught:" + e);
				}
			}
		});

		dialog.setButton2("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});

		dialog.show();

	}

	/**
	 * Clears settings selection without marking a button for this screen.
	 */
	public void SMSServerSettings(View v) {

		SettingsSelectionRemove();
		LinearLayout submitScoreLayout = (LinearLayout) parentActivity
				.findViewById(R.id.InnerCtrls);
		submitScoreLayout.removeAllViews();
		View custView = parentActivity.getLayoutInflater().inflate(
				R.layout.sms_server_settings, null);
		custView.startAnimation(AnimationUtils.loadAnimation(parentContext,
				android.R.anim.slide_in_left));
		submitScoreLayout.addView(custView);
		processFrontEndRequest.ShowSMSServerSettings();

	}

	public void SMSServerSave(View v) {

		processFrontEndRequest.SaveSMSServerSettings();

	}

	public void ViewSensorLog(View v) {
		processFrontEndRequest.ShowSensorTriggerHistory();
	}

	/**
	 * Asks for confirmation through processFrontEndRequest.ShowDialog with code 2; the copy
	 * happens only after confirmation.
	 */
	public void CopyDatabase(View v) {
		try {
			SettingsSelectionRemove();
			BDatabaseCopy.setSelected(true);

			processFrontEndRequest
					.ShowDialog(
							"Are you sure you want to copy the database to root folder",
							2, 0, 0);

		} catch (Exception e) {
			Log.i("CopyDatabase", "Caught:" + e);
			// Creates a Toast for Fail event
			Toast toast = Toast.makeText(
					this, "Failed to copy the database, Caught:"
							+ e, Toast.LENGTH_LONG);
			toast.show(); // Shows the Toast
		}
	}

	/**
	 * Opens the file browser in mode 3 to choose the database file to restore.
	 */
	public void restoreDatabase(View v) {

		SettingsSelectionRemove();
		BDatabaseRestore.setSelected(true);
		sgc.getFileChoose().ShowFileBrowser(false, 3);
	}

	/**
	 * Deletes the database through DeleteDatabase and reports it, whatever its result.
	 */
	public void insertTable(View v) {

		alsaRaAdapter.DeleteDatabase(this);
		Toast toast = Toast.makeText(this, "Database deleted", Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * Two separate tries, so ScheduleList still runs when ScheduleDetails throws; the toast
	 * appears only when ScheduleList succeeds.
	 */
	public void AlterTable(View v) {
		try {
			alsaRaAdapter.ScheduleDetails();
		} catch (Exception e) {
		}
		try {
			alsaRaAdapter.ScheduleList();
			Toast.makeText(this, "The Table is recreated", 1).show();
		} catch (Exception e) {
		}

	}

	public void CreateTablesFun(View v) {
		boolean status = alsaRaAdapter.createTables();
		if (status) {
			Toast toast = Toast.makeText(this, "Successfully created the Tables", Toast.LENGTH_SHORT);
			toast.show();
		} else {
			Toast toast = Toast.makeText(this, "Failed to create the Tables", Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	void ZoneEdit(int id) {

	}

	/**
	 * Plays the alert sound through the device connection manager's player.
	 */
	public void TestAlert(View v) {

		DalviLixContainer.getDeviceConnectionManager().playSound.makeSound();
	}

	public void talkingClock(View V) {
		SettingsSelectionRemove();
		talking_clock.setSelected(true);
		sgc.setCurrentLayoutID(R.layout.talking_clock);
		sgc.getTalkingClock().TalkingClockfun();
	}

	/**
	 * Stops a running slide show before starting a new one from "//mnt", then opens the file
	 * browser in mode 4.
	 */
	public void ShowPhotoFrame(View v) {
		String Folder;
		EntertainmentSelectionRemove();
		BSlideShow.setSelected(true);
		if (DalviLixContainer.isPhotoFrameStarted) {
			sgc.getSlideShow().RequestSlideShowStop();
			DalviLixContainer.isPhotoFrameStarted = false;
		}
		DalviLixContainer.isPhotoFrameStarted = true;
		Folder = "//mnt";
		sgc.setCurrentLayoutID(R.layout.photoframe);
		sgc.getSlideShow().StartPhotoFrame(Folder);
		DalviLixContainer.getInstance().getFileChoose().ShowFileBrowser(true, 4);
	}

	/**
	 * Runs again only when CreateRoomSettings reports success.
	 */
	public void AddRoom(View v) {
		try {
			SettingsSelectionRemove();
			BRoomSettings.setSelected(true);
			Room room = sgc.getRoom();
			room.AddRoom();
		} catch (Exception e) {
			if (alsaRaAdapter.CreateRoomSettings())
				AddRoom(v);
		}
	}

	public void roomAdd(View V) {
		sgc.getRoom().selectRoom(0);
	}

	/**
	 * On failure the volume table is created and the handler runs again.
	 */
	public void VolumeControl(View v) {
		try {
			vol_control = sgc.getVolumeControl();
			vol_control.Volume();
		} catch (Exception e) {
			alsaRaAdapter.CreateVolumeCotrol();
			VolumeControl(v);
		}
	}

	/**
	 * Fetches the module again rather than relying on VolumeControl having run first.
	 */
	public void SaveVolumes(View v) {
		vol_control = sgc.getVolumeControl();
		vol_control.SaveVolume();
	}

	/**
	 * Shows the DalviLix server registration options
	 * 
	 * @param v
	 */
	public void ShowRenlaVanOptions(View v) {
		SettingsSelectionRemove();
		ServerRegistrationSettings.setSelected(true);

			LinearLayout submitScoreLayout = (LinearLayout) parentActivity
					.findViewById(R.id.InnerCtrls);
			submitScoreLayout.removeAllViews();
			View custView = parentActivity.getLayoutInflater().inflate(
					R.layout.server_registration_controls, null);
			sgc.setCurrentLayoutID(R.layout.server_registration_controls);
			custView.startAnimation(AnimationUtils.loadAnimation(parentContext,
					android.R.anim.slide_in_left));
			submitScoreLayout.addView(custView);
			DalviLixContainer.getServerRegistration()
					.ShowRegistrationFullOptions();

	}

	/**
	 * Cancel returns to the home automation settings grid.
	 */
	public void HABCancel(View v) {
		HomeAutomationSettings(v);
	}

	/**
	 * This process will check the device health and show it
	 * 
	 * @param v
	 */
	public void CheckDeviceHealth(View v) {
		// The help buttons exist only in the help side controls, so this must run after HelpFun
		// has shown them.
		HelpControlsSelectionRemove();
		BHealthStatus.setSelected(true);

		LinearLayout submitScoreLayout = (LinearLayout) parentActivity
				.findViewById(R.id.InnerCtrls);
		submitScoreLayout.removeAllViews();
		View custView = parentActivity.getLayoutInflater().inflate(
				R.layout.health_status_screen, null);
		sgc.setCurrentLayoutID(R.layout.health_status_screen);
		custView.startAnimation(AnimationUtils.loadAnimation(parentContext,
				android.R.anim.slide_in_left));
		submitScoreLayout.addView(custView);
		DalviLixContainer.getHealthChecker().CheckAndShowDeviceHealth();

	}

	/**
	 * Fills the three help button fields from the help side controls and clears them.
	 */
	void HelpControlsSelectionRemove() {
		BHealthStatus = (Button) findViewById(R.id.BHealthStatus);
		BFeedBack = (Button) findViewById(R.id.BFeedBack);
		BLicenseStatus = (Button) findViewById(R.id.BLicenseStatus);

		BHealthStatus.setSelected(false);
		BFeedBack.setSelected(false);
		BLicenseStatus.setSelected(false);
	}

	/*** Activity result. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		try {
			Log.d("CheckStartActivity", "onActivityResult and resultCode = "
					+ resultCode);
			// Request codes: MY_DATA_CHECK_CODE creates the TTS engine, 1 and 2 report the slide
			// show and music player, and 5 shows the chosen path in the schedule action field;
			// exceptions are dropped.
			super.onActivityResult(requestCode, resultCode, data);
			if (requestCode == MY_DATA_CHECK_CODE) {
				if (1 == 1) {
					// Create the TTS
					tts = new TextToSpeech(this, this);
				} else {
					// Need to download voice data.
					Intent installIntent = new Intent();
					installIntent
							.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
					startActivity(installIntent);
				}
			} else if (requestCode == 1) {

				if (null != data) {
					data.getStringExtra("SlideShow");
					Toast.makeText(this, "Photo frame Succeeded",
							Toast.LENGTH_SHORT).show();

				}

			} else if (requestCode == 2) {

				if (null != data) {
					data.getStringExtra("MusicPlayer");
					Toast.makeText(this, "Music player Succeededed",
							Toast.LENGTH_SHORT).show();

				}

			} else if (requestCode == 5) {
				if (null != data) {
					String path = data.getStringExtra("Location");
					TextView path_txt = (TextView) findViewById(R.id.textScheduleAction);
					path_txt.setText(path);
				}
			}

		} catch (Exception e) {

		}

	}

	/**
	 * Receives the outcome of the engine created in onActivityResult; only success and error are
	 * logged.
	 */
	@Override
	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS) {
			Log.i("onInit", "The Text-To-Speech engine initialized");
			logfile.appendLog("onInit-The Text-To-Speech engine Initialized");
		} else if (status == TextToSpeech.ERROR) {
			Log.i("onInit", "The Text-To-Speech engine can't initialized");
			logfile.appendLog("onInit-The Text-To-Speech engine can't initialized");
		}
	}

	/**
	 * QUEUE_ADD queues the text after anything already being spoken.
	 */
	public static void Speech(String message) {
		try {
			tts.speak(message, TextToSpeech.QUEUE_ADD, null);
		} catch (Exception e) {
			Log.i("Speech", "Caught:" + e);
		}

	}

	/*
	 * Stops the camera threads and the DalviLix service, then exits the
	 * process
	 */
	@Override
	protected void onDestroy() {

		DalviLixContainer container = DalviLixContainer.getInstance();
		// Setting the Parent context and Activity to work for all modules
		DalviLixContainer.parent = this;
		// The flag and the emptied list stop the DVR cameras.
		container.stopDVR = true;
		container.ipCamList.clear();
		Log.i("onDestroy", "The Camera Thread is stopped");

		// setPackage keeps the intent within this app; the platform refuses to stop a service
		// through an intent that names neither a component nor a package.
		Intent serviceIntent = new Intent();
		serviceIntent.setAction("mitevia.com.DalviLixService");
		serviceIntent.setPackage(getPackageName());
		stopService(new Intent(serviceIntent));
		super.onDestroy();
		// Ends the whole process after super.onDestroy, including threads and receivers this
		// activity started.
		System.exit(0);

	}

	@Override
	public void onBackPressed() {

		Log.i("OnBackPressed", "The Back button event is catched");
		// The layout that showed when Back was pressed; HomeButtonFun below replaces it.
		int shownLayoutID = sgc.getCurrentLayoutID();
		setContentView(R.layout.main);
		HomeButtonFun(null);
		// Looked up again because setContentView above created new views.
		imgarmed = (ImageView) findViewById(R.id.imgarmed);
		Log.i("Arm", "The isarm value:" + isarm);
		if (deviceConnectionManager.isarm == true) {
			imgarmed.setVisibility(View.VISIBLE);
		} else {
			imgarmed.setVisibility(View.INVISIBLE);
		}
		HAUI3Activity.ShowArmDisarmFunction();
		Log.i("OnBackPressed", "The Video Status:" + videoStatus);
		if (videoStatus == VideoDisplayStatus.Camera) {
			// The MJPEG view is stopped before the camera controls are rebuilt into RsideCtrl and
			// the camera layout into InnerCtrls.
			// A snapshot camera's full view has no MJPEG view to stop.
			if (mv != null)
				mv.requestStop();
			videoStatus = VideoDisplayStatus.noVideo;
			LeftButtonSelectionRemove();
			BCamera.setSelected(true);
			submitScoreLayout = (LinearLayout) findViewById(R.id.RsideCtrl);
			submitScoreLayout.removeAllViews();
			LayoutInflater inflater = getLayoutInflater();
			submitScoreLayout.addView(inflater.inflate(R.layout.cameractrls,
					null));
			CameraSelectionRemove();
			BCamera1.setSelected(true);
			LinearLayout submitScoreLayout = (LinearLayout) findViewById(R.id.InnerCtrls);
			submitScoreLayout.removeAllViews();
			LayoutInflater inflater1 = getLayoutInflater();
			submitScoreLayout.addView(inflater1.inflate(R.layout.camera, null));
			sgc.setCurrentLayoutID(R.layout.camera);
			processFrontEndRequest.setCamera(true);
		} else if (videoStatus == VideoDisplayStatus.VideoDoor) {
			// isVideoDoorBellDisplayed flag is updated here
			deviceConnectionManager.isVideoDoorBellDisplayed = false;
			// Stops the door bell stream after the displayed flag is cleared.
			deviceConnectionManager.requestStopVideoDoorBell();
			videoStatus = VideoDisplayStatus.noVideo;
		} else if (videoStatus == VideoDisplayStatus.SleepMode) {
			videoStatus = VideoDisplayStatus.noVideo;
		} else if (shownLayoutID == R.layout.musicplayer) {
			// Stops the player and records main as the shown layout.
			sgc.getMusicPlayer().RequestMediaPlayerStop();
			sgc.setCurrentLayoutID(R.layout.main);
		} else if (shownLayoutID == R.layout.photoframe) {
			sgc.getSlideShow().RequestSlideShowStop();
			sgc.setCurrentLayoutID(R.layout.main);
		} else {

			ShowPowerOffOPtions();
		}

	}

	/**
	 * Same choice as pressing Back on a screen with nothing to undo.
	 */
	public void PowerButtonFun(View v) {

		ShowPowerOffOPtions();
	}

	/**
	 * Two choices: keep working in the background or quit. Unlike the first-run dialog, this one
	 * can be cancelled.
	 */
	public void ShowPowerOffOPtions() {

		LayoutInflater inflater = (LayoutInflater) parentActivity
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.poweoff_options, null);
		LinearLayout lnr_layout_keep_in_background = (LinearLayout) layout
				.findViewById(R.id.lnr_layout_keep_in_background);
		LinearLayout lnr_layout_quit_dalvilix = (LinearLayout) layout
				.findViewById(R.id.lnr_layout_quit_dalvilix);

		lnr_layout_keep_in_background
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						GoToBackgroundWorking();
					}

				});
		lnr_layout_quit_dalvilix.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ShowDalviLixQuit();
			}
		});
		builder = new AlertDialog.Builder(parentContext);
		builder.setView(layout);
		alertDialog = builder.create();
		alertDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
		alertDialog.show();
	}

	enum Status {
		Active,
		Pending,
		Disabled,
		
	}

	/**
	 * Quitting reports CLOSED, moves camera files, stops the service, finishes and exits the
	 * process; with quit protection on, the password dialog runs the same steps after a match.
	 */
	void ShowDalviLixQuit()
	{
		passwordProtection=sgc.getPasswordProtection();
		if(passwordProtection.isPasswordEnabledForQuit()){
			ShowPasswordDialogue();
		} else {
			DalviLixContainer.getPushNotificationInterface().SendMessageInNewFormatForReply(CommandList.CLOSED.toString());
			CopyAllCameraValuesToExternalSDCard();
			parentActivity.stopService(new Intent(parentContext, DalviLixService.class));
			parentActivity.finish();
			System.exit(0);
		}
	}
	/**
	 * Unlike ShowPasswordDialogue(int), a match here quits the app instead of opening settings;
	 * the dialog cannot be cancelled, only closed with its Cancel button.
	 */
	public void ShowPasswordDialogue() {
		LayoutInflater inflater = (LayoutInflater) parentActivity.getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.password_dialogue, null);
		edtPassword = (EditText) layout.findViewById(R.id.edtPassword);
		Button BLogin = (Button) layout.findViewById(R.id.BLogin);
		Button BCancel = (Button) layout.findViewById(R.id.BCancel);

		BLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
				String password = edtPassword.getText().toString();
				if (passwordProtection.isPasswordMatched(password)) {
					alertDialog.dismiss();
					DalviLixContainer.getPushNotificationInterface().SendMessageInNewFormatForReply(CommandList.CLOSED.toString());
					CopyAllCameraValuesToExternalSDCard();
					parentActivity.stopService(new Intent(parentContext, DalviLixService.class));
					parentActivity.finish();
					System.exit(0);
				} else {
					Toast.makeText(parentContext, "Password not matched", Toast.LENGTH_SHORT).show();
				}
				} catch (Exception e) {
					Log.i("ShowPasswordDialogue", "Caught:" + e);
				}

			}
		});

		BCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		
		builder = new AlertDialog.Builder(parentContext);
		builder.setView(layout);
		alertDialog = builder.create();
		alertDialog.setCancelable(false);
		alertDialog.show();
	}
	
	/**
	 * The task goes to the back and the activity lives on, so its command receiver keeps taking
	 * commands while another app is in front.
	 */
	void GoToBackgroundWorking() {
		
		// Logs and posts the ongoing notification as onStop does, marks the app closed and moves
		// camera files before the task goes to the back.
		alsaRaAdapter.insertLogList(Integer.toString(0), "Application Stopped");
		InitialiseScreen();
		DalviLixContainer.isApplicationOpened=false;
		CopyAllCameraValuesToExternalSDCard();
		moveTaskToBack(true);
	}

	/**
	 * Moves the save file of each of sgc.cnt cameras; an exception stops the loop, so later
	 * cameras are skipped.
	 */
	void CopyAllCameraValuesToExternalSDCard() {
		
		int i; 
		try {
			for (i = 0; i < sgc.cnt; i++) {
				
				RootFileCopy.CopyAndDeleteOldFile(sgc.ipCamJpg[i].saveFileName);
			
			}
			
		} catch (Exception e) {
			
			
			Log.e("CopyAllCameraValuesToExtenalSDCard", "Caught:" + e);
		}
		
	}

	

	/**
	 * Only constructs a FileChoose.
	 */
	public void BrowseFile(View v) {
		new FileChoose();
	}

	/**
	 * Copies the manual to storage when it is missing, then opens it through the chooser.
	 */
	public void OpenUserManual(View v) {
		
		RootFileCopy.CopyUserManualIfNotExist();
		File usermanual = new File("//mnt//sdcard//usermanual.pdf");
		loadAnyFile(usermanual);
	}

	

	/**
	 * Marks the DVR camera button and starts the DVR through processFrontEndRequest.
	 */
	public void StartDVRCamera(View v) {
		CameraSelectionRemove();
		BDVRCamera.setSelected(true);
		processFrontEndRequest.StartDVR();
		
	}

	public void TestMyClick(View v) {
		Toast.makeText(this, "We are succeesully clicked", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * dalvilix_settings goes in before ShowDalviLixSettings fills it.
	 */
	public void DalviLixSettings(View v) {
		
		SettingsSelectionRemove();
		LinearLayout submitScoreLayout = (LinearLayout) parentActivity.findViewById(R.id.InnerCtrls);
		submitScoreLayout.removeAllViews();
		View custView = parentActivity.getLayoutInflater().inflate(R.layout.dalvilix_settings, null);
		sgc.setCurrentLayoutID(R.layout.dalvilix_settings);
		custView.startAnimation(AnimationUtils.loadAnimation(parentContext, android.R.anim.slide_in_left));
		submitScoreLayout.addView(custView);
		processFrontEndRequest.ShowDalviLixSettings();
	}

	public void SaveDalviLixSettings(View v) {
		processFrontEndRequest.SaveDalviLixSettings();
	}
	
	
	public void TestVideoCamera(View v) {
		
		
		// The video view is added and the layout recorded before the VideoView is found and
		// started.
		LinearLayout submitScoreLayout = (LinearLayout) parentActivity.findViewById(R.id.InnerCtrls);
		submitScoreLayout.removeAllViews();
		View custView = parentActivity.getLayoutInflater().inflate(R.layout.video_view, null);
		sgc.setCurrentLayoutID(R.layout.video_view);
		custView.startAnimation(AnimationUtils.loadAnimation(parentContext, android.R.anim.slide_in_left));
		submitScoreLayout.addView(custView);
		
		VideoView videoCameraView=(VideoView)parentActivity.findViewById(R.id.videoCameraView);

		// The test stream comes from the setting TESTVIDEOURL, by default the camera on this machine.
		videoCameraView.setVideoURI(Uri.parse(DalviLixContainer.getData(this, "TESTVIDEOURL", "http://127.0.0.1:8080/video.mjpg")));

		videoCameraView.setMediaController(new MediaController(parentContext));
		videoCameraView.requestFocus();
		videoCameraView.start();
		
	}

	

	/**
	 * These three pass straight to the DVR manager.
	 */
	public void DVRSettings(View v) {
		sgc.getDvrManager().DVRSettings();
		
	}

	public void SaveDVRSettings(View v) {
		sgc.getDvrManager().SaveDVRSettings();
	}

	public void ShowDVRCameraView(View v) {
		sgc.getDvrManager().ShowCameraView();
	}

	

	/**
	 * Needs the settings side controls on screen, since SettingsSelectionRemove fills btnEmail.
	 */
	public void ShowEmailSettingsFunction(View v) {
		SettingsSelectionRemove();
		btnEmail.setSelected(true);
		processFrontEndRequest.ShowEmailList();
	}

	public void EmailAddNew(View v) {
		// 0 is passed as the record id for a new email entry.
		processFrontEndRequest.ShowEmailDetailsFunction(0L);
	}
	
	public void EmailAddNewSender(View v) {
		
		processFrontEndRequest.ShowSenderEmailFunction();
	}
	
	/**
	 * Marks the feedback button before opening the feedback dialog.
	 */
	public void SendLogAndDatabaseToDeveloper(View v) {
		
		HelpControlsSelectionRemove();
		BFeedBack.setSelected(true);
		DalviLixContainer.getHelpControlls().ShowUserFeedbackDialogue();
	}
	
	/**
	 * Shows the license details layout, then the license status screen fills it.
	 */
	public void GeExpiryDateOfLicense(View v) {
		
		HelpControlsSelectionRemove();
		BLicenseStatus.setSelected(true);
		
		LinearLayout submitScoreLayout = (LinearLayout) parentActivity.findViewById(R.id.InnerCtrls);
		submitScoreLayout.removeAllViews();
		View custView = parentActivity.getLayoutInflater().inflate(R.layout.license_details, null);
		sgc.setCurrentLayoutID(R.layout.dalvilix_settings);
		custView.startAnimation(AnimationUtils.loadAnimation(parentContext, android.R.anim.slide_in_left));
		submitScoreLayout.addView(custView);
		DalviLixContainer.getLicenseManager().ShowLicenseStatusScreen();
	}
	
	public void RequestNewLicense(View v) {
		DalviLixContainer.getLicenseManager().ShowLicenseRequestDialogue();
		
	}
	
	public void UpdateLicense(View v) {
		DalviLixContainer.getLicenseManager().ShowLicenseUpdateDialogue();
	}
	
	

	/**
	 * Shows the last time each sensor was triggered.
	 */
	public void ViewBatteryStatus(View v) {
		DalviLixContainer.getSensorManager().FetchAndShowLastTriggeredTimeOfEachSensor();
	}
	

	/**
	 * sensor_watch_facility goes in before ShowSensorWatchSettings fills it.
	 */
	public void SensorWatchSettings(View v) {

		SettingsSelectionRemove();
		BSensorWatcher.setSelected(true);

		LinearLayout submitScoreLayout = (LinearLayout) parentActivity.findViewById(R.id.InnerCtrls);
		submitScoreLayout.removeAllViews();
		View custView = parentActivity.getLayoutInflater().inflate(R.layout.sensor_watch_facility, null);
		sgc.setCurrentLayoutID(R.layout.sensor_watch_facility);

		custView.startAnimation(AnimationUtils.loadAnimation(parentContext, android.R.anim.slide_in_left));
		submitScoreLayout.addView(custView);
		DalviLixContainer.getSensorManager().ShowSensorWatchSettings();
	}

	public void SensorWatchFacilitySave(View v) {
		DalviLixContainer.getSensorManager().SensorWatchFacilitySave();
	}
	

	/**
	 * pir_sensitivity_settings goes in before ShowPIRSensitivity fills it.
	 */
	public void ShowSensorSensitivitySettings(View v) {
		SettingsSelectionRemove();
		LinearLayout submitScoreLayout = (LinearLayout) parentActivity.findViewById(R.id.InnerCtrls);
		submitScoreLayout.removeAllViews();
		View custView = parentActivity.getLayoutInflater().inflate(R.layout.pir_sensitivity_settings, null);
		sgc.setCurrentLayoutID(R.layout.pir_sensitivity_settings);
		custView.startAnimation(AnimationUtils.loadAnimation(parentContext, android.R.anim.slide_in_left));
		submitScoreLayout.addView(custView);
		DalviLixContainer.getPirSensitivityManager().ShowPIRSensitivity();
	}

	public void SaveSensorSensitivitySettings(View v) {
		DalviLixContainer.getPirSensitivityManager().SavePirSensitivitySettings();
	}

	/**
	 * cms_settings goes in before ShowCMSSettings fills it.
	 */
	public void CMSSettings(View v) {
		LinearLayout submitScoreLayout = (LinearLayout) parentActivity.findViewById(R.id.InnerCtrls);
		submitScoreLayout.removeAllViews();
		View custView = parentActivity.getLayoutInflater().inflate(R.layout.cms_settings, null);
		sgc.setCurrentLayoutID(R.layout.cms_settings);
		custView.startAnimation(AnimationUtils.loadAnimation(parentContext, android.R.anim.slide_in_left));
		submitScoreLayout.addView(custView);

		DalviLixContainer.getCmsManager().ShowCMSSettings();
	}

	public void SaveCMSSettings(View v) {
		DalviLixContainer.getCmsManager().SaveCMSSettings();
	}
	
	
	
	/**
	 * Arms through egardFunction's escape-time path.
	 */
	public void ArmWithEscapeOption(View v) {
		egardFunction.StartEscapeTimeArm();
	}
	
	
	/**
	 * A new SensorManager_2 instance is created for each upload.
	 */
	public void UploadSensorList(View v) {
		
		new SensorManager_2().UploadSensorList();
		
	}
	
	
	/**
	 * Both wifi searches go through the container's scanner.
	 */
	public void SeachWifiDalviLix(View v) {
		
		DalviLixContainer.getDalviLixWifiScanner().SearchWifiDalviLix();
	}

	public void SearchDalviLixWifiLocally(View v) {
		DalviLixContainer.getDalviLixWifiScanner().SearchWifiLocally();
	}

	/**
	 * guard_monitoring_settings goes in before ShowGuardMonitoringSettings fills it.
	 */
	public void ShowGuardMonitoringSettings(View v) {
		LinearLayout submitScoreLayout = (LinearLayout) parentActivity.findViewById(R.id.InnerCtrls);
		submitScoreLayout.removeAllViews();
		View custView = parentActivity.getLayoutInflater().inflate(R.layout.guard_monitoring_settings, null);
		sgc.setCurrentLayoutID(R.layout.guard_monitoring_settings);
		custView.startAnimation(AnimationUtils.loadAnimation(parentContext, android.R.anim.slide_in_left));
		submitScoreLayout.addView(custView);
		DalviLixContainer.getGuardMonitoring().ShowGuardMonitoringSettings();
	}

	public void SaveGuardMonitoringSettings(View v) {
		DalviLixContainer.getGuardMonitoring().SaveGuardMonitoringSettings();
	}
	
	
	/**
	 * controller_device_status goes in before ShowControllerStatus fills it.
	 */
	public void ShowDeviceStatus(View v) {
		LinearLayout submitScoreLayout = (LinearLayout) parentActivity.findViewById(R.id.InnerCtrls);
		submitScoreLayout.removeAllViews();
		View custView = parentActivity.getLayoutInflater().inflate(R.layout.controller_device_status, null);
		sgc.setCurrentLayoutID(R.layout.controller_device_status);
		custView.startAnimation(AnimationUtils.loadAnimation(parentContext, android.R.anim.slide_in_left));
		submitScoreLayout.addView(custView);
		DalviLixContainer.getControllerStatus().ShowControllerStatus();
	}
	
	/**
	 * Connects to a fixed test network with fixed credentials.
	 */
	public void TestAuthentication(View v) {
		DalviLixContainer.getDalviLixWifiScanner().connectToAP("Test-Wifi","WIFI_PASSWORD_PLACEHOLDER");
	}


	/**
	 * Restarts the tablet directly.
	 */
	public void TestRestart(View v) {
		RootFileCopy.RestartTablet();
	}

	public void TestApplication() {
		
	}

	

	/**
	 * Sends a fixed test mail with the app log attached; send runs on the UI thread, which the
	 * permitAll policy from onCreate allows.
	 */
	public void SendTestMail(View v){
		
		Mail_2 m = new Mail_2("sender@mail.example","MAIL_PASSWORD_PLACEHOLDER"); 

        String[] toArr = {"recipient@mail.example"}; // This is an array, you can add more emails, just separate them with a coma 
        m.setBody("Email body.");
        m.SetSenderSubjectAndBody(toArr, "recipient@mail.example", "Hii Its an automatic generated mail", "Mail was send successfully!!!!"); 
        try { 
             m.addAttachment("/mnt/sdcard/dalvilix/Log.txt");

             if(m.send()) { 
                  Toast.makeText(this, "Email was sent successfully.", Toast.LENGTH_LONG).show(); 
             } else { 
                 Toast.makeText(this, "Email was not sent.", Toast.LENGTH_LONG).show(); 
             } 
        } catch(Exception e) { 
              Log.e("MailApp", "Could not send email", e); 
        } 
		
	     
	}
	
	

	
	 /**
	  * FLAG_ACTIVITY_NEW_TASK starts the viewer in its own task, and the chooser lets the user
	  * pick an app for the MIME type from getMimeType.
	  */
	 public void loadAnyFile(File fi){
		 Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
   	  intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		 intent.setDataAndType(Uri.fromFile(fi), getMimeType(fi));
		 parentActivity.startActivity(Intent.createChooser(intent, null));
	    }
		
	/**
	 * Matches lowercase suffixes only. Example: "usermanual.pdf" gives "application/pdf", while
	 * "MANUAL.PDF" and unknown suffixes give "".
	 */
	private String getMimeType(File file) {
	    if(file.getName().endsWith(".mp3"))
	        return "audio/*";
	    else if(file.getName().endsWith(".jpg"))
	        return "image/*";
	    else if(file.getName().endsWith(".txt"))
	        return "text/html";
	    else if(file.getName().endsWith(".doc"))
	        return "text/plain";
	    else if(file.getName().endsWith(".mpeg"))
	        return "video/*";
	    else if(file.getName().endsWith(".mp3"))
	        return "audio/*";
	    else if(file.getName().endsWith(".pdf"))
	        return "application/pdf";
	    return "";

	}
	
	 /**
	  * Posted to the UI thread by ShowArmDisarmFunction. When the adapter reports armed, the icon
	  * shows part arm for active profile 1 and full arm for 2, and keeps its current image for any
	  * other profile; when disarmed it is hidden.
	  */
	 class ArmDisplay implements Runnable
	    {
	    	public void run()
	    	{
	    		
	    		try{
	    			// A local lookup, not the imgarmed field, so it always finds the icon in the
	    			// current content view.
	    			ImageView imgarmed = (ImageView)parentActivity.findViewById(R.id.imgarmed);
	    			if(alsaRaAdapter.getArmDisarmStatus())
	    			{
	    				Log.i("ArmDisarm", "The Image is Visible");
		    			
	    				imgarmed.setVisibility(View.VISIBLE);
	    				
	    				int activeProfileID=0;
						Cursor ActiveProfile=alsaRaAdapter.getActiveProfile();
						if(ActiveProfile.getCount()>0)
						{
							ActiveProfile.moveToFirst();
							
							int activeProfileIDIndex=ActiveProfile.getColumnIndex("ProfileID");
							String activeProfileString=ActiveProfile.getString(activeProfileIDIndex);
							activeProfileID=Integer.parseInt(activeProfileString);
						}
						ActiveProfile.close();
	    				
	    				if(activeProfileID==1)
	    				{
	    					imgarmed.setImageResource(R.drawable.part_arm);	
	    					
	    				} else if(activeProfileID==2) { 
	    					imgarmed.setImageResource(R.drawable.full_arm);
	    				}
	    				
	    			
	    					
	    			} else {
	    				Log.i("ArmDisarm", "The Image is Invisible");
	    				imgarmed.setVisibility(View.INVISIBLE);  
	    			}
	    		} catch (Exception e) {
	    			DalviLixContainer.getLogFile().ExceptionLog("ArmDisplay.Run", e);
	    		}
	    	}
	    }
	
	 

	
	
	 /**
	  * Runs on every stop, including when the screen turns off or another activity covers this
	  * one: it logs, posts the ongoing notification and marks the app as not open.
	  */
	 @Override
	protected void onStop() {
		
		alsaRaAdapter.insertLogList(Integer.toString(0), "Application Stopped");
		InitialiseScreen();
		DalviLixContainer.isApplicationOpened = false;
		super.onStop();
	}
	 /**
	  * Builds the MJPEG view on a worker thread from VideoURL and posts VideoDisplayThread so the
	  * content view is set on the UI thread.
	  */
	 class StartVideo extends AsyncTask {

	        protected Object doInBackground(Object... params) {
	        	
	        	try {
					// Looper.prepare attaches a message queue to this worker thread; a Handler
					// created on a thread without one throws.
					Looper.prepare();
					
					
					mv = new MjpegView(parentContext);
		    		parentActivity.runOnUiThread(new VideoDisplayThread(mv));
					mv.setUrl(VideoURL);
					mv.setSource(MjpegInputStream
							.read(VideoURL));
					
						// display mode value 8
						mv.setDisplayMode(8);
					mv.showFps(true);
					mv.requestStart();
					mv.StartWathDog();
						
						
					
				} catch (Exception e) {
					try {
						logfile.appendLog("ShowVideo-Caught:" + e);
						Log.i("ShowVideo", "Caught:" + e);
					} catch (Exception e2) {
						return true;
					}
				}
	           // Cleared so a later run needs a fresh URL.
	           VideoURL="";
	           
	           return true;
	        }

	        protected void onPostExecute(Object res) {
	        }
	    }
	 /**
	  * setContentView must run on the UI thread, so StartVideo wraps the view in this Runnable and
	  * posts it.
	  */
	 class VideoDisplayThread implements Runnable
		{

			MjpegView Mview;
			VideoDisplayThread(MjpegView mv)
			{
				Mview = mv;
			}
			public void run()
			{
				try {
					setContentView(Mview);
			     
				}catch(Exception e) {
					logfile.appendLog("ShowVideo-Caught:" + e);
					Log.i("ShowVideo", "Caught:" + e);
				}
			}
		}
	

}
