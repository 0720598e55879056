/*
 * Shows and stores the PIR sensitivity settings through the shared general-settings store, using
 * widgets in the activity's current layout. ShowPIRSensitivity reads three keys (mode, trigger
 * count, timeout) into two arm checkboxes and two text fields. SavePirSensitivitySettings reads
 * the same widgets back and writes the same keys. The mode is one of four string codes that map to
 * the pair of checkboxes in both directions, so a save followed by a show restores the same ticks.
 */
package SensorManager;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import mitevia.com.HAUI3Activity;
import mitevia.com.R;

import dalviLix.dalviLixBase.DalviLixContainer;

public class PirSensitivityManager 
{

	/**
	 * Codes pair with full/part ticks: 0 is neither, 1 is full only, 2 is part only, 3 is both.
	 */
	public static final String SENSITIVITYDISABLE="0";
	public static final String SENSITIVITYFULLARMONLY="1";
	public static final String SENSITIVITYPARTARMONLY="2";
	public static final String SENSITIVITYBOTH="3";
	
	public void ShowPIRSensitivity()
	{
		// Views are looked up on each call, so the sensitivity layout must already be on screen.
		CheckBox cbFullArm=(CheckBox)HAUI3Activity.parentActivity.findViewById(R.id.cbFullArm);
		CheckBox cbPartArm=(CheckBox)HAUI3Activity.parentActivity.findViewById(R.id.cbPartArm);
		
		EditText edtNoOfTriggers=(EditText)HAUI3Activity.parentActivity.findViewById(R.id.edtNoOfTriggers);
		EditText edtTimeOut=(EditText)HAUI3Activity.parentActivity.findViewById(R.id.edtTimeOut);
		
		String SensitivityType=DalviLixContainer.getGeneralSettings().getGeneralSettingsValue("PirSensitivityMode");
		
		String TriggerCount=DalviLixContainer.getGeneralSettings().getGeneralSettingsValue("PirTriggerCount");
		
		String Timeout=DalviLixContainer.getGeneralSettings().getGeneralSettingsValue("PirTimeOut");
		
		// An unset mode reads back as empty and is shown as disabled; any other unknown code
		// leaves the checkboxes as they were.
		if(SensitivityType.equals(""))
		{
			SensitivityType=SENSITIVITYDISABLE;
		}
		
		
		if(SensitivityType.equals(SENSITIVITYDISABLE))
		{
			cbFullArm.setChecked(false);
			cbPartArm.setChecked(false);
			
		}
		else if(SensitivityType.equals(SENSITIVITYFULLARMONLY))
		{
			cbFullArm.setChecked(true);
			cbPartArm.setChecked(false);
		}
		else if(SensitivityType.equals(SENSITIVITYPARTARMONLY))
		{
			cbFullArm.setChecked(false);
			cbPartArm.setChecked(true);
		}
		else if(SensitivityType.equals(SENSITIVITYBOTH))
		{
			cbFullArm.setChecked(true);
			cbPartArm.setChecked(true);
		}
		
		// Count and timeout are shown as stored, with no parsing.
		edtNoOfTriggers.setText(TriggerCount);
		edtTimeOut.setText(Timeout);
		
	}
	
	public void SavePirSensitivitySettings()
	{
		
		CheckBox cbFullArm=(CheckBox)HAUI3Activity.parentActivity.findViewById(R.id.cbFullArm);
		CheckBox cbPartArm=(CheckBox)HAUI3Activity.parentActivity.findViewById(R.id.cbPartArm);
		
		EditText edtNoOfTriggers=(EditText)HAUI3Activity.parentActivity.findViewById(R.id.edtNoOfTriggers);
		EditText edtTimeOut=(EditText)HAUI3Activity.parentActivity.findViewById(R.id.edtTimeOut);
		
		String NofOfTriggers=edtNoOfTriggers.getText().toString();
		String TimeOut=edtTimeOut.getText().toString();
		
		String SensitivityType;
		
		// Example: full ticked and part unticked gives "1", and both unticked gives "0".
		if(cbFullArm.isChecked())
		{
			if(cbPartArm.isChecked())
			{
				SensitivityType=SENSITIVITYBOTH;
			}
			else
			{
				SensitivityType=SENSITIVITYFULLARMONLY;
			}
		}
		else 
		{
			if(cbPartArm.isChecked())
			{
				SensitivityType=SENSITIVITYPARTARMONLY;
			}
			else
			{
				SensitivityType=SENSITIVITYDISABLE;
			}
		}
		
		DalviLixContainer.getGeneralSettings().SaveGeneralSettingsValue("PirSensitivityMode", SensitivityType);
		// Both text fields are saved exactly as typed, which may be empty.
		DalviLixContainer.getGeneralSettings().SaveGeneralSettingsValue("PirTimeOut", TimeOut);
		DalviLixContainer.getGeneralSettings().SaveGeneralSettingsValue("PirTriggerCount", NofOfTriggers);
		
		// A duration of 0 is the value of Toast.LENGTH_SHORT.
		Toast.makeText(HAUI3Activity.parentContext,"Successfully inserted all the values", 0).show();
	}
	
}
