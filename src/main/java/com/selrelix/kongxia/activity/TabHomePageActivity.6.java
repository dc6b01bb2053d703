package com.selrelix.kongxia.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.base.BaseCompatActivity;
import com.selrelix.kongxia.activity.moment.RecordVideoActivity;
import com.selrelix.kongxia.activity.setting.SecretFragmentActivity;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.fragment.NearbyUsersFragment;
import com.selrelix.kongxia.model.HomeRentInfoModel;
import com.selrelix.kongxia.model.OrderModel;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.BaseBean;
import com.selrelix.kongxia.model.bean.HomePageCatesBean;
import com.selrelix.kongxia.model.bean.LMCityListBean;
import com.selrelix.kongxia.model.bean.LocBean;
import com.selrelix.kongxia.model.bean.PublishTaskBean;
import com.selrelix.kongxia.model.bean.WechatServiceBean;
import com.selrelix.kongxia.model.i_view.OnHomePageCateListener;
import com.selrelix.kongxia.model.i_view.OnLmCityListListener;
import com.selrelix.kongxia.mvp.view.VideoChatViewActivity;
import com.selrelix.kongxia.mvp.view.invitations.AllInvitationActivity;
import com.selrelix.kongxia.mvp.view.jukebox.JukeboxSquareActivity;
import com.selrelix.kongxia.mvp.view.popularity.PopularityRankingActivity;
import com.selrelix.kongxia.util.ClickUtils;
import com.selrelix.kongxia.util.DateUtils;
import com.selrelix.kongxia.util.FaceUtils;
import com.selrelix.kongxia.util.PermissionUtils;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.QRCodeUtils;
import com.selrelix.kongxia.util.RequestError;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.thread.ThreadUtils;
import com.selrelix.kongxia.view.NoPreloadViewPager;
import com.selrelix.kongxia.view.WaveView;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;
import com.selrelix.kongxia.volley.RequestTAG;
import com.selrelix.kongxia.volley.RequestUtils;
import com.google.zxing.Result;
import com.umeng.analytics.MobclickAgent;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class TabHomePageActivity extends BaseCompatActivity implements OnHomePageCateListener, View.OnClickListener {

    RelativeLayout hidingTipLayout;
    ImageView mIvWaveIcon;
    WaveView wave_view;
    TextView tv_people_count;
    TextView tv_issue_time;
    RelativeLayout rl_wave_view;
    private ImageView iv_homepage;
    private ImageView iv_publish;
    private View bottomTabs;
    private ObjectAnimator mAnimator;
    private CountDownTimer countDownTimer;
    private CountDownTimer peopleTimer;
    private int selectPosition = 0;
    private boolean isPublish = false;
    private boolean isNeedLocation = false;
    private PublishTaskBean publishTaskBean;
    private int publishIndex;
    private Context mContext;
    private LocationManager locationManager;
    private LocationListener locationListener;



    private static GridView gridView;
    private NoPreloadViewPager viewPager;
    private List<HomePageCatesBean.CatesBean> tabs;
    private List<Fragment> fragments;
    private TabLayout tabLayout;
    private ImageView img_home_check;
    private HomeRentInfoModel homeRentInfoModel;
    private UserModel userModel;

    /**
     * 城市名
     */
    private ArrayList<String> cityList;
    private TextView tv_cityName;

    public String fragmentCityname;
    private ImageView img_video_pop;


    private int MaxNum;
    private int curNum;


    @Override
    public void onClick(final View view) {
        super.onClick(view);
        // Rapid repeat taps are dropped before any state changes, including hiding the video
        // popup.
        if (ClickUtils.isDoubleClick()) return;
        // Any tap while logged in dismisses the video guide for good, through hideVideoPop.
        if (RMApplication.isLogin() && img_video_pop.getVisibility() == View.VISIBLE)
            hideVideoPop();
        switch (view.getId()) {
            case R.id.iv_publish_gif:
                if (FaceUtils.isBan()) return;
                if (!RMApplication.isLogin()) {
                    RMApplication.goUserLogin(this);
                    return;
                }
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
            case R.id.iv_hiding_close:
                hidingTipLayout.setVisibility(View.GONE);
                // Stores the dismissal time in epoch milliseconds under home_hiding_time.
                PreferencesSaver.setLongAttr("home_hiding_time", new Date().getTime());
                break;
            case R.id.ll_choose_city:
                MobclickAgent.onEvent(mContext, "click_home_choose_city");
                Intent intentcity = new Intent(mContext, ChooseCityFragmentActivity.class);
                // The chosen city comes back in onActivityResult under request code 1515.
                startActivityForResult(intentcity, 1515);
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
            case R.id.rl_refresh:
                showProgressDialog(null);
                homeRentInfoModel.getHomePageNewCatesList(this);
                String userToken = PreferencesSaver.getStringAttr("user_token");
                String userId = PreferencesSaver.getStringAttr("user_id");
                // User info is reloaded only when both a token and a user id are stored; the
                // category reload always runs.
                if (StringUtils.isNotNullOrEmpty(userToken) && StringUtils.isNotNullOrEmpty(userId)) {
                    userModel.saveGlobalUserInfo();
                }
                break;
            case R.id.rl_homepage:
                // When the publish tab is selected, the first tap on home only restores the home
                // selection and returns without switching tabs or broadcasting.
                if (isPublish) {
                    isPublish = false;
                    iv_publish.setSelected(false);
                    img_home_check.setVisibility(View.VISIBLE);
                    iv_homepage.setSelected(true);
                    return;
                }
                MobclickAgent.onEvent(this, "click_home_tab");
                TabHostMainActivity.getInstance().setSelectIndexNew(0);
                Intent intent2 = new Intent("action.home_refresh");
                // Receivers get the current page index so they refresh only that list.
                intent2.putExtra("RECEIVER_HOME_TYPE", selectPosition);
                sendBroadcast(intent2);
                break;
            case R.id.rl_publish:
                MobclickAgent.onEvent(this, "click_menu_tab");
                if (RMApplication.isLogin()) {
                    // Checked in this order: model download first, then an active video chat, then
                    // camera and mic permission before recording.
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
        // Only reports the click; both the result and the error are ignored.
        OrderModel.getOrderModelInstance().clickHomePd(publishIndex, new JavaBeanResponseCallback<BaseBean>() {
            @Override
            public void requestSuccess(BaseBean model) {
            }

            @Override
            public void requestError(VolleyError error) {
            }
        });
    }

    private void getWechatService() {
        OrderModel.getOrderModelInstance().getWechatService(new JavaBeanResponseCallback<WechatServiceBean>() {
            @Override
            public void requestSuccess(final WechatServiceBean wechatServiceBean) {
                // Stores the value only when the response has no error and non-empty data, so an
                // earlier stored value is not cleared. apply() writes in the background.
                if (wechatServiceBean != null && wechatServiceBean.getError() == null && !TextUtils.isEmpty(wechatServiceBean.getData())) {
                    SharedPreferences sharedPreferences = getSharedPreferences("wechat", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器
                    editor.putString("wechatService", wechatServiceBean.getData());
                    editor.apply();
                }
            }

            @Override
            public void requestError(VolleyError error) {
                // Shows a toast only when the error has a message.
                if (!TextUtils.isEmpty(error.getMessage())) {
                    ToastManager.showShortToast(error.getMessage());
                }
            }
        });
    }

    private void stopLocation() {
        // Does nothing if location updates were never started.
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
    }

    /**
     * Marks every loaded tab's list as stale under the key "fragments_" plus its content_en; does
     * nothing when no tabs are loaded.
     */
    private void setFragmentsNeedUpdate() {
        if (tabs != null && tabs.size() > 0) {
            for (int i = 0; i < tabs.size(); i++) {
                PreferencesSaver.setBooleanAttr("fragments_" + tabs.get(i).getContent_en(), true);
            }
        }
    }

    public void setIndex(int index) {
        viewPager.setCurrentItem(index);
    }

    /**
     * Cancels any running slide so the two animations never fight over translationY; 0 returns the
     * bar to its place.
     */
    public void slideUpBottom() {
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
        // Moves the bottom tabs 150 px down over 250 ms to hide them.
        mAnimator = ObjectAnimator.ofFloat(bottomTabs, View.TRANSLATION_Y, 150).setDuration(250);
        mAnimator.start();
    }

    public void changeView(int index) {
        viewPager.setCurrentItem(index);
    }

    @Override
    public void onHomePageNewSuccess(HomePageCatesBean bean) {
        closeProgressDialog();
        if (bean == null) {
            setErrorView(true);
            return;
        }
        if (bean.getError() == null) {
            if (bean.getData() != null && bean.getData().size() > 0) {
                // Tabs are shown in the server's order second, first, third, so HOME_INDEX and the
                // ViewPager positions follow this display order, not the server's.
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
        // Closes the dialog that the publish tab opened before starting RecordVideoActivity; it
        // runs for every request code.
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
            // 200 is the result code that the picture picker returns on success, not RESULT_OK.
            if (resultCode == 200) {
                String photoPath = data.getExtras().get("IntentPhotoPath").toString();
                if (!StringUtils.isNotNullOrEmpty(photoPath)) {
                    ToastManager.showLongToast("获取图片出错，请重试！");
                    return;
                }
                showProgressDialog("正在解析...");
                // QR decoding runs off the main thread and only reports back through the handler:
                // 5 when no code was found, 4 with the decoded text in obj.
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
        } else if (requestCode == 1515) {
            // -1 is RESULT_OK; initPdView runs on every OK result, even when no city name came
            // back.
            if (resultCode == -1) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    String city_name = extras.getString("city_name");
                    if (StringUtils.isNotNullOrEmpty(city_name)) {
                        SpHelper.saveFilterCity(city_name);
                        tv_cityName.setText(city_name);
                        fragmentCityname = city_name;
                        // The city is saved and shown before the broadcast so that receivers read
                        // the new filter city.
                        setRefreshDataBroadcast();
                    }
                }
                initPdView();
            }
        } else if (requestCode == 2103) {
            //从编辑位置返回后，把位置数据写入发布任务数据，再重新弹出发布任务弹窗
            if (resultCode == -1 && data != null) {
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
            if (resultCode == -1) {
                // RESULT_OK (-1) marks the task as published: status 1 with type 3 is stored and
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
            checkPermission();
        }
    }

    /**
     * 通知首页刷新数据
     */
    private void setRefreshDataBroadcast() {
        Intent intent2 = new Intent("action.home_refresh");
        // Uses the fixed type 1002 rather than a tab position, which is what the home tab
        // broadcast sends.
        intent2.putExtra("RECEIVER_HOME_TYPE", 1002);
        sendBroadcast(intent2);
    }

    private void savePosition(Location location) {
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        SpHelper.saveLatitude(latitude);
        SpHelper.saveLongitude(longitude);
    }

    public void hideVideoPop() {
        if (RMApplication.isLogin()) {
            // Only takes effect when logged in, and it both hides the popup and records it as
            // seen.
            PreferencesSaver.setBooleanAttr("first_tab_video_pop", true);
            PreferencesSaver.setStringAttr("home_video_guide", "");
            img_video_pop.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Drops pending home page requests so their callbacks do not run while the activity is
        // stopped.
        cancelRequest();
        // Only a move to the background flags a new location fix; switching between in-app screens
        // does not.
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

    public static void refreshSkillCatlog() {
        // Does nothing before a grid exists; the grid adapter must be a BaseAdapter.
        if (gridView != null) {
            ((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
        }
    }

    private void initOnlineProvincesData() {
        // The two fixed entries always come first. Provinces are added later when the request
        // returns, and blank names are skipped; on error the list keeps only the two fixed
        // entries.
        cityList = new ArrayList<>();
        cityList.add("不限地区");
        cityList.add("附近");
        OrderModel.getOrderModelInstance().getLmCityList(new OnLmCityListListener() {
            @Override
            public void onLmCityListSuccess(LMCityListBean templeModel) {
                if (templeModel.getData() != null && templeModel.getData().size() > 0) {
                    for (int i = 0; i < templeModel.getData().size(); i++) {
                        if (StringUtils.isNotNullOrEmpty(templeModel.getData().get(i).getProvince())) {
                            cityList.add(templeModel.getData().get(i).getProvince());
                        }
                    }
                }
            }

            @Override
            public void onLmCityListError() {
            }
        });
    }

    private void hideWaveView(long times) {
        // Cancel any running countdown first so that two timers never write to the same label or
        // reset the status twice.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        peopleCount();
        // Ticks once a second and shows the remaining time as MM:SS; with 600000 ms it counts down
        // from 10:00.
        countDownTimer = new CountDownTimer(times, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_issue_time.setText(DateUtils.getTimeMMSS(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                rl_wave_view.setVisibility(View.GONE);
                // Status 1 at expiry means the task is still waiting, so the user is told nobody
                // took it; status 2 is left as is and every other value is reset to 0.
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
        // MaxNum falls in 100..199, and the shown count never goes above it.
        MaxNum = random.nextInt(100) + 100;
        curNum = 0;
        // Runs 30 s with a tick every 500 ms, adding 0 to 5 each tick; about 60 ticks average
        // roughly 150, so the count usually reaches MaxNum before the timer ends.
        peopleTimer = new CountDownTimer(30000, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
                Random random = new Random();
                curNum += random.nextInt(6);
                // Once curNum passes MaxNum the timer stops, so the label keeps the last value
                // that was not above MaxNum.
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


}
