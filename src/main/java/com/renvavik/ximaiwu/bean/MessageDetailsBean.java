package com.renvavik.ximaiwu.bean;

/**
 * 消息详情（目前只在 APIService 中使用）
 */
public class MessageDetailsBean {
}
