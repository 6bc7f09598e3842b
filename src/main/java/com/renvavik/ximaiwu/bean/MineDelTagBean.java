package com.renvavik.ximaiwu.bean;

/**
 * 已购标签；flag 为本地勾选状态
 */
public class MineDelTagBean {
    private String id;
    private String tagName;
    private String tagPicUrl;
    private String remark;
    /**
     * flag is held only locally and starts false. Unlike MineBuyTagBean, this bean has no price or
     * buy value.
     */
    private boolean flag;

    public String getId() {
        return id;
    }

    public String getTagName() {
        return tagName;
    }

    public String getTagPicUrl() {
        return tagPicUrl;
    }

    public String getRemark() {
        return remark;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
