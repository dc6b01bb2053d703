/*
 * Draws InviteVideoMessage items in the io.rong conversation view as a wide card with an avatar,
 * the message text and a button. newView inflates the layout and tags it with a ViewHolder.
 * bindView stretches the card to the screen width minus 60 and loads the avatar. It prefers the
 * sender's user-info portrait and falls back to the avatar stored in the message. Tapping the
 * button posts a VideoChatEvent on the default EventBus, and whoever subscribes handles it.
 */
package com.selrelix.kongxia.rongcloud.message;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.event.VideoChatEvent;
import com.selrelix.kongxia.util.AppManager;
import com.selrelix.kongxia.view.CircularImage;
import com.yongchun.library.utils.ScreenUtils;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import org.greenrobot.eventbus.EventBus;

/**
 * No portrait is shown beside the item, so the card draws its own avatar.
 */
@ProviderTag(messageContent = InviteVideoMessage.class, showPortrait = false)
public class InviteVideoProvider extends IContainerItemProvider.MessageProvider<InviteVideoMessage> {
    @Override
    public void bindView(View view, int i, InviteVideoMessage inviteVideoMessage, UIMessage uiMessage) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        Activity activity = AppManager.getAppManager().getCurrentActivity();
        // The 60 is subtracted as is, without the dp conversion used elsewhere. A width of 1080
        // gives 1020.
        int width = ScreenUtils.getScreenWidth(activity) - 60;
        ViewGroup.LayoutParams layoutParams = viewHolder.layout.getLayoutParams();
        layoutParams.width = width;
        viewHolder.layout.setLayoutParams(layoutParams);
        // The message's own avatar is used only when there is no user info or that user info has
        // no portrait URI. Both loads fall back to the default photo.
        if (null != uiMessage.getUserInfo() && null != uiMessage.getUserInfo().getPortraitUri()) {
            Glide.with(view.getContext()).load(uiMessage.getUserInfo().getPortraitUri().toString()).placeholder(R.mipmap.default_photo).error(R.mipmap.default_photo).into(viewHolder.avatar);
        } else {
            Glide.with(view.getContext()).load(inviteVideoMessage.getAvatar()).placeholder(R.mipmap.default_photo).error(R.mipmap.default_photo).into(viewHolder.avatar);
        }
        // The text shows the message text, and is cleared when the message text is empty.
        if (null != inviteVideoMessage && !TextUtils.isEmpty(inviteVideoMessage.getMessage())) {
            viewHolder.tv_message.setText(inviteVideoMessage.getMessage());
        } else {
            viewHolder.tv_message.setText("");
        }
        // Because views are reused, the listener is replaced on each bind. The event carries no
        // data from this message.
        viewHolder.video_now.setOnClickListener(v -> {
            EventBus.getDefault().post(new VideoChatEvent());
        });
    }

    @Override
    public Spannable getContentSummary(InviteVideoMessage inviteVideoMessage) {
        // A null message text gives an empty summary.
        String message = inviteVideoMessage.getMessage();
        return new SpannableString(null == message ? "" : message);
    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.message_invite_video, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.layout = (RelativeLayout) view.findViewById(R.id.layout);
        viewHolder.video_now = (ImageView) view.findViewById(R.id.video_now);
        viewHolder.tv_message = (TextView) view.findViewById(R.id.tv_message);
        viewHolder.avatar = (CircularImage) view.findViewById(R.id.avatar);
        view.setTag(viewHolder);
        return view;
    }

    /**
     * Taps and long presses on the card itself do nothing.
     */
    @Override
    public void onItemClick(View view, int i, InviteVideoMessage inviteVideoMessage, UIMessage uiMessage) {

    }

    @Override
    public void onItemLongClick(View view, int i, InviteVideoMessage inviteVideoMessage, UIMessage uiMessage) {

    }

    class ViewHolder {
        RelativeLayout layout;
        ImageView video_now;
        TextView tv_message;
        CircularImage avatar;
    }
}
