/*
 * Shows a city-info page for the HomeCityBean passed in the "homeCityBean" serializable extra,
 * building the page address from the bean's id and the application's token. initView finds the
 * views and calls initTop, which moves the floating top bar below the status bar, wires the back
 * and share areas, and hides or shows the bar as the page scrolls. initData keeps the id in
 * infoId, configures the web view and loads the page behind a loading dialog that closes at 85
 * percent progress. Tapping share fetches the city detail for infoId and, on a "100" code, opens
 * the share panel with the fetched title, thumbnail and content.
 */
package com.renvavik.ximaiwu.ui;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.renvavik.ximaiwu.R;
import com.renvavik.ximaiwu.application.MainApplication;
import com.renvavik.ximaiwu.base.BaseActivity;
import com.renvavik.ximaiwu.base.BaseBean;
import com.renvavik.ximaiwu.bean.CityContentBean;
import com.renvavik.ximaiwu.bean.HomeCityBean;
import com.renvavik.ximaiwu.config.MainConfig;
import com.renvavik.ximaiwu.dialog.SweetAlertDialog;
import com.renvavik.ximaiwu.net.rxjava.HttpMethods;
import com.renvavik.ximaiwu.net.subscribers.ProgressSubscriber;
import com.renvavik.ximaiwu.net.subscribers.SubscriberOnNextListener;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class WebViewCityInfoActivity extends BaseActivity {
    private EnhanceWebView mWebView, mView;
    private SweetAlertDialog mDialog;
    private HomeCityBean homeCityBean;
    private GifImageView gif;
    private RelativeLayout rlBack1, rlShare1, rlTop;
    /**
     * Copied from the bean in initData. The share tap reads it later, when the click happens.
     */
    private String infoId;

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

        gif = (GifImageView) findViewById(R.id.gif);
        rlShare1 = (RelativeLayout) findViewById(R.id.ll_share);
        rlBack1 = (RelativeLayout) findViewById(R.id.rlBack1);
        rlTop = (RelativeLayout) findViewById(R.id.rlTop);

        // Must be found before initTop, which attaches the scroll callback to this view.
        mWebView = (EnhanceWebView) findViewById(R.id.web_view);

        initTop();
    }


    @Override
    protected void initData() {
        mDialog = new SweetAlertDialog(this);
        mDialog.show();
        // The extra must be present, because getId is called on the result at once.
        homeCityBean = (HomeCityBean) getIntent().getSerializableExtra("homeCityBean");

        infoId = homeCityBean.getId();
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        webSettings.setDefaultTextEncodingName("UTF-8");//设置默认为utf-8
        //设置支持Js
        webSettings.setJavaScriptEnabled(true);

        webSettings.setAllowContentAccess(true);
        webSettings.setAppCacheEnabled(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // No-cache mode with the app cache disabled sends every load to the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setDomStorageEnabled(true);//设置可以使用localStorage
        //加载网页路径
        mWebView.loadUrl(MainConfig.WEB_URL + "#/citydetailandriod/?id=" + homeCityBean.getId() + "&token=" + MainApplication.getInstance().getToken());
        Log.e("-------------", "--3---" + MainConfig.WEB_URL + "#/citydetailandriod/?id=" + homeCityBean.getId());
//        拦截跳转
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every clicked link in this same view and returns true, so the address is
                // not passed to another app.
                view.loadUrl(url);
                return true;
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress is reported many times, but the isShowing guard makes the dismiss
                // happen once; each later report only sets visibility again.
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

    }

    /**
     * Shared by both share paths below. It only reports the outcome as a toast.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initEvent() {

    }

    /**
     * Sets a translucent window format and moves the top bar down by the status-bar height plus
     * 5dp. For example, a 72px status bar at 3x density gives 72 + 15 = 87px of top margin.
     */
    private void initTop() {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        int marginTop = BarUtils.getStatusBarHeight() + SizeUtils.dp2px(5);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) rlTop.getLayoutParams();
        lp.topMargin = marginTop;
        rlTop.setLayoutParams(lp);
        rlBack1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Share does not use the passed bean; it fetches fresh details for infoId through
        // getInfoMsg.
        rlShare1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getInfoMsg(infoId);
            }
        });
        // The callback reads dy as a scroll delta. It hides the bar after scrolling down at least 5
        // and shows it again after scrolling up at least 5. Smaller moves leave it unchanged,
        // which avoids flicker.
        mWebView.setScrollChangeCallback(new EnhanceWebView.onScrollChangeCallback() {
            @Override
            public void onScroll(int dx, int dy) {
                LogUtils.d("dy: " + dy);
                if (dy >= 5) {
                    rlTop.setVisibility(View.GONE);
                } else if (dy <= -5) {
                    rlTop.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    /**
     * Builds a share card directly from the passed bean's share URL, title and content, uses the
     * app logo as the thumbnail, and opens the same three-platform panel.
     */
    private void shareData() {
        UMWeb web = new UMWeb(homeCityBean.getShareUrl());
        web.setTitle(homeCityBean.getTitle());
        web.setThumb(new UMImage(this, R.mipmap.ic_logo));
        web.setDescription(homeCityBean.getContent());
        new ShareAction(this).withMedia(web)
                .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(shareListener).open();
    }

    /**
     * Runs the detail request through a progress subscriber. onNext either opens the share panel
     * or shows a failure toast, and nothing else in the activity changes.
     */
    private void getInfoMsg(String infoId) {
        HttpMethods.getHttpMethods().cityNewDetails(new ProgressSubscriber<BaseBean<CityContentBean>>(new SubscriberOnNextListener<BaseBean<CityContentBean>>() {
            @Override
            public void onNext(BaseBean<CityContentBean> detailsBean) {
                Log.e("-------------", detailsBean.toString());
                if ("100".equals(detailsBean.getCode())) {
                    List<String> list = new ArrayList<>();
                    // The shared link is a fixed address with infoId appended, not the page shown
                    // in the web view.
                    UMWeb web = new UMWeb("https://www.app-host.example/?from=singlemessage/#/CityDetailios/" + infoId);
                    web.setTitle(detailsBean.getData().getTitle());//标题
                    // videoUrl is treated as a comma-separated list whose first entry becomes the
                    // thumbnail. If it is null, empty or blank, no thumbnail is set.
                    if (detailsBean.getData().getVideoUrl() != null && !TextUtils.isEmpty(detailsBean.getData().getVideoUrl().trim())) {
                        // For example, "a.jpg,b.jpg" becomes [a.jpg, b.jpg] and a.jpg is used as
                        // the thumbnail; split drops trailing empty entries.
                        list.addAll(Arrays.asList(detailsBean.getData().getVideoUrl().trim().split(",")));
                    }
                    if (list.size() > 0) {
                        web.setThumb(new UMImage(WebViewCityInfoActivity.this, list.get(0)));  //缩略图
                    }
                    // The description is the detail's content text. The title was set above, so
                    // the card carries both even when no thumbnail is found.
                    web.setDescription(detailsBean.getData().getContent());

                    Log.i("TAG", detailsBean.getData().getContent());
                    new ShareAction(WebViewCityInfoActivity.this).withMedia(web)
                            .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                            .setCallback(shareListener).open();
                } else {
                    // Any code other than "100" skips the share panel and shows the failure toast.
                    MainApplication.getInstance().showToast("分享失败");
                }
            }
        }, this, ""), infoId);
    }
}
