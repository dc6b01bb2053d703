/*
 * Fills comment rows from the reply bean nested in each CommentData, showing avatar, nickname,
 * level icon, verified badge, content and an origin line. getView reuses the row's ViewHolder via
 * the view tag, and initData rewrites each shown field. When there is no reply, initData resets
 * the row, so a recycled view does not keep another comment. The avatar falls back to the older
 * image when the user's manual avatar status is 1. upDateAdapter swaps the list and AddDateAdapter
 * appends to it in place.
 */
package com.selrelix.kongxia.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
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

public class VideoCommentAdapter2 extends BaseAdapter {
    private Context mContext;
    private List<MmdCommentBean.CommentData> list;
    private LayoutInflater inflater;

    public VideoCommentAdapter2(Context mContext, List<MmdCommentBean.CommentData> list) {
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
        // Appends to the current list object, which must be non-null and mutable.
        this.list.addAll(list);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list must be non-null whenever the list view asks for the count.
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
            // Attaching the row is left to the ListView, while the parent still supplies the root
            // layout parameters.
            convertView = inflater.inflate(R.layout.video_comment_item2, parent, false);
            holder.img_photo = (CircularImage) convertView.findViewById(R.id.img_photo_from);
            holder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_ip_city = (TextView) convertView.findViewById(R.id.tv_ip_city);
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
        // The reply is nested in the CommentData; if it is missing, the reset branch below runs.
        final ReplyBean replyBean = list.get(position).getReply();

        // A row with no reply clears what the reused view showed before.
        if (replyBean == null) {
            holder.img_photo.setOnClickListener(null);
            // Resets the avatar to the default photo so an image from a previously bound comment
            // does not stay.
            ImageLoadUtil.getInstance().loadImageWithUrl(mContext, holder.img_photo, R.mipmap.default_photo, R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);
            holder.img_v.setVisibility(View.GONE);
            holder.tv_nickname.setText("");
            holder.tv_time.setText("");
            holder.tv_comment_content.setText("");
            holder.tv_level.setVisibility(View.GONE);
            return;
        }

        if (replyBean.getUser() != null && StringUtils.isNotNullOrEmpty(replyBean.getUser().getAvatar())) {
            String avatar = replyBean.getUser().getAvatar();
            // Example: with status 1 and a non-empty old avatar, that old URL is loaded instead of
            // the current one; any other status, or an empty old avatar, keeps the current avatar.
            if (replyBean.getUser().getAvatar_manual_status() == 1 && !TextUtils.isEmpty(replyBean.getUser().getOld_avatar())) {
                avatar = replyBean.getUser().getOld_avatar();
            }
            ImageLoadUtil.getInstance().loadImageWithUrl(mContext, holder.img_photo, avatar, R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);
            // The listener is set only when a user with an avatar exists, so getUser is non-null
            // when the tap handler reads the uid.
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
        }

        // The badge needs a user, a weibo record, the verified flag and a non-empty verified
        // reason; if any is missing, it is hidden.
        if (replyBean.getUser() != null && replyBean.getUser().getWeibo() != null && replyBean.getUser().getWeibo().isVerified() && StringUtils.isNotNullOrEmpty(replyBean.getUser().getWeibo().getVerified_reason())) {
            holder.img_v.setVisibility(View.VISIBLE);
        } else {
            holder.img_v.setVisibility(View.GONE);
        }

        if (replyBean.getReply_which_reply() != null && replyBean.getReply_which_reply().getUser() != null && StringUtils.isNotNullOrEmpty(replyBean.getReply_which_reply().getUser().getNickname())) {
            // The prefix "回复 name:" is coloured from 0 to its length (6 characters for a
            // two-character name, for example), and the content follows it uncoloured.
            String prefixText = "回复 " + replyBean.getReply_which_reply().getUser().getNickname() + ":";
            SpannableStringBuilder builder = new SpannableStringBuilder(prefixText + replyBean.getContent());
            builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.title_bg)), 0, prefixText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tv_comment_content.setText(builder);
        } else {
            holder.tv_comment_content.setText(replyBean.getContent());
        }
        // A reply without a user shows no name and no level.
        holder.tv_nickname.setText(replyBean.getUser() == null ? "" : replyBean.getUser().getNickname());
        // The branch below overwrites this in both cases, so tv_time ends up showing only the
        // origin line or nothing.
        holder.tv_time.setText(replyBean.getCreated_at_text());
        if (TextUtils.isEmpty(replyBean.getOrigin())) {
            holder.tv_time.setText("");
        } else {
            // For a non-empty origin, the view shows the literal label with its full-width colon,
            // followed by the origin.
            holder.tv_time.setText("ip属地："+replyBean.getOrigin());
        }

        // Made visible again because the no-reply branch hides it on a view that may be recycled.
        holder.tv_level.setVisibility(View.VISIBLE);
        ViewUtils.setLevelIcon(holder.tv_level,replyBean.getUser() == null ? 0 : replyBean.getUser().getLevel());
    }


    class ViewHolder {
        CircularImage img_photo;
        TextView tv_nickname;
        TextView tv_time;
        TextView tv_ip_city;
        TextView tv_comment_content;
        TextView tv_level;
        ImageView img_v;
    }
}
