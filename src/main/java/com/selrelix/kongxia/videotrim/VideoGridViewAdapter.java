package com.selrelix.kongxia.videotrim;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.greendao.VideoInfo;
import com.selrelix.kongxia.util.DateUtils;

import java.util.List;

/**
 * Grid of the album's videos: cover, length and a check mark. One video at most is checked; tapping
 * the checked one unchecks it. Each tap reports the new state and the tapped video.
 */
public class VideoGridViewAdapter extends RecyclerView.Adapter<VideoGridViewAdapter.VideoViewHolder> {

    private Context context;
    private List<VideoInfo> videos;
    /**
     * -1 means no video is checked.
     */
    private int checkedPosition = -1;
    private ItemClickCallback itemClickCallback;

    public VideoGridViewAdapter(Context context, List<VideoInfo> videos) {
        this.context = context;
        this.videos = videos;
    }

    public void setItemClickCallback(ItemClickCallback itemClickCallback) {
        this.itemClickCallback = itemClickCallback;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_video_grid_cell, parent, false);
        // Three cells per row, each about as high as it is wide.
        int side = context.getResources().getDisplayMetrics().widthPixels / 3;
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, side));
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        VideoInfo video = videos.get(position);
        String cover = TextUtils.isEmpty(video.getThumbPath()) ? video.getVideoPath() : video.getThumbPath();
        Glide.with(context).load(cover).into(holder.cover);
        holder.duration.setText(DateUtils.getTimeMM(video.getDuration()) + ":" + DateUtils.getTimeSS(video.getDuration()));
        holder.check.setImageResource(position == checkedPosition ? R.mipmap.reg_check : R.mipmap.reg_oval);
        holder.itemView.setOnClickListener(v -> {
            int tapped = holder.getAdapterPosition();
            if (tapped == RecyclerView.NO_POSITION) {
                return;
            }
            checkedPosition = tapped == checkedPosition ? -1 : tapped;
            notifyDataSetChanged();
            if (itemClickCallback != null) {
                itemClickCallback.onItemClickCallback(checkedPosition != -1, videos.get(tapped));
            }
        });
    }

    @Override
    public int getItemCount() {
        return videos == null ? 0 : videos.size();
    }

    public interface ItemClickCallback {
        void onItemClickCallback(boolean isChecked, VideoInfo videoInfo);
    }

    static class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView duration;
        ImageView check;

        VideoViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.img_video_cover);
            duration = (TextView) itemView.findViewById(R.id.tv_video_duration);
            check = (ImageView) itemView.findViewById(R.id.iv_check);
        }
    }
}
