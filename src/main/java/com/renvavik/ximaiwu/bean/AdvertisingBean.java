/*
 * Holds the launch screen ad image URL, read-only.
 */
package com.renvavik.ximaiwu.bean;

/**
 * 启动页广告
 */
public class AdvertisingBean {
    private String picUrl;

    public String getPicUrl() {
        return picUrl;
    }
}
