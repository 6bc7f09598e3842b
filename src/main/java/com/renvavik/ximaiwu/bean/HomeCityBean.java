/*
 * Same-city post with text, images, video, price, a begin and end window, a status code and a
 * share URL. It is Serializable so the whole object can travel in an Intent extra; any field added
 * here must also be serializable, or putting it into an Intent fails at runtime.
 */
package com.renvavik.ximaiwu.bean;

import java.io.Serializable;

/**
 * 同城信息（整个对象经 Intent 传给详情页）
 */
public class HomeCityBean implements Serializable {
    private String id;
    private String title;
    private String content;
    private String createTime;
    private String imgs;
    private String videoUrl;
    private String price;
    private String begin;
    private String end;
    /**
     * int code with no meanings defined in this class.
     */
    private int status;
    private String shareUrl;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getImgs() {
        return imgs;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getPrice() {
        return price;
    }

    public String getBegin() {
        return begin;
    }

    public String getEnd() {
        return end;
    }

    public int getStatus() {
        return status;
    }

    public String getShareUrl() {
        return shareUrl;
    }
}
