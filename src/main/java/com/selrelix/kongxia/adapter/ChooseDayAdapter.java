/*
 * Shows a row of day labels in a RecyclerView, with one highlighted selection tracked in a map
 * from position to Boolean. The constructor selects the first day, updateList resets the map with
 * nothing selected, and setMapStatus moves the selection and redraws. Clicks on any row are
 * forwarded with the position stored in the view's tag, and the listener decides whether to call
 * setMapStatus.
 */
package com.selrelix.kongxia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelix.kongxia.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseDayAdapter extends RecyclerView.Adapter<ChooseDayAdapter.ViewHolder> implements View.OnClickListener {
    public List<String> lists = null;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private Map<Integer, Boolean> map;
    private Context mContext;

    public ChooseDayAdapter(Context mcontext, List<String> list) {
        mContext = mcontext;
        lists = list;
        map = new HashMap<Integer, Boolean>();
        // Builds one map entry per list index, with index 0 preselected; an empty or null list
        // leaves the map empty.
        if (lists != null && lists.size() > 0) {
            for (int i = 0; i < lists.size(); i++) {
                if (i == 0) {
                    map.put(i, true);
                } else {
                    map.put(i, false);
                }

            }

        }

    }

    public void updateList(List<String> mlist) {
        this.lists = mlist;
        // After updateList no day is highlighted until setMapStatus is called.
        map = new HashMap<Integer, Boolean>();
        if (lists != null && lists.size() > 0) {
            for (int i = 0; i < lists.size(); i++) {
                map.put(i, false);
            }
        }
        notifyDataSetChanged();
    }

    public void setMapStatus(int position) {
        if (null != map) {
            // The Boolean is unboxed, so position must be a key in the map, which covers 0 to
            // size-1. Choosing the day that is already selected returns without a redraw.
            if (map.get(position)) {
                // already selected: nothing to refresh
                return;
            } else {
                // Looping up to map.size covers every key because the keys run from 0 to size-1.
                for (int i = 0; i < map.size(); i++) {
                    if (i == position) {
                        map.put(i, true);
                    } else {
                        map.put(i, false);
                    }
                }
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public ChooseDayAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_day, parent, false);
        ViewHolder newsHolder = new ViewHolder(view);
        // The adapter itself listens on every created item view; each bind refreshes the tag, so a
        // recycled view reports its current position.
        view.setOnClickListener(this);
        return newsHolder;
    }

    @Override
    public void onBindViewHolder(ChooseDayAdapter.ViewHolder holder, final int position) {
        // The lookup requires a map entry for every list position, so changing lists without
        // updateList would fail here.
        if (map.get(position)) {
            holder.img_bg.setVisibility(View.VISIBLE);
            holder.tv_date.setTextColor(Color.parseColor("#F4CB07"));
        } else {
            holder.img_bg.setVisibility(View.INVISIBLE);
            holder.tv_date.setTextColor(Color.parseColor("#000000"));
        }
        holder.tv_date.setText(lists.get(position));
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // lists must not be null here, even though the constructor accepts null.
        return lists.size();
    }

    //点击监听
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }

    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_date;
        ImageView img_bg;

        public ViewHolder(View itemView) {
            super(itemView);
            img_bg = (ImageView) itemView.findViewById(R.id.img_bg);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
        }
    }
}
