/*
 * Converts between Calendar or Date values and "yyyy-MM-dd HH:mm" strings, shifts times by minutes
 * or seconds, and formats durations and display text. Parse failures are swallowed: the parsing
 * methods return the input, false or null instead of throwing.
 */
package cn.com.zalvorio.flagecall.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 工具：时间工具类
 * 
 */
public class TimeUtil {

	/**
	 * Shared by every method here; minutes are the finest unit, so seconds are dropped when
	 * formatting.
	 */
	public static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public static String addTimeMinute(String sourceTime, int minute) {
		String result = "";
		try {
			Calendar cd = Calendar.getInstance();
			cd.setTime(sdf.parse(sourceTime));
			cd.add(Calendar.MINUTE, minute);
			result = sdf.format(cd.getTime());
		} catch (Exception e) {
			result = sourceTime;
		}
		return result;
	}
	
	/**
	 * True when sourceTime is before now plus minute minutes; with minute 10, a call five minutes
	 * ahead gives true and one fifteen minutes ahead gives false.
	 */
	public static boolean afterNow(String sourceTime, int minute) {
		boolean result = false;
		try {
			Calendar cd = Calendar.getInstance();
			cd.add(Calendar.MINUTE, minute);
			Date dateNow = cd.getTime();
			cd.setTime(sdf.parse(sourceTime));
			Date dateCall = cd.getTime();
			result =dateNow.after(dateCall);
		} catch (Exception e) { 
		}
		return result;
	}

	public static String addTimeMinute(int minute) {
		Calendar cd = Calendar.getInstance();
		cd.add(Calendar.MINUTE, minute);
		return sdf.format(cd.getTime());
	}
	
	public static Date addTimeSecond(int second) {
		Calendar cd = Calendar.getInstance();
		cd.add(Calendar.SECOND, second);
		return cd.getTime();
	}

	public static Date getTime(String sourceTime) {
		Date result = null;
		try {
			result = sdf.parse(sourceTime);
		} catch (Exception e) {
		}
		return result;
	}

	public static Calendar getCalendar(String sourceTime) {
		Calendar result = null;
		Date time = getTime(sourceTime);
		if (time != null) {
			result = Calendar.getInstance();
			result.setTime(time);
		}
		return result;
	}

	public static String getNowTime() {
		Calendar cd = Calendar.getInstance();
		return sdf.format(cd.getTime());
	}
	
	public static String getChineseTime(String timestr)
	{
		// Fixed offsets assume the sdf layout: 5-7 is MM, 8-10 is dd and 11-16 is HH:mm; a shorter
		// string throws StringIndexOutOfBoundsException.
		String month = timestr.substring(5,7);
		String day = timestr.substring(8,10);
		String time = timestr.substring(11,16);
		
		StringBuilder sb = new StringBuilder();
		sb.append(month).append("月").append(day)
		.append("日,").append(time);
		
		return sb.toString();
	}

	public static String getYear(Calendar calendar) {
		return String.valueOf(calendar.get(Calendar.YEAR));
	}

	public static String getMonth(Calendar calendar) {
		// Calendar.MONTH is zero-based, hence the +1 before padding.
		return strLen(String.valueOf(calendar.get(Calendar.MONTH) + 1), 2);
	}

	public static String getDay(Calendar calendar) {
		return strLen(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)), 2);
	}

	public static String strLen(String s, int length) {
		if (isNullStr(s))
			s = "";
		// Left-pads with zeros up to length; longer strings come back unchanged, for example
		// strLen("7", 2) gives "07".
		for (int i = s.length(); i < length; i++) {
			s = "0" + s;
		}
		return s;
	}

	public static boolean isNullStr(String s) {
		return s == null || s.trim().length() <= 0;
	}
	
	/**
	 * 获取计时
	 * @param second
	 * @return
	 */
	public static String getCallTime(long second)
	{
		// For 3725 seconds: hour is 1, leaveSecond is 125, minute is 2 and s is 5, giving
		// "01:02:05".
		int hour = (int) second/3600;
		
		long leaveSecond = second%3600;
		
		int minute = (int) leaveSecond/60;
		int s = (int) leaveSecond%60;
		return strLen(hour+"",2)+":"+strLen(minute+"",2)+":"+strLen(s+"",2);
		
	}
}
