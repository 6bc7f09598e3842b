/*
 * Lets the user change their password by checking three fields on the device and then sending a
 * single updatePassword request. onClick does the checking; updatePassword sends the request and
 * closes the screen only when the reply code is "100".
 */
package com.renvavik.ximaiwu.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.renvavik.ximaiwu.R;
import com.renvavik.ximaiwu.application.MainApplication;
import com.renvavik.ximaiwu.base.BaseActivity;
import com.renvavik.ximaiwu.base.BaseBean;
import com.renvavik.ximaiwu.net.rxjava.HttpMethods;
import com.renvavik.ximaiwu.net.subscribers.ProgressSubscriber;
import com.renvavik.ximaiwu.net.subscribers.SubscriberOnNextListener;

/**
 * 修改密码: old password and the new one twice → updatePassword.
 */
public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {
    private EditText mEtOld;
    private EditText mEtNew;
    private EditText mEtNew1;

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
        mEtOld = findViewById(R.id.et_change_password_old);
        mEtNew = findViewById(R.id.et_change_password_new);
        mEtNew1 = findViewById(R.id.et_change_password_new1);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.tv_change_password_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The checks run in a fixed order. The first empty field or mismatch shows one toast and
        // stops, so no request goes out. TextUtils.isEmpty only tests for length 0, so a field
        // holding just spaces passes.
        if (TextUtils.isEmpty(mEtOld.getText().toString())) {
            MainApplication.getInstance().showToast("请输入原密码");
        } else if (TextUtils.isEmpty(mEtNew.getText().toString())) {
            MainApplication.getInstance().showToast("请输入新密码");
        } else if (TextUtils.isEmpty(mEtNew1.getText().toString())) {
            MainApplication.getInstance().showToast("请再次输入新密码");
        } else if (!mEtNew.getText().toString().equals(mEtNew1.getText().toString())) {
            MainApplication.getInstance().showToast("两次密码不一致");
        } else {
            // The repeated password is sent along with the others, even though it has just been
            // shown to match the new one.
            updatePassword(mEtOld.getText().toString(), mEtNew.getText().toString(), mEtNew1.getText().toString());
        }
    }

    /**
     * The server's message is shown whatever the outcome. Only code "100" finishes the activity,
     * so on any other code the fields stay filled for a retry.
     */
    private void updatePassword(String oldPassword, String password, String rePassword) {
        HttpMethods.getHttpMethods().updatePassword(new ProgressSubscriber<>(new SubscriberOnNextListener<BaseBean>() {
            @Override
            public void onNext(BaseBean baseBean) {
                MainApplication.getInstance().showToast(baseBean.getMessage());
                if ("100".equals(baseBean.getCode())) {
                    finish();
                }
            }
        }, this, ""), oldPassword, password, rePassword);
    }
}
