package com.selrelix.kongxia.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.SayHiDialogBean;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.model.i_view.OnHiDialogListener;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongContext;
import io.rong.imlib.model.Conversation;

public class ChatUtils {

    /**
     * Created lazily by getInstance; it holds no state of its own and only serves as the receiver
     * for the two methods.
     */
    private static ChatUtils chatUtils;

    private ChatUtils() {
    }

    public static ChatUtils getInstance() {
        if (chatUtils == null) {
            chatUtils = new ChatUtils();
        }
        return chatUtils;
    }

    /**
     * Nothing is returned because the outcome comes later through the listener. The activity is
     * read once here and reused in the callback, so dialogs and the chat open over whichever
     * activity was in front when the call was made.
     */
    public void getSayHiDialogStatus(String uId, String nickName) {
        Activity currentActivity = AppManager.getAppManager().getCurrentActivity();
        // A logged-out user is sent to login and no server request is made.
        if (!RMApplication.isLogin()) {
            RMApplication.goUserLogin(currentActivity);
            return;
        }
        // A banned user gets no request and no message from this method.
        if (FaceUtils.isBan()) {
            return;
        }
        // The reply arrives through the listener: onHiDialogSuccess with the parsed body, or
        // onHiDialogError, which only shows a toast.
        UserModel.getUserModelInstance().sayHiDialogStatus(uId, new OnHiDialogListener() {
            @Override
            public void onHiDialogSuccess(SayHiDialogBean body) {
                // A null body is treated as unusable data and shown as a fetch error toast.
                if (body == null) {
                    ToastManager.showLongToast("获取数据出错！");
                    return;
                }
                if (body.getError() == null) {
                    final SayHiDialogBean.HiDialogData data = body.getData();
                    // Status 0 opens chat only when the user has an old avatar. With no old
                    // avatar, a dialog tells of the manual review while the avatar is under it
                    // (status 1), else it shows the server's reason.
                    if (data != null && data.getSay_hi_status() == 0) {
                        UserInfo userInfo = RMApplication.getInstance().getLoginUser();
                        // Needs a non-null login user; TextUtils.isEmpty treats a null old avatar
                        // as empty, which leads to the dialogs below.
                        if (!TextUtils.isEmpty(userInfo.getOld_avatar())) {
                            // The Umeng event "chat_order" is logged just before each chat launch,
                            // on both launch branches.
                            MobclickAgent.onEvent(currentActivity, "chat_order");
                            Uri mUri = Uri.parse("rong://" + currentActivity.getApplicationInfo().packageName).buildUpon()
                                    .appendPath("conversation").appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                                    .appendQueryParameter("targetId", uId).appendQueryParameter("title", nickName).build();
                            Intent mIntent = new Intent("android.intent.action.VIEW", mUri);
                            // With CLEAR_TOP, if a conversation activity is already in the task,
                            // the activities above it are closed rather than stacking another
                            // conversation screen on top.
                            mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            currentActivity.startActivity(mIntent);
                        } else {
                            // Both dialogs are skipped while the activity is finishing, since a
                            // dialog cannot be shown reliably on a closing window. This message
                            // says saying hi needs a clear frontal photo of one's own face and the
                            // avatar is still under review.
                            if (userInfo != null && userInfo.getAvatar_manual_status() == 1 && !currentActivity.isFinishing()) {
                                new AlertDialog.Builder(currentActivity)
                                        .setTitle("提示")
                                        .setMessage("打招呼需要上传本人五官正脸清晰照，您的头像还在审核中，暂不可打招呼")
                                        .setPositiveButton(R.string.know, (dialog, which) -> {
                                            dialog.dismiss();
                                        }).create().show();
                            } else if (!currentActivity.isFinishing()) {
                                new AlertDialog.Builder(currentActivity)
                                        .setTitle("提示")
                                        .setMessage(data.getMsg())
                                        .setPositiveButton(R.string.know, (dialog, which) -> {
                                            dialog.dismiss();
                                        }).create().show();
                            }
                        }
                    } else {
                        // Reached for every status other than 0 and also when data is null, so
                        // those cases open the chat with no avatar check. Only this branch rejects
                        // an empty uId, and it throws inside the callback rather than to the
                        // caller.
                        if (TextUtils.isEmpty(uId))
                            throw new IllegalArgumentException();

                        // The link is only opened once the RongCloud kit context exists; otherwise
                        // an error is thrown.
                        if (RongContext.getInstance() == null)
                            throw new ExceptionInInitializerError("RongCloud SDK not init");

                        MobclickAgent.onEvent(currentActivity, "chat_order");
                        Uri mUri = Uri.parse("rong://" + currentActivity.getApplicationInfo().packageName).buildUpon()
                                .appendPath("conversation").appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                                .appendQueryParameter("targetId", uId).appendQueryParameter("title", nickName).build();
                        Intent mIntent = new Intent("android.intent.action.VIEW", mUri);
                        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        currentActivity.startActivity(mIntent);
                    }

                } else {
                    // Any error object in the body goes to RequestError with the captured
                    // activity; no chat or dialog follows.
                    RequestError.handleError(currentActivity, body.getError());
                }
            }

            @Override
            public void onHiDialogError() {
                // A failed request only shows a network error toast, with no retry.
                ToastManager.showLongToast("网络连接异常！");
            }
        });
    }

    /**
     * Same flow and checks as getSayHiDialogStatus; showGift, giftType and jukeboxHint are
     * appended unchanged to both chat links.
     */
    public void getSayHiDialogStatusForType(String uId, String nickName, String showGift,String giftType,String jukeboxHint) {
        Activity currentActivity = AppManager.getAppManager().getCurrentActivity();
        if (!RMApplication.isLogin()) {
            RMApplication.goUserLogin(currentActivity);
            return;
        }
        if (FaceUtils.isBan()) {
            return;
        }
        UserModel.getUserModelInstance().sayHiDialogStatus(uId, new OnHiDialogListener() {
            @Override
            public void onHiDialogSuccess(SayHiDialogBean body) {
                if (body == null) {
                    ToastManager.showLongToast("获取数据出错！");
                    return;
                }
                if (body.getError() == null) {
                    final SayHiDialogBean.HiDialogData data = body.getData();
                    if (data != null && data.getSay_hi_status() == 0) {
                        UserInfo userInfo = RMApplication.getInstance().getLoginUser();
                        if (!TextUtils.isEmpty(userInfo.getOld_avatar())) {
                            MobclickAgent.onEvent(currentActivity, "chat_order");
                            // Example: showGift "1" adds &showGift=1 after the title, followed by
                            // giftType and then jukeboxHint.
                            Uri mUri = Uri.parse("rong://" + currentActivity.getApplicationInfo().packageName).buildUpon()
                                    .appendPath("conversation").appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                                    .appendQueryParameter("targetId", uId).appendQueryParameter("title", nickName)
                                    .appendQueryParameter("showGift",showGift).appendQueryParameter("giftType",giftType)
                                    .appendQueryParameter("jukeboxHint",jukeboxHint).build();
                            Intent mIntent = new Intent("android.intent.action.VIEW", mUri);
                            mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            currentActivity.startActivity(mIntent);
                        } else {
                            if (userInfo != null && userInfo.getAvatar_manual_status() == 1 && !currentActivity.isFinishing()) {
                                new AlertDialog.Builder(currentActivity)
                                        .setTitle("提示")
                                        .setMessage("打招呼需要上传本人五官正脸清晰照，您的头像还在审核中，暂不可打招呼")
                                        .setPositiveButton(R.string.know, (dialog, which) -> {
                                            dialog.dismiss();
                                        }).create().show();
                            } else if (!currentActivity.isFinishing()) {
                                new AlertDialog.Builder(currentActivity)
                                        .setTitle("提示")
                                        .setMessage(data.getMsg())
                                        .setPositiveButton(R.string.know, (dialog, which) -> {
                                            dialog.dismiss();
                                        }).create().show();
                            }
                        }
                    } else {
                        // As in getSayHiDialogStatus, the uId and SDK checks guard only this
                        // branch.
                        if (TextUtils.isEmpty(uId))
                            throw new IllegalArgumentException();

                        if (RongContext.getInstance() == null)
                            throw new ExceptionInInitializerError("RongCloud SDK not init");

                        MobclickAgent.onEvent(currentActivity, "chat_order");
                        Uri mUri = Uri.parse("rong://" + currentActivity.getApplicationInfo().packageName).buildUpon()
                                .appendPath("conversation").appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                                .appendQueryParameter("targetId", uId).appendQueryParameter("title", nickName)
                                .appendQueryParameter("showGift",showGift).appendQueryParameter("giftType",giftType)
                                .appendQueryParameter("jukeboxHint",jukeboxHint).build();
                        Intent mIntent = new Intent("android.intent.action.VIEW", mUri);
                        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        currentActivity.startActivity(mIntent);
                    }
                } else {
                    RequestError.handleError(currentActivity, body.getError());
                }
            }

            @Override
            public void onHiDialogError() {
                ToastManager.showLongToast("网络连接异常！");
            }
        });
    }

}
