/*
 * Shows and edits the call settings kept in the app's private SharedPreferences: ring on or off,
 * vibrate on or off, call volume, and which calling screen to use. onResume reads each stored
 * value into its widget every time the screen comes back. saveProperties writes the widgets back
 * only when the add button is tapped; the back button closes without saving. The volume bar's
 * range comes from the device's maximum music-stream volume. A spinner position maps to a screen
 * id through viewIdList, so viewList and viewIdList must keep the same length and order.
 */
package cn.com.zalvorio.flagecall.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;

import cn.com.zalvorio.flagecall.R;
import cn.com.zalvorio.flagecall.helper.PropertyHelper;
import cn.com.zalvorio.flagecall.util.ConstValue;

public class CallPropertyActivity extends Activity implements OnClickListener {
	
	private CheckBox    ringCheckbox       = null;
	
	private CheckBox    vibrateCheckbox    = null;
	
	private SeekBar     callVolumeSeekBar  = null;
	
	private Spinner     callViewSpinner    = null;
	
	/**
	 * Spinner labels; the entry at index i is shown for the id at viewIdList[i].
	 */
	private static String[] viewList = new String[]{"默认来电界面"};
	
	/**
	 * Ids stored under CALLING_VIEW, indexed by spinner position.
	 */
	private static int[] viewIdList = new int[]{
		ConstValue.CALLING_VIEW_1
	};
	
	/**
	 * Upper end of the volume bar, read again from the AudioManager on each resume.
	 */
	private int maxVolume = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				                           WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.call_property_layout);
		
        initLayout();
	}
	
	private void initLayout(){
		// Highlights a menu item while it is pressed and clears the highlight on any other event;
		// returning false lets the click listener still fire.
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
        
        LinearLayout addLayout = (LinearLayout)this.findViewById(R.id.call_property_activity_add_linearlayout);
        LinearLayout closeLayout = (LinearLayout)this.findViewById(R.id.call_property_activity_back_linearlayout);
        
        addLayout.setOnTouchListener(mOnTouchListener);
        addLayout.setOnClickListener(this);
		closeLayout.setOnTouchListener(mOnTouchListener);
		closeLayout.setOnClickListener(this);
		
		ringCheckbox      = (CheckBox)this.findViewById(R.id.call_property_ring_checkbox);
		vibrateCheckbox   = (CheckBox)this.findViewById(R.id.call_property_vibrate_checkbox);
		callVolumeSeekBar = (SeekBar)this.findViewById(R.id.call_property_callvolume_seekbar);
		callViewSpinner   = (Spinner)this.findViewById(R.id.call_property_callview_spinner);
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		SharedPreferences share = this.getSharedPreferences(ConstValue.SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
		ringCheckbox.setChecked(PropertyHelper.getBoolean(share, ConstValue.PLAY_RING));
		vibrateCheckbox.setChecked(PropertyHelper.getBoolean(share, ConstValue.CALL_VIBRATE));
		
		// Stored as a raw stream level, not a percentage. If the level is above the current
		// maximum, the SeekBar clamps it: a stored 20 with a maximum of 15 shows as 15.
		int volume = PropertyHelper.getInt(share, ConstValue.CALL_VOLUME);
		
		AudioManager audioManager = (AudioManager)this.getSystemService(Context.AUDIO_SERVICE);
		
		//获取最大音量
		maxVolume=audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		
		//初始化SeekBar
		callVolumeSeekBar.setMax(maxVolume);
		callVolumeSeekBar.setProgress(volume);
		
		
		// The adapter is rebuilt on each resume, so the spinner starts from a fresh list before
		// the stored choice is selected.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, 
				android.R.layout.simple_spinner_item, viewList);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		callViewSpinner.setAdapter(adapter);
		
		int vId = PropertyHelper.getInt(share, ConstValue.CALLING_VIEW);
		
		// If no id matches the stored value, setSelection is never called and the spinner keeps
		// the adapter's first entry.
		for(int i = 0; i < viewIdList.length; i ++){
			if(viewIdList[i] == vId){
				callViewSpinner.setSelection(i);
			}
		}
	}
	

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch(viewId){
		case R.id.call_property_activity_add_linearlayout:
			// Saves and then closes; the caller gets no result back.
			saveProperties();
			finish();
			break;
		case R.id.call_property_activity_back_linearlayout:
			finish();
			break;
		}
	}


	protected void saveProperties() {
		SharedPreferences share = this.getSharedPreferences(ConstValue.SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
		
		PropertyHelper.putValue(share, ConstValue.PLAY_RING, ringCheckbox.isChecked());
		PropertyHelper.putValue(share, ConstValue.CALL_VIBRATE, vibrateCheckbox.isChecked());
		
		PropertyHelper.putValue(share, ConstValue.CALL_VOLUME, callVolumeSeekBar.getProgress());
		// The position indexes viewIdList, which turns the visible entry back into the stored
		// screen id.
		int pos = callViewSpinner.getSelectedItemPosition();
		PropertyHelper.putValue(share, ConstValue.CALLING_VIEW, viewIdList[pos]);
	}
}
