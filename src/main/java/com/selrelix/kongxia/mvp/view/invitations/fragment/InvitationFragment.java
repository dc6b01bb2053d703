/*
 * Fragment showing one page of invitations in an XRecyclerView. Page 0 lists recommended
 * invitations, paged by pageNum and a server-supplied typeStatus; other pages list the user's own
 * invitations, using the created_at of the last row as a cursor. onActivityCreated wires the
 * views, arguments, adapter and scroll listener, then requests the first page. Pull-to-refresh and
 * load-more go through onRefresh and onLoadMore into getData, and the presenter answers through
 * the InvitationMvpView callbacks, which update paging state, the hint banner and the adapter.
 * Several callbacks cast the host to AllInvitationActivity, so the fragment must live in that
 * activity.
 */
package com.selrelix.kongxia.mvp.view.invitations.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.RentalDetailsActivity;
import com.selrelix.kongxia.adapter.InvitationAdapter;
import com.selrelix.kongxia.fragment.BaseFragment;
import com.selrelix.kongxia.model.bean.InvitationBean;
import com.selrelix.kongxia.model.bean.InvitationListBean;
import com.selrelix.kongxia.model.bean.InvitationMyBean;
import com.selrelix.kongxia.model.bean.InvitationUserPdBean;
import com.selrelix.kongxia.mvp.iview.InvitationMvpView;
import com.selrelix.kongxia.mvp.presenter.InvitationPresenter;
import com.selrelix.kongxia.mvp.view.invitations.AllInvitationActivity;
import com.selrelix.kongxia.mvp.view.invitations.Invitation2DetailActivity;
import com.selrelix.kongxia.mvp.view.invitations.InvitationDetailActivity;
import com.selrelix.kongxia.util.CommonUtil;
import com.selrelix.kongxia.util.DateUtils;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class InvitationFragment extends BaseFragment implements InvitationMvpView, XRecyclerView.LoadingListener {
    private static final String TAG = "aaronInvitationFragment";
    private View rootView;
    protected InvitationPresenter mPresenter;
    protected XRecyclerView mRecyclerView;
    /**
     * Page number taken from the "position" argument; it stays 0 when no arguments are set.
     */
    protected int position;            //页面编号
    protected InvitationAdapter mAdapter;
    /**
     * Cursor for the my-invitations request. Refreshes reset it to null so the first page is
     * requested.
     */
    protected String lastMyTime ="";     //（我的邀约）最后一条数据创建时间
    /**
     * Server value taken from each list response and handed to the adapter and the rental details
     * screen.
     */
    private int enterDisNum;            //报价条件

    protected boolean refresh = false;
    /**
     * One-based page index for the recommended list. onRefresh resets it and onLoadMore advances
     * it before requesting.
     */
    protected int pageNum = 1;
    protected TextView mHint;        //提示
    /**
     * True until a refresh shows the server tip; after that, the delayed tip swap in showPdCount
     * no longer rewrites the hint.
     */
    private boolean isFirst = true;
    /**
     * Set once the pending-count hint has been shown, which stops a later refresh response from
     * replacing it with the tip.
     */
    private boolean isLoadHintFinish = false;
    protected int typeStatus = 0;       //列表加载状态，由接口返回

    private String tipText;     //tip文本，由接口返回

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so no container layout params are applied to the root.
        rootView = getLayoutInflater().inflate(R.layout.fragment_invitation, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Order matters here. The presenter must exist before initRecyclerView hands it to the
        // adapter, and views must be found before anything touches mRecyclerView. initBundle must
        // run before initRecyclerView because position decides load-more and the adapter type.
        mPresenter = new InvitationPresenter(this);
        findViews();
        initBundle();
        initRecyclerView();
        initListener();
        showProgressDialog("加载中");

        //请求数据
        getData(true);
        // Subclasses may override getPdCount to skip this request.
        getPdCount();
    }

    protected void getPdCount(){
        mPresenter.getPdCount();
    }

    private void initBundle() {
        Bundle bundle = getArguments();
        if(bundle!=null){
            position = bundle.getInt("position");
        }
    }

    private void findViews() {
        mRecyclerView = (XRecyclerView) rootView.findViewById(R.id.recycler_view);
        mHint = (TextView) rootView.findViewById(R.id.hint);
    }

    //请求数据
    protected void getData(boolean isRefresh){
        // Records the local time of every request under "pd_receive", for refresh and load-more
        // alike.
        PreferencesSaver.setStringAttr("pd_receive", DateUtils.getTimeYMDHMS2(new Date(System.currentTimeMillis())));
        refresh = isRefresh;
        if(isRefresh){
            typeStatus = 0;
            lastMyTime = null;
        }
        // Page 0 asks by page number and the last typeStatus; every other page asks by the
        // lastMyTime cursor. For example, after two load-mores pageNum is 3 and typeStatus holds
        // whatever the previous response returned.
        if(position==0){
            mPresenter.getInvitationList(pageNum,typeStatus);
        } else {
            mPresenter.getMyInvitationList(lastMyTime);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setInvitationList(InvitationListBean result) {
        closeProgressDialog();
        if(result.getData() != null){
            enterDisNum = result.getData().getEnterDisNum();
            // Only page 1 stores a cursor from this response. The cursor is the created_at of the
            // last raw row, taken before the distance filter below.
            if(result.getData().getData().size()>0 && position==1){
                //设置我的邀约列表 最后一条数据创建时间
                lastMyTime = result.getData().getData().get(result.getData().getData().size()-1).getPd().getCreated_at();
            }
            // Kept for the next recommended request; getData(true) resets it to 0.
            typeStatus = result.getData().getTypeStatus();
        }
        if(refresh){
            mRecyclerView.refreshComplete();
            // The tip text is remembered on every refresh but shown only on the first one, and
            // only if the pending-count hint has not appeared yet.
            if(result.getData()!=null && !TextUtils.isEmpty(result.getData().getTipText())){
                tipText = result.getData().getTipText();
                if(isFirst && !isLoadHintFinish){
                    isFirst = false;
                    mHint.setText(result.getData().getTipText());
                    mHint.setVisibility(View.VISIBLE);
                }
            }
        } else {
            mRecyclerView.loadMoreComplete();
            // A load-more that returns no rows, or no data block, turns off further loading.
            if(result.getData()==null || result.getData().getData().size()<=0){
                mRecyclerView.setNoMore(true);
            }
        }
        if(refresh){
            ((AllInvitationActivity)getActivity()).showIssued();
        }
        //设置数据
        if(mAdapter != null){
            List<InvitationUserPdBean> list = new ArrayList<>();
            // A row is kept only if its shield_num is at least its parsed distance. For example,
            // shield_num 5 keeps a row with distance "3.5" and drops one with "8". A distance that
            // does not parse throws, and that row is skipped, as are rows with no pd.
            for(int i=0;result.getData() != null && i<result.getData().getData().size();i++){
                if (result.getData() != null && result.getData().getData() != null && result.getData().getData().get(i).getPd() != null) {
                    try {
                        InvitationBean iBean = result.getData().getData().get(i).getPd();
                        Double distance = Double.parseDouble(iBean.getDistance());
                        if(iBean.getShield_num()>=distance){
                            list.add(result.getData().getData().get(i));
                        }
                    } catch (Exception e) {

                    }
                }
            }
            // enterDisNum comes from this response, or from the previous one when data was null.
            mAdapter.addData(refresh,list,enterDisNum);
        }
    }

    @Override
    public void setMyInvitationList(InvitationMyBean result) {
        closeProgressDialog();
            if(result.getData() != null && result.getData().size()>0 && position==0){
                //设置我的邀约列表 最后一条数据创建时间
                lastMyTime = result.getData().get(result.getData().size()-1).getCreated_at();
            }
            closeProgressDialog();
            if(refresh){
                mRecyclerView.refreshComplete();
            } else {
                mRecyclerView.loadMoreComplete();
                if(result.getData()==null || result.getData().size()<=0){
                    mRecyclerView.setNoMore(true);
                }
            }

        if(refresh){
            ((AllInvitationActivity)getActivity()).showIssued();
        }
            if(mAdapter != null){
                List<InvitationUserPdBean> list = new ArrayList<>();
                // Each own invitation is wrapped in an InvitationUserPdBean with its from value so
                // both list kinds share the adapter. No distance filter applies here, and
                // enterDisNum is passed as 0.
                for(int i=0;result.getData() != null && i<result.getData().size();i++){
                    InvitationUserPdBean bean = new InvitationUserPdBean();
                    bean.setPd(result.getData().get(i));
                    bean.setFrom(result.getData().get(i).getFrom());
                    list.add(bean);
                }
                mAdapter.addData(refresh,list,0);
            }
    }

    @Override
    public void refreshData() {
        // Clears the cursor before the refresh starts; getData(true) clears it again.
        lastMyTime = null;
        onRefresh();
    }

    @Override
    public void likeSuccess(int position) {
        if(mAdapter!=null){
            InvitationUserPdBean bean = mAdapter.getDataList().get(position);
            InvitationBean iBean = mAdapter.getDataList().get(position).getPd();
            // Updates the row in place instead of reloading: the like count goes up by one and
            // selected_count is set to 1. The host is then told -1 from page 1 and 1 from any
            // other page.
            iBean.setLike(iBean.getLike()+1);
            iBean.setSelected_count(1);
            bean.setPd(iBean);
            mAdapter.getDataList().set(position,bean);
            mAdapter.notifyDataSetChanged();
            if(this.position==1){
                ((AllInvitationActivity)getActivity()).refreshData(-1);
            }else{
                ((AllInvitationActivity)getActivity()).refreshData(1);
            }
        }
    }

    @Override
    public void enterForTaskSuccess(int position) {
        if(mAdapter!=null){
            InvitationUserPdBean bean = mAdapter.getDataList().get(position);
            InvitationBean iBean = mAdapter.getDataList().get(position).getPd();
            // push_count is set to 1 and count rises by one (4 becomes 5), then the list is
            // redrawn.
            iBean.setPush_count(1);
            int count = iBean.getCount();
            iBean.setCount(count+1);
            bean.setPd(iBean);
            mAdapter.getDataList().set(position,bean);
            mAdapter.notifyDataSetChanged();
            if(this.position==1){
                ((AllInvitationActivity)getActivity()).refreshData(-1);
            }else{
                ((AllInvitationActivity)getActivity()).refreshData(1);
            }
        }
    }

    @Override
    public void endPdTaskSuccess(int position) {
        // Removes the row only on page 0, and only for an index inside the list; an out-of-range
        // index leaves the list untouched.
        if(mAdapter != null && this.position==0 && position<mAdapter.getDataList().size()){
            mAdapter.getDataList().remove(position);
            // The notified index is one higher than the list index because the XRecyclerView
            // wrapper places its refresh header ahead of the data rows.
            mAdapter.notifyItemRemoved(position+1);
            if(this.position==1){
                ((AllInvitationActivity)getActivity()).refreshData(0);
            }else{
                ((AllInvitationActivity)getActivity()).refreshData(1);
            }
        }
        if(mAdapter!=null){
            if(this.position==1) {
                ((AllInvitationActivity) getActivity()).refreshData(-1);
            }
        }
    }

    @Override
    public void closeProgress() {
        closeProgressDialog();
    }

    @Override
    public void showPdCount(final int count) {
        // For a positive count, the count hint shows for 3000 ms. It is then replaced by the tip
        // while isFirst is still true, or hidden when no tip has arrived. With a count of 0 or
        // less, the same choice is made at once.
        if(count>0){
            mHint.setText(getResources().getString(R.string.invitation_toast_hint,count));
            mHint.setVisibility(View.VISIBLE);
            isLoadHintFinish = true;
            mHint.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(!TextUtils.isEmpty(tipText)){
                        if(isFirst){
                            mHint.setText(tipText);
                            mHint.setVisibility(View.VISIBLE);
                        }
                    }else{
                        mHint.setVisibility(View.GONE);
                    }
                }
            },3000);
        }else{
            if(!TextUtils.isEmpty(tipText)){
                if(isFirst){
                    mHint.setText(tipText);
                    mHint.setVisibility(View.VISIBLE);
                }
            }else{
                mHint.setVisibility(View.GONE);
            }
        }
    }

    protected void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        // Only the recommended page loads further pages; other pages rely on pull to refresh.
        if(position==0){
            mRecyclerView.setLoadingMoreEnabled(true);
        }else{
            mRecyclerView.setLoadingMoreEnabled(false);
        }
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingListener(this);
        mRecyclerView.setFootViewText("加载中","\n\n\n没有了");

        // The adapter is created once and kept across view recreation, while the listener below is
        // reassigned on each call.
        if(mAdapter==null){
            mAdapter = new InvitationAdapter(mPresenter);
            if(position==0){
                mAdapter.setType(InvitationAdapter.RECOMMEND);
            }else{
                mAdapter.setType(InvitationAdapter.MY);
            }
        }
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setListener(new InvitationAdapter.AdapterListener() {
            @Override
            public void onItemClick(int position, InvitationBean dataBean) {
                // The version comparison decides which detail screen opens; both receive only the
                // invitation id under "pid".
                if(CommonUtil.compareVersion(dataBean.getPd_version(),"4.0.0")){
                    Intent mIntent = new Intent(getContext(), InvitationDetailActivity.class);
                    mIntent.putExtra("pid",dataBean.get_id());
                    startActivity(mIntent);
                }else{
                    Intent mIntent = new Intent(getContext(), Invitation2DetailActivity.class);
                    mIntent.putExtra("pid",dataBean.get_id());
                    startActivity(mIntent);
                }
            }

            @Override
            public void goRentalDetail(String userId,InvitationBean dataBean) {
                Intent mIntent = new Intent(getContext(), RentalDetailsActivity.class);
                mIntent.putExtra("USER_ID",userId);
                // Carries the invitation, a flag and the enterDisNum from the latest list response
                // to the rental details screen.
                mIntent.putExtra("invitation_data",dataBean);
                mIntent.putExtra("IS_LM",true);
                mIntent.putExtra("enter_dis_num",enterDisNum);
                startActivity(mIntent);
            }
        });
    }

    private void initListener() {
        //滚动监听
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Uses a threshold of 20 pixels per scroll event. A dy of -20 or less shows the
                // host's issue control, a dy above 20 hides it, and smaller movements change
                // nothing, so small jitters do not toggle it.
                if(dy<=-20){
                    ((AllInvitationActivity)getActivity()).showIssued();
                }else if(dy>20){
                    ((AllInvitationActivity)getActivity()).hideIssued();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts at page 1.
        pageNum = 1;
        getData(true);
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request, so the first load-more asks for page 2.
        pageNum++;
        getData(false);
    }
}
