/*
 * Binds a list of VideoInfoBean entries to RecyclerView rows inflated from one layout, and picks a
 * question ("mmd") or moment ("sk") branch per row from the bean's type string. Each branch fills
 * the cover image, video duration, question text and the browse, reply and like counters from its
 * own nested object. The adapter itself is the click listener for every row. onBindViewHolder
 * stores the bean, with its position recorded, as the row's tag, and onClick reads that tag back
 * for the registered listener. updateList swaps the whole list and redraws every row.
 */
package com.selrelix.kongxia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.model.bean.MMDInfo;
import com.selrelix.kongxia.model.bean.Moment;
import com.selrelix.kongxia.model.bean.VideoInfoBean;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.StringUtils;

import java.util.List;

public class RentTrend3Adapter extends RecyclerView.Adapter<RentTrend3Adapter.ViewHolder> implements View.OnClickListener {

    private Context mContext;
    /**
     * Public and replaced wholesale by updateList; getItemCount reads its size directly, so it has
     * to be non-null whenever the RecyclerView asks for a count.
     */
    public List<VideoInfoBean> datas = null;                                  //数据源

    public RentTrend3Adapter(Context context, List<VideoInfoBean> datas) {
        mContext = context;
        this.datas = datas;
    }

    /**
     * Keeps the caller's list reference itself, so later changes the caller makes to that list
     * show up on the next rebind; notifyDataSetChanged rebinds every visible row.
     */
    public void updateList(List<VideoInfoBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public RentTrend3Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        //加载布局
        view = LayoutInflater.from(mContext).inflate(R.layout.user_tf_item_type1, parent, false);
        ViewHolder vh = new ViewHolder(view);
        //将创建的View注册点击事件
        view.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final VideoInfoBean bean = datas.get(position);
        if (bean == null && bean.getMmd() == null) {
            return;
        }

        // Only "mmd" and "sk" are handled; an empty or other type skips straight to setting the
        // content text.
        if (StringUtils.isNotNullOrEmpty(bean.getType())) {
            if (bean.getType().equals("mmd")) {
                holder.img_type.setImageResource(R.mipmap.icon_trend_mmd);
                setMmdData(holder, bean.getMmd());
            } else if (bean.getType().equals("sk")) {
                holder.img_type.setImageResource(R.mipmap.icon_trend_moment);
                setMomentData(holder, bean.getSk());
            }
        }

        holder.tv_content.setText(bean.getContent());

        // onClick receives only the bean, so recording the adapter position on it lets the
        // listener know which index was tapped.
        bean.setSelectPosition(position);
        holder.itemView.setTag(bean);
    }

    /**
     * The cover area is shown first and hidden again only when the question has no first answer
     * carrying a video; cover image and duration come from answers[0]. Example: an mmd whose
     * answers list is empty gets rl_cover GONE but still has its counters and date filled.
     */
    private void setMmdData(RentTrend3Adapter.ViewHolder holder, MMDInfo bean) {

        holder.rl_cover.setVisibility(View.VISIBLE);
        holder.img_video_type.setImageResource(R.mipmap.icon_type_mmd);
        if (bean != null && bean.getAnswers() != null && !bean.getAnswers().isEmpty() && bean.getAnswers().get(0).getVideo() != null) {
            if (StringUtils.isNotNullOrEmpty(bean.getAnswers().get(0).getVideo().getCoverUrl())) {
                ImageLoadUtil.getInstance().loadImageWithUrl(mContext, holder.img_cover, bean.getAnswers().get(0).getVideo().getCoverUrl(),
                        0, ImageLoadUtil.ImageScaleType.centerCrop);
                // Duration is the raw getTime value followed by "秒", e.g. 15 becomes "15秒".
                holder.tv_video_time.setText(bean.getAnswers().get(0).getVideo().getTime() + "秒");
            }
            if (StringUtils.isNotNullOrEmpty(bean.getContent())) {
                holder.tv_question.setText(bean.getContent());
            } else {
                holder.tv_question.setText("");
            }
        } else {
            holder.rl_cover.setVisibility(View.GONE);
        }

        // Counters and date are filled whenever the MMDInfo exists, even if the cover was hidden;
        // "" + turns the numbers into text.
        if (bean != null) {
            holder.tv_looked_count.setText("" + bean.getBrowser_count());
            holder.tv_comment_count.setText("" + bean.getReply_count());
            holder.tv_zan_count.setText("" + bean.getLike_count());
            holder.tv_date.setText(bean.getCreated_at_text());
        }
    }

    /**
     * Same steps as setMmdData, but the video is read straight from the Moment instead of from a
     * first answer.
     */
    private void setMomentData(RentTrend3Adapter.ViewHolder holder, Moment bean) {

        holder.rl_cover.setVisibility(View.VISIBLE);
        holder.img_video_type.setImageResource(R.mipmap.icon_type_moment);
        if (bean == null || (bean != null && bean.getVideo() == null)) {
            holder.rl_cover.setVisibility(View.GONE);
        } else {
            if (StringUtils.isNotNullOrEmpty(bean.getVideo().getCoverUrl())) {
                ImageLoadUtil.getInstance().loadImageWithUrl(mContext, holder.img_cover, bean.getVideo().getCoverUrl(),
                        0, ImageLoadUtil.ImageScaleType.centerCrop);
                holder.tv_video_time.setText(bean.getVideo().getTime() + "秒");
            }
            if (StringUtils.isNotNullOrEmpty(bean.getContent())) {
                holder.tv_question.setText(bean.getContent());
            } else {
                holder.tv_question.setText("");
            }
        }

        if (bean != null) {
            holder.tv_looked_count.setText("" + bean.getBrowser_count());
            holder.tv_comment_count.setText("" + bean.getReply_count());
            holder.tv_zan_count.setText("" + bean.getLike_count());
            holder.tv_date.setText(bean.getCreated_at_text());
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(view, (VideoInfoBean) view.getTag());
        }
    }

    /**
     * @interface 描述: recyclerview点击事件
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, VideoInfoBean data);
    }

    /**
     * 创建ViewHolder
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_content;
        public TextView tv_date;
        public ImageView img_cover;
        public TextView tv_question;          //问题
        public RelativeLayout rl_cover;
        public ImageView img_type;               //左上角类型图片
        public TextView tv_video_time;          //时长
        public ImageView img_video_type;         //视频类型图片
        public FrameLayout fl_bottom;
        public TextView tv_looked_count;         //浏览数
        public TextView tv_comment_count;        //评论数
        public TextView tv_zan_count;            //点赞数

        /**
         * Looks up every child once per inflated row so binding never has to search the view tree.
         */
        public ViewHolder(View view) {
            super(view);
            tv_content = view.findViewById(R.id.tv_content);
            tv_date = view.findViewById(R.id.tv_date);
            img_cover = (ImageView) view.findViewById(R.id.img_cover);
            tv_question = view.findViewById(R.id.tv_question);
            rl_cover = (RelativeLayout) view.findViewById(R.id.rl_cover);
            img_type = view.findViewById(R.id.img_type);
            tv_video_time = view.findViewById(R.id.tv_video_time);
            img_video_type = view.findViewById(R.id.img_video_type);
            fl_bottom = view.findViewById(R.id.fl_bottom);
            tv_looked_count = view.findViewById(R.id.tv_looked_count);
            tv_comment_count = view.findViewById(R.id.tv_comment_count);
            // The like counter is bound to the view id tv_like_count.
            tv_zan_count = view.findViewById(R.id.tv_like_count);
        }
    }
}
