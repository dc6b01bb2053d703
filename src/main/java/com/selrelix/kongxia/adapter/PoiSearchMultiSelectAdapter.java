/*
 * Backs a multi-choice list of place search results. Each tap toggles a row's selected flag and
 * adds or removes the item in choosePoiList, up to maxChooseNum items. getView draws each row from
 * the item's flag and stores the row position on the clickable layout so clickItem can find the
 * item. Every change redraws the whole list with notifyDataSetChanged. Callers read the choices
 * through getChoosePoiList and can reset everything with removeAllChoosePoiList.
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
import com.selrelix.kongxia.model.bean.MyPoiItem;
import com.selrelix.kongxia.util.ToastManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 地点搜索多选adapter
 */
public class PoiSearchMultiSelectAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context mContext;
    private List<MyPoiItem> poiList;
    private int mOldPosSelect;
    /**
     * Holds the same MyPoiItem objects as poiList, in the order they were chosen.
     */
    private List<MyPoiItem> choosePoiList = new ArrayList<>();
    /**
     * Default cap, replaced by the constructor argument.
     */
    private int maxChooseNum = 5;  //最多可选地点数

    public PoiSearchMultiSelectAdapter(Context mContext, List<MyPoiItem> poiList, int maxChooseNum) {
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
        this.poiList = poiList;
        this.maxChooseNum = maxChooseNum;
    }

    /**
     * Replaces the list without a redraw and without touching choosePoiList, so items chosen from
     * the old list stay in it.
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

    public List<MyPoiItem> getChoosePoiList() {
        return choosePoiList;
    }

    /**
     * Clears the chosen items and every selected flag, then redraws. poiList must not be null
     * here.
     */
    public void removeAllChoosePoiList() {
        if (null != choosePoiList) {
            choosePoiList.clear();
        }
        for (int i = 0; i < poiList.size(); i++) {
            poiList.get(i).setSelected(false);
        }
        notifyDataSetChanged();
    }


    public boolean isSelected() {
        return !choosePoiList.isEmpty();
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
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder vHolder;

        if (convertView == null) {
            // The listener is attached once per inflated view. The position tag set below keeps it
            // pointing at the right row after recycling.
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
        vHolder.layout.setTag(position);
        if (poiItem.isSelected()) {
            vHolder.ivChoose.setImageResource(R.mipmap.reg_check);
        } else {
            vHolder.ivChoose.setImageResource(R.mipmap.reg_oval);
        }
        vHolder.tv_title.setText(poiItem.getPoiItem().getName());
        //加入详细地址信息
        vHolder.tv_snippet.setText(poiItem.getPoiItem().getCityName() + poiItem.getPoiItem().getAddress());  //采用加区域名前缀
        return view;
    }

    private void clickItem(View v, ViewGroup parent) {
        int newSelect = (int) v.getTag();
        MyPoiItem item = poiList.get(newSelect);
        // Tapping a chosen row again unchooses it. Removal from choosePoiList matches by equals.
        if (item.isSelected()) {
            poiList.get(newSelect).setSelected(false);
            choosePoiList.remove(item);
        } else {
            // At the cap, a new choice is refused with a toast and nothing is redrawn. For
            // example, with maxChooseNum 3 and three items chosen, a fourth tap leaves every flag
            // unchanged.
            if (choosePoiList.size() >= maxChooseNum) {
                ToastManager.showShortToast("最多添加5个地点哦");
                return;
            }
            poiList.get(newSelect).setSelected(true);
            choosePoiList.add(item);
        }
        notifyDataSetChanged();
        // Only recorded for getOldPosSelect; the toggle logic above does not read it.
        mOldPosSelect = newSelect;
    }




    class ViewHolder {
        TextView tv_title, tv_snippet;  //热门商区名 地址
        ImageView ivChoose;   //选中状态
        View layout;
    }
}
