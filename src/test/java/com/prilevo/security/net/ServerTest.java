package com.prilevo.security.net;

import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prilevo.security.Backend;
import com.prilevo.security.Backend.Replies;
import com.prilevo.security.entity.Page;
import com.prilevo.security.entity.ParsingLabelContentEntity;
import com.prilevo.security.entity.ReportSubmitEntity;
import com.prilevo.security.entity.TxzsConfigEntity;
import com.prilevo.security.entity.TxzsConfigListEntity;
import com.prilevo.security.manager.BaseManager;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;
import java.util.stream.Collectors;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The backend replacement (stubs/server) as DatasManager reaches it: state kept per user and session;
 * then the app's HTTP clients against a plain server of the test's own.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerTest {

    /**
     * Fails with the server's message as the assertion text unless the code is 2000; the data must
     * then be a Page.
     */
    private static List<JSONObject> records(ParsingLabelContentEntity pc) {
        assertEquals(pc.getRetMsg(), "2000", pc.getRetCode());
        return ((Page) pc.getRetDataObject()).getRecords();
    }

    @Test
    public void loginBySmsCodeThenConfigIsKeptForTheSession() throws Exception {
        Backend.loginAs("13900003001");
        Replies r = new Replies();
        r.manager.txzsConfig("13900003001", "中国移动", 1, 1, null, 1, 1);
        assertEquals("2000", r.next(55).getRetCode());
        r.manager.getConfigList();
        ParsingLabelContentEntity pc = r.next(57);
        assertEquals("2000", pc.getRetCode());
        List<TxzsConfigEntity> rows = ((TxzsConfigListEntity) pc.getRetDataObject()).getConfigList();
        assertEquals(1, rows.size());
        assertEquals("13900003001", rows.get(0).getMobile());
        assertEquals(1, rows.get(0).getState());
    }

    @Test
    public void wrongSmsCodeIsRefusedWithTheServersMessage() throws Exception {
        Replies r = new Replies();
        r.manager.VCodePhone("13900003002", "0");
        assertEquals("2000", r.next(6).getRetCode());
        String code = Backend.smsCode("13900003002", "0");
        // One more than the real code, wrapped and kept to six digits, so it always differs:
        // 123456 becomes 123457, 999999 becomes 000000. The real code must be numeric.
        r.manager.Login("13900003002", String.format("%06d", (Integer.parseInt(code) + 1) % 1000000));
        ParsingLabelContentEntity pc = r.next(5);
        assertNotEquals("2000", pc.getRetCode());
        assertEquals("验证码错误或已过期", pc.getRetMsg());
    }

    @Test
    public void submittedReportAndCheckedNumberShowInTheLists() throws Exception {
        Backend.loginAs("13900003003");
        Replies r = new Replies();
        // The call goes as a JSON string; its type must come back unchanged inside the stored
        // reportData.
        String call = "{\"number\":\"13900003090\",\"name\":\"\",\"date\":\"1700000000000\",\"type\":\"未接\",\"duration\":\"0\"}";
        r.manager.ReportSubmit("1", "13900003090", "1001,1003", "推销", call, "13900003003", "");
        ParsingLabelContentEntity pc = r.next(10);
        assertEquals(pc.getRetMsg(), "2000", pc.getRetCode());
        assertEquals("1", ((ReportSubmitEntity) pc.getRetDataObject()).getReportNum());
        r.manager.ReportRecords(1, 1);
        List<JSONObject> reports = records(r.next(9));
        assertEquals(1, reports.size());
        assertEquals("未接", JSON.parseObject(reports.get(0).getString("reportData")).getString("type"));

        r.manager.MobileCheckCheck("13900003091");
        JSONObject checked = (JSONObject) r.next(13).getRetDataObject();
        assertEquals(0, checked.getJSONArray("checkResults").getJSONObject(0).getIntValue("forbId"));
        r.manager.NewMobileCheckRecordsV3(1, 1, 1, -1, 0);
        List<JSONObject> rows = records(r.next(12));
        assertEquals(1, rows.size());
        assertEquals("13900003091", rows.get(0).getString("mobile"));
    }

    @Test
    public void numberRegisteredForShieldingChecksAsSensitive() throws Exception {
        Backend.loginAs("13900003004");
        Replies r = new Replies();
        r.manager.ReportShield("13900003004", "1001", "1", "13900003004", "");
        assertEquals("2000", r.next(11).getRetCode());
        // Checking as another user shows the shield is not tied to the session that registered it.
        Backend.loginAs("13900003005");
        r.manager.MobileCheckCheck("13900003004");
        JSONObject checked = (JSONObject) r.next(13).getRetDataObject();
        assertEquals(1, checked.getJSONArray("checkResults").getJSONObject(0).getIntValue("forbId"));
    }

    @Test
    public void staleTokenComesBackAs2001() throws Exception {
        Backend.loginAs("13900003006");
        Replies r = new Replies();
        r.manager.logoutUserInfo();
        assertEquals("2000", r.next(38).getRetCode());
        r.manager.getConfigList(); // the app keeps sending the token it held
        assertEquals("2001", r.next(2001).getRetCode());
    }

    @Test
    public void feedbackWithAnImageIsStoredAndListed() throws Exception {
        Backend.loginAs("13900003007");
        File image = new File(RuntimeEnvironment.getApplication().getFilesDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A PNG on purpose: the served file starting FF D8 then shows the upload was
            // recompressed, not stored as written.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Replies r = new Replies();
        r.manager.submitFeedBack(RuntimeEnvironment.getApplication(), null, "拨号后没有声音",
                Collections.singletonList(image.getPath()));
        assertEquals("2000", r.next(36).getRetCode());
        r.manager.queryFeedbackRecord(1);
        List<JSONObject> rows = records(r.next(62));
        assertEquals(1, rows.size());
        assertEquals("拨号后没有声音", rows.get(0).getString("content"));
        assertEquals("13900003007", rows.get(0).getString("mobile"));
        String url = JSON.parseArray(rows.get(0).getString("picUrl")).getString(0);
        byte[] served = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
        assertTrue(served.length > 2 && (served[0] & 0xff) == 0xFF && (served[1] & 0xff) == 0xD8); // the JPEG Luban made
    }

    /**
     * A server on a free port: /fail answers 500 with a page, /plain a line of text, /drop closes
     * its first ten connections unanswered; else the message is the first value sent (query or
     * form), the JSON body sent, or the path.
     */
    private static HttpServer local(AtomicInteger drops) throws IOException {
        new NewMyHttpClient(BaseManager.objectLabels); // the field names of the clients' own failure replies
        new SaveMyHttpClient(BaseManager.objectLabels);
        // Port 0 lets the system pick a free port, which url() reads back; backlog 0 means the
        // system default.
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.createContext("/", x -> {
            String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String path = x.getRequestURI().getPath();
            // The && leaves drops untouched for other paths, so tests that never call /drop may
            // pass null. After ten drops, /drop answers like any other path.
            if (path.startsWith("/drop") && drops.incrementAndGet() <= 10) {
                // Closing before sendResponseHeaders ends the connection with no reply at all.
                x.close();
                return;
            }
            // A non-empty body wins over the query; with neither, the message falls back to the
            // path.
            String sent = body.isEmpty() ? x.getRequestURI().getRawQuery() : body;
            JSONObject o = new JSONObject();
            o.put("code", "2000");
            // A body starting with '{' comes back verbatim. Form or query text gives the decoded
            // first value. Splitting on '&' before decoding keeps an encoded '&' inside its value:
            // "name=a%26b&x=1" gives "a&b".
            o.put("message", sent == null || sent.isEmpty() ? path : sent.startsWith("{") ? sent
                    : URLDecoder.decode(sent.split("&")[0].split("=", 2)[1], "UTF-8"));
            o.put("data", new JSONObject());
            byte[] reply = (path.startsWith("/fail") ? "<html>500</html>" : path.startsWith("/plain") ? "busy"
                    : o.toJSONString()).getBytes(StandardCharsets.UTF_8);
            // Status 500 only for /fail. The length is the byte count, which differs from the
            // character count once the text is Chinese.
            x.sendResponseHeaders(path.startsWith("/fail") ? 500 : 200, reply.length);
            x.getResponseBody().write(reply);
            x.close();
        });
        s.start();
        return s;
    }

    private static String url(HttpServer s, String path) {
        return "http://127.0.0.1:" + s.getAddress().getPort() + path;
    }

    private static JSONObject reply(InputStream is) {
        return JSON.parseObject(new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8)).lines()
                .collect(Collectors.joining()));
    }

    /** A server that closes each connection unanswered: a request is tried twice, then fails (500). */
    @Test
    public void droppedConnectionsAreTriedTwiceThenFail() throws Exception {
        AtomicInteger drops = new AtomicInteger();
        HttpServer s = local(drops);
        try {
            // 500 is the client's own failure reply, because the server never answers these
            // requests.
            assertEquals("500", reply(NewMyHttpClient.posts(url(s, "/drop"), new ArrayList<>())).getString("code"));
            // Two drops per request means one retry. Resetting starts the second client's count at
            // zero; both stay under the ten drops /drop allows.
            assertEquals(2, drops.getAndSet(0));
            assertEquals("500", reply(SaveMyHttpClient.get(url(s, "/drop"), new ArrayList<>())).getString("code"));
            assertEquals(2, drops.get());
        } finally {
            s.stop(0);
        }
    }

    /**
     * Error statuses are failures (400) that give their connection back, so the pool's two a host
     * stay free; a reply with no JSON object is a failure (402).
     */
    @Test(timeout = 30_000) // a call waiting for a pooled connection never times out on Robolectric's clock
    public void errorRepliesAreFailuresAndFreeTheirConnections() throws Exception {
        HttpServer s = local(null);
        try {
            String fail = url(s, "/fail");
            // Two rounds against two pooled connections a host: a failure that kept its connection
            // would leave later calls waiting, which the timeout turns into a failed test.
            for (int i = 0; i < 2; i++) {
                assertEquals("400", reply(NewMyHttpClient.get(fail, new ArrayList<>())).getString("code"));
                assertEquals("400", reply(NewMyHttpClient.posts(fail, new ArrayList<>())).getString("code"));
                assertEquals("400", reply(NewMyHttpClient.doPost(fail, "{}")).getString("code"));
                assertEquals("400", reply(SaveMyHttpClient.get(fail, new ArrayList<>())).getString("code"));
                assertEquals("400", reply(SaveMyHttpClient.posts(fail, new ArrayList<>())).getString("code"));
            }
            assertEquals("2000", reply(NewMyHttpClient.posts(url(s, "/ok"), new ArrayList<>())).getString("code"));
            assertEquals("2000", reply(SaveMyHttpClient.posts(url(s, "/ok"), new ArrayList<>())).getString("code"));
            assertEquals("402", reply(SaveMyHttpClient.postmethod(url(s, "/plain"), new ArrayList<>())).getString("code"));
        } finally {
            s.stop(0);
        }
    }

    /** Two threads posting at once, both held at the client's lock once their request is made: each gets its own reply. */
    private static List<String> atOnce(Class<?> client, Function<String, InputStream> post, String... urls) throws Exception {
        post.apply(urls[0]); // the shared client is built
        String[] got = new String[2];
        Thread[] t = new Thread[2];
        synchronized (client) { // getHttpClient waits for it
            for (int i = 0; i < 2; i++) {
                int n = i;
                // Each thread writes only its own slot; the joins below make those writes visible
                // here.
                t[n] = new Thread(() -> got[n] = reply(post.apply(urls[n])).getString("message"));
                t[n].start();
                // Waits until this thread blocks on the class lock before starting the next; a
                // thread that never blocks there keeps the test looping.
                while (t[n].getState() != Thread.State.BLOCKED) {
                    Thread.sleep(5);
                }
            }
        }
        for (Thread x : t) {
            x.join();
        }
        return Arrays.asList(got);
    }

    @Test
    public void postsAtOnceEachGetTheirOwnReply() throws Exception {
        HttpServer s = local(null);
        try {
            // These requests carry no body or query, so each reply echoes its path: "/a" then "/b"
            // shows no reply went to the other caller.
            assertEquals(Arrays.asList("/a", "/b"), atOnce(NewMyHttpClient.class,
                    u -> NewMyHttpClient.postmethod(u, new ArrayList<>()), url(s, "/a"), url(s, "/b")));
            assertEquals(Arrays.asList("/a", "/b"), atOnce(SaveMyHttpClient.class,
                    u -> SaveMyHttpClient.postmethod(u, new ArrayList<>()), url(s, "/a"), url(s, "/b")));
        } finally {
            s.stop(0);
        }
    }

    /** Spaces, '&' and Chinese reach the server and come back as typed. */
    @Test
    public void textGoesAndComesBackAsTyped() throws Exception {
        HttpServer s = local(null);
        try {
            ArrayList<NameValuePair> q = new ArrayList<>();
            // Sent as a form or query pair, so the '&' must arrive encoded for the server's
            // first-value echo to return it whole.
            q.add(new BasicNameValuePair("name", "张 三&李四"));
            assertEquals("张 三&李四", reply(NewMyHttpClient.get(url(s, "/echo"), q)).getString("message"));
            assertEquals("张 三&李四", reply(SaveMyHttpClient.get(url(s, "/echo"), q)).getString("message"));
            assertEquals("张 三&李四", reply(SaveMyHttpClient.postmethod(url(s, "/echo"), q)).getString("message"));
            String json = "{\"name\":\"张三\"}";
            assertEquals(json, reply(NewMyHttpClient.doPost(url(s, "/echo"), json)).getString("message"));
        } finally {
            s.stop(0);
        }
    }
}
