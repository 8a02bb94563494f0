/*
 * Looks up device contacts through the contacts provider: from a phone number to the contact's
 * photo or display name, and from a contact id to a phone number. Each method queries the Phone
 * data table, reads only the first row, closes the cursor and returns null when nothing matches.
 */
package cn.com.zalvorio.flagecall.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * 工具：联系人目录工具类
 * 
 */
public class ContactUtil {

	/**
	 * The photo is found in two steps: the number's first matching row gives a CONTACT_ID, which
	 * is appended to the Contacts URI to open the photo stream. Returns null when no row matches,
	 * when the contact has no photo, or when decoding throws.
	 */
	public static Bitmap getContactHeader(Context context,String number)
	{
		Bitmap img=null;
		ContentResolver resolver=context.getContentResolver();  
		 String[] columns={ContactsContract.CommonDataKinds.Phone.CONTACT_ID};  
		  Uri mobileUri=ContactsContract.CommonDataKinds.Phone.CONTENT_URI;  
		  String selection=ContactsContract.CommonDataKinds.Phone.NUMBER+" = ?";  
		  // Matching is exact string equality on the formatted number, so a stored number written
		  // in another format is not found.
		  String[] selectionArgs={PhoneNumberUtils.formatNumber(number)};  
		  Cursor cur=resolver.query( mobileUri, columns, selection, selectionArgs, null); 
		  if (cur.moveToFirst()) {
		        // 根据号码查到联系人，读取其头像
		        int ndx_contact_id = cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
		        String contactId = cur.getString(ndx_contact_id);
		        Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(contactId));  
		        InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(resolver,uri);

		        try {
			        img = BitmapFactory.decodeStream(input);  
		        }catch(Exception e){
		        	e.printStackTrace();
		        	img=null;
		        	
		        }finally{
		        	if (input != null) {
						try {
							input.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
		        }
		       
		    }
		  cur.close();
		  return img;
	}
	
	
	/**
	 * Returns the display name of the first row whose number equals the formatted input, or null.
	 */
	public static String getContactNameByNumber(Context context,String number)
	{
		String name=null;
		ContentResolver resolver=context.getContentResolver();  
		 String[] columns={ContactsContract.PhoneLookup.DISPLAY_NAME};  
		  Uri mobileUri=ContactsContract.CommonDataKinds.Phone.CONTENT_URI;  
		  String selection=ContactsContract.CommonDataKinds.Phone.NUMBER+" = ?";  
		  String[] selectionArgs={PhoneNumberUtils.formatNumber(number)};  
		  Cursor cur=resolver.query( mobileUri, columns, selection, selectionArgs, null); 
		  if (cur.moveToFirst()) {
		        int ndx_name = cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
		        name = cur.getString(ndx_name);
				
		       
		    }
		  cur.close();
		return  name;
	}
	
	/**
	 * Takes the first number row for the given contact id; with no sort order, which number comes
	 * first when a contact has several is left to the provider.
	 */
	public static String getContactNumberById(Context context,String Id)
	{
		String result =null;
		ContentResolver resolver=context.getContentResolver();  
		 String[] columns={ContactsContract.CommonDataKinds.Phone.NUMBER};  
		  Uri mobileUri=ContactsContract.CommonDataKinds.Phone.CONTENT_URI;  
		  String selection=ContactsContract.CommonDataKinds.Phone.CONTACT_ID+" = ?";  
		  String[] selectionArgs={Id};  
		  Cursor cur=resolver.query( mobileUri, columns, selection, selectionArgs, null); 
		  if (cur.moveToFirst()) {
		        int ndx_number = cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
		        result = cur.getString(ndx_number);
				
		       
		    }
		  cur.close();
		return  result;
	}
}
