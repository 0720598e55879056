package mitevia.com;

import SolnoVex.EgardFunction;
import SolnoVex.PasswordProtection;
import SolnoVex.ProcessFrontEndRequest;
import SolnoVex.ProfileSetting;

import AlsaRa.src.AlsaRaAdapter;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;
import java.util.List;
import dalviLix.dalviLixBase.DalviLixContainer;

/*
 * Screen-switching handlers: they show and hide side panels, toggle button
 * selection, and manage the home automation and settings views.
 */
public class HAUI3Activity extends Activity implements TextToSpeech.OnInitListener {
	/**
	 * Static so the static ShowArmDisarmFunction can reach the activity. It holds whichever
	 * instance assigned it last.
	 */
	public static Context parentContext;
	public static Activity parentActivity; 
	ProcessFrontEndRequest processFrontEndRequest;
	AlsaRaAdapter alsaRaAdapter;

	
	ProfileSetting profileSetting;

	/* Right Items */
	public LinearLayout submitScoreLayout;
	
	EgardFunction egardFunction;

	/* Left Items */
	public ImageButton BHome, BPower, BHomeAutomation, BEgard,
			BEntertainment, BCamera, BSettings, BHelp,BGarage,BSleep;

	/* Home Automation Room Items */
	public ImageButton BLivingRoom, BDiningRoom, BGuestBedRoom, BMasterBedRoom,
			BOfficeRoom, BStairFun, BBedroomFun, BKichen, BGate,
			BBathRoom;
	/* Egard Notification */
	NotificationManager mNotificationManager;
	Notification notification;
	DalviLixContainer sgc;
	AlertDialog.Builder builder;
	AlertDialog alertDialog;
	EditText edtPassword;
	PasswordProtection passwordProtection;
	static ArmDisplay armdisplay;	
	
	public static void ShowArmDisarmFunction()
	{
		
		try
		{
			// Posts the static ArmDisplay runnable onto the UI thread, so this static method can
			// be called from any thread. It needs parentActivity and armdisplay to be assigned
			// first; any exception, including a null one, is logged and not rethrown.
			parentActivity.runOnUiThread(armdisplay);
		}
		catch(Exception exp)
		{
			DalviLixContainer.getLogFile().ExceptionLog("ShowArmDisarmFunction", exp);	
		}
	}
	void ShowEguardFunction()
	{
		
		{	
			LinearLayout sideLayout = (LinearLayout) findViewById(R.id.RsideCtrl);
			sideLayout.removeAllViews();
			
			// Local that shadows the field and holds the inner panel, not the side panel.
			LinearLayout submitScoreLayout = (LinearLayout) findViewById(R.id.InnerCtrls);
			submitScoreLayout.removeAllViews();
			{	
			 LayoutInflater inflater = getLayoutInflater();
				submitScoreLayout.addView(inflater.inflate(R.layout.egard_display, null));
			};
			// Unlike EgardFun, this path sets no button selection and no current layout id. It
			// also runs processAlert after the display is refreshed.
			egardFunction.processEgardFunction();
			egardFunction.processAlert();
		}		
		
	}
	void StopExistingAppln()
	{
		ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every running task, so no matching task is cut off by the
		// limit.
		List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(Integer.MAX_VALUE);
		String Name = "mitevia.com.HAUI3Activity";
		for (ActivityManager.RunningTaskInfo taskInfo : tasks) {
		    if (taskInfo.baseActivity.getClassName().equals(Name))
		    {
		        if (taskInfo.numActivities > 1) {
		            // A task rooted at this activity that holds more than one activity means
		            // another instance is already stacked, so this one closes. finish() may be
		            // reached once per matching task.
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
	  boolean isNamedProcessRunning(String processName) {
		  boolean isRunning = false;

		  // A null name returns false without querying the ActivityManager.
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
		// Tapping the notification reopens HAUI3Activity through a PendingIntent with request code
		// 0 and no flags.
		Intent notificationIntent = new Intent(this, HAUI3Activity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, 0);

		notification.setLatestEventInfo(context, contentTitle, contentText,
				contentIntent);
		// Plain assignment replaces any default flags with ONGOING_EVENT alone. The user cannot
		// swipe the entry away, and it stays until CancelNotification.
		notification.flags = Notification.FLAG_ONGOING_EVENT;

		// Id 1 is fixed, so calling InitialiseScreen again replaces the entry instead of adding a
		// second one.
		mNotificationManager.notify(1, notification);
	}

	void CancelNotification() {
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager nMgr = (NotificationManager) getSystemService(ns);
		// cancelAll removes every notification this app has posted, not only id 1.
		nMgr.cancelAll();
	}

	/**
	 * Buttons are looked up again on every call rather than cached. Home, Power and Help are
	 * fetched, but only Help and the section buttons lose their selection; Home and Power keep
	 * theirs.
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

	public void HomeAutomationFun(View v) {
		try {
			profileSetting = new ProfileSetting(this, this);
			profileSetting.profileList();

			LeftButtonSelectionRemove();

			// Must come after LeftButtonSelectionRemove, which reassigns the field and clears
			// every section button.
			BHomeAutomation.setSelected(true);

					processFrontEndRequest.ShowAllRoomList();
		
					sgc.setCurrentLayoutID(R.layout.home_auto_ctrls);
		}
		catch(Exception e)
		{
			// Room settings may be missing: create them and retry
			alsaRaAdapter.CreateRoomSettings();
			// The retry runs the whole handler again, including the new ProfileSetting and the
			// left-button reset. Each further failure calls CreateRoomSettings before the next
			// attempt.
			HomeAutomationFun(v);
				 
		}
	}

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

		// Reassigns the shared field to the side panel. The room handlers later point the same
		// field at the inner panel, so its target depends on which handler ran last.
		submitScoreLayout = (LinearLayout) findViewById(R.id.RsideCtrl);
		submitScoreLayout.removeAllViews();
		View custView = getLayoutInflater().inflate(
				R.layout.entertainmentctrls, null);
		custView.startAnimation(AnimationUtils.loadAnimation(parentContext,
				R.anim.dialog_grow));
		submitScoreLayout.addView(custView);

		EntertainmentSelectionRemove();
	}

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

	public void ProfileFun(View v) {

		LeftButtonSelectionRemove();
		LinearLayout submitScoreLayout = (LinearLayout) findViewById(R.id.RsideCtrl);
		submitScoreLayout.removeAllViews();

	}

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

	public void SettingsFun(View v) {
		LeftButtonSelectionRemove();
		BSettings.setSelected(true);
		LinearLayout submitScoreLayout = (LinearLayout) findViewById(R.id.RsideCtrl);
		submitScoreLayout.removeAllViews();
		passwordProtection=sgc.getPasswordProtection();
		// When settings are password-protected, the side panel stays empty. The settings controls
		// appear only from the dialog's login callback after a match.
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
	 * edtPassword and alertDialog are fields, so each call overwrites them, and the listeners read
	 * whatever they hold at click time. passwordProtection must already be set; SettingsFun
	 * assigns it just before calling this.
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
				// On a mismatch only a toast is shown and the dialog stays open for another try.
				if(passwordProtection.isPasswordMatched(password))
				{
					// Dismissed first, then the same side-panel build as the unprotected path in
					// SettingsFun runs.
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
           // Dialogs need an activity context; parentContext must refer to one here.
           builder=new AlertDialog.Builder(parentContext);
           builder.setView(layout);
           alertDialog=builder.create();
           alertDialog.show();
		
	}

	public void EgardFun(View v) {
		LeftButtonSelectionRemove();
		BEgard.setSelected(true);

		LinearLayout sideLayout = (LinearLayout) findViewById(R.id.RsideCtrl);
		sideLayout.removeAllViews();

		// A local with the field's name, pointing at the inner panel rather than the side panel.
		// The field itself is left untouched.
		LinearLayout submitScoreLayout = (LinearLayout) findViewById(R.id.InnerCtrls);
		submitScoreLayout.removeAllViews();

		View custView = getLayoutInflater().inflate(R.layout.egard_display,
				null);

		custView.startAnimation(AnimationUtils.loadAnimation(parentContext,
				R.anim.fade_in));

		submitScoreLayout.addView(custView);
		sgc.setCurrentLayoutID(R.layout.egard_display);
		
		// processEgardFunction runs only after egard_display is added, so the display exists when
		// it is filled.
		egardFunction.processEgardFunction();

		
	}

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
	public void HomeButtonFun(View v) {

		// Only the inner panel is replaced; the side panel and the left-button selection stay as
		// they were.
		LinearLayout submitScoreLayout = (LinearLayout) findViewById(R.id.InnerCtrls);
		submitScoreLayout.removeAllViews();

		View custView = getLayoutInflater().inflate(R.layout.home_layout_new,
				null);
		custView.startAnimation(AnimationUtils.loadAnimation(parentContext,
				R.anim.fade_in));
		submitScoreLayout.addView(custView);
		sgc.setCurrentLayoutID(R.layout.home_layout_new);
	}
	

	public void CancelFun(View v) {
		// Same result as HomeButtonFun but without the fade-in animation.
		LinearLayout submitScoreLayout = (LinearLayout) findViewById(R.id.InnerCtrls);
		submitScoreLayout.removeAllViews();

		LayoutInflater inflater = getLayoutInflater();
		View custView = inflater.inflate(R.layout.home_layout_new, null);
		submitScoreLayout.addView(custView);
		sgc.setCurrentLayoutID(R.layout.home_layout_new);

	}

	
	/**
	 * The room argument passed to processHomeAutomation equals N in imageButtonRHASideitemN. For
	 * example, Living Room is item 1 and Bathroom is item 11. BGarage, though declared with the
	 * left items, is item 9 of this panel.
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

	
	public void LivingRoomFun(View v) {

		submitScoreLayout = (LinearLayout) findViewById(R.id.InnerCtrls);
		submitScoreLayout.removeAllViews();

		LayoutInflater inflater = getLayoutInflater();
		View custView = inflater.inflate(R.layout.device_control, null);
		submitScoreLayout.addView(custView);

		// Clearing and selecting happen after device_control is added. processHomeAutomation runs
		// last, once the room button is marked.
		HASelectionRemove();
		BLivingRoom.setSelected(true);
		// Room 1 is the living room; see the numbering rule at HASelectionRemove.
		processFrontEndRequest.processHomeAutomation(1);
	}

	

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

	
	

}
