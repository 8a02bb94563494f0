/*
 * Answers contacts queries from an in-memory SQLite database filled by insert, with one phone row
 * per contact.
 */
package stubs.contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.List;

/**
 * Stand-in for Android's contacts provider (authority com.android.contacts), which Robolectric
 * lacks. Contacts come in through insert() on Contacts.CONTENT_URI with display_name, data1 (the
 * number, stored as given) and data15 (photo bytes, may be absent). An in-memory SQLite database
 * answers the queries the app makes: data/phones (with its selection), contacts/ID and
 * contacts/ID/photo.
 */
public class ContactsStubProvider extends ContentProvider {
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT, data15 BLOB)");
		db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY, contact_id INTEGER, data1 TEXT, display_name TEXT)");
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		ContentValues contact = new ContentValues();
		contact.put("display_name", values.getAsString("display_name"));
		contact.put("data15", values.getAsByteArray("data15"));
		long id = db.insert("contacts", null, contact);
		ContentValues phone = new ContentValues();
		phone.put("contact_id", id);
		phone.put("data1", values.getAsString("data1"));
		phone.put("display_name", values.getAsString("display_name"));
		db.insert("phones", null, phone);
		return ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		List<String> path = uri.getPathSegments();
		if (path.size() == 2 && path.get(0).equals("data") && path.get(1).equals("phones")) {
			return db.query("phones", projection, selection, selectionArgs, null, null, sortOrder);
		}
		if (path.size() >= 2 && path.get(0).equals("contacts")) {
			String[] id = {path.get(1)};
			if (path.size() == 3 && path.get(2).equals(ContactsContract.Contacts.Photo.CONTENT_DIRECTORY)) {
				return db.query("contacts", new String[] {"data15"}, "_id = ? AND data15 IS NOT NULL", id, null, null, null);
			}
			return db.query("contacts", new String[] {"_id", "display_name"}, "_id = ?", id, null, null, null);
		}
		return null;
	}

	@Override
	public String getType(Uri uri) {
		// Gives no MIME type, unlike Android's contacts provider, which reports one for its
		// contact URIs.
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// No rows are ever deleted or updated, unlike Android's provider.
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
