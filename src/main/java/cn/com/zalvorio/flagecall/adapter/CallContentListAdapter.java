/*
 * Backs a single-choice list of text options: each row shows one string from the array beside a
 * radio button, and the adapter remembers the chosen string so getSelectText can return it. The
 * listener built in the constructor reacts to the user's checks, while getView restores each row's
 * checked state from that remembered string and tags its button with the row position the listener
 * uses to look the string up.
 */
package cn.com.zalvorio.flagecall.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import cn.com.zalvorio.flagecall.R;

public class CallContentListAdapter extends BaseAdapter {
    /**
     * Row strings; null is allowed and counts as zero rows.
     */
    private String[] dataArray = null;
    private Activity activity = null;
    private LayoutInflater layoutInflater = null;
    /**
     * Button currently drawn checked; getView clears it when a recycled row no longer shows the
     * chosen string.
     */
    private RadioButton selectBtn = null;
    private CompoundButton.OnCheckedChangeListener listener = null;
    /**
     * Chosen string, empty until the user checks a row.
     */
    private String text = "";

    public CallContentListAdapter(Activity act, String[] data) {
        this.activity = act;
        this.layoutInflater = LayoutInflater.from(this.activity);
        this.dataArray = data;
        // Keeps a single radio button checked and remembers the text of the chosen row
        this.listener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (selectBtn != null) {
                    selectBtn.setChecked(false);
                }
                selectBtn = (RadioButton) buttonView;
                // The tag is the row position stored by getView and serves as the index into
                // dataArray.
                int id = (Integer) buttonView.getTag();
                text = dataArray[id];
            }
        };
    }

    /**
     * Returns the empty string when no row has been chosen yet.
     */
    public String getSelectText() {
        return this.text;
    }

    @Override
    public int getCount() {
        return this.dataArray == null ? 0 : this.dataArray.length;
    }

    @Override
    public Object getItem(int position) {
        if (this.dataArray == null) {
            return null;
        }
        // Out-of-range positions give null instead of throwing.
        if (position < 0 || position >= this.dataArray.length) {
            return null;
        }
        return this.dataArray[position];
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.layoutInflater.inflate(R.layout.content_list_item, null);
        }
        CheckedTextView txt = (CheckedTextView) convertView.findViewById(R.id.content_text);
        txt.setText(this.dataArray[position]);
        RadioButton btn = (RadioButton) convertView.findViewById(R.id.radioButton);
        // Recycled rows get a new tag and the checked state of their own row, so both always match
        // the row on screen. The listener is off meanwhile: setting the state is not a user's
        // choice.
        btn.setOnCheckedChangeListener(null);
        // Matching is by string, so equal entries are all drawn checked: two rows both holding the
        // chosen text both show a checked button.
        boolean chosen = this.dataArray[position].equals(this.text);
        btn.setChecked(chosen);
        if (chosen) {
            this.selectBtn = btn;
        } else if (btn == this.selectBtn) {
            this.selectBtn = null;
        }
        btn.setOnCheckedChangeListener(this.listener);
        btn.setTag(position);
        return convertView;
    }
}
