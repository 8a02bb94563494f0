/*
 * Default incoming-call screen that rings, and after answering plays the recorded clip and counts
 * talk time, paced by a one-second Handler loop. startCall posts the first ring event. Ring events
 * start the ringtone and vibration and recheck every tick until the record's ring limit is passed,
 * which hangs up. answerCall cancels the ring events and posts the content event, whose ticks
 * start the looping clip and update the timer until the record's call time is exceeded. hangUpCall
 * stops whatever the current state uses and finishes, and onDestroy drops queued events.
 */
package cn.com.zalvorio.flagecall.view.calling;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.zalvorio.flagecall.R;
import cn.com.zalvorio.flagecall.util.ConstValue;
import cn.com.zalvorio.flagecall.util.ContactUtil;
import cn.com.zalvorio.flagecall.util.TimeUtil;

/**
 * Call states: CALL_INCOMING ringing, CALL_ING talking (playing the recording), CALL_END ended.
 * A Handler ticks once every DELAY_MILLIS.
 */
public class DefaultCallViewActivity extends AbstractCallViewActivity implements
		View.OnClickListener {

	/** 初始播放铃声 */
	private final int PLAY_RING_EVENT = 1;
	/** 持续检测铃声播放 */
	private final int CHECK_RING_EVENT = 2;
	/** 初始播放内容 */
	private final int PLAY_CALL_CONTENT_EVENT = 3;
	/** 持续检测内容播放 */
	private final int CHECK_CALL_CONTENT_EVENT = 4;

	/**
	 * One tick is one second.
	 */
	private final int DELAY_MILLIS = 1000;

	private RelativeLayout bg;
	private ImageView contactHeader;
	private TextView callTime;
	private TextView userName;
	private TextView telNumber;
	/**
	 * Second counters, each increased by one per tick.
	 */
	private long ringTime = 1;
	private long callingTime = 1;
	private int currentState;

	private ImageButton answerBtn, cancelBtn;

	private CallHandler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.default_call_view_layout);
		initLayout();
	}

	private void initLayout() {
		bg = (RelativeLayout) findViewById(R.id.calling_view_1_bg);
		contactHeader = (ImageView) findViewById(R.id.calling_view_1_pic);
		callTime = (TextView) findViewById(R.id.calling_view_time_text);
		userName = (TextView) findViewById(R.id.calling_view_1_name);
		telNumber = (TextView) findViewById(R.id.calling_view_1_number);

		answerBtn = (ImageButton) findViewById(R.id.calling_view_1_answer_button);
		cancelBtn = (ImageButton) findViewById(R.id.calling_view_1_cancel_button);

		answerBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.calling_view_1_answer_button:// 接听
			answerCall();
			break;
		case R.id.calling_view_1_cancel_button:// 挂断
			hangUpCall();
			break;
		}
	}

	/**
	 * 挂断视图
	 */
	private void hangUpCall() {
		bg.setBackgroundResource(R.drawable.callend_1);
		// Only the resources of the current state are stopped here. resetDevice in onPause and
		// onDestroy covers the rest.
		if (currentState == ConstValue.CALL_INCOMING) {
			handler.removeMessages(PLAY_RING_EVENT);
			handler.removeMessages(CHECK_RING_EVENT);
			if (ring != null && ring.isPlaying())
				ring.stop();
			if (vibrator != null) {
				vibrator.cancel();
				vibrator = null;
			}
		} else if (currentState == ConstValue.CALL_ING) {
			handler.removeMessages(PLAY_CALL_CONTENT_EVENT);
			handler.removeMessages(CHECK_CALL_CONTENT_EVENT);
			if (player != null && player.isPlaying())
				player.stop();
		}
		currentState = ConstValue.CALL_END;
		this.finish();
	}

	/**
	 * 接听电话
	 */
	protected void answerCall() {
		// Disabling the button makes answering one-shot, so the call key and the button cannot
		// both start the clip.
		if (answerBtn.isEnabled()) {
			answerBtn.setEnabled(false);
			if (ring != null && ring.isPlaying())
				ring.stop();
			if (vibrator != null)
				vibrator.cancel();
			bg.setBackgroundResource(R.drawable.calling_1);
			callTime.setText("00:00:01");
			// The display already shows one second. The content event a tick later sets the
			// counter to 1 to match.
			callingTime = 0;
			currentState = ConstValue.CALL_ING;
			handler.removeMessages(PLAY_RING_EVENT);
			handler.removeMessages(CHECK_RING_EVENT);
			handler.sendMessageDelayed(
					handler.obtainMessage(PLAY_CALL_CONTENT_EVENT),
					DELAY_MILLIS);
		}
	}

	protected void setCallRecord() {
		userName.setText(record.getUserName());
		// When the name is the number, the number line is blanked so it is not shown twice.
		if (record.getUserName().equals(record.getTelNumber()))
			telNumber.setText("");
		else
			telNumber.setText(record.getTelNumber());

		// A contact photo is looked up only for a non-empty number. Without one, the layout's
		// image stays.
		if (record.getTelNumber() != null && !record.getTelNumber().equals("")) {
			Bitmap b = ContactUtil.getContactHeader(this, record.getTelNumber());
			if (b != null)
				contactHeader.setImageBitmap(b);
		}

	}

	@Override
	protected void startCall() {
		currentState = ConstValue.CALL_INCOMING;
		// One handler is reused across resumes, and each resume posts a fresh ring event.
		if (handler == null)
			handler = new CallHandler();
		handler.sendMessageDelayed(handler.obtainMessage(PLAY_RING_EVENT),
				DELAY_MILLIS);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Queued ring and clip events go with the screen. handler is null when onCreate finished
		// for want of a record.
		if (handler != null)
			handler.removeCallbacksAndMessages(null);
	}

	/**
	 * 拨号过程中对铃声和录音播放的管理
	 */
	protected class CallHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PLAY_RING_EVENT:// 铃声或振动开始
				ringTime = 1;
				if (ring != null && callPlayRing)
					ring.play();
				if (vibrator != null && callVibrate) {
					// Off for 2000 ms, then on for 1000 ms. A repeat index of 0 loops the whole
					// pattern until cancel().
					long[] pattern = { 2000, 1000 };
					vibrator.vibrate(pattern, 0);
				}
				handler.sendMessageDelayed(
						handler.obtainMessage(CHECK_RING_EVENT), DELAY_MILLIS);
				break;
			case CHECK_RING_EVENT:// 响铃超时则挂断
				// With a ring time of 3, the checks raise the counter to 2, 3 and then 4, so
				// hang-up comes on the third check, three seconds after ringing starts.
				ringTime++;
				if (ringTime > record.getRingTime()) {
					hangUpCall();
					break;
				}
				// Replays a ringtone that has finished so the ringing continues until the limit.
				if (ring != null && callPlayRing && !ring.isPlaying())
					ring.play();
				handler.sendMessageDelayed(
						handler.obtainMessage(CHECK_RING_EVENT), DELAY_MILLIS);
				break;
			case PLAY_CALL_CONTENT_EVENT:
				callingTime = 1;
				// player stays null when the file is missing or preparation failed. The timer
				// still runs and ends the call.
				initPlayer();
				if (player != null)
					player.start();
				handler.sendMessageDelayed(
						handler.obtainMessage(CHECK_CALL_CONTENT_EVENT),
						DELAY_MILLIS);
				break;
			case CHECK_CALL_CONTENT_EVENT:
				callingTime++;
				// Uses the same count as the ring check, measured against the record's call time.
				if (callingTime > record.getCallTime()) {
					hangUpCall();
					break;
				}
				callTime.setText(TimeUtil.getCallTime(callingTime));
				handler.sendMessageDelayed(
						handler.obtainMessage(CHECK_CALL_CONTENT_EVENT),
						DELAY_MILLIS);
				break;
			}
		}

	}

}
