/*
 * Runs a once-a-minute scheduler thread. Each tick it fires stored schedules from the
 * AlsaRaAdapter database, speaks the time when the talking clock is on, checks the licence and the
 * device link, and then sleeps until the next minute starts. Due schedules go to
 * processScheduledWork, which chooses by schedule type: arming or disarming the security system,
 * sending "at+ha" commands through DeviceConnectionManager, speaking alarms, starting the photo
 * frame or music player, switching profiles, or toggling guard monitoring. Work that touches the
 * screen is posted to HAUI3Activity.parentActivity on the UI thread; SMS sending runs on its own
 * thread. The fields alsaRaAdapter, deviceConnectionManager, deviceType and isAlarm are shared by
 * the scheduler thread and these helpers.
 */
package Schedule.src;

import SolnoVex.ProfileSetting;

import DeviceManager.src.DeviceConnectionManager;
import DeviceManager.src.RootFileCopy;

import GalroBex.src.LicenseManager;
import GalroBex.src.OfflineLicenseList;

import MemoryManager.MemoryManager_2;

import SMS.SMS_2;

import AlsaRa.src.AlsaRaAdapter;

import Sound.src.PlaySound;
import Sound.src.Player;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import mitevia.com.HAUI3Activity;
import mitevia.com.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import dalviLix.dalviLixBase.DalviLixClient;
import dalviLix.dalviLixBase.DalviLixContainer;

public class ScheduleService 
{
	/**
	 * Set only by the first StartSchedule call; PlaySound is built from this context in
	 * setAndroidSound.
	 */
	Context parentContext;
	Activity parentActivity;
	/**
	 * Loop flag for ScheduleThread.run: the thread keeps ticking while this is true, and
	 * StartSchedule sets it.
	 */
	boolean isScheduled=false;
	ShowDisplay showDisplay;
	PlaySound playSound;
	/**
	 * Checked at the start of each round in MakeAndroidAlert, so setting it to true from another
	 * thread ends the alert after the current round.
	 */
	public boolean stopAndroidAlert;
	public boolean repeatAlarm=true;
	AlsaRaAdapter alsaRaAdapter;
	/**
	 * Non-null after the first StartSchedule call, which is what stops later calls from starting a
	 * second scheduler thread.
	 */
	ScheduleThread schedule;
	Thread schedlThread;
	DalviLixContainer sgContainer;
	DeviceConnectionManager deviceConnectionManager;
	ArrayList<String> scheduleList;
	ArrayList<Integer> databaseIDs;
	/**
	 * Filled from the "Value" column of whichever schedule row was read last. If that column is
	 * missing, the getString call throws, the exception is swallowed, and the value from an
	 * earlier schedule is kept; processScheduledWork parses it as an integer for schedule type 2.
	 */
	String deviceType="";
	/**
	 * Set by processAlarm so that the next pass of the run loop skips its sleep to the minute
	 * boundary. The loop resets it to false after that check.
	 */
	public boolean isAlarm=false;
	
	/**
	 * Wires up the container services and starts the scheduler thread on the first call. Later
	 * calls leave everything as it is and still return true, so calling it twice is harmless.
	 */
	public boolean StartSchedule(Activity parentactivity,Context context)
	{
		if(schedule==null)
		{
			
			parentActivity=parentactivity;
		parentContext=context;
		sgContainer=DalviLixContainer.getInstance();
		deviceConnectionManager=DalviLixContainer.getDeviceConnectionManager();
		alsaRaAdapter=DalviLixContainer.getAlsaRaAdapter();
		// Must be true before the thread starts, or run() would skip its while loop and end right
		// after LoadScheduleList.
		isScheduled=true;
		showDisplay=new ShowDisplay();
		schedule=new ScheduleThread();
		schedlThread=new Thread(schedule);
		schedlThread.start();
	
		}
	
		return true;
	}
	
	/**
	 * Ignores its argument and always returns true.
	 */
	public boolean setSGClient(DalviLixClient sgc)
	{
		
		return true;
	}
	
	/**
	 * Replaces the cached manager with whatever the container returns now, so later ticks use that
	 * instance.
	 */
	public void setDeviceConnectionManager()
	{
		deviceConnectionManager=DalviLixContainer.getDeviceConnectionManager();
	}
	
	
	
	/**
	 * Must run before MakeAndroidAlert if the warning tone is enabled. Otherwise playSound is
	 * null, and the resulting exception ends the alert through the catch at the bottom of that
	 * method.
	 */
	public void setAndroidSound()
	{
		playSound=new PlaySound(parentContext, parentActivity);
	}
	

	
	
	/**
	 * Reads four general settings, then repeats an alert for as many rounds as AndroidWarningTime
	 * holds. Each round may play a tone, always waits 3 s, then may speak the alert text and wait
	 * 3 s more if the tone is on. With the value 5 and both options on, the alert lasts about 5 ×
	 * 6 = 30 s; with the value 0 or a missing row, nothing plays.
	 */
	public void MakeAndroidAlert()
	{
		try
		{
			
			boolean isWarningEnabled=false;
			boolean isSpeechEnabled=false;
			String SpeechText=null;
			
			// Each setting follows the same pattern: take the first row's integer "Value", and
			// treat it as enabled only when it equals 1.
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
					}
				}
			}
			warningToneEnableValue.close();
			Cursor speechEnableValue=alsaRaAdapter.getGeneralSettings("SpeechEnable");
			if(speechEnableValue!=null)
			{
				if(speechEnableValue.getCount()>0)
				{
					speechEnableValue.moveToFirst();
					int speechEnableValueIndex=speechEnableValue.getColumnIndex("Value");
					int speechEnable=speechEnableValue.getInt(speechEnableValueIndex);
					if(speechEnable==1)
					{
						isSpeechEnabled=true;
					}
				}
			}
			speechEnableValue.close();
			// The key is spelled "AlerText" here, and that spelling is what gets looked up.
			Cursor alertTextValue=alsaRaAdapter.getGeneralSettings("AlerText");
			if(alertTextValue!=null)
			{
				if(alertTextValue.getCount()>0)
				{
					alertTextValue.moveToFirst();
					int alertTextValueIndex=alertTextValue.getColumnIndex("Value");
					SpeechText=alertTextValue.getString(alertTextValueIndex);
				}
			}
			alertTextValue.close();
			// A "%s" placeholder in the stored text is replaced with the current sensor name from
			// the connection manager, so "%s opened" becomes, for example, "Door opened".
			if(SpeechText.contains("%s"))
				SpeechText=SpeechText.replace("%s",deviceConnectionManager.SensorName);
			
			
			int repeatSeconds=0;
		
			Cursor androidWarningTime=alsaRaAdapter.getGeneralSettings("AndroidWarningTime");
			if(androidWarningTime!=null)
			{
				if(androidWarningTime.getCount()>0)
				{
					androidWarningTime.moveToFirst();
					int androidWarningTimeIndex=androidWarningTime.getColumnIndex("Value");
					repeatSeconds=androidWarningTime.getInt(androidWarningTimeIndex);
				}
			}
			androidWarningTime.close();
			// Cleared before the loop so that a stop request from an earlier alert does not cancel
			// this one.
			stopAndroidAlert=false;
			for(int i=0;i<repeatSeconds;i++)
			{
				if(stopAndroidAlert==true)
				{
					break;
				}
				if(isWarningEnabled)
				{
				playSound.makeSound();
				
				}
				
				Thread.sleep(3000);
				if(isSpeechEnabled)
				{
					
					
					int volume=alsaRaAdapter.ReturnVolumeOfEachVolumeType("Alert");
					AudioManager am;
					am = (AudioManager)HAUI3Activity.parentActivity.getSystemService(Context.AUDIO_SERVICE);
					am.getStreamVolume(AudioManager.STREAM_MUSIC);
					// The stored level is scaled so that 7 gives 15.
					int NewVolume=(volume*15)/7;
					am.setStreamVolume(AudioManager.STREAM_MUSIC, NewVolume, 0);
					HAUI3Activity.Speech(SpeechText);
					if(isWarningEnabled)
					{
						Thread.sleep(3000);
					}
					
				}
				
			}
		}
		catch(Exception e)
		{
			Log.i("MakeAndroidAlert","Caught:"+e);
		}
	}
	
	
	
	/**
	 * The scheduler loop. Each pass formats the current time once, and every check in that pass
	 * uses those same strings.
	 */
	class ScheduleThread implements Runnable
	{

		public void run() 
		{
			LoadScheduleList();
			while(isScheduled==true)
			{
				
				try
				{
					// Each pattern gives the key for one kind of lookup: "yy/MM/dd HH:mm" for
					// one-off dates, "mm" for minute repeats, "HH:mm" for hour repeats and the
					// talking clock, "E" (weekday name) for weekly repeats, "MM" for monthly
					// repeats, and "dd HH:mm" for the day-and-time comparison used by monthly
					// repeats.
					SimpleDateFormat formatter = new SimpleDateFormat ("yy/MM/dd HH:mm");
					SimpleDateFormat formatterMinutes = new SimpleDateFormat ("mm");
					SimpleDateFormat formatterHour = new SimpleDateFormat ("HH:mm");
					SimpleDateFormat formatterDay = new SimpleDateFormat ("dd");
					SimpleDateFormat formatterMonth = new SimpleDateFormat ("MM");
					SimpleDateFormat formatterWeek = new SimpleDateFormat ("E");
					SimpleDateFormat formatterDate = new SimpleDateFormat ("dd HH:mm");
					Date curDate = new Date(System.currentTimeMillis()) ;
					
					String currentHour=formatterHour.format(curDate);
					Log.i("scheduleThread","CurrentHour:"+currentHour);
					String CurrentDay=formatterDay.format(curDate);
					Log.i("scheduleThread","CurrentDay:"+CurrentDay);
					String currentMonth=formatterMonth.format(curDate);
					Log.i("scheduleThread","CurrentMonth:"+currentMonth);
					String currentDate = formatter.format(curDate);
					String currentWeek=formatterWeek.format(curDate);
					Log.i("scheduleThread","The Current week:"+currentWeek);
					Log.i("ScheduleThread","The Current date:"+curDate);
					String minute=formatterMinutes.format(curDate);
					String hour=formatterHour.format(curDate);
					String week=formatterWeek.format(curDate);
					String month=formatterMonth.format(curDate);
					String date=formatterDate.format(curDate);
					try
					{
						Log.i("ScheduleThread","The AlsaRaAdapterValue is:"+alsaRaAdapter);
					// Recurring schedules are checked before the one-off date check. A one-off
					// schedule moved to status 2 by checkProcessDateTime is therefore only picked
					// up by the recurring checks from the next tick on.
					checkCurrentMinute(minute,hour,week,month,date);
					Log.i("ScheduleThread","Processed Current Minute");
					
					checkProcessDateTime(currentDate);
					Log.i("ScheduleThread","Processed Current Date");
					
					
					int minutes_int=Integer.parseInt(minute);
				 	String hour_minutes[]=hour.split(":");
					Integer.parseInt(hour_minutes[0]);
					try
					{
				 	// If the talking clock fails, for example because its row is missing or its
				 	// "Type" value is not a number, the adapter's createTalkingClock is called so
				 	// that later ticks have something to read.
				 	TalkingClock(minutes_int,hour);
					}
					catch(Exception e)
					{
						alsaRaAdapter.createTalkingClock();
					}
					
					// Unless the active licence is the full version, expiry is checked every tick.
					// While the licence is expired, the expired screen is posted to the UI thread
					// once per minute.
					if(LicenseManager.ACTIVELICENSETYPE!=OfflineLicenseList.FULLVERSIONTYPE)
					{
						boolean isExpired=DalviLixContainer.getLicenseManager().CheckTheExpireDateOfLicense();
						if(isExpired)
						{
							HAUI3Activity.parentActivity.runOnUiThread(new DisplayLicenseExpiredScreen());
						}
					}
					// While the link is down, each tick may speak a warning and always writes a
					// log entry of type 4.
					if(deviceConnectionManager.deviceConnected==false)
					{
						SpeechDeviceNotConnected();
						
						alsaRaAdapter.insertLogList(Integer.toString(4), "Device Connection Lost!! Retrying...");
					}
					
					
					}
					catch(Exception e)
					{
						// This catch keeps one failing check from stopping the loop; the sleep and
						// the daily tasks below still run.
						Log.e("ScheduleService","Caught:"+e);
					}
					
					
					
					// processAlarm speaks 21 times with 3 s pauses, which is at least 63 s, so the
					// minute has already passed and the sleep is skipped. Without this, the minute
					// right after the alarm would be missed.
					if(isAlarm==false)
					{
					// Sleep until the start of the next minute
					SimpleDateFormat formatterSecond = new SimpleDateFormat ("ss");
					int SecondValues=Integer.parseInt(formatterSecond.format(curDate));
					// This aligns the loop to the minute boundary. At 10:15:42, SecondValues is 42
					// and the thread sleeps 18 s. The seconds come from curDate, taken at the
					// start of the tick, so time spent in the checks is not subtracted.
					int timeToSleep=60-SecondValues;
					Log.i("ScheduleThread","Going to Sleep for "+timeToSleep+ " seconds");
					Thread.sleep(timeToSleep*1000);
					}
					isAlarm=false;
					
					
					
					// hour was formatted before the sleep, so these daily tasks belong to the
					// minute just processed. "HH:mm" is a 24-hour clock, so "12:00" means noon.
					if(hour.equals("11:58"))
					{
						SendSensorWatchThreadNotification();
						
					}
					
					// The daily restart is skipped while the system is armed.
					if(hour.equals("12:00"))
					{
						if(deviceConnectionManager.isarm==false)
						{
							
							RestartDalviLixDaily();
						}
						
					}
					
					if(hour.equals("11:45"))
					{
						CheckAndSendReportToDeveloper(week);
					}
					
				}
				
				catch(Exception e)
				{
					Log.i("scheduleList","Caught:"+e);
				}
				
				
			}
			
			
		}
		
		
		/**
		 * Picks the report schedule from the generator's type. Types 1, 3 and 4 send at every
		 * call, which is once a day because the run loop calls this at 11:45. Type 2 sends only
		 * when the weekday string is "Sat". Any other type sends nothing. "Sat" is compared
		 * against the "E" format of the default locale.
		 */
		void CheckAndSendReportToDeveloper(String week)
		{
			int type=DalviLixContainer.getReportGenerator().getReportGeneratorType();
			switch(type)
			{
			case 1:DalviLixContainer.getReportGenerator().SendScheduledReportToPrisarex();
				   break;
			case 2:if(week.equals("Sat"))
				   {
				   DalviLixContainer.getReportGenerator().SendScheduledReportToPrisarex();
				   }
				   break;
			case 3: DalviLixContainer.getReportGenerator().SendScheduledReportToPrisarex();
				    break;
			case 4:DalviLixContainer.getReportGenerator().SendScheduledReportToPrisarex();
					break;
				    
			}
				
			
		}
		
		void SendSensorWatchThreadNotification()
		{
			DalviLixContainer.getSensorManager().CheckAndNotifyAllTheSensorsWitchIsNotWorking();
			
		}
		/**
		 * Frees memory, then exits the process.
		 */
		void RestartDalviLixDaily()
		{
			
			MemoryManager_2.FreeUpMemory();
			// Relaunch the activity two seconds from now, then exit the process
			 PendingIntent myIntent = PendingIntent.getActivity(HAUI3Activity.parentActivity.getBaseContext(), 0, new Intent(HAUI3Activity.parentActivity.getIntent()), 0);
			 AlarmManager alarmManager = (AlarmManager)HAUI3Activity.parentActivity.getSystemService(Context.ALARM_SERVICE);
			 Calendar calendar = Calendar.getInstance();
			 calendar.setTimeInMillis(System.currentTimeMillis());
			 // The relaunch alarm has to be set before System.exit, because nothing in this
			 // process runs after exit. RTC_WAKEUP fires even if the device is asleep after the
			 // 2000 ms delay.
			 alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + 2000, myIntent);

			  System.exit(0);
		}
		
		void RestartTablet()
		{
			RootFileCopy.RestartTablet();
		}
		
		
				
		/**
		 * Posted to the UI thread by the run loop so that the licence manager can show its screen
		 * there.
		 */
		class DisplayLicenseExpiredScreen implements Runnable
		{

			public void run() 
			{
				DalviLixContainer.getLicenseManager().ShowLicenseExpiredScreen();
				
			}
			
			
		}
		
		
		
		
		
		/**
		 * Sends a form-encoded POST body and reads the whole reply through convertStreamToString;
		 * the returned text is not kept. Any failure is only logged.
		 */
		void ReadFromServer()
		{
			try
			{
			URL u = new URL("http://192.168.1.13:2000/DalviLixAPI/GetSMSCommandList.ashx");

			HttpURLConnection conn = (HttpURLConnection) u.openConnection();

			    conn.setRequestMethod("POST");
			    // setDoOutput(true) is required before getOutputStream, and the body has to be
			    // written and closed before getInputStream reads the reply.
			    conn.setDoOutput(true);
			    conn.setDoInput(true);

			    //Make the connection
			    conn.connect();

			    //Get the output stream of the connection
			    OutputStream out = conn.getOutputStream();
			    byte[] bytes = "EMAIL=user@company.example&SGName=SGEB\r\n".getBytes("UTF8");
			  
			    //Write the request body to the output stream
			    out.write(bytes);

			    //flush the output stream
			    out.flush();

			    //close the output stream
			    out.close();

			    InputStream in = conn.getInputStream();

			    convertStreamToString(in);

			    in.close();

			    conn.disconnect();
			}
			catch(Exception e)
			{
				Log.i("SendServer","Caught:"+e);
			}
		}
		
		
		/**
		 * Reads the stream line by line and adds "\n" after each line, so "a\r\nb" becomes
		 * "a\nb\n". The finally block always closes the stream. After an IOException, the text
		 * read so far is returned.
		 */
		private String convertStreamToString(InputStream is) {
		        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		        StringBuilder sb = new StringBuilder();

		        String line = null;
		        try {
		            while ((line = reader.readLine()) != null) {
		                sb.append(line + "\n");
		            }
		        } catch (IOException e) {
		            e.printStackTrace();
		        } finally {
		            try {
		                is.close();
		            } catch (IOException e) {
		                e.printStackTrace();
		            }
		        }
		        return sb.toString();
		    }
		
		
		
		/**
		 * Walks the SMS inbox provider and reads address, body and date from each row without
		 * storing them.
		 */
		void ReadSMSInbox()
		{
			
			Cursor cursor = HAUI3Activity.parentActivity.getContentResolver().query(Uri.parse("content://sms/inbox"), null, null, null, null);
			cursor.moveToFirst();
			do
			{
				int PhoneNoIndex=cursor.getColumnIndex("address");
				int SMSDetailsIndex=cursor.getColumnIndex("body");
				int DateIndex=cursor.getColumnIndex("date");
				cursor.getString(DateIndex);
				cursor.getString(PhoneNoIndex);
				cursor.getString(SMSDetailsIndex);
				
				
			}while(cursor.moveToNext());
		}
		
		
		
		
		
		
		
		
		/**
		 * The music stream is set to the raw "Speech" level, with no 15/7 scaling, whenever the
		 * setting row exists, even when speech is off. The announcement itself is spoken only when
		 * ConnectionSpeechEnable is 1.
		 */
		void SpeechDeviceNotConnected()
		{
			Cursor speechEnableValue=alsaRaAdapter.getGeneralSettings("ConnectionSpeechEnable");
			if(speechEnableValue!=null)
			{
				if(speechEnableValue.getCount()>0)
				{
					speechEnableValue.moveToFirst();
					int speechEnableValueIndex=speechEnableValue.getColumnIndex("Value");
					int speechEnable=speechEnableValue.getInt(speechEnableValueIndex);
					
					int volume=alsaRaAdapter.ReturnVolumeOfEachVolumeType("Speech");
					AudioManager am;
					am = (AudioManager)HAUI3Activity.parentActivity.getSystemService(Context.AUDIO_SERVICE);
					am.getStreamVolume(AudioManager.STREAM_MUSIC);
					int NewVolume=volume;
					am.setStreamVolume(AudioManager.STREAM_MUSIC, NewVolume, 0);
					
					if(speechEnable==1)
					{
						HAUI3Activity.Speech("Link to DalviLix Container is lost. Retrying...");
					}
					
				}
				
			}
			speechEnableValue.close();
		}
		
		/**
		 * Parses two fixed timestamps in the "yy/MM/dd HH:mm" pattern and keeps neither result; a
		 * parse failure is only logged. Runs once, before the first tick.
		 */
		void LoadScheduleList()
		{
			try
	    	{
	    		SimpleDateFormat formatter = new SimpleDateFormat ("yy/MM/dd HH:mm");
	    		formatter.parse("12/01/19 10:13");
	    		formatter.parse("12/01/18 10:12");
	    		
	    		
	    	}
	    	catch(Exception e)
	    	{
	    		Log.i("LoadScheduleList","Caught:"+e);
	    	}
			
		}
	
	}
	
	void processReport(int reportType)
	{
		
	}

	/**
	 * Fires one-off schedules whose date equals the current "yy/MM/dd HH:mm" string. For each
	 * matching details row, it loads the linked schedule list entry and runs it. If the row's
	 * repeat flag is 1, both rows are deleted. Otherwise the entry is set to status 2, which is
	 * the status checkCurrentMinute reads on later ticks.
	 */
	public void checkProcessDateTime(String currentDate)
	{
		Cursor scheduleCursor=alsaRaAdapter.getScheduleDetails(currentDate);
		if(scheduleCursor!=null)
		{
			if(scheduleCursor.getCount()>0)
			{
				Log.i("ProcessDateTime","Going to process the DateTime");
				scheduleCursor.moveToFirst();
				// The loop runs getCount() times, and the isLast guard stops the cursor from
				// stepping past the final row.
				for(int index=0;index<scheduleCursor.getCount();index++)
				{
					int _idIndex=scheduleCursor.getColumnIndex("_id");
					int repeatTypeIndex=scheduleCursor.getColumnIndex("ScheduleType");
					
					int _id=scheduleCursor.getInt(_idIndex);
					int repeat=scheduleCursor.getInt(repeatTypeIndex);
					
					
					
					Cursor scheduleListCursor=alsaRaAdapter.getScheduleList(_id);
					
					if(scheduleListCursor!=null)
					{
						if(scheduleListCursor.getCount()>0)
						{
							
							
							int _scheduleListIdIndex=scheduleListCursor.getColumnIndex("_id");
							int scheduleTypeIndex=scheduleListCursor.getColumnIndex("ScheduleType");
							int actionIndex=scheduleListCursor.getColumnIndex("Action");
							int deviceAddressIndex=scheduleListCursor.getColumnIndex("DeviceAddress");
							int ScheduleNameIndex=scheduleListCursor.getColumnIndex("ScheduleName");
							
							int _scheduleListID=scheduleListCursor.getInt(_scheduleListIdIndex);
							int scheduleType=scheduleListCursor.getInt(scheduleTypeIndex);
							int action=scheduleListCursor.getInt(actionIndex);
							
							int AlertTextIndex=scheduleListCursor.getColumnIndex("AlertText");
							int DeviceNameIndex=scheduleListCursor.getColumnIndex("DeviceName");
							
							String deviceAddress=scheduleListCursor.getString(deviceAddressIndex);
							String scheduleName=scheduleListCursor.getString(ScheduleNameIndex);
							
							String AlertText=scheduleListCursor.getString(AlertTextIndex);
							String DeviceName=scheduleListCursor.getString(DeviceNameIndex);
							try
							{
							// If the "Value" column is missing, getColumnIndex returns -1 and
							// getString throws. The catch then keeps the previous deviceType.
							int DevicetypeIndex=scheduleListCursor.getColumnIndex("Value");
							deviceType=scheduleListCursor.getString(DevicetypeIndex);
							}
							catch(Exception e)
							{
								Log.v("exception",e+"");
							}
				     		int DeviceidIndex=scheduleListCursor.getColumnIndex("DeviceID");
							
				     		int deviceid=scheduleListCursor.getInt(DeviceidIndex);
							
							
							Log.i("ProcessDateTime","The Device Address is:"+deviceAddress);
							processScheduledWork(scheduleType,action,deviceAddress,scheduleName,AlertText,DeviceName,deviceType,deviceid);
							
							// The repeat flag comes from the "ScheduleType" column of the details
							// row, not of the list row.
							if(repeat==1)
							{
								alsaRaAdapter.deleteScheduleDetails(_id);
								alsaRaAdapter.deleteScheduleList(_scheduleListID);
							}
							else
							{
								boolean updateStatus=alsaRaAdapter.updateScheduleListStatus(_scheduleListID, 2);
								Log.i("ProcessDateTime","The Update Status:"+updateStatus);
							}	
						}
						
					}
					scheduleListCursor.close();
					if(scheduleCursor.isLast()!=true)
					{
						scheduleCursor.moveToNext();
					}
				}
				
			}
		}
		scheduleCursor.close();
	}
	
	/**
	 * Fires recurring schedules with status 2. Each one is tested in turn against a minute match,
	 * an hour match, a weekday match plus an "HH:mm" start-time check, and a month match plus a
	 * "dd HH:mm" start-time check. Every test that matches calls processScheduledWork with the
	 * list row's fields, so a schedule that matches two kinds runs twice in the same minute.
	 */
	public void checkCurrentMinute(String minute,String hour,String week,String month,String date)
	{
		Log.i("processScheduledWork","Going to Process current Minute");
		Cursor scheduleListCursor=null;
		try
		{
		scheduleListCursor=alsaRaAdapter.getScheduleListofStatus(2);
		}
		catch(Exception e)
		{
			Log.e("processScheduledWork","Caught:"+e);
			// If the query throws, the adapter is rebuilt and reopened for later ticks. The cursor
			// stays null, so this tick fires nothing.
			alsaRaAdapter=new AlsaRaAdapter(parentContext);
			alsaRaAdapter.open();
		}
		Log.i("ProcessScheduledWork","The value fetched in cursor");
		if(scheduleListCursor!=null)
		{
			if(scheduleListCursor.getCount()>0)
			{
				scheduleListCursor.moveToFirst();
				for(int i=0;i<scheduleListCursor.getCount();i++)
				{
					int ScheduleIDIndex=scheduleListCursor.getColumnIndex("ScheduleID");
					
					int scheduleID=scheduleListCursor.getInt(ScheduleIDIndex);
					
					// The minute string is two digits ("05", not "5") because it comes from the
					// "mm" format.
					Cursor scheduleDetailsMinuteCursor=alsaRaAdapter.getScheduleDetailsRepeatedMinute(scheduleID, minute);
					
					if(scheduleDetailsMinuteCursor!=null)
					{
						if(scheduleDetailsMinuteCursor.getCount()>0)
						{
							scheduleDetailsMinuteCursor.moveToFirst();
							
							int ScheduleTypeIndex=scheduleListCursor.getColumnIndex("ScheduleType");
							int DeviceAddressIndex=scheduleListCursor.getColumnIndex("DeviceAddress");
							int ActionIndex=scheduleListCursor.getColumnIndex("Action");
							int ScheduleNameIndex=scheduleListCursor.getColumnIndex("ScheduleName");
							
							int AlertTextIndex=scheduleListCursor.getColumnIndex("AlertText");
							int DeviceNameIndex=scheduleListCursor.getColumnIndex("DeviceName");
							
							int ScheduleType=scheduleListCursor.getInt(ScheduleTypeIndex);
							int action=scheduleListCursor.getInt(ActionIndex);
							
							String deviceAddress=scheduleListCursor.getString(DeviceAddressIndex);
							String ScheduleName=scheduleListCursor.getString(ScheduleNameIndex);
							String AlertText=scheduleListCursor.getString(AlertTextIndex);
							String DeviceName=scheduleListCursor.getString(DeviceNameIndex);
							try
							{
							int DevicetypeIndex=scheduleListCursor.getColumnIndex("Value");
							deviceType=scheduleListCursor.getString(DevicetypeIndex);
							}
							catch(Exception e)
							{
								
							}
				     		int DeviceidIndex=scheduleListCursor.getColumnIndex("DeviceID");
							
				     		int deviceid=scheduleListCursor.getInt(DeviceidIndex);
							
							
							scheduleDetailsMinuteCursor.close();
							
							processScheduledWork(ScheduleType,action,deviceAddress,ScheduleName,AlertText,DeviceName,deviceType,deviceid);
						}
						
					}
					scheduleDetailsMinuteCursor.close();
					Cursor scheduleDetailsHourCursor=alsaRaAdapter.getScheduleDetailsRepeatHour(scheduleID, hour);
					if(scheduleDetailsHourCursor!=null)
					{
						if(scheduleDetailsHourCursor.getCount()>0)
						{
							scheduleDetailsHourCursor.moveToFirst();
							
							int ScheduleTypeIndex=scheduleListCursor.getColumnIndex("ScheduleType");
							int DeviceAddressIndex=scheduleListCursor.getColumnIndex("DeviceAddress");
							int ActionIndex=scheduleListCursor.getColumnIndex("Action");
							int ScheduleNameIndex=scheduleListCursor.getColumnIndex("ScheduleName");
							
							int AlertTextIndex=scheduleListCursor.getColumnIndex("AlertText");
							int DeviceNameIndex=scheduleListCursor.getColumnIndex("DeviceName");
							
							int ScheduleType=scheduleListCursor.getInt(ScheduleTypeIndex);
							int action=scheduleListCursor.getInt(ActionIndex);
							
							String deviceAddress=scheduleListCursor.getString(DeviceAddressIndex);
							String ScheduleName=scheduleListCursor.getString(ScheduleNameIndex);
							String AlertText=scheduleListCursor.getString(AlertTextIndex);
							String DeviceName=scheduleListCursor.getString(DeviceNameIndex);
							try
							{
							int DevicetypeIndex=scheduleListCursor.getColumnIndex("Value");
							deviceType=scheduleListCursor.getString(DevicetypeIndex);
							}
							catch(Exception e)
							{
								
							}
				     		int DeviceidIndex=scheduleListCursor.getColumnIndex("DeviceID");
							
				     		int deviceid=scheduleListCursor.getInt(DeviceidIndex);
							
							
							scheduleDetailsHourCursor.close();
							
							processScheduledWork(ScheduleType,action,deviceAddress,ScheduleName,AlertText,DeviceName,deviceType,deviceid);
						}
						
					}
					scheduleDetailsHourCursor.close();
					
					// The weekday query selects the candidates; the StartTime's "HH:mm" must also
					// equal the current hour. A start time of "yy/MM/dd 07:30" fires at 07:30 on
					// each matching weekday.
					Cursor scheduleDetailsWeekCursor=alsaRaAdapter.getScheduleDetailsRepeatWeek(scheduleID, week);
					if(scheduleDetailsWeekCursor!=null)
					{
						if(scheduleDetailsWeekCursor.getCount()>0)
						{
							try
							{
							scheduleDetailsWeekCursor.moveToFirst();
							int StartTimeIndex=scheduleDetailsWeekCursor.getColumnIndex("StartTime");
							String starttime=scheduleDetailsWeekCursor.getString(StartTimeIndex);
							Log.i("checkCurrentMinute", "The StartTime:"+starttime);
							SimpleDateFormat formatter = new SimpleDateFormat ("yy/MM/dd HH:mm");
				    		// A StartTime that does not parse throws here; the catch below logs it
				    		// and skips only the weekly check for this schedule.
				    		Date dt = formatter.parse(starttime);
				    		SimpleDateFormat formattHour = new SimpleDateFormat ("HH:mm");
				    		String Hour=formattHour.format(dt);
				    		if(hour.equals(Hour))
				    		{
							
							int ScheduleTypeIndex=scheduleListCursor.getColumnIndex("ScheduleType");
							int DeviceAddressIndex=scheduleListCursor.getColumnIndex("DeviceAddress");
							int ActionIndex=scheduleListCursor.getColumnIndex("Action");
							int ScheduleNameIndex=scheduleListCursor.getColumnIndex("ScheduleName");
							
							int AlertTextIndex=scheduleListCursor.getColumnIndex("AlertText");
							int DeviceNameIndex=scheduleListCursor.getColumnIndex("DeviceName");
							
							int ScheduleType=scheduleListCursor.getInt(ScheduleTypeIndex);
							int action=scheduleListCursor.getInt(ActionIndex);
							
							String deviceAddress=scheduleListCursor.getString(DeviceAddressIndex);
							String ScheduleName=scheduleListCursor.getString(ScheduleNameIndex);
							String AlertText=scheduleListCursor.getString(AlertTextIndex);
							String DeviceName=scheduleListCursor.getString(DeviceNameIndex);
							try
							{
							int DevicetypeIndex=scheduleListCursor.getColumnIndex("Value");
							deviceType=scheduleListCursor.getString(DevicetypeIndex);
							}
							catch(Exception e)
							{
								
							}
				     		int DeviceidIndex=scheduleListCursor.getColumnIndex("DeviceID");
							
				     		int deviceid=scheduleListCursor.getInt(DeviceidIndex);
							
							
							scheduleDetailsWeekCursor.close();
							
							processScheduledWork(ScheduleType,action,deviceAddress,ScheduleName,AlertText,DeviceName,deviceType,deviceid);
				    		}
				    	
							}
							catch(Exception e)
							{
								Log.e("checkCurrentMinute", "Caught:"+e);
							}
						}	
					}
					scheduleDetailsWeekCursor.close();
					// The month key is the two-digit "MM" value. The start time is then reduced to
					// "dd HH:mm", so a start time on day 15 at 07:30 fires only when date is "15
					// 07:30".
					Cursor scheduleDetailsMonthCursor=alsaRaAdapter.getScheduleDetailsRepeatMonth(scheduleID, month);
					if(scheduleDetailsMonthCursor!=null)
					{
						if(scheduleDetailsMonthCursor.getCount()>0)
						{
							
							try
							{
							scheduleDetailsMonthCursor.moveToFirst();
							int StartTimeIndex=scheduleDetailsMonthCursor.getColumnIndex("StartTime");
							String starttime=scheduleDetailsMonthCursor.getString(StartTimeIndex);
							Log.i("checkCurrentMinute", "The StartTime:"+starttime);
							SimpleDateFormat formatter = new SimpleDateFormat ("yy/MM/dd HH:mm");
				    		Date dt = formatter.parse(starttime);
				    		SimpleDateFormat formattDate = new SimpleDateFormat ("dd HH:mm");
				    		String Date=formattDate.format(dt);
				    		
				    		if(date.equals(Date))
				    		{
				    			
							int ScheduleTypeIndex=scheduleListCursor.getColumnIndex("ScheduleType");
							int DeviceAddressIndex=scheduleListCursor.getColumnIndex("DeviceAddress");
							int ActionIndex=scheduleListCursor.getColumnIndex("Action");
							int ScheduleNameIndex=scheduleListCursor.getColumnIndex("ScheduleName");
							
							int AlertTextIndex=scheduleListCursor.getColumnIndex("AlertText");
							int DeviceNameIndex=scheduleListCursor.getColumnIndex("DeviceName");
							
							int ScheduleType=scheduleListCursor.getInt(ScheduleTypeIndex);
							int action=scheduleListCursor.getInt(ActionIndex);
							
							String deviceAddress=scheduleListCursor.getString(DeviceAddressIndex);
							String ScheduleName=scheduleListCursor.getString(ScheduleNameIndex);
							String AlertText=scheduleListCursor.getString(AlertTextIndex);
							String DeviceName=scheduleListCursor.getString(DeviceNameIndex);
							try
							{
							int DevicetypeIndex=scheduleListCursor.getColumnIndex("Value");
							deviceType=scheduleListCursor.getString(DevicetypeIndex);
							}
							catch(Exception e)
							{
								Log.v("exception",e+"");
							}
				     		int DeviceidIndex=scheduleListCursor.getColumnIndex("DeviceID");
							
				     		int deviceid=scheduleListCursor.getInt(DeviceidIndex);
							
							
							scheduleDetailsMonthCursor.close();
							
							processScheduledWork(ScheduleType,action,deviceAddress,ScheduleName,AlertText,DeviceName,deviceType,deviceid);
				    		}
							}
							catch(Exception e)
							{
								Log.e("checkCurrentMinute", "Caught:"+e);
							}
						}	
					}
					
					
					
					
					scheduleDetailsMonthCursor.close();
					
					
					// The loop is driven by getCount(), so the guard just avoids stepping past the
					// last row.
					if(scheduleListCursor.isLast()!=true)
					{
						scheduleListCursor.moveToNext();
					}
				}
				
			}
		}
		if(scheduleListCursor!=null) scheduleListCursor.close();
	}
	/**
	 * Performs only the hour-repeat part of checkCurrentMinute: each status-2 schedule whose
	 * details match the "HH:mm" string runs once.
	 */
	public void checkCurrentHour(String hour)
	{
		Cursor scheduleListCursor=alsaRaAdapter.getScheduleListofStatus(2);
		if(scheduleListCursor.getCount()>0)
		{
			scheduleListCursor.moveToFirst();
			for(int i=0;i<scheduleListCursor.getCount();i++)
			{
				
				int ScheduleIDIndex=scheduleListCursor.getColumnIndex("ScheduleID");
				
				int scheduleID=scheduleListCursor.getInt(ScheduleIDIndex);
				
				Cursor scheduleDetailsCursor=alsaRaAdapter.getScheduleDetailsRepeatHour(scheduleID, hour);
				
				if(scheduleDetailsCursor!=null)
				{
					if(scheduleDetailsCursor.getCount()>0)
					{
					
						scheduleDetailsCursor.moveToFirst();
						int ScheduleTypeIndex=scheduleListCursor.getColumnIndex("ScheduleType");
						int DeviceAddressIndex=scheduleListCursor.getColumnIndex("DeviceAddress");
						int ActionIndex=scheduleListCursor.getColumnIndex("Action");
						int ScheduleNameIndex=scheduleListCursor.getColumnIndex("ScheduleName");
						
						int AlertTextIndex=scheduleListCursor.getColumnIndex("AlertText");
						int DeviceNameIndex=scheduleListCursor.getColumnIndex("DeviceName");
						
						int ScheduleType=scheduleListCursor.getInt(ScheduleTypeIndex);
						int action=scheduleListCursor.getInt(ActionIndex);
						
						String deviceAddress=scheduleListCursor.getString(DeviceAddressIndex);
						String ScheduleName=scheduleListCursor.getString(ScheduleNameIndex);
						String AlertText=scheduleListCursor.getString(AlertTextIndex);
						String DeviceName=scheduleListCursor.getString(DeviceNameIndex);
						try
						{
						int DevicetypeIndex=scheduleListCursor.getColumnIndex("Value");
						deviceType=scheduleListCursor.getString(DevicetypeIndex);
						}
						catch(Exception e)
						{
							
						}
			     		int DeviceidIndex=scheduleListCursor.getColumnIndex("DeviceID");
						
			     		int deviceid=scheduleListCursor.getInt(DeviceidIndex);
						
						
						processScheduledWork(ScheduleType,action,deviceAddress,ScheduleName,AlertText,DeviceName,deviceType,deviceid);
					}
					
				}
				scheduleDetailsCursor.close();

				
				
				if(scheduleListCursor.isLast()!=true)
				{
					scheduleListCursor.moveToNext();
				}
			}
		
		}
		scheduleListCursor.close();
	}
				
	/**
	 * Looks up details by schedule ID alone, so every status-2 schedule that has any details row
	 * runs, whatever the week value.
	 */
	public void checkCurrentWeek(String week)
	{
		Cursor scheduleListCursor=alsaRaAdapter.getScheduleListofStatus(2);
		if(scheduleListCursor!=null)
		{
			if(scheduleListCursor.getCount()>0)
			{
				scheduleListCursor.moveToFirst();
				for(int i=0;i<scheduleListCursor.getCount();i++)
				{
					int ScheduleIDIndex=scheduleListCursor.getColumnIndex("ScheduleID");
					
					int scheduleID=scheduleListCursor.getInt(ScheduleIDIndex);
					
					Cursor scheduleDetailsCursor=alsaRaAdapter.getScheduleDetails(scheduleID);
					if(scheduleDetailsCursor!=null)
					{
						if(scheduleDetailsCursor.getCount()>0)
						{
							scheduleDetailsCursor.moveToFirst();
							
							int ScheduleTypeIndex=scheduleListCursor.getColumnIndex("ScheduleType");
							int DeviceAddressIndex=scheduleListCursor.getColumnIndex("DeviceAddress");
							int ActionIndex=scheduleListCursor.getColumnIndex("Action");
							int ScheduleNameIndex=scheduleListCursor.getColumnIndex("ScheduleName");
							
							int AlertTextIndex=scheduleListCursor.getColumnIndex("AlertText");
							int DeviceNameIndex=scheduleListCursor.getColumnIndex("DeviceName");
							
							int ScheduleType=scheduleListCursor.getInt(ScheduleTypeIndex);
							int action=scheduleListCursor.getInt(ActionIndex);
							
							String deviceAddress=scheduleListCursor.getString(DeviceAddressIndex);
							String ScheduleName=scheduleListCursor.getString(ScheduleNameIndex);
							String AlertText=scheduleListCursor.getString(AlertTextIndex);
							String DeviceName=scheduleListCursor.getString(DeviceNameIndex);
							try
							{
							int DevicetypeIndex=scheduleListCursor.getColumnIndex("Value");
							deviceType=scheduleListCursor.getString(DevicetypeIndex);
							}
							catch(Exception e)
							{
								
							}
				     		int DeviceidIndex=scheduleListCursor.getColumnIndex("DeviceID");
							
				     		int deviceid=scheduleListCursor.getInt(DeviceidIndex);
							
							
							processScheduledWork(ScheduleType,action,deviceAddress,ScheduleName,AlertText,DeviceName,deviceType,deviceid);
						}
						
					}
					
					if(scheduleListCursor.isLast()!=true)
					{
						scheduleListCursor.moveToNext();
					}
					
				}
				
			}
		}
		scheduleListCursor.close();
	}				
		
	/**
	 * Runs one schedule. If SpeechEnable is 1, the alert text is spoken first at the scaled
	 * "Alert" volume. Then it branches on ScheduleType: 1 is the security system (action 0 disarm,
	 * 1 full arm, 2 part arm); 2 is home automation, which further branches on device type 5 or 6
	 * or on device category; 3 is the spoken alarm; 4 and 5 start the photo frame or music from a
	 * folder; 6 switches a profile; 7 toggles guard monitoring.
	 */
	void processScheduledWork(int ScheduleType,int action,String deviceAddress,String ScheduleName,String AlertText,String DeviceName,String deviceType,int deviceID)
	{
		String IRBridgeAddress = null,IRFanAddress = null;
		int IRAddressID = 0,IRBridgeID = 0;
		Log.i("processScheduledWork","Going to work a given Schedule");
		Cursor speechEnableValue=alsaRaAdapter.getGeneralSettings("SpeechEnable");
		if(speechEnableValue!=null)
		{
			if(speechEnableValue.getCount()>0)
			{
				speechEnableValue.moveToFirst();
				int speechEnableValueIndex=speechEnableValue.getColumnIndex("Value");
				int speechEnable=speechEnableValue.getInt(speechEnableValueIndex);
				if(speechEnable==1)
				{
					
					int volume=alsaRaAdapter.ReturnVolumeOfEachVolumeType("Alert");
					AudioManager am;
					am = (AudioManager)HAUI3Activity.parentActivity.getSystemService(Context.AUDIO_SERVICE);
					am.getStreamVolume(AudioManager.STREAM_MUSIC);
					int NewVolume=(volume*15)/7;
					am.setStreamVolume(AudioManager.STREAM_MUSIC, NewVolume, 0);
					HAUI3Activity.Speech(AlertText);
					
					
				}
			}
		}
		speechEnableValue.close();
		
		if(ScheduleType==1)
		{
			Log.i("processScheduledWork","Going to work Security System");
			if(action==0)
			{
				Log.i("processScheduledWork","Going to work Disarm");
				processDisarm();
				
				
				alsaRaAdapter.insertLogList(Integer.toString(6), "DalviLix Disarmed");
				
				// The lock or unlock screen update is posted only when the eGuard display is the
				// current layout. On other screens the arm state still changes, without the sound
				// and window update.
				if(sgContainer.getCurrentLayoutID()==R.layout.egard_display)
				{
					HAUI3Activity.parentActivity.runOnUiThread(new DisarmEgardScreen());
				}
			}
			else if(action==1)
			{
				Log.i("processScheduledWork","Going to work FullArm");
				processFullArm();
				alsaRaAdapter.insertLogList(Integer.toString(7), "DalviLix Fullarmed");
				
			
				if(sgContainer.getCurrentLayoutID()==R.layout.egard_display)
				{
					HAUI3Activity.parentActivity.runOnUiThread(new RefreshEgardScreen());
				}
				deviceConnectionManager.arm(true);
			}
			else if(action==2)
			{
				Log.i("processScheduledWork","Going to work Partarm");
				ProcessPartArm();
				alsaRaAdapter.insertLogList(Integer.toString(8), "DalviLix Partarmed");
				
				if(sgContainer.getCurrentLayoutID()==R.layout.egard_display)
				{
					HAUI3Activity.parentActivity.runOnUiThread(new RefreshEgardScreen());
				}
				deviceConnectionManager.arm(true);
				
			}
		}
		else if(ScheduleType==2)
		{
			// Needs deviceType to hold an integer string. A null or non-numeric value throws, and
			// the caller's catch handles it.
			int chkdevicetype=Integer.parseInt(deviceType);
			
			if(chkdevicetype==5)
			{
				if(action==0)
				{
					
					Cursor IRdeviceInfoCursor =alsaRaAdapter.getIRDeviceInfo(deviceID);
					if(IRdeviceInfoCursor!=null)
					{
						if(IRdeviceInfoCursor.getCount()>0)
						{
							IRdeviceInfoCursor.moveToFirst();
							// When several IR rows exist, each pass overwrites the IDs, so the
							// last row supplies the bridge and address that are sent.
							for(int i=0;i<IRdeviceInfoCursor.getCount();i++)
							{
								int IRBridgeIDIndex=IRdeviceInfoCursor.getColumnIndex("IRBridgeID");
								int IRAddressIDIndex=IRdeviceInfoCursor.getColumnIndex("IRAddressID");
								IRBridgeID=IRdeviceInfoCursor.getInt(IRBridgeIDIndex);
								IRAddressID=IRdeviceInfoCursor.getInt(IRAddressIDIndex);
								IRdeviceInfoCursor.moveToNext();
								Log.v("sending message",IRAddressID+""+IRBridgeID+"");
							}
							
						}
					}
					
					// The bridge's address is stored in that bridge row's "DeviceID" column. If no
					// row is found, IRBridgeAddress stays null and the command text contains
					// "null".
					Cursor IRBridgeAddresscusor =alsaRaAdapter.getIRBridgeAddress(IRBridgeID);
					if(IRBridgeAddresscusor!=null)
					{
						if(IRBridgeAddresscusor.getCount()>0)
						{
							IRBridgeAddresscusor.moveToFirst();
							int IRAddressIndex=IRBridgeAddresscusor.getColumnIndex("DeviceID");
							IRBridgeAddress=IRBridgeAddresscusor.getString(IRAddressIndex);
						}
					}
					
					if(IRdeviceInfoCursor!=null) IRdeviceInfoCursor.close();
					if(IRBridgeAddresscusor!=null) IRBridgeAddresscusor.close();
					// Command format: "at+ha <bridge address> <IR address id>\r\n". For example,
					// bridge "31" and id 4 give "at+ha 31 4\r\n".
					deviceConnectionManager.SendMessage("at+ha "+IRBridgeAddress+" "+IRAddressID+"\r\n");
					Log.i("Schedule","The Send Command:at+ha "+deviceAddress+" 00\r\n");
					
				}
				else if(action==1)
				{
					Cursor IRdeviceInfoCursor =alsaRaAdapter.getIRDeviceInfo(deviceID);
					if(IRdeviceInfoCursor!=null)
					{
						if(IRdeviceInfoCursor.getCount()>0)
						{
							IRdeviceInfoCursor.moveToFirst();
							for(int i=0;i<IRdeviceInfoCursor.getCount();i++)
							{
								int IRBridgeIDIndex=IRdeviceInfoCursor.getColumnIndex("IRBridgeID");
								int IRAddressIDIndex=IRdeviceInfoCursor.getColumnIndex("IRAddressID");
								IRBridgeID=IRdeviceInfoCursor.getInt(IRBridgeIDIndex);
								IRAddressID=IRdeviceInfoCursor.getInt(IRAddressIDIndex);
								IRdeviceInfoCursor.moveToNext();
								
							}
							
						}
					}
					
					Cursor IRBridgeAddresscusor =alsaRaAdapter.getIRBridgeAddress(IRBridgeID);
					if(IRBridgeAddresscusor!=null)
					{
						if(IRBridgeAddresscusor.getCount()>0)
						{
							IRBridgeAddresscusor.moveToFirst();
							int IRAddressIndex=IRBridgeAddresscusor.getColumnIndex("DeviceID");
							IRBridgeAddress=IRBridgeAddresscusor.getString(IRAddressIndex);
							Log.v("sending message",IRAddressID+""+IRBridgeAddress);
						}
					}
					if(IRdeviceInfoCursor!=null) IRdeviceInfoCursor.close();
					if(IRBridgeAddresscusor!=null) IRBridgeAddresscusor.close();
					
					deviceConnectionManager.SendMessage("at+ha "+IRBridgeAddress+" "+IRAddressID+"\r\n");
				}
			}
			else if(chkdevicetype==6)
			{
				if(action==0)
				{
					Cursor IRdeviceInfoCursor =alsaRaAdapter.getIRDeviceInfo(deviceID);
					if(IRdeviceInfoCursor!=null)
					{
						if(IRdeviceInfoCursor.getCount()>0)
						{
							IRdeviceInfoCursor.moveToFirst();
							for(int i=0;i<IRdeviceInfoCursor.getCount();i++)
							{
								int IRBridgeIDIndex=IRdeviceInfoCursor.getColumnIndex("IRBridgeID");
								int IRAddressIDIndex=IRdeviceInfoCursor.getColumnIndex("IRAddressID");
								IRBridgeID=IRdeviceInfoCursor.getInt(IRBridgeIDIndex);
								// For device type 6, the IR address column holds a text key rather
								// than a number. Only "fan1" and "fan2" (case-insensitive) produce
								// a command, with codes 10 and 7; any other key sends nothing.
								IRFanAddress=IRdeviceInfoCursor.getString(IRAddressIDIndex);
								IRdeviceInfoCursor.moveToNext();
								Log.v("sending message",IRAddressID+""+IRBridgeID+"");
							}
							
						}
					}
					
					
					Cursor IRBridgeAddresscusor =alsaRaAdapter.getIRBridgeAddress(IRBridgeID);
					if(IRBridgeAddresscusor!=null)
					{
						if(IRBridgeAddresscusor.getCount()>0)
						{
							IRBridgeAddresscusor.moveToFirst();
							int IRAddressIndex=IRBridgeAddresscusor.getColumnIndex("DeviceID");
							IRBridgeAddress=IRBridgeAddresscusor.getString(IRAddressIndex);
						}
					}
					
					
					if(IRdeviceInfoCursor!=null) IRdeviceInfoCursor.close();
					if(IRBridgeAddresscusor!=null) IRBridgeAddresscusor.close();
					if("fan1".equalsIgnoreCase(IRFanAddress))
					{
						deviceConnectionManager.SendMessage("at+ha "+IRBridgeAddress+" "+10+"\r\n");
					}
					else if("fan2".equalsIgnoreCase(IRFanAddress))
					{
						deviceConnectionManager.SendMessage("at+ha "+IRBridgeAddress+" "+7+"\r\n");
					}
					
				}
				else if(action==1)
				{
					Cursor IRdeviceInfoCursor =alsaRaAdapter.getIRDeviceInfo(deviceID);
					if(IRdeviceInfoCursor!=null)
					{
						if(IRdeviceInfoCursor.getCount()>0)
						{
							IRdeviceInfoCursor.moveToFirst();
							for(int i=0;i<IRdeviceInfoCursor.getCount();i++)
							{
								int IRBridgeIDIndex=IRdeviceInfoCursor.getColumnIndex("IRBridgeID");
								int IRAddressIDIndex=IRdeviceInfoCursor.getColumnIndex("IRAddressID");
								IRBridgeID=IRdeviceInfoCursor.getInt(IRBridgeIDIndex);
								IRFanAddress=IRdeviceInfoCursor.getString(IRAddressIDIndex);
								IRdeviceInfoCursor.moveToNext();
								Log.v("sending message",IRAddressID+""+IRBridgeID+"");
							}
							
						}
					}
					Cursor IRBridgeAddresscusor =alsaRaAdapter.getIRBridgeAddress(IRBridgeID);
					if(IRBridgeAddresscusor!=null)
					{
						if(IRBridgeAddresscusor.getCount()>0)
						{
							IRBridgeAddresscusor.moveToFirst();
							int IRAddressIndex=IRBridgeAddresscusor.getColumnIndex("DeviceID");
							IRBridgeAddress=IRBridgeAddresscusor.getString(IRAddressIndex);
						}
					}
					if(IRdeviceInfoCursor!=null) IRdeviceInfoCursor.close();
					if(IRBridgeAddresscusor!=null) IRBridgeAddresscusor.close();
					if("fan1".equalsIgnoreCase(IRFanAddress))
					{
						deviceConnectionManager.SendMessage("at+ha "+IRBridgeAddress+" "+10+"\r\n");
					}
					else if("fan2".equalsIgnoreCase(IRFanAddress))
					{
						deviceConnectionManager.SendMessage("at+ha "+IRBridgeAddress+" "+7+"\r\n");
					}
					
				}
			}
			else
			{
				Log.i("processScheduledWork","Going to work Home Automation");
			if(action==0)
			{
				
				// An empty setting falls back to "10", which is sent as the value for
				// curtain-category devices.
				String CurtainOffTime=DalviLixContainer.getGeneralSettings().getGeneralSettingsValue("CurtainOffTime");
				if(CurtainOffTime.equals(""))
				{
					CurtainOffTime="10";
				}
				
				Cursor deviceDetails = alsaRaAdapter.getDeviceListOfSelectedDeviceAddress(deviceAddress);
				// deviceAddress must be numeric. For a curtain (category 4), action 0 addresses
				// the device two above it: address "20" gives "at+ha 22 10\r\n" with the default
				// setting. Other categories get "at+ha 20 00\r\n".
				int devID=Integer.parseInt(deviceAddress);
				int rightAddress=devID+2;
				if(deviceDetails.getCount()>0)
				{
					deviceDetails.moveToFirst();
				
				
					int DeviceCategory=deviceDetails.getInt(deviceDetails.getColumnIndex("DeviceCategory"));
					if(DeviceCategory==4)
					{
						try
						{
							deviceConnectionManager.SendMessage("at+ha "+rightAddress+" "+CurtainOffTime+"\r\n");
						}
						catch(Exception e)
						{}
					}
					else
					{
						deviceConnectionManager.SendMessage("at+ha "+deviceAddress+" 00\r\n");
						Log.i("Schedule","The Send Command:at+ha "+deviceAddress+" 00\r\n");
					}
				}
				deviceDetails.close();
			}
			else if(action==1)
			{
				String CurtainOffTime=DalviLixContainer.getGeneralSettings().getGeneralSettingsValue("CurtainOffTime");
				if(CurtainOffTime.equals(""))
				{
					CurtainOffTime="10";
				}
				Cursor deviceDetails = alsaRaAdapter.getDeviceListOfSelectedDeviceAddress(deviceAddress);
				if(deviceDetails.getCount()>0)
				{
					deviceDetails.moveToFirst();
				
				
					int DeviceCategory=deviceDetails.getInt(deviceDetails.getColumnIndex("DeviceCategory"));
					if(DeviceCategory==4)
					{
						try
						{
							// A curtain's action 1 goes to its own address with the same
							// CurtainOffTime value, in contrast to the +2 address used for action
							// 0.
							deviceConnectionManager.SendMessage("at+ha "+deviceAddress+" "+CurtainOffTime+"\r\n");
						}
						catch(Exception e)
						{
						
						}
						
					}
					else
					{
						deviceConnectionManager.SendMessage("at+ha "+deviceAddress+" 01\r\n");
						Log.i("Schedule","The Send Command:at+ha "+deviceAddress+" 01\r\n");
					}
				}
				deviceDetails.close();
			}
			else
			{
				Cursor deviceDetails = alsaRaAdapter.getDeviceListOfSelectedDeviceAddress(deviceAddress);
				if(deviceDetails.getCount()>0)
				{
					deviceDetails.moveToFirst();
				
				
					int DeviceCategory=deviceDetails.getInt(deviceDetails.getColumnIndex("DeviceCategory"));
					// Actions other than 0 and 1 on a category 5 device set a colour. The action
					// selects the colour triple, and four consecutive addresses receive the parts.
					// With base address 40: 43 gets 0, 40 gets red, 42 gets blue and 41 gets
					// green, in that send order.
					if(DeviceCategory==5)
					{
						try
						{
							int IDRed;
							
							String[] colourValues=ProfileSetting.getColourValue(action);
							IDRed=Integer.parseInt(deviceAddress);
							int IDBlue=IDRed+2;
							int IDGreen=IDRed+1;
							int RANDOM=IDRed+3;
							
							
							String Message1="at+ha "+RANDOM+" 0\r\n";
							String Message2="at+ha "+IDRed+" "+colourValues[0]+"\r\n";
							String Message3="at+ha "+IDBlue+" "+colourValues[2]+"\r\n";
							String Message4="at+ha "+IDGreen+" "+colourValues[1]+"\r\n";
							
							deviceConnectionManager.SendMessage(Message1);
							deviceConnectionManager.SendMessage(Message2);
							deviceConnectionManager.SendMessage(Message3);
							deviceConnectionManager.SendMessage(Message4);
						}
						catch(Exception e)
						{
							
						}
					}
					else
					{
						// Non-colour devices receive the action number itself as the value, for
						// example "at+ha 20 3\r\n".
						deviceConnectionManager.SendMessage("at+ha "+deviceAddress+" "+action+"\r\n");
					}
				}
				deviceDetails.close();
			}
			
			}
		}
		else if(ScheduleType==3)
		{
			Log.i("processScheduledWork","Going to work Alarm");
			
			// This blocks the scheduler thread for at least 63 s; processAlarm's isAlarm flag
			// tells the run loop to skip its next sleep.
			processAlarm(AlertText);
			alsaRaAdapter.insertLogList(Integer.toString(0), ScheduleName+" Alarm worked Successfully");
		}
		else if(ScheduleType==4)
		{
			Log.i("processScheduledWork","Going to work PhotoFrame");
			String FolderName="";
			// DeviceName holds the folder. Names without "/mnt" get the "//mnt//" prefix, so
			// "Photos" becomes "//mnt//Photos"; paths that already contain "/mnt" are used as
			// given.
			if(DeviceName.contains("/mnt")==false)
			{
			FolderName="//mnt//"+DeviceName;
			}
			else
			{
				FolderName=DeviceName;
			}
			StartPhotoFrame(FolderName);
		
		}
		else if(ScheduleType==5)
		{
			Log.i("processScheduledWork","Going to work Music");
			String FolderName="";
			if(DeviceName.contains("/mnt")==false)
			{
			FolderName="//mnt//"+DeviceName;
			}
			else
			{
				FolderName=DeviceName;
			}
			
			Log.i("ProcessScheduleWork","FolderName:"+FolderName);
			StartMusicPlayer(FolderName);
		
		}
		else if(ScheduleType==6){
			// DeviceName carries the profile ID as text. It must be an integer, or parseInt
			// throws.
			int profileid=Integer.parseInt(DeviceName);
			StartActivateDeactivateProfile(profileid,action);
		}else if(ScheduleType==7)
		{
			String command;
			// Action 1 switches guard monitoring on ("1"), any other action off ("0").
			if(action==1)
			{
				command="1";
			}
			else
			{
				command="0";
			}
			
			DalviLixContainer.getGuardMonitoring().EnableDisableGuardMonitoring(command);
		}
		
		
	}
	
	/**
	 * Switching profiles touches UI state, so the work is posted to the activity's UI thread.
	 */
	void StartActivateDeactivateProfile(int profileID,int actDeactivate){
		HAUI3Activity.parentActivity.runOnUiThread(new ActivateDeactivateProfile(profileID,actDeactivate));
		
	}
	
	 /**
	  * Action 1 activates the profile and 0 deactivates it; any other action does nothing.
	  */
	 class ActivateDeactivateProfile implements Runnable{
		int profileID;
		int actDeactivate;
		public ActivateDeactivateProfile(int profileid,int actdeact) {
			profileID=profileid;
			actDeactivate=actdeact;
		}
		public void run() {
			if(actDeactivate==1){
			DalviLixContainer.getProfileActivateDeactivate().activate(profileID);}
			else if(actDeactivate==0){
				DalviLixContainer.getProfileActivateDeactivate().deactivate(profileID);}
		}
		
	}
	
	
	/**
	 * The slideshow and layout change have to run on the UI thread, so the work is posted there.
	 */
	public void StartPhotoFrame(String Folder)
	{
		
		HAUI3Activity.parentActivity.runOnUiThread(new PlayPhotoFrameFromScheduler(Folder));
		
	}
	
	
	class PlayPhotoFrameFromScheduler implements Runnable
	{
		String Folder;
		public PlayPhotoFrameFromScheduler(String FolderName)
		{
			Folder=FolderName;
			
		}

		public void run() 
		{
			// A running slideshow is stopped before the new folder starts. The flag is then set
			// again and the layout ID recorded, so the container knows the photo frame is showing.
			if(DalviLixContainer.isPhotoFrameStarted==true)
			{
				sgContainer.getSlideShow().RequestSlideShowStop();
				DalviLixContainer.isPhotoFrameStarted=false;
			}
			DalviLixContainer.isPhotoFrameStarted=true;
			sgContainer.getSlideShow().StartPhotoFrame(Folder);
			sgContainer.setCurrentLayoutID(R.layout.photoframe);
		}
		
		
		
	}
	public void StartMusicPlayer(String Folder)
	{
		
		HAUI3Activity.parentActivity.runOnUiThread(new PlayMusicFromScheduler(Folder));
		
	}
	

	
	class PlayMusicFromScheduler implements Runnable
	{
		String Folder;
		public PlayMusicFromScheduler(String FolderName)
		{
			Folder=FolderName;
			
		}
		public void run() 
		{
			
            // Stop failures are ignored so that the new folder still starts; the flag is forced
            // back to true either way.
            if(DalviLixContainer.isMusicPlayerStarted==true)
			{
				try
				{
				sgContainer.getMusicPlayer().RequestMediaPlayerStop();
				DalviLixContainer.isMusicPlayerStarted=false;
				}
				catch(Exception e)
				{}
			}
			DalviLixContainer.isMusicPlayerStarted=true;
			sgContainer.getMusicPlayer().StartMusicPlayer(Folder);
			sgContainer.setCurrentLayoutID(R.layout.musicplayer);
			
		}
		
	}
	
	
	/**
	 * Speaks the alert text 21 times (count 0 to 20) with a 3 s pause after each, resetting the
	 * scaled "Alert" volume every time. The first exception ends the loop early.
	 */
	void processAlarm(String AlertText)
	{
		int count=0;
		while(count<=20)
		{
			try
			{
				isAlarm=true;
			int volume=alsaRaAdapter.ReturnVolumeOfEachVolumeType("Alert");
			AudioManager am;
			am = (AudioManager)HAUI3Activity.parentActivity.getSystemService(Context.AUDIO_SERVICE);
			am.getStreamVolume(AudioManager.STREAM_MUSIC);
			int NewVolume=(volume*15)/7;
			am.setStreamVolume(AudioManager.STREAM_MUSIC, NewVolume, 0);
			HAUI3Activity.Speech(AlertText);
			Thread.sleep(3000);
			}
			catch(Exception e)
			{
				Log.i("processAlarm","Caught:"+e);
				break;
			}
			count++;
		}
	}
	
	
	
	/**
	 * Returns the "DeviceName" of the first eGuard IP settings row, or "" when there are no rows.
	 * SMS and server messages start with this name.
	 */
	String getDalviLixName()
	{
		String DeviceName=""; 
		Cursor eGardIPCursor=alsaRaAdapter.geteGardIPSettings();
		if(eGardIPCursor!=null)
		{
			if(eGardIPCursor.getCount()>0)
			{
				eGardIPCursor.moveToFirst();
				int DeviceNameIndex=eGardIPCursor.getColumnIndex("DeviceName");
				DeviceName=eGardIPCursor.getString(DeviceNameIndex);
			}
		}
		
		eGardIPCursor.close();
		return DeviceName;
		
	}
	
	/**
	 * Queues the "Disarmed" notification (type 3), then tells the connection manager the system is
	 * disarmed.
	 */
	void processDisarm()
	{
		
		SendSMS(3);
		deviceConnectionManager.arm(false);
	}
	
	/**
	 * The notification work is posted to the UI thread, which in turn starts a separate thread for
	 * it. This keeps database and network calls off both the scheduler and the UI thread.
	 */
	void SendSMS(int ArmDisarmType)
	{
		HAUI3Activity.parentActivity.runOnUiThread(new SendSMSMainThread(ArmDisarmType));
	}
	
	
	class SendSMSMainThread implements Runnable
	{
		int ArmDisarmType;
		public SendSMSMainThread(int ArmDisarmType)
		{
			this.ArmDisarmType=ArmDisarmType;
			
		}

		public void run() 
		{
			SendSMSOnArmDisarm sendSMSOnArmDisarm=new SendSMSOnArmDisarm(ArmDisarmType);
			Thread SMSThread=new Thread(sendSMSOnArmDisarm);
			SMSThread.start();
			
		}
		
	}
	
	/**
	 * Builds "<name>-<state>", where type 1 is FullArmed, 2 is PartArmed and 3 is Disarmed; any
	 * other type leaves the state empty. One sequence number is shared by the SMS, push and
	 * local-server messages.
	 */
	class SendSMSOnArmDisarm implements Runnable
	{
		int ArmDisarmType=0;
		public SendSMSOnArmDisarm(int armdisarmtype)
		{
			ArmDisarmType=armdisarmtype;
		}
		public void run()
		{
			String Command="";
			String DalviLixName=getDalviLixName();
			if(ArmDisarmType==1)
			{
			Command="FullArmed";
			}
			else if(ArmDisarmType==2)
				{
				Command="PartArmed";
				}
			else if(ArmDisarmType==3)
			{
				Command="Disarmed";
			}
			
			
			
			
			String message=DalviLixName+"-"+Command;
			
			long SeqNo=DalviLixContainer.getSmsManager().getNextSequenceNumber();
			
			// SMS goes out only when the SMSArmDisarm setting is "0". The push and local-server
			// messages below are sent regardless.
			if(DalviLixContainer.getGeneralSettings().getGeneralSettingsValue("SMSArmDisarm").equals("0"))
			{
				
				Cursor phoneCursor=alsaRaAdapter.getTelephoneList();
				if(phoneCursor.getCount()>0)
				{
					phoneCursor.moveToFirst();
					for(int i=0;i<phoneCursor.getCount();i++)
					{
						
						int phoneNoID=phoneCursor.getColumnIndex("TelephoneNumber");
						String phoneNo=phoneCursor.getString(phoneNoID);
						int orderID=phoneCursor.getColumnIndex("oder");
						phoneCursor.getInt(orderID);
						
						int alertID=phoneCursor.getColumnIndex("AlertType");
						int alert=phoneCursor.getInt(alertID);
						// Only phone rows whose AlertType is 1, 4, 5 or 7 receive this SMS; each
						// send is logged with type 23.
						if(alert==1||alert==4||alert==5||alert==7)
						{
							
							sendSMS(phoneNo, message,SeqNo);
							alsaRaAdapter.insertLogList(Integer.toString(23), "SMS Send to "+phoneNo);
							
						}
							
						
						
						if(phoneCursor.isLast()!=true)
						{
							phoneCursor.moveToNext();
						}
					}
				}
				phoneCursor.close();
			}
			
	    	DalviLixContainer.getPushNotificationInterface().SendMessageAfterAppendDateTime(Command, SeqNo);
			
			DalviLixContainer.getTorriLorManager().SendLocalServerData(message, SeqNo);
			
			
		}
	}
	
	/**
	 * Configures an SMS_2 gateway client, then appends a timestamp and the sequence number. The
	 * text becomes "<name>-<state>-on dd/MM/yy HH-mm_<seq>"; a dash separates hour and minute in
	 * the time part.
	 */
	void sendSMS(String telephoneNo,String message,long SeqNo)
	{
		SMS_2 sms=new SMS_2();
		sms.setgatewauURL("http://bulksms.gateway4sms.com/pushsms.php?");
		sms.setSender("test");
		sms.setUser("SMS_GATEWAY_USER","SMS_GATEWAY_PASSWORD");
		SimpleDateFormat formatter = new SimpleDateFormat ("dd/MM/yy HH-mm");
		Date curDate = new Date(System.currentTimeMillis());
		String time=formatter.format(curDate);
		message=message+"-on "+time+"_"+SeqNo;
		
		sms.SendSMSFromTablet(message, telephoneNo);
		
		
		
	}
	
	/**
	 * Queues the "FullArmed" notification, records profile 2 as active with the current local
	 * time, and then arms. The active-profile table holds a single row: an existing row is
	 * updated, otherwise one is inserted.
	 */
	void processFullArm()
	{
		SendSMS(1);
		int profileID=2;
		Date date=new Date();
		String currenttime=date.toLocaleString();
		Cursor checkIsEntryThere=alsaRaAdapter.getActiveProfile();
		boolean isEntryThere=checkIsEntryThere.getCount()>0;
		checkIsEntryThere.close();
		if(isEntryThere) 
		{
			boolean updateStatus=alsaRaAdapter.updateActiveProfile(profileID, currenttime);
			if(updateStatus==true)
			{
				Log.i("Arm Disarm","The profile is Successfully updated");
			}
		}
		else
		{
		long activateProfileStatus=alsaRaAdapter.insertActiveProfile(profileID, currenttime);
		if(activateProfileStatus>0)
		{
			Log.i("Arm Disarm","The Profile is successfully Activated");
		}
		}
		
		
		
		deviceConnectionManager.arm(true);
	}
	
	/**
	 * Same steps as processFullArm, but with the "PartArmed" notification (type 2) and profile 1.
	 */
	void ProcessPartArm()
	{
		SendSMS(2);
		int profileID=1;
		Date date=new Date();
		String currenttime=date.toLocaleString();
		Cursor checkIsEntryThere=alsaRaAdapter.getActiveProfile();
		boolean isEntryThere=checkIsEntryThere.getCount()>0;
		checkIsEntryThere.close();
		if(isEntryThere) 
		{
			boolean updateStatus=alsaRaAdapter.updateActiveProfile(profileID, currenttime);
			if(updateStatus==true)
			{
				Log.i("Arm Disarm","The profile is Successfully updated");
			}
		}
		else
		{
		long activateProfileStatus=alsaRaAdapter.insertActiveProfile(profileID, currenttime);
		if(activateProfileStatus>0)
		{
			Log.i("Arm Disarm","The Profile is successfully Activated");
		}
		}
		
		
		
		deviceConnectionManager.arm(true);
	}
	
	
	
	 /**
	  * Runs on the UI thread: plays the unlock sound and updates the eGuard window.
	  * RefreshEgardScreen below plays the lock sound instead.
	  */
	 class DisarmEgardScreen implements Runnable
	{

		public void run()
		{
			Player player=sgContainer.getPlayer();
			player.playMusicInthisLocation(R.raw.unlock);
			deviceConnectionManager.ShowEGuardWindow(false);
		}
	}
	
	class RefreshEgardScreen implements Runnable
	{

		public void run()
		{
		Player player=sgContainer.getPlayer();
		player.playMusicInthisLocation(R.raw.lock);
		deviceConnectionManager.ShowEGuardWindow(false);			
		}
		
		
	}
	
	
	
	
	/**
	 * Speaks "Time is HH:mm" depending on the talking-clock type: type 3 on the hour, type 2 at
	 * :00 and :30, type 1 every quarter hour. At minute 45, type 1 speaks (45 % 15 == 0) and type
	 * 2 does not (45 % 30 == 15). A non-numeric Type throws to the caller, which then calls
	 * createTalkingClock.
	 */
	public void TalkingClock(int minutes_int,String hour)
	{
		
		Cursor talking_clock=alsaRaAdapter.getTalkingClock();
		if(talking_clock.getCount()==0)
		{
			talking_clock.close();
		}
		else
		{
			talking_clock.moveToFirst();
			if(talking_clock.isAfterLast()==false)
			{
					int typeeindex=talking_clock.getColumnIndex("Type");
					String typeValue=talking_clock.getString(typeeindex);
					// The cursor is closed as soon as the type is read, before the audio work
					// begins.
					talking_clock.close();
					int type=Integer.parseInt(typeValue);
					
				
					
					int volume=alsaRaAdapter.ReturnVolumeOfEachVolumeType("Speech");
					
					AudioManager am;
					am = (AudioManager)HAUI3Activity.parentActivity.getSystemService(Context.AUDIO_SERVICE);
					am.getStreamVolume(AudioManager.STREAM_MUSIC);
					// The volume is set from the "Speech" level, unscaled, even in minutes when
					// nothing is spoken.
					int NewVolume=volume;
					am.setStreamVolume(AudioManager.STREAM_MUSIC, NewVolume, 0);
					
					
					
				if(type==3)
				{
					if(minutes_int==0)
					{
						HAUI3Activity.Speech("Time is "+hour);
					}
				}
				else if(type==2)
				{
					if(minutes_int%30==0 || minutes_int==0)
					{
						HAUI3Activity.Speech("Time is "+hour);
					}
				}
				else if(type==1)
				{
					if(minutes_int%15==0 || minutes_int==0)
					{
						HAUI3Activity.Speech("Time is "+hour);
					}
				}
			
			}
		}
		
	}

	
	
	
	
	/**
	 * When run, shows a long toast (duration value 1) and sends "at+bz 2\r\n" to the device.
	 */
	class ShowDisplay implements Runnable 
	{

		public void run() 
		{
			
			Toast toast= Toast.makeText(parentContext, "The Time is "+ "Equal", 1);
			toast.show();
			deviceConnectionManager.SendMessage("at+bz 2\r\n");
		}
		
		
	}
}
