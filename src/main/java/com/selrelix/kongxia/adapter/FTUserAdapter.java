/*
 * Shows up to four avatars of FromBean users, or all of them after setExpand(true), each with an
 * optional verification badge. Tapping an avatar logs an analytics event and opens
 * RentalDetailsActivity for that user's uid. The click listener is attached once per inflated row
 * and reads the row's current position from its ViewHolder, which getView refreshes on each bind.
 */
package com.selrelix.kongxia.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.RentalDetailsActivity;
import com.selrelix.kongxia.model.bean.FromBean;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.view.CircularImage;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class FTUserAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * False by default, limiting getCount to four.
     */
    private boolean isExpand = false;
    private List<FromBean> list;

    /**
     * list must not be null, because getCount calls size on it directly.
     */
    public FTUserAdapter(Context context, List<FromBean> list) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        this.list = list;
    }

    public void updateAdapter(List<FromBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (!isExpand) {
            // With eight users, the collapsed count is 4 and the expanded count is 8.
            if (list.size() > 4)
                return 4;
        }
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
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
            rowView = inflater.inflate(R.layout.ft_user_item, null);
            holder.img_user_photo = (CircularImage) rowView.findViewById(R.id.img_user_photo);
            holder.img_v = (ImageView) rowView.findViewById(R.id.img_v);

            // Created once per inflated row, it reads holder.position at click time, so a recycled
            // row opens the user it was bound to last.
            holder.img_user_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FromBean fb = list.get(holder.position);
                    if (fb != null) {
                        MobclickAgent.onEvent(mContext, "go_user_detail");

                        Intent intent = new Intent(mContext, RentalDetailsActivity.class);
                        intent.putExtra("USER_ID", fb.getUid());
                        mContext.startActivity(intent);
                    }


                }
            });

            rowView.setTag(holder);
        } else {
            rowView = convertView;
            holder = (ViewHolder) rowView.getTag();
        }
        // Must be refreshed on every bind, or a recycled row's listener would open the user at its
        // earlier position.
        holder.position = position;

        FromBean fb = list.get(position);
        if (fb != null && StringUtils.isNotNullOrEmpty(fb.getAvatar())) {

            String path = fb.getAvatar();
            // When getAvatar_manual_status() is 1 and an old avatar exists, the old avatar is
            // shown instead of the current one.
            if (fb.getAvatar_manual_status() == 1 && !TextUtils.isEmpty(fb.getOld_avatar())) {
                path = fb.getOld_avatar();
            }

            ImageLoadUtil.getInstance().loadImageWithUrl(mContext, holder.img_user_photo,
                    path, R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);
        } else {

            // With no user or no avatar, the default photo resource is loaded as both the image
            // and the fallback.
            ImageLoadUtil.getInstance().loadImageWithUrl(mContext, holder.img_user_photo,
                    R.mipmap.default_photo, R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);
        }


        // The badge shows only for a weibo record that is verified and has a non-empty verified
        // reason; otherwise GONE removes it from the layout.
        if (fb != null && fb.getWeibo() != null && fb.getWeibo().isVerified()
                && StringUtils.isNotNullOrEmpty(fb.getWeibo().getVerified_reason())) {
            holder.img_v.setVisibility(View.VISIBLE);

        } else {
            holder.img_v.setVisibility(View.GONE);
        }
        return rowView;
    }

    class ViewHolder {
        CircularImage img_user_photo;
        ImageView img_v;
        /**
         * Position of the item last bound to this row, read by the avatar click listener.
         */
        int position;
    }
}
