/*
 * Builds the alert-settings screens inside the host activity and moves values between their
 * widgets and the general-settings key/value store reached through DalviLixContainer.
 * ShowAlertSettingsList fills the list container with two rows, and tapping a row replaces the
 * InnerCtrls container with a form. The form's Show method reads stored strings into the widgets,
 * and the matching Save method reads the widgets back, encodes them and writes them under the same
 * keys. Every widget is looked up by id through the static HAUI3Activity.parentActivity, so a Save
 * method only finds its widgets after the matching Show method has attached its form. Stored
 * values are strings throughout: yes/no flags as "1"/"2", SMS notification boxes inverted as
 * "0"/"1", channel choices as 0 to 3 and disarm actions as 0 to 7.
 */
package AlertSettings.src;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import mitevia.com.HAUI3Activity;
import mitevia.com.R;

import dalviLix.dalviLixBase.DalviLixContainer;

/**
 * Holds no state of its own; every method works through the statics HAUI3Activity.parentActivity
 * and parentContext and the settings object returned by DalviLixContainer.getGeneralSettings().
 */
public class AlertSettings_2
{
	/**
	 * Stored under "CmsDisarmAlertOnNight"; only this exact string ticks the night-disarm box when
	 * the form is shown, and any other stored value leaves it unticked.
	 */
	public static final String ENABLEDISARMALERT = "1";
	/**
	 * Written when the night-disarm box is unticked; on display it falls into the same branch as
	 * any other value that is not ENABLEDISARMALERT.
	 */
	public static final String DISABLEDISARMALERT = "2";
	
	/**
	 * Entry point for the menu: it rebuilds the two-row list from which the general alert form and
	 * the controller alarm form are opened.
	 */
	public void ShowAlertSettingsList()
	{
		LinearLayout submitScoreLayout1 = (LinearLayout) HAUI3Activity.parentActivity
				.findViewById(R.id.lnr_server_settings_list);

		// Clearing first means repeated calls replace the rows instead of stacking a second pair
		// under the first.
		submitScoreLayout1.removeAllViews();
		
		// The general row is added before the alarm row, so it appears first in the vertical list.
		ShowGeneralAlertScreen(submitScoreLayout1);
		ShowAlarmSettingsScreen(submitScoreLayout1);
		
	}
	
	/**
	 * Inflates one server_control_list row labelled for general alerts and appends it to
	 * parentView; the click that opens the form is wired on the inner action layout, not on the
	 * row's root view.
	 */
	void ShowGeneralAlertScreen(LinearLayout parentView)
	{
		
		LayoutInflater inflater;
		inflater = (LayoutInflater) HAUI3Activity.parentActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null root, so the row is not attached until addView below, and the
		// LayoutParams of the XML root are not applied.
		View CustView = inflater.inflate(R.layout.server_control_list, null);

		//capture controls
		TextView txtData1_Value = (TextView) CustView.findViewById(R.id.txtData1_Value);
		LinearLayout lnr_action_select = (LinearLayout) CustView.findViewById(R.id.lnr_action_select);
		
		txtData1_Value.setText("General Alert Settings");

		// The listener runs later on the UI thread, and each tap rebuilds the form from the stored
		// values, discarding unsaved edits.
		lnr_action_select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				ShowGeneralAlertSettings();
				
			}
		});
		
		parentView.addView(CustView);
	}
	
	

	/**
	 * Same pattern as ShowGeneralAlertScreen, but the row opens the controller alarm form through
	 * ShowAlarmSettings.
	 */
	void ShowAlarmSettingsScreen(LinearLayout parentView)
	{
		
		LayoutInflater inflater;
		inflater = (LayoutInflater) HAUI3Activity.parentActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View CustView = inflater.inflate(R.layout.server_control_list, null);

		//capture controls
		TextView txtData1_Value = (TextView) CustView.findViewById(R.id.txtData1_Value);
		LinearLayout lnr_action_select = (LinearLayout) CustView.findViewById(R.id.lnr_action_select);
		
		txtData1_Value.setText("Controller Alarm Settings");

		lnr_action_select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				ShowAlarmSettings();
				
			}
		});
		parentView.addView(CustView);
	}
	
	/**
	 * Replaces the InnerCtrls content with the alert_settings form and loads every widget from the
	 * store; SaveGeneralAlertSettings later reads these same widgets by the same ids.
	 */
	void ShowGeneralAlertSettings()
	{
		//android specific ui
		
		 LinearLayout submitScoreLayout = (LinearLayout)HAUI3Activity.parentActivity.findViewById(R.id.InnerCtrls);

		 // removing all views before adding the settings view
		 submitScoreLayout.removeAllViews();  
		 LayoutInflater inflater;
		 inflater = HAUI3Activity.parentActivity.getLayoutInflater(); 
		 // The form must be added to submitScoreLayout before the lookups below, because they
		 // search the activity's attached view tree rather than custView.
		 View custView = inflater.inflate(R.layout.alert_settings, null);
		 // The slide-in animation is only visual; the widgets can be filled while it runs.
		 custView.startAnimation(AnimationUtils.loadAnimation(HAUI3Activity.parentContext, android.R.anim.slide_in_left));
		 submitScoreLayout.addView(custView);
		 
		 // Radio buttons come in pairs, and for each pair exactly one is set checked below, so the
		 // group never shows both unset after loading.
		 EditText edtAlertText = (EditText) HAUI3Activity.parentActivity.findViewById(R.id.edtAlertText);
		 EditText edtAndroidRepeats = (EditText) HAUI3Activity.parentActivity
		 				.findViewById(R.id.edtAndroidRepeats);
		 RadioButton radioSpeechEnable = (RadioButton) HAUI3Activity.parentActivity
		 					.findViewById(R.id.radioSpeechEnable);
		 RadioButton radioSpeechDisable = (RadioButton) HAUI3Activity.parentActivity
		 					.findViewById(R.id.radioSpeechDisable);
		 RadioButton radioWarningEnable = (RadioButton) HAUI3Activity.parentActivity
		 					.findViewById(R.id.radioWarningEnable);
		 RadioButton radioWarningDisable = (RadioButton) HAUI3Activity.parentActivity
		 					.findViewById(R.id.radioWarningDisable);

		 RadioButton rbEguard = (RadioButton) HAUI3Activity.parentActivity.findViewById(R.id.rbEguard);
		 RadioButton rbCamera = (RadioButton) HAUI3Activity.parentActivity.findViewById(R.id.rbCamera);
		 
		 RadioButton rbEmailEnable = (RadioButton) HAUI3Activity.parentActivity.findViewById(R.id.rbEmailEnable);
		 RadioButton rbEmailDisable = (RadioButton) HAUI3Activity.parentActivity.findViewById(R.id.rbEmailDisable);
		 
		 CheckBox cbDisarmAlertOnNight = (CheckBox) HAUI3Activity.parentActivity.findViewById(R.id.cbDisarmAlertOnNight);
		 
		 //SMS Notifications
		 CheckBox cbSMSArmDisarm = (CheckBox) HAUI3Activity.parentActivity.findViewById(R.id.cbSMSArmDisarm);
		 CheckBox cbSMSAlert = (CheckBox) HAUI3Activity.parentActivity.findViewById(R.id.cbSMSAlert);
		 CheckBox cbSMSUsb = (CheckBox) HAUI3Activity.parentActivity.findViewById(R.id.cbSMSUsb);
		 CheckBox cbSMSPowr = (CheckBox) HAUI3Activity.parentActivity.findViewById(R.id.cbSMSPowr);
		 CheckBox cbSMSGeneral = (CheckBox) HAUI3Activity.parentActivity.findViewById(R.id.cbSMSGeneral);
		 
		 // Five SMS notification keys are read here, each stored in inverted form, and the
		 // SaveGeneralSettingsValue calls in the save method write the same key names.
		 String SMSArmDisarm = DalviLixContainer.getGeneralSettings().getGeneralSettingsValue("SMSArmDisarm");
		 String SMSAlert = DalviLixContainer.getGeneralSettings().getGeneralSettingsValue("SMSAlertType");
		 String SMSUsbNotification = DalviLixContainer.getGeneralSettings().getGeneralSettingsValue("SMSUsbConnection");
		 String SMSPowerNotification = DalviLixContainer.getGeneralSettings().getGeneralSettingsValue("SMSPowerNotification");
		 String SMSGeneralNotification = DalviLixContainer.getGeneralSettings().getGeneralSettingsValue("SMSGeneralNotification");

		 // Inverted encoding: "0" means the notification is on, so the box is ticked; "1" or any
		 // other value unticks it. For example "0" leads to checked, and "1" leads to unchecked.
		 if(SMSArmDisarm.equals("0"))
		 {
			 cbSMSArmDisarm.setChecked(true);
		 }
		 else
		 {
			 cbSMSArmDisarm.setChecked(false);
		 }
		 
		 if(SMSAlert.equals("0"))
		 {
			 cbSMSAlert.setChecked(true);
		 }
		 else
		 {
			 cbSMSAlert.setChecked(false);
		 }
		 
		 if(SMSUsbNotification.equals("0"))
		 {
			 cbSMSUsb.setChecked(true);
		 }
		 else
		 {
			 cbSMSUsb.setChecked(false);
		 }
		 
		 if(SMSPowerNotification.equals("0"))
		 {
			 cbSMSPowr.setChecked(true);
		 }
		 else
		 {
			 cbSMSPowr.setChecked(false);
		 }
		 
		 if(SMSGeneralNotification.equals("0"))
		 {
			 cbSMSGeneral.setChecked(true);
		 }
		 else
		 {
			 cbSMSGeneral.setChecked(false);
		 }
		 
		 String DisarmAlertValue = DalviLixContainer.getGeneralSettings().getGeneralSettingsValue("CmsDisarmAlertOnNight");
		// Only the string "1" ticks the box; "2", an empty string or any other value leaves it
		// unticked.
		if(DisarmAlertValue.equals(ENABLEDISARMALERT))
		{
			cbDisarmAlertOnNight.setChecked(true);
		}
		else
		{
			cbDisarmAlertOnNight.setChecked(false);
		}
		
		 // Displayed as stored, with no default when the value is empty.
		 String alertText = DalviLixContainer.getGeneralSettings().getGeneralSettingsValue("AlerText");
		 edtAlertText.setText(alertText);
		 
		 String SpeechEnable = DalviLixContainer.getGeneralSettings().getGeneralSettingsValue("SpeechEnable");
		 
		 // Any value other than "1" selects the Disable button, so the "2" written by the save
		 // method round-trips to Disable.
		 if(SpeechEnable.equals("1"))
		 {
			 radioSpeechEnable.setChecked(true);
		 }
		 else
		 {
			 radioSpeechDisable.setChecked(true);
		 }
		 
		 String WarningToneEnable = DalviLixContainer.getGeneralSettings().getGeneralSettingsValue("WarningToneEnable");
		
		 if(WarningToneEnable.equals("1"))
		 {
			 radioWarningEnable.setChecked(true);
		 }
		 else
		 {
			 radioWarningDisable.setChecked(true);
		 }
		 
		 // The repeat count is shown as raw text; nothing here parses it as a number.
		 String AndroidWarningTime = DalviLixContainer.getGeneralSettings().getGeneralSettingsValue("AndroidWarningTime");
		 edtAndroidRepeats.setText(AndroidWarningTime);
		 
		 // Adds an entry to the log list each time the form is displayed, with "0" as its first
		 // argument.
		 DalviLixContainer.getAlsaRaAdapter().insertLogList(Integer.toString(0),"Android alert settings successfully configured");
		 
		 String AlertWindow = DalviLixContainer.getGeneralSettings().getGeneralSettingsValue("AlertWindow");
		 
		 // "1" selects rbEguard; "2" (what the save method writes for camera) or any other value
		 // selects rbCamera.
		 if(AlertWindow.equals("1"))
		 {
			 //E Guard
			 rbEguard.setChecked(true);
		 }
		 else
		 {
			 //Camera
			 rbCamera.setChecked(true);
		 }
		 
		 
		  String EmailAlert = DalviLixContainer.getGeneralSettings().getGeneralSettingsValue("EmailAlert");
		  
		  // "1" enables email; the save method writes "2" for disabled, which lands in this else
		  // branch.
		  if(EmailAlert.equals("1"))
				 {
			  		rbEmailEnable.setChecked(true);
				 }
				 else
				 {
					 rbEmailDisable.setChecked(true);
				 }
		  
		  //alert settings
		  
		  CheckBox chk_gsm_sms = (CheckBox) HAUI3Activity.parentActivity.findViewById(R.id.chk_gsm_sms);
		  CheckBox chk_host_sms = (CheckBox) HAUI3Activity.parentActivity.findViewById(R.id.chk_host_sms);
		  CheckBox chk_gsm_call = (CheckBox) HAUI3Activity.parentActivity.findViewById(R.id.chk_gsm_call);
		  CheckBox chk_host_call = (CheckBox) HAUI3Activity.parentActivity.findViewById(R.id.chk_host_call);

		  //0 -none, 1- host , 2 - gsm , 3 - both
		  
		  String SmsAlert = DalviLixContainer.getGeneralSettings().getGeneralSettingsValue("SMSAlert");
		  
		  // Decodes SMSAlert using the scheme in the note above. For "0" or any value outside 1 to
		  // 3 no branch runs, so both boxes keep the state defined in the inflated layout.
		  if(SmsAlert.equals("1"))
		  {
			  //enable host sms
			  chk_gsm_sms.setChecked(false);
			  chk_host_sms.setChecked(true);
		  }
		  else if(SmsAlert.equals("2"))
		  {
			  //enable gsm
			  chk_gsm_sms.setChecked(true);
			  chk_host_sms.setChecked(false);
		  }
		  else if(SmsAlert.equals("3"))
		  {
			  //enable host & gsm
			  chk_gsm_sms.setChecked(true);
			  chk_host_sms.setChecked(true);
		  }
		  
		  String CallAlert = DalviLixContainer.getGeneralSettings().getGeneralSettingsValue("CallAlert");
		  
		  // CallAlert uses the same 0 to 3 scheme as SMSAlert, and it likewise leaves the boxes
		  // untouched for "0" or unknown values.
		  if(CallAlert.equals("1"))
		  {
			  //enable host call
			  chk_gsm_call.setChecked(false);
			  chk_host_call.setChecked(true);
		  }
		  else if(CallAlert.equals("2"))
		  {
			  //enable gsm call
			  chk_gsm_call.setChecked(true);
			  chk_host_call.setChecked(false);
		  }
		  else if(CallAlert.equals("3"))
		  {
			  //enable  host & gsm call
			  chk_gsm_call.setChecked(true);
			  chk_host_call.setChecked(true);
		  }
		  
		  //disarm system
		  CheckBox disarm_sms = (CheckBox) HAUI3Activity.parentActivity.findViewById(R.id.disarm_sms);
		  CheckBox voice_alert = (CheckBox) HAUI3Activity.parentActivity.findViewById(R.id.voice_alert);
		  CheckBox android_beep = (CheckBox) HAUI3Activity.parentActivity.findViewById(R.id.android_beep);
		  
		  // OnDisArm holds one of seven combinations of the three boxes. The numbering is a fixed
		  // lookup table, not bit flags: 3 is beep only and 4 is sms plus beep.
		  String OnDisarm = DalviLixContainer.getGeneralSettings().getGeneralSettingsValue("OnDisArm");
		  
		  // For "0" or any value not matched by this chain, all three boxes keep their layout
		  // defaults.
		  if(OnDisarm.equals("7"))
		  {
			  //enable sms , voice & beep
			  
			  disarm_sms.setChecked(true);
			  voice_alert.setChecked(true);
			  android_beep.setChecked(true);
		  }
		  else if(OnDisarm.equals("6"))
		  {
			  //voice , beep
			  
			  disarm_sms.setChecked(false);
			  voice_alert.setChecked(true);
			  android_beep.setChecked(true);
		  }
		  else if(OnDisarm.equals("5"))
		  {
			  //sms , voice
			  disarm_sms.setChecked(true);
			  voice_alert.setChecked(true);
			  android_beep.setChecked(false);
		  }
		  else if(OnDisarm.equals("4"))
		  {
			  //sms , beep
			  disarm_sms.setChecked(true);
			  voice_alert.setChecked(false);
			  android_beep.setChecked(true);
		  }
		  else if(OnDisarm.equals("3"))
		  {
			  //beep only
			  disarm_sms.setChecked(false);
			  voice_alert.setChecked(false);
			  android_beep.setChecked(true);
		  }
		  else if(OnDisarm.equals("2"))
		  {
			  //voice only
			  disarm_sms.setChecked(false);
			  voice_alert.setChecked(true);
			  android_beep.setChecked(false);
		  }
		  else if(OnDisarm.equals("1"))
		  {
			  // sms only
			  disarm_sms.setChecked(true);
			  voice_alert.setChecked(false);
			  android_beep.setChecked(false);
		  }
	}
	
	
	/**
	 * Reads the general alert form, encodes every widget into the store's string format and writes
	 * each key; it expects ShowGeneralAlertSettings to have attached the form first.
	 */
	public void SaveGeneralAlertSettings()
	{
		// A lookup that returns null or a failed save throws here and is caught below, so no toast
		// is shown for that attempt.
		try
		{
			EditText edtAlertText = (EditText) HAUI3Activity.parentActivity.findViewById(R.id.edtAlertText);
			EditText edtAndroidRepeats = (EditText) HAUI3Activity.parentActivity
					.findViewById(R.id.edtAndroidRepeats);
			RadioButton radioSpeechEnable = (RadioButton) HAUI3Activity.parentActivity
					.findViewById(R.id.radioSpeechEnable);
			RadioButton radioSpeechDisable = (RadioButton) HAUI3Activity.parentActivity
					.findViewById(R.id.radioSpeechDisable);
			RadioButton radioWarningEnable = (RadioButton) HAUI3Activity.parentActivity
					.findViewById(R.id.radioWarningEnable);
			RadioButton radioWarningDisable = (RadioButton) HAUI3Activity.parentActivity
					.findViewById(R.id.radioWarningDisable);

			RadioButton rbEguard = (RadioButton) HAUI3Activity.parentActivity.findViewById(R.id.rbEguard);
			RadioButton rbCamera = (RadioButton) HAUI3Activity.parentActivity.findViewById(R.id.rbCamera);
			
			RadioButton rbEmailEnable = (RadioButton) HAUI3Activity.parentActivity.findViewById(R.id.rbEmailEnable);
			RadioButton rbEmailDisable = (RadioButton) HAUI3Activity.parentActivity.findViewById(R.id.rbEmailDisable);
			
			CheckBox cbDisarmAlertOnNight = (CheckBox) HAUI3Activity.parentActivity.findViewById(R.id.cbDisarmAlertOnNight);
			
			CheckBox cbSMSArmDisarm = (CheckBox) HAUI3Activity.parentActivity.findViewById(R.id.cbSMSArmDisarm);
			CheckBox cbSMSAlert = (CheckBox) HAUI3Activity.parentActivity.findViewById(R.id.cbSMSAlert);
			CheckBox cbSMSUsb = (CheckBox) HAUI3Activity.parentActivity.findViewById(R.id.cbSMSUsb);
			CheckBox cbSMSPowr = (CheckBox) HAUI3Activity.parentActivity.findViewById(R.id.cbSMSPowr);
			CheckBox cbSMSGeneral = (CheckBox) HAUI3Activity.parentActivity.findViewById(R.id.cbSMSGeneral);
			
			//General Settings save
			
			//disarm alert on night
			String DisarmAlertValue;
			 // Saves ENABLEDISARMALERT ("1") when ticked and DISABLEDISARMALERT ("2") otherwise,
			 // which is the pair that the display code decodes.
			 if(cbDisarmAlertOnNight.isChecked())
			 {
				 DisarmAlertValue = ENABLEDISARMALERT;
				
			 }
			 else
			 {
				 DisarmAlertValue = DISABLEDISARMALERT ;
			 }
			 
			 //alert settings
			  
			  CheckBox chk_gsm_sms = (CheckBox) HAUI3Activity.parentActivity.findViewById(R.id.chk_gsm_sms);
			  CheckBox chk_host_sms = (CheckBox) HAUI3Activity.parentActivity.findViewById(R.id.chk_host_sms);
			  CheckBox chk_gsm_call = (CheckBox) HAUI3Activity.parentActivity.findViewById(R.id.chk_gsm_call);
			  CheckBox chk_host_call = (CheckBox) HAUI3Activity.parentActivity.findViewById(R.id.chk_host_call);

			  int sms_gsm_host_alert,call_gsm_host_alert;
			  
			  // Both ticked gives 3, gsm only gives 2, host only gives 1 and neither gives 0; this
			  // matches the decoding in ShowGeneralAlertSettings.
			  if(chk_gsm_sms.isChecked() && chk_host_sms.isChecked())
			  {
				  sms_gsm_host_alert = 3;
			  }
			  else
				if(chk_gsm_sms.isChecked())
				  {
					  sms_gsm_host_alert = 2;
				  }
				  else
					  if(chk_host_sms.isChecked())
					  {
					   sms_gsm_host_alert = 1;
					  }
					  else
					  {
					   sms_gsm_host_alert = 0;
					  }
			 
			  // Same encoding as the SMS choice above, applied to the two call boxes.
			  if(chk_gsm_call.isChecked() && chk_host_call.isChecked())
			  {
				  call_gsm_host_alert = 3;
			  }
			  else
				if(chk_gsm_call.isChecked())
				  {
				   call_gsm_host_alert = 2;
				  }
				  else if(chk_host_call.isChecked())
				   {
					   call_gsm_host_alert = 1;
				   }
				   else
				   {
				   call_gsm_host_alert = 0;
				 }
			  
			  //disarm system alerts
			  
			  CheckBox disarm_sms = (CheckBox) HAUI3Activity.parentActivity.findViewById(R.id.disarm_sms);
			  CheckBox voice_alert = (CheckBox) HAUI3Activity.parentActivity.findViewById(R.id.voice_alert);
			  CheckBox android_beep = (CheckBox) HAUI3Activity.parentActivity.findViewById(R.id.android_beep);
			  
			  int on_alert;
			  
			  // Order matters: the three-box case is tested first, then the pairs, then single
			  // boxes. For example sms plus beep fails the first three tests (the third needs
			  // voice) and matches the fourth, giving 4. All three unticked gives 0, which the
			  // display code leaves undecoded.
			  if(android_beep.isChecked() && voice_alert.isChecked() && disarm_sms.isChecked())
			  {
				  //sms, voice & beep
				  on_alert = 7;
			  }
			  else
				  if(android_beep.isChecked() && voice_alert.isChecked())
				  {
					  on_alert = 6;
				  }
				  else
					  if(voice_alert.isChecked() && disarm_sms.isChecked())
					  {
						  on_alert = 5;
					  }
					  else
						  if(android_beep.isChecked() && disarm_sms.isChecked())
						  {
							  on_alert = 4;
						  }
						  else
							  if(android_beep.isChecked())
							  {
								  on_alert = 3;
							  }
							  else
								  if(voice_alert.isChecked())
								  {
									  on_alert = 2;
								  }
								  else
									  if(disarm_sms.isChecked())
									  {	
										  on_alert = 1;
									  }
									  else
									  {
										  on_alert = 0;
									  }
			 
			 // Both text fields are saved exactly as typed, including an empty string; no trimming
			 // or number check happens.
			 String alertText = edtAlertText.getText().toString();

			 String AndroidWarningTime = edtAndroidRepeats.getText().toString();
			 
			 int speechEnable, warningEnable, AlertWindow, EmailAlert;
			 
			 // Each radio pair is stored as 1 when its enable or eGuard button is checked and 2
			 // otherwise, so an unselected pair saves as 2.
			 if (radioSpeechEnable.isChecked()) {
				speechEnable = 1;

			 } else {
				speechEnable = 2;

			 }

			 if (radioWarningEnable.isChecked()) {
				warningEnable = 1;

			 } else {
				warningEnable = 2;

			 }

			 
			 if (rbEguard.isChecked()) {
			 AlertWindow = 1;

			 } else {
			 AlertWindow = 2;

			 }
			 
			 if (rbEmailEnable.isChecked()) {
				 EmailAlert = 1;

			 } else {
				EmailAlert = 2;

			 }
			 
			 String SMSArmDiarm;
			 
			 // Inverse of the display logic: ticked saves "0" and unticked saves "1".
			 if(cbSMSArmDisarm.isChecked())
			 {
				 SMSArmDiarm = "0"; 
			 }
			 else
			 {
				 SMSArmDiarm = "1";
			 }
			 
			 String SMSAlert;
			 
			 if(cbSMSAlert.isChecked())
			 {
				 SMSAlert = "0"; 
			 }
			 else
			 {
				 SMSAlert = "1";
				 
			 }
			 
			 String SMSUSBConnection;
			 
			 if(cbSMSUsb.isChecked())
			 {
				 SMSUSBConnection = "0"; 
			 }
			 else
			 {
				 SMSUSBConnection = "1";
				 
			 }
			 
			 String SMSPowerNotification;
			 
			 if(cbSMSPowr.isChecked())
			 {
				 SMSPowerNotification = "0"; 
			 }
			 else
			 {
				 SMSPowerNotification = "1";
				 
			 }
			 
			 String SMSGeneralNotification;
			 
			 if(cbSMSGeneral.isChecked())
			 {
				 SMSGeneralNotification = "0"; 
			 }
			 else
			 {
				 SMSGeneralNotification = "1";
				 
			 }
			 // Each write is a separate call, and only the last one's return value is checked, so
			 // earlier keys are saved even if a later write fails.
			 DalviLixContainer.getGeneralSettings().SaveGeneralSettingsValue("SMSArmDisarm", SMSArmDiarm);
			 DalviLixContainer.getGeneralSettings().SaveGeneralSettingsValue("SMSAlertType", SMSAlert);
			 DalviLixContainer.getGeneralSettings().SaveGeneralSettingsValue("SMSUsbConnection", SMSUSBConnection);
			 DalviLixContainer.getGeneralSettings().SaveGeneralSettingsValue("SMSPowerNotification", SMSPowerNotification);
			 DalviLixContainer.getGeneralSettings().SaveGeneralSettingsValue("SMSGeneralNotification", SMSGeneralNotification);
			 
			 
			 
			 // This goes under "CmsDisarmAlertOnNight", the same key the night-disarm box is
			 // loaded from.
			 DalviLixContainer.getGeneralSettings().SaveGeneralSettingsValue("CmsDisarmAlertOnNight", DisarmAlertValue);
			 
			 
			 DalviLixContainer.getGeneralSettings().SaveGeneralSettingsValue("AlerText", alertText);
			 DalviLixContainer.getGeneralSettings().SaveGeneralSettingsValue("SpeechEnable", Integer.toString(speechEnable));
			 DalviLixContainer.getGeneralSettings().SaveGeneralSettingsValue("WarningToneEnable", Integer.toString(warningEnable));
			 DalviLixContainer.getGeneralSettings().SaveGeneralSettingsValue("AndroidWarningTime", AndroidWarningTime);
			 DalviLixContainer.getGeneralSettings().SaveGeneralSettingsValue("AlertWindow", Integer.toString(AlertWindow));
			 DalviLixContainer.getGeneralSettings().SaveGeneralSettingsValue("EmailAlert",Integer.toString(EmailAlert));
			 
			 //alert settings
			 
			 //alert to gsm /host
			 DalviLixContainer.getGeneralSettings().SaveGeneralSettingsValue("SMSAlert",Integer.toString(sms_gsm_host_alert));
			 DalviLixContainer.getGeneralSettings().SaveGeneralSettingsValue("CallAlert",Integer.toString(call_gsm_host_alert));
			
			 //on disarm system
			 boolean status = DalviLixContainer.getGeneralSettings().SaveGeneralSettingsValue("OnDisArm",Integer.toString(on_alert));
			
			 if(status)
			 {
			 Toast.makeText(HAUI3Activity.parentContext, "Successfully inserted all values", Toast.LENGTH_SHORT).show();
			 }
			 else
			 {
				 Toast.makeText(HAUI3Activity.parentContext, "Failed to insert to insert", Toast.LENGTH_SHORT).show();
			 }
		
			
		}
		catch(Exception e)
		{
			// Exceptions go to logcat and to the application's exception log; the user sees no
			// message in this case.
			Log.i("ProcessAlertSettingsSave", "Caught:" + e);
			DalviLixContainer.getLogFile().ExceptionLog("Save Gen Settings:", e);
		}
	}
	
	
	/**
	 * Replaces the InnerCtrls content with the egardsettings form and loads the eight timing
	 * values; SaveAlarmSettings reads the same ids back.
	 */
	public void ShowAlarmSettings()
	{
		// Any exception, including a missing widget or a null stored value reaching equals, is
		// caught and only logged.
		try
		{
			//android specific ui
			
			LinearLayout submitScoreLayout = (LinearLayout) HAUI3Activity.parentActivity
					.findViewById(R.id.InnerCtrls);

			// removing all views before adding the settings view
			submitScoreLayout.removeAllViews();
			LayoutInflater inflater;
			inflater = HAUI3Activity.parentActivity.getLayoutInflater();
			// As in the general form, the view is attached before the activity-wide findViewById
			// calls so that they can find its children.
			View custView = inflater.inflate(R.layout.egardsettings, null);
			custView.startAnimation(AnimationUtils.loadAnimation(
					HAUI3Activity.parentContext, android.R.anim.slide_in_left));
			submitScoreLayout.addView(custView);

			EditText edtBuzzerTime = (EditText) HAUI3Activity.parentActivity
					.findViewById(R.id.edtBuzzerTime);
			EditText edtHooterTime = (EditText) HAUI3Activity.parentActivity
					.findViewById(R.id.edtHooterTime);
			TextView edtPhoneAttempt = (EditText) HAUI3Activity.parentActivity
					.findViewById(R.id.edtPhoneAttempt);
			EditText edtPhoneDuration = (EditText) HAUI3Activity.parentActivity
					.findViewById(R.id.edtPhoneDuration);
			EditText edtAlertDelayTime = (EditText) HAUI3Activity.parentActivity
					.findViewById(R.id.edtAlertDelayTime);
			
			EditText edtHooterDelay = (EditText) HAUI3Activity.parentActivity
					.findViewById(R.id.edtHooterDelay);
			
			EditText edtHooterAttemptCount = (EditText) HAUI3Activity.parentActivity
					.findViewById(R.id.edtHooterAttemptCount);
			
			EditText edtMasterControllTime = (EditText) HAUI3Activity.parentActivity
					.findViewById(R.id.edtMasterControllTime);

			// Values are shown as raw strings; no unit conversion or parsing takes place.
			String MasterTime  = DalviLixContainer.getGeneralSettings().getGeneralSettingsValue("MasterControlTime");
			edtMasterControllTime.setText(MasterTime);
			
			// eguard general settings
			String buzzer = DalviLixContainer.getGeneralSettings().getGeneralSettingsValue("BuzzerTime");
			edtBuzzerTime.setText(buzzer);
			String hooterValue = DalviLixContainer.getGeneralSettings().getGeneralSettingsValue("HooterTime");
			edtHooterTime.setText(hooterValue);

			String HooterDelayTime = DalviLixContainer.getGeneralSettings().getGeneralSettingsValue("HooterDelayTime");
			// An empty stored hooter delay is shown as "2.5". The default only reaches the store
			// if the user then saves the form.
			if(HooterDelayTime.equals(""))
			{
				HooterDelayTime = "2.5";
			}
			edtHooterDelay.setText(HooterDelayTime);
			
			String HooterAttemptCount = DalviLixContainer.getGeneralSettings().getGeneralSettingsValue("HooterAttemptCount");
			// An empty attempt count is shown as "2", and like the delay default it is written
			// back only through SaveAlarmSettings.
			if(HooterAttemptCount.equals(""))
			{
				HooterAttemptCount = "2";
			}
			edtHooterAttemptCount.setText(HooterAttemptCount);
			
			String phoneAttemptValue = DalviLixContainer.getGeneralSettings().getGeneralSettingsValue("PhoneAttemptTime");
			edtPhoneAttempt.setText(phoneAttemptValue);
			String phoneDurationTime = DalviLixContainer.getGeneralSettings().getGeneralSettingsValue("PhoneDurationTime");
			edtPhoneDuration.setText(phoneDurationTime);
			String alertDelayTime = DalviLixContainer.getGeneralSettings().getGeneralSettingsValue("AlertDelayTime");
			edtAlertDelayTime.setText(alertDelayTime);

		}
		catch(Exception e)
		{
			DalviLixContainer.getLogFile().ExceptionLog("Show Alarm Settings", e);
		}
	}
	
	 /**
	  * Reads the eight alarm fields as text and stores each unchanged under its key; it expects
	  * ShowAlarmSettings to have attached the form first.
	  */
	 public void SaveAlarmSettings() {

		try {
			TextView edtBuzzerTime = (TextView) HAUI3Activity.parentActivity
					.findViewById(R.id.edtBuzzerTime);
			TextView edtHooterTime = (TextView) HAUI3Activity.parentActivity
					.findViewById(R.id.edtHooterTime);
			TextView edtPhoneAttempt = (TextView) HAUI3Activity.parentActivity
					.findViewById(R.id.edtPhoneAttempt);
			TextView edtPhoneDuration = (TextView) HAUI3Activity.parentActivity
					.findViewById(R.id.edtPhoneDuration);
			TextView edtAlertDelayTime = (EditText) HAUI3Activity.parentActivity
					.findViewById(R.id.edtAlertDelayTime);
			
			EditText edtHooterDelay = (EditText) HAUI3Activity.parentActivity
					.findViewById(R.id.edtHooterDelay);
			
			EditText edtHooterAttemptCount = (EditText) HAUI3Activity.parentActivity
					.findViewById(R.id.edtHooterAttemptCount);
			
			EditText edtMasterControllTime = (EditText) HAUI3Activity.parentActivity
					.findViewById(R.id.edtMasterControllTime);
			
			// No field is validated or parsed, so empty or non-numeric text is stored as entered.
			String BuzzerTime = edtBuzzerTime.getText().toString();
			String HooterTime = edtHooterTime.getText().toString();
			String PhoneAttemptTime = edtPhoneAttempt.getText().toString();
			String PhoneDurationTime = edtPhoneDuration.getText().toString();
			String AlertDelayTime = edtAlertDelayTime.getText().toString();
			String HooterDelayTime = edtHooterDelay.getText().toString();
			String HooterAttemptCount = edtHooterAttemptCount.getText().toString();
			String MasterControlTime = edtMasterControllTime.getText().toString();

			// The writes run in a fixed order, and only the AlertDelayTime write below decides
			// which toast is shown.
			DalviLixContainer.getGeneralSettings().SaveGeneralSettingsValue("MasterControlTime", MasterControlTime);
			DalviLixContainer.getGeneralSettings().SaveGeneralSettingsValue("HooterDelayTime", HooterDelayTime);
			DalviLixContainer.getGeneralSettings().SaveGeneralSettingsValue("HooterAttemptCount", HooterAttemptCount);
			DalviLixContainer.getGeneralSettings().SaveGeneralSettingsValue("BuzzerTime", BuzzerTime);
			DalviLixContainer.getGeneralSettings().SaveGeneralSettingsValue("HooterTime", HooterTime);
			DalviLixContainer.getGeneralSettings().SaveGeneralSettingsValue("PhoneAttemptTime", PhoneAttemptTime);
			DalviLixContainer.getGeneralSettings().SaveGeneralSettingsValue("PhoneDurationTime", PhoneDurationTime);

			boolean status = DalviLixContainer.getGeneralSettings()
					.SaveGeneralSettingsValue("AlertDelayTime", AlertDelayTime);

			// A false status from the last write shows "Failed to insert", even though the earlier
			// seven keys may already be saved.
			if (status) {
				Toast toast = Toast.makeText(HAUI3Activity.parentContext,
						"Successfully inserted all the values",
						Toast.LENGTH_SHORT);
				toast.show();

			} else {
				Toast toast = Toast
						.makeText(HAUI3Activity.parentContext,
								"Failed to insert",
								Toast.LENGTH_SHORT);
				toast.show();
			}

			// This log entry is added whether the final write succeeded or failed, as long as no
			// exception was thrown.
			DalviLixContainer.getAlsaRaAdapter().insertLogList(
					Integer.toString(0),
					"Egard General settings configured successfully");
		} catch (Exception e) {
			// On an exception neither toast nor the log-list entry appears; the error goes only to
			// logcat and the exception log.
			Log.i("eGardSettings", "Caught:" + e);
			DalviLixContainer.getLogFile().ExceptionLog(
					"ProcessFronEndRequest-eGardSettings Caught:", e);
		}
	}
}
