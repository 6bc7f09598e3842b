/*
 * Lists the tags bought for one item, named by the "infoId" extra, in a four-column grid where the
 * user ticks the tags to revoke and then confirms a deletion request. Each tick is copied into the
 * matching bean's flag, and those flags in mList are the only record of the selection. They drive
 * the title text, the isCheck guard on the confirm button and the comma-separated id list sent by
 * deleteTags. A single Dialog is reused for the tag preview, the confirmation and the notice, and
 * each builder replaces its content view before showing it. After a successful deletion the
 * activity returns result code 200 and closes.
 */
package com.renvavik.ximaiwu.ui;

import android.app.Dialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.anim.OptAnimationLoader;
import com.renvavik.ximaiwu.R;
import com.renvavik.ximaiwu.adapter.MineDelTagAdapter;
import com.renvavik.ximaiwu.application.MainApplication;
import com.renvavik.ximaiwu.base.BaseActivity;
import com.renvavik.ximaiwu.base.BaseBean;
import com.renvavik.ximaiwu.bean.MineDelTagBean;
import com.renvavik.ximaiwu.net.rxjava.HttpMethods;
import com.renvavik.ximaiwu.net.subscribers.ProgressSubscriber;
import com.renvavik.ximaiwu.net.subscribers.SubscriberOnNextListener;
import com.renvavik.ximaiwu.util.GridSpacingItemDecorationUtil;

import java.util.ArrayList;
import java.util.List;

public class MineDelTagActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tag beans shown by mineDelTagAdapter. Each bean's flag holds whether its checkbox is ticked,
     * so the selection lives only in this list.
     */
    private List<MineDelTagBean> mList = new ArrayList<>();
    /**
     * One dialog shared by the three builder methods. Because setContentView replaces its content
     * each time, only one of them can be on screen at once.
     */
    private Dialog mDialog;
    private RecyclerView mRecyclerView;
    private MineDelTagAdapter mineDelTagAdapter;
    /**
     * Item id read from the launching intent, used both to load the tags and to scope the
     * deletion.
     */
    private String infoId;

    private TextView mTvTitle,mTvConfirm;

    @Override
    protected void initToolbar() {
        super.initToolbar();
        title.setText("撤销标签");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_del_tag;
    }

    @Override
    protected void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_mine_del_tag_view);
        mTvTitle = (TextView) findViewById(R.id.tv_mine_del_tag_title);
        mTvConfirm = (TextView) findViewById(R.id.tv_mine_del_tag_confirm);
    }

    @Override
    protected void initData() {
        mDialog = new Dialog(this, R.style.alert_dialog);
        infoId = getIntent().getStringExtra("infoId");

        mineDelTagAdapter = new MineDelTagAdapter(mList);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this,4));
        // The first argument repeats the grid's column count of 4, so the spacing is applied per
        // column.
        mRecyclerView.addItemDecoration(new GridSpacingItemDecorationUtil(4, 16, true));
        mRecyclerView.setAdapter(mineDelTagAdapter);

        // Called once from initData; the reply appends to mList without clearing it first.
        getAllBuyTags(infoId);
    }

    @Override
    protected void initEvent() {
        mTvConfirm.setOnClickListener(this);
        mineDelTagAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_mine_buy_tag_img_item:
                        // Tapping a tag image shows its remark text in the preview dialog and does
                        // not change the selection.
                        addTagDialog(mList.get(position).getRemark());
                        break;
                    case R.id.cb_mine_buy_tag_state_item:
                        CheckBox mCb= (CheckBox) view;
                        // The checkbox has already toggled by the time this runs, so its current
                        // state is what gets stored as the bean's flag.
                        mList.get(position).setFlag(mCb.isChecked());

                        // The title is rebuilt from the whole list on every tick, in list order.
                        // Example: with tags A, B and C where A and C are ticked, it reads "A、C、".
                        StringBuilder mStringBuilder=new StringBuilder();
                        for (MineDelTagBean mineDelTagBean:mList){
                            if(mineDelTagBean.isFlag()){
                                mStringBuilder.append(mineDelTagBean.getTagName());
                                mStringBuilder.append("、");
                            }
                        }
                        mTvTitle.setText(mStringBuilder.toString());

                        break;
                }
            }
        });
    }

    /**
     * Returns true as soon as any bean is flagged; an empty list gives false.
     */
    private boolean isCheck(){
        for (MineDelTagBean mineDelTagBean:mList){
            if(mineDelTagBean.isFlag()){
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_mine_del_tag_confirm:
                // With nothing ticked the confirm button only shows a notice, so the deletion path
                // is reached only when at least one tag is flagged.
                if(isCheck()){
                    addConfirmDialog("你确定删除已选标签吗？");
                }else{
                    addSuccessDialog("你还没有选中标签，无法删除！");
                }
                break;
        }
    }

    private void getAllBuyTags(String infoId) {
        HttpMethods.getHttpMethods().getAllBuyTags(new ProgressSubscriber(new SubscriberOnNextListener<BaseBean<List<MineDelTagBean>>>() {
            @Override
            public void onNext(BaseBean<List<MineDelTagBean>> bean) {
                if ("100".equals(bean.getCode())) {
                    // Results are appended and the adapter is refreshed only on code "100"; any
                    // other code just shows the server message.
                    mList.addAll(bean.getData());
                    mineDelTagAdapter.notifyDataSetChanged();
                } else {
                    MainApplication.getInstance().showToast(bean.getMessage());
                }
            }
        }, this,""), infoId);
    }

    private void deleteTags(String infoId,String ids) {
        HttpMethods.getHttpMethods().deleteTags(new ProgressSubscriber(new SubscriberOnNextListener<BaseBean>() {
            @Override
            public void onNext(BaseBean bean) {
                // On success the caller receives result code 200 before the screen closes. On any
                // other code the screen stays open and the ticks are kept.
                if ("100".equals(bean.getCode())) {
                    MainApplication.getInstance().showToast(bean.getMessage());
                    setResult(200);
                    finish();
                } else {
                    MainApplication.getInstance().showToast(bean.getMessage());
                }
            }
        }, this,""), infoId,ids);
    }

    private void addTagDialog(String content) {
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_success_img, null);
        TextView mTvContent = (TextView) inflate.findViewById(R.id.tv_dialog_success_img_content);
        TextView mTvConfirm = (TextView) inflate.findViewById(R.id.tv_dialog_success_img_confirm);
        mTvContent.setText(content);
        inflate.startAnimation(OptAnimationLoader.loadAnimation(this, R.anim.dialog_modal_in));
        //获得dialog的window窗口
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // The 60-pixel side padding on the decor view, together with the MATCH_PARENT width, makes
        // the dialog span the screen minus 60 pixels on each side.
        window.getDecorView().setPadding(60, 0, 60, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        // Setting the content view here discards whatever the shared dialog showed before.
        mDialog.setContentView(inflate);
        mDialog.show();
        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    private void addConfirmDialog(String content) {
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_confirm, null);
        TextView mTvContent = (TextView) inflate.findViewById(R.id.tv_dialog_confirm_content);
        TextView mTvCancel = (TextView) inflate.findViewById(R.id.tv_dialog_confirm_cancel);
        TextView mTvConfirm = (TextView) inflate.findViewById(R.id.tv_dialog_confirm_confirm);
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
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // Example: flagged beans with ids 3 and 7 build "3,7,", and cutting the final
                // character leaves "3,7". This dialog is opened only after isCheck has found a
                // flagged bean, so the builder holds at least one id when its last character is
                // removed.
                StringBuilder mStringBuilder=new StringBuilder();
                for (MineDelTagBean mineDelTagBean:mList){
                    if(mineDelTagBean.isFlag()){
                        mStringBuilder.append(mineDelTagBean.getId());
                        mStringBuilder.append(",");
                    }
                }
                mStringBuilder.delete(mStringBuilder.length() - 1, mStringBuilder.length());
                // The item id sent here is the field read from the intent in initData.
                deleteTags(infoId,mStringBuilder.toString());
            }
        });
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
            }
        });
    }
}
