/*
 * Schedules one-shot broadcast alarms to AlarmReceiver at the times in dateList. setDates must run
 * before setAlarms, which reads the list by index. The constructor opens an AlsaRaAdapter on the
 * given context.
 */
package Schedule.src;

import AlsaRa.src.AlsaRaAdapter;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import mitevia.com.AlarmReceiver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Scheduler
{
	ArrayList<Date>dateList;
	Context parentContext;
	AlsaRaAdapter alsaRaAdapter;
	
	public Scheduler(Context context)
	{
		parentContext = context;
		alsaRaAdapter = new AlsaRaAdapter(parentContext);
		alsaRaAdapter.open();
	}
	
	public void setAlarms(int size)
	{
		// Alarm i uses request code i, the extra databaseID i and dateList entry i-1; a size above
		// the ten entries in the list throws IndexOutOfBoundsException.
		for (int i=1; i<=size; i++)
		{
			Intent intent = new Intent(parentContext, AlarmReceiver.class);
			intent.putExtra("databaseID",i );
			// Distinct request codes keep each PendingIntent separate, so every alarm stands
			// alone, and calling again with the same i replaces that alarm.
			PendingIntent sender = PendingIntent.getBroadcast(parentContext, i, intent, PendingIntent.FLAG_UPDATE_CURRENT );
			AlarmManager alarm = (AlarmManager)parentContext.getSystemService(Context.ALARM_SERVICE);
			// set gives a single firing; a time that is already past fires at once.
			alarm.set(AlarmManager.RTC_WAKEUP , dateList.get(i-1).getTime(), sender);
		}
	}
	
	public void setDates(int size)
	{
		try 
		{
			dateList = new ArrayList<Date>();
		    // The pattern is a two-digit year, month, day and 24-hour time, parsed in the default
		    // time zone; the ten entries are one minute apart.
		    SimpleDateFormat formatter = new SimpleDateFormat("yy/MM/dd HH:mm");
		    Date CurrentDate1 = formatter.parse("12/01/19 09:16");
		    Date CurrentDate2 = formatter.parse("12/01/19 09:17");
		    Date CurrentDate3 = formatter.parse("12/01/19 09:18");
		    Date CurrentDate4 = formatter.parse("12/01/19 09:19");
		    Date CurrentDate5 = formatter.parse("12/01/19 09:20");
		    Date CurrentDate6 = formatter.parse("12/01/19 09:21");
		    Date CurrentDate7 = formatter.parse("12/01/19 09:22");
		    Date CurrentDate8 = formatter.parse("12/01/19 09:23");
		    Date CurrentDate9 = formatter.parse("12/01/19 09:24");
		    Date CurrentDate10 = formatter.parse("12/01/19 09:25");
		    // The adds come only after all parses succeed, so if any parse fails the exception is
		    // logged and dateList stays empty.
		    dateList.add(CurrentDate1);
		    dateList.add(CurrentDate2);
		    dateList.add(CurrentDate3);
		    dateList.add(CurrentDate4);
		    dateList.add(CurrentDate5);
		    dateList.add(CurrentDate6);
		    dateList.add(CurrentDate7);
		    dateList.add(CurrentDate8);
		    dateList.add(CurrentDate9);
		    dateList.add(CurrentDate10);
		}
		catch (Exception ee)
		{
			Log.i("setAlarms","Caught:"+ee);	
		}
	}
	
}
