/*
 * Backs a single-choice list of place search results. Each row shows a place name, an address
 * line, and a check or empty-circle icon drawn from the item's selected flag. getView binds each
 * row and stores its position on the clickable layout. A tap runs clickItem, which passes the
 * tapped position and the previous one to ViewUtils.updateAbsListViewItem and changes flags and
 * icons inside its callbacks. mOldPosSelect carries the last chosen position from click to click,
 * and the caller can seed it with setOldPosSelect.
 */
package com.selrelix.kongxia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.order.LocationFragment3Activity;
import com.selrelix.kongxia.model.bean.MyPoiItem;
import com.selrelix.kongxia.util.ViewUtils;

import java.util.List;

public class PoiSearchAdapter1 extends BaseAdapter {
    private LayoutInflater inflater;
    private Context mContext;
    private List<MyPoiItem> poiList;
    /**
     * Only ever set to true, either by binding a selected row or by a click. Nothing here resets
     * it, so once true it stays true for the adapter's life.
     */
    private boolean isSelected;
    /**
     * Index of the row treated as chosen. It starts at 0, so unless the caller seeds another
     * index, the first click also clears the flag of row 0.
     */
    private int mOldPosSelect;

    public PoiSearchAdapter1(Context mContext, List<MyPoiItem> poiList) {
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
        this.poiList = poiList;
    }

    /**
     * Swaps the backing list without calling notifyDataSetChanged, so the caller must refresh the
     * list view itself.
     */
    public void addData(List<MyPoiItem> poiList) {
        this.poiList = poiList;
    }

    public void setOldPosSelect(int mOldPosSelect) {
        this.mOldPosSelect = mOldPosSelect;
    }

    public int getOldPosSelect() {
        return mOldPosSelect;
    }

    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public int getCount() {
        return poiList == null ? 0 : poiList.size();
    }

    @Override
    public Object getItem(int position) {
        return poiList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder vHolder;

        // The click listener is attached only when a row view is first inflated. Recycled views
        // keep it and read the position from the layout tag set below.
        if (convertView == null) {
            view = inflater.inflate(R.layout.poi_search_item, null);
            vHolder = new ViewHolder();
            vHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            vHolder.tv_snippet = (TextView) view.findViewById(R.id.tv_snippet);
            vHolder.ivChoose = (ImageView) view.findViewById(R.id.iv_address_choose);
            vHolder.layout = view.findViewById(R.id.layout_item_poi);
            vHolder.layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    clickItem(v, parent);

                }
            });
            view.setTag(vHolder);
        } else {
            view = convertView;
            vHolder = (ViewHolder) view.getTag();
        }
        MyPoiItem poiItem = poiList.get(position);
        // Refreshed on every bind so that a recycled row reports its current position to
        // clickItem.
        vHolder.layout.setTag(position);
        if (poiItem.isSelected()) {
            isSelected = true;
            vHolder.ivChoose.setImageResource(R.mipmap.reg_check);
        } else {
            vHolder.ivChoose.setImageResource(R.mipmap.reg_oval);
        }
        vHolder.tv_title.setText(poiItem.getPoiItem().getName());
        //加入详细地址信息
        if (!poiItem.getPoiItem().getAddress().contains(poiItem.getPoiItem().getCityName())) {
            vHolder.tv_snippet.setText(poiItem.getPoiItem().getCityName() + poiItem.getPoiItem().getAddress());
        } else {
            vHolder.tv_snippet.setText(poiItem.getPoiItem().getAddress());
        }
        return view;
    }

    private void clickItem(View v, ViewGroup parent) {
        // The tag was set in getView, so this is the row's position at its last bind.
        int newSelect = (int) v.getTag();
        final MyPoiItem item = poiList.get(newSelect);
        // Tapping the row that is already chosen does nothing, so a choice cannot be cleared by
        // tapping it again.
        if (item.isSelected()) {
            return;
        }
        // Selection flags and icons change only inside these callbacks, while mOldPosSelect is
        // updated below in every case.
        ViewUtils.updateAbsListViewItem(parent, newSelect, mOldPosSelect, new ViewUtils.OnItemUpdateListener() {
            @Override
            public void onUpdateCurrent(View currentView, int position) {
                if (currentView.getTag() instanceof ViewHolder) {
                    ViewHolder holder = (ViewHolder) currentView.getTag();
                    if (holder != null) {
                        item.setSelected(true);
                        // The previous choice is cleared in the data here as well, not only in
                        // onUpdateOld.
                        poiList.get(mOldPosSelect).setSelected(false);
                        isSelected = true;
                        holder.ivChoose.setImageResource(R.mipmap.reg_check);
                        if (mContext instanceof LocationFragment3Activity) {
                        }
                    }
                }
            }

            @Override
            public void onUpdateOld(View oldView, int oldPosition) {
                if (oldView.getTag() instanceof ViewHolder) {
                    ViewHolder holder = (ViewHolder) oldView.getTag();
                    if (holder != null) {
                        poiList.get(oldPosition).setSelected(false);
                        holder.ivChoose.setImageResource(R.mipmap.reg_oval);
                    }
                }
            }
        });


        // Remembered for the next click, which will clear this item's flag.
        mOldPosSelect = newSelect;
    }




    class ViewHolder {
        TextView tv_title, tv_snippet;  //热门商区名 地址
        ImageView ivChoose;   //选中状态
        View layout;
    }
}
