/*
 * Renders text chat messages in a conversation list and builds their long-press menu. Each message
 * gets a paid or plain bubble for its direction, and a paid bubble is dimmed when its stored
 * status says it has expired. newView inflates the row and stores a ViewHolder as the view tag,
 * and bindView and onItemLongClick cast that tag back, so rows must come from newView. bindView
 * looks up the paid status in the local database by message id, then sets the text, links and a
 * link-click handler. The menu offers copy and delete, plus recall when time and conversation-type
 * limits allow it.
 */
package com.selrelix.kongxia.rongim.provider;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.ClipboardManager;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.greendao.DBManager;
import com.selrelix.kongxia.greendao.PaidMessageStatus;

import io.rong.common.RLog;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imkit.utils.RongLinkify;
import io.rong.imkit.widget.AutoLinkTextView;
import io.rong.imkit.widget.LinkTextViewMovementMethod;
import io.rong.imkit.widget.provider.TextMessageItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import org.json.JSONObject;

@ProviderTag(messageContent = TextMessage.class, showReadState = true)
public class PayTextMessageItemProvider extends TextMessageItemProvider {

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.rc_item_text_message, null);
        PayTextMessageItemProvider.ViewHolder holder = new PayTextMessageItemProvider.ViewHolder(view);
        // The holder stored as the tag is the object that bindView and onItemLongClick cast back,
        // so any row not made here would fail that cast.
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(final View view, int i, TextMessage textMessage, UIMessage message) {
        Context context = view.getContext();
        // Queried on every bind by message id, and null when no status row is stored, in which
        // case a paid bubble keeps full opacity.
        PaidMessageStatus paidMsgStatus = DBManager.getInstance(context).getPaidMsgStatus(message.getMessageId());
        final PayTextMessageItemProvider.ViewHolder viewHolder = (PayTextMessageItemProvider.ViewHolder) view.getTag();
        TextMessage content = (TextMessage) message.getMessage().getContent();
        if(message.getMessageDirection() == Message.MessageDirection.SEND){
            if(isPaidMsg(content)){
                Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.qipao_pay_chat_right_least);
                // An expire state of -1 draws the paid bubble at alpha 128 of 255, about half
                // opacity.
                if(paidMsgStatus != null && paidMsgStatus.getExpireState() == -1)
                    drawable.setAlpha(128);
                viewHolder.message.setBackground(drawable);
                viewHolder.message.setTextColor(ContextCompat.getColor(context, R.color.pay_chat_text_color));
            }else {
                viewHolder.message.setTextColor(ContextCompat.getColor(context, R.color.color_3f3a3a));
                viewHolder.message.setBackgroundResource(R.mipmap.ic_bubble_right);
            }
        } else {
            if(isPaidMsg(content)){
                // Received paid messages keep the normal text color; only sent paid messages
                // switch to the pay text color.
                viewHolder.message.setTextColor(ContextCompat.getColor(context, R.color.color_3f3a3a));
                Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.qipao_pay_chat_left_least);
                if(paidMsgStatus != null && paidMsgStatus.getExpireState() == -1)
                    drawable.setAlpha(128);
                viewHolder.message.setBackground(drawable);
            }else {
                viewHolder.message.setTextColor(ContextCompat.getColor(context, R.color.color_3f3a3a));
                viewHolder.message.setBackgroundResource(R.mipmap.ic_bubble_left);
            }
        }
        final AutoLinkTextView messageView = viewHolder.message;
        // Recording the bound message lets the delayed text update detect that this recycled row
        // now shows a different message.
        viewHolder.boundMessage = message;
        if (message.getMessage().getContent() != null) {
            int length = 0;
            if (((TextMessage) message.getMessage().getContent()).getContent() != null) {
                length = ((TextMessage) message.getMessage().getContent()).getContent().length();
            }
            // Texts over 500 characters on a view that has a Handler are set 50 ms later, while
            // shorter text or a detached view gets its text at once. For example, an 800-character
            // message on a visible row is posted, and if the row is rebound within 50 ms the
            // identity check drops the stale text.
            if (view.getHandler() != null && length > 500) {
                final String longText = ((TextMessage) message.getMessage().getContent()).getContent();
                view.getHandler().postDelayed(() -> {
                    if (viewHolder.boundMessage == message) {
                        messageView.setText(longText);
                        RongLinkify.addLinks(messageView, 11);
                    }
                }, 50);
            } else {
                messageView.setText(((TextMessage) message.getMessage().getContent()).getContent());
            }
        }
        // On the short path this links the text just set; on the delayed path the posted task
        // links again once the long text is in place.
        RongLinkify.addLinks(messageView, 11);
        viewHolder.message.setMovementMethod(new LinkTextViewMovementMethod(link -> {
            boolean isClick = false;

            // The app's conversation listener is asked first, and returning true from it skips the
            // default web handling below.
            RongIM.ConversationBehaviorListener listener = RongContext.getInstance().getConversationBehaviorListener();

            if (listener != null) {
                isClick = (listener.onMessageLinkClick(view.getContext(), link));
            }

            if (listener == null || !isClick) {
                // Lowercasing makes the scheme test case-insensitive, and the "http" prefix also
                // matches https links.
                String curUrl = link.toLowerCase();
                if (curUrl.startsWith("http") || curUrl.startsWith("https")) {
                    // setPackage limits the webview action to activities in this app's own
                    // package, and the link travels in the "url" extra.
                    Intent intent = new Intent("io.rong.imkit.intent.action.webview");
                    intent.setPackage(view.getContext().getPackageName());
                    intent.putExtra("url", link);
                    view.getContext().startActivity(intent);
                    return true;
                }
            }

            // A link that is neither http(s) nor taken by the listener returns false and is
            // reported as unhandled.
            return isClick;
        }));
    }

    /**
     * Reads the payChat string from the extra JSON, and a missing key gives an empty string. Any
     * parse failure, such as an extra that is not JSON, falls back to empty and counts as not
     * paid. A value containing PrivateChatPay counts, so "PrivateChatPay" and a longer value such
     * as "PrivateChatPay_v2" both match.
     */
    private boolean isPaidMsg(TextMessage content) {
        String payType;
        try {
            payType = new JSONObject(content.getExtra()).optString("payChat");
        } catch (Exception e) {
            e.printStackTrace();
            payType = "";
        }
        return "PrivateChatPay".equals(payType) || !TextUtils.isEmpty(payType) && payType.contains("PrivateChatPay");
    }

    @Override
    public void onItemLongClick(final View view, int position, final TextMessage content, final UIMessage message) {
        final PayTextMessageItemProvider.ViewHolder holder = (PayTextMessageItemProvider.ViewHolder) view.getTag();
        // Marks on the row's holder that a long press happened.
        holder.longClick = true;
        if (view instanceof TextView) {
            // Clear any text selection before showing the options menu
            CharSequence text = ((TextView) view).getText();
            if (text != null && text instanceof Spannable) {
                Selection.removeSelection((Spannable) text);
            }
        }
        long deltaTime = RongIM.getInstance().getDeltaTime();
        // Local time shifted by the SDK's delta time, so it can be compared with the message's
        // sent time.
        long normalTime = System.currentTimeMillis() - deltaTime;
        boolean enableMessageRecall = false;
        int messageRecallInterval = -1;
        boolean reCallMenuShow;
        // Messages that are still sending or failed to send are never offered recall.
        reCallMenuShow = !message.getSentStatus().equals(Message.SentStatus.SENDING)
                && !message.getSentStatus().equals(Message.SentStatus.FAILED);
        // If the boolean resource is missing, recall stays disabled; if only the interval is
        // missing, it stays -1 and the limit becomes -1000 ms.
        try {
            enableMessageRecall = RMApplication.getInstance().getResources().getBoolean(R.bool.rc_enable_message_recall);
            messageRecallInterval = RMApplication.getInstance().getResources().getInteger(R.integer.rc_message_recall_interval);
        } catch (Resources.NotFoundException e) {
            RLog.e("TextMessageItemProvider", "rc_message_recall_interval not configure in rc_config.xml");
            e.printStackTrace();
        }
        String[] items;
        String[] resources = new String[]{view.getContext().getResources().getString(R.string.rc_dialog_item_message_copy), view.getContext().getResources().getString(R.string.rc_dialog_item_message_delete)};
        // Recall is added only for the current user's own messages within the interval, outside
        // customer service, public service, system and chatroom conversations. For example, an
        // interval of 120 gives 120000 ms, so a message sent 90 s ago qualifies and one sent 3
        // minutes ago does not.
        if (reCallMenuShow && enableMessageRecall && normalTime - message.getSentTime() <= (messageRecallInterval * 1000) && message.getSenderUserId().equals(RongIM.getInstance().getCurrentUserId()) && !message.getConversationType().equals(Conversation.ConversationType.CUSTOMER_SERVICE) && !message.getConversationType().equals(Conversation.ConversationType.APP_PUBLIC_SERVICE) && !message.getConversationType().equals(Conversation.ConversationType.PUBLIC_SERVICE) && !message.getConversationType().equals(Conversation.ConversationType.SYSTEM) && !message.getConversationType().equals(Conversation.ConversationType.CHATROOM)) {
            items = new String[resources.length + 1];
            System.arraycopy(resources, 0, items, 0, resources.length);
            items[items.length - 1] = view.getContext().getResources().getString(R.string.rc_dialog_item_message_recall);
        } else {
            items = resources;
        }
        // Indices follow the items array: 0 is copy, 1 is delete and 2 is recall, and index 2
        // exists only when the third entry was appended.
        OptionsPopupDialog.newInstance(view.getContext(), items).setOptionsPopupDialogListener(which -> {
            if (which == 0) {
                ClipboardManager cmb = (ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the whole message text, not any selected part of it.
                cmb.setText(content.getContent());
            } else if (which == 1) {
                RongIM.getInstance().deleteMessages(new int[]{message.getMessageId()}, null);
            } else if (which == 2) {
                RongIM.getInstance().recallMessage(message.getMessage(), getPushContent(view.getContext(), message));
            }
        }).show();
    }

    /**
     * Caches the text view found under android.R.id.text1, plus per-row state that bindView and
     * onItemLongClick share.
     */
    protected static class ViewHolder {
        AutoLinkTextView message;
        boolean longClick;
        UIMessage boundMessage;
        public ViewHolder(View view) {
            message = (AutoLinkTextView) view.findViewById(android.R.id.text1);
        }
    }
}
