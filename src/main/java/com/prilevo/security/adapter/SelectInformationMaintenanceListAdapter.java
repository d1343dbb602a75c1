/*
 * Lists records as a day-grouped timeline in select_lxjl_cx_list_item. Each row shows its time of
 * day and a status word derived from "forbId". A day header appears only on the first row of a
 * day, and a divider only on the last. The grouping compares the day part of this row's
 * "createTime" with those of the rows directly above and below, so getView reads neighbour entries
 * as well as its own. Recycled rows are reused through a view holder.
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

import java.text.SimpleDateFormat;
import java.util.List;

@SuppressLint("InflateParams")
public class SelectInformationMaintenanceListAdapter extends BaseAdapter {
    private List<JSONObject> EntryList;
    private LayoutInflater inflater;
    private Context mcontext;

    public SelectInformationMaintenanceListAdapter(
            List<JSONObject> entryList, Context context) {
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
            convertView = inflater.inflate(
                    R.layout.select_lxjl_cx_list_item, null);
            holder = new Viewholder();
            convertView.setTag(holder);
            holder.tv1 = (TextView) convertView.findViewById(R.id.tv1);
            holder.tv2 = (TextView) convertView.findViewById(R.id.tv2);
            holder.tv3 = (TextView) convertView.findViewById(R.id.tv3);
            holder.view1 = convertView.findViewById(R.id.view1);
        } else {
            holder = (Viewholder) convertView.getTag();
        }
        // Rows without "createTime" skip this block and leave the header, time and divider as the
        // recycled view had them.
        if(EntryList.get(position).get("createTime") != null){
            String createTime=EntryList.get(position).get("createTime").toString();
            // The value must contain a space: the day is everything before the first space and the
            // time of day everything after it, so "D T" gives day "D" and time "T". With no space,
            // indexOf returns -1 and substring throws StringIndexOutOfBoundsException; the same
            // holds for the neighbour values read below.
            String day=createTime.substring(0, createTime.indexOf(" "));
            String timeOfDay=createTime.substring(createTime.indexOf(" ")+1, createTime.length());
            holder.tv1.setText(day);
            holder.tv2.setText(timeOfDay);
            // The day header is hidden when the row above has the same day, so each day shows its
            // header once; this relies on the list being ordered by day. A row above without
            // "createTime" starts a new day.
            if(position > 0 && EntryList.get(position-1).get("createTime") != null){
                String prevTime=EntryList.get(position-1).get("createTime").toString();
                String prevDay=prevTime.substring(0, prevTime.indexOf(" "));
                if(day.equals(prevDay)){
                    holder.tv1.setVisibility(View.GONE);
                }else{
                    holder.tv1.setVisibility(View.VISIBLE);
                }
            }else{
                holder.tv1.setVisibility(View.VISIBLE);
            }
            // The divider shows only on the last row of a day group (a row below without
            // "createTime" ends it), or on the last row of the list.
            if(position < EntryList.size() - 1 && EntryList.get(position + 1).get("createTime") != null){
                String nextTime=EntryList.get(position + 1).get("createTime").toString();
                String nextDay=nextTime.substring(0, nextTime.indexOf(" "));
                if(day.equals(nextDay)){
                    holder.view1.setVisibility(View.GONE);
                }else{
                    holder.view1.setVisibility(View.VISIBLE);
                }
            }else{
                holder.view1.setVisibility(View.VISIBLE);
            }
            try {
				// The day is compared with today's date formatted as yyyy-MM-dd in the device's
				// default time zone, so the header reads "today" only when createTime uses that
				// same pattern. Visibility was already decided from the raw day strings, so the
				// new text does not change the grouping. Any exception here leaves the plain day
				// shown.
				SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
				java.util.Date d=new java.util.Date(System.currentTimeMillis());
				String time = sDateFormat.format(d);
				if(day.equals(time)){
					holder.tv1.setText("今天");
				}
			} catch (Exception e) {
			}
        }
        // "forbId" must be present, or toString throws. Values -1, 0, 1 and 2 map to failed,
        // normal, sensitive and over-frequency; any other value leaves tv3 unchanged.
        switch (EntryList.get(position).get("forbId").toString()) {
	        case "-1":
	            holder.tv3.setText("失败");
	            break;
	        case "0":
	            holder.tv3.setText("正常");
	            break;
	        case "1":
	            holder.tv3.setText("敏感");
	            break;
	        case "2":
	            holder.tv3.setText("超频");
	            break;
	        default:
	            break;
        }
        return convertView;
    }

    /**
     * Caches a row's child views so recycled rows skip findViewById.
     */
    class Viewholder {
        TextView tv1;
        TextView tv2;
        TextView tv3;
        View view1;
    }
}
