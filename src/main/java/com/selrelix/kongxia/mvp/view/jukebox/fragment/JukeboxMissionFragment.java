/*
 * Shows a paged, pull-to-refresh list of missions and opens JukeboxDetailActivity for the one the
 * user taps. onActivityCreated registers the fragment on the default EventBus, binds a
 * JukeboxPresenter to it, sets up the XRecyclerView and requests page 1 through getSongList behind
 * a progress dialog. pageIndex is the paging state; the refresh and load-more listeners and
 * onError all change it. showMissionList hands each page to the adapter. A JukeboxRefreshEvent
 * posted on the bus starts a refresh of the list.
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
import com.selrelix.kongxia.adapter.JukeboxMissionAdapter;
import com.selrelix.kongxia.event.JukeboxRefreshEvent;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JukeboxMissionFragment extends BaseFragment implements JukeboxMvpView {
    private View view;
    private Activity mActivity;
    private XRecyclerView mRecyclerView;
    private JukeboxPresenter mPresenter;
    /**
     * Page most recently asked for, starting at 1. Refresh sets it to 1, load-more raises it by
     * one, and onError lowers it after a failed later page.
     */
    private int pageIndex = 1;
    private JukeboxMissionAdapter mAdapter;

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
        // EventBus throws if the same subscriber registers twice, so this check lets the method
        // run again on the same instance without failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mPresenter = new JukeboxPresenter(this);

        findViews();
        initRecyclerView();

        // The dialog stays up until showMissionList or onError closes it.
        showProgressDialog(null);
        mPresenter.getSongList(pageIndex);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onActivityCreated; without it the bus would keep delivering
        // events to this destroyed fragment.
        EventBus.getDefault().unregister(this);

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
        // Loading text first, then the no-more text padded with blank lines, shown after
        // setNoMore(true).
        mRecyclerView.setFootViewText(getResources().getString(R.string.refreshing),
                "\n" + getResources().getString(R.string.recycler_view_end_foot_hint) + "\n");
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                mPresenter.getSongList(pageIndex);
            }

            @Override
            public void onLoadMore() {
                // Example: at page 3 this asks for page 4. If that fails, onError returns
                // pageIndex to 3, so the next load-more retries page 4.
                ++pageIndex;
                mPresenter.getSongList(pageIndex);
            }
        });
        // An existing adapter is reused. The click listener below is still set on every call.
        if (mAdapter == null) {
            mAdapter = new JukeboxMissionAdapter();
        }
        mAdapter.setItemClickLienter(new JukeboxMissionAdapter.ItemClickLienter() {
            @Override
            public void toSing(String pid) {
                // The tapped mission's pid goes to the detail screen as the "pid" extra.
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
                // Gives each card 10dp of space, converted to pixels, on the left, on the right
                // and below.
                outRect.left = PixelUtils.dip2px(mActivity, 10.0f);
                outRect.right = PixelUtils.dip2px(mActivity, 10.0f);
                outRect.bottom = PixelUtils.dip2px(mActivity, 10.0f);
            }
        });
    }

    @Override
    public void onError() {
        // Rolls back only a failed later page; page 1 is never lowered below 1.
        if (pageIndex > 1) {
            --pageIndex;
        }
        mRecyclerView.refreshComplete();
        mRecyclerView.loadMoreComplete();
        closeProgressDialog();
    }

    @Override
    public void showLeadingSingerList(List<JukeboxLeadingData> list) {
    }

    @Override
    public void showMissionList(List<JukeboxMissionItemData> list) {
        mRecyclerView.refreshComplete();
        mRecyclerView.loadMoreComplete();
        // An empty page marks the end of the list, so the footer shows its no-more text and
        // load-more stops.
        if (list.size() <= 0) {
            mRecyclerView.setNoMore(true);
        }
        closeProgressDialog();
        // The flag is true only for page 1, so a refreshed first page can be told apart from an
        // appended one.
        mAdapter.addData(list, pageIndex == 1 ? true : false);
    }

    @Override
    public void showMyReceiveList(JukeboxMyReceiveData myReceiveList) {

    }

    /**
     * Runs on the main thread whichever thread posted the event, because it touches the view.
     * refresh() starts the list's pull-to-refresh, which reloads from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(JukeboxRefreshEvent event) {
        mRecyclerView.refresh();
    }

}
