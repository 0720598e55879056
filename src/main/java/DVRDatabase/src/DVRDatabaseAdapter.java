package DVRDatabase.src;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * The DVR's connection details, in a database of their own. Callers read the first six columns
 * by position: _id, DVRName, IPAddress, Port, UserName, Password.
 */
public class DVRDatabaseAdapter {

	static final String DVRInfo = "create table if not exists DVRInfo(_id integer primary key autoincrement,"
			+ "DVRName text,IPAddress text,Port text,UserName text,Password text,"
			+ "Channels integer,DVRType integer,RSTPType integer,RSTPURL text)";
	Context context;
	SQLiteDatabase database;
	DVRDatabase dvrDatabase;

	static class DVRDatabase extends SQLiteOpenHelper {
		DVRDatabase(Context context) {
			super(context, "DVRDatabase", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DVRInfo);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	public DVRDatabaseAdapter(Context context) {
		this.context = context;
		dvrDatabase = new DVRDatabase(context);
	}

	public DVRDatabaseAdapter open() {
		database = dvrDatabase.getWritableDatabase();
		return this;
	}

	public void CreateDVRTable() {
		try {
			database.execSQL(DVRInfo);
		} catch (Exception e) {
			Log.e("CreateDVRTable", "Caught:" + e);
		}
	}

	/** The DVR row with this _id. */
	public Cursor getDVRInfo(int _id) {
		return database.rawQuery("select * from DVRInfo where _id=?", new String[] { Integer.toString(_id) });
	}

	ContentValues DVRValues(String DVRName, String IPAddress, String Port, String UserName, String Password,
			int Channels, int DVRType, int RSTPType, String RSTPURL) {
		ContentValues values = new ContentValues();
		values.put("DVRName", DVRName);
		values.put("IPAddress", IPAddress);
		values.put("Port", Port);
		values.put("UserName", UserName);
		values.put("Password", Password);
		values.put("Channels", Channels);
		values.put("DVRType", DVRType);
		values.put("RSTPType", RSTPType);
		values.put("RSTPURL", RSTPURL);
		return values;
	}

	public long insertDVRInfo(String DVRName, String IPAddress, String Port, String UserName, String Password,
			int Channels, int DVRType, int RSTPType, String RSTPURL) {
		return database.insert("DVRInfo", null,
				DVRValues(DVRName, IPAddress, Port, UserName, Password, Channels, DVRType, RSTPType, RSTPURL));
	}

	public boolean updateDVRInfo(long _id, String DVRName, String IPAddress, String Port, String UserName,
			String Password, int Channels, int DVRType, int RSTPType, String RSTPURL) {
		return database.update("DVRInfo",
				DVRValues(DVRName, IPAddress, Port, UserName, Password, Channels, DVRType, RSTPType, RSTPURL),
				"_id=?", new String[] { Long.toString(_id) }) > 0;
	}
}
