package mitevia.com;
import SolnoVex.LogFile;
import SolnoVex.ProcessFrontEndRequest;
import SolnoVex.RecordingAudio;

import DeviceManager.src.DeviceConnectionManager;

import IPCamera.src.IPCameraManager;

import AlsaRa.src.AlsaRaAdapter;

import SwipeTouch.src.OnSwipeTouchListener;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;
import java.net.URL;

import dalviLix.dalviLixBase.IpCameraJpg;
import dalviLix.dalviLixBase.MjpegInputStream;
import dalviLix.dalviLixBase.MjpegView;
import dalviLix.dalviLixBase.DalviLixContainer;

public class HAUI3Activity extends Activity implements TextToSpeech.OnInitListener  {
    DeviceConnectionManager deviceConnectionManager;
    ProcessFrontEndRequest processFrontEndRequest;
    AlsaRaAdapter alsaRaAdapter;
    public ImageView imgarmed;
    public LinearLayout submitScoreLayout;

    /**
     * Camera clicks set videoStatus to Camera. It is static, so all instances share it.
     */
    static public enum VideoDisplayStatus {Camera, VideoDoor, SleepMode,noVideo};
    public ImageButton BHomeAutomationSettings, BRoomSettings, BHomeAutomationProfileSettings, BEgard_Settings, BSearchDalviLix, Sensor,
            BSensorProfile, BAlertSettings, BTelephoneSettings, BCameraSettings, BAndroidCameraSettings, BPasswordSettings,
            ServerRegistrationSettings, BScheduleSettings, talking_clock, BDatabaseCopy, BDatabaseRestore, BLogShow,BDVRSettings;
    public Button btnEmail,BSensorWatcher;
    public ImageButton BArm_Disarm, BAlert, BPhone, BDoorSensor, BPIRSensor, BTV, BAudio, BRadio, BCamera1, BPlay,BSlideShow;
    public ImageButton BAndroidCamera,BServerCamera;
    public Button BDVRCamera;

    DalviLixContainer sgc;
    RadioButton rbArm, rbDisarm;
    /**
     * Package launched by the Radio button.
     */
    String APPLICATIONTOMONITOR="com.sree";
    public String IP;
    LogFile logfile ;
    /**
     * Static and shared. It must be non-null before the Radio, Camera and Play handlers run, since
     * they use it for the package manager and animations.
     */
    public static Context parentContext;
    public static VideoDisplayStatus videoStatus ;
    public ImageButton BvideoDoorBell;
    MjpegView mv;
    /**
     * Views are looked up again on every call rather than cached, because the content view can be
     * replaced (see ShowVideo). If the current layout lacks any of these IDs, findViewById returns
     * null and setSelected throws.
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
    public void EgardArm_Disarmfum(View v) {
        EgardSelectionRemove();
        BArm_Disarm.setSelected(true);
        // This local hides the field of the same name, so the field is not updated here.
        LinearLayout submitScoreLayout = (LinearLayout) findViewById(R.id.InnerCtrls);
        submitScoreLayout.removeAllViews();
        LayoutInflater inflater = getLayoutInflater();
        submitScoreLayout.addView(inflater.inflate(R.layout.armdisarm,null));
        // Records which layout now fills InnerCtrls.
        sgc.setCurrentLayoutID(R.layout.armdisarm);
        RadioGroup radioGroupProfile = (RadioGroup)findViewById(R.id.radioGroupProfile);
        Cursor profiles = alsaRaAdapter.getProfiles();
        int ProfilesCount=profiles.getCount();
        Cursor ActiveProfile=alsaRaAdapter.getActiveProfile();
        // Stays 0 when there is no active profile, so no button starts checked unless a profile
        // has ID 0. A non-numeric ProfileID throws NumberFormatException, which this method does
        // not catch.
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
            // Advances the cursor on every pass except the last, so each of the ProfilesCount rows
            // is read once.
            for(int i=0;i<ProfilesCount;i++)  {
                int ProfileNameIndex = profiles.getColumnIndex("ProfileName");
                int ProfileIDIndex = profiles.getColumnIndex("_id");
                String ProfileName=	profiles.getString(ProfileNameIndex);
                String ProfileID=	profiles.getString(ProfileIDIndex);
                Log.i("Profile Settings","Profile Name:"+ProfileName);
                int ProfielIDInt = Integer.parseInt(ProfileID);
                RadioButton rb = new RadioButton(this);
                rb.setText(ProfileName);
                // The button ID is the profile's _id, so the group's checked ID is the chosen
                // profile's ID.
                rb.setId(ProfielIDInt);
                if(activeProfileID == ProfielIDInt)  {
                    // Checking before addView lets the RadioGroup record this button as its
                    // checked child when it is added.
                    rb.setChecked(true);
                }
               radioGroupProfile.addView(rb);
                if(!profiles.isLast())  {
                    profiles.moveToNext();
                }
            }
        }
        profiles.close();

    }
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
    public void EntertainmentAudiofun(View v) {
        EntertainmentSelectionRemove();
        BAudio.setSelected(true);
        // Any running player is stopped first, so at most one player is started through this
        // handler at a time.
        if(DalviLixContainer.isMusicPlayerStarted==true)  {
            sgc.getMusicPlayer().RequestMediaPlayerStop();
            DalviLixContainer.isMusicPlayerStarted=false;
        }
        DalviLixContainer.isMusicPlayerStarted=true;

        String Folder="//mnt";
        sgc.setCurrentLayoutID(R.layout.musicplayer);
        sgc.getMusicPlayer().StartMusicPlayer(Folder);
    }
    public void EntertainmentRadiofun(View v) {
        EntertainmentSelectionRemove();
        BRadio.setSelected(true);
        PackageManager pm= parentContext.getPackageManager();
        // Returns null when the package is not installed, and then nothing is launched.
        Intent appStartIntent =pm.getLaunchIntentForPackage(APPLICATIONTOMONITOR);
        if (null != appStartIntent){
            parentContext.startActivity(appStartIntent);
        }
    }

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
     * Clears every camera button and selects none.
     */
    public void DVRViewfun(View view)
    {
        CameraSelectionRemove();
        LinearLayout submitScoreLayout = (LinearLayout)findViewById(R.id.InnerCtrls);
        submitScoreLayout.removeAllViews();
        submitScoreLayout.addView(getLayoutInflater().inflate(R.layout.recordservice, null));
        sgc.setCurrentLayoutID(R.layout.recordservice);
    }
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
     * The camera ID is read from the ImageView's tag as a decimal string. A missing or non-numeric
     * tag throws, which is only logged, and the video layout is then not shown.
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
     * Same as camera1Click except for the view ID and the extra log line.
     */
    public void camera2Click(View v)
    {
        try
        {
            ImageView cam = (ImageView) findViewById(R.id.camera2);
            // The tag is logged before parsing, so a bad tag still shows up in the log.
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
    public void processCameraClickFunction(int id)
    {
        try
        {
            // Only the first matching row's MpegURL is used.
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
     * URLs containing ".jpg" go to IpCameraJpg as still images, and anything else is opened as an
     * MJPEG stream. setContentView(mv) replaces the whole activity content, so later findViewById
     * calls for InnerCtrls or the menu buttons return null until a layout with those IDs is set
     * again.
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
                int Port=url.getPort();
                // These defaults stay in use when the camera has no row or when reading its
                // credentials throws.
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
                    // Any failure while reading UserName or Password calls AlterCameraList and
                    // keeps the defaults above.
                    alsaRaAdapter.AlterCameraList();
                }

                // Connection details are stored before the swipe listener is registered, so they
                // are in place before any swipe can reach the rotation manager.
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

                // Streaming starts only after the source, display mode and listener are set.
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
            // Empty name and folder with saveVideo false: frames are shown in camerafullview and
            // not kept.
            IpCameraJpg ipCamJpg = new IpCameraJpg();
            ipCamJpg.setCameName("");
            ipCamJpg.setFolderToSave("");
            ipCamJpg.setURL(VideoUrl);
            ipCamJpg.setParent(this);
            ipCamJpg.saveVideo = false;
            ipCamJpg.setViewID(R.id.camerafullview);
            ipCamJpg.Start(1);
        }
    }

    /**
     * Cameras are initialised only when the list is empty, so repeated taps do not create them
     * twice. The parent is set before InitCams runs.
     */
    public void StartService(View v)  {

        DalviLixContainer container=DalviLixContainer.getInstance();
        DalviLixContainer.parent=this;
        if (container.ipCamList.size() <= 0) {
            container.InitCams(this);
        }
        // A duration of 0 is Toast.LENGTH_SHORT.
        Toast toast = Toast.makeText(this, "Service is Started Successfully", 0);
        toast.show();
    }
    public void StopService(View v)  {
        DalviLixContainer container=DalviLixContainer.getInstance();
        DalviLixContainer.parent=this;
        // Clearing the list makes the next StartService call initialise the cameras again.
        container.stopDVR=true;
        container.ipCamList.clear();

        Log.i("StopService","The Camera Thread is stopped");

        Toast toast = Toast.makeText(this, "Service is Stopped Successfully", 0);
        toast.show();
    }
    /**
     * Every settings button is fetched afresh. Any ID missing from the current layout makes the
     * matching setSelected call throw.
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
    public void SensorViewfun(View v) {
        try {
            sgc.getRecordingAudio();
            // Resets the recording location before the sensor view is built.
            RecordingAudio.recordFileSaveLocation = null;
            SettingsSelectionRemove();
            Sensor.setSelected(true);
            processFrontEndRequest.processSensorViewFunction();
        }
        catch(Exception ex)
        {
            // Any exception here is logged and followed by CreateSensorAudioRecord. It is not
            // rethrown.
            logfile.appendLog("SensorViewfun-Caught:"+ex);

            alsaRaAdapter.CreateSensorAudioRecord();
        }
    }

    public void ArmDisarmSaveFun(View v)
    {
        try
        {
            RadioGroup group = (RadioGroup) findViewById(R.id.rgArmDisarm);
            RadioButton rbArm = (RadioButton) findViewById(R.id.rbArm);
            RadioButton rbDisarm = (RadioButton) findViewById(R.id.rbDisarm);
            // If neither button is checked, nothing is sent and no toast appears. Arm takes
            // precedence if both report checked.
            if (rbArm.isChecked()) {
                deviceConnectionManager.arm(true);
                // imgarmed must already refer to a view, or this throws. That exception is only
                // written to Log, not to logfile.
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
}
