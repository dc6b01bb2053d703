/*
 * Shows order notifications as cards without portraits, each with a title and body. Tapping a card
 * that has an order id opens that order's detail screen. newView caches the three views in a
 * ViewHolder tag, bindView reuses it to size the card and fill the texts, and onItemClick reads
 * the order id from the message content.
 */
package com.selrelix.kongxia.rongcloud.message;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.order.MyOrderDetailFragmentActivity;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.util.AppManager;
import com.selrelix.kongxia.util.StringUtils;
import com.yongchun.library.utils.ScreenUtils;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * 订单消息显示
 */
@ProviderTag(messageContent = OrderNotifyMessage.class, showPortrait = false)
public class OrderNotifyMessageProvider extends IContainerItemProvider.MessageProvider<OrderNotifyMessage> {


    class ViewHolder {
        TextView tvContent;
        TextView tvTitle;
        LinearLayout llOrderMessage;

    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.order_notify_message, null);
        ViewHolder holder = new ViewHolder();
        holder.llOrderMessage = (LinearLayout) view.findViewById(R.id.ll_order_message);
        holder.tvTitle = (TextView) view.findViewById(R.id.tv_order_title);
        holder.tvContent = (TextView) view.findViewById(R.id.tv_order_content);

        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View v, int position, OrderNotifyMessage content, UIMessage message) {
        ViewHolder holder = (ViewHolder) v.getTag();

        // The card width is the current activity's screen width minus 55, so it spans nearly the
        // full row.
        int width = ScreenUtils.getScreenWidth(AppManager.getAppManager().getCurrentActivity())-55;
        ViewGroup.LayoutParams layoutParams = holder.llOrderMessage.getLayoutParams();
        layoutParams.width = width;
        holder.llOrderMessage.setLayoutParams(layoutParams);

        holder.tvTitle.setText(content.getTitle());
        holder.tvContent.setText(content.getContent());

    }

    @Override
    public Spannable getContentSummary(OrderNotifyMessage data) {
        // The body text doubles as the conversation summary.
        return new SpannableString(data.getContent());
    }


    @Override
    public void onItemClick(View view, int position, OrderNotifyMessage content, UIMessage message) {
        // Only messages whose order id passes StringUtils.isNotNullOrEmpty navigate; others ignore
        // the tap. The id is passed under the ORDER_ID extra. FLAG_ACTIVITY_CLEAR_TOP closes any
        // activities above an existing detail activity in the task instead of stacking another
        // copy on top. The intent is built with the application context but started from the
        // tapped view's context.
        if (content != null && StringUtils.isNotNullOrEmpty(content.getOrderId())) {
            Intent intent = new Intent(RMApplication.getContext(), MyOrderDetailFragmentActivity.class);
            intent.putExtra("ORDER_ID", content.getOrderId());
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            view.getContext().startActivity(intent);
        }
    }

    @Override
    public void onItemLongClick(View view, int position, OrderNotifyMessage data, UIMessage message) {

    }

}
