/*
 * Shell for the forgotten-password flow: it sets a toolbar title and puts the first step fragment
 * into its container; the steps themselves live in the fragments.
 */
package com.renvavik.ximaiwu.ui;

import com.renvavik.ximaiwu.R;
import com.renvavik.ximaiwu.base.BaseActivity;
import com.renvavik.ximaiwu.ui.fragment.ForgetOneFragment;

/**
 * 忘记密码: hosts the steps, starting with ForgetOneFragment.
 */
public class ForgetPasswordActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        title.setText("忘记密码");
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        // replace clears whatever the container held before adding the first step. commit is
        // asynchronous, so the fragment appears after this method returns.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_forget_password_layout, new ForgetOneFragment())
                .commit();
    }

    @Override
    protected void initEvent() {
    }
}
