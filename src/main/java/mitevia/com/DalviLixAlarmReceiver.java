/*
 * Receives alarm broadcasts and acts on the integer ALARMTYPE extra. Type 0, which is also the
 * default when the extra is missing, relaunches HAUI3Activity. Type 1 forwards the DEVICETIMERCODE
 * text as "DEVICETIMER:<code>" in get_msg, both in a "SmsMessage.intent.MAIN" broadcast and in a
 * new HAUI3Activity launch.
 */
package mitevia.com;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class DalviLixAlarmReceiver extends BroadcastReceiver 
{
	public static final String ALARMTYPE="ALARMTYPE";
	public static final int DEFAULTALARMTYPE=0;
	public static final String DEVICETIMERCODE="DEVICETIMERCODE";
	public static final String DEVICETIMER="DEVICETIMER";
	
	/**
	 * ALARMTYPE value that selects the timer path; onReceive matches it with the literal 1 rather
	 * than this constant.
	 */
	public static final int DEVICETIMERCONTROLL=1;
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		int AlarmType=intent.getIntExtra(ALARMTYPE,DEFAULTALARMTYPE);
		// Any other type matches no case and does nothing.
		switch(AlarmType)
		{
		case 0:
			RestartDalviLix(context);
			break;
		case 1:
			SendTimerActionToDalviLix(context,intent);
		}
	}
	void SendTimerActionToDalviLix(Context context,Intent intent)
	{
		String Message=intent.getStringExtra(DEVICETIMERCODE);
		
		Log.i("SendTimerActionToDalviLix","Received Message:"+Message);
		
		// Uses the same "sender:body" form that SmsReceiver forwards, with DEVICETIMER in the
		// sender position.
		Intent in  = new Intent("SmsMessage.intent.MAIN").putExtra("get_msg",DEVICETIMER+":"+Message);
		context.sendBroadcast(in);
		Intent DalviLixActivity = new Intent(context,HAUI3Activity.class);
		// NEW_TASK is required because a receiver's Context is not an Activity.
		DalviLixActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		DalviLixActivity.putExtra("get_msg",DEVICETIMER+":"+Message);
		DalviLixActivity.putExtra("commandKey",HAUI3Activity.commandKey);
		context.startActivity(DalviLixActivity);
	}
	void RestartDalviLix(Context context)
	{
		Log.i("DalviLixAlarmReceiver", "DalviLix monitoring application Alarm received");
    	Intent i1 = new Intent(context, HAUI3Activity.class);
    	i1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	context.startActivity(i1);
    	Log.i("DalviLixAlarmReceiver","Application is going to Start");
	}

}
