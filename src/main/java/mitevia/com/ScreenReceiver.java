/*
 * Records screen state in the static wasScreenOn flag and, whenever the screen turns off, starts
 * HAUI3Activity in a new task; other broadcasts leave the flag unchanged.
 */
package mitevia.com;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ScreenReceiver extends BroadcastReceiver 
{

/**
 * True until a screen-off broadcast arrives, and set back by screen-on.
 */
public static boolean wasScreenOn = true;

    @Override
    public void onReceive(Context context, Intent intent) 
    {
        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) 
        {
            wasScreenOn = false;
            Log.i("ScreenReceiver","Screen turned OFF");
            WakeUPTheDalviLix(context);
        } 
        else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) 
        {
            wasScreenOn = true;
            Log.i("ScreenReceiver","Screen turned ON");
        }

    }
    void WakeUPTheDalviLix(Context ctx)
    {
    	 Intent i = new Intent(ctx, HAUI3Activity.class);  
	       i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	       ctx.startActivity(i);
    }
}
