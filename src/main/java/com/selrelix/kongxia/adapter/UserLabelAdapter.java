/*
 * Shows a list of tag-like beans as single-text chip rows, with the chip's background and text
 * colour chosen by the style code fixed at construction. The row text comes from whichever of
 * three bean types the element is, checked with instanceof. The list is replaced as a whole
 * through updateAdapter or edited in place through clearAndAddAll and clearALL. The in-place
 * methods need the current list to be non-null and mutable.
 */
package com.selrelix.kongxia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.model.bean.CatalogTagsBean;
import com.selrelix.kongxia.model.bean.InterestCateBean;
import com.selrelix.kongxia.model.bean.TabBean;

import java.util.List;

/**
 * 用户个人信息
 */
public class UserLabelAdapter<T> extends BaseAdapter {
    private List<T> list;
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Style code: 1 and 2 give the same rectangle background, 3 gives a grey-stroked background
     * with dark text, and any other value keeps the layout's own styling.
     */
    private int type;

    public UserLabelAdapter(Context context, List<T> list, int type) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        this.list = list;
        this.type = type;
    }

    public void updateAdapter(List<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be built before data arrives.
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
            view = inflater.inflate(R.layout.user_interest_item, null);
            holder.tv_interest_name = (TextView) view.findViewById(R.id.tv_interest_name);
            // Keeping the holder as the view's tag lets a recycled row skip the findViewById
            // lookup.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        if (type == 1) {
            holder.tv_interest_name.setBackgroundResource(R.drawable.label_rectangle_bg);
        } else if (type == 2) {
            holder.tv_interest_name.setBackgroundResource(R.drawable.label_rectangle_bg);
        } else if (type == 3) {
            holder.tv_interest_name.setBackgroundResource(R.drawable.bg_stroke_999999_2);
            holder.tv_interest_name.setTextColor(mContext.getResources().getColor(R.color.color_3f3a3a));
        }

        // Text is set only for the three bean types below; null elements and other types are
        // skipped.
        if (list != null && list.get(position) != null) {
            if (list.get(position) instanceof InterestCateBean) {
                InterestCateBean item = (InterestCateBean) list.get(position);
                holder.tv_interest_name.setText(item.getContent());
            } else if (list.get(position) instanceof CatalogTagsBean.Tag) {
                CatalogTagsBean.Tag tag = (CatalogTagsBean.Tag) list.get(position);
                holder.tv_interest_name.setText(tag.getName());
            } else if (list.get(position) instanceof TabBean) {
                TabBean item = (TabBean) list.get(position);
                holder.tv_interest_name.setText(item.getName());
            }
        }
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
    }


    class ViewHolder {
        TextView tv_interest_name;
    }


}
