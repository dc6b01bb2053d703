/*
 * Stand-in for RongCloud IM's voice message provider, written from the app's callers: the length of the voice
 * message; a tap plays it (or stops it while it plays) and marks it heard.
 */
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.eventbus.EventBus;
import io.rong.imkit.manager.AudioPlayManager;
import io.rong.imkit.manager.IAudioPlayListener;
import io.rong.imkit.model.Event;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.utilities.RongUtils;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.message.VoiceMessage;

@ProviderTag(messageContent = VoiceMessage.class)
public class VoiceMessageItemProvider extends IContainerItemProvider.MessageProvider<VoiceMessage> {

    public VoiceMessageItemProvider(Context context) {
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        TextView text = new TextView(context);
        int padding = RongUtils.dp(context, 10);
        text.setPadding(padding, padding, padding * 3, padding);
        text.setBackgroundColor(0xFFFFFFFF);
        return text;
    }

    @Override
    public void bindView(View view, int position, VoiceMessage content, UIMessage message) {
        if (message.continuePlayAudio) {
            message.continuePlayAudio = false;
            onItemClick(view, position, content, message);
        }
        boolean playing = content.getUri() != null && content.getUri().equals(AudioPlayManager.getInstance().getPlayingUri());
        ((TextView) view).setText((playing ? "■ " : "▶ ") + content.getDuration() + "\""
                + (message.getReceivedStatus().isListened() ? "" : " •"));
    }

    @Override
    public Spannable getContentSummary(VoiceMessage data) {
        return summary("[语音]");
    }

    @Override
    public void onItemClick(final View view, int position, final VoiceMessage content, final UIMessage message) {
        Uri uri = content.getUri();
        if (uri != null && uri.equals(AudioPlayManager.getInstance().getPlayingUri())) {
            AudioPlayManager.getInstance().stopPlay();
            return;
        }
        AudioPlayManager.getInstance().startPlay(view.getContext(), uri, new IAudioPlayListener() {
            @Override
            public void onStart(Uri uri) {
                message.setListening(true);
                message.getReceivedStatus().setListened();
                RongIMClient.getInstance().setMessageReceivedStatus(message.getMessageId(), message.getReceivedStatus(), null);
                EventBus.getDefault().post(new Event.AudioListenedEvent(message.getMessage()));
            }

            @Override
            public void onStop(Uri uri) {
                message.setListening(false);
                bindView(view, position, content, message);
            }

            @Override
            public void onComplete(Uri uri) {
                message.setListening(false);
                Event.PlayAudioEvent event = Event.PlayAudioEvent.obtain();
                event.messageId = message.getMessageId();
                event.continuously = message.getMessageDirection() == Message.MessageDirection.RECEIVE;
                EventBus.getDefault().post(event);
            }
        });
    }
}
