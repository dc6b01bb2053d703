/*
 * Shows recommended users as rows with an avatar and a check icon, and lets each row be toggled on
 * or off. Check state lives in maps, keyed by row position, and every row starts checked. A tap
 * flips that row's entry, swaps its icon and reports the row's uid to the registered
 * OnCheckListener as checked or unchecked. updateAdapter swaps in a new list; when that list is
 * non-empty, it rebuilds maps with every row checked again.
 */
package com.selrelix.kongxia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.model.bean.RecommendFollowBean;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.view.shapeimageview.CustomShapeImageView;

import java.util.HashMap;
import java.util.List;

public class RecommendFollowAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private List<RecommendFollowBean.RFData> list;
    private OnCheckListener onCheckListener;
    /**
     * Position to checked flag. setData unboxes maps.get(position) directly, so a key must exist
     * for each position from 0 to size-1, or a NullPointerException follows.
     */
    private HashMap<Integer,Boolean> maps;

    public RecommendFollowAdapter(Context context, List<RecommendFollowBean.RFData> data) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        list = data;
        maps = new HashMap<>();
        if(null != list && list.size() > 0){
            maps = new HashMap<>();
            for(int i=0 ; i<list.size() ; i++){
                maps.put(i, true);
            }
        }
    }

    /**
     * The check state is rebuilt only for a non-empty list. A null or empty list leaves the
     * previous maps in place before the refresh.
     */
    public void updateAdapter(List<RecommendFollowBean.RFData> data){
        list = data;
        if(null != list && list.size() > 0){
            maps = new HashMap<>();
            for(int i=0 ; i<list.size() ; i++){
                maps.put(i, true);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // All rows share id 0.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if(view == null){
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_recommend_follow, null);
            holder.rl_main = (RelativeLayout) view.findViewById(R.id.rl_main);
            holder.img_photo = (CustomShapeImageView) view.findViewById(R.id.img_photo);
            holder.img_check = (ImageView) view.findViewById(R.id.img_check);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }

        setData(holder, position);

        return view;
    }

    private void setData(final ViewHolder holder, final int position){
        final RecommendFollowBean.RFData data = list.get(position);

        //加载头像
        if(StringUtils.isNotNullOrEmpty(data.getAvatar())){
            // Placeholder 0 is passed, so no fallback image is set while the avatar loads.
            ImageLoadUtil.getInstance().loadImageWithUrl(mContext, holder.img_photo, data.getAvatar(), 0, ImageLoadUtil.ImageScaleType.centerCrop);
        }else{
            holder.img_photo.setImageResource(R.mipmap.default_photo);
        }

        // The icon is taken from maps on every bind, so recycled views show the stored state, not
        // the state of the row they held before.
        holder.img_check.setImageResource(maps.get(position) ? R.mipmap.rf_user_check : R.mipmap.rf_user_uncheck);

        holder.rl_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row's flag is flipped and its icon updated at once. The listener is told the
                // uid (unchecked if it was checked, checked otherwise), then the whole list
                // rebinds.
                if(maps.get(position)){
                    maps.put(position,false);
                    holder.img_check.setImageResource(R.mipmap.rf_user_uncheck);
                    if(onCheckListener != null){
                        onCheckListener.setUnCheck(data.getUid());
                    }
                }else{
                    maps.put(position,true);
                    holder.img_check.setImageResource(R.mipmap.rf_user_check);
                    if(onCheckListener != null){
                        onCheckListener.setCheck(data.getUid());
                    }
                }
                notifyDataSetChanged();
            }
        });

    }

    /**
     * Optional; with no listener set, taps still toggle state and icons.
     */
    public void setOnCheckListener(OnCheckListener onCheckListener){
        this.onCheckListener = onCheckListener;
    }

    class ViewHolder{
        RelativeLayout rl_main;
        CustomShapeImageView img_photo;
        ImageView img_check;

    }

    /**
     * Receives the uid of the user whose row was just toggled, once per tap.
     */
    public interface OnCheckListener{
        void setCheck(String uid);
        void setUnCheck(String uid);
    }
}
