/*
 * Payment parameters for both channels in one response: a single order string for one and a nested
 * parameter object for the other.
 */
package com.renvavik.ximaiwu.bean;

/**
 * 支付参数：app_id 为支付宝完整订单串，date 为微信支付参数
 */
public class PayBean {
    private String app_id;
    /**
     * Each value comes from the response as a string; timestamp is not a number here.
     */
    private DateBean date;

    public String getApp_id() {
        return app_id;
    }

    public DateBean getDate() {
        return date;
    }

    /**
     * App id, prepay id, nonce, timestamp and signature, all read-only.
     */
    public static class DateBean {
        private String appid;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
