/*
 * Renders report-history entries. Each fastjson object supplies "reportTime" directly and a
 * "reportData" string, which is parsed as JSON to get the number, name, message and date shown in
 * the row. Rows have no click handling.
 */
package com.prilevo.security.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prilevo.security.R;

import java.util.List;

/**
 * 举报历史记录
 */
@SuppressLint("InflateParams")
public class ReportHistoryMsgListAdapter extends BaseAdapter {
	private List<JSONObject> EntryList;
	private LayoutInflater inflater;
	private Context mcontext;

	public ReportHistoryMsgListAdapter(List<JSONObject> EntryList, Context mcontext) {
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
			convertView = inflater
					.inflate(R.layout.harassment_report_msg_list_item, null);
			holder = new Viewholder();
			convertView.setTag(holder);
			holder.tv1 = (TextView) convertView.findViewById(R.id.tv_info);
			holder.tv2 = (TextView) convertView.findViewById(R.id.tv2);
			holder.tv3 = (TextView) convertView.findViewById(R.id.tv3);
			holder.tv4 = (TextView) convertView.findViewById(R.id.tv4);
			holder.tv5 = (TextView) convertView.findViewById(R.id.tv5);

		} else {
			holder = (Viewholder) convertView.getTag();
		}

		// reportTime is required: a missing key throws here. It is shown after the fixed prefix "
		// 举报时间：".
		holder.tv1.setText(" 举报时间："+ EntryList.get(position).get("reportTime").toString());

		// reportData is parsed again for each field it supplies, up to six times per row when a
		// name is present. "num", "mess" and "date" are required, because their toString() throws
		// when the key is missing.
		holder.tv2.setText(JSON.parseObject(EntryList.get(position).
				get("reportData").toString()).get("num").toString());

		// The name is left blank when it is absent or its string form is "0". A missing name makes
		// String.valueOf return "null", so the first test is false and the null check catches it.
		if("0".equals(String.valueOf(JSON.parseObject(EntryList.get(position).
				get("reportData").toString()).get("name"))) || JSON.parseObject(EntryList.get(position).
				get("reportData").toString()).get("name") == null){
			holder.tv3.setText("");
		}else{
			holder.tv3.setText(String.valueOf(JSON.parseObject(EntryList.get(position).
					get("reportData").toString()).get("name")));
		}

		holder.tv4.setText(JSON.parseObject(EntryList.get(position).
				get("reportData").toString()).get("mess").toString());

		holder.tv5.setText(JSON.parseObject(EntryList.get(position).
				get("reportData").toString()).get("date").toString());
		return convertView;

	}
	/**
	 * Caches the five text views of an inflated row so that recycled rows skip findViewById.
	 */
	class Viewholder {
		TextView tv1;
		TextView tv2;
		TextView tv3;
		TextView tv4;
		TextView tv5;

	}

}
