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
 * 米么哒问题列表：每行一个问题
 */
public class MMDQuestionAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<LabelBean> list;

    public MMDQuestionAdapter(Context context, List<LabelBean> list) {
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
            convertView = inflater.inflate(R.layout.item_one_text, parent, false);
        }
        TextView question = (TextView) convertView.findViewById(R.id.text);
        question.setText(list.get(position).getContent());
        return convertView;
    }
}
