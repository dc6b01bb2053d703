/*
 * Variant of the invitation list page that loads from the presenter's daren endpoints and uses
 * InvitationDarenAdapter. Page 0 shows a paged recommended list, and any other page shows the
 * user's own list keyed by lastMyTime. It reuses the parent's lifecycle, callbacks and paging
 * counters, overriding only the recycler setup, the data request and the pending-count request.
 */
package com.selrelix.kongxia.mvp.view.invitations.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;

import com.selrelix.kongxia.activity.RentalDetailsActivity;
import com.selrelix.kongxia.adapter.InvitationAdapter;
import com.selrelix.kongxia.adapter.InvitationDarenAdapter;
import com.selrelix.kongxia.model.bean.InvitationBean;
import com.selrelix.kongxia.mvp.view.invitations.InvitationDetailActivity;

public class InvitationDarenFragment extends InvitationFragment {

    protected void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        // Only the recommended page (position 0) loads further pages; the other page offers pull
        // to refresh alone.
        if(position==0){
            mRecyclerView.setLoadingMoreEnabled(true);
        }else{
            mRecyclerView.setLoadingMoreEnabled(false);
        }
        // Differs from the parent only in the taller blank padding before the no-more text.
        mRecyclerView.setFootViewText("加载中","\n\n\n\n\n\n没有了");
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingListener(this);

        // The adapter is created once and kept across view recreation, so existing rows survive.
        // The listener below is reassigned on every call.
        if(mAdapter==null){
            mAdapter = new InvitationDarenAdapter(mPresenter);
            if(position==0){
                mAdapter.setType(InvitationDarenAdapter.RECOMMEND);
            }else{
                mAdapter.setType(InvitationDarenAdapter.MY);
            }
        }
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setListener(new InvitationAdapter.AdapterListener() {
            @Override
            public void onItemClick(int position, InvitationBean dataBean) {
                Intent mIntent = new Intent(getContext(), InvitationDetailActivity.class);
                mIntent.putExtra("pid",dataBean.get_id());
                startActivity(mIntent);
            }

            @Override
            public void goRentalDetail(String userId,InvitationBean dataBean) {
                Intent mIntent = new Intent(getContext(), RentalDetailsActivity.class);
                mIntent.putExtra("USER_ID",userId);
                startActivity(mIntent);
            }
        });
    }

    /**
     * After issuing, the recommended page reloads from scratch; on any other page the hosting
     * activity is closed.
     */
    public void issuedFinishRefresh() {
        if (position==0){
            refreshData();
        }else{
            getActivity().finish();
        }
    }

    /**
     * Unlike the parent, this does not record the pd_receive timestamp. A refresh resets
     * typeStatus to 0 and clears the lastMyTime cursor so the request starts at the head of the
     * list.
     */
    protected void getData(boolean isRefresh){
        refresh = isRefresh;
        if(isRefresh){
            typeStatus = 0;
            lastMyTime = null;
        }

        if(position==0){
            mPresenter.getInvitationDarenList(pageNum,typeStatus);
        }else{
            mPresenter.getMyInvitationDarenList(lastMyTime);
        }

    }

    @Override
    protected void getPdCount() {
    }
}
