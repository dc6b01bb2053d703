/*
 * Shows a paged, pull-to-refresh list of the user's own missions and opens JukeboxDetailActivity
 * for the item tapped. onActivityCreated binds a JukeboxPresenter to this fragment, sets up the
 * XRecyclerView and requests page 1 through getMyPdSongList while a progress dialog shows.
 * pageIndex holds the paging state: refresh resets it, load-more advances it and onError steps it
 * back. showMissionList finishes the loading indicators and gives the page to the adapter.
 */
package com.selrelix.kongxia.mvp.view.jukebox.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.adapter.JukeboxMyMissionAdapter;
import com.selrelix.kongxia.fragment.BaseFragment;
import com.selrelix.kongxia.model.bean.JukeboxLeadingData;
import com.selrelix.kongxia.model.bean.JukeboxMissionItemData;
import com.selrelix.kongxia.model.bean.JukeboxMyReceiveData;
import com.selrelix.kongxia.mvp.iview.JukeboxMvpView;
import com.selrelix.kongxia.mvp.presenter.JukeboxPresenter;
import com.selrelix.kongxia.mvp.view.jukebox.JukeboxDetailActivity;
import com.selrelix.kongxia.util.PixelUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

public class JukeboxMyIssueFragment extends BaseFragment implements JukeboxMvpView {
    private View view;
    private Activity mActivity;
    private XRecyclerView mRecyclerView;
    private JukeboxPresenter mPresenter;
    /**
     * Page most recently asked for, starting at 1. It stays at 1 or above, because onError lowers
     * it only while it is above 1.
     */
    private int pageIndex = 1;
    private JukeboxMyMissionAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = getLayoutInflater().inflate(R.layout.recycler_view, null);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity = getActivity();
        mPresenter = new JukeboxPresenter(this);

        // findViews has to come first; initRecyclerView dereferences mRecyclerView right away.
        findViews();
        initRecyclerView();

        // Closed again by showMissionList or onError.
        showProgressDialog(null);
        mPresenter.getMyPdSongList(pageIndex);
    }

    private void findViews() {
        if (view != null) {
            mRecyclerView = (XRecyclerView) view.findViewById(R.id.recycler_view);
        }
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                mActivity, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setFootViewText(getResources().getString(R.string.refreshing),
                "\n" + getResources().getString(R.string.recycler_view_end_foot_hint));
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resets paging so the reload starts from the first page.
                pageIndex = 1;
                mPresenter.getMyPdSongList(pageIndex);
            }

            @Override
            public void onLoadMore() {
                // Example: from page 2 this asks for page 3. A failure sends pageIndex back to 2,
                // so the next load-more asks for page 3 again.
                ++pageIndex;
                mPresenter.getMyPdSongList(pageIndex);
            }
        });
        // An existing adapter is reused, but the click listener is set again on every call.
        if (mAdapter == null) {
            mAdapter = new JukeboxMyMissionAdapter();
        }
        mAdapter.setItemClickLienter(new JukeboxMyMissionAdapter.ItemClickLienter() {
            @Override
            public void goDetail(String pid) {
                // The item's pid goes to the detail screen under the "pid" extra.
                Intent intent = new Intent(mActivity, JukeboxDetailActivity.class);
                intent.putExtra("pid", pid);
                startActivity(intent);
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // 10dp of space, converted to pixels, on the left, the right and the bottom of
                // each item.
                outRect.left = PixelUtils.dip2px(mActivity, 10.0f);
                outRect.right = PixelUtils.dip2px(mActivity, 10.0f);
                outRect.bottom = PixelUtils.dip2px(mActivity, 10.0f);
            }
        });
    }

    @Override
    public void onError() {
        mRecyclerView.refreshComplete();
        mRecyclerView.loadMoreComplete();
        closeProgressDialog();
        // Undoing the increment from load-more keeps pageIndex on the last page that did not fail.
        if (pageIndex > 1) {
            --pageIndex;
        }
    }

    @Override
    public void showMyReceiveList(JukeboxMyReceiveData myReceiveList) {

    }

    @Override
    public void showLeadingSingerList(List<JukeboxLeadingData> list) {
    }

    @Override
    public void showMissionList(List<JukeboxMissionItemData> list) {
        mRecyclerView.refreshComplete();
        mRecyclerView.loadMoreComplete();
        // An empty page is taken as the end of the data, so the footer shows its no-more text and
        // load-more stops.
        if (list.size() <= 0) {
            mRecyclerView.setNoMore(true);
        }
        closeProgressDialog();
        // The flag is true only when page 1 was requested, which covers the first load and every
        // refresh.
        mAdapter.addData(list, pageIndex == 1 ? true : false);
    }
}
