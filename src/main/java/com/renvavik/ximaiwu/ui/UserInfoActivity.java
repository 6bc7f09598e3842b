/*
 * Lets the user view and edit their profile: nickname, sex and avatar. initData creates one
 * reusable bottom dialog and calls getInfo, whose callback fills the nickname field, the phone
 * text, the avatar image and the sex checkboxes. Tapping the avatar opens that dialog, which
 * launches the camera or the gallery picker under one shared request code. onActivityResult stores
 * the pick in mPhotoSelectList and previews it. Save collects the nickname, the checked box and
 * that list into a multipart map and hands it to updateUserInfo, which shows the server's message
 * as a toast.
 */
package com.renvavik.ximaiwu.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.anim.OptAnimationLoader;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.renvavik.ximaiwu.R;
import com.renvavik.ximaiwu.application.MainApplication;
import com.renvavik.ximaiwu.base.BaseActivity;
import com.renvavik.ximaiwu.base.BaseBean;
import com.renvavik.ximaiwu.bean.MineBean;
import com.renvavik.ximaiwu.config.MainConfig;
import com.renvavik.ximaiwu.net.rxjava.HttpMethods;
import com.renvavik.ximaiwu.net.subscribers.ProgressSubscriber;
import com.renvavik.ximaiwu.net.subscribers.SubscriberOnNextListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mIvHead;
    private EditText mEtNickname;
    private TextView mTvPhone;
    private CheckBox mCbM;
    private CheckBox mCbW;
    private TextView mTvChange;
    private TextView mTvSave;
    /**
     * One dialog serves every avatar tap. It is created in initData, so addHeadPhotoDialog must
     * not run before that, and each call replaces its content view instead of building a new
     * window.
     */
    private Dialog mDialog;
    /**
     * Starts empty so that Save works without a new avatar: the upload loop then adds no image
     * part. onActivityResult replaces the whole list rather than appending to it.
     */
    private List<LocalMedia> mPhotoSelectList = new ArrayList<>();

    @Override
    protected void initToolbar() {
        super.initToolbar();
        title.setText("修改资料");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void initView() {
        mIvHead = findViewById(R.id.iv_user_info_head);
        mEtNickname = findViewById(R.id.et_user_info_nickname);
        mTvPhone = findViewById(R.id.tv_user_info_phone);
        mCbM = findViewById(R.id.cb_user_info_m);
        mCbW = findViewById(R.id.cb_user_info_w);
        mTvChange = findViewById(R.id.tv_user_info_change);
        mTvSave = findViewById(R.id.tv_user_info_save);
    }

    @Override
    protected void initData() {
        // Created before getInfo runs and before any click can reach addHeadPhotoDialog, which
        // reads this field without a null check.
        mDialog = new Dialog(this, R.style.alert_dialog);
        getInfo();
    }

    @Override
    protected void initEvent() {
        mIvHead.setOnClickListener(this);
        mTvSave.setOnClickListener(this);
        mCbM.setOnClickListener(this);
        mCbW.setOnClickListener(this);
        mTvChange.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The two checkboxes act as a radio pair. A tap always leaves the tapped box checked
            // and clears the other, even when the tap itself would have unchecked it, so at most
            // one sex is selected once either box is touched.
            case R.id.cb_user_info_m:
                mCbW.setChecked(false);
                mCbM.setChecked(true);
                break;
            case R.id.cb_user_info_w:
                mCbW.setChecked(true);
                mCbM.setChecked(false);
                break;
            case R.id.iv_user_info_head:
                addHeadPhotoDialog();
                break;
            case R.id.tv_user_info_change:
                startActivity(new Intent(this, ChangePasswordActivity.class));
                break;
            case R.id.tv_user_info_save:
                // An empty nickname stops the save with a toast. Text made only of spaces passes
                // this check.
                if (TextUtils.isEmpty(mEtNickname.getText().toString())) {
                    MainApplication.getInstance().showToast("请输入昵称");
                    break;
                }
                Map<String, RequestBody> map = new HashMap<>();
                for (LocalMedia media : mPhotoSelectList) {
                    File file = new File(media.getCompressPath());
                    RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                    // The key ends the quoted part name early and appends a filename attribute
                    // built from the compressed file's name. Two files with the same name produce
                    // the same key, so the later one replaces the earlier.
                    map.put("image\"; filename=\"" + file.getName(), requestBody);
                }
                map.put("nickName", RequestBody.create(null, mEtNickname.getText().toString()));
                // Sex is sent as "1" when the male box is checked and "0" otherwise. A profile
                // with neither box checked is therefore saved as "0".
                map.put("sex", RequestBody.create(null, mCbM.isChecked()?"1":"0"));
                updateUserInfo(map);
                break;
            default:
                break;
        }
    }

        /**
         * Sends the map through the shared HTTP layer. Whatever code comes back, onNext only shows
         * the server's message as a toast and leaves the form as it is.
         */
        private void updateUserInfo(Map<String, RequestBody> paramsUpdate) {
        HttpMethods.getHttpMethods().updateUserInfo(new ProgressSubscriber<BaseBean>(new SubscriberOnNextListener<BaseBean>() {
            @Override
            public void onNext(BaseBean baseBean) {
                if ("100".equals(baseBean.getCode())) {
                    MainApplication.getInstance().showToast(baseBean.getMessage());
                } else {
                    MainApplication.getInstance().showToast(baseBean.getMessage());
                }
            }
        }, this, ""), paramsUpdate);
    }

    /**
     * Loads the current profile. Only a "100" code fills the form, with the nickname, the avatar
     * loaded by Glide using the shared options, and the account text; any other code just shows
     * the message as a toast.
     */
    private void getInfo() {
        HttpMethods.getHttpMethods().getInfo(new ProgressSubscriber<BaseBean<MineBean>>(new SubscriberOnNextListener<BaseBean<MineBean>>() {
            @Override
            public void onNext(BaseBean<MineBean> mineBeanBaseBean) {
                if ("100".equals(mineBeanBaseBean.getCode())) {
                    mEtNickname.setText(mineBeanBaseBean.getData().getNickName());
                    Glide.with(UserInfoActivity.this).load(mineBeanBaseBean.getData().getAtavar()).apply(MainConfig.options).
                            into(mIvHead);
                    mTvPhone.setText(mineBeanBaseBean.getData().getAccount());
                    // A server value of "0" checks the female box and "1" checks the male box. Any
                    // other value leaves both boxes as they were.
                    switch (mineBeanBaseBean.getData().getSex()) {
                        case "0":
                            mCbW.setChecked(true);
                            mCbM.setChecked(false);
                            break;
                        case "1":
                            mCbW.setChecked(false);
                            mCbM.setChecked(true);
                            break;
                        default:
                    }
                } else {
                    MainApplication.getInstance().showToast(mineBeanBaseBean.getMessage());
                }
            }
        }, this, ""));
    }

    //弹框选择拍摄或者相册
    private void addHeadPhotoDialog() {
        // Inflated again on every call, so the three listeners below are bound to fresh views each
        // time the dialog opens.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_head_photo, null);
        TextView photograph = view.findViewById(R.id.tv_dialog_head_photograph);
        TextView choose = view.findViewById(R.id.tv_dialog_head_choose);
        TextView cancel = view.findViewById(R.id.tv_dialog_head_cancel);
        AnimationSet dialogModalInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(this, R.anim.dialog_modal_in);
        view.startAnimation(dialogModalInAnim);
        // Pins the dialog to the bottom of the screen, removes the decor padding and sets full
        // width with content height, so the dialog shows as an edge-to-edge bottom sheet.
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        mDialog.setContentView(view);
        mDialog.show();
        photograph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Camera and gallery both ask for one cropped, compressed image with a circular
                // crop overlay and the same CHOOSE_REQUEST code, so a single branch in
                // onActivityResult handles either source.
                PictureSelector.create(UserInfoActivity.this)
                        .openCamera(PictureMimeType.ofImage())
                        .setOutputCameraPath("/likehouse")// 自定义拍照保存路径
                        .enableCrop(true)// 是否裁剪
                        .compress(true)// 是否压缩
                        .selectionMode(PictureConfig.SINGLE)
                        //是否圆形裁剪
                        .circleDimmedLayer(true)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                // Dismissed once the picker has been launched. The picked image arrives later
                // through onActivityResult.
                mDialog.dismiss();
            }
        });
        choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PictureSelector.create(UserInfoActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .setOutputCameraPath("/likehouse")// 自定义拍照保存路径
                        .enableCrop(true)// 是否裁剪
                        .compress(true)// 是否压缩
                        .selectionMode(PictureConfig.SINGLE)
                        .circleDimmedLayer(true)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                mDialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    //获取结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code must match the CHOOSE_REQUEST used by both picker launches.
        if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // This replaces, rather than appends to, the previous selection. The preview here and
            // the upload in onClick both use the compressed path.
            mPhotoSelectList = PictureSelector.obtainMultipleResult(data);
            // Previews the first selected entry from its compressed path, the same file that Save
            // uploads.
            Glide.with(this).load(mPhotoSelectList.get(0).getCompressPath()).apply(MainConfig.options).into(mIvHead);
        }
    }
}
