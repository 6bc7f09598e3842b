/*
 * Nearby place built in code from a Baidu map POI search hit rather than parsed from a response:
 * the constructor takes the name and location, and the picker shows the name.
 */
package com.renvavik.ximaiwu.bean;

import com.baidu.mapapi.model.LatLng;
import com.contrarywind.interfaces.IPickerViewData;

/**
 * 周边地点（由百度 POI 检索结果生成）
 */
public class PoiInfoBean implements IPickerViewData {
    private String name;
    /**
     * Baidu LatLng, so it can be handed to the map without conversion.
     */
    private LatLng location;

    public PoiInfoBean(String name, LatLng location) {
        this.name = name;
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public LatLng getLocation() {
        return location;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
