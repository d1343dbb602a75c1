/*
 * Activity that shows call-work statistics: today's totals as text plus a three-series trend line
 * chart. onCreate inflates the layout, and initView binds views and then calls loadAll, which
 * refreshes the call-log permission prompt and asks the inherited manager for the user-work and
 * work-analysis data. Replies come back through handlerMessage, keyed on msg.what. Each reply
 * closes the loading dialog, checks the reply's retCode for 2000, and fills either the tx text
 * views or lineChart1. The public tab methods restyle tv1–tv6 and swap lin1/lin2 visibility, and
 * the static class_this gives other code a handle on the running instance.
 */
package com.prilevo.security.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.prilevo.security.MainBaseActivity;
import com.prilevo.security.R;
import com.prilevo.security.adapter.StatisticalDurListAdapter;
import com.prilevo.security.adapter.StatisticalFrequencyListAdapter;
import com.prilevo.security.application.SecurityApplication;
import com.prilevo.security.chart.MPChartHelper;
import com.prilevo.security.entity.ParsingLabelContentEntity;
import com.prilevo.security.entity.StCallAnalyseLineEntity;
import com.prilevo.security.entity.StCallDurRankEntity;
import com.prilevo.security.entity.StCallFreqRankEntity;
import com.prilevo.security.entity.StDateDataEntity;
import com.prilevo.security.net.MessageType;
import com.prilevo.security.util.AppToast;
import com.prilevo.security.util.statusbar.StatusBarCompat;
import com.prilevo.security.weight.UserMainListView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.leaf.library.StatusBarUtil;
import com.snail.permissioncompat.PermissionCompatUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 统计报表<br>
 * 
 */
@SuppressLint("HandlerLeak")
public class StatisticalActivity extends MainBaseActivity implements
		View.OnClickListener {
	/**
	 * Assigned in onCreate only after initView has returned, so the data requests that initView
	 * starts are already out before this field points at the instance.
	 */
	public static StatisticalActivity class_this;

	private View top_layout;
	private LineChart lineChart1, lineChart_0, lineChart_1, lineChart_2, lineChart_3;
	private LineChart lineChart2_0, lineChart2_1, lineChart2_2, lineChart2_3;
	private PieChart pieChart, pieChart2;

	private UserMainListView list0, list1;
	private StatisticalFrequencyListAdapter sfAdapter;
	private StatisticalDurListAdapter sfAdapter1;

	private List<StCallFreqRankEntity> stCallFreqRankEntityList;
	private List<StCallDurRankEntity> stCallDurRankEntityList;

	private LinearLayout lin1, lin2;

	private TextView tx1, tx2, tx3, tx4, tx5;
	private TextView call_record;
	private TextView tv_small, tv1, tv2, tv3, tv4, tv5, tv6;
	private TextView tv_local;

	private ScrollView scrollView;
	private View view1, view2;

	private LinearLayout layout_data;

	/**
	 * Period selector that every St* wrapper forwards to the manager; it starts at 1 and no shown
	 * code changes it.
	 */
	private int type = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.statistical_main);

		// Must run before checkPermissions on the next lines, because checkPermissions
		// dereferences call_record, which initView binds.
		initView();

		class_this = this;
		// 权限检查
		checkPermissions();
		// Registers this activity in the application's shared activity list.
		SecurityApplication.activitys.add(this);

		// The gradient goes on the host MainV3Activity's status bar and only while that instance
		// exists; otherwise the call is skipped.
		if (MainV3Activity.class_this != null) {
			StatusBarUtil.setGradientColor(MainV3Activity.class_this, top_layout);
		}
	}

	private void checkPermissions() {
		// A false result (READ_CALL_LOG not granted) makes the call_record prompt visible, and
		// true hides it, so each call re-syncs the prompt with the current grant.
		boolean marshmallow = PermissionCompatUtil.checkPermissionMarshmallow(this,
				Manifest.permission.READ_CALL_LOG);
		if (!marshmallow) {
			call_record.setVisibility(View.VISIBLE);
		} else {
			call_record.setVisibility(View.GONE);
		}

	}

	private void initView() {
		top_layout = findViewById(R.id.Top_layout);
		tx1 = (TextView) findViewById(R.id.tx1);
		tx1.setOnClickListener(this);
		tx2 = (TextView) findViewById(R.id.tx2);
		tx2.setOnClickListener(this);
		tx3 = (TextView) findViewById(R.id.tx3);
		tx3.setOnClickListener(this);
		tx4 = (TextView) findViewById(R.id.tx4);
		tx4.setOnClickListener(this);
		tx5 = (TextView) findViewById(R.id.tx5);
		tx5.setOnClickListener(this);
		tv_local = (TextView) findViewById(R.id.tv_local);
		tv_local.setOnClickListener(this);
		call_record = (TextView) findViewById(R.id.call_record);
		call_record.setOnClickListener(this);

		// Bound before loadAll because the work-analysis reply draws into this chart.
		lineChart1 = (LineChart) findViewById(R.id.lineChart1);
		
		// Called here rather than in onCreate, so it depends on call_record being bound a few
		// lines above, since loadAll begins with checkPermissions.
		loadAll();
		
		layout_data = (LinearLayout) findViewById(R.id.layout_data);
	}

	/**
	 * load All Data
	 */
	public void loadAll() {
		// Repeats the permission check on every reload, so a grant made since the last load hides
		// the prompt.
		checkPermissions();
		userWorkData();
		workAnalyseData();
	}

	/**
	 * load Small All Data
	 */
	public void loadSmallAll() {
		userWorkSmallData();
		workAnalyseSmallData();
	}

	private void userWorkSmallData() {
	}

	private void workAnalyseSmallData() {
	}

	/***
	 * 用户-主页-工作
	 */
	private void userWorkData() {
		manager.userWorkData();
	}

	/**
	 * 工作分析数据
	 */
	private void workAnalyseData() {
		manager.workAnalyseData();
	}

	/**
	 * Each of these wrappers passes the current type to the manager method of the same name.
	 */
	private void StCallNumCircle() {
		manager.StCallNumCircle(type);
	}

	private void StInterceptCircle() {
		manager.StInterceptCircle(type);
	}

	private void StCallNumLine() {
		manager.StCallNumLine(type);
	}

	private void StCallDurLine() {
		manager.StCallDurLine(type);
	}

	private void StCallFreqRank() {
		manager.StCallFreqRank(type);
	}

	private void StCallDurRank() {
		manager.StCallDurRank(type);
	}

	@Override
	public void handlerMessage(Message msg) {
		super.handlerMessage(msg);

		// Dismissed before the switch, so the dialog closes for success, error codes, parse
		// failures and unhandled msg.what values alike.
		if (null != LoadDialog) {
			LoadDialog.dismiss();
		}

		switch (msg.what) {

		case MessageType.PROCESS_SUCCEED_USER_WORK:
			ParsingLabelContentEntity pc = (ParsingLabelContentEntity) msg.obj;

			try {
				// retCode arrives as a string; a non-numeric or null value throws here and ends in
				// the catch-block toast rather than a crash.
				int retCodeInt = Integer.parseInt(pc.getRetCode());
				switch (retCodeInt) {
				case 2000:
					// A missing key makes getInteger return null, and the string concatenation
					// below then shows the literal text "null".
					JSONObject data = (JSONObject) pc.getRetDataObject();
					// 呼叫量
					Integer callNum = data.getInteger("callNum");
					// 接听量
					Integer answerNum = data.getInteger("answerNum");
					// 接通率
					String answerPer = data.getString("answerPer");
					// 分钟数
					Integer minutes = data.getInteger("minutes");
					// 平均通话时间
					Integer avgDuration = data.getInteger("avgDuration");
					// The views are not filled in key order: tx1 shows calls, tx2 minutes, tx3
					// answered calls, tx4 the answer rate string and tx5 the average duration.
					tx1.setText("" + callNum);
					tx3.setText("" + answerNum);
					tx5.setText("" + avgDuration);
					tx2.setText("" + minutes);
					tx4.setText("" + answerPer);

					break;

				default:

					// Any code other than 2000 shows the server's own message instead of touching
					// the views.
					AppToast.showToast(pc.getRetMsg(), Toast.LENGTH_SHORT);
					break;

				}

			} catch (Exception e) {
				// Also catches a null msg.obj or a data object of the wrong type, since both fail
				// inside this try.
				e.printStackTrace();
				AppToast.showToast("查询今日业务数据失败，数据解析异常");
			}
			break;


		case MessageType.PROCESS_SUCCEED_WORK_ANALYSE:
			ParsingLabelContentEntity linepc = (ParsingLabelContentEntity) msg.obj;

			try {
				int retCodeInt = Integer.parseInt(linepc.getRetCode());
				switch (retCodeInt) {
				case 2000:

					// X labels are collected only from answerNums, so the other two series are
					// plotted against those dates by index. With 7 answerNums entries and 7
					// callNums entries, each call count lines up with the date at the same
					// position.
					List<String> xAxisValues = new ArrayList<String>();
					// A null data object leaves the chart as it was, with no toast.
					if (linepc.getRetDataObject() != null) {
						StCallAnalyseLineEntity stCallNumLineEntity = (StCallAnalyseLineEntity) linepc.getRetDataObject();

						List<Float> yAxisValues11 = new ArrayList<Float>();
						// A null or empty list leaves that series empty, and the chart still
						// receives it in its slot.
						if (stCallNumLineEntity.getCallNums() != null
								&& stCallNumLineEntity.getCallNums().size() > 0) {

							for (StDateDataEntity stDateDataEntity : stCallNumLineEntity
									.getCallNums()) {
								yAxisValues11.add(Float.valueOf(stDateDataEntity
										.getNum()));
							}
						}

						List<Float> yAxisValues12 = new ArrayList<Float>();
						if (stCallNumLineEntity.getMinutes() != null
								&& stCallNumLineEntity.getMinutes().size() > 0) {

							for (StDateDataEntity stDateDataEntity : stCallNumLineEntity
									.getMinutes()) {
								yAxisValues12.add(Float.valueOf(stDateDataEntity
										.getNum()));
							}
						}

						List<Float> yAxisValues13 = new ArrayList<Float>();
						if (stCallNumLineEntity.getAnswerNums() != null
								&& stCallNumLineEntity.getAnswerNums().size() > 0) {

							for (StDateDataEntity stDateDataEntity : stCallNumLineEntity
									.getAnswerNums()) {
								xAxisValues.add(stDateDataEntity.getDate());
								yAxisValues13.add(Float.valueOf(stDateDataEntity
										.getNum()));
							}
						}
						// The order here must match titles below (calls, minutes, answered),
						// because the helper pairs series and titles by position; reordering one
						// list without the other mislabels the lines.
						List<List<Float>> yAxisValues = new ArrayList<List<Float>>();
						yAxisValues.add(yAxisValues11);
						yAxisValues.add(yAxisValues12);
						yAxisValues.add(yAxisValues13);
						List<String> titles = new ArrayList<String>();
						titles.add("呼叫量");
						titles.add("分钟数");
						titles.add("接通量");

						MPChartHelper.setLinesChart(lineChart1, xAxisValues,
								yAxisValues, titles, false, null);
					}

					break;

				default:
					AppToast.showToast(linepc.getRetMsg(), Toast.LENGTH_SHORT);
					break;
				}

			} catch (Exception e) {

				// The exception is not printed here, unlike the user-work branch, so only the
				// toast reports the failure.
				AppToast.showToast("获取业务分析数据失败，数据解析异常！", Toast.LENGTH_SHORT);
			}
			break;

		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume, so the host status bar is reset to mainColor each time this screen
		// comes back, after the gradient applied in onCreate.
		if (MainV3Activity.class_this != null) {
			StatusBarCompat.setStatusBarColor(MainV3Activity.class_this,
					ContextCompat.getColor(this, R.color.mainColor));
		}
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		switch (id) {

			default:

				break;

		}

	}

	/**
	 * 切换tab焦点，type 为 0-3，选中的tab显示为蓝底白字
	 * 
	 * @param type
	 */
	public void changeTabFocus(int type) {

		// Every case restyles all four tabs, so no stale highlight remains: rgb(255,255,255) text
		// on the blue ellipse marks the chosen tab, and rgb(24,144,255) text on the white ellipse
		// marks the others. Values outside 0–3 change nothing.
		switch (type) {
		case 0:
			tv1.setTextColor(Color.rgb(255, 255, 255));
			tv2.setTextColor(Color.rgb(24, 144, 255));
			tv3.setTextColor(Color.rgb(24, 144, 255));
			tv4.setTextColor(Color.rgb(24, 144, 255));
			tv1.setBackgroundResource(R.drawable.statistical_ellipse_blue_bg);
			tv2.setBackgroundResource(R.drawable.statistical_ellipse_white_bg);
			tv3.setBackgroundResource(R.drawable.statistical_ellipse_white_bg);
			tv4.setBackgroundResource(R.drawable.statistical_ellipse_white_bg);

			break;
		case 1:
			tv1.setTextColor(Color.rgb(24, 144, 255));
			tv2.setTextColor(Color.rgb(255, 255, 255));
			tv3.setTextColor(Color.rgb(24, 144, 255));
			tv4.setTextColor(Color.rgb(24, 144, 255));
			tv1.setBackgroundResource(R.drawable.statistical_ellipse_white_bg);
			tv2.setBackgroundResource(R.drawable.statistical_ellipse_blue_bg);
			tv3.setBackgroundResource(R.drawable.statistical_ellipse_white_bg);
			tv4.setBackgroundResource(R.drawable.statistical_ellipse_white_bg);
			break;
		case 2:
			tv1.setTextColor(Color.rgb(24, 144, 255));
			tv2.setTextColor(Color.rgb(24, 144, 255));
			tv3.setTextColor(Color.rgb(255, 255, 255));
			tv4.setTextColor(Color.rgb(24, 144, 255));
			tv1.setBackgroundResource(R.drawable.statistical_ellipse_white_bg);
			tv2.setBackgroundResource(R.drawable.statistical_ellipse_white_bg);
			tv3.setBackgroundResource(R.drawable.statistical_ellipse_blue_bg);
			tv4.setBackgroundResource(R.drawable.statistical_ellipse_white_bg);
			break;
		case 3:
			tv1.setTextColor(Color.rgb(24, 144, 255));
			tv2.setTextColor(Color.rgb(24, 144, 255));
			tv3.setTextColor(Color.rgb(24, 144, 255));
			tv4.setTextColor(Color.rgb(255, 255, 255));
			tv1.setBackgroundResource(R.drawable.statistical_ellipse_white_bg);
			tv2.setBackgroundResource(R.drawable.statistical_ellipse_white_bg);
			tv3.setBackgroundResource(R.drawable.statistical_ellipse_white_bg);
			tv4.setBackgroundResource(R.drawable.statistical_ellipse_blue_bg);
			break;
		default:
			break;
		}
	}

	/**
	 * 切换头部tab，0显示lin1，1显示lin2
	 * 
	 * @param type
	 */
	public void changeTabTopFocus(int type) {
		// Besides toggling lin1 and lin2, this flips the left (tv5) and right (tv6) segment
		// drawables between their oc and df variants and swaps white and blue text. Values other
		// than 0 and 1 leave everything unchanged.
		switch (type) {
		case 0:
			tv5.setTextColor(Color.rgb(255, 255, 255));
			tv6.setTextColor(Color.rgb(24, 144, 255));
			tv5.setBackgroundResource(R.drawable.statistical_rectangle_left_oc);
			tv6.setBackgroundResource(R.drawable.statistical_rectangle_right_df);
			lin1.setVisibility(View.VISIBLE);
			lin2.setVisibility(View.GONE);
			break;
		case 1:
			tv5.setTextColor(Color.rgb(24, 144, 255));
			tv6.setTextColor(Color.rgb(255, 255, 255));
			tv5.setBackgroundResource(R.drawable.statistical_rectangle_left_df);
			tv6.setBackgroundResource(R.drawable.statistical_rectangle_right_oc);
			lin1.setVisibility(View.GONE);
			lin2.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

	}
}
