/*
 * Shows location results in a RecyclerView with a single-choice check icon. addData copies
 * incoming beans into the adapter's own list. A row tap stores the chosen bean and an index, then
 * rebinds every row. setupView draws the check image only on the row whose bound position equals
 * the stored index. getSelectedItem returns the last tapped bean, or null before any tap.
 */
package com.selrelix.kongxia.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.model.bean.GoogleLocationBean;

import java.util.ArrayList;
import java.util.List;

public class InternationalTextAdapter extends RecyclerView.Adapter<InternationalTextAdapter.ViewHolder> {

    private List<GoogleLocationBean> dataList = new ArrayList<>();
    private GoogleLocationBean selectedItem;
    /**
     * -1 means nothing is chosen, so no row matches it and every row starts with the empty oval.
     */
    private int oldSelected = -1;

    public void addData(List<GoogleLocationBean> datas) {
        // Clearing and refilling the same list keeps the object the click handler reads from.
        dataList.clear();
        dataList.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.poi_search_item,
                null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setupView(dataList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView name, address;
        private ImageView choose;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_title);
            address = (TextView) itemView.findViewById(R.id.tv_snippet);
            choose = (ImageView) itemView.findViewById(R.id.iv_address_choose);

            itemView.setOnClickListener(view -> {
                oldSelected = getAdapterPosition()-1;
                selectedItem = dataList.get(oldSelected);
                // A full rebind redraws both the newly chosen row and the previously checked one.
                notifyDataSetChanged();
            });
        }

        public void setupView(GoogleLocationBean bean, int position){
            name.setText(bean.getName());
            address.setText(bean.getVicinity());
            if(position == oldSelected){
                choose.setImageResource(R.mipmap.reg_check);
            }else {
                choose.setImageResource(R.mipmap.reg_oval);
            }
        }
    }

    public GoogleLocationBean getSelectedItem() {
        return selectedItem;
    }
}
