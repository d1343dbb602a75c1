/*
 * Screen that shows call statistics for a selectable period. On creation it checks the call-log
 * permission, registers itself in SecurityApplication.activitys, binds its views and sends six
 * queries through the inherited manager for the current period `type`. Each reply comes back
 * through handlerMessage as a Message whose `what` selects a case. That case unwraps a
 * ParsingLabelContentEntity, treats retCode 2000 as success and fills one line chart or one rank
 * list. The four period tabs change `type`, empty both rank lists and query again. The two upper
 * tabs only swap which of lin1/lin2 is visible and send no new queries.
 */
package com.prilevo.security.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.prilevo.security.MainBaseActivity;
import com.prilevo.security.R;
import com.prilevo.security.adapter.StatisticalDurListAdapter;
import com.prilevo.security.adapter.StatisticalFrequencyListAdapter;
import com.prilevo.security.application.SecurityApplication;
import com.prilevo.security.chart.MPChartHelper;
import com.prilevo.security.entity.ParsingLabelContentEntity;
import com.prilevo.security.entity.StCallDurLineEntity;
import com.prilevo.security.entity.StCallDurRankEntity;
import com.prilevo.security.entity.StCallDurRankTopEntity;
import com.prilevo.security.entity.StCallFreqRankEntity;
import com.prilevo.security.entity.StCallFreqRankTopEntity;
import com.prilevo.security.entity.StCallNumLineEntity;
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
 * Uses the inherited `manager` to send queries and `LoadDialog` and handlerMessage to take their
 * replies. The class is also the click listener for all six tab views bound in initView.
 */
@SuppressLint("HandlerLeak")
public class StatisticalFragment extends MainBaseActivity implements View.OnClickListener {
    /**
     * Set in onCreate to the latest instance, so other screens can reach this one statically. It
     * is reset to null when that instance is destroyed.
     */
    public static StatisticalFragment class_this = null;
    /**
     * Period tabs. tv1..tv4 map to `type` values 0..3 in onClick, and the same index goes to
     * changeTabFocus.
     */
    private TextView tv1, tv2, tv3, tv4;
    /**
     * Two groups of four charts with one chart per period type. The lineChart_ group holds call
     * counts and the lineChart2_ group holds call durations. After a reply, only the chart whose
     * suffix equals `type` is visible in its group.
     */
    private LineChart lineChart_0, lineChart_1, lineChart_2, lineChart_3, lineChart2_0, lineChart2_1, lineChart2_2, lineChart2_3;
    private PieChart pieChart, pieChart2;


    /**
     * Period selector passed to every query and used to pick the target chart. It starts at 1, so
     * the first load in onCreate asks for period 1 until a tab is tapped.
     */
    private int type = 1;
    /**
     * Header view passed to StatusBarUtil.setGradientColor in onCreate.
     */
    private View top_layout;
    /**
     * Reset to the top each time a call-duration rank reply arrives.
     */
    private ScrollView scrollView;
    /**
     * Rows for the call-frequency ranking. Rank replies append to this list and period changes
     * clear it. sfAdapter is built over this list and is notified after each change.
     */
    private List<StCallFreqRankEntity> stCallFreqRankEntityList;
    /**
     * Rows for the call-duration ranking, managed the same way as stCallFreqRankEntityList but
     * paired with sfAdapter1.
     */
    private List<StCallDurRankEntity> stCallDurRankEntityList;
    /**
     * list0 shows the frequency ranking and list1 the duration ranking.
     */
    private UserMainListView list0, list1;
    /**
     * Created lazily on the first non-empty frequency reply. After that only notifyDataSetChanged
     * is called, so the list it was built over must stay the same object.
     */
    private StatisticalFrequencyListAdapter sfAdapter;
    /**
     * Same lazy creation as sfAdapter, for list1 and the duration ranking.
     */
    private StatisticalDurListAdapter sfAdapter1;
    /**
     * Two panels toggled by changeTabTopFocus. Exactly one of them is visible after each call.
     */
    private LinearLayout lin1, lin2;
    /**
     * Upper tab pair: tv5 selects lin1 and tv6 selects lin2.
     */
    private TextView tv5, tv6;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, because the base activity's setup comes first.
        super.onCreate(savedInstanceState);
        // Every findViewById in initView depends on this layout already being set.
        setContentView(R.layout.statistical_main);
        // Set before any query goes out, so other screens can reach this instance while its
        // replies are still pending.
        class_this = this;
        // Runs before the views are bound. The request is made through
        // HomeMainTabActivity.class_this, not through this activity.
        checkPermissions();
        // Paired with the remove in onDestroy, so the global list holds this instance only while
        // it is alive.
        SecurityApplication.activitys.add(this);
        // initView also calls loadAll, so the first six queries go out from here with the default
        // `type`.
        initView();
        // Status bar styling is applied to the host screens only when the tab host instance
        // exists.
        if (HomeMainTabActivity.class_this != null) {

            StatusBarUtil.setGradientColor(MainV3Activity.class_this, top_layout);
            // Paints the host's status bar in R.color.mainColor. onResume repeats this each time
            // the screen becomes visible again.
            StatusBarCompat.setStatusBarColor(HomeMainTabActivity.class_this, ContextCompat.getColor(this, R.color.mainColor));

        }
    }

    /**
     * 适用于Android6.0以上的动态权限检查，判断权限是否开启
     */
    private void checkPermissions() {
        // Only READ_CALL_LOG is checked. The statistics queries below do not wait for the user to
        // answer the request.
        String permission = "android.permission.READ_CALL_LOG";
        //Android6.0及以上的权限判断
        boolean hasPermission = PermissionCompatUtil.checkPermissionMarshmallow(this, permission);
        // When the permission is already granted, no dialog is shown and nothing else happens
        // here.
        if (!hasPermission) {
            // ActivityCompat delivers the result, with request code 1998, to the activity passed
            // as the first argument, which is the tab host rather than this screen.
            ActivityCompat.requestPermissions(HomeMainTabActivity.class_this,
                    new String[]{permission},
                    1998);
        }
    }

    /**
     * Binds every view, hooks the six tabs to onClick, swaps the visible sections of the shared
     * layout and then starts the first load. The order matters: loadAll must come last, because
     * replies touch the lists and charts bound above.
     */
    private void initView() {
        top_layout = findViewById(R.id.Top_layout);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        tv1 = (TextView) findViewById(R.id.tv_info);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);
        tv4 = (TextView) findViewById(R.id.tv4);
        tv5 = (TextView) findViewById(R.id.tv5);
        tv6 = (TextView) findViewById(R.id.tv6);
        lin1 = (LinearLayout) findViewById(R.id.lin1);
        lin2 = (LinearLayout) findViewById(R.id.lin2);
        lineChart_0 = (LineChart) findViewById(R.id.lineChart_0);
        lineChart_1 = (LineChart) findViewById(R.id.lineChart_1);
        lineChart_2 = (LineChart) findViewById(R.id.lineChart_2);
        lineChart_3 = (LineChart) findViewById(R.id.lineChart_3);
        lineChart2_0 = (LineChart) findViewById(R.id.lineChart2_0);
        lineChart2_1 = (LineChart) findViewById(R.id.lineChart2_1);
        lineChart2_2 = (LineChart) findViewById(R.id.lineChart2_2);
        lineChart2_3 = (LineChart) findViewById(R.id.lineChart2_3);
        list0 = (UserMainListView) findViewById(R.id.list0);
        list1 = (UserMainListView) findViewById(R.id.list1);
        // The lists exist before any query goes out, so a rank reply can append to them even if it
        // is the first reply to arrive.
        stCallFreqRankEntityList = new ArrayList<>();
        stCallDurRankEntityList = new ArrayList<>();
        // All six tabs share one listener, and onClick tells them apart by view id.
        for (View v : new View[]{tv1, tv2, tv3, tv4, tv5, tv6}) {
            v.setOnClickListener(this);
        }
        // The layout is shared with StatisticalActivity: its figures give way to this screen's section.
        for (int id : new int[]{R.id.layout_data1, R.id.layout_data2, R.id.layout_data}) {
            // Hides each of the three data sections that belong to the other screen.
            findViewById(id).setVisibility(View.GONE);
        }
        // Shows the period-tab section, which holds tv1..tv4.
        findViewById(R.id.layout_period).setVisibility(View.VISIBLE);
        loadAll();
    }

    /**
     * Sends all six queries for the current type. The replies come back in any order, and each
     * reply only touches its own chart or list.
     */
    private void loadAll() {
        // Sent in this fixed order, but nothing here waits for one reply before sending the next
        // query.
        StCallNumCircle();//呼叫量总览
        StInterceptCircle();//拦截量总览
        StCallNumLine();//呼叫量分布
        StCallDurLine();//呼叫时长分布
        StCallFreqRank();//通话频次排行
        StCallDurRank();//通话时长排行
    }

    /**
     * 查询某段时间内的呼叫量总览
     */
    private void StCallNumCircle() {
        // Each of these six wrappers forwards the current `type` to the matching manager call. The
        // reply comes back through handlerMessage, not as a return value.
        manager.StCallNumCircle(type);
    }

    /**
     * 查询某段时间内的拦截量总览
     */
    private void StInterceptCircle() {
        manager.StInterceptCircle(type);
    }

    /**
     * 查询某段时间内的呼叫量分布
     */
    private void StCallNumLine() {
        manager.StCallNumLine(type);
    }

    /**
     * 查询某段时间内的呼叫时长分布
     */
    private void StCallDurLine() {
        manager.StCallDurLine(type);
    }

    /**
     * 查询某段时间内的通话频次排行
     */
    private void StCallFreqRank() {
        manager.StCallFreqRank(type);
    }

    /**
     * 查询某段时间内的通话时长排行
     */
    private void StCallDurRank() {
        manager.StCallDurRank(type);
    }

    /**
     * Handles every reply from the six queries. Before choosing a case, it dismisses the loading
     * dialog, if one exists, on each message, including a message `what` that no case matches.
     */
    @Override
    public void handlerMessage(Message msg) {
        super.handlerMessage(msg);
        if (LoadDialog != null) {
            LoadDialog.dismiss();
        }
        // Message `what` values not listed here are ignored after the dialog is dismissed.
        switch (msg.what) {
            case MessageType.PROCESS_SUCCEED_ST_CALL_NUM_CIRCLE_DATA://查询某段时间内的呼叫量总览
            {
                // Unlike the line and rank cases below, a successful result here leads to no
                // further action. Only a non-2000 code or an exception produces a toast.
                ParsingLabelContentEntity numcirclepc = (ParsingLabelContentEntity) msg.obj;
                try {
                    // retCode is a string parsed as an int. For example, "2000" goes to the
                    // success branch, "5001" shows the server's retMsg, and a non-numeric code
                    // such as "ok" throws NumberFormatException, which the catch turns into the
                    // parse-failure toast.
                    switch (Integer.parseInt(numcirclepc.getRetCode())) {
                        case 2000://成功
                            break;
                        default:
                            AppToast.showToast(numcirclepc.getRetMsg(), Toast.LENGTH_SHORT);
                            break;
                    }
                } catch (Exception e) {
                    AppToast.showToast("获取呼叫量分析失败，数据解析异常！", Toast.LENGTH_SHORT);
                }
            }
            break;
            case MessageType.PROCESS_SUCCEED_ST_INTERCEPT_CIRCLE_DATA://查询某段时间内的拦截量总览
            {
                // Same handling as the call-count overview: a successful result is only
                // acknowledged, and only failures are reported.
                ParsingLabelContentEntity curclepc = (ParsingLabelContentEntity) msg.obj;
                try {
                    switch (Integer.parseInt(curclepc.getRetCode())) {
                        case 2000://成功
                            break;
                        default:
                            AppToast.showToast(curclepc.getRetMsg(), Toast.LENGTH_SHORT);
                            break;
                    }
                } catch (Exception e) {
                    AppToast.showToast("获取拦截分析失败，数据解析异常！", Toast.LENGTH_SHORT);
                }
            }
            break;
            // Call-count line chart. It builds three series (connected, unconnected and total) and
            // draws them on the lineChart_ chart matching `type`.
            case MessageType.PROCESS_SUCCEED_ST_CALL_NUM_LINE_DATA: {
                ParsingLabelContentEntity numlinepc = (ParsingLabelContentEntity) msg.obj;
                try {
                    switch (Integer.parseInt(numlinepc.getRetCode())) {
                        case 2000://成功
                        {
                            // X labels come only from the total series. For example, if total
                            // holds three date entries and connected holds two, the chart gets
                            // three labels and the connected line has two points, matched by
                            // index.
                            List<String> xAxisValues = new ArrayList<>();
                            // A null data object on success leaves the charts as they were and
                            // shows no message.
                            if (numlinepc.getRetDataObject() != null) {
                                StCallNumLineEntity stCallNumLineEntity = (StCallNumLineEntity) numlinepc.getRetDataObject();
                                List<Float> yAxisValues1 = new ArrayList<>();

                                // A null or empty series adds no points. The series still keeps
                                // its slot, so the titles below stay lined up with their data.
                                if (stCallNumLineEntity.getConnected() != null && stCallNumLineEntity.getConnected().size() > 0) {
                                    for (StDateDataEntity stDateDataEntity : stCallNumLineEntity.getConnected()) {
                                        // Each count goes through Float.valueOf. A value that
                                        // cannot be converted throws, and the catch turns it into
                                        // the parse-failure toast, leaving the chart unchanged.
                                        yAxisValues1.add(Float.valueOf(stDateDataEntity.getNum()));
                                    }
                                }
                                List<Float> yAxisValues2 = new ArrayList<>();
                                if (stCallNumLineEntity.getUnConnected() != null && stCallNumLineEntity.getUnConnected().size() > 0) {
                                    for (StDateDataEntity stDateDataEntity : stCallNumLineEntity.getUnConnected()) {
                                        yAxisValues2.add(Float.valueOf(stDateDataEntity.getNum()));
                                    }
                                }
                                List<Float> yAxisValues3 = new ArrayList<>();
                                if (stCallNumLineEntity.getTotal() != null && stCallNumLineEntity.getTotal().size() > 0) {
                                    for (StDateDataEntity stDateDataEntity : stCallNumLineEntity.getTotal()) {
                                        xAxisValues.add(stDateDataEntity.getDate());
                                        yAxisValues3.add(Float.valueOf(stDateDataEntity.getNum()));
                                    }
                                }


                                // The order of the series here must match the order of `titles`
                                // below, because the chart helper receives them as parallel lists.
                                List<List<Float>> yAxisValues = new ArrayList<>();
                                yAxisValues.add(yAxisValues1);
                                yAxisValues.add(yAxisValues2);
                                yAxisValues.add(yAxisValues3);

                                List<String> titles = new ArrayList<>();
                                titles.add("接通");
                                titles.add("未接通");
                                titles.add("总量");
                                // `type` is read when the reply arrives. If the user switched tabs
                                // while the query was pending, the data is drawn on the chart of
                                // the newly selected period.
                                switch (type) {
                                    case 0:
                                        // Draws into the chart for period 0, then hides the other
                                        // three charts in its group so only one is visible.
                                        MPChartHelper.setLinesChart(lineChart_0, xAxisValues, yAxisValues, titles, false, null);
                                        lineChart_0.setVisibility(View.VISIBLE);
                                        lineChart_1.setVisibility(View.GONE);
                                        lineChart_2.setVisibility(View.GONE);
                                        lineChart_3.setVisibility(View.GONE);


                                        break;
                                    case 1:
                                        MPChartHelper.setLinesChart(lineChart_1, xAxisValues, yAxisValues, titles, false, null);

                                        lineChart_0.setVisibility(View.GONE);
                                        lineChart_1.setVisibility(View.VISIBLE);
                                        lineChart_2.setVisibility(View.GONE);
                                        lineChart_3.setVisibility(View.GONE);


                                        break;
                                    case 2:
                                        MPChartHelper.setLinesChart(lineChart_2, xAxisValues, yAxisValues, titles, false, null);

                                        lineChart_0.setVisibility(View.GONE);
                                        lineChart_1.setVisibility(View.GONE);
                                        lineChart_2.setVisibility(View.VISIBLE);
                                        lineChart_3.setVisibility(View.GONE);


                                        break;
                                    case 3:
                                        MPChartHelper.setLinesChart(lineChart_3, xAxisValues, yAxisValues, titles, false, null);

                                        lineChart_0.setVisibility(View.GONE);
                                        lineChart_1.setVisibility(View.GONE);
                                        lineChart_2.setVisibility(View.GONE);
                                        lineChart_3.setVisibility(View.VISIBLE);

                                        break;
                                    // Any `type` outside 0..3 draws nothing and leaves chart
                                    // visibility as it was.
                                    default:
                                        break;
                                }

                            }
                        }
                        break;
                        default:
                            // Server-side failure: the server's retMsg is shown and the charts
                            // keep their previous content.
                            AppToast.showToast(numlinepc.getRetMsg(), Toast.LENGTH_SHORT);
                            break;
                    }
                } catch (Exception e) {
                    AppToast.showToast("获取呼叫量失败，数据解析异常！", Toast.LENGTH_SHORT);
                }
            }
            break;
            // Call-duration line chart. It builds four series, one per duration bucket, and draws
            // them on the lineChart2_ chart matching `type`.
            case MessageType.PROCESS_SUCCEED_ST_CALL_DUR_LINE_DATA: {
                ParsingLabelContentEntity durlinepc = (ParsingLabelContentEntity) msg.obj;
                try {
                    switch (Integer.parseInt(durlinepc.getRetCode())) {
                        case 2000://成功
                        {
                            // In this case the X labels come from data1, converted with
                            // String.valueOf. The other three buckets are matched to those labels
                            // by index.
                            List<String> xAxisValues2 = new ArrayList<>();
                            if (durlinepc.getRetDataObject() != null) {
                                StCallDurLineEntity stCallDurLineEntity = (StCallDurLineEntity) durlinepc.getRetDataObject();
                                List<Float> yAxisValues11 = new ArrayList<>();

                                // data1 fills both the labels and the first bucket. If it is null
                                // or empty, the chart gets no X labels even when the other buckets
                                // have values.
                                if (stCallDurLineEntity.getData1() != null && stCallDurLineEntity.getData1().size() > 0) {
                                    for (StDateDataEntity stDateDataEntity : stCallDurLineEntity.getData1()) {
                                        xAxisValues2.add(String.valueOf(stDateDataEntity.getDate()));
                                        yAxisValues11.add(Float.valueOf(stDateDataEntity.getNum()));
                                    }
                                }
                                List<Float> yAxisValues12 = new ArrayList<>();

                                if (stCallDurLineEntity.getData2() != null && stCallDurLineEntity.getData2().size() > 0) {
                                    for (StDateDataEntity stDateDataEntity : stCallDurLineEntity.getData2()) {
                                        yAxisValues12.add(Float.valueOf(stDateDataEntity.getNum()));
                                    }
                                }
                                List<Float> yAxisValues13 = new ArrayList<>();

                                if (stCallDurLineEntity.getData3() != null && stCallDurLineEntity.getData3().size() > 0) {
                                    for (StDateDataEntity stDateDataEntity : stCallDurLineEntity.getData3()) {
                                        yAxisValues13.add(Float.valueOf(stDateDataEntity.getNum()));
                                    }
                                }
                                List<Float> yAxisValues14 = new ArrayList<>();
                                if (stCallDurLineEntity.getData4() != null && stCallDurLineEntity.getData4().size() > 0) {
                                    for (StDateDataEntity stDateDataEntity : stCallDurLineEntity.getData4()) {
                                        yAxisValues14.add(Float.valueOf(stDateDataEntity.getNum()));
                                    }
                                }


                                // Bucket order data1..data4 must match titles2: <10s, 11-30s,
                                // 31-60s, >60s.
                                List<List<Float>> yAxisValues2 = new ArrayList<>();
                                yAxisValues2.add(yAxisValues11);
                                yAxisValues2.add(yAxisValues12);
                                yAxisValues2.add(yAxisValues13);
                                yAxisValues2.add(yAxisValues14);

                                List<String> titles2 = new ArrayList<>();
                                titles2.add("<10s");
                                titles2.add("11-30s");
                                titles2.add("31-60s");
                                titles2.add(">60s");
                                //呼叫时长分布
                                switch (type) {
                                    // Same selection as the call-count chart: draw into the chart
                                    // for this `type` and hide the other three.
                                    case 0:
                                        MPChartHelper.setLinesChart(lineChart2_0, xAxisValues2, yAxisValues2, titles2, false, null);
                                        lineChart2_0.setVisibility(View.VISIBLE);
                                        lineChart2_1.setVisibility(View.GONE);
                                        lineChart2_2.setVisibility(View.GONE);
                                        lineChart2_3.setVisibility(View.GONE);

                                        break;
                                    case 1:
                                        MPChartHelper.setLinesChart(lineChart2_1, xAxisValues2, yAxisValues2, titles2, false, null);
                                        lineChart2_0.setVisibility(View.GONE);
                                        lineChart2_1.setVisibility(View.VISIBLE);
                                        lineChart2_2.setVisibility(View.GONE);
                                        lineChart2_3.setVisibility(View.GONE);


                                        break;
                                    case 2:
                                        MPChartHelper.setLinesChart(lineChart2_2, xAxisValues2, yAxisValues2, titles2, false, null);

                                        lineChart2_0.setVisibility(View.GONE);
                                        lineChart2_1.setVisibility(View.GONE);
                                        lineChart2_2.setVisibility(View.VISIBLE);
                                        lineChart2_3.setVisibility(View.GONE);


                                        break;
                                    case 3:
                                        MPChartHelper.setLinesChart(lineChart2_3, xAxisValues2, yAxisValues2, titles2, false, null);
                                        lineChart2_0.setVisibility(View.GONE);
                                        lineChart2_1.setVisibility(View.GONE);
                                        lineChart2_2.setVisibility(View.GONE);
                                        lineChart2_3.setVisibility(View.VISIBLE);

                                        break;
                                    // Out-of-range `type` draws nothing and leaves visibility
                                    // unchanged.
                                    default:
                                        break;
                                }
                            }
                        }
                        break;
                        default:
                            AppToast.showToast(durlinepc.getRetMsg(), Toast.LENGTH_SHORT);
                            break;
                    }
                } catch (Exception e) {
                    AppToast.showToast("获取呼叫时长失败，数据解析异常！", Toast.LENGTH_SHORT);
                }
            }
            break;
            // Frequency ranking reply. Rows are appended to stCallFreqRankEntityList, not swapped
            // in, so onClick clears the list before each new load.
            case MessageType.PROCESS_SUCCEED_ST_CALL_FREQ_RANK_DATA: {
                ParsingLabelContentEntity freqrankpc = (ParsingLabelContentEntity) msg.obj;
                try {
                    switch (Integer.parseInt(freqrankpc.getRetCode())) {
                        case 2000://成功
                        {
                            if (freqrankpc.getRetDataObject() != null) {
                                StCallFreqRankTopEntity stCallFreqRankTopEntity = (StCallFreqRankTopEntity) freqrankpc.getRetDataObject();
                                // A null tops list throws NullPointerException here, which the
                                // catch reports as a parse failure. An empty tops list leaves the
                                // list view unchanged.
                                if (stCallFreqRankTopEntity != null && stCallFreqRankTopEntity.getTops().size() > 0) {
                                    stCallFreqRankEntityList.addAll(stCallFreqRankTopEntity.getTops());
                                    // The first non-empty reply creates the adapter over the
                                    // shared list and attaches it to list0. Later replies only
                                    // notify, because the adapter already sees the same list.
                                    if (sfAdapter == null) {
                                        sfAdapter = new StatisticalFrequencyListAdapter(stCallFreqRankEntityList, getApplicationContext());
                                        list0.setAdapter(sfAdapter);
                                        sfAdapter.notifyDataSetChanged();
                                    } else {
                                        sfAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                        break;
                        default:
                            // On failure the current rows stay in place. The list was emptied at
                            // the last period change, so after a period change it stays empty.
                            AppToast.showToast(freqrankpc.getRetMsg(), Toast.LENGTH_SHORT);
                            break;
                    }
                } catch (Exception e) {
                    AppToast.showToast("获取通话频次排行失败，数据解析异常！", Toast.LENGTH_SHORT);
                }
            }
            break;
            // Duration ranking reply, handled like the frequency ranking but for
            // stCallDurRankEntityList, list1 and sfAdapter1.
            case MessageType.PROCESS_SUCCEED_ST_CALL_DUR_RANK_DATA: {
                // Scrolls to the top before parsing, so this happens on every such reply,
                // including failures.
                scrollView.scrollTo(0, 0);
                ParsingLabelContentEntity durrankpc = (ParsingLabelContentEntity) msg.obj;
                try {
                    switch (Integer.parseInt(durrankpc.getRetCode())) {
                        case 2000://成功
                        {
                            if (durrankpc.getRetDataObject() != null) {
                                StCallDurRankTopEntity stCallDurRankTopEntity = (StCallDurRankTopEntity) durrankpc.getRetDataObject();
                                // Same null and empty rules as the frequency case: null tops is
                                // caught as a parse failure, and empty tops changes nothing.
                                if (stCallDurRankTopEntity != null && stCallDurRankTopEntity.getTops().size() > 0) {
                                    stCallDurRankEntityList.addAll(stCallDurRankTopEntity.getTops());
                                    if (sfAdapter1 == null) {
                                        sfAdapter1 = new StatisticalDurListAdapter(stCallDurRankEntityList, getApplicationContext());
                                        list1.setAdapter(sfAdapter1);
                                        sfAdapter1.notifyDataSetChanged();
                                    } else {
                                        sfAdapter1.notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                        break;
                        default:
                            // Unlike the other cases, an exclamation mark is appended to the
                            // server's message.
                            AppToast.showToast(durrankpc.getRetMsg() + "!", Toast.LENGTH_SHORT);
                            break;
                    }
                } catch (Exception e) {
                    AppToast.showToast("获取通话时长排行失败，数据解析异常！", Toast.LENGTH_SHORT);
                }
            }
            break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, reapplying the host's status bar colour that
        // onCreate first set.
        if (HomeMainTabActivity.class_this != null) {
            StatusBarCompat.setStatusBarColor(HomeMainTabActivity.class_this, ContextCompat.getColor(this, R.color.mainColor));
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only if it still points here, so a newer instance that
        // replaced it in onCreate is not wiped out.
        if (class_this == this) {
            class_this = null;
        }
        // Unregisters from the global activity list before the base class tears down.
        SecurityApplication.activitys.remove(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The four period tabs share one sequence: highlight the tab, set `type`, empty both rank
        // lists, refresh their adapters and send all six queries. The two upper tabs only switch
        // panels.
        switch (v.getId()) {

            // Period 0. The tab index passed to changeTabFocus and the value given to `type` must
            // stay equal, or the highlighted tab will not match the data shown.
            case R.id.tv_info:
                changeTabFocus(0);
                type = 0;
                // Clearing before loadAll stops addAll in the two rank replies from adding the new
                // period's rows onto the old ones.
                stCallDurRankEntityList.clear();
                stCallFreqRankEntityList.clear();

                // Each adapter may still be null if no non-empty rank reply has arrived yet.
                // Notifying after the clear empties the visible rows at once instead of waiting
                // for the reply.
                if (sfAdapter1 != null) {
                    sfAdapter1.notifyDataSetChanged();

                }
                if (sfAdapter != null) {
                    sfAdapter.notifyDataSetChanged();

                }

                // Reloads all six queries for the new period. The line charts are redrawn when
                // their replies arrive.
                loadAll();
                break;
            // Period 1, the starting value of `type`.
            case R.id.tv2:
                changeTabFocus(1);
                type = 1;
                stCallDurRankEntityList.clear();
                stCallFreqRankEntityList.clear();

                if (sfAdapter1 != null) {
                    sfAdapter1.notifyDataSetChanged();

                }
                if (sfAdapter != null) {
                    sfAdapter.notifyDataSetChanged();

                }
                loadAll();
                break;
            // Period 2, same clearing and reload steps as above.
            case R.id.tv3:
                changeTabFocus(2);
                type = 2;
                stCallDurRankEntityList.clear();
                stCallFreqRankEntityList.clear();

                if (sfAdapter1 != null) {
                    sfAdapter1.notifyDataSetChanged();

                }
                if (sfAdapter != null) {
                    sfAdapter.notifyDataSetChanged();

                }
                loadAll();
                break;
            // Period 3, same clearing and reload steps as above.
            case R.id.tv4:
                changeTabFocus(3);
                type = 3;
                stCallDurRankEntityList.clear();
                stCallFreqRankEntityList.clear();
                if (sfAdapter1 != null) {
                    sfAdapter1.notifyDataSetChanged();

                }
                if (sfAdapter != null) {
                    sfAdapter.notifyDataSetChanged();

                }

                loadAll();
                break;

            // Switches to panel lin1. No query is sent and the rank lists keep their rows.
            case R.id.tv5:
                changeTabTopFocus(0);
                break;
            // Switches to panel lin2, again without reloading.
            case R.id.tv6:
                changeTabTopFocus(1);
                break;
        }
    }

    /**
     * Highlights one of tv1..tv4. The parameter hides the `type` field and does not change it.
     * Values outside 0..3 leave every tab unchanged.
     */
    public void changeTabFocus(int type) {
        switch (type) {
            case 0:
                // The selected tab gets white text on the blue ellipse. Each other tab gets
                // rgb(24, 144, 255) text on the white ellipse. Every case sets all four tabs, so
                // no earlier highlight is left behind.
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
        }
    }

    /**
     * Toggles the upper tab pair and the panel each one owns. The parameter hides the `type` field
     * and does not change it, and values other than 0 and 1 do nothing.
     */
    public void changeTabTopFocus(int type) {
        switch (type) {
            case 0:
                // Selected tab tv5 gets white text and the left "oc" rectangle, and tv6 returns to
                // blue text and the right "df" rectangle.
                tv5.setTextColor(Color.rgb(255, 255, 255));
                tv6.setTextColor(Color.rgb(24, 144, 255));

                tv5.setBackgroundResource(R.drawable.statistical_rectangle_left_oc);
                tv6.setBackgroundResource(R.drawable.statistical_rectangle_right_df);
                // Exactly one panel is visible after either case: lin1 here, lin2 in case 1.
                lin1.setVisibility(View.VISIBLE);
                lin2.setVisibility(View.GONE);
                break;
            case 1:
                // Mirror of case 0: tv6 is highlighted with the right "oc" rectangle and tv5
                // returns to the left "df" rectangle.
                tv5.setTextColor(Color.rgb(24, 144, 255));
                tv6.setTextColor(Color.rgb(255, 255, 255));

                tv5.setBackgroundResource(R.drawable.statistical_rectangle_left_df);
                tv6.setBackgroundResource(R.drawable.statistical_rectangle_right_oc);

                // Hides lin1 and shows lin2, keeping only one panel visible.
                lin1.setVisibility(View.GONE);
                lin2.setVisibility(View.VISIBLE);

                break;
        }
    }

}
