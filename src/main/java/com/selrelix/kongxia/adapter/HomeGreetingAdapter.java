/*
 * Shows a RecyclerView list of users to greet, each row with an avatar, a nickname, one badge and
 * a selected or unselected mark. addData swaps in the backing list and redraws all rows.
 * onCreateViewHolder inflates each row and stores the parent's Context, which the holder later
 * uses to load images. onBindViewHolder passes each user and its position to the holder's
 * setupView. setupView picks the avatar URL, the badge and the selection icon, then wires a row
 * click to report the position to ItemClickListener.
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
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.ViewUtils;
import com.selrelix.kongxia.view.CircularImage;

import java.util.ArrayList;
import java.util.List;

public class HomeGreetingAdapter extends RecyclerView.Adapter<HomeGreetingAdapter.HomeGreetingViewHolder> {

    /**
     * Starts empty, so getItemCount returns 0 before the first addData call; addData assigns the
     * caller's list itself rather than copying it or appending to it.
     */
    private List<UserInfo> dataList = new ArrayList<>();

    private ItemClickListener itemClickListener;
    /**
     * Set from the parent in onCreateViewHolder and read by setupView for image loading, so it has
     * a value only once a row has been created.
     */
    private Context mContext;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void itemClick(int position);
    }

    /**
     * Replaces the whole list and redraws every row; passing null makes the next getItemCount
     * throw.
     */
    public void addData(List<UserInfo> list) {
        this.dataList = list;
        notifyDataSetChanged();
    }


    @Override
    public HomeGreetingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.greeting_item_view, parent, false);
        return new HomeGreetingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HomeGreetingViewHolder holder, int position) {
        UserInfo userInfo = dataList.get(position);
        // The adapter position is passed through so that a click on the row can report it to the
        // listener.
        holder.setupView(userInfo, position);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


    public class HomeGreetingViewHolder extends RecyclerView.ViewHolder {
        private CircularImage avatar;
        private TextView nickName;
        private ImageView idCard;
        private TextView tvLevel;
        private ImageView ivSelect;

        public HomeGreetingViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            nickName = itemView.findViewById(R.id.nick_name);
            idCard = itemView.findViewById(R.id.iv_id_card);
            ivSelect = itemView.findViewById(R.id.iv_select);
            tvLevel = itemView.findViewById(R.id.tv_level);
        }

        public void setupView(UserInfo userInfo, int position) {
            String avatarStr = userInfo.getAvatar();
            int avatarManualStatus = userInfo.getAvatar_manual_status();
            String oldAvatar = userInfo.getOld_avatar();
            String theFinallyAvatar;
            // Example: status 1 with a non-empty old avatar shows the old avatar; status 1 with an
            // empty old avatar, or any other status, falls back to the current avatar.
            if (avatarManualStatus == 1 && !TextUtils.isEmpty(oldAvatar)) {
                theFinallyAvatar = oldAvatar;
            } else {
                theFinallyAvatar = avatarStr;
            }
            ImageLoadUtil.getInstance().loadImageWithUrl(mContext, avatar, theFinallyAvatar, R.mipmap.default_photo, R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);
            nickName.setText(userInfo.getNickname());
            // A null realname object throws NullPointerException on this line, and the catch
            // treats that the same as any status other than 2, hiding the badge.
            try {
                if (userInfo.getRealname().getStatus() == 2) {
                    idCard.setVisibility(View.VISIBLE);
                } else {
                    idCard.setVisibility(View.GONE);
                }
            } catch (NullPointerException n) {
                idCard.setVisibility(View.GONE);
            }
            // Levels above 20 take priority: the level badge shows and the mark is not consulted.
            // At level 20 or below, the first matching mark wins in the order flighted, short
            // distance, new rent. With no mark, or none of its flags set, the level badge shows
            // instead.
            if (userInfo.getLevel() > 20) {
                tvLevel.setVisibility(View.VISIBLE);
                idCard.setVisibility(View.GONE);
                ViewUtils.setLevelIcon(tvLevel, userInfo.getLevel());
            } else {
                if (userInfo.getMark() != null && userInfo.getMark().is_flighted_user()) {
                    idCard.setVisibility(View.VISIBLE);
                    idCard.setImageResource(R.mipmap.icon_fly);
                    tvLevel.setVisibility(View.GONE);
                } else if (userInfo.getMark() != null && userInfo.getMark().is_short_distance_user()) {
                    idCard.setVisibility(View.VISIBLE);
                    idCard.setImageResource(R.mipmap.icon_car);
                    tvLevel.setVisibility(View.GONE);
                } else if (userInfo.getMark() != null && userInfo.getMark().is_new_rent()) {
                    tvLevel.setVisibility(View.GONE);
                    idCard.setVisibility(View.VISIBLE);
                    idCard.setImageResource(R.mipmap.ic_new);
                } else {
                    tvLevel.setVisibility(View.VISIBLE);
                    idCard.setVisibility(View.GONE);
                    ViewUtils.setLevelIcon(tvLevel, userInfo.getLevel());
                }
            }
            if (userInfo.isSelected()) {
                ivSelect.setImageResource(R.mipmap.bt_selected);
            } else {
                ivSelect.setImageResource(R.mipmap.ic_unselected);
            }
            // The listener is invoked without a null check, so setItemClickListener must be called
            // before any row can be clicked.
            itemView.setOnClickListener(v -> itemClickListener.itemClick(position));
        }
    }
}
