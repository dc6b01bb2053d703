/*
 * Shows three content pages in a pager that does not preload, under a top tab strip, and draws a
 * bottom bar whose taps are routed to TabHostMainActivity. onCreate inflates the layout, registers
 * with EventBus, binds the views, builds the tabs and pager, attaches click listeners and
 * publishes the instance, in that order. The tab strip and the pager keep each other in step, and
 * selectPosition records the last page the pager reported. An overlay stays visible until a stored
 * flag is set. Publishing opens the recorder, and onActivityResult either refreshes the first page
 * or restores the bottom bar's highlight.
 */
package com.selrelix.kongxia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.base.BaseCompatActivity;
import com.selrelix.kongxia.activity.moment.RecordVideoActivity;
import com.selrelix.kongxia.adapter.MainTabAdapter;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.event.FetchUnreadEvent;
import com.selrelix.kongxia.fragment.Fragment_FollowTrend;
import com.selrelix.kongxia.fragment.TabDiscoverFragment;
import com.selrelix.kongxia.fragment.TabNearbyFragment;
import com.selrelix.kongxia.model.bean.TabEntity;
import com.selrelix.kongxia.mvp.view.VideoChatViewActivity;
import com.selrelix.kongxia.util.ClickUtils;
import com.selrelix.kongxia.util.PermissionUtils;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.UnreadUtils;
import com.selrelix.kongxia.util.Utils;
import com.selrelix.kongxia.util.ViewUtils;
import com.selrelix.kongxia.view.NoPreloadViewPager;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TabDiscover2Activity extends BaseCompatActivity {
    /**
     * Request code for the recorder launch; onActivityResult only reacts to results that carry
     * this code.
     */
    private static int MOMENT_RECORD = 1001;
    /**
     * Holds the most recently created instance, assigned at the end of onCreate once every view
     * and listener is set up.
     */
    public static TabDiscover2Activity tabDiscover2Activity;
    private View bottomTabs;
    private CommonTabLayout tabLayout;
    private NoPreloadViewPager viewPager;
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private List<Fragment> fragments;
    private MainTabAdapter adapter;
    /**
     * Page index from the pager's last onPageSelected callback, 0 until the first one; onClick
     * uses it to choose which refresh broadcast to send.
     */
    private int selectPosition;

    private RelativeLayout rl_tab_home;
    private RelativeLayout rl_tab_discover;
    private RelativeLayout rl_tab_msg;
    private RelativeLayout rl_tab_user;
    private ImageView iv_publish;

    private ImageView img_dis_check;
    private ImageView iv_discover;
    private RelativeLayout rl_splash;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discover2);
        // Registering here lets onFetchUnread receive FetchUnreadEvent for as long as this
        // instance is registered.
        EventBus.getDefault().register(this);
        findViewById();
        initTabLayout();
        setOnListener();
        tabDiscover2Activity = this;
    }

    private void findViewById() {
        tabLayout = (CommonTabLayout) findViewById(R.id.tab_layout);
        viewPager = (NoPreloadViewPager) findViewById(R.id.viewpager);
        // On versions that pass the check, the title bar spacer is resized to exactly the status
        // bar height.
        if (Utils.isHighVersion()) {
            findViewById(R.id.view_titlebar).setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, ViewUtils.getStatusHeight(this)));
        }
        bottomTabs = findViewById(R.id.tab_bottom);
        rl_tab_home = (RelativeLayout) findViewById(R.id.rl_homepage);
        rl_tab_discover = (RelativeLayout) findViewById(R.id.rl_discover);
        rl_tab_msg = (RelativeLayout) findViewById(R.id.rl_msgcenter);
        rl_tab_user = (RelativeLayout) findViewById(R.id.rl_usercenter);
        iv_discover = (ImageView) findViewById(R.id.iv_discover);
        // The bottom bar starts with discover highlighted; the publish flow clears this and a
        // cancelled recording restores it.
        iv_discover.setSelected(true);
        img_dis_check = (ImageView) findViewById(R.id.img_dis_check);
        img_dis_check.setVisibility(View.VISIBLE);
        iv_publish = (ImageView) findViewById(R.id.iv_publish);
        rl_splash = (RelativeLayout) findViewById(R.id.rl_splash);
        // The overlay appears while the "dis_splash" flag is false. Selecting a tab, changing page
        // or tapping the overlay stores true, so it stops appearing after the first such action.
        if (PreferencesSaver.getBooleanAttr("dis_splash") == false) {
            rl_splash.setVisibility(View.VISIBLE);
        } else {
            rl_splash.setVisibility(View.GONE);
        }
    }

    private List<String> titles;

    /**
     * Fragments, titles and tab entities are added in the same order, so tab i, title i and page i
     * always refer to the same content.
     */
    private void initTabLayout() {
        fragments = new ArrayList<>();
        fragments.add(new TabNearbyFragment());
        fragments.add(new TabDiscoverFragment());
        fragments.add(new Fragment_FollowTrend());
        titles = new ArrayList<>();
        titles.add("附近");
        titles.add("发现");
        titles.add("关注");

        mTabEntities.add(new TabEntity("附近"));
        mTabEntities.add(new TabEntity("发现"));
        mTabEntities.add(new TabEntity("关注"));
        tabLayout.setTabData(mTabEntities);
        // Tapping a tab moves the pager and dismisses the overlay for good; tapping the current
        // tab again does nothing.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int i) {
                viewPager.setCurrentItem(i);
                rl_splash.setVisibility(View.GONE);
                PreferencesSaver.setBooleanAttr("dis_splash", true);
            }

            @Override
            public void onTabReselect(int i) {
            }
        });
        adapter = new MainTabAdapter(getSupportFragmentManager(), fragments, titles);
        // A swipe updates the tab strip so both controls show the same index, and records that
        // index in selectPosition for the discover tap in onClick.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                tabLayout.setCurrentTab(i);
                viewPager.setCurrentItem(i);
                rl_splash.setVisibility(View.GONE);
                PreferencesSaver.setBooleanAttr("dis_splash", true);
                selectPosition = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The listener is attached before the adapter, and the pager then opens on the middle page
        // (index 1).
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(1);
    }

    /**
     * Lets other code switch pages; the pager listener then syncs the tab strip and
     * selectPosition.
     */
    public void setIndex(int index) {
        viewPager.setCurrentItem(index);
    }

    private void setOnListener() {
        rl_tab_home.setOnClickListener(this);
        rl_tab_discover.setOnClickListener(this);
        rl_tab_msg.setOnClickListener(this);
        rl_tab_user.setOnClickListener(this);
        iv_publish.setOnClickListener(this);
        rl_splash.setOnClickListener(this);
    }

    /**
     * Redraws the unread markers on the bottom bar whenever a FetchUnreadEvent is posted, running
     * on the main thread because it touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFetchUnread(FetchUnreadEvent event) {
        new UnreadUtils().setUnreadSpot(bottomTabs);
    }

    @Override
    public void onClick(View v) {
        // A rapid second tap returns here, before the switch and before super.onClick.
        if (ClickUtils.isDoubleClick()) return;
        switch (v.getId()) {
            case R.id.rl_splash:
                PreferencesSaver.setBooleanAttr("dis_splash", true);
                rl_splash.setVisibility(View.GONE);
                break;
            // Tapping discover while already here also refreshes the current page. On page 2 it
            // sends "action.famous_refresh" with no extras; otherwise it sends
            // "action.discover_refresh" with the page index, e.g. selectPosition 1 puts 1 in
            // RECEIVER_DISCOVER_TYPE.
            case R.id.rl_discover:
                TabHostMainActivity.getInstance().setSelectIndexNew(1);
                if (selectPosition == 2) {
                    Intent refreshIntent = new Intent("action.famous_refresh");
                    sendBroadcast(refreshIntent);
                } else {
                    Intent intent = new Intent("action.discover_refresh");
                    intent.putExtra("RECEIVER_DISCOVER_TYPE", selectPosition);
                    sendBroadcast(intent);
                }
                break;
            case R.id.rl_homepage:
                MobclickAgent.onEvent(this, "click_home_tab");// 首页
                TabHostMainActivity.getInstance().setSelectIndexNew(0);
                break;
            // The message and user tabs need a logged-in user; without one the login screen opens
            // and the early return skips super.onClick.
            case R.id.rl_msgcenter:
                if (RMApplication.isLogin()) {
                    MobclickAgent.onEvent(this, "click_chat_tab");// 聊天
                    TabHostMainActivity.getInstance().setSelectIndexNew(2);
                } else {
                    RMApplication.goUserLogin(this);
                    return;
                }
                break;
            case R.id.rl_usercenter:
                if (RMApplication.isLogin()) {
                    MobclickAgent.onEvent(this, "click_me_tab");// 我的
                    TabHostMainActivity.getInstance().setSelectIndexNew(3);
                } else {
                    RMApplication.goUserLogin(this);
                    return;
                }
                break;
            // The checks run in this order: login, then TabHostMainActivity.isDownModels, then an
            // active video call, then the record permissions; each failure returns early with a
            // message or the login screen.
            case R.id.iv_publish:
                MobclickAgent.onEvent(this, "click_menu_tab");// 发布
                if (RMApplication.isLogin()) {
                    if (TabHostMainActivity.isDownModels) {
                        ToastManager.showLongToast("正在初始化,请稍后再试!");
                        return;
                    }
                    if (VideoChatViewActivity.isOnVideoChat) {
                        ToastManager.showLongToast("正在视频通话，不能使用该功能");
                        return;
                    }
                    PermissionUtils.getInstance().checkRecordPermissions(this, list -> {
                        // Inside the permission callback, the bottom bar highlight moves from
                        // discover to publish and a progress dialog is shown before the recorder
                        // starts; onActivityResult closes the dialog.
                        iv_publish.setSelected(true);
                        img_dis_check.setVisibility(View.GONE);
                        iv_discover.setSelected(false);
                        showProgressDialog("请稍侯...");
                        Intent local = new Intent(activity, RecordVideoActivity.class);
                        startActivityForResult(local, MOMENT_RECORD);
                    });
                } else {
                    RMApplication.goUserLogin(this);
                    return;
                }
                break;
        }
        super.onClick(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The dialog is closed for every result, including request codes other than MOMENT_RECORD.
        closeProgressDialog();
        // A successful recording switches to page 0 and broadcasts "action.discover_refresh" with
        // type 0, so the first page reloads.
        if (requestCode == MOMENT_RECORD && resultCode == RESULT_OK) {
            viewPager.setCurrentItem(0);
            Intent intent = new Intent("action.discover_refresh");
            intent.putExtra("RECEIVER_DISCOVER_TYPE", 0);
            sendBroadcast(intent);
        } else if (requestCode == MOMENT_RECORD) {
            iv_publish.setSelected(false);
            img_dis_check.setVisibility(View.VISIBLE);
            iv_discover.setSelected(true);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
