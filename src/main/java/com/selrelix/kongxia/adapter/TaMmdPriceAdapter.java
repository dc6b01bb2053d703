package com.selrelix.kongxia.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrelix.kongxia.R;

import java.util.List;

/**
 * Price chips of the recharge grid. At most one chip is checked: setMapStatus checks one,
 * setNoCheck clears the choice once the amount is typed by hand.
 */
public class TaMmdPriceAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> list;
    /**
     * -1 means no chip is checked.
     */
    private int checkedPosition = -1;

    public TaMmdPriceAdapter(Context context, List<String> list) {
        this.mContext = context;
        this.list = list;
    }

    public void setMapStatus(int position) {
        checkedPosition = position;
        notifyDataSetChanged();
    }

    public void setNoCheck() {
        checkedPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ta_mmd_label_item, parent, false);
        }
        TextView price = (TextView) convertView.findViewById(R.id.tv_mmd_label);
        price.setText(list.get(position) + "元");
        boolean checked = position == checkedPosition;
        price.setBackgroundResource(checked ? R.drawable.mmd_label_bg_video : R.drawable.ta_mmd_label_bg);
        price.setTextColor(ContextCompat.getColor(mContext, checked ? R.color.title_bg : R.color.txt_333333));
        return convertView;
    }
}
