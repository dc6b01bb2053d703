/*
 * Shows CatalogBean entries as grid cells, each with a name, content text and an optional 44dp
 * icon, and reports taps to an OnItemClickListener by adapter position. Unlike AllClassifyAdapter,
 * it starts no activity itself. The caller registers the listener through setItemClickListener and
 * decides what a tap does.
 */
package com.selrelix.kongxia.adapter.theme;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.model.bean.CatalogBean;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.PixelUtils;

import java.util.List;

/**
 * 主题网格适配器
 */

public class ThemeItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * May be null, in which case the grid shows no cells.
     */
    private List<CatalogBean> beanList;
    private Context context;
    /**
     * Optional; taps are ignored while it is null. It can be set before or after binding, because
     * the click handler reads the field only when a tap happens.
     */
    private OnItemClickListener itemClickListener;

    public ThemeItemAdapter(Context context,List<CatalogBean> beanList){
        this.context=context;
        this.beanList=beanList;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener){
        this.itemClickListener=itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the cell itself, while parent still
        // supplies the root layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.theme_choose_grid_item, parent, false);
        return new ThemeGridItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final  int position) {
        ThemeGridItemViewHolder itemHolder=(ThemeGridItemViewHolder) holder;
        itemHolder.content.setText(beanList.get(position).getContent());
        itemHolder.themename.setText(beanList.get(position).getName());
        // Loading is skipped for a null or empty URL, and the icon view and any load still pending
        // for it are then cleared.
        if(!TextUtils.isEmpty(beanList.get(position).getUrl())){
            // The icon is requested at 44dp square converted to pixels through PixelUtils, twice
            // the size AllClassifyAdapter uses.
            ImageLoadUtil.getInstance().loadImageWithUrl(
                    context, itemHolder.icon, beanList.get(position).getUrl(), PixelUtils.dp2px(context,44), PixelUtils.dp2px(context,44), 0, ImageLoadUtil.ImageScaleType.centerCrop);
        }else{
            Glide.with(context).clear(itemHolder.icon);
        }

        // position is captured at bind time, so the listener receives the position the cell had
        // when it was last bound.
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClickListener!=null){
                    itemClickListener.itemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields no cells.
        return beanList!=null?beanList.size():0;
    }

    /**
     * The position received indexes the list given to the constructor, as it stood when the cell
     * was bound.
     */
    public interface OnItemClickListener{
        void itemClick(int position);
    }

    /**
     * The fields are package-private so that the binding class can assign them. ButterKnife.bind
     * in the constructor fills them from the grid item view.
     */
    public class ThemeGridItemViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.name)
        TextView themename;

        @BindView(R.id.content)
        TextView content;

        @BindView(R.id.icon)
        ImageView icon;

        public ThemeGridItemViewHolder(View view){
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
