/*
 * Edit form for one scheduled call: phone number, name, calling time, ring, call content, ring
 * duration and call count. When the activity is started with a CallRecord extra, it fills the
 * fields from that record; otherwise the form starts empty. Pickers for contact, ringtone, time
 * and content write back into the fields, and the ring field keeps the chosen ringtone URI in its
 * tag while showing the ringtone's title. addCall gathers the fields into tmp and checks them with
 * CallHelper.checkCallInfo. If the check passes, it hands tmp back to the caller as an OK result;
 * nothing is stored here.
 */
package cn.com.zalvorio.flagecall.view;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import cn.com.zalvorio.flagecall.R;
import cn.com.zalvorio.flagecall.dialog.CallContentSelectDialog;
import cn.com.zalvorio.flagecall.helper.CallHelper;
import cn.com.zalvorio.flagecall.objects.CallRecord;
import cn.com.zalvorio.flagecall.util.ConstValue;
import cn.com.zalvorio.flagecall.util.ContactUtil;
import cn.com.zalvorio.flagecall.util.FileUtil;
import cn.com.zalvorio.flagecall.util.RingUtil;
import cn.com.zalvorio.flagecall.util.TimeUtil;

import java.util.Calendar;

public class CallSettingActivity extends Activity implements OnClickListener {
	
	/**
	 * Record passed in for editing, or null when creating a new one. Only its id is carried over
	 * on save.
	 */
	private CallRecord record      = null;
	/**
	 * Reused across saves; addCall overwrites every field before returning it.
	 */
	private CallRecord tmp         = new CallRecord();
	private EditText   telNumber   = null;
	private EditText   userName    = null;
	private EditText   callingTime = null;
	private EditText   callingRing = null;
	private EditText   callContent = null;
	private EditText   callRingTime = null;
	private EditText   callTime     = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				                           WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.call_setting_activity_layout);
		
		initLayout();
		// initLayout must run first, because loadRecord writes into the views it looks up.
		record = (CallRecord)getIntent().getSerializableExtra(ConstValue.CALL_RECORD);
		if(record != null){
			loadRecord();
		}
	}
	
	protected void loadRecord(){
		telNumber.setText(record.getTelNumber());
		userName.setText(record.getUserName());
		callingTime.setText(record.getCallingTime());
		callTime.setText("" + record.getCallTime());
		callRingTime.setText(record.getRingTime() + "");
		// The ring is kept as a URI string. If no title is found, the field and its tag stay
		// empty, and addCall then stores an empty ring.
		String title = RingUtil.getRingtoneTitle(this, record.getRing());
		
		if(title != null){
			callingRing.setText(title);
			callingRing.setTag(record.getRing());
		}
		// The content names a file under RECORD_PATH. It is shown only if it is non-empty and that
		// file still exists, so a missing file is dropped on the next save.
		if(!record.getCallContent().equals("") && FileUtil.fileExist(ConstValue.RECORD_PATH + record.getCallContent())){
			callContent.setText(record.getCallContent());
		}
	}
	
	private void initLayout(){
		
		telNumber   = (EditText)this.findViewById(R.id.call_tel_number);
		userName    = (EditText)this.findViewById(R.id.call_username);
		callingTime = (EditText)this.findViewById(R.id.calling_time);
		callingRing = (EditText)this.findViewById(R.id.calling_ring);
		callContent = (EditText)this.findViewById(R.id.call_content);
		callRingTime= (EditText)this.findViewById(R.id.calling_ring_time);
		callTime    = (EditText)this.findViewById(R.id.call_times);
		
		ImageView selectUserView = (ImageView)this.findViewById(R.id.select_user);
		selectUserView.setOnClickListener(this);
		
		ImageView selectTimeView = (ImageView)this.findViewById(R.id.select_calling_time);
		selectTimeView.setOnClickListener(this);
		
		ImageView selectRingView = (ImageView)this.findViewById(R.id.select_calling_ring);
		selectRingView.setOnClickListener(this);
		
		ImageView selectContentView = (ImageView)this.findViewById(R.id.select_call_content);
		selectContentView.setOnClickListener(this);
		
		OnTouchListener mOnTouchListener = new OnTouchListener() {

	        @Override
	        public boolean onTouch(View v, MotionEvent event) {
		        int action = event.getAction();
		        if(action == event.ACTION_DOWN){
		        	v.setBackgroundResource(R.drawable.menu_press);
		        } else {
		        	v.setBackgroundDrawable(null);
		        }
		        return false;
	        }         
        };
        
        LinearLayout menu = (LinearLayout)this.findViewById(R.id.call_setting_activity_add_linearlayout);
        menu.setOnClickListener(this);
        menu.setOnTouchListener(mOnTouchListener);
        
        menu = (LinearLayout)this.findViewById(R.id.call_setting_activity_setting_linearlayout);
        menu.setOnClickListener(this);
        menu.setOnTouchListener(mOnTouchListener);
        
        menu = (LinearLayout)findViewById(R.id.call_setting_activity_back_linearlayout);
        menu.setOnClickListener(this);
        menu.setOnTouchListener(mOnTouchListener);
	}

	@Override
	public void onClick(View v) {
		
		int id = v.getId();
		if(id == R.id.call_setting_activity_back_linearlayout){
			finish();
		} else if(id == R.id.call_setting_activity_setting_linearlayout){
			// Opens record management without waiting for a result.
			Intent i = new Intent(this, RecordManageActivity.class);
			this.startActivity(i);
		} else  if(id == R.id.call_setting_activity_add_linearlayout){
			addCall();
		} else  if(id == R.id.select_user){
			selectContact();
		} else if(id == R.id.select_calling_time){
			selectCallingTime();
		} else if(id == R.id.select_calling_ring){
			selectRing();
		} else if(id == R.id.select_call_content){
			selectCallContent();
		}
	}

	protected void addCall() {
		// An id of -1 marks a new record; the caller inserts a returned record only when its id is
		// negative.
		tmp.setId(-1);
		tmp.setTelNumber(telNumber.getText().toString().trim());
		tmp.setUserName(userName.getText().toString().trim());
		
		// When the name was left equal to the number (for example both 5551234), a contact name
		// found for that number replaces it. Otherwise the number stays as the name.
		if(!tmp.getTelNumber().equals("") && tmp.getUserName().equals(tmp.getTelNumber())){
			String name = ContactUtil.getContactNameByNumber(this, tmp.getTelNumber());
			if(name != null){
				tmp.setUserName(name);
			}
		}
		
		// The calling time and content are taken as shown, without trimming.
		tmp.setCallingTime(callingTime.getText().toString());
		tmp.setCallContent(callContent.getText().toString());
		// The tag, not the visible title, carries the ringtone URI.
		if(callingRing.getTag() != null){
			tmp.setRing(callingRing.getTag().toString());
		} else {
			tmp.setRing("");
		}
		
		// Empty numeric fields count as 0, so an untouched ring time is saved as 0.
		String time = callRingTime.getText().toString();
		if(time.equals("")){
			time = "0";
		}
		tmp.setRingTime(Integer.parseInt(time));
		
		time = callTime.getText().toString();
		if(time.equals("")){
			time = "0";
		}
		tmp.setCallTime(Integer.parseInt(time));
		
		boolean flag = CallHelper.checkCallInfo(this, tmp);
		// If the check fails, the form stays open with the entered values.
		if(flag){
			// Editing keeps the original id, so the caller updates the record instead of inserting
			// a new one.
			if(record != null){
				tmp.setId(record.getId());
			}
			Intent mIntent = new Intent(); 
	        mIntent.putExtra(ConstValue.CALL_RECORD, tmp);
	        this.setResult(RESULT_OK, mIntent);
	        finish();
		}
	}

	protected void selectRing() {
		Intent intent = new Intent(); 
        // The picker hides the default and silent entries.
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, false);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
        intent.setAction(RingtoneManager.ACTION_RINGTONE_PICKER); 
        // The result comes back in onActivityResult under OP_SELECT_RING.
        startActivityForResult(intent, ConstValue.OP_SELECT_RING);
	}

	protected void selectContact() {
		// Picks from the contacts list; the chosen contact URI is handled under OP_SELECT_CONTACT.
		Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, ConstValue.OP_SELECT_CONTACT);
	}
	
	protected void selectCallingTime() {
		// The picker opens at five minutes from now, in 24-hour mode. Adding the minutes can roll
		// the hour past midnight: at 23:58 the picker opens at 00:03.
		Calendar calendar = Calendar.getInstance();									
		calendar.add(Calendar.MINUTE, 5);
		TimePickerDialog dialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
			
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				// The date is read fresh when the time is set, so the text always carries today's
				// date with the chosen hour and minute. The hour and minute are each passed to
				// TimeUtil.strLen with length 2, giving year-month-day hour:minute.
				Calendar cal = Calendar.getInstance();
				String dayTime = TimeUtil.getYear(cal) + "-" + TimeUtil.getMonth(cal) 
				                 + "-" + TimeUtil.getDay(cal) + " " + TimeUtil.strLen(hourOfDay + "", 2) 
				                 + ":" + TimeUtil.strLen(minute + "", 2);
				callingTime.setText(dayTime);
			}
		}, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
		dialog.show();
	}
	
	public void selectCallContent(){
		// The dialog is given the content field and fills it itself.
		CallContentSelectDialog dlg = new CallContentSelectDialog(this, callContent);
		dlg.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
		case ConstValue.OP_SELECT_RING:
			// A cancelled picker (no data or a non-OK code) leaves the ring field unchanged.
			if(data != null && resultCode == RESULT_OK){
				try{
					Uri pickedUri = (Uri)data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
					// A null URI, or a URI with no readable title, clears both the tag and the
					// text; addCall turns that into an empty ring.
					if(pickedUri == null){
						callingRing.setTag("");
						callingRing.setText("");
					} else {
						String title = RingUtil.getRingtoneTitle(this, pickedUri);
						if(title == null || title.equals("")){
							callingRing.setTag("");
							callingRing.setText("");
						} else {
							// Tag and text are set together, so the saved URI always matches the
							// title shown.
							callingRing.setTag(pickedUri.toString());
							callingRing.setText(title);
						}
					}
				} catch(Exception e){
					e.printStackTrace();
				}
			}
			break;
		case ConstValue.OP_SELECT_CONTACT:
			if(data != null && resultCode == RESULT_OK){
				try{
					// Cleared first, so a contact without a display name leaves the name empty.
					userName.setText("");
					Uri uri = data.getData();
					if(uri != null){
						// managedQuery ties the cursor to the activity's lifecycle. The cursor is
						// released and closed below only on the path that reads a name.
						Cursor c = managedQuery(uri, null, null, null, null);   
						if (c.moveToFirst()) {
							String name  = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
							if(name != null){
								userName.setText(name);
								// The contact's _ID is read before the cursor closes, then used to
								// look up a phone number. The number field changes only if a
								// number is found.
								int contactId = c.getInt(c.getColumnIndex(ContactsContract.Contacts._ID)); 
								// Released from the activity first, or coming back to it would
								// requery a closed cursor.
								stopManagingCursor(c);
								c.close();
								String number = ContactUtil.getContactNumberById(this, contactId + "");
								if(number != null){
									telNumber.setText(number);
								}
							}
						}
					}
				} catch(Exception e){
					e.printStackTrace();
				}
			}
			break;
		}
	}
}
