/*
 * Opens the settings screen through main's settings button after storing ring, vibrate, volume 4
 * and a CALLING_VIEW value. One test checks that the widgets show the stored values, that save
 * writes the changes and finishes, and that the call screen then sets the music stream to the
 * saved volume. The other checks that back finishes the screen and leaves every stored value
 * unchanged.
 */
package cn.com.zalvorio.flagecall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.Spinner;

import cn.com.zalvorio.flagecall.objects.CallRecord;
import cn.com.zalvorio.flagecall.view.CallPropertyActivity;
import cn.com.zalvorio.flagecall.view.MainActivity;
import cn.com.zalvorio.flagecall.view.calling.DefaultCallViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private Context context;
	private SharedPreferences share;
	private CallPropertyActivity screen;

	@Before
	public void setUp() {
		context = AppTestSupport.reset();
		share = context.getSharedPreferences("cn.com.zalvorio.flagecall.public.property", Context.MODE_PRIVATE);
		// Committed before main and the settings screen are built, so both read these values.
		share.edit().putInt("CALLING_VIEW", 36865).putBoolean("CALLING_PLAY_RING", true)
				.putBoolean("CALLING_VIBRATE", true).putInt("CALLING_VOLUME", 4).commit();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_activity_setting_linearlayout).performClick();
		screen = Robolectric.buildActivity(CallPropertyActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	@Test
	public void saveStoresTheChangedSettingsAndTheCallScreenUsesThem() {
		assertTrue(ring().isChecked());
		assertTrue(vibrate().isChecked());
		assertEquals(4, volume().getProgress());
		AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// The seek bar's maximum is the music stream's maximum volume, so its progress is a stream
		// volume level.
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), volume().getMax());
		Spinner view = (Spinner) screen.findViewById(R.id.call_property_callview_spinner);
		assertEquals("默认来电界面", view.getSelectedItem());

		ring().setChecked(false);
		volume().setProgress(9);
		screen.findViewById(R.id.call_property_activity_add_linearlayout).performClick();
		assertTrue(screen.isFinishing());
		assertFalse(share.getBoolean("CALLING_PLAY_RING", true));
		assertTrue(share.getBoolean("CALLING_VIBRATE", false));
		assertEquals(9, share.getInt("CALLING_VOLUME", 0));
		// The view choice was not touched and keeps its stored value.
		assertEquals(36865, share.getInt("CALLING_VIEW", 0));

		CallRecord record = new CallRecord();
		// A ringtone registered with the media player gives the call screen a ring it can play.
		record.setRing(AppTestSupport.addRingtone(context, "铃声一"));
		record.setRingTime(5);
		record.setCallContent("none.3gpp");
		Intent call = new Intent(context, DefaultCallViewActivity.class).putExtra("CALL_RECORD", record);
		Robolectric.buildActivity(DefaultCallViewActivity.class, call).setup();
		// Starting the call screen set the music stream to the saved volume 9.
		assertEquals(9, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	/**
	 * All three widgets are changed and then back is clicked; none of the changes reach the
	 * preferences.
	 */
	@Test
	public void backLeavesTheStoredSettingsAsTheyWere() {
		ring().setChecked(false);
		vibrate().setChecked(false);
		volume().setProgress(1);
		screen.findViewById(R.id.call_property_activity_back_linearlayout).performClick();
		assertTrue(screen.isFinishing());
		assertTrue(share.getBoolean("CALLING_PLAY_RING", false));
		assertTrue(share.getBoolean("CALLING_VIBRATE", false));
		assertEquals(4, share.getInt("CALLING_VOLUME", 0));
	}

	private CheckBox ring() {
		return (CheckBox) screen.findViewById(R.id.call_property_ring_checkbox);
	}

	private CheckBox vibrate() {
		return (CheckBox) screen.findViewById(R.id.call_property_vibrate_checkbox);
	}

	private SeekBar volume() {
		return (SeekBar) screen.findViewById(R.id.call_property_callvolume_seekbar);
	}
}
