package com.renvavik.ximaiwu.ui;

import com.renvavik.ximaiwu.R;
import com.renvavik.ximaiwu.base.BaseActivity;

/**
 * 修改密码
 */
public class ChangePasswordActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_password;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        title.setText("修改密码");
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initEvent() {
    }
}
