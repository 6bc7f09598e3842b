package com.renvavik.ximaiwu.ui.fragment;

import android.view.View;

import com.renvavik.ximaiwu.R;
import com.renvavik.ximaiwu.base.BaseFragment;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment {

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
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initEvent() {
    }
}
