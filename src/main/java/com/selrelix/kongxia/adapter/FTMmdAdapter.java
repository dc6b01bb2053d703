/*
 * Shows video cover thumbnails from a FollowTrendData in one of two modes fixed at construction:
 * type 1 reads the MMDInfo list, any other type reads the Moment list. The constructor fills only
 * the list that matches the type, and getCount, getItem and getView all branch on type to pick it.
 * While not expanded the count is capped at four; setExpand lifts the cap and redraws. Tapping a
 * cover opens VideoFragmentActivity with the item's id, plus an IS_MOMENT flag in moment mode.
 */
package com.selrelix.kongxia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.moment.VideoFragmentActivity;
import com.selrelix.kongxia.model.bean.FollowTrendData;
import com.selrelix.kongxia.model.bean.MMDInfo;
import com.selrelix.kongxia.model.bean.Moment;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.StringUtils;

import java.util.List;

public class FTMmdAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * False by default, so a new adapter shows at most four items.
     */
    private boolean isExpand = false;
    //用以区别动趋中的妹妹答和时空，1为妹妹答，2为时空
    private int type = 1;
    private List<MMDInfo> list;
    private List<Moment> momentList;

    /**
     * type 1 takes getMmds(); any other value takes getSks() and leaves list null.
     */
    public FTMmdAdapter(Context context, FollowTrendData data, int type) {

        mContext = context;
        inflater = LayoutInflater.from(context);
        this.type = type;
        if (this.type == 1) {
            list = data.getMmds();
        } else {
            momentList = data.getSks();
        }

    }

    /**
     * Read only when type is 1; in moment mode this list is not shown.
     */
    public void updateAdapter(List<MMDInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Moment-mode counterpart of updateAdapter.
     */
    public void updateSKAdapter(List<Moment> list) {
        this.momentList = list;
        notifyDataSetChanged();
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Collapsed, a list of 7 reports 4, while a list of 3 falls through below and reports 3.
        if (!isExpand) {
            if (type == 1) {
                if (list.size() > 4) {
                    return 4;
                }
            } else {
                if (momentList.size() > 4) {
                    return 4;
                }
            }
        }
        // Reached when expanded or when the active list has four or fewer items.
        return type == 1 ? list.size() : momentList.size();
    }

    @Override
    public Object getItem(int i) {
        // i indexes the same list that getCount measured for this type.
        return type == 1 ? list.get(i) : momentList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView;
        final ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated only for a new view; later calls reuse the holder stored in the tag.
            rowView = inflater.inflate(R.layout.ft_mmd_item, null);
            holder.img_mmd_video_cover = (ImageView) rowView.findViewById(R.id.img_mmd_video_cover);
            rowView.setTag(holder);
        } else {
            rowView = convertView;
            holder = (ViewHolder) rowView.getTag();
        }


        // Cleared first so a recycled view does not keep the previous item's cover while the new
        // one loads, or when the new item has no cover.
        holder.img_mmd_video_cover.setImageDrawable(null);
        if (type == 1) {
            final MMDInfo mmdInfo = list.get(position);
            if (mmdInfo != null) {
                // Only the first answer's video cover is used; an item with no answers, no video
                // or an empty cover URL stays blank but is still clickable.
                if (mmdInfo.getAnswers() != null && mmdInfo.getAnswers().size() > 0) {
                    if (mmdInfo.getAnswers().get(0).getVideo() != null
                            && StringUtils.isNotNullOrEmpty(mmdInfo.getAnswers().get(0).getVideo().getCoverUrl())) {
                        // Loads the cover URL with a fixed query suffix appended, placeholder 0
                        // and center-crop scaling.
                        ImageLoadUtil.getInstance().loadImageWithUrl(mContext, holder.img_mmd_video_cover,
                                mmdInfo.getAnswers().get(0).getVideo().getCoverUrl() + "?imageView2/1/w/256/h/256", 0,
                                ImageLoadUtil.ImageScaleType.centerCrop);
                    }
                }

            }
            // The listener is replaced on each bind so it captures this position's item; a null
            // item makes the tap do nothing.
            holder.img_mmd_video_cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mmdInfo != null) {
                        Intent intent = new Intent(mContext, VideoFragmentActivity.class);
                        // Only MEMEDA_ID is sent here, so the activity gets no IS_MOMENT extra in
                        // this mode.
                        intent.putExtra("MEMEDA_ID", mmdInfo.getId());
                        mContext.startActivity(intent);
                    }
                }
            });
        } else {
            // In moment mode the thumbnail comes from the moment's own video cover.
            final Moment moment = momentList.get(position);
            if (moment != null) {
                if (moment.getVideo() != null && StringUtils.isNotNullOrEmpty(moment.getVideo().getCoverUrl())) {
                    ImageLoadUtil.getInstance().loadImageWithUrl(mContext, holder.img_mmd_video_cover,
                            moment.getVideo().getCoverUrl() + "?imageView2/1/w/256/h/256", 0,
                            ImageLoadUtil.ImageScaleType.centerCrop);
                }
            }
            holder.img_mmd_video_cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (moment != null) {
                        Intent intent = new Intent(mContext, VideoFragmentActivity.class);
                        // The moment id travels under the same MEMEDA_ID key; IS_MOMENT set to
                        // true marks which kind of id it is.
                        intent.putExtra("MEMEDA_ID", moment.getId());
                        intent.putExtra("IS_MOMENT", true);
                        mContext.startActivity(intent);
                    }
                }
            });
        }

        return rowView;
    }

    class ViewHolder {
        ImageView img_mmd_video_cover;
    }
}
