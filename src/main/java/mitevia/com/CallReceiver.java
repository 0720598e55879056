/*
 * Brings HAUI3Activity up in response to phone state broadcasts. It starts the activity when a
 * call starts ringing and again when the line returns to idle. The off-hook state does nothing.
 */
package mitevia.com;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

public class CallReceiver extends BroadcastReceiver
{
        @Override
        public void onReceive(Context context, Intent intent) 
        {
                 // The state arrives as one of TelephonyManager's EXTRA_STATE_* strings and is
                 // compared against each in turn.
                 String PhoneState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
                 
                 if (PhoneState.equals(TelephonyManager.EXTRA_STATE_RINGING))
                 {
                	 	String phoneNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                	 	Intent i = new Intent(context, HAUI3Activity.class);
                	 	// FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not
                	 	// an activity; without it startActivity throws.
                	 	i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                	 	context.startActivity(i);                	 	
                	 	Log.i("CallReceiver", "Application is going to Start");
                 }
                 else if (PhoneState.equals(TelephonyManager.EXTRA_STATE_OFFHOOK))
                 {
                        // nothing to do while a call is active
                 }
                 else if (PhoneState.equals(TelephonyManager.EXTRA_STATE_IDLE)) 
                 {
                	 	Intent i = new Intent(context, HAUI3Activity.class);
            	 		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            	 		context.startActivity(i);                	 	
            	 		Log.i("CallReceiver", "Application is going to Start");
                 }
        }
 
}
