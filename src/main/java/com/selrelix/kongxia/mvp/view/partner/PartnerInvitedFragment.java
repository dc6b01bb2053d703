/*
 * Shows a paged list of invited users for the logged-in user, fetched through
 * PartnerDividendPresenter.getInviteUserList2 by uid and pageIndex. Page 1 is requested as soon as
 * the view is ready, and refresh and load-more request further pages through the same call.
 * Results arrive in addDetailData, which stops the indicators, hands the user list to the adapter
 * unchanged and broadcasts a PartnerDetailChangeEvent. onError steps pageIndex back after a failed
 * load-more.
 */
package com.selrelix.kongxia.mvp.view.partner;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.adapter.PartnerInvitedAdapter;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.event.PartnerDetailChangeEvent;
import com.selrelix.kongxia.fragment.BaseFragment;
import com.selrelix.kongxia.model.bean.DividendUserItemData;
import com.selrelix.kongxia.model.bean.PartnerDetailListData;
import com.selrelix.kongxia.model.bean.PartnerInvitateCodeData;
import com.selrelix.kongxia.model.bean.PartnerRecordedItemData;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.mvp.iview.PartnerDividendMvpView;
import com.selrelix.kongxia.mvp.presenter.PartnerDividendPresenter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PartnerInvitedFragment extends BaseFragment implements PartnerDividendMvpView {
    private XRecyclerView mRecyclerView;
    private View view;
    private PartnerDetailListData data;
    private Activity mActivity;
    private PartnerDividendPresenter mPresenter;
    private String uid;
    /**
     * pageIndex is the page last requested and starts at 1. pageCount is only the size below which
     * a page is taken as the last.
     */
    private int pageIndex = 1,pageCount = 10;
    private PartnerInvitedAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = getLayoutInflater().inflate(R.layout.fragment_partner_detail,null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity = getActivity();
        findViews();
        // findViews must run first, because initView configures mRecyclerView.
        initView();
    }

    private void initBundle() {
        Bundle bundle = getArguments();
        if (bundle != null){
            data = bundle.getParcelable("partner_detail_data");
        }
    }


    private void findViews() {
        mRecyclerView = view.findViewById(R.id.recycler_view);
    }

    private void initView() {
        // With no logged-in user, uid stays null and is still sent with each request.
        UserInfo info = RMApplication.getInstance().getLoginUser();
        if (info != null){
            uid = info.getUid();
        }
        mPresenter = new PartnerDividendPresenter(this);
        initRecyclerView();
        pageIndex = 1;
        // Page 1 is requested from the network here, after the list and its listeners are set up.
        mPresenter.getInviteUserList2(uid, pageIndex);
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
                mPresenter.getInviteUserList2(uid, pageIndex);
            }

            @Override
            public void onLoadMore() {
                pageIndex++;
                mPresenter.getInviteUserList2(uid, pageIndex);
            }
        });
        if (mAdapter == null) {
            mAdapter = new PartnerInvitedAdapter(mActivity);
        }
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The offsets are raw pixels: 15 on each side and 10 below each row.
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
        // A page of 7 users turns load-more off. A full page of 10 leaves it on, so one more
        // request is made before the end is found.
        if (data.getAllUserList() != null && data.getAllUserList().size() < pageCount){
            mRecyclerView.setNoMore(true);
        }
        closeProgressDialog();
        // Users are passed on without merging or filtering, and the list may be null. The flag is
        // true only for page 1.
        mAdapter.addAllData(pageIndex == 1, data.getAllUserList());
    }

    @Override
    public void onError() {
        // A failed load of page 2 puts pageIndex back to 1, so the next load-more asks for page 2
        // again. Page 1 is never lowered.
        if (pageIndex > 1) {
            pageIndex--;
        }
        mRecyclerView.refreshComplete();
        // Both indicators are stopped, so a failed request does not leave a spinner running. The
        // rows already shown stay in place.
        mRecyclerView.loadMoreComplete();
    }

    @Override
    public void addDetailData(PartnerDetailListData data) {
        mRecyclerView.loadMoreComplete();
        mRecyclerView.refreshComplete();
        setDetailData(data);
        // The event is posted after the list is updated and carries the same data object, even
        // when it is null.
        EventBus.getDefault().post(new PartnerDetailChangeEvent(data));
    }

    @Override
    public void addRecordData(List<PartnerRecordedItemData> list) {

    }



    @Override
    public void onPushSettingError() {

    }

    @Override
    public void onPushSettingSuccess() {

    }
}
