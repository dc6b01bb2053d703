/*
 * Binds the records of who received a gift in a RecyclerView, with a play and stop control for
 * each record's song. When the list is empty, the adapter reports one row and uses a placeholder
 * view for it. Each real row shows the user from getTo(), the date, the gift state and chat, gift
 * and profile actions. It also shows the song's text and lyric. Whether a row counts as playing is
 * read from the shared AudioPlayerUtils singleton, not from this adapter. Every play or stop click
 * calls notifyDataSetChanged, so all rows check that state again. setList does not refresh the
 * view itself. mContext is only set in onCreateViewHolder, so holders must be created before they
 * are bound.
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
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.model.bean.JukeboxReceiveData;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.util.AudioPlayerUtils;
import com.selrelix.kongxia.util.ChatUtils;
import com.selrelix.kongxia.util.DateUtils;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.ViewUtils;
import com.selrelix.kongxia.view.CircularImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 点歌台收到的礼物adapter
 */
public class JukeboxReceiveGiftDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type of the single placeholder row that is shown while the list is empty.
     */
    private final int EMPTY = 1001;
    private final int ITEM = 1002;
    /**
     * Captured from the parent in onCreateViewHolder and used by every holder to load images, read
     * colors and start activities.
     */
    private Context mContext;
    /**
     * Put after "1个" in the gift text of every row that has a gift recording.
     */
    private String giftName;
    private List<JukeboxReceiveData> list=new ArrayList<>();

    /**
     * The play() callback runs on every click of a row's play control, before the player is
     * stopped or started.
     */
    private OnPlayerListener listener;
    public interface OnPlayerListener{
        void play();
        void playOrStop(String url,int position);
    }
    private int currentPlayerPosition;

    @Override
    public int getItemViewType(int position) {
        // Pairs with getItemCount: an empty list has one row at position 0, and that row gets
        // EMPTY.
        if (list.size()==0){
            return EMPTY;
        }
        return ITEM;
    }
    public JukeboxReceiveGiftDetailAdapter() {

    }

    public void setListener(OnPlayerListener listener) {
        this.listener = listener;
    }

    /**
     * Swaps the list reference without notifying, so the caller must refresh the view. A null list
     * would make getItemCount throw.
     */
    public void setList(List<JukeboxReceiveData> list,String giftName) {
        this.list=list;
        this.giftName=giftName;
    }
    /**
     * Stores the position and redraws all rows.
     */
    public void setCurrentPlayerPosition(int currentPlayerPosition) {
        this.currentPlayerPosition = currentPlayerPosition;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType==EMPTY){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jukebox_detail_empty_view, parent, false);
            return new EmptyViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jukebox_receive_gift_detail_item_view, parent, false);
        return new JukeboxMissionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The placeholder holder is skipped here, so list.get(0) is never called on an empty list.
        if (holder instanceof JukeboxMissionViewHolder){
            ((JukeboxMissionViewHolder) holder).setupView(list.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // For example, 0 records give 1 row (the placeholder) and 5 records give 5 rows.
        return list.size()==0? 1 : list.size();
    }

    class JukeboxMissionViewHolder extends RecyclerView.ViewHolder {
        private CircularImage ciAvatar;
        private TextView tvName;
        private ImageView ivSex;
        private ImageView ivIdCard;
        private TextView tvLevel;
        private TextView tvDate;
        private TextView tvGift;
        private LinearLayout songPlayLayout;
        ImageView ivSongPlay;
        TextView tvSongPlay;
        private LinearLayout chatLayout;
        private LinearLayout giftLayout;
        LinearLayout lyricLayout;
        private TextView tvLyric;
        private TextView tvSongName;
        ImageView ivPlayingGif;


        public JukeboxMissionViewHolder(View itemView) {
            super(itemView);
            ciAvatar = (CircularImage) itemView.findViewById(R.id.avatar);
            tvName = (TextView) itemView.findViewById(R.id.nick_name);
            ivSex = (ImageView) itemView.findViewById(R.id.img_sex);
            ivIdCard = (ImageView) itemView.findViewById(R.id.img_id_card);
            tvLevel = (TextView) itemView.findViewById(R.id.tv_item_fast_chat_level);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvGift = itemView.findViewById(R.id.tv_gift);
            songPlayLayout = itemView.findViewById(R.id.ll_song_play);
            ivSongPlay = itemView.findViewById(R.id.iv_song_play);
            tvSongPlay = itemView.findViewById(R.id.tv_song_play);
            chatLayout = itemView.findViewById(R.id.ll_chat);
            giftLayout = itemView.findViewById(R.id.ll_gift);
            lyricLayout = itemView.findViewById(R.id.ll_lyric);
            tvLyric = itemView.findViewById(R.id.tv_lyric);
            tvSongName = itemView.findViewById(R.id.tv_name_singer);
            ivPlayingGif = itemView.findViewById(R.id.iv_playing_gif);
        }

        /**
         * Rows with null data are left as they are. The user section runs only when getTo() is
         * non-null. The song and play section runs for every non-null record.
         */
        private void setupView(final JukeboxReceiveData data) {
            if (data == null) {
                return;
            }

            if (data.getTo() != null) {
                final UserInfo userInfo = data.getTo();
                String avatarUrl = userInfo.getAvatar();
                // Uses the old avatar when the manual status is 1 and an old avatar exists.
                // Otherwise it uses the current avatar.
                if (userInfo.getAvatar_manual_status() == 1 && !TextUtils.isEmpty(userInfo.getOld_avatar())) {
                    avatarUrl = userInfo.getOld_avatar();
                }
                ImageLoadUtil.getInstance().loadImageWithUrl(mContext, ciAvatar, avatarUrl, R.mipmap.default_photo, R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);
                tvName.setText(userInfo.getNickname());
                // Gender 1 shows the male flag and 2 the female flag. Any other value hides the
                // icon. Every branch sets visibility because holders are reused between rows.
                if (userInfo.getGender() == 1) {
                    ivSex.setImageResource(R.mipmap.ic_man_flag);
                    ivSex.setVisibility(View.VISIBLE);
                } else if (userInfo.getGender() == 2) {
                    ivSex.setImageResource(R.mipmap.ic_female_flag);
                    ivSex.setVisibility(View.VISIBLE);
                } else {
                    ivSex.setVisibility(View.GONE);
                }
                // The badge shows only when the realname status is 2. A null realname object
                // throws NullPointerException, which is caught and hides the badge.
                try {
                    if (userInfo.getRealname().getStatus() == 2) {
                        ivIdCard.setVisibility(View.VISIBLE);
                    } else {
                        ivIdCard.setVisibility(View.GONE);
                    }
                } catch (NullPointerException e) {
                    ivIdCard.setVisibility(View.GONE);
                }
                ViewUtils.setLevelIcon(tvLevel, userInfo.getLevel());

                try {
                    // The year is included only when acrossYear says so. Any parse failure clears
                    // the date text.
                    if (DateUtils.acrossYear(data.getCreatedAt())){
                        tvDate.setText(DateUtils.getTimeYMDHMS(DateUtils.ConverToDate3(data.getCreatedAt())));
                    }else {
                        tvDate.setText(DateUtils.getTimeMDHMS(DateUtils.ConverToDate3(data.getCreatedAt())));
                    }
                }catch (Exception e){
                    tvDate.setText("");
                }


                // When a gift recording exists, the text reads "1个" plus giftName in dark text.
                // Otherwise it reads "未领取礼物" in grey.
                if (!TextUtils.isEmpty(data.getGiftRecording())){
                    tvGift.setText("1个"+giftName);
                    tvGift.setTextColor(mContext.getResources().getColor(R.color.color_3f3a3a));
                }else {
                    tvGift.setText("未领取礼物");
                    tvGift.setTextColor(mContext.getResources().getColor(R.color.color_999999));
                }
                UserInfo my = RMApplication.getInstance().getLoginUser();
                // Both actions are first made visible, because a reused holder may have hidden
                // them. They are hidden again only when the row's uid equals the logged-in user's
                // uid. With no logged-in user, they stay visible.
                chatLayout.setVisibility(View.VISIBLE);
                giftLayout.setVisibility(View.VISIBLE);
                if (my!=null&&userInfo.getUid().equals(my.getUid())){
                    chatLayout.setVisibility(View.GONE);
                    giftLayout.setVisibility(View.GONE);
                }
                // The chat button and the gift button call the same ChatUtils method. Chat passes
                // empty strings and "0". Gift passes "showGift", "4" and "1".
                chatLayout.setOnClickListener(view -> {
                    ChatUtils.getInstance().getSayHiDialogStatusForType(userInfo.getUid(), userInfo.getNickname()
                            , "", "", "0");
                });
                giftLayout.setOnClickListener(view -> {
                    ChatUtils.getInstance().getSayHiDialogStatusForType(userInfo.getUid(), userInfo.getNickname()
                    ,"showGift","4","1");

                });
                // Tapping the avatar opens RentalDetailsActivity with the row user's uid under
                // "USER_ID".
                ciAvatar.setOnClickListener(view -> {
                    Intent intent = new Intent(mContext, RentalDetailsActivity.class);
                    intent.putExtra("USER_ID", userInfo.getUid());
                    mContext.startActivity(intent);
                });

            }

            if (data.getSongList()!=null){
                // Shown as 《name——auth》 with the lyric below it. Both are set only when
                // getSongList() is non-null.
                tvSongName.setText("《"+data.getSongList().getName()+"——"+data.getSongList().getAuth()+"》");
                tvLyric.setText(data.getSongList().getContent());
            }
            Glide.with(mContext).load(R.drawable.playing_short).into(ivPlayingGif);
            // A row counts as playing only when all three hold: the player is playing, its url
            // equals this record's content, and its tag is "jukeboxAdatper". The tag tells
            // playback started here apart from other players with the same url.
            if (AudioPlayerUtils.getInstance().isPlaying()&&AudioPlayerUtils.getUrl().equals(data.getContent())&&"jukeboxAdatper".equals(AudioPlayerUtils.getTag())){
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

            // Runs the same three-part check when clicked. If this row is playing, it stops.
            // Otherwise it plays this record's content, tags the playback and registers a
            // completion callback. The notifyDataSetChanged at the end redraws every row, so a
            // previously playing row returns to "播放".
            songPlayLayout.setOnClickListener(view -> {
                if (listener!=null){
                    listener.play();
                }
                Log.e("JukeboxDebug","music is Playing:"+AudioPlayerUtils.getInstance().isPlaying()+"     audioUrl:"+
                        AudioPlayerUtils.getUrl()+"    data url:"+data.getContent());
                if (AudioPlayerUtils.getInstance().isPlaying()&&AudioPlayerUtils.getUrl().equals(data.getContent())&&"jukeboxAdatper".equals(AudioPlayerUtils.getTag())){
                    Log.e("JukeboxDebug","music stop");
                    AudioPlayerUtils.getInstance().stop();
                } else {
                    Log.e("JukeboxDebug","music play");
                    AudioPlayerUtils.getInstance().play(data.getContent());
                    AudioPlayerUtils.setTag("jukeboxAdatper");
                    // Registered each time this adapter starts playback. On completion it resets
                    // this holder's controls and refreshes all rows.
                    AudioPlayerUtils.getInstance().setListener(new AudioPlayerUtils.AudioPlayerListener() {
                        @Override
                        public void onCompletion() {
                            // On completion this holder's controls are reset and all rows are
                            // redrawn.
                            ivSongPlay.setImageResource(R.mipmap.icon_song_play);
                            tvSongPlay.setText("播放");
                            lyricLayout.setVisibility(View.GONE);
                            ivPlayingGif.setVisibility(View.GONE);
                            notifyDataSetChanged();
                        }
                    });
                }
                notifyDataSetChanged();
            });


        }
    }

    /**
     * Holder for the placeholder row. It has no fields and binds nothing.
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
