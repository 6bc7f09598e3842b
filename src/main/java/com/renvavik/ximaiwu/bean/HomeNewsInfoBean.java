package com.renvavik.ximaiwu.bean;

/**
 * 首页消息详情：url 为其 H5 页面
 */
public class HomeNewsInfoBean {
    /**
     * The H5 page address for this message, and its only field.
     */
    private String url;

    public String getUrl() {
        return url;
    }
}
