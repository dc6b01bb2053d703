/*
 * Backs the editing list of a user's saved places. Each LocationBean row shows the place's name,
 * its distance in kilometres from the position in SpHelper, and a remove button. While fewer than
 * five places exist, one extra add row follows them. Taps are not handled here: they go to an
 * OnItemClickListener, add for the add row and delete with the row position for a remove button.
 * getCount and getItemViewType share the same five-place rule, and getView asks getItemViewType
 * which layout to build.
 */
package com.selrelix.kongxia.adapter;

import android.content.Context;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.model.bean.LocationBean;
import com.selrelix.kongxia.util.SpHelper;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 个人常去地点编辑
 */
public class UserLocationEditAdapter<T> extends BaseAdapter {
    private List<T> list;
    private Context mContext;
    private LayoutInflater inflater;

    private final int ADD = 1001; // 添加条目
    private final int ITEM = 1002; // 普通条目

    /**
     * The host implements these callbacks; delete gets the row position, which equals the place's
     * index in the list because the add row always comes last.
     */
    public interface OnItemClickListener {

        void add();

        void delete(int position);
    }

    private OnItemClickListener itemClickListener;

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public UserLocationEditAdapter(Context context, List<T> list) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    public void updateAdapter(List<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Empty or null gives one row, just the add row; 3 places give 4 rows with the add row at
        // position 3; 5 or more give exactly that many rows and no add row.
        if(list == null || list.size() == 0) return 1;
        if(list.size() < 5) return list.size() + 1; //有添加按钮，手动添加一个没有数据的条目
        return list.size();
    }


    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        if(list == null || list.size() == 0) return ADD;
        // Any position past the last place is the add row, which exists only while there are fewer
        // than five places.
        if(list.size() < 5 && position >= list.size()) return ADD;
        return ITEM;

    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        int type = getItemViewType(position);
        // Both row kinds inflate a fresh view each time and ignore the recycled one, so a row of
        // one kind is never reused for the other.
        if (type == ADD) {
            AddViewHolder holder = new AddViewHolder();
            view = inflater.inflate(R.layout.user_frequent_location_add_item, null);
            view.findViewById(R.id.ll_add).setOnClickListener(v -> {
                // The listener is optional; with none set, taps do nothing.
                if (itemClickListener != null) {
                    itemClickListener.add();
                }
            });
            view.setTag(holder);
            return view;
        }

        ViewHolder holder = new ViewHolder();
            view = inflater.inflate(R.layout.user_frequent_location_edit_item, null);
            holder.tvLocationName = (TextView) view.findViewById(R.id.tv_location_name);
            holder.tvLocationDistance = (TextView) view.findViewById(R.id.tv_location_distance);
            holder.ivClose = (ImageView) view.findViewById(R.id.iv_close);
            view.setTag(holder);
        if (list != null && list.get(position) != null) {
            if (list.get(position) instanceof LocationBean) {
                final LocationBean item = (LocationBean) list.get(position);
                holder.tvLocationName.setText(item.getName());
                double longitude = SpHelper.getLongitude();
                double latitude = SpHelper.getLatitude();
                float[] results = new float[3];
                Location.distanceBetween(latitude, longitude, item.getAddress_lat(),
                        item.getAddress_lng(), results);
                DecimalFormat df = new DecimalFormat("#.##");
                // The distance is the metres from distanceBetween divided by 1000, shown with at
                // most two decimals; for example, 2500 m shows as 2.5km.
                String format = df.format(results[0]/ 1000);
                holder.tvLocationDistance.setText(format + "km");
            }
        }

        //移除
        holder.ivClose.setOnClickListener(view1 -> {
            if (itemClickListener != null) {
                itemClickListener.delete(position);
            }
        });
        return view;
    }

    private void onlyAddAll(List<T> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void clearAndAddAll(List<T> list) {
        this.list.clear();
        onlyAddAll(list);
    }

    public void clearALL() {
        list.clear();
        notifyDataSetChanged();
    }


    class ViewHolder {

        TextView tvLocationName, tvLocationDistance;
        ImageView ivClose;
    }

    class AddViewHolder {
    }


}
