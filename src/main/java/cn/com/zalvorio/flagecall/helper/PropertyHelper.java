/*
 * Static wrappers over SharedPreferences. The put methods use commit, which writes synchronously
 * and returns whether the write succeeded, so a true result means the value is stored.
 */
package cn.com.zalvorio.flagecall.helper;

import android.content.SharedPreferences;

/**
 * 工具：设置读写。A missing key reads 0 or false; each put commits at once.
 */
public class PropertyHelper {

	public static int getInt(SharedPreferences share, String key) {
		return share.getInt(key, 0);
	}

	public static boolean getBoolean(SharedPreferences share, String key) {
		return share.getBoolean(key, false);
	}

	public static boolean putValue(SharedPreferences share, String key, int value) {
		return share.edit().putInt(key, value).commit();
	}

	public static boolean putValue(SharedPreferences share, String key, boolean value) {
		return share.edit().putBoolean(key, value).commit();
	}
}
