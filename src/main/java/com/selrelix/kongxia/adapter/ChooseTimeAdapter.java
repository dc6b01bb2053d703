/*
 * Backs a single-choice list of time strings, keeping a position-to-Boolean map beside the list so
 * that at most one row is marked selected. The constructor and updateList fill the map with false
 * for every index. setMapStatus, setDefault and setNoCheck rewrite the map and refresh the list.
 * getView then paints the selected row with a solid yellow background and every other row with an
 * outlined drawable.
 */
package com.selrelix.kongxia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrelix.kongxia.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择可供租时间
 */
public class ChooseTimeAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;
    /**
     * Selection state keyed by list position, with one entry per list index; getView unboxes
     * map.get(position), so every shown position needs an entry.
     */
    private Map<Integer, Boolean> map;

    public ChooseTimeAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
        map = new HashMap<>();
        if(list!= null && list.size() > 0){
            for (int i = 0; i < list.size(); i++) {
                map.put(i, false);
            }
        }
    }

    /**
     * Swaps in a new list and rebuilds the selection map from scratch, so any earlier choice is
     * dropped and every row starts unselected.
     */
    public void updateList(List<String> phoneList){
        this.list = phoneList;
        map = new HashMap<>();
        if(list!= null && list.size() > 0){
            for (int i = 0; i < list.size(); i++) {
                map.put(i, false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Marks only the row at index as selected. Tapping a row that is already selected returns
     * early with no refresh.
     */
    public void setMapStatus(int index){
        if(map != null){
            if(map.get(index)){
                return;
            }
            for (int i = 0; i < map.size(); i++) {
                if(i == index){
                    map.put(i, true);
                }else{
                    map.put(i, false);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Selects the first row whose trimmed text equals the trimmed info, and falls back to row 0
     * when nothing matches. For example, with the list ["9:00", "10:00"] and info " 10:00 ", the
     * match is found at i=1, leaving the map as {0:false, 1:true}.
     */
    public void setDefault(String info){
        if(list!= null && list.size() > 0){
            int selected = 0;
            for (int i = 0; i < list.size(); i++) {
                if(list.get(i).toString().trim().equals(info.trim())){
                    selected = i;
                    break;
                }
            }
            if(map != null){
                for (int i = 0; i < map.size(); i++) {
                    if(i == selected){
                        map.put(i, true);
                    }else{
                        map.put(i, false);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Clears the selection, leaving every row unmarked.
     */
    public void setNoCheck(){
        if(map!= null && list!= null && list.size() > 0){
            for (int i = 0; i < list.size(); i++) {
                map.put(i, false);
            }
        }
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
        ViewHolder holder = null;
        // Inflates a row only when no recycled view is offered, and caches its child views in a
        // ViewHolder tag so later calls skip findViewById.
        if (convertView == null){
            convertView = View.inflate(context, R.layout.item_choose_time, null);
            holder = new ViewHolder();
            holder.rl_main = (RelativeLayout) convertView.findViewById(R.id.rl_main);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (map.get(position)){
            holder.rl_main.setBackgroundColor(Color.parseColor("#F4CB07"));
        }else {
            holder.rl_main.setBackgroundResource(R.drawable.bg_rent_time_stroke1);
        }
        holder.tv_time.setText(list.get(position));
        return convertView;
    }

    class ViewHolder{
        TextView tv_time;
        RelativeLayout rl_main;
    }
}
