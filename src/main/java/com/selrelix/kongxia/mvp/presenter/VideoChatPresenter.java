/*
 * Runs one side of a paid one-to-one video call on the Agora RtcEngine and hands every visible
 * result to a VideoChatMvpView. getIntentData is the entry point: it creates the engine and
 * decides the role, where an intent without a VideoCallMessage means the caller (sponsor). The
 * sponsor then fetches the channel from the server, while the receiver reads it from the message,
 * and initVideoChat configures preview and encoding. The call counts as begun when remote audio
 * reaches the STARTING state, after which the main handler reports the start, schedules a
 * heartbeat, and starts coin charging (sponsor) or the no-face count (receiver). Every end path
 * meets in finishVideoChat, and the flags isChatBegin, isChatEnd and isSponsorPutOff, shared
 * across callbacks, decide which dialogs and end screens follow.
 */
package com.selrelix.kongxia.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.RentalDetailsActivity;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.config.VideoChatConfig;
import com.selrelix.kongxia.event.VideoChatBeginEvent;
import com.selrelix.kongxia.model.OrderModel;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.VideoChatModel;
import com.selrelix.kongxia.model.bean.BaseBean;
import com.selrelix.kongxia.model.bean.EndCallBean;
import com.selrelix.kongxia.model.bean.FollowBean;
import com.selrelix.kongxia.model.bean.MCoinItemBean;
import com.selrelix.kongxia.model.bean.PriceConfigBean;
import com.selrelix.kongxia.model.bean.ResultError;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.model.bean.VideoCallChannelBean;
import com.selrelix.kongxia.model.bean.VideoChatUsersBean;
import com.selrelix.kongxia.model.i_view.OnUserInfoListener;
import com.selrelix.kongxia.mvp.ipresenter.VideoChatMvpPresenter;
import com.selrelix.kongxia.mvp.iview.VideoChatMvpView;
import com.selrelix.kongxia.rongcloud.RongUtils;
import com.selrelix.kongxia.rongim.message.VideoCallMessage;
import com.selrelix.kongxia.util.AppManager;
import com.selrelix.kongxia.util.NetWorkUtils;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.ScheduleUtils;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.util.VideoChatUtils;
import com.selrelix.kongxia.util.thread.ThreadUtils;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;
import com.selrelix.kongxia.volley.StringResponseCallback;
import com.selrelix.kongxia.volley.VolleyErrorHelper;
import com.orhanobut.logger.Logger;
import com.yongchun.library.utils.ScreenUtils;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;
import io.rong.imlib.model.Conversation;
import io.rong.message.CommandMessage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides presenting, the class is the response callback for informServerChatStatus:
 * requestSuccess switches on the type field, which each caller sets just before sending, so that
 * field must match the request in flight.
 */
public class VideoChatPresenter implements VideoChatMvpPresenter, JavaBeanResponseCallback<BaseBean> {

    private final String TAG = "1V1视频P";
    private final String EVENT_TAG = "1V1视频P_EVENT_TAG";
    /**
     * Message codes for the main handler: UPDATE_MCOIN refreshes the coin panel, CONNECT_LOST
     * starts the close countdown, CHECK_MCOIN shows the low-balance bubble and starts top-up
     * polling, VIDEO_CHAT_BEGIN reports the call start and schedules the heartbeat.
     */
    private final int UPDATE_MCOIN = 1655;
    private final int CONNECT_LOST = 1311;
    private final int CHECK_MCOIN = 1513;
    private final int VIDEO_CHAT_BEGIN = 1856;

    private VideoChatMvpView mvpView;
    private VideoChatModel videoChatModel;
    private Context context;

    private UserInfo loginUser;

    private SurfaceView localSurface;                         //本地渲染视图
    private boolean isMuteLocalVideo;                        //是否静音本地视频
    private String channelKey;                                  //频道key
    private String channelName;                                 //频道名
    private String roomId;                                          //聊天室id
    private String pushStreamUrl;                               //推流Url

    /**
     * Set true in onRemoteAudioStateChanged and back to false in finishVideoChat; it gates the
     * end-call dialog, reporting, container swapping, the timer display and the server end report
     * made on destroy.
     */
    private boolean isChatBegin;                                    //视频通话是否开始
    private boolean isChatEnd;                                      //视频通话是否结束
    private long beginCallMillis;                                   //开始通话时间
    private long endCallMillis;                                     //结束通话时间

    private RtcEngine mRtcEngine;                             //rtc Engine，管理整个通话同步的引擎

    private String targetId;
    private UserInfo targetUser;
    private SurfaceView remoteSurface;                      //远端渲染视图

    private boolean isReceiverAnswer;                           //接受方是否接受通话
    private int type;                                               //取消100，拒绝101，接听104
    private CountDownTimer timerRorAnswer;                  //等待对方接听，超时自动取消
    private CountDownTimer faceDetectTimer;                 //未出镜检测计时
    private boolean isSponsor;                              //标识是否是邀请者
    private boolean isSponsorPutOff;                               //标识是否是邀请者挂断
    /**
     * Number of whole billing units the balance covers, originMCoins / price_per_unit; with 100
     * coins at 20 per unit it is 5, and a remainder is dropped.
     */
    private int availableMaxCount;          //最大能够用户可以聊天时长
    private ScheduleUtils scheduleutils;                    //定时执行方法工具类

    //计费详细配置
    int originMCoins;   //原始金钱
    /**
     * Once startMCoinsDetect copies originMCoins into curMCoins, every charge moves price_per_unit
     * from curMCoins to costMCoins, and every top-up path raises curMCoins and originMCoins
     * together, so curMCoins + costMCoins stays equal to originMCoins.
     */
    int curMCoins;      //目前剩余金钱
    int costMCoins;     //总共消费的金钱
    private String distance;

    /**
     * Each ratio is the shorter frame side over the longer one, so it never exceeds 1; 0.5625 is
     * 360/640, the encoder size set in initVideoChat, and is used until the first frame reports
     * real dimensions.
     */
    public float remoteVideoRatio = 0.5625f, localVideoRatio = 0.5625f;//远端和本地视频流宽高比例
    /**
     * -1 means not read yet; onFollowClick loads the value from targetUser on first use and then
     * keeps whatever the follow responses return.
     */
    private int followStatus = -1;                              //关注按钮状态
    /**
     * Counts faceDetectTimer ticks while the call runs; reaching 30 triggers the no-face notice
     * and the message to the sponsor.
     */
    private int noShowFaceCount = 0;                                            //检查对方是否面对镜头次数
    /**
     * Used only by updateViewTime, so onActivityDestroy can clear all pending timer refreshes with
     * one removeCallbacksAndMessages call.
     */
    private Handler showTimeHandler = new Handler();            //显示时间handler
    private List<MCoinItemBean.MCoinItem> data;                                //拉取到的的金币选项列表
    private TimerTask heartBeatTask;                                               //发送视频聊天心跳包定时任务，告诉服务器视频聊天没有终断
    /**
     * Holds at most one task, because scheduleCheckMCoinChargedTask clears the list before adding;
     * cancelMCoinTimer and addMCoin cancel element 0.
     */
    private List<TimerTask> mcoinChargeTasks;                                      //充值以后查询我的金币数量的定时任务（每次充值的时候加入探测任务）

    /**
     * Turned false when cancelMCoinTimer cancels the charging task, so a CHECK_MCOIN message still
     * queued with its delay no longer shows the bubble or starts polling.
     */
    private boolean needCheckCharge = true;

    /**
     * Incremented on each successful balance poll response in createCheckMCoinChargeTask.
     */
    private int checkChargeCounts = 0;                              //检测是否处于充值状态计数
    /**
     * Set by onReceiverNoShowFace; it selects the refund dialog in onEndCallClicked and adds the
     * no-show reason in showReportPanel.
     */
    private boolean receiverLongTimeNoShow;                     //记录接受方有没有长时间没有出现面部
    private boolean noShowFaceCanReport = false;                  //是否可举报对方未出镜
    /**
     * Assigned in startFaceDetect and invoked when faceDetectTimer reaches 30 counted ticks.
     */
    private IFaceDetectCallback detectCallback;
    /**
     * Highest charge number already billed by checkMCoinEnoughTask; a charge is made only when the
     * computed number exceeds it, so repeated task runs within one unit bill once.
     */
    private int counted;                            //维护被扣款的计数

    private int localSentBitrate;                               //本地视频流码率
    /**
     * Consecutive one-second checks that found sentBitrate at 0; zero also means no detection loop
     * is running, which onLocalVideoStats relies on before starting one.
     */
    private int localBitrateCount = 0;                          //本地视频流码率为0的连续次数
    /**
     * Set when the first remote frame is decoded; onUserMuteVideo swaps the containers only while
     * it is still false.
     */
    private boolean receiveRemoteVideo;                   //是否接收到远端视频
    /**
     * True while the local view is the small window; the container click handlers read it to
     * choose which swap applies.
     */
    private boolean isLocalContainerShrink = false;            //小窗口显示状态
    private boolean isLocalContainerOnTop = true;
    /**
     * Set after the sponsor confirms the cancel dialog; the waiting timer's onTick reads it to
     * send the cancel report.
     */
    private boolean cancelCall = false;                         //邀请者是否取消了通话
    private MediaPlayer mediaPlayer;

    /**
     * Only stores the view, its application context and the model singleton; the engine and
     * scheduler are created later by getIntentData, which must run before any method that touches
     * mRtcEngine or scheduleutils.
     */
    public VideoChatPresenter(VideoChatMvpView mvpView) {
        this.context = mvpView.getAppContext();
        this.mvpView = mvpView;
        this.videoChatModel = VideoChatModel.getInstance();
    }

    @Override
    public void onActivityCreate() {

    }

    /**
     * Tears down in a fixed order: stop the ring tone, detach the event handler so engine
     * callbacks stop reaching the view, cancel timers, leave the channel, destroy the engine, drop
     * pending timer refreshes. The server end report is sent only if the call had begun and
     * isNormalExit is false.
     */
    @Override
    public void onActivityDestroy() {
        releaseMediaPlayer();
        mRtcEngine.removeHandler(mRtcEventHandler);
        cancelTimer();
        leaveChannel();
        RtcEngine.destroy();
        showTimeHandler.removeCallbacksAndMessages(null);
        if (!isChatBegin || isNormalExit) {
            return;
        }
        informServerEndVideoChat();
    }

    @Override
    public void onBackPressed() {
        // The sponsor gets the cancel-invitation dialog; the receiver goes through the same flow
        // as the end-call button.
        if (isSponsor) {
            onCancelClick();
        } else {
            onEndCallClicked();
        }
    }

    @Override
    public void onCallClick() {

    }

    /**
     * Confirming sends the cancel status, whose response closes the screen, and raises cancelCall
     * for the waiting timer.
     */
    private void showCancelDialog() {
        mvpView.showCancelDialog(view -> {
            cancelCall();
            cancelCall = true;
        });
    }

    /**
     * 统计视频聊天的时间 单位 秒
     */
    private long getVideoChatSecond() {
        // Whole seconds since beginCallMillis, e.g. 125400 ms elapsed gives 125; it is meaningful
        // only after onRemoteAudioStateChanged has set the begin time.
        return (System.currentTimeMillis() - beginCallMillis) / 1000;
    }

    //正常挂断视频的标志
    private boolean isNormalExit;

    //结束视频聊天
    private void finishVideoChat() {
        release();
        mvpView.clearContainers();
        //视频聊天已经开始了
        if (isChatBegin) {
            // heartBeatTask is created while handling VIDEO_CHAT_BEGIN, which is posted right
            // after isChatBegin becomes true.
            heartBeatTask.cancel();
            informServerEndVideoChat();
            isChatEnd = true;
            isChatBegin = false;
            SpHelper.saveVideoChatStatus(false);
        } else {
            mvpView.closeActivity();
        }
    }

    /**
     * Marks the room cancelled, then sends the cancel status; requestSuccess closes the activity
     * once the server accepts it.
     */
    private void cancelCall() {
        updateRoomStatus("cancel");
        // The type is set before the request, because requestSuccess branches on it when the
        // response arrives.
        type = VideoChatModel.CHAT_TYPE_CANCEL;
        informServerChatStatus(VideoChatModel.CHAT_TYPE_CANCEL);
    }

    //释放相关资源
    private void release() {
        cancelTimer();
        leaveChannel();
        stopPreviewProcessing();
        removeHandler();
    }

    /**
     * Only a failure is surfaced, as a toast; a successful response is ignored.
     */
    private void updateRoomStatus(String status) {
        videoChatModel.updateVideoRoomStatus(status, roomId, new StringResponseCallback() {
            @Override
            public void requestError(VolleyError e) {
                mvpView.showShortToast(VolleyErrorHelper.getMessage(e, context));
            }

            @Override
            public void requestSuccess(String s) {

            }
        });
    }

    /**
     * Passes this presenter as the callback, so the response lands in requestSuccess or
     * requestError below.
     */
    private void informServerChatStatus(int type) {
        videoChatModel.informServerVideoChatStatus(type, roomId, this);
    }

    private void stopPreviewProcessing() {
        mRtcEngine.stopPreview();
    }

    /**
     * Any exception from the engine is logged instead of thrown, so the teardown steps that follow
     * still run.
     */
    private void removeHandler() {
        try {
            mRtcEngine.removeHandler(mRtcEventHandler);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Both timers are null-checked because each is created on one path only: timerRorAnswer after
     * the sponsor gets channel info, faceDetectTimer after the receiver answers. The coin tasks
     * and scheduler are stopped after them.
     */
    private void cancelTimer() {
        if (timerRorAnswer != null) {
            timerRorAnswer.cancel();
        }
        if (faceDetectTimer != null) {
            faceDetectTimer.cancel();
        }
        cancelMCoinTimer();
    }

    private void leaveChannel() {
        mRtcEngine.leaveChannel();
    }

    //挂断电话，通知服务器
    private void informServerEndVideoChat() {
        // Records the end time, then sends 1 when the sponsor hung up and 2 otherwise.
        endCallMillis = System.currentTimeMillis();
        videoChatModel.informServerVideoChatEnd(context, channelName, isSponsorPutOff ? 1 : 2, new JavaBeanResponseCallback<EndCallBean>() {
            @Override
            public void requestSuccess(EndCallBean bean) {
                if (bean.getError() == null) {

                    // The sponsor sees its tip and, 500 ms later, the end wallpaper with the
                    // evaluation panel for this room; the receiver sees its tip and the screen
                    // closes.
                    if (isSponsor) {
                        mvpView.showShortToast(bean.data.tipForSponsor);
                        handler.postDelayed(() -> {
                            mvpView.showEndCallWallPaper(targetUser.getAvatar());
                            mvpView.showEvaluationPanel(roomId);
                        }, 500);
                    } else {
                        mvpView.showShortToast(bean.data.tipForReceiver);
                        mvpView.closeActivity();
                    }
                } else {
                    String message = bean.getError().getMessage();
                    Logger.e(message);
                    mvpView.showShortToast(message);
                }
            }

            @Override
            public void requestError(VolleyError e) {
                String message = VolleyErrorHelper.getMessage(e, context);
                Logger.e(message);
                mvpView.showShortToast(message);
            }
        });
    }

    /**
     * Cancels the pending top-up poll and the charging task, then shuts down the scheduler, which
     * also runs the heartbeat; scheduleutils is created in initVideoChat, so this needs that call
     * to have run.
     */
    private void cancelMCoinTimer() {
        if (mcoinChargeTasks != null && mcoinChargeTasks.size() > 0) {
            mcoinChargeTasks.get(0).cancel();
        }
        if (checkMCoinEnoughTask != null) {
            checkMCoinEnoughTask.cancel();
            needCheckCharge = false;
        }
        scheduleutils.shutDown();
    }

    @Override
    public boolean isSponsor() {
        return isSponsor;
    }

    @Override
    public void setBeautiful(boolean open, int lighteningContrastLevel, float lighteningLevel, float smoothnessLevel, float rednessLevel) {
        mRtcEngine.setBeautyEffectOptions(open, new BeautyOptions(lighteningContrastLevel, lighteningLevel, smoothnessLevel, rednessLevel));
    }

    /**
     * 获取频道信息，包括key，频道名roomId等
     *
     * @param targetId uid
     */
    private void getChannelInfo(String targetId, String pdGrabId) {
        videoChatModel.getVideoCallChannelInfo(targetId, pdGrabId, new JavaBeanResponseCallback<VideoCallChannelBean>() {
            @Override
            public void requestSuccess(VideoCallChannelBean bean) {
                ResultError error = bean.getError();
                if (error == null) {
                    // Resets the local-video mute flag for the new channel.
                    isMuteLocalVideo = false;
                    VideoCallChannelBean.VideoCallChannelInfo callChannelInfo = bean.getChannelInfo();
                    channelKey = callChannelInfo.getChannelKey();                       //频道key
                    channelName = callChannelInfo.getChannelName();                       //频道名
                    roomId = callChannelInfo.getRoomId();                                      //房间id
                    pushStreamUrl = callChannelInfo.getPushStreamUrl();
                    // pushStreamUrl is not part of this check, so an empty push URL still lets the
                    // call proceed.
                    if (TextUtils.isEmpty(channelKey) || TextUtils.isEmpty(channelName) || TextUtils.isEmpty(roomId)) {
                        mvpView.showShortToast("获取聊天室失败");
                        // isChatBegin is still false here, so finishVideoChat just closes the
                        // activity.
                        isSponsorPutOff = true;
                        finishVideoChat();
                        return;
                    }
                    // The ring tone loops until releaseMediaPlayer runs, which happens when remote
                    // audio starts or the activity is destroyed.
                    mediaPlayer = MediaPlayer.create(context, R.raw.shanliao);
                    mediaPlayer.setLooping(true);
                    mediaPlayer.start();
                    waitingForReceiverAnswer();
                } else {
                    mvpView.showLongToast(error.getMessage());
                    stopPreviewProcessing();
                    removeHandler();
                    mvpView.clearContainers();
                    mvpView.closeActivity();
                }
            }

            @Override
            public void requestError(VolleyError error) {
                String message = VolleyErrorHelper.getMessage(error, context);
                mvpView.showLongToast(message);
            }
        });
    }

    /**
     * Counts down VIDEO_CALL_WAITING_TIME; if it finishes before onReceiverAnswer cancels it, the
     * sponsor sees a notice, the cancel is sent 1500 ms later and a timeout report goes to both
     * sides through RongUtils.
     */
    private void waitingForReceiverAnswer() {
        //等待对方接听
        timerRorAnswer = new CountDownTimer(VideoChatConfig.VIDEO_CALL_WAITING_TIME, VideoChatConfig.VIDEO_CALL_COUNTDOWN_INTERVAL) {
            @Override
            public void onTick(long l) {
                // l / 1000 is integer division, so 50999 ms remaining gives 50 and does not pass;
                // the cancel report is sent on each tick below 50 whole seconds while cancelCall
                // is set.
                if (l / 1000 < 50) {
                    if (cancelCall) {
                        String receiverText = context.getString(R.string.receiver_cancel_video_report);
                        String sponsorText = context.getString(R.string.sponsor_cancel_video_report);
                        RongUtils.sendVideoReport(targetId, "2", loginUser.getAvatar(), sponsorText, targetUser.getAvatar(), receiverText);
                    }
                }
            }

            @Override
            public void onFinish() {
                mvpView.showNotice("对方繁忙,或不在手机旁");
                handler.postDelayed(() -> cancelCall(), 1500);
                String receiverText = context.getString(R.string.receiver_time_out_video_report);
                String sponsorText = context.getString(R.string.sponsor_time_out_video_report);
                RongUtils.sendVideoReport(targetId, "1", loginUser.getAvatar(), sponsorText, targetUser.getAvatar(), receiverText);
            }
        }.start();
    }

    private void informServerStartVideoChat(JavaBeanResponseCallback<BaseBean> callback) {
        videoChatModel.informSerVerVideoChatBegin(context, channelName, callback);
    }

    /**
     * Reached from onUserOffline. The side that stayed is the one that did not hang up, so a
     * sponsor records false and a receiver true, before finishVideoChat runs.
     */
    private void onRemoteUserLeft() {
        mvpView.hideDialog();
        isSponsorPutOff = !isSponsor;
        finishVideoChat();
        // isChatEnd is true only if finishVideoChat found the call begun, so the sponsor gets the
        // evaluation panel just for a call that actually started; any other case closes the
        // screen.
        if (isSponsor && isChatEnd) {
            mvpView.showEndCallWallPaper(targetUser.getAvatar());
            mvpView.showEvaluationPanel(roomId);
        } else {
            mvpView.closeActivity();
        }
    }

    /**
     * 获取发起挂短聊的人用户信息和我的钱包金额
     */
    private void getMyBalanceAndTargetUserInfo() {
        videoChatModel.getMyBalanceAndTargetUserInfo(context, targetId, new JavaBeanResponseCallback<VideoChatUsersBean>() {
            @Override
            public void requestSuccess(VideoChatUsersBean bean) {
                if (bean.getError() == null) {
                    VideoChatUsersBean.VideoChatUsersInfo usersInfo = bean.getData();
                    usersInfo.getCurrentUser().getBalance();
                    targetUser = usersInfo.getTargetUser();
                    mvpView.setUserInfo(targetUser);
                    distance = usersInfo.getDistance();
                    if (isSponsor) {
                        mvpView.setStatusText(context.getString(R.string.video_inviting), true);
                    } else {
                        mvpView.setStatusText(distance, false);
                    }
                } else {
                    mvpView.showShortToast(bean.getError().getMessage());
                }
            }

            @Override
            public void requestError(VolleyError e) {
                mvpView.showShortToast(e.getMessage());
            }
        });
    }


    @Override
    public void getIntentData(Intent intent) {
        if (intent == null) {
            mvpView.showLongToast("intent为null");
            return;
        }
        initializeEngine();
        VideoCallMessage videoCallMessage = (VideoCallMessage) intent.getSerializableExtra("video_chat_message");
        // A present VideoCallMessage means this device was called; its absence makes this side the
        // sponsor.
        isSponsor = videoCallMessage == null;
        if (isSponsor) {//标示为用户端
            targetId = intent.getStringExtra("target_id");
            mvpView.setSponsorView();
            // The sponsor starts four independent requests: channel info, balance with target
            // profile, total coins, and the charge options list.
            getChannelInfo(targetId, intent.getStringExtra("pd_grab_id"));
            getMyBalanceAndTargetUserInfo();
            getMyProperty();
            getMCoignList();
        } else {
            targetUser = videoCallMessage.getSponsor();
            targetId = targetUser.getUid();
            // A sponsor profile without distance is completed from the server; otherwise the
            // message's user is shown directly.
            if(TextUtils.isEmpty(targetUser.getDistance())){
                getMyBalanceAndTargetUserInfo();
            }else {
                mvpView.setUserInfo(targetUser);
                mvpView.setStatusText(targetUser.getDistance(), false);
            }
            channelKey = videoCallMessage.getChannelKey();                       //频道key
            channelName = videoCallMessage.getChannelName();                       //频道名
            roomId = videoCallMessage.getRoomId();                               //房间id
            pushStreamUrl = videoCallMessage.getPushStreamUrl();
            // A true answer extra means the call was accepted before this screen opened, so the
            // answer request is sent immediately instead of showing the answer layout.
            if (intent.getBooleanExtra("video_chat_answer_call", false)) {//用户点击接听按钮，快速接听
                onAnswerClick();
            } else {
                mvpView.setReceiverView();
            }
        }
        // The login user is read after the role branch; the reports and initVideoChat's local
        // avatar use it.
        loginUser = RMApplication.getInstance().getLoginUser();
        initVideoChat();
    }

    @Override
    public void onEndCallClicked() {
        if (!isChatBegin) {//视频未开始，是否关闭页面
            mvpView.showBaseDialog(R.string.tip, "视频未开始，是否关闭页面", R.string.dlg_yes, (dialog, which) -> {
                mvpView.closeActivity();
            }, R.string.dlg_no, (dialog, which) -> dialog.dismiss());
            return;
        }
        // This is an assignment: the caller's own role becomes the hang-up side, and the branch
        // runs for the sponsor.
        if (isSponsorPutOff = isSponsor) {
            // With can_refund_time 2, a call of 119 seconds where the receiver did not show
            // qualifies for the refund dialog, while a call of 120 seconds gets the ordinary end
            // dialog.
            if (receiverLongTimeNoShow && getVideoChatSecond() < VideoChatUtils.getInstance().can_refund_time * 60) {
                Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.pic_video_finshed_receiver);
                String msg = context.getString(R.string.dlg_sponsor_end_msg_1);
                try {
                    // A cached PRICE_CONFIG replaces the resource text when present; a read
                    // failure keeps the resource text.
                    PriceConfigBean.PriceConfig priceConfig = (PriceConfigBean.PriceConfig) PreferencesSaver.readObject("PRICE_CONFIG");
                    if (priceConfig != null) {
                        msg = priceConfig.getText().getEnd_of_admin();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                String left = context.getString(R.string.dlg_apply_refund);
                String right = context.getString(R.string.dlg_end_video);
                // The refund button opens the report panel after 500 ms, and the end button
                // finishes the call.
                mvpView.showEndCallDialog(drawable, msg, true, right, view -> finishVideoChat(), left, view -> handler.postDelayed(() -> showReportPanel(), 500));
            } else {
                String msg = context.getString(R.string.dlg_sponsor_end_msg_1);
                try {
                    PriceConfigBean.PriceConfig priceConfig = (PriceConfigBean.PriceConfig) PreferencesSaver.readObject("PRICE_CONFIG");
                    if (priceConfig != null) {
                        msg = priceConfig.getText().getEnd_of_admin();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                String left = context.getString(R.string.dlg_go_on_video_chat);
                String right = context.getString(R.string.dlg_make_sure_end_call);
                mvpView.showEndCallDialog(msg, left, null, right, view -> finishVideoChat());
            }
        } else {
            String msg = context.getString(R.string.dlg_receiver_end_msg_1);
            try {
                PriceConfigBean.PriceConfig priceConfig = (PriceConfigBean.PriceConfig) PreferencesSaver.readObject("PRICE_CONFIG");
                if (priceConfig != null) {
                    msg = priceConfig.getText().getEnd_of_user();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Strictly greater: with can_refund_time 2, a call of exactly 120 seconds still gets
            // the give-up button label.
            if (getVideoChatSecond() > VideoChatUtils.getInstance().can_refund_time * 60) {
                String left = context.getString(R.string.dlg_go_on_video_chat);
                String right = context.getString(R.string.dlg_make_sure_end_call);
                mvpView.showEndCallDialog(msg, left, null, right, view -> finishVideoChat());
            } else {
                String left = context.getString(R.string.dlg_go_on_video_chat);
                String right = context.getString(R.string.dlg_make_sure_give_up);
                mvpView.showEndCallDialog(msg, left, null, right, view -> finishVideoChat());
            }
        }
    }

    @Override
    public void onAnswerClick() {
        answerCall();
        prepareFaceDetected();
        mvpView.showAttentionReport();
    }

    @Override
    public void onDenyClick() {
        denyCall();
    }

    @Override
    public void onCancelClick() {
        showCancelDialog();
    }

    @Override
    public void onFollowClick() {
        if (followStatus == -1) {
            followStatus = targetUser.getFollowStatus();
        }
        JavaBeanResponseCallback callback = new JavaBeanResponseCallback<FollowBean>() {
            @Override
            public void requestSuccess(FollowBean bean) {
                if (bean.getError() == null) {
                    if (bean.getData() != null) {
                        followStatus = bean.getData().getFollow_status();
                        mvpView.setFollowButton(followStatus);
                        boolean isFollow = followStatus == UserInfo.FOLLOW_STATUS_FOLLOWED || followStatus == UserInfo.FOLLOW_STATUS_MUTUALLY;
                        if (isFollow) {
                            mvpView.showShortToast(R.string.toast_success_follow);
                        }
                    }
                } else {
                    mvpView.showShortToast(bean.getError().getMessage());
                }
            }

            @Override
            public void requestError(VolleyError e) {
                mvpView.showShortToast(VolleyErrorHelper.getMessage(e, context));
            }
        };
        if (followStatus == UserInfo.FOLLOW_STATUS_NO_YET) {
            videoChatModel.follow(targetId,callback);
        } else if (followStatus == UserInfo.FOLLOW_STATUS_FOLLOWED || followStatus == UserInfo.FOLLOW_STATUS_MUTUALLY) {
            mvpView.showBaseDialog(0, R.string.dlg_msg_video_chat_cancel_follow, R.string.dlg_yes, (dialog, which) -> {
                videoChatModel.cancelFollow(targetId,callback);
            }, R.string.dlg_no, null);
        }
    }

    @Override
    public void onReportClick() {
        if (isChatBegin) {
            showReportPanel();
        }
    }

    /**
     * The no-show reason is offered only under 2 whole minutes with receiverLongTimeNoShow set, so
     * 119 s (1 minute) qualifies and 120 s does not; the flag is kept so report() sends the same
     * decision.
     */
    private void showReportPanel() {
        noShowFaceCanReport = getVideoChatMinutes() < 2 && receiverLongTimeNoShow;
        String[] reasons = noShowFaceCanReport ? new String[]{"对方未出镜", "恶意骚扰、不文明发言", "淫秽色情", "本人与资料不符"} : new String[]{"恶意骚扰、不文明发言", "淫秽色情", "本人与资料不符"};
        mvpView.showReportPanel(reasons);

    }

    /**
     * 返回视频聊天进行几分钟
     */
    private int getVideoChatMinutes() {
        // Truncates, so 179 seconds gives 2.
        return (int) (getVideoChatSecond() / 60);
    }

    /**
     * Reads data.mcoin_total into originMCoins and derives availableMaxCount; a JSON error leaves
     * both values as they were.
     */
    private void getMyProperty() {
        OrderModel.getOrderModelInstance().getMyProperty(new StringResponseCallback() {
            @Override
            public void requestSuccess(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    JSONObject data = object.getJSONObject("data");
                    originMCoins = data.getInt("mcoin_total");
                    availableMaxCount = originMCoins / VideoChatUtils.price_per_unit;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestError(VolleyError e) {
                mvpView.showShortToast(VolleyErrorHelper.getMessage(e, context));
            }
        });
    }

    @Override
    public void onChargeBtnClick() {
        mvpView.showChargePanel(curMCoins, data, view -> {
            loginUser = RMApplication.getInstance().getLoginUser();
            if (loginUser != null) {
                UserModel.getUserModelInstance().getUserInfo(loginUser.getUid(), new OnUserInfoListener() {
                    @Override
                    public void onUserInfoSuccess(UserInfo user) {
                        RMApplication.getInstance().setLoginUser(user);
                        int newTotal = user.getCoin();
                        curMCoins = newTotal - costMCoins;
                        originMCoins = newTotal;
                        handler.sendEmptyMessage(UPDATE_MCOIN);
                    }

                    @Override
                    public void onUserInfoError(String msg) {

                    }
                });
            }
        });
    }

    /**
     * A charge made during the call: adds the coins at once, so the top-up check has nothing left to find.
     */
    @Override
    public void addMCoin(int mCount) {
        curMCoins += mCount;
        originMCoins += mCount;
        availableMaxCount = originMCoins / VideoChatUtils.price_per_unit;
        if (mcoinChargeTasks != null && mcoinChargeTasks.size() > 0) {
            mcoinChargeTasks.get(0).cancel();
        }
        handler.sendEmptyMessage(UPDATE_MCOIN);
    }

    private TimerTask checkMCoinEnoughTask;

    /**
     * Sponsor only, started after the server confirms the call. The task runs through
     * scheduleutils with argument 10, and each run bills at most one unit.
     */
    private void startMCoinsDetect() {
        curMCoins = originMCoins;
        checkMCoinEnoughTask = new TimerTask() {
            @Override
            public void run() {
                availableMaxCount = originMCoins / VideoChatUtils.price_per_unit;
                // A new charge number starts at minute 0, unit, 2·unit and so on; with unit 5,
                // minutes 0–4 give 1 and minutes 5–9 give 2.
                int curChargeCount = getVideoChatMinutes() / VideoChatUtils.unit + 1;
                if (curChargeCount > counted) {//大于已经扣款的次数，需要继续扣款
                    counted = curChargeCount;
                    // When this charge is the last the balance covers, CHECK_MCOIN is posted
                    // unit−1 minutes later, which is one minute before the next charge, e.g. 4
                    // minutes for unit 5.
                    if (curChargeCount == availableMaxCount) {   //如果扣款次数刚好等于能够聊天的时间就会弹出提示框，提示即将扣款
                        handler.sendEmptyMessageDelayed(CHECK_MCOIN, (VideoChatUtils.unit - 1) * 60 * 1000);
                    }
                    if (curMCoins >= VideoChatUtils.price_per_unit) {       //足够扣款
                        costMCoins += VideoChatUtils.price_per_unit;
                        curMCoins -= VideoChatUtils.price_per_unit;
                        Message message = new Message();
                        message.what = UPDATE_MCOIN;
                        message.obj = curMCoins;
                        handler.sendMessage(message);
                    } else {                                    //不足够扣款，挂断视频聊天
                        mvpView.showShortToast("么币不足，马上挂断");
                        isSponsorPutOff = true;
                        finishVideoChat();
                    }
                }
            }
        };
        scheduleutils.scheduleExecute(checkMCoinEnoughTask, 10);
    }

    @Override
    public void onDebugEndCallClicked() {
        isSponsorPutOff = true;
        finishVideoChat();
        mvpView.closeActivity();
    }

    @Override
    public void onLocalVideoMuteClicked(boolean isMuteVideo) {
        this.isMuteLocalVideo = isMuteVideo;
        getRtcEngine().muteLocalVideoStream(isMuteVideo);
        if (isMuteVideo) {
            mvpView.runOnUIThread(() -> localSurface.setVisibility(View.INVISIBLE));
            mvpView.setLocalContainerViewVisibility(View.VISIBLE, 1, 2);
        } else {
            mvpView.runOnUIThread(() -> localSurface.setVisibility(View.VISIBLE));
            mvpView.setLocalContainerViewVisibility(View.INVISIBLE, 1, 2);
        }
    }

    @Override
    public void onLocalAudioMuteClicked(boolean isMuteAudio) {
        // Only the outgoing audio stream is muted; the view refreshes its audio control.
        getRtcEngine().muteLocalAudioStream(isMuteAudio);
        mvpView.setAudioView();
    }

    @Override
    public void onSwitchCameraClicked() {
        getRtcEngine().switchCamera();
    }

    @Override
    public void onLocalContainerClick() {
        if (!isChatBegin) {
            return;
        }
        if (isLocalContainerShrink) {
            setRemoteContainerOnTop();
            shrinkRemoteContainer();
            mvpView.expandLocalVideoContainer();
            mvpView.showTime(false);
        }
    }

    @Override
    public void onRemoteContainerClick() {
        if (!isChatBegin) {
            return;
        }
        if (!isLocalContainerShrink) {
            mvpView.expandRemoteVideoContainer();
            shrinkLocalContainer();
            setLocalContainerOnTop();
            mvpView.showTime(true);
        }
    }

    @Override
    public void onReceiverAnswer() {
        isReceiverAnswer = true;
        joinChannel();
        mvpView.showShortToast("稍等片刻,画面马上就来");
        timerRorAnswer.cancel();
        mvpView.showAttentionReport();
    }

    private void joinChannel() {
        // Uid 0 lets the Agora engine assign this user's id, and the empty string is the optional
        // info field.
        mRtcEngine.joinChannel(channelKey, channelName, "", 0);
    }

    @Override
    public void onReceiverDeny() {
        mvpView.showNotice("对方忙碌，暂时无法接通");
        mvpView.showShortToast("对方忙碌，暂时无法接通");
        cancelTimer();
        updateRoomStatus("busy");
        type = VideoChatModel.CHAT_TYPE_CANCEL;
        informServerChatStatus(VideoChatModel.CHAT_TYPE_CANCEL);
        String receiverText = context.getString(R.string.receiver_deny_video_report);
        String sponsorText = context.getString(R.string.sponsor_deny_video_report);
        RongUtils.sendVideoReport(targetId, "3", loginUser.getAvatar(), sponsorText, targetUser.getAvatar(), receiverText);
    }

    @Override
    public void onReceiverNoShowFace() {
        // Set when the receiver side reports a long stretch without a face; it is never cleared
        // during the call.
        receiverLongTimeNoShow = true;
    }

    @Override
    public void onReceiverBusy() {
        mvpView.showNotice("对方忙碌,暂时无法接听");
        cancelTimer();
        updateRoomStatus("busy");
        type = VideoChatModel.CHAT_TYPE_CANCEL;
        informServerChatStatus(VideoChatModel.CHAT_TYPE_CANCEL);
        String receiverText = context.getString(R.string.receiver_busy_video_report);
        String sponsorText = context.getString(R.string.sponsor_busy_video_report);
        RongUtils.sendVideoReport(targetId, "1", loginUser.getAvatar(), sponsorText, targetUser.getAvatar(), receiverText);
    }

    @Override
    public void onSponsorCancel(String mRoomId) {
        if (!TextUtils.isEmpty(mRoomId) && mRoomId.equals(roomId)) {
            mvpView.showNotice("对方已取消");
            isSponsorPutOff = false;
            handler.postDelayed(() -> finishVideoChat(), 1500);
        }
    }

    @Override
    public void requestSuccess(BaseBean bean) {
        if (bean.getError() == null) {
            switch (type) {
                case VideoChatModel.CHAT_TYPE_CANCEL:
                    stopPreviewProcessing();
                    leaveChannel();
                    mvpView.closeActivity();
                    break;
                case VideoChatModel.CHAT_TYPE_DENY:
                    stopPreviewProcessing();
                    removeHandler();
                    mvpView.clearContainers();
                    mvpView.closeActivity();
                    break;
                case VideoChatModel.CHAT_TYPE_ANSWER:
                    joinChannel();
                    break;
            }
        } else {
            Logger.e(bean.getError().getMessage());
            mvpView.showShortToast(bean.getError().getMessage());
        }
    }

    @Override
    public void requestError(VolleyError e) {
        mvpView.showShortToast(VolleyErrorHelper.getMessage(e, context));
    }

    @Override
    public void report(String reportType) {
        videoChatModel.videoChatReport(targetId, reportType, noShowFaceCanReport, roomId, new JavaBeanResponseCallback<BaseBean>() {
            @Override
            public void requestSuccess(BaseBean bean) {
                if (bean.getError() == null) {
                    mvpView.showLongToast("举报成功，我们将在两个工作日内进行核实并反馈");
                    isSponsorPutOff = true;
                    finishVideoChat();
                } else {
                    mvpView.showLongToast(bean.getError().getMessage());
                }
            }

            @Override
            public void requestError(VolleyError e) {
                mvpView.showShortToast(VolleyErrorHelper.getMessage(e, context));
            }
        });
    }

    @Override
    public void onCloseCameraBeforeVideo(boolean isClose) {
        this.isMuteLocalVideo = isClose;
        getRtcEngine().muteLocalVideoStream(isClose);
        if (isClose) {
            mvpView.setLocalContainerViewVisibility(View.VISIBLE, 1, 2);
        } else {
            mvpView.setLocalContainerViewVisibility(View.INVISIBLE, 1, 2);
        }
    }

    /**
     * 定时检测么币是否充值
     */
    private void scheduleCheckMCoinChargedTask() {
        if (mcoinChargeTasks == null)
            mcoinChargeTasks = new ArrayList<>();
        if (mcoinChargeTasks.size() > 0)
            mcoinChargeTasks.clear();

        mcoinChargeTasks.add(createCheckMCoinChargeTask());
        scheduleutils.scheduleExecute(mcoinChargeTasks.get(0), 5);
    }

    /**
     * 创建定时检查金币充值是否成功的任务
     */
    private TimerTask createCheckMCoinChargeTask() {
        // Each run fetches the balance and acts only when it exceeds originMCoins, so balances
        // that are equal or lower change nothing.
        Log.d("1V1视频P么币", "[么币充值检测] ========================开始检测么币是否充值==============================");
        return new TimerTask() {
            @Override
            public void run() {
                OrderModel.getOrderModelInstance().getMyProperty(new StringResponseCallback() {
                    @Override
                    public void requestSuccess(String response) {
                        checkChargeCounts++;
                        try {
                            JSONObject object = new JSONObject(response);
                            JSONObject data = object.getJSONObject("data");
                            int newTotal = data.getInt("mcoin_total");
                            if (newTotal > originMCoins) {
                                // The top-up amount is added to what is left, e.g. an origin of
                                // 100, a new total of 160 and 20 remaining give 80; this uses the
                                // old originMCoins, so it must come before the assignment below.
                                curMCoins += (newTotal - originMCoins);
                                Message message = new Message();
                                message.what = UPDATE_MCOIN;
                                message.obj = curMCoins;
                                handler.sendMessage(message);
                                originMCoins = newTotal;
                                availableMaxCount = originMCoins / VideoChatUtils.price_per_unit;
                                //一旦充值成功以后及时删除正在执行的检测任务
                                cancel();
                                //关闭顶部显示遮罩层
                                mvpView.hideMCoinBubble();
                            }
                        } catch (JSONException e) {
                            Logger.e(e.getMessage());
                        }
                    }

                    @Override
                    public void requestError(VolleyError e) {
                        Logger.e(VolleyErrorHelper.getMessage(e, context));
                        mvpView.showShortToast(VolleyErrorHelper.getMessage(e, context));
                    }
                });
            }
        };
    }

    /**
     * Stores the charge options that onChargeBtnClick hands to the panel; a failure leaves data as
     * it was and shows a toast.
     */
    private void getMCoignList() {
        OrderModel.getOrderModelInstance().getChargeMCoinsList(context, new JavaBeanResponseCallback<MCoinItemBean>() {
            @Override
            public void requestSuccess(MCoinItemBean bean) {
                if (bean.getError() == null) {
                    data = bean.getData();
                } else {
                    Toast.makeText(context, bean.getError().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void requestError(VolleyError e) {
                Toast.makeText(context, VolleyErrorHelper.getMessage(e, context), Toast.LENGTH_SHORT).show();
            }
        });
    }

    //设置和控制远端画面
    private void makeRemoteVideo(int uid) {
        mvpView.runOnUIThread(() -> {
            remoteSurface = RtcEngine.CreateRendererView(context);
            remoteSurface.setZOrderOnTop(false);
            remoteSurface.setZOrderMediaOverlay(false);
            getRtcEngine().setupRemoteVideo(new VideoCanvas(remoteSurface, VideoCanvas.RENDER_MODE_HIDDEN, uid));

            String targetAgatar = "";
            if (targetUser != null) {
                targetAgatar = targetUser.getAvatar();
            }
            mvpView.setRemoteVideoContainer(remoteSurface, targetAgatar);
        });
    }

    //设置和控制本地画面
    private void setupLocalVideo() {
        // The local surface is drawn on top, so it stays visible as the small window over the
        // remote surface; uid 0 addresses the local user.
        localSurface = RtcEngine.CreateRendererView(context);
        localSurface.setZOrderOnTop(true);
        localSurface.setZOrderMediaOverlay(true);
        VideoCanvas videoCanvas = new VideoCanvas(localSurface, VideoCanvas.RENDER_MODE_HIDDEN, 0);
        mRtcEngine.setupLocalVideo(videoCanvas);
    }

    @Override
    public void onTargetAvatarClick() {
        Activity currentActivity = AppManager.getAppManager().getCurrentActivity();
        if (currentActivity == null) {
            return;
        }
        Intent intent = new Intent(context, RentalDetailsActivity.class);
        intent.putExtra("USER_ID", targetId);
        intent.putExtra("show_video_chat_bottom", false);
        currentActivity.startActivity(intent);
    }

    /**
     * Engine callbacks do their view work either through runOnUIThread or by posting to the main
     * handler.
     */
    private final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            mvpView.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    Log.e("rtc_debug","onJoinChannelSuccess");
                    // After joining, the stream is also published to the server's push URL with
                    // transcoding off.
                    mRtcEngine.addPublishStreamUrl(pushStreamUrl,false);
                }
            });
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            makeRemoteVideo(uid);
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            //保存对方退出频道时间，用来判断通话时长
            endCallMillis = System.currentTimeMillis();
            onRemoteUserLeft();
        }

        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
            // With 720×1280 or 1280×720 the ratio is 0.5625 either way, since the shorter side is
            // always divided by the longer.
            if (height > width) {
                remoteVideoRatio = width / (float) (height);
            } else {
                remoteVideoRatio = height / (float) (width);
            }
            // The first remote frame turns the local view into the small window, unless a swap has
            // already happened.
            if (isLocalContainerOnTop && !isLocalContainerShrink) {
                shrinkLocalContainer();
                mvpView.showTime(true);
                mvpView.showShrinkVideoBtn();
            }
            receiveRemoteVideo = true;
        }

        @Override
        public void onUserMuteAudio(int uid, boolean muted) {
        }

        @Override
        public void onUserMuteVideo(int uid, boolean muted) {
            // If the remote side mutes before sending any frame, the remote view becomes the small
            // window; either way its video layer is hidden and its placeholder shown, and unmuting
            // reverses that.
            if (muted) {
                if (!receiveRemoteVideo) {
                    setRemoteContainerOnTop();
                    shrinkRemoteContainer();
                    mvpView.expandLocalVideoContainer();
                    mvpView.showTime(false);
                }
                mvpView.setRemoteContainerViewVisibility(View.INVISIBLE, 0);
                mvpView.setRemoteContainerViewVisibility(View.VISIBLE, 1, 2);
            } else {
                mvpView.setRemoteContainerViewVisibility(View.VISIBLE, 0);
                mvpView.setRemoteContainerViewVisibility(View.INVISIBLE, 1, 2);
            }
        }

        @Override
        public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
            if (height > width) {
                localVideoRatio = width / (float) (height);
            } else {
                localVideoRatio = height / (float) (width);
            }
        }

        @Override
        public void onLocalVideoStats(LocalVideoStats stats) {
            localSentBitrate = stats.sentBitrate;
            // Receiver only: a zero bitrate starts the detection loop when none is running, as a
            // counter of zero shows.
            if (!isSponsor && localBitrateCount == 0 && stats.sentBitrate == 0) {//本地视频码率为0，开始检测
                detectLocalVideoBitrate();
            }
        }

        @Override
        public void onConnectionLost() {
            if (NetWorkUtils.isNetworkAvailable()) {
                mvpView.showShortToast("连接丢失，请确保网络连接可用");
            } else {
                mvpView.showShortToast("连接丢失");
            }
            handler.sendEmptyMessage(CONNECT_LOST);
        }

        @Override
        public void onWarning(int warn) {
            // For this warning code the camera message is shown; a sponsor whose call was accepted
            // is asked for permission again, and one still waiting cancels the invitation.
            if (warn == 16) {
                mvpView.showLongToast("初始化相机失败，请检查相机权限是否开启!");
                if (isSponsor) {
                    if (isReceiverAnswer) {
                        mvpView.requestVideoChatPermission();
                    } else {
                        cancelCall();
                    }
                }
            }
        }

        @Override
        public void onRtmpStreamingStateChanged(String url, int state, int errCode) {
            // Only logs the RTMP publishing state, code and URL.
            super.onRtmpStreamingStateChanged(url, state, errCode);

            Log.e("rtc_debug","state:"+state+" errCode:"+errCode+"  url:"+url);
        }

        @Override
        public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
            super.onRemoteAudioStateChanged(uid, state, reason, elapsed);
            // Remote audio starting is what marks the call as begun: it stops the ring tone, sets
            // the flags and begin time, switches both layouts, reapplies a local video mute for
            // the sponsor, posts VIDEO_CHAT_BEGIN and broadcasts VideoChatBeginEvent.
            if(state == Constants.REMOTE_AUDIO_STATE_STARTING){
                releaseMediaPlayer();
                isChatBegin = true;
                SpHelper.saveVideoChatStatus(true);
                isChatEnd = false;
                beginCallMillis = System.currentTimeMillis();
                if (isSponsor) {
                    mvpView.setStatusText(distance, false);
                    mvpView.hideSponsorCallLayout();
                    mvpView.showSponsorFunctionBar();
                    if (isMuteLocalVideo) {
                        onLocalVideoMuteClicked(true);
                    }
                } else {
                    mvpView.hideReceiverAnswerLayout();
                    mvpView.showReceiverFunctionBar();
                }
                mvpView.hideNotice();
                //向服务器报告视频聊天开始了
                handler.sendEmptyMessage(VIDEO_CHAT_BEGIN);
                EventBus.getDefault().post(new VideoChatBeginEvent());
            }
        }

    };

    /**
     * Re-posts itself every 1000 ms while the bitrate stays 0 and resets the counter and stops
     * once it is non-zero; 15 zero checks in a row end the call with the caller's own role as the
     * hang-up side.
     */
    private void detectLocalVideoBitrate() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (localSentBitrate == 0) {
                    localBitrateCount++;
                    handler.postDelayed(this, 1000);
                } else {
                    localBitrateCount = 0;
                }

                if (localBitrateCount >= 15) {
                    handler.removeCallbacks(this);
                    localBitrateCount = 0;
                    isSponsorPutOff = isSponsor;
                    finishVideoChat();
                }
            }
        });
    }

    /**
     * The small window is a third of the screen height with width from the local ratio, e.g. 1920
     * / 3 = 640 high and 640 × 0.5625 = 360 wide.
     */
    public void shrinkLocalContainer() {
        int maxHeight = ScreenUtils.getScreenHeight(AppManager.getAppManager().getCurrentActivity()) / 3;
        int maxWidth = (int) (maxHeight * localVideoRatio);
        mvpView.shrinkLocalVideoContainer(maxWidth, maxHeight);
        isLocalContainerShrink = true;
    }

    /**
     * Tracks which container is in front, since onFirstRemoteVideoDecoded shrinks the local view
     * only while it is on top.
     */
    private void setLocalContainerOnTop() {
        mvpView.bringViewContainerToFront(true);
        isLocalContainerOnTop = true;
    }

    private void setRemoteContainerOnTop() {
        mvpView.bringViewContainerToFront(false);
        isLocalContainerOnTop = false;
    }

    private void shrinkRemoteContainer() {
        // Same sizing as the local window but with remoteVideoRatio; the flag goes false because
        // the remote view is now the small one.
        int maxHeight = ScreenUtils.getScreenHeight(AppManager.getAppManager().getCurrentActivity()) / 3;
        int maxWidth = (int) (maxHeight * remoteVideoRatio);
        mvpView.shrinkRemoteVideoContainer(maxWidth, maxHeight);
        isLocalContainerShrink = false;
    }

    private RtcEngine getRtcEngine() {
        return mRtcEngine;
    }

    /**
     * 拒绝接听电话
     */
    private void denyCall() {
        type = VideoChatModel.CHAT_TYPE_DENY;
        informServerChatStatus(VideoChatModel.CHAT_TYPE_DENY);
    }

    /**
     * Creation failure is logged and rethrown as a RuntimeException, so the screen cannot continue
     * without an engine.
     */
    private void initializeEngine() {
        try {
            mRtcEngine = RtcEngine.create(context, context.getString(R.string.agora_app_id), mRtcEventHandler);
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }
    }

    /**
     * 初始化视频聊天
     */
    private void initVideoChat() {
        scheduleutils = new ScheduleUtils();
        setupLocalVideo();
        mRtcEngine.startPreview();
        if (loginUser != null) {
            mvpView.setLocalVideoContainer(localSurface, loginUser.getAvatar());
        }
        getRtcEngine().setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
        getRtcEngine().setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
        VideoEncoderConfiguration configuration = new VideoEncoderConfiguration();
        configuration.dimensions = new VideoEncoderConfiguration.VideoDimensions(360, 640);
        configuration.orientationMode = VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT;
        getRtcEngine().setVideoEncoderConfiguration(configuration);
        getRtcEngine().setParameters("{\"che.video.enableRemoteViewMirror\":true}");
        getRtcEngine().enableVideo();
    }

    /**
     * 接听挂短聊
     */
    private void answerCall() {
        String lastCancelRoomId = SpHelper.getLastCancelRoomId();
        if (!TextUtils.isEmpty(roomId) && roomId.equals(lastCancelRoomId)) {
            mvpView.showLongToast("对方已离开房间无法接通");
        }
        type = VideoChatModel.CHAT_TYPE_ANSWER;
        informServerChatStatus(VideoChatModel.CHAT_TYPE_ANSWER);
    }

    /**
     * Refreshes the elapsed time every 200 ms and stops rescheduling once the call has not begun
     * or has ended.
     */
    private void updateViewTime() {
        showTimeHandler.post(() -> {
            if (isChatBegin && !isChatEnd) {
                long videoChatMillis = System.currentTimeMillis() - beginCallMillis;
                mvpView.updateTimer(videoChatMillis);
                showTimeHandler.postDelayed(() -> updateViewTime(), 200);
            }
        });
    }

    /**
     * 全局的handle
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case CONNECT_LOST:
                    // After VIDEO_CALL_LOST_COUNT_DOWN it releases the engine resources and
                    // closes; ticks do nothing, and a reconnect does not stop this countdown.
                    CountDownTimer countDownTimer = new CountDownTimer(VideoChatConfig.VIDEO_CALL_LOST_COUNT_DOWN, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            release();
                            mvpView.closeActivity();
                        }
                    };
                    countDownTimer.start();
                    break;
                case CHECK_MCOIN:   //剩余检测余额不足的提示信息
                    if (needCheckCharge) {
                        mvpView.showMCoinsBubble();
                        scheduleCheckMCoinChargedTask();
                    }
                    break;
                case VIDEO_CHAT_BEGIN:
                    // On confirmation the timer display starts, then coin charging for the sponsor
                    // or face detection for the receiver; a server error or a network failure ends
                    // the call instead.
                    informServerStartVideoChat(new JavaBeanResponseCallback<BaseBean>() {
                        @Override
                        public void requestSuccess(BaseBean bean) {
                            if (bean.getError() == null) {
                                updateViewTime();
                                if (isSponsor) {
                                    startMCoinsDetect();
                                } else {
                                    startFaceDetect();
                                }
                            } else {
                                String message = bean.getError().getMessage();
                                Logger.e(message);
                                mvpView.showShortToast(message);
                                finishVideoChat();
                                mvpView.closeActivity();
                            }
                        }

                        @Override
                        public void requestError(VolleyError e) {
                            String message = VolleyErrorHelper.getMessage(e, context);
                            Logger.e(message);
                            mvpView.showShortToast(message);
                            SystemClock.sleep(1500);
                            isSponsorPutOff = true;
                            finishVideoChat();
                            mvpView.closeActivity();
                        }
                    });

                    // The heartbeat is scheduled right away, with argument 30, whatever the start
                    // response turns out to be.
                    heartBeatTask = new TimerTask() {
                        @Override
                        public void run() {
                            videoChatModel.keepVideoChatHeartBeat(roomId, null);
                        }
                    };
                    scheduleutils.scheduleExecute(heartBeatTask, 30L);
                    break;
                case UPDATE_MCOIN:
                    mvpView.updatePanelMCoin(curMCoins);
                    break;
            }
            return false;
        }
    });

    /**
     * Receiver only. The timer runs can_refund_time minutes in one-second ticks, e.g. 120 ticks
     * for 2, and counts ticks while the call is up; at 30 it warns, notifies the sponsor through
     * detectCallback and stops. It is created here but started only by startFaceDetect.
     */
    private void prepareFaceDetected() {
        long millisInFuture = VideoChatUtils.getInstance().can_refund_time * 60 * 1000;
        faceDetectTimer = new CountDownTimer(millisInFuture, 1000) {
            @Override
            public void onTick(long l) {
                if (isChatBegin) {
                    noShowFaceCount++;
                    if (noShowFaceCount == 30) {
                        mvpView.showShortToast("长时间未面对镜头，可能会无法获得收益");
                        detectCallback.onNoShowFace();
                        stopFaceDetect();
                        faceDetectTimer.cancel();
                    }
                } else {
                    faceDetectTimer.cancel();
                    stopFaceDetect();
                }
            }

            @Override
            public void onFinish() {
                stopFaceDetect();
            }
        };

    }

    /**
     * Resets the tick count; the timer itself is cancelled by its callers.
     */
    private void stopFaceDetect() {
        noShowFaceCount = 0;
    }

    /**
     * Starts the timer and installs the callback that messages the sponsor; it needs
     * prepareFaceDetected to have run first.
     */
    private void startFaceDetect() {
        faceDetectTimer.start();
        detectCallback = () -> informSponsorReport();
    }

    /**
     * Builds a JSON command with type and TIMEOUT fields and sends it to the target as a
     * "ShowFace" command message on a system conversation, off the main thread.
     */
    private void informSponsorReport() {
        ThreadUtils.executeSingleThread(() -> {
            JSONObject object = new JSONObject();
            try {
                object.put("type", "103");
                object.put("TIMEOUT", "30");
                Conversation.ConversationType conversationType = Conversation.ConversationType.SYSTEM;
                CommandMessage obtain = CommandMessage.obtain("ShowFace", object.toString());
                RongUtils.sendRongDefinedMessage(targetId, obtain, conversationType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Single hook fired when the no-face count reaches its limit.
     */
    interface IFaceDetectCallback {
        void onNoShowFace();
    }

}
