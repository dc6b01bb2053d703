/*
 * Binds a list of order messages to rows of a timeline-style list, each showing the message's
 * formatted creation time and its content. getView inflates order_message_item only when no
 * recycled view is offered and keeps its child views in a ViewHolder stored as the view's tag, so
 * later calls only rebind. The list reference given to the constructor is kept as is, so getCount
 * and getItem read that same list on every call. Row decorations depend only on the position: the
 * first and last rows differ from the rest.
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
import com.selrelix.kongxia.model.bean.OrderMessageBean;
import com.selrelix.kongxia.util.DateUtils;

import java.util.List;

public class OrderMsgAdapter extends BaseAdapter {
    private Context mContext;
    private List<OrderMessageBean.Message> msgList;
    private LayoutInflater inflater;

    public OrderMsgAdapter(Context mContext, List<OrderMessageBean.Message> msgList) {
        super();
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
        this.msgList = msgList;
    }

    @Override
    public int getCount() {
        return msgList.size();
    }

    @Override
    public Object getItem(int i) {
        return msgList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A null convertView means there is no recycled row, so the layout is inflated and its
        // views are looked up once; otherwise the holder comes back from the tag set on the first
        // pass.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.order_message_item, null);
            holder.tv_point = (ImageView) convertView.findViewById(R.id.tv_point);
            holder.img_yellow = (ImageView) convertView.findViewById(R.id.img_yellow);
            holder.view_line = convertView.findViewById(R.id.view_line);
            holder.view_line2 = convertView.findViewById(R.id.view_line2);
            holder.tv_msg_time = (TextView) convertView.findViewById(R.id.tv_msg_time);
            holder.tv_describe = (TextView) convertView.findViewById(R.id.tv_describe);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // With 3 messages, position 2 is the last row and hides view_line while positions 0 and 1
        // show it. Both branches set visibility because a recycled row keeps whatever the previous
        // binding left.
        if (position == msgList.size() - 1) {
            holder.view_line.setVisibility(View.GONE);
        } else {
            holder.view_line.setVisibility(View.VISIBLE);
        }
        // Position 0 shows img_yellow in place of tv_point and drops view_line2; every other
        // position restores tv_point and view_line2 and hides img_yellow, again so that reused
        // rows are reset.
        if (position == 0) {
            holder.img_yellow.setVisibility(View.VISIBLE);
            holder.tv_point.setVisibility(View.INVISIBLE);
            holder.view_line2.setVisibility(View.GONE);
        } else {
            holder.view_line2.setVisibility(View.VISIBLE);
            holder.img_yellow.setVisibility(View.GONE);
            holder.tv_point.setVisibility(View.VISIBLE);
        }
        // If created_at fails to parse, the error is logged and tv_msg_time is cleared so it does
        // not keep the text from the row's previous binding.
        try {
            holder.tv_msg_time.setText(DateUtils.getTimeYMD(DateUtils.ConverToDate(msgList.get(position).getCreated_at())));
        } catch (Exception e) {
            holder.tv_msg_time.setText("");
            e.printStackTrace();
        }
        // The content is set outside the try block, so it is written even when the time fails to
        // parse.
        holder.tv_describe.setText(msgList.get(position).getContent());
        return convertView;
    }

    class ViewHolder {
        View view_line;
        View view_line2;
        ImageView tv_point;
        ImageView img_yellow;
        TextView tv_msg_time;
        TextView tv_describe;
    }
}
