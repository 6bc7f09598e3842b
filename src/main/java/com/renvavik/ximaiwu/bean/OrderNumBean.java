/*
 * Holds a single order number string, read-only.
 */
package com.renvavik.ximaiwu.bean;

/**
 * 订单号
 */
public class OrderNumBean {
    private String orderNo;

    public String getOrderNo() {
        return orderNo;
    }
}
