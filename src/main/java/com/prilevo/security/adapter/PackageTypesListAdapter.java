/*
 * Lists package types from SetInfoEntity objects, showing each one's money, name and description,
 * with a divider under every row except the last. Tapping a row calls surePayPopup on the static
 * field PackageActivity.class_this, so the adapter depends on that field referring to a live
 * PackageActivity. The tapped position is not passed along, so every row triggers the same call.
 */
package com.prilevo.security.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilevo.security.R;
import com.prilevo.security.activity.PackageActivity;
import com.prilevo.security.entity.SetInfoEntity;

import java.util.List;

/**
 * 套餐种类列表
 */
@SuppressLint("InflateParams")
public class PackageTypesListAdapter extends BaseAdapter {
	/**
	 * Typed as Object, but getView casts every entry to SetInfoEntity, so any other element type
	 * throws ClassCastException.
	 */
	private List<Object> EntryList;
	private LayoutInflater inflater;
	private Context mcontext;

	public PackageTypesListAdapter(List<Object> EntryList, Context mcontext) {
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
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Viewholder holder;
		if (convertView == null) {
			// 获得容器
			convertView = inflater.inflate(R.layout.package_list_item, null);
			holder = new Viewholder();
			convertView.setTag(holder);
			holder.tv1 = (TextView) convertView.findViewById(R.id.tv_info);
			holder.tv3 = (TextView) convertView.findViewById(R.id.tv3);
			holder.tv4 = (TextView) convertView.findViewById(R.id.tv4);
			holder.rel1 = (RelativeLayout) convertView.findViewById(R.id.rel1);
			holder.dl1 = convertView.findViewById(R.id.dl1);
		} else {
			holder = (Viewholder) convertView.getTag();
		}

		// A new listener is created on every bind; it ignores position, so all rows behave the
		// same.
		holder.rel1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PackageActivity.class_this.surePayPopup();
			}
		});

		holder.tv1.setText(((SetInfoEntity)EntryList.get(position)).getSetMoney());
		holder.tv3.setText(((SetInfoEntity)EntryList.get(position)).getSetName());
		holder.tv4.setText(((SetInfoEntity)EntryList.get(position)).getSetDesc());

		// The last row hides its divider. Both branches are needed because a recycled view may
		// come from the last row.
		if(position == EntryList.size() - 1){
			holder.dl1.setVisibility(View.GONE);
		}else{
			holder.dl1.setVisibility(View.VISIBLE);
		}

		return convertView;

	}

	class Viewholder {
		TextView tv1;
		TextView tv3;
		TextView tv4;
		RelativeLayout rel1;
		View dl1;
	}

}
