/*
 * Shows VideoHangUpMessage notices in a conversation without a portrait, reusing the
 * order_report_message layout. bindView sets the text width to the screen width minus 60 and
 * colours the part of the message at its end that is as long as the title. A tap on a message of
 * type 1 starts customer service through CustomerServiceUtil, and taps on other types do nothing.
 * The ViewHolder made in newView is passed to bindView as the view's tag.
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
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.util.AppManager;
import com.selrelix.kongxia.util.ClickUtils;
import com.selrelix.kongxia.util.CustomerServiceUtil;
import com.yongchun.library.utils.ScreenUtils;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@ProviderTag(messageContent = VideoHangUpMessage.class, showPortrait = false)
public class VideoHangUpMessageProvider extends IContainerItemProvider.MessageProvider<VideoHangUpMessage> {

    @Override
    public void bindView(View view, int i, VideoHangUpMessage videoHangUpMessage, final UIMessage uiMessage) {
        final ViewHolder viewHolder = (ViewHolder) view.getTag();

        // The width is reset on every bind, so a screen width of 720 gives a text width of 660.
        int screenWidth = ScreenUtils.getScreenWidth(AppManager.getAppManager().getCurrentActivity());
        ViewGroup.LayoutParams layoutParams = viewHolder.tv_content.getLayoutParams();
        layoutParams.width = screenWidth - 60;
        viewHolder.tv_content.setLayoutParams(layoutParams);

        try {
            SpannableString spannableString = new SpannableString(videoHangUpMessage.getMessage());
            // The coloured range is the last title-length characters of the message; for example,
            // a message of length 20 with a title of length 4 colours indexes 16 to 20. A null
            // message or title, or a title longer than the message, throws, and the catch then
            // skips setText, which leaves the text view as it was.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#2f86ce")),
                    videoHangUpMessage.getMessage().length() - videoHangUpMessage.getTitle().length(), videoHangUpMessage.getMessage().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.tv_content.setText(spannableString);
        } catch (Exception e) {

        }
    }

    @Override
    public Spannable getContentSummary(VideoHangUpMessage message) {
        // The preview is the full message text without colour.
        return new SpannableString(message.getMessage());
    }

    @Override
    public void onItemClick(View view, int i, VideoHangUpMessage videoHangUpMessage, final UIMessage uiMessage) {
        // A tap that ClickUtils.isDoubleClick flags is ignored, so a quick second tap does not
        // open customer service twice.
        if (ClickUtils.isDoubleClick()) return;
        if (videoHangUpMessage != null) {
            switch (videoHangUpMessage.getType()) {
                case 1:
                    new CustomerServiceUtil().startCustomerService(view.getContext());
                    break;
            }
        }
    }

    @Override
    public void onItemLongClick(View view, int i, VideoHangUpMessage videoHangUpMessage, UIMessage uiMessage) {

    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.order_report_message, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.tv_content = view.findViewById(R.id.tv_order_content);
        view.setTag(viewHolder);

        return view;
    }

    class ViewHolder {
        TextView tv_content;
    }
}
