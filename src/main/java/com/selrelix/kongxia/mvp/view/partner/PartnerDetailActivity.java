/*
 * Shows the logged-in partner's dividend totals in a header above three tabbed pages (recorded,
 * dividend detail, invited), with a toggle for invite push notices and a button that opens the
 * invite-sharing screen. initDataBeforeComponents creates the presenter and registers with
 * EventBus, then initComponents sends the first list and invite-code requests. The presenter
 * answers through the PartnerDividendMvpView callbacks. The first addDetailData builds the tabs,
 * guarded by isFirst, while later results and PartnerDetailChangeEvent posts only refresh the
 * header and toggle. showTipAndCode keeps the invite code and share texts that
 * showSharePopupWindow later packs into the Intent.
 */
package com.selrelix.kongxia.mvp.view.partner;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.adapter.MainTabAdapter;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.event.PartnerDetailChangeEvent;
import com.selrelix.kongxia.model.bean.PartnerDetailListData;
import com.selrelix.kongxia.model.bean.PartnerInvitateCodeData;
import com.selrelix.kongxia.model.bean.PartnerRecordedItemData;
import com.selrelix.kongxia.model.bean.TabEntity;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.mvp.iview.PartnerDividendMvpView;
import com.selrelix.kongxia.mvp.presenter.PartnerDividendPresenter;
import com.selrelix.kongxia.mvp.view.base.BaseViewActivityWithTitleBar;
import com.selrelix.kongxia.util.FaceUtils;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.view.InvitePartnerActivity;
import com.selrelix.kongxia.view.MyToggleButton;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PartnerDetailActivity extends BaseViewActivityWithTitleBar implements PartnerDividendMvpView {
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.partner_tab_layout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.partner_viewpager)
    ViewPager viewPager;
    @BindView(R.id.tv_today_income)
    TextView todayIncome;
    @BindView(R.id.tv_total_income)
    TextView totalIncome;
    @BindView(R.id.tv_invite_partner)
    TextView tvInvitePartner;
    @BindView(R.id.tb_push)
    MyToggleButton tbPush;
    private List<Fragment> fragments;
    private List<String> titles;
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private MainTabAdapter adapter;
    private PartnerDividendPresenter mPresenter;
    /**
     * Stays true until the first successful addDetailData, so the tabs and pages are built exactly
     * once even though the list can be fetched again.
     */
    private boolean isFirst = true;
    /**
     * Tab to open first, read from the launching Intent and applied at the end of initTabLayout.
     */
    private int selectPosition = 0;
    private String uid;
    /**
     * Invite code passed to the share screen; it stays null until showTipAndCode receives a
     * response that has a tip.
     */
    private String code;
    /**
     * Latest invite-code response, read by showSharePopupWindow for the share title, texts and
     * URL.
     */
    private PartnerInvitateCodeData data;

    @Override
    protected void initComponents() {
        // The toggle listener calls mPresenter, so this relies on initDataBeforeComponents having
        // set it already.
        initListener();
        // The uid comes from the in-memory login user and falls back to the uid stored through
        // SpHelper. If neither exists, no request is sent, no dialog is shown and uid stays null.
        UserInfo userInfo = RMApplication.getInstance().getLoginUser();
        if (userInfo != null) {
            uid = userInfo.getUid();
            // One loading dialog covers both requests; it is hidden by addDetailData or onError.
            showLoadingDialog();
            // Always page 1, because this screen never asks for later pages.
            mPresenter.getInviteUserList(uid, 1);
            mPresenter.getUserInviteCode(uid);
        } else {
            if (!TextUtils.isEmpty(SpHelper.getLoginUId())) {
                uid = SpHelper.getLoginUId();
                showLoadingDialog();
                mPresenter.getInviteUserList(uid, 1);
                mPresenter.getUserInviteCode(uid);
            }
        }
    }

    @Override
    protected void initDataBeforeComponents() {
        // Created first because initComponents, the toggle listener and Refresh all call it.
        mPresenter = new PartnerDividendPresenter(this);
        setTxtTitle("已获得平台分红");
        showBack();
        // Reads the tab index before any response arrives, so it is ready when initTabLayout calls
        // setCurrentItem.
        initBundle();
        setTxtRight(R.string.rule, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PartnerDetailActivity.this, PartnerActivity.class);
                startActivity(intent);
            }
        });
        // Registers this activity so Refresh receives PartnerDetailChangeEvent posts on the main
        // thread.
        EventBus.getDefault().register(this);
    }

    private void initBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getInt returns 0 when the key is absent, so by default the first tab opens.
            selectPosition = bundle.getInt("position");
        }
    }

    private void initListener() {
        tbPush.setOnToggleChanged(new MyToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                showLoadingDialog();
                // Switching on sends 0 and switching off sends 1. The toggle already shows the new
                // state, and onPushSettingError flips it back if the request fails.
                mPresenter.openInvitePush(on ? 0 : 1); //0-开启 1-关闭
            }
        });
    }

    /**
     * Builds three pages in the same order as the titles. The first page gets no arguments, and
     * the second and third both get the same data as a Parcelable under "partner_detail_data". It
     * must run only once, because mTabEntities is appended to and never cleared.
     */
    private void initTabLayout(PartnerDetailListData data) {
        fragments = new ArrayList<>();
        PartnerRecordedFragment incomeR = new PartnerRecordedFragment();
        fragments.add(incomeR);
        PartnerDividendDetailFragment incomeDetailL = new PartnerDividendDetailFragment();
        Bundle bundleIncomeL = new Bundle();
        bundleIncomeL.putParcelable("partner_detail_data", data);
        incomeDetailL.setArguments(bundleIncomeL);
        fragments.add(incomeDetailL);
        PartnerInvitedFragment incomeDetailR = new PartnerInvitedFragment();
        Bundle bundleIncomeR = new Bundle();
        bundleIncomeR.putParcelable("partner_detail_data", data);
        incomeDetailR.setArguments(bundleIncomeR);
        fragments.add(incomeDetailR);
        titles = new ArrayList<>();
        titles.add("已入账");
        titles.add("分红详情");
        titles.add("已邀请成功");
        mTabEntities.add(new TabEntity(titles.get(0), R.mipmap.ic_back_black, R.mipmap.ic_back_black));
        mTabEntities.add(new TabEntity(titles.get(1), R.mipmap.ic_back_black, R.mipmap.ic_back_black));
        mTabEntities.add(new TabEntity(titles.get(2), R.mipmap.ic_back_black, R.mipmap.ic_back_black));
        adapter = new MainTabAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        // The tab titles come from the same list the adapter got, so tab i always maps to page i.
        tabLayout.setViewPager(viewPager, titles.toArray(new String[titles.size()]));
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {

            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // For example, a launch extra of position 2 opens the "已邀请成功" page straight away.
        viewPager.setCurrentItem(selectPosition);
    }

    /**
     * Syncs the toggle and the two income labels from a response. An invitePush of 0 means on,
     * matching the mapping in initListener.
     */
    private void setUserIncomeDetail(PartnerDetailListData data) {
        if (data.getInvitePush() == 0) {
            tbPush.setToggleOn();
        } else {
            tbPush.setToggleOff();
        }
        /*
         * 我的邀请分红
         */
        if (data.getAllData() != null && data.getAllData().size() > 0) {
            // Uses the first entry of the all-time list. A null or empty list leaves the label's
            // earlier text in place.
            String tempA = StringUtils.getStringPrice2(data.getAllData().get(0).getTotalMoney());
            totalIncome.setText("¥" + tempA);
        }
        /*
         * 今日邀请分红
         */
        if (data.getTodayData() != null && data.getTodayData().size() > 0) {
            String tempB = StringUtils.getStringPrice2(data.getTodayData().get(0).getTotalMoney());
            todayIncome.setText("今日分红 ¥" + tempB);
        }
    }

    @OnClick({R.id.tv_invite_partner})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_invite_partner:
                showSharePopupWindow();
                break;
        }
    }

    //打开邀请合伙人分享页
    private void showSharePopupWindow() {
        // Returns without opening anything when FaceUtils.isBan() is true.
        if (FaceUtils.isBan()) {
            return;
        }
        Intent intent = new Intent(this, InvitePartnerActivity.class);
        // May be null if the invite-code response has not arrived or had no tip.
        intent.putExtra("code", code);
        // Each extra is added only when its part of the response exists, so the share screen must
        // cope with any of them missing.
        if (data != null && data.getTip() != null) {
            if (data.getTip().getUser() != null) {
                intent.putExtra("user_title", data.getTip().getUser().getTitle_b());
                intent.putStringArrayListExtra("user_hint", data.getTip().getUser().getTip_b());
            }
            if (data.getTip().getUrlInfo() != null) {
                intent.putExtra("share_title", data.getTip().getUrlInfo().getTitle());
                intent.putExtra("share_content", data.getTip().getUrlInfo().getContent());
            }
            if (data.getTipB() != null) {
                // Added only when both getTip() and getTipB() are non-null. The share URL gets
                // "?channelCode=allChannel&" appended as is.
                intent.putExtra("share_url", data.getTipB().getShareUrl() + "?channelCode=allChannel&");
            }
        }
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Refresh(PartnerDetailChangeEvent event) {
        if (event.getBean() == null) {
            mPresenter.getInviteUserList(uid, 1);
        } else {
            setUserIncomeDetail(event.getBean());
        }
    }

    @Override
    public void onError() {
        // Only hides the dialog. isFirst stays true, so the next successful addDetailData still
        // builds the tabs.
        hideLoadingDialog();
    }

    @Override
    public void addRecordData(List<PartnerRecordedItemData> data) {

    }

    @Override
    public void addDetailData(PartnerDetailListData data) {
        hideLoadingDialog();
        if (isFirst) {
            isFirst = false;
            initTabLayout(data);
            // Sets the same toggle listener that initComponents already attached.
            initListener();
        }
        setUserIncomeDetail(data);
    }

    @Override
    public void showTipAndCode(PartnerInvitateCodeData data) {
        this.data = data;
        // The code is taken only when a tip is present; otherwise the previous code is kept, while
        // data is replaced either way.
        if (data.getTip() != null) {
            code = data.getCode();
        }
    }

    @Override
    public void onPushSettingError() {
        hideLoadingDialog();
        // Restores the toggle to the state it had before the tap that the server rejected.
        if (tbPush.getToggleStatus()) {
            tbPush.setToggleOff();
        } else {
            tbPush.setToggleOn();
        }
    }

    @Override
    public void onPushSettingSuccess() {
        hideLoadingDialog();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_partner_detail;
    }
}
