/*
 * Registers the device with Google Cloud Messaging through GCMRegistrar, using HAUI3Activity's
 * static context. The registration id is kept in the static RegID for other code to read.
 */
package mitevia.com;

import android.util.Log;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;

public class GCMAPIAccess 
{
	static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
	public static String RegID=""; 
	public void CheckAndRegisterGCM()
	{
		checkNotNull(SENDER_ID, "SENDER_ID"); 			
		GCMRegistrar.checkDevice(HAUI3Activity.parentContext); 
		GCMRegistrar.checkManifest(HAUI3Activity.parentContext); 
		RegID = GCMRegistrar.getRegistrationId(HAUI3Activity.parentContext);
		Log.i("GCMAPIAccesss" ,"registration id =====:)");
		// An empty id means no stored registration. GCMRegistrar.register only sends the request;
		// the id is delivered later to GCMIntentService.onRegistered, so the value read just after
		// may still be empty.
		if (RegID.equals(""))
		{ 
			GCMRegistrar.register(HAUI3Activity.parentContext, SENDER_ID);
			RegID = GCMRegistrar.getRegistrationId(HAUI3Activity.parentContext);
			Toast.makeText(HAUI3Activity.parentContext, RegID, 200).show();
		} 
		else
		{ 
			Log.i("GCMAPIAccess", "Already registered");
		}
	}
	private void checkNotNull(Object reference, String name)
	{ 
		if (reference == null)
		{ 
			throw new NullPointerException( 
			HAUI3Activity.parentActivity.getString(R.string.error_config, name)); 
		} 
	}
		
}
