/*
 * Seeds the test contacts provider and the app's call table from CSV files, launches the
 * manifest's launcher activity, follows it to the first activity it starts, and prints and draws
 * both screens.
 */
package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.zalvorio.flagecall.R;
import cn.com.zalvorio.flagecall.helper.DatabaseHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.contacts.ContactsStubProvider;

/**
 * Host stand-in: starts the app under Robolectric as Android does. The phone's state comes from
 * stubs/device/ (contacts.csv for the contacts stand-in, flage_call_record.csv for the app's
 * stored calls); then the launcher activity from the manifest runs its splash and opens
 * MainActivity. What each screen shows is printed and drawn to target/screens/.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "zh-rCN")
public class StartApp {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Robolectric.setupContentProvider(ContactsStubProvider.class, ContactsContract.AUTHORITY);
		for (String[] c : rows("stubs/device/contacts.csv")) {
			ContentValues values = new ContentValues();
			values.put("display_name", c[0]);
			values.put("data1", c[1]);
			if (c.length > 2 && !c[2].isEmpty()) {
				values.put("data15", Files.readAllBytes(new File("stubs/device/" + c[2]).toPath()));
			}
			context.getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, values);
		}
		DatabaseHelper db = DatabaseHelper.getInstance(context);
		for (String[] r : rows("stubs/device/flage_call_record.csv")) {
			db.insertRecord(r[0], r[1], r[2], r[3], Integer.parseInt(r[4]), r[5], Integer.parseInt(r[6]), Integer.parseInt(r[7]));
		}

		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity load = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		System.out.println("Started " + load.getClass().getSimpleName());
		draw(load, "load");
		Intent next = null;
		while (next == null) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(load).getNextStartedActivity();
		}
		Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		System.out.println("Splash finished: " + load.isFinishing() + "; opened " + main.getClass().getSimpleName());
		draw(main, "main");
		ListView list = (ListView) main.findViewById(R.id.call_list_listView);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			System.out.println("  " + text(row, R.id.contact_name) + " | " + text(row, R.id.contact_number) + " | " + text(row, R.id.call_time));
		}
	}

	private static List<String[]> rows(String file) throws Exception {
		List<String> lines = Files.readAllLines(new File(file).toPath(), StandardCharsets.UTF_8);
		return lines.subList(1, lines.size()).stream().map(l -> l.split(",", -1)).toList();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void draw(Activity activity, String name) throws Exception {
		View decor = activity.getWindow().getDecorView();
		// Every screen is laid out at a fixed 480 by 800 pixels, whatever size the configured
		// device has.
		decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		new File("target/screens").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("  screen drawn to target/screens/" + name + ".png");
	}
}
