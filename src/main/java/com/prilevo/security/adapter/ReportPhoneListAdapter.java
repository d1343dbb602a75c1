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
 * 通话记录列表（举报骚扰电话页）：每行一条通话记录，点击该行把号码和整行数据交给显示该列表的举报界面（ReportActivity 或 ReportFragment）。
 * 行数据的 key：number、name、date、type（未接/呼入/呼出）、duration（秒）。
 */
@SuppressLint("InflateParams")
public class ReportPhoneListAdapter extends BaseAdapter {
    private List<Map<String, String>> EntryList;
    private LayoutInflater inflater;
    private Context mcontext;

    public ReportPhoneListAdapter(List<Map<String, String>> entryList,
            Context context) {
        // The caller's list is used as is, not copied. Change it, then call notifyDataSetChanged.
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Viewholder holder;
        if (convertView == null) {
            // Inflated without a parent, so the layout params on the row's root in XML are not
            // applied.
            convertView = inflater.inflate(R.layout.report_phone_list_item,
                    null);
            holder = new Viewholder();
            convertView.setTag(holder);
            holder.tv1 = (TextView) convertView.findViewById(R.id.tv_info);
            holder.tv2 = (TextView) convertView.findViewById(R.id.tv2);
            holder.tv3 = (TextView) convertView.findViewById(R.id.tv3);
            holder.tv5 = (TextView) convertView.findViewById(R.id.tv5);
        } else {
            holder = (Viewholder) convertView.getTag();
        }
        final Map<String, String> entry = EntryList.get(position);
        holder.tv1.setText(String.valueOf(entry.get("number")));
        // 没有联系人名字时留空（复用的行要清掉旧名字）
        String name = entry.get("name");
        holder.tv2.setText(name == null ? "" : name);
        // 未接只显示类型，接通的显示类型和通话时长
        String type = String.valueOf(entry.get("type"));
        if ("未接".equals(type)) {
            holder.tv3.setText(type);
        } else {
            // Builds the duration text, e.g. 呼入 with duration 35 shows "呼入 35秒".
            holder.tv3.setText(type + " " + entry.get("duration") + "秒");
        }
        holder.tv5.setText(String.valueOf(entry.get("date")));

        // entry is captured per bind, so a recycled row always sends its current data.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The receiving screen depends on the context given to the constructor. Otherwise
                // the current ReportActivity instance gets the number and the row as JSON.
                if (mcontext instanceof ReportFragment) {
                    ((ReportFragment) mcontext).surePhonePopup(entry.get("number"), JSON.toJSONString(entry));
                } else {
                    ReportActivity.class_this.surePhonePopup(entry.get("number"), JSON.toJSONString(entry));
                }
            }
        });
        return convertView;
    }

    class Viewholder {
        TextView tv1;
        TextView tv2;
        TextView tv3;
        TextView tv5;
    }
}
