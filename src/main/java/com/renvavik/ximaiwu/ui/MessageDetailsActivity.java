/*
 * Shows one message in full. It reads the MineMessageBean passed under the extra
 * "MineMessageBean", asks the server for the details by its id, and fills in the title, time, text
 * and image when the reply code is "100"; otherwise it shows the server's message.
 */
package com.renvavik.ximaiwu.ui;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renvavik.ximaiwu.R;
import com.renvavik.ximaiwu.application.MainApplication;
import com.renvavik.ximaiwu.base.BaseActivity;
import com.renvavik.ximaiwu.base.BaseBean;
import com.renvavik.ximaiwu.bean.MessageDetailsBean;
import com.renvavik.ximaiwu.bean.MineMessageBean;
import com.renvavik.ximaiwu.config.MainConfig;
import com.renvavik.ximaiwu.net.rxjava.HttpMethods;
import com.renvavik.ximaiwu.net.subscribers.ProgressSubscriber;
import com.renvavik.ximaiwu.net.subscribers.SubscriberOnNextListener;

/**
 * 消息详情：图片消息（msgType 1），内容取自 getMessageDetails，服务端同时将其标为已读
 */
public class MessageDetailsActivity extends BaseActivity {

    private TextView mTvTitle, mTvTime, mTvContent;
    private ImageView mIvImg;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_details;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        title.setText("消息详情");
    }

    @Override
    protected void initView() {
        mTvTitle = findViewById(R.id.tv_message_details_title);
        mTvTime = findViewById(R.id.tv_message_details_time);
        mTvContent = findViewById(R.id.tv_message_details_content);
        mIvImg = findViewById(R.id.iv_message_details_img);
    }

    @Override
    protected void initData() {
        // The caller must put a MineMessageBean under this key. Only its id is used; everything
        // displayed comes from the server reply.
        MineMessageBean bean = (MineMessageBean) getIntent().getSerializableExtra("MineMessageBean");
        getMessageDetails(bean.getId());
    }

    @Override
    protected void initEvent() {
    }

    private void getMessageDetails(String id) {
        HttpMethods.getHttpMethods().getMessageDetails(new ProgressSubscriber<>(new SubscriberOnNextListener<BaseBean<MessageDetailsBean>>() {
            @Override
            public void onNext(BaseBean<MessageDetailsBean> bean) {
                // The views are filled only on success. On any other code they keep their layout
                // defaults and only the toast appears.
                if ("100".equals(bean.getCode())) {
                    mTvTitle.setText(bean.getData().getMsgTitle());
                    mTvTime.setText(bean.getData().getCreateTime());
                    mTvContent.setText(bean.getData().getMsgContent());
                    // The Glide load is tied to this activity's lifecycle and uses the shared
                    // request options from MainConfig.
                    Glide.with(MessageDetailsActivity.this).load(bean.getData().getImage()).apply(MainConfig.options).into(mIvImg);
                } else {
                    MainApplication.getInstance().showToast(bean.getMessage());
                }
            }
        }, this, ""), id);
    }
}
