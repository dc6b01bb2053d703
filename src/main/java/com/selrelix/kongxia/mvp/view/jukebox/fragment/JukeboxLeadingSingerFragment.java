/*
 * Shows a paged, pull-to-refresh vertical list of leading-singer entries. onActivityCreated binds
 * a JukeboxPresenter to this fragment, sets up the XRecyclerView, shows a progress dialog and asks
 * for page 1 through getPdSongReceiveList. Pull-to-refresh and load-more both work through
 * pageIndex, the one piece of paging state. Results come back through showLeadingSingerList or
 * onError, and both close the dialog and the list's loading indicators. The shared audio player is
 * released whenever the fragment pauses.
 */
package com.selrelix.kongxia.mvp.view.jukebox.fragment;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.adapter.JukeboxLeadingSingerAdapter;
import com.selrelix.kongxia.fragment.BaseFragment;
import com.selrelix.kongxia.model.bean.JukeboxLeadingData;
import com.selrelix.kongxia.model.bean.JukeboxMissionItemData;
import com.selrelix.kongxia.model.bean.JukeboxMyReceiveData;
import com.selrelix.kongxia.mvp.iview.JukeboxMvpView;
import com.selrelix.kongxia.mvp.presenter.JukeboxPresenter;
import com.selrelix.kongxia.util.AudioPlayerUtils;
import com.selrelix.kongxia.util.PixelUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

public class JukeboxLeadingSingerFragment extends BaseFragment implements JukeboxMvpView {
    private View view;
    private Activity mActivity;
    private XRecyclerView mRecyclerView;
    private JukeboxPresenter mPresenter;
    /**
     * Page most recently asked for, starting at 1. Refresh sets it to 1, load-more raises it by
     * one, and onError lowers it again after a failed later page.
     */
    private int pageIndex = 1;
    private JukeboxLeadingSingerAdapter mAdapter;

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

        // findViews must run before initRecyclerView, which uses mRecyclerView straight away.
        findViews();
        initRecyclerView();

        // The dialog stays up until showLeadingSingerList or onError closes it.
        showProgressDialog(null);
        mPresenter.getPdSongReceiveList(pageIndex);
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
        // The first text shows while a page loads. The second, padded with blank lines, shows once
        // setNoMore(true) has been called.
        mRecyclerView.setFootViewText(getResources().getString(R.string.refreshing),
                "\n" + getResources().getString(R.string.recycler_view_end_foot_hint) + "\n");
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Starts the paging over from the first page.
                pageIndex = 1;
                mPresenter.getPdSongReceiveList(pageIndex);
            }

            @Override
            public void onLoadMore() {
                // Example: from page 1 this asks for page 2. If that request fails, onError puts
                // pageIndex back to 1, so the next load-more asks for page 2 again.
                ++pageIndex;
                mPresenter.getPdSongReceiveList(pageIndex);
            }
        });
        // An adapter that already exists on this instance is reused instead of being replaced.
        if (mAdapter == null) {
            mAdapter = new JukeboxLeadingSingerAdapter();
        }
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds 10dp of space, converted to pixels, below every row.
                outRect.bottom = PixelUtils.dip2px(mActivity, 10.0f);
            }
        });


    }

    @Override
    public void onError() {
        // Only a failed later page is rolled back; page 1 stays at 1. Both indicators are finished
        // because the failed request may have come from either gesture.
        if (pageIndex > 1) {
            --pageIndex;
        }
        mRecyclerView.loadMoreComplete();
        mRecyclerView.refreshComplete();
        closeProgressDialog();
    }

    @Override
    public void showMyReceiveList(JukeboxMyReceiveData myReceiveList) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the shared AudioPlayerUtils instance each time the fragment is paused.
        AudioPlayerUtils.getInstance().release();
    }


    @Override
    public void showLeadingSingerList(List<JukeboxLeadingData> list) {
        closeProgressDialog();
        mRecyclerView.loadMoreComplete();
        mRecyclerView.refreshComplete();
        // An empty page marks the end of the list, so the footer switches to its no-more text and
        // load-more stops.
        if (list.size() <= 0) {
            mRecyclerView.setNoMore(true);
        }
        // The flag is true only when page 1 was requested, so the adapter can tell a first page
        // from a later one. An empty list is still passed on.
        mAdapter.addData(list, pageIndex == 1 ? true : false);
    }

    @Override
    public void showMissionList(List<JukeboxMissionItemData> list) {
    }
}
