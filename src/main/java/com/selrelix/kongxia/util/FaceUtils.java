/*
 * Static gates on the logged-in user's face, avatar and ban state. goFace asks for photo
 * permission on the current foreground activity from AppManager, then starts the given intent.
 * NeedToFace and NeedToFaceNoLogin return true when the user may go on; otherwise they open face
 * liveness, avatar upload or login and return false. isBan reads the user's ban record, marks an
 * unread ban as read both locally and through UserModel, and shows a blocking dialog.
 * isAuthentication accepts either a real-name or an abroad record with status 2.
 */
package com.selrelix.kongxia.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.baiduface.FaceLivenessExpActivity;
import com.selrelix.kongxia.activity.login.LoginPassWordFragmentActivity;
import com.selrelix.kongxia.activity.register.RegisterThreeFragmentActivity;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.AbroadBean;
import com.selrelix.kongxia.model.bean.RealnameBean;
import com.selrelix.kongxia.model.bean.UserInfo;

public class FaceUtils {

    /**
     * A requestCode of -1 means a plain startActivity; any other value sends the result to the
     * current activity. The denied callback is empty, so a refused permission just means the
     * intent never starts.
     */
    public static void goFace(final Intent intent, final int requestCode) {
        final Activity context = AppManager.getAppManager().getCurrentActivity();
        PermissionUtils.getInstance().requestPermissionPhoto(context, list -> {
            if (requestCode == -1)
                context.startActivity(intent);
            else
                context.startActivityForResult(intent, requestCode);
        }, deniedPermissions -> {
        });

    }

    /**
     * Outcomes: faces plus a real avatar gives true; faces but no usable avatar opens avatar
     * upload; no faces with a real avatar opens face liveness for a non-male user and returns true
     * for a male user; no faces and no avatar opens face liveness with register extras. An avatar
     * containing "person-flat.png" is handled as no avatar.
     */
    public static boolean NeedToFace(Context context) {
        UserInfo user = RMApplication.getInstance().getLoginUser();
        if (user != null) {
            if (user.getFaces() != null && user.getFaces().size() > 0) {
                if (StringUtils.isNotNullOrEmpty(user.getAvatar()) && !user.getAvatar().contains("person-flat.png"))
                    return true;
            } else {
                if (StringUtils.isNotNullOrEmpty(user.getAvatar()) && !user.getAvatar().contains("person-flat.png")) {
                    if (!user.isMale()) {
                        Intent it = new Intent(context, FaceLivenessExpActivity.class);
                        goFace(it, -1);
                    } else
                        return true;
                } else {
                    Intent it = new Intent(context, FaceLivenessExpActivity.class);
                    it.putExtra("IS_REGISTER", true);
                    it.putExtra("IS_NO_AVATAR", true);
                    it.putExtra("NICKNAME", user.getNickname());
                    goFace(it, -1);
                }
                return false;
            }

            // Reached only when faces is non-empty and the avatar is missing or "person-flat.png",
            // so get(0) has an element.
            Intent it = new Intent(context, RegisterThreeFragmentActivity.class);
            it.putExtra("IS_REGISTER", true);
            it.putExtra("IS_NO_AVATAR", true);
            it.putExtra("FACES", user.getFaces().get(0));
            it.putExtra("NICKNAME", user.getNickname());
            context.startActivity(it);
            return false;
        } else {
            // A missing user object still counts as allowed if RMApplication reports a login;
            // otherwise the login screen opens with SINGLE_TOP and the call returns false.
            if (RMApplication.isLogin()) {
                return true;
            }

            Intent intentMain = new Intent(RMApplication.getContext(), LoginPassWordFragmentActivity.class);
            intentMain.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intentMain);
            return false;

        }
    }


    /**
     * Same as NeedToFace except it has no gender branch, so a real avatar without faces always
     * opens face liveness. It also returns true for a missing user without showing the login
     * screen.
     */
    public static boolean NeedToFaceNoLogin(Context context) {
        UserInfo user = RMApplication.getInstance().getLoginUser();
        if (user != null) {
            if (user.getFaces() != null && user.getFaces().size() > 0) {
                if (StringUtils.isNotNullOrEmpty(user.getAvatar()) && !user.getAvatar().contains("person-flat.png"))
                    return true;
            } else {
                if (StringUtils.isNotNullOrEmpty(user.getAvatar()) && !user.getAvatar().contains("person-flat.png")) {
                    Intent it = new Intent(context, FaceLivenessExpActivity.class);
                    goFace(it, -1);
                } else {
                    Intent it = new Intent(context, FaceLivenessExpActivity.class);
                    it.putExtra("IS_REGISTER", true);
                    it.putExtra("IS_NO_AVATAR", true);
                    it.putExtra("NICKNAME", user.getNickname());
                    goFace(it, -1);
                }
                return false;
            }

            Intent it = new Intent(context, RegisterThreeFragmentActivity.class);
            it.putExtra("IS_REGISTER", true);
            it.putExtra("IS_NO_AVATAR", true);
            it.putExtra("FACES", user.getFaces().get(0));
            it.putExtra("NICKNAME", user.getNickname());
            context.startActivity(it);
            return false;
        } else {
            return true;

        }
    }

    /**
     * 判断用户的状态，是否有被封禁
     * 未读时弹出封禁对话框，已读时提示
     *
     * @return true为被封禁
     */
    public static boolean isBan() {

        // Category 1 is a forced ban whatever isBanStatus says; other categories follow
        // isBanStatus. A non-empty ban reason replaces the default message.
        boolean isBan = false;
        UserInfo user = RMApplication.getInstance().getLoginUser();
        boolean isForcedBan=false;
        if (user != null && user.getBan() != null) {
            // cate 为 1 表示强制封禁
            if(user.getBan().getCate()==1){
                isForcedBan = true;
                isBan = true;
            }else{
                isBan = user.isBanStatus();
            }
            String message = "你当前处于被封禁状态，无法进行此操作";
            if(!TextUtils.isEmpty(user.getBan().getReason()))
                message =user.getBan().getReason();
            if (isBan) {
                // First sight of a ban (read 0): mark it read, save the user, report it through
                // UserModel and show the dialog, returning true. Later calls: a forced ban returns
                // false silently, while an ordinary ban shows a toast and returns true.
                if (user.getBan().getRead() == 0) {
                    user.getBan().setRead(1);
                    RMApplication.getInstance().setLoginUser(user);
                    UserModel.getUserModelInstance().readBanUserStatus(user.getUid(), null);
                    showBanDialog(message,isForcedBan);
                } else {
                    if(isForcedBan)
                        return false;
                    else
                        ToastManager.showLongToast(message);
                }
                return true;
            }
        }

        return false;
    }

    private static void showBanDialog(String message, boolean isForcedBan) {
        if (TextUtils.isEmpty(message)) {
            message = "你当前处于被封禁状态，无法进行此操作";
        }
        Activity activity = AppManager.getAppManager().getCurrentActivity();
        // The dialog can't be cancelled with back or outside taps; only the button closes it.
        final Dialog bottomAlertDialog = new Dialog(activity, R.style.MySelectPhotoDialogStyleBottom);
        View view1 = View.inflate(activity, R.layout.ban_user_dialog, null);
        bottomAlertDialog.setContentView(view1);
        bottomAlertDialog.setCancelable(false);
        TextView mContent = (TextView) view1.findViewById(R.id.content);
        TextView mGotIt = (TextView) view1.findViewById(R.id.tv_got_it);

        mContent.setText(message);

        mGotIt.setOnClickListener(view -> {
            // Dismissing a forced-ban dialog saves "ban_tip_show" as true in PreferencesSaver.
            if(isForcedBan)
                PreferencesSaver.setBooleanAttr("ban_tip_show",true);
            bottomAlertDialog.dismiss();
        });

        if(isForcedBan){
            mGotIt.setBackgroundColor(activity.getResources().getColor(R.color.gray_btn_bg_color));
            mGotIt.setClickable(false);
            // For forced bans the button stays grey and unclickable for 10 s, showing the whole
            // seconds left on each 1 s tick, then becomes clickable with plain text.
            new CountDownTimer(10000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    mGotIt.setText("知道了("+millisUntilFinished/1000+")");
                }

                @Override
                public void onFinish() {
                    mGotIt.setBackgroundColor(activity.getResources().getColor(R.color.base_color));
                    mGotIt.setClickable(true);
                    mGotIt.setText("知道了");
                }
            }.start();
        }

        bottomAlertDialog.show();
    }

    public static boolean isAuthentication(RealnameBean realnameBean, AbroadBean abroadBean) {
        // && binds tighter than ||, so this is true when either bean is non-null with status 2.
        return realnameBean != null && realnameBean.getStatus() == 2 || (abroadBean != null && abroadBean.getStatus() == 2);
    }
}
