/*
 * Read-only holder for a same-city post's title, body text and video URL.
 */
package com.renvavik.ximaiwu.bean;

/**
 * 同城信息详情
 */
public class CityContentBean {
    private String title;
    private String content;
    private String videoUrl;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
