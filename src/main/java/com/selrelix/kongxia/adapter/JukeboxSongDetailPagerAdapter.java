/*
 * Shows one page per song, each a new JukeboxSongDetailFragment whose arguments hold the song's
 * lyric, name and author. setSongList adds the old count to baseId before it swaps the list.
 * Together with POSITION_NONE, this gives new pages new ids, so FragmentPagerAdapter builds fresh
 * fragments instead of reusing cached ones.
 */
package com.selrelix.kongxia.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.selrelix.kongxia.model.bean.SongDetailBean;
import com.selrelix.kongxia.mvp.view.jukebox.fragment.JukeboxSongDetailFragment;

import java.util.ArrayList;
import java.util.List;

public class JukeboxSongDetailPagerAdapter extends FragmentPagerAdapter {

    private List<SongDetailBean> songList = new ArrayList<>();

    /**
     * Offset added to each position to form item ids. It only grows.
     */
    private long baseId = 0;

    public void setSongList(List<SongDetailBean> songList) {
        // Must run before the list is swapped, because getCount still returns the old size here.
        // For example, 3 old songs give ids 0 to 2, and the next list starts at id 3.
        baseId += getCount();
        this.songList = songList;
        notifyDataSetChanged();
    }

    public JukeboxSongDetailPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * FragmentPagerAdapter calls this only when no fragment exists yet for that position.
     * After setSongList, item ids change so new fragments are created with current arguments.
     */
    @Override
    public Fragment getItem(int i) {
        SongDetailBean bean = songList.get(i);
        JukeboxSongDetailFragment fragment = new JukeboxSongDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("lyric", bean.getContent());
        bundle.putString("song", bean.getName());
        bundle.putString("auth", bean.getAuth());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return songList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids of pages from different lists never overlap, because baseId moves past every id used
        // before.
        return baseId + position;
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every current page as gone on notifyDataSetChanged, so the pager rebuilds all of
        // them.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
}
