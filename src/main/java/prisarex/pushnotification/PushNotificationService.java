/*
 * Android service that starts the push connection from stored settings and feeds the send queue
 * from start intents. onCreate reads the server address and login through AlsaRaAdapter and starts
 * the shared manager from ClassManager on a fixed port. onStart queues the intent's message, and
 * onDestroy sets the manager's stop flag and broadcasts.
 */
package prisarex.pushnotification;

import AlsaRa.src.AlsaRaAdapter;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;
import android.util.Log;

public class PushNotificationService  extends Service {
	/* Service to maintain push notification connection even when application is in background.
	 * 
	 * */
	 Intent intentents;
	  
	  @Override
	  public IBinder onBind(Intent intent) 
	  {
	    // Returning null means clients cannot bind; the service is only started.
	    return null;
	  }

	  @Override
	  public void onCreate() 
	  {
		  try
		    {
		      super.onCreate();

		      String IPAddress ="";
		      String Username="";
		      String Password="";
		      Log.i("PushNotificationService", "Called the oncreate");
		      
		      AlsaRaAdapter alsaRaAdapter = new AlsaRaAdapter(this);
		      alsaRaAdapter.open();
		      
		      Cursor ServerDetails = alsaRaAdapter.getServerDetails(1);
		      if(ServerDetails.getCount() >0)
		      {
		    	  ServerDetails.moveToFirst();
		    	  IPAddress = ServerDetails.getString(ServerDetails.getColumnIndex("IPAddress"));
		    	  // This username is kept only if the registration lookup below finds no row.
		    	  Username = ServerDetails.getString(ServerDetails.getColumnIndex("UserName"));
		      }
		      ServerDetails.close();

		      // Errors while reading the registration row are ignored, leaving the earlier
		      // username and an empty password.
		      Cursor UserNameDetails = alsaRaAdapter.getUserRegistration(1);
		      try{
				      if(UserNameDetails.getCount()>0)
				      {
				    	  UserNameDetails.moveToFirst();
				    	  Username = UserNameDetails.getString( UserNameDetails.getColumnIndex("UserID"));
				    	  Password = UserNameDetails.getString( UserNameDetails.getColumnIndex("Password"));

				      }
		      }catch (Exception e) {
			}
				      UserNameDetails.close();
		      // Closed here because the manager opens its own adapter.
		      alsaRaAdapter.close();
		      
  	          
		      // The port is fixed at 7777; the manager rereads the address itself on every
		      // Connect.
		      ClassManager.getPushNotificationManager().StartPushNotificationConnection(this,IPAddress,7777,Username,Password);
	
		  }
		  catch (Exception e)
		    {
		      Log.e("DalviLixService-OnCreate", "Caught:" + e);
		    }
	


	  }

	  @Override
	  public void onDestroy() 
	  {
		   /*
		    * Shutdown the whole service
		    * */
		  ClassManager.getPushNotificationManager().StopPushNotification = true;

			  // The stop flag set above ends the worker loops at their next check, but the socket
			  // is not closed here, so a blocked read continues until data or an error arrives.
			  Intent intent = new Intent("prisarex.pushnotification.displayevent");
			  intent.putExtra(ClassManager.CONNECTION_STATUS, true);
			  sendBroadcast(intent);
		   super.onDestroy();
	  }
	 
	    @Override
	    public void onStart(Intent intent, int startId) {
	       try
	       {
	            super.onStart(intent, startId);
	            
	            // Runs on each start request; a missing extra gives null, and the resulting
	            // exception from SendPushMessage is caught and logged.
	            String Message = intent.getStringExtra(ClassManager.NOTIFICATION_MESSAGE);
	            ClassManager.getPushNotificationManager().SendPushMessage(Message);
	        }
	        catch (Exception e)
	        {
	        	Log.e("DalviLixService-OnStart", "Caught:" + e);
	        }
	    }
	   
}
