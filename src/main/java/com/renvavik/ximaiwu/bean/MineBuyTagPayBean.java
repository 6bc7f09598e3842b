/*
 * Tag purchase order holding an order number and a double price, read-only.
 */
package com.renvavik.ximaiwu.bean;

/**
 * 购买标签的订单
 */
public class MineBuyTagPayBean {
    private String orderNumber;
    private double orderPrice;

    public String getOrderNumber() {
        return orderNumber;
    }

    public double getOrderPrice() {
        return orderPrice;
    }
}
