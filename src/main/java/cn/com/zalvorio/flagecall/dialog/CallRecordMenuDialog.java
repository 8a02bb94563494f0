/*
 * Pops up a menu of actions for one call record and routes each choice to the matching method on
 * MainActivity. The constructor that takes MainActivity first runs the Context constructor, which
 * inflates the rows and sets the click listeners. It then stores the activity and the record that
 * onClick hands on. The cancel and update rows are shown or hidden by the record's call state, so
 * only one of the two is ever visible.
 */
package cn.com.zalvorio.flagecall.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.com.zalvorio.flagecall.R;
import cn.com.zalvorio.flagecall.objects.CallRecord;
import cn.com.zalvorio.flagecall.view.MainActivity;

public class CallRecordMenuDialog extends AlertDialog implements
		View.OnClickListener {
	private MainActivity act = null;
	private CallRecord record = null;

	protected CallRecordMenuDialog(Context context, CallRecord r) {
		super(context);
		LayoutInflater flater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = flater.inflate(
				R.layout.record_menu_view, null);
		LinearLayout menuedit = (LinearLayout) layout
				.findViewById(R.id.menu_edit);
		menuedit.setOnClickListener(this);

		LinearLayout menudel = (LinearLayout) layout.findViewById(R.id.menu_del);
		menudel.setOnClickListener(this);

		LinearLayout menuupdate = (LinearLayout) layout
				.findViewById(R.id.menu_update);
		menuupdate.setOnClickListener(this);

		LinearLayout menucancel = (LinearLayout) layout
				.findViewById(R.id.menu_cancel);
		menucancel.setOnClickListener(this);

		LinearLayout menupreview = (LinearLayout) layout
				.findViewById(R.id.menu_preview);
		menupreview.setOnClickListener(this);

		// Pending calls can be cancelled; finished ones can only be updated
		if (r.getCallState() != 0) {
			menucancel.setVisibility(View.GONE);
		} else {
			menuupdate.setVisibility(View.GONE);
		}

		setView(layout);
	}

	public CallRecordMenuDialog(MainActivity a, CallRecord r) {
		this((Context) a, r);
		// These fields are set only here; onClick uses both.
		act = a;
		record = r;
	}

	public void onClick(View v) {
		int id = v.getId();
		// The menu closes before the action runs, so any screen or dialog the activity opens is
		// not stacked on top of it.
		dismiss();
		if (id == R.id.menu_edit) {
			act.editRecord(record);
		} else if (id == R.id.menu_del) {
			act.deleteRecord(record);
		} else if (id == R.id.menu_update) {
			act.updateRecord(record);
		} else if (id == R.id.menu_cancel) {
			act.cancelRecord(record);
		} else if(id == R.id.menu_preview) {
			act.previewCall(record);
		}
	}
}
