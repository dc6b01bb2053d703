/*
 * Stand-in for RongCloud IM's conversation fragment, written from the app's callers: the messages of the
 * conversation its rong://PACKAGE/conversation/TYPE?targetId=… URI names, each drawn by the app's provider for
 * its content type (@ProviderTag), above the input bar (RongExtension, id rc_extension). Built in code. It keeps
 * the conversation read while it is shown, sends what the bar sends through RongIM (so the app's send listener
 * sees it) and plays voice messages on when one finishes.
 */
package io.rong.imkit.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.Event;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.utilities.RongUtils;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ConversationFragment extends UriFragment implements RongIMClient.StoreListener {
    private static final long TIME_GAP = 5 * 60 * 1000;
    private ListView listView;
    private RongExtension extension;
    private final MessageAdapter adapter = new MessageAdapter();
    private final Map<Integer, UIMessage> uiMessages = new HashMap<>();
    private Conversation.ConversationType conversationType;
    private String targetId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFEFEFEF);
        listView = new ListView(context);
        listView.setDivider(null);
        listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        extension = new RongExtension(context);
        extension.setId(RongUtils.resourceId(context, "id", "rc_extension"));
        root.addView(extension, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    protected void initFragment(Uri uri) {
        if (uri == null || uri.getLastPathSegment() == null) {
            return;
        }
        targetId = uri.getQueryParameter("targetId");
        conversationType = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.ROOT));
        listView.setAdapter(adapter);
        extension.setConversation(this, conversationType, targetId);
        RongIMClient.getInstance().addStoreListener(this);
        RongContext.getInstance().addUserInfoListener(this);
        EventBus.getDefault().register(this);
        refresh();
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public RongExtension getRongExtension() {
        return extension;
    }

    /** The input bar's send button: sends the text as a text message and empties the field. */
    public void onSendToggleClick(View view, String text) {
        if (TextUtils.isEmpty(text) || text.trim().isEmpty() || conversationType == null) {
            return;
        }
        extension.getInputEditText().setText("");
        RongIM.getInstance().sendMessage(Message.obtain(targetId, conversationType, TextMessage.obtain(text)),
                null, null, null);
    }

    @Override
    public void onChanged(Conversation.ConversationType type, String changedTargetId) {
        if (type == null || type == conversationType && TextUtils.equals(changedTargetId, targetId)) {
            refresh();
        }
    }

    private void refresh() {
        if (conversationType == null) {
            return;
        }
        List<UIMessage> shown = new ArrayList<>();
        for (Message message : RongIMClient.getInstance().getMessages(conversationType, targetId)) {
            UIMessage uiMessage = uiMessages.get(message.getMessageId());
            if (uiMessage == null || uiMessage.getMessage() != message) {
                uiMessage = UIMessage.obtain(message);
                uiMessages.put(message.getMessageId(), uiMessage);
            }
            shown.add(uiMessage);
        }
        adapter.items = shown;
        adapter.notifyDataSetChanged();
        if (isResumed()) {
            RongIMClient.getInstance().clearMessagesUnreadStatus(conversationType, targetId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (conversationType != null) {
            RongIMClient.getInstance().clearMessagesUnreadStatus(conversationType, targetId);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        extension.onActivityPluginResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        RongIMClient.getInstance().removeStoreListener(this);
        if (RongContext.getInstance() != null) {
            RongContext.getInstance().removeUserInfoListener(this);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        extension.onDestroy();
        super.onDestroyView();
    }

    /** A voice message finished: the next unheard received voice message plays on. */
    @Subscribe
    public void onEvent(Event.PlayAudioEvent event) {
        if (!event.continuously) {
            return;
        }
        boolean after = false;
        for (UIMessage message : adapter.items) {
            if (after && message.getContent() instanceof VoiceMessage
                    && message.getMessageDirection() == Message.MessageDirection.RECEIVE
                    && !message.getReceivedStatus().isListened()) {
                message.continuePlayAudio = true;
                adapter.notifyDataSetChanged();
                return;
            }
            after |= message.getMessageId() == event.messageId;
        }
    }

    @Subscribe
    public void onEvent(Event.AudioListenedEvent event) {
        adapter.notifyDataSetChanged();
    }

    private class MessageAdapter extends BaseAdapter {
        List<UIMessage> items = new ArrayList<>();

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return items.get(position).getMessageId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            UIMessage message = items.get(position);
            IContainerItemProvider.MessageProvider<MessageContent> provider =
                    RongContext.getInstance().getMessageProvider(message.getContent().getClass());
            Row row = convertView == null ? null : (Row) convertView.getTag();
            if (row == null || row.provider != provider) {
                row = new Row(parent.getContext(), provider);
            }
            row.bind(position, message, position == 0 ? null : items.get(position - 1));
            return row.root;
        }
    }

    /** One message: its time, the portrait on the sender's side, the provider's view and the sending mark. */
    private class Row {
        final IContainerItemProvider.MessageProvider<MessageContent> provider;
        final LinearLayout root;
        final TextView time;
        final LinearLayout line;
        final ImageView leftPortrait;
        final ImageView rightPortrait;
        final TextView status;
        final View body;

        Row(Context context, IContainerItemProvider.MessageProvider<MessageContent> provider) {
            this.provider = provider;
            int gap = RongUtils.dp(context, 8);
            root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(gap, gap / 2, gap, gap / 2);
            root.setTag(this);
            time = new TextView(context);
            time.setTextColor(0xFF999999);
            time.setTextSize(12);
            time.setGravity(Gravity.CENTER);
            root.addView(time, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            line = new LinearLayout(context);
            root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            leftPortrait = ConversationListFragment.portraitView(context, 40);
            rightPortrait = ConversationListFragment.portraitView(context, 40);
            status = new TextView(context);
            status.setPadding(gap, 0, gap, 0);
            body = provider != null ? provider.newView(context, line) : new TextView(context);
            line.addView(leftPortrait);
            line.addView(status);
            line.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            line.addView(rightPortrait);
        }

        void bind(final int position, final UIMessage message, UIMessage previous) {
            final Context context = root.getContext();
            ProviderTag tag = provider == null ? null : provider.getClass().getAnnotation(ProviderTag.class);
            boolean portrait = tag != null && tag.showPortrait();
            boolean sent = message.getMessageDirection() == Message.MessageDirection.SEND;
            boolean showTime = previous == null || message.getSentTime() - previous.getSentTime() > TIME_GAP;
            time.setVisibility(showTime ? View.VISIBLE : View.GONE);
            time.setText(DateFormat.format("MM-dd HH:mm", message.getSentTime()));
            line.setGravity(!portrait ? Gravity.CENTER_HORIZONTAL : sent ? Gravity.END : Gravity.START);
            ImageView shown = sent ? rightPortrait : leftPortrait;
            leftPortrait.setVisibility(portrait && !sent ? View.VISIBLE : View.GONE);
            rightPortrait.setVisibility(portrait && sent ? View.VISIBLE : View.GONE);
            final UserInfo info = message.getUserInfo();
            ConversationListFragment.showPortrait(shown, info);
            shown.setOnClickListener(v -> {
                RongIM.ConversationBehaviorListener listener = RongContext.getInstance().getConversationBehaviorListener();
                if (listener != null) {
                    listener.onUserPortraitClick(context, message.getConversationType(), info != null ? info
                            : new UserInfo(message.getSenderUserId(), message.getSenderUserId(), null));
                }
            });
            Message.SentStatus sentStatus = message.getSentStatus();
            boolean progress = sent && (tag == null || tag.showProgress()) && sentStatus != Message.SentStatus.SENT;
            status.setVisibility(progress && sentStatus != null ? View.VISIBLE : View.GONE);
            status.setText(sentStatus == Message.SentStatus.FAILED ? "!" : "…");
            status.setTextColor(sentStatus == Message.SentStatus.FAILED ? 0xFFE53935 : 0xFF999999);
            body.setOnClickListener(v -> {
                RongIM.ConversationBehaviorListener listener = RongContext.getInstance().getConversationBehaviorListener();
                if ((listener == null || !listener.onMessageClick(context, v, message.getMessage())) && provider != null) {
                    provider.onItemClick(v, position, message.getContent(), message);
                }
            });
            body.setOnLongClickListener(v -> {
                RongIM.ConversationBehaviorListener listener = RongContext.getInstance().getConversationBehaviorListener();
                if ((listener == null || !listener.onMessageLongClick(context, v, message.getMessage())) && provider != null) {
                    provider.onItemLongClick(v, position, message.getContent(), message);
                }
                return true;
            });
            if (provider == null) {
                ((TextView) body).setText(ConversationListFragment.summary(context, message.getContent()));
                ((TextView) body).setTextColor(0xFF999999);
            } else {
                provider.bindView(body, position, message.getContent(), message);
            }
        }
    }
}
