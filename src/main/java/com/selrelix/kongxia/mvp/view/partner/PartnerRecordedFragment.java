/*
 * Shows the partner's paged records, fetched through PartnerDividendPresenter.getInviteTotalDetail
 * using only a page number. Page 1 is requested as soon as the activity is created. Refresh and
 * load-more use the same call, with pageIndex reset or advanced. Results come back through
 * addRecordData, which stops the indicators, posts a PartnerDetailChangeEvent with no data and
 * hands the page to the adapter. onError steps pageIndex back after a failed load-more.
 */
package com.selrelix.kongxia.mvp.view.partner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.adapter.PartnerRecordAdapter;
import com.selrelix.kongxia.event.PartnerDetailChangeEvent;
import com.selrelix.kongxia.fragment.BaseFragment;
import com.selrelix.kongxia.model.bean.PartnerDetailListData;
import com.selrelix.kongxia.model.bean.PartnerInvitateCodeData;
import com.selrelix.kongxia.model.bean.PartnerRecordedItemData;
import com.selrelix.kongxia.mvp.iview.PartnerDividendMvpView;
import com.selrelix.kongxia.mvp.presenter.PartnerDividendPresenter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PartnerRecordedFragment extends BaseFragment implements PartnerDividendMvpView {
    private XRecyclerView mRecyclerView;
    private View view;
    private Activity mActivity;
    private PartnerDividendPresenter mPresenter;
    private int pageIndex = 1,pageCount = 10;
    private PartnerRecordAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = getLayoutInflater().inflate(R.layout.fragment_partner_detail,null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter is created first because the request at the end of this method needs it.
        mPresenter = new PartnerDividendPresenter(this);
        mActivity = getActivity();
        // findViews must come before initRecyclerView, which configures mRecyclerView.
        findViews();
        initRecyclerView();
        pageIndex = 1;
        mPresenter.getInviteTotalDetail(pageIndex);
    }



    private void findViews() {
        mRecyclerView = view.findViewById(R.id.recycler_view);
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
                mPresenter.getInviteTotalDetail(pageIndex);
            }

            @Override
            public void onLoadMore() {
                pageIndex++;
                mPresenter.getInviteTotalDetail(pageIndex);
            }
        });
        if (mAdapter == null) {
            mAdapter = new PartnerRecordAdapter(mActivity);
        }
        mAdapter.setOnItemClickListener(new PartnerRecordAdapter.OnItemClickListener() {
            @Override
            public void toInvite() {
                // When the adapter reports its invite action, PartnerActivity is started on top of
                // the host activity.
                Intent intent = new Intent(mActivity, PartnerActivity.class);
                startActivity(intent);
            }
        });
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The offsets are raw pixels: 15 on each side and 10 below every row.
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

    @Override
    public void addDetailData(PartnerDetailListData data) {

    }

    @Override
    public void addRecordData(List<PartnerRecordedItemData> list) {
        mRecyclerView.loadMoreComplete();
        mRecyclerView.refreshComplete();
        // The event is posted on every reply, before the null check, so listeners hear of the
        // reply even when no list arrived.
        EventBus.getDefault().post(new PartnerDetailChangeEvent(null));
        if (list == null){
            return;
        }
        // A page shorter than 10 records marks the end of the list. A null list leaves the
        // load-more state untouched.
        if (list.size() < pageCount){
            mRecyclerView.setNoMore(true);
        }

        // The flag is true only for page 1, so the adapter can tell a first page from a further
        // one.
        mAdapter.addAllData(pageIndex == 1,list);
    }

    @Override
    public void onError() {
        // The indicators stop, the current rows remain, and a failed page is requested again next time.
        if (pageIndex > 1) {
            // For example, a failed page 4 leaves pageIndex at 3, so the next load-more asks for
            // page 4 again.
            pageIndex--;
        }
        mRecyclerView.loadMoreComplete();
        mRecyclerView.refreshComplete();
    }

    @Override
    public void onPushSettingError() {

    }

    @Override
    public void onPushSettingSuccess() {

    }
}
