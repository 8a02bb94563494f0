/*
 * Shows a short message as a Toast centered on the screen.
 */
package cn.com.zalvorio.flagecall.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Toast;

public class DialogUtil {
	public static void showMessage(Activity act, String msg) {
		Toast toast = Toast.makeText(act.getApplicationContext(), msg,
				Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
