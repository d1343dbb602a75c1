/*
 * Shows call history grouped by day: each row shows its time of day, a duration in hours, minutes
 * and seconds, and an icon for call direction. The day heading appears only on the first row of a
 * day and the divider only on the last, both found by comparing with neighbouring rows, so the
 * list must arrive ordered by day. A heading that matches the device's current date reads "今天".
 */
package com.prilevo.security.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.prilevo.security.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@SuppressLint("InflateParams")
public class NewInformationMaintenanceListAdapter extends BaseAdapter {

    private Context mcontext;
    private List<JSONObject> EntryList;
    private LayoutInflater inflater;

    public NewInformationMaintenanceListAdapter(List<JSONObject> EntryList, Context mcontext) {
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

            convertView = inflater.inflate(R.layout.select_lxjl_bj_list_item, null);
            holder = new Viewholder();
            convertView.setTag(holder);
            holder.tv1 = convertView.findViewById(R.id.tv1);
            holder.tv2 = convertView.findViewById(R.id.tv2);
            holder.tv3 = convertView.findViewById(R.id.tv3);
            holder.img1 = convertView.findViewById(R.id.img1);
            holder.view1 = convertView.findViewById(R.id.view1);

        } else {
            holder = (Viewholder) convertView.getTag();
        }

        if (EntryList.get(position).get("createTime") != null) {
            String createTime = EntryList.get(position).get("createTime").toString();
            // The text before the first space is the day and the rest is the time of day; a value
            // without a space makes indexOf return -1 and substring throw.
            String day = createTime.substring(0, createTime.indexOf(" "));
            String timeOfDay = createTime.substring(createTime.indexOf(" ") + 1, createTime.length());

            holder.tv1.setText(day);
            holder.tv2.setText(timeOfDay);

            //设置显示时间分组
            if (position > 0) {
                // Neighbouring rows must carry "createTime" too; a missing one throws on
                // toString().
                String prevTime = EntryList.get(position - 1).get("createTime").toString();
                String prevDay = prevTime.substring(0, prevTime.indexOf(" "));
                if (day.equals(prevDay)) {
                    // GONE rather than INVISIBLE, so later rows of the same day take no heading
                    // space.
                    holder.tv1.setVisibility(View.GONE);
                } else {
                    holder.tv1.setVisibility(View.VISIBLE);
                }
            } else {
                holder.tv1.setVisibility(View.VISIBLE);
            }

            //设置分组线
            if (position < EntryList.size() - 1) {
                String nextTime = EntryList.get(position + 1).get("createTime").toString();
                String nextDay = nextTime.substring(0, nextTime.indexOf(" "));
                // The divider is hidden while the next row has the same day, so it appears under
                // the last row of each day and always under the final row.
                if (day.equals(nextDay)) {
                    holder.view1.setVisibility(View.GONE);
                } else {
                    holder.view1.setVisibility(View.VISIBLE);
                }
            } else {
                holder.view1.setVisibility(View.VISIBLE);
            }

            //以Android机器中的时间为标准，判断当前日期，相同则显示“今天”
            try {
                // The device date is formatted as yyyy-MM-dd, so "今天" replaces the heading only
                // when createTime uses that same day format.
                SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String time = sDateFormat.format(new Date(System.currentTimeMillis()));
                if (day.equals(time)) {
                    holder.tv1.setText("今天");
                }
            } catch (Exception ignored) {
            }

        }

        // A row with no "duration" keeps the text of whatever row this view showed before.
        if (EntryList.get(position).get("duration") != null) {
            int duration = Integer.parseInt(EntryList.get(position).get("duration").toString());
            // Seconds split into units: 45 gives "0分45秒", 125 gives 2 minutes 5 seconds, and 3725
            // gives hours 1, minutes (3725 - 3600) / 60 = 2 and seconds 3725 % 60 = 5, shown as
            // "1小时2分5秒".
            if (duration < 60) {
                //同时为秒
                holder.tv3.setText("0分" + duration + "秒");
            } else if (duration < 60 * 60) {
                //同时为分钟+秒
                int minutes = duration / 60;
                int seconds = duration % 60;
                holder.tv3.setText(minutes + "分" + seconds + "秒");
            } else {
                //为时、分、秒
                int hours = duration / 60 / 60;

                int minutes = (duration - hours * 60 * 60) / 60;

                int seconds = duration % 60;
                holder.tv3.setText(hours + "小时" + minutes + "分" + seconds + "秒");
            }
        }

        if (EntryList.get(position).get("callType") != null) {
            int callType = Integer.parseInt(EntryList.get(position).get("callType").toString());
            // A callType of 1 shows the outgoing-call icon and any other number the incoming one;
            // a missing callType leaves the previous icon.
            if (callType == 1) {
                holder.img1.setBackgroundResource(R.drawable.select_detail_lxr_phone_out);
            } else {
                holder.img1.setBackgroundResource(R.drawable.select_detail_lxr_phone_in);
            }
        }
        return convertView;
    }

    class Viewholder {
        ImageView img1;
        TextView tv1, tv2, tv3;
        View view1;

    }
}
