package com.prilevo.security.activity;

import android.Manifest;
import android.graphics.Color;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.prilevo.security.Backend;
import com.prilevo.security.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J16 (the statistics page of the main screen) and StatisticalFragment (call charts and ranks by period). */
@RunWith(RobolectricTestRunner.class)
public class StatisticsJobsTest {

    /** A call as PhoneSyncList reads it from the call log: to mobile, at noon daysAgo days back, lasting seconds. */
    private static Map<String, Object> call(String mobile, int daysAgo, long seconds) {
        Map<String, Object> m = new HashMap<>();
        m.put("callMobile", mobile);
        // Noon keeps each call well inside its calendar day.
        m.put("callTime", LocalDate.now().minusDays(daysAgo).atTime(LocalTime.NOON)
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        m.put("duration", seconds);
        m.put("callType", 1);
        // A call lasting 0 seconds is recorded as unanswered; any longer call as answered.
        m.put("callResult", seconds > 0 ? "1" : "0");
        return m;
    }

    /** The logged-in user's calls synced and numbers checked today, as the app sends them. */
    @SafeVarargs
    private static void recorded(String checks, Map<String, Object>... calls) {
        Backend.Replies r = new Backend.Replies();
        for (Map<String, Object> c : calls) {
            r.manager.phoneSyncData(c);
        }
        r.manager.MobileCheckCheck(checks);
        // Each call is synced before the check is queued, and the test requires 2000 from the
        // reply it waits for.
        assertEquals("2000", r.next(13).getRetCode());
    }

    /** Every request sent so far is answered and handled (DatasManager sends them one by one). */
    private static void settled() {
        Backend.Replies r = new Backend.Replies();
        // The queued request goes out last. Since requests are sent one at a time, its reply means
        // everything queued before it has been answered.
        r.manager.userWorkData();
        r.next(53);
    }

    private static StatisticalActivity statisticsPage() {
        // With call-log access granted the page shows figures rather than the hint that a user
        // without access sees.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALL_LOG);
        MainV3Activity main = Robolectric.buildActivity(MainV3Activity.class).setup().get();
        main.findViewById(R.id.home_statistical_lin).performClick();
        settled();
        return StatisticalActivity.class_this;
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private static List<String> figures(StatisticalActivity s) {
        List<String> out = new ArrayList<>();
        for (int id : new int[]{R.id.tx1, R.id.tx2, R.id.tx3, R.id.tx4, R.id.tx5}) {
            out.add(text(s.findViewById(id)));
        }
        return out;
    }

    private static List<Float> f(float... v) {
        List<Float> out = new ArrayList<>();
        for (float x : v) {
            out.add(x);
        }
        return out;
    }

    private static String day(int daysAgo) {
        // Drops the "yyyy-" prefix of the ISO date, leaving the "MM-dd" that the chart labels use.
        return LocalDate.now().minusDays(daysAgo).toString().substring(5);
    }

    /** The rows of a rank list: "mobile value rank". */
    private static List<String> rows(StatisticalFragment a, int id) {
        ListView list = a.findViewById(id);
        ListAdapter adapter = list.getAdapter();
        List<String> out = new ArrayList<>();
        // A list with no adapter gives no rows, which the tests read as an empty rank.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            out.add(text(row.findViewById(R.id.tv_info)) + " " + text(row.findViewById(R.id.tv2)) + " " + text(row.findViewById(R.id.tv3)));
        }
        return out;
    }

    private static LineChart chart(StatisticalFragment a, int id) {
        LineChart c = a.findViewById(id);
        // Each period draws into its own chart, so a hidden chart here means a different period is
        // showing.
        assertEquals(View.VISIBLE, c.getVisibility());
        return c;
    }

    @Test
    public void todaysFiguresAndTheWeekTrend() throws Exception {
        Backend.loginAs("13200100002"); // another user's records count only for them
        recorded("13200101001", call("13200101001", 0, 300));
        Backend.loginAs("13200100001");
        recorded("13200101001,13200101002,13200101003", call("13200101001", 0, 50), call("13200101002", 0, 70),
                call("13200101003", 0, 0), call("13200101001", 2, 130), call("13200101002", 8, 600));

        StatisticalActivity s = statisticsPage();

        // calls (checks), minutes, answered, answer rate, average seconds
        assertEquals(Arrays.asList("3", "2", "2", "67%", "60"), figures(s));
        assertEquals(View.GONE, s.findViewById(R.id.call_record).getVisibility());
        assertTrue(s.findViewById(R.id.tx1).isShown());
        assertFalse(s.findViewById(R.id.tv5).isShown()); // the fragment's tabs, unbound here
        LineChart trend = s.findViewById(R.id.lineChart1);
        assertEquals(Arrays.asList("呼叫量", "分钟数", "接通量"), trend.getTitles());
        // The first series counts checks, so the call two days back adds to minutes and answered
        // but not to calls. Its 130 s counts as 3 minutes, so minutes round up. The 8-day-old call
        // falls outside the seven points.
        assertEquals(Arrays.asList(f(0, 0, 0, 0, 0, 0, 3), f(0, 0, 0, 0, 3, 0, 2), f(0, 0, 0, 0, 1, 0, 2)), trend.getSeries());
        assertEquals(day(6), trend.getXLabel(0));
        assertEquals(day(0), trend.getXLabel(6));
    }

    @Test
    public void aNewUserWithoutCallLogAccessSeesZerosAndTheHint() throws Exception {
        Backend.loginAs("13200100003");
        MainV3Activity main = Robolectric.buildActivity(MainV3Activity.class).setup().get();
        main.findViewById(R.id.home_statistical_lin).performClick();
        settled();
        StatisticalActivity s = StatisticalActivity.class_this;

        assertEquals(Arrays.asList("0", "0", "0", "0%", "0"), figures(s));
        assertEquals(View.VISIBLE, s.findViewById(R.id.call_record).getVisibility());
        List<Float> week = f(0, 0, 0, 0, 0, 0, 0);
        assertEquals(Arrays.asList(week, week, week), ((LineChart) s.findViewById(R.id.lineChart1)).getSeries());
    }

    private static final String A = "13200102001", B = "13200102002", C = "13200102003", D = "13200102004";

    /** A: 3 calls (65 s), B: 1 call (200 s), C: 2 unanswered, all in the last week; D: 4 calls (20 s) 40 days ago. */
    private static StatisticalFragment fragmentWithCalls(String user) throws Exception {
        Backend.loginAs(user);
        recorded(A, call(A, 1, 20), call(A, 3, 45), call(A, 3, 0), call(B, 1, 200), call(C, 3, 0), call(C, 2, 0),
                call(D, 40, 5), call(D, 40, 5), call(D, 40, 5), call(D, 40, 5));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALL_LOG);
        StatisticalFragment a = Robolectric.buildActivity(StatisticalFragment.class).setup().get();
        settled();
        return a;
    }

    @Test
    public void callChartsAndRanksFollowThePeriodTabs() throws Exception {
        StatisticalFragment a = fragmentWithCalls("13200100011");
        assertFalse(a.findViewById(R.id.tx1).isShown()); // the activity's figures and trend, unbound here
        assertFalse(a.findViewById(R.id.lineChart1).isShown());
        assertTrue(a.findViewById(R.id.tv5).isShown());

        // the last 7 days (the tab it opens on)
        LineChart numbers = chart(a, R.id.lineChart_1);
        assertEquals(Arrays.asList("接通", "未接通", "总量"), numbers.getTitles());
        // Index 6 is today, so a call d days back lands at index 6 - d. Three days back: A's 45 s
        // answered, with A's and C's 0 s calls unanswered, for a total of 3.
        assertEquals(Arrays.asList(f(0, 0, 0, 1, 0, 2, 0), f(0, 0, 0, 2, 1, 0, 0), f(0, 0, 0, 3, 1, 2, 0)), numbers.getSeries());
        assertEquals(day(0), numbers.getXLabel(6));
        assertEquals(Arrays.asList(A + " 3 1", C + " 2 2", B + " 1 3"), rows(a, R.id.list0));
        assertEquals(Arrays.asList(B + " 200 1", A + " 65 2", C + " 0 3"), rows(a, R.id.list1));

        a.findViewById(R.id.tv6).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.lin1).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.lin2).getVisibility());
        LineChart lengths = chart(a, R.id.lineChart2_1);
        assertEquals(Arrays.asList("<10s", "11-30s", "31-60s", ">60s"), lengths.getTitles());
        // Zero-second calls fall in no bucket. A's 20 s (index 5) is in 11-30s, A's 45 s (index 3)
        // in 31-60s, and B's 200 s (index 5) in >60s.
        assertEquals(Arrays.asList(f(0, 0, 0, 0, 0, 0, 0), f(0, 0, 0, 0, 0, 1, 0), f(0, 0, 0, 1, 0, 0, 0), f(0, 0, 0, 0, 0, 1, 0)),
                lengths.getSeries());

        // the last 12 months
        a.findViewById(R.id.tv4).performClick();
        settled();
        assertEquals(Color.WHITE, ((TextView) a.findViewById(R.id.tv4)).getCurrentTextColor());
        assertEquals(View.GONE, a.findViewById(R.id.lineChart2_1).getVisibility());
        LineChart year = chart(a, R.id.lineChart2_3);
        // The last of the twelve points is the current month, labelled "yyyy-MM".
        assertEquals(LocalDate.now().toString().substring(0, 7), year.getXLabel(11));
        assertEquals(12, year.getSeries().get(0).size());
        // Over twelve months, D's four 5 s calls from 40 days back count: 20 s by duration and 4
        // calls, which puts D first by count.
        assertEquals(Arrays.asList(B + " 200 1", A + " 65 2", D + " 20 3", C + " 0 4"), rows(a, R.id.list1));
        a.findViewById(R.id.tv5).performClick();
        assertEquals(Arrays.asList(D + " 4 1", A + " 3 2", C + " 2 3", B + " 1 4"), rows(a, R.id.list0));
    }

    @Test
    public void switchingPeriodsReplacesTheRanksInsteadOfAddingToThem() throws Exception {
        StatisticalFragment a = fragmentWithCalls("13200100012");

        a.findViewById(R.id.tv_info).performClick(); // today: no calls
        settled();
        LineChart today = chart(a, R.id.lineChart_0);
        assertEquals(View.GONE, a.findViewById(R.id.lineChart_1).getVisibility());
        // No call falls today, so each series is a single zero and both ranks are empty.
        assertEquals(Arrays.asList(f(0), f(0), f(0)), today.getSeries());
        assertEquals(Arrays.asList(), rows(a, R.id.list0));
        assertEquals(Arrays.asList(), rows(a, R.id.list1));

        a.findViewById(R.id.tv3).performClick(); // the last 30 days, asked twice
        settled();
        a.findViewById(R.id.tv3).performClick();
        settled();
        // Asking for the same period twice still gives 30 points and one row per number, not
        // doubled lists.
        assertEquals(30, chart(a, R.id.lineChart_2).getSeries().get(2).size());
        assertEquals(Arrays.asList(A + " 3 1", C + " 2 2", B + " 1 3"), rows(a, R.id.list0));
        assertEquals(Arrays.asList(B + " 200 1", A + " 65 2", C + " 0 3"), rows(a, R.id.list1));
    }
}
