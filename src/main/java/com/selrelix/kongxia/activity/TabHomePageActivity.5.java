package com.selrelix.kongxia.activity;
import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.base.BaseCompatActivity;
import com.selrelix.kongxia.adapter.HomePage2Adapter;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.HomePageCatesBean;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.model.i_view.OnHomePageCateListener;
import com.selrelix.kongxia.util.NetWorkUtils;
import com.selrelix.kongxia.util.PixelUtils;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.view.NoPreloadViewPager;
import com.selrelix.kongxia.view.WaveView;
import com.selrelix.kongxia.volley.RequestTAG;
import com.selrelix.kongxia.volley.RequestUtils;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;
import com.umeng.analytics.MobclickAgent;
import com.wikikii.bannerlib.banner.LoopLayout;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * app主页
 */
public class TabHomePageActivity extends BaseCompatActivity implements
        OnHomePageCateListener, View.OnClickListener {
    /**
     * Static and starting at 0, so the first 15 minute check always passes.
     */
    public static long locationTime;//上次请求定位更新的时间
    private final String TAG = getClass().getSimpleName();
    public static String inviteCode = "";
    public static String inviteUserId = "";
    private HomePage2Adapter adapter;
    private View bottomTabs;
    public String fragmentCityname;
    private List<Fragment> fragments;
    private ImageView img_video_pop;
    private LocationManager locationManager;
    LoopLayout loopLayout;
    private RelativeLayout pushSettingLayout;
    private TabLayout tabLayout;
    private List<HomePageCatesBean.CatesBean> tabs;
    private TextView tvPushIgnore;
    private TextView tvPushOpen;
    private TextView tv_cityName;
    private NoPreloadViewPager viewPager;
    WaveView wave_view;
    private int selectPosition = 0;
    private boolean isNeedLocation = false;
    private LocationListener locationListener;
    private View.OnClickListener mTabOnClickListener;
    private BroadcastReceiver myReceiver;
    AppWakeUpAdapter wakeUpAdapter;
    ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;

    private void checkPushPermission(){
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()){
            pushSettingLayout.setVisibility(View.VISIBLE);
            // Ignoring hides the banner only until the next resume, which shows it again while
            // notifications are still off.
            tvPushIgnore.setOnClickListener(v -> pushSettingLayout.setVisibility(View.GONE));
            tvPushOpen.setOnClickListener(view -> PushSetting());
        }else {
            pushSettingLayout.setVisibility(View.GONE);
        }
        // Runs whether or not notifications are enabled.
        UserModel.getUserModelInstance().setIsOpenSystemPush();
    }

    private void PushSetting() {
        try {
            Intent intent = new Intent();
            // From API 26 the app notification settings screen is opened; older versions get only
            // the package and uid extras.
            if (Build.VERSION.SDK_INT >= 26) {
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
        // The adapter is built once; later calls keep the existing instance.
        if (adapter == null)
            adapter = new HomePage2Adapter(TabHomePageActivity.this, getSupportFragmentManager(), tabs, fragments);
    }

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
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                tabLayout.setScrollPosition(position, positionOffset, true);
            }

            @Override
            public void onPageSelected(int position) {
                viewPager.setCurrentItem(position);
                showBottom();
                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    // Assumes every tab has a custom view with indicator and tv_custom. These are
                    // set in the loop below before any page is selected.
                    View indicator = tabLayout.getTabAt(i).getCustomView().findViewById(R.id.indicator);
                    SpannableString ss = new SpannableString(tabs.get(i).getContent());// 定义需要AbsoluteSizeSpan的字符串
                    TextView textCustom = (TextView) tabLayout.getTabAt(i).getCustomView().findViewById(R.id.tv_custom);
                    if (i == position) {

                        // The selected tab's title is 18sp and bold; every other tab is 16sp and
                        // normal.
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

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(adapter.getTabView(i));

                if (tab.getCustomView() != null) {
                    // The click listener goes on the custom view's parent so the whole tab area
                    // responds. The tag carries the tab index.
                    View tabView = (View) tab.getCustomView().getParent();
                    tabView.setTag(i);
                    tabView.setOnClickListener(mTabOnClickListener);
                }
            }
        }
        // Opens on the second tab, so tabs must hold at least two entries. Tab 1 gets the selected
        // style (18sp, bold) directly here.
        viewPager.setCurrentItem(1);
        SpannableString spannableString = new SpannableString(tabs.get(1).getContent());
        spannableString.setSpan(new AbsoluteSizeSpan(PixelUtils.sp2px(this, 18)), 0, tabs.get(1).getContent().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置字体大小
        ((TextView) tabLayout.getTabAt(1).getCustomView().findViewById(R.id.tv_custom)).setText(spannableString);

        ((TextView) tabLayout.getTabAt(1).getCustomView().findViewById(R.id.tv_custom)).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tabLayout.getTabAt(1).getCustomView().findViewById(R.id.tv_custom).setSelected(true);

        // Added only after the adapter and tab views are in place.
        viewPager.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
    }

    private void getOpenInstallData(AppData appData) {
        appData.getChannel();//获取渠道数据
        appData.getData();//获取自定义数据
        Log.e("OpenInstall", "getInstall:installData = " + appData.toString());
        String data = appData.getData();
        try {
            JSONObject json = new JSONObject(data);
            // getString throws JSONException when a key is absent. A missing "code" therefore also
            // skips reading "uid".
            if (!TextUtils.isEmpty(json.getString("code"))) {
                inviteCode = json.getString("code");
                // The install effect point is reported only when no invite code is stored yet. A
                // later code still replaces the static inviteCode but not the stored one.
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

        // Only enabled providers are considered. A null or empty result leads to the "不可定位" toast.
        String provider = locationManager.getBestProvider(criteria, true);

        Location xyzNetWork = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
        Location xyzGps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (xyzGps != null && xyzNetWork != null) {
            // Prefers the GPS fix unless the passive fix is 15 minutes or more newer. A passive
            // fix 600000 ms newer gives 600000 < 900000, so GPS is used; a GPS fix newer than the
            // passive one gives a negative difference and is also used.
            long timeGps = xyzNetWork.getTime() - xyzGps.getTime();
            if (timeGps < 15 * 60 * 1000)
                xyzNetWork = xyzGps;
        }
        // A cached fix is reused only while it is under 15 minutes (900000 ms) old; otherwise a
        // provider is asked for updates.
        if (xyzNetWork != null && System.currentTimeMillis() - xyzNetWork.getTime() < 15 * 60 * 1000) {
            myLocation(xyzNetWork);
        } else {
            if (StringUtils.isNotNullOrEmpty(provider)) {

                // Updates are requested at most once per 15 minutes. locationTime is static, so
                // the limit holds across instances of this activity. Inside the window the
                // provider's last known fix is used instead.
                if (System.currentTimeMillis() - locationTime > 15 * 60 * 1000) {
                    locationTime = System.currentTimeMillis();
                    // Updates come at most every 2000 ms with no minimum distance.
                    locationManager.requestLocationUpdates(provider, 2000, 0, locationListener);
                } else {
                    Location location = locationManager
                            .getLastKnownLocation(provider);
                    if (location != null) {
                        myLocation(location);
                    } else {
                        // With no cached fix inside the window, updates are requested anyway and
                        // the 15 minute window restarts.
                        locationTime = System.currentTimeMillis();
                        locationManager.requestLocationUpdates(provider, 2000, 0, locationListener);
                    }
                }

            } else {
                ToastManager.showLongToast("不可定位");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared first so this block runs once per login.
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
                String oldId = PreferencesSaver.getStringAttr("home_video_guide");
                // The video guide shows only when the stored guide id matches the logged-in user
                // and this is the first start of the app.
                if (!TextUtils.isEmpty(userId) && userId.equals(oldId) && TabHostMainActivity.firstStartApp)
                    img_video_pop.setVisibility(View.VISIBLE);
            }

            if (isNeedLocation) {
                if (PermissionChecker.checkPermission(this, Manifest.permission.ACCESS_FINE_LOCATION, android.os.Process.myPid(), android.os.Process.myUid(), getPackageName()) == PermissionChecker.PERMISSION_GRANTED) {
                    long lastTime = PreferencesSaver.getLongAttr("LAST_LOCATION_TIME");
                    // Locates again only when the stored last location time is more than 5 minutes
                    // (300000 ms) old.
                    if (lastTime < System.currentTimeMillis() - 5 * 60 * 1000)
                        initLocation();
                }
                // Cleared even when permission is missing, so each request for location gets one
                // attempt.
                isNeedLocation = false;
            }
        }

        // Runs after showHideTip may have been set to true on return from login and before it is
        // reset below, so the tip is considered only on this resume.
        showHidingTip();
        TabHostMainActivity.firstStartApp = false;
        TabHostMainActivity.showHideTip = false;
        // After logout the city filter becomes empty and the label shows the whole-country text.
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
        // Looping, location updates, the pending request, the event bus and the receiver are all
        // released before super.onDestroy(). unregisterReceiver requires myReceiver to have been
        // registered.
        loopLayout.stopLoop();
        stopLocation();
        RequestUtils.cancelRequest(RequestTAG.GET_UNREAD_ORDER);
        EventBus.getDefault().unregister(this);
        unregisterReceiver(myReceiver);//注销注册的广播接收器
        wave_view.stop();
        super.onDestroy();
        wakeUpAdapter = null;
    }
}
