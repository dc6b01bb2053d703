/*
 * Shows one song's lyrics and its title, both read from the fragment's arguments under "lyric",
 * "song" and "auth". onActivityCreated looks up the two TextViews, reads the arguments and then
 * fills the views, in that order, since initView needs both. If there are no arguments, all three
 * fields stay null.
 */
package com.selrelix.kongxia.mvp.view.jukebox.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.fragment.BaseFragment;

public class JukeboxSongDetailFragment extends BaseFragment {
    private View view;
    private TextView tvlyric;
    private TextView tvSongName;
    private String lyric;
    private String song;
    private String auth;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = getLayoutInflater().inflate(R.layout.fragment_jukebox_song_detail,null);
        return  view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews();
        initBundle();
        initView();
    }

    private void initBundle() {
        Bundle bundle = getArguments();
        if (bundle != null){
            lyric = bundle.getString("lyric");
            song = bundle.getString("song");
            auth = bundle.getString("auth");
        }
    }

    private void findViews() {
        tvlyric = (TextView) view.findViewById(R.id.tv_lyric);
        tvSongName = (TextView) view.findViewById(R.id.tv_song);
    }

    private void initView() {
        tvlyric.setText(lyric);
        if (!TextUtils.isEmpty(auth)){
            // Example: song "A" with auth "B" shows 《A——B》. With an empty or missing auth, only
            // 《A》 is shown.
            tvSongName.setText("《"+song+"——"+auth+"》");
        }else {
            tvSongName.setText("《"+song+"》");
        }

    }
}
