/*
 * Confirms account deletion in two server steps. First, the typed password is checked through
 * UserModel.checkPassword, with this activity as the callback. On success, a confirmation dialog
 * calls logoutUser with the reason passed in by the caller. A successful logout clears the IM
 * session, stored tokens, the logged-in user and unread counts, removes the push alias, and
 * returns RESULT_OK. Either step shows a response's "error.message" in a toast and stays on
 * screen; network failures show a generic toast.
 */
package com.selrelix.kongxia.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.base.BaseFragmentActivity;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.i_view.OnStringListener;
import com.selrelix.kongxia.util.DialogUtils;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.UnreadUtils;
import com.xiaomi.mipush.sdk.MiPushClient;

import io.rong.imkit.RongIM;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注销账号类
 */
public class CancellationFragmentActivity extends BaseFragmentActivity implements View.OnClickListener, OnStringListener {

    private TextView tv_forget_pwd,
            tv_next;//忘记密码
    //密码输入框
    private EditText et_verification_pwd;

    //确认密码
    private String verificationPwd = "";

    /**
     * Starts empty, but initData overwrites it with the intent extra.
     */
    private String reasonStr = "";

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_cancellation);
        setTitleBarView(true, "注销账号");

    }

    @Override
    protected void findViewById() {
        tv_forget_pwd = (TextView) findViewById(R.id.tv_forget_pwd);
        et_verification_pwd = (EditText) findViewById(R.id.et_verification_pwd);
        tv_next = (TextView) findViewById(R.id.tv_next);


    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // The reason the account screen put under "reasonStr", passed unchanged to logoutUser. It
        // is null if the extra is absent.
        reasonStr = intent.getStringExtra("reasonStr");
    }

    @Override
    protected void setListener() {
        tv_forget_pwd.setOnClickListener(this);
        tv_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_forget_pwd) {
            startActivity(new Intent(this,ForgetPwdOneFragmentActivity.class));

        } else if (id == R.id.tv_next) {
        {//验证密码是否正确：
            // An empty field only shows a toast; otherwise the progress dialog stays up until
            // onSuccess or onError closes it.
            if (StringUtils.isNotNullOrEmpty(et_verification_pwd.getText().toString())) {
                showProgressDialog("正在验证密码...");
                UserModel.getUserModelInstance().checkPassword(getGlobalLoginUser().getZWMId(), et_verification_pwd.getText().toString(), this);
            }else {
                ToastManager.showLongToast("请输入账号密码！");
            }
        }
        }

        // Passes the click on to the base class after the local handling.
        super.onClick(v);


    }

    /**
     * Callback for checkPassword: a JSON body with an "error" key means the password was rejected;
     * anything else opens the final confirmation.
     */
    @Override
    public void onSuccess(String string) {
        closeProgressDialog();
        try {
            // A body that is not valid JSON is only logged, and the progress dialog is already
            // closed by then.
            JSONObject jsonObject = new JSONObject(string);
            if (jsonObject.has("error")) {
                ToastManager.showLongToast(jsonObject.getJSONObject("error").getString("message"));
            } else {
                // Deletion starts only from this dialog's listener.
                DialogUtils.createDialog(currentActivity, "提示", "继续操作，你的账号将会被注销，其他人将无法找到您的账号", "确认注销", "取消", false, new DialogUtils.OnDiaLogClickListener() {
                    @Override
                    public void onDiaLogClick(View target) {
                        showProgressDialog("正在注销...");
                        UserModel.getUserModelInstance().logoutUser(reasonStr, new OnStringListener() {
                            @Override
                            public void onSuccess(String string) {
                                closeProgressDialog();
                                try {
                                    JSONObject jsonObject = new JSONObject(string);
                                    if (jsonObject.has("error")) {
                                        ToastManager.showLongToast(jsonObject.getJSONObject("error").getString("message"));
                                    } else {
                                        ToastManager.showLongToast("您的账号已成功注销");
                                        // Clears the session in order: IM logout, logout flags,
                                        // the in-memory user, the three stored tokens and unread
                                        // counts, then resets the main screen to its first tab.
                                        RongIM.getInstance().logout();
                                        PreferencesSaver.setBooleanAttr("LOGIN_OUT", true);
                                        RMApplication.isExitLogin = true;
                                        RMApplication.getInstance().setLoginUser(null);
                                        PreferencesSaver.setStringAttr("user_token", "");
                                        PreferencesSaver.setStringAttr("upload_token", "");
                                        PreferencesSaver.setStringAttr("rongcloud_token", "");
                                        UnreadUtils.resetUnreadCount();
                                        TabHostMainActivity.getInstance().setSelectIndexNew(0);
                                        //注销小米推送id
                                        MiPushClient.unsetAlias(appContext, PreferencesSaver.getStringAttr("user_id"), null);
                                        // The push alias is removed using user_id before that id
                                        // is cleared, so this order must be kept.
                                        PreferencesSaver.setStringAttr("user_id", "");
                                        // RESULT_OK tells the screen that started this one that
                                        // the account has been deleted.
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
                        });


                    }
                });

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Network failure of the password check; the dialog is closed so the user can retry.
     */
    @Override
    public void onError() {
        closeProgressDialog();
        ToastManager.showLongToast("网络连接异常！");
    }
}
