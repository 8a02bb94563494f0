/*
 * Main screen that lists scheduled calls through CallListAdapter and sends every change through
 * CallHelper before updating that list. Tapping a row opens CallSettingActivity with OP_EDIT_CALL,
 * and the add button opens it empty with OP_ADD_CALL. onActivityResult then inserts or updates the
 * returned record. Delete, edit, cancel, reschedule and preview are public methods that each take
 * a record, and each storage change touches the adapter only when CallHelper reports success.
 * While the screen is visible the pending alarm is cancelled; onStop schedules a new one for the
 * call returned by CallHelper.getFirstCall.
 */
package cn.com.zalvorio.flagecall.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.com.zalvorio.flagecall.R;
import cn.com.zalvorio.flagecall.adapter.CallListAdapter;
import cn.com.zalvorio.flagecall.dialog.CallRecordMenuDialog;
import cn.com.zalvorio.flagecall.dialog.DialogUtil;
import cn.com.zalvorio.flagecall.helper.CallHelper;
import cn.com.zalvorio.flagecall.objects.CallRecord;
import cn.com.zalvorio.flagecall.service.AlamrReceiver;
import cn.com.zalvorio.flagecall.util.AlarmUtil;
import cn.com.zalvorio.flagecall.util.CallViewUtil;
import cn.com.zalvorio.flagecall.util.ConstValue;
import cn.com.zalvorio.flagecall.util.FileUtil;
import cn.com.zalvorio.flagecall.util.TimeUtil;

import net.youmi.android.AdManager;

public class MainActivity extends Activity implements OnItemClickListener, OnItemLongClickListener {
	
	private ListView callListView = null;
	private CallListAdapter adapter = null;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				                           WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.main_activity_layout);
		
		initLayout();
		// Creates the folders for call content and temporary files; CallSettingActivity looks for
		// content files under RECORD_PATH.
		FileUtil.mkdirs(ConstValue.RECORD_PATH);
		FileUtil.mkdirs(ConstValue.TEMP_PATH);
    }
    
    static {
    	// Runs once when the class is loaded, before the first instance is created.
    	AdManager.init("YOUR_APP_ID", "YOUR_APP_SECRET", 31, false, 1.0);
    }
    
    protected void initLayout(){
    	initBottomMenu();
    	initCallList();
    }
    
    protected void initBottomMenu(){
    	
    	LinearLayout addLayout = (LinearLayout)this.findViewById(R.id.main_activity_add_linearlayout);
    	addLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(MainActivity.this, CallSettingActivity.class);
				// OP_ADD_CALL means a new record; onActivityResult inserts it.
				MainActivity.this.startActivityForResult(i, ConstValue.OP_ADD_CALL);
			}
		});
    	
    	// Same press highlight as the other screens; returning false lets clicks still fire.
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
        
        addLayout.setOnTouchListener(mOnTouchListener);
        LinearLayout closeLayout = (LinearLayout)this.findViewById(R.id.main_activity_close_linearlayout);
        closeLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				exitApp();
			}
		});
		closeLayout.setOnTouchListener(mOnTouchListener);
		
        LinearLayout setLayout = (LinearLayout)this.findViewById(R.id.main_activity_setting_linearlayout);
        setLayout.setOnTouchListener(mOnTouchListener);
        setLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(MainActivity.this, CallPropertyActivity.class);
				MainActivity.this.startActivity(i);
			}
		});
        
    }
    
    public void initCallList(){
    	callListView = (ListView) this.findViewById(R.id.call_list_listView);
		// Skipped if the layout has no list view, which leaves adapter null.
		if (callListView != null) {
			adapter = new CallListAdapter(this);
			callListView.setOnItemClickListener(this);
			callListView.setOnItemLongClickListener(this);	
			callListView.setAdapter(adapter);
		}
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		switch (keyCode) {
		// Back closes this activity through exitApp and is reported as handled.
		case KeyEvent.KEYCODE_BACK:
			exitApp();
			flag = true;
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}
    
    public void exitApp(){
    	this.finish();
    }
    
	@Override
	public void finish() {
		super.finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
		case ConstValue.OP_ADD_CALL:
			if(data != null && resultCode == RESULT_OK){
				CallRecord record = (CallRecord)data.getSerializableExtra(ConstValue.CALL_RECORD);
				// Only records with a negative id, as CallSettingActivity sets for new entries,
				// are inserted. The id returned by CallHelper.addCall then replaces the negative
				// one, so later updates and deletes match the stored row: a returned 7 becomes the
				// record's id.
				if(record.getId() < 0){
					long ret = CallHelper.addCall(this, record);
					// A negative return counts as failure and leaves the list unchanged.
					if(ret < 0){
						DialogUtil.showMessage(this, "添加来电失败");
					} else {
						record.setId((int)ret);
						CallListAdapter adapter = (CallListAdapter)callListView.getAdapter();
						adapter.addCall(record);
						adapter.notifyDataSetChanged();
					}
					
				}
			}
			break;
		// OP_EDIT_CALL carries an edited record that still has its original id, so it is updated
		// rather than added.
		case ConstValue.OP_EDIT_CALL:
			if(data != null && resultCode == RESULT_OK){
				CallRecord record = (CallRecord)data.getSerializableExtra(ConstValue.CALL_RECORD);
				// The list is refreshed only after the stored record has been updated.
				boolean ret = CallHelper.updateCall(this, record);
				if(ret){
					CallListAdapter adapter = (CallListAdapter)callListView.getAdapter();
					adapter.updateCall(record);
					adapter.notifyDataSetChanged();
				}
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CallListAdapter adapter = (CallListAdapter)parent.getAdapter();
		CallRecord record = (CallRecord)adapter.getItem(position);
		if(record != null){
			Intent i = new Intent(this, CallSettingActivity.class);
			i.putExtra(ConstValue.CALL_RECORD, record);
			startActivityForResult(i, ConstValue.OP_EDIT_CALL);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		CallListAdapter adapter = (CallListAdapter)parent.getAdapter();
		CallRecord record = (CallRecord)adapter.getItem(position);
		boolean flag = false;
		if(record == null){
			flag = false;
		} else {
			CallRecordMenuDialog dlg = new CallRecordMenuDialog(this, record);
			dlg.show();
			// Returning true consumes the long press, so onItemClick does not also open the
			// editor.
			flag = true;
		}
		return flag;
	}
	
	public void deleteRecord(CallRecord record){
		// Removed from the list only after the stored record has been deleted.
		boolean ret = CallHelper.deleteCall(this, record);
		if(ret){
			CallListAdapter adapter = (CallListAdapter)callListView.getAdapter();
			adapter.delCall(record);
			adapter.notifyDataSetChanged();
		}
	}
	
	public void editRecord(CallRecord record){
		Intent i = new Intent(this, CallSettingActivity.class);
		i.putExtra(ConstValue.CALL_RECORD, record);
		startActivityForResult(i, ConstValue.OP_EDIT_CALL);
	}
	
	public void cancelRecord(CallRecord record){
		// State 1 is written to the record before saving; the list changes only if the update
		// succeeds.
		record.setCallState(1);
		boolean ret = CallHelper.updateCall(this, record);
		if(ret){
			CallListAdapter adapter = (CallListAdapter)callListView.getAdapter();
			adapter.updateCall(record);
			adapter.notifyDataSetChanged();
		}
	}
	
	public void updateRecord(CallRecord record){
		// Sets state 0 and a calling time three minutes from now through
		// TimeUtil.addTimeMinute(3), then saves and refreshes the list the same way as
		// cancelRecord.
		record.setCallState(0);
		record.setCallingTime(TimeUtil.addTimeMinute(3));
		boolean ret = CallHelper.updateCall(this, record);
		if(ret){
			CallListAdapter adapter = (CallListAdapter)callListView.getAdapter();
			adapter.updateCall(record);
			adapter.notifyDataSetChanged();
		}
	}
	
	public void previewCall(CallRecord record){
		// The record and a PREVIEW_CALL flag of true are passed to the call screen that
		// CallViewUtil chooses.
		Intent i = CallViewUtil.getCallView(this);
		i.putExtra(ConstValue.CALL_RECORD, record);
		i.putExtra(ConstValue.PREVIEW_CALL, true);
		startActivity(i);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// The pending alarm is cancelled while the list is shown; onStop sets it again.
		AlarmUtil.cancelAlarm(this, AlamrReceiver.class);
	}
	
	
	@Override
	protected void onStop() {
		super.onStop();
		// Only the call returned by getFirstCall is scheduled. With no such call, no alarm is set,
		// so the one cancelled in onStart stays off.
		CallRecord record = CallHelper.getFirstCall(this);
		if(record != null){
			AlarmUtil.addAlarm(this, record.getCallingTime(), AlamrReceiver.class);
		}
	}
}
