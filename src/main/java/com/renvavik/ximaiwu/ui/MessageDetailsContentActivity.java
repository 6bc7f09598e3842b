/*
 * Shows a text message straight from the MineMessageBean passed in the intent, so its title, time
 * and content appear before any network call. It then calls getMessageDetails with the same id,
 * and uses the reply only to toast a non-"100" result; the returned details are discarded.
 */
package com.renvavik.ximaiwu.ui;

import android.widget.TextView;

import com.renvavik.ximaiwu.R;
import com.renvavik.ximaiwu.application.MainApplication;
import com.renvavik.ximaiwu.base.BaseActivity;
import com.renvavik.ximaiwu.base.BaseBean;
import com.renvavik.ximaiwu.bean.MessageDetailsBean;
import com.renvavik.ximaiwu.bean.MineMessageBean;
import com.renvavik.ximaiwu.net.rxjava.HttpMethods;
import com.renvavik.ximaiwu.net.subscribers.ProgressSubscriber;
import com.renvavik.ximaiwu.net.subscribers.SubscriberOnNextListener;

/**
 * 消息详情：文字消息，内容取自列表传来的 MineMessageBean；getMessageDetails 只用来标为已读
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
        // The views are looked up here, because initView keeps no fields for them.
        MineMessageBean bean = (MineMessageBean) getIntent().getSerializableExtra("MineMessageBean");
        ((TextView) findViewById(R.id.tv_message_details_title)).setText(bean.getMsgTitle());
        ((TextView) findViewById(R.id.tv_message_details_time)).setText(bean.getCreateTime());
        ((TextView) findViewById(R.id.tv_message_details_content)).setText(bean.getMsgContent());
        // The text is already on screen, so a failed request leaves it visible. The id passed at
        // the end is the intent's bean; inside onNext the parameter named bean shadows it.
        HttpMethods.getHttpMethods().getMessageDetails(new ProgressSubscriber<>(new SubscriberOnNextListener<BaseBean<MessageDetailsBean>>() {
            @Override
            public void onNext(BaseBean<MessageDetailsBean> bean) {
                if (!"100".equals(bean.getCode())) {
                    MainApplication.getInstance().showToast(bean.getMessage());
                }
            }
        }, this, ""), bean.getId());
    }

    @Override
    protected void initEvent() {
    }
}
