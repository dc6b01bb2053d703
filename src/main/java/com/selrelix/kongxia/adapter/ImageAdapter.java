/*
 * Shows a list of image URL strings as square cells, where each side is one third of the screen
 * width minus a margin given in dp. An empty string shows an add-picture placeholder instead of
 * loading. A click reports the cell position, its ImageView and its string to a registered
 * OnclickListener.
 */
package com.selrelix.kongxia.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.util.AppManager;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.PixelUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {
    private List<String> imageList = new ArrayList<>();
    private int marginWidth;

    public ImageAdapter(int marginWidth) {
        this.marginWidth = marginWidth;
    }

    /**
     * Swaps in the caller's list without copying it and without redrawing, so the caller must
     * notify the adapter itself.
     */
    public void addData(List<String> imageList) {
        this.imageList = imageList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_item, parent, false);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Subtracts the margin in pixels from the screen width, then divides by 3 and uses the
        // result for both sides. For example, a 1080 px screen with a 30 dp margin at density 3
        // gives (1080 − 90) / 3 = 330 px.
        params.height = params.width = (PixelUtils.getScreenWidth(AppManager.getAppManager().getCurrentActivity()) - PixelUtils.dip2px(AppManager.getAppManager().getCurrentActivity(), marginWidth)) / 3;
        view.setLayoutParams(params);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setupData(imageList.get(position));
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

        public void setupData(String data) {
            // Null or empty entries act as the "add" cell and show the placeholder instead of
            // loading an image.
            if (TextUtils.isEmpty(data)) {
                imageView.setImageResource(R.mipmap.bg_pic_add2);
            } else {
                ImageLoadUtil.getInstance().loadImageWithUrl(AppManager.getAppManager().getCurrentActivity(), imageView, data, R.mipmap.group_2, ImageLoadUtil.ImageScaleType.centerInside);
            }
            // The listener is read when the click happens, so one set after binding still receives
            // clicks. getAdapterPosition gives the cell's current position rather than the one it
            // had when bound.
            itemView.setOnClickListener(V -> {
                if (listener != null) {
                    listener.onClick(getAdapterPosition(), imageView, data);
                }
            });
        }
    }

    public interface OnclickListener {
        void onClick(int position, ImageView v, String url);
    }


    private OnclickListener listener;

    public void setListener(OnclickListener listener) {
        this.listener = listener;
    }
}
