/*
 * Page of the user's appointments, where the outer object wraps a data list of DataBean entries.
 * Each entry links an appointment (orderId) to a listing (infoId) and carries display fields and
 * an evaluation status. It also has a collection flag with a setter for in-place changes and two
 * tag forms: plain names and TagVos objects with icon and remark.
 */
package com.renvavik.ximaiwu.bean;

import java.util.List;

/**
 * 我的预约（分页）
 */
public class MineSubscribeBean {
    /**
     * The wrapper holds only the list, with no total or page number, so the end of the data can
     * only be judged from the list itself.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String infoId;
        private String orderId;
        private int infoType;
        private String title;
        private String picUrl;
        /**
         * Picture count kept apart from picUrl, which holds a single URL.
         */
        private int picNum;
        private String infoVideoUrl;
        private String homeType;
        private String area;
        private String time;
        private String price;
        /**
         * Collection state as an int; setCollection is the only mutator in DataBean.
         */
        private int collection;
        /**
         * int code with no meanings defined in this class.
         */
        private int evaluateStatus;
        /**
         * Tags arrive twice: as plain names here and as TagVos objects below.
         */
        private List<String> tagNames;
        private List<TagVos> tagVos;

        public String getInfoId() {
            return infoId;
        }

        public String getOrderId() {
            return orderId;
        }

        public int getInfoType() {
            return infoType;
        }

        public String getTitle() {
            return title;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public int getPicNum() {
            return picNum;
        }

        public String getInfoVideoUrl() {
            return infoVideoUrl;
        }

        public String getHomeType() {
            return homeType;
        }

        public String getArea() {
            return area;
        }

        public String getTime() {
            return time;
        }

        public String getPrice() {
            return price;
        }

        public int getCollection() {
            return collection;
        }

        public void setCollection(int collection) {
            this.collection = collection;
        }

        public int getEvaluateStatus() {
            return evaluateStatus;
        }

        public List<String> getTagNames() {
            return tagNames;
        }

        public List<TagVos> getTagVos() {
            return tagVos;
        }

        /**
         * Named TagVos rather than TagVosBean and nested one level deeper than in the other beans,
         * but with the same icon URL and remark fields.
         */
        public static class TagVos {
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
