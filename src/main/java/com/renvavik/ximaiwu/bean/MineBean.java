/*
 * Profile data with nickname, avatar URL, account and sex, all strings; sex is not an int, so it
 * must be checked as text.
 */
package com.renvavik.ximaiwu.bean;

/**
 * 个人资料；sex 为 "0" 或 "1"
 */
public class MineBean {
    private String nickName;
    private String atavar;
    private String account;
    private String sex;

    public String getNickName() {
        return nickName;
    }

    public String getAtavar() {
        return atavar;
    }

    public String getAccount() {
        return account;
    }

    public String getSex() {
        return sex;
    }
}
