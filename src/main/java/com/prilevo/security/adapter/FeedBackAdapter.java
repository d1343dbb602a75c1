/*
 * Shows feedback records in a list, each row with content, date and a colored status badge, and
 * wires three click paths per row. Tapping the detail area opens FeedBackDetailActivity with the
 * row's fields as intent extras. Tapping or long-pressing the row itself is forwarded, with its
 * position, to a RootViewClickListener set through setRootViewClickListener. Listeners are
 * re-attached on every bind, so a recycled row always reports the position it currently shows.
 */
package com.prilevo.security.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ActivityUtils;
import com.prilevo.security.R;
import com.prilevo.security.activity.FeedBackDetailActivity;
import com.prilevo.security.weight.OnPopupChildClickListener;

import java.util.List;

@SuppressLint("InflateParams")
public class FeedBackAdapter extends BaseAdapter {

    private Context mcontext;
    private List<JSONObject> EntryList;
    private LayoutInflater inflater;
    private OnPopupChildClickListener listener;
    /**
     * Optional; when it is null, taps and long presses on a row are consumed and dropped.
     */
    private RootViewClickListener mRootViewClickListener;
    /**
     * Can be called before or after rows are bound, since the click handlers read this field when
     * a tap happens, not when they are attached.
     */
    public void setRootViewClickListener( RootViewClickListener mRootViewClickListener){
        this.mRootViewClickListener=mRootViewClickListener;
    }
    public FeedBackAdapter(List<JSONObject> EntryList, Context mcontext) {
        this.EntryList = EntryList;
        this.mcontext = mcontext;
        this.inflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    public FeedBackAdapter(List<JSONObject> EntryList, Context mcontext, OnPopupChildClickListener listener) {
        this.EntryList = EntryList;
        this.listener = listener;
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
        // Every row reports id 0; callers get the position through RootViewClickListener instead.
        return 0;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Viewholder holder;
        if(convertView == null){

            convertView = inflater.inflate(R.layout.activity_feedback_record_list_item, null);
            holder = new Viewholder();
            convertView.setTag(holder);
            // Kept so the row-level click handlers can be attached to the whole row on each bind.
            holder.rootView=convertView;
            holder.content = convertView.findViewById(R.id.content);
            holder.status = convertView.findViewById(R.id.status);
            holder.date = convertView.findViewById(R.id.date);
            holder.iv_detail = convertView.findViewById(R.id.iv_detail);
            holder.v_view = convertView.findViewById(R.id.v_view);

        }else{
            holder = (Viewholder) convertView.getTag();
        }
        // Copied into final locals so the detail click handler created in this call carries this
        // row's values.
        final String content = EntryList.get(position).get("content").toString();
        // Throws NumberFormatException if "status" is not an integer string, so the status must be
        // numeric for the row to render.
        final Integer status = Integer.parseInt(EntryList.get(position).get("status").toString());
        String date = EntryList.get(position).get("createTime").toString();
        final String mobile = EntryList.get(position).get("mobile").toString();
        final String picPath;
        final String result;
        // "picUrl" and "result" may be absent; they are then passed to the detail screen as null
        // extras.
        if(EntryList.get(position).get("picUrl")==null){
            picPath=null;
        }else{
            picPath = EntryList.get(position).get("picUrl").toString();
        }
        if(EntryList.get(position).get("result")==null){
            result=null;
        }else{
            result = EntryList.get(position).get("result").toString();
        }
        holder.content.setText(content);
        holder.date.setText(date);

        // Status "1" styles the badge orange and "2" green, with the side bar matching. Any other
        // value leaves the badge and bar as they were, which on a recycled row means the previous
        // row's look.
        switch(EntryList.get(position).get("status").toString()){
            case "1":
                holder.status.setBackgroundResource(R.drawable.tv_pending_border_bg);
                holder.status.setTextColor(Color.rgb(255,164,0));
                holder.status.setText("提交成功");
                holder.v_view.setBackgroundColor(Color.parseColor("#FFA400"));
                break;
            case "2":
                holder.status.setBackgroundResource(R.drawable.tv_solved_border_bg);
                holder.status.setTextColor(Color.rgb(65,196,157));
                holder.status.setText("已处理");
                holder.v_view.setBackgroundColor(Color.parseColor("#41C49D"));
                break;
            default:
                break;
        }

        holder.iv_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Intent intent = new Intent();
                    intent.setClass(mcontext, FeedBackDetailActivity.class);//第二个参数为想要跳转的类
                    intent.putExtra("mobile",mobile);
                    intent.putExtra("content",content);
                    intent.putExtra("status",status);
                    intent.putExtra("picPath",picPath);
                    intent.putExtra("result",result);
                    // Any failure to start the detail screen is caught and printed, so a tap does
                    // not crash the list.
                    ActivityUtils.startActivity(intent);

                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRootViewClickListener!=null){
                    mRootViewClickListener.click(v,position);
                }
            }
        });
        // Returning true consumes the long press even with no listener set, so the row's normal
        // click does not also fire.
        holder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mRootViewClickListener!=null){
                    mRootViewClickListener.longClick(v,position);
                }
                return true;
            }
        });
        return convertView;
    }

    class Viewholder{
        LinearLayout iv_detail;
        TextView status, content,date;
        public View rootView;
        public View v_view;
    }
    /**
     * Receives the tapped row and its position in the list, not an item id.
     */
    public interface RootViewClickListener{
        void click(View view, Integer id);
        void longClick(View view, Integer id);
    }

}
