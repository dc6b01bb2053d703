/*
 * Shows and saves the logged-in user's notification settings: a grab-task push toggle with a
 * do-not-disturb time range, and an SMS toggle. The login user and its push config are read before
 * the views are set up, and initView seeds each control from them. Each toggle change sends one
 * request straight away. Push and time changes go through saveSetting, which writes the new values
 * into the cached push config first and puts the old values back if saving fails. The SMS change
 * goes through saveSmsSetting, which updates the cached user only after the server accepts it.
 */
package com.selrelix.kongxia.fastrent;

import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.model.OrderModel;
import com.selrelix.kongxia.model.bean.BaseBean;
import com.selrelix.kongxia.model.bean.BaseUserBean;
import com.selrelix.kongxia.model.bean.PushConfigBean;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.mvp.view.base.BaseViewActivityWithTitleBar;
import com.selrelix.kongxia.util.RequestError;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.view.MyToggleButton;
import com.selrelix.kongxia.view.picker.ForbidTimePopupWindow;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;

public class FastRentSettingActivity extends BaseViewActivityWithTitleBar {

    private final String TAG = getClass().getSimpleName();

    @BindView(R.id.tb_grab_push)
    MyToggleButton mtbGrabPush;
    @BindView(R.id.tv_time_txt)
    TextView tvTime;
    @BindView(R.id.ll_choose_time)
    RelativeLayout llSetTime;
    @BindView(R.id.tb_sms)
    MyToggleButton mtbSms;

    private ForbidTimePopupWindow setTimePopupWindow;
    private ForbidTimePopupWindow.OnTimeSelectListener timeSelectListener;
    /**
     * Read once in initDataBeforeComponents and may be null. When it is null, the SMS toggle keeps
     * its layout state and the uid is sent empty.
     */
    private UserInfo loginUser;
    /**
     * initView reads this directly, so it has to be set by the time initComponents runs.
     */
    private PushConfigBean pushConfigBean;

    /**
     * The do-not-disturb range as shown and sent, in the same string form as the config's begin
     * and end values. initView overwrites these defaults with the cached values.
     */
    private String startTime = "00:00";
    private String endTime = "00:00";
    /**
     * The push switch value that saveSetting sends. It is set from the config in initView and from
     * the toggle just before each save.
     */
    private boolean isOnTime;
    /**
     * 1 means SMS on and 0 means off. It stays 1 when there is no login user.
     */
    private int smsSwitch = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fast_rent_setting;
    }

    @Override
    protected void initComponents() {
        setTxtTitle(R.string.notice_setting);
        showBack();
        initView();
    }

    @Override
    protected void initDataBeforeComponents() {
        loginUser = RMApplication.getInstance().getLoginUser();
        if (loginUser != null) {
            pushConfigBean = loginUser.getPush_config();
        }
    }

    protected void initView() {
        if (pushConfigBean.isPd_push()) {
            mtbGrabPush.setToggleOn();
        } else {
            mtbGrabPush.setToggleOff();
        }
        // Turning the toggle off asks for confirmation first, and only the positive button saves.
        // The negative button or dismissing the dialog flips the toggle back on without sending a
        // request. Turning it on saves at once.
        mtbGrabPush.setOnToggleChanged(isChanged -> {
            if (!isChanged) {
                new AlertDialog.Builder(FastRentSettingActivity.this)
                        .setMessage("关闭后将无法收到抢任务通知，会错过很多收益")
                        .setPositiveButton(R.string.close, (dialog, which) -> {
                            isOnTime = false;
                            saveSetting();
                        })
                        .setNegativeButton(R.string.cancel, (dialog, which) -> mtbGrabPush.setToggleOn())
                        .setOnCancelListener(dialog -> mtbGrabPush.setToggleOn())
                        .show();
            } else {
                isOnTime = true;
                saveSetting();
            }
        });

        if (loginUser != null) {
            // Only a value of 1 counts as on; any other value is treated as off.
            if (loginUser.getOpenPdSms() == 1) {
                mtbSms.setToggleOn();
                smsSwitch = 1;
            } else {
                mtbSms.setToggleOff();
                smsSwitch = 0;
            }
        }

        mtbSms.setOnToggleChanged(isChanged -> {
            if (isChanged) {
                smsSwitch = 1;
            } else {
                smsSwitch = 0;
            }
            // Every flip sends its own request, so quick repeated taps send one request each.
            saveSmsSetting();
        });

        //设置 防打扰时间
        setTimePopupWindow = new ForbidTimePopupWindow(FastRentSettingActivity.this);

        // Seeds the fields that saveSetting sends, so toggling push without picking a time resends
        // the stored range.
        isOnTime = pushConfigBean.isPd_push();
        startTime = pushConfigBean.getPd_push_begin_at();
        endTime = pushConfigBean.getPd_push_end_at();
        // For example, a begin of 22:00 and an end of 08:00 show as 22:00至08:00.
        tvTime.setText(startTime + "至" + endTime);
        llSetTime.setVisibility(View.GONE);
        llSetTime.setOnClickListener(view -> {
            // The popup is rebuilt on each open. It is preset to the current range only when both
            // ends are non-empty.
            setTimePopupWindow.builder();
            setTimePopupWindow.show();
            if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                setTimePopupWindow.setDefault(startTime, endTime);
            }
        });
        setTimePopupWindow.setOnTimeSelectListener((startTime, endTime) -> {
            tvTime.setText(startTime + "至" + endTime);
            // The lambda parameters shadow the fields, so this. is needed to keep the chosen range
            // for later saves.
            this.startTime = startTime;
            this.endTime = endTime;
            saveSetting();
        });
    }

    /**
     * Sends the values held in isOnTime, startTime and endTime. The application's cached push
     * config is changed in place before the request so that it carries these values. Its previous
     * three values are captured first and put back on a null response, an error response or a
     * network failure.
     */
    private void saveSetting() {
        showProgressDialog(getString(R.string.saving));
        PushConfigBean mPushConfigInfo = ((RMApplication) getApplication()).getLoginUser().getPush_config();
        final boolean savedPush = mPushConfigInfo.isPd_push();
        final String savedBegin = mPushConfigInfo.getPd_push_begin_at();
        final String savedEnd = mPushConfigInfo.getPd_push_end_at();
        mPushConfigInfo.setPd_push(isOnTime);
        mPushConfigInfo.setPd_push_begin_at(startTime);
        mPushConfigInfo.setPd_push_end_at(endTime);
        OrderModel.getOrderModelInstance().setPDPush(mPushConfigInfo, new JavaBeanResponseCallback<BaseUserBean>() {
            private void restoreCachedConfig() {
                mPushConfigInfo.setPd_push(savedPush);
                mPushConfigInfo.setPd_push_begin_at(savedBegin);
                mPushConfigInfo.setPd_push_end_at(savedEnd);
            }

            @Override
            public void requestSuccess(BaseUserBean baseUserBean) {
                closeProgressDialog();

                // A null response closes the dialog and keeps the cached config; no message is shown.
                if (baseUserBean == null) {
                    restoreCachedConfig();
                    return;
                }

                // On success, the server's returned config replaces the cached one on the login
                // user and in the pushConfigBean field; the locally edited object is not kept.
                if (baseUserBean.getError() == null) {
                    PushConfigBean info = baseUserBean.getData().getPush_config();
                    Log.d(TAG, "requestSuccess: pd_push: " + info.isPd_push() + " begin: " + info.getPd_push_begin_at() + " end: " + info.getPd_push_end_at());
                    UserInfo loginUserInfo = RMApplication.getInstance().getLoginUser();
                    loginUserInfo.setPush_config(baseUserBean.getData().getPush_config());
                    RMApplication.getInstance().setLoginUser(loginUserInfo);
                    pushConfigBean = baseUserBean.getData().getPush_config();
                    ToastManager.showShortToast("修改成功");
                } else {
                    restoreCachedConfig();
                    // RequestError shows the server error, using this activity as the context.
                    RequestError.handleError(FastRentSettingActivity.this, baseUserBean.getError());
                }
            }

            @Override
            public void requestError(VolleyError error) {
                // On a network failure the dialog closes and the cached config is kept. The toggle
                // keeps the user's choice even though nothing was saved.
                restoreCachedConfig();
                closeProgressDialog();
            }
        });
    }

    /**
     * Sends the current smsSwitch with the user's uid. The cached user's openPdSms is updated only
     * after the server reports no error, so a failure leaves the cache at its old value.
     */
    private void saveSmsSetting() {
        showProgressDialog(getString(R.string.saving));
        String uid = "";
        if (loginUser != null) {
            uid = loginUser.getUid();
        }
        OrderModel.getOrderModelInstance().openPdSmsSwitch(smsSwitch, uid, new JavaBeanResponseCallback<BaseBean>() {
            @Override
            public void requestSuccess(BaseBean baseBean) {
                closeProgressDialog();
                // A null response shows a generic API error. An error response shows the server's
                // own message instead.
                if (baseBean == null) {
                    ToastManager.showShortToast(R.string.api_error);
                    return;
                }
                if (baseBean.getError() == null) {
                    UserInfo loginUserInfo = RMApplication.getInstance().getLoginUser();
                    if (loginUserInfo != null) {
                        loginUserInfo.setOpenPdSms(smsSwitch);
                        RMApplication.getInstance().setLoginUser(loginUserInfo);
                    }
                    ToastManager.showShortToast("修改成功");

                } else {
                    ToastManager.showShortToast(baseBean.getError().getMessage());
                }
            }

            @Override
            public void requestError(VolleyError error) {
                ToastManager.showShortToast(error.getMessage());
                closeProgressDialog();
            }
        });
    }

}
