/*
 * Feeds a pinned-section list from a mixed list of letter headers (ItemLine) and country entries
 * (NewCityBean), each entry shown with its name and a "+"-prefixed code. getItemViewType picks the
 * type by runtime class, and getView inflates and binds the matching layout. Only position 0 is
 * reported as pinnable. Any element that is not an ItemLine is cast to NewCityBean, so the list
 * may hold only these two kinds.
 */
package com.selrelix.kongxia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.model.bean.ItemLine;
import com.selrelix.kongxia.model.bean.NewCityBean;
import com.selrelix.kongxia.view.PinnedSectionListView;

import java.util.List;

public class ChooseCodeAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
    private static final int TYPE_TOP = 0;
    private static final int TYPE_ITEM = 1;

    private List<Object> list;

    private Context mContext;

    public ChooseCodeAdapter(Context mContext, List<Object> list) {
        this.mContext = mContext;
        this.list = list;
    }

    public void updateList(List<Object> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The two types match getViewTypeCount, so the ListView only passes back a convertView of
        // the same type, and the holder cast in getView matches.
        if (list.get(position) instanceof ItemLine) {
            return TYPE_TOP;
        } else {
            return TYPE_ITEM;
        }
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
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean isItemViewTypePinned(int position) {
        // Pinning depends on position alone: whatever sits first is reported as pinnable.
        return position == 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        Object object = getItem(position);
        if (type == TYPE_TOP) {
            // A new holder is allocated on every call but is replaced by the tagged holder
            // whenever convertView is reused.
            LetterHolder letterHolder = new LetterHolder();
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.choose_code_item_top, parent, false);
                letterHolder.tv_letter = (TextView) convertView.findViewById(R.id.tv_letter);
                convertView.setTag(letterHolder);
            } else {
                letterHolder = (LetterHolder) convertView.getTag();
            }
            letterHolder.tv_letter.setText(((ItemLine) object).getFirstTxt());
        } else {
            ItemHolder itemHolder = new ItemHolder();
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.choose_code_item, parent, false);
                itemHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                itemHolder.tv_code = (TextView) convertView.findViewById(R.id.tv_code);
                convertView.setTag(itemHolder);
            } else {
                itemHolder = (ItemHolder) convertView.getTag();
            }
            itemHolder.tv_name.setText(((NewCityBean) object).getName());
            // The code is prefixed with "+", so a code of 86 shows as "+86".
            itemHolder.tv_code.setText("+" + ((NewCityBean) object).getCode());
        }
        return convertView;
    }

    class LetterHolder {
        TextView tv_letter;

    }

    class ItemHolder {
        TextView tv_name;
        TextView tv_code;

    }
}
