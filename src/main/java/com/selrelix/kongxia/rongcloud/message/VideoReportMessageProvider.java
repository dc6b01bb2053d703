/*
 * Renders VideoReportMessage as a single text line in a conversation, with no progress indicator.
 * newView inflates message_video_report and caches its text view in a ViewHolder tag. bindView
 * then chooses the text from the message direction, the sent and received texts and the report
 * type. The list preview is always the same fixed text, whatever the message holds, and taps and
 * long presses do nothing.
 */
package com.selrelix.kongxia.rongcloud.message;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrelix.kongxia.R;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

@ProviderTag(messageContent = VideoReportMessage.class, showProgress = false)
public class VideoReportMessageProvider extends IContainerItemProvider.MessageProvider<VideoReportMessage> {
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.message_video_report, null);
        ViewHolder holder = new ViewHolder(view);
        view.setTag(holder);
        return view;
    }

    public void bindView(View v, int position, VideoReportMessage content, UIMessage message) {
        ViewHolder holder = (ViewHolder) v.getTag();
        // On the sending side, sentContent is shown, or a fixed default text when it is empty.
        // Because the getters never return null, the emptiness check also covers an unset field.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            if (TextUtils.isEmpty(content.getSentContent())) {
                holder.content.setText("暂不方便接通你的闪聊视频邀请");
            } else {
                holder.content.setText(content.getSentContent());
            }
        } else {
            // On the receiving side, a non-empty sent content means the received content is shown.
            // Otherwise the text depends on the report type, and an unknown type clears the text.
            if (!TextUtils.isEmpty(content.getSentContent())) {
                holder.content.setText(content.getReceivedContent());
            } else {
                // A string switch would throw on null, but getReportType maps null to an empty
                // string, which falls to the default branch. Type "2" shows a fixed cancelled
                // text, type "3" shows a fixed refused text, and type "1" shows receivedContent.
                switch (content.getReportType()) {
                    case VideoReportMessage.REPORT_TYPE_SPONSOR_CANCEL:
                        holder.content.setText("闪聊视频邀请已取消");
                        break;
                    case VideoReportMessage.REPORT_TYPE_RECEIVER_BUSY:
                        holder.content.setText(content.getReceivedContent());
                        break;
                    case VideoReportMessage.REPORT_TYPE_RECEIVER_DENY:
                        holder.content.setText("闪聊视频邀请已拒绝");
                        break;
                    default:
                        holder.content.setText("");
                        break;
                }
            }
        }
    }

    public Spannable getContentSummary(VideoReportMessage data) {
        // Every video report shows this same fixed preview, whatever its fields hold.
        return new SpannableString("视频通话报告");
    }

    public void onItemClick(View view, int position, VideoReportMessage content, UIMessage message) {
    }

    public void onItemLongClick(View view, int position, VideoReportMessage content, UIMessage message) {
    }

    /**
     * Holds the single text view that bindView fills, found once in the constructor.
     */
    public static class ViewHolder {

        TextView content;

        ViewHolder(View view) {
            content = ((TextView) view.findViewById(R.id.tv_content));
        }
    }
}
