/*
 * Renders DarenInvitationMessage items in a RongIM chat without portraits. On each bind or click
 * the message's pdg string is parsed with Gson into an InvitationMessageBean. bindView fills in
 * the title, time, location and greeting, then starts an async avatar load through UserModel keyed
 * by the static targetId, which must be set before items bind. onItemClick opens
 * AllInvitationDarenActivity only for invitations still awaiting a response. A listener set
 * through setOnInsideItemClick gets the greeting text when the send button is tapped. newView
 * builds a ViewHolder and stores it in the item view's tag, and bindView reads it back.
 */
package com.selrelix.kongxia.rongcloud.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.InvitationMessageBean;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.model.i_view.OnUserInfoListener;
import com.selrelix.kongxia.mvp.view.invitations.AllInvitationDarenActivity;
import com.selrelix.kongxia.util.AppManager;
import com.selrelix.kongxia.util.DateUtils;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.view.CircularImage;
import com.google.gson.Gson;
import com.yongchun.library.utils.ScreenUtils;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import java.util.Date;

/**
 * 达人邀请消息
 */

@ProviderTag(messageContent = DarenInvitationMessage.class, showPortrait = false)
public class DarenInvitationMessageProvider extends IContainerItemProvider.MessageProvider<DarenInvitationMessage> {

    /**
     * Static, so every provider instance shares it. The avatar lookup for every item uses this id,
     * so it must hold the right user before the list binds.
     */
    public static String targetId;//发送者的ID
    /**
     * Null until setOnInsideItemClick is called; taps on the send button do nothing until then.
     */
    private OnProviderInsideItemClick mOnProviderInsideItemClick;


    @Override
    public void bindView(View v, int position, final DarenInvitationMessage content, UIMessage message) {
        final ViewHolder holder = (ViewHolder) v.getTag();

        // Width is the current activity's screen width minus 55. For example, a width of 1080
        // gives 1025.
        int width = ScreenUtils.getScreenWidth(AppManager.getAppManager().getCurrentActivity()) - 55;
        ViewGroup.LayoutParams layoutParams = holder.llDarenInvitationMessage.getLayoutParams();
        layoutParams.width = width;
        holder.llDarenInvitationMessage.setLayoutParams(layoutParams);

        String userInfoJsonStr = content.getPdg();
        Gson gson = new Gson();
        // Gson returns null for a null or empty pdg string, and the whole bind is then skipped.
        final InvitationMessageBean invitationBean = gson.fromJson(userInfoJsonStr, InvitationMessageBean.class);
        if (invitationBean != null) {
            // The avatar is set later, when the user lookup calls back.
            getTargetUserInfo(invitationBean, holder.mAvatar);

            //技能名称
            holder.mTitle.setText(invitationBean.getSkill().getName());

            //时间
            try {
                // Any exception in parsing or formatting the date is shown as a toast, and the
                // time text is not updated.
                Date date = DateUtils.ConverToDate3(invitationBean.getDated_at());
                String timePeriod = DateUtils.getTimePeriod(invitationBean.getDated_at_type());
                String time = DateUtils.getTime(date);
                String days3 = DateUtils.getDays3(date);
                // Joins the day, clock time and time period with spaces, and adds a trailing
                // space.
                holder.mTime.setText(String.format("%s %s %s ", days3, time, timePeriod));
            } catch (Exception e) {
                ToastManager.showShortToast(e.getMessage());
            }

            //地点
            holder.mLocation.setText(invitationBean.getCity_name() + invitationBean.getAddress());

            //打招呼
            holder.mSayHiContent.setText("嗨，我对你的活动很感兴趣");
            // The listener field is read at click time, so a listener set after binding still
            // receives the tap.
            holder.mSendBtn.setOnClickListener((view) -> {
                if (mOnProviderInsideItemClick != null) {
                    mOnProviderInsideItemClick.sendMessage(holder.mSayHiContent.getText().toString());
                }
            });

            // The greeting row and its divider show only when from is null or empty; otherwise
            // both are hidden.
            if (TextUtils.isEmpty(invitationBean.getFrom())) {
                holder.mSayHiLayout.setVisibility(View.VISIBLE);
                holder.mLine.setVisibility(View.VISIBLE);
            } else {
                holder.mSayHiLayout.setVisibility(View.GONE);
                holder.mLine.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public Spannable getContentSummary(DarenInvitationMessage data) {
        // The summary is the same fixed text for every message, whatever its content.
        return new SpannableString("活动详情");
    }

    @Override
    public void onItemClick(View view, int position, DarenInvitationMessage content, UIMessage message) {
        String userInfoJsonStr = content.getPdg();
        Gson gson = new Gson();
        InvitationMessageBean invitationBean = gson.fromJson(userInfoJsonStr, InvitationMessageBean.class);
        if (invitationBean == null) {
            return;
        }
        int status = invitationBean.getStatus();
        int order_end = invitationBean.getOrder_end();//订单是否完结（0-未完结，1-已完结）
        //待响应
        boolean waitConfirm = status == 0 && order_end == 0;
        if (waitConfirm) {
            // AppManager's current activity is used as the context to start from.
            Activity currentActivity = AppManager.getAppManager().getCurrentActivity();
            Intent intent = new Intent(currentActivity, AllInvitationDarenActivity.class);
            currentActivity.startActivity(intent);
        }
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.daren_invitation_message, null);
        ViewHolder holder = new ViewHolder(view);
        view.setTag(holder);
        return view;
    }

    //给里层提供点击事件
    public void setOnInsideItemClick(OnProviderInsideItemClick inInterface) {
        mOnProviderInsideItemClick = inInterface;
    }

    public interface OnProviderInsideItemClick {
        void sendMessage(String content);
    }

    /**
     * 获取发送者用户信息
     */
    private void getTargetUserInfo(InvitationMessageBean invitationBean, ImageView view) {
        // Looks up the targetId user, not the user in the invitation's from field.
        UserModel.getUserModelInstance().getUserInfo(targetId, new OnUserInfoListener() {
            @Override
            public void onUserInfoSuccess(UserInfo userInfo) {
                UserInfo loginUser = RMApplication.getInstance().getLoginUser();
                if (loginUser != null) {
                    String uid = loginUser.getUid();
                    // When the invitation's from matches the logged-in uid, the logged-in user's
                    // own profile replaces the fetched one, so invitations the user sent show the
                    // user's own avatar.
                    if (!TextUtils.isEmpty(invitationBean.getFrom()) && invitationBean.getFrom().equals(uid)) {
                        userInfo = loginUser;
                    }
                }

                String avatar = "";
                if (userInfo != null) {
                    avatar = userInfo.getAvatar();
                    // When avatar_manual_status is 1 and old_avatar is not empty, old_avatar is
                    // shown instead of avatar.
                    if (userInfo.getAvatar_manual_status() == 1 && !TextUtils.isEmpty(userInfo.getOld_avatar())) {
                        avatar = userInfo.getOld_avatar();
                    }
                }

                // A null userInfo leaves the URL empty. default_photo is passed both as
                // placeholder and as error image.
                ImageLoadUtil.getInstance().loadImageWithUrl(
                        AppManager.getAppManager().getCurrentActivity(), view,
                        avatar, R.mipmap.default_photo, R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);
            }

            @Override
            public void onUserInfoError(String s) {
                // A failed lookup is only toasted; the avatar view is left as it was.
                ToastManager.showShortToast(s);
            }
        });
    }

    class ViewHolder {
        LinearLayout llDarenInvitationMessage;
        CircularImage mAvatar;
        TextView mTitle;
        TextView mTime;
        TextView mLocation;
        TextView mSayHiContent;
        TextView mSendBtn;
        RelativeLayout mSayHiLayout;
        View mLine;

        public ViewHolder(View view) {
            llDarenInvitationMessage = view.findViewById(R.id.ll_content);
            mAvatar = view.findViewById(R.id.ci_avatar);
            mTitle = view.findViewById(R.id.tv_title);
            mTime = view.findViewById(R.id.tv_time);
            mLocation = view.findViewById(R.id.tv_location);
            mSayHiContent = view.findViewById(R.id.tv_say_hi);
            mSendBtn = view.findViewById(R.id.tv_send);
            mSayHiLayout = view.findViewById(R.id.rl_say_hi);
            mLine = view.findViewById(R.id.line);
        }
    }
}
