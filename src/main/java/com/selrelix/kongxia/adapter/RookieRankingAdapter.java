/*
 * Shows a popularity ranking starting from its fourth entry. excludeCount leading entries are
 * skipped in the item count, in the binding and in the rank number, so adapter position p shows
 * dataList[p + 3] labelled as rank p + 4. addData appends a page or replaces the list. Each bound
 * row fills avatar, name, gender, verification, level, score and trend, and wires avatar and chat
 * taps to one shared listener.
 */
package com.selrelix.kongxia.adapter;

import android.content.Context;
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class RookieRankingAdapter extends RecyclerView.Adapter<RookieRankingAdapter.RookieRankingViewHolder> {

    private Context mContext;
    /**
     * Leading entries of dataList this adapter does not show; getItemCount, onBindViewHolder and
     * setupView's rank number all offset by it, so they shift together if it changes.
     */
    private int excludeCount = 3;
    private OnAvatarClickListener avatarClickListener;

    private List<UserInfoForPopularity> dataList = new ArrayList<>();

    @Override
    public RookieRankingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // setupView loads images with mContext, which is captured here; creation always precedes
        // binding, so it is set before first use.
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rookie_ranking_item_view, parent, false);
        return new RookieRankingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RookieRankingViewHolder holder, int position) {
        // Example: position 0 binds dataList.get(3).
        holder.setupView(dataList.get(excludeCount + position), position);
    }

    @Override
    public int getItemCount() {
        // With 3 or fewer entries nothing is shown; with 10 entries there are 7 rows.
        if (dataList.size() - excludeCount > 0) {
            return dataList.size() - excludeCount;
        }
        return 0;
    }

    /**
     * clear true replaces the list, false appends to it; data is passed to addAll, so it must not
     * be null.
     */
    public void addData(boolean clear, List<UserInfoForPopularity> data) {
        if (clear) {
            dataList.clear();
        }
        dataList.addAll(data);
        notifyDataSetChanged();
    }


    class RookieRankingViewHolder extends RecyclerView.ViewHolder {
        private TextView tvRankingNum;
        private ImageView ciAvatar;
        private TextView nickName;
        private ImageView ivSex;
        private ImageView ivIdCard;
        private TextView tvlevel;
        private TextView totalPrice;
        private ImageView rankingStatus;
        private TextView tvChat;

        private TextView priceTitle;

        public RookieRankingViewHolder(View view) {
            super(view);
            tvRankingNum = view.findViewById(R.id.ranking_num);
            ciAvatar = view.findViewById(R.id.avatar);
            nickName = view.findViewById(R.id.nick_name);
            ivSex = view.findViewById(R.id.img_sex);
            ivIdCard = view.findViewById(R.id.img_id_card);
            tvlevel = view.findViewById(R.id.tv_item_fast_chat_level);
            totalPrice = view.findViewById(R.id.total_price);
            rankingStatus = view.findViewById(R.id.ranking_status);
            tvChat = view.findViewById(R.id.tv_private_chat);
            priceTitle = view.findViewById(R.id.price_title);
        }

        private void setupView(UserInfoForPopularity userInfo, int position) {
            priceTitle.setVisibility(View.VISIBLE);
            DecimalFormat df = new DecimalFormat("00");
            // Example: position 0 gives 0 + 3 + 1 = 4, shown as "04"; position 97 gives "101",
            // since the pattern only sets a minimum of two digits.
            String numString = df.format(position + excludeCount + 1);
            tvRankingNum.setText(numString);
            // The rank number is set before this check, so a null entry still shows its rank.
            if (userInfo == null) {
                return;
            }

            UserInfo baseInfo = RMApplication.getInstance().getLoginUser();
            // The chat button is hidden on the logged-in user's own row; INVISIBLE keeps its space
            // so the row layout does not shift.
            if (baseInfo != null && userInfo.getUser().equals(baseInfo.getUid())) {
                tvChat.setVisibility(View.INVISIBLE);
            } else {
                tvChat.setVisibility(View.VISIBLE);
            }
            String avatar = userInfo.getAvatar();
            // When avatar_manual_status is 1 and an old avatar exists, the old avatar is shown
            // instead of the current one.
            if (userInfo.getAvatar_manual_status() == 1 && !TextUtils.isEmpty(userInfo.getOld_avatar())) {
                avatar = userInfo.getOld_avatar();
            }
            ImageLoadUtil.getInstance().loadImageWithUrl(mContext, ciAvatar, avatar,
                    R.mipmap.default_photo, R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);
            nickName.setText(userInfo.getNickname());
            // Gender 1 shows the male flag, 2 the female flag, any other value hides it.
            if (userInfo.getGender() == 1) {
                ivSex.setImageResource(R.mipmap.ic_man_flag);
                ivSex.setVisibility(View.VISIBLE);
            } else if (userInfo.getGender() == 2) {
                ivSex.setImageResource(R.mipmap.ic_female_flag);
                ivSex.setVisibility(View.VISIBLE);
            } else {
                ivSex.setVisibility(View.GONE);
            }
            // A missing realname object throws here and is treated like an unverified user; only
            // status 2 shows the badge.
            try {
                if (userInfo.getRealname().getStatus() == 2) {
                    ivIdCard.setVisibility(View.VISIBLE);
                } else {
                    ivIdCard.setVisibility(View.GONE);
                }
            } catch (NullPointerException e) {
                ivIdCard.setVisibility(View.GONE);
            }
            ViewUtils.setLevelIcon(tvlevel, userInfo.getLevel());
            // The cast drops the fraction, e.g. a score of 123.9 is shown as "123".
            long price = (long) userInfo.getTotal_score();
            totalPrice.setText(price + "");
            rankingStatus.setVisibility(View.VISIBLE);
            // is_top 1 shows the rise icon, -1 the descend icon, any other value hides the
            // indicator.
            if (userInfo.getIs_top() == 1) {
                rankingStatus.setImageResource(R.mipmap.tyrant_ranking_rise);
            } else if (userInfo.getIs_top() == -1) {
                rankingStatus.setImageResource(R.mipmap.tyrant_ranking_descend);
            } else {
                rankingStatus.setImageResource(R.mipmap.tyrant_ranking_invariant);
                rankingStatus.setVisibility(View.GONE);
            }

            // Listeners are set on every bind so they capture this row's userInfo; a recycled row
            // never acts on its previous entry.
            ciAvatar.setOnClickListener(view -> {
                if (avatarClickListener != null) {
                    avatarClickListener.onAvatarClick(userInfo.getUser());
                }
            });

            tvChat.setOnClickListener(view -> {
                if (avatarClickListener != null) {
                    avatarClickListener.onChat(userInfo.isOpenPayChat(), userInfo.getUser(), userInfo.getNickname());
                }
            });
        }

    }

    /**
     * onAvatarClick receives the user id; onChat also receives whether paid chat is open and the
     * nickname.
     */
    public interface OnAvatarClickListener {
        void onAvatarClick(String courtierId);

        void onChat(boolean isOpenPay, String courtierId, String userName);
    }

    public void setAvatarClickListener(OnAvatarClickListener avatarClickListener) {
        this.avatarClickListener = avatarClickListener;
    }
}
