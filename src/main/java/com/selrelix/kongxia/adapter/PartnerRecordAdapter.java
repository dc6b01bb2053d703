/*
 * Lists dividend records earned from invited users, with one placeholder row that offers an invite
 * button when there are no records. addAllData fills or extends the list, and the create and bind
 * callbacks pick between the placeholder and DividendViewHolder rows. setupData in each row draws
 * the user, the dividend amount and a relative creation time. The placeholder's button calls the
 * OnItemClickListener registered through setOnItemClickListener, and the avatar opens the user's
 * profile.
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

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.RentalDetailsActivity;
import com.selrelix.kongxia.model.bean.PartnerRecordedItemData;
import com.selrelix.kongxia.model.bean.UserInfoLightweight;
import com.selrelix.kongxia.util.DateUtils;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ViewUtils;
import com.selrelix.kongxia.view.CircularImage;

import java.util.ArrayList;
import java.util.List;

public class PartnerRecordAdapter extends RecyclerView.Adapter {
    /**
     * View-type ids: ITEM for a record row, EMPTY for the single placeholder shown when there are
     * no records.
     */
    private static final int ITEM = 1001;
    private static final int EMPTY = 1002;

    private Context mContext;
    private List<PartnerRecordedItemData> list = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public PartnerRecordAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Only emptiness decides the type, so while the list is empty the one row reported by
        // getItemCount is the placeholder.
        if (list.size() == 0) {
            return EMPTY;
        } else {
            return ITEM;
        }
    }

    /**
     * isClear true replaces all records and false appends a page. The argument must be non-null
     * for ArrayList.addAll. The full refresh lets the view swap between placeholder and record
     * rows.
     */
    public void addAllData(boolean isClear, List<PartnerRecordedItemData> list) {
        if (isClear) {
            this.list.clear();
        }
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == EMPTY) {
            View emptyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_partner_record_empty_view, parent, false);
            return new EmptyViewHolder(emptyView);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_partner_record, parent, false);
        return new DividendViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The placeholder binds nothing; its button was wired when it was created.
        if (holder instanceof DividendViewHolder) {
            ((DividendViewHolder) holder).setupData(list.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // One row for the placeholder when empty, otherwise one per record.
        return list.size() == 0 ? 1 : list.size();
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
            // onItemClickListener is read when tapped, not when the holder is created, so a
            // listener set later still receives toInvite; with none set the tap does nothing.
            itemView.findViewById(R.id.tv_invite).setOnClickListener(view -> {
                if (onItemClickListener != null) {
                    onItemClickListener.toInvite();
                }
            });
        }
    }

    class DividendViewHolder extends RecyclerView.ViewHolder {
        private CircularImage ciAvatar;
        private TextView tvNickName;
        private ImageView ivSex;
        private ImageView ivIdCard;
        private TextView tvLevel;
        private TextView tvIncome;
        private TextView tvTime;

        public DividendViewHolder(View itemView) {
            super(itemView);
            ciAvatar = itemView.findViewById(R.id.iv_avatar);
            tvNickName = itemView.findViewById(R.id.tv_nickname);
            ivSex = itemView.findViewById(R.id.img_sex);
            ivIdCard = itemView.findViewById(R.id.img_id_card);
            tvLevel = itemView.findViewById(R.id.tv_item_fast_chat_level);
            tvIncome = itemView.findViewById(R.id.tv_income);
            tvTime = itemView.findViewById(R.id.tv_time);
        }

        /**
         * Fills one record row. When data.getTo() is null, the user views are cleared, and income
         * and time are still set.
         */
        public void setupData(final PartnerRecordedItemData data) {
            final UserInfoLightweight userInfo = data.getTo();
            if (userInfo == null) {
                //数据有误
                ciAvatar.setImageResource(R.mipmap.default_photo);
                tvNickName.setText("");
                ivSex.setVisibility(View.GONE);
                ivIdCard.setVisibility(View.GONE);
                tvLevel.setVisibility(View.GONE);
            } else {
                String url = userInfo.getAvatar();
                // A manual avatar status of 1 with a non-empty old avatar shows the old avatar.
                if (userInfo.getAvatar_manual_status() == 1 && !TextUtils.isEmpty(userInfo.getOld_avatar()))
                    url = userInfo.getOld_avatar();
                ImageLoadUtil.getInstance().loadImageWithUrl(mContext, ciAvatar, url, R.mipmap.default_photo, R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);
                tvNickName.setText(userInfo.getNickname());
                ivSex.setVisibility(View.VISIBLE);
                // Gender 1 and 2 pick the male and female flags; other values hide the flag, which
                // matters on recycled rows that showed one before.
                if (userInfo.getGender() == 1) {
                    ivSex.setImageResource(R.mipmap.ic_man_flag);
                } else if (userInfo.getGender() == 2) {
                    ivSex.setImageResource(R.mipmap.ic_female_flag);
                } else {
                    ivSex.setVisibility(View.GONE);
                }
                // A null realname raises a NullPointerException that is caught and hides the ID
                // badge; only status 2 shows it.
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
            // agency_price goes through Double.valueOf and StringUtils.getStringPrice2 before it
            // is placed in the "you earned a platform dividend of ... yuan" text.
            tvIncome.setText("您获得平台分红" + StringUtils.getStringPrice2(Double.valueOf(data.getAgency_price())) + "元");
            String date = "";
            try {
                // The day gap picks the format. A gap of 0 or 1 day shows only the time. A gap of
                // 2 shows the time with the prefix meaning "the day before yesterday". Larger gaps
                // show month and day in the current year, and the full date in other years. For
                // example, a gap of 2 gives "前天 " followed by the time.
                int diffDays = DateUtils.differentDays(data.getCreated_at());
                if (diffDays <= 1) {
                    date = DateUtils.getTimeHHMMSS(DateUtils.ConverToDate3(data.getCreated_at()));
                } else if (diffDays < 3) {
                    date = DateUtils.getTimeHHMMSS(DateUtils.ConverToDate3(data.getCreated_at()));
                    if (diffDays == 1) {
                        date = "昨天 " + date;
                    } else if (diffDays == 2) {
                        date = "前天 " + date;
                    }
                } else {
                    if (DateUtils.sameYears(data.getCreated_at())) {
                        date = DateUtils.getTimeMDHMS(DateUtils.ConverToDate3(data.getCreated_at()));
                    } else {
                        date = DateUtils.getTimeYMDHMS(DateUtils.ConverToDate3(data.getCreated_at()));
                    }
                }
            } catch (Exception e) {
                // 日期解析失败时时间留空
            }
            // date is set even when parsing fails, so a recycled row never keeps the previous
            // record's time.
            tvTime.setText(date);
            ciAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // userInfo is captured at bind time; for a record without a user the tap is
                    // ignored.
                    if (userInfo == null) {
                        return;
                    }
                    Intent intent = new Intent(mContext, RentalDetailsActivity.class);
                    // This adapter passes the lightweight user's get_id() as USER_ID.
                    intent.putExtra("USER_ID", userInfo.get_id());
                    mContext.startActivity(intent);
                }
            });
        }
    }

    /**
     * Holds the callback used by the placeholder's invite button; it may be set at any time before
     * the tap.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void toInvite();
    }
}
