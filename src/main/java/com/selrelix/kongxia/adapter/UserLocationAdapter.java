/*
 * Shows a user's saved places as rows, each with the place's name and its straight-line distance
 * in kilometres from the position kept in SpHelper. Tapping a row opens a map-choice dialog
 * through NavigationUtils for that place. The list is swapped through updateAdapter or changed in
 * place through clearAndAddAll and clearALL, and both refresh the view.
 */
package com.selrelix.kongxia.adapter;

import android.content.Context;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.model.bean.LocationBean;
import com.selrelix.kongxia.util.NavigationUtils;
import com.selrelix.kongxia.util.SpHelper;

import io.rong.common.RLog;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 个人常去地点
 */
public class UserLocationAdapter<T> extends BaseAdapter {
    private List<T> list;
    private Context mContext;
    private LayoutInflater inflater;

    public UserLocationAdapter(Context context, List<T> list) {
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
        return list == null ? 0 : list.size();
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
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.user_frequent_location_item, null);
            holder.tvLocationName = (TextView) view.findViewById(R.id.tv_location_name);
            holder.tvLocationDistance = (TextView) view.findViewById(R.id.tv_location_distance);
            holder.locationLayout = (LinearLayout) view.findViewById(R.id.ll_location);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        if (list != null && list.get(position) != null) {
            if (list.get(position) instanceof LocationBean) {
                final LocationBean item = (LocationBean) list.get(position);
                holder.tvLocationName.setText(item.getName());
                double longitude = SpHelper.getLongitude();
                double latitude = SpHelper.getLatitude();
                // distanceBetween puts the distance in metres in slot 0 and may put bearings in
                // slots 1 and 2, so the array needs room for three.
                float[] results = new float[3];
                // The saved position is the start point, latitude first; the place's own
                // coordinates are the end point.
                Location.distanceBetween(latitude, longitude, item.getAddress_lat(),
                        item.getAddress_lng(), results);
                DecimalFormat df = new DecimalFormat("#.##");
                // Metres divided by 1000 give kilometres, and the pattern keeps at most two
                // decimals with no trailing zeros: 1234.5 m gives 1.2345, shown as 1.23km, and
                // 1500 m shows as 1.5km.
                String format = df.format(results[0]/ 1000);
                holder.tvLocationDistance.setText(format + "km");
                //地点
                holder.locationLayout.setOnClickListener(view1 -> {
                    try {
                        NavigationUtils nUtils = new NavigationUtils();
                        // The bean is read from the list at tap time rather than from the captured
                        // item, so it comes from whatever list the adapter holds when tapped.
                        nUtils.showMapChoiceDialog(mContext, ((LocationBean) list.get(position)).getAddress_lat(), ((LocationBean) list.get(position)).getAddress_lng(), ((LocationBean) list.get(position)).getName());

                    } catch (Exception e) {
                        RLog.i("LocationMessageItemProvider", "Not default AMap Location");
                        e.printStackTrace();
                    }
                });
            }
        }
        return view;
    }

    private void onlyAddAll(List<T> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void clearAndAddAll(List<T> list) {
        // Clears and refills the current list object, which must be non-null and mutable; the
        // notify happens in onlyAddAll.
        this.list.clear();
        onlyAddAll(list);
    }

    public void clearALL() {
        list.clear();
        notifyDataSetChanged();
    }


    class ViewHolder {
        TextView tvLocationName,tvLocationDistance;
        LinearLayout locationLayout;
    }


}
