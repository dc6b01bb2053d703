package com.selrelix.kongxia.rongim.provider;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.order.LocationFragment3Activity;
import com.selrelix.kongxia.rongcloud.RongCloudEventCallBack;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.message.LocationMessage;

/**
 * Renders location messages with their place name in the same bubbles as the other paid-chat
 * providers. A tap shows the point on the view-only map (LocationFragment3Activity, "what" =
 * FLAG_FROM_CONVERSATION_CLICK_LOCATION).
 */
@ProviderTag(messageContent = LocationMessage.class, showReadState = true)
public class PayLocationMessageItemProvider extends IContainerItemProvider.MessageProvider<LocationMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_pay_location_message, null);
        view.setTag(view.findViewById(R.id.tv_location));
        return view;
    }

    @Override
    public void bindView(View view, int position, LocationMessage locationMessage, UIMessage message) {
        TextView location = (TextView) view.getTag();
        location.setBackground(PayImageMessageItemProvider.bubble(view.getContext(), locationMessage, message));
        // A point without a place name shows its coordinates instead.
        String poi = locationMessage.getPoi();
        if (TextUtils.isEmpty(poi)) {
            poi = String.format("%.5f, %.5f", locationMessage.getLat(), locationMessage.getLng());
        }
        location.setText(poi);
    }

    @Override
    public Spannable getContentSummary(LocationMessage data) {
        return new SpannableString("[位置]");
    }

    @Override
    public void onItemClick(View view, int position, LocationMessage content, UIMessage message) {
        Intent intent = new Intent(view.getContext(), LocationFragment3Activity.class);
        intent.putExtra("what", RongCloudEventCallBack.FLAG_FROM_CONVERSATION_CLICK_LOCATION);
        intent.putExtra("location", content);
        view.getContext().startActivity(intent);
    }
}
