/*
 * Opens one SQLite database file, murp.db, and hands the same open handle to every caller in the
 * process. The helper and the handle are held in statics and are rebuilt only when needed. The
 * tables are created the first time the file is opened. MURP_SQLite_Tools and other data classes
 * reach the database through getMURPSQLiteReadableDb rather than through an instance.
 */
package fenbelio.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库
 */
public class MURP_SQLite_Helper extends SQLiteOpenHelper {

	/**
	 * The single helper; it is replaced together with db whenever the handle has to be reopened.
	 */
	private static MURP_SQLite_Helper helper;
	/**
	 * Shared handle that every caller gets back; callers must not close it, or the next call pays
	 * for a reopen.
	 */
	private static SQLiteDatabase db;

	/**
	 * Application context the helper was built with; it is compared by identity to decide whether
	 * the helper can be reused.
	 */
	private final Context appContext;

	/**
	 * Private so that instances come only from the static accessor; version 1 means onCreate runs
	 * only when the file does not exist yet.
	 */
	private MURP_SQLite_Helper(Context con) {
		super(con, "murp.db", null, 1);
		appContext = con;
	}

	/** 整个程序共用的一个可写数据库 */
	public static synchronized SQLiteDatabase getMURPSQLiteReadableDb(Context con) {
		// Normalising to the application context means calls from different activities compare
		// equal and share one helper.
		Context app = con.getApplicationContext();
		// Reopens when there is no helper yet, when the application context changed, or when the
		// handle was closed; otherwise every call returns the cached db.
		if (helper == null || helper.appContext != app || db == null || !db.isOpen()) {
			if (helper != null) {
				// Closes the old helper first, so its database is not left open beside the new
				// one.
				helper.close();
			}
			helper = new MURP_SQLite_Helper(app);
			// Although the accessor's name says readable, the handle it caches and returns is the
			// writable one.
			db = helper.getWritableDatabase();
		}
		return db;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Called by SQLiteOpenHelper only when murp.db is first created; changing these statements
		// does not alter a database that already exists.
		db.execSQL("create table murp_click (keytitle text, keytime text)");
		// MURP_Send_Data reads these columns by position
		db.execSQL("create table murp_messagecontent (id integer primary key autoincrement, umcid integer,"
				+ " groupid integer, content text, sendtime text, sendumcid integer, messagetype text,"
				+ " type integer, state integer, isread integer default 0)");
		// Chat content rows; sendumcid is text here but an integer column in murp_messagecontent.
		db.execSQL("create table murp_ccontent (id integer primary key autoincrement, mcid integer,"
				+ " type integer, content text, tSendTime text, state integer, media integer, path text,"
				+ " sendumcid text)");
		// msgcount starts at 0 for each inserted group row.
		db.execSQL("create table murp_groupbase (bid integer, username text, msgcount integer default 0)");
		// id is a plain integer primary key supplied by the inserter, and MURP_SQLite_Tools
		// updates rows by it; expire starts at 0.
		db.execSQL("create table murp_messagecontentschool (id integer primary key, replycontent text,"
				+ " expire integer default 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
