/*
 * Shows the file names that FileUtil.getFilesList returns for ConstValue.RECORD_PATH as list rows.
 * The names are read in the constructor and read again on every notifyDataSetChanged, so a caller
 * refreshes after adding or deleting a clip by notifying, not by passing new data. getView reuses
 * a row it is given and only sets that row's name text.
 */
package cn.com.zalvorio.flagecall.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.zalvorio.flagecall.R;
import cn.com.zalvorio.flagecall.util.ConstValue;
import cn.com.zalvorio.flagecall.util.FileUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Names of the recordings in the record folder. notifyDataSetChanged reads the folder again.
 */
public class RecordListAdapter extends BaseAdapter {
    private List<String> fileList = null;
    private LayoutInflater layoutInflater = null;

    public RecordListAdapter(Activity activity) {
        this.layoutInflater = LayoutInflater.from(activity);
        loadFiles();
    }

    /**
     * The whole list is replaced, so a position a caller kept from before a refresh may now point
     * to another name or be out of range.
     */
    private void loadFiles() {
        this.fileList = FileUtil.getFilesList(ConstValue.RECORD_PATH);
        // A folder that cannot be listed shows an empty list.
        if (this.fileList == null) {
            this.fileList = new ArrayList<>();
        }
    }

    @Override
    public int getCount() {
        return this.fileList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.fileList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // With a null parent, the list's layout params are not applied to the row's root view.
            convertView = this.layoutInflater.inflate(R.layout.record_list_item, null);
        }
        TextView name = (TextView) convertView.findViewById(R.id.record_name_txt_view);
        name.setText(this.fileList.get(position));
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // The folder is reloaded before the base call so that the views the list rebuilds read the
        // new names; in the other order they would show the old folder.
        loadFiles();
        super.notifyDataSetChanged();
    }
}
