/*
 * Transfer record with counterpart account, amount and time; money is an int, so only whole units
 * fit.
 */
package com.renvavik.ximaiwu.bean;

/**
 * 转账记录
 */
public class TransferInfoBean {
    private String otherAccount;
    private int money;
    private String createTime;

    public String getOtherAccount() {
        return otherAccount;
    }

    public int getMoney() {
        return money;
    }

    public String getCreateTime() {
        return createTime;
    }
}
