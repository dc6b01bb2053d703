/*
 * Supplies a pager with one withdraw-record fragment per title. Each fragment is created new and
 * is given its page index under "position", so it can tell which tab it serves. Both the page
 * count and the page titles come from the title array, which must not be null.
 */
package com.selrelix.kongxia.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.selrelix.kongxia.fragment.FragmentWithdrawRecord;

public class BillTabAdapter extends FragmentPagerAdapter {

    private String[] mTitleArray = null;

    public BillTabAdapter(FragmentManager fm, String[] mTitleArray) {
        super(fm);
        this.mTitleArray = mTitleArray;
    }

    @Override
    public Fragment getItem(int position) {
        FragmentWithdrawRecord fragmentWithdrawRecord = new FragmentWithdrawRecord();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragmentWithdrawRecord.setArguments(bundle);
        return fragmentWithdrawRecord;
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
