/*
 * Runs the first step of booking or editing a rental: it collects a start time, a duration and a
 * meeting place, prices a normal and a V-service option, and sends the request through
 * CreateRentOrderFirstPresenter. initDataBeforeComponents builds the presenter and reads the
 * intent extras before initComponents restores earlier choices and attaches listeners. Earlier
 * choices come from static fields on TabHostMainActivity or from a saved RentHisBean, and new
 * choices are written back there when the order is sent. The presenter answers through
 * initVServicePayLayout, createOrderSuccess and the update callbacks. A created order moves on to
 * CreateRentOrderSecondActivity, and an OK result from it closes this screen as well.
 */
package com.selrelix.kongxia.mvp.view.rent.order;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.RentMeWebView;
import com.selrelix.kongxia.activity.RentMeWebViewFull;
import com.selrelix.kongxia.activity.TabHostMainActivity;
import com.selrelix.kongxia.activity.order.InternationalMap3Activity;
import com.selrelix.kongxia.activity.order.LocationFragment3Activity;
import com.selrelix.kongxia.adapter.AddressHistoryAdapter;
import com.selrelix.kongxia.adapter.FrequentLocationAdapter;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.constant.Constants;
import com.selrelix.kongxia.constant.RequestCode;
import com.selrelix.kongxia.dialog.TimePickerPopupWindow;
import com.selrelix.kongxia.greendao.DBManager;
import com.selrelix.kongxia.model.bean.AddHistoryLocBean;
import com.selrelix.kongxia.model.bean.LocBean;
import com.selrelix.kongxia.model.bean.LocationBean;
import com.selrelix.kongxia.model.bean.OrderBean;
import com.selrelix.kongxia.model.bean.OrderInfo;
import com.selrelix.kongxia.model.bean.RentBean;
import com.selrelix.kongxia.model.bean.RentHisBean;
import com.selrelix.kongxia.model.bean.RequestOrderBean;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.mvp.iview.CreateRentOrderFirstMvpView;
import com.selrelix.kongxia.mvp.presenter.CreateRentOrderFirstPresenter;
import com.selrelix.kongxia.mvp.view.base.BaseViewActivityWithTitleBar;
import com.selrelix.kongxia.util.DateUtils;
import com.selrelix.kongxia.util.PixelUtils;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.RequestError;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.Utils;
import com.selrelix.kongxia.util.json.JsonUtils;
import com.selrelix.kongxia.view.NoScrollListView;
import com.selrelix.kongxia.view.picker.SinglePopupWindow;
import com.selrelix.kongxia.volley.RequestUrl;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Presenter callbacks and time-picker callbacks both arrive on this one instance, so they read and
 * write the same fields and static state.
 */
public class CreateRentOrderFirstActivity extends BaseViewActivityWithTitleBar implements
        CreateRentOrderFirstMvpView, TimePickerPopupWindow.OnTimeSelectListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_rent_order_first;
    }

    /**
     * Request code for the payment step opened in goPayment; onActivityResult matches it and
     * finishes this screen on RESULT_OK.
     */
    private final int PAYMENT = 1001;
    /**
     * Request code handed to the Google Play services error dialog call in onClick.
     */
    private final int GOOGLE_ERROR_REQUEST_CODE = 1002;

    @Override
    protected void initComponents() {
        // initData must run first because it creates durationPopupWindow; if initListener ran
        // earlier, its null check would skip the duration listener.
        initData();
        initListener();
    }

    @Override
    protected void initDataBeforeComponents() {
        // The presenter is created before initComponents because initData calls
        // mPresenter.getUserInfo.
        mPresenter = new CreateRentOrderFirstPresenter(this);
        showBack();
        // This placeholder title is replaced with the skill name in initData.
        setTxtTitle("健身");
        initBundle();
    }

    private void initBundle() {
        skillId = getIntent().getStringExtra("SKILLID");
        skill = getIntent().getStringExtra("SKILL");
        // A missing PRICE extra gives 0, which makes every total computed by calculate zero.
        price = getIntent().getDoubleExtra("PRICE", 0);

        cityName = getIntent().getStringExtra("CITYNAME");
        // toUserId is the target whose info is fetched in initData and who becomes the order's
        // recipient.
        toUserId = getIntent().getStringExtra("TO_USER_ID");

        cityBean = (RentBean.CityBean) getIntent().getSerializableExtra("CITYNAME_BEAN");
        // userId keys the address history that getHistoryAddress reads.
        userId = PreferencesSaver.getStringAttr("user_id");
        isUpdate = getIntent().getBooleanExtra("IS_UPDATE", false);
        // isWechatService decides which price card showPayDetailView highlights after the panel
        // slides in.
        isWechatService = getIntent().getBooleanExtra("IS_WECHAT_SERVICE", false);
        // The gender is only forwarded to the second booking step in goPayment.
        gender = getIntent().getIntExtra("USER_GENDER", 0);
    }

    /**
     * The grey views cover the card that is not selected; onScaleAnimation shows one and hides the
     * other.
     */
    View normalGreyView;
    View vServiceGreyView;
    TextView normalServiceTitle;
    TextView normalAdvancePrice;
    TextView normalTotalPrice;
    TextView vServiceTitle;
    TextView vServiceAdvancePrice;
    TextView vServiceTotalPrice;
    LinearLayout functionLayout;
    RelativeLayout vServicePayDetailLayout;
    RelativeLayout normalPayDetailLayout;
    ImageView ivVServicePriceDetail;
    TextView tvRentStarttime;
    LinearLayout payDetailLayout;
    RecyclerView frequentLocationRecyclerView;
    TextView frequentLocationTitle;
    TextView etLocation;
    TextView tvAddressEmpty;
    TextView tvRentTime;
    TextView tvRentIt;
    TextView tvCity;
    ImageView imgDropdown;
    NoScrollListView lvAddresslist;

    LinearLayout historyAddressLayout;
    LinearLayout editLayout;


    /**
     * Sets up the horizontal frequent-location strip from the target user's info, with 12dp of
     * padding on both sides of each item.
     */
    private void initRecyclerView(UserInfo info) {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        frequentLocationRecyclerView.setLayoutManager(manager);

        frequentLocationRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = PixelUtils.dip2px(CreateRentOrderFirstActivity.this, 12);
                outRect.right = PixelUtils.dip2px(CreateRentOrderFirstActivity.this, 12);
            }
        });


        // The user's loc list is read as [lng, lat], so [121.4, 31.2] gives lat 31.2 and lng
        // 121.4; it is used only when it has exactly two entries, and it then replaces any loc set
        // earlier.
        if (info != null && info.getLoc() != null && info.getLoc().size() == 2) {
            loc = new LocBean();
            loc.setLat(info.getLoc().get(1));
            loc.setLng(info.getLoc().get(0));
        }

        if (info != null && info.getUserGooToAddress() != null && info.getUserGooToAddress().size() > 0) {
            List<LocationBean> userGooToAddress = info.getUserGooToAddress();
            // The adapter receives a separate list built from the user's entries.
            List<LocationBean> locationList = new ArrayList<>();
            for (int i = 0; i < userGooToAddress.size(); i++) {
                locationList.add(userGooToAddress.get(i));
            }

            FrequentLocationAdapter adapter = new FrequentLocationAdapter(locationList);
            frequentLocationRecyclerView.setAdapter(adapter);
            frequentLocationRecyclerView.setVisibility(View.VISIBLE);

            adapter.setOnItemClickListener(new FrequentLocationAdapter.OnItemClickListener() {
                @Override
                public void itemClick(LocationBean bean) {
                    // Choosing a frequent place sets both the shown text and loc, closes the
                    // history panel, and lets hidePayView show the pay panel again.
                    etLocation.setText(bean.getName());
                    loc = new LocBean();
                    loc.setLat(bean.getAddress_lat());
                    loc.setLng(bean.getAddress_lng());

                    historyAddressLayout.setVisibility(View.GONE);
                    hidePayView();
                    isShowHistory = false;
                    imgDropdown.setImageResource(R.mipmap.btn_rent_dropdown);
                }
            });
        } else {
            frequentLocationRecyclerView.setVisibility(View.GONE);
        }
    }


    private void initData() {
        // The strip stays hidden until initVServicePayLayout supplies user info.
        frequentLocationRecyclerView.setVisibility(View.GONE);
        // The skill name from the intent replaces the placeholder title.
        setTxtTitle(skill);

        // Times already held in TabHostMainActivity are kept only when they are non-empty, so an
        // earlier choice in the session survives.
        if (StringUtils.isNotNullOrEmpty(TabHostMainActivity.startTimeStr)) {
            startTimeStr = TabHostMainActivity.startTimeStr;
        }
        if (StringUtils.isNotNullOrEmpty(TabHostMainActivity.beginTime)) {
            beginTimeStr = TabHostMainActivity.beginTime;
        }
        if (StringUtils.isNotNullOrEmpty(TabHostMainActivity.endTime)) {
            endTimeStr = TabHostMainActivity.endTime;
        }

        // An edit shows the edit layout instead of the pay panel and rebuilds the duration text
        // from the shared hour count.
        if (isUpdate) {
            tvRentIt.setText("确认修改信息");
            rentTime = TabHostMainActivity.hourNum + "小时";
            if (TabHostMainActivity.locBean != null) {
                loc = TabHostMainActivity.locBean;
            }
            editLayout.setVisibility(View.VISIBLE);
            payDetailLayout.setVisibility(View.GONE);
        } else if (System.currentTimeMillis() - PreferencesSaver.getLongAttr("order_pay_time") < 30 * 60 * 1000) {
            try {
                RentHisBean bean = (RentHisBean) PreferencesSaver.readObject(SpHelper.getLoginUId() + "rent_history_bean");
                if (bean != null) {
                    // An ASAP start is never restored as is; a fresh label 4 hours ahead is built,
                    // and begin and end strings are restored only for a fixed start.
                    if (bean.getStartTime().contains("尽快")) {
                        TabHostMainActivity.startTimeStr = "尽快见面 " + DateUtils.getAfterHoursByHours2(4) + "前";
                    } else {
                        TabHostMainActivity.startTimeStr = bean.getStartTime();
                        startTimeStr = bean.getParamStartTime();
                        beginTimeStr = bean.getParamBeginTime();
                        endTimeStr = bean.getParamEndTime();
                    }
                    TabHostMainActivity.hourNum = bean.getHours();
                    rentTime = TabHostMainActivity.hourNum + "小时";

                    // The city test is a substring match in either direction, so a saved "上海"
                    // matches a current "上海市"; the address and coordinates are reused only for a
                    // matching city.
                    if (cityName.contains(bean.getCityName()) || bean.getCityName().contains(cityName)) {
                        // A place already chosen in this session wins over the saved address.
                        if (TextUtils.isEmpty(TabHostMainActivity.locationStr)) {
                            TabHostMainActivity.locationStr = bean.getAddressStr();
                        }
                        this.loc = bean.getLoc();
                        hisCity = bean.getCityName();
                    } else {
                        // For a different city the shared location text is cleared so that an
                        // address from another city is not shown.
                        TabHostMainActivity.locationStr = "";
                    }
                } else {
                    TabHostMainActivity.startTimeStr = "尽快见面 " + DateUtils.getAfterHoursByHours2(4) + "前";
                }
            } catch (IOException e) {
                e.printStackTrace();
                TabHostMainActivity.startTimeStr = "尽快见面 " + DateUtils.getAfterHoursByHours2(4) + "前";
            }
        } else {
            TabHostMainActivity.startTimeStr = "尽快见面 " + DateUtils.getAfterHoursByHours2(4) + "前";
        }

        // Fetches the target user's info; the answer arrives through initVServicePayLayout.
        mPresenter.getUserInfo(toUserId);

        tvRentStarttime.setText(TabHostMainActivity.startTimeStr);
        etLocation.setText(TabHostMainActivity.locationStr);

        // An hour count of 0 means no duration has been chosen, so the prices keep their layout
        // defaults.
        if (TabHostMainActivity.hourNum != 0) {
            calculate();
        }

        // Item order matters: the duration listener turns index i into i + 1 hours.
        ArrayList<String> itemList = new ArrayList<>();
        itemList.add("1小时");
        itemList.add("2小时");
        itemList.add("3小时");
        itemList.add("4小时");
        itemList.add("5小时");
        itemList.add("6小时");
        durationPopupWindow = new SinglePopupWindow(this);
        // Preselects the duration index saved by the last pick.
        durationPopupWindow.builder(itemList, SpHelper.getLastSelectedRentTimeIndex());

        // An empty list gives the adapter something to show before getHistoryAddress replaces it.
        addHistoryLocList = new ArrayList<>();
        adapter = new AddressHistoryAdapter(this, addHistoryLocList);
        lvAddresslist.setAdapter(adapter);
        getHistoryAddress();
    }

    private void initListener() {
        if (durationPopupWindow != null) {
            // Picking index 2 gives "3小时" and hourNum 3; the prices are recomputed, the pay panel
            // slides in once, and the index is saved for next time.
            durationPopupWindow.setOnSingleSelectListener((index, selectedDuration) -> {
                rentTime = selectedDuration;
                TabHostMainActivity.hourNum = index + 1;
                tvRentTime.setText(rentTime);
                calculate();
                showPayDetailView();
                SpHelper.setLastSelectedRentTimeIndex(index);
            });
        }
        lvAddresslist.setOnItemClickListener((parent, view, position, id) -> {
            // position indexes addHistoryLocList, which getHistoryAddress also passes to the
            // adapter, so the clicked row and the list entry line up.
            AddHistoryLocBean bean = addHistoryLocList.get(position);
            etLocation.setText(bean.getAddress());
            loc = bean.getLoc();

            historyAddressLayout.setVisibility(View.GONE);
            hidePayView();
            isShowHistory = false;
            etLocation.setHint("请选择公众场合");
            imgDropdown.setImageResource(R.mipmap.btn_rent_dropdown);
        });
    }

    /**
     * Loads the saved places from JSON stored under userId + "_address_history", the key
     * createOrderSuccess writes after a new address.
     */
    private void getHistoryAddress() {
        String historyAddressJson = PreferencesSaver.getStringAttr(userId + "_address_history");
        Gson gson = new Gson();
        if (StringUtils.isNotNullOrEmpty(historyAddressJson)) {
            // The parsed list replaces the field, so isSameLocation and the list click read the
            // saved entries.
            addHistoryLocList = gson.fromJson(historyAddressJson, new TypeToken<List<AddHistoryLocBean>>() {
            }.getType());
            // A stored but empty JSON array leaves both views at their current visibility.
            if (null != addHistoryLocList && addHistoryLocList.size() > 0) {
                tvAddressEmpty.setVisibility(View.GONE);
                lvAddresslist.setVisibility(View.VISIBLE);
                adapter.updateAdapter(addHistoryLocList);
            }
        } else {
            //无历史地址
            tvAddressEmpty.setVisibility(View.VISIBLE);
            lvAddresslist.setVisibility(View.GONE);
        }
    }

    /**
     * Each row closes the history panel and restores the place hint before its own action, so the
     * pay panel comes back through hidePayView.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_rent_starttime:
                MobclickAgent.onEvent(this, "rent_choose_time");
                // The time picker reports back through onTimeSelect on this activity.
                new TimePickerPopupWindow(this, this).showAtParentBottom(
                        findViewById(R.id.layout_rent_detail));
                break;
            case R.id.et_location:
            case R.id.img_didian:
            case R.id.tv_address_empty:
                MobclickAgent.onEvent(this, "rent_choose_location");
                historyAddressLayout.setVisibility(View.GONE);
                hidePayView();
                isShowHistory = false;
                etLocation.setHint("请选择公众场合");
                // The availability result is used only in the international branch.
                int result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
                Intent intent;
                if (RMApplication.isInternational) {
                    if (result != ConnectionResult.SUCCESS) {
                        GoogleApiAvailability.getInstance().getErrorDialog(this, result, GOOGLE_ERROR_REQUEST_CODE);
                        // Without Play services the map screen is not opened; break leaves the
                        // switch.
                        ToastManager.showLongToast("请确认手机支持Google Play服务");
                        break;
                    }
                    intent = new Intent(this, InternationalMap3Activity.class);
                } else {
                    intent = new Intent(this, LocationFragment3Activity.class);
                    intent.putExtra("CITYNAME", cityName);
                    // The current point is passed as a POI only when both coordinates are
                    // non-zero, so an unset 0/0 point is never sent to the picker.
                    if (loc != null && loc.getLat() != 0 && loc.getLng() != 0) {
                        intent.putExtra("IS_POI", true);
                        intent.putExtra("LOC_BEAN", loc);
                    }
                }

                // SELECT_LOCATION is matched in onActivityResult to read the picked address.
                startActivityForResult(intent, RequestCode.SELECT_LOCATION);
                break;

            case R.id.rl_rent_time:
                MobclickAgent.onEvent(this, "rent_choose_hours");
                if (durationPopupWindow != null) {
                    durationPopupWindow.showAtBottom();
                }
                historyAddressLayout.setVisibility(View.GONE);
                hidePayView();
                isShowHistory = false;
                etLocation.setHint("请选择公众场合");
                break;

            case R.id.tv_edit_it:
            case R.id.tv_rent_it:
                // The edit and rent buttons share one handler; rentItCreateOrder branches on
                // isUpdate.
                rentItCreateOrder();
                break;

            case R.id.ll_v_service_detail:
                // While V-service is selected this card opens its description page; otherwise a
                // tap selects it.
                if (isVService) {
                    // 点击微信服务详情
                    Intent serviceIntent = new Intent(this, RentMeWebViewFull.class);
                    serviceIntent.putExtra("WEB_URL", "http://static.example/wechat_service/detail376.html");
                    startActivity(serviceIntent);
                } else {
                    // 切换到微信服务
                    onScaleAnimation(true);
                }
                break;

            case R.id.ll_normal_service_detail:
                // A mirror of the V-service card: when the normal card is selected, a tap opens
                // its price detail.
                if (isVService) {
                    // 切换到普通服务
                    onScaleAnimation(false);
                } else {
                    // 点击普通详情
                    Intent priceDetailIntent = new Intent(this, RentMeWebView.class);
                    priceDetailIntent.putExtra("WEB_TITLE", "金额详情");
                    // total_price is the base amount only, price × hourNum, so 30 × 2 = 60 before
                    // any fee; the normal card also sends orderFee as xdf_price.
                    priceDetailIntent.putExtra("WEB_URL", Constants.SHARE_URL + "/api/order/price_detail/page" +
                            RequestUrl.getInstance().makeUrlSuffix() + "&access_token=" + PreferencesSaver.getStringAttr
                            ("user_token") + "&total_price=" + price * TabHostMainActivity.hourNum + "&wechat_service=" +
                            false + "&xdf_price=" + orderFee);
                    startActivity(priceDetailIntent);
                }
                break;

            case R.id.iv_v_service_detail:
                // 点击微信服务
                Intent detailIntent = new Intent(this, RentMeWebView.class);
                detailIntent.putExtra("WEB_TITLE", "金额详情");
                // Same price page for the V-service option, sent with wechat_service=true and no
                // xdf_price.
                detailIntent.putExtra("WEB_URL", Constants.SHARE_URL + "/api/order/price_detail/page" +
                        RequestUrl.getInstance().makeUrlSuffix() + "&access_token=" + PreferencesSaver.getStringAttr
                        ("user_token") + "&total_price=" + price * TabHostMainActivity.hourNum + "&wechat_service=" + true);
                startActivity(detailIntent);
                break;

            case R.id.ll_function:
                // 微信服务介绍
                Intent functionIntent = new Intent(this, RentMeWebViewFull.class);
                functionIntent.putExtra("WEB_URL", "http://static.example/wechat_service/detail376.html");
                startActivity(functionIntent);
                break;

            default:
                break;
        }
    }

    /**
     * Only the shown text is stored here; isAccord reads it back from the view. The begin and end
     * strings carried over from an earlier order no longer fit the new start, so they are dropped.
     */
    @Override
    public void onTimeSelect(String timeSelect) {
        if (timeSelect.contains("尽快")) {
            MobclickAgent.onEvent(this, "choose_rent_quickly");
        }
        startTimeStr = timeSelect;
        beginTimeStr = null;
        endTimeStr = null;
        tvRentStarttime.setText(timeSelect);
    }

    /**
     * cityName comes from the intent; the history restore and the map picker depend on it.
     */
    protected String cityName;
    protected String skill;
    protected String skillId;
    protected String toUserId;
    private String userId;
    protected String beginTimeStr;
    protected String endTimeStr;

    private int gender;

    protected String startTimeStr;
    protected boolean isUpdate;
    protected RentBean.CityBean cityBean;
    /**
     * rentTime holds the shown duration text, such as "3小时", while TabHostMainActivity.hourNum
     * holds the number.
     */
    private String rentTime;
    private double price;

    /**
     * Read only in showPayDetailView to choose the card selected first.
     */
    private boolean isWechatService; // 是否为v服务

    private SinglePopupWindow durationPopupWindow;

    /**
     * addressDes is the place description returned by the picker, stored with new history entries.
     */
    private String addressDes;
    private boolean isShowHistory = false;
    private List<AddHistoryLocBean> addHistoryLocList;
    private AddressHistoryAdapter adapter;

    /**
     * Set once in showPayDetailView so the slide-in runs only once; onScaleAnimation does nothing
     * until it is true.
     */
    private boolean showPayDetail = false;

    @Override
    public void initVServicePayLayout(UserInfo userInfo) {
        if (PreferencesSaver.getBooleanAttr("order_wechat_enable", false)) {
            if (userInfo != null && userInfo.isHave_wechat_no() && !userInfo.isCan_see_wechat_no()) {
                vServicePayDetailLayout.setVisibility(View.VISIBLE);
            } else {
                vServicePayDetailLayout.setVisibility(View.GONE); // 不显示V服务付款而且没有微信提供显示服务
                functionLayout.setVisibility(View.GONE);

                // With the V-service card gone, a bottom margin of −185dp pushes the panel down so
                // its first slide covers a smaller height.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) payDetailLayout.getLayoutParams();
                int dp = PixelUtils.dip2px(CreateRentOrderFirstActivity.this, 185);
                params.setMargins(0, 0, 0, -dp);
                payDetailLayout.setLayoutParams(params);
            }
            // If a duration is already known, for example restored from history, the pay panel
            // slides in at once.
            if (TabHostMainActivity.hourNum != 0 && !TextUtils.isEmpty(rentTime)) {
                showPayDetailView();
            }
        } else {
            // With the switch off, V-service is deselected and the panel is not slid in here.
            isVService = false;
        }
        // The frequent-location strip is built on every answer, whatever the switch says.
        initRecyclerView(userInfo);
    }

    @Override
    public void createOrderSuccess(OrderBean orderBean) {
        // Re-enables the button that rentItCreateOrder disabled before sending.
        tvRentIt.setClickable(true);
        closeProgressDialog();
        if (orderBean == null) {
            ToastManager.showLongToast("获取数据出错！");
            return;
        }

        if (orderBean.getError() == null) {
            // 保存地址
            String newLocation = etLocation.getText().toString();
            // Only an address text not already in the list is saved; it goes in front with count
            // 1, and the whole list is serialised again.
            if (!isSameLocation(newLocation)) {
                AddHistoryLocBean addHistoryLocBean = new AddHistoryLocBean();
                addHistoryLocBean.setOldCity(hisCity);
                addHistoryLocBean.setAddress(etLocation.getText().toString());
                addHistoryLocBean.setAddressDes(addressDes);
                addHistoryLocBean.setLoc(loc);
                addHistoryLocBean.setCount(1);
                addHistoryLocList.add(0, addHistoryLocBean);
                PreferencesSaver.setStringAttr(PreferencesSaver.getStringAttr("user_id")
                                + "_address_history",
                        JsonUtils.toJson(addHistoryLocList));
            }

            // 保存最后一次租他操作
            RentHisBean rentHisBean = new RentHisBean();
            // Stores the shown start text next to the raw start, begin and end strings; initData
            // reads the bean back within the 30-minute window.
            rentHisBean.setStartTime(tvRentStarttime.getText().toString());
            rentHisBean.setParamStartTime(startTimeStr);
            rentHisBean.setParamBeginTime(beginTimeStr);
            rentHisBean.setParamEndTime(endTimeStr);
            rentHisBean.setHours(TabHostMainActivity.hourNum);
            rentHisBean.setAddressStr(addressStr);
            rentHisBean.setCityName(cityName);
            if (loc != null) {
                rentHisBean.setLoc(loc);
            }
            PreferencesSaver.saveObject(PreferencesSaver.getStringAttr("user_id") + "rent_history_bean", rentHisBean);

            // Without an order id there is nothing to pay, so the user is asked to retry.
            if (orderBean.getData() != null && StringUtils.isNotNullOrEmpty(orderBean.getData()
                    .getId())) {
                orderId = orderBean.getData().getId();
                goPayment(orderBean);
            } else {
                ToastManager.showLongToast("预约失败，请重试");
            }
        } else if (orderBean.getError().getCode() == 1001) {
            ToastManager.showLongToast("弹窗提示进行实名认证");
        } else {
            RequestError.handleError(this, orderBean.getError());
        }

    }

    @Override
    public void onOrderUpdateSuccess(OrderInfo orderInfo) {
        tvRentIt.setClickable(true);
        closeProgressDialog();
        if (orderInfo == null) {
            ToastManager.showLongToast("获取数据出错！");
            return;
        }

        if (orderInfo.getError() == null) {
            ToastManager.showLongToast("修改成功！");
            setResult(RESULT_OK);
            finish();
        } else {
            RequestError.handleError(this, orderInfo.getError());
        }
    }

    @Override
    public void onOrderUpdateError() {
        tvRentIt.setClickable(true);
        closeProgressDialog();
        ToastManager.showLongToast("网络连接异常！");
    }


    /**
     * Opens the payment step, passing the deposit for the selected option and the values of the
     * request built in rentItCreateOrder.
     */
    private void goPayment(OrderBean orderBean) {
        // The choice is saved only when the V-service card was visible, so the "is_service"
        // preference that seeds isVService reflects a real choice.
        if (needRecordService) {
            PreferencesSaver.setBooleanAttr("is_service", isVService);
        }

        Intent intent = new Intent(this, CreateRentOrderSecondActivity.class);

        // 记录是不是微信服务
        if (isVService) {
            // vAdvancePriceDouble and normalAdvancePriceDouble were last set by calculate outside
            // edit mode.
            intent.putExtra("price", vAdvancePriceDouble);
        } else {
            intent.putExtra("price", normalAdvancePriceDouble);
        }

        intent.putExtra("orderStatus", orderBean.getData().getStatus());
        intent.putExtra("skillId", skillId);
        intent.putExtra("skill", skill);
        intent.putExtra("targetId", toUserId);
        intent.putExtra("isVService", isVService);
        intent.putExtra("orderId", orderId);
        // requestOrderBean is the request built for this create call; the time, address, loc and
        // date type sent earlier are reused.
        intent.putExtra("time", requestOrderBean.getDatedAt());
        intent.putExtra("hour_num", TabHostMainActivity.hourNum);
        intent.putExtra("city", cityName);
        intent.putExtra("address", requestOrderBean.getAddress());
        intent.putExtra("loc", requestOrderBean.getLoc());
        intent.putExtra("datedAtType", requestOrderBean.getDatedAtType());
        intent.putExtra("USER_GENDER", gender);
        startActivityForResult(intent, PAYMENT);
    }

    /**
     * Exact, case-sensitive match on the address text; the first equal entry returns true, and a
     * null or empty list returns false.
     */
    private boolean isSameLocation(String location) {
        if (null != addHistoryLocList && addHistoryLocList.size() > 0) {
            for (int i = 0; i < addHistoryLocList.size(); i++) {
                if (addHistoryLocList.get(i).getAddress().equals(location)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Seeded from the saved preference when the object is built; onScaleAnimation overwrites it
     * when a card is selected.
     */
    boolean isVService = PreferencesSaver.getBooleanAttr("is_service");
    /**
     * True only while the V-service card is visible; it allows goPayment to record the choice.
     */
    private boolean needRecordService;

    /**
     * Slides the pay panel up by its own height, then selects a card. post waits for layout so
     * getHeight returns a measured value: height 600 and translationY 0 animate to −600 over 500
     * ms.
     */
    private void showPayDetailView() {
        if (showPayDetail) {
            return;
        }
        // The flag is set before the animation starts, so a second call during the slide returns
        // early.
        showPayDetail = true;
        payDetailLayout.post(() -> {
            int height = payDetailLayout.getHeight();
            float originTranslationY = payDetailLayout.getTranslationY();
            float targetTranslationY = originTranslationY - height;
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(payDetailLayout, "translationY", originTranslationY, targetTranslationY);
            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (isWechatService) {
                        onScaleAnimation(true);
                    } else {
                        // 默认第一次进来展示普通服务
                        onScaleAnimation(false);
                    }
                }
            });
            objectAnimator.setDuration(500);
            objectAnimator.start();
        });
    }

    /**
     * The parameter shadows the field; the field is set from it after the visibility check.
     */
    final synchronized void onScaleAnimation(boolean isVService) {
        if (!showPayDetail) {
            return;
        }
        // A hidden V-service card forces the normal option whatever was asked, and the choice is
        // then not recorded.
        if (vServicePayDetailLayout.getVisibility() == View.GONE) {
            needRecordService = false; // 只有系统允许展示后才记录其它的
            isVService = false;
        } else {
            needRecordService = true;
        }

        this.isVService = isVService;
        if (isVService) {
            // 微信服务
            functionLayout.setVisibility(View.VISIBLE);
            vServiceGreyView.setVisibility(View.GONE);
            normalGreyView.setVisibility(View.VISIBLE);
            normalServiceTitle.setTextSize(12f);
            normalAdvancePrice.setTextSize(14f);
            normalTotalPrice.setTextSize(11f);
            LinearLayout.LayoutParams normalParams = (LinearLayout.LayoutParams) normalAdvancePrice.getLayoutParams();
            normalParams.setMargins(0, PixelUtils.dip2px(CreateRentOrderFirstActivity.this, 22f), 0, PixelUtils.dip2px
                    (CreateRentOrderFirstActivity.this, 5f));
            normalAdvancePrice.setLayoutParams(normalParams);

            vServiceTitle.setTextSize(14f);
            vServiceAdvancePrice.setTextSize(17f);
            vServiceTotalPrice.setTextSize(14f);
            LinearLayout.LayoutParams vServiceParams = (LinearLayout.LayoutParams) vServiceAdvancePrice.getLayoutParams();
            vServiceParams.setMargins(0, PixelUtils.dip2px(CreateRentOrderFirstActivity.this, 14), 0, PixelUtils.dip2px
                    (CreateRentOrderFirstActivity.this, 3));
            vServiceAdvancePrice.setLayoutParams(vServiceParams);

            float totalHeight = PixelUtils.dip2px(CreateRentOrderFirstActivity.this, 216);
            try {
                int realHeight = payDetailLayout.getHeight();
                int realNormalHeight = normalPayDetailLayout.getHeight();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // 普通服务
            functionLayout.setVisibility(View.GONE);
            normalGreyView.setVisibility(View.GONE);
            vServiceGreyView.setVisibility(View.VISIBLE);

            vServiceTitle.setTextSize(12f);
            vServiceAdvancePrice.setTextSize(14f);
            vServiceTotalPrice.setTextSize(11f);
            LinearLayout.LayoutParams vServiceParams = (LinearLayout.LayoutParams) vServiceAdvancePrice.getLayoutParams();
            vServiceParams.setMargins(0, PixelUtils.dip2px(CreateRentOrderFirstActivity.this, 22f), 0, PixelUtils.dip2px
                    (CreateRentOrderFirstActivity.this, 5f));
            vServiceAdvancePrice.setLayoutParams(vServiceParams);

            normalServiceTitle.setTextSize(14f);
            normalAdvancePrice.setTextSize(17f);
            normalTotalPrice.setTextSize(14f);
            LinearLayout.LayoutParams normalParams = (LinearLayout.LayoutParams) normalAdvancePrice.getLayoutParams();
            normalParams.setMargins(0, PixelUtils.dip2px(CreateRentOrderFirstActivity.this, 14), 0, PixelUtils.dip2px
                    (CreateRentOrderFirstActivity.this, 3));
            normalAdvancePrice.setLayoutParams(normalParams);

            float totalHeight = PixelUtils.dip2px(CreateRentOrderFirstActivity.this, 172);
            try {
                int realHeight = payDetailLayout.getHeight();
                int realNormalHeight = normalPayDetailLayout.getHeight();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The flat 2.0 fee applies only to the normal option: its total and deposit, and xdf_price
     * when V-service is off.
     */
    private double orderFee = 2.0;

    /**
     * Recomputes both cards from price and hourNum. For price 30 and 2 hours the base is 60; above
     * 50 the fee is 60 × commission, so a 0.2 rate gives 12; normal shows 72 + 2 = 74, V-service
     * 72 + 50 (default extra) = 122.
     */
    protected void calculate() {
        tvRentTime.setText(rentTime);
        if (TabHostMainActivity.hourNum != 0) {

            double totalPriceDouble = price * TabHostMainActivity.hourNum;

            // 平台服务费
            double servicePrice;
            double fiveDouble = 5.0;
            // At a base of 50 or less the platform fee is a flat 5, so price 20 for 1 hour gives
            // 25.
            if (totalPriceDouble <= 50) {
                servicePrice = fiveDouble;
            } else {
                DBManager dbManager = DBManager.getInstance(getApplicationContext());
                double orderFrom = dbManager.getPlatformCommission().getOrderFrom();
                servicePrice = totalPriceDouble * orderFrom;
            }

            // 微信服务费
            int vPrice = PreferencesSaver.getIntAttr("order_wechat_price", 50);

            // 普通服务合计
            double needPayServicePrice = totalPriceDouble + servicePrice;

            normalTotalPrice.setText(Html.fromHtml(getString(R.string.show_total_price, StringUtils.getStringPrice2(needPayServicePrice +
                    orderFee + ""))));

            // 微信服务合计
            double needPayVServicePrice = needPayServicePrice + vPrice;
            vServiceTotalPrice.setText(Html.fromHtml(getString(R.string.show_total_price, StringUtils.getStringPrice2(needPayVServicePrice +
                    "") + "")));

            if (isUpdate) {
                // 更改订单是否需要定金
                normalAdvancePrice.setText(getString(R.string.deposit_shown, "0"));
                vServiceAdvancePrice.setText(getString(R.string.deposit_shown, "0"));

                normalTotalPrice.setText(Html.fromHtml(getString(R.string.show_total_price, StringUtils.getStringPrice2
                        (needPayServicePrice + orderFee + "") + "")));
                vServiceTotalPrice.setText(Html.fromHtml(getString(R.string.show_total_price, StringUtils.getStringPrice2
                        (needPayVServicePrice + "") + "")));
            } else {
                if (needPayServicePrice >= 10) {
                    // The deposit is 5% of the fee-inclusive total, rounded half up: 72 × 0.05 =
                    // 3.6, plus 0.5 gives 4.1, truncated to 4, so normal shows 6 and V-service 54.
                    payMoney = (int) (needPayServicePrice * .05 + 0.5);
                    normalAdvancePrice.setText(getString(R.string.deposit_shown, (payMoney + orderFee) + ""));
                    vServiceAdvancePrice.setText(getString(R.string.deposit_shown, payMoney + vPrice + ""));
                } else {
                    // Below 10 the whole fee-inclusive amount is the deposit.
                    payMoney = needPayServicePrice;
                    normalAdvancePrice.setText(getString(R.string.deposit_shown, StringUtils.getStringPrice2((payMoney + orderFee)
                            + "")));
                    vServiceAdvancePrice.setText(getString(R.string.deposit_shown, StringUtils.getStringPrice2(payMoney + vPrice +
                            "")));
                }
                normalAdvancePriceDouble = payMoney + orderFee;
                vAdvancePriceDouble = payMoney + vPrice;
            }
        } else {
            // Without a duration every shown amount is zero and payMoney resets.
            payMoney = 0;
            normalTotalPrice.setText(Html.fromHtml(getString(R.string.show_total_price, StringUtils.getStringPrice2("0"))));
            vServiceTotalPrice.setText(Html.fromHtml(getString(R.string.show_total_price, StringUtils.getStringPrice2("0"))));
            normalAdvancePrice.setText(getString(R.string.deposit_shown, StringUtils.getStringPrice2("0")));
            vServiceAdvancePrice.setText(getString(R.string.deposit_shown, StringUtils.getStringPrice2("0")));
        }
    }

    /**
     * Validates the shown start time, duration and place in that order, with a toast for the first
     * missing one. It also copies the place and start text into addressStr and startTimeStr, which
     * rentItCreateOrder then sends.
     */
    private boolean isAccord() {
        String hours = tvRentTime.getText().toString();
        addressStr = etLocation.getText().toString();
        startTimeStr = tvRentStarttime.getText().toString();
        if (!StringUtils.isNotNullOrEmpty(startTimeStr)) {
            ToastManager.showLongToast("请选择开始时间！");
            return false;
        } else if (!StringUtils.isNotNullOrEmpty(hours)) {
            ToastManager.showLongToast("请选择时长！");
            return false;
        } else if (!StringUtils.isNotNullOrEmpty(addressStr)) {
            ToastManager.showLongToast("请选择地点！");
            return false;
        }
        return true;
    }

    /**
     * Coordinates of the chosen place, set by the picker, a list row, a frequent place, the user
     * info or restored history.
     */
    protected LocBean loc;
    protected String addressStr;
    protected String orderId; //订单ID
    protected double payMoney; //定金

    /**
     * City returned by the location picker or restored from history; rentItCreateOrder merges it
     * into the address.
     */
    protected String hisCity = "";

    private void rentItCreateOrder() {
        // The button stays disabled until validation fails or a presenter callback re-enables it,
        // so a double tap cannot send two requests.
        tvRentIt.setClickable(false);
        if (isAccord()) {
            MobclickAgent.onEvent(this, "add_order");
            // Writes the choices back to the shared static state, where initData can restore them
            // on the next visit.
            TabHostMainActivity.startTimeStr = tvRentStarttime.getText().toString();
            TabHostMainActivity.locationStr = etLocation.getText().toString();
            TabHostMainActivity.skillName = skill;
            TabHostMainActivity.locBean = loc;
            TabHostMainActivity.beginTime = beginTimeStr;
            TabHostMainActivity.endTime = endTimeStr;
            TabHostMainActivity.refreshOrderList = true;
            String addStr = addressStr;
            // Merges the chosen city into the address. When Utils.ispsd(hisCity) holds and the
            // address lacks the city (ignoring case), the city is appended after a space, so "A
            // Road" with city "B" becomes "A Road B". Otherwise, when hisCity does not pass ispsd,
            // the city is put in front unless the address already starts with it.
            if (Utils.ispsd(hisCity) && !this.addressStr.toLowerCase().contains(hisCity.toLowerCase())) {//将城市名称加入到地址中，
                addStr = this.addressStr + " " + hisCity;
            } else if (!Utils.ispsd(hisCity) && !this.addressStr.startsWith(hisCity)) {
                addStr = hisCity + this.addressStr;
            }
            showProgressDialog(null);
            if (isUpdate) {
                // Edits send the raw fields through updateOrder, with the city as JSON; no
                // RequestOrderBean is built.
                TabHostMainActivity.IsUpdate = true;
                mPresenter.updateOrder(userId, toUserId, skillId, skill, TabHostMainActivity.hourNum, addStr, price,
                        startTimeStr, JsonUtils.toJson(cityBean), loc, beginTimeStr, endTimeStr);
            } else {
                // The request is kept in a field because goPayment reads its date, address and loc
                // after the create call returns.
                requestOrderBean = new RequestOrderBean();
                requestOrderBean.setCity(cityBean);
                RequestOrderBean.To to = new RequestOrderBean.To();
                to.setUid(toUserId);
                requestOrderBean.setTo(to);
                RequestOrderBean.Skill mSkill = new RequestOrderBean.Skill();
                mSkill.setName(skill);
                mSkill.setId(skillId);
                requestOrderBean.setSkill(mSkill);
                requestOrderBean.setLoc(loc);
                requestOrderBean.setAddress(addStr);
                requestOrderBean.setHours(TabHostMainActivity.hourNum);
                requestOrderBean.setPrice(price);
                requestOrderBean.setWechat_service(isVService);

                // 总金额
                double serviceCharge = DBManager.getInstance(RMApplication.getContext()).getPlatformCommission().getOrderFrom();
                // Above a base of 50 the sent total is hours times price times (1 + commission
                // rate), e.g. 30 * 2 * 1.2 = 72; up to 50 the flat fee 5 is added, as in calculate.
                double basePrice = price * TabHostMainActivity.hourNum;
                double totalPrice = basePrice <= 50 ? basePrice + 5.0 : basePrice * (1 + serviceCharge);
                requestOrderBean.setTotalprice(totalPrice);

                // 小确定服务费
                if (!isVService) {
                    requestOrderBean.setXdfPrice(orderFee);
                }

                // An ASAP start is sent as type 1 with DateUtils.getDate(4); the 4 matches the one
                // used for the ASAP label.
                if (startTimeStr.contains("尽快")) {
                    requestOrderBean.setDatedAtType(1);
                    requestOrderBean.setDatedAt(DateUtils.getDate(4));
                } else {
                    requestOrderBean.setDatedAtType(0);
                    // A fixed start is sent as type 0 with ":00" appended to the start string,
                    // plus the begin and end strings.
                    requestOrderBean.setDatedAt(startTimeStr + ":00");
                    requestOrderBean.setDatedBeginAt(beginTimeStr);
                    requestOrderBean.setDatedEndAt(endTimeStr);
                }
                mPresenter.createOrder(requestOrderBean);
            }
        } else {
            tvRentIt.setClickable(true);
        }
        // Whatever the outcome, the history panel closes and the place hint is restored.
        historyAddressLayout.setVisibility(View.GONE);
        hidePayView();
        isShowHistory = false;
        etLocation.setHint("请选择公众场合");
    }

    private CreateRentOrderFirstPresenter mPresenter;
    private RequestOrderBean requestOrderBean;
    private double normalAdvancePriceDouble;
    private double vAdvancePriceDouble;

    /**
     * Shows the pay panel exactly when the history panel is not visible; edit mode leaves it
     * hidden, as set in initData.
     */
    private void hidePayView() {
        if (isUpdate) {
            return;
        }
        if (historyAddressLayout.getVisibility() == View.VISIBLE) {
            payDetailLayout.setVisibility(View.GONE);
        } else {
            payDetailLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RequestCode.SELECT_LOCATION:
                // A chosen place sets the shared location text, the city label, the description
                // and loc, so a following rentItCreateOrder sends this place.
                if (resultCode == RESULT_OK && null != data) {
                    String addressStrTmp = data.getStringExtra("RENT_ADDRESS");
                    hisCity = data.getStringExtra("RENT_CITY");
                    TabHostMainActivity.locationStr = addressStrTmp;
                    tvCity.setText(hisCity);
                    addressDes = data.getStringExtra("RENT_ADDRESSES");
                    loc = (LocBean) data.getSerializableExtra("rent_lat_lon");
                    etLocation.setText(addressStrTmp);
                }
                break;
            case PAYMENT:
                // A finished payment passes RESULT_OK on and closes this first step too.
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            default:
                break;
        }
    }

}
