/*
 * Moves three CMS settings between a settings store reached through DalviLixContainer and the
 * views of HAUI3Activity.parentActivity. ShowCMSSettings loads the stored values into the form,
 * and SaveCMSSettings writes the form back under the same three keys. Both methods look the views
 * up on every call, so the activity's current layout must contain edtEscapeTime, edtHBDelayTime
 * and cbDisarmAlertOnNight.
 */
package CMS.src;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import mitevia.com.HAUI3Activity;
import mitevia.com.R;

import dalviLix.dalviLixBase.DalviLixContainer;

public class CMSManager {
	
	/**
	 * Stored values for the disarm-alert checkbox: SaveCMSSettings writes "1" when the box is
	 * checked and "2" when it is not, and ShowCMSSettings checks the box only for "1".
	 */
	public static final String ENABLEDISARMALERT = "1";
	public static final String DISABLEDISARMALERT = "2";
	
	public void ShowCMSSettings(){
		
		EditText edtEscapeTime = (EditText)HAUI3Activity.parentActivity.findViewById(R.id.edtEscapeTime);
		EditText edtHBDelayTime = (EditText)HAUI3Activity.parentActivity.findViewById(R.id.edtHBDelayTime);
		CheckBox cbDisarmAlertOnNight = (CheckBox)HAUI3Activity.parentActivity.findViewById(R.id.cbDisarmAlertOnNight);
		
		 String EscapeTime = DalviLixContainer.getGeneralSettings().getGeneralSettingsValue("CmsEscapeTime");
		 String HBDelayTime=  DalviLixContainer.getGeneralSettings().getGeneralSettingsValue("CmsHbDelayTime");
		 String DisarmAlertValue=  DalviLixContainer.getGeneralSettings().getGeneralSettingsValue("CmsDisarmAlertOnNight");
		 
		 
		 edtEscapeTime.setText(EscapeTime);
		 edtHBDelayTime.setText(HBDelayTime);
		 
		 // The stored value is compared with the literal "1", which equals ENABLEDISARMALERT; "2"
		 // or any other stored text leaves the box unchecked.
		 if(DisarmAlertValue.equals("1")){
			 cbDisarmAlertOnNight.setChecked(true);
		 }else{
			 cbDisarmAlertOnNight.setChecked(false);
		 }
		 
	}
	
	
	
	public void SaveCMSSettings(){
		
		EditText edtEscapeTime = (EditText)HAUI3Activity.parentActivity.findViewById(R.id.edtEscapeTime);
		EditText edtHBDelayTime = (EditText)HAUI3Activity.parentActivity.findViewById(R.id.edtHBDelayTime);
		CheckBox cbDisarmAlertOnNight = (CheckBox)HAUI3Activity.parentActivity.findViewById(R.id.cbDisarmAlertOnNight);
		 
		 // Both times are saved exactly as typed, with no parsing or range check.
		 String EscapeTime = edtEscapeTime.getText().toString();
		 String HBDelayTime= edtHBDelayTime.getText().toString();
		 String DisarmAlertValue ;
		 
		 if(cbDisarmAlertOnNight.isChecked()){
			 DisarmAlertValue = CMSManager.ENABLEDISARMALERT;
		 }else{
			 DisarmAlertValue = CMSManager.DISABLEDISARMALERT;
		 }
		 
		 DalviLixContainer.getGeneralSettings().SaveGeneralSettingsValue("CmsEscapeTime", EscapeTime);
		 DalviLixContainer.getGeneralSettings().SaveGeneralSettingsValue("CmsHbDelayTime", HBDelayTime);
		 DalviLixContainer.getGeneralSettings().SaveGeneralSettingsValue("CmsDisarmAlertOnNight", DisarmAlertValue);
		 
		 
		 // The toast follows the three save calls and does not depend on any result from them.
		 Toast.makeText(HAUI3Activity.parentContext,"Successfully entered all the values",Toast.LENGTH_SHORT).show();
		 
		 
	}

}
