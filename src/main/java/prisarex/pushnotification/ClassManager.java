package prisarex.pushnotification;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class ClassManager {
	public static final String BROADCAST_ACTION ="prisarex.pushnotification.displayevent";
	public static final String NETWORK_ACTION ="prisarex.pushnotification.networkstate";
	public static PushNotificationManager pushNotificationManager;
	public static String CONNECTION_STATUS ="CONNECTION_STATUS";
	public static String NOTIFICATION_MESSAGE ="NOTIFICATION_MESSAGE";
	public static String SERVERIPADDRESS;
	public static String USERNAME;
	public static Context parentContext;
	public static Activity  parentActivity;
	
	
	public static PushNotificationManager getPushNotificationManager(){
		if(pushNotificationManager==null)
			pushNotificationManager = new PushNotificationManager();
		return pushNotificationManager;
	}
	
	@SuppressLint("SimpleDateFormat")
	public static String getDate (){
		SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yy");
		Date curDate = new Date(System.currentTimeMillis()); // Get current time
		return formatter.format(curDate);
	}
	
	public static String getTime (){
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
		Date curDate = new Date(System.currentTimeMillis()); // Get current time
		return formatter.format(curDate);
	}
	
	public static String getDateTime (){
		SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yy:HH:mm");
		Date curDate = new Date(System.currentTimeMillis()); // Get current time
		return formatter.format(curDate);
	}
	
	@SuppressLint("SimpleDateFormat")
	public static String CalculateTotalTime(String StartTime,String EndTime)
	{
		String TotalTime = "";
		try {
			SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yy:HH:mm");
			Date StartDate = formatter.parse(StartTime);  
			Date EndDate = formatter.parse(EndTime);
			long diffMinutes =  (EndDate.getTime() - StartDate.getTime()) / 60000;  
			TotalTime = Long.toString(diffMinutes);
		} catch (Exception e) {
			Log.e("ClassManager", "Unable to parse time: " + StartTime + " / " + EndTime, e);
		}
		return TotalTime;
	}
	
	public static long CalculateTotalTimeInMilliseconds(String StartTime,String EndTime)
	{
		long TotalTime = 0 ;
		try {
			SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yy:HH:mm");
			Date StartDate = formatter.parse(StartTime);  
			Date EndDate = formatter.parse(EndTime);
			long DateDifference =  EndDate.getTime() - StartDate.getTime();
			TotalTime = DateDifference;
		} catch (Exception e) {
			Log.e("ClassManager", "Unable to parse time: " + StartTime + " / " + EndTime, e);
		}
		return TotalTime;
	}
	
	public static long ConvertMillisecondsToMinutes(long Milliseconds)
	{
		long diffMinutes =   Milliseconds  / 60000;
		return diffMinutes;
	}
	
	public static void saveData(Context con,String key ,String data){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(con);
		prefs.edit().putString(key, data).commit();
	}
	
	public static String getData(Context con,String key ,String defaultValue){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(con);
		String data = prefs.getString(key, defaultValue);
		return data;
	}
	
}
