/*
 * Covers the long-press menu on main's call list and the alarm that main sets when it stops. In
 * the menu, cancel shows for a state 0 call and sets its state to 1. Update shows for a state 1
 * call and moves its time three minutes ahead with state 0. Delete removes the row, and preview
 * opens the call screen. When main stops, it schedules one RTC_WAKEUP alarm for the earliest
 * pending call; a call already past fires five seconds out. Sending the alarm opens the screen
 * chosen by CALLING_VIEW and marks the call.
 */
package cn.com.zalvorio.flagecall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import cn.com.zalvorio.flagecall.objects.CallRecord;
import cn.com.zalvorio.flagecall.util.TimeUtil;
import cn.com.zalvorio.flagecall.view.MainActivity;
import cn.com.zalvorio.flagecall.view.calling.DefaultCallViewActivity;
import cn.com.zalvorio.flagecall.view.calling.SecondCallViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RowMenuAndAlarmTest {
	private Context context;
	private ShadowAlarmManager alarms;

	@Before
	public void setUp() {
		context = AppTestSupport.reset();
		// The shadow records the alarms the app sets, so the tests can read the type, the trigger
		// time and the PendingIntent.
		alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
	}

	@Test
	public void rowMenuCancelsUpdatesDeletesAndPreviews() {
		String pendingTime = TimeUtil.addTimeMinute(60);
		AppTestSupport.addCall(context, "1", "pending", pendingTime, "r", "c.3gpp", 0);
		AppTestSupport.addCall(context, "2", "finished", TimeUtil.addTimeMinute(30), "r", "c.3gpp", 1);
		AppTestSupport.addCall(context, "3", "doomed", TimeUtil.addTimeMinute(10), "r", "c.3gpp", 1);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		ListView list = (ListView) main.findViewById(R.id.call_list_listView);

		AlertDialog menu = openMenu(list, 0);
		assertEquals(View.VISIBLE, menu.findViewById(R.id.menu_cancel).getVisibility());
		assertEquals(View.GONE, menu.findViewById(R.id.menu_update).getVisibility());
		menu.findViewById(R.id.menu_cancel).performClick();
		// Cancel keeps every field, including the seeded ring time 5 and call time 3, and only
		// changes the state to 1.
		assertEquals("1|pending|" + pendingTime + "|r|5|c.3gpp|3|1", AppTestSupport.row(context, 1));

		menu = openMenu(list, 1);
		assertEquals(View.GONE, menu.findViewById(R.id.menu_cancel).getVisibility());
		assertEquals(View.VISIBLE, menu.findViewById(R.id.menu_update).getVisibility());
		// This is taken just before the click, so the check assumes the minute does not change
		// between here and the update.
		String inThree = TimeUtil.addTimeMinute(3);
		menu.findViewById(R.id.menu_update).performClick();
		assertEquals("2|finished|" + inThree + "|r|5|c.3gpp|3|0", AppTestSupport.row(context, 2));

		// Now sorted as pending (+60), doomed (+10), finished (+3).
		menu = openMenu(list, 1);
		// After the re-sort, position 1 is the +10 call, which was inserted third, so row 3 is the
		// one removed.
		menu.findViewById(R.id.menu_del).performClick();
		assertNull(AppTestSupport.row(context, 3));
		assertEquals(2, list.getAdapter().getCount());

		menu = openMenu(list, 0);
		menu.findViewById(R.id.menu_preview).performClick();
		Intent preview = shadowOf(main).getNextStartedActivity();
		assertEquals(DefaultCallViewActivity.class.getName(), preview.getComponent().getClassName());
		// The preview flag and the CallRecord travel as intent extras under these keys.
		assertTrue(preview.getBooleanExtra("PREVIEW_CALL", false));
		assertEquals("pending", ((CallRecord) preview.getSerializableExtra("CALL_RECORD")).getUserName());
		ActivityController<DefaultCallViewActivity> screen = Robolectric.buildActivity(DefaultCallViewActivity.class, preview).setup();
		// After back and a full teardown of the preview no alarm is scheduled, so a preview does
		// not set one.
		screen.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(screen.get().isFinishing());
		screen.pause().stop().destroy();
		assertNull(alarms.getNextScheduledAlarm());
	}

	@Test
	public void leavingMainArmsTheAlarmThatOpensTheChosenCallScreen() {
		String time = TimeUtil.addTimeMinute(10);
		AppTestSupport.addCall(context, "1", "first", time, "r", "c.3gpp", 0);
		AppTestSupport.addCall(context, "2", "second", TimeUtil.addTimeMinute(20), "r", "c.3gpp", 0);
		// The full pause, stop and destroy makes main arm its alarm as it closes.
		Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
		assertEquals(1, alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		// The trigger is the +10 call's parsed time in milliseconds, not the +20 call's.
		assertEquals(TimeUtil.getTime(time).getTime(), alarm.triggerAtTime);

		ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
		// Opening main again removes the alarm, so none is scheduled while the list is in front.
		assertNull(alarms.getNextScheduledAlarm());
		// Home: the list is stopped but not destroyed.
		again.pause().stop();
		assertEquals(TimeUtil.getTime(time).getTime(), alarms.getNextScheduledAlarm().triggerAtTime);
	}

	@Test
	public void aPastCallFiresInFiveSecondsAndTheReceiverOpensTheScreenAndMarksIt() throws Exception {
		AppTestSupport.addCall(context, "1", "late", TimeUtil.addTimeMinute(-2), "r", "c.3gpp", 0);
		AppTestSupport.addCall(context, "2", "next", TimeUtil.addTimeMinute(20), "r", "c.3gpp", 0);
		long before = System.currentTimeMillis();
		Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		// A call two minutes in the past is set five seconds after main closed, bounded by the
		// clock before and after the close.
		assertTrue(alarm.triggerAtTime >= before + 5000 && alarm.triggerAtTime <= System.currentTimeMillis() + 5000);

		// Sending the PendingIntent delivers the broadcast, and idling the main looper lets the
		// receiver run.
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(DefaultCallViewActivity.class.getName(), call.getComponent().getClassName());
		assertEquals("late", ((CallRecord) call.getSerializableExtra("CALL_RECORD")).getUserName());
		// Index 7 is the state column, now 1 for the call that rang.
		assertEquals("1", AppTestSupport.row(context, 1).split("\\|")[7]);

		// With another CALLING_VIEW value stored, the same alarm opens SecondCallViewActivity for
		// the +20 call, because the late call is already marked.
		context.getSharedPreferences("cn.com.zalvorio.flagecall.public.property", Context.MODE_PRIVATE).edit().putInt("CALLING_VIEW", 36866).commit();
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SecondCallViewActivity.class.getName(), call.getComponent().getClassName());
		assertEquals("next", ((CallRecord) call.getSerializableExtra("CALL_RECORD")).getUserName());
	}

	private static AlertDialog openMenu(ListView list, int position) {
		// The listener is called directly, so no laid-out child view is needed; the menu is the
		// dialog it shows.
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
		return ShadowAlertDialog.getLatestAlertDialog();
	}
}
