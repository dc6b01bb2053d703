/*
 * Binds a list of home-page entries to RecyclerView rows that show a user's photo, nickname,
 * starting price, gender, verification text, skills, status badges and level. The type index given
 * at construction picks one of three row layouts for every row, and the same binding code serves
 * all three. onCreateViewHolder inflates that layout and registers the adapter itself as the row's
 * click listener. onBindViewHolder fills the row and stores its UserInfo as the row's tag, which
 * onClick reads back and passes to the registered item listener. updateList swaps the whole list
 * and redraws every row.
 */
package com.selrelix.kongxia.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.model.bean.HPInfo;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ViewUtils;
import com.yongchun.library.utils.ScreenUtils;

import java.util.List;

/**
 * 首页rv的适配器
 */
public class HomePageRVAdapter extends RecyclerView.Adapter<HomePageRVAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * Activity used to read the screen width and as the image-loading context.
     */
    private Activity mContext;

    /**
     * Backing list; each row reads its user, and for type 2 also its distance, from the entry at
     * the same position.
     */
    public List<HPInfo> datas = null;
    /**
     * Layout selector: 1 and 2 pick the two dedicated layouts and any other value picks the grid
     * item. It also changes photo sizing, the skill text limit and whether distance is shown.
     */
    private int typeIndex = 0;

    public HomePageRVAdapter(Activity context, List<HPInfo> datas, int type) {
        this.mContext = context;
        this.datas = datas;
        this.typeIndex = type;
    }

    /**
     * Replaces the list reference instead of copying entries, then redraws all rows because no
     * changed range is known.
     */
    public void updateList(List<HPInfo> lists){
        datas = lists;
        notifyDataSetChanged();
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, UserInfo data);
    }

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * The tag is whatever onBindViewHolder last stored: the row's UserInfo, or null for an entry
     * with no user, so listeners get null for those hidden rows. With no listener registered,
     * clicks are ignored.
     */
    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (UserInfo) v.getTag());
        }
    }

    /**
     * viewType is not consulted; every holder uses the layout picked by typeIndex.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (this.typeIndex == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_page_tuijian, parent, false);
        } else if (this.typeIndex == 2) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_page_near, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_gridview_item, parent, false);
        }

        ViewHolder holder = new ViewHolder(view);
        // One listener serves all rows, and each row is told apart by its tag, not its position.
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A null user hides the row and clears its tag before returning.
        final UserInfo data = datas.get(position).getUser();
        if (data == null) {
            holder.itemView.setTag(null);
            // INVISIBLE rather than GONE keeps the slot's space, so neighbouring cells stay in
            // place.
            holder.itemView.setVisibility(View.INVISIBLE);
            return;
        }
        // Rows are recycled, so a holder hidden for an empty entry must be made visible again
        // here.
        holder.itemView.setVisibility(View.VISIBLE);
        if (StringUtils.isNotNullOrEmpty(data.getAvatar())) {
            if (this.typeIndex == 1) {
                // For type 1 the photo becomes a square of screen width minus 20 pixels; on a
                // 1080-pixel screen both sides become 1060.
                int width = ScreenUtils.getScreenWidth(mContext) - 20;
                ViewGroup.LayoutParams para;
                para = holder.img_photo.getLayoutParams();
                para.width = width;
                para.height = width;
                holder.img_photo.setLayoutParams(para);
            }
            ImageLoadUtil.getInstance().loadImageWithUrl(mContext, holder.img_photo, data.getAvatar(), 480, 480, 0, ImageLoadUtil.ImageScaleType.centerCrop);
        } else {
            // Clears any image a recycled holder still shows.
            holder.img_photo.setImageDrawable(null);
        }
        holder.tv_nickname.setText(data.getNickname());
        // Builds "¥", then the formatted minimum price, then "起".
        holder.tv_price.setText("¥" + StringUtils.getDoubleString(data.getMinPrice()) + "起");
        // Gender 1 and 2 pick the two flag icons; any other value hides the flag.
        if (data.getGender() == 1) {
                holder.img_sex.setVisibility(View.VISIBLE);
                holder.img_sex.setImageResource(R.mipmap.ic_man_flag);
        } else if (data.getGender() == 2) {
                holder.img_sex.setVisibility(View.VISIBLE);
                holder.img_sex.setImageResource(R.mipmap.ic_female_flag);
        } else {
                holder.img_sex.setVisibility(View.GONE);
        }

        // The verification text shows only when a weibo record exists, is verified and has a
        // non-empty reason.
        if (data.getWeibo() != null && data.getWeibo().isVerified() && !TextUtils.isEmpty(data.getWeibo().getVerified_reason())) {
            holder.tv_v.setVisibility(View.VISIBLE);
            holder.tv_v.setText(data.getWeibo().getVerified_reason());
        } else {
            holder.tv_v.setVisibility(View.GONE);
        }

        if (data.getRent() != null && data.getRent().getTopics() != null && data.getRent().getTopics().size() > 0) {
            // Skill names from every topic are joined with "、" and cut to fit the limit below.
            StringBuffer stringBuffer = new StringBuffer("");
            // 技能文字的最大长度
            int length = 7;

            if (typeIndex == 1 || typeIndex == 2) {
                length = 10;
            }
            for (int i = 0; i < data.getRent().getTopics().size(); i++) {
                if (data.getRent().getTopics().get(i) != null && data.getRent().getTopics().get(i).getSkills() != null && data.getRent().getTopics().get(i).getSkills().size() > 0) {
                    for (int j = 0; j < data.getRent().getTopics().get(i).getSkills().size(); j++) {
                        // A name is added only while the current length plus the name length stays
                        // under the limit, and the first name that doesn't fit ends that topic's
                        // loop. With limit 7 and skills "唱歌" and "跳舞": 0+2<7 gives "唱歌、" (3), then
                        // 3+2<7 gives "唱歌、跳舞、" (6).
                        if (stringBuffer.length() + data.getRent().getTopics().get(i).getSkills().get(j).getName().length() < length) {
                            stringBuffer.append(data.getRent().getTopics().get(i).getSkills().get(j).getName() + "、");
                        } else {
                            break;
                        }
                    } //stringBuffer.length()=10时跳出该循环为了节省时间不再循环下一个Topics
                    // When fewer than two characters remain, the trailing separator becomes "..."
                    // and later topics are skipped; in the example 6+2>=7, so the text becomes
                    // "唱歌、跳舞...".
                    if (stringBuffer.length() + 2 >= length) {
                        stringBuffer.deleteCharAt(stringBuffer.length() - 1);
                        stringBuffer.append("...");
                        break;
                    }
                }
            }
            // Without an ellipsis a trailing separator is left, and it is dropped here. With limit
            // 10, a single skill "唱歌" gives "唱歌、" and 3+2<10, so it ends as "唱歌".
            if (stringBuffer.length() > 1) {
                if (stringBuffer.charAt(stringBuffer.length() - 1) == '、') {
                    stringBuffer.deleteCharAt(stringBuffer.length() - 1);

                }
            }
            holder.tv_skills.setText(stringBuffer.toString());
        } else {
            // Clears skill text left over from a recycled holder.
            holder.tv_skills.setText("");
        }


        // Only the nearby type shows distance; other types leave the distance view as inflated.
        if (typeIndex == 2) {
            if (StringUtils.isNotNullOrEmpty(datas.get(position).getDistance())) {
                holder.tv_distance.setVisibility(View.VISIBLE);
                holder.tv_distance.setText(datas.get(position).getDistance());
            } else
                holder.tv_distance.setVisibility(View.GONE);
        }

        // A new-rent mark hides the status area. Otherwise the flight icon wins over the car icon,
        // and with neither flag the area is hidden. A null mark hides both the new icon and the area.
        if (data.getMark() != null) {
            if (data.getMark().is_new_rent()) {
                holder.ivNew.setVisibility(View.VISIBLE);
                holder.img_status.setVisibility(View.GONE);
                holder.rl_status.setVisibility(View.GONE);
            } else {
                holder.rl_status.setVisibility(View.VISIBLE);
                holder.img_status.setVisibility(View.VISIBLE);
                holder.ivNew.setVisibility(View.GONE);
                if (data.getMark().is_flighted_user()) {
                    holder.img_status.setImageResource(R.mipmap.icon_fly);
                } else if (data.getMark().is_short_distance_user()) {
                    holder.img_status.setImageResource(R.mipmap.icon_car);
                } else {
                    holder.rl_status.setVisibility(View.GONE);
                }
            }

        } else {
            holder.ivNew.setVisibility(View.GONE);
            holder.rl_status.setVisibility(View.GONE);
        }
        // The WeChat icon follows the have-wechat flag alone.
        if (data.isHave_wechat_no()) {
            holder.img_wechat.setVisibility(View.VISIBLE);
        } else {
            holder.img_wechat.setVisibility(View.GONE);
        }
        int level = data.getLevel();
        ViewUtils.setLevelIcon(holder.tv_level,level);
        // Set after every view is filled; this is the value onClick hands to the listener.
        holder.itemView.setTag(data);
    }

    @Override
    public int getItemCount() {
        // Counts every entry, including those without a user, which still take a hidden slot.
        return datas.size();
    }

    /**
     * Looks up the row's child views once per holder, so binding doesn't search the view tree on
     * each bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_nickname;
        public ImageView img_photo;
        public ImageView img_id_card;
        public ImageView img_sex;
        public TextView tv_height;
        public TextView tv_price;
        public TextView tv_v;
        public TextView tv_skills;
        public TextView tv_distance;
        public RelativeLayout rl_status;
        public ImageView img_status;
        public ImageView ivNew;
        public TextView tv_level;
        public ImageView img_wechat;

        public ViewHolder(View itemView) {
            super(itemView);

            // findViewById returns null for an id missing from the inflated layout, so each layout
            // picked in onCreateViewHolder needs every view that onBindViewHolder writes to for
            // its type.
            tv_nickname = (TextView) itemView.findViewById(R.id.tv_nickname);
            img_photo = (ImageView) itemView.findViewById(R.id.img_photo);
            img_id_card = (ImageView) itemView.findViewById(R.id.img_id_card);
            img_sex = (ImageView) itemView.findViewById(R.id.img_sex);
            tv_height = (TextView) itemView.findViewById(R.id.tv_height);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_v = (TextView) itemView.findViewById(R.id.tv_v);
            tv_skills = (TextView) itemView.findViewById(R.id.tv_skills);
            tv_distance = (TextView) itemView.findViewById(R.id.tv_distance);
            rl_status = (RelativeLayout) itemView.findViewById(R.id.rl_status);
            img_status = (ImageView) itemView.findViewById(R.id.img_status);
            ivNew = (ImageView) itemView.findViewById(R.id.iv_new);
            tv_level = (TextView) itemView.findViewById(R.id.tv_item_fast_chat_level);
            img_wechat = (ImageView) itemView.findViewById(R.id.img_wechat);
        }
    }
}
