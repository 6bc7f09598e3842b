/*
 * Edits and re-submits an existing listing identified by the infoId intent extra, preloading its
 * saved values so the user can change them before sending. initData sets up the POI search and two
 * media grids. It then calls beforeUpdate, which fetches the record, fills the form, stores the
 * region, deadline, decoration and house-type ids, and asks mHandler to load area.json on a worker
 * thread so the region label and zone list can be rebuilt from those ids. Pickers and the
 * city-scoped POI search overwrite the stored ids and coordinates, while gallery picks are
 * uploaded first and only the server-returned paths are added to the lists behind the grids. The
 * issue button checks the fields in a fixed order and, once all pass, posts them as a multipart
 * map to updateInfo, which returns result code 200 and closes the activity on success.
 */
package com.renvavik.ximaiwu.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.anim.OptAnimationLoader;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.renvavik.ximaiwu.R;
import com.renvavik.ximaiwu.adapter.GridAddImageAdapter;
import com.renvavik.ximaiwu.application.MainApplication;
import com.renvavik.ximaiwu.base.BaseActivity;
import com.renvavik.ximaiwu.base.BaseBean;
import com.renvavik.ximaiwu.bean.AreaBean;
import com.renvavik.ximaiwu.bean.IssueDeadLineBean;
import com.renvavik.ximaiwu.bean.IssueDecorateBean;
import com.renvavik.ximaiwu.bean.MineIssueChangeBean;
import com.renvavik.ximaiwu.bean.PoiInfoBean;
import com.renvavik.ximaiwu.net.rxjava.HttpMethods;
import com.renvavik.ximaiwu.net.subscribers.ProgressSubscriber;
import com.renvavik.ximaiwu.net.subscribers.SubscriberOnNextListener;
import com.renvavik.ximaiwu.util.CloseInputUtil;
import com.renvavik.ximaiwu.util.GetJsonDataUtil;
import com.renvavik.ximaiwu.util.GridSpacingItemDecorationUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;

/**
 * 重新发布 卖住宅 新楼盘
 * */
public class MineIssueChange1Activity extends BaseActivity implements View.OnClickListener, OnGetPoiSearchResultListener {

    private TextView mTvArea;
    private TextView mTvDeadline;
    private EditText mEtTitle;
    private EditText mEtName;
    private EditText mEtPhone;
    private EditText mEtLocation;
    private TextView mTvDecoration;
    private TextView mTvHouseType;
    private EditText mEtTime;
    private CheckBox mCbOwner;
    private CheckBox mCbAgent;
    private EditText mEtArea;
    private EditText mEtPrice;
    private RecyclerView mPhotoRecyclerView;
    private RecyclerView mVideoRecyclerView;
    private EditText mEtContent;
    private LinearLayout mLinearMoney;
    private EditText mEtMoney;
    private TextView mTvIssue;
    private Dialog mDialog;
    /**
     * Set from the "type" intent extra in initData; only the values "1" and "9" change the toolbar
     * title, and any other value leaves it unchanged.
     */
    private String type = "";//判断卖住宅/新楼盘
    /**
     * Both adapters share one class but are wired to different click listeners and lists, so the
     * photo and video grids refresh independently.
     */
    private GridAddImageAdapter mGridAddImageAdapter;
    private GridAddImageAdapter mGridAddVideoAdapter;
    /**
     * The select lists hold what the grids display and what is submitted: paths returned by the
     * server or loaded from the saved record. The upload lists hold only the latest gallery pick
     * and are cleared before each new pick is added.
     */
    private List<LocalMedia> mPhotoSelectList = new ArrayList<>();
    private List<LocalMedia> mPhotoUploadList = new ArrayList<>();
    private List<LocalMedia> mVideoSelectList = new ArrayList<>();
    private List<LocalMedia> mVideoUploadList = new ArrayList<>();
    private TextView mTvLocation;
    /**
     * Region ids start empty and are first filled from the saved record. initJsonData rewrites
     * provinceId from area.json once the city is matched, and after that the zone picker is the
     * only place that changes zoneId.
     */
    private String provinceId = "";
    private String cityId = "";
    private String zoneId = "";
    /**
     * Picker-backed ids. Each starts empty, is loaded from the record, and can be replaced by its
     * picker; an empty value blocks submission.
     */
    private String deadLineId = "";
    private String decorationId = "";
    private String houseTypeId = "";
    /**
     * Coordinates kept as decimal strings. They come from the record or from the chosen POI, and
     * submission requires both to be non-empty.
     */
    private String longitude = "";
    private String latitude = "";
    private String allocationId = "";
    private String formId = "";
    private String gradeId = "";
    private String matingId = "";
    /**
     * Comma-joined media paths built at submit time and sent as pictureUrls and infoVideoUrl.
     */
    private String pic = "";
    private String vid = "";
    /**
     * Id of the listing being edited; used both to fetch it in beforeUpdate and as the "id" field
     * of the update.
     */
    private String infoId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_issue_change1;
    }

    @Override
    protected void initView() {
        mTvArea = (TextView) findViewById(R.id.tv_mine_issue_change_area);//所属区域
        mTvDeadline = (TextView) findViewById(R.id.tv_mine_issue_change_deadline);//信息有效期限
        mEtTitle = (EditText) findViewById(R.id.et_mine_issue_change_title);//信息标题
        mEtName = (EditText) findViewById(R.id.et_mine_issue_change_name);//联系人名字
        mEtPhone = (EditText) findViewById(R.id.et_mine_issue_change_phone);//联系人电话
        mEtLocation = (EditText) findViewById(R.id.et_mine_issue_change_location);//房源地址
        mTvDecoration = (TextView) findViewById(R.id.tv_mine_issue_change_decoration);//装修
        mTvHouseType = (TextView) findViewById(R.id.tv_mine_issue_change_house);//房型
        mEtTime = (EditText) findViewById(R.id.et_mine_issue_change_time);//看房时间
        mCbOwner = (CheckBox) findViewById(R.id.cb_mine_issue_change_1);//业主
        mCbAgent = (CheckBox) findViewById(R.id.cb_mine_issue_change_2);//中介
        mEtArea = (EditText) findViewById(R.id.et_mine_issue_change_area);//面积
        mEtPrice = (EditText) findViewById(R.id.et_mine_issue_change_price);//希望价格
        mPhotoRecyclerView = (RecyclerView) findViewById(R.id.recycler_mine_issue_change_photo_view);//图片
        mVideoRecyclerView = (RecyclerView) findViewById(R.id.recycler_mine_issue_change_video_view);//视频
        mEtContent = (EditText) findViewById(R.id.et_mine_issue_change_content);//房源信息
        mEtMoney = (EditText) findViewById(R.id.et_mine_issue_change_money);//代理费
        mLinearMoney = (LinearLayout) findViewById(R.id.ll_mine_issue_change_money);//代理费布局
        mTvIssue = (TextView) findViewById(R.id.tv_mine_issue_change_issue);//重新发布
        mTvLocation = (TextView) findViewById(R.id.tv_mine_issue_change_location);//定位
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
    }

    @Override
    protected void initData() {
        // One dialog instance is created here and reused by addTagDialog, which replaces its
        // content view each time.
        mDialog = new Dialog(this, R.style.alert_dialog);
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        // The record id must be read here, before beforeUpdate is called at the end of this
        // method.
        infoId = intent.getStringExtra("infoId");
        switch (type) {
            case "1":
                title.setText("卖住宅");
                break;
            case "9":
                title.setText("新楼盘");
                break;
        }

        // This activity is the result listener, so every city search started from the location
        // button or the keyboard lands in onGetPoiResult; the instance is released in onDestroy.
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);

        //添加图片选择布局
        mGridAddImageAdapter = new GridAddImageAdapter(this, onAddPicClickListener, mPhotoSelectList);
        // The adapter receives mPhotoSelectList itself, so later code only adds to that list and
        // calls notifyDataSetChanged to refresh the grid.
        mPhotoRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        //设置Item间距
        mPhotoRecyclerView.addItemDecoration(new GridSpacingItemDecorationUtil(4, 6, true));
        mPhotoRecyclerView.setAdapter(mGridAddImageAdapter);

        //添加视频选择布局
        mGridAddVideoAdapter = new GridAddImageAdapter(this, onAddVideoClickListener, mVideoSelectList);
        // Same setup for videos, backed by mVideoSelectList.
        mVideoRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        //设置Item间距
        mVideoRecyclerView.addItemDecoration(new GridSpacingItemDecorationUtil(4, 6, true));
        mVideoRecyclerView.setAdapter(mGridAddVideoAdapter);

        // Called last because its callback adds to both adapters' lists and notifies them, which
        // needs the adapters and recycler views set up above.
        beforeUpdate(infoId);//重新发布前获取原有数据
    }

    @Override
    protected void initEvent() {
        // Every clickable control routes through onClick, which switches on the view id.
        mTvArea.setOnClickListener(this);
        mTvDeadline.setOnClickListener(this);
        mTvDecoration.setOnClickListener(this);
        mTvHouseType.setOnClickListener(this);
        mCbOwner.setOnClickListener(this);
        mCbAgent.setOnClickListener(this);
        mTvIssue.setOnClickListener(this);
        mTvLocation.setOnClickListener(this);
        // The keyboard search action runs the same checks and the same search as the location
        // button.
        mEtLocation.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled, but true is returned for every action, so the
                // editor event always counts as consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(mEtLocation.getText().toString())) {
                        MainApplication.getInstance().showToast("请输入搜索内容");
                    } else if (TextUtils.isEmpty(city_edit)) {
                        MainApplication.getInstance().showToast("请先选择所属区域");
                    } else {
                        CloseInputUtil.closeInput(MineIssueChange1Activity.this);
                        // city_edit is filled only by initJsonData, and only when the saved city
                        // was found with zones, so searching has to wait for area.json to load.
                        mPoiSearch.searchInCity(new PoiCitySearchOption().city(city_edit).keyword(mEtLocation.getText().toString()).pageNum(0).scope(1));
                    }
                }

                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_mine_issue_change_area: //所属区域
                // areaList is filled only by initJsonData on the loader thread, so the picker opens
                // only after MSG_LOAD_SUCCESS (isLoad) and when a city matched.
                if (isLoad && areaList != null && areaList.size() > 0) {
                    showPickerView();
                }
                break;
            case R.id.tv_mine_issue_change_deadline: //信息有效期限
                // Each tap fetches the list again; true makes the callback open a picker instead
                // of just relabeling the field.
                getPeriod(true);
                break;
            case R.id.tv_mine_issue_change_decoration://装修
                getDecorate(true);
                break;
            case R.id.tv_mine_issue_change_house://房型
                getHouseType(true);
                break;
            case R.id.cb_mine_issue_change_1://业主
                // The two boxes behave as a radio pair. A tap forces its own box on and the other
                // off, so tapping a checked box cannot uncheck it. The fee row is shown only for
                // the agent box.
                mCbOwner.setChecked(true);
                mCbAgent.setChecked(false);
                mLinearMoney.setVisibility(View.GONE);
                break;
            case R.id.cb_mine_issue_change_2://中介
                mCbOwner.setChecked(false);
                mCbAgent.setChecked(true);
                mLinearMoney.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_mine_issue_change_issue://重新发布
                // Checks run top to bottom and the first failure shows its toast and stops. For
                // example, with region and deadline set but an empty title, only "请输入信息标题" appears
                // and nothing is sent.
                if (TextUtils.isEmpty(provinceId) || TextUtils.isEmpty(cityId)) {
                    MainApplication.getInstance().showToast("请选择地区");
                } else if (TextUtils.isEmpty(deadLineId)) {
                    MainApplication.getInstance().showToast("请选择有效期限");
                } else if (TextUtils.isEmpty(mEtTitle.getText().toString())) {
                    MainApplication.getInstance().showToast("请输入信息标题");
                } else if (TextUtils.isEmpty(mEtName.getText().toString())) {
                    MainApplication.getInstance().showToast("请输入您的称呼");
                } else if (TextUtils.isEmpty(mEtPhone.getText().toString())) {
                    MainApplication.getInstance().showToast("请输入您的手机号码");
                } else if (TextUtils.isEmpty(longitude) || TextUtils.isEmpty(latitude) || TextUtils.isEmpty(mEtLocation.getText().toString())) {
                    MainApplication.getInstance().showToast(getResources().getString(R.string.address_info));
                } else if (TextUtils.isEmpty(decorationId)) {
                    MainApplication.getInstance().showToast("请选择装修类型");
                } else if (TextUtils.isEmpty(houseTypeId)) {
                    MainApplication.getInstance().showToast("请选择房型");
                } else if (TextUtils.isEmpty(mEtTime.getText().toString())) {
                    MainApplication.getInstance().showToast("请输入看房时间");
                } else if (!mCbOwner.isChecked() && !mCbAgent.isChecked()) {
                    MainApplication.getInstance().showToast("请选择身份");
                } else if (mCbAgent.isChecked() && TextUtils.isEmpty(mEtMoney.getText().toString())) {
                    MainApplication.getInstance().showToast("请输入代理费");
                } else if (TextUtils.isEmpty(mEtArea.getText().toString())) {
                    MainApplication.getInstance().showToast("请输入面积");
                } else if (TextUtils.isEmpty(mEtPrice.getText().toString())) {
                    MainApplication.getInstance().showToast("请输入价格");
                } else if (mPhotoSelectList.size() == 0) {
                    MainApplication.getInstance().showToast("请选择房源照片");
                } else if (TextUtils.isEmpty(mEtContent.getText().toString())) {
                    MainApplication.getInstance().showToast("请输入您的房源信息");
                } else {
                    Map<String, RequestBody> params = new HashMap<>();
                    // Paths are joined with a trailing comma, which is then cut off; for example,
                    // paths a and b give "a,b," and then "a,b".
                    StringBuilder picSb = new StringBuilder();
                    for (LocalMedia localMedia : mPhotoSelectList) {
                        picSb.append(localMedia.getPath());
                        picSb.append(",");
                    }
                    if (picSb.length() > 1) {
                        pic = picSb.toString().substring(0, picSb.length() - 1);
                    }
                    StringBuilder vidSb = new StringBuilder();
                    for (LocalMedia localMedia : mVideoSelectList) {
                        vidSb.append(localMedia.getPath());
                        vidSb.append(",");
                    }
                    // With no videos, vidSb stays empty and vid is not rebuilt, so it keeps the
                    // value from field initialization or from an earlier submit.
                    if (vidSb.length() > 1) {
                        vid = vidSb.toString().substring(0, vidSb.length() - 1);
                    }
                    // Every value goes out as a text part with no media type, keyed by the
                    // server's field name. The fee text is sent even when the owner box is checked
                    // and its row is hidden.
                    params.put("id", RequestBody.create(null, infoId));
                    params.put("provinceId", RequestBody.create(null, provinceId));
                    params.put("cityId", RequestBody.create(null, cityId));
                    params.put("zoneId", RequestBody.create(null, zoneId));
                    params.put("validityFlag", RequestBody.create(null, deadLineId));
                    params.put("title", RequestBody.create(null, mEtTitle.getText().toString()));
                    params.put("callName", RequestBody.create(null, mEtName.getText().toString()));
                    params.put("phone", RequestBody.create(null, mEtPhone.getText().toString()));
                    params.put("locationText", RequestBody.create(null, mEtLocation.getText().toString()));
                    // The owner box maps to "0" and anything else, here the agent box, to "1",
                    // matching the identity codes read back in beforeUpdate.
                    params.put("identity", RequestBody.create(null, mCbOwner.isChecked() ? "0" : "1"));
                    params.put("dicorationNum", RequestBody.create(null, decorationId));
                    params.put("classify", RequestBody.create(null, houseTypeId));
                    params.put("tbBrokerageFee", RequestBody.create(null, mEtMoney.getText().toString()));
                    params.put("area", RequestBody.create(null, mEtArea.getText().toString()));
                    params.put("price", RequestBody.create(null, mEtPrice.getText().toString()));
                    params.put("remark", RequestBody.create(null, mEtContent.getText().toString()));
                    params.put("houseAllocation", RequestBody.create(null, allocationId));
                    params.put("longitude", RequestBody.create(null, longitude));
                    params.put("latitude", RequestBody.create(null, latitude));
                    params.put("form", RequestBody.create(null, formId));
                    params.put("grade", RequestBody.create(null, gradeId));
                    params.put("mating", RequestBody.create(null, matingId));
                    params.put("pictureUrls", RequestBody.create(null, pic));
                    params.put("infoVideoUrl", RequestBody.create(null, vid));
                    params.put("seeBook", RequestBody.create(null, mEtTime.getText().toString()));

                    LogUtils.d("pic: " + pic);
                    LogUtils.d("vid: " + vid);

                    // The response handling, including closing the screen, is in updateInfo.
                    updateInfo(params);
                }
                break;
            case R.id.tv_mine_issue_change_location://定位
                if (TextUtils.isEmpty(mEtLocation.getText().toString())) {
                    MainApplication.getInstance().showToast("请输入搜索内容");
                } else if (TextUtils.isEmpty(city_edit)) {
                    MainApplication.getInstance().showToast("请先选择所属区域");
                } else {
                    CloseInputUtil.closeInput(this);

                    // Repeats the keyboard action's search; results go to onGetPoiResult, which
                    // opens a picker of the matches.
                    mPoiSearch.searchInCity(new PoiCitySearchOption().city(city_edit).keyword(mEtLocation.getText().toString()).pageNum(0).scope(1));
                }
                break;
        }
    }

    /**
     * Created with no Looper argument, so it uses the looper of the thread that builds the
     * activity, the main thread, and messages posted from the worker thread are handled there.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Posted by beforeUpdate once the record's region ids are known.
                case MSG_LOAD_DATA:
                    if (thread == null) {//如果已创建就不再重新创建子线程了
                        // initJsonData appends to shared lists, so a second loader would add every
                        // entry twice.
                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                initJsonData();
                            }
                        });
                        thread.start();
                    }
                    break;

                case MSG_LOAD_SUCCESS:
                    // isLoad lets the area tap open the picker from now on.
                    isLoad = true;
                    // The first success only builds the label from the stored ids; any later
                    // success opens the zone picker instead.
                    if (!isFirst) {
                        showPickerView();
                    } else {
                        // Labels are appended in province, city, zone order with no separator. For
                        // example, ids matching labels P, C and Z give "PCZ", and a zone id with
                        // no match leaves just "PC".
                        StringBuilder stringBuilder = new StringBuilder();
                        for (AreaBean areaBean : options1Items) {
                            if (areaBean.getValue().equals(provinceId)) {
                                Log.e("===========", areaBean.getLabel());
                                stringBuilder.append(areaBean.getLabel());
                                for (AreaBean.ChildrenBeanX childrenBeanX : areaBean.getChildren()) {
                                    if (childrenBeanX.getValue().equals(cityId)) {
                                        Log.e("===========", childrenBeanX.getLabel());
                                        stringBuilder.append(childrenBeanX.getLabel());
                                        for (AreaBean.ChildrenBeanX.ChildrenBean childrenBean : childrenBeanX.getChildren()) {
                                            if (childrenBean.getValue().equals(zoneId)) {
                                                Log.e("===========", childrenBean.getLabel());
                                                stringBuilder.append(childrenBean.getLabel());
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        mTvArea.setText(stringBuilder.toString());
                        isFirst = false;
                    }
                    break;

                case MSG_LOAD_FAILED:
                    // Posted by parseData when area.json cannot be parsed.
                    MainApplication.getInstance().showToast("获取地址失败");
                    break;
            }
        }
    };

    /**
     * Labels resolved by initJsonData. city_edit scopes POI searches and must be set before any
     * search is sent.
     */
    private String area_edit;
    private String city_edit;
    private String province_edit;

    /**
     * The request code CHOOSE_REQUEST must match the case in onActivityResult.
     */
    GridAddImageAdapter.OnAddPicClickListener onAddPicClickListener = new GridAddImageAdapter.OnAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // Opens the gallery for images in multiple-selection mode; the chosen files come back
            // through onActivityResult and are uploaded before they appear in the grid.
            PictureSelector.create(MineIssueChange1Activity.this)
                    .openGallery(PictureMimeType.ofImage())//图片
                    .theme(R.style.picture_default_style)//主题
                    .maxSelectNum(100)// 最大图片选择数量 int
                    .minSelectNum(1)// 最小选择数量 int
                    .imageSpanCount(4)// 每行显示个数 int
                    .previewImage(true)// 是否可预览图片 true or false
                    .isCamera(true)// 是否显示拍照按钮 true or false
                    .selectionMode(PictureConfig.MULTIPLE)
                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                    .setOutputCameraPath("/likehouse")// 自定义拍照保存路径,可不填
                    .synOrAsy(true)//同步true或异步false 压缩 默认同步
                    .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    };

    /**
     * Video counterpart of the photo listener, using single selection and request code 201, which
     * onActivityResult matches to start uploadVideo.
     */
    GridAddImageAdapter.OnAddPicClickListener onAddVideoClickListener = new GridAddImageAdapter.OnAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            PictureSelector.create(MineIssueChange1Activity.this)
                    .openGallery(PictureMimeType.ofVideo())//视频
                    .theme(R.style.picture_default_style)//主题
                    .maxSelectNum(100)// 最大选择数量 int
                    .minSelectNum(1)// 最小选择数量 int
                    .imageSpanCount(4)// 每行显示个数 int
                    .previewImage(true)// 是否可预览图片 true or false
                    .isCamera(true)// 是否显示拍照按钮 true or false
                    .selectionMode(PictureConfig.SINGLE)
                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                    .setOutputCameraPath("/likehouse")// 自定义拍照保存路径,可不填
                    .synOrAsy(true)//同步true或异步false 压缩 默认同步

                    .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(201);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // The upload lists are replaced, not appended, so each upload sends only the
                    // latest pick; the grid lists keep their earlier items.
                    mPhotoUploadList.clear();
                    mPhotoUploadList.addAll(PictureSelector.obtainMultipleResult(data));
                    uploadImgs();
                    break;
                case 201:
                    mVideoUploadList.clear();
                    mVideoUploadList.addAll(PictureSelector.obtainMultipleResult(data));
                    uploadVideo();
                    break;
            }
        }
    }

    private Thread thread;
    /**
     * Message codes for mHandler: start loading, loaded, and parse failure.
     */
    private static final int MSG_LOAD_DATA = 1;
    private static final int MSG_LOAD_SUCCESS = 2;
    private static final int MSG_LOAD_FAILED = 3;
    /**
     * Set on the first load success; the area tap checks it before opening the picker.
     */
    private boolean isLoad;
    /**
     * Every province parsed from area.json, searched by the handler to rebuild the region label.
     */
    private ArrayList<AreaBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<AreaBean.ChildrenBeanX>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<AreaBean.ChildrenBeanX.ChildrenBean>>> options3Items = new ArrayList<>();
    /**
     * True until the first load success turns the stored ids into the area label.
     */
    private boolean isFirst = true;

    /**
     * Shows one column of zone names for the saved city only, so provinceId and cityId never
     * change here.
     */
    private void showPickerView() {
        CloseInputUtil.closeInput(this);

        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // areaList and childrenBeanList were filled in the same order by initJsonData, so
                // the same index gives a zone's label and its id. The label shown is the zone name
                // alone, which replaces the full region text.
                String tx = areaList.get(options1);
                mTvArea.setText(tx);
                zoneId = childrenBeanList.get(options1).getValue();
            }
        })
                .setTitleText("")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();
        // Only one level is supplied, so the picker has a single wheel.
        pvOptions.setPicker(areaList, null, null);
        pvOptions.show();
    }

    /**
     * Runs on the loader thread. It parses area.json, finds the city whose value equals cityId,
     * and collects that city's zones before posting success.
     */
    private void initJsonData() {

        ArrayList<AreaBean> jsonBean = parseData(new GetJsonDataUtil().getJson(this, "area.json"));//用Gson 转成实体

        options1Items.addAll(jsonBean);
        for (int i = 0; i < jsonBean.size(); i++) {
            ArrayList<AreaBean.ChildrenBeanX> cityList = new ArrayList<>();
            ArrayList<ArrayList<AreaBean.ChildrenBeanX.ChildrenBean>> province_AreaList = new ArrayList<>();
            for (int j = 0; j < jsonBean.get(i).getChildren().size(); j++) {
                cityList.add(jsonBean.get(i).getChildren().get(j));
                // Only a non-empty cityId can match. If no city matches, areaList and city_edit
                // stay unset, and both the area picker and the POI search stay blocked.
                if (!TextUtils.isEmpty(cityId) && cityId.equals(jsonBean.get(i).getChildren().get(j).getValue())) {
                    provinceId = jsonBean.get(i).getValue();
                    cityId = jsonBean.get(i).getChildren().get(j).getValue();
                    province_edit = jsonBean.get(i).getLabel();

                    // A matched city without zones still sets provinceId and province_edit, but
                    // leaves areaList empty and city_edit unset.
                    if (jsonBean.get(i).getChildren().get(j).getChildren() != null && jsonBean.get(i).getChildren().get(j).getChildren().size() > 0) {
                        childrenBeanList.addAll(jsonBean.get(i).getChildren().get(j).getChildren());
                        city_edit = jsonBean.get(i).getChildren().get(j).getLabel();
                        for (int k = 0; k < jsonBean.get(i).getChildren().get(j).getChildren().size(); k++) {
                            // area_edit picks up the label of the saved zone, while every zone
                            // label is still added to the picker list.
                            if (!TextUtils.isEmpty(zoneId) && zoneId.equals(jsonBean.get(i).getChildren().get(j).getChildren().get(k).getValue())) {
                                area_edit = jsonBean.get(i).getChildren().get(j).getChildren().get(k).getLabel();
                            }
                            areaList.add(jsonBean.get(i).getChildren().get(j).getChildren().get(k).getLabel());
                        }
                    }
                }

                //该城市对应地区所有数据
                ArrayList<AreaBean.ChildrenBeanX.ChildrenBean> city_AreaList = new ArrayList<>();

                if (jsonBean.get(i).getChildren().get(j).getChildren() != null && jsonBean.get(i).getChildren().get(j).getChildren().size() != 0) {
                    city_AreaList.addAll(jsonBean.get(i).getChildren().get(j).getChildren());
                } else {
                    city_AreaList.add(null);
                }
                province_AreaList.add(city_AreaList);//添加该省所有地区数据
            }
        }

        // Success is posted through mHandler so the label is built on the handler's thread.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
    }

    /**
     * Each array element is parsed on its own. If parsing throws, the items read so far are
     * returned and MSG_LOAD_FAILED is posted.
     */
    public ArrayList<AreaBean> parseData(String result) {//Gson 解析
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
     * When showPicker is true, a picker opens from the fetched list. When it is false, only the
     * label for the current deadLineId is shown, and nothing appears if no item matches.
     */
    private void getPeriod(boolean showPicker) {
        HttpMethods.getHttpMethods().getPeriod(new ProgressSubscriber<>(new SubscriberOnNextListener<BaseBean<List<IssueDeadLineBean>>>() {
            @Override
            public void onNext(BaseBean<List<IssueDeadLineBean>> bean) {
                // Only a response code of "100" uses the data; any other code shows the server
                // message as a toast.
                if ("100".equals(bean.getCode())) {
                    if (showPicker) {
                        CloseInputUtil.closeInput(MineIssueChange1Activity.this);
                        chooseDeadLine(bean.getData());
                    } else {
                        for (IssueDeadLineBean deadLineBean : bean.getData()) {
                            // periodValue is compared as text; for example, a value of 3 matches a
                            // deadLineId of "3". If several items match, the last one wins.
                            if (deadLineId.equals("" + deadLineBean.getPeriodValue())) {
                                mTvDeadline.setText(deadLineBean.getPickerViewText());
                            }
                        }
                    }
                } else {
                    MainApplication.getInstance().showToast(bean.getMessage());
                }
            }
        }, this, ""));
    }

    /**
     * Same pattern as getPeriod for decoration types: a picker when showPicker is true, otherwise
     * the label of the item whose id equals decorationId.
     */
    private void getDecorate(boolean showPicker) {
        HttpMethods.getHttpMethods().getDecorate(new ProgressSubscriber<>(new SubscriberOnNextListener<BaseBean<List<IssueDecorateBean>>>() {
            @Override
            public void onNext(BaseBean<List<IssueDecorateBean>> bean) {
                if ("100".equals(bean.getCode())) {
                    if (showPicker) {
                        CloseInputUtil.closeInput(MineIssueChange1Activity.this);
                        chooseDecorate(bean.getData());
                    } else {
                        for (IssueDecorateBean decorateBean : bean.getData()) {
                            if (decorationId.equals("" + decorateBean.getId())) {
                                mTvDecoration.setText(decorateBean.getPickerViewText());
                            }
                        }
                    }
                } else {
                    MainApplication.getInstance().showToast(bean.getMessage());
                }
            }
        }, this, ""));
    }

    /**
     * Same pattern for house types, matching houseTypeId; this endpoint returns the same bean type
     * as decorations.
     */
    private void getHouseType(boolean showPicker) {
        HttpMethods.getHttpMethods().getHouseType(new ProgressSubscriber<>(new SubscriberOnNextListener<BaseBean<List<IssueDecorateBean>>>() {
            @Override
            public void onNext(BaseBean<List<IssueDecorateBean>> bean) {
                if ("100".equals(bean.getCode())) {
                    if (showPicker) {
                        CloseInputUtil.closeInput(MineIssueChange1Activity.this);
                        chooseHouseType(bean.getData());
                    } else {
                        for (IssueDecorateBean houseTypeBean : bean.getData()) {
                            if (houseTypeId.equals("" + houseTypeBean.getId())) {
                                mTvHouseType.setText(houseTypeBean.getPickerViewText());
                            }
                        }
                    }
                } else {
                    MainApplication.getInstance().showToast(bean.getMessage());
                }
            }
        }, this, ""));
    }

    /**
     * On confirm, both the shown label and deadLineId come from the same list item, so they stay
     * consistent; deadLineId is the period value turned into text.
     */
    private void chooseDeadLine(final List<IssueDeadLineBean> mDeadLineList) {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options, int option2, int options3, View v) {
                mTvDeadline.setText(mDeadLineList.get(options).getPickerViewText());
                deadLineId = mDeadLineList.get(options).getPeriodValue() + "";
            }
        })
                .setCancelText("取消")
                .setSubmitText("确定")
                .setTitleSize(16)
                .build();
        pvOptions.setPicker(mDeadLineList);
        pvOptions.show();
    }

    /**
     * Decoration picker; decorationId receives the chosen item's id.
     */
    private void chooseDecorate(final List<IssueDecorateBean> mDecorateList) {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options, int option2, int options3, View v) {
                mTvDecoration.setText(mDecorateList.get(options).getPickerViewText());
                decorationId = mDecorateList.get(options).getId();
            }
        })
                .setCancelText("取消")
                .setSubmitText("确定")
                .setTitleSize(16)
                .build();
        pvOptions.setPicker(mDecorateList);
        pvOptions.show();
    }

    /**
     * House type picker; houseTypeId receives the chosen item's id.
     */
    private void chooseHouseType(final List<IssueDecorateBean> mHouseTypeList) {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options, int option2, int options3, View v) {
                mTvHouseType.setText(mHouseTypeList.get(options).getPickerViewText());
                houseTypeId = mHouseTypeList.get(options).getId();
            }
        })
                .setCancelText("取消")
                .setSubmitText("确定")
                .setTitleSize(16)
                .build();
        pvOptions.setPicker(mHouseTypeList);
        pvOptions.show();
    }

    /**
     * Fills the shared mDialog with a message view and plays the entry animation. It centers the
     * window at full width with 60 px of side padding and dismisses it on confirm.
     */
    private void addTagDialog(String content) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_success_img, null);
        TextView mTvContent = (TextView) view.findViewById(R.id.tv_dialog_success_img_content);//提示内容
        TextView mTvConfirm = (TextView) view.findViewById(R.id.tv_dialog_success_img_confirm);//确定

        mTvContent.setText(content);

        AnimationSet mAnimation = (AnimationSet) OptAnimationLoader.loadAnimation(this, R.anim.dialog_modal_in);
        view.startAnimation(mAnimation);

        Window mWindow = mDialog.getWindow();
        mWindow.setGravity(Gravity.CENTER);
        mWindow.getDecorView().setPadding(60, 0, 60, 0);
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindow.setAttributes(lp);
        mDialog.setContentView(view);
        mDialog.show();

        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    //定位
    private PoiSearch mPoiSearch = null;

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            MainApplication.getInstance().showToast("未找到结果");
            return;
        }
        if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
            List<PoiInfoBean> locationList = new ArrayList<>();
            for (PoiInfo poiInfo : poiResult.getAllPoi()) {
                // Each match keeps its name and coordinates, so the picker can fill both the
                // address text and the submitted position.
                locationList.add(new PoiInfoBean(poiInfo.name, poiInfo.getLocation()));
            }
            chooseAreaType(locationList);
            return;
        }
        if (poiResult.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {

            // 当输入关键字在本市没有找到，但在其他城市找到时，返回包含该关键字信息的城市列表
            String strInfo = "在";
            for (CityInfo cityInfo : poiResult.getSuggestCityList()) {
                // Each suggested city is followed by a comma; for example, cities A and B give
                // "在A,B,找到结果".
                strInfo += cityInfo.city;
                strInfo += ",";
            }
            strInfo += "找到结果";
            MainApplication.getInstance().showToast(strInfo);
        }
    }

    /**
     * Picking a match writes its name into the address field and its coordinates as decimal
     * strings, which together satisfy the address check at submit.
     */
    private void chooseAreaType(final List<PoiInfoBean> mPoiInfo) {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options, int option2, int options3, View v) {
                mEtLocation.setText(mPoiInfo.get(options).getName());
                longitude = mPoiInfo.get(options).getLocation().longitude + "";
                latitude = mPoiInfo.get(options).getLocation().latitude + "";
            }
        })
                .setCancelText("取消")
                .setSubmitText("确定")
                .setTitleSize(16)
                .build();
        pvOptions.setPicker(mPoiInfo);
        pvOptions.show();
    }

    /**
     * Required by the listener interface; only city searches are started in this class, so the
     * detail and indoor callbacks stay empty.
     */
    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailResult) {

    }
    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    /**
     * Parallel lists for the saved city's zones, holding labels and beans in the same order;
     * filled only by initJsonData and read by the zone picker.
     */
    private ArrayList<String> areaList = new ArrayList<>();
    private ArrayList<AreaBean.ChildrenBeanX.ChildrenBean> childrenBeanList = new ArrayList<>();

    /**
     * Fetches the saved listing and copies it into the form and into the id fields that submit
     * reads.
     */
    private void beforeUpdate(String id) {
        HttpMethods.getHttpMethods().beforeUpdate(new ProgressSubscriber<>(new SubscriberOnNextListener<BaseBean<MineIssueChangeBean>>() {
            @Override
            public void onNext(BaseBean<MineIssueChangeBean> bean) {
                if ("100".equals(bean.getCode())) {
                    // Region ids are stored before MSG_LOAD_DATA because the loader matches cityId
                    // and the label lookup uses all three ids.
                    provinceId = bean.getData().getProvinceId();
                    cityId = bean.getData().getCityId();
                    zoneId = bean.getData().getZoneId();
                    mHandler.sendEmptyMessage(MSG_LOAD_DATA);

                    // Each id is stored before its lookup call, since the asynchronous callback
                    // compares against the field to find the label to show.
                    deadLineId = bean.getData().getValidityFlag();
                    getPeriod(false);
                    mEtTitle.setText(bean.getData().getTitle());
                    mEtName.setText(bean.getData().getCallName());
                    mEtPhone.setText(bean.getData().getPhone());
                    mEtLocation.setText(bean.getData().getLocationText());
                    longitude = bean.getData().getLongitude();
                    latitude = bean.getData().getLatitude();
                    decorationId = bean.getData().getDicorationNum();
                    getDecorate(false);
                    houseTypeId = bean.getData().getClassify();
                    getHouseType(false);
                    mEtTime.setText(bean.getData().getSeeBook());
                    // Only identity 0 and 1 are handled; any other value leaves both boxes and the
                    // fee row as they were.
                    switch (bean.getData().getIdentity()) {
                        case 0://业主
                            mCbOwner.setChecked(true);
                            mCbAgent.setChecked(false);
                            mLinearMoney.setVisibility(View.GONE);
                            break;
                        case 1://中介
                            mCbOwner.setChecked(false);
                            mCbAgent.setChecked(true);
                            mLinearMoney.setVisibility(View.VISIBLE);
                            // The fee is loaded only for agents, matching the fee row's
                            // visibility.
                            mEtMoney.setText(bean.getData().getTbBrokerageFee());
                            break;
                    }
                    mEtArea.setText(bean.getData().getArea());
                    mEtPrice.setText(bean.getData().getPrice());
                    if (!TextUtils.isEmpty(bean.getData().getPicUrls())) {
                        // Stored URLs are comma separated; for example, "u1,u2" becomes two grid
                        // items with paths u1 and u2, added after any items already in the list.
                        List<String> stringList = new ArrayList<>(Arrays.asList(bean.getData().getPicUrls().split(",")));
                        for (String s : stringList) {
                            LocalMedia localMedia = new LocalMedia();
                            localMedia.setPath(s);
                            mPhotoSelectList.add(localMedia);
                        }
                        mGridAddImageAdapter.notifyDataSetChanged();
                    }
                    if (!TextUtils.isEmpty(bean.getData().getInfoVideoUrl())) {
                        List<String> stringList = new ArrayList<>(Arrays.asList(bean.getData().getInfoVideoUrl().split(",")));
                        for (String s : stringList) {
                            LocalMedia localMedia = new LocalMedia();
                            localMedia.setPath(s);
                            mVideoSelectList.add(localMedia);
                        }
                        mGridAddVideoAdapter.notifyDataSetChanged();
                    }
                    mEtContent.setText(bean.getData().getRemark());
                } else {
                    MainApplication.getInstance().showToast(bean.getMessage());
                }
            }
        }, this, ""), id);
    }

    /**
     * Single-file upload. Each picked file becomes a part named file, and the one returned path is
     * added to the photo grid.
     */
    @Deprecated
    private void uploadImg() {
        Map<String, RequestBody> params = new HashMap<>();
        for (LocalMedia localMedia : mPhotoUploadList) {
            File file = new File(localMedia.getPath());
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // The key carries the file name after the part name; for example, photo.jpg gives
            // file"; filename="photo.jpg. Files with the same name share a key, so only the last
            // one is kept.
            params.put("file\"; filename=\"" + file.getName(), requestBody);
        }
        HttpMethods.getHttpMethods().uploadImg(new ProgressSubscriber<>(new SubscriberOnNextListener<BaseBean<String>>() {
            @Override
            public void onNext(BaseBean<String> bean) {
                if ("100".equals(bean.getCode())) {
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setPath(bean.getData());
                    mPhotoSelectList.add(localMedia);
                    mGridAddImageAdapter.notifyDataSetChanged();
                } else {
                    MainApplication.getInstance().showToast(bean.getMessage());
                }
            }
        }, this, "图片上传中，请耐心等待"), params);
    }

    /**
     * Uploads the latest photo pick in one request and appends every returned path to
     * mPhotoSelectList, so the grid shows server paths rather than local files.
     */
    private void uploadImgs() {
        Map<String, RequestBody> params = new HashMap<>();
        for (LocalMedia localMedia : mPhotoUploadList) {
            File file = new File(localMedia.getPath());
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // Keys use the part name files plus the file name, so two picked files with the same
            // name collapse into one map entry.
            params.put("files\"; filename=\"" + file.getName(), requestBody);
        }
        HttpMethods.getHttpMethods().uploadImgs(new ProgressSubscriber<>(new SubscriberOnNextListener<BaseBean<List<String>>>() {
            @Override
            public void onNext(BaseBean<List<String>> bean) {
                if ("100".equals(bean.getCode())) {
                    List<String> urlList = bean.getData();
                    // A null data list leaves the grid untouched.
                    if (urlList != null) {
                        for (String string: urlList) {
                            LocalMedia localMedia = new LocalMedia();
                            localMedia.setPath(string);
                            mPhotoSelectList.add(localMedia);
                        }
                        mGridAddImageAdapter.notifyDataSetChanged();
                    }
                } else {
                    MainApplication.getInstance().showToast(bean.getMessage());
                }
            }
        }, this, "图片上传中，请耐心等待"), params);
    }

    /**
     * Uploads the picked video and appends the single returned path to mVideoSelectList.
     */
    private void uploadVideo() {
        Map<String, RequestBody> params = new HashMap<>();
        for (LocalMedia localMedia : mVideoUploadList) {
            File file = new File(localMedia.getPath());
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            params.put("file\"; filename=\"" + file.getName(), requestBody);
        }
        HttpMethods.getHttpMethods().uploadVideo(new ProgressSubscriber<>(new SubscriberOnNextListener<BaseBean<String>>() {
            @Override
            public void onNext(BaseBean<String> bean) {
                if ("100".equals(bean.getCode())) {
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setPath(bean.getData());
                    mVideoSelectList.add(localMedia);
                    mGridAddVideoAdapter.notifyDataSetChanged();
                } else {
                    MainApplication.getInstance().showToast(bean.getMessage());
                }
            }
        }, this, "上传中，请耐心等待"), params);
    }

    /**
     * Sends the edited listing. On success it sets result code 200 for the calling screen and
     * closes; otherwise the server message is shown and the form stays open.
     */
    private void updateInfo(Map<String, RequestBody> params) {
        HttpMethods.getHttpMethods().updateInfo(new ProgressSubscriber<>(new SubscriberOnNextListener<BaseBean>() {
            @Override
            public void onNext(BaseBean bean) {
                if ("100".equals(bean.getCode())) {
                    setResult(200);
                    LogUtils.d("11111");
                    finish();
                } else {
                    MainApplication.getInstance().showToast(bean.getMessage());
                }
            }

        }, this, "上传中，请耐心等待"), params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the search instance created in initData.
        mPoiSearch.destroy();
    }
}
