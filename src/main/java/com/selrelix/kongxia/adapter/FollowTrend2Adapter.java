/*
 * Shows a feed of FollowTrendData items in a RecyclerView, using two row layouts. getItemViewType
 * sends items whose type is exactly "sk" or "mmd_answer" to layout 1 and every other item to
 * layout 0. onBindViewHolder then hands each row to setData0 or setData1. The adapter keeps two
 * pieces of state, datas and map. The constructor and updateList rebuild map so it holds a false
 * entry for every index, and the expand toggles in setData0 rely on that, because they unbox
 * map.get(position) directly.
 */
package com.selrelix.kongxia.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.RentalDetailsActivity;
import com.selrelix.kongxia.activity.moment.VideoFragmentActivity;
import com.selrelix.kongxia.model.bean.FollowTrendData;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ViewUtils;
import com.selrelix.kongxia.view.CircularImage;
import com.selrelix.kongxia.view.MyGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FollowTrend2Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the list reference passed in by the constructor or updateList, not a copy, so changes
     * the caller makes to that list show up here.
     */
    public List<FollowTrendData> datas = null;
    private Context mContext;
    /**
     * Stores the expand flag for each adapter position, keyed by the index into datas. It outlives
     * view recycling, so a row that is rebound shows the state the user last chose for that
     * position.
     */
    private Map<Integer,Boolean> map;

    /**
     * 构造函数
     *
     * @param context
     * @param list
     */
    public FollowTrend2Adapter(Context context, List<FollowTrendData> list) {
        this.mContext = context;
        this.datas = list;
        // Every index starts collapsed. For example, a list of 3 gives {0:false, 1:false,
        // 2:false}. A null or empty list leaves map empty, and getItemCount then returns 0, so no
        // bind ever reads it.
        map = new HashMap<>();
        if (datas != null && datas.size() > 0){
            for (int i = 0; i < datas.size(); i ++){
                map.put(i,false);
            }
        }
    }

    /**
     * 刷新列表
     *
     * @param list
     */
    public void updateList(List<FollowTrendData> list) {
        this.datas = list;
        // A fresh map is built instead of reusing the old one, so expand flags from the previous
        // list's positions do not carry over to different items at the same indices.
        map = new HashMap<>();
        if (datas != null && datas.size() > 0){
            for (int i = 0; i < datas.size(); i ++){
                map.put(i,false);
            }
        }
        // Rebinds every visible row, so each one rereads datas and the reset flags.
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions outside the list, or a null item, fall through to the RecyclerView default,
        // which returns 0. In those cases the row therefore uses layout 0.
        if (datas != null && datas.size() > 0 && position != -1 &&
                position < datas.size()){
            FollowTrendData data = datas.get(position);
            if (data != null){
                // Only exact matches go to layout 1. Variants such as "sk_like" or "mmd_reply"
                // return 0 and are drawn by setData0, whose startsWith checks handle them.
                if (data.getType().equals("sk") || data.getType().equals("mmd_answer")){
                    return 1;
                }else {
                    return 0;
                }
            }
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder =null;
        // getItemViewType only ever yields 0 or 1, so one of these cases always creates the
        // holder.
        switch (viewType) {
            case 0: {
                View view = LayoutInflater.from(mContext)
                        .inflate(R.layout.trend_follow_item_type0, parent, false);
                viewHolder = new ViewHolder0(view);
                break;
            }

            case 1: {
                View view = LayoutInflater.from(mContext)
                        .inflate(R.layout.trend_follow_item_type1, parent, false);
                viewHolder = new ViewHolder1(view);
                break;
            }
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the position rather than read from the holder. The casts
        // below depend on the two agreeing, which holds while datas is unchanged between creating
        // and binding the row.
        int type = getItemViewType(position);
        switch (type){
            case 0:
                ViewHolder0 holder0 = (ViewHolder0) holder;
                setData0(holder0, position);
                break;
            case 1:
                ViewHolder1 holder1 = (ViewHolder1) holder;
                setData1(holder1, position);
                break;
        }
    }

    /**
     * Fills a layout-0 row. It shows a header (avatar, nickname, level, date, badge) and,
     * depending on the type, a grid of users, sk entries or mmd entries. When a grid has more than
     * four entries, its adapter is collapsed or expanded according to map.
     */
    private void setData0(final ViewHolder0 holder, final int position) {
        final FollowTrendData info = datas.get(position);
        if (info == null) {
            return;
        }

        // Clears the recycled row's image and click target first, because the avatar is only
        // reloaded when a non-empty avatar exists. Without this, a reused row would keep the
        // previous user's picture and link.
        holder.img_photo.setImageDrawable(null);
        holder.img_photo.setOnClickListener(null);
        if (info.getFrom() != null) {
            if (StringUtils.isNotNullOrEmpty(info.getFrom().getAvatar())) {
                String url;
                String avatar = info.getFrom().getAvatar();
                String old_avatar = info.getFrom().getOld_avatar();
                int avatar_manual_status = info.getFrom().getAvatar_manual_status();
                // Picks the image URL. With status 1 and old_avatar "a.jpg", the row loads
                // "a.jpg". With any other status, or an empty old_avatar, it loads avatar.
                if (avatar_manual_status == 1 && !TextUtils.isEmpty(old_avatar)) {
                    url = old_avatar;
                } else {
                    url = avatar;
                }
                ImageLoadUtil.getInstance().loadImageWithUrl(mContext,
                        holder.img_photo, url, 0,
                        ImageLoadUtil.ImageScaleType.centerCrop);
                // Tapping the avatar logs the go_user_detail event through MobclickAgent, then
                // opens RentalDetailsActivity with the sender's uid as USER_ID.
                holder.img_photo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(mContext, "go_user_detail");
                        Intent i = new Intent(mContext, RentalDetailsActivity.class);
                        i.putExtra("USER_ID", info.getFrom().getUid());
                        mContext.startActivity(i);
                    }
                });
            }
        }
        String type = info.getType();
        setIcon(type, holder.img_type);

        // The recommend strip is shown only when star is exactly 1. Any other value hides it.
        if (info.getStar() != 1) {
            holder.ll_recommend.setVisibility(View.GONE);
        } else {
            holder.ll_recommend.setVisibility(View.VISIBLE);
        }

        // Both types show a grid of users. ll_detail is set GONE on every path through this
        // method.
        if (type.equals("following") || type.equals("rp_take")) {
            //关注
            holder.ll_detail.setVisibility(View.GONE);
            if (info.getUsers() != null && info.getUsers().size() > 0) {
                holder.gv_list.setVisibility(View.VISIBLE);
                final FTUserAdapter adapter = new FTUserAdapter(mContext, info.getUsers());
                holder.gv_list.setAdapter(adapter);
                // The toggle appears only above four entries. With 5 users it is shown; with 4 or
                // fewer it is hidden and the grid adapter is left at whatever setExpand state it
                // was created with.
                if (info.getUsers().size() > 4) {
                    holder.tv_up_down.setVisibility(View.VISIBLE);
                    // Reads the stored flag so the label, the arrow and the adapter's expand state
                    // all match what the user chose earlier for this position.
                    if (map.get(position)){
                        setTextViewRightImage(holder.tv_up_down,"收起",R.mipmap.trend_up);
                        adapter.setExpand(true);
                    }else {
                        setTextViewRightImage(holder.tv_up_down,"展开",R.mipmap.trend_down);
                        adapter.setExpand(false);
                    }
                    // The listener captures this bind's position and adapter. Each tap flips the
                    // map entry and calls setExpand on the same adapter, so the stored flag and
                    // the grid stay in step without notifying the RecyclerView.
                    holder.tv_up_down.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if ( map.get(position)){
                                setTextViewRightImage(holder.tv_up_down,"展开",R.mipmap.trend_down);
                                map.put(position,false);
                                adapter.setExpand(false);
                            }else {
                                setTextViewRightImage(holder.tv_up_down,"收起",R.mipmap.trend_up);
                                map.put(position,true);
                                adapter.setExpand(true);
                            }
                        }
                    });
                } else {
                    holder.tv_up_down.setVisibility(View.GONE);
                }
            } else {
                holder.tv_up_down.setVisibility(View.GONE);
                holder.gv_list.setVisibility(View.GONE);
            }
        } else {
            // Covers "sk" itself and every type beginning with it, such as "sk_like", "sk_tip" and
            // "sk_reply". These build the grid adapter with 2, where the mmd branch passes 1.
            if (type.startsWith("sk")) {
                if (info.getSks() != null && info.getSks().size() > 0) {
                    holder.ll_detail.setVisibility(View.GONE);
                    holder.gv_list.setVisibility(View.VISIBLE);
                    final FTMmdAdapter mAdapter = new FTMmdAdapter(mContext, info,2);
                    holder.gv_list.setAdapter(mAdapter);
                    if (info.getSks().size() > 4) {
                        holder.tv_up_down.setVisibility(View.VISIBLE);
                        if (map.get(position)){
                            setTextViewRightImage(holder.tv_up_down,"收起",R.mipmap.trend_up);
                            mAdapter.setExpand(true);
                        }else {
                            setTextViewRightImage(holder.tv_up_down,"展开",R.mipmap.trend_down);
                            mAdapter.setExpand(false);
                        }
                        holder.tv_up_down.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if ( map.get(position)){
                                    setTextViewRightImage(holder.tv_up_down,"展开",R.mipmap.trend_down);
                                    map.put(position,false);
                                    mAdapter.setExpand(false);
                                }else {
                                    setTextViewRightImage(holder.tv_up_down,"收起",R.mipmap.trend_up);
                                    map.put(position,true);
                                    mAdapter.setExpand(true);
                                }
                            }
                        });
                    } else {
                        holder.tv_up_down.setVisibility(View.GONE);
                    }
                } else {
                    // When there are no sk entries, the whole grid area is hidden, including the
                    // toggle.
                    holder.ll_detail.setVisibility(View.GONE);
                    holder.tv_up_down.setVisibility(View.GONE);
                    holder.gv_list.setVisibility(View.GONE);
                }
            } else {
                // Every remaining type falls here, including "rp_add" and "city_change", and is
                // shown only when getMmds returns a non-empty list.
                if (info.getMmds() != null && info.getMmds().size() > 0) {
                    holder.gv_list.setVisibility(View.VISIBLE);
                    holder.ll_detail.setVisibility(View.GONE);
                    final FTMmdAdapter mAdapter = new FTMmdAdapter(mContext, info,1);
                    holder.gv_list.setAdapter(mAdapter);
                    // Uses the same more-than-four rule and the same map flag as the other two
                    // grid branches.
                    if (info.getMmds().size() > 4) {
                        holder.tv_up_down.setVisibility(View.VISIBLE);
                        if (map.get(position)){
                            setTextViewRightImage(holder.tv_up_down,"收起",R.mipmap.trend_up);
                            mAdapter.setExpand(true);
                        }else {
                            setTextViewRightImage(holder.tv_up_down,"展开",R.mipmap.trend_down);
                            mAdapter.setExpand(false);
                        }
                        holder.tv_up_down.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if ( map.get(position)){
                                    setTextViewRightImage(holder.tv_up_down,"展开",R.mipmap.trend_down);
                                    map.put(position,false);
                                    mAdapter.setExpand(false);
                                }else {
                                    setTextViewRightImage(holder.tv_up_down,"收起",R.mipmap.trend_up);
                                    map.put(position,true);
                                    mAdapter.setExpand(true);
                                }
                            }
                        });
                    } else {
                        holder.tv_up_down.setVisibility(View.GONE);
                    }
                } else {
                    holder.ll_detail.setVisibility(View.GONE);
                    holder.tv_up_down.setVisibility(View.GONE);
                    holder.gv_list.setVisibility(View.GONE);
                }
            }
        }
        // The verified badge needs all four conditions: a sender, a weibo object, the verified
        // flag set, and a non-empty verified reason. If any one fails, the badge is hidden.
        if (info.getFrom() != null && info.getFrom().getWeibo() != null && info.getFrom().getWeibo().isVerified()
                && StringUtils.isNotNullOrEmpty(info.getFrom().getWeibo().getVerified_reason())) {
            holder.img_v.setVisibility(View.VISIBLE);
        }  else {
            holder.img_v.setVisibility(View.GONE);
        }
        // A missing sender gives an empty nickname and level 0, rather than leaving the recycled
        // row's text in place.
        holder.tv_nickname.setText(info.getFrom() != null ? info.getFrom().getNickname() : "");
        ViewUtils.setLevelIcon(holder.tv_level, info.getFrom() != null ? info.getFrom().getLevel() : 0);
        holder.tv_date.setText(info.getCreated_at_text());

        holder.tv_content.setText(info.getContent());
        // Stores the bound item on the row view as its tag.
        holder.itemView.setTag(info);
    }

    /**
     * Fills a layout-1 row. It shows the same header as setData0, plus a video cover, its question
     * text and three counters taken from the first sk or the first mmd of the item.
     */
    private void setData1(final ViewHolder1 holder, final int position) {
        final FollowTrendData info = datas.get(position);
        if (info == null) {
            return;
        }

        holder.img_photo.setImageDrawable(null);
        holder.img_photo.setOnClickListener(null);
        if (info.getFrom() != null){
            if (StringUtils.isNotNullOrEmpty(info.getFrom().getAvatar())) {
                String url;
                String avatar = info.getFrom().getAvatar();
                String old_avatar = info.getFrom().getOld_avatar();
                int avatar_manual_status = info.getFrom().getAvatar_manual_status();
                if (avatar_manual_status == 1 && !TextUtils.isEmpty(old_avatar)) {
                    url = old_avatar;
                } else {
                    url = avatar;
                }
                ImageLoadUtil.getInstance().loadImageWithUrl(mContext,
                        holder.img_photo, url, 0,
                        ImageLoadUtil.ImageScaleType.centerCrop);
                holder.img_photo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(mContext, "go_user_detail");
                        Intent i = new Intent(mContext, RentalDetailsActivity.class);
                        i.putExtra("USER_ID", info.getFrom().getUid());
                        mContext.startActivity(i);
                    }
                });
            } else {
                holder.img_photo.setImageResource(R.mipmap.default_photo);
                holder.img_photo.setClickable(false);
            }
        }

        String type = info.getType();
        setIcon(type, holder.img_type);

        // getItemViewType only sends "sk" and "mmd_answer" here, so exactly one of these two
        // branches runs for every layout-1 row.
        if (type.startsWith("sk")){
            holder.rl_cover.setVisibility(View.VISIBLE);
            holder.img_video_type.setImageResource(R.mipmap.icon_type_moment);
            // Only the first sk is used, and the cover block is hidden unless that sk has a video
            // object.
            if (info.getSks() != null && info.getSks().size() > 0 && info.getSks().get(0).getVideo() != null){
                if (StringUtils.isNotNullOrEmpty(info.getSks().get(0).getVideo().getCoverUrl())){
                    String url = info.getSks().get(0).getVideo().getCoverUrl();
                    Glide.with(mContext).load(url).into(holder.img_cover);
                    // The duration is shown in seconds, with the 秒 suffix appended. For example, a
                    // time of 15 shows "15秒".
                    holder.tv_video_time.setText(info.getSks().get(0).getVideo().getTime()+"秒");
                }
                if (StringUtils.isNotNullOrEmpty(info.getSks().get(0).getContent())){
                    holder.tv_question.setText(info.getSks().get(0).getContent());
                }else {
                    holder.tv_question.setText("");
                }
            }else {
                holder.rl_cover.setVisibility(View.GONE);
            }
            // Opens VideoFragmentActivity with the first sk's id as MEMEDA_ID and IS_MOMENT set to
            // true. The mmd branch sends no IS_MOMENT extra.
            holder.rl_cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext,VideoFragmentActivity.class);
                    intent.putExtra("MEMEDA_ID",info.getSks().get(0).getId());
                    intent.putExtra("IS_MOMENT",true);
                    mContext.startActivity(intent);
                }
            });
            if (info.getSks() != null && info.getSks().size() > 0){
                // Each counter is turned into text by string concatenation. For example, a browser
                // count of 0 shows "0".
                holder.tv_looked_count.setText(info.getSks().get(0).getBrowser_count()+"");
                holder.tv_comment_count.setText(info.getSks().get(0).getReply_count()+"");
                holder.tv_zan_count.setText(info.getSks().get(0).getLike_count()+"");
            }
        }else if (type.startsWith("mmd")){
            holder.rl_cover.setVisibility(View.VISIBLE);
            holder.img_video_type.setImageResource(R.mipmap.icon_type_mmd);
            // The mmd cover comes from the first answer of the first mmd. The mmd, its answer list
            // and that answer's video must all be present, otherwise the cover block is hidden.
            if (info.getMmds() != null && info.getMmds().size() > 0 && info.getMmds().get(0).getAnswers() != null
                    && info.getMmds().get(0).getAnswers().size() > 0 && info.getMmds().get(0).getAnswers().get(0).getVideo() != null){
                if (StringUtils.isNotNullOrEmpty(info.getMmds().get(0).getAnswers().get(0).getVideo().getCoverUrl())){
                    ImageLoadUtil.getInstance().loadImageWithUrl(mContext,
                            holder.img_cover, info.getMmds().get(0).getAnswers().get(0).getVideo().getCoverUrl(), 0,
                            ImageLoadUtil.ImageScaleType.centerCrop);
                    holder.tv_video_time.setText(info.getMmds().get(0).getAnswers().get(0).getVideo().getTime()+"秒");
                }
                if (StringUtils.isNotNullOrEmpty(info.getMmds().get(0).getContent())){
                    holder.tv_question.setText(info.getMmds().get(0).getContent());
                }else {
                    holder.tv_question.setText("");
                }
                // Here the listener is set only inside the guarded branch, so it is attached only
                // when a first mmd with an answer video exists.
                holder.rl_cover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext,VideoFragmentActivity.class);
                        intent.putExtra("MEMEDA_ID",info.getMmds().get(0).getId());
                        mContext.startActivity(intent);
                    }
                });
            }else {
                holder.rl_cover.setVisibility(View.GONE);
            }
            // The counters come from the first mmd itself, not from its answer.
            if (info.getMmds() != null && info.getMmds().size() > 0){
                holder.tv_looked_count.setText(info.getMmds().get(0).getBrowser_count()+"");
                holder.tv_comment_count.setText(info.getMmds().get(0).getReply_count()+"");
                holder.tv_zan_count.setText(info.getMmds().get(0).getLike_count()+"");
            }
        }

        if (info.getFrom() != null && info.getFrom().getWeibo() != null && info.getFrom().getWeibo().isVerified()
                && StringUtils.isNotNullOrEmpty(info.getFrom().getWeibo().getVerified_reason())) {
            holder.img_v.setVisibility(View.VISIBLE);
        }  else {
            holder.img_v.setVisibility(View.GONE);
        }
        holder.tv_nickname.setText(info.getFrom() != null ? info.getFrom().getNickname() : "");
        ViewUtils.setLevelIcon(holder.tv_level, info.getFrom() != null ? info.getFrom().getLevel() : 0);
        holder.tv_date.setText(info.getCreated_at_text());

        holder.tv_content.setText(info.getContent());
        holder.itemView.setTag(info);
    }

    /**
     * Maps a trend type string to its icon. Several types share an icon: "rp_add", "sys_rp_add",
     * "rp_take", "sk_tip" and "mmd_tip" all show icon_trend_rp. Any type not listed gets
     * icon_trend_system.
     */
    private void setIcon(String type,ImageView img_type){
        switch (type){
            case "rp_add":
            case "sys_rp_add":
                img_type.setImageResource(R.mipmap.icon_trend_rp);
                break;
            case "rp_take":
                img_type.setImageResource(R.mipmap.icon_trend_rp);
                break;
            case "sk":
                img_type.setImageResource(R.mipmap.icon_trend_moment);
                break;
            case "following":
                img_type.setImageResource(R.mipmap.icon_trend_follow);
                break;
            case "mmd_answer":
                img_type.setImageResource(R.mipmap.icon_trend_mmd);
                break;
            case "city_change":
                img_type.setImageResource(R.mipmap.icon_trend_location);
                break;
            case "sk_tip":
            case "mmd_tip":
                img_type.setImageResource(R.mipmap.icon_trend_rp);
                break;
            case "sk_like":
            case "mmd_like":
                img_type.setImageResource(R.mipmap.icon_trend_zan);
                break;
            case "mmd_reply":
            case "sk_reply":
                img_type.setImageResource(R.mipmap.icon_trend_comment);
                break;
            default:
                img_type.setImageResource(R.mipmap.icon_trend_system);
                break;
        }
    }
    @Override
    public int getItemCount() {
        // Returns 0 for a null list, so the RecyclerView binds nothing and map is never read.
        return datas == null ? 0 : datas.size();
    }


    /**
     * Sets a label with a drawable on its right side. The drawable is loaded from the resource id
     * and sized to its minimum width and height, because setCompoundDrawables draws a drawable
     * only within the bounds already set on it.
     */
    private void setTextViewRightImage(TextView view,String text,int resId){
        view.setText(text);
        Drawable drawable = mContext.getResources().getDrawable(resId);
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        view.setCompoundDrawables(null,null,drawable,null);
    }

    /**
     * Holds the views of the layout-0 row, looked up once when the holder is created so that
     * binding does not search the view tree again.
     */
    public static class ViewHolder0 extends RecyclerView.ViewHolder {
        public CircularImage img_photo;
        public TextView tv_nickname;
        public TextView tv_content;
        public TextView tv_date;
        public TextView tv_up_down;
        public MyGridView gv_list;
        public ImageView img_v;
        public TextView tv_level;
        public LinearLayout ll_detail;
        public ImageView img_cover;
        public TextView tv_question;
        public ImageView img_type;
        public LinearLayout ll_recommend;
        public ViewHolder0(View view) {
            super(view);
            img_photo = (CircularImage) view.findViewById(R.id.img_photo);
            tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            tv_date = (TextView) view.findViewById(R.id.tv_date);
            tv_up_down = (TextView) view.findViewById(R.id.tv_up_down);
            gv_list = (MyGridView) view.findViewById(R.id.gv_list);
            img_v = (ImageView) view.findViewById(R.id.img_v);
            // The level text comes from the view with id tv_item_fast_chat_level in this layout.
            tv_level = (TextView) view.findViewById(R.id.tv_item_fast_chat_level);
            ll_detail = (LinearLayout) view.findViewById(R.id.ll_detail);
            img_cover = (ImageView) view.findViewById(R.id.img_cover);
            tv_question = (TextView) view.findViewById(R.id.tv_question);
            img_type = (ImageView) view.findViewById(R.id.img_type);
            ll_recommend = (LinearLayout) view.findViewById(R.id.ll_recommend);
        }
    }
    /**
     * Holds the views of the layout-1 row, including the cover block and the three counters, all
     * looked up once at creation.
     */
    public static class ViewHolder1 extends RecyclerView.ViewHolder {
        public CircularImage img_photo;
        public TextView tv_nickname;
        public TextView tv_content;
        public TextView tv_date;
        public ImageView img_v;
        public TextView tv_level;
        public ImageView img_cover;
        public TextView tv_question;
        public RelativeLayout rl_cover;
        public ImageView img_type;
        public ImageView img_video_type;
        public TextView tv_video_time;
        public TextView tv_looked_count;
        public TextView tv_comment_count;
        public TextView tv_zan_count;
        public ViewHolder1(View view) {
            super(view);
            img_photo = (CircularImage) view.findViewById(R.id.img_photo);
            tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            tv_date = (TextView) view.findViewById(R.id.tv_date);
            img_v = (ImageView) view.findViewById(R.id.img_v);
            tv_level = (TextView) view.findViewById(R.id.tv_item_fast_chat_level);
            img_cover = (ImageView) view.findViewById(R.id.img_cover);
            tv_question = (TextView) view.findViewById(R.id.tv_question);
            rl_cover = (RelativeLayout) view.findViewById(R.id.rl_cover);
            img_type = (ImageView) view.findViewById(R.id.img_type);
            img_video_type = (ImageView) view.findViewById(R.id.img_video_type);
            tv_video_time = (TextView) view.findViewById(R.id.tv_video_time);
            tv_looked_count = (TextView) view.findViewById(R.id.tv_looked_count);
            tv_comment_count = (TextView) view.findViewById(R.id.tv_comment_count);
            // The field tv_zan_count is bound to the view with id tv_like_count.
            tv_zan_count = (TextView) view.findViewById(R.id.tv_like_count);
        }
    }
}
