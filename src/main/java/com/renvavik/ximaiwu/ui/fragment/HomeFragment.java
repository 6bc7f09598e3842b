/*
 * Builds the home tab from a fixed category grid plus four RecyclerViews and a LinearLayout of
 * notice rows. initData creates the adapters and then starts four requests: notices, page 1 of
 * news, and, through loadCity, the hot listings and local news for MainApplication's current city
 * code. Picking a city in CityPicker saves it to MainApplication and reruns loadCity, so only the
 * city-bound lists reload. A tap on a list item opens a detail screen; a news tap first fetches
 * that screen's URL through msgInfo.
 */
package com.renvavik.ximaiwu.ui.fragment;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renvavik.ximaiwu.R;
import com.renvavik.ximaiwu.adapter.HomeCityAdapter;
import com.renvavik.ximaiwu.adapter.HomeHouseAdapter;
import com.renvavik.ximaiwu.adapter.HomeNewsAdapter;
import com.renvavik.ximaiwu.adapter.HomeTypeAdapter;
import com.renvavik.ximaiwu.application.MainApplication;
import com.renvavik.ximaiwu.base.BaseBean;
import com.renvavik.ximaiwu.base.BaseFragment;
import com.renvavik.ximaiwu.bean.HomeCityBean;
import com.renvavik.ximaiwu.bean.HomeHotBean;
import com.renvavik.ximaiwu.bean.HomeNewsBean;
import com.renvavik.ximaiwu.bean.HomeNewsInfoBean;
import com.renvavik.ximaiwu.bean.NoticeBean;
import com.renvavik.ximaiwu.bean.body.HomeBody;
import com.renvavik.ximaiwu.config.MainConfig;
import com.renvavik.ximaiwu.net.rxjava.HttpMethods;
import com.renvavik.ximaiwu.net.subscribers.ProgressSubscriber;
import com.renvavik.ximaiwu.net.subscribers.SubscriberOnNextListener;
import com.renvavik.ximaiwu.ui.SearchActivity;
import com.renvavik.ximaiwu.ui.StickHouseActivity;
import com.renvavik.ximaiwu.ui.TypeActivity;
import com.renvavik.ximaiwu.ui.WebViewActivity;
import com.renvavik.ximaiwu.ui.WebViewCityInfoActivity;
import com.renvavik.ximaiwu.ui.WebViewNoTitleActivity;
import com.renvavik.ximaiwu.ui.WebViewNoticeInfoActivity;
import com.zaaach.citypicker.CityPicker;
import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * 首页: the current city (picked with CityPicker, kept by MainApplication), the category grid,
 * search, system notices, the hot listings (置顶推荐), news and the city's local news.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The category entries; entry i opens listing type i + 1.
     */
    private static final String[] TYPES = {"卖住宅", "出租住宅", "卖商铺", "出租商铺", "卖办公", "出租办公",
            "卖厂房", "出租厂房", "新楼盘", "民宿酒店"};

    private TextView mTvCity;
    /**
     * Notices are not in a RecyclerView. appNoticeList inflates their rows into this layout by
     * hand.
     */
    private LinearLayout mLlNotice;
    private RecyclerView mRecyclerType, mRecyclerHouse, mRecyclerNews, mRecyclerCity;

    /**
     * The adapters are created in initData and given listeners in initEvent, so initEvent must run
     * after initData or it would hit null adapters.
     */
    private HomeTypeAdapter mHomeTypeAdapter;
    private HomeHouseAdapter mHomeHouseAdapter;
    private HomeNewsAdapter mHomeNewsAdapter;
    private HomeCityAdapter mHomeCityAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initToolbar(View view) {
        super.initToolbar(view);
        title.setText("首页");
    }

    @Override
    protected void initView(View view) {
        mTvCity = view.findViewById(R.id.tv_home_city);
        mLlNotice = view.findViewById(R.id.ll_home_notice);
        mRecyclerType = view.findViewById(R.id.recycler_home_type);
        mRecyclerHouse = view.findViewById(R.id.recycler_home_house);
        mRecyclerNews = view.findViewById(R.id.recycler_home_news);
        mRecyclerCity = view.findViewById(R.id.recycler_home_city);
        mTvCity.setOnClickListener(this);
        view.findViewById(R.id.tv_home_search).setOnClickListener(this);
        view.findViewById(R.id.tv_home_house_more).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        List<HomeBody> types = new ArrayList<>();
        for (String type : TYPES) {
            // Every category uses the same ic_logo icon; only the label differs.
            types.add(new HomeBody(R.mipmap.ic_logo, type));
        }
        mHomeTypeAdapter = new HomeTypeAdapter(types);
        // The three server-fed adapters start empty, and each is filled by setNewData when its
        // response arrives.
        mHomeHouseAdapter = new HomeHouseAdapter(null);
        mHomeNewsAdapter = new HomeNewsAdapter(null);
        mHomeCityAdapter = new HomeCityAdapter(null);
        // With 5 columns, the 10 TYPES fill two rows of five. The hot listings use two columns,
        // and both news lists are single-column.
        setUp(mRecyclerType, new GridLayoutManager(getActivity(), 5), mHomeTypeAdapter);
        setUp(mRecyclerHouse, new GridLayoutManager(getActivity(), 2), mHomeHouseAdapter);
        setUp(mRecyclerNews, new LinearLayoutManager(getActivity()), mHomeNewsAdapter);
        setUp(mRecyclerCity, new LinearLayoutManager(getActivity()), mHomeCityAdapter);
        // When no city has been saved, the label keeps its layout text.
        if (!TextUtils.isEmpty(MainApplication.getInstance().getCity())) {
            mTvCity.setText(MainApplication.getInstance().getCity());
        }
        // Notices and news do not depend on the city. loadCity is the only part rerun after a city
        // pick.
        appNoticeList();
        msgList();
        loadCity();
    }

    private void setUp(RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager, BaseQuickAdapter adapter) {
        recyclerView.setLayoutManager(layoutManager);
        // Nested scrolling is turned off on every list, so none of them takes part in
        // nested-scroll dispatch with a scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initEvent() {
        mHomeTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), TypeActivity.class);
                // The type is the grid position plus one: a tap on 卖住宅 at position 0 sends type 1,
                // and 民宿酒店 at position 9 sends 10. The title comes from the same array, so the
                // grid order and TYPES must stay aligned.
                intent.putExtra("type", position + 1);
                intent.putExtra("title", TYPES[position]);
                // The station and city are read at tap time, so a city picked after the page
                // loaded is the one sent.
                intent.putExtra("station", MainApplication.getInstance().getCityCode());
                intent.putExtra("city", MainApplication.getInstance().getCity());
                startActivity(intent);
            }
        });
        mHomeHouseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), WebViewNoTitleActivity.class);
                // A hot listing opens by its id alone.
                intent.putExtra("infoId", mHomeHouseAdapter.getItem(position).getId());
                startActivity(intent);
            }
        });
        mHomeNewsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A news tap costs one request. The web page opens only if msgInfo answers "100".
                msgInfo(mHomeNewsAdapter.getItem(position).getId());
            }
        });
        mHomeCityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), WebViewCityInfoActivity.class);
                // The whole list item goes into the intent, not just an id as with the hot
                // listings.
                intent.putExtra("homeCityBean", mHomeCityAdapter.getItem(position));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_home_city:
                // The picker opens with no located city and no hot cities set, so the user picks
                // from its city list.
                CityPicker.from(getActivity()).enableAnimation(true)
                        .setAnimationStyle(R.style.DefaultCityPickerAnimation)
                        .setLocatedCity(null)
                        .setHotCities(null)
                        .setOnPickListener(new OnPickListener() {
                            @Override
                            public void onPick(int position, City data) {
                                // The picked city becomes the app's current city (station/siteId/cityId).
                                if (data != null) {
                                    // A null pick is ignored. Otherwise the city is saved first,
                                    // then the label is updated, then the city-bound lists reload.
                                    MainApplication.getInstance().setCity(data.getName(), data.getCode());
                                    mTvCity.setText(data.getName());
                                    // Only the hot listings and local news are refetched; notices
                                    // and news stay as they are.
                                    loadCity();
                                }
                            }

                            @Override
                            public void onLocate() {
                            }

                            @Override
                            public void onCancel() {
                            }
                        }).show();
                break;
            case R.id.tv_home_search:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            case R.id.tv_home_house_more:
                // The full hot list is opened for the same city code the home page uses.
                Intent intent = new Intent(getActivity(), StickHouseActivity.class);
                intent.putExtra("station", MainApplication.getInstance().getCityCode());
                startActivity(intent);
                break;
        }
    }

    /**
     * The parts of the city's hot listings and local news: both follow the current city.
     */
    private void loadCity() {
        // Both requests read the city code at call time, so they always use the same city.
        hotList(MainApplication.getInstance().getCityCode());
        getCityNewList(MainApplication.getInstance().getCityCode());
    }

    private void appNoticeList() {
        HttpMethods.getHttpMethods().appNoticeList(new ProgressSubscriber<>(new SubscriberOnNextListener<BaseBean<List<NoticeBean>>>() {
            @Override
            public void onNext(BaseBean<List<NoticeBean>> bean) {
                if ("100".equals(bean.getCode())) {
                    // Old rows are cleared first, so a repeat call replaces the notices instead of
                    // stacking them.
                    mLlNotice.removeAllViews();
                    // The loop variable is final, so each row's click listener captures its own
                    // notice.
                    for (final NoticeBean noticeBean : bean.getData()) {
                        // The news item layout is reused for notice rows, with a "公告：" prefix to
                        // tell them apart.
                        View row = View.inflate(getActivity(), R.layout.recyclerview_home_news_item, null);
                        ((TextView) row.findViewById(R.id.tv_home_news_title_item)).setText("公告：" + noticeBean.getTitle());
                        row.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), WebViewNoticeInfoActivity.class);
                                intent.putExtra("noticeBean", noticeBean);
                                startActivity(intent);
                            }
                        });
                        mLlNotice.addView(row);
                    }
                } else {
                    MainApplication.getInstance().showToast(bean.getMessage());
                }
            }
        }, getActivity(), ""));
    }

    private void hotList(String station) {
        HttpMethods.getHttpMethods().hotList(new ProgressSubscriber<>(new SubscriberOnNextListener<BaseBean<List<HomeHotBean>>>() {
            @Override
            public void onNext(BaseBean<List<HomeHotBean>> bean) {
                if ("100".equals(bean.getCode())) {
                    // setNewData replaces the whole list, so a reload after a city change drops
                    // the old city's listings.
                    mHomeHouseAdapter.setNewData(bean.getData());
                } else {
                    MainApplication.getInstance().showToast(bean.getMessage());
                }
            }
        }, getActivity(), ""), station);
    }

    private void msgList() {
        HttpMethods.getHttpMethods().msgList(new ProgressSubscriber<>(new SubscriberOnNextListener<BaseBean<List<HomeNewsBean>>>() {
            @Override
            public void onNext(BaseBean<List<HomeNewsBean>> bean) {
                if ("100".equals(bean.getCode())) {
                    mHomeNewsAdapter.setNewData(bean.getData());
                } else {
                    MainApplication.getInstance().showToast(bean.getMessage());
                }
            }
        }, getActivity(), ""), 1, MainConfig.POST_DATA_PAGE_SIZE);
    }

    private void msgInfo(String msgId) {
        HttpMethods.getHttpMethods().msgInfo(new ProgressSubscriber<>(new SubscriberOnNextListener<BaseBean<HomeNewsInfoBean>>() {
            @Override
            public void onNext(BaseBean<HomeNewsInfoBean> bean) {
                if ("100".equals(bean.getCode())) {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("url", bean.getData().getUrl());
                    startActivity(intent);
                } else {
                    MainApplication.getInstance().showToast(bean.getMessage());
                }
            }
        }, getActivity(), ""), msgId);
    }

    /**
     * The approved local news of the city (the cityId part asks for a city's posts, not the
     * user's own).
     */
    private void getCityNewList(String cityId) {
        // Each form field is sent as a RequestBody part with no media type, built from the string
        // form of its value; the page size is turned into text with + "".
        Map<String, RequestBody> map = new HashMap<>();
        map.put("cityId", RequestBody.create(null, cityId));
        map.put("pageNum", RequestBody.create(null, "1"));
        map.put("pageSize", RequestBody.create(null, MainConfig.POST_DATA_PAGE_SIZE + ""));
        HttpMethods.getHttpMethods().getCityNewList(new ProgressSubscriber<>(new SubscriberOnNextListener<BaseBean<List<HomeCityBean>>>() {
            @Override
            public void onNext(BaseBean<List<HomeCityBean>> bean) {
                if ("100".equals(bean.getCode())) {
                    mHomeCityAdapter.setNewData(bean.getData());
                } else {
                    MainApplication.getInstance().showToast(bean.getMessage());
                }
            }
        }, getActivity(), ""), map);
    }
}
