/*
 * Turns messages from the connected device into connection status, remote-control arm and disarm
 * actions, and alarm escalation. ProcessRFCommRecv takes the ID after the first space and compares
 * its first eight characters with the remote prefixes loaded at construction. Remote IDs become
 * button presses. Other IDs go to processNewSenssor, which looks the sensor up in the database,
 * records the trigger, and may run Alert. Alert shows the alert UI on the UI thread, starts tone
 * and speech on a new thread, sends buzzer and hooter commands, then sends SMS or dials each
 * telephone entry and waits while pinging the device. The flags isarm, isalerted and
 * stopAndroidAlert are shared by the calling thread, the tone thread and the UI runnables.
 */
package DeviceManager.src;

import SolnoVex.EgardFunction;
import SolnoVex.LogFile;

import SMS.SMS_2;

import AlsaRa.src.AlsaRaAdapter;

import Sound.src.PlaySound;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.AudioManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import mitevia.com.HAUI3Activity;
import mitevia.com.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;

import dalviLix.dalviLixBase.MjpegInputStream;
import dalviLix.dalviLixBase.MjpegView;
import dalviLix.dalviLixBase.DalviLixContainer;

public class DeviceReceiveDataProcess {

	Timer myTimer;
	boolean StopSleeping;
	/**
	 * Armed state. The remote buttons set it, and so does armvalue() from the database. When it is
	 * true, processNewSenssor takes the alerting path, and SleepWithSendData keeps looping only
	 * while it stays true.
	 */
	boolean isarm;
	/**
	 * Count of seconds inside SleepWithSendData; it is reset to 0 at the start of every call, so
	 * nothing carries over between waits.
	 */
	int time;
	Activity parentActivity;
	Context parentContext;	
	boolean isHooterEnable;
	boolean isPhoneEnable;
	boolean IsDeviceConnected;
	/**
	 * True while an alert sequence runs. Dialling happens only while it is true, and a remote arm
	 * or disarm clears it, so the numbers still to be dialled are skipped.
	 */
	boolean isalerted;
	/**
	 * Set by the disarm button to silence the tone and speech loop in AndroidAlert; that loop
	 * resets it to false when it starts.
	 */
	boolean stopAndroidAlert;
	boolean isbuzzerEnable;
	boolean isWarningToneEnable;
	boolean isVideoDoorBellDisplayed;
	/**
	 * Name of the sensor most recently looked up in processNewSenssor. The toast, the SMS text and
	 * the spoken alert text all read it.
	 */
	String SensorName;
	/**
	 * sgc and sgContainer hold the same singleton instance under two names.
	 */
	DalviLixContainer sgc;
	DalviLixContainer sgContainer;
	AlsaRaAdapter alsaRaAdapter;
	/**
	 * Overwritten by every parse in ProcessRFCommRecv and checkisRemote; processNewSenssor
	 * declares locals with the same name instead of using it.
	 */
	String sensorID;
	DalviLixBOX smartgardbox;
	VideoDoorBell videoDoorBell;
	AlertMessage alertMessage;
	PlaySound playSound;
	SMS_2 sms;
	/**
	 * Eight-character prefixes of the remote sensor IDs. Entries are appended and never removed,
	 * so duplicates are possible but do not change contains().
	 */
	ArrayList<String> remoteList;
	ArmDisplay armdisplay;
	LogFile logFile;
	
	/**
	 * Maps the four-character button code of a remote: 0001, 0010, 0100 and 1000. Only Button1
	 * (disarm) and Button4 (arm) have an effect in RemotePressed.
	 */
	enum RemoteButton
	{
		Button1,
		Button2,
		Button3,
		Button4
	}
	
	public DeviceReceiveDataProcess(Activity parentActivity,Context parentcontext)
	{
		this.parentActivity=parentActivity;
		this.parentContext=parentcontext;
		
		isarm=false;
		isHooterEnable=false;
		isPhoneEnable=false;
		IsDeviceConnected=false;
		isalerted=false;
		stopAndroidAlert=false;
		isbuzzerEnable=false;
		isWarningToneEnable=false;
		isVideoDoorBellDisplayed=false;
		// The container singleton supplies the database adapter, the device box and the log file
		// used throughout.
		sgc=DalviLixContainer.getInstance();
		sgContainer=sgc;
		alsaRaAdapter=DalviLixContainer.getAlsaRaAdapter();
		smartgardbox=sgc.getDalviLixBOX();		
		videoDoorBell=new VideoDoorBell();
		alertMessage=new AlertMessage();
		// The sound player needs both the context and the activity; it is built once and reused by
		// every AndroidAlert thread.
		playSound=new PlaySound(parentcontext, parentActivity);
		sms=new SMS_2();	
		remoteList=new ArrayList<String>();
		// Must run after alsaRaAdapter is assigned above, because it queries the sensor
		// list.
		processRemoteAddress();
		armdisplay=new ArmDisplay();
		logFile=DalviLixContainer.getLogFile();
	}
	/**
	 * Needed by AlertMessage.ShowEGuardWindow, so setEgardFunction must be called before an alert
	 * can open the e-guard window.
	 */
	EgardFunction egardFunction;
	
	public void setEgardFunction(EgardFunction egardfn)
	{
		this.egardFunction=egardfn;
	}	
	
	public void processOKmessage()
	{
		IsDeviceConnected=true;
	}
	
	/**
	 * An error reply still shows the device answered, so it counts as connected; only
	 * processNORespondmessage marks the link as down.
	 */
	public void processERRORmessage()
	{
		IsDeviceConnected=true;
	}
	
	public void processNORespondmessage()
	{
		IsDeviceConnected=false;
	}
	
	/**
	 * Last command sent to the device, as far as this class uses it. The field starts as null, so
	 * it is not Enroll until another part of the program sets it.
	 */
	enum CommandSnd
	{
		None,
		Ping,
		Enroll,
		Hooter,
		DevCntrl,
		RcvModRst,
		BzOn,
		HkUp,
		Dtmf,
		Dial,
		UnHook
	}
	
	CommandSnd commandSend;
	/**
	 * Worked example: "RF 123456780001" gives indexOf(' ') = 2, and substring(2).trim() gives
	 * "123456780001". The remote prefix is then "12345678" and the button code is "0001". Input
	 * without a space makes substring(-1) throw, and so does an ID shorter than 8 characters.
	 * Nothing here catches that, so the exception reaches the caller.
	 */
	public void ProcessRFCommRecv(String recvdCommand)
	{
		int indexSpace=recvdCommand.indexOf(' ');
		sensorID=recvdCommand.substring(indexSpace);
		sensorID=sensorID.trim();
		Log.i("ProcessRFCommRecv","The SensorID:"+sensorID);
		Log.i("Sensor register","The SensorID is:"+sensorID);
		// The first 8 characters identify the remote, the next 4 the pressed button
		String remoteID=sensorID.substring(0, 8);
		Log.i("ProcessRFCommRecv","The Arrayount:"+remoteList.size());
		Log.i("ProcessRFCommRecv","The remoteID:"+remoteID);		
		// A match means the message came from a registered remote. The code then needs at least 12
		// characters. Each contains() call compares four characters with a four-character code, so
		// it is a plain equality test, and at most one of the four branches fires.
		if(remoteList.contains(remoteID))
		{
			
			Log.i("Arm","Entered remoteAddress.contains(remoteID)");
			String buttonStr=sensorID.substring(8, 12);
			if(buttonStr.contains("0001"))
			{
				Log.w("ServerCon", "Remote button 1");
				RemotePressed(RemoteButton.Button1);
			}
			if(buttonStr.contains("0010"))
			{
				Log.w("ServerCon","Remote button 2");
				RemotePressed(RemoteButton.Button2);
			}
			if(buttonStr.contains("0100"))
			{
				Log.w("ServerCon", "Remote button 3");
				RemotePressed(RemoteButton.Button3);
			}
			if(buttonStr.contains("1000"))
			{
				Log.w("ServerCon", "Remote button 4");
				RemotePressed(RemoteButton.Button4);
			}
		}else
		{
			// While an enrolment command is pending, IDs that are not remotes are ignored, so a
			// sensor being enrolled does not trigger an alarm.
			if(commandSend!=CommandSnd.Enroll)
			{
				processNewSenssor(sensorID);
			}
		}
	}
	
	/**
	 * Runs the whole escalation on the calling thread and returns only after every call wait and
	 * the final alert delay. It repeats Alert(int) step for step; the only difference is one log
	 * line, so a change to one usually belongs in the other too.
	 */
	public void processRFDATAmessage()
	{
		
		IsDeviceConnected=true;		
		try {
		// If the UI is not open, its launch intent is started with the IsAlerted extra before the
		// alert screens are posted.
		if(!DalviLixContainer.isApplicationOpened)
		{
			Log.i("Alert","Application need to restart");
			StartTheApplication();
		}
		// Set before the telephone loop because dialling checks it. A remote press during a wait
		// clears it.
		isalerted=true;		
		logFile.appendLog("Alert-The Alert was made by the Sensor-SensorID");
		// AlertMessage touches views, so it is handed to the UI thread, which runs it at once if
		// already on that thread and otherwise queues it; this method does not wait for it.
		parentActivity.runOnUiThread(alertMessage);
		
		// Tone and speech run on their own thread, so the buzzer, hooter and telephone steps are
		// not held back by the three-second pauses there.
		if(isWarningToneEnable)
		MakeAndroidAlert();
		if(isbuzzerEnable)
		{
		// The BuzzerTime setting's Value column is sent as a duration; for example, 30 produces
		// "AT+BZ 30\r\n" and a log entry of type 0.
		Cursor buzzerValue=alsaRaAdapter.getGeneralSettings("BuzzerTime");
		 if(buzzerValue!=null)
		 {
		 if(buzzerValue.getCount()>0)
		 	{
			 buzzerValue.moveToFirst();
			 int ValueIndex=buzzerValue.getColumnIndex("Value");
			 
			 int Value=buzzerValue.getInt(ValueIndex);
			 
			 smartgardbox.SendDataToDevice("AT+BZ "+Value+"\r\n");
			 
			 alsaRaAdapter.insertLogList(Integer.toString(0), "Buzzer worked for"+Value+" seconds");
			 
		 	}
		 }
		 buzzerValue.close();
		 
		 Log.i("Arm", "The Buzzer value is send ");
		 logFile.appendLog("Alert-The Buzzer value is Send");
		}
		if(isHooterEnable)
		{
			// Same pattern for the hooter: HooterTime 45 sends "AT+HT 45\r\n" and logs type 15.
			Cursor hooterValue=alsaRaAdapter.getGeneralSettings("HooterTime");
		 if(hooterValue!=null)
		 {
			 if(hooterValue.getCount()>0)
			 {
				 hooterValue.moveToFirst();
				 int ValueIndex=hooterValue.getColumnIndex("Value");
				 
				 int Value=hooterValue.getInt(ValueIndex);
				 
				 alsaRaAdapter.insertLogList(Integer.toString(15), "Hooter worked for"+Value+" seconds");
				 
				 smartgardbox.SendDataToDevice("AT+HT "+Value+"\r\n");
			 }
		 }
		 hooterValue.close();
		 
		 Log.i("Arm", "The Hooter value is send ");
		 logFile.appendLog("Alert-The Hooter value is send");
		}
		
		int attemptTime=0;
		int durationTime=0;
		int totalPhoneNoCalled=0; 
		// The durations default to 0 when their settings row is missing. A zero duration makes
		// each call wait end at once, apart from the hang-up.
		if(isPhoneEnable)
		{
			Cursor phoneAttemptValue=alsaRaAdapter.getGeneralSettings("PhoneAttemptTime");
			 if(phoneAttemptValue!=null)
			 {
				 if(phoneAttemptValue.getCount()>0)
				 {
					 phoneAttemptValue.moveToFirst();
					 int ValueIndex=phoneAttemptValue.getColumnIndex("Value");
					 attemptTime=phoneAttemptValue.getInt(ValueIndex);
				 }	
			 }
			 phoneAttemptValue.close();
			 Log.i("Arm", "The Phone Attempt value get ");
				Cursor phoneDurationValue=alsaRaAdapter.getGeneralSettings("PhoneDurationTime");
			 
				if(phoneDurationValue!=null)
				 {
					 if(phoneDurationValue.getCount()>0)
					 {
						 phoneDurationValue.moveToFirst();
						 int ValueIndex=phoneDurationValue.getColumnIndex("Value");
						 durationTime=phoneDurationValue.getInt(ValueIndex);
						 
					 }		
				 }
				phoneDurationValue.close();
				Log.i("Arm", "The Phone duration value get ");
				Log.i("Arm", "The Phone Attempt Time:"+attemptTime+" and PhoneDuration Time:"+durationTime);
				// Walks every telephone row once. The cursor advances after each row except the
				// last, so the loop count equals getCount().
				Cursor phoneCursor=alsaRaAdapter.getTelephoneList();
				if(phoneCursor.getCount()>0)
				{
					phoneCursor.moveToFirst();
					   for(int phoneIndex=0;phoneIndex<phoneCursor.getCount();phoneIndex++)
					   {
							int phoneNoID=phoneCursor.getColumnIndex("TelephoneNumber");
							String phoneNo=phoneCursor.getString(phoneNoID);
							
							int orderID=phoneCursor.getColumnIndex("oder");
							int order=phoneCursor.getInt(orderID);
							
							int alertID=phoneCursor.getColumnIndex("AlertType");
							int alert=phoneCursor.getInt(alertID);
							
							// Alert type 1 sends an SMS, 2 dials the number
							if(alert==1)
							{
								logFile.appendLog("Alert-The SMS is send to the Number:"+phoneNo);
								sendSMS(phoneNo, SensorName);
								alsaRaAdapter.insertLogList(Integer.toString(23), "SMS Send to "+phoneNo);
							}
							else if(alert==2)
							{									
								totalPhoneNoCalled++;
								boolean phoneNoStatus=false;
								
								// The check is made per number. If a remote disarm arrived during
								// the previous call's wait, later numbers are logged but not
								// dialled, while SMS entries in the same list are still sent.
								if(isalerted)
								{
								// For a 20-second duration the line is "ATDT", the number, a
								// space, "20" and CRLF. The device receives the duration together
								// with the number.
								phoneNoStatus=smartgardbox.SendDataToDevice("ATDT "+phoneNo+" "+durationTime+"\r\n");
								}
								alsaRaAdapter.insertLogList(Integer.toString(16), "Called to the No:"+phoneNo);
								
								Log.i("Arm", "The Phone No Status:"+phoneNoStatus);
								Log.i("Arm", "Send:"+"ATDT "+phoneNo+" "+" "+durationTime+"\r\n");
								logFile.appendLog("Alert-The call is made to the Number:"+phoneNo);
									
								// Blocks for about durationTime seconds, keeping the link alive,
								// before moving to the next row; the wait always ends by sending
								// ATH.
								SleepWithSendData(durationTime);
								
							}
							if(!phoneCursor.isLast())
							{
								phoneCursor.moveToNext();
							}							
					   }
				}
				phoneCursor.close();
		}		
		// Worked example: AlertDelay 60 with two 20-second calls compares 60000 with 40000 and
		// waits a further full 60 seconds, not just the remainder. AlertDelay 30 with the same
		// calls gives 30000 against 40000, so there is no extra wait.
		Cursor AlertDelayCursor=alsaRaAdapter.getGeneralSettings("AlertDelayTime");
		if(AlertDelayCursor.getCount()>0)
		 {
		 AlertDelayCursor.moveToFirst();
		 int ValueIndex=AlertDelayCursor.getColumnIndex("Value");
		 
		 int AlertDelay=AlertDelayCursor.getInt(ValueIndex);
		 
		  int totalAlertDelay=AlertDelay*1000;
		  
		  
		  AlertDelayCursor.close();
		  if(totalAlertDelay>(durationTime*totalPhoneNoCalled*1000))
		  {
			  int remainingDelay=(totalAlertDelay-(durationTime*totalPhoneNoCalled));
			  SleepWithSendData(AlertDelay);
		  }
		  
		  logFile.appendLog("Alert-The ssThread is went to sleep for:"+AlertDelay+" Seconds");
		 }
		else
		{
			// When no AlertDelayTime row exists, the wait is 60 counted seconds.
			SleepWithSendData(60);
			logFile.appendLog("Alert-The ssThread is went to sleep for 10 minutes");
		}
		
		
		
		AlertDelayCursor.close();		
			// Reached only when every step succeeds; if anything throws, the catch logs it and
			// isalerted keeps whatever value it had.
			isalerted=false;	
		}catch(Exception e)
		{
			Log.i("Arm", "Caught:"+e.toString());
			logFile.appendLog("Alert-Caught:"+e);
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Configures the gateway again on every call, then sends the sensor name plus "-alerted-Time:"
	 * and the current time. The time is two-digit year/month/day, a colon, then 24-hour
	 * hour:minute.
	 */
	void sendSMS(String telephoneNo,String sensorName)
	{
		sms.setgatewauURL("http://bulksms.gateway4sms.com/pushsms.php?");
	    sms.setSender("test");
	    sms.setUser("SMS_USER", "SMS_PASSWORD");
	    SimpleDateFormat formatter = new SimpleDateFormat("yy/MM/dd:HH:mm");
	  
	    Date curDate = new Date (System.currentTimeMillis());
	    String time = formatter.format (curDate);
		
		sms.sendSMS(sensorName+"-alerted-Time:"+time, telephoneNo);
	}

	/**
	 * Tone and speech alert, read fresh from settings each time it starts. WarningToneEnable and
	 * SpeechEnable must equal 1. AlerText gives the spoken text, and AndroidWarningTime gives the
	 * number of loop passes.
	 */
	class AndroidAlert implements Runnable
	{

		@Override
		public void run() {
		try {
			boolean isWarningEnabled=false;
			boolean isSpeechEnabled=false;
			String SpeechText=null;
			Cursor warningToneEnableValue=alsaRaAdapter.getGeneralSettings("WarningToneEnable");
			 if(warningToneEnableValue!=null)
			 {
				 if(warningToneEnableValue.getCount()>0)
				 {
					 warningToneEnableValue.moveToFirst();
					 int warningToneEnableValueIndex=warningToneEnableValue.getColumnIndex("Value");
					 
					 int warningToneEnable=warningToneEnableValue.getInt(warningToneEnableValueIndex);
					 
					 if(warningToneEnable==1)
					 {
						 isWarningEnabled=true;
						 alsaRaAdapter.insertLogList(Integer.toString(0), "Android warning worked");
					 }
				 }
			 }
			 warningToneEnableValue.close();
			 
			 Cursor SpeechEnableValue=alsaRaAdapter.getGeneralSettings("SpeechEnable");
			 if(SpeechEnableValue!=null)
			 {
				 if(SpeechEnableValue.getCount()>0)
				 {
					 SpeechEnableValue.moveToFirst();
					 
					 int speechEnableValueIndex=SpeechEnableValue.getColumnIndex("Value");
					 int speechEnable=SpeechEnableValue.getInt(speechEnableValueIndex);
					 if(speechEnable==1)
					 {
						 isSpeechEnabled=true;
						 alsaRaAdapter.insertLogList(Integer.toString(0), "Android Speech alerted");
					 }
				 }
			 }
			 SpeechEnableValue.close();
			 
			 // A video door bell on screen suppresses speech for this alert, though the tone still
			 // plays.
			 if(isVideoDoorBellDisplayed)
				 isSpeechEnabled=false;
			 
			 Cursor AlertTextValue=alsaRaAdapter.getGeneralSettings("AlerText");
			 if(AlertTextValue!=null)
			 {
				 if(AlertTextValue.getCount()>0)
				 {
					 AlertTextValue.moveToFirst();
					 
					 int AlertTextValueIndex=AlertTextValue.getColumnIndex("Value");
					 SpeechText=AlertTextValue.getString(AlertTextValueIndex);					 
				 }				 
			 }
			 AlertTextValue.close();
			 
			 // If AlerText has no row, SpeechText is still null here and contains() throws. The
			 // catch below then ends the thread before any sound plays.
			 if(SpeechText.contains("%s"))
			 {
				 // Every "%s" is replaced by the sensor name; for example, "Intruder at %s" with
				 // name "Door" becomes "Intruder at Door".
				 SpeechText=SpeechText.replace("%s", SensorName);
			 }
			 
			 int repeatSeconds=0;
			 Cursor AndroidWarningTime=alsaRaAdapter.getGeneralSettings("AndroidWarningTime");
			 if(AndroidWarningTime!=null)
			 {
				 if(AndroidWarningTime.getCount()>0)
				 {
					 AndroidWarningTime.moveToFirst();
					 int AndroidWarningTimeIndex=AndroidWarningTime.getColumnIndex("Value");
					 
					 repeatSeconds=AndroidWarningTime.getInt(AndroidWarningTimeIndex);
				 }
			 }
			 AndroidWarningTime.close();
			 
			 // Cleared at the start so a disarm from an earlier alert does not silence this one.
			 stopAndroidAlert=false;
			// The count is in passes, not seconds. Each pass sleeps at least 3 seconds, so a
			// setting of 5 plays the tone up to 5 times over at least 15 seconds. Once
			// stopAndroidAlert is set, the remaining passes only sleep.
			for(int i=0;i<repeatSeconds;i++)
			{
				if(!stopAndroidAlert)
				{
				if(isWarningEnabled)
				playSound.makeSound();
				}
				Thread.sleep(3000);
				if(!stopAndroidAlert)
				{
				if(isSpeechEnabled)
				{
				int vol=alsaRaAdapter.ReturnVolumeOfEachVolumeType("Alert");	
				AudioManager am=(AudioManager)HAUI3Activity.parentActivity.getSystemService(Context.AUDIO_SERVICE);
				int SysVol=am.getStreamVolume(AudioManager.STREAM_MUSIC);
				 
				// The stored volume is scaled so that 7 gives 15.
				int NewVolume=(vol*15)/7;
				// The music stream is raised to the alert level for the speech and restored to the
				// saved system level afterwards. The extra 3-second wait before restoring happens
				// only when the tone is also enabled.
				am.setStreamVolume(AudioManager.STREAM_MUSIC, NewVolume, 0);
				HAUI3Activity.Speech(SpeechText);
				if(isWarningEnabled)
				Thread.sleep(3000);
				am.setStreamVolume(AudioManager.STREAM_MUSIC, SysVol, 0);
				}
				}
			}
			
			 
		}catch(Exception e)
		{
			Log.i("MakeAndroidAlert", "Caught:"+e);
		}
		}		
	}
	
	/**
	 * Each call starts a separate thread. Overlapping alerts therefore run several tone loops at
	 * once, and all of them share stopAndroidAlert.
	 */
	public void MakeAndroidAlert()
	{
		AndroidAlert Androidalert=new AndroidAlert();
		Thread AndroidAlertThread=new Thread(Androidalert);
		AndroidAlertThread.start();
    	
	}
	
	/**
	 * Does nothing when the package manager has no launch intent for the package.
	 */
	void StartTheApplication()
	{
		Intent launchIntent = parentActivity.getPackageManager().getLaunchIntentForPackage("mitevia.com");
		
		if (launchIntent != null) {
			launchIntent.putExtra("IsAlerted", true);
			parentActivity.startActivity(launchIntent);
		}
	}
	
	/**
	 * The argument is in seconds and each pass adds 2, so 20 gives at most 10 passes. The loop
	 * does not sleep itself; its real length is set by the two device reads and one send in each
	 * pass. If isarm is false or the duration is 0, no pass runs.
	 */
	void SleepWithSendData(int callduration)
	{
		try {
		time=0;
		
		// Each pass keeps the device link alive and counts as two seconds; a disarm from the remote ends the wait
		while(time<callduration && isarm)
		{
			 String response=smartgardbox.ReadDataFromDevice();
			 // Every device reply is checked for a remote press. An arm or disarm press ends the
			 // wait early, and a disarm also clears isarm, so later waits in the same alert return
			 // at once.
			 if(response!=null && checkisRemote(response))
				 break;
			 
			 smartgardbox.SendDataToDevice("at \r\n");
			 Log.i("SleepWithSendData", "Send:at \r\n");
			 
			 response=smartgardbox.ReadDataFromDevice();
			 if(response!=null && checkisRemote(response))
				 break;
			 
			 time+=2;
		}
		
		// Always sent after the loop, including on the alert-delay wait, so any active call is
		// hung up.
		smartgardbox.SendDataToDevice("ATH\r\n");
		
		}catch(Exception e)
		{
			Log.i("SleepWithSendData", "Caught:"+e);
		}
	}
	
	/**
	 * Loads the remote prefixes: for each row returned by getSensorList(1) it appends the first
	 * eight characters of SensorID. An ID shorter than eight characters throws, the catch logs it,
	 * and the list keeps only the prefixes added before it. Calling this again appends the same
	 * prefixes a second time.
	 */
	public void processRemoteAddress()
	{
		try {
    		Cursor remoteAddressesCursor=alsaRaAdapter.getSensorList(1);
    		if(remoteAddressesCursor!=null && remoteAddressesCursor.getCount()>0)
    		{
    			for(int i=0;i<remoteAddressesCursor.getCount();i++)
    			{
    				int SensorIDIndex=remoteAddressesCursor.getColumnIndex("SensorID");
    				String SensorID=remoteAddressesCursor.getString(SensorIDIndex);
    				
    				
    				int count=SensorID.length();
    				
    				Log.i("processRemoteAddress","The count:"+count);    				
    				
    				Log.i("processRemoteAddress","The SensorID:"+SensorID);
    				String remote=SensorID.substring(0, 8);
    				
    				remoteList.add(remote);
    				if(!remoteAddressesCursor.isLast())
    				{
    					remoteAddressesCursor.moveToNext();
    				}
    			}
    		}
    		
    		remoteAddressesCursor.close();
		}catch(Exception e)
		{
			Log.e("processRemoteAddress", "caught:"+e);
		}
	}
	
	/**
	 * Button4 arms and Button1 disarms. Both persist the state, send zero buzzer and hooter
	 * durations, hang up, clear isalerted and refresh the arm icon on the UI thread. Buttons 2 and
	 * 3 fall through with no effect.
	 */
	void RemotePressed(RemoteButton button)
	{
		if(button==RemoteButton.Button4)
		{
			try {
			alsaRaAdapter.updateArmDisarm(true);
			isarm=true;
			smartgardbox.SendDataToDevice("AT+BZ 0\r\n");
			smartgardbox.SendDataToDevice("AT+HT 0\r\n");
			smartgardbox.SendDataToDevice("ATH\r\n");
			isalerted=false;
			// Exceptions in the arm branch are swallowed, so the caller still sees a normal return
			// even if the device send or the database update failed.
			parentActivity.runOnUiThread(armdisplay);
			}catch(Exception e) {}
		}
		
		if(button==RemoteButton.Button1)
		{
			
			isarm=false;
			alsaRaAdapter.updateArmDisarm(false);
			smartgardbox.SendDataToDevice("AT+BZ 0\r\n");
			smartgardbox.SendDataToDevice("AT+HT 0\r\n");
			smartgardbox.SendDataToDevice("ATH\r\n");
			
			// Disarm also silences a running AndroidAlert loop; arming does not.
			stopAndroidAlert=true;
			isalerted=false;
			parentActivity.runOnUiThread(armdisplay);
		}
		
	}	
	
	/**
	 * Same parsing as ProcessRFCommRecv, and it performs the press, but it reports whether the
	 * wait should stop. It returns true for disarm (0001) and arm (1000), and false for buttons 2
	 * and 3, non-remote IDs, unknown codes and unparsable replies. For example, a reply "OK" has
	 * no space, substring(-1) throws and the result is false.
	 */
	boolean checkisRemote(String recvdCommand)
	{
		try {				
		
			int indexSpace=recvdCommand.indexOf(' ');
			sensorID=recvdCommand.substring(indexSpace);
			sensorID=sensorID.trim();
			Log.i("ProcessRFCommRecv","The SensorID:"+sensorID);
			Log.i("Sensor register","The SensorID is:"+sensorID);		
			
			String remoteID=sensorID.substring(0, 8);
			
			if(remoteList.contains(remoteID))
			{
				
				Log.i("Arm","Entered remoteAddress.contains(remoteID)");
				String buttonStr=sensorID.substring(8, 12);
				if(buttonStr.contains("0001"))
				{
					Log.w("ServerCon", "Remote button 1");
					RemotePressed(RemoteButton.Button1);
					return true;
				}
				if(buttonStr.contains("0010"))
				{
					Log.w("ServerCon","Remote button 2");
					RemotePressed(RemoteButton.Button2);
					return false;
				}
				if(buttonStr.contains("0100"))
				{
					Log.w("ServerCon", "Remote button 3");
					RemotePressed(RemoteButton.Button3);
					return false;
				}
				if(buttonStr.contains("1000"))
				{
					Log.w("ServerCon", "Remote button 4");
					RemotePressed(RemoteButton.Button4);
					return true;
				}
			}
			else
			{
				return false;
			}
		}catch(Exception e)
		{
			return false;
		}
		return false;
	}	
	
	/**
	 * Same escalation as processRFDATAmessage, entered from processNewSenssor for an armed sensor
	 * in the active profile; it also blocks the caller until the call waits and the alert delay
	 * finish.
	 */
	void Alert(int SensorID)
	{	
		try {
			
			if(!DalviLixContainer.isApplicationOpened)
			{
				Log.i("Alert","Application need to restart");
				StartTheApplication();
			}
			isalerted=true;
		
			// Logs the sensorID field, which holds the raw ID from the last parse, not the
			// database key passed in.
			Log.i("Arm", "Alert was made by the Sensor:"+sensorID);
			logFile.appendLog("Alert-The Alert was made by the Sensor-SensorID");
			parentActivity.runOnUiThread(alertMessage);
			
			if(isWarningToneEnable)
			MakeAndroidAlert();
			if(isbuzzerEnable)
			{
			Cursor buzzerValue=alsaRaAdapter.getGeneralSettings("BuzzerTime");
			 if(buzzerValue!=null)
			 {
			 if(buzzerValue.getCount()>0)
			 	{
				 buzzerValue.moveToFirst();
				 int ValueIndex=buzzerValue.getColumnIndex("Value");
				 
				 int Value=buzzerValue.getInt(ValueIndex);
				 
				 smartgardbox.SendDataToDevice("AT+BZ "+Value+"\r\n");
				 
				 alsaRaAdapter.insertLogList(Integer.toString(0), "Buzzer worked for"+Value+" seconds");
				 
			 	}
			 }
			 buzzerValue.close();
			 
			 Log.i("Arm", "The Buzzer value is send ");
			 logFile.appendLog("Alert-The Buzzer value is Send");
			}
			if(isHooterEnable)
			{
				Cursor hooterValue=alsaRaAdapter.getGeneralSettings("HooterTime");
			 if(hooterValue!=null)
			 {
				 if(hooterValue.getCount()>0)
				 {
					 hooterValue.moveToFirst();
					 int ValueIndex=hooterValue.getColumnIndex("Value");
					 
					 int Value=hooterValue.getInt(ValueIndex);
					 
					 alsaRaAdapter.insertLogList(Integer.toString(15), "Hooter worked for"+Value+" seconds");
					 
					 smartgardbox.SendDataToDevice("AT+HT "+Value+"\r\n");
				 }
			 }
			 hooterValue.close();
			 
			 Log.i("Arm", "The Hooter value is send ");
			 logFile.appendLog("Alert-The Hooter value is send");
			}
			
			int attemptTime=0;
			int durationTime=0;
			int totalPhoneNoCalled=0; 
			if(isPhoneEnable)
			{
				Cursor phoneAttemptValue=alsaRaAdapter.getGeneralSettings("PhoneAttemptTime");
				 if(phoneAttemptValue!=null)
				 {
					 if(phoneAttemptValue.getCount()>0)
					 {
						 phoneAttemptValue.moveToFirst();
						 int ValueIndex=phoneAttemptValue.getColumnIndex("Value");
						 attemptTime=phoneAttemptValue.getInt(ValueIndex);
					 }	
				 }
				 phoneAttemptValue.close();
				 Log.i("Arm", "The Phone Attempt value get ");
					Cursor phoneDurationValue=alsaRaAdapter.getGeneralSettings("PhoneDurationTime");
				 
					if(phoneDurationValue!=null)
					 {
						 if(phoneDurationValue.getCount()>0)
						 {
							 phoneDurationValue.moveToFirst();
							 int ValueIndex=phoneDurationValue.getColumnIndex("Value");
							 durationTime=phoneDurationValue.getInt(ValueIndex);
							 
						 }		
					 }
					phoneDurationValue.close();
					Log.i("Arm", "The Phone duration value get ");
					Log.i("Arm", "The Phone Attempt Time:"+attemptTime+" and PhoneDuration Time:"+durationTime);
					Cursor phoneCursor=alsaRaAdapter.getTelephoneList();
					if(phoneCursor.getCount()>0)
					{
						phoneCursor.moveToFirst();
						   for(int phoneIndex=0;phoneIndex<phoneCursor.getCount();phoneIndex++)
						   {
								int phoneNoID=phoneCursor.getColumnIndex("TelephoneNumber");
								String phoneNo=phoneCursor.getString(phoneNoID);
								
								int orderID=phoneCursor.getColumnIndex("oder");
								int order=phoneCursor.getInt(orderID);
								
								int alertID=phoneCursor.getColumnIndex("AlertType");
								int alert=phoneCursor.getInt(alertID);
								
								// Alert type 1 sends an SMS, 2 dials the number
								if(alert==1)
								{
									logFile.appendLog("Alert-The SMS is send to the Number:"+phoneNo);
									sendSMS(phoneNo, SensorName);
									alsaRaAdapter.insertLogList(Integer.toString(23), "SMS Send to "+phoneNo);
								}
								else if(alert==2)
								{									
									totalPhoneNoCalled++;
									boolean phoneNoStatus=false;
									
									if(isalerted)
									{
									phoneNoStatus=smartgardbox.SendDataToDevice("ATDT "+phoneNo+" "+durationTime+"\r\n");
									}
									alsaRaAdapter.insertLogList(Integer.toString(16), "Called to the No:"+phoneNo);
									
									Log.i("Arm", "The Phone No Status:"+phoneNoStatus);
									Log.i("Arm", "Send:"+"ATDT "+phoneNo+" "+" "+durationTime+"\r\n");
									logFile.appendLog("Alert-The call is made to the Number:"+phoneNo);
										
									SleepWithSendData(durationTime);
									
								}
								if(!phoneCursor.isLast())
								{
									phoneCursor.moveToNext();
								}							
						   }
					}
					phoneCursor.close();
			}		
			// The same delay rule as in processRFDATAmessage: the full AlertDelay is waited only
			// when it exceeds the total call time in milliseconds.
			Cursor AlertDelayCursor=alsaRaAdapter.getGeneralSettings("AlertDelayTime");
			if(AlertDelayCursor.getCount()>0)
			 {
			 AlertDelayCursor.moveToFirst();
			 int ValueIndex=AlertDelayCursor.getColumnIndex("Value");
			 
			 int AlertDelay=AlertDelayCursor.getInt(ValueIndex);
			 
			  int totalAlertDelay=AlertDelay*1000;
			  
			  
			  AlertDelayCursor.close();
			  if(totalAlertDelay>(durationTime*totalPhoneNoCalled*1000))
			  {
				  int remainingDelay=(totalAlertDelay-(durationTime*totalPhoneNoCalled));
				  SleepWithSendData(AlertDelay);
			  }
			  
			  logFile.appendLog("Alert-The ssThread is went to sleep for:"+AlertDelay+" Seconds");
			 }
			else
			{
				SleepWithSendData(60);
				logFile.appendLog("Alert-The ssThread is went to sleep for 10 minutes");
			}
			
			
			
			AlertDelayCursor.close();		
				isalerted=false;	
			}catch(Exception e)
			{
				Log.i("Arm", "Caught:"+e.toString());
				logFile.appendLog("Alert-Caught:"+e);
				e.printStackTrace();
			}		
	}	
	
	
	/**
	 * VideoDoorBell replaces views, so it is handed to the UI thread.
	 */
	void ShowVideoDoorBell()
	{
		parentActivity.runOnUiThread(videoDoorBell);
	}
	
	/**
	 * The parameter holds the full trimmed sensor ID, not just a remote prefix. When armed, a
	 * known sensor that is also in the active profile gets a trigger history entry with that
	 * profile's ID. It then either shows the door bell with tone (category 12) or runs the full
	 * Alert. When disarmed, only the history entry and the door bell case apply.
	 */
	void processNewSenssor(String remoteID)
	{
			{
				Log.i("Arm","Entered else codition of sensorID");
				Log.i("Arm","Find another sensor which is not Remote");
				logFile.appendLog("processNewSenssor-Find another sensor which is not remote");
				if(isarm)
				{
					Log.i("Arm","Entered Sensor Processing in armed condition");
					logFile.appendLog("processNewSenssor-Entered Sensor processing in armed condition:"+remoteID);
					
					Log.i("Arm","The RemoteID:"+remoteID);
					
					// Read before the sensor lookup because the profile ID is needed for both the
					// membership check and the trigger history.
					Cursor ActiveProfile=alsaRaAdapter.getActiveProfile();
					
					String ActiveProfileID=null;
					if(ActiveProfile.getCount()>0)
					{
						int ActiveProfileIndex=ActiveProfile.getColumnIndex("ProfileID");
						ActiveProfileID=ActiveProfile.getString(ActiveProfileIndex);
						Log.i("Arm","The ActiveProfileID:"+ActiveProfileID);
					}
					
					ActiveProfile.close();					
					
					Cursor sensorDetails=alsaRaAdapter.getsensorDetailsofSelectedsensorID(remoteID);
					if(sensorDetails!=null)
					{
					 if(sensorDetails.getCount()>0)
					 {
						 sensorDetails.moveToFirst();
						
						 Log.i("Arm","The Rows of Sensor Fetched:"+sensorDetails.getCount());
						 
						 int sensorIDIndex=sensorDetails.getColumnIndex("SensorID");
						 String sensorID=sensorDetails.getString(sensorIDIndex);
						
						 int _IdIndex=sensorDetails.getColumnIndex("_id");
						 int _Id=sensorDetails.getInt(_IdIndex);
						 
						 int SensorNameIndex=sensorDetails.getColumnIndex("SensorName");
						
						 int sensorCategoryIndex=sensorDetails.getColumnIndex("SensorCategory");
						 int sensorCategory=sensorDetails.getInt(sensorCategoryIndex);
						 
						 Log.i("Arm","The Sensor Category is:"+sensorCategory);
						 logFile.appendLog("processNewSenssor-The Sensor category:"+sensorCategory);
						 
						 SensorName=sensorDetails.getString(SensorNameIndex);
						 
						 							 
						 // Written for every sensor found in the database, whether or not it
						 // belongs to the active profile.
						 alsaRaAdapter.insertLogList(Integer.toString(9), "DalviLix Alerted by "+SensorName);
						 
						 Date date=new Date();
						 String currenttime=date.toLocaleString();
						 	
						 Log.i("Arm","The SensordIDfrom Database:"+sensorID);
						 Log.i("Arm","The remoteID:"+remoteID);
						 // Requires an exact match between the stored ID and the received one; a
						 // lookup returning a similar but different ID does not alert.
						 if(sensorID.toString().equals(remoteID.toString()))
						 {
							 Log.i("Arm","The Sensor Is present in the Database");
							 
							 boolean issensorInProfile=alsaRaAdapter.checkIsSesnsorExistInProfileSensorList(ActiveProfileID, _Id);
							 
							 if(issensorInProfile)
							 {	
								 int profileID= Integer.parseInt(ActiveProfileID);
								 alsaRaAdapter.insertSensorTriggerHistory(_Id, currenttime, profileID);
								 Log.i("Arm","The Sensor is present in the given profile");
								 logFile.appendLog("processNewSenssor-The sensor is present in the given profile");
								 // Category 12 is the video door bell
								 if(sensorCategory==12)
								 {
									 logFile.appendLog("processNewSenssor-The Sensor is VideoDoorBell");
									 ShowVideoDoorBell();
									 MakeAndroidAlert();
								 }else
								 Alert(_Id);
							 }
						 }
						 
					 }
					 else
					 {
						 Log.i("Arm","The Sensor is not present in the Database");
						 logFile.appendLog("processNewSenssor-The sensor is not present in the database");
					 }
					 sensorDetails.close();
					}
					
					
				}
				else
				{
					Log.i("Arm","Entered Sensor Processing in Disarmed Condition");
					logFile.appendLog("processNewSenssor-Sensor processing in disarmed condition");
					
					Cursor sensorDetails=alsaRaAdapter.getsensorDetailsofSelectedsensorID(remoteID);
					 if(sensorDetails!=null && sensorDetails.getCount()>0)
					 {
						 sensorDetails.moveToFirst();
						
						 Log.i("Arm","The Rows of Sensor Fetched:"+sensorDetails.getCount());
						 
						 int sensorIDIndex=sensorDetails.getColumnIndex("SensorID");
						 String sensorID=sensorDetails.getString(sensorIDIndex);
						
						 int _IdIndex=sensorDetails.getColumnIndex("_id");
						 int _Id=sensorDetails.getInt(_IdIndex);
						 
						 int SensorNameIndex=sensorDetails.getColumnIndex("SensorName");
						
						 int sensorCategoryIndex=sensorDetails.getColumnIndex("SensorCategory");
						 int sensorCategory=sensorDetails.getInt(sensorCategoryIndex);
						 
						 Log.i("Arm","The Sensor Category is:"+sensorCategory);
						 
						 SensorName=sensorDetails.getString(SensorNameIndex);									 
						 
						 alsaRaAdapter.insertLogList(Integer.toString(9), "DalviLix Alerted by "+SensorName);
						 
						 Date date=new Date();
						 String currenttime=date.toLocaleString();
						 sensorDetails.close();
						 
							Log.i("Arm","The SensordIDfrom Database:"+sensorID);
							Log.i("Arm","The remoteID:"+remoteID);	
							 if(sensorID.toString().equals(remoteID.toString()))
							 {
								 Log.i("Arm","The Sensor Is present in the Database");
								 // Disarmed triggers are recorded with the fixed profile value 3
								 // rather than the active profile; sensors other than the door
								 // bell produce no alert here.
								 alsaRaAdapter.insertSensorTriggerHistory(_Id, currenttime, 3);
								 if(sensorCategory==12)
								 {
									 logFile.appendLog("processNewSenssor-The Sensor is VideoDoorBell");
									 ShowVideoDoorBell();
									 MakeAndroidAlert();
								 }
							 }
					}
					 else if(sensorDetails!=null)
					 {
						 sensorDetails.close();
					 }
					 
				}
				
			}
	}
	
	/**
	 * UI-thread part of an alert: a toast, then, when the warning tone is enabled, the window
	 * chosen by the AlertWindow setting (default 1). The inner helpers also build and refresh the
	 * e-guard screen.
	 */
	class AlertMessage implements Runnable
	{
		ImageButton ArmDisarmBut;
		Button ArmPartBut;
		LinearLayout EgardTitlelayout;
		TextView EgardTxtStatus;
		SlidingDrawer slidingDrawer;
		int ArmPartArmStatus=0;
		int ArmDisarmArmStatus=0;
		@Override
		public void run() {
			
			Toast.makeText(parentActivity, "The sensor "+SensorName+" is alerted", Toast.LENGTH_SHORT).show();
			logFile.appendLog("AlertMessage-The Sensor:"+SensorName+" is alerted");
			int AlertWindow=1;
			
			Cursor AndroidAlertWindow=alsaRaAdapter.getGeneralSettings("AlertWindow");
			if(AndroidAlertWindow!=null)
			{
				if(AndroidAlertWindow.getCount()>0)
				{
					AndroidAlertWindow.moveToFirst();
					int AlertWindowIndex=AndroidAlertWindow.getColumnIndex("Value");
					
					AlertWindow=AndroidAlertWindow.getInt(AlertWindowIndex);
				}
			}
			AndroidAlertWindow.close();
			
			
			if(isWarningToneEnable)
			{				
				// Leaves the door bell, camera or sleep screen and restores the main layout, so
				// the container views the window helpers look up exist again; videoStatus is reset
				// to match.
				if(HAUI3Activity.videoStatus==HAUI3Activity.VideoDisplayStatus.VideoDoor||HAUI3Activity.videoStatus==HAUI3Activity.VideoDisplayStatus.Camera||
						HAUI3Activity.videoStatus==HAUI3Activity.VideoDisplayStatus.SleepMode)
				{
					 parentActivity.setContentView(R.layout.main);
					 HAUI3Activity.videoStatus=HAUI3Activity.VideoDisplayStatus.noVideo;
				}
				// Alert window 1 shows the e-guard screen, 2 the camera screen
				if(AlertWindow==1)
				{
				ShowEGuardWindow();	
				}
				else if(AlertWindow==2)
				{
				ShowCameraWindow();
				}
				
			}
			
			// Video recording starts whenever AlertWindow is 1, even when the warning tone is off
			// and no window was opened.
			if(AlertWindow==1)
			sgContainer.startVideoRecord();
			
		}
		
		/**
		 * Clears both control containers and inflates the e-guard layout into the inner one before
		 * calling egardFunction, whose views come from that layout. egardFunction must have been
		 * set beforehand.
		 */
		public void ShowEGuardWindow()
		{
			LinearLayout submitScoreLayout1=(LinearLayout) parentActivity
			   .findViewById(R.id.RsideCtrl);		 
			   submitScoreLayout1.removeAllViews();		 
			   
			 LinearLayout submitScoreLayout=(LinearLayout) parentActivity
		   .findViewById(R.id.InnerCtrls);		 
		   submitScoreLayout.removeAllViews();
		   
		   submitScoreLayout.addView(parentActivity.getLayoutInflater()
		     .inflate(R.layout.egard_display, null));
		   
		   egardFunction.processEgardFunction();
		   
		   egardFunction.processAlert();
			
		}
		
		/**
		 * The current layout ID is stored before DisplayCamera so the container knows the camera
		 * layout is showing.
		 */
		public void ShowCameraWindow()
		{
			LinearLayout submitScoreLayout=(LinearLayout) parentActivity
			   .findViewById(R.id.InnerCtrls);		 
			   submitScoreLayout.removeAllViews();
			   submitScoreLayout.addView(parentActivity.getLayoutInflater()
			     .inflate(R.layout.camera, null));
			   
			   sgContainer.setCurrentLayoutID(R.layout.camera);
			   
			   sgContainer.DisplayCamera();
		}
		
		/**
		 * Picks the selected (_s) or plain drawable for each enable flag. It refreshes isarm from
		 * the database through armvalue(). It then styles the part or full arm controls from the
		 * active profile, and leaves them unchanged when no profile row exists (ID stays 0).
		 */
		void initializeEnableDisableValues()
		{
			ImageView Brzzerimg=(ImageView)parentActivity.findViewById(R.id.ImgEgardBuzzer);
			ImageView Phoneimg=(ImageView)parentActivity.findViewById(R.id.ImgEgardPhone);
			ImageView Hooterimg=(ImageView)parentActivity.findViewById(R.id.ImgEgardHooter);
			ImageView WarnningToneimg=(ImageView)parentActivity.findViewById(R.id.ImgEgardWarnningTone);
			
			if(BuzzerEnableValue())
			{
				Brzzerimg.setBackgroundResource(R.drawable.egardbuzzer_s);
			}
			else
			{
				Brzzerimg.setBackgroundResource(R.drawable.egardbuzzer);
			}
			
			if(HooterEnableValue())
			{
				Hooterimg.setBackgroundResource(R.drawable.egardhooter_s);
			}
			else 
			{
				Hooterimg.setBackgroundResource(R.drawable.egardhooter);
			}
			
			if(PhoneEnableValue())
			{
				Phoneimg.setBackgroundResource(R.drawable.egardtelephone_s);
			}
			else 
			{
				Phoneimg.setBackgroundResource(R.drawable.egardtelephone);
			}
			
			if(WarningToneEnableValue())
			{
				WarnningToneimg.setBackgroundResource(R.drawable.egardwarningtone_s);
			}
			else 
			{
				WarnningToneimg.setBackgroundResource(R.drawable.egardwarningtone);
			}
			
			if(armvalue())
			{
				ArmDisarmBut.setSelected(true);
			}
			else
			{
				ArmDisarmBut.setSelected(false);
			}
			
			int activeProfileID=0 ;
			
			Cursor ActiveProfile=alsaRaAdapter.getActiveProfile();
			if(ActiveProfile.getCount()>0)
			{
				ActiveProfile.moveToFirst();
				int ActiveProfileIndex=ActiveProfile.getColumnIndex("ProfileID");
				String ActiveProfileString=ActiveProfile.getString(ActiveProfileIndex);
				
				activeProfileID=Integer.parseInt(ActiveProfileString);
			}
			
			ActiveProfile.close();
			
			
			// Profile 1 is part arm, 2 is full arm
			if(activeProfileID==1)
			{
				ArmPartBut.setBackgroundResource(R.drawable.egardpartarmbutton);
				EgardTitlelayout.setBackgroundResource(R.drawable.egardtitelpartarm);
				EgardTxtStatus.setTextColor(Color.BLACK);
				EgardTxtStatus.setText("PART ARMED");
				
			}
			else if(activeProfileID==2)
			{
				ArmPartBut.setBackgroundResource(R.drawable.egardfullarmbutton);
				EgardTitlelayout.setBackgroundResource(R.drawable.egardtitelarm);
				EgardTxtStatus.setTextColor(Color.BLACK);
				EgardTxtStatus.setText("FULL ARMED");
			}
		}
		
		public boolean HooterEnableValue()
		{
			return isHooterEnable;
		}
		
		public boolean PhoneEnableValue()
		{
			return isPhoneEnable;
		}
		
		public boolean BuzzerEnableValue()
		{
			return isbuzzerEnable;
		}
		
		public boolean WarningToneEnableValue()
		{
			return isWarningToneEnable;
		}
		
		/**
		 * Has a side effect: it overwrites isarm with the stored arm status, which changes how
		 * later sensor messages are handled.
		 */
		public boolean armvalue()
		{
			isarm=alsaRaAdapter.getArmDisarmStatus();
			
			return isarm;
		}
		
		/**
		 * Shows full arm and saves profile 2, updating the existing active-profile row or
		 * inserting one when none exists; the toast appears only if that write succeeds.
		 */
		public void EgardArmDisplay()
		{
			ArmPartBut.setBackgroundResource(R.drawable.egardfullarmbutton);
			EgardTitlelayout.setBackgroundResource(R.drawable.egardtitelarm);
			EgardTxtStatus.setTextColor(Color.BLACK);
			EgardTxtStatus.setText("FULL ARMED");
			
			
			int profileID=2;
			
			Log.i("Arm Disarm", "The Radio Button ID is:"+profileID);										
			
			Date date=new Date();
			String currenttime=date.toLocaleString();
			
			Cursor checkIsEntryThere=alsaRaAdapter.getActiveProfile();						
			
			
			if(checkIsEntryThere.getCount()>0)
			{
				boolean updateStatus=alsaRaAdapter.updateActiveProfile(profileID, currenttime);
				if(updateStatus)
				{
					Toast toast=Toast.makeText(parentActivity,"The selected Profile is Full arm", Toast.LENGTH_SHORT);
					toast.show();
					Log.i("Arm Disarm", "The profile is Successfully updated");
				}
			}
			else
			{
				long activeProfileID=alsaRaAdapter.insertActiveProfile(profileID, currenttime);
				if(activeProfileID>0)
				{
					Toast toast=Toast.makeText(parentActivity,"The selected Profile is Full arm", Toast.LENGTH_SHORT);
					toast.show();
					Log.i("Arm Disarm", "The Profile is successfully Activated");
				}
			}
			checkIsEntryThere.close();
			
		}
		
		/**
		 * Changes only the title and text; neither the stored profile nor isarm is touched.
		 */
		public void EgardDisarmDisplay()
		{
			EgardTitlelayout.setBackgroundResource(R.drawable.egardtiteldisarm);
			EgardTxtStatus.setText("DISARMED");
			EgardTxtStatus.setTextColor(Color.BLACK);
		}
		
		/**
		 * Same as EgardArmDisplay but with profile 1 and the part-arm drawables.
		 */
		public void EgardPartArmDisplay()
		{
			ArmPartBut.setBackgroundResource(R.drawable.egardpartarmbutton);
			EgardTitlelayout.setBackgroundResource(R.drawable.egardtitelpartarm);
			EgardTxtStatus.setTextColor(Color.BLACK);
			EgardTxtStatus.setText("PART ARMED");
			
			
			int profileID=1;
			
			Log.i("Arm Disarm", "The Radio Button ID is:"+profileID);										
			
			Date date=new Date();
			String currenttime=date.toLocaleString();
			
			Cursor checkIsEntryThere=alsaRaAdapter.getActiveProfile();						
			
			
			if(checkIsEntryThere.getCount()>0)
			{
				boolean updateStatus=alsaRaAdapter.updateActiveProfile(profileID, currenttime);
				if(updateStatus)
				{
					Toast toast=Toast.makeText(parentActivity,"The selected Profile is Part arm", Toast.LENGTH_SHORT);
					toast.show();					
					Log.i("Arm Disarm", "The profile is Successfully updated");
				}
			}
			else
			{
				long activeProfileID=alsaRaAdapter.insertActiveProfile(profileID, currenttime);
				if(activeProfileID>0)
				{
					Toast toast=Toast.makeText(parentActivity,"The selected Profile is Part arm", Toast.LENGTH_SHORT);
					toast.show();
					Log.i("Arm Disarm", "The Profile is successfully Activated");
				}
			}
			checkIsEntryThere.close();
			
		}
		
		public void EgardTelephoneNumDisplay()
		{
		}
		
		/**
		 * Lists every sensor by name and colours red the one whose _id equals the SensorID of the
		 * last trigger history row; all others are white. With no history, _Id stays 0 and no row
		 * is red unless a sensor has _id 0.
		 */
		public void EgardSensorDisplay()
		{		
			LinearLayout submitScoreLayout=(LinearLayout) parentActivity
			   .findViewById(R.id.EgardActiveSensorList);
			
			LayoutInflater inflater = (LayoutInflater) parentActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);    	   
						   
			submitScoreLayout.removeAllViews();
			
			int _Id=0;
			
			// The last trigger history entry marks the sensor to highlight
			Cursor LastTriggerCursor=alsaRaAdapter.getSensorTriggerHistory();
			if(LastTriggerCursor!=null && LastTriggerCursor.getCount()>0)
			{
				LastTriggerCursor.moveToLast();
				
				int _IdIndex=LastTriggerCursor.getColumnIndex("SensorID");
				_Id=LastTriggerCursor.getInt(_IdIndex);
			}
			
			LastTriggerCursor.close();
			
			Cursor sensorCursor=alsaRaAdapter.getSensorList();
			if(sensorCursor!=null && sensorCursor.getCount()>0)
			{
				
				sensorCursor.moveToFirst();
				
				for(int i=0;i<sensorCursor.getCount();i++)
				{
					int SensorNameIndex=sensorCursor.getColumnIndex("SensorName");
					String SensorName=sensorCursor.getString(SensorNameIndex);
					
					int _IdSensorIndex=sensorCursor.getColumnIndex("_id");
					int _IdSenssor=sensorCursor.getInt(_IdSensorIndex);
					
					View CustView = inflater.inflate(R.layout.sensor_list_display, null);  
					
					
					TextView EgardSensorName=(TextView)CustView.findViewById(R.id.EgardPhoneNumsName);
					EgardSensorName.setText(SensorName);
					
					if(_IdSenssor==_Id)
					{
						EgardSensorName.setTextColor(Color.RED);
					}
					else 
					{
						EgardSensorName.setTextColor(Color.WHITE);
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
	}
	
	/**
	 * Shows or hides the arm icon from the stored arm status rather than from isarm. It looks the
	 * view up again by _viewID on each run, so SetViewId must have been called first.
	 */
	class ArmDisplay implements Runnable
	{

		@Override
		public void run() {
			imgarmed=(ImageView)parentActivity.findViewById(_viewID);
			boolean ArmDisarmStatus=alsaRaAdapter.getArmDisarmStatus();			
			if(ArmDisarmStatus)
			{
				Log.i("ArmDisarm", "The Image is Visible");
				imgarmed.setVisibility(View.VISIBLE);
			}
			else
			{
				Log.i("ArmDisarm", "The Image is Invisible");
				imgarmed.setVisibility(View.INVISIBLE);
			}
		}		
	}
	
	/**
	 * Icon for the armed state; SetViewId stores both the view and its ID, and ArmDisplay looks
	 * the view up again from the ID.
	 */
	ImageView imgarmed ;
	int _viewID;
	/**
	 * Hides the icon at once and remembers the ID for later ArmDisplay runs.
	 */
	public void SetViewId(int Id)
	{
		imgarmed=(ImageView)parentActivity.findViewById(Id);
		imgarmed.setVisibility(View.INVISIBLE);
		_viewID=Id;
	}
	
	/**
	 * Shows the door bell only once: this class sets isVideoDoorBellDisplayed to true and never
	 * back. While it is true, later door bell triggers do nothing here and AndroidAlert skips
	 * speech.
	 */
	class VideoDoorBell implements Runnable
	{

		@Override
		public void run() {
			
			try {
				if(!isVideoDoorBellDisplayed)
				{
					isVideoDoorBellDisplayed=true;
					LinearLayout submitScoreLayout=(LinearLayout) parentActivity
							   .findViewById(R.id.InnerCtrls);		 
							   submitScoreLayout.removeAllViews();
							   submitScoreLayout.addView(parentActivity.getLayoutInflater()
							     .inflate(R.layout.video_door_bell, null));
							   
							  
							 Cursor DoorBellCursor=alsaRaAdapter.getVideoDoorBell();
							 
							 if(DoorBellCursor!=null && DoorBellCursor.getCount()>0)
							 {
								 DoorBellCursor.moveToFirst();
								 
								 // Marks the video state so a later AlertMessage restores the main
								 // layout before drawing its window.
								 HAUI3Activity.videoStatus=HAUI3Activity.VideoDisplayStatus.VideoDoor;
								 
								 int videoURLIndex=DoorBellCursor.getColumnIndex("VideoUrl");
								 String videoURL=DoorBellCursor.getString(videoURLIndex);
								 
								 DoorBellCursor.close();
								 
								 mview=new MjpegView(parentActivity);
								 // The MJPEG view replaces the whole content view, including the
								 // door bell layout just inflated, and streams from the stored
								 // URL.
								 parentActivity.setContentView(mview);
								 mview.setUrl(videoURL);
								 mview.setSource(MjpegInputStream.read(videoURL));
								 mview.setDisplayMode(4);
								 mview.showFps(true);
								 mview.requestStart();
								 
								 mview.StartWathDog();
								
								 
							 }
							 DoorBellCursor.close();
				}
			
			}catch(Exception e)
			{
				Log.i("VideoDoorBell", "Caught:"+e);
				
				logFile.appendLog("VideoDoorBell-Caught:"+e);
			}
			
		}
		
	}
	/**
	 * Keeps the door bell stream view referenced after VideoDoorBell.run returns.
	 */
	MjpegView mview;
}
