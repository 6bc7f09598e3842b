/*
 * Page of search results wrapping a data list. Each entry holds listing id, type, title, a first
 * picture URL with a picture count, video URL, area, time, price and tag names, all read-only.
 */
package com.renvavik.ximaiwu.bean;

import java.util.List;

/**
 * 搜索结果（分页）
 */
public class SearchBean {
    /**
     * Only the list is carried, with no total or page number.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String infoId;
        private int infoType;
        private String title;
        private String picUrl;
        /**
         * Count of pictures, separate from picUrl, which holds one URL.
         */
        private int picNum;
        private String infoVideoUrl;
        private String area;
        private String time;
        private String price;
        /**
         * Tags are plain names here, without the icon and remark objects other listing beans
         * carry.
         */
        private List<String> tagNames;

        public String getInfoId() {
            return infoId;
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

        public String getArea() {
            return area;
        }

        public String getTime() {
            return time;
        }

        public String getPrice() {
            return price;
        }

        public List<String> getTagNames() {
            return tagNames;
        }
    }
}
