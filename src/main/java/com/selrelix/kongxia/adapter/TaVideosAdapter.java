/*
 * Shows a list of VideoInfoBean entries in a RecyclerView. Each entry is an "mmd" answer, an "sk"
 * moment, or a local video record whose type is empty. onBindViewHolder picks the filler method by
 * type and switches between the progress overlay (rl_pro) and the retry/delete row (ll_local). It
 * then sizes the item's height from the video's aspect ratio and stores the entry as the item
 * view's tag. The adapter is the click listener of every inflated item view, so onClick reads that
 * tag and passes it on. For local records, retry and delete change the database through DBManager
 * and broadcast "action.my_video_list_refresh" so the list is reloaded.
 */
package com.selrelix.kongxia.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.greendao.DBManager;
import com.selrelix.kongxia.greendao.VideoInfo;
import com.selrelix.kongxia.model.bean.MMDInfo;
import com.selrelix.kongxia.model.bean.Moment;
import com.selrelix.kongxia.model.bean.VideoBean;
import com.selrelix.kongxia.model.bean.VideoInfoBean;
import com.selrelix.kongxia.util.DialogUtils;
import com.selrelix.kongxia.util.FileUtils;
import com.selrelix.kongxia.util.PixelUtils;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.UpLoadUtils;
import com.selrelix.kongxia.view.CircularImage;
import com.selrelix.kongxia.view.shapeimageview.CustomShapeImageView;
import com.yongchun.library.utils.ScreenUtils;

import java.util.List;

public class TaVideosAdapter extends RecyclerView.Adapter<TaVideosAdapter.ViewHolder> implements
        View.OnClickListener {
    /**
     * Log tag used by every Log call in this adapter.
     */
    private String TAG = "我的视频适配器";

    /**
     * Public and replaced as a whole by updateList. getItemCount calls size() on it, so it must
     * not be null while the adapter is attached.
     */
    public List<VideoInfoBean> datas = null;
    private TaVideosAdapter.OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private Activity mActivity;

    public TaVideosAdapter(Activity activity, List<VideoInfoBean> data) {
        this.mActivity = activity;
        this.datas = data;
    }

    /**
     * Swaps the list reference and redraws every item; there is no diffing, so positions saved
     * earlier through setSelectPosition can go stale.
     */
    public void updateList(List<VideoInfoBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public TaVideosAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the item RecyclerView layout
        // params, whose height onBindViewHolder later overwrites.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ta_video_item, parent, false);
        TaVideosAdapter.ViewHolder vh = new TaVideosAdapter.ViewHolder(view);
        // One listener, the adapter itself, serves every item; the clicked entry is found later
        // through the view tag set during bind.
        view.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(final TaVideosAdapter.ViewHolder holder, int position) {
        final VideoInfoBean info = datas.get(position);
        Log.d(TAG, "onBindViewHolder: \t" + position);
        // An entry with none of sk, mmd or local video is only logged and its holder's tag cleared;
        // nothing else on the holder is reset.
        if (info != null && (info.getSk() != null || info.getMmd() != null || info.getLocVideo() != null)) {
            // A non-empty type marks a server entry, so both local overlays are hidden. A type
            // other than "mmd" or "sk" calls no filler, and the recycled holder keeps its previous
            // cover and text.
            if (StringUtils.isNotNullOrEmpty(info.getType())) {
                holder.ll_local.setVisibility(View.GONE);
                holder.rl_pro.setVisibility(View.GONE);
                if ("mmd".equals(info.getType())) {
                    Log.d(TAG, "onBindViewHolder: 么么答\t" + position);
                    setMmdData(holder, info.getMmd());
                } else if ("sk".equals(info.getType())) {
                    Log.d(TAG, "onBindViewHolder: 时刻\t" + position);
                    setMomentData(holder, info.getSk());
                }
            } else {
                // An empty type is treated as a local record, and its status alone decides which
                // overlay is shown.
                Log.d(TAG, "onBindViewHolder: 非正常\t" + position + " status " + info.getLocVideo().getStatus());
                setLocalVideo(holder, info.getLocVideo());
                // Status 5 is the value the retry handler writes before uploading again, so such a
                // record shows the progress overlay instead of the retry/delete row.
                if (info.getLocVideo().getStatus() == 5) {
                    holder.rl_pro.setVisibility(View.VISIBLE);
                    holder.ll_local.setVisibility(View.GONE);
                } else {
                    holder.rl_pro.setVisibility(View.GONE);
                    holder.ll_local.setVisibility(View.VISIBLE);
                    // Both listeners are set again on every bind, so the captured holder and info
                    // always belong to the entry bound last.
                    holder.img_re_upload.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            holder.rl_pro.setVisibility(View.VISIBLE);
                            holder.ll_local.setVisibility(View.GONE);
                            // The status is read here, before it is overwritten with 5 below, so
                            // reUpload receives the value the record had before the retry.
                            UpLoadUtils.getInstance().reUpload(mActivity, info.getLocVideo().getStatus(), info.getLocVideo(), new UpLoadUtils.OnReUpLoadListener() {
                                @Override
                                public void onReUpLoadSuccess() {
                                    // On success only the overlay is hidden; the broadcast is what
                                    // makes the list reload with fresh data.
                                    holder.rl_pro.setVisibility(View.GONE);
                                    Intent intent = new Intent("action.my_video_list_refresh");
                                    RMApplication.getContext().sendBroadcast(intent);
                                }

                                @Override
                                public void onReUpLoadError() {
                                    // On error the retry row comes back, but the stored status
                                    // written below stays 5.
                                    holder.ll_local.setVisibility(View.VISIBLE);
                                    holder.rl_pro.setVisibility(View.GONE);
                                }
                            });
                            // Saving 5 in memory and in the database makes any later rebind of
                            // this record show the progress overlay.
                            info.getLocVideo().setStatus(5);
                            DBManager.getInstance(mActivity).updateVideoStatus(info.getLocVideo());
                        }
                    });
                    holder.img_del.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Files and the database row are removed only when the user confirms.
                            // datas is not edited here; the broadcast triggers the reload.
                            DialogUtils.createDialog(mActivity, "确认删除", "您确定要放弃上传并删除本视频？", "确定", "取消", false,
                                    new DialogUtils.OnDiaLogClickListener() {
                                        @Override
                                        public void onDiaLogClick(View view) {
                                            FileUtils.deleteFile(info.getLocVideo().getPicPath());
                                            FileUtils.deleteFile(info.getLocVideo().getVideoPath());
                                            DBManager.getInstance(RMApplication.getContext()).deleteVideo(info.getLocVideo());
                                            Intent intent = new Intent("action.my_video_list_refresh");
                                            RMApplication.getContext().sendBroadcast(intent);
                                        }
                                    });
                        }
                    });
                }
            }

            // Records the adapter position this bean was last bound at.
            info.setSelectPosition(position);
            ViewGroup.LayoutParams itemViewLyOut = holder.itemView.getLayoutParams();

            // The height comes from the first source found, in this order: the moment's video, the
            // first mmd answer's video, a local record with status 5, then a fixed 200dp for an
            // empty type. If none applies, the height left from the holder's previous bind stays.
            Moment moment = info.getSk();
            VideoBean videoBean;
            if (moment != null && (videoBean = moment.getVideo()) != null) {
                itemViewLyOut.height = calculateItemHeight(videoBean.getWidth(), videoBean.getHeight());
                Log.d(TAG, "onBindViewHolder: h:" + videoBean.getHeight() + " w: " + videoBean.getWidth() + " ItemHeight: " + itemViewLyOut.height + "\t" + position);
            } else {
                if (info.getMmd() != null && info.getMmd().getAnswers() != null && info.getMmd().getAnswers().size() > 0
                        && info.getMmd().getAnswers().get(0) != null
                        && (videoBean = info.getMmd().getAnswers().get(0).getVideo()) != null) {
                    itemViewLyOut.height = calculateItemHeight(videoBean.getWidth(), videoBean.getHeight());
                    Log.d(TAG, "onBindViewHolder: h:" + videoBean.getHeight() + " w: " + videoBean.getWidth() + " ItemHeight: " + itemViewLyOut.height + "\t" + position);
                } else {
                    VideoInfo videoInfo = info.getLocVideo();
                    // Only local records with status 5 use their stored dimensions. Other local
                    // records have an empty type, so they fall through to the 200dp branch.
                    if (videoInfo != null && videoInfo.getStatus() == 5) {
                        Log.d(TAG, "onBindViewHolder: " + videoInfo.getStatus());
                        itemViewLyOut.height = calculateItemHeight(videoInfo.getWidth(), videoInfo.getHeight());

                    } else if (TextUtils.isEmpty(info.getType())) {
                        itemViewLyOut.height = PixelUtils.dp2px(mActivity, 200);
                        Log.d(TAG, "ItemHeight: " + itemViewLyOut.height);
                    }
                }
            }
            // The params object is the view's own, but setting it again requests a new layout with
            // the changed height.
            holder.itemView.setLayoutParams(itemViewLyOut);
            //将数据保存在itemView的Tag中，以便点击时进行获取
            holder.itemView.setTag(info);

        } else {
            // Clearing the tag means a click on this item passes null to the listener.
            holder.itemView.setTag(null);
            if (info == null) {
                Log.d(TAG, "info == null: ");
            } else {
                Log.d(TAG, "info.getSk() == null " + (info.getSk() == null) + " info.getMmd() == null " + (info.getMmd() == null)
                        + " info.getLocVideo() == null " + (info.getLocVideo() == null));
            }
        }
    }

    /**
     * Starts the loading_animation resource on the given view; stopAnimation clears it again.
     */
    private void setAnimation(View view) {
        Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.loading_animation);
        view.startAnimation(animation);
    }

    /**
     * The ratio height/width is capped at 1.2195122 and then scaled by half of (screen width −
     * 30). Example: screen 1080 and a 720×1280 video give ratio 1.78, capped to 1.2195122, and 525
     * × 1.2195122 = 640. A 1280×720 video gives 525 × 0.5625 = 295. Width 0 with height > 0 gives
     * Infinity, which is capped. Both 0 gives NaN, which passes the cap, and the cast turns it
     * into 0.
     */
    private int calculateItemHeight(int width, int height) {
        float fl = ((float) height * 1f) / (float) width;
        if (fl > 1.2195122f) {
            fl = 1.2195122f;
        }

        return (int) ((ScreenUtils.getScreenWidth(mActivity) - 30) / 2.0 * fl);
    }

    private void stopAnimation(View view) {
        view.clearAnimation();
    }

    @Override
    public int getItemCount() {
        // Counts every entry, including those the bind only logs and leaves untagged.
        return datas.size();
    }

    /**
     * The cover comes from the first answer's video. Without a cover URL img_cover is cleared.
     */
    private void setMmdData(final TaVideosAdapter.ViewHolder holder, final MMDInfo info) {
        // Clearing first cancels any load still pending on the recycled holder, so an entry
        // without a cover URL does not show a previous cover.
        Glide.with(mActivity).clear(holder.img_cover);
        // Only the first answer is used, both for the cover here and for the item height in
        // onBindViewHolder.
        if (info.getAnswers() != null && info.getAnswers().size() > 0) {

            if (info.getAnswers().get(0).getVideo() != null && StringUtils.isNotNullOrEmpty(info.getAnswers().get(0).getVideo().getCoverUrl())) {
                Glide.with(mActivity).load(info.getAnswers().get(0).getVideo().getCoverUrl())
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE).centerCrop().into(holder.img_cover);
            }
        }
        holder.tv_content.setText(info.getContent());
        // Null or empty content ends up as an empty string.
        if (StringUtils.isNotNullOrEmpty(info.getContent())) {
            holder.tv_content.setText(info.getContent());
        } else {
            holder.tv_content.setText("");
        }
        // The time text is the answer time of the mmd entry.
        holder.tv_time.setText(info.getAnswer_at_text());
    }


    /**
     * The cover loads only when the moment's video has a cover URL; otherwise img_cover is cleared.
     */
    private void setMomentData(final TaVideosAdapter.ViewHolder holder, final Moment moment) {
        // Clearing first drops any earlier image or pending load before this moment's cover is
        // requested.
        Glide.with(mActivity).clear(holder.img_cover);
        if (moment.getVideo() != null && moment.getVideo() != null && StringUtils.isNotNullOrEmpty(moment.getVideo().getCoverUrl())) {
            Glide.with(mActivity).load(moment.getVideo().getCoverUrl())
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE).centerCrop().into(holder.img_cover);
        }
        // Null or empty content shows as blank.
        if (StringUtils.isNotNullOrEmpty(moment.getContent())) {
            holder.tv_content.setText(moment.getContent());
        } else {
            holder.tv_content.setText("");
        }
        holder.tv_time.setText(moment.getCreated_at_text());
    }

    /**
     * Loads the cover from the record's local picPath, without centerCrop. Content and time are
     * blanked for local records.
     */
    private void setLocalVideo(final TaVideosAdapter.ViewHolder holder, final VideoInfo info) {
        if (StringUtils.isNotNullOrEmpty(info.getPicPath())) {
            Glide.with(mActivity).load(info.getPicPath())
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(holder.img_cover);
        }
        holder.tv_content.setText("");
        holder.tv_time.setText("");
    }

    /**
     * Only one listener is kept; a new call replaces the previous one.
     */
    public void setOnItemClickListener(TaVideosAdapter.OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Without a listener clicks are ignored. The data passed on is whatever tag the last bind
        // set, which may be null.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (VideoInfoBean) v.getTag());
        }
    }

    //define interface
    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, VideoInfoBean data);
    }

    /**
     * Looks up the item's views once per inflated layout, so each bind only sets values on them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        CustomShapeImageView img_cover;
        ImageView img_v;
        RelativeLayout rl_main;
        TextView tv_content;
        CircularImage img_photo;
        TextView tv_time;
        LinearLayout ll_local;
        ImageView img_re_upload;
        ImageView img_del;
        RelativeLayout rl_pro;

        public ViewHolder(View itemView) {
            super(itemView);
            rl_main = itemView.findViewById(R.id.rl_main);
            img_cover = itemView.findViewById(R.id.img_cover);
            img_photo = itemView.findViewById(R.id.img_photo);
            img_v = itemView.findViewById(R.id.img_v);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_content = itemView.findViewById(R.id.tv_content);
            ll_local = itemView.findViewById(R.id.ll_local);

            img_re_upload = itemView.findViewById(R.id.img_re_upload);
            img_del = itemView.findViewById(R.id.img_del);
            rl_pro = itemView.findViewById(R.id.rl_pro);
        }
    }
}
