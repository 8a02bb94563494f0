/*
 * Splash screen that prepares stored data before the main list opens. On the first resume, a
 * background thread writes a default for each missing setting, lets CallHelper update calls whose
 * time has passed, and then waits 2.5 seconds. It then posts startMain to the main thread through
 * mHandler. startMain opens MainActivity and finishes the splash, so Back does not return to it.
 */
package cn.com.zalvorio.flagecall.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import cn.com.zalvorio.flagecall.R;
import cn.com.zalvorio.flagecall.helper.CallHelper;
import cn.com.zalvorio.flagecall.helper.PropertyHelper;
import cn.com.zalvorio.flagecall.util.ConstValue;

public class LoadActivity extends Activity{
	
	/**
	 * Created with the activity on the main thread, so runnables posted to it run there.
	 */
	Handler mHandler = new Handler();
	
	private Thread loader;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				                           WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.load_activity_layout);
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		// The loader thread starts on the first resume only, so one main screen opens.
		if(loader == null){
			loader = new Thread(new loadThread());
			loader.start();
		}
	}
	
	Runnable startMain = new Runnable() {
		
		@Override
		public void run() {
			Intent i = new Intent(LoadActivity.this, MainActivity.class);
			LoadActivity.this.startActivity(i);
			finish();
		}
	};
	
	class loadThread implements Runnable{

		@Override
		public void run() {
			try{
				updateOutTimeCall();
				// The 2500 ms pause comes after the update, so the splash stays up for the update
				// time plus 2.5 seconds.
				Thread.sleep(2500);
			} catch(Exception e){
				
			}
			// Posted even when the loading failed, so the splash never stays on screen.
			mHandler.post(startMain);
		}
		
	}
	
	protected void updateOutTimeCall() {
		// Defaults are written before CallHelper.updateOutTimeCall runs.
		initSharedPreferences();
		CallHelper.updateOutTimeCall(this);
	}
	
	protected void initSharedPreferences(){
		SharedPreferences share = this.getSharedPreferences(ConstValue.SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
		if(share != null){
			// Only missing keys are written, so user choices survive restarts. CALLING_VIEW_1 matches
			// the only entry in CallPropertyActivity's viewIdList.
			if(!share.contains(ConstValue.CALLING_VIEW)){
				PropertyHelper.putValue(share, ConstValue.CALLING_VIEW, ConstValue.CALLING_VIEW_1);
			}
			if(!share.contains(ConstValue.PLAY_RING)){
				PropertyHelper.putValue(share, ConstValue.PLAY_RING, true);
			}
			if(!share.contains(ConstValue.CALL_VIBRATE)){
				PropertyHelper.putValue(share, ConstValue.CALL_VIBRATE, true);
			}
			if(!share.contains(ConstValue.CALL_VOLUME)){
				// Default volume level of 4; CallPropertyActivity clamps it to the device maximum
				// when showing it.
				PropertyHelper.putValue(share, ConstValue.CALL_VOLUME, 4);
			}
		}
	}
	
	
}
