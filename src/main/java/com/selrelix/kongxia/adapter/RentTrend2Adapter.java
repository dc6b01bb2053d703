/*
 * Binds a list of FollowTrendData feed entries into a RecyclerView using two row layouts. Entries
 * whose type is exactly "sk" or "mmd_answer" get a video-cover row (ViewHolder1), and every other
 * entry gets a row with a grid of users or items (ViewHolder0). getItemViewType picks the layout,
 * onCreateViewHolder inflates it, and onBindViewHolder sends the row to setData0 or setData1 using
 * the same rule. The map field stores, for each position, whether a grid row is expanded; the
 * toggle listeners flip it, and it is rebuilt as all collapsed whenever the list is replaced.
 * setIcon and setTextViewRightImage are shared helpers for the type icon and the toggle label.
 */
package com.selrelix.kongxia.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.moment.VideoFragmentActivity;
import com.selrelix.kongxia.model.bean.FollowTrendData;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.view.MyGridView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RentTrend2Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 数据容器
     */
    public List<FollowTrendData> datas = null;
    private Context mContext;
    /**
     * Expanded flag per adapter position. Keys are filled for positions 0 to size-1, and the
     * toggle listeners in setData0 overwrite them. The map is keyed by position, not by entry, so
     * it has to be rebuilt whenever the list changes.
     */
    private Map<Integer, Boolean> map;

    public RentTrend2Adapter(Context context, List<FollowTrendData> datas) {
        mContext = context;
        this.datas = datas;
        // Every row starts collapsed. A null or empty list leaves the map empty.
        map=new HashMap<>();
        if(datas!=null&&datas.size()>0){
            for (int i=0;i<datas.size();i++){
                map.put(i,false);
            }
        }
    }

    /**
     * Replaces the list and resets every expand flag to false, because old flags keyed by position
     * would otherwise apply to unrelated entries. notifyDataSetChanged then rebinds all visible
     * rows.
     */
    public void updateList(List<FollowTrendData> datas){
        this.datas=datas;
        map=new HashMap<>();
        if(this.datas!=null&&this.datas.size()>0){
            for (int i=0;i<this.datas.size();i++){
                map.put(i,false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns 1 for entries whose type is exactly "sk" or "mmd_answer", and 0 for any other
     * non-null entry. Out-of-range positions, -1 and null entries fall through to the superclass,
     * which returns 0. The test is equality, not a prefix match, so "sk_like" yields 0.
     */
    @Override
    public int getItemViewType(int position) {
        if (datas != null && datas.size() > 0 && position != -1 && position < datas.size()) {
            FollowTrendData data = datas.get(position);
            if (data != null) {
                if (data.getType().equals("sk") || data.getType().equals("mmd_answer")) {
                    return 1;
                }
                return 0;
            }
        }

        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        // getItemViewType only ever yields 0 or 1, so these two cases cover every value it
        // produces.
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(mContext).inflate(R.layout.user_tf_item_type0, parent,
                        false);
                holder = new ViewHolder0(view);
                break;
            case 1:
                view = LayoutInflater.from(mContext).inflate(R.layout.user_tf_item_type1, parent,
                        false);
                holder = new ViewHolder1(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The view type is worked out again from the entry, so each cast below matches the layout
        // chosen in onCreateViewHolder.
        int itemType = getItemViewType(position);
        switch (itemType) {
            case 0:
                setData0((ViewHolder0) holder, position);
                break;
            case 1:
                setData1((ViewHolder1) holder, position);
                break;
        }
    }

    /**
     * Fills the grid row. "following" and "rp_take" show the users list through FTUserAdapter.
     * Types starting with "sk" show the sks list through FTMmdAdapter with 2. Every other type
     * shows the mmds list through FTMmdAdapter with 1. In each case, a list longer than four
     * entries shows the expand/collapse toggle.
     */
    private void setData0(final ViewHolder0 holder, final int position) {
        final FollowTrendData data = datas.get(position);
        if (data == null) {
            return;
        }

        String  type = data.getType();
        setIcon(type, holder.img_type);

        if (type.equals("following") || type.equals("rp_take")) {
            if (data.getUsers() != null && data.getUsers().size() > 0) {
                holder.gv_list.setVisibility(View.VISIBLE);
                // A new child adapter is made on every bind, so its expanded state is set from map
                // right below instead of being kept by the adapter.
                final FTUserAdapter adapter = new FTUserAdapter(mContext, data.getUsers());
                holder.gv_list.setAdapter(adapter);

                // Five or more users show the toggle; exactly four hide it.
                if (data.getUsers().size() > 4) {
                    holder.tv_up_down.setVisibility(View.VISIBLE);

                    // Restoring from map makes a recycled holder show the state stored for this
                    // position, not the state left over from its previous entry.
                    if(map.get(position)){
                        setTextViewRightImage(holder.tv_up_down,"收起", R.mipmap.trend_up);
                        adapter.setExpand(true);
                    }else{
                        setTextViewRightImage(holder.tv_up_down,"展开", R.mipmap.trend_down);
                        adapter.setExpand(false);
                    }

                    // The listener captures the final position and child adapter, and each bind
                    // replaces it. A click flips the label and arrow, the map entry, and the child
                    // adapter together, so the three stay in step.
                    holder.tv_up_down.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(map.get(position)){
                                setTextViewRightImage(holder.tv_up_down,"展开", R.mipmap.trend_down);
                                map.put(position,false);
                                adapter.setExpand(false);
                            }else{
                                setTextViewRightImage(holder.tv_up_down,"收起", R.mipmap.trend_up);
                                map.put(position,true);
                                adapter.setExpand(true);
                            }
                        }
                    });
                } else {
                    // The toggle is hidden explicitly because the holder may have been recycled
                    // from a row that showed it.
                    holder.tv_up_down.setVisibility(View.GONE);
                }
            } else {
                // Without users, both the grid and the toggle are hidden.
                holder.tv_up_down.setVisibility(View.GONE);
                holder.gv_list.setVisibility(View.GONE);
            }
        } else {
            // This is a prefix match, so variants such as "sk_like", "sk_reply" or "sk_tip" use
            // the sks list. Plain "sk" never reaches setData0, because getItemViewType sends it to
            // setData1.
            if (type.startsWith("sk")) {
                if (data.getSks() != null && data.getSks().size() > 0) {
                    holder.gv_list.setVisibility(View.VISIBLE);
                    // FTMmdAdapter receives the whole entry plus a number: 2 here and 1 in the
                    // mmds branch below.
                    final FTMmdAdapter adapter = new FTMmdAdapter(mContext, data, 2);
                    holder.gv_list.setAdapter(adapter);

                    if (data.getSks().size() > 4) {
                        holder.tv_up_down.setVisibility(View.VISIBLE);
                        // Same expand restore and toggle as the users branch, with the threshold
                        // counted on the sks list.
                        if(map.get(position)){
                            setTextViewRightImage(holder.tv_up_down,"收起", R.mipmap.trend_up);
                            adapter.setExpand(true);
                        }else{
                            setTextViewRightImage(holder.tv_up_down,"展开", R.mipmap.trend_down);
                            adapter.setExpand(false);
                        }
                        holder.tv_up_down.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(map.get(position)){
                                    setTextViewRightImage(holder.tv_up_down,"展开", R.mipmap.trend_down);
                                    map.put(position,false);
                                    adapter.setExpand(false);
                                }else{
                                    setTextViewRightImage(holder.tv_up_down,"收起", R.mipmap.trend_up);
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
                // Every remaining type, for example "mmd_like" or "city_change", uses the mmds
                // list. The grid is hidden when that list is null or empty.
                if (data.getMmds() != null && data.getMmds().size() > 0) {
                    holder.gv_list.setVisibility(View.VISIBLE);
                    final FTMmdAdapter adapter = new FTMmdAdapter(mContext, data, 1);
                    holder.gv_list.setAdapter(adapter);

                    // The threshold counts the mmds list: six mmds show the toggle, three hide it.
                    if (data.getMmds().size() > 4) {
                        holder.tv_up_down.setVisibility(View.VISIBLE);
                        if(map.get(position)){
                            setTextViewRightImage(holder.tv_up_down,"收起", R.mipmap.trend_up);
                            adapter.setExpand(true);
                        }else{
                            setTextViewRightImage(holder.tv_up_down,"展开", R.mipmap.trend_down);
                            adapter.setExpand(false);
                        }
                        holder.tv_up_down.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(map.get(position)){
                                    setTextViewRightImage(holder.tv_up_down,"展开", R.mipmap.trend_down);
                                    map.put(position,false);
                                    adapter.setExpand(false);
                                }else{
                                    setTextViewRightImage(holder.tv_up_down,"收起", R.mipmap.trend_up);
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
            }
        }

        // Date and content are set on every path, whichever grid branch ran above.
        holder.tv_date.setText(data.getCreated_at_text());
        holder.tv_content.setText(data.getContent());

        // The entry is stored as the row's tag, so it can be read back from the item view.
        holder.itemView.setTag(data);

    }

    /**
     * Fills the video-cover row. For types starting with "sk", the cover comes from the first sks
     * entry's video. For types starting with "mmd", it comes from the first answer of the first
     * mmds entry. Clicks open VideoFragmentActivity with that item's id under "MEMEDA_ID", and the
     * sk path also sets "IS_MOMENT" to true.
     */
    private void setData1(ViewHolder1 holder, int position) {
        final FollowTrendData info = datas.get(position);
        if (info == null && info.getFrom() != null) {
            return;
        }

        // Only "sk" and "mmd_answer" are routed here, and each matches one of the two prefix
        // branches below.
        String  type = info.getType();
        setIcon(type, holder.img_type);

        if (type.startsWith("sk")) {
            holder.rl_cover.setVisibility(View.VISIBLE);
            holder.img_video_type.setImageResource(R.mipmap.icon_type_moment);
            if (info.getSks() != null && info.getSks().size() > 0
                    && info.getSks().get(0).getVideo() != null) {
                // Duration text is getTime followed by "秒", so a time of 15 shows "15秒". When the
                // cover URL is empty, the image and duration are cleared so a recycled holder
                // shows nothing from its previous entry.
                if (StringUtils.isNotNullOrEmpty(info.getSks().get(0).getVideo().getCoverUrl())) {
                    ImageLoadUtil.getInstance().loadImageWithUrl(mContext, holder.img_cover, info.getSks().get(0).getVideo().getCoverUrl(),0, ImageLoadUtil.ImageScaleType.centerCrop);
                    holder.tv_video_time.setText( info.getSks().get(0).getVideo().getTime() + "秒");
                } else {
                    holder.img_cover.setImageDrawable(null);
                    holder.tv_video_time.setText("");
                }
                // An empty question text is set explicitly, for the same recycling reason.
                if (StringUtils.isNotNullOrEmpty(info.getSks().get(0).getContent())) {
                    holder.tv_question.setText(info.getSks().get(0).getContent());
                }
                else{
                    holder.tv_question.setText("");
                }
            }
            else{
                // The cover area is hidden when there is no first sk or that sk has no video.
                holder.rl_cover.setVisibility(View.GONE);
            }
            holder.rl_cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, VideoFragmentActivity.class);
                    intent.putExtra("MEMEDA_ID", info.getSks().get(0).getId());
                    intent.putExtra("IS_MOMENT",true);
                    mContext.startActivity(intent);
                }
            });
            // The bottom listener returns without starting anything when sks is null or empty.
            holder.fl_bottom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (info.getSks() == null || info.getSks().size() == 0) {
                        return;
                    }
                    Intent intent = new Intent(mContext, VideoFragmentActivity.class);
                    intent.putExtra("MEMEDA_ID", info.getSks().get(0).getId());
                    intent.putExtra("IS_MOMENT",true);
                    mContext.startActivity(intent);
                }
            });
            // Browse, reply and like counts come from the first sks entry, turned into text by
            // concatenating with an empty string.
            if(info.getSks()!=null&&info.getSks().size()>0){
                holder.tv_looked_count.setText(""+info.getSks().get(0).getBrowser_count());
                holder.tv_comment_count.setText(""+info.getSks().get(0).getReply_count());
                holder.tv_zan_count.setText(""+info.getSks().get(0).getLike_count());
            }
        } else if (type.startsWith("mmd")) {
            holder.rl_cover.setVisibility(View.VISIBLE);
            holder.img_video_type.setImageResource(R.mipmap.icon_type_mmd);
            // All four links must be present: the first mmd, its answers list, that list's first
            // answer, and the answer's video. The cover and duration come from the answer's video,
            // while the question text comes from the mmd's own content.
            if (info.getMmds() != null && info.getMmds().size() > 0
                    && info.getMmds().get(0).getAnswers() != null
                    && info.getMmds().get(0).getAnswers().size() > 0
                    && info.getMmds().get(0).getAnswers().get(0).getVideo() != null) {
                if (StringUtils.isNotNullOrEmpty(info.getMmds().get(0).getAnswers().get(0).getVideo().getCoverUrl())) {
                    ImageLoadUtil.getInstance().loadImageWithUrl(mContext, holder.img_cover, info.getMmds().get(0).getAnswers().get(0).getVideo().getCoverUrl(),0, ImageLoadUtil.ImageScaleType.centerCrop);
                    holder.tv_video_time.setText( info.getMmds().get(0).getAnswers().get(0).getVideo().getTime() + "秒");
                } else {
                    holder.img_cover.setImageDrawable(null);
                    holder.tv_video_time.setText("");
                }
                if (StringUtils.isNotNullOrEmpty(info.getMmds().get(0).getContent())) {
                    holder.tv_question.setText(info.getMmds().get(0).getContent());
                }
                else{
                    holder.tv_question.setText("");
                }
                // Both click targets pass the first mmd's id and, unlike the sk path, add no
                // "IS_MOMENT" extra.
                holder.rl_cover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, VideoFragmentActivity.class);
                        intent.putExtra("MEMEDA_ID", info.getMmds().get(0).getId());
                        mContext.startActivity(intent);
                    }
                });
                holder.fl_bottom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, VideoFragmentActivity.class);
                        intent.putExtra("MEMEDA_ID", info.getMmds().get(0).getId());
                        mContext.startActivity(intent);
                    }
                });
            }
            else{
                // Both listeners are cleared when the cover is hidden, so a recycled holder does
                // not keep a launch bound to its previous entry.
                holder.rl_cover.setVisibility(View.GONE);
                holder.rl_cover.setOnClickListener(null);
                holder.fl_bottom.setOnClickListener(null);
            }
            // Counts come from the first mmd, not from its answer.
            if(info.getMmds()!=null&&info.getMmds().size()>0){
                holder.tv_looked_count.setText(""+info.getMmds().get(0).getBrowser_count());
                holder.tv_comment_count.setText(""+info.getMmds().get(0).getReply_count());
                holder.tv_zan_count.setText(""+info.getMmds().get(0).getLike_count());
            }
        }

        holder.tv_date.setText(info.getCreated_at_text());
        holder.tv_content.setText(info.getContent());

        holder.itemView.setTag(info);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return datas == null ? 0 : datas.size();
    }

    /**
     * Holds the views of user_tf_item_type0. The lookups run once per inflated view, and every
     * bind reuses them.
     */
    public static class ViewHolder0 extends RecyclerView.ViewHolder {
        public MyGridView gv_list;
        public TextView tv_content;
        public TextView tv_date;
        public TextView tv_up_down;
        public ImageView img_type;

        public ViewHolder0(View itemView) {
            super(itemView);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_up_down = (TextView) itemView.findViewById(R.id.tv_up_down);
            gv_list = (MyGridView) itemView.findViewById(R.id.gv_list);
            img_type = (ImageView) itemView.findViewById(R.id.img_type);
        }
    }

    /**
     * Holds the views of user_tf_item_type1, including the cover area, the bottom click area and
     * the three counters.
     */
    public static class ViewHolder1 extends RecyclerView.ViewHolder {

        public TextView tv_content;
        public TextView tv_question;
        public TextView tv_date;
        public ImageView img_cover;
        public ImageView img_type;
        public RelativeLayout rl_cover;
        public TextView tv_video_time;
        public ImageView img_video_type;
        public FrameLayout fl_bottom;

        public TextView tv_looked_count;
        public TextView tv_comment_count;
        public TextView tv_zan_count;

        public ViewHolder1(View itemView) {
            super(itemView);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            img_cover = (ImageView) itemView.findViewById(R.id.img_cover);
            tv_question = (TextView) itemView.findViewById(R.id.tv_question);
            rl_cover = (RelativeLayout) itemView.findViewById(R.id.rl_cover);
            img_type = (ImageView) itemView.findViewById(R.id.img_type);
            tv_video_time = (TextView) itemView.findViewById(R.id.tv_video_time);
            img_video_type = (ImageView) itemView.findViewById(R.id.img_video_type);
            fl_bottom=(FrameLayout)itemView.findViewById(R.id.fl_bottom);
            tv_looked_count=(TextView)itemView.findViewById(R.id.tv_looked_count);
            tv_comment_count=(TextView)itemView.findViewById(R.id.tv_comment_count);
            // The field named tv_zan_count is bound to the view id tv_like_count.
            tv_zan_count=(TextView)itemView.findViewById(R.id.tv_like_count);
        }
    }

    /**
     * Matches the type by exact equality, and the first match wins; any type not listed gets the
     * system icon. So "sk" gets the moment icon, while "sk_like" gets the like icon and "sk_tip"
     * the same icon as "rp_add".
     */
    private void setIcon(String type, ImageView view) {
        if (type.equals("mmd_tip") || type.equals("sk_tip") || type.equals("rp_add")
                ||type.equals("sys_rp_add") || type.equals("rp_take")) {
            view.setImageResource(R.mipmap.icon_trend_rp);
        } else if(type.equals("following")) {
            view.setImageResource(R.mipmap.icon_trend_follow);
        }else if(type.equals("mmd_like")||type.equals("sk_like")) {
            view.setImageResource(R.mipmap.icon_trend_zan);
        }else if(type.equals("mmd_answer")) {
            view.setImageResource(R.mipmap.icon_trend_mmd);
        }else if(type.equals("mmd_reply")||type.equals("sk_reply")) {
            view.setImageResource(R.mipmap.icon_trend_comment);
        }else if(type.equals("city_change")) {
            view.setImageResource(R.mipmap.icon_trend_location);
        }else if(type.equals("sk")) {
            view.setImageResource(R.mipmap.icon_trend_moment);
        }
        else {
            view.setImageResource(R.mipmap.icon_trend_system);
        }
    }

    /**
     * Sets the label and puts the arrow drawable on the right side. The bounds must be set first,
     * because setCompoundDrawables draws with the drawable's current bounds; without them the
     * drawable has zero size and does not show.
     */
    private void setTextViewRightImage(TextView tv,String text,int resId){
        tv.setText(text);
        Drawable drawable = mContext.getResources().getDrawable(resId);
        drawable.setBounds(0, 0,
                drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv.setCompoundDrawables(null, null, drawable, null);
    }
}
