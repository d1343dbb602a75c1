/*
 * Shows call records in a striped list: each row has a creation time, a call direction, a call
 * outcome and a duration, all read from the row's JSON object. Rows are recycled through a
 * tag-held holder, so every field, including the stripe color, is written on each bind.
 */
package com.prilevo.security.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.prilevo.security.R;

import java.util.List;

@SuppressLint("InflateParams")
public class InformationMaintenanceListAdapter extends BaseAdapter {

    private Context mcontext;
    private List<JSONObject> EntryList;
    private LayoutInflater inflater;

    public InformationMaintenanceListAdapter(List<JSONObject> EntryList, Context mcontext) {
        this.EntryList = EntryList;
        this.mcontext = mcontext;
        this.inflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Viewholder holder;
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.information_maintenance_list_item, null);
            holder = new Viewholder();
            convertView.setTag(holder);
            holder.tv1 = convertView.findViewById(R.id.tv_info);
            holder.tv2 = convertView.findViewById(R.id.tv2);
            holder.tv3 = convertView.findViewById(R.id.tv3);
            holder.tv4 = convertView.findViewById(R.id.tv4);
            holder.lin1 = convertView.findViewById(R.id.lin1);

        } else {
            holder = (Viewholder) convertView.getTag();
        }

        // Even positions get light blue and odd ones white, so positions 0, 2 and 4 are tinted.
        // Both branches set a color because a recycled row may carry the other one.
        if ((position % 2) == 0) {
            holder.lin1.setBackgroundColor(Color.rgb(238, 245, 255));
        } else {
            holder.lin1.setBackgroundColor(Color.rgb(255, 255, 255));
        }
        holder.tv1.setText(EntryList.get(position).get("createTime").toString());

        // A "callType" of "1" reads as an outgoing call; every other value, including "0", reads
        // as answered. toString() throws if the key is missing.
        if ("1".equals(EntryList.get(position).get("callType").toString())) {
            holder.tv2.setText("呼叫");
        } else {
            holder.tv2.setText("接听");
        }

        // Only "1" counts as connected; any other value shows as not connected.
        if ("1".equals(EntryList.get(position).get("callResult").toString())) {
            holder.tv3.setText("接通");
        } else {
            holder.tv3.setText("未通");
        }

        // Shown as received, with no unit formatting.
        holder.tv4.setText(EntryList.get(position).get("duration").toString());

        return convertView;
    }

    class Viewholder {
        LinearLayout lin1;
        TextView tv1, tv2, tv3, tv4;

    }
}
