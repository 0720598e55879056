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

public class HAUI3Activity extends Activity implements TextToSpeech.OnInitListener 
{


	static Context current;

	public int cameraID;
	public static int DalviLixType;
	
	
	EBTimerTask ttask;
	EBTimerTask task;
	Timer timer1;

	public static boolean	isarm=false;
	boolean isUpdate;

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
	public Button btnSenserDetailsEnter,BSensorWatcher,	btnEmail,BDVRCamera;
	Button BFeedBack,BHealthStatus,BLicenseStatus;
	public ImageButton BAlertSettings,BDVRSettings;
	ImageButton BScheduleSave;
	public Spinner spinAlertType,SpinSensorCategory,SpinSensorType,SpinSensorStatus;
	
	public ListView lstSensorList,lstSensorCategory;
	public GridView grdSensorList;
	
	
	public TableLayout tbCurrentSensorsList,tbAvailableSensorList;
	public LinearLayout submitScoreLayout;
	public Button btnRegisterSensor;
	public static VideoDisplayStatus videoStatus;
	public static Context parentContext;
	public static Activity parentActivity;
	public static PendingIntent restartIntent;
	public ImageView imgarmed;
	LinearLayout EgardTitlelayout;
	TextView EgardTxtStatus;
	Button ArmPartBut;
	NotificationManager mNotificationManager;
	Notification notification;
	AlertDialog.Builder builder;
	AlertDialog alertDialog;
	ProcessFrontEndRequest processFrontEndRequest;
	ProfileSetting profileSetting;
	public Intent intent = new Intent();
	private static TextToSpeech tts;
	private int MY_DATA_CHECK_CODE = 0;

	public RadioGroup radioGroupProfile;

	ImageButton ArmDisarmBut;
	RadioGroup rgArmDisarm;
	RadioButton rbArm, rbDisarm;
	PlaySound playSound;
	int ArmPartArmStatus = 0;
	int ArmDisarmArmStatus = 0;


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
	ArrayList<Integer> enabledSensors;
	ArrayList<Integer> disabledSensors;
	public ImageView urlImgView,urlImgView1,urlImgView2,urlImgView3;
	public String IP,BLStreamURL,BRStreamURL,TLStreamURL,TRStreamURL;
	MjpegView mv;
	SaveImage saveImage1;
	static Activity activity;
	static ArmDisplay armdisplay;

	DeviceScanner deviceScanner;
	DalviLixContainer sgc;
	SlidingDrawer slidingDrawer;

	int sensorprofileID;
	PasswordProtection passwordProtection;
	
	DeviceConnectionManager deviceConnectionManager;
	DeviceConnectionManager.EnrollInfo enrollClient;
	VideoReceiveFromServer videoReceiveFromServer;

	String APPLICATIONTOMONITOR = "com.example.app";

AlsaRaAdapter alsaRaAdapter;


private BroadcastReceiver mIntentReceiver;

final Handler handler = new Handler() {

	@Override
	public void handleMessage(Message msg) {
	}

};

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
			// The literal 1 equals RUNNING; the loop spins until setState stores any other value,
			// such as DONE.
			mState = 1;
			total = maxBarValue;
			while (mState == 1) {
			}
		}

		public void setState(int state)
		{
			mState = state;
		}
	}
	
	
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These statics must be set before anything else in startup, since UnlockPhoneAndShow and
		// the installation dialogue read parentActivity and parentContext.
		current=this;
		activity=this;
		parentActivity=this;
		parentContext=this;
		setContentView(R.layout.main);

		// permitAll lets disk and network calls made on the main thread during startup run without
		// StrictMode penalties.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		
		DalviLixContainer.IsApplicationAlreadyOpened();
		
		Log.i("OnCreate","The Main for is loaded");
		sgc=DalviLixContainer.getNewDalviLixContainer();

DalviLixContainer.openDatabase(this);
DalviLixContainer.isApplicationOpened=true;
		
DalviLixContainer.InitialiseActivityValues();

		sgc.setParent(this, this);
		
		Log.i("OnCreate","The Security System is started");
		alsaRaAdapter=DalviLixContainer.getAlsaRaAdapter();

		logfile = DalviLixContainer.getLogFile();
Thread. setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		
				
		// On a new installation no services start here; they start only after the user picks an
		// option in the dialogue.
		if(AlsaRa_2.isNewInstallation==true)
		{
			ShowFreshInstallationDialogue();
		}
		else
		{

			CheckLicenseType();
			// Services start only while the license has not expired; otherwise only the expired
			// screen is shown.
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

	void CheckLicenseType()
	{
		// Reads the license row with key 1: column 3 holds the expiry date and column 4 the
		// license type. With no row, the static license values keep whatever they held before.
		Cursor cursor=alsaRaAdapter.getLicenseDetails(1);
		if(cursor.getCount()>0)
		{
			cursor.moveToFirst();
			LicenseManager.ACTIVELICENSETYPE=cursor.getInt(4);
			LicenseManager.LICENSEEXPIREDATE=cursor.getString(3);
		}
		cursor.close();
	}

	void ShowFreshInstallationDialogue()
	{


		LayoutInflater layoutInflater = (LayoutInflater)parentActivity.getSystemService(parentContext.LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater .inflate(R.layout.dalvilix_newinstallation_dialogue,null);

		LinearLayout lnr_layout_fresh_installation =(LinearLayout) layout.findViewById(R.id.lnr_layout_fresh_installation);
		LinearLayout lnr_layout_take_a_demo = (LinearLayout)layout.findViewById(R.id.lnr_layout_take_a_demo);


		lnr_layout_fresh_installation.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					alsaRaAdapter.restoreFreshInstallationDatabase();
					// The license row must be written before CheckLicenseType runs, so the expiry
					// check sees the new trial values.
					alsaRaAdapter.insertDateOfInstallingDateOfExpiring(OfflineLicenseList.TRIALTYPE);
					CheckLicenseType();
					// The flag is cleared before the license check, so this installation is not
					// treated as new again.
					AlsaRa_2.isNewInstallation=false;
					if(DalviLixContainer.getLicenseManager().CheckTheExpireDateOfLicense()==false)
					{
						StartNecessaryServiceOnStartUp();

					}
					else
					{
						DalviLixContainer.getLicenseManager().ShowLicenseExpiredScreen();
					}
					// Dismiss comes after the work, so on an exception the dialogue stays open and
					// the user can pick again.
					alertDialog.dismiss();
					// Only a fresh installation goes on to the client login; the demo path skips
					// it.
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
		 // The dialogue cannot be cancelled, so startup waits until one of the two options is
		 // chosen.
		 alertDialog.setCancelable(false);
		 alertDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
		 alertDialog.show();

	}

	
	void StartNecessaryServiceOnStartUp()
	{
		sgc.StartSecurityService();
		sgc.StartCameraVideoListen();
		sgc.StartListenCameraConnectionOnServer();
		Log.i("OnCreate","The Database is going to loaded");
		ActivityManager actvityManager = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
		DalviLixContainer.actvityManager=actvityManager;
		
		logfile.appendLog("The Oncreate is Completed Successfully");
		alsaRaAdapter.insertLogList(Integer.toString(1),
				"Application started");

		processFrontEndRequest = new ProcessFrontEndRequest(this,
				this);

		deviceConnectionManager= DalviLixContainer.getDeviceConnectionManager();

		// The EgardFunction must exist before it is handed to the device connection manager
		// fetched just above.
		egardFunction=new EgardFunction(this,this);
		deviceConnectionManager.SetEgardFunction(egardFunction);
		armdisplay = new ArmDisplay();

		ShowArmDisarmFunction();
		SetServerAddress();
		CancelNotification();
		ReadData();

		StartTTSEngine();
		
		DalviLixContainer.getBatteryStatusMonitor().StartMonitorBattery();

		// Each call registers new receivers, so this method is meant to run once per activity
		// instance.
		RegisterScreenONOFFReceiver();
		RegisterSMSReceiver();
		checkAndStartPrisarexPushNotifier();
		// Keeps the screen on while this window is visible, matching the flags set in
		// UnlockPhoneAndShow.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


		UnlockPhoneAndShow();

	}
	@Override
	protected void onResume() {
		super.onResume();
		Log.i("DalviLix","OnResume is called");
	}

	void checkAndStartPrisarexPushNotifier()
	{
		// The push service starts only when the stored setting is exactly "1".
		if(DalviLixContainer.getGeneralSettings().getGeneralSettingsValue("PrisarexPushEnable").equals("1")){
			Intent ebirdnotify = new Intent(this,PushNotificationService.class);
			startService(ebirdnotify);
		}
	}
	void RegisterSMSReceiver()
	{
		IntentFilter intentFilter = new IntentFilter("SmsMessage.intent.MAIN");

		mIntentReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {

				ReadSMSData(intent);
			}
		};

		// Only senders holding RECEIVE_SMS can deliver this broadcast to the receiver.
		registerReceiver(mIntentReceiver, intentFilter, android.Manifest.permission.RECEIVE_SMS, null);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The window flags are applied again each time the activity is paused.
		UnlockPhoneAndShow();
		Log.i("DalviLix","System called onPause");
	}
	
	/**
	 * Static so other code can call it without an instance; parentActivity must already be set by
	 * onCreate.
	 */
	public static void UnlockPhoneAndShow() 
	{
		Window wind=parentActivity.getWindow();
		wind.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		wind.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		wind.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		wind.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	

	void RegisterScreenONOFFReceiver()
	{

	    final IntentFilter filter = new IntentFilter("android.intent.action.SCREEN_ON");
	    filter.addAction("android.intent.action.SCREEN_OFF");

	    BroadcastReceiver mReceiver = new ScreenReceiver();
	    registerReceiver(mReceiver, filter);
	}

	String VideoURL = "";
	int databaseid = 0;

	public static enum VideoDisplayStatus {
		Camera, VideoDoor, SleepMode, noVideo
	};

	/**
	 * Constant names are sent as text through toString, so renaming a constant changes the message
	 * the other side receives.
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

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			int btn=buttonView.getId();
			String btnID=Integer.toString(btn);
			Log.i("Sensor Register", "The String ID:"+btnID);
			String Type;int TypeInt;
			String ID;int IDInt;
			// The view id is split as text: the first four digits select the action and the rest
			// is the record id, so 3000042 gives type 3000 and record 42. An id with fewer than
			// five digits leaves no record part, and parseInt then throws.
			Type=btnID.substring(0, 4);
			Log.i("Sensor Register", "The Type is:"+Type);
			TypeInt=Integer.parseInt(Type);
			ID=btnID.substring(4);
			IDInt=Integer.parseInt(ID);

			if(TypeInt==3000)
			{
				
				
				boolean checked=isChecked;
				if(checked)
				{
					// A sensor is taken out of the opposite list before being added, so a toggle
					// moves it between lists. Repeated checks with no uncheck still append
					// duplicates.
					if(disabledSensors.contains(IDInt))
					{
						// Removal goes by position from indexOf, because remove(IDInt) with an int
						// argument would remove by index, not by value. Only the first match is
						// removed, so an id added twice stays in the list once.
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
	
	private View.OnClickListener dynamicListener = new View.OnClickListener() {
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
				RegisteredSensorSelect(ID);
			}
			else if(TypeInt==2000)
			{
				Log.i("Sensor Register", "The Delete function entered");
				// Only the outcome is logged; the shown sensor list is not refreshed here.
				boolean deleteStatus=alsaRaAdapter.deleteSensorList(IDInt);
				if(deleteStatus==true)
				{
					Log.i("Sensor Register", "The Sensor is deleted Successfully");
				}
				else
				{
					Log.i("Sensor Register", "Failed to delete the Sensor");
				}

			}
			else if(TypeInt==3000)
			{
				Log.i("Telephone List", "The Edit function entered");
			}
			else if(TypeInt==4000)
			{
				Log.i("Telephone List", "The Delete function entered");
				boolean deleteStatus=alsaRaAdapter.deleteTelephoneList(IDInt);
				if(deleteStatus==true)
				{
					// The telephone list is redrawn only when the delete succeeded, so a failed
					// delete leaves the screen and the toast unchanged.
					ShowTelephoneDetailsFun(v);
					Toast toast = Toast.makeText(current, "Successfuly Deleted", Toast.LENGTH_SHORT);
					toast.show();
				}

			}

		}
	};

	public int DataBaseId=0;


	void SetServerAddress() {
		String ServerAddress = DalviLixContainer.getData(parentContext,
				"SERVERADDRESS", "203.0.113.48:125");

		ServerRegistration.ServerAddress = ServerAddress;

	}
	
}
