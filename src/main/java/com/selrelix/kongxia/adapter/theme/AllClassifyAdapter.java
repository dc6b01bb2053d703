/*
 * Shows a list of CatalogBean entries, one row per bean, each with a name, a summary and an
 * optional icon, and opens ThemeClassifyActivity for the tapped entry. onCreateViewHolder inflates
 * all_classify_item, and ViewHolder binds its views through ButterKnife. onBindViewHolder then
 * fills those views from the bean at the same position. The list passed to the constructor is
 * stored as given, not copied.
 */
package com.selrelix.kongxia.adapter.theme;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.model.bean.CatalogBean;
import com.selrelix.kongxia.mvp.view.rent.theme.ThemeClassifyActivity;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.PixelUtils;

import java.util.List;

/**
 * 全部分类
 */

public class AllClassifyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * May be null, in which case getItemCount reports zero rows.
     */
    private List<CatalogBean> beanList;
    private Context context;

    public AllClassifyAdapter(Context context,List<CatalogBean> beanList){
        this.context=context;
        this.beanList=beanList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. Passing parent still
        // lets the layout's root layout params be applied.
        View view = LayoutInflater.from(context).inflate(R.layout.all_classify_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder= (ViewHolder) holder;
        viewHolder.title.setText(beanList.get(position).getName());
        viewHolder.subtitle.setText(beanList.get(position).getSummary());
        // Loading is skipped for a null or empty URL, and the icon view is then cleared.
        if(!TextUtils.isEmpty(beanList.get(position).getUrl())){
            // Width and height are both requested as 22dp converted to pixels through PixelUtils,
            // with a center-crop scale.
            ImageLoadUtil.getInstance().loadImageWithUrl(
                    context, viewHolder.icon, beanList.get(position).getUrl(), PixelUtils.dp2px(context,22), PixelUtils.dp2px(context,22), 0, ImageLoadUtil.ImageScaleType.centerCrop);
        }else{
            viewHolder.icon.setImageDrawable(null);
        }

        // A new listener replaces the previous one on every bind. It reads the bean at the
        // position captured when this row was bound.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The catalog id, name and summary travel as the extras catalogId, name and
                // summary, so the receiving screen needs no second lookup of the bean.
                Intent intent=new Intent(context, ThemeClassifyActivity.class);
                intent.putExtra("catalogId",beanList.get(position).getId());
                intent.putExtra("name",beanList.get(position).getName());
                intent.putExtra("summary",beanList.get(position).getSummary());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return beanList!=null?beanList.size():0;
    }

    /**
     * The fields are package-private so that the binding class in the same package can assign
     * them. ButterKnife.bind in the constructor fills them from the row view.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.title)
        TextView title;

        @BindView(R.id.subtitle)
        TextView subtitle;

        @BindView(R.id.icon)
        ImageView icon;

        public ViewHolder(View view){
            super(view);
            ButterKnife.bind(this,view);
        }
    }
}
