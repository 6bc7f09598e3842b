/*
 * Original data of a published listing, used to prefill the edit form. Location arrives as
 * province, city and zone ids plus text and coordinates, and most values, numeric ones included,
 * are strings. houseVos carries the selected facilities by id only.
 */
package com.renvavik.ximaiwu.bean;

import java.util.List;

/**
 * 修改发布前的原信息；identity 0 业主，1 经纪人
 */
public class MineIssueChangeBean {
    private String title;
    private String callName;
    private String phone;
    private String provinceId;
    private String cityId;
    private String zoneId;
    private String area;
    private String locationText;
    /**
     * Text, not a number; Double.parseDouble throws on an empty or malformed value, so parse with
     * care before building a map point.
     */
    private String longitude;
    private String latitude;
    /**
     * Same caution as longitude: parse before use.
     */
    private String seeBook;
    private String dicorationNum;
    private String classify;
    private String form;
    /**
     * The only int among the form fields, while the other codes arrive as strings.
     */
    private int identity;
    private String tbBrokerageFee;
    private String price;
    /**
     * Kept as a string code, like dicorationNum, classify and form.
     */
    private String validityFlag;
    private String picUrls;
    private String infoVideoUrl;
    private String remark;
    private String grade;
    private String mating;
    /**
     * Only the id of each selected entry is carried; labels must come from another list.
     */
    private List<ZdValueVo> houseVos;

    public String getTitle() {
        return title;
    }

    public String getCallName() {
        return callName;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getCityId() {
        return cityId;
    }

    public String getZoneId() {
        return zoneId;
    }

    public String getArea() {
        return area;
    }

    public String getLocationText() {
        return locationText;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getSeeBook() {
        return seeBook;
    }

    public String getDicorationNum() {
        return dicorationNum;
    }

    public String getClassify() {
        return classify;
    }

    public String getForm() {
        return form;
    }

    public int getIdentity() {
        return identity;
    }

    public String getTbBrokerageFee() {
        return tbBrokerageFee;
    }

    public String getPrice() {
        return price;
    }

    public String getValidityFlag() {
        return validityFlag;
    }

    public String getPicUrls() {
        return picUrls;
    }

    public String getInfoVideoUrl() {
        return infoVideoUrl;
    }

    public String getRemark() {
        return remark;
    }

    public String getGrade() {
        return grade;
    }

    public String getMating() {
        return mating;
    }

    public List<ZdValueVo> getHouseVos() {
        return houseVos;
    }

    /**
     * Carries just an id and has no label or value field.
     */
    public static class ZdValueVo {
        private String id;

        public String getId() {
            return id;
        }
    }
}
