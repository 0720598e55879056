/*
 * Builds text push notifications for sensor alerts, video doorbell events, security commands,
 * health checks and battery reports. Each one is handed to PushNotificationService by starting it
 * with an intent extra that carries the text. Most senders first check the PrisarexPushEnable
 * setting. Spaces in the text become dashes. The text then goes either through
 * SendMessageInNewFormat, which wraps it in SGN/SGID/SNDName/SNDID/TIMESTAMP/CMD fields, or
 * straight to SendPushMessage, which prefixes the session command and user name. Starting the
 * service relies on HAUI3Activity.parentContext.
 */
package prisarex.pushnotification;

import GalroBex.src.OfflineLicenseList;

import AlsaRa.src.AlsaRaAdapter;

import android.content.Intent;
import android.database.Cursor;

import mitevia.com.HAUI3Activity;

import java.text.SimpleDateFormat;
import java.util.Date;

import dalviLix.dalviLixBase.DalviLixContainer;

public class PushNotificationInterface {
	/**
	 * Fetched once per instance; supplies the DalviLix name and the user registration cursor.
	 */
	AlsaRaAdapter alsaRaAdapter=DalviLixContainer.getAlsaRaAdapter();
	public void SendAlertMessage(String Sensorname,long SeqNo)
	{
		// Any exception ends the call without sending anything.
		try
		{
			if(isPrisarexPushNotificationEnabled()){
			String SensorNameRep = Sensorname.replace(" ", "-");
			String CurrentTime = getFormattedDateTime();
			String Message = alsaRaAdapter.getDalviLixName()
					+ "----" + SensorNameRep + "--alerted--Time--" + CurrentTime;
			// With name "Home", sensor "Front Door" and seq 7 the text is
			// "Home----Front-Door--alerted--Time--dd/MM/yy-HH-mm_7".
			Message += "_" + SeqNo;
			SendPushMessage(Message);
		}
		}
		catch(Exception e)
		{
			
		}
	}
	public void SendAlertMessageInNewFormat(String Sensorname,long SeqNo)
	{
		try
		{
			if(isPrisarexPushNotificationEnabled()){
			String SensorNameRep = Sensorname.replace(" ", "-");
			// Uses the star-minute time, unlike the doorbell text; SendMessageInNewFormat adds its
			// own TIMESTAMP besides this one.
			String CurrentTime = getFormattedDateTimeForAlert();
			String Message = SensorNameRep + "-alerted-Time-" + CurrentTime;
			SendMessageInNewFormat(Message, SeqNo);
		}
		}
		catch(Exception e)
		{
			
		}
	}
	public void SendVideoDoorBellMessageInNewFormat(String Sensorname,long SeqNo)
	{
		try
		{
			if(isPrisarexPushNotificationEnabled()){
			String SensorNameRep = Sensorname.replace(" ", "-");
			String CurrentTime = getFormattedDateTime();
			String Message = SensorNameRep + "-VideoDoorBellOpened-Time-" + CurrentTime;
			SendMessageInNewFormat(Message, SeqNo);
			}
		}
		catch(Exception e)
		{
			
		}
	}
	public void SendSecurityControllCommands(String Message,long SeqNo)
	{
		try
		{
			if(isPrisarexPushNotificationEnabled()){
			String DalviLixName=alsaRaAdapter.getDalviLixName();
			// Order matters: a dash goes after the DalviLix name, then every dash is doubled, and
			// only then spaces become dashes. With name "Home", "Home Arm" becomes "Home---Arm".
			String CMDMesg=Message.replace(DalviLixName, (DalviLixName+"-")).replace("-", "--").replace(" ", "-");
			String time=getFormattedDateTime();
			String msg=CMDMesg + "-on-"+time+"_"+SeqNo;
		    SendPushMessage(msg);
			}
		}
			catch(Exception e)
			{}
	}
	
	
	
	/**
	 * Has no try block, so exceptions reach the caller. CMD "Door" with seq 3 gives
	 * "SGN=Home--SGID=<id>--SNDName=--SNDID=--TIMESTAMP=<time>--CMD=Door_3". SNDName and SNDID are
	 * always empty here.
	 */
	public void SendMessageInNewFormat(String Message,long SequenceNumber)
	{
		if(isPrisarexPushNotificationEnabled()){
		String CMD=Message;
		String DalviLixName=alsaRaAdapter.getDalviLixName();
		String SGID=OfflineLicenseList.getAndroidDeviceID();
		String DalviLixOMName="";
		String DalviLixOMID="";
		String TimeTamp=getFormattedDateTimeForAlert();
		String NewMessage="SGN="+DalviLixName+"--SGID="+SGID+"--SNDName="+DalviLixOMName+"--SNDID="+DalviLixOMID+"--TIMESTAMP="+TimeTamp+"--CMD="+CMD+"_"+SequenceNumber;
		SendPushMessage(NewMessage);
		}
	}
	
	/**
	 * Same envelope, but without TIMESTAMP or sequence suffix.
	 */
	public void SendMessageInNewFormatForReply(String Message)
	{
		if(isPrisarexPushNotificationEnabled()){
		String CMD=Message;
		String DalviLixName=alsaRaAdapter.getDalviLixName();
		String SGID=OfflineLicenseList.getAndroidDeviceID();
		String DalviLixOMName="";
		String DalviLixOMID="";
		String NewMessage="SGN="+DalviLixName+"--SGID="+SGID+"--SNDName="+DalviLixOMName+"--SNDID="+DalviLixOMID+"--CMD="+CMD;
		SendPushMessage(NewMessage);
		}
	}
	
	
	
    /**
     * No setting check of its own; SendMessageInNewFormat performs it. The appended time uses dash
     * minutes.
     */
    public void SendMessageAfterAppendDateTime(String Message,long SequenceNumber)
    {
    	String time=getFormattedDateTime();
    	String msg=Message+"-on-"+time;
    	SendMessageInNewFormat(msg,SequenceNumber);
    }

	public void SendHealthCheckCommand(String Message,long SeqNo) {

		try
		{
			if(isPrisarexPushNotificationEnabled()){
				// Dashes become stars before spaces become dashes, so "CPU-Load ok" turns into
				// "CPU*Load-ok" and original dashes stay distinct.
				String healthCheckMessage=Message.replace("-","*").replace(" ", "-");
				SendMessageInNewFormat(healthCheckMessage,SeqNo);
			}
		}
		catch(Exception e)
		{}

	} 
	 String getFormattedDateTime()
		{
		      // Minutes follow a dash here and a star in the alert variant. Both use the default
		      // locale and time zone.
		      SimpleDateFormat formatter = new SimpleDateFormat ("dd/MM/yy-HH-mm");
	          Date curDate = new Date(System.currentTimeMillis());
	          String time = formatter.format(curDate);
	          return time;
		}
		String getFormattedDateTimeForAlert()
		{
		      SimpleDateFormat formatter = new SimpleDateFormat ("dd/MM/yy-HH*mm");
	          Date curDate = new Date(System.currentTimeMillis());
	          String time = formatter.format(curDate);
	          return time;
		}
		String getSessionName()
		{ 
			String Username="";
						// Takes the UserID of the first row returned for argument 1. It yields ""
						// when there are no rows.
						Cursor UserNameDetails = alsaRaAdapter.getUserRegistration(1);
						if (UserNameDetails.getCount() > 0) {
							UserNameDetails.moveToFirst();
							Username=UserNameDetails.getString(UserNameDetails.getColumnIndex("UserID"));
						}
						UserNameDetails.close();
						return Username;
						
		}
		boolean isPrisarexPushNotificationEnabled()
		{
			// Only the exact string "1" enables sending.
			return DalviLixContainer.getGeneralSettings().getGeneralSettingsValue("PrisarexPushEnable").equals("1")?true:false;
		}
	     public void SendPushMessage(String Message) {
	     try{
		 // Result is "<sessionmesg> <user> <message>", with single spaces between the parts.
		 String InComingMessage = PushNotificationManager.PushNotificationCommands.sessionmesg.toString()+" "+getSessionName()+" "+Message;							
	      
		 Intent intent = new Intent(HAUI3Activity.parentContext, PushNotificationService.class);
		 intent.putExtra(ClassManager.NOTIFICATION_MESSAGE, InComingMessage);						
		 HAUI3Activity.parentContext.startService(intent);	
	     }
	     catch(Exception e)
	     {}
		}
		public void SendPushMessageInNewFormat(String Message) {
			
		      
			 // No setting check and no try block; the text is passed through unchanged.
			 Intent intent = new Intent(HAUI3Activity.parentContext, PushNotificationService.class);
			 intent.putExtra(ClassManager.NOTIFICATION_MESSAGE, Message);						
			 HAUI3Activity.parentContext.startService(intent);	
			
			}
		
		
   
 public void SendBatteryInformation(String Message,long  SequeneNumber)
 {
	 // Skips the enable setting entirely.
	 String msg=getFormattedMessage(Message,SequeneNumber);
		 SendPushMessageInNewFormat(msg);
 }

	/**
	 * Returns "" if anything throws. A body that lacks the DalviLix name gets the name and an
	 * empty device id prepended, separated by commas.
	 */
	public String getFormattedMessage(String Message, long SequenceNumber) {
		 String msg="";
		try
		{		String SessionMessageCMD=PushNotificationManager.PushNotificationCommands.sessionmesg.toString();
				String SessionName=getSessionName();
				String DalvilixName=alsaRaAdapter.getDalviLixName();
				String DeviceID="";
				String s=Message.replace(" ", "-");
				String data=s+"_"+SequenceNumber;
				// The check runs on the dashed text, so a name containing spaces never matches.
				// With name "Home" and seq 4, "Home Low battery" becomes "Home,,-Low-battery_4",
				// while "Low battery" yields "...Home,,Low-battery_4".
				if(s.contains(alsaRaAdapter.getDalviLixName()))
				{
					data=s.replace(alsaRaAdapter.getDalviLixName(), alsaRaAdapter.getDalviLixName()+",,")+"_"+SequenceNumber;
					msg=SessionMessageCMD+" "+SessionName+" "+data;
				}
				else
				{
					// message lacks the DalviLix name, so prefix it with name and device id
					msg=SessionMessageCMD+" "+SessionName+" "+DalvilixName+","+DeviceID+","+data; 
				}
		}
		catch(Exception e)
		{}
		return msg;
	}

}
