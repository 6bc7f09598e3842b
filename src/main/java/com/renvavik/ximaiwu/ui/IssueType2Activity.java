/*
 * Builds the form for publishing a shop listing, either for sale or for rent, as chosen by the
 * "type" extra ("3" or "4"), and handles the payment that may follow. Three things feed the form.
 * The district comes from assets/area.json, which is parsed on a worker thread the first time the
 * area row is tapped. The location and its coordinates come from a Baidu POI search in the saved
 * city. The priced tags are fetched from the server and summed into price and tagId. Submitting
 * validates the fields one by one and sends everything, photos and videos included, as one
 * multipart request. If the server reports a non-zero charge, a payment sheet offers Alipay,
 * WeChat or balance. Every payment outcome ends in a result dialog whose confirm button closes the
 * activity, and all these dialogs share the single mDialog instance.
 */
package com.renvavik.ximaiwu.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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

import com.alipay.sdk.app.PayTask;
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.anim.OptAnimationLoader;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.renvavik.ximaiwu.R;
import com.renvavik.ximaiwu.adapter.GridAddImageAdapter;
import com.renvavik.ximaiwu.adapter.MineBuyTagAdapter;
import com.renvavik.ximaiwu.alipay.PayResult;
import com.renvavik.ximaiwu.application.MainApplication;
import com.renvavik.ximaiwu.base.BaseActivity;
import com.renvavik.ximaiwu.base.BaseBean;
import com.renvavik.ximaiwu.bean.AreaBean;
import com.renvavik.ximaiwu.bean.IssueBean;
import com.renvavik.ximaiwu.bean.IssueDeadLineBean;
import com.renvavik.ximaiwu.bean.MineBuyTagBean;
import com.renvavik.ximaiwu.bean.PayBean;
import com.renvavik.ximaiwu.bean.PoiInfoBean;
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
 * @description: 发布商铺
 */
public class IssueType2Activity extends BaseActivity implements View.OnClickListener, OnGetPoiSearchResultListener {

    private TextView mTvArea, mTvDeadline, mTvTag, mTvMoney, mTvIssue, mTvPrice, mTvDan, mTvLocation;
    private EditText mEtTitle, mEtName, mEtPhone, mEtLocation, mEtTime, mEtArea, mEtPrice, mEtMoney, mEtContent, mEtNumber;
    private LinearLayout mLinearMoney;
    private CheckBox mCbOwner, mCbAgent;
    private RecyclerView mPhotoRecyclerView, mVideoRecyclerView, mTagRecyclerView;
    private GridAddImageAdapter mGridAddImageAdapter, mGridAddVideoAdapter;
    private MineBuyTagAdapter mineBuyTagAdapter;
    /**
     * One Dialog is shared by the tag-remark, payment and result popups. Each popup swaps in its
     * own content view and window gravity before showing, so opening one replaces whatever the
     * dialog held before.
     */
    private Dialog mDialog;
    /**
     * type is read from the launching intent in initData and posted unchanged as the "type" part.
     * Only "3" and "4" change the title and labels.
     */
    private String type = "", city;

    /**
     * The same list objects are handed to the grid adapters in initData. onActivityResult clears
     * and refills them in place and then notifies the adapter, rather than assigning new lists.
     */
    private List<LocalMedia> mPhotoSelectList = new ArrayList<>();
    private List<LocalMedia> mVideoSelectList = new ArrayList<>();
    /**
     * Filled by getAllTags. Each bean's flag records whether its checkbox is ticked, and the tag
     * click handler reads those flags to rebuild price and tagId.
     */
    private List<MineBuyTagBean> mTagList = new ArrayList<>();
    /**
     * An empty string means "not chosen yet". provinceId and cityId are set by initJsonData,
     * zoneId by the district picker, deadLineId by the period picker, longitude and latitude by
     * the POI picker, and tagId by tag clicks. Submit rejects an empty provinceId, cityId,
     * deadLineId or coordinate, but lets an empty zoneId or tagId through.
     */
    private String provinceId = "", cityId = "", zoneId = "", deadLineId = "", longitude = "", latitude = "", tagId = "", savedCity;
    /**
     * Sum of the prices of the ticked tags, recomputed from zero on every tag toggle and posted as
     * payPrice.
     */
    private int price = 0;

    @Override
    protected void initToolbar() {
        super.initToolbar();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_issue_type2;
    }

    @Override
    protected void initView() {
        mTvArea = (TextView) findViewById(R.id.tv_issue_type2_area);
        mTvDeadline = (TextView) findViewById(R.id.tv_issue_type2_deadline);
        mEtTitle = (EditText) findViewById(R.id.et_issue_type2_title);
        mEtName = (EditText) findViewById(R.id.et_issue_type2_name);
        mEtPhone = (EditText) findViewById(R.id.et_issue_type2_phone);
        mEtLocation = (EditText) findViewById(R.id.et_issue_type2_location);
        mEtTime = (EditText) findViewById(R.id.et_issue_type2_time);
        mCbOwner = (CheckBox) findViewById(R.id.cb_issue_type2_1);
        mCbAgent = (CheckBox) findViewById(R.id.cb_issue_type2_2);
        mEtArea = (EditText) findViewById(R.id.et_issue_type2_area);
        mEtPrice = (EditText) findViewById(R.id.et_issue_type2_price);
        mEtNumber = (EditText) findViewById(R.id.et_issue_type2_number);
        mPhotoRecyclerView = (RecyclerView) findViewById(R.id.recycler_issue_type2_photo_view);
        mVideoRecyclerView = (RecyclerView) findViewById(R.id.recycler_issue_type2_video_view);
        mEtContent = (EditText) findViewById(R.id.et_issue_type2_content);
        // The two-line hint joins a prompt with a notice forbidding contact details and door
        // numbers in the description.
        StringBuffer buffer = new StringBuffer();
        buffer.append("描述一下您的房子吧...").append("\n").append("(提示:此处不允许填写联系方式和具体门牌号,否则将不予通过。)");
        mEtContent.setHint(buffer.toString());
        mTagRecyclerView = (RecyclerView) findViewById(R.id.recycler_issue_type2_tag_view);
        mTvTag = (TextView) findViewById(R.id.tv_issue_type2_tag);
        mTvMoney = (TextView) findViewById(R.id.tv_issue_type2_money);
        mEtMoney = (EditText) findViewById(R.id.et_issue_type2_money);
        mLinearMoney = (LinearLayout) findViewById(R.id.ll_issue_type2_money);
        mTvIssue = (TextView) findViewById(R.id.tv_issue_type2_issue);
        mTvPrice = (TextView) findViewById(R.id.tv_issue_type2_price);
        mTvDan = (TextView) findViewById(R.id.tv_issue_type2_dan);
        mTvLocation = (TextView) findViewById(R.id.tv_issue_type2_location);
        // 将广播接收者注册到系统
        IntentFilter filter = new IntentFilter("BROADCAST_ACTION");
        // Receives the WeChat payment result code broadcast under the action "BROADCAST_ACTION".
        // onDestroy unregisters it, so this registration must stay in a path that always runs
        // before onDestroy.
        registerReceiver(wxPayCodeBroadcast, filter);
        // cityId starts as the application's city code. If savedCity matches a city label in
        // area.json, initJsonData overwrites cityId with that city's value. savedCity is also the
        // city scope for every POI search.
        cityId = MainApplication.getInstance().getCityCode();
        savedCity = MainApplication.getInstance().getCity();
    }

    @Override
    protected void initData() {
        mDialog = new Dialog(this, R.style.alert_dialog);
        type = getIntent().getStringExtra("type");
        // A switch on a String throws NullPointerException when the value is null, so the activity
        // needs the "type" extra. A value other than "3" or "4" keeps the layout's default title
        // and price labels.
        switch (type) {
            case "3":
                title.setText("卖商铺");
                break;
            case "4":
                title.setText("出租商铺");
                mTvPrice.setText("租金:");
                mTvDan.setText("元/月");
                break;
        }

        // The activity itself is the result listener, so searches issued from the search key or
        // the location button report back in onGetPoiResult. onDestroy destroys this instance.
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);

        // Each media grid gets its own list and its own add-button listener. That way the photo
        // picker and the video picker return under different request codes and refill different
        // lists.
        mGridAddImageAdapter = new GridAddImageAdapter(this, onAddPicClickListener, mPhotoSelectList);
        mPhotoRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mPhotoRecyclerView.addItemDecoration(new GridSpacingItemDecorationUtil(4, 6, true));
        mPhotoRecyclerView.setAdapter(mGridAddImageAdapter);

        mGridAddVideoAdapter = new GridAddImageAdapter(this, onAddVideoClickListener, mVideoSelectList);
        mVideoRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mVideoRecyclerView.addItemDecoration(new GridSpacingItemDecorationUtil(4, 6, true));
        mVideoRecyclerView.setAdapter(mGridAddVideoAdapter);

        // The tag list is empty at this point; getAllTags fills it asynchronously and notifies
        // this adapter.
        mineBuyTagAdapter = new MineBuyTagAdapter(mTagList);
        mTagRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mTagRecyclerView.addItemDecoration(new GridSpacingItemDecorationUtil(4, 8, true));
        mTagRecyclerView.setAdapter(mineBuyTagAdapter);

        getAllTags();
    }

    @Override
    protected void initEvent() {
        mTvArea.setOnClickListener(this);
        mTvDeadline.setOnClickListener(this);
        mCbOwner.setOnClickListener(this);
        mCbAgent.setOnClickListener(this);
        mTvIssue.setOnClickListener(this);
        mTvLocation.setOnClickListener(this);

        mineBuyTagAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // Two child views are handled: the checkbox toggles a tag, and the image shows
                // that tag's remark in a popup.
                switch (view.getId()) {
                    case R.id.cb_mine_buy_tag_state_item:
                        CheckBox cb = (CheckBox) view;
                        // Records the new state on the bean first, because the loop below rebuilds
                        // the totals from every bean's flag rather than adjusting the old totals.
                        mTagList.get(position).setBuy(cb.isChecked() ? 1 : 0);
                        mTagList.get(position).setFlag(cb.isChecked());
                        price = 0;
                        tagId = "";
                        StringBuilder builder = new StringBuilder();
                        builder.append("你已选择标签：");
                        StringBuilder itemId = new StringBuilder();
                        // Example: tag "A" (id 3, price 5) and tag "B" (id 7, price 10) are
                        // ticked. The label reads "你已选择标签：A、B、", itemId becomes "3,7," and price
                        // becomes 15, so the money label reads "共计：15元".
                        for (MineBuyTagBean bean : mTagList) {
                            if (bean.isFlag()) {
                                builder.append(bean.getTagName()).append("、");
                                itemId.append(bean.getId()).append(",");
                                price += bean.getTagPrice();
                            }
                        }
                        mTvMoney.setText("共计：" + price + "元");
                        mTvTag.setText(builder.toString());
                        // Strips the trailing comma, so "3,7," becomes "3,7". When nothing is
                        // ticked, itemId is empty and tagId stays "". The tag label keeps its
                        // trailing separator.
                        if (itemId.length() > 1) {
                            tagId = itemId.toString().substring(0, itemId.length() - 1);
                        }
                        break;
                    case R.id.iv_mine_buy_tag_img_item:
                        addTagDialog(mTagList.get(position).getRemark());
                        break;
                }
            }
        });

        // The keyboard's search action runs the same checks and search as the location button. It
        // returns true for every action, so the IME's default handling never runs.
        mEtLocation.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(mEtLocation.getText().toString())) {
                        MainApplication.getInstance().showToast("请输入搜索内容");
                        return true;
                    }
                    // The search is scoped to savedCity, so no search is issued without it, even
                    // when a keyword is typed.
                    if (TextUtils.isEmpty(savedCity)) {
                        MainApplication.getInstance().showToast("请先选择所属区域");
                        return true;
                    }
                    CloseInputUtil.closeInput(IssueType2Activity.this);
                    // The search runs asynchronously and asks for the first page only. Matches
                    // arrive in onGetPoiResult, which opens the picker that sets the coordinates.
                    mPoiSearch.searchInCity((new PoiCitySearchOption())
                            .city(savedCity)
                            .keyword(mEtLocation.getText().toString())
                            .pageNum(0)
                            .scope(1)
                    );
                }
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The two checkboxes act as a radio pair: a click forces its own box on and the other
            // off. Only the agent choice shows the agent-fee row.
            case R.id.cb_issue_type2_1:
                mCbOwner.setChecked(true);
                mCbAgent.setChecked(false);
                mLinearMoney.setVisibility(View.GONE);
                break;
            case R.id.cb_issue_type2_2:
                mCbOwner.setChecked(false);
                mCbAgent.setChecked(true);
                mLinearMoney.setVisibility(View.VISIBLE);
                break;
            // The first tap only triggers the parse. MSG_LOAD_SUCCESS then sets isLoad and opens
            // the picker, and later taps open it directly.
            case R.id.tv_issue_type2_area:
                if (isLoad) {
                    showPickerView();
                } else {
                    mHandler.sendEmptyMessage(MSG_LOAD_DATA);
                }
                break;
            case R.id.tv_issue_type2_deadline:
                getPeriod();
                break;
            // The checks run in a fixed order and each failure shows a toast and returns, so the
            // user sees only the first missing item.
            case R.id.tv_issue_type2_issue:
                // provinceId is only set when initJsonData found savedCity in area.json, so the
                // area row must have been tapped, and the city matched, before the form can be
                // submitted.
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
                // The coordinates come only from picking a POI result. Typing an address without
                // running a search and choosing a result fails here.
                if (TextUtils.isEmpty(longitude) || TextUtils.isEmpty(latitude) || TextUtils.isEmpty(mEtLocation.getText().toString())) {
                    MainApplication.getInstance().showToast(getResources().getString(R.string.address_info));
                    return;
                }
                if (TextUtils.isEmpty(mEtTime.getText().toString())) {
                    MainApplication.getInstance().showToast("请输入看房时间");
                    return;
                }
                if (!mCbOwner.isChecked() && !mCbAgent.isChecked()) {
                    MainApplication.getInstance().showToast("请选择身份");
                    return;
                }
                // The agent fee is required only for the agent identity. For an owner the field
                // stays hidden but its text is still sent below.
                if (mCbAgent.isChecked()) {
                    if (TextUtils.isEmpty(mEtMoney.getText().toString())) {
                        MainApplication.getInstance().showToast("请输入代理费");
                        return;
                    }
                }
                if (TextUtils.isEmpty(mEtArea.getText().toString())) {
                    MainApplication.getInstance().showToast("请输入面积");
                    return;
                }
                if (TextUtils.isEmpty(mEtPrice.getText().toString())) {
                    MainApplication.getInstance().showToast("请输入价格");
                    return;
                }
                // At least one photo is required. Videos are optional, and an empty video list
                // adds no parts.
                if (mPhotoSelectList.size() == 0) {
                    MainApplication.getInstance().showToast("请选择房源照片");
                    return;
                }
                if (TextUtils.isEmpty(mEtContent.getText().toString())) {
                    MainApplication.getInstance().showToast("请输入您的房源信息");
                    return;
                }
                // The map key is used as the part name. Embedding a closing quote and a filename
                // attribute in it makes the part header carry the file's name. Two selected files
                // with the same name map to the same key, and the later one replaces the earlier.
                Map<String, RequestBody> params = new HashMap<>();
                for (LocalMedia media : mPhotoSelectList) {
                    File file = new File(media.getPath());

                    RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                    params.put("image\"; filename=\"" + file.getName(), requestBody);
                }
                for (LocalMedia media : mVideoSelectList) {
                    File file = new File(media.getPath());

                    RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                    params.put("video\"; filename=\"" + file.getName(), requestBody);
                }
                // Plain text fields are sent as parts with a null media type.
                params.put("type", RequestBody.create(null, type));
                params.put("provinceId", RequestBody.create(null, provinceId));
                params.put("cityId", RequestBody.create(null, cityId));
                params.put("zoneId", RequestBody.create(null, zoneId));
                params.put("validityFlag", RequestBody.create(null, deadLineId));
                params.put("title", RequestBody.create(null, mEtTitle.getText().toString()));
                params.put("callName", RequestBody.create(null, mEtName.getText().toString()));
                params.put("phone", RequestBody.create(null, mEtPhone.getText().toString()));
                params.put("locationText", RequestBody.create(null, mEtLocation.getText().toString()));
                // The validation above guarantees that one box is checked: "0" means owner, "1"
                // means agent.
                params.put("identity", RequestBody.create(null, mCbOwner.isChecked() ? "0" : "1"));
                params.put("area", RequestBody.create(null, mEtArea.getText().toString()));
                params.put("price", RequestBody.create(null, mEtPrice.getText().toString()));
                params.put("remark", RequestBody.create(null, mEtContent.getText().toString()));
                params.put("seeBook", RequestBody.create(null, mEtTime.getText().toString()));
                params.put("longitude", RequestBody.create(null, longitude));
                params.put("latitude", RequestBody.create(null, latitude));
                params.put("tbBrokerageFee", RequestBody.create(null, mEtMoney.getText().toString()));
                // payPrice is the tag total computed on the client. The server's isZero reply
                // decides whether payment follows.
                params.put("payPrice", RequestBody.create(null, price + ""));
                params.put("tagsId", RequestBody.create(null, tagId));
                params.put("keepertel", RequestBody.create(null, mEtNumber.getText().toString()));
                saveShop(params);
                break;
            // Same validation and search as the keyboard search action in initEvent.
            case R.id.tv_issue_type2_location:
                if (TextUtils.isEmpty(mEtLocation.getText().toString())) {
                    MainApplication.getInstance().showToast("请输入搜索内容");
                    return;
                }
                if (TextUtils.isEmpty(savedCity)) {
                    MainApplication.getInstance().showToast("请先选择所属区域");
                    return;
                }
                CloseInputUtil.closeInput(IssueType2Activity.this);
                mPoiSearch.searchInCity((new PoiCitySearchOption())
                        .city(savedCity)
                        .keyword(mEtLocation.getText().toString())
                        .pageNum(0)
                        .scope(1)
                );
                break;
        }
    }

    /**
     * isLoad becomes true only through MSG_LOAD_SUCCESS on the main thread.
     */
    private boolean isLoad;
    /**
     * Receives every province parsed from area.json.
     */
    private ArrayList<AreaBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<AreaBean.ChildrenBeanX>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<AreaBean.ChildrenBeanX.ChildrenBean>>> options3Items = new ArrayList<>();

    /**
     * Message codes for mHandler: start the worker parse, parse finished, and parse failed.
     */
    private static final int MSG_LOAD_DATA = 0x0001;
    private static final int MSG_LOAD_SUCCESS = 0x0002;
    private static final int MSG_LOAD_FAILED = 0x0003;
    /**
     * Kept once created, so repeated taps while the file is still being parsed do not start a
     * second parse thread.
     */
    private Thread thread;

    /**
     * Shows a single-column picker of the districts of savedCity. Confirming sets the area label
     * and zoneId.
     */
    private void showPickerView() {
        CloseInputUtil.closeInput(this);
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // An unknown saved city leaves the picker empty: confirming it picks nothing.
                if (areaList.isEmpty()) {
                    return;
                }
                String tx = areaList.get(options1);
                mTvArea.setText(tx);
                // childrenBeanList and areaList are filled in the same loop in initJsonData, so
                // the same index gives the label and its bean.
                zoneId = childrenBeanList.get(options1).getValue();
            }
        })
                .setTitleText("")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();
        // With null second and third levels, the picker shows one column.
        pvOptions.setPicker(areaList, null, null);
        pvOptions.show();
    }

    /**
     * Runs on the worker thread started by mHandler. It walks every province and city in
     * area.json. For the city whose label equals savedCity, it records the province and city
     * values and copies that city's districts into areaList and childrenBeanList.
     */
    private void initJsonData() {//解析数据
        GetJsonDataUtil getJsonDataUtil = new GetJsonDataUtil();
        String JsonData = getJsonDataUtil.getJson(this, "area.json");//获取assets目录下的json文件数据
        ArrayList<AreaBean> jsonBean = parseData(JsonData);//用Gson 转成实体
        options1Items.addAll(jsonBean);
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份构建二级数据
            ArrayList<AreaBean.ChildrenBeanX> cityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<AreaBean.ChildrenBeanX.ChildrenBean>> province_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）
            for (int c = 0; c < jsonBean.get(i).getChildren().size(); c++) {
                cityList.add(jsonBean.get(i).getChildren().get(c));
                // The check runs for every city. If more than one city carries the same label,
                // each match appends its districts and the last match decides provinceId and
                // cityId.
                if (!TextUtils.isEmpty(savedCity) && savedCity.equals(jsonBean.get(i).getChildren().get(c).getLabel())) {
                    provinceId = jsonBean.get(i).getValue();
                    cityId = jsonBean.get(i).getChildren().get(c).getValue();
                    if (jsonBean.get(i).getChildren().get(c).getChildren() != null && jsonBean.get(i).getChildren().get(c).getChildren().size() > 0) {
                        childrenBeanList.addAll(jsonBean.get(i).getChildren().get(c).getChildren());
                        for (int j = 0; j < jsonBean.get(i).getChildren().get(c).getChildren().size(); j++) {
                            areaList.add(jsonBean.get(i).getChildren().get(c).getChildren().get(j).getLabel());
                        }
                    }
                }
                ArrayList<AreaBean.ChildrenBeanX.ChildrenBean> city_AreaList = new ArrayList<>();
                if (jsonBean.get(i).getChildren().get(c).getChildren() == null || jsonBean.get(i).getChildren().get(c).getChildren().size() == 0) {
                    city_AreaList.add(null);
                } else {
                    city_AreaList.addAll(jsonBean.get(i).getChildren().get(c).getChildren());
                }
                province_AreaList.add(city_AreaList);//添加该省所有地区数据
            }
        }
        // Hands control back to the main thread, which opens the picker. If parsing failed,
        // parseData has already queued MSG_LOAD_FAILED and returned an empty list, so the walk
        // above did nothing and this message follows that one.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
    }

    /**
     * Labels and beans of the districts under savedCity. They are filled once, by the single parse
     * thread.
     */
    private ArrayList<String> areaList = new ArrayList<>();
    private ArrayList<AreaBean.ChildrenBeanX.ChildrenBean> childrenBeanList = new ArrayList<>();

    /**
     * Converts each JSON array element to an AreaBean with Gson. An exception stops the loop but
     * keeps the entries already built. For example, if element 10 fails, indexes 0 to 9 are
     * returned and MSG_LOAD_FAILED is posted.
     */
    public ArrayList<AreaBean> parseData(String result) {//Gson 解析
        ArrayList<AreaBean> detail = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < array.length(); i++) {
                AreaBean entity = gson.fromJson(array.optJSONObject(i).toString(), AreaBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
        return detail;
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates it. The activity is
     * constructed on the main thread, so messages posted from the parse thread are handled there.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_DATA:
                    if (thread == null) {//如果已创建就不再重新创建子线程了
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
                    showPickerView();
                    break;
                case MSG_LOAD_FAILED:
                    MainApplication.getInstance().showToast("获取地址失败");
                    break;

            }
        }
    };

    /**
     * Only RESULT_OK is handled, so a cancelled picker leaves the current selection untouched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The picker was opened with the current selection preloaded, so its result is the
                // full new selection and replaces the list rather than adding to it.
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    mPhotoSelectList.clear();
                    mPhotoSelectList.addAll(PictureSelector.obtainMultipleResult(data));
                    mGridAddImageAdapter.notifyDataSetChanged();
                    break;
                // 201 is the request code passed by onAddVideoClickListener; the two values must
                // stay equal.
                case 201:
                    // 视频选择结果回调
                    mVideoSelectList.clear();
                    mVideoSelectList.addAll(PictureSelector.obtainMultipleResult(data));
                    mGridAddVideoAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * Code "100" means the listing was saved. An isZero of "1" means nothing is owed, so the
     * activity shows the message and closes. Otherwise the returned order number opens the payment
     * sheet.
     */
    private void saveShop(Map<String, RequestBody> params) {
        HttpMethods.getHttpMethods().saveShop(new ProgressSubscriber<BaseBean<IssueBean>>(
                new SubscriberOnNextListener<BaseBean<IssueBean>>() {
                    @Override
                    public void onNext(BaseBean<IssueBean> baseBean) {
                        if ("100".equals(baseBean.getCode())) {
                            if ("1".equals(baseBean.getData().getIsZero())) {
                                MainApplication.getInstance().showToast(baseBean.getMessage());
                                finish();
                            } else {
                                addPayDialog(baseBean.getData().getOrderNumber());
                            }

                        } else {
                            MainApplication.getInstance().showToast(baseBean.getMessage());
                        }
                    }
                }, this, "图片上传中，请耐心等待"
        ), params);
    }

    /**
     * Replaces the whole tag list in place, so every bean arrives unticked. price and tagId are
     * recomputed only on the next tag click.
     */
    private void getAllTags() {
        HttpMethods.getHttpMethods().getAllTags(new ProgressSubscriber<BaseBean<List<MineBuyTagBean>>>(
                new SubscriberOnNextListener<BaseBean<List<MineBuyTagBean>>>() {
                    @Override
                    public void onNext(BaseBean<List<MineBuyTagBean>> baseBean) {
                        if ("100".equals(baseBean.getCode())) {
                            mTagList.clear();
                            mTagList.addAll(baseBean.getData());
                            mineBuyTagAdapter.notifyDataSetChanged();
                        } else {
                            MainApplication.getInstance().showToast(baseBean.getMessage());
                        }
                    }
                }, this, ""
        ));
    }

    /**
     * Fetches the period options on every tap of the deadline row and opens the picker only when
     * the reply code is "100".
     */
    private void getPeriod() {
        HttpMethods.getHttpMethods().getPeriod(new ProgressSubscriber<BaseBean<List<IssueDeadLineBean>>>(
                new SubscriberOnNextListener<BaseBean<List<IssueDeadLineBean>>>() {
                    @Override
                    public void onNext(BaseBean<List<IssueDeadLineBean>> baseBean) {
                        if ("100".equals(baseBean.getCode())) {
                            CloseInputUtil.closeInput(IssueType2Activity.this);
                            chooseDeadLine(baseBean.getData());
                        } else {
                            MainApplication.getInstance().showToast(baseBean.getMessage());
                        }
                    }
                }, this, ""
        ));
    }

    /**
     * The picker shows getPickerViewText for each period. The chosen item's period value is stored
     * as a string in deadLineId and posted as validityFlag.
     */
    private void chooseDeadLine(final List<IssueDeadLineBean> mDeadLineList) {
        OptionsPickerView pvDeadLine = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {//返回的分别是三个级别的选中位置
                mTvDeadline.setText(mDeadLineList.get(options1).getPickerViewText());
                deadLineId = mDeadLineList.get(options1).getPeriodValue() + "";
            }
        }).setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setTitleSize(16)//标题文字大小
                .build();
        pvDeadLine.setPicker(mDeadLineList);//添加数据
        pvDeadLine.show();
    }

    /**
     * Shows the tag's remark in the shared dialog, centred. Its confirm button only dismisses,
     * unlike addSuccessDialog.
     */
    private void addTagDialog(String content) {
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_success_img, null);
        TextView mTvContent = (TextView) dialogView.findViewById(R.id.tv_dialog_success_img_content);
        TextView mTvConfirm = (TextView) dialogView.findViewById(R.id.tv_dialog_success_img_confirm);
        mTvContent.setText(content);
        // The cast requires the animation resource's root to be a set; another root type would
        // throw ClassCastException.
        AnimationSet animation = (AnimationSet) OptAnimationLoader.loadAnimation(this, R.anim.dialog_modal_in);
        dialogView.startAnimation(animation);

        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER); // 此处可以设置dialog显示的位置为居中
        // 60-pixel side padding on the decor view, so the match-parent width leaves a margin on
        // both sides of the screen.
        dialogWindow.getDecorView().setPadding(60, 0, 60, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setAttributes(lp);

        mDialog.setContentView(dialogView);
        mDialog.show();

        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
    }

    /**
     * A null result or "not found" shows a toast. Success feeds every POI into a picker. An
     * ambiguous keyword lists the suggested cities. Any other error code is ignored without a
     * message.
     */
    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            MainApplication.getInstance().showToast("未找到结果");
            return;
        }
        if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
            final List<PoiInfoBean> mPoiInfo = new ArrayList<>();
            // Keeps only the name and coordinates of each POI, which is all the picker and the
            // submit step use.
            for (PoiInfo poiInfo : poiResult.getAllPoi()) {
                mPoiInfo.add(new PoiInfoBean(poiInfo.name, poiInfo.getLocation()));
            }
            chooseAreaType(mPoiInfo);
            return;
        }
        if (poiResult.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {

            // 当输入关键字在本市没有找到，但在其他城市找到时，返回包含该关键字信息的城市列表
            String strInfo = "在";
            // Example: suggested cities "X" and "Y" give the toast "在X,Y,找到结果", with a comma after
            // each city.
            for (CityInfo cityInfo : poiResult.getSuggestCityList()) {
                strInfo += cityInfo.city;
                strInfo += ",";
            }
            strInfo += "找到结果";
            MainApplication.getInstance().showToast(strInfo);
        }
    }

    /**
     * Required by the listener interface; this activity only issues city searches, so detail and
     * indoor results never arrive.
     */
    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

    }

    /**
     * The chosen POI's name replaces the location text, and its coordinates are stored as decimal
     * strings. They stay until another POI is chosen, and later edits to the text do not clear
     * them.
     */
    private void chooseAreaType(final List<PoiInfoBean> mPoiInfo) {
        OptionsPickerView pvPoi = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {//返回的分别是三个级别的选中位置
                mEtLocation.setText(mPoiInfo.get(options1).getName());
                longitude = mPoiInfo.get(options1).getLocation().longitude + "";
                latitude = mPoiInfo.get(options1).getLocation().latitude + "";
            }
        }).setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setTitleSize(16)//标题文字大小
                .build();
        pvPoi.setPicker(mPoiInfo);//添加数据
        pvPoi.show();
    }

    /**
     * Assigned in initData and destroyed in onDestroy.
     */
    private PoiSearch mPoiSearch = null;

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    /**
     * What the Alipay worker thread sends to mPayHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * Bottom sheet with Alipay, WeChat, balance and cancel. Each choice dismisses the sheet after
     * starting its request, and the order number is the one returned by saveShop.
     */
    private void addPayDialog(final String orderNumber) {
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_pay, null);
        LinearLayout mLinearZhi = (LinearLayout) dialogView.findViewById(R.id.ll_dialog_pay_zhi);
        LinearLayout mLinearWei = (LinearLayout) dialogView.findViewById(R.id.ll_dialog_pay_wei);
        LinearLayout mLinearYu = (LinearLayout) dialogView.findViewById(R.id.ll_dialog_pay_yu);
        TextView mTvCancel = (TextView) dialogView.findViewById(R.id.tv_dialog_pay_cancel);
        AnimationSet animation = (AnimationSet) OptAnimationLoader.loadAnimation(this, R.anim.dialog_modal_in);
        dialogView.startAnimation(animation);

        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置为底部
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setAttributes(lp);

        mDialog.setContentView(dialogView);
        mDialog.show();
        mLinearZhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // payWay "1" is Alipay. The third argument, "2", is the operation code passed
                // through to appOrder.
                appOrder(orderNumber, "1", "2");
                mDialog.dismiss();
            }
        });
        mLinearWei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // payWay "2" is WeChat, with the same operation code.
                appOrder(orderNumber, "2", "2");
                mDialog.dismiss();
            }
        });
        mLinearYu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pays from the account balance with order type "2" and skips appOrder entirely.
                payByBalance(orderNumber, "2");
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
     * Asks the server to prepare the order for the chosen route. For "1", the string from
     * getApp_id is handed to payV2 as the order info. For "2", the date bean is handed to wxPay.
     * Any other payWay does nothing after a successful reply.
     */
    private void appOrder(final String orderNumber, final String payWay, String operation) {
        HttpMethods.getHttpMethods().appOrder(new ProgressSubscriber<BaseBean<PayBean>>(
                new SubscriberOnNextListener<BaseBean<PayBean>>() {
                    @Override
                    public void onNext(BaseBean<PayBean> baseBean) {
                        if ("100".equals(baseBean.getCode())) {
                            switch (payWay) {
                                case "1":
                                    payV2(baseBean.getData().getApp_id());
                                    break;
                                case "2":
                                    wxPay(baseBean.getData().getDate());
                                    break;
                            }
                        } else {
                            MainApplication.getInstance().showToast(baseBean.getMessage());
                        }
                    }
                }, this, ""
        ), orderNumber, payWay, operation);
    }

    /**
     * Success and failure both open the result dialog, whose confirm button closes the activity.
     * Each branch also shows the server's message.
     */
    private void payByBalance(final String orderNumber, final String orderType) {
        HttpMethods.getHttpMethods().payByBalance(new ProgressSubscriber<BaseBean>(
                new SubscriberOnNextListener<BaseBean>() {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        if ("100".equals(baseBean.getCode())) {
                            MainApplication.getInstance().showToast(baseBean.getMessage());
                            addSuccessDialog("购买成功");
                        } else {
                            addSuccessDialog("购买失败");
                            MainApplication.getInstance().showToast(baseBean.getMessage());
                        }
                    }
                }, this, ""
        ), orderNumber, orderType);
    }

    /**
     * Builds the WeChat request from the fields the server returned and hands it to the WeChat
     * app. The outcome comes back later through wxPayCodeBroadcast, not through this method.
     */
    private void wxPay(PayBean.DateBean bean) {
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, bean.getAppid(), false);
        // 将该app注册到微信
        msgApi.registerApp(bean.getAppid());
        PayReq request = new PayReq();
        // The app id used to create and register the API object is also the one put in the
        // request.
        request.appId = bean.getAppid();
        request.partnerId = "YOUR_PARTNER_ID";
        request.prepayId = bean.getPrepayid();//微信支付后台返回的支付订单号
        request.packageValue = "Sign=WXPay";//订单详情一般都是固定值
        request.nonceStr = bean.getNoncestr();//支付后台返回的随机字符串
        request.timeStamp = bean.getTimestamp();//支付后台返回的时间戳
        request.sign = bean.getSign();//支付后台返回的签名
        msgApi.sendReq(request);
    }

    /**
     * PayTask.payV2 blocks until the user leaves the Alipay flow, so it runs on a new thread. The
     * result map is posted to mPayHandler, which shows the dialog on the main thread.
     */
    public void payV2(final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(IssueType2Activity.this);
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

    @SuppressLint("HandlerLeak")
    private Handler mPayHandler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Wraps the raw result map returned by PayTask.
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

    //广播接收者
    BroadcastReceiver wxPayCodeBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The default of 1 applies when the extra is missing. It falls to the default branch,
            // so a missing code counts as a failure. Only 0 counts as success.
            int payCode = intent.getIntExtra("code", 1);
            switch (payCode) {
                case -2:
                    addSuccessDialog("购买失败");
                    break;
                case 0://支付成功
                    addSuccessDialog("购买成功");
                    break;
                case -1:
                default:
                    addSuccessDialog("购买失败");
                    break;
            }
        }
    };

    /**
     * The confirm button dismisses the dialog and closes the activity, so every payment outcome
     * returns the user to the previous screen.
     */
    private void addSuccessDialog(String content) {
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_success, null);
        TextView mTvContent = (TextView) dialogView.findViewById(R.id.tv_dialog_success_content);
        TextView mTvConfirm = (TextView) dialogView.findViewById(R.id.tv_dialog_success_confirm);
        mTvContent.setText(content);
        AnimationSet animation = (AnimationSet) OptAnimationLoader.loadAnimation(this, R.anim.dialog_modal_in);
        dialogView.startAnimation(animation);

        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER); // 此处可以设置dialog显示的位置为居中
        dialogWindow.getDecorView().setPadding(60, 0, 60, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setAttributes(lp);

        mDialog.setContentView(dialogView);
        mDialog.show();

        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                finish();
            }
        });
    }

    /**
     * Releases the POI search and removes the receiver registered in initView. Unregistering a
     * receiver that was never registered throws IllegalArgumentException, so these two steps must
     * stay paired.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPoiSearch.destroy();
        // 将广播从系统中移除
        unregisterReceiver(wxPayCodeBroadcast);
    }

    /**
     * Opens the image gallery, with the camera allowed, for up to 100 images. The current
     * selection is preloaded, and the result arrives under CHOOSE_REQUEST.
     */
    GridAddImageAdapter.OnAddPicClickListener onAddPicClickListener = new GridAddImageAdapter.OnAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            PictureSelector.create(IssueType2Activity.this)
                    .openGallery(PictureMimeType.ofImage())  // 选择图片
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
                    .selectionMedia(mPhotoSelectList)
                    .minimumCompressSize(100)
                    .forResult(PictureConfig.CHOOSE_REQUEST);

        }
    };

    /**
     * Same picker settings limited to videos. The request code 201 ties the result to the video
     * list in onActivityResult.
     */
    GridAddImageAdapter.OnAddPicClickListener onAddVideoClickListener = new GridAddImageAdapter.OnAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            PictureSelector.create(IssueType2Activity.this)
                    .openGallery(PictureMimeType.ofVideo())  // 选择视频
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
                    .selectionMedia(mVideoSelectList)
                    .minimumCompressSize(100)
                    .forResult(201);

        }
    };
}
