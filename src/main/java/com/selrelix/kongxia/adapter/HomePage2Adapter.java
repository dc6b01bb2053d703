/*
 * Pairs a list of tabs with fragments that are already built, so the page at position i shows
 * fragments[i] under tabs[i]. getCount is taken from the tabs alone. getTabView inflates a custom
 * tab view holding the tab's text. getPageTitle returns the same text styled at 14sp, with the
 * first tab in black and every other tab in light black.
 */
package com.selrelix.kongxia.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.model.bean.HomePageCatesBean;
import com.selrelix.kongxia.util.PixelUtils;

import java.util.List;

public class HomePage2Adapter extends FragmentPagerAdapter {
    private Context mContext;
    /**
     * Indexed by the same positions as tabs; because getCount reads only tabs, this list needs an
     * entry for every tab or getItem throws.
     */
    List<Fragment> fragments;
    List<HomePageCatesBean.CatesBean> tabs;

    public HomePage2Adapter(Context context, FragmentManager fm, List<HomePageCatesBean.CatesBean> tabList, List<Fragment> fragments) {
        super(fm);
        mContext = context;
        tabs = tabList;
        this.fragments = fragments;
    }

    public View getTabView(int position) {
        // Inflated with no parent, so the returned view stays detached until the caller adds it
        // somewhere.
        View v = LayoutInflater.from(mContext).inflate(R.layout.tablayout_custom_view, null);
        TextView tv = v.findViewById(R.id.tv_custom);
        tv.setText(tabs.get(position).getContent());
        return v;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        SpannableString string1 = new SpannableString(tabs.get(position).getContent());
        // Both branches apply 14sp, so the first tab differs from the others only in colour.
        if (position == 0) {
            // Each span covers the whole content string, from index 0 to its length.
            string1.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.black)), 0, tabs.get(position).getContent().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            string1.setSpan(new AbsoluteSizeSpan(PixelUtils.sp2px(mContext, 14)), 0, tabs.get(position).getContent().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            string1.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.light_black_txt)), 0, tabs.get(position).getContent().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            string1.setSpan(new AbsoluteSizeSpan(PixelUtils.sp2px(mContext, 14)), 0, tabs.get(position).getContent().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return string1;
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
