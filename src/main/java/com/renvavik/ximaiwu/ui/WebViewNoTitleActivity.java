/*
 * Shows a product detail web page in a web view with a floating top bar, and connects that page to
 * native purchase and share flows. initView sets up the bar and registers wxPayCodeBroadcast.
 * initData loads the page with the item id and the user token, then installs clients that record
 * the current page URL and close the loading dialog. Page scripts call JsInterface. Its three pay
 * methods act only while the page has the same origin as WEB_URL: they go through createds to
 * create an order, then to appOrder for Alipay or WeChat, or to payByBalance. A successful Alipay
 * payment, a successful balance payment or a broadcast code of 0 opens the shared success dialog,
 * and closing that dialog reloads the page.
 */
package com.renvavik.ximaiwu.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.luck.picture.lib.anim.OptAnimationLoader;
import com.renvavik.ximaiwu.R;
import com.renvavik.ximaiwu.alipay.PayResult;
import com.renvavik.ximaiwu.application.MainApplication;
import com.renvavik.ximaiwu.base.BaseActivity;
import com.renvavik.ximaiwu.base.BaseBean;
import com.renvavik.ximaiwu.bean.InfoBean;
import com.renvavik.ximaiwu.bean.OrderNumBean;
import com.renvavik.ximaiwu.bean.PayBean;
import com.renvavik.ximaiwu.config.MainConfig;
import com.renvavik.ximaiwu.dialog.SweetAlertDialog;
import com.renvavik.ximaiwu.net.rxjava.HttpMethods;
import com.renvavik.ximaiwu.net.subscribers.ProgressSubscriber;
import com.renvavik.ximaiwu.net.subscribers.SubscriberOnNextListener;
import com.renvavik.ximaiwu.view.EnhanceWebView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class WebViewNoTitleActivity extends BaseActivity{
    //网页加载中的提示框
    private SweetAlertDialog mDialog;
    //支付宝支付结果的消息标识
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    //全屏视频的布局
    private FrameLayout mFrameLayout;
    /**
     * The scroll callback of this custom web view shows and hides rlTop. The view is also the host
     * of the JS bridge and is reloaded after each purchase.
     */
    private EnhanceWebView mWebView;
    private RelativeLayout rlTop;
    private RelativeLayout rlBack,rlShare;
    /**
     * Created once in initData and reused for every success message, so addSuccessDialog depends
     * on initData having run first.
     */
    private Dialog mDialogSuccess;
    /**
     * Item id read from the launch intent. It goes into the page URL, the share request and every
     * order created from the bridge. It is null when the extra is absent.
     */
    private String infoId;
    //当前主框架页面地址
    private volatile String mPageUrl;

    @Override
    protected void initToolbar() {
        super.initToolbar();
    }

    @Override
    protected void initView() {
        rlTop = (RelativeLayout) findViewById(R.id.rlTop);
        rlBack = (RelativeLayout) findViewById(R.id.rlBack);
        rlShare = (RelativeLayout) findViewById(R.id.rlShare);
        // 网页的布局
        mFrameLayout = (FrameLayout) findViewById(R.id.mFrameLayout);
        // 网页
        mWebView = (EnhanceWebView) findViewById(R.id.web_view);

        // Registered here and released in onDestroy. The two calls must stay paired, because
        // unregistering a receiver that was never registered throws.
        IntentFilter intentFilter = new IntentFilter("BROADCAST_ACTION");
        registerReceiver(wxPayCodeBroadcast, intentFilter);

        initTop();
    }

    private void initTop() {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);//窗口使用半透明格式
        // Moves the floating bar below the status bar by the status bar height in pixels plus 5 dp
        // converted to pixels. For example, a 72 px status bar on a 3x screen gives 72 + 15 = 87
        // px.
        int topMargin = BarUtils.getStatusBarHeight()+ SizeUtils.dp2px(5f);
        ViewGroup.MarginLayoutParams topParams = (ViewGroup.MarginLayoutParams) rlTop.getLayoutParams();
        topParams.topMargin = topMargin;
        rlTop.setLayoutParams(topParams);

        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rlShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the same path as the goShare bridge call.
                getInfoMsg(infoId);
            }
        });

        mWebView.setScrollChangeCallback(new EnhanceWebView.onScrollChangeCallback() {

            @Override
            public void onScroll(int dx, int dy) {
                LogUtils.d("dy: " + dy);
                // Hides the bar when a scroll step moves down by 5 or more and shows it when a
                // step moves up by 5 or more. Steps from -4 to 4 leave the visibility unchanged.
                if (dy>=5){
                    rlTop.setVisibility(View.GONE);
                }else if (dy<=-5){
                    rlTop.setVisibility(View.VISIBLE);
                }

            }
        });


    }
    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        // This loading dialog stays up until the chrome client reports progress of 85.
        mDialog = new SweetAlertDialog(this);
        mDialog.show();
        // An empty success dialog is built here; addSuccessDialog fills in its content and shows
        // it each time.
        mDialogSuccess = new Dialog(this,R.style.alert_dialog);

        infoId = getIntent().getStringExtra("infoId");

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

        //向js暴露本地方法
        mWebView.addJavascriptInterface(new JsInterface(),"android");

        // The hash route carries the item id and the session token as query parameters, for
        // example WEB_URL + #/productdetailandriod/?id=42&token=...
        mWebView.loadUrl(MainConfig.WEB_URL+"#/productdetailandriod/?id="+infoId+"&token="+ MainApplication.getInstance().getToken());

        Log.e("-------------","--2---"+MainConfig.WEB_URL+"#/productdetailandriod/?id="+infoId);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {

                // Loads every link inside this web view and returns true, so the navigation is not
                // passed to another app.
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                // Records the URL of each page as it starts loading, before calling super, so
                // isWebUrlPage judges the page that is loading now.
                mPageUrl = url;
                super.onPageStarted(webView, url, favicon);
            }
        });
        mWebView.setWebChromeClient(new MyWebChromeClientX());

    }

    //判断当前页面是否与WEB_URL同源
    private boolean isWebUrlPage() {
        String url = mPageUrl;
        if (url == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri base = Uri.parse(MainConfig.WEB_URL);
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(page.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(page.getHost())
                && base.getPort() == page.getPort();
    }

    @Override
    @Deprecated
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only portrait and landscape change the window flags; any other orientation value leaves
        // them as they are.
        switch (newConfig.orientation) {

            case Configuration.ORIENTATION_PORTRAIT://竖屏
                //取消全屏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                //显示状态栏
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

                break;
            case Configuration.ORIENTATION_LANDSCAPE://横屏
                //添加全屏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                //不显示状态栏
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to the share SDK so it can complete shares that went out through
        // another app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Callback for the share panels opened by getInfoMsg. onStart does nothing, and each of the
     * other three outcomes shows its own toast.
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

    private void getInfoMsg(String infoId) {

        // Fetches the item info first because the share card is built from its title, pictures and
        // remark. The progress subscriber delivers the response to onNext.
        HttpMethods.getHttpMethods().getInfoMsg(new ProgressSubscriber<BaseBean<InfoBean>>(new SubscriberOnNextListener<BaseBean<InfoBean>>() {
            @Override
            public void onNext(BaseBean<InfoBean> infoBeanBaseBean) {
                // Only code 100 builds and opens the share panel. Any other code shows the failure
                // toast instead.
                if ("100".equals(infoBeanBaseBean.getCode())) {
                    List<String> list = new ArrayList<>();
                    // The shared link points at the public product page for this id, not at the
                    // in-app route that loadUrl opened.
                    UMWeb web = new UMWeb("https://www.market.example/mobile/#/productdetail/"+infoId);
                    //标题
                    web.setTitle(infoBeanBaseBean.getData().getTitle());
                    //缩略图
                    if (!TextUtils.isEmpty(infoBeanBaseBean.getData().getPicUrls().trim())) {
                        list.addAll(Arrays.asList(infoBeanBaseBean.getData().getPicUrls().trim().split(",")));
                    }
                    if (list.size() > 0) {
                        web.setThumb(new UMImage(WebViewNoTitleActivity.this, list.get(0)));
                    }

                    //设置描述
                    web.setDescription(infoBeanBaseBean.getData().getRemark());
                    Log.i("TAG", infoBeanBaseBean.getData().getRemark());
                    // Offers QQ, WeChat and WeChat Moments, and reports the result to
                    // shareListener.
                    new ShareAction(WebViewNoTitleActivity.this)
                            .withMedia(web)
                            .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                            .setCallback(shareListener)
                            .open();

                } else {
                    MainApplication.getInstance().showToast("分享失败");
                }

            }
        }, WebViewNoTitleActivity.this, ""), infoId);


    }



    private void createds(String infoId,final String payType){
        // First step of every bridge purchase: the server creates an order for this item and pay
        // type. The order number is then routed on by pay type.
        HttpMethods.getHttpMethods().createds(new ProgressSubscriber<BaseBean<OrderNumBean>>(new SubscriberOnNextListener<BaseBean<OrderNumBean>>() {
            @Override
            public void onNext(BaseBean<OrderNumBean> orderNumBeanBaseBean) {
                if ("100".equals(orderNumBeanBaseBean.getCode())){
                    // Types 1 and 2 both go to appOrder with client type 1, and type 3 goes to
                    // payByBalance. Any other type ends the flow silently.
                    switch (payType){
                        case "1":
                            appOrder(orderNumBeanBaseBean.getData().getOrderNo(),payType,"1");
                            //支付宝支付
                            break;
                        case "2":
                            appOrder(orderNumBeanBaseBean.getData().getOrderNo(),payType,"1");
                            //微信支付
                            break;
                        case "3":
                            //余额支付
                            payByBalance(orderNumBeanBaseBean.getData().getOrderNo(),"1");
                            break;

                        default:
                            break;
                    }

                }else {
                    // A failed order shows the server message, and no payment is attempted.
                    MainApplication.getInstance().showToast(orderNumBeanBaseBean.getMessage());

                }

            }
        },WebViewNoTitleActivity.this,""),infoId,payType);
    }
    private void appOrder(String orderNo,final String payType,String clientType){
        // Asks the server for payment parameters for an order that already exists. payType decides
        // which part of the response is used.
        HttpMethods.getHttpMethods().appOrder(new ProgressSubscriber<BaseBean<PayBean>>(new SubscriberOnNextListener<BaseBean<PayBean>>() {
            @Override
            public void onNext(BaseBean<PayBean> payBeanBaseBean) {
                if ("100".equals(payBeanBaseBean.getCode())){
                    switch (payType){
                        case "1":
                            //支付宝支付
                            payV2(payBeanBaseBean.getData().getApp_id());
                            break;
                        case "2":
                            //微信支付
                            wxPay(payBeanBaseBean.getData().getDate());
                            break;

                        default:
                            break;
                    }

                }else {
                    MainApplication.getInstance().showToast(payBeanBaseBean.getMessage());
                }

            }
        },WebViewNoTitleActivity.this,""),orderNo,payType,clientType);
    }

    private void payByBalance(String orderNo,String clientType){
        // Pays from the account balance on the server. No client SDK is involved, so a success
        // shows the server message and the success dialog straight away.
        HttpMethods.getHttpMethods().payByBalance(new ProgressSubscriber<BaseBean>(new SubscriberOnNextListener<BaseBean>() {
            @Override
            public void onNext(BaseBean baseBean) {
                if ("100".equals(baseBean.getCode())){
                    MainApplication.getInstance().showToast(baseBean.getMessage());
                    addSuccessDialog("购买成功");
                }else {
                    MainApplication.getInstance().showToast(baseBean.getMessage());

                }
            }
        },WebViewNoTitleActivity.this,""),orderNo,clientType);
    }

    //微信支付的方法
    private void wxPay(PayBean.DateBean data) {
        // Creates the API object with the app id returned by the server and registers that id
        // before sendReq.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(WebViewNoTitleActivity.this, data.getAppid(), false);
        msgApi.registerApp(data.getAppid());
        PayReq req = new PayReq();
        req.appId = data.getAppid();
        req.partnerId = "YOUR_PARTNER_ID";//微信支付分配的商户号
        req.prepayId = data.getPrepayid();//微信返回的支付交易会话ID
        req.packageValue = "Sign=WXPay";
        req.nonceStr = data.getNoncestr();//随机字符串
        req.timeStamp = data.getTimestamp();//时间戳
        req.sign = data.getSign();
        // sendReq only hands the request to WeChat. Nothing here waits for the result.
        msgApi.sendReq(req);

    }
    /**
     * 支付宝具体的支付调用方法
     *
     */
    public void payV2( final String orderInfo ) {
        // PayTask.payV2 runs on a new thread, and its result map is posted to mHandler so the
        // toast and the success dialog appear on the main thread.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {

                PayTask alipay = new PayTask(WebViewNoTitleActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the map returned by PayTask.payV2, and PayResult reads the status
                    // from it.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回的信息
                    // TextUtils.equals accepts null, so a missing status falls into the failure
                    // branch instead of throwing.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        MainApplication.getInstance().showToast("支付成功");
                        addSuccessDialog("购买成功");
                    } else {
                        // 判断resultStatus 为非9000则代表可能支付失败
                        MainApplication.getInstance().showToast("支付失败");
                    }
                    break;
                }

            }
        };
    };

    private void addSuccessDialog(String content) {
        // New content is inflated on every call and installed in the one shared dialog.
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_success, null);//设置对话框
        TextView tvDialogSuccessContent = (TextView) inflate.findViewById(R.id.tv_dialog_success_content);
        TextView tvDialogSuccessConfirm = (TextView) inflate.findViewById(R.id.tv_dialog_success_confirm);
        tvDialogSuccessContent.setText(content);
        // Plays the modal-in animation on the newly inflated content.
        AnimationSet load = (AnimationSet) OptAnimationLoader.loadAnimation(this, R.anim.dialog_modal_in);
        inflate.startAnimation(load);


        Window window = mDialogSuccess.getWindow() ;
        //居中显示
        window.setGravity(Gravity.CENTER) ;
        // A 60 px padding on each side, together with the MATCH_PARENT width, leaves a 60 px
        // margin at each screen edge.
        window.getDecorView().setPadding(60,0,60,0);
        WindowManager.LayoutParams wl = window.getAttributes() ;
        wl.width= ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height= ViewGroup.LayoutParams.WRAP_CONTENT;

        window.setAttributes(wl);
        mDialogSuccess.setContentView(inflate);
        mDialogSuccess.show();

        tvDialogSuccessConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogSuccess.dismiss();


            }
        });
        // Closing the dialog reloads the page. A dialog keeps only one dismiss listener, so
        // repeated calls replace it and each close still reloads once.
        mDialogSuccess.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mWebView.reload();
            }
        });
    }
    //支持全屏视频的网页进度回调
    @Deprecated
    private class MyWebChromeClient extends WebChromeClient {
        /**
         * Callback of the custom view now on screen. It must be told when that view is removed.
         */
        private IX5WebChromeClient.CustomViewCallback mCustomViewCallback;
        private View mCustomView;
        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            // Progress runs from 0 to 100. At 85 or above, the loading dialog is closed and the
            // web view is shown.
            if (newProgress >= 85) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mWebView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {

            super.onShowCustomView(view, callback);
            // Only one custom view can be shown at a time. A second request is refused at once
            // through its own callback.
            if (mCustomView!=null ){
                callback.onCustomViewHidden();
                return ;
            }
            mCustomView = view ;
            mFrameLayout.addView(mCustomView);
            mCustomViewCallback = callback ;
            mWebView.setVisibility(View.GONE);
            // Full-screen video is forced into landscape, and onConfigurationChanged then applies
            // the full-screen window flags.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        @Override
        public void onHideCustomView() {
            mWebView.setVisibility(View.VISIBLE);
            // The web view is shown again even when no custom view was on screen.
            if (mCustomView==null){
                return ;
            }
            mCustomView.setVisibility(View.GONE);
            mFrameLayout.removeView(mCustomView);
            // Tells the engine the view is gone, then drops the reference and returns to portrait.
            mCustomViewCallback.onCustomViewHidden();
            mCustomView = null ;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            super.onHideCustomView();
        }
    }
    //页面加载到一定进度后关闭提示框
    private class MyWebChromeClientX extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            // For example, 84 keeps the dialog up, while 85 or more closes it. The isShowing check
            // turns the repeated later callbacks into no-ops.
            if (newProgress >= 85) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mWebView.setVisibility(View.VISIBLE);
            }
        }

    }

    //向js暴露本地方法的类
    public class JsInterface{

        /**
         * Page scripts call these methods through the android object. Each pay method first checks
         * isWebUrlPage.
         */
        @JavascriptInterface
        public void finishActivity(){
            finish();
        }
        @JavascriptInterface
        public void payZhi(){
            // Pay type 1 leads to Alipay through createds and appOrder.
            if (isWebUrlPage()) {
                createds(infoId,"1");
            }
        }
        @JavascriptInterface
        public void payWei(){
            // Pay type 2 leads to WeChat Pay through createds and appOrder.
            if (isWebUrlPage()) {
                createds(infoId,"2");
            }
        }
        @JavascriptInterface
        public void payYu(){
            // Pay type 3 leads to the balance payment through createds.
            if (isWebUrlPage()) {
                createds(infoId,"3");
            }
        }

        @JavascriptInterface
        public void goShare(){
            // Takes the same path as the share button in the top bar.
            getInfoMsg(infoId);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view_no_title;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys the web view and releases the receiver that initView registered.
        mWebView.destroy();
        unregisterReceiver(wxPayCodeBroadcast);
    }



    @Override
    public void onPause() {
        super.onPause();
        // Pauses the web view along with the activity; onResume restarts it.
        mWebView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first and leaves the activity only when there is no
        // history left.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Listens for BROADCAST_ACTION, with code defaulting to 1 when the extra is absent. Code 0
     * opens the success dialog. Code 1, a missing extra, or any other value does nothing.
     */
    BroadcastReceiver wxPayCodeBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int code = intent.getIntExtra("code", 1);
            if (code != 1) {
                if (code == 0) {
                    addSuccessDialog("购买成功");
                }
            }



        }
    };
}
