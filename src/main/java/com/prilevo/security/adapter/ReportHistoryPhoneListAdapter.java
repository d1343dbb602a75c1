/*
 * Binds a list of report-history JSON objects to rows of harassment_report_phone_list_item,
 * reusing recycled rows through the Viewholder tag. Each entry carries a "reportTime" value and a
 * "reportData" value. The string form of "reportData" is parsed again as JSON to read the number,
 * name, date, type and duration fields. The type field picks one of two row variants.
 */
package com.prilevo.security.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prilevo.security.R;

import java.util.List;

@SuppressLint("InflateParams")
public class ReportHistoryPhoneListAdapter extends BaseAdapter {
    /**
     * Kept by reference, so changes the caller makes to this list appear once the adapter is
     * notified.
     */
    private List<JSONObject> EntryList;
    private LayoutInflater inflater;
    private Context mcontext;

    public ReportHistoryPhoneListAdapter(List<JSONObject> entryList,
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
    public View getView(int position, View convertView, ViewGroup parent) {
        Viewholder holder;
        // Inflates and looks up the child views only when no recycled row is given. The holder is
        // stored as the tag so later binds of this view skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.harassment_report_phone_list_item, null);
            holder = new Viewholder();
            convertView.setTag(holder);
            holder.tv1 = (TextView) convertView.findViewById(R.id.tv_info);
            holder.tv2 = (TextView) convertView.findViewById(R.id.tv2);
            holder.tv3 = (TextView) convertView.findViewById(R.id.tv3);
            holder.tv4 = (TextView) convertView.findViewById(R.id.tv4);
            holder.tv5 = (TextView) convertView.findViewById(R.id.tv5);
            holder.tv6 = (TextView) convertView.findViewById(R.id.tv6);

            holder.view1 = convertView.findViewById(R.id.view1);
            holder.view2 = convertView.findViewById(R.id.view2);
            holder.rel1 = (RelativeLayout) convertView.findViewById(R.id.rel1);
            holder.rel2 = (RelativeLayout) convertView.findViewById(R.id.rel2);
        } else {
            holder = (Viewholder) convertView.getTag();
        }
        // Both outer keys must be present: a missing "reportTime" or "reportData" makes toString
        // throw a NullPointerException. A field missing inside reportData is shown as the text
        // "null" by String.valueOf.
        holder.tv1.setText(" 举报时间："
                + EntryList.get(position).get("reportTime").toString());
        holder.tv2.setText(String.valueOf(JSON.parseObject(EntryList.get(position)
                .get("reportData").toString()).get("number")));
        holder.tv3.setText(String.valueOf(JSON.parseObject(EntryList.get(position)
                .get("reportData").toString()).get("name")));
        holder.tv5.setText(String.valueOf(JSON.parseObject(EntryList.get(position)
                .get("reportData").toString()).get("date")));
        holder.tv6.setText(String.valueOf(JSON.parseObject(EntryList.get(position)
                .get("reportData").toString()).get("date")));
        // The missed-call literal selects the second variant (view2, rel2) and leaves tv4 unset.
        // Any other type, including a missing one turned into "null", selects the first variant
        // and shows the duration. Both branches set all four visibilities because a recycled row
        // keeps those of the row it last showed.
        if ("未接".equals(String.valueOf(JSON.parseObject(EntryList.get(position)
                .get("reportData").toString()).get("type")))) {
            holder.view1.setVisibility(View.GONE);
            holder.view2.setVisibility(View.VISIBLE);
            holder.rel1.setVisibility(View.GONE);
            holder.rel2.setVisibility(View.VISIBLE);
        } else {
            holder.view1.setVisibility(View.VISIBLE);
            holder.view2.setVisibility(View.GONE);
            holder.rel1.setVisibility(View.VISIBLE);
            holder.rel2.setVisibility(View.GONE);
            holder.tv4.setText(String.valueOf(JSON.parseObject(EntryList.get(position)
                    .get("reportData").toString()).get("duration")));
        }
        return convertView;
    }

    /**
     * Caches a row's child views; it is filled once per inflated row and read back through the
     * view tag.
     */
    class Viewholder {
        TextView tv1;
        TextView tv2;
        TextView tv3;
        TextView tv4;
        TextView tv5;
        TextView tv6;

        RelativeLayout rel1;
        RelativeLayout rel2;
        View view1;
        View view2;
    }
}
