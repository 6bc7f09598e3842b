/*
 * User message entry, Serializable so a screen can pass the whole object to the detail page in an
 * Intent. status has no setter, so marking a message read does not change an object already held.
 */
package com.renvavik.ximaiwu.bean;

import java.io.Serializable;

/**
 * 我的消息（整个对象经 Intent 传给详情页）；msgType 1 带图片，status 0 未读
 */
public class MineMessageBean implements Serializable {
    private String id;
    private String msgTitle;
    private String msgContent;
    private String createTime;
    private String image;
    /**
     * int code; only the value 1 is given a meaning on the class.
     */
    private int msgType;
    private int status;

    public String getId() {
        return id;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getImage() {
        return image;
    }

    public int getMsgType() {
        return msgType;
    }

    public int getStatus() {
        return status;
    }
}
