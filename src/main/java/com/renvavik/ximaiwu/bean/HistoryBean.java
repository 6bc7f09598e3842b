/*
 * Browsing-history entry for a listing, carrying display fields, status texts and tags. coll is
 * the only field with a setter, so a held item's collect state can be changed in place without
 * refetching the list.
 */
package com.renvavik.ximaiwu.bean;

import java.util.List;

/**
 * 历史浏览
 */
public class HistoryBean {
    private String infoId;
    private int infoType;
    private String title;
    private String picUrls;
    private String infoVideoUrl;
    private String classifyMsg;
    private String area;
    private String grade;
    private String mating;
    private String createTime;
    private String price;
    /**
     * Collect state as an int, not a boolean; setColl is the only mutator in this class.
     */
    private int coll;
    private String identityMsg;
    private String dicorationNumMsg;
    private String statusMsg;
    /**
     * Each tag's icon URL and remark come from the nested TagVosBean type.
     */
    private List<TagVosBean> tagVos;

    public String getInfoId() {
        return infoId;
    }

    public int getInfoType() {
        return infoType;
    }

    public String getTitle() {
        return title;
    }

    public String getPicUrls() {
        return picUrls;
    }

    public String getInfoVideoUrl() {
        return infoVideoUrl;
    }

    public String getClassifyMsg() {
        return classifyMsg;
    }

    public String getArea() {
        return area;
    }

    public String getGrade() {
        return grade;
    }

    public String getMating() {
        return mating;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getPrice() {
        return price;
    }

    public int getColl() {
        return coll;
    }

    public void setColl(int coll) {
        this.coll = coll;
    }

    public String getIdentityMsg() {
        return identityMsg;
    }

    public String getDicorationNumMsg() {
        return dicorationNumMsg;
    }

    public String getStatusMsg() {
        return statusMsg;
    }

    public List<TagVosBean> getTagVos() {
        return tagVos;
    }

    /**
     * Same shape as the tag classes in MineCollectBean, MineIssueBean and TypeBean, but a separate
     * type, so lists of one cannot be assigned to another.
     */
    public static class TagVosBean {
        private String tagPicUrl;
        private String remark;

        public String getTagPicUrl() {
            return tagPicUrl;
        }

        public String getRemark() {
            return remark;
        }
    }
}
