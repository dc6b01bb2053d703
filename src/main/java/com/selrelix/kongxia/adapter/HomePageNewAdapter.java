/*
 * Shows the home-page list of users, one row per HPInfo. Each row carries the avatar, nickname,
 * gender, verification text, cheapest skill, distance, status badge, WeChat icon, level and a
 * delete button. The adapter is itself the click listener of every row: onBindViewHolder stores
 * the row's user in the item view's tag, and onClick reads it back for
 * OnRecyclerViewItemClickListener. The delete button asks UserModel.setUserHide to hide the user.
 * On success it broadcasts action.new_del with the row position, leaving removal of the row to the
 * receiver. updateList replaces the list and redraws every row.
 */
package com.selrelix.kongxia.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.HPInfo;
import com.selrelix.kongxia.model.bean.SkillsBean;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ViewUtils;
import com.selrelix.kongxia.volley.StringResponseCallback;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class HomePageNewAdapter extends RecyclerView.Adapter<HomePageNewAdapter.ViewHolder> implements View.OnClickListener {

    Context mContext;

    /**
     * Replaced as a whole by updateList. Every bind reads the HPInfo at its position, and that
     * HPInfo's user may be null.
     */
    public List<HPInfo> datas = null;

    public HomePageNewAdapter(Context context, List<HPInfo> datas) {
        mContext = context;
        this.datas = datas;
    }

    public void updateList(List<HPInfo> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    //声明自定义的监听接口
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, UserInfo data);
    }

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    // 创建ViewHolder
    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_nickname;
        public ImageView img_photo;
        public ImageView img_id_card;
        public ImageView img_sex;
        public TextView tv_v;
        public TextView tv_skills;
        public TextView tv_price;
        public TextView tv_distance;
        public RelativeLayout rl_status;
        public ImageView img_status;
        public ImageView ivNew;
        public TextView tv_level;
        public ImageView img_del;
        public ImageView img_wechat;

        public ViewHolder(View view) {
            super(view);
            tv_nickname = view.findViewById(R.id.tv_nickname);
            img_photo = view.findViewById(R.id.img_photo);
            img_id_card = view.findViewById(R.id.img_id_card);
            img_sex = view.findViewById(R.id.img_sex);
            tv_v = view.findViewById(R.id.tv_v);
            tv_skills = view.findViewById(R.id.tv_skills);
            tv_distance = view.findViewById(R.id.tv_distance);
            rl_status = view.findViewById(R.id.rl_status);
            img_status = view.findViewById(R.id.img_status);
            ivNew = view.findViewById(R.id.iv_new);
            tv_level = view.findViewById(R.id.tv_item_fast_chat_level);
            img_del = view.findViewById(R.id.img_del);
            tv_price = view.findViewById(R.id.tv_price);
            img_wechat = view.findViewById(R.id.img_wechat);
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, or on a row without a user, clicks are ignored.
        if (mOnItemClickListener != null && v.getTag() != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (UserInfo) v.getTag());
        }
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        // create a new view
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.home_page_new, parent, false);
        ViewHolder vh = new ViewHolder(view);
        // Every row shares this adapter as its listener; onClick recovers the row's user from the
        // tag set at the end of onBindViewHolder.
        view.setOnClickListener(this);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Rows whose HPInfo has no user are hidden and carry no user.
        final UserInfo data = datas.get(position).getUser();
        if (data == null) {
            // Clearing the tag keeps a recycled row that once held a user from reporting that user
            // when clicked.
            holder.itemView.setTag(null);
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        // Restoring visibility is needed because a recycled holder may have been hidden by an
        // earlier null-user row.
        holder.itemView.setVisibility(View.VISIBLE);


        //显示头像
        if (StringUtils.isNotNullOrEmpty(data.getAvatar())) {
            // A size query is appended to the avatar URL; the numeric arguments after it are
            // passed to ImageLoadUtil as they stand.
            ImageLoadUtil.getInstance().loadImageWithUrl(
                    mContext,
                    holder.img_photo,
                    data.getAvatar() + "?imageView2/1/w/960/h/960",
                    480,
                    480,
                    0,
                    ImageLoadUtil.ImageScaleType.centerCrop);
        } else {
            holder.img_photo.setImageResource(R.mipmap.default_photo);
        }

        //显示昵称
        holder.tv_nickname.setText(data.getNickname());

        //显示性别
        ViewUtils.setGender(holder.img_sex, data);

        //显示认证信息
        if (data.getWeibo() != null && data.getWeibo().isVerified() && !TextUtils.isEmpty(data.getWeibo().getVerified_reason())) {
            // The badge needs all three conditions: a weibo object, its verified flag, and a
            // non-empty reason, which becomes the badge text.
            holder.tv_v.setVisibility(View.VISIBLE);
            holder.tv_v.setText(data.getWeibo().getVerified_reason());
        } else {
            holder.tv_v.setVisibility(View.GONE);
        }

        //找出价格最低的技能显示
        SkillsBean sb = null;
        // Walks the topics in order and keeps the cheapest skill found within the first topic that
        // has any skills. Its name and hourly price then fill the skill and price views.
        if (data.getRent() != null && data.getRent().getTopics() != null && data.getRent().getTopics().size() > 0) {
            if (data.getRent() != null && data.getRent().getTopics() != null && data.getRent().getTopics().size() > 0) {
                for (int i = 0; i < data.getRent().getTopics().size(); i++) {
                    if (data.getRent().getTopics().get(i) != null && data.getRent().getTopics().get(i).getSkills() != null && data.getRent().getTopics().get(i).getSkills().size() > 0) {
                        for (int j = 0; j < data.getRent().getTopics().get(i).getSkills().size(); j++) {
                            if (sb == null) {
                                sb = data.getRent().getTopics().get(i).getSkills().get(j);
                            } else {
                                // Because the test is <=, a tie goes to the skill met later. For
                                // example, prices 100, 80, 80 end on the third skill.
                                if (data.getRent().getTopics().get(i).getSkills().get(j).getPrice() <= sb.getPrice()) {
                                    sb = data.getRent().getTopics().get(i).getSkills().get(j);
                                }
                            }
                        }
                    }
                    // Breaking after the first topic that yielded a skill means later topics are
                    // never compared, even if they hold a lower price.
                    if (sb != null) {
                        break;
                    }
                }
            }
            if (sb != null) {
                holder.tv_skills.setText(sb.getName());
                // The price is turned into a string by StringUtils.getDoubleString and then
                // formatted into the yuan_per_hour resource.
                holder.tv_price.setText(mContext.getString(R.string.yuan_per_hour, StringUtils.getDoubleString(sb.getPrice())));
            }
        }

        //显示距离
        if (StringUtils.isNotNullOrEmpty(datas.get(position).getDistance())) {
            holder.tv_distance.setVisibility(View.VISIBLE);
            holder.tv_distance.setText(datas.get(position).getDistance());
        } else {
            holder.tv_distance.setVisibility(View.GONE);
        }

        //显示闪现状态
        if (data.getMark() != null) {
            // A new-rent mark shows only the new icon. Otherwise the status frame shows a fly icon
            // for flighted users and a car for short-distance users, and it is hidden when neither
            // flag is set.
            if (data.getMark().is_new_rent()) {
                // 是新标签
                holder.ivNew.setVisibility(View.VISIBLE);
                holder.img_status.setVisibility(View.GONE);
                holder.rl_status.setVisibility(View.GONE);
            } else {
                holder.rl_status.setVisibility(View.VISIBLE);
                holder.img_status.setVisibility(View.VISIBLE);
                holder.ivNew.setVisibility(View.GONE);
                if (data.getMark().is_flighted_user()) {
                    holder.img_status.setImageResource(R.mipmap.icon_fly);
                } else if (data.getMark().is_short_distance_user()) {
                    holder.img_status.setImageResource(R.mipmap.icon_car);
                } else {
                    holder.rl_status.setVisibility(View.GONE);
                }
            }
        }

        //显示可否微聊
        if (data.isHave_wechat_no()) {
            holder.img_wechat.setVisibility(View.VISIBLE);
        } else {
            holder.img_wechat.setVisibility(View.GONE);
        }

        //显示等级
        int level = data.getLevel();
        // The level icon is set for every user with a non-null row, whatever the mark badges show.
        ViewUtils.setLevelIcon(holder.tv_level, level);

        //设置删除按钮
        holder.img_del.setOnClickListener(v -> UserModel.setUserHide(data.getUid(), new StringResponseCallback() {
            @Override
            public void requestSuccess(String s) {
                // Runs only after the hide request succeeds. It logs an analytics event and then
                // broadcasts action.new_del carrying this row's position under RECEIVER_NEW_DEL.
                MobclickAgent.onEvent(mContext, "click_home_refresh_cancel");
                Intent intent = new Intent("action.new_del");
                // The position is the one captured when this row was bound, and it is sent as it
                // stands.
                intent.putExtra("RECEIVER_NEW_DEL", position);
                mContext.sendBroadcast(intent);
            }

            @Override
            public void requestError(VolleyError error) {
                // On failure the error is only logged, so the row stays and no broadcast is sent.
                Logger.d(error.getMessage());
            }
        }));

        //保存数据供item点击时使用
        holder.itemView.setTag(data);
    }


    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // Counts every HPInfo, including rows hidden for a null user, so those rows still take up
        // positions.
        return datas.size();
    }
}
