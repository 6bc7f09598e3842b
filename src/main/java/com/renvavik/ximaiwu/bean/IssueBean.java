/*
 * Publish result holding the order number to pay for; isZero is a text flag, not a boolean.
 */
package com.renvavik.ximaiwu.bean;

/**
 * 发布结果；isZero 为 "1" 时无需支付
 */
public class IssueBean {
    private String orderNumber;
    private String isZero;

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getIsZero() {
        return isZero;
    }
}
