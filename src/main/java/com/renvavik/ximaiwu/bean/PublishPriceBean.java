/*
 * Read-only id and title of a pin-to-top price option.
 */
package com.renvavik.ximaiwu.bean;

/**
 * 同城信息置顶价格
 */
public class PublishPriceBean {
    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
