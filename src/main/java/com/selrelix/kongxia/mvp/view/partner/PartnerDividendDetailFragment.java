/*
 * Shows a paged list of invited users and their dividend figures for the logged-in user. Page 1
 * comes from the fragment arguments instead of a request. Refresh and load-more ask
 * PartnerDividendPresenter for a page by uid and pageIndex, and the presenter answers through
 * addDetailData or onError. Each page is merged and filtered in setDetailData before it reaches
 * the adapter. addDetailData then broadcasts the same data as a PartnerDetailChangeEvent. The
 * listeners and callbacks share pageIndex, so a callback always reads the page that was last
 * requested.
 */
package com.selrelix.kongxia.mvp.view.partner;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.adapter.PartnerDividendAdapter;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.event.PartnerDetailChangeEvent;
import com.selrelix.kongxia.fragment.BaseFragment;
import com.selrelix.kongxia.model.bean.DividendTodayListData;
import com.selrelix.kongxia.model.bean.DividendUserItemData;
import com.selrelix.kongxia.model.bean.PartnerDetailListData;
import com.selrelix.kongxia.model.bean.PartnerInvitateCodeData;
import com.selrelix.kongxia.model.bean.PartnerRecordedItemData;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.mvp.iview.PartnerDividendMvpView;
import com.selrelix.kongxia.mvp.presenter.PartnerDividendPresenter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PartnerDividendDetailFragment extends BaseFragment implements PartnerDividendMvpView {
    private XRecyclerView mRecyclerView;
    private View view;
    private PartnerDetailListData data;
    private Activity mActivity;
    private PartnerDividendPresenter mPresenter;
    private String uid;
    /**
     * pageIndex counts from 1 and holds the page last requested. pageCount is never sent to the
     * presenter; it is only compared with the size of a returned page to detect the last page.
     */
    private int pageIndex = 1,pageCount = 10;
    private PartnerDividendAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent and kept in a field, because findViews looks up the list in it
        // after onCreateView has returned.
        view = getLayoutInflater().inflate(R.layout.fragment_partner_detail,null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity = getActivity();
        // Order matters: findViews must set mRecyclerView and initBundle must set data before
        // initView configures the list and renders data.
        findViews();
        initBundle();
        initView();
    }

    private void initBundle() {
        Bundle bundle = getArguments();
        if (bundle != null){
            // This holds the first page, so no request is made for page 1 when the fragment opens.
            // If the key is absent, data stays null and setDetailData draws nothing.
            data = bundle.getParcelable("partner_detail_data");
        }
    }


    private void findViews() {
        mRecyclerView = view.findViewById(R.id.recycler_view);
    }

    private void initView() {
        // With no logged-in user, uid stays null and is passed to the presenter as it is.
        UserInfo info = RMApplication.getInstance().getLoginUser();
        if (info != null){
            uid = info.getUid();
        }
        mPresenter = new PartnerDividendPresenter(this);
        initRecyclerView();
        pageIndex = 1;
        setDetailData(data);
    }


    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false);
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
                pageIndex++;
                mPresenter.getInviteUserList(uid, pageIndex);
            }
        });
        if (mAdapter == null) {
            mAdapter = new PartnerDividendAdapter(mActivity);
        }
        mAdapter.setOnItemClickListener(new PartnerDividendAdapter.OnItemClickListener() {
            @Override
            public void toInvite() {
            }
        });
        // The offsets are raw pixels: 15 on each side and 10 below every row.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = 15;
                outRect.right = 15;
                outRect.bottom = 10;
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }




    @Override
    public void showTipAndCode(PartnerInvitateCodeData data) {

    }

    private void setDetailData(PartnerDetailListData data){
        if (data == null){
            return;
        }
        // The full-page test uses the unfiltered list. A page of 10 users of whom 4 have no money
        // still counts as full, while a page of 7 users turns load-more off.
        if (data.getAllUserList() != null && data.getAllUserList().size() < pageCount){
            mRecyclerView.setNoMore(true);
        }
        List<DividendUserItemData> allUserData = new ArrayList<>();
        if (data.getTodayList() != null && data.getAllUserList() != null) {
            // Copy today's counts and amounts onto the matching invited user, keyed by the record type
            for (int i = 0; i < data.getTodayList().size(); i++) {
                for (int j = 0; j < data.getAllUserList().size(); j++) {
                    DividendUserItemData userData = data.getAllUserList().get(j);
                    DividendTodayListData todayListData = data.getTodayList().get(i);
                    // A user matches a today record when the user's target uuid is non-empty and
                    // equals the record's target id.
                    if (userData != null && userData.getTo() != null && !TextUtils.isEmpty(userData.getTo().getUuid()) &&
                            userData.getTo().getUuid().equals(todayListData.getIdData().getTo())) {
                        int todayCount = todayListData.getTodayCount();
                        double todayPrice = todayListData.getAgencyPrice();
                        // The record type picks which pair of today fields receives the count and
                        // the amount. A type outside 0 to 6 changes nothing.
                        switch (todayListData.getIdData().getType()) {
                            case 0:
                                userData.setTodayBeSeeWechatCount(todayCount);
                                userData.setTodayBeSeeWechatMoney(todayPrice);
                                break;
                            case 1:
                                userData.setTodaySeeWechatCount(todayCount);
                                userData.setTodaySeeWechatMoney(todayPrice);
                                break;
                            case 2:
                                userData.setTodayOrderCount(todayCount);
                                userData.setTodayOrderMoney(todayPrice);
                                break;
                            case 3:
                                userData.setTodayBeOrderCount(todayCount);
                                userData.setTodayBeOrderMoney(todayPrice);
                                break;
                            case 4:
                                userData.setTodayPdCount(todayCount);
                                userData.setTodayPdMoney(todayPrice);
                                break;
                            case 5:
                                userData.setTodayGiftCount(todayCount);
                                userData.setTodayGiftMoney(todayPrice);
                                break;
                            case 6:
                                userData.setTodayBeGiftCount(todayCount);
                                userData.setTodayBeGiftMoney(todayPrice);
                                break;
                        }
                        // This leaves the inner loop at the first matching user, so each today
                        // record updates at most one user. A later record with the same user and
                        // type overwrites the earlier values.
                        break;
                    }
                }
            }
            // Only users whose total amount is above zero are shown. If either list is null,
            // nothing passes and an empty list is handed on.
            for (int i = 0; i < data.getAllUserList().size(); i++) {
                if (data.getAllUserList().get(i).getTotalMoney() > 0) {
                    allUserData.add(data.getAllUserList().get(i));
                }
            }
        }
        closeProgressDialog();
        // The flag is true only for page 1, which tells the adapter whether this is the first page
        // or a further one.
        mAdapter.addAllData(pageIndex == 1,allUserData);
    }


    @Override
    public void addDetailData(PartnerDetailListData data) {
        // Both indicators are stopped, whichever kind of request has finished, before the rows are
        // updated.
        mRecyclerView.loadMoreComplete();
        mRecyclerView.refreshComplete();
        setDetailData(data);
        // The event is posted after the list is updated and carries the same data, even when that
        // data is null.
        EventBus.getDefault().post(new PartnerDetailChangeEvent(data));
    }

    @Override
    public void addRecordData(List<PartnerRecordedItemData> list) {

    }

    @Override
    public void onError() {
        // The indicators are stopped, a failed page is retried next time, and the rows already
        // shown stay as they were.
        if (pageIndex > 1) {
            // For example, a failed load of page 3 puts pageIndex back to 2, so the next load-more
            // asks for page 3 again. Page 1 is never lowered.
            pageIndex--;
        }
        mRecyclerView.refreshComplete();
        mRecyclerView.loadMoreComplete();
    }

    @Override
    public void onPushSettingError() {

    }

    @Override
    public void onPushSettingSuccess() {

    }
}
