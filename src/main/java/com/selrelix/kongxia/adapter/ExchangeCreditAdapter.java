/*
 * Shows a list of credit exchange options, one row per CreditItem, with its credit and mcoin
 * amounts formatted through string resources. The list stays empty until updateData supplies
 * items. Rows reuse inflated views through a ViewHolder kept in each row's tag.
 */
package com.selrelix.kongxia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.model.bean.CreditItemBean;

import java.util.List;

public class ExchangeCreditAdapter extends BaseAdapter {

    /**
     * Used both to inflate rows and to format the two string resources.
     */
    private Context context;
    /**
     * Null until updateData runs; getCount then reports zero rows.
     */
    private List<CreditItemBean.CreditItem> creditItems;

    /**
     * Stores the caller's list reference itself, then redraws every visible row.
     */
    public void updateData(List<CreditItemBean.CreditItem> creditItems) {
        this.creditItems = creditItems;
        notifyDataSetChanged();
    }

    public ExchangeCreditAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // The null guard lets the adapter be attached before updateData without failing.
        return creditItems != null ? creditItems.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return creditItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_credit, null);
            holder = new ViewHolder(convertView);
            // Keeping the holder in the tag lets a recycled row skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // credit and mcoin are passed as format arguments to the credit_num and mcoin_num strings.
        holder.tvCredit.setText(context.getString(R.string.credit_num, creditItems.get(position).credit));
        holder.tvExchange.setText(context.getString(R.string.mcoin_num, creditItems.get(position).mcoin));
        return convertView;
    }

    /**
     * Caches the child views, found once per inflated row.
     */
    static class ViewHolder {
        TextView tvExchange;
        TextView tvCredit;
        LinearLayout layout;

        ViewHolder(View view) {
            tvExchange = (TextView) view.findViewById(R.id.tv_tobe_exchange);
            tvCredit = (TextView) view.findViewById(R.id.tv_credit);
            layout = (LinearLayout) view.findViewById(R.id.ll_credit_layout);
        }
    }

}
