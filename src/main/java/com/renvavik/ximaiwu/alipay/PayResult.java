package com.renvavik.ximaiwu.alipay;

import java.util.Map;

/**
 * Result of an Alipay PayTask.payV2 call, read from its map. resultStatus "9000" means the payment
 * succeeded; result is the signed result text.
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves both fields null, so callers must null-check getResultStatus before
        // comparing it with "9000".
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
