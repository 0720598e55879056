/*
 * Handles GCM callbacks. Each message is logged and posted as a status bar notification that opens
 * HAUI3Activity. It is then rebroadcast within the app with action "SmsMessage.intent.MAIN" and
 * extra get_msg set to "GCM:" plus the text. Registration shows the id in a toast; errors and
 * unregistration are only logged.
 */
package mitevia.com;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gcm.GCMBaseIntentService;

/**
 * IntentService responsible for handling GCM messages.
 */
public class GCMIntentService extends GCMBaseIntentService 
{
	private static final String TAG = "===GCMIntentService===";
	static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
	String api  =  "YOUR_API_KEY";
	public GCMIntentService()
	{
	 // The base class uses this sender id when it handles registration.
	 super(SENDER_ID);
	}
	@Override protected void onError(Context arg0, String errorId) 
	{
		Log.i(TAG, "Received error: " + errorId);
	}	
	@Override
	protected void onMessage(Context context, Intent intent) 
	{
		String message = intent.getExtras().getString("message");
		Log.i("DalviLix","Received GCM Message= "+message);
		
		Context appContext = getApplicationContext();
		
		String ns = Context.NOTIFICATION_SERVICE;
		
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);
				
		int icon = R.drawable.smarticon;
		CharSequence tickerText = "DalviLix";
		long when = System.currentTimeMillis();

		Notification notification = new Notification(icon, tickerText, when);
		
		CharSequence contentTitle = "DalviLix";
		CharSequence contentText = message;
		Intent notificationIntent = new Intent(this,HAUI3Activity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

		notification.setLatestEventInfo(appContext, contentTitle, contentText, contentIntent);

		// A fixed id means each new message replaces the previous notification instead of adding
		// another.
		final int HELLO_ID = 1;

		// Assigning rather than OR-ing sets the ongoing flag alone, so the notification stays
		// after a clear-all.
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		mNotificationManager.notify(HELLO_ID, notification);
		
		Intent in1 = (new Intent("SmsMessage.intent.MAIN")).putExtra("get_msg", "GCM:"+message);
		// Limits delivery to receivers inside this app's own package.
		in1.setPackage(context.getPackageName());
        context.sendBroadcast(in1);
		
	}
	@Override
	protected void onRegistered(Context arg0, String arg1) 
	{
		Toast.makeText(arg0, arg1, 200).show();
		Log.i(TAG , "Device registered");
		  
	}
	@Override
	protected void onUnregistered(Context arg0, String arg1)
	{
		Log.i(TAG, "unregistered");
	}
	@Override
	protected boolean onRecoverableError(Context context, String errorId) 
	{
		return super.onRecoverableError(context, errorId);
	}
}
