/*
 * Binds a list of songs that the user can add to or remove from a selection. Each row's checked
 * state is rebuilt from the id list on every bind. In choose-list mode, every row shows a delete
 * icon that calls deleteSong. Otherwise the icon toggles: checked rows call deleteSong, and
 * unchecked rows call addSong only while JukeboxSongActivity.songSize is below 3. Changes to the
 * list go through the listener; the adapter never edits the id list itself.
 */
package com.selrelix.kongxia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.model.bean.SongDetailBean;
import com.selrelix.kongxia.mvp.view.jukebox.JukeboxSongActivity;
import com.selrelix.kongxia.util.ToastManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 点歌台 歌单adapter
 */
public class JukeboxSongAdapter extends RecyclerView.Adapter<JukeboxSongAdapter.JukeboxReceiveGiftViewHolder> {

    private Context mContext;
    private List<SongDetailBean> songList = new ArrayList<>();
    /**
     * Ids of the songs already chosen. The reference from setChooseSongIdList is kept, and it
     * decides each row's checked state at bind time.
     */
    private List<String> chooseSongIdList = new ArrayList<>();
    /**
     * Written onto a bean when its icon is clicked, so the listener can tell which page the song
     * came from.
     */
    private int fragmentPosition;
    private boolean isChooseList = false;


    /**
     * With isRefresh true, the list is replaced by data. Otherwise data is appended. For example,
     * 10 songs plus a page of 10 gives 20 rows.
     */
    public void addData(List<SongDetailBean> data, boolean isRefresh) {
        if (isRefresh) {
            songList.clear();
        }
        songList.addAll(data);
        notifyDataSetChanged();
    }

    public void setFragmentPosition(int fragmentPosition) {
        this.fragmentPosition = fragmentPosition;
    }

    public void setChooseList(boolean chooseList) {
        isChooseList = chooseList;
    }

    public void setChooseSongIdList(List<String> chooseSongIdList) {
        this.chooseSongIdList = chooseSongIdList;
    }

    /**
     * Called with the bean and its bind-time position. Only the branch that is not choose-list
     * mode checks it for null.
     */
    private OnItemClickListener itemClickListener;

    public void setItemClickListener(OnItemClickListener itemClickListener){
        this.itemClickListener=itemClickListener;
    }

    public interface OnItemClickListener{
        void addSong(SongDetailBean bean,int position);
        void deleteSong(SongDetailBean bean,int position);
    }

    @Override
    public JukeboxReceiveGiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jukebox_song_item_view, parent, false);
        return new JukeboxReceiveGiftViewHolder(view);
    }

    @Override
    public void onBindViewHolder(JukeboxReceiveGiftViewHolder holder, final int position) {
        holder.setupView(songList.get(position),position);
    }

    @Override
    public int getItemCount() {
        return songList.size();
    }

    class JukeboxReceiveGiftViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private TextView lyric;
        private ImageView addBtn;
        private RelativeLayout bgLayout;
        private TextView tvSinger;

        public JukeboxReceiveGiftViewHolder(View itemView) {
            super(itemView);
            name=itemView.findViewById(R.id.tv_name);
            lyric=itemView.findViewById(R.id.tv_lyric);
            addBtn=itemView.findViewById(R.id.iv_add);
            bgLayout=itemView.findViewById(R.id.rl_bg);
            tvSinger = itemView.findViewById(R.id.tv_singer);
        }

        /**
         * phonePosition is the adapter position at bind time. It is passed to the listener and
         * stored on the bean.
         */
        private void setupView(final SongDetailBean bean,final int phonePosition){
            if (bean==null){
                return;
            }

            name.setText(bean.getName());
            lyric.setText(bean.getContent());
            if (!TextUtils.isEmpty(bean.getAuth())){
                tvSinger.setText("——"+bean.getAuth());
            }else {
                tvSinger.setText("");
            }
            // The flag is cleared and then set again if any id in the chosen list matches this
            // bean's id. This keeps the flag in step with the list even after earlier binds.
            bean.setCheck(false);
            for (int i=0;i<chooseSongIdList.size();i++){
                if (chooseSongIdList.get(i).equals(bean.get_id())){
                    bean.setCheck(true);
                }
            }
            // In choose-list mode, every row looks selected and clicking calls deleteSong,
            // whatever the checked flag says.
            if (isChooseList){
                bgLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                addBtn.setImageResource(R.mipmap.ic_shanchu_xuanzhong);
                addBtn.setOnClickListener(view -> {
                    itemClickListener.deleteSong(bean,phonePosition);
                });
            }else {
                // Outside choose-list mode, checked rows get a grey background and the delete
                // icon, and unchecked rows get white and the add icon.
                if (bean.isCheck()){
                    bgLayout.setBackgroundColor(mContext.getResources().getColor(R.color.color_f4f4f4));
                    addBtn.setImageResource(R.mipmap.ic_shanchu_xuanzhong);
                }else {
                    bgLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                    addBtn.setImageResource(R.mipmap.ic_song_tianjia);
                }

                addBtn.setOnClickListener(view -> {
                    if (itemClickListener!=null){
                        // The page and position are stamped on the bean before either callback, so
                        // the receiver can find the row.
                        bean.setFragmentPosition(fragmentPosition);
                        bean.setPosition(phonePosition);

                        if (bean.isCheck()){
                            itemClickListener.deleteSong(bean,phonePosition);
                            Log.e("JukeboxDebug","adapter delete song");
                        }else {
                            // Removing is always allowed, but adding stops at 3. For example, with
                            // songSize 3 a new tap shows the "最多添加3首" toast and addSong is not
                            // called.
                            if (JukeboxSongActivity.songSize>=3){
                                ToastManager.showShortToast("最多添加3首");
                            }else {
                                itemClickListener.addSong(bean,phonePosition);
                            }
                        }
                    }
                });
            }

        }
    }
}
