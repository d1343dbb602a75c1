/*
 * Shows contacts grouped under a label heading, with the nickname and mobile number below it. The
 * label code picks the heading text, and together with the previous row's label it decides whether
 * the heading shows. Tapping a row opens NewSelectDetailActivity for that contact's cid and
 * mobile. Rows are recycled through a tag-held holder, so the heading's text and visibility are
 * set on every branch.
 */
package com.prilevo.security.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.prilevo.security.R;
import com.prilevo.security.activity.NewSelectDetailActivity;
import com.prilevo.security.util.ObjectUtil;

import java.util.List;

@SuppressLint("InflateParams")
public class LxrListAdapter extends BaseAdapter {

    private Context mcontext;
    private List<JSONObject> EntryList;
    private LayoutInflater inflater;

    public LxrListAdapter(List<JSONObject> EntryList, Context mcontext) {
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

            convertView = inflater.inflate(R.layout.select_lxjl_list_item, null);
            holder = new Viewholder();
            convertView.setTag(holder);
            holder.tv1 = convertView.findViewById(R.id.tv1);
            holder.tv2 = convertView.findViewById(R.id.tv2);
            holder.tv3 = convertView.findViewById(R.id.tv3);
            holder.lin1 = convertView.findViewById(R.id.lin1);

        } else {
            holder = (Viewholder) convertView.getTag();
        }

        if (EntryList.get(position).get("label") != null) {
            // 0 无 1 A 2 B 3 C
            String type = EntryList.get(position).get("label").toString();

            // Codes "1" to "3" map to classes A to C; "0" and any unknown code both show "无".
            switch (type) {
                case "0": {
                    holder.tv1.setText("无");
                }
                break;
                case "1": {
                    holder.tv1.setText("A类");
                }

                break;
                case "2": {
                    holder.tv1.setText("B类");
                }
                break;
                case "3": {
                    holder.tv1.setText("C类");
                }
                break;
                default: {
                    holder.tv1.setText("无");
                }
                break;
            }

            // The heading is hidden when the previous row has the same label, so the list must
            // arrive sorted by label. A previous row without a label starts a new heading.
            if (position > 0) {

                String prevType = EntryList.get(position - 1).getString("label");
                if (type.equals(prevType)) {
                    // INVISIBLE rather than GONE keeps the heading's space, so rows under one
                    // heading line up with the row that shows it.
                    holder.tv1.setVisibility(View.INVISIBLE);
                } else {
                    holder.tv1.setVisibility(View.VISIBLE);
                }
            } else {
                holder.tv1.setVisibility(View.VISIBLE);
            }
        } else {
            // No label: the heading as the row layout gives it, not a recycled row's.
            holder.tv1.setText("无");
            holder.tv1.setVisibility(View.VISIBLE);
        }
        Object nickname = EntryList.get(position).get("nickname");
        // A nickname that ObjectUtil.isNullOrEmpty rejects shows a placeholder instead.
        if (ObjectUtil.isNullOrEmpty(nickname)) {
            holder.tv2.setText("没有昵称");
        } else {
            holder.tv2.setText(nickname.toString());
        }

        // Final so the click handler uses the same number this bind displayed; toString() throws
        // if "mobile" is missing.
        final String mobile = EntryList.get(position).get("mobile").toString();
        holder.tv3.setText(mobile);

        holder.lin1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    // The cid is read when the tap happens, from whatever object is then at this
                    // position, while the mobile is the one captured at bind time.
                    String cid = EntryList.get(position).getString("cid");
                    // Failures while opening the detail screen are printed and swallowed, so the
                    // list keeps running.
                    NewSelectDetailActivity.startAction(mcontext, cid, mobile);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return convertView;
    }

    class Viewholder {
        LinearLayout lin1;
        TextView tv1, tv2, tv3;

    }

}
