// Stand-in for the Baidu Map SDK search: CityInfo, a city where a POI search keyword was found.
package com.baidu.mapapi.search.core;

public class CityInfo {
    public String city;
}
