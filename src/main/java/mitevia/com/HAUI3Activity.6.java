package mitevia.com;
import SolnoVex.LogFile;
import SolnoVex.ProcessFrontEndRequest;

import MessageBox.src.EBMessageBox;

import AlsaRa.src.AlsaRaAdapter;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;
import java.util.Date;
import dalviLix.dalviLixBase.DalviLixContainer;

/**
 * Hosts the settings screen. Each panel handler clears the InnerCtrls container, inflates one
 * layout into it with a slide-in animation and marks its sidebar button as selected. Handlers with
 * a View parameter are wired from layout onClick attributes, so their names and the public void
 * (View) signature must stay as they are.
 */
public class HAUI3Activity extends Activity implements TextToSpeech.OnInitListener{


/**
 * This static context is used for the panel animations. It must be set before any panel handler
 * runs.
 */
public static Context parentContext;
public RadioGroup radioGroupProfile;
/**
 * The database-delete toasts use this static context, so it must be set before DeleteDatabaseFun
 * runs.
 */
static Context current;
public ImageButton BCameraSettings,BEgard_Settings,BHomeAutomationSettings,BAlertSettings,BScheduleSettings;
public ImageButton BDVRSettings,BLogShow,BvideoDoorBell;

LogFile logfile;

AlsaRaAdapter alsaRaAdapter;
/**
 * Alert reads this static field, so it must hold an activity before Alert is called.
 */
static Activity activity;
ProcessFrontEndRequest processFrontEndRequest;

public EditText edtBuzzerTime;
public LinearLayout submitScoreLayout;







/**
 * Shows the soft keyboard for v and then moves focus to it.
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
	// Clears the previous panel so that only one settings layout sits in the container at a time.
	submitScoreLayout.removeAllViews();
	LayoutInflater inflater = getLayoutInflater();
	// Inflating with a null root means layout parameters on the layout's root element are not
	// applied.
	View custView = inflater.inflate(R.layout.egardsettings, null);
	custView.startAnimation(AnimationUtils.loadAnimation(parentContext, android.R.anim.slide_in_left));
	submitScoreLayout.addView(custView);
	SettingsSelectionRemove();
	// The edit text is looked up after the inflated view is attached, so findViewById can reach
	// it.
	edtBuzzerTime = (EditText) findViewById(R.id.edtBuzzerTime);
	edtBuzzerTime.requestFocus();
	InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	// toggleSoftInput flips the keyboard state, so it can hide the keyboard if it is already
	// showing. The forced flag keeps it open until it is closed explicitly.
	imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	Log.i("OnTouch","The edtBuzzerTime is going to get focus");

   	processFrontEndRequest.processEgardSettingsFunction();

	
	}
	catch(Exception e)
	{
		// Every failure in this handler is caught. It is written to logcat and to the log file,
		// and the panel may be left half built.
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
		
		// Saves only the alarm settings, with no notification to the user.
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
	// There is no try block here, so any exception from the adapter reaches the caller.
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

		
			// getCheckedRadioButtonId returns -1 when no button in the group is checked, so only a
			// real view ID passes this test.
			if(radioGroupProfile.getCheckedRadioButtonId()>0)
			{
				
				// The checked radio button's view ID is what gets stored as the profile ID.
				// Changing the button IDs in the layout changes the stored values.
				int profileID = radioGroupProfile.getCheckedRadioButtonId();
				
				Log.i("Arm Disarm","The Radio Button ID is:"+profileID);
				
					// Getting Date 				
					Date date = new Date();
					// The activation time is stored as locale-formatted text, so its format
					// follows the device locale.
					String currenttime = date.toLocaleString();
					
					// Checking the ActiveProfile Table for Entries
									
					Cursor checkIsEntryThere = alsaRaAdapter.getActiveProfile();
					// If any active-profile row exists it is updated, otherwise one is inserted. A
					// toast is shown only when the write succeeds, and a failed write stays
					// silent.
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
		// Failures here are only written to logcat and not to the log file.
		Log.i("ArmDisarmOKFunction","Caught:"+e);
		
	}
		
}

/**
 * Static so it can be called without an instance. Every failure, including an unset activity, is
 * caught and only logged.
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
	
	// These lookups only find the new fields because the layout was added to the window above.
	// Moving them before addView would return null.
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
								 // Only the first row of the door bell query is used to fill the
								 // fields.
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
	
	// 1 selects IP camera and 2 selects DVR. Any other value, including 0 when no setting row
	// exists, falls back to IP camera.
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
		
		// "0" is stored when neither radio button is checked. The stored value is text here, but
		// VideoDoorBellClick reads it back with getInt.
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
			// Each branch closes the cursor before it writes, after the row's _id has been read.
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
			// The update always targets row 1, whatever row the earlier query returned.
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
 * There is no try block in this handler, so exceptions from inflation or the request processor
 * reach the UI thread.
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
	EditText edt_Device_Address =(EditText) findViewById(R.id.edt_Device_Address);		
	// Integer.parseInt throws NumberFormatException on empty or non-numeric text. This handler has
	// no try block, so that exception is not caught here.
	int deviceAddress = Integer.parseInt(edt_Device_Address.getText().toString());	
	
	// The hex string is built from the unmasked input and is only logged. It does not match the
	// value written back to the field.
	String hexadecAddress = Integer.toHexString(deviceAddress);
	
	// Masking with 0xFC keeps only bits 2 to 7 and clears the two low bits, so every result is a
	// multiple of 4 between 0 and 252. For example, 231 becomes 228 and 300 becomes 44, because
	// bits above 7 are also dropped.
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
	
	// The device name field is looked up after this call, so it must exist in the current view
	// tree by then.
	processFrontEndRequest.processDeviceAddFun();	
   EditText edtDeviceName = (EditText) findViewById(R.id.edtDeviceName);  
   
   
   // The listener reads edtDeviceName from the enclosing method, so that local must stay
   // effectively final. Each call to this handler replaces the previous listener.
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

public void ZoneAddFunction(View v)
{

	
	
}

/*******************************************************************************************
* Function Name	: eGardIPSetFunction
* Description	: This function will be called from the onClick state of the button
* Parameters	: View v
*******************************************************************************************/
public void eGardIPSetFunction(View v)
{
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
/**
 * The schedule layout is attached before the request processor is called, so the processor can
 * find the schedule views.
 */
public void ScheduleSettingsAddFunction(View v)
{
	
	try
	{
		// This replaces the panel but does not animate it or change the sidebar selection.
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
		// Only the handler name is logged here, without the exception.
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

public void ScheduleCancelFunction(View v)
{
	
	
	
	
	
}

/*******************************************************************************************
* Function Name	: AndroidAlertSettingFun
* Description	: This function will be called from the onClick of the button
* Parameters	: View v
*******************************************************************************************/
public void AndroidAlertSettingFun(View v)
{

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
	
	// Unlike eGardSettingsAddFun, this save runs without a try block.
	DalviLixContainer.getAlertSettings().SaveGeneralAlertSettings();
	
}

/*******************************************************************************************
* Function Name	: ShowLogFunction
* Description	: This function will be called from the onClick State
* Parameters	: View v
*******************************************************************************************/

public void ShowLogFunction(View v)
{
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
		// Exceptions from this panel go to logcat only.
		Log.i("ShowLogFunction","Caught:"+e);
	}
	
}

public void LogDeleteFunction(View v)
{
	

	// Exceptions from the log delete are not caught here.
	processFrontEndRequest.processLogDeleteFunction();
	
	
}

/**
 * Like HomeAutomationSettings, this panel switch has no exception handling.
 */
public void BDVRSettingsFunction(View v)
{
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
	
	
	
	// Exceptions from the DVR save are not caught here.
	processFrontEndRequest.processDVRSettingsSaveFunction();
	
	
}







}
