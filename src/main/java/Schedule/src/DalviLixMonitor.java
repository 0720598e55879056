/*
 * Reads the AutoStart setting and, only when it holds "1", schedules a broadcast to the receiver
 * 10 seconds from now and then every 10 seconds. It uses the static parentActivity and
 * parentContext of HAUI3Activity, so these must be set before the call.
 */
package Schedule.src;

import AlsaRa.src.AlsaRaAdapter;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;

import mitevia.com.HAUI3Activity;
import mitevia.com.DalviLixAlarmReceiver;

import java.util.Calendar;

import dalviLix.dalviLixBase.DalviLixContainer;

// Registers a repeating Android alarm for DalviLixAlarmReceiver when AutoStart is enabled
public class DalviLixMonitor 
{
	DalviLixContainer sgc;
	AlsaRaAdapter alsaRaAdapter;
    
	public void StartDalviLixMonitorUsingAlarmManager()
	{
			sgc = DalviLixContainer.getInstance();        		
			alsaRaAdapter = DalviLixContainer.getAlsaRaAdapter();
			// "0" stays when there is no AutoStart row, so a missing setting means the alarm is
			// not registered.
			String EnableValue = "0";
    		Cursor AutoStartDetails = alsaRaAdapter.getGeneralSettings("AutoStart");
    		if (AutoStartDetails.getCount() > 0)
    		{
    			AutoStartDetails.moveToFirst();
    			// The value is read from column index 1 of the first row.
    			EnableValue = AutoStartDetails.getString(1);
    		}
    		AutoStartDetails.close();
    		if (EnableValue.equals("1"))
    		{
    			Log.i("DalviLixMonitor","Going to Register the Monitoring Application");
    			Intent myIntent = new Intent(HAUI3Activity.parentActivity,DalviLixAlarmReceiver.class);
    			// The fixed request code and FLAG_UPDATE_CURRENT make repeat calls reuse one
    			// PendingIntent, so setRepeating replaces the earlier alarm instead of adding
    			// another.
    			PendingIntent pendingIntent = PendingIntent.getBroadcast(HAUI3Activity.parentContext, 6000, myIntent,PendingIntent.FLAG_UPDATE_CURRENT);
    			AlarmManager alarmManager = (AlarmManager)HAUI3Activity.parentActivity.getSystemService(Context.ALARM_SERVICE);
    			Calendar calendar = Calendar.getInstance();
    			calendar.setTimeInMillis(System.currentTimeMillis());
    			calendar.add(Calendar.SECOND, 10);
    			// RTC_WAKEUP wakes the device for each firing; the interval is 10000 ms.
    			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 10000, pendingIntent);
    			Log.i("DalviLixMonitor","Registered the Alarm");
    		}
	}
}
