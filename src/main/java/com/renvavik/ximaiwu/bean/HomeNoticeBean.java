package com.renvavik.ximaiwu.bean;

/**
 * 首页公告（目前只在 APIService 中使用）
 */
public class HomeNoticeBean {
}
