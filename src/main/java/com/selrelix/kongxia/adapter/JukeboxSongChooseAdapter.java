/*
 * Binds the songs already chosen, each with a delete control. An empty list becomes a single
 * placeholder row. Delete reports the row's current adapter position to the listener. The "add"
 * area appears only on the last row, and it calls chooseSong, as does tapping the placeholder.
 * addData copies the items but does not notify, so the caller must refresh the view.
 */
package com.selrelix.kongxia.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.model.bean.SongDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 点歌台歌曲列表adapter
 */
public class JukeboxSongChooseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type of the single placeholder row that is shown while the list is empty.
     */
    private final int EMPTY = 1001;
    private final int ITEM = 1002;
    private List<SongDetailBean> list = new ArrayList<>();

    /**
     * Clears the adapter's own list and copies the given items into it, so later changes to the
     * caller's list are not seen here.
     */
    public void addData(List<SongDetailBean> list) {
        this.list.clear();
        this.list.addAll(list);
        Log.e("JukeboxDebug", "this list size " + this.list.size());
    }

    @Override
    public int getItemViewType(int position) {
        // Matches getItemCount: with no songs, the one row at position 0 is the placeholder.
        if (list.size() == 0) {
            return EMPTY;
        }
        return ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == EMPTY) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.song_choose_empty_item_view, parent, false);
            return new EmptyViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.song_choose_item_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Only ITEM rows are bound, so list.get is never called while the list is empty.
        int type = getItemViewType(position);
        if (type == ITEM) {
            ((ViewHolder) holder).setupData(list.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        // For example, 0 songs give 1 row (the placeholder) and 3 songs give 3 rows.
        if (list.size() == 0) {
            return 1;
        }
        return list.size();
    }

    public interface OnclickListener {
        void delete(int position);

        void chooseSong();
    }

    private OnclickListener listener;

    public void setListener(OnclickListener listener) {
        this.listener = listener;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView songName;
        private TextView singer;
        private TextView songLyric;
        private ImageView ivDelete;
        private RelativeLayout addLayout;
        private TextView tvAdd;
        private ImageView ivAdd;


        public ViewHolder(View itemView) {
            super(itemView);
            songName = itemView.findViewById(R.id.tv_name);
            singer = itemView.findViewById(R.id.tv_singer);
            songLyric = itemView.findViewById(R.id.tv_lyric);
            ivDelete = itemView.findViewById(R.id.iv_delete);
            addLayout = itemView.findViewById(R.id.rl_add);
            tvAdd = itemView.findViewById(R.id.tv_add);
            ivAdd = itemView.findViewById(R.id.iv_add);
        }

        public void setupData(SongDetailBean bean, final int position) {
            songName.setText(bean.getName());
            if (!TextUtils.isEmpty(bean.getAuth())) {
                singer.setText("—" + bean.getAuth());
            } else {
                singer.setText("");
            }
            songLyric.setText(bean.getContent());
            // Reads getAdapterPosition at click time instead of the bound position, so the index
            // stays correct after earlier rows have moved.
            ivDelete.setOnClickListener(view -> {
                if (listener != null) {
                    Log.e("JukeboxDebug", "delete position:" + getAdapterPosition());
                    listener.delete(getAdapterPosition());
                }
            });

            if (list.size()==0){
                addLayout.setVisibility(View.GONE);
            }else {
                // For example, with 3 songs only position 2 shows the add area. Rows are reused,
                // so every other row hides it.
                if (position==list.size()-1){
                    addLayout.setVisibility(View.VISIBLE);
                }else {
                    addLayout.setVisibility(View.GONE);
                }
            }
            // The text and the icon both call chooseSong.
            tvAdd.setOnClickListener(view -> {
                if (listener != null) {
                    listener.chooseSong();
                }
            });
            ivAdd.setOnClickListener(view -> {
                if (listener != null) {
                    listener.chooseSong();
                }
            });
        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
            // The whole placeholder row is clickable and calls chooseSong.
            itemView.setOnClickListener(view -> {
                if (listener != null) {
                    listener.chooseSong();
                }
            });
        }
    }
}
