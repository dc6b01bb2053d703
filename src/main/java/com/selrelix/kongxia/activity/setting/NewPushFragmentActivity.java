/*
 * Settings screen for new-message notifications. It loads the login user's push config into
 * sixteen toggle rows plus a quiet-hours time range, and sends the full set to the server when the
 * user leaves. initData copies each config flag into an isOn field and sets the matching toggle,
 * so findViewById must have run first. The setListener handlers keep those fields current, log
 * analytics events, and for a few rows act at once: they write local preferences, open the system
 * notification settings, or change RongIM quiet hours. Back press or the back icon calls
 * setSetting, and the activity finishes only from the OnUserLFListener callbacks.
 */
package com.selrelix.kongxia.activity.setting;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.base.BaseFragmentActivity;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.model.i_view.OnUserLFListener;
import com.selrelix.kongxia.util.NumberFormatUtils;
import com.selrelix.kongxia.util.PermissionUtils;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.view.MyToggleButton;
import com.selrelix.kongxia.view.picker.ForbidTimePopupWindow;
import com.selrelix.kongxia.volley.RequestTAG;
import com.selrelix.kongxia.volley.RequestUtils;
import com.umeng.analytics.MobclickAgent;

import io.rong.common.RLog;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * Implements OnUserLFListener so it can pass itself to userModel.setPushConfig and receive the
 * save result.
 */
public class NewPushFragmentActivity extends BaseFragmentActivity implements OnUserLFListener {

    private MyToggleButton tb_chat;
    private MyToggleButton tb_follow;
    private MyToggleButton tb_comment;
    private MyToggleButton tb_zan;
    private MyToggleButton tb_dashang;
    private MyToggleButton tb_mmd;
    private MyToggleButton tb_new_push_voice;
    private MyToggleButton tb_shake;
    private MyToggleButton tb_rp;
    private MyToggleButton tb_moment;
    private MyToggleButton tb_ar_rp;
    private MyToggleButton tb_system;
    private MyToggleButton tb_forbid_time;
    private MyToggleButton tb_hail;
    private MyToggleButton tb_msg_detail;
    private MyToggleButton tb_sms;
    private LinearLayout ll_choose_time;
    private TextView tv_time_txt;
    private ForbidTimePopupWindow forbidTimePopupWindow;

    private UserModel userModel;
    private UserInfo user;

    /**
     * These fields, not the toggle views, are what setSetting sends. Each handler updates its
     * field before redrawing the toggle.
     */
    private boolean isOnChat;
    private boolean isOnFollow;
    private boolean isOnComment;
    private boolean isOnZan;
    private boolean isOnDashang;
    private boolean isOnMmd;
    private boolean isOnVoice;
    private boolean isOnShake;
    private boolean isOnRp;
    private boolean isOnMoment;
    private boolean isOnARrp;
    private boolean isOnSystem;
    private boolean isOnTime;
    private boolean isOnHail;
    private boolean isOnMsgDetail;
    private boolean isOnSms;
    /**
     * Quiet-hours bounds, kept as hour:minute text. setNotificationQuiet reads the first two
     * characters as the hour, so these must start with a two-digit hour. The defaults apply unless
     * the config supplies non-empty values.
     */
    private String startTime = "23:00";
    private String endTime = "06:00";
    /**
     * Matches the return from the app-details settings page in onActivityResult.
     */
    private final int REQUEST_CODE_PUSH_SETTING = 1;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_new_push);
        setTitleBarView(true, "新消息提醒");
    }

    @Override
    protected void findViewById() {
        tb_chat = (MyToggleButton) findViewById(R.id.tb_chat);
        tb_follow = (MyToggleButton) findViewById(R.id.tb_follow);
        tb_comment = (MyToggleButton) findViewById(R.id.tb_comment);
        tb_zan = (MyToggleButton) findViewById(R.id.tb_zan);
        tb_dashang = (MyToggleButton) findViewById(R.id.tb_dashang);
        tb_mmd = (MyToggleButton) findViewById(R.id.tb_mmd);
        tb_new_push_voice = (MyToggleButton) findViewById(R.id.tb_new_push_voice);
        tb_shake = (MyToggleButton) findViewById(R.id.tb_shake);
        tb_rp = (MyToggleButton) findViewById(R.id.tb_rp);
        tb_moment = (MyToggleButton) findViewById(R.id.tb_moment);
        tb_ar_rp = (MyToggleButton) findViewById(R.id.tb_ar_rp);
        tb_system = (MyToggleButton) findViewById(R.id.tb_system);
        tb_forbid_time = (MyToggleButton) findViewById(R.id.tb_forbid_time);
        tb_hail = (MyToggleButton) findViewById(R.id.tb_hail);
        tb_msg_detail = (MyToggleButton) findViewById(R.id.tb_msg_detail);
        tb_sms = (MyToggleButton) findViewById(R.id.tb_sms);

        ll_choose_time = (LinearLayout) findViewById(R.id.ll_choose_time);
        tv_time_txt = (TextView) findViewById(R.id.tv_time_txt);

        // Created here rather than in setListener because setListener attaches its time-select
        // listener.
        forbidTimePopupWindow = new ForbidTimePopupWindow(this);
    }

    @Override
    protected void initData() {
        userModel = UserModel.getUserModelInstance();
        user = getGlobalLoginUser();

        // Without a login user every field keeps its false default, no toggle is set, and only a
        // toast is shown. Every read below assumes getPush_config() is non-null.
        if (user != null) {
            isOnChat = user.getPush_config().isChat();
            isOnFollow = user.getPush_config().isFollowing();
            isOnComment = user.getPush_config().isReply();
            isOnZan = user.getPush_config().isLike();
            isOnDashang = user.getPush_config().isTip();
            isOnMmd = user.getPush_config().isMmd_following();
            isOnVoice = user.getPush_config().isNeed_sound();
            isOnShake = user.getPush_config().isNeed_shake();
            isOnRp = user.getPush_config().isRed_packet_msg();
            isOnMoment = user.getPush_config().isSk_following();
            isOnARrp = user.getPush_config().isRed_packet_following();
            isOnSystem = user.getPush_config().isSystem_msg();
            isOnTime = user.getPush_config().isNo_push();
            isOnHail = user.getPush_config().isSay_hi();
            isOnMsgDetail = user.getPush_config().isPush_hide_name();
            isOnSms = user.getPush_config().isSms_push();

            // A null or empty begin or end time keeps the default, so the time label and the popup
            // always get a value.
            if (StringUtils.isNotNullOrEmpty(user.getPush_config().getNo_push_begin_at())) {
                startTime = user.getPush_config().getNo_push_begin_at();
            }
            if (StringUtils.isNotNullOrEmpty(user.getPush_config().getNo_push_end_at())) {
                endTime = user.getPush_config().getNo_push_end_at();
            }

            setMyToggleButton(isOnChat, tb_chat);
            setMyToggleButton(isOnFollow, tb_follow);
            setMyToggleButton(isOnComment, tb_comment);
            setMyToggleButton(isOnZan, tb_zan);
            setMyToggleButton(isOnDashang, tb_dashang);
            setMyToggleButton(isOnMmd, tb_mmd);
            setMyToggleButton(isOnVoice, tb_new_push_voice);
            setMyToggleButton(isOnShake, tb_shake);
            setMyToggleButton(isOnRp, tb_rp);
            setMyToggleButton(isOnMoment, tb_moment);
            setMyToggleButton(isOnARrp, tb_ar_rp);
            // The system row shows on only if the config says on and the OS notification
            // permission is granted. The isOnSystem field still holds the config value. setSetting
            // sends the permission state as a separate argument.
            boolean isCheck = PermissionUtils.checkNotify(this);
            setMyToggleButton(isOnSystem && isCheck, tb_system);
            setMyToggleButton(isOnTime, tb_forbid_time);
            setMyToggleButton(isOnHail, tb_hail);
            setMyToggleButton(isOnMsgDetail, tb_msg_detail);
            setMyToggleButton(isOnSms, tb_sms);

            // Label reads "start 至 end", for example "23:00 至 06:00". The time picker row is
            // visible only while quiet hours are enabled.
            tv_time_txt.setText(startTime + " 至 " + endTime);
            if (isOnTime) {
                ll_choose_time.setVisibility(View.VISIBLE);
            } else {
                ll_choose_time.setVisibility(View.GONE);
            }
        } else {
            ToastManager.showLongToast("获取数据出错！");
        }
    }

    @Override
    protected void setListener() {
        tb_sms.setOnToggleChanged(isOn -> {
            isOnSms = isOn;
            setMyToggleButton(isOnSms, tb_sms);
        });

        tb_chat.setOnToggleChanged(isOn -> {
            isOnChat = isOn;
            setMyToggleButton(isOnChat, tb_chat);
            //umeng
            if (isOn){
                // 新消息提醒--》私信提醒 开
                MobclickAgent.onEvent(appContext, "click_notification_private_on");
            }else{
                // 新消息提醒--》私信提醒 关闭
                MobclickAgent.onEvent(appContext, "click_notification_private_off");
            }

            // Stored inverted: "rong_cloud_push" is true when chat reminders are off. It is
            // written at once, so it stays even if the later server save fails.
            PreferencesSaver.setBooleanAttr("rong_cloud_push", !isOn);
        });

        tb_follow.setOnToggleChanged(isOn -> {
            isOnFollow = isOn;
            setMyToggleButton(isOnFollow, tb_follow);
            //umeng
            if (isOn){
                // 新消息提醒--》关注提醒 开
                MobclickAgent.onEvent(appContext, "click_notification_attent_on");
            }else{
                // 新消息提醒--》关注提醒 关
                MobclickAgent.onEvent(appContext, "click_notification_attent_off");
            }
        });

        tb_comment.setOnToggleChanged(isOn -> {
            isOnComment = isOn;
            setMyToggleButton(isOnComment, tb_comment);
            //umeng
            if (isOn){
                // 新消息提醒--》评论提醒 开
                MobclickAgent.onEvent(appContext, "click_notification_comment_on");
            }else{
                // 新消息提醒--》评论提醒 关
                MobclickAgent.onEvent(appContext, "click_notification_comment_off");
            }

        });

        tb_zan.setOnToggleChanged(isOn -> {
            isOnZan = isOn;
            setMyToggleButton(isOnZan, tb_zan);
            //umeng
            if (isOn){
                // 新消息提醒--》点赞提醒 开
                MobclickAgent.onEvent(appContext, "click_notification_zan_on");
            }else{
                // 新消息提醒--》点赞提醒 关
                MobclickAgent.onEvent(appContext, "click_notification_zan_off");
            }
        });

        tb_dashang.setOnToggleChanged(isOn -> {
            isOnDashang = isOn;
            setMyToggleButton(isOnDashang, tb_dashang);
            //umeng
            if (isOn){
                // 新消息提醒--》打赏提醒 开
                MobclickAgent.onEvent(appContext, "click_notification_tip_on");
            }else{
                // 新消息提醒--》打赏提醒 关
                MobclickAgent.onEvent(appContext, "click_notification_tip_off");
            }
        });

        tb_mmd.setOnToggleChanged(isOn -> {
            isOnMmd = isOn;
            setMyToggleButton(isOnMmd, tb_mmd);
        });

        tb_new_push_voice.setOnToggleChanged(isOn -> {
            isOnVoice = isOn;
            setMyToggleButton(isOnVoice, tb_new_push_voice);
        });

        tb_shake.setOnToggleChanged(isOn -> {
            isOnShake = isOn;
            setMyToggleButton(isOnShake, tb_shake);
        });

        tb_rp.setOnToggleChanged(isOn -> {
            isOnRp = isOn;
            setMyToggleButton(isOnRp, tb_rp);
        });

        tb_moment.setOnToggleChanged(isOn -> isOnMoment = isOn);

        tb_ar_rp.setOnToggleChanged(isOn -> {
            isOnARrp = isOn;
            setMyToggleButton(isOnARrp, tb_ar_rp);
            //umeng
            if (isOn){
                // 新消息提醒--》红包提醒 开
                MobclickAgent.onEvent(appContext, "click_notification_redpacket_on");
            }else{
                // 新消息提醒--》红包提醒 关
                MobclickAgent.onEvent(appContext, "click_notification_redpacket_off");
            }
        });

        // Turning this on without OS notification permission opens the app-details settings page.
        // onActivityResult switches it back off if permission is still missing.
        tb_system.setOnToggleChanged(isOn -> {
            isOnSystem = isOn;
            setMyToggleButton(isOnSystem, tb_system);

            if (isOnSystem && !PermissionUtils.checkNotify(this)) {
                Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                localIntent.setData(Uri.fromParts("package", this.getPackageName(), null));
                startActivityForResult(localIntent, REQUEST_CODE_PUSH_SETTING);
            }
        });

        tb_forbid_time.setOnToggleChanged(isOn -> {
            isOnTime = isOn;
            setMyToggleButton(isOnTime, tb_forbid_time);

            // Quiet hours reach RongIM right away, not on save. On applies the current start and
            // end; off removes them. Both callbacks only log.
            if (isOnTime) {
                // 新消息提醒--》消息免打扰 开
                MobclickAgent.onEvent(appContext, "click_notification_nopush_on");
                ll_choose_time.setVisibility(View.VISIBLE);
                setNotificationQuiet(startTime, endTime); // 消息免打扰 调用融联云接口
            } else {
                // 新消息提醒--》消息免打扰 关
                MobclickAgent.onEvent(appContext, "click_notification_nopush_off");
                ll_choose_time.setVisibility(View.GONE);
                RongIM.getInstance().removeNotificationQuietHours(new RongIMClient.OperationCallback() {
                    @Override
                    public void onSuccess() {
                        RLog.d("removeNotificationQuietHours", "onSuccess");
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        RLog.d("removeNotificationQuietHours", "ErrorCode" + errorCode);
                    }
                });
            }
        });

        tb_hail.setOnToggleChanged(isOn -> {
            isOnHail = isOn;
            setMyToggleButton(isOnHail, tb_hail);

            if (isOnHail){
                // 新消息提醒--》打招呼 开
                MobclickAgent.onEvent(appContext, "click_notification_sayhi_on");
            }else{
                // 新消息提醒--》打招呼 关
                MobclickAgent.onEvent(appContext, "click_notification_sayhi_off");

            }

        });

        tb_msg_detail.setOnToggleChanged(isOn -> {
            isOnMsgDetail = isOn;
            setMyToggleButton(isOnMsgDetail, tb_msg_detail);

            if (isOn) {
                // 新消息提醒--》通知栏隐藏详情  开
                MobclickAgent.onEvent(appContext, "click_notification_pushhidename_on");
            } else {
                // 新消息提醒--》通知栏隐藏详情  关
                MobclickAgent.onEvent(appContext, "click_notification_pushhidename_off");
            }

            // Also stored inverted and written immediately: "rong_cloud_push_detail" is true when
            // hiding message details is off.
            PreferencesSaver.setBooleanAttr("rong_cloud_push_detail", !isOn);
        });

        // The popup is built and shown before setDefault, so the picker opens on the current
        // range. The guard skips presetting when either bound is empty.
        ll_choose_time.setOnClickListener(view -> {
            forbidTimePopupWindow.builder();
            forbidTimePopupWindow.show();

            if (StringUtils.isNotNullOrEmpty(startTime) && StringUtils.isNotNullOrEmpty(endTime)) {
                forbidTimePopupWindow.setDefault(startTime, endTime);
            }
        });

        // A new range updates the label and re-applies RongIM quiet hours at once. The popup opens
        // only from ll_choose_time, which is visible only while the quiet-hours toggle is on.
        forbidTimePopupWindow.setOnTimeSelectListener((begin, end) -> {
            startTime = begin;
            endTime = end;
            tv_time_txt.setText(startTime + " 至 " + endTime);
            setNotificationQuiet(startTime, endTime);
        });
    }

    /**
     * 保存设置
     */
    private void setSetting() {
        // The dialog is closed by whichever callback fires. The permission state is read again
        // here, so a change made in system settings meanwhile is what gets sent.
        showProgressDialog("正在保存...");
        boolean isCheck = PermissionUtils.checkNotify(this);
        userModel.setPushConfig(isOnChat, isOnFollow, isOnComment, isOnZan, isOnDashang, isOnMmd, isOnVoice, isOnShake, isOnRp, isOnMoment, isOnARrp, isOnSystem, isOnTime, isOnHail, isOnMsgDetail, isOnSms, isCheck, startTime, endTime, this);
    }


    @Override
    protected void onStop() {
        super.onStop();
        RequestUtils.cancelRequest(RequestTAG.UPLOAD_LINK_FACE);
    }

    /**
     * 设置组件属性
     */
    private void setMyToggleButton(boolean isOnModule, MyToggleButton myToggleButton) {
        if (isOnModule) {
            myToggleButton.setToggleOn();
        } else {
            myToggleButton.setToggleOff();
        }
    }

    /**
     * Only the back icon triggers a save; other clicks go to the base class. The screen closes
     * once the server answers, not right away.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.img_back) {
            setSetting();
        }
    }

    /*设置成功*/
    @Override
    public void onUserLFSuccess(UserInfo user) {
        closeProgressDialog();

        // A null response shows a toast and leaves the screen open, unlike onUserLFError, which
        // finishes.
        if (user == null) {
            ToastManager.showLongToast("获取数据出错！");
            return;
        }

        // Only the push config from the response replaces the one on the cached login user. The
        // rest of the cached user is kept and stored again as the global login user.
        // Nothing is stored when there is no cached login user.
        if (this.user != null) {
            this.user.setPush_config(user.getPush_config());
            RMApplication.getInstance().setLoginUser(this.user);
        }
        finish();
    }

    /**
     * super is not called, so the back key does not close the screen directly. setSetting's
     * callbacks call finish instead.
     */
    @Override
    public void onBackPressed() {
        setSetting();
    }

    /*设置失败*/
    @Override
    public void onUserLFError() {
        // Finishing here drops the unsaved field values. Preferences and RongIM quiet hours set by
        // the handlers stay as they were applied.
        closeProgressDialog();
        ToastManager.showLongToast("网络连接异常！");
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is ignored; only the live permission state decides whether the system row is
        // turned back off.
        if (requestCode == REQUEST_CODE_PUSH_SETTING && !PermissionUtils.checkNotify(this)) {
            isOnSystem = false;
            setMyToggleButton(isOnSystem, tb_system);
        }
    }

    /**
     * 设置消息免打扰 调用融联云接口
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     */
    private void setNotificationQuiet(String startTime, String endTime) {

        // Only the hour digits are used, so minutes in either bound do not affect the span. The
        // first two characters of each string are assumed to be the hour.
        int startHour = NumberFormatUtils.toInt(startTime.substring(0, 2));
        int endHour = NumberFormatUtils.toInt(endTime.substring(0, 2));
        int spanMins = 1440;
        // Equal hours give a full day of 1440 minutes. Start after end wraps past midnight: 23 to
        // 06 gives (6 + 24 − 23) × 60 = 420. An end hour of 0 gives (24 − start) × 60, for example
        // 22 to 00 gives 120. Otherwise the span is the plain difference: 08 to 17 gives 540.
        if (startHour == endHour) {
            spanMins = 1440;
        } else if (startHour > endHour) {
            if (endHour == 0) {
                spanMins = (24 - startHour) * 60;
            } else {
                spanMins = (endHour + 24 - startHour) * 60;
            }
        } else {
            spanMins = (endHour - startHour) * 60;
        }
        // RongIM gets the start with seconds appended, for example "23:00" becomes "23:00:00",
        // plus the span in minutes. The callbacks only log, so a failure is not shown to the user.
        RongIM.getInstance().setNotificationQuietHours(startTime + ":00", spanMins, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                RLog.d("setNotificationQuietHours", "onSuccess");
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                RLog.d("setNotificationQuietHours", "errorCode" + errorCode);
            }
        });
    }
}
