/*
 * Shows the jukebox square as pager tabs titled from a string array resource. The title bar links
 * to the user's own jukeboxes, and the issue icon opens the issue screen. A JukeboxSquareEvent on
 * the EventBus moves the pager back to its first tab.
 */
package com.selrelix.kongxia.mvp.view.jukebox;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.adapter.JukeBoxSquareTabAdapter;
import com.selrelix.kongxia.event.JukeboxSquareEvent;
import com.selrelix.kongxia.mvp.view.base.BaseViewActivityWithTitleBar;
import com.flyco.tablayout.SlidingTabLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JukeboxSquareActivity extends BaseViewActivityWithTitleBar {

    ViewPager viewPager;
    SlidingTabLayout mTabLayout;
    ImageView tvIssue;

    private String[] mTitleArray;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_jukebox_square;
    }

    @Override
    protected void initDataBeforeComponents() {
        showBack();
        setTxtTitle(R.string.jukebox_square);
        setTxtRight(R.string.my_jukebox, view -> startActivity(new Intent(this, JukeboxMyActivity.class)));
        // Must be loaded here because initComponents passes this array to both the tab adapter and
        // the tab strip.
        mTitleArray = getResources().getStringArray(R.array.string_array_jukebox_square);
        // The matching unregister happens in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initComponents() {
        JukeBoxSquareTabAdapter mAdapter = new JukeBoxSquareTabAdapter(getSupportFragmentManager(), mTitleArray);
        viewPager.setAdapter(mAdapter);
        mTabLayout.setViewPager(viewPager, mTitleArray);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(JukeboxSquareEvent event) {
        // Skips the reset when viewPager is null, for example after unbind has cleared it.
        if (viewPager != null) {
            // Index 0 is the tab for the first title in the array.
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            // Reached through the listener that the binding class sets on iv_issue_jukebox.
            case R.id.iv_issue_jukebox:
                startActivity(new Intent(this, JukeboxIssueActivity.class));
                break;
            default:
                break;
        }
    }

}
