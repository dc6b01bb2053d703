/*
 * Renders voice messages with paid or plain bubbles and drives playback through the shared
 * AudioPlayManager, animating the row whose audio is playing. bindView either starts a requested
 * continued playback or, when this message's URI is already playing, reattaches a play listener so
 * later callbacks update this row. onItemClick toggles between stop and start. setLayout redraws a
 * row from its direction, the paid flag in the extra, the stored paid status and whether to
 * animate. VoiceMessagePlayListener calls back into setLayout on start, stop and completion, marks
 * received audio as listened and may post an event asking for the next clip.
 */
package com.selrelix.kongxia.rongim.provider;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.greendao.DBManager;
import com.selrelix.kongxia.greendao.PaidMessageStatus;
import com.selrelix.kongxia.util.PixelUtils;

import io.rong.eventbus.EventBus;
import io.rong.imkit.manager.AudioPlayManager;
import io.rong.imkit.manager.IAudioPlayListener;
import io.rong.imkit.model.Event;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.VoiceMessageItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.message.VoiceMessage;

import org.json.JSONObject;

@ProviderTag(messageContent = VoiceMessage.class, showReadState = true)
public class PayVoiceMessageItemProvider extends VoiceMessageItemProvider {

    public PayVoiceMessageItemProvider(Context context) {
        super(context);
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_pay_voice_message, null);
        PayVoiceMessageItemProvider.ViewHolder holder = new PayVoiceMessageItemProvider.ViewHolder(view);
        // The holder stored as the tag is what bindView and onItemClick cast back.
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, int position, VoiceMessage voiceMessage, UIMessage message) {
        PayVoiceMessageItemProvider.ViewHolder holder = (PayVoiceMessageItemProvider.ViewHolder) view.getTag();
        // continuePlayAudio asks this row to start playing on bind unless its URI is already
        // playing; the layout is then drawn by the listener's onStart, not here.
        if (message.continuePlayAudio) {
            Uri uri = AudioPlayManager.getInstance().getPlayingUri();
            if (uri == null || !uri.equals(voiceMessage.getUri()))
                AudioPlayManager.getInstance().startPlay(view.getContext(), voiceMessage.getUri(), new PayVoiceMessageItemProvider.VoiceMessagePlayListener(view.getContext(), message, holder));
        } else {
            Uri uri = AudioPlayManager.getInstance().getPlayingUri();
            // A row rebound while its audio plays gets the animated layout and a fresh listener,
            // so later stop or complete callbacks redraw this holder.
            if (uri != null && uri.equals(voiceMessage.getUri())) {
                setLayout(view.getContext(), holder, message, true);
                AudioPlayManager.getInstance().setPlayListener(new PayVoiceMessageItemProvider.VoiceMessagePlayListener(view.getContext(), message, holder));
            } else {
                setLayout(view.getContext(), holder, message, false);
            }
        }
    }

    @Override
    public void onItemClick(final View view, int position, VoiceMessage content, final UIMessage message) {
        final PayVoiceMessageItemProvider.ViewHolder holder = (PayVoiceMessageItemProvider.ViewHolder) view.getTag();
        // The unread dot is hidden at tap time, before playback reports a start.
        holder.unread.setVisibility(View.GONE);
        Uri uri = AudioPlayManager.getInstance().getPlayingUri();
        // Tapping the message that is playing stops it, and tapping any other message starts it.
        if (uri != null && uri.equals(content.getUri())) {
            AudioPlayManager.getInstance().stopPlay();
        } else {
            AudioPlayManager.getInstance().startPlay(view.getContext(), content.getUri(), new PayVoiceMessageItemProvider.VoiceMessagePlayListener(view.getContext(), message, holder));
        }
    }

    private void setLayout(Context context, PayVoiceMessageItemProvider.ViewHolder holder, UIMessage msg, boolean showAnim) {
        // Read from the local database on every redraw, so each start, stop and completion
        // callback queries it again; null means full opacity.
        PaidMessageStatus paidMsgStatus = DBManager.getInstance(context).getPaidMsgStatus(msg.getMessageId());
        VoiceMessage voice = (VoiceMessage) msg.getContent();
        // The duration comes from the UIMessage content, and the paid test uses the content of the
        // wrapped Message.
        VoiceMessage voiceMessage = (VoiceMessage) msg.getMessage().getContent();
        if (msg.getMessageDirection() == Message.MessageDirection.SEND) {
            FrameLayout.LayoutParams tvLp = (FrameLayout.LayoutParams) holder.left.getLayoutParams();
            AnimationDrawable voiceAnimation;
            // The duration is shown with a trailing double quote, so a 12-second clip reads 12".
            holder.left.setText(String.format("%s\"", voice.getDuration()));
            holder.left.setVisibility(View.VISIBLE);
            holder.right.setVisibility(View.GONE);
            holder.unread.setVisibility(View.GONE);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.img.getLayoutParams();
            // On sent rows the icon sits at the end and the duration text sits on the other side.
            layoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
            if(isPayMsg(voiceMessage)){
                Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.qipao_pay_chat_voice_right);
                if(paidMsgStatus != null && paidMsgStatus.getExpireState() == -1)
                    drawable.setAlpha(128);
                holder.layout.setBackground(drawable);
                voiceAnimation = (AnimationDrawable) ContextCompat.getDrawable(context, R.drawable.pay_voice_sent_anim);
                // Paid sent bubbles move the icon and text down 7 dp and place the text 30 dp from
                // the left, while plain ones use 0 and 20 dp. The params objects come from the
                // views themselves, so each branch sets every margin it touches to replace values
                // left by an earlier bind.
                layoutParams.topMargin = PixelUtils.dp2px(context, 7.0F);
                tvLp.topMargin = layoutParams.topMargin;
                tvLp.leftMargin = PixelUtils.dp2px(context, 30.0F);
            }else {
                holder.layout.setBackgroundResource(R.mipmap.qipao_chat_voice_right);
                voiceAnimation = (AnimationDrawable) ContextCompat.getDrawable(context, R.drawable.voice_sent_anim);
                layoutParams.topMargin = 0;
                tvLp.topMargin = layoutParams.topMargin;
                tvLp.leftMargin = PixelUtils.dp2px(context, 20.0F);
            }
            holder.left.setLayoutParams(tvLp);
            holder.img.setLayoutParams(layoutParams);

            // When showAnim is true the frame animation starts; otherwise a static frame is shown,
            // and only sent rows pick a different frame for paid messages.
            if (showAnim) {
                holder.img.setImageDrawable(voiceAnimation);
                if (voiceAnimation != null)
                    voiceAnimation.start();
            } else {
                if(isPayMsg(voiceMessage)){
                    holder.img.setImageResource(R.mipmap.pay_chat_video_right_effect_3);
                }else {
                    holder.img.setImageResource(R.mipmap.chat_video_right_effect_3);
                }
                if (voiceAnimation != null) {
                    voiceAnimation.stop();
                }
            }
        } else {
            AnimationDrawable voiceAnimation;
            holder.img.setScaleType(ImageView.ScaleType.FIT_START);
            holder.right.setText(String.format("%s\"", voice.getDuration()));
            holder.right.setVisibility(View.VISIBLE);
            holder.left.setVisibility(View.GONE);
            // The unread dot shows until the received status is marked listened, which the
            // listener's onStart does.
            if (!msg.getReceivedStatus().isListened()) {
                holder.unread.setVisibility(View.VISIBLE);
            } else {
                holder.unread.setVisibility(View.GONE);
            }
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.right.getLayoutParams();
            FrameLayout.LayoutParams imgLayoutParams = (FrameLayout.LayoutParams) holder.img.getLayoutParams();
            imgLayoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
            // The top margin is reset because these image params may still hold the 7 dp set for a
            // paid sent message bound earlier into this view.
            imgLayoutParams.topMargin = 0;
            if(isPayMsg(voiceMessage)){
                Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.qipao_pay_chat_voice_left);
                if(paidMsgStatus != null && paidMsgStatus.getExpireState() == -1)
                    drawable.setAlpha(128);
                holder.layout.setBackground(drawable);
                // Paid received bubbles keep the duration text 30 dp from the right, and plain
                // ones 20 dp.
                layoutParams.rightMargin = PixelUtils.dp2px(context, 30.0F);
            }else {
                holder.layout.setBackgroundResource(R.mipmap.qipao_chat_voice_left);
                layoutParams.rightMargin = PixelUtils.dp2px(context, 20.0F);
            }
            holder.right.setLayoutParams(layoutParams);
            holder.img.setLayoutParams(imgLayoutParams);
            // Received rows use one animation for both paid and plain messages.
            voiceAnimation = (AnimationDrawable) ContextCompat.getDrawable(context, R.drawable.voice_receive_anim);
            if (showAnim) {
                holder.img.setImageDrawable(voiceAnimation);
                if (voiceAnimation != null)
                    voiceAnimation.start();
            } else {
                holder.img.setImageResource(R.mipmap.chat_vedio_left_effect_3);
                if (voiceAnimation != null)
                    voiceAnimation.stop();
            }
        }
    }

    /**
     * Caches the duration labels for each side, the icon, the unread dot and the bubble container
     * that setLayout restyles.
     */
    private static class ViewHolder {

        TextView left;
        TextView right;
        ImageView img;
        ImageView unread;
        FrameLayout layout;

        public ViewHolder(View v) {
            left = (TextView) v.findViewById(R.id.tv_left);
            right = (TextView) v.findViewById(R.id.tv_right);
            img = (ImageView) v.findViewById(R.id.iv_img);
            unread = (ImageView) v.findViewById(R.id.iv_voice_unread);
            layout = (FrameLayout) v.findViewById(R.id.fl_layout);
        }
    }

    /**
     * Only the exact value PrivateChatPay counts here, unlike the substring test in the text
     * provider. An extra that is absent or not JSON falls back to an empty type and counts as not
     * paid.
     */
    private boolean isPayMsg(VoiceMessage voiceMessage) {
        String payType;
        try {
            payType = new JSONObject(voiceMessage.getExtra()).optString("payChat");
        } catch (Exception e) {
            e.printStackTrace();
            payType = "";
        }
        return "PrivateChatPay".equals(payType);
    }

    /**
     * Each instance is tied to one message and the holder it was created with, and every callback
     * redraws that holder through setLayout.
     */
    private class VoiceMessagePlayListener implements IAudioPlayListener {

        private PayVoiceMessageItemProvider.ViewHolder holder;
        private Context context;
        private UIMessage message;

        VoiceMessagePlayListener(Context context, UIMessage message, PayVoiceMessageItemProvider.ViewHolder holder) {
            this.context = context;
            this.message = message;
            this.holder = holder;
        }

        @Override
        public void onStart(Uri uri) {
            // Clearing continuePlayAudio keeps a later rebind of this row from starting playback
            // again.
            message.continuePlayAudio = false;
            message.setListening(true);
            message.getReceivedStatus().setListened();
            // The listened state is persisted through RongIMClient without a callback, and the
            // animated redraw that follows also hides the unread dot.
            RongIMClient.getInstance().setMessageReceivedStatus(message.getMessageId(), message.getReceivedStatus(), null);
            setLayout(context, holder, message, true);
            EventBus.getDefault().post(new Event.AudioListenedEvent(message.getMessage()));
        }

        @Override
        public void onStop(Uri uri) {
            message.setListening(false);
            setLayout(context, holder, message, false);
        }

        @Override
        public void onComplete(Uri uri) {
            Event.PlayAudioEvent event = Event.PlayAudioEvent.obtain();
            event.messageId = message.getMessageId();

            // continuously is overwritten with the rc_play_audio_continuous setting only for a
            // received message that was being listened to, and the event is posted only when
            // continuously ends up true.
            if (message.isListening() && message.getMessageDirection().equals(Message.MessageDirection.RECEIVE)) {
                try {
                    event.continuously = RMApplication.getInstance().getResources().getBoolean(R.bool.rc_play_audio_continuous);
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }

            if (event.continuously) {
                EventBus.getDefault().post(event);
            }
            // Listening is reset after any posting, so the row ends in the static layout whether
            // or not a next clip was requested.
            message.setListening(false);
            setLayout(context, holder, message, false);
        }
    }
}
