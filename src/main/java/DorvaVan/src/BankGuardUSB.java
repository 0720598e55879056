/*
 * Reacts to event lines reported by a connected guard controller and defines the AT-style command
 * and reply strings exchanged with it. Most handlers forward a short event code from
 * HAUI3Activity.CommandList as a push message and post a toast to the UI thread. SendDorvaVan
 * starts a new thread per message, and that thread builds a comma-separated "bnkc" line with the
 * device id, session credentials, name, event code and timestamp, then hands it to
 * PushNotificationService through an Intent. Every handler depends on the static
 * HAUI3Activity.parentActivity and parentContext, which must be set before any handler is called.
 */
package DorvaVan.src;

import GalroBex.src.OfflineLicenseList;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import prisarex.pushnotification.ClassManager;
import prisarex.pushnotification.PushNotificationService;

import mitevia.com.HAUI3Activity;

import dalviLix.dalviLixBase.DalviLixContainer;

public class BankGuardUSB {
	
	
	/**
	 * Most commands are paired with the reply expected back, which is the command text prefixed
	 * with "OK "; the query commands further down use the same text for both command and reply.
	 */
	public static final String HEARTBEATCOMMAND="at";
	public static final String HEARTBEATCOMMANDOK="OK at";
	
	public static final String GUARDENABLEDISABLECOMMAND = "at+gs";
	public static final String GUARDENABLEDISABLECOMMANDOK = "OK at+gs";
	
	public static final String GUARDRESPONSETIMECOMMAND = "at+gst";
	public static final String GUARDRESPONSETIMECOMMANDOK = "OK at+gst";

	public static final String GUARDBUZZERBEEPCOMMAND = "at+gsty";
	public static final String GUARDBUZZERBEEPCOMMANDOK = "OK at+gsty";
	

	/**
	 * These alert lines differ only in the trailing digit 0 to 3, and their letter case is not
	 * uniform ("At+GSA 2" against "AT+GSA 1"), so a case-sensitive comparison must use them
	 * exactly as written.
	 */
	public static final String GUARDSENSORSTARTCOMMAND="AT+GSA 0";
	
	public static final String GUARDSENSORALERTCOMMAND="AT+GSA 1";

	public static final String GUARDSENSORUNATHORIZEDKEYHITCOMMAND="At+GSA 2";
		
	public static final String GUARDSENSORPRESSEDCOMMAND="AT+GSA 3";
	
	public static final String GUARDSENSORNEXTRESPONSETIMEREPLY="AT+GSNT";
	
	public static final String GETGUARDDETAILSCOMMAND ="at+gs?";
	public static final String GETGUARDDETAILSCOMMANDREPLY ="at+gs?";
	
	public static final String GETSENSORSTATUSCOMMAND ="at+sen?";
	public static final String GETSENSORSTATUSREPLY="at+sen?";
	
	public static final String INTERNALWIREDSENSOROPENEDCOMMAND = "At+SYSSO";
	public static final String INTERNALWIREDSENSORCLOSEDCOMMAND = "At+SYSSC";
	
	public static final String WIREDSENSOROPENEDCOMMAND = "AT+WSO";
	public static final String WIREDSENSORCLOSEDCOMMAND = "AT+WSC";
	
	public static final String WIREDHOOTERCONNECTEDCOMMAND = "AT+WHSC";
	public static final String WIREDHOOTERDISCONNECTCOOMAND = "AT+WHSO";
	
	
	
	/**
	 * Unlike the AT lines, these three are plain-text messages.
	 */
	public static final String UNDERVOLTAGECOMMAND="Under Voltage";
	public static final String OVERVOLTAGECOMMAND="Over Voltage";
	public static final String LOWBATTERYCOMMAND="Low Battery";
	
	public static final String RECEIVEDRFDATAFROMAIRCOMNMAND="AT+RF";
	
	public static final String SYSTEMREBOOTALERTCOMMAND="AT+RSET";
	


	public static final String GETBATTERYDETAILSCOMMAND = "at+btch?";
	public static final String GETBATTERYDETAILSCOMMANDREPLY = "at+btch?";

	
	public static final String SYSTEMREBOOTCONMAND = "at+rbt";
	public static final String SYSTEMREBOOTCONMANDOK = "OK at+rbt";
	
	
	//bankMonitoringDetails
	public static final String GETVOLTAGEDETAILSCOMMAND = "at+vol?";
	public static final String GETVOLTAGEDETAILSCOMMANDREPLY = "at+vol?";

	
	

	//Hooter
	public static final String HOOTERCOMMAND = "at+ht";
	public static final String HOOTERCOMMANDOK = "OK at+ht";
	
	//Buzzer
	public static final String BUZZERCOMMAND = "at+bz";
	public static final String BUZZERCOMMANDOK = "OK at+bz";
	
	public static final String HACOMMAND = "at+ha";
	public static final String HACOMMANDOK = "OK at+ha";
	
	
	public void ProcessGuardSensorAlertCommand() {
		
		SendDorvaVan(HAUI3Activity.CommandList.BNKGSA.toString());		
		HAUI3Activity.parentActivity.runOnUiThread(new DisplayMessage("Guard sensor alert"));		
	}
	
	public void ProcessUnathorizedKeyHitCommand(){
		
		SendDorvaVan(HAUI3Activity.CommandList.BNKGSAP.toString());		
		HAUI3Activity.parentActivity.runOnUiThread(new DisplayMessage("Unathorized key hit on guard sensor"));		
		
	}
	
	public void ProcessSensorStartCommand(){
		
		SendDorvaVan(HAUI3Activity.CommandList.BNKGSBS.toString());	
		HAUI3Activity.parentActivity.runOnUiThread(new DisplayMessage("Guard sensor started"));		
		
	}
	
	public void ProcessSensorPressedCommand(){
		
		SendDorvaVan(HAUI3Activity.CommandList.BNKGSP.toString());		
		HAUI3Activity.parentActivity.runOnUiThread(new DisplayMessage("Guard sensor pressed"));		
		
	}
	
	/**
	 * Strips "AT+GSNT " and stores what is left, so "AT+GSNT 30" saves "30" under
	 * GuardNextResponseTime; if the prefix is absent or cased differently, the whole message is
	 * saved unchanged.
	 */
	public void ProcessSensorNextResponseTime(String Message){
		
		String time = Message.replace(GUARDSENSORNEXTRESPONSETIMEREPLY+" ", "");
		
		DalviLixContainer.getGeneralSettings().SaveGeneralSettingsValue("GuardNextResponseTime", time);
		
	}
	
	public void ProcessWiredSensorClosedCommand(String command){
		SendDorvaVan(HAUI3Activity.CommandList.BNKWSC.toString());
		HAUI3Activity.parentActivity.runOnUiThread(new DisplayMessage("Wired sensor closed"));
	}
	
	public void ProcessWiredSensorOpenCommand(String command){
		SendDorvaVan(HAUI3Activity.CommandList.BNKWSO.toString());		
		HAUI3Activity.parentActivity.runOnUiThread(new DisplayMessage("Wired sensor opened"));
		
	}
	
	public void ProcessInternalWiredSensorCloseCommand(String command){
		
		SendDorvaVan(HAUI3Activity.CommandList.BNKIWC.toString());
		HAUI3Activity.parentActivity.runOnUiThread(new DisplayMessage("Internal wired sensor closed"));
		
	}
	
	public void ProcessInternalWiredSensorOpenCommand(String command){
		SendDorvaVan(HAUI3Activity.CommandList.BNKIWO.toString());
		HAUI3Activity.parentActivity.runOnUiThread(new DisplayMessage("Internal wired sensor opened"));
		
	}
	
	/**
	 * Sends no push message; instead it resends the stored monitoring interval and on/off status
	 * to the controller through GuardMonitoring.
	 */
	public void ProcessSystemRebootCommand(String command){
		
		HAUI3Activity.parentActivity.runOnUiThread(new DisplayMessage("System rebooted"));
		
		DalviLixContainer.getGuardMonitoring().SetGuardMonitoringOptionsOnDevice();
		
	}
	
	public void ProcessWiredHooterDisconnectCommand(){
		SendDorvaVan(HAUI3Activity.CommandList.BNKWHD.toString());
		HAUI3Activity.parentActivity.runOnUiThread(new DisplayMessage("Wired hooter disconnected"));
		
	}
	
	public void ProcessWiredHooterConnectCommand(){
		SendDorvaVan(HAUI3Activity.CommandList.BNKWHC.toString());
		HAUI3Activity.parentActivity.runOnUiThread(new DisplayMessage("Wired hooter connected"));
	}
	
	public void ProcessUnderVoltageCommand() {
		
		SendDorvaVan(HAUI3Activity.CommandList.BNKVLOW.toString());		
		HAUI3Activity.parentActivity.runOnUiThread(new DisplayMessage("Under voltage on controller"));		
	}
	/**
	 * Unlike the other voltage and battery handlers, this one only sends the push code and shows
	 * no toast.
	 */
	public void ProcessOverVoltageCommand() {
		
		SendDorvaVan(HAUI3Activity.CommandList.BNKVHIGH.toString());		
	}
	public void ProcessLowBatteryCommand() {
		
		SendDorvaVan(HAUI3Activity.CommandList.BNKLBATT.toString());		
		HAUI3Activity.parentActivity.runOnUiThread(new DisplayMessage("Low Battery on controller"));		
	}
	
	/**
	 * Each call gets its own thread, so two messages sent close together are not guaranteed to
	 * reach the service in call order.
	 */
	public void SendDorvaVan(String data) {
		new Thread(new SendDorvaVanCommand(data)).start();
	}
	
	/**
	 * Non-static inner class, so each instance holds a reference to its BankGuardUSB.
	 */
	class SendDorvaVanCommand implements Runnable {
		
		String Data ="";
		
		public SendDorvaVanCommand(String dt) {
			Data = dt;
		}
		
		public void run() {
			
			try {
				String AndroidDeviceID = OfflineLicenseList.getAndroidDeviceID();
				String[] LoginCredentials = DalviLixContainer.getServerRegistration().getSessionNameAndPassword();
				
				// If the credentials array is null, shorter than two, or holds a null entry, the
				// exception is swallowed and the field stays empty; a one-element array, for
				// example, yields an empty password.
				String SessionName = "";
				try {
					SessionName = LoginCredentials[0].toString();
				}
				catch (Exception e) {}
				
				String Password = "";
				try {
					Password = LoginCredentials[1].toString();
				}
				catch (Exception e) {}
								
				String DalviLixName = DalviLixContainer.getAlsaRaAdapter().getDalviLixName();
				
				long Time = System.currentTimeMillis();
				
				// Yields "bnkc id,session,password,name,code,millis"; values are not escaped, so a
				// comma inside any of them shifts the positions of the later fields.
				String PushCommand =  "bnkc "+AndroidDeviceID+","+SessionName+","+Password+","+DalviLixName+","+Data+","+Time;
				
				Intent intent = new Intent(HAUI3Activity.parentContext, PushNotificationService.class);
				intent.putExtra(ClassManager.NOTIFICATION_MESSAGE,PushCommand);
				HAUI3Activity.parentContext.startService(intent);
			}
			catch (Exception e) {
				Log.e("SendDorvaVanCommand", "Caught:"+e);
				DalviLixContainer.getLogFile().ExceptionLog("SendDorvaVanCommand", e);
			}
			
		}
		
	}
	
	class DisplayMessage implements Runnable {
		
		String Message ="";
		
		public DisplayMessage(String msg) {
			Message = msg;
		}
		
		/**
		 * Must run on the UI thread, which is why callers post it with runOnUiThread.
		 */
		public void run() {
			
			Toast.makeText(HAUI3Activity.parentContext, Message, Toast.LENGTH_SHORT).show();
			
		}
		
	}

}
