package com.renvavik.ximaiwu.bean;

/**
 * 收支明细
 */
public class MineIncomeBean {
    private String detailName;
    /**
     * detailPrice and detailStatus are strings, not numbers, so format and compare them as text.
     */
    private String detailPrice;
    private String createTime;
    private String detailStatus;

    public String getDetailName() {
        return detailName;
    }

    public String getDetailPrice() {
        return detailPrice;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDetailStatus() {
        return detailStatus;
    }
}
