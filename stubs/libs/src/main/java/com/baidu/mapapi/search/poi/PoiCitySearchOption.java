// Stand-in for the Baidu Map SDK search: PoiCitySearchOption, a keyword search within one city.
package com.baidu.mapapi.search.poi;

public class PoiCitySearchOption {

    String city;
    String keyword;
    int pageNum = 0;
    int pageCapacity = 10;

    public PoiCitySearchOption city(String city) {
        this.city = city;
        return this;
    }

    public PoiCitySearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    /** Page index, from 0; a page holds 10 places. */
    public PoiCitySearchOption pageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    /** 1 for basic, 2 for detailed results; the places here have only name and location either way. */
    public PoiCitySearchOption scope(int scope) {
        return this;
    }
}
