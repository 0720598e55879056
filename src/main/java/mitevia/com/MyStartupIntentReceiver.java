/*
 * Opens HAUI3Activity in a new task when the boot-completed broadcast arrives, passing
 * IsBootCompleted=true. RestartAutoStartIfEnabled reads the AutoStart setting and either schedules
 * a repeating alarm to DalviLixAlarmReceiver or opens HAUI3Activity directly.
 */
package mitevia.com;

import AlsaRa.src.AlsaRaAdapter;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;

import java.util.Calendar;

public class MyStartupIntentReceiver extends BroadcastReceiver
{

    @Override
    public void onReceive(Context ctx, Intent intent)
    {
    	if("android.intent.action.BOOT_COMPLETED".equals(intent.getAction()))
    	{
    		Log.i("MyStartupIntentReceiver","Entered on boot complete event");
    		Intent bootIntent = new Intent(ctx,HAUI3Activity.class);
    		bootIntent.putExtra("IsBootCompleted", true);
    		// A receiver has no activity task of its own, so starting an activity from it needs
    		// FLAG_ACTIVITY_NEW_TASK.
    		bootIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		ctx.startActivity(bootIntent);
    	}
    	
    }
    void RestartAutoStartIfEnabled(Context ctx)
	{
		AlsaRaAdapter alsaRaAdapter = new AlsaRaAdapter(ctx);
		alsaRaAdapter.open();
		String EnableValue ="";
		EnableValue ="0";
		Cursor AutoStartDetails =alsaRaAdapter.getGeneralSettings("AutoStart");
		// With no AutoStart row EnableValue stays "0" and the activity is launched; otherwise the
		// value comes from column 1 of the first row.
		if(AutoStartDetails.getCount()>0)
		{			
			AutoStartDetails.moveToFirst();
			EnableValue = AutoStartDetails.getString(1); 		
		}
		AutoStartDetails.close();
		alsaRaAdapter.close();
		if(EnableValue.equals("1"))
		{
			Log.i("DalviLixMonitor", "Going to Register the Monitoring Application" );
			Intent myIntent = new Intent(ctx, DalviLixAlarmReceiver.class );
			// Request code 6000 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so calling this
			// again replaces the earlier alarm rather than adding another.
			PendingIntent pendingIntent = PendingIntent.getBroadcast( ctx, 6000, myIntent, PendingIntent.FLAG_UPDATE_CURRENT );
			AlarmManager alarmManager = (AlarmManager)ctx.getSystemService(Context.ALARM_SERVICE);
		    Calendar calendar = Calendar.getInstance();
		    calendar.setTimeInMillis( System.currentTimeMillis() );
		    calendar.add( Calendar.SECOND, 10 );

			// Start every 10 seconds
		    alarmManager.setRepeating( AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 10*1000, pendingIntent );
			Log.i("DalviLixMonitor","Registered the Alarm");
		}
		else
		{
			Intent i = new Intent(ctx, HAUI3Activity.class);  
	       i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	       ctx.startActivity(i);
		}
		
	}
}
