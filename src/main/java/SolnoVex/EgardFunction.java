/*
 * Drives an arm and disarm screen: it binds the screen's views and listeners, keeps the stored
 * active profile in step with a sliding drawer, and turns arm and disarm presses into device
 * commands, sounds, log entries and notifications. processEgardFunction must run before the other
 * methods, because it looks up the view fields they use. Arming can be delayed by an escape-time
 * countdown on a worker thread. That thread posts DisplayEscape steps to the UI thread and is
 * cancelled through the shared StopEscapeTime flag and the EscapeRun generation counter. Each
 * completed arm or disarm ends in SendSMS, which sends notifications on a separate thread.
 */
package SolnoVex;

import DeviceManager.src.DeviceConnectionManager;

import SMS.SMS_2;

import AlsaRa.src.AlsaRaAdapter;

import Sound.src.Player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import mitevia.com.HAUI3Activity;
import mitevia.com.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import dalviLix.dalviLixBase.DalviLixClient;
import dalviLix.dalviLixBase.DalviLixContainer;

public class EgardFunction 
{

	/**
	 * These view fields stay null until processEgardFunction finds them, so every display method
	 * depends on that call having run.
	 */
	LinearLayout EgardTitlelayout;
	TextView EgardTxtStatus;
	SlidingDrawer slidingDrawer;
	Button ArmPartBut;
	ImageButton ArmDisarmBut;
	Activity parentActivity;
	Context parentContext;
	/**
	 * 0 means full arm and PARTARMPROFILE (1) means part arm. The drawer listeners set it, and
	 * ArmFunction and SendSMSOnArmDisarm read it.
	 */
	public int ArmPartArmStatus = 0;
	/**
	 * Profile IDs written to the active-profile row and compared against it in
	 * initializeEnableDisableValues.
	 */
	public static final int PARTARMPROFILE  = 1;
	public static final int FULLARMPROFILE  = 2;
	int ArmDisarmArmStatus = 0;
	AlertDialog.Builder builder;
	AlertDialog alertDialog;
	EditText edtPassword;
	PasswordProtection passwordProtection;
	DalviLixContainer sgContainer;
	DeviceConnectionManager deviceConnectionManager;
	AlsaRaAdapter alsaRaAdapter;
	LogFile logfile;
	SMS_2 sms;
	/**
	 * Last type passed to SendSMS: 1 for arm, 2 for disarm. Each SendSMSOnArmDisarm copies it when
	 * it is constructed.
	 */
	int ArmDisarmType = 0;
	ProgressDialog myDialog;
	/**
	 * True when no countdown is running or a cancel has been requested. The escape thread polls it
	 * once a second, and the disarm paths and the dialog's Cancel button set it.
	 */
	boolean StopEscapeTime = true;
	/**
	 * Generation counter. Each StartEscapeTimeArm increments it before starting a thread, and a
	 * thread whose captured value no longer matches stops without touching the dialog or the flag.
	 * It is volatile so the worker sees the UI thread's increment.
	 */
	volatile int EscapeRun = 0;
	
	/**
	 * Pulls shared services from the DalviLixContainer singleton. An exception is logged rather
	 * than thrown, so the object can come back with only the fields assigned before the failure.
	 */
	public EgardFunction(Activity activity,Context context)
	{
		try
		{
			parentActivity = activity;
			parentContext = context;
			sgContainer = DalviLixContainer.getInstance();
			deviceConnectionManager = DalviLixContainer.getDeviceConnectionManager();
			alsaRaAdapter = DalviLixContainer.getAlsaRaAdapter();
			logfile = DalviLixContainer.getLogFile();
			sms = new SMS_2();
		}
		catch (Exception exp)
		{
			DalviLixContainer.getLogFile().ExceptionLog("EgardFunction", exp);
		}
	}

	/**
	 * Sets only the activity, context, container, adapter and log file. deviceConnectionManager
	 * and sms stay unset, so methods that use them need an object built by the two-argument
	 * constructor.
	 */
	public EgardFunction(Activity activity,Context context, DalviLixClient sgc)
    {
            try
            {
                    parentActivity = activity;
                    parentContext = context;
                    sgContainer = DalviLixContainer.getInstance();
                    alsaRaAdapter = DalviLixContainer.getAlsaRaAdapter();
                    logfile = DalviLixContainer.getLogFile();
            }
            catch (Exception exp)
            {
                    DalviLixContainer.getLogFile().ExceptionLog("EgardFunction", exp);
            }
    }
	/**
	 * Binds views and listeners, then refreshes the screen from stored state.
	 * processArmDisarmFunction calls it again on each press, which finds the views again and
	 * registers the listeners again.
	 */
	public void processEgardFunction()
	{
		try
		{
			//Finding Views
			slidingDrawer = (SlidingDrawer)parentActivity.findViewById(R.id.ArmPartarmSlide);
			EgardTitlelayout = (LinearLayout)parentActivity.findViewById(R.id.EgardTitleBackIMG);
			ArmDisarmBut = (ImageButton)parentActivity.findViewById(R.id.ButArmDisarm);
			EgardTxtStatus = (TextView)parentActivity.findViewById(R.id.EgardStatus);
			ArmPartBut = (Button)parentActivity.findViewById(R.id.slideHandleButton);
			
			//Handle the slider
			slidingDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() 
			{
				public void onDrawerOpened() 
				{
					//Stuff to do when the drawer is opened
					ArmPartArmStatus = PARTARMPROFILE;
					EgardPartArmDisplay();
					alsaRaAdapter.insertLogList(Integer.toString(8), "DalviLix PartArmed");
				}
			});
			
			//Handle the slider
			slidingDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() 
			{
				public void onDrawerClosed() 
				{
					//Stuff to do when the drawer is closed
					ArmPartArmStatus = 0;
					EgardArmDisplay();
					alsaRaAdapter.insertLogList(Integer.toString(7), "DalviLix FullArmed");
				}
			});
			
			
			ToggleButton btnGuardMonitor = (ToggleButton)parentActivity.findViewById(R.id.btnGuardMonitor);
			// The toggle is synced before its listener is attached, so this initial setChecked
			// does not push a change back to guard monitoring on the first run.
			if(DalviLixContainer.getGuardMonitoring().isGuardMonitoringEnabled())
			{
				btnGuardMonitor.setChecked(true);
			}
			else
			{
				btnGuardMonitor.setChecked(false);
			}
			
			btnGuardMonitor.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
			{
				@Override
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) 
				{
					if (isChecked)
					{
						// Perform action on clicks, depending on whether it's now checked
						DalviLixContainer.getGuardMonitoring().EnableDisableGuardMonitoring("1");
					} 
					else
					{
						DalviLixContainer.getGuardMonitoring().EnableDisableGuardMonitoring("0");
					}
				}
			});
			
			//Functions
			initializeEnableDisableValues();
			EgardTelephoneNumDisplay();
			EgardSensorDisplay();
		}
		catch (Exception e)
		{
			Log.i("processEgardFunction", "Caught:" + e);
			DalviLixContainer.getLogFile().ExceptionLog("processEgardFunction", e);
		}
	}
	
	/**
	 * Reads CmsEscapeTime as whole minutes, since the thread multiplies it by 60. An empty value
	 * counts as 0, and 0 or less starts nothing, so this call does not arm. Non-numeric text
	 * throws NumberFormatException, which is logged.
	 */
	public void StartEscapeTimeArm()
	{
		try
		{
			// Cleared first so the new countdown starts uncancelled. Older threads are stopped by
			// the EscapeRun check instead.
			StopEscapeTime = false;
			String EscapeTime = DalviLixContainer.getGeneralSettings().getGeneralSettingsValue("CmsEscapeTime");
			int escapeTime;
			if(EscapeTime.equals(""))
			{
				escapeTime = 0;
			}
			else
			{
				escapeTime = Integer.parseInt(EscapeTime);
			}
			
			if(escapeTime > 0)
			{
				//Show progress dialogue for escape time
				ShowProgressDialogueForEscapeTime();
				// Incremented before the thread object is built, because EscapeTimeThread copies
				// EscapeRun in its field initializer. The new thread therefore holds the new
				// value, and any older thread sees a mismatch.
				EscapeRun++;
				new Thread(new EscapeTimeThread(escapeTime)).start();
			}
		}
		catch(Exception exp)
		{
			DalviLixContainer.getLogFile().ExceptionLog("StartEscapeTimeArm", exp);
		}
	}
	
	/**
	 * Paints each of the four enable icons from the device flags, using the "_s" images for
	 * enabled. It then shows the stored profile state and finally the arm button state.
	 */
	void initializeEnableDisableValues()
	{
		try
		{
			ImageView Brzzerimg = (ImageView)parentActivity.findViewById(R.id.ImgEgardBuzzer);
			ImageView Phoneimg = (ImageView)parentActivity.findViewById(R.id.ImgEgardPhone);
			ImageView Hooterimg = (ImageView)parentActivity.findViewById(R.id.ImgEgardHooter);
			ImageView WarnningToneimg = (ImageView)parentActivity.findViewById(R.id.ImgEgardWarnningTone);
			
			//Enable Disable initialization
			//Buzzer
			if(deviceConnectionManager.BuzzerEnableValue())
			{
				Brzzerimg.setBackgroundResource(R.drawable.egardbuzzer_s);
			}
			else
			{
				Brzzerimg.setBackgroundResource(R.drawable.egardbuzzer);
			}
			
			//Hooter
			if(deviceConnectionManager.HooterEnableValue())
			{
				Hooterimg.setBackgroundResource(R.drawable.egardhooter_s);
			}
			else
			{
				Hooterimg.setBackgroundResource(R.drawable.egardhooter);
			}
			
			//Phone
			if(deviceConnectionManager.PhoneEnableValue())
			{
				Phoneimg.setBackgroundResource(R.drawable.egardtelephone_s);
			}
			else
			{
				Phoneimg.setBackgroundResource(R.drawable.egardtelephone);
			}
			
			//Warning tone
			if(deviceConnectionManager.WarningToneEnableValue())
			{
				WarnningToneimg.setBackgroundResource(R.drawable.egardwarningtone_s);
			}
			else
			{
				WarnningToneimg.setBackgroundResource(R.drawable.egardwarningtone);
			}
			
			int activeProfileID=0;
			
			//Opening the database to retrive the Active profile
			Cursor ActiveProfile = alsaRaAdapter.getActiveProfile();
			if(ActiveProfile.getCount()>0)
			{
				//Retriving the Profile ID from the cursor
				ActiveProfile.moveToFirst();
				// ProfileID is read as text and parsed. Non-numeric text throws, which skips the
				// rest of this method, including the arm button state.
				int activeProfileIDIndex = ActiveProfile.getColumnIndex("ProfileID");
				String activeProfileString = ActiveProfile.getString(activeProfileIDIndex);
				activeProfileID = Integer.parseInt(activeProfileString);
			}
			ActiveProfile.close();
			// Only IDs 1 and 2 are handled; any other stored ID changes no view.
			if(activeProfileID==PARTARMPROFILE)
			{
				ArmPartBut.setBackgroundResource(R.drawable.egardpartarmbutton);
				EgardTitlelayout.setBackgroundResource(R.drawable.egardtitelpartarm);
				EgardTxtStatus.setTextColor(Color.BLACK);
				EgardTxtStatus.setText("PART ARMED");
				slidingDrawer.open();
			}
			else if(activeProfileID==FULLARMPROFILE)
			{
				ArmPartBut.setBackgroundResource(R.drawable.egardfullarmbutton);
				EgardTitlelayout.setBackgroundResource(R.drawable.egardtitelarm);
				EgardTxtStatus.setTextColor(Color.BLACK);
				EgardTxtStatus.setText("FULL ARMED");
				slidingDrawer.close();
			}
			
			//Arm and Disarm Buttons
			if(deviceConnectionManager.armvalue())
			{
				ArmDisarmBut.setSelected(true);
			}
			else
			{
				ArmDisarmBut.setSelected(false);	
				EgardDisarmDisplay();
			}
		}
		catch(Exception e)
        {
            DalviLixContainer.getLogFile().ExceptionLog("initializeEnableDisableValues", e);        
        }
	}
	
	/**
	 * Saves profile 1 as the active profile. It updates the row if one exists and inserts one
	 * otherwise. A toast confirms only when the update returns true or the insert returns a row ID
	 * above 0.
	 */
	public void EgardPartArmDisplay()
	{
		try
		{
			ArmPartBut.setBackgroundResource(R.drawable.egardpartarmbutton);
	                int profileID=PARTARMPROFILE;

	                Log.i("Arm Disarm","The Radio Button ID is:"+profileID);

	                Date date = new Date();
	                // Stored with the profile as the current time in the device's locale format.
	                String currenttime = date.toLocaleString();
	                        //Open the database to check Active Profile Entry is there or not
	                        Cursor checkIsEntryThere = alsaRaAdapter.getActiveProfile();

	                        //if the Active Profile Entry is there update the Value
	                        if(checkIsEntryThere.getCount()>0)
	                        {
	                                boolean updateStatus = alsaRaAdapter.updateActiveProfile(profileID, currenttime);

	                                if(updateStatus)
	                                {
	                                        Toast toast = Toast.makeText(parentContext, "The selected Profile is Part arm", Toast.LENGTH_SHORT);
	                                        toast.show();
	                                        Log.i("Arm Disarm","The profile is Successfully updated");
	                                }
	                        }
	                        else
	                        {
	                                //On Part Arm set the value to the database row
	                                long activeProfileID = alsaRaAdapter.insertActiveProfile(profileID,currenttime);

	                                if(activeProfileID>0)
	                                {
	                                        Toast toast = Toast.makeText(parentContext, "The selected Profile is Part arm", Toast.LENGTH_SHORT);
	                                        toast.show();
	                                        Log.i("Arm Disarm","The Profile is successfully Activated");

	                                }
	                        }

	                        checkIsEntryThere.close();

	                        // The title changes only while the device is armed; when disarmed, the
	                        // profile is recorded but the screen keeps showing DISARMED. arm(true)
	                        // is called again only in this armed case.
	                        if(deviceConnectionManager.armvalue())
	                        {
	                                EgardTitlelayout.setBackgroundResource(R.drawable.egardtitelpartarm);
	                                EgardTxtStatus.setTextColor(Color.BLACK);
	                                EgardTxtStatus.setText("PART ARMED");
	                                deviceConnectionManager.arm(true);
	                        }
			
		}
		catch(Exception exp)
		{
			DalviLixContainer.getLogFile().ExceptionLog("EgardPartArmDisplay", exp);
		}
		
	}
	
	/**
	 * Same steps as EgardPartArmDisplay but for profile 2 (full arm), with the same
	 * update-or-insert and the same relabel only while armed.
	 */
	public void EgardArmDisplay()
	{
		try
		{
			ArmPartBut.setBackgroundResource(R.drawable.egardfullarmbutton);
	                int profileID=FULLARMPROFILE;

	                Log.i("Arm Disarm","The Radio Button ID is:"+profileID);

	                //Get the current Time
	                Date date = new Date();
	                String currenttime = date.toLocaleString();

	                        //Open the database to check Active Profile Entry is there or not
	                        Cursor checkIsEntryThere = alsaRaAdapter.getActiveProfile();

	                        //if the Active Profile Entry is there update the Value
	                        if(checkIsEntryThere.getCount()>0)
	                        {
	                                boolean updateStatus = alsaRaAdapter.updateActiveProfile(profileID, currenttime);

	                                if(updateStatus)
	                                {
	                                        Toast toast = Toast.makeText(parentContext, "The selected Profile is Full arm", Toast.LENGTH_SHORT);
	                                        toast.show();
	                                        Log.i("Arm Disarm","The profile is Successfully updated");
	                                }
	                        }
	                        else
	                        {
	                                //On Full Arm set the value to the database row
	                                long activeProfileID = alsaRaAdapter.insertActiveProfile(profileID,currenttime);

	                                if(activeProfileID>0)
	                                {
	                                        Toast toast = Toast.makeText(parentContext, "The selected Profile is Full arm", Toast.LENGTH_SHORT);
	                                        toast.show();
	                                        Log.i("Arm Disarm","The Profile is successfully Activated");

	                                }
	                        }

	                        checkIsEntryThere.close();

	                        if(deviceConnectionManager.armvalue())
	                        {
	                                EgardTitlelayout.setBackgroundResource(R.drawable.egardtitelarm);
	                                EgardTxtStatus.setTextColor(Color.BLACK);
	                                EgardTxtStatus.setText("FULL ARMED");
	                                deviceConnectionManager.arm(true);
	                        }
			
		}
		catch(Exception exp)
		{
			DalviLixContainer.getLogFile().ExceptionLog("EgardArmDisplay", exp);
		}
		
	}
	
	/**
	 * Changes only the title and status text. The arm button selection and the drawer are left to
	 * the callers.
	 */
	public void EgardDisarmDisplay()
	{
		
		EgardTitlelayout.setBackgroundResource(R.drawable.egardtiteldisarm);
		EgardTxtStatus.setText("DISARMED");
		EgardTxtStatus.setTextColor(Color.BLACK);
		
	}
	
	public void EgardTelephoneNumDisplay()
	{
	}
	/**
	 * Rebuilds the sensor list from scratch. removeAllViews runs first so repeated calls do not
	 * duplicate rows, then one inflated row is added per cursor row.
	 */
	public void EgardSensorDisplay()
	{
		try
		{
			//Linear layout which contains sensor name
			LinearLayout submitScoreLayout = (LinearLayout)parentActivity.findViewById(R.id.EgardActiveSensorList);
	        LayoutInflater inflater = (LayoutInflater)parentActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        submitScoreLayout.removeAllViews();
	        String Time;
	        // _Id stays 0 and Time stays empty in this method, so only a sensor whose _id is 0 is
	        // drawn red, and no alert time text is shown.
	        int _Id=0;
	        Cursor sensorCursor = alsaRaAdapter.getSensorList();
	        if(sensorCursor!=null&&sensorCursor.getCount()>0)
	        {
	        	sensorCursor.moveToFirst();
	        	// The cursor advances only when it is not on the last row, so the loop runs
	        	// exactly getCount times without moving past the end.
	        	for(int i=0; i<sensorCursor.getCount(); i++)
	        	{
	        		Time = "";
	        		//Get the Sensor List
	            	int SensorNameIndex = sensorCursor.getColumnIndex("SensorName");
	        		String SensorName = sensorCursor.getString(SensorNameIndex);
	            	int _IdSensorIndex = sensorCursor.getColumnIndex("_id");
	                int _IdSenssor = sensorCursor.getInt(_IdSensorIndex);
	                
	                //Creating the view to add
	                View CustView = inflater.inflate(R.layout.sensor_list_display, null);
	                
	                TextView EgardSensorName=(TextView)CustView.findViewById(R.id.EgardPhoneNumsName);
	                TextView txtSensorAlertTime=(TextView)CustView.findViewById(R.id.txtSensorAlertTime);
	                
	                EgardSensorName.setText(SensorName);
            		if(_IdSenssor == _Id)
            		{
            			EgardSensorName.setTextColor(Color.RED);
            			txtSensorAlertTime.setText(Time);
            			txtSensorAlertTime.setTextColor(Color.RED);
            		}
            		else
            		{
            			EgardSensorName.setTextColor(Color.WHITE);
            			txtSensorAlertTime.setText(Time);
            			
            		}
	            	
	            	submitScoreLayout.addView(CustView);

	            	if(!sensorCursor.isLast())
	            	{
	            		sensorCursor.moveToNext();
	            	}
	        	}
	        }
	        sensorCursor.close();
		}
		catch(Exception exp)
		{
			DalviLixContainer.getLogFile().ExceptionLog("EgardSensorDisplay", exp);
		}
		
	}
	
	/**
	 * Entry point for the arm/disarm button. The button's selected state serves as the armed flag:
	 * selected means armed, so a press disarms, going through the password dialog when disarm
	 * needs a password. Otherwise the press arms at once, without the escape countdown.
	 */
	public void processArmDisarmFunction()
	{
		try
		{
			processEgardFunction();
			// Kept in a field because the password dialog's Login handler reads it later.
			passwordProtection = sgContainer.getPasswordProtection();
			if(ArmDisarmBut.isSelected())
			{
				if(passwordProtection.isPasswordEnabledForDisarm())
				{
					ShowPasswordDialogue(1);
				}
				else
				{
					// The CMS alert is raised before the local disarm steps, the same order as in
					// the password path.
					deviceConnectionManager.checkAndMakeDisarmAlertOnCMS();
					DisarmFunction();
				}
			}
			else
			{
				ArmFunction();
			}
		}
		catch(Exception exp)
		{
			DalviLixContainer.getLogFile().ExceptionLog("processArmDisarmFunction", exp);
		}
	}
	
	/**
	 * Arms immediately: plays the lock sound, marks the button selected, arms the device and sends
	 * the fixed command strings. It then updates the title from ArmPartArmStatus (1 for part, 0
	 * for full; any other value updates nothing) and notifies on a background thread.
	 */
	void ArmFunction()
	{
		try
		{
			//Play the MusicInthisLocatio from service
			sgContainer.getPlayer();
			Player.playMusicInthisLocation(R.raw.lock);
	                ArmDisarmBut.setSelected(true);
	                deviceConnectionManager.arm(true);
	                deviceConnectionManager.SendMessage("at+ht 0\r\n");
	                deviceConnectionManager.SendMessage("at+bz 0\r\n");
	                deviceConnectionManager.SendMessage("at+ha 40 0\r\n");
	                deviceConnectionManager.SendMessage("at+ha 40 0\r\n");
	                deviceConnectionManager.SendMessage("ath\r\n");      

	                if(ArmPartArmStatus==1)
	                {
	                	ArmPartBut.setBackgroundResource(R.drawable.egardpartarmbutton);
	                        EgardTitlelayout.setBackgroundResource(R.drawable.egardtitelpartarm);
	                        EgardTxtStatus.setTextColor(Color.BLACK);
	                        EgardTxtStatus.setText("PART ARMED");
	                        alsaRaAdapter.insertLogList(Integer.toString(8), "DalviLix Successfully PartArmed");
	                }
	                else if(ArmPartArmStatus==0)
	                {
	                	ArmPartBut.setBackgroundResource(R.drawable.egardfullarmbutton);
	                	EgardTitlelayout.setBackgroundResource(R.drawable.egardtitelarm);
	                	EgardTxtStatus.setTextColor(Color.BLACK);
	                	EgardTxtStatus.setText("FULL ARMED");
	                	alsaRaAdapter.insertLogList(Integer.toString(7), "DalviLix Successfully FullArmed");
	                }
	               
	                // Type 1 selects an arm message. The runnable copies ArmPartArmStatus when it
	                // is built, so the text matches the label just shown.
	                SendSMS(1);
		}
		catch(Exception exp)
		{
			DalviLixContainer.getLogFile().ExceptionLog("ArmFunction", exp);
		}
		
	}
	
	/**
	 * Disarms locally with no password check. StopEscapeTime is set first, so a running countdown
	 * ends without arming.
	 */
	void DisarmFunction()
	{
		try
		{
			StopEscapeTime = true;
			//Play the MusicInthisLocatio from service
			sgContainer.getPlayer();
			Player.playMusicInthisLocation(R.raw.unlock);
	                ArmDisarmBut.setSelected(false);
	                deviceConnectionManager.arm(false);
	                EgardSensorDisplay();
	                deviceConnectionManager.SendMessage("at+ht 0\r\n");
	                deviceConnectionManager.SendMessage("at+bz 0\r\n");
	                deviceConnectionManager.SendMessage("at+ha 40 0\r\n");
	                //Send message to close Ringalarm Layout
	                deviceConnectionManager.SendMessage("ath\r\n");
	                //Reset abort call flag
	                deviceConnectionManager.isalerted = false;
	                deviceConnectionManager.stopAndroidAlert = true;

	                EgardDisarmDisplay();
	                
		

	                alsaRaAdapter.insertLogList(Integer.toString(6), "DalviLix Successfully Disarmed");
	               
	                SendSMS(2);
	                // Recording is stopped after the SMS thread has been started; the password
	                // path stops it before sending.
	                sgContainer.StopRecording();
		}
		catch(Exception exp)
		{
			DalviLixContainer.getLogFile().ExceptionLog("DisArmFunction", exp);
			// On failure, the return skips the player stop below.
			return;
		}
		// Any exception from stopping the shared player is swallowed, including the
		// NullPointerException thrown when mp is null.
		try{DeviceConnectionManager.mp.stop();}catch(Exception ex){}
	}
	
	/**
	 * Builds and shows a password dialog using HAUI3Activity's static activity and context rather
	 * than this object's. On Login, a matching password runs the disarm steps inline, with the CMS
	 * alert first. A wrong password only shows a toast and leaves the dialog open.
	 */
	public void ShowPasswordDialogue(int Screen)
	{
		
        LayoutInflater layoutInflater = (LayoutInflater)HAUI3Activity.parentActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.password_dialogue, null);
		
        edtPassword = (EditText) layout.findViewById(R.id.edtPassword);
		Button BLogin = (Button)layout.findViewById(R.id.BLogin);
		Button BCancel = (Button)layout.findViewById(R.id.BCancel);
		
		BLogin.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				String password = edtPassword.getText().toString();
				// passwordProtection must already be assigned; processArmDisarmFunction does this
				// before opening the dialog.
				if(passwordProtection.isPasswordMatched(password))
				{
					StopEscapeTime = true;
					deviceConnectionManager.checkAndMakeDisarmAlertOnCMS();
					// alertDialog is read at click time, so these handlers dismiss whichever
					// dialog this object showed last.
					alertDialog.dismiss();
					Toast.makeText(HAUI3Activity.parentContext, "Password matched", Toast.LENGTH_SHORT).show();
					
					ArmDisarmBut.setSelected(false);
	                deviceConnectionManager.arm(false);
	                EgardSensorDisplay();
	                //Play the MusicInthisLocatio from service
	                sgContainer.getPlayer();
	    			Player.playMusicInthisLocation(R.raw.unlock);
	                deviceConnectionManager.SendMessage("at+ht 0\r\n");
	                deviceConnectionManager.SendMessage("at+bz 0\r\n");
	                deviceConnectionManager.SendMessage("at+ha 40 0\r\n");
	                //Send message to close Ringalarm Layout
	                deviceConnectionManager.SendMessage("ath\r\n");
	                //Reset abort call flag
	                deviceConnectionManager.isalerted = false;
	                deviceConnectionManager.stopAndroidAlert = true;

	                EgardDisarmDisplay();
	                
		

	                alsaRaAdapter.insertLogList(Integer.toString(6), "DalviLix Successfully Disarmed");
	               
	                
	                //Stop Recording
	                sgContainer.StopRecording();
	                
	                SendSMS(2);
	                try
	                {
	                	DeviceConnectionManager.mp.stop();
	                }
	                catch(Exception ex)
	                {
	                }
				}
				else
				{
					Toast.makeText(HAUI3Activity.parentContext, "Password not matched", Toast.LENGTH_SHORT).show();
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
				
		builder = new AlertDialog.Builder(HAUI3Activity.parentContext);
		builder.setView(layout);
		alertDialog = builder.create();
		alertDialog.show();
	}
	

	/**
	 * Returns the DeviceName column from the first settings row, or an empty string when there is
	 * no row. The SMS text is built around this name.
	 */
	String getDalviLixName()
	{
		String DeviceName="";
		Cursor eGardIPCursor = alsaRaAdapter.geteGardIPSettings();
        if(eGardIPCursor!=null&&eGardIPCursor.getCount()>0)
        {
        	eGardIPCursor.moveToFirst();
        	int DeviceNameIndex = eGardIPCursor.getColumnIndex("DeviceName");
        	DeviceName = eGardIPCursor.getString(DeviceNameIndex);
        }
        eGardIPCursor.close();
        
        return DeviceName;
	}
	public void SendSMS(int ArmDisarmType)
	{
		// Assigned before the runnable is created, because its field initializer copies this field
		// on the calling thread. The thread then does the database reads and sends away from the
		// caller's thread.
		this.ArmDisarmType = ArmDisarmType;
		SendSMSOnArmDisarm sendSMSOnArmDisarm = new SendSMSOnArmDisarm();
		Thread SMSThread = new Thread(sendSMSOnArmDisarm);
		SMSThread.start();
	}
	/**
	 * Configures the shared sender on every call. The final text is message + "-on " + the send
	 * time formatted dd/MM/yy HH-mm + "_" + SeqNo.
	 */
	void sendSMS(String telephoneNo, String message, long SeqNo)
	{
		sms.setgatewauURL("http://bulksms.gateway4sms.com/pushsms.php?");
        sms.setSender("test");
        sms.setUser("SMS_GATEWAY_USER","SMS_GATEWAY_PASSWORD");
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yy HH-mm");
       // Create a date object with the time "now"
            java.util.Date curDate = new java.util.Date(System.currentTimeMillis());

       // Use the date formatter to produce a formatted date string
        String time = formatter.format(curDate);
        //Add Sequence number
        String Message = message + "-on "+ time + "_" + SeqNo;
        sms.SendSMSFromTablet(Message,telephoneNo);
	}

	//Enable Disable Callbacks
	public void processEgardBuzzerEnableFunction()
	{
		ImageView Brzzerimg = (ImageView)parentActivity.findViewById(R.id.ImgEgardBuzzer);
		if(!deviceConnectionManager.BuzzerEnableValue())
		{
			Brzzerimg.setBackgroundResource(R.drawable.egardbuzzer_s);
            deviceConnectionManager.BuzzerEnable(true);
			Log.i("EgardBuzzerEN", "The Buzzer value is:"+deviceConnectionManager.BuzzerEnableValue());
		}
		else
		{
			Brzzerimg.setBackgroundResource(R.drawable.egardbuzzer);
            deviceConnectionManager.BuzzerEnable(false);
			Log.i("EgardBuzzerEN", "The Buzzer value is:"+deviceConnectionManager.BuzzerEnableValue());
		}
		
		Log.i("EgardBuzzerEN", "The Buzzer value is:"+deviceConnectionManager.BuzzerEnableValue());
	}
	
	public void processEgardPhoneEnableFunction()
	{
		ImageView Phoneimg = (ImageView)parentActivity.findViewById(R.id.ImgEgardPhone);
		if(!deviceConnectionManager.PhoneEnableValue())
		{
			Phoneimg.setBackgroundResource(R.drawable.egardtelephone_s);
			deviceConnectionManager.PhoneEnable(true);
		}
		else
		{
			Phoneimg.setBackgroundResource(R.drawable.egardtelephone);
			deviceConnectionManager.PhoneEnable(false);
		}
	}
	
	public void processEgardHooterEnableFunction()
	{
		ImageView Hooterimg = (ImageView)parentActivity.findViewById(R.id.ImgEgardHooter);
		if(!deviceConnectionManager.HooterEnableValue())
		{
			Hooterimg.setBackgroundResource(R.drawable.egardhooter_s);
			deviceConnectionManager.HooterEnable(true);
		}
		else
		{
			Hooterimg.setBackgroundResource(R.drawable.egardhooter);
			deviceConnectionManager.HooterEnable(false);
		}
	}
	
	public void processEgardWarningToneEnableFunction()
	{
		ImageView WarnningToneimg = (ImageView)parentActivity.findViewById(R.id.ImgEgardWarnningTone);
		if(!deviceConnectionManager.WarningToneEnableValue())
		{
			WarnningToneimg.setBackgroundResource(R.drawable.egardwarningtone_s);
			deviceConnectionManager.WarningToneEnable(true);
		}
		else
		{
			WarnningToneimg.setBackgroundResource(R.drawable.egardwarningtone);
			deviceConnectionManager.WarningToneEnable(false);
		}
	}
	/**
	 * Puts the screen into the alert state: a red title showing the alerting sensor's name,
	 * shortened to at most 12 characters.
	 */
	public void processAlert()
	{
		try
		{
			EgardTitlelayout.setBackgroundResource(R.drawable.egardtitelaletred);
			// For example, a 15-character name such as FrontDoorSensor becomes its first 10
			// characters plus two dots, FrontDoorS.., 12 characters in all.
			String SensorName = validateStringLength(12, deviceConnectionManager.SensorName);
			String AlertText = SensorName + " Alerted";
			EgardTxtStatus.setText(AlertText);
			EgardTxtStatus.setTextColor(Color.WHITE);
			ArmDisarmArmStatus = 1;
		}
		catch(Exception e)
		{	
			Log.i("ProcessAlert", "Caught:"+e);
			logfile.ExceptionLog("processAlert: ", e);
		}
		
	}
	
	/**
	 * This copies the shared ArmDisarmType and ArmPartArmStatus fields when SendSMS creates it,
	 * so a later SendSMS or drawer change before it runs does not alter the text sent.
	 */
	class SendSMSOnArmDisarm implements Runnable
	{
		int ArmDisarmType = EgardFunction.this.ArmDisarmType;
		int ArmPartArmStatus = EgardFunction.this.ArmPartArmStatus;

		@Override
		public void run() 
		{
			try
			{
				// Runs on the SMS thread, so the device name is read from the database here rather
				// than at construction.
				String DalviLixName = getDalviLixName();
				String Command = "";
				// Type 1 gives FullArmed when status is 0 and PartArmed for any other status, and
				// type 2 gives Disarmed. Any other type leaves Command empty, so the message is
				// just the name followed by a dash.
				if(ArmDisarmType==1)
				{
					if(ArmPartArmStatus==0)
					{
						Command = "FullArmed";
					}
					else
					{
						Command = "PartArmed";
					}
				}
				else if(ArmDisarmType==2)
				{
					Command = "Disarmed";
				}
				String message = DalviLixName + "-" + Command;
				
				
				//get the SMSArmDisarm value
				  String ArmSMSEnable = DalviLixContainer.getGeneralSettings().getGeneralSettingsValue("SMSArmDisarm");
				
				    //Get the Sequence number
				  long SeqNo = DalviLixContainer.getSmsManager().getNextSequenceNumber();
	 	     		// SMS is sent only when the SMSArmDisarm setting equals "0". A null setting
	 	     		// throws here, which also skips the notifications below.
	 	     		if(ArmSMSEnable.equals("0"))
	        		{
	        			//Open the databate to Get the Recipient Details
	        			Cursor phoneCursor = alsaRaAdapter.getTelephoneList();
	        			if(phoneCursor.getCount()>0)
	        			{
	        				phoneCursor.moveToFirst();
	        				for(int i=0; i<phoneCursor.getCount(); i++)
	        				{
			    	
	        					int phoneNoID = phoneCursor.getColumnIndex("TelephoneNumber");
	        					String phoneNo = phoneCursor.getString(phoneNoID);
		    		
	        					int orderID = phoneCursor.getColumnIndex("oder");
	        					phoneCursor.getInt(orderID);
		    		
	        					int alertID = phoneCursor.getColumnIndex("AlertType");
	        					int alert = phoneCursor.getInt(alertID);
		    		
	        					// Only recipients whose AlertType is 1, 4, 5 or 7 get the SMS, and
	        					// each send is logged with the number.
	        					if(alert==1||alert==4||alert==5||alert==7)
	        					{
	        						sendSMS(phoneNo,message,SeqNo);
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
	        		
	                 //Send as PushNotification
	                 DalviLixContainer.getPushNotificationInterface().SendMessageAfterAppendDateTime(Command, SeqNo);
	                 
	                 //Local Push Notification
	                 DalviLixContainer.getTorriLorManager().SendLocalServerData(message, SeqNo);
	                 
	    		
	            }
				catch(Exception exp)
				{
					DalviLixContainer.getLogFile().ExceptionLog("SendSMSOnArmDisarm", exp);
				}
	         
		}	
	}
	/**
	 * Shortens a longer word to exactly length characters: it keeps the first length-2 characters
	 * and appends two dots. Words at or under length are returned unchanged. Shortening throws
	 * when length is below 2, and a null word throws.
	 */
	static String validateStringLength(long length,String word)
	{
		long received_word_length = word.length();
		if(length<received_word_length)
		{
			word = word.substring(0,(int)length-2) + "..";		
		}
		return word;
	}
	
	/**
	 * Countdown worker. Run is copied from EscapeRun when the object is built, which
	 * StartEscapeTimeArm does right after incrementing it.
	 */
	class EscapeTimeThread implements Runnable
	{
		int Run = EscapeRun;
		int EscapeTime; 
		public EscapeTimeThread(int escapetime)
		{
			EscapeTime = escapetime;
		}
		
		@Override
		public void run()
		{
			//Escape Time value
    		long l = EscapeTime*60*1000;
    		// The setting is in minutes; for example, 2 gives 120 one-second ticks.
    		long seconds = EscapeTime*60;
			int secndcnt=0;
    		//break this to second and show to user everytime
    		while((secndcnt<seconds))
    		{
    			try
    			{
    				Thread.sleep(1000);
    			}
    			catch (Exception e) 
    			{	
    			}
    			secndcnt = secndcnt + 1;
    			// Checked after each sleep, so a cancel or a newer countdown takes effect within
    			// about a second, and no update is posted on that tick.
    			if(StopEscapeTime || Run != EscapeRun)
    			{
    				break;
    			}
    			// Posts the remaining seconds to the dialog. With 120 seconds, the messages count
    			// 119, 118 and so on, reaching 0 on the last tick.
    			HAUI3Activity.parentActivity.runOnUiThread(new DisplayEscape(2,seconds-secndcnt));
    		}
    		
    		// A superseded thread returns here without dismissing the dialog or resetting the
    		// flag, leaving both to the newer countdown.
    		if(Run != EscapeRun)
    		{
    			return;
    		}
    		// If the flag is still clear, the full time has elapsed and type 1 dismisses the
    		// dialog and arms. Otherwise type 3 only dismisses it.
    		if(!StopEscapeTime)
    		{
    			HAUI3Activity.parentActivity.runOnUiThread(new DisplayEscape(1,0));
    		}
    		else
    		{
    			HAUI3Activity.parentActivity.runOnUiThread(new DisplayEscape(3,0));
    		}
    		// The latest countdown resets the flag to true whichever way the loop ended, so a later DisarmFunction or
    		// cancel sees a stopped countdown. StartEscapeTimeArm sets it false again before the
    		// next run.
    		StopEscapeTime = true;
		}
	}
	
	/**
	 * Creates a dialog that cannot be cancelled by back or outside touch, so its Cancel button is
	 * the only way out. Cancel sets StopEscapeTime and dismisses at once, and the countdown thread
	 * then sees the flag and posts a type 3 dismissal as well.
	 */
	void ShowProgressDialogueForEscapeTime()
	{ 
		myDialog = new ProgressDialog(HAUI3Activity.parentContext);
		myDialog.setMessage("Your system will armed in seconds");
		myDialog.setCancelable(false);
		myDialog.setButton(ProgressDialog.BUTTON_NEGATIVE,"Cancel",new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{
				StopEscapeTime = true;
				dialog.dismiss();
			}
		});
		myDialog.show();
	}
	
	/**
	 * UI-thread step posted by EscapeTimeThread: 1 finishes and arms, 2 shows the remaining
	 * seconds, 3 closes after a cancel. It acts on myDialog, the dialog most recently created by
	 * ShowProgressDialogueForEscapeTime.
	 */
	class DisplayEscape implements Runnable
	{
		int Type;
		long RemainSeconds;
		public DisplayEscape(int type,long remainseconds)
		{
			Type = type;
			RemainSeconds = remainseconds;
		}
		
		@Override
		public void run()
		{
			switch(Type)
			{
				case 1:
						myDialog.dismiss();
						ArmFunction();
						break;
				case 2: 
						myDialog.setMessage("Your system will armed in "+RemainSeconds+" seconds");
						break;
				case 3: 
						myDialog.dismiss();
						break;		
			}
			

			
		}
		
	}
	
	/**
	 * Same parsing as StartEscapeTimeArm: minutes, with empty read as 0. Non-numeric text throws
	 * NumberFormatException, and here it is not caught.
	 */
	public int getescapeTimeForArm()
	{
		String escapetime = DalviLixContainer.getGeneralSettings().getGeneralSettingsValue("CmsEscapeTime");
		int Escapetime;
		if(escapetime.equals(""))
		{
			Escapetime = 0;
		}
		else
		{
			Escapetime = Integer.parseInt(escapetime);
		}
		return Escapetime;
	}

	/**
	 * Sets the countdown text to a given second value. Like DisplayEscape, it uses myDialog and
	 * has to run on the UI thread.
	 */
	class ProgressUpdation implements Runnable
	{
		int SecondValue = 0;
		
		public ProgressUpdation(int secndvalue)
		{
			SecondValue = secndvalue;
		}
		@Override
		public void run()
		{
			myDialog.setMessage("Your system will armed in "+SecondValue+" seconds");
		}	
	}
}
