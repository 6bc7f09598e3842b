/*
 * Detail of one message holding title, content, creation time and an image URL, all strings
 * exposed through getters only.
 */
package com.renvavik.ximaiwu.bean;

/**
 * 消息详情（打开即标为已读）
 */
public class MessageDetailsBean {
    private String msgTitle;
    private String msgContent;
    private String createTime;
    private String image;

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
}
