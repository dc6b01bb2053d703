/*
 * Renders balance ledger entries as list rows, each showing a description, time, amount and one
 * icon. getView inflates a row or reuses a recycled one, then resets the row's visibility before
 * binding. The icon is chosen by payment channel first, and a matching record type then overrides
 * it. The two gift types replace the icon with the sender's avatar, which opens the sender's
 * detail screen when tapped, and show the sender's nickname. setData only swaps the list reference
 * and does not call notifyDataSetChanged, so the caller must refresh the list itself afterwards.
 */
package com.selrelix.kongxia.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.RentalDetailsActivity;
import com.selrelix.kongxia.model.bean.BalanceRecordItem;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.view.CircularImage;

import java.util.List;

/**
 * Description: 余额流水记录Adapter
 */
public class BalanceRecordAdapter extends BaseAdapter {
    private List<BalanceRecordItem> mBalanceRecordList = null;

    /**
     * Stores the caller's list by reference and does not refresh any rows; getCount treats a null
     * list as zero rows.
     */
    public void setData(List<BalanceRecordItem> list) {
        this.mBalanceRecordList = list;
    }

    @Override
    public int getCount() {
        return mBalanceRecordList == null ? 0 : mBalanceRecordList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            // Inflating with a null root means the layout_ attributes on the row layout's root are
            // not applied against the parent.
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_balance_record, null);
            holder.tvSkill = (TextView) convertView
                    .findViewById(R.id.tv_record_skill);
            holder.tvTime = (TextView) convertView
                    .findViewById(R.id.tv_record_time);
            holder.tvAmount = (TextView) convertView
                    .findViewById(R.id.tv_record_amount);
            holder.ivChannel = (ImageView) convertView
                    .findViewById(R.id.iv_withdraw_channel);
            holder.giftName = (TextView) convertView
                    .findViewById(R.id.tv_gift_name);
            holder.spaceView = convertView.findViewById(R.id.space_view);
            holder.ivAvatar = (CircularImage) convertView.findViewById(R.id.iv_avatar);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Rows are recycled, and a gift row hides the channel icon, shows the avatar and hides the
        // spacer. Restoring the defaults here keeps a later non-gift entry from inheriting that
        // layout.
        holder.giftName.setVisibility(View.GONE);
        holder.spaceView.setVisibility(View.VISIBLE);
        holder.ivAvatar.setVisibility(View.GONE);
        holder.ivChannel.setVisibility(View.VISIBLE);
        final BalanceRecordItem balanceRecordItem = mBalanceRecordList
                .get(position);
        holder.tvSkill.setText(balanceRecordItem.getContent());
        // Any exception while setting the time is swallowed, so the amount and icon are still
        // bound.
        try {
            holder.tvTime.setText(balanceRecordItem.getCreated_at());
        } catch (Exception e) {
        }
        // Only positive amounts go through the R.string.amount format with getDoubleString. Zero
        // and negative values are shown as their plain String.valueOf text with 元 appended.
        if (balanceRecordItem.getAmount() > 0) {
            holder.tvAmount.setText(parent.getContext().getString(R.string.amount,
                    StringUtils.getDoubleString(balanceRecordItem.getAmount())) + "元");
        } else {
            holder.tvAmount.setText(String.valueOf(balanceRecordItem.getAmount()) + "元");
        }
        // Setting the default icon first keeps a recycled row from showing the previous entry's
        // icon when the channel matches none of the three known values.
        holder.ivChannel.setImageResource(R.mipmap.ic_default);
        if ("wx".equals(balanceRecordItem.getChannel())) {
            holder.ivChannel.setImageResource(R.mipmap.wechat_c);
        } else if ("alipay".equals(balanceRecordItem.getChannel())) {
            holder.ivChannel.setImageResource(R.mipmap.alipay_c);
        } else if ("wallet".equals(balanceRecordItem.getChannel())) {
            holder.ivChannel.setImageResource(R.mipmap.ic_date);
        }
        // These type checks run after the channel checks, so a matching type replaces whatever
        // channel icon was just set.
        if ("private_mmd_answer".equals(balanceRecordItem.getType())) {//资金明细--问答收入
            holder.ivChannel.setImageResource(R.mipmap.ic_red_packets);
        } else if ("private_mmd_pay".equals(balanceRecordItem.getType())) {
            holder.ivChannel.setImageResource(R.mipmap.ic_red_packets);
        } else if ("chatcharge".equals(balanceRecordItem.getType())) {
            holder.ivChannel.setImageResource(R.mipmap.ic_sixin_zhangdan_yuejilu);
        } else if ("pay_for_wechat".equals(balanceRecordItem.getType())) {//花费微信
            holder.ivChannel.setImageResource(R.mipmap.ic_chankanweixin);
        } else if ("get_from_wechat".equals(balanceRecordItem.getType())) {//收入微信
            holder.ivChannel.setImageResource(R.mipmap.ic_chankanweixin);
        } else if ("get_from_id_photo".equals(balanceRecordItem.getType())) {//查看证件照
            holder.ivChannel.setImageResource(R.mipmap.ic_ckzjz);
        } else if ("invite_price".equals(balanceRecordItem.getType())) {//合伙人分红
            holder.ivChannel.setImageResource(R.mipmap.ic_hhrfh);
        } else if ("receive_gift".equals(balanceRecordItem.getType())) {//礼物
            // A gift entry without user info keeps the channel icon and the content text set
            // above.
            if (balanceRecordItem.getUserInfo() != null) {
                String avatar = balanceRecordItem.getUserInfo().getAvatar();
                // When avatar_manual_status is 1 and old_avatar is non-empty, old_avatar is shown
                // instead.
                if (balanceRecordItem.getUserInfo().getAvatar_manual_status() == 1 && !TextUtils.isEmpty(balanceRecordItem.getUserInfo().getOld_avatar())) {
                    avatar = balanceRecordItem.getUserInfo().getOld_avatar();
                }
                // default_photo serves as the image loader's placeholder; the chosen URL may be
                // the avatar or the old_avatar.
                ImageLoadUtil.getInstance().loadImageWithUrl(parent.getContext(), holder.ivAvatar, avatar,
                        R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);
                holder.ivAvatar.setVisibility(View.VISIBLE);
                holder.ivChannel.setVisibility(View.GONE);
                holder.giftName.setText(balanceRecordItem.getContent());
                holder.giftName.setVisibility(View.VISIBLE);
                holder.spaceView.setVisibility(View.GONE);
                // The listener reads the user id from the final entry captured for this bind, so
                // it opens the user shown in this row.
                holder.ivAvatar.setOnClickListener((v) -> {
                    Intent i = new Intent(parent.getContext(), RentalDetailsActivity.class);
                    i.putExtra("USER_ID", balanceRecordItem.getUserInfo().get_id());
                    parent.getContext().startActivity(i);
                });

                // The nickname replaces the content in the main text, and the content moves to the
                // gift-name line.
                holder.tvSkill.setText(balanceRecordItem.getUserInfo().getNickname());
            }
        } else if ("receive_gift_song".equals(balanceRecordItem.getType())) {
            if (balanceRecordItem.getUserInfo() != null) {
                String avatar = balanceRecordItem.getUserInfo().getAvatar();
                if (balanceRecordItem.getUserInfo().getAvatar_manual_status() == 1 && !TextUtils.isEmpty(balanceRecordItem.getUserInfo().getOld_avatar())) {
                    avatar = balanceRecordItem.getUserInfo().getOld_avatar();
                }
                ImageLoadUtil.getInstance().loadImageWithUrl(parent.getContext(), holder.ivAvatar, avatar,
                        R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);
                holder.ivAvatar.setVisibility(View.VISIBLE);
                holder.ivChannel.setVisibility(View.GONE);
                // Unlike the plain gift case, the second line is a fixed prefix followed by the
                // gift name rather than the record content.
                holder.giftName.setText("点唱任务 赠送" + balanceRecordItem.getGift_name());
                holder.giftName.setVisibility(View.VISIBLE);
                holder.spaceView.setVisibility(View.GONE);
                holder.ivAvatar.setOnClickListener((v) -> {
                    Intent i = new Intent(parent.getContext(), RentalDetailsActivity.class);
                    i.putExtra("USER_ID", balanceRecordItem.getUserInfo().get_id());
                    parent.getContext().startActivity(i);
                });

                holder.tvSkill.setText(balanceRecordItem.getUserInfo().getNickname());

            }
        }
        return convertView;
    }

    /**
     * Caches the row's child views and is stored in the row's tag, so findViewById runs only once
     * per inflated row.
     */
    private class ViewHolder {
        TextView tvSkill;
        TextView tvTime;
        TextView tvAmount;
        ImageView ivChannel;
        TextView giftName;
        View spaceView;
        CircularImage ivAvatar;
    }
}
