/*
 * A generic BaseAdapter for tag chips built from the tag_item2 layout, with no style switch. Only
 * String items get text; any other type keeps the layout's own text. onlyAddAll appends and
 * clearAndAddAll replaces, and both notify the list.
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

public class TagAdapter2<T> extends BaseAdapter {
    private final Context mContext;
    private final List<T> mDataList;

    public TagAdapter2(Context context) {
        mContext = context;
        mDataList = new ArrayList<T>();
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
        // The id equals the position, so it is not stable across changes to the list.
        return position;
    }
    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new tag_item2 view with no parent.
        View view = LayoutInflater.from(mContext).inflate(R.layout.tag_item2, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_tag);

        T item = mDataList.get(position);
        // Items that are not Strings keep the layout's default text.
        if (item instanceof String) {
            textView.setText((String) item);
        }
        return view;
    }
    /**
     * Appends and redraws; clearAndAddAll builds on this to replace the contents.
     */
    public void onlyAddAll(List<T> list) {
        mDataList.addAll(list);
        notifyDataSetChanged();
    }

    public void clearAndAddAll(List<T> list) {
        mDataList.clear();
        onlyAddAll(list);
    }

    /**
     * Empties the list without notifying; callers must trigger a redraw themselves.
     */
    public void clearALL() {
        mDataList.clear();
    }

}
