/*
 * Id, name and creation time text of a home page message, read-only.
 */
package com.renvavik.ximaiwu.bean;

/**
 * 首页消息
 */
public class HomeNewsBean {
    private String id;
    private String msgName;
    private String createTime;

    public String getId() {
        return id;
    }

    public String getMsgName() {
        return msgName;
    }

    public String getCreateTime() {
        return createTime;
    }
}
