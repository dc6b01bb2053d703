package com.selrelix.kongxia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.base.BaseCompatActivity;
import com.selrelix.kongxia.adapter.MainTabAdapter;
import com.selrelix.kongxia.fragment.Fragment_MyTrend;
import com.selrelix.kongxia.fragment.SystemNotificationFragment;
import com.selrelix.kongxia.model.bean.TabEntity;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.util.UnreadUtils;
import com.selrelix.kongxia.view.NoPreloadViewPager;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Always shows a single tab. The boolean extra "extra_info" picks system notifications over
 * interactions.
 */
public class NotifyActivity extends BaseCompatActivity implements View.OnClickListener {
    private NoPreloadViewPager viewPager;
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private CommonTabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify);

        // 初始化View
        findViewById();

        // 初始化TabLayout
        initTabLayout();
    }

    // 获取传递的Intent数据
    private void getIntentData() {
        Intent mIntent = getIntent();
        boolean extraInfo = mIntent.getBooleanExtra("extra_info", false);
        if (extraInfo) {
            tabLayout.setCurrentTab(1);
        }
    }

    // 初始化View控件
    protected void findViewById() {
        viewPager = (NoPreloadViewPager) findViewById(R.id.viewpager);
        tabLayout = (CommonTabLayout) findViewById(R.id.tab_layout);
        ImageView back = (ImageView) findViewById(R.id.img_back);
        back.setOnClickListener(this);
    }

    private void initTabLayout() {
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        // In system mode the unread system count is zeroed here, so the later system-count branch
        // does not fetch or broadcast a second time.
        if (getIntent().getBooleanExtra("extra_info", false)) {
            // 系统消息
            titles.add("系统通知");
            mTabEntities.add(new TabEntity("系统通知", R.mipmap.ic_back_black, R.mipmap.ic_back_black));
            fragments.add(new SystemNotificationFragment());
            if (SpHelper.getUnreadSystemMsgcount() > 0) {
                SpHelper.saveUnreadSystemMsgCount(0);
                UnreadUtils.fetchUnread();
            }
        } else {
            titles.add("互动");
            fragments.add(new Fragment_MyTrend());
            mTabEntities.add(new TabEntity("互动", R.mipmap.ic_back_black, R.mipmap.ic_back_black));
        }
        tabLayout.setTabData(mTabEntities);
        MainTabAdapter mainTabAdapter = new MainTabAdapter(getSupportFragmentManager(),fragments,titles);
        viewPager.setAdapter(mainTabAdapter);
        // The unread interaction count is cleared whichever tab is shown. A count of zero means no
        // fetch and no broadcast.
        if (SpHelper.getUnreadInteractionMsgCount() > 0) {
            SpHelper.saveUnreadInteractionMsgCount(0);
            UnreadUtils.fetchUnread();
            // Tells receivers of "action.message_refresh" that the unread counts changed.
            sendBroadcast(new Intent("action.message_refresh"));
            // With only one page, index 0 is the only item.
            viewPager.setCurrentItem(0);
        } else {
            if (SpHelper.getUnreadSystemMsgcount() > 0) {
                SpHelper.saveUnreadSystemMsgCount(0);
                UnreadUtils.fetchUnread();
                sendBroadcast(new Intent("action.message_refresh"));
            }
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case  R.id.img_back:
                finish();
                break;
        }
    }
}
