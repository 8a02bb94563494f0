/*
 * Schedules and cancels one wake-up alarm per receiver class. addAlarm parses the time, cancels
 * any pending alarm for the same class, then sets a new alarm with that same PendingIntent.
 */
package cn.com.zalvorio.flagecall.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * 定时器工具类
 *
 */
public class AlarmUtil {

	/**
	 * Request code for every PendingIntent built here, so the same receiver class always maps to
	 * the same alarm.
	 */
	public static int alarmId = 1;

	public static void addAlarm(Context context, String callingTime,
			Class<?> classz) {
		if (callingTime != null) {
			Calendar calendar = TimeUtil.getCalendar(callingTime);
			if (calendar != null) {
				Calendar nowCalendar = Calendar.getInstance();
				// A time that has already passed becomes now plus five seconds, so the alarm still
				// fires soon.
				if(nowCalendar.after(calendar))
				{
					calendar = nowCalendar;
					calendar.add(Calendar.SECOND,5);
				}
				PendingIntent pending = cancelAlarm(context, classz);
				if (pending != null) {
					AlarmManager am = (AlarmManager) context
							.getSystemService(Context.ALARM_SERVICE);
					am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pending);
				}
			}
		}
	}

	public static PendingIntent cancelAlarm(Context context, Intent intent) {
		// Flags 0 reuses an existing matching PendingIntent or creates a new one.
		PendingIntent pending = PendingIntent.getBroadcast(context, alarmId,
				intent, 0);
		cancelAlarm(context, pending);
		return pending;
	}

	public static PendingIntent cancelAlarm(Context context,
			PendingIntent pending) {

		if (pending != null) {
			AlarmManager am = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
			am.cancel(pending);
		}
		return pending;
	}

	public static PendingIntent cancelAlarm(Context context, Class<?> classz) {
		Intent intent = new Intent(context, classz);
		return cancelAlarm(context, intent);
	}
}
