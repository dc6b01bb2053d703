/*
 * Builds one JukeboxSongFragment page per song type in the list given to the constructor, and that
 * list also sets the page count and supplies each tab title through the type's name. When getItem
 * runs, each page gets the type's id, its position and the current songList as arguments.
 * setSongList must therefore be called before pages are created for the songs to reach them.
 */
package com.selrelix.kongxia.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.selrelix.kongxia.model.bean.SongDetailBean;
import com.selrelix.kongxia.mvp.view.jukebox.fragment.JukeboxSongFragment;

import java.util.ArrayList;
import java.util.List;

public class JukeBoxSongTabAdapter extends FragmentPagerAdapter {

    private List<SongDetailBean> songTypeList = new ArrayList<>();
    private ArrayList<SongDetailBean> songList = new ArrayList<>();

    public JukeBoxSongTabAdapter(FragmentManager fm, List<SongDetailBean> titles) {
        super(fm);
        songTypeList = titles;
    }

    public void setSongList(ArrayList<SongDetailBean> songList) {
        this.songList = songList;
    }

    @Override
    public Fragment getItem(int position) {
        JukeboxSongFragment fragment = new JukeboxSongFragment();
        Bundle args = new Bundle();
        // Reads the type at this position, so the list must hold at least position+1 entries.
        args.putString("typeId", songTypeList.get(position).get_id());
        args.putInt("position", position);
        // The Bundle receives whatever list object the field holds at this moment. Replacing it
        // later through setSongList does not affect pages already built.
        args.putParcelableArrayList("songList", songList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Names wrap by modulo, so with three types position 4 shows the name of type 1. An empty
        // list makes this throw ArithmeticException.
        return songTypeList.get(position % songTypeList.size()).getName();
    }

    @Override
    public int getCount() {
        return songTypeList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pages are kept; nothing is destroyed when swiped away.
    }
}
