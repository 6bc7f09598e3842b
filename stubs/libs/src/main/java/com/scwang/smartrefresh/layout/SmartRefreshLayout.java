// Stand-in for SmartRefreshLayout 1.x: pull-to-refresh through the support SwipeRefreshLayout, load-more when the inner RecyclerView reaches its end.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

/**
 * Pulling down starts a refresh (the refresh listener is called). Load-more is asked for when the
 * RecyclerView inside this layout shows its last item after an upward scroll, or when the user
 * keeps pushing up at the end of the list; it is not asked for while a refresh or another
 * load-more runs, nor after finishLoadMoreWithNoMoreData() until the next refresh starts.
 */
public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private com.scwang.smartrefresh.layout.listener.OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private RecyclerView recyclerView;
    private boolean loading;
    private boolean noMoreData;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            if (dy > 0) {
                checkLoadMore();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startRefresh();
            }
        });
    }

    public void setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /**
     * Shows the refresh indicator and calls the refresh listener from the main looper (so a
     * listener set right after this call is the one called). Returns false, doing nothing, while a
     * refresh or a load-more runs.
     */
    public boolean autoRefresh() {
        if (isRefreshing() || loading) {
            return false;
        }
        setRefreshing(true);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isRefreshing()) {
                    startRefresh();
                }
            }
        });
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        setRefreshing(false);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        loading = false;
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        loading = false;
        noMoreData = true;
        return this;
    }

    private void startRefresh() {
        noMoreData = false;
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void checkLoadMore() {
        if (loadMoreListener == null || loading || noMoreData || isRefreshing() || recyclerView == null) {
            return;
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        boolean lastVisible = layoutManager instanceof LinearLayoutManager
                ? ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() >= adapter.getItemCount() - 1
                : !recyclerView.canScrollVertically(1);
        if (lastVisible) {
            loading = true;
            loadMoreListener.onLoadMore(this);
        }
    }

    /** An upward push the list could not take (it is at its end, or too short to scroll). */
    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        if (dyUnconsumed > 0) {
            checkLoadMore();
        }
    }

    @Override
    public boolean canChildScrollUp() {
        if (recyclerView != null && recyclerView.getVisibility() == View.VISIBLE) {
            return recyclerView.canScrollVertically(-1);
        }
        return super.canChildScrollUp();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findRecyclerView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        findRecyclerView();
    }

    /**
     * Only the first RecyclerView found depth-first is watched, and only once. Other content, such
     * as a ListView or ScrollView, never asks for load-more here, unlike SmartRefreshLayout, which
     * handles any scrollable content.
     */
    private void findRecyclerView() {
        if (recyclerView == null) {
            recyclerView = find(this);
            if (recyclerView != null) {
                recyclerView.addOnScrollListener(scrollListener);
            }
        }
    }

    private static RecyclerView find(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = find(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
