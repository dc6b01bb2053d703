/*
 * Lets the user pick songs for a jukebox, starting from the picks passed in under the "songList"
 * extra and returning the updated picks the same way. Songs are added or removed through
 * AddSongEvent and DeleteSongEvent on the EventBus. After each change the count bar is redrawn and
 * the static songSize is updated. The presenter loads the song categories, and
 * showSongList(SongListData) turns them into pager tabs that share the same songList. A bottom
 * dialog lists the picks; deleting one there posts a RefreshSongEvent so other listeners can
 * update.
 */
package com.selrelix.kongxia.mvp.view.jukebox;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.adapter.JukeBoxSongTabAdapter;
import com.selrelix.kongxia.adapter.JukeboxSongAdapter;
import com.selrelix.kongxia.event.AddSongEvent;
import com.selrelix.kongxia.event.DeleteSongEvent;
import com.selrelix.kongxia.event.RefreshSongEvent;
import com.selrelix.kongxia.model.bean.SongDetailBean;
import com.selrelix.kongxia.model.bean.SongListData;
import com.selrelix.kongxia.mvp.iview.JukeboxSongMvpView;
import com.selrelix.kongxia.mvp.presenter.JukeboxSongPresenter;
import com.selrelix.kongxia.mvp.view.base.BaseViewActivityWithTitleBar;
import com.selrelix.kongxia.util.PixelUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JukeboxSongActivity extends BaseViewActivityWithTitleBar implements JukeboxSongMvpView {

    ViewPager viewPager;
    SlidingTabLayout mTabLayout;
    TextView choose;
    TextView submit;
    LinearLayout chooseLayout;
    TextView tvChooseCount;

    /**
     * Built on the first click of rl_choose and reused afterwards, so its recycler view and
     * adapter are set up only once.
     */
    private DialogPlus giftDialogPlus;

    JukeboxSongAdapter mAdapter;

    private JukeboxSongPresenter mPresenter;
    private String[] mTitleArray;

    /**
     * Holds the current picks. It is handed to the tab adapter and the dialog adapter, and it is
     * returned as the activity result.
     */
    private ArrayList<SongDetailBean> songList = new ArrayList<>();

    /**
     * Static, so it can be read without an instance. Each add or delete sets it to the pick count,
     * and onDestroy sets it back to 0.
     */
    public static int songSize;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_jukebox_song;
    }

    @Override
    protected void initDataBeforeComponents() {
        mPresenter = new JukeboxSongPresenter(this);
        EventBus.getDefault().register(this);
        showBack();
        setTxtTitle(R.string.issue_jukebox_song_choose);
        initBundle();
        // Runs before initComponents and reads chooseLayout and tvChooseCount, so those views must
        // already be bound at this point.
        showChooseLayout();
    }

    @Override
    protected void initComponents() {
        // Requests the song list with the arguments 1 and ""; the result arrives in
        // showSongList(SongListData).
        mPresenter.getSongList(1, "");
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_choose:
                showSongList();
                break;
            case R.id.tv_submit:
                Intent intent = new Intent();
                // Uses the same key that initBundle reads, so a caller can pass earlier picks in
                // and get the edited list back.
                intent.putParcelableArrayListExtra("songList", songList);
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the shared count so a later instance does not start with this screen's total.
        songSize = 0;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Keeps the empty default list unless the extras hold a non-null "songList".
     */
    private void initBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            ArrayList<SongDetailBean> list = bundle.getParcelableArrayList("songList");
            if (list != null) {
                songList = list;
            }
        }
    }

    /**
     * Adds without checking for duplicates, so the same song posted twice is counted twice.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addSong(AddSongEvent event) {
        songList.add(event.getSong());
        songSize = songList.size();
        showChooseLayout();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteSong(DeleteSongEvent event) {
        // Removes the first element equal to the event's song. The loop below then removes every
        // remaining entry with the same _id.
        boolean good = songList.remove(event.getSong());
        for (int i = 0; i < songList.size(); i++) {
            if (songList.get(i).get_id().equals(event.getSong().get_id())) {
                songList.remove(i);
                // Steps back because remove shifts later items down one place. For ids [1,2,1],
                // deleting id 1 checks index 0 again after each removal and leaves [2].
                i--;
            }
        }
        Log.e("devlog", "DeleteSongEvent delete  song   " + songList.size() + "  " + good);
        songSize = songList.size();
        showChooseLayout();
    }

    /**
     * Hides the bar when nothing is picked and shows the count as text, for example "3".
     */
    private void showChooseLayout() {
        if (songList.size() > 0) {
            chooseLayout.setVisibility(View.VISIBLE);
        } else {
            chooseLayout.setVisibility(View.GONE);
        }
        tvChooseCount.setText(songList.size() + "");
    }

    private void showSongList() {
        if (giftDialogPlus == null) {
            giftDialogPlus = DialogPlus.newDialog(this)
                    .setContentHolder(new ViewHolder(R.layout.song_recycler_view))
                    .setGravity(Gravity.BOTTOM)
                    .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setOutMostMargin(0, 0, 0, PixelUtils.dip2px(this, 50.0f))
                    .setContentBackgroundResource(R.color.transparent)
                    .setCancelable(true)
                    .create();
            XRecyclerView recyclerView = (XRecyclerView) giftDialogPlus.getHolderView().findViewById(R.id.recycler_view);
            recyclerView.setLoadingMoreEnabled(false);
            recyclerView.setPullRefreshEnabled(false);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            if (mAdapter == null) {
                mAdapter = new JukeboxSongAdapter();
                mAdapter.setChooseList(true);

                mAdapter.setItemClickListener(new JukeboxSongAdapter.OnItemClickListener() {
                    @Override
                    public void addSong(SongDetailBean song, int position) {

                    }

                    @Override
                    public void deleteSong(SongDetailBean song, int position) {
                        // Skips positions that are no longer in songList. This can happen when the
                        // list has shrunk since the dialog rows were drawn.
                        if ((position) < songList.size()) {

                            SongDetailBean removeSong = songList.remove(position);

                            songSize = songList.size();
                            // Pushes the shortened list to the adapter with true as the second
                            // argument.
                            mAdapter.addData(songList, true);
                            showChooseLayout();

                            // Sends the song's tab and row positions so the matching tab can
                            // update that row.
                            EventBus.getDefault().post(new RefreshSongEvent(song, song.getFragmentPosition(), song.getPosition()));
                            if (songList.size() == 0) {
                                // Closes the dialog once no picks are left.
                                giftDialogPlus.dismiss();
                            }

                        }
                    }
                });
            }

            recyclerView.setAdapter(mAdapter);

        }

        // Runs on every open, so the dialog shows picks made on the tabs since it was last shown.
        mAdapter.addData(songList, true);
        giftDialogPlus.show();
    }

    @Override
    public void showSongList(SongListData data) {
        // Does nothing for null data or an empty type list, so no tabs are built in that case.
        if (data != null && data.getTypeList() != null && data.getTypeList().size() > 0) {
            mTitleArray = new String[data.getTypeList().size()];
            for (int i = 0; i < data.getTypeList().size(); i++) {
                mTitleArray[i] = data.getTypeList().get(i).getName();
            }
            // This local tab adapter is separate from the mAdapter field that the dialog uses.
            JukeBoxSongTabAdapter mAdapter = new JukeBoxSongTabAdapter(getSupportFragmentManager(), data.getTypeList());
            mAdapter.setSongList(songList);
            viewPager.setAdapter(mAdapter);
            mTabLayout.setViewPager(viewPager, mTitleArray);
        }
    }
}
