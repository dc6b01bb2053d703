/*
 * Shows one category of jukebox songs in a paged pull-to-refresh list and keeps each row's checked
 * state in step with the songs the user has chosen. Pages are requested through the presenter's
 * getSongList and come back through showSongList. Row taps go through the adapter listener, which
 * updates local state and posts add or delete events. A RefreshSongEvent arrives on the main
 * thread when a song is removed elsewhere and unchecks that song here. The fragment stays on the
 * event bus from onCreate until onDestroy, and the loading listener and showSongList share
 * pageIndex.
 */
package com.selrelix.kongxia.mvp.view.jukebox.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.adapter.JukeboxSongAdapter;
import com.selrelix.kongxia.event.AddSongEvent;
import com.selrelix.kongxia.event.DeleteSongEvent;
import com.selrelix.kongxia.event.RefreshSongEvent;
import com.selrelix.kongxia.fragment.BaseFragment;
import com.selrelix.kongxia.model.bean.SongDetailBean;
import com.selrelix.kongxia.model.bean.SongListData;
import com.selrelix.kongxia.mvp.iview.JukeboxSongMvpView;
import com.selrelix.kongxia.mvp.presenter.JukeboxSongPresenter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JukeboxSongFragment extends BaseFragment implements JukeboxSongMvpView {

    private Activity mActivity;
    private JukeboxSongPresenter mPresenter;
    private XRecyclerView mRecyclerView;
    private JukeboxSongAdapter mAdapter;
    private String typeId;
    /**
     * Next page to request; 1 means the rows are replaced rather than appended, and both
     * showSongList and the adapter call test for it.
     */
    private int pageIndex = 1;
    private List<SongDetailBean> songList = new ArrayList<>();
    /**
     * Ids of chosen songs that are shown here, handed to the adapter so it can mark their rows.
     */
    private List<String> chooseSongIdList = new ArrayList<>();
    /**
     * Chosen songs from every fragment, each carrying the fragment position it came from;
     * initBundle replaces this list with the one in the arguments.
     */
    private List<SongDetailBean> chooseSongTotalList = new ArrayList<>();
    /**
     * Identifies this fragment, so that only matching RefreshSongEvents and chosen songs are
     * applied here.
     */
    private int fragmentPosition;

    private View view;

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // Paired with the unregister in onDestroy; refreshData receives events only while the
        // fragment is registered.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept in a field because findViews looks up the list inside it afterwards.
        view = getLayoutInflater().inflate(R.layout.recycler_view, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity = getActivity();
        mPresenter = new JukeboxSongPresenter(this);
        // Arguments are read before the adapter is built and the first page is requested, since
        // both use fragmentPosition and typeId; findViews must run before initRecyclerView, which
        // dereferences mRecyclerView.
        initBundle();
        findViews();
        initRecyclerView();
        mPresenter.getSongList(pageIndex, typeId);
    }

    private void initBundle() {

        Bundle bundle = getArguments();

        // Without arguments, typeId stays null, fragmentPosition stays 0 and the chosen list stays
        // empty.
        if (bundle != null) {
            typeId = bundle.getString("typeId");
            fragmentPosition = bundle.getInt("position");
            chooseSongTotalList = (List<SongDetailBean>) bundle.get("songList");
        }
    }

    private void findViews() {
        if (view != null) {
            mRecyclerView = (XRecyclerView) view.findViewById(R.id.recycler_view);
        }
    }

    private void initRecyclerView() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setFootViewText(getResources().getString(R.string.refreshing), "\n" + getResources().getString(R.string.recycler_view_end_foot_hint));


        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1 so that showSongList clears the old rows; load more
                // advances the page and appends to them.
                pageIndex = 1;
                mPresenter.getSongList(pageIndex, typeId);
            }

            @Override
            public void onLoadMore() {
                pageIndex++;
                mPresenter.getSongList(pageIndex, typeId);
            }
        });

        // The adapter is created only once, so a second call keeps it with its data;
        // fragmentPosition is passed to it only at creation.
        if (mAdapter == null) {
            mAdapter = new JukeboxSongAdapter();
            mAdapter.setFragmentPosition(fragmentPosition);
        }

        mAdapter.setItemClickListener(new JukeboxSongAdapter.OnItemClickListener() {
            @Override
            public void addSong(SongDetailBean song, int position) {
                Log.e("aaron", "setItemClickListener position:" + position + "    songlist:" + songList.size());

                // Local state changes only for a row inside the loaded list, but the add event is
                // posted either way.
                if (position < songList.size()) {

                    chooseSongIdList.add(song.get_id());
                    songList.get(position).setCheck(true);
                    mAdapter.notifyDataSetChanged();
                }

                EventBus.getDefault().post(new AddSongEvent(song));
            }

            @Override
            public void deleteSong(SongDetailBean song, int position) {

                if (position < songList.size()) {
                    Log.e("aaron", "adapter delete song");

                    // Removes the first id equal to this song's id.
                    chooseSongIdList.remove(song.get_id());
                    songList.get(position).setCheck(false);
                    mAdapter.notifyDataSetChanged();
                }

                EventBus.getDefault().post(new DeleteSongEvent(song));

            }
        });

        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * 歌曲被删除后刷新当前列表的选中状态
     * @param refreshSongEvent 含被删除歌曲所在fragment的位置、item位置及歌曲
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(RefreshSongEvent refreshSongEvent) {

        // Events meant for other fragments are ignored.
        if ((refreshSongEvent.getFragmentPosition() == fragmentPosition)) {

            int position = refreshSongEvent.getPosition();

            Log.e("aaron", "refreshdatafragment position:" + fragmentPosition + "   position:" + position + "  songlist size:" + songList.size());

            if (songList != null) {
                chooseSongIdList.remove(refreshSongEvent.getSong().get_id());

                List<SongDetailBean> list = new ArrayList<>();
                // Rebuilds the chosen list without any entry whose id matches the removed song,
                // then refills the same list object instead of assigning a new one.
                for (int i = 0; i < chooseSongTotalList.size(); i++) {

                    if (!chooseSongTotalList.get(i).get_id().equals(refreshSongEvent.getSong().get_id())) {
                        Log.e("aaron", "add id:" + chooseSongTotalList.get(i).get_id());
                        list.add(chooseSongTotalList.get(i));
                    }
                }

                chooseSongTotalList.clear();
                chooseSongTotalList.addAll(list);

                Log.e("aaron", "choose size:" + chooseSongTotalList.size());

                // The event's item position indexes the loaded songs directly, so only a row that
                // is still loaded is unchecked.
                if (position < songList.size()) {
                    songList.get(position).setCheck(false);
                }
                mAdapter.setChooseSongIdList(chooseSongIdList);
                mAdapter.notifyDataSetChanged();


                Log.e("aaron", "refreshdatarefresh data   chooose list size:" + chooseSongIdList.size());
            }
        }
    }

    @Override
    public void showSongList(SongListData songListData) {

        // Both loading indicators are ended on every response, whether a refresh or a load more
        // asked for it.
        mRecyclerView.refreshComplete();
        mRecyclerView.loadMoreComplete();

        if (songListData.getSongList() != null) {

            // An empty page turns off further load-more calls.
            if (songListData.getSongList().size() <= 0) {
                mRecyclerView.setNoMore(true);
            }

            if (pageIndex == 1) {
                songList.clear();
            }

            songList.addAll(songListData.getSongList());

            // For each chosen song that belongs to this fragment and appears on the new page, its
            // id is removed and then re-added so it is held once. For example, chosen id 7 from
            // fragment 2, seen again after fragment 2 refreshes, stays a single entry.
            for (int i = 0; i < chooseSongTotalList.size(); i++) {

                if (chooseSongTotalList.get(i).getFragmentPosition() == fragmentPosition) {
                    for (int j = 0; j < songListData.getSongList().size(); j++) {
                        if (chooseSongTotalList.get(i).get_id().equals(songListData.getSongList().get(j).get_id())) {
                            chooseSongIdList.remove(chooseSongTotalList.get(i).get_id());
                            chooseSongIdList.add(chooseSongTotalList.get(i).get_id());
                        }
                    }
                }
            }

            mAdapter.setChooseSongIdList(chooseSongIdList);
            // Page 1 replaces the adapter's rows; later pages are appended.
            mAdapter.addData(songListData.getSongList(), pageIndex == 1 ? true : false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
