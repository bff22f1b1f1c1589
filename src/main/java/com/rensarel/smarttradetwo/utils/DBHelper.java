/*
 * Stores user name and password pairs in one SQLite table, loginInfo, in a database named dbName.
 * A private SQLiteOpenHelper creates the table on first open and drops and recreates it when the
 * version changes. Each data method opens the database itself through openWrite or openRead, which
 * replace the shared db field, and then runs a single insert, delete, query or update on that
 * field. close releases the helper's connection.
 */
package com.rensarel.smarttradetwo.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHelper {

	public static final String KEY_ROWID = "_id";
	public static final String KEY_USER_NAME = "userName";
	public static final String KEY_USER_PAW = "userPaw";

	private static final String TAG = "DBHelper";

	private DatabaseHelper databaseHelper;
	private SQLiteDatabase db;

	private static final String DATABASE_NAME = "dbName";

	private static final int DATABASE_VERSION = 1;

	private static final String DATABASE_TABLE = "loginInfo";

	private final Context context;

	public DBHelper(Context ctx) {
		this.context = ctx;
		databaseHelper = new DatabaseHelper(context);
	}

	/**
	 * Owns the schema. onCreate runs only when the database file is first created, and onUpgrade
	 * runs when DATABASE_VERSION is raised above the stored version.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		private static final String DATABASE_CREATE = "create table loginInfo (_id integer primary key autoincrement, userName text not null, userPaw text not null);";

		@Override
		public void onCreate(SQLiteDatabase db) {

			db.execSQL(DATABASE_CREATE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
					+ newVersion + ", which will destroy all old data");
			// The drop must come before onCreate because the create statement has no IF NOT EXISTS
			// and would fail on the existing table. Every stored row is lost.
			db.execSQL("DROP TABLE IF EXISTS loginInfo");
			onCreate(db);
		}
	}

	public DBHelper openWrite() throws SQLException {
		db = databaseHelper.getWritableDatabase();
		return this;
	}

	public DBHelper openRead() throws SQLException {
		db = databaseHelper.getReadableDatabase();
		return this;
	}

	/**
	 * Acts on the database passed in, not on the db field, so the caller must supply an open,
	 * writable database.
	 */
	public void clearDB(SQLiteDatabase db){
		String sql= "DELETE FROM "+DATABASE_TABLE+";";
		db.execSQL(sql);
	}

	public void close() {
		databaseHelper.close();
	}

	public long insertLoginInfo(String userName, String userPaw) {
		openWrite();
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_USER_NAME, userName);
		initialValues.put(KEY_USER_PAW, userPaw);
		// insert returns the new row id, or -1 if the row could not be written.
		return db.insert(DATABASE_TABLE, null, initialValues);
	}

	public boolean deleteLoginInfo(long rowId) {
		openWrite();
		// The row id is concatenated into the where clause. The method returns true when at least
		// one row was removed.
		return db.delete(DATABASE_TABLE, KEY_ROWID + "=" + rowId, null) > 0;
	}

	public Cursor getAllLoginInfo() {
		openRead();
		return db.query(DATABASE_TABLE, new String[] { KEY_ROWID,
				KEY_USER_NAME, KEY_USER_PAW }, null, null, null, null, null);
	}

	/**
	 * Returns a cursor moved to its first row. When no row has that id, there is nothing to move
	 * to, so the caller must check getCount before reading and must close the cursor.
	 */
	public Cursor getLoginInfo(long rowId) throws SQLException {
		openRead();
		Cursor mCursor = db.query(true, DATABASE_TABLE, new String[] {
						KEY_ROWID, KEY_USER_NAME, KEY_USER_PAW }, KEY_ROWID + "="
						+ rowId, null, null, null, null, null
		);

		if (mCursor != null) {
			mCursor.moveToFirst();
		}

		return mCursor;
	}

	public boolean updateLoginInfo(long rowId, String userName,
			String userPaw) {
		openWrite();
		ContentValues args = new ContentValues();
		args.put(KEY_USER_NAME, userName);
		args.put(KEY_USER_PAW, userPaw);
		return db.update(DATABASE_TABLE, args, KEY_ROWID + "=" + rowId, null) > 0;
	}
}
