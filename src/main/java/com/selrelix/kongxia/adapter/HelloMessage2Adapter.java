package com.selrelix.kongxia.adapter;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.RentalDetailsActivity;
import com.selrelix.kongxia.model.bean.SayHiBean;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ViewUtils;
import com.selrelix.kongxia.view.CircularImage;
import com.selrelix.kongxia.view.xlistview.BaseSwipeAdapter;
import com.selrelix.kongxia.view.xlistview.SwipeLayout;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Swipeable list of greeting messages. Each row shows the sender's avatar, verified badge, level,
 * unread count and either a distance or a city, and swiping reveals delete and block actions.
 */
public class HelloMessage2Adapter extends BaseSwipeAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    public List<SayHiBean.HelloData> datas = null;
    private OnHelloMsgListener onHelloMsgListener;

    public HelloMessage2Adapter(Context context, List<SayHiBean.HelloData> datas) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        this.datas = datas;
    }

    /**
     * Swaps in the given list by reference and redraws every row.
     */
    public void updateList(List<SayHiBean.HelloData> datlist) {
        datas = datlist;
        notifyDataSetChanged();
    }

    @Override
    public int getSwipeLayoutResourceId(int arg0) {
        return R.id.swipe_msg;
    }

    /**
     * Only inflates and caches the child views in the tag. Row content is set in fillValues, and a
     * recycled view is returned untouched.
     */
    @Override
    public View generateView(final int position, View view, ViewGroup parent) {
        ViewHolder mViewHolder = null;
        if (null == view) {
            mViewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.item_hello_message2, parent, false);
            mViewHolder.img_photo = (CircularImage) view.findViewById(R.id.img_photo);
            mViewHolder.img_v = (ImageView) view.findViewById(R.id.img_v);
            mViewHolder.tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
            mViewHolder.tv_date = (TextView) view.findViewById(R.id.tv_last_time);
            mViewHolder.tv_content = (TextView) view.findViewById(R.id.tv_content);
            mViewHolder.rl_unread_count = (RelativeLayout) view.findViewById(R.id.rl_unread_count);
            mViewHolder.tv_unread_message_count = (TextView) view.findViewById(R.id.tv_unread_message_count);
            mViewHolder.tv_level = (TextView) view.findViewById(R.id.tv_item_fast_chat_level);
            mViewHolder.view1 = view.findViewById(R.id.view1);
            // The swipe layout id does not depend on position; getSwipeLayoutResourceId always
            // returns the same id.
            mViewHolder.swipeLayout = (SwipeLayout) view.findViewById(getSwipeLayoutResourceId(position));
            mViewHolder.tv_black = (TextView) view.findViewById(R.id.tv_black);
            mViewHolder.tv_delete = (TextView) view.findViewById(R.id.tv_delete);
            //定位
            mViewHolder.locationLayout = (LinearLayout) view.findViewById(R.id.ll_location);
            mViewHolder.tvLocation = (TextView) view.findViewById(R.id.tv_location_name);
            view.setTag(mViewHolder);
            return view;
        }
        return view;
    }

    @Override
    public void fillValues(final int position, View convertView) {
        final ViewHolder mViewHolder = (ViewHolder) convertView.getTag();
        // The position is stored on the action buttons at each bind and read back on click, so a
        // recycled row reports the item it currently shows.
        mViewHolder.tv_black.setTag(position);
        mViewHolder.tv_delete.setTag(position);
        mViewHolder.swipeLayout.setSwipeEnabled(true);
        final SayHiBean.HelloData info = datas.get(position);
        if (info == null) {
            return;
        }
        // The divider is hidden only under the last row.
        if (position == datas.size() - 1) {
            mViewHolder.view1.setVisibility(View.GONE);
        } else {
            mViewHolder.view1.setVisibility(View.VISIBLE);
        }
        if (info.getSay_hi_total().getFrom() != null) {

            if (StringUtils.isNotNullOrEmpty(info.getSay_hi_total().getFrom().getAvatar())) {
                String photo = info.getSay_hi_total().getFrom().getAvatar();

                // Status 1 together with a non-empty old avatar means the old avatar is shown
                // instead of the current one.
                if (info.getSay_hi_total().getFrom().getAvatar_manual_status() == 1 && !TextUtils.isEmpty(info.getSay_hi_total().getFrom().getOld_avatar())) {
                    //头像状态为1且有旧头像时,使用旧头像
                    photo = info.getSay_hi_total().getFrom().getOld_avatar();
                }
                ImageLoadUtil.getInstance().loadImageWithUrl(mContext, mViewHolder.img_photo, photo, 0, ImageLoadUtil.ImageScaleType.centerCrop);
                mViewHolder.img_photo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(mContext, "go_user_detail");
                        Intent intent_rentalDetails = new Intent(mContext, RentalDetailsActivity.class);
                        intent_rentalDetails.putExtra("USER_ID", info.getSay_hi_total().getFrom().getUid());
                        mContext.startActivity(intent_rentalDetails);
                    }
                });
                // The badge needs both the verified flag and a non-empty reason. Each other case
                // sets GONE explicitly, because a recycled row keeps its previous visibility.
                if (info.getSay_hi_total().getFrom().getWeibo() != null) {
                    // 有微博数据
                    if (info.getSay_hi_total().getFrom().getWeibo().isVerified() && StringUtils.isNotNullOrEmpty(info.getSay_hi_total().getFrom().getWeibo().getVerified_reason())) {
                        // 设置大V标识
                        mViewHolder.img_v.setVisibility(View.VISIBLE);
                    } else {
                        mViewHolder.img_v.setVisibility(View.GONE);
                    }
                } else {
                    mViewHolder.img_v.setVisibility(View.GONE);
                }
            } else {
                mViewHolder.img_photo.setImageResource(R.mipmap.default_photo);
                mViewHolder.img_photo.setOnClickListener(null);
                mViewHolder.img_photo.setClickable(false);
                mViewHolder.img_v.setVisibility(View.GONE);
            }

        }
        mViewHolder.tv_nickname.setText(info.getSay_hi_total().getFrom().getNickname());
        mViewHolder.tv_content.setText(info.getSay_hi_total().getContent());
        mViewHolder.tv_date.setText(info.getSay_hi_total().getLatest_at_text());
        {
            // A count of zero or less hides the unread bubble entirely rather than showing "0".
            if (info.getSay_hi_total().getCount() > 0) {
                mViewHolder.rl_unread_count.setVisibility(View.VISIBLE);
                mViewHolder.tv_unread_message_count.setText(info.getSay_hi_total().getCount() + "");
            } else {
                mViewHolder.rl_unread_count.setVisibility(View.GONE);
            }
        }
        ViewUtils.setLevelIcon(mViewHolder.tv_level, info.getSay_hi_total().getFrom().getLevel());
        mViewHolder.tv_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The row is closed before the listener runs, so it is back at rest if the
                // listener changes the list.
                mViewHolder.swipeLayout.close();
                // This local shadows the bound position; the tag value is used so the click
                // matches the row's latest bind.
                int position = (Integer) view.getTag();
                if (onHelloMsgListener != null) {
                    onHelloMsgListener.OnDelete(position);
                }
            }
        });
        mViewHolder.tv_black.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mViewHolder.swipeLayout.close();
                int position = (Integer) view.getTag();
                if (onHelloMsgListener != null) {
                    onHelloMsgListener.OnBlack(position);
                }
            }
        });

        //对方的定位信息
        if (info.getSay_hi_total().getFrom() != null) {
            // An empty result hides the location row, whether it is empty because of missing
            // coordinates or a missing city name.
            String loc_name = getLocationName(info.getSay_hi_total().getFrom());
            if (!TextUtils.isEmpty(loc_name)) {
                mViewHolder.tvLocation.setText(loc_name);
                mViewHolder.locationLayout.setVisibility(View.VISIBLE);
            } else {
                mViewHolder.locationLayout.setVisibility(View.GONE);
            }
        } else {
            mViewHolder.locationLayout.setVisibility(View.GONE);
        }
    }

    //返回距离或城市名
    private String getLocationName(UserInfo info) {
        String loc_text = "";
        if (info.getLoc() != null && info.getLoc().size() >= 2) {
            float[] results = new float[3];
            Location.distanceBetween(info.getLoc().get(1), info.getLoc().get(0), SpHelper.getLatitude(), SpHelper.getLongitude(), results);
            float fDist = results[0] / 1000;

            // Exactly 50 km still shows as a distance; only values strictly above 50 switch to the
            // city name.
            if (fDist > 50) {
                //距离超过50km,显示城市名
                if (info.getRent() != null && info.getRent().getCity() != null && !TextUtils.isEmpty(info.getRent().getCity().getName())) {
                    loc_text = info.getRent().getCity().getName();
                    // A doubled "市市" collapses to one "市". Otherwise every "市" in the name is
                    // removed, not only a trailing one. "特别行政区" is stripped afterwards in either
                    // case.
                    if (loc_text.contains("市市")) {
                        loc_text = loc_text.replace("市市", "市");
                    } else if (loc_text.contains("市")) {
                        loc_text = loc_text.replace("市", "");
                    }
                    if (loc_text.contains("特别行政区")) {
                        loc_text = loc_text.replace("特别行政区", "");
                    }
                }

            } else {
                //距离不超过50km,显示距离
                DecimalFormat df = new DecimalFormat("#.##");
                String distanceStr = df.format(fDist);
                loc_text = distanceStr + "km";
            }
        } else {
            if (info.getRent() != null && info.getRent().getCity() != null && !TextUtils.isEmpty(info.getRent().getCity().getName())) {
                loc_text = info.getRent().getCity().getName();
                if (loc_text.contains("市市")) {
                    loc_text = loc_text.replace("市市", "市");
                } else if (loc_text.contains("市")) {
                    loc_text = loc_text.replace("市", "");
                }
                if (loc_text.contains("特别行政区")) {
                    loc_text = loc_text.replace("特别行政区", "");
                }
            }
        }
        return loc_text;
    }


    class ViewHolder {
        public CircularImage img_photo;
        public ImageView img_v;
        public TextView tv_nickname;
        public TextView tv_date;
        public TextView tv_content;
        public RelativeLayout rl_unread_count;
        public TextView tv_unread_message_count;
        public TextView tv_level;
        public View view1;
        SwipeLayout swipeLayout;
        public TextView tv_black;
        public TextView tv_delete;
        public LinearLayout locationLayout;
        public TextView tvLocation;
    }

    @Override
    public int getCount() {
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

    public void setOnHelloMsgListener(OnHelloMsgListener onHelloMsgListener) {
        this.onHelloMsgListener = onHelloMsgListener;
    }

    public interface OnHelloMsgListener {
        void OnDelete(int position);

        void OnBlack(int position);
    }
}
