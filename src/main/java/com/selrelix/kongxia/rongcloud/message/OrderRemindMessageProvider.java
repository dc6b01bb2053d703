/*
 * Renders order-reminder chat messages in a RongCloud conversation without a portrait, and sends a
 * reminder request when one is tapped. newView inflates the layout and stores a ViewHolder as the
 * view's tag. bindView reads that tag back to size the card and fill in its title and content, so
 * it expects a view built by newView. The content text is shown with the first occurrence of the
 * message's content substring coloured. getContentSummary supplies the content, or an empty
 * string, as the list preview.
 */
package com.selrelix.kongxia.rongcloud.message;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.model.OrderModel;
import com.selrelix.kongxia.model.bean.RemindBean;
import com.selrelix.kongxia.model.i_view.OnRemindListener;
import com.selrelix.kongxia.util.AppManager;
import com.selrelix.kongxia.util.StringUtils;
import com.yongchun.library.utils.ScreenUtils;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@ProviderTag(messageContent = OrderRemindMessage.class, showPortrait = false)
public class OrderRemindMessageProvider extends IContainerItemProvider.MessageProvider<OrderRemindMessage> {

    @Override
    public void bindView(View view, int i, OrderRemindMessage orderRemindMessage, final UIMessage uiMessage) {
        // The holder was attached as the tag in newView, so the child views are not looked up
        // again on every bind.
        final ViewHolder viewHolder = (ViewHolder) view.getTag();

        // The card width is reset on every bind to the current activity's screen width minus 55;
        // for example, a screen width of 1080 gives a card width of 1025.
        int screenWidth = ScreenUtils.getScreenWidth(AppManager.getAppManager().getCurrentActivity());
        ViewGroup.LayoutParams layoutParams = viewHolder.ll_order_message.getLayoutParams();
        layoutParams.width = screenWidth - 55;
        viewHolder.ll_order_message.setLayoutParams(layoutParams);

        viewHolder.tv_title.setText(orderRemindMessage.getTitle());
        try {
            String message = orderRemindMessage.getMessage();
            String content = orderRemindMessage.getContent();
            // The content text must occur inside the message text, and only its first occurrence
            // is coloured. For example, message "abcXYZd" with content "XYZ" gives head "abc",
            // start 3 and end 6. If content is missing, indexOf returns -1 and substring throws;
            // the catch then shows the message text without colour.
            String head = message.substring(0, message.indexOf(content));
            int start = head.length();
            int end = content.length() + start;
            // The span indexes are measured on the same message string that this SpannableString
            // wraps, so they fall inside it whenever indexOf found the content.
            SpannableString spannableString = new SpannableString(orderRemindMessage.getMessage());
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#2f86ce")),
                    start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.tv_content.setText(spannableString);
        } catch (Exception e) {
            // The catch also covers a null message or content, because substring or indexOf then
            // throw; a null message leaves the text view empty.
            viewHolder.tv_content.setText(orderRemindMessage.getMessage());
        }
    }

    @Override
    public Spannable getContentSummary(OrderRemindMessage message) {
        // A null content becomes an empty string before it is wrapped, so the summary is never
        // null.
        return new SpannableString(message.getContent() == null ? "" : message.getContent());
    }

    @Override
    public void onItemClick(View view, int i, OrderRemindMessage orderRemindMessage, UIMessage uiMessage) {
        // A tap acts only when the message carries a non-empty order id. That id is passed to
        // setRemind with an empty second argument. Both result callbacks are empty, so the tap
        // shows nothing whether the request succeeds or fails.
        if (orderRemindMessage != null) {
            if (StringUtils.isNotNullOrEmpty(orderRemindMessage.getOrderId())) {
                OrderModel.getOrderModelInstance().setRemind(orderRemindMessage.getOrderId(), "", new OnRemindListener() {
                    @Override
                    public void onRemindSuccess(RemindBean bean) {

                    }

                    @Override
                    public void onRemindError() {

                    }
                });
            }
        }
    }

    @Override
    public void onItemLongClick(View view, int i, OrderRemindMessage orderRemindMessage, UIMessage uiMessage) {

    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.order_notify_message, null);
        ViewHolder viewHolder = new ViewHolder();
        // All three child views are found once here and kept in the holder that bindView reuses.
        viewHolder.ll_order_message = view.findViewById(R.id.ll_order_message);
        viewHolder.tv_title = view.findViewById(R.id.tv_order_title);
        viewHolder.tv_content = view.findViewById(R.id.tv_order_content);
        view.setTag(viewHolder);

        return view;
    }

    /**
     * Caches the card container and the title and content text views of one inflated item.
     */
    class ViewHolder {
        LinearLayout ll_order_message;
        TextView tv_title;
        TextView tv_content;
    }
}
