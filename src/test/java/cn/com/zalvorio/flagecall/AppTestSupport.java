/*
 * Static fixtures shared by the Robolectric tests. reset runs first in every setUp: it drops the
 * cached DatabaseHelper, deletes the app folder and registers ContactsStubProvider. The add
 * methods then seed the contacts, calls, ringtones and clips that the activities read, and row and
 * text read results back for the assertions.
 */
package cn.com.zalvorio.flagecall;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.widget.TextView;

import cn.com.zalvorio.flagecall.helper.DatabaseHelper;
import cn.com.zalvorio.flagecall.util.FileUtil;

import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubs.contacts.ContactsStubProvider;

/**
 * Puts each test on a clean app: no database, an empty /sdcard/FlageACall/, and the contacts
 * stand-in registered.
 */
public class AppTestSupport {

	public static Context reset() {
		// Clearing the singleton makes the next getInstance build a new helper for this test
		// instead of reusing one bound to an earlier test's context.
		DatabaseHelper._instance = null;
		FileUtil.deleteTree("/sdcard/FlageACall");
		Robolectric.setupContentProvider(ContactsStubProvider.class, ContactsContract.AUTHORITY);
		return RuntimeEnvironment.getApplication();
	}

	public static void addContact(Context context, String name, String number, byte[] photo) {
		ContentValues values = new ContentValues();
		values.put("display_name", name);
		values.put("data1", number);
		// A null photo is stored as a null value, which seeds a contact without a picture.
		values.put("data15", photo);
		context.getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, values);
	}

	public static void addCall(Context context, String number, String name, String time, String ring, String content, int state) {
		// Every seeded call gets ring time 5 and call time 3, and the tests' expected rows rely on
		// these exact numbers.
		DatabaseHelper.getInstance(context).insertRecord(number, name, time, ring, 5, content, 3, state);
	}

	/**
	 * A ringtone in Robolectric's media provider that RingtoneManager lists and can play.
	 */
	public static String addRingtone(Context context, String title) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Audio.Media.TITLE, title);
		values.put(MediaStore.Audio.Media.IS_RINGTONE, 1);
		values.put("title_key", title);
		Uri uri = context.getContentResolver().insert(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, values);
		// Registering one second of media for this URI lets ShadowMediaPlayer accept it as a data
		// source and play it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, uri), new ShadowMediaPlayer.MediaInfo(1000, 0));
		return uri.toString();
	}

	public static void addClip(String name) throws IOException {
		FileUtil.mkdirs("/sdcard/FlageACall/record/");
		try (FileOutputStream out = new FileOutputStream("/sdcard/FlageACall/record/" + name)) {
			// Three bytes make the clip a non-empty file.
			out.write(new byte[] {1, 2, 3});
		}
	}

	/**
	 * The stored row with this id as tel|name|time|ring|ringTime|content|callTime|state, or null.
	 */
	public static String row(Context context, long id) {
		try (Cursor c = DatabaseHelper.getInstance(context).getReadableDatabase().rawQuery(
				"select tel_number,user_name,calling_time,ring,ring_time,call_content,call_time,call_state from flage_call_record where _id=?",
				new String[] {String.valueOf(id)})) {
			if (!c.moveToFirst()) {
				return null;
			}
			StringBuilder sb = new StringBuilder(c.getString(0));
			// Columns 1 to 7 are appended after the number, giving for example
			// 555-0000|王五|time|ring|8|hello.3gpp|20|0. getString returns numeric columns as their
			// decimal text.
			for (int i = 1; i < 8; i++) {
				sb.append('|').append(c.getString(i));
			}
			return sb.toString();
		}
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
