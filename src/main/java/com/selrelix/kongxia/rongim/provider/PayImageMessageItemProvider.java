package com.selrelix.kongxia.rongim.provider;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.greendao.DBManager;
import com.selrelix.kongxia.greendao.PaidMessageStatus;
import com.selrelix.kongxia.pay_chat.PayChatUtils;
import com.selrelix.kongxia.util.ImageLoadUtil;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;

/**
 * Renders image messages in the chat bubble, switching to the paid bubble when the message's extra
 * JSON marks it as a paid chat. A tap opens the uploaded image in the in-app web view.
 */
@ProviderTag(messageContent = ImageMessage.class, showReadState = true)
public class PayImageMessageItemProvider extends IContainerItemProvider.MessageProvider<ImageMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_pay_image_message, null);
        view.setTag(new ViewHolder(view));
        return view;
    }

    @Override
    public void bindView(View view, int position, ImageMessage imageMessage, UIMessage message) {
        Context context = view.getContext();
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.layout.setBackground(bubble(context, imageMessage, message));
        Uri uri = imageMessage.getUri();
        ImageLoadUtil.getInstance().loadImageWithUrl(context, holder.img, uri == null ? null : uri.toString(),
                R.mipmap.pic_evidence_default, ImageLoadUtil.ImageScaleType.centerCrop);
    }

    /**
     * The same bubbles as PayTextMessageItemProvider: a paid message whose stored expire state is -1
     * is drawn half transparent.
     */
    static Drawable bubble(Context context, MessageContent content, UIMessage message) {
        boolean sent = message.getMessageDirection() == Message.MessageDirection.SEND;
        if (!PayChatUtils.isPaidChatMsg(content)) {
            return ContextCompat.getDrawable(context, sent ? R.mipmap.ic_bubble_right : R.mipmap.ic_bubble_left);
        }
        Drawable drawable = ContextCompat.getDrawable(context,
                sent ? R.mipmap.qipao_pay_chat_right_least : R.mipmap.qipao_pay_chat_left_least).mutate();
        PaidMessageStatus paidMsgStatus = DBManager.getInstance(context).getPaidMsgStatus(message.getMessageId());
        if (paidMsgStatus != null && paidMsgStatus.getExpireState() == -1)
            drawable.setAlpha(128);
        return drawable;
    }

    /**
     * Opens a remote address in the app's web view; a message not uploaded yet has none.
     */
    static void openMedia(View view, Uri mediaUrl) {
        if (mediaUrl == null) {
            return;
        }
        Intent intent = new Intent("io.rong.imkit.intent.action.webview");
        intent.setPackage(view.getContext().getPackageName());
        intent.putExtra("url", mediaUrl.toString());
        view.getContext().startActivity(intent);
    }

    @Override
    public Spannable getContentSummary(ImageMessage data) {
        return new SpannableString("[图片]");
    }

    @Override
    public void onItemClick(View view, int position, ImageMessage content, UIMessage message) {
        openMedia(view, content.getMediaUrl());
    }

    private static class ViewHolder {
        FrameLayout layout;
        ImageView img;

        ViewHolder(View v) {
            layout = (FrameLayout) v.findViewById(R.id.fl_layout);
            img = (ImageView) v.findViewById(R.id.iv_img);
        }
    }
}
