/*
 * Collects an organization's registration details and, once the server accepts the SMS code,
 * passes them in a Bundle to RegisterThreeFragment. The details are name, industry, region,
 * address, introduction, contact name, phone and SMS code. Industry options are fetched from the
 * server on the first tap and cached in mIndustryList. The three-level province/city/district
 * picker is filled by parsing a bundled area.json on a background thread, and mHandler relays the
 * load, success and failure messages back to its own thread. Picker selections store ids in fields
 * that are read when the Bundle is built, and the SMS button runs a 60-second countdown.
 */
package com.renvavik.ximaiwu.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.renvavik.ximaiwu.R;
import com.renvavik.ximaiwu.application.MainApplication;
import com.renvavik.ximaiwu.base.BaseBean;
import com.renvavik.ximaiwu.base.BaseFragment;
import com.renvavik.ximaiwu.bean.AreaBean;
import com.renvavik.ximaiwu.bean.IndustryBean;
import com.renvavik.ximaiwu.net.rxjava.HttpMethods;
import com.renvavik.ximaiwu.net.subscribers.ProgressSubscriber;
import com.renvavik.ximaiwu.net.subscribers.SubscriberOnNextListener;
import com.renvavik.ximaiwu.util.GetJsonDataUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class RegisterFourFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Handler message codes: MSG_LOAD_DATA starts the parse thread, MSG_LOAD_SUCCESS marks the
     * area data loaded and opens the picker, and MSG_LOAD_FAILED shows a toast.
     */
    private static final int MSG_LOAD_DATA = 0x0001;
    private static final int MSG_LOAD_SUCCESS = 0x0002;
    private static final int MSG_LOAD_FAILED = 0x0003;

    /**
     * Background thread that runs initJsonData; it is created at most once, so repeated taps
     * during parsing don't start a second parse that would append duplicate entries to the option
     * lists.
     */
    private Thread thread;
    /**
     * Becomes true after the area lists are built, so later taps open the picker directly instead
     * of sending MSG_LOAD_DATA.
     */
    private boolean isLoad;


    private EditText mEtOrganization;
    private TextView mTvIndustry;
    private TextView mTvArea;
    private EditText mEtAddress;
    private EditText mEtContent;
    private EditText mEtName;
    private EditText mEtPhone;
    private EditText mEtCode;
    private TextView mTvCode;
    private TextView mTvNext;
    private CountDownTimer mCountDownTimer;
    /**
     * Filled only by getIndustryList; while it is empty, tapping the industry field triggers a
     * fetch instead of opening the picker.
     */
    private List<IndustryBean> mIndustryList = new ArrayList<>();

    /**
     * Three parallel lists indexed by picker positions: options1Items[i] is province i,
     * options2Items[i][c] is city c of that province, and options3Items[i][c][d] is district d of
     * that city, where a city without districts holds a single null entry.
     */
    private ArrayList<AreaBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<AreaBean.ChildrenBeanX>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<AreaBean.ChildrenBeanX.ChildrenBean>>> options3Items = new ArrayList<>();

    /**
     * Set only by the area picker and null until a selection is made; areaId is set to "" when the
     * chosen city has no districts.
     */
    private String provinceId;
    private String cityId;
    private String areaId;
    private String organizationName;
    private String organizationMsg;
    private String organizationPerson;
    private String address;
    private String industryId;


    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_DATA:
                    if (thread == null) {//已创建则不再重复创建
                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Runs the file read and JSON parsing off the handler's thread;
                                // initJsonData posts MSG_LOAD_SUCCESS when it finishes.
                                initJsonData();
                            }
                        });
                        thread.start();
                    }
                    break;

                case MSG_LOAD_SUCCESS:
                    // Set before the picker is shown so later taps reuse the already built lists.
                    isLoad = true;
                    showPickerView();
                    break;

                case MSG_LOAD_FAILED:
                    MainApplication.getInstance().showToast("获取地址失败");
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_register_four;
    }

    @Override
    protected void initView(View view) {
        mEtOrganization = view.findViewById(R.id.et_register_four_organization);
        mTvIndustry = view.findViewById(R.id.tv_register_four_industry);
        mTvArea = view.findViewById(R.id.tv_register_four_area);
        mEtAddress = view.findViewById(R.id.et_register_four_address);
        mEtContent = view.findViewById(R.id.et_register_four_content);
        mEtName = view.findViewById(R.id.et_register_four_name);
        mEtPhone = view.findViewById(R.id.et_register_four_phone);
        mEtCode = view.findViewById(R.id.et_register_four_code);
        mTvCode = view.findViewById(R.id.tv_register_four_code);
        mTvNext = view.findViewById(R.id.tv_register_four_next);
    }

    @Override
    protected void initEvent() {
        mTvIndustry.setOnClickListener(this);
        mTvArea.setOnClickListener(this);
        mTvCode.setOnClickListener(this);
        mTvNext.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
//            机构行业
            case R.id.tv_register_four_industry:
                // On the first tap getIndustryList fetches the list and opens the picker itself on
                // success, so one tap is enough.
                if (mIndustryList.size() == 0) {
                    getIndustryList();
                } else {
                    showIndustryView();
                }
                break;
//            城市列表
            case R.id.tv_register_four_area:
                // If the area data is not loaded yet, the picker opens only after the background
                // parse posts MSG_LOAD_SUCCESS.
                if (isLoad) {
                    showPickerView();
                } else {
                    mHandler.sendEmptyMessage(MSG_LOAD_DATA);
                }
                break;
//            验证码
            case R.id.tv_register_four_code:
                if (TextUtils.isEmpty(mEtPhone.getText().toString())) {
                    MainApplication.getInstance().showToast("请输入手机号");
                    return;
                }
                // Counts down 60000 ms in 1000 ms ticks; for example, 59000 ms left shows "59s"
                // and keeps the button disabled so no new request can be sent. The timer starts
                // before the request, and sendSmsCode cancels it if the server rejects the
                // request.
                mCountDownTimer = new CountDownTimer(60000, 1000) {
                    //countDownInterval为计时间隔
                    @Override
                    public void onTick(long millisUntilFinished) {
                        mTvCode.setText(millisUntilFinished / 1000 + "s");
                        mTvCode.setEnabled(false);
                    }

                    //倒计时完成后回调接口
                    @Override
                    public void onFinish() {
                        mTvCode.setText("重新发送");
                        mTvCode.setEnabled(true);
                    }
                }.start();
                sendSmsCode(mEtPhone.getText().toString(), "1");
                break;

            case R.id.tv_register_four_next:
                // Checks run top to bottom, and the first empty field shows its toast and stops,
                // so only one message appears per tap.
                if (TextUtils.isEmpty(mEtOrganization.getText().toString())) {
                    MainApplication.getInstance().showToast("请输入机构名称");
                    return;
                }
                if (TextUtils.isEmpty(mTvIndustry.getText().toString())) {
                    MainApplication.getInstance().showToast("请选择所属行业");
                    return;
                }
                if (TextUtils.isEmpty(mTvArea.getText().toString())) {
                    MainApplication.getInstance().showToast("请选择所属区域");
                    return;
                }
                if (TextUtils.isEmpty(mEtAddress.getText().toString())) {
                    MainApplication.getInstance().showToast("请输入你的联系地址");
                    return;
                }
                if (TextUtils.isEmpty(mEtContent.getText().toString())) {
                    MainApplication.getInstance().showToast("请输入机构简介");
                    return;
                }
                if (TextUtils.isEmpty(mEtName.getText().toString())) {
                    MainApplication.getInstance().showToast("请输入联系人姓名");
                    return;
                }
                if (TextUtils.isEmpty(mEtPhone.getText().toString())) {
                    MainApplication.getInstance().showToast("请输入你的手机号");
                    return;
                }
                if (TextUtils.isEmpty(mEtCode.getText().toString())) {
                    MainApplication.getInstance().showToast("请输入验证码");
                    return;
                }
                // Navigation happens only inside checkSmsCode's success branch; a rejected code
                // just shows the server message.
                checkSmsCode(mEtPhone.getText().toString(), "1", mEtCode.getText().toString());
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops further ticks from touching mTvCode after destruction; the timer is null if no
        // code was ever requested.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    //    弹出城市选择器
    private void showPickerView() {// 弹出选择器
        // The callback receives the selected positions, which index straight into the three
        // parallel option lists.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // A null district is the placeholder for a city without districts. For example, if
                // province 0's city 2 has no districts, options3Items.get(0).get(2) is [null], so
                // the label is province plus city and areaId becomes "".
                if (options3Items.get(options1).get(options2).get(options3) != null) {
                    // Labels are concatenated with no separator.
                    String tx = options1Items.get(options1).getPickerViewText() +
                            options2Items.get(options1).get(options2).getLabel() +
                            options3Items.get(options1).get(options2).get(options3).getLabel();
                    mTvArea.setText(tx);
                    provinceId = options1Items.get(options1).getValue();
                    cityId = options2Items.get(options1).get(options2).getValue();
                    areaId = options3Items.get(options1).get(options2).get(options3).getValue();
                } else {
                    String tx = options1Items.get(options1).getPickerViewText() +
                            options2Items.get(options1).get(options2).getLabel();
                    mTvArea.setText(tx);
                    provinceId = options1Items.get(options1).getValue();
                    cityId = options2Items.get(options1).get(options2).getValue();
                    areaId = "";
                }
            }
        })

                .setTitleText("")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();


        // Three-level mode needs options2Items and options3Items to line up with options1Items
        // entry for entry, which is why initJsonData inserts null placeholders.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();

    }

    /**
     * Runs on the background thread and appends to the option lists without clearing them, so it
     * relies on the single-thread guard to run only once.
     */
    private void initJsonData() {//解析数据

        //  获取json数据
        String JsonData = new GetJsonDataUtil().getJson(getActivity(), "area.json");

        // If parsing throws, parseData has already posted MSG_LOAD_FAILED and returns the entries
        // parsed before the error; this method still continues and posts MSG_LOAD_SUCCESS.
        ArrayList<AreaBean> jsonBean = parseData(JsonData);

        options1Items.addAll(jsonBean);  //Item为第一级

        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<AreaBean.ChildrenBeanX> cityList = new ArrayList<>();//该省的城市列表（第二级）

            ArrayList<ArrayList<AreaBean.ChildrenBeanX.ChildrenBean>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）

            // Assumes every province has a non-null city list; only the district level is checked
            // for null or empty.
            for (int c = 0; c < jsonBean.get(i).getChildren().size(); c++) {//遍历该省份的所有城市
                AreaBean.ChildrenBeanX city = jsonBean.get(i).getChildren().get(c);
                cityList.add(city);//添加城市

                ArrayList<AreaBean.ChildrenBeanX.ChildrenBean> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                //如果无地区数据,添加null占位,防止三个选项长度不匹配造成崩溃
                if (jsonBean.get(i).getChildren().get(c).getChildren() == null
                        || jsonBean.get(i).getChildren().get(c).getChildren().size() == 0) {
                    City_AreaList.add(null);
                } else {
                    City_AreaList.addAll(jsonBean.get(i).getChildren().get(c).getChildren());
                }
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(cityList);

            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
        }

        // Hands control back to the handler's thread, where isLoad is set and the picker opens.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);

    }

    /**
     * Converts each element of the top-level JSON array into an AreaBean with Gson. Any exception
     * ends the loop, posts MSG_LOAD_FAILED and returns the entries parsed so far.
     */
    public ArrayList<AreaBean> parseData(String result) {
        ArrayList<AreaBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                // A non-object element makes optJSONObject return null, and the resulting
                // exception from toString is caught below.
                AreaBean entity = gson.fromJson(data.optJSONObject(i).toString(), AreaBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
        return detail;
    }

    //    行业列表
    private void showIndustryView() {
        // Single-level picker: only options1 is used, to set the displayed industry name and
        // industryId.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                mTvIndustry.setText(mIndustryList.get(options1).getIndustryName());
                industryId = mIndustryList.get(options1).getId();
            }
        })

                .setTitleText("")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();

        pvOptions.setPicker(mIndustryList);//一级选择器
        pvOptions.show();
    }


    /**
     * A response is treated as successful only when the server returns code "100"; then the data
     * is appended and the picker opens, or a "no industries" toast is shown if the list is empty.
     */
    private void getIndustryList() {
        HttpMethods.getHttpMethods().getIndustryList(new ProgressSubscriber<>(new SubscriberOnNextListener<BaseBean<List<IndustryBean>>>() {
            @Override
            public void onNext(BaseBean<List<IndustryBean>> listBaseBean) {
                if ("100".equals(listBaseBean.getCode())) {
                    // No duplicates arise because this method is only called while mIndustryList
                    // is empty.
                    mIndustryList.addAll(listBaseBean.getData());
                    if (mIndustryList.size() != 0) {
                        showIndustryView();
                    } else {
                        MainApplication.getInstance().showToast("暂无行业");
                    }
                } else {
                    MainApplication.getInstance().showToast(listBaseBean.getMessage());
                }
            }
        }, getActivity(), ""));
    }

    /**
     * On code "100" only the server message is shown; any other code stops the countdown and
     * re-enables the button so the user can retry at once.
     */
    private void sendSmsCode(String phone, String type) {
        HttpMethods.getHttpMethods().sendSmsCode(new ProgressSubscriber<>(new SubscriberOnNextListener<BaseBean>() {
            @Override
            public void onNext(BaseBean baseBean) {
                if ("100".equals(baseBean.getCode())) {
                    MainApplication.getInstance().showToast(baseBean.getMessage());
                } else {
                    // Non-null here because onClick creates and starts the timer before calling
                    // this method.
                    mCountDownTimer.cancel();
                    mTvCode.setText("重新发送");
                    mTvCode.setEnabled(true);
                    MainApplication.getInstance().showToast(baseBean.getMessage());
                }
            }
        }, getActivity()), phone, type);
    }


    /**
     * On code "100", this bundles the collected fields with type "Broker" and replaces the
     * registration container with RegisterThreeFragment, adding the transaction to the back stack.
     * Other codes only show the server message.
     */
    private void checkSmsCode(final String phone, final String type, final String code) {
        HttpMethods.getHttpMethods().checkSmsCode(new ProgressSubscriber<>(new SubscriberOnNextListener<BaseBean>() {
            @Override
            public void onNext(BaseBean baseBean) {
                if ("100".equals(baseBean.getCode())) {
                    Bundle bundle = new Bundle();
                    RegisterThreeFragment registerThreeFragment = new RegisterThreeFragment();
                    bundle.putString("type", "Broker");
                    bundle.putString("phone", phone);
                    bundle.putString("code", code);
                    // The region ids come from the last area picker selection.
                    bundle.putString("provinceId", provinceId);
                    bundle.putString("cityId", cityId);
                    bundle.putString("areaId", areaId);
                    // Address, industry, organization name, introduction and contact name are read
                    // from the views at this moment, not from fields cached earlier.
                    bundle.putString("address", mEtAddress.getText().toString());
                    bundle.putString("industryId", industryId);
                    bundle.putString("organizationName", mEtOrganization.getText().toString());
                    bundle.putString("organizationMsg", mEtContent.getText().toString());
                    bundle.putString("organizationPerson", mEtName.getText().toString());
                    registerThreeFragment.setArguments(bundle);
                    getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.fragment_register_layout, registerThreeFragment).commit();
                } else {
                    MainApplication.getInstance().showToast(baseBean.getMessage());
                }
            }
        }, getActivity(), ""), phone, type, code);
    }

}
