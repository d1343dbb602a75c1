/*
 * Binds call-record entries into rows grouped by day, each showing the number, the time of day and
 * a formatted duration. A day header appears only on the first row of a run of same-day rows, and
 * a divider only after the last row of such a run. Grouping compares the day part of each entry's
 * "callTime" with the entries next to it, so same-day records must be next to each other in the
 * list. Rows have no click handling.
 */
package com.prilevo.security.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.prilevo.security.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 维护联系人通话记录列表
 */
@SuppressLint("InflateParams")
public class NewSmallInformationMaintenanceListAdapter extends BaseAdapter {
	private List<JSONObject> EntryList;
	private LayoutInflater inflater;
	private Context mcontext;

	public NewSmallInformationMaintenanceListAdapter(
			List<JSONObject> EntryList, Context mcontext) {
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
		final Viewholder holder;

		if (convertView == null) {
			// 获得容器
			convertView = inflater.inflate(R.layout.select_lxjl_xh_list_item,
					null);
			holder = new Viewholder();
			convertView.setTag(holder);
			holder.tv1 = (TextView) convertView.findViewById(R.id.tv1);
			holder.tv2 = (TextView) convertView.findViewById(R.id.tv2);
			holder.tv3 = (TextView) convertView.findViewById(R.id.tv3);
			holder.tv4 = (TextView) convertView.findViewById(R.id.tv4);
			holder.img1 = (ImageView) convertView.findViewById(R.id.img1);
			holder.view1 = convertView.findViewById(R.id.view1);
		} else {
			holder = (Viewholder) convertView.getTag();
		}

		if (EntryList.get(position).get("telX") != null) {
			String telx = EntryList.get(position).get("telX").toString();
			// 只保留最后11位号码
			if (telx.length() > 11) {
				// For example, a 14-character value loses its first 3 characters.
				holder.tv2.setText(telx.substring(
						telx.length() - 11,
						telx.length()));
			}else{
				holder.tv2.setText(telx);
			}
		} else {
			// Cleared so that a recycled row does not show another entry's number.
			holder.tv2.setText("");
		}

		if (EntryList.get(position).get("callTime") != null) {
			String createTime = EntryList.get(position).get("callTime")
					.toString();
			// callTime is split at its first space; a value without a space makes substring(0, -1)
			// throw from getView.
			String day = createTime.substring(0,
					createTime.indexOf(" "));
			String timeOfDay = createTime.substring(
					createTime.indexOf(" ") + 1, createTime.length());

			holder.tv1.setText(day);
			holder.tv3.setText(timeOfDay);

			// The day header shows only on the first row of each day; a previous row without
			// callTime starts a new day.
			if (position > 0 && EntryList.get(position - 1).get("callTime") != null) {
				String prevTime = EntryList.get(position - 1)
						.get("callTime").toString();
				String prevDay = prevTime.substring(0,
						prevTime.indexOf(" "));
				// For days d1, d1, d2 the header shows on rows 0 and 2; by the divider rule below,
				// the dividers show on rows 1 and 2.
				if (day.equals(prevDay)) {
					holder.tv1.setVisibility(View.GONE);
				} else {
					holder.tv1.setVisibility(View.VISIBLE);
				}
			} else {
				holder.tv1.setVisibility(View.VISIBLE);
			}

			// The divider shows only after the last row of a day (a next row without callTime ends
			// it) and after the final row.
			if (position < EntryList.size() - 1 && EntryList.get(position + 1).get("callTime") != null) {
				String nextTime = EntryList.get(position + 1)
						.get("callTime").toString();
				String nextDay = nextTime.substring(0,
						nextTime.indexOf(" "));
				if (day.equals(nextDay)) {
					holder.view1.setVisibility(View.GONE);
				} else {
					holder.view1.setVisibility(View.VISIBLE);
				}
			} else {
				holder.view1.setVisibility(View.VISIBLE);
			}

			try {
				SimpleDateFormat sDateFormat = new SimpleDateFormat(
						"yyyy-MM-dd");
				String time = sDateFormat.format(new Date(System
						.currentTimeMillis()));
				// The header text for today is replaced with 今天 after visibility has been decided,
				// so the grouping still compares the raw day strings.
				if (day.equals(time)) {
					holder.tv1.setText("今天");
				}
			} catch (Exception e) {
			}
		}

		if (EntryList.get(position).get("callDuration") != null) {
			// callDuration is taken as whole seconds; a non-numeric value throws
			// NumberFormatException, which is not caught here.
			int duration = Integer.parseInt(EntryList.get(position)
					.get("callDuration").toString());
			if (duration < 60) {
				holder.tv4.setText("0分" + duration + "秒");

			} else if (duration < 60 * 60) {
				// For example, 125 seconds gives 2 minutes and 5 seconds, shown as "2分5秒".
				int minutes = duration / 60;
				int seconds = duration % 60;
				holder.tv4.setText(minutes + "分" + seconds + "秒");
			} else {
				// For example, 3725 seconds gives hours = 1 and minutes = (3725 - 3600) / 60 = 2;
				// 3725 % 60 = 5, so the text is "1小时2分5秒".
				int hours = duration / 60 / 60;
				int minutes = ((duration) - hours * 60 * 60) / 60;
				int seconds = duration % 60;
				holder.tv4.setText(hours + "小时" + minutes + "分" + seconds
						+ "秒");
			}
		} else {
			holder.tv4.setText("");
		}

		return convertView;

	}

	class Viewholder {
		TextView tv1;
		TextView tv2;
		TextView tv3;
		TextView tv4;
		ImageView img1;
		View view1;
	}

}
