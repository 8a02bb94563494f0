/*
 * Shows the files of the recording folder as a single-choice list in a dialog. When the confirm
 * button is pressed, the text the list adapter reports as selected is copied into the EditText
 * given to the constructor. The cancel button has no listener, so it only closes the dialog.
 */
package cn.com.zalvorio.flagecall.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.com.zalvorio.flagecall.R;
import cn.com.zalvorio.flagecall.adapter.CallContentListAdapter;
import cn.com.zalvorio.flagecall.util.ConstValue;
import cn.com.zalvorio.flagecall.util.FileUtil;

public class CallContentSelectDialog extends AlertDialog implements
		DialogInterface.OnClickListener {
	private EditText text = null;
	private ListView listview = null;

	public CallContentSelectDialog(Context context, EditText t) {
		super(context);
		LayoutInflater flater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = flater.inflate(
				R.layout.call_content_list_view, null);
		// The root of the inflated layout is used as the ListView itself, so the layout's top
		// element must be a ListView or this cast fails.
		listview = (ListView) layout;
		
		String[] items = FileUtil.getDirFileList(ConstValue.RECORD_PATH);
		CallContentListAdapter adapter = new CallContentListAdapter(
				(Activity) context, items);
		listview.setAdapter(adapter);
		listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		text = t;
		setTitle("选择来电录音");
		setButton("确定", this);
		setButton2("取消", (DialogInterface.OnClickListener) null);
		setIcon(R.drawable.icon_title);
		setView(layout);
	}

	/**
	 * Only the confirm button is wired to this listener, so the `which` argument is not checked.
	 */
	public void onClick(DialogInterface dialog, int which) {
		text
				.setText(((CallContentListAdapter) listview.getAdapter())
						.getSelectText());
	}

}
