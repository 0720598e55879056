package mitevia.com;

import AndroidCamera.src.VideoReceiveFromServer;
import SolnoVex.LogFile;
import SolnoVex.PasswordProtection;
import SolnoVex.ProcessFrontEndRequest;
import SolnoVex.ProfileSetting;
import SolnoVex.Room;

import DeviceManager.src.DeviceConnectionManager;
import DeviceManager.src.DeviceScanner;

import Entertainment.src.VolumeControl;

import AlsaRa.src.AlsaRaAdapter;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import dalviLix.dalviLixBase.MjpegView;
import dalviLix.dalviLixBase.DalviLixContainer;

/**
 * This activity is the click target for the layouts' button handlers, and most handlers hand off
 * to DalviLixContainer modules. It also receives the Text-To-Speech init callback.
 */
public class HAUI3Activity extends Activity implements TextToSpeech.OnInitListener {
	ProfileSetting profileSetting;
	AlsaRaAdapter alsaRaAdapter;
	VolumeControl vol_control;
	DeviceScanner deviceScanner;
	DeviceConnectionManager deviceConnectionManager;
	AlertDialog.Builder builder;
	AlertDialog alertDialog;
	public ImageButton BCamera, BCamera1, BDatabaseCopy, BDatabaseRestore,
			BRoomSettings, BHomeAutomationProfileSettings,
			BAndroidCameraSettings, BPasswordSettings, BSearchDalviLix;
	Button BFeedBack, BHealthStatus, BLicenseStatus;
	public static boolean isarm;
	public ImageButton BAndroidCamera;
	public ImageButton BSleep, BServerCamera, ServerRegistrationSettings,
			BSlideShow, talking_clock;

	private int MY_DATA_CHECK_CODE = 0;
	private static TextToSpeech tts;

	public static enum VideoDisplayStatus {
		Camera, VideoDoor, SleepMode, noVideo
	};

	public static VideoDisplayStatus videoStatus;
	public LinearLayout submitScoreLayout;
	public static Activity parentActivity;
	public static Context parentContext;
	LogFile logfile;
	ProcessFrontEndRequest processFrontEndRequest;
	PasswordProtection passwordProtection;
	MjpegView mv;
	VideoReceiveFromServer videoReceiveFromServer;
	public ImageView imgarmed;
	DalviLixContainer sgc;

	/**
	 * Sleep mode replaces the whole content view, so views from the main layout are gone until
	 * onBackPressed restores R.layout.main.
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
	 * Any exception is taken to mean the profile table is missing: the table is created and this
	 * handler runs again from the start. A failure that table creation does not cure repeats the
	 * call again.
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

	public void ShowLinkWithSensorDialog(View v) {
		try {
			profileSetting.ShowSensorListDialog();
		} catch (Exception e) {
			alsaRaAdapter.CreateProfileSensorMapList();
			ShowLinkWithSensorDialog(v);
		}
	}

	/**
	 * On failure this creates the camera table and then calls AndroidAlertSettingFun instead of
	 * re-running itself.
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

	public void AndroidCameraSave(View v) {
		try {
			processFrontEndRequest.ProcessAndroidCameraSave();
		} catch (Exception e) {
			alsaRaAdapter.CreateAndroidcameraTable();
			AndroidCameraSave(v);
		}
	}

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
	 * On failure this only creates the server registration table and does not retry, so the user
	 * has to press the button again.
	 */
	public void CamerafromServer(View v) {
		try {
			CameraSelectionRemove();
			BServerCamera.setSelected(true);
			// InnerCtrls must exist in the current content view. Its old contents are cleared
			// before the new layout is added.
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
		// The device scan starts only when the user answers Yes in this dialog.
		ShowDialog("You cannot use the tablet while searching for DalviLix.\nIt will take sometime.\nAre you sure do you want to search?");
	}

	public void ShowDialog(String Message) {

		AlertDialog dialog;
		dialog = new AlertDialog.Builder(parentContext).create();
		dialog.setTitle("Warning");
		dialog.setMessage(Message);

		dialog.setButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				try {

					// The dialog is dismissed only if the scan call returns. An exception is
					// logged instead.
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

	public void CopyDatabase(View v) {
		try {
			SettingsSelectionRemove();
			BDatabaseCopy.setSelected(true);

			// The catch covers only the selection change and the ShowDialog call.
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

	public void restoreDatabase(View v) {

		SettingsSelectionRemove();
		BDatabaseRestore.setSelected(true);
		sgc.getFileChoose().ShowFileBrowser(false, 3);
	}

	/**
	 * Despite the handler name, this deletes the database through the adapter.
	 */
	public void insertTable(View v) {

		alsaRaAdapter.DeleteDatabase(this);
		Toast toast = Toast.makeText(this, "Database deleted", Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * The two calls are guarded separately, so ScheduleList still runs when ScheduleDetails
	 * throws. The toast appears only if ScheduleList succeeds. A duration of 1 equals
	 * Toast.LENGTH_LONG.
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

	public void TestAlert(View v) {

		DalviLixContainer.getDeviceConnectionManager().playSound.makeSound();
	}

	public void talkingClock(View V) {
		SettingsSelectionRemove();
		talking_clock.setSelected(true);
		sgc.setCurrentLayoutID(R.layout.talking_clock);
		sgc.getTalkingClock().TalkingClockfun();
	}

	public void ShowPhotoFrame(View v) {
		String Folder;
		EntertainmentSelectionRemove();
		BSlideShow.setSelected(true);
		// A running slide show is stopped before a new one starts. The flag ends up true either
		// way.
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

	public void AddRoom(View v) {
		try {
			SettingsSelectionRemove();
			BRoomSettings.setSelected(true);
			Room room = sgc.getRoom();
			room.AddRoom();
		} catch (Exception e) {
			alsaRaAdapter.CreateRoomSettings();
			AddRoom(v);
		}
	}

	public void roomAdd(View V) {
		sgc.getRoom().selectRoom(0);
	}

	public void VolumeControl(View v) {
		try {
			vol_control = sgc.getVolumeControl();
			vol_control.Volume();
		} catch (Exception e) {
			alsaRaAdapter.CreateVolumeCotrol();
			VolumeControl(v);
		}
	}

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
			// The recorded layout id is what onBackPressed compares against the music player and
			// photo frame layouts.
			sgc.setCurrentLayoutID(R.layout.server_registration_controls);
			custView.startAnimation(AnimationUtils.loadAnimation(parentContext,
					android.R.anim.slide_in_left));
			submitScoreLayout.addView(custView);
			DalviLixContainer.getServerRegistration()
					.ShowRegistrationFullOptions();

	}

	public void HABCancel(View v) {
		HomeAutomationSettings(v);
	}

	/**
	 * This process will check the device health and show it
	 * 
	 * @param v
	 */
	public void CheckDeviceHealth(View v) {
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
	 * The three buttons are looked up again on each call because setContentView may have replaced
	 * them.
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

		// Every exception raised while handling a result is swallowed without logging.
		try {
			Log.d("CheckStartActivity", "onActivityResult and resultCode = "
					+ resultCode);
			super.onActivityResult(requestCode, resultCode, data);
			// MY_DATA_CHECK_CODE is 0, so a result for request code 0 creates the TTS engine with
			// this activity as its init listener. onInit reports the outcome.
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
				// textScheduleAction must be in the current content view. Otherwise findViewById
				// returns null, and the outer catch swallows the exception, so no path is shown.
				if (null != data) {
					String path = data.getStringExtra("Location");
					TextView path_txt = (TextView) findViewById(R.id.textScheduleAction);
					path_txt.setText(path);
				}
			}

		} catch (Exception e) {

		}

	}

	@Override
	public void onInit(int status) {
		// Only SUCCESS and ERROR are logged. Any other status is ignored.
		if (status == TextToSpeech.SUCCESS) {
			Log.i("onInit", "The Text-To-Speech engine initialized");
			logfile.appendLog("onInit-The Text-To-Speech engine Initialized");
		} else if (status == TextToSpeech.ERROR) {
			Log.i("onInit", "The Text-To-Speech engine can't initialized");
			logfile.appendLog("onInit-The Text-To-Speech engine can't initialized");
		}
	}

	/**
	 * tts stays null until a request-code-0 result has arrived. A call before then throws inside
	 * the try and is only logged. QUEUE_ADD places the message after any speech already queued
	 * instead of interrupting it.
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

		// The order matters. The DVR stop flag and the camera list clear come first, then the
		// service is stopped and the activity torn down. System.exit(0) ends the whole process, so
		// static state such as tts, isarm and parentActivity never carries into a later launch.
		DalviLixContainer container = DalviLixContainer.getInstance();
		// Setting the Parent context and Activity to work for all modules
		DalviLixContainer.parent = this;
		container.stopDVR = true;
		container.ipCamList.clear();
		Log.i("onDestroy", "The Camera Thread is stopped");

		Intent serviceIntent = new Intent();
		serviceIntent.setAction("mitevia.com.DalviLixService");
		// The service is stopped by its action string rather than by class.
		stopService(new Intent(serviceIntent));
		super.onDestroy();
		System.exit(0);

	}

	@Override
	public void onBackPressed() {

		Log.i("OnBackPressed", "The Back button event is catched");
		// Restoring R.layout.main replaces every view, so imgarmed and the selection buttons must
		// be looked up again after this call.
		setContentView(R.layout.main);
		HomeButtonFun(null);
		imgarmed = (ImageView) findViewById(R.id.imgarmed);
		Log.i("Arm", "The isarm value:" + isarm);
		// The arm icon follows deviceConnectionManager.isarm, not the static isarm logged above.
		if (deviceConnectionManager.isarm == true) {
			imgarmed.setVisibility(View.VISIBLE);
		} else {
			imgarmed.setVisibility(View.INVISIBLE);
		}
		HAUI3Activity.ShowArmDisarmFunction();
		Log.i("OnBackPressed", "The Video Status:" + videoStatus);
		// The checks run in order, and the first match wins. An active video or sleep mode is
		// ended first, then a music player or photo frame layout. Only when nothing matches does
		// Back open the power-off options.
		if (videoStatus == VideoDisplayStatus.Camera) {
			// The MJPEG view is stopped before the camera controls are rebuilt into RsideCtrl and
			// the camera layout into InnerCtrls.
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
			deviceConnectionManager.requestStopVideoDoorBell();
			videoStatus = VideoDisplayStatus.noVideo;
		} else if (videoStatus == VideoDisplayStatus.SleepMode) {
			videoStatus = VideoDisplayStatus.noVideo;
		} else if (sgc.getCurrentLayoutID() == R.layout.musicplayer) {
			sgc.getMusicPlayer().RequestMediaPlayerStop();
			sgc.setCurrentLayoutID(R.layout.main);
		} else if (sgc.getCurrentLayoutID() == R.layout.photoframe) {
			sgc.getSlideShow().RequestSlideShowStop();
			sgc.setCurrentLayoutID(R.layout.main);
		} else {

			ShowPowerOffOPtions();
		}

	}

	public void PowerButtonFun(View v) {

		ShowPowerOffOPtions();
	}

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
		// A new builder and dialog are created on every call, replacing the fields from any
		// earlier call.
		builder = new AlertDialog.Builder(parentContext);
		builder.setView(layout);
		alertDialog = builder.create();
		// The window animation has to be set before show() for the dialog to open with it.
		alertDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
		alertDialog.show();
	}

}
