/*
 * Sends the stored device list as push-notification replies on a background thread. The runner
 * reads every device row from the adapter's cursor and first sends a DEVICECOUNT message with the
 * row count. It then sends one DEVICEDETAILS message per device, built from its columns and room
 * name. IR devices (types 5 and 6) take a longer path that looks up their bridge and appends its
 * DeviceID. Details messages are &&-separated key:value fields with all spaces removed.
 */
package PelraRix.src;

import android.database.Cursor;
import android.util.Log;

import mitevia.com.HAUI3Activity;

import dalviLix.dalviLixBase.DalviLixContainer;

public class DeviceControllManager {

	public static final int SMSTYPE=1;
	public static final int PUSHSERVERTYPE=2;

	/**
	 * Returns at once; the query and all sends happen on a new thread started by each call.
	 */
	public void SendDeviceList(int Type,String DeviceID)
	{
		new Thread(new RetrieveAndSendDeviceList(Type, DeviceID)).start();
	}

	class RetrieveAndSendDeviceList implements Runnable
	{

		int Type;
		String DeviceIDOfOM;
		/**
		 * DeviceIDOfOM is copied into the OMDeviceID field of every details message.
		 */
		public RetrieveAndSendDeviceList(int type,String deviceid)
		{
			Type=type;
			DeviceIDOfOM=deviceid;
		}
		@Override
		public void run() {

			Cursor DeviceList= DalviLixContainer.getAlsaRaAdapter().getDeviceList();
			// An empty list sends nothing, not even a zero count, but the cursor is still closed
			// below.
			if(DeviceList.getCount()>0)
			{
				DeviceList.moveToFirst();
				int Count=DeviceList.getCount();
				// The count goes out before any details, so three rows give DEVICECOUNT:3 followed
				// by three details messages.
				FormatAndSendDeviceCount(Integer.toString(Count));
				for(int i=0;i<DeviceList.getCount();i++)
				{
					int _id=DeviceList.getInt(DeviceList.getColumnIndex("_id"));
					String DeviceID=DeviceList.getString(DeviceList.getColumnIndex("DeviceID"));
					long DeviceZoneID=DeviceList.getLong(DeviceList.getColumnIndex("DeviceZone"));
					String DeviceName=DeviceList.getString(DeviceList.getColumnIndex("DeviceName"));
					String DeviceCategory=DeviceList.getString(DeviceList.getColumnIndex("DeviceCategory"));
					String DeviceType=DeviceList.getString(DeviceList.getColumnIndex("DeviceType"));
					String Status=DeviceList.getString(DeviceList.getColumnIndex("Status"));
					String ZoneName=DalviLixContainer.getAlsaRaAdapter().getRoomName(DeviceZoneID);
					// A 10 s pause comes before each details send, so three devices take about 30
					// s after the count message; an interruption is ignored.
					try{Thread.sleep(10000);}catch(Exception ex){}


					// device types 5 and 6 are IR devices and also carry their bridge ID
					if(DeviceType.equals("5")||DeviceType.equals("6"))
						formatAndSendIrDeviceinfo(DeviceIDOfOM,DeviceID,DeviceName,DeviceCategory,DeviceType,Status,ZoneName,_id);
					else
						formatDataAndSend(DeviceIDOfOM,DeviceID,DeviceName, DeviceCategory, DeviceType, Status, ZoneName);



					// The loop runs by count, so the cursor is advanced only while more rows
					// remain.
					if(!DeviceList.isLast())
					{
						DeviceList.moveToNext();
					}

				}
			}
			DeviceList.close();
		}

	}

	/**
	 * Resolves the IR bridge in two lookups: column 2 of the IR device row for _id gives the
	 * bridge key, and that bridge row's DeviceID becomes IRBridgeID. The local _id is logged as
	 * IRDeviceID but not sent.
	 */
	void formatAndSendIrDeviceinfo(String DeviceIDOfOM,String DeviceID,String DeviceName,String DeviceCategory,String DeviceType,String Status,String ZoneName,int _id)
	{
		String IRDeviceID=Integer.toString(_id);
		Cursor irDeviceInfo=DalviLixContainer.getAlsaRaAdapter().getIRDeviceInfo(_id);
		int irbridgeid=irDeviceInfo.getInt(2);
		irDeviceInfo.close();
		Cursor irBridgeAddress=DalviLixContainer.getAlsaRaAdapter().getIRBridgeAddress(irbridgeid);
		String IRBridgeID=irBridgeAddress.getString(irBridgeAddress.getColumnIndex("DeviceID"));
		irBridgeAddress.close();
		Log.v("!!!!!!!!!!!IRDETAILs!!!!!!!!!!!!!!!!!!!",IRBridgeID);
		Log.v("!!!!!!!!!!!IRDETAILs!!!!!!!!!!!!!!!!!!!",IRDeviceID);
		String message=HAUI3Activity.CommandList.DEVICEDETAILS.toString()+"&&"+"OMDeviceID:"+DeviceIDOfOM+"&&"+"DeviceID:"+DeviceID+"&&"+"DeviceName:"+DeviceName+"&&"+"DeviceType:"+DeviceType+"&&"+"Status:"+Status+"&&"+"ZoneName:"+ZoneName+"&&"+"DeviceCategory:"+ DeviceCategory+"&&"+"IRBridgeID:"+IRBridgeID;
		// Removing spaces changes values too, so a room named Living Room is sent as LivingRoom.
		message=message.replace(" ", "");
		DalviLixContainer.getPushNotificationInterface().SendMessageInNewFormatForReply(message);
	}

	void formatDataAndSend(String DeviceIDOfOM,String DeviceID,String DeviceName,String DeviceCategory,String DeviceType,String Status,String ZoneName)
	{
		String message=HAUI3Activity.CommandList.DEVICEDETAILS.toString()+"&&"+"OMDeviceID:"+DeviceIDOfOM+"&&"+"DeviceID:"+DeviceID+"&&"+"DeviceName:"+DeviceName+"&&"+"DeviceType:"+DeviceType+"&&"+"Status:"+Status+"&&"+"ZoneName:"+ZoneName+"&&"+"DeviceCategory:"+ DeviceCategory;
		message=message.replace(" ", "");
		DalviLixContainer.getPushNotificationInterface().SendMessageInNewFormatForReply(message);
	}
	/**
	 * Count messages use a single colon, as in DEVICECOUNT:3, unlike the && format of details
	 * messages.
	 */
	void FormatAndSendDeviceCount(String DeviceCount)
	{
		String Message=HAUI3Activity.CommandList.DEVICECOUNT.toString()+":"+DeviceCount;
		DalviLixContainer.getPushNotificationInterface().SendMessageInNewFormatForReply(Message);
	}

}
