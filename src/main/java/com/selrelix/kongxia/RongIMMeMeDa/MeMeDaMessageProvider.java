package com.selrelix.kongxia.RongIMMeMeDa;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.moment.VideoFragmentActivity;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * 么么哒消息的卡片：问题，点击播放这条么么哒的视频 (VideoFragmentActivity，MEMEDA_ID)
 */
@ProviderTag(messageContent = MeMeDaMessage.class)
public class MeMeDaMessageProvider extends IContainerItemProvider.MessageProvider<MeMeDaMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_mmd_message, null);
        view.setTag(new ViewHolder(view));
        return view;
    }

    @Override
    public void bindView(View view, int position, MeMeDaMessage content, UIMessage message) {
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.title.setText("么么哒");
        holder.content.setText(content.getContent());
        holder.hint.setText("点击查看视频");
    }

    @Override
    public Spannable getContentSummary(MeMeDaMessage data) {
        return new SpannableString("[么么哒]");
    }

    @Override
    public void onItemClick(View view, int position, MeMeDaMessage content, UIMessage message) {
        Intent intent = new Intent(view.getContext(), VideoFragmentActivity.class);
        intent.putExtra("MEMEDA_ID", content.getMemedaid());
        view.getContext().startActivity(intent);
    }

    /**
     * item_mmd_message 的控件，红包消息的卡片共用
     */
    static class ViewHolder {
        TextView title;
        TextView content;
        TextView hint;

        ViewHolder(View v) {
            title = (TextView) v.findViewById(R.id.tv_title);
            content = (TextView) v.findViewById(R.id.tv_content);
            hint = (TextView) v.findViewById(R.id.tv_hint);
        }
    }
}
