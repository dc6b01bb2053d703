/*
 * Shows Skills3Bean entries as grid cells inflated from theme_choose_grid_item, each with a name,
 * a catalog summary and an optional 44dp icon. Butter Knife finds the cell views in
 * ThemeGridItemViewHolder's constructor. Every bind resets all three views so recycled cells show
 * only current data. Taps pass the bound position to the listener set through setListener, if
 * there is one.
 */
package com.selrelix.kongxia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.model.bean.Skills3Bean;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.PixelUtils;

import java.util.List;

public class AllSkillDarenAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context context;
    private List<Skills3Bean> beanList;
    private OnItemClickListener listener;

    public AllSkillDarenAdapter(Context context, List<Skills3Bean> beanList) {
        this.context = context;
        this.beanList = beanList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so the RecyclerView, not the inflater, adds the cell to the grid
        // while the parent's layout params still apply.
        View view = LayoutInflater.from(context).inflate(R.layout.theme_choose_grid_item,parent,false);
        return new ThemeGridItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ThemeGridItemViewHolder viewHolder = (ThemeGridItemViewHolder) holder;
        // With no catalog, content is cleared.
        if(beanList.get(position).getCatalog() != null){
            viewHolder.content.setText(beanList.get(position).getCatalog().getSummary());
        } else {
            viewHolder.content.setText("");
        }

        viewHolder.themename.setText(beanList.get(position).getName());
        // Loads only when a URL is present, at 44dp square. Otherwise the icon is cleared.
        if(!TextUtils.isEmpty(beanList.get(position).getSelected_img())){
            ImageLoadUtil.getInstance().loadImageWithUrl(context,viewHolder.icon,beanList.get(position).getSelected_img(),
                    PixelUtils.dp2px(context,44), PixelUtils.dp2px(context,44),0, ImageLoadUtil.ImageScaleType.centerCrop);
        } else {
            viewHolder.icon.setImageDrawable(null);
        }

        // The listener is rebuilt on each bind and captures position as of that bind. With no
        // listener set, the tap does nothing.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onItemClick(v,position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero cells.
        return beanList !=null ? beanList.size(): 0;
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }

    public void setListener(OnItemClickListener listener){
        this.listener = listener;
    }

    public class ThemeGridItemViewHolder extends RecyclerView.ViewHolder {
        TextView themename;
        TextView content;
        ImageView icon;

        public ThemeGridItemViewHolder(View view){
            super(view);
            // Assigns themename, content and icon from the cell view. A missing id makes
            // construction throw.
            ButterKnife.bind(this,view);
        }
    }

}
