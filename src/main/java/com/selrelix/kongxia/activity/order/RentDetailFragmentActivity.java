/*
 * Runs the booking screen for one of another user's skills. The user picks a start time, an hour
 * count, a meeting address and a payment method, and the screen then places a new deposit order or
 * edits an existing one. The time, hours, address and location pass in and out through static
 * fields on TabHostMainActivity, so a reopened screen restores them; a booking paid within the
 * last 30 minutes is replayed from a saved RentHisBean. calculate turns price and hours into a
 * total and an advance deposit for two cards, the V-service card and the normal card carrying
 * orderFee. Submitting runs isAccord, then OrderModel.deposit or upDateOrder. onOrderSuccess saves
 * history and asks for a payment string, onSuccess finishes a wallet payment or hands the charge
 * to Pingpp, and every successful payment ends in intentMyOrderDetails.
 */
package com.selrelix.kongxia.activity.order;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.ChargeFragmentActivity;
import com.selrelix.kongxia.activity.RentMeWebView;
import com.selrelix.kongxia.activity.RentMeWebViewFull;
import com.selrelix.kongxia.activity.TabHostMainActivity;
import com.selrelix.kongxia.activity.base.BaseFragmentActivity;
import com.selrelix.kongxia.adapter.AddressHistoryAdapter;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.constant.Constants;
import com.selrelix.kongxia.constant.RequestCode;
import com.selrelix.kongxia.dialog.TimePickerPopupWindow;
import com.selrelix.kongxia.greendao.DBManager;
import com.selrelix.kongxia.model.OrderModel;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.AddHistoryLocBean;
import com.selrelix.kongxia.model.bean.LocBean;
import com.selrelix.kongxia.model.bean.OrderBean;
import com.selrelix.kongxia.model.bean.OrderInfo;
import com.selrelix.kongxia.model.bean.RentBean;
import com.selrelix.kongxia.model.bean.RentHisBean;
import com.selrelix.kongxia.model.bean.RequestOrderBean;
import com.selrelix.kongxia.model.bean.ResultSuccess;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.model.bean.WalletBean;
import com.selrelix.kongxia.model.i_view.OnOrderListener;
import com.selrelix.kongxia.model.i_view.OnResultListener;
import com.selrelix.kongxia.model.i_view.OnUpdateOrderListener;
import com.selrelix.kongxia.model.i_view.OnUserInfoListener;
import com.selrelix.kongxia.model.i_view.OnWalletListener;
import com.selrelix.kongxia.util.ClickUtils;
import com.selrelix.kongxia.util.DateUtils;
import com.selrelix.kongxia.util.DialogUtils;
import com.selrelix.kongxia.util.LogUtil;
import com.selrelix.kongxia.util.NumberFormatUtils;
import com.selrelix.kongxia.util.PixelUtils;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.RequestError;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.UnreadUtils;
import com.selrelix.kongxia.util.Utils;
import com.selrelix.kongxia.util.json.JsonUtils;
import com.selrelix.kongxia.view.NoScrollListView;
import com.selrelix.kongxia.view.picker.SinglePopupWindow;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;
import com.selrelix.kongxia.volley.RequestTAG;
import com.selrelix.kongxia.volley.RequestUrl;
import com.selrelix.kongxia.volley.RequestUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pingplusplus.android.Pingpp;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Each listener interface maps to one callback pair. OnOrderListener receives the new-order
 * result, OnUpdateOrderListener the edit result, OnTimeSelectListener the start-time picker,
 * OnResultListener the payment string and OnWalletListener the wallet balance. The network
 * callbacks re-enable the submit button or close the progress dialog that onClick opened.
 */
public class RentDetailFragmentActivity extends BaseFragmentActivity implements View.OnClickListener, OnOrderListener, OnUpdateOrderListener,
    TimePickerPopupWindow.OnTimeSelectListener, OnResultListener, OnWalletListener {

  protected LinearLayout llMoneyDetail;
  protected TextView tvRentIt;
  private TextView guarantee;

  protected TextView tvCount;
  protected TextView tvAdvance;
  private String rentTime;
  private LinearLayout llDeposit;
  protected RelativeLayout rlRentStarttime;
  protected RelativeLayout rlRentTime;
  protected ImageView imgDidian;
  protected TextView etLocation;
  protected LinearLayout llHistoryAddress;
  protected ImageView imgDropdown;
  private TextView tvAddressEmpty;
  private NoScrollListView lvAddresslist;
  private RelativeLayout rlWalletPay;
  private RelativeLayout rlWechatPay;
  private RelativeLayout rlAlipayPay;
  private ImageView imgWalletCheck;
  private ImageView imgWechatCheck;
  private ImageView imgAlipayCheck;
  protected TextView tvRentTime;
  protected TextView tvRentStarttime;
  protected TextView tvCity;
  protected TextView tvTheme;
  protected RelativeLayout rlTheme;
  protected String skillid = "";
  protected String skill = "";
  /**
   * Per-hour price from the PRICE extra, defaulting to 0. Every total is this value times
   * TabHostMainActivity.hourNum, so a missing extra makes every amount 0.
   */
  private double price;
  /**
   * This default only lasts until initBundle replaces it with the CITYNAME extra. Address and city
   * checks compare against it with contains in both directions.
   */
  protected String cityname = "厦门市";
  /**
   * City returned by the location picker. It starts empty, and every string contains "", so the
   * city check in isAccord passes until a location has been picked.
   */
  protected String hisCity = "";
  /**
   * Sent as the order city: as an object on new orders and as JSON when an order is edited.
   */
  protected RentBean.CityBean cityBean;
  protected String toUserId;

  protected String addressStr;
  protected String starttimeStr;
  protected LocBean loc = null;
  /**
   * Edit mode, from the IS_UPDATE extra. It hides the deposit row, shows a 0 advance, makes
   * cardFee 0 and sends upDateOrder instead of deposit.
   */
  protected boolean isUpdate;
  /**
   * Saved address history. getHistoryAddress swaps in the list parsed from preferences, and
   * onOrderSuccess inserts new addresses at index 0 so the newest comes first.
   */
  private List<AddHistoryLocBean> addHistoryLocList;
  private AddressHistoryAdapter adapter;
  private boolean isShowHistory = false;
  private String userId;
  private String addressDes;

  /**
   * Holds "wx", "alipay" or "wallet". initData restores it from history_pay_type, the pay rows
   * change it, and it is passed to getPaymentStr_deposit.
   */
  private String payType = ""; // 支付方式
  /**
   * Advance deposit without any card fee, set by calculate. The wallet check adds cardFee to it,
   * and intentMyOrderDetails adds the fee of the selected card.
   */
  protected double payMoney;
  protected double walletBalance = 0; // 钱包可用余额
  private OrderModel orderModel;
  /**
   * Id of the order created by deposit, stored in onOrderSuccess and passed to the success prompt.
   */
  protected String orderId;
  ScrollView mScrollView;
  private LinearLayout btnLayout;
  LinearLayout payDetailLayout;
  /**
   * Built only on the new-order path. intentMyOrderDetails reads its date, address, location and
   * date type.
   */
  protected RequestOrderBean requestOrderBean;
  private View vServiceGreyView, normalGreyView;
  private TextView vServiceAdvancePrice, normalAdvancePrice, vServiceTotalPrice, normalTotalPrice;
  private ImageView vServiceIcon;
  private TextView vServiceTitle;
  private TextView normalServiceTitle;
  /**
   * The V-service card, which charges order_wechat_price; normalPayDetailLayout is the card that
   * charges orderFee.
   */
  private RelativeLayout vServicePayDetailLayout;
  private RelativeLayout normalPayDetailLayout;
  private ImageView ivVServicePriceDetail;
  private LinearLayout functionLayout;

  private SinglePopupWindow singlePopupWindow;
  /**
   * Time-window bounds for a fixed start, restored from shared state or saved history.
   * onTimeSelect clears both to null.
   */
  protected String beginTime;
  protected String endTime;

  /**
   * From the IS_WECHAT_SERVICE extra. It only feeds the wechat_service flag of the money-detail
   * page address.
   */
  private boolean isWechatService = false; // 微信服务费开关
  /**
   * Fee of the normal card. It is added to that card's total and deposit, and it is sent as xdf
   * price when the normal card is chosen.
   */
  private double orderFee = 2d;
  /**
   * Which card is chosen: true for the V-service card. onScaleAnimation is the only place it
   * changes, and it decides the wechat_service flag, the fee paid and the amount shown after
   * payment.
   */
  private boolean isVService = true;
  private boolean showLeftPayDetail = true;
  private int gender;
  /**
   * Hidden in findViewById; nothing in this class makes it visible again.
   */
  protected RelativeLayout rlVService;
  protected CheckBox vServiceCheckbox;
  private TextView tvWechatService;
  private TextView tvWalletPay;

  /**
   * initBundle reads the intent extras here, when the layout is set.
   */
  @Override protected void loadViewLayout() {
    setContentView(R.layout.activity_rent_detail);
    setTitleBarView(true, "预约");
    initBundle();
  }

  @Override protected void findViewById() {
    guarantee = findViewById(R.id.guarantee);
    tvTheme = findViewById(R.id.tv_theme);
    rlTheme = findViewById(R.id.rl_theme);
    tvAdvance = findViewById(R.id.tv_advance);
    tvCount = findViewById(R.id.tv_count);
    tvRentIt = findViewById(R.id.tv_rent_it);
    tvRentStarttime = findViewById(R.id.tv_rent_starttime);
    tvRentTime = findViewById(R.id.tv_rent_time);
    tvCity = findViewById(R.id.tv_city);
    rlRentStarttime = findViewById(R.id.rl_rent_starttime);
    rlRentTime = findViewById(R.id.rl_rent_time);
    imgDidian = findViewById(R.id.img_didian);
    etLocation = findViewById(R.id.et_location);
    llHistoryAddress = findViewById(R.id.ll_history_address);
    imgDropdown = findViewById(R.id.img_dropdown);
    tvAddressEmpty = findViewById(R.id.tv_address_empty);
    lvAddresslist = findViewById(R.id.lv_addresslist);
    rlWalletPay = findViewById(R.id.rl_wallet_pay);
    rlWechatPay = findViewById(R.id.rl_wechat_pay);
    rlAlipayPay = findViewById(R.id.rl_alipay_pay);
    imgWalletCheck = findViewById(R.id.img_wallet_check);
    imgWechatCheck = findViewById(R.id.img_wx_check);
    imgAlipayCheck = findViewById(R.id.img_alipay_check);
    llDeposit = findViewById(R.id.ll_deposit);
    rlVService = findViewById(R.id.rl_v_service);
    rlVService.setVisibility(View.GONE);
    vServiceCheckbox = findViewById(R.id.v_service_checkbox);
    tvWechatService = findViewById(R.id.tv_wechat_service);
    tvWalletPay = findViewById(R.id.tv_wallet_pay);
    llMoneyDetail = findViewById(R.id.ll_money_detail);
    payDetailLayout = findViewById(R.id.ll_pay);
    mScrollView = findViewById(R.id.scroll_view);
    btnLayout = findViewById(R.id.ll_bottom);
    functionLayout = findViewById(R.id.ll_function);
    vServicePayDetailLayout = findViewById(R.id.ll_v_service_detail);
    normalPayDetailLayout = findViewById(R.id.ll_normal_service_detail);
    vServiceAdvancePrice = findViewById(R.id.v_service_advance_price);
    vServiceTotalPrice = findViewById(R.id.v_service_total_price);
    normalAdvancePrice = findViewById(R.id.normal_advance_price);
    normalTotalPrice = findViewById(R.id.normal_total_price);
    vServiceGreyView = findViewById(R.id.v_service_grey);
    normalGreyView = findViewById(R.id.normal_grey);
    vServiceIcon = findViewById(R.id.iv_v_service);
    vServiceTitle = findViewById(R.id.tv_v_service_title);
    normalServiceTitle = findViewById(R.id.tv_normal_service_title);
    ivVServicePriceDetail = findViewById(R.id.iv_v_service_detail);
  }

  /**
   * Missing string extras come back null. PRICE falls back to 0, IS_UPDATE and IS_WECHAT_SERVICE
   * to false, and USER_GENDER to 0, which is passed on to the success prompt. userId comes from
   * preferences and keys the address history.
   */
  private void initBundle() {
    skillid = getIntent().getStringExtra("SKILLID");
    skill = getIntent().getStringExtra("SKILL");
    price = getIntent().getDoubleExtra("PRICE", 0);
    cityname = getIntent().getStringExtra("CITYNAME");
    toUserId = getIntent().getStringExtra("TO_USER_ID");
    cityBean = (RentBean.CityBean) getIntent().getSerializableExtra("CITYNAME_BEAN");
    userId = PreferencesSaver.getStringAttr("user_id");
    isUpdate = getIntent().getBooleanExtra("IS_UPDATE", false);
    isWechatService = getIntent().getBooleanExtra("IS_WECHAT_SERVICE", false);
    gender = getIntent().getIntExtra("USER_GENDER", 0);
  }

  /**
   * Fills the form from shared state or saved history, sets up the V-service card, the hour
   * picker, the address history and the pay method, and loads the wallet balance.
   */
  @Override protected void initData() {
    llMoneyDetail.setVisibility(View.GONE);
    UserInfo userInfo = getGlobalLoginUser();

    tvTheme.setText(skill);
    // Values already held in TabHostMainActivity from an earlier visit win over the fields'
    // defaults.
    if (StringUtils.isNotNullOrEmpty(TabHostMainActivity.startTimeStr)) {
      starttimeStr = TabHostMainActivity.startTimeStr;
    }

    if (StringUtils.isNotNullOrEmpty(TabHostMainActivity.beginTime)) {
      beginTime = TabHostMainActivity.beginTime;
    }
    if (StringUtils.isNotNullOrEmpty(TabHostMainActivity.endTime)) {
      endTime = TabHostMainActivity.endTime;
    }

    // Editing keeps the shared hour count and location, so only the title, button text and deposit
    // row change.
    if (isUpdate) {
      setTitleBarView(true, "修改信息");
      tvRentIt.setText("确认修改信息");
      llDeposit.setVisibility(View.GONE);
      rentTime = TabHostMainActivity.hourNum + "小时";
      if (TabHostMainActivity.locBean != null) {
        loc = TabHostMainActivity.locBean;
      }
    } else {
      // 1000 * 60 * 30 is 1,800,000 ms, or 30 minutes. intentMyOrderDetails stamps order_pay_time
      // after each successful payment, so a new booking within that window starts from the last
      // one's values.
      if (System.currentTimeMillis() - PreferencesSaver.getLongAttr("order_pay_time")
          < 1000 * 60 * 30) {
        try {
          // The key is the login uid plus "rent_history_bean"; onOrderSuccess writes the bean
          // under the user_id preference with the same suffix.
          RentHisBean hisBean =
              (RentHisBean) PreferencesSaver.readObject(SpHelper.getLoginUId() + "rent_history_bean");
          if (hisBean != null) {
            // An "as soon as possible" start is not replayed as it was. It is rebuilt with a
            // deadline four hours from now, while a fixed start restores its display text and the
            // three request times exactly.
            if (hisBean.getStartTime().contains("尽快")) {
              TabHostMainActivity.startTimeStr =
                  "尽快见面 " + DateUtils.getAfterHoursByHours2(4) + "前";
            } else {
              TabHostMainActivity.startTimeStr = hisBean.getStartTime();
              starttimeStr = hisBean.getParamStartTime();
              beginTime = hisBean.getParamBeginTime();
              endTime = hisBean.getParamEndTime();
            }

            TabHostMainActivity.hourNum = hisBean.getHours();
            rentTime = TabHostMainActivity.hourNum + "小时";
            // The saved address and location are reused only when the cities contain each other;
            // for example "厦门" and "厦门市" match either way. An address already in shared state is
            // kept and not overwritten.
            if (cityname.contains(hisBean.getCityName())
                || hisBean.getCityName().contains(cityname)) {
              if (TextUtils.isEmpty(TabHostMainActivity.locationStr)) {
                TabHostMainActivity.locationStr = hisBean.getAddressStr();
              }
              loc = hisBean.getLoc();
            } else {
              TabHostMainActivity.locationStr = "";
            }
          } else {
            TabHostMainActivity.startTimeStr =
                "尽快见面 " + DateUtils.getAfterHoursByHours2(4) + "前";
          }
        } catch (IOException e) {
          e.printStackTrace();
        }
      } else {
        TabHostMainActivity.startTimeStr = "尽快见面 " + DateUtils.getAfterHoursByHours2(4) + "前";
      }
      // Only when order_wechat_enable is set is the target user fetched to decide whether the
      // V-service card stays.
      if (PreferencesSaver.getBooleanAttr("order_wechat_enable", false)) {
        UserModel.getUserModelInstance().getUserInfo(toUserId, new OnUserInfoListener() {

          @Override public void onUserInfoSuccess(UserInfo skillBean) {
            // The V-service card shows only when the target has a wechat number that the current
            // user cannot see yet. Otherwise the card and functionLayout are hidden, and the pay
            // panel gets a -42dp bottom margin.
            if (skillBean != null && skillBean.isHave_wechat_no() && !skillBean.isCan_see_wechat_no()) {
              vServicePayDetailLayout.setVisibility(View.VISIBLE);
            } else {

              vServicePayDetailLayout.setVisibility(View.GONE);
              functionLayout.setVisibility(View.GONE);
              RelativeLayout.LayoutParams layoutParams =
                  (RelativeLayout.LayoutParams) payDetailLayout.getLayoutParams();
              layoutParams.setMargins(0, 0, 0,
                  -PixelUtils.dip2px(RentDetailFragmentActivity.this, 42));
              payDetailLayout.setLayoutParams(layoutParams);
            }

            // With an hour count already known, the hour picker never fires, so the pay panel is
            // slid up here.
            if (TabHostMainActivity.hourNum != 0 && !TextUtils.isEmpty(rentTime)) {
              showPayDetailView();
            }
          }

          @Override public void onUserInfoError(String error) {

          }
        });
      }
    }

    tvRentStarttime.setText(TabHostMainActivity.startTimeStr);
    tvCity.setText(cityname);
    etLocation.setText(TabHostMainActivity.locationStr);
    // With zero hours the price cards keep their layout text until an hour is picked.
    if (TabHostMainActivity.hourNum != 0) {
      calculate();
    }

    // Option index i stands for i + 1 hours; the select listener relies on this order.
    List<String> rentTimeList = new ArrayList<>();
    rentTimeList.add("1小时");
    rentTimeList.add("2小时");
    rentTimeList.add("3小时");
    rentTimeList.add("4小时");
    rentTimeList.add("5小时");
    rentTimeList.add("6小时");
    singlePopupWindow = new SinglePopupWindow(currentActivity);
    singlePopupWindow.builder(rentTimeList, SpHelper.getLastSelectedRentTimeIndex());

    orderModel = OrderModel.getOrderModelInstance();
    //获取钱包余额
    orderModel.getBalance(this);
    addHistoryLocList = new ArrayList<>();
    adapter = new AddressHistoryAdapter(currentActivity, addHistoryLocList);
    lvAddresslist.setAdapter(adapter);
    getHistoryAddress();

    // 2 restores Alipay and 3 the wallet. Any other value, including 1 and an unset key, falls
    // back to WeChat. intentMyOrderDetails writes these same codes.
    int lastPayType = PreferencesSaver.getIntAttr("history_pay_type");
    if (lastPayType == 2) {
      rlWalletPay.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
      rlWechatPay.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
      rlAlipayPay.setBackgroundColor(ContextCompat.getColor(this, R.color.view_bg));
      imgWalletCheck.setVisibility(View.GONE);
      imgWechatCheck.setVisibility(View.GONE);
      imgAlipayCheck.setVisibility(View.VISIBLE);
      payType = "alipay";
    } else if (lastPayType == 3) {
      rlWalletPay.setBackgroundColor(ContextCompat.getColor(this, R.color.view_bg));
      rlWechatPay.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
      rlAlipayPay.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
      imgWalletCheck.setVisibility(View.VISIBLE);
      imgWechatCheck.setVisibility(View.GONE);
      imgAlipayCheck.setVisibility(View.GONE);
      payType = "wallet";
    } else {
      rlWalletPay.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
      rlWechatPay.setBackgroundColor(ContextCompat.getColor(this, R.color.view_bg));
      rlAlipayPay.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
      imgWalletCheck.setVisibility(View.GONE);
      imgWechatCheck.setVisibility(View.VISIBLE);
      imgAlipayCheck.setVisibility(View.GONE);
      payType = "wx";
    }

    // The balance first shows the cached login user's value. getBalance and this GET both refresh
    // it, so whichever answers last sets the label. A failed GET keeps the earlier value.
    if (userInfo != null && StringUtils.isNotNullOrEmpty(userInfo.getBalance())) {
      walletBalance = NumberFormatUtils.toDouble(userInfo.getBalance());
    }
    tvWalletPay.setText(getString(R.string.shown_availiable_wallet_balance, walletBalance));
    RequestUtils.get(RequestTAG.GET_USER_BALANCE,
        Constants.getInstance().getRMUrl() + "/api/user/balance" + RequestUrl.getInstance()
            .makeUrlSuffix(), WalletBean.class, new JavaBeanResponseCallback<WalletBean>() {
          @Override public void requestSuccess(WalletBean walletBean) {
            if (walletBean != null && walletBean.getData() != null
                && StringUtils.isNotNullOrEmpty(walletBean.getData().getBalance())) {
              walletBalance = NumberFormatUtils.toDouble(walletBean.getData().getBalance());
              tvWalletPay.setText(getString(R.string.shown_availiable_wallet_balance, walletBalance));
            }
          }

          @Override public void requestError(VolleyError volleyError) {

          }
        });
  }

  @Override protected void setListener() {
    rlTheme.setOnClickListener(this);
    rlRentStarttime.setOnClickListener(this);
    rlRentTime.setOnClickListener(this);
    imgDidian.setOnClickListener(this);
    tvRentIt.setOnClickListener(this);
    imgDropdown.setOnClickListener(this);
    tvAddressEmpty.setOnClickListener(this);
    etLocation.setOnClickListener(this);
    rlWalletPay.setOnClickListener(this);
    rlWechatPay.setOnClickListener(this);
    rlAlipayPay.setOnClickListener(this);
    llMoneyDetail.setOnClickListener(this);
    guarantee.setOnClickListener(this);
    vServicePayDetailLayout.setOnClickListener(this);
    normalPayDetailLayout.setOnClickListener(this);
    ivVServicePriceDetail.setOnClickListener(this);
    functionLayout.setOnClickListener(this);
    // Picking index 2 gives rentTime "3小时" and hourNum 3. calculate then reprices the cards, and
    // showPayDetailView slides the panel up only the first time.
    singlePopupWindow.setOnSingleSelectListener((selected, content) -> {
      rentTime = content;
      TabHostMainActivity.hourNum = selected + 1;
      calculate();
      showPayDetailView();
      SpHelper.setLastSelectedRentTimeIndex(selected);
    });

    // A history entry is taken only when its saved city and the invitation city contain each
    // other. hisCity is left as it was, so isAccord still checks the last picker city.
    lvAddresslist.setOnItemClickListener((parent, view, position, id) -> {
      AddHistoryLocBean addHistory = addHistoryLocList.get(position);
      if (cityname.contains(addHistory.getOldCity()) || addHistory.getOldCity()
          .contains(cityname)) {
        etLocation.setText(addHistory.getAddress());
        loc = addHistory.getLoc();
        llHistoryAddress.setVisibility(View.GONE);
        isShowHistory = false;
        etLocation.setHint("请选择公众场合");
        imgDropdown.setImageResource(R.mipmap.btn_rent_dropdown);
      } else {
        ToastManager.showLongToast("所选地址与对方邀约城市不符");
      }
    });

    tvWechatService.setOnClickListener(this);

    // Checking the box only reprices. Unchecking asks for confirmation: the left button reprices
    // with the box off, and the right one checks the box again, which re-enters this listener and
    // reprices. The dialog is shown only while the activity is neither finishing nor destroyed.
    vServiceCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
          calculate();
        } else {
          final Dialog dialog = new Dialog(RentDetailFragmentActivity.this, R.style.MySelectPhotoDialogStyleBottom);
          View view = View.inflate(RentDetailFragmentActivity.this, R.layout.dailog_wechat_service, null);
          TextView mDesTv = (TextView) view.findViewById(R.id.tv_title_content);
          TextView mLeftBtn = (TextView) view.findViewById(R.id.left);
          TextView mRightBtn = (TextView) view.findViewById(R.id.right);
          mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              calculate();
              dialog.dismiss();
            }
          });
          mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              vServiceCheckbox.setChecked(true);
              dialog.dismiss();
            }
          });

          mDesTv.setText(PreferencesSaver.getStringAttr("wechat_service_tips"));
          dialog.setContentView(view);
          if (!RentDetailFragmentActivity.this.isFinishing() && !RentDetailFragmentActivity.this.isDestroyed()){
            dialog.show();
          }
        }
      }
    });
  }

  /**
   * ClickUtils.isDoubleClick drops taps that come too close together, before any case runs.
   */
  @Override public void onClick(View v) {
    if (ClickUtils.isDoubleClick()) {
      return;
    }
    switch (v.getId()) {
      case R.id.img_didian:
      case R.id.et_location:
      case R.id.tv_address_empty:
        Intent mapIntent;
        // The international map opens only when RMApplication.isInternational is set and Play
        // services report SUCCESS. Otherwise the city map gets the city name and, when loc has
        // non-zero latitude and longitude, the current point to centre on.
        int isGoogleServicesEnable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        if (RMApplication.isInternational && isGoogleServicesEnable == ConnectionResult.SUCCESS) {
          mapIntent = new Intent(this, InternationalMap3Activity.class);
        } else {
          mapIntent = new Intent(RentDetailFragmentActivity.this, LocationFragment3Activity.class);
          mapIntent.putExtra("CITYNAME", cityname);
          if (loc != null && loc.getLat() != 0 && loc.getLng() != 0) {
            mapIntent.putExtra("IS_POI", true);
            mapIntent.putExtra("LOC_BEAN", loc);
          }
        }
        MobclickAgent.onEvent(appContext, "rent_choose_location");
        llHistoryAddress.setVisibility(View.GONE);
        isShowHistory = false;
        etLocation.setHint("请选择公众场合");
        // The picked address comes back in onActivityResult under request code SELECT_LOCATION.
        startActivityForResult(mapIntent, RequestCode.SELECT_LOCATION);
        break;
      case R.id.img_dropdown:
        if (isShowHistory) {
          llHistoryAddress.setVisibility(View.GONE);
          isShowHistory = false;
          etLocation.setHint("请选择公众场合");
          imgDropdown.setImageResource(R.mipmap.btn_rent_dropdown);
        } else {
          llHistoryAddress.setVisibility(View.VISIBLE);
          isShowHistory = true;
          etLocation.setHint("或点击此处地图选择");
          imgDropdown.setImageResource(R.mipmap.btn_rent_dropup);
        }
        break;
      case R.id.rl_wallet_pay:
        rlWalletPay.setBackgroundColor(ContextCompat.getColor(this, R.color.view_bg));
        rlWechatPay.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        rlAlipayPay.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        imgWalletCheck.setVisibility(View.VISIBLE);
        imgWechatCheck.setVisibility(View.GONE);
        imgAlipayCheck.setVisibility(View.GONE);
        payType = "wallet";
        break;
      case R.id.rl_wechat_pay:
        rlWalletPay.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        rlWechatPay.setBackgroundColor(ContextCompat.getColor(this, R.color.view_bg));
        rlAlipayPay.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        imgWalletCheck.setVisibility(View.GONE);
        imgWechatCheck.setVisibility(View.VISIBLE);
        imgAlipayCheck.setVisibility(View.GONE);
        payType = "wx";
        break;
      case R.id.rl_alipay_pay:
        rlWalletPay.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        rlWechatPay.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        rlAlipayPay.setBackgroundColor(ContextCompat.getColor(this, R.color.view_bg));
        imgWalletCheck.setVisibility(View.GONE);
        imgWechatCheck.setVisibility(View.GONE);
        imgAlipayCheck.setVisibility(View.VISIBLE);
        payType = "alipay";
        break;

      case R.id.rl_rent_starttime:
        MobclickAgent.onEvent(appContext, "rent_choose_time");
        TimePickerPopupWindow timePickerPopupWindow =
            new TimePickerPopupWindow(RentDetailFragmentActivity.this, RentDetailFragmentActivity.this);
        timePickerPopupWindow.showAtParentBottom(findViewById(R.id.layout_rent_detail));
        break;
      // Back and the theme row both save the current inputs into shared state before closing, so a
      // reopened screen shows them again.
      case R.id.img_back:
      case R.id.rl_theme:
        TabHostMainActivity.startTimeStr = tvRentStarttime.getText().toString();
        TabHostMainActivity.locationStr = etLocation.getText().toString();
        TabHostMainActivity.locBean = loc;
        TabHostMainActivity.beginTime = beginTime;
        TabHostMainActivity.endTime = endTime;
        finish();
        break;
      case R.id.rl_rent_time:
        MobclickAgent.onEvent(appContext, "rent_choose_hours");
        singlePopupWindow.showAtBottom();
        llHistoryAddress.setVisibility(View.GONE);
        isShowHistory = false;
        etLocation.setHint("请选择公众场合");
        break;
      case R.id.guarantee:
        Intent intent = new Intent(appContext, RentMeWebViewFull.class);
        intent.putExtra("WEB_URL",
            "http://static.example/helper/zurengonglue/pingtaidanbao.html");
        startActivity(intent);
        break;
      case R.id.tv_rent_it:
        // The listener is removed so a second tap cannot send a second order. It is put back when
        // validation fails and in onOrderSuccess, onOrderError, onOrderUpdateSuccess and
        // onOrderUpdateError.
        tvRentIt.setOnClickListener(null);
        if (isAccord()) {
          MobclickAgent.onEvent(appContext, "add_order");
          TabHostMainActivity.startTimeStr = tvRentStarttime.getText().toString();
          TabHostMainActivity.locationStr = etLocation.getText().toString();
          TabHostMainActivity.skillName = tvTheme.getText().toString();
          TabHostMainActivity.locBean = loc;
          TabHostMainActivity.beginTime = beginTime;
          TabHostMainActivity.endTime = endTime;
          TabHostMainActivity.refreshOrderList = true;

          // addressStr was set by isAccord just before this.
          String locStr = addressWithCity(addressStr);

          showProgressDialog(null);
          // Edits answer in onOrderUpdateSuccess or onOrderUpdateError, and new orders in
          // onOrderSuccess or onOrderError.
          if (isUpdate) {
            TabHostMainActivity.IsUpdate = true;
            orderModel.upDateOrder(userId, toUserId, skillid, skill, TabHostMainActivity.hourNum, locStr, price,
                starttimeStr, JsonUtils.toJson(cityBean), loc, beginTime, endTime, this);
          } else {
            requestOrderBean = new RequestOrderBean();
            requestOrderBean.setCity(cityBean);

            RequestOrderBean.To to = new RequestOrderBean.To();
            to.setUid(toUserId);
            requestOrderBean.setTo(to);

            RequestOrderBean.Skill sk = new RequestOrderBean.Skill();
            sk.setName(skill);
            sk.setId(skillid);
            requestOrderBean.setSkill(sk);

            LocBean location = loc;
            requestOrderBean.setLoc(location);
            requestOrderBean.setAddress(locStr);
            requestOrderBean.setHours(TabHostMainActivity.hourNum);
            requestOrderBean.setPrice(price);
            requestOrderBean.setWechat_service(isVService);
            // totalPrice is price × hours × (1 + commission). At 100 per hour for 2 hours with
            // commission 0.1 it is 220. Unlike calculate, this line has no flat charge for orders
            // of 50 or less.
            double f2handleCharge =
                DBManager.getInstance(RMApplication.getContext()).getPlatformCommission().getOrderFrom();
            double totalPrice = price * TabHostMainActivity.hourNum * (1 + f2handleCharge);
            requestOrderBean.setTotalprice(totalPrice);
            // xdf price is sent only for the normal card, as orderFee.
            if (!isVService) {
              requestOrderBean.setXdfPrice(orderFee);
            }
            // An "as soon as possible" start is sent as date type 1 with DateUtils.getDate(4). A
            // fixed start is sent as type 0: starttimeStr with ":00" seconds appended, plus the
            // begin and end window.
            if (starttimeStr.contains("尽快")) {
              requestOrderBean.setDatedAtType(1);
              requestOrderBean.setDatedAt(DateUtils.getDate(4));
            } else {
              requestOrderBean.setDatedAtType(0);
              requestOrderBean.setDatedAt(starttimeStr + ":00");
              requestOrderBean.setDatedBeginAt(beginTime);
              requestOrderBean.setDatedEndAt(endTime);
            }

            orderModel.deposit(requestOrderBean, this);
          }
        } else {
          tvRentIt.setOnClickListener(this);
        }
        // The history list closes whether or not the order went out.
        llHistoryAddress.setVisibility(View.GONE);
        isShowHistory = false;
        etLocation.setHint("请选择公众场合");
        break;
      case R.id.ll_money_detail:
        Intent intent4 = new Intent(appContext, RentMeWebView.class);
        intent4.putExtra("WEB_TITLE", "金额详情");
        // total_price is price × hours before any fee. wechat_service is true when the box is
        // checked or the intent flag was set.
        intent4.putExtra("WEB_URL",
            new StringBuilder().append(Constants.SHARE_URL).append("/api/order/price_detail/page")
                .append(RequestUrl.getInstance().makeUrlSuffix())
                .append("&access_token=")
                .append(PreferencesSaver.getStringAttr("user_token"))
                .append("&total_price=")
                .append(price * TabHostMainActivity.hourNum)
                .append("&wechat_service=")
                .append(vServiceCheckbox.isChecked() || isWechatService).toString());
        startActivity(intent4);
        break;
      case R.id.ll_normal_service_detail:
        // A tap on the card that is already chosen opens its price page; a tap on the other card
        // switches the choice through onScaleAnimation.
        if(!isVService){
          Intent normalPriceIntent = new Intent(appContext, RentMeWebView.class);
          normalPriceIntent.putExtra("WEB_TITLE", "金额详情");
          normalPriceIntent.putExtra("WEB_URL",
              Constants.SHARE_URL
                  + "/api/order/price_detail/page"
                  + RequestUrl.getInstance().makeUrlSuffix()
                  + "&access_token="
                  + PreferencesSaver.getStringAttr("user_token")
                  + "&total_price="
                  + price * TabHostMainActivity.hourNum
                  + "&wechat_service="
                  + false
                  + "&xdf_price="
                  + orderFee);
          startActivity(normalPriceIntent);
        }else{
          onScaleAnimation(false);
        }
        break;
      case R.id.ll_v_service_detail:
        if(isVService){
          Intent vPriceIntent = new Intent(appContext, RentMeWebViewFull.class);
          vPriceIntent.putExtra("WEB_URL",
              "http://static.example/wechat_service/detail376.html");
          startActivity(vPriceIntent);
        }else{
          onScaleAnimation(true);
        }

        break;
      case R.id.iv_v_service_detail:
        // This page always asks with wechat_service true, whichever card is chosen.
        Intent ivDetailIntent = new Intent(appContext, RentMeWebView.class);
        ivDetailIntent.putExtra("WEB_TITLE", "金额详情");
        ivDetailIntent.putExtra("WEB_URL",
            Constants.SHARE_URL
                + "/api/order/price_detail/page"
                + RequestUrl.getInstance().makeUrlSuffix()
                + "&access_token="
                + PreferencesSaver.getStringAttr("user_token")
                + "&total_price="
                + price * TabHostMainActivity.hourNum
                + "&wechat_service="
                + true);
        startActivity(ivDetailIntent);
        break;
      case R.id.tv_wechat_service:
        Intent intentFuWuFei = new Intent(appContext, RentMeWebViewFull.class);
        intentFuWuFei.putExtra("WEB_URL",
            "http://static.example/wechat_service/detail376.html");
        startActivity(intentFuWuFei);
        break;
      case R.id.ll_function:
        Intent functionIntent = new Intent(appContext, RentMeWebViewFull.class);
        functionIntent.putExtra("WEB_URL",
            "http://static.example/wechat_service/detail376.html");
        startActivity(functionIntent);
        break;
      default:
        break;
    }
  }

  /**
   * Makes the address sent to the server name the city. If Utils.ispsd(cityname) holds and the
   * address lacks the city (case-insensitive), the city is appended after a space. Otherwise, when
   * cityname does not pass ispsd, an address that does not start with the city gets it as a
   * prefix: "厦门市" + "中山路" gives "厦门市中山路". Any other address is returned as it is.
   */
  protected String addressWithCity(String address) {
    boolean latinCity = Utils.ispsd(cityname);
    if (latinCity && !address.toLowerCase().contains(cityname.toLowerCase())) {
      return address + " " + cityname;
    } else if (!latinCity && !address.startsWith(cityname)) {
      return cityname + address;
    }
    return address;
  }

  /**
   * The checks run in this order: start time, hours, address, pay method. The first empty one
   * shows a toast and returns false. As a side effect, addressStr and starttimeStr are refreshed
   * from the views, and onClick and onOrderSuccess then use them.
   */
  protected boolean isAccord() {
    String hour = tvRentTime.getText().toString();
    addressStr = etLocation.getText().toString();
    starttimeStr = tvRentStarttime.getText().toString();

    if (!StringUtils.isNotNullOrEmpty(starttimeStr)) {
      ToastManager.showLongToast("请选择开始时间！");
      return false;
    }

    if (!StringUtils.isNotNullOrEmpty(hour)) {
      ToastManager.showLongToast("请选择时长！");
      return false;
    }

    if (!StringUtils.isNotNullOrEmpty(addressStr)) {
      ToastManager.showLongToast("请选择地点！");
      return false;
    }

    if (!StringUtils.isNotNullOrEmpty(payType)) {
      ToastManager.showLongToast("请选择支付方式");
      return false;
    } else {
      if ("wallet".equals(payType)) {
        // The wallet balance must cover payMoney plus the fee of the selected card. If it does not,
        // recharge is offered, and onActivityResult refreshes the balance on request code 2.
        if (walletBalance >= payMoney + cardFee()) {
          return true;
        } else {
          DialogUtils.createDialog(currentActivity, "钱包当前余额不足", "", "马上充值", "其他支付方式", false,
              (view) -> {
                MobclickAgent.onEvent(appContext, "click_money_recharge");
                Intent intent = new Intent(this, ChargeFragmentActivity.class);
                intent.putExtra("ischongzhi", true);
                intent.putExtra("is_dialog", true);
                startActivityForResult(intent, 2);
              });
          return false;
        }
      } else {
        // Only non-wallet payments check the picker city against the invitation city. An empty
        // hisCity passes this check.
        if (!cityname.contains(hisCity) && !hisCity.contains(cityname)) {
          ToastManager.showLongToast("历史城市与当前城市不匹配，请重新选择");
          return false;
        }
      }

      return true;
    }
  }

  /** The fee of the selected card, which the deposit payment charges on top of payMoney. */
  protected double cardFee() {
    // order_wechat_price falls back to 50 when unset. A new order therefore adds 50 with the
    // V-service card and 2 with the normal one, and an edit adds 0.
    return isUpdate ? 0 : (isVService ? PreferencesSaver.getIntAttr("order_wechat_price", 50) : orderFee);
  }

  /**
   * Set once by showPayDetailView. onScaleAnimation ignores card taps until it is true.
   */
  boolean showPayDetail = false;

  private void showPayDetailView() {
    if (showPayDetail) {
      return;
    }
    showPayDetail = true;
    // post defers the work until after layout, so getHeight returns the measured panel height and
    // not 0.
    payDetailLayout.post(() -> {

      int height1 = payDetailLayout.getHeight();
      float transY = payDetailLayout.getTranslationY();
      ObjectAnimator animator =
          ObjectAnimator.ofFloat(payDetailLayout, "translationY", transY, transY - height1);

      int height2 = PixelUtils.dip2px(appContext, 65);
      // When btnLayout.getHeight throws, the bottom bar height falls back to 65dp.
      try {
        height2 = btnLayout.getHeight();
      } catch (Exception e) {
      }
      final int bottomHeight = height2;
      final int screenHeight = getResources().getDisplayMetrics().heightPixels;
      // Shrinks the scroll view while the pay detail panel slides up
      animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        @Override public void onAnimationUpdate(ValueAnimator valueAnimator) {
          float fraction = valueAnimator.getAnimatedFraction();
          ViewGroup.LayoutParams params = mScrollView.getLayoutParams();
          // The scroll height falls from screen − bar to the panel height. With a 1920px screen, a
          // 150px bar and a 600px panel, it goes from 1770 at fraction 0 to 600 at fraction 1.
          // Heights of 0 or less are not applied.
          params.height =
              (int) (screenHeight - bottomHeight - fraction * (screenHeight - height1 - bottomHeight));
          if (params.height > 0) {
            mScrollView.setLayoutParams(params);
            mScrollView.requestLayout();
          }
        }
      });
      animator.addListener(new AnimatorListenerAdapter() {
        @Override public void onAnimationEnd(Animator animation) {
          RelativeLayout.LayoutParams layoutParams =
              (RelativeLayout.LayoutParams) payDetailLayout.getLayoutParams();
          // The panel ends up with its bottom margin 42dp below the parent's edge.
          layoutParams.setMargins(0, 0, 0,
              -(PixelUtils.dip2px(RentDetailFragmentActivity.this, 42)));
          payDetailLayout.setLayoutParams(layoutParams);
        }
      });
      animator.setDuration(500);
      animator.start();
    });
  }

  /**
   * The chosen card gets larger text (14/17/14) and tighter margins. The other card is greyed and
   * gets smaller text (12/14/11). When the V-service card is hidden, the normal card is forced,
   * whatever was asked.
   */
  final synchronized void onScaleAnimation(boolean showleftPayDetail) {
    if (!showPayDetail) {
      return;
    }
    if (vServicePayDetailLayout.getVisibility() == View.GONE) {
      showLeftPayDetail = false;
      showleftPayDetail = false;
    }
    isVService = showleftPayDetail;
    if (showleftPayDetail) {
      functionLayout.setVisibility(View.VISIBLE);
      vServiceGreyView.setVisibility(View.GONE);
      normalGreyView.setVisibility(View.VISIBLE);
      vServiceTitle.setTextSize(14);
      vServiceAdvancePrice.setTextSize(17);
      vServiceTotalPrice.setTextSize(14);
      LinearLayout.LayoutParams params =
          (LinearLayout.LayoutParams) vServiceAdvancePrice.getLayoutParams();
      params.setMargins(0, PixelUtils.dip2px(this, 14), 0, PixelUtils.dip2px(this, 3));
      vServiceAdvancePrice.setLayoutParams(params);

      normalServiceTitle.setTextSize(12);
      normalAdvancePrice.setTextSize(14);
      normalTotalPrice.setTextSize(11);
      LinearLayout.LayoutParams params2 =
          (LinearLayout.LayoutParams) normalAdvancePrice.getLayoutParams();
      params2.setMargins(0, PixelUtils.dip2px(this, 22), 0, PixelUtils.dip2px(this, 5));
      normalAdvancePrice.setLayoutParams(params2);

      // The scroll view's bottom margin is the bar plus the normal card's height. When either
      // getHeight throws, it falls back to 216dp here, or to 172dp in the normal-card branch.
      int height = PixelUtils.dip2px(this, 216);
      try {
        height = btnLayout.getHeight() + normalPayDetailLayout.getHeight();
      } catch (Exception e) {
      }
      RelativeLayout.LayoutParams layoutParams =
          (RelativeLayout.LayoutParams) mScrollView.getLayoutParams();
      layoutParams.setMargins(0, 0, 0, height);
      mScrollView.setLayoutParams(layoutParams);
      mScrollView.requestLayout();
    } else {
      functionLayout.setVisibility(View.GONE);
      normalGreyView.setVisibility(View.GONE);
      vServiceGreyView.setVisibility(View.VISIBLE);
      vServiceTitle.setTextSize(12);
      vServiceAdvancePrice.setTextSize(14);
      vServiceTotalPrice.setTextSize(11);
      LinearLayout.LayoutParams params =
          (LinearLayout.LayoutParams) vServiceAdvancePrice.getLayoutParams();
      params.setMargins(0, PixelUtils.dip2px(this, 22), 0, PixelUtils.dip2px(this, 5));
      vServiceAdvancePrice.setLayoutParams(params);

      normalServiceTitle.setTextSize(14);
      normalAdvancePrice.setTextSize(17);
      normalTotalPrice.setTextSize(14);
      LinearLayout.LayoutParams params2 =
          (LinearLayout.LayoutParams) normalAdvancePrice.getLayoutParams();
      params2.setMargins(0, PixelUtils.dip2px(this, 14), 0, PixelUtils.dip2px(this, 3));
      normalAdvancePrice.setLayoutParams(params2);

      int height = PixelUtils.dip2px(this, 172);
      try {
        height = btnLayout.getHeight() + normalPayDetailLayout.getHeight();
      } catch (Exception e) {
      }
      RelativeLayout.LayoutParams layoutParams =
          (RelativeLayout.LayoutParams) mScrollView.getLayoutParams();
      layoutParams.setMargins(0, 0, 0, height);
      mScrollView.setLayoutParams(layoutParams);
      mScrollView.requestLayout();
    }
  }

  /**
   * orderPrice is price × hours. The handling charge is a flat 5 up to 50, and orderPrice ×
   * commission above 50. amount is orderPrice + charge. At 100 per hour for 2 hours with
   * commission 0.1, amount is 220, payMoney is (int)(11 + 0.5) = 11, and the cards show deposits
   * of 13 and 61 with the default fees.
   */
  protected void calculate() {
    // rentTime is shown as it is, even before any hour was picked.
    tvRentTime.setText(rentTime);
    if (TabHostMainActivity.hourNum != 0) {
      double orderPrice = price * TabHostMainActivity.hourNum;
      double handleCharge;
      if (orderPrice <= 50) {
        handleCharge = 5;
      } else {
        double f2handleCharge =
            DBManager.getInstance(getApplicationContext()).getPlatformCommission().getOrderFrom();
        handleCharge = orderPrice * f2handleCharge;
      }
      int orderWechatFee = PreferencesSaver.getIntAttr("order_wechat_price", 50);
      double amount = orderPrice + handleCharge;
      normalTotalPrice.setText(Html.fromHtml(
          getString(R.string.show_total_price, StringUtils.getStringPrice2(amount + orderFee + ""))));
      vServiceTotalPrice.setText(Html.fromHtml(getString(R.string.show_total_price,
          StringUtils.getStringPrice2(amount + orderWechatFee + ""))));
      // In edit mode both cards show a 0 deposit and payMoney keeps its earlier value; the totals
      // are written again with the same amounts.
      if (isUpdate) {
        normalAdvancePrice.setText(getString(R.string.deposit_shown, "0"));
        vServiceAdvancePrice.setText(getString(R.string.deposit_shown, "0"));
        normalTotalPrice.setText(Html.fromHtml(
            getString(R.string.show_total_price, StringUtils.getStringPrice2(amount + orderFee + ""))));
        vServiceTotalPrice.setText(Html.fromHtml(getString(R.string.show_total_price,
            StringUtils.getStringPrice2(amount + orderWechatFee + ""))));
        llDeposit.setVisibility(View.GONE);
      } else if (amount >= 10) {
        payMoney = (int) (amount * 0.05 + 0.5);

        normalAdvancePrice.setText(getString(R.string.deposit_shown, "" + (payMoney + orderFee)));
        vServiceAdvancePrice.setText(
            getString(R.string.deposit_shown, "" + (payMoney + orderWechatFee)));
      } else {
        payMoney = amount;
        normalAdvancePrice.setText(
            getString(R.string.deposit_shown, StringUtils.getStringPrice2(payMoney + orderFee + "")));
        vServiceAdvancePrice.setText(
            getString(R.string.deposit_shown, StringUtils.getStringPrice2(payMoney + orderWechatFee + "")));
      }
    } else {
      // Zero hours sets every figure and payMoney to 0.
      payMoney = 0;
      normalTotalPrice.setText(Html.fromHtml(
          getString(R.string.show_total_price, StringUtils.getStringPrice2("0"))));
      vServiceTotalPrice.setText(Html.fromHtml(
          getString(R.string.show_total_price, StringUtils.getStringPrice2("0"))));
      normalAdvancePrice.setText(getString(R.string.deposit_shown, StringUtils.getStringPrice2("0")));
      vServiceAdvancePrice.setText(getString(R.string.deposit_shown, StringUtils.getStringPrice2("0")));
    }
  }

  /**
   * Reads the JSON list stored under userId + "_address_history", which onOrderSuccess writes. A
   * missing or empty string shows the empty hint. A parsed list with no entries leaves both views
   * as they were.
   */
  private void getHistoryAddress() {
    String address_history = PreferencesSaver.getStringAttr(userId + "_address_history");
    Gson gson = new Gson();
    if (StringUtils.isNotNullOrEmpty(address_history)) {
      addHistoryLocList =
          gson.fromJson(address_history, new TypeToken<List<AddHistoryLocBean>>() {
          }.getType());
      if (addHistoryLocList != null && addHistoryLocList.size() > 0) {
        tvAddressEmpty.setVisibility(View.GONE);
        lvAddresslist.setVisibility(View.VISIBLE);
        adapter.updateAdapter(addHistoryLocList);
      }
    } else {
      tvAddressEmpty.setVisibility(View.VISIBLE);
      lvAddresslist.setVisibility(View.GONE);
    }
  }

  /**
   * Re-reads the saved history from preferences and hands it to the adapter.
   */
  public void adapterUpdateList() {
    getHistoryAddress();
  }

  /**
   * Request code 2 is the recharge screen opened by isAccord; on RESULT_OK the wallet balance is
   * fetched again. The location picker returns the address, city, address description and
   * location. The address goes into shared state and is shown.
   */
  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == 2) {
      if (resultCode == RESULT_OK) {
        orderModel.getBalance(this);
      }
    } else if (requestCode == RequestCode.SELECT_LOCATION && resultCode == RESULT_OK) {
      if (data != null) {
        TabHostMainActivity.locationStr = data.getStringExtra("RENT_ADDRESS");
        hisCity = data.getStringExtra("RENT_CITY");
        addressDes = data.getStringExtra("RENT_ADDRESSES");
        loc = (LocBean) data.getSerializableExtra("rent_lat_lon");
        etLocation.setText(TabHostMainActivity.locationStr);
      }
    }

    // Only RESULT_OK with extras is read. "success" leads to intentMyOrderDetails, "fail" logs
    // extra_msg and shows a toast, "cancel" shows a toast, and any other value is ignored.
    if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
      if (resultCode == RESULT_OK) {
        if (data == null || data.getExtras() == null) {
          return;
        }
        String pay_result = data.getExtras().getString("pay_result"); //支付结果
        LogUtil.d("支付结果", "onActivityResult" + pay_result);
        if ("success".equals(pay_result)) {
          MobclickAgent.onEvent(appContext, "pay_deposit_success");
          TabHostMainActivity.refreshOrderList = true;
          ToastManager.showLongToast("预约成功!");
          intentMyOrderDetails();
        } else if ("fail".equals(pay_result)) {
          LogUtil.e("extra_msg:", data.getExtras().getString("extra_msg"));
          ToastManager.showLongToast(R.string.pay_result_fail);
        } else if ("cancel".equals(pay_result)) {
          ToastManager.showLongToast(R.string.pay_result_cancel);
        }
      }
    }

    // Every request code reaches super, except when a Pingpp result comes back without data or
    // extras.
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Runs only after a new order has been paid, because it reads requestOrderBean. It writes the
   * pay-type code that initData restores, stamps order_pay_time for the 30-minute replay, and
   * shows payMoney plus the fee of the chosen card. With payMoney 11 and the default fee that is
   * 61 for the V-service card or 13 for the normal one.
   */
  private void intentMyOrderDetails() {
    if ("wx".equals(payType)) {
      PreferencesSaver.setIntAttr("history_pay_type", 1);
    } else if ("alipay".equals(payType)) {
      PreferencesSaver.setIntAttr("history_pay_type", 2);
    } else if ("wallet".equals(payType)) {
      PreferencesSaver.setIntAttr("history_pay_type", 3);
    }
    // -1 counts as no order yet and becomes 1; any other value goes up by one, so 2 becomes 3.
    int count = PreferencesSaver.getIntAttr("order_ongoing_count");
    if (count != -1) {
      count += 1;
    } else {
      count = 1;
    }
    PreferencesSaver.setIntAttr("order_ongoing_count", count);
    UnreadUtils.fetchUnread();
    PreferencesSaver.setLongAttr("order_pay_time", System.currentTimeMillis());
    int orderWechatFee = PreferencesSaver.getIntAttr("order_wechat_price", 50);
    double money = isVService ? payMoney + orderWechatFee : payMoney + orderFee;
    Intent intent = new Intent(appContext, PaymentSuccessfulPromptActivity.class);
    intent.putExtra("skillId", skillid);
    intent.putExtra("skill", skill);
    intent.putExtra("money", money);
    intent.putExtra("targetId", toUserId);
    intent.putExtra("isVService", isVService);
    intent.putExtra("orderId", orderId);
    intent.putExtra("time", requestOrderBean.getDatedAt());
    intent.putExtra("hour_num", TabHostMainActivity.hourNum);
    intent.putExtra("city", cityname);
    intent.putExtra("address", requestOrderBean.getAddress());
    intent.putExtra("loc", requestOrderBean.getLoc());
    intent.putExtra("datedAtType", requestOrderBean.getDatedAtType());

    intent.putExtra("USER_GENDER", gender);
    startActivity(intent);
    setResult(RESULT_OK);
    finish();
  }

  private void intentPaymentSuccess() {
  }

  /**
   * Without an error, the typed address joins the front of the history unless an entry with the
   * exact same text exists, and the booking is saved for the 30-minute replay. A returned id then
   * leads to a payment-string request, answered in onSuccess or onError. Error code 1001 only
   * shows a toast, and RequestError handles every other code.
   */
  @Override public void onOrderSuccess(OrderBean orderBean) {
    tvRentIt.setOnClickListener(this);
    closeProgressDialog();
    if (orderBean == null) {
      ToastManager.showLongToast("获取数据出错！");
      return;
    }
    if (orderBean.getError() == null) {
      if (!isSame(etLocation.getText().toString())) {
        AddHistoryLocBean addHistoryLocBean = new AddHistoryLocBean();
        addHistoryLocBean.setOldCity(hisCity);
        addHistoryLocBean.setAddress(etLocation.getText().toString());
        addHistoryLocBean.setAddressDes(addressDes);
        addHistoryLocBean.setLoc(loc);
        addHistoryLocBean.setCount(1);
        addHistoryLocList.add(0, addHistoryLocBean);
        PreferencesSaver.setStringAttr(PreferencesSaver.getStringAttr("user_id") + "_address_history",
            JsonUtils.toJson(addHistoryLocList));
      }

      // 保存预约参数
      RentHisBean rentHisBean = new RentHisBean();
      rentHisBean.setStartTime(tvRentStarttime.getText().toString());
      rentHisBean.setParamStartTime(starttimeStr);
      rentHisBean.setParamBeginTime(beginTime);
      rentHisBean.setParamEndTime(endTime);
      rentHisBean.setHours(TabHostMainActivity.hourNum);
      rentHisBean.setAddressStr(addressStr);
      rentHisBean.setCityName(cityname);
      if (loc != null) {
        rentHisBean.setLoc(loc);
      }
      PreferencesSaver.saveObject(PreferencesSaver.getStringAttr("user_id") + "rent_history_bean",
              rentHisBean);
      if (orderBean.getData() != null) {
        if (StringUtils.isNotNullOrEmpty(orderBean.getData().getId())) {
          orderId = orderBean.getData().getId();
          showProgressDialog("正在获取支付信息...");
          orderModel.getPaymentStr_deposit(orderId, payType, orderBean.getData().getStatus(), this);
          return;
        }
      }

      // Reached when the response has no data or an empty id.
      ToastManager.showLongToast("预约失败，请重试");
    } else if (orderBean.getError() != null) {
      if (orderBean.getError().getCode() == 1001) {
        ToastManager.showLongToast("弹窗提示进行实名认证");
      } else {
        RequestError.handleError(currentActivity, orderBean.getError());
      }
    }
  }

  @Override public void onOrderError(String errorMsg) {
    tvRentIt.setOnClickListener(this);
    closeProgressDialog();
    ToastManager.showLongToast(errorMsg);
  }

  /**
   * Exact, case-sensitive match on the address text. A null or empty list gives false.
   */
  private boolean isSame(String address) {
    if (addHistoryLocList != null && addHistoryLocList.size() > 0) {
      for (int i = 0; i < addHistoryLocList.size(); i++) {
        if (addHistoryLocList.get(i).getAddress().equals(address)) {
          return true;
        }
      }
    }

    return false;
  }

  @Override public void onOrderUpdateSuccess(OrderInfo orderInfo) {
    tvRentIt.setOnClickListener(this);
    closeProgressDialog();
    if (orderInfo == null) {
      ToastManager.showLongToast("获取数据出错！");
      return;
    }

    // A successful edit returns RESULT_OK to the caller and closes the screen.
    if (orderInfo.getError() == null) {
      ToastManager.showLongToast("修改成功！");
      setResult(RESULT_OK);
      finish();
    } else {
      RequestError.handleError(currentActivity, orderInfo.getError());
    }
  }

  @Override public void onOrderUpdateError() {
    tvRentIt.setOnClickListener(this);
    closeProgressDialog();
    ToastManager.showLongToast("网络连接异常！");
  }

  /**
   * The start text changes here. beginTime and endTime, carried over from an earlier order, no
   * longer fit the new start, so they are dropped.
   */
  @Override public void onTimeSelect(String time) {
    // Only an "as soon as possible" choice sends this analytics event.
    if (time.contains("尽快")) {
      MobclickAgent.onEvent(RentDetailFragmentActivity.this, "choose_rent_quickly");
    }
    starttimeStr = time;
    beginTime = null;
    endTime = null;
    tvRentStarttime.setText(time);
  }

  /**
   * Code -1 shows the server message. Code 0 means the payment went through without a charge:
   * payMoney is subtracted from the cached login user's balance before intentMyOrderDetails. Code
   * 1 carries a charge for Pingpp.createPayment, whose result returns to onActivityResult. Other
   * codes only close the dialog.
   */
  @Override public void onSuccess(ResultSuccess resultSuccess) {
    closeProgressDialog();
    if (resultSuccess != null) {
      if (resultSuccess.getCode() == -1) {
        ToastManager.showLongToast(resultSuccess.getMessage());
      } else if (resultSuccess.getCode() == 0) {
        MobclickAgent.onEvent(appContext, "pay_deposit_success");
        TabHostMainActivity.refreshOrderList = true;
        ToastManager.showLongToast("预约成功!");
        UserInfo userInfo = getGlobalLoginUser();
        if (userInfo != null) {
          userInfo.setBalance(
              "" + (NumberFormatUtils.toDouble(userInfo.getBalance()) - payMoney));
          RMApplication.getInstance().setLoginUser(userInfo);
        }
        intentMyOrderDetails();
      } else if (resultSuccess.getCode() == 1) {
        Pingpp.createPayment(this, resultSuccess.getMessage());
      }
    } else {
      ToastManager.showLongToast("获取数据出错");
    }
  }

  @Override public void onError() {
    closeProgressDialog();
    ToastManager.showLongToast("获取支付信息失败！");
  }

  /**
   * The balance changes only when the returned value is non-empty; the label is redrawn with the
   * current value either way.
   */
  @Override public void onGetBalanceSuccess(WalletBean walletBean) {
    if (walletBean == null) {
      ToastManager.showLongToast("获取数据出错");
      return;
    }
    if (walletBean.getError() == null) {
      if (StringUtils.isNotNullOrEmpty(walletBean.getData().getBalance())) {
        walletBalance = NumberFormatUtils.toDouble(walletBean.getData().getBalance());
      }
      tvWalletPay.setText(getString(R.string.shown_availiable_wallet_balance, walletBalance));
    } else {
      RequestError.handleError(currentActivity, walletBean.getError());
    }
  }

  /**
   * The progress dialog is closed here, although getBalance does not open one.
   */
  @Override public void onGetBalanceError() {
    closeProgressDialog();
    ToastManager.showLongToast("获取余额出错！");
  }
}
