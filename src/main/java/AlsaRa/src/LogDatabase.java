/*
 * Defines the SQLite file for action log entries with a single LogList table, and creates that
 * table the first time the database is opened.
 */
package AlsaRa.src;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

/**
 *<code>LogDatabase</code> class creates the log database.
 *
 */
public class LogDatabase extends SQLiteOpenHelper
{


	/**
	 * LogDatabaseAdapter.DeleteDatabase deletes the file by the literal "LogData", so renaming it
	 * here means changing that call as well.
	 */
	private static final String DATABASE_NAME = "LogData";

	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on databases created at an older version.
	 */
	private static final int DATABASE_VERSION = 1;

	/**
	 *  Log list table
	 */
	String LogList = "create table LogList" +
	"("+BaseColumns._ID+" integer primary key autoincrement," +
	"ActionID integer," +
	"ActionText text," +
	"ActionDate text)";

	public LogDatabase(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// Runs only when the database file does not exist yet, so editing LogList does not alter a
		// table that is already stored.
		db.execSQL(LogList);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{

	}

}
