/*
 * Lets the user enter a name and pick three images, then uploads them together as one
 * certification request. Each of the three image views opens a single-image gallery picker with
 * its own request code. onActivityResult uses that code to show the compressed image in the
 * matching view and remember it as file1, file2 or file3. Submitting checks the name and all three
 * files, builds a multipart map in userCertification and sends it through HttpMethods. A "100"
 * response code opens a dialog whose button closes the activity, while any other code toasts the
 * server message.
 */
package com.renvavik.ximaiwu.ui;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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

public class MineAttestationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds only the latest picker result, since each result replaces it; the chosen files are
     * kept separately in file1 to file3.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    /**
     * Reused on every submit and cleared before it is refilled, because its keys contain file
     * names and would otherwise pile up across attempts.
     */
    private Map<String, RequestBody> bodyMap = new HashMap<>();

    private EditText mEtName;
    private ImageView mIv1, mIv2, mIv3;
    private TextView mTvSubmit;
    private Dialog mDialog;

    /**
     * Each stays null until the matching picker returns RESULT_OK, and the submit checks rely on
     * that.
     */
    private File file1, file2, file3;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_attestation;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        title.setText("个人认证");
    }

    @Override
    protected void initView() {
        mEtName = findViewById(R.id.et_mine_attestation_name);
        mIv1 = findViewById(R.id.iv_mine_attestation_1);
        mIv2 = findViewById(R.id.iv_mine_attestation_2);
        mIv3 = findViewById(R.id.iv_mine_attestation_3);
        mTvSubmit = findViewById(R.id.tv_mine_attestation_submit);
    }

    @Override
    protected void initData() {
        // One dialog instance, given its content only when a submission succeeds.
        mDialog = new Dialog(this,R.style.alert_dialog);
    }

    @Override
    protected void initEvent() {
        mIv1.setOnClickListener(this);
        mIv2.setOnClickListener(this);
        mIv3.setOnClickListener(this);
        mTvSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Every image view opens the same picker setup, single selection with crop and
        // compression. Only the request code differs, and onActivityResult uses that code to
        // decide which slot the picked image fills.
        switch (view.getId()) {
            case R.id.iv_mine_attestation_1:
                PictureSelector.create(MineAttestationActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .setOutputCameraPath("/likehouse")
                        .enableCrop(true)
                        .compress(true)
                        .selectionMode(PictureConfig.SINGLE)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                break;
            case R.id.iv_mine_attestation_2:
                PictureSelector.create(MineAttestationActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .setOutputCameraPath("/likehouse")
                        .enableCrop(true)
                        .compress(true)
                        .selectionMode(PictureConfig.SINGLE)
                        .forResult(201);
                break;
            case R.id.iv_mine_attestation_3:
                PictureSelector.create(MineAttestationActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .setOutputCameraPath("/likehouse")
                        .enableCrop(true)
                        .compress(true)
                        .selectionMode(PictureConfig.SINGLE)
                        .forResult(202);
                break;
            case R.id.tv_mine_attestation_submit:
                // Checks run in order and stop at the first failure. With a name and only the
                // first image picked, the toast is shown for file2 and nothing is sent.
                if (TextUtils.isEmpty(mEtName.getText().toString())) {
                    MainApplication.getInstance().showToast("请输入姓名");
                } else if (file1 == null) {
                    MainApplication.getInstance().showToast("请上传证件照片");
                } else if (file2 == null) {
                    MainApplication.getInstance().showToast("请上传证件照片");
                } else if (file3 == null) {
                    MainApplication.getInstance().showToast("请上传证件照片");
                } else {
                    userCertification(mEtName.getText().toString());
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns another result code, so the earlier image and file stay as
        // they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // Single selection puts the picked image at element 0. Its compressed path is
                    // used both for display and for the uploaded file.
                    selectList = PictureSelector.obtainMultipleResult(data);
                    Glide.with(this)
                            .load(selectList.get(0).getCompressPath())
                            .apply(MainConfig.options)
                            .into(mIv1);
                    file1 = new File(selectList.get(0).getCompressPath());
                    break;
                // 201 and 202 are the request codes the second and third image views pass to the
                // picker.
                case 201:
                    selectList = PictureSelector.obtainMultipleResult(data);
                    Glide.with(this)
                            .load(selectList.get(0).getCompressPath())
                            .apply(MainConfig.options)
                            .into(mIv2);
                    file2 = new File(selectList.get(0).getCompressPath());
                    break;
                case 202:
                    selectList = PictureSelector.obtainMultipleResult(data);
                    Glide.with(this)
                            .load(selectList.get(0).getCompressPath())
                            .apply(MainConfig.options)
                            .into(mIv3);
                    file3 = new File(selectList.get(0).getCompressPath());
                    break;
            }
        }
    }

    /**
     * Only reached after onClick has confirmed that all three files are set, so none of the File
     * arguments here is null.
     */
    private void userCertification(String certificationName) {
        RequestBody requestFile1 = RequestBody.create(MediaType.parse("multipart/form-data"), file1);
        RequestBody requestFile2 = RequestBody.create(MediaType.parse("multipart/form-data"), file2);
        RequestBody requestFile3 = RequestBody.create(MediaType.parse("multipart/form-data"), file3);

        bodyMap.clear();
        // Each key closes the quoted part name and appends a filename attribute. For a file named
        // a.jpg, a header written as name="KEY" then reads name="image1"; filename="a.jpg".
        bodyMap.put("image1" + "\"; filename=\"" + file1.getName(), requestFile1);
        bodyMap.put("image2" + "\"; filename=\"" + file2.getName(), requestFile2);
        bodyMap.put("image3" + "\"; filename=\"" + file3.getName(), requestFile3);
        // A null media type sends the name as a UTF-8 part with no content type.
        bodyMap.put("certificationName", RequestBody.create(null, certificationName));
        HttpMethods.getHttpMethods().userCertification(new ProgressSubscriber<>(new SubscriberOnNextListener<BaseBean>() {
            @Override
            public void onNext(BaseBean baseBean) {
                // Only the code "100" takes the success branch; any other code shows the message
                // the server returned.
                if ("100".equals(baseBean.getCode())) {
                    addDialog("认证提交成功！");
                } else {
                    MainApplication.getInstance().showToast(baseBean.getMessage());
                }
            }
        }, this, ""), bodyMap);
    }

    /**
     * Shows the shared dialog centred with the given text. Confirming dismisses it and finishes
     * the activity, so a successful submission ends with this screen closing.
     */
    private void addDialog(String content) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_success, null);
        TextView mTvContent = view.findViewById(R.id.tv_dialog_success_content);
        TextView mTvConfirm = view.findViewById(R.id.tv_dialog_success_confirm);
        mTvContent.setText(content);
        view.startAnimation(OptAnimationLoader.loadAnimation(this, R.anim.dialog_modal_in));
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // setPadding takes pixels, so with the full-width layout below, the dialog spans the
        // screen less 60 pixels on each side.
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
                finish();
            }
        });
    }
}
