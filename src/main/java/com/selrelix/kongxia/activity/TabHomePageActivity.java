package com.selrelix.kongxia.activity;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.base.BaseCompatActivity;
import com.selrelix.kongxia.activity.order.PaymentFragmentActivity;
import com.selrelix.kongxia.adapter.HomePage2Adapter;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.behavior.QuickHideBehavior;
import com.selrelix.kongxia.event.ChooseTalentEvent;
import com.selrelix.kongxia.event.FetchUnreadEvent;
import com.selrelix.kongxia.event.ShowNewTaskPopEvent;
import com.selrelix.kongxia.fragment.ConversationListFragment;
import com.selrelix.kongxia.model.HomeRentInfoModel;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.CatalogBean;
import com.selrelix.kongxia.model.bean.HomePageCatesBean;
import com.selrelix.kongxia.model.bean.HomePageDataBean;
import com.selrelix.kongxia.model.bean.LMIssueBean;
import com.selrelix.kongxia.model.bean.PublishTaskBean;
import com.selrelix.kongxia.model.bean.SkillsBean;
import com.selrelix.kongxia.model.i_view.OnHomePageCateListener;
import com.selrelix.kongxia.model.i_view.OnLMIssueListener;
import com.selrelix.kongxia.util.DialogUtils;
import com.selrelix.kongxia.util.LogUtil;
import com.selrelix.kongxia.util.PixelUtils;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.RequestError;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.UnreadUtils;
import com.selrelix.kongxia.view.CircularImage;
import com.selrelix.kongxia.view.NoPreloadViewPager;
import com.selrelix.kongxia.view.WaveView;
import com.selrelix.kongxia.view.tyrantheadview.TyrantRankingHeadItemView;
import com.selrelix.kongxia.volley.RequestUtils;
import com.selrelix.kongxia.volley.StringResponseCallback;
import com.selrelix.kongxia.widget.VpSwipeRefreshLayout;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;
import com.orhanobut.dialogplus.DialogPlus;
import com.wikikii.bannerlib.banner.LoopLayout;
import com.wikikii.bannerlib.banner.view.BannerBgContainer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class TabHomePageActivity extends BaseCompatActivity implements OnHomePageCateListener, View.OnClickListener {
    private static final String chooseCity = "拉萨";
    private static boolean citychoose = true;
    private static final double fuzhoulatitude = 29.6525;
    private static final double fuzhoulongtitu = 91.1721;
    private static final double xiamenlatitude = 24.490474;
    private static final double xiamenlongtitu = 118.11022;
    public static String inviteCode = "";
    public static String inviteUserId = "";
    public static List<CatalogBean> skillCatalogList;
    public static TabHomePageActivity tabHomePage2Activity;
    private final String TAG = getClass().getSimpleName();
    private Toolbar toolbar;
    View goDaren;
    LoopLayout loopLayout;
    BannerBgContainer bannerBgContainer;
    FrameLayout bannerLayout;
    private NoPreloadViewPager viewPager;
    private UserModel userModel;
    private HomeRentInfoModel homeRentInfoModel;
    private List<HomePageDataBean.Banner> bannerListData = new ArrayList<>();
    private RelativeLayout rl_tab_home;
    private RelativeLayout rl_tab_discover;
    private RelativeLayout rl_tab_msg;
    private RelativeLayout rl_tab_user;
    private TextView tv_cityName;
    private LinearLayout ll_choose_city;
    private String locationCity;
    private LocationManager locationManager;
    private boolean showGreeting = false;
    private boolean isShowGreeting = false;
    private static final boolean isDebug = false;
    /**
     * Message 3 takes no payload and reads fragmentCityname. Message 4 expects a String in obj for
     * the toast. Returning false leaves the message unconsumed.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 3:
                    tv_cityName.setText(fragmentCityname);
                    SpHelper.saveFilterCity(fragmentCityname);
                    // Tells the home lists to reload for the new filter city, which is saved on
                    // the line above.
                    Intent intent = new Intent("action.home_refresh");
                    intent.putExtra("RECEIVER_REFRESH", true);
                    sendBroadcast(intent);
                    break;
                case 5:
                    closeProgressDialog();
                    ToastManager.showLongToast("请确保上传的二维码有效!");
                    break;
                case 4:
                    closeProgressDialog();
                    ToastManager.showLongToast((String) message.obj);
                default:
                    break;
            }
            return false;
        }
    });

    TyrantRankingHeadItemView firstRankingView;
    TyrantRankingHeadItemView secondRankingView;
    TyrantRankingHeadItemView thirdRankingView;
    LinearLayout homeRankingLayout;
    TextView tvRankingTitle;
    TextView tvRankingSubtitle;
    private TabLayout tabLayout;

    private ImageView iv_publish;
    private ImageView img_home_check;
    private ImageView img_right;
    private ImageView img_video_pop;
    private ImageView iv_homepage;
    private View error_view;

    private List<HomePageCatesBean.CatesBean> tabs;
    private List<HomePageDataBean.SpecialTopic> specialTopicList;
    private ArrayList<String> cityList;
    private List<SkillsBean> skills;
    private List<Fragment> fragments;
    private HomePage2Adapter adapter;
    private int selectPosition = 0;
    private View bottomTabs;
    private boolean isPublish = false;
    private static GridView gridView;
    private boolean isNeedLocation = false;
    private final String LAST_LOCATION_TIME = "LAST_LOCATION_TIME";
    public static long locationTime;
    VpSwipeRefreshLayout swipeRefreshLayout;
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Handle the fix first, then unregister, so each registration yields at most one
            // myLocation call.
            myLocation(location);
            stopLocation();
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };
    private View.OnClickListener mTabOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each tab view's tag must be an Integer tab index. Tapping the tab that is already
            // selected broadcasts a refresh for that index before selecting it again.
            int selectTab = (int) v.getTag();
            if (selectTab == selectPosition) {
                Intent intent = new Intent("action.home_refresh");
                intent.putExtra("RECEIVER_HOME_TYPE", selectPosition);
                sendBroadcast(intent);
            }
            TabLayout.Tab tab = tabLayout.getTabAt(selectTab);
            if (tab != null) {
                tab.select();
            }
        }
    };
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Switches to the user tab by simulating a click, so the same path as a real tap runs.
            if (rl_tab_user != null) {
                rl_tab_user.performClick();
            }
        }
    };
    static int count;
    private int MaxNum;
    private int curNum;
    private DialogPlus dialogPlusSetTask;
    private int publishIndex = -1;

    LinearLayout fastRent;
    LinearLayout videoChat;
    LinearLayout fast_layout;
    LinearLayout videoAndPdLayout;
    TextView fast_rent_title;
    TextView fast_rent_tips;
    TextView fast_chat_title;
    TextView fast_chat_tips;

    ImageView jukeboxGif;
    LinearLayout jukeboxLayout;
    TextView jukeboxTitle;
    TextView jukeboxSubtitle;

    LinearLayout ll_guarantee;
    ImageView guarantee_img1;
    ImageView guarantee_img2;
    ImageView guarantee_img3;
    TextView guarantee_txt1;
    TextView guarantee_txt2;
    TextView guarantee_txt3;

    RelativeLayout specialTopicLayout;
    ImageView specialTopicImg1;
    ImageView specialTopicImg2;
    ImageView specialTopicImg3;
    ImageView specialTopicImg4;
    ImageView specialTopicImg5;
    TextView specialTopicText1;
    TextView specialTopicText2;
    TextView specialTopicText3;
    TextView specialTopicText4;
    TextView specialTopicText5;

    LinearLayout homePdLayout;
    RelativeLayout allPdPublishLayout;
    RelativeLayout pdPublishLayout;
    LinearLayout pdApplyLayout;
    CircularImage pdAvatar;
    TextView pdUserName;
    TextView pdTaskName;
    TextView pdTaskTime;
    TextView pdTaskLocation;
    TextView pdTaskDistance;
    TextView pdTaskMoney;
    ImageView ivPublishGif;
    TextView tvPublishTitle;
    TextView tvPUblishContent;
    TextView tv_issue_time;
    TextView tv_people_count;
    private String pdId;

    RelativeLayout rl_wave_view;
    WaveView wave_view;
    ImageView mIvWaveIcon;

    private RelativeLayout pushSettingLayout;
    private TextView tvPushIgnore;
    private TextView tvPushOpen;

    View hidingClose;
    RelativeLayout hidingTipLayout;
    AppWakeUpAdapter wakeUpAdapter = new AppWakeUpAdapter() {
        @Override
        public void onWakeUp(AppData appData) {
            getOpenInstallData(appData);
        }
    };

    private boolean isTransparent = true;
    private AppBarLayout appBar;
    ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        public void onGlobalLayout() {
            // Requires appBar to be a direct child of a CoordinatorLayout; otherwise the cast
            // fails.
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBar.getLayoutParams();
            final AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) layoutParams.getBehavior();
            if (behavior != null) {
                // 设置拖动监听
                behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                    @Override
                    public boolean canDrag(AppBarLayout appBarLayout) {
                        return true;
                    }
                });
            }
            // Removes itself after the first layout so the drag callback is set once. It must have
            // been added to viewPager's observer for this removal to take effect.
            viewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);

        }
    };

    public String fragmentCityname;
    private CountDownTimer countDownTimer;
    private CountDownTimer peopleTimer;
    private PublishTaskBean publishTaskBean = new PublishTaskBean();
    private void myLocation(Location location){
        if (location != null) {
            savePosition(location);
            // Read before any write in this method. The change checks below compare against the
            // city stored before this fix, not the one saved a few lines later.
            final String gaodePreCity = StringUtils.isNotNullOrEmpty(PreferencesSaver.getStringAttr("gaode_city"))
                    ? PreferencesSaver.getStringAttr("gaode_city") : "";

            //调用天地图，逆地理编码
            JSONObject  object=new JSONObject();
            try {
                object.put("lon",location.getLongitude());
                object.put("lat",location.getLatitude());
                object.put("ver",1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The query is the JSON {"lon":…,"lat":…,"ver":1} in the postStr parameter. It is
            // built before the country is known, but only the domestic branch below sends it.
            String url = "https://api.tianditu.gov.cn/geocoder?postStr=" + object.toString() + "&type=geocode&tk=TIANDITU_API_KEY";
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            String countryName = null;
            try {
                // This geocoder call blocks until it returns. On IOException, or when no address
                // comes back, countryName stays null and the international branch below is taken
                // with nothing saved or uploaded.
                List<Address> listAddress = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if(listAddress != null && listAddress.size() > 0){
                    Address address = listAddress.get(0);
                    countryName = address.getCountryName();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The user counts as domestic only when the geocoder's country name is exactly "中国".
            // The name is requested in the Locale.getDefault() language.
            if (StringUtils.isNotNullOrEmpty(countryName) && "中国".equals(countryName)) {
                //非国际用户
                RMApplication.isInternational = false;
                //国内用户调用天地图，逆地理编码
                LogUtil.e("逆地理编码Url", url.replaceAll("tk=[^&]*", "tk=***"));
                RequestUtils.get(TAG, url, new StringResponseCallback() {
                    @Override
                    public void requestSuccess(String response) {
                        closeProgressDialog();
                        LogUtil.e("逆地理编码", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.has("status") && ("0").equals(jsonObject.getString("status"))) {
                                String city = jsonObject.getJSONObject("result").getJSONObject("addressComponent").getString("city");
                                String province = jsonObject.getJSONObject("result").getJSONObject("addressComponent").getString("province");
                                // When the response has an empty city, the province is used
                                // instead. The value is stored and uploaded only if one of the two
                                // is non-empty.
                                if (TextUtils.isEmpty(city)) {
                                    city = province;
                                }
                                if (!TextUtils.isEmpty(city)) {
                                    PreferencesSaver.setStringAttr("gaode_city", city);
                                    PreferencesSaver.setStringAttr("gaode_province", province);
                                    //上传经纬度和城市到自己的服务器
                                    if (RMApplication.isLogin())
                                        userModel.uploadLocation(mContext, location.getLatitude() + "", location.getLongitude() + "", city);
                                    locationCity = city;
                                }
                                // Refresh only for a logged-in user whose city changed. For
                                // example, stored "A" and resolved "B" sends message 3, while "B"
                                // and "B" sends nothing. The handler reads fragmentCityname, so it
                                // must be set before the message.
                                if (RMApplication.isLogin() && StringUtils.isNotNullOrEmpty(city) && !gaodePreCity.equals(city))
                                {
                                    fragmentCityname = city;
                                    handler.sendEmptyMessage(3);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void requestError(VolleyError error) {
                    }
                });
            } else {
                //国际用户
                RMApplication.isInternational = true;
                //国际用户上传纬度，经度，国家
                if (!TextUtils.isEmpty(countryName)) {
                    PreferencesSaver.setStringAttr("gaode_city", countryName);
                    if (RMApplication.isLogin())
                        userModel.uploadLocation(mContext, location.getLatitude() + "", location.getLongitude() + "", countryName);
                }
                if (RMApplication.isLogin() && StringUtils.isNotNullOrEmpty(countryName) && !gaodePreCity.equals(countryName))
                {
                    fragmentCityname = countryName;
                    handler.sendEmptyMessage(3);
                }
            }
            // This runs right after the request is queued, before requestSuccess can set
            // locationCity. It therefore sees a city from an earlier fix, or null on the first
            // one. The international branch never sets locationCity.
            if (!TextUtils.isEmpty(locationCity) ) {
                if (!isShowGreeting) {
                    greetingSB();
                }
                showGreeting = true;
            }
        } else {
            if (locationManager != null) {
                // With no location, listen to the network provider at 2000 ms intervals with a 0 m
                // minimum distance. onLocationChanged stops updates after the first fix, so this
                // is one-shot.
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 2000, 0, locationListener);
            }
        }
    }
    private OnLMIssueListener onPublishListener = new OnLMIssueListener() {
        @Override
        public void onLMIssueSuccess(LMIssueBean result) {
            closeProgressDialog();
            if (result == null) {
                ToastManager.showLongToast("获取数据错误！");
                return;
            }
            if (result.getError() == null) {
                // The server's cancel count and maximum are saved for later checks against
                // repeated cancels.
                PreferencesSaver.setIntAttr("lian_mai_cancel_count", result.getData().getCancel_count());
                PreferencesSaver.setIntAttr("lian_mai_max_cancel_count", result.getData().getCancel_count_max());
                pdId = result.getData().getPd().getId();
                if (dialogPlusSetTask != null) {
                    dialogPlusSetTask.dismiss();
                }
                // For the skill id matched here, no payment screen opens. The wave animation
                // shows, fast_rent_status=1 and fast_rent_type=2 are saved, and the wave is hidden
                // after 180 * 1000 = 180000 ms, which is 3 minutes.
                if (publishTaskBean != null && "59644d1d2f17ad7a5f145544".equals(publishTaskBean.getSkillId())){
                    mIvWaveIcon.setImageResource(R.mipmap.ic_fast_rent_video);
                    wave_view.start();
                    rl_wave_view.setVisibility(View.VISIBLE);
                    PreferencesSaver.setIntAttr("fast_rent_status", 1);
                    PreferencesSaver.setIntAttr("fast_rent_type", 2);
                    hideWaveView(180 * 1000);
                }else {
                    if (result.getData() != null && result.getData().getPd() != null && StringUtils.isNotNullOrEmpty(result.getData().getPd().getId())) {
                        Intent intent = new Intent(TabHomePageActivity.this, PaymentFragmentActivity.class);
                        intent.putExtra("IS_FAST_RENT_CREATE", true);
                        intent.putExtra("PAY_MONEY",
                                Double.parseDouble(publishTaskBean.getPrice()));
                        intent.putExtra("order_ID_deposit_publish_task", result.getData().getPd().getId());
                        // Request code 1 identifies this payment in onActivityResult.
                        startActivityForResult(intent, 1);
                    }
                    mIvWaveIcon.setImageResource(R.mipmap.ic_xianxia);
                }
            } else {
                // 7001 shows the low-balance dialog whose confirm button opens recharge, 7002
                // shows an acknowledge-only dialog, and any other error goes to the shared
                // handler.
                if (result.getError().getCode() == 7001) {
                    DialogUtils.LMDialog2(TabHomePageActivity.this, 4,  R.mipmap.pic_mebibuzu_pop,
                            "钱包余额不足", result.getError().getMessage(), true, "取消", true, "充值", null, v -> {
                                Intent intent = new Intent(v.getContext(), ChargeFragmentActivity.class);
                                intent.putExtra("ischongzhi", true);
                                intent.putExtra("is_dialog", true);
                                startActivity(intent);
                            });
                } else if (result.getError().getCode() == 7002) {
                    DialogUtils.LMDialog2(TabHomePageActivity.this, 5, R.mipmap.hourglass,
                            "无法发布任务", result.getError().getMessage(), false, "", true, "知道了", null, null);
                } else {
                    RequestError.handleError(TabHomePageActivity.this, result.getError());
                }
            }
        }

        @Override
        public void onLMIssueError() {
            closeProgressDialog();
            ToastManager.showLongToast("服务器连接错误！");
        }
    };

    private Context mContext;
    private ObjectAnimator mAnimator;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowNewTaskPopEvent(ShowNewTaskPopEvent event) {
        // Runs on the UI thread 500 ms later through bottomTabs' message queue, not immediately.
        bottomTabs.postDelayed(() -> showNewTaskPop(), 500);
    }

    private void showNewTaskPop() {
        // Shown only when all three conditions hold. isShowFastRent is cleared afterwards, so the
        // bubble appears once until that flag is set again.
        if (TabHostMainActivity.isShowFastRent && QuickHideBehavior.isShow && ConversationListFragment.pdUnRead > 0) {
            TextView tipsView = new TextView(this);
            tipsView.setText(getString(R.string.new_task_pop_tips, ConversationListFragment.pdUnRead));
            tipsView.setGravity(Gravity.CENTER_HORIZONTAL);
            tipsView.setTextColor(ContextCompat.getColor(this, R.color.white));
            tipsView.setBackgroundResource(R.drawable.pop_background);
            PopupWindow popupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setContentView(tipsView);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setClippingEnabled(true);
            int[] tabLocation = new int[2];
            rl_tab_msg.getLocationOnScreen(tabLocation);
            // 气泡水平居中显示在消息 tab 上方
            popupWindow.showAtLocation(rl_tab_msg, Gravity.NO_GRAVITY,
                    tabLocation[0] + rl_tab_msg.getWidth() / 2 - PixelUtils.dp2px(this, 215f) / 2,
                    tabLocation[1] - PixelUtils.dp2px(this, 40f));
            TabHostMainActivity.isShowFastRent = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFetchUnread(FetchUnreadEvent event) {
        // Unread dots update first, then the count drives the bubble check.
        new UnreadUtils().setUnreadSpot(bottomTabs);
        showNewTaskPop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChooseTalent(ChooseTalentEvent event) {
        // Choosing a talent ends the wait state that onLMIssueSuccess started, so the wave is
        // stopped and hidden.
        wave_view.stop();
        rl_wave_view.setVisibility(View.GONE);
    }
}
