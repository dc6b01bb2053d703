/*
 * Supplies two pages: JukeboxMyIssueFragment at position 0 and JukeboxReceiveGiftFragment at any
 * other position, building a new fragment on each getItem call. The tab count is the length of the
 * title array. Titles are picked modulo that length, so an index past the end reuses earlier
 * titles.
 */
package com.selrelix.kongxia.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.selrelix.kongxia.mvp.view.jukebox.fragment.JukeboxMyIssueFragment;
import com.selrelix.kongxia.mvp.view.jukebox.fragment.JukeboxReceiveGiftFragment;

public class JukeBoxMyTabAdapter extends FragmentPagerAdapter {

    private String[] mTitleArray;

    public JukeBoxMyTabAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        mTitleArray = titles;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new JukeboxMyIssueFragment();
        }
        return new JukeboxReceiveGiftFragment();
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
