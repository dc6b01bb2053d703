/*
 * Shows a ranked list of users in a RecyclerView. Each row has a two-digit rank, avatar, nickname,
 * gender and ID icons, level, total score and a rank-change arrow. Data arrives through addData,
 * which appends to or replaces the list and redraws it. onBindViewHolder passes each entry and its
 * position to the holder's setupView. Taps on the avatar or chat button go to the caller's
 * OnAvatarClickListener along with the row's user id.
 */
package com.selrelix.kongxia.adapter;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.model.bean.UserInfoForPopularity;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.ViewUtils;
import com.selrelix.kongxia.view.CircularImage;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户人气排行版
 */

public class PopularityRankingAdapter extends RecyclerView.Adapter<PopularityRankingAdapter.PopularityRankingViewHolder> {

    private List<UserInfoForPopularity> dataList = new ArrayList<>();
    private Context mContext;
    /**
     * Offset added to each row's position to form its rank. It stays 0 in this class, so row 0
     * shows rank 01.
     */
    private int excludeCount = 0;
    private OnAvatarClickListener avatarClickListener;

    @Override
    public PopularityRankingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Cached for setupView, which needs resources and the image loader. RecyclerView always
        // creates a holder before binding it, so this is set by then.
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.popularity_ranking_item_view, parent, false);
        return new PopularityRankingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PopularityRankingViewHolder holder, int position) {
        holder.setupView(dataList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class PopularityRankingViewHolder extends RecyclerView.ViewHolder{
        private TextView tvRankingNum; // 排名
        private CircularImage ciAvatar; // 头像
        private TextView nickName; // 昵称
        private ImageView ivSex; // 性别
        private ImageView ivIdCard; // 身份证
        private TextView tvlevel; // 等级
        private TextView totalPrice; // 总价
        private ImageView rankingStatus; // 上升下降
        private TextView tvChat;
        private TextView priceTitle;

        public PopularityRankingViewHolder(View itemView) {
            super(itemView);
            tvRankingNum = (TextView) itemView.findViewById(R.id.ranking_num);
            ciAvatar = (CircularImage) itemView.findViewById(R.id.avatar);
            nickName = (TextView) itemView.findViewById(R.id.nick_name);
            ivSex = (ImageView) itemView.findViewById(R.id.img_sex);
            ivIdCard = (ImageView) itemView.findViewById(R.id.img_id_card);
            tvlevel = (TextView) itemView.findViewById(R.id.tv_item_fast_chat_level);
            totalPrice = (TextView) itemView.findViewById(R.id.total_price);
            rankingStatus = (ImageView) itemView.findViewById(R.id.ranking_status);
            tvChat = (TextView) itemView.findViewById(R.id.tv_private_chat);
            priceTitle = (TextView) itemView.findViewById(R.id.price_title);
        }

        private void setupView(final UserInfoForPopularity userInfo, int position) {
            priceTitle.setVisibility(View.VISIBLE);
            DecimalFormat df = new DecimalFormat("00");
            // DecimalFormat "00" pads to at least two digits: position 0 gives "01", position 9
            // gives "10", and position 99 gives "100".
            String formatRankingNum = df.format(excludeCount + position+ 1);
            // 前十名使用渐变色排名
            if (excludeCount + position+ 1 >= 1 && position + excludeCount + 1 <= 10) {
                LinearGradient mLinearGradient = new LinearGradient(0, 0, tvRankingNum.getPaint().getTextSize(), 0,
                        mContext.getResources().getColor(R.color.color_f90632), mContext.getResources().getColor(R.color.color_fb02f3), Shader.TileMode.CLAMP);
                tvRankingNum.getPaint().setShader(mLinearGradient);
                tvRankingNum.setText(formatRankingNum);

                tvRankingNum.setTextSize(20);
            }else {
                tvRankingNum.setText(formatRankingNum);
                tvRankingNum.setTextSize(15);
                // The shader is removed here because a recycled holder may still carry the
                // gradient from a top-ten row.
                tvRankingNum.getPaint().setShader(null);
                tvRankingNum.setTextColor(mContext.getResources().getColor(R.color.color_3f3a3a));
            }
            // A null entry shows only its rank; the other views are not touched.
            if (userInfo == null) {
                return;
            }

            UserInfo loginUser = RMApplication.getInstance().getLoginUser();
            if (loginUser != null) {
                String userId = loginUser.getUid();
                // INVISIBLE hides the chat button on the viewer's own row but keeps its space, so
                // the row layout does not shift.
                if (userInfo.getUser().equals(userId)) {
                    tvChat.setVisibility(View.INVISIBLE);
                } else {
                    tvChat.setVisibility(View.VISIBLE);
                }
            } else {
                // not login status, show chat button
                tvChat.setVisibility(View.VISIBLE);
            }
            String avatarUrl = userInfo.getAvatar();
            // When the manual status is 1 and an old avatar URL exists, the old URL is shown
            // instead of the current one.
            if (userInfo.getAvatar_manual_status() == 1
                    && !TextUtils.isEmpty(userInfo.getOld_avatar())) {
                avatarUrl = userInfo.getOld_avatar();
            }
            ImageLoadUtil.getInstance().loadImageWithUrl(mContext, ciAvatar, avatarUrl, R.mipmap.default_photo,
                    R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);
            nickName.setText(userInfo.getNickname());
            // Gender 1 and 2 pick the male and female icons; 0 or any other value hides the icon.
            if (userInfo.getGender() != 0) {
                if (userInfo.getGender() == 1) {// man
                    ivSex.setImageResource(R.mipmap.ic_man_flag);
                    ivSex.setVisibility(View.VISIBLE);
                } else if (userInfo.getGender() == 2) {// woman
                    ivSex.setImageResource(R.mipmap.ic_female_flag);
                    ivSex.setVisibility(View.VISIBLE);
                } else {
                    ivSex.setVisibility(View.GONE);
                }
            } else {
                ivSex.setVisibility(View.GONE);
            }
            // A realname status of 2 shows the ID card icon. A NullPointerException thrown while
            // reading the status hides the icon instead of failing the bind.
            try {
                if (userInfo.getRealname() != null && userInfo.getRealname().getStatus() == 2) {
                    // display idcard icon
                    ivIdCard.setVisibility(View.VISIBLE);
                } else {
                    // hide idcard icon
                    ivIdCard.setVisibility(View.GONE);
                }
            }catch (NullPointerException e){
                ivIdCard.setVisibility(View.GONE);
            }

            ViewUtils.setLevelIcon(tvlevel, userInfo.getLevel());
            // 总价
            long price = (long)userInfo.getTotal_score();
            totalPrice.setText(price + "");
            rankingStatus.setVisibility(View.VISIBLE);
            // Is_top 1 shows the rise arrow and -1 the fall arrow. Any other value sets the
            // unchanged image and then hides the icon.
            if(userInfo.getIs_top()==1){ // 上升
                rankingStatus.setImageResource(R.mipmap.tyrant_ranking_rise); // 上升
            }else if(userInfo.getIs_top()==-1){
                rankingStatus.setImageResource(R.mipmap.tyrant_ranking_descend); // 下降
            }else{
                rankingStatus.setImageResource(R.mipmap.tyrant_ranking_invariant); // 不变
                rankingStatus.setVisibility(View.GONE);
            }
            // 头像
            ciAvatar.setOnClickListener((v)->{
                if (avatarClickListener != null){
                    avatarClickListener.onAvatarClick(userInfo.getUser());
                }
            });

            tvChat.setOnClickListener((v)->{
                if (avatarClickListener != null) {
                    avatarClickListener.onChat(userInfo.isOpenPayChat(), userInfo.getUser(), userInfo.getNickname());
                }
            });
        }
    }

    /**
     * 添加数据，isClearListData 为 true 时先清空原有数据
     */
    public void addData(boolean isClearListData, List<UserInfoForPopularity> moreListData) {
        if(isClearListData){
            dataList.clear();
        }
        // moreListData must not be null. The whole list is redrawn, not just the new range.
        dataList.addAll(moreListData);
        notifyDataSetChanged();
    }

    public void setAvatarClickListener(OnAvatarClickListener listener) {
        this.avatarClickListener = listener;

    }

    public interface OnAvatarClickListener {
        void onAvatarClick(String userId);

        void onChat(boolean isOpenPayChat, String userId, String nickname);
    }
}
