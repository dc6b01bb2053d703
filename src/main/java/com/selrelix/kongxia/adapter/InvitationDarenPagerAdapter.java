package com.selrelix.kongxia.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.selrelix.kongxia.mvp.view.invitations.fragment.InvitationDarenFragment;

/**
 * Every page is backed by its own fragment instance. Its "position" argument is the value given
 * to the constructor, not the page index.
 */
public class InvitationDarenPagerAdapter extends FragmentPagerAdapter {
    private InvitationDarenFragment fragment;
    private String[] mTitleArray;
    private int mPosition;

    public InvitationDarenPagerAdapter(FragmentManager fm, String[] titles, int position) {
        super(fm);
        this.mTitleArray = titles;
        this.mPosition = position;
    }

    /**
     * Passes the finished refresh on only after the fragment has been created.
     */
    public void onRefresh() {
        if (null != fragment) {
            fragment.issuedFinishRefresh();
        }
    }

    @Override
    public Fragment getItem(int position) {
        // A new instance per page; the first one created is kept for onRefresh.
        InvitationDarenFragment item = new InvitationDarenFragment();
        if (null == fragment) {
            fragment = item;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("position", mPosition);
        item.setArguments(bundle);
        return item;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo keeps the index within the titles array.
        return mTitleArray[position % mTitleArray.length];
    }

    @Override
    public int getCount() {
        return mTitleArray.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container,position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container,position,object);
    }
}
