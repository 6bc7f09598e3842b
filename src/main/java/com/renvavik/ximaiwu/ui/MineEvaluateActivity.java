/*
 * Collects an order review and submits it with saveOneAssess for the order given by the "orderId"
 * extra. The review has two star ratings, a pair of checkboxes acting as one yes/no choice and a
 * three-way radio group. The rating and radio listeners copy each choice into fields as it
 * changes, and the submit click reads those fields rather than the widgets. On a successful reply
 * a notice dialog is shown, and dismissing it returns result code 300 and closes the screen.
 */
package com.renvavik.ximaiwu.ui;

import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.luck.picture.lib.anim.OptAnimationLoader;
import com.renvavik.ximaiwu.R;
import com.renvavik.ximaiwu.application.MainApplication;
import com.renvavik.ximaiwu.base.BaseActivity;
import com.renvavik.ximaiwu.base.BaseBean;
import com.renvavik.ximaiwu.net.rxjava.HttpMethods;
import com.renvavik.ximaiwu.net.subscribers.ProgressSubscriber;
import com.renvavik.ximaiwu.net.subscribers.SubscriberOnNextListener;

public class MineEvaluateActivity extends BaseActivity implements View.OnClickListener, RatingBar.OnRatingBarChangeListener {

    private Dialog mDialog;
    private TextView mTvIssue;
    private RadioGroup mRadioGroup;
    /**
     * Radio choice sent as the last field. It stays "1" until the radio group reports one of its
     * three buttons.
     */
    private String allAssess="1";
    private CheckBox mCb1;
    private CheckBox mCb0;
    private RatingBar mRatingBar1;
    private RatingBar mRatingBar2;
    private String orderId;

    /**
     * Whole-star values of the two bars, as they are sent to the server.
     */
    private int rating1, rating2;

    @Override
    protected void initToolbar() {
        super.initToolbar();
        title.setText("评价");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_evaluate;
    }

    @Override
    protected void initView() {
        mRatingBar1 = (RatingBar) findViewById(R.id.rating_mine_evaluate_bar1);
        mRatingBar2 = (RatingBar) findViewById(R.id.rating_mine_evaluate_bar2);
        mCb1 = (CheckBox) findViewById(R.id.cb_mine_evaluate_1);
        mCb0 = (CheckBox) findViewById(R.id.cb_mine_evaluate_0);
        mRadioGroup = (RadioGroup) findViewById(R.id.radio_mine_evaluate_main);
        mTvIssue = (TextView) findViewById(R.id.tv_mine_evaluate_issue);

        // Each field starts at its bar's maximum star count, not its current rating, so a bar the
        // user never touches is submitted at that maximum. Example: an untouched 5-star bar sends
        // "5".
        rating1 = mRatingBar1.getNumStars();
        rating2 = mRatingBar2.getNumStars();
    }

    @Override
    protected void initData() {
        orderId=getIntent().getStringExtra("orderId");
        mDialog = new Dialog(this, R.style.alert_dialog);
    }

    @Override
    protected void initEvent() {
        mTvIssue.setOnClickListener(this);
        mCb1.setOnClickListener(this);
        mCb0.setOnClickListener(this);
        mRatingBar1.setOnRatingBarChangeListener(this);
        mRatingBar2.setOnRatingBarChangeListener(this);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Ids other than the three listed buttons leave allAssess unchanged.
                switch (checkedId){
                    case R.id.rb_mine_evaluate_1:
                        allAssess="1";
                        break;
                    case R.id.rb_mine_evaluate_2:
                        allAssess="2";
                        break;
                    case R.id.rb_mine_evaluate_3:
                        allAssess="3";
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_mine_evaluate_1:
                // Clicking either checkbox forces it on and the other off, so after any click
                // exactly one of the pair is checked.
                mCb1.setChecked(true);
                mCb0.setChecked(false);
                break;
            case R.id.cb_mine_evaluate_0:
                mCb1.setChecked(false);
                mCb0.setChecked(true);
                break;
            case R.id.tv_mine_evaluate_issue:
                LogUtils.d("====rating1","rating1===="+rating1+"==rating2=="+rating2+"==orderId=="+orderId);
                // Ratings become strings by concatenation. The checkbox pair is reduced to "1"
                // when mCb1 is checked and "0" otherwise, which includes the case where neither
                // has been clicked yet.
                saveOneAssess(orderId,""+rating1,""+rating2,mCb1.isChecked()?"1":"0",allAssess);
                break;
        }
    }

    @Override
    public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
        switch (bar.getId()) {
            case R.id.rating_mine_evaluate_bar1:
                // The float rating is truncated toward zero; example: 3.5 stars becomes 3.
                rating1 = Float.valueOf(rating).intValue();
                break;
            case R.id.rating_mine_evaluate_bar2:
                rating2 = Float.valueOf(rating).intValue();
                break;
        }
    }

    private void addSuccessDialog(String content) {
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_success, null);
        TextView mTvContent = (TextView) inflate.findViewById(R.id.tv_dialog_success_content);
        TextView mTvConfirm = (TextView) inflate.findViewById(R.id.tv_dialog_success_confirm);
        mTvContent.setText(content);
        inflate.startAnimation(OptAnimationLoader.loadAnimation(this, R.anim.dialog_modal_in));
        //获得dialog的window窗口
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(60, 0, 60, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        mDialog.setContentView(inflate);
        mDialog.show();
        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // Result code 300 is set only from this success dialog, after the review was
                // accepted.
                setResult(300);
                finish();
            }
        });
    }

    /**
     * 订单评价
     * @param orderId      订单Id
     * @param mainAssess   主评价
     * @param serviceAssess  服务评价
     */
    private void saveOneAssess(String orderId,String mainAssess,String serviceAssess,String notUnderstand, String allAssess){
        // Arguments go in the order order id, main rating, service rating, checkbox value, overall
        // choice.
        HttpMethods.getHttpMethods().saveOneAssess(new ProgressSubscriber(new SubscriberOnNextListener<BaseBean>() {
            @Override
            public void onNext(BaseBean bean) {
                // Code "100" shows the server message and then the success dialog. Any other code
                // only shows the message and leaves the form filled, so it can be sent again.
                if ("100".equals(bean.getCode())) {
                    MainApplication.getInstance().showToast(bean.getMessage());
                    addSuccessDialog("评价成功！");
                } else {
                    MainApplication.getInstance().showToast(bean.getMessage());
                }
            }
        }, this,""), orderId,mainAssess,serviceAssess,notUnderstand,allAssess);
    }
}
