/*
 * Renders ZZGifMessage items in a RongIM chat with portraits. bindView makes two separate choices.
 * First it picks the bubble background and padding from the "payChat" value in the message's JSON
 * extra, the message direction and, for received messages, its age. Then it picks the image:
 * ordinary GIFs load from the file URL, while "game" messages play an animation chosen by
 * localPath and then show a final frame chosen by resultsType in showResult. The delayed result
 * task is kept in the ViewHolder, so every rebind of a recycled view cancels the task left by the
 * message it showed before.
 */
package com.selrelix.kongxia.rongcloud.message;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.app.RMApplication;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

import org.json.JSONObject;

@ProviderTag(messageContent = ZZGifMessage.class, showPortrait = true)
public class GifMessageProvider extends IContainerItemProvider.MessageProvider<ZZGifMessage> {

    @Override
    public void bindView(View v, int position, ZZGifMessage content, UIMessage message) {
        ViewHolder holder = (ViewHolder) v.getTag();
        // Without this cancel, a recycled view could switch to the result frame of the message it
        // showed before.
        holder.imageView.removeCallbacks(holder.resultTask);
        // Cleared so the holder only ever refers to a task posted for the current message.
        holder.resultTask = null;
        String extra = "";
        try {
            // A null or non-JSON extra throws, is caught and printed, and extra stays empty, which
            // picks the plain style below.
            JSONObject jsonObject = new JSONObject(content.getExtra());
            extra = jsonObject.optString("payChat");
        } catch (Exception e) {
            e.printStackTrace();
        }
        //如果是付费聊天中的设置背景
        if ("PrivateChatPay".equals(extra)) {
            //如果是收到的消息
            if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                // Padding is left, top, right, bottom. Received bubbles get 40 on the right, and
                // sent bubbles mirror it with 40 on the left.
                holder.frameLayout.setPadding(20, 20, 40, 20);

                //如果是已经过期的付费消息
                if (message.getSentTime() < System.currentTimeMillis() - 86400000L) {
                    Drawable drawable = ContextCompat.getDrawable(RMApplication.getContext(), R.mipmap.qipao_pay_chat_left_expression);
                    // mutate keeps the alpha change from reaching other drawables loaded from the
                    // same resource.
                    drawable.mutate().setAlpha(128);
                    holder.frameLayout.setBackground(drawable);
                } else {
                    holder.frameLayout.setBackgroundResource(R.mipmap.qipao_pay_chat_left_expression);
                }
            } else {
                holder.frameLayout.setPadding(40, 20, 20, 20);
                holder.frameLayout.setBackgroundResource(R.mipmap.qipao_paychat_right_expression);
            }
        } else {
            // Resource 0 clears the background; a recycled view may still carry a paid bubble from
            // an earlier bind.
            holder.frameLayout.setBackgroundResource(0);
            holder.frameLayout.setPadding(20, 0, 20, 0);

        }

        //游戏的GIF图设置
        if ("game".equals(content.getType())) {
            //发送超过两秒直接显示结果
            if (message.getSentTime() < System.currentTimeMillis() - 2000) {
                showResult(content, message, holder.imageView);
            } else {
                //显示动画，定时1500毫秒显示结果
                if ("emojiGifSieve".equals(content.getLocalPath())) {
                    Glide.with(RMApplication.getContext()).asGif().load(R.mipmap.emojigif_sieve).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(holder.imageView);
                } else if ("emojiGifMora".equals(content.getLocalPath())) {
                    // Received and sent guessing-game messages use different animations.
                    if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                        Glide.with(RMApplication.getContext()).asGif().load(R.mipmap.emojigif_moragif1).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(holder.imageView);
                    } else {
                        Glide.with(RMApplication.getContext()).asGif().load(R.mipmap.emojigif_moragif2).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(holder.imageView);
                    }
                }
                // After 1500 ms the message is flagged as history and then the final frame is
                // shown. Rebinding the view cancels the pending task.
                holder.resultTask = new Runnable() {
                    @Override
                    public void run() {
                        // The UIMessage is flagged as history before the final frame is drawn.
                        message.setIsHistoryMessage(true);
                        showResult(content, message, holder.imageView);
                    }
                };
                // View.postDelayed runs the task on the UI thread after 1500 ms, unless a rebind
                // removes it first.
                holder.imageView.postDelayed(holder.resultTask, 1500);
            }

        } else {
            //显示普通的GIF图
            Glide.with(RMApplication.getContext()).load(content.getFileUrl()).into(holder.imageView);
        }

    }

    /**
     * Maps resultsType to a final static frame: 1 to 6 for "emojiGifSieve", and 1 to 3 for
     * "emojiGifMora" in each direction. Any other value or localPath leaves the image as it was.
     */
    private void showResult(ZZGifMessage content, UIMessage message, ImageView imageView) {
        //骰子和猜拳有结果的显示
        if ("emojiGifSieve".equals(content.getLocalPath())) {
            // For example, resultsType 4 loads emojigif_sieve4.
            switch (content.getResultsType()) {
                case 1:
                    Glide.with(RMApplication.getContext()).load(R.mipmap.emojigif_sieve1).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(imageView);
                    break;
                case 2:
                    Glide.with(RMApplication.getContext()).load(R.mipmap.emojigif_sieve2).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(imageView);
                    break;
                case 3:
                    Glide.with(RMApplication.getContext()).load(R.mipmap.emojigif_sieve3).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(imageView);
                    break;
                case 4:
                    Glide.with(RMApplication.getContext()).load(R.mipmap.emojigif_sieve4).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(imageView);
                    break;
                case 5:
                    Glide.with(RMApplication.getContext()).load(R.mipmap.emojigif_sieve5).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(imageView);
                    break;
                case 6:
                    Glide.with(RMApplication.getContext()).load(R.mipmap.emojigif_sieve6).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(imageView);
            }
        } else if ("emojiGifMora".equals(content.getLocalPath())) {
            // Direction picks frames 11 to 13 for received messages and 21 to 23 for sent ones,
            // matching the animation chosen in bindView.
            if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                switch (content.getResultsType()) {
                    case 1:
                        Glide.with(RMApplication.getContext()).load(R.mipmap.emojigif_moragif11).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(imageView);
                        break;
                    case 2:
                        Glide.with(RMApplication.getContext()).load(R.mipmap.emojigif_moragif12).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(imageView);
                        break;
                    case 3:
                        Glide.with(RMApplication.getContext()).load(R.mipmap.emojigif_moragif13).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(imageView);
                        break;
                }

            } else {
                switch (content.getResultsType()) {
                    case 1:
                        Glide.with(RMApplication.getContext()).load(R.mipmap.emojigif_moragif21).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(imageView);
                        break;
                    case 2:
                        Glide.with(RMApplication.getContext()).load(R.mipmap.emojigif_moragif22).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(imageView);
                        break;
                    case 3:
                        Glide.with(RMApplication.getContext()).load(R.mipmap.emojigif_moragif23).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(imageView);
                        break;
                }
            }
        }
    }

    @Override
    public Spannable getContentSummary(ZZGifMessage data) {
        // The summary is the message's own digest text.
        return new SpannableString(data.getMessageDigest());
    }

    /**
     * Taps and long presses on the item do nothing.
     */
    @Override
    public void onItemClick(View view, int i, ZZGifMessage content, UIMessage message) {

    }

    @Override
    public void onItemLongClick(View view, int position, ZZGifMessage content, UIMessage message) {

    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        ViewHolder holder;

        // Inflated with no parent; the caller attaches the view later.
        View view = LayoutInflater.from(context).inflate(R.layout.pay_game_message, null);
        holder = new ViewHolder();
        holder.imageView = (ImageView) view.findViewById(R.id.game_image);
        holder.frameLayout = (FrameLayout) view.findViewById(R.id.framelayout_image);
        view.setTag(holder);

        return view;
    }

    class ViewHolder {
        ImageView imageView;
        FrameLayout frameLayout;
        /**
         * The delayed result runnable for the bound message; null when none is pending.
         */
        Runnable resultTask;
    }
}
