/*
 * Shows a notice page passed in as a NoticeBean and lets the user share it. initData reads the
 * bean from the noticeBean extra, configures the web view, loads the bean's share URL and keeps a
 * loading dialog up until progress reaches 85. The share button is bound through ButterKnife. It
 * sends the same URL, with the notice title, the app logo and the notice text, to QQ, WeChat or
 * WeChat Moments, and shareListener reports the outcome with a toast.
 */
package com.renvavik.ximaiwu.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renvavik.ximaiwu.R;
import com.renvavik.ximaiwu.application.MainApplication;
import com.renvavik.ximaiwu.base.BaseActivity;
import com.renvavik.ximaiwu.bean.NoticeBean;
import com.renvavik.ximaiwu.dialog.SweetAlertDialog;
import com.renvavik.ximaiwu.view.EnhanceWebView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class WebViewNoticeInfoActivity extends BaseActivity{
    private EnhanceWebView mWebView;
    private SweetAlertDialog mDialog;
    /**
     * Bound by ButterKnife.bind in onCreate, then made visible in initData.
     */
    @BindView(R.id.ll_share)
    RelativeLayout mLlShare;
    /**
     * Read in initData. shareData reuses its URL, title and message, so sharing depends on
     * initData having run.
     */
    private NoticeBean noticeBean;
    private RelativeLayout rlBack1;
    @Override
    protected void initToolbar() {
        super.initToolbar();
    }

    @Override
    protected void initView() {
        mWebView = (EnhanceWebView) findViewById(R.id.web_view);
         rlBack1 = (RelativeLayout) findViewById(R.id.rlBack1);
        // The back button closes the activity directly, without stepping through web history.
        rlBack1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        mDialog = new SweetAlertDialog(this);
        mDialog.show();
        mLlShare.setVisibility(View.VISIBLE);
        // The extra must be present, because its share URL is loaded a few lines below.
        noticeBean = (NoticeBean) getIntent().getSerializableExtra("noticeBean");
        final WebSettings mWebSettings = mWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);// 让 JavaScript 可用
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //设置当前页面的默认缩放密度
        mWebSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        //设置默认字体编码格式
        mWebSettings.setDefaultTextEncodingName("UTF-8");
        // 允许访问内容提供者
        mWebSettings.setAllowContentAccess(true);
        // 不使用应用缓存
        mWebSettings.setAppCacheEnabled(false);
        // 不支持缩放
        mWebSettings.setBuiltInZoomControls(false);
        //根据内容宽度来设置布局
        mWebSettings.setUseWideViewPort(true);
        //将页面调整到适合webview的大小
        mWebSettings.setLoadWithOverviewMode(true);
        // 设置 缓存模式
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //允许js弹出窗口
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置自动加载图片
        mWebSettings.setLoadsImagesAutomatically(true);
        // 设置可以访问文件
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setDomStorageEnabled(true);//启用dom存储


        // The page shown here is the same URL that shareData later shares.
        mWebView.loadUrl(noticeBean.getShareUrl());

        Log.e("-------------","--1---"+noticeBean.getShareUrl());
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {

                // Keeps every navigation inside this web view and returns true so no other app
                // takes it.
                webView.loadUrl(url);
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                // Closes the loading dialog once progress reaches 85 out of 100. For example, 84
                // keeps it up and 85 or more closes it. The isShowing check makes the repeated
                // callbacks no-ops.
                if (newProgress >= 85) {
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    mWebView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view_gg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds mLlShare and the onViewClicked handler to this activity's views.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.ll_share)
    public void onViewClicked() {
        shareData();
    }

    private void shareData() {
        // The thumbnail is always the app logo, never a picture from the notice.
        UMWeb web = new UMWeb(noticeBean.getShareUrl());
        //标题
        web.setTitle(noticeBean.getTitle());
        //缩略图
        web.setThumb(new UMImage(this, R.mipmap.ic_logo));
        //设置描述
        web.setDescription(noticeBean.getNoticeMsg());
        new ShareAction(this)
                .withMedia(web)
                .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(shareListener)
                .open();
    }
    /**
     * Each outcome except onStart shows a toast.
     */
    UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            MainApplication.getInstance().showToast("分享成功");


        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            MainApplication.getInstance().showToast("分享失败");

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            MainApplication.getInstance().showToast("分享取消");

        }
    };
}
