/*
 * Shows a paged, pull-to-refresh list of songs the user has received, together with a gift rate,
 * and lets an item close the hosting activity. onActivityCreated binds a JukeboxPresenter to this
 * fragment, sets up the XRecyclerView and requests page 1 through getMyPdSongReceiveList behind a
 * progress dialog. pageIndex is the paging state that the listeners and onError move.
 * showMyReceiveList gets a wrapper object rather than a list and checks it for nulls before
 * passing its parts to the adapter. Audio is released when the fragment pauses.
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
import com.selrelix.kongxia.adapter.JukeboxReceiveGiftAdapter;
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
import java.util.Objects;

public class JukeboxReceiveGiftFragment extends BaseFragment implements JukeboxMvpView {
    private View view;
    private Activity mActivity;
    private XRecyclerView mRecyclerView;
    private JukeboxPresenter mPresenter;
    /**
     * Page most recently asked for, starting at 1. Refresh sets it to 1, load-more adds one and
     * onError takes one off after a failed later page.
     */
    private int pageIndex = 1;
    private JukeboxReceiveGiftAdapter mAdapter;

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

        findViews();
        initRecyclerView();

        // showMyReceiveList or onError closes this dialog.
        showProgressDialog(null);
        mPresenter.getMyPdSongReceiveList(pageIndex);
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
        // No-more text with a leading newline only.
        mRecyclerView.setFootViewText(getResources().getString(R.string.refreshing),
                "\n" + getResources().getString(R.string.recycler_view_end_foot_hint));
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                mPresenter.getMyPdSongReceiveList(pageIndex);
            }

            @Override
            public void onLoadMore() {
                // Example: page 1 becomes 2. If that request fails, onError returns pageIndex to
                // 1, so the next load-more retries page 2.
                ++pageIndex;
                mPresenter.getMyPdSongReceiveList(pageIndex);
            }
        });
        if (mAdapter == null) {
            mAdapter = new JukeboxReceiveGiftAdapter();
            // The listener is set only when the adapter is first created, so a reused adapter
            // keeps its first listener.
            mAdapter.setListener(new JukeboxReceiveGiftAdapter.ItemClickListener() {
                @Override
                public void finish() {
                    // Finishes the hosting activity. requireNonNull throws if the fragment is no
                    // longer attached, because getActivity() then returns null.
                    Objects.requireNonNull(getActivity()).finish();
                }
            });
        }
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Gives each item 10dp of space, converted to pixels, on the left, on the right
                // and below.
                outRect.left = PixelUtils.dip2px(mActivity, 10.0f);
                outRect.right = PixelUtils.dip2px(mActivity, 10.0f);
                outRect.bottom = PixelUtils.dip2px(mActivity, 10.0f);
            }
        });
    }

    @Override
    public void onError() {
        // Only a failed later page is rolled back, so page 1 is kept as is.
        if (pageIndex > 1) {
            --pageIndex;
        }
        mRecyclerView.refreshComplete();
        mRecyclerView.loadMoreComplete();
        closeProgressDialog();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the shared AudioPlayerUtils instance each time the fragment pauses.
        AudioPlayerUtils.getInstance().release();
    }


    @Override
    public void showLeadingSingerList(List<JukeboxLeadingData> list) {
    }

    @Override
    public void showMissionList(List<JukeboxMissionItemData> list) {
    }


    @Override
    public void showMyReceiveList(JukeboxMyReceiveData myReceiveList) {
        closeProgressDialog();
        mRecyclerView.loadMoreComplete();
        mRecyclerView.refreshComplete();
        // A null response, a null song list or an empty one all count as the end of the list: the
        // footer shows its no-more text and load-more stops.
        if (myReceiveList == null || myReceiveList.getSongList() == null || myReceiveList.getSongList().size() <= 0) {
            mRecyclerView.setNoMore(true);
        }
        // Nothing reaches the adapter when the response or its song list is null. An empty list is
        // still passed on with the gift rate, and the flag is true only for page 1.
        if (myReceiveList != null && myReceiveList.getSongList() != null) {
            mAdapter.addData(myReceiveList.getGiftRate(), myReceiveList.getSongList(), pageIndex == 1 ? true : false);
        }


    }
}
