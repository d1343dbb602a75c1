/*
 * Renders remark records as a vertical timeline: each CustomerInfoShowRemarksEntity shows its
 * creation time and remark text, and the connector views above and below it are hidden at the ends
 * of the list. Items of any other type get no binding here.
 */
package com.prilevo.security.adapter;

import android.content.Context;
import android.view.View;

import com.prilevo.security.R;
import com.prilevo.security.entity.CustomerInfoShowRemarksEntity;
import com.prilevo.security.weight.BaseCommonLVAdapter;
import com.prilevo.security.weight.ViewHolder;

import java.util.List;

/**
 * 备注记录
 *
 */
public class NotesListAdapter extends BaseCommonLVAdapter<Object> {

    public NotesListAdapter(Context context, List<Object> datas) {
        super(context, R.layout.notes_remark_item, datas);
    }

    @Override
    protected void convert(ViewHolder holder, Object o, int position) {
        if(o instanceof CustomerInfoShowRemarksEntity) {
            bindHolder(holder, (CustomerInfoShowRemarksEntity) o, position);
        }
    }

    private void bindHolder(ViewHolder holder, CustomerInfoShowRemarksEntity o, int position) {
        holder.setText(R.id.tv_time, o.getCreateTime())
                .setText(R.id.tv_content, o.getRemark());

        // The last row hides its bottom connector, and the first row makes its top connector
        // INVISIBLE, which keeps its space. With a single row, position 0 equals size - 1, so the
        // last-row branch wins and the top connector stays visible.
        int size = mDatas.size();
        if(position == size - 1) {
            holder.setVisible(R.id.v_bottom,false);
            holder.getView(R.id.v_top).setVisibility(View.VISIBLE);
        }else if(position ==0){
            holder.setVisible(R.id.v_bottom,true);
            holder.getView(R.id.v_top).setVisibility(View.INVISIBLE);
        }else {
            holder.setVisible(R.id.v_bottom,true);
            holder.getView(R.id.v_top).setVisibility(View.VISIBLE);
        }
    }
}
