/*
 * Creates the app's SQLite schema as an SQLiteOpenHelper. The platform calls onCreate the first
 * time the database file is opened. onCreate runs the CREATE TABLE strings, seeds RoomSetting with
 * eleven rooms, and copies a bundled raw resource to a file on external storage. onUpgrade runs
 * when DATABASE_VERSION rises; it drops a set of tables and calls onCreate again. Each method
 * other than the constructor locks on the Context given to the constructor, and insertRoomSetting
 * writes through the Database field that onCreate assigns, so it needs onCreate to have run on the
 * same instance first.
 */
package AlsaRa.src;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import mitevia.com.HAUI3Activity;
import mitevia.com.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AlsaRa_2 extends SQLiteOpenHelper
{
	

	// Database name
	private static final String DATABASE_NAME = "SmartHomeApplication";

	// slqLite version
	private static final int DATABASE_VERSION = 1;
	/**
	 * Used as the lock object in every method below, so all instances built with the same Context
	 * object share one lock.
	 */
	Context context;
	private static String DB_PATH = "/data/data/"+"AlsaRa.src"+"/databases/";
	// name of tables 

	public static boolean isNewInstallation = false;



	/**
	 * Inserts into this table must give CamID, CamName, DisplayWindow, FramePerSec and Folder,
	 * because those columns are declared not null.
	 */
	private static final String CameraSetting ="create table CameraSetting "+
			"(_id integer primary key autoincrement,"+"CamID integer not null, "+"CamName text not null,"+"StaticURL text "+
			",StreamURL text ,"+"StreamType text,"+"DisplayWindow text not null,"+"FramePerSec text not null,"+"Folder text not null,"+"Archiveinteval text,"+"CamUserName text,"+"CamPassword text"+")";



	private static final String SensorList="create table SensorList" + "(_id integer primary key autoincrement,"+
			"SensorID text,"+"SensorName text,"+"SensorCategory integer," + "SensorType integer," + "DalviLixID int," + "Status int"+
			")";

	private static final String Profiles = "create table Profiles"+ "(_id integer primary key autoincrement," + "ProfileName text"+")";

	private static final String ProfileSensorList="create table ProfileSendorList" + "(_id integer primary key autoincrement," + "SensorID integer," + "Type integer," + "DalviLixID integer,"
			+ "ProfileID integer"+")";

	private static final String ActiveProfile = 	"create table ActiveProfile" + "(_id integer primary key autoincrement," + "ProfileID integer," + "ActivatedTime text"+")";


	private static final String TelephoneList = "create table TelephoneList"+
			"(_id integer primary key autoincrement,"+"Name text," + "TelephoneNumber text," + "AlertType integer,"+ "oder integer,"+"AlertON integer"+ ")";

	public static final String EmailList = "create table EmailList"+
			"(_id integer primary key autoincrement,"+"Name text," + "Mailid text," +   "Status integer"+ ")";



	private static final String GeneralSettings =         "create table GeneralSettings" + "(_id integer primary key autoincrement," + "Name text," + "Value text"+")";
	private static final String CameraList =         "create table CameraList" + "(_id integer primary key autoincrement,"
			+ "CameraName text,"
			+"CamID integer," 
			+"jpgURL text," +"MpegURL text," +"RSTPUrl text," +"SaveEnabled integer," +"ActiveMode integer," +"FolderToSave text," 
			+"SaveQuality integer," +"MaxFileSize integer," +"MaxStorage integer," +"FramePerSec integer,"+"DisplayWindow integer,"
			+"UserName text,"+"Password text" +")";

	private static final String SensorTriggerHistory =   "create table SensorTriggerHistory" + "(_id integer primary key autoincrement," + "SensorID integer,"
			+ "TriggerTime text," + "ArmStatus integer"+")";

	private static final String RecordingInformation = "create table RecordingInforamtion" + "(_id integer primary key autoincrement," + "RecordStartTime text allow null,RecordEndTime text allow null"+")";

	private static final String VideoDoorBell = "create table VideoDoorBell" + "(_id integer primary key autoincrement," + "CameraName text," + "VideoUrl text"+")";

	private static final String DeviceList = "create table DeviceList" + "(_id integer primary key autoincrement," + "DeviceID text," + "DeviceZone integer," + "DeviceName text," +

			"DeviceCategory integer," + "DeviceType integer," + "DalviLixID integer," + "Status integer"+")";
	private static final String Stored_Images = "create table StoredImages" + "(_id integer primary key autoincrement, CamID integer not null," + 
	"FilePath text," + "Status integer," + "TimeStamp text"+")";
	private static final String DeviceZoneList = "create table DeviceZoneList" + "(_id integer primary key autoincrement," + "ZoneName text," + "ZoneType int"+")";

	private static final String eGardIPSettings = "create table eGardIPSettings" + "(_id integer primary key autoincrement," + "DeviceName text," + "DeviceIP text," + "DevicePort integer"+")";

	private static final String ScheduleDetails = "create table ScheduleDetails" + "(_id integer primary key autoincrement," + "ScheduleType integer," 
			+ "StartTime text," +  "EndTime text," + "RepeatType integer,"
			+ "RepeatDelayMinutes text,"+"RepeatDelayHours text,"+ "RepeatDayOfWeek text,"+"RepeatDayOfMonth text"+")";

	private static final String ScheduleList = "create table ScheduleList" + "(_id integer primary key autoincrement," +  "ScheduleID integer," + "ScheduleName text," + "AlertText text ,"+
			"ScheduleType integer," + "DeviceName text," + "DeviceAddress text," + "Action integer," + "Value text," + "Status integer," + "DeviceID integer" + ")";


	private static final String ArmDisarm = "create table ArmDisarm" + "(_id integer primary key autoincrement," + "Status integer"+")";


	private static final String LogList = "create table LogList" + "(_id integer primary key autoincrement," +  "ActionID integer," + "ActionText text," + "ActionDate text"+")";

	private static final String ActionDetails = "create table ActionDetails" + "(_id integer primary key autoincrement," +  "ActionID integer," + "Action text"+")";

	private static final String ProfileAction = "create table ProfileAction" +"(_id integer primary key autoincrement,"+ "ProfileID integer,"+ "DeviceID integer,"+ 
	"Action integer"+")";


	private static final String ProfileNames =  "create table ProfileNames"+ "(_id integer primary key autoincrement,"+ 
	"ProfileName text,"+"Status integer"+")";

	private static final String ProfileSensorMapList=  "create table ProfileSensorMapList"+ "(_id integer primary key autoincrement,"+ 
	"ProfileID integer,"+"SensorID integer"+")";

	private static final String ProfileDeactivateTime=  "create table ProfileDeactivateTime"+ "(_id integer primary key autoincrement,"+ 
	"ProfileID ineteger,"+"Time text"+")";

	/**
	 * SQLite accepts "String" as a declared type and gives such columns numeric affinity, so a
	 * value like "8080" in Port may be stored as the integer 8080.
	 */
	private static final String AndroidCamera= "create table AndroidCamera"+ "(_id integer primary key autoincrement,"+"Name String,"+ 
	"Address String,"+"Port String"+")";

	private static final String PasswordSettings= "create table PasswordSettings"+"(_id integer primary key autoincrement,"+"UserName String," +
	"Password String,"+"PasswordType integer)";

	private static final String ServerRegistration= "create table ServerRegistration"+"(_id integer primary key autoincrement,"+"EmailID String," +
	"Password String,"+"IP String,"+"SendPort String,"+"ReceivePort String,"+"ConnectionStatus integer)";

	private static final String TalkingClock= "create table TalkingClock"+"(_id integer primary key autoincrement,"+"Type integer)";
	
	private static final String SensorAudioRecord= "create table SensorAudioRecord"+"(_id integer primary key autoincrement,"+"SensorID integer," +
	"AudioRecordPath String)";
	
	private static final String RoomSetting= "create table RoomSetting"+"(_id integer primary key autoincrement,"+"RoomName String," +
	"RoomPath String)";
	
	private static final String VolumeControl= "create table VolumeControl"+"(_id integer primary key autoincrement,"+"VolumeType String," +
	"Volume String)";
    
	public static final String UserRegistration= "create table UserRegistration"+"(_id integer primary key autoincrement,"+"UserID text,"+
	"Password text,"+"AlternateEmail text,"+"FName text,"+"LName text,"+"Address text,"+"State text,"+"Country text,"+"ClientName text,"+"City text,"+
	"Zip text,"+"InstallationName text)";
	
	private static final String DeviceServerRegistration="create table DeviceServerRegistration"+"(_id integer primary key autoincrement,"+
	"DeviceName text)";
	
	private static final String ServerSynchronization="create table ServerSynchronization"+"(_id integer primary key autoincrement,"+
	"Type integer,"+"Action text)";
	
	public static final String LicenseDetails="create table LicenseDetails"+"(_id integer primary key autoincrement,"+"Key text,"+
	"DateOfInstalling text,"+"DateOfExpiring text,"+"Type integer)";
	
	public static final String DeviceTimerDetails="create table DeviceTimerDetails"+"(_id integer primary key autoincrement,"+"DeviceID integer,"+
	"Action integer,"+"Time text)";
	
	public static String ServerDetails= "create table ServerDetails"+"(_id integer primary key autoincrement,"+"IPAddress text," +
	"UserName text,"+"HBTime text)";
	
	public static final String IRDeviceInfo= "create table irdeviceinfo"+"(_id integer primary key autoincrement,"+"IRDeviceID text," +
	"IRBridgeID text,"+"IRAddressID text)";
	
	/**
	 * Unlike the other tables it declares no _id key, so its rows are told apart only by SQLite's
	 * implicit rowid.
	 */
	public static final String SenderEmail= "create table senderemail" +"(email text,"+"IRBridgeID text,"+"password text)" ;
	/**
	 * Handle captured in onCreate; insertRoomSetting writes through it, so it stays null until
	 * onCreate has run on this instance.
	 */
	SQLiteDatabase Database;

	public AlsaRa_2(Context context)

	{
		// The null factory selects the default cursor type; the helper does not open or create the
		// file here, only on the first getReadableDatabase or getWritableDatabase call.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	// onCreate
	// The onCreate method is called when the database is created for the first
	// time
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// insertRoomSetting and copyDemoDatabase also lock on context; Java monitors are
		// reentrant, so those nested locks on the same thread do not block.
		synchronized (context)
		{
			// Any failure, whether from a CREATE statement, an insert or the file copy, is logged
			// and swallowed, so onCreate returns normally and the helper still records the
			// version, keeping whatever was created before the failure.
			try {

				isNewInstallation = true;
				// Must happen before the insertRoomSetting calls below, which write through this
				// field rather than through the db parameter.
				this.Database = db;

				db.execSQL(CameraSetting);
				db.execSQL(SensorList);
				db.execSQL(Profiles);
				db.execSQL(ProfileSensorList);
				db.execSQL(ActiveProfile);
				db.execSQL(TelephoneList);
				db.execSQL(GeneralSettings);
				db.execSQL(CameraList);
				db.execSQL(SensorTriggerHistory);
				db.execSQL(VideoDoorBell);
				db.execSQL(DeviceList);
				db.execSQL(DeviceZoneList);
				db.execSQL(eGardIPSettings);
				db.execSQL(ScheduleDetails);
				db.execSQL(ScheduleList);
				db.execSQL(ArmDisarm);
				db.execSQL(LogList);
				db.execSQL(ActionDetails);
				db.execSQL(ProfileNames);
				db.execSQL(ProfileAction);
				db.execSQL(ProfileSensorMapList);
				db.execSQL(ProfileDeactivateTime);
				db.execSQL(AndroidCamera);
				db.execSQL(PasswordSettings);
				db.execSQL(ServerRegistration);
				db.execSQL(TalkingClock);
				db.execSQL(SensorAudioRecord);
				db.execSQL(RoomSetting);
				db.execSQL(VolumeControl);
				db.execSQL(UserRegistration);
				db.execSQL(DeviceServerRegistration);
				db.execSQL(ServerSynchronization);
				db.execSQL(LicenseDetails);
				db.execSQL(DeviceTimerDetails);
				db.execSQL(EmailList);
				db.execSQL(ServerDetails);
				db.execSQL(IRDeviceInfo);
				db.execSQL(SenderEmail);
			
				Log.i("Database", "The Tables are added successfully");

				// On a freshly created table the autoincrement key follows call order, so "Living
				// Room" gets _id 1 and "Bathroom" gets _id 11.
				insertRoomSetting("Living Room","living_icon");
				insertRoomSetting("Dining Room","dining_icon");
				insertRoomSetting("Master BedRoom","master_bedroom_icon");
				insertRoomSetting("Office","office_icon");
				insertRoomSetting("Stairs","stair_button");
				insertRoomSetting("Bedroom","bedroom");
				insertRoomSetting("Guest BedRoom","guest_room_icon");
				insertRoomSetting("Gate","gate_icon");
				insertRoomSetting("Garage","garage_icon");
				insertRoomSetting("Kitchen","kitchen_icon");
				insertRoomSetting("Bathroom","bathButton");
				
				// Runs last, so the tables and room rows exist even if the copy throws; its
				// IOException lands in the catch below.
				copyDemoDatabase(); 
				
			} catch (Exception e) {
				Log.i("Database", "caught:"+e);
			}

		}
	}

	// onUpgrade
	// the onUpgrade is called when the version number is incremented
	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion)
	{
		// Shares the context lock with onCreate, which is re-entered at the end on the same
		// thread.
		synchronized (context) {
			Log.w(AlsaRa_2.class.getName(),
					"Upgrading database from version " + oldVersion + " to "
							+ newVersion + ", which will destroy all old data");
			// Sixteen tables are dropped here, and their rows are lost.
			sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + "CameraSetting");
			sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + "SensorList");
			sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + "Profiles");
			sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + "ProfileSensorList");
			sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + "ActiveProfile");
			sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + "TelephoneList");
			sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + "CameraList");
			sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + "SensorTriggerHistory");
			sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + "VideoDoorBell");
			sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + "DeviceList");
			sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + "DeviceZoneList");		
			sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + "eGardIPSettings");
			sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + "ScheduleDetails");
			sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + "ScheduleList");
	
			sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + "LogList");
			sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + "ActionDetails");
	
			// Rebuilds the schema through the normal creation path, which also sets
			// isNewInstallation again, reseeds the eleven rooms and copies the demo file again.
			onCreate(sqLiteDatabase);			
		}

	}
		
	/**
	 * Returns the new row id from SQLiteDatabase.insert, or -1 if the insert fails.
	 */
	public long insertRoomSetting(String RoomName, String RoomPath)
	{
		synchronized (context) 
        {
            // Column names in the values must match the RoomSetting table's columns exactly.
            ContentValues initialvalues = createContentValuesRoomSetting(RoomName, RoomPath);
            return Database.insert("RoomSetting", null, initialvalues);
        }
	}

    /**
     * Builds one RoomSetting row; keys "RoomName" and "RoomPath" match the columns declared in the
     * RoomSetting table string.
     */
    public ContentValues createContentValuesRoomSetting(String RoomName, String RoomPath)
    {
	    synchronized (context) 
	    {
	        ContentValues values = new ContentValues();
	        values.put("RoomName", RoomName);
	        values.put("RoomPath", RoomPath);
	        return values;
	    }
	}
    /**
     * Copies the raw resource byte for byte to SmartHomeApplicationDemo under /mnt/sdcard,
     * replacing any existing file of that name because the stream is opened without append.
     */
    public void copyDemoDatabase() throws IOException {
    	synchronized (context) {
    		// Reads through the static parentContext of HAUI3Activity, not this.context, so that
    		// field must already be set when onCreate runs.
    		InputStream in = HAUI3Activity.parentContext.getResources().openRawResource(R.raw.smarthomeapplication);
    		FileOutputStream out = new FileOutputStream(new File("//mnt//sdcard//","SmartHomeApplicationDemo"));
    		// Fixed 1024-byte chunk; its size does not limit how large the copied file can be.
    		byte[] buff = new byte[1024];
    		int read = 0;

    		try {
    			// read returns -1 at end of stream, which ends the loop; for a 2500-byte resource
    			// the writes are 1024, 1024 and 452 bytes.
    			while ((read = in.read(buff)) > 0)
    			{
    				// Writes only the bytes filled by this read, so a short final chunk carries no
    				// stale bytes from the previous pass.
    				out.write(buff, 0, read);
    			}
    		} finally {
    			// Runs whether the copy finishes or throws, so both streams are closed before any
    			// exception reaches onCreate's catch.
    			in.close();
    			out.close();
    		}
    	}
	}
}
