/*
 * Backs a single-choice list of reasons that marks at most one row, chosen by index. setCheck
 * stores the chosen position and redraws every row. getView then gives the chosen row a tinted
 * background and a check icon, and every other row a white background and an empty circle.
 */
package com.selrelix.kongxia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.model.bean.ReasonItem;

import java.util.List;

public class ReasonList3Adapter extends BaseAdapter  {

    private LayoutInflater inflater;
    private Context mContext;
    /**
     * -1 means no row is chosen, so every row draws unchecked until setCheck is called.
     */
    private int selectedPosition = -1;
    private List<ReasonItem> list;

    public ReasonList3Adapter(Context mContext, List<ReasonItem> list) {
        super();
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
        this.list = list;
    }

    /**
     * The selection is stored as a position, not as a ReasonItem, so it marks whatever item sits
     * at that index.
     */
    public void setCheck(int position) {
        selectedPosition = position;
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
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder vh = null;
        if (convertView == null) {
            view = inflater.inflate(R.layout.rule_item3, null);
            vh = new ViewHolder();
            vh.rlRule = (FrameLayout)view.findViewById(R.id.rl_rule);
            vh.tvRule = (TextView)view.findViewById(R.id.tv_rule);
            vh.imgCheck = (ImageView)view.findViewById(R.id.iv_check);
            view.setTag(vh);
        } else {
            view = convertView;
            vh = (ViewHolder) view.getTag();
        }
        // Both branches set the background and the icon, because a recycled view may carry the
        // other state.
        if(position == selectedPosition) {
            vh.rlRule.setBackgroundColor(mContext.getResources().getColor(R.color.view_bg));
            vh.imgCheck.setImageResource(R.mipmap.reg_check);
        } else {
            vh.rlRule.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            vh.imgCheck.setImageResource(R.mipmap.reg_oval);
        }
        vh.tvRule.setText(list.get(position).getContent());
        return view;
    }

    class ViewHolder {
        FrameLayout rlRule;
        TextView tvRule;
        ImageView imgCheck;
    }
}
