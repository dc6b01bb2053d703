/*
 * A ListView adapter for membership fee plans, where each row shows the period, the price, an
 * optional discount and an open/renew button. Selection lives in each plan's isFlag. updateList
 * flags the first plan. Tapping a row or its button clears every flag and then sets the tapped
 * one. The button also hands its plan to the listener from setOnOpenButtonClick, which must be
 * registered before any button tap. setMemberStatus picks the button label, and
 * setOpenButtonEnable switches every button on or off and refreshes.
 */
package com.selrelix.kongxia.adapter;

import android.content.Context;
import android.support.v4.widget.Space;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.model.bean.MembershipFeeBean;

import java.util.ArrayList;
import java.util.List;

public class MembershipFeeAdapter extends BaseAdapter {

    private List<MembershipFeeBean.MembershipFee> list = new ArrayList<>();
    private final LayoutInflater inflater;
    private Context context;
    /**
     * The enabled state applied to every row's open button on each getView.
     */
    private boolean checked = true;
    private OnOpenButtonClickListener openButtonClickListener;
    /**
     * 0 or -1 shows the "open" label, and any other value shows "renew". Setting it does not
     * refresh, so it shows on the next getView pass.
     */
    private int memberStatus;

    public MembershipFeeAdapter(Context context) {
        inflater = LayoutInflater.from(context.getApplicationContext());
        this.context = context;
    }

    public void updateList(List<MembershipFeeBean.MembershipFee> list) {
        this.list = list;
        // Throws on an empty list. Flags already set on other plans are not cleared here.
        list.get(0).isFlag = true;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Always returns null, so callers get a plan only through the open-button listener.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_member_fee, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (memberStatus == 0 || memberStatus == -1) {
            viewHolder.open.setText(R.string.open);
        } else {
            viewHolder.open.setText(R.string.renew);
        }

        final MembershipFeeBean.MembershipFee fee = list.get(position);

        viewHolder.open.setOnClickListener(v -> {
            for (MembershipFeeBean.MembershipFee membershipFee : list) {
                membershipFee.isFlag = false;
            }
            // All flags were just cleared, so this always sets the tapped plan to true. Tapping
            // the selected row keeps it selected instead of clearing it.
            fee.isFlag = !fee.isFlag;
            notifyDataSetChanged();
            // list.get(position) is the same plan as fee. This call requires a listener to have
            // been set.
            openButtonClickListener.onOpenButtonClick(list.get(position));
        });

        viewHolder.layout.setOnClickListener(v -> {
            for (MembershipFeeBean.MembershipFee membershipFee : list) {
                membershipFee.isFlag = false;
            }
            fee.isFlag = !fee.isFlag;
            notifyDataSetChanged();
        });


        viewHolder.layout.setSelected(fee.isFlag);
        viewHolder.open.setEnabled(checked);
        viewHolder.period.setText(context.getString(R.string.member_period, fee.getPeriod()));
        viewHolder.price.setText(context.getString(R.string.symbolic_yuan, fee.getPrice()));
        // A discount of 0 hides the label and gives the spacer weight 3, and any other value shows
        // the label with spacer weight 2. Both branches set the weight because rows are recycled.
        if (fee.getDiscount() == 0) {
            viewHolder.discount.setVisibility(View.GONE);
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) viewHolder.space.getLayoutParams();
            param.weight = 3;
            viewHolder.space.setLayoutParams(param);
        } else {
            viewHolder.discount.setText(context.getString(R.string.member_discount, fee.getDiscount()));
            viewHolder.discount.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) viewHolder.space.getLayoutParams();
            param.weight = 2;
            viewHolder.space.setLayoutParams(param);
        }
        return convertView;
    }

    public void setMemberStatus(int status) {
        memberStatus = status;
    }

    public void setOpenButtonEnable(boolean enable) {
        checked = enable;
        notifyDataSetChanged();
    }

    public void setOnOpenButtonClick(OnOpenButtonClickListener listener) {
        // A null argument is ignored, so the earlier listener stays in place.
        if (null != listener)
            this.openButtonClickListener = listener;
    }

    class ViewHolder {
        LinearLayout layout;
        TextView price;
        TextView discount;
        TextView period;
        Space space;
        Button open;

        ViewHolder(View view) {
            layout = (LinearLayout) view.findViewById(R.id.ll_item_fee);
            price = (TextView) view.findViewById(R.id.tv_membership_price);
            discount = (TextView) view.findViewById(R.id.tv_membership_discount);
            period = (TextView) view.findViewById(R.id.tv_membership_period);
            space = (Space) view.findViewById(R.id.space);
            open = (Button) view.findViewById(R.id.btn_membership_open);
        }
    }

    public interface OnOpenButtonClickListener {
        void onOpenButtonClick(MembershipFeeBean.MembershipFee membershipFee);
    }
}
