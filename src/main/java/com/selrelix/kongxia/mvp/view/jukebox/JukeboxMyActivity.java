package com.selrelix.kongxia.mvp.view.jukebox;

import android.support.v4.view.ViewPager;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.adapter.JukeBoxMyTabAdapter;
import com.selrelix.kongxia.mvp.view.base.BaseViewActivityWithTitleBar;
import com.flyco.tablayout.SlidingTabLayout;

/**
 * The user's own jukebox: the songs they issued and the gifts they received, one tab each.
 */
public class JukeboxMyActivity extends BaseViewActivityWithTitleBar {

    private final String[] mTitleArray = {"我发布的", "我收到的"};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_jukebox_my;
    }

    @Override
    protected void initDataBeforeComponents() {
        showBack();
        setTxtTitle(R.string.my_jukebox);
    }

    @Override
    protected void initComponents() {
        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        SlidingTabLayout tabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);
        viewPager.setAdapter(new JukeBoxMyTabAdapter(getSupportFragmentManager(), mTitleArray));
        tabLayout.setViewPager(viewPager, mTitleArray);
    }
}
