/*
 * Page of listings for one category: rendVos is the list, and each RendVosBean carries display
 * fields, status texts, tags and a collect flag. coll has a setter, so a list item's collect state
 * can be changed in place after the user toggles it, without reloading the page.
 */
package com.renvavik.ximaiwu.bean;

import java.util.List;

/**
 * 分类房源列表（分页）
 */
public class TypeBean {
    /**
     * Only the list is carried, with no page count or total, so the end of the data shows as a
     * short or empty list.
     */
    private List<RendVosBean> rendVos;

    public List<RendVosBean> getRendVos() {
        return rendVos;
    }

    public static class RendVosBean {
        private String id;
        private int infoType;
        private String title;
        private String picUrls;
        private String infoVideoUrl;
        /**
         * Raw classify value; HistoryBean carries classifyMsg instead.
         */
        private String classify;
        private String area;
        private String createTime;
        private String price;
        /**
         * Collect state as an int, not a boolean; setColl is the only mutator in RendVosBean.
         */
        private int coll;
        private String identityMsg;
        private String dicorationNumMsg;
        private String statusMsg;
        /**
         * Tags use the nested TagVosBean, one level deeper than in the other listing beans.
         */
        private List<TagVosBean> tagVos;

        public String getId() {
            return id;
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

        public String getClassify() {
            return classify;
        }

        public String getArea() {
            return area;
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
         * Same icon URL and remark shape as the other beans' tag classes, but a separate type, so
         * lists of one cannot be assigned to another.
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
}
