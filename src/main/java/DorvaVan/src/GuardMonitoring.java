/*
 * Keeps the guard monitoring settings (interval, on/off status and hooter alert flag) in the
 * general settings store under fixed keys, and moves them between the settings screen, storage and
 * the controller. Interval and status reach the controller as "at+gst" and "at+gs" lines over the
 * device connection; the hooter flag is only stored and read back. ShowGuardMonitoringSettings and
 * SaveGuardMonitoringSettings look up widgets through HAUI3Activity.parentActivity, so the layout
 * containing those ids must be on screen. SetGuardMonitoringOptionsOnDevice replays the stored
 * values and is called by BankGuardUSB when the controller reports a reboot.
 */
package DorvaVan.src;

import android.widget.EditText;
import android.widget.Toast;
import android.widget.ToggleButton;

import mitevia.com.HAUI3Activity;
import mitevia.com.R;

import dalviLix.dalviLixBase.DalviLixContainer;

public class GuardMonitoring {
	
	public static final String GUARDMONITORINGENABLE = "1";
	public static final String GUARDMONITORINGDISABLE = "0";
	
	public static final String GUARDHOOTERALERTENABLE = "1";
	public static final String GUARDHOOTERALERTDISABLE = "0";
	
	public void ShowGuardMonitoringSettings(){
		
		EditText edtMonitoringInterval = (EditText) HAUI3Activity.parentActivity.findViewById(R.id.edtMonitoringInterval);
		
		ToggleButton tbGuardHooerAlert = (ToggleButton) HAUI3Activity.parentActivity.findViewById(R.id.tbGuardHooerAlert);
		
		
		String MonitoringInterval = DalviLixContainer.getGeneralSettings().getGeneralSettingsValue("GuardMonitoringInterval");
		
		DalviLixContainer.getGeneralSettings().getGeneralSettingsValue("GuardMonitoringStatus");
		
		String MonitoringHooterAlert = DalviLixContainer.getGeneralSettings().getGeneralSettingsValue("GuardHooterAlert");
		
		edtMonitoringInterval.setText(MonitoringInterval);	
		
		// Only the exact value "1" checks the toggle; an empty or any other stored value leaves it
		// unchecked.
		if(MonitoringHooterAlert.equals(GUARDHOOTERALERTENABLE)){
			
			tbGuardHooerAlert.setChecked(true);
			
		}else{
			
			tbGuardHooerAlert.setChecked(false);
		}
		
		
	}

	public void SaveGuardMonitoringSettings(){
		
		EditText edtMonitoringInterval = (EditText) HAUI3Activity.parentActivity.findViewById(R.id.edtMonitoringInterval);
		ToggleButton tbGuardHooerAlert = (ToggleButton) HAUI3Activity.parentActivity.findViewById(R.id.tbGuardHooerAlert);
		
		// The interval is taken as typed, with no numeric check, and that same text is both stored
		// and sent to the controller.
		String Monitoringinterval = edtMonitoringInterval.getText().toString();
		String HooterAlert = "";
		
		if(tbGuardHooerAlert.isChecked()){
			
			HooterAlert=GUARDHOOTERALERTENABLE;
			
		}else{
			
			HooterAlert=GUARDHOOTERALERTDISABLE;
			
		}
		
		DalviLixContainer.getGeneralSettings().SaveGeneralSettingsValue("GuardMonitoringInterval", Monitoringinterval);
		DalviLixContainer.getGeneralSettings().SaveGeneralSettingsValue("GuardHooterAlert", HooterAlert);
		
		// The on/off status is not changed here; only the interval goes to the controller, and the
		// hooter flag stays local.
		SetMonitoringIntervalInController(Monitoringinterval);
				
		Toast.makeText(HAUI3Activity.parentContext, "Successfully set all the values", Toast.LENGTH_SHORT).show();
	}
	
	public boolean isGuardMonitoringEnabled(){
		
		boolean isEnabled=false;
		
				
		// True only when the stored status is exactly "1"; an unset value counts as disabled.
		if(DalviLixContainer.getGeneralSettings().getGeneralSettingsValue("GuardMonitoringStatus").equals(GUARDMONITORINGENABLE)){
			
			isEnabled=true;
		}
		
		return isEnabled;
		
	}
	
	public void EnableDisableGuardMonitoring(String value){
		
		// The value is expected to be "1" or "0" but is not checked; it is stored first and then
		// sent unchanged.
		DalviLixContainer.getGeneralSettings().SaveGeneralSettingsValue("GuardMonitoringStatus", value);
		
		EnableDisableMonitoringInController(value);
	}
	
	public void EnableDisableMonitoringInController(String value){
		
		// For example, "1" sends "at+gs 1\r\n"; the CRLF ends the line for the controller.
		DalviLixContainer.getDeviceConnectionManager().SendMessage("at+gs "+value+"\r\n");
	}
	
	public void SetMonitoringIntervalInController(String time){
		
		// For example, "30" sends "at+gst 30\r\n".
		DalviLixContainer.getDeviceConnectionManager().SendMessage("at+gst "+time+"\r\n");
	}
	
	public void SetGuardMonitoringOptionsOnDevice(){
		
		String MonitoringInterval = DalviLixContainer.getGeneralSettings().getGeneralSettingsValue("GuardMonitoringInterval");
		
		String MonitoringEnableDisable = DalviLixContainer.getGeneralSettings().getGeneralSettingsValue("GuardMonitoringStatus");
		
		// Values never saved are skipped so empty parameters are not sent; the interval is sent
		// before the status.
		if(!MonitoringInterval.equals("")){
			SetMonitoringIntervalInController(MonitoringInterval);
		}
		
		if(!MonitoringEnableDisable.equals("")){
			
			EnableDisableMonitoringInController(MonitoringEnableDisable);
			
		}
		

	}
	
	public boolean isAlarmEnabledInGuardAlert(){
		
		boolean isAlarmEnabled = false;
		
		String HooterAlertEnable = DalviLixContainer.getGeneralSettings().getGeneralSettingsValue("GuardHooterAlert");
						
		// True only for the exact value "1".
		if(HooterAlertEnable.equals(GUARDHOOTERALERTENABLE)){
			
			isAlarmEnabled=true;
			
		}
		
		return isAlarmEnabled;
		
		
	}

}
