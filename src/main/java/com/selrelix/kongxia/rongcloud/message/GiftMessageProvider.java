/*
 * Draws GiftMessage items in the io.rong conversation view as a coloured gift card. newView
 * inflates the gift layout and stores a ViewHolder as the view's tag, and bindView reads it back
 * on each bind. Received messages show the to texts, with the card's right margin set, the text
 * pinned to the start and the icon at the far edge. Sent messages show the from texts, with
 * mirrored margins and reversed gradient colours. All sizes are in dp and are converted to pixels
 * against the activity that AppManager reports as current. Summaries and push text always return
 * one fixed string resource.
 */
package com.selrelix.kongxia.rongcloud.message;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.util.AppManager;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.PixelUtils;
import com.selrelix.kongxia.util.StringUtils;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

/**
 * Ties this provider to GiftMessage and asks the list to show the portrait and the read state.
 */
@ProviderTag(
        messageContent = GiftMessage.class,
        showPortrait = true,
        showReadState = true
)
public class GiftMessageProvider extends IContainerItemProvider.MessageProvider<GiftMessage> {

    @Override
    public void bindView(View v, int position, GiftMessage content, UIMessage message) {
        // The tag is set in newView, so bindView only works with views made by newView.
        GiftMessageProvider.ViewHolder viewHolder = (GiftMessageProvider.ViewHolder) v.getTag();
        Activity activity = AppManager.getAppManager().getCurrentActivity();

        String title;
        String subTitle;
        // Every direction other than SEND, which means received messages, takes this branch.
        if (message.getMessageDirection() != Message.MessageDirection.SEND) {
            title = content.getToMsgA();
            subTitle = content.getToMsgB();


            // The card is 234×75 dp, with a 30 dp margin on the right.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(PixelUtils.dip2px(activity, 234), PixelUtils.dip2px(activity, 75));
            layoutParams.setMargins(0, 0, PixelUtils.dip2px(activity, 30), 0);
            viewHolder.giftLayout.setLayoutParams(layoutParams);


            // An empty colour falls back to "ffffff". The string is split on commas, and a single
            // colour is doubled so the gradient always gets at least two entries. Each entry is
            // prefixed with "ff" and then converted by StringUtils.hexStr2Bytes. For example,
            // "ff0000,00ff00" gives two colours in that order.
            String colorStr = content.getColor();
            if (TextUtils.isEmpty(colorStr)) {
                colorStr = "ffffff";
            }

            String[] colorSplit = colorStr.split(",");
            if (colorSplit.length == 1) {
                colorSplit = new String[]{colorSplit[0], colorSplit[0]};
            }
            int[] colors = new int[colorSplit.length];
            for (int j = 0; j < colorSplit.length; j++) {
                colors[j] = StringUtils.hexStr2Bytes("ff" + colorSplit[j]);
            }

            // Dark text is used whenever "ffffff" appears anywhere in the colour string, so
            // "ffffff,ff0000" also gets dark text.
            if (colorStr.contains("ffffff")) {
                viewHolder.tvTitle.setTextColor(activity.getResources().getColor(R.color.color_3f3a3a));
                viewHolder.tvSubTitle.setTextColor(activity.getResources().getColor(R.color.color_cb3f3a3a));
            } else {
                viewHolder.tvTitle.setTextColor(activity.getResources().getColor(R.color.white));
                viewHolder.tvSubTitle.setTextColor(activity.getResources().getColor(R.color.color_CCFFFFFF));
            }

            GradientDrawable gradientDrawable;
            // A title that contains this fixed substring makes the gradient run from bottom-left
            // to top-right. Any other title, or a null one, runs from top-left to bottom-right.
            if (title != null && title.contains("钻石")) {
                gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BL_TR, colors);
            } else {
                gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, colors);
            }
            // The corners are top-left, top-right, bottom-right, bottom-left, so a received card
            // has a square top-left corner.
            gradientDrawable.setCornerRadii(getCornerRadii(0, 5, 5, 5));
            viewHolder.giftLayout.setBackground(gradientDrawable);

            // The text block is pinned to the card's start edge with a 20 dp inset and centred
            // vertically.
            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_START);
            layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams1.setMargins(PixelUtils.dip2px(activity, 20), 0, 0, 0);
            viewHolder.messageLayout.setLayoutParams(layoutParams1);


            // A 163 dp left margin plus the 71 dp icon width adds up to the 234 dp card width, so
            // the icon sits flush with the card's far edge.
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(PixelUtils.dip2px(activity, 71), PixelUtils.dip2px(activity, 71));
            layoutParams2.setMargins(PixelUtils.dip2px(activity, 163), 0, 0, 0);
            viewHolder.icon.setLayoutParams(layoutParams2);

        } else {
            // Sent message: the same steps as the received branch, mirrored.
            title = content.getFromMsgA();
            subTitle = content.getFromMsgB();

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(PixelUtils.dip2px(activity, 234), PixelUtils.dip2px(activity, 75));
            layoutParams.setMargins(PixelUtils.dip2px(activity, 30), 0, 0, 0);

            viewHolder.giftLayout.setLayoutParams(layoutParams);


            String colorStr = content.getColor();
            if (TextUtils.isEmpty(colorStr)) {
                colorStr = "ffffff";
            }
            String[] colorSplit = colorStr.split(",");
            if (colorSplit.length == 1) {
                colorSplit = new String[]{colorSplit[0], colorSplit[0]};
            }
            // Sent messages use the gradient colours in reverse order
            int[] colors = new int[colorSplit.length];
            for (int j = 0; j < colorSplit.length; j++) {
                // Fills the array from the end, so "a,b" becomes [b, a] and a single doubled
                // colour is unchanged.
                colors[colors.length - j - 1] = StringUtils.hexStr2Bytes("ff" + colorSplit[j]);
            }

            if (colorStr.contains("ffffff")) {
                viewHolder.tvTitle.setTextColor(activity.getResources().getColor(R.color.color_3f3a3a));
                viewHolder.tvSubTitle.setTextColor(activity.getResources().getColor(R.color.color_cb3f3a3a));
            } else {
                viewHolder.tvTitle.setTextColor(activity.getResources().getColor(R.color.white));
                viewHolder.tvSubTitle.setTextColor(activity.getResources().getColor(R.color.color_CCFFFFFF));
            }

            GradientDrawable gradientDrawable;
            if (title != null && title.contains("钻石")) {
                gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BL_TR, colors);
            } else {
                gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, colors);
            }
            // A sent card has a square top-right corner instead.
            gradientDrawable.setCornerRadii(getCornerRadii(5, 0, 5, 5));
            viewHolder.giftLayout.setBackground(gradientDrawable);

            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_END);
            layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams1.setMargins(0, 0, PixelUtils.dip2px(activity, 20), 0);
            viewHolder.messageLayout.setLayoutParams(layoutParams1);


            // With a zero margin, the icon sits at the card's left edge.
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(PixelUtils.dip2px(activity, 71), PixelUtils.dip2px(activity, 71));
            layoutParams2.setMargins(0, 0, 0, 0);
            viewHolder.icon.setLayoutParams(layoutParams2);
        }

        try {
            viewHolder.tvTitle.setText(title);

            String subTitleSplit;
            // Replaces every "$charm_num" with the count. For example, "x$charm_num" with a charm
            // count of 10 becomes "x10". A null subtitle stays null.
            subTitleSplit = subTitle == null ? null : subTitle.replace("$charm_num", content.getCharmNum() + "");
            viewHolder.tvSubTitle.setText(subTitleSplit);

            // Loads the gift icon centre-cropped, with the default picture as placeholder.
            ImageLoadUtil.getInstance().loadImageWithUrl(activity, viewHolder.icon, content.getGiftIcon(), R.mipmap.pic_evidence_default, ImageLoadUtil.ImageScaleType.centerCrop);
        } catch (Exception e) {
        }
    }

    /**
     * Turns four dp corner radii into pixels. Each value is repeated for its x and y radius, in
     * the top-left, top-right, bottom-right, bottom-left order that setCornerRadii expects. For
     * example, (0, 5, 5, 5) gives [0, 0, p, p, p, p, p, p], where p is 5 dp in pixels.
     */
    private float[] getCornerRadii(float fl, float fr, float br, float bl) {
        float r[] = new float[]{
                PixelUtils.dip2px(AppManager.getAppManager().getCurrentActivity(), fl), PixelUtils.dip2px(AppManager.getAppManager().getCurrentActivity(), fl),
                PixelUtils.dip2px(AppManager.getAppManager().getCurrentActivity(), fr), PixelUtils.dip2px(AppManager.getAppManager().getCurrentActivity(), fr),
                PixelUtils.dip2px(AppManager.getAppManager().getCurrentActivity(), br), PixelUtils.dip2px(AppManager.getAppManager().getCurrentActivity(), br),
                PixelUtils.dip2px(AppManager.getAppManager().getCurrentActivity(), bl), PixelUtils.dip2px(AppManager.getAppManager().getCurrentActivity(), bl),
        };
        return r;
    }

    @Override
    public Spannable getContentSummary(GiftMessage data) {

        // Every summary ignores the message data and returns the same string resource.
        String title = RMApplication.getInstance().getResources().getString(R.string.gift_message_content);
        return new SpannableString(title);
    }

    @Override
    public Spannable getContentSummary(Context context, GiftMessage data) {

        String title = RMApplication.getInstance().getResources().getString(R.string.gift_message_content);
        return new SpannableString(title);
    }

    @Override
    public Spannable getSummary(UIMessage data) {

        String title = RMApplication.getInstance().getResources().getString(R.string.gift_message_content);
        return new SpannableString(title);
    }

    @Override
    public String getPushContent(Context context, UIMessage data) {
        return RMApplication.getInstance().getResources().getString(R.string.gift_message_content);
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // The layout is inflated without a parent.
        View view = LayoutInflater.from(context).inflate(R.layout.gift_message, null);

        GiftMessageProvider.ViewHolder viewHolder = new GiftMessageProvider.ViewHolder();
        viewHolder.giftLayout = (RelativeLayout) view.findViewById(R.id.rl_gift);
        viewHolder.tvTitle = (TextView) view.findViewById(R.id.tv_title);
        viewHolder.tvSubTitle = (TextView) view.findViewById(R.id.tv_sub_title);
        viewHolder.icon = (ImageView) view.findViewById(R.id.iv_icon);
        viewHolder.messageLayout = (LinearLayout) view.findViewById(R.id.ll_message);

        view.setTag(viewHolder);
        return view;
    }

    /**
     * Tapping a gift card does nothing.
     */
    @Override
    public void onItemClick(View view, int position, GiftMessage content, UIMessage message) {

    }

    /**
     * Filled once in newView and reused on every bindView for the same view.
     */
    class ViewHolder {
        RelativeLayout giftLayout;
        TextView tvTitle;
        TextView tvSubTitle;
        ImageView icon;
        LinearLayout messageLayout;
    }
}
