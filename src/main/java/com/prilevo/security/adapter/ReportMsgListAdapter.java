/*
 * Shows message rows in harassment_msg_list_item, taking them from string maps with the keys
 * "num", "name", "mess" and "date" and reusing recycled rows through a view holder. Tapping a
 * row's tv4 passes the row's number and the whole map, serialized with fastjson, to sureMsgPopup.
 * The call goes to ReportFragment when the context is one, otherwise to the static
 * ReportActivity.class_this.
 */
package com.prilevo.security.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.prilevo.security.R;
import com.prilevo.security.activity.ReportActivity;
import com.prilevo.security.activity.ReportFragment;

import java.util.List;
import java.util.Map;

/**
 * List adapter for message rows built from string maps; the report button on each row hands the
 * row to the report screen (ReportActivity or ReportFragment) that shows the list.
 */
@SuppressLint("InflateParams")
public class ReportMsgListAdapter extends BaseAdapter {
    private List<Map<String, String>> EntryList;
    private LayoutInflater inflater;
    private Context mcontext;

    public ReportMsgListAdapter(List<Map<String, String>> entryList,
            Context context) {
        EntryList = entryList;
        mcontext = context;
        inflater = (LayoutInflater) mcontext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return EntryList.size();
    }

    @Override
    public Object getItem(int position) {
        return EntryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so the id cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Viewholder holder;
        // Inflates and looks up views only for a new row; a recycled row brings its holder in the
        // tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.harassment_msg_list_item,
                    null);
            holder = new Viewholder();
            convertView.setTag(holder);
            holder.tv1 = (TextView) convertView.findViewById(R.id.tv_info);
            holder.tv2 = (TextView) convertView.findViewById(R.id.tv2);
            holder.tv3 = (TextView) convertView.findViewById(R.id.tv3);
            holder.tv4 = (TextView) convertView.findViewById(R.id.tv4);
            holder.tv5 = (TextView) convertView.findViewById(R.id.tv5);
        } else {
            holder = (Viewholder) convertView.getTag();
        }
        // Map values may be null, and String.valueOf then shows the text "null".
        holder.tv1.setText(String.valueOf(EntryList.get(position).get("num")));
        // A name of "0" or "null" in any letter case leaves the name view empty, and so does a
        // missing name, which String.valueOf turns into "null". For example, both "NULL" and null
        // give an empty name.
        if ("0".equalsIgnoreCase(String.valueOf(EntryList.get(position).get("name")))
                || "null".equalsIgnoreCase(String.valueOf(EntryList.get(position).get("name")))) {
            holder.tv2.setText("");
        } else {
            holder.tv2.setText(String.valueOf(EntryList.get(position).get("name")));
        }
        holder.tv3.setText(String.valueOf(EntryList.get(position).get("mess")));
        holder.tv5.setText(String.valueOf(EntryList.get(position).get("date")));

        // A new listener is set on every bind so the final position it captures matches the row
        // now shown. It replaces the listener left on a recycled view.
        holder.tv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row map is passed as JSON to the report screen that shows this list.
                if (mcontext instanceof ReportFragment) {
                    ((ReportFragment) mcontext).sureMsgPopup(EntryList.get(position).get("num"), JSON.toJSONString(EntryList.get(position)));
                } else {
                    // Relies on ReportActivity.class_this having been assigned; if it is null, the
                    // tap throws a NullPointerException.
                    ReportActivity.class_this.sureMsgPopup(EntryList.get(position).get("num"), JSON.toJSONString(EntryList.get(position)));
                }
            }
        });
        return convertView;
    }

    /**
     * Caches a row's child views so recycled rows skip findViewById.
     */
    class Viewholder {
        TextView tv1;
        TextView tv2;
        TextView tv3;
        TextView tv4;
        TextView tv5;
    }
}
