package com.renvavik.ximaiwu.ui.fragment;

import android.view.View;

import com.renvavik.ximaiwu.R;
import com.renvavik.ximaiwu.base.BaseFragment;

/**
 * 同城
 */
public class LocalCityFragment extends BaseFragment {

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
    protected void initView(View view) {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initEvent() {
    }
}
