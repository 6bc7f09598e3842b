/*
 * Pinned listing on the home page with id, type, title, media URLs and price. Read-only; price
 * stays a String, so any formatting is left to the caller.
 */
package com.renvavik.ximaiwu.bean;

/**
 * 置顶房源
 */
public class HomeHotBean {
    private String id;
    private int infoType;
    private String title;
    private String picUrls;
    private String infoVideoUrl;
    private String price;

    public String getId() {
        return id;
    }

    public int getInfoType() {
        return infoType;
    }

    public String getTitle() {
        return title;
    }

    public String getPicUrls() {
        return picUrls;
    }

    public String getInfoVideoUrl() {
        return infoVideoUrl;
    }

    public String getPrice() {
        return price;
    }
}
