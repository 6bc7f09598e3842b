// Stand-in for the Baidu Map SDK search: PoiResult, one page of places found in a city.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiResult extends SearchResult {

    List<PoiInfo> allPoi = new ArrayList<>();
    List<CityInfo> suggestCityList = new ArrayList<>();

    public List<PoiInfo> getAllPoi() {
        return allPoi;
    }

    /** Cities holding the keyword when error is AMBIGUOUS_KEYWORD. */
    public List<CityInfo> getSuggestCityList() {
        return suggestCityList;
    }
}
