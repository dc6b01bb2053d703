/*
 * Lists place results, each a string map, as title and snippet rows in a list-style AdapterView.
 * The list comes from the constructor or from updateList. getView reuses row views through a
 * holder stored in the view tag.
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

import java.util.HashMap;
import java.util.List;

public class InternationalAdapter extends BaseAdapter{
    private List<HashMap<String, String>> poiList;
    private Context mContext;

    private LayoutInflater inflater;
    public InternationalAdapter(Context context, List<HashMap<String, String>> poiList) {
        mContext = context;
        this.inflater = LayoutInflater.from(context);
        this.poiList = poiList;
    }

    /**
     * Replaces the list reference and redraws. A null list shows zero rows.
     */
    public void updateList(List<HashMap<String, String>> poiList){
        this.poiList = poiList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return poiList == null ? 0 : poiList.size();
    }

    @Override
    public Object getItem(int i) {
        return poiList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A recycled row already carries its holder in the tag, so the lookups by id happen only
        // when a row is first inflated.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.poi_search_item, null);
            holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            holder.tv_snippet = (TextView) view.findViewById(R.id.tv_snippet);
            holder.ivChoose = (ImageView) view.findViewById(R.id.iv_address_choose);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The choose icon from the shared row layout is hidden on every row.
        holder.ivChoose.setVisibility(View.GONE);
        HashMap<String, String> map = poiList.get(i);
        // Reads the "place_name" and "vicinity" keys, and a key missing from the map gives null.
        holder.tv_title.setText(map.get("place_name"));
        holder.tv_snippet.setText(map.get("vicinity"));
        return view;
    }

    class ViewHolder {
        TextView tv_title, tv_snippet;
        ImageView ivChoose;
        View layout;
    }


}
