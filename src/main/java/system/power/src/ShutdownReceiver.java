/*
 * Reacts to any broadcast delivered to it by showing a short shutdown notice, then calling
 * RootFileCopy.RestartTablet().
 */
package system.power.src;

import DeviceManager.src.RootFileCopy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class ShutdownReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// The intent is never inspected, so every delivered broadcast runs both steps.
		Toast.makeText(context, "Device is going to shutdown", Toast.LENGTH_SHORT).show();
		RootFileCopy.RestartTablet();
		
	}
}
