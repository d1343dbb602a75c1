package com.prilevo.security.activity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lcw.library.imagepicker.activity.ImagePickerActivity;
import com.prilevo.security.Backend;
import com.prilevo.security.R;
import com.prilevo.security.adapter.FeedBackAdapter;
import com.prilevo.security.entity.Page;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J20-J21: sending feedback with pictures, and reading its history. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedbackJobsTest {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A real picture in the device's Pictures folder, 2000x1000, as a camera or a download leaves it. */
    private static String picture(String name, Bitmap.CompressFormat format) throws Exception {
        // Both storage permissions are granted before writing, so the file can be created in
        // shared storage and then listed there.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File f = new File(dir, name);
        // 2000 wide on purpose: the upload check below expects 1000, so a picture that was not
        // shrunk fails that check.
        Bitmap b = Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.rgb(40, 120, 200));
        try (FileOutputStream out = new FileOutputStream(f)) {
            // compress returns false when it cannot write. Failing here is clearer than the picker
            // later showing no such file.
            assertTrue(b.compress(format, 90, out));
        }
        return f.getAbsolutePath();
    }

    /** The first view of this type under root whose text (if any) starts with prefix. */
    private static <T extends View> T find(View root, Class<T> type, String prefix) {
        // Views that are not text match whatever the prefix. Buttons and EditTexts are TextViews,
        // so they must start with the prefix. An empty prefix matches every text.
        if (type.isInstance(root) && (!(root instanceof TextView) || ((TextView) root).getText().toString().startsWith(prefix))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, prefix);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when nothing matches, so a caller that uses the result straight away fails there.
        return null;
    }

    /** Taps the grid's add cell, ticks the named pictures in the picker and confirms. */
    private static void pick(FeedBackActivity a, String... names) {
        GridView grid = a.findViewById(R.id.gr_img);
        // The grid has no children until the main looper runs its layout.
        shadowOf(Looper.getMainLooper()).idle();
        // The add cell is always the last cell. This only works while fewer than the maximum are
        // picked, because at the maximum there is no add cell.
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        // Robolectric does not launch the started picker itself, so it is built from the intent
        // the form sent.
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, started.intent).setup().get();
        ListView list = find(picker.getWindow().getDecorView(), ListView.class, "");
        // Lets the picker load its file list. getChildAt(i) stands for position i only while the
        // list shows from position 0.
        shadowOf(Looper.getMainLooper()).idle();
        // Pictures are ticked in the order of names. That order is the order the form keeps them
        // in.
        for (String name : names) {
            for (int i = 0; i < list.getCount(); i++) {
                // Items are full paths. Comparing only the file name keeps the test free of the
                // storage directory.
                if (new File((String) list.getItemAtPosition(i)).getName().equals(name)) {
                    list.performItemClick(list.getChildAt(i), i, i);
                }
            }
        }
        // Matched by prefix, so any text after "确定" on the button still matches.
        find(picker.getWindow().getDecorView(), Button.class, "确定").performClick();
        assertTrue(picker.isFinishing());
        // The result is handed back by hand, because Robolectric does not deliver it to the form.
        shadowOf(a).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Waits for a started activity of this class, skipping the others. */
    private static Intent started(Class<?> screen) {
        // An array so the lambda can set it.
        Intent[] found = {null};
        Backend.waitUntil(() -> {
            // Drains the queue. Intents for other screens are consumed and do not come back.
            for (Intent i = shadowOf(app()).getNextStartedActivity(); i != null; i = shadowOf(app()).getNextStartedActivity()) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** A finger at the bottom of a scrolled-down pull-to-refresh view pulling up and letting go. */
    static void pullUp(PullToRefreshScrollView v) {
        shadowOf(Looper.getMainLooper()).idle();
        // Pull-up only starts once the inner scroll view is at its end.
        v.getRefreshableView().scrollTo(0, v.getRefreshableView().getChildAt(0).getHeight());
        long t = SystemClock.uptimeMillis();
        // Starts 10 px above the bottom edge and moves up in 10 px steps, 150 moves in all, ending
        // 1500 px higher.
        float x = v.getWidth() / 2f, y = v.getHeight() - 10;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int d = 10; d <= 1500; d += 10) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y - d, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y - 1500, 0));
    }

    /** The picture Glide put into the view (the end of its cross-fade), or null while the placeholder shows. */
    private static Drawable loaded(ImageView v) {
        Drawable d = v.getDrawable();
        // During Glide's cross-fade the view holds a TransitionDrawable. Its last layer is the
        // loaded picture.
        if (d instanceof TransitionDrawable) {
            d = ((TransitionDrawable) d).getDrawable(((TransitionDrawable) d).getNumberOfLayers() - 1);
        }
        // Anything else, such as the placeholder, counts as not loaded yet.
        return d instanceof GlideDrawable ? d : null;
    }

    private static PopupWindow popup() {
        // The latest popup can be one that was already dismissed, so callers also check isShowing.
        return shadowOf(app()).getLatestPopupWindow();
    }

    // ---- J20 ----

    @Test
    public void j20_picturesPickedFromTheDeviceAreShrunkAndSentWithTheText() throws Exception {
        // One JPEG and one PNG: both must arrive as JPEG.
        picture("a.jpg", Bitmap.CompressFormat.JPEG);
        picture("b.png", Bitmap.CompressFormat.PNG);
        Backend.loginAs("13100120001");
        MainV3Activity main = Robolectric.buildActivity(MainV3Activity.class).setup().get();
        main.findViewById(R.id.home_mine_lin).performClick();
        // class_this is the mine page the main screen just opened.
        NewMineActivity.class_this.findViewById(R.id.rl_feed_back).performClick();
        // The next started intent for the form is used to build it. Other intents in the queue are
        // skipped.
        FeedBackActivity a = Robolectric.buildActivity(FeedBackActivity.class, started(FeedBackActivity.class)).setup().get();

        pick(a, "a.jpg", "b.png");
        GridView grid = a.findViewById(R.id.gr_img);
        assertEquals(2, grid.getAdapter().getCount()); // at the maximum: no add cell
        assertEquals("2/2", text(a.getWindow().getDecorView(), R.id.tv_number));
        shadowOf(Looper.getMainLooper()).idle();
        ImageView first = grid.getChildAt(0).findViewById(R.id.iv_img), second = grid.getChildAt(1).findViewById(R.id.iv_img);
        // Both thumbnails must come from Glide, not stay as placeholders.
        Backend.waitUntil(() -> loaded(first) != null && loaded(second) != null);

        ((EditText) a.findViewById(R.id.et_feed_back_content)).setText("拨号后没有声音");
        ((EditText) a.findViewById(R.id.et_phone_content)).setText("13100120009");
        a.findViewById(R.id.new_titil_bar_submit_tv).performClick();
        // Sending happens in the background. The success popup is the sign it finished.
        Backend.waitUntil(() -> popup() != null && popup().isShowing());

        Backend.Replies r = new Backend.Replies();
        r.manager.queryFeedbackRecord(1);
        // Reads back what the server stored for this user. There must be exactly one record.
        List<JSONObject> rows = ((Page) r.next(62).getRetDataObject()).getRecords();
        assertEquals(1, rows.size());
        assertEquals("拨号后没有声音", rows.get(0).getString("content"));
        assertEquals("13100120009", rows.get(0).getString("mobile"));
        // picUrl holds a JSON array of URLs as a string.
        List<String> urls = JSON.parseArray(rows.get(0).getString("picUrl"), String.class);
        assertEquals(2, urls.size());
        for (String url : urls) {
            // The server keeps uploads under buildDir/uploads, named by the last segment of the
            // URL.
            File up = new File(System.getProperty("buildDir"), "uploads/" + url.substring(url.lastIndexOf('/') + 1));
            BitmapFactory.Options o = new BitmapFactory.Options();
            // Reads only the header: the type and size are enough.
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(up.getPath(), o);
            assertEquals("image/jpeg", o.outMimeType);
            // 2000 x 1000 arrives 1000 wide, so it was halved, and the PNG was turned into JPEG
            // too.
            assertEquals(1000, o.outWidth);
        }

        popup().getContentView().findViewById(R.id.tv_confirm).performClick();
        // Confirming opens the history. The intent is consumed here so it does not stay queued.
        started(FeedBackRecordActivity.class);
        assertEquals("", text(a.getWindow().getDecorView(), R.id.et_feed_back_content));
        assertEquals("", text(a.getWindow().getDecorView(), R.id.et_phone_content));
        assertTrue(a.imgs.isEmpty());
        assertEquals(1, grid.getAdapter().getCount()); // back to the add cell alone
        assertEquals("0/2", text(a.getWindow().getDecorView(), R.id.tv_number));
    }

    @Test
    public void j20_pickerMaximumGridDeleteCancelledPickEmptyTextAndPopupCancel() throws Exception {
        String e = picture("e.jpg", Bitmap.CompressFormat.JPEG);
        String f = picture("f.jpg", Bitmap.CompressFormat.JPEG);
        picture("g.png", Bitmap.CompressFormat.PNG);
        Backend.loginAs("13100120003");
        FeedBackActivity a = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        GridView grid = a.findViewById(R.id.gr_img);
        assertEquals(1, grid.getAdapter().getCount()); // the add cell alone
        assertEquals("0/2", text(a.getWindow().getDecorView(), R.id.tv_number));

        // Three ticked with a maximum of 2: a toast appears, and only the first two are kept, in
        // tick order.
        pick(a, "e.jpg", "f.jpg", "g.png");
        assertEquals("最多只能选择2个", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(e, f), a.imgs);

        shadowOf(Looper.getMainLooper()).idle();
        // The delete mark on cell 0 removes e. The add cell comes back because the list is below
        // the maximum.
        grid.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        assertEquals(Collections.singletonList(f), a.imgs);
        assertEquals(2, grid.getAdapter().getCount()); // f and the add cell again
        assertEquals("1/2", text(a.getWindow().getDecorView(), R.id.tv_number));

        shadowOf(Looper.getMainLooper()).idle();
        // With one picture left, child 1 is the add cell.
        grid.getChildAt(1).performClick();
        ShadowActivity.IntentForResult again = shadowOf(a).getNextStartedActivityForResult();
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, again.intent).setup().get();
        // Backing out of the picker gives a cancelled result, which must leave the list as it was.
        picker.onBackPressed();
        shadowOf(a).receiveResult(again.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(Collections.singletonList(f), a.imgs);

        a.findViewById(R.id.new_titil_bar_submit_tv).performClick();
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        // Empty text is refused before any popup. No popup has shown yet in this test.
        assertNull(popup());

        ((EditText) a.findViewById(R.id.et_feed_back_content)).setText("一张图");
        a.findViewById(R.id.new_titil_bar_submit_tv).performClick();
        Backend.waitUntil(() -> popup() != null && popup().isShowing());
        // Cancel in the success popup closes the form and clears it.
        popup().getContentView().findViewById(R.id.tv_cancel).performClick();
        assertTrue(a.isFinishing());
        assertEquals("", text(a.getWindow().getDecorView(), R.id.et_feed_back_content));
        assertTrue(a.imgs.isEmpty());
    }

    // ---- J21 ----

    @Test
    public void j21_historyPagesOnPullAndARowOpensItsDetailWithTheServersPictures() throws Exception {
        List<String> pics = Arrays.asList(picture("c.jpg", Bitmap.CompressFormat.JPEG), picture("d.png", Bitmap.CompressFormat.PNG));
        Backend.loginAs("13100120004");
        Backend.Replies r = new Backend.Replies();
        // Sent first, so this is the oldest record and lands on page 2 once ten more follow.
        r.manager.submitFeedBack(app(), null, "带图的反馈", pics);
        // "2000" is the success code checked throughout these tests.
        assertEquals("2000", r.next(36).getRetCode());
        for (int i = 1; i <= 10; i++) {
            r.manager.submitFeedBack(app(), null, "反馈" + i, null);
            assertEquals("2000", r.next(36).getRetCode());
        }

        FeedBackActivity form = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        form.findViewById(R.id.tv_record).performClick();
        ActivityController<FeedBackRecordActivity> records = Robolectric.buildActivity(FeedBackRecordActivity.class, started(FeedBackRecordActivity.class)).setup();
        FeedBackRecordActivity a = records.get();
        ListView list = a.findViewById(R.id.bh_list0);
        // A page holds 10 records, so the first load shows the 10 newest.
        Backend.waitUntil(() -> list.getCount() == 10);
        assertEquals(View.GONE, a.findViewById(R.id.bh_fl_empty).getVisibility());
        PullToRefreshScrollView scroll = a.findViewById(R.id.dial_pull_refresh_scrollview);
        pullUp(scroll);
        // Page 2 adds the one remaining record, the one with the pictures.
        Backend.waitUntil(() -> list.getCount() == 11);
        pullUp(scroll);
        // A third pull finds nothing, shows a toast and must not change the list.
        Backend.waitUntil(() -> "无更多数据！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(11, list.getCount());

        // Rows exist only after layout. If no row matches, row stays null.
        shadowOf(Looper.getMainLooper()).idle();
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), R.id.content).equals("带图的反馈")) {
                row = list.getChildAt(i);
            }
        }
        assertEquals("提交成功", text(row, R.id.status));
        row.findViewById(R.id.iv_detail).performClick();
        // The history is stopped while the detail screen is in front, so the later restart behaves
        // like coming back to it.
        records.pause().stop();
        FeedBackDetailActivity d = Robolectric.buildActivity(FeedBackDetailActivity.class, started(FeedBackDetailActivity.class)).setup().get();
        View page = d.getWindow().getDecorView();
        assertEquals("带图的反馈", text(page, R.id.content));
        assertEquals("13100120004", text(page, R.id.mobile));
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_dcl).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.layout_result).getVisibility());
        assertFalse(find(page, TextView.class, "处理结果").isShown()); // no result heading over nothing
        ImageView one = d.findViewById(R.id.feed_img1), two = d.findViewById(R.id.feed_img2);
        Backend.waitUntil(() -> loaded(one) != null && loaded(two) != null);

        d.findViewById(R.id.tv_cancel).performClick();
        assertTrue(d.isFinishing());
        records.restart().resume(); // page 1 again, not page 2 once more
        Backend.Replies after = new Backend.Replies(); // one request queue: this reply comes after the screen's
        after.manager.queryFeedbackRecord(1);
        after.next(62);
        // 10, not 11: the reload replaced the list rather than appending to it.
        assertEquals(10, list.getCount());
    }

    @Test
    public void j21_emptyHistoryAndAHandledRecordWithThreePicturesShowAsTheyShould() throws Exception {
        Backend.loginAs("13100120005");
        FeedBackRecordActivity a = Robolectric.buildActivity(FeedBackRecordActivity.class).setup().get();
        // With no records the content area is hidden and the empty view is shown.
        Backend.waitUntil(() -> a.findViewById(R.id.bh_ll_content).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, a.findViewById(R.id.bh_fl_empty).getVisibility());

        // A record the operator answered (status 2): only the operator's side writes these.
        JSONObject row = new JSONObject();
        row.put("content", "无法登录");
        row.put("status", 2);
        row.put("createTime", "2024-05-01 10:00:00");
        row.put("mobile", "13100120005");
        row.put("result", "已修复，请更新");
        row.put("picUrl", JSON.toJSONString(Arrays.asList("https://api.example/uploads/p1.jpg",
                "https://api.example/uploads/p2.jpg", "https://api.example/uploads/p3.jpg")));
        List<JSONObject> rows = new ArrayList<>(Collections.singletonList(row));
        // The adapter is fed the hand-made row directly, since no call in the test can produce
        // status 2.
        View item = new FeedBackAdapter(rows, a).getView(0, null, null);
        assertEquals("已处理", text(item, R.id.status));
        item.findViewById(R.id.iv_detail).performClick();
        FeedBackDetailActivity d = Robolectric.buildActivity(FeedBackDetailActivity.class, started(FeedBackDetailActivity.class)).setup().get();
        View page = d.getWindow().getDecorView();
        assertEquals("已修复，请更新", text(page, R.id.result));
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_result).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.layout_dcl).getVisibility());
        // With three URLs, the second picture view is shown as well.
        assertEquals(View.VISIBLE, page.findViewById(R.id.feed_img2).getVisibility());

        // Without picUrl, both picture views must hide rather than show empty.
        row.remove("picUrl");
        new FeedBackAdapter(rows, a).getView(0, null, null).findViewById(R.id.iv_detail).performClick();
        d = Robolectric.buildActivity(FeedBackDetailActivity.class, started(FeedBackDetailActivity.class)).setup().get();
        assertEquals(View.GONE, d.findViewById(R.id.feed_img1).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.feed_img2).getVisibility());
    }
}
