// Stand-in for the Baidu Map SDK search: SearchResult, the outcome code shared by all search results.
package com.baidu.mapapi.search.core;

public class SearchResult {

    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND,
        /** Nothing in the city asked for, but found in other cities (see PoiResult.getSuggestCityList()). */
        AMBIGUOUS_KEYWORD
    }

    public ERRORNO error;
}
