/*
 * Resolves a ringtone URI, given as a Uri or a string, to its Ringtone or its title by looking up
 * its position in a RingtoneManager built on the activity.
 */
package cn.com.zalvorio.flagecall.util;

import android.app.Activity;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

/**
 * 工具类:铃声工具类
 */
public class RingUtil {

	public static String getRingtoneTitle(Activity act, Uri uri) {
		if (uri == null || act == null)
			return null;
		RingtoneManager manager = new RingtoneManager(act);
		Ringtone ring = manager.getRingtone(manager.getRingtonePosition(uri));
		return ring == null ? null : ring.getTitle(act);

	}

	/**
	 * 获取铃声名称
	 * 
	 * @param act
	 * @param uri
	 * @return
	 */
	public static String getRingtoneTitle(Activity act, String uri) {
		// An empty string is rejected here before parsing; the Uri overload then also returns null
		// for a null activity.
		if (uri == null || uri.equals(""))
			return null;
		Uri u = Uri.parse(uri);
		return getRingtoneTitle(act, u);
	}

	/**
	 * 获取铃声
	 * 
	 * @param act
	 * @param uri
	 * @return
	 */
	public static Ringtone getRingtone(Activity act, String uri) {
		if (uri == null || act == null)
			return null;
		Uri tmp = Uri.parse(uri);
		RingtoneManager manager = new RingtoneManager(act);
		// Each call builds a fresh RingtoneManager, so nothing is cached between lookups.
		Ringtone ring = manager.getRingtone(manager.getRingtonePosition(tmp));
		return ring;
	}
}
