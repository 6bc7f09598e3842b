/*
 * Signs the user in. The account and password are checked for emptiness, then sent to login. On
 * code "100" the returned data string is stored as the token through MainApplication and the
 * screen closes. The other two buttons open the register and forgotten-password screens on top of
 * this one.
 */
package com.renvavik.ximaiwu.ui;

import android.content.Intent;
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
 * 登录: account and password → login; the token (data) is kept by MainApplication. Links to
 * register, forgotten password and the privacy page.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText mEtAccount;
    private EditText mEtPassword;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        title.setText("登录");
    }

    @Override
    protected void initView() {
        mEtAccount = findViewById(R.id.et_login_account);
        mEtPassword = findViewById(R.id.et_login_password);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.tv_login_confirm).setOnClickListener(this);
        findViewById(R.id.tv_login_register).setOnClickListener(this);
        findViewById(R.id.tv_login_forget).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Click dispatch by view id. Only the three ids registered in initEvent reach here, and
        // any other id falls through with no effect.
        switch (v.getId()) {
            case R.id.tv_login_confirm:
                // The account is checked before the password, so when both are empty only the
                // account prompt is shown.
                if (TextUtils.isEmpty(mEtAccount.getText().toString())) {
                    MainApplication.getInstance().showToast("请输入手机号");
                } else if (TextUtils.isEmpty(mEtPassword.getText().toString())) {
                    MainApplication.getInstance().showToast("请输入密码");
                } else {
                    // No push service is in the app, so there is no registration id to send.
                    login(mEtAccount.getText().toString(), mEtPassword.getText().toString(), "");
                }
                break;
            case R.id.tv_login_register:
                // startActivity leaves this screen on the back stack, so backing out of
                // registration returns here.
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.tv_login_forget:
                startActivity(new Intent(this, ForgetPasswordActivity.class));
                break;
        }
    }

    private void login(String account, String password, String registrationId) {
        HttpMethods.getHttpMethods().login(new ProgressSubscriber<>(new SubscriberOnNextListener<BaseBean<String>>() {
            @Override
            public void onNext(BaseBean<String> baseBean) {
                // Only code "100" stores a token. On success a fixed toast is shown; on failure
                // the toast shows the server's message and the screen stays open.
                if ("100".equals(baseBean.getCode())) {
                    // The token is set before finish(), so it is already in place when the screen
                    // underneath resumes.
                    MainApplication.getInstance().setToken(baseBean.getData());
                    MainApplication.getInstance().showToast("登录成功");
                    finish();
                } else {
                    MainApplication.getInstance().showToast(baseBean.getMessage());
                }
            }
        }, this, ""), account, password, registrationId);
    }
}
