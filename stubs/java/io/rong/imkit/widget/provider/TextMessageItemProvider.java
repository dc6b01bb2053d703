/*
 * Stand-in for RongCloud IM's text message provider, written from the app's callers: a text bubble with links.
 */
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.utilities.RongUtils;
import io.rong.imkit.utils.RongLinkify;
import io.rong.imkit.widget.AutoLinkTextView;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

@ProviderTag(messageContent = TextMessage.class)
public class TextMessageItemProvider extends IContainerItemProvider.MessageProvider<TextMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        AutoLinkTextView text = new AutoLinkTextView(context);
        text.setId(android.R.id.text1);
        int padding = RongUtils.dp(context, 10);
        text.setPadding(padding, padding, padding, padding);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        text.setMaxWidth(RongUtils.dp(context, 240));
        return text;
    }

    @Override
    public void bindView(View view, int position, TextMessage content, UIMessage message) {
        AutoLinkTextView text = view.findViewById(android.R.id.text1);
        boolean sent = message.getMessageDirection() == Message.MessageDirection.SEND;
        GradientDrawable bubble = new GradientDrawable();
        bubble.setCornerRadius(RongUtils.dp(view.getContext(), 8));
        bubble.setColor(sent ? 0xFF9FE870 : 0xFFFFFFFF);
        text.setBackground(bubble);
        text.setTextColor(0xFF333333);
        text.setText(content.getContent());
        RongLinkify.addLinks(text, 11);
    }

    @Override
    public Spannable getContentSummary(TextMessage data) {
        return summary(data.getContent());
    }

    @Override
    public void onItemClick(View view, int position, TextMessage content, UIMessage message) {
    }
}
