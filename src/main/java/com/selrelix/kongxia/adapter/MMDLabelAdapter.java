package com.selrelix.kongxia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.model.bean.LabelBean;

import java.util.List;

/**
 * 米么哒标签网格：每格一个标签文字
 */
public class MMDLabelAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<LabelBean> list;

    public MMDLabelAdapter(Context context, List<LabelBean> list) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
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
            convertView = inflater.inflate(R.layout.ta_mmd_label_item, parent, false);
        }
        TextView label = (TextView) convertView.findViewById(R.id.tv_mmd_label);
        label.setText(list.get(position).getContent());
        return convertView;
    }
}
