package com.selrelix.kongxia.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.base.BaseCompatActivity;
import com.selrelix.kongxia.adapter.MainTabAdapter;
import com.selrelix.kongxia.fragment.Fragment_FollowTrend;
import com.selrelix.kongxia.fragment.Fragment_MyTrend;
import com.selrelix.kongxia.model.bean.TabEntity;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.UnreadUtils;
import com.selrelix.kongxia.view.NoPreloadViewPager;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面：动态消息
 */
public class TrendMessageActivity extends BaseCompatActivity implements View.OnClickListener{

    private ImageView img_back;
    private TextView txt_title;
    private NoPreloadViewPager viewPager;
    private CommonTabLayout tabLayout;
    private List<Fragment> fragments;
    private List<String> titles;
    private MainTabAdapter adapter;
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_trend);
        findViewById();
        initData();
        setListener();
    }

    protected void findViewById() {
        img_back = (ImageView) findViewById(R.id.img_back);
        txt_title = (TextView) findViewById(R.id.txt_title);
        viewPager = (NoPreloadViewPager) findViewById(R.id.viewpager);
        tabLayout = (CommonTabLayout) findViewById(R.id.tab_layout);
    }

    protected void initData() {
        img_back.setVisibility(View.VISIBLE);
        txt_title.setText("动态");

        initTabLayout();
    }

    protected void setListener() {
        img_back.setOnClickListener(this);
    }

    /**
     * Page 0 is "我的" and page 1 is "关注的人". The dot and analytics code below hardcode index 1 as
     * the following page, so keep this order.
     */
    private void initTabLayout() {
        fragments = new ArrayList<>();    //Fragment List

        fragments.add(new Fragment_MyTrend());
        fragments.add(new Fragment_FollowTrend());

        titles = new ArrayList<>();    //Title List
        titles.add("我的");
        titles.add("关注的人");

        // Both entities use the same icon for selected and unselected.
        mTabEntities.add(new TabEntity(titles.get(0), R.mipmap.ic_back_black, R.mipmap.ic_back_black));
        mTabEntities.add(new TabEntity(titles.get(1), R.mipmap.ic_back_black, R.mipmap.ic_back_black));
        tabLayout.setTabData(mTabEntities);
        // The dot on the following tab follows the stored "dynamic_following_unread" flag.
        if (PreferencesSaver.getBooleanAttr("dynamic_following_unread")) { //关注的人有动态新消息
            tabLayout.showDot(1);
        } else {
            tabLayout.hideMsg(1);
        }
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {

            @Override
            public void onTabSelect(int position) {
                // This and onPageSelected run the same steps; keep them in step when changing
                // either. Selecting a tab moves the pager, which fires onPageSelected too.
                viewPager.setCurrentItem(position);
                if (position == 1) {
                    MobclickAgent.onEvent(activity, "click_dynamic_following");
                    tabLayout.hideMsg(1);
                    // Clears the stored flag so the dot stays hidden the next time this page
                    // opens.
                    PreferencesSaver.setBooleanAttr("dynamic_following_unread", false);
                    UnreadUtils.fetchUnread();  //获取未读列表信息
                } else if (position == 0) {
                    MobclickAgent.onEvent(activity, "click_dynamic_self");
                }
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        adapter = new MainTabAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){
            }
            @Override
            public void onPageSelected(int position) {
                // Keeps the tab strip in step with swipes, since the pager has no link to the tab
                // layout otherwise.
                tabLayout.setCurrentTab(position);
                if (position == 1) {
                    MobclickAgent.onEvent(activity, "click_dynamic_following");
                    tabLayout.hideMsg(1);
                    PreferencesSaver.setBooleanAttr("dynamic_following_unread", false);
                    UnreadUtils.fetchUnread();  //获取未读列表信息
                } else if (position == 0) {
                    MobclickAgent.onEvent(activity, "click_dynamic_self");
                }
            }
            @Override
            public void onPageScrollStateChanged(int state){
            }
        });
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:         //返回
                finish();
                break;
        }
    }
}
