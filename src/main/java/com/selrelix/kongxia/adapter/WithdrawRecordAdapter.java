/*
 * Shows a list of coin records, each with a title, a time, an amount and an icon picked from the
 * record's channel and type. setData swaps the list without notifying. getView recycles rows
 * through a ViewHolder tag, resets the views that some record types change, then fills them from
 * the record. Gift records switch the row to a layout with the recipient's avatar and a gift line,
 * and a tap on that avatar opens the recipient's RentalDetailsActivity.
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
import com.selrelix.kongxia.model.bean.CoinRecordData;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.view.CircularImage;

import java.util.List;

/**
 * 提现记录adapter
 *
 */
public class WithdrawRecordAdapter extends BaseAdapter {

    private List<CoinRecordData> mWithdrawRecordList = null;

    /**
     * Stores the list reference only, with no notify call, so the caller refreshes the list view;
     * a null list makes getCount return 0.
     */
    public void setData(List<CoinRecordData> list) {
        this.mWithdrawRecordList = list;
    }

    @Override
    public int getCount() {
        return mWithdrawRecordList == null ? 0 : mWithdrawRecordList.size();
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

        if (convertView == null) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_balance_record, null);
            holder.tvSkill = (TextView) convertView.findViewById(R.id.tv_record_skill);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_record_time);
            holder.tvAmount = (TextView) convertView.findViewById(R.id.tv_record_amount);
            holder.ivChannel = convertView.findViewById(R.id.iv_withdraw_channel);
            holder.giftName = convertView.findViewById(R.id.tv_gift_name);
            holder.spaceView = convertView.findViewById(R.id.space_view);
            holder.ivAvatar = convertView.findViewById(R.id.iv_avatar);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final CoinRecordData data = mWithdrawRecordList.get(position);

        // These four visibilities are reset on every bind because a recycled row may have been
        // switched to the gift layout by an earlier give_gift or song_gift record.
        holder.giftName.setVisibility(View.GONE);
        holder.spaceView.setVisibility(View.VISIBLE);
        holder.ivAvatar.setVisibility(View.GONE);
        holder.ivChannel.setVisibility(View.VISIBLE);
        // Any exception while setting the title and time is caught and dropped, leaving those two
        // views as they were.
        try {
            holder.tvSkill.setText(data.mcoin_record.type_text);
            holder.tvTime.setText(data.mcoin_record.created_at_text);
        } catch (Exception e) {

        }
        // Positive amounts go through the amount string resource, and zero or negative ones are
        // printed as the raw number; e.g. 5 is formatted by the resource while -5 becomes "-5",
        // and both get the same suffix.
        if (data.mcoin_record.amount > 0) {
            holder.tvAmount.setText(
                    parent.getContext().getString(R.string.amount, "" + data.mcoin_record.amount) + "么币");
        } else {
            holder.tvAmount.setText(String.valueOf(data.mcoin_record.amount) + "么币");
        }


        // The icon starts as the default image and is then overridden first by channel, then by
        // type, so a type match wins; e.g. channel alipay with type recharge ends with the
        // recharge icon.
        holder.ivChannel.setVisibility(View.VISIBLE);
        holder.ivChannel.setImageResource(R.mipmap.ic_default);
        if ("wx".equals(data.mcoin_record.channel) || "wx_pub".equals(data.mcoin_record.channel)) {
            holder.ivChannel.setImageResource(R.mipmap.wechat_c);
        } else if ("alipay".equals(data.mcoin_record.channel)) {
            holder.ivChannel.setImageResource(R.mipmap.alipay_c);
        } else if ("wallet".equals(data.mcoin_record.channel)) {
            holder.ivChannel.setImageResource(R.mipmap.ic_wallet);
        } else if ("get_from_wechat_voucher".equals(data.mcoin_record.channel)) {
            // A voucher channel, or a voucher type below, replaces the amount text with the
            // voucher string.
            holder.tvAmount.setText(parent.getContext().getString(R.string.voucher));
            holder.ivChannel.setImageResource(R.mipmap.wechat_c);
        }
        if ("qchat".equals(data.mcoin_record.type)) {
            holder.ivChannel.setImageResource(R.mipmap.ic_shipin_round);
        } else if ("chatcharge".equals(data.mcoin_record.type)) {
            holder.ivChannel.setImageResource(R.mipmap.ic_sixin_zhangdan_yuejilu);
        } else if ("recharge".equals(data.mcoin_record.type)) {
            holder.ivChannel.setImageResource(R.mipmap.ic_chankanweixin);
        } else if ("systemSend".equals(data.mcoin_record.type)) {
            holder.ivChannel.setImageResource(R.mipmap.ic_xitong_zhangdan_mebijilu);
        } else if ("integralExchange".equals(data.mcoin_record.type)) {
            holder.ivChannel.setImageResource(R.mipmap.ic_jifen_wallet_mbjl);
        } else if ("pay_for_idphoto".equals(data.mcoin_record.type)) {
            holder.ivChannel.setImageResource(R.mipmap.ic_ckzjz);
        } else if ("get_from_wechat_voucher".equals(data.mcoin_record.type)) {
            holder.tvAmount.setText(parent.getContext().getString(R.string.voucher));
            holder.ivChannel.setImageResource(R.mipmap.wechat_c);
        } else if ("give_gift".equals(data.mcoin_record.type)) {
            // Without a recipient, a give_gift row keeps the reset layout and the icon chosen from
            // its channel.
            if (data.mcoin_record.to != null) {
                String avatarUrl = data.mcoin_record.to.getAvatar();
                // Same avatar rule as elsewhere: status 1 plus a non-empty old avatar URL shows
                // the old one.
                if (data.mcoin_record.to.getAvatar_manual_status() == 1 && !TextUtils.isEmpty(data.mcoin_record.to.getOld_avatar())) {
                    avatarUrl = data.mcoin_record.to.getOld_avatar();
                }

                ImageLoadUtil.getInstance().loadImageWithUrl(parent.getContext(),holder.ivAvatar, avatarUrl,
                        R.mipmap.default_photo,
                        ImageLoadUtil.ImageScaleType.centerCrop);

                holder.ivAvatar.setVisibility(View.VISIBLE);
                holder.ivChannel.setVisibility(View.GONE);
                holder.giftName.setText(data.mcoin_record.type_text);
                holder.giftName.setVisibility(View.VISIBLE);
                holder.spaceView.setVisibility(View.GONE);
                // The lambda captures this bind's record, so a tap opens the recipient of the
                // record bound here.
                holder.ivAvatar.setOnClickListener(view -> {
                    Intent intent = new Intent(parent.getContext(), RentalDetailsActivity.class);
                    intent.putExtra("USER_ID", data.mcoin_record.to.get_id());
                    parent.getContext().startActivity(intent);
                });
                holder.tvSkill.setText(data.mcoin_record.to.getNickname());

            }

        } else if ("song_gift".equals(data.mcoin_record.type)) {
            //点唱礼物
            holder.tvSkill.setText(data.mcoin_record.type_text);
            // The gift name and count are joined with a fixed separator; unlike give_gift, the
            // channel icon stays visible and the space view is not hidden.
            holder.giftName.setText("送出" + data.mcoin_record.gift_name + "\u2716\ufe0f\ufe0f\ufe0f" + data.mcoin_record.gift_count);
            holder.giftName.setVisibility(View.VISIBLE);
            holder.ivChannel.setImageResource(R.mipmap.ic_dianchangrenwu);
        }

        return convertView;
    }

    private class ViewHolder {
        TextView tvSkill; //提现技能
        TextView tvTime; //提现时间
        TextView tvAmount;//提现金额
        ImageView ivChannel;
        TextView giftName;
        CircularImage ivAvatar;
        View spaceView;
    }
}
