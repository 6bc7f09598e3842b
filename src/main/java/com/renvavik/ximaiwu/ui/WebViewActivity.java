/*
 * Shows a web page whose address arrives as the "url" intent extra, in an EnhanceWebView with
 * JavaScript and DOM storage enabled, caching off and file access off. A loading dialog stays up
 * from initData until the page reports at least 85 percent progress; it is then dismissed and the
 * web view is made visible. Links clicked inside the page load in the same view. The back area
 * finishes the activity, and the share area is hidden when the views are set up.
 */
package com.renvavik.ximaiwu.ui;

import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.renvavik.ximaiwu.R;
import com.renvavik.ximaiwu.application.MainApplication;
import com.renvavik.ximaiwu.base.BaseActivity;
import com.renvavik.ximaiwu.dialog.SweetAlertDialog;
import com.renvavik.ximaiwu.view.EnhanceWebView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import pl.droidsonroids.gif.GifImageView;

public class WebViewActivity extends BaseActivity {

    private EnhanceWebView mWebView;
    private String url;
    private SweetAlertDialog mDialog;
    private GifImageView gif;
    private RelativeLayout rlBack1, rlShare1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
    }

    @Override
    protected void initView() {
        mWebView = (EnhanceWebView) findViewById(R.id.web_view);
        gif = (GifImageView) findViewById(R.id.gif);
        rlBack1 = (RelativeLayout) findViewById(R.id.rlBack1);
        rlShare1 = (RelativeLayout) findViewById(R.id.ll_share);
        rlShare1.setVisibility(View.GONE);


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
        // The dialog is shown before loading starts, and only the progress callback below
        // dismisses it.
        mDialog = new SweetAlertDialog(this);
        mDialog.show();
        url = getIntent().getStringExtra("url");
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        webSettings.setDefaultTextEncodingName("UTF-8");//设置默认为utf-8
        webSettings.setAllowContentAccess(true);
        webSettings.setAppCacheEnabled(false);
        webSettings.setBuiltInZoomControls(false);
        // A wide viewport together with overview mode lets a page fit its layout width to the
        // screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // No-cache mode with the app cache disabled makes every load fetch from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setDomStorageEnabled(true);//设置可以使用localStorage
        //加载网页路径
        mWebView.loadUrl(url);
        Log.e("-------------", "--5---"+url);
//        拦截跳转
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation inside this activity
                // instead of passing the address to another app.
                view.loadUrl(url);
                return true;
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Called repeatedly while the page loads, and the isShowing check makes the
                // dismiss happen once. For example, 60 does nothing, 85 dismisses the dialog and
                // shows the view, and a later 100 only sets visibility again.
                if (newProgress >= 85) {
                    if (mDialog.isShowing())
                        mDialog.dismiss();
                    mWebView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
            }
        });
        rlShare1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share link appends the activity's url field to a fixed product-detail
                // address, so after navigating inside the page it still refers to the first page.
                UMWeb web = new UMWeb("https://www.app-host.example/mobile/#/productdetail/" + url);
                new ShareAction(WebViewActivity.this).withMedia(web)
                        .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(shareListener).open();
            }
        });
    }

    /**
     * These callbacks only report the share outcome as a toast; onStart does nothing.
     */
    UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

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
