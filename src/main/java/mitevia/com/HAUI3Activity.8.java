package mitevia.com;

import SolnoVex.EgardFunction;
import SolnoVex.LogFile;
import SolnoVex.PasswordProtection;
import SolnoVex.ProcessFrontEndRequest;
import DeviceManager.src.RootFileCopy;

import FileBrowse.src.FileChoose;

import Mail.src.Mail_2;

import SensorManager.SensorManager_2;

import AlsaRa.src.AlsaRaAdapter;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import java.io.File;
import dalviLix.dalviLixBase.MjpegInputStream;
import dalviLix.dalviLixBase.MjpegView;
import dalviLix.dalviLixBase.DalviLixContainer;

/**
 * Main activity of the application.
 */
public class HAUI3Activity extends Activity implements TextToSpeech.OnInitListener {

	/**
	 * Every handler in this class reaches views, services and dialogs through these two statics
	 * rather than through this, so both must point at a live activity before any handler runs.
	 */
	public static Activity parentActivity;
	public static Context parentContext;

	LogFile logfile;
	DalviLixContainer sgc;

	String VideoURL = "";

	// BackEnd Manager

	AlsaRaAdapter alsaRaAdapter;// Class for SQL Lite Data Base

	ProcessFrontEndRequest processFrontEndRequest;
	EgardFunction egardFunction;
	MjpegView mv;
	
	PasswordProtection passwordProtection;


	public Button BDVRCamera, BSensorWatcher, btnEmail;
	Button BFeedBack;
	Button BLicenseStatus;
	public ImageView imgarmed;
	private BroadcastReceiver mIntentReceiver;

	enum Status {
		Active,
		Pending,
		Disabled,
		
	}

	/**
	 * Quitting either asks for the password or shuts down at once. The CLOSED reply and the camera
	 * file copy come first because System.exit ends the process and nothing after it runs.
	 */
	void ShowDalviLixQuit()
	{
		// The login listener below reads this field, so it is set here before the dialog can be
		// shown.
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
     * The listeners read alertDialog when clicked, not when created, so they always dismiss the
     * most recently shown dialog.
     */
    AlertDialog.Builder builder;
    EditText edtPassword; 
    AlertDialog alertDialog;
	/**
	 * The dialog is not cancelable, so only Login or Cancel closes it. A wrong password leaves it
	 * open with a toast.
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
				// Any failure while matching or shutting down is only logged, and the process is
				// then not exited.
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
	 * The receiver is unregistered before the default back handling. unregisterReceiver throws
	 * IllegalArgumentException if mIntentReceiver was never registered.
	 */
	void GoToBackgroundWorking() {
		
		alsaRaAdapter.insertLogList(Integer.toString(0), "Application Stopped");
		InitialiseScreen();
		DalviLixContainer.isApplicationOpened=false;
		CopyAllCameraValuesToExternalSDCard();
		unregisterReceiver(mIntentReceiver);
		super.onBackPressed();
	}

	

	public enum VideoDisplayStatus {Camera, VideoDoor, SleepMode, noVideo

	}

	
	/**
	 * Constant names double as message text through toString(), as with CLOSED becoming "CLOSED",
	 * so renaming a constant changes what is sent.
	 */
	public enum CommandList {

		FullArm, Disarm, PartArm, ON, OFF, RED, BLUE, GREEN, LEDOFF, Register, HealthCheck,
		
		RESTARTSMARTGARD,RETRIEVEDEVICELIST,DEVICECOUNT,DEVICEDETAILS,
		DISABLEREPORT,ENABLEREPORT,CHANGEREPORTNUMBER,
		GUARDMONITORACTIVATE,GUARDMONITORDEACTIVATE,
		
		BNKGSBS,BNKGSP,BNKGSA,BNKGSAP,
		
		BNKWSO,BNKWSC,BNKIWO,BNKIWC,BNKWHC,
		BNKWHD,BNKVLOW,BNKVHIGH,BNKLBATT,
		
		FETCHDEVICESTATUS,STARTED,CLOSED
	};

	/**
	 * Copies each of the first sgc.cnt camera save files. The try wraps the whole loop, so the
	 * first failing copy ends it, later cameras are skipped, and the exception is only logged.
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

	

	public void BrowseFile(View v) {
		new FileChoose();
	}

	/**
	 * The manual is copied first so the file exists before a viewer is asked to open it.
	 */
	public void OpenUserManual(View v) {
		
		RootFileCopy.CopyUserManualIfNotExist();
		File usermanual = new File("//mnt//sdcard//usermanual.pdf");
		loadAnyFile(usermanual);
	}

	

	public void StartDVRCamera(View v) {
		CameraSelectionRemove();
		BDVRCamera.setSelected(true);
		processFrontEndRequest.StartDVR();
		
	}

	public void TestMyClick(View v) {
		Toast.makeText(this, "We are succeesully clicked", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Screen switch pattern: clear InnerCtrls, inflate the new layout, record its id in sgc,
	 * animate, add it, and only then let the manager fill it, so the new widgets are already in
	 * the hierarchy.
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
		
		
		LinearLayout submitScoreLayout = (LinearLayout) parentActivity.findViewById(R.id.InnerCtrls);
		submitScoreLayout.removeAllViews();
		View custView = parentActivity.getLayoutInflater().inflate(R.layout.video_view, null);
		sgc.setCurrentLayoutID(R.layout.video_view);
		custView.startAnimation(AnimationUtils.loadAnimation(parentContext, android.R.anim.slide_in_left));
		submitScoreLayout.addView(custView);
		
		VideoView videoCameraView=(VideoView)parentActivity.findViewById(R.id.videoCameraView);

		videoCameraView.setVideoURI(Uri.parse("http://192.168.1.151:554/video.mjpg"));

		videoCameraView.setMediaController(new MediaController(parentContext));
		videoCameraView.requestFocus();
		videoCameraView.start();
		
	}

	

	public void DVRSettings(View v) {
		sgc.getDvrManager().DVRSettings();
		
	}

	public void SaveDVRSettings(View v) {
		sgc.getDvrManager().SaveDVRSettings();
	}

	public void ShowDVRCameraView(View v) {
		sgc.getDvrManager().ShowCameraView();
	}

	

	public void ShowEmailSettingsFunction(View v) {
		SettingsSelectionRemove();
		btnEmail.setSelected(true);
		processFrontEndRequest.ShowEmailList();
	}

	public void EmailAddNew(View v) {
		processFrontEndRequest.ShowEmailDetailsFunction(0L);
	}
	
	public void EmailAddNewSender(View v) {
		
		processFrontEndRequest.ShowSenderEmailFunction();
	}
	
	public void SendLogAndDatabaseToDeveloper(View v) {
		
		HelpControlsSelectionRemove();
		BFeedBack.setSelected(true);
		DalviLixContainer.getHelpControlls().ShowUserFeedbackDialogue();
	}
	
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
	
	

	public void ViewBatteryStatus(View v) {
		DalviLixContainer.getSensorManager().FetchAndShowLastTriggeredTimeOfEachSensor();
	}
	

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
	
	
	
	public void ArmWithEscapeOption(View v) {
		egardFunction.StartEscapeTimeArm();
	}
	
	
	public void UploadSensorList(View v) {
		
		new SensorManager_2().UploadSensorList();
		
	}
	
	
	public void SeachWifiDalviLix(View v) {
		
		DalviLixContainer.getDalviLixWifiScanner().SearchWifiDalviLix();
	}

	public void SearchDalviLixWifiLocally(View v) {
		DalviLixContainer.getDalviLixWifiScanner().SearchWifiLocally();
	}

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
	
	
	public void ShowDeviceStatus(View v) {
		LinearLayout submitScoreLayout = (LinearLayout) parentActivity.findViewById(R.id.InnerCtrls);
		submitScoreLayout.removeAllViews();
		View custView = parentActivity.getLayoutInflater().inflate(R.layout.controller_device_status, null);
		sgc.setCurrentLayoutID(R.layout.controller_device_status);
		custView.startAnimation(AnimationUtils.loadAnimation(parentContext, android.R.anim.slide_in_left));
		submitScoreLayout.addView(custView);
		DalviLixContainer.getControllerStatus().ShowControllerStatus();
	}
	
	public void TestAuthentication(View v) {
		DalviLixContainer.getDalviLixWifiScanner().connectToAP("Test-Wifi","WIFI_PASSWORD_PLACEHOLDER");
	}


	public void TestRestart(View v) {
		RootFileCopy.RestartTablet();
	}

	public void TestApplication() {
		
	}

	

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
	  * FLAG_ACTIVITY_NEW_TASK allows starting from a non-activity context. The chooser has no
	  * title, and an unknown extension gives an empty MIME type.
	  */
	 public void loadAnyFile(File fi){
		 Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
   	  intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		 intent.setDataAndType(Uri.fromFile(fi), getMimeType(fi));
		 parentActivity.startActivity(Intent.createChooser(intent, null));
	    }
		
	/**
	 * Matching is by case-sensitive suffix and the first match wins, so "manual.PDF" falls through
	 * to "".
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
	  * Touches views, so it must run on the UI thread. The indicator shows only while armed.
	  * Profile 1 shows part_arm and profile 2 shows full_arm. Any other id, or no active profile
	  * (id stays 0), leaves the previous image visible.
	  */
	 class ArmDisplay implements Runnable
	    {
	    	public void run()
	    	{
	    		
	    		try{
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
							// A non-numeric ProfileID throws NumberFormatException, which the
							// outer catch logs.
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
	  * Writes the same stop entry as back handling and marks the app closed, but does not copy
	  * camera files or unregister the receiver.
	  */
	 @Override
	protected void onStop() {
		
		alsaRaAdapter.insertLogList(Integer.toString(0), "Application Stopped");
		InitialiseScreen();
		DalviLixContainer.isApplicationOpened = false;
		super.onStop();
	}

	

	/**
	 * Wraps the refresh so it can be posted to another thread or handler.
	 */
	public class RefreshEgardScreen
	implements Runnable
	{
	public void run()
	{
		ShowEGuardWindow(false);
	}
	}
	
	 /**
	  * run sets total to maxBarValue (200), then spins until another thread calls setState with a
	  * value other than RUNNING.
	  */
	 private class ProgressThread extends Thread {

	       int delay = 40;
	       
	       // Class constants defining state of the thread
	       final static int DONE = 0;
	       final static int RUNNING = 1;
	       
	       Handler mHandler;
	       
	       // Current state of the thread
	       int mState;
	       int total;
	       int maxBarValue=200;
	       
	       ProgressThread(Handler h) {
	           mHandler = h;
	       }

	       /**
	        * Sets the current state for the thread.
	        * @param state - new state for the thread
	        */
	       public void setState(int state) {
	           mState = state;
	       }
	       
	       public void run() {
	       
	           mState = RUNNING;   
	           total = maxBarValue;
	           
	           // Busy-waits until the state is changed from outside
	           while (mState == RUNNING) {
	           }
	       }
	   }
	 /**
	  * Prepares a Looper on the worker thread before the MjpegView is created there.
	  */
	 class StartVideo extends AsyncTask {

	        protected Object doInBackground(Object... params) {
	        	
	        	try {
					Looper.prepare();
					
					
					mv = new MjpegView(parentContext);
		    		// The view is handed to the UI thread before the stream is opened, so it
		    		// replaces the screen even if reading VideoURL fails.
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
	           // VideoURL is cleared after every attempt, success or failure, except when logging
	           // the failure also throws, which returns early and leaves it set.
	           VideoURL="";
	           
	           return true;
	        }

	        protected void onPostExecute(Object res) {
	        }
	    }
	 /**
	  * Replaces the whole activity content with the MJPEG view. A failure is logged and the
	  * current screen stays.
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
					// setContentView must run on the UI thread, which is why this is posted
					// through runOnUiThread.
					setContentView(Mview);
			     
				}catch(Exception e) {
					logfile.appendLog("ShowVideo-Caught:" + e);
					Log.i("ShowVideo", "Caught:" + e);
				}
			}
		}

		
}
