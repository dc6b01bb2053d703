/*
 * Adapter for a RecyclerView that lists received gifts, each row showing the sender, a date, a
 * price scaled by a rate, a lyric, a song title and a play/stop control for the row's audio. As in
 * the other list, an empty data set yields a single placeholder row. Playback state comes from the
 * shared AudioPlayerUtils singleton at bind time. A tap on the control starts or stops playback,
 * then calls notifyDataSetChanged, so every row re-reads the player state and shows stop only
 * where its content equals the playing URL. The placeholder's button posts a JukeboxSquareEvent,
 * opens JukeboxSquareActivity and then asks the listener to finish. mContext is captured in
 * onCreateViewHolder and is required by all binding code.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.RentalDetailsActivity;
import com.selrelix.kongxia.event.JukeboxSquareEvent;
import com.selrelix.kongxia.model.bean.JukeboxMyReceiveItemData;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.mvp.view.jukebox.JukeboxSquareActivity;
import com.selrelix.kongxia.util.AudioPlayerUtils;
import com.selrelix.kongxia.util.BigDecimalUtils;
import com.selrelix.kongxia.util.DateUtils;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.ViewUtils;
import com.selrelix.kongxia.view.CircularImage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 领取的礼物列表
 */
public class JukeboxReceiveGiftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type used for every position while songList is empty, selecting the placeholder layout.
     */
    private final int EMPTY = 1001;

    /**
     * View type for data rows, used when songList has at least one entry.
     */
    private final int ITEM = 1002;

    /**
     * Backing rows, changed only by addData and read by position in onBindViewHolder.
     */
    private List<JukeboxMyReceiveItemData> songList = new ArrayList<>();

    private Context mContext;

    /**
     * Multiplier applied to each gift price for the money text, replaced on every addData call.
     */
    private double rate;

    /**
     * Rate is stored before the redraw, so all rows, including ones added earlier, are priced with
     * the latest rate; isRefresh true replaces the rows, false appends them.
     */
    public void addData(double rate,List<JukeboxMyReceiveItemData> songList,boolean isRefresh){
        if(isRefresh){
            this.songList.clear();
        }
        this.rate =rate;
        this.songList.addAll(songList);
        notifyDataSetChanged();
    }

    /**
     * Optional, and the placeholder's click checks it for null before calling finish.
     */
    private ItemClickListener listener;

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // The position is ignored because an empty list exposes only the single placeholder
        // position.
        if (songList.size() == 0) {
            return EMPTY;
        } else {
            return ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Stored here because binding, image loading and the click handlers all start activities
        // or load resources through it.
        mContext = parent.getContext();
        if (viewType == EMPTY) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jukebox_leading_singer_empty_view, parent, false);
            holder = new EmptyViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jukebox_receive_gift_item_view, parent, false);
            holder = new JukeboxReceiveGiftViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // songList.get(position) runs only for data holders, which exist only when the list is
        // non-empty.
        if (holder instanceof JukeboxReceiveGiftViewHolder) {
            ((JukeboxReceiveGiftViewHolder) holder).setupView(songList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // Reports one row for an empty list so the placeholder shows; 0 entries gives 1, and 3
        // entries gives 3.
        return songList.size() == 0 ? 1 : songList.size();
    }

    class JukeboxReceiveGiftViewHolder extends RecyclerView.ViewHolder {

        private CircularImage ciAvatar;
        private TextView tvName;
        private ImageView ivSex;
        private ImageView ivIdCard;
        private TextView tvLevel;
        private TextView tvDate;
        private LinearLayout songPlayLayout;
        /**
         * These three views are changed both at bind time and by the playback completion callback
         * registered below.
         */
        ImageView ivSongPlay;
        TextView tvSongPlay;
        ImageView ivPlayingGif;
        private TextView tvMoney;
        private TextView tvLyric;
        private TextView tvSongNameSinger;
        private ImageView ivGift;

        public JukeboxReceiveGiftViewHolder(View itemView) {
            super(itemView);
            ciAvatar = (CircularImage) itemView.findViewById(R.id.avatar);
            tvName = (TextView) itemView.findViewById(R.id.nick_name);
            ivSex = (ImageView) itemView.findViewById(R.id.img_sex);
            ivIdCard = (ImageView) itemView.findViewById(R.id.img_id_card);
            tvLevel = (TextView) itemView.findViewById(R.id.tv_item_fast_chat_level);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            songPlayLayout = (LinearLayout) itemView.findViewById(R.id.ll_song_play);
            ivSongPlay = (ImageView) itemView.findViewById(R.id.iv_song_play);
            tvSongPlay = (TextView) itemView.findViewById(R.id.tv_song_play);
            tvMoney = (TextView) itemView.findViewById(R.id.tv_money);
            tvLyric = (TextView) itemView.findViewById(R.id.tv_lyric);
            tvSongNameSinger = (TextView) itemView.findViewById(R.id.tv_name_singer);
            ivGift = (ImageView) itemView.findViewById(R.id.iv_gift);
            ivPlayingGif = (ImageView) itemView.findViewById(R.id.iv_playing_gif);
        }

        /**
         * Binds one received item; the sender, price, song and playback sections each set or reset
         * their views so a recycled holder does not show values from an earlier item.
         */
        private void setupView(JukeboxMyReceiveItemData data) {

            if (data != null) {

                if (data.getFrom() != null) {
                    UserInfo user = data.getFrom();
                    String avatarUrl = user.getAvatar();
                    // 人工审核状态为1且有旧头像时显示旧头像
                    if (user.getAvatar_manual_status() == 1 && !TextUtils.isEmpty(user.getOld_avatar())) {
                        avatarUrl = user.getOld_avatar();
                    }
                    ImageLoadUtil.getInstance().loadImageWithUrl(mContext, ciAvatar, avatarUrl, R.mipmap.default_photo, R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);

                    tvName.setText(user.getNickname());
                    // Gender 1 shows the male flag, 2 shows the female flag, and any other value
                    // hides the icon.
                    if (user.getGender() == 1) {
                        ivSex.setImageResource(R.mipmap.ic_man_flag);
                        ivSex.setVisibility(View.VISIBLE);
                    } else if (user.getGender() == 2) {
                        ivSex.setImageResource(R.mipmap.ic_female_flag);
                        ivSex.setVisibility(View.VISIBLE);
                    } else {
                        ivSex.setVisibility(View.GONE);
                    }
                    // A missing realname object is treated like an unverified one, so the
                    // NullPointerException path hides the icon; only status 2 shows it.
                    try {
                        if (user.getRealname().getStatus() == 2) {
                            ivIdCard.setVisibility(View.VISIBLE);
                        } else {
                            ivIdCard.setVisibility(View.GONE);
                        }
                    } catch (NullPointerException e) {
                        ivIdCard.setVisibility(View.GONE);
                    }
                    ViewUtils.setLevelIcon(tvLevel, user.getLevel());

                    try {
                        // Dates outside the current year include the year. A parse failure clears
                        // the text.
                        if (DateUtils.acrossYear(data.getCreatedAt())) {
                            tvDate.setText(DateUtils.getTimeYMDHMS(DateUtils.ConverToDate3(data.getCreatedAt())));
                        } else {
                            tvDate.setText(DateUtils.getTimeMDHMS(DateUtils.ConverToDate3(data.getCreatedAt())));
                        }
                    } catch (Exception e) {
                        tvDate.setText("");
                    }
                    // The listener captures this bind's user, so a tap opens the detail screen for
                    // that sender through the USER_ID extra.
                    ciAvatar.setOnClickListener(view -> {
                        Intent intent = new Intent(mContext, RentalDetailsActivity.class);
                        intent.putExtra("USER_ID", user.getUid());
                        mContext.startActivity(intent);
                    });
                } else {
                    // With no sender, the avatar falls back to the default image, the text and
                    // icons are cleared, and the avatar tap is removed.
                    Glide.with(mContext).load(R.mipmap.default_photo).into(ciAvatar);
                    tvName.setText("");
                    ivSex.setVisibility(View.GONE);
                    ivIdCard.setVisibility(View.GONE);
                    tvDate.setText("");
                    ciAvatar.setOnClickListener(null);
                }

                // The price shows only when the gift recording is non-empty; for example, a price
                // of 10 with a rate of 0.5 multiplies to 5 in BigDecimalUtils.mul, shown after a ¥
                // sign, while an empty recording shows a grey label instead.
                if (data.getPdSong() != null && data.getPdSong().getGift() != null) {
                    if (!TextUtils.isEmpty(data.getGiftRecording())) {
                        tvMoney.setText("¥" + BigDecimalUtils.mul(data.getPdSong().getGift().getPrice(), rate));
                        tvMoney.setTextColor(mContext.getResources().getColor(R.color.color_3f3a3a));
                        // setTextSize with a bare number uses scaled pixels, so the price is 19sp
                        // and the label 14sp.
                        tvMoney.setTextSize(19);
                    } else {
                        tvMoney.setText("已抢完");
                        tvMoney.setTextColor(mContext.getResources().getColor(R.color.color_999999));
                        tvMoney.setTextSize(14);
                    }
                    ImageLoadUtil.getInstance().loadImageWithUrl(mContext, ivGift, data.getPdSong().getGift().getIcon(), R.mipmap.default_photo, R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);
                } else {
                    // Without a gift, the money text is cleared and the gift icon falls back to
                    // the default image.
                    tvMoney.setText("");
                    Glide.with(mContext).load(R.mipmap.default_photo).into(ivGift);
                }
                // Without a song, the lyric and title are cleared. The title reads as
                // 《name——auth》.
                if(data.getSongList()!=null) {
                    tvLyric.setText(data.getSongList().getContent());
                    tvSongNameSinger.setText("《"+data.getSongList().getName() + "——" + data.getSongList().getAuth()+"》");
                } else {
                    tvLyric.setText("");
                    tvSongNameSinger.setText("");
                }
                // The animation is loaded on every bind, and the branches below only decide
                // whether it is visible.
                Glide.with(mContext).load(R.drawable.playing_short).into(ivPlayingGif);
                // Stop is shown only when the player is playing and its URL equals this row's
                // content; every other case shows play with the animation hidden.
                if(AudioPlayerUtils.getInstance().isPlaying()) {
                    if (AudioPlayerUtils.getUrl().equals(data.getContent())) {
                        ivSongPlay.setImageResource(R.mipmap.icon_song_stop);
                        tvSongPlay.setText("停止");
                        ivPlayingGif.setVisibility(View.VISIBLE);
                    } else {
                        ivSongPlay.setImageResource(R.mipmap.icon_song_play);
                        tvSongPlay.setText("播放");
                        ivPlayingGif.setVisibility(View.GONE);
                    }
                }else {
                    ivSongPlay.setImageResource(R.mipmap.icon_song_play);
                    tvSongPlay.setText("播放");
                    ivPlayingGif.setVisibility(View.GONE);
                }
                // Tapping stops playback if this row's content is playing, and otherwise plays it
                // and registers a completion callback that resets this holder's control to play.
                songPlayLayout.setOnClickListener(view -> {
                    if(AudioPlayerUtils.getInstance().isPlaying()&&AudioPlayerUtils.getUrl().equals(data.getContent())){
                        Log.e("devlog","music stop");
                        AudioPlayerUtils.getInstance().stop();
                    }else {
                        Log.e("devlog","music stop");
                        AudioPlayerUtils.getInstance().play(data.getContent());
                        AudioPlayerUtils.getInstance().setListener(new AudioPlayerUtils.AudioPlayerListener() {
                            @Override
                            public void onCompletion() {
                                ivSongPlay.setImageResource(R.mipmap.icon_song_play);
                                tvSongPlay.setText("播放");
                                ivPlayingGif.setVisibility(View.GONE);
                            }
                        });
                    }
                    // A full redraw is needed because a tap can change which row shows stop, and
                    // every row decides that by re-reading the player state when it binds.
                    notifyDataSetChanged();
                });
            }
        }
    }


    /**
     * Placeholder row whose button leads the user to the square screen.
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder {


        public EmptyViewHolder(View itemView) {
            super(itemView);
            // Steps run in order: post the event, start JukeboxSquareActivity, then call finish on
            // the listener if one is set.
            itemView.findViewById(R.id.ll_look).setOnClickListener(view -> {
                EventBus.getDefault().post(new JukeboxSquareEvent());
                Intent intent =new Intent(mContext, JukeboxSquareActivity.class);
                mContext.startActivity(intent);
                if(listener!=null){
                    listener.finish();
                }
            });
        }
    }

    /**
     * Callback invoked by the placeholder after it opens the square screen.
     */
    public interface ItemClickListener{
        void finish();
    }
}
