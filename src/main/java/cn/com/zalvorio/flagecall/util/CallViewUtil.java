/*
 * Maps the incoming-call screen id stored in the app's shared preferences to the Activity that
 * shows it, and maps an id to a layout resource.
 */
package cn.com.zalvorio.flagecall.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import cn.com.zalvorio.flagecall.R;
import cn.com.zalvorio.flagecall.helper.PropertyHelper;
import cn.com.zalvorio.flagecall.view.calling.DefaultCallViewActivity;
import cn.com.zalvorio.flagecall.view.calling.SecondCallViewActivity;

/**
 * 工具：来电显示界面工具类
 * 
 */
public class CallViewUtil {

	/**
	 * 获得来电界面的intent
	 * 
	 * @param context
	 * @return
	 */
	public static Intent getCallView(Context context) {
		Class<?> classz = null;
		int id = 0;
		SharedPreferences share = context.getSharedPreferences(
				ConstValue.SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
		// id stays 0 when share is null; 0 and any unknown id reach the default branch, which
		// picks DefaultCallViewActivity.
		if (share != null)
			id = PropertyHelper.getInt(share, ConstValue.CALLING_VIEW);
		switch (id) {
		case ConstValue.CALLING_VIEW_1:
			classz = DefaultCallViewActivity.class;
			break;
		case ConstValue.CALLING_VIEW_2:
			classz = SecondCallViewActivity.class;
			break;
		 // View 3 leaves classz null, so the method returns null and callers must handle that.
		 case ConstValue.CALLING_VIEW_3:
		 break;
		default:
			classz = DefaultCallViewActivity.class;
			break;
		}
		Intent returnIntent = null;
		if (classz == null) {
			returnIntent = null;
		} else {
			returnIntent = new Intent(context, classz);
			// NEW_TASK is required because callers such as AlamrReceiver start the Activity from a
			// non-Activity context.
			returnIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		return returnIntent;
	}

	/**
	 * Returns 0 for views 2 and 3, and the default layout for view 1 and any other id.
	 */
	public static int getCallViewResId(int id) {
		int layoutResource = 0;
		switch (id) {
		case ConstValue.CALLING_VIEW_1:
			layoutResource = R.layout.default_call_view_layout;
			break;
		case ConstValue.CALLING_VIEW_2:
			break;
		 
		case ConstValue.CALLING_VIEW_3:
			break;
		default:
			layoutResource = R.layout.default_call_view_layout;
			break;
		}
		return layoutResource;
	}
}
