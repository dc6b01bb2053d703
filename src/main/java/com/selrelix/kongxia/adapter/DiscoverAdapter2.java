/*
 * Binds a list of user entries to rows that show an avatar, a nickname, a gender mark, a
 * verification-or-bio line and follower and video counts. The host passes the list in through the
 * constructor or swaps it through updateList, which redraws every row. The adapter itself is the
 * click listener of every created row view. onBindViewHolder stores the bound entry as the view's
 * tag, and onClick reads that tag back and hands it to the registered item listener, so a click
 * only carries data after a bind has run.
 */
package com.selrelix.kongxia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.model.bean.DisFamousBean;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.StringUtils;

import java.util.List;

public class DiscoverAdapter2 extends RecyclerView.Adapter<DiscoverAdapter2.ViewHolder> implements View.OnClickListener  {

    /**
     * Holds the caller's list by reference, and updateList replaces that reference. Changes the
     * caller makes to the list show up at the next notify or bind.
     */
    public List<DisFamousBean.DFBean> datas = null;
    private Context mContext;
    /**
     * Stays null until setOnItemClickListener is called; onClick ignores taps while it is null.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public DiscoverAdapter2(Context context, List<DisFamousBean.DFBean> datas) {
        this.mContext = context;
        this.datas = datas;
    }

    /**
     * Replaces the whole list and calls notifyDataSetChanged, so every visible row is bound again
     * from the new list.
     */
    public void updateList(List<DisFamousBean.DFBean> datas){
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public DiscoverAdapter2.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.discover_item2, parent, false);

        final DiscoverAdapter2.ViewHolder viewHolder = new DiscoverAdapter2.ViewHolder(view);
        // One listener object, this adapter, serves every row. The tapped entry is told apart only
        // by the tag set in onBindViewHolder.
        view.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DisFamousBean.DFBean bean = datas.get(position);
        // A null entry returns before any view is touched, so a recycled row keeps whatever its
        // previous bind left in it.
        if (bean == null){
            return;
        }
        UserInfo bean2 = bean.getUser();
        // With no avatar URL the image is cleared, so a recycled row does not keep showing the
        // previous user's photo.
        if (StringUtils.isNotNullOrEmpty(bean2.getAvatar())) {
            ImageLoadUtil.getInstance()
                    .loadImageWithUrl(mContext, holder.img_photo, bean2.getAvatar(), 0, ImageLoadUtil.ImageScaleType.centerCrop);
        } else {
            holder.img_photo.setImageDrawable(null);
        }

        holder.tv_nickname.setText(bean2.getNickname());

        int gender = bean2.getGender();
        // Gender code 1 shows the male flag and 2 the female flag. Any other value sets the icon
        // to GONE, so it takes no space in the layout.
        if (gender == 1) {
            holder.img_sex.setVisibility(View.VISIBLE);
            holder.img_sex.setImageResource(R.mipmap.ic_man_flag);
        } else if (gender == 2) {
            holder.img_sex.setVisibility(View.VISIBLE);
            holder.img_sex.setImageResource(R.mipmap.ic_female_flag);
        } else {
            holder.img_sex.setVisibility(View.GONE);
        }

        // A verified Weibo account with a non-empty reason wins over the bio. For example, a user
        // who is verified with a reason and also has a bio gets the verification icon and the
        // reason. With neither, the whole info row is hidden.
        if (bean2.getWeibo() != null && bean2.getWeibo().isVerified()
                && StringUtils.isNotNullOrEmpty(bean2.getWeibo().getVerified_reason())){
            holder.rl_info.setVisibility(View.VISIBLE);
            holder.img_left.setImageResource(R.mipmap.ic_weibo_verification);
            holder.tv_v_or_bio.setText(bean2.getWeibo().getVerified_reason());
        }else if (StringUtils.isNotNullOrEmpty(bean2.getBio())){
            holder.rl_info.setVisibility(View.VISIBLE);
            holder.img_left.setImageResource(R.mipmap.dis_bio);
            holder.tv_v_or_bio.setText(bean2.getBio());
        }else {
            holder.rl_info.setVisibility(View.GONE);
        }

        holder.tv_fans.setText("粉丝:"+bean2.getFollower_count());
        holder.tv_answer.setText("视频:"+bean2.getAnswer_count());

        // onClick reads this tag back to find out which entry was tapped.
        holder.itemView.setTag(bean);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, DisFamousBean.DFBean data);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (DisFamousBean.DFBean) v.getTag());
        }
    }

    /**
     * Looks up each child view once per inflated row, so binds do not search the layout again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView img_photo, img_sex, img_left;
        public TextView tv_nickname, tv_v_or_bio, tv_fans, tv_answer, tv_level;
        public RelativeLayout rl_info;

        public ViewHolder(View itemView) {
            super(itemView);
            img_photo = (ImageView) itemView.findViewById(R.id.img_photo);
            tv_nickname = (TextView) itemView.findViewById(R.id.tv_nickname);
            img_sex = (ImageView) itemView.findViewById(R.id.img_sex);
            img_left= (ImageView) itemView.findViewById(R.id.img_left);
            tv_v_or_bio = (TextView) itemView.findViewById(R.id.tv_v_or_bio);
            tv_fans = (TextView) itemView.findViewById(R.id.tv_fans);
            tv_answer = (TextView) itemView.findViewById(R.id.tv_answer);
            rl_info = (RelativeLayout) itemView.findViewById(R.id.rl_info);
            tv_level = (TextView) itemView.findViewById(R.id.tv_item_fast_chat_level);
        }
    }
}
