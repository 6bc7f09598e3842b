/*
 * Purchasable tag with name, price, icon and remark. buy and flag both have setters, so a list
 * item can hold the server's purchase state and local selection separately and have either changed
 * in place.
 */
package com.renvavik.ximaiwu.bean;

/**
 * 标签；buy 0/1 为是否已选，flag 为本地勾选状态
 */
public class MineBuyTagBean {
    private String id;
    private String tagName;
    /**
     * Whole-number price, unlike the double orderPrice in MineBuyTagPayBean.
     */
    private int tagPrice;
    private String tagPicUrl;
    private String remark;
    private int buy;
    private boolean flag;

    public String getId() {
        return id;
    }

    public String getTagName() {
        return tagName;
    }

    public int getTagPrice() {
        return tagPrice;
    }

    public String getTagPicUrl() {
        return tagPicUrl;
    }

    public String getRemark() {
        return remark;
    }

    public int getBuy() {
        return buy;
    }

    public void setBuy(int buy) {
        this.buy = buy;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
