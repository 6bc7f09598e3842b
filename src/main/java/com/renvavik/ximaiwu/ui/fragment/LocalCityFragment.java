/*
 * Shows the current city's local news in a two-column grid with pull-to-refresh and load-more. The
 * page field holds the last requested page: refresh resets it to 1, load-more increments it, and
 * getCityNewList takes a snapshot so each response knows whether to replace, append or end the
 * paging. A failed request rolls the counter back. Whenever the tab becomes visible after its
 * views exist, onVisible triggers a refresh, and that is where loading starts; initData fetches
 * nothing.
 */
package com.renvavik.ximaiwu.ui.fragment;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renvavik.ximaiwu.R;
import com.renvavik.ximaiwu.adapter.LocalCityAdapter;
import com.renvavik.ximaiwu.application.MainApplication;
import com.renvavik.ximaiwu.base.BaseBean;
import com.renvavik.ximaiwu.base.BaseFragment;
import com.renvavik.ximaiwu.bean.HomeCityBean;
import com.renvavik.ximaiwu.config.MainConfig;
import com.renvavik.ximaiwu.net.rxjava.HttpMethods;
import com.renvavik.ximaiwu.net.subscribers.ProgressSubscriber;
import com.renvavik.ximaiwu.net.subscribers.SubscriberOnNextListener;
import com.renvavik.ximaiwu.ui.WebViewCityInfoActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * 同城: the local news of the current city, paged; a post opens its detail page.
 */
public class LocalCityFragment extends BaseFragment {

    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;
    private TextView mTvContent;
    private LocalCityAdapter mLocalCityAdapter;
    /**
     * The last page requested, starting at 1. It is changed before each request and rolled back if
     * the request fails.
     */
    private int page = 1;
    /**
     * Set in initView. It keeps onVisible from calling autoRefresh before the refresh layout
     * exists.
     */
    private boolean initView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_local_city;
    }

    @Override
    protected void initToolbar(View view) {
        super.initToolbar(view);
        title.setText("同城");
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // The current city may have changed on the home page since the last visit.
        if (isVisible && initView) {
            // autoRefresh runs the refresh listener, which resets page to 1 and fetches, so the
            // list is reloaded for whatever city is current at each visit.
            mSmartRefreshLayout.autoRefresh();
        }
    }

    @Override
    protected void initView(View view) {
        mSmartRefreshLayout = view.findViewById(R.id.smart_local_city_refresh);
        mRecyclerView = view.findViewById(R.id.recycler_local_city_view);
        mTvContent = view.findViewById(R.id.tv_local_city_content);
        initView = true;
    }

    @Override
    protected void initData() {
        mLocalCityAdapter = new LocalCityAdapter(null);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mRecyclerView.setAdapter(mLocalCityAdapter);
    }

    @Override
    protected void initEvent() {
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 before the fetch makes the response replace the list instead of
                // appending to it.
                page = 1;
                getCityNewList();
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is incremented before the request. For example, a failed page 3 brings
                // the counter back to 2, and the next load-more asks for 3 again.
                page++;
                getCityNewList();
            }
        });
        mLocalCityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), WebViewCityInfoActivity.class);
                intent.putExtra("homeCityBean", mLocalCityAdapter.getItem(position));
                startActivity(intent);
            }
        });
    }

    private void getCityNewList() {
        // This snapshot belongs to the request. If a refresh resets the field while page 3 is in
        // flight, the page 3 response is still handled as page 3 and appended.
        final int page = this.page;
        Map<String, RequestBody> map = new HashMap<>();
        // The city code is read per request, so a refresh after a city change asks for the new
        // city.
        map.put("cityId", RequestBody.create(null, MainApplication.getInstance().getCityCode()));
        map.put("pageNum", RequestBody.create(null, page + ""));
        map.put("pageSize", RequestBody.create(null, MainConfig.POST_DATA_PAGE_SIZE + ""));
        HttpMethods.getHttpMethods().getCityNewList(new ProgressSubscriber<BaseBean<List<HomeCityBean>>>(new SubscriberOnNextListener<BaseBean<List<HomeCityBean>>>() {
            @Override
            public void onNext(BaseBean<List<HomeCityBean>> bean) {
                if ("100".equals(bean.getCode())) {
                    // Page 1 replaces the list; later pages append, and an empty one ends the paging.
                    if (page == 1) {
                        mLocalCityAdapter.setNewData(bean.getData());
                        // An empty first page shows the empty-state text and hides the grid; a
                        // non-empty one does the reverse.
                        mTvContent.setVisibility(bean.getData().isEmpty() ? View.VISIBLE : View.GONE);
                        mRecyclerView.setVisibility(bean.getData().isEmpty() ? View.GONE : View.VISIBLE);
                    } else if (bean.getData().isEmpty()) {
                        // An empty later page stops load-more. The counter stays at that page
                        // number.
                        mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        mLocalCityAdapter.addData(bean.getData());
                    }
                } else {
                    // Page 1 is never rolled back, so the counter cannot drop below 1.
                    if (page > 1) {
                        LocalCityFragment.this.page--;
                    }
                    MainApplication.getInstance().showToast(bean.getMessage());
                }
            }
        }, getActivity(), mSmartRefreshLayout) {
            @Override
            public void onError(Throwable e) {
                // The parent handles the error first; then the same rollback rule used for bad
                // codes applies to transport failures.
                super.onError(e);
                if (page > 1) {
                    LocalCityFragment.this.page--;
                }
            }
        }, map);
    }
}
