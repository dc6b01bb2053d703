/*
 * Shows a list of song entries, each tied to a user, plus a placeholder row when the list holds
 * nothing. addData fills the backing list and rebinds everything. getItemCount and getItemViewType
 * report a single EMPTY row for an empty list, and that row's button posts a JukeboxSquareEvent on
 * the EventBus. Item rows take their user details from the entry's "to" user and drive playback
 * through the shared AudioPlayerUtils instance. Each row compares the player's current URL with
 * the entry's content to decide whether it shows the stop control, and every play or stop rebinds
 * all rows so only the matching one stays in the playing state.
 */
package com.selrelix.kongxia.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.RentalDetailsActivity;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.event.JukeboxSquareEvent;
import com.selrelix.kongxia.model.bean.JukeboxLeadingData;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.util.AudioPlayerUtils;
import com.selrelix.kongxia.util.ChatUtils;
import com.selrelix.kongxia.util.DateUtils;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.ViewUtils;
import com.selrelix.kongxia.view.CircularImage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class JukeboxLeadingSingerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private List<JukeboxLeadingData> songList;
    /**
     * View type codes. EMPTY is returned only while songList is empty, so the list never mixes the
     * two kinds of row.
     */
    private final int EMPTY = 1001;
    private final int ITEM = 1002;
    /**
     * Taken from the parent in onCreateViewHolder, which runs before any bind, so setupView can
     * use it to load images and start activities.
     */
    private Context mContext;

    public JukeboxLeadingSingerAdapter(){
        songList = new ArrayList<>();
    }


    /**
     * Every position gets the same type: EMPTY while the list is empty, when getItemCount reports
     * only position 0, and ITEM otherwise.
     */
    @Override
    public int getItemViewType(int position) {
        if (songList.size() == 0){
            return EMPTY;
        }else {
            return ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType == EMPTY){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jukebox_leading_singer_empty_view, parent, false);
            return new EmptyViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jukebox_leading_singer_item_view,parent,false);
        return new JukeboxLeadingSingerViewHolder(view);
    }

    /**
     * With isRefresh true the old entries are dropped first; otherwise the new ones are appended,
     * e.g. 10 rows plus a page of 10 gives 20. The whole adapter is rebound either way, which also
     * switches between the placeholder and item rows.
     */
    public void addData(List<JukeboxLeadingData> list, boolean isRefresh){
        if (isRefresh){
            songList.clear();
        }
        songList.addAll(list);
        notifyDataSetChanged();

    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View view) {
            super(view);
            view.findViewById(R.id.ll_look).setOnClickListener(view1 -> {
                //跳转到点歌广场
                EventBus.getDefault().post(new JukeboxSquareEvent());
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The placeholder holder is skipped, so songList.get is never reached while the list is
        // empty.
        if(viewHolder instanceof JukeboxLeadingSingerViewHolder){
            ((JukeboxLeadingSingerViewHolder)viewHolder).setupView(songList.get(i));
        }
    }


    @Override
    public int getItemCount() {
        // An empty list still reports one position so the placeholder appears; e.g. 0 entries
        // gives 1, and 5 entries gives 5.
        return songList.size() == 0 ? 1 : songList.size();
    }



    /**
     * Looks up the row's views once at creation. setupView rewrites them on every bind because
     * holders are reused across entries.
     */
    class JukeboxLeadingSingerViewHolder extends RecyclerView.ViewHolder {

        private CircularImage ciAvatar;
        private TextView tvName;
        private ImageView ivSex;
        private ImageView ivIdCard;
        private TextView tvLevel;
        private TextView tvDate;
        private TextView tvTime;
        private TextView tvSongName;
        ImageView ivSongPlay;
        TextView tvSongPlay;
        private TextView tvLyric;
        private LinearLayout songPlayLayout;
        private LinearLayout chatLayout;
        private LinearLayout giftLayout;
        LinearLayout lyricLayout;
        private RelativeLayout chatGiftLayout;
        ImageView ivPlayingGif;

        public JukeboxLeadingSingerViewHolder(View itemView) {
            super(itemView);
            ciAvatar = (CircularImage) itemView.findViewById(R.id.avatar);
            tvName = (TextView) itemView.findViewById(R.id.nick_name);
            ivSex = (ImageView) itemView.findViewById(R.id.img_sex);
            ivIdCard = (ImageView) itemView.findViewById(R.id.img_id_card);
            tvLevel = (TextView) itemView.findViewById(R.id.tv_item_fast_chat_level);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);

            songPlayLayout = (LinearLayout) itemView.findViewById(R.id.ll_song_play);
            ivSongPlay = (ImageView) itemView.findViewById(R.id.iv_song_play);
            tvSongPlay = (TextView) itemView.findViewById(R.id.tv_song_play);
            chatLayout = (LinearLayout) itemView.findViewById(R.id.ll_chat);
            giftLayout = (LinearLayout) itemView.findViewById(R.id.ll_gift);
            lyricLayout = (LinearLayout) itemView.findViewById(R.id.ll_lyric);
            tvLyric = (TextView) itemView.findViewById(R.id.tv_lyric);
            tvSongName = (TextView) itemView.findViewById(R.id.tv_name_singer);
            ivPlayingGif = (ImageView) itemView.findViewById(R.id.iv_playing_gif);
            chatGiftLayout = (RelativeLayout)itemView.findViewById(R.id.rl_chat_gift);
        }

        private void setupView(final JukeboxLeadingData data){
            // A null entry leaves the row's views exactly as the previous bind set them.
            if (data == null){
                return;
            }
            if (data.getTo() != null){
                final UserInfo userInfo = data.getTo();
                String url = userInfo.getAvatar();
                // When avatar_manual_status is 1 and an old avatar URL exists, that older URL is
                // shown instead of the current avatar.
                if (userInfo.getAvatar_manual_status() == 1 && !TextUtils.isEmpty(userInfo.getOld_avatar())) {
                    url = userInfo.getOld_avatar();
                }
                ImageLoadUtil.getInstance().loadImageWithUrl(mContext,ciAvatar,url,R.mipmap.default_photo
                        ,R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);
                tvName.setText(userInfo.getNickname());

                // Gender 1 and 2 select the two flag images; any other value hides the flag.
                if(userInfo.getGender() == 1) {
                    ivSex.setImageResource(R.mipmap.ic_man_flag);
                    ivSex.setVisibility(View.VISIBLE);
                }else if(userInfo.getGender() == 2) {
                    ivSex.setImageResource(R.mipmap.ic_female_flag);
                    ivSex.setVisibility(View.VISIBLE);
                }else{
                    ivSex.setVisibility(View.GONE);
                }
                // A missing realname object throws here and is caught, which hides the badge just
                // as any status other than 2 does.
                try {
                    if (userInfo.getRealname().getStatus() == 2){
                        ivIdCard.setVisibility(View.VISIBLE);
                    }else {
                        ivIdCard.setVisibility(View.GONE);
                    }
                }catch (NullPointerException e){
                    ivIdCard.setVisibility(View.GONE);
                }

                ViewUtils.setLevelIcon(tvLevel,userInfo.getLevel());
                // If the timestamp fails to parse, the error is swallowed and both views are
                // cleared.
                try {
                    tvDate.setText(DateUtils.getTimeMMdd(DateUtils.ConverToDate3(data.getCreatedAt())));
                    tvTime.setText(DateUtils.getTimeHHMMSS(DateUtils.ConverToDate3(data.getCreatedAt())));
                }catch (Exception e){
                    tvDate.setText("");
                    tvTime.setText("");
                }


                UserInfo loginUser = RMApplication.getInstance().getLoginUser();
                // Reset to VISIBLE first because a reused holder may have hidden it for an earlier
                // entry. It is then hidden when this entry's user has the login user's uid, and
                // stays visible when nobody is logged in.
                chatGiftLayout.setVisibility(View.VISIBLE);
                if (loginUser != null && userInfo.getUid().equals(loginUser.getUid())){
                    chatGiftLayout.setVisibility(View.GONE);
                }

                // The chat and gift taps call the same ChatUtils method with the user's uid and
                // nickname, and differ only in the last three arguments.
                chatLayout.setOnClickListener(view -> {
                   //打开聊天
                    ChatUtils.getInstance().getSayHiDialogStatusForType(userInfo.getUid(), userInfo.getNickname(),"" ,"" ,"0");
                });

                giftLayout.setOnClickListener(view -> {
                    //发送礼物
                    ChatUtils.getInstance().getSayHiDialogStatusForType(userInfo.getUid(), userInfo.getNickname(),"showGift" ,"4" ,"1");
                });

                // Opens the user's detail screen and passes the uid under the USER_ID extra.
                ciAvatar.setOnClickListener(view -> {
                    Intent intent = new Intent(mContext,RentalDetailsActivity.class);
                    intent.putExtra("USER_ID", userInfo.getUid());
                    mContext.startActivity(intent);
                });
            }

            if (data.getSongList() != null){
                // The title is built as 《name——auth》 from the entry's song list.
                tvSongName.setText("《"+  data.getSongList().getName() + "——" + data.getSongList().getAuth() + "》");
                tvLyric.setText(data.getSongList().getContent());
            }

            // The animation is loaded on every bind; the visibility set below decides whether it
            // is seen.
            Glide.with(mContext).load(R.drawable.playing_short).into(ivPlayingGif);

            // A row counts as playing only when the shared player is playing and its current URL
            // equals this entry's content. Every other row shows the play control, with the lyrics
            // and the animation hidden.
            if (AudioPlayerUtils.getInstance().isPlaying() && AudioPlayerUtils.getUrl().equals(data.getContent()) ){
                ivSongPlay.setImageResource(R.mipmap.icon_song_stop);
                tvSongPlay.setText("停止");
                lyricLayout.setVisibility(View.VISIBLE);
                ivPlayingGif.setVisibility(View.VISIBLE);
            }else {
                ivSongPlay.setImageResource(R.mipmap.icon_song_play);
                tvSongPlay.setText("播放");
                lyricLayout.setVisibility(View.GONE);
                ivPlayingGif.setVisibility(View.GONE);
            }
            // A tap toggles playback: it stops this entry if it is playing, and otherwise plays
            // it. The completion listener is set after play and resets the controls and rebinds the
            // rows when the track ends.
            songPlayLayout.setOnClickListener(view -> {
                Log.e("jukebox_dev" , "music is Playing:" + AudioPlayerUtils.getInstance().isPlaying() + "     audioUrl:" + AudioPlayerUtils.getUrl()+ "    data url:" + data.getContent() );
                if (AudioPlayerUtils.getInstance().isPlaying() && AudioPlayerUtils.getUrl().equals(data.getContent()) ){
                    Log.e("jukebox_dev" , "music stop" );
                    AudioPlayerUtils.getInstance().stop();
                }else {
                    Log.e("jukebox_dev" , "music play" );
                    AudioPlayerUtils.getInstance().play(data.getContent());
                    AudioPlayerUtils.getInstance().setListener(new AudioPlayerUtils.AudioPlayerListener() {
                        @Override
                        public void onCompletion() {
                            //歌曲播放完毕
                            ivSongPlay.setImageResource(R.mipmap.icon_song_play);
                            tvSongPlay.setText("播放");
                            lyricLayout.setVisibility(View.GONE);
                            ivPlayingGif.setVisibility(View.GONE);
                            // Rebinding recomputes every row from the player state, so rows other
                            // than this holder are refreshed as well.
                            JukeboxLeadingSingerAdapter.this.notifyDataSetChanged();
                        }
                    });
                }
                // Runs after both branches so every visible row re-reads the player state.
                // Stopping returns this row to the play control, and starting a new URL moves the
                // stop control from the previously playing row to this one.
                notifyDataSetChanged();
            });
        }

    }

}
