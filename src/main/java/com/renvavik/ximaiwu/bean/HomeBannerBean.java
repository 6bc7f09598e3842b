package com.renvavik.ximaiwu.bean;

/**
 * 首页轮播图（目前只在 APIService 中使用）
 */
public class HomeBannerBean {
}
