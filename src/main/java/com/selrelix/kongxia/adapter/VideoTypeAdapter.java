/*
 * Shows TypeData content strings as a list of text items in which exactly one item is marked
 * selected at a time. onBindViewHolder sets each row's selected state from selectedPosition and
 * installs a click handler on it. A click moves the selection, redraws only the old and new rows,
 * then calls the registered listener. The listener gets no arguments and can read
 * getSelectedPosition to learn the new choice.
 */
package com.selrelix.kongxia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.model.bean.TypeData;

import java.util.List;

public class VideoTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Starts at 0, so the first item shows as selected before any click; with an empty list no row
     * matches.
     */
    private int selectedPosition = 0;
    private OnRecyclerViewItemClickListener mOnItemClickListener;

    /**
     * Held by reference, so getItemCount reflects any later change to the passed list.
     */
    public List<TypeData> data;


    public VideoTypeAdapter(Context context, List<TypeData> data) {
        mContext = context;
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.video_type_item, parent, false);

        return new ViewHolder(view);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        viewHolder.type.setText(data.get(position).getContent());

        if (selectedPosition == position) {
            viewHolder.type.setSelected(true);
        } else {
            viewHolder.type.setSelected(false);
        }

        viewHolder.type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old index is saved before it is overwritten so that both rows get rebound;
                // e.g. moving from 0 to 3 refreshes rows 0 and 3, and clicking the already
                // selected row refreshes it twice.
                int tempLastSelected = selectedPosition;
                selectedPosition = position;

                notifyItemChanged(tempLastSelected);
                notifyItemChanged(selectedPosition);

                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick();
                }
            }
        });
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView type;

        ViewHolder(View itemView) {
            super(itemView);
            type = (TextView) itemView.findViewById(R.id.type);
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick();
    }
}
