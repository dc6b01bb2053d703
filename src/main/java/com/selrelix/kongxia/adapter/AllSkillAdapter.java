/*
 * Lists Skills3Bean entries in a RecyclerView as rows with a name, a catalog summary and an
 * optional icon. Rows are inflated from all_classify_item, and Butter Knife finds their views in
 * ViewHolder's constructor. Every bind rewrites all three views so recycled rows show no stale
 * data. A tap passes the row's position to an optional click listener.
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

import com.bumptech.glide.Glide;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.model.bean.PublishTaskBean;
import com.selrelix.kongxia.model.bean.Skills3Bean;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.PixelUtils;

import java.util.List;

public class AllSkillAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Skills3Bean> beanList;
    private OnItemClickListener listener;
    private PublishTaskBean publishTaskBean;



    public AllSkillAdapter(Context context, List<Skills3Bean> beanList, PublishTaskBean publishTaskBean) {
        this.context = context;
        this.beanList = beanList;
        this.publishTaskBean = publishTaskBean;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but with attachToRoot false applies the parent's layout params
        // without adding the view, leaving the RecyclerView to attach it.
        View view = LayoutInflater.from(context).inflate(R.layout.all_classify_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.title.setText(beanList.get(position).getName());
        // With no catalog, the subtitle is cleared.
        if(beanList.get(position).getCatalog() != null){
            viewHolder.subtitle.setText(beanList.get(position).getCatalog().getSummary());
        } else {
            viewHolder.subtitle.setText("");
        }
        // The icon loads only when an image URL is present, at 22dp square. Otherwise the icon
        // and any load still pending for it are cleared.
        if(!TextUtils.isEmpty(beanList.get(position).getSelected_img())){
            ImageLoadUtil.getInstance().loadImageWithUrl(context,viewHolder.icon,beanList.get(position).getSelected_img(),
                    PixelUtils.dp2px(context,22), PixelUtils.dp2px(context,22),0, ImageLoadUtil.ImageScaleType.centerCrop);
        } else {
            Glide.with(context).clear(viewHolder.icon);
        }
        // A new click listener is set on each bind and captures position as it was at bind time.
        // The tap is ignored when no listener is registered.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.itemClick(v,position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return beanList !=null ? beanList.size(): 0;
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    public interface OnItemClickListener{
        void itemClick(View view, int position);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView subtitle;
        ImageView icon;

        public ViewHolder(View view){
            super(view);
            // Fills title, subtitle and icon from the row view. Construction fails if any of those
            // ids is absent.
            ButterKnife.bind(this,view);
        }

    }
}
