package com.selrelix.kongxia.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.RentalDetailsActivity;
import com.selrelix.kongxia.model.bean.SayHiBean;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ViewUtils;
import com.selrelix.kongxia.view.CircularImage;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * RecyclerView version of the greeting list without swipe actions. A tap on a row passes that
 * row's data item to the listener.
 */
public class HelloMessageAdapter extends RecyclerView.Adapter<HelloMessageAdapter.ViewHolder>
        implements View.OnClickListener {

    private Context mContext;
    public List<SayHiBean.HelloData> datas = null;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public HelloMessageAdapter(Context mContext, List<SayHiBean.HelloData> datas) {
        this.mContext = mContext;
        this.datas = datas;
    }

    public void updateList(List<SayHiBean.HelloData> datlist) {
        datas = datlist;
        notifyDataSetChanged();
    }

    @Override
    public HelloMessageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hello_message, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // The adapter itself is the click listener for every row. The row's item is taken from the
        // view tag written in onBindViewHolder, so one listener serves all rows.
        view.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final HelloMessageAdapter.ViewHolder viewHolder, int i) {
        final SayHiBean.HelloData info = datas.get(i);
        if (info == null) {
            return;
        }
        // The divider is hidden only under the last row.
        if (i == datas.size() - 1) {
            viewHolder.view1.setVisibility(View.GONE);
        } else {
            viewHolder.view1.setVisibility(View.VISIBLE);
        }
        if (info.getSay_hi_total().getFrom() != null) {

            if (StringUtils.isNotNullOrEmpty(info.getSay_hi_total().getFrom().getAvatar())) {
                // The current avatar is always loaded here; there is no old-avatar substitution.
                ImageLoadUtil.getInstance().loadImageWithUrl(mContext, viewHolder.img_photo, info.getSay_hi_total().getFrom().getAvatar(), 0, ImageLoadUtil.ImageScaleType.centerCrop);
                viewHolder.img_photo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(mContext, "go_user_detail");
                        Intent intent_rentalDetails = new Intent(mContext, RentalDetailsActivity.class);
                        intent_rentalDetails.putExtra("USER_ID", info.getSay_hi_total().getFrom().getUid());
                        mContext.startActivity(intent_rentalDetails);
                    }
                });
                // Both branches set the badge visibility, because a recycled holder keeps the
                // previous value.
                if (info.getSay_hi_total().getFrom().getWeibo() != null) {
                    // 有微博数据
                    if (info.getSay_hi_total().getFrom().getWeibo().isVerified() && StringUtils.isNotNullOrEmpty(info.getSay_hi_total().getFrom().getWeibo().getVerified_reason())) {
                        // 设置大V标识
                        viewHolder.img_v.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.img_v.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.img_v.setVisibility(View.GONE);
                }
            } else {
                viewHolder.img_photo.setImageResource(R.mipmap.default_photo);
                viewHolder.img_photo.setOnClickListener(null);
                viewHolder.img_photo.setClickable(false);
                viewHolder.img_v.setVisibility(View.GONE);
            }

        }
        viewHolder.tv_nickname.setText(info.getSay_hi_total().getFrom().getNickname());
        viewHolder.tv_content.setText(info.getSay_hi_total().getContent());
        viewHolder.tv_date.setText(info.getSay_hi_total().getLatest_at_text());
        {
            if (info.getSay_hi_total().getCount() > 0) {
                viewHolder.rl_unread_count.setVisibility(View.VISIBLE);
                viewHolder.tv_unread_message_count.setText(info.getSay_hi_total().getCount() + "");
            } else {
                viewHolder.rl_unread_count.setVisibility(View.GONE);
            }
        }
        ViewUtils.setLevelIcon(viewHolder.tv_level, info.getSay_hi_total().getFrom().getLevel());
        // The adapter position is written into the data item itself, so a click listener can read
        // it from the item. The value is only as current as the row's last bind.
        info.setPosition(i);
        // This tag is what onClick casts to HelloData; it must stay a HelloData.
        viewHolder.itemView.setTag(info);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public CircularImage img_photo;
        public ImageView img_v;
        public TextView tv_nickname;
        public TextView tv_date;
        public TextView tv_content;
        public RelativeLayout rl_unread_count;
        public TextView tv_unread_message_count;
        public TextView tv_level;
        public View view1;

        public ViewHolder(View itemView) {
            super(itemView);
            img_photo = (CircularImage) itemView.findViewById(R.id.img_photo);
            img_v = (ImageView) itemView.findViewById(R.id.img_v);
            tv_nickname = (TextView) itemView.findViewById(R.id.tv_nickname);
            tv_date = (TextView) itemView.findViewById(R.id.tv_last_time);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);

            rl_unread_count = (RelativeLayout) itemView.findViewById(R.id.rl_unread_count);
            tv_unread_message_count = (TextView) itemView.findViewById(R.id.tv_unread_message_count);
            tv_level = (TextView) itemView.findViewById(R.id.tv_item_fast_chat_level);
            view1 = itemView.findViewById(R.id.view1);
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (SayHiBean.HelloData) v.getTag());
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, SayHiBean.HelloData data);
    }
}
