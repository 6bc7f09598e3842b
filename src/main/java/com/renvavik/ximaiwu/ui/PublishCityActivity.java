/*
 * Collects a same-city post (area, title, contact name, phone, pin-days option, content, at least
 * one photo and optional videos), uploads it as a multipart form and, when the server answers with
 * an order number, offers Alipay, WeChat or balance payment. initView registers the WeChat result
 * receiver, reads the saved city, starts fetching the pin-price options and parses the bundled
 * area.json into the district lists for that city. initEvent builds two pickers that read from
 * those same lists by index. Picture selector results come back through onActivityResult. Alipay
 * results come through mPayHandler and WeChat results through the broadcast receiver, and each
 * payment outcome ends in the shared mDialog, whose confirm button closes the screen.
 */
package com.renvavik.ximaiwu.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.anim.OptAnimationLoader;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.renvavik.ximaiwu.R;
import com.renvavik.ximaiwu.adapter.GridAddImageAdapter;
import com.renvavik.ximaiwu.alipay.PayResult;
import com.renvavik.ximaiwu.application.MainApplication;
import com.renvavik.ximaiwu.base.BaseActivity;
import com.renvavik.ximaiwu.base.BaseBean;
import com.renvavik.ximaiwu.bean.AreaBean;
import com.renvavik.ximaiwu.bean.IssueBean;
import com.renvavik.ximaiwu.bean.PayBean;
import com.renvavik.ximaiwu.bean.PublishPriceBean;
import com.renvavik.ximaiwu.net.rxjava.HttpMethods;
import com.renvavik.ximaiwu.net.subscribers.ProgressSubscriber;
import com.renvavik.ximaiwu.net.subscribers.SubscriberOnNextListener;
import com.renvavik.ximaiwu.util.CloseInputUtil;
import com.renvavik.ximaiwu.util.GetJsonDataUtil;
import com.renvavik.ximaiwu.util.GridSpacingItemDecorationUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;

/**
 * 同城发布页面
 */
public class PublishCityActivity extends BaseActivity {
    // 选择地址器
    private OptionsPickerView pvOptions;
    /**
     * Message codes for mHandler: MSG_LOAD_DATA starts a background parse of area.json, parseData
     * posts MSG_LOAD_FAILED when parsing throws, and MSG_LOAD_SUCCESS shows the area picker if it
     * exists.
     */
    private static final int MSG_LOAD_DATA = 0x0001;
    private static final int MSG_LOAD_SUCCESS = 0x0002;
    private static final int MSG_LOAD_FAILED = 0x0003;
    /**
     * District labels for the area picker, kept parallel by index with childrenBeanList; the
     * picker's options1 index reads both lists, so they must be filled together and in the same
     * order, as initJsonData does.
     */
    private ArrayList<String> areaList = new ArrayList<>();
    private ArrayList<AreaBean.ChildrenBeanX.ChildrenBean> childrenBeanList = new ArrayList<>();
    /**
     * Worker thread for the background parse; mHandler creates it at most once.
     */
    private Thread thread;
    private boolean isLoad;
    /**
     * City label from the application, compared against the second-level labels in area.json to
     * decide which city's districts are offered.
     */
    private String savedCity;
    /**
     * Area ids stay empty until found; postData refuses to upload while any of the three is empty,
     * and only the area picker sets zoneId.
     */
    private String provinceId = "";
    private String cityId = "";
    private String zoneId = "";
    // 置顶天数选择器
    private OptionsPickerView pvOptionsPrice;
    /**
     * Titles shown in the days picker, parallel by index with publishPriceBeans, whose id becomes
     * priceId.
     */
    private ArrayList<String> priceList = new ArrayList<>();
    private ArrayList<PublishPriceBean> publishPriceBeans = new ArrayList<>();
    /**
     * Null until a days option is picked; TextUtils.isEmpty treats null as empty, so postData
     * blocks the upload until then.
     */
    private String priceId;
    @BindView(R.id.tv_publish_issue)
    TextView mTvPublishIssue;// 发布
    @BindView(R.id.tv_count)
    TextView mTvCount;// 剩余字数
    @BindView(R.id.et_chenghu)
    EditText mEtChenghu;// 称呼
    @BindView(R.id.et_biaoti)
    EditText mEtBiaoti;// 标题
    @BindView(R.id.et_phone)
    EditText mEtPhone;// 电话
    @BindView(R.id.tv_day)
    TextView mTvDay;// 天数
    @BindView(R.id.et_content)
    EditText mEtContent;// 内容
    @BindView(R.id.tv_address)
    TextView mTvAddress;// 地址
    private RecyclerView mPhotoRecyclerView;
    private GridAddImageAdapter mGridAddImageAdapter;
    /**
     * The same list instance is handed to the photo adapter and to the selector as its
     * preselection, and onActivityResult refills it in place so the adapter sees the change.
     */
    private List<LocalMedia> mPhotoSelectList = new ArrayList<>();
    private RecyclerView mVideoRecyclerView;
    private GridAddImageAdapter mGridAddVideoAdapter;
    private List<LocalMedia> mVideoSelectList = new ArrayList<>();
    /**
     * what-code for Alipay result messages; only SDK_PAY_FLAG has a case in mPayHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * One Dialog reused for both the payment-method sheet and the result box; each show replaces
     * its content view and window gravity, padding and size.
     */
    private Dialog mDialog;// 支付方式及支付结果dialog

    @Override
    protected void initToolbar() {
        super.initToolbar();
        title.setText(getResources().getString(R.string.publish_city));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_issue_publish_city;
    }

    @Override
    protected void initView() {
        // Receives WeChat payment results sent with action "BROADCAST_ACTION"; the matching
        // unregister is in onDestroy.
        IntentFilter filter = new IntentFilter("BROADCAST_ACTION");
        registerReceiver(wxPayCodeBroadcast, filter);
        // Seeded from the application, then overwritten by initJsonData when a city label in
        // area.json matches savedCity.
        cityId = MainApplication.getInstance().getCityCode();
        savedCity = MainApplication.getInstance().getCity();
        // Asynchronous fetch, so priceList stays empty until the reply arrives; tapping the days
        // field while it is empty fetches again.
        getCitytNewsPriceList();
        // First parse runs on the main thread; a worker-thread reparse only happens from the
        // address tap when the lists are still empty.
        initJsonData();
        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length over 50, e.g. 12 characters gives "12/50"; the watcher
                // only displays the count and does not cut input.
                mTvCount.setText(s.length() + "/50");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mPhotoRecyclerView = findViewById(R.id.recycler_issue_type1_photo_view);
        mVideoRecyclerView = findViewById(R.id.recycler_issue_type1_video_view);
    }

    @Override
    protected void initData() {
        mDialog = new Dialog(this, R.style.alert_dialog);
        // Each adapter gets the list instance that onActivityResult later clears and refills,
        // followed by notifyDataSetChanged.
        mGridAddImageAdapter = new GridAddImageAdapter(this, onAddPicClickListener, mPhotoSelectList);
        // Photos use a 3-column grid; videos below use 4 columns with the same spacing decoration.
        mPhotoRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mPhotoRecyclerView.addItemDecoration(new GridSpacingItemDecorationUtil(4, 6, true));
        mPhotoRecyclerView.setAdapter(mGridAddImageAdapter);

        mGridAddVideoAdapter = new GridAddImageAdapter(this, onAddVideoClickListener, mVideoSelectList);
        mVideoRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mVideoRecyclerView.addItemDecoration(new GridSpacingItemDecorationUtil(4, 6, true));
        mVideoRecyclerView.setAdapter(mGridAddVideoAdapter);
    }

    /**
     * 发布
     */
    private void postData() {
        // Checks run in a fixed order and the first missing item shows its toast and returns, so
        // nothing is uploaded until every required field is set.
        if (TextUtils.isEmpty(cityId) || TextUtils.isEmpty(provinceId) || TextUtils.isEmpty(zoneId)) {
            ToastUtils.showShort("请选择地区");
            return;
        }
        String biaoti = mEtBiaoti.getText().toString().trim();
        if (TextUtils.isEmpty(biaoti)) {
            ToastUtils.showShort("请填写标题");
            return;
        }
        String chenghu = mEtChenghu.getText().toString().trim();
        if (TextUtils.isEmpty(chenghu)) {
            ToastUtils.showShort("请填写您的称呼");
            return;
        }
        String phone = mEtPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort("请填写您的电话");
            return;
        }
        if (TextUtils.isEmpty(priceId)) {
            ToastUtils.showShort("请选择置顶天数");
            return;
        }
        String content = mEtContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShort("请填写您的发布要求");
            return;
        }
        // At least one photo is required; videos are optional, and an empty video list adds no
        // parts.
        if (mPhotoSelectList.size() == 0) {
            ToastUtils.showShort("请上传图片");
            return;
        }
        // Disabled before the request so repeated taps cannot start a second upload; onNext and
        // onError enable it again.
        mTvPublishIssue.setEnabled(false);
        Map<String, RequestBody> params = new HashMap<>();
        for (LocalMedia localMedia : mPhotoSelectList) {
            File file = new File(localMedia.getPath());
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // The key is built as image"; filename="<name>, so when it is placed inside name="..."
            // quotes the part reads name="image"; filename="<name>". Because params is a HashMap,
            // two files with the same name leave only the last body.
            params.put("image\"; filename=\"" + file.getName(), requestBody);
        }
        for (LocalMedia localMedia : mVideoSelectList) {
            File file = new File(localMedia.getPath());
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            params.put("video\"; filename=\"" + file.getName(), requestBody);
        }
        // Text fields are sent with a null media type; of the three area ids only zoneId is sent,
        // while provinceId and cityId serve only the check above.
        params.put("name", RequestBody.create(null, chenghu));
        params.put("phone", RequestBody.create(null, phone));
        params.put("priceId", RequestBody.create(null, priceId));
        params.put("title", RequestBody.create(null, biaoti));
        params.put("zoneId", RequestBody.create(null, zoneId));
        params.put("content", RequestBody.create(null, content));
        HttpMethods.getHttpMethods().getAddCityNew(new ProgressSubscriber<BaseBean<IssueBean>>(new SubscriberOnNextListener<BaseBean<IssueBean>>() {
            @Override
            public void onNext(BaseBean<IssueBean> data) {
                mTvPublishIssue.setEnabled(true);
                // Only code "100" counts as success: a non-empty order number opens the
                // payment-method sheet, otherwise the message is shown and the screen closes
                // without payment.
                if ("100".equals(data.getCode())) {
                    if (!TextUtils.isEmpty(data.getData().getOrderNumber())) {
                        addPayDialog(data.getData().getOrderNumber());
                    } else {
                        MainApplication.getInstance().showToast(data.getMessage());
                        finish();
                    }
                } else {
                    MainApplication.getInstance().showToast(data.getMessage());
                }
            }
        }, this, "图片上传中，请耐心等待") {
            // Calls the base error handling first, then enables the publish button again so the
            // user can retry.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mTvPublishIssue.setEnabled(true);
            }
        }, params);
    }

    /**
     * 支付方式dialog
     */
    private void addPayDialog(String orderNum) {
        // A new sheet view is inflated on every call and set into the shared mDialog, replacing
        // any previous content.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_pay, null);
        LinearLayout mLlDialogPayZhi = view.findViewById(R.id.ll_dialog_pay_zhi);// 支付宝支付
        LinearLayout mllDialogPayWei = view.findViewById(R.id.ll_dialog_pay_wei);// 微信支付
        LinearLayout mllDialogPayYu = view.findViewById(R.id.ll_dialog_pay_yu);// 余额支付
        TextView mTvDialogPayCancel = view.findViewById(R.id.tv_dialog_pay_cancel);// 取消
        AnimationSet mShowAction = (AnimationSet) OptAnimationLoader.loadAnimation(this, R.anim
                .dialog_modal_in);
        view.startAnimation(mShowAction);
        Window window = mDialog.getWindow();
        // Bottom-anchored, full-width, zero-padding layout; addSuccessDialog later switches the
        // same window to centered with side padding.
        window.setGravity(Gravity.BOTTOM);// 底部显示
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        mDialog.setContentView(view);
        mDialog.show();
        mLlDialogPayZhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // payType "1" and "2" select Alipay and WeChat in appOrder, while "3" is passed
                // unchanged as sourceType to all three payment calls; the sheet is dismissed right
                // after the request starts.
                appOrder(orderNum, "1", "3");
                mDialog.dismiss();
            }
        });
        mllDialogPayWei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appOrder(orderNum, "2", "3");
                mDialog.dismiss();
            }
        });
        mllDialogPayYu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payByBalance(orderNum, "3");
                mDialog.dismiss();
            }
        });
        mTvDialogPayCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    /**
     * 支付接口（1支付宝2微信）
     *
     * @param orderNum 订单号
     */
    private void appOrder(String orderNum, String payType, String sourceType) {
        // On code "100" the reply is routed by payType: Alipay receives getApp_id() as the order
        // string for payV2, and WeChat receives the date bean; any other payType does nothing.
        HttpMethods.getHttpMethods().appOrder(new ProgressSubscriber<BaseBean<PayBean>>(new SubscriberOnNextListener<BaseBean<PayBean>>() {
            @Override
            public void onNext(BaseBean<PayBean> data) {
                if ("100".equals(data.getCode())) {
                    switch (payType) {
                        case "1":// 支付宝
                            payV2(data.getData().getApp_id());
                            break;
                        case "2":// 微信
                            wxPay(data.getData().getDate());
                            break;
                    }
                } else {
                    MainApplication.getInstance().showToast(data.getMessage());
                }
            }
        }, this, ""), orderNum, payType, sourceType);
    }

    /**
     * 余额支付
     *
     * @param orderNum 订单号
     */
    private void payByBalance(String orderNum, String sourceType) {
        HttpMethods.getHttpMethods().payByBalance(new ProgressSubscriber<BaseBean>(new SubscriberOnNextListener<BaseBean>() {
            @Override
            public void onNext(BaseBean data) {
                // Both outcomes open the result dialog, so its confirm button closes the screen
                // whether the balance payment succeeded or failed.
                if ("100".equals(data.getCode())) {
                    MainApplication.getInstance().showToast(data.getMessage());
                    addSuccessDialog("购买成功");
                } else {
                    addSuccessDialog("购买失败");
                    MainApplication.getInstance().showToast(data.getMessage());
                }
            }
        }, this, ""), orderNum, sourceType);
    }

    /**
     * 支付结果弹框
     */
    private void addSuccessDialog(String content) {
        // Reuses mDialog, so calling this replaces whatever sheet is open; the confirm button
        // dismisses the dialog and finishes the activity regardless of the message.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_success, null);
        TextView mTvSuccessContent = view.findViewById(R.id.tv_dialog_success_content);
        TextView mTvSuccessConfirm = view.findViewById(R.id.tv_dialog_success_confirm);
        mTvSuccessContent.setText(content);
        AnimationSet mShowAction = (AnimationSet) OptAnimationLoader.loadAnimation(this, R.anim
                .dialog_modal_in);
        view.startAnimation(mShowAction);
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.CENTER);// 居中显示
        // Centered with 60 px side padding, undoing the bottom sheet's zero padding set in
        // addPayDialog.
        window.getDecorView().setPadding(60, 0, 60, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        mDialog.setContentView(view);
        mDialog.show();
        mTvSuccessConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                finish();
            }
        });
    }

    /**
     * 微信支付
     *
     * @param dateBean 返回数据实体
     */
    private void wxPay(PayBean.DateBean dateBean) {
        // Builds the pay request from fields returned by the server; sendReq does not return the
        // outcome here, and this screen learns it from the "BROADCAST_ACTION" broadcast.
        IWXAPI api = WXAPIFactory.createWXAPI(this, dateBean.getAppid(), false);
        api.registerApp(dateBean.getAppid());
        final PayReq req = new PayReq();
        req.appId = dateBean.getAppid();
        req.partnerId = "YOUR_PARTNER_ID";
        req.prepayId = dateBean.getPrepayid();
        req.packageValue = "Sign=WXPay";
        req.nonceStr = dateBean.getNoncestr();
        req.timeStamp = dateBean.getTimestamp();
        req.sign = dateBean.getSign();
        api.sendReq(req);
    }

    /**
     * 支付宝支付，orderInfo 由服务端返回
     */
    public void payV2(String orderInfo) {
        // PayTask.payV2 blocks until the payment flow ends, so it runs on a new thread and posts
        // its result map to mPayHandler, which runs on the main thread where dialogs can be shown.
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PublishCityActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mPayHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 支付回调
     */
    @SuppressLint("HandlerLeak")
    private Handler mPayHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the Map returned by PayTask.payV2, wrapped so its status can be
                    // read.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        MainApplication.getInstance().showToast("支付成功");
                        addSuccessDialog("购买成功");
                    } else {
                        MainApplication.getInstance().showToast("支付失败");
                        addSuccessDialog("购买失败");
                    }
                    break;
                }
            }
        }
    };

    @Override
    protected void initEvent() {
        CloseInputUtil.closeInput(this);
        // options1 indexes both areaList for the label and childrenBeanList for the value, e.g.
        // picking the second district sets the label and zoneId from element 1 of each list.
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String tx = areaList.get(options1);
                mTvAddress.setText(tx);
                zoneId = childrenBeanList.get(options1).getValue();
            }
        }).setTitleText("").setDividerColor(Color.BLACK).setTextColorCenter(Color.BLACK).setContentTextSize(20).
                build();
        // Only one level is set, so the picker shows a single district column.
        pvOptions.setPicker(areaList, null, null);

        pvOptionsPrice = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String txx = priceList.get(options1);
                mTvDay.setText(txx);
                // priceId comes from the bean at the same index as the shown title, which relies
                // on the two price lists being filled together.
                priceId = publishPriceBeans.get(options1).getId();
            }
        }).setTitleText("").setDividerColor(Color.BLACK).setTextColorCenter(Color.BLACK).setContentTextSize(20).
                build();
        pvOptionsPrice.setPicker(priceList, null, null);
    }

    /**
     * 获取同城置顶列表
     */
    private void getCitytNewsPriceList() {
        // A successful reply appends titles and beans to the existing lists; the days click only
        // calls this again while priceList is empty, so entries are not repeated.
        HttpMethods.getHttpMethods().getCitytNewsPriceList(new ProgressSubscriber<BaseBean<List<PublishPriceBean>>>(new SubscriberOnNextListener<BaseBean<List<PublishPriceBean>>>() {
            @Override
            public void onNext(BaseBean<List<PublishPriceBean>> data) {
                if ("100".equals(data.getCode())) {
                    if (data != null) {
                        if (data.getData() != null) {
                            if (data.getData().size() > 0) {
                                for (int i = 0; i < data.getData().size(); i++) {
                                    priceList.add(data.getData().get(i).getTitle());
                                }
                                publishPriceBeans.addAll(data.getData());
                            }
                        }
                    }
                } else {
                    MainApplication.getInstance().showToast(data.getMessage());
                }
            }
        }, this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler below to this activity's views.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.tv_publish_issue, R.id.tv_address, R.id.tv_day})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_address:// 地址
                // With districts already loaded the picker opens; otherwise MSG_LOAD_DATA asks
                // mHandler to parse area.json again on a worker thread.
                if (areaList.size() > 0 && childrenBeanList.size() > 0) {
                    pvOptions.show();
                } else {
                    mHandler.sendEmptyMessage(MSG_LOAD_DATA);
                }
                break;
            case R.id.tv_day:// 天数
                // Closes the soft keyboard so it does not cover the days picker.
                CloseInputUtil.closeInput(this);
                if (priceList.size() > 0) {// 已经获取到置顶数据
                    pvOptionsPrice.show();
                } else {
                    getCitytNewsPriceList();
                }
                break;
            case R.id.tv_publish_issue:// 发布
                postData();
                break;
        }
    }

    private void initJsonData() {
        // Reads area.json from the assets folder and parses it into province beans whose children
        // are cities and whose grandchildren are districts.
        String JsonData = new GetJsonDataUtil().getJson(this, "area.json");//获取assets目录下的json文件数据
        ArrayList<AreaBean> jsonBean = parseData(JsonData);//用Gson 转成实体
        // For each city whose label equals savedCity, records the province and city values and
        // appends that city's districts to both picker lists. If no label matches, the ids stay as
        // they were and the lists stay empty, so the picker has nothing to show.
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<AreaBean.ChildrenBeanX> cityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<AreaBean.ChildrenBeanX.ChildrenBean>> province_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）
            for (int j = 0; j < jsonBean.get(i).getChildren().size(); j++) {
                cityList.add(jsonBean.get(i).getChildren().get(j));
                if (!TextUtils.isEmpty(savedCity) && savedCity.equals(jsonBean.get(i).getChildren().get(j).getLabel())) {
                    provinceId = jsonBean.get(i).getValue();
                    cityId = jsonBean.get(i).getChildren().get(j).getValue();
                    if (jsonBean.get(i).getChildren().get(j).getChildren() != null && jsonBean.get(i).getChildren().get(j).getChildren().size() > 0) {
                        childrenBeanList.addAll(jsonBean.get(i).getChildren().get(j).getChildren());
                        for (int k = 0; k < jsonBean.get(i).getChildren().get(j).getChildren().size(); k++) {
                            areaList.add(jsonBean.get(i).getChildren().get(j).getChildren().get(k).getLabel());
                        }
                    }
                }
                //该城市对应地区所有数据
                ArrayList<AreaBean.ChildrenBeanX.ChildrenBean> city_AreaList = new ArrayList<>();
                /*添加地区数据
                 * 判断有没有区
                 * 如果包含区域的对象则直接 addAll 进去；如果不包含，则 city_AreaList add 一个 null*/
                if (jsonBean.get(i).getChildren().get(j).getChildren() == null || jsonBean.get(i).getChildren().get(j).getChildren().size() == 0) {
                    city_AreaList.add(null);
                } else {
                    city_AreaList.addAll(jsonBean.get(i).getChildren().get(j).getChildren());
                }
                province_AreaList.add(city_AreaList);//添加该省所有地区数据
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replaces a list. Because the selector was opened with the current list as
        // preselection, the returned result is the full new selection and replaces the old one.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    mPhotoSelectList.clear();
                    mPhotoSelectList.addAll(PictureSelector.obtainMultipleResult(data));
                    mGridAddImageAdapter.notifyDataSetChanged();
                    break;
                // 201 matches the request code passed to forResult in onAddVideoClickListener.
                case 201:
                    // 视频
                    mVideoSelectList.clear();
                    mVideoSelectList.addAll(PictureSelector.obtainMultipleResult(data));
                    mGridAddVideoAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_DATA:
                    // Once the thread exists, later MSG_LOAD_DATA messages start nothing, even
                    // after the first parse has finished.
                    if (thread == null) {//如果已创建就不再重新创建子线程了
                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // 解析数据
                                initJsonData();
                            }
                        });
                        thread.start();
                    }
                    break;
                case MSG_LOAD_SUCCESS:
                    if (pvOptions != null) {
                        pvOptions.show();
                    }
                    break;
                case MSG_LOAD_FAILED:
                    MainApplication.getInstance().showToast("获取地址失败");
                    break;
            }
        }
    };


    /**
     * 解析数据 并 组装 Bean
     */
    public ArrayList<AreaBean> parseData(String result) {//Gson 解析
        // Each array element is converted on its own; on any exception the beans parsed so far are
        // returned and MSG_LOAD_FAILED shows a toast, and an unparsable string yields an empty
        // list.
        ArrayList<AreaBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                AreaBean entity = gson.fromJson(data.optJSONObject(i).toString(), AreaBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
        return detail;
    }

    /**
     * 选择图片添加
     */
    GridAddImageAdapter.OnAddPicClickListener onAddPicClickListener = new GridAddImageAdapter.OnAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // Opens a multi-select image gallery with the camera enabled, up to 100 items and the
            // current photos preselected; the result returns under PictureConfig.CHOOSE_REQUEST.
            PictureSelector.create(PublishCityActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(R.style.picture_default_style)
                    .maxSelectNum(100)
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .previewImage(true)
                    .isCamera(true)
                    .isZoomAnim(true)
                    .setOutputCameraPath("/likehouse")// 自定义拍照保存路径
                    .synOrAsy(true)
                    .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                    .selectionMedia(mPhotoSelectList)
                    .minimumCompressSize(100)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    };

    /**
     * 选择视频添加
     */
    GridAddImageAdapter.OnAddPicClickListener onAddVideoClickListener = new GridAddImageAdapter.OnAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // Same gallery setup restricted to videos, with the current video list preselected;
            // the result returns under request code 201.
            PictureSelector.create(PublishCityActivity.this)
                    .openGallery(PictureMimeType.ofVideo())
                    .theme(R.style.picture_default_style)
                    .maxSelectNum(100)
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .previewImage(true)
                    .isCamera(true)
                    .isZoomAnim(true)
                    .setOutputCameraPath("/likehouse")// 自定义拍照保存路径
                    .synOrAsy(true)
                    .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                    .selectionMedia(mVideoSelectList)
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(201);
        }
    };

    /**
     * 微信支付广播
     */
    BroadcastReceiver wxPayCodeBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra defaults to 1, which counts as failure; 0 shows success and any
            // other value, e.g. -2, shows failure.
            int code = intent.getIntExtra("code", 1);
            if (code != 1) {
                if (code == 0) {
                    addSuccessDialog("购买成功");
                } else {
                    addSuccessDialog("购买失败");
                }
            } else {
                addSuccessDialog("购买失败");
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initView.
        unregisterReceiver(wxPayCodeBroadcast);
    }
}
