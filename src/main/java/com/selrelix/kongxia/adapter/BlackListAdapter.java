/*
 * Shows the blocked users in a RecyclerView, reusing the follow/fans row layout, and lets each row
 * unblock its user. A bind fills in the avatar, nickname, gender, ID badge, and either the
 * verification reason or the bio. Tapping the row opens the user's detail screen. The cancel
 * button first calls the server, then the Rong IM client, and then removes the entry locally. One
 * progress dialog is created on first use and shared by all rows while a request is running.
 */
package com.selrelix.kongxia.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.RentalDetailsActivity;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.AddBlackBean;
import com.selrelix.kongxia.model.bean.BlacksBean;
import com.selrelix.kongxia.util.FaceUtils;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.ViewUtils;
import com.selrelix.kongxia.view.CircularImage;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;
import com.umeng.analytics.MobclickAgent;

import io.rong.imlib.RongIMClient;

import java.util.List;

public class BlackListAdapter extends RecyclerView.Adapter<BlackListAdapter.ViewHolder> {

    /**
     * Held by reference, so the removal after a successful unblock also changes the caller's list.
     */
    private List<BlacksBean.BlackData> datas;

    private Context mContext;
    private ProgressDialog progressDialog;

    /**
     * The context is used for image loading, starting activities and the ProgressDialog, so it
     * needs to be one that can show a dialog.
     */
    public BlackListAdapter(Context context, List<BlacksBean.BlackData> mdatas) {
        mContext = context;
        datas = mdatas;
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void updateList(List<BlacksBean.BlackData> mdatas) {
        datas = mdatas;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the parent's layout params but leaves
        // attaching the view to RecyclerView.
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(
                        R.layout.fragment_rent_follow_fans,
                        parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final BlacksBean.BlackData item = datas.get(position);
        final BlacksBean.BlackData.BlackBean info = item.getBlack();
        // An entry without block info or a blocked user becomes a blank row. Its listeners are
        // cleared so a recycled holder cannot act on a user bound earlier.
        if (info == null || info.getBeUser() == null) {
            holder.rl_main.setOnClickListener(null);
            holder.tv_cancel_black.setOnClickListener(null);
            holder.tv_cancel_black.setVisibility(View.GONE);
            holder.tv_nickname.setText("");
            return;
        }
        // The follow button from the shared layout never applies on this list.
        holder.tv_follow.setVisibility(View.GONE);
        holder.tv_cancel_black.setVisibility(View.VISIBLE);
        // An empty avatar loads the default_photo resource directly instead of passing an empty
        // URL.
        if (StringUtils.isNotNullOrEmpty(info.getBeUser().getAvatar())) {
            ImageLoadUtil.getInstance().loadImageWithUrl(mContext, holder.img_photo, info.getBeUser().getAvatar(),
                    R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);
        } else {
            ImageLoadUtil.getInstance().loadImageWithUrl(mContext, holder.img_photo, R.mipmap.default_photo,
                    R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);
        }

        holder.rl_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The analytics event is sent before the detail screen is started.
                MobclickAgent.onEvent(mContext, "go_user_detail");
                Intent i = new Intent(mContext, RentalDetailsActivity.class);
                i.putExtra("USER_ID", info.getBeUser().getUid());
                mContext.startActivity(i);
            }
        });
        holder.tv_nickname.setText(info.getBeUser().getNickname());
        ViewUtils.setGender(holder.img_sex, info.getBeUser());
        // The badge appears when FaceUtils accepts the domestic or the abroad real-name value.
        if (FaceUtils.isAuthentication(info.getBeUser().getRealname(), info.getBeUser().getRealname_abroad())) {
            holder.img_idcard.setVisibility(View.VISIBLE);
        } else {
            holder.img_idcard.setVisibility(View.GONE);
        }
        //v认证，个性签名，
        if (null != info.getBeUser().getWeibo() && info.getBeUser().getWeibo().isVerified() && StringUtils.isNotNullOrEmpty(info.getBeUser().getWeibo().getVerified_reason())) {
            // The verification reason takes precedence, and the bio is only looked at when there
            // is none. INVISIBLE keeps the bio's space in the layout when the bio is empty.
            holder.tv_v.setVisibility(View.VISIBLE);
            holder.img_v.setVisibility(View.VISIBLE);
            holder.tv_v.setText("V认证:" + info.getBeUser().getWeibo().getVerified_reason());
        } else {
            holder.tv_v.setVisibility(View.GONE);
            holder.img_v.setVisibility(View.GONE);
            if (StringUtils.isNotNullOrEmpty(info.getBeUser().getBio())) {
                holder.tv_selfinfo.setVisibility(View.VISIBLE);
                holder.tv_selfinfo.setText(info.getBeUser().getBio());
            } else {
                holder.tv_selfinfo.setVisibility(View.INVISIBLE);
            }
        }
        holder.tv_cancel_black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a uid the tap does nothing: no dialog is shown and no request is sent.
                if (StringUtils.isNotNullOrEmpty(info.getBeUser().getUid())) {
                    showProgressDialog("正在操作...");
                    UserModel.removeBlackList(mContext, info.getBeUser().getUid(), new JavaBeanResponseCallback<AddBlackBean>() {
                        @Override
                        public void requestSuccess(AddBlackBean addBlackBean) {
                            // The Rong callback shows the same toast on success and on error, so
                            // only the server result decides what the user is told.
                            closeProgressDialog();
                            RongIMClient.getInstance().removeFromBlacklist(info.getBeUser().getUid(), new RongIMClient.OperationCallback() {
                                @Override
                                public void onSuccess() {
                                    ToastManager.showShortToast("取消拉黑成功");
                                }

                                @Override
                                public void onError(RongIMClient.ErrorCode errorCode) {
                                    ToastManager.showShortToast("取消拉黑成功");
                                }
                            });
                            // Removes the entry bound to this row rather than an index, so an
                            // earlier removal cannot shift it onto another row.
                            datas.remove(item);
                            // The whole list is redrawn because the removed index is not tracked.
                            notifyDataSetChanged();
                        }

                        @Override
                        public void requestError(VolleyError e) {
                            // On failure the list is left unchanged and only a toast is shown.
                            closeProgressDialog();
                            ToastManager.showShortToast("取消拉黑失败");
                        }
                    });
                }
            }
        });
        holder.itemView.setTag(info);
    }

    // 返回数据条数
    @Override
    public int getItemCount() {
        // Reads the current list directly, so datas must not be null.
        return datas.size();
    }

    //继承RecyclerView
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rl_main;
        public CircularImage img_photo;
        public TextView tv_nickname;
        public ImageView img_sex;
        public ImageView img_idcard;
        public TextView tv_v;
        public ImageView img_v;
        public TextView tv_selfinfo;
        public TextView tv_follow;
        public TextView tv_cancel_black;


        public ViewHolder(View v) {
            super(v);

            img_photo = (CircularImage) v.findViewById(R.id.img_photo);
            rl_main = (RelativeLayout) v.findViewById(R.id.rl_main);
            tv_nickname = (TextView) v.findViewById(R.id.tv_nickname);
            img_sex = (ImageView) v.findViewById(R.id.img_sex);
            img_idcard = (ImageView) v.findViewById(R.id.img_idcard);

            tv_v = (TextView) v.findViewById(R.id.tv_v);
            img_v = (ImageView) v.findViewById(R.id.img_v);
            tv_selfinfo = (TextView) v.findViewById(R.id.tv_selfinfo);

            tv_follow = (TextView) v.findViewById(R.id.tv_follow);
            tv_cancel_black = (TextView) v.findViewById(R.id.tv_cancel_black);


        }
    }

    /**
     * Reuses the single dialog and falls back to default text when msg is null. It only calls show
     * when the dialog is not already showing, so repeated taps don't stack dialogs. Exceptions,
     * for example from a context whose window is gone, are ignored.
     */
    public void showProgressDialog(String msg) {
        try {
            if (null == progressDialog) {
                progressDialog = new ProgressDialog(mContext);
            }
            String message = msg == null ? "请稍侯....." : msg;
            progressDialog.setMessage(message);
            progressDialog.setCanceledOnTouchOutside(false);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Dismisses only a dialog that was created and is showing; any exception is ignored.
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
