/*
 * Shows report records in a list, one row per JSON object, with the mobile number, the report
 * types as readable text and the report time. The list is read by position on each call, so
 * changes to it show once the hosting list is told to refresh. getView reuses recycled rows
 * through a tag-held holder, so every field is written on each bind.
 */
package com.prilevo.security.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.prilevo.security.R;
import com.prilevo.security.enums.ReportEnum;

import java.util.Arrays;
import java.util.List;

@SuppressLint("InflateParams")
public class DisturbHistoryListAdapter extends BaseAdapter {

    private Context mcontext;
    private List<JSONObject> EntryList;
    private LayoutInflater inflater;

    public DisturbHistoryListAdapter(List<JSONObject> EntryList, Context mcontext) {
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
        // Every row reports id 0, so rows cannot be told apart by id.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Viewholder holder;
        if (convertView == null) {

            // With a null root, the layout params declared on the item layout's root are not
            // applied at inflate time.
            convertView = inflater.inflate(R.layout.disturb_list_item, null);
            holder = new Viewholder();
            convertView.setTag(holder);
            holder.tv1 = convertView.findViewById(R.id.tv_info);
            holder.tv2 = convertView.findViewById(R.id.tv2);
            holder.tv3 = convertView.findViewById(R.id.tv3);

        } else {
            holder = (Viewholder) convertView.getTag();
        }

        holder.tv1.setText(EntryList.get(position).get("mobile").toString());

        // Only a non-blank "types" value is split. A blank one clears the text, since a recycled
        // row would otherwise keep the types of the row it showed before.
        if (EntryList.get(position).get("types").toString() != null &&
                EntryList.get(position).get("types").toString().trim().length() > 0) {
            List<String> strList =
                    Arrays.asList(EntryList.get(position).get("types").toString().split(","));
            StringBuffer reportTypes = new StringBuffer();
            // Joins the description of each comma-separated code with "、" between them and none
            // after the last: "1,3" gives code 1's description, then "、", then code 3's.
            for (int i = 0; i < strList.size(); i++) {
                if (i < strList.size() - 1) {
                    reportTypes.append(ReportEnum.parse(strList.get(i)).getDesc() + "、");
                } else {
                    reportTypes.append(ReportEnum.parse(strList.get(i)).getDesc());
                }
            }
            holder.tv2.setText(reportTypes.toString());
        } else {
            holder.tv2.setText("");
        }

        holder.tv3.setText(EntryList.get(position).get("reportTime").toString());

        return convertView;
    }

    class Viewholder {
        TextView tv1, tv2, tv3;

    }
}
