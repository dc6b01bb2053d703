/*
 * Shows coin recharge options in a RecyclerView, one row per item with the coin amount, its price
 * and an optional bonus line. The selection flag lives on each item object, so the list passed to
 * setData is changed in place. setData flags a starting row and swaps in the list. Each row tap
 * rewrites every flag, leaving at most the tapped row selected, and then schedules a refresh.
 * getSelectedItem reads the flags back by returning the first flagged item.
 */
package com.selrelix.kongxia.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.model.bean.MCoinItemBean;
import com.selrelix.kongxia.umeng.ClickEvent;
import com.selrelix.kongxia.util.PixelUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MCoinAdapter extends RecyclerView.Adapter<MCoinAdapter.MyViewHolder> {

    private final String TAG = getClass().getSimpleName();

    private List<MCoinItemBean.MCoinItem> mebis;
    private String selectedMCoinItem;
    private String selectedMoney;
    private int selectedPosition = -1;

    Context context;

    public MCoinAdapter(Context context) {
        this.context = context;
    }

    /**
     * 第一次刷新数据
     * @param mcoins
     */
    public void setData(List<MCoinItemBean.MCoinItem> mcoins) {
        // Reading index 0 throws on an empty list. Flags already set on other items are not
        // cleared, so a reused list can end up with two flagged items, and getSelectedItem then
        // returns the earlier one.
        mcoins.get(0).selected = true;
        this.mebis = mcoins;
        notifyDataSetChanged();
    }

    /**
     * 刷新数据
     * @param mcoins
     * @param position 指定的position
     */
    public void setData(List<MCoinItemBean.MCoinItem> mcoins,int position) {
        // The position must be a valid index into mcoins. Other items keep whatever flags they
        // already had.
        mcoins.get(position).selected = true;
        this.mebis = mcoins;
        notifyDataSetChanged();
    }

    @Override
    public MCoinAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_mebi, parent, false);
        return new MCoinAdapter.MyViewHolder(itemView);
    }

    /**
     * 获取当前选择项
     */
    public MCoinItemBean.MCoinItem getSelectedItem() {
        if (mebis != null) {
            for (MCoinItemBean.MCoinItem item : mebis) {
                if (item.selected) {
                    return item;
                }
            }
        }
        // Null before any setData call, and also after a second tap on the selected row clears
        // every flag.
        return null;
    }

    @Override
    public void onBindViewHolder(final MCoinAdapter.MyViewHolder holder, final int position) {
        holder.mebi.setText(mebis.get(position).getMcoin() + "么币");
        holder.money.setText(mebis.get(position).getMoney() + "元");
        // The item's flag drives the frame's selected drawable state, which is how the chosen row
        // is highlighted.
        holder.frame.setSelected(mebis.get(position).selected);
        // 显示额外赠送
        if (mebis.get(position).getGive() > 0) {
            holder.mebiGive.setVisibility(View.VISIBLE);
            holder.mebiGive.setText("赠送" + mebis.get(position).getGive()+ "么币");
            // A row with a bonus pushes the coin label down 15dp, and a row without one uses 11dp.
            // Both branches set the margin because recycled holders keep the last row's layout
            // params.
            RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) holder.mebi.getLayoutParams();
            par.setMargins(0, PixelUtils.dip2px(context, 15), 0, 0);
            holder.mebi.setLayoutParams(par);
        } else {
            holder.mebiGive.setVisibility(View.GONE);
            RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) holder.mebi.getLayoutParams();
            par.setMargins(0, PixelUtils.dip2px(context, 11), 0, 0);
            holder.mebi.setLayoutParams(par);
        }

        // 点击事件
        holder.frame.setOnClickListener(view -> {
            // 友盟统计
            MobclickAgent.onEvent(context, ClickEvent.SELECT_CHARGE_MCOIN_NUM + mebis.get(position).getMcoin());

            // An item ends up selected only if it is the tapped one and was not selected before.
            // Example with rows 0..2 and row 1 selected: tapping 1 clears all three, and tapping 2
            // leaves only row 2 selected. selectedPosition changes only when a row ends selected,
            // so after a clear it keeps its old value.
            for (int i = 0; i < mebis.size(); i++) {
                mebis.get(i).selected = position == i
                        && !mebis.get(i).selected;
                if (mebis.get(i).selected) {
                    selectedPosition = position;
                }
            }
            specialUpdate();
        });
    }

    /**
     * Posts the refresh to the current thread's looper instead of calling it directly, so the
     * rebind runs after the click listener has returned.
     */
    private void specialUpdate() {
        Handler handler = new Handler();
        handler.post(this::notifyDataSetChanged);
    }

    @Override
    public int getItemCount() {
        // Returns 0 until setData supplies a list.
        return mebis != null ? mebis.size() : 0;
    }

    /**
     * 展示充值信息的
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        final TextView mebi;
        final TextView money;
        final RelativeLayout frame;
        final TextView mebiGive;
        MyViewHolder(View view) {
            super(view);

            mebi = (TextView) view.findViewById(R.id.item_mebi);
            money = (TextView) view.findViewById(R.id.item_money);
            frame = (RelativeLayout) view.findViewById(R.id.item_mebi_frame);
            mebiGive = (TextView) view.findViewById(R.id.item_give);
        }
    }
}
