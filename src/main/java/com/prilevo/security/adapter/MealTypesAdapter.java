/*
 * Binds a list of meal options into item_set_type rows through BaseCommonLVAdapter, showing each
 * option's price, description and name. Tapping a row asks the hosting NewMineActivity to open its
 * payment popup for that option's id.
 */
package com.prilevo.security.adapter;

import android.content.Context;
import android.view.View;

import com.prilevo.security.R;
import com.prilevo.security.activity.NewMineActivity;
import com.prilevo.security.entity.SetInfoEntity;
import com.prilevo.security.weight.BaseCommonLVAdapter;
import com.prilevo.security.weight.ViewHolder;

import java.util.List;

public class MealTypesAdapter extends BaseCommonLVAdapter<Object> {

    public MealTypesAdapter(Context context, List<Object> datas) {
        super(context, R.layout.item_set_type, datas);
    }

    @Override
    protected void convert(ViewHolder holder, Object bean, int position) {
        // The list holds plain Objects; only SetInfoEntity items are bound, and others keep
        // whatever the row already showed.
        if (bean instanceof SetInfoEntity) {
            bindSetInfoEntity(holder, (SetInfoEntity) bean);
        }
    }

    private void bindSetInfoEntity(ViewHolder holder, SetInfoEntity bean) {
        View convertView = holder.getConvertView();
        holder.setText(R.id.tv_price,bean.getSetMoney());
        holder.setText(R.id.tv_introduce,bean.getSetDesc());
        holder.setText(R.id.tv_label,bean.getSetName());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mContext comes from the base adapter; the tap does nothing when the adapter was
                // built with any other context.
                if (mContext instanceof NewMineActivity) {
                    ((NewMineActivity) mContext).surePayPopup(bean.getSetId());
                }
            }
        });
    }
}
