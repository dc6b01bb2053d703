/*
 * Lists the user's invited partners with their dividend figures in a paged pull-to-refresh list,
 * with all-time and today totals in the header. initDataBeforeComponents sets the uid, and
 * initComponents builds the list and requests page 1. Refresh resets pageIndex to 1 and load-more
 * increments it. The presenter answers through addDetailData, or through onError, which steps
 * pageIndex back after a failed later page. addDetailData merges each today entry into the
 * matching user item before handing the page to the adapter.
 */
package com.selrelix.kongxia.mvp.view.partner;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.adapter.PartnerDividendAdapter;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.model.bean.DividendTodayListData;
import com.selrelix.kongxia.model.bean.DividendUserItemData;
import com.selrelix.kongxia.model.bean.PartnerDetailListData;
import com.selrelix.kongxia.model.bean.PartnerInvitateCodeData;
import com.selrelix.kongxia.model.bean.PartnerRecordedItemData;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.mvp.iview.PartnerDividendMvpView;
import com.selrelix.kongxia.mvp.presenter.PartnerDividendPresenter;
import com.selrelix.kongxia.mvp.view.base.BaseViewActivityWithTitleBar;
import com.selrelix.kongxia.util.StringUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

public class PartnerDividendActivity extends BaseViewActivityWithTitleBar implements PartnerDividendMvpView {
    @BindView(R.id.recycler_view)
    XRecyclerView mRecyclerView;
    @BindView(R.id.tv_all_dividend)
    TextView allDividend;
    @BindView(R.id.tv_today_dividend)
    TextView todayDividend;
    private PartnerDividendPresenter mPresenter;
    private PartnerDividendAdapter mAdapter;
    private String uid;
    /**
     * 1-based index of the last page requested, shared by refresh, load-more, onError and
     * addDetailData.
     */
    private int pageIndex = 1;
    /**
     * Expected page size. A page with fewer users marks the end of the list.
     */
    private int pageCount = 10;

    @Override
    protected void initComponents() {
        initRecyclerView();
        showProgressDialog(getResources().getString(R.string.loading));
        // uid is null if there is no login user; it is passed to the presenter as is.
        mPresenter.getInviteUserList(uid, pageIndex);
    }

    @Override
    protected void initDataBeforeComponents() {
        mPresenter = new PartnerDividendPresenter(this);
        showBack();
        setTxtTitle(getResources().getString(R.string.my_dividend));
        UserInfo userInfo = RMApplication.getInstance().getLoginUser();
        if (userInfo != null) {
            uid = userInfo.getUid();
        }
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                mPresenter.getInviteUserList(uid, pageIndex);
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request is sent; onError undoes the step if the request
                // fails.
                pageIndex++;
                mPresenter.getInviteUserList(uid, pageIndex);
            }
        });
        if (mAdapter == null) {
            mAdapter = new PartnerDividendAdapter(this);
        }
        mAdapter.setOnItemClickListener(new PartnerDividendAdapter.OnItemClickListener() {
            @Override
            public void toInvite() {
                // Finishes with RESULT_OK so the launching screen can react to the invite choice.
                setResult(RESULT_OK);
                finish();
            }
        });
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // These offsets are raw pixels, so the visual spacing changes with screen density.
                outRect.left = 15;
                outRect.right = 15;
                outRect.bottom = 10;
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void addRecordData(List<PartnerRecordedItemData> data) {

    }

    @Override
    public void addDetailData(PartnerDetailListData data) {
        // Both indicators are stopped, because either refresh or load-more may have caused this
        // response.
        mRecyclerView.loadMoreComplete();
        mRecyclerView.refreshComplete();
        // For example, 7 users on a page is fewer than 10, so load-more is turned off. Exactly 10
        // leaves it on, and a null list changes nothing.
        if (data.getAllUserList() != null && data.getAllUserList().size() < pageCount) {
            mRecyclerView.setNoMore(true);
        }
        if (data.getAllData() != null && data.getAllData().size() > 0) {
            allDividend.setText("已获得分红" + "¥" + StringUtils.getDoubleString(data.getAllData().get(0).getTotalMoney()));
        }
        if (data.getTodayData() != null && data.getTodayData().size() > 0) {
            todayDividend.setText("今日分红" + "¥" + StringUtils.getDoubleString(data.getTodayData().get(0).getTotalMoney()));
        }
        // For each today entry, the users are scanned for one whose to-uuid equals the entry's
        // idData to. Only the first match is filled in, and then the inner break moves on to the
        // next today entry. Users with an empty uuid are skipped. The cost is today entries times
        // users.
        if (data.getTodayList() != null && data.getAllUserList() != null) {
            for (int i = 0; i < data.getTodayList().size(); i++) {
                for (int j = 0; j < data.getAllUserList().size(); j++) {
                    DividendUserItemData itemUser = data.getAllUserList().get(j);
                    DividendTodayListData itemToday = data.getTodayList().get(i);
                    if (TextUtils.isEmpty(itemUser.getTo().getUuid())) {
                        continue;
                    }
                    if (itemUser.getTo().getUuid().equals(itemToday.getIdData().getTo())) {
                        int todayCount = itemToday.getTodayCount();
                        double agencyPrice = itemToday.getAgencyPrice();
                        // The type chooses which count and money pair receives the values. Types
                        // outside 0 to 4 are ignored.
                        switch (itemToday.getIdData().getType()) {
                            case 0: //微信被查看
                                itemUser.setTodayBeSeeWechatCount(todayCount);
                                itemUser.setTodayBeSeeWechatMoney(agencyPrice);
                                break;
                            case 1: //查看微信
                                itemUser.setTodaySeeWechatCount(todayCount);
                                itemUser.setTodaySeeWechatMoney(agencyPrice);
                                break;
                            case 2: //订单
                                itemUser.setTodayOrderCount(todayCount);
                                itemUser.setTodayOrderMoney(agencyPrice);
                                break;
                            case 3: //订单-被下单
                                itemUser.setTodayBeOrderCount(todayCount);
                                itemUser.setTodayBeOrderMoney(agencyPrice);
                                break;
                            case 4:
                                itemUser.setTodayPdCount(todayCount);
                                itemUser.setTodayPdMoney(agencyPrice);
                                break;
                        }
                        break;
                    }
                }
            }
        }
        closeProgressDialog();
        // Passes pageIndex == 1, which is true for the first load or a refresh and false for
        // load-more pages.
        mAdapter.addAllData(pageIndex == 1, data.getAllUserList());
    }

    @Override
    public void showTipAndCode(PartnerInvitateCodeData data) {

    }

    @Override
    public void onPushSettingError() {

    }

    @Override
    public void onPushSettingSuccess() {

    }

    @Override
    public void onError() {
        mRecyclerView.refreshComplete();
        mRecyclerView.loadMoreComplete();
        closeProgressDialog();
        // Moves back one page so the next load-more asks for the same page again. For example, if
        // page 3 fails, pageIndex returns to 2. Page 1 is never lowered.
        if (pageIndex > 1) {
            pageIndex--;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_partner_dividend;
    }
}
