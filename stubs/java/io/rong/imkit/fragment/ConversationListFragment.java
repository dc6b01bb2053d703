/*
 * Stand-in for RongCloud IM's conversation list fragment, written from the app's callers: this user's
 * conversations, newest first, with the other side's name and portrait (from the user info provider), the
 * latest message's summary (from its provider), time and unread count. A tap opens the conversation unless the
 * app's list listener handles it. Built in code.
 */
package io.rong.imkit.fragment;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.utilities.RongUtils;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.InformationNotificationMessage;

import java.util.ArrayList;
import java.util.List;

public class ConversationListFragment extends UriFragment implements RongIMClient.StoreListener {
    private ListView listView;
    private List<UIConversation> items = new ArrayList<>();
    private final BaseAdapter adapter = new BaseAdapter() {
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return row(parent.getContext(), items.get(position));
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(inflater.getContext());
        return listView;
    }

    @Override
    protected void initFragment(Uri uri) {
        listView.setAdapter(adapter);
        RongIMClient.getInstance().addStoreListener(this);
        RongContext.getInstance().addUserInfoListener(this);
        refresh();
    }

    @Override
    public void onChanged(Conversation.ConversationType type, String targetId) {
        refresh();
    }

    private void refresh() {
        List<UIConversation> list = new ArrayList<>();
        for (Conversation conversation : RongIMClient.getInstance().getConversations()) {
            list.add(UIConversation.obtain(conversation));
        }
        items = list;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        RongIMClient.getInstance().removeStoreListener(this);
        if (RongContext.getInstance() != null) {
            RongContext.getInstance().removeUserInfoListener(this);
        }
        super.onDestroyView();
    }

    private View row(final Context context, final UIConversation item) {
        int gap = RongUtils.dp(context, 10);
        final UserInfo info = RongContext.getInstance().getUserInfo(item.getConversationTargetId());
        final String title = info != null && info.getName() != null ? info.getName() : item.getConversationTargetId();
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(gap, gap, gap, gap);
        ImageView portrait = portraitView(context, 48);
        showPortrait(portrait, info);
        portrait.setOnClickListener(v -> {
            RongIM.ConversationListBehaviorListener listener = RongContext.getInstance().getConversationListBehaviorListener();
            if (listener != null) {
                listener.onConversationPortraitClick(context, item.getConversationType(), item.getConversationTargetId());
            }
        });
        row.addView(portrait);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(gap, 0, gap, 0);
        TextView name = new TextView(context);
        name.setText(title);
        name.setTextColor(0xFF333333);
        name.setTextSize(16);
        texts.addView(name);
        Message latest = item.getConversation().getLatestMessage();
        TextView last = new TextView(context);
        last.setSingleLine(true);
        last.setText(latest == null ? "" : summary(context, latest.getContent()));
        texts.addView(last);
        row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        LinearLayout side = new LinearLayout(context);
        side.setOrientation(LinearLayout.VERTICAL);
        side.setGravity(Gravity.END);
        TextView time = new TextView(context);
        time.setTextSize(12);
        time.setText(latest == null ? "" : DateFormat.format("MM-dd HH:mm", latest.getSentTime()));
        side.addView(time);
        if (item.getUnReadMessageCount() > 0) {
            TextView unread = new TextView(context);
            unread.setText(String.valueOf(item.getUnReadMessageCount()));
            unread.setTextColor(0xFFFFFFFF);
            GradientDrawable badge = new GradientDrawable();
            badge.setCornerRadius(gap);
            badge.setColor(0xFFE53935);
            unread.setBackground(badge);
            unread.setPadding(gap / 2, 0, gap / 2, 0);
            side.addView(unread);
        }
        row.addView(side);
        row.setOnClickListener(v -> {
            RongIM.ConversationListBehaviorListener listener = RongContext.getInstance().getConversationListBehaviorListener();
            if (listener == null || !listener.onConversationClick(context, v, item)) {
                RongIM.getInstance().startConversation(context, item.getConversationType(), item.getConversationTargetId(), title);
            }
        });
        row.setOnLongClickListener(v -> {
            RongIM.ConversationListBehaviorListener listener = RongContext.getInstance().getConversationListBehaviorListener();
            return listener != null && listener.onConversationLongClick(context, v, item);
        });
        return row;
    }

    /** The summary of a content as its provider gives it; a notice's text, or its object name, without one. */
    static CharSequence summary(Context context, MessageContent content) {
        IContainerItemProvider.MessageProvider<MessageContent> provider =
                RongContext.getInstance().getMessageProvider(content.getClass());
        if (provider != null) {
            return provider.getContentSummary(context, content);
        }
        if (content instanceof InformationNotificationMessage) {
            return ((InformationNotificationMessage) content).getMessage();
        }
        return "[" + Message.obtain(null, null, content).getObjectName() + "]";
    }

    static ImageView portraitView(Context context, int sizeDp) {
        ImageView portrait = new ImageView(context);
        int size = RongUtils.dp(context, sizeDp);
        portrait.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        portrait.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return portrait;
    }

    /** The user's portrait, or a grey disc while it is not known. */
    static void showPortrait(ImageView view, UserInfo info) {
        if (info != null && info.getPortraitUri() != null) {
            Glide.with(view.getContext()).load(info.getPortraitUri()).into(view);
        } else {
            GradientDrawable disc = new GradientDrawable();
            disc.setShape(GradientDrawable.OVAL);
            disc.setColor(0xFFBDBDBD);
            view.setImageDrawable(disc);
        }
    }
}
