/*
 * A generic BaseAdapter for tag chips built from the tag_item layout. Only String items get text;
 * any other type keeps the layout's own text. Items are appended with onlyAddAll or replaced with
 * clearAndAddAll, and both notify the list. A type of 0, given at construction, gives each chip a
 * checked background and black text; any other type keeps the layout's style.
 */
package com.selrelix.kongxia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrelix.kongxia.R;

import java.util.ArrayList;
import java.util.List;

public class TagAdapter<T> extends BaseAdapter {
    private final Context mContext;
    private final List<T> mDataList;
    /**
     * Only the value 0 changes styling in getView.
     */
    private int TAG_TYPE=0;
    private boolean isShow=true;

    public TagAdapter(Context context,int type) {
        mContext = context;
        mDataList = new ArrayList<T>();
        TAG_TYPE=type;
    }
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever the list is rebuilt.
        return position;
    }
    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new view with no parent.
        View view = LayoutInflater.from(mContext).inflate(R.layout.tag_item, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_tag);
        if(TAG_TYPE==0){
            textView.setBackgroundResource(R.drawable.round_rectangle_bg_check);
            textView.setTextColor(mContext.getResources().getColor(R.color.black));
        }

        T item = mDataList.get(position);
        // Non-String items are shown with whatever text tag_item defines.
        if (item instanceof String) {
            textView.setText((String) item);
        }

        return view;
    }
    public void showAdd(boolean isShow){
        this.isShow=isShow;
    }
    /**
     * Appends the items to the current ones and redraws.
     */
    public void onlyAddAll(List<T> list) {
        mDataList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Replaces the contents; the clear inside notifies once through onlyAddAll.
     */
    public void clearAndAddAll(List<T> list) {
        mDataList.clear();
        onlyAddAll(list);
    }

    /**
     * Does not notify, so the view keeps showing the old chips until something else calls
     * notifyDataSetChanged.
     */
    public void clearALL() {
        mDataList.clear();
    }
}
