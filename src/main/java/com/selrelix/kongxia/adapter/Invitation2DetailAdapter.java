/*
 * Lists the users who signed up for an invitation, or a single placeholder row when none have.
 * getItemViewType and getItemCount both depend on whether the list is empty, and
 * onCreateViewHolder sizes each user row from the screen width. ItemViewHolder.setupData fills in
 * the avatar, badges, distance and sign-up date, then wires three controls to the shared
 * ClickListener. onCreateViewHolder sets the context and row height fields that the holder
 * constructor and setupData read later.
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
import java.util.List;

public class Invitation2DetailAdapter extends RecyclerView.Adapter {

    /**
     * View-type codes. EMPTY applies to the whole list when it has no entries.
     */
    private static final int EMPTY = 1001;
    private static final int ITEM = 1002;
    private List<InvitationSignupBean> likeList = new ArrayList<>();
    private ClickListener listener;
    private Context mContext;
    /**
     * Row height in pixels, computed in onCreateViewHolder and reused as the avatar's width and
     * height.
     */
    private int height;

    /**
     * Stores the given list itself, not a copy, before redrawing.
     */
    public void addData(List<InvitationSignupBean> datas) {
        this.likeList = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on list size, so every position shares one type: EMPTY for an
        // empty list, ITEM otherwise.
        if (likeList.size() == 0) {
            return EMPTY;
        }
        return ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView;
        // Kept for image loading in setupData. The cast below needs the parent's context to be an
        // Activity.
        mContext = parent.getContext();
        if (viewType == ITEM) {
            rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.invitation_like_item_view2, parent, false);
            // Integer math, multiplying first. On a 1080 px wide screen where 14 dp is 42 px:
            // (1080 - 42) * 124 / 359 = 128712 / 359 = 358 px.
            height = (PixelUtils.getScreenWidth((Activity) mContext)-PixelUtils.dip2px(mContext,14))*124/359;
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams
                    (AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT);
            // Only the height is fixed; the width stays wrap content.
            layoutParams.height = height;
            rootView.setLayoutParams(layoutParams);
            return new ItemViewHolder(rootView);
        } else {
            rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.invitation_detail_empty_item_view, parent, false);
            return new EmptyViewHolder(rootView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The empty row needs no binding, since its holder shows the tip when it is created.
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).setupData(likeList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // Returns 1 for an empty list so the placeholder row still appears.
        return likeList.size() == 0 ? 1 : likeList.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivAvatar;
        private TextView tvNickName;
        private ImageView ivSex;
        private ImageView ivIdCard;
        private TextView tvLevel;
        private ImageView ivVMark;
        private TextView tvDistance;
        private TextView tvApplyDate;
        private LinearLayout privateChatLayout;
        private TextView tvConfirmDaren;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ivAvatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
            tvNickName = (TextView) itemView.findViewById(R.id.tv_nickname);
            ivSex = (ImageView) itemView.findViewById(R.id.img_sex);
            ivIdCard = (ImageView) itemView.findViewById(R.id.img_id_card);
            tvLevel = (TextView) itemView.findViewById(R.id.tv_level);
            ivVMark = (ImageView) itemView.findViewById(R.id.img_v);
            tvDistance = (TextView) itemView.findViewById(R.id.tv_distance);
            tvApplyDate = (TextView) itemView.findViewById(R.id.tv_apply_date);
            privateChatLayout = (LinearLayout) itemView.findViewById(R.id.ll_private_chat);
            tvConfirmDaren = (TextView) itemView.findViewById(R.id.confirm_daren);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                    (AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT);
            // Reads the height field set just before this holder was constructed, so the avatar is
            // a square as tall as the row.
            layoutParams.height = height;
            layoutParams.width = height;
            ivAvatar.setLayoutParams(layoutParams);
        }

        public void setupData(InvitationSignupBean bean) {
            UserInfo user = bean.getUser();
            //加载头像
            String headUrl = user.getAvatar();
            // When avatar_manual_status is 1 and an old avatar URL exists, that old URL is shown
            // instead of the current one.
            if (user.getAvatar_manual_status() == 1 && !TextUtils.isEmpty(user.getOld_avatar())) {
                headUrl = user.getOld_avatar();
            }
            ImageLoadUtil.getInstance().loadImageWithUrl(mContext, ivAvatar,
                    headUrl, R.mipmap.default_photo, R.mipmap.default_photo);
            //设置昵称
            String nickname = user.getNickname();
            tvNickName.setText(nickname);

            //显示性别：1 男，2 女
            ViewUtils.setGender(ivSex, user);

            //显示是否实名认证
            try {
                // Status 2 shows the ID badge. Any other status hides it, and so does a null
                // realname record, which makes this line throw.
                if (user.getRealname().getStatus() == 2) {
                    ivIdCard.setVisibility(View.VISIBLE);
                } else {
                    ivIdCard.setVisibility(View.GONE);
                }
            } catch (NullPointerException e) {
                ivIdCard.setVisibility(View.GONE);
            }

            //显示等级
            ViewUtils.setLevelIcon(tvLevel, user.getLevel());

            //显示微博
            if (user.getWeibo() != null && user.getWeibo().isVerified()) {
                // The V mark shows only when a weibo record exists and reports itself verified.
                ivVMark.setVisibility(View.VISIBLE);
            } else {
                ivVMark.setVisibility(View.GONE);
            }

            //显示距离
            String distance = bean.getPdKm();
            if (!TextUtils.isEmpty(distance)) {
                // pdKm arrives as text; for example "1.5" is parsed and shown with two decimals as
                // 1.50 followed by km, after the label.
                double kmDouble = Double.parseDouble(distance);
                tvDistance.setText(String.format("%s%.2fkm", "距离邀约地点", kmDouble));
            } else {
                // Clearing the text matters because holders are recycled and may still show a
                // previous user's distance.
                tvDistance.setText("");
            }

            // 显示申请日期
            try {
                // Any failure reading or converting the date is logged, and the date text is
                // cleared.
                String applyDate = bean.getSelected_at();
                String applyDateString = DateUtils.getTimeMDHMS(DateUtils.ConverToDate3(applyDate));
                tvApplyDate.setText(String.format("%s %s", applyDateString, "已报名"));
            } catch (Exception e) {
                e.printStackTrace();
                tvApplyDate.setText("");
            }

            // Listeners are set again on each bind so they capture the current user and bean.
            // Private chat and confirm are skipped when FaceUtils.isBan() is true; opening the
            // profile below has no such check.
            privateChatLayout.setOnClickListener((View view) -> {
                if (listener != null) {
                    if (FaceUtils.isBan()) {
                        return;
                    }
                    listener.privateChat(user.getUuid(), user.getNickname());
                }
            });

            tvConfirmDaren.setOnClickListener((View view) -> {
                if (listener != null) {
                    if (FaceUtils.isBan()) {
                        return;
                    }
                    // Passes the user's uuid, the sign-up record's _id and the nickname.
                    listener.confirmDaren(user.getUuid(), bean.get_id(), user.getNickname());
                }
            });

            ivAvatar.setOnClickListener((View v) -> {
                if (listener != null) {
                    listener.goUserInfo(user.getUuid());
                }
            });
        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout tipLayout;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            tipLayout = (LinearLayout) itemView.findViewById(R.id.ll_tip);
            // The tip layout is made visible once, when the holder is created.
            tipLayout.setVisibility(View.VISIBLE);
        }
    }

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks raised from a user row, each carrying the user's uuid.
     */
    public interface ClickListener {

        void privateChat(String targetUuid, String targetNick);

        void confirmDaren(String invitingUuid, String invitationId, String targetNick);

        void goUserInfo(String targetUuid);
    }
}
