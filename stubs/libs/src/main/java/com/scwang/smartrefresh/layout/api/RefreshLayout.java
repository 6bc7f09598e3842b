// Stand-in for SmartRefreshLayout 1.x: the RefreshLayout interface handed to the refresh and load-more listeners.
package com.scwang.smartrefresh.layout.api;

/**
 * A layout that can refresh its content and load more of it. The finish calls may be made more
 * than once; after the first one they change nothing.
 */
public interface RefreshLayout {

    /** Ends a running refresh. */
    RefreshLayout finishRefresh();

    /** Ends a running load-more; a later scroll to the end may load again. */
    RefreshLayout finishLoadMore();

    /** Ends a running load-more and stops further load-more until the next refresh. */
    RefreshLayout finishLoadMoreWithNoMoreData();
}
