package AlsaRa.src;

import Log.src.LogTypes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 *<code>LogDatabaseAdapter</code> class access <code>Log</code> database on Database instance.
 * 
 */
public class LogDatabaseAdapter
{
	private Context context;
	private SQLiteDatabase database;
	private LogDatabase logDatabase;

	
	/**
	 * Create Database Adapter instance
	 * @param context
	 */
	public LogDatabaseAdapter(Context context)
	{
		this.context = context;
		logDatabase = new LogDatabase(context);
	}
	
	/**
	 * Open log database connection
	 * @return 
	 * @throws SQLException
	 */
	public LogDatabaseAdapter open() throws SQLException 
	{
		synchronized (context) {
			database = logDatabase.getWritableDatabase();
			return this;	
		}
	}
	
	/**
	 * Closes database connection
	 */
	public void close()
	{
		synchronized (context) {
			logDatabase.close();
		}
	}
	
	public boolean DeleteDatabase(android.content.Context ctx) {
		synchronized (context) {
			boolean status = ctx.deleteDatabase("LogData");
			return status;
		}
		
	}
	
	

	/**
	 * Insert a Log List entry
	 * @param ActionID
	 * @param ActionText
	 * @return ID
	 */
	public long insertLogList(String ActionID,String ActionText){
		synchronized (context) {
			ContentValues initialValues = createContentValuesLogList(ActionID,ActionText);
			long _id = database.insert("LogList", null, initialValues);
			checkAndDeleteOldLogs ();
			return _id;
		}
	}
	/*
	 * delete the oldest entries while the log count exceeds LOGMAXLOGLIMIT
	 */

	void checkAndDeleteOldLogs (){
		synchronized (context) {
			long RowCount = 0;
			long _id;
			long DeleteID;
			boolean isEntryForDelete = true;

			Cursor loglist = null;
			while (isEntryForDelete )
			{
				loglist = getLogListInTop ();
				RowCount = loglist.getCount();
				if (RowCount > LogTypes.LOGMAXLOGLIMIT){
					loglist.moveToFirst();
					_id = loglist.getInt(0);
					DeleteID = _id;
					loglist.close();
					if(DeleteID>0){
						deleteLogList(DeleteID); // Delete Old Item

					}
					else    	
						isEntryForDelete = false; 

				}
				else{
					isEntryForDelete = false;  
					loglist.close();

				}

			}
		}
	}

		/**
		 * Updates the Log List entry with details 
		 * @param _id of the Specific ID entry
		 * @param ActionID Action ID
		 * @param ActionText Action text
		 * @return true - successfully executed<br>false - unsuccessfully executed
		 */
		public boolean updateLogList(long _id,String ActionID,String ActionText){
			synchronized (context) {
				ContentValues updateValues = createContentValuesLogList(ActionID,ActionText);
				return database.update("LogList", updateValues, "_id"+"="+_id, null)>0;
			}
		}

		/**
		 * List all Log List items based on Action ID
		 * @param ActionID Action ID
		 * @return Log List
		 */
		public Cursor getLogList(int ActionID){
			synchronized (context) {
				Cursor LogListCursor =  database.query(true, "LogList",null,"ActionID"+" ="+ActionID,null, null, null, null,null);
				if(LogListCursor !=null)
					LogListCursor.moveToFirst(); 
				return LogListCursor; 
			}
		}

		/**
		 * List all Log List items, newest first
		 * @return Log List
		 */
		public Cursor getLogList(){

			synchronized (context) {
				Cursor LoglistCursor =  database.rawQuery("select * from LogList order by _id desc ",null);
				if(LoglistCursor !=null)
					LoglistCursor.moveToFirst(); 
				return LoglistCursor; 
			}

		}

		/**
		 * List all Log List items in stored order
		 * @return Log List
		 */
		public Cursor getLogListInTop(){
			synchronized (context) {
				Cursor LoglistCursor =  database.rawQuery("select * from LogList",null);
				if(LoglistCursor !=null)
					LoglistCursor.moveToFirst(); 
				return LoglistCursor; 
			}

		}

		/**
		 * Delete the Log List entry with specific _id
		 * @param _id
		 * @return 
		 */
		public boolean deleteLogList(long _id)
		{
			synchronized (context) {
				return database.delete("LogList","_id"+"="+_id,null)>0;
			}
		}


		/**
		 * Delete all the Log List entry 
		 * @return
		 */
		public boolean deleteLogList()
		{
			synchronized (context) {
				return database.delete("LogList",null,null)>0;
			}
		}

		/**
		 * Delete all the Log List entries not dated today
		 * @return
		 */
		public boolean deleteLogList(String currentDate)
		{
			synchronized (context) {
				SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yy");
				Date curDate = new Date(System.currentTimeMillis()); // Get Current Date
				String ActionDate = formatter.format(curDate); // Date Formating
				return database.delete("LogList","ActionDate"+" is NOT like '%"+ActionDate+"%'",null)>0;
			}
		}

		/**
		 * Create ContentValues that have data to update in the Log List
		 * @param ActionID Action ID
		 * @param ActionText Action text
		 * @return ContentValues - object to add in the database
		 */
		private ContentValues createContentValuesLogList(String ActionID,String ActionText) {
			synchronized (context) {
				SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yy HH:mm");
				Date curDate = new Date(System.currentTimeMillis()); // Get Current Date
				String ActionDate = formatter.format(curDate); // Date Formating
				ContentValues values = new ContentValues();
				values.put("ActionID", ActionID);
				values.put("ActionText", ActionText);
				values.put("ActionDate", ActionDate);
				return values;
			}
		}


}
