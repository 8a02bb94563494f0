/*
 * Writes debug messages to the Android log under a shared, reassignable tag.
 */
package cn.com.zalvorio.flagecall.util;

import android.util.Log;

/**
 * myLog类
 *
 */
public class MyLog {

	public static String tag = "NCE-ENGLISH";

	public static void debug(String msg) {
		Log.d(tag, msg);
	}
}
