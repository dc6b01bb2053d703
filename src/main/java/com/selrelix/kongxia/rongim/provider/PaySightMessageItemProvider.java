package com.selrelix.kongxia.rongim.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selrelix.kongxia.R;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.message.SightMessage;

/**
 * Renders recorded short videos (sight messages) as a play card with their length in seconds, in the
 * same bubbles as the other paid-chat providers. A tap plays the uploaded video in the in-app web view.
 */
@ProviderTag(messageContent = SightMessage.class, showReadState = true)
public class PaySightMessageItemProvider extends IContainerItemProvider.MessageProvider<SightMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_pay_sight_message, null);
        view.setTag(new ViewHolder(view));
        return view;
    }

    @Override
    public void bindView(View view, int position, SightMessage sightMessage, UIMessage message) {
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.layout.setBackground(PayImageMessageItemProvider.bubble(view.getContext(), sightMessage, message));
        // The length is shown with a trailing quote, for example 9 becomes ▶ 9".
        holder.duration.setText(String.format("▶ %s\"", sightMessage.getDuration()));
    }

    @Override
    public Spannable getContentSummary(SightMessage data) {
        return new SpannableString("[小视频]");
    }

    @Override
    public void onItemClick(View view, int position, SightMessage content, UIMessage message) {
        PayImageMessageItemProvider.openMedia(view, content.getMediaUrl());
    }

    private static class ViewHolder {
        FrameLayout layout;
        TextView duration;

        ViewHolder(View v) {
            layout = (FrameLayout) v.findViewById(R.id.fl_layout);
            duration = (TextView) v.findViewById(R.id.tv_duration);
        }
    }
}
