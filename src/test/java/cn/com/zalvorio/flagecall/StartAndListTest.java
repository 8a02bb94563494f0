/*
 * Checks the launcher activity and main's list. LoadActivity starts MainActivity after at least
 * 2.5 seconds and finishes itself. Before that it fills in missing settings without overwriting
 * stored ones, and afterwards CallHelper.getFirstCall returns the future call instead of the past
 * one. It still reaches main when the stored database cannot be opened. The list test covers
 * latest-first order, the row texts, photo or default picture, state icons, the record and temp
 * folders, and closing main with back or the close button.
 */
package cn.com.zalvorio.flagecall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.zalvorio.flagecall.helper.CallHelper;
import cn.com.zalvorio.flagecall.helper.DatabaseHelper;
import cn.com.zalvorio.flagecall.util.FileUtil;
import cn.com.zalvorio.flagecall.util.TimeUtil;
import cn.com.zalvorio.flagecall.view.LoadActivity;
import cn.com.zalvorio.flagecall.view.MainActivity;

import java.io.ByteArrayOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartAndListTest {
	private Context context;

	@Before
	public void setUp() {
		context = AppTestSupport.reset();
	}

	@Test
	public void launcherSeedsMissingSettingsMarksPastCallsAndOpensMain() throws Exception {
		SharedPreferences share = context.getSharedPreferences("cn.com.zalvorio.flagecall.public.property", Context.MODE_PRIVATE);
		// Only the volume is stored beforehand, so the test can see the launcher keep 7 while it
		// fills in the other three keys.
		share.edit().putInt("CALLING_VOLUME", 7).commit();
		AppTestSupport.addCall(context, "1", "past", TimeUtil.addTimeMinute(-10), "r", "c", 0);
		AppTestSupport.addCall(context, "2", "future", TimeUtil.addTimeMinute(60), "r", "c", 0);

		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		long start = System.currentTimeMillis();
		// Main is started after a delay, so awaitNext polls for it.
		LoadActivity load = Robolectric.buildActivity(LoadActivity.class, launch).setup().get();
		Intent next = awaitNext(load);

		// At least 2500 ms must pass between building the launcher and main being started.
		assertTrue(System.currentTimeMillis() - start >= 2500);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(load.isFinishing());
		assertEquals(36865, share.getInt("CALLING_VIEW", 0));
		assertTrue(share.getBoolean("CALLING_PLAY_RING", false));
		assertTrue(share.getBoolean("CALLING_VIBRATE", false));
		assertEquals(7, share.getInt("CALLING_VOLUME", 0));
		assertEquals("future", CallHelper.getFirstCall(context).getUserName());
	}

	@Test
	public void launcherStillOpensMainWhenTheStoredCallsCannotBeOpened() throws Exception {
		// Left by a newer version of the app: SQLite refuses to downgrade it.
		SQLiteDatabase db = context.openOrCreateDatabase(DatabaseHelper.DB_NAME, Context.MODE_PRIVATE, null);
		// A version above DB_VERSION cannot be opened by the helper; the test only checks that
		// main is still reached.
		db.setVersion(DatabaseHelper.DB_VERSION + 1);
		db.close();
		LoadActivity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
		assertEquals(MainActivity.class.getName(), awaitNext(load).getComponent().getClassName());
	}

	@Test
	public void mainListsStoredCallsNewestFirstWithPhotoOrDefaultPicture() {
		Bitmap photo = Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.PNG, 100, bytes);
		AppTestSupport.addContact(context, "张三", "555-1234", bytes.toByteArray());
		// The number has no dash, unlike the contact's 555-1234, and the other two calls have no
		// name.
		AppTestSupport.addCall(context, "5551234", "张三", "2030-01-02 08:05", "r", "c", 0);
		AppTestSupport.addCall(context, "5559999", "", "2030-03-04 09:10", "r", "c", 1);
		AppTestSupport.addCall(context, "", "", "2029-11-12 23:45", "r", "c", 1);

		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		ListView list = (ListView) main.findViewById(R.id.call_list_listView);
		// Measuring and laying out the list by hand makes it create its child rows, so getChildAt
		// returns views.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		assertEquals(3, list.getChildCount());

		// Rows run from the latest time to the earliest: March 2030, January 2030, November 2029.
		// A row with no name shows its number, state 1 shows call_end and state 0 shows call_wait.
		assertRow(list.getChildAt(0), "5559999", "5559999", "03月04日,09:10", R.drawable.call_end);
		assertRow(list.getChildAt(1), "张三", "5551234", "01月02日,08:05", R.drawable.call_wait);
		// A call with neither name nor number shows 未知来电 and an empty number.
		assertRow(list.getChildAt(2), "未知来电", "", "11月12日,23:45", R.drawable.call_end);
		ImageView header = (ImageView) list.getChildAt(1).findViewById(R.id.contact_header);
		// Height 30 is the 20x30 bitmap stored for the contact, so the 张三 row shows that photo.
		assertEquals(30, ((BitmapDrawable) header.getDrawable()).getBitmap().getHeight());
		header = (ImageView) list.getChildAt(0).findViewById(R.id.contact_header);
		// The number-only row falls back to ic_contact_picture.
		assertEquals(R.drawable.ic_contact_picture, shadowOf(header.getDrawable()).getCreatedFromResId());
		assertTrue(FileUtil.folderExists("/sdcard/FlageACall/record/"));
		assertTrue(FileUtil.folderExists("/sdcard/FlageACall/temp/"));

		assertFalse(main.isFinishing());
		// Both back and the close button finish main; the second check uses a new instance.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_activity_close_linearlayout).performClick();
		assertTrue(main.isFinishing());
	}

	/**
	 * Checks every 100 ms for up to 10 s, idling the main looper each time so posted work runs.
	 * Returns null if nothing was started in time.
	 */
	private static Intent awaitNext(LoadActivity load) throws InterruptedException {
		long start = System.currentTimeMillis();
		Intent next = null;
		while (next == null && System.currentTimeMillis() - start < 10000) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(load).getNextStartedActivity();
		}
		return next;
	}

	private void assertRow(View row, String name, String number, String time, int stateIcon) {
		assertEquals(name, ((TextView) row.findViewById(R.id.contact_name)).getText().toString());
		assertEquals(number, ((TextView) row.findViewById(R.id.contact_number)).getText().toString());
		assertEquals(time, ((TextView) row.findViewById(R.id.call_time)).getText().toString());
		ImageView state = (ImageView) row.findViewById(R.id.call_state);
		// getCreatedFromResId gives the drawable resource the icon was made from.
		assertEquals(stateIcon, shadowOf(state.getDrawable()).getCreatedFromResId());
	}
}
