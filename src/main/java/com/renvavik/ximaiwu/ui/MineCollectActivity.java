/*
 * Shows the user's saved items as a paged list with pull-to-refresh and load-more, opens an item
 * in a web view, and lets the user remove a saved item. initData binds the adapter to mList and
 * starts an automatic refresh. The refresh listener resets the page to 1 and calls
 * getUserCollectionList, while load-more advances the shared page field instead. Replies for page
 * 1 replace mList and later pages append to it, and each change is pushed to the adapter that
 * reads the same list.
 */
package com.renvavik.ximaiwu.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renvavik.ximaiwu.R;
import com.renvavik.ximaiwu.adapter.MineCollectAdapter;
import com.renvavik.ximaiwu.application.MainApplication;
import com.renvavik.ximaiwu.base.BaseActivity;
import com.renvavik.ximaiwu.base.BaseBean;
import com.renvavik.ximaiwu.bean.MineCollectBean;
import com.renvavik.ximaiwu.config.MainConfig;
import com.renvavik.ximaiwu.net.rxjava.HttpMethods;
import com.renvavik.ximaiwu.net.subscribers.ProgressSubscriber;
import com.renvavik.ximaiwu.net.subscribers.SubscriberOnNextListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MineCollectActivity extends BaseActivity {

    /**
     * Backing list shared with mineCollectAdapter, which is built on this same instance. It must
     * be changed in place and followed by notifyDataSetChanged rather than reassigned.
     */
    private List<MineCollectBean> mList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mSmartRefreshLayout;
    private MineCollectAdapter mineCollectAdapter;
    /**
     * Number of the last requested page, starting at 1. The refresh and load-more listeners move
     * it, and getUserCollectionList steps it back when a later page fails.
     */
    private int page=1;

    private TextView mTvContent;

    @Override
    protected void initToolbar() {
        super.initToolbar();
        title.setText("我的收藏");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_collect;
    }

    @Override
    protected void initView() {
        mTvContent = (TextView) findViewById(R.id.tv_mine_collect_content);

        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smart_mine_collect_refresh);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_mine_collect_view);
    }

    @Override
    protected void initData() {
        mineCollectAdapter = new MineCollectAdapter(mList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mineCollectAdapter);

        // autoRefresh goes through the refresh listener, so the first load takes the same page-1
        // path as a manual pull-down.
        mSmartRefreshLayout.autoRefresh();
    }

    @Override
    protected void initEvent() {

        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes the reply clear mList before adding, so a pull-down
                // replaces the rows instead of duplicating them.
                page=1;
                getUserCollectionList(page, MainConfig.POST_DATA_PAGE_SIZE);
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request; a failed reply steps it back, so the
                // next load-more asks for the same page again.
                page++;
                getUserCollectionList(page,MainConfig.POST_DATA_PAGE_SIZE);
            }
        });
        mineCollectAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.iv_mine_collect_collect_item:
                        // The position is taken at click time, and the row at that index leaves
                        // mList only after the server answers with code "100".
                        getCollection(0,mList.get(position).getId(),position);
                        break;
                }
            }
        });
        mineCollectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(MineCollectActivity.this, WebViewNoTitleActivity.class);
                // The item's id is passed on under the "infoId" extra.
                intent.putExtra("infoId",mList.get(position).getId());
                startActivity(intent);
            }
        });


    }

    private void getCollection(int collectType,String infoId,final int position){
        HttpMethods.getHttpMethods().getCollection(new ProgressSubscriber(new SubscriberOnNextListener<BaseBean>() {
            @Override
            public void onNext(BaseBean bean) {
                // Only code "100" counts as success; any other code just shows the server message
                // and leaves the list unchanged.
                if ("100".equals(bean.getCode())) {
                    MainApplication.getInstance().showToast(bean.getMessage());
                    mList.remove(position);
                    mineCollectAdapter.notifyDataSetChanged();
                } else {
                    MainApplication.getInstance().showToast(bean.getMessage());
                }
            }
        },this),collectType,infoId);
    }

    /**
     * The parameter page shadows the field, so the callbacks below see the page sent with this
     * request, while the field has to be reached as MineCollectActivity.this.page.
     */
    private void getUserCollectionList(final int page,int pageSize) {
        HttpMethods.getHttpMethods().getUserCollectionList(new ProgressSubscriber(new SubscriberOnNextListener<BaseBean<List<MineCollectBean>>>() {
            @Override
            public void onNext(BaseBean<List<MineCollectBean>> bean) {
                if ("100".equals(bean.getCode())) {
                    // A page-1 reply clears the list first, while a reply for page 2 or later
                    // keeps the earlier rows and appends the new ones.
                    if(page==1){
                        mList.clear();
                    }
                    mList.addAll(bean.getData());
                    // When the list is still empty after the reply, the mTvContent placeholder is
                    // shown and the list is hidden.
                    if(mList.size()!=0){
                        mTvContent.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        mineCollectAdapter.notifyDataSetChanged();
                    }else{
                        mTvContent.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    }
                } else {
                    // Example: a load-more for page 4 that fails sets the field back to 3, so the
                    // next load-more asks for page 4 again. A failing page 1 leaves the field
                    // untouched.
                    if (page > 1) {
                        MineCollectActivity.this.page--;
                    }
                    MainApplication.getInstance().showToast(bean.getMessage());
                }
            }
        }, this,mSmartRefreshLayout) {
            @Override
            public void onError(Throwable e) {
                // super.onError runs first so the base subscriber's own error handling still
                // happens, then network errors take the same step-back as an unsuccessful reply
                // code.
                super.onError(e);
                if (page > 1) {
                    MineCollectActivity.this.page--;
                }
            }
        }, page, pageSize);
    }
}
