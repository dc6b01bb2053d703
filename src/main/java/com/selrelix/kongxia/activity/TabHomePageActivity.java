/*
 * Runs the home tab: views are bound, three user-list fragments go behind a TabLayout and pager,
 * and initData fills the banner, topic, quick-rent, catalog and guarantee sections. Once the
 * privacy agreement for the current version is accepted, initLocation passes a fix to myLocation,
 * which stores the coordinates, resolves a city or country and, through handler message 3, saves
 * it as the filter city and broadcasts "action.home_refresh". Task publishing fills the shared
 * publishTaskBean through chained dialogs that each return to one setup dialog, and success starts
 * a timed wave overlay kept in preferences. onCreate registers EventBus and a receiver, and
 * onDestroy removes both.
 */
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
import com.selrelix.kongxia.constant.RequestCode;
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
import android.Manifest;
import android.app.Dialog;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import butterknife.ButterKnife;
import com.selrelix.kongxia.constant.Constants;
import com.selrelix.kongxia.model.OrderModel;
import com.selrelix.kongxia.model.bean.FirstRentTipBean;
import com.selrelix.kongxia.model.bean.GreetingBean;
import com.selrelix.kongxia.model.bean.HomePopularityRankingBean;
import com.selrelix.kongxia.model.bean.InvitationHomeBean;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.mvp.view.my.HomeGreetingActivity;
import com.selrelix.kongxia.mvp.view.rent.theme.ThemeManageActivity;
import com.selrelix.kongxia.permission.PermissionSetting;
import com.selrelix.kongxia.util.AppManager;
import com.selrelix.kongxia.util.DateUtils;
import com.selrelix.kongxia.util.OppoPlatformUtils;
import com.selrelix.kongxia.util.PermissionUtils;
import com.selrelix.kongxia.util.UserIdentifyUtils;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppInstallAdapter;
import com.google.gson.Gson;
import com.umeng.commonsdk.UMConfigure;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import java.util.Arrays;
import java.util.Date;
import org.greenrobot.eventbus.EventBus;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import com.bumptech.glide.Glide;
import com.selrelix.kongxia.fragment.NearbyUsersFragment;
import com.selrelix.kongxia.fragment.NewUserListFragment;
import com.selrelix.kongxia.fragment.RecommendUserFragment;
import com.selrelix.kongxia.model.bean.InvitationBean;
import com.selrelix.kongxia.model.i_view.OnGetUserInfoListener;
import com.selrelix.kongxia.mvp.view.rent.theme.AllClassifyActivity;
import com.selrelix.kongxia.mvp.view.rent.theme.ThemeClassifyActivity;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.NavigationUtils;
import com.wikikii.bannerlib.banner.IndicatorLocation;
import com.wikikii.bannerlib.banner.LoopStyle;
import com.wikikii.bannerlib.banner.OnDefaultImageViewLoader;
import com.wikikii.bannerlib.banner.bean.BannerInfo;
import com.wikikii.bannerlib.banner.listener.OnBannerItemClickListener;
import io.rong.common.RLog;
import io.rong.message.LocationMessage;
import java.text.MessageFormat;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.NotificationManagerCompat;
import com.orhanobut.dialogplus.ViewHolder;
import com.yongchun.library.utils.ScreenUtils;
import android.graphics.Typeface;
import android.location.Criteria;
import android.net.Uri;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import com.selrelix.kongxia.util.NetWorkUtils;
import com.selrelix.kongxia.volley.RequestTAG;
import com.umeng.analytics.MobclickAgent;
import android.content.SharedPreferences;
import com.selrelix.kongxia.activity.moment.RecordVideoActivity;
import com.selrelix.kongxia.activity.setting.SecretFragmentActivity;
import com.selrelix.kongxia.model.bean.BaseBean;
import com.selrelix.kongxia.model.bean.LMCityListBean;
import com.selrelix.kongxia.model.bean.LocBean;
import com.selrelix.kongxia.model.bean.WechatServiceBean;
import com.selrelix.kongxia.model.i_view.OnLmCityListListener;
import com.selrelix.kongxia.mvp.view.VideoChatViewActivity;
import com.selrelix.kongxia.mvp.view.invitations.AllInvitationActivity;
import com.selrelix.kongxia.mvp.view.jukebox.JukeboxSquareActivity;
import com.selrelix.kongxia.mvp.view.popularity.PopularityRankingActivity;
import com.selrelix.kongxia.util.ClickUtils;
import com.selrelix.kongxia.util.FaceUtils;
import com.selrelix.kongxia.util.QRCodeUtils;
import com.selrelix.kongxia.util.thread.ThreadUtils;
import com.google.zxing.Result;
import java.util.Random;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import com.selrelix.kongxia.activity.order.InternationalMap3Activity;
import com.selrelix.kongxia.activity.order.LocationFragment3Activity;
import com.selrelix.kongxia.widget.TimePopWindow;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import com.selrelix.kongxia.model.bean.PriceConfigBean;
import com.selrelix.kongxia.model.bean.RentSkillsBean;
import com.selrelix.kongxia.model.i_view.OnRentSkillsListener;
import com.selrelix.kongxia.util.VideoChatUtils;
import com.selrelix.kongxia.view.MyToggleButton;
import com.selrelix.kongxia.view.picker.SinglePopupWindow;
import com.selrelix.kongxia.view.picker.lib.DensityUtil;
import com.selrelix.kongxia.volley.VolleyErrorHelper;
import com.selrelix.kongxia.widget.NumeralPopWindow;
import com.selrelix.kongxia.event.NewTaskEvent;
import com.selrelix.kongxia.model.bean.WebActivityModel;
import com.selrelix.kongxia.util.json.JsonUtils;
import io.rong.imlib.model.Conversation;

@SuppressWarnings("deprecation")
public class TabHomePageActivity extends BaseCompatActivity implements OnHomePageCateListener, View.OnClickListener {
    private static final String chooseCity = "拉萨";
    private static boolean citychoose = true;
    private static final double lhasalatitude = 29.6525;
    private static final double lhasalongtitu = 91.1721;
    private static final double xiamenlatitude = 24.490474;
    private static final double xiamenlongtitu = 118.11022;
    /**
     * Filled by getOpenInstallData from the "code" field of the OpenInstall payload. Being public
     * static, it can be read without holding this activity, and it stays empty until such a
     * payload has been parsed.
     */
    public static String inviteCode = "";
    /**
     * Taken from the same payload's "uid" field. getString throws when a key is absent, so this is
     * set only when the payload also has a "code" key that parses.
     */
    public static String inviteUserId = "";

    /**
     * Static catalog list written by initData from the home-page response and read lazily by the
     * grid adapter built in initView. While it is null the grid reports zero items.
     * refreshSkillCatlog lets other code repaint the grid after changing this list.
     */
    public static List<CatalogBean> skillCatalogList;
    /**
     * Points at the latest instance and is assigned in onCreate before any view work.
     */
    public static TabHomePageActivity tabHomePageActivity;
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
    /**
     * Set once myLocation holds a non-empty locationCity. The user-info callback in initView calls
     * greetingSB only when this is already true, so the greeting check waits for both user data
     * and a city.
     */
    private boolean showGreeting = false;
    /**
     * Set at the top of greetingSB. myLocation checks it, so a location fix triggers greetingSB at
     * most once per instance, although onResume and the user-info callback can still call it
     * again.
     */
    private boolean isShowGreeting = false;
    private static final boolean isDebug = false;
    /**
     * Main-thread handler for work finished elsewhere. What 3 applies fragmentCityname, and what 4
     * and 5 report the QR-scan result posted from the worker thread in onActivityResult. It
     * returns false, so the Handler's own handleMessage runs afterwards as well.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 3:
                    // fragmentCityname must be assigned before this message is sent, because the
                    // city label, the saved filter city and the RECEIVER_REFRESH broadcast all
                    // take that value.
                    tv_cityName.setText(fragmentCityname);
                    SpHelper.saveFilterCity(fragmentCityname);
                    Intent intent = new Intent("action.home_refresh");
                    intent.putExtra("RECEIVER_REFRESH", true);
                    sendBroadcast(intent);
                    break;
                case 5:
                    // Sent when QRCodeUtils.scanningImage finds no code in the chosen image. It
                    // closes the "正在解析..." progress dialog that was opened before decoding
                    // started.
                    closeProgressDialog();
                    ToastManager.showLongToast("请确保上传的二维码有效!");
                    break;
                case 4:
                    // message.obj carries the String from QRCodeUtils.recode. This case has no
                    // break and falls into default, which only breaks.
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

    /**
     * 城市名
     */
    private ArrayList<String> cityList;
    /**
     * Null until getFastRentSkills succeeds after a fast_rent click. The skill list in
     * showChooseTaskDialog and the name lookup in showSetRentTaskDialog both read it, and once
     * loaded it is reused without another request.
     */
    private List<SkillsBean> skills; // 技能列表
    private List<Fragment> fragments;
    private HomePage2Adapter adapter;
    /**
     * Index of the page now shown, updated in onPageSelected. A tap on the already-selected tab,
     * or on the home bottom tab, broadcasts it as RECEIVER_HOME_TYPE so that page can refresh.
     */
    private int selectPosition = 0;
    private View bottomTabs;
    private boolean isPublish = false;
    private static GridView gridView;
    /**
     * Set in onStop when RMApplication.isBackgroud() reports the app in the background. The next
     * logged-in onResume may re-run initLocation and then clears it.
     */
    private boolean isNeedLocation = false;
    private final String LAST_LOCATION_TIME = "LAST_LOCATION_TIME";
    /**
     * Static time of the last requestLocationUpdates call made by initLocation, used as a
     * 15-minute throttle. Example: a request at minute 0 followed by initLocation at minute 10
     * reads getLastKnownLocation instead of asking again, unless that returns null.
     */
    public static long locationTime;//上次请求定位更新的时间
    VpSwipeRefreshLayout swipeRefreshLayout;
    /**
     * One-shot listener: the first fix goes through myLocation, then stopLocation removes the
     * updates, so each request delivers a single location. The provider callbacks do nothing.
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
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
    /**
     * Installed on each tab's parent view in initViewPager, whose tag holds the tab index. Tapping
     * the tab already shown sends "action.home_refresh" with that index before re-selecting it. A
     * tap on another tab only selects it, and the tab-selected listener then moves the pager.
     */
    private View.OnClickListener mTabOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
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
    /**
     * Registered for "action.go.home.user" in registerReceiver and removed in onDestroy. It
     * replays a click on the user bottom tab, so the login check and tab switch in onClick apply
     * as if the user had tapped it.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (rl_tab_user != null) {
                rl_tab_user.performClick();
            }
        }
    };
    static int count;
    /**
     * Target and running value of the people counter in peopleCount. MaxNum is drawn from 100 to
     * 199, and curNum starts at 0 on every restart.
     */
    private int MaxNum;
    private int curNum;
    /**
     * Holds whichever set-task dialog is open, rent or video. Both builders dismiss the old one
     * before replacing it, and the publish listener dismisses it after a successful publish.
     */
    private DialogPlus dialogPlusSetTask; // 设置任务单Dialog
    /**
     * Index from the pd_add section of the home data, sent with the click report in
     * recordPDPublish. It is -1 until initData receives a pd_add block.
     */
    private int publishIndex = -1;
    LinearLayout fastRent;// 快速下单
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
    /**
     * Id of the published task, taken from the publish result or restored from "fast_rent_pd_id"
     * in initView. cancelIssue sends it to cancelLmPd.
     */
    private String pdId; // 刊id

    RelativeLayout rl_wave_view;
    WaveView wave_view;
    ImageView mIvWaveIcon;

    private RelativeLayout pushSettingLayout;
    private TextView tvPushIgnore;
    private TextView tvPushOpen;

    View hidingClose;
    RelativeLayout hidingTipLayout;
    /**
     * Receives wake-up data for the launch intent and for later intents in onNewIntent. onDestroy
     * nulls it after super.onDestroy.
     */
    AppWakeUpAdapter wakeUpAdapter = new AppWakeUpAdapter() {
        @Override
        public void onWakeUp(AppData appData) {
            getOpenInstallData(appData);
        }
    };

    /**
     * Tracks the toolbar's current colour, so the offset listener calls setBackgroundColor only
     * when the app bar crosses the banner's height, not on every scroll step.
     */
    private boolean isTransparent = true;
    private AppBarLayout appBar;
    /**
     * The AppBarLayout.Behavior exists only after the CoordinatorLayout has laid out. This
     * listener therefore waits for a global layout, installs a DragCallback that lets the app bar
     * be dragged at any time, and removes itself so it runs once per registration.
     */
    ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        public void onGlobalLayout() {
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
            viewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);

        }
    };

    public String fragmentCityname;
    private CountDownTimer countDownTimer;
    private CountDownTimer peopleTimer;
    /**
     * Shared draft filled piece by piece by the skill, location, time, money, gender, region and
     * anonymity pickers. The instance is never replaced, so values chosen earlier reappear when a
     * dialog is rebuilt, and publishTask sends it as it stands.
     */
    private PublishTaskBean publishTaskBean = new PublishTaskBean();
    /**
     * Handles one fix. The coordinates are saved first so initPdView can use them. The city saved
     * under "gaode_city" is captured before any lookup so a change can be detected. A Chinese
     * country result gets its city from the reverse-geocoding request, any other country uses the
     * country name itself, and a null fix asks the network provider for updates instead.
     */
    private void myLocation(Location location){
        if (location != null) {
            savePosition(location);
            // Empty rather than null when nothing is saved, so the equals checks in both branches
            // below never run on a null receiver.
            final String gaodePreCity = StringUtils.isNotNullOrEmpty(PreferencesSaver.getStringAttr("gaode_city"))
                    ? PreferencesSaver.getStringAttr("gaode_city") : "";

            //调用天地图，逆地理编码
            JSONObject  object=new JSONObject();
            // Body of the reverse-geocoding request: longitude, latitude and ver 1, sent inline as
            // the postStr query value.
            try {
                object.put("lon",location.getLongitude());
                object.put("lat",location.getLatitude());
                object.put("ver",1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String url = Constants.TIANDITU_GEOCODER_URL + "/geocoder?postStr=" + object.toString() + "&type=geocode&tk=TIANDITU_API_KEY";
            // The geocoder asks its service over the network, so it is asked off the main thread
            // and the country is handled back on it.
            ThreadUtils.executeSingleThread(() -> {
                Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                String country = null;
                try {
                    // On IOException, or when no address comes back, the country stays null and the
                    // international branch below is taken with nothing saved or uploaded.
                    List<Address> listAddress = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if(listAddress != null && listAddress.size() > 0){
                        Address address = listAddress.get(0);
                        country = address.getCountryName();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Copied into a final local so the lambda posted to the UI thread can capture it.
                final String countryName = country;
                runOnUiThread(() -> {
                    // Only the Chinese spelling of the country selects the domestic branch. The
                    // Geocoder was built with the default locale, so which branch runs follows the
                    // name that locale produces. A null or empty country also goes to the else
                    // branch.
                    if (StringUtils.isNotNullOrEmpty(countryName) && "中国".equals(countryName)) {
                        //非国际用户
                        RMApplication.isInternational = false;
                        //国内用户调用天地图，逆地理编码
                        LogUtil.e("逆地理编码Url", url.replaceAll("tk=[^&]*", "tk=***"));
                        // requestError below does nothing, so a failed lookup leaves the saved
                        // city, the label and the filter unchanged.
                        RequestUtils.get(TAG, url, new StringResponseCallback() {
                            @Override
                            public void requestSuccess(String response) {
                                closeProgressDialog();
                                LogUtil.e("逆地理编码", response);
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    // Only a status of "0" counts as a usable answer, and the city
                                    // and province are then read from result.addressComponent.
                                    if (jsonObject.has("status") && ("0").equals(jsonObject.getString("status"))) {
                                        String city = jsonObject.getJSONObject("result").getJSONObject("addressComponent").getString("city");
                                        String province = jsonObject.getJSONObject("result").getJSONObject("addressComponent").getString("province");
                                        // When the city field is empty the province stands in. A
                                        // response with city "" and province "X" therefore saves
                                        // "X" under both keys and shows "X" on the label.
                                        if (TextUtils.isEmpty(city)) {
                                            city = province;
                                        }
                                        // Saving and setting locationCity need a non-empty name,
                                        // and the upload to the app server also needs a logged-in
                                        // user.
                                        if (!TextUtils.isEmpty(city)) {
                                            PreferencesSaver.setStringAttr("gaode_city", city);
                                            PreferencesSaver.setStringAttr("gaode_province", province);
                                            //上传经纬度和城市到自己的服务器
                                            if (RMApplication.isLogin())
                                                userModel.uploadLocation(mContext, location.getLatitude() + "", location.getLongitude() + "", city);
                                            locationCity = city;
                                        }
                                        // Label and refresh change only for a logged-in user whose
                                        // new city differs from the one saved before this fix.
                                        // Example: saved "A" and result "B" give fragmentCityname
                                        // "B" and message 3, while a later fix that still reports
                                        // "B" sends nothing.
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
                });
            });
            // This runs right after the lookup is started, before requestSuccess can set
            // locationCity. It therefore sees a city from an earlier fix, or null on the first
            // one. The international branch never sets locationCity.
            if (!TextUtils.isEmpty(locationCity) ) {
                if (!isShowGreeting) {
                    greetingSB();
                }
                showGreeting = true;
            }
        } else {
            // A null fix comes from initLocation when no cached location exists. Asking the
            // network provider every 2 seconds lets locationListener feed a real fix back into
            // this method.
            if (locationManager != null) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 2000, 0, locationListener);
            }
        }
    }
    /**
     * Result of publishTask. On success the cancel counters and task id are stored and the
     * set-task dialog closes. A video task goes straight to a 3-minute waiting wave, and any other
     * task opens PaymentFragmentActivity with request code 1, whose RESULT_OK in onActivityResult
     * starts the wave. Error 7001 offers a recharge, 7002 explains that the task cannot be
     * published, and other errors go to RequestError.
     */
    private OnLMIssueListener onPublishListener = new OnLMIssueListener() {
        @Override
        public void onLMIssueSuccess(LMIssueBean result) {
            closeProgressDialog();
            // A null result means no bean came back, and the user only gets a toast.
            if (result == null) {
                ToastManager.showLongToast("获取数据错误！");
                return;
            }
            if (result.getError() == null) {
                PreferencesSaver.setIntAttr("lian_mai_cancel_count", result.getData().getCancel_count());
                PreferencesSaver.setIntAttr("lian_mai_max_cancel_count", result.getData().getCancel_count_max());
                pdId = result.getData().getPd().getId();
                if (dialogPlusSetTask != null) {
                    dialogPlusSetTask.dismiss();
                }
                // Compared with the fixed id that the video_chat option in showChooseTaskDialog
                // assigns, so both places must change together.
                if (publishTaskBean != null && "59644d1d2f17ad7a5f145544".equals(publishTaskBean.getSkillId())){
                    mIvWaveIcon.setImageResource(R.mipmap.ic_fast_rent_video);
                    wave_view.start();
                    rl_wave_view.setVisibility(View.VISIBLE);
                    // Persisting status 1 and type 2 lets initView restore the wave with the video
                    // icon after the activity is recreated.
                    PreferencesSaver.setIntAttr("fast_rent_status", 1);
                    PreferencesSaver.setIntAttr("fast_rent_type", 2);
                    // 180 * 1000 ms is 3 minutes, the same length initView uses when it restores a
                    // type-2 wave.
                    hideWaveView(180 * 1000);
                }else {
                    if (result.getData() != null && result.getData().getPd() != null && StringUtils.isNotNullOrEmpty(result.getData().getPd().getId())) {
                        Intent intent = new Intent(TabHomePageActivity.this, PaymentFragmentActivity.class);
                        intent.putExtra("IS_FAST_RENT_CREATE", true);
                        // The deposit amount is the draft price parsed as a double. The rent
                        // dialog's issue button refuses to publish while the price is empty.
                        intent.putExtra("PAY_MONEY",
                                Double.parseDouble(publishTaskBean.getPrice()));
                        intent.putExtra("order_ID_deposit_publish_task", result.getData().getPd().getId());
                        startActivityForResult(intent, 1);
                    }
                    // The icon switches to the offline one now, but the wave itself starts only
                    // when the payment screen returns RESULT_OK.
                    mIvWaveIcon.setImageResource(R.mipmap.ic_xianxia);
                }
            } else {
                if (result.getError().getCode() == 7001) {
                    // Code 7001 offers a charge screen opened with the ischongzhi and is_dialog
                    // flags, and its cancel button leaves the user where they are.
                    DialogUtils.LMDialog2(TabHomePageActivity.this, 4,  R.mipmap.pic_mebibuzu_pop,
                            "钱包余额不足", result.getError().getMessage(), true, "取消", true, "充值", null, v -> {
                                Intent intent = new Intent(v.getContext(), ChargeFragmentActivity.class);
                                intent.putExtra("ischongzhi", true);
                                intent.putExtra("is_dialog", true);
                                startActivity(intent);
                            });
                } else if (result.getError().getCode() == 7002) {
                    // Code 7002 shows the server's message with a single acknowledge button and no
                    // further action.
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
        // The 500 ms delay is posted through bottomTabs, so the bubble is placed on the main
        // thread against a laid-out message tab.
        bottomTabs.postDelayed(() -> showNewTaskPop(), 500);
    }

    private void showNewTaskPop() {
        // The bubble appears only when all three static conditions hold. Afterwards isShowFastRent
        // is cleared, so it appears once until that flag is set again. The count shown is
        // ConversationListFragment.pdUnRead.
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
            // x centres a 215 dp bubble on the message tab, and y lifts it 40 dp above the tab's
            // top. Example at density 3 with the tab at x 540 px and width 270 px: 540 + 135 − 322
            // = 353 px, and y is the tab top minus 120 px.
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
        // Refreshes the unread dots on the bottom tabs, then re-checks whether the new-task bubble
        // should appear with the latest count.
        new UnreadUtils().setUnreadSpot(bottomTabs);
        showNewTaskPop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChooseTalent(ChooseTalentEvent event) {
        // Another screen reports that a talent was chosen, so the waiting wave stops and is
        // hidden.
        wave_view.stop();
        rl_wave_view.setVisibility(View.GONE);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homepage);
		// initView reads view fields such as swipeRefreshLayout, loopLayout and wave_view without
		// looking them up itself, so binding must happen right after setContentView and before
		// initView.
		ButterKnife.bind(this);
		// Registered before any view work so that posted events reach this instance, and onDestroy
		// unregisters it.
		EventBus.getDefault().register(this);
		mContext = this;
		tabHomePageActivity = this;
		// initView builds the tabs, fragments and grid adapter that initData's callback later
		// writes into, so it has to run first.
		initView();
		initOnlineProvincesData();
		homeRentInfoModel = HomeRentInfoModel.getInstance();
		// The progress dialog opened here is closed by either callback of initData.
		showProgressDialog(null);
		initData();
		initPublishView();
		registerReceiver();
		findViewById(R.id.change_city).setVisibility(View.GONE);
		// The saved value is the version whose privacy agreement was accepted. A match means the
		// user agreed for this build, so location and OpenInstall start now. Any other value,
		// including none after a fresh install or an update, shows the agreement first.
		String version = SpHelper.checkFirstOrUpdated();
		if (!TextUtils.isEmpty(version) && version.equals(AppManager.getAppManager().getVersion(mContext))) {
			int location = PermissionChecker.checkPermission(this, Manifest.permission.ACCESS_FINE_LOCATION,
					android.os.Process.myPid(), android.os.Process.myUid(), getPackageName());
			if (location != PermissionChecker.PERMISSION_GRANTED) {
				// The key holds the time the location tips were dismissed, and a negative value
				// means none is stored, so the tips are offered. After one dismissal, a later
				// launch without permission shows nothing.
				long location_time = PreferencesSaver.getLongAttr(Manifest.permission.ACCESS_FINE_LOCATION);
				if (location_time < 0) {
					showPermissionTips();
                }
			}else {
				initLocation();
			}
			//获取openinstall数据
			initOpenInstall();
		} else {
			showPrivacyAgreement();
		}
		// Thirty seconds after creation the notification prompt is considered, and
		// checkPushPermissionDialog itself returns before showing anything if the activity is
		// finishing or destroyed by then.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				checkPushPermissionDialog();
			}
		}, 30 * 1000);
	}

	/**
	 * Wake-up data from the launch intent and first-install data both go to getOpenInstallData.
	 * This is called only after the privacy agreement is accepted, either from onCreate or from
	 * the agree button.
	 */
	private void initOpenInstall(){
		//获取安装data
		OpenInstall.getWakeUp(getIntent(), wakeUpAdapter);
		OpenInstall.getInstall(new AppInstallAdapter() {
			@Override
			public void onInstall(AppData appData) {
				 getOpenInstallData(appData);
			}
		});
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A relaunch that reuses this instance delivers its intent here, so wake-up data from
		// links opened later still reaches getOpenInstallData.
		OpenInstall.getWakeUp(intent, wakeUpAdapter);
	}

	/**
	 * Shows a bottom dialog that cannot be cancelled. The two text links open web pages without
	 * closing it. Agreeing records the current version and starts the SDKs, OpenInstall, Umeng
	 * analytics and the location flow, and refusing exits the app.
	 */
	private void showPrivacyAgreement(){
		Dialog dialog = new Dialog(this, R.style.MySelectPhotoDialogStyleBottom);
		View view = View.inflate(this, R.layout.dlg_privacy_agreement, null);
		dialog.setContentView(view);
		view.findViewById(R.id.tv_privacy).setOnClickListener(v -> {
			Intent intent = new Intent(this, RentMeWebView.class);
			intent.putExtra("WEB_TITLE", "空虾隐私权政策");
			intent.putExtra("WEB_URL", "http://v2.app.example/agreementknew");
			this.startActivity(intent);
		});
		view.findViewById(R.id.tv_article).setOnClickListener(v -> {
			Intent intent = new Intent(this, RentMeWebView.class);
			intent.putExtra("WEB_TITLE", "空虾用户协议");
			intent.putExtra("WEB_URL", Constants.ARTICLE_URL);
			this.startActivity(intent);
		});
		view.findViewById(R.id.tv_agree).setOnClickListener(v -> {
			// Saving the version first is what lets onCreate skip this dialog on later launches of
			// the same version.
			SpHelper.saveCheckFirstOrUpdated(AppManager.getAppManager().getVersion(this));
			dialog.dismiss();
			RMApplication.getInstance().initSDKs();
			initOpenInstall();
			try {
				PackageManager pm = getPackageManager();
				// The Umeng key is read from the UMENG_APPKEY manifest meta-data, and a missing
				// package entry only logs.
				UMConfigure.init(this, pm.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.getString("UMENG_APPKEY"), null, 1, "");
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			// Continues into the location tips, which skip their dialog and start locating when
			// permission is already granted.
			showPermissionTips();
		});
		view.findViewById(R.id.tv_not_agree).setOnClickListener(v -> {
			dialog.dismiss();
			AppManager.getAppManager().exitAPP(RMApplication.getContext());
		});
		dialog.setCancelable(false);
		// Showing a dialog on a finishing or destroyed activity fails for lack of a window token,
		// so the dialog stays hidden in that case.
		if(!isFinishing()  && !isDestroyed()) {
			dialog.show();
		}
	}

	/**
	 * The tip is for a logged-in user of gender 2 whose rent profile is hidden. It opens when it
	 * was never closed, or was closed at least 7 days ago, and TabHostMainActivity.showHideTip is
	 * true. It is hidden for users who do not qualify or who closed it under 7 days ago. When the
	 * user qualifies but the flag is false, its visibility is left as it was.
	 */
	private void showHidingTip(){
		if (RMApplication.isLogin()) {
			UserInfo userInfo = RMApplication.getInstance().getLoginUser();
			if (userInfo != null) {
				//屏蔽后展示
				if ((!userInfo.getRent().isShow()) && userInfo.getGender() == 2){
					long time = PreferencesSaver.getLongAttr("home_hiding_time");
					if (time == -1){//时间为空展示
						if (TabHostMainActivity.showHideTip) {
							hidingTipLayout.setVisibility(View.VISIBLE);
						}
					}else {
						long homeHidingTime = new Date().getTime() - time;
						// Whole days since the close button was pressed, truncated: 6 days 23
						// hours gives 6 and keeps the tip hidden, while 7 days gives 7 and allows
						// it.
						int distance = (int) (homeHidingTime / (1000 * 60 * 60 * 24));
						if (distance >= 7){
							if (TabHostMainActivity.showHideTip) {
								hidingTipLayout.setVisibility(View.VISIBLE);
							}
						}else {
							hidingTipLayout.setVisibility(View.GONE);
						}
					}
				}else {
					hidingTipLayout.setVisibility(View.GONE);
				}
			}else {
				hidingTipLayout.setVisibility(View.GONE);
			}
		} else {
			hidingTipLayout.setVisibility(View.GONE);
		}
	}

	private void applyDarenDialog(){
		if (userModel == null) {
			userModel = UserModel.getUserModelInstance();
		}
		// Runs on every resume but acts once. It needs the uid stored under "home_apply_daren" to
		// be the current user and their rent status to be 0, and the key is cleared before the
		// request so a later resume does not repeat it.
		if (RMApplication.isLogin()) {
			UserInfo userInfo = RMApplication.getInstance().getLoginUser();
			String applyUid = PreferencesSaver.getStringAttr("home_apply_daren");

			if (userInfo != null && userInfo.getUid().equals(applyUid)) {
				if (userInfo.getRent() != null && userInfo.getRent().getStatus() == 0){
					PreferencesSaver.setStringAttr("home_apply_daren","");
					// The tip content comes from the server, and the dialog's button leads to
					// goApplyDaren.
					userModel.getFirstRentTip(new JavaBeanResponseCallback<FirstRentTipBean>() {
						@Override
						public void requestSuccess(FirstRentTipBean result) {
							DialogUtils.applyDarenDialog(TabHomePageActivity.this, result, new DialogUtils.OnDiaLogClickListener() {
								@Override
								public void onDiaLogClick(View view) {
									goApplyDaren();
								}
							});
						}
						@Override
						public void requestError(VolleyError error) {
							ToastManager.showShortToast(error.getMessage());
						}
					});
				}
			}
		}
	}

	/**
	 * Users above permission level 1 whose avatar_manual_status is 1 skip the function-limit
	 * check, and others stop here when isFunctionLimit reports a limit. Rent status 0 then needs
	 * location permission before the apply page opens, and any other status goes to theme
	 * management.
	 */
	private void goApplyDaren(){
		UserInfo userInfo = RMApplication.getInstance().getLoginUser();
		//权限
		int permissionsLevel = new UserIdentifyUtils(TabHomePageActivity.this).getCurUserPermissionLevel();
		boolean isFunctionLimit = false;
		if (permissionsLevel > 1 && userInfo.getAvatar_manual_status() == 1) {
			isFunctionLimit = false;
		}else {
			isFunctionLimit = new UserIdentifyUtils(TabHomePageActivity.this).isFunctionLimit("release_rent", false, true);
		}
		if (isFunctionLimit) {
			return;
		}
		if (userInfo.getRent().getStatus() == 0) {
			PermissionUtils.getInstance().checkLocationPermission(this, permissions -> {
				Intent intent = new Intent();
				intent.setClass(TabHomePageActivity.this, RentMeWebViewFull.class);
				intent.putExtra("WEB_URL", "http://static.app.example/rent/apply.html?value2=my");
				startActivity(intent);
			}, deniedPermissions -> {
				// A true rationale means the user declined but may be asked again, so only a toast
				// appears. Otherwise, when the permission is denied for good, a dialog points to
				// system settings.
				boolean rationale = ActivityCompat.shouldShowRequestPermissionRationale(TabHomePageActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
				if (rationale){
					ToastManager.showShortToast("请先打开定位");
				}else {
					if (AndPermission.hasAlwaysDeniedPermission(TabHomePageActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION})) {
						// 用定位的功能，当用户点击拒绝并勾选后不再提示，则提示去设置页面进行设置权限
						List<String> allDeniedPermissions = Permission.transformText(TabHomePageActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
						String permissionString = "以下权限\n";
						permissionString += allDeniedPermissions.toString() + "对于正常使用\"空虾\"非常重要,请手动开启";
						PermissionSetting permissionSetting = new PermissionSetting(TabHomePageActivity.this);
						permissionSetting.showVideoSetting(permissionString);
					}
				}
			});
		}else {
			ThemeManageActivity.startNewActivty(this);
		}
	}

	/**
	 * Decides whether to fetch a greeting list. Only a logged-in user with a uid, paid chat open,
	 * gender 2 and rent status 2 gets a request. firmType 3 marks a last-login date of today not
	 * handled yet, and firmType 2 marks a city change on a day whose location-count date is today,
	 * so 2 overrides 3 when both apply. With "open_sayhi_new" on and a non-zero type,
	 * getSayHiFirm42 is called. Otherwise a 7-day history check guards newGetSayHiFirm.
	 */
	private void greetingSB(){
		// Set before any check, so myLocation does not call this again for this instance even when
		// the user turns out not to qualify.
		isShowGreeting = true;
		UserInfo userInfo = RMApplication.getInstance().getLoginUser();
		if (userInfo == null) {
			if (!TextUtils.isEmpty(SpHelper.getLoginUId())) {
				String userId = SpHelper.getLoginUId();
			}
		} else {
			String uid = userInfo.getUid();

			if (!TextUtils.isEmpty(uid) && userInfo.isOpenPayChat()){
				int firmType = 0;
				if (userInfo.getGender() == 2 && userInfo.getRent().getStatus() == 2) {
					String thirtyGreeting = PreferencesSaver.getStringAttr("thirty_greeting");
					String lastLoginTime = userInfo.getLastLoginUpdateDate();
					// The last-login date is compared with the one stored in "thirty_greeting", so
					// one login day yields type 3 at most once, and the date is stored only when
					// it is today.
					if(!TextUtils.isEmpty(lastLoginTime) && !lastLoginTime.equals(thirtyGreeting)) {
						if (DateUtils.isSameDate(lastLoginTime, DateUtils.getTimeYMDHMS(new Date()))) {
							firmType = 3;
							PreferencesSaver.setStringAttr("thirty_greeting",lastLoginTime);
						}

					}

					//更换城市算更换地区SB
					PreferencesSaver.getStringAttr("loc_num");
					String saveCity = PreferencesSaver.getStringAttr("location_city");
					TextUtils.isEmpty(saveCity);

					String locationDay = userInfo.getLocNumUpdateDate();
					// Needs a non-empty locationCity, so this cannot match before myLocation has
					// resolved a city from an earlier fix. On a match the new city replaces
					// "location_city" and the location count is stored.
					if(!TextUtils.isEmpty(locationDay) && !TextUtils.isEmpty(locationCity) && DateUtils.isSameDate(locationDay, DateUtils.getTimeYMDHMS(new Date()))) {
						if (!saveCity.equals(locationCity)) {
							firmType = 2;
							PreferencesSaver.setStringAttr("loc_num", "" + userInfo.getLocNum());
							if (!TextUtils.isEmpty(locationCity)){
								PreferencesSaver.setStringAttr("location_city", locationCity);
							}
						}
					}

					// This call needs a non-zero firmType. The response opens HomeGreetingActivity
					// only when showFirm is true and at least one user is listed, and the bean
					// travels through the "greet_data" preference.
					if (PreferencesSaver.getBooleanAttr("open_sayhi_new", false) && firmType != 0){
						int finalFirmType = firmType;
						OrderModel.getOrderModelInstance().getSayHiFirm42(uid, firmType, new JavaBeanResponseCallback<GreetingBean>() {
							@Override
							public void requestSuccess(GreetingBean bean) {
								if (bean != null && bean.getData() != null && bean.getData().isShowFirm() && bean.getData().getUsers().size() > 0) {
									Intent intent = new Intent(TabHomePageActivity.this, HomeGreetingActivity.class);
											PreferencesSaver.setStringAttr("greet_data", new Gson().toJson(bean));
									intent.putExtra("firmType", finalFirmType);
									startActivity(intent);
								}
							}

							@Override
							public void requestError(VolleyError error) {
								ToastManager.showShortToast(error.getMessage());
							}
						});
					}else {
						// Two parallel comma-separated preferences record past greetings, where
						// entry i of the time list is the millisecond time for entry i of the uid
						// list.
						String greetedUIdString = PreferencesSaver.getStringAttr("home_greeting_time_2");
						String[] greetedTime = greetedUIdString.split(",");
						List<String> greetedTimeList = Arrays.asList(greetedTime);

						String userString = PreferencesSaver.getStringAttr("home_greeting_user_2");
						String[] userUIds = userString.split(",");
						List<String> userUIdsList = Arrays.asList(userUIds);

						int sameIndex = -1;
						if (!TextUtils.isEmpty(greetedUIdString) && !TextUtils.isEmpty(userString)){
							// Example: users "u1,u2", times "t1,t2", current uid u2. If t2 is 7 or
							// fewer whole days old the method returns with no request. If it is 8
							// days old, index 1 is dropped and the lists are saved back as "u1"
							// and "t1" before the request.
							for (int i = 0; i < userUIds.length; i++){
								if (userUIds[i].equals(uid)){
									if (greetedTime.length > i){
										long elapsedMillis = new Date().getTime() - Long.parseLong(greetedTime[i]);
										// Whole-day truncation means anything under 8 days counts
										// as inside the window.
										int distance = (int) (elapsedMillis / (1000 * 60 * 60 * 24));
										if (distance <= 7){
											return;
										}else {
											sameIndex = i;
											continue;
										}
									}
								}
							}


							// Rebuilt without the matched index, so when no index matched the
							// lists are saved back unchanged.
							String greetedUIdString2 = "";
							String userUIdsString2 = "";
							for (int i = 0; i < userUIdsList.size(); i++){
								if (i != sameIndex) {
									if (!TextUtils.isEmpty(greetedUIdString2)) {
										greetedUIdString2 += "," + greetedTimeList.get(i);
									} else {
										greetedUIdString2 = greetedTimeList.get(i);
									}

									if (!TextUtils.isEmpty(userUIdsString2)){
										userUIdsString2 += "," + userUIdsList.get(i);
									}else {
										userUIdsString2 = userUIdsList.get(i);
									}
								}
							}
							PreferencesSaver.setStringAttr("home_greeting_time_2",greetedUIdString2);
							PreferencesSaver.setStringAttr("home_greeting_user_2",userUIdsString2);
						}

						int finalFirmType = firmType;
						// This request always asks with type 1 but passes the computed firmType on
						// to HomeGreetingActivity, together with isNewSayHello.
						OrderModel.getOrderModelInstance().newGetSayHiFirm(uid, 1, new JavaBeanResponseCallback<GreetingBean>() {
							@Override
							public void requestSuccess(GreetingBean bean) {
								if (bean != null && bean.getData() != null && bean.getData().isShowFirm() && bean.getData().getUsers().size() > 0) {
									Intent intent = new Intent(TabHomePageActivity.this, HomeGreetingActivity.class);
									PreferencesSaver.setStringAttr("greet_data", new Gson().toJson(bean));
									intent.putExtra("firmType", finalFirmType);
									intent.putExtra("isNewSayHello",true);
									startActivity(intent);
								}
							}

							@Override
							public void requestError(VolleyError error) {
								ToastManager.showShortToast(error.getMessage());
							}
						});
					}

				}
			}
		}
	}

	/**
	 * Paired with unregisterReceiver in onDestroy and registered once per instance from onCreate.
	 */
	private void registerReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("action.go.home.user");
		registerReceiver(myReceiver, filter);
	}

	/**
	 * Loads one nearby task card using the coordinates savePosition stored. The card shows only
	 * when the response says success, has no error and its first item is non-null, and a request
	 * error hides it. It is called on resume, on pull-to-refresh and after a city is picked.
	 */
	private void initPdView() {
		pdApplyLayout.setOnClickListener(this);

		String uid = SpHelper.getLoginUId();
		OrderModel.getOrderModelInstance().getHomePdOne(uid, SpHelper.getLatitude(), SpHelper.getLongitude(), new JavaBeanResponseCallback<InvitationHomeBean>() {
			@Override
			public void requestSuccess(InvitationHomeBean bean) {
				if ("success".equals(bean.getMsg()) && bean.getError() == null
						&& bean.getData() != null && bean.getData().size() > 0 && bean.getData().get(0) != null) {
					setPdData(bean.getData().get(0));
					homePdLayout.setVisibility(View.VISIBLE);
				} else {
					homePdLayout.setVisibility(View.GONE);
				}
				// Applied after the visibility decision, so OppoPlatformUtils gets the final say
				// over the card.
				OppoPlatformUtils.getInstance(TabHomePageActivity.this).hideView(homePdLayout);
			}

			@Override
			public void requestError(VolleyError error) {
				if (!TextUtils.isEmpty(error.getMessage())) {
					ToastManager.showShortToast(error.getMessage());
				}
				homePdLayout.setVisibility(View.GONE);
			}
		});
	}


	/**
	 * Loads the top-three charisma ranking and the jukebox texts, sending an empty uid when nobody
	 * is logged in. The three head views fill in list order, and each shows only when the list
	 * reaches its index, so a two-entry list hides the third.
	 */
	private void initPriorityRankingView(){
		String uid = "";
		if (RMApplication.getInstance().getLoginUser() != null){
			uid = RMApplication.getInstance().getLoginUser().getUid();
		}
		UserModel.getUserModelInstance().getRankTopThree(uid, new JavaBeanResponseCallback<HomePopularityRankingBean>() {
			@Override
			public void requestSuccess(HomePopularityRankingBean bean) {
				if (bean != null) {
					if (bean.getError() == null) {
						if (!(bean.getData() == null) && !(bean.getData().getPdSongTip() == null)){
							jukeboxTitle.setText(bean.getData().getPdSongTip().getTitle());
							jukeboxSubtitle.setText(bean.getData().getPdSongTip().getContent());
						}
						if (!(bean.getData() == null) && bean.getData().isCharisma_show()) {
							homeRankingLayout.setVisibility(View.VISIBLE);
						}else {
							homeRankingLayout.setVisibility(View.GONE);
						}
						if (!(bean.getData() == null)) {
							tvRankingTitle.setText(bean.getData().getCharisma_title());
							tvRankingSubtitle.setText(bean.getData().getCharisma_b());
						}
						if ((!(bean.getData() == null)) && (!(bean.getData().getList_charisma_rank() == null)) && (bean.getData().getList_charisma_rank().size()) > 0) {
							firstRankingView.setHome(true);
							firstRankingView.setupView(0, bean.getData().getList_charisma_rank().get(0));
							firstRankingView.setVisibility(View.VISIBLE);
						}else {
							firstRankingView.setVisibility(View.GONE);
						}
						if ((!(bean.getData() == null)) && (!(bean.getData().getList_charisma_rank() == null)) && (bean.getData().getList_charisma_rank().size()) > 1) {
							secondRankingView.setHome(true);
							secondRankingView.setupView(1, bean.getData().getList_charisma_rank().get(1));
							secondRankingView.setVisibility(View.VISIBLE);
						}else {
							secondRankingView.setVisibility(View.GONE);
						}
						if ((!(bean.getData() == null)) && (!(bean.getData().getList_charisma_rank() == null)) && (bean.getData().getList_charisma_rank().size()) > 2) {
							thirdRankingView.setHome(true);
							thirdRankingView.setupView(2, bean.getData().getList_charisma_rank().get(2));
							thirdRankingView.setVisibility(View.VISIBLE);
						}else {
							thirdRankingView.setVisibility(View.GONE);
						}

						// Orientation is reset to vertical first so an earlier horizontal layout
						// does not persist. If both flags are on, both blocks show. rankWgShow
						// alone shows only the jukebox and lays the row out horizontally.
						// charisma_show alone shows only the ranking. Otherwise both are hidden.
						videoAndPdLayout.setOrientation(LinearLayout.VERTICAL);
						if (!(bean.getData() == null) && bean.getData().isRankWgShow() && bean.getData().isCharisma_show()){
							jukeboxLayout.setVisibility(View.VISIBLE);
							homeRankingLayout.setVisibility(View.VISIBLE);
						}else if(!(bean.getData() == null) && bean.getData().isRankWgShow() && !bean.getData().isCharisma_show()){
							jukeboxLayout.setVisibility(View.VISIBLE);
							homeRankingLayout.setVisibility(View.GONE);
							videoAndPdLayout.setOrientation(LinearLayout.HORIZONTAL);
						}else if(!(bean.getData() == null) && !bean.getData().isRankWgShow() && bean.getData().isCharisma_show()){
							jukeboxLayout.setVisibility(View.GONE);
							homeRankingLayout.setVisibility(View.VISIBLE);
						}else {
							jukeboxLayout.setVisibility(View.GONE);
							homeRankingLayout.setVisibility(View.GONE);
						}

					} else {
						ToastManager.showShortToast(bean.getError().getMessage());
					}
				}
			}

			@Override
			public void requestError(VolleyError error) {
			}
		});
	}

	private void initPublishView() {
		// Glide plays the animated drawables for the publish and jukebox entries, and taps on the
		// publish one are handled in onClick.
		Glide.with(this).load(R.drawable.home_pd_publish_now).into(ivPublishGif);
		Glide.with(this).load(R.drawable.home_jukebox_sing).into(jukeboxGif);
		ivPublishGif.setOnClickListener(this);
	}

	private void setPdData(final InvitationBean bean) {
		// Anonymous tasks (is_anonymous 2) show the anonymous avatar. Otherwise the old avatar
		// replaces the current one when avatar_manual_status is 1 and an old one exists.
		if (bean.getIs_anonymous() == 2) { // 匿名
			ImageLoadUtil.getInstance().loadImageWithUrl(mContext, pdAvatar, bean.getAnonymous_avatar(), R.mipmap.default_photo, R.mipmap.default_photo, ImageLoadUtil.ImageScaleType
					.centerCrop);
		} else {
			String url = bean.getFrom().getAvatar();
			if(bean.getFrom().getAvatar_manual_status() == 1 && !TextUtils.isEmpty(bean.getFrom().getOld_avatar())){
				url = bean.getFrom().getOld_avatar();
			}
			ImageLoadUtil.getInstance().loadImageWithUrl(mContext, pdAvatar, url, R.mipmap.default_photo, R.mipmap.default_photo, ImageLoadUtil.ImageScaleType
					.centerCrop);
		}
		pdUserName.setText(bean.getFrom().getNickname());
		pdTaskName.setText(bean.getSkill().getName());
		// MessageFormat places the hours first: price 300 and hours 2 give "2小时 共300元". A numeric
		// price is grouped by locale, so 1200 reads 1,200.
		pdTaskMoney.setText(MessageFormat.format("{1}小时 共{0}元", bean.getPrice(), bean.getHours()));
		// A date that cannot be parsed is logged and leaves the time field as it was.
		try {
			String time = DateUtils.getTimeYMD(DateUtils.ConverToDate3(bean.getDated_at()));
			pdTaskTime.setText(time);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Avoids repeating the city. With city C and an address starting with C, only the address
		// is shown. Otherwise city and address are joined.
		if (!TextUtils.isEmpty(bean.getAddress()) && !TextUtils.isEmpty(bean.getCity_name()) && bean.getAddress().startsWith(bean.getCity_name())) {
			pdTaskLocation.setText(String.format("%s", bean.getAddress()));
		} else {
			pdTaskLocation.setText(String.format("%s%s", bean.getCity_name(), bean.getAddress()));
		}

		if (!TextUtils.isEmpty(bean.getDistance())) {
			try {
				Double distance = Double.parseDouble(bean.getDistance());
				String distanceStr;
				// Distances above 50 show the city name, cut to 4 characters, instead of a number.
				// Smaller ones show two decimals, so 3.456 gives "3.46km". A value that does not
				// parse leaves the field unchanged.
				if (distance > 50) {
					String districtName = bean.getCity_name();
					if (districtName.length() > 4) {
						districtName = districtName.substring(0, 4);
					}
					distanceStr = districtName;
				} else {
					distanceStr = String.format("%.2fkm", distance);
				}
				pdTaskDistance.setText(distanceStr);
			} catch (Exception ignored) {
			}

		}
		// Tapping the distance opens a map-app chooser at location[0], location[1], with the city
		// removed from the address. Any exception here, such as a short location list, is caught
		// and logged.
		pdTaskDistance.setOnClickListener(v -> {
			try {
				LocationMessage
						.obtain(bean.getLocation().get(0), bean.getLocation().get(1), bean.getAddress(), null);
				new NavigationUtils().showMapChoiceDialog(TabHomePageActivity.this, bean.getLocation().get(0),
						bean.getLocation().get(1), bean.getAddress().replace(bean.getCity_name(), ""));
			} catch (Exception e) {
				RLog.i("LocationMessageItemProvider", "Not default AMap Location");
				e.printStackTrace();
			}
		});
	}

	/**
	 * Builds the fixed parts of the screen in order: topic image sizes, view lookups and click
	 * wiring, the restored city, the three fixed tabs and their fragments, then adapter and pager,
	 * catalog grid, refresh and scroll listeners, banner loop, and finally the persisted wave
	 * state.
	 */
	private void initView() {

		// Runs first because it needs only the bound topic views and the screen width, not any
		// data.
		setWidthHeight();

		appBar = (AppBarLayout) findViewById(R.id.app_bar_layout);
		gridView = (GridView) findViewById(R.id.grid_view);
		bottomTabs = findViewById(R.id.tab_bottom);
		tabLayout = (TabLayout) findViewById(R.id.tabLayout);
		viewPager = (NoPreloadViewPager) findViewById(R.id.viewpager);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		tabs = new ArrayList<HomePageCatesBean.CatesBean>();
		fragments = new ArrayList<Fragment>();
		tabLayout.setTabMode(TabLayout.MODE_FIXED);
		error_view = findViewById(R.id.error_view);
		Button rl_refresh = (Button) findViewById(R.id.rl_refresh);
		// The error view starts hidden, and onHomePageNewError or a null categories response turns
		// it on.
		setErrorView(false);
		rl_tab_home = (RelativeLayout) findViewById(R.id.rl_homepage);
		rl_tab_discover = (RelativeLayout) findViewById(R.id.rl_discover);
		rl_tab_msg = (RelativeLayout) findViewById(R.id.rl_msgcenter);
		rl_tab_user = (RelativeLayout) findViewById(R.id.rl_usercenter);
		iv_homepage = (ImageView) findViewById(R.id.iv_homepage);
		img_home_check = (ImageView) findViewById(R.id.img_home_check);
		RelativeLayout rl_publish = (RelativeLayout) findViewById(R.id.rl_publish);
		iv_publish = (ImageView) findViewById(R.id.iv_publish);
		img_video_pop = (ImageView) findViewById(R.id.img_video_pop);
		pushSettingLayout = (RelativeLayout) findViewById(R.id.rl_push_setting);
		tvPushIgnore= (TextView) findViewById(R.id.tv_ignore);
		tvPushOpen= (TextView) findViewById(R.id.tv_open);

		rl_publish.setOnClickListener(this);
		// The home bottom tab starts selected, and the publish tab swaps this state while
		// RecordVideoActivity is open.
		iv_homepage.setSelected(true);
		img_home_check.setVisibility(View.VISIBLE);
		rl_tab_home.setOnClickListener(this);
		rl_tab_discover.setOnClickListener(this);
		rl_tab_msg.setOnClickListener(this);
		rl_tab_user.setOnClickListener(this);
		jukeboxLayout.setOnClickListener(this);
		homeRankingLayout.setOnClickListener(this);
		hidingClose.setOnClickListener(this);
		goDaren.setOnClickListener(this);

		ll_choose_city = (LinearLayout) findViewById(R.id.ll_choose_city);
		img_right = (ImageView) findViewById(R.id.img_right_search);
		tv_cityName = (TextView) findViewById(R.id.txt_left);
		userModel = UserModel.getUserModelInstance();

		// The last resolved city is shown at start-up only for a logged-in user. Otherwise the
		// label keeps its layout text until a fix or a city pick sets it.
		if (RMApplication.isLogin() && StringUtils.isNotNullOrEmpty(PreferencesSaver.getStringAttr("gaode_city"))) {
			fragmentCityname = PreferencesSaver.getStringAttr("gaode_city");
			tv_cityName.setText(PreferencesSaver.getStringAttr("gaode_city"));
			SpHelper.saveFilterCity(fragmentCityname);
		}

		if (StringUtils.isNotNullOrEmpty(PreferencesSaver.getStringAttr("user_token")) && StringUtils
				.isNotNullOrEmpty(PreferencesSaver.getStringAttr("user_id"))) {
			// Counts launches with a saved token and user id, capped at 3: a stored 2 becomes 3,
			// while a stored 3 computes 4, which is not saved, so the value stays 3.
			int OPEN_APP_SECOND = PreferencesSaver.getIntAttr("OPEN_APP_SECOND") + 1;
			if (OPEN_APP_SECOND <= 3) {
				PreferencesSaver.setIntAttr("OPEN_APP_SECOND", OPEN_APP_SECOND);
			}
			// greetingSB runs here only if myLocation already found a city. Otherwise myLocation
			// calls it once it does.
			userModel.getUserInfoAndJudgeIllegal(new OnGetUserInfoListener() {
				@Override
				public void getUserInfoSuccess() {
					if(showGreeting){
						greetingSB();
					}
				}
			});
			userModel.QiNiuToken();
		}

		ll_choose_city.setOnClickListener(this);
		img_right.setOnClickListener(this);

		rl_refresh.setOnClickListener(this);

		// Three fixed tabs: near (layout 2), recommend (layout 3) and new (layout 1). Their
		// content_en values become each fragment's FM_TYPE and the "fragments_" preference keys
		// used in setFragmentsNeedUpdate, and HOME_INDEX is the fragment's position in the pager.
		HomePageCatesBean.CatesBean bean = new HomePageCatesBean.CatesBean();
		bean.setId("578c7be6c7288f7b44b31cb2");
		bean.setContent("附近");
		bean.setContent_en("near");
		bean.setLayout(2);
		tabs.add(bean);

		bean = new HomePageCatesBean.CatesBean();
		bean.setId("578c7bd889b1576e443d5ae3");
		bean.setContent("推荐");
		bean.setContent_en("recommend");
		bean.setLayout(3);
		tabs.add(bean);

		bean = new HomePageCatesBean.CatesBean();
		bean.setId("578c7bed8143ab5444106cb0");
		bean.setContent("新鲜");
		bean.setContent_en("new");
		bean.setLayout(1);
		tabs.add(bean);

		Fragment nearFm = new NearbyUsersFragment();
		Bundle bundle0 = new Bundle();
		bundle0.putString("FM_TYPE", tabs.get(0).getContent_en());
		bundle0.putInt("LAYOUT_TYPE", tabs.get(0).getLayout());
		bundle0.putInt("HOME_INDEX", 0);
		nearFm.setArguments(bundle0);
		fragments.add(nearFm);
		tabLayout.addTab(tabLayout.newTab().setText(tabs.get(0).getContent()));

		Fragment recommentFm = new RecommendUserFragment();
		Bundle bundle1 = new Bundle();
		bundle1.putString("FM_TYPE", tabs.get(1).getContent_en());
		bundle1.putInt("LAYOUT_TYPE", tabs.get(1).getLayout());
		bundle1.putInt("HOME_INDEX", 1);
		recommentFm.setArguments(bundle1);
		fragments.add(recommentFm);
		// Only the recommend tab carries the red-dot icon.
		tabLayout.addTab(tabLayout.newTab().setText(tabs.get(1).getContent()).setIcon(R.drawable.shape_red_dot));

		Fragment newFm = new NewUserListFragment();
		Bundle bundle2 = new Bundle();
		bundle2.putString("FM_TYPE", tabs.get(2).getContent_en());
		bundle2.putInt("LAYOUT_TYPE", tabs.get(2).getLayout());
		bundle2.putInt("HOME_INDEX", 2);
		newFm.setArguments(bundle2);
		fragments.add(newFm);
		tabLayout.addTab(tabLayout.newTab().setText(tabs.get(2).getContent()));

		// The adapter must exist before initViewPager, which hands it to the TabLayout and the
		// pager.
		initAdapter();

		initViewPager();
		// The adapter reads the static skillCatalogList on every call, so initData only has to
		// replace the list and notify. getItem and getItemId return placeholders, and the click
		// listener indexes the list directly.
		gridView.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return skillCatalogList == null ? 0 : skillCatalogList.size();
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = convertView;
				if (convertView == null) {
					view = LayoutInflater.from(TabHomePageActivity.this).inflate(R.layout.item_one_imageview_one_text, null);
				}
				// 技能分类大图
				ImageView iv = (ImageView) view.findViewById(R.id.pic);
				ImageLoadUtil.getInstance().loadImageWithUrl(TabHomePageActivity.this, iv, skillCatalogList.get(position).getIndexUrl(), 0, ImageLoadUtil.ImageScaleType
						.centerCrop);
				TextView tv = (TextView) view.findViewById(R.id.text);
				tv.setText(skillCatalogList.get(position).getName());
				return view;
			}
		});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Guests are sent to login. A catalog entry with an empty id opens the
				// all-categories screen, and any other entry opens that catalog with its id, name
				// and summary.
				if (!RMApplication.isLogin()) {
					RMApplication.goUserLogin(TabHomePageActivity.this);
					return;
				}
				if (TextUtils.isEmpty(skillCatalogList.get(position).getId())) {
					Intent intent = new Intent(TabHomePageActivity.this, AllClassifyActivity.class);
					intent.putExtra("name", skillCatalogList.get(position).getName());
					startActivity(intent);
				} else {
					Intent intent = new Intent(TabHomePageActivity.this, ThemeClassifyActivity.class);
					intent.putExtra("catalogId", skillCatalogList.get(position).getId());
					intent.putExtra("name", skillCatalogList.get(position).getName());
					intent.putExtra("summary", skillCatalogList.get(position).getSummary());
					startActivity(intent);
				}
			}
		});

		// Pull-to-refresh reloads the home data, task card and ranking, and broadcasts
		// RECEIVER_HOME_TYPE 1001 to the pages. initData's callbacks stop the spinner.
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				initData();
				initPdView();
				initPriorityRankingView();

				// 通知各tab页面刷新数据
				Intent intent = new Intent("action.home_refresh");
				intent.putExtra("RECEIVER_HOME_TYPE",1001);
				RMApplication.getContext().sendBroadcast(intent);
			}
		});

		appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

				// Pull-to-refresh is enabled only while the app bar sits at offset 0, fully
				// expanded. Any collapse turns it off.
				if (verticalOffset >= 0) {
					swipeRefreshLayout.setEnabled(true);
				} else {
					swipeRefreshLayout.setEnabled(false);
				}

				// Any scroll while the video guide bubble is visible dismisses it through
				// hideVideoPop.
				if (verticalOffset != 0 && img_video_pop.getVisibility() == View.VISIBLE) {
					hideVideoPop();
				}
				// The toolbar turns opaque once the collapse exceeds the banner height. With a 600
				// px banner, offset −601 sets the base colour and returning to −600 restores
				// transparency, while isTransparent stops repeated calls in between.
				if (Math.abs(verticalOffset) > bannerLayout.getHeight() && isTransparent) {
					toolbar.setBackgroundColor(ContextCompat.getColor(TabHomePageActivity.this, R.color.base_color));
					isTransparent = false;

				} else if (Math.abs(verticalOffset) <= bannerLayout.getHeight() && !isTransparent) {
					isTransparent = true;
					toolbar.setBackgroundColor(ContextCompat.getColor(TabHomePageActivity.this, R.color.transparent));
				}
			}

		});

		// The banner advances every 3000 ms with a 300 ms transition.
		loopLayout.setLoop_ms(3000);
		loopLayout.setLoop_duration(300);
		loopLayout.setScaleAnimation(true);
		loopLayout.setLoop_style(LoopStyle.Empty);
		loopLayout.setIndicatorLocation(IndicatorLocation.Center);
		loopLayout.initializeData(this);

		loopLayout.setOnLoadImageViewListener(new OnDefaultImageViewLoader() {
			@Override
			public void onLoadImageView(ImageView view, Object url) {
				Glide.with(view.getContext()).load(url).centerCrop().into(view);
			}
		});
		loopLayout.setOnBannerItemClickListener(new OnBannerItemClickListener() {
			@Override
			public void onBannerClick(int index, ArrayList<BannerInfo> banner) {
				// The index is applied to bannerListData, which initData sets from the same
				// response as the loop data, so positions line up.
				if (bannerListData.get(index).isNeed_login() && !RMApplication.isLogin()) {
					RMApplication.goUserLogin(TabHomePageActivity.this);
				} else {
					webToActivity(bannerListData.get(index).getUrl());
				}
			}
		});

		// The wave rings grow from 52 dp to 230 dp.
		wave_view.setInitialRadius(PixelUtils.dp2px(this, 52));
		wave_view.setMaxRadius(PixelUtils.dp2px(this, 230));
		wave_view.setSpeed(400);
		wave_view.setColor(ContextCompat.getColor(this, R.color.color_faad10));
		// Restores a publish still waiting from an earlier run. Status 1 shows the wave, and the
		// stored type picks the icon and starts a new countdown: 3 minutes for type 2 and 10
		// minutes for type 3.
		if (PreferencesSaver.getIntAttr("fast_rent_status", 0) == 1) {
			rl_wave_view.setVisibility(View.VISIBLE);
			wave_view.start();
			pdId = PreferencesSaver.getStringAttr("fast_rent_pd_id");
			if(PreferencesSaver.getIntAttr("fast_rent_type")==2){
				// 快速约视频
				mIvWaveIcon.setImageResource(R.mipmap.ic_fast_rent_video);
				hideWaveView(3*60*1000);
			}else if(PreferencesSaver.getIntAttr("fast_rent_type")==3){
				// 线下
				mIvWaveIcon.setImageResource(R.mipmap.ic_xianxia);
				hideWaveView(10*60*1000);
			}
		}

		// OPPO rom
		OppoPlatformUtils.getInstance(this).hideView(gridView);
		// hideView is applied to the grid and the publish block only after their setup is done.
		OppoPlatformUtils.getInstance(this).hideView(allPdPublishLayout);
	}


    /**
     * Lays out five topic tiles on a three-column grid with 3 dp gaps. Each column is (screen − 6
     * dp) / 3, and the main tile spans two columns plus one gap. Example at 1080 px and density 3:
     * (1080 − 18) / 3 = 354, so the main tile is 717 × 354 px and the others are 354 × 354.
     */
    private void setWidthHeight() {
        int screenWidth = ScreenUtils.getScreenWidth(this);
        // 一级专题图片
        int tLayoutWidth = (screenWidth - PixelUtils.dp2px(this, 3) * 2) / 3;
        RelativeLayout.LayoutParams topLayoutParams = (RelativeLayout.LayoutParams) specialTopicImg1.getLayoutParams();
        topLayoutParams.width = tLayoutWidth * 2 + PixelUtils.dp2px(this, 3);
        topLayoutParams.height = tLayoutWidth;
        specialTopicImg1.setLayoutParams(topLayoutParams);
        // 二级专题图片
        RelativeLayout.LayoutParams bottomLeftParams2 = (RelativeLayout.LayoutParams) specialTopicImg2.getLayoutParams();
        bottomLeftParams2.width = tLayoutWidth;
        bottomLeftParams2.height = tLayoutWidth;
        specialTopicImg2.setLayoutParams(bottomLeftParams2);
        RelativeLayout.LayoutParams bottomLeftParams3 = (RelativeLayout.LayoutParams) specialTopicImg3.getLayoutParams();
        bottomLeftParams3.width = tLayoutWidth;
        bottomLeftParams3.height = tLayoutWidth;
        specialTopicImg3.setLayoutParams(bottomLeftParams3);
        RelativeLayout.LayoutParams bottomLeftParams4 = (RelativeLayout.LayoutParams) specialTopicImg4.getLayoutParams();
        bottomLeftParams4.width = tLayoutWidth;
        bottomLeftParams4.height = tLayoutWidth;
        specialTopicImg4.setLayoutParams(bottomLeftParams4);
        RelativeLayout.LayoutParams bottomLeftParams5 = (RelativeLayout.LayoutParams) specialTopicImg5.getLayoutParams();
        bottomLeftParams5.width = tLayoutWidth;
        bottomLeftParams5.height = tLayoutWidth;
        specialTopicImg5.setLayoutParams(bottomLeftParams5);
        // 一级专题文字
        RelativeLayout.LayoutParams topTextParams = (RelativeLayout.LayoutParams) specialTopicText1.getLayoutParams();
        // The captions get the same widths as the tiles they belong to.
        topTextParams.width = tLayoutWidth * 2 + PixelUtils.dp2px(this, 3);
        specialTopicText1.setLayoutParams(topTextParams);
        // 第一个二级专题文字
        RelativeLayout.LayoutParams bottomLeftTextParams2 = (RelativeLayout.LayoutParams) specialTopicText2.getLayoutParams();
        bottomLeftTextParams2.width = tLayoutWidth;
        specialTopicText2.setLayoutParams(bottomLeftTextParams2);
        // 第二个二级专题文字
        RelativeLayout.LayoutParams bottomLeftTextParams3 = (RelativeLayout.LayoutParams) specialTopicText3.getLayoutParams();
        bottomLeftTextParams3.width = tLayoutWidth;
        specialTopicText3.setLayoutParams(bottomLeftTextParams3);

        RelativeLayout.LayoutParams bottomLeftTextParams4 = (RelativeLayout.LayoutParams) specialTopicText4.getLayoutParams();
        bottomLeftTextParams4.width = tLayoutWidth;
        specialTopicText4.setLayoutParams(bottomLeftTextParams4);

        RelativeLayout.LayoutParams bottomLeftTextParams5 = (RelativeLayout.LayoutParams) specialTopicText5.getLayoutParams();
        bottomLeftTextParams5.width = tLayoutWidth;
        specialTopicText5.setLayoutParams(bottomLeftTextParams5);
    }



    /**
     * Fetches the home-page sections and applies them in order: publish texts, banner, topics,
     * quick-rent and quick-chat cards, catalog grid and guarantee row. Both callbacks close the
     * progress dialog and stop the refresh spinner. A null response or data hides only the topic
     * block and leaves the other sections as they were.
     */
    private void initData() {
        // fastRent goes through OppoPlatformUtils.hideView before the request, and the success
        // path may set it visible again.
        OppoPlatformUtils.getInstance(TabHomePageActivity.this).hideView(fastRent);
        HomeRentInfoModel.getInstance().getHomePageData(new JavaBeanResponseCallback<HomePageDataBean>() {

            @Override
            public void requestSuccess(final HomePageDataBean response) {
                closeProgressDialog();
                swipeRefreshLayout.setRefreshing(false);
                if (response == null || response.getData() == null) {
                    specialTopicLayout.setVisibility(View.GONE);
                    return;
                }
                if (response.getData() != null && response.getData().getPd_add() != null) {
                    // publishIndex is kept for the click report in recordPDPublish.
                    publishIndex = response.getData().getPd_add().getIndex();
                    tvPublishTitle.setText(response.getData().getPd_add().getTitle());
                    tvPUblishContent.setText(response.getData().getPd_add().getContent());
                }
                if (response.getData() != null && response.getData().getBanner() != null && response.getData().getBanner().size() > 0) {
                    //Banner
                    bannerListData = response.getData().getBanner();
                    bannerLayout.setVisibility(View.VISIBLE);
                    List<BannerInfo> bannerInfoList = new ArrayList<>();
                    List<Object> imgBackList = new ArrayList<>();
                    // Each banner yields a BannerInfo keyed "banner" plus its id and a background
                    // at the same index, so the background container follows the visible image.
                    for (HomePageDataBean.Banner banner : bannerListData) {
                        BannerInfo bannerInfo = new BannerInfo(banner.getImg(), "banner" + banner.getId());
                        bannerInfoList.add(bannerInfo);
                        imgBackList.add(banner.getBackground());
                    }
                    if (bannerInfoList.size() == 0) {
                        return;
                    }
                    // Data is set before the background container is attached and the loop starts.
                    loopLayout.setLoopData(bannerInfoList);
                    bannerBgContainer.setBannerBackBg(TabHomePageActivity.this, imgBackList);
                    loopLayout.setBannerBgContainer(bannerBgContainer);
                    loopLayout.startLoop(); // 开始轮播

                } else {
                    bannerLayout.setVisibility(View.GONE);
                }
                specialTopicList = response.getData().getSpecial_topic_list();
                // Up to five topics: slot i fills when the list has more than i entries, and
                // otherwise its image and caption are hidden. The first slot fills whenever the
                // list is non-empty.
                if (specialTopicList != null && specialTopicList.size() > 0) {
                    specialTopicLayout.setVisibility(View.VISIBLE);
                    // 加载一级专题图片
                    Glide.with(mContext).load(specialTopicList.get(0).getCover()).centerCrop().into(specialTopicImg1);
                    specialTopicText1.setVisibility(View.VISIBLE);
                    specialTopicText1.setText(specialTopicList.get(0).getContent());
                    if (specialTopicList.size() > 1) {
                        Glide.with(mContext).load(specialTopicList.get(1).getCover()).centerCrop().into(specialTopicImg2);
                        specialTopicText2.setVisibility(View.VISIBLE);
                        specialTopicText2.setText(specialTopicList.get(1).getContent());
                    } else {
                        specialTopicImg2.setVisibility(View.GONE);
                        specialTopicText2.setVisibility(View.GONE);
                    }
                    if (specialTopicList.size() > 2) {
                        // 加载二级专题图片2
                        Glide.with(mContext).load(specialTopicList.get(2).getCover()).centerCrop().into(specialTopicImg3);
                        specialTopicText3.setVisibility(View.VISIBLE);
                        specialTopicText3.setText(specialTopicList.get(2).getContent());
                    } else {
                        specialTopicImg3.setVisibility(View.GONE);
                        specialTopicText3.setVisibility(View.GONE);
                    }
                    if (specialTopicList.size() > 3) {
                        // 加载二级专题图片3
                        Glide.with(mContext).load(specialTopicList.get(3).getCover()).centerCrop().into(specialTopicImg4);
                        specialTopicText4.setVisibility(View.VISIBLE);
                        specialTopicText4.setText(specialTopicList.get(3).getContent());
                    } else {
                        specialTopicImg4.setVisibility(View.GONE);
                        specialTopicText4.setVisibility(View.GONE);
                    }
                    if (specialTopicList.size() > 4) {
                        // 加载二级专题图片4
                        Glide.with(mContext).load(specialTopicList.get(4).getCover()).centerCrop().into(specialTopicImg5);
                        specialTopicText5.setVisibility(View.VISIBLE);
                        specialTopicText5.setText(specialTopicList.get(4).getContent());
                    } else {
                        specialTopicImg5.setVisibility(View.GONE);
                        specialTopicText5.setVisibility(View.GONE);
                    }
                } else {
                    specialTopicLayout.setVisibility(View.GONE);
                }

                // The quick row is hidden only when both the chat and rent cards are hidden, and
                // each card is then hidden or filled on its own.
                if (response.getData().getQ_chat().isHide() && response.getData().getQ_rent().isHide()) {
                    fast_layout.setVisibility(View.GONE);
                } else {
                    fast_layout.setVisibility(View.VISIBLE);
                }

                if (response.getData().getQ_rent().isHide()) {
                    fastRent.setVisibility(View.GONE);
                } else {
                    fastRent.setVisibility(View.VISIBLE);
                    fast_rent_title.setText(response.getData().getQ_rent().getName());
                    fast_rent_tips.setText(response.getData().getQ_rent().getContent());
                }

                OppoPlatformUtils.getInstance(TabHomePageActivity.this).hideView(fast_layout);

                if (response.getData().getQ_chat().isHide()) {
                    videoChat.setVisibility(View.GONE);
                } else {
                    videoChat.setVisibility(View.VISIBLE);
                    fast_chat_title.setText(response.getData().getQ_chat().getName());
                    // Users whose rent status is 2 and whose profile is shown get the provider
                    // text, and everyone else, guests included, gets content_user.
                    if (RMApplication.isLogin() && RMApplication.getInstance().getLoginUser() != null && RMApplication.getInstance().getLoginUser().getRent().getStatus() == 2
                            && RMApplication.getInstance().getLoginUser().getRent().isShow()) {
                        fast_chat_tips.setText(response.getData().getQ_chat().getContent());
                    } else {
                        fast_chat_tips.setText(response.getData().getQ_chat().getContent_user());
                    }
                }

                //获取分类
                skillCatalogList = response.getData().getCatalog();
                ((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
                //设置底部保障
                if (response.getData().getIntroduce() != null && !response.getData().getIntroduce().isHide()) {
                    // The guarantee row fills up to three entries from the introduce list, and an
                    // entry's icon loads only when it has a URL.
                    ll_guarantee.setVisibility(View.VISIBLE);
                    HomePageDataBean.HomePageIntroduce homePageIntroduce = response.getData().getIntroduce();
                    if (homePageIntroduce.getList().size() > 0) {
                        guarantee_txt1.setVisibility(View.VISIBLE);
                        guarantee_img1.setVisibility(View.VISIBLE);
                        guarantee_txt1.setText(homePageIntroduce.getList().get(0).getName());
                        if (!TextUtils.isEmpty(homePageIntroduce.getList().get(0).getUrl()))
                            ImageLoadUtil.getInstance().loadImageWithUrl(TabHomePageActivity.this, guarantee_img1, homePageIntroduce.getList().get(0).getUrl(), 0);
                    } else {
                        guarantee_txt1.setVisibility(View.GONE);
                        guarantee_img1.setVisibility(View.GONE);
                    }
                    if (homePageIntroduce.getList().size() > 1) {
                        guarantee_txt2.setVisibility(View.VISIBLE);
                        guarantee_img2.setVisibility(View.VISIBLE);
                        guarantee_txt2.setText(homePageIntroduce.getList().get(1).getName());
                        if (!TextUtils.isEmpty(homePageIntroduce.getList().get(1).getUrl()))
                            ImageLoadUtil.getInstance().loadImageWithUrl(TabHomePageActivity.this, guarantee_img2, homePageIntroduce.getList().get(1).getUrl(), 0);
                    } else {
                        guarantee_txt2.setVisibility(View.GONE);
                        guarantee_img2.setVisibility(View.GONE);
                    }
                    if (homePageIntroduce.getList().size() > 2) {
                        guarantee_txt3.setVisibility(View.VISIBLE);
                        guarantee_img3.setVisibility(View.VISIBLE);
                        guarantee_txt3.setText(homePageIntroduce.getList().get(2).getName());
                        if (!TextUtils.isEmpty(homePageIntroduce.getList().get(2).getUrl()))
                            ImageLoadUtil.getInstance().loadImageWithUrl(TabHomePageActivity.this, guarantee_img3, homePageIntroduce.getList().get(2).getUrl(), 0);
                    } else {
                        guarantee_txt3.setVisibility(View.GONE);
                        guarantee_img3.setVisibility(View.GONE);
                    }
                } else {
                    ll_guarantee.setVisibility(View.GONE);
                }


            }

            @Override
            public void requestError(VolleyError e) {
                closeProgressDialog();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }


    /**
     * 权限设置提示框
     */
    private void showPermissionTips() {
        // With permission already granted it starts locating and shows nothing. Otherwise a bottom
        // dialog that cannot be cancelled offers two choices. Abandon stores the current time
        // under the permission name, which onCreate checks to stop offering the tips, and confirm
        // starts the system request.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            initLocation();
            return;
        }
        final DialogPlus dialog = DialogPlus.newDialog(this).setContentHolder(new ViewHolder(R.layout.dialog_location_tips)).setGravity(Gravity.BOTTOM)
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT).setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentBackgroundResource(R.color.transparent)
                .setCancelable(false)
                .create();
        View holderView = dialog.getHolderView();
        TextView abandon = (TextView) holderView.findViewById(R.id.abandon);
        TextView confirm = (TextView) holderView.findViewById(R.id.confirm);
        abandon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                PreferencesSaver.setLongAttr(Manifest.permission.ACCESS_FINE_LOCATION, System.currentTimeMillis());
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                checkPermission();
            }
        });
        dialog.show();
    }

    private void checkPermission() {
        // When permission is granted, locating starts if fine location is in the granted set. When
        // it is denied, a permanent denial brings up a settings dialog, and if fine location is
        // not in the denied list, locating starts anyway.
        PermissionUtils.getInstance().checkLocationPermission(TabHomePageActivity.this, permissions -> {
            for (String permission : permissions) {
                if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
                    initLocation();
                }
            }
        }, permissions -> {
            if (AndPermission.hasAlwaysDeniedPermission(activity, permissions)) {
                StringBuilder perText = new StringBuilder();
                List<String> permissionNames = Permission.transformText(mContext, permissions);
                perText.append("以下权限\n");
                perText.append(permissionNames.toString());
                perText.append("对于正常使用\"空虾\"非常重要,请手动开启");
                PermissionSetting setting = new PermissionSetting(activity);
                setting.showVideoSetting(perText.toString());
            }

            boolean hasLocationPermission = false;
            for (String permission : permissions) {
                if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
                    hasLocationPermission = true;
                }
            }
            if (!hasLocationPermission) {
                initLocation(); // 定位权限不在被拒绝的权限中
            }
        });
    }

    private void setErrorView(boolean hasError) {
        if (hasError) {
            tabLayout.setVisibility(View.GONE);
            error_view.setVisibility(View.VISIBLE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
            error_view.setVisibility(View.GONE);
        }
    }

    /**
     * Asks at most once while a time is stored under "notification_enabled": the prompt appears
     * only when notifications are off and no time is stored, and showing it stores the current
     * time. The push state is reported to the server on every call.
     */
    private void checkPushPermissionDialog() {
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            long lastStatus = PreferencesSaver.getLongAttr("notification_enabled");
            if (lastStatus < 0) {
                AlertDialog alertDialog = new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("请在“通知”中打开通知权限")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        })
                        .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                PushSetting();
                            }
                        })
                        .create();
                // The 30-second delay from onCreate means the activity may be gone by now, and in
                // that case neither the prompt nor the stored time happens.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                alertDialog.show();
                PreferencesSaver.setLongAttr("notification_enabled", System.currentTimeMillis());
            }
        }
        UserModel.getUserModelInstance().setIsOpenSystemPush();
    }

    /**
     * Inline counterpart that runs on each resume: a banner with ignore and open actions while
     * notifications are off, hidden otherwise, with the push state reported either way.
     */
    private void checkPushPermission(){
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()){
            pushSettingLayout.setVisibility(View.VISIBLE);
            tvPushIgnore.setOnClickListener(v -> pushSettingLayout.setVisibility(View.GONE));
            tvPushOpen.setOnClickListener(view -> PushSetting());
        }else {
            pushSettingLayout.setVisibility(View.GONE);
        }
        UserModel.getUserModelInstance().setIsOpenSystemPush();
    }

    /**
     * Opens the notification settings for this app, using the APP_NOTIFICATION_SETTINGS action
     * with the package extra on Android 8.0 and later. If starting the activity throws, the
     * general app-details page for this package opens instead.
     */
    private void PushSetting() {
        try {
            Intent intent = new Intent();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // android 8.0引导
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
                intent.putExtra("android.provider.extra.CHANNEL_ID", getApplicationInfo().uid);
            } else {
                // 低于android 8.0
                intent.putExtra("app_package", getPackageName());
                intent.putExtra("app_uid", getApplicationInfo().uid);
            }
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // 异常情况，进入APP设置界面
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivity(intent);
        }
    }

    private void initAdapter() {
        // Created once. Later calls keep the existing adapter, which already refers to the same
        // tabs and fragments lists.
        if (adapter == null)
            adapter = new HomePage2Adapter(TabHomePageActivity.this, getSupportFragmentManager(), tabs, fragments);
    }

    /**
     * Connects tabs and pages both ways. Selecting a tab moves the pager and shows the bottom bar,
     * and a page change restyles every tab and logs analytics. Custom tab views are installed
     * after the adapter, and the pager then opens on the recommend tab.
     */
    private void initViewPager() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                showBottom();
                String cate = tabs.get(tab.getPosition()).getContent_en();
                if ("recommend".equals(cate))
                    MobclickAgent.onEvent(TabHomePageActivity.this, "click_recommend_cate");
                else if ("near".equals(cate))
                    MobclickAgent.onEvent(TabHomePageActivity.this, "click_near_cate");
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                Log.d(TAG, "onTabUnselected: " + tab.getText());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                Log.d(TAG, "onTabReselected: " + tab.getText());
                viewPager.setCurrentItem(tab.getPosition());
                showBottom();
            }
        });

        tabLayout.setTabsFromPagerAdapter(adapter);
        TabLayout.TabLayoutOnPageChangeListener pageChangeListener = new TabLayout.TabLayoutOnPageChangeListener(tabLayout);
        viewPager.setOnPageChangeListener(pageChangeListener);
        viewPager.setAdapter(adapter);
        // This listener moves the tab indicator itself with setScrollPosition, restyles the tabs
        // and records selectPosition.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                tabLayout.setScrollPosition(position, positionOffset, true);
            }

            @Override
            public void onPageSelected(int position) {
                viewPager.setCurrentItem(position);
                showBottom();
                // Reads each tab's custom view, so it depends on the setCustomView loop below
                // having run. The selected tab gets 18 sp bold and the others 16 sp normal.
                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    View indicator = tabLayout.getTabAt(i).getCustomView().findViewById(R.id.indicator);
                    SpannableString ss = new SpannableString(tabs.get(i).getContent());// 定义需要AbsoluteSizeSpan的字符串
                    TextView textCustom = (TextView) tabLayout.getTabAt(i).getCustomView().findViewById(R.id.tv_custom);
                    if (i == position) {

                        ss.setSpan(new AbsoluteSizeSpan(PixelUtils.sp2px(TabHomePageActivity.this, 18)), 0, tabs.get(i).getContent().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置字体大小
                        indicator.setSelected(true);
                        textCustom.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    } else {
                        ss.setSpan(new AbsoluteSizeSpan(PixelUtils.sp2px(TabHomePageActivity.this, 16)), 0, tabs.get(i).getContent().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置字体大小
                        indicator.setSelected(false);
                        textCustom.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                    textCustom.setText(ss);
                }

                selectPosition = position;
                String cate = tabs.get(position).getContent_en();
                // Analytics by category. "pretty", "life" and "sport" can match tabs added from
                // server data in onHomePageNewSuccess, the fixed tabs log through "near" and
                // "recommend", and "new" logs nothing.
                switch (cate) {
                    case "pretty":
                        MobclickAgent.onEvent(TabHomePageActivity.this, "click_pretty_cate");
                        break;
                    case "life":
                        MobclickAgent.onEvent(TabHomePageActivity.this, "click_life_cate");
                        break;
                    case "near":
                        MobclickAgent.onEvent(TabHomePageActivity.this, "click_near_cate");
                        break;
                    case "sport":
                        MobclickAgent.onEvent(TabHomePageActivity.this, "click_sport_cate");
                        break;
                    case "recommend":
                        MobclickAgent.onEvent(TabHomePageActivity.this, "click_recommend_cate");
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Each tab gets its custom view from the adapter, and that view's parent is tagged with
        // the index and given mTabOnClickListener, which handles repeat taps.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(adapter.getTabView(i));

                if (tab.getCustomView() != null) {
                    View tabView = (View) tab.getCustomView().getParent();
                    tabView.setTag(i);
                    tabView.setOnClickListener(mTabOnClickListener);
                }
            }
        }
        // Opens on the recommend page and styles its tab directly, matching what onPageSelected
        // applies to a selected tab.
        viewPager.setCurrentItem(1);
        SpannableString spannableString = new SpannableString(tabs.get(1).getContent());
        spannableString.setSpan(new AbsoluteSizeSpan(PixelUtils.sp2px(this, 18)), 0, tabs.get(1).getContent().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置字体大小
        ((TextView) tabLayout.getTabAt(1).getCustomView().findViewById(R.id.tv_custom)).setText(spannableString);

        ((TextView) tabLayout.getTabAt(1).getCustomView().findViewById(R.id.tv_custom)).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tabLayout.getTabAt(1).getCustomView().findViewById(R.id.tv_custom).setSelected(true);

        // Registered last so the drag callback is installed after the first layout.
        viewPager.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
    }

    /**
     * Parses the custom data string as JSON. A "code" value becomes inviteCode, and the first time
     * one is seen on this install it is reported as an "install" effect point and stored, while
     * later payloads update the field without a report. getString throws on a missing key, so a
     * payload without "code" also leaves inviteUserId unset.
     */
    private void getOpenInstallData(AppData appData) {
        appData.getChannel();//获取渠道数据
        appData.getData();//获取自定义数据
        Log.e("OpenInstall", "getInstall:installData = " + appData.toString());
        String data = appData.getData();
        try {
            JSONObject json = new JSONObject(data);
            if (!TextUtils.isEmpty(json.getString("code"))) {
                inviteCode = json.getString("code");
                if (TextUtils.isEmpty(PreferencesSaver.getStringAttr("inviteCode"))) {
                    OpenInstall.reportEffectPoint("install", 1);
                    PreferencesSaver.setStringAttr("inviteCode", inviteCode);
                }
            }
            if (!TextUtils.isEmpty(json.getString("uid"))) {
                inviteUserId = json.getString("uid");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void showBottom() {
        bottomTabs.setVisibility(View.VISIBLE);
    }

    /**
     * Prefers a cached fix, and a fix under 15 minutes old goes straight to myLocation. Otherwise
     * the best low-power coarse provider is asked for updates, at most once per 15 minutes through
     * locationTime, and between requests its cached fix is reused. With no enabled provider only a
     * toast is shown.
     */
    private void initLocation() {
        //初始化定位
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = locationManager.getProviders(true);

        //定位条件
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setSpeedRequired(false);
        criteria.setPowerRequirement(Criteria.POWER_LOW);

        String provider = locationManager.getBestProvider(criteria, true);

        Location curlocation = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
        Location gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        // GPS wins unless the passive fix is at least 15 minutes newer. A passive fix 10 minutes
        // after GPS yields GPS, one 20 minutes after keeps passive, and a passive fix older than
        // GPS gives a negative difference, so GPS is used.
        if (gpsLocation != null && curlocation != null) {
            long timeGps = curlocation.getTime() - gpsLocation.getTime();
            if (timeGps < 15 * 60 * 1000)
                curlocation = gpsLocation;
        }
        if (curlocation != null && System.currentTimeMillis() - curlocation.getTime() < 15 * 60 * 1000) {
            myLocation(curlocation);
        } else {
            if (StringUtils.isNotNullOrEmpty(provider)) {

                // A new request happens only when more than 15 minutes have passed since the last
                // one. Within that window the provider's cached fix is used, and only a null cache
                // triggers a request that resets the clock.
                if (System.currentTimeMillis() - locationTime > 15 * 60 * 1000) {
                    locationTime = System.currentTimeMillis();
                    locationManager.requestLocationUpdates(provider, 2000, 0, locationListener);
                } else {
                    Location location = locationManager
                            .getLastKnownLocation(provider);
                    if (location != null) {
                        myLocation(location);
                    } else {
                        locationTime = System.currentTimeMillis();
                        locationManager.requestLocationUpdates(provider, 2000, 0, locationListener);
                    }
                }

            } else {
                ToastManager.showLongToast("不可定位");
            }
        }
    }

    /**
     * Handles each return to the home tab. After a login elsewhere (isBackLogin) the saved city is
     * restored, pages are marked to reload, and the greeting and IP upload run. It then refreshes
     * the WeChat service id, video bubble, re-location, hiding tip, logout state, task card and
     * ranking, broadcasts RECEIVER_HOME_TYPE 1002, and checks the apply dialog and push banner.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (RMApplication.isBackLogin) {
            RMApplication.isBackLogin = false;
            if (StringUtils.isNotNullOrEmpty(PreferencesSaver.getStringAttr("gaode_city"))) {
                fragmentCityname = PreferencesSaver.getStringAttr("gaode_city");
                tv_cityName.setText(PreferencesSaver.getStringAttr("gaode_city"));
                SpHelper.saveFilterCity(fragmentCityname);
            }
            setFragmentsNeedUpdate();
            greetingSB();
            NetWorkUtils.getNetWorkIpAndUpload();
            TabHostMainActivity.showHideTip = true;
        }
        getWechatService();
        if (RMApplication.needUpdate) {
            RMApplication.needUpdate = false;
            setFragmentsNeedUpdate();
        }
        img_video_pop.setVisibility(View.GONE);
        if (RMApplication.isLogin()) {
            UserInfo userInfo = RMApplication.getInstance().getLoginUser();
            if (userInfo != null) {
                String userId = userInfo.getUid();
                // The video bubble shows only on the first resume after app start, and only for
                // the user whose uid is stored under "home_video_guide". hideVideoPop clears that
                // key.
                String oldId = PreferencesSaver.getStringAttr("home_video_guide");
                if (!TextUtils.isEmpty(userId) && userId.equals(oldId) && TabHostMainActivity.firstStartApp)
                    img_video_pop.setVisibility(View.VISIBLE);
            }

            if (isNeedLocation) {
                if (PermissionChecker.checkPermission(this, Manifest.permission.ACCESS_FINE_LOCATION, android.os.Process.myPid(), android.os.Process.myUid(), getPackageName()) == PermissionChecker.PERMISSION_GRANTED) {
                    long lastTime = PreferencesSaver.getLongAttr("LAST_LOCATION_TIME");
                    // Re-locates only when the stored LAST_LOCATION_TIME is more than 5 minutes
                    // old, and the flag is cleared even when permission is missing.
                    if (lastTime < System.currentTimeMillis() - 5 * 60 * 1000)
                        initLocation();
                }
                isNeedLocation = false;
            }
        }

        // showHidingTip reads TabHostMainActivity.showHideTip, so it must run before that flag is
        // cleared below.
        showHidingTip();
        TabHostMainActivity.firstStartApp = false;
        TabHostMainActivity.showHideTip = false;
        // After logout the filter returns to nationwide with an empty city, and the pages are
        // marked to reload.
        if (RMApplication.isExitLogin) {
            RMApplication.isExitLogin = false;
            fragmentCityname = "";
            tv_cityName.setText(getString(R.string.whole_country));
            SpHelper.saveFilterCity(fragmentCityname);
            setFragmentsNeedUpdate();
        }

        initPdView();
        initPriorityRankingView();

        Intent intent = new Intent("action.home_refresh");
        intent.putExtra("RECEIVER_HOME_TYPE", 1002);
        RMApplication.getContext().sendBroadcast(intent);
        applyDarenDialog();
        checkPushPermission();
    }

    @Override
    protected void onDestroy() {
        // Stops the banner loop, location updates and the unread request, then removes the
        // EventBus and receiver registrations made in onCreate. unregisterReceiver throws for a
        // receiver that is not registered, so the two calls must stay paired.
        loopLayout.stopLoop();
        stopLocation();
        RequestUtils.cancelRequest(RequestTAG.GET_UNREAD_ORDER);
        EventBus.getDefault().unregister(this);
        unregisterReceiver(myReceiver);//注销注册的广播接收器
        wave_view.stop();
        super.onDestroy();
        wakeUpAdapter = null;
    }


    @Override
    public void onClick(final View view) {
        // The base class sees every click first, and ClickUtils.isDoubleClick then drops rapid
        // repeats.
        super.onClick(view);
        if (ClickUtils.isDoubleClick()) return;
        // Any click while the video bubble is visible dismisses it for good.
        if (RMApplication.isLogin() && img_video_pop.getVisibility() == View.VISIBLE)
            hideVideoPop();
        switch (view.getId()) {
            case R.id.iv_publish_gif:
                if (FaceUtils.isBan()) return;
                if (!RMApplication.isLogin()) {
                    RMApplication.goUserLogin(this);
                    return;
                }
                // Reports the click with publishIndex without waiting for the answer, then opens
                // the task list with its publish option.
                recordPDPublish();
                    Intent intent = new Intent(this, AllInvitationActivity.class);
                    intent.putExtra("showPublish",true);
                    startActivity(intent);
                break;
            case R.id.ll_apply:
                if (!RMApplication.isLogin()) {
                    RMApplication.goUserLogin(this);
                    return;
                }
                Intent intentApply = new Intent(this, AllInvitationActivity.class);
                startActivity(intentApply);
                break;
            case R.id.img_right_search:
                MobclickAgent.onEvent(mContext, "click_home_search");
                startActivity(new Intent(mContext, FilterFragmentActivity.class));
                overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
                break;
            case R.id.ll_jukebox:
                if (FaceUtils.isBan()) return;
                if (!RMApplication.isLogin()) {
                    RMApplication.goUserLogin(this);
                    return;
                }
                Intent intent0 = new Intent(mContext, JukeboxSquareActivity.class);
                startActivity(intent0);
                break;
            // Closing the hiding tip stores the time, which showHidingTip uses to keep it hidden
            // for 7 days.
            case R.id.iv_hiding_close:
                hidingTipLayout.setVisibility(View.GONE);
                PreferencesSaver.setLongAttr("home_hiding_time", new Date().getTime());
                break;
            case R.id.ll_choose_city:
                MobclickAgent.onEvent(mContext, "click_home_choose_city");
                Intent intentcity = new Intent(mContext, ChooseCityFragmentActivity.class);
                // The chosen city comes back in onActivityResult under RequestCode.SELECT_CITY.
                startActivityForResult(intentcity, RequestCode.SELECT_CITY);
                overridePendingTransition(R.anim.push_bottom_in,
                        R.anim.push_bottom_out);
                break;
            case R.id.ll_home_ranking:
                if (FaceUtils.isBan()) return;
                if (!RMApplication.isLogin()) {
                    RMApplication.goUserLogin(this);
                    return;
                }
                startActivity(new Intent(this, PopularityRankingActivity.class));
                break;
            // Retry from the error view. The categories list reloads through onHomePageNewSuccess
            // or onHomePageNewError, and the global user info is refreshed when a session exists.
            case R.id.rl_refresh:
                showProgressDialog(null);
                homeRentInfoModel.getHomePageNewCatesList(this);
                String userToken = PreferencesSaver.getStringAttr("user_token");
                String userId = PreferencesSaver.getStringAttr("user_id");
                if (StringUtils.isNotNullOrEmpty(userToken) && StringUtils.isNotNullOrEmpty(userId)) {
                    userModel.saveGlobalUserInfo();
                }
                break;
            case R.id.rl_homepage:
                // While isPublish is set, tapping home only restores the home icon state without
                // switching tabs.
                if (isPublish) {
                    isPublish = false;
                    iv_publish.setSelected(false);
                    img_home_check.setVisibility(View.VISIBLE);
                    iv_homepage.setSelected(true);
                    return;
                }
                // Otherwise the host switches to tab 0 and the current page is told to refresh.
                MobclickAgent.onEvent(this, "click_home_tab");
                TabHostMainActivity.getInstance().setSelectIndexNew(0);
                Intent intent2 = new Intent("action.home_refresh");
                intent2.putExtra("RECEIVER_HOME_TYPE", selectPosition);
                sendBroadcast(intent2);
                break;
            case R.id.rl_publish:
                MobclickAgent.onEvent(this, "click_menu_tab");
                if (RMApplication.isLogin()) {
                    // Publishing is blocked while models download or a video call is active, and
                    // video-chat permissions must then be granted. The icons flip to publish, and
                    // onActivityResult with request 3 flips them back.
                    if (TabHostMainActivity.isDownModels) {
                        ToastManager.showLongToast("正在初始化,请稍后再试!");
                        return;
                    }
                    if (VideoChatViewActivity.isOnVideoChat) {
                        ToastManager.showLongToast("正在视频通话，不能使用该功能");
                        return;
                    }
                    PermissionUtils.getInstance()
                            .checkVideoChatPermission(this, permission -> {
                                iv_publish.setSelected(true);
                                img_home_check.setVisibility(View.GONE);
                                iv_homepage.setSelected(false);
                                showProgressDialog("请稍侯...");
                                startActivityForResult(new Intent(mContext, RecordVideoActivity.class), 3);
                            });
                } else {
                    RMApplication.goUserLogin(this);
                }
                break;
            case R.id.rl_discover:
                if (isPublish) {
                    isPublish = false;
                    iv_publish.setSelected(false);
                    img_home_check.setVisibility(View.VISIBLE);
                    iv_homepage.setSelected(true);
                }
                // The discover, message and user tabs first undo the publish icon state, then ask
                // the host activity to switch. Message and user require login.
                TabHostMainActivity.getInstance().setSelectIndexNew(1);
                break;
            case R.id.rl_msgcenter:
                if (isPublish) {
                    isPublish = false;
                    iv_publish.setSelected(false);
                    img_home_check.setVisibility(View.VISIBLE);
                    iv_homepage.setSelected(true);
                }
                if (RMApplication.isLogin()) {
                    MobclickAgent.onEvent(this, "click_chat_tab");
                    TabHostMainActivity.getInstance().setSelectIndexNew(2);
                } else {
                    RMApplication.goUserLogin(this);
                }
                break;
            case R.id.rl_usercenter:
                if (isPublish) {
                    isPublish = false;
                    iv_publish.setSelected(false);
                    img_home_check.setVisibility(View.VISIBLE);
                    iv_homepage.setSelected(true);
                }
                if (RMApplication.isLogin()) {
                    MobclickAgent.onEvent(this, "click_me_tab");
                    TabHostMainActivity.getInstance().setSelectIndexNew(3);
                } else {
                    RMApplication.goUserLogin(this);
                }
                break;
            case R.id.iv_go_daren:
                Intent intent4 = new Intent(this, SecretFragmentActivity.class);
                startActivity(intent4);
                break;
        }
    }

    private void recordPDPublish() {
        // Both callbacks are empty, so the outcome of the report does not affect the screen.
        OrderModel.getOrderModelInstance().clickHomePd(publishIndex, new JavaBeanResponseCallback<BaseBean>() {
            @Override
            public void requestSuccess(BaseBean model) {
            }

            @Override
            public void requestError(VolleyError error) {
            }
        });
    }

    /**
     * Caches the service string in the private "wechat" preferences under "wechatService", and
     * apply writes it asynchronously.
     */
    private void getWechatService() {
        OrderModel.getOrderModelInstance().getWechatService(new JavaBeanResponseCallback<WechatServiceBean>() {
            @Override
            public void requestSuccess(final WechatServiceBean wechatServiceBean) {
                if (wechatServiceBean != null && wechatServiceBean.getError() == null && !TextUtils.isEmpty(wechatServiceBean.getData())) {
                    SharedPreferences sharedPreferences = getSharedPreferences("wechat", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器
                    editor.putString("wechatService", wechatServiceBean.getData());
                    editor.apply();
                }
            }

            @Override
            public void requestError(VolleyError error) {
                if (!TextUtils.isEmpty(error.getMessage())) {
                    ToastManager.showShortToast(error.getMessage());
                }
            }
        });
    }

    private void stopLocation() {
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
    }

    /**
     * Sets "fragments_<content_en>" to true for every tab, for example "fragments_near" for the
     * first fixed tab.
     */
    private void setFragmentsNeedUpdate() {
        if (tabs != null && tabs.size() > 0) {
            for (int i = 0; i < tabs.size(); i++) {
                PreferencesSaver.setBooleanAttr("fragments_" + tabs.get(i).getContent_en(), true);
            }
        }
    }

    /**
     * setIndex and changeView both move the pager, and the page-change listener then restyles the
     * tabs.
     */
    public void setIndex(int index) {
        viewPager.setCurrentItem(index);
    }

    public void slideUpBottom() {
        // Any running bottom-bar animation is cancelled first so the two directions never overlap,
        // and the bar returns to its rest position over 250 ms.
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        mAnimator = ObjectAnimator.ofFloat(bottomTabs, View.TRANSLATION_Y, 0).setDuration(250);
        mAnimator.start();
    }

    public void slideDownBottom() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        // The 150 here is in pixels, not dp, so the drop distance varies with screen density.
        mAnimator = ObjectAnimator.ofFloat(bottomTabs, View.TRANSLATION_Y, 150).setDuration(250);
        mAnimator.start();
    }

    public void changeView(int index) {
        viewPager.setCurrentItem(index);
    }

    /**
     * Result of the retry in onClick. Server categories are appended in the order data[1],
     * data[0], data[2]. The loop builds a NearbyUsersFragment and a tab for every entry now in the
     * list before the pager is wired again, and initAdapter keeps the existing adapter. The error
     * view is cleared afterwards, even when the response carried an error.
     */
    @Override
    public void onHomePageNewSuccess(HomePageCatesBean bean) {
        closeProgressDialog();
        if (bean == null) {
            setErrorView(true);
            return;
        }
        if (bean.getError() == null) {
            if (bean.getData() != null && bean.getData().size() > 0) {
                tabs.add(bean.getData().get(1));
                tabs.add(bean.getData().get(0));
                tabs.add(bean.getData().get(2));
                for (int i = 0; i < tabs.size(); i++) {
                    NearbyUsersFragment fragment = new NearbyUsersFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("FM_TYPE", tabs.get(i).getContent_en());
                    bundle.putInt("LAYOUT_TYPE", tabs.get(i).getLayout());
                    bundle.putInt("HOME_INDEX", i);
                    fragment.setArguments(bundle);
                    fragments.add(fragment);
                    tabLayout.addTab(tabLayout.newTab().setText(tabs.get(i).getContent()));
                }
                initAdapter();
                initViewPager();
            }
        } else {
            RequestError.handleError(this, bean.getError());
        }
        setErrorView(false);
    }

    @Override
    public void onHomePageNewError() {
        setErrorView(true);
        closeProgressDialog();
        ToastManager.showLongToast("网络连接异常！");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning screen closes the progress dialog, including the one shown before
        // RecordVideoActivity opened.
        closeProgressDialog();
        if (requestCode == 3) {
            iv_publish.setSelected(false);
            img_home_check.setVisibility(View.VISIBLE);
            iv_homepage.setSelected(true);
        } else if (requestCode == 4) {
            if (data == null) {
                ToastManager.showLongToast("获取图片出错，请重试！");
                return;
            }
            // Request 4 carries a picked image path. Decoding runs on a worker thread, and its
            // outcome reaches the UI through handler message 5 (no code) or 4 (decoded text).
            if (resultCode == 200) {
                String photoPath = data.getExtras().get("IntentPhotoPath").toString();
                if (!StringUtils.isNotNullOrEmpty(photoPath)) {
                    ToastManager.showLongToast("获取图片出错，请重试！");
                    return;
                }
                showProgressDialog("正在解析...");
                ThreadUtils.executeSingleThread(() -> {
                    Result result = QRCodeUtils.scanningImage(photoPath);
                    if (result == null) {
                        handler.sendEmptyMessage(5);
                    } else {
                        Message message = new Message();
                        message.what = 4;
                        message.obj = QRCodeUtils.recode(result.toString());
                        handler.sendMessage(message);
                    }
                });
            }
        } else if (requestCode == RequestCode.SELECT_CITY) {
            // initPdView runs on every OK result, even when no city name came back.
            if (resultCode == RESULT_OK) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    String city_name = extras.getString("city_name");
                    if (StringUtils.isNotNullOrEmpty(city_name)) {
                        SpHelper.saveFilterCity(city_name);
                        tv_cityName.setText(city_name);
                        fragmentCityname = city_name;
                        setRefreshDataBroadcast();
                    }
                }
                // initPdView runs after any OK result so the task card matches the current filter.
                initPdView();
            }
        } else if (requestCode == RequestCode.SELECT_LOCATION) {
            //从编辑位置返回后，把位置数据写入发布任务数据，再重新弹出发布任务弹窗
            if (resultCode == RESULT_OK && data != null) {
                // The picked address, city and coordinates are copied into the draft. The set-task
                // dialog reopens whatever the result, so cancelling the picker returns to it
                // unchanged.
                String address = data.getStringExtra("RENT_ADDRESS");
                publishTaskBean.setAddress(address);
                publishTaskBean.setCityName(data.getStringExtra("RENT_CITY"));

                LocBean locBean = (LocBean) data.getSerializableExtra("rent_lat_lon");
                if (locBean != null) {
                    publishTaskBean.setAddressLat(locBean.getLat());
                    publishTaskBean.setAddressLng(locBean.getLng());
                }
            }
            showSetRentTaskDialog();
        } else if (requestCode == 1) {//发布任务
            if (resultCode == RESULT_OK) {
                // RESULT_OK marks the task as published: status 1 with type 3 is stored and
                // the wave is shown for ten minutes. Any other result reopens the task dialog.
                mIvWaveIcon.setImageResource(R.mipmap.ic_xianxia);
                wave_view.start();
                PreferencesSaver.setIntAttr("fast_rent_status", 1);
                PreferencesSaver.setIntAttr("fast_rent_type", 3);
                rl_wave_view.setVisibility(View.VISIBLE);
                hideWaveView(600000);//10分钟
            } else {
                showSetRentTaskDialog();
            }
        } else if (requestCode == 2) {
            // Request 2 re-runs the location permission check.
            checkPermission();
        }
    }

    /**
     * 通知首页刷新数据
     */
    private void setRefreshDataBroadcast() {
        // 1002 is the same refresh type onResume broadcasts.
        Intent intent2 = new Intent("action.home_refresh");
        intent2.putExtra("RECEIVER_HOME_TYPE", 1002);
        sendBroadcast(intent2);
    }

    /**
     * The stored coordinates are what initPdView sends with the nearby task request.
     */
    private void savePosition(Location location) {
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        SpHelper.saveLatitude(latitude);
        SpHelper.saveLongitude(longitude);
    }

    public void hideVideoPop() {
        if (RMApplication.isLogin()) {
            // Records that the bubble was seen and clears the uid that onResume compares, so the
            // bubble does not come back. Guests are ignored.
            PreferencesSaver.setBooleanAttr("first_tab_video_pop", true);
            PreferencesSaver.setStringAttr("home_video_guide", "");
            img_video_pop.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Home requests are cancelled whenever the activity stops, and the location flag is set
        // only when the whole app goes to the background.
        cancelRequest();
        if (RMApplication.isBackgroud()) {
            isNeedLocation = true;
        }
    }

    private void cancelRequest() {
        RequestUtils.cancelRequest(RequestTAG.GET_HOME_PAGE_RECOMMEND_VIDEOS,
                RequestTAG.GET_HOME_PAGE_RECOMMEND_VIDEOS_LOGOUT, RequestTAG.GET_HOME_PAGE_RECOMMEND_LIST,
                RequestTAG.GET_HOME_PAGE_RECOMMEND_LIST_LOGOUT, RequestTAG.GET_HOME_PAGE_INFO_NEW,
                RequestTAG.GET_HOME_PAGE_INFO_NEW_LOGOUT);
    }

    /**
     * Static so callers without an instance can repaint the grid after changing skillCatalogList.
     * Nothing happens before initView has stored the grid.
     */
    public static void refreshSkillCatlog() {
        if (gridView != null) {
            ((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
        }
    }

    private void initOnlineProvincesData() {
        // The region list starts with the two fixed choices that the video dialog maps to regions
        // "3" and "2". Provinces from the server are appended when they arrive, skipping empty
        // names.
        cityList = new ArrayList<>();
        cityList.add("不限地区");
        cityList.add("附近");
        OrderModel.getOrderModelInstance().getLmCityList(new OnLmCityListListener() {
            @Override
            public void onLmCityListSuccess(LMCityListBean lmCityListBean) {
                if (lmCityListBean.getData() != null && lmCityListBean.getData().size() > 0) {
                    for (int i = 0; i < lmCityListBean.getData().size(); i++) {
                        if (StringUtils.isNotNullOrEmpty(lmCityListBean.getData().get(i).getProvince())) {
                            cityList.add(lmCityListBean.getData().get(i).getProvince());
                        }
                    }
                }
            }

            @Override
            public void onLmCityListError() {
            }
        });
    }

    /**
     * Restarts the publish countdown: the old timer is cancelled, the people counter restarts, and
     * each second shows the time left. On finish the wave hides. Status 1 still means nobody took
     * the task, so a toast says so, and any status other than 2 is reset to 0.
     */
    private void hideWaveView(long times) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        peopleCount();
        countDownTimer = new CountDownTimer(times, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_issue_time.setText(DateUtils.getTimeMMSS(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                rl_wave_view.setVisibility(View.GONE);
                int status = PreferencesSaver.getIntAttr("fast_rent_status");
                if (status == 1) {
                    ToastManager.showLongToast(R.string.no_talent_grab);
                }
                if (status != 2) {
                    PreferencesSaver.setIntAttr("fast_rent_status", 0);
                }
            }
        };
        countDownTimer.start();
    }

    private void peopleCount() {
        if (peopleTimer != null) {
            peopleTimer.cancel();
        }
        Random random = new Random();
        // Every 500 ms for 30 seconds the count rises by 0 to 5, and when it passes MaxNum the
        // timer stops without showing the overshoot. Example: MaxNum 150 and curNum 148 plus 4
        // gives 152, so 148 stays on screen.
        MaxNum = random.nextInt(100) + 100;
        curNum = 0;
        peopleTimer = new CountDownTimer(30000, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
                Random random = new Random();
                curNum += random.nextInt(6);
                if (curNum <= MaxNum) {
                    tv_people_count.setText(String.valueOf(curNum));
                } else {
                    peopleTimer.cancel();
                }

            }

            @Override
            public void onFinish() {
            }
        };
        peopleTimer.start();
    }

    private void goChooseTask() {
        Intent intent = new Intent(mContext, AllInvitationActivity.class);
        startActivity(intent);
    }

    /**
     * 展示选择技能的Dialog
     */
    private void showChooseTaskDialog() {
        // Skill chooser. The video-chat entry sets the fixed video skill id with type 2 and opens
        // the video dialog, and a list item sets its own skill id with type 3 and opens the rent
        // dialog. It is shown 400 ms later through fastRent, like the other dialogs in this flow.
        final DialogPlus dialogPlus = DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(R.layout.dialog_choose_skill))
                .setGravity(Gravity.BOTTOM)
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentBackgroundResource(R.color.transparent)
                .setCancelable(false)
                .create();
        View view = dialogPlus.getHolderView();

        ImageView back = view.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPlus.dismiss();
            }
        });

        TextView video_chat = view.findViewById(R.id.video_chat);
        video_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPlus.dismiss();
                publishTaskBean.setSkillId("59644d1d2f17ad7a5f145544");
                publishTaskBean.setType(2);
                showSetVideoChatTaskDialog();
            }
        });

        ListView skillList = view.findViewById(R.id.skill_list_view);
        skillList.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return skills == null ? 0 : skills.size();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if(convertView == null){
                    convertView = LayoutInflater.from(TabHomePageActivity.this).inflate(R.layout.skill_item, null);
                }

                TextView skill = convertView.findViewById(R.id.skill);
                skill.setText(skills.get(position).getName());

                ImageView skillIcon = convertView.findViewById(R.id.skill_icon);
                ImageLoadUtil.getInstance().loadImageWithUrl(TabHomePageActivity.this, skillIcon, skills.get(position).getSelected_img(), 0);

                return convertView;
            }
        });
        skillList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialogPlus.dismiss();
                publishTaskBean.setSkillId(skills.get(position).getId());
                publishTaskBean.setType(3);
                showSetRentTaskDialog();
            }
        });

        fastRent.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialogPlus.show();
            }
        }, 400);
    }

    /**
     * 设置任务单Dialog弹窗
     */
    private void showSetRentTaskDialog() {
        // Rebuilt from publishTaskBean each time it opens, so every picker (skill, location, time,
        // money) dismisses it, writes to the draft and returns here. Gender and anonymity load
        // from preferences and are written back on change.
        if (dialogPlusSetTask != null) {
            dialogPlusSetTask.dismiss();
        }

        dialogPlusSetTask = DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(R.layout.dialog_set_rent_task))
                .setGravity(Gravity.BOTTOM)
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentBackgroundResource(R.color.transparent)
                .setCancelable(false)
                .create();
        View view = dialogPlusSetTask.getHolderView();
        TextView cancel = view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPlusSetTask.dismiss();
            }
        });

        LinearLayout task_layout = view.findViewById(R.id.task_layout);
        TextView task = view.findViewById(R.id.task);
        // Shows the name of the skill whose id matches the draft. With no match the text stays as
        // laid out.
        for (int i = 0; i < skills.size(); i++) {
            if (skills.get(i).getId().equals(publishTaskBean.getSkillId())) {
                task.setText(skills.get(i).getName());
                break;
            }
        }
        task_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPlusSetTask.dismiss();
                showChooseTaskDialog();
            }
        });

        final TextView gril = view.findViewById(R.id.tv_sex_girl);
        final TextView boy = view.findViewById(R.id.tv_sex_boy);
        final TextView all = view.findViewById(R.id.tv_sex_all);
        // Gender codes are 1 boy, 2 girl and 3 all, with 3 as the default when nothing is stored.
        int sex = PreferencesSaver.getIntAttr("lian_mai_issue_sex", 3);
        publishTaskBean.setGender(sex);
        if (sex == 1) {
            boy.setSelected(true);
        } else if (sex == 2) {
            gril.setSelected(true);
        } else {
            all.setSelected(true);
        }
        gril.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gril.setSelected(true);
                boy.setSelected(false);
                all.setSelected(false);
                publishTaskBean.setGender(2);
                PreferencesSaver.setIntAttr("lian_mai_issue_sex", 2);
            }
        });
        boy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gril.setSelected(false);
                boy.setSelected(true);
                all.setSelected(false);
                publishTaskBean.setGender(1);
                PreferencesSaver.setIntAttr("lian_mai_issue_sex", 1);
            }
        });
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gril.setSelected(false);
                boy.setSelected(false);
                all.setSelected(true);
                publishTaskBean.setGender(3);
                PreferencesSaver.setIntAttr("lian_mai_issue_sex", 3);
            }
        });

        final LinearLayout taskPositionLayout = view.findViewById(R.id.task_position_layout);
        final TextView taskPosition = view.findViewById(R.id.task_position);
        final TextView positionTitle = view.findViewById(R.id.position_title);
        if (TextUtils.isEmpty(publishTaskBean.getAddress())) {
            positionTitle.setTextColor(ContextCompat.getColor(this, R.color.color_bbbbbb));
            taskPosition.setText("");
            Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.ic_more_gray);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            taskPosition.setCompoundDrawables(null, null, drawable, null);
        } else {
            positionTitle.setTextColor(ContextCompat.getColor(this, R.color.color_3f3a3a));
            taskPosition.setText(publishTaskBean.getAddress());
            Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.ic_more_black);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            taskPosition.setCompoundDrawables(null, null, drawable, null);
        }
        View.OnClickListener OnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogPlusSetTask != null) {
                    dialogPlusSetTask.dismiss();
                }
                Intent intent;
                GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
                int status = googleApiAvailability.isGooglePlayServicesAvailable(TabHomePageActivity.this);
                // The international map is used only when the user was located abroad and Google
                // Play services are available. Otherwise the domestic picker opens, centred on the
                // draft coordinates when both are non-zero.
                if (RMApplication.isInternational && status == ConnectionResult.SUCCESS) {
                    intent = new Intent(TabHomePageActivity.this, InternationalMap3Activity.class);
                } else {
                    intent = new Intent(TabHomePageActivity.this, LocationFragment3Activity.class);
                    if (publishTaskBean.getAddressLat() != 0 && publishTaskBean.getAddressLng() != 0) {
                        intent.putExtra("IS_POI", true);
                        LocBean locBean = new LocBean();
                        locBean.setLat(publishTaskBean.getAddressLat());
                        locBean.setLng(publishTaskBean.getAddressLng());
                        intent.putExtra("LOC_BEAN", locBean);
                    }
                }
                // The picked location comes back through onActivityResult under
                // RequestCode.SELECT_LOCATION.
                startActivityForResult(intent, RequestCode.SELECT_LOCATION);
            }
        };
        taskPositionLayout.setOnClickListener(OnClickListener);
        taskPosition.setOnClickListener(OnClickListener);
        positionTitle.setOnClickListener(OnClickListener);

        final LinearLayout time_layout = view.findViewById(R.id.time_layout);
        final TextView time = view.findViewById(R.id.time);
        final TextView timeTitle = view.findViewById(R.id.time_title);
        if (TextUtils.isEmpty(publishTaskBean.getDatedAt())) {
            timeTitle.setTextColor(ContextCompat.getColor(this, R.color.color_bbbbbb));
            time.setText("");
            Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.ic_more_gray);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            time.setCompoundDrawables(null, null, drawable, null);
        } else {
            timeTitle.setTextColor(ContextCompat.getColor(this, R.color.color_3f3a3a));
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            String datedAt = publishTaskBean.getDatedAt();
            try {
                // The first 10 characters are the yyyy-MM-dd date. Both it and today are parsed at
                // midnight, so the difference counts whole days.
                Date datedAtDate = df.parse(publishTaskBean.getDatedAt().substring(0, 10));
                Date curDate = df.parse(df.format(new Date()));
                long betweenDay = (datedAtDate.getTime() - curDate.getTime()) / 24 / 60 / 60 / 1000;
                // Today, tomorrow and the day after replace the date with a word, and dates
                // further out or in the past keep the full string.
                if (betweenDay == 0) {
                    datedAt = datedAt.substring(10);
                    datedAt = "今天" + datedAt;
                } else if (betweenDay == 1) {
                    datedAt = datedAt.substring(10);
                    datedAt = "明天" + datedAt;
                } else if (betweenDay == 2) {
                    datedAt = datedAt.substring(10);
                    datedAt = "后天" + datedAt;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Example: "明天 14:30" with hours "2" becomes "明天 14:30，2小时". The span starts at length
            // − 1 − 2 and colours only "2小时".
            datedAt += "，" + publishTaskBean.getHours() + "小时";
            SpannableString ss = new SpannableString(datedAt);
            int length = datedAt.length() - publishTaskBean.getHours().length() - 2;
            ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_FC2F52)), length, datedAt.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            time.setText(ss);
            Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.ic_more_black);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            time.setCompoundDrawables(null, null, drawable, null);
        }
        View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogPlusSetTask != null) {
                    dialogPlusSetTask.dismiss();
                }
                showChooseTimePopWindow();
            }
        };
        time_layout.setOnClickListener(mOnClickListener);
        time.setOnClickListener(mOnClickListener);
        timeTitle.setOnClickListener(mOnClickListener);

        final LinearLayout money_layout = view.findViewById(R.id.money_layout);
        final TextView money = view.findViewById(R.id.money);
        final TextView moneyTitle = view.findViewById(R.id.money_title);
        if (TextUtils.isEmpty(publishTaskBean.getPrice())) {
            moneyTitle.setTextColor(ContextCompat.getColor(this, R.color.color_bbbbbb));
            money.setText("");
            Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.ic_more_gray);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            money.setCompoundDrawables(null, null, drawable, null);
        } else {
            moneyTitle.setTextColor(ContextCompat.getColor(this, R.color.color_3f3a3a));
            money.setText(publishTaskBean.getPrice() + getString(R.string.yuan_person));
            Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.ic_more_black);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            money.setCompoundDrawables(null, null, drawable, null);
        }
        View.OnClickListener mOnClickListener1 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogPlusSetTask != null) {
                    dialogPlusSetTask.dismiss();
                }
                showChooseMoneyWindow();
            }
        };
        money_layout.setOnClickListener(mOnClickListener1);
        money.setOnClickListener(mOnClickListener1);
        moneyTitle.setOnClickListener(mOnClickListener1);

        final CheckBox rbAnonymous = view.findViewById(R.id.rb_anonymous);
        rbAnonymous.setChecked(PreferencesSaver.getBooleanAttr("lian_mai_anonymous_status"));
        publishTaskBean.setIsAnonymous(rbAnonymous.isChecked());
        rbAnonymous.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                publishTaskBean.setIsAnonymous(isChecked);
                PreferencesSaver.setBooleanAttr("lian_mai_anonymous_status", isChecked);
            }
        });

        TextView issue = view.findViewById(R.id.tv_issue);
        issue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The issue button checks address, time and price in that order and bounces the
                // first empty row instead of publishing.
                final ScaleAnimation anim = new ScaleAnimation(1, 1.1f, 1, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                anim.setInterpolator(new BounceInterpolator());
                anim.setDuration(200);
                anim.setRepeatCount(1);
                anim.setRepeatMode(Animation.REVERSE);
                if (TextUtils.isEmpty(publishTaskBean.getAddress())) {
                    taskPositionLayout.startAnimation(anim);
                    return;
                }
                if (TextUtils.isEmpty(publishTaskBean.getDatedAt())) {
                    time_layout.startAnimation(anim);
                    return;
                }
                if (TextUtils.isEmpty(publishTaskBean.getPrice())) {
                    money_layout.startAnimation(anim);
                    return;
                }

                // Unless "fast_rent_publish_tips" has been set by the confirmation's do-not-show
                // checkbox, the confirmation appears first. Its left button returns to the
                // set-task dialog and its right one publishes.
                boolean fastRentPublishTips = PreferencesSaver.getBooleanAttr("fast_rent_publish_tips");
                if (!fastRentPublishTips) {
                    if (dialogPlusSetTask != null) {
                        dialogPlusSetTask.dismiss();
                    }
                    final DialogPlus dialogPlus = DialogPlus.newDialog(TabHomePageActivity.this)
                            .setContentHolder(new ViewHolder(R.layout.dlg_base_layout))
                            .setGravity(Gravity.CENTER)
                            .setContentWidth(-2)
                            .setContentHeight(-2)
                            .setContentBackgroundResource(R.color.transparent)
                            .setCancelable(true)
                            .create();
                    View holderView = dialogPlus.getHolderView();
                    View btnLeft = holderView.findViewById(R.id.btn_base_dlg_left);
                    btnLeft.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogPlus.dismiss();
                            showSetRentTaskDialog();
                        }
                    });
                    View btnRight = holderView.findViewById(R.id.btn_base_dlg_right);
                    btnRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogPlus.dismiss();
                            showProgressDialog("正在下单...");
                            publishTask();
                        }
                    });
                    CheckBox checkBox = holderView.findViewById(R.id.no_next_time);
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            PreferencesSaver.setBooleanAttr("fast_rent_publish_tips", isChecked);
                        }
                    });
                    fastRent.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialogPlus.show();
                        }
                    }, 400);
                } else {
                    showProgressDialog("正在下单...");
                    publishTask();
                }
            }
        });
        // The animation on issue_bg starts before the dialog is shown 400 ms later.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_alpha_scale);
        View itemIssueBg = view.findViewById(R.id.issue_bg);
        itemIssueBg.startAnimation(animation);

        fastRent.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialogPlusSetTask.show();
            }
        }, 400);
    }

    /**
     * 选择时间PopWindow
     */
    private void showChooseTimePopWindow() {
        final TimePopWindow timePopWindow = new TimePopWindow(this, swipeRefreshLayout, 1);
        // Commit turns the picker's parts into "<date> HH:mm": times[0] is the date, times[1] and
        // times[2] are the hour and minute with their unit characters, and times[3] is the
        // duration.
        timePopWindow.setCommitClickListener(new TimePopWindow.OnCommitClickListener() {
            @Override
            public void onCommitClickListener(String[] times, int[] hours, boolean isImmediately) {
                if (isImmediately) {
                    publishTaskBean.setDatedAtType("0");
                } else {
                    publishTaskBean.setDatedAtType("1");
                    // A non-immediate choice may arrive in times[1] as "尽快见面 H:mm前". The prefix
                    // and suffix are removed, and H:mm is split into times[1] and times[2].
                    times[1] = times[1].replace("尽快见面 ", "");
                    times[1] = times[1].replace("前", "");
                    String[] spilt = times[1].split(":");
                    if (spilt.length == 2) {
                        times[1] = spilt[0];
                        times[2] = spilt[1];
                    }
                }
                String hour = times[1].replace("时", "");
                String minute = times[2].replace("分", "");
                String res = times[0] + " ";
                // Single digits are zero-padded, so hour "9" and minute "5" give "<date> 09:05".
                if (hour.length() < 2) {
                    res += "0" + hour;
                } else {
                    res += hour;
                }
                res += ":";
                if (minute.length() < 2) {
                    res += "0" + minute;
                } else {
                    res += minute;
                }
                publishTaskBean.setDatedAt(res);
                publishTaskBean.setHours(times[3]);
                if (!TextUtils.isEmpty(publishTaskBean.getPrice())) {
                    // An existing price at or above the minimum for the new duration is kept. The
                    // minimum is 100 plus 50 per extra hour, so 3 hours need 200 and a price of
                    // 150 sends the user to the money picker.
                    if (Integer.valueOf(publishTaskBean.getPrice()) >= 100 + (Integer.valueOf(publishTaskBean.getHours()) - 1) * 50) {
                        showSetRentTaskDialog();
                        return;
                    }
                }
                showChooseMoneyWindow();
            }
        });
        timePopWindow.setOnCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timePopWindow.dismiss();
                showSetRentTaskDialog();
            }
        });
        timePopWindow.show();
    }

    private void showChooseMoneyWindow() {
        int hours = 1;
        if (!TextUtils.isEmpty(publishTaskBean.getHours()) && Integer.valueOf(publishTaskBean.getHours()) >= 1) {
            hours = Integer.valueOf(publishTaskBean.getHours());
        }
        // Same minimum rule. Hours that are missing or below 1 count as 1, which gives 100.
        final int minMoney = 100 + 50 * (hours - 1);
        final NumeralPopWindow numeralPopWindow = new NumeralPopWindow(this, minMoney, 1);
        numeralPopWindow.show(swipeRefreshLayout);
        numeralPopWindow.setOnCommitListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String money = numeralPopWindow.getInputText();
                if (!TextUtils.isEmpty(money)) {
                    // A typed value below the minimum shows the limit and keeps the picker open,
                    // and an empty value asks for input.
                    if ((Integer.valueOf(money) < minMoney)) {
                        ToastManager.showShortToast(getString(R.string.input_money_tip, minMoney));
                        return;
                    }
                }

                String money2 = numeralPopWindow.getInputText();
                if (!TextUtils.isEmpty(money2)) {
                    publishTaskBean.setPrice(money2);
                    numeralPopWindow.dismiss();
                    showSetRentTaskDialog();
                } else {
                    ToastManager.showShortToast(R.string.please_input_money);
                }
            }
        });
        numeralPopWindow.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                numeralPopWindow.dismiss();
                showSetRentTaskDialog();
            }
        });
    }

    /**
     * 显示发布语音聊天框
     */
    private void showSetVideoChatTaskDialog() {
        if (dialogPlusSetTask != null) {
            dialogPlusSetTask.dismiss();
        }
        // Video variant of the set-task dialog, rebuilt on each open. Auto-expand is switched on
        // every time it opens, and region, gender and anonymity come from preferences.
        dialogPlusSetTask = DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(R.layout.dialog_set_video_chat_task))
                .setGravity(Gravity.BOTTOM)
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentBackgroundResource(R.color.transparent)
                .setCancelable(false)
                .create();
        View dialogPlusView = dialogPlusSetTask.getHolderView();

        // 金额
        TextView videoChatTip = (TextView) dialogPlusView.findViewById(R.id.video_chat_tip);

        try {
            // The price tip comes from the serialized PRICE_CONFIG object. If it cannot be read,
            // the layout text stays.
            PriceConfigBean.PriceConfig priceConfig = (PriceConfigBean.PriceConfig) PreferencesSaver.readObject("PRICE_CONFIG");
            if (priceConfig != null && priceConfig.getText() != null && !TextUtils.isEmpty(priceConfig.getText().getCost_card())) {
                videoChatTip.setText(priceConfig.getText().getCost_card());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        TextView cancel = (TextView) dialogPlusView.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPlusSetTask.dismiss();
            }
        });
        LinearLayout taskLayout = (LinearLayout) dialogPlusView.findViewById(R.id.task_layout);
        taskLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPlusSetTask.dismiss();
                showChooseTaskDialog();
            }
        });

        final TextView textViewGirl = (TextView) dialogPlusView.findViewById(R.id.tv_sex_girl);
        final TextView textViewBoy = (TextView) dialogPlusView.findViewById(R.id.tv_sex_boy);
        final TextView textViewAll = (TextView) dialogPlusView.findViewById(R.id.tv_sex_all);

        int sex = PreferencesSaver.getIntAttr("lian_mai_issue_sex", 3);
        publishTaskBean.setGender(sex);
        if (sex == 1) {
            textViewBoy.setSelected(true);
        } else if (sex == 2) {
            textViewGirl.setSelected(true);
        } else {
            textViewAll.setSelected(true);
        }

        textViewGirl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textViewGirl.setSelected(true);
                textViewBoy.setSelected(false);
                textViewAll.setSelected(false);
                publishTaskBean.setGender(2);
                PreferencesSaver.setIntAttr("lian_mai_issue_sex", 2);
            }
        });
        textViewBoy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textViewGirl.setSelected(false);
                textViewBoy.setSelected(true);
                textViewAll.setSelected(false);
                publishTaskBean.setGender(1);
                PreferencesSaver.setIntAttr("lian_mai_issue_sex", 1);
            }
        });
        textViewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textViewGirl.setSelected(false);
                textViewBoy.setSelected(false);
                textViewAll.setSelected(true);
                publishTaskBean.setGender(3);
                PreferencesSaver.setIntAttr("lian_mai_issue_sex", 3);
            }
        });

        // 任务范围
        LinearLayout taskPositionLayout = (LinearLayout) dialogPlusView.findViewById(R.id.task_position_layout);
        final TextView taskPosition = (TextView) dialogPlusView.findViewById(R.id.task_position);
        final RelativeLayout rl_auto_expand = (RelativeLayout) dialogPlusView.findViewById(R.id.rl_auto_expand);
        // 智能扩展开关
        MyToggleButton mtb_auto_expand = (MyToggleButton) dialogPlusView.findViewById(R.id.mtb_auto_expand);
        mtb_auto_expand.setToggleOn();
        publishTaskBean.setAutoExpand(true);
        mtb_auto_expand.setOnToggleChanged(new MyToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                publishTaskBean.setAutoExpand(on);
            }
        });
        // The saved region name maps to codes: "附近" gives "2", "不限地区" gives "3" and hides
        // auto-expand, and any province is sent by name. With nothing saved the region is "3".
        String cityName = PreferencesSaver.getStringAttr("lian_mai_issue_city");
        if (!TextUtils.isEmpty(cityName)) {
            taskPosition.setText(cityName);
            if ("附近".equals(cityName)) {
                publishTaskBean.setRegion("2");
                rl_auto_expand.setVisibility(View.VISIBLE);

            } else if ("不限地区".equals(cityName)) {
                publishTaskBean.setRegion("3");
                rl_auto_expand.setVisibility(View.GONE);
            } else {
                publishTaskBean.setRegion(cityName);
                rl_auto_expand.setVisibility(View.VISIBLE);
            }
        } else {
            taskPosition.setText(R.string.unlimited_area);
            publishTaskBean.setRegion("3");
        }

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogPlusSetTask != null) {
                    dialogPlusSetTask.dismiss();
                }

                final SinglePopupWindow singlePopupWindow = new SinglePopupWindow(TabHomePageActivity.this);
                // A pick is saved and the whole dialog is rebuilt to show the new region. An empty
                // pick leaves the dialog closed.
                singlePopupWindow.setOnSingleSelectListener(new SinglePopupWindow.OnSingleSelectListener() {
                    @Override
                    public void onSingleSelect(int position, String item) {
                        if (StringUtils.isNotNullOrEmpty(item)) {
                            if ("附近".equals(item)) {
                                publishTaskBean.setRegion("2");
                                rl_auto_expand.setVisibility(View.VISIBLE);
                            } else if ("不限地区".equals(item)) {
                                publishTaskBean.setRegion("3");
                                rl_auto_expand.setVisibility(View.GONE);
                            } else {
                                publishTaskBean.setRegion(item);
                                rl_auto_expand.setVisibility(View.VISIBLE);
                            }
                            taskPosition.setText(item);
                            PreferencesSaver.setStringAttr("lian_mai_issue_city", item);

                            showSetVideoChatTaskDialog();
                        }
                    }
                });
                singlePopupWindow.builder(cityList, 0);
                fastRent.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        singlePopupWindow.showAtBottom();
                    }
                }, 400);
            }
        };

        taskPositionLayout.setOnClickListener(onClickListener);
        taskPosition.setOnClickListener(onClickListener);

        // 是否匿名
        CheckBox rbAnonymous = (CheckBox) dialogPlusView.findViewById(R.id.rb_anonymous);
        rbAnonymous.setChecked(PreferencesSaver.getBooleanAttr("lian_mai_anonymous_status"));
        publishTaskBean.setIsAnonymous(rbAnonymous.isChecked());
        rbAnonymous.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                publishTaskBean.setIsAnonymous(isChecked);
                PreferencesSaver.setBooleanAttr("lian_mai_anonymous_status", isChecked);
            }
        });

        // 发布按钮
        TextView tvIssue = (TextView) dialogPlusView.findViewById(R.id.tv_issue);
        tvIssue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hint dialog appears until "lian_mai_issue_hint" is set, and either way the
                // coin check in publishVideoTask follows.
                if (PreferencesSaver.getBooleanAttr("lian_mai_issue_hint")) {
                    publishVideoTask();
                } else {
                    DialogUtils.LMIssueHintDialog(TabHomePageActivity.this, new DialogUtils.OnDiaLogClickListener() {
                        @Override
                        public void onDiaLogClick(View v) {
                            publishVideoTask();
                        }
                    });
                }
            }
        });

        // 动画效果
        Animation mShowAction = AnimationUtils.loadAnimation(this, R.anim.anim_alpha_scale);
        View issueBg = dialogPlusView.findViewById(R.id.issue_bg);
        issueBg.startAnimation(mShowAction);

        fastRent.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialogPlusSetTask.show();
            }
        }, 400);
    }

    private void publishVideoTask() {
        // Refreshes the coin balance before publishing. Fewer coins than
        // VideoChatUtils.neededCoins closes the task dialog and offers a charge, and otherwise
        // publishing starts. A JSON problem or a network error only logs.
        OrderModel.getOrderModelInstance().getMyProperty(new StringResponseCallback() {
            @Override
            public void requestSuccess(String response) {
                Log.d(TAG, "requestSuccess: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject data = jsonObject.getJSONObject("data");
                    int coinTotal = data.getInt("mcoin_total");
                    UserInfo loginUser = RMApplication.getInstance().getLoginUser();
                    if (loginUser != null) {
                        loginUser.setCoin(coinTotal);
                    }
                    // When no user is logged in, the balance is not compared and publishing goes
                    // ahead.
                    if (loginUser != null && loginUser.getCoin() < VideoChatUtils.getInstance().neededCoins) {
                        if (dialogPlusSetTask != null) {
                            dialogPlusSetTask.dismiss();
                        }
                        final DialogPlus dialogPlus;
                        dialogPlus = DialogPlus.newDialog(TabHomePageActivity.this)
                                .setContentHolder(new ViewHolder(R.layout.dialog_coin_empty))
                                .setContentBackgroundResource(R.color.transparent)
                                .setContentWidth(DensityUtil.dip2px(TabHomePageActivity.this, 340))
                                .setGravity(Gravity.CENTER)
                                .setCancelable(false)
                                .create();
                        View.OnClickListener clickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogPlus.dismiss();
                            }
                        };
                        TextView tvTip = (TextView) dialogPlus.findViewById(R.id.text);
                        tvTip.setText(R.string.coin_empty_tip1);
                        // 取消
                        dialogPlus.findViewById(R.id.cancel).setOnClickListener(clickListener);
                        // 去充值
                        dialogPlus.findViewById(R.id.go_charge).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(TabHomePageActivity.this, VirtualCoinChargeActivity.class);
                                startActivity(intent);
                                dialogPlus.dismiss();
                            }
                        });
                        fastRent.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialogPlus.show();
                            }
                        }, 400);
                    } else {
                        showProgressDialog("正在下单...");
                        publishTask();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestError(VolleyError error) {
                String errorStr = VolleyErrorHelper.getMessage(error, TabHomePageActivity.this);
                Log.d(TAG, "requestError: " + errorStr);
            }
        });
    }

    /**
     * 发布聊天
     */
    private void publishTask() {
        OrderModel.getOrderModelInstance().publishTask(publishTaskBean, onPublishListener);
    }

    /**
     * 取消发布
     */
    private void cancelIssue() {
        // The cancel request is sent without a listener. The timers stop, and status 0 is stored
        // so initView does not restore the wave.
        OrderModel.getOrderModelInstance().cancelLmPd(pdId, null);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (peopleTimer != null) {
            peopleTimer.cancel();
        }
        rl_wave_view.setVisibility(View.GONE);
        PreferencesSaver.setIntAttr("fast_rent_status", 0);
    }

    /**
     * Click handler for the header views and the waiting overlay, separate from onClick. A double
     * tap on the toolbar background expands the app bar and asks the pages to reload. fast_rent
     * loads skills once and opens the task list, the wave's cancel asks for confirmation first,
     * and the topic tiles open their URLs.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_background:
                // 双击刷新
                if (ClickUtils.isDoubleClick()) {
                    // 还原AppBarLayout状态
                    CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) appBar.getLayoutParams()).getBehavior();
                    // Resetting the offset to 0 fully expands the app bar before the refresh
                    // broadcast.
                    if (behavior instanceof AppBarLayout.Behavior) {
                        AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
                        int topAndBottomOffset = appBarLayoutBehavior.getTopAndBottomOffset();
                        if (topAndBottomOffset != 0) {
                            appBarLayoutBehavior.setTopAndBottomOffset(0);
                        }
                    }
                    Intent intent = new Intent("action.home_refresh");
                    intent.putExtra("RECEIVER_REFRESH", true);
                    sendBroadcast(intent);
                }

                break;
            case R.id.fast_rent:
                if (!RMApplication.isLogin()) {
                    RMApplication.goUserLogin(TabHomePageActivity.this);
                } else {
                    // Skills are fetched only on the first tap and reused afterwards. A failed
                    // fetch does nothing.
                    if (skills == null) {
                        OrderModel.getOrderModelInstance().getFastRentSkills(new OnRentSkillsListener() {
                            @Override
                            public void onGetSkillsSuccess(RentSkillsBean rentSkillsBean) {
                                List<SkillsBean> data = rentSkillsBean.getData();
                                Log.d(TAG, "onGetSkillsSuccess: " + data);
                                if (data != null) {
                                    skills = data;
                                    goChooseTask();
                                }
                            }

                            @Override
                            public void onGetSkillsError() {
                            }
                        });
                    } else {
                        goChooseTask();
                    }
                }
                break;
            case R.id.rl_wave_view:
                break;
            case R.id.tv_cancel_wave:
                // The confirmation is skipped once "lian_mai_cancel_tips" is set.
                if (!PreferencesSaver.getBooleanAttr("lian_mai_cancel_tips")) {
                    DialogUtils.LMDialog4(TabHomePageActivity.this, new DialogUtils.OnDiaLogClickListener() {
                        @Override
                        public void onDiaLogClick(View v) {
                            cancelIssue();
                        }
                    });
                } else {
                    cancelIssue();
                }
                break;

            case R.id.video_chat:
                startActivity(new Intent(this, FastChatActivity.class));
                break;
            case R.id.special_topic_img1:
                // Each tile indexes specialTopicList by its position, and initData hides tiles
                // beyond the list size.
                if (specialTopicList.get(0) != null && !TextUtils.isEmpty(specialTopicList.get(0).getUrl())) {
                    Intent intentSpecialTopic1 = new Intent(TabHomePageActivity.this, RentMeWebViewFull.class);
                    intentSpecialTopic1.putExtra("WEB_URL", specialTopicList.get(0).getUrl());
                    startActivity(intentSpecialTopic1);
                }
                break;
            case R.id.special_topic_img2:
                if (specialTopicList.get(1) != null && !TextUtils.isEmpty(specialTopicList.get(1).getUrl())) {
                    Intent intentSpecialTopic2 = new Intent(TabHomePageActivity.this, RentMeWebViewFull.class);
                    intentSpecialTopic2.putExtra("WEB_URL", specialTopicList.get(1).getUrl());
                    startActivity(intentSpecialTopic2);
                }
                break;
            case R.id.special_topic_img3:
                if (specialTopicList.get(2) != null && !TextUtils.isEmpty(specialTopicList.get(2).getUrl())) {
                    Intent intentSpecialTopic3 = new Intent(TabHomePageActivity.this, RentMeWebViewFull.class);
                    intentSpecialTopic3.putExtra("WEB_URL", specialTopicList.get(2).getUrl());
                    startActivity(intentSpecialTopic3);
                }
                break;
            case R.id.special_topic_img4:
                if (specialTopicList.get(3) != null && !TextUtils.isEmpty(specialTopicList.get(3).getUrl())) {
                    Intent intentSpecialTopic4 = new Intent(TabHomePageActivity.this, RentMeWebViewFull.class);
                    intentSpecialTopic4.putExtra("WEB_URL", specialTopicList.get(3).getUrl());
                    startActivity(intentSpecialTopic4);
                }
                break;
            case R.id.special_topic_img5:
                if (specialTopicList.get(4) != null && !TextUtils.isEmpty(specialTopicList.get(4).getUrl())) {
                    Intent intentSpecialTopic5 = new Intent(TabHomePageActivity.this, RentMeWebViewFull.class);
                    intentSpecialTopic5.putExtra("WEB_URL", specialTopicList.get(4).getUrl());
                    startActivity(intentSpecialTopic5);
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewTaskEvent(NewTaskEvent newTaskEvent) {
    }

    // Routes a "zwmscheme://" link, whose payload is JSON, to the in-app screen it names.
    private void webToActivity(String href) {
        // Banned users cannot follow banner links.
        if (FaceUtils.isBan()) {
            return;
        }                if (href == null) {
                    return;
                }
                // Whatever follows the scheme prefix is parsed as JSON. A parse failure, or an
                // android block with neither actname nor action, stops here.
                String json = href.replace("zwmscheme://", "");
                WebActivityModel webActivityModel;
                try {
                    webActivityModel = JsonUtils.toClass(json, WebActivityModel.class);
                } catch (IllegalStateException e) {
                    return;
                }
                if (webActivityModel == null || webActivityModel.getAndroid() == null || !(StringUtils.isNotNullOrEmpty(webActivityModel.getAndroid().getActname()) || StringUtils.isNotNullOrEmpty(webActivityModel.getAndroid().getAction()))) {
                    return;
                }
                Intent intent = new Intent();
                // actname wins over action when both are present.
                String actName = webActivityModel.getAndroid().getActname();
                if (TextUtils.isEmpty(actName)) {
                    actName = webActivityModel.getAndroid().getAction();
                }
                // Old package names are mapped to the current one
                if (actName.contains("com.selrelix.rentme")) {
                    actName = actName.replace("com.selrelix.rentme", "com.selrelix.kongxia");
                }

                try {
                    // "Browser" and "ConversationActivity" are routing keywords rather than class
                    // names, so only other names are loaded with Class.forName. An unknown class
                    // throws ClassNotFoundException, which is caught, so nothing opens.
                    if (!"Browser".equals(actName) && !"ConversationActivity".equals(actName)) {
                        intent.setClass(this, Class.forName(actName));
                    }
                    // The id field means a user id, a web URL, a report target, a label, a moment,
                    // an order or a chat target depending on the class. value1 to value3 and
                    // content add share details or titles.
                    switch (actName) {
                        case "com.selrelix.kongxia.activity.RentalDetailsActivity":
                            intent.putExtra("USER_ID", webActivityModel.getAndroid().getId());
                            break;
                        case "com.selrelix.kongxia.activity.RentMeWebView":
                        case "com.selrelix.kongxia.activity.RentMeWebViewFull":
                            intent.putExtra("WEB_URL", webActivityModel.getAndroid().getId());
                            if (webActivityModel.getAndroid().isValue1()) {
                                intent.putExtra("WEB_SHARE", true);
                                intent.putExtra("SHARE_PHOTO_URL", webActivityModel.getAndroid().getContent());
                                intent.putExtra("SHARE_CONTENT", webActivityModel.getAndroid().getValue2());
                                intent.putExtra("SHARE_LINK_URL", webActivityModel.getAndroid().getValue3());
                            }
                            break;
                        case "com.selrelix.kongxia.activity.ReportFragmentActivity":
                            intent.putExtra("targetId", webActivityModel.getAndroid().getId());
                            break;
                        case "com.selrelix.kongxia.activity.OpenFastChatWebViewActivity":
                            if (webActivityModel.getAndroid().isValue1()) {
                                intent.putExtra("WEB_URL", webActivityModel.getAndroid().getId());
                            }
                            break;
                        case "com.selrelix.kongxia.activity.moment.RecordMoment1Activity":
                            intent.putExtra("IS_WEB", true);
                            intent.putExtra("LABEL_ID", webActivityModel.getAndroid().getId());
                            if (StringUtils.isNotNullOrEmpty(webActivityModel.getAndroid().getContent())) {
                                intent.putExtra("GROUP_TITLE", webActivityModel.getAndroid().getContent());
                            }
                            break;
                        case "com.selrelix.kongxia.activity.moment.VideoFragmentActivity":
                            intent.putExtra("IS_MOMENT", webActivityModel.getAndroid().isValue1());
                            intent.putExtra("MEMEDA_ID", webActivityModel.getAndroid().getId());
                            break;
                        case "com.selrelix.kongxia.activity.memeda.AnswerFragmentActivity":
                            intent.putExtra("MEMEDA_ID", webActivityModel.getAndroid().getId());
                            break;
                        case "com.selrelix.kongxia.activity.memeda.TAMemedaFragmentActivity":
                            intent.putExtra("IS_VIDEO", true);
                            intent.putExtra("USER_ID", webActivityModel.getAndroid().getId());
                            break;
                        case "com.selrelix.kongxia.activity.order.MyOrderDetailFragmentActivity":
                            intent.putExtra("ORDER_ID", webActivityModel.getAndroid().getId());
                            break;
                        case "ConversationActivity":
                            Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                                    .appendPath("conversation").appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                                    .appendQueryParameter("targetId", webActivityModel.getAndroid().getId())
                                    .appendQueryParameter("title", webActivityModel.getAndroid().getContent()).build();
                            intent = new Intent("android.intent.action.VIEW", uri);
                            break;
                        case "com.selrelix.kongxia.activity.redpacket.LeavingMessageActivity":
                            intent.putExtra("USER_ID", webActivityModel.getAndroid().getId());
                            break;
                        // Opens the id as a URL in whatever app handles ACTION_VIEW.
                        case "Browser":
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(webActivityModel.getAndroid().getId()));
                            break;
                    }
                    startActivity(intent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
}
