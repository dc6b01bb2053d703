package com.selrelix.kongxia.RongIMMeMeDa;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.event.OpenKeyboardEvent;
import com.selrelix.kongxia.util.SpHelper;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import org.greenrobot.eventbus.EventBus;

/**
 * 么么哒红包消息的卡片：问题和提示。提问人自己那条 (发送者为登录用户) 提示等待回复；
 * 收到的一条点击后打开键盘，回复即领取红包
 */
@ProviderTag(messageContent = MmdRedPackMessage.class)
public class RedPackMessageProvider extends IContainerItemProvider.MessageProvider<MmdRedPackMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_mmd_message, null);
        view.setTag(new MeMeDaMessageProvider.ViewHolder(view));
        return view;
    }

    @Override
    public void bindView(View view, int position, MmdRedPackMessage content, UIMessage message) {
        MeMeDaMessageProvider.ViewHolder holder = (MeMeDaMessageProvider.ViewHolder) view.getTag();
        holder.title.setText("么么哒红包");
        holder.content.setText(content.getContent());
        holder.hint.setText(isAsker(message) ? "等待TA回复" : "回复TA即可领取红包");
    }

    private boolean isAsker(UIMessage message) {
        return TextUtils.equals(SpHelper.getLoginUId(), message.getSenderUserId());
    }

    @Override
    public Spannable getContentSummary(MmdRedPackMessage data) {
        return new SpannableString("[么么哒红包]");
    }

    @Override
    public void onItemClick(View view, int position, MmdRedPackMessage content, UIMessage message) {
        if (!isAsker(message)) {
            EventBus.getDefault().post(new OpenKeyboardEvent());
        }
    }
}
