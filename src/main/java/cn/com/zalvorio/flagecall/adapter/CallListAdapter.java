/*
 * Lists stored call records for display, newest first once notifyDataSetChanged has run. The
 * constructor reads the rows returned by DatabaseHelper.SQL into an in-memory list of CallRecord;
 * after that, addCall, updateCall and delCall change only that list, matching records by id, and
 * their changes show in sorted order only after notifyDataSetChanged. getView binds each record to
 * a call_list_item row, picking the state icon from the call state and a contact photo looked up
 * by phone number.
 */
package cn.com.zalvorio.flagecall.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.zalvorio.flagecall.R;
import cn.com.zalvorio.flagecall.helper.DatabaseHelper;
import cn.com.zalvorio.flagecall.objects.CallRecord;
import cn.com.zalvorio.flagecall.util.ContactUtil;
import cn.com.zalvorio.flagecall.util.TimeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CallListAdapter extends BaseAdapter {
    private List<CallRecord> callRecordList = null;
    // Newest calling time first
    private static Comparator<CallRecord> comparator = new Comparator<CallRecord>() {
        @Override
        public int compare(CallRecord p1, CallRecord p2) {
            return -p1.getCallingTime().compareTo(p2.getCallingTime());
        }
    };
    private Activity activity = null;
    private LayoutInflater layoutInflater = null;

    public CallListAdapter(Activity activity) {
        this.activity = activity;
        this.layoutInflater = LayoutInflater.from(activity);
        this.callRecordList = new ArrayList<>();
        DatabaseHelper helper = DatabaseHelper.getInstance(activity);
        // The column order of DatabaseHelper.SQL must match the indexes 0 to 8 read below.
        if (helper.openSql(DatabaseHelper.SQL)) {
            // Walks the result like a cursor: read the current row, then moveToNext until
            // isAfterLast.
            while (!helper.isAfterLast()) {
                CallRecord record = new CallRecord();
                record.setId(helper.getInteger(0));
                record.setTelNumber(helper.getString(1));
                record.setUserName(helper.getString(2));
                record.setCallingTime(helper.getString(3));
                record.setRing(helper.getString(4));
                record.setRingTime(helper.getInteger(5));
                record.setCallContent(helper.getString(6));
                record.setCallTime(helper.getInteger(7));
                record.setCallState(helper.getInteger(8));
                // Rows are kept in query order; sorting happens only in notifyDataSetChanged.
                this.callRecordList.add(record);
                helper.moveToNext();
            }
            helper.close();
        }
    }

    @Override
    public int getCount() {
        return this.callRecordList.size();
    }

    @Override
    public Object getItem(int position) {
        // An out-of-range position throws from ArrayList.get.
        return this.callRecordList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the database id as the row id; -1 covers a null entry in the list.
        CallRecord record = this.callRecordList.get(position);
        if (record == null) {
            return -1L;
        }
        return record.getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.layoutInflater.inflate(R.layout.call_list_item, null);
        }
        ImageView contactHeader = (ImageView) convertView.findViewById(R.id.contact_header);
        TextView userName = (TextView) convertView.findViewById(R.id.contact_name);
        TextView telNumber = (TextView) convertView.findViewById(R.id.contact_number);
        ImageView callState = (ImageView) convertView.findViewById(R.id.call_state);
        TextView callTime = (TextView) convertView.findViewById(R.id.call_time);
        CallRecord record = this.callRecordList.get(position);
        userName.setText(record.getUserName());
        telNumber.setText(record.getTelNumber());
        callTime.setText(TimeUtil.getChineseTime(record.getCallingTime()));
        // State 0 shows the waiting icon; any other value shows the ended icon.
        if (record.getCallState() == 0) {
            callState.setImageResource(R.drawable.call_wait);
        } else {
            callState.setImageResource(R.drawable.call_end);
        }
        // An empty number skips the contact lookup and shows the default picture; otherwise the
        // lookup runs on every bind, since no photo is cached here.
        if (!record.getTelNumber().equals("")) {
            Bitmap map = ContactUtil.getContactHeader(this.activity, record.getTelNumber());
            if (map != null) {
                contactHeader.setImageBitmap(map);
            } else {
                contactHeader.setImageResource(R.drawable.ic_contact_picture);
            }
        } else {
            contactHeader.setImageResource(R.drawable.ic_contact_picture);
        }
        return convertView;
    }

    /**
     * Appends at the end without writing to the database or re-sorting; the record moves to its
     * sorted place on the next notifyDataSetChanged.
     */
    public void addCall(CallRecord record) {
        this.callRecordList.add(record);
    }

    /**
     * Copies the eight fields other than the id onto the first entry with the same id, keeping
     * that object in place; with no match the list is unchanged.
     */
    public void updateCall(CallRecord record) {
        for (int i = 0; i < this.callRecordList.size(); i++) {
            CallRecord tmp = this.callRecordList.get(i);
            if (tmp.getId() == record.getId()) {
                tmp.setCallContent(record.getCallContent());
                tmp.setTelNumber(record.getTelNumber());
                tmp.setUserName(record.getUserName());
                tmp.setCallingTime(record.getCallingTime());
                tmp.setCallState(record.getCallState());
                tmp.setCallTime(record.getCallTime());
                tmp.setRingTime(record.getRingTime());
                tmp.setRing(record.getRing());
                return;
            }
        }
    }

    /**
     * Removes entries with a matching id from the in-memory list; no database row is touched here.
     */
    public void delCall(CallRecord record) {
        for (int i = 0; i < this.callRecordList.size(); i++) {
            CallRecord tmp = this.callRecordList.get(i);
            if (tmp.getId() == record.getId()) {
                this.callRecordList.remove(i);
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Sorting before the base call makes the redrawn rows appear newest first.
        if (this.callRecordList != null) {
            Collections.sort(this.callRecordList, comparator);
        }
        super.notifyDataSetChanged();
    }
}
