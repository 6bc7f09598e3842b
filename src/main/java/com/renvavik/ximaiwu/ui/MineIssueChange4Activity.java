/*
 * Edits an existing rental-home listing: it loads the saved record for the id in the launching
 * intent, fills the form, lets the user change it and posts the whole form back. beforeUpdate
 * drives start-up. It stores the saved ids, starts a one-time background parse of the bundled
 * area.json through mHandler, and requests the deadline, rent-type, house-type and allocation
 * lists so labels and checkboxes match the saved ids. The parsed city supplies city_edit, which
 * the Baidu POI search needs; a picked place supplies the coordinates. Photos and videos upload as
 * soon as they are picked, their returned paths join the displayed lists, and submit joins those
 * lists into comma-separated fields.
 */
package com.renvavik.ximaiwu.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.renvavik.ximaiwu.R;
import com.renvavik.ximaiwu.adapter.GridAddImageAdapter;
import com.renvavik.ximaiwu.adapter.IssueType4PeiAdapter;
import com.renvavik.ximaiwu.application.MainApplication;
import com.renvavik.ximaiwu.base.BaseActivity;
import com.renvavik.ximaiwu.base.BaseBean;
import com.renvavik.ximaiwu.bean.AreaBean;
import com.renvavik.ximaiwu.bean.IssueAllocationBean;
import com.renvavik.ximaiwu.bean.IssueDeadLineBean;
import com.renvavik.ximaiwu.bean.IssueDecorateBean;
import com.renvavik.ximaiwu.bean.IssueRendTypeBean;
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
 * Serves as the click listener for the form views and as the POI search listener; search results
 * arrive in onGetPoiResult.
 */
public class MineIssueChange4Activity extends BaseActivity implements View.OnClickListener, OnGetPoiSearchResultListener {

    private TextView mTvArea, mTvDeadline, mTvDecoration, mTvHouseType, mTvIssue, mTvLocation;
    private EditText mEtTitle, mEtName, mEtPhone, mEtLocation, mEtTime, mEtArea, mEtPrice, mEtContent, mEtMoney;
    private CheckBox mCbOwner, mCbAgent;
    private LinearLayout mLinearMoney;
    private RecyclerView mPeiRecyclerView, mPhotoRecyclerView, mVideoRecyclerView;
    private IssueType4PeiAdapter mIssueType4PeiAdapter;
    private List<IssueAllocationBean> mPeiList = new ArrayList<>();
    private GridAddImageAdapter mGridAddImageAdapter, mGridAddVideoAdapter;
    private List<LocalMedia> mPhotoSelectList = new ArrayList<>();
    private List<LocalMedia> mPhotoUploadList = new ArrayList<>();
    private List<LocalMedia> mVideoSelectList = new ArrayList<>();
    private List<LocalMedia> mVideoUploadList = new ArrayList<>();
    /**
     * Ids and coordinates are kept as strings, exactly as they go into the request. beforeUpdate
     * fills most of them from the saved record and the pickers overwrite them. pic and vid hold
     * the joined path lists built at submit. infoId comes from the launching intent.
     */
    private String provinceId = "", cityId = "", zoneId = "", deadLineId = "", decorationId = "", houseTypeId = "",
            longitude = "", latitude = "", allocationId = "", formId = "", gradeId = "", infoId, matingId = "", pic = "", vid = "";

    private static final int MSG_LOAD_DATA = 0x0001;
    private static final int MSG_LOAD_SUCCESS = 0x0002;
    private static final int MSG_LOAD_FAILED = 0x0003;
    /**
     * Loader thread for area.json. It is never cleared once set, so MSG_LOAD_DATA starts the parse
     * at most once per activity instance.
     */
    private Thread thread;

    private ArrayList<AreaBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<AreaBean.ChildrenBeanX>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<AreaBean.ChildrenBeanX.ChildrenBean>>> options3Items = new ArrayList<>();
    /**
     * isLoad turns true once the area file has been processed. isFirst makes the first load fill
     * in the saved area label instead of opening the picker.
     */
    private boolean isLoad, isFirst = true;
    /**
     * Names of the saved province, city and district found by initJsonData. city_edit is the city
     * passed to every POI search and stays null until a saved city with at least one district is
     * found.
     */
    private String province_edit, city_edit, area_edit;
    private PoiSearch mPoiSearch = null;
    /**
     * areaList holds the district labels and childrenBeanList the district beans of the saved
     * city. Both are appended in the same order, so one picker index selects the label from the
     * first list and the id from the second.
     */
    private ArrayList<String> areaList = new ArrayList<>();
    private ArrayList<AreaBean.ChildrenBeanX.ChildrenBean> childrenBeanList = new ArrayList<>();

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the thread that created the handler. Messages come from beforeUpdate and
            // from parseData and initJsonData, which run on the loader thread.
            switch (msg.what) {
                // beforeUpdate sends this only after storing the saved province, city and zone
                // ids, because initJsonData matches against cityId and zoneId.
                case MSG_LOAD_DATA:
                    if (thread == null) {
                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                initJsonData();
                            }
                        });
                        thread.start();
                    }
                    break;
                // initJsonData posts this only after all lists are filled, so the code below sees
                // complete data.
                case MSG_LOAD_SUCCESS:
                    isLoad = true;
                    if (!isFirst) {
                        showPickerView();
                    } else {
                        // Concatenates the matching province, city and district names with no
                        // separator. Saved ids matching province P, city C and district Z give
                        // "PCZ"; a zoneId that matches no district gives just "PC".
                        StringBuilder builder = new StringBuilder();
                        for (AreaBean province : options1Items) {
                            if (province.getValue().equals(provinceId)) {
                                Log.e("===========", province.getLabel());
                                builder.append(province.getLabel());
                                for (AreaBean.ChildrenBeanX city : province.getChildren()) {
                                    if (city.getValue().equals(cityId)) {
                                        Log.e("===========", city.getLabel());
                                        builder.append(city.getLabel());
                                        for (AreaBean.ChildrenBeanX.ChildrenBean area : city.getChildren()) {
                                            if (area.getValue().equals(zoneId)) {
                                                Log.e("===========", area.getLabel());
                                                builder.append(area.getLabel());
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        mTvArea.setText(builder.toString());
                        isFirst = false;
                    }
                    break;

                // parseData posts this on a parse error. initJsonData still posts MSG_LOAD_SUCCESS
                // afterwards with whatever provinces were read, so the toast is followed by a
                // normal load.
                case MSG_LOAD_FAILED:
                    MainApplication.getInstance().showToast("获取地址失败");
                    break;

            }
        }
    };

    /**
     * Add tile of the photo grid. It opens the image gallery in multiple-selection mode with the
     * camera offered, and the result returns to onActivityResult under
     * PictureConfig.CHOOSE_REQUEST.
     */
    GridAddImageAdapter.OnAddPicClickListener onAddPicClickListener = new GridAddImageAdapter.OnAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // Allows up to 100 images, compressed asynchronously; camera shots go to the
            // /likehouse output path.
            PictureSelector.create(MineIssueChange4Activity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(R.style.picture_default_style)
                    .maxSelectNum(100)
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .previewImage(true)
                    .isCamera(true)
                    .isZoomAnim(true)
                    .setOutputCameraPath("/likehouse")
                    .synOrAsy(true)
                    .glideOverride(160, 160)
                    .minimumCompressSize(100)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    };

    /**
     * Add tile of the video grid. It uses the same gallery setup limited to videos in
     * single-selection mode, and request code 201 routes the result to uploadVideo.
     */
    GridAddImageAdapter.OnAddPicClickListener onAddVideoClickListener = new GridAddImageAdapter.OnAddPicClickListener() {

        @Override
        public void onAddPicClick() {
            PictureSelector.create(MineIssueChange4Activity.this)
                    .openGallery(PictureMimeType.ofVideo())
                    .theme(R.style.picture_default_style)
                    .maxSelectNum(100)
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    .selectionMode(PictureConfig.SINGLE)
                    .previewImage(true)
                    .isCamera(true)
                    .isZoomAnim(true)
                    .setOutputCameraPath("/likehouse")
                    .synOrAsy(true)
                    .glideOverride(160, 160)
                    .minimumCompressSize(100)
                    .forResult(201);
        }
    };

    @Override
    protected void initToolbar() {
        super.initToolbar();
        title.setText("出租住宅");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_issue_change4;
    }

    @Override
    protected void initView() {
        // Only looks up views. Listeners are attached later in initEvent, and data is loaded in
        // initData.
        mTvArea = (TextView) findViewById(R.id.tv_mine_issue_change4_area);
        mTvDeadline = (TextView) findViewById(R.id.tv_mine_issue_change4_deadline);
        mEtTitle = (EditText) findViewById(R.id.et_mine_issue_change4_title);
        mEtName = (EditText) findViewById(R.id.et_mine_issue_change4_name);
        mEtPhone = (EditText) findViewById(R.id.et_mine_issue_change4_phone);
        mEtLocation = (EditText) findViewById(R.id.et_mine_issue_change4_location);
        mEtTime = (EditText) findViewById(R.id.et_mine_issue_change4_time);
        mTvDecoration = (TextView) findViewById(R.id.tv_mine_issue_change4_decoration);
        mTvHouseType = (TextView) findViewById(R.id.tv_mine_issue_change4_house);
        mCbOwner = (CheckBox) findViewById(R.id.cb_mine_issue_change4_1);
        mCbAgent = (CheckBox) findViewById(R.id.cb_mine_issue_change4_2);
        mEtArea = (EditText) findViewById(R.id.et_mine_issue_change4_area);
        mEtPrice = (EditText) findViewById(R.id.et_mine_issue_change4_price);
        mPeiRecyclerView = (RecyclerView) findViewById(R.id.recycler_mine_issue_change4_pei_view);
        mPhotoRecyclerView = (RecyclerView) findViewById(R.id.recycler_mine_issue_change4_photo_view);
        mVideoRecyclerView = (RecyclerView) findViewById(R.id.recycler_mine_issue_change4_video_view);
        mEtContent = (EditText) findViewById(R.id.et_mine_issue_change4_content);
        mEtMoney = (EditText) findViewById(R.id.et_mine_issue_change4_money);
        mLinearMoney = (LinearLayout) findViewById(R.id.ll_mine_issue_change4_money);
        mTvIssue = (TextView) findViewById(R.id.tv_mine_issue_change4_issue);
        mTvLocation = (TextView) findViewById(R.id.tv_mine_issue_change4_location);
    }

    @Override
    protected void initData() {

        // Id of the listing being edited. It is the lookup key for beforeUpdate and also the "id"
        // field of the final update.
        infoId = getIntent().getStringExtra("infoId");

        // One PoiSearch serves the activity's whole lifetime and is released in onDestroy. Results
        // come back to this activity.
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);

        // The three adapters are bound to the field lists themselves. Later code therefore changes
        // mPeiList, mPhotoSelectList and mVideoSelectList in place and calls notifyDataSetChanged,
        // rather than handing over new lists.
        mIssueType4PeiAdapter = new IssueType4PeiAdapter(mPeiList);
        mPeiRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mPeiRecyclerView.addItemDecoration(new GridSpacingItemDecorationUtil(3, 6, true));
        mPeiRecyclerView.setAdapter(mIssueType4PeiAdapter);

        mGridAddImageAdapter = new GridAddImageAdapter(this, onAddPicClickListener, mPhotoSelectList);
        mPhotoRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mPhotoRecyclerView.addItemDecoration(new GridSpacingItemDecorationUtil(4, 6, true));
        mPhotoRecyclerView.setAdapter(mGridAddImageAdapter);

        mGridAddVideoAdapter = new GridAddImageAdapter(this, onAddVideoClickListener, mVideoSelectList);
        mVideoRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mVideoRecyclerView.addItemDecoration(new GridSpacingItemDecorationUtil(4, 6, true));
        mVideoRecyclerView.setAdapter(mGridAddVideoAdapter);

        // Runs after the adapters exist, because its response fills their lists.
        beforeUpdate(infoId);
    }

    @Override
    protected void initEvent() {
        // Both identity boxes route through the same onClick, which keeps their exclusive
        // behaviour in one place.
        mTvArea.setOnClickListener(this);
        mTvDeadline.setOnClickListener(this);
        mTvDecoration.setOnClickListener(this);
        mTvHouseType.setOnClickListener(this);
        mCbOwner.setOnClickListener(this);
        mCbAgent.setOnClickListener(this);
        mTvIssue.setOnClickListener(this);
        mTvLocation.setOnClickListener(this);

        // On each tap of an allocation checkbox, the new state is recorded on its bean and
        // allocationId is rebuilt from every checked item in list order.
        mIssueType4PeiAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.cb_issue_type4_pei_title_item:
                        CheckBox cb = (CheckBox) view;
                        mPeiList.get(position).setCheck(cb.isChecked());
                        StringBuilder builder = new StringBuilder();
                        for (IssueAllocationBean bean : mPeiList) {
                            if (bean.isCheck()) {
                                builder.append(bean.getId());
                                builder.append(",");
                            }
                        }
                        // Strips the trailing comma. Checked ids 2 and 5 give "2,5," and then
                        // "2,5". A single id 7 gives "7," (length 2) and then "7". With nothing
                        // checked the builder is empty and allocationId becomes empty.
                        if (builder.length() > 1) {
                            allocationId = builder.toString().substring(0, builder.length() - 1);
                        } else {
                            allocationId = "";
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        mEtLocation.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key runs the same city-scoped POI search as the location button.
                // Every path returns true, so the editor action is always consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(mEtLocation.getText().toString())) {
                        MainApplication.getInstance().showToast("请输入搜索内容");
                        return true;
                    }
                    if (TextUtils.isEmpty(city_edit)) {
                        MainApplication.getInstance().showToast("请先选择所属区域");
                        return true;
                    }
                    CloseInputUtil.closeInput(MineIssueChange4Activity.this);
                    mPoiSearch.searchInCity((new PoiCitySearchOption())
                            .city(city_edit)
                            .keyword(mEtLocation.getText().toString())
                            .pageNum(0)
                            .scope(1));
                    return true;
                }
                return true;
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_mine_issue_change4_area:
                // The district list is only read once the area file has loaded (isLoad) and the
                // saved city has been found. Before that, taps are ignored.
                if (isLoad && areaList != null && areaList.size() > 0) {
                    showPickerView();
                }
                break;
            case R.id.tv_mine_issue_change4_deadline:
                getPeriod(true);
                break;
            case R.id.tv_mine_issue_change4_decoration:
                getRendType(true);
                break;
            case R.id.tv_mine_issue_change4_house:
                getHouseType(true);
                break;
            // The two identity boxes act as one exclusive choice: tapping either one turns the
            // other off. The agency-fee row is shown only for the agent choice.
            case R.id.cb_mine_issue_change4_1:
                mCbOwner.setChecked(true);
                mCbAgent.setChecked(false);
                mLinearMoney.setVisibility(View.GONE);
                break;
            case R.id.cb_mine_issue_change4_2:
                mCbOwner.setChecked(false);
                mCbAgent.setChecked(true);
                mLinearMoney.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_mine_issue_change4_issue:
                // Checks run in form order and stop at the first failure with that field's toast;
                // the request is built only when every check passes.
                if (TextUtils.isEmpty(provinceId) || TextUtils.isEmpty(cityId)) {
                    MainApplication.getInstance().showToast("请选择地区");
                    return;
                }
                if (TextUtils.isEmpty(deadLineId)) {
                    MainApplication.getInstance().showToast("请选择有效期限");
                    return;
                }
                if (TextUtils.isEmpty(mEtTitle.getText().toString())) {
                    MainApplication.getInstance().showToast("请输入信息标题");
                    return;
                }
                if (TextUtils.isEmpty(mEtName.getText().toString())) {
                    MainApplication.getInstance().showToast("请输入您的称呼");
                    return;
                }
                if (TextUtils.isEmpty(mEtPhone.getText().toString())) {
                    MainApplication.getInstance().showToast("请输入您的手机号码");
                    return;
                }
                // Typed text alone is not enough here: coordinates must come from the saved record
                // or from a place picked in the search results.
                if (TextUtils.isEmpty(longitude) || TextUtils.isEmpty(latitude) || TextUtils.isEmpty(mEtLocation.getText().toString())) {
                    MainApplication.getInstance().showToast(getResources().getString(R.string.address_info));
                    return;
                }
                if (TextUtils.isEmpty(formId)) {
                    MainApplication.getInstance().showToast("请选择出租类型");
                    return;
                }
                if (TextUtils.isEmpty(houseTypeId)) {
                    MainApplication.getInstance().showToast("请选择房型");
                    return;
                }
                if (!mCbOwner.isChecked() && !mCbAgent.isChecked()) {
                    MainApplication.getInstance().showToast("请选择身份");
                    return;
                }
                // The agency fee is required only for agents, but it is sent in every request.
                if (mCbAgent.isChecked()) {
                    if (TextUtils.isEmpty(mEtMoney.getText().toString())) {
                        MainApplication.getInstance().showToast("请输入代理费");
                        return;
                    }
                }
                if (TextUtils.isEmpty(mEtTime.getText().toString())) {
                    MainApplication.getInstance().showToast("请输入看房时间");
                    return;
                }
                if (TextUtils.isEmpty(mEtArea.getText().toString())) {
                    MainApplication.getInstance().showToast("请输入面积");
                    return;
                }
                if (TextUtils.isEmpty(mEtPrice.getText().toString())) {
                    MainApplication.getInstance().showToast("请输入租金");
                    return;
                }
                // At least one photo path must be present; saved photos loaded by beforeUpdate
                // count toward this.
                if (mPhotoSelectList.size() == 0) {
                    MainApplication.getInstance().showToast("请选择房源照片");
                    return;
                }
                if (TextUtils.isEmpty(mEtContent.getText().toString())) {
                    MainApplication.getInstance().showToast("请输入您的房源信息");
                    return;
                }

                // Each value is wrapped as a RequestBody with no media type, one part per field
                // name.
                Map<String, RequestBody> map = new HashMap<>();
                StringBuilder picSb = new StringBuilder();
                // Joins the displayed photo paths (saved ones and upload results) with commas,
                // then drops the last comma, so paths a and b give "a,b". With an empty list, pic
                // keeps its previous value.
                for (LocalMedia media : mPhotoSelectList) {
                    picSb.append(media.getPath());
                    picSb.append(",");
                }

                if (picSb.length() > 1) {
                    pic = picSb.toString().substring(0, picSb.length() - 1);
                }

                StringBuilder vidSb = new StringBuilder();
                for (LocalMedia media : mVideoSelectList) {
                    vidSb.append(media.getPath());
                    vidSb.append(",");
                }

                // Same join for videos. With no videos, vid keeps whatever an earlier submit left
                // in it, which is empty at first.
                if (vidSb.length() > 1) {
                    vid = vidSb.toString().substring(0, vidSb.length() - 1);
                }

                map.put("id", RequestBody.create(null, infoId));
                map.put("provinceId", RequestBody.create(null, provinceId));
                map.put("cityId", RequestBody.create(null, cityId));
                map.put("zoneId", RequestBody.create(null, zoneId));
                map.put("validityFlag", RequestBody.create(null, deadLineId));
                map.put("title", RequestBody.create(null, mEtTitle.getText().toString()));
                map.put("callName", RequestBody.create(null, mEtName.getText().toString()));
                map.put("phone", RequestBody.create(null, mEtPhone.getText().toString()));
                map.put("locationText", RequestBody.create(null, mEtLocation.getText().toString()));
                // Owner is sent as "0" and agent as "1", the same identity codes that beforeUpdate
                // reads back.
                map.put("identity", RequestBody.create(null, mCbOwner.isChecked() ? "0" : "1"));
                map.put("dicorationNum", RequestBody.create(null, decorationId));
                map.put("classify", RequestBody.create(null, houseTypeId));
                map.put("tbBrokerageFee", RequestBody.create(null, mEtMoney.getText().toString()));
                map.put("area", RequestBody.create(null, mEtArea.getText().toString()));
                map.put("price", RequestBody.create(null, mEtPrice.getText().toString()));
                map.put("remark", RequestBody.create(null, mEtContent.getText().toString()));
                map.put("houseAllocation", RequestBody.create(null, allocationId));
                map.put("longitude", RequestBody.create(null, longitude));
                map.put("latitude", RequestBody.create(null, latitude));
                map.put("form", RequestBody.create(null, formId));
                map.put("grade", RequestBody.create(null, gradeId));
                map.put("mating", RequestBody.create(null, matingId));
                map.put("pictureUrls", RequestBody.create(null, pic));
                map.put("infoVideoUrl", RequestBody.create(null, vid));
                map.put("seeBook", RequestBody.create(null, mEtTime.getText().toString()));
                // On success, updateInfo returns result code 200 to the caller and closes the
                // screen.
                updateInfo(map);
                break;
            // The location button runs the same checks and the same city-scoped search as the
            // keyboard search action; results arrive in onGetPoiResult.
            case R.id.tv_mine_issue_change4_location:
                if (TextUtils.isEmpty(mEtLocation.getText().toString())) {
                    MainApplication.getInstance().showToast("请输入搜索内容");
                    return;
                }
                // city_edit comes only from the area file once the saved city is found, so until
                // that load finishes this branch asks for an area.
                if (TextUtils.isEmpty(city_edit)) {
                    MainApplication.getInstance().showToast("请先选择所属区域");
                    return;
                }
                CloseInputUtil.closeInput(this);
                mPoiSearch.searchInCity((new PoiCitySearchOption())
                        .city(city_edit)
                        .keyword(mEtLocation.getText().toString())
                        .pageNum(0)
                        .scope(1));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns another result code and changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // The upload lists hold only the newest local selection. The displayed
                    // lists keep the server paths and grow as uploads succeed.
                    mPhotoUploadList.clear();
                    mPhotoUploadList.addAll(PictureSelector.obtainMultipleResult(data));
                    uploadImgs();
                    break;

                // 201 is the request code used by the video add tile.
                case 201:
                    mVideoUploadList.clear();
                    mVideoUploadList.addAll(PictureSelector.obtainMultipleResult(data));
                    uploadVideo();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Loads all allocation options, replaces mPeiList with them, and checks each option whose id
     * appears among the saved ids in zdValueVoList. beforeUpdate sets allocationId from the same
     * saved ids, so the checked boxes and the value sent agree until the user changes them.
     */
    public void getAllocation(List<MineIssueChangeBean.ZdValueVo> zdValueVoList) {
        HttpMethods.getHttpMethods().getAllocation(new ProgressSubscriber<BaseBean<List<IssueAllocationBean>>>(new SubscriberOnNextListener<BaseBean<List<IssueAllocationBean>>>() {
            @Override
            public void onNext(BaseBean<List<IssueAllocationBean>> bean) {
                // Code "100" marks success in every response handled in this activity; any other
                // code shows the server message as a toast.
                if ("100".equals(bean.getCode())) {
                    mPeiList.clear();
                    mPeiList.addAll(bean.getData());
                    mIssueType4PeiAdapter.notifyDataSetChanged();
                    // Every saved entry is compared with every option by id. A saved id with no
                    // matching option is ignored.
                    for (MineIssueChangeBean.ZdValueVo vo : zdValueVoList) {
                        for (int i = 0; i < mPeiList.size(); i++) {
                            if (vo.getId().equals(mPeiList.get(i).getId())) {
                                mPeiList.get(i).setCheck(true);
                                mIssueType4PeiAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                } else {
                    MainApplication.getInstance().showToast(bean.getMessage());
                }
            }
        }, this));
    }


    /**
     * Single-column picker over the saved city's districts. Only zoneId changes here, never
     * provinceId or cityId, and afterwards the label shows the district name alone.
     */
    private void showPickerView() {// 弹出选择器

        CloseInputUtil.closeInput(this);

        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = areaList.get(options1);
                mTvArea.setText(tx);
                // The same index works in both lists because initJsonData appends them from one
                // district list in the same order.
                zoneId = childrenBeanList.get(options1).getValue();
            }
        }).setTitleText("").setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();

        // Only the first column is given, so options2 and options3 carry no meaning in the select
        // callback.
        pvOptions.setPicker(areaList, null, null);
        pvOptions.show();
    }

    /**
     * Runs on the loader thread. It reads area.json from assets, keeps all provinces in
     * options1Items, and while walking every city looks for the one whose value equals the saved
     * cityId. For that city it records the names and fills the district lists used by the picker
     * and the POI search.
     */
    private void initJsonData() {//解析数据
        String JsonData = new GetJsonDataUtil().getJson(this, "area.json");//获取assets目录下的json文件数据
        ArrayList<AreaBean> jsonBean = parseData(JsonData);//用Gson转成实体
        options1Items.addAll(jsonBean);//添加省份数据
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<AreaBean.ChildrenBeanX> cityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<AreaBean.ChildrenBeanX.ChildrenBean>> province_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）
            for (int c = 0; c < jsonBean.get(i).getChildren().size(); c++) {//遍历该省份的所有城市
                cityList.add(jsonBean.get(i).getChildren().get(c));
                // With no saved cityId nothing matches, so areaList stays empty and both the area
                // picker and the location search remain unavailable.
                if (!TextUtils.isEmpty(cityId)) {
                    if (cityId.equals(jsonBean.get(i).getChildren().get(c).getValue())) {
                        // provinceId is taken again from the province that contains the matched
                        // city.
                        provinceId = jsonBean.get(i).getValue();
                        cityId = jsonBean.get(i).getChildren().get(c).getValue();
                        province_edit = jsonBean.get(i).getLabel();
                        // A matched city with no districts leaves city_edit null and both district
                        // lists empty.
                        if (jsonBean.get(i).getChildren().get(c).getChildren() != null && jsonBean.get(i).getChildren().get(c).getChildren().size() > 0) {
                            childrenBeanList.addAll(jsonBean.get(i).getChildren().get(c).getChildren());
                            city_edit = jsonBean.get(i).getChildren().get(c).getLabel();
                            for (int k = 0; k < jsonBean.get(i).getChildren().get(c).getChildren().size(); k++) {
                                if (!TextUtils.isEmpty(zoneId)) {
                                    if (zoneId.equals(jsonBean.get(i).getChildren().get(c).getChildren().get(k).getValue())) {
                                        area_edit = jsonBean.get(i).getChildren().get(c).getChildren().get(k).getLabel();
                                    }
                                }
                                // Every district label is appended, whether or not it is the saved
                                // zone; area_edit only records the saved zone's name.
                                areaList.add(jsonBean.get(i).getChildren().get(c).getChildren().get(k).getLabel());
                            }
                        }
                    }
                }
                //该城市的所有地区列表
                ArrayList<AreaBean.ChildrenBeanX.ChildrenBean> city_AreaList = new ArrayList<>();

                // A city without districts contributes a single null entry to its per-city list.
                if (jsonBean.get(i).getChildren().get(c).getChildren() == null || jsonBean.get(i).getChildren().get(c).getChildren().size() == 0) {
                    city_AreaList.add(null);
                } else {
                    city_AreaList.addAll(jsonBean.get(i).getChildren().get(c).getChildren());
                }
                province_AreaList.add(city_AreaList);//添加该省所有地区数据
            }

        }
        // Posted even when parsing failed, so isLoad still becomes true.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
    }

    /**
     * Parses the text as a JSON array and maps each element to an AreaBean with Gson. On any
     * exception it posts MSG_LOAD_FAILED and returns the provinces read before the error, which
     * may be none.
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
     * showPicker true: closes the keyboard and opens the choice list. showPicker false: only fills
     * the label for the stored deadLineId. A failed response code shows the server message either
     * way.
     */
    private void getPeriod(boolean showPicker) {
        HttpMethods.getHttpMethods().getPeriod(new ProgressSubscriber<BaseBean<List<IssueDeadLineBean>>>(new SubscriberOnNextListener<BaseBean<List<IssueDeadLineBean>>>() {
            @Override
            public void onNext(BaseBean<List<IssueDeadLineBean>> bean) {
                if ("100".equals(bean.getCode())) {
                    if (showPicker) {
                        CloseInputUtil.closeInput(MineIssueChange4Activity.this);
                        chooseDeadLine(bean.getData());
                    } else {
                        for (IssueDeadLineBean deadLineBean : bean.getData()) {
                            // The period value is turned into text so it can be compared with the
                            // stored deadLineId. If several items match, the last one's label
                            // stays.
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
     * Rent-type list, with the same two modes as getPeriod. In label-only mode the stored formId
     * is matched against each item's id and the label goes to mTvDecoration; the picker writes
     * formId.
     */
    private void getRendType(boolean showPicker) {
        HttpMethods.getHttpMethods().getRendType(new ProgressSubscriber<BaseBean<List<IssueRendTypeBean>>>(new SubscriberOnNextListener<BaseBean<List<IssueRendTypeBean>>>() {
            @Override
            public void onNext(BaseBean<List<IssueRendTypeBean>> bean) {
                if ("100".equals(bean.getCode())) {
                    if (showPicker) {
                        CloseInputUtil.closeInput(MineIssueChange4Activity.this);
                        chooseRendType(bean.getData());
                    } else {
                        for (IssueRendTypeBean rendTypeBean : bean.getData()) {
                            if (formId.equals("" + rendTypeBean.getId())) {
                                mTvDecoration.setText(rendTypeBean.getPickerViewText());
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
     * House-type list, with the same two modes; items are matched against houseTypeId and the
     * picker writes to it.
     */
    private void getHouseType(boolean showPicker) {
        HttpMethods.getHttpMethods().getHouseType(new ProgressSubscriber<BaseBean<List<IssueDecorateBean>>>(new SubscriberOnNextListener<BaseBean<List<IssueDecorateBean>>>() {
            @Override
            public void onNext(BaseBean<List<IssueDecorateBean>> bean) {
                if ("100".equals(bean.getCode())) {
                    if (showPicker) {
                        CloseInputUtil.closeInput(MineIssueChange4Activity.this);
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
     * One-column picker over the server items, using each item's getPickerViewText as its row
     * label.
     */
    private void chooseDeadLine(final List<IssueDeadLineBean> mDeadLineList) {

        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                mTvDeadline.setText(mDeadLineList.get(options1).getPickerViewText());
                // Stored as text so it compares directly with the saved validityFlag and is sent
                // back as the validityFlag field.
                deadLineId = mDeadLineList.get(options1).getPeriodValue() + "";
            }
        }).setCancelText("取消").setSubmitText("确定").setTitleSize(16).build();

        pvOptions.setPicker(mDeadLineList);//一级选择器
        pvOptions.show();
    }

    private void chooseRendType(final List<IssueRendTypeBean> mRendTypeList) {

        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                mTvDecoration.setText(mRendTypeList.get(options1).getPickerViewText());
                // formId is the value the submit check for the rental type tests and the value
                // sent as the form field.
                formId = mRendTypeList.get(options1).getId();
            }
        }).setCancelText("取消").setSubmitText("确定").setTitleSize(16).build();

        pvOptions.setPicker(mRendTypeList);//一级选择器
        pvOptions.show();
    }

    private void chooseHouseType(final List<IssueDecorateBean> mHouseTypeList) {

        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                mTvHouseType.setText(mHouseTypeList.get(options1).getPickerViewText());
                // houseTypeId is sent as the classify field.
                houseTypeId = mHouseTypeList.get(options1).getId();
            }
        }).setCancelText("取消").setSubmitText("确定").setTitleSize(16).build();

        pvOptions.setPicker(mHouseTypeList);//一级选择器
        pvOptions.show();
    }

    /**
     * Handles city search results in three cases: nothing found, a list of places, or a keyword
     * found only in other cities. Any other error code ends without a message.
     */
    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            MainApplication.getInstance().showToast("未找到结果");
            return;
        }
        // Each place is reduced to its name and coordinates and offered in a picker.
        if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
            List<PoiInfoBean> mPoiInfo = new ArrayList<>();
            for (PoiInfo bean : poiResult.getAllPoi()) {
                mPoiInfo.add(new PoiInfoBean(bean.name, bean.getLocation()));
            }
            chooseAreaType(mPoiInfo);

            return;
        }
        if (poiResult.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {

            // 当输入关键字在本市没有找到，但在其他城市找到时，返回包含该关键字信息的城市列表
            String strInfo = "在";
            // Each suggested city is appended with a comma after it, so cities A and B give
            // "在A,B,找到结果".
            for (CityInfo cityInfo : poiResult.getSuggestCityList()) {
                strInfo += cityInfo.city;
                strInfo += ",";
            }
            strInfo += "找到结果";
            MainApplication.getInstance().showToast(strInfo);
            return;
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    /**
     * Choosing a place puts its name in the location field and stores its coordinates as decimal
     * strings in longitude and latitude, which the submit check requires.
     */
    private void chooseAreaType(final List<PoiInfoBean> mPoiInfo) {

        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                mEtLocation.setText(mPoiInfo.get(options1).getName());
                longitude = mPoiInfo.get(options1).getLocation().longitude + "";
                latitude = mPoiInfo.get(options1).getLocation().latitude + "";
            }
        }).setCancelText("取消").setSubmitText("确定").setTitleSize(16).build();

        pvOptions.setPicker(mPoiInfo);//一级选择器
        pvOptions.show();
    }

    /**
     * Fetches the saved listing for infoId and copies every field into the form and the id fields.
     * It also starts the area load and the three list requests in label-only mode, so each saved
     * id gets its display text once those responses arrive.
     */
    private void beforeUpdate(String infoId) {
        HttpMethods.getHttpMethods().beforeUpdate(new ProgressSubscriber<BaseBean<MineIssueChangeBean>>(new SubscriberOnNextListener<BaseBean<MineIssueChangeBean>>() {
            @Override
            public void onNext(BaseBean<MineIssueChangeBean> bean) {
                if ("100".equals(bean.getCode())) {
                    provinceId = bean.getData().getProvinceId();
                    cityId = bean.getData().getCityId();
                    zoneId = bean.getData().getZoneId();
                    // Sent after the three area ids are set, because the loader thread reads them.
                    mHandler.sendEmptyMessage(MSG_LOAD_DATA);

                    deadLineId = bean.getData().getValidityFlag();
                    getPeriod(false);

                    mEtTitle.setText(bean.getData().getTitle());
                    mEtName.setText(bean.getData().getCallName());
                    mEtPhone.setText(bean.getData().getPhone());
                    mEtLocation.setText(bean.getData().getLocationText());
                    // The saved coordinates are kept, so submitting without a new search sends the
                    // same position again.
                    longitude = bean.getData().getLongitude();
                    latitude = bean.getData().getLatitude();

                    mEtTime.setText(bean.getData().getSeeBook());
                    formId = bean.getData().getForm();
                    getRendType(false);

                    houseTypeId = bean.getData().getClassify();
                    getHouseType(false);

                    // 0 selects owner, and 1 selects agent with the fee row shown and filled. Any
                    // other value leaves both boxes unchanged, and submit then rejects the form
                    // until the user picks one.
                    switch (bean.getData().getIdentity()) {
                        case 0:
                            mCbOwner.setChecked(true);
                            mCbAgent.setChecked(false);
                            mLinearMoney.setVisibility(View.GONE);
                            break;

                        case 1:
                            mCbOwner.setChecked(false);
                            mCbAgent.setChecked(true);
                            mLinearMoney.setVisibility(View.VISIBLE);
                            mEtMoney.setText(bean.getData().getTbBrokerageFee());
                            break;

                        default:
                            break;
                    }

                    mEtArea.setText(bean.getData().getArea());
                    mEtPrice.setText(bean.getData().getPrice());

                    // Builds allocationId from the saved ids the same way the checkbox handler
                    // does, so it is correct even if no box is touched.
                    StringBuilder builder = new StringBuilder();
                    for (MineIssueChangeBean.ZdValueVo vo : bean.getData().getHouseVos()) {
                        builder.append(vo.getId());
                        builder.append(",");
                    }
                    if (builder.length() > 1) {
                        allocationId = builder.toString().substring(0, builder.length() - 1);
                    } else {
                        allocationId = "";
                    }

                    getAllocation(bean.getData().getHouseVos());

                    // Saved paths are split on commas and appended as LocalMedia entries. These
                    // are the paths the server returned, not local files, and submit sends them
                    // back unchanged.
                    if (!TextUtils.isEmpty(bean.getData().getPicUrls())) {
                        List<String> picUrls = new ArrayList<String>(Arrays.asList(bean.getData().getPicUrls().split(",")));
                        for (String url : picUrls) {
                            LocalMedia media = new LocalMedia();
                            media.setPath(url);
                            mPhotoSelectList.add(media);
                        }
                        mGridAddImageAdapter.notifyDataSetChanged();
                    }

                    if (!TextUtils.isEmpty(bean.getData().getInfoVideoUrl())) {
                        List<String> videoUrls = new ArrayList<String>(Arrays.asList(bean.getData().getInfoVideoUrl().split(",")));
                        for (String url : videoUrls) {
                            LocalMedia media = new LocalMedia();
                            media.setPath(url);
                            mVideoSelectList.add(media);
                        }
                        mGridAddVideoAdapter.notifyDataSetChanged();
                    }

                    mEtContent.setText(bean.getData().getRemark());

                } else {
                    MainApplication.getInstance().showToast(bean.getMessage());
                }

            }
        }, this, ""), infoId);
    }

    private void uploadImg() {

        Map<String, RequestBody> map = new HashMap<>();

        for (LocalMedia media : mPhotoUploadList) {
            File file = new File(media.getPath());
            RequestBody fileRQ = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            map.put("file\"; filename=\"" + file.getName(), fileRQ);
        }

        HttpMethods.getHttpMethods().uploadImg(new ProgressSubscriber<BaseBean<String>>(new SubscriberOnNextListener<BaseBean<String>>() {
            @Override
            public void onNext(BaseBean<String> bean) {
                if ("100".equals(bean.getCode())) {
                    LocalMedia media = new LocalMedia();
                    media.setPath(bean.getData());
                    mPhotoSelectList.add(media);
                    mGridAddImageAdapter.notifyDataSetChanged();
                } else {
                    MainApplication.getInstance().showToast(bean.getMessage());
                }
            }
        }, this, "图片上传中，请耐心等待"), map);
    }

    /**
     * Uploads every newly picked photo in one multipart request and appends each returned path to
     * the displayed list. A response with no path list adds nothing.
     */
    private void uploadImgs() {

        Map<String, RequestBody> map = new HashMap<>();

        for (LocalMedia media : mPhotoUploadList) {
            File file = new File(media.getPath());
            RequestBody fileRQ = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // The key places the file name into the part header under the part name files. Files
            // that share a name share a key, so only the last of them is sent.
            map.put("files\"; filename=\"" + file.getName(), fileRQ);
        }

        HttpMethods.getHttpMethods().uploadImgs(new ProgressSubscriber<BaseBean<List<String>>>(new SubscriberOnNextListener<BaseBean<List<String>>>() {
            @Override
            public void onNext(BaseBean<List<String>> bean) {
                if ("100".equals(bean.getCode())) {
                    List<String> urlList = bean.getData();
                    if (urlList != null) {
                        for (String path : urlList) {
                            LocalMedia media = new LocalMedia();
                            media.setPath(path);
                            mPhotoSelectList.add(media);
                        }
                        mGridAddImageAdapter.notifyDataSetChanged();
                    }
                } else {
                    MainApplication.getInstance().showToast(bean.getMessage());
                }
            }
        }, this, "图片上传中，请耐心等待"), map);
    }

    /**
     * Uploads the picked video and appends the single returned path to the video list. It uses the
     * same key format as uploadImgs, with the part name file.
     */
    private void uploadVideo() {

        Map<String, RequestBody> map = new HashMap<>();

        for (LocalMedia media : mVideoUploadList) {
            File file = new File(media.getPath());
            RequestBody fileRQ = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            map.put("file\"; filename=\"" + file.getName(), fileRQ);
        }

        HttpMethods.getHttpMethods().uploadVideo(new ProgressSubscriber<BaseBean<String>>(new SubscriberOnNextListener<BaseBean<String>>() {
            @Override
            public void onNext(BaseBean<String> bean) {
                if ("100".equals(bean.getCode())) {
                    LocalMedia media = new LocalMedia();
                    media.setPath(bean.getData());
                    mVideoSelectList.add(media);
                    mGridAddVideoAdapter.notifyDataSetChanged();
                } else {
                    MainApplication.getInstance().showToast(bean.getMessage());
                }
            }
        }, this, "上传中，请耐心等待"), map);
    }

    private void updateInfo(Map<String, RequestBody> map) {
        HttpMethods.getHttpMethods().updateInfo(new ProgressSubscriber<BaseBean>(new SubscriberOnNextListener<BaseBean>() {
            @Override
            public void onNext(BaseBean bean) {
                if ("100".equals(bean.getCode())) {
                    // Result code 200 tells the launching screen that the listing changed.
                    setResult(200);
                    LogUtils.d("4444444");
                    finish();
                } else {
                    MainApplication.getInstance().showToast(bean.getMessage());
                }
            }
        }, this, "上传中，请耐心等待"), map);
    }

    /**
     * Releases the PoiSearch created in initData.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPoiSearch.destroy();
    }
}
