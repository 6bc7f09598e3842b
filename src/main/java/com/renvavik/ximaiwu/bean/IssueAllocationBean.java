/*
 * House facility option: id and value are read-only, while check is local selection state changed
 * through setCheck.
 */
package com.renvavik.ximaiwu.bean;

/**
 * 房屋配置；check 为本地勾选状态
 */
public class IssueAllocationBean {
    private String id;
    private String value;
    /**
     * Java default is false, so options start unchecked.
     */
    private boolean check;

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
