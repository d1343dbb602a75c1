/*
 * Starts a payment through the Alipay SDK's PayTask on a new background thread and reports the
 * outcome to the caller's Handler. The SDK result map becomes JSON, and its resultStatus picks a
 * message: what is 200 with the response text on success, or 201 with a short error text.
 */
package com.prilevo.security.util.pays;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ZfbPayUtil {


    // 支付
    private static final int SDK_PAY_OK = 200;
    private static final int SDK_PAY_ERROR = 201;

    /**
     * context must be an Activity because PayTask is built from it by a cast. The method returns
     * at once, and the result arrives later through mHandler.
     */
    public static void Pay(final Context context, final String orderInfo, final Handler mHandler) {
        Log.e("orderInfo", orderInfo);

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask((Activity) context);

                Map<String, String> map = alipay.payV2(orderInfo, true);

                JSONObject json = new JSONObject(map);

                String str = json.toString();

                Log.e("str", str);

                try {
                    JSONObject jsonObject = json;
                    // getString throws JSONException when the key is absent, and the catch below
                    // then ends the run without sending any message.
                    String starus = jsonObject.getString("resultStatus");

                    Message msg = Message.obtain();

                    switch (starus) {
                        case "9000":
                            // On status 9000, result is itself a JSON string; it is parsed and its
                            // alipay_trade_app_pay_response member becomes msg.obj as text.
                            String result = jsonObject.getString("result");
                            JSONObject alipay_trade_app_pay_response = new JSONObject(result);
                            String str1 = alipay_trade_app_pay_response.getString("alipay_trade_app_pay_response");

                            msg.what = SDK_PAY_OK;
                            msg.obj = str1;
                            mHandler.sendMessage(msg);

                            break;
                        case "5000":
                            msg.obj = "支付重复";
                            msg.what = SDK_PAY_ERROR;
                            mHandler.sendMessage(msg);
                            break;
                        case "6001":
                            msg.obj = "支付取消";
                            msg.what = SDK_PAY_ERROR;
                            mHandler.sendMessage(msg);
                            break;
                        case "6002":
                        case "6004":
                        case "8000":
                        case "4000":
                        // The listed codes add nothing over default: every status except 9000,
                        // 5000 and 6001 takes this failure branch.
                        default:
                            msg.obj = "支付失败";
                            msg.what = SDK_PAY_ERROR;
                            mHandler.sendMessage(msg);
                            break;


                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        };

        Thread payThread = new Thread(payRunnable);

        payThread.start();
    }


}
