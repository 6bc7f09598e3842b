/*
 * Read-only title, picture URLs and remark of a listing, used as share content.
 */
package com.renvavik.ximaiwu.bean;

/**
 * 房源分享信息
 */
public class InfoBean {
    private String title;
    private String picUrls;
    private String remark;

    public String getTitle() {
        return title;
    }

    public String getPicUrls() {
        return picUrls;
    }

    public String getRemark() {
        return remark;
    }
}
