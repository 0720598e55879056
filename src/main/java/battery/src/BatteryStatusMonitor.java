/*
 * Tracks battery level, charging state and low-battery state in static fields, and sends alerts
 * when power or battery state changes. StartMonitorBattery registers two receivers on
 * HAUI3Activity.parentActivity. The first copies each ACTION_BATTERY_CHANGED broadcast into the
 * fields; the second maps power and battery-low/okay events to a type from 1 to 4. When the
 * "PowerNotification" setting is "1", that type goes to SendSMSToConfiguredNumbers, which builds
 * one message, texts the listed numbers and forwards the message to push and local-server channels
 * under one sequence number.
 */
package battery.src;

import SMS.SMS_2;

import AlsaRa.src.AlsaRaAdapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.BatteryManager;
import android.util.Log;

import mitevia.com.HAUI3Activity;

import java.text.SimpleDateFormat;
import java.util.Date;

import dalviLix.dalviLixBase.DalviLixContainer;

public class BatteryStatusMonitor {

	public static boolean isPowerConnected;

	public static boolean isBatteryLow;

	/**
	 * Holds the raw EXTRA_LEVEL value, not divided by EXTRA_SCALE, and alert texts report it as
	 * the percentage.
	 */
	public static int BatteryLevel;

	AlsaRaAdapter alsaRaAdapter;

	/**
	 * Must run before any alert is sent, because it sets alsaRaAdapter, which getDalviLixName and
	 * the SMS loop read.
	 */
	public void StartMonitorBattery() {
		alsaRaAdapter = DalviLixContainer
				.getAlsaRaAdapter();

		// Initial state before the first battery broadcast arrives.
		isPowerConnected = true;
		isBatteryLow = true;

		// Get Informing the Battery Level and, Whether Charging or Not..

		HAUI3Activity.parentActivity.registerReceiver(mBatInfoReceiver,
				new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

		// Power Connection and battery Low Notfygy status change..

		IntentFilter chargedschrge = new IntentFilter();
		chargedschrge.addAction(Intent.ACTION_POWER_CONNECTED);
		chargedschrge.addAction(Intent.ACTION_POWER_DISCONNECTED);
		
		chargedschrge.addAction(Intent.ACTION_BATTERY_LOW);
		chargedschrge.addAction(Intent.ACTION_BATTERY_OKAY);
	
		HAUI3Activity.parentActivity.registerReceiver(chargeDischarge, chargedschrge);

	}

	/**
	 * Any setting value other than exactly "1" turns power notifications off.
	 */
	public boolean isPowerNotificationEnabled() {
		boolean isEnabled;
		if (DalviLixContainer.getGeneralSettings()
				.getGeneralSettingsValue("PowerNotification").equals("1"))
			isEnabled = true;
		else
			isEnabled = false;

		return isEnabled;
	};

	/*
	 * Type = 1 Power Connected, Type = 2 Power Disconnected, Type = 3 Battery
	 * Low, Type = 4 Battery OK
	 * 
	 * Each notification carries the current battery level.
	 */

	private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent intent) {

			int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

			int chargePlug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED,
					-1);
			boolean acCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_AC;

			int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
			int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

			// Level 8 on scale 100 gives 0.08, which is below 0.1, so the battery is low; level 10
			// gives 0.1, which is not low.
			float batteryPct = level / (float) scale;

			BatteryLevel = level;

			if (batteryPct < 0.1) // 10% Battery low.
				isBatteryLow = true;
			else
				isBatteryLow = false;

			// Only the CHARGING status counts as connected, so a plugged-in battery reporting
			// another status sets the flag false.
			if (status == BatteryManager.BATTERY_STATUS_CHARGING)
				isPowerConnected = true;
			else
				isPowerConnected = false;

		}
	};

	private BroadcastReceiver chargeDischarge = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent intent) {
			// Stays 0 for an unmatched action; the switch below then leaves command empty.
			int Type = 0;

			String action = intent.getAction();
			if (action.equals(Intent.ACTION_POWER_CONNECTED)) {
				isPowerConnected = true;
				Type = 1;
			}

			else if (action.equals(Intent.ACTION_POWER_DISCONNECTED)) {
				isPowerConnected = false;
				Type = 2;
			}

			else if (action.equals(Intent.ACTION_BATTERY_LOW)) {
				isBatteryLow = true;
				Type = 3;
			}

			else if (action.equals(Intent.ACTION_BATTERY_OKAY)) {
				isBatteryLow = false;
				Type = 4;
			}
			
			// Uses the level last stored by mBatInfoReceiver, so it is as fresh as the latest
			// ACTION_BATTERY_CHANGED broadcast.
			int BatteryPercentage = BatteryLevel;

			// Send Alert Message to the configurated phone number from lists..
			if(isPowerNotificationEnabled())
			SendSMSToConfiguredNumbers(Type, BatteryPercentage);

		}
	};

	void SendSMSToConfiguredNumbers(int PowerType, int BatteryPercentage) {
		/*
		 * PowerType = 1 Power Connected, PowerType = 2 Power Disconnected,
		 * PowerType = 3 Battery Low, PowerType = 4 Battery OK
		 */

		String DalviLixName = getDalviLixName();

		String message = DalviLixName;
		String command = "";
		// For PowerType 3 and level 7, with device name "Tab1", the message becomes "Tab1
		// BatteryLow 7% remaining".
		switch (PowerType) {
		case 1:
			command = "PowerConnected " + BatteryPercentage + "% remaining";
			break;
		case 2:
			command = "PowerDisconnected " + BatteryPercentage
					+ "% remaining";
			break;
		case 3:
			command = "BatteryLow " + BatteryPercentage + "% remaining";
			break;
		case 4:
			command = "BatteryOK " + BatteryPercentage + "% remaining";
			break;
		}

		message += " " + command;
		
		// One number is taken per event and shared by the SMS, push and local-server messages, so
		// all three can be matched to each other.
		long SeqNo = DalviLixContainer.getSmsManager()
				.getNextSequenceNumber();

		/*** Send SMS only if SMSPowerNotification is set to "0" ***/
		if (DalviLixContainer.getGeneralSettings()
				.getGeneralSettingsValue("SMSPowerNotification").equals("0")) {

			Cursor phoneCursor = alsaRaAdapter.getTelephoneList();

			if (phoneCursor.getCount() > 0) {
				phoneCursor.moveToFirst();

				// Runs getCount times and advances only while not on the last row, so each row is
				// read exactly once.
				for (int i = 0; i < phoneCursor.getCount(); i++) {

					int telephoneNoID = phoneCursor
							.getColumnIndex("TelephoneNumber");
					String telephoneNo = phoneCursor.getString(telephoneNoID);
					int OrderID = phoneCursor
							.getColumnIndex("oder");
					int Order = phoneCursor.getInt(OrderID);
					int sefeAlertID = phoneCursor
							.getColumnIndex("AlertType");
					int sefeAlertType = phoneCursor.getInt(sefeAlertID);
					// Only numbers whose AlertType is 1, 4, 5 or 7 receive power alerts.
					if (sefeAlertType == 1 || sefeAlertType == 4
							|| sefeAlertType == 5 || sefeAlertType == 7) {
						sendSMS(telephoneNo, message, SeqNo);

						// Each sent SMS is logged with code "23".
						alsaRaAdapter.insertLogList(Integer
								.toString(23), "SMS Send to "
								+ telephoneNo + "-" + message);
					}
					if (!(phoneCursor.isLast()))
						phoneCursor.moveToNext();
				}
			}
			phoneCursor.close();
		}
		/**************SMS Sending ends ****************/

		message = message.replace(getDalviLixName() + " ", getDalviLixName()
				+ "-");
		command = command.replace(" ", "-");

		DalviLixContainer.getPushNotificationInterface()
				.SendMessageAfterAppendDateTime(command, SeqNo);
		DalviLixContainer.getTorriLorManager().SendLocalServerData(message,SeqNo);

	}

	String getDalviLixName() {

		String DeviceName = "";

		// Reads DeviceName from the first row; an empty result leaves the name as "".
		Cursor eGardIPCursor = alsaRaAdapter.geteGardIPSettings();

		if (eGardIPCursor != null && eGardIPCursor.getCount() > 0) {
			eGardIPCursor.moveToFirst();

			int DeviceNameIndex = eGardIPCursor
					.getColumnIndex("DeviceName");
			DeviceName = eGardIPCursor.getString(DeviceNameIndex);

		}
		eGardIPCursor.close();

		return DeviceName;
	}

	void sendSMS(String telephoneNo, String message, long SeqNo) {
		SMS_2 sms = new SMS_2();
		
		SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yy HH-mm");
		Date curDate = new Date(System.currentTimeMillis());
		String time = formatter.format(curDate);

		// Appends "-on ", the time as day/month/year hours-minutes, "_" and the sequence number.
		message = message + "-on " + time + "_" + SeqNo;

		Log.i("BatteryStatusMonitor-SendSMS", "Send:" + message);

		sms.SendSMSFromTablet(message, telephoneNo);

	}

}
