// Stand-in for the Alipay SDK's PayTask: a billing stand-in that answers unpaid (6001, user cancelled) unless a test sets it paid.
package com.alipay.sdk.app;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * payV2 takes no money and opens nothing: it returns at once with resultStatus "6001" and an
 * empty result. After PayTask.setPaidForTest(true) it returns resultStatus "9000" with a result
 * holding the order string, as after a successful payment.
 */
public class PayTask {

    private static volatile boolean sPaidForTest;

    public PayTask(Activity activity) {
    }

    /** For tests: true makes every payV2 answer paid ("9000"), false unpaid ("6001"). */
    public static void setPaidForTest(boolean paid) {
        sPaidForTest = paid;
    }

    /** Returns the map keys resultStatus, result and memo. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        if (sPaidForTest) {
            result.put("resultStatus", "9000");
            result.put("memo", "");
            result.put("result", paidResult(orderInfo));
        } else {
            result.put("resultStatus", "6001");
            result.put("memo", "用户中途取消");
            result.put("result", "");
        }
        return result;
    }

    private static String paidResult(String orderInfo) {
        try {
            JSONObject response = new JSONObject();
            response.put("code", "10000");
            response.put("msg", "Success");
            response.put("order_info", orderInfo);
            return new JSONObject().put("alipay_trade_app_pay_response", response).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
