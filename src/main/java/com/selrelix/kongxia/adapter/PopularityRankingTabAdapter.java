/*
 * Feeds a three-page ranking pager. Page 0 is a TyrankRankingFragment, and pages 1 and 2 are
 * RankingFragment instances given a "position" argument of 1 or 2. All three fragments are built
 * once in the constructor, while titles and page count come from the title array.
 */
package com.selrelix.kongxia.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.selrelix.kongxia.mvp.view.popularity.fragment.RankingFragment;
import com.selrelix.kongxia.mvp.view.tyrant.fragment.TyrankRankingFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * popularity ranking page adapter
 */

public class PopularityRankingTabAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragmentList = new ArrayList<>();
    private String[] mTitleArray;

    public PopularityRankingTabAdapter(FragmentManager fm, String[] titleList) {
        super(fm);
        fragmentList.add(new TyrankRankingFragment());
        RankingFragment monthFragment = new RankingFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("position", 1);
        monthFragment.setArguments(bundle1);
        fragmentList.add(monthFragment);
        RankingFragment totalFragment = new RankingFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("position", 2);
        totalFragment.setArguments(bundle2);
        fragmentList.add(totalFragment);
        mTitleArray = titleList;
    }

    @Override
    public android.support.v4.app.Fragment getItem(int position) {
        // getCount follows the title array, so with more than three titles the extra pages get
        // null here.
        if (fragmentList != null && fragmentList.size() > position) {
            return fragmentList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo keeps the index inside the title array.
        return mTitleArray[position % mTitleArray.length];
    }

    @Override
    public int getCount() {
        return mTitleArray.length;
    }

    /**
     * Without the superclass call, this adapter does not detach fragments for pages scrolled away,
     * so they keep their views.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }
}
