package com.renvavik.ximaiwu.bean;

/**
 * 关于我们（目前只在 APIService 中使用）
 */
public class MineAboutBean {
}
