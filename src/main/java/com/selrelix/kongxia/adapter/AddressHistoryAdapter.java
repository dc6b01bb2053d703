/*
 * Shows saved address history rows, at most five, each with a clear button. Tapping clear removes
 * that entry from the backing list, refreshes the rows and writes the remaining list back to
 * preferences as JSON under the current user's history key. When the last entry goes, the stored
 * value becomes an empty string and the hosting activity is told to update its list.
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
import com.selrelix.kongxia.activity.order.RentDetailFragmentActivity;
import com.selrelix.kongxia.model.bean.AddHistoryLocBean;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.json.JsonUtils;

import java.util.List;

public class AddressHistoryAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private List<AddHistoryLocBean> list;

    public AddressHistoryAdapter(Context context, List<AddHistoryLocBean> list) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        this.list = list;
    }

    public void updateAdapter(List<AddHistoryLocBean> list){
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Only the first five entries are shown. With seven saved, rows 0 to 4 appear, and
        // removing one of them brings the sixth into view.
        if (list.size() > 5) {
            return 5;
        }
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_address_history, null);
            holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            holder.tv_address_des = (TextView) convertView.findViewById(R.id.tv_address_des);
            holder.img_clear = (ImageView) convertView.findViewById(R.id.img_clear);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_address.setText(list.get(i).getAddress());
        holder.tv_address_des.setText(list.get(i).getAddressDes());

        // The listener is replaced on each bind and captures this row's index i, so it removes
        // whichever entry sits at that position in the list.
        holder.img_clear.setOnClickListener(view -> {
            list.remove(i);
            notifyDataSetChanged();
            removeHistory();
        });

        return convertView;
    }

    class ViewHolder {
        TextView tv_address;
        TextView tv_address_des;
        ImageView img_clear;
    }

    /**
     * Saves the whole list, including entries beyond the five shown, under the stored user_id
     * followed by _address_history.
     */
    private void removeHistory() {
        if (list != null && list.size() > 0) {
            PreferencesSaver.setStringAttr(PreferencesSaver.getStringAttr("user_id") + "_address_history", JsonUtils.toJson(list));
        } else {
            PreferencesSaver.setStringAttr(PreferencesSaver.getStringAttr("user_id") + "_address_history", "");
            // Here the context must be a RentDetailFragmentActivity, because it is cast to call
            // adapterUpdateList.
            if (list.size() == 0) {
                ((RentDetailFragmentActivity) mContext).adapterUpdateList();
            }
        }
    }
}
