package com.renvavik.ximaiwu.ui;

import com.renvavik.ximaiwu.R;
import com.renvavik.ximaiwu.base.BaseActivity;

/**
 * 消息详情
 */
public class MessageDetailsContentActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_details_content;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        title.setText("消息详情");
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
