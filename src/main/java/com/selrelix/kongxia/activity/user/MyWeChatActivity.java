/*
 * Hosts two fragments, the user's own ID editor and a list of viewed IDs, in a NoPreloadViewPager
 * under a CommonTabLayout. The two controls are kept in step: selecting a tab moves the pager, and
 * changing the page moves the tab. onCreate sets the layout, then finds the views, then builds the
 * tabs, and later steps use views found earlier. A one-time intro dialog is shown the first time,
 * guarded by a preference flag.
 */
package com.selrelix.kongxia.activity.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.base.BaseCompatActivity;
import com.selrelix.kongxia.adapter.MainTabAdapter;
import com.selrelix.kongxia.fragment.Fragment_EditWechat;
import com.selrelix.kongxia.fragment.Fragment_WeChatRecord;
import com.selrelix.kongxia.model.bean.TabEntity;
import com.selrelix.kongxia.util.DialogUtils;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.view.NoPreloadViewPager;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑微信号
 */
public class MyWeChatActivity extends BaseCompatActivity implements View.OnClickListener {

    private NoPreloadViewPager viewPager;
    private CommonTabLayout tabLayout;
    private ImageView img_back;
    private MainTabAdapter adapter;

    private List<Fragment> fragments;
    private List<String> titles;

    /**
     * Tab entries in the same order as fragments and titles, so a position means the same page in
     * all three lists.
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wechat);
        findViewById();
        initTabLayout();

    }

    protected void findViewById() {
        viewPager     = (NoPreloadViewPager) findViewById(R.id.viewpager);
        tabLayout     = (CommonTabLayout) findViewById(R.id.tab_layout);
        img_back      = (ImageView) findViewById(R.id.img_back);

        img_back.setOnClickListener(this);

        // The flag is stored before the dialog opens, so the dialog appears only once even if the
        // user leaves without dismissing it.
        if (!PreferencesSaver.getBooleanAttr("first_show_wechat_dialog")) {
            PreferencesSaver.setBooleanAttr("first_show_wechat_dialog", true);
            DialogUtils.createFirstWeChat(activity);
        }
    }
    private void initTabLayout() {

        fragments = new ArrayList<>();
        // Fragment order sets the page indexes (0 editor, 1 record) that both position listeners
        // rely on.
        fragments.add(new Fragment_EditWechat());
        fragments.add(new Fragment_WeChatRecord());

        titles = new ArrayList<>();
        titles.add("我的微信号");
        titles.add("已查看的微信");

        // Each tab uses the same icon for its selected and unselected states.
        mTabEntities.add(new TabEntity("我的微信号", R.mipmap.ic_back_black, R.mipmap.ic_back_black));
        mTabEntities.add(new TabEntity("已查看的微信", R.mipmap.ic_back_black, R.mipmap.ic_back_black));
        tabLayout.setTabData(mTabEntities);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // The tab position is used directly as the page index.
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        adapter = new MainTabAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // This mirrors onTabSelect, so a swipe also updates the highlighted tab.
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

        });
    }

    @Override
    public void onClick(View v) {
        // Only the back image is registered with this listener, so any other id falls through
        // untouched.
        if (v.getId() == R.id.img_back){
            finish();
        }
    }
}
