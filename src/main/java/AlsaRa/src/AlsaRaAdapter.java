/*
 * Wraps one SQLite database behind a long list of per-table insert, update, delete and query
 * methods, plus routines that create, alter, drop, back up and restore its tables and its database
 * file. A caller builds the adapter with a Context and calls open() to get the writable database
 * and the shared log adapter; the table methods need that step first. Nearly every method locks on
 * the stored Context, so adapters built on the same Context run their statements one at a time,
 * and nested calls re-enter the same lock. Returned cursors belong to the caller, who must close
 * them, and many are first moved to their first row. Several sensor, device and profile changes
 * also queue records in ServerSynchronization when the server connection setting is on.
 */
package AlsaRa.src;

import SolnoVex.LogFile;

import GalroBex.src.OfflineLicenseList;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import mitevia.com.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;

import dalviLix.dalviLixBase.DalviLixContainer;

public class AlsaRaAdapter 
{
	/**
	 * Table used by the camera methods near the top of the class (createCamera, updateCamera,
	 * deleteTodo, fetchAllTodos, readCameraName, readCameraIP, getCameraDetails); the KEY_
	 * constants below name its columns.
	 */
	private static final String DATABASE_TABLE = "CameraSetting";
	/**
	 * Log adapter taken from DalviLixContainer in open(); it stays null until then, so the log
	 * methods near the end need open() to have run.
	 */
	LogDatabaseAdapter logDatabaseAdapter;
	DalviLixContainer sgContainer;
	
	/**
	 * Row id column; besides CameraSetting, readTable also pairs it with KEY_CamName for whatever
	 * table name it is given.
	 */
	public static final String KEY_ROWID = "_id";
	public static final String KEY_CamID = "CamID";
	public static final String KEY_CamName = "CamName";
	public static final String KEY_StaticURL = "StaticURL";
	public static final String KEY_StreamURL = "StreamURL";
	public static final String KEY_StreamType = "StreamType";
	public static final String KEY_DisplayWindow = "DisplayWindow";
	public static final String KEY_FramePerSec = "FramePerSec";
	public static final String KEY_Folder = "Folder";
	public static final String KEY_Archiveinteval = "Archiveinteval";
	public static final String KEY_CamUserName="CamUserName";
	public static final String KEY_CamPassword="CamPassword";
	private static final String ProfileSensorList="ProfileSensorList";
	/**
	 * Table names passed as the table argument of query, insert, update and delete below, so
	 * changing one of these strings changes the table every related method targets.
	 */
	private static final String SensorList="SensorList";
	private static final String Profiles="Profiles";
	private static final String ActiveProfile="ActiveProfile";
	private static final String TelephoneList="TelephoneList";
	private static final String TalkingClock="create table TalkingClock(_id integer primary key autoincrement,Type integer)";
	/**
	 * Owns the database; open() asks it for the writable handle, while close() and
	 * restoreDatabase(String) close it.
	 */
	private AlsaRa_2 dbHelper;
	/**
	 * Writable handle every table method uses; null until open() runs, and replaced when
	 * restoreDatabase(String) reopens the file.
	 */
	private SQLiteDatabase database;
	/**
	 * Lock for all synchronized blocks and the source of resources and the database path; adapters
	 * constructed with the same Context share this lock.
	 */
	private Context context;

	/**
	 * Only stores the context and builds the helper; no database is opened here, so open() must
	 * run before any table method.
	 */
	public AlsaRaAdapter(Context context)
	{
		this.context = context;
		dbHelper = new AlsaRa_2(context);
	}

	/**
	 * Opens or creates the writable database and fetches the container and log adapter; returning
	 * this lets construction and opening be chained as new AlsaRaAdapter(ctx).open().
	 */
	public AlsaRaAdapter open() throws SQLException
	{
		synchronized (context)
		{
			database = dbHelper.getWritableDatabase();
			sgContainer=DalviLixContainer.getInstance();
			logDatabaseAdapter=DalviLixContainer.getLogDatabaseAdapter();
			return this;
		}	
	}


	/**
	 * Closes the helper's database without clearing the database field or taking the lock; open()
	 * has to run again before table methods are used.
	 */
	public void close()
	{
		dbHelper.close();
	}
		
		/**
		 * Deletes the database through ctx rather than the stored context and returns what
		 * Context.deleteDatabase reports, true only when it was removed.
		 */
		public boolean DeleteDatabase(Context ctx)
	{
		synchronized (context)
		{
		
			boolean status=ctx.deleteDatabase("SmartHomeApplication");
			return status;
		}
	}
	/**
	 * Copies the live database file byte for byte to the root of external storage under the same
	 * name. It returns null after a successful copy and also when the copy is skipped because
	 * storage is not writable or no database file exists; any exception is logged and its text
	 * returned instead, so only a non-null result signals an error.
	 */
	public String CopyDatabase()
	{
		synchronized (context)
		{
			try {
				Log.i("CopyDatabase","Enter the first line");
				File sd = Environment.getExternalStorageDirectory();
				File data = Environment.getDataDirectory();

				if (sd.canWrite()) {
					String currentDBPath ="/data//mitevia.com//databases//SmartHomeApplication";
					String backupDBPath = "SmartHomeApplication";

					// Where Android keeps this app's database.
					File currentDB = context.getDatabasePath("SmartHomeApplication");
					File backupDB = new File(sd, backupDBPath);

					if (currentDB.exists()) {
						// transferFrom copies src.size() bytes starting at position 0, so a
						// 40960-byte database becomes a 40960-byte backup, overwriting any earlier
						// backup of the same name.
						FileChannel src = new FileInputStream(currentDB).getChannel();
						FileChannel dst = null;
						try {
							dst = new FileOutputStream(backupDB)
									.getChannel();
							dst.transferFrom(src, 0, src.size());
						} finally {
							try {
								src.close();
							} finally {
								if (dst != null)
									dst.close();
							}
						}
						
					}
				}
			} catch (Exception e) {
				Log.i("CopyDatabase","Caught:"+e);
				return e.toString();
			}
			return null;
		}
	}
	
	
	/**
	 * Overwrites the database file with the copy bundled as a raw resource. Unlike
	 * restoreDatabase(String) it neither closes nor reopens dbHelper; it returns true whenever no
	 * IOException escapes.
	 */
	public boolean restoreDatabase() throws IOException
	{
		synchronized (context)
		{
			InputStream myInput;
			
			  File sd = Environment.getExternalStorageDirectory();
			 File file=new File(sd, "//SmartHomeApplication");
			  myInput=context.getResources().openRawResource(R.raw.smarthomeapplication);
			copyIntoDatabaseFile(myInput);
				
					return true;
					
			
		}
	}
	
	
	/**
	 * Same steps as restoreDatabase(), but the source is the fresh-install raw resource.
	 */
	public boolean restoreFreshInstallationDatabase() throws IOException
	{
		synchronized (context)
		{
			InputStream myInput;
			
			  File sd = Environment.getExternalStorageDirectory();
			 File file=new File(sd, "//SmartHomeApplication");
			  myInput=context.getResources().openRawResource(R.raw.freshinstall);
			copyIntoDatabaseFile(myInput);
				
					return true;
					
			
		}
	}
	/**
	 * Writes myInput over the database file; both streams are closed, also when the copy fails.
	 */
	void copyIntoDatabaseFile(InputStream myInput) throws IOException
	{
		try
		{
			// Open the database file as the output stream
			OutputStream myOutput = new FileOutputStream(context.getDatabasePath("SmartHomeApplication").getPath());
			try
			{
				// transfer bytes from the inputfile to the outputfile
				byte[] buffer = new byte[1024];
				int length;
				// read returns -1 at the end of the stream, which ends the loop; a 2500-byte input
				// is written as chunks of 1024, 1024 and then 452 bytes.
				while ((length = myInput.read(buffer)) > 0)
				{
					myOutput.write(buffer, 0, length);
				}
				myOutput.flush();
			}
			finally
			{
				myOutput.close();
			}
		}
		finally
		{
			myInput.close();
		}
	}
	/**
	 * The input stream is opened before the helper is closed, so a missing abs_file throws
	 * FileNotFoundException while the database is still open and untouched. After the close, the
	 * finally below reopens the database whether or not the copy succeeded, and the fresh handle
	 * replaces the database field; true means no exception escaped.
	 */
	public boolean restoreDatabase(String abs_file) throws IOException
	{
		synchronized (context)
		{
			 File f = new File(abs_file);
			   InputStream myInput = new FileInputStream(f);

			// The open database is closed while its file is replaced, then opened again.
			dbHelper.close();
			try
			{
				copyIntoDatabaseFile(myInput);
			}
			finally
			{
				database = dbHelper.getWritableDatabase();
			}
				
					return true;
					
			
		}
	}
	/**
	 * Drops both schedule tables, ignoring any that is absent; ScheduleList() recreates them with
	 * plain create table, so this drop has to come first when they already exist.
	 */
	public boolean ScheduleDetails()
	{
		synchronized (context)
		{
			String Drop="DROP TABLE IF EXISTS ScheduleDetails";
			String DropList="DROP TABLE IF EXISTS ScheduleList";
			
			database.execSQL(Drop);
			database.execSQL(DropList);
			return true;
		}	
	}

	/**
	 * Creates ScheduleList and ScheduleDetails; execSQL throws SQLException if a table already
	 * exists, and a throw on the first leaves the second uncreated.
	 */
	public boolean ScheduleList()
	{
		synchronized (context)
		{
			String ScheduleList="create table ScheduleList(_id integer primary key autoincrement,ScheduleID integer,ScheduleName text,AlertText text ,ScheduleType integer,DeviceName text,DeviceAddress text,Action integer,Value text,Status integer,DeviceID integer)";
			String ScheduleDetails="create table ScheduleDetails(_id integer primary key autoincrement,ScheduleType integer,StartTime text,EndTime text,RepeatType integer,RepeatDelayMinutes text,RepeatDelayHours text,RepeatDayOfWeek text,RepeatDayOfMonth text)";
			database.execSQL(ScheduleList);
			database.execSQL(ScheduleDetails);
			return true;
		}	
	}

	/**
	 * Inserts one CameraSetting row and returns its new row id, or -1 when SQLiteDatabase.insert
	 * fails.
	 */
	public long createCamera(int CamID,String CamName,String StaticURL,String StreamURL,String StreamType,String DispalyWindow,String FramePerSec,String Folder,String ArchiveInterval,String CamUserName,String CamPassword) 
	{
		synchronized (context)
		{
			ContentValues initialValues = createContentValues(CamID,CamName,StaticURL,StreamURL,StreamType,DispalyWindow,FramePerSec,Folder,ArchiveInterval,CamUserName,CamPassword);

			return database.insert(DATABASE_TABLE, null, initialValues);
		}	
	}
	
	/**
	 * Rewrites every CameraSetting row whose CamID equals the argument, CamID included; true when
	 * at least one row changed.
	 */
	public boolean updateCamera(int CamID,String CamName,String StaticURL,String StreamURL,String StreamType,String DispalyWindow,String FramePerSec,String Folder,String ArchiveInterval,String CamUserName,String CamPassword)
	{
		synchronized (context)
		{
			ContentValues updateValues = createContentValues(CamID,CamName,StaticURL,StreamURL,StreamType,DispalyWindow,FramePerSec,Folder,ArchiveInterval,CamUserName,CamPassword);

			return database.update(DATABASE_TABLE, updateValues, KEY_CamID + "=" + CamID, null) > 0;
		}	
	}
	
	/**
	 * Deletes the CameraSetting row with this _id; true when a row was removed.
	 */
	public boolean deleteTodo(long rowId)
	{
		synchronized (context)
		{
			return database.delete(DATABASE_TABLE, KEY_ROWID + "=" + rowId, null) > 0;
		}		
	}

	/**
	 * _id and CamName of all CameraSetting rows; the cursor is left before the first row.
	 */
	public Cursor fetchAllTodos()
	{
		synchronized (context)
		{
			return database.query(DATABASE_TABLE, new String[] {KEY_ROWID, KEY_CamName}, null, null, null, null, null);
		}	
	}

	/**
	 * CamID and CamName for cameras with this CamID; the cursor is not moved, so the caller must
	 * position it before reading.
	 */
	public Cursor readCameraName(int CamID) 
	{
		synchronized (context)
		{
			Cursor c=database.query(DATABASE_TABLE, new String[] {KEY_CamID,KEY_CamName,}, 
					KEY_CamID + "=" + CamID ,null,null,null,null);
			return c;
		}	
	}

	/**
	 * Same selection as readCameraName but with every camera column, again unpositioned.
	 */
	public Cursor readCameraIP(int CamID) 
	{
		synchronized (context)
		{
			Cursor c=database.query(DATABASE_TABLE, new String[] {KEY_CamID,KEY_CamName,KEY_StaticURL,KEY_StreamURL,KEY_StreamType,KEY_DisplayWindow,KEY_FramePerSec,KEY_Folder,KEY_Archiveinteval,KEY_CamUserName,KEY_CamPassword}, 
					KEY_CamID + "=" + CamID ,null,null,null,null);
			return c;
		}	
	}

	/**
	 * Distinct _id and CamName for one row, moved to the first row; when nothing matches
	 * moveToFirst returns false and the cursor is simply empty.
	 */
	public Cursor getCameraDetails(long rowId) throws SQLException
	{
		synchronized (context)
		{
			Cursor mCursor =
					database.query(true, DATABASE_TABLE, new String[] {KEY_ROWID,KEY_CamName}, KEY_ROWID + "=" + rowId, null,null, null, null, null);
			if (mCursor != null) {
				mCursor.moveToFirst();
			}
			return mCursor;
		}	
	}	
	/**
	 * Inserts a sensor and queues a type 6 sync record carrying the new row id as text, so id 15
	 * gives Action "15". A failed insert returns -1 and, with syncing on, "-1" is queued the same
	 * way.
	 */
	public long insertSensorList(String SensorID,String SensorName,int SensorCategory,int SensorType, int DalviLixID,int Status )
	{
		synchronized (context)
		{
			Log.i("Sensor Register","The Sensor Name:"+SensorName);
			ContentValues initialvalues=SensorListContentValues(SensorID,SensorName,SensorCategory,SensorType,DalviLixID,Status);
			long DatabaseID=database.insert(SensorList, null, initialvalues);
			insertServerSynchronization(6,Long.toString(DatabaseID));	
			return DatabaseID;
		}	
	}

	/**
	 * Inserts a profile and queues a type 9 sync record with the new row id as text; returns that
	 * id or -1.
	 */
	public long insertProfiles(String ProfileName) 
	{
		synchronized (context)
		{
			ContentValues initialValues = ProfileContentValues(ProfileName);
			long DatabaseID=database.insert(Profiles, null, initialValues);
			insertServerSynchronization(9,Long.toString(DatabaseID));
			return DatabaseID;
		}	
	}

	

	/**
	 * True when at least one Profiles row has exactly this ProfileName; the name is bound as an
	 * argument, so quotes in it need no escaping, and the cursor is closed on both paths.
	 */
	public boolean isProfileExist(String ProfileName) 
	{
		synchronized (context)
		{
			boolean IsProfileExist=false;
			Cursor mCursor =database.query(true, Profiles, null,"ProfileName=?", new String[]{ProfileName},null, null, null, null);
			if(mCursor!=null && mCursor.getCount()>0)
			{
				IsProfileExist=true;
				mCursor.close();
			}
			else
				mCursor.close();
			return IsProfileExist;
		}			
	}
	
	/**
	 * Inserts a sensor-to-profile link into ProfileSendorList, the table that
	 * getProfileSensorListDetails, deleteProfileSensorList and the two membership checks below
	 * also read.
	 */
	public long insertProfileSensorList(int SensorID,int Type,int DalviLixID,int ProfileID)
	{
		synchronized (context)
		{
			ContentValues initialValues=ProfileSensorListValues(SensorID,Type,DalviLixID,ProfileID);
			return database.insert("ProfileSendorList", null, initialValues);
		}	
	}

	/**
	 * updateActiveProfile only changes the row with _id 1, so any row inserted after the first is
	 * never touched by it.
	 */
	public long insertActiveProfile(int ProfileID,String ActivatedTime) 
	{
		synchronized (context)
		{
			ContentValues initialValues = ActiveProfileValues(ProfileID,ActivatedTime);
			return database.insert(ActiveProfile, null, initialValues);
		}	
	}

	/**
	 * Overwrites ProfileID and ActivatedTime of row _id 1 only; false when that row does not exist
	 * yet, in which case insertActiveProfile has to create it.
	 */
	public boolean updateActiveProfile(int ProfileID,String ActivatedTime) 
	{
		synchronized (context)
		{

			ContentValues updateValues=ActiveProfileValues(ProfileID,ActivatedTime);
			return database.update(ActiveProfile, updateValues, " _id=1", null) > 0;
		}	
	}


	/**
	 * All ActiveProfile rows, moved to the first; the log line calls getCount, which runs the
	 * query at once.
	 */
	public Cursor getActiveProfile() 
	{
		synchronized (context)
		{
			Cursor profileCursor = database.query(ActiveProfile, null, null, null, null,null, null);
			if (profileCursor != null) {
				profileCursor.moveToFirst();
			}
			Log.i("Database","The Profile Details fetched:"+profileCursor.getCount());
			return profileCursor;
		}	
	}

	/**
	 * Full sensor update. The old name is read before updating so the type 7 sync record carries
	 * "id:oldName", e.g. row 12 formerly named Door gives "12:Door". The record is queued even
	 * when no row matched, then with an empty old name.
	 */
	public boolean updateSensorList(long _id,String SensorName,int SensorCategory,int SensorType,int DalviLixID,int Status) 
	{
		synchronized (context)
		{
			boolean UpdateStatus=false;
			String oldSensorName=getSensorName((int)_id);
			ContentValues updateValues=SensorListUpdateContentValues(SensorName,SensorCategory,SensorType,DalviLixID,Status);
			if(database.update(SensorList, updateValues, " _id="+_id, null) > 0)
				UpdateStatus=true;
			String Action=_id+":"+oldSensorName;
			insertServerSynchronization(7, Action);
			return UpdateStatus;
		}	
	}

	/**
	 * Changes only SensorID and Status of a sensor row and queues the same type 7 "id:oldName"
	 * record as the full update.
	 */
	public boolean updateSensorList(long _id,String SensorID,int Status) 
	{
		synchronized (context)
		{
			boolean UpdateStatus=false;
			String oldSensorName=getSensorName((int)_id);
			ContentValues updateValues=SensorIDUpdateValues(SensorID,Status);
			if(database.update(SensorList, updateValues, "_id="+_id, null) > 0)
				UpdateStatus=true;
			String Action=_id+":"+oldSensorName;
			insertServerSynchronization(7, Action);
			return UpdateStatus;
		}	
	}
	
	/**
	 * All SensorList rows, moved to the first row.
	 */
	public Cursor getSensorList()
	{
		synchronized (context)
		{
			Cursor sensorCursor = database.query(SensorList, null, null, null, null,null, null);
			if (sensorCursor != null) {
				sensorCursor.moveToFirst();
			}
			Log.i("Database","The Sensor Details fetched:"+sensorCursor.getCount());
			return sensorCursor;
		}	
	}

	/**
	 * SensorList rows whose SensorCategory is anything but 1; a NULL SensorCategory is left out
	 * too, because NULL <> 1 is not true in SQL.
	 */
	public Cursor getSensorListExceptRemote()
	{
		synchronized (context)
		{
			Cursor sensorCursor = database.rawQuery("select * from SensorList where SensorCategory <>1",null);
			if (sensorCursor != null) {
				sensorCursor.moveToFirst();
			}
			Log.i("Database","The Sensor Details fetched:"+sensorCursor.getCount());
			return sensorCursor;
		}	
	}

	/**
	 * Distinct sensor columns, without _id, for one SensorCategory, moved to the first row.
	 */
	public Cursor getSensorList(int SensorCategory)
	{
		synchronized (context)
		{
			Cursor mCursor=database.query(true, SensorList, new String[]{"SensorID","SensorName","SensorCategory","SensorType","DalviLixID","Status"},
					"SensorCategory="+SensorCategory,null,null, null, null, null);
			if (mCursor != null) {
				mCursor.moveToFirst();
			}
			return mCursor;
		}	
	}

	/**
	 * Distinct sensor columns for rows with this SensorID, bound as an argument, moved to the
	 * first row.
	 */
	public Cursor getSensorList(String SensorID)
	{
		synchronized (context)
		{
			Cursor mCursor=database.query(true, SensorList, new String[]{"SensorID","SensorName","SensorCategory","SensorType","DalviLixID","Status"},
					"SensorID=?",new String[]{SensorID},null, null, null, null);
			if (mCursor != null) {
				mCursor.moveToFirst();
			}
			else
			{
				Log.i("Sensor Register","The Sensor already existing");
			}
			return mCursor;
		}	
	}

	/**
	 * Same columns as getSensorList(String), but chosen by _id passed as text; SQLite applies
	 * _id's integer affinity to the bound text, so "12" matches row 12.
	 */
	public Cursor getSensorDetails(String _id)
	{
		synchronized (context)
		{
			Cursor mCursor=database.query(true, SensorList, new String[]{"SensorID","SensorName","SensorCategory","SensorType","DalviLixID","Status"},
					"_id=?",new String[]{_id},null, null, null, null);
			if (mCursor != null) {
				mCursor.moveToFirst();
			}
			return mCursor;
		}	
	}

	/**
	 * SensorName of the row with this _id, or an empty string when there is none; the update and
	 * delete methods call it while already holding the lock, which Java lets the same thread
	 * re-enter.
	 */
	public String getSensorName(int _id)
	{
		synchronized (context)
		{
			String SensorName="";
			Cursor mCursor=database.query(true, SensorList, new String[]{"SensorName"},
					"_id="+_id,null,null, null, null, null);
			if(mCursor.getCount()>0)
			{
				mCursor.moveToFirst();
				SensorName=mCursor.getString(0);
			}
			mCursor.close();
			return SensorName;
		}	
	}	

	/**
	 * All columns of rows with this SensorID, moved to the first row.
	 */
	public Cursor getSensorDetail(String SensorID)
	{
		synchronized (context)
		{
			Cursor sensor = database.rawQuery("select * from SensorList where SensorID=?",new String[]{SensorID});
			if (sensor != null) {
				sensor.moveToFirst();
			}
			return sensor;
		}	
	}

	/**
	 * Selects by _id; an int argument picks this overload and a String picks the SensorID one
	 * above.
	 */
	public Cursor getSensorDetail(int _id)
	{
		synchronized (context)
		{
			Cursor sensor = database.rawQuery("select * from SensorList where _id="+_id,null);
			if (sensor != null) {
				sensor.moveToFirst();
			}
			return sensor;
		}	
	}

	


	/**
	 * Deletes a sensor by _id, reading its name first so the type 8 sync record can carry it; the
	 * record is queued even when nothing was deleted.
	 */
	public boolean deleteSensorList(long _id) 
	{
		synchronized (context)
		{
			boolean UpdateStaus=false;
			String SensorName=getSensorName((int)_id);
			if(database.delete(SensorList,"_id=" + _id, null) > 0)
				UpdateStaus=true;
			insertServerSynchronization(8, SensorName);
			return UpdateStaus;
		}	
	}


	/**
	 * Inserts a device and queues a type 3 sync record holding the new row id as text.
	 */
	public long insertDeviceList(String DeviceID,int DeviceZone,String DeviceName,int DeviceCategory,int DeviceType,int DalviLixID,int Status) 
	{
		synchronized (context)
		{
			ContentValues initialvalues=createContentValuesDeviceList(DeviceID, DeviceZone, DeviceName, DeviceCategory, DeviceType, DalviLixID, Status);
			long DatabaseID=database.insert("DeviceList", null, initialvalues);
			insertServerSynchronization(3,Long.toString(DatabaseID));
			return DatabaseID;
		}	
	}

	/**
	 * Deletes a device by _id and queues a type 5 record with the name it had; the name must be
	 * read before the delete, since afterwards the row is gone.
	 */
	public boolean deleteDeviceList(long _id) 
	{
		boolean UpdateStatus=false;
		synchronized (context)
		{
			String DeviceName= getDevieName(_id);
			if(database.delete("DeviceList","_id=" + _id, null) > 0)
				UpdateStatus=true;
			insertServerSynchronization(5, DeviceName);
			return UpdateStatus;
		}	
	}

	/**
	 * Rewrites every DeviceList column of one row and queues a type 4 record "id:oldName", e.g.
	 * "7:Lamp" for row 7 previously named Lamp, whether or not a row matched.
	 */
	public boolean updateDeviceList(long _id,String DeviceID,int DeviceZone,String DeviceName,int DeviceCategory,int DeviceType,int DalviLixID,int Status) 
	{
		boolean UpdateStatus=false;
		synchronized (context)
		{
			String oldDeviceName=getDevieName(_id);
			ContentValues updateValues=createContentValuesDeviceList(DeviceID, DeviceZone, DeviceName, DeviceCategory, DeviceType, DalviLixID, Status);
			if(database.update("DeviceList", updateValues, "_id="+_id, null) > 0)
				UpdateStatus=true;
			String Action=_id+":"+oldDeviceName;
			insertServerSynchronization(4, Action);
			return UpdateStatus;
		}	
	}

	/**
	 * Changes only Status of one device; unlike the other device writes it queues no sync record.
	 */
	public boolean updateDeviceListStatus(long _id,int Status) 
	{
		boolean UpdateStatus=false;
		synchronized (context)
		{
			ContentValues updateValues= new ContentValues();
			updateValues.put("Status", Status);
			if(database.update("DeviceList", updateValues, "_id="+_id, null) > 0)
				UpdateStatus=true;
			return UpdateStatus;
		}	
	}
	
	/**
	 * All columns of one device by _id, moved to the first row; a long argument selects this
	 * overload, while a String selects the DeviceName lookup.
	 */
	public Cursor getDeviceList(long _id)
	{
		synchronized (context)
		{
			Cursor deviceListCursor =database.query(true, "DeviceList", null,"_id="+_id, 
					null,null, null, null, null);
			if (deviceListCursor != null) {
				deviceListCursor.moveToFirst();
			}

			return deviceListCursor;
		}	
	}
	/**
	 * Devices whose DeviceID text matches exactly, bound as an argument and moved to the first
	 * row; getDeviceListOfDeviceID runs the same query.
	 */
	public Cursor getDeviceListOfSelectedDeviceAddress(String DeviceID)
	{
		synchronized (context)
		{
			Cursor deviceListCursor =database.query(true, "DeviceList", null,"DeviceID=?", 
					new String[]{DeviceID},null, null, null, null);
			if (deviceListCursor != null) {
				deviceListCursor.moveToFirst();
			}

			return deviceListCursor;
		}	
	}
	
	/**
	 * DeviceCategory of one device, or 0 when no row has this _id; moveToFirst doubles as the
	 * existence test.
	 */
	public int getDeviceListDeviceCategory(long id)
	{
		synchronized (context)
		{
			int DeviceCategory=0;
			Cursor deviceListCursor =database.query(true, "DeviceList", null,"_id="+id, 
					null,null, null, null, null);
			if (deviceListCursor != null && deviceListCursor.moveToFirst()) {
				int  index=deviceListCursor.getColumnIndex("DeviceCategory");
				DeviceCategory=deviceListCursor.getInt(index);
			}

			deviceListCursor.close();
			return DeviceCategory;
		}	
	}
	
	/**
	 * Devices whose DeviceName matches exactly, bound as an argument.
	 */
	public Cursor getDeviceList(String DeviceName)
	{
		synchronized (context)
		{
			Cursor deviceListCursor =database.query(true, "DeviceList", null,"DeviceName=?", 
					new String[]{DeviceName},null, null, null, null);
			if (deviceListCursor != null) {
				deviceListCursor.moveToFirst();
			}

			return deviceListCursor;
		}	
	}
	
	public Cursor getDeviceListOfDeviceID(String DeviceID)
	{
		synchronized (context)
		{
			Cursor deviceListCursor =database.query(true, "DeviceList", null,"DeviceID=?", 
					new String[]{DeviceID},null, null, null, null);
			if (deviceListCursor != null) {
				deviceListCursor.moveToFirst();
			}

			return deviceListCursor;
		}	
	}
	
	/**
	 * All DeviceList rows, moved to the first row.
	 */
	public Cursor getDeviceList()
	{
		synchronized (context)
		{
			Cursor DeviceListCursor = database.query("DeviceList", null, null, null, null,null, null);
			if (DeviceListCursor != null) {
				DeviceListCursor.moveToFirst();
			}

			return DeviceListCursor;
		}	
	}

	
	/**
	 * Name of the device with this _id, or an empty string; it reads column index 3 of a
	 * select-all, so it depends on DeviceName being the fourth column of DeviceList.
	 */
	public String getDevieName(long DeviceID)
	{
		synchronized (context)
		{
			String DeviceName="";

			Cursor DeviceListCursor=database.query(true, "DeviceList", null,"_id="+DeviceID, null,null, null, null, null);
			if(DeviceListCursor.getCount()>0)
			{
				DeviceListCursor.moveToFirst();
				DeviceName=DeviceListCursor.getString(3);
			}
			DeviceListCursor.close();
			return DeviceName;
		}
	}

	
	/**
	 * DeviceID text of the device with this _id, looked up by column name, or an empty string when
	 * absent.
	 */
	public String getDeviceID(int _id)
	{
		synchronized (context)
		{
			String DeviceID="";
			Cursor DeviceListCursor=database.query(true, "DeviceList", null,"_id="+_id, null,null, null, null, null);
			if(DeviceListCursor.getCount()>0)
			{
				DeviceListCursor.moveToFirst();
				int  index=DeviceListCursor.getColumnIndex("DeviceID");
				DeviceID=DeviceListCursor.getString(index);
			}
			DeviceListCursor.close();
			return DeviceID;
		}
	}

	
	/**
	 * All senderemail rows, moved to the first row. If the query throws, the catch creates
	 * senderemail with email, IRBridgeID and password columns and null is returned, so callers
	 * must cope with a null cursor.
	 */
	public Cursor getEmailInfo()
	{
		synchronized (context)
		{
			Cursor emailinfoCursor=null;	
			try {
				emailinfoCursor = database.rawQuery("select * from senderemail", null);
				if (emailinfoCursor != null) {
					emailinfoCursor.moveToFirst();
				}
			} catch (Exception e) {
				database.execSQL("create table senderemail(email text,IRBridgeID text,password text)");
			}

			return emailinfoCursor;
		}	
	}

	/**
	 * Inserts an email and password row; IRBridgeID is left null.
	 */
	public long InsertEmailInfo(String email,String password) 
	{
		synchronized (context)
		{
			ContentValues initialvalues=createContentValuesEmailinfo(email,password);
			long DatabaseID=database.insert("senderemail", null, initialvalues);
			return DatabaseID;
		}	
	}

	/**
	 * No where clause is given, so every senderemail row gets this email and password; true when
	 * any row existed.
	 */
	public boolean updateEmailInfo(String email,String password) 
	{
		synchronized (context)
		{
			ContentValues initialvalues=createContentValuesEmailinfo(email,password);
			return database.update("senderemail", initialvalues, null, null) > 0;
		}	
	}
	
	private ContentValues createContentValuesEmailinfo(String email,String password)
	{
		synchronized (context)
		{
			ContentValues values= new ContentValues();
			values.put("email",email);
			values.put("password",password);
			return values;
		}	
	}

	/**
	 * Status of one device, or 0 when no row has this _id.
	 */
	public int getDeviceStatus(long _id)
	{
		synchronized (context)
		{
			int DeviceStatus=0;
			Cursor DeviceListCursor=database.query(true, "DeviceList", null,"_id="+_id, null,null, null, null, null);
			if(DeviceListCursor.getCount()>0)
			{
				DeviceListCursor.moveToFirst();
				int  index=DeviceListCursor.getColumnIndex("Status");
				DeviceStatus=DeviceListCursor.getInt(index);
			}
			DeviceListCursor.close();
			return DeviceStatus;
		}
	}


	/**
	 * True when any DeviceList row uses this DeviceID; the two-argument overload further down
	 * skips the row being edited.
	 */
	public boolean checkISDeviceAddressExist(String DeviceID)
	{
		synchronized (context)
		{
			boolean IsAlreadyExist=false;
			Cursor deviceListCursor =database.query(true, "DeviceList", null,"DeviceID=?", 
					new String[]{DeviceID},null, null, null, null);
			if (deviceListCursor != null && deviceListCursor.getCount()>0) {
				IsAlreadyExist=true;
				deviceListCursor.close();
			}
			else
				deviceListCursor.close();
			return IsAlreadyExist;
		}	
	}
	
	/**
	 * Deletes irdeviceinfo rows whose IRdeviceID equals _id and queues a type 5 record; the name
	 * sent is looked up beforehand in DeviceList using that same number as a DeviceList _id.
	 */
	public boolean deleteIRDeviceList(int _id)
	{
		boolean UpdateStatus=false;
		synchronized (context)
		{
			String DeviceName=getDevieName(_id);
			if(database.delete("irdeviceinfo","IRdeviceID=" + _id, null) > 0)
				UpdateStatus=true;
			insertServerSynchronization(5, DeviceName);
			return UpdateStatus;
		}	
	}
	
	/**
	 * Rewrites the irdeviceinfo rows for IRDeviceID and queues a type 4 record
	 * "IRDeviceID:oldName", the name again taken from the DeviceList row with that _id.
	 */
	public boolean updateIRDeviceList(int IRDeviceID,int IRbridgeID,String IRDeviceaddress)
	{
		boolean UpdateStatus=false;
		synchronized (context)
		{
			String oldDeviceName=getDevieName(IRDeviceID);
			ContentValues initialvalues=createContentValuesIRDeviceList(IRDeviceID, IRbridgeID,IRDeviceaddress);
			if(database.update("irdeviceinfo", initialvalues, "IRdeviceID="+IRDeviceID, null) > 0)
				UpdateStatus=true;
			
			String Action=IRDeviceID+":"+oldDeviceName;
			insertServerSynchronization(4, Action);
			return UpdateStatus;
		}	
	}
	/**
	 * True when an irdeviceinfo row has this bridge id and address. The id is parsed and turned
	 * back into text, so "007" is searched as "7", and non-numeric input throws
	 * NumberFormatException out of the method.
	 */
	public boolean isIRDeviceidexist(String IRDeviceID,String address)
	{
		synchronized (context)
		{
			int IRID=Integer.parseInt(IRDeviceID);
			boolean IsAlreadyExist=false;
			Cursor IRdeviceidcursor=database.query("irdeviceinfo",new String[]{"_id"},"IRBridgeID=? AND IRAddressID=?",new String[]{""+IRID,address}, null, null, null);
			Log.v("cusor",IRdeviceidcursor.toString());
			if (IRdeviceidcursor != null && IRdeviceidcursor.getCount()>0) 
				{
					IsAlreadyExist=true;
					IRdeviceidcursor.close();
				}
			else
				IRdeviceidcursor.close();
			return IsAlreadyExist;
		}
	}

	/**
	 * _id of DeviceList rows with DeviceCategory 16 and this DeviceName; the cursor is not moved.
	 */
	public Cursor getIRBridgeid(String bridgename)
	{
		synchronized (context)
		{
			Cursor IRBridgeidcursor=database.query("DeviceList",new String[]{"_id"},"DeviceCategory=? AND DeviceName=?",new String[]{"16",bridgename}, null, null, null);
			 
			return IRBridgeidcursor;
		}
	}

	private ContentValues createContentValuesIRDeviceList(int IRDeviceID,int IRBridgeID, String IRAddressID)
	{
		synchronized (context)
		{
			ContentValues values= new ContentValues();
			values.put("IRdeviceID", IRDeviceID);
			values.put("IRBridgeID", IRBridgeID);
			values.put("IRAddressID", IRAddressID);
			return values;
		}	
	}

	/**
	 * Inserts an irdeviceinfo row and queues a type 3 sync record with its row id, the same type
	 * used for DeviceList inserts.
	 */
	public long insertIRDeviceList(int IRDeviceID, int IRBridgeID,String IRAddressID) 
	{
		synchronized (context)
		{
			ContentValues initialvalues=createContentValuesIRDeviceList(IRDeviceID, IRBridgeID,IRAddressID);
			long DatabaseID=database.insert("irdeviceinfo", null, initialvalues);
			insertServerSynchronization(3,Long.toString(DatabaseID));
			return DatabaseID;
		}	
	}
	/**
	 * irdeviceinfo rows for one IRdeviceID, moved to the first row; SQLite matches column names
	 * regardless of case, so irdeviceid finds IRdeviceID.
	 */
	public Cursor getIRDeviceInfo(int Deviceid)
	{
		synchronized (context)
		{
			Cursor IRdeviceinfoCursor = database.rawQuery("select * from irdeviceinfo where irdeviceid="+Deviceid,null);

			if (IRdeviceinfoCursor != null) {
				IRdeviceinfoCursor.moveToFirst();
			}

			return IRdeviceinfoCursor;
		}	
	}

	
	/**
	 * DeviceID of the DeviceList row with this _id; the lower-case table and column names match
	 * because SQLite identifiers are case-insensitive.
	 */
	public Cursor getIRBridgeAddress(int Deviceid)
	{
		synchronized (context)
		{
			Cursor IRaddressinfoCursor = database.rawQuery("select deviceid from devicelist where _id="+Deviceid,null);

			if (IRaddressinfoCursor != null) {
				IRaddressinfoCursor.moveToFirst();
			}

			return IRaddressinfoCursor;
		}	
	}

	/**
	 * Devices in one DeviceZone, moved to the first row.
	 */
	public Cursor getDeviceListofDeviceZone(int DeviceZone)
	{
		synchronized (context)
		{
			Cursor deviceListCursor =database.query(true, "DeviceList", null,"DeviceZone="+DeviceZone, 
					null,null, null, null, null);
			if (deviceListCursor != null) {
				deviceListCursor.moveToFirst();
			}

			return deviceListCursor;
		}	
	}


	/**
	 * Inserts a zone; returns the row id or -1.
	 */
	public long insertDeviceZoneList(String ZoneName,int ZoneType)
	{
		synchronized (context)
		{
			ContentValues initialvalues=createContentValuesDeviceZoneList(ZoneName, ZoneType);
			return database.insert("DeviceZoneList", null, initialvalues);
		}	
	}

	public Cursor getDeviceZoneList()
	{
		synchronized (context)
		{
			Cursor DeviceZoneListCursor = database.query("DeviceZoneList", null, null, null, null,null, null);

			if (DeviceZoneListCursor != null) {
				DeviceZoneListCursor.moveToFirst();
			}

			return DeviceZoneListCursor;
		}	
	}
	
	/**
	 * RoomName of the RoomSetting row with this _id, read as column 1, which is RoomName in the
	 * create statement of CreateRoomSettings. Unlike the int overload it neither skips id 0 nor
	 * creates the table on error; a long argument selects this one.
	 */
	public String getRoomName(long _id)
	{
		synchronized (context)
		{
			String ZoneName="";

			Cursor ZoneDetails=database.query(true, "RoomSetting", null,"_id="+_id, null,null, null, null, null);
			if(ZoneDetails.getCount()>0)
			{
				ZoneDetails.moveToFirst();
				ZoneName=ZoneDetails.getString(1);
			}

			ZoneDetails.close();
			return ZoneName;
		}
	}

	public boolean deleteDeviceZoneList(long _id) 
	{
		synchronized (context)
		{
			return database.delete("DeviceZoneList","_id=" + _id, null) > 0;
		}	
	}

	/**
	 * Deletes the link between this profile and sensor and returns how many rows went, 0 when none
	 * matched.
	 */
	public int deleteProfileSensorList(int ProfileID,int SensorID) 
	{
		synchronized (context)
		{
			return database.delete("ProfileSendorList","ProfileID=" + ProfileID+" and SensorID="+SensorID, null) ;
		}	
	}

	/**
	 * Removes every SensorList row without queuing any sync record.
	 */
	public  int deleteSensorListAll()
	{
		synchronized (context)
		{
			return database.delete(SensorList, null, null) ;
		}	
	}

	/**
	 * All Profiles rows, moved to the first row.
	 */
	public Cursor getProfiles() 
	{
		synchronized (context)
		{
			Cursor profileCursor = database.query(Profiles, null, null, null, null,null, null);
			if (profileCursor != null) {
				profileCursor.moveToFirst();
			}
			Log.i("Database","The Profile Details fetched:"+profileCursor.getCount());
			return profileCursor;
		}	
	}

	/**
	 * One Profiles row by _id, moved to the first row.
	 */
	public Cursor getProfileDetals(int ProfileID)
	{
		synchronized (context)
		{
			Cursor profileCursor =database.query(true, Profiles, null,"_id="+ProfileID, 
					null,null, null, null, null);
			if (profileCursor != null) {
				profileCursor.moveToFirst();
			}

			return profileCursor;
		}	
	}

	/**
	 * All ProfileSendorList rows of one profile, moved to the first row.
	 */
	public Cursor getProfileSensorListDetails(int ProfileID)
	{
		synchronized (context)
		{
			Cursor profileSensorListCursor =database.query(true, "ProfileSendorList", null,"ProfileID="+ProfileID, 
					null,null, null, null, null);
			if (profileSensorListCursor != null) {
				profileSensorListCursor.moveToFirst();
			}
			return profileSensorListCursor;
		}	
	}

	

	/**
	 * Walks every link of ProfileID and sets status when any SensorID equals the argument. With
	 * rows for sensors 4, 9 and 2 and SensorID 9 it steps 4, 9, 2 and returns true; isLast keeps
	 * it from moving past the last row, and with no rows the loop never runs and false is
	 * returned.
	 */
	public boolean checkIsSesnsorExistInProfileSensorList(String ProfileID,int SensorID)
	{
		synchronized (context)
		{
			boolean status=false;
			Cursor mCursor =database.query(true, "ProfileSendorList",  new String[]{"SensorID","ProfileID"},"ProfileID=?", 
					new String[]{ProfileID},null, null, null, null);
			if (mCursor != null) 
			{
				mCursor.moveToFirst();
				for(int i=0;i<mCursor.getCount();i++)
				{
					int sensorIDIndex=mCursor.getColumnIndex("SensorID");

					int sensorid=mCursor.getInt(sensorIDIndex);
					if(sensorid==SensorID)
					{
						status=true;
					}
					if(!mCursor.isLast())
					{
						mCursor.moveToNext();
					}
				}
				
			}
			mCursor.close();
			return status;
		}	
	}
	
	/**
	 * SensorID, _id, SensorName and SensorCategory for this SensorID; the cursor is not moved.
	 */
	public Cursor getsensorDetailsofSelectedsensorID(String SensorID)
	{
		synchronized (context)
		{
			Cursor c=database.query(SensorList, new String[] {"SensorID","_id", "SensorName","SensorCategory"}, "SensorID=?", new String[]{SensorID}, null,null, null);

			return c;
		}
	}
	
	
	/**
	 * True when ProfileSendorList links this sensor to this profile; both ids are integers written
	 * into the SQL text.
	 */
	public boolean checkSensorExistinProfile(int ProfileID,int SensorID)
	{
		synchronized (context)
		{
			boolean Sensorexist=false;
			Cursor profileSensorListCursor =database.rawQuery("select * from ProfileSendorList where SensorID="+SensorID+" and ProfileID="+ProfileID,null);
			if (profileSensorListCursor != null && profileSensorListCursor.getCount()>0) 
			{
				Sensorexist=true;
				profileSensorListCursor.close();
			}
			else
				profileSensorListCursor.close();
			return Sensorexist;
		}	
	}


	/**
	 * insertOrThrow throws instead of returning -1, so a failed insert reaches the catch, which
	 * adds AlertON and retries by recursion. If the retried insert fails as well, the second ALTER
	 * throws on the now-existing column and that exception leaves the method.
	 */
	public long insertTelephoneList(String Name,String TelephoneNumber,int Order,int AlertType,int AlertON) 
	{
		synchronized (context)
		{
			long insert=0;
			try
			{
				ContentValues initialValues = TelephoneListValues(Name,TelephoneNumber,Order,AlertType,AlertON);
				insert=database.insertOrThrow(TelephoneList, null, initialValues);
			}
			catch(Exception exp)
			{
				// Older schema without AlertON: add the column and retry
				AlterTelephoneList();
				insert=insertTelephoneList(Name,TelephoneNumber,Order,AlertType,AlertON);
			}
			return insert;
		}	
	}

	/**
	 * Update by _id with the same add-column-and-retry path; update throws for an unknown column,
	 * so a table without AlertON takes the catch.
	 */
	public boolean updateTelephoneList(int _id,String Name,String TelephoneNumber,int Order,int AlertType,int AlertON)
	{
		synchronized (context)
		{
			boolean z=false;
			try
			{
				ContentValues updateValues=TelephoneListValues(Name,TelephoneNumber,Order,AlertType,AlertON);
				z= database.update(TelephoneList, updateValues, " _id="+_id, null)>0;
			}
			catch(Exception exp)
			{
				AlterTelephoneList();
				z=updateTelephoneList(_id, Name, TelephoneNumber, Order, AlertType, AlertON);
			}
			return z;
		}	
	}
	/**
	 * All TelephoneList rows, moved to the first row.
	 */
	public Cursor getTelephoneList() 
	{	
		synchronized (context)
		{
			Cursor telephoneCursor = database.query(TelephoneList, null, null, null, null,null, null);
			if (telephoneCursor != null) {
				telephoneCursor.moveToFirst();
			}
			Log.i("Database","The Profile Details fetched:"+telephoneCursor.getCount());
			return telephoneCursor;
		}	
	}

	/**
	 * Sorted by the oder column ascending, which TelephoneListValues fills from the Order
	 * parameter; in SQLite's ascending order rows with NULL oder come first.
	 */
	public Cursor getTelephoneListInOrder() 
	{
		synchronized (context)
		{
			Cursor telephoneCursor = database.rawQuery("select * from TelephoneList order by oder asc",null);
			if (telephoneCursor != null) {
				telephoneCursor.moveToFirst();
			}
			Log.i("Database","The Profile Details fetched:"+telephoneCursor.getCount());
			return telephoneCursor;
		}	
	}
	

	/**
	 * One TelephoneList row by _id; the cursor is not moved.
	 */
	public Cursor getTelephoneDetails(int _id)
	{
		synchronized (context)
		{
			Cursor mCursor =database.query(true, TelephoneList, null,"_id="+_id, 
					null,null, null, null, null);
			return mCursor;
		}	
	}
	
	public boolean deleteTelephoneList(long _id) 
	{
		synchronized (context)
		{
			return database.delete(TelephoneList,"_id=" + _id, null) > 0;
		}	
	}

	/**
	 * Throws SQLException when AlertON already exists; within this class it runs only from the
	 * catch paths of the telephone insert and update.
	 */
	public void AlterTelephoneList()
	{
		synchronized (context)
		{
			String ALTER_TABLE="ALTER TABLE TelephoneList ADD AlertON integer";
			database.execSQL(ALTER_TABLE);
		}	
	}
	/**
	 * Several rows may share a Name; readers such as isServerConnectionEnabled use the first one
	 * the query returns.
	 */
	public long insertGeneralSettings(String Name,String Value) 
	{
		synchronized (context)
		{
			ContentValues initialValues = GeneralSettingsValues(Name,Value);
			return database.insert("GeneralSettings", null, initialValues);
		}	
	}

	/**
	 * Name, Value and _id, in that order, of settings with this Name, so Value sits at index 1;
	 * the cursor is not moved.
	 */
	public Cursor getGeneralSettings(String Name)
	{
		synchronized (context)
		{
			Cursor c=database.query("GeneralSettings", new String[] {"Name","Value","_id"}, "Name=?", new String[]{Name}, null,null, null);
			return c;
		}
	}

	/**
	 * Rewrites Name and Value of the setting with this _id.
	 */
	public boolean updateGeneralSettings(String Name,String Value,int _id)
	{
		synchronized (context)
		{
			ContentValues updateValues=GeneralSettingsValues(Name,Value);
			return database.update("GeneralSettings", updateValues, "_id="+_id, null)>0;
		}	
	}

	/**
	 * Camera insert including DisplayWindow. SQLiteDatabase.insert reports most failures as -1
	 * instead of throwing, so the catch, which adds UserName and Password and retries, runs only
	 * when insert itself throws.
	 */
	public long insertCameraList(String CameraName,int CamID,String jpgURL,String MpegURL,String RSTPUrl,int SaveEnabled,int ActiveMode,String FolderToSave,int SaveQuality,int MaxFileSize,int MaxStorage,int FramePerSec,int DisplayWindow,String UserName,String Password) 
	{
		synchronized (context)
		{
			long insert=0;
			try
			{
				ContentValues initialValues = createContentValuesCameraList(CameraName,CamID,jpgURL,MpegURL,RSTPUrl,SaveEnabled,ActiveMode,FolderToSave,
						SaveQuality,MaxFileSize,MaxStorage,FramePerSec,DisplayWindow,UserName,Password);
				insert=database.insert("CameraList", null, initialValues);
			}
			catch(Exception exp)
			{
				AlterCameraList();
				insert=insertCameraList(CameraName,CamID,jpgURL,MpegURL,RSTPUrl,SaveEnabled,ActiveMode,FolderToSave,
						SaveQuality,MaxFileSize,MaxStorage,FramePerSec,DisplayWindow,UserName,Password);
			}
			return insert;
		}	
	}

	/**
	 * Camera update including DisplayWindow; update throws on an unknown column, so a table
	 * lacking UserName or Password takes the catch, gains them and the update is repeated.
	 */
	public boolean updateCameraList(int _id,String CameraName,int CamID,String jpgURL,String MpegURL,String RSTPUrl,int SaveEnabled,int ActiveMode,String FolderToSave,int SaveQuality,int MaxFileSize,int MaxStorage,int FramePerSec,int DisplayWindow,String UserName,String Password)
	{
		synchronized (context)
		{
			boolean z=false;
			try
			{
				ContentValues updateValues=createContentValuesCameraList(CameraName, CamID, jpgURL, MpegURL, RSTPUrl, SaveEnabled, ActiveMode, FolderToSave, SaveQuality, MaxFileSize, MaxStorage, FramePerSec,DisplayWindow,UserName,Password);
				z= database.update("CameraList", updateValues, "_id="+_id,null)>0;
			}
			catch(Exception exp)
			{
				AlterCameraList();
				z=updateCameraList(_id,CameraName,CamID,jpgURL,MpegURL,RSTPUrl,SaveEnabled,ActiveMode,FolderToSave,SaveQuality,MaxFileSize,MaxStorage,FramePerSec,DisplayWindow,UserName,Password);
			}
			return z;
		}	
	}

	/**
	 * Deletes a CameraList row by _id; true when one was removed.
	 */
	public boolean deleteCameraList(int _id)
	{
		synchronized (context)
		{
			return database.delete("CameraList", "_id=" + _id, null) > 0;
		}	
	}
	/**
	 * One CameraList row by _id, moved to the first row; getCameraListID(int) runs the same query.
	 */
	public Cursor getCameraList(int _id)
	{
		synchronized (context)
		{
			Cursor cameraCursor = database.query(true,"CameraList", null, "_id ="+_id, null, null, null, null, null);

			if (cameraCursor != null) {
				cameraCursor.moveToFirst();
			}

			return cameraCursor;
		}	
	}

	/**
	 * All distinct CameraList rows, moved to the first row.
	 */
	public Cursor getCameraList()
	{
		synchronized (context)
		{
			Cursor cameraCursor = database.query(true,"CameraList", null, null, null, null, null, null, null);

			if (cameraCursor != null) {
				cameraCursor.moveToFirst();
			}

			return cameraCursor;
		}	
	}

	/**
	 * insert returns -1 rather than throwing, so a negative result also runs the ArmStatus column
	 * add; on that path -1 is returned and the row is not retried. Only a thrown exception leads
	 * to the add plus a recursive retry.
	 */
	public long insertSensorTriggerHistory(int sensorID,String time,int ArmStatus) 
	{
		synchronized (context)
		{
			long insert=0;
			try
			{
				ContentValues initialValues = createContentValuesSensorTriggerHistory(sensorID,time,ArmStatus);
				insert=database.insert("SensorTriggerHistory", null, initialValues);
				if(insert<0)
				{
					AlterSensorTriggerHistory();
				}
			}
			catch(Exception exp)
			{
				AlterSensorTriggerHistory();
				insert=insertSensorTriggerHistory(sensorID,time,ArmStatus);
			}
			return insert;
		}	
	}

	/**
	 * Adds ArmStatus to SensorTriggerHistory; execSQL throws SQLException when the column already
	 * exists.
	 */
	public void AlterSensorTriggerHistory() 
	{
		synchronized (context)
		{
			String alterQuery="ALTER TABLE SensorTriggerHistory ADD ArmStatus integer";
			database.execSQL(alterQuery);
		}	
	}

	/**
	 * All distinct trigger rows, moved to the first row.
	 */
	public Cursor getSensorTriggerHistory() 
	{
		synchronized (context)
		{
			Cursor sensorTriggerCursor = database.query(true,"SensorTriggerHistory", null, null, null, null, null, null, null);

			if (sensorTriggerCursor != null) {
				sensorTriggerCursor.moveToFirst();
			}

			return sensorTriggerCursor;
		}	
	}

	/**
	 * Trigger rows with the highest _id first, moved to the first row.
	 */
	public Cursor getSensorTriggerHistoryInDesc() 
	{
		synchronized (context)
		{
			Cursor sensorTriggerCursor = database.rawQuery("select * from SensorTriggerHistory order by _id desc",null);

			if (sensorTriggerCursor != null) {
				sensorTriggerCursor.moveToFirst();
			}

			return sensorTriggerCursor;
		}	
	}

	/**
	 * Rows for one sensor; an int argument lands here, while a long argument lands on the _id
	 * overload below.
	 */
	public Cursor getSensorTriggerHistory(int sensorID)
	{
		synchronized (context)
		{
			Cursor sensorTriggerCursor = database.query(true,"SensorTriggerHistory", null, "sensorID ="+sensorID, null, null, null, null, null);

			if (sensorTriggerCursor != null) {
				sensorTriggerCursor.moveToFirst();
			}

			return sensorTriggerCursor;
		}	
	}
	
	/**
	 * Counts trigger rows whose ArmStatus is not 3; NULL ArmStatus is not counted, since NULL <> 3
	 * is not true in SQL. For ArmStatus values 1, 3, 2 and NULL the count is 2.
	 */
	public long getSensorTriggerCountInPartArmFullArm() 
	{
		synchronized (context)
		{
			long count=0;
			Cursor sensorTriggerCursor = database.query(true,"SensorTriggerHistory", null, "ArmStatus<>3", null, null, null, null, null);

			if (sensorTriggerCursor != null) 
			{
				sensorTriggerCursor.moveToFirst();
				count = sensorTriggerCursor.getCount();
			}
			sensorTriggerCursor.close();
			return count;
		}	
	}

	/**
	 * One trigger row by _id, moved to the first row.
	 */
	public Cursor getSensorTriggerHistory(long _id)
	{
		synchronized (context)
		{
			Cursor sensorTriggerCursor = database.query(true,"SensorTriggerHistory", null, "_id ="+_id, null, null, null, null, null);

			if (sensorTriggerCursor != null) {
				sensorTriggerCursor.moveToFirst();
			}

			return sensorTriggerCursor;
		}	
	}
	/**
	 * TriggerTime of the row this query yields last for the sensor, or an empty string when it has
	 * none; with no ORDER BY, last means last in SQLite's returned order.
	 */
	public String getLastTriggeredTimeOfSelectedSensor(int SensorID)
	{
		synchronized (context)
		{
			String Date="";
			Cursor sensorTriggerCursor = database.rawQuery("select * from SensorTriggerHistory where SensorID="+SensorID,null);
			if(sensorTriggerCursor.getCount()>0)
			{
				
				int cnt=sensorTriggerCursor.getCount();
				sensorTriggerCursor.moveToPosition(cnt-1);
				int index=sensorTriggerCursor.getColumnIndex("TriggerTime");
				Date=sensorTriggerCursor.getString(index);
				
			}
			sensorTriggerCursor.close();
			return Date;
		}	
	}

	/**
	 * Inserts CameraName and VideoUrl into VideoDoorBell; returns the row id or -1.
	 */
	public long insertVideoDoorBell(String CameraName,String Videourl )
	{
		synchronized (context)
		{
			ContentValues initialValues = createContentValuesVideoDoorBell(CameraName, Videourl);
			return database.insert("VideoDoorBell", null, initialValues);
		}	
	}

	public Cursor getVideoDoorBell()
	{
		synchronized (context)
		{
			Cursor videoDoorBellCursor = database.query(true,"VideoDoorBell", null, null, null, null, null, null, null);

			if (videoDoorBellCursor != null) {
				videoDoorBellCursor.moveToFirst();
			}

			return videoDoorBellCursor;
		}	
	}
	
	/**
	 * Rewrites CameraName and VideoUrl of the doorbell row with this _id.
	 */
	public boolean updateVideoDoorBell(int _id,String CameraName,String VideoURL) 
	{
		synchronized (context)
		{
			ContentValues updateValues = createContentValuesVideoDoorBell( CameraName,VideoURL);
			return database.update("VideoDoorBell", updateValues, "_id="+_id, null) > 0;
		}	
	}
	
	/**
	 * Generic insert; TableName goes straight into the statement, so it must name an existing
	 * table.
	 */
	public long insertTable(String TableName, ContentValues initialValues) 
	{
		synchronized (context)
		{
			return database.insert(TableName, null, initialValues);
		}	
	}

	/**
	 * Generic update; Condition is raw where-clause text with no bound arguments, and null updates
	 * every row.
	 */
	public boolean updateTable(String TableName, ContentValues updateValues,String Condition)  
	{
		synchronized (context)
		{
			return database.update(TableName, updateValues,Condition, null) > 0;
		}	
	}

	/**
	 * Camera insert without DisplayWindow, so that column keeps its default; same catch path as
	 * the longer overload.
	 */
	public long insertCameraList(String CameraName,int CamID,String jpgURL,String MpegURL,String RSTPUrl,int SaveEnabled,int ActiveMode,String FolderToSave,int SaveQuality,int MaxFileSize,int MaxStorage,int FramePerSec,String UserName,String Password) 
	{
		synchronized (context)
		{
			long insert=0;
			try
			{
				ContentValues initialValues = createContentValuesCameraList(CameraName,CamID,jpgURL,MpegURL,RSTPUrl,SaveEnabled,ActiveMode,FolderToSave,
						SaveQuality,MaxFileSize,MaxStorage,FramePerSec,UserName,Password);
				insert=database.insert("CameraList", null, initialValues);
			}
			catch(Exception exp)
			{
				AlterCameraList();
				insert=insertCameraList(CameraName,CamID,jpgURL,MpegURL,RSTPUrl,SaveEnabled,ActiveMode,FolderToSave,
						SaveQuality,MaxFileSize,MaxStorage,FramePerSec,UserName,Password);
			}
			return insert;
		}	
	}

	/**
	 * Camera update without DisplayWindow, leaving that column as stored.
	 */
	public boolean updateCameraList(int _id,String CameraName,int CamID,String jpgURL,String MpegURL,String RSTPUrl,int SaveEnabled,int ActiveMode,String FolderToSave,int SaveQuality,int MaxFileSize,int MaxStorage,int FramePerSec,String UserName,String Password)
	{
		synchronized (context)
		{
			boolean z=false;
			try
			{
				ContentValues updateValues=createContentValuesCameraList(CameraName, CamID, jpgURL, MpegURL, RSTPUrl, SaveEnabled, ActiveMode, FolderToSave, SaveQuality, MaxFileSize, MaxStorage, FramePerSec,UserName,Password);
				z= database.update("CameraList", updateValues, "_id="+_id,null)>0;
			}
			catch(Exception exp)
			{
				AlterCameraList();
				z=updateCameraList(_id,CameraName,CamID,jpgURL,MpegURL,RSTPUrl,SaveEnabled,ActiveMode,FolderToSave,SaveQuality,MaxFileSize,MaxStorage,FramePerSec,UserName,Password);
			}
			return z;
		}	
	}

	/**
	 * One CameraList row by _id, moved to the first row.
	 */
	public Cursor getCameraListID(int _id)
	{
		synchronized (context)
		{
			Cursor cameraCursor = database.query(true,"CameraList", null, "_id ="+_id, null, null, null, null, null);

			if (cameraCursor != null) {
				cameraCursor.moveToFirst();
			}

			return cameraCursor;
		}	
	}

	/**
	 * Adds UserName and Password to CameraList and swallows every error, such as a column that
	 * already exists, so it can be called any number of times.
	 */
	public void AlterCameraList()
	{
		synchronized (context)
		{
			// Each column is added separately so an existing one does not block the other
			try
			{
				String alterQuery="ALTER TABLE CameraList ADD UserName text";
				database.execSQL(alterQuery);
			}
			catch(Exception exp)
			{}
			try
			{
				String alterQuery1="ALTER TABLE CameraList ADD Password text";
				database.execSQL(alterQuery1);
			}
			catch(Exception exp)
			{}
		}	
	}

	/**
	 * All distinct CameraList rows, moved to the first row.
	 */
	public Cursor getCameraListID()
	{
		synchronized (context)
		{
			Cursor cameraCursor = database.query(true,"CameraList", null, null, null, null, null, null, null);

			if (cameraCursor != null) {
				cameraCursor.moveToFirst();
			}

			return cameraCursor;
		}	
	}

	/**
	 * Generic delete; a null Condition deletes every row of the table.
	 */
	public boolean deleteTable(String TableName,String Condition) 
	{
		synchronized (context)
		{
			return database.delete(TableName,Condition, null) > 0;
		}	
	}

	/**
	 * _id and CamName of one row in any table; a table without both columns makes the query throw.
	 */
	public Cursor readTable(String TableName,long rowId) throws SQLException
	{
		synchronized (context)
		{
			Cursor mCursor =
					database.query(true, TableName, new String[] {KEY_ROWID,KEY_CamName}, KEY_ROWID + "=" + rowId, null,
							null, null, null, null);
			if (mCursor != null) {
				mCursor.moveToFirst();
			}
			return mCursor;
		}	
	}


	/**
	 * Adds AlertText to ScheduleList; throws SQLException if the column already exists, and
	 * returns true only when it did not throw.
	 */
	public boolean AlterTable() 
	{
		synchronized (context)
		{
			String stat="alter table ScheduleList"+" ADD AlertText text";

			database.execSQL(stat);
			return true;
		}	
	}
	
	/**
	 * Seeds ActionDetails with the standard actions only while it is empty, so repeated calls add
	 * no duplicates.
	 */
	public boolean createTables() 
	{
		synchronized (context)
		{
			// Only missing tables are created; existing ones keep their rows.
			String LogList = "create table if not exists LogList(_id integer primary key autoincrement,ActionID integer,ActionText text,ActionDate text)";
			String ActionDetails = "create table if not exists ActionDetails(_id integer primary key autoincrement,ActionID integer,Action text)";

			database.execSQL(LogList);
			database.execSQL(ActionDetails);
			Cursor actionDetailsCursor=database.rawQuery("select * from ActionDetails",null);
			boolean isActionDetailsEmpty=actionDetailsCursor.getCount()==0;
			actionDetailsCursor.close();
			if(isActionDetailsEmpty)
				insertActionDetails();
			return true;
		}	
	}



	/**
	 * Maps camera fields to CameraSetting columns; CamID is stored as an integer and every other
	 * field, including frame rate and display window, as text.
	 */
	private ContentValues createContentValues(int CamID,String CamName,String StaticURL,String StreamURL,String StreamType,String DispalyWindow,String FramePerSec,String Folder,String ArchiveInterval,String CamUserName,String CamPassword) 
	{
		synchronized (context)
		{
			ContentValues values = new ContentValues();
			values.put(KEY_CamID, CamID);
			values.put(KEY_CamName, CamName);
			values.put(KEY_StaticURL, StaticURL);
			values.put(KEY_StreamURL, StreamURL);
			values.put(KEY_StreamType, StreamType);
			values.put(KEY_DisplayWindow, DispalyWindow);
			values.put(KEY_FramePerSec, FramePerSec);
			values.put(KEY_Folder, Folder);
			values.put(KEY_Archiveinteval, ArchiveInterval);
			values.put(KEY_CamUserName, CamUserName);
			values.put(KEY_CamPassword, CamPassword);

			return values;
		}	
	}

	private ContentValues createContentValuesStoredImages(int CamID,String FilePath,int Status,String TimeStamp )
	{
		synchronized (context)
		{
			ContentValues values= new ContentValues();
			values.put("CamID", CamID);
			values.put("FilePath", FilePath);
			values.put("Status", Status);
			values.put("TimeStamp", TimeStamp);
			return values;
		}	
	}

	/**
	 * Full SensorList values for an insert, SensorID included.
	 */
	private ContentValues SensorListContentValues(String SensorID,String SensorName,int SensorCategory,int SensorType, int DalviLixID,int Status )
	{
		synchronized (context)
		{
			ContentValues values = new ContentValues();
			values.put("SensorID",SensorID);
			values.put("SensorName", SensorName);
			values.put("SensorCategory", SensorCategory);
			values.put("SensorType", SensorType);
			values.put("DalviLixID", DalviLixID);
			values.put("Status", Status);
			return values;
		}	
	}
	/**
	 * Update values without SensorID, so an existing row keeps its SensorID.
	 */
	private ContentValues SensorListUpdateContentValues(String SensorName,int SensorCategory,int SensorType, int DalviLixID,int Status )
	{
		synchronized (context)
		{
			ContentValues values = new ContentValues();
			values.put("SensorName", SensorName);
			values.put("SensorCategory", SensorCategory);
			values.put("SensorType", SensorType);
			values.put("DalviLixID", DalviLixID);
			values.put("Status", Status);
			return values;
		}	
	}
	/**
	 * CameraList values without DisplayWindow, for the overloads that take no DisplayWindow.
	 */
	private ContentValues createContentValuesCameraList(String CameraName,int CamID,String jpgURL,String MpegURL,String RSTPUrl,int SaveEnabled,int ActiveMode,String FolderToSave,int SaveQuality,int MaxFileSize,int MaxStorage,int FramePerSec,String UserName,String Password)
	{
		synchronized (context)
		{
			ContentValues values = new ContentValues();
			values.put("CameraName", CameraName);
			values.put("CamID",CamID);
			values.put("jpgURL", jpgURL);
			values.put("MpegURL", MpegURL);
			values.put("RSTPUrl", RSTPUrl);
			values.put("SaveEnabled", SaveEnabled);
			values.put("ActiveMode", ActiveMode);
			values.put("FolderToSave", FolderToSave);
			values.put("SaveQuality", SaveQuality);
			values.put("MaxFileSize", MaxFileSize);
			values.put("MaxStorage", MaxStorage);
			values.put("FramePerSec", FramePerSec);
			values.put("UserName", UserName);
			values.put("Password", Password);
			return values;
		}	
	}

	/**
	 * Only SensorID and Status, for the short updateSensorList.
	 */
	private ContentValues SensorIDUpdateValues( String SensorID,int Status)
	{
		synchronized (context)
		{
			ContentValues values = new ContentValues();
			values.put("SensorID",SensorID);
			values.put("Status", Status);
			return values;
		}	
	}

	private ContentValues ProfileContentValues(String ProfileName) 
	{
		synchronized (context)
		{
			ContentValues values = new ContentValues();
			values.put("ProfileName", ProfileName);
			return values;
		}	
	}

	private ContentValues ProfileSensorListValues(int SensorID,int Type,int DalviLixID,int ProfileID)
	{
		synchronized (context)
		{
			ContentValues values = new ContentValues();
			values.put("SensorID", SensorID);
			values.put("Type",Type);
			values.put("DalviLixID",DalviLixID);
			values.put("ProfileID", ProfileID);
			return values;
		}	
	}

	/**
	 * ProfileID and ActivatedTime for the ActiveProfile insert and the update of row _id 1.
	 */
	private ContentValues ActiveProfileValues(int ProfileID,String ActivatedTime)
	{
		synchronized (context)
		{
			ContentValues values = new ContentValues();
			values.put("ProfileID",ProfileID);
			values.put("ActivatedTime",ActivatedTime);
			return values;
		}	
	}

	/**
	 * Order is stored in the oder column, the name getTelephoneListInOrder sorts by.
	 */
	private ContentValues TelephoneListValues(String Name,String TelephoneNumber,int Order,int AlertType,int AlertON)
	{
		synchronized (context)
		{
			ContentValues values = new ContentValues();
			values.put("Name", Name);
			values.put("TelephoneNumber",TelephoneNumber);
			values.put("oder",Order);
			values.put("AlertType", AlertType);
			values.put("AlertON",AlertON);
			return values;
		}	
	}

	private ContentValues GeneralSettingsValues(String Name,String Value)
	{
		synchronized (context)
		{
			ContentValues values = new ContentValues();
			values.put("Name", Name);
			values.put("Value",Value);
			return values;
		}	
	}
	/**
	 * The same CameraList columns as the shorter builder plus DisplayWindow.
	 */
	private ContentValues createContentValuesCameraList(String CameraName,int CamID,String jpgURL,String MpegURL,String RSTPUrl,int SaveEnabled,int ActiveMode,String FolderToSave,int SaveQuality,int MaxFileSize,int MaxStorage,int FramePerSec,int DisplayWindow,String UserName,String Password)
	{
		synchronized (context)
		{
			ContentValues values = new ContentValues();
			values.put("CameraName", CameraName);
			values.put("CamID",CamID);
			values.put("jpgURL", jpgURL);
			values.put("MpegURL", MpegURL);
			values.put("RSTPUrl", RSTPUrl);
			values.put("SaveEnabled", SaveEnabled);
			values.put("ActiveMode", ActiveMode);
			values.put("FolderToSave", FolderToSave);
			values.put("SaveQuality", SaveQuality);
			values.put("MaxFileSize", MaxFileSize);
			values.put("MaxStorage", MaxStorage);
			values.put("FramePerSec", FramePerSec);
			values.put("DisplayWindow", DisplayWindow);
			values.put("UserName", UserName);
			values.put("Password", Password);
			return values;
		}	
	}

	/**
	 * getLastTriggeredTimeOfSelectedSensor reads TriggerTime back by this column name.
	 */
	private ContentValues createContentValuesSensorTriggerHistory(int sensorID, String time,int ArmStatus)
	{
		synchronized (context)
		{
			ContentValues values = new ContentValues();
			values.put("SensorID",sensorID);
			values.put("TriggerTime", time);
			values.put("ArmStatus", ArmStatus);
			return values;
		}	
	}

	private ContentValues createContentValuesVideoDoorBell(String CameraName,String VideoURL)
	{
		synchronized (context)
		{
			ContentValues values = new ContentValues();
			values.put("CameraName", CameraName);
			values.put("VideoUrl", VideoURL);
			return values;
		}	
	}


	/**
	 * DeviceList values shared by insertDeviceList and the full updateDeviceList.
	 */
	private ContentValues createContentValuesDeviceList(String DeviceID,int DeviceZone,String DeviceName, int DeviceCategory,int DeviceType,int DalviLixID,int Status) 
	{
		synchronized (context)
		{
			ContentValues values= new ContentValues();
			values.put("DeviceID", DeviceID);
			values.put("DeviceZone", DeviceZone);
			values.put("DeviceName",DeviceName);
			values.put("DeviceCategory", DeviceCategory);
			values.put("DeviceType", DeviceType);
			values.put("DalviLixID",DalviLixID);
			values.put("Status",Status);
			return values;
		}	
	}

	private ContentValues createContentValuesDeviceZoneList(String ZoneName,int ZoneType) 
	{
		synchronized (context)
		{
			ContentValues values= new ContentValues();
			values.put("ZoneName", ZoneName);
			values.put("ZoneType", ZoneType);
			return values;
		}	
	}

	private ContentValues createContentValueseGardIPSettings(String DeviceName,String DeviceIP, int DevicePort)
	{
		synchronized (context)
		{
			ContentValues values = new ContentValues();
			values.put("DeviceName", DeviceName);
			values.put("DeviceIP", DeviceIP);
			values.put("DevicePort",DevicePort);
			return values;
		}	
	}

	/**
	 * Only IP and port, so an update built from these leaves DeviceName as stored and an insert
	 * leaves it null.
	 */
	private ContentValues createContentValueseGardIPSettings( String DeviceIP, int DevicePort)
	{
		synchronized (context)
		{
			ContentValues values = new ContentValues();
			values.put("DeviceIP", DeviceIP);
			values.put("DevicePort",DevicePort);
			return values;
		}	
	}

	/**
	 * Inserts name, IP and port as one eGardIPSettings row.
	 */
	public long inserteGardIPSettings(String DeviceName,String DeviceIP, int DevicePort) 
	{
		synchronized (context)
		{
			ContentValues initialValues = createContentValueseGardIPSettings(DeviceName, DeviceIP, DevicePort);
			return database.insert("eGardIPSettings", null, initialValues);
		}
	}
	/**
	 * Inserts a row with only DeviceName; IP and port stay null.
	 */
	public long inserteGardIPSettingsDeviceName(String DeviceName)
	{
		synchronized (context)
		{
			ContentValues initialValues = createContentValueseGardIPSettingsDeviceName(DeviceName);
			return database.insert("eGardIPSettings", null, initialValues);
		}
	}
	public long inserteGardIPSettings(String DeviceIP, int DevicePort) 
	{
		synchronized (context)
		{
			ContentValues initialValues = createContentValueseGardIPSettings(DeviceIP, DevicePort);
			return database.insert("eGardIPSettings", null, initialValues);
		}
	}

	private ContentValues createContentValueseGardIPSettingsDeviceName(String DeviceName)
	{
		synchronized (context)
		{
			ContentValues values = new ContentValues();
			values.put("DeviceName", DeviceName);
			return values;
		}	
	}

	/**
	 * Rewrites name, IP and port of row _id.
	 */
	public boolean updateeGardIPSettingsl(int _id,String DeviceName,String DeviceIP, int DevicePort)
	{
		synchronized (context)
		{
			ContentValues updateValues = createContentValueseGardIPSettings(DeviceName, DeviceIP, DevicePort);
			return database.update("eGardIPSettings", updateValues, "_id="+_id, null) > 0;
		}
	}

	/**
	 * Rewrites only IP and port of row _id.
	 */
	public boolean updateeGardIPSettingsl(int _id, String DeviceIP, int DevicePort)
	{
		synchronized (context)
		{
			ContentValues updateValues = createContentValueseGardIPSettings(DeviceIP, DevicePort);
			return database.update("eGardIPSettings", updateValues, "_id="+_id, null) > 0;
		}
	}
	
	public boolean updateeGardIPSettingslDeviceName(int _id,String DeviceName)
	{
		synchronized (context)
		{
			ContentValues updateValues = createContentValueseGardIPSettingsDeviceName(DeviceName);
			return database.update("eGardIPSettings", updateValues, "_id="+_id, null) > 0;
		}	
	}
	
	/**
	 * All distinct eGardIPSettings rows, moved to the first row.
	 */
	public Cursor geteGardIPSettings() 
	{
		synchronized (context)
		{
			Cursor eGardIPSettingsCursor = database.query(true,"eGardIPSettings", null, null, null, null, null, null, null);

			if (eGardIPSettingsCursor != null) {
				eGardIPSettingsCursor.moveToFirst();
			}

			return eGardIPSettingsCursor;
		}
	}

	/**
	 * DeviceName of the first eGardIPSettings row, or an empty string when the table is empty;
	 * geteGardIPSettings is called under the re-entered lock.
	 */
	public String getDalviLixName()
	{
		synchronized (context)
		{
			String DeviceName="";
			Cursor eGardIPCursor=geteGardIPSettings();  
			if(eGardIPCursor!=null && eGardIPCursor.getCount()>0)
			{
				eGardIPCursor.moveToFirst();
				int DeviceNameIndex=eGardIPCursor.getColumnIndex("DeviceName");
				DeviceName=eGardIPCursor.getString(DeviceNameIndex);
			}
			eGardIPCursor.close();
			return DeviceName;
		}	
	}
	
	/**
	 * Inserts one ScheduleDetails timing row; returns its id or -1.
	 */
	public long insertScheduleDetails(int ScheduleType,String StartTime,String EndTime,int RepeatType,String RepeatDelayMinutes,String RepeatDelayHours,String RepeatDayOfWeek,String RepeatDayOfMonth)
	{
		synchronized (context)
		{
			ContentValues initialValues=createContentValuesScheduleDetails(ScheduleType,StartTime,EndTime,RepeatType,RepeatDelayMinutes,RepeatDelayHours,RepeatDayOfWeek,RepeatDayOfMonth);
			return database.insert("ScheduleDetails", null, initialValues);	
		}	
	}
	
	public boolean updateScheduleDetails(int _id,int ScheduleType,String StartTime,String EndTime,int RepeatType,String RepeatDelayMinutes,String RepeatDelayHours,String RepeatDayOfWeek,String RepeatDayOfMonth)
	{
		synchronized (context)
		{
			ContentValues updateValues=createContentValuesScheduleDetails(ScheduleType,StartTime,EndTime,RepeatType,RepeatDelayMinutes,RepeatDelayHours,RepeatDayOfWeek,RepeatDayOfMonth);
			return database.update("ScheduleDetails", updateValues,  "_id="+_id, null) > 0;
		}	
	}
	
	public Cursor getScheduleDetails() 
	{
		synchronized (context)
		{
			Cursor scheduleDetailsCursor = database.query(true,"ScheduleDetails", null, null, null, null, null, null, null);

			if (scheduleDetailsCursor != null) {
				scheduleDetailsCursor.moveToFirst();
			}

			return scheduleDetailsCursor;
		}
	}


	/**
	 * Schedule rows whose StartTime text matches exactly, moved to the first row.
	 */
	public Cursor getScheduleDetails(String StartTime)
	{
		synchronized (context)
		{
			Cursor scheduleDetailsCursor = database.query(true,"ScheduleDetails", null, "StartTime =?", new String[]{StartTime}, null, null, null, null);

			if (scheduleDetailsCursor != null) {
				scheduleDetailsCursor.moveToFirst();
			}

			return scheduleDetailsCursor;
		}	
	}

	/**
	 * The schedule row _id, returned only when its RepeatDelayMinutes also matches exactly; the
	 * cursor is empty when either differs.
	 */
	public Cursor getScheduleDetailsRepeatedMinute(int _id,String RepeatDelayMinutes)
	{
		synchronized (context)
		{
			Cursor scheduleDetailsCursor = database.rawQuery("select * from ScheduleDetails where _id="+_id+" and RepeatDelayMinutes=?",new String[]{RepeatDelayMinutes});
			if (scheduleDetailsCursor != null) {
				scheduleDetailsCursor.moveToFirst();
			}

			return scheduleDetailsCursor;
		}	
	}
	
	public Cursor getScheduleDetailsRepeatHour(int _id,String RepeatDelayHours)
	{
		synchronized (context)
		{
			Cursor scheduleDetailsCursor = database.rawQuery("select * from ScheduleDetails where _id="+_id+" and RepeatDelayHours=?",new String[]{RepeatDelayHours});
			if (scheduleDetailsCursor != null) {
				scheduleDetailsCursor.moveToFirst();
			}

			return scheduleDetailsCursor;
		}	
	}

	/**
	 * Substring test: RepeatDayOfWeek is matched with LIKE '%value%', so value 3 finds a stored
	 * "1,3,5"; SQLite's LIKE ignores case for ASCII letters.
	 */
	public Cursor getScheduleDetailsRepeatWeek(int _id,String RepeatDayOfWeek)
	{
		synchronized (context)
		{
			Cursor scheduleDetailsCursor = database.rawQuery("select * from ScheduleDetails where _id="+_id+" and RepeatDayOfWeek like ?",new String[]{"%"+RepeatDayOfWeek+"%"});
			if (scheduleDetailsCursor != null) {
				scheduleDetailsCursor.moveToFirst();
			}

			return scheduleDetailsCursor;
		}	
	}
	
	/**
	 * Same substring test on RepeatDayOfMonth; value 1 is found in stored "12" or "21" as well as
	 * "1", since any text containing it passes.
	 */
	public Cursor getScheduleDetailsRepeatMonth(int _id,String RepeatDayOfMonth)
	{
		synchronized (context)
		{
			Cursor scheduleDetailsCursor = database.rawQuery("select * from ScheduleDetails where _id="+_id+" and RepeatDayOfMonth like ?",new String[]{"%"+RepeatDayOfMonth+"%"});
			if (scheduleDetailsCursor != null) {
				scheduleDetailsCursor.moveToFirst();
			}

			return scheduleDetailsCursor;
		}	
	}
	
	/**
	 * One ScheduleDetails row by _id, moved to the first row.
	 */
	public Cursor getScheduleDetails(int _id)
	{
		synchronized (context)
		{
			Cursor scheduleDetailsCursor = database.query(true,"ScheduleDetails", null, "_id ="+_id, null, null, null, null, null);
			if (scheduleDetailsCursor != null) {
				scheduleDetailsCursor.moveToFirst();
			}

			return scheduleDetailsCursor;
		}	
	}

	public boolean deleteScheduleDetails(int _id)
	{
		synchronized (context)
		{
			return database.delete("ScheduleDetails", "_id=" + _id, null) > 0;
		}	
	}
	
	/**
	 * Inserts a ScheduleList row; deviceID is stored in the DeviceID column.
	 */
	public long insertScheduleList(int ScheduleID,String ScheduleName,int ScheduleType,String DeviceName,String DeviceAddress,int Action,String Value,int Status,String AlertText,int deviceID )
	{
		synchronized (context)
		{
			ContentValues initialValues=createContentValuesScheduleList(ScheduleID,ScheduleName,ScheduleType,DeviceName,DeviceAddress,Action,Value,Status,AlertText,deviceID);
			return database.insert("ScheduleList", null, initialValues);	
		}	
	}
	
	public boolean updateScheduleList(int _id,int ScheduleID,String ScheduleName,int ScheduleType,String DeviceName,String DeviceAddress,int Action,String Value,int Status,String AlertText,int deviceID )
	{
		synchronized (context)
		{
			ContentValues updateValues=createContentValuesScheduleList(ScheduleID,ScheduleName,ScheduleType,DeviceName,DeviceAddress,Action,Value,Status,AlertText,deviceID);
			return database.update("ScheduleList", updateValues,  "_id="+_id, null) > 0;
		}	
	}
	
	/**
	 * Changes only Status of one ScheduleList row.
	 */
	public boolean updateScheduleListStatus(int _id, int Status)
	{
		synchronized (context)
		{
			ContentValues updateValues=createContentValuesScheduleList(Status);
			return database.update("ScheduleList", updateValues, "_id=" + _id, null) > 0;
		}	
	}

	public Cursor getScheduleList()
	{
		synchronized (context)
		{
			Cursor ScheduleListCursor = database.query(true,"ScheduleList", null, null, null, null, null, null, null);
			if (ScheduleListCursor != null) {
				ScheduleListCursor.moveToFirst();
			}
			return ScheduleListCursor;
		}	
	}
	/**
	 * Rows for one ScheduleID, a column separate from _id.
	 */
	public Cursor getScheduleList(int ScheduleID) 
	{
		synchronized (context)
		{
			Cursor scheduleListCursor = database.query(true,"ScheduleList", null, "ScheduleID ="+ScheduleID, null, null, null, null, null);

			if (scheduleListCursor != null) {
				scheduleListCursor.moveToFirst();
			}

			return scheduleListCursor;
		}	
	}

	/**
	 * ScheduleList rows with this Status, moved to the first row.
	 */
	public Cursor getScheduleListofStatus(int Status) 
	{
		synchronized (context)
		{
			Cursor scheduleListCursor = database.query(true,"ScheduleList", null, "Status ="+Status, null, null, null, null, null);

			if (scheduleListCursor != null) {
				scheduleListCursor.moveToFirst();
			}

			return scheduleListCursor;
		}	
	}

	public boolean deleteScheduleList(int _id)
	{
		synchronized (context)
		{
			return database.delete("ScheduleList", "_id=" + _id, null) > 0;
		}	
	}
	
	/**
	 * updateArmDisarm only changes _id 1, so rows inserted after the first are never updated by
	 * it.
	 */
	public long insertArmDisarm(boolean Statusboolean)
	{
		synchronized (context)
		{
			// 1 = armed, 2 = disarmed
			int Status;
			if(Statusboolean)
			{
				Status=1;
			}
			else
			{
				Status=2;
			}
			ContentValues initialValues=createContentValuesArmDisarm(Status);
			return database.insert("ArmDisarm", null, initialValues);	
		}	
	}
	
	/**
	 * Sets Status of row _id 1 to 1 for true or 2 for false; false when that row does not exist.
	 */
	public boolean updateArmDisarm(boolean Statusboolean)
	{
		
		synchronized (context)
		{
			int Status;
			if(Statusboolean)
			{
				Status=1;
			}
			else
			{
				Status=2;
			}
			
			ContentValues updateValues=createContentValuesArmDisarm(Status);
			return database.update("ArmDisarm", updateValues,  "_id=1", null) > 0;
		}	
	}
	
	/**
	 * True when ArmDisarm holds any row.
	 */
	public boolean checkisEntryinArmDisarm()
	{
		synchronized (context)
		{
			boolean armDisarm=false;	
			Cursor armCursor = database.query(true,"ArmDisarm", null, null, null, null, null, null, null);
			if (armCursor != null && armCursor.getCount() > 0) 
			{
				armDisarm=true;
				armCursor.close();
			}
			else
				armCursor.close();
			return  armDisarm;
		}	
	}
	
	/**
	 * True only when the first row's Status is 1; an empty table or Status 2 gives false.
	 */
	public boolean getArmDisarmStatus()
	{
		synchronized (context)
		{
			boolean armDisarm=false;	
			Cursor armCursor = database.query(true,"ArmDisarm", null, null, null, null, null, null, null);
			if (armCursor != null && armCursor.getCount() > 0) 
			{
				armCursor.moveToFirst();
				int StatusIndex=armCursor.getColumnIndex("Status");
				if(armCursor.getInt(StatusIndex)==1)
					armDisarm=true;
				else
					armDisarm=false;
			}
			armCursor.close();
			return  armDisarm;
		}	
	}

	/**
	 * Writes through the log adapter only while LogFile.isLogEnabled is set; otherwise, or when
	 * the adapter throws (including when open() never set it), 0 is returned and nothing is
	 * recorded.
	 */
	public long insertLogList(String ActionID,String ActionText)
	{
		synchronized (context)
		{
			long insertStatus=0;
			try
			{
				if (LogFile.isLogEnabled)
				{
					insertStatus=logDatabaseAdapter.insertLogList(ActionID,ActionText);
				}
			}
			catch(Exception exp)
			{
			}
			return insertStatus;
		}	
	}

	/**
	 * While getLogListInTop returns more than 1000 rows, deletes the row whose _id is column 0 of
	 * its first row, one row per pass, re-querying each time. If that cursor holds 1003 rows and
	 * each delete removes one of them, three passes run; a first _id of 0 or less ends the loop
	 * without deleting.
	 */
	void checkAndDeleteOldLogs()
	{
		synchronized (context)
		{
			long _id=0,DeleteID=0;
			boolean isEntryForDelete=true;
			while(isEntryForDelete)
			{
				Cursor loglist=getLogListInTop();
				if(loglist.getCount()>1000)
				{
					loglist.moveToFirst();
					_id=loglist.getInt(0);
					DeleteID=_id;
					loglist.close();
					if(DeleteID>0)
						deleteLogList(DeleteID);
					else
						isEntryForDelete=false;
				}
				else
				{
					isEntryForDelete=false;
					loglist.close();
				}
			}
		}
	}

	/**
	 * This and the following log methods forward to logDatabaseAdapter under the same lock, so
	 * each needs open() to have set it.
	 */
	public boolean updateLogList(long _id,String ActionID,String ActionText)
	{
		synchronized (context)
		{
			return logDatabaseAdapter.updateLogList(_id,ActionID,ActionText);
		}	
	}

	public Cursor getLogList(int ActionID)
	{
		synchronized (context)
		{
			return logDatabaseAdapter.getLogList(ActionID);
		}	
	}

	public Cursor getLogList() 
	{
		synchronized (context)
		{
			return logDatabaseAdapter.getLogList();
		}	
	}

	public Cursor getLogListInTop() 
	{
		synchronized (context)
		{
			return logDatabaseAdapter.getLogListInTop();
		}	
	}
	
	public boolean deleteLogList(long _id)
	{
		synchronized (context)
		{
			return logDatabaseAdapter.deleteLogList(_id);
		}	
	}
	public boolean deleteLogList() 
	{
		synchronized (context)
		{
			return logDatabaseAdapter.deleteLogList();
		}	
	}
	
	
	public boolean deleteLogList(String currentDate)
	{
		synchronized (context)
		{
			return logDatabaseAdapter.deleteLogList(currentDate);
		}
	}
	/**
	 * Inserts one ActionDetails row with this ActionID and text.
	 */
	public long insertActionDetails(int ActionID,String Action)
	{
		synchronized (context)
		{
			ContentValues initialValues=createContentValuesActionDetails(ActionID,Action);
			return database.insert("ActionDetails", null, initialValues);
		}	
	}

	/**
	 * Inserts the standard actions with ActionIDs 1 to 19 in ascending order; createTables calls
	 * it only on an empty table, while a direct call adds another full set.
	 */
	public void insertActionDetails()
	{
		synchronized (context)
		{
			ContentValues dalviLixStartValues=createContentValuesActionDetails(1,"Application Started");
			
			ContentValues dalviLixStopValues=createContentValuesActionDetails(2,"Application Stopped");
			
			ContentValues DeviceConnectionEstable=createContentValuesActionDetails(3,"Device Connection Establish");
			ContentValues DeviceConnectionLost=createContentValuesActionDetails(4,"Device Connection Lost");
			ContentValues armedTime=createContentValuesActionDetails(5,"DalviLix Armed");
			ContentValues disarmedTime=createContentValuesActionDetails(6,"DalviLix Disarmed");
			ContentValues fullarmedTime=createContentValuesActionDetails(7,"DalviLix Full Armed");
			ContentValues partarmedTime=createContentValuesActionDetails(8,"DalviLix Part Armed");
			ContentValues alertedTime=createContentValuesActionDetails(9,"DalviLix Alerted");
			ContentValues deviceON=createContentValuesActionDetails(10,"Device successfully Turned ON");
			ContentValues deviceOFF=createContentValuesActionDetails(11,"Device Successfully Turned OFF");
			ContentValues SchedulerAlarmed =createContentValuesActionDetails(12,"Alarm is worked Successfully");
			
			ContentValues videoRecordStart=createContentValuesActionDetails(13,"Video Record Started");
			ContentValues videorecordStopped=createContentValuesActionDetails(14,"Video Record Stopped");
			ContentValues HooterSend=createContentValuesActionDetails(15,"Hooter worked");
			ContentValues BuzzerSend=createContentValuesActionDetails(16,"Buzzer worked");
			ContentValues PhoneCallMade=createContentValuesActionDetails(17,"Phone Called");
			ContentValues PhoneDisconnect=createContentValuesActionDetails(18,"Phone Disconnected");
			ContentValues smsSend=createContentValuesActionDetails(19,"SMS Send");
			
			database.insert("ActionDetails", null, dalviLixStartValues);
			database.insert("ActionDetails", null, dalviLixStopValues);
			database.insert("ActionDetails", null, DeviceConnectionEstable);
			database.insert("ActionDetails", null, DeviceConnectionLost);
			database.insert("ActionDetails", null, armedTime);
			database.insert("ActionDetails", null, disarmedTime);
			database.insert("ActionDetails", null, fullarmedTime);
			database.insert("ActionDetails", null, partarmedTime);
			database.insert("ActionDetails", null, alertedTime);
			database.insert("ActionDetails", null, deviceON);
			database.insert("ActionDetails", null, deviceOFF);
			database.insert("ActionDetails", null, SchedulerAlarmed);
			
			database.insert("ActionDetails", null, videoRecordStart);
			database.insert("ActionDetails", null, videorecordStopped);
			database.insert("ActionDetails", null, HooterSend);
			database.insert("ActionDetails", null, BuzzerSend);
			database.insert("ActionDetails", null, PhoneCallMade);
			database.insert("ActionDetails", null, PhoneDisconnect);
			database.insert("ActionDetails", null, smsSend);
			
		}	
	}

	private ContentValues createContentValuesScheduleDetails(int ScheduleType,String StartTime,String EndTime,int RepeatType,String RepeatDelayMinutes,String RepeatDelayHours,String RepeatDayOfWeek,String RepeatDayOfMonth)
	{
		synchronized (context)
		{
			ContentValues values= new ContentValues();
			values.put("ScheduleType", ScheduleType);
			values.put("StartTime", StartTime);
			values.put("EndTime", EndTime);
			values.put("RepeatType", RepeatType);
			values.put("RepeatDelayMinutes", RepeatDelayMinutes);
			values.put("RepeatDelayHours", RepeatDelayHours);
			values.put("RepeatDayOfWeek", RepeatDayOfWeek);
			values.put("RepeatDayOfMonth", RepeatDayOfMonth);
			return values;
		}	
	}

	private ContentValues createContentValuesScheduleList(int ScheduleID,String ScheduleName,int ScheduleType,String DeviceName,String DeviceAddress,int Action,String Value,int Status,String AlertText,int deviceID)
	{
		synchronized (context)
		{
			ContentValues values= new ContentValues();
			values.put("ScheduleID", ScheduleID);
			values.put("ScheduleName", ScheduleName);
			values.put("ScheduleType", ScheduleType);
			values.put("DeviceName", DeviceName);
			values.put("DeviceAddress", DeviceAddress);
			values.put("Action", Action);
			values.put("Value", Value);
			values.put("Status", Status);
			values.put("AlertText", AlertText);
			values.put("DeviceID", deviceID);
			return values;
		}	
	}

	/**
	 * Only Status, for updateScheduleListStatus.
	 */
	private ContentValues createContentValuesScheduleList(int Status)
	{
		synchronized (context)
		{
			ContentValues values= new ContentValues();
			values.put("Status", Status);
			return values;
		}	
	}

	private ContentValues createContentValuesArmDisarm(int Status)
	{
		synchronized (context)
		{
			ContentValues values= new ContentValues();
			values.put("Status", Status);
			return values;
		}	
	}

	/**
	 * Stamps the values with the current time in the default time zone, formatted as two-digit
	 * day, month and year, a space, then 24-hour hour and minute.
	 */
	private ContentValues createContentValuesLogList(int ActionID,String ActionText)
	{
		synchronized (context)
		{
			SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yy "+"HH:mm");
			Date curDate = new Date(System.currentTimeMillis()); // get a date to represent "now"
			String ActionDate = formatter.format(curDate); // format the date
			ContentValues values= new ContentValues();
			values.put("ActionID", ActionID);
			values.put("ActionText", ActionText);
			values.put("ActionDate", ActionDate);
			return values;
		}	
	}

	private ContentValues createContentValuesActionDetails(int ActionID,String Action)
	{
		synchronized (context)
		{
			ContentValues values= new ContentValues();
			values.put("Action", Action);
			values.put("ActionID", ActionID);
			return values;
		}	
	}

	/**
	 * Plain create table statements; execSQL throws if ProfileNames already exists, and then
	 * ProfileAction is not created.
	 */
	public void CreateTableActionProfiles()
	{
		synchronized (context)
		{
			String ProfileNames="create table ProfileNames(_id integer primary key autoincrement,ProfileName text,Status integer)";
			String ProfileAction="create table ProfileAction(_id integer primary key autoincrement,ProfileID integer,DeviceID integer,Action integer)";

			database.execSQL(ProfileNames);
			database.execSQL(ProfileAction);
		}	
	}

	/**
	 * One ProfileNames row by _id, moved to the first row.
	 */
	public Cursor getProfileNames(long _id)
	{
		synchronized (context)
		{
			Cursor profileNamesCursor =database.query(true, "ProfileNames", null,"_id="+_id, 
					null,null, null, null, null);
			if (profileNamesCursor != null) {
				profileNamesCursor.moveToFirst();
			}
			return profileNamesCursor;
		}	
	}

	/**
	 * ProfileName of row _id, or an empty string; the cursor is closed before returning.
	 */
	public String getProfileName(long _id)
	{
		synchronized (context)
		{
			String profileName="";
			Cursor profileNamesCursor =database.query(true, "ProfileNames", null,"_id="+_id, 
					null,null, null, null, null);
			if (profileNamesCursor != null && profileNamesCursor.moveToFirst()) {
				int index=profileNamesCursor.getColumnIndex("ProfileName");
				profileName=profileNamesCursor.getString(index);
			}
			if (profileNamesCursor != null)
				profileNamesCursor.close();
			return profileName;
		}	
	}

	public Cursor getProfileNames() 
	{
		synchronized (context)
		{
			Cursor ProfileNamesCursor = database.query("ProfileNames", null, null, null, null,null, null);
			if (ProfileNamesCursor != null) {
				ProfileNamesCursor.moveToFirst();
			}
			return ProfileNamesCursor;
		}	
	}

	public boolean deleteProfileNames(int _id)
	{
		synchronized (context)
		{
			return database.delete("ProfileNames", "_id=" + _id, null) > 0;
		}	
	}

	/**
	 * Deletes every ProfileAction row of one profile; true when any was removed.
	 */
	public boolean deleteProfileActionOfSelectedProfiles(int ProfileID)
	{
		synchronized (context)
		{
			return database.delete("ProfileAction", "ProfileID=" + ProfileID, null) > 0;
		}	
	}

	/**
	 * Rewrites name and Status of one profile.
	 */
	public boolean updateProfileNames(long _id,String profilename,int status) 
	{
		synchronized (context)
		{
			ContentValues updateValues=createContentValuesProfileNames(profilename,status);
			return database.update("ProfileNames", updateValues, "_id="+_id, null) > 0;
		}	

	}

	/**
	 * Changes only Status of one profile.
	 */
	public boolean updateProfileNames(long _id,int status) 
	{
		synchronized (context)
		{
			ContentValues updateValues=createContentValuesProfileNames(status);
			return database.update("ProfileNames", updateValues, "_id="+_id, null) > 0;
		}	

	}

	private ContentValues createContentValuesProfileNames(String profilename,int status)
	{
		synchronized (context)
		{
			ContentValues values= new ContentValues();
			values.put("ProfileName", profilename);
			values.put("Status",status);
			return values;
		}	
	}

	private ContentValues createContentValuesProfileNames(int status)
	{
		synchronized (context)
		{
			ContentValues values= new ContentValues();
			values.put("Status",status);
			return values;
		}	
	}

	/**
	 * Only Action, for the two-argument updateProfileAction.
	 */
	private ContentValues createContentValuesProfileAction(int action)
	{
		synchronized (context)
		{
			ContentValues values= new ContentValues();
			values.put("Action",action);
			return values;
		}	
	}

	/**
	 * ProfileAction rows of one profile, moved to the first row.
	 */
	public Cursor getProfileActionSelectedprofile(long profileid) 
	{
		synchronized (context)
		{
			Cursor profileNamesSelectedCursor =database.query(true, "ProfileAction", null,"ProfileID="+profileid, 
					null,null, null, null, null);
			if (profileNamesSelectedCursor != null) {
				profileNamesSelectedCursor.moveToFirst();
			}
			return profileNamesSelectedCursor;
		}	
	}

	public long insertProfileNames(String profilename,int status) 
	{
		synchronized (context)
		{
			ContentValues initialvalues=createContentValuesProfileNames(profilename,status);
			return database.insert("ProfileNames", null, initialvalues);
		}	
	}
	public boolean deleteProfileAction(int _id)
	{
		synchronized (context)
		{
			return database.delete("ProfileAction", "_id=" + _id, null) > 0;
		}	
	}

	/**
	 * Rewrites ProfileID, DeviceID and Action of row _id.
	 */
	public boolean updateProfileAction(int _id,int profileID,int deviceID,int action) 
	{
		synchronized (context)
		{
			ContentValues updateValues=createContentValuesProfileAction(profileID,deviceID,action);
			return database.update("ProfileAction", updateValues, "_id="+_id, null) > 0;
		}	
	}

	public boolean updateProfileAction(int _id,int action) 
	{
		synchronized (context)
		{
			ContentValues updateValues=createContentValuesProfileAction(action);
			return database.update("ProfileAction", updateValues, "_id="+_id, null) > 0;
		}	
	}


	/**
	 * The profile id is taken as a long, matching insertProfileAction.
	 */
	private ContentValues createContentValuesProfileAction(long profileid,int deviceID,int action)
	{
		synchronized (context)
		{
			ContentValues values= new ContentValues();
			values.put("ProfileID",profileid);
			values.put("DeviceID",deviceID);
			values.put("Action",action);
			return values;
		}	
	}

	public boolean IsprofilenameAlreadyExist(String profilename,long crntProfileID)
	{
		synchronized (context)
		{
			// Returns false only when another profile (not crntProfileID) already uses this name
			boolean isNameAvailable=true;
			Cursor profileNamesCursor =database.rawQuery("select * from ProfileNames where profilename=?",new String[]{profilename});

			// Only the first matching row is compared, and the match is on exact text: if row 4 is
			// named Away, crntProfileID 4 gives true while 7 gives false.
			if(profileNamesCursor.getCount()>0)
			{
				profileNamesCursor.moveToFirst();
				long _id=profileNamesCursor.getLong(profileNamesCursor.getColumnIndex("_id"));
				if (crntProfileID!=_id)
				{
					isNameAvailable=false;
				}
			}
			profileNamesCursor.close();
			return isNameAvailable;
		}
	}


	/**
	 * Renames a profile and keeps its Status.
	 */
	public boolean updateProfileNamesinName(long _id,String name) 
	{
		synchronized (context)
		{
			ContentValues updateValues=createContentValuesProfileNames(name);
			return database.update("ProfileNames", updateValues, "_id="+_id, null) > 0;
		}	

	}

	/**
	 * Takes no lock, since it only builds a local object.
	 */
	private ContentValues createContentValuesProfileNames(String name)
	{
		ContentValues values= new ContentValues();
		values.put("ProfileName", name);
		return values;
	}

	/**
	 * Inserts a ProfileAction row; returns its id or -1.
	 */
	public long insertProfileAction(long profileid,int deviceID,int action) 
	{
		synchronized (context)
		{
			ContentValues initialvalues=createContentValuesProfileAction(profileid,deviceID,action);
			return database.insert("ProfileAction", null, initialvalues);
		}	
	}

	//Profile Sensor Map List
	public long insertProfileSensorMapList(int ProfileID,int SensorID)
	{
		synchronized (context)
		{
			ContentValues initialValues=createContentValuesProfileSensorMapList(ProfileID,SensorID);
			return database.insert("ProfileSensorMapList", null, initialValues);	
		}	
	}

	/**
	 * Rewrites ProfileID and SensorID of map row _id.
	 */
	public boolean updateProfileSensorMapList(int _id,int ProfileID,int SensorID)
	{
		synchronized (context)
		{
			ContentValues updateValues=createContentValuesProfileSensorMapList(ProfileID,SensorID);
			return database.update("ProfileSensorMapList", updateValues, "_id="+_id, null) > 0;
		}	
	}

	/**
	 * Map rows for one profile, moved to the first row.
	 */
	public Cursor getProfileSensorMapList(int ProfileID) 
	{
		synchronized (context)
		{
			Cursor profileSensorCursor = database.query(true,"ProfileSensorMapList", null, "ProfileID ="+ProfileID, null, null, null, null, null);

			if (profileSensorCursor != null) {
				profileSensorCursor.moveToFirst();
			}

			return profileSensorCursor;
		}	
	}

	/**
	 * Map rows for one sensor, moved to the first row.
	 */
	public Cursor getProfileSensorMapListofSelectedSensorID(int SensorID)
	{
		synchronized (context)
		{
			Cursor profileSensorCursor = database.query(true,"ProfileSensorMapList", null, "SensorID ="+SensorID, null, null, null, null, null);

			if (profileSensorCursor != null) {
				profileSensorCursor.moveToFirst();
			}

			return profileSensorCursor;
		}	
	}

	/**
	 * Map rows for one profile and sensor pair, moved to the first row.
	 */
	public Cursor getProfileSensorMapList(int ProfileID,int SensorID) 
	{
		synchronized (context)
		{
			Cursor profileSensorCursor = database.rawQuery("select * from ProfileSensorMapList where ProfileID="+ProfileID+" and SensorID="+SensorID,null);
			if (profileSensorCursor != null) {
				profileSensorCursor.moveToFirst();
			}
			return profileSensorCursor;
		}	
	}

	public boolean deleteProfileSensorMapList(int _id)
	{
		synchronized (context)
		{
			return database.delete("ProfileSensorMapList", "_id=" + _id, null) > 0;
		}	
	}

	/**
	 * Deletes every map row of one profile.
	 */
	public boolean deleteProfileSensorMapListofSelected(int ProfileID)
	{
		synchronized (context)
		{
			return database.delete("ProfileSensorMapList", "ProfileID=" + ProfileID, null) > 0;
		}	
	}

	/**
	 * Deletes every map row; true when any existed.
	 */
	public boolean deleteProfileSensorMapList()
	{
		synchronized (context)
		{
			return database.delete("ProfileSensorMapList", null, null) > 0;
		}	
	}

	private ContentValues createContentValuesProfileSensorMapList(int ProfileID,int SensorID)
	{
		synchronized (context)
		{
			ContentValues values= new ContentValues();
			values.put("ProfileID",ProfileID);
			values.put("SensorID",SensorID);
			return values;
		}	
	}

	public long insertProfileDeactivateTime(int ProfileID,String Time)
	{
		synchronized (context)
		{
			ContentValues initialValues=createContentValuesProfileDeactivateTime(ProfileID,Time);
			return database.insert("ProfileDeactivateTime", null, initialValues);	
		}	
	}

	public boolean updateProfileDeactivateTime(int _id,int ProfileID,String Time)
	{
		synchronized (context)
		{
			ContentValues updateValues=createContentValuesProfileDeactivateTime(ProfileID,Time);
			return database.update("ProfileDeactivateTime", updateValues, "_id="+_id, null) > 0;
		}	
	}

	/**
	 * Deactivate times of one profile, moved to the first row.
	 */
	public Cursor getProfileDeactivateTime(int ProfileID) 
	{
		synchronized (context)
		{
			Cursor profileSensorCursor = database.query(true,"ProfileDeactivateTime", null, "ProfileID =" +ProfileID, null, null, null, null, null);
			if (profileSensorCursor != null) {
				profileSensorCursor.moveToFirst();
			}
			return profileSensorCursor;
		}	
	}

	/**
	 * All deactivate times, highest _id first.
	 */
	public Cursor getProfileDeactivateTime() 
	{
		synchronized (context)
		{
			Cursor profileSensorCursor = database.rawQuery("select * from ProfileDeactivateTime order by _id desc " ,null);
			if (profileSensorCursor != null) {
				profileSensorCursor.moveToFirst();
			}
			return profileSensorCursor;
		}	
	}

	public boolean deleteProfileDeactivateTime(int _id)
	{
		synchronized (context)
		{
			return database.delete("ProfileDeactivateTime", "_id=" + _id, null) > 0;
		}	
	}

	public boolean deleteProfileDeactivateTimeofSelectedProfileID(int ProfileID)
	{
		synchronized (context)
		{
			// Deletes every deactivate time of one profile.
			return database.delete("ProfileDeactivateTime", "ProfileID=" + ProfileID, null) > 0;
		}	
	}

	public boolean deleteProfileDeactivateTime()
	{
		synchronized (context)
		{
			return database.delete("ProfileDeactivateTime", null, null) > 0;
		}	
	}

	private ContentValues createContentValuesProfileDeactivateTime(int ProfileID,String Time)
	{
		synchronized (context)
		{
			ContentValues values= new ContentValues();
			values.put("ProfileID",ProfileID);
			values.put("Time",Time);
			return values;
		}	
	}

	/**
	 * Plain create table statements; if ProfileSensorMapList already exists the throw leaves
	 * ProfileDeactivateTime uncreated.
	 */
	public void CreateProfileSensorMapList()
	{
		synchronized (context)
		{
			String ProfileSensorMapList = "create table ProfileSensorMapList(_id integer primary key autoincrement,ProfileID integer,SensorID integer)";
			
			String ProfileDeactivateTime="create table ProfileDeactivateTime(_id integer primary key autoincrement,ProfileID ineteger,Time text)";   
			database.execSQL(ProfileSensorMapList);
	
			database.execSQL(ProfileDeactivateTime);
		}	
	}

	/**
	 * Inserts name, address and port text into AndroidCamera.
	 */
	public long insertAndroidCamera(String Name,String Address,String Port) 
	{
		synchronized (context)
		{
			ContentValues initialValues = AndroidCameraValues(Name,Address,Port);
			return database.insert("AndroidCamera", null, initialValues);
		}	
	}

	public boolean updateAndroidCamera(int _id,String Name,String Address,String Port)
	{
		synchronized (context)
		{

			ContentValues updateValues=AndroidCameraValues(Name,Address,Port);
			return database.update("AndroidCamera", updateValues, " _id="+_id, null) > 0;
		}	
	}

	/**
	 * All AndroidCamera rows, moved to the first row.
	 */
	public Cursor getAndroidCamera() 
	{
		synchronized (context)
		{
			Cursor AndroidCameraCursor = database.query("AndroidCamera", null, null, null, null,null, null);

			if (AndroidCameraCursor != null) {
				AndroidCameraCursor.moveToFirst();
			}

			return AndroidCameraCursor;
		}	
	}

	/**
	 * One AndroidCamera row by _id; the cursor is not moved.
	 */
	public Cursor getAndroidCamera(int _id)
	{

		synchronized (context)
		{
			Cursor mCursor =
					database.query(true, "AndroidCamera", null,"_id="+_id, 
							null,null, null, null, null);
			return mCursor;
		}	
	}

	public boolean deleteAndroidCamera(long _id)
	{
		synchronized (context)
		{
			return database.delete("AndroidCamera", "_id=" + _id, null) > 0;
		}	
	}

	private ContentValues AndroidCameraValues(String Name,String Address,String Port)
	{
		synchronized (context)
		{
			ContentValues values = new ContentValues();
			values.put("Name",Name);
			values.put("Address",Address);
			values.put("Port",Port);

			return values;
		}	
	}

	/**
	 * Creates AndroidCamera and swallows any error, such as the table already existing.
	 */
	public void CreateAndroidcameraTable() 
	{
		synchronized (context)
		{
			try
			{
				String AndroidCamera = "create table AndroidCamera(_id integer primary key autoincrement,Name String,Address String,Port String)";
				database.execSQL(AndroidCamera);
			}
			catch(Exception exp)
			{}
		}
	}

	
	
	/**
	 * Inserts a PasswordSettings row; returns its id or -1.
	 */
	public long insertPasswordSettings(String UserName,String Password,int PasswordType) 
	{
		synchronized (context)
		{
			ContentValues initialValues = PasswordSettingsValues(UserName,Password,PasswordType);
			return database.insert("PasswordSettings", null, initialValues);
		}	
	}

	public boolean updatePasswordSettings(int _id,String UserName,String Password,int PasswordType)
	{
		synchronized (context)
		{

			ContentValues updateValues=PasswordSettingsValues(UserName,Password,PasswordType);
			return database.update("PasswordSettings", updateValues, " _id="+_id, null) > 0;
		}	
	}

	/**
	 * All PasswordSettings rows, moved to the first row.
	 */
	public Cursor getPasswordSettings() 
	{
		synchronized (context)
		{
			Cursor passwordSettingsCursor = database.query("PasswordSettings", null, null, null, null,null, null);

			if (passwordSettingsCursor != null) {
				passwordSettingsCursor.moveToFirst();
			}

			return passwordSettingsCursor;
		}	
	}

	public Cursor getPasswordSettings(int _id)
	{

		synchronized (context)
		{
			Cursor mCursor =
					database.query(true, "PasswordSettings", null,"_id="+_id, 
							null,null, null, null, null);
			return mCursor;
		}	
	}

	public boolean deletePasswordSettings(long _id)
	{
		synchronized (context)
		{
			return database.delete("PasswordSettings", "_id=" + _id, null) > 0;
		}	
	}

	private ContentValues PasswordSettingsValues(String UserName,String Password,int PasswordType)
	{
		synchronized (context)
		{
			ContentValues values = new ContentValues();
			values.put("UserName",UserName);
			values.put("Password",Password);
			values.put("PasswordType",PasswordType);
			return values;
		}
	}

	/**
	 * Creates PasswordSettings, logging any error instead of throwing.
	 */
	public void CreatePasswordSettings() 
	{
		synchronized (context)
		{
			try
			{
				String PasswordSettings = "create table PasswordSettings(_id integer primary key autoincrement,UserName String,Password String,PasswordType integer)";
				database.execSQL(PasswordSettings);
			}
			catch (Exception e) 
			{
				Log.e("CreatePasswordSettings","Caught:"+e);
			} 
		}
	}
	
	
	/**
	 * Inserts a ServerRegistration row; returns its id or -1.
	 */
	public long insertServerRegistration(String EmailID,String Password,String IP,String SendPort,String ReceivePort,int ConnectionStatus ) 
	{
		synchronized (context)
		{
			ContentValues initialValues = ServerRegistrationValues(EmailID,Password,IP, SendPort, ReceivePort,ConnectionStatus);
			return database.insert("ServerRegistration", null, initialValues);
		}	
	}

	public boolean updateServerRegistration(int _id,String EmailID,String Password,String IP,String SendPort,String ReceivePort,int ConnectionStatus)
	{
		synchronized (context)
		{

			ContentValues updateValues=ServerRegistrationValues(EmailID,Password,IP, SendPort, ReceivePort,ConnectionStatus);
			return database.update("ServerRegistration", updateValues, " _id="+_id, null) > 0;
		}	
	}

	/**
	 * All ServerRegistration rows, moved to the first row.
	 */
	public Cursor getServerRegistration() 
	{
		synchronized (context)
		{
			Cursor serverRegistrationCursor = database.query("ServerRegistration", null, null, null, null,null, null);

			if (serverRegistrationCursor != null) {
				serverRegistrationCursor.moveToFirst();
			}

			return serverRegistrationCursor;
		}	
	}

	public Cursor getServerRegistration(int _id)
	{

		synchronized (context)
		{
			Cursor mCursor =
					database.query(true, "ServerRegistration", null,"_id="+_id, 
							null,null, null, null, null);
			return mCursor;
		}	
	}

	public boolean deleteServerRegistration(long _id)
	{
		synchronized (context)
		{
			return database.delete("ServerRegistration", "_id=" + _id, null) > 0;
		}	
	}

	private ContentValues ServerRegistrationValues(String EmailID,String Password,String IP,String SendPort,String ReceivePort,int ConnectionStatus)
	{
		synchronized (context)
		{
			ContentValues values = new ContentValues();
			values.put("EmailID", EmailID);
			values.put("Password", Password);
			values.put("IP",IP);
			values.put("SendPort",SendPort);
			values.put("ReceivePort",ReceivePort);
			values.put("ConnectionStatus",ConnectionStatus);

			return values;
		}	
	}

	/**
	 * The drop runs before the create, so every call discards existing registration rows; errors
	 * are swallowed.
	 */
	public void CreateServerRegistration() 
	{
		synchronized (context)
		{
			try
			{
				String DropExistingServerRegistration="DROP TABLE IF EXISTS ServerRegistration";
				String ServerRegistration = "create table ServerRegistration(_id integer primary key autoincrement,EmailID String,Password String,IP String,SendPort String,ReceivePort String,ConnectionStatus integer)";
				database.execSQL(DropExistingServerRegistration);
				
				database.execSQL(ServerRegistration);
			}
			catch(Exception exp)
			{}
		}	
	}

	/**
	 * Inserts a TalkingClock row with this Type.
	 */
	public long insertTalkingClock(int Type)
	{
		synchronized (context)
		{
			ContentValues initialValues = TalkingClockValues(Type);
			return database.insert("TalkingClock", null, initialValues);
		}	
	}
	/**
	 * Only the Type column, used by the TalkingClock insert and update.
	 */
	private ContentValues TalkingClockValues(int type)
	{
		synchronized (context)
		{
			ContentValues values = new ContentValues();
			values.put("Type", type);
			return values;
		}	
	}

	public void createIRdatabase()
	{
		synchronized (context)
		{
			String irdevice="create table irdeviceinfo(_id integer primary key autoincrement,IRdeviceID integer,IRBridgeID integer,IRAddressID text)"; 
			database.execSQL(irdevice);
		}	
	}
	
	public Cursor getIRDeviceID()
	{
		synchronized (context)
		{
			database.rawQuery("select DeviceZone from DeviceList where DeviceCategory=16",null);	
			  return null;
		}
	}

	public boolean updateIRDeviceValues(long _id,int type)
	{
		synchronized (context)
		{
			ContentValues updateValues=TalkingClockValues(type);
			return database.update("irdeviceinfo", updateValues, " _id="+_id, null) > 0;
		}
	}
	
	/**
	 * All distinct irdeviceinfo rows; the cursor is not moved.
	 */
	public Cursor getIRdevice()
	{
		synchronized (context)
		{
			Cursor mCursor =
					database.query(true, "irdeviceinfo", null, null, null,null, null, null, null);
			return mCursor;
		}
	}

	/**
	 * DeviceZone of DeviceList rows with DeviceCategory 16; not moved.
	 */
	public Cursor getIRdevicezone()
	{
		synchronized (context)
		{
			Cursor mCursor =database.rawQuery("select DeviceZone from DeviceList where DeviceCategory=16",null);
			return mCursor;
		}
	}

	/**
	 * DeviceName of category 16 rows in one zone; zoneindex is bound as text and compared with
	 * DeviceZone after SQLite's column affinity.
	 */
	public Cursor getzoneIRdevices(String zoneindex)
	{
		synchronized (context)
		{
			Cursor mCursor =database.rawQuery("SELECT DeviceName FROM DeviceList WHERE DeviceCategory='16' AND DeviceZone=?",new String[]{zoneindex});
			return mCursor;
		}
	}
	/**
	 * Sets Type of the TalkingClock row with this _id.
	 */
	public boolean updateTalkingClockValues(long _id,int type)
	{
		synchronized (context)
		{
			ContentValues updateValues=TalkingClockValues(type);
			return database.update("TalkingClock", updateValues, " _id="+_id, null) > 0;
		}
	}
	
	public Cursor getTalkingClock()
	{

		synchronized (context)
		{
			Cursor mCursor =
					database.query(true, "TalkingClock", null,null, 
							null,null, null, null, null);
			return mCursor;
		}	
	}

	/**
	 * Plain create table; throws if TalkingClock already exists.
	 */
	public void createTalkingClock()
	{
		synchronized (context)
		{
			String talkingClock="create table TalkingClock(_id integer primary key autoincrement,Type integer)";
			database.execSQL(talkingClock);
		}	
	}
	
	
	/**
	 * Inserts a recording path for a sensor; returns the row id or -1.
	 */
	public long insertSensorAudioRecord(int SensorID,String AudioRecordPath)
	{
		synchronized (context)
		{
			ContentValues initialvalues=createContentValuesSensorAudioRecord(SensorID,AudioRecordPath);
			return database.insert("SensorAudioRecord", null, initialvalues);
		}	
	}
	
	private ContentValues createContentValuesSensorAudioRecord(int SensorID,String AudioRecordPath) 
	{
		synchronized (context)
		{
			ContentValues values= new ContentValues();
			values.put("SensorID", SensorID);
			values.put("AudioRecordPath", AudioRecordPath);
			
			return values;
		}	
	}

	/**
	 * Rows are matched by SensorID, so every recording row of that sensor gets the new path.
	 */
	public boolean updateSensorAudioRecordValues(long _id,int SensorID,String AudioRecordPath)
	{
		synchronized (context)
		{
			ContentValues updateValues=createContentValuesSensorAudioRecord(SensorID,AudioRecordPath);
			return database.update("SensorAudioRecord", updateValues, " SensorID="+SensorID, null) > 0;
		}
	}
	
	/**
	 * Deletes every recording row of one sensor.
	 */
	public boolean deleteSensorAudioRecordValues(long SensorID) 
	{
		synchronized (context)
		{
			return database.delete("SensorAudioRecord","SensorID=" + SensorID, null) > 0;
		}	
	}
		
	/**
	 * Rows for one sensor, moved to the first row. A failing query is retried by recursion after
	 * the create; if the create itself throws, that exception leaves the method.
	 */
	public Cursor getSensorAudioRecord(long SensorID)
	{
		Cursor cursor;
		synchronized (context)
		{
			try
			{
				cursor = database.query("SensorAudioRecord", null,"SensorID="+SensorID,null,null,null,null);

				if (cursor != null) {
					cursor.moveToFirst();
				}
			}
			catch(Exception e)
			{
				// Table missing: create it and retry
				CreateSensorAudioRecord();
				cursor= getSensorAudioRecord(SensorID);
			}
			return cursor;
		}	
	}

	/**
	 * Plain create table; throws if SensorAudioRecord already exists.
	 */
	public void CreateSensorAudioRecord()
	{
		synchronized (context)
		{
			String SensorAudioRecord = "create table SensorAudioRecord(_id integer primary key autoincrement,SensorID integer,AudioRecordPath String)";
			database.execSQL(SensorAudioRecord);
		}	
	}
	
	
	public boolean deleteRoomSetting(long _id)
	{
		synchronized (context)
		{
			return database.delete("RoomSetting", "_id=" + _id, null) > 0;
		}	
	}
	
	
	/**
	 * Inserts a room name and icon name; returns the row id or -1.
	 */
	public long insertRoomSetting(String RoomName,String RoomPath)
	{
		synchronized (context)
		{
			ContentValues initialvalues=createContentValuesRoomSetting(RoomName,RoomPath);
			return database.insert("RoomSetting", null, initialvalues);

		}	
	}
	
	/**
	 * All distinct RoomSetting rows; the cursor is not moved.
	 */
	public Cursor getRoomSetting()
	{
		synchronized (context)
		{
			Cursor RoomSetting = database.query(true,"RoomSetting", null, null, null, null, null, null, null);

			return RoomSetting;
		}	
	}
	
	/**
	 * The id is quoted, and _id's integer affinity still lets '5' match row 5.
	 */
	public Cursor getRoomSetting(int _id)
	{
		synchronized (context)
		{
			Cursor deviceListCursor =database.query(true, "RoomSetting", null,"_id='"+_id+"'", 
					null,null, null, null, null);
			if (deviceListCursor != null) {
				deviceListCursor.moveToFirst();
			}

			return deviceListCursor;
		}	
	}
	
	/**
	 * _id of the room with this exact name, or 0 when none; AUTOINCREMENT ids start at 1, so 0
	 * never names a room.
	 */
	public int getRoomId(String room_name)
	{
	
		synchronized (context)
		{
			int id=0;
			Cursor RoomNameCursor =database.query(true, "RoomSetting", null,"RoomName=?", 
					new String[]{room_name},null, null, null, null);
			if(RoomNameCursor.getCount()>0)
			{
				RoomNameCursor.moveToFirst();
				int	id_index=RoomNameCursor.getColumnIndex("_id");
				id=RoomNameCursor.getInt(id_index);
				
			}
			RoomNameCursor.close();
			return id;
			
			
			
		}	
	}
	
	public boolean updateRoomSetting(long _id,String RoomName,String RoomPath)
	{
		synchronized (context)
		{
			ContentValues updateValues=createContentValuesRoomSetting(RoomName,RoomPath);
			return database.update("RoomSetting", updateValues, " _id=" + _id, null) > 0;
		}	
	}
	
	public ContentValues createContentValuesRoomSetting(String RoomName,String RoomPath) 
	{
		synchronized (context)
		{
			ContentValues values= new ContentValues();
			values.put("RoomName", RoomName);
			values.put("RoomPath", RoomPath);
			return values;
		}	
	}
	/** Creates the room table with its default rooms; false when it could not (it already stands). */
	public boolean CreateRoomSettings()
	{
		synchronized (context)
		{
			try
			{
				String RoomSetting = "create table RoomSetting(_id integer primary key autoincrement,RoomName String,RoomPath String)";
				database.execSQL(RoomSetting);
				// On a new table these rooms get _id 1 to 11 in this order, Living Room being 1
				// and Bathroom 11.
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
				return true;
			}
			catch (Exception e) 
			{
				Log.e("CreateRoomSettings","Caught:"+e);
			} 
		}
		return false;
	}
	
	/**
	 * RoomPath of the room with this _id, or null when no row matches.
	 */
	public String getIcon(int id)
	{
		synchronized (context)
		{
			String icon=null;
			Cursor RoomNameCursor =database.query(true, "RoomSetting", null,"_id='"+id+"'", 
					null,null, null, null, null);
			if(RoomNameCursor.getCount()>0)
			{
				RoomNameCursor.moveToFirst();
				int roompath_index=RoomNameCursor.getColumnIndex("RoomPath");
				icon=RoomNameCursor.getString(roompath_index);
				RoomNameCursor.close();
			}
	
			return icon;
			
		}	
	}
	
	/**
	 * Id 0 returns an empty string without querying; when the query throws, the catch creates
	 * RoomSetting with its default rooms and this call still returns an empty string.
	 */
	public String getRoomName(int id)
	{
		synchronized (context)
		{
			
			String RoomName="";
			if(id!=0)
			{
				try
				{
					Cursor RoomNameCursor =database.query(true, "RoomSetting", null,"_id='"+id+"'", 
							null,null, null, null, null);
					if(RoomNameCursor.getCount()>0)
					{
						RoomNameCursor.moveToFirst();
						int roomname_index=RoomNameCursor.getColumnIndex("RoomName");
						RoomName=RoomNameCursor.getString(roomname_index);
					}
					RoomNameCursor.close();
				}
				catch(Exception e)
				{
					CreateRoomSettings();
				}
			}
			return RoomName;
		}	
	}
	
	public long insertVolume(String VolumeType,String Volume)
	{
		synchronized (context)
		{
			ContentValues initialvalues=createContentValuesVolumes(VolumeType,Volume);
			return database.insert("VolumeControl", null, initialvalues);

		}	
	}
	
	private ContentValues createContentValuesVolumes(String VolumeType,String Volume) 
	{
		synchronized (context)
		{
			ContentValues values= new ContentValues();
			values.put("VolumeType", VolumeType);
			values.put("Volume", Volume);
			return values;
		}	
	}

	/**
	 * Updates every row with this VolumeType, bound as an argument.
	 */
	public boolean updateVolumesTypeValues(String VolumeType,String Volume)
	{
		synchronized (context)
		{
			ContentValues updateValues=createContentValuesVolumes( VolumeType, Volume);
			return database.update("VolumeControl", updateValues,"VolumeType=?", new String[]{VolumeType}) > 0;
		}
	}

	/**
	 * All distinct VolumeControl rows, moved to the first row.
	 */
	public Cursor getVolumes()
	{
		synchronized (context)
		{
			Cursor volumeCursor = database.query(true,"VolumeControl", null, null, null, null, null, null, null);

			if (volumeCursor != null) {
				volumeCursor.moveToFirst();
			}

			return volumeCursor;
		}	
	}

	/**
	 * VolumeControl rows of one type, moved to the first row.
	 */
	public Cursor getVolumes(String VolumeType) 
	{
		synchronized (context)
		{
			Cursor volumeCursor = database.query(true,"VolumeControl", null, "VolumeType=?", new String[]{VolumeType}, null, null, null, null);

			if (volumeCursor != null) {
				volumeCursor.moveToFirst();
			}

			return volumeCursor;
		}	
	}

	/**
	 * Plain create table; throws if VolumeControl already exists.
	 */
	public void  CreateVolumeCotrol()
	{
		synchronized (context)
		{
			String VolumeControl = "create table VolumeControl(_id integer primary key autoincrement,VolumeType String,Volume String)";
			database.execSQL(VolumeControl);
		}	
	}
	
	/**
	 * True when any DeviceList row has exactly this name.
	 */
	public boolean deviceNameExist(String deviceName)
	{	
		synchronized (context)
		{
			boolean isAvailable=false;
			Cursor mCursor =
					database.query(true, "DeviceList", null, "DeviceName=?", new String[]{deviceName},null, null, null, null);
			if(mCursor.getCount()>0)
			{
				isAvailable=true;
			}
			else
			{
				isAvailable=false;
			}
			mCursor.close();
			return isAvailable;
		}
	}
	
	/**
	 * Volume text of the first row for this type parsed as an int, or 0 when the type has no row.
	 * Every exception, a non-numeric Volume's NumberFormatException included, reaches the catch,
	 * where CreateVolumeCotrol throws if the table already exists and that exception leaves the
	 * method.
	 */
	public int ReturnVolumeOfEachVolumeType(String volumeType)
	{
		synchronized (context)
		{
			int volume_mu=0;
			
			try
			{
				Cursor vol=null;
				vol=	database.query(true, "VolumeControl", null, "VolumeType=?", new String[]{volumeType},null, null, null, null);
				if(vol.getCount()>0)
				{
					vol.moveToFirst();
					int vol_index=vol.getColumnIndex("Volume");
							volume_mu=Integer.parseInt(vol.getString(vol_index));
							
				}
			vol.close();
			}
			catch(Exception e)
			{
				// Table missing: create it and fall back to the default volume
				CreateVolumeCotrol();
				volume_mu=7;
			}
	
			return volume_mu;
		}
	
	}
	
	/**
	 * Duplicate check that skips the row being edited. If only row 3 holds DeviceID "A1", _ID 3
	 * gives false, while _ID 0, which skips no row, gives true.
	 */
	public boolean checkISDeviceAddressExist(int _ID,String DeviceID)
	{
		synchronized (context)
		{
			boolean IsAlreadyExist=false;
			Cursor deviceListCursor =database.rawQuery("select * from DeviceList where _id <>"+_ID+" AND DeviceID =?",new String[]{DeviceID});

			if (deviceListCursor.getCount()>0) 
			{
				deviceListCursor.moveToFirst();
				IsAlreadyExist=true;
			}
			deviceListCursor.close();
			return IsAlreadyExist;
		}	
	}

	/**
	 * The same exclusion test applied to DeviceName.
	 */
	public boolean IsDeviceNameOfWholeDeviceList(int DeviceID,String deviceName)
	{
		synchronized (context)
		{
			boolean IsAlreadyExist=false;
			Cursor deviceListCursor =database.rawQuery("select * from DeviceList where _id <>"+DeviceID+" AND DeviceName =?",new String[]{deviceName});

			if (deviceListCursor.getCount()>0) 
			{
				deviceListCursor.moveToFirst();
				IsAlreadyExist=true;
			}
			deviceListCursor.close();
			return IsAlreadyExist;
		}	
	}

	
	/**
	 * The same exclusion test applied to RoomSetting names.
	 */
	public boolean RoomNameAlreadyExist(int id,String name)
	{
		synchronized (context)
		{
			boolean IsAlreadyExist=false;
			Cursor RoomSettingCursor =database.rawQuery("select * from RoomSetting where _id <>"+id+" AND RoomName =?",new String[]{name});

			if (RoomSettingCursor.getCount()>0) 
			{
				RoomSettingCursor.moveToFirst();
				IsAlreadyExist=true;
			}
			RoomSettingCursor.close();
			return IsAlreadyExist;
		}	
	}
	
	
	/**
	 * Full UserRegistration insert; insert reports most failures as -1 rather than throwing, so
	 * the catch, which adds the later columns and retries, runs only when insert itself throws.
	 */
	public long insertUserRegistration(String UserID,String Password,String AlternateEmail,String FName,String LName,String Address,String State,String Country,String ClientName,String City,String Zip,String InstallationName) 
	{
		synchronized (context)
		{
			long insert=0;
			try
			{
				ContentValues initialValues = UserRegistrationValues(UserID,Password,AlternateEmail,FName,LName,Address,State,Country,ClientName, City, Zip,InstallationName);
				insert=database.insert("UserRegistration", null, initialValues);
			}
			catch(Exception exp)
			{
				AlterUserRegistration();
				insert=insertUserRegistration( UserID, Password, AlternateEmail, FName, LName, Address, State, Country, ClientName,  City, Zip, InstallationName);
			}
			return insert;
		}	
	}

	/**
	 * Insert without AlternateEmail and InstallationName, which stay null.
	 */
	public long insertUserRegistrationClientReg(String UserID,String Password,String FName,String LName,String Address,String State,String Country,String ClientName,String City,String Zip) 
	{
		synchronized (context)
		{
			long insert=0;
			try
			{
				ContentValues initialValues = UserRegistrationClientRegValues(UserID,Password,FName,LName,Address,State,Country,ClientName,City,Zip);
				insert=database.insert("UserRegistration", null, initialValues);
			}
			catch(Exception exp)
			{
				AlterUserRegistration();
				insert=insertUserRegistrationClientReg(UserID,Password,FName,LName,Address,State,Country,ClientName,City,Zip);
			}
			return insert;
		}	
	}
	
	/**
	 * Inserts a row holding only InstallationName.
	 */
	public long insertUserRegistrationInstallationReg(String InstallationName) 
	{
		synchronized (context)
		{
			long insert=0;
			try
			{
				ContentValues initialValues = UserRegistrationInstallationValues(InstallationName);
				insert=database.insert("UserRegistration", null, initialValues);
			}
			catch(Exception exp)
			{
				AlterUserRegistration();
				insert=insertUserRegistrationInstallationReg(InstallationName);
			}
			return insert;
		}	
	}
	
	/**
	 * update throws on an unknown column, so a table missing the later columns takes the catch,
	 * gains them and the update is repeated.
	 */
	public boolean updateUserRegistration(int _id,String UserID,String Password,String AlternateEmail,String FName,String LName,String Address,String State,String Country,String ClientName,String City,String Zip,String InstallationName)
	{
		synchronized (context)
		{
			boolean z=false;
			try
			{
				ContentValues updateValues=UserRegistrationValues(UserID,Password,AlternateEmail,FName,LName,Address,State,Country,ClientName, City, Zip,InstallationName);
				z= database.update("UserRegistration", updateValues, " _id="+_id, null)>0;
			}
			catch(Exception exp)
			{
				AlterUserRegistration();
				z=updateUserRegistration(_id, UserID, Password, AlternateEmail, FName, LName, Address, State, Country, ClientName, City, Zip, InstallationName);
			}
			return z;
		}	
	}
	
	/**
	 * Changes only InstallationName of row _id, with the same add-column-and-retry path.
	 */
	public boolean updateUserRegistrationInstallationReg(int _id,String InstallationName)
	{
		synchronized (context)
		{
			boolean z=false;
			try
			{
				ContentValues updateValues=UserRegistrationInstallationValues(InstallationName);
				z= database.update("UserRegistration", updateValues, " _id="+_id, null)>0;
			}
			catch(Exception exp)
			{
				AlterUserRegistration();
				z=updateUserRegistrationInstallationReg(_id, InstallationName);
			}
			return z;
		}	
	}
	
	/**
	 * Updates the client fields of row _id, leaving AlternateEmail and InstallationName as stored.
	 */
	public boolean updateUserRegistrationClientReg(int _id,String UserID,String Password,String FName,String LName,String Address,String State,String Country,String ClientName,String City,String Zip)
	{
		synchronized (context)
		{
			boolean z=false;
			try
			{
				ContentValues updateValues=UserRegistrationClientRegValues(UserID,Password,FName,LName,Address,State,Country,ClientName, City, Zip);
				z= database.update("UserRegistration", updateValues, " _id="+_id, null)>0;	
			}
			catch(Exception exp)
			{
				AlterUserRegistration();
				z=updateUserRegistrationClientReg(_id, UserID, Password, FName, LName, Address, State, Country, ClientName, City, Zip);
			}
			return z;
		}	
	}
	
	
	
	/**
	 * All UserRegistration rows, moved to the first row.
	 */
	public Cursor getUserRegistration() 
	{
		synchronized (context)
		{
			Cursor userRegistrationCursor = database.query("UserRegistration", null, null, null, null,null, null);

			if (userRegistrationCursor != null) {
				userRegistrationCursor.moveToFirst();
			}

			return userRegistrationCursor;
		}	
	}
	
	public Cursor getUserRegistration(int _id)
	{

		synchronized (context)
		{
			Cursor mCursor =
					database.query(true, "UserRegistration", null,"_id="+_id, 
							null,null, null, null, null);
			return mCursor;
		}	
	}
	
	/**
	 * UserID of row _id, read as column 1, which is UserID in CreateUserRegistration's statement;
	 * an empty string when absent.
	 */
	public String getUserRegistrationUserID(int _id)
	{
		synchronized (context)
		{
			String UserID="";
			Cursor mCursor =database.query(true, "UserRegistration", null,"_id="+_id, 
							null,null, null, null, null);
			if(mCursor.getCount()>0)
			{
				mCursor.moveToFirst();
				UserID=mCursor.getString(1);
			}
			mCursor.close();
			return UserID;
		}	
	}
	
	/**
	 * True when a row has exactly this UserID and Password. String.valueOf on a null String yields
	 * the text "null", so a null argument is matched as that word rather than rejected when
	 * binding.
	 */
	public boolean isUserNameAndPasswordCorrect(String UserName,String Password)
	{
		synchronized (context)
		{
			boolean isMatched=false;
			Cursor userDetails =database.rawQuery("select * from UserRegistration where UserID=? and Password=?",new String[]{String.valueOf(UserName),String.valueOf(Password)});
			if(userDetails.getCount()>0)
			{
				isMatched=true;
			}
			userDetails.close();
			return isMatched;
		}	
	}
	

	public boolean deleteUserRegistration(long _id)
	{
		synchronized (context)
		{
			return database.delete("UserRegistration", "_id=" + _id, null) > 0;
		}	
	}
	

	private ContentValues UserRegistrationValues(String UserID,String Password,String AlternateEmail,String FName,String LName,String Address,String State,String Country,String ClientName,String City,String Zip,String InstallationName )
	{
		synchronized (context)
		{
			ContentValues values = new ContentValues();
			values.put("UserID", UserID);
			values.put("Password", Password);
			values.put("AlternateEmail",AlternateEmail);
			values.put("FName",FName);
			values.put("LName",LName);
			values.put("Address",Address);
			values.put("State",State);
			values.put("Country",Country);
			values.put("ClientName",ClientName);
			values.put("City",City);
			values.put("Zip",Zip);
			values.put("InstallationName",InstallationName);
			return values;
		}	
	}

	
	private ContentValues UserRegistrationInstallationValues(String InstallationName )
	{
		synchronized (context)
		{
			ContentValues values = new ContentValues();
			values.put("InstallationName",InstallationName);
			return values;
		}	
	}
	
	
	private ContentValues UserRegistrationClientRegValues(String UserID,String Password,String FName,String LName,String Address,String State,String Country,String ClientName,String City,String Zip )
	{
		synchronized (context)
		{
			ContentValues values = new ContentValues();
			values.put("UserID", UserID);
			values.put("Password", Password);
			values.put("FName",FName);
			values.put("LName",LName);
			values.put("Address",Address);
			values.put("State",State);
			values.put("Country",Country);
			values.put("ClientName",ClientName);
			values.put("City",City);
			values.put("Zip",Zip);
			return values;
		}	
	}

	/**
	 * Creates the table with ClientName, City and Zip but without InstallationName; any error is
	 * swallowed.
	 */
	public void CreateUserRegistration() 
	{
		synchronized (context)
		{
			try
			{
				String UserRegistration = "create table UserRegistration(_id integer primary key autoincrement,UserID text,Password text,AlternateEmail text,FName text,LName text,Address text,State text,Country text,ClientName text,City text,Zip text)";
				database.execSQL(UserRegistration);
			}
			catch(Exception exp)
			{}
		}	
	}
	
	/**
	 * The first three ALTERs share one try, so if ClientName already exists the throw skips City
	 * and Zip; InstallationName has its own try. On a table made by CreateUserRegistration only
	 * the InstallationName add succeeds.
	 */
	public void AlterUserRegistration()
	{
		synchronized (context)
		{
			try
			{
				String query1="ALTER TABLE UserRegistration ADD ClientName text";
				String query2="ALTER TABLE UserRegistration ADD City text";
				String quesry3="ALTER TABLE UserRegistration ADD Zip text";
				database.execSQL(query1);
				database.execSQL(query2);
				database.execSQL(quesry3);
			}
			catch(Exception exp)
			{}
			try
			{
				String InstallationNameQuesry="ALTER TABLE UserRegistration ADD InstallationName text";
				database.execSQL(InstallationNameQuesry);
			}
			catch(Exception exp)
			{}
		}
	}
	
	/**
	 * Inserts a DeviceServerRegistration row with this DeviceName.
	 */
	public long insertDeviceServerRegistration(String DeviceName) 
	{
		synchronized (context)
		{
			ContentValues initialValues = DeviceServerRegistrationValues(DeviceName);
			return database.insert("DeviceServerRegistration", null, initialValues);
		}	
	}

	public boolean updateDeviceServerRegistration(int _id,String DeviceName)
	{
		synchronized (context)
		{

			ContentValues updateValues=DeviceServerRegistrationValues(DeviceName);
			return database.update("DeviceServerRegistration", updateValues, " _id="+_id, null) > 0;
		}	
	}

	public Cursor getDeviceServerRegistration() 
	{
		synchronized (context)
		{
			Cursor mCursor = database.query("DeviceServerRegistration", null, null, null, null,null, null);

			if (mCursor != null) {
				mCursor.moveToFirst();
			}

			return mCursor;
		}	
	}

	public Cursor getDeviceServerRegistration(int _id)
	{
		synchronized (context)
		{
			Cursor mCursor =
					database.query(true, "DeviceServerRegistration", null,"_id="+_id, 
							null,null, null, null, null);
			return mCursor;
		}	
	}

	/**
	 * DeviceName of row _id, read as column 1; an empty string when absent.
	 */
	public String getDeviceServerRegistrationName(int _id)
	{
		synchronized (context)
		{
			String DalviLixName="";
			Cursor mCursor =
					database.query(true, "DeviceServerRegistration", null,"_id="+_id, 
							null,null, null, null, null);
			if(mCursor.getCount()>0)
			{
				mCursor.moveToFirst();
				DalviLixName=mCursor.getString(1);
			}
			mCursor.close();
			return DalviLixName;
		}	
	}
	
	public boolean deleteDeviceServerRegistration(long _id)
	{
		synchronized (context)
		{
			return database.delete("DeviceServerRegistration", "_id=" + _id, null) > 0;
		}	
	}

	private ContentValues DeviceServerRegistrationValues(String DeviceName)
	{
		synchronized (context)
		{
			ContentValues values = new ContentValues();
			values.put("DeviceName", DeviceName);
			return values;
		}	
	}

	/**
	 * Creates DeviceServerRegistration and swallows any error.
	 */
	public void CreateDeviceServerRegistration() 
	{
		synchronized (context)
		{
			try
			{
				
				String DeviceServerRegistration = "create table DeviceServerRegistration(_id integer primary key autoincrement,DeviceName text)";
				database.execSQL(DeviceServerRegistration);
			}
			catch(Exception exp)
			{}
		}	
	}
	
	
	/**
	 * Returns the new row id, 0 when syncing is off, or -1 when the insert fails. Callers in this
	 * class use Type 3 for device and IR inserts, 4 for their updates, 5 for deletes, 6 to 8 for
	 * sensor insert, update and delete, and 9 for profile inserts.
	 */
	public long insertServerSynchronization(int Type,String Action) 
	{
		synchronized (context)
		{
			long insert=0;
			// Only queue sync entries when the server connection setting is on
			if (isServerConnectionEnabled())
			{
				ContentValues initialValues = ServerSynchronizationValues(Type,Action);
				insert= database.insert("ServerSynchronization", null, initialValues);
			}
			return insert;
		}	
	}

	public boolean updateServerSynchronization(int _id,int Type,String Action)
	{
		synchronized (context)
		{

			ContentValues updateValues=ServerSynchronizationValues(Type,Action);
			return database.update("ServerSynchronization", updateValues, " _id="+_id, null) > 0;
		}	
	}

	/**
	 * All queued sync records, moved to the first row.
	 */
	public Cursor getServerSynchronization() 
	{
		synchronized (context)
		{
			Cursor mCursor = database.query("ServerSynchronization", null, null, null, null,null, null);

			if (mCursor != null) {
				mCursor.moveToFirst();
			}

			return mCursor;
		}	
	}

	/**
	 * _id (column 0) of the first row this query returns, or 0 when the queue is empty; with no
	 * ORDER BY, first means first in SQLite's returned order.
	 */
	public long getServerSynchronizationNextValue()
	{
		synchronized (context)
		{
			long ServerSynchronizationID=0;
			Cursor mCursor = database.query("ServerSynchronization", null, null, null, null,null, null);
			if(mCursor.getCount()>0)
			{
				mCursor.moveToFirst();
				ServerSynchronizationID=mCursor.getLong(0);
			}
			mCursor.close();
			return ServerSynchronizationID;
		}	
	}
	
	
	/**
	 * One sync record by _id; the cursor is not moved.
	 */
	public Cursor getServerSynchronization(long _id)
	{
		synchronized (context)
		{
			Cursor mCursor =
					database.query(true, "ServerSynchronization", null,"_id="+_id, 
							null,null, null, null, null);
			return mCursor;
		}	
	}

	public boolean deleteServerSynchronization(long _id)
	{
		synchronized (context)
		{
			return database.delete("ServerSynchronization", "_id=" + _id, null) > 0;
		}	
	}

	private ContentValues ServerSynchronizationValues(int Type,String Action)
	{
		synchronized (context)
		{
			ContentValues values = new ContentValues();
			values.put("Type", Type);
			values.put("Action", Action);
			return values;
		}	
	}

	/**
	 * Creates ServerSynchronization and swallows any error.
	 */
	public void CreateServerSynchronization() 
	{
		synchronized (context)
		{
			try
			{
				
				String ServerSynchronization = "create table ServerSynchronization(_id integer primary key autoincrement,Type integer,Action text)";
				database.execSQL(ServerSynchronization);
			}
			catch(Exception exp)
			{}
		}	
	}
	
	
	/**
	 * True only when the first GeneralSettings row named ServerConnection has Value "1"; with no
	 * such row the value stays "0". Value is index 1 because getGeneralSettings selects Name,
	 * Value, _id, and any exception is logged through the container and gives false.
	 */
	public boolean isServerConnectionEnabled()
	{
		synchronized (context)
		{
			boolean isEnabled=false;
			try
			{ 
				String ServerConnectionEnableValue="0";
				Cursor ServerConnectionDetails=getGeneralSettings("ServerConnection");
				if(ServerConnectionDetails.getCount()>0)
				{
					ServerConnectionDetails.moveToFirst();
					ServerConnectionEnableValue=ServerConnectionDetails.getString(1);
				}
				ServerConnectionDetails.close();
				isEnabled=ServerConnectionEnableValue.equals("1");
			}
			catch(Exception exp)
			{
				DalviLixContainer.getLogFile().ExceptionLog("isServerConnectionEnabled", exp);
			}
			return isEnabled;
		}	
	}
	
	/**
	 * Inserts key, both dates and type as one LicenseDetails row.
	 */
	public long insertLicenseDetails(String Key,String DateOfInstalling,String DateOfExpiring,int Type) 
	{
		synchronized (context)
		{
			ContentValues initialValues =LicenseDetailsValues(Key,DateOfInstalling,DateOfExpiring,Type);
			return database.insert("LicenseDetails", null, initialValues);
		}	
	}

	public boolean updateLicenseDetails(int _id,String Key,String DateOfInstalling,String DateOfExpiring,int Type)
	{
		synchronized (context)
		{
			ContentValues updateValues=LicenseDetailsValues(Key,DateOfInstalling,DateOfExpiring,Type);
			return database.update("LicenseDetails", updateValues, " _id="+_id, null) > 0;
		}	
	}

	/**
	 * Changes only expiry date and type of row _id.
	 */
	public boolean updateLicenseDetails(int _id,String DateOfExpiring, int Type)
	{
		synchronized (context)
		{
			ContentValues updateValues=LicenseDetailsValues(DateOfExpiring,Type);
			return database.update("LicenseDetails", updateValues, " _id="+_id, null) > 0;
		}	
	}
	
	/**
	 * Changes only the install and expiry dates of row _id.
	 */
	public boolean updateDateOfInstallingLicenseDetails(int _id,String DateOfInstalling,String DateOfExpiring)
	{
		synchronized (context)
		{
			ContentValues updateValues=LicenseDetailsValues(DateOfInstalling,DateOfExpiring);
			return database.update("LicenseDetails", updateValues, " _id="+_id, null) > 0;
		}
	}
	
	/**
	 * All LicenseDetails rows, moved to the first row.
	 */
	public Cursor getLicenseDetails() 
	{
		synchronized (context)
		{
			Cursor mCursor = database.query("LicenseDetails", null, null, null, null,null, null);
			if (mCursor != null) {
				mCursor.moveToFirst();
			}
			return mCursor;
		}	
	}

	/**
	 * One license row by _id; not moved. In the catch path, insertDateOfInstallingDateOfExpiring
	 * itself reads row 1 through this method on the newly created table before the retry.
	 */
	public Cursor getLicenseDetails(long _id) 
	{
		Cursor cursor;
		synchronized (context)
		{
			try
			{
				cursor = database.query(true,"LicenseDetails", null,"_id="+_id, null, null, null, null, null);
			}
			catch (Exception ex)
			{
				// Table missing: create it with a trial entry and retry
				CreateLicenseDetails();
				insertDateOfInstallingDateOfExpiring(OfflineLicenseList.TRIALTYPE);
				cursor=getLicenseDetails(_id);
			}
			return cursor;
		}	
	}

	public boolean deleteLicenseDetails(long _id)
	{
		synchronized (context)
		{
			return database.delete("LicenseDetails", "_id=" + _id, null) > 0;
		}	
	}

	private ContentValues LicenseDetailsValues(String Key,String DateOfInstalling,String DateOfExpiring,int Type)
	{
		synchronized (context)
		{
			ContentValues values = new ContentValues();
			values.put("Key", Key);
			values.put("DateOfInstalling", DateOfInstalling);
			values.put("DateOfExpiring", DateOfExpiring);
			values.put("Type", Type);
			return values;
		}	
	}

	private ContentValues LicenseDetailsValues(String DateOfInstalling,String DateOfExpiring)
	{
		synchronized (context)
		{
			ContentValues values = new ContentValues();
			values.put("DateOfInstalling", DateOfInstalling);
			values.put("DateOfExpiring", DateOfExpiring);
			return values;
		}	
	}

	private ContentValues LicenseDetailsValues(String DateOfExpiring,int Type)
	{
		synchronized (context)
		{
			ContentValues values = new ContentValues();
			values.put("DateOfExpiring", DateOfExpiring);
			values.put("Type", Type);
			return values;
		}	
	}
	
	/**
	 * Creates LicenseDetails and swallows any error.
	 */
	public void CreateLicenseDetails()
	{
		synchronized (context)
		{
			try
			{
				String LicenseDetails = "create table LicenseDetails(_id integer primary key autoincrement,Key text,DateOfInstalling text,DateOfExpiring text,Type integer)";
				database.execSQL(LicenseDetails);
			}
			catch(Exception exp)
			{}
		}	
	}

	/**
	 * The install date comes from OfflineLicenseList.CopyInstallationDetailsToRoot and the expiry
	 * from the container. If row 1 exists only its two dates change; otherwise a row is inserted
	 * whose Key is the demo or trial key for those two types and is left empty for any other type.
	 */
	public void insertDateOfInstallingDateOfExpiring(int Type)
	{
		synchronized (context)
		{
			String curDate="";
			String ExpiringDate="";
			curDate = OfflineLicenseList.CopyInstallationDetailsToRoot();
			ExpiringDate=DalviLixContainer.getExpiryDateForLicense(curDate);
			Cursor isAlreadyEntered=getLicenseDetails(1);
			if(isAlreadyEntered.getCount()>0)
			{
				isAlreadyEntered.close();
				updateDateOfInstallingLicenseDetails(1, curDate, ExpiringDate);
			}
			else
			{
				isAlreadyEntered.close();
				String Key="";
				if (Type==OfflineLicenseList.DEMOTYPE)
					Key=OfflineLicenseList.DemoKey;
				else if(Type==OfflineLicenseList.TRIALTYPE)
					Key=OfflineLicenseList.TrialKey;
				insertLicenseDetails(Key,curDate,ExpiringDate,Type);
			}
		}
	}
	
	
	/**
	 * insert returns -1 on failure, which is below 1, so the table is created and the insert
	 * retried by recursion.
	 */
	public long insertDeviceTimerDetails(int DeviceID,int Action,String Time)
	{
		synchronized (context)
		{
			ContentValues initialValues=DeviceTimerDetailsValues(DeviceID,Action,Time);
			long _id=database.insert("DeviceTimerDetails", null, initialValues);
			if(_id<1)
			{
				CreateDeviceTimerDetails();
				_id=insertDeviceTimerDetails(DeviceID, Action, Time);
			}
			return _id;	
		}	
	}
	
	public boolean updateDeviceTimerDetails(int _id,int DeviceID,int Action,String Time)
	{
		synchronized (context)
		{
			ContentValues updateValues=DeviceTimerDetailsValues(DeviceID,Action,Time);
			return database.update("DeviceTimerDetails", updateValues,  " _id="+_id, null) > 0;
		}	
	}
	
	public Cursor getDeviceTimerDetails() 
	{
		synchronized (context)
		{
			Cursor mCursor = database.query("DeviceTimerDetails", null, null, null, null,null, null);

			if (mCursor != null) {
				mCursor.moveToFirst();
			}

			return mCursor;
		}	
	}


	/**
	 * One timer row by _id; a failing query creates the table and is retried by recursion.
	 */
	public Cursor getDeviceTimerDetails(long _id) 
	{
		Cursor cursor;
		synchronized (context)
		{

			try
			{	
				cursor = database.query(true,"DeviceTimerDetails", null,"_id="+_id, null, null, null, null, null);

			}
			catch (Exception ex) 
			{
				CreateDeviceTimerDetails();
				cursor=getDeviceTimerDetails(_id);

			}
			return cursor;
		}	
	}
	
	
	
	
	/**
	 * Timer rows for one DeviceID; the cursor is not moved.
	 */
	public Cursor getDeviceTimerDetailsOfSelectedDevice(long DeviceID) 
	{
		Cursor cursor;
		synchronized (context)
		{

			try
			{	
				cursor = database.query(true,"DeviceTimerDetails", null,"DeviceID="+DeviceID, null, null, null, null, null);

			}
			catch (Exception ex) 
			{
				CreateDeviceTimerDetails();
				cursor=getDeviceTimerDetails(DeviceID);

			}
			return cursor;
		}	
	}
	
	public boolean deleteDeviceTimerDetails(long _id)
	{
		synchronized (context)
		{
			return database.delete("DeviceTimerDetails", "_id=" + _id, null) > 0;
		}	
	}
	
	private ContentValues DeviceTimerDetailsValues(int DeviceID,int Action,String Time)
	{
		synchronized (context)
		{
			ContentValues values = new ContentValues();
			values.put("DeviceID", DeviceID);
			values.put("Action", Action);
			values.put("Time", Time);
			return values;
		}	
	}
	
	public void CreateDeviceTimerDetails() 
	{ 
		synchronized (context)
		{
			try
			{
				String DeviceTimerDetails = "create table DeviceTimerDetails(_id integer primary key autoincrement,DeviceID integer,Action integer,Time text)";
				database.execSQL(DeviceTimerDetails);
			}
			catch(Exception exp)
			{}
		}	
	}
	
	
	/**
	 * A failed insert (-1) creates EmailList and is tried once more directly, returning that
	 * second result.
	 */
	public long insertEmailList(String Name, String Mailid,int Status)
	{
		synchronized (context)
		{
			ContentValues initialValues=EmailListValues(Name, Mailid,Status);
			long _id=database.insert("EmailList", null, initialValues);
			if(_id<1)
			{
				CreateEmailList();
				_id=database.insert("EmailList", null, initialValues);
			}
			return _id;	
		}	
	}
	
	public boolean updateEmailList(int _id, String Name, String Mailid,int Status)
	{
		synchronized (context)
		{
			ContentValues updateValues=EmailListValues(Name, Mailid,Status);
			return database.update("EmailList", updateValues,  " _id="+_id, null) > 0;
		}	
	}
	
	/**
	 * All EmailList rows, moved to the first row; a failing query creates the table and is retried
	 * by recursion.
	 */
	public Cursor getEmailList() 
	{
		Cursor cursor;
		synchronized (context)
		{
			try
			{
				cursor =  database.query("EmailList", null, null, null, null,null, null);
				if (cursor != null) {
					cursor.moveToFirst();
				}
			}
			
			
			catch (Exception ex) 
			{
				CreateEmailList();
				cursor=getEmailList();

			}
			return cursor;
			
		}	
	}


	/**
	 * A long argument selects this _id lookup, while an int, such as the literal 1, selects the
	 * Status lookup below.
	 */
	public Cursor getEmailList(long _id) 
	{
		Cursor cursor;
		synchronized (context)
		{

			try
			{	
				cursor = database.query(true,"EmailList", null,"_id="+_id, null, null, null, null, null);
			}
			catch (Exception ex) 
			{
				CreateEmailList();
				cursor=getEmailList(_id);

			}
			return cursor;
		}	
	}
	
	public Cursor getEmailList(int Status) 
	{
		Cursor cursor;
		synchronized (context)
		{

			try
			{	
				cursor = database.query(true,"EmailList", null,"Status="+Status, null, null, null, null, null);
			}
			catch (Exception ex) 
			{
				CreateEmailList();
				cursor=getEmailList(Status);

			}
			return cursor;
		}	
	}
	
	
	public boolean deleteEmailList(long _id)
	{
		synchronized (context)
		{
			return database.delete("EmailList", "_id=" + _id, null) > 0;
		}	
	}
	
	private ContentValues EmailListValues(String Name, String Mailid,int Status)
	{
		synchronized (context)
		{
			ContentValues values = new ContentValues();
			values.put("Name", Name);
			values.put("Mailid", Mailid);
			values.put("Status", Status);
			return values;
		}	
	}
	
	public void CreateEmailList() 
	{ 
		synchronized (context)
		{
			try
			{
				String EmailList = "create table EmailList(_id integer primary key autoincrement,Name text,Mailid text,Status integer)";
				database.execSQL(EmailList);
			}
			catch(Exception exp)
			{}
		}	
	}
	
	
	/**
	 * Inserts an IP address, user name and HBTime as one ServerDetails row.
	 */
	public long insertServerDetails(String IPAddress,String UserName,String HBTime)
	{
		synchronized (context)
		{
			ContentValues initialValues=ServerDetailsValues(IPAddress, UserName,HBTime);
			return database.insert("ServerDetails", null, initialValues);
		}	
	}
	
	public boolean updateServerDetails(long _id, String IPAddress,String UserName,String HBTime)
	{
		synchronized (context)
		{
			ContentValues updateValues=ServerDetailsValues(IPAddress, UserName,HBTime);
			return database.update("ServerDetails", updateValues,  " _id="+_id, null) > 0;
		}	
	}
	
	/**
	 * All ServerDetails rows, highest _id first.
	 */
	public Cursor getServerDetails() 
	{
		synchronized (context)
		{

			Cursor mcursor = database.rawQuery("select * from ServerDetails order by _id desc",null);
			if (mcursor != null) {
				mcursor.moveToFirst();
			}

			return mcursor;
		}	
	}


	/**
	 * A failing query runs CreateServerDetails, which drops and recreates the table, then retries
	 * by recursion.
	 */
	public Cursor getServerDetails(int _id) 
	{
		Cursor cursor;
		synchronized (context)
		{
			try
			{
				cursor = database.query(true,"ServerDetails", null,"_id="+_id, null, null, null, null, null);

			}
			catch (Exception ex) 
			{
				CreateServerDetails();
				cursor=getServerDetails(_id);

			}
			return cursor;
		}	
	}
	
	
	
	
	public boolean deleteServerDetails(long _id)
	{
		synchronized (context)
		{
			return database.delete("ServerDetails", "_id=" + _id, null) > 0;
		}	
	}

	
	private ContentValues ServerDetailsValues(String IPAddress,String UserName,String HBTime)
	{
		synchronized (context)
		{
			ContentValues values = new ContentValues();
			values.put("IPAddress", IPAddress);
			values.put("UserName", UserName);
			values.put("HBTime", HBTime);
			
			return values;
		}	
	}
	
	/**
	 * Drops ServerDetails and recreates it from AlsaRa_2.ServerDetails, so every call discards
	 * existing server rows.
	 */
	public void CreateServerDetails() 
	{ 
		synchronized (context)
		{
			database.execSQL("DROP TABLE IF EXISTS ServerDetails");
			database.execSQL(AlsaRa_2.ServerDetails);
		}	
	}
	
	public String getSensorTriggerCount(int Type)
	{
		synchronized (context)
		{
			String TriggerCount="";
			
			switch(Type)
			{
			
			
			}
			return TriggerCount;
		}	
	}


/**
 * ProfileID of every ProfileSendorList row linked to this sensor; the id is written quoted into
 * the SQL text and the cursor is not moved.
 */
public Cursor getpfofilesensoreList(int _id) 
{
	synchronized (context)
	{
		Cursor c = database.query("ProfileSendorList", new String[] { "ProfileID" }, "SensorID='" +_id+ "'", null,
				null, null, null);
		return c;
	}
}
}
