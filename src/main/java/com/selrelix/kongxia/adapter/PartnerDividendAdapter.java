/*
 * Shows partner dividend records in a RecyclerView, or a single placeholder row when there are
 * none. addAllData replaces or extends the adapter's own list and refreshes every row.
 * getItemCount and getItemViewType then report one EMPTY item for an empty list, so
 * onCreateViewHolder inflates the empty layout and onBindViewHolder binds nothing to it. Each real
 * row goes through DividendViewHolder.setupData, which fills the user views from getTo(), the
 * total income, and an all-time count plus today's count and amount for each category. It also
 * sets an avatar click that opens RentalDetailsActivity for that user.
 */
package com.selrelix.kongxia.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.RentalDetailsActivity;
import com.selrelix.kongxia.model.bean.DividendUserItemData;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ViewUtils;
import com.selrelix.kongxia.view.CircularImage;

import java.util.ArrayList;
import java.util.List;

public class PartnerDividendAdapter extends RecyclerView.Adapter {

    /**
     * View type ids returned by getItemViewType and compared in onCreateViewHolder; they only need
     * to differ from each other.
     */
    private static final int ITEM = 1001;
    private static final int EMPTY = 1002;

    private Context mContext;
    /**
     * Owned by the adapter. It is created empty in the constructor, never replaced, and changed
     * only through addAllData.
     */
    private List<DividendUserItemData> list;
    private OnItemClickListener onItemClickListener;

    /**
     * The list starts empty, so until addAllData is called the RecyclerView shows the placeholder
     * row.
     */
    public PartnerDividendAdapter(Context context) {
        list = new ArrayList<>();
        this.mContext = context;
    }

    /**
     * The type depends only on whether the list is empty, not on the position; an empty list has
     * exactly one position, 0, which is the placeholder.
     */
    @Override
    public int getItemViewType(int position) {
        if (list.size() == 0) {
            return EMPTY;
        } else {
            return ITEM;
        }
    }

    /**
     * With isRefresh true the list is cleared first, so objects replaces the old rows; with false
     * they are appended, e.g. 10 shown plus a page of 10 gives 20. A null objects makes
     * ArrayList.addAll throw after any clear has already happened. notifyDataSetChanged rebinds
     * everything, which also covers switching between the placeholder and real rows.
     */
    public void addAllData(boolean isRefresh, List<DividendUserItemData> objects) {
        if (isRefresh) {
            list.clear();
        }
        list.addAll(objects);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == EMPTY) {
            //返回空页面视图
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_partner_dividend_empty_view, viewGroup, false);
            holder = new EmptyViewHolder(view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_partner_dividend_view, viewGroup, false);
            holder = new DividendViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The instanceof check skips the placeholder, which has no data behind it; calling
        // list.get(0) on an empty list would throw.
        if (viewHolder instanceof DividendViewHolder) {
            DividendViewHolder holder = (DividendViewHolder) viewHolder;
            DividendUserItemData data = list.get(position);
            holder.setupData(data);
        }

    }

    @Override
    public int getItemCount() {
        // An empty list still reports one item for the placeholder: 0 records give 1, and 5
        // records give 5.
        return list.size() == 0 ? 1 : list.size();
    }

    class DividendViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout incomeDetailLayout;
        private CircularImage ciAvatar;
        private TextView tvNickName;
        private ImageView ivSex;
        private ImageView ivIdCard;
        private TextView tvLevel;
        private TextView tvMemehao;
        private TextView tvAllIcome;
        private LinearLayout rentStatusLayout;
        private TextView tvRentStatus;
        private TextView allSeeWechatCount;
        private TextView todaySeeWechat;
        private TextView allBeSeeWechatCount;
        private TextView todayBeSeeWechat;
        private TextView allOrderCount;
        private TextView todayOrder;
        private TextView allBeOrderCount;
        private TextView todayBeOrder;
        private TextView allPdCount;
        private TextView todayPd;
        private TextView allGiftCount;
        private TextView todayGift;
        private TextView allBeGiftCount;
        private TextView todayBeGift;


        /**
         * Child views are looked up once per holder; setupData only rewrites their contents on
         * each bind.
         */
        public DividendViewHolder(@NonNull View view) {
            super(view);
            incomeDetailLayout = view.findViewById(R.id.ll_income_detail);
            ciAvatar = view.findViewById(R.id.iv_avatar);
            tvNickName = view.findViewById(R.id.tv_nickname);
            ivSex = view.findViewById(R.id.img_sex);
            ivIdCard = view.findViewById(R.id.img_id_card);
            tvLevel = view.findViewById(R.id.tv_item_fast_chat_level);
            tvMemehao = view.findViewById(R.id.tv_memehao);
            tvAllIcome = view.findViewById(R.id.all_income);
            rentStatusLayout = view.findViewById(R.id.ll_rent_status);
            tvRentStatus = view.findViewById(R.id.tv_rent_status);
            allSeeWechatCount = view.findViewById(R.id.tv_see_wechat_all_count);
            todaySeeWechat = view.findViewById(R.id.tv_see_wechat_today);
            allBeSeeWechatCount = view.findViewById(R.id.tv_be_see_wechat_all_count);
            todayBeSeeWechat = view.findViewById(R.id.tv_be_see_wechat_today);
            allOrderCount = view.findViewById(R.id.tv_order_all_count);
            todayOrder = view.findViewById(R.id.tv_order_today);
            allBeOrderCount = view.findViewById(R.id.tv_be_order_all_count);
            todayBeOrder = view.findViewById(R.id.tv_be_order_today);
            allPdCount = view.findViewById(R.id.tv_pd_all_count);
            todayPd = view.findViewById(R.id.tv_pd_today);
            allGiftCount = view.findViewById(R.id.tv_gift_all_count);
            todayGift = view.findViewById(R.id.tv_gift_today);
            allBeGiftCount = view.findViewById(R.id.tv_be_gift_all_count);
            todayBeGift = view.findViewById(R.id.tv_be_gift_today);

            // The toggle is registered once per holder, and setupData never touches
            // incomeDetailLayout. A recycled row therefore keeps the expanded or collapsed state
            // it had for its previous item.
            tvAllIcome.setOnClickListener(v -> {
                if (incomeDetailLayout.getVisibility() == View.VISIBLE) {
                    incomeDetailLayout.setVisibility(View.GONE);
                } else {
                    incomeDetailLayout.setVisibility(View.VISIBLE);
                }
            });
        }

        public void setupData(DividendUserItemData data) {
            UserInfo userInfo = data.getTo();
            // When getTo() returns null the user views are cleared to their defaults. The income
            // and count texts below are always rewritten.
            if (userInfo != null) {
                String avatarUrl = userInfo.getAvatar();
                // The old avatar is shown only when getAvatar_manual_status() is 1 and
                // getOld_avatar() is non-empty. For example, a status of 1 with an empty old
                // avatar falls back to getAvatar(), and so does status 0. The default photo
                // resource is passed for both the placeholder and the error image.
                String shownAvatarUrl = (userInfo.getAvatar_manual_status() == 1 && !TextUtils.isEmpty(userInfo.getOld_avatar())) ?
                        userInfo.getOld_avatar() : avatarUrl;
                ImageLoadUtil.getInstance().loadImageWithUrl(mContext, ciAvatar, shownAvatarUrl, R.mipmap.default_photo,
                        R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);
                tvNickName.setText(userInfo.getNickname());
                // Gender 1 shows the male flag, 2 shows the female flag, and any other value hides
                // the icon. Visibility is set in every branch because the null-user branch hides
                // it.
                if (userInfo.getGender() == 1) {
                    ivSex.setVisibility(View.VISIBLE);
                    ivSex.setImageResource(R.mipmap.ic_man_flag);
                } else if (userInfo.getGender() == 2) {
                    ivSex.setVisibility(View.VISIBLE);
                    ivSex.setImageResource(R.mipmap.ic_female_flag);
                } else {
                    ivSex.setVisibility(View.GONE);
                }

                // 实名认证状态
                try {
                    if (userInfo.getRealname().getStatus() == 2) {
                        ivIdCard.setVisibility(View.VISIBLE);
                    } else {
                        ivIdCard.setVisibility(View.GONE);
                    }
                } catch (NullPointerException ex) {
                    // 数据中realname为null 会造成空指针异常 这里捕获一下
                    ivIdCard.setVisibility(View.GONE);
                }

                // The level view is made visible again because the null-user branch hides it on a
                // holder that may be reused here.
                tvLevel.setVisibility(View.VISIBLE);
                ViewUtils.setLevelIcon(tvLevel, userInfo.getLevel());
                int rentStatus = userInfo.getRent().getStatus();
                // Rent status 0 or 3 maps to "否", 1 maps to "待审核", and any other value maps to
                // "是". For example, status 2 shows "是".
                String rentStatusString = (rentStatus == 0 || rentStatus == 3) ? "否" : rentStatus == 1 ?
                        "待审核" : "是";
                // The rent status row appears only for gender 2. For every other gender it is
                // hidden, and the computed label is not used.
                if (userInfo.getGender() != 2) {
                    rentStatusLayout.setVisibility(View.GONE);
                } else {
                    rentStatusLayout.setVisibility(View.VISIBLE);
                    tvRentStatus.setText(rentStatusString);
                }
                tvMemehao.setText("么么号：" + userInfo.getZWMId());
            } else {
                ciAvatar.setImageResource(R.mipmap.default_photo);
                tvNickName.setText("");
                ivSex.setVisibility(View.GONE);
                ivIdCard.setVisibility(View.GONE);
                tvLevel.setVisibility(View.GONE);
                rentStatusLayout.setVisibility(View.GONE);
                tvMemehao.setText("");
            }

            // Each category below pairs an all-time count formatted with R.string.dividend_count
            // and a today line formatted with R.string.today_dividend_detail from today's count
            // and amount. Amounts go through StringUtils.getStringPrice2, as the total does. The
            // seven categories are see-wechat, be-seen-wechat, order, be-ordered, pd, gift and
            // be-gift.
            tvAllIcome.setText("已创收 ¥" + StringUtils.getStringPrice2(data.getTotalMoney()));
            allSeeWechatCount.setText(mContext.getResources().getString(R.string.dividend_count,
                    data.getSeeWechatCount()));
            todaySeeWechat.setText(mContext.getResources().getString(R.string.today_dividend_detail,
                    data.getTodaySeeWechatCount(), StringUtils.getStringPrice2(data.getTodaySeeWechatMoney())));
            allBeSeeWechatCount.setText(mContext.getResources().getString(R.string.dividend_count,
                    data.getBeSeeWechatCount()));
            todayBeSeeWechat.setText(mContext.getResources().getString(R.string.today_dividend_detail,
                    data.getTodayBeSeeWechatCount(), StringUtils.getStringPrice2(data.getTodayBeSeeWechatMoney())));
            allOrderCount.setText(mContext.getResources().getString(R.string.dividend_count,
                    data.getOrderCount()));
            todayOrder.setText(mContext.getResources().getString(R.string.today_dividend_detail,
                    data.getTodayOrderCount(), StringUtils.getStringPrice2(data.getTodayOrderMoney())));
            allBeOrderCount.setText(mContext.getResources().getString(R.string.dividend_count,
                    data.getBeOrderCount()));
            todayBeOrder.setText(mContext.getResources().getString(R.string.today_dividend_detail,
                    data.getTodayBeOrderCount(), StringUtils.getStringPrice2(data.getTodayBeOrderMoney())));
            allPdCount.setText(mContext.getResources().getString(R.string.dividend_count,
                    data.getPdCount()));
            todayPd.setText(mContext.getResources().getString(R.string.today_dividend_detail,
                    data.getTodayPdCount(), StringUtils.getStringPrice2(data.getTodayPdMoney())));
            allGiftCount.setText(mContext.getResources().getString(R.string.dividend_count,
                    data.getGiftCount()));
            todayGift.setText(mContext.getResources().getString(R.string.today_dividend_detail,
                    data.getTodayGiftCount(), StringUtils.getStringPrice2(data.getTodayGiftMoney())));
            allBeGiftCount.setText(mContext.getResources().getString(R.string.dividend_count,
                    data.getBeGiftCount()));
            todayBeGift.setText(mContext.getResources().getString(R.string.today_dividend_detail,
                    data.getTodayBeGiftCount(), StringUtils.getStringPrice2(data.getTodayBeGiftMoney())));
            // A new listener replaces the previous one on every bind, so a recycled holder opens
            // the user it currently shows. getTo() is read again at click time: a null user makes
            // the click do nothing, and otherwise the user's uuid is passed as the "USER_ID"
            // extra.
            ciAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (data.getTo() == null) {
                        return;
                    }
                    Intent intent = new Intent(mContext, RentalDetailsActivity.class);
                    intent.putExtra("USER_ID", data.getTo().getUuid());
                    mContext.startActivity(intent);
                }
            });
        }
    }

    /**
     * Wraps the inflated item_partner_dividend_empty_view layout. It holds no fields, and
     * onBindViewHolder leaves it untouched.
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
        }

    }

    /**
     * Stores the given listener in onItemClickListener, replacing any earlier one.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void toInvite();
    }
}
