/*
 * Shows the fixed list returned by ReportTypeSet.getPhones(), one string per row in the tv_info
 * view.
 */
package com.prilevo.security.adapter;

import android.content.Context;

import com.prilevo.security.R;
import com.prilevo.security.enums.ReportTypeSet;
import com.prilevo.security.weight.BaseCommonLVAdapter;
import com.prilevo.security.weight.ViewHolder;

/**
 * 紧急电话
 *
 */
public class PhoneAdapter extends BaseCommonLVAdapter<String> {
    public PhoneAdapter(Context context) {
        // The data comes from ReportTypeSet when the adapter is built, so callers supply no list.
        super(context, R.layout.item_phone, ReportTypeSet.getPhones());
    }

    @Override
    protected void convert(ViewHolder holder, String s, int position) {
        holder.setText(R.id.tv_info,s);
    }
}
