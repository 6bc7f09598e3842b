/*
 * Loads the purchasable tags for one item, lets the user tick tags while a running total and
 * summary are kept, and then buys the ticked tags. The item id comes from the "infoId" intent
 * extra, getTagsList fills mList, and each checkbox click updates a tag's flag and buy state
 * before the total is recomputed. Confirming sends the item id and ticked tag ids to againBuy. A
 * zero-price order counts as bought at once; otherwise a bottom sheet offers Alipay, WeChat Pay or
 * balance payment for the returned order number. Alipay results come back through mHandler and
 * WeChat results through a broadcast receiver registered in initView and unregistered in
 * onDestroy, and all dialogs share one Dialog instance, so showing one replaces another's content.
 */
package com.renvavik.ximaiwu.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.luck.picture.lib.anim.OptAnimationLoader;
import com.renvavik.ximaiwu.R;
import com.renvavik.ximaiwu.adapter.MineBuyTagAdapter;
import com.renvavik.ximaiwu.alipay.PayResult;
import com.renvavik.ximaiwu.application.MainApplication;
import com.renvavik.ximaiwu.base.BaseActivity;
import com.renvavik.ximaiwu.base.BaseBean;
import com.renvavik.ximaiwu.bean.MineBuyTagBean;
import com.renvavik.ximaiwu.bean.MineBuyTagPayBean;
import com.renvavik.ximaiwu.bean.PayBean;
import com.renvavik.ximaiwu.bean.body.MineBuyTagBody;
import com.renvavik.ximaiwu.net.rxjava.HttpMethods;
import com.renvavik.ximaiwu.net.subscribers.ProgressSubscriber;
import com.renvavik.ximaiwu.net.subscribers.SubscriberOnNextListener;
import com.renvavik.ximaiwu.util.GridSpacingItemDecorationUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MineBuyTagActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The adapter is built over this same list, so loaded tags reach the grid by being added here
     * and followed by notifyDataSetChanged. Each element's flag records whether it is ticked.
     */
    private List<MineBuyTagBean> mList = new ArrayList<>();
    private String infoId;
    /**
     * Recomputed from zero on every checkbox change, so it always equals the sum of the ticked tag
     * prices rather than a running delta.
     */
    private int price = 0;

    /**
     * Shared by the pay sheet, the tag remark dialog and the success dialog. Each of them sets new
     * content and window layout on it before showing it.
     */
    private Dialog mDialog;
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    private RecyclerView mRecyclerView;
    private MineBuyTagAdapter mineBuyTagAdapter;

    private TextView mTvTitle, mTvMoney, mTvConfirm;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    // msg.obj is the map PayTask.payV2 returned in payV2; SDK_PAY_FLAG is the only
                    // message type this class sends.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Success shows a toast and a dialog that finishes the activity; any other
                        // status only toasts, and the screen stays open.
                        MainApplication.getInstance().showToast("支付成功");
                        addSuccessDialog("购买成功", true);
                    } else {
                        MainApplication.getInstance().showToast("支付失败");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_buy_tag;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        title.setText("购买标签");
    }

    @Override
    protected void initView() {
        mRecyclerView = findViewById(R.id.recycler_mine_buy_tag_view);
        mTvTitle = findViewById(R.id.tv_mine_buy_tag_title);
        mTvMoney = findViewById(R.id.tv_mine_buy_tag_money);
        mTvConfirm = findViewById(R.id.tv_mine_buy_tag_confirm);
        //注册广播监听
        IntentFilter pFilter = new IntentFilter("BROADCAST_ACTION");
        // The receiver stays registered for the activity's whole life, paired with the unregister
        // call in onDestroy.
        registerReceiver(wxPayCodeBroadcast, pFilter);
    }

    @Override
    protected void initData() {
        mDialog = new Dialog(this, R.style.alert_dialog);
        // Read here because both the tag query below and the later purchase request use it.
        infoId = getIntent().getStringExtra("infoId");
        mineBuyTagAdapter = new MineBuyTagAdapter(mList);
        // Four-column grid of tags backed by mList; the list is still empty at this point and
        // fills when getTagsList returns.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mRecyclerView.addItemDecoration(new GridSpacingItemDecorationUtil(4, 16, true));
        mRecyclerView.setAdapter(mineBuyTagAdapter);
        getTagsList(infoId);
    }

    @Override
    protected void initEvent() {
        mTvConfirm.setOnClickListener(this);
        mineBuyTagAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.cb_mine_buy_tag_state_item:
                        // The child view is the item's checkbox, which has already toggled when
                        // this runs, so isChecked gives the new state. buy is set to 1 or 0 and
                        // flag to true or false to match it.
                        CheckBox mCheckBox = (CheckBox) view;
                        if (mCheckBox.isChecked() == true) {
                            mList.get(position).setBuy(1);
                        } else {
                            mList.get(position).setBuy(0);
                        }
                        mList.get(position).setFlag(mCheckBox.isChecked());
                        // Total and summary are rebuilt over the whole list. With tag A at 5 and
                        // tag B at 10 ticked, the title becomes 你已选择标签：A、B、 and the money text
                        // shows 15元.
                        price = 0;
                        StringBuilder builder = new StringBuilder();
                        builder.append("你已选择标签：");
                        for (MineBuyTagBean temp : mList) {
                            if (temp.isFlag()) {
                                builder.append(temp.getTagName());
                                builder.append("、");
                                price += temp.getTagPrice();
                            }
                        }
                        mTvMoney.setText(price + "元");
                        mTvTitle.setText(builder.toString());
                        break;
                    case R.id.iv_mine_buy_tag_img_item:
                        // The image icon shows the tag's remark text in the shared dialog without
                        // changing the selection.
                        addTagDialog(mList.get(position).getRemark());
                        break;
                }
            }
        });
    }

    /**
     * 判断是否选择
     */
    private boolean isCheck() {
        // True when at least one tag is ticked; an empty list gives false.
        boolean flag = false;
        for (MineBuyTagBean temp : mList) {
            if (temp.isFlag()) {
                flag = true;
            }
        }
        return flag;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_mine_buy_tag_confirm:
                // With no ticked tag, a prompt dialog appears that does not finish the activity.
                // Otherwise the ids of the ticked tags are collected in list order and sent for
                // purchase.
                if (isCheck()) {
                    List<String> tagIds = new ArrayList<>();
                    for (MineBuyTagBean temp : mList) {
                        if (temp.isFlag()) {
                            tagIds.add(temp.getId());
                        }
                    }
                    againBuy(infoId, tagIds);
                } else {
                    addSuccessDialog("请选择需要购买的标签！", false);
                }
                break;
        }
    }

    private void getTagsList(String infoId) {
        HttpMethods.getHttpMethods().getTagsList(new ProgressSubscriber<>(new SubscriberOnNextListener<BaseBean<List<MineBuyTagBean>>>() {
            @Override
            public void onNext(BaseBean<List<MineBuyTagBean>> listBaseBean) {
                // Only a "100" code appends the returned tags; any other code toasts the server
                // message and leaves the grid as it was.
                if ("100".equals(listBaseBean.getCode())) {
                    mList.addAll(listBaseBean.getData());
                    mineBuyTagAdapter.notifyDataSetChanged();
                } else {
                    MainApplication.getInstance().showToast(listBaseBean.getMessage());
                }
            }
        }, this, ""), infoId);
    }

    private void againBuy(String infoId, List<String> tagIds) {
        //一个javabean转为json字符串
        String json = new Gson().toJson(new MineBuyTagBody(infoId, tagIds));
        //创建一个请求实体对象   RequestBody
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);
        HttpMethods.getHttpMethods().againBuy(new ProgressSubscriber<>(new SubscriberOnNextListener<BaseBean<MineBuyTagPayBean>>() {
            @Override
            public void onNext(BaseBean<MineBuyTagPayBean> mineBuyTagPayBeanBaseBean) {
                if ("100".equals(mineBuyTagPayBeanBaseBean.getCode())) {
                    // An order price of zero needs no payment, so it goes straight to the
                    // finishing success dialog. Any other price opens the payment choices for the
                    // returned order number.
                    if (mineBuyTagPayBeanBaseBean.getData().getOrderPrice() == 0.00) {
                        addSuccessDialog("购买成功", true);
                    } else {
                        addPayDialog(mineBuyTagPayBeanBaseBean.getData().getOrderNumber());
                    }
                } else {
                    MainApplication.getInstance().showToast(mineBuyTagPayBeanBaseBean.getMessage());
                }
            }
        }, this, ""), body);
    }

    /**
     * Bottom-anchored, full-width sheet with three payment choices. Each choice starts its request
     * and then dismisses the sheet, while cancel only dismisses.
     */
    private void addPayDialog(String orderNum) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_pay, null);
        LinearLayout mLlZhi = view.findViewById(R.id.ll_dialog_pay_zhi);
        LinearLayout mLlWei = view.findViewById(R.id.ll_dialog_pay_wei);
        LinearLayout mLlYu = view.findViewById(R.id.ll_dialog_pay_yu);
        TextView mTvCancel = view.findViewById(R.id.tv_dialog_pay_cancel);
        view.startAnimation(OptAnimationLoader.loadAnimation(this, R.anim.dialog_modal_in));
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM); // 底部
        window.getDecorView().setPadding(0, 0, 0, 0); // 设置边距
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        mDialog.setContentView(view);
        mDialog.show();
        mLlZhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In appOrder, pay type "1" selects Alipay and "2" selects WeChat Pay; every
                // option here passes "2" as the client type.
                appOrder(orderNum, "1", "2");
                mDialog.dismiss();
            }
        });
        mLlWei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appOrder(orderNum, "2", "2");
                mDialog.dismiss();
            }
        });
        mLlYu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Balance payment involves no third-party app, so the server's answer alone
                // decides success.
                payByBalance(orderNum, "2");
                mDialog.dismiss();
            }
        });
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    /**
     * 支付宝支付和微信支付的订单号
     *
     * @param orderEsNum 必须的订单号
     * @param payType    1：支付宝支付 2 ：微信支付
     */
    private void appOrder(String orderEsNum, final String payType, String clientType) {
        // The server response carries the payment parameters, and payType, captured as final,
        // picks which SDK consumes them.
        HttpMethods.getHttpMethods().appOrder(new ProgressSubscriber<>(new SubscriberOnNextListener<BaseBean<PayBean>>() {
            @Override
            public void onNext(BaseBean<PayBean> payBeanBaseBean) {
                if ("100".equals(payBeanBaseBean.getCode())) {
                    switch (payType) {
                        case "1":
                            // The value from getApp_id is handed to the Alipay call as its order
                            // info string.
                            payV2(payBeanBaseBean.getData().getApp_id());
                            break;
                        case "2":
                            // For WeChat, the nested getDate object holds the fields that wxPay
                            // copies into the pay request.
                            wxPay(payBeanBaseBean.getData().getDate());
                            break;
                    }
                } else {
                    MainApplication.getInstance().showToast(payBeanBaseBean.getMessage());
                }
            }
        }, this, ""), orderEsNum, payType, clientType);
    }

    private void payByBalance(String orderEsNum, String clientType) {
        HttpMethods.getHttpMethods().payByBalance(new ProgressSubscriber<>(new SubscriberOnNextListener<BaseBean>() {
            @Override
            public void onNext(BaseBean baseBean) {
                if ("100".equals(baseBean.getCode())) {
                    // On success, the server message is toasted and the finishing dialog is also
                    // shown.
                    MainApplication.getInstance().showToast(baseBean.getMessage());
                    addSuccessDialog("购买成功", true);
                } else {
                    MainApplication.getInstance().showToast(baseBean.getMessage());
                }
            }
        }, this, ""), orderEsNum, clientType);
    }

    //微信支付
    private void wxPay(PayBean.DateBean wx) {
        // 将该app注册到微信
        IWXAPI api = WXAPIFactory.createWXAPI(this, wx.getAppid(), false);
        // The app is registered under the app id from the order before the request is sent, and
        // that same id goes into the request.
        api.registerApp(wx.getAppid());
        PayReq request = new PayReq();
        request.appId = wx.getAppid();
        request.partnerId = "YOUR_PARTNER_ID";
        request.prepayId = wx.getPrepayid();
        // "Sign=WXPay" is the fixed package value the WeChat Pay SDK expects for app payments.
        request.packageValue = "Sign=WXPay";
        request.nonceStr = wx.getNoncestr();
        request.timeStamp = wx.getTimestamp();
        request.sign = wx.getSign();
        // sendReq only launches WeChat and its result is not read here; this class learns of
        // success through wxPayCodeBroadcast.
        api.sendReq(request);
    }

    //微信支付回调广播
    BroadcastReceiver wxPayCodeBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The "code" extra defaults to 1 when it is absent. Only 0 shows the finishing success
            // dialog, and any other code is ignored with no message.
            int errCode = intent.getIntExtra("code", 1);
            switch (errCode) {
                case 0:
                    addSuccessDialog("购买成功", true);
                    break;
            }
        }
    };

    /**
     * 支付宝SDK
     */
    public void payV2(final String orderInfo) {
        // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its result
        // map comes back through mHandler as an SDK_PAY_FLAG message.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(MineBuyTagActivity.this);
                // The second argument, true, lets the SDK show its own loading indicator.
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

    /**
     * dialog
     */
    private void addTagDialog(String content) {
        // Uses a separate layout from the success dialog but the same centred, padded window
        // setup; confirming only dismisses it.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_success_img, null);
        TextView mTvContent = view.findViewById(R.id.tv_dialog_success_img_content);
        TextView mTvConfirm = view.findViewById(R.id.tv_dialog_success_img_confirm);
        mTvContent.setText(content);
        view.startAnimation(OptAnimationLoader.loadAnimation(this, R.anim.dialog_modal_in));
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(60, 0, 60, 0); // 设置边距
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        mDialog.setContentView(view);
        mDialog.show();
        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    /**
     * finishOnConfirm separates the two cases. After a purchase succeeds, confirming closes the
     * activity; after the selection prompt, the user stays to pick tags.
     */
    private void addSuccessDialog(String content, boolean finishOnConfirm) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_success, null);
        TextView mTvContent = view.findViewById(R.id.tv_dialog_success_content);
        TextView mTvConfirm = view.findViewById(R.id.tv_dialog_success_confirm);
        mTvContent.setText(content);
        view.startAnimation(OptAnimationLoader.loadAnimation(this, R.anim.dialog_modal_in));
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // Padding is in pixels, so the full-width dialog leaves 60 pixels of screen on each side.
        window.getDecorView().setPadding(60, 0, 60, 0); // 设置边距
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        mDialog.setContentView(view);
        mDialog.show();
        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (finishOnConfirm == true) {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // This matches the registration in initView; leaving the receiver registered would leak it
        // once the activity is gone.
        super.onDestroy();
        //注销掉广播
        unregisterReceiver(wxPayCodeBroadcast);
    }
}
