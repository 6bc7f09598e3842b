// Stand-in for the Baidu Map SDK search: PoiIndoorResult, a result type the listener declares; this search never produces one.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
