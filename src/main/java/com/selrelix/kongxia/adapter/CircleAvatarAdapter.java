/*
 * Shows the users who liked an invitation as a horizontal-style strip of round avatars in a
 * RecyclerView. addData replaces the whole list. Each bind chooses which avatar URL to load,
 * toggles a verified badge from the user's weibo data, and opens RentalDetailsActivity with the
 * user's uuid when the row is tapped. The adapter reads its Context from the parent in
 * onCreateViewHolder, so binding relies on a holder having been created first.
 */
package com.selrelix.kongxia.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.RentalDetailsActivity;
import com.selrelix.kongxia.model.bean.InvitationLikeBean;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.view.CircularImage;

import java.util.ArrayList;
import java.util.List;

public class CircleAvatarAdapter extends RecyclerView.Adapter<CircleAvatarAdapter.ViewHolder> {

    private List<InvitationLikeBean> likeList = new ArrayList<>();
    /**
     * Set from the parent in onCreateViewHolder and used by the holders to load images and start
     * activities.
     */
    private Context mContext;

    public class ViewHolder extends RecyclerView.ViewHolder{
        private CircularImage avatar;
        private ImageView vMark;

        public ViewHolder(View view){
            super(view);
            avatar = (CircularImage) view.findViewById(R.id.img_photo);
            vMark = (ImageView) view.findViewById(R.id.img_v);
        }

        public void setupData(final InvitationLikeBean data){

            String avatarURL = data.getLike_user().getAvatar();
            // Uses the old avatar instead of the current one when avatar_manual_status equals 1
            // and an old avatar URL exists. In every other case the current avatar is loaded, with
            // default_photo as both the placeholder and the error image.
            if(data.getLike_user().getAvatar_manual_status() == 1 && !TextUtils.isEmpty(data.getLike_user().getOld_avatar())){
                avatarURL = data.getLike_user().getOld_avatar();
            }
            ImageLoadUtil.getInstance().loadImageWithUrl(mContext, avatar, avatarURL, R.mipmap.default_photo, R.mipmap.default_photo);

            // The badge shows only when weibo data is present and marked verified; otherwise it is
            // GONE, which also resets recycled rows.
            if(data.getLike_user().getWeibo() != null && data.getLike_user().getWeibo().isVerified()){
                vMark.setVisibility(View.VISIBLE);
            }else{
                vMark.setVisibility(View.GONE);
            }

            // The click listener is replaced on every bind, so a recycled row always opens the
            // user it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, RentalDetailsActivity.class);
                    intent.putExtra("USER_ID", data.getLike_user().getUuid());
                    mContext.startActivity(intent);
                }
            });
        }
    }

    /**
     * Replaces rather than appends: the old entries are cleared before the new ones are copied in.
     */
    public void addData(List<InvitationLikeBean> list){
        likeList.clear();
        likeList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public CircleAvatarAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.circle_avatar_item_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CircleAvatarAdapter.ViewHolder holder, int position) {
        holder.setupData(likeList.get(position));
    }

    @Override
    public int getItemCount() {
        return likeList.size();
    }

}
