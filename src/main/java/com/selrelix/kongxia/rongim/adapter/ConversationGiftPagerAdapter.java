/*
 * Splits a flat gift list into pages of at most eight and builds one ConversationGiftFragment for
 * each page. getCount gives the number of pages. getItem copies that page's slice into a new list
 * and passes it in the fragment arguments, together with the page index and the showSelected flag.
 * The constructor resets the shared GiftConfig.chooseItem to -1 so that no gift starts out
 * selected.
 */
package com.selrelix.kongxia.rongim.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.selrelix.kongxia.config.GiftConfig;
import com.selrelix.kongxia.model.bean.GiftData;
import com.selrelix.kongxia.rongim.fragment.ConversationGiftFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话礼物界面
 */

public class ConversationGiftPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<GiftData> mData;
    private int pageMaxCount = 8;//每页显示最大数量
    private boolean showSelected = false;

    public ConversationGiftPagerAdapter(FragmentManager fm, ArrayList<GiftData> data) {
        super(fm);
        this.mData = data;
        GiftConfig.chooseItem = -1;
    }

    /**
     * This replaces the list and tells the pager to refresh its pages.
     */
    public void setmData(ArrayList<GiftData> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    /**
     * The flag is read in getItem, so only fragments created after this call pick it up.
     */
    public void setShowSelected(boolean showSelected) {
        this.showSelected = showSelected;
    }

    @Override
    public Fragment getItem(int position) {
        List<GiftData> list;

        //拆分数据
        if (pageMaxCount * (position + 1) > mData.size() || mData.size() <= 8) {
            list = mData.subList(pageMaxCount * position, mData.size());
        } else {
            list = mData.subList(pageMaxCount * position, pageMaxCount * (position + 1));
        }

        ConversationGiftFragment fragment = new ConversationGiftFragment();
        Bundle bundle = new Bundle();
        // subList returns a view on mData, so its entries are copied into an ArrayList before
        // being put in the bundle.
        ArrayList<GiftData> giftList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            giftList.add(list.get(i));
        }
        bundle.putInt("fragmentPosition", position);
        bundle.putParcelableArrayList("gift", giftList);
        bundle.putBoolean("showSelected", showSelected);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        // A null list gives one page and an empty list gives zero. For 19 gifts, 19/8 = 2 full
        // pages plus one page for the remaining 3, so 3 pages.
        int cnt = 1;

        if (mData != null) {
            int fullPage = mData.size() / 8;
            cnt = fullPage;

            if (mData.size() % pageMaxCount != 0)
                cnt += 1;
        }
        return cnt;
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
