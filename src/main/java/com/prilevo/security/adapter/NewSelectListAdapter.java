/*
 * Binds a list of fastjson objects, one per phone-number search result, into list rows that show a
 * nickname, the number, the location followed by a relative time, and a colored label. getView
 * reuses row views through a holder stored in the view tag. It reads the keys "mobile",
 * "nickname", "loc", "createTime", "forbId", "label" and "cid" from each entry and attaches three
 * listeners to every row. Tapping the detail icon opens NewSelectDetailActivity with that row's
 * fields; taps and long presses on the whole row go to the RootViewClickListener given to
 * setRootViewClickListener, if one is set. The list is kept by reference, so changes to it only
 * appear after the caller calls notifyDataSetChanged.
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
import com.prilevo.security.activity.NewSelectDetailActivity;
import com.prilevo.security.util.ObjectUtil;
import com.prilevo.security.weight.OnPopupChildClickListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 号码搜索结果
 */
@SuppressLint("InflateParams")
public class NewSelectListAdapter extends BaseAdapter {
	private OnPopupChildClickListener listener;
	private List<JSONObject> EntryList;
	private LayoutInflater inflater;
	private Context mcontext;
	/**
	 * Null until setRootViewClickListener is called. While it is null, row taps do nothing, but
	 * long presses are still consumed.
	 */
	private RootViewClickListener mRootViewClickListener;

	/**
	 * Both callbacks receive the tapped row view and its adapter position, which is also the index
	 * into the entry list.
	 */
	public interface RootViewClickListener {
		void click(View v, Integer position);

		void longClick(View v, Integer position);

	}

	public void setRootViewClickListener(RootViewClickListener mRootViewClickListener) {
		this.mRootViewClickListener = mRootViewClickListener;
	}

	public NewSelectListAdapter(List<JSONObject> EntryList, Context mcontext) {
		super();
		this.EntryList = EntryList;
		this.mcontext = mcontext;
		inflater = (LayoutInflater) this.mcontext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public NewSelectListAdapter(List<JSONObject> EntryList, Context mcontext,OnPopupChildClickListener listener) {
		super();
		this.EntryList = EntryList;
		this.listener = listener;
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
		// Every row reports id 0, so callers must identify rows by position rather than by id.
		return 0;
	}

	@SuppressLint("SetTextI18n")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Viewholder holder;

		// A new row view is inflated only when the list has none to recycle; its child views are
		// looked up once and cached in the holder stored in its tag.
		if (convertView == null) {

			// 获得容器
			convertView = inflater
					.inflate(R.layout.new_select_phone_list_item, null);
			holder = new Viewholder();
			convertView.setTag(holder);

			holder.rootView = convertView;
			holder.tv_info = (TextView) convertView.findViewById(R.id.tv_info);
			holder.tv_label = (TextView) convertView.findViewById(R.id.tv_label);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.iv_detail = (ImageView) convertView.findViewById(R.id.iv_detail);
			holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
		} else {
			holder = (Viewholder) convertView.getTag();
		}

		// "mobile", "forbId" and "label" are read with an unguarded toString(), so an entry
		// missing any of them throws a NullPointerException from getView.
		final String mobile = EntryList.get(position).get("mobile").toString();
		Object nickname = EntryList.get(position).get("nickname");
		// When ObjectUtil.isNullOrEmpty reports the nickname as absent, a fixed placeholder text
		// is shown instead.
		if (ObjectUtil.isNullOrEmpty(nickname)) {
			holder.tv_info.setText("没有昵称");
		} else {
			holder.tv_info.setText(nickname.toString());
		}

		holder.tv_phone.setText(mobile);

		// The location starts the text (empty without "loc"); the time below is appended to it.
		if (EntryList.get(position).get("loc") != null) {
			holder.tv_time.setText(EntryList.get(position).get("loc").toString());
		} else {
			// The text is cleared here because row views are recycled; without it, a row with no
			// "loc" would start with another row's location.
			holder.tv_time.setText("");
		}

		// 处理时间
		if(EntryList.get(position).get("createTime") != null) {
			String createTime = EntryList.get(position).get("createTime").toString();
			// createTime is split at its first space into a day part and a time-of-day part. A
			// value with no space makes indexOf return -1, and substring(0, -1) then throws
			// outside the try below.
			String cuurDay = createTime.substring(0, createTime.indexOf(" "));
			String cuurTime = createTime.substring(createTime.indexOf(" ") + 1, createTime.length());

			try {
				// Today and yesterday are formatted with the same pattern as the day part, so a
				// plain string comparison tells whether the two fall on the same day in the
				// device's default time zone.
				SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
				String time = sDateFormat.format(new Date(System.currentTimeMillis()));

				Calendar calendar = Calendar.getInstance();
				// Calendar.add carries over month and year boundaries, so the first of a month
				// gives the last day of the previous month.
				calendar.add(Calendar.DAY_OF_MONTH, -1);// 日期减1
				Date date = calendar.getTime();
				String ytime = sDateFormat.format(date);

				// Today shows the time without seconds ("13:45"), yesterday shows 昨天, older rows
				// show the date. Each case appends to the location text set above.
				if(cuurDay.equals(time))
					holder.tv_time.setText(holder.tv_time.getText().toString() + " " + cuurTime.substring(0, cuurTime.lastIndexOf(":")));
				else if(cuurDay.equals(ytime))
					holder.tv_time.setText(holder.tv_time.getText().toString()+ " " + "昨天");
				else
					holder.tv_time.setText(holder.tv_time.getText().toString()+ " " + cuurDay);
			} catch (Exception e) {
				// Fallback when anything in the try throws, for example a time part with no colon,
				// where lastIndexOf gives -1 and substring(0, -1) fails; the raw day part is
				// appended instead.
				holder.tv_time.setText(holder.tv_time.getText().toString()+ " " + cuurDay);
			}
		}

		// forbId picks the label background and the number color: "0" green, "1" red, "2" and "-1"
		// gray. Any other value sets neither, so the recycled view keeps the colors it had before.
		switch (EntryList.get(position).get("forbId").toString()) {
			case "0":
				holder.tv_label.setBackgroundResource(R.drawable.round_green);
				holder.tv_phone.setTextColor(Color.rgb(65, 196, 157));
				break;
			case "1":
				holder.tv_label.setBackgroundResource(R.drawable.round_red);
				holder.tv_phone.setTextColor(Color.rgb(255, 94, 94));
				break;
			case "2":
				holder.tv_label.setBackgroundResource(R.drawable.round_gray);
				holder.tv_phone.setTextColor(Color.rgb(204, 204, 204));
				break;
			case "-1":
				holder.tv_label.setBackgroundResource(R.drawable.round_gray);
				holder.tv_phone.setTextColor(Color.rgb(204, 204, 204));
				break;
		}

		// label maps "0" to "无" and "1" to "3" to "A" to "C"; any other value leaves the label's
		// previous text in place.
		switch (EntryList.get(position).get("label").toString()) {
			case "0":
				holder.tv_label.setText("无");
				break;
			case "1":
				holder.tv_label.setText("A");
				break;
			case "2":
				holder.tv_label.setText("B");
				break;
			case "3":
				holder.tv_label.setText("C");
				break;
		}

		// The listener is replaced on every bind so that the captured position belongs to the row
		// now shown, not to the row this recycled view held earlier.
		holder.iv_detail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Fields are read when the icon is tapped. A missing "cid" or "forbId" throws, the
				// exception is printed, and no screen is opened.
				try {
					String cid = EntryList.get(position).get("cid").toString();
					String forbId = EntryList.get(position).get("forbId").toString();
					String loc = null;
					if (EntryList.get(position).get("loc") != null) {
						loc = EntryList.get(position).get("loc").toString();
					}

					String createTime = null;
					if (EntryList.get(position).get("createTime") != null) {
						createTime = EntryList.get(position).get("createTime").toString();
					}

					// loc and createTime are passed as null when the entry does not have them.
					NewSelectDetailActivity.startAction(mcontext, cid, mobile, forbId, loc, createTime);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// Like the detail listener, this one is rebound on each getView so that the reported
		// position stays current.
		holder.rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mRootViewClickListener != null) {
					mRootViewClickListener.click(v, position);
				}
			}
		});
		holder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (mRootViewClickListener != null) {
					mRootViewClickListener.longClick(v, position);

				}
				// Returning true consumes the long press, so a normal click does not also fire
				// when the finger is lifted.
				return true;
			}
		});
		return convertView;

	}

	/**
	 * Holds the row's child views so that recycled rows skip findViewById.
	 */
	class Viewholder {
		View rootView;
		TextView tv_info;
		TextView tv_label;
		TextView tv_time;
		TextView tv_phone;
		ImageView iv_detail;
	}

}
