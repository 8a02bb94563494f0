/*
 * Static helpers that sit between the screens and the DatabaseHelper singleton. They check a
 * CallRecord's fields before saving it, insert, update and delete records, and read the earliest
 * pending call back into a CallRecord. They also mark calls whose time has passed as done.
 */
package cn.com.zalvorio.flagecall.helper;

import android.app.Activity;
import android.content.Context;

import cn.com.zalvorio.flagecall.dialog.DialogUtil;
import cn.com.zalvorio.flagecall.objects.CallRecord;
import cn.com.zalvorio.flagecall.util.TimeUtil;

public class CallHelper {
	/**
	 * The checks run in a fixed order and stop at the first failure, so the user sees only one
	 * message at a time; true means every field passed.
	 */
	public static boolean checkCallInfo(Activity act, CallRecord record) {
		if (record.getCallingTime() == null || record.getCallingTime().equals("")) {
			DialogUtil.showMessage(act, "请选择来电时间");
			return false;
		}
		// The record is rejected when TimeUtil.afterNow returns true for its calling time with an
		// offset of 0.
		if(TimeUtil.afterNow(record.getCallingTime(), 0)) {
			DialogUtil.showMessage(act, "来电时间必须晚于当前时间");
			return false;
		}
		if (record.getRing() == null || record.getRing().equals("")) {
			DialogUtil.showMessage(act, "请选择来电铃声");
			return false;
		}
		// Zero counts as missing, so a ring time of 0 fails just like a negative one.
		if (record.getRingTime() <= 0) {
			DialogUtil.showMessage(act, "请输入来电响铃时长");
			return false;
		}
		if (record.getCallContent() == null || record.getCallContent().equals("")) {
			DialogUtil.showMessage(act, "请选择通话内容");
			return false;
		}
		if (record.getCallTime() <= 0) {
			DialogUtil.showMessage(act, "请输入通话时长");
			return false;
		}
		return true;
	}
	
	/**
	 * Returns null when the query fails or finds no pending call; otherwise it fills a record from
	 * the first row, which is the pending call with the earliest calling time.
	 */
	public static CallRecord getFirstCall(Context context) {
		DatabaseHelper dbhelper = DatabaseHelper.getInstance(context);
		boolean result = dbhelper.openSql(DatabaseHelper.SQL_FIRST_CALL);
		if (result == false) {
			return null;
		}
		// Just after openSql's moveToFirst, an empty result leaves the cursor after its last row.
		if (dbhelper.isAfterLast()) {
			dbhelper.close();
			return null;
		}
		CallRecord ret = new CallRecord();
		// These indexes follow the column order written in SQL_FIRST_CALL.
		ret.setId(dbhelper.getInteger(0));
		ret.setTelNumber(dbhelper.getString(1));
		ret.setUserName(dbhelper.getString(2));
		ret.setCallingTime(dbhelper.getString(3));
		ret.setRing(dbhelper.getString(4));
		ret.setRingTime(dbhelper.getInteger(5));
		ret.setCallContent(dbhelper.getString(6));
		ret.setCallTime(dbhelper.getInteger(7));
		ret.setCallState(dbhelper.getInteger(8));
		dbhelper.close();
		return ret;
	}

	/**
	 * Returns the new row id, or -1 if the checks or the insert fail.
	 */
	public static long addCall(Activity act, CallRecord record) {
		if (!checkCallInfo(act, record))
			return -1L;

		boolean ret = DatabaseHelper.getInstance(act).insertRecord(record.getTelNumber(),
				record.getUserName(), record.getCallingTime(), record.getRing(),
				record.getRingTime(), record.getCallContent(), record.getCallTime(),
				record.getCallState());
		if (ret) {
			// getRet reads the shared _ret field that insertRecord just set, so it must be read
			// right after the insert.
			return DatabaseHelper.getInstance(act).getRet();
		}
		return -1L;
	}

	/**
	 * This overload skips validation and shows no messages; a call passing an Activity picks the
	 * overload below instead.
	 */
	public static boolean updateCall(Context context, CallRecord record) {
		return DatabaseHelper.getInstance(context).updateRecord(record.getId(),
				record.getTelNumber(), record.getUserName(), record.getCallingTime(),
				record.getRing(), record.getRingTime(), record.getCallContent(),
				record.getCallTime(), record.getCallState());
	}
	
	public static boolean updateCall(Activity act, CallRecord record) {
		if (!checkCallInfo(act, record))
			return false;
		
		return DatabaseHelper.getInstance(act).updateRecord(record.getId(), 
				record.getTelNumber(), record.getUserName(), record.getCallingTime(), 
				record.getRing(), record.getRingTime(),
				record.getCallContent(), record.getCallTime(), record.getCallState());
	}
	
	public static boolean deleteCall(Activity act, CallRecord record) {
		// Returns false unless exactly one row with the record's id was deleted.
		return DatabaseHelper.getInstance(act).deleteRecord(record.getId());
	}

	public static void updateOutTimeCall(Activity act) {
		DatabaseHelper.getInstance(act).updateOutTimeRecord();
	}

}
