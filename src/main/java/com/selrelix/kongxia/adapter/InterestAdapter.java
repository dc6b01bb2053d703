/*
 * Shows interest categories as selectable text chips in a list-style AdapterView and passes taps
 * to an OnSelectedListener. updateAdapter replaces three things together and redraws: the
 * categories, the user's current selections and the server-provided selections. getView marks
 * chips found in the selection list as selected. For chips found only in the server list, it
 * reports them through onSelect while binding. Changing selection state is left to the listener,
 * which receives the tapped view.
 */
package com.selrelix.kongxia.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.model.bean.InterestCateBean;
import com.selrelix.kongxia.model.i_view.OnSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class InterestAdapter extends BaseAdapter {
    private List<InterestCateBean> interestCateList;
    private ArrayList<InterestCateBean> selectList;
    private ArrayList<InterestCateBean> interestListFromServer;
    private OnSelectedListener mSelectedListener;

    public InterestAdapter(ArrayList<InterestCateBean> selectList, ArrayList<InterestCateBean> interestListFromServer) {
        this.selectList = selectList;
        this.interestListFromServer = interestListFromServer;
    }

    public void updateAdapter(List<InterestCateBean> interests, ArrayList<InterestCateBean> selectList
            , ArrayList<InterestCateBean> interestListFromServer) {
        this.interestCateList = interests;
        this.selectList = selectList;
        this.interestListFromServer = interestListFromServer;
        notifyDataSetChanged();
    }

    public void setOnSelectListener(OnSelectedListener mSelectedListener) {
        this.mSelectedListener = mSelectedListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        // A fresh row is inflated on every call and convertView is not reused, so each call also
        // attaches a new click listener.
        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_interest, null);
        holder.tvInterest = (TextView) convertView.findViewById(R.id.tv_interestItem);
        holder.tvInterest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row index is read back from the tag set below, so the handler finds the bean
                // for the position this row was bound to.
                int pos = (int) view.getTag();
                InterestCateBean bean = interestCateList.get(pos);
                // The adapter never sets a chip selected on click. The view's current selected
                // flag only picks the callback: onUnSelect for a selected chip, onSelect
                // otherwise.
                if (view.isSelected()) {
                    if (mSelectedListener != null) {
                        mSelectedListener.onUnSelect(view, bean);
                    }
                } else {
                    if (mSelectedListener != null) {
                        mSelectedListener.onSelect(view, bean);
                    }
                }
            }
        });
        holder.tvInterest.setTag(position);
        InterestCateBean bean = interestCateList.get(position);


        holder.tvInterest.setText(interestCateList.get(position).getContent());
        // contains relies on InterestCateBean equality. A bean found in selectList is shown as
        // selected and is not reported to onSelect.
        if (this.selectList != null && this.selectList.contains(bean)) {
            holder.tvInterest.setSelected(true);
        } else {
            // Server-side selections not yet in selectList are passed to onSelect with the chip
            // view, so the listener sees them each time such a row is bound.
            if (interestListFromServer != null && this.interestListFromServer.contains(bean)) {
                if (mSelectedListener != null) {
                    mSelectedListener.onSelect(holder.tvInterest, bean);
                }
            }
        }
        return convertView;
    }

    @Override
    public int getCount() {
        // Returns 0 until updateAdapter supplies a list, since the constructor leaves the category
        // list null.
        return interestCateList == null ? 0 : interestCateList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    private class ViewHolder {
        TextView tvInterest;
    }
}
