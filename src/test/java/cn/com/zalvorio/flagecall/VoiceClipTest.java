/*
 * Tests the recording screen reached through the call form's settings button. Each tap on the
 * record button starts or stops recording. Stopping asks for a name, and confirming moves
 * temp/tmp.3gpp into the record folder under that name. The tests write tmp.3gpp themselves as the
 * take's output. Also covered: an empty take is not saved, back while recording finishes the
 * screen, and deleting a clip after confirmation. Both the screen's list and the form's chooser
 * show the folder's contents.
 */
package cn.com.zalvorio.flagecall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.zalvorio.flagecall.util.FileUtil;
import cn.com.zalvorio.flagecall.view.CallSettingActivity;
import cn.com.zalvorio.flagecall.view.RecordManageActivity;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.microphone.MicrophoneRecorder;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MicrophoneRecorder.class)
public class VoiceClipTest {
	private CallSettingActivity form;
	private RecordManageActivity screen;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.reset();
		AppTestSupport.addClip("old.3gpp");
		// The temp folder has to exist before the tests write takes into it.
		FileUtil.mkdirs("/sdcard/FlageACall/temp/");
		form = Robolectric.buildActivity(CallSettingActivity.class).setup().get();
		form.findViewById(R.id.call_setting_activity_setting_linearlayout).performClick();
		screen = Robolectric.buildActivity(RecordManageActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
		list = (ListView) screen.findViewById(R.id.record_activity_record_list_listView);
	}

	@Test
	public void recordStopNameAndSaveListsTheClip() throws Exception {
		assertEquals(List.of("old.3gpp"), shown(list));
		record("问候");
		// Saving moves the take: the named file exists and tmp.3gpp is gone.
		assertTrue(FileUtil.fileExist("/sdcard/FlageACall/record/问候.3gpp"));
		assertFalse(FileUtil.fileExist("/sdcard/FlageACall/temp/tmp.3gpp"));
		// A blank name saves the take as 临时录音.3gpp.
		record("  ");
		assertTrue(FileUtil.fileExist("/sdcard/FlageACall/record/临时录音.3gpp"));
		// The old clip plus the two new ones.
		assertEquals(3, shown(list).size());
		assertTrue(shown(list).contains("问候.3gpp"));

		form.findViewById(R.id.select_call_content).performClick();
		ListView chooser = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.callcontent_list_listView);
		// The form's chooser reads the same folder, so it lists all three.
		assertEquals(3, chooser.getAdapter().getCount());
	}

	@Test
	public void aTakeWithNoAudioIsNotSavedAndLeavingWhileRecordingIsSafe() throws Exception {
		View button = screen.findViewById(R.id.record_activity_add_linearlayout);
		button.performClick();
		// Tapped again at once: the file is there, but no audio reached it.
		new FileOutputStream("/sdcard/FlageACall/temp/tmp.3gpp").close();
		button.performClick();
		// The second tap stops recording and the label returns to its start text.
		assertEquals("开始录音", ((TextView) screen.findViewById(R.id.record_activity_txt_view)).getText().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Confirming the name dialog leaves only the old clip, so a zero-length take is not saved.
		assertEquals(List.of("old.3gpp"), shown(list));

		// Recording starts again, and back finishes the screen while it is still recording.
		button.performClick();
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void tappingAClipAndConfirmingDeletesIt() {
		AlertDialog ask = tap(0);
		// The negative button keeps the file.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(FileUtil.fileExist("/sdcard/FlageACall/record/old.3gpp"));

		ask = tap(0);
		assertEquals("确定删除文件？", shadowOf(ask).getTitle().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(FileUtil.fileExist("/sdcard/FlageACall/record/old.3gpp"));
		// The adapter reread the folder after the delete, so the list is empty.
		assertEquals(0, list.getAdapter().getCount());
	}

	private void record(String name) throws Exception {
		TextView label = (TextView) screen.findViewById(R.id.record_activity_txt_view);
		ImageView icon = (ImageView) screen.findViewById(R.id.record_sound_imgview);
		screen.findViewById(R.id.record_activity_add_linearlayout).performClick();
		// While recording, the label reads 停止录音 and the icon is sound_off.
		assertEquals("停止录音", label.getText().toString());
		assertEquals(R.drawable.sound_off, shadowOf(icon.getDrawable()).getCreatedFromResId());
		// The microphone's take; Robolectric's MediaRecorder writes no file.
		try (FileOutputStream out = new FileOutputStream("/sdcard/FlageACall/temp/tmp.3gpp")) {
			out.write(new byte[] {7});
		}
		screen.findViewById(R.id.record_activity_add_linearlayout).performClick();
		assertEquals("开始录音", label.getText().toString());
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) ask.findViewById(R.id.editVoiceName)).setText(name);
		// Idling lets the posted save and list refresh run before the caller checks the folder.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private AlertDialog tap(int position) {
		// Clicking a clip opens a confirmation dialog.
		list.performItemClick(null, position, position);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static List<String> shown(ListView list) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built with a null convertView so the name is read exactly as the adapter
			// binds it.
			View row = list.getAdapter().getView(i, null, list);
			names.add(((TextView) row.findViewById(R.id.record_name_txt_view)).getText().toString());
		}
		return names;
	}
}
