/*
 * Shows image URLs in a RecyclerView, where any null or empty entry becomes an "add" tile instead
 * of a picture. getItemViewType picks the row type from the string, and onCreateViewHolder
 * inflates the matching layout. Each holder's setupData attaches a click handler that reports the
 * adapter position and the entry to the shared listener. The list comes from addData and the
 * listener from setListener, and both are read only at bind or click time.
 */
package com.selrelix.kongxia.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.util.AppManager;
import com.selrelix.kongxia.util.ImageLoadUtil;

import java.util.ArrayList;
import java.util.List;

public class ImageWithAddAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int ADD_ITEM = 1001;
    private final int ITEM = 1002;
    private List<String> imageList = new ArrayList<>();

    private OnclickListener listener;


    /**
     * Keeps the caller's list object itself rather than a copy, and makes no notify call, so the
     * rows on screen change only when the caller refreshes the adapter.
     */
    public void addData(List<String> imageList) {
        this.imageList = imageList;
    }

    @Override
    public int getItemViewType(int position) {
        // TextUtils.isEmpty is true for both null and "", so either one marks a position as the
        // add tile.
        if (TextUtils.isEmpty(imageList.get(position))) {
            return ADD_ITEM;
        }
        return ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView;
        if (viewType == ITEM) {
            rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_item, parent, false);
            return new ViewHolder(rootView);
        }
        rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_image_item, parent, false);
        return new AddViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).setupData(imageList.get(position));
        } else {
            ((AddViewHolder) holder).setupData(imageList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return imageList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image);
        }

        public void setupData(String url) {
            // With an empty url no load is started, so the view keeps whatever image it showed
            // before.
            if (!TextUtils.isEmpty(url)) {
                ImageLoadUtil.getInstance().loadImageWithUrl(AppManager.getAppManager().getCurrentActivity(),
                        imageView, url, R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);
            }

            // getAdapterPosition is read at click time, so the reported index follows later
            // inserts or removals rather than the position at bind.
            itemView.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onClick(getAdapterPosition(), url);
                }
            });
        }
    }

    public class AddViewHolder extends RecyclerView.ViewHolder {

        public AddViewHolder(View itemView) {
            super(itemView);
        }

        public void setupData(String url) {
            itemView.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onClick(getAdapterPosition(), url);
                }
            });
        }
    }

    public void setListener(OnclickListener listener) {
        this.listener = listener;
    }

    public interface OnclickListener {
        void onClick(int position, String url);
    }
}
