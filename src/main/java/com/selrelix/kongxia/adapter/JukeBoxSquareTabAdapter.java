/*
 * Supplies two pages: JukeboxMissionFragment at position 0 and JukeboxLeadingSingerFragment at any
 * other position, creating a fresh fragment each time getItem is called. The page count equals the
 * title array's length. Titles are picked modulo that length, so with two titles position 2 gets
 * title 0.
 */
package com.selrelix.kongxia.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.selrelix.kongxia.mvp.view.jukebox.fragment.JukeboxLeadingSingerFragment;
import com.selrelix.kongxia.mvp.view.jukebox.fragment.JukeboxMissionFragment;

public class JukeBoxSquareTabAdapter extends FragmentPagerAdapter {

    private String[] mTitleArray;

    public JukeBoxSquareTabAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        mTitleArray = titles;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new JukeboxMissionFragment();
        }
        return new JukeboxLeadingSingerFragment();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitleArray[position % mTitleArray.length];
    }

    @Override
    public int getCount() {
        return mTitleArray.length;
    }
}
