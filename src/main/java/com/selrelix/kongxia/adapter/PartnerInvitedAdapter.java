/*
 * Shows the users the current user has invited as a RecyclerView list, with one placeholder row
 * when the list is empty. addAllData fills or extends the backing list, and the view-type, create
 * and bind callbacks then choose between the placeholder row and DividendViewHolder rows.
 * setupData in each row draws the invited user and a status line. For female users whose rent
 * status is 0, or who have no WeChat number, a remind button calls UserModel.remindUser. On
 * success it adds the user's uuid to a comma-separated static string on TabHostMainActivity, one
 * string per reminder type, so the reminded state outlives rebinding and this adapter.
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
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.RentalDetailsActivity;
import com.selrelix.kongxia.activity.TabHostMainActivity;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.BaseBean;
import com.selrelix.kongxia.model.bean.DividendUserItemData;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.util.ClickUtils;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.ViewUtils;
import com.selrelix.kongxia.view.CircularImage;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;

import java.util.ArrayList;
import java.util.List;

public class PartnerInvitedAdapter extends RecyclerView.Adapter {
    /**
     * View-type ids: ITEM for a user row, EMPTY for the single placeholder shown when the list has
     * no data.
     */
    private static final int ITEM = 1001;
    private static final int EMPTY = 1002;

    private Context mContext;
    /**
     * Backing list owned by this adapter; callers change it only through addAllData.
     */
    private List<DividendUserItemData> list = new ArrayList<>();

    public PartnerInvitedAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on whether the list is empty, not on position, so every row is the
        // same kind at any one time.
        if (list.size() == 0) {
            return EMPTY;
        } else {
            return ITEM;
        }
    }

    /**
     * With isClear true the new page replaces the old rows; with false it is appended, as for
     * paging. The argument must not be null, because ArrayList.addAll throws on null.
     * notifyDataSetChanged redraws every row, which also switches between the placeholder and real
     * rows.
     */
    public void addAllData(boolean isClear, List<DividendUserItemData> list) {
        if (isClear) {
            this.list.clear();
        }
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == EMPTY) {
            View emptyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_partner_invitation_empty_view, parent, false);
            return new EmptyViewHolder(emptyView);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_partner_invited, parent, false);
        return new DividendViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The placeholder row has no data to bind, so only user rows are filled here.
        if (holder instanceof DividendViewHolder) {
            ((DividendViewHolder) holder).setupData(list.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // Reports one row when the list is empty so the placeholder is shown; otherwise one row
        // per invited user.
        return list.size() == 0 ? 1 : list.size();
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Looks up the row's child views once per inflated row, so setupData can rebind recycled rows
     * without searching the layout again.
     */
    class DividendViewHolder extends RecyclerView.ViewHolder {
        private CircularImage ciAvatar;
        private TextView tvNickName;
        private ImageView ivSex;
        private ImageView ivIdCard;
        private TextView tvLevel;
        private TextView tvUserStatus;
        private TextView tvAction;

        public DividendViewHolder(View itemView) {
            super(itemView);
            ciAvatar = itemView.findViewById(R.id.iv_avatar);
            tvNickName = itemView.findViewById(R.id.tv_nickname);
            ivSex = itemView.findViewById(R.id.img_sex);
            ivIdCard = itemView.findViewById(R.id.img_id_card);
            tvLevel = itemView.findViewById(R.id.tv_item_fast_chat_level);
            tvUserStatus = itemView.findViewById(R.id.tv_user_status);
            tvAction = itemView.findViewById(R.id.tv_action);
        }

        /**
         * Fills one row from the invited user in data.getTo(). When that user is null, the avatar,
         * name, sex, ID-card and level views are cleared.
         */
        public void setupData(final DividendUserItemData data) {
            final UserInfo userInfo = data.getTo();
            if (userInfo == null) {
                //数据有误
                ciAvatar.setImageResource(R.mipmap.default_photo);
                tvNickName.setText("");
                ivSex.setVisibility(View.GONE);
                ivIdCard.setVisibility(View.GONE);
                tvLevel.setVisibility(View.GONE);
            } else {
                String url = userInfo.getAvatar();
                // A manual avatar status of 1 with a non-empty old avatar makes the old avatar
                // show instead of the current one.
                if (userInfo.getAvatar_manual_status() == 1 && !TextUtils.isEmpty(userInfo.getOld_avatar()))
                    url = userInfo.getOld_avatar();
                ImageLoadUtil.getInstance().loadImageWithUrl(mContext, ciAvatar, url, R.mipmap.default_photo, R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);
                tvNickName.setText(userInfo.getNickname());
                ivSex.setVisibility(View.VISIBLE);
                // Gender 1 shows the male flag, 2 the female flag, and any other value hides the
                // flag.
                if (userInfo.getGender() == 1) {
                    ivSex.setImageResource(R.mipmap.ic_man_flag);
                } else if (userInfo.getGender() == 2) {
                    ivSex.setImageResource(R.mipmap.ic_female_flag);
                } else {
                    ivSex.setVisibility(View.GONE);
                }
                // getRealname() may return null; the resulting NullPointerException is caught and
                // treated like an unverified user, so the ID-card badge is hidden. Status 2 is the
                // only value that shows it.
                try {
                    if (userInfo.getRealname().getStatus() == 2) {
                        ivIdCard.setVisibility(View.VISIBLE);
                    } else {
                        ivIdCard.setVisibility(View.GONE);
                    }
                } catch (NullPointerException e) {
                    ivIdCard.setVisibility(View.GONE);
                }
                tvLevel.setVisibility(View.VISIBLE);
                ViewUtils.setLevelIcon(tvLevel, userInfo.getLevel());
            }
            // The action button's normal colour and border are restored first because rows are
            // recycled, and a previous bind may have left the faded "already reminded" style on
            // this view.
            tvAction.setTextColor(mContext.getResources().getColor(R.color.color_666666));
            tvAction.setBackground(mContext.getResources().getDrawable(R.drawable.bg_979797_stroke_radus));
            // Only female users get a reminder flow. Rent status 0 shows "not applied" with a rent
            // reminder. Otherwise a WeChat number means "applied" with no button, and no number
            // means a WeChat reminder.
            if (userInfo != null && userInfo.getGender() == 2) {
                if (userInfo.getRent().getStatus() == 0) {
                    tvUserStatus.setText("未申请达人");
                    tvAction.setVisibility(View.VISIBLE);
                    // The static string holds reminded uuids joined by commas, for example
                    // "u1,u2". A uuid found in it shows the faded "already reminded" button.
                    if (!TextUtils.isEmpty(TabHostMainActivity.partnerRemindUserRentList) &&
                            TabHostMainActivity.partnerRemindUserRentList.contains(userInfo.getUuid())) {
                        tvAction.setText("已提醒");
                        tvAction.setBackground(mContext.getResources().getDrawable(R.drawable.bg_88979797_stroke_radus));
                        tvAction.setTextColor(mContext.getResources().getColor(R.color.color_88666666));
                        // Clearing the listener matters on recycled rows, where an earlier bind
                        // may have attached a reminder click for another user.
                        tvAction.setOnClickListener(null);
                    } else {
                        tvAction.setText("提醒Ta");
                        // ClickUtils.isDoubleClick drops a rapid repeat tap before any request is
                        // sent.
                        tvAction.setOnClickListener(view -> {
                            if (ClickUtils.isDoubleClick()) {
                                return;
                            }
                            // The button turns to "already reminded" and loses its listener before
                            // the request returns, so one tap sends at most one reminder from this
                            // row.
                            tvAction.setText("已提醒");
                            tvAction.setTextColor(mContext.getResources().getColor(R.color.color_88666666));
                            tvAction.setOnClickListener(null);
                            UserModel.getUserModelInstance().remindUser(userInfo.getUuid(), "rent", new JavaBeanResponseCallback<BaseBean>() {
                                @Override
                                public void requestSuccess(BaseBean baseBean) {
                                    // The uuid is recorded only for a non-null response without an
                                    // error. A failed reminder is not stored, so the next bind of
                                    // this row offers the button again.
                                    if (baseBean == null) return;
                                    if (baseBean.getError() != null) return;
                                    // The first uuid is stored without a separator and later ones
                                    // after a comma: "u1", then "u1,u2".
                                    if (TextUtils.isEmpty(TabHostMainActivity.partnerRemindUserRentList)) {
                                        TabHostMainActivity.partnerRemindUserRentList = TabHostMainActivity.partnerRemindUserRentList + userInfo.getUuid();
                                    } else {
                                        TabHostMainActivity.partnerRemindUserRentList = TabHostMainActivity.partnerRemindUserRentList + "," + userInfo.getUuid();
                                    }
                                }

                                @Override
                                public void requestError(VolleyError error) {
                                    // Volley errors only produce a toast; the row keeps its
                                    // "already reminded" look until it is bound again.
                                    ToastManager.showShortToast(error.getMessage());
                                }
                            });
                        });
                    }
                } else if (userInfo.isHave_wechat_no()) {
                    tvUserStatus.setText("已申请达人");
                    tvAction.setVisibility(View.GONE);
                } else {
                    tvUserStatus.setText("未填写微信号");
                    tvAction.setVisibility(View.VISIBLE);
                    // Same pattern as the rent reminder, but with a separate string, so a user can
                    // be reminded once for rent and once for WeChat.
                    if (!TextUtils.isEmpty(TabHostMainActivity.partnerRemindUserWechatList) &&
                            TabHostMainActivity.partnerRemindUserWechatList.contains(userInfo.getUuid())) {
                        tvAction.setText("已提醒");
                        tvAction.setBackground(mContext.getResources().getDrawable(R.drawable.bg_88979797_stroke_radus));
                        tvAction.setTextColor(mContext.getResources().getColor(R.color.color_88666666));
                        tvAction.setOnClickListener(null);
                    } else {
                        tvAction.setText("提醒Ta");
                        tvAction.setOnClickListener(view -> {
                            if (ClickUtils.isDoubleClick()) {
                                return;
                            }
                            tvAction.setText("已提醒");
                            tvAction.setTextColor(mContext.getResources().getColor(R.color.color_88666666));
                            tvAction.setOnClickListener(null);
                            // The second argument selects the reminder type, here "wechat" against
                            // "rent" above.
                            UserModel.getUserModelInstance().remindUser(userInfo.getUuid(), "wechat", new JavaBeanResponseCallback<BaseBean>() {
                                @Override
                                public void requestSuccess(BaseBean baseBean) {
                                    if (baseBean == null) return;
                                    if (baseBean.getError() != null) return;
                                    if (TextUtils.isEmpty(TabHostMainActivity.partnerRemindUserWechatList)) {
                                        TabHostMainActivity.partnerRemindUserWechatList = TabHostMainActivity.partnerRemindUserWechatList + userInfo.getUuid();
                                    } else {
                                        TabHostMainActivity.partnerRemindUserWechatList = TabHostMainActivity.partnerRemindUserWechatList + "," + userInfo.getUuid();
                                    }
                                }

                                @Override
                                public void requestError(VolleyError error) {
                                    ToastManager.showShortToast(error.getMessage());
                                }
                            });
                        });
                    }
                }
            } else {
                // Reached for a null user and for any user whose gender is not 2; the action
                // button is hidden.
                tvUserStatus.setText("已注册成功");
                tvAction.setVisibility(View.GONE);
            }
            // A new listener replaces the one from the previous bind, so a tap always opens the
            // user bound last.
            ciAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getTo() is read again at tap time, and a null user ignores the tap instead
                    // of opening a profile with no id.
                    if (data.getTo() == null) return;
                    Intent intent = new Intent(mContext, RentalDetailsActivity.class);
                    intent.putExtra("USER_ID", data.getTo().getUuid());
                    mContext.startActivity(intent);
                }
            });
        }
    }
}
