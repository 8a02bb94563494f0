/*
 * Drives the call form, CallSettingActivity, the way a user would. Each picker button starts an
 * intent or opens a dialog, and the test feeds its result back. The save button then either shows
 * a refusal toast or finishes the form with a result, which MainActivity turns into a stored row.
 * The tests also cover the clip chooser's radio buttons on reused rows, the order of the save
 * checks, and an edit that writes over the existing row. setUp gives every test one contact and
 * one clip file.
 */
package cn.com.zalvorio.flagecall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.com.zalvorio.flagecall.objects.CallRecord;
import cn.com.zalvorio.flagecall.util.TimeUtil;
import cn.com.zalvorio.flagecall.view.CallSettingActivity;
import cn.com.zalvorio.flagecall.view.MainActivity;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CallFormTest {
	private Context context;

	@Before
	public void setUp() throws Exception {
		context = AppTestSupport.reset();
		// This is the only contact, and the picker result below addresses it as contact 1.
		AppTestSupport.addContact(context, "王五", "555-0000", null);
		AppTestSupport.addClip("hello.3gpp");
	}

	@Test
	public void addFillsTheFormFromPickersAndMainInsertsTheCall() {
		String ring = AppTestSupport.addRingtone(context, "铃声一");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_activity_add_linearlayout).performClick();
		// The add button starts the form for a result. This IntentForResult is kept so that main
		// can be handed the form's result against the same request later.
		ShadowActivity.IntentForResult add = shadowOf(main).getNextStartedActivityForResult();
		CallSettingActivity form = Robolectric.buildActivity(CallSettingActivity.class, add.intent).setup().get();

		form.findViewById(R.id.select_user).performClick();
		Intent picker = shadowOf(form).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, picker.getAction());
		Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "1");
		// Returning the contact URI as the picker's data is what makes the form fill in the name
		// and the number.
		shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(contact));
		assertEquals("王五", AppTestSupport.text(form, R.id.call_username));
		assertEquals("555-0000", AppTestSupport.text(form, R.id.call_tel_number));
		// Android requeries an activity's managed cursors when the user returns to it: none may be closed.
		for (Cursor managed : shadowOf(form).getManagedCursors()) {
			assertFalse(managed.isClosed());
		}

		form.findViewById(R.id.select_calling_time).performClick();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(23, 59);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The picker sets only hours and minutes and the form adds today's date, so the expected
		// text is built with TimeUtil from the current calendar, ending in " 23:59".
		Calendar today = Calendar.getInstance();
		assertEquals(TimeUtil.getYear(today) + "-" + TimeUtil.getMonth(today) + "-" + TimeUtil.getDay(today) + " 23:59", AppTestSupport.text(form, R.id.calling_time));
		// Typed over, so the save does not depend on the hour the test runs at.
		String when = TimeUtil.addTimeMinute(90);
		((EditText) form.findViewById(R.id.calling_time)).setText(when);

		form.findViewById(R.id.select_calling_ring).performClick();
		picker = shadowOf(form).getNextStartedActivity();
		assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
		// The picker answers with EXTRA_RINGTONE_PICKED_URI. The form shows the ringtone's title,
		// and the row check at the end shows that the saved ring is the URI string.
		shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, Uri.parse(ring)));
		assertEquals("铃声一", AppTestSupport.text(form, R.id.calling_ring));

		form.findViewById(R.id.select_call_content).performClick();
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		ListView clips = (ListView) chooser.findViewById(R.id.callcontent_list_listView);
		assertEquals(1, clips.getAdapter().getCount());
		// getView with a null convertView builds a new row. Clicking its radio button selects clip
		// 0 in the chooser, and the positive button then copies that clip into the form.
		clips.getAdapter().getView(0, null, clips).findViewById(R.id.radioButton).performClick();
		chooser.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The main looper is idled so that any work posted by the dialog click runs before the
		// field is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("hello.3gpp", AppTestSupport.text(form, R.id.call_content));

		((EditText) form.findViewById(R.id.calling_ring_time)).setText("8");
		((EditText) form.findViewById(R.id.call_times)).setText("20");
		form.findViewById(R.id.call_setting_activity_add_linearlayout).performClick();
		// The form finishes with RESULT_OK and puts the entered call in its result intent; the row
		// is checked only after main has received it.
		assertTrue(form.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

		// Delivering the form's result to main against the original request makes main store the
		// call and refresh its list.
		shadowOf(main).receiveResult(add.intent, Activity.RESULT_OK, shadowOf(form).getResultIntent());
		// The fields in order are number, name, the typed time, ring URI, ring time 8, clip, call
		// time 20 and state 0.
		assertEquals("555-0000|王五|" + when + "|" + ring + "|8|hello.3gpp|20|0", AppTestSupport.row(context, 1));
		ListView list = (ListView) main.findViewById(R.id.call_list_listView);
		assertEquals(1, list.getAdapter().getCount());
		// The first insert into the emptied database gets id 1.
		assertEquals(1, ((CallRecord) list.getAdapter().getItem(0)).getId());
	}

	/**
	 * Two clips give the chooser two positions, so one row view can be rebound from one clip to
	 * the other.
	 */
	@Test
	public void aReusedClipRowShowsWhetherItsOwnClipIsChosen() throws Exception {
		AppTestSupport.addClip("world.3gpp");
		CallSettingActivity form = Robolectric.buildActivity(CallSettingActivity.class).setup().get();
		form.findViewById(R.id.select_call_content).performClick();
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		ListView clips = (ListView) chooser.findViewById(R.id.callcontent_list_listView);
		// This view for position 0 is kept so it can be passed back as convertView for position 1,
		// as a scrolling list would do.
		View row = clips.getAdapter().getView(0, null, clips);
		RadioButton radio = (RadioButton) row.findViewById(R.id.radioButton);
		radio.performClick();
		// Scrolled: the checked row's view now shows the other clip.
		clips.getAdapter().getView(1, row, clips);
		// Bound to clip 1, the radio button must show clip 1's selection and not the check left
		// over from clip 0.
		assertFalse(radio.isChecked());
		// Clicking the reused view now selects clip 1, and new views for both positions confirm
		// that only one clip is selected.
		radio.performClick();
		assertTrue(radio.isChecked());
		assertFalse(((RadioButton) clips.getAdapter().getView(0, null, clips).findViewById(R.id.radioButton)).isChecked());
		assertTrue(((RadioButton) clips.getAdapter().getView(1, null, clips).findViewById(R.id.radioButton)).isChecked());
		chooser.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The clip order comes from the folder listing, so the expected name is read from the
		// reused row and not written out.
		assertEquals(((TextView) row.findViewById(R.id.content_text)).getText().toString(), AppTestSupport.text(form, R.id.call_content));
	}

	/**
	 * Each refusal toasts the first missing or invalid field and keeps the form open. The fields
	 * are then filled one at a time, so the next check becomes the first failure: time, time in
	 * the future, ring, ring time, clip, call time.
	 */
	@Test
	public void saveShowsTheFirstFailingCheckInOrderAndKeepsTheFormOpen() {
		CallSettingActivity form = Robolectric.buildActivity(CallSettingActivity.class).setup().get();
		expectRefusal(form, "请选择来电时间");
		((EditText) form.findViewById(R.id.calling_time)).setText(TimeUtil.addTimeMinute(-1));
		// A time one minute in the past passes the empty check and fails the future check.
		expectRefusal(form, "来电时间必须晚于当前时间");
		((EditText) form.findViewById(R.id.calling_time)).setText(TimeUtil.addTimeMinute(5));
		expectRefusal(form, "请选择来电铃声");
		// The ring is set through the view's tag, and that alone satisfies the ring check, so the
		// check reads the tag and not the text.
		form.findViewById(R.id.calling_ring).setTag("content://media/internal/audio/media/1");
		expectRefusal(form, "请输入来电响铃时长");
		((EditText) form.findViewById(R.id.calling_ring_time)).setText("5");
		expectRefusal(form, "请选择通话内容");
		((EditText) form.findViewById(R.id.call_content)).setText("hello.3gpp");
		expectRefusal(form, "请输入通话时长");
		((EditText) form.findViewById(R.id.call_times)).setText("9");
		// With all six fields set, the save goes through and the form finishes.
		form.findViewById(R.id.call_setting_activity_add_linearlayout).performClick();
		assertTrue(form.isFinishing());
	}

	/**
	 * The second call's clip, gone.3gpp, is never created in the record folder.
	 */
	@Test
	public void editOpensTheFormFilledFromTheRecordAndSavesOverThatRow() {
		String ring = AppTestSupport.addRingtone(context, "铃声一");
		String when = TimeUtil.addTimeMinute(30);
		AppTestSupport.addCall(context, "555-0000", "", when, ring, "hello.3gpp", 0);
		AppTestSupport.addCall(context, "", "赵六", TimeUtil.addTimeMinute(20), ring, "gone.3gpp", 0);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = (ListView) main.findViewById(R.id.call_list_listView);

		// The list puts later times first, so position 1 is the call due in 20 minutes. Its clip
		// is not in the folder, and the form leaves the content field empty.
		list.performItemClick(null, 1, 2);
		CallSettingActivity form = Robolectric.buildActivity(CallSettingActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
		assertEquals("", AppTestSupport.text(form, R.id.call_content));

		list.performItemClick(null, 0, 1);
		ShadowActivity.IntentForResult edit = shadowOf(main).getNextStartedActivityForResult();
		form = Robolectric.buildActivity(CallSettingActivity.class, edit.intent).setup().get();
		assertEquals("555-0000", AppTestSupport.text(form, R.id.call_tel_number));
		// The record has no name, so the form shows the number in the name field.
		assertEquals("555-0000", AppTestSupport.text(form, R.id.call_username));
		assertEquals(when, AppTestSupport.text(form, R.id.calling_time));
		assertEquals("铃声一", AppTestSupport.text(form, R.id.calling_ring));
		assertEquals("hello.3gpp", AppTestSupport.text(form, R.id.call_content));
		assertEquals("5", AppTestSupport.text(form, R.id.calling_ring_time));
		assertEquals("3", AppTestSupport.text(form, R.id.call_times));

		((EditText) form.findViewById(R.id.call_times)).setText("45");
		form.findViewById(R.id.call_setting_activity_add_linearlayout).performClick();
		shadowOf(main).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(form).getResultIntent());
		// The saved name is the contact's 王五 although the record had no name, and the row keeps id
		// 1, so the save updated the row instead of inserting a new one.
		assertEquals("555-0000|王五|" + when + "|" + ring + "|5|hello.3gpp|45|0", AppTestSupport.row(context, 1));
		// Still two rows: the edit did not add a record.
		assertEquals(2, list.getAdapter().getCount());
		CallRecord shown = (CallRecord) list.getAdapter().getItem(0);
		assertEquals("王五", shown.getUserName());
		assertEquals(45, shown.getCallTime());
	}

	/**
	 * Clicks save, then checks the latest toast text and that the form stayed open.
	 */
	private static void expectRefusal(CallSettingActivity form, String message) {
		form.findViewById(R.id.call_setting_activity_add_linearlayout).performClick();
		assertEquals(message, ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
	}
}
