/*
 * Notice title, text and share URL; Serializable so the object can go whole into an Intent extra
 * to the detail screen.
 */
package com.renvavik.ximaiwu.bean;

import java.io.Serializable;

/**
 * 公告（整个对象经 Intent 传给详情页）
 */
public class NoticeBean implements Serializable {
    private String title;
    private String noticeMsg;
    private String shareUrl;

    public String getTitle() {
        return title;
    }

    public String getNoticeMsg() {
        return noticeMsg;
    }

    public String getShareUrl() {
        return shareUrl;
    }
}
