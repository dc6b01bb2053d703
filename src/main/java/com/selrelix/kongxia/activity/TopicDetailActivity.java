/*
 * Shows a topic detail screen built from the GroupBean passed in the intent under "TOPIC_INFO": a
 * cover image, title, description, a hot badge, and two TopicVideoFragment tabs in a ViewPager.
 * onCreate binds views first, then initData fills the header and derives groupId before calling
 * initTabLayout, which copies groupId into each fragment's arguments, so that order matters.
 * Scrolling the collapsing app bar fades the toolbar in, and back, share and record clicks all go
 * through one onClick switch. Recording needs a login, a cleared TabHostMainActivity.isDownModels
 * flag and a record permission check; the progress dialog shown before recording starts is closed
 * in onActivityResult.
 */
package com.selrelix.kongxia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.base.BaseCompatActivity;
import com.selrelix.kongxia.activity.moment.RecordVideoActivity;
import com.selrelix.kongxia.adapter.MainTabAdapter;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.fragment.TopicVideoFragment;
import com.selrelix.kongxia.model.bean.GroupBean;
import com.selrelix.kongxia.util.PermissionUtils;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.yongchun.library.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class TopicDetailActivity extends BaseCompatActivity implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener {

    private Toolbar toolbar;
    private ImageView img_back;
    private ImageView img_share;
    private ImageView img_toolbar_back;
    private ImageView img_toolbar_share;
    private ImageView img_cover;
    private TextView tv_title;
    private TextView tv_subtitle;
    private TextView tv_hot;
    private RelativeLayout rl_moment;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Stays null when no topic was passed or its id is empty, and the fragments then receive a
     * null GROUP_ID.
     */
    private String groupId;
    /**
     * Indexed by tab position in the selection listener, so it must hold exactly one title per
     * tab, in tab order.
     */
    private List<String> titles;
    private GroupBean topicInfo;
    /**
     * Kept in a field so onDestroy can unregister the same instance.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_detail);
        findViewById();
        initData();
        setListener();
    }

    private void findViewById() {
        img_back = findViewById(R.id.img_back);
        img_share = findViewById(R.id.img_share);
        img_toolbar_back = findViewById(R.id.img_toolbar_back);
        img_toolbar_share = findViewById(R.id.img_toolbar_share);
        img_cover = findViewById(R.id.img_cover);
        tv_title = findViewById(R.id.tv_title);
        tv_subtitle = findViewById(R.id.tv_subtitle);
        tv_hot = findViewById(R.id.tv_hot);
        rl_moment = findViewById(R.id.rl_moment);
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tab_layout);
        // The header is forced to a 2:1 box from the screen width, for example 1080 px wide gives
        // 540 px tall.
        RelativeLayout rl_header_topic = findViewById(R.id.rl_header_topic);
        int width = ScreenUtils.getScreenWidth(this);
        ViewGroup.LayoutParams params = rl_header_topic.getLayoutParams();
        params.width = width;
        params.height = width/2;
        rl_header_topic.setLayoutParams(params);
        CollapsingToolbarLayout collapse_toolbar = findViewById(R.id.collapse_toolbar);
        // The collapsing layout draws no title of its own.
        collapse_toolbar.setTitleEnabled(false);
        AppBarLayout appBarLayout = findViewById(R.id.appBarLayout);
        // Every app bar offset change reaches onOffsetChanged, which drives the toolbar's alpha.
        appBarLayout.addOnOffsetChangedListener(this);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    private void initTabLayout() {
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // The fragment order must match the titles: position 0 ("精选") gets TYPE_ID 1 and position
        // 1 ("最新") gets TYPE_ID 0.
        List<Fragment> fragments = new ArrayList<>();    //Fragment List
        TopicVideoFragment fragment1 = new TopicVideoFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("TYPE_ID", 1);
        bundle1.putBoolean("IS_GROUP", true);
        bundle1.putString("GROUP_ID", groupId);
        fragment1.setArguments(bundle1);
        fragments.add(fragment1);

        TopicVideoFragment fragment2 = new TopicVideoFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("TYPE_ID", 0);
        bundle2.putBoolean("IS_GROUP", true);
        bundle2.putString("GROUP_ID", groupId);
        fragment2.setArguments(bundle2);
        fragments.add(fragment2);

        titles = new ArrayList<>();
        titles.add("精选");
        titles.add("最新");
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(1)));
        // On each selection it rebuilds every tab label as a SpannableString covering the whole
        // title, coloured title_bg for the selected tab and color_808080 for the others.
        tabSelectedListener = new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    SpannableString spanString = new SpannableString(titles.get(i));
                    if (i == tab.getPosition()) {
                        ForegroundColorSpan span = new ForegroundColorSpan(getResources()
                                .getColor(R.color.title_bg));
                        spanString.setSpan(span, 0, titles.get(i).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        ForegroundColorSpan span = new ForegroundColorSpan(getResources()
                                .getColor(R.color.color_808080));
                        spanString.setSpan(span, 0, titles.get(i).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // getTabAt cannot return null here because i stays below getTabCount().
                    tabLayout.getTabAt(i).setText(spanString);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
        MainTabAdapter adapter = new MainTabAdapter(getSupportFragmentManager(), fragments, titles);
        // Swiping the pager moves the tab selection, and setupWithViewPager links tabs and pages
        // in the other direction.
        TabLayout.TabLayoutOnPageChangeListener tabLayoutOnPageChangeListener = new TabLayout.TabLayoutOnPageChangeListener(tabLayout);
        viewPager.addOnPageChangeListener(tabLayoutOnPageChangeListener);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // Page 0 is selected explicitly, so the first tab is the one shown on open.
        viewPager.setCurrentItem(0);
    }

    private void initData() {
        // Null when the extra is missing; the header then keeps its layout defaults, but the tabs
        // are still built.
        topicInfo = (GroupBean) getIntent().getSerializableExtra("TOPIC_INFO");
        if (null != topicInfo) {
            if (StringUtils.isNotNullOrEmpty(topicInfo.getCover_url())) {
                Glide.with(this).load(topicInfo.getCover_url()).into(img_cover);
            }
            if (StringUtils.isNotNullOrEmpty(topicInfo.getContent())) {
                tv_title.setText(topicInfo.getContent());
            }
            if (StringUtils.isNotNullOrEmpty(topicInfo.getDesc())) {
                tv_subtitle.setText(topicInfo.getDesc());
            }
            // An empty id leaves groupId null rather than empty.
            if (StringUtils.isNotNullOrEmpty(topicInfo.getId())) {
                groupId = topicInfo.getId();
            }
            if (topicInfo.isHot()) {
                tv_hot.setVisibility(View.VISIBLE);
            } else {
                tv_hot.setVisibility(View.GONE);
            }
        }
        // This must run after groupId is set, because the fragment arguments are filled from it.
        initTabLayout();
    }

    private void setListener() {
        img_back.setOnClickListener(this);
        img_toolbar_back.setOnClickListener(this);
        img_share.setOnClickListener(this);
        img_toolbar_share.setOnClickListener(this);
        rl_moment.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener added in initTabLayout so it no longer refers to this activity.
        tabLayout.removeOnTabSelectedListener(tabSelectedListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.img_share:
            case R.id.img_toolbar_share:
                // Without topic data, share does nothing.
                if (null == topicInfo) {
                    break;
                }
                // Passes the topic's id, title, description and cover to SharePopupWindow, with
                // SHARE_TYPE 7 and reporting turned off.
                Intent intent = new Intent(activity, SharePopupWindow.class);
                intent.putExtra("GROUP_ID", topicInfo.getId());
                intent.putExtra("NICKNAME", topicInfo.getContent());
                intent.putExtra("CONTENT", topicInfo.getDesc());
                intent.putExtra("SHARE_TYPE", 7);
                intent.putExtra("NEED_REPORT", false);
                intent.putExtra("SHARE_IMAGE", topicInfo.getCover_url());
                startActivity(intent);
                break;
            case R.id.rl_moment:
                if (null == topicInfo) {
                    break;
                }
                if (RMApplication.isLogin()) {
                    // While this flag is set, the user only gets a toast; the return leaves
                    // onClick just as the break would.
                    if (TabHostMainActivity.isDownModels) {
                        ToastManager.showLongToast("正在初始化,请稍后再试!");
                        return;
                    }
                    // The callback runs with the accepted permissions; it shows a progress dialog,
                    // then starts recording with request code 3 and passes the topic id and title.
                    PermissionUtils.getInstance().checkRecordPermissions(this, acceptedPermissions -> {
                        showProgressDialog(null);
                        Intent recordIntent = new Intent(activity, RecordVideoActivity.class);
                        recordIntent.putExtra("IS_WEB", true);
                        recordIntent.putExtra("LABEL_ID", topicInfo.getId());
                        recordIntent.putExtra("GROUP_TITLE", topicInfo.getContent());
                        startActivityForResult(recordIntent, 3);
                    });
                } else {
                    // Users who are not logged in are sent to the login flow instead of recording.
                    RMApplication.goUserLogin(activity);
                }
                break;
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Alpha is |offset| divided by the total scroll range: 0 when fully expanded, 1 when fully
        // collapsed, for example 0.25 for an offset of -100 with a range of 400.
        float alpha = Math.abs(verticalOffset) / (float) appBarLayout.getTotalScrollRange() * 1.0f;
        toolbar.setAlpha(alpha);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Closes the dialog for any request code, including the recording started with code 3.
        closeProgressDialog();
        super.onActivityResult(requestCode, resultCode, data);
    }
}
