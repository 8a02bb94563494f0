/*
 * Base for full-screen incoming-call screens that wake and unlock the device, read a CallRecord
 * from the launching intent, and hand the call to subclasses through the startCall, answerCall and
 * setCallRecord hooks. onCreate takes a bright-screen wake lock, disables the keyguard and saves
 * the music volume. onStart loads the vibrate, ring and volume settings and then has the subclass
 * fill its view. onResume gets the vibrator and ringtone, sets the volume and starts the call.
 * onPause and onDestroy call resetDevice to restore the volume and stop the ring, vibration and
 * player. onDestroy also releases both locks and, outside preview mode, schedules an alarm for the
 * earliest pending call.
 */
package cn.com.zalvorio.flagecall.view.calling;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import cn.com.zalvorio.flagecall.helper.CallHelper;
import cn.com.zalvorio.flagecall.helper.PropertyHelper;
import cn.com.zalvorio.flagecall.objects.CallRecord;
import cn.com.zalvorio.flagecall.service.AlamrReceiver;
import cn.com.zalvorio.flagecall.util.AlarmUtil;
import cn.com.zalvorio.flagecall.util.ConstValue;
import cn.com.zalvorio.flagecall.util.FileUtil;
import cn.com.zalvorio.flagecall.util.RingUtil;

public abstract class AbstractCallViewActivity extends Activity{

	protected MediaPlayer player;
	protected Ringtone ring;
	protected Vibrator vibrator;
	
	protected CallRecord record;
	
	/**
	 * Both locks are held from onCreate until onDestroy.
	 */
	private KeyguardManager.KeyguardLock keyWakeLock;
	private PowerManager.WakeLock powerWakeLock;
	protected boolean callVibrate;
	protected boolean callPlayRing;
	/**
	 * Replaced in onStart by the stored volume setting.
	 */
	protected int callVolume = 10;
	protected int oldVolume;
	/**
	 * Set from the PREVIEW_CALL extra. When it is true, onDestroy schedules no alarm for the next
	 * call.
	 */
	private boolean isPreView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		PowerManager pw = null;
		KeyguardManager kw = null;
		pw = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
		powerWakeLock = pw.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | 
				PowerManager.ACQUIRE_CAUSES_WAKEUP,"MyFalgeCallPowerLock");
		kw = (KeyguardManager)this.getSystemService(Context.KEYGUARD_SERVICE);
		keyWakeLock = kw.newKeyguardLock("MyFalgeCallKeyLock");
		
		// The locks are taken before the record is checked, so they are held even when the screen
		// finishes at once. onDestroy releases them in either case.
		powerWakeLock.acquire();
		keyWakeLock.disableKeyguard();
		
		AudioManager am = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		// Saved here and restored by resetDevice on every pause and on destroy.
		oldVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		
		super.onCreate(savedInstanceState);
		record = (CallRecord)this.getIntent().getSerializableExtra(ConstValue.CALL_RECORD);
		// Calling finish() inside onCreate skips onStart and onResume, so the hooks that read
		// record never run without one.
		if(record == null){
			this.finish();
		}else{
			isPreView = this.getIntent().getBooleanExtra(ConstValue.PREVIEW_CALL, false);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			// This must run before the subclass's setContentView, which comes after this
			// super.onCreate returns.
			requestWindowFeature(Window.FEATURE_NO_TITLE); 
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	                 WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		}
	}
	
	/**
	 * 拨打电话
	 */
	protected abstract void startCall();
	/**
	 * 接听电话
	 */
	protected abstract void answerCall();
	/**
	 * 设置电话记录
	 */
	protected abstract void setCallRecord();

	@Override
	protected void onStart() {
		super.onStart();
		// The settings load first because setCallRecord here and initDevice in onResume both read
		// these flags.
		loadCallProperties();
		setCallRecord();
	}

	/**
	 * resetDevice releases the devices on every pause, so each resume takes them again.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		initDevice();
		startCall();
	}


	@Override
	protected void onPause() {
		super.onPause();
		resetDevice();
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if(keyWakeLock != null){
			keyWakeLock.reenableKeyguard();
			keyWakeLock = null;
		}
		
		if(powerWakeLock != null){
			powerWakeLock.release();
			powerWakeLock = null;
		}
		resetDevice();
		
		// Schedules the alarm for the next pending call only when this was not a preview.
		CallRecord tmp = CallHelper.getFirstCall(this);
		if(tmp != null && !isPreView){
			AlarmUtil.addAlarm(this, tmp.getCallingTime(), AlamrReceiver.class);
		}
	}

	/**
	 * 加载设置中的振动、铃声和音量选项
	 */
	private void loadCallProperties(){
		SharedPreferences share = this.
				getSharedPreferences(ConstValue.SHARED_PREFERENCES_KEY,
						Context.MODE_PRIVATE);
		callVibrate = PropertyHelper.getBoolean(share, ConstValue.CALL_VIBRATE);
		callPlayRing = PropertyHelper.getBoolean(share, ConstValue.PLAY_RING);
		callVolume = PropertyHelper.getInt(share, ConstValue.CALL_VOLUME);
	}
	
	private void initDevice(){
		// The vibrator is fetched only when vibration is enabled. The ringtone is fetched only
		// when ringing is enabled and the record names a ring.
		if(callVibrate)
			vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
		if(callPlayRing && !record.getRing().equals("")){
			ring = RingUtil.getRingtone(this, record.getRing());
		}
		
		AudioManager am = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		// The call clip plays on the music stream, so this sets the loudness the player uses.
		am.setStreamVolume(AudioManager.STREAM_MUSIC, 
				callVolume, 0);
	}
	
	/**
	 * 初始化录音播放设备
	 */
	protected void initPlayer(){
		// The clip path is RECORD_PATH plus the record's content name. A missing file leaves
		// player untouched.
		String file = ConstValue.RECORD_PATH+record.getCallContent();
		if(FileUtil.fileExist(file)){
			try{
				// An existing player is reset and reused. Looping keeps the clip repeating until
				// the call ends.
				if(player == null)player = new MediaPlayer();
				player.reset();
				player.setDataSource(file);
				player.setAudioStreamType(AudioManager.STREAM_MUSIC);
				player.setLooping(true);
				player.prepare();
			}catch(Exception ex){
				// On failure player is left null, so callers that check for null skip start().
				if(player != null){
					player.release();
					player = null;
				}
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * 释放音频资源
	 */
	private void resetDevice(){
		AudioManager am = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		if (am != null) {
			// Restores the volume saved in onCreate. A second call after a pause finds the
			// vibrator and player already null.
			am.setStreamVolume(AudioManager.STREAM_MUSIC, oldVolume, 0);
		}
		if(ring != null && ring.isPlaying())ring.stop();
		if(vibrator != null){
			vibrator.cancel();
			vibrator = null;
		}
		if(player != null){
			if(player.isPlaying())player.stop();
			player.release();
			player = null;
		}
	}
	
	/**
	 * 接听键接听，其余按键挂断并退出
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the call key answers. Every other key, Back included, finishes the screen and
		// returns false.
		if(keyCode == KeyEvent.KEYCODE_CALL){
			answerCall();
			return true;
		}
		finish();
		return false;
	}
}
