/*
 * Shows the account-record screen as tabs over a ViewPager. The titles come from a string array
 * resource loaded in initDataBeforeComponents, before initComponents builds the adapter and tab
 * layout. Selecting a page looks up that page's fragment, and if it is a FragmentWithdrawRecord,
 * asks it to load its data.
 */
package com.selrelix.kongxia.mvp.view.my;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.adapter.BillTabAdapter;
import com.selrelix.kongxia.fragment.FragmentWithdrawRecord;
import com.selrelix.kongxia.mvp.view.base.BaseViewActivityWithTitleBar;
import com.selrelix.kongxia.util.Utils;
import com.flyco.tablayout.SlidingTabLayout;

/**
 *
 * 我的账单
 *
 */
public class MyBillActivity extends BaseViewActivityWithTitleBar {

    @Override
    protected void initComponents() {
        setTxtTitle(R.string.account_record);
        showBack();
        BillTabAdapter adapter = new BillTabAdapter(getSupportFragmentManager(), mTitleArray);
        viewPager.setAdapter(adapter);
        // The tab layout gets the same titles as the adapter, so the tabs and pages match one to
        // one.
        mTabLayout.setViewPager(viewPager, mTitleArray);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The fragment for this position is looked up in the pager container.
                Fragment fragment = Utils.findFragmentByTag(MyBillActivity.this, R.id.pager, position);
                if (fragment instanceof FragmentWithdrawRecord) {
                    ((FragmentWithdrawRecord) fragment).getDataWithFirstFlag();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        int curPosition = getIntent().getIntExtra("position",0);
        // The start tab comes from the "position" extra, defaulting to 0. The listener is attached
        // first, so a change to a non-zero tab goes through onPageSelected just like a swipe.
        viewPager.setCurrentItem(curPosition);
    }

    @Override
    protected void initDataBeforeComponents() {
        // This must run before initComponents, which passes mTitleArray to the adapter.
        mTitleArray = getResources().getStringArray(R.array.string_array_bill);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_bill;
    }

    private String[] mTitleArray;
    @BindView(R.id.pager)
    ViewPager viewPager;
    @BindView(R.id.tab_layout)
    SlidingTabLayout mTabLayout;
}
