// Stand-in for com.alipay.sdk.app.PayTask (Alipay payment SDK, not served by any registry).
package com.alipay.sdk.app;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * No payment can be made here, so {@link #payV2} answers as if the user left the payment
 * unfinished: resultStatus "6001" with an empty result. Only a test may make it answer paid,
 * through {@link #answerPaidForTest(boolean)}; nothing in the app calls that. A paid answer is
 * resultStatus "9000" with a result JSON whose alipay_trade_app_pay_response echoes the order's
 * out_trade_no and total_amount when it has them (read from the order string or from its
 * biz_content JSON).
 */
public class PayTask {

    private static volatile boolean answerPaid;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Test hook: true makes every later payV2 answer paid, false restores the unpaid answer. */
    public static void answerPaidForTest(boolean paid) {
        answerPaid = paid;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> answer = new HashMap<>();
        if (!answerPaid) {
            answer.put("resultStatus", "6001");
            answer.put("result", "");
            answer.put("memo", "用户取消支付");
            return answer;
        }
        try {
            JSONObject response = new JSONObject();
            for (String key : new String[]{"out_trade_no", "total_amount"}) {
                String value = orderValue(orderInfo, key);
                if (value != null) {
                    response.put(key, value);
                }
            }
            JSONObject result = new JSONObject();
            result.put("alipay_trade_app_pay_response", response);
            answer.put("resultStatus", "9000");
            answer.put("result", result.toString());
            answer.put("memo", "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return answer;
    }

    /** A key of the order string ("k=v&k=v", values URL-encoded), or of its biz_content JSON; null if absent. */
    private static String orderValue(String orderInfo, String key) {
        if (orderInfo == null) {
            return null;
        }
        String found = null;
        for (String pair : orderInfo.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String name = decode(pair.substring(0, eq));
            String value = decode(pair.substring(eq + 1));
            if (name.equals(key)) {
                return value;
            }
            if (name.equals("biz_content")) {
                try {
                    found = new JSONObject(value).optString(key, null);
                } catch (JSONException ignored) {
                    // not JSON: no such key there
                }
            }
        }
        return found;
    }

    private static String decode(String part) {
        try {
            return URLDecoder.decode(part, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return part;
        }
    }
}
