/*
 * Offers password reset, account binding and account deletion. The deletion path is a chain of
 * screens: the logout row requests a reason list, and if the server allows closing the account,
 * LogoutReasonPopupWindow is opened for a result (REQUESTCODE_TO_REASON). The chosen reason is
 * kept in reasonStr and confirmed in a dialog, after which CancellationFragmentActivity is started
 * with request code 1001; its RESULT_OK makes this screen return RESULT_OK and finish. A result
 * for REQUESTCODE_TO_LOGOUT instead confirms and calls logoutUser. onSuccess then clears the login
 * session and local tokens.
 */
package com.selrelix.kongxia.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.AccountBindFragmentActivity;
import com.selrelix.kongxia.activity.CancellationFragmentActivity;
import com.selrelix.kongxia.activity.LogoutReasonPopupWindow;
import com.selrelix.kongxia.activity.ResetPasswordFragmentActivity;
import com.selrelix.kongxia.activity.TabHostMainActivity;
import com.selrelix.kongxia.activity.base.BaseFragmentActivity;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.LogoutReasonBean;
import com.selrelix.kongxia.model.i_view.OnLogoutReasonListener;
import com.selrelix.kongxia.model.i_view.OnStringListener;
import com.selrelix.kongxia.util.DialogUtils;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.RequestError;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.UnreadUtils;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.MiPushClient;

import io.rong.imkit.RongIM;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号和安全
 */
public class AccountSafeFragmentActivity extends BaseFragmentActivity implements OnLogoutReasonListener, OnStringListener {
    private RelativeLayout rl_reset_pwd, rl_bangding, rl_logout;
    private UserModel userModel;
    private ArrayList<String> reasonList;
    /**
     * Defaults to "其他" and is replaced only by a non-empty reason returned from the reason screen.
     */
    private String reasonStr = "其他";

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_account_safe);
        setTitleBarView(true, "账户和安全");
    }

    @Override
    protected void findViewById() {
        rl_reset_pwd = (RelativeLayout) findViewById(R.id.rl_reset_pwd);
        rl_bangding = (RelativeLayout) findViewById(R.id.rl_bangding);
        rl_logout = (RelativeLayout) findViewById(R.id.rl_logout);
    }

    @Override
    protected void initData() {
        userModel = UserModel.getUserModelInstance();
        reasonList = new ArrayList<>();
    }

    @Override
    protected void setListener() {
        // The activity itself is the listener, and all three rows are routed through onClick.
        rl_reset_pwd.setOnClickListener(this);
        rl_bangding.setOnClickListener(this);
        rl_logout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_reset_pwd:
                MobclickAgent.onEvent(appContext, "click_change_password");
                startActivity(new Intent(AccountSafeFragmentActivity.this,
                        ResetPasswordFragmentActivity.class));
                break;
            case R.id.rl_bangding:
                MobclickAgent.onEvent(appContext, "click_bind_account");
                startActivity(new Intent(AccountSafeFragmentActivity.this,
                        AccountBindFragmentActivity.class));
                break;
            case R.id.rl_logout:
                // The progress dialog opened here is closed by onLogoutReasonSuccess or
                // onLogoutReasonError.
                showProgressDialog("正在检验...");
                userModel.LogoutReasonList(this);
                break;
            default:
                break;
        }
        // Every click, including the three handled above, is also passed to the base class
        // afterwards.
        super.onClick(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUESTCODE_TO_LOGOUT && resultCode == Activity.RESULT_OK) {
            // After identity verification succeeds, a confirmation starts logoutUser with the
            // current reasonStr; the answer arrives in onSuccess or onError.
            DialogUtils.createDialog(currentActivity, "身份识别成功", "您已验证成功，确认是否注销该账号？", "确认注销", "取消", false, new DialogUtils.OnDiaLogClickListener() {
                @Override
                public void onDiaLogClick(View view) {
                    showProgressDialog("正在注销...");
                    userModel.logoutUser(reasonStr, AccountSafeFragmentActivity.this);
                }
            });
        } else if (requestCode == REQUESTCODE_TO_REASON && resultCode == Activity.RESULT_OK) {
            // A missing data Intent is treated as no reason chosen, and the flow stops with a
            // toast; an empty reason extra keeps the earlier reasonStr but still continues.
            if (data != null) {
                if (StringUtils.isNotNullOrEmpty(data.getStringExtra("reason"))) {
                    reasonStr = data.getStringExtra("reason");
                }
                DialogUtils.createDialog(currentActivity, "请确认注销账号操作", "您的账号将不会被任何人看到，并且所有的聊天信息将会被删除。请确认您没有进行中的邀约。", "确认注销", "取消", false, new DialogUtils.OnDiaLogClickListener() {
                    @Override
                    public void onDiaLogClick(View view) {
                        Intent intent = new Intent(appContext, CancellationFragmentActivity.class);
                        intent.putExtra("reasonStr", reasonStr);
                        // Request code 1001 is handled in the last branch below.
                        startActivityForResult(intent, 1001);
                    }
                });
            } else {
                ToastManager.showLongToast("请选择注销理由!");
            }

        } else if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * These two codes, plus the literal 1001, must stay distinct, because onActivityResult tells
     * the flows apart by request code alone.
     */
    public static final int REQUESTCODE_TO_LOGOUT = 0x01;
    public static final int REQUESTCODE_TO_REASON = 0x02;

    @Override
    public void onLogoutReasonSuccess(LogoutReasonBean response) {
        closeProgressDialog();
        // A null response, a server error and an empty reason list each end the flow with a
        // message; a response with null data ends it silently.
        if (response == null) {
            ToastManager.showLongToast("获取数据出错！");
            return;
        }
        if (response.getError() == null) {
            if (response.getData() != null) {
                if (response.getData().isCan_close_account()) {
                    if (response.getData().getReason() != null && response.getData().getReason().size() > 0) {
                        reasonList = response.getData().getReason();
                        Intent intent = new Intent(this, LogoutReasonPopupWindow.class);
                        intent.putStringArrayListExtra("reason_list", reasonList);
                        startActivityForResult(intent, REQUESTCODE_TO_REASON);
                    } else {
                        ToastManager.showLongToast("获取列表失败，请联系客服！");
                    }
                } else {
                    // When the account cannot be closed, the server's message is shown in a dialog
                    // with only a confirm button.
                    DialogUtils.createDialog(currentActivity, "注销账号", response.getData().getMsg(), "", "确认", true, null);
                }
            }
        } else {
            RequestError.handleError(currentActivity,
                    response.getError());
        }
    }

    @Override
    public void onLogoutReasonError() {
        closeProgressDialog();
        ToastManager.showLongToast("网络连接异常！");
    }

    @Override
    public void onSuccess(String arg0) {
        closeProgressDialog();
        try {
            JSONObject jsonObject = new JSONObject(arg0);
            // Any "error" key counts as failure, and its message is shown; the session is left
            // intact.
            if (jsonObject.has("error")) {
                JSONObject objError = jsonObject.getJSONObject("error");
                ToastManager.showLongToast(objError.getString("message"));
            } else {
                // Each of these steps clears part of the logged-in state: the chat connection, the
                // login flags, the stored tokens, the unread counts, and the main tab, which is
                // reset to index 0.
                RongIM.getInstance().logout();
                PreferencesSaver.setBooleanAttr("LOGIN_OUT", true);
                RMApplication.isExitLogin = true;
                RMApplication.getInstance().setLoginUser(null);
                PreferencesSaver.setStringAttr("user_token", "");
                PreferencesSaver.setStringAttr("upload_token", "");
                PreferencesSaver.setStringAttr("rongcloud_token", "");
                UnreadUtils.resetUnreadCount();
                TabHostMainActivity.getInstance().setSelectIndexNew(0);
                // The push alias is unset using the stored user_id before the next line clears it;
                // swapping the two would pass an empty ID.
                MiPushClient.unsetAlias(appContext, PreferencesSaver.getStringAttr("user_id"), null);
                PreferencesSaver.setStringAttr("user_id", "");
                setResult(Activity.RESULT_OK);
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onError() {
        closeProgressDialog();
        ToastManager.showLongToast("网络连接异常！");
    }

}
