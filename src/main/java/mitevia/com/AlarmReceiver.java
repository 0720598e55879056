/*
 * Relies on the static fields HAUI3Activity.parentContext and HAUI3Activity.parentActivity for the
 * package manager and activity manager. That activity must have set them before this service is
 * created. The check-and-launch runs once per creation; onStart does nothing, so later start
 * requests repeat nothing.
 */
package mitevia.com;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.widget.Toast;

import java.util.List;

import dalviLix.dalviLixBase.DalviLixClient;
import dalviLix.dalviLixBase.DalviLixContainer;

/**
 * Service whose only work is done in onCreate. If no process named mitevia.com is running, it
 * launches that package's launch activity. Binding is not offered, since onBind returns null.
 */
public class AlarmReceiver  extends Service{
	
	String  APPLICATIONTOMONITOR  =  "mitevia.com";
	DalviLixContainer sgc;
	DalviLixClient sgclient;
	Context parentContext;
	
	@Override
	public void onCreate() 
	{
		if(!isNamedProcessRunning(APPLICATIONTOMONITOR))
		{
			StartTheApplication();
		}
	}
	public void setDalviLixClient(DalviLixClient sgc)
	{
	}
	
	@Override
	public IBinder onBind(Intent arg0) 
	{
		return null;
	}

	@Override
	public void onDestroy() 
	{
		super.onDestroy();
	}
	
	@Override
    public void onStart(Intent intent, int startid) 
	{
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // A duration of 1 equals Toast.LENGTH_LONG.
        Toast.makeText(this, "MyAlarmService.onUnbind()", 1).show();
        return super.onUnbind(intent);
    }
	
	void processAlarm(int _id)
	{
	}
	    void StartTheApplication()
	    {
	    	PackageManager pm = HAUI3Activity.parentContext.getPackageManager();
			Intent appStartIntent = pm.getLaunchIntentForPackage(APPLICATIONTOMONITOR);
			// getLaunchIntentForPackage returns null when the package has no launchable activity;
			// nothing is started then.
			if (null != appStartIntent) 
			{
			    HAUI3Activity.parentContext.startActivity(appStartIntent);
			}
	    }
	    boolean isNamedProcessRunning(String processName) 
	    {
	        boolean procfound = false;
	        // A null name leaves procfound false, which onCreate treats as not running and so
	        // launches the app.
	        if (processName != null) 
	        {
	          ActivityManager manager = (ActivityManager) HAUI3Activity.parentActivity.getSystemService(
	              Context.ACTIVITY_SERVICE);

	          List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
	          for (ActivityManager.RunningAppProcessInfo process: processes) 
	          {
	            String procname = process.processName;
	            // The match is exact, so a process named "mitevia.com:remote" does not count as
	            // the app running.
	            if (processName.equals(procname)) 
	            {
	              procfound = true;
	              break;
	            }
	          }
	        }
	        return procfound;
	      }
}
