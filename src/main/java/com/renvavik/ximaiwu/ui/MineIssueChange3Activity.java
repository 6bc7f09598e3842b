/*
 * Lets the user edit an existing office or factory listing: it loads the listing by id, fills the
 * form, lets the user change fields, pictures, video and map location, and posts the whole form
 * back. The beforeUpdate reply sets the province, city and zone ids and then asks mHandler to
 * parse area.json once on a worker thread. The parse result comes back through the handler, which
 * resolves those ids to a label, builds the zone choices of the listing's city and sets city_edit,
 * which the Baidu POI search needs. Picked pictures and videos are uploaded at once, and the
 * returned server paths are appended to the lists that already hold the listing's saved media. On
 * submit, those lists are joined into pictureUrls and infoVideoUrl, and after a chain of checks
 * the form goes out as text parts.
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
 * 修改办公/厂房的发布信息
 */
public class MineIssueChange3Activity extends BaseActivity implements View.OnClickListener, OnGetPoiSearchResultListener {
    private TextView mTvArea, mTvDeadline, mTvIssue, mTvPrice, mTvDan,mTvLocation;
    private EditText mEtTitle, mEtName, mEtPhone, mEtLocation, mEtTime, mEtArea, mEtPrice, mEtContent, mEtMoney;
    private CheckBox mCbOwner, mCbAgent;
    private RecyclerView mPhotoRecyclerView, mVideoRecyclerView;
    private GridAddImageAdapter mGridAddImageAdapter, mGridAddVideoAdapter;
    /**
     * Server paths shown in the photo grid and sent as pictureUrls; filled from the saved listing
     * in beforeUpdate and extended by each upload reply.
     */
    private List<LocalMedia> mPhotoSelectList = new ArrayList<>();
    /**
     * Local files from the latest gallery pick only; cleared on every accepted pick right before
     * they are uploaded.
     */
    private List<LocalMedia> mPhotoUploadList = new ArrayList<>();
    /**
     * Video counterparts of the two photo lists, with the same split between shown server paths
     * and the latest local pick.
     */
    private List<LocalMedia> mVideoSelectList = new ArrayList<>();
    private List<LocalMedia> mVideoUploadList = new ArrayList<>();
    private LinearLayout mLinearMoney;//代理费
    private String type = "", provinceId = "", cityId = "", zoneId = "", deadLineId = "", decorationId = "", houseTypeId = "", longitude = "", latitude = "", infoId, allocationId = "", formId = "", gradeId = "", matingId = "", pic = "", vid = "";//类型 省 市 区 有效期限 装修 房型 经度 纬度 信息Id 其余为提交时附带的字段及图片、视频Url
    /**
     * Labels resolved by initJsonData for the listing's city; city_edit is the city the POI search
     * runs in and stays null until a city with zones matches cityId.
     */
    private String city, province_edit, city_edit, area_edit;
    /**
     * Full province tree from area.json; the first successful load walks it to turn the three
     * saved ids into the area label.
     */
    private ArrayList<AreaBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<AreaBean.ChildrenBeanX>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<AreaBean.ChildrenBeanX.ChildrenBean>>> options3Items = new ArrayList<>();
    /**
     * Worker that parses area.json; it is never reset to null, so the parse runs at most once per
     * activity instance.
     */
    private Thread thread;
    private static final int MSG_LOAD_DATA = 1;
    private static final int MSG_LOAD_SUCCESS = 2;
    private static final int MSG_LOAD_FAILED = 3;
    /**
     * isLoad turns true on a successful parse and gates the area picker; isFirst makes the first
     * success fill the area label instead of opening the picker.
     */
    private boolean isLoad, isFirst = true;
    private PoiSearch mPoiSearch = null;
    /**
     * Zone labels of the listing's city, added in the same loop and order as childrenBeanList, so
     * a picker index maps straight to a zone value.
     */
    private ArrayList<String> areaList = new ArrayList<>();
    private ArrayList<AreaBean.ChildrenBeanX.ChildrenBean> childrenBeanList = new ArrayList<>();

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_LOAD_DATA:
                    // The null check keeps a repeated MSG_LOAD_DATA from starting another parse
                    // that would append to the shared lists a second time.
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

                case MSG_LOAD_SUCCESS:
                    isLoad = true;
                    // Only the first success restores the saved area; any later success opens the
                    // zone picker instead.
                    if (!isFirst) {
                        showPickerView();
                    } else {
                        // Concatenates the labels whose values equal provinceId, cityId and
                        // zoneId. Cities are searched only inside the matched province and zones
                        // only inside the matched city. For example, labels P, C and Z give PCZ,
                        // an unmatched zone leaves PC, and no matching province leaves an empty
                        // label.
                        String address = "";
                        for (int i = 0; i < options1Items.size(); i++) {
                            if (options1Items.get(i).getValue().equals(provinceId)) {
                                Log.e("===========", options1Items.get(i).getLabel());
                                address += options1Items.get(i).getLabel();
                                for (int j = 0; j < options1Items.get(i).getChildren().size(); j++) {
                                    if (options1Items.get(i).getChildren().get(j).getValue().equals(cityId)) {
                                        Log.e("===========", options1Items.get(i).getChildren().get(j).getLabel());
                                        address += options1Items.get(i).getChildren().get(j).getLabel();
                                        for (int k = 0; k < options1Items.get(i).getChildren().get(j).getChildren().size(); k++) {
                                            if (options1Items.get(i).getChildren().get(j).getChildren().get(k).getValue().equals(zoneId)) {
                                                Log.e("===========", options1Items.get(i).getChildren().get(j).getChildren().get(k).getLabel());
                                                address += options1Items.get(i).getChildren().get(j).getChildren().get(k).getLabel();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        mTvArea.setText(address);
                        isFirst = false;
                    }
                    break;

                case MSG_LOAD_FAILED:
                    // Posted by parseData when area.json cannot be read as a JSON array of area
                    // objects.
                    MainApplication.getInstance().showToast("获取地址失败");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_issue_change3;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();

    }

    @Override
    protected void initView() {
        // Binds every view the screen reads or writes; initData and initEvent use these
        // references, so this must run before them.
        mTvArea = (TextView) findViewById(R.id.tv_mine_issue_change3_area);
        mTvDeadline = (TextView) findViewById(R.id.tv_mine_issue_change3_deadline);
        mEtTitle = (EditText) findViewById(R.id.et_mine_issue_change3_title);
        mEtName = (EditText) findViewById(R.id.et_mine_issue_change3_name);
        mEtPhone = (EditText) findViewById(R.id.et_mine_issue_change3_phone);
        mEtLocation = (EditText) findViewById(R.id.et_mine_issue_change3_location);
        mEtTime = (EditText) findViewById(R.id.et_mine_issue_change3_time);
        mCbOwner = (CheckBox) findViewById(R.id.cb_mine_issue_change3_1);
        mCbAgent = (CheckBox) findViewById(R.id.cb_mine_issue_change3_2);
        mEtArea = (EditText) findViewById(R.id.et_mine_issue_change3_area);
        mEtPrice = (EditText) findViewById(R.id.et_mine_issue_change3_price);
        mPhotoRecyclerView = (RecyclerView) findViewById(R.id.recycler_mine_issue_change3_photo_view);
        mVideoRecyclerView = (RecyclerView) findViewById(R.id.recycler_mine_issue_change3_video_view);
        mEtContent = (EditText) findViewById(R.id.et_mine_issue_change3_content);
        mEtMoney = (EditText) findViewById(R.id.et_mine_issue_change3_money);
        mLinearMoney = (LinearLayout) findViewById(R.id.ll_mine_issue_change3_money);
        mTvIssue = (TextView) findViewById(R.id.tv_mine_issue_change3_issue);
        mTvPrice = (TextView) findViewById(R.id.tv_mine_issue_change3_price);
        mTvDan = (TextView) findViewById(R.id.tv_mine_issue_change3_dan);
        mTvLocation = (TextView) findViewById(R.id.tv_mine_issue_change3_location);

    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // type chooses the title and, for the rent variants 6 and 8, relabels the price as monthly
        // rent; other values keep the layout's text. infoId is both the listing fetched by
        // beforeUpdate and the id sent back on submit.
        type = intent.getStringExtra("type");
        infoId = intent.getStringExtra("infoId");
        switch (type) {
            case "5":
                title.setText("卖办公");
                break;
            case "6":
                title.setText("出租办公");
                mTvPrice.setText("租金:");
                mTvDan.setText("元/月");
                break;
            case "7":
                title.setText("卖厂房");
                break;
            case "8":
                title.setText("出租厂房");
                mTvPrice.setText("租金:");
                mTvDan.setText("元/月");
                break;
            default:
                break;
        }


        //初始化百度搜索
        mPoiSearch = PoiSearch.newInstance();
        // Results of every searchInCity call, from the button or the keyboard, arrive in
        // onGetPoiResult on this activity.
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


        // Called after both adapters exist, because its reply adds the saved media to the select
        // lists and notifies those adapters.
        beforeUpdate(infoId);
    }

    @Override
    protected void initEvent() {
        // Every tap target routes to onClick by view id; only the location field's keyboard search
        // key has its own listener.
        mTvArea.setOnClickListener(this);
        mTvDeadline.setOnClickListener(this);
        mCbOwner.setOnClickListener(this);
        mCbAgent.setOnClickListener(this);
        mTvIssue.setOnClickListener(this);
        mTvLocation.setOnClickListener(this);
        /**
         * location输入框的搜索键事件
         */
        mEtLocation.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Same checks and search as the location button in onClick: both a keyword and
                // city_edit are needed. Returning true consumes every editor action, not only
                // search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(mEtLocation.getText().toString())) {
                        MainApplication.getInstance().showToast("请输入搜索内容");
                    } else if (TextUtils.isEmpty(city_edit)) {
                        MainApplication.getInstance().showToast("请先选择所属区域");
                    } else {
                        CloseInputUtil.closeInput(MineIssueChange3Activity.this);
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
            //身份0，隐藏代理费
            case R.id.cb_mine_issue_change3_1:
                // The two boxes behave as a radio pair: a click forces its own box checked and the
                // other unchecked, and only the agent choice shows the fee row.
                mCbOwner.setChecked(true);
                mCbAgent.setChecked(false);
                mLinearMoney.setVisibility(View.GONE);
                break;
            //身份1，显示代理费
            case R.id.cb_mine_issue_change3_2:
                mCbOwner.setChecked(false);
                mCbAgent.setChecked(true);
                mLinearMoney.setVisibility(View.VISIBLE);
                break;
            //地区
            case R.id.tv_mine_issue_change3_area:
                // areaList has entries only after initJsonData matched the listing's city and that
                // city had zones, so until then the tap does nothing.
                if (isLoad && areaList != null && areaList.size() > 0) {
                    showPickerView();
                }
                break;
            //有效期
            case R.id.tv_mine_issue_change3_deadline:
                // Fetches the periods anew on each tap and opens the picker with them.
                getPeriod(true);
                break;
            //提交修改
            case R.id.tv_mine_issue_change3_issue:
                // The checks run in this order and stop at the first failure, which is the only
                // one toasted. zoneId and the video list are not checked at all.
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
                } else if (TextUtils.isEmpty(mEtTime.getText().toString())) {
                    MainApplication.getInstance().showToast("请输入看房时间");
                }  else if (!mCbOwner.isChecked() && !mCbAgent.isChecked()) {
                    MainApplication.getInstance().showToast("请选择身份");
                } else if (mCbAgent.isChecked() && TextUtils.isEmpty(mEtMoney.getText().toString())) {
                    MainApplication.getInstance().showToast("请输入代理费");
                } else if (TextUtils.isEmpty(mEtArea.getText().toString())) {
                    MainApplication.getInstance().showToast("请输入面积");
                } else if (TextUtils.isEmpty(mEtPrice.getText().toString())) {
                    MainApplication.getInstance().showToast("请输入价格");
                }else if (mPhotoSelectList.size()==0){
                    MainApplication.getInstance().showToast("请选择房源照片");
                } else if (TextUtils.isEmpty(mEtContent.getText().toString())) {
                    MainApplication.getInstance().showToast("请输入您的房源信息");
                } else {
                    Map<String, RequestBody> formMap = new HashMap<>();
                    //图片
                    StringBuilder picSb = new StringBuilder();
                    for (LocalMedia media : mPhotoSelectList) {
                        picSb.append(media.getPath()).append(",");
                    }
                    if (picSb.length() > 1) {
                        pic = picSb.toString().substring(0, picSb.length() - 1);
                    }

                    //视频
                    StringBuilder vidSb = new StringBuilder();
                    // Same join for video. An empty video list skips the assignment, so vid keeps
                    // its previous value, which starts as an empty string.
                    for (LocalMedia media : mVideoSelectList) {
                        vidSb.append(media.getPath()).append(",");
                    }
                    if (vidSb.length() > 1) {
                        vid = vidSb.toString().substring(0, vidSb.length() - 1);
                    }

                    // Each value becomes a text part created with a null media type, keyed by the
                    // field name the update request uses.
                    formMap.put("id", RequestBody.create(null, infoId));
                    formMap.put("provinceId", RequestBody.create(null, provinceId));
                    formMap.put("cityId", RequestBody.create(null, cityId));
                    formMap.put("zoneId", RequestBody.create(null, zoneId));
                    formMap.put("validityFlag", RequestBody.create(null, deadLineId));
                    formMap.put("title", RequestBody.create(null, mEtTitle.getText().toString()));
                    formMap.put("callName", RequestBody.create(null, mEtName.getText().toString()));
                    formMap.put("phone", RequestBody.create(null, mEtPhone.getText().toString()));
                    formMap.put("locationText", RequestBody.create(null, mEtLocation.getText().toString()));
                    // Identity is 0 when the owner box is checked and 1 otherwise; the checks
                    // above ensure one of the two boxes is checked.
                    formMap.put("identity", RequestBody.create(null, mCbOwner.isChecked() ? "0" :"1"));
                    formMap.put("dicorationNum", RequestBody.create(null, decorationId));
                    formMap.put("classify", RequestBody.create(null, houseTypeId));
                    formMap.put("tbBrokerageFee", RequestBody.create(null, mEtMoney.getText().toString()));
                    formMap.put("area", RequestBody.create(null, mEtArea.getText().toString()));
                    formMap.put("price", RequestBody.create(null, mEtPrice.getText().toString()));
                    formMap.put("remark", RequestBody.create(null, mEtContent.getText().toString()));
                    formMap.put("houseAllocation", RequestBody.create(null, allocationId));
                    formMap.put("longitude", RequestBody.create(null, longitude));
                    formMap.put("latitude", RequestBody.create(null, latitude));
                    formMap.put("form", RequestBody.create(null, formId));
                    formMap.put("grade", RequestBody.create(null, gradeId));
                    formMap.put("mating", RequestBody.create(null, matingId));
                    formMap.put("pictureUrls", RequestBody.create(null, pic));
                    formMap.put("infoVideoUrl", RequestBody.create(null, vid));
                    formMap.put("seeBook", RequestBody.create(null, mEtTime.getText().toString()));

                    // Runs only when every check passed; the reply decides whether the screen
                    // closes.
                    updateInfo(formMap);
                }
                break;
            case R.id.tv_mine_issue_change3_location:
                // Same guard as the keyboard search: a keyword is needed, and city_edit must have
                // been set by initJsonData.
                if (TextUtils.isEmpty(mEtLocation.getText().toString())) {
                    MainApplication.getInstance().showToast("请输入搜索内容");
                }
                else if (TextUtils.isEmpty(city_edit)) {
                    MainApplication.getInstance().showToast("请先选择所属区域");
                } else {
                    CloseInputUtil.closeInput(this);
                    // Searches page 0 in the listing's city with scope 1; the outcome arrives in
                    // onGetPoiResult.
                    mPoiSearch.searchInCity(new PoiCitySearchOption().city(city_edit).keyword(mEtLocation.getText().toString()).pageNum(0).scope(1));
                }
                break;

            default:
                break;
        }
    }
    //选择图片
    GridAddImageAdapter.OnAddPicClickListener onAddPicClickListener = new GridAddImageAdapter.OnAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // Multi-select image gallery with camera; the choice returns to onActivityResult under
            // PictureConfig.CHOOSE_REQUEST, which uploads the files.
            PictureSelector.create(MineIssueChange3Activity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(R.style.picture_default_style)
                    .maxSelectNum(100)
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    .previewImage(true)
                    .isCamera(true)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .isZoomAnim(true)
                    .setOutputCameraPath("/likehouse")
                    .synOrAsy(true)
                    .glideOverride(160, 160)
                    .minimumCompressSize(100)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    };
    //选择视频
    GridAddImageAdapter.OnAddPicClickListener onAddVideoClickListener = new GridAddImageAdapter.OnAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // Single-select video gallery; its result comes back under request code 201, which
            // onActivityResult routes to uploadVideo.
            PictureSelector.create(MineIssueChange3Activity.this)
                    .openGallery(PictureMimeType.ofVideo())
                    .theme(R.style.picture_default_style)
                    .maxSelectNum(100)
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    .previewImage(true)
                    .isCamera(true)
                    .selectionMode(PictureConfig.SINGLE)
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
        // A cancelled pick changes nothing. An accepted pick replaces the upload list and starts
        // an upload, and the grid grows only when the server replies.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    mPhotoUploadList.clear();
                    // Holds the local files of this pick; uploadImgs reads this list to build its
                    // request.
                    mPhotoUploadList.addAll(PictureSelector.obtainMultipleResult(data));
                    uploadImgs();
                    break;
                case 201:
                    // 视频选择结果回调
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
     * 显示地区选择器
     */
    private void showPickerView() {// 弹出选择器
        // The picker is one level deep and lists only the zones of the listing's city, so a choice
        // changes zoneId and the label while provinceId and cityId stay as loaded.
        CloseInputUtil.closeInput(this);
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // areaList and childrenBeanList were filled together, so index 2, for example,
                // yields the third zone's label and that same zone's value. The label now shows
                // the zone alone, not the province and city.
                String str = areaList.get(options1);
                mTvArea.setText(str);
                zoneId = childrenBeanList.get(options1).getValue();
            }
        })

                .setTitleText("")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();
        // A single column; the second and third levels are passed as null.
        pvOptions.setPicker(areaList, null, null);
        pvOptions.show();
    }

    /**
     * 解析地址
     */
    private void initJsonData() {//解析数据
        // Runs on the worker thread started by MSG_LOAD_DATA. beforeUpdate has already set cityId
        // and zoneId, and this method matches against them.
        String json = new GetJsonDataUtil().getJson(this, "area.json");//读取area.json的数据
        // Each province is kept whole in options1Items for the label lookup in the handler.
        ArrayList<AreaBean> areaBeans = parseData(json);
        /**
         * 添加省份数据
         */
        options1Items.addAll(areaBeans);
        for (int i = 0; i < areaBeans.size(); i++) {//遍历省份
            ArrayList<AreaBean.ChildrenBeanX> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<AreaBean.ChildrenBeanX.ChildrenBean>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）
            for (int j = 0; j < areaBeans.get(i).getChildren().size(); j++) {//遍历该省份的所有城市
                CityList.add(areaBeans.get(i).getChildren().get(j));//添加城市
                // Only the city whose value equals cityId matters here. It resets provinceId to
                // that city's province and records the province label. If the city has zones, it
                // also records the city label for the search and the label of zoneId. It then
                // copies the city's zones into childrenBeanList and their labels into areaList, in
                // the same order.
                if (!TextUtils.isEmpty(cityId)) {
                    if (cityId.equals(areaBeans.get(i).getChildren().get(j).getValue())) {
                        provinceId = areaBeans.get(i).getValue();
                        cityId = areaBeans.get(i).getChildren().get(j).getValue();
                        province_edit = areaBeans.get(i).getLabel();
                        if (areaBeans.get(i).getChildren().get(j).getChildren() != null && areaBeans.get(i).getChildren().get(j).getChildren().size() > 0) {
                            childrenBeanList.addAll(areaBeans.get(i).getChildren().get(j).getChildren());
                            city_edit = areaBeans.get(i).getChildren().get(j).getLabel();
                            for (int k = 0; k < areaBeans.get(i).getChildren().get(j).getChildren().size(); k++) {
                                if (!TextUtils.isEmpty(zoneId)) {
                                    if (zoneId.equals(areaBeans.get(i).getChildren().get(j).getChildren().get(k).getValue())) {
                                        area_edit = areaBeans.get(i).getChildren().get(j).getChildren().get(k).getLabel();
                                    }
                                }
                                areaList.add(areaBeans.get(i).getChildren().get(j).getChildren().get(k).getLabel());
                            }
                        }
                    }
                }
                /**
                 * 添加地区数据
                 */
                ArrayList<AreaBean.ChildrenBeanX.ChildrenBean> Area_List = new ArrayList<>();//该城市的所有地区列表
                //如果无地区数据，添加null占位，使三级选项长度保持一致
                if (areaBeans.get(i).getChildren().get(j).getChildren() == null || areaBeans.get(i).getChildren().get(j).getChildren().size() == 0) {
                    Area_List.add(null);
                } else {
                    Area_List.addAll(areaBeans.get(i).getChildren().get(j).getChildren());
                }
                Province_AreaList.add(Area_List);//添加该省所有地区数据
            }
        }
        // Posted after the loop completes, so the main thread reads the lists only once they are
        // filled.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
    }

    /**
     * 将解析的数据放到实体类中
     *
     * @param result json数组字符串
     * @return 省份列表，解析失败时为已解析的部分
     */
    public ArrayList<AreaBean> parseData(String result) { // Gson 解析
        // Each array element is converted by Gson on its own. On any exception the loop stops and
        // MSG_LOAD_FAILED is posted before the list is returned.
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
     * 获取有效期限
     */
    private void getPeriod(boolean showPicker) {
        // showPicker separates the two callers: true from the deadline tap opens the picker, while
        // false from beforeUpdate only turns the saved deadLineId into its label. Code 100 counts
        // as success, as in every request on this screen; any other code toasts the server
        // message.
        HttpMethods.getHttpMethods().getPeriod(new ProgressSubscriber<>(new SubscriberOnNextListener<BaseBean<List<IssueDeadLineBean>>>() {
            @Override
            public void onNext(BaseBean<List<IssueDeadLineBean>> listBaseBean) {
                if ("100".equals(listBaseBean.getCode())) {
                    if (showPicker) {
                        CloseInputUtil.closeInput(MineIssueChange3Activity.this);
                        chooseDeadLine(listBaseBean.getData());
                    } else {
                        for (IssueDeadLineBean issueDeadLineBean : listBaseBean.getData()) {
                            // Matching is by string, so periodValue 30 matches deadLineId "30";
                            // when no period matches, the label stays as laid out.
                            if (deadLineId.equals(issueDeadLineBean.getPeriodValue() + "")) {
                                mTvDeadline.setText(issueDeadLineBean.getPickerViewText());
                            }
                        }
                    }
                } else {
                    MainApplication.getInstance().showToast(listBaseBean.getMessage());
                }
            }
        }, this, ""));
    }

    /**
     * 选择截止时间
     *
     * @param mDeadLineList
     */
    private void chooseDeadLine(final List<IssueDeadLineBean> mDeadLineList) {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Stores the chosen period as a string, the same form that getPeriod(false)
                // compares and that submit sends as validityFlag.
                mTvDeadline.setText(mDeadLineList.get(options1).getPickerViewText());
                deadLineId = mDeadLineList.get(options1).getPeriodValue() + "";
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
     * 百度位置搜索
     *
     * @param poiResult
     */
    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // A null result or RESULT_NOT_FOUND ends here; error codes other than the two handled
        // below produce no message.
        if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            MainApplication.getInstance().showToast("未找到结果");
            return;
        }
        if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
            List<PoiInfoBean> poiInfoBeanList = new ArrayList<>();
            // Each POI keeps only its name and coordinates, which chooseAreaType shows and stores.
            for (PoiInfo poiInfo : poiResult.getAllPoi()) {
                poiInfoBeanList.add(new PoiInfoBean(poiInfo.name, poiInfo.getLocation()));
            }
            chooseAreaType(poiInfoBeanList);
        }
        if (poiResult.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
            // Lists the suggested cities with a comma after each, so suggestions A and B give
            // 在A,B,找到结果 with the last comma kept.
            String strInfo = "在";
            for (CityInfo cityInfo : poiResult.getSuggestCityList()) {
                strInfo += cityInfo.city;
                strInfo += ",";
            }
            strInfo += "找到结果";
            MainApplication.getInstance().showToast(strInfo);

        }
    }

    /**
     * Required by OnGetPoiSearchResultListener; only city searches are started here, so this and
     * the overload below do nothing.
     */
    @Override
    public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    /**
     * 地址选择
     *
     * @param mPoiInfo
     */
    private void chooseAreaType(final List<PoiInfoBean> mPoiInfo) {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Besides beforeUpdate, choosing a POI is the only place that sets the
                // coordinates, which are kept as decimal strings for the form.
                mEtLocation.setText(mPoiInfo.get(options1).getName());
                longitude = mPoiInfo.get(options1).getLocation().longitude + "";
                latitude = mPoiInfo.get(options1).getLocation().latitude + "";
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
     * 室内搜索结果
     */
    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    /**
     * 修改信息之前的反显数据
     *
     * @param id
     */
    private void beforeUpdate(String id) {
        // Order in the reply matters: the ids are set before MSG_LOAD_DATA, and deadLineId before
        // getPeriod(false), because both later steps match against them.
        HttpMethods.getHttpMethods().beforeUpdate(new ProgressSubscriber<BaseBean<MineIssueChangeBean>>(new SubscriberOnNextListener<BaseBean<MineIssueChangeBean>>() {
            @Override
            public void onNext(BaseBean<MineIssueChangeBean> mineIssueChangeBeanBaseBean) {
                if ("100".equals(mineIssueChangeBeanBaseBean.getCode())) {
                    provinceId = mineIssueChangeBeanBaseBean.getData().getProvinceId();
                    cityId = mineIssueChangeBeanBaseBean.getData().getCityId();
                    zoneId = mineIssueChangeBeanBaseBean.getData().getZoneId();
                    mHandler.sendEmptyMessage(MSG_LOAD_DATA);
                    deadLineId = mineIssueChangeBeanBaseBean.getData().getValidityFlag();
                    getPeriod(false);
                    mEtTitle.setText(mineIssueChangeBeanBaseBean.getData().getTitle());
                    mEtName.setText(mineIssueChangeBeanBaseBean.getData().getCallName());
                    mEtPhone.setText(mineIssueChangeBeanBaseBean.getData().getPhone());
                    mEtLocation.setText(mineIssueChangeBeanBaseBean.getData().getLocationText());
                    longitude = mineIssueChangeBeanBaseBean.getData().getLongitude();
                    latitude = mineIssueChangeBeanBaseBean.getData().getLatitude();
                    mEtTime.setText(mineIssueChangeBeanBaseBean.getData().getSeeBook());
                    // Identity 0 restores the owner with the fee row hidden; 1 restores the agent
                    // with the fee shown and filled. Any other value leaves both boxes as laid
                    // out.
                    switch (mineIssueChangeBeanBaseBean.getData().getIdentity()) {
                        case 0:
                            mCbOwner.setChecked(true);
                            mCbAgent.setChecked(false);
                            mLinearMoney.setVisibility(View.GONE);
                            break;
                        case 1:
                            mCbOwner.setChecked(false);
                            mCbAgent.setChecked(true);
                            mLinearMoney.setVisibility(View.VISIBLE);
                            mEtMoney.setText(mineIssueChangeBeanBaseBean.getData().getTbBrokerageFee());
                            break;
                        default:
                            break;
                    }

                    mEtArea.setText(mineIssueChangeBeanBaseBean.getData().getArea());
                    mEtPrice.setText(mineIssueChangeBeanBaseBean.getData().getPrice());
                    // Saved media arrive as one comma-separated string of server paths. It is
                    // split into select-list entries, so a,b becomes the two entries a and b, and
                    // an empty string adds nothing.
                    if (!TextUtils.isEmpty(mineIssueChangeBeanBaseBean.getData().getPicUrls())) {
                        ArrayList<String> list = new ArrayList<>(Arrays.asList(mineIssueChangeBeanBaseBean.getData().getPicUrls().split(",")));
                        for (String path : list) {
                            LocalMedia localMedia = new LocalMedia();
                            localMedia.setPath(path);
                            mPhotoSelectList.add(localMedia);
                        }
                        mGridAddImageAdapter.notifyDataSetChanged();
                    }

                    if (!TextUtils.isEmpty(mineIssueChangeBeanBaseBean.getData().getInfoVideoUrl())) {
                        ArrayList<String> list = new ArrayList<>(Arrays.asList(mineIssueChangeBeanBaseBean.getData().getInfoVideoUrl().split(",")));
                        for (String path : list) {
                            LocalMedia localMedia = new LocalMedia();
                            localMedia.setPath(path);
                            mVideoSelectList.add(localMedia);
                        }
                        mGridAddVideoAdapter.notifyDataSetChanged();
                    }
                    mEtContent.setText(mineIssueChangeBeanBaseBean.getData().getRemark());
                } else {
                    MainApplication.getInstance().showToast(mineIssueChangeBeanBaseBean.getMessage());
                }
            }
        }, this, ""), id);
    }

    /**
     * 上传图片，返回单个地址
     */
    @Deprecated
    private void uploadImg() {

        // Sends the picked files in one request under the part name file and expects a single path
        // back, which is appended to the photo list.
        Map<String, RequestBody> formMap = new HashMap<>();
        for (LocalMedia localMedia : mPhotoUploadList) {
            File file = new File(localMedia.getPath());
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            formMap.put("file\"; filename=\"" + file.getName(), requestBody);
        }

        HttpMethods.getHttpMethods().uploadImg(new ProgressSubscriber<>(new SubscriberOnNextListener<BaseBean<String>>() {
            @Override
            public void onNext(BaseBean<String> imgBean) {
                if ("100".equals(imgBean.getCode())) {
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setPath(imgBean.getData());
                    mPhotoSelectList.add(localMedia);
                    mGridAddImageAdapter.notifyDataSetChanged();
                } else {
                    MainApplication.getInstance().showToast(imgBean.getMessage());
                }
            }
        }, MineIssueChange3Activity.this, "图片上传中，请耐心等待"), formMap);
    }

    /**
     * 多张图片同时上传
     */
    private void uploadImgs() {

        // Files are keyed by name in a HashMap, so two picked files with the same name leave only
        // the last one in the request.
        Map<String, RequestBody> formMap = new HashMap<>();
        for (LocalMedia localMedia : mPhotoUploadList) {
            File file = new File(localMedia.getPath());
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // Same quoted-key form as in uploadImg, but with the part name files for the
            // multi-file request.
            formMap.put("files\"; filename=\"" + file.getName(), requestBody);
        }

        HttpMethods.getHttpMethods().uploadImgs(new ProgressSubscriber<>(new SubscriberOnNextListener<BaseBean<List<String>>>() {
            @Override
            public void onNext(BaseBean<List<String>> listBaseBean) {
                if ("100".equals(listBaseBean.getCode())) {
                    List<String> data = listBaseBean.getData();
                    // Every returned path is appended after the existing photos; a null list adds
                    // nothing and skips the refresh.
                    if (data != null) {
                        for (String path : data) {
                            LocalMedia localMedia = new LocalMedia();
                            localMedia.setPath(path);
                            mPhotoSelectList.add(localMedia);
                        }
                        mGridAddImageAdapter.notifyDataSetChanged();
                    }
                } else {
                    MainApplication.getInstance().showToast(listBaseBean.getMessage());
                }
            }
        }, MineIssueChange3Activity.this, "图片上传中，请耐心等待"), formMap);
    }

    /**
     * 上传单个视频
     */
    private void uploadVideo() {

        // The video picker is single-select, so this normally sends one file, and the one returned
        // path is appended to the video list.
        Map<String, RequestBody> formMap = new HashMap<>();
        for (LocalMedia localMedia : mVideoUploadList) {
            File file = new File(localMedia.getPath());
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // Same quoted part-name form as the image upload, so the file name travels with the
            // part.
            formMap.put("file\"; filename=\"" + file.getName(), requestBody);
        }

        HttpMethods.getHttpMethods().uploadVideo(new ProgressSubscriber<>(new SubscriberOnNextListener<BaseBean<String>>() {
            @Override
            public void onNext(BaseBean<String> videoBean) {
                if ("100".equals(videoBean.getCode())) {
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setPath(videoBean.getData());
                    mVideoSelectList.add(localMedia);
                    mGridAddVideoAdapter.notifyDataSetChanged();
                } else {
                    MainApplication.getInstance().showToast(videoBean.getMessage());
                }
            }
        }, MineIssueChange3Activity.this, "上传中，请耐心等待"), formMap);
    }

    /**
     * 修改信息
     *
     * @param formMap
     */
    private void updateInfo(Map<String, RequestBody> formMap) {
        HttpMethods.getHttpMethods().updateInfo(new ProgressSubscriber<>(new SubscriberOnNextListener<BaseBean>() {
            @Override
            public void onNext(BaseBean baseBean) {
                // On code 100 it sets result code 200 for the caller and closes the screen;
                // otherwise it toasts the server message and keeps the form open.
                if ("100".equals(baseBean.getCode())) {
                    setResult(200);
                    LogUtils.d("333333");
                    finish();
                } else {
                    MainApplication.getInstance().showToast(baseBean.getMessage());
                }
            }
        }, MineIssueChange3Activity.this, "上传中，请耐心等待"), formMap);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the PoiSearch created in initData, after the base class teardown.
        mPoiSearch.destroy();
    }
}
