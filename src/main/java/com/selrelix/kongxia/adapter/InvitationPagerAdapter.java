/*
 * Pages two tabs of InvitationFragment and keeps a reference to each so they can be refreshed from
 * outside. getItem returns the first cached fragment for position 0 and the second for any other
 * position. It creates each fragment on first request and gives it a Bundle holding its position.
 * onRefresh uses those references: 0 refreshes the first, 1 the second, and any other value both.
 * A fragment not yet created through getItem is skipped. Page count and titles come from the title
 * array passed in.
 */
package com.selrelix.kongxia.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.selrelix.kongxia.mvp.view.invitations.fragment.InvitationFragment;

public class InvitationPagerAdapter extends FragmentPagerAdapter {

    private String[] mTitleArray;
    private InvitationFragment taskFragment;
    private InvitationFragment myTaskFragment;

    public InvitationPagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        mTitleArray = titles;
    }

    /**
     * Refresh target by index; onRefresh(-1) or onRefresh(2), for example, refreshes both tabs.
     */
    public void onRefresh(int position) {
        if (position == 0) {
            if (taskFragment != null) {
                taskFragment.refreshData();
            }
        } else if (position == 1) {
            if (myTaskFragment != null) {
                myTaskFragment.refreshData();
            }
        } else {
            if (taskFragment != null) {
                taskFragment.refreshData();
            }

            if (myTaskFragment != null) {
                myTaskFragment.refreshData();
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            if (taskFragment == null) {
                taskFragment = new InvitationFragment();
            }
            Bundle args = new Bundle();
            // The same fragment class backs both tabs, and this "position" argument is what
            // differs between them.
            args.putInt("position", position);
            taskFragment.setArguments(args);
            return taskFragment;
        } else {
            if (myTaskFragment == null) {
                myTaskFragment = new InvitationFragment();
            }

            Bundle args = new Bundle();
            args.putInt("position", position);
            myTaskFragment.setArguments(args);
            return myTaskFragment;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo keeps the index inside the array; with two titles, position 3 maps to title
        // 1. An empty array makes this throw ArithmeticException.
        return mTitleArray[position % mTitleArray.length];
    }

    @Override
    public int getCount() {
        return mTitleArray.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
}
