/*
 * Renders leaderboard rows of tip entries, starting at the fourth entry of the data list. Each row
 * shows the rank, the amount given, the sender's avatar and nickname, a level icon, a verified
 * mark and a follow button. Tapping follow records the row's data index in followPosition, shows a
 * progress dialog and calls UserModel with this adapter as the OnFollowListener. The callback
 * updates that entry's follow status and redraws. A map from data index to followed state is
 * rewritten on every bind and decides whether a tap follows or asks to unfollow.
 */
package com.selrelix.kongxia.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.RentalDetailsActivity;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.FollowBean;
import com.selrelix.kongxia.model.bean.TipsListBean;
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

public class TotalListAdapter extends BaseAdapter implements OnFollowListener {

    private Context mContext;
    /**
     * Row positions index into this list offset by 3, and updateList replaces the whole reference.
     */
    public List<TipsListBean.DataBean.MmdTotalTipsBean> datas = null;
    private UserModel userModel;
    private ProgressDialog progressDialog;
    /**
     * Data index of the row whose follow button was tapped last. onFollowSuccess writes the result
     * to this entry, so a second tap before the callback arrives redirects the update.
     */
    private int followPosition = 0;
    /**
     * Maps data index to followed state. The constructor seeds false for each index, and
     * setViewData overwrites the entry from follow_status on each bind.
     */
    private Map<Integer, Boolean> map;

    public TotalListAdapter(Context mContext, List<TipsListBean.DataBean.MmdTotalTipsBean> datas) {
        this.mContext = mContext;
        this.datas = datas;
        userModel = UserModel.getUserModelInstance();
        map = new HashMap<>();
        if (datas != null && datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
                map.put(i, false);
            }
        }
    }

    public void updateList(List<TipsListBean.DataBean.MmdTotalTipsBean> list) {
        // The map is left as it is; each bind rewrites the entry for the row it draws.
        this.datas = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The first three entries are not drawn as rows, e.g. 10 entries give 7 rows, and rows 0
        // to 6 show entries 3 to 9.
        return datas.size() - 3;
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.mmd_tips_item, null);
            holder.ll_my_tip = (LinearLayout) convertView.findViewById(R.id.ll_my_tip);
            holder.img_photo = (CircularImage) convertView.findViewById(R.id.img_photo);
            holder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
            holder.tv_money_count = (TextView) convertView.findViewById(R.id.tv_money_count);
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            holder.tv_follow = (TextView) convertView.findViewById(R.id.tv_follow);
            holder.img_v = (ImageView) convertView.findViewById(R.id.img_v);
            holder.tv_level = (TextView) convertView.findViewById(R.id.tv_item_fast_chat_level);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Shifts the row into a data index: row 0 reads entry 3, which is displayed as rank 4.
        setViewData(position + 3, holder);
        return convertView;
    }

    private void setViewData(final int position, ViewHolder holder) {
        final TipsListBean.DataBean.MmdTotalTipsBean info = datas.get(position);
        if (info == null) return;
        // The displayed rank is the data index plus one.
        holder.tv_num.setText((position + 1) + "");
        holder.tv_money_count.setText("贡献 ¥" + StringUtils.getStringPrice2(info.getTip().getPrice() + ""));
        if (info.getTip().getFrom() != null) {
            if (StringUtils.isNotNullOrEmpty(info.getTip().getFrom().getAvatar())) {
                ImageLoadUtil.getInstance().loadImageWithUrl(mContext, holder.img_photo, info.getTip().getFrom().getAvatar(), R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);
                holder.ll_my_tip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Anonymity is checked at click time, so taps on anonymous tips do
                        // nothing.
                        if (!info.getTip().is_anonymous()) {
                            MobclickAgent.onEvent(mContext, "go_user_detail");// 自定义事件名
                            Intent intent = new Intent(mContext, RentalDetailsActivity.class);
                            intent.putExtra("USER_ID", info.getTip().getFrom().getUid());
                            mContext.startActivity(intent);
                        }
                    }
                });
            } else {
                ImageLoadUtil.getInstance().loadImageWithUrl(mContext, holder.img_photo, R.mipmap.default_photo, R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);
                // Clears the listener a recycled view may still carry from an earlier entry that
                // had an avatar.
                holder.ll_my_tip.setOnClickListener(null);
            }
            info.getTip().getFrom().getGender();
            // Hides the follow button when the sender is the user whose id is saved under
            // "user_id".
            if (info.getTip().getFrom().getUid().equals(PreferencesSaver.getStringAttr("user_id"))) {
                holder.tv_follow.setVisibility(View.GONE);
            } else {
                holder.tv_follow.setVisibility(View.VISIBLE);
            }
            if (info.getTip().getFrom() != null && info.getTip().getFrom().getWeibo() != null && info.getTip().getFrom().getWeibo().isVerified()
                    && StringUtils.isNotNullOrEmpty(info.getTip().getFrom().getWeibo().getVerified_reason())) {
                holder.img_v.setVisibility(View.VISIBLE);
            } else {
                holder.img_v.setVisibility(View.GONE);
            }
            int follow_status = info.getTip().getFrom().getFollow_status();
            // Status 0 counts as not followed, while 1 (followed) and 2 (mutual) both count as
            // followed. Any other value leaves the button and the map entry as they were.
            if (follow_status == 0) {
                map.put(position, false);// 没有关注
                holder.tv_follow.setText("+ 关注");
                holder.tv_follow.setBackgroundResource(R.color.color_fcf0b5);
            } else if (follow_status == 1) {
                map.put(position, true); // 已关注
                holder.tv_follow.setText("已关注");
                holder.tv_follow.setBackgroundResource(R.color.title_bg_30);
            } else if (follow_status == 2) {
                map.put(position, true); // 已关注
                holder.tv_follow.setText("互相关注");
                holder.tv_follow.setBackgroundResource(R.color.title_bg_30);
            }
            holder.tv_follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stored before the ban check, so a blocked tap still moves followPosition.
                    followPosition = position;
                    if (FaceUtils.isBan()) return;
                    // A followed sender gets a confirmation dialog before cancelFollow, and an
                    // unfollowed one is followed at once. Both requests report back to this
                    // adapter.
                    if (map.get(position)) {
                        DialogUtils.createDialog(mContext, "提示", mContext.getString(R.string.dialog_cancel_follow),
                                "确定", "取消", false, new DialogUtils.OnDiaLogClickListener() {
                                    @Override
                                    public void onDiaLogClick(View view) {
                                        showProgressDialog("请稍等...");
                                        userModel.cancelFollow(info.getTip().getFrom().getUid(), TotalListAdapter.this);
                                    }
                                });
                    } else {
                        showProgressDialog("请稍等...");
                        userModel.setFollow(info.getTip().getFrom().getUid(), TotalListAdapter.this);
                    }
                }
            });
        }
        // Runs after the sender block, so anonymity overrides the follow visibility set there.
        // INVISIBLE keeps the button's space in the row.
        if (info.getTip().is_anonymous()) {
            holder.tv_follow.setVisibility(View.INVISIBLE);
            holder.tv_level.setVisibility(View.GONE);
        } else {
            holder.tv_level.setVisibility(View.VISIBLE);
            if (info.getTip().getFrom() != null) {
                ViewUtils.setLevelIcon(holder.tv_level, info.getTip().getFrom().getLevel());
            }

        }

        // Shows an empty nickname when the tip has no sender.
        holder.tv_nickname.setText(info.getTip().getFrom() != null ? info.getTip().getFrom().getNickname() : "");
    }

    @Override
    public void onFollowSuccess(FollowBean data) {
        // The dialog is closed on every result, including a null one.
        closeProgressDialog();
        if (data == null) {
            ToastManager.showLongToast("获取数据出错！");
            return;
        }
        if (data.getError() == null) {
            // Only the entry at followPosition gets the returned status. The redraw then rebinds
            // rows, which refreshes both the button and the map.
            datas.get(followPosition).getTip().getFrom().setFollow_status(data.getData().getFollow_status());
            notifyDataSetChanged();
        } else {
            RequestError.handleError(mContext, data.getError());
        }
    }

    @Override
    public void onFollowError() {
        closeProgressDialog();
        ToastManager.showLongToast("网络连接异常！");
    }

    /**
     * Creates one ProgressDialog lazily and reuses it. A null message falls back to the default
     * text, and show is called only when the dialog is not already visible.
     */
    public void showProgressDialog(String msg) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
        }

        String progressMsg = "请稍侯.....";
        if (msg != null) {
            progressMsg = msg;
        }
        progressDialog.setMessage(progressMsg);
        progressDialog.setCanceledOnTouchOutside(false);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void closeProgressDialog() {
        // Safe to call before any dialog exists or after it has been dismissed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    class ViewHolder {
        public LinearLayout ll_my_tip;
        public CircularImage img_photo;
        public TextView tv_nickname;
        public TextView tv_money_count;
        public TextView tv_num;
        public TextView tv_follow;
        public ImageView img_v;
        public TextView tv_level;
    }
}
