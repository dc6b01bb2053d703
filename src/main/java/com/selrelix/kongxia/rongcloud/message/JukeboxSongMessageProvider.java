/*
 * Renders jukebox song messages as fixed-width play cards in the chat list and turns taps into
 * play or stop requests. newView inflates the layout and stores a ViewHolder as the view tag, and
 * bindView reads that holder back for each possibly recycled row. Playback is delegated:
 * onItemClick compares the shared AudioPlayerUtils state with the message's song URL and calls the
 * OnProviderItemClick listener. Until setItemClickListener supplies that listener, taps do
 * nothing. bindView uses the same comparison to pick the play or stop look, so a row reflects the
 * player as it was at bind time.
 */
package com.selrelix.kongxia.rongcloud.message;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.selrelix.kongxia.util.AppManager;
import com.selrelix.kongxia.util.AudioPlayerUtils;
import com.selrelix.kongxia.util.PixelUtils;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

/**
 * 点唱台歌曲消息的显示
 */
@ProviderTag(messageContent = JukeboxSongMessage.class, showPortrait = true)
public class JukeboxSongMessageProvider extends IContainerItemProvider.MessageProvider<JukeboxSongMessage> {

    /**
     * Receives play, stop and completion events; while it is null, onItemClick ignores taps.
     */
    private OnProviderItemClick itemClickListener;
    private boolean isPlaying=false;

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.song_message_item_view, null);
        ViewHolder holder = new ViewHolder(view);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View v, int position, JukeboxSongMessage content, UIMessage message) {
        ViewHolder holder = (ViewHolder) v.getTag();

        //设置layout宽度
        int px = PixelUtils.dip2px(AppManager.getAppManager().getCurrentActivity(), 204);
        ViewGroup.LayoutParams layoutParams = holder.songLayout.getLayoutParams();
        layoutParams.width = px;
        holder.songLayout.setLayoutParams(layoutParams);

        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            holder.songLayout.setBackgroundResource(R.mipmap.pic_beijing_bofang);
        } else {
            holder.songLayout.setBackgroundResource(R.mipmap.pic_beijing_bofang);
        }

        // The duration comes from the song URL: the part after the last underscore, with a .wav or
        // .aac extension stripped. For example, "song_17_32.aac" splits into [song, 17, 32.aac]
        // and shows 32″. A URL without an underscore yields the whole URL, and the URL must be
        // non-null.
        String[] arr = content.getSongUrl().split("_");
        String duration=arr[arr.length-1].replace(".wav","").replace(".aac","");
        holder.tvDuration.setText(duration + "″");

        // An empty or null status falls back to a fixed thank-you hint.
        if(TextUtils.isEmpty(content.getSongStatus())){
            holder.tvHint.setText("嗨！谢谢你的礼物，这是我的唱趴任务！");
        }else{
            holder.tvHint.setText(content.getSongStatus());
        }


        Log.e("jordan", " player music url :"+content.getSongUrl());
        Log.e("jordan", "current music url :"+ AudioPlayerUtils.getUrl());

        // The animated indicator is loaded on every bind; only its visibility changes with the
        // playback state below.
        Glide.with(AppManager.getAppManager().getCurrentActivity())
                .load(R.drawable.playing_long)
                .into(holder.ivPlayingGif);

        // Stop is shown only when the shared player is playing and its current URL equals this
        // message's URL; an idle player, or any other song, shows play. Rows are recycled, so both
        // branches set every view they affect.
        if(AudioPlayerUtils.getInstance().isPlaying()&&AudioPlayerUtils.getUrl().equals(content.getSongUrl())){
            holder.ivPlayer.setImageResource(R.mipmap.icon_song_stop);
            holder.tvPlayer.setText("停止");
            holder.ivPlayingGif.setVisibility(View.VISIBLE);
            isPlaying=true;
        }else{
            holder.ivPlayer.setImageResource(R.mipmap.icon_song_play);
            holder.tvPlayer.setText("播放");
            holder.ivPlayingGif.setVisibility(View.INVISIBLE);
            isPlaying=false;
        }

    }


    @Override
    public Spannable getContentSummary(JukeboxSongMessage data) {
        // Uses the status text as the conversation summary, or an empty string when it is null.
        return new SpannableString(data.getSongStatus() == null ? "" : data.getSongStatus());
    }

    @Override
    public void onItemClick(View view, int position, JukeboxSongMessage content, UIMessage message) {
        if (itemClickListener != null) {
            if(AudioPlayerUtils.getInstance().isPlaying()&&AudioPlayerUtils.getUrl().equals(content.getSongUrl())){
                Log.e("jordan", "playing stop");
                itemClickListener.stop();
                isPlaying = false;
            }else{
                Log.e("jordan", "playing play");
                itemClickListener.play(content.getSongUrl());
                isPlaying = true;
                // Each play request installs a new completion listener on the shared player,
                // replacing any earlier one. The listener reads itemClickListener when playback
                // completes, so whichever listener is set at that moment is notified.
                AudioPlayerUtils.getInstance().setListener(new AudioPlayerUtils.AudioPlayerListener() {
                    @Override
                    public void onCompletion() {
                        com.tencent.mm.opensdk.utils.Log.e("jordan", "jukeboxSongMessageProvider play completion");
                        if (itemClickListener != null) itemClickListener.completion();
                    }
                });
            }
        }
    }


    /**
     * Caches the child views of one inflated card so bindView avoids repeated lookups.
     */
    class ViewHolder {
        TextView tvDuration;
        ImageView ivPlayer;
        TextView tvPlayer;
        TextView tvHint;
        LinearLayout songLayout;
        ImageView ivPlayingGif;

        public ViewHolder(View parent) {
            tvDuration = (TextView) parent.findViewById(R.id.song_duration);
            ivPlayer = (ImageView) parent.findViewById(R.id.iv_play);
            tvPlayer = (TextView) parent.findViewById(R.id.tv_play);
            tvHint = (TextView) parent.findViewById(R.id.tv_hint);
            songLayout = (LinearLayout) parent.findViewById(R.id.ll_song);
            ivPlayingGif = (ImageView) parent.findViewById(R.id.iv_playing_gif);
        }
    }

    /**
     * 播放回调
     */
    public interface OnProviderItemClick {
        /**
         * play receives the tapped song URL. stop is sent only for the song the shared player is
         * currently playing, and completion is forwarded from that player's completion callback.
         */
        void play(String url);

        void stop();

        void completion();
    }

    /**
     * 设置回调监听
     */
    public void setItemClickListener(OnProviderItemClick itemClickListener) {
        // Replaces any earlier listener; passing null turns tap handling off.
        this.itemClickListener = itemClickListener;
    }

}
