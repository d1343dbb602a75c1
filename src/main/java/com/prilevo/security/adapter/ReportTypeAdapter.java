/*
 * Renders report types as toggle chips and keeps a select-all entry (key ALLKEY) at the head of
 * the shared mDatas list. Tapping a chip flips its check flag; tapping the select-all entry also
 * copies its new flag to every entry. notifyDataSetChanged then normalizes the list through
 * handlerData before redrawing. getSelects reads back the selection, and getAddParams and
 * getRomoveParams turn entries into comma-separated key strings. All three skip the select-all
 * entry.
 */
package com.prilevo.security.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.prilevo.security.R;
import com.prilevo.security.entity.ReportTypeEntity;
import com.prilevo.security.weight.BaseCommonLVAdapter;
import com.prilevo.security.weight.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ReportTypeAdapter extends BaseCommonLVAdapter<ReportTypeEntity> {

    /**
     * Key that marks the select-all entry; the other methods compare keys against it to leave that
     * entry out.
     */
    public final static String ALLKEY="0";

    public ReportTypeAdapter(Context context, List<ReportTypeEntity> datas) {
        super(context, R.layout.item_report_type, datas);
    }

    @Override
    protected void convert(final ViewHolder holder, final ReportTypeEntity bean, int position) {
        TextView tv_name = (TextView) holder.getView(R.id.tv_name);
        // The check flag picks the blue or gray border and the matching text color.
        tv_name.setBackgroundResource(bean.check? R.drawable.tv_bule_border_bg : R.drawable.tv_gray_border_bg);
        tv_name.setText(bean.getValue());
        tv_name.setTextColor(ContextCompat.getColor(mContext, bean.check? R.color.tv_blue : R.color.tv_gray));
        tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ALLKEY.equals accepts a null key here, while the getKey().equals calls in the
                // other methods need a non-null key.
                if(ALLKEY.equals(bean.getKey())){
                    bean.check = !bean.check;
                    // The loop also visits the select-all entry itself, which already holds the
                    // new value.
                    for (ReportTypeEntity mData : mDatas) {
                        mData.check=bean.check;
                    }
                }else{
                    bean.check = !bean.check;
                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public void notifyDataSetChanged() {
        // Runs before the redraw so the select-all entry is added or dropped to match the list
        // first.
        handlerData(mDatas);
        super.notifyDataSetChanged();
    }

    /**
     * 处理全选
     * @param datas
     */
    public void handlerData(List<ReportTypeEntity> datas){
        // Only index 0 is checked for the select-all entry. A list holding just that entry is
        // emptied, so no lone select-all chip remains. A non-empty list without it at the head
        // gets a new one inserted there, and an empty list is left alone.
        if(!datas.isEmpty()){
            if(datas.size()==1&&datas.get(0).getKey().equals(ALLKEY)){
                datas.clear();
            }else{
                if(!datas.get(0).getKey().equals(ALLKEY)){
                    datas.add(0,new ReportTypeEntity(ALLKEY, "全选"));
                }
            }
        }
    }

    /**
     * 获取选中的list
     */
    public List<ReportTypeEntity> getSelects(){
        // Example: entries 0 (checked), 3 (checked) and 5 (unchecked) give a list holding only
        // entry 3.
        List<ReportTypeEntity> datas = new ArrayList<>();
        for (ReportTypeEntity mData : mDatas) {
            if(mData.check&&!mData.getKey().equals(ALLKEY)){
                datas.add(mData);
            }
        }
        return datas;
    }

    /**
     * 获取需要增加的key，以逗号分隔
     */
    public String getAddParams(List<ReportTypeEntity> mTemps){
        // Every non-select-all key in mDatas is taken whether or not it is checked, followed by
        // each key from mTemps, and duplicates are kept. Example: mDatas keys 0, 3, 5 and mTemps
        // key 7 give "3,5,7". The trailing comma is removed, and empty inputs give an empty
        // string.
        StringBuilder builder = new StringBuilder();
        for (ReportTypeEntity data : mDatas) {
            if(!data.getKey().equals(ALLKEY)){
                builder.append(data.getKey()).append(",");
            }
        }
        for (ReportTypeEntity temp : mTemps) {
            if(!temp.getKey().equals(ALLKEY)){
                builder.append(temp.getKey()).append(",");
            }
        }
        if(builder.toString().endsWith(",")){
            builder.deleteCharAt(builder.length()-1);
        }
        return builder.toString();
    }

    /**
     * 获取未选中需要减少的key，以逗号分隔
     */
    public String getRomoveParams(){
        // Example: entry 3 checked and entry 5 unchecked give "5"; if every entry is checked the
        // result is empty.
        StringBuilder builder = new StringBuilder();
        for (ReportTypeEntity data : mDatas) {
            if(!data.check&&!data.getKey().equals(ALLKEY)){
                builder.append(data.getKey()).append(",");
            }
        }
        if(builder.toString().endsWith(",")){
            builder.deleteCharAt(builder.length()-1);
        }
        return builder.toString();
    }

}
