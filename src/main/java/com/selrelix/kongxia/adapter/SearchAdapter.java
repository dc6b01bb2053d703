/*
 * Feeds search results of HomeExplore.DataBean to a ListView-style widget. Each new row caches its
 * child views in a ViewHolder stored as the view's tag, and recycled rows reuse that holder.
 * Binding fills nickname, bio or a placeholder, avatar or a default image, gender flag, verified
 * badge and level icon, and shows a spacer only above the first row.
 */
package com.selrelix.kongxia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.enums.Gender;
import com.selrelix.kongxia.model.bean.HomeExplore;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ViewUtils;

import java.util.List;

public class SearchAdapter extends BaseAdapter {

    private List<HomeExplore.DataBean> mSearchDataList;
    private LayoutInflater mInflater;
    private Context mContext;

    public SearchAdapter( Context context,List<HomeExplore.DataBean> mSearchDataList) {
        this.mSearchDataList = mSearchDataList;
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        // A null list counts as empty instead of failing.
        return mSearchDataList == null ? 0 : mSearchDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mSearchDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();

            // Inflating with a null root means the parent does not supply layout params for the
            // row's root element.
            convertView = mInflater.inflate(R.layout.item_search, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_search_name);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_search_subtitle);
            holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_search_head);
            holder.ivGender = (ImageView) convertView.findViewById(R.id.iv_search_gender);
            holder.viewSpace = convertView.findViewById(R.id.view_space);
            holder.ivV = convertView.findViewById(R.id.img_v);
            holder.tvLevel = (TextView) convertView.findViewById(R.id.tv_item_fast_chat_level);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The spacer appears only above the first row; it is reset to GONE on other rows because a
        // recycled view may still have it visible.
        if(position==0){
            ViewUtils.setVisible(holder.viewSpace,View.VISIBLE);
        }else {
            ViewUtils.setVisible(holder.viewSpace,View.GONE);
        }

        HomeExplore.DataBean data = mSearchDataList.get(position);

        holder.tvName.setText(data.getNickname());
        // An empty or null bio shows the placeholder "暂无签名".
        if(TextUtils.isEmpty(data.getBio())){
            holder.tvContent.setText("暂无签名");
        }else {
            holder.tvContent.setText(data.getBio());
        }
        // Without an avatar URL the default photo resource is loaded, so a recycled row does not
        // keep the previous user's picture.
        if (!TextUtils.isEmpty(data.getAvatar())) {
            ImageLoadUtil.getInstance().loadImageWithUrl(mContext, holder.ivIcon,
                    data.getAvatar(), R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerInside);
        } else {
            ImageLoadUtil.getInstance().loadImageWithUrl(mContext, holder.ivIcon,
                    R.mipmap.default_photo, R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerInside);
        }

        // Only Gender.BOY gets the male flag; any other value, including an unset one, gets the
        // female flag.
        if (data.getGender() == Gender.BOY.getGender()) {
            holder.ivGender.setImageResource(R.mipmap.ic_man_flag);
        } else {
            holder.ivGender.setImageResource(R.mipmap.ic_female_flag);
        }

        // The badge appears only for a verified weibo account that also has a non-empty verified
        // reason.
        if (data != null && data.getWeibo() != null && data.getWeibo().isVerified() && StringUtils.isNotNullOrEmpty(data.getWeibo().getVerified_reason())) {
            holder.ivV.setVisibility(View.VISIBLE);
        } else {
            holder.ivV.setVisibility(View.GONE);
        }
        ViewUtils.setLevelIcon(holder.tvLevel, data.getLevel());
        return convertView;
    }

    private class ViewHolder{
        View viewSpace;
        TextView tvName;
        TextView tvContent;
        ImageView ivIcon;
        ImageView ivGender;
        ImageView ivV;

        TextView tvLevel;
    }
}
