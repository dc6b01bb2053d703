/*
 * RecyclerView adapter for a ranking list that skips the first excludeCount entries (3 by
 * default). In normal mode row i binds entry i + excludeCount. The rank number comes either from
 * that absolute index or, once setMyRinking supplies a rank and a row, from an offset relative to
 * that row. In noRanking mode every row shows the logged-in user as an unranked placeholder. The
 * setters do not redraw, so they take effect on the next bind, such as the one that addData
 * triggers. Avatar and chat taps are forwarded to an OnAvatarClickListener.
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
import com.selrelix.kongxia.model.bean.TyranRankingbean;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.ViewUtils;
import com.selrelix.kongxia.view.CircularImage;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TyrantRankingAdapter extends RecyclerView.Adapter<TyrantRankingAdapter.TyRantRankingViewHolder> {
    /**
     * Owned by the adapter; addData copies elements in rather than keeping the caller's list.
     */
    private List<TyranRankingbean> dataList = new ArrayList<>();
    private OnAvatarClickListener avatarClickListener; //头像的点击事件监听
    private Context mContext;
    /**
     * Number of leading entries that are not drawn as rows.
     */
    private int excludeCount = 3;
    /**
     * -1 means unset, and in that case ranks are computed from the row position.
     */
    private int myRinking = -1, myPosition = -1;
    private boolean noRanking = false;

    /**
     * Does not notify, so it applies only to rows bound after the call.
     */
    public void setMyRinking(int myRinking, int myPosition) {
        this.myRinking = myRinking;
        this.myPosition = myPosition;
    }

    public void setNoRanking(boolean isNoRanking) {
        this.noRanking = isNoRanking;
    }

    /**
     * Passing true replaces the contents, while false appends (e.g. the next page). Either way all
     * rows are redrawn.
     */
    public void addData(boolean isClearOld, List<TyranRankingbean> dataList) {
        if (isClearOld) {
            this.dataList.clear();
        }
        this.dataList.addAll(dataList);
        notifyDataSetChanged();
    }

    public void setExcludeCount(int excludeCount) {
        this.excludeCount = excludeCount;
    }

    public void setAvatarClickListener(OnAvatarClickListener avatarClickListener) {
        this.avatarClickListener = avatarClickListener;
    }

    @Override
    public TyRantRankingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is captured here and used by every holder to read resources.
        mContext = parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tyrant_ranking_item_view, parent, false);
        return new TyRantRankingViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(TyRantRankingViewHolder holder, int position) {
        if (noRanking) {
            // In this mode the row count still comes from dataList, and each row shows the
            // logged-in user.
            holder.setupNoRankingView();
        } else {
            holder.setupView(dataList.get(position + excludeCount), position);
        }

    }

    @Override
    public int getItemCount() {
        // For example, 12 entries with excludeCount 3 give 9 rows, and 3 or fewer entries give 0
        // rather than a negative count.
        return dataList.size() - excludeCount > 0 ? dataList.size() - excludeCount : 0;
    }

    class TyRantRankingViewHolder extends RecyclerView.ViewHolder {
        private TextView tvRankingNum;
        private CircularImage ciAvatar;
        private TextView nickName;
        private ImageView ivSex;
        private ImageView ivIdCard;
        private TextView tvlevel;
        private TextView totalPrice;
        private ImageView rankingStatus;
        private TextView tvChat;
        private TextView priceTitle;

        private TyRantRankingViewHolder(View itemView) {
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

        private void setupView(TyranRankingbean tyranRankingbean, int position) {
            priceTitle.setVisibility(View.VISIBLE);
            String num = "";
            //设置排行榜
            DecimalFormat df = new DecimalFormat("00");
            if (myRinking == -1) {
                // The "00" pattern pads to two digits. Position 0 with excludeCount 3 gives rank
                // 4, shown as "04". Ranks 4 to 10 use larger purple text and the others use
                // smaller grey text.
                num = df.format(excludeCount + position + 1);
                if (excludeCount + position + 1 >= 4 && excludeCount + position + 1 <= 10) {
                    tvRankingNum.setTextSize(21);
                    tvRankingNum.setTextColor(mContext.getResources().getColor(R.color.color_a76efa));
                } else {
                    tvRankingNum.setTextSize(16);
                    tvRankingNum.setTextColor(mContext.getResources().getColor(R.color.color_999999));
                }

            } else {
                // myPosition is the row holding the user's rank myRinking, so other rows count
                // back from it. For example, myRinking 25, myPosition 5 and position 3 give
                // 25-(5-3)=23, shown as "23". This branch leaves text size and color as an earlier
                // bind set them.
                num = df.format(myRinking - (myPosition - position));
            }
            tvRankingNum.setText(num);
            final UserInfo userInfo = tyranRankingbean.getUserInfo();
            // Returning here leaves the rest of the row as the previous bind left it.
            if (userInfo == null) return;
            UserInfo loginUser = RMApplication.getInstance().getLoginUser();
            // The user's own row hides the chat button; INVISIBLE keeps its layout space.
            if (loginUser != null && userInfo.getUid().equals(loginUser.getUid())) {
                tvChat.setVisibility(View.INVISIBLE);
            } else {
                tvChat.setVisibility(View.VISIBLE);
            }

            //头像
            String avatarUrl = userInfo.getAvatar();
            // When the manual avatar status is 1 and an old avatar exists, the old avatar is shown
            // instead of the current one.
            if (userInfo.getAvatar_manual_status() == 1 && !TextUtils.isEmpty(userInfo.getOld_avatar())) {
                String oldAvatarUrl = userInfo.getOld_avatar();
                avatarUrl = oldAvatarUrl;
            }
            ImageLoadUtil.getInstance().loadImageWithUrl(mContext, ciAvatar, avatarUrl,
                    R.mipmap.default_photo, R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);
            nickName.setText(userInfo.getNickname());
            //性别
            if (userInfo.getGender() == 1) {
                ivSex.setImageResource(R.mipmap.ic_man_flag);
                ivSex.setVisibility(View.VISIBLE);
            } else if (userInfo.getGender() == 2) {
                ivSex.setImageResource(R.mipmap.ic_female_flag);
                ivSex.setVisibility(View.VISIBLE);
            } else {
                ivSex.setVisibility(View.GONE);
            }
            // The catch covers a missing realname object, and only status 2 shows the ID badge.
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

            //总金额
            if (tyranRankingbean.getAggregate() != null)
                totalPrice.setText(tyranRankingbean.getAggregate().getTotalPrice());
            else
                totalPrice.setText("");
            //排行榜状态
            rankingStatus.setVisibility(View.VISIBLE);
            // is_up 1 shows a rise arrow and -1 a fall arrow. Any other value hides the icon.
            if (tyranRankingbean.getIs_up() == 1) {
                rankingStatus.setImageResource(R.mipmap.tyrant_ranking_rise);
            } else if (tyranRankingbean.getIs_up() == -1) {
                rankingStatus.setImageResource(R.mipmap.tyrant_ranking_descend);
            } else {
                rankingStatus.setImageResource(R.mipmap.tyrant_ranking_invariant);
                rankingStatus.setVisibility(View.GONE);
            }
            //头像的点击事件
            ciAvatar.setOnClickListener(v -> {
                if (avatarClickListener != null) {
                    avatarClickListener.onAvatarClick(userInfo.getUid());
                }
            });
            //私聊文字点击事件
            tvChat.setOnClickListener(v -> {
                if (avatarClickListener != null) {
                    avatarClickListener.onChat(userInfo.isOpenPayChat(), userInfo.getUid(), userInfo.getNickname());
                }
            });

            // This must come after setOnClickListener, because setting a listener makes a view
            // clickable again. Any rank_show other than -1 disables avatar and chat taps and swaps
            // the chat text for the diving label.
            if (tyranRankingbean.getRank_show() != -1) {
                ciAvatar.setClickable(false);
                tvChat.setClickable(false);
                tvChat.setText(mContext.getResources().getString(R.string.tyrant_ranking_diving));
                tvChat.setBackground(null);

            } else {
                ciAvatar.setClickable(true);
                tvChat.setClickable(true);
                tvChat.setText(mContext.getResources().getString(R.string.private_chat));
                tvChat.setBackground(mContext.getResources().getDrawable(R.drawable.bg_stroke_666666));
            }
        }

        private void setupNoRankingView() {
            // Fills the row from the logged-in user, with the not-on-list label in place of a rank
            // number.
            tvRankingNum.setText(mContext.getResources().getString(R.string.not_on_the_list));
            UserInfo loginUser = RMApplication.getInstance().getLoginUser();
            String avatarUrl = loginUser.getAvatar();
            if (loginUser.getAvatar_manual_status() == 1 && !TextUtils.isEmpty(loginUser.getOld_avatar())) {
                String oldAvatarUrl = loginUser.getOld_avatar();
                avatarUrl = oldAvatarUrl;
            }
            ImageLoadUtil.getInstance().loadImageWithUrl(mContext, ciAvatar, avatarUrl,
                    R.mipmap.default_photo, R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);
            nickName.setText(loginUser.getNickname());
            if (loginUser.getGender() == 1) {
                ivSex.setImageResource(R.mipmap.ic_man_flag);
            } else if (loginUser.getGender() == 2) {
                ivSex.setImageResource(R.mipmap.ic_female_flag);
            } else {
                ivSex.setVisibility(View.GONE);
            }
            try {
                if (loginUser.getRealname().getStatus() == 2) {
                    ivIdCard.setVisibility(View.VISIBLE);
                } else {
                    ivIdCard.setVisibility(View.GONE);
                }
            } catch (NullPointerException e) {
                ivIdCard.setVisibility(View.GONE);
            }
            ViewUtils.setLevelIcon(tvlevel, loginUser.getLevel());
            // Hides the price title and shows the listing hint in the price field instead of an
            // amount.
            totalPrice.setVisibility(View.VISIBLE);
            priceTitle.setVisibility(View.GONE);
            totalPrice.setText(mContext.getResources().getString(R.string.one_yuan_can_be_listed));
            tvChat.setVisibility(View.GONE);
            rankingStatus.setVisibility(View.GONE);

        }
    }


    /**
     * Extends Serializable so an instance can be stored in a Bundle or Intent. onAvatarClick gets
     * the user id, and onChat also gets the pay-chat flag and nickname.
     */
    public interface OnAvatarClickListener extends Serializable {
        void onAvatarClick(String memberUserId);

        void onChat(boolean isOpenPayChat, String userId, String nickName);
    }
}
