/*
 * Binds a list of MyTrendData entries to RecyclerView rows, each showing the sender's avatar, a
 * line of text made of the sender's nickname followed by the message content, an optional video
 * cover, a verification badge and the creation time text. Row clicks go through the adapter
 * itself, which is the click listener of every inflated row. The bind step stores the entry in the
 * row's tag, and onClick reads it back for the listener given to setOnItemClickListener. Taps on
 * the avatar or on the nickname open RentalDetailsActivity with the sender's uid under "USER_ID".
 * The list is held by reference and swapped by updateList.
 */
package com.selrelix.kongxia.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.RentalDetailsActivity;
import com.selrelix.kongxia.model.bean.MyTrendData;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.view.CircularImage;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MyTrendAdapter extends RecyclerView.Adapter<MyTrendAdapter.ViewHolder>
        implements View.OnClickListener {

    private Context mContext;
    /**
     * Read directly by getItemCount and onBindViewHolder, so it must be non-null by the time the
     * RecyclerView asks for a count.
     */
    public List<MyTrendData> datas = null;
    // 声明自定义的监听器接口
    public interface OnRecyclerViewItemClickListener {
        /**
         * The entry passed here is whatever onBindViewHolder stored in the row's tag, which is
         * null for a null list entry.
         */
        void onItemClick(View view, MyTrendData data);
    }

    // 声明监听器
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    /**
     * Keeps the caller's list reference, so later changes to that list show up on the next bind or
     * refresh.
     */
    public MyTrendAdapter(Context context, List<MyTrendData> datas) {
        mContext = context;
        this.datas = datas;
    }

    /**
     * Replaces the reference and rebinds every visible row, with no per-item change notifications.
     */
    public void updateList(List<MyTrendData> list){
        datas = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the item layout use the parent's layout
        // params while the RecyclerView does the attaching.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.my_trend_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // One listener serves all rows; it works only together with the setTag calls in
        // onBindViewHolder.
        view.setOnClickListener(this);

        // 使用自定义的ViewHolder，持有每个Item的的所有界面元素
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
            final MyTrendData info = datas.get(position);
            // A null entry, or one without a message, clears the row and stores itself as the item tag.
            if (info == null || info.getMessage() == null) {
                holder.itemView.setTag(info);
                holder.tv_conten.setText(null);
                holder.tv_date.setText(null);
                holder.img_picture.setVisibility(View.GONE);
                holder.img_v.setVisibility(View.GONE);
                holder.img_photo.setImageResource(R.mipmap.default_photo);
                holder.img_photo.setOnClickListener(null);
                holder.img_photo.setClickable(false);
                return;
            }
            // Every branch below sets the avatar image and its click state, because a recycled
            // holder would otherwise keep the previous row's image and listener.
            if (info.getMessage().getFrom() != null
                    && StringUtils.isNotNullOrEmpty(info.getMessage().getFrom().getAvatar())) {
                String headUrl = info.getMessage().getFrom().getAvatar();
                String shownAvatarUrl=null;
                // With manual status 1 and a non-empty old avatar, the old avatar is shown. For
                // example, status 1, old "a", current "b" loads "a"; status 0 loads "b".
                if(info.getMessage().getFrom().getAvatar_manual_status()==1&&!TextUtils.isEmpty(info.getMessage().getFrom().getOld_avatar())){
                    shownAvatarUrl=info.getMessage().getFrom().getOld_avatar();
                }else{
                    shownAvatarUrl=headUrl;
                }
                ImageLoadUtil.getInstance()
                        .loadImageWithUrl(mContext,
                                holder.img_photo,
                                shownAvatarUrl,
                                0,
                                ImageLoadUtil.ImageScaleType.centerCrop);
                holder.img_photo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The anonymous flag is checked when the tap happens, not at bind time.
                        if (!info.getMessage().getMmd().is_anonymous()) { //匿名状态下，无跳转
                            MobclickAgent.onEvent(mContext, "go_user_detail");
                            Intent intent = new Intent(mContext, RentalDetailsActivity.class);
                            intent.putExtra("USER_ID", info.getMessage().getFrom().getUid());
                            mContext.startActivity(intent);
                        }
                    }
                });
            } else {
                holder.img_photo.setImageResource(R.mipmap.default_photo);
                holder.img_photo.setOnClickListener(null);
                holder.img_photo.setClickable(false);
            }
            // The cover depends on the type prefix: a type starting with "mmd" uses the first
            // answer's video cover, a type starting with "sk" uses the sk video cover, and any
            // other type hides the picture. Each path sets the visibility explicitly for recycled
            // rows.
            if (info.getMessage().getType().startsWith("mmd")) {
                if (info.getMessage().getMmd().getAnswers() != null
                        && info.getMessage().getMmd().getAnswers().size() > 0) {
                    if (StringUtils.isNotNullOrEmpty(info.getMessage().getMmd().getAnswers().get(0).getVideo().getCoverUrl())) {
                        holder.img_picture.setVisibility(View.VISIBLE);
                        // DiskCacheStrategy.RESOURCE keeps the decoded, transformed image in
                        // Glide's disk cache rather than the source data.
                        Glide.with(mContext)
                                .load(info.getMessage().getMmd().getAnswers().get(0).getVideo().getCoverUrl())
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .into(holder.img_picture);
                    } else {
                        holder.img_picture.setVisibility(View.GONE);
                    }
                } else {
                    holder.img_picture.setVisibility(View.GONE);
                }

            } else if (info.getMessage().getType().startsWith("sk")) {
                if (info.getMessage().getSk().getVideo() != null) {
                    if (StringUtils.isNotNullOrEmpty(info.getMessage().getSk().getVideo().getCoverUrl())) {
                        holder.img_picture.setVisibility(View.VISIBLE);
                        Glide.with(mContext)
                                .load(info.getMessage().getSk().getVideo().getCoverUrl())
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .into(holder.img_picture);
                    } else {
                        holder.img_picture.setVisibility(View.GONE);
                    }
                } else {
                    holder.img_picture.setVisibility(View.GONE);
                }
            } else {
                holder.img_picture.setVisibility(View.GONE);
            }
            if (info.getMessage().getFrom() != null) {
                String name = info.getMessage().getFrom().getNickname();
                String content = info.getMessage().getContent();
                // For example, nickname "Ann" and content "hi" give "Ann hi", and both spans below
                // cover offsets 0 to 3, the nickname only.
                SpannableString spanableInfo = new SpannableString(name + " " + content);
                Clickable cs = new Clickable(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, RentalDetailsActivity.class);
                        intent.putExtra("USER_ID", info.getMessage().getFrom().getUid());
                        mContext.startActivity(intent);
                    }
                });
                // The nickname tap opens the sender's detail page without the anonymous check and
                // without the analytics event used by the avatar tap.
                spanableInfo.setSpan(cs, 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Recolors the nickname to title_bg and turns off the underline a clickable span
                // would otherwise draw.
                spanableInfo.setSpan(new NoUnderlineSpan(), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tv_conten.setText(spanableInfo);
                // ClickableSpan receives touches only when the TextView has a LinkMovementMethod.
                holder.tv_conten.setMovementMethod(LinkMovementMethod.getInstance());
                // The badge needs all three conditions: a weibo object, a verified flag, and a
                // non-empty verified reason.
                if (info.getMessage().getFrom().getWeibo() != null &&
                        info.getMessage().getFrom().getWeibo().isVerified()
                        && StringUtils.isNotNullOrEmpty(info.getMessage().getFrom()
                        .getWeibo().getVerified_reason())) {
                    holder.img_v.setVisibility(View.VISIBLE);
                } else {
                    holder.img_v.setVisibility(View.GONE);
                }
            } else {
                // Without a sender, the content is shown as plain text with no clickable name.
                holder.tv_conten.setText(info.getMessage().getContent());
                holder.img_v.setVisibility(View.GONE);
            }
            holder.tv_date.setText(info.getMessage().getCreated_at_text());

            holder.itemView.setTag(info); // 将数据保存在itemView的Tag中，以便点击时进行获取

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    // 重写的onClick代码
    @Override
    public void onClick(View v) {
        // 注意这里使用getTag方法获取数据
        if (mOnItemClickListener != null) {
            // The cast reads back the entry stored by onBindViewHolder.
            mOnItemClickListener.onItemClick(v, (MyTrendData) v.getTag());
        }
    }

    /**
     * Looks up the row's views once per inflated layout so rebinding does not search the view tree
     * again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CircularImage img_photo;
        public ImageView img_picture,img_v;
        public TextView tv_conten, tv_date;

        public ViewHolder(View view) {
            super(view);

            img_photo = (CircularImage) view.findViewById(R.id.img_photo);
            img_picture = (ImageView) view.findViewById(R.id.img_picture);
            tv_conten = (TextView) view.findViewById(R.id.tv_conten);
            tv_date = (TextView) view.findViewById(R.id.tv_date);
            img_v = (ImageView) view.findViewById(R.id.img_v);
        }

    }

    /**
     * Wraps a View.OnClickListener as a ClickableSpan. LinkMovementMethod calls onClick with the
     * TextView as the view.
     */
    class Clickable extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            mListener = l;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

    }

    /**
     * Extends UnderlineSpan only to override drawing. It is an inner class because it reads
     * mContext to resolve the title_bg color.
     */
    public class NoUnderlineSpan extends UnderlineSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(mContext.getResources().getColor(R.color.title_bg));
            ds.setUnderlineText(false);
        }
    }
}
