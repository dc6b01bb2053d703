/*
 * Feeds a list of feed items that uses two row layouts: entries of type "group" get a group card,
 * and all other entries, including "sk" and "mmd" videos, get a video card. getItemViewType picks
 * the layout and onCreateViewHolder inflates it, registering the adapter as the row's click
 * listener. onBindViewHolder then fills the row through setVideoData, which calls setMmdData or
 * setMomentData, or through setRedPacketData. Card heights are computed from half of the screen
 * width minus 30 and from the video's aspect ratio, so each row is sized before its image loads.
 * Like taps change the bean's like state and count at once, then send the matching request through
 * a shared MemedaModel whose callback does nothing.
 */
package com.selrelix.kongxia.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.model.MemedaModel;
import com.selrelix.kongxia.model.bean.AnswersBean;
import com.selrelix.kongxia.model.bean.FromBean;
import com.selrelix.kongxia.model.bean.MMDInfo;
import com.selrelix.kongxia.model.bean.Moment;
import com.selrelix.kongxia.model.bean.VideoBean;
import com.selrelix.kongxia.model.bean.VideoInfoBean;
import com.selrelix.kongxia.model.bean.WeiBoBean;
import com.selrelix.kongxia.model.bean.ZanBean;
import com.selrelix.kongxia.model.i_view.OnZanListener;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.PixelUtils;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.view.CircularImage;
import com.selrelix.kongxia.view.shapeimageview.CustomShapeImageView;
import com.yongchun.library.utils.ScreenUtils;

import java.util.List;

/**
 * 视频
 */
public class DiscoverNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{

    private static final String TAG = "视频列表适配器";
    private Activity mContext;
    /**
     * Zero means the width has not been measured yet. getScreenWidth fills it once and returns the
     * cached value after that.
     */
    private int screenWidth = 0;
    /**
     * Replaced by reference in updateList; getItemCount reads its size.
     */
    public List<VideoInfoBean> data = null;
    private OnRecyclerViewItemClickListener mOnItemClickListener;
    /**
     * Sends the like and unlike requests for every row through one shared instance.
     */
    private final MemedaModel mMmd;

    public DiscoverNewAdapter(Activity context, List<VideoInfoBean> datas){
        this.mContext = context;
        this.data = datas;
        // Called only to fill the screenWidth cache; its return value is dropped.
        getScreenWidth();
        mMmd = new MemedaModel();
    }
    private int getScreenWidth(){
        if (screenWidth == 0){
            screenWidth = ScreenUtils.getScreenWidth(mContext);
        }
        return screenWidth;
    }

    public void updateList(List<VideoInfoBean> datas){
        data = datas;
        notifyDataSetChanged();
    }

    /**
     * Optional. When set, it is called after a like tap has already changed the bean, so it sees
     * the new like_status and count.
     */
    private OnRecyclerViewItemClickListener onCommentClickListener;
    private OnRecyclerViewItemClickListener onLikeClickListener;
    public void setOnCommentClickListener(OnRecyclerViewItemClickListener listener) {
        this.onCommentClickListener = listener;
    }
    public void setOnLikeClickListener(OnRecyclerViewItemClickListener listener) {
        this.onLikeClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // An empty or null list, a position at or past the end, and the negative positions -1 and
        // -2 all fall back to the base type, which RecyclerView.Adapter reports as 0.
        if (data==null||data.size()<=0||position==-1||position==-2||position>=data.size()){
            return super.getItemViewType(position);
        }
        VideoInfoBean bean = data.get(position);
        if (bean!=null) {
            if ("group".equals(bean.getType())){//红包群
                return 1;
            }
            // A null bean, or any type other than group, sk and mmd, also falls through to base
            // type 0 and therefore gets the video layout.
            if ("sk".equals(bean.getType())||"mmd".equals(bean.getType())) {// 只要是带视频的一律用视频布局展示
                return 0;
            }
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Only view types 0 and 1 are inflated, and both register this adapter as the row click
        // listener.
        switch (viewType){
            case 0:
                View view = LayoutInflater.from(mContext).inflate(R.layout.recommend_video_item, parent, false);
                viewHolder = new ViewHolder0(view);
                view.setOnClickListener(this);
                break;
            case 1:
                View view1 = LayoutInflater.from(mContext).inflate(R.layout.dis_new_type1_item, parent, false);
                viewHolder = new ViewHolder1(view1);
                view1.setOnClickListener(this);
                break;
        }
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The view type is recomputed from the position, and it decides which holder subclass the
        // cast below expects.
        int viewType = getItemViewType(position);// 根据position返回需要加载的布局
        switch (viewType) {
            case 0:
                ViewHolder0 viewHolder0 = (ViewHolder0) holder;
                setVideoData(viewHolder0, position);

                // Captured by the like listener below. Because the listener is set again on every
                // bind, a recycled row toggles the bean it currently shows.
                final VideoInfoBean videoInfoBean = data.get(position);
                // A like_status of 0 means not liked, and any other value shows the selected icon.
                // setBounds is needed because setCompoundDrawables only draws drawables whose
                // bounds are already set.
                if (videoInfoBean.getLike_status()==0) {// 未点赞
                    Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.ic_appreciate_normal);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    viewHolder0.likeCount.setCompoundDrawables(drawable,null,null,null);
                } else {
                    Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.ic_appreciate_selected);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    viewHolder0.likeCount.setCompoundDrawables(drawable,null,null,null);
                }
                viewHolder0.likeCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The toggle is decided from the bean, not from the icon. The bean's count
                        // and icon change before the request is sent. Here the count is written as
                        // a plain number even when it reaches 0: a liked item with count 1 that is
                        // tapped shows "0", while the bind path shows the like label for 0.
                        boolean isSelected = videoInfoBean.getLike_status()==0?false:true;
                        if (isSelected) { // 已点赞时，再点即取消点赞
                            videoInfoBean.setLike_status(0);
                            Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.ic_appreciate_normal);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            viewHolder0.likeCount.setCompoundDrawables(drawable,null,null,null);
                            // sk entries use the moment like calls with the id from getSk(); every
                            // other type uses the mmd calls with the id from getMmd().
                            if ("sk".equals(videoInfoBean.getType())) {
                                String answerId = videoInfoBean.getSk().getId();
                                videoInfoBean.getSk().setLike_count(videoInfoBean.getSk().getLike_count() - 1);
                                viewHolder0.likeCount.setText(String.valueOf(videoInfoBean.getSk().getLike_count()));
                                // mOnZanListener ignores both outcomes, so nothing reverts this
                                // local change if the request fails.
                                mMmd.cancelMomentLike(answerId, mOnZanListener);
                            } else {
                                String answerId = videoInfoBean.getMmd().getId();
                                videoInfoBean.getMmd().setLike_count(videoInfoBean.getMmd().getLike_count() - 1);
                                viewHolder0.likeCount.setText(String.valueOf(videoInfoBean.getMmd().getLike_count()));
                                mMmd.cancelLike(answerId, mOnZanListener);
                            }
                        } else { // 未点赞时，再点即点赞
                            videoInfoBean.setLike_status(1);
                            Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.ic_appreciate_selected);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            viewHolder0.likeCount.setCompoundDrawables(drawable,null,null,null);
                            if ("sk".equals(videoInfoBean.getType())) {
                                String answerId = videoInfoBean.getSk().getId();
                                videoInfoBean.getSk().setLike_count(videoInfoBean.getSk().getLike_count() + 1);
                                viewHolder0.likeCount.setText(String.valueOf(videoInfoBean.getSk().getLike_count()));
                                mMmd.setMomentLike(answerId, mOnZanListener);
                            } else {
                                String answerId = videoInfoBean.getMmd().getId();
                                videoInfoBean.getMmd().setLike_count(videoInfoBean.getMmd().getLike_count() + 1);
                                viewHolder0.likeCount.setText(String.valueOf(videoInfoBean.getMmd().getLike_count()));
                                mMmd.setLike(answerId, mOnZanListener);
                            }
                        }
                        if (onLikeClickListener != null) {
                            onLikeClickListener.onItemClick(view, videoInfoBean);
                        }
                    }
                });
                break;
            case 1:
                setRedPacketData((ViewHolder1) holder, position);
                break;
        }
    }

    /**
     * Returns the image height for a card half of (screen width - 30) wide, scaled by the video's
     * height/width ratio with a cap of 1.2195122. Example: a 1080 screen and a 720x1280 video give
     * a ratio of 1.78, which is capped, and (1080-30)/2*1.2195122 gives 640. A 1280x720 video
     * gives 525*0.5625, which is 295. A zero width gives an infinite ratio that the cap turns into
     * 1.2195122, while 0x0 gives NaN, which the int cast turns into 0.
     */
    private int calculateItemHeight(int videoWidth, int videoHeight) {
        float itemHeightAspectRatio = videoHeight * 1.0f / videoWidth;
        itemHeightAspectRatio = itemHeightAspectRatio > 1.2195122f ? 1.2195122f : itemHeightAspectRatio;
        return (int) ((ScreenUtils.getScreenWidth(mContext) - 30) / 2.0 * itemHeightAspectRatio);
    }

    /**
     * 视频数据赋值
     * @param viewHolder0
     * @param position
     */
    private void setVideoData(ViewHolder0 viewHolder0, int position) {
        // The distance label is hidden on every bind, and nothing in this adapter shows it.
        viewHolder0.distance.setVisibility(View.GONE);
        final VideoInfoBean bean = data.get(position);
        // A bean with neither an mmd nor an sk payload returns here, before the height and tag
        // below are updated.
        if (bean ==null||(bean.getMmd()==null&&bean.getSk()==null)){
            return;
        }
        String content = null;
        // content comes from whichever payload matches the type. For any other type it stays null
        // and the text view is hidden.
        if (StringUtils.isNotNullOrEmpty(bean.getType())){
            if ("mmd".equals(bean.getType())){
                MMDInfo info = bean.getMmd();
                content = info.getContent();
                setMmdData(viewHolder0, info);
            }
            if ("sk".equals(bean.getType())){
                Moment moment = bean.getSk();
                content = moment.getContent();
                setMomentData(viewHolder0, moment, bean);
            }
        }
        Log.d(TAG, "setVideoData: position: "+position+" content: "+content);
        // Extra height reserved for the text block under the video: 88dp when there is text and
        // 40dp without it. Example: in the 1080-wide case above with text, the row height is 640 +
        // dp2px(88).
        int htContent = PixelUtils.dp2px(mContext, 88);
        if (content==null|| TextUtils.isEmpty(content.trim())){
            viewHolder0.tvContent.setVisibility(View.GONE);
            htContent = PixelUtils.dp2px(mContext, 40);
        }else{
            viewHolder0.tvContent.setVisibility(View.VISIBLE);
            viewHolder0.tvContent.setText(content.trim());
        }
        final ViewGroup.LayoutParams layoutParams = viewHolder0.itemView.getLayoutParams();
        VideoBean video = null;
        Moment moment = bean.getSk();
        // Without an sk payload, the first answer's video of the mmd entry sizes the card. With no
        // answers, video stays null and the height from the row's last bind is kept.
        if (moment==null){// mmd视频
            List<AnswersBean> answers = bean.getMmd().getAnswers();
            if (answers != null && answers.size() > 0) {
                AnswersBean bean2 = answers.get(0);
                video = bean2.getVideo();
            }
        }else{// sk视频
            video = moment.getVideo();
        }
        // Height is set only when a video exists; position and tag are always set, and onClick reads that tag.
        if (video !=null){// 非空判断
            layoutParams.height = calculateItemHeight(video.getWidth(), video.getHeight()) + htContent;
            viewHolder0.itemView.setLayoutParams(layoutParams);
        }else{
            Log.d(TAG, "setVideoData: Video=null ");
        }
        bean.setSelectPosition(position);// 给bean设置当前位置，在点击时使用
        viewHolder0.itemView.setTag(bean);
    }

    /**
     * 红包群数据赋值
     * @param myViewHolder
     * @param position
     */
    private void setRedPacketData(ViewHolder1 myViewHolder, int position) {
        // The height is set before the null check below, so a row with no group data still gets
        // the card size.
        int itemWidth = (ScreenUtils.getScreenWidth(mContext)-30) / 2;
        ViewGroup.LayoutParams layoutParams = myViewHolder.rl_main.getLayoutParams();
        // Fixed 9:13 card computed with integer math. On a 1080 screen 525/9 is 58, and 58*13
        // gives 754 rather than the exact 758.
        layoutParams.height = itemWidth/9*13;
        myViewHolder.rl_main.setLayoutParams(layoutParams);

        final VideoInfoBean bean = data.get(position);
        if (bean ==null||bean.getGroup()==null){
            return;
        }
        // Cover and title are set only when non-empty; a recycled row's cover is cleared first.
        Glide.with(mContext).clear(myViewHolder.img_cover);
        if (StringUtils.isNotNullOrEmpty(bean.getGroup().getCover_url())){
            ImageLoadUtil.getInstance().loadImageWithUrl(mContext, myViewHolder.img_cover, bean.getGroup().getCover_url(), 0, ImageLoadUtil.ImageScaleType.centerCrop);
        }
        if (StringUtils.isNotNullOrEmpty(bean.getGroup().getContent())){
            myViewHolder.tv_topic_title.setText(bean.getGroup().getContent());
        }
        if (bean.getGroup().isHot()){
            myViewHolder.tv_hot.setVisibility(View.VISIBLE);
        }else{
            myViewHolder.tv_hot.setVisibility(View.GONE);
        }
        // The counts are joined straight onto their labels, so a count of 0 shows as a 0 followed
        // by the label.
        myViewHolder.tv_join_count.setText(bean.getGroup().getVideo_count() + "人参与");
        myViewHolder.tv_looked_count.setText(bean.getGroup().getBrowser_count() + "围观");

        bean.setSelectPosition(position);// 给bean设置当前位置，在点击时使用
        myViewHolder.itemView.setTag(bean);
    }

    /**
     * mmd视频数据赋值
     * @param holder
     * @param bean
     */
    private void setMmdData(ViewHolder0 holder, MMDInfo bean) {
        // The avatar comes from the receiving user. When avatar_manual_status is 1 and an old
        // avatar is present, the old one is shown instead. With no receiver or no avatar, the
        // default photo resource is loaded as both the image and the placeholder.
        if (bean.getTo()!=null&&StringUtils.isNotNullOrEmpty(bean.getTo().getAvatar())) {
            String avatar = bean.getTo().getAvatar();
            if (bean.getTo().getAvatar_manual_status() == 1){
                if (!TextUtils.isEmpty(bean.getTo().getOld_avatar())){
                    avatar = bean.getTo().getOld_avatar();
                }
            }
            ImageLoadUtil.getInstance().loadImageWithUrl(mContext, holder.avatar, avatar, R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);
        }else{
            ImageLoadUtil.getInstance().loadImageWithUrl(mContext, holder.avatar, R.mipmap.default_photo, R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);
        }

        // vTag is only updated when a receiver exists, so without one it keeps its state from the
        // row's previous bind.
        if (bean.getTo()!=null) {
            if (bean.getTo().getWeibo() != null && bean.getTo().getWeibo().isVerified()
                    && StringUtils.isNotNullOrEmpty(bean.getTo().getWeibo().getVerified_reason())){
                holder.vTag.setVisibility(View.VISIBLE);
            }else{
                holder.vTag.setVisibility(View.GONE);
            }
        }

        // Cleared first so that an earlier cover load on this recycled view does not land on the
        // new item.
        Glide.with(mContext).clear(holder.videoCover);
        if (bean.getAnswers() != null&&bean.getAnswers().size()>0&&bean.getAnswers().get(0).getVideo()!=null ) {
            String videoUrl = bean.getAnswers().get(0).getVideo().getCoverUrl();
            if (StringUtils.isNotNullOrEmpty(videoUrl)) {
                // The cover is decoded at the video's own width and at the card height from
                // calculateItemHeight. DiskCacheStrategy.RESOURCE keeps the decoded, transformed
                // result in Glide's disk cache.
                Glide.with(mContext).load(videoUrl).centerCrop()
                        .override(bean.getAnswers().get(0).getVideo().getWidth(), calculateItemHeight(bean.getAnswers().get(0).getVideo().getWidth(), bean.getAnswers().get(0).getVideo().getHeight()))
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .into(holder.videoCover);
            }
        }

        // A count of 0 or less shows the like label string instead of a number.
        if (bean.getLike_count() > 0) {
            holder.likeCount.setText(String.valueOf(bean.getLike_count()));
        } else {
            holder.likeCount.setText(R.string.like);
        }
    }

    /**
     * 视频数据赋值
     * @param holder     holder
     * @param moment     数据
     */
    private void setMomentData(ViewHolder0 holder, Moment moment, VideoInfoBean bean) {
        // Avatar, badge, cover and count follow the same rules as in setMmdData but read the
        // moment's author and video. The like icon is set from the wrapper bean, and
        // onBindViewHolder sets it again after this returns.
        if (moment!=null){
            FromBean user = moment.getUser();
            // With no author, the avatar and badge keep what the previous bind left.
            if (user!=null) {
                if (TextUtils.isEmpty(user.getAvatar())){
                    ImageLoadUtil.getInstance().loadImageWithUrl(mContext, holder.avatar, R.mipmap.default_photo, R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);
                }else{
                    String avatar = user.getAvatar();
                    if (user.getAvatar_manual_status() == 1){
                        if (!TextUtils.isEmpty(user.getOld_avatar())){
                            avatar = user.getOld_avatar();
                        }
                    }
                    ImageLoadUtil.getInstance().loadImageWithUrl(mContext, holder.avatar, avatar, R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);
                }

                WeiBoBean weibo = user.getWeibo();
                if (weibo != null && weibo.isVerified() && StringUtils.isNotNullOrEmpty(weibo.getVerified_reason())) {
                    holder.vTag.setVisibility(View.VISIBLE);
                } else {
                    holder.vTag.setVisibility(View.GONE);
                }
            }

            VideoBean video = moment.getVideo();
            Glide.with(mContext).clear(holder.videoCover);
            if (video !=null&&moment.getVideo() != null && StringUtils.isNotNullOrEmpty(video.getCoverUrl())) {
                Glide.with(mContext).load(video.getCoverUrl()).centerCrop()
                        .override(video.getWidth(), calculateItemHeight(video.getWidth(), video.getHeight()))
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .into(holder.videoCover);
            }

            if (moment.getLike_count() > 0) {
                holder.likeCount.setText(String.valueOf(moment.getLike_count()));
            } else {
                holder.likeCount.setText(R.string.like);
            }

            if (bean!=null) {
                // Only a like_status of 1 counts as liked here. onBindViewHolder treats any
                // non-zero value as liked and runs afterwards, so its icon is the one that shows.
                if (bean.getLike_status() == 1) {
                    Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.ic_appreciate_selected);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.likeCount.setCompoundDrawables(drawable, null, null, null);
                } else {
                    Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.ic_appreciate_normal);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.likeCount.setCompoundDrawables(drawable, null, null, null);
                }
            }
        }

    }

    /**
     * One callback type is shared by row taps, comment taps and like taps, and each passes the
     * bean of its row.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View v, VideoInfoBean data);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * The cast relies on setVideoData or setRedPacketData having stored a VideoInfoBean as this
     * view's tag.
     */
    @Override
    public void onClick(View v) {//由于父类定义了处理点击事件的接口以及相应的方法，
        // 这样就不用在每个具体的viewHolder的构造方法中进行itemView.setOnClickListener的处理
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (VideoInfoBean) v.getTag());
        }
    }

    /**
     * Receives the results of the like requests. Both callbacks are empty, so a server response
     * never changes the bean or the view.
     */
    private OnZanListener mOnZanListener = new OnZanListener() {

        @Override
        public void onZanSuccess(ZanBean zanBean) {

        }

        @Override
        public void onZanError() {
        }
    };

    /**
     * Holder for the video card. Its views are looked up once per inflated row and rebound on
     * every onBindViewHolder.
     */
    public static class ViewHolder0 extends RecyclerView.ViewHolder {
        LinearLayout llBottom;
        CircularImage avatar;
        ImageView videoCover;
        ImageView vTag;
        TextView likeCount;
        TextView tvContent;
        TextView distance;

        ViewHolder0(View itemView) {
            super(itemView);
            llBottom= itemView.findViewById(R.id.ll_bottom);
            avatar= itemView.findViewById(R.id.img_photo);
            videoCover= itemView.findViewById(R.id.iv_video_cover);
            vTag= itemView.findViewById(R.id.img_v);
            likeCount= itemView.findViewById(R.id.tv_like_count);
            tvContent= itemView.findViewById(R.id.tv_content);
            distance= itemView.findViewById(R.id.tv_distance);
        }
    }

    /**
     * Holder for the group card. rl_main is resized on each bind by setRedPacketData.
     */
    public static class ViewHolder1 extends RecyclerView.ViewHolder {
        public CustomShapeImageView img_cover;
        public RelativeLayout rl_main;
        TextView tv_topic_title, tv_join_count, tv_looked_count, tv_hot;

        ViewHolder1(View itemView) {
            super(itemView);

            rl_main = (RelativeLayout) itemView.findViewById(R.id.rl_main);
            img_cover= (CustomShapeImageView) itemView.findViewById(R.id.img_cover);
            tv_topic_title = (TextView) itemView.findViewById(R.id.tv_topic_title);
            tv_join_count = (TextView)  itemView.findViewById(R.id.tv_join_count);
            tv_looked_count = (TextView)  itemView.findViewById(R.id.tv_looked_count);
            tv_hot = (TextView)  itemView.findViewById(R.id.tv_hot);
        }
    }
}
