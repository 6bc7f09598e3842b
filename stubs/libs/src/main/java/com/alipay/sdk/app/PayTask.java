// Stand-in for the Alipay SDK's PayTask: a billing stand-in that answers unpaid (6001, user cancelled) unless a test sets it paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * payV2 takes no money and opens nothing: it returns at once with resultStatus "6001" and an
 * empty result. After PayTask.setPaidForTest(true) it returns resultStatus "9000", as after a
 * successful payment.
 */
public class PayTask {

    private static volatile boolean sPaidForTest;

    public PayTask(Activity activity) {
    }

    /** For tests: true makes every payV2 answer paid ("9000"), false unpaid ("6001"). */
    public static void setPaidForTest(boolean paid) {
        sPaidForTest = paid;
    }

    /** Returns the map keys resultStatus and result. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", sPaidForTest ? "9000" : "6001");
        result.put("result", "");
        return result;
    }
}
