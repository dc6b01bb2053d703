/*
 * Builds the rows of a list of up to five video posts, each drawn from a VideoInfoBean. getView
 * inflates a row once, caches its child views in a ViewHolder on the row's tag, and then initData
 * binds the bean to it on every call, including reused rows. setMmdData does most of the binding:
 * the avatar, the cover of the first answer's video, up to three tip avatars through
 * setMmdTipsPhoto, the text and the counts. initData then makes the cover square and picks the
 * like icon. The list is replaced only through updateList, and the isFrom field is rewritten for
 * each row as it is bound.
 */
package com.selrelix.kongxia.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.memeda.TotalListFragmentActivity;
import com.selrelix.kongxia.model.bean.MmdTipsBean;
import com.selrelix.kongxia.model.bean.VideoInfoBean;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.view.CircularImage;
import com.yongchun.library.utils.ScreenUtils;

import java.util.List;

public class TaTrendAdapter  extends BaseAdapter {


    private Activity mContext;
    private LayoutInflater inflater;
    /**
     * Must be non-null before the list first asks for its count, because getCount and getItem call
     * datas directly and a null list would throw a NullPointerException.
     */
    public List<VideoInfoBean> datas=null;
    /**
     * Rewritten in setMmdData for each row bound, so it only describes the row most recently
     * bound.
     */
    private boolean isFrom;
    /**
     * Read once in the constructor; initData uses it as both width and height of each cover.
     */
    private int screenWidth = 0;

    public TaTrendAdapter(Activity context, List<VideoInfoBean> datas) {
        mContext=context;
        inflater = LayoutInflater.from(mContext);
        this.datas=datas;
        screenWidth = ScreenUtils.getScreenWidth(mContext);
    }
    /**
     * Stores the caller's list reference as is, so later changes to that list show up on the next
     * redraw. notifyDataSetChanged makes the attached list ask for rows again.
     */
    public void updateList( List<VideoInfoBean> datas){

        this.datas=datas;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // Caps the row count at five, so only the first five beans are ever bound. For example, 8
        // beans give 5 rows and 3 beans give 3 rows.
        if(datas.size()>5){
            return 5;
        }
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no row is free to reuse, so a new one is inflated. Otherwise
        // the holder stored on the reused row saves repeating the findViewById lookups.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.fragment_rent_trend_item, parent, false);
            holder.tv_question = (TextView) convertView.findViewById(R.id.tv_question);
            holder.img_photo = (CircularImage) convertView.findViewById(R.id.img_photo);
            holder.img_v = (ImageView) convertView.findViewById(R.id.img_v);
            holder.rl_cover = (RelativeLayout) convertView.findViewById(R.id.rl_cover);
            holder.img_video_cover = (ImageView) convertView.findViewById(R.id.img_video_cover);
            holder.img_play = (ImageView) convertView.findViewById(R.id.img_play);
            holder.rl_gongxianbang = (RelativeLayout) convertView.findViewById(R.id.rl_gongxianbang);
            holder.img_photo1 = (ImageView) convertView.findViewById(R.id.img_photo1);
            holder.img_photo2 = (ImageView) convertView.findViewById(R.id.img_photo2);
            holder.img_photo3 = (ImageView) convertView.findViewById(R.id.img_photo3);
            holder.tv_looked = (TextView) convertView.findViewById(R.id.tv_looked);
            holder.tv_commented = (TextView) convertView.findViewById(R.id.tv_commented);
            holder.tv_zan = (TextView) convertView.findViewById(R.id.tv_zan);
            holder.img_video_type = (ImageView) convertView.findViewById(R.id.img_video_type);
            holder.tv_video_time = (TextView) convertView.findViewById(R.id.tv_video_time);
            // The holder is stored on the row so the else branch can get it back when the row is
            // reused.
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // Runs for new and reused rows alike, so each bind must overwrite what the previous bean
        // left in the views.
        initData(holder, position);
        return convertView;
    }
    class ViewHolder {
        public TextView tv_question; //问题
        public CircularImage img_photo; //头像
        public ImageView img_v; //如果是大V显示
        public RelativeLayout rl_cover;//视频封面
        public ImageView img_video_cover;//视频封面
        public ImageView img_play;//播放控件
        public RelativeLayout rl_gongxianbang;//贡献榜
        public ImageView img_photo1;//贡献榜
        public ImageView img_photo2;//贡献榜
        public ImageView img_photo3;//贡献榜
        public TextView tv_looked; //浏览数量
        public TextView tv_commented; //评论数量
        public TextView tv_zan; //赞
        public ImageView img_video_type;
        public TextView tv_video_time;
    }

    /**
     * Binds one bean to a holder. setMmdData fills the content, then the cover size and the like
     * icon are set.
     */
    private void initData(final ViewHolder holder, final int position) {
        final VideoInfoBean info= datas.get(position);
        // A null bean returns before anything is bound, so a reused row keeps the views of the
        // bean it showed last.
        if(info==null){
            return;
        }
        setMmdData(holder, info);

        // Width and height both become the screen width, so the cover is square. For example, a
        // 1080 px wide screen gives a 1080×1080 cover area.
        ViewGroup.LayoutParams layoutParams = holder.rl_cover.getLayoutParams();
        layoutParams.height = layoutParams.width = screenWidth;
        holder.rl_cover.setLayoutParams(layoutParams);

        // A like status of exactly 1 shows mmd_zaned; any other value, including 0, shows mmd_zan.
        if(info.getLike_status()==1) {//是否赞过
            setTextViewLeftImage(holder.tv_zan,R.mipmap.mmd_zaned);
        }else {
            setTextViewLeftImage(holder.tv_zan,R.mipmap.mmd_zan);
        }
        // Writes the row index into the bean itself, and it is written again on every rebind.
        info.setSelectPosition(position);


    }

    /**
     * Returns without binding anything when the bean has no mmd object.
     */
    private void setMmdData(final ViewHolder holder, final VideoInfoBean info) {
        if(info.getMmd()==null){
            return;
        }

        // False when the asker is missing. Otherwise true only when the asker's uid equals the
        // user_id held in PreferencesSaver.
        isFrom = info.getMmd().getFrom() != null && info.getMmd().getFrom().getUid().equals(PreferencesSaver.getStringAttr("user_id"));//提问者是否是当前用户
        // When the current user asked the question, the row shows the other party's avatar;
        // otherwise it shows the asker's. Both branches fall back to default_photo when that user
        // or their avatar URL is missing.
        if (isFrom) {
            if (info.getMmd().getTo() != null&& StringUtils.isNotNullOrEmpty(info.getMmd().getTo().getAvatar())){
                ImageLoadUtil.getInstance().loadImageWithUrl(mContext, holder.img_photo, info.getMmd().getTo().getAvatar(), R.mipmap.default_photo,
                        ImageLoadUtil.ImageScaleType.centerCrop);
            }else {
                ImageLoadUtil.getInstance().loadImageWithUrl(mContext, holder.img_photo, R.mipmap.default_photo, R.mipmap.default_photo,
                        ImageLoadUtil.ImageScaleType.centerCrop);
            }

        } else {
            if(info.getMmd().getFrom() != null&& StringUtils.isNotNullOrEmpty(info.getMmd().getFrom().getAvatar())){
                ImageLoadUtil.getInstance().loadImageWithUrl(mContext, holder.img_photo, info.getMmd().getFrom().getAvatar(), R.mipmap.default_photo,
                        ImageLoadUtil.ImageScaleType.centerCrop);

            }else {
                ImageLoadUtil.getInstance().loadImageWithUrl(mContext, holder.img_photo, R.mipmap.default_photo, R.mipmap.default_photo,
                        ImageLoadUtil.ImageScaleType.centerCrop);
            }
        }

        // Only the first answer's video is used for the cover. The else branch clears the image so
        // a reused row does not keep the previous bean's cover.
        if(info.getMmd().getAnswers()!=null&&info.getMmd().getAnswers().size()>0&&info.getMmd().getAnswers().get(0).getVideo()!=null&&StringUtils.isNotNullOrEmpty(info.getMmd().getAnswers().get(0).getVideo().getCoverUrl())){
            ImageLoadUtil.getInstance().loadImageWithUrl(mContext, holder.img_video_cover, info.getMmd().getAnswers().get(0).getVideo().getCoverUrl(), 0,
                    ImageLoadUtil.ImageScaleType.centerCrop);
        }else{
            holder.img_video_cover.setImageDrawable(null);
        }
        // The tips panel shows only when there is at least one tip. The click listener is set
        // again on each bind and holds this row's bean, so a click opens TotalListFragmentActivity
        // with this bean's mmd id under "MEMEDA_ID".
        if(info.getMmd_tips()!=null&&info.getMmd_tips().size()>0){
            holder.rl_gongxianbang.setVisibility(View.VISIBLE);
            setMmdTipsPhoto(holder,info.getMmd_tips());
            holder.rl_gongxianbang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(mContext, TotalListFragmentActivity.class);
                    intent.putExtra("MEMEDA_ID", info.getMmd().getId());
                    mContext.startActivity(intent);
                }
            });
        }else{
            // Hidden with GONE, not INVISIBLE, so the panel takes no room in rows that have no
            // tips.
            holder.rl_gongxianbang.setVisibility(View.GONE);
        }
        holder.tv_question.setText(info.getMmd().getContent());
        // Appending "" turns the count into a string. Passing an int to TextView.setText would be
        // read as a string resource id instead.
        holder.tv_looked.setText( info.getMmd().getBrowser_count()+"");
        holder.tv_commented.setText( info.getMmd().getReply_count()+"");
        holder.tv_zan.setText( info.getMmd().getLike_count()+"");
    }

    private void setMomentData(final ViewHolder holder ,final VideoInfoBean info) {
        if(info.getSk()==null){
            return;
        }

        if(info.getSk().getUser()!=null&&StringUtils.isNotNullOrEmpty(info.getSk().getUser().getAvatar())){
            ImageLoadUtil.getInstance().loadImageWithUrl(mContext, holder.img_photo, info.getSk().getUser().getAvatar(), R.mipmap.default_photo,
                    ImageLoadUtil.ImageScaleType.centerCrop);

        }else {
            ImageLoadUtil.getInstance().loadImageWithUrl(mContext, holder.img_photo, R.mipmap.default_photo, R.mipmap.default_photo,
                    ImageLoadUtil.ImageScaleType.centerCrop);
        }

        if(info.getSk().getUser()!=null&&info.getSk().getUser().getWeibo()!=null&&info.getSk().getUser().getWeibo().isVerified()&&StringUtils.isNotNullOrEmpty(info.getSk().getUser().getWeibo().getVerified_reason())){
            holder.img_v.setVisibility(View.VISIBLE);
        }else{
            holder.img_v.setVisibility(View.GONE);

        }

        if(info.getSk().getVideo()!=null&&StringUtils.isNotNullOrEmpty(info.getSk().getVideo().getCoverUrl())){
            ImageLoadUtil.getInstance().loadImageWithUrl(mContext, holder.img_video_cover, info.getSk().getVideo().getCoverUrl(), 0,
                    ImageLoadUtil.ImageScaleType.centerCrop);
            holder.tv_video_time.setText(info.getSk().getVideo().getTime()+"秒");

        }
        if(info.getSk_tips()!=null&&info.getSk_tips().size()>0){
            holder.rl_gongxianbang.setVisibility(View.VISIBLE);
            setMmdTipsPhoto(holder,info.getSk_tips());
            holder.rl_gongxianbang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(mContext, TotalListFragmentActivity.class);
                    intent.putExtra("MEMEDA_ID", info.getSk().getId());
                    mContext.startActivity(intent);
                }
            });
        }else{
            holder.rl_gongxianbang.setVisibility(View.GONE);
        }
        holder.img_video_type.setImageResource(R.mipmap.icon_type_moment);
        holder.tv_question.setText(info.getSk().getContent());
        holder.tv_looked.setText( info.getSk().getBrowser_count()+"");
        holder.tv_commented.setText( info.getSk().getReply_count()+"");
        holder.tv_zan.setText( info.getSk().getLike_count()+"");
    }

    /**
     * Shows at most three tip avatars. Nothing is changed when the list is null or empty.
     */
    private void setMmdTipsPhoto(ViewHolder holder,List<MmdTipsBean> list) {
        if(list==null||list.size()<1){

        }else{
            // 最多显示前三个头像
            int count=list.size()>3? 3: list.size();
            // All three slots are hidden first, because a reused row may still show slots from a
            // bean that had more tips.
            holder.img_photo1.setVisibility(View.GONE);
            holder.img_photo2.setVisibility(View.GONE);
            holder.img_photo3.setVisibility(View.GONE);
            // Slot i of the loop maps to img_photo1, img_photo2 or img_photo3. Each slot becomes
            // visible and loads the tipper's avatar, or default_photo when the tipper or the URL
            // is missing.
            for(int i=0;i<count;i++){
                if(i==0){
                    holder.img_photo1.setVisibility(View.VISIBLE);
                    if(list.get(i).getFrom()!=null&&StringUtils.isNotNullOrEmpty(list.get(i).getFrom().getAvatar())){
                        ImageLoadUtil.getInstance().loadImageWithUrl(mContext,holder.img_photo1,list.get(i).getFrom().getAvatar(),R.mipmap.default_photo,
                                ImageLoadUtil.ImageScaleType.centerCrop);

                    }else{
                        ImageLoadUtil.getInstance().loadImageWithUrl(mContext,holder.img_photo1,R.mipmap.default_photo,R.mipmap.default_photo,
                                ImageLoadUtil.ImageScaleType.centerCrop);
                    }

                }
                if(i==1){
                    holder.img_photo2.setVisibility(View.VISIBLE);
                    if(list.get(i).getFrom()!=null&&StringUtils.isNotNullOrEmpty(list.get(i).getFrom().getAvatar())){
                        ImageLoadUtil.getInstance().loadImageWithUrl(mContext,holder.img_photo2,list.get(i).getFrom().getAvatar(),R.mipmap.default_photo,
                                ImageLoadUtil.ImageScaleType.centerCrop);

                    }else{
                        ImageLoadUtil.getInstance().loadImageWithUrl(mContext,holder.img_photo2,R.mipmap.default_photo,R.mipmap.default_photo,
                                ImageLoadUtil.ImageScaleType.centerCrop);
                    }
                }  if(i==2){
                    holder.img_photo3.setVisibility(View.VISIBLE);
                    if(list.get(i).getFrom()!=null&&StringUtils.isNotNullOrEmpty(list.get(i).getFrom().getAvatar())){
                        ImageLoadUtil.getInstance().loadImageWithUrl(mContext,holder.img_photo3,list.get(i).getFrom().getAvatar(),R.mipmap.default_photo,
                                ImageLoadUtil.ImageScaleType.centerCrop);

                    }else{
                        ImageLoadUtil.getInstance().loadImageWithUrl(mContext,holder.img_photo3,R.mipmap.default_photo,R.mipmap.default_photo,
                                ImageLoadUtil.ImageScaleType.centerCrop);
                    }
                }
            }
        }
    }

    /**
     * Puts the drawable at the left of the text and clears the top, right and bottom drawables.
     */
    private void setTextViewLeftImage(TextView textView, int res) {
        Drawable leftDrawable = mContext.getResources().getDrawable(
                res);
        // setCompoundDrawables draws nothing unless bounds are set, so the bounds come from the
        // drawable's minimum width and height.
        leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(),
                leftDrawable.getMinimumHeight());
        textView.setCompoundDrawables(leftDrawable, null, null, null);
    }
}
