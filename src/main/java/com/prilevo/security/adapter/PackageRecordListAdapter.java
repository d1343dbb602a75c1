/*
 * Shows package purchase records from fastjson objects as rows of name, price with a 元 suffix, and
 * buy time, on alternating background colors. Rows have no click handling.
 */
package com.prilevo.security.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.prilevo.security.R;

import java.util.List;

/**
 * 套餐记录列表
 */
@SuppressLint("InflateParams")
public class PackageRecordListAdapter extends BaseAdapter {
	private List<JSONObject> EntryList;
	private LayoutInflater inflater;
	private Context mcontext;

	public PackageRecordListAdapter(List<JSONObject> EntryList, Context mcontext) {
		super();
		this.EntryList = EntryList;
		this.mcontext = mcontext;
		inflater = (LayoutInflater) this.mcontext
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
		// Every row reports id 0, so rows can only be told apart by position.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Viewholder holder;
		if (convertView == null) {
			// 获得容器
			convertView = inflater
					.inflate(R.layout.package_record_list_item, null);
			holder = new Viewholder();
			convertView.setTag(holder);
			// tv1 is bound to the view with id tv_info in this layout.
			holder.tv1 = (TextView) convertView.findViewById(R.id.tv_info);
			holder.tv2 = (TextView) convertView.findViewById(R.id.tv2);
			holder.tv3 = (TextView) convertView.findViewById(R.id.tv3);
			holder.lin1 = (LinearLayout) convertView.findViewById(R.id.lin1);
		} else {
			holder = (Viewholder) convertView.getTag();
		}

		// "setName", "setMoney" and "buyTime" are read with an unguarded toString(), so a missing
		// key throws a NullPointerException.
		holder.tv1.setText(EntryList.get(position).get("setName").toString());
		holder.tv2.setText(EntryList.get(position).get("setMoney").toString()+"元");
		holder.tv3.setText(EntryList.get(position).get("buyTime").toString());

		// Even positions get a light blue tint and odd ones white, so position 0 is tinted and
		// position 1 is plain. Both branches set a color so a recycled view never keeps the stripe
		// of its previous position.
		if(position % 2 == 0){
			holder.lin1.setBackgroundColor(Color.rgb(238, 245, 255));
		}else{
			holder.lin1.setBackgroundColor(Color.rgb(255, 255, 255));
		}


		return convertView;

	}

	class Viewholder {
		TextView tv1;
		TextView tv2;
		TextView tv3;
		LinearLayout lin1;
	}

}
