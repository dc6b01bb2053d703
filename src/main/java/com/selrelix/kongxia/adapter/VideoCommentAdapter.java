/*
 * Fills list rows of comments, each taken from the reply bean inside a CommentData, with avatar,
 * nickname, time, level icon, verified badge and content text. getView reuses a row's ViewHolder
 * through the view tag and hands it to initData, which sets the fields from the bean. A reply that
 * answers another reply gets a coloured prefix naming the answered user. Tapping a known user's
 * avatar logs an analytics event and opens RentalDetailsActivity for that user id. The list is
 * replaced by upDateAdapter or extended in place by AddDateAdapter.
 */
package com.selrelix.kongxia.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.RentalDetailsActivity;
import com.selrelix.kongxia.model.bean.MmdCommentBean;
import com.selrelix.kongxia.model.bean.ReplyBean;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ViewUtils;
import com.selrelix.kongxia.view.CircularImage;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class VideoCommentAdapter extends BaseAdapter {
    private Context mContext;
    private List<MmdCommentBean.CommentData> list;
    private LayoutInflater inflater;

    public VideoCommentAdapter(Context mContext, List<MmdCommentBean.CommentData> list) {
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(this.mContext);
        this.list = list;
    }

    /**
     * 刷新数据
     */
    public void upDateAdapter(List<MmdCommentBean.CommentData> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    /**
     * 更新列表
     */
    public void AddDateAdapter(List<MmdCommentBean.CommentData> list) {
        // Appends to the current list object, so it must be non-null and mutable; new comments go
        // after the existing ones.
        this.list.addAll(list);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Reads the size directly, so the list must never be null while the adapter is attached.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with the parent but attachToRoot false keeps the layout's root parameters
            // while letting the ListView add the row itself.
            convertView = inflater.inflate(R.layout.video_comment_item, parent, false);
            holder.img_photo = (CircularImage) convertView.findViewById(R.id.img_photo_from);
            holder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_comment_content = (TextView) convertView.findViewById(R.id.tv_comment_content);
            holder.img_v = (ImageView) convertView.findViewById(R.id.img_v);
            holder.tv_level = (TextView) convertView.findViewById(R.id.tv_item_fast_chat_level);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        initData(holder, position);

        return convertView;

    }

    private void initData(ViewHolder holder, int position) {
        // Each row reads the reply nested in its CommentData; a CommentData with no reply ends
        // binding at once.
        final ReplyBean replyBean = list.get(position).getReply();

        if (replyBean == null) {
            return;
        }

        if (replyBean.getUser() != null && StringUtils.isNotNullOrEmpty(replyBean.getUser().getAvatar())) {
            ImageLoadUtil.getInstance().loadImageWithUrl(mContext, holder.img_photo, replyBean.getUser().getAvatar(), R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);
            // The listener reads the user from replyBean at tap time; it is set only when a user
            // with an avatar exists, so getUser is non-null there.
            holder.img_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(mContext, "go_user_detail");
                    Intent intent = new Intent(mContext, RentalDetailsActivity.class);
                    intent.putExtra("USER_ID", replyBean.getUser().getUid());
                    mContext.startActivity(intent);
                }
            });
        } else {
            ImageLoadUtil.getInstance().loadImageWithUrl(mContext, holder.img_photo, R.mipmap.default_photo, R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);
            holder.img_photo.setOnClickListener(null);
            // setClickable(false) must come after this: setOnClickListener marks a view clickable
            // even when given null, so without it the avatar would still take taps.
            holder.img_photo.setClickable(false);
        }

        // The V badge needs all four: a user, a weibo record, the verified flag and a non-empty
        // verified reason. Otherwise it is hidden, so a recycled row does not keep it.
        if (replyBean.getUser() != null && replyBean.getUser().getWeibo() != null && replyBean.getUser().getWeibo().isVerified() && StringUtils.isNotNullOrEmpty(replyBean.getUser().getWeibo().getVerified_reason())) {
            holder.img_v.setVisibility(View.VISIBLE);
        } else {
            holder.img_v.setVisibility(View.GONE);
        }

        if (replyBean.getReply_which_reply() != null && replyBean.getReply_which_reply().getUser() != null && StringUtils.isNotNullOrEmpty(replyBean.getReply_which_reply().getUser().getNickname())) {
            // Example: answering a user named Bo gives the prefix "回复 Bo:", which is 6 characters,
            // so characters 0 to 5 get the title_bg colour and the content after them keeps the
            // default colour.
            String prefixText = "回复 " + replyBean.getReply_which_reply().getUser().getNickname() + ":";
            SpannableStringBuilder builder = new SpannableStringBuilder(prefixText + replyBean.getContent());
            builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.title_bg)), 0, prefixText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tv_comment_content.setText(builder);
        } else {
            holder.tv_comment_content.setText(replyBean.getContent());
        }
        // A reply without a user shows no name and no level.
        holder.tv_nickname.setText(replyBean.getUser() == null ? "" : replyBean.getUser().getNickname());
        holder.tv_time.setText(replyBean.getCreated_at_text());
        ViewUtils.setLevelIcon(holder.tv_level,replyBean.getUser() == null ? 0 : replyBean.getUser().getLevel());
    }


    class ViewHolder {
        CircularImage img_photo;
        TextView tv_nickname;
        TextView tv_time;
        TextView tv_comment_content;
        TextView tv_level;
        ImageView img_v;
    }
}
