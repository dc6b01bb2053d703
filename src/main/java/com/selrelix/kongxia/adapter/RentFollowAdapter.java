/*
 * Binds a RecyclerView of users from follow or fan records. Each row shows avatar, gender, ID
 * badge, V verification, optional distance, level and a follow button. The adapter is also the
 * OnFollowListener for UserModel: a follow-button tap stores the row in followPosition, shows a
 * progress dialog and calls setFollow or cancelFollow. The reply then closes the dialog and writes
 * the new follow_status into the item at followPosition before refreshing. map is rewritten on
 * every bind from each item's follow_status and read by the button tap to choose follow or cancel.
 * Item taps go through onClick to an OnRecyclerViewItemClickListener, using the FollowInfo stored
 * as the view's tag.
 */
package com.selrelix.kongxia.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.RentalDetailsActivity;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.FollowBean;
import com.selrelix.kongxia.model.bean.FollowInfo;
import com.selrelix.kongxia.model.i_view.OnFollowListener;
import com.selrelix.kongxia.util.DialogUtils;
import com.selrelix.kongxia.util.FaceUtils;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.RequestError;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.ViewUtils;
import com.selrelix.kongxia.view.CircularImage;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RentFollowAdapter extends RecyclerView.Adapter<RentFollowAdapter.ViewHolder> implements View.OnClickListener, OnFollowListener {
    public List<FollowInfo> datas = null;
    private ProgressDialog progressDialog;
    private Context mContext;
    private UserModel userModel;
    /**
     * Position to "currently following", refreshed in onBindViewHolder so it matches follow_status
     * for every bound row.
     */
    private Map<Integer, Boolean> map;
    /**
     * Only one pending request is tracked. A second tap before the first reply moves this index,
     * and the first reply's status is then written to the second row.
     */
    private int followPosition = 0;
    // 为 false 时未读条目以黄色背景高亮显示
    private boolean isNew = true;
    /**
     * No refresh is triggered; the new value takes effect on the next bind.
     */
    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    /**
     * Distance text is shown only when this equals 2.
     */
    private int selectIndex = 0;


    public RentFollowAdapter(Context context, List<FollowInfo> followInfos) {
        mContext = context;
        datas = followInfos;
        userModel = UserModel.getUserModelInstance();

        map = new HashMap<Integer, Boolean>();
        if (null != followInfos && followInfos.size() > 0) {
            for (int i = 0; i < followInfos.size(); i++) {
                map.put(i, false);
            }
        }
    }

    /**
     * The same as the two-argument constructor, except for isNew.
     */
    public RentFollowAdapter(Context context, List<FollowInfo> followInfos, boolean isNew) {
        mContext = context;
        datas = followInfos;
        userModel = UserModel.getUserModelInstance();

        this.isNew = isNew;

        map = new HashMap<Integer, Boolean>();
        if (null != followInfos && followInfos.size() > 0) {
            for (int i = 0; i < followInfos.size(); i++) {
                map.put(i, false);
            }
        }
    }


    /**
     * map is not rebuilt here; its entries are rewritten as rows bind.
     */
    public void updateList(List<FollowInfo> list) {
        this.datas = list;
        notifyDataSetChanged();
    }

    // 关注用户接口回调
    @Override
    public void onFollowSuccess(FollowBean bean) {
        closeProgressDialog();
        if (bean == null) {
            ToastManager.showLongToast("获取数据出错！");
        } else if (bean.getError() == null) {
            datas.get(followPosition).setFollow_status(bean.getData().getFollow_status());

            notifyDataSetChanged();
        } else {
            RequestError.handleError(mContext, bean.getError());
        }
    }

    @Override
    public void onFollowError() {
        closeProgressDialog();
        ToastManager.showLongToast("网络连接异常！");
    }

    private RentFollowAdapter.OnRecyclerViewItemClickListener mOnItemClickListener = null;

    //define interface
    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, FollowInfo followInfo);
    }

    public void setOnItemClickListener(RentFollowAdapter.OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Every item view is registered with this adapter in onCreateViewHolder; the listener receives
     * the FollowInfo tag set at the end of onBindViewHolder.
     */
    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (FollowInfo) v.getTag());
        }
    }

    @Override
    public RentFollowAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but not attaching lets the RecyclerView apply the layout
        // params and add the view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_rent_follow_fans, parent, false);
        RentFollowAdapter.ViewHolder viewHolder = new RentFollowAdapter.ViewHolder(v);
        v.setOnClickListener(this);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RentFollowAdapter.ViewHolder holder, final int position) {
        final FollowInfo info = datas.get(position);

        // Rows without a user are hidden and return before anything below is applied, including the tag.
        if (info == null || info.getUser() == null) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);

        // With isNew true, every row is white regardless of read state.
        if (!isNew) {
            if (info.getRead() == 0) {
                // 黄色消息高亮背景
                holder.rl_main.setBackgroundColor(mContext.getResources().getColor(R.color.color_fffdef));
            } else {
                holder.rl_main.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }
        } else {
            holder.rl_main.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }

        // 判断是否是自己
        if (info.getUser().getUid().equals(PreferencesSaver.getStringAttr("user_id"))) {
            holder.tv_follow.setVisibility(View.GONE);
        } else {
            holder.tv_follow.setVisibility(View.VISIBLE);
        }

        // 头像
        if (StringUtils.isNotNullOrEmpty(info.getUser().getAvatar())) {
            String url = info.getUser().getAvatar();
            // When avatar_manual_status is 1 and an old avatar exists, the old avatar is shown
            // instead of the current one.
            if (info.getUser().getAvatar_manual_status() == 1 && !TextUtils.isEmpty(info.getUser().getOld_avatar())) {
                url = info.getUser().getOld_avatar();
            }
            ImageLoadUtil.getInstance().loadImageWithUrl(mContext, holder.img_photo, url, R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);
        } else {
            // With no avatar, the default photo is loaded as both image and placeholder.
            ImageLoadUtil.getInstance().loadImageWithUrl(mContext, holder.img_photo, R.mipmap.default_photo, R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);

        }

        // Opens the user's detail page, passing the uid as USER_ID, and logs the go_user_detail
        // event first.
        holder.rl_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "go_user_detail");
                Intent intent = new Intent(mContext, RentalDetailsActivity.class);
                intent.putExtra("USER_ID", info.getUser().getUid());
                mContext.startActivity(intent);
            }
        });

        // 性别
        int gender = info.getUser().getGender();
        holder.img_sex.setVisibility(View.VISIBLE);
        // 1 shows the male flag, 2 the female flag, and any other value hides the icon.
        if (gender == 1) {
            holder.img_sex.setImageResource(R.mipmap.ic_man_flag);
        } else if (gender == 2) {
            holder.img_sex.setImageResource(R.mipmap.ic_female_flag);
        } else {
            holder.img_sex.setVisibility(View.GONE);
        }

        // 身份证勋章
        if (FaceUtils.isAuthentication(info.getUser().getRealname(), info.getUser().getRealname_abroad())) {
            holder.img_idcard.setVisibility(View.VISIBLE);
        } else {
            holder.img_idcard.setVisibility(View.GONE);
        }


        //V认证信息
        if (info.getUser().getWeibo() != null && info.getUser().getWeibo().isVerified() && StringUtils.isNotNullOrEmpty(info.getUser().getWeibo().getVerified_reason())) {
            holder.tv_v.setVisibility(View.VISIBLE);
            holder.img_v.setVisibility(View.VISIBLE);
            holder.tv_selfinfo.setVisibility(View.GONE);
            holder.tv_v.setText("V认证:" + info.getUser().getWeibo().getVerified_reason());
        } else {
            holder.tv_v.setVisibility(View.GONE);
            holder.img_v.setVisibility(View.GONE);
            holder.tv_selfinfo.setVisibility(View.INVISIBLE);
        }


        //本地距离
        if (selectIndex == 2) {
            if (StringUtils.isNotNullOrEmpty(datas.get(position).getDistance())) {
                holder.tv_distance.setVisibility(View.VISIBLE);
                holder.tv_distance.setText(datas.get(position).getDistance());
            } else {
                holder.tv_distance.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.tv_distance.setVisibility(View.INVISIBLE);
        }


        // 是否关注
        int followStatus = info.getFollow_status();
        // 0 is not following, 1 is following and 2 is mutual. Both 1 and 2 set map true, so
        // tapping either leads to the cancel confirmation.
        if (followStatus == 0) {
            map.put(position, false);
            holder.tv_follow.setText("+ 关注");
            holder.tv_follow.setBackgroundResource(R.drawable.bg_follow_no);
        } else if (followStatus == 1) {
            map.put(position, true);
            holder.tv_follow.setText("已关注");
            holder.tv_follow.setBackgroundResource(R.drawable.bg_following);
        } else if (followStatus == 2) {
            map.put(position, true);
            holder.tv_follow.setText("互相关注");
            holder.tv_follow.setBackgroundResource(R.drawable.bg_following);
        }


        holder.tv_follow.setOnClickListener(new View.OnClickListener() {
            //关注
            @Override
            public void onClick(View v) {

                // A user who is not logged in is sent to login, and no request is made.
                if (RMApplication.isLogin()) {

                    followPosition = position;

                    // A banned user stops here with no request, though followPosition has already
                    // been set.
                    if (FaceUtils.isBan()) {
                        return;
                    }

                    // Cancelling asks for confirmation first and shows the progress dialog only
                    // after it is confirmed; following starts at once. Either reply comes back to
                    // onFollowSuccess or onFollowError.
                    if (map.get(position)) {
                        DialogUtils.createDialog(mContext, "提示", mContext.getString(R.string.dialog_cancel_follow), "确定", "取消", false, new DialogUtils.OnDiaLogClickListener() {
                            @Override
                            public void onDiaLogClick(View v) {
                                showProgressDialog("请稍等...");
                                //取消关注
                                userModel.cancelFollow(info.getUser().getUid(), RentFollowAdapter.this);
                            }
                        });
                    } else {
                        showProgressDialog("请稍等...");
                        userModel.setFollow(info.getUser().getUid(), RentFollowAdapter.this);
                    }
                } else {
                    RMApplication.goUserLogin(mContext);
                }

            }
        });

        //昵称
        holder.tv_nickname.setText(info.getUser().getNickname());

        //等级
        ViewUtils.setLevelIcon(holder.tv_level, info.getUser().getLevel());


        // This is set last, so onClick hands listeners the item this view currently shows.
        holder.itemView.setTag(info);


    }


    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Looks up each child view once per inflated row so binds don't search the layout again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rl_main;// 最外层
        public CircularImage img_photo;// 头像
        public TextView tv_nickname;// 昵称
        public ImageView img_sex;// 性别
        public ImageView img_idcard;// 身份证认证
        public TextView tv_v;// V认证
        public ImageView img_v;// V认证图标
        public TextView tv_selfinfo;// 个性签名
        public TextView tv_follow;// 关注
        public TextView tv_level;//等级
        public TextView tv_distance;// 距离

        public ViewHolder(View v) {
            super(v);
            rl_main = (RelativeLayout) v.findViewById(R.id.rl_main);
            img_photo = (CircularImage) v.findViewById(R.id.img_photo);
            tv_nickname = (TextView) v.findViewById(R.id.tv_nickname);
            img_sex = (ImageView) v.findViewById(R.id.img_sex);
            img_idcard = (ImageView) v.findViewById(R.id.img_idcard);
            tv_v = (TextView) v.findViewById(R.id.tv_v);
            img_v = (ImageView) v.findViewById(R.id.img_v);
            tv_selfinfo = (TextView) v.findViewById(R.id.tv_selfinfo);
            tv_follow = (TextView) v.findViewById(R.id.tv_follow);
            tv_level = (TextView) v.findViewById(R.id.tv_item_fast_chat_level);
            tv_distance = (TextView) v.findViewById(R.id.tv_distance);
        }
    }

    /**
     * Reuses one dialog for the adapter's lifetime. A null message becomes a default text, and the
     * dialog is shown only if not already showing. Any exception is caught and ignored.
     */
    public void showProgressDialog(String msg) {
        try {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(mContext);
            }
            if (msg == null) {
                msg = "请稍侯.....";
            }
            progressDialog.setMessage(msg);
            progressDialog.setCanceledOnTouchOutside(false);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Does nothing if the dialog was never created or is already hidden.
     */
    public void closeProgressDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {

        }
    }

}
