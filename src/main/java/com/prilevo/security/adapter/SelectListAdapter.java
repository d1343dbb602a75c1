/*
 * Shows records from JSON objects as rows of select_phone_list_item. Each row holds the mobile
 * number with an optional nickname, the creation time, and a round label. The label's letter comes
 * from "label", and its color, shared by the number text, comes from "forbId". Tapping the detail
 * icon opens SelectDetailActivity for the row's "cid". Tapping the row itself forwards the view
 * and position to the RootViewClickListener set through setRootViewClickListener. Both click
 * listeners are replaced on every bind.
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
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.prilevo.security.R;
import com.prilevo.security.activity.SelectDetailActivity;
import com.prilevo.security.util.ObjectUtil;
import com.prilevo.security.weight.OnPopupChildClickListener;

import java.util.List;

@SuppressLint("InflateParams")
public class SelectListAdapter extends BaseAdapter {
    private List<JSONObject> EntryList;
    private LayoutInflater inflater;
    private Context mcontext;
    private OnPopupChildClickListener listener;
    /**
     * Null until setRootViewClickListener is called, and row taps do nothing while it is null.
     */
    private RootViewClickListener mRootViewClickListener;

    public void setRootViewClickListener(RootViewClickListener rootViewClickListener) {
        mRootViewClickListener = rootViewClickListener;
    }

    public SelectListAdapter(List<JSONObject> entryList, Context context) {
        EntryList = entryList;
        mcontext = context;
        inflater = (LayoutInflater) mcontext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Same as the two-argument constructor, but also stores the popup listener.
     */
    public SelectListAdapter(List<JSONObject> entryList, Context context, OnPopupChildClickListener listener) {
        EntryList = entryList;
        this.listener = listener;
        mcontext = context;
        inflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
    @SuppressLint("SetTextI18n")
	public View getView(final int position, View convertView, ViewGroup parent) {
        Viewholder holder;
        // For a new row, rootView keeps the inflated view so its click listener can be reset on
        // each later bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.select_phone_list_item, null);
            holder = new Viewholder();
            convertView.setTag(holder);
            holder.rootView = convertView;
            holder.tv_info = (TextView) convertView.findViewById(R.id.tv_info);
            holder.tv_label = (TextView) convertView.findViewById(R.id.tv_label);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.iv_detail = (ImageView) convertView.findViewById(R.id.iv_detail);
        } else {
            holder = (Viewholder) convertView.getTag();
        }
        // "mobile", "createTime", "forbId" and "label" must be present, or toString throws a
        // NullPointerException.
        final String mobile = EntryList.get(position).get("mobile").toString();
        Object nickname = EntryList.get(position).get("nickname");
        // Without a nickname only the number is shown. Otherwise the nickname follows the number
        // after a bullet padded with full-width spaces.
        if (ObjectUtil.isNullOrEmpty(nickname)) {
            holder.tv_info.setText(mobile);
        } else {
            holder.tv_info.setText(mobile + "　•　" + nickname.toString());
        }
        holder.tv_time.setText(EntryList.get(position).get("createTime").toString());
        // -1 and 2 share the gray style, 1 is red and 0 is green. Any other value leaves the label
        // background and the text color as they were.
        switch (EntryList.get(position).get("forbId").toString()) {
            case "-1":
            case "2":
                holder.tv_label
                        .setBackgroundResource(R.drawable.round_gray);
                holder.tv_info
                        .setTextColor(Color.rgb(204, 204, 204));
                break;
            case "1":
                holder.tv_label
                        .setBackgroundResource(R.drawable.round_red);
                holder.tv_info
                        .setTextColor(Color.rgb(255, 94, 94));
                break;
            case "0":
                holder.tv_label
                        .setBackgroundResource(R.drawable.round_green);
                holder.tv_info
                        .setTextColor(Color.rgb(65, 196, 157));
                break;
        }
        // Labels 1 to 3 show A to C and 0 shows a question mark; any other value leaves the text
        // as it was.
        switch (EntryList.get(position).get("label").toString()) {
            case "1":
                holder.tv_label.setText("A");
                break;
            case "2":
                holder.tv_label.setText("B");
                break;
            case "3":
                holder.tv_label.setText("C");
                break;
            case "0":
                holder.tv_label.setText("?");
                break;
        }
        // A missing "cid" throws inside the try block, so the stack trace is printed and nothing
        // opens.
        holder.iv_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				try {
					String cid = EntryList.get(position).get("cid").toString();
					SelectDetailActivity.startAction(mcontext, cid, mobile);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
        });
        // Set on every bind so the final position it captures is the row shown now, not the one a
        // recycled view showed before.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRootViewClickListener != null) {
                    mRootViewClickListener.click(v,position);
                }
            }
        });
        return convertView;
    }

    class Viewholder {
        View rootView;
        TextView tv_info, tv_label, tv_time;
        ImageView iv_detail;
    }

    /**
     * Callback for taps on a row's root view, given the tapped view and its adapter position.
     */
    public interface  RootViewClickListener{
        void click(View v,Integer position);
    }
}
