/*
 * Shows a list of reason strings, one row per string, with at most one row marked as chosen.
 * setCheck stores a position and a flag and refreshes the list. getView then paints the row at
 * that position with the highlight background and checked icon, but only while the flag is true;
 * every other row gets a white background and the unselected icon.
 */
package com.selrelix.kongxia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrelix.kongxia.R;

import java.util.List;

public class ReasonListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private List<String> list;
    /**
     * While false, no row is highlighted, even though selectID already points at position 0.
     */
    private boolean isCheck = false;
    private int selectID = 0;

    public ReasonListAdapter(Context context, List<String> data) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        list = data;
    }

    /**
     * Calling with flag false clears the highlight whatever position is passed. Refreshing the
     * list makes visible rows rebind with the new choice.
     */
    public void setCheck(int position ,boolean flag){
        isCheck = flag;
        selectID = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if(view == null){
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.rule_item, null);
            holder.rl_rule = (RelativeLayout) view.findViewById(R.id.rl_rule);
            holder.tv_rule = (TextView) view.findViewById(R.id.tv_rule);
            holder.img_check = (ImageView) view.findViewById(R.id.img_check);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        // Both branches set the background and the icon, so a recycled row never keeps the look of
        // the row it showed before.
        if (position == selectID && isCheck == true) {
            holder.rl_rule.setBackgroundColor(mContext.getResources().getColor(R.color.view_bg));
            holder.img_check.setImageResource(R.mipmap.reg_check);
        } else {
            holder.rl_rule.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            holder.img_check.setImageResource(R.mipmap.ic_unselected);
        }
        holder.tv_rule.setText(list.get(position));
        return view;
    }

    class ViewHolder{
        RelativeLayout rl_rule;
        TextView tv_rule;
        ImageView img_check;

    }
}
