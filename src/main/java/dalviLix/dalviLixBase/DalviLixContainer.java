/*
 * Central registry for the app and driver of the four IP camera views. One shared container,
 * reached through getInstance, creates most service objects on their first request through lazy
 * getters; many of those objects sit in static fields shared by every container. The camera
 * methods read up to four rows from alsaRaAdapter.getCameraList and build an IpCameraJpg or
 * IpCameraMjpg for each row. They bind each camera to one of four ImageViews by the row's
 * DisplayWindow value and record it in ipCamList, which a WatchDog thread checks every ten seconds
 * to stop or restart cameras that deliver no frames. The DVRSaveType general setting, read by
 * getSaveType, decides which cameras save video. setParent and openDatabase must run before the
 * camera methods and lazy getters, because they set the static parent, context and alsaRaAdapter
 * those methods read.
 */
package dalviLix.dalviLixBase;

import AlertSettings.src.AlertSettings_2;

import AndroidCamera.src.RemoteVideoPlayer;
import AndroidCamera.src.VideoDispatch;
import AndroidCamera.src.VideoReceiveFromServer;
import AndroidCamera.src.VideoSendToServer;

import SolnoVex.EgardFunction;
import SolnoVex.HelpControlls;
import SolnoVex.LogFile;
import SolnoVex.PasswordProtection;
import SolnoVex.ProcessFrontEndRequest;
import SolnoVex.RecordingAudio;
import SolnoVex.Room;

import DorvaVan.src.BankGuardUSB;
import DorvaVan.src.GuardMonitoring;

import CMS.src.CMSManager;

import Camera.src.CameraEmailManager;
import Camera.src.DVRCamAlert;
import Camera.src.IPCamAlert;

import PelraRix.src.DeviceControllManager;

import DeviceManager.src.ApplicationStatusManager;
import DeviceManager.src.ControllerStatus;
import DeviceManager.src.DeviceConnectionManager;
import DeviceManager.src.DeviceReceiveDataProcess;
import DeviceManager.src.DeviceScanner;
import DeviceManager.src.ProfileActivateDeactivate;
import DeviceManager.src.DalviLixBOX;
import DeviceManager.src.DalviLixUSB;
import DeviceManager.src.DalviLixUSBConnectionListen;
import DeviceManager.src.DalviLixWifiScanner;

import Entertainment.src.MusicPlayer;
import Entertainment.src.SlideShow;
import Entertainment.src.VolumeControl;

import FileBrowse.src.FileChoose;

import HealthChecker.HealthChecker_2;

import IPCamera.src.RotationManager;

import GalroBex.src.LicenseManager;

import Mail.src.EmailManager;

import ReportGenerator.ReportGenerator_2;

import SMS.CallClass;
import SMS.SMSManager;
import SMS.SMSServer;
import SMS.SMS_2;

import Schedule.src.ScheduleService;
import Schedule.src.TalkingClock;

import SensorManager.PirSensitivityManager;
import SensorManager.SensorManager_2;

import RenlaVan.src.ServerRegistration;
import RenlaVan.src.ServerSynchronization;

import IxvoVo.src.DalviLixConnectionListen;

import AlsaRa.src.LogDatabaseAdapter;
import AlsaRa.src.AlsaRaAdapter;

import DalvaFen.src.InternetConnectionManager;
import DalvaFen.src.SmartStickConfigurationManager;

import Sound.src.Player;

import USB.src.USBConnectionListener;
import USB.src.UsbController;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.widget.ImageView;

import battery.src.BatteryStatusMonitor;

import com.example.dvrtest.DVRManager;

import prisarex.pushnotification.PushNotificationInterface;

import generalSettings.src.GeneralSettings;

import mitevia.com.GCMAPIAccess;
import mitevia.com.HAUI3Activity;
import mitevia.com.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import torrilor.src.TorriLorManager;

import dalviLix.centralMon.PaceMaker;

public class DalviLixContainer {
	public static final String MACADDRESS = "MacAddress";
	/**
	 * The shared container built by getInstance. getNewDalviLixContainer replaces it, and
	 * IsApplicationAlreadyOpened only tests it against null.
	 */
	private static DalviLixContainer _instance;
	/**
	 * Static, so every new container, whether from getInstance or getNewDalviLixContainer,
	 * replaces the client that all code sees through this field.
	 */
	public static DalviLixClient dalviLixClient;

	/**
	 * Created and started by the constructor and only held here, so each new container starts
	 * another PaceMaker.
	 */
	PaceMaker paceMaker;
	public UsbController usbController;
	EgardFunction egardFunction;
	public DalviLixUSB dalviLixUSB;
	/**
	 * Static, so one manager built with the static context and parent serves every container.
	 * StartSecuritySystem writes the getter's result back into this same field.
	 */
	public static DeviceConnectionManager deviceConnectionManager;
	public static USBConnectionListener usbConnectionListener;
	DalviLixBOX dalviLixBOX;
	public DalviLixConnectionListen dalviLixConnectionListen;
	public DalviLixUSBConnectionListen dalviLixUSBConnectionListen;

	/**
	 * Holds the last DVRSaveType value read by getSaveType. It is 0 before any read and keeps its
	 * previous value when the setting row is missing.
	 */
	public int DVRSaveType=0;
	public static ActivityManager actvityManager;
	/**
	 * Set only by DisplayCamera. ProcessCameraStop and the Start(int) calls in
	 * DisplayCameraFirstTime read it, while InitCams, startVideoRecord and
	 * DisplayCameraSaveOnAlert use locals or parameters of the same name that leave it unchanged.
	 */
	int dvrtype=0;

	public static ScheduleService scheduleService;


	/**
	 * Parallel to ActiveMode and the camera arrays: index i holds the window number and the _id of
	 * the i-th camera row. All are sized cnt and rebuilt together by DisplayCameraFirstTime and
	 * DisplayCameraSaveOnAlert.
	 */
	int []DisplayWindow;
	int []DataBaseId;
	/**
	 * At most one WatchDog is started per container at a time. The camera-building methods start a
	 * new one only when this thread is null or has finished.
	 */
	WatchDog watchDogRun;
	Thread watchDogThread;

	public VideoDispatch videoDispatch;
	public RemoteVideoPlayer remoteVideoPlayer;
	public PasswordProtection passwordProtection;
	public VideoSendToServer videoSendToServer;
	public VideoReceiveFromServer videoReceiveFromServer;
	public DeviceScanner deviceScanner;
	public ApplicationStatusManager applicationStatusManager;
	public SMSServer smsServer;
	public DeviceReceiveDataProcess deviceReceiveDataProcess;
	public ProcessFrontEndRequest processFrontEndRequest;
	public static TorriLorManager torriLorManager;
	public static PushNotificationInterface pushNotificationInterface;
	public static IPCamAlert ipCamAlert;
	public static DVRCamAlert dvrCamAlert;
	public static CameraEmailManager cameraEmailManager;
	public static LogDatabaseAdapter logDatabaseAdapter;
	public static AlsaRaAdapter alsaRaAdapter;
	public static ServerRegistration serverRegistration;
	public static ProfileActivateDeactivate profileActivateDeactivate;
	public static LicenseManager licenseManager;
	public static HelpControlls helpControlls;
	public static HealthChecker_2 healthChecker;
	public static BatteryStatusMonitor batteryStatusMonitor;
	public static SmartStickConfigurationManager smartStickConfigurationManager;
	public static InternetConnectionManager internetConnectionManager;
	public static GeneralSettings generalSettings;
	public static GuardMonitoring  guardMonitoring;
	public static BankGuardUSB bankGuardUSB;
	public static RotationManager rotationManager;
	public static DalviLixWifiScanner dalviLixWifiScanner;
	/**
	 * Each camera created by the camera-building methods is added here after its Start call. The
	 * WatchDog and stopListedCameras iterate this list, and a non-empty list makes DisplayCamera
	 * and InitCams reuse cameras instead of building them.
	 */
	public ArrayList<IIpCamera> ipCamList=new ArrayList<IIpCamera>();
	ArrayList<CamMethod> camMethods=new ArrayList<CamMethod>();
	public static EmailManager emailManager;
	/**
	 * Set by setParent, openDatabase and StartSecuritySystem(Context). Lazy getters pass whatever
	 * value it holds at their first call into the object they cache.
	 */
	public static Context context;
	public static CMSManager cmsManager;
	public static SMSManager smsManager;
	public static DeviceControllManager deviceControllManager;
	public static ControllerStatus controllerStatus;
	/**
	 * setCurrentLayoutID shifts _layoutID into _prevLayoutID. DisplayCamera compares _prevLayoutID
	 * with R.layout.video to choose between rebuilding the cameras and only re-tagging the views.
	 */
	static int _prevLayoutID;
	static int _layoutID;
	public static PirSensitivityManager pirSensitivityManager;
	/**
	 * Static Activity whose views the camera methods look up with findViewById and which new
	 * cameras receive through setParent.
	 */
	public static Activity parent;
	public static boolean isApplicationOpened;
	/**
	 * Lazy getter: the object is built with the static parent and context as they stand at the
	 * first call, so later setParent calls do not reach an object already cached.
	 */
	public EgardFunction getEgardFunction()
	{
		if(egardFunction==null)
		{
			egardFunction=new EgardFunction(parent,context);

		}
		return egardFunction;
	}
	public DalviLixConnectionListen getDalviLixConnectionListen() {
		if(dalviLixConnectionListen==null)
		{
			dalviLixConnectionListen=new DalviLixConnectionListen();
		}
		return dalviLixConnectionListen;
	}
	/**
	 * Static lazy getter built from the static context and parent, so it returns an object built
	 * with null arguments if called before setParent or openDatabase.
	 */
	public static DeviceConnectionManager getDeviceConnectionManager()
	{ 

		if(deviceConnectionManager==null)
		{
			deviceConnectionManager=new DeviceConnectionManager(context,parent);

		}
		return deviceConnectionManager;
	}
	public DalviLixUSB getDalviLixUSB() {
		if(dalviLixUSB==null)
		{
			dalviLixUSB=new DalviLixUSB();
		}
		return dalviLixUSB;
	}
	public UsbController getUsbController() {
		if(usbController==null)
		{
			usbController=new UsbController(parent);
		}
		return usbController;
	}

	/**
	 * Instance getter for a static field. StartUSBDalvilix replaces that field unconditionally,
	 * so a listener returned here can be superseded.
	 */
	public USBConnectionListener getUsbConnectionListener() {
		if(usbConnectionListener==null)
		{
			usbConnectionListener=new USBConnectionListener();
		}
		return usbConnectionListener;
	}

	public DalviLixUSBConnectionListen getDalviLixUSBConnectionListen() {
		if(dalviLixUSBConnectionListen==null)
		{
			dalviLixUSBConnectionListen=new DalviLixUSBConnectionListen();
		}
		return dalviLixUSBConnectionListen;
	}

	/**
	 * Filled by initialiseImageViewerForDisplay and DisplayCameraAgainWithoutChangeSave.
	 * showCameraAgainWithoutChangeSave, InitCams and ShowCameraFirstTime declare locals with the
	 * same names and leave these fields alone.
	 */
	ImageView im1=null;
	ImageView im2=null;
	ImageView im3=null;
	ImageView im4=null;

	/**
	 * Number of cameras held in the arrays, capped at 4. When it is 0 the arrays may be null, and
	 * every loop bounded by cnt does nothing.
	 */
	public int cnt=0;

	/**
	 * Indexed like ActiveMode: for each i only the array matching ActiveMode[i] holds an object (0
	 * selects ipCamJpg, 1 selects ipCamMjpg), and the other array's slot stays null.
	 */
	public IpCameraJpg ipCamJpg[];
	public IpCameraMjpg ipCamMjpg[];
	/**
	 * Each construction starts a fresh PaceMaker and overwrites the static dalviLixClient and
	 * scheduleService. Use getInstance unless a full replacement is wanted.
	 */
	public DalviLixContainer()
	{

		dalviLixClient=new DalviLixClient();
		scheduleService=new ScheduleService();
		paceMaker= new PaceMaker();
		paceMaker.Start();
	}

	/**
	 * Mode read from the ActiveMode column: 0 is JPG snapshots from jpgURL, 1 is MJPEG video from
	 * MpegURL. Rows with any other value get no camera object.
	 */
	int[] ActiveMode;
	/**
	 * Loop condition of every WatchDog. Once it is true, each running WatchDog ends after
	 * finishing its current sleep and pass.
	 */
	public boolean stopDVR=false;

	public ProcessFrontEndRequest getProcessFrontEndRequest() {
		if(processFrontEndRequest==null){
			processFrontEndRequest = new ProcessFrontEndRequest(context, parent);
		}
		return processFrontEndRequest;
	}

	/**
	 * Re-tags the four camera views with the _id values of the first four camera rows, read fresh
	 * from the database, and leaves running cameras untouched. Window 4 maps to camera1, 3 to
	 * camera2, 2 to camera3 and 1 to camera4. A row that does not exist leaves its window at 0,
	 * which matches no view.
	 */
	void showCameraAgainWithoutChangeSave(){
		Log.i("InitCams", "No need to create Objects once more, use the existing one");
		
		int _id1 = 0;
		int _id2 = 0;
		int _id3 = 0;
		int _id4 = 0;
		int DisplayWindow1 = 0;
		int DisplayWindow2 = 0;
		int DisplayWindow3 = 0;
		int DisplayWindow4 = 0;
		

			ImageView im1 = (ImageView) parent.findViewById(R.id.camera1);
			ImageView im2 = (ImageView) parent.findViewById(R.id.camera2);
			ImageView im3 = (ImageView) parent.findViewById(R.id.camera3);
			ImageView im4 = (ImageView) parent.findViewById(R.id.camera4);
			Cursor cursor1 = alsaRaAdapter.getCameraList();
			if (cursor1 != null && cursor1.getCount() > 0) {
				cursor1.moveToFirst();
				
				//Getting the 1st camera configuration
				int _idIndex1 = cursor1.getColumnIndex("_id");
				int DisplayWindowIndex1 = cursor1.getColumnIndex("DisplayWindow");
				_id1 = cursor1.getInt(_idIndex1);
				DisplayWindow1 = cursor1.getInt(DisplayWindowIndex1);
				
				
				//Getting the 2nd camera configuration

				if (!cursor1.isLast()) {
					cursor1.moveToNext();

					int _idIndex2 = cursor1.getColumnIndex("_id");
					int DisplayWindowIndex2 = cursor1.getColumnIndex("DisplayWindow");
					
					_id2 = cursor1.getInt(_idIndex2);
					DisplayWindow2 = cursor1.getInt(DisplayWindowIndex2);

					//Getting the 3rd camera configuration
					if (!cursor1.isLast()) {
						cursor1.moveToNext();

						int _idIndex3 = cursor1.getColumnIndex("_id");
						int DisplayWindowIndex3 = cursor1.getColumnIndex("DisplayWindow");
						
						_id3 = cursor1.getInt(_idIndex3);
						DisplayWindow3 = cursor1.getInt(DisplayWindowIndex3);
						
						
						//Getting the 4th camera configuration
						if (!cursor1.isLast()) {
							cursor1.moveToNext();

							int _idIndex4 = cursor1.getColumnIndex("_id");
							int DisplayWindowIndex4 = cursor1.getColumnIndex("DisplayWindow");

							_id4 = cursor1.getInt(_idIndex4);
							DisplayWindow4 = cursor1.getInt(DisplayWindowIndex4);
						}
					}
				}
			}

			cursor1.close();
			// The four rows are applied in order, so when two rows name the same window, the later
			// row's id is the tag that remains on that view.
			if (DisplayWindow1 == 4) {
				im1.setTag(_id1);
			} else if (DisplayWindow1 == 3) {
				im2.setTag(_id1);
			} else if (DisplayWindow1 == 2) {
				im3.setTag(_id1);
			} else if (DisplayWindow1 == 1) {
				im4.setTag(_id1);
			}

			if (DisplayWindow2 == 4) {
				im1.setTag(_id2);
			} else if (DisplayWindow2 == 3) {
				im2.setTag(_id2);
			} else if (DisplayWindow2 == 2) {
				im3.setTag(_id2);
			} else if (DisplayWindow2 == 1) {
				im4.setTag(_id2);
			}

			if (DisplayWindow3 == 4) {
				im1.setTag(_id3);
			} else if (DisplayWindow3 == 3) {
				im2.setTag(_id3);
			} else if (DisplayWindow3 == 2) {
				im3.setTag(_id3);
			} else if (DisplayWindow3 == 1) {
				im4.setTag(_id3);
			}

			if (DisplayWindow4 == 4) {
				im1.setTag(_id4);
			} else if (DisplayWindow4 == 3) {
				im2.setTag(_id4);
			} else if (DisplayWindow4 == 2) {
				im3.setTag(_id4);
			} else if (DisplayWindow4 == 1) {
				im4.setTag(_id4);
			}

		}

	public boolean isAutoRecord=false;
	/**
	 * Decides how cameras come back when the camera screen is shown. With ipCamList empty it
	 * always builds them. Otherwise, arriving from a layout other than video, types 1, 2 and 5
	 * rebuild, 3 only re-tags, and 4 and 6 re-tag then resume. Returning with _prevLayoutID equal
	 * to the video layout, every type only re-tags, and an unknown type does nothing.
	 */
	public void DisplayCamera(){
		// Stores the type in the dvrtype field for ProcessCameraStop. Saving is enabled for types
		// 3, 4 and 6, so type 4 gives true and type 5 false; startVideoRecord uses 3, 5 and 6
		// instead.
		dvrtype = getSaveType();
		boolean saveEnabled = false;
		if (dvrtype == 3 || dvrtype == 4 || dvrtype == 6)
			saveEnabled = true;

		if (ipCamList.size() > 0) {
			if (_prevLayoutID != R.layout.video) {
				logfile.appendLog("DisplayCamera-The Camera is once again going to display:dvrtype:" + dvrtype);
				Log.i("DisplayCamera", "The PrevLayout is not video");
				switch (dvrtype) {
				case 1:
					DisplayCameraFirstTime(saveEnabled);
					break;
				case 2:
					DisplayCameraFirstTime(saveEnabled);
					break;
				case 3:
					DisplayCameraAgainWithoutChangeSave();
					break;
				case 4:
					DisplayCameraAgainforSaveCustomizeMode(saveEnabled);
					break;
				case 5:
					DisplayCameraFirstTime(saveEnabled);
					break;
				case 6:
					DisplayCameraAgainforSaveCustomizeMode(saveEnabled);
					break;
				default:
					break;
				}
			} else {
				Log.i("DisplayCamera", "The PrevLayout is video");
				switch (dvrtype) {
				case 1:
					DisplayCameraAgainWithoutChangeSave();
					break;
				case 2:
					DisplayCameraAgainWithoutChangeSave();
					break;
				case 3:
					DisplayCameraAgainWithoutChangeSave();
					break;
				case 4:
					DisplayCameraAgainWithoutChangeSave();
					break;
				case 5:
					DisplayCameraAgainWithoutChangeSave();
					break;
				case 6:
					DisplayCameraAgainWithoutChangeSave();
					break;
				default:
					break;
				}
			}
		} else {
			DisplayCameraFirstTime(saveEnabled);
		}

	}

	/**
	 * Resumes each array camera according to its mode. Only JPG cameras report whether they
	 * resumed. The arrays must already be filled, since the loop indexes ActiveMode and the camera
	 * arrays up to cnt.
	 */
	public void restartCamera(boolean SaveEnable){
		// cnt and the arrays are read again on each pass, and a failed resume below rebuilds them
		// and ends this loop.
		for(int i=0;i<cnt;i++){
			if(ActiveMode[i]==0)
			{
				boolean camResume = ipCamJpg[i].requestResume(SaveEnable);
				if(!camResume)
				{
					//If it can't resume, the cameras are created again
					DisplayCameraFirstTime(SaveEnable);
					return;
				}
			}
			else if(ActiveMode[i]==1)
			{
				ipCamMjpg[i].resume(SaveEnable);
			}
			logfile.appendLog("restartCamera:Camera Restarted");
			Log.i("restartCamera","Camera Restarted");
		}
	}
	
	/**
	 * Stops only cameras that report running, so a camera already stopped is not stopped again.
	 * The list is left for the caller to clear.
	 */
	private void stopListedCameras(){
		for(IIpCamera cam : ipCamList){
			if(cam.IsRunning()){
				cam.Stop();
			}
		}
	}

	/**
	 * Caches the four camera views from the static parent. The layout holding camera1 to camera4
	 * must be shown on parent first, otherwise findViewById returns null and later setTag calls
	 * throw.
	 */
	void initialiseImageViewerForDisplay(){
		im1 = (ImageView) parent.findViewById(R.id.camera1);
		im2 = (ImageView) parent.findViewById(R.id.camera2);
		im3 = (ImageView) parent.findViewById(R.id.camera3);
		im4 = (ImageView) parent.findViewById(R.id.camera4);
		
	}
	/**
	 * Re-tags the views from the stored arrays, then resumes the cameras. Any exception from
	 * either step is only logged, so some cameras may already have resumed when it stops.
	 */
	public void DisplayCameraAgainforSaveCustomizeMode(boolean SaveEnabled){
		try{
		DisplayCameraAgainWithoutChangeSave();
		restartCamera(SaveEnabled);
		}catch(Exception ex){
			Log.i("DisplayCameraAgainForSaveCustomizeMode","Caught:"+ex);
		}
	}
	
	/**
	 * Rebuilds every displayed camera from the first four camera rows. All state is reset first,
	 * so a failed query leaves cnt at 0 and the arrays null rather than holding the previous
	 * cameras. Running cameras in ipCamList are stopped before the list is cleared.
	 */
	public void DisplayCameraFirstTime(boolean SaveEnabled){

		try{

			// Recomputed for each row below; it stays false whenever SaveEnabled is false.
			boolean Save=false;
			

			initialiseImageViewerForDisplay();
			stopListedCameras();
			
			ipCamJpg =  null;
			ipCamMjpg = null;
			DisplayWindow=null;
			DataBaseId=null;
			ActiveMode=null;
			cnt=0;
			if(ipCamList!=null){
				ipCamList.clear();
			}
			Cursor cursor = alsaRaAdapter.getCameraList();
			int TotCameraCount=0;
			if(cursor!=null){
				if(cursor.getCount()>0){
					TotCameraCount=cursor.getCount();
					
					// Only four views exist, so at most four rows are used. For example, 6 rows
					// give cnt 4 and 2 rows give cnt 2.
					if(TotCameraCount>4)
						cnt=4;
					else
						cnt=TotCameraCount;
					
					ipCamJpg = new IpCameraJpg[cnt];
					ipCamMjpg = new IpCameraMjpg[cnt];
					ActiveMode=new int[cnt];
					DisplayWindow=new int[cnt];
					DataBaseId=new int[cnt];
					Log.i("DisplayCameraFirstTime","The Count:"+cnt);
					logfile.appendLog("DisplayCameraFirstTime-The Count:"+cnt);
					cursor.moveToFirst();
					for(int i=0;i<cnt;i++)
					{
						// Column indexes are looked up again on every pass. The cursor advances
						// after row i is read, except on the last pass, so it never moves past row
						// cnt-1.
						int CameraNameIndex = cursor.getColumnIndex("CameraName");
						int ImageUrlIndex = cursor.getColumnIndex("jpgURL");
						int VideoUrlIndex = cursor.getColumnIndex("MpegURL");
						int ActiveModeIndex = cursor.getColumnIndex("ActiveMode");
						int DisplayWindowIndex = cursor.getColumnIndex("DisplayWindow");
						int FolderToSaveIndex = cursor.getColumnIndex("FolderToSave");
						int SaveModeIndex = cursor.getColumnIndex("SaveEnabled");
						int _idIndex = cursor.getColumnIndex("_id");
						String CameraName = cursor.getString(CameraNameIndex);
						String Imageurl = cursor.getString(ImageUrlIndex);
						String Videourl = cursor.getString(VideoUrlIndex);
						ActiveMode[i] = cursor.getInt(ActiveModeIndex);
						DisplayWindow[i] = cursor.getInt(DisplayWindowIndex);
						String FolderToSave = cursor.getString(FolderToSaveIndex);
						DataBaseId[i] = cursor.getInt(_idIndex);
						int SaveMode = cursor.getInt(SaveModeIndex);
						if (i == cnt - 1){
						} else 
						{
							cursor.moveToNext();
						}
						// Per-row save decision. With saving enabled, SaveMode 0 saves and 1 does
						// not, while any other SaveMode keeps the value from the previous row.
						// With saving disabled, no row saves.
						if(SaveEnabled){
							if(SaveMode==0){
								Save=true;
							}else if(SaveMode==1){
								Save=false;
							}
						}else{
							Save=false;
						}
						// Mode 1 builds an MJPEG camera from MpegURL and mode 0 a JPG camera from
						// jpgURL. Any other mode builds nothing and leaves both array slots for
						// this index null.
						if(ActiveMode[i]==1)
						{
							logfile.appendLog("DisplayCameraFirstTime-Now in VideoMode");
							ipCamMjpg[i] =  new IpCameraMjpg();
							ipCamMjpg[i].setCameName(CameraName);
							ipCamMjpg[i].setFolderToSave(FolderToSave);
							ipCamMjpg[i].setURL(Videourl);
							ipCamMjpg[i].setParent(parent);
							// Window numbers map to views in reverse order: 4 to camera1, 3 to
							// camera2, 2 to camera3 and 1 to camera4. A window outside 1 to 4 sets
							// no view id and tags no view.
							if(DisplayWindow[i]==4)
							{
								ipCamMjpg[i].setViewID(R.id.camera1);
								im1.setTag(DataBaseId[i]);
							}
							else if(DisplayWindow[i]==3)
							{
								ipCamMjpg[i].setViewID(R.id.camera2);
								im2.setTag(DataBaseId[i]);
							}
							else if(DisplayWindow[i]==2)
							{
								ipCamMjpg[i].setViewID(R.id.camera3);
								im3.setTag(DataBaseId[i]);
							}
							else if(DisplayWindow[i]==1)
							{
								ipCamMjpg[i].setViewID(R.id.camera4);
								im4.setTag(DataBaseId[i]);
							}
							// The camera is added to ipCamList only after Start returns. If Start
							// throws, the camera is not listed and the catch below abandons the
							// remaining rows.
							ipCamMjpg[i].saveVideo=Save;
							ipCamMjpg[i].Start();
							ipCamList.add(ipCamMjpg[i]);
						}
						else if(ActiveMode[i]==0){
							logfile.appendLog("DisplayCameraFirstTime-Now in JPG mode");
							ipCamJpg[i] = new IpCameraJpg();
							ipCamJpg[i].setCameName(CameraName);
							ipCamJpg[i].setFolderToSave(FolderToSave);
							ipCamJpg[i].setURL(Imageurl);
							ipCamJpg[i].setParent(parent);
							if(DisplayWindow[i]==4)
							{
								ipCamJpg[i].setViewID(R.id.camera1);
								im1.setTag(DataBaseId[i]);
							}
							else if(DisplayWindow[i]==3)
							{
								ipCamJpg[i].setViewID(R.id.camera2);
								im2.setTag(DataBaseId[i]);
							}
							else if(DisplayWindow[i]==2)
							{
								ipCamJpg[i].setViewID(R.id.camera3);
								im3.setTag(DataBaseId[i]);
							}
							else if(DisplayWindow[i]==1)
							{
								ipCamJpg[i].setViewID(R.id.camera4);
								im4.setTag(DataBaseId[i]);
							}
							ipCamJpg[i].saveVideo=Save;
							// JPG cameras receive the container's dvrtype field through
							// Start(int), while MJPEG cameras are started with no argument.
							ipCamJpg[i].Start(dvrtype);
							ipCamList.add(ipCamJpg[i]);
						}
					}

				}
			}
			cursor.close();
		}
		catch(Exception ex){
			Log.i("DisplayCameraFirstTime","Caught:"+ex);
			logfile.appendLog("DisplayCameraFirstTime-Caught:"+ex);
		}
	}
	/**
	 * Re-fetches the views from the static parent and re-tags them from the DisplayWindow and
	 * DataBaseId arrays of the last rebuild. It makes no database read and changes no camera. With
	 * cnt 0 it only refreshes the view fields.
	 */
	public void DisplayCameraAgainWithoutChangeSave(){
		Log.i("InitCams", "No need to create Objects once more, use the existing one");
		im1 = (ImageView) parent.findViewById(R.id.camera1);
		im2 = (ImageView) parent.findViewById(R.id.camera2);
		im3 = (ImageView) parent.findViewById(R.id.camera3);
		im4 = (ImageView) parent.findViewById(R.id.camera4);

		for(int i=0;i<cnt;i++){
			if(DisplayWindow[i]==4)
			{
				im1.setTag(DataBaseId[i]);
			}
			else if(DisplayWindow[i]==3)
			{
				im2.setTag(DataBaseId[i]);
			}
			else if(DisplayWindow[i]==2)
			{
				im3.setTag(DataBaseId[i]);
			}
			else if(DisplayWindow[i]==1)
			{
				im4.setTag(DataBaseId[i]);
			}
		}
	}
	/**
	 * Rebuilds the cameras for alert recording, in the same way as DisplayCameraFirstTime with
	 * three differences. Saving depends on the passed type being 3, 5 or 6. Cameras get no view id
	 * and no view tags. JPG cameras start with the passed type rather than the dvrtype field.
	 * startVideoRecord calls it after setting isAlertRecordingStarted.
	 */
	public void DisplayCameraSaveOnAlert(int dvrtype){

		try{

			boolean Save=false;
			boolean SaveEnabled=false;
			// Example: type 5 enables saving here, while DisplayCamera treats type 5 as not
			// saving.
			if(dvrtype==5 || dvrtype==6 || dvrtype==3 )
	
				SaveEnabled=true;
			stopListedCameras();

			ipCamJpg =  null;
			ipCamMjpg = null;
			DisplayWindow=null;
			DataBaseId=null;
			ActiveMode=null;
			cnt=0;
			if(ipCamList!=null){
				ipCamList.clear();
			}
			Cursor cursor = alsaRaAdapter.getCameraList();
			int TotCameraCount=0;
			if(cursor!=null){
				if(cursor.getCount()>0){
					TotCameraCount=cursor.getCount();
					
					if(TotCameraCount>4)
						cnt=4;
					else
						cnt=TotCameraCount;
					
					ipCamJpg = new IpCameraJpg[cnt];
					ipCamMjpg = new IpCameraMjpg[cnt];
					ActiveMode=new int[cnt];
					DisplayWindow=new int[cnt];
					DataBaseId=new int[cnt];
					Log.i("DisplayCameraFirstTime","The Count:"+cnt);
					cursor.moveToFirst();
					for(int i=0;i<cnt;i++)
					{
						int CameraNameIndex = cursor.getColumnIndex("CameraName");
						int ImageUrlIndex = cursor.getColumnIndex("jpgURL");
						int VideoUrlIndex = cursor.getColumnIndex("MpegURL");
						int ActiveModeIndex = cursor.getColumnIndex("ActiveMode");
						int DisplayWindowIndex = cursor.getColumnIndex("DisplayWindow");
						int FolderToSaveIndex = cursor.getColumnIndex("FolderToSave");
						int SaveModeIndex = cursor.getColumnIndex("SaveEnabled");
						int _idIndex = cursor.getColumnIndex("_id");
						String CameraName = cursor.getString(CameraNameIndex);
						String Imageurl = cursor.getString(ImageUrlIndex);
						String Videourl = cursor.getString(VideoUrlIndex);
						ActiveMode[i] = cursor.getInt(ActiveModeIndex);
						DisplayWindow[i] = cursor.getInt(DisplayWindowIndex);
						String FolderToSave = cursor.getString(FolderToSaveIndex);
						DataBaseId[i] = cursor.getInt(_idIndex);
						int SaveMode = cursor.getInt(SaveModeIndex);
						if (i == cnt - 1){
						} else 
						{
							cursor.moveToNext();
						}
						if(SaveEnabled){
							if(SaveMode==0){
								Save=true;
							}else if(SaveMode==1){
								Save=false;
							}
						}else{
							Save=false;
						}
						
						// No setViewID call appears here, so unlike DisplayCameraFirstTime these
						// cameras are not tied to any of the four views.
						if(ActiveMode[i]==1)
						{
							ipCamMjpg[i] =  new IpCameraMjpg();
							ipCamMjpg[i].setCameName(CameraName);
							ipCamMjpg[i].setFolderToSave(FolderToSave);
							ipCamMjpg[i].setURL(Videourl);
							ipCamMjpg[i].setParent(parent);
							
							ipCamMjpg[i].saveVideo=Save;
							ipCamMjpg[i].Start();
							ipCamList.add(ipCamMjpg[i]);
						}
						else if(ActiveMode[i]==0){
							ipCamJpg[i] = new IpCameraJpg();
							ipCamJpg[i].setCameName(CameraName);
							ipCamJpg[i].setFolderToSave(FolderToSave);
							ipCamJpg[i].setURL(Imageurl);
							ipCamJpg[i].setParent(parent);
							
							ipCamJpg[i].saveVideo=Save;
							ipCamJpg[i].Start(dvrtype);
							ipCamList.add(ipCamJpg[i]);
						}
					}

				}
			}
			cursor.close();
		}

		catch(Exception ex){
			Log.i("DisplayCameraSaveOnAlert","Caught:"+ex);
			logfile.appendLog("DisplayCameraSaveOnAlert-Caught:"+ex);
		}
	}
	/**
	 * Sets both static references, so every container and every lazy getter created afterwards
	 * sees them. It must run before any camera display method, because those methods call
	 * parent.findViewById.
	 */
	public void setParent(Activity parent,Context con)
	{	
		DalviLixContainer.parent=parent;
		context=con;
	}

	/**
	 * The parameter shadows the static parent: views are looked up in the given Activity, while
	 * new cameras get DalviLixContainer.parent. When cameras already exist, only the views are
	 * re-tagged. Otherwise up to four cameras are built from rows 1 to 4 and a WatchDog is
	 * started. These cameras go into ipCamList only, not into ipCamJpg/ipCamMjpg, so
	 * StopCameraforEachOne does not reach them.
	 */
	public void InitCams(Activity parent) {
		// This local shadows the field, so InitCams does not change the dvrtype that
		// ProcessCameraStop reads. Saving is enabled for types 3, 4 and 6.
		int dvrtype = getSaveType();
		try {
			boolean SaveEnabled = false;
			if (dvrtype == 3 || dvrtype == 4 || dvrtype == 6)
				SaveEnabled = true;

			// A non-empty list means cameras are already running. This branch only re-tags views
			// from a fresh read of the first four rows and starts no WatchDog.
			if (ipCamList.size() > 0) {
				Log.i("InitCams", "No need to create Objects once more, use the existing one");
				int _id1 = 0;
				int _id2 = 0;
				int _id3 = 0;
				int _id4 = 0;
				int DisplayWindow1 = 0;
				int DisplayWindow2 = 0;
				int DisplayWindow3 = 0;
				int DisplayWindow4 = 0;
				
					ImageView im1 = (ImageView) parent.findViewById(R.id.camera1);
					ImageView im2 = (ImageView) parent.findViewById(R.id.camera2);
					ImageView im3 = (ImageView) parent.findViewById(R.id.camera3);
					ImageView im4 = (ImageView) parent.findViewById(R.id.camera4);
					Cursor cursor = alsaRaAdapter.getCameraList();
					if (cursor != null && cursor.getCount() > 0) {
						cursor.moveToFirst();
						
						//Getting the 1st camera configuration
						int _idIndex1 = cursor.getColumnIndex("_id");
						int DisplayWindowIndex1 = cursor.getColumnIndex("DisplayWindow");
						_id1 = cursor.getInt(_idIndex1);
						DisplayWindow1 = cursor.getInt(DisplayWindowIndex1);
						
						
						//Getting the 2nd camera configuration

						if (!cursor.isLast()) {
							cursor.moveToNext();

							int _idIndex2 = cursor.getColumnIndex("_id");
							int DisplayWindowIndex2 = cursor.getColumnIndex("DisplayWindow");
							
							_id2 = cursor.getInt(_idIndex2);
							DisplayWindow2 = cursor.getInt(DisplayWindowIndex2);

							//Getting the 3rd camera configuration
							if (!cursor.isLast()) {
								cursor.moveToNext();

								int _idIndex3 = cursor.getColumnIndex("_id");
								int DisplayWindowIndex3 = cursor.getColumnIndex("DisplayWindow");
								
								_id3 = cursor.getInt(_idIndex3);
								DisplayWindow3 = cursor.getInt(DisplayWindowIndex3);
								
								
								//Getting the 4th camera configuration
								if (!cursor.isLast()) {
									cursor.moveToNext();

									int _idIndex4 = cursor.getColumnIndex("_id");
									int DisplayWindowIndex4 = cursor.getColumnIndex("DisplayWindow");

									_id4 = cursor.getInt(_idIndex4);
									DisplayWindow4 = cursor.getInt(DisplayWindowIndex4);
								}
							}
						}
					}

					cursor.close();
					if (DisplayWindow1 == 4) {
						im1.setTag(_id1);
					} else if (DisplayWindow1 == 3) {
						im2.setTag(_id1);
					} else if (DisplayWindow1 == 2) {
						im3.setTag(_id1);
					} else if (DisplayWindow1 == 1) {
						im4.setTag(_id1);
					}

					if (DisplayWindow2 == 4) {
						im1.setTag(_id2);
					} else if (DisplayWindow2 == 3) {
						im2.setTag(_id2);
					} else if (DisplayWindow2 == 2) {
						im3.setTag(_id2);
					} else if (DisplayWindow2 == 1) {
						im4.setTag(_id2);
					}

					if (DisplayWindow3 == 4) {
						im1.setTag(_id3);
					} else if (DisplayWindow3 == 3) {
						im2.setTag(_id3);
					} else if (DisplayWindow3 == 2) {
						im3.setTag(_id3);
					} else if (DisplayWindow3 == 1) {
						im4.setTag(_id3);
					}

					if (DisplayWindow4 == 4) {
						im1.setTag(_id4);
					} else if (DisplayWindow4 == 3) {
						im2.setTag(_id4);
					} else if (DisplayWindow4 == 2) {
						im3.setTag(_id4);
					} else if (DisplayWindow4 == 1) {
						im4.setTag(_id4);
					}

				
			}else {
				// Creation branch. Each of up to four rows is handled by its own copy of the same
				// steps, and each later copy runs only while the cursor is not yet on the last
				// row.
				boolean Save = false;
				Log.i("InitCams", "Entered");
				Cursor cursor = alsaRaAdapter.getCameraList();
				Log.i("InitCams", "Passed second Line");
				if (cursor != null) {
					Log.i("InitCams", "Cursor !Null");
					Log.i("InitCams", "Cursor Count" + cursor.getCount());
					if (cursor.getCount() > 0) {
						Log.i("InitCams", "Cursor get");
						cursor.moveToFirst();
						ImageView im1 = (ImageView) parent.findViewById(R.id.camera1);
						ImageView im2 = (ImageView) parent.findViewById(R.id.camera2);
						ImageView im3 = (ImageView) parent.findViewById(R.id.camera3);
						ImageView im4 = (ImageView) parent.findViewById(R.id.camera4);
						int CameraNameIndex = cursor.getColumnIndex("CameraName");
						int ImageUrlIndex = cursor.getColumnIndex("jpgURL");
						int VideoUrlIndex = cursor.getColumnIndex("MpegURL");
						int ActiveModeIndex = cursor.getColumnIndex("ActiveMode");
						int DisplayWindowIndex = cursor.getColumnIndex("DisplayWindow");
						int FolderToSaveIndex = cursor.getColumnIndex("FolderToSave");
						int _idIndex = cursor.getColumnIndex("_id");
						int SaveModeIndex = cursor.getColumnIndex("SaveEnabled");

						String CameraName = cursor.getString(CameraNameIndex);
						String Imageurl = cursor.getString(ImageUrlIndex);
						String VideoUrl = cursor.getString(VideoUrlIndex);
						int ActiveMode = cursor.getInt(ActiveModeIndex);
						int DisplayWindow = cursor.getInt(DisplayWindowIndex);
						String FolderToSave = cursor.getString(FolderToSaveIndex);
						int DataBaseId = cursor.getInt(_idIndex);
						int SaveMode = cursor.getInt(SaveModeIndex);

						if (SaveEnabled) {
							if (SaveMode == 0) {
								Save = true;
							} else if (SaveMode == 1) {
								Save = false;
							}
						} else {
							Save = false;
						}
						if (ActiveMode == 1) {
							IpCameraMjpg ipCam = new IpCameraMjpg();
							ipCam.setCameName(CameraName);
							ipCam.setFolderToSave(FolderToSave);
							Log.i("InitFun", "VideoUrl" + VideoUrl);
							ipCam.setURL(VideoUrl);
							ipCam.setParent(DalviLixContainer.parent);
							if (DisplayWindow == 4) {
								ipCam.setViewID(R.id.camera1);
								im1.setTag(DataBaseId);
							} else if (DisplayWindow == 3) {
								ipCam.setViewID(R.id.camera2);
								im2.setTag(DataBaseId);
							} else if (DisplayWindow == 2) {
								ipCam.setViewID(R.id.camera3);
								im3.setTag(DataBaseId);
							} else if (DisplayWindow == 1) {
								ipCam.setViewID(R.id.camera4);
								im4.setTag(DataBaseId);
							}
							ipCam.saveVideo = Save;
							ipCam.Start();
							ipCamList.add(ipCam);
						} else if (ActiveMode == 0) {
							IpCameraJpg ipCamJpg = new IpCameraJpg();
							ipCamJpg.setCameName(CameraName);
							ipCamJpg.setFolderToSave(FolderToSave);
							ipCamJpg.setURL(Imageurl);
							Log.i("InitFun", "ImgUrl" + Imageurl);
							ipCamJpg.setParent(DalviLixContainer.parent);
							if (DisplayWindow == 4) {
								ipCamJpg.setViewID(R.id.camera1);
								im1.setTag(DataBaseId);
							} else if (DisplayWindow == 3) {
								ipCamJpg.setViewID(R.id.camera2);
								im2.setTag(DataBaseId);
							} else if (DisplayWindow == 2) {
								ipCamJpg.setViewID(R.id.camera3);
								im3.setTag(DataBaseId);
							} else if (DisplayWindow == 1) {
								ipCamJpg.setViewID(R.id.camera4);
								im4.setTag(DataBaseId);
							}
							ipCamJpg.saveVideo = Save;
							// Started with the no-argument Start, unlike DisplayCameraFirstTime,
							// which passes the save type.
							ipCamJpg.Start();
							ipCamList.add(ipCamJpg);
						}
						// Second row, reached only when the list has at least two rows.
						if (!cursor.isLast()) {
							cursor.moveToNext();
							boolean Save1 = false;
							int CameraNameIndex1 = cursor.getColumnIndex("CameraName");
							int ImageUrlIndex1 = cursor.getColumnIndex("jpgURL");
							int VideoUrlIndex1 = cursor.getColumnIndex("MpegURL");
							int ActiveModeIndex1 = cursor.getColumnIndex("ActiveMode");
							int DisplayWindowIndex1 = cursor.getColumnIndex("DisplayWindow");
							// FramePerSec is read as text only for logging and is never passed to
							// the camera.
							int FremePerSecondIndex1 = cursor.getColumnIndex("FramePerSec");
							int FolderToSaveIndex1 = cursor.getColumnIndex("FolderToSave");
							int _idIndex1 = cursor.getColumnIndex("_id");
							int SaveModeIndex1 = cursor.getColumnIndex("SaveEnabled");

							String CameraName1 = cursor.getString(CameraNameIndex1);
							String Imageurl1 = cursor.getString(ImageUrlIndex1);
							String VideoUrl1 = cursor.getString(VideoUrlIndex1);
							int ActiveMode1 = cursor.getInt(ActiveModeIndex1);
							int DisplayWindow1 = cursor.getInt(DisplayWindowIndex1);
							String FremePerSecond1 = cursor.getString(FremePerSecondIndex1);
							String FolderToSave1 = cursor.getString(FolderToSaveIndex1);
							// DataBaseId is reused for each row, so each tag below carries the _id
							// of the row just read.
							DataBaseId = cursor.getInt(_idIndex1);
							int SaveMode1 = cursor.getInt(SaveModeIndex1);
							if (SaveEnabled) {
								if (SaveMode1 == 0) {
									Save1 = true;
								} else if (SaveMode1 == 1) {
									Save1 = false;
								}
							} else {
								Save1 = false;
							}
							Log.i("InitFun", "CName" + CameraName1);
							Log.i("InitFun", "ImgUrl" + Imageurl1);
							Log.i("InitFun", "VideoUrl" + VideoUrl);
							Log.i("InitFun", "Activemod" + ActiveMode1);
							Log.i("InitFun", "DisplayWin" + DisplayWindow1);
							Log.i("InitFun", "FramePerSec" + FremePerSecond1);
							if (ActiveMode1 == 0) {
								IpCameraJpg ipCamJpg = new IpCameraJpg();
								ipCamJpg.setCameName(CameraName1);
								ipCamJpg.setFolderToSave(FolderToSave1);
								ipCamJpg.setURL(Imageurl1);
								Log.i("InitFun", "ImgUrl" + Imageurl);
								ipCamJpg.setParent(DalviLixContainer.parent);
								if (DisplayWindow1 == 4) {
									ipCamJpg.setViewID(R.id.camera1);
									im1.setTag(DataBaseId);
								} else if (DisplayWindow1 == 3) {
									ipCamJpg.setViewID(R.id.camera2);
									im2.setTag(DataBaseId);
								} else if (DisplayWindow1 == 2) {
									ipCamJpg.setViewID(R.id.camera3);
									im3.setTag(DataBaseId);
								} else if (DisplayWindow1 == 1) {
									ipCamJpg.setViewID(R.id.camera4);
									im4.setTag(DataBaseId);
								}
								ipCamJpg.saveVideo = Save1;
								ipCamJpg.Start();
								ipCamList.add(ipCamJpg);
							} else if (ActiveMode1 == 1) {
								IpCameraMjpg ipCam = new IpCameraMjpg();
								ipCam.setCameName(CameraName1);
								ipCam.setFolderToSave(FolderToSave1);
								ipCam.setURL(VideoUrl1);
								ipCam.setParent(DalviLixContainer.parent);
								if (DisplayWindow1 == 4) {
									ipCam.setViewID(R.id.camera1);
									im1.setTag(DataBaseId);
								} else if (DisplayWindow1 == 3) {
									ipCam.setViewID(R.id.camera2);
									im2.setTag(DataBaseId);
								} else if (DisplayWindow1 == 2) {
									ipCam.setViewID(R.id.camera3);
									im3.setTag(DataBaseId);
								} else if (DisplayWindow1 == 1) {
									ipCam.setViewID(R.id.camera4);
									im4.setTag(DataBaseId);
								}
								ipCam.saveVideo = Save1;
								ipCam.Start();
								ipCamList.add(ipCam);
							}
						}
						// Third row, reached only when at least three rows exist.
						if (!cursor.isLast()) {
							cursor.moveToNext();
							boolean Save2 = false;
							int CameraNameIndex2 = cursor.getColumnIndex("CameraName");
							int ImageUrlIndex2 = cursor.getColumnIndex("jpgURL");
							int VideoUrlIndex2 = cursor.getColumnIndex("MpegURL");
							int ActiveModeIndex2 = cursor.getColumnIndex("ActiveMode");
							int DisplayWindowIndex2 = cursor.getColumnIndex("DisplayWindow");
							int FremePerSecondIndex2 = cursor.getColumnIndex("FramePerSec");
							int FolderToSaveIndex2 = cursor.getColumnIndex("FolderToSave");
							int _idIndex2 = cursor.getColumnIndex("_id");
							int SaveModeindex2 = cursor.getColumnIndex("SaveEnabled");

							String CameraName2 = cursor.getString(CameraNameIndex2);
							String Imageurl2 = cursor.getString(ImageUrlIndex2);
							String VideoUrl2 = cursor.getString(VideoUrlIndex2);
							int ActiveMode2 = cursor.getInt(ActiveModeIndex2);
							int DisplayWindow2 = cursor.getInt(DisplayWindowIndex2);
							String FremePerSecond2 = cursor.getString(FremePerSecondIndex2);
							String FolderToSave2 = cursor.getString(FolderToSaveIndex2);
							DataBaseId = cursor.getInt(_idIndex2);
							int SaveMode2 = cursor.getInt(SaveModeindex2);
							if (SaveEnabled) {
								if (SaveMode2 == 0) {
									Save2 = true;
								} else if (SaveMode2 == 1) {
									Save2 = false;
								}
							} else {
								Save2 = false;
							}
							Log.i("InitFun", "CName" + CameraName2);
							Log.i("InitFun", "ImgUrl" + Imageurl);
							Log.i("InitFun", "VideoUrl" + VideoUrl);
							Log.i("InitFun", "Activemod" + ActiveMode2);
							Log.i("InitFun", "DisplayWin" + DisplayWindow2);
							Log.i("InitFun", "FramePerSec" + FremePerSecond2);
							if (ActiveMode2 == 1) {
								IpCameraMjpg ipCam = new IpCameraMjpg();
								ipCam.setCameName(CameraName2);
								ipCam.setFolderToSave(FolderToSave2);
								ipCam.setURL(VideoUrl2);
								ipCam.setParent(DalviLixContainer.parent);
								if (DisplayWindow2 == 4) {
									ipCam.setViewID(R.id.camera1);
									im1.setTag(DataBaseId);
								} else if (DisplayWindow2 == 3) {
									ipCam.setViewID(R.id.camera2);
									im2.setTag(DataBaseId);
								} else if (DisplayWindow2 == 2) {
									ipCam.setViewID(R.id.camera3);
									im3.setTag(DataBaseId);
								} else if (DisplayWindow2 == 1) {
									ipCam.setViewID(R.id.camera4);
									im4.setTag(DataBaseId);
								}
								ipCam.saveVideo = Save2;
								ipCam.Start();
								ipCamList.add(ipCam);
							} else if (ActiveMode2 == 0) {
								IpCameraJpg ipCamJpg = new IpCameraJpg();
								ipCamJpg.setCameName(CameraName2);
								ipCamJpg.setFolderToSave(FolderToSave2);
								ipCamJpg.setURL(Imageurl2);
								ipCamJpg.setParent(DalviLixContainer.parent);
								if (DisplayWindow2 == 4) {
									ipCamJpg.setViewID(R.id.camera1);
									im1.setTag(DataBaseId);
								} else if (DisplayWindow2 == 3) {
									ipCamJpg.setViewID(R.id.camera2);
									im2.setTag(DataBaseId);
								} else if (DisplayWindow2 == 2) {
									ipCamJpg.setViewID(R.id.camera3);
									im3.setTag(DataBaseId);
								} else if (DisplayWindow2 == 1) {
									ipCamJpg.setViewID(R.id.camera4);
									im4.setTag(DataBaseId);
								}
								ipCamJpg.saveVideo = Save2;
								ipCamJpg.Start();
								ipCamList.add(ipCamJpg);
							}
						}
						// Fourth and last row used. Rows after the fourth are ignored because no
						// further block follows.
						if (!cursor.isLast()) {
							cursor.moveToNext();
							boolean Save3 = false;
							int CameraNameIndex3 = cursor.getColumnIndex("CameraName");
							int ImageUrlIndex3 = cursor.getColumnIndex("jpgURL");
							int VideoUrlIndex3 = cursor.getColumnIndex("MpegURL");
							int ActiveModeIndex3 = cursor.getColumnIndex("ActiveMode");
							int DisplayWindowIndex3 = cursor.getColumnIndex("DisplayWindow");
							int FremePerSecondIndex3 = cursor.getColumnIndex("FramePerSec");
							int FolderToSaveIndex3 = cursor.getColumnIndex("FolderToSave");
							int _idIndex3 = cursor.getColumnIndex("_id");
							int SaveModeIndex3 = cursor.getColumnIndex("SaveEnabled");

							String CameraName3 = cursor.getString(CameraNameIndex3);
							String Imageurl3 = cursor.getString(ImageUrlIndex3);
							String VideoUrl3 = cursor.getString(VideoUrlIndex3);
							int ActiveMode3 = cursor.getInt(ActiveModeIndex3);
							int DisplayWindow3 = cursor.getInt(DisplayWindowIndex3);
							String FremePerSecond3 = cursor.getString(FremePerSecondIndex3);
							String FolderToSave3 = cursor.getString(FolderToSaveIndex3);
							DataBaseId = cursor.getInt(_idIndex3);
							int SaveMode3 = cursor.getInt(SaveModeIndex3);
							if (SaveEnabled) {
								if (SaveMode3 == 0) {
									Save3 = true;
								} else if (SaveMode3 == 1) {
									Save3 = false;
								}
							} else {
								Save3 = false;
							}
							Log.i("InitFun", "CName" + CameraName3);
							Log.i("InitFun", "ImgUrl" + Imageurl3);
							Log.i("InitFun", "VideoUrl" + VideoUrl3);
							Log.i("InitFun", "Activemod" + ActiveMode3);
							Log.i("InitFun", "DisplayWin" + DisplayWindow3);
							Log.i("InitFun", "FramePerSec" + FremePerSecond3);
							if (ActiveMode3 == 1) {
								IpCameraMjpg ipCam = new IpCameraMjpg();
								ipCam.setCameName(CameraName3);
								ipCam.setFolderToSave(FolderToSave3);
								ipCam.setURL(VideoUrl3);
								ipCam.setParent(DalviLixContainer.parent);
								if (DisplayWindow3 == 4) {
									ipCam.setViewID(R.id.camera1);
									im1.setTag(DataBaseId);
								} else if (DisplayWindow3 == 3) {
									ipCam.setViewID(R.id.camera2);
									im2.setTag(DataBaseId);
								} else if (DisplayWindow3 == 2) {
									ipCam.setViewID(R.id.camera3);
									im3.setTag(DataBaseId);
								} else if (DisplayWindow3 == 1) {
									ipCam.setViewID(R.id.camera4);
									im4.setTag(DataBaseId);
								}
								ipCam.saveVideo = Save3;
								ipCam.Start();
								ipCamList.add(ipCam);
							} else if (ActiveMode3 == 0) {
								IpCameraJpg ipCamJpg = new IpCameraJpg();
								ipCamJpg.setCameName(CameraName3);
								ipCamJpg.setFolderToSave(FolderToSave3);
								ipCamJpg.setURL(Imageurl3);
								ipCamJpg.setParent(DalviLixContainer.parent);
								if (DisplayWindow3 == 4) {
									ipCamJpg.setViewID(R.id.camera1);
									im1.setTag(DataBaseId);
								} else if (DisplayWindow3 == 3) {
									ipCamJpg.setViewID(R.id.camera2);
									im2.setTag(DataBaseId);
								} else if (DisplayWindow3 == 2) {
									ipCamJpg.setViewID(R.id.camera3);
									im3.setTag(DataBaseId);
								} else if (DisplayWindow3 == 1) {
									ipCamJpg.setViewID(R.id.camera4);
									im4.setTag(DataBaseId);
								}
								ipCamJpg.saveVideo = Save3;
								ipCamJpg.Start();
								ipCamList.add(ipCamJpg);
							}
						}

					}
					// Started whenever the query returns a cursor, even one with no rows, unless a
					// WatchDog thread is still alive.
					if(watchDogThread==null || !watchDogThread.isAlive()){
						watchDogRun = new WatchDog();
						watchDogThread = new Thread(watchDogRun);
						watchDogThread.start();
					}
				}
				cursor.close();
			}
		} catch (Exception ex) {

			Log.i("InitFun", "Caught:" + ex);

		}
	}

	/**
	 * Reads the Value column of the DVRSaveType general setting into the field and returns it.
	 * With no row, it returns the previous field value, which is 0 at first. Each caller maps the
	 * result to a save flag with its own set of types.
	 */
	int getSaveType(){
		Cursor cr = alsaRaAdapter
				.getGeneralSettings("DVRSaveType");

		if (cr != null) {
			if (cr.getCount() > 0) {
				cr.moveToFirst();
				int value = cr.getColumnIndex("Value");
				DVRSaveType = cr.getInt(value);
			}
		}
		cr.close();
		return DVRSaveType;

	}

	/**
	 * Builds cameras from up to four rows, like InitCams' creation branch, but looks up views in
	 * the static parent and takes the save flag from the caller. It neither checks nor clears
	 * ipCamList, so cameras already listed stay there alongside the new ones.
	 */
	void ShowCameraFirstTime(boolean saveEnabled){
		boolean Save=false;

		Log.i("InitCams","Entered" );
		Cursor cursor=alsaRaAdapter.getCameraList();
		Log.i("InitCams","Passed second Line" );
		if(cursor!=null){
			Log.i("InitCams","Cursor !Null" );
			Log.i("InitCams","Cursor Count"+cursor.getCount() );
			if(cursor.getCount()>0)
			{
				Log.i("InitCams","Cursor get" );
				cursor.moveToFirst();
				ImageView im1 = (ImageView) parent.findViewById(R.id.camera1);
				ImageView im2 = (ImageView) parent.findViewById(R.id.camera2);
				ImageView im3 = (ImageView) parent.findViewById(R.id.camera3);
				ImageView im4 = (ImageView) parent.findViewById(R.id.camera4);

				int CameraNameIndex = cursor.getColumnIndex("CameraName");
				int ImageUrlIndex = cursor.getColumnIndex("jpgURL");
				int VideoUrlIndex = cursor.getColumnIndex("MpegURL");
				int ActiveModeIndex = cursor.getColumnIndex("ActiveMode");
				int DisplayWindowIndex = cursor.getColumnIndex("DisplayWindow");
				int FremePerSecondIndex = cursor.getColumnIndex("FramePerSec");
				int FolderToSaveIndex = cursor.getColumnIndex("FolderToSave");
				int _idIndex = cursor.getColumnIndex("_id");
				int SaveModeIndex = cursor.getColumnIndex("SaveEnabled");

				String CameraName = cursor.getString(CameraNameIndex);
				String Imageurl = cursor.getString(ImageUrlIndex);
				String VideoUrl = cursor.getString(VideoUrlIndex);
				int ActiveMode = cursor.getInt(ActiveModeIndex);
				int DisplayWindow = cursor.getInt(DisplayWindowIndex);
				String FremePerSecond = cursor.getString(FremePerSecondIndex);
				String FolderToSave = cursor.getString(FolderToSaveIndex);
				int DataBaseId = cursor.getInt(_idIndex);
				int SaveMode = cursor.getInt(SaveModeIndex);

				if(saveEnabled){
					if(SaveMode==0){
						Save=true;
					}else if(SaveMode==1){
						Save=false;
					}
				}else{
					Save=false;
				}
				Log.i("InitFun","CName"+CameraName );
				Log.i("InitFun","ImgUrl"+Imageurl );
				Log.i("InitFun","VideoUrl"+VideoUrl );
				Log.i("InitFun","Activemod"+ActiveMode );
				Log.i("InitFun","DisplayWin"+DisplayWindow );
				Log.i("InitFun","FramePerSec"+FremePerSecond );
				Log.i("InitFun","The DatabaseID:"+DataBaseId );
				if(ActiveMode==1)
				{
					IpCameraMjpg ipCam=new IpCameraMjpg();
					ipCam.setCameName(CameraName);
					ipCam.setFolderToSave(FolderToSave);
					Log.i("InitFun","VideoUrl"+VideoUrl);
					ipCam.setURL(VideoUrl);
					ipCam.setParent(parent);
					if(DisplayWindow==4)
					{
						ipCam.setViewID(R.id.camera1);
						im1.setTag(DataBaseId);
					}
					else if(DisplayWindow==3)
					{
						ipCam.setViewID(R.id.camera2);
						im2.setTag(DataBaseId);
					}
					else if(DisplayWindow==2)
					{
						ipCam.setViewID(R.id.camera3);
						im3.setTag(DataBaseId);
					}
					else if(DisplayWindow==1)
					{
						ipCam.setViewID(R.id.camera4);
						im4.setTag(DataBaseId);
					}
					ipCam.saveVideo=Save;
					ipCam.Start();
					ipCamList.add(ipCam);
				}
				else if(ActiveMode==0)
				{
					IpCameraJpg ipCamJpg=new IpCameraJpg();
					ipCamJpg.setCameName(CameraName);
					ipCamJpg.setFolderToSave(FolderToSave);
					ipCamJpg.setURL(Imageurl);
					Log.i("InitFun","ImgUrl"+Imageurl);
					ipCamJpg.setParent(parent);
					if(DisplayWindow==4)
					{
						ipCamJpg.setViewID(R.id.camera1);
						im1.setTag(DataBaseId);
					}
					else if(DisplayWindow==3)
					{
						ipCamJpg.setViewID(R.id.camera2);
						im2.setTag(DataBaseId);
					}
					else if(DisplayWindow==2)
					{
						ipCamJpg.setViewID(R.id.camera3);
						im3.setTag(DataBaseId);
					}
					else if(DisplayWindow==1)
					{
						ipCamJpg.setViewID(R.id.camera4);
						im4.setTag(DataBaseId);
					}
					ipCamJpg.saveVideo=Save;
					ipCamJpg.Start();
					ipCamList.add(ipCamJpg);
				}
				// Second row. Each following block repeats the same steps for the next row, while
				// rows remain.
				if(!cursor.isLast())
				{	
					cursor.moveToNext();
					boolean Save1=false;

					int CameraNameIndex1 = cursor.getColumnIndex("CameraName");
					int ImageUrlIndex1 = cursor.getColumnIndex("jpgURL");
					int VideoUrlIndex1 = cursor.getColumnIndex("MpegURL");
					int ActiveModeIndex1 = cursor.getColumnIndex("ActiveMode");
					int DisplayWindowIndex1 = cursor.getColumnIndex("DisplayWindow");
					int FremePerSecondIndex1 = cursor.getColumnIndex("FramePerSec");
					int FolderToSaveIndex1 = cursor.getColumnIndex("FolderToSave");
					int _idIndex1 = cursor.getColumnIndex("_id");
					int SaveModeIndex1 = cursor.getColumnIndex("SaveEnabled");

					String CameraName1 = cursor.getString(CameraNameIndex1);
					String Imageurl1 = cursor.getString(ImageUrlIndex1);
					String VideoUrl1 = cursor.getString(VideoUrlIndex1);
					int ActiveMode1 = cursor.getInt(ActiveModeIndex1);
					int DisplayWindow1 = cursor.getInt(DisplayWindowIndex1);
					String FremePerSecond1 = cursor.getString(FremePerSecondIndex1);
					String FolderToSave1 = cursor.getString(FolderToSaveIndex1);
					DataBaseId = cursor.getInt(_idIndex1);
					int SaveMode1 = cursor.getInt(SaveModeIndex1);
					if(saveEnabled){
						if(SaveMode1==0){
							Save1=true;
						}else if(SaveMode1==1){
							Save1=false;
						}
					}else{
						Save1=false;
					}
					Log.i("InitFun","CName"+CameraName1 );
					Log.i("InitFun","ImgUrl"+Imageurl1 );
					Log.i("InitFun","VideoUrl"+VideoUrl );
					Log.i("InitFun","Activemod"+ActiveMode1 );
					Log.i("InitFun","DisplayWin"+DisplayWindow1 );
					Log.i("InitFun","FramePerSec"+FremePerSecond1 );
					if(ActiveMode1==0)
					{
						IpCameraJpg ipCamJpg=new IpCameraJpg();
						ipCamJpg.setCameName(CameraName1);
						ipCamJpg.setFolderToSave(FolderToSave1);
						ipCamJpg.setURL(Imageurl1);
						Log.i("InitFun","ImgUrl"+Imageurl);
						ipCamJpg.setParent(parent);
						if(DisplayWindow1==4)
						{
							ipCamJpg.setViewID(R.id.camera1);
							im1.setTag(DataBaseId);
						}
						else if(DisplayWindow1==3)
						{
							ipCamJpg.setViewID(R.id.camera2);
							im2.setTag(DataBaseId);
						}
						else if(DisplayWindow1==2)
						{
							ipCamJpg.setViewID(R.id.camera3);
							im3.setTag(DataBaseId);
						}
						else if(DisplayWindow1==1)
						{
							ipCamJpg.setViewID(R.id.camera4);
							im4.setTag(DataBaseId);
						}
						ipCamJpg.saveVideo=Save1;
						ipCamJpg.Start();
						ipCamList.add(ipCamJpg);
					}
					else if(ActiveMode1==1)
					{
						IpCameraMjpg ipCam=new IpCameraMjpg();
						ipCam.setCameName(CameraName1);
						ipCam.setFolderToSave(FolderToSave1);
						ipCam.setURL(VideoUrl1);
						ipCam.setParent(parent);
						if(DisplayWindow1==4)
						{
							ipCam.setViewID(R.id.camera1);
							im1.setTag(DataBaseId);
						}
						else if(DisplayWindow1==3)
						{
							ipCam.setViewID(R.id.camera2);
							im2.setTag(DataBaseId);
						}
						else if(DisplayWindow1==2)
						{
							ipCam.setViewID(R.id.camera3);
							im3.setTag(DataBaseId);
						}
						else if(DisplayWindow1==1)
						{
							ipCam.setViewID(R.id.camera4);
							im4.setTag(DataBaseId);
						}
						ipCam.saveVideo=Save1;
						ipCam.Start();
						ipCamList.add(ipCam);
					}
				}
				if(!cursor.isLast())
				{
					cursor.moveToNext();
					boolean Save2=false;

					int CameraNameIndex2 = cursor.getColumnIndex("CameraName");
					int ImageUrlIndex2 = cursor.getColumnIndex("jpgURL");
					int VideoUrlIndex2 = cursor.getColumnIndex("MpegURL");
					int ActiveModeIndex2 = cursor.getColumnIndex("ActiveMode");
					int DisplayWindowIndex2 = cursor.getColumnIndex("DisplayWindow");
					int FremePerSecondIndex2 = cursor.getColumnIndex("FramePerSec");
					int FolderToSaveIndex2 = cursor.getColumnIndex("FolderToSave");
					int _idIndex2 = cursor.getColumnIndex("_id");
					int SaveModeindex2 = cursor.getColumnIndex("SaveEnabled");

					String CameraName2 = cursor.getString(CameraNameIndex2);
					String Imageurl2 = cursor.getString(ImageUrlIndex2);
					String VideoUrl2 = cursor.getString(VideoUrlIndex2);
					int ActiveMode2 = cursor.getInt(ActiveModeIndex2);
					int DisplayWindow2 = cursor.getInt(DisplayWindowIndex2);
					String FremePerSecond2 = cursor.getString(FremePerSecondIndex2);
					String FolderToSave2 = cursor.getString(FolderToSaveIndex2);
					DataBaseId = cursor.getInt(_idIndex2);
					int SaveMode2 = cursor.getInt(SaveModeindex2);
					if(saveEnabled){
						if(SaveMode2==0){
							Save2=true;
						}else if(SaveMode2==1){
							Save2=false;
						}
					}else{
						Save2=false;
					}
					Log.i("InitFun","CName"+CameraName2 );
					Log.i("InitFun","ImgUrl"+Imageurl );
					Log.i("InitFun","VideoUrl"+VideoUrl );
					Log.i("InitFun","Activemod"+ActiveMode2 );
					Log.i("InitFun","DisplayWin"+DisplayWindow2 );
					Log.i("InitFun","FramePerSec"+FremePerSecond2 );
					if(ActiveMode2==1)
					{
						IpCameraMjpg ipCam=new IpCameraMjpg();
						ipCam.setCameName(CameraName2);
						ipCam.setFolderToSave(FolderToSave2);
						ipCam.setURL(VideoUrl2);
						ipCam.setParent(parent);
						if(DisplayWindow2==4)
						{
							ipCam.setViewID(R.id.camera1);
							im1.setTag(DataBaseId);
						}
						else if(DisplayWindow2==3)
						{
							ipCam.setViewID(R.id.camera2);
							im2.setTag(DataBaseId);
						}
						else if(DisplayWindow2==2)
						{
							ipCam.setViewID(R.id.camera3);
							im3.setTag(DataBaseId);
						}
						else if(DisplayWindow2==1)
						{
							ipCam.setViewID(R.id.camera4);
							im4.setTag(DataBaseId);
						}
						ipCam.saveVideo=Save2;
						ipCam.Start();
						ipCamList.add(ipCam);
					}
					else if(ActiveMode2==0)
					{
						IpCameraJpg ipCamJpg=new IpCameraJpg();
						ipCamJpg.setCameName(CameraName2);
						ipCamJpg.setFolderToSave(FolderToSave2);
						ipCamJpg.setURL(Imageurl2);
						ipCamJpg.setParent(parent);
						if(DisplayWindow2==4)
						{
							ipCamJpg.setViewID(R.id.camera1);
							im1.setTag(DataBaseId);
						}
						else if(DisplayWindow2==3)
						{
							ipCamJpg.setViewID(R.id.camera2);
							im2.setTag(DataBaseId);
						}
						else if(DisplayWindow2==2)
						{
							ipCamJpg.setViewID(R.id.camera3);
							im3.setTag(DataBaseId);
						}
						else if(DisplayWindow2==1)
						{
							ipCamJpg.setViewID(R.id.camera4);
							im4.setTag(DataBaseId);
						}
						ipCamJpg.saveVideo=Save2;
						ipCamJpg.Start();
						ipCamList.add(ipCamJpg);
					}
				}
				if(!cursor.isLast())
				{
					cursor.moveToNext();
					boolean Save3=false;

					int CameraNameIndex3 = cursor.getColumnIndex("CameraName");
					int ImageUrlIndex3 = cursor.getColumnIndex("jpgURL");
					int VideoUrlIndex3 = cursor.getColumnIndex("MpegURL");
					int ActiveModeIndex3 = cursor.getColumnIndex("ActiveMode");
					int DisplayWindowIndex3 = cursor.getColumnIndex("DisplayWindow");
					int FremePerSecondIndex3 = cursor.getColumnIndex("FramePerSec");
					int FolderToSaveIndex3 = cursor.getColumnIndex("FolderToSave");
					int _idIndex3 = cursor.getColumnIndex("_id");
					int SaveModeIndex3 = cursor.getColumnIndex("SaveEnabled");

					String CameraName3 = cursor.getString(CameraNameIndex3);
					String Imageurl3 = cursor.getString(ImageUrlIndex3);
					String VideoUrl3 = cursor.getString(VideoUrlIndex3);
					int ActiveMode3 = cursor.getInt(ActiveModeIndex3);
					int DisplayWindow3 = cursor.getInt(DisplayWindowIndex3);
					String FremePerSecond3 = cursor.getString(FremePerSecondIndex3);
					String FolderToSave3 = cursor.getString(FolderToSaveIndex3);
					DataBaseId = cursor.getInt(_idIndex3);
					int SaveMode3 = cursor.getInt(SaveModeIndex3);
					if(saveEnabled){
						if(SaveMode3==0){
							Save3=true;
						}else if(SaveMode3==1){
							Save3=false;
						}
					}else{
						Save3=false;
					}
					Log.i("InitFun","CName"+CameraName3 );
					Log.i("InitFun","ImgUrl"+Imageurl3 );
					Log.i("InitFun","VideoUrl"+VideoUrl3 );
					Log.i("InitFun","Activemod"+ActiveMode3 );
					Log.i("InitFun","DisplayWin"+DisplayWindow3 );
					Log.i("InitFun","FramePerSec"+FremePerSecond3 );
					if(ActiveMode3==1)
					{
						IpCameraMjpg ipCam=new IpCameraMjpg();
						ipCam.setCameName(CameraName3);
						ipCam.setFolderToSave(FolderToSave3);
						ipCam.setURL(VideoUrl3);
						ipCam.setParent(parent);
						if(DisplayWindow3==4)
						{
							ipCam.setViewID(R.id.camera1);
							im1.setTag(DataBaseId);
						}
						else if(DisplayWindow3==3)
						{
							ipCam.setViewID(R.id.camera2);
							im2.setTag(DataBaseId);
						}
						else if(DisplayWindow3==2)
						{
							ipCam.setViewID(R.id.camera3);
							im3.setTag(DataBaseId);
						}
						else if(DisplayWindow3==1)
						{
							ipCam.setViewID(R.id.camera4);
							im4.setTag(DataBaseId);
						}
						ipCam.saveVideo=Save3;
						ipCam.Start();
						ipCamList.add(ipCam);
					}
					else if(ActiveMode3==0)
					{
						IpCameraJpg ipCamJpg=new IpCameraJpg();
						ipCamJpg.setCameName(CameraName3);
						ipCamJpg.setFolderToSave(FolderToSave3);
						ipCamJpg.setURL(Imageurl3);
						ipCamJpg.setParent(parent);
						if(DisplayWindow3==4)
						{
							ipCamJpg.setViewID(R.id.camera1);
							im1.setTag(DataBaseId);
						}
						else if(DisplayWindow3==3)
						{
							ipCamJpg.setViewID(R.id.camera2);
							im2.setTag(DataBaseId);
						}
						else if(DisplayWindow3==2)
						{
							ipCamJpg.setViewID(R.id.camera3);
							im3.setTag(DataBaseId);
						}
						else if(DisplayWindow3==1)
						{
							ipCamJpg.setViewID(R.id.camera4);
							im4.setTag(DataBaseId);
						}
						ipCamJpg.saveVideo=Save3;
						ipCamJpg.Start();
						ipCamList.add(ipCamJpg);
					}
				}
			}
			// Started whenever the query returns a cursor, even one with no rows, unless a
			// WatchDog thread is still alive.
			if(watchDogThread==null || !watchDogThread.isAlive()){
				watchDogRun = new WatchDog();
				watchDogThread = new Thread(watchDogRun);
				watchDogThread.start();
			}
		}
		cursor.close();
	}

	/**
	 * Starts cameras for recording from up to four rows without binding them to views. It sets
	 * isAutoRecord and clears ipCamList without calling Stop on the entries, then fills the list
	 * with the new cameras.
	 */
	void StartRecording(boolean SaveEnabled){
		isAutoRecord = true;
		ipCamList.clear();
		boolean Save=false;

		Log.i("InitCams","Entered" );
		Cursor cursor=alsaRaAdapter.getCameraList();
		Log.i("InitCams","Passed second Line" );
		if(cursor!=null){
			Log.i("InitCams","Cursor !Null" );
			Log.i("InitCams","Cursor Count"+cursor.getCount() );
			if(cursor.getCount()>0)
			{
				Log.i("InitCams","Cursor get" );
				cursor.moveToFirst();

				int CameraNameIndex = cursor.getColumnIndex("CameraName");
				int ImageUrlIndex = cursor.getColumnIndex("jpgURL");
				int VideoUrlIndex = cursor.getColumnIndex("MpegURL");
				int ActiveModeIndex = cursor.getColumnIndex("ActiveMode");
				int DisplayWindowIndex = cursor.getColumnIndex("DisplayWindow");
				int FremePerSecondIndex = cursor.getColumnIndex("FramePerSec");
				int FolderToSaveIndex = cursor.getColumnIndex("FolderToSave");
				int _idIndex = cursor.getColumnIndex("_id");
				int SaveModeIndex = cursor.getColumnIndex("SaveEnabled");

				String CameraName = cursor.getString(CameraNameIndex);
				String Imageurl = cursor.getString(ImageUrlIndex);
				String VideoUrl = cursor.getString(VideoUrlIndex);
				int ActiveMode = cursor.getInt(ActiveModeIndex);
				int DisplayWindow = cursor.getInt(DisplayWindowIndex);
				String FremePerSecond = cursor.getString(FremePerSecondIndex);
				String FolderToSave = cursor.getString(FolderToSaveIndex);
				int DataBaseId = cursor.getInt(_idIndex);
				int SaveMode = cursor.getInt(SaveModeIndex);

				if(SaveEnabled){
					if(SaveMode==0){
						Save=true;
					}else if(SaveMode==1){
						Save=false;
					}
				}else{
					Save=false;
				}
				Log.i("InitFun","CName"+CameraName );
				Log.i("InitFun","ImgUrl"+Imageurl );
				Log.i("InitFun","VideoUrl"+VideoUrl );
				Log.i("InitFun","Activemod"+ActiveMode );
				Log.i("InitFun","DisplayWin"+DisplayWindow );
				Log.i("InitFun","FramePerSec"+FremePerSecond );
				Log.i("InitFun","The DatabaseID:"+DataBaseId );
				if(ActiveMode==1)
				{
					IpCameraMjpg ipCam=new IpCameraMjpg();
					ipCam.setCameName(CameraName);
					ipCam.setFolderToSave(FolderToSave);
					Log.i("InitFun","VideoUrl"+VideoUrl);
					ipCam.setURL(VideoUrl);
					ipCam.setParent(parent);
					ipCam.saveVideo=Save;
					ipCam.Start();
					ipCamList.add(ipCam);
				}
				else if(ActiveMode==0)
				{
					IpCameraJpg ipCamJpg=new IpCameraJpg();
					ipCamJpg.setCameName(CameraName);
					ipCamJpg.setFolderToSave(FolderToSave);
					ipCamJpg.setURL(Imageurl);
					Log.i("InitFun","ImgUrl"+Imageurl);
					ipCamJpg.setParent(parent);
					ipCamJpg.saveVideo=Save;
					ipCamJpg.Start();
					ipCamList.add(ipCamJpg);
				}
				if(!cursor.isLast())
				{	
					cursor.moveToNext();
					boolean Save1=false;

					int CameraNameIndex1 = cursor.getColumnIndex("CameraName");
					int ImageUrlIndex1 = cursor.getColumnIndex("jpgURL");
					int VideoUrlIndex1 = cursor.getColumnIndex("MpegURL");
					int ActiveModeIndex1 = cursor.getColumnIndex("ActiveMode");
					int DisplayWindowIndex1 = cursor.getColumnIndex("DisplayWindow");
					int FremePerSecondIndex1 = cursor.getColumnIndex("FramePerSec");
					int FolderToSaveIndex1 = cursor.getColumnIndex("FolderToSave");
					// Unlike the display methods, later rows here read no _id, because no view is
					// tagged.
					int SaveModeIndex1 = cursor.getColumnIndex("SaveEnabled");

					String CameraName1 = cursor.getString(CameraNameIndex1);
					String Imageurl1 = cursor.getString(ImageUrlIndex1);
					String VideoUrl1 = cursor.getString(VideoUrlIndex1);
					int ActiveMode1 = cursor.getInt(ActiveModeIndex1);
					int DisplayWindow1 = cursor.getInt(DisplayWindowIndex1);
					String FremePerSecond1 = cursor.getString(FremePerSecondIndex1);
					String FolderToSave1 = cursor.getString(FolderToSaveIndex1);
					int SaveMode1 = cursor.getInt(SaveModeIndex1);
					if(SaveEnabled){
						if(SaveMode1==0){
							Save1=true;
						}else if(SaveMode1==1){
							Save1=false;
						}
					}else{
						Save1=false;
					}
					Log.i("InitFun","CName"+CameraName1 );
					Log.i("InitFun","ImgUrl"+Imageurl1 );
					Log.i("InitFun","VideoUrl"+VideoUrl );
					Log.i("InitFun","Activemod"+ActiveMode1 );
					Log.i("InitFun","DisplayWin"+DisplayWindow1 );
					Log.i("InitFun","FramePerSec"+FremePerSecond1 );
					if(ActiveMode1==0)
					{
						IpCameraJpg ipCamJpg=new IpCameraJpg();
						ipCamJpg.setCameName(CameraName1);
						ipCamJpg.setFolderToSave(FolderToSave1);
						ipCamJpg.setURL(Imageurl1);
						Log.i("InitFun","ImgUrl"+Imageurl);
						ipCamJpg.setParent(parent);
						ipCamJpg.saveVideo=Save1;
						ipCamJpg.Start();
						ipCamList.add(ipCamJpg);
					}
					else if(ActiveMode1==1)
					{
						IpCameraMjpg ipCam=new IpCameraMjpg();
						ipCam.setCameName(CameraName1);
						ipCam.setFolderToSave(FolderToSave1);
						ipCam.setURL(VideoUrl1);
						ipCam.setParent(parent);
						ipCam.saveVideo=Save1;
						ipCam.Start();
						ipCamList.add(ipCam);
					}
				}
				if(!cursor.isLast())
				{
					cursor.moveToNext();
					boolean Save2=false;

					int CameraNameIndex2 = cursor.getColumnIndex("CameraName");
					int ImageUrlIndex2 = cursor.getColumnIndex("jpgURL");
					int VideoUrlIndex2 = cursor.getColumnIndex("MpegURL");
					int ActiveModeIndex2 = cursor.getColumnIndex("ActiveMode");
					int DisplayWindowIndex2 = cursor.getColumnIndex("DisplayWindow");
					int FremePerSecondIndex2 = cursor.getColumnIndex("FramePerSec");
					int FolderToSaveIndex2 = cursor.getColumnIndex("FolderToSave");
					int SaveModeindex2 = cursor.getColumnIndex("SaveEnabled");

					String CameraName2 = cursor.getString(CameraNameIndex2);
					String Imageurl2 = cursor.getString(ImageUrlIndex2);
					String VideoUrl2 = cursor.getString(VideoUrlIndex2);
					int ActiveMode2 = cursor.getInt(ActiveModeIndex2);
					int DisplayWindow2 = cursor.getInt(DisplayWindowIndex2);
					String FremePerSecond2 = cursor.getString(FremePerSecondIndex2);
					String FolderToSave2 = cursor.getString(FolderToSaveIndex2);
					int SaveMode2 = cursor.getInt(SaveModeindex2);
					if(SaveEnabled){
						if(SaveMode2==0){
							Save2=true;
						}else if(SaveMode2==1){
							Save2=false;
						}
					}else{
						Save2=false;
					}
					Log.i("InitFun","CName"+CameraName2 );
					Log.i("InitFun","ImgUrl"+Imageurl );
					Log.i("InitFun","VideoUrl"+VideoUrl );
					Log.i("InitFun","Activemod"+ActiveMode2 );
					Log.i("InitFun","DisplayWin"+DisplayWindow2 );
					Log.i("InitFun","FramePerSec"+FremePerSecond2 );
					if(ActiveMode2==1)
					{
						IpCameraMjpg ipCam=new IpCameraMjpg();
						ipCam.setCameName(CameraName2);
						ipCam.setFolderToSave(FolderToSave2);
						ipCam.setURL(VideoUrl2);
						ipCam.setParent(parent);
						ipCam.saveVideo=Save2;
						ipCam.Start();
						ipCamList.add(ipCam);
					}
					else if(ActiveMode2==0)
					{
						IpCameraJpg ipCamJpg=new IpCameraJpg();
						ipCamJpg.setCameName(CameraName2);
						ipCamJpg.setFolderToSave(FolderToSave2);
						ipCamJpg.setURL(Imageurl2);
						ipCamJpg.setParent(parent);
						ipCamJpg.saveVideo=Save2;
						ipCamJpg.Start();
						ipCamList.add(ipCamJpg);
					}
				}
				if(!cursor.isLast())
				{
					cursor.moveToNext();
					boolean Save3=false;

					int CameraNameIndex3 = cursor.getColumnIndex("CameraName");
					int ImageUrlIndex3 = cursor.getColumnIndex("jpgURL");
					int VideoUrlIndex3 = cursor.getColumnIndex("MpegURL");
					int ActiveModeIndex3 = cursor.getColumnIndex("ActiveMode");
					int DisplayWindowIndex3 = cursor.getColumnIndex("DisplayWindow");
					int FremePerSecondIndex3 = cursor.getColumnIndex("FramePerSec");
					int FolderToSaveIndex3 = cursor.getColumnIndex("FolderToSave");
					int SaveModeIndex3 = cursor.getColumnIndex("SaveEnabled");

					String CameraName3 = cursor.getString(CameraNameIndex3);
					String Imageurl3 = cursor.getString(ImageUrlIndex3);
					String VideoUrl3 = cursor.getString(VideoUrlIndex3);
					int ActiveMode3 = cursor.getInt(ActiveModeIndex3);
					int DisplayWindow3 = cursor.getInt(DisplayWindowIndex3);
					String FremePerSecond3 = cursor.getString(FremePerSecondIndex3);
					String FolderToSave3 = cursor.getString(FolderToSaveIndex3);
					int SaveMode3 = cursor.getInt(SaveModeIndex3);
					if(SaveEnabled){
						if(SaveMode3==0){
							Save3=true;
						}else if(SaveMode3==1){
							Save3=false;
						}
					}else{
						Save3=false;
					}
					Log.i("InitFun","CName"+CameraName3 );
					Log.i("InitFun","ImgUrl"+Imageurl3 );
					Log.i("InitFun","VideoUrl"+VideoUrl3 );
					Log.i("InitFun","Activemod"+ActiveMode3 );
					Log.i("InitFun","DisplayWin"+DisplayWindow3 );
					Log.i("InitFun","FramePerSec"+FremePerSecond3 );
					if(ActiveMode3==1)
					{
						IpCameraMjpg ipCam=new IpCameraMjpg();
						ipCam.setCameName(CameraName3);
						ipCam.setFolderToSave(FolderToSave3);
						ipCam.setURL(VideoUrl3);
						ipCam.setParent(parent);
						ipCam.saveVideo=Save3;
						ipCam.Start();
						ipCamList.add(ipCam);
					}
					else if(ActiveMode3==0)
					{
						IpCameraJpg ipCamJpg=new IpCameraJpg();
						ipCamJpg.setCameName(CameraName3);
						ipCamJpg.setFolderToSave(FolderToSave3);
						ipCamJpg.setURL(Imageurl3);
						ipCamJpg.setParent(parent);
						ipCamJpg.saveVideo=Save3;
						ipCamJpg.Start();
						ipCamList.add(ipCamJpg);
					}
				}
			}
			// Same start rule as ShowCameraFirstTime: a WatchDog starts whenever a cursor is
			// returned and no earlier WatchDog thread is alive.
			if(watchDogThread==null || !watchDogThread.isAlive()){
				watchDogRun = new WatchDog();
				watchDogThread = new Thread(watchDogRun);
				watchDogThread.start();
			}
		}
		cursor.close();
	}
	/**
	 * Acts only when cameras are listed and alert recording is on. It then empties the list and
	 * clears the flag, calling no Stop on the cameras. Clearing the flag lets the next
	 * startVideoRecord rebuild the cameras.
	 */
	public void StopRecording(){
		if(ipCamList.size()>0){
			if(dalviLixClient.isAlertRecordingStarted){
				ipCamList.clear();
				dalviLixClient.isAlertRecordingStarted=false;
			}
		}
	}

	/**
	 * Starts alert recording at most once until StopRecording clears isAlertRecordingStarted. With
	 * saving enabled (types 3, 5 or 6) and the flag clear, it sets the flag and rebuilds the
	 * cameras through DisplayCameraSaveOnAlert. Both branches do the same thing; the list size
	 * changes only the logging. Type 4, for example, starts nothing here.
	 */
	public void startVideoRecord(){
		int dvrtype = getSaveType();
		boolean saveEnabled = false;
		if (dvrtype == 3 || dvrtype == 5 || dvrtype == 6)
			saveEnabled = true;

		// Set even when nothing starts, for example for type 1.
		isAutoRecord = true;
		if(ipCamList.size()>0){
			if(saveEnabled && !dalviLixClient.isAlertRecordingStarted){
				dalviLixClient.isAlertRecordingStarted=true;
				DisplayCameraSaveOnAlert(dvrtype);
			}
		}else if(saveEnabled){
			logfile.appendLog("The Video is going to record.Its Status:"+dvrtype+" and so the Status is:"+saveEnabled);
			if(!dalviLixClient.isAlertRecordingStarted){
				dalviLixClient.isAlertRecordingStarted=true;
				DisplayCameraSaveOnAlert(dvrtype);
			}
		}
	}
	
	
	/**
	 * The runnable copies the ConnectionStatus field when it is created, so a second call does not
	 * change what an earlier thread sends. StartSendSMS and SendSMS behave the same.
	 */
	public void StartSendSMS(int ConnectionStatus){
		this.ConnectionStatus = ConnectionStatus;
		SendSMSOnArmDisarm sendSMSOnArmDisarm = new SendSMSOnArmDisarm();
		Thread SendSMS = new Thread(sendSMSOnArmDisarm);
		SendSMS.start();
	}
/**
 * Handoff slot. StartSendSMS and SendSMS write it just before creating a SendSMSOnArmDisarm, which
 * copies it when it is constructed.
 */
int ConnectionStatus  = 0;
	void SendSMS(int ConnectionStatus){
		this.ConnectionStatus = ConnectionStatus;
		SendSMSOnArmDisarm sendSMSOnArmDisarm = new SendSMSOnArmDisarm();
		Thread SMSThread = new Thread(sendSMSOnArmDisarm);
		SMSThread.start();
	}
	/**
	 * Builds "<DalviLix name><suffix>": status 1, 2 and 3 add the USB suffixes below, and any
	 * other status adds none. One sequence number is taken per run and shared by every SMS and the
	 * push message.
	 */
	class SendSMSOnArmDisarm  implements Runnable{
		final int ConnectionStatus = DalviLixContainer.this.ConnectionStatus;
		@Override
		public void run() {
			String message = alsaRaAdapter.getDalviLixName();
			String Command = "";
			if(ConnectionStatus==1){
				Command="-USB Connection lost Request for permission";
			}
			else if(ConnectionStatus==2){
				Command="-USBdisconnected";
			}
			else if(ConnectionStatus==3){
				Command="-USBconnected";
			}
			message = message + Command;
			// The sequence number is taken before the setting check, so one is used up even when
			// no SMS goes out.
			long SeqNo = DalviLixContainer.getSmsManager()
					.getNextSequenceNumber();
			// SMS messages are sent only when the SMSUsbConnection setting reads "0". The push
			// notification below goes out either way and carries only the suffix, for example
			// "-USBconnected" for status 3, not the name.
			if((DalviLixContainer.getGeneralSettings()
					.getGeneralSettingsValue("SMSUsbConnection")).equals("0")){
				Cursor phoneCursor=alsaRaAdapter.getTelephoneList();
				if(phoneCursor.getCount()>0)
				{
					phoneCursor.moveToFirst();
					// Walks every phone row, advancing only while not on the last row so the
					// cursor never runs past the end. Only rows with AlertType 1 receive the
					// message, and each send is written to the log list.
					for(int i=0;i<phoneCursor.getCount();i++)
					{
						int phoneNoID=phoneCursor.getColumnIndex("TelephoneNumber");
						String phoneNo=phoneCursor.getString(phoneNoID);
						int alertID=phoneCursor.getColumnIndex("AlertType");
						int alerttype=phoneCursor.getInt(alertID);
						if(alerttype==1)
						{
							sendSMS(phoneNo, message, SeqNo);
							alsaRaAdapter.insertLogList(Integer.toString(23), "SMS Send to "+phoneNo);
						}
						if(!phoneCursor.isLast())
						{
							phoneCursor.moveToNext();
						}
					}

				}
				phoneCursor.close();
			}
			getPushNotificationInterface().SendMessageAfterAppendDateTime(Command, SeqNo);
		}

	}
	/**
	 * Builds a new SMS_2 on each call and sends the message twice with an "-on dd/MM/yy HH-mm"
	 * time suffix. The sendSMS call also appends "_" and the sequence number, while the
	 * SendServerSMS call does not.
	 */
	void sendSMS(String telephoneNo,String message, long SeqNo){
		SMS_2 sms=new SMS_2();
		sms.setgatewauURL("http://bulksms.gateway4sms.com/pushsms.php?");
		sms.setSender("test");
		sms.setUser("SMS_GATEWAY_USER","SMS_GATEWAY_PASSWORD");
		SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yy HH-mm");
		Date curDate = new Date(System.currentTimeMillis());
		String time = formatter.format(curDate);
		sms.sendSMS(message+"-on "+time+"_"+SeqNo,telephoneNo);
		sms.SendServerSMS(message+"-on "+time,telephoneNo);
	}
	public DalviLixClient getDalviLixClient() {
		return dalviLixClient;
	}
	public ScheduleService getScheduleService() {
		return scheduleService;
	}
	/**
	 * Static log target. Many methods call logfile directly rather than getLogFile, so getLogFile
	 * must have run before those methods log.
	 */
	public static LogFile logfile=null;

	/**
	 * Synchronized, so concurrent first calls build only one container. The constructor, which
	 * replaces the static client and schedule service, runs only on that first call.
	 */
	public static synchronized DalviLixContainer getInstance() {
		if (_instance == null) {
			Log.i("getInstance","the _instance is null");
			_instance = new DalviLixContainer();

		} 
		return _instance;
	}

	/**
	 * Creates the LogFile on first use. openDatabase logs its failures through this getter, so
	 * logfile exists after a failed open.
	 */
	public static LogFile getLogFile() {
		if(logfile==null)
		{

			logfile = new LogFile();

		}
		return logfile;
	}
	/**
	 * Opens the log database before the main one. If the first open throws,
	 * alsaRaAdapter keeps its previous value, null on first run, and
	 * getAlsaRaAdapter builds it later. This method also sets the static context used
	 * by the lazy getters.
	 */
	public static void openDatabase(Context ctx) {

		try{
			context=ctx;
			logDatabaseAdapter = new LogDatabaseAdapter(context);
			logDatabaseAdapter.open();
			Log.i("OpenDatabase","Log Database is opened");
			alsaRaAdapter = new AlsaRaAdapter(context);
			alsaRaAdapter.open();
			Log.i("OpenDatabase","DalviLix Database is opened");
		}
		catch(Exception ex){
			Log.e("OpenDatabase","Caught:"+ex);
			getLogFile().appendLog("DalviLixContainer-openDatabase Caught:"+ex);
		}

	}
	/**
	 * Builds and opens a new adapter with the static context when none exists, for example after
	 * openDatabase failed before assigning it.
	 */
	public static AlsaRaAdapter getAlsaRaAdapter() {

		if(alsaRaAdapter==null)
		{
			alsaRaAdapter = new AlsaRaAdapter(context);
			alsaRaAdapter.open();
		}

		return alsaRaAdapter;
	}
	/**
	 * Unlike getAlsaRaAdapter, an adapter created here is returned without open().
	 */
	public static LogDatabaseAdapter getLogDatabaseAdapter() {
		if(logDatabaseAdapter==null)
		{
			logDatabaseAdapter = new LogDatabaseAdapter(context);
		}
		return logDatabaseAdapter;
	}
	/**
	 * From here on, the lazy getters share one pattern: create the object on the first call and
	 * return the same object afterwards. The static ones are shared by all containers.
	 */
	public MusicPlayer musicPlayer=null;
	public MusicPlayer getMusicPlayer() {
		if(musicPlayer==null)
		{
			musicPlayer=new MusicPlayer();
		}
		return musicPlayer;
	}
	public SlideShow slideShow=null;
	public SlideShow getSlideShow() {
		if(slideShow==null)
		{
			slideShow=new SlideShow();
		}
		return slideShow;
	}

	/**
	 * True once getInstance or getNewDalviLixContainer has built a container. Nothing in this
	 * class sets the field back to null.
	 */
	public static boolean IsApplicationAlreadyOpened()
	{
		return _instance!=null;
	}
	/**
	 * Always builds a new container and makes it the shared instance. The previous container's
	 * cameras, WatchDog and PaceMaker are left as they were.
	 */
	public static synchronized DalviLixContainer getNewDalviLixContainer() {

		_instance=new DalviLixContainer();
		return _instance;
	}
	/**
	 * Call this on every layout change. Setting the video layout while on another layout makes
	 * _prevLayoutID that other layout, so DisplayCamera rebuilds. Setting the video layout twice
	 * makes _prevLayoutID the video layout, so DisplayCamera only re-tags.
	 */
	public void setCurrentLayoutID(int ID)
	{
		_prevLayoutID = _layoutID;
		_layoutID=ID;
	}


	/**
	 * Starts a service by action name. setPackage limits the match to this app's own package, so
	 * the intent resolves only to a service declared there.
	 */
	public void StartSecurityService() {
		Intent serviceIntent = new Intent();
		serviceIntent.setAction("mitevia.com.DalviLixService");
		serviceIntent.setPackage(context.getPackageName());
		context.startService(serviceIntent);

	}
	/**
	 * Stores the lazy manager in the static field, starts the configured type through it, then
	 * starts the SMS server.
	 */
	public void StartSecuritySystem() {
		deviceConnectionManager = getDeviceConnectionManager();
		deviceConnectionManager.StartTheCurrentDalviLixType();
		StartSMSServer();
	}

	/**
	 * Any exception from building or starting the SMS server is dropped without logging.
	 */
	public void StartSMSServer(){
		try{
			smsServer=getSmsServer();
			smsServer.StartListenAndSendSMS();
		}catch(Exception ex){
		}
	}
	/**
	 * Creates the dispatcher on first use and starts its server. Exceptions are only logged, and
	 * the field keeps whatever getVideoDispatch returned.
	 */
	public void StartCameraVideoListen(){
		try{
			videoDispatch=getVideoDispatch();
			videoDispatch.StartVideoSendServer();
		}catch(Exception ex){
			Log.i("StartCameraVideoListen","Caught:"+ex);
		}
	}
	/**
	 * Same pattern as StartCameraVideoListen, applied to the video sender.
	 */
	public void StartListenCameraConnectionOnServer(){
		try{
			videoSendToServer=getVideoSendToServer();
			videoSendToServer.StartVideoSendServer();
		}catch(Exception ex){
			Log.i("StartListenCameraConnectionOnServer","Caught:"+ex);
		}
	}
	/**
	 * This overload only sets the static context and starts the client. Exceptions from Start
	 * propagate, unlike in StartDalviLixBOX.
	 */
	public void StartSecuritySystem(Context con) {

		context=con;
		dalviLixClient.Start(con);

	}
	/**
	 * Reads "eGardType". Types 1 and 3 and unknown values go through StartDalviLixBOX, and type 2
	 * goes through StartDalviLixAndroid; both end in dalviLixClient.Start(context). With no row,
	 * nothing starts.
	 */
	void StartTheCurrentDalviLixType()
	{
		Cursor eGardTypeCursor = alsaRaAdapter.getGeneralSettings("eGardType");
		if (eGardTypeCursor != null) {
			if (eGardTypeCursor.getCount() > 0) {
				int Type=0;
				eGardTypeCursor.moveToFirst();
				int TypeIndex = eGardTypeCursor.getColumnIndex("Value");
				Type = eGardTypeCursor.getInt(TypeIndex);
				eGardTypeCursor.close();
				switch(Type){
				case 1:
					StartDalviLixBOX();
					break;
				case 2:
					StartDalviLixAndroid();
					break;
				case 3:
					StartDalviLixBOX();
					break;
				default:
					StartDalviLixBOX();
					break;
				}
			}
		}
		eGardTypeCursor.close();
	}
	/**
	 * Does the same as StartDalviLixAndroid: both start the static client with the static context
	 * and log any exception instead of passing it on.
	 */
	void StartDalviLixBOX()
	{
		try{
			dalviLixClient.Start(context);
		}catch(Exception ex)
		{
			Log.i("StartDalviLixBOX","Caught:"+ex);
		}
	}
	void StartDalviLixAndroid()
	{
		try{
			dalviLixClient.Start(context);
		}catch(Exception ex)
		{
			Log.i("StartDalviLixAndroid","Caught:"+ex);
		}
	}
	/**
	 * Uses the static parent. If StartUSBServer throws, the new listener stays in the static field
	 * and the exception is only logged.
	 */
	void StartUSBDalvilix()
	{
		try{
			usbConnectionListener = new USBConnectionListener();
			usbConnectionListener.StartUSBServer(parent);
		}
		catch(Exception ex)
		{
			Log.i("StartUSBDalviLix","Caught:"+ex);
		}
	}

	public VideoDispatch getVideoDispatch(){

		if(videoDispatch==null){
			videoDispatch=new VideoDispatch();
		}

		return videoDispatch;
	}
	public RemoteVideoPlayer getRemoteVideoPlayer(){
		if(remoteVideoPlayer==null){
			remoteVideoPlayer=new RemoteVideoPlayer();
		}
		return remoteVideoPlayer;
	}
	public PasswordProtection getPasswordProtection(){
		if(passwordProtection==null){
			passwordProtection=new PasswordProtection();
		}
		return passwordProtection;
	}
	public VideoSendToServer getVideoSendToServer(){
		if(videoSendToServer==null){
			videoSendToServer=new VideoSendToServer();
		}
		return videoSendToServer;

	}
	public VideoReceiveFromServer getVideoReceiveFromServer(){

		if(videoReceiveFromServer==null){
			videoReceiveFromServer= new VideoReceiveFromServer();
		}
		return videoReceiveFromServer;
	}

	public DeviceScanner getDeviceScanner(){
		if(deviceScanner==null){
			deviceScanner=new DeviceScanner();
		}
		return deviceScanner;
	}

	public ApplicationStatusManager getApplicationStatusManager(){
		if(applicationStatusManager==null){
			applicationStatusManager=new ApplicationStatusManager();
		}
		return applicationStatusManager;
	}
public DalviLixBOX getDalviLixBOX() {
	if(dalviLixBOX==null)
	{
		dalviLixBOX=new DalviLixBOX();
	}
	return dalviLixBOX;
}
public DeviceReceiveDataProcess getDeviceReceiveDataProcess() {
	if(deviceReceiveDataProcess==null)
	{
		deviceReceiveDataProcess=new DeviceReceiveDataProcess(parent,context);
	}
	return deviceReceiveDataProcess;
}

public SMSServer getSmsServer(){
	if(smsServer==null) {
		smsServer=new SMSServer();
	}
	return smsServer;
}

	public VolumeControl volumeControl;
	public VolumeControl getVolumeControl() {
		if(volumeControl==null)
		{
			volumeControl=new VolumeControl();

		}
		return volumeControl;
	}

	/**
	 * Stops each array camera according to its mode and logs whether Stop succeeded. Only the
	 * MJPEG stop is wrapped in a try, so an exception from a JPG camera's Stop ends the loop and
	 * reaches the caller. The stopped cameras remain in ipCamList, where the WatchDog starts a
	 * camera that shows zero frames and reports not running.
	 */
	void StopCameraforEachOne()
	{
		for (int i = 0; i < cnt; i++) {
			switch (ActiveMode[i]) {
			case 0:
				Log.i("StopCameraforEachOne","The Camera Stopped");
				if (ipCamJpg[i].Stop()) {
					logfile
							.appendLog("StopCameraforEachOne-The ipCamJpg["
									+ i
									+ "]is stopped and destroyed");
				} else {
					logfile.appendLog("StopCameraforEachOne-The ipCamJpg["
							+ i + "]is can't stop");
				}
				break;
			case 1:

				try {

					logfile
							.appendLog("StopCameraforEachOne-The File format is Video");
					if (ipCamMjpg[i].Stop()) {
						logfile
								.appendLog("StopCameraforEachOne-The ipCamMjpg["
										+ i
										+ "]is stopped and destroyed");
					} else {
						logfile
								.appendLog("StopCameraforEachOne-The ipCamMjpg["
										+ i + "]is can't stop");
					}

				} catch (Exception ex) {
					logfile.appendLog("StopCameraforEachOne-Video-Caught:"
							+ ex);
				}

				break;
			default:
				break;
			}
		}
	}
			
	/**
	 * Stops the array cameras for types 1, 2, 4, 5 and 6. It reads the dvrtype field as
	 * DisplayCamera last set it; type 3 and unknown values leave the cameras running.
	 */
	public void ProcessCameraStop() {
		
		logfile.appendLog("ProcessCameraStop-VideoStattus:"
				+ HAUI3Activity.videoStatus);
		switch (dvrtype) {
		case 1:
			StopCameraforEachOne();
			break;
		case 2:
			StopCameraforEachOne();
			break;
		case 4:
			StopCameraforEachOne();
			break;
		case 5:
			StopCameraforEachOne();
			break;
		case 6:
			StopCameraforEachOne();
			break;
		default:
			break;
		}
	}

	/**
	 * Resolves a host name with a blocking DNS lookup and returns "" when it cannot be resolved.
	 * Only UnknownHostException is caught here, whereas getIPAddressFromHostName catches every
	 * exception.
	 */
	public String GetIPAddress(String HostName)
	{
		String ip="";
		try{
			InetAddress ipaddress = InetAddress.getByName(HostName);
			ip = ipaddress.getHostAddress();
		}catch(UnknownHostException e){
			e.printStackTrace();
		}
		return ip;
	}

	/**
	 * Every ten seconds, checks each listed camera's frame count since the previous pass. A camera
	 * with zero frames is stopped if it reports running and started if not, and every count is
	 * then reset. A stalled camera is therefore stopped on one pass and started on the next, about
	 * 20 seconds after it stalled.
	 */
	public class WatchDog implements Runnable{

		@Override
		public void run() {
			while(!stopDVR)
			{
				try {
					Log.i("WatchDog","The Thread is running");
					Thread.sleep(10000);
					// A copy of the list is taken on every pass, so cameras added to or removed
					// from the list between passes are picked up.
					IIpCamera[] cams = ipCamList.toArray(new IIpCamera[0]);
					for(int i = 0; i<cams.length; i++)
					{
						IIpCamera ipCam = cams[i];
						if(ipCam==null)
							continue;
						int frameCount = ipCam.getFrameCount();
						if(frameCount==0)
						{
							if(ipCam.IsRunning())
							{
								String msg = ipCam.getCamName()+"Hanged: Stopping";
								Log.w("WatchDog"	, msg);
								ipCam.Stop();
							}
							else
							{
								String msg = ipCam.getCamName()+"Hanged: Starting";
								Log.w("WatchDog"	, msg);
								ipCam.Start();
							}
						}
						ipCam.resetFrameCount();
					}
				} catch (InterruptedException e) {
					Log.w("WatchDog"	, "InterruptedException");
					e.printStackTrace();
				}
			}

		}

	}
	
	public CallClass callClass;
	public CallClass getCallClass() {
		if(callClass==null)
			callClass= new CallClass();
		return callClass;
	}


	
	public FileChoose fileChoose;	
	enum CamMethod{jpg, mjpg, mpeg4}
	
	public RecordingAudio recordingAudio;
	public RecordingAudio getRecordingAudio()
	{
		if(recordingAudio==null)
		{
			recordingAudio=new RecordingAudio();
		}
		return recordingAudio;
	}

	public Player player;
	public Player getPlayer()
	{
		if(player==null)
		{
			player=new Player();
		}
		return player;
	}
	
	
	public Room room;
	public Room getRoom(){
		if(room==null){
			room =new Room();
		}
		return room;
	}
	TalkingClock talkingclock;
	public TalkingClock getTalkingClock() {
		if(talkingclock==null)
		{
			talkingclock=new TalkingClock();
		}
		return talkingclock;
	}
	public FileChoose getFileChoose() {
		if(fileChoose==null){
			fileChoose = new FileChoose();
		}
		return fileChoose;
	}

	public static ServerRegistration getServerRegistration(){
		if(serverRegistration==null){
			serverRegistration = new ServerRegistration();
		}
		return serverRegistration;
	}
	
	public GCMAPIAccess gcmapiAccess;
	public GCMAPIAccess getGcmapiAccess() {
		if(gcmapiAccess==null){
			gcmapiAccess = new GCMAPIAccess();
		}
		return gcmapiAccess;
	}
	public ServerSynchronization serverSynchronization;
	public ServerSynchronization getServerSynchronization() {
		if(serverSynchronization==null){
			serverSynchronization = new ServerSynchronization();
		}
		return serverSynchronization;
	}
	public static BatteryStatusMonitor getBatteryStatusMonitor(){
		if(batteryStatusMonitor==null){
			batteryStatusMonitor = new BatteryStatusMonitor();
		}
		return batteryStatusMonitor;
	}
	public DVRManager dvrManager;
	public DVRManager getDvrManager() {
		if(dvrManager==null){
			dvrManager = new DVRManager();
		}
		return dvrManager;
	}
	public static HealthChecker_2 getHealthChecker(){
		if(healthChecker==null){
			healthChecker = new HealthChecker_2();
		}
		return healthChecker;
	}

	public static HelpControlls getHelpControlls(){
		if(helpControlls==null){
			helpControlls = new HelpControlls();
		}
		return helpControlls;
	}

	public static LicenseManager getLicenseManager(){
		if(licenseManager==null){
			licenseManager = new LicenseManager();
		}
		return licenseManager;
	}

	public static ProfileActivateDeactivate getProfileActivateDeactivate(){
		if(profileActivateDeactivate==null){
			profileActivateDeactivate = new ProfileActivateDeactivate();
		}
		return profileActivateDeactivate;
	}
	public static IPCamAlert getIpCamAlert(){
		if(ipCamAlert==null){
			ipCamAlert = new IPCamAlert();
		}
		return ipCamAlert;

	}
	public static DVRCamAlert getDvrCamAlert(){
		if(dvrCamAlert==null){
			dvrCamAlert= new DVRCamAlert();
		}

		return dvrCamAlert;
	}
	public static CameraEmailManager getCameraEmailManager(){
		if(cameraEmailManager==null){
			cameraEmailManager = new CameraEmailManager();
		}
		return cameraEmailManager;
	}
	

	public static SensorManager_2 sensorManager;

	public static SensorManager_2 getSensorManager() {
		if(sensorManager==null)
		{
			sensorManager=new SensorManager_2();
		}
		return sensorManager;
	}
	public static PushNotificationInterface getPushNotificationInterface(){
		if(pushNotificationInterface==null){
			pushNotificationInterface = new PushNotificationInterface();			
		}
		return pushNotificationInterface;
	}
	public static SMSManager getSmsManager(){
		if(smsManager==null){
			smsManager = new SMSManager();
		}
		return smsManager;
	}
	public static DeviceControllManager getDeviceControllManager(){
		if(deviceControllManager==null){
			deviceControllManager= new DeviceControllManager();
		}
		return deviceControllManager;
	}
	
	public static ReportGenerator_2 reportGenerator;
	public static ReportGenerator_2 getReportGenerator() {
		if(reportGenerator==null){
			reportGenerator = new ReportGenerator_2();
		}
		return reportGenerator;
	}
	public static PirSensitivityManager getPirSensitivityManager(){
		if(pirSensitivityManager==null){
			pirSensitivityManager = new PirSensitivityManager();
		}
		return pirSensitivityManager;
	}
	public static TorriLorManager getTorriLorManager(){
		if(torriLorManager==null){
			torriLorManager = new TorriLorManager();
		}
		return torriLorManager;
	}
	public static EmailManager getEmailManager(){
		if(emailManager==null){
			emailManager= new EmailManager();
		}
		return emailManager;
	}
	public static CMSManager getCmsManager(){
		if(cmsManager==null){
			cmsManager= new CMSManager();
		}
		return cmsManager;
	}
	public static DalviLixWifiScanner getDalviLixWifiScanner(){
		if(dalviLixWifiScanner==null){
			dalviLixWifiScanner = new DalviLixWifiScanner();
		}
		return dalviLixWifiScanner;

	}
	public static RotationManager getRotationManager(){
		if(rotationManager==null){
			rotationManager = new RotationManager();
		}
		return rotationManager;
	}
	public static BankGuardUSB getBankGuardUSB()
	{
		if(bankGuardUSB==null)
		{
			bankGuardUSB = new BankGuardUSB();
		}
		return bankGuardUSB;
	}
	public static GuardMonitoring getGuardMonitoring()
	{
		if(guardMonitoring==null)
		{
			guardMonitoring=new GuardMonitoring();
		}
		return guardMonitoring;
	}
	public static synchronized GeneralSettings getGeneralSettings(){
		if(generalSettings==null){
			generalSettings=new GeneralSettings();
		}

		return generalSettings;
	}
	public static InternetConnectionManager getInternetConnectionManager(){
		if(internetConnectionManager==null){
			internetConnectionManager=new InternetConnectionManager();
		}
		return internetConnectionManager;
	}
	public static SmartStickConfigurationManager getSmartStickConfigurationManager(){
		if(smartStickConfigurationManager==null){
			smartStickConfigurationManager= new SmartStickConfigurationManager();
		}
		return smartStickConfigurationManager;
	}
	public static ControllerStatus getControllerStatus(){
		if(controllerStatus ==null){
			controllerStatus = new ControllerStatus();
		}
		return controllerStatus;
	}
	
	public static AlertSettings_2 alertSettings;
	public static AlertSettings_2 getAlertSettings() {
		if(alertSettings==null){
			alertSettings = new AlertSettings_2();
		}
		return alertSettings;
	}
	public static boolean isMusicPlayerStarted=false;
	public static boolean isPhotoFrameStarted=false;
	/**
	 * Resets both static activity flags to false.
	 */
	public static void InitialiseActivityValues(){
		isMusicPlayerStarted=false;
		isPhotoFrameStarted=false;
	}
	/**
	 * commit writes synchronously, so the value is stored when this returns. getData returns
	 * defaultValue for a key that was never saved.
	 */
	public static void saveData(Context con,String key,String data){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(con);						
		prefs.edit().putString(key, data).commit();
	}
	public static String getData(Context con,String key,String defaultValue){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(con);						
		String data = prefs.getString(key, defaultValue);
		return data;
	}


	/**
	 * Uses the same "dd/MM/yyyy HH-mm" pattern that getExpiryDateForLicense parses, so its output
	 * can be passed there directly.
	 */
	public static String getCurrentDate() {
		SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH-mm");
		Date curDate = new Date(System.currentTimeMillis());
		String time = formatter.format(curDate);
		return time;
	}

	/**
	 * Parses a time in the getCurrentDate pattern, adds 30 days of milliseconds and formats the
	 * result with the same pattern. Unparsable input gives "". For example, a start on day 10 of a
	 * 31-day month gives day 9 of the next month at the same time, unless a clock change falls in
	 * between.
	 */
	public static String getExpiryDateForLicense(String currentDate){
		
		String s = "";
		try{
			SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH-mm");
			
			Date curDate = formatter.parse(currentDate);
			long curentTimeMillisecondValue = curDate.getTime();
			// The int product 86,400,000 fits in an int. The 30-day value of 2,592,000,000 would
			// not, but multiplying by this long variable keeps it in long arithmetic.
			long millisecondValueForOneDate = 24*60*60*1000;
			long MillisecondValueForOneMonth = millisecondValueForOneDate * 30;
			long l = curentTimeMillisecondValue + millisecondValueForOneDate;
			long testMonth = curentTimeMillisecondValue + MillisecondValueForOneMonth;
			Date TrialExpireDate= new Date(testMonth);
			s= formatter.format(TrialExpireDate);
		}
		catch(Exception ex){
			
		}
		return s;
	}
	
	/**
	 * Writes the bitmap as PNG data under a ".bmp" name in <external storage>/temp_image, named
	 * "ddMMyyHHmm_<code>.bmp". Names have minute resolution, so two saves with the same code in
	 * one minute write the same file. Any failure, including a file that cannot be opened, gives "".
	 */
	public static String saveImage(Bitmap bmp,int code) {
		String Path="";
		try {
     CreateFolder("temp_image");
     
     String folder = Environment.getExternalStorageDirectory().toString()+"//temp_image";
     
    String fileName = GetTimestamp()+"_"+code+".bmp";
     Path = folder + "//" + fileName;
     FileOutputStream out;
	try {
		// The stream is closed in finally even when compress throws. That exception then reaches
		// the outer catch, and the returned path becomes "".
		out = new FileOutputStream(Path);
		try {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
	} catch (FileNotFoundException e1) {
		Path = "";
		
	}
	
		} catch (Exception e) {
			Path = "";
		}
		return Path;
	}
	/**
	 * Creates one folder directly under external storage with mkdir, which creates no missing
	 * parents and does nothing when the folder exists. The checks on root do not change which
	 * folder is created, and failures are only logged.
	 */
	public static void CreateFolder(String folderToSave) {
	      
	    	try{
	    	
	    	File root = Environment.getExternalStorageDirectory();

	      File dir =null;
	      
	      if (root.exists()) {
	        dir = root;
	      } else if(!root.exists()) {
	    	}
	    	else{
	    		dir = new File(Environment.getExternalStorageDirectory().toString());
	    	}
	      String folder = Environment.getExternalStorageDirectory().toString()+"//"+folderToSave;
	      
	        dir = new File(folder);
	        dir.mkdir();
	    	}
	    	catch(Exception exp)
	    	{
	    		Log.i("CreateFolder","Caught:"+exp);
	    	}

	    }
	 /**
	  * Minute-resolution stamp of ten digits in ddMMyyHHmm form, used in saveImage file names.
	  */
	 public static String GetTimestamp(){
	      
	       SimpleDateFormat   formatter   =   new   SimpleDateFormat("ddMMyyHHmm"); 
	       Date curDate = new Date(System.currentTimeMillis()); // Get Current   Time
	       String timestamp   =   formatter.format(curDate); 
	       return timestamp;
	 }
	/**
	 * Rewrites a JPG camera URL so that its host becomes a resolved IP. It strips the scheme and
	 * image path, splits off the port after a single colon, resolves the host and rebuilds the URL
	 * with the same port and path. A host part like <host>:8080 keeps port 8080. Text with no
	 * colon or with several colons gets no port handling, and an unresolved host leaves an empty
	 * host.
	 */
	public static String SplitIPAddressFromCameraURL(String url)
	{
		// replace removes these substrings wherever they appear, not only at the start or end.
		String iponly = url.replace("http://", "").replace("/jpg/image.jpg", "");
		String[] splitforPort =iponly.split(":");
		if(splitforPort.length==2){
			iponly = iponly.replace(":"+splitforPort[1], "");
		}
		String ActualIPAddress =getIPAddressFromHostName(iponly);
		String imgurl = "http://"+ActualIPAddress;
		if(splitforPort.length==2){
			imgurl +=":"+splitforPort[1];
		}
		imgurl +="/jpg/image.jpg";

		String IPAddress = imgurl;

		return IPAddress;		
	}
	/**
	 * Same rewrite as SplitIPAddressFromCameraURL, applied to the MJPEG video path.
	 */
	public static String SplitIPAddressFromCameraVideoURL(String url)
	{
		String iponly = url.replace("http://", "").replace("/video.mjpg", "");
		String[] splitforPort =iponly.split(":");
		if(splitforPort.length==2){
			iponly = iponly.replace(":"+splitforPort[1], "");
		}
		String ActualIPAddress =getIPAddressFromHostName(iponly);
	
		String videoURL = "http://" +ActualIPAddress;
		if(splitforPort.length==2){
			videoURL += ":"+splitforPort[1];
		}
		videoURL = videoURL + "/video.mjpg";

		String IPAddress = videoURL;

		return IPAddress;		
	}
	/**
	 * Base64 of the UTF-8 bytes with Base64.DEFAULT, which ends the output with a line break. A
	 * null password or any other exception gives "".
	 */
	public static String  getAutherizationData(String Password){
		String s = "";
		try {
			s = new String(Base64.encodeToString(Password.getBytes("UTF-8"), Base64.DEFAULT));
		} catch (Exception e) {
			
		}
		return s;
	}

	/**
	 * Blocking lookup that returns "" on any exception, including a null or unresolvable name.
	 */
	public static String getIPAddressFromHostName(String DYNDNS)
	{
		String s="";
		try{
			InetAddress ipaddress = InetAddress.getByName(DYNDNS);
			s = ipaddress.getHostAddress();
		}catch(Exception ex){};
		return s;

	}
	/**
	 * Null gives false; otherwise the whole text must match Android's EMAIL_ADDRESS pattern.
	 */
	public static final boolean isValidEmail(CharSequence target) {
		if (target == null) {
			return false;
		} else {
			return Patterns.EMAIL_ADDRESS.matcher(target).matches();
		}
	}
	
	/**
	 * Filled by openTheCamera and null until a camera has been opened.
	 */
	Camera.Parameters parameters;


	public Camera camera;
	/**
	 * Opens the camera, or reconnects it, on every call before returning it, so camera is null
	 * when no camera could be opened.
	 */
	public Camera getCamera(){
		
		openTheCamera();
		return camera;
	}
	public Camera.Parameters getParameters(){
		return parameters;
	}


	/**
	 * On first use, opens the default camera and sets 90-degree display and picture rotation.
	 * Later calls reconnect the held camera instead of opening a new one. Camera.open returns null
	 * when the device has no back-facing camera, and then camera and parameters stay null.
	 */
	void openTheCamera() {

		if (camera == null) {
			camera = Camera.open();
			if (camera == null) {
				return;
			}
			camera.setDisplayOrientation(90);
			parameters = camera.getParameters();
			parameters.set("orientation", "landscape");
			parameters.setRotation(90);
			camera.setParameters(parameters);
		} else {
			try {
				// A failed reconnect is only printed, and the same camera object is still
				// returned.
				camera.reconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public int getCurrentLayoutID()
	{
		return _layoutID;
	}
	public static long LASTSENDTIME=0;
	public static long CURRENTSENDTIME=0;
}
