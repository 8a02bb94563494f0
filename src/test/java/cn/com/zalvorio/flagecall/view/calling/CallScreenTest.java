/*
 * Drives the incoming-call screen under Robolectric by advancing the main looper's clock one
 * second at a time. Each test builds a CallRecord, opens DefaultCallViewActivity with it as the
 * CALL_RECORD extra, and checks ringing, vibration, the clip player, the talk timer, the music
 * volume and when the screen finishes. setUp resets the app through AppTestSupport and seeds a
 * ringtone, a clip and preferences that every test starts from, and settings and record vary these
 * per test. The last test checks that SecondCallViewActivity runs none of this flow.
 */
package cn.com.zalvorio.flagecall.view.calling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Vibrator;
import android.view.KeyEvent;

import cn.com.zalvorio.flagecall.AppTestSupport;
import cn.com.zalvorio.flagecall.R;
import cn.com.zalvorio.flagecall.objects.CallRecord;
import cn.com.zalvorio.flagecall.util.TimeUtil;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class CallScreenTest {
	private Context context;
	private AudioManager audio;
	/**
	 * Holds the value returned by AppTestSupport.addRingtone; it is the ring of every record built
	 * here and of the next call added in the first test.
	 */
	private String ring;

	@Before
	public void setUp() throws Exception {
		context = AppTestSupport.reset();
		audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
		// Music starts at 2 so the first test can see the screen raise it to the stored
		// CALLING_VOLUME of 6 and then restore 2.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
		ring = AppTestSupport.addRingtone(context, "铃声一");
		AppTestSupport.addClip("hello.3gpp");
		// Robolectric's media player shadow only accepts data sources registered this way, so the
		// path has to match the one the screen opens for hello.3gpp. The entry gives the clip a
		// 60000 ms duration and no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/FlageACall/record/hello.3gpp"), new ShadowMediaPlayer.MediaInfo(60000, 0));
		// Ring and vibration are on by default; only the timeout test turns both off.
		settings(true, true);
	}

	@Test
	public void ringsAnswersPlaysTheClipCountsAndHangsUp() {
		// This stored call is 15 minutes ahead, and once the screen is destroyed the next
		// scheduled alarm must fire at its time.
		String next = TimeUtil.addTimeMinute(15);
		AppTestSupport.addCall(context, "5550000", "下一个", next, ring, "hello.3gpp", 0);
		// The record rings for up to 5 seconds and talks for 9, so no timeout can end the call
		// within the three ticks this test runs.
		ActivityController<DefaultCallViewActivity> controller = open(record("张三", 5, 9));
		DefaultCallViewActivity screen = controller.get();
		assertEquals("张三", AppTestSupport.text(screen, R.id.calling_view_1_name));
		assertEquals("5551234", AppTestSupport.text(screen, R.id.calling_view_1_number));
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		// Opening the screen alone raises music from 2 to the stored CALLING_VOLUME of 6.
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		second();
		assertTrue(screen.ring.isPlaying());
		assertTrue(shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());

		screen.findViewById(R.id.calling_view_1_answer_button).performClick();
		assertFalse(screen.ring.isPlaying());
		assertFalse(shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
		assertEquals(R.drawable.calling_1, shadowOf(screen.findViewById(R.id.calling_view_1_bg).getBackground()).getCreatedFromResId());
		// The timer already reads one second at the moment of answering, and the clip player
		// starts only on the following tick.
		assertEquals("00:00:01", AppTestSupport.text(screen, R.id.calling_view_time_text));
		second();
		assertTrue(screen.player.isPlaying());
		second();
		assertEquals("00:00:02", AppTestSupport.text(screen, R.id.calling_view_time_text));

		screen.findViewById(R.id.calling_view_1_cancel_button).performClick();
		assertTrue(screen.isFinishing());
		assertEquals(R.drawable.callend_1, shadowOf(screen.findViewById(R.id.calling_view_1_bg).getBackground()).getCreatedFromResId());
		// The volume restore and the alarm are checked only after the controller has run pause,
		// stop and destroy.
		controller.pause().stop().destroy();
		assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(TimeUtil.getTime(next).getTime(), shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().triggerAtTime);
	}

	@Test
	public void ringTimeoutHangsUpWithRingAndVibrateOff() {
		settings(false, false);
		// With a ring time of 3, the screen is still open at 3.5 s of looper time and has finished
		// by 4.5 s.
		DefaultCallViewActivity screen = open(record("张三", 3, 9)).get();
		// With both settings off, the screen creates no ring player or vibrator at all, rather
		// than silent ones.
		assertNull(screen.ring);
		assertNull(screen.vibrator);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
		assertFalse(screen.isFinishing());
		second();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void callKeyAnswersAndTheCallEndsAfterItsSeconds() {
		// A ring time of 30 keeps the ring timeout out of the way, so only the 3-second talk time
		// can end the call.
		DefaultCallViewActivity screen = open(record("张三", 30, 3)).get();
		// The call key answers as the button does, and the disabled answer button shows it.
		screen.onKeyDown(KeyEvent.KEYCODE_CALL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CALL));
		assertFalse(screen.findViewById(R.id.calling_view_1_answer_button).isEnabled());
		second();
		// Answered before the first tick: the ring does not start during the talk.
		assertFalse(screen.ring.isPlaying());
		assertFalse(shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
		second();
		second();
		// The timer reaches 00:00:03 on the third tick, and the call ends on the fourth.
		assertEquals("00:00:03", AppTestSupport.text(screen, R.id.calling_view_time_text));
		assertFalse(screen.isFinishing());
		second();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void anotherKeyEndsTheCallAndNothingRingsAfterTheScreenIsGone() {
		ActivityController<DefaultCallViewActivity> controller = open(record("张三", 30, 9));
		DefaultCallViewActivity screen = controller.get();
		second();
		second();
		assertTrue(screen.ring.isPlaying());
		// Volume down, a key other than KEYCODE_CALL, hangs up while the phone is ringing.
		screen.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertTrue(screen.isFinishing());
		controller.pause().stop().destroy();
		// Five more seconds after destroy must not restart the ring, so no tick may still run once
		// the activity is gone.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertFalse(screen.ring.isPlaying());
	}

	@Test
	public void hangingUpBeforeTheFirstTickLeavesNothingToRingOrPlay() {
		// Hanging up before any tick means the ring must never start.
		DefaultCallViewActivity screen = open(record("张三", 30, 9)).get();
		screen.findViewById(R.id.calling_view_1_cancel_button).performClick();
		second();
		assertTrue(screen.isFinishing());
		assertFalse(screen.ring.isPlaying());

		// A fresh screen that is answered and hung up before its first tick must never create the
		// clip player.
		screen = open(record("张三", 30, 9)).get();
		screen.findViewById(R.id.calling_view_1_answer_button).performClick();
		screen.findViewById(R.id.calling_view_1_cancel_button).performClick();
		second();
		assertNull(screen.player);
	}

	@Test
	public void secondScreenShowsTheDefaultLayoutWithoutACallFlow() {
		Intent intent = new Intent(context, SecondCallViewActivity.class).putExtra("CALL_RECORD", record("张三", 3, 3));
		SecondCallViewActivity screen = Robolectric.buildActivity(SecondCallViewActivity.class, intent).setup().get();
		// Ten seconds exceed both the 3-second ring time and the talk time of the record, yet this
		// screen neither finishes nor fills in the name.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals("", AppTestSupport.text(screen, R.id.calling_view_1_name));
		assertNull(screen.player);
		assertFalse(screen.ring.isPlaying());
		assertFalse(screen.isFinishing());
	}

	private void settings(boolean playRing, boolean vibrate) {
		// commit() stores the values synchronously before the next activity is built; the file
		// name and keys must be the ones the call screen reads.
		context.getSharedPreferences("cn.com.zalvorio.flagecall.public.property", Context.MODE_PRIVATE).edit()
				.putBoolean("CALLING_PLAY_RING", playRing).putBoolean("CALLING_VIBRATE", vibrate).putInt("CALLING_VOLUME", 6).commit();
	}

	/**
	 * ringTime and callTime count one-second ticks of the screen, as the timeout tests show, and
	 * 5551234 is the number the screen displays.
	 */
	private CallRecord record(String name, int ringTime, int callTime) {
		CallRecord record = new CallRecord();
		record.setId(1);
		record.setTelNumber("5551234");
		record.setUserName(name);
		record.setCallingTime(TimeUtil.getNowTime());
		record.setRing(ring);
		record.setRingTime(ringTime);
		record.setCallContent("hello.3gpp");
		record.setCallTime(callTime);
		record.setCallState(1);
		return record;
	}

	private ActivityController<DefaultCallViewActivity> open(CallRecord record) {
		Intent intent = new Intent(context, DefaultCallViewActivity.class).putExtra("CALL_RECORD", record);
		// setup() takes the activity through create, start, resume and visible, so the first
		// assertions already see the opened screen.
		return Robolectric.buildActivity(DefaultCallViewActivity.class, intent).setup();
	}

	private static void second() {
		// Advances the main looper's clock by one second and runs every task due by then, which
		// moves the screen from one tick to the next.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}
}
