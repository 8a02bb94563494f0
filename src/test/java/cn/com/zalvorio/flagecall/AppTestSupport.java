package cn.com.zalvorio.flagecall;

import android.content.ContentValues;
import android.content.Context;
import android.provider.ContactsContract;

import cn.com.zalvorio.flagecall.helper.DatabaseHelper;
import cn.com.zalvorio.flagecall.util.FileUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.contacts.ContactsStubProvider;

/**
 * Puts each test on a clean app: no database, an empty /sdcard/FlageACall/, and the contacts
 * stand-in registered.
 */
public class AppTestSupport {

	public static Context reset() {
		DatabaseHelper._instance = null;
		FileUtil.deleteTree("/sdcard/FlageACall");
		Robolectric.setupContentProvider(ContactsStubProvider.class, ContactsContract.AUTHORITY);
		return RuntimeEnvironment.getApplication();
	}

	public static void addContact(Context context, String name, String number, byte[] photo) {
		ContentValues values = new ContentValues();
		values.put("display_name", name);
		values.put("data1", number);
		values.put("data15", photo);
		context.getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, values);
	}

	public static void addCall(Context context, String number, String name, String time, String ring, String content, int state) {
		DatabaseHelper.getInstance(context).insertRecord(number, name, time, ring, 5, content, 3, state);
	}
}
