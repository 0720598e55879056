/*
 * Collects device health figures from the database adapter, device connection manager, battery
 * monitor, memory manager and connectivity service, then reports them by SMS, to the push server
 * or on screen. Each public report method calls the same getters, and the SMS forms join them into
 * one line of labelled fields. Building any report has a side effect: getDeviceConnectionStatus
 * sends a message to a connected device. The adapter and connection manager are taken from the
 * container once, when the object is created.
 */
package HealthChecker;

import DeviceManager.src.DeviceConnectionManager;

import MemoryManager.MemoryManager_2;

import SMS.SMS_2;

import AlsaRa.src.AlsaRaAdapter;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.util.Log;
import android.widget.TextView;

import battery.src.BatteryStatusMonitor;

import mitevia.com.HAUI3Activity;
import mitevia.com.R;

import dalviLix.dalviLixBase.DalviLixContainer;

public class HealthChecker_2 
{
	/**
	 * Instance fields filled at construction; every getter below uses these references rather than
	 * fetching them again.
	 */
	DalviLixContainer dalviLixContainer = DalviLixContainer.getInstance();
	AlsaRaAdapter alsaRaAdapter = DalviLixContainer.getAlsaRaAdapter();
	DeviceConnectionManager deviceConnectionManager = DalviLixContainer.getDeviceConnectionManager();

	public void CheckStatusAndSendSMS(String PhoneNumber)
	{
		//sends the health status by SMS and to the push server
		String DalviLixName = getDalviLixName();
		String ArmStatus = getArmStatus();
		String PowerStatus = getPowerStatus();
		String BatteryStatus= getBatteryStaus();
		String DeviceStatus = getDeviceConnectionStatus();
		String InternetStatus = getInternetStatus();
		String MemoryStatus = getMemoryStatus();

		// HealthStatus Name- ArmSt- PowrSt- BatrySt- DevSt- IntrSt- MemSt-
		String FormattedMessage = "HealthStatus Name-"+DalviLixName+" ArmSt-"+ArmStatus+" PowrSt-"+PowerStatus+" BatrySt-"+BatteryStatus+
				" DevSt-"+DeviceStatus+" IntrSt-"+InternetStatus +" MemSt-"+MemoryStatus;

		// The sequence number is fetched before sending and is passed to the push server together
		// with the same text.
		long SeqNo = DalviLixContainer.getSmsManager().getNextSequenceNumber();
		String msgForPushServer = FormattedMessage;

		// The SMS goes out first, then the push call with the identical message.
		SMS_2.sendGSMsms(PhoneNumber, FormattedMessage);

		DalviLixContainer.getPushNotificationInterface().SendHealthCheckCommand(msgForPushServer, SeqNo);
	}
	
	public void SendStatusToDeveloper(String PhoneNumber)
	{
		//this sendSMS will be sent to developer
		String DalviLixName = getDalviLixName();
		String ArmStatus = getArmStatus();
		String PowerStatus = getPowerStatus();
		String BatteryStatus= getBatteryStaus();
		String DeviceStatus = getDeviceConnectionStatus();
		String InternetStatus = getInternetStatus();
		String MemoryStatus = getMemoryStatus();

		// HealthStatus Name- ArmSt- PowrSt- BatrySt- DevSt- IntrSt- MemSt-
		String FormattedMessage = "HealthStatus Name-"+DalviLixName+" ArmSt-"+ArmStatus+" PowrSt-"+PowerStatus+" BatrySt-"+BatteryStatus+
				" DevSt-"+DeviceStatus+" IntrSt-"+InternetStatus +" MemSt-"+MemoryStatus;

		DalviLixContainer.getSmsManager().getNextSequenceNumber();
		String msgForPushServer = FormattedMessage;

		Log.i("SendStatusToDeveloper","Going to send :"+msgForPushServer);
		
		// Only the SMS is sent here; nothing goes to the push server.
		SMS_2.sendGSMsms(PhoneNumber, FormattedMessage);
	}

	
	/**
	 * Looks up eight views in the activity's current layout and fills them, including the CPU
	 * usage figure that the SMS text leaves out.
	 */
	public void CheckAndShowDeviceHealth() 
	{
		//this is used to get the required details and display it to the screen to the user
		TextView txtDalviLixName_Battery = (TextView) HAUI3Activity.parentActivity.findViewById(R.id.txtDalviLixName_Battery);	
		TextView txtArmStatus = (TextView) HAUI3Activity.parentActivity.findViewById(R.id.txtArmStatus);	
		TextView txtPowerStatus = (TextView) HAUI3Activity.parentActivity.findViewById(R.id.txtPowerStatus);
		TextView txtBatteryStatus = (TextView) HAUI3Activity.parentActivity.findViewById(R.id.txtBatteryStatus);		
		TextView txtDeviceStatus = (TextView) HAUI3Activity.parentActivity.findViewById(R.id.txtDeviceStatus);
		TextView txtInternetStatus = (TextView) HAUI3Activity.parentActivity.findViewById(R.id.txtInternetStatus);
		TextView txtMemoryStatus = (TextView) HAUI3Activity.parentActivity.findViewById(R.id.txtMemoryStatus);
		TextView txtTotalRAMUsage = (TextView) HAUI3Activity.parentActivity.findViewById(R.id.txtTotalRAMUsage);
	
		String DalviLixName = getDalviLixName();
		String ArmStatus = getArmStatus();
		String PowerStatus = getPowerStatus();
		String BatteryStatus= getBatteryStaus();
		String DeviceStatus = getDeviceConnectionStatus();
		String InternetStatus = getInternetStatus();
		String MemoryStatus = getMemoryStatus();
		String TotalCPURAMStatus = getCPUMemoryUsage();
		
		//set the values to the text view
		txtDalviLixName_Battery.setText(DalviLixName);
		txtArmStatus.setText(ArmStatus);
		txtPowerStatus.setText(PowerStatus);
		txtBatteryStatus.setText(BatteryStatus);
		txtDeviceStatus.setText(DeviceStatus);
		txtInternetStatus.setText(InternetStatus);
		txtMemoryStatus.setText(MemoryStatus);
		txtTotalRAMUsage.setText(TotalCPURAMStatus);
	}
	
	public String getDalviLixName()
	{
		//dalviLixName from database
		String DalviLixName = alsaRaAdapter.getDalviLixName();
		return DalviLixName;
	}
	
	public String getArmStatus()
	{
		//arm status whether it is FullArm,PartArm,Disarm
		String ArmStatus = "";

		// When armed, profile 1 maps to PartArm and profile 2 to FullArm; any other id, including
		// 0 when no profile row exists, leaves the status empty.
		int ActiveProfileID = getActiveProfile();

		boolean isArmed = deviceConnectionManager.armvalue();

		if(isArmed)
		{
			if(ActiveProfileID == 1)
			{
				ArmStatus = "PartArm";
			}
			else if(ActiveProfileID == 2)
			{
				ArmStatus = "FullArm";
			}
		}
		else
		{
			ArmStatus = "Disarm";
		}

		return ArmStatus;
	}
	
	public String getPowerStatus()
	{
		//check whether the power is connected or not
		String PowerStatus;

		// Read from a static flag kept by the battery monitor, so it reflects whatever the monitor
		// last stored.
		boolean isPowerConnected = BatteryStatusMonitor.isPowerConnected;

		if(isPowerConnected)
		{
			PowerStatus =  "Connected";
		}
		else
		{
			PowerStatus = "Disconnected";
		}

		return PowerStatus;
	}
	
	/**
	 * Appends a percent sign to the monitor's stored level, so 80 becomes "80%".
	 */
	public String getBatteryStaus()
	{
		//battery level of the device
		String BatteryStatus = BatteryStatusMonitor.BatteryLevel +"%";
		return BatteryStatus;
	}
	
	public String getDeviceConnectionStatus()
	{
		//check whether the device is connected or not
		String DeviceConnectionStatus;

		if(deviceConnectionManager.deviceConnected)
		{
			// Building the status sends "0 0\r\n" to a connected device, so every health report
			// sends this message once.
			deviceConnectionManager.SendMessage("0 0\r\n");
			DeviceConnectionStatus = "Connected";
		}
		else 
		{
			DeviceConnectionStatus = "Disconnected";
		}

		return DeviceConnectionStatus;
	}
	
	public String getMemoryStatus()
	{
		//memory status of the device
		String MemoryStatus = MemoryManager_2.getUsedMemorySize();
		return MemoryStatus;
	}
	
	
	public String getCPUMemoryUsage()
	{
		//cpu memory usage
		String TotalRAMStatus = MemoryManager_2.ReadCPUUsage();
		return TotalRAMStatus;
	}
	
	public String getInternetStatus()
	{
		//check whether the device is connected to internet
		String InternetStatus;

		if (checkInternetConnection()) 
		{
			InternetStatus = "Connected";
		} 
		else 
		{
			InternetStatus = "Disconnected";
		}

		return InternetStatus;
	}
	
	private boolean checkInternetConnection() 
	{
		ConnectivityManager cm =(ConnectivityManager)HAUI3Activity.parentActivity.getSystemService(Context.CONNECTIVITY_SERVICE); 
		// getActiveNetworkInfo returns null when there is no active network; the first check
		// catches that before the other two calls.
		return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable()&& cm.getActiveNetworkInfo().isConnected();
	}
	
	public int getActiveProfile()
	{
		//the profile which is active
		int activeProfileStringID = 0;
		Cursor ActiveProfile = alsaRaAdapter.getActiveProfile();
		// With no rows the id stays 0; otherwise the first row's ProfileID text is parsed, and a
		// non-numeric value throws NumberFormatException.
		if(ActiveProfile.getCount() > 0)
		{
			ActiveProfile.moveToFirst();
			int activeProfileIDIndex = ActiveProfile.getColumnIndex("ProfileID");
			String activeProfileString = ActiveProfile.getString(activeProfileIDIndex);
			activeProfileStringID = Integer.parseInt(activeProfileString);
		}
		// Closed whether or not a row was found.
		ActiveProfile.close();
		return activeProfileStringID;
	}
}
