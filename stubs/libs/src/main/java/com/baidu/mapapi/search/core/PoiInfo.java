// Stand-in for the Baidu Map SDK search: PoiInfo, one place found by a POI search.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    public LatLng location;

    public LatLng getLocation() {
        return location;
    }
}
