/*
 * Edits an existing listing: it loads the record named by the "infoId" intent extra, fills the
 * form, and posts the edited fields back. initData sets up the two media grids and calls
 * beforeUpdate. Its response fills the fields and posts MSG_LOAD_DATA to mHandler, which starts
 * one worker thread that parses area.json, finds the record's city and district, and posts
 * MSG_LOAD_SUCCESS back to the main thread. The city label found by that parse drives the Baidu
 * POI search, and the chosen result supplies the coordinates. Picked photos and videos are
 * uploaded at once, only the server paths they return enter the grid lists, and the submit tap
 * joins those paths with commas and sends them to updateInfo with the other fields.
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
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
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
 * @Description: 民宿酒店
 */

public class MineIssueChange5Activity extends BaseActivity implements View.OnClickListener, OnGetPoiSearchResultListener {

    private TextView mTvArea, mTvDeadline, mTvIssue, mTvLocation;
    private EditText mEtTitle, mEtName, mEtPhone, mEtLocation, mEtTime, mEtPrice, mEtContent, mEtMoney;
    private CheckBox mCbOwner, mCbAgent;
    private RecyclerView mPhotoRecyclerView, mVideoRecyclerView;
    private GridAddImageAdapter mGridAddImageAdapter,mGridAddVideoAdapter;
    /**
     * The select lists hold what the grids show and what submit sends: server paths from the
     * loaded record or from finished uploads. The upload lists hold only the local files of the
     * latest picker batch.
     */
    private List<LocalMedia> mPhotoSelectList = new ArrayList<>();
    private List<LocalMedia> mPhotoUploadList = new ArrayList<>();
    private List<LocalMedia> mVideoSelectList = new ArrayList<>();
    private List<LocalMedia> mVideoUploadList = new ArrayList<>();

    /**
     * An empty string means "not chosen". The submit checks test for emptiness, and initJsonData
     * only matches a city when cityId is non-empty.
     */
    private String provinceId = "", cityId = "", zoneId = "", deadLineId = "";
    private LinearLayout mLinearMoney;
    /**
     * No shown code assigns these, so submit sends them, and allocationId and formId, as empty
     * strings.
     */
    private String decorationId = "", houseTypeId = "";
    private String longitude = "", latitude = "";//地址所选的坐标
    private String allocationId = "", formId = "", gradeId = ""/*档次*/, matingId = ""/*配套*/;
    /**
     * Both are rebuilt at submit from the select lists. When a list is empty the join step is
     * skipped and the field keeps its earlier value, initially "".
     */
    private String pic = "", vid = "";

    /**
     * Filled once by initJsonData with every parsed province. MSG_LOAD_SUCCESS searches it to turn
     * the record's ids into a readable area label.
     */
    private ArrayList<AreaBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<AreaBean.ChildrenBeanX>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<AreaBean.ChildrenBeanX.ChildrenBean>>> options3Items = new ArrayList<>();

    /**
     * True until the first MSG_LOAD_SUCCESS has composed the label from the record. Any later
     * success message opens the district picker instead.
     */
    private boolean isFirst = true;
    private String infoId;
    private PoiSearch mPoiSearch = null;
    /**
     * Message codes for mHandler: start parsing, parse finished, parse failed.
     */
    private static final int MSG_LOAD_DATA = 0x0001;
    private static final int MSG_LOAD_SUCCESS = 0x0002;
    private static final int MSG_LOAD_FAILED = 0x0003;
    /**
     * The area.json parse worker. It is created at most once, because the MSG_LOAD_DATA case skips
     * creation when it is non-null.
     */
    private Thread thread;
    /**
     * Set on the main thread when MSG_LOAD_SUCCESS arrives. It gates the district picker so
     * areaList is not read while the worker is still filling it.
     */
    private boolean isLoad;
    /**
     * The *_edit labels are set by initJsonData for the record's province, city and district.
     * city_edit is the city passed to the POI search, and it stays null until the parse finds a
     * city that has districts.
     */
    private String city, province_edit, city_edit, area_edit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_issue_change5;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        title.setText("民宿酒店");
    }

    /**
     * Only looks up views. Listeners are attached separately in initEvent.
     */
    @Override
    protected void initView() {
        //房源信息
        mTvArea = (TextView) findViewById(R.id.tv_mine_issue_change5_area);
        mTvDeadline = (TextView) findViewById(R.id.tv_mine_issue_change5_deadline);
        mEtTitle = (EditText) findViewById(R.id.et_mine_issue_change5_title);
        mEtName = (EditText) findViewById(R.id.et_mine_issue_change5_name);
        mEtPhone = (EditText) findViewById(R.id.et_mine_issue_change5_phone);
        mEtLocation = (EditText) findViewById(R.id.et_mine_issue_change5_location);
        mEtTime = (EditText) findViewById(R.id.et_mine_issue_change5_time);
        //身份
        mCbOwner = (CheckBox) findViewById(R.id.cb_mine_issue_change5_1);
        mCbAgent = (CheckBox) findViewById(R.id.cb_mine_issue_change5_2);

        //房源照片、视频
        mPhotoRecyclerView = (RecyclerView) findViewById(R.id.recycler_mine_issue_change5_photo_view);
        mVideoRecyclerView = (RecyclerView) findViewById(R.id.recycler_mine_issue_change5_video_view);

        //信息详情
        mEtContent = (EditText) findViewById(R.id.et_mine_issue_change5_content);
        mEtMoney = (EditText) findViewById(R.id.et_mine_issue_change5_money);
        mEtPrice = (EditText) findViewById(R.id.et_mine_issue_change5_price);
        mLinearMoney = (LinearLayout) findViewById(R.id.ll_mine_issue_change5_money);
        mTvIssue = (TextView) findViewById(R.id.tv_mine_issue_change5_issue);

        mTvLocation = (TextView) findViewById(R.id.tv_mine_issue_change5_location);
    }

    @Override
    protected void initData() {
        // getStringExtra returns null when the extra is absent; the value is sent both to
        // beforeUpdate and as the "id" field on submit.
        infoId = getIntent().getStringExtra("infoId");
        // Created here and released in onDestroy. This activity is the result listener, so results
        // arrive in onGetPoiResult.
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);

        //图片
        mGridAddImageAdapter = new GridAddImageAdapter(this, onAddPicClickListener, mPhotoSelectList);
        mPhotoRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mPhotoRecyclerView.addItemDecoration(new GridSpacingItemDecorationUtil(4, 6, true));
        mPhotoRecyclerView.setAdapter(mGridAddImageAdapter);

        //视频
        mGridAddVideoAdapter = new GridAddImageAdapter(this, onAddVideoClickListener, mVideoSelectList);
        mVideoRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mVideoRecyclerView.addItemDecoration(new GridSpacingItemDecorationUtil(4, 6, true));
        mVideoRecyclerView.setAdapter(mGridAddVideoAdapter);


        // Called last because its response adds items to the select lists and notifies both
        // adapters, which must already exist.
        beforeUpdate(infoId);
    }

    @Override
    protected void initEvent() {
        mTvArea.setOnClickListener(this);
        mTvDeadline.setOnClickListener(this);
        mCbOwner.setOnClickListener(this);
        mCbAgent.setOnClickListener(this);
        mTvIssue.setOnClickListener(this);
        mTvLocation.setOnClickListener(this);
        // Lets the keyboard's search key run the same POI search as the location button.
        mEtLocation.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The listener returns true for every action, so any editor action on this field
                // is consumed, not only search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(mEtLocation.getText().toString())) {
                        MainApplication.getInstance().showToast("请输入搜索内容");
                    } else if (TextUtils.isEmpty(city_edit)) {
                        MainApplication.getInstance().showToast("请先选择所属区域");
                    } else {
                        CloseInputUtil.closeInput(MineIssueChange5Activity.this);
                        mPoiSearch.searchInCity((new PoiCitySearchOption())
                                .city(city_edit)
                                .keyword(mEtLocation.getText().toString())
                                .pageNum(0)
                                .scope(1));
                    }
                }

                return true;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The two checkboxes behave as a radio pair. Owner hides the commission row, agent
            // shows it, and submit sends identity "0" for owner and "1" otherwise.
            case R.id.cb_mine_issue_change5_1:
                mCbOwner.setChecked(true);
                mCbAgent.setChecked(false);
                mLinearMoney.setVisibility(View.GONE);
                break;
            case R.id.cb_mine_issue_change5_2:
                mCbOwner.setChecked(false);
                mCbAgent.setChecked(true);
                mLinearMoney.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_mine_issue_change5_area:
                // areaList is read only once the JSON parse has finished (isLoad) and found the
                // record's city, so taps before then do nothing.
                if (isLoad && areaList != null && areaList.size() > 0) {
                    showPickerView();
                }
                break;
            case R.id.tv_mine_issue_change5_deadline:
                // Fetches the period list from the server on every tap and opens the picker with
                // it.
                getPeriod(true);
                break;
            case R.id.tv_mine_issue_change5_issue:
                // Checks run in this order, and the first failure shows its toast and stops.
                // zoneId and the commission field are not checked, so they can be sent empty.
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
                } else if (TextUtils.isEmpty(gradeId)) {
                    MainApplication.getInstance().showToast("请选择酒店档次");
                } else if (TextUtils.isEmpty(matingId)) {
                    MainApplication.getInstance().showToast("请选择酒店配套");
                } else if (TextUtils.isEmpty(mEtTime.getText().toString())) {
                    MainApplication.getInstance().showToast("请输入看房时间");
                } else if (TextUtils.isEmpty(mEtPrice.getText().toString())) {
                    MainApplication.getInstance().showToast("请输入租金");
                } else if (mPhotoSelectList.size() == 0) {
                    MainApplication.getInstance().showToast("请选择房源照片");
                } else if (TextUtils.isEmpty(mEtContent.getText().toString())) {
                    MainApplication.getInstance().showToast("请输入您的房源信息");
                } else {
                    Map<String, RequestBody> map = new HashMap<>();
                    //遍历所有图片
                    StringBuilder imgs = new StringBuilder();
                    // Example: select paths "a.jpg" and "b.jpg" build "a.jpg,b.jpg,", and the
                    // substring drops the trailing comma to give "a.jpg,b.jpg".
                    for (LocalMedia media : mPhotoSelectList) {
                        imgs.append(media.getPath());
                        imgs.append(",");
                    }
                    if (imgs.length() > 1) {
                        pic = imgs.toString().substring(0, imgs.length() - 1);
                    }
                    //遍历所有视频
                    StringBuilder videos = new StringBuilder();
                    for (LocalMedia media : mVideoSelectList) {
                        videos.append(media.getPath());
                        videos.append(",");
                    }
                    if(videos.length() > 1){
                        vid = videos.toString().substring(0, videos.length() - 1);
                    }

                    // Each field becomes a separate plain-string part keyed by the server's field
                    // name, created with a null media type.
                    map.put("id", RequestBody.create(null, infoId));
                    map.put("provinceId", RequestBody.create(null, provinceId));
                    map.put("cityId", RequestBody.create(null, cityId));
                    map.put("zoneId", RequestBody.create(null, zoneId));
                    map.put("validityFlag", RequestBody.create(null, deadLineId));
                    map.put("title", RequestBody.create(null, mEtTitle.getText().toString()));
                    map.put("callName", RequestBody.create(null, mEtName.getText().toString()));
                    map.put("phone", RequestBody.create(null, mEtPhone.getText().toString()));
                    map.put("locationText", RequestBody.create(null, mEtLocation.getText().toString()));
                    // Derived from the checkbox state at submit time, not from the loaded value.
                    map.put("identity", RequestBody.create(null, mCbOwner.isChecked() ? "0" : "1"));
                    map.put("dicorationNum", RequestBody.create(null, decorationId));
                    map.put("classify", RequestBody.create(null, houseTypeId));
                    map.put("tbBrokerageFee", RequestBody.create(null, mEtMoney.getText().toString()));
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
                    updateInfo(map);
                }
                break;
            case R.id.tv_mine_issue_change5_location:
                // Same guards and search as the keyboard search action in initEvent.
                if (TextUtils.isEmpty(mEtLocation.getText().toString())) {
                    MainApplication.getInstance().showToast("请输入搜索内容");
                } else if (TextUtils.isEmpty(city_edit)) {
                    MainApplication.getInstance().showToast("请先选择所属区域");
                } else {
                    CloseInputUtil.closeInput(MineIssueChange5Activity.this);
                    mPoiSearch.searchInCity((new PoiCitySearchOption())
                            .city(city_edit)
                            .keyword(mEtLocation.getText().toString())
                            .pageNum(0)
                            .scope(1));
                }
                break;
        }
    }

    /**
     * Holds district labels of the record's city only. Its indices match childrenBeanList, so a
     * picker index maps to both a label and a district value.
     */
    private ArrayList<String> areaList = new ArrayList<>();
    private ArrayList<AreaBean.ChildrenBeanX.ChildrenBean> childrenBeanList = new ArrayList<>();

    /**
     * A one-column picker over the record city's districts. Only zoneId can change here, while
     * provinceId and cityId stay as loaded.
     */
    private void showPickerView() {
        CloseInputUtil.closeInput(MineIssueChange5Activity.this);

        OptionsPickerView pvOptions = new OptionsPickerBuilder(MineIssueChange5Activity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // The label is replaced by the district name alone, not by the province, city and
                // district text composed at load time.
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
        pvOptions.setPicker(areaList, null, null);
        pvOptions.show();

    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_DATA:
                    // Keeps a second MSG_LOAD_DATA from starting another parse, which would append
                    // duplicate provinces to options1Items and duplicate districts to areaList.
                    if (thread == null) {//如果已创建就不再重新创建子线程了

                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // 子线程中解析省市区数据
                                initJsonData();
                            }
                        });
                        thread.start();
                    }
                    break;

                case MSG_LOAD_SUCCESS:
                    isLoad = true;
                    if (!isFirst) {//不是第一次

                        showPickerView();//显示picker
                    } else {

                        // Walks province, then city, then district, matching provinceId, cityId
                        // and zoneId, and concatenates the matching labels with no separator; for
                        // example "P", "C" and "D" give "PCD". provinceId was already reset by
                        // initJsonData to the province that contains cityId. If nothing matches,
                        // the label is set to an empty string.
                        StringBuilder address = new StringBuilder();
                        for (AreaBean bean : options1Items) {
                            if (bean.getValue().equals(provinceId)) {
                                Log.e("===========", bean.getLabel());
                                address.append(bean.getLabel());
                                List<AreaBean.ChildrenBeanX> childrenBeanX = bean.getChildren();
                                for (AreaBean.ChildrenBeanX item : childrenBeanX) {
                                    if (item.getValue().equals(cityId)) {
                                        Log.e("===========", item.getLabel());
                                        address.append(item.getLabel());
                                        List<AreaBean.ChildrenBeanX.ChildrenBean> zoneList = item.getChildren();
                                        for (AreaBean.ChildrenBeanX.ChildrenBean childrenBean : zoneList) {
                                            if (childrenBean.getValue().equals(zoneId)) {
                                                Log.e("===========", childrenBean.getLabel());
                                                address.append(childrenBean.getLabel());
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        mTvArea.setText(address.toString());
                        isFirst = false;//改变第一次的参数，防止重复解析
                    }
                    break;

                case MSG_LOAD_FAILED:
                    MainApplication.getInstance().showToast("获取地址失败");
                    break;
            }
        }
    };


    /**
     * Runs on the worker thread. It parses the JSON, then for the city whose value equals cityId
     * it sets provinceId to that city's province, records the labels, and fills areaList and
     * childrenBeanList with its districts. It always ends by posting MSG_LOAD_SUCCESS.
     */
    private void initJsonData() {//解析数据
        String JsonData = new GetJsonDataUtil().getJson(this, "area.json");

        // If parsing throws, parseData posts MSG_LOAD_FAILED and returns what it had parsed so
        // far. This method still posts MSG_LOAD_SUCCESS, so the failure toast and a possibly empty
        // label both appear.
        ArrayList<AreaBean> jsonBean = parseData(JsonData);

        //添加省份数据
        options1Items.addAll(jsonBean);

        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<AreaBean.ChildrenBeanX> cityList = new ArrayList<>();//该省的城市列表
            ArrayList<ArrayList<AreaBean.ChildrenBeanX.ChildrenBean>> province_AreaList = new ArrayList<>();//该省的所有区域列表
            ArrayList<AreaBean.ChildrenBeanX.ChildrenBean> city_AreaList;//该城市所有区域列表

            for (int c = 0; c < jsonBean.get(i).getChildren().size(); c++) {//遍历该省份的所有城市
                cityList.add(jsonBean.get(i).getChildren().get(c));

                // With an empty cityId nothing matches, areaList stays empty, and the district
                // picker never opens.
                if (!TextUtils.isEmpty(cityId) && cityId.equals(jsonBean.get(i).getChildren().get(c).getValue())) {
                    provinceId = jsonBean.get(i).getValue();
                    cityId = jsonBean.get(i).getChildren().get(c).getValue();
                    province_edit = jsonBean.get(i).getLabel();
                    //------------设置每个 区域列表------------
                    if (jsonBean.get(i).getChildren().get(c).getChildren() != null && jsonBean.get(i).getChildren().get(c).getChildren().size() > 0) {
                        childrenBeanList.addAll(jsonBean.get(i).getChildren().get(c).getChildren());//以便后面取新选择的再遍历，
                        city_edit = jsonBean.get(i).getChildren().get(c).getLabel();
                        for (int k = 0; k < jsonBean.get(i).getChildren().get(c).getChildren().size(); k++) {
                            if (!TextUtils.isEmpty(zoneId) && zoneId.equals(jsonBean.get(i).getChildren().get(c).getChildren().get(k).getValue())) {
                                area_edit = jsonBean.get(i).getChildren().get(c).getChildren().get(k).getLabel();
                            }
                            areaList.add(jsonBean.get(i).getChildren().get(c).getChildren().get(k).getLabel());
                        }
                    }
                }


                city_AreaList = new ArrayList<>();


                //添加该城市所有区域数据
                if (jsonBean.get(i).getChildren().get(c).getChildren() == null || jsonBean.get(i).getChildren().get(c).getChildren().size() == 0) {
                    // A city with no districts gets one null entry, so its district list is never
                    // empty.
                    city_AreaList.add(null);//添加一个空 就不会出问题了
                } else {
                    city_AreaList.addAll(jsonBean.get(i).getChildren().get(c).getChildren());
                }
                province_AreaList.add(city_AreaList);
            }

        }
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
    }

    /**
     * Converts each element of the top-level JSON array to an AreaBean with Gson. Any exception,
     * including a non-object element, stops the loop, posts MSG_LOAD_FAILED, and returns the beans
     * parsed before it.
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
     * Opens the image picker for multiple selection (one to 100 images, camera allowed) under
     * PictureConfig.CHOOSE_REQUEST. onActivityResult routes the result to uploadImgs.
     */
    GridAddImageAdapter.OnAddPicClickListener onAddPicClickListener = new GridAddImageAdapter.OnAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            //打开图片
            PictureSelector.create(MineIssueChange5Activity.this)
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
     * Opens the video picker in single-selection mode under request code 201. onActivityResult
     * routes the result to uploadVideo.
     */
    GridAddImageAdapter.OnAddPicClickListener onAddVideoClickListener = new GridAddImageAdapter.OnAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            //打开视频
            PictureSelector.create(MineIssueChange5Activity.this)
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers return without a result. Each accepted batch replaces its upload list,
        // so only the newest picks are uploaded, while the select lists keep growing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 201://视频
                    mVideoUploadList.clear();
                    mVideoUploadList.addAll(PictureSelector.obtainMultipleResult(data));
                    uploadVideo();
                    break;
                case PictureConfig.CHOOSE_REQUEST: //图片
                    mPhotoUploadList.clear();
                    mPhotoUploadList.addAll(PictureSelector.obtainMultipleResult(data));
                    uploadImgs();
                    break;
            }
        }
    }


    /**
     * Fetches the validity periods from the server. With showPicker true it opens the picker; with
     * false it only sets the label of the entry whose periodValue, as text, equals deadLineId (for
     * example periodValue 3 matches deadLineId "3").
     */
    private void getPeriod(final boolean showPicker) {
        HttpMethods.getHttpMethods().getPeriod(new ProgressSubscriber<BaseBean<List<IssueDeadLineBean>>>(new SubscriberOnNextListener<BaseBean<List<IssueDeadLineBean>>>() {
            @Override
            public void onNext(BaseBean<List<IssueDeadLineBean>> bean) {
                // "100" is the success code checked by every server call here. Any other code
                // shows the server's message.
                if ("100".equals(bean.getCode())) {
                    if (showPicker) {
                        CloseInputUtil.closeInput(MineIssueChange5Activity.this);
                        chooseDeadLine(bean.getData());
                    } else {
                        for (IssueDeadLineBean issueDeadLineBean : bean.getData()) {
                            if (deadLineId.equals("" + issueDeadLineBean.getPeriodValue())) {
                                mTvDeadline.setText(issueDeadLineBean.getPickerViewText());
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
     * options1 indexes mDeadLineList. The period value is stored as text in deadLineId and sent as
     * "validityFlag".
     */
    private void chooseDeadLine(final List<IssueDeadLineBean> mDeadLineList) {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(MineIssueChange5Activity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                mTvDeadline.setText(mDeadLineList.get(options1).getPickerViewText());
                deadLineId = "" + mDeadLineList.get(options1).getPeriodValue();
            }
        }).setCancelText("取消")
                .setSubmitText("确定")
                .setTitleSize(16)
                .build();
        pvOptions.setPicker(mDeadLineList);
        pvOptions.show();
    }

    /**
     * Results for searchInCity. Null or not-found shows a toast, success opens a picker over the
     * returned POIs, and an ambiguous keyword lists the suggested cities. Other error codes show
     * nothing.
     */
    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            MainApplication.getInstance().showToast("未找到结果");
            return;
        }

        if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
            List<PoiInfoBean> poiInfoList = new ArrayList<>();
            for (PoiInfo poiInfo : poiResult.getAllPoi()) {
                PoiInfoBean bean = new PoiInfoBean(poiInfo.name, poiInfo.getLocation());
                poiInfoList.add(bean);
            }
            chooseAreaType(poiInfoList);

        } else if (poiResult.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {

            // 当输入关键字在本市没有找到，但在其他城市找到时，返回包含该关键字信息的城市列表
            String strInfo = "在";
            // Suggested cities A and B give "在A,B,找到结果"; the comma after the last city is kept.
            for (CityInfo cityInfo : poiResult.getSuggestCityList()) {
                strInfo += cityInfo.city;
                strInfo += ",";
            }
            strInfo += "找到结果";
            MainApplication.getInstance().showToast(strInfo);
        }
    }

    /**
     * Required by the listener interface. Only searchInCity is called in this class, so the detail
     * and indoor callbacks have nothing to do.
     */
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
     * Single-column picker over the POI results. The choice sets the location text and converts
     * the coordinates to decimal strings, replacing any loaded from the record.
     */
    private void chooseAreaType(final List<PoiInfoBean> mPoiInfo) {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(MineIssueChange5Activity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                mEtLocation.setText(mPoiInfo.get(options1).getName());
                longitude = "" + mPoiInfo.get(options1).getLocation().longitude;
                latitude = "" + mPoiInfo.get(options1).getLocation().latitude;
            }
        }).setCancelText("取消")
                .setSubmitText("确定")
                .setTitleSize(16)
                .build();
        pvOptions.setPicker(mPoiInfo);
        pvOptions.show();
    }

    /**
     * Fetches the record and copies it into the form and fields. provinceId, cityId and zoneId are
     * set before MSG_LOAD_DATA is posted, because the parse worker reads them, and deadLineId is
     * set before getPeriod(false), which looks up its label.
     */
    private void beforeUpdate(String infoId) {
        HttpMethods.getHttpMethods().beforeUpdate(new ProgressSubscriber<BaseBean<MineIssueChangeBean>>(new SubscriberOnNextListener<BaseBean<MineIssueChangeBean>>() {
            @Override
            public void onNext(BaseBean<MineIssueChangeBean> bean) {
                if ("100".equals(bean.getCode())) {
                    provinceId = bean.getData().getProvinceId();
                    cityId = bean.getData().getCityId();
                    zoneId = bean.getData().getZoneId();
                    mHandler.sendEmptyMessage(MSG_LOAD_DATA);
                    deadLineId = bean.getData().getValidityFlag();
                    getPeriod(false);
                    mEtTitle.setText(bean.getData().getTitle());
                    mEtName.setText(bean.getData().getCallName());
                    mEtPhone.setText(bean.getData().getPhone());
                    mEtLocation.setText(bean.getData().getLocationText());

                    longitude = bean.getData().getLongitude();
                    latitude = bean.getData().getLatitude();

                    mEtTime.setText(bean.getData().getSeeBook());

                    // Identity 0 selects owner and 1 selects agent. Any other value leaves the
                    // checkboxes as the layout set them, and the commission is loaded only for an
                    // agent.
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
                    }

                    mEtPrice.setText(bean.getData().getPrice());
                    gradeId = bean.getData().getGrade();
                    matingId = bean.getData().getMating();
                    //图片
                    if (!TextUtils.isEmpty(bean.getData().getPicUrls())) {
                        String picUrls = bean.getData().getPicUrls();
                        ArrayList<String> list = new ArrayList<>(Arrays.asList(picUrls.split(",")));
                        for (String s : list) {
                            LocalMedia localMedia = new LocalMedia();
                            localMedia.setPath(s);
                            mPhotoSelectList.add(localMedia);
                        }
                        mGridAddImageAdapter.notifyDataSetChanged();
                    }
                    //视频
                    if (!TextUtils.isEmpty(bean.getData().getInfoVideoUrl())) {
                        String videos = bean.getData().getInfoVideoUrl();
                        ArrayList<String> list = new ArrayList<>(Arrays.asList(videos.split(",")));
                        for (String s : list) {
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
        }, this, ""), infoId);
    }

    /**
     * Single-file upload under the part name "file". It appends the one returned path to the photo
     * list.
     */
    @Deprecated
    private void uploadImg() {
        Map<String, RequestBody> map = new HashMap<>();
        for (LocalMedia media : mPhotoUploadList) {
            File file = new File(media.getPath());
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // The key closes the part name's quote and adds a filename attribute, so the part
            // header carries the file's name.
            map.put("file\"; filename=\"" + file.getName(), requestBody);
        }

        HttpMethods.getHttpMethods().uploadImg(new ProgressSubscriber<BaseBean<String>>(new SubscriberOnNextListener<BaseBean<String>>() {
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
        }, this, "图片上传中，请耐心等待"), map);
    }

    /**
     * Sends all picked images in one request under the "files" part name and appends every
     * returned server path to the photo list. Map keys are built from file names, so two picks
     * with the same name leave only one part.
     */
    private void uploadImgs() {
        Map<String, RequestBody> map = new HashMap<>();
        for (LocalMedia media : mPhotoUploadList) {
            File file = new File(media.getPath());
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            map.put("files\"; filename=\"" + file.getName(), requestBody);
        }

        HttpMethods.getHttpMethods().uploadImgs(new ProgressSubscriber<BaseBean<List<String>>>(new SubscriberOnNextListener<BaseBean<List<String>>>() {
            @Override
            public void onNext(BaseBean<List<String>> bean) {
                if ("100".equals(bean.getCode())) {
                    List<String> list = bean.getData();
                    if (list != null) {
                        for (String path : list) {
                            LocalMedia localMedia = new LocalMedia();
                            localMedia.setPath(path);
                            mPhotoSelectList.add(localMedia);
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
     * Sends the picked video files and appends the single returned server path to the video list.
     */
    private void uploadVideo() {
        Map<String, RequestBody> map = new HashMap<>();
        for (LocalMedia media : mVideoUploadList) {
            File file = new File(media.getPath());
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            map.put("file\"; filename=\"" + file.getName(), requestBody);
        }

        HttpMethods.getHttpMethods().uploadVideo(new ProgressSubscriber<BaseBean<String>>(new SubscriberOnNextListener<BaseBean<String>>() {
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
        }, this, "上传中，请耐心等待"), map);
    }

    /**
     * On success it sets result code 200 for the caller and closes the screen. On failure it shows
     * the server message and keeps the form open for another try.
     */
    private void updateInfo(Map<String, RequestBody> map) {
        HttpMethods.getHttpMethods().updateInfo(new ProgressSubscriber<BaseBean>(new SubscriberOnNextListener<BaseBean>() {
            @Override
            public void onNext(BaseBean bean) {
                if ("100".equals(bean.getCode())) {
                    setResult(200);
                    LogUtils.d("5555555");
                    finish();
                } else {
                    MainApplication.getInstance().showToast(bean.getMessage());
                }
            }
        }, this, "上传中，请耐心等待"), map);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the PoiSearch created in initData.
        mPoiSearch.destroy();
    }
}
