/*
 * Lists the users who liked an invitation the current user posted, one row per InvitationLikeBean.
 * Each row shows the liker's avatar, a verified badge when the liker's Weibo is verified, and a
 * sentence that starts with the liker's nickname in the title colour. It also shows a full
 * creation time, and a tap on the row opens the liker's profile. The list is held by reference and
 * swapped whole through updateList.
 */
package com.selrelix.kongxia.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.RentalDetailsActivity;
import com.selrelix.kongxia.model.bean.InvitationLikeBean;
import com.selrelix.kongxia.model.bean.MyTrendData;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.util.DateUtils;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.view.CircularImage;

import java.util.List;

/**
 * 点赞了我发布的邀约的用户列表
 */
public class PdAllLikeAdapter extends RecyclerView.Adapter<PdAllLikeAdapter.ViewHolder> implements View.OnClickListener {

    private Context mContext;

    /**
     * Holds the caller's list itself, not a copy; it must be non-null, because getItemCount and
     * binding read it directly.
     */
    public List<InvitationLikeBean> datas = null;

    public PdAllLikeAdapter(Context context, List<InvitationLikeBean> datas) {
        this.mContext = context;

        this.datas = datas;
    }

    /**
     * Replaces the reference and redraws every row; an empty list shows no rows, because there is
     * no placeholder.
     */
    public void updateList(List<InvitationLikeBean> list) {
        datas = list;
        notifyDataSetChanged();
    }

    @Override
    public PdAllLikeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_trend_item, parent, false);
        PdAllLikeAdapter.ViewHolder holder = new PdAllLikeAdapter.ViewHolder(view);
        // The adapter becomes each row's click listener at creation time.
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(PdAllLikeAdapter.ViewHolder holder, int position) {

        // Each like must carry a non-null like user, because every line below dereferences it.
        final UserInfo userInfo = datas.get(position).getLike_user();
        // The row layout has a picture slot that like rows never use, so it is always hidden.
        holder.img_picture.setVisibility(View.GONE);
        String head = userInfo.getAvatar();
        // Manual avatar status 1 with a non-empty old avatar shows the old avatar.
        if (userInfo.getAvatar_manual_status() == 1 && !TextUtils.isEmpty(userInfo.getOld_avatar()))
            head = userInfo.getOld_avatar();
        ImageLoadUtil.getInstance().loadImageWithUrl(mContext, holder.img_photo, head, R.mipmap.default_photo, R.mipmap.default_photo);

        if (userInfo.getWeibo() != null && userInfo.getWeibo().isVerified()) {
            holder.img_v.setVisibility(View.VISIBLE);
        } else {
            holder.img_v.setVisibility(View.GONE);
        }

        // The span covers characters 0 to the nickname's length: for nickname "Amy", the first 3
        // characters are coloured and the rest of the sentence keeps the default colour.
        SpannableString ss = new SpannableString(userInfo.getNickname() + " 点赞了你发布的邀约");
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.title_bg));
        ss.setSpan(foregroundColorSpan, 0, userInfo.getNickname().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tv_conten.setText(ss);
        String time_after = "";
        // If the date cannot be converted, tv_date is cleared.
        try {
            time_after = DateUtils.getTimeYMDHMS(DateUtils.ConverToDate3(datas.get(position).getCreated_at()));

            holder.tv_date.setText(time_after);
        } catch (Exception e) {
            e.printStackTrace();
            holder.tv_date.setText("");
        }

        // This listener replaces the one set in onCreateViewHolder, so a tap on the row opens
        // RentalDetailsActivity with the liker's uuid.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, RentalDetailsActivity.class);
                intent.putExtra("USER_ID", userInfo.getUuid());
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }


    @Override
    public void onClick(View v) {

        if (mOnItemClickListener != null) {

            mOnItemClickListener.onItemClick(v, (MyTrendData) v.getTag());
        }
    }

    // RecyclerView的项目单击listener依然是由开发者自己写代码设置的
    public static interface OnRecyclerViewItemClickListener {

        void onItemClick(View view, MyTrendData data);

    }

    // 自定义接口的监听器
    private PdAllLikeAdapter.OnRecyclerViewItemClickListener mOnItemClickListener = null;

    // 定义方法并传给外面的使用者
    public void setOnItemClickListener(PdAllLikeAdapter.OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Span that paints text in the title colour and turns the underline off.
     */
    public class NoUnderlineSpan extends UnderlineSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(mContext.getResources().getColor(R.color.title_bg));
            ds.setUnderlineText(false);
        }

    }

    /**
     * ClickableSpan that hands its click to the wrapped listener.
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

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public CircularImage img_photo;//头像
        public ImageView img_picture;//配图
        public TextView tv_conten;//发布内容
        public TextView tv_date;
        public ImageView img_v;//v认证

        public ViewHolder(View itemView) {
            super(itemView);
            img_photo = (CircularImage) itemView.findViewById(R.id.img_photo);
            img_picture = (ImageView) itemView.findViewById(R.id.img_picture);
            tv_conten = (TextView) itemView.findViewById(R.id.tv_conten);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            img_v = (ImageView) itemView.findViewById(R.id.img_v);
        }
    }

}
