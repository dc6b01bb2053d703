/*
 * Draws MessageCancelTips notices as rows without portraits, with the title part of the text
 * colored; for one type, tapping the text opens the bill screen. newView caches the text view and
 * container in a ViewHolder tag that bindView reuses. bindView sizes the container, styles the
 * text, and sets or clears the click handler on every bind, because rows are recycled. Row-level
 * taps and long presses do nothing.
 */
package com.selrelix.kongxia.rongcloud.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.mvp.view.my.MyBillActivity;
import com.selrelix.kongxia.util.AppManager;
import com.yongchun.library.utils.ScreenUtils;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@ProviderTag(messageContent =MessageCancelTips.class,showPortrait = false)
public class MessageCancelTipsProvider extends IContainerItemProvider.MessageProvider<MessageCancelTips> {

    class ViewHolder {
        TextView tv_content;
        RelativeLayout layout;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.message_cancel_tips, null);
        ViewHolder holder = new ViewHolder();
        holder.tv_content = (TextView) view.findViewById(R.id.content);

        holder.layout = (RelativeLayout) view.findViewById(R.id.layout);

        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View v, int position, MessageCancelTips content, UIMessage message) {
        ViewHolder holder = (ViewHolder) v.getTag();

        // The container width is the current activity's screen width minus 60, leaving a margin
        // beside the notice.
        int width = ScreenUtils.getScreenWidth(AppManager.getAppManager().getCurrentActivity())-60;
        ViewGroup.LayoutParams layoutParams = holder.layout.getLayoutParams();
        layoutParams.width = width;
        holder.layout.setLayoutParams(layoutParams);

        String str = content.getMessage();
        SpannableString spannableString = new SpannableString(str);
        try {
            // Colors the last occurrence of the title inside the message. For example, message
            // "Order A cancelled, see Order A" with title "Order A" gives start 23 and end 30. If
            // the title is absent, start is -1 and setSpan throws; the empty catch absorbs this,
            // so the text is shown uncolored.
            int start = str.lastIndexOf(content.getTitle());
            int end = start + content.getTitle().length();
            ForegroundColorSpan styleSpan = new ForegroundColorSpan(Color.parseColor("#4a90e2"));
            spannableString.setSpan(styleSpan,start,end,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }catch (Exception e){

        }
        holder.tv_content.setText(spannableString);

        // Only type 0 opens the bill screen on tap. Other types clear both the listener and
        // clickability, so a recycled row does not keep the handler from an earlier type-0 notice.
        if(content.getType()==0){
            holder.tv_content.setOnClickListener(v1 -> {
                Intent mingxi=new Intent(AppManager.getAppManager().getCurrentActivity(), MyBillActivity.class);
                AppManager.getAppManager().getCurrentActivity().startActivity(mingxi);
            });
        }else{
            holder.tv_content.setOnClickListener(null);
            holder.tv_content.setClickable(false);
        }

    }

    @Override
    public Spannable getContentSummary(MessageCancelTips data) {

        // The conversation summary is the plain message text, without the title highlight.
        return new SpannableString(data.getMessage());
    }

    /**
     * Taps are handled by the text view's own listener set in bindView, so the row click does
     * nothing.
     */
    @Override
    public void onItemClick(View view, int position, MessageCancelTips content, UIMessage message) {

    }

    @Override
    public void onItemLongClick(View view, int position, MessageCancelTips data, UIMessage message) {

    }

}
