package com.selrelix.kongxia.view.xlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * description: 行内带 SwipeLayout 的列表 Adapter。
 * 子类在 generateView 里创建或复用行，在 fillValues 里填数据；复用的行先收回，不会带着上一条的展开状态
 */
public abstract class BaseSwipeAdapter extends BaseAdapter {

    /**
     * The id of the SwipeLayout inside the row at position.
     */
    public abstract int getSwipeLayoutResourceId(int position);

    public abstract View generateView(int position, View convertView, ViewGroup parent);

    public abstract void fillValues(int position, View convertView);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = generateView(position, convertView, parent);
        if (convertView != null) {
            View swipe = view.findViewById(getSwipeLayoutResourceId(position));
            if (swipe instanceof SwipeLayout) {
                ((SwipeLayout) swipe).reset();
            }
        }
        fillValues(position, view);
        return view;
    }
}
