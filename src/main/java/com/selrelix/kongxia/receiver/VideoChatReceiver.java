/*
 * Handles broadcasts about incoming video calls: it either answers busy or presents the call to
 * the user. onReceive stores the intent and picks the foreground activity as context, falling back
 * to the receiver's own context. parseReceiver then reads the action and direct-access flag and
 * dispatches. For an invitation, a user already on a call gets a busy command sent to the sponsor
 * and the room is marked busy over HTTP. Otherwise a ringtone plays and either the call screen
 * opens at once or a timed dialog is shown at the top.
 */
package com.selrelix.kongxia.receiver;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.config.VideoChatConfig;
import com.selrelix.kongxia.model.VideoChatModel;
import com.selrelix.kongxia.model.bean.BaseBean;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.mvp.view.VideoChatViewActivity;
import com.selrelix.kongxia.rongcloud.RongUtils;
import com.selrelix.kongxia.rongim.message.VideoCallMessage;
import com.selrelix.kongxia.umeng.ClickEvent;
import com.selrelix.kongxia.util.AppManager;
import com.selrelix.kongxia.util.PermissionUtils;
import com.selrelix.kongxia.util.PixelUtils;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;
import com.selrelix.kongxia.volley.StringResponseCallback;
import com.selrelix.kongxia.volley.VolleyErrorHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import io.rong.imlib.model.Conversation;
import io.rong.message.CommandMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoChatReceiver extends BroadcastReceiver {
    private final String TAG = getClass().getSimpleName();
    /**
     * Foreground activity from AppManager; stays null when the lookup throws, which makes
     * showVideoInvitationDlg return early.
     */
    private Activity activity;
    private UserInfo userInfo;
    private Context context;
    private MediaPlayer mediaPlayer;
    private String roomId;
    /**
     * Received intent, reused as the launch intent for the call screen so the invitation extras
     * travel with it.
     */
    private Intent intent;
    private boolean directAccess = false;
    /**
     * Static, so it is shared by every receiver instance; a cancel broadcast can dismiss a dialog
     * that another instance showed.
     */
    private static Dialog dialog;
    private CountDownTimer countDownTimer;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Stored before parsing because the direct-access path and the dialog's click handlers
        // launch this same intent later.
        this.intent = intent;
        try {
            activity = AppManager.getAppManager().getCurrentActivity();
        } catch (Exception e) {
            Log.e(TAG, "onReceive: " + e.getMessage());
        }

        // Inflation, strings, the ringtone and startActivity all use this context, so they use the
        // foreground activity when one exists.
        if (activity != null) {
            this.context = activity;
        } else {
            this.context = context;
        }
        parseReceiver(intent);
    }

    private void parseReceiver(Intent intent) {
        String action = intent.getStringExtra("Intent_action");
        directAccess = intent.getBooleanExtra("direct_access", false);
        // An empty or missing action does nothing, and no timer is created.
        if (TextUtils.isEmpty(action)) return;
        // Started only with this receiver's own invitation dialog (makeInvitationDlg), whose dismiss
        // cancels it. When it expires it closes that dialog, so an unanswered invitation disappears
        // after the waiting time.
        countDownTimer = new CountDownTimer(VideoChatConfig.VIDEO_CALL_WAITING_TIME, VideoChatConfig.VIDEO_CALL_COUNTDOWN_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.d(TAG, "onTick: " + millisUntilFinished);
            }

            @Override
            public void onFinish() {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        };
        Log.d(TAG, "parseReceiver: " + action);
        // Any other action is ignored.
        switch (action) {
            case "receiver_video_chat_invitation":
                // Precondition: this extra must hold a VideoCallMessage, since
                // handleInvitationEvent reads its sponsor immediately.
                VideoCallMessage videoCallMessage = (VideoCallMessage) intent.getSerializableExtra("video_chat_message");
                handleInvitationEvent(videoCallMessage);
                break;
            case "video_call_cancel_global":
                handleCancelEvent();
                break;
        }
    }

    public void handleInvitationEvent(VideoCallMessage videoCallMessage) {
        // Stored first because the busy reply, the room update, the dialog title and the reject
        // call all read these fields.
        userInfo = videoCallMessage.getSponsor();
        roomId = videoCallMessage.getRoomId();
        //表示当前正在视频，自动占线
        if ((activity instanceof VideoChatViewActivity && SpHelper.getVideoChatStatus())||VideoChatViewActivity.isOnVideoChat) {
            Log.d(TAG, "parseReceiver: 占线");
            JSONObject jsonObject = new JSONObject();
            try {
                // The command carries only a type field. It goes to the sponsor's uid over the
                // SYSTEM conversation, and the room is then marked busy on the server.
                jsonObject.put("type", 102);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.d(TAG, "parseReceiver: " + jsonObject.toString());
            CommandMessage message = CommandMessage.obtain("", jsonObject.toString());
            RongUtils.sendRongDefinedMessage(userInfo.getUid(), message, Conversation.ConversationType.SYSTEM);
            updateRoomStateBusy();
        } else {
            showVideoInvitationDlg();
        }
    }

    /**
     * 取消视频邀请
     */
    public void handleCancelEvent() {
        // Dismissing runs the dialog's dismiss listener, which stops the ringtone, cancels the
        // timer and clears notifications.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The cancel is forwarded only when the call screen is in front, so that screen can react
        // to it.
        if (activity instanceof VideoChatViewActivity) {
            Intent intent = new Intent();
            intent.setAction("video_call_cancel");
            context.sendBroadcast(intent);
        }
    }

    /**
     * 显示接听界面
     */
    private void showVideoInvitationDlg() {
        // The foreground activity is queried again here rather than taken from the cached field,
        // so a call screen opened since onReceive also blocks the invitation.
        if (activity == null || activity.isDestroyed() || AppManager.getAppManager().getCurrentActivity() instanceof VideoChatViewActivity)
            return;
        // Direct access skips the dialog. The ringtone sounds once, with no dialog to stop it, and
        // the call screen opens in answer mode, reusing the received intent so its extras reach
        // that screen.
        if (directAccess) {
            mediaPlayer = MediaPlayer.create(context, R.raw.shanliao);
            // The player releases itself after a single play.
            mediaPlayer.setOnCompletionListener(MediaPlayer::release);
            mediaPlayer.start();
            // Changing the component of the received intent keeps all of its extras.
            intent.setClass(context, VideoChatViewActivity.class);
            intent.putExtra("video_chat_answer_call", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            makeInvitationDlg();
            // The ringtone loops until the dialog's dismiss listener stops and releases it.
            mediaPlayer = MediaPlayer.create(context, R.raw.shanliao);
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
        }
    }

    private void updateRoomStateBusy() {
        // Errors are shown as a toast; success is only logged.
        VideoChatModel.getInstance().updateVideoRoomStatus("busy", roomId, new StringResponseCallback() {
            @Override
            public void requestSuccess(String result) {
                Log.d(TAG, "通知发起方当前繁忙 " + result);
            }

            @Override
            public void requestError(VolleyError error) {
                ToastManager.showShortToast(VolleyErrorHelper.getMessage(error, context));
            }
        });
    }


    /**
     * 创建接听提示
     */
    private synchronized void makeInvitationDlg() {
        // Falls back to the uid when the sponsor has no nickname.
        String title = context.getString(R.string.dlg_video_invitation_title, userInfo.getNickname() != null ? userInfo.getNickname() : userInfo.getUid());
        View view = LayoutInflater.from(context).inflate(R.layout.dlg_video_chat_invitation, null);
        RelativeLayout layout = view.findViewById(R.id.dlg_video_invitation_content);
        SimpleDraweeView dlgVideoInvitationAvatar = view.findViewById(R.id.dlg_video_invitation_avatar);
        Log.d(TAG, "makeInvitationDlg: "+userInfo.getAvatar());
        dlgVideoInvitationAvatar.setImageURI(userInfo.getAvatar());
        Button reject = view.findViewById(R.id.dlg_video_invitation_decline);
        Button accept = view.findViewById(R.id.dlg_video_invitation_accept);
        TextView dlgVideoInvitationTitle = view.findViewById(R.id.dlg_video_invitation_title);
        dlgVideoInvitationTitle.setText(title);
        // A previous dialog is dismissed so that only one is tracked. Its dismiss listener runs
        // now, before showVideoInvitationDlg creates the new player.
        if (dialog != null) {
            dialog.dismiss();
        }
        // Built on the activity rather than on context, because a dialog window needs an activity.
        dialog = new Dialog(activity, R.style.alert_dialog);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.TOP);
            // A fixed 360×160 dp box, converted to pixels for the screen density.
            window.setLayout(PixelUtils.dp2px(context, 360), PixelUtils.dp2px(context, 160));
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Back and outside taps cannot close it. Only the buttons, a content tap, the timer, a
        // cancel broadcast or a newer invitation can.
        dialog.setCancelable(false);
        // Every dismissal path ends here, so cleanup lives in one place. cancelAll clears all of
        // the app's notifications, not just the call one.
        dialog.setOnDismissListener(dialog -> {
            NotificationManager notificationManager = (NotificationManager) RMApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.cancelAll();
            }
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            countDownTimer.cancel();
        });
        reject.setOnClickListener(view1 -> {
            Log.d(TAG, "makeInvitationDlg: 拒接");
            // The server is told about the rejection before dismissing. Dismissal does not wait
            // for the reply.
            rejectVideoChatInvitation();
            //关闭dialog
            if (dialog != null) {
                dialog.dismiss();
            }
        });
        accept.setOnClickListener(view12 -> {
            MobclickAgent.onEvent(activity, ClickEvent.ACCEPT_VIDEO_INVITATION);
            // The call screen opens only from the permission callback, so the dialog keeps ringing
            // until permission is granted.
            PermissionUtils.getInstance().checkVideoChatPermission(activity, permissions -> {
                intent.setClass(context, VideoChatViewActivity.class);
                intent.putExtra("video_chat_answer_call", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                dialog.dismiss();
            });
        });
        // Tapping the body opens the call screen without the answer flag or NEW_TASK, unlike the
        // accept button.
        layout.setOnClickListener(v -> PermissionUtils.getInstance().checkVideoChatPermission(activity, permissions -> {
            intent.setClass(context, VideoChatViewActivity.class);
            context.startActivity(intent);
            dialog.dismiss();
        }));
        dialog.show();
        countDownTimer.start();
    }

    private void rejectVideoChatInvitation() {
        // Reports status 101 for the room. On success the room is also marked busy. An error from
        // the server is shown as a toast, while a network failure is only logged.
        VideoChatModel.getInstance().informServerVideoChatStatus(101, roomId, new JavaBeanResponseCallback<BaseBean>() {
            @Override
            public void requestSuccess(BaseBean baseBean) {
                if (baseBean.getError() == null) {
                    Log.d(TAG, "VideoChatReceiver->requestSuccess:  success");
                    updateRoomStateBusy();
                } else {
                    Log.d(TAG, "VideoChatReceiver->requestSuccess:  " + baseBean.getError().getMessage());
                    ToastManager.showShortToast(baseBean.getError().getMessage());
                }
            }

            @Override
            public void requestError(VolleyError error) {
                Log.d(TAG, "VideoChatReceiver->requestError:  " + VolleyErrorHelper.getMessage(error, context));
            }
        });
    }
}
