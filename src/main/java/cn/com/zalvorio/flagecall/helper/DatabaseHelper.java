/*
 * Stores scheduled calls in a single SQLite table, one row per call, with call_state 0 for pending
 * and 1 for done. One shared instance holds the open database and one cursor in fields. Reads
 * follow a set order: openSql, then isAfterLast, getString or getInteger and moveToNext, then
 * close. Each write opens the writable database, runs one statement and calls close in finally.
 * That close also closes any open cursor, so a read must finish before a write starts.
 */
package cn.com.zalvorio.flagecall.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.com.zalvorio.flagecall.util.TimeUtil;

public class DatabaseHelper extends SQLiteOpenHelper {
	public static final String DB_NAME = "flage_call_db";
	public static final String TABLE_NAME = "flage_call_record";
	public static final String ID = "_id";
	public static final String TEL_NUMBER = "tel_number";
	public static final String USER_NAME = "user_name";
	public static final String CALLING_TIME = "calling_time";
	public static final String RING = "ring";
	public static final String RING_TIME = "ring_time";
	public static final String CALL_CONTENT = "call_content";
	public static final String CALL_TIME = "call_time";
	public static final String CALL_STATE = "call_state";

	public static final int DB_VERSION = 1;

	/**
	 * Holds the row id from the last insertRecord call; SQLite's insert gives -1 on failure.
	 */
	private long _ret;
	private SQLiteDatabase _db = null;
	private Cursor _result = null;

	/**
	 * Lists all records with the latest calling time first, using the same column order as
	 * SQL_FIRST_CALL, so the same indexes 0 to 8 read both.
	 */
	public static final String SQL = "select " + ID + "," + TEL_NUMBER + ","
			+ USER_NAME + "," + CALLING_TIME + "," + RING + "," + RING_TIME + ","
			+ CALL_CONTENT + "," + CALL_TIME + "," + CALL_STATE + " from "
			+ TABLE_NAME + " order by " + CALLING_TIME + " desc";

	/**
	 * Lists only pending records (state 0), earliest first, so the first row is the next call due.
	 */
	public static final String SQL_FIRST_CALL = "select " + ID + ","
			+ TEL_NUMBER + "," + USER_NAME + "," + CALLING_TIME + "," + RING + ","
			+ RING_TIME + "," + CALL_CONTENT + "," + CALL_TIME + "," + CALL_STATE + " from "
			+ TABLE_NAME + " where " + CALL_STATE + "=0"
			+ "  order by " + CALLING_TIME + " asc";
	
	public long getRet() {
		return _ret;
	}
	
	public static DatabaseHelper _instance = null;
	/**
	 * Created lazily without locking, and the first context passed in is kept for every later
	 * call.
	 */
	public static DatabaseHelper getInstance(Context context) {
		if (_instance == null) {
			_instance = new DatabaseHelper(context);
		}
		return _instance;
	}
	
	protected DatabaseHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}
	
	protected DatabaseHelper(Context context) {
		this(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Declaring _id as INTEGER PRIMARY KEY lets SQLite assign it on insert, and that value is
		// returned as the new row id.
		String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + ID
				+ " INTEGER PRIMARY KEY," + TEL_NUMBER + " VARCHAR," + USER_NAME
				+ " VARCHAR," + CALLING_TIME + " VARCHAR NOT NULL," + RING
				+ " VARCHAR," + RING_TIME + " INTEGER NOT NULL," + CALL_CONTENT
				+ " VARCHAR," + CALL_TIME + " INTEGER NOT NULL," + CALL_STATE
				+ " INTEGER NOT NULL)";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade drops the table and every stored record before recreating it.
		String sql = "DROP TABLE IF EXISTS " + TABLE_NAME;
		db.execSQL(sql);
		onCreate(db);
	}

	public boolean insertRecord(String telnumber, String username,
			String callingTime, String ring, int ringtime,
			String callcontent, int calltime, int state) {
		try {
			if (_instance == null) {
				return false;
			}
			_db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(TEL_NUMBER, telnumber);
			values.put(USER_NAME, username);
			values.put(CALLING_TIME, callingTime);
			values.put(RING, ring);
			values.put(RING_TIME, ringtime);
			values.put(CALL_CONTENT, callcontent);
			values.put(CALL_TIME, calltime);
			values.put(CALL_STATE, state);
			// Passing ID as the nullColumnHack lets SQLite insert a row even if values were empty.
			_ret = _db.insert(TABLE_NAME, ID, values);
			if (_ret < 0)
				return false;
		} catch (Exception e) {
			return false;
		} finally {
			close();
		}
		return true;
	}
	
	public boolean updateRecord(int id, String telnumber, String username,
			String callingTime, String ring, int ringtime,
			String callcontent, int calltime, int state) {
		try {
			if (_instance == null) {
				return false;
			}
			_db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(TEL_NUMBER, telnumber);
			values.put(USER_NAME, username);
			values.put(CALLING_TIME, callingTime);
			values.put(RING, ring);
			values.put(RING_TIME, ringtime);
			values.put(CALL_CONTENT, callcontent);
			values.put(CALL_TIME, calltime);
			values.put(CALL_STATE, state);
			// update returns how many rows changed; an id that matches no row gives 0, which still
			// counts as success here.
			long ret = _db.update(TABLE_NAME, values, ID + "=" + id, null);
			if (ret < 0)
				return false;
		} catch (Exception e) {
			return false;
		} finally {
			close();
		}
		return true;
	}

	// Marks every call whose time has passed as done (state 1)
	public void updateOutTimeRecord() {

		// The times are compared as text, so the order follows how TimeUtil.getNowTime and the
		// stored calling times are written.
		String sql = "update " + TABLE_NAME + " set " + CALL_STATE + "=1"
				+ " where " + CALLING_TIME + "<='"
				+ TimeUtil.getNowTime() + "'";

		_db = this.getWritableDatabase();
		try {
			_db.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}
	}
	
	public boolean deleteRecord(int id) {
		try {
			if (_instance == null) {
				return false;
			}
			_db = this.getWritableDatabase();
			long ret = _db.delete(TABLE_NAME, ID + "=" + id, null);
			// Deleting zero rows (unknown id) counts as failure.
			if (ret != 1)
				return false;
		} catch (Exception e) {
			return false;
		} finally {
			close();
		}
		return true;
	}

	/**
	 * Returns false only when rawQuery gives null; moveToFirst places the cursor on the first row,
	 * or past the end when there are no rows.
	 */
	public boolean openSql(String sql) {
		_db = this.getReadableDatabase();
		_result = _db.rawQuery(sql, null);
		if (_result == null)
			return false;
		_result.moveToFirst();
		return true;
	}

	@Override
	public void close() {
		if (_db != null) {
			_db.close();
			_db = null;
		}
		if (_result != null) {
			_result.close();
			_result = null;
		}
	}

	public boolean isAfterLast() {
		if (_result == null)
			return false;
		return _result.isAfterLast();
	}

	public void moveToNext() {
		if (_result != null) {
			_result.moveToNext();
		}
	}

	public String getString(int index) {
		if (_result == null)
			return null;
		return _result.getString(index);
	}

	public int getInteger(int index) {
		if (_result == null)
			return -1;
		return _result.getInt(index);
	}
}
