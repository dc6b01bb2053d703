package com.selrelix.kongxia.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrelix.kongxia.R;

import java.util.List;

/**
 * Sort choices of the follow/fans list. The chosen row is drawn in the title colour.
 */
public class FansFollowFilterAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> list;
    private int selectIndex = 0;

    public FansFollowFilterAdapter(Context context, List<String> list) {
        this.mContext = context;
        this.list = list;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_one_text, parent, false);
        }
        TextView text = (TextView) convertView.findViewById(R.id.text);
        text.setText(list.get(position));
        text.setTextColor(ContextCompat.getColor(mContext, position == selectIndex ? R.color.title_bg : R.color.txt_333333));
        return convertView;
    }
}
