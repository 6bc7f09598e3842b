/*
 * Shell for registration: it sets a toolbar title and puts the first step fragment into its
 * container; the steps themselves live in the fragments.
 */
package com.renvavik.ximaiwu.ui;

import com.renvavik.ximaiwu.R;
import com.renvavik.ximaiwu.base.BaseActivity;
import com.renvavik.ximaiwu.ui.fragment.RegisterOneFragment;

/**
 * 注册: hosts the steps, starting with RegisterOneFragment.
 */
public class RegisterActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        title.setText("注册");
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        // replace clears whatever the container held before adding the first step. commit is
        // asynchronous, so the fragment shows after this method returns.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_register_layout, new RegisterOneFragment())
                .commit();
    }

    @Override
    protected void initEvent() {
    }
}
