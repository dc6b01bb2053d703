/*
 * Binds a list of LocationBean rows to a RecyclerView, showing each place's name and its
 * straight-line distance in kilometres from the position stored in SpHelper. Each bind reads that
 * stored position again, so distances reflect whatever it holds at bind time. Row taps go to an
 * optional OnItemClickListener with the tapped bean.
 */
package com.selrelix.kongxia.adapter;

import android.location.Location;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.model.bean.LocationBean;
import com.selrelix.kongxia.util.SpHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class FrequentLocationAdapter extends RecyclerView.Adapter {

    private List<LocationBean> list = new ArrayList<>();

    private OnItemClickListener itemClickListener;

    /**
     * Keeps the caller's list by reference, so later changes to it show only after the caller
     * notifies the adapter.
     */
    public FrequentLocationAdapter(List<LocationBean> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_frequent_location_choose_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates this ViewHolder type.
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.setupView(list.get(position));
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void itemClick(LocationBean locationBean);
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvLocationName;
        private TextView tvLocationDistance;
        private RelativeLayout locationLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            tvLocationName = (TextView) itemView.findViewById(R.id.tv_location_name);
            tvLocationDistance = (TextView) itemView.findViewById(R.id.tv_location_distance);
            locationLayout = (RelativeLayout) itemView.findViewById(R.id.rl_location);
        }

        public void setupView(LocationBean locationBean) {
            tvLocationName.setText(locationBean.getName());
            double from_lat = SpHelper.getLatitude();
            double from_lng = SpHelper.getLongitude();
            double to_lat = locationBean.getAddress_lat();
            double to_lng = locationBean.getAddress_lng();
            float[] results = new float[3];
            // Writes the distance in metres into results[0]; the other two slots receive bearings,
            // which are unused.
            Location.distanceBetween(from_lat, from_lng, to_lat, to_lng, results);
            DecimalFormat df = new DecimalFormat("#.##");
            // Metres become kilometres with at most two decimals and trailing zeros dropped, e.g.
            // 1534.7 m gives "1.53" and 2000 m gives "2".
            String distanceStr = df.format(results[0] / 1000);
            tvLocationDistance.setText(distanceStr + "km");
            // The listener is set on every bind so a recycled row reports its current bean; a null
            // listener makes taps do nothing.
            locationLayout.setOnClickListener(view -> {
                if (itemClickListener != null) {
                    itemClickListener.itemClick(locationBean);
                }
            });
        }
    }
}
