/*
 * Lists label groups for choosing, showing each group's title, description and browser count
 * followed by "人围观". A title is tinted when its group id equals the static
 * RecordVideoActivity.labelId and is white otherwise, so the highlight follows that shared static
 * value rather than any state in this adapter. updateList swaps in new data and rebinds.
 */
package com.selrelix.kongxia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.moment.RecordVideoActivity;
import com.selrelix.kongxia.model.bean.MomentLabel2Bean;
import com.selrelix.kongxia.util.StringUtils;

import java.util.List;

/**
 * 选择标签的适配器
 */
public class ChooseLabelAdapter extends BaseAdapter {

    private Context mContext;
    private List<MomentLabel2Bean.DataBean> labelList;
    private LayoutInflater inflater;

    public ChooseLabelAdapter(Context mContext, List<MomentLabel2Bean.DataBean> labelList) {
        this.mContext = mContext;
        this.labelList = labelList;
        inflater = LayoutInflater.from(mContext);
    }

    public void updateList(List<MomentLabel2Bean.DataBean> labelList) {
        this.labelList = labelList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // There is no null check, so the list passed in must not be null.
        return labelList.size();
    }

    @Override
    public Object getItem(int position) {
        return labelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_choose_label, null);
            holder.tv_title = convertView.findViewById(R.id.tv_title);
            holder.tv_look = convertView.findViewById(R.id.tv_look);
            holder.tv_content = convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Reads the static labelId on every bind; when it is empty, every title is white. Both
        // branches set the colour, so a recycled view never keeps an old tint.
        if(StringUtils.isNotNullOrEmpty(RecordVideoActivity.labelId) && labelList.get(position).getGroup().getId().equals(RecordVideoActivity.labelId)){
            holder.tv_title.setTextColor(mContext.getResources().getColor(R.color.title_bg));
        }else{
            holder.tv_title.setTextColor(Color.WHITE);
        }
        holder.tv_title.setText(labelList.get(position).getGroup().getContent());
        holder.tv_content.setText(labelList.get(position).getGroup().getDesc());
        // The browser count is concatenated directly before the suffix, so 12 shows as "12人围观".
        holder.tv_look.setText(labelList.get(position).getGroup().getBrowser_count() + "人围观");
        return convertView;
    }


    class ViewHolder {
        TextView tv_title;
        TextView tv_look;
        TextView tv_content;
    }

}
