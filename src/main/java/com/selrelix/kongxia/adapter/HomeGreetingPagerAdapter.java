/*
 * Pages through the users in one GreetingBean, giving each page a new HomeGreetingFragment. Each
 * fragment receives its page index and the whole bean in its arguments bundle. getCount sizes the
 * pager as a first page of up to four users followed by pages of six.
 */
package com.selrelix.kongxia.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.selrelix.kongxia.fragment.HomeGreetingFragment;
import com.selrelix.kongxia.model.bean.GreetingBean;
import com.selrelix.kongxia.model.bean.UserInfo;

import java.util.List;

public class HomeGreetingPagerAdapter extends FragmentPagerAdapter {
    private GreetingBean data;

    public HomeGreetingPagerAdapter(GreetingBean data, FragmentManager fm) {
        super(fm);
        this.data = data;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putSerializable("data", data);
        HomeGreetingFragment homeGreetingFragment = new HomeGreetingFragment();
        homeGreetingFragment.setArguments(bundle);
        return homeGreetingFragment;
    }

    public GreetingBean getAllData() {
        return data;
    }

    @Override
    public int getCount() {
        int size;
        // With no data object or no user list, the pager still shows one page.
        if (data.getData() == null || data.getData().getUsers() == null) {
            size = 1;
        } else {
            List<UserInfo> greetingBeans = data.getData().getUsers();
            if (greetingBeans.size() <= 4) {
                size = 1;
            } else {
                // Example: 15 users give (15-4)/6 = 1 with remainder 5, so 1+2 = 3 pages. 10 users
                // give 1 with remainder 0, so 1+1 = 2 pages. Four or fewer users give 1 page.
                size = (greetingBeans.size() - 4) / 6;
                if ((greetingBeans.size() - 4) % 6 > 0) {
                    size = size + 2;
                } else {
                    size = size + 1;
                }
            }
        }
        return size;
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
