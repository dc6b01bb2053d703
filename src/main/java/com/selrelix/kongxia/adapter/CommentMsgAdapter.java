/*
 * Lists reply notifications, each a MyTrendData wrapping a message of type "mmd_reply" or
 * "sk_reply", in a RecyclerView. Every bind fills the sender header, then uses the message type to
 * choose either the question helper or the moment helper, and builds the reply text with a
 * clickable "reply to" prefix. Taps fan out in several ways: the avatar, the cover image and the
 * nickname prefix open profile or video screens; the reply button opens
 * SendCommentFragmentActivity; a tap on the row goes through the tag stored at bind time to the
 * listener set with setOnItemClickListener.
 */
package com.selrelix.kongxia.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.RentalDetailsActivity;
import com.selrelix.kongxia.activity.memeda.SendCommentFragmentActivity;
import com.selrelix.kongxia.activity.moment.VideoFragmentActivity;
import com.selrelix.kongxia.model.bean.MMDInfo;
import com.selrelix.kongxia.model.bean.Moment;
import com.selrelix.kongxia.model.bean.MyTrendData;
import com.selrelix.kongxia.model.bean.ReplyBean;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ViewUtils;
import com.selrelix.kongxia.view.CircularImage;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class CommentMsgAdapter extends RecyclerView.Adapter<CommentMsgAdapter.ViewHolder> implements View.OnClickListener {

    public List<MyTrendData> datas = null;
    private Context mContext;
    /**
     * Receives row taps. The adapter itself is registered as the click listener on each row root
     * in onCreateViewHolder, and it forwards those taps here.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CircularImage img_photo;
        public ImageView img_sex;
        public ImageView img_v;
        public TextView tv_nickname;
        public TextView tv_date;
        public TextView tv_reply;
        public TextView tv_question;
        public TextView tv_content;
        public ImageView img_cover;
        public TextView tv_level;
        public LinearLayout ll_main;


        public ViewHolder(View view) {
            super(view);
            ll_main = (LinearLayout) view.findViewById(R.id.ll_main);
            img_photo = (CircularImage) view.findViewById(R.id.img_photo);
            img_v = (ImageView) view.findViewById(R.id.img_v);
            img_sex = (ImageView) view.findViewById(R.id.img_sex);
            tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
            tv_date = (TextView) view.findViewById(R.id.tv_date);
            tv_content = (TextView) view.findViewById(R.id.tv_comment_content);
            tv_reply = (TextView) view.findViewById(R.id.tv_reply);
            img_cover = (ImageView) view.findViewById(R.id.img_cover);
            tv_question = (TextView) view.findViewById(R.id.tv_question);
            tv_level = (TextView) view.findViewById(R.id.tv_item_fast_chat_level);
        }
    }

    public CommentMsgAdapter(Context context, List<MyTrendData> datas) {
        this.mContext = context;
        this.datas = datas;
    }

    public void updateList(List<MyTrendData> msglist){
        this.datas = msglist;
        notifyDataSetChanged();
    }

    @Override
    public CommentMsgAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 创建一个View
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.msg_comment_item, parent, false);
        // 创建一个ViewHolder
        ViewHolder holder = new ViewHolder(view);
        // onClick设置点击事件
        view.setOnClickListener(this);
        // Each holder's root view is wired to this adapter's onClick, which reads back the
        // MyTrendData that onBindViewHolder stores as the view's tag.
        return holder;
    }

    @Override
    public void onBindViewHolder(final CommentMsgAdapter.ViewHolder holder, int position) {
        final MyTrendData info = datas.get(position);
        // Rows with no data or no message are left untouched, with none of their views rebound and
        // no tag set.
        if(info == null || info.getMessage() == null){
            return;
        }

        // A read value of 0 gets the light yellow shadow background, and any other value gets the
        // white one.
        if(info.getRead() == 0){
            holder.ll_main.setBackgroundResource(R.drawable.shadow_yellow_light);
        }else{
            holder.ll_main.setBackgroundResource(R.drawable.shadow_white);
        }

        // The type string decides which nested objects are used: mmd with reply, or sk with
        // sk_reply. For any other type, neither helper runs, so the cover, question and content
        // views are not set.
        if(info.getMessage().getType().equals("mmd_reply")) {
            //麦么答
            setMmdData(holder, info.getMessage().getMmd());
            //回复
            setReply(holder, info.getMessage().getReply());
        }else if(info.getMessage().getType().equals("sk_reply")){
            //麦圈
            setMomentData(holder, info.getMessage().getSk());
            //回复
            setReply(holder, info.getMessage().getSk_reply());
        }

        // An avatar is loaded and made clickable only when the sender exists and has a non-empty
        // avatar URL; otherwise the image and listener are cleared so a recycled row shows nothing
        // stale.
        if (info.getMessage().getFrom() != null && StringUtils.isNotNullOrEmpty(info.getMessage().getFrom().getAvatar())) {
            ImageLoadUtil.getInstance().loadImageWithUrl(mContext, holder.img_photo, info.getMessage().getFrom().getAvatar(), 0, ImageLoadUtil.ImageScaleType.centerCrop);
            holder.img_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (info.getMessage().getType().equals("mmd_reply")){
                        // For question replies, the profile opens only when the question is not
                        // anonymous. Moment replies always open the sender's profile.
                        if (!info.getMessage().getMmd().is_anonymous()){
                            MobclickAgent.onEvent(mContext, "go_user_detail");
                            Intent intent = new Intent(mContext, RentalDetailsActivity.class);
                            intent.putExtra("USER_ID", info.getMessage().getFrom().getUid());
                            mContext.startActivity(intent);
                        }
                    }else if (info.getMessage().getType().equals("sk_reply")){
                        Intent intent = new Intent(mContext, RentalDetailsActivity.class);
                        intent.putExtra("USER_ID", info.getMessage().getFrom().getUid());
                        mContext.startActivity(intent);
                    }
                }
            });
        } else {
            holder.img_photo.setImageDrawable(null);
            holder.img_photo.setOnClickListener(null);
        }

        //检查是否是微博大V
        if (info.getMessage().getFrom() != null && info.getMessage().getFrom().getWeibo() != null) {
            // The V badge needs both a verified flag and a non-empty verified_reason; a missing
            // sender or missing weibo data hides it.
            if (info.getMessage().getFrom().getWeibo().isVerified() && StringUtils.isNotNullOrEmpty(info.getMessage().getFrom().getWeibo().getVerified_reason())){
                holder.img_v.setVisibility(View.VISIBLE);
            }else{
                holder.img_v.setVisibility(View.GONE);
            }
        }else {
            holder.img_v.setVisibility(View.GONE);
        }
        ViewUtils.setGender(holder.img_sex, info.getMessage().getFrom());
        holder.tv_nickname.setText(info.getMessage().getFrom() != null ? info.getMessage().getFrom().getNickname() : "");
        holder.tv_date.setText(info.getMessage().getCreated_at_text());
        if (info.getMessage().getFrom() != null) {
            // The level icon is only updated when a sender exists, so with no sender the view
            // keeps whatever the recycled row held.
            ViewUtils.setLevelIcon(holder.tv_level, info.getMessage().getFrom().getLevel());
        }

        //回复
        holder.tv_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SendCommentFragmentActivity.class);
                // Passes the parent item id and the id of the reply being answered. Moment replies
                // also set IS_MOMENT so the composer knows which kind of item it is answering.
                if(info.getMessage().getType().equals("mmd_reply")) {
                    intent.putExtra("MMD_ID", info.getMessage().getMmd().getId());
                    intent.putExtra("REPLY_ID", info.getMessage().getReply().getId());
                }else if(info.getMessage().getType().equals("sk_reply")){
                    intent.putExtra("MMD_ID", info.getMessage().getSk().getId());
                    intent.putExtra("REPLY_ID", info.getMessage().getSk_reply().getId());
                    intent.putExtra("IS_MOMENT", true);
                }else{
                    // Unknown message types start nothing.
                    return;
                }
                // IS_REPLY and IS_MSG are always added for the two known types. COMMENTED_NAME is
                // added only when the sender has a non-empty nickname.
                intent.putExtra("IS_REPLY", true);
                if(info.getMessage().getFrom() != null
                        && StringUtils.isNotNullOrEmpty(info.getMessage().getFrom().getNickname())){
                    intent.putExtra("COMMENTED_NAME", info.getMessage().getFrom().getNickname());
                }
                intent.putExtra("IS_MSG", true);
                mContext.startActivity(intent);
            }
        });

        // 将数据保存在itemView的Tag中，以便点击时进行获取
        holder.itemView.setTag(info);
    }

    //麦么答
    private void setMmdData(final ViewHolder holder, final MMDInfo mmdInfo) {
        // Only the first answer's video cover is shown, and only when it has a non-empty URL;
        // tapping the cover opens VideoFragmentActivity with the question id.
        if (mmdInfo.getAnswers() != null && mmdInfo.getAnswers().size() > 0) {
            if(mmdInfo.getAnswers().get(0).getVideo() != null && StringUtils.isNotNullOrEmpty(mmdInfo.getAnswers().get(0).getVideo().getCoverUrl())){
                holder.img_cover.setVisibility(View.VISIBLE);
                ImageLoadUtil.getInstance().loadImageWithUrl(mContext, holder.img_cover, mmdInfo.getAnswers().get(0).getVideo().getCoverUrl(), 0, ImageLoadUtil.ImageScaleType.centerCrop);
                holder.img_cover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, VideoFragmentActivity.class);
                        intent.putExtra("MEMEDA_ID", mmdInfo.getId());
                        mContext.startActivity(intent);
                    }
                });
            }else{
                holder.img_cover.setVisibility(View.GONE);
            }
        }else{
            holder.img_cover.setVisibility(View.GONE);
        }
        // The question text goes in tv_question whether or not a cover was shown.
        holder.tv_question.setText(mmdInfo.getContent());
    }

    //麦圈
    private void setMomentData(ViewHolder holder, final Moment momentInfo) {
        // Same pattern as setMmdData, but it reads the moment's own video and adds IS_MOMENT to
        // the video intent.
        if (momentInfo.getVideo() != null && StringUtils.isNotNullOrEmpty(momentInfo.getVideo().getCoverUrl())) {
            holder.img_cover.setVisibility(View.VISIBLE);
            ImageLoadUtil.getInstance().loadImageWithUrl(mContext, holder.img_cover, momentInfo.getVideo().getCoverUrl(), 0, ImageLoadUtil.ImageScaleType.centerCrop);
            holder.img_cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, VideoFragmentActivity.class);
                    intent.putExtra("MEMEDA_ID", momentInfo.getId());
                    intent.putExtra("IS_MOMENT", true);
                    mContext.startActivity(intent);
                }
            });
        } else {
            holder.img_cover.setVisibility(View.GONE);
        }
        holder.tv_question.setText(momentInfo.getContent());
    }

    //回复
    private void setReply(ViewHolder holder, final ReplyBean replyBean) {
        // The styled prefix is built only when the reply answers another reply whose user has a
        // non-empty nickname; otherwise the plain reply content is shown.
        if (replyBean.getReply_which_reply() != null && replyBean.getReply_which_reply().getUser() != null) {
            if (StringUtils.isNotNullOrEmpty(replyBean.getReply_which_reply().getUser().getNickname())) {
                // The prefix length bounds all three spans. For example, nickname "abc" gives "回复
                // abc:", which is 3 + 3 + 1 = 7 characters, so the spans cover offsets 0 to 7 and
                // the reply content after it stays unstyled.
                String prefex = "回复 " + replyBean.getReply_which_reply().getUser().getNickname() + ":";
                String contents = prefex + replyBean.getContent();
                SpannableStringBuilder style = new SpannableStringBuilder(contents);//设置字体的不同样式
                int titleColor = mContext.getResources().getColor(R.color.title_bg);
                ForegroundColorSpan redSpan = new ForegroundColorSpan(titleColor);//设置颜色
                //设置可以单击
                style.setSpan(new Clickable(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, RentalDetailsActivity.class);
                        intent.putExtra("USER_ID", replyBean.getReply_which_reply().getUser().getUid());
                        mContext.startActivity(intent);
                    }
                }), 0, prefex.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                //去掉下划线设置
                style.setSpan(new NoUnderlineSpan(), 0, prefex.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The Clickable span opens the replied-to user's profile. NoUnderlineSpan removes
                // the underline over the same range, and the colour span paints the prefix in
                // title_bg.
                style.setSpan(redSpan, 0, prefex.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tv_content.setText(style);
                // LinkMovementMethod is what routes touches on tv_content to the ClickableSpan;
                // without it the prefix would not respond to taps.
                holder.tv_content.setMovementMethod(LinkMovementMethod.getInstance());
            }else{
                holder.tv_content.setText(replyBean.getContent());
            }
        }else{
            holder.tv_content.setText(replyBean.getContent());
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Handles taps on a row root and hands the listener the MyTrendData saved as the view's tag by
     * the last full bind.
     */
    @Override
    public void onClick(View view) {
        // 注意这里使用getTag方法获取数据
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(view, (MyTrendData) view.getTag());
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, MyTrendData info);
    }

    /**
     * Despite extending UnderlineSpan, it turns underlining off and sets the text colour to
     * title_bg when drawing.
     */
    public class NoUnderlineSpan extends UnderlineSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(mContext.getResources().getColor(R.color.title_bg));
            ds.setUnderlineText(false);
        }
    }

    /**
     * 这个类用来点击某段可以做什么事儿的
     *
     */
    class Clickable extends ClickableSpan implements View.OnClickListener {
        /**
         * The listener the span delegates to, given once through the constructor.
         */
        private final View.OnClickListener mListener;
        public Clickable(View.OnClickListener l) {
            mListener = l;
        }
        @Override
        public void onClick(View v) {
            // This method satisfies both ClickableSpan.onClick and View.OnClickListener.onClick,
            // and it forwards the tapped widget to the wrapped listener.
            mListener.onClick(v);
        }
    }
}
