/*
 * Binds NearRPData entries, nearby users with a red-packet state, to RecyclerView rows showing
 * avatar, nickname, gender, identity badge, weibo verification text, distance, level and
 * red-packet status. Each row's red-packet block is hidden when the row's uid equals the "user_id"
 * stored in PreferencesSaver, which identifies the current user's own row. Row clicks reach the
 * listener given to setOnItemClickListener through the adapter's own onClick, which reads the
 * entry that onBindViewHolder stored in the row's tag. An avatar tap opens RentalDetailsActivity
 * for that user.
 */
package com.selrelix.kongxia.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.RentalDetailsActivity;
import com.selrelix.kongxia.model.bean.NearRPData;
import com.selrelix.kongxia.util.FaceUtils;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ViewUtils;
import com.selrelix.kongxia.view.CircularImage;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class NearRPAdapter extends RecyclerView.Adapter<NearRPAdapter.ViewHolder>
        implements View.OnClickListener {

    private Context mContext;
    /**
     * Held by reference; updateList replaces it and refreshes all rows.
     */
    private List<NearRPData> datas;

    // 声明自定义的监听器接口
    public interface OnRecyclerViewItemClickListener {
        /**
         * Receives the row view and the entry taken from that row's tag.
         */
        void onItemClick(View view, NearRPData data);
    }

    // 声明监听器
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public NearRPAdapter(Context context, List<NearRPData> datas) {
        mContext = context;
        this.datas = datas;
    }

    public void updateList(List<NearRPData> list) {
        datas = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_near_rp, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // The adapter is the shared click listener of every row; the data comes from the tag set
        // at the end of onBindViewHolder.
        view.setOnClickListener(this);

        // 使用自定义的ViewHolder，持有每个Item的的所有界面元素
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final NearRPData info = datas.get(position);
        // An entry that is null or has no user returns before any view or tag is touched.
        if (info == null || info.getUser() == null) {
            return;
        }
        // The uid must be non-null, since equals is called on it; the stored preference may be
        // null, which simply makes the row count as another user's.
        if (info.getUser().getUid().equals(PreferencesSaver.getStringAttr("user_id"))) {
            holder.rl_rp_status.setVisibility(View.GONE);
        } else {
            holder.rl_rp_status.setVisibility(View.VISIBLE);
        }

        // Without an avatar URL, the default_photo resource is loaded both as the image and as its
        // placeholder.
        if (StringUtils.isNotNullOrEmpty(info.getUser().getAvatar())) {
            ImageLoadUtil.getInstance()
                    .loadImageWithUrl(mContext,
                            holder.img_photo,
                            info.getUser().getAvatar(),
                            R.mipmap.default_photo,
                            ImageLoadUtil.ImageScaleType.centerCrop);
        } else {
            ImageLoadUtil.getInstance()
                    .loadImageWithUrl(mContext,
                            holder.img_photo,
                            R.mipmap.default_photo,
                            R.mipmap.default_photo,
                            ImageLoadUtil.ImageScaleType.centerCrop);
        }
        // The listener is replaced on each bind, so a recycled holder always opens the user it
        // currently shows.
        holder.img_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "go_user_detail");
                Intent intent = new Intent(mContext, RentalDetailsActivity.class);
                intent.putExtra("USER_ID", info.getUser().getUid());
                mContext.startActivity(intent);
            }
        });

        ViewUtils.setGender(holder.img_sex, info.getUser());

        // 身份认证成功后展示认证标识
        if (FaceUtils.isAuthentication(info.getUser().getRealname(), info.getUser().getRealname_abroad())) {
            holder.img_idcard.setVisibility(View.VISIBLE);
        } else {
            holder.img_idcard.setVisibility(View.GONE);
        }

        // When not verified, tv_v becomes INVISIBLE and keeps its layout space, while img_v
        // becomes GONE and takes none.
        if (info.getUser().getWeibo() != null &&
                info.getUser().getWeibo().isVerified() && StringUtils
                .isNotNullOrEmpty(info.getUser()
                .getWeibo().getVerified_reason())) {
            holder.tv_v.setVisibility(View.VISIBLE);
            holder.img_v.setVisibility(View.VISIBLE);
            // For example, the reason "X" is shown as "V认证:X".
            holder.tv_v.setText("V认证:" + info.getUser().getWeibo().getVerified_reason());
        } else {
            holder.tv_v.setVisibility(View.INVISIBLE);
            holder.img_v.setVisibility(View.GONE);
        }

        // Reads the same entry as info through the list again; an empty distance keeps the text
        // slot's space by using INVISIBLE.
        if (StringUtils.isNotNullOrEmpty(datas.get(position).getDistance())) {
            holder.tv_distance.setVisibility(View.VISIBLE);
            holder.tv_distance.setText(datas.get(position).getDistance());
        } else {
            holder.tv_distance.setVisibility(View.INVISIBLE);
        }

        // A takeable packet shows the first icon with red text "待领取". Otherwise the second icon is
        // shown with black text "已领取 ￥" followed by the price formatted by
        // StringUtils.getDoubleString.
        if (info.isCan_take_red_packet()) {
            holder.img_rp_status.setImageResource(R.mipmap.icon_face_rp_1);
            holder.tv_rp_status_txt.setTextColor(Color.parseColor("#fe4e56"));
            holder.tv_rp_status_txt.setText("待领取");
        } else {
            holder.img_rp_status.setImageResource(R.mipmap.icon_face_rp_2);
            holder.tv_rp_status_txt.setTextColor(Color.BLACK);
            holder.tv_rp_status_txt.setText("已领取 ￥" + StringUtils.getDoubleString(info.getPrice()));
        }

        holder.tv_nickname.setText(info.getUser().getNickname());

        // The level view uses the layout id tv_item_fast_chat_level.
        ViewUtils.setLevelIcon(holder.tv_level, info.getUser().getLevel());

        // Written last so the row-click listener can read the entry.
        holder.itemView.setTag(info); // 将数据保存在itemView的Tag中，以便点击时进行获取

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    // 重写的onClick代码
    @Override
    public void onClick(View v) {
        // 注意这里使用getTag方法获取数据
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (NearRPData) v.getTag());
        }
    }

    /**
     * Looks up the row's views once per inflated layout; rl_main is looked up but not read by this
     * adapter.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rl_main;
        public CircularImage img_photo;
        public TextView tv_nickname;
        public ImageView img_sex;
        public ImageView img_idcard;

        public TextView tv_v;
        public ImageView img_v;
        public LinearLayout rl_rp_status;
        public ImageView img_rp_status;
        public TextView tv_rp_status_txt;
        public TextView tv_level;

        public TextView tv_distance;

        public ViewHolder(View view) {
            super(view);
            rl_main = (RelativeLayout) view.findViewById(R.id.rl_main);
            img_photo = (CircularImage) view.findViewById(R.id.img_photo);
            tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
            img_sex = (ImageView) view.findViewById(R.id.img_sex);
            img_idcard = (ImageView) view.findViewById(R.id.img_idcard);
            tv_v = (TextView) view.findViewById(R.id.tv_v);
            img_v = (ImageView) view.findViewById(R.id.img_v);
            rl_rp_status = (LinearLayout) view.findViewById(R.id.rl_rp_status);
            img_rp_status = (ImageView) view.findViewById(R.id.img_rp_status);
            tv_rp_status_txt = (TextView) view.findViewById(R.id.tv_rp_status_txt);
            tv_level = (TextView) view.findViewById(R.id.tv_item_fast_chat_level);
            tv_distance = (TextView) view.findViewById(R.id.tv_distance);
        }

    }

}
