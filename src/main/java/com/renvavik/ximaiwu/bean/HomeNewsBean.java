package com.renvavik.ximaiwu.bean;

/**
 * 首页消息
 */
public class HomeNewsBean {
    private String msgName;
    private String createTime;

    public String getMsgName() {
        return msgName;
    }

    public String getCreateTime() {
        return createTime;
    }
}
