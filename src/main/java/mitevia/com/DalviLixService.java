/*
 * Background service whose onCreate starts the app's long-running parts in a fixed order. It gets
 * the DalviLixContainer singleton and installs UnCaughtException as the default handler for all
 * threads. It then starts the current device type through DeviceConnectionManager, starts the
 * schedule, and starts server synchronization. onBind returns null, so binding is not supported,
 * and onStart and onDestroy add no work.
 */
package mitevia.com;

import DeviceManager.src.DeviceConnectionManager;

import ExceptionHandler.src.UnCaughtException;

import Schedule.src.ScheduleService;

import RenlaVan.src.ServerSynchronization;

import IxvoVo.src.DalviLixConnectionListen;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import dalviLix.dalviLixBase.DalviLixContainer;

public class DalviLixService extends Service {
	
	DalviLixConnectionListen dalviLixConnectionListen;
	
	ServerSynchronization serverSynchronization;
	DalviLixContainer sgContainer;
	DeviceConnectionManager deviceConnectionManager;
	ScheduleService scheduleService;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() 
	{
		super.onCreate();
		sgContainer = DalviLixContainer.getInstance();
		sgContainer = DalviLixContainer.getInstance();
		// Set before the managers start, so threads without their own handler report to
		// UnCaughtException.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		deviceConnectionManager=DalviLixContainer.getDeviceConnectionManager();
		deviceConnectionManager.StartTheCurrentDalviLixType();
		scheduleService=sgContainer.getScheduleService();
		// Passes whatever HAUI3Activity's static parentActivity and parentContext hold when the
		// service is created.
		scheduleService.StartSchedule(HAUI3Activity.parentActivity,HAUI3Activity.parentContext);
		serverSynchronization=sgContainer.getServerSynchronization();
		serverSynchronization.StartDalviLixSynchronization();
		
	}

	@Override
	public void onDestroy() {
		
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) 
	{
		
	}

	
	
	
}
