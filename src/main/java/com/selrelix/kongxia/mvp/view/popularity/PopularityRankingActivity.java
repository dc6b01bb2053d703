/*
 * Hosts the ranking screen: a title bar with a back button and the ranking title above a swipeable
 * tab pager. initDataBeforeComponents loads the tab titles from a string array. initComponents
 * hands that same array to PopularityRankingTabAdapter and SlidingTabLayout, so it needs the
 * titles loaded first and viewPager and mTabLayout already bound.
 */
package com.selrelix.kongxia.mvp.view.popularity;

import android.support.v4.view.ViewPager;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.adapter.PopularityRankingTabAdapter;
import com.selrelix.kongxia.mvp.view.base.BaseViewActivityWithTitleBar;
import com.flyco.tablayout.SlidingTabLayout;

public class PopularityRankingActivity extends BaseViewActivityWithTitleBar {

    ViewPager viewPager;

    SlidingTabLayout mTabLayout;

    private String[] mTitleArray;

    @Override
    protected void initDataBeforeComponents() {
        showBack();
        setTxtTitle(R.string.kongxia_ranking);
        mTitleArray = getResources().getStringArray(R.array.string_array_popularity);
    }

    @Override
    protected void initComponents() {
        PopularityRankingTabAdapter adapter = new PopularityRankingTabAdapter(getSupportFragmentManager(), mTitleArray);
        viewPager.setAdapter(adapter);
        mTabLayout.setViewPager(viewPager, mTitleArray);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_popularity_ranking;
    }
}
