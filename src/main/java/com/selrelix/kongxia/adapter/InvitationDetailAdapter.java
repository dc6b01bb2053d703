/*
 * Shows the sign-ups of an invitation in a RecyclerView, one row per InvitationSignupBean, or a
 * single placeholder row when the list is empty. addData swaps in the list and triggers a full
 * redraw. getItemCount and getItemViewType both check for an empty list, so in that case the
 * placeholder is the only row. onCreateViewHolder stores the context and computes a row height
 * that the ItemViewHolder constructor then reads for a square avatar, so the two must run in that
 * order. Taps on a row's chat button, choose area and avatar go to the ClickListener set through
 * setListener, if one is set.
 */
package com.selrelix.kongxia.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.model.bean.InvitationSignupBean;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.util.DateUtils;
import com.selrelix.kongxia.util.FaceUtils;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.PixelUtils;
import com.selrelix.kongxia.util.ViewUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class InvitationDetailAdapter extends RecyclerView.Adapter {

    /**
     * Assumed non-null, since size() is called on it without a check.
     */
    private List<InvitationSignupBean> likeList = new ArrayList<>();
    private Context mContext;

    private static final int EMPTY = 1001;
    private static final int ITEM = 1002;
    /**
     * Row height in pixels. It is written in onCreateViewHolder just before the ItemViewHolder
     * constructor reads it for the avatar size, and it stays 0 until the first item row is
     * created.
     */
    private int height;
    private ClickListener listener;

    /**
     * Keeps the caller's list object rather than a copy, so a later change to that list shows
     * after the next notify. Passing null would make getItemCount throw.
     */
    public void addData(List<InvitationSignupBean> list) {
        likeList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (likeList.size() == 0) {
            return EMPTY;
        }
        return ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept for setupData, which loads avatars with it. The cast below requires this context to
        // be an Activity.
        mContext = parent.getContext();
        if (viewType == ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.invitation_like_item_view, parent, false);
            // Row height is the screen width minus 14dp, scaled by 124/359. For example, a 1080px
            // screen where 14dp is 42px gives (1080-42)*124/359 = 128712/359, truncated to 358px.
            // Multiplying before dividing keeps integer precision.
            height = (PixelUtils.getScreenWidth((Activity) mContext) - PixelUtils.dip2px(mContext, 14)) * 124 / 359;

            AbsListView.LayoutParams param = new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            param.height = height;
            view.setLayoutParams(param);

            return new ItemViewHolder(view);

        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.invitation_detail_empty_item_view, parent, false);
            return new EmptyViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The placeholder holder has nothing to bind, and skipping it also avoids calling get on
        // an empty list.
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).setupData(likeList.get(position), position);
        }
    }

    @Override
    public int getItemCount() {

        if (likeList.size() == 0) {
            // One row for the placeholder when there are no sign-ups, which is why getItemViewType
            // returns EMPTY in the same case.
            return 1;
        }

        return likeList.size();
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout tipLayout;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            tipLayout = itemView.findViewById(R.id.ll_tip);
            // The tip is made visible once, at creation, because onBindViewHolder never touches
            // this holder.
            tipLayout.setVisibility(View.VISIBLE);
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivAvatar;
        private TextView tvNickName;
        private ImageView ivSex;
        private TextView tvLevel;
        private ImageView ivVMark;
        private TextView tvDistance;
        private TextView tvApplyDate;
        private TextView privateChat;
        private LinearLayout chooseLayout;
        private ImageView ivChooseUser;

        public ItemViewHolder(View itemView) {
            super(itemView);

            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            tvNickName = itemView.findViewById(R.id.tv_nickname);
            ivSex = itemView.findViewById(R.id.img_sex);
            tvLevel = itemView.findViewById(R.id.tv_level);
            ivVMark = itemView.findViewById(R.id.img_v);
            tvDistance = itemView.findViewById(R.id.tv_distance);
            tvApplyDate = itemView.findViewById(R.id.tv_apply_date);
            privateChat = itemView.findViewById(R.id.private_chat);
            chooseLayout = itemView.findViewById(R.id.ll_choose);
            ivChooseUser = itemView.findViewById(R.id.iv_daren_choose);

            // Square avatar whose side equals the row height computed in onCreateViewHolder.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.height = height;
            params.width = height;
            ivAvatar.setLayoutParams(params);

        }

        public void setupData(InvitationSignupBean bean, int position) {

            UserInfo user = bean.getUser();

            String headUrl;

            String url = user.getAvatar();

            // A manual status of 1 with a non-empty old avatar shows the old avatar. Any other
            // status, or an empty old avatar, shows the current one.
            if (user.getAvatar_manual_status() == 1 && !TextUtils.isEmpty(user.getOld_avatar())){
               headUrl = user.getOld_avatar();
            }else {
               headUrl = url;

            }

            ImageLoadUtil.getInstance().loadImageWithUrl(mContext, ivAvatar, headUrl, R.mipmap.default_photo, R.mipmap.default_photo);

            tvNickName.setText(user.getNickname());

            ViewUtils.setGender(ivSex, user);

            ViewUtils.setLevelIcon(tvLevel, user.getLevel());

            // The V mark needs a weibo object that reports verified; a null weibo hides it.
            if (user.getWeibo() != null && user.getWeibo().isVerified()) {
                ivVMark.setVisibility(View.VISIBLE);
            } else {
                ivVMark.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(bean.getPdKm())) {
                // pdKm is shown with two decimals, so "3.456" becomes "3.46km". A null or empty
                // value clears the text instead.
                double dis = Double.parseDouble(bean.getPdKm());
                String disString = String.format("%.2fkm", dis);
                tvDistance.setText(disString);
            } else {
                tvDistance.setText("");
            }

            // If parsing or formatting the selection time fails, the error is logged and the date
            // text is cleared.
            try {
                Date date = DateUtils.ConverToDate3(bean.getSelected_at());
                String applyAt = DateUtils.getTimeYMDHMS(date);
                String applyDate = String.format("%s 已报名", applyAt);
                tvApplyDate.setText(applyDate);

            } catch (Exception e) {
                e.printStackTrace();
                tvApplyDate.setText("");
            }

            // Set on every bind because holders are recycled and would otherwise keep another
            // row's icon.
            if (bean.isChoose()) {
                ivChooseUser.setImageResource(R.mipmap.reg_check);
            } else {
                ivChooseUser.setImageResource(R.mipmap.reg_oval);
            }

            // Listeners are replaced on each bind so they capture this row's user and position
            // rather than a recycled row's.
            privateChat.setOnClickListener(v -> {
                if (listener != null) {
                    //禁言
                    if (FaceUtils.isBan()) {
                        // Returning here drops the tap without calling privateChat whenever
                        // FaceUtils.isBan() is true.
                        return;
                    }


                    listener.privateChat(user.getUuid(), user.getNickname());
                }
            });

            chooseLayout.setOnClickListener(v -> {
                if (listener != null) {
                    // Passes the position captured at bind time, not a live adapter position.
                    listener.chooseDaren(position);
                }
            });

            ivAvatar.setOnClickListener(v -> {
                if (listener != null) {
                    listener.goUserInfo(user.getUuid());
                }
            });

        }
    }

    /**
     * Receiver for row actions. Each call site checks for a null listener first, so leaving it
     * unset only makes taps do nothing.
     */
    public interface ClickListener {
        void chooseDaren(int position);

        void goUserInfo(String uuid);

        void confirmDaren(String title, String nickName, String personsNote);

        void privateChat(String uuid, String nickname);
    }

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    /**
     * Fires the same chooseDaren callback that a tap on a row's choose area would, for callers
     * that pick a row by index.
     */
    public void chooseDarenByPosition(int position) {
        if (listener != null) {
            listener.chooseDaren(position);
        }
    }
}
