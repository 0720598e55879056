/*
 * Drains a local queue of pending server updates on a background thread and pushes each one to the
 * registration server as a form-encoded HTTP POST. StartDalviLixSynchronization launches a single
 * worker, which calls CheckAndPerformTheAction about every ten seconds until
 * StopServerSynchronization is set. Each pass reads the next queued entry's type code and action
 * text, dispatches to the matching handler, and deletes the entry only when that handler returns
 * true, so an entry kept after a pass is tried again on a later one. Handlers read the local
 * record named by the action, build the POST body with encodeFormValue, and send it through
 * InsertValuesToServer.
 */
package RenlaVan.src;

import AlsaRa.src.AlsaRaAdapter;

import android.database.Cursor;
import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import dalviLix.dalviLixBase.DalviLixContainer;

public class ServerSynchronization {
	DalviLixContainer sgContainer = DalviLixContainer.getInstance();
	/**
	 * Taken from the container; supplies the queue, the local device, sensor, profile and trigger
	 * rows, and the registration values placed in every request.
	 */
	AlsaRaAdapter alsaRaAdapter= DalviLixContainer.getAlsaRaAdapter();
	/**
	 * Handle to the worker started last; checked so that a start request while it is alive does
	 * not launch a second one.
	 */
	Thread RenlaVanThread;
	/**
	 * Read by the worker at the top of each loop pass; setting it true ends the loop only after
	 * the current pass and its sleep finish, as nothing here interrupts the thread.
	 */
	public volatile boolean StopServerSynchronization;
	
	/**
	 * Does nothing when the server connection is disabled or a worker is still alive; otherwise
	 * clears the stop flag before starting, so a worker that has ended can be replaced.
	 */
	public void StartDalviLixSynchronization(){
		if(alsaRaAdapter.isServerConnectionEnabled()){
			if(RenlaVanThread==null || !RenlaVanThread.isAlive()){
				StopServerSynchronization=false;
				renlaVan = new RenlaVan();
				RenlaVanThread = new Thread(renlaVan);
				RenlaVanThread.start();
			}
		}
	}
	RenlaVan renlaVan;
	class RenlaVan implements Runnable{

		@Override
		public void run() {
			// Each pass handles at most one queue entry, so a backlog of five entries that all
			// succeed takes about five passes of ten seconds each.
			while(!StopServerSynchronization){
				try{			
					CheckAndPerformTheAction();
					Thread.sleep(10000);
				}catch(Exception e){
					// Any exception from a pass lands here, including an action that fails to
					// parse; the sleep is skipped so the next pass starts at once, and the entry
					// is not deleted because deletion never ran.
					alsaRaAdapter.CreateServerSynchronization();
					Log.e("RenlaVan","Caught:"+e);
				}
			}
			
		}
		
	}
	void CheckAndPerformTheAction(){
		
		// Any value of zero or below makes the pass do nothing; a positive value is the entry to
		// process.
		long ServerSynchronizationID = alsaRaAdapter.getServerSynchronizationNextValue();
		if(ServerSynchronizationID>0){
			boolean isServerSynchronizationSucess=false;
			Cursor ServerSynchronizationcursor = alsaRaAdapter.getServerSynchronization(ServerSynchronizationID);
			try{
			// An ID whose row is gone gives an empty cursor; the flag stays false and nothing is
			// deleted.
			if(ServerSynchronizationcursor.getCount()>0){
				ServerSynchronizationcursor.moveToFirst();
				// Column 1 holds the type code and column 2 the action text, whose format depends
				// on the type: a record ID, an "ID:old name" pair, or a bare name.
				int Type= ServerSynchronizationcursor.getInt(1);
				String Action = ServerSynchronizationcursor.getString(2);
				// A type code with no matching case leaves the flag false, so that entry is not
				// deleted.
				switch (Type) {
				case 1: isServerSynchronizationSucess= AddUserRegistrationValues(ServerSynchronizationID,Action); break;
				case 2: isServerSynchronizationSucess= AddDalviLixRegistrationValues(ServerSynchronizationID,Action); break;
				case 3: isServerSynchronizationSucess= AddDevice(ServerSynchronizationID,Action);break;
				case 4: isServerSynchronizationSucess= UpdateDevice(ServerSynchronizationID,Action);break;
				case 5: isServerSynchronizationSucess= RemoveTheDevice(ServerSynchronizationID,Action);break;
				case 6: isServerSynchronizationSucess= AddSensor(ServerSynchronizationID,Action);break;
				case 7: isServerSynchronizationSucess= UpdateSensor(ServerSynchronizationID,Action); break;
				case 8: isServerSynchronizationSucess= RemoveSensor(ServerSynchronizationID,Action); break;
				case 9: isServerSynchronizationSucess= CreateSensorProfile(ServerSynchronizationID,Action); break;
				case 10: isServerSynchronizationSucess= AddSensorToProfile(ServerSynchronizationID,Action);break;
				case 11: isServerSynchronizationSucess= RemoveSensorFromProfile(ServerSynchronizationID,Action);  break;
				case 12: isServerSynchronizationSucess= SetDalviLixCurrentStatus(ServerSynchronizationID,Action); break;
				case 13: isServerSynchronizationSucess= AddSensorTrigger(ServerSynchronizationID,Action);break;
				}
			}
			}finally{
				// Closed in finally so a handler exception still releases the cursor before it
				// propagates to the run loop.
				ServerSynchronizationcursor.close();
			}
			// Deletion comes only after the cursor is closed and the handler returned true.
			if(isServerSynchronizationSucess){
				alsaRaAdapter.deleteServerSynchronization(ServerSynchronizationID);
			}
		}
	}
	boolean AddUserRegistrationValues(long ServerSynchronizationID,String Action){
		
		return false;
	}
	boolean AddDalviLixRegistrationValues(long ServerSynchronizationID,String Action){
		
		return false;
	}
	/**
	 * Action holds the local device ID in decimal, so "12" reads device 12; a non-numeric action
	 * throws NumberFormatException up to the run loop.
	 */
	boolean AddDevice(long ServerSynchronizationID, String Action){
		boolean isUpdatedInServer= false;
		int DeviceID=Integer.parseInt(Action);
		Cursor deviceDetails = alsaRaAdapter.getDeviceList(DeviceID);
		if(deviceDetails.getCount()>0){
			deviceDetails.moveToFirst();
			// Columns 1 to 4 are address, zone ID, name and category ID; the zone ID is turned
			// into its room name for DevZone.
			String DeviceAddress= deviceDetails.getString(1);
			int ZoneID= deviceDetails.getInt(2);
			String DeviceName=deviceDetails.getString(3);
			int DeviceCategoryID= deviceDetails.getInt(4);
			
			String DeviceZoneName=alsaRaAdapter.getRoomName(ZoneID);
			String DeviceCategoryName = GetDeviceCategoryName(DeviceCategoryID);
			
			// Both lookups read registration row 1, which every sending handler uses to name the
			// account and this unit in the request.
			String DalviLixName= alsaRaAdapter.getDeviceServerRegistrationName(1);
			String UserID =alsaRaAdapter.getUserRegistrationUserID(1);
			String DevComType="1";
			
			String url = "http://"+ ServerRegistration.ServerAddress + "/DalviLix/DalviLixAPI/AddDevice.ashx";
			// DevType carries the numeric category ID unencoded, since an int needs no escaping;
			// every text value goes through encodeFormValue.
			String PostData = "EMAIL="+encodeFormValue(UserID)+"&SGName="+encodeFormValue(DalviLixName)+"&DevName="+encodeFormValue(DeviceName)+"&DevAddr="+encodeFormValue(DeviceAddress)+"&DevType="+DeviceCategoryID+"&DevComType="+encodeFormValue(DevComType)+"&DevZone="+encodeFormValue(DeviceZoneName);
			
			int UpdateType = InsertValuesToServer(url, PostData);
			// Both 1 and 2 count as done, so any reply read from the server ends the retries, and
			// only a failure inside InsertValuesToServer (0) keeps the entry queued.
			if(UpdateType == 1 || UpdateType==2){
				isUpdatedInServer=true;
			}else
				isUpdatedInServer=false;
		}
		// A record deleted since leaves nothing to send, and the queue goes on.
		else
			isUpdatedInServer=true;
		deviceDetails.close();
		
		return isUpdatedInServer;
	}
	boolean UpdateDevice(long ServerSynchronizationID,String Action){
		boolean isUpdatedInServer= false;
		// Action is "ID:old name"; the limit of 2 keeps later colons in the name, so "7:Hall:Fan"
		// gives ID 7 and old name "Hall:Fan". An action without a colon makes split[1] throw,
		// which the run loop catches.
		String[] split = Action.split(":", 2);
		int DeviceID=Integer.parseInt(split[0]);
		String OldDeviceName = split[1].toString();
		Cursor deviceDetails = alsaRaAdapter.getDeviceList(DeviceID);
		if(deviceDetails.getCount()>0){
			deviceDetails.moveToFirst();
			String DeviceAddress= deviceDetails.getString(1);
			int ZoneID= deviceDetails.getInt(2);
			String DeviceName=deviceDetails.getString(3);
			int DeviceCategoryID= deviceDetails.getInt(4);
			
			String DeviceZoneName=alsaRaAdapter.getRoomName(ZoneID);
			String DeviceCategoryName = GetDeviceCategoryName(DeviceCategoryID);
			
			String DalviLixName= alsaRaAdapter.getDeviceServerRegistrationName(1);
			String UserID =alsaRaAdapter.getUserRegistrationUserID(1);
			String DevComType="1";
			
			String url = "http://"+ ServerRegistration.ServerAddress + "/DalviLix/DalviLixAPI/EditDevice.ashx";
			// DevName carries the old name from the action and NewDevName the current name read
			// from the database.
			String PostData = "EMAIL="+encodeFormValue(UserID)+"&SGName="+encodeFormValue(DalviLixName)+"&DevName="+encodeFormValue(OldDeviceName)+"&NewDevName="+encodeFormValue(DeviceName)+"&DevAddr="+encodeFormValue(DeviceAddress)+"&DevType="+DeviceCategoryID+"&DevComType="+encodeFormValue(DevComType)+"&DevZone="+encodeFormValue(DeviceZoneName);
			
			int updateType = InsertValuesToServer(url, PostData);
			
			if(updateType == 1 || updateType==2){
				isUpdatedInServer=true;
			}else
				isUpdatedInServer=false;
		}
		// A record deleted since leaves nothing to send, and the queue goes on.
		else
			isUpdatedInServer=true;
		deviceDetails.close();
		return isUpdatedInServer;
		}
	/**
	 * The action carries the device name itself, so no local row is read and no cursor is opened.
	 */
	boolean RemoveTheDevice(long ServerSynchronizationID,String Action){
		boolean isUpdatedInserver;
		String DeviceName = Action;
		String DalviLixName= alsaRaAdapter.getDeviceServerRegistrationName(1);
		String UserID =alsaRaAdapter.getUserRegistrationUserID(1);
		
		String url = "http://"+ ServerRegistration.ServerAddress + "/DalviLix/DalviLixAPI/RemoveDevice.ashx";
		String PostData= "EMAIL="+encodeFormValue(UserID)+"&SGName="+encodeFormValue(DalviLixName)+"&DevName="+encodeFormValue(DeviceName);
		
		int updateType = InsertValuesToServer(url, PostData);
		
		if(updateType==1 || updateType==2){
			isUpdatedInserver= true;
		}else
			isUpdatedInserver= false;
		
		return isUpdatedInserver;
		
	}
	/**
	 * Same flow as AddDevice but keyed by a sensor ID; only columns 1 to 4 end up in the request.
	 */
	boolean AddSensor(long ServerSynchronizatioID,String Action){
		boolean isUpdatedInServer = false;
		int SensorID=Integer.parseInt(Action);
		Cursor sensorDetails = alsaRaAdapter.getSensorDetail(SensorID);
		if(sensorDetails.getCount()>0){
			sensorDetails.moveToFirst();
			String SensorAddress = sensorDetails.getString(1);
			String SensorName = sensorDetails.getString(2);
			int SensorCategoryID = sensorDetails.getInt(3);
			int SensorTypeID = sensorDetails.getInt(4);
			int customID = sensorDetails.getInt(5);
			
			String SensorCategoryName = this.GetSensorCategoryName(SensorCategoryID);
			String SensorTypeName = getSensorTypeName(SensorTypeID);
			
			String DalviLixName= alsaRaAdapter.getDeviceServerRegistrationName(1);
			String UserID =alsaRaAdapter.getUserRegistrationUserID(1);
			String url = "http://"+ ServerRegistration.ServerAddress + "/DalviLix/DalviLixAPI/AddSensor.ashx";
			// SensorDevType sends the category ID and SensorComType the type ID as raw numbers.
			String PostData = "EMAIL="+encodeFormValue(UserID)+"&SGName="+encodeFormValue(DalviLixName)+"&SensorName="+encodeFormValue(SensorName)+"&SensorAddress="+encodeFormValue(SensorAddress)+"&SensorDevType="+SensorCategoryID+"&SensorComType="+SensorTypeID;
			
			
			int updateType = this.InsertValuesToServer(url, PostData);
			
			if(updateType==1 || updateType==2){
				isUpdatedInServer =true;
			}else{
				isUpdatedInServer=false;
			}
			
		}
		// A record deleted since leaves nothing to send, and the queue goes on.
		else
			isUpdatedInServer=true;
		sensorDetails.close();
		return isUpdatedInServer;
	}
	boolean UpdateSensor(long ServerSynchronizationID,String Action){
		boolean isUpdatedInServer = false;
		// Same "ID:old name" layout as UpdateDevice, split with the same limit of 2.
		String[] split = Action.split(":", 2);
		int SensorID=Integer.parseInt(split[0]);
		String OldSensorName = split[1];
		Cursor sensorDetails = alsaRaAdapter.getSensorDetail(SensorID);
		if(sensorDetails.getCount()>0){
			sensorDetails.moveToFirst();
			String SensorAddress = sensorDetails.getString(1);
			String SensorName = sensorDetails.getString(2);
			int SensorCategoryID = sensorDetails.getInt(3);
			int SensorTypeID = sensorDetails.getInt(4);

			String DalviLixName= alsaRaAdapter.getDeviceServerRegistrationName(1);
			String UserID =alsaRaAdapter.getUserRegistrationUserID(1);
			String url = "http://"+ ServerRegistration.ServerAddress + "/DalviLix/DalviLixAPI/EditSensor.ashx";
			String PostData = "EMAIL="+encodeFormValue(UserID)+"&SGName="+encodeFormValue(DalviLixName)+"&SensorName="+encodeFormValue(OldSensorName)+"&NewSensorName="+encodeFormValue(SensorName)+"&SensorAddress="+encodeFormValue(SensorAddress)+"&SensorDevType="+SensorCategoryID+"&SensorComType="+SensorTypeID;

			int updateType = InsertValuesToServer(url, PostData);
			if(updateType==1 || updateType==2){
				isUpdatedInServer =true;
			}else{
				isUpdatedInServer=false;
			}
		}
		// A record deleted since leaves nothing to send, and the queue goes on.
		else
			isUpdatedInServer=true;
		sensorDetails.close();
		return isUpdatedInServer;
	}
	/**
	 * As in RemoveTheDevice, the action is the sensor name itself and no row is read.
	 */
	boolean RemoveSensor(long ServerSynchronizationID,String Action) {
		boolean isUpdatedInserver;
		String SensorName = Action;
		String DalviLixName= alsaRaAdapter.getDeviceServerRegistrationName(1);
		String UserID =alsaRaAdapter.getUserRegistrationUserID(1);
		String url = "http://"+ ServerRegistration.ServerAddress + "/DalviLix/DalviLixAPI/RemoveSensor.ashx";
		String PostData = "EMAIL="+encodeFormValue(UserID)+"&SGName="+encodeFormValue(DalviLixName)+"&SensorName="+encodeFormValue(SensorName);
		
		int updateType = InsertValuesToServer(url, PostData);
		if(updateType==1 || updateType==2){
			isUpdatedInserver=true;
		}else{
			isUpdatedInserver=false;
		}
		return isUpdatedInserver;
	}
	/**
	 * Action is the profile ID; column 1 of its row gives the name sent as ProfileName.
	 */
	boolean CreateSensorProfile(long ServerSynchronizationID,String Action){
		boolean isUpdatedInServer=false;
		int ProfileID=Integer.parseInt(Action);
		Cursor ProfileDetails = alsaRaAdapter.getProfileDetals(ProfileID);
		if(ProfileDetails.getCount()>0){
			ProfileDetails.moveToFirst();
			String ProfileName = ProfileDetails.getString(1);
			
			String DalviLixName= alsaRaAdapter.getDeviceServerRegistrationName(1);
			String UserID =alsaRaAdapter.getUserRegistrationUserID(1);
			String url = "http://"+ ServerRegistration.ServerAddress + "/DalviLix/DalviLixAPI/CreateSenssProfile.ashx";
			String PostData = "EMAIL="+encodeFormValue(UserID)+"&SGName="+encodeFormValue(DalviLixName)+"&ProfileName="+encodeFormValue(ProfileName);
			
			
			int updateType = InsertValuesToServer(url, PostData);
			if(updateType==1 || updateType==2){
				isUpdatedInServer=true;
			}else{
				isUpdatedInServer=false;
			}
		}
		// A record deleted since leaves nothing to send, and the queue goes on.
		else
			isUpdatedInServer=true;
		ProfileDetails.close();
		return isUpdatedInServer;
	}
	boolean AddSensorToProfile(long ServerSynchronizationID,String Action){
		return true;
	}
	boolean RemoveSensorFromProfile(long ServerSynchronizationID,String Action){
		return true;
	}
	boolean SetDalviLixCurrentStatus(long ServerSynchrinizationID,String Action){
		return true;
	}
	boolean AddSensorTrigger(long ServerSynchronizationID,String Action){
		boolean isUpdatedInServer = false;
		// Action is a trigger history ID parsed as a long; column 1 of that row is the sensor ID,
		// resolved to its name, and column 2 the trigger time as text.
		long SensorTriggerHistoryID = Long.parseLong(Action);
		Cursor SensorTriggerDetails = alsaRaAdapter.getSensorTriggerHistory(SensorTriggerHistoryID);
		if(SensorTriggerDetails.getCount()>0){
			SensorTriggerDetails.moveToFirst();
			int SensorID = SensorTriggerDetails.getInt(1);
			String SensorName = alsaRaAdapter.getSensorName(SensorID);
			String TriggeredTime = SensorTriggerDetails.getString(2);
			Date triggeredDT;
			String Formtdt="";
			try {
				// The stored time is parsed as day/month/two-digit year, a hyphen, then
				// hour:minute, and rewritten as a four-digit-year 24-hour timestamp whose seconds
				// are zero. If parsing fails the exception is only printed and Formtdt stays
				// empty, and the request is still sent.
				triggeredDT = new SimpleDateFormat("dd/MM/yy-hh:mm").parse(TriggeredTime);
				Formtdt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(triggeredDT).toString();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			
			// Every trigger is reported with this fixed arm status.
			String ArmStatus= "FullArmed";
			
			String DalviLixName= alsaRaAdapter.getDeviceServerRegistrationName(1);
			String UserID =alsaRaAdapter.getUserRegistrationUserID(1);
			String url = "http://"+ ServerRegistration.ServerAddress + "/DalviLix/DalviLixAPI/SensorTrigHistory.ashx";
			String PostData = "EMAIL="+encodeFormValue(UserID)+"&SGName="+encodeFormValue(DalviLixName)+"&SensorName="+encodeFormValue(SensorName)+"&TimeOfTrig="+encodeFormValue(Formtdt)+"&ArmStatus="+encodeFormValue(ArmStatus);
			
			int updateType = InsertValuesToServer(url, PostData);
			if(updateType==1 || updateType==2){
				isUpdatedInServer=true;
			}
			else
				isUpdatedInServer=false;
		}
		// A record deleted since leaves nothing to send, and the queue goes on.
		else
			isUpdatedInServer=true;
		SensorTriggerDetails.close();
		return isUpdatedInServer;
	}
	/**
	 * Maps a device category ID to a display name; IDs outside 1 to 8 give an empty name.
	 */
	String GetDeviceCategoryName(int CategoryID){
		String CategoryName="";
		switch (CategoryID) {
		case 1:CategoryName="Light"; break;
		case 2:CategoryName="Fan"; break;
		case 3:CategoryName="AC"; break;
		case 4:CategoryName="Curtain"; break;
		case 5:CategoryName="LED Strip"; break;
		case 6:CategoryName="Hooter"; break;
		case 7:CategoryName="Buzzer"; break;
		case 8:CategoryName="Master Switch"; break;
		}
		return CategoryName;
	}
	/**
	 * IDs outside 1 to 12 fall back to "Door", the same name as ID 3.
	 */
	String GetSensorCategoryName(int SensorCategoryID){
		String CategoryName;
		switch (SensorCategoryID) {
		case 1: CategoryName="Remote"; break;
		case 2: CategoryName="PIR"; break;
		case 3: CategoryName="Door"; break;
		case 4: CategoryName="Vibration"; break;
		case 5: CategoryName="Glass Break"; break;
		case 6: CategoryName="Beam"; break;
		case 7: CategoryName="Fire"; break;
		case 8: CategoryName="Smoke"; break;
		case 9: CategoryName="LPG"; break;
		case 10: CategoryName="Telephone"; break;
		case 11: CategoryName="Hooter Wire"; break;
		case 12: CategoryName="Video Door Bell"; break;
		default:
			CategoryName="Door";
			break;
		}
		return CategoryName;
	}

	/**
	 * Unknown type IDs fall back to "Wireless", the same as ID 2.
	 */
	String getSensorTypeName(int SensorTypeID){
		String SensorTypeName;
		switch(SensorTypeID){
		case 1:SensorTypeName="Wired"; break;
		case 2:SensorTypeName="Wireless"; break;
		case 3:SensorTypeName="Remote"; break;
		default:
			SensorTypeName="Wireless";
			break;
		}
		return SensorTypeName;
	}
	// Returns 1 if the server answered "Success", 2 for any other answer, 0 on a connection error.
	int InsertValuesToServer(String url,String post) {
		int status;
		HttpURLConnection conn = null;
		try{
			URL u = new URL(url);
			conn = (HttpURLConnection) u.openConnection();
			
			// setDoOutput is what lets getOutputStream accept a request body; no Content-Type
			// header is set here.
			conn.setRequestMethod("POST");
			
			conn.setDoOutput(true);
			conn.setDoInput(true);
			
			conn.connect();
			
			Log.i("InsertValuesToServer","Going to Send:"+url);
			
			OutputStream out = conn.getOutputStream();
			// "UTF8" is an accepted alias of UTF-8; the body is already percent-encoded by
			// encodeFormValue, so its bytes are plain ASCII.
			byte [] bytes = post.getBytes("UTF8");
			
			out.write(bytes);
			out.flush();
			out.close();
			
			// getInputStream throws for an HTTP error status such as 404 or 500, which the catch
			// turns into 0, so such entries stay queued.
			InputStream in = conn.getInputStream();
			String ServerStatus = ServerRegistration.convertStreamToString(in);
			Log.i("InsertValuesToServer","Received:"+ServerStatus);
			in.close();
			
			conn.disconnect();
			
			// Only an exact match gives 1; the same word with extra whitespace, or any other
			// reply, gives 2.
			if(ServerStatus.equals("Success")){
				status =1;
			}else
				status=2;
		}catch(Exception e) {
			Log.e("SendServer","Caught:"+e);
			status=0;
		}finally{
			// Runs on both paths, so an exception after connect still releases the connection; on
			// success disconnect has already run once.
			if(conn!=null)
				conn.disconnect();
		}
		return status;
	}
	/**
	 * String.valueOf turns a null into the four letters "null", which is then sent as is. Spaces
	 * become '+' and other reserved bytes become %XX, so "Living Room" is sent as "Living+Room".
	 */
	private static String encodeFormValue(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 support is required on every Java platform, so this only turns a checked
			// exception into an unchecked one.
			throw new IllegalStateException(e);
		}
	}
}
