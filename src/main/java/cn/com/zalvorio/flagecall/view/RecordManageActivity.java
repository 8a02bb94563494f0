/*
 * Records microphone audio into a temporary file, moves it into the recordings folder under a name
 * the user types, and lists those recordings so they can be deleted. One toggle view alternates
 * between startRecord and stopRecord through the isRecord flag. stopRecord ends the take and opens
 * a naming dialog, and the dialog's confirm button calls saveRecordFile. Tapping a list item asks
 * for confirmation before deleteRecordFile runs, and a successful save or delete tells the list
 * adapter its data changed. finish and onPause stop and release any live recorder so the
 * microphone is let go when the screen leaves.
 */
package cn.com.zalvorio.flagecall.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.zalvorio.flagecall.R;
import cn.com.zalvorio.flagecall.adapter.RecordListAdapter;
import cn.com.zalvorio.flagecall.dialog.DialogUtil;
import cn.com.zalvorio.flagecall.util.ConstValue;
import cn.com.zalvorio.flagecall.util.FileUtil;

public class RecordManageActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener{

	private MediaRecorder recorder;
	/**
	 * Becomes true only after start() has succeeded, so a failed start leaves the next toggle
	 * trying to start again. stopRecord sets it back to false.
	 */
	private boolean isRecord = false;//判断是否开始录音
	private TextView txt;
	private EditText editFileName;
	private ImageView img;
	
	private ListView recordList = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // Window features must be requested before setContentView below, or the request throws.
		 requestWindowFeature(Window.FEATURE_NO_TITLE); 
         getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); 

		setContentView(R.layout.record_manage_layout);
		
		initLayout();
	}

	private void initLayout() {
		
		// Shows the pressed background on ACTION_DOWN and clears it on every other action,
		// including moves. It returns false so the event still reaches the click listener.
		View.OnTouchListener ot=new View.OnTouchListener() { 
			public boolean onTouch(View view, MotionEvent event) {
				switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					view.setBackgroundResource(R.drawable.menu_press);
					break;
				default:
					view.setBackgroundDrawable(null);
				}
				return false;
			} 
		};
		
		// The same local is reused for both menu views, and each gets the same touch feedback.
		LinearLayout menu = (LinearLayout)findViewById(R.id.record_activity_add_linearlayout);//开始或停止录音
		menu.setOnClickListener(this);
		menu.setOnTouchListener(ot);
		
		menu = (LinearLayout)findViewById(R.id.record_activity_back_linearlayout);//返回
		menu.setOnClickListener(this);
		menu.setOnTouchListener(ot);
		
		txt = (TextView)findViewById(R.id.record_activity_txt_view);
		img = (ImageView)findViewById(R.id.record_sound_imgview);
		
		recordList = (ListView)findViewById(R.id.record_activity_record_list_listView);
		RecordListAdapter adapter = new RecordListAdapter(this);
		recordList.setAdapter(adapter);
		recordList.setOnItemClickListener(this);
	}

	public void onClick(View v) {
		switch(v.getId()){
			case R.id.record_activity_add_linearlayout://开始录音或停止录音
				recordOperation();
				break;
			case R.id.record_activity_back_linearlayout://返回
				this.finish();
				break;
		}
	}

	/**
	 * 开始或停止录音
	 */
	protected void recordOperation(){
		if(isRecord)stopRecord();
		else
			startRecord();
	}
	
	/**
	 * 开始录音
	 */
	protected void startRecord(){
		// MediaRecorder needs this order: source, output format, encoder, output file, prepare,
		// start. Moving a setter after prepare makes it throw.
		try {
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			// Any earlier unsaved take in the temp file is discarded before the new one overwrites
			// it.
			if(FileUtil.fileExist(ConstValue.TEMP_FILE)){
				FileUtil.deleteFile(ConstValue.TEMP_FILE);
			}
			recorder.setOutputFile(ConstValue.TEMP_FILE);
			recorder.prepare();
			recorder.start();
			txt.setText("停止录音");
			DialogUtil.showMessage(this, "录音开始，请对麦克风说话");
			// The flag and icon change only after start() returns, so an exception leaves the
			// screen in its idle state.
			isRecord = true;
			img.setImageResource(R.drawable.sound_off);
		} catch (Exception ex) {
			ex.printStackTrace();
			// A recorder that failed partway through setup is released and nulled so stopRecord
			// and finish do not touch it.
			if(recorder != null){
				recorder.release();
				recorder = null;
			}
		}
	}
	
	protected void stopRecord(){
		// The recorder is null when the start failed, and in that case the naming dialog still
		// opens.
		if(recorder !=null){
			try{
				recorder.stop();
			}catch(RuntimeException ex){
				// stop() throws when no audio was captured; the take is then no valid file.
				FileUtil.deleteFile(ConstValue.TEMP_FILE);
			}
			recorder.release();
			recorder = null;
		}
		isRecord = false;
		img.setImageResource(R.drawable.sound_on);
		txt.setText("开始录音");
		
		// editFileName keeps the dialog's text field so the confirm listener can read it later.
		View textEntryView = LayoutInflater.from(this).inflate(R.drawable.input_filename, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(textEntryView);
		editFileName = (EditText)textEntryView.findViewById(R.id.editVoiceName);         
		builder.setTitle("输入录音文件名称");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String name = editFileName.getText().toString().trim();
                // Blank or whitespace-only input falls back to the default label. Input "memo" is
                // saved as RECORD_PATH + "memo.3gpp".
                if(name.equals(""))name = "临时录音";
                saveRecordFile(name);
            }
        });    
		builder.create().show();
	}
	
	/**
	 * 保存录音文件
	 */
	protected void saveRecordFile(String name) {
		// Saves only when TEMP_PATH exists. The list is refreshed only if the rename reports
		// success.
		if(FileUtil.fileExist(ConstValue.TEMP_PATH)){
			if(FileUtil.fileReName(ConstValue.TEMP_FILE, 
					ConstValue.RECORD_PATH+name+".3gpp")){
				((BaseAdapter)recordList.getAdapter()).notifyDataSetChanged();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			// Back goes through finish so a recording in progress is stopped and released.
			case KeyEvent.KEYCODE_BACK:
				this.finish();
				return true;

			default:
				return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	public void finish() {
		if(recorder != null){
			try{
				// stop() throws RuntimeException if nothing was captured, and catching it lets
				// release() still run.
				recorder.stop();
			}catch(RuntimeException ex){
				ex.printStackTrace();
			}
			recorder.release();
			recorder = null;
		}
		super.finish();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The same teardown as finish, so a recorder is not held while the screen is in the
		// background.
		if(recorder != null){
			try{
				recorder.stop();
			}catch(RuntimeException ex){
				ex.printStackTrace();
			}
			recorder.release();
			recorder = null;
		}
	}

	/**
	 * Holds the picked item for the confirm listener, which runs later. Each new tap overwrites
	 * it.
	 */
	private String file;
	
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {
		file = (String)parent.getAdapter().getItem(position);
		// Null or empty items open no dialog.
		if(file != null && !file.equals(""))
			new AlertDialog.Builder(this)  
					.setTitle("确定删除文件？")  
					.setNegativeButton("取消", null)  
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {  
						public void onClick(DialogInterface dialog, int which) {  
							deleteRecordFile(file);
						}  
					})  
					.show();
	}

	protected void deleteRecordFile(String fileName) {
		// The adapter item is treated as a name relative to RECORD_PATH.
		if(FileUtil.deleteFile(ConstValue.RECORD_PATH+fileName)){
			((BaseAdapter)recordList.getAdapter()).notifyDataSetChanged();
		}
	}
}
