/*
 * Shows message notices with a read badge, creation time and title, one row per JSON object.
 * Tapping a row hands the message id and title to MessageV3Activity through its static class_this
 * instance. Rows are recycled through a tag-held holder, and fields that a bind leaves unset keep
 * what the row showed before.
 */
package com.prilevo.security.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.prilevo.security.R;
import com.prilevo.security.activity.MessageV3Activity;
import com.prilevo.security.util.ObjectUtil;

import java.util.List;

@SuppressLint("InflateParams")
public class MessageListAdapter extends BaseAdapter {

    private Context mcontext;
    private List<JSONObject> EntryList;
    private LayoutInflater inflater;

    public MessageListAdapter(List<JSONObject> EntryList, Context mcontext) {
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
        // Every row reports id 0; clicks use the message id captured below instead.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Viewholder holder;
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.message_v3_list_item, null);
            holder = new Viewholder();
            convertView.setTag(holder);
            holder.tvTime = convertView.findViewById(R.id.tvTime);
            holder.tvRead = convertView.findViewById(R.id.tvRead);
            holder.tvTitle = convertView.findViewById(R.id.tvTitle);
            holder.tvContent = convertView.findViewById(R.id.tvContent);
            holder.lin1 = convertView.findViewById(R.id.lin1);
            holder.lin2 = convertView.findViewById(R.id.lin2);
            holder.iv1 = convertView.findViewById(R.id.iv1);
            holder.iv2 = convertView.findViewById(R.id.iv2);

        } else {
            holder = (Viewholder) convertView.getTag();
        }

        // fastjson's getIntValue gives 0 for a missing key, so a row without "isRead" shows as
        // unread.
        int isRead = EntryList.get(position).getIntValue("isRead");
        // Only 0 and 1 set the badge; any other value leaves the recycled row's badge text and
        // color.
        switch (isRead) {
            case 0: {
                holder.tvRead.setText("未读");
                holder.tvRead.setTextColor(Color.rgb(230, 67, 46));
                break;
            }
            case 1: {
                holder.tvRead.setText("已读");
                holder.tvRead.setTextColor(Color.rgb(153, 153, 153));
                break;
            }

        }

        Object createTime = EntryList.get(position).get("createTime");
        // A null or empty time leaves the text as it was, so a recycled row may show an earlier
        // row's time.
        if (!ObjectUtil.isNullOrEmpty(createTime))
            holder.tvTime.setText(createTime.toString());

        // getString returns null when "title" is missing, and the toString() call below then
        // throws.
        final String title = EntryList.get(position).getString("title");
        holder.tvTitle.setText(title.toString());

        final int msgId = EntryList.get(position).getIntValue("id");

        holder.lin1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Runs on the activity instance held in MessageV3Activity.class_this, which must
                // be set when the tap happens.
                MessageV3Activity.class_this.NoticContent(msgId, title);
            }
        });

        return convertView;
    }

    class Viewholder {
        LinearLayout lin1, lin2;
        ImageView iv1, iv2;
        TextView tvTime, tvRead, tvTitle, tvContent;

    }
}
