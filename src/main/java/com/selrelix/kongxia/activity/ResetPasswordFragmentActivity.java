/*
 * Change-password screen. The title-bar confirm button validates the old and new passwords, shows
 * a progress dialog and calls UserModel.resetPassword2 with this activity as the
 * OnResetPwdListener. Both callbacks close the dialog. A reply without an error shows a success
 * toast and finishes the screen, while a returned error is passed to RequestError.handleError.
 * forgetPwd opens the first forgot-password step with the user's country code.
 */
package com.selrelix.kongxia.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.base.BaseFragmentActivity;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.ResetPwd;
import com.selrelix.kongxia.model.i_view.OnResetPwdListener;
import com.selrelix.kongxia.util.RequestError;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.Utils;
import com.selrelix.kongxia.widget.PwdLayout;
import com.umeng.analytics.MobclickAgent;

public class ResetPasswordFragmentActivity extends BaseFragmentActivity implements View.OnClickListener, OnResetPwdListener {
    private EditText etOldPwd;
    private EditText etNewPwd;

    private UserModel userModel;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_setting_reset);
        setTitleBarView(true, getString(R.string.reset_pwd), true);
        imgTitleRight.setImageResource(R.mipmap.icon_confirm);
    }

    @Override
    protected void findViewById() {
        PwdLayout pwd_old_layout = (PwdLayout) findViewById(R.id.pwd_layout_old_pwd);
        etOldPwd = pwd_old_layout.getEditText();

        PwdLayout pwd_new_layout = (PwdLayout) findViewById(R.id.pwd_layout_new_pwd);
        etNewPwd = pwd_new_layout.getEditText();
    }

    @Override
    protected void initData() {
        // userModel must be set here before any confirm click, because onClick calls it.
        userModel = UserModel.getUserModelInstance();
    }

    @Override
    protected void setListener() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_right:
                // Validation runs before the progress dialog, so invalid input only shows a toast
                // and never starts a request.
                if (isPwdsLegal(etOldPwd.getText().toString(), etNewPwd.getText().toString())) {
                    showProgressDialog(null);
                    userModel.resetPassword2(etOldPwd.getText().toString(), etNewPwd.getText().toString(), this);
                }
                break;
        }
        super.onClick(v);
    }

    /**
     * Checks run in order and stop at the first failure, each with its own toast. Both fields must
     * be non-empty, and the new password needs at least 6 characters, a digit and a letter, and
     * must differ from the old one. For example, "abc123" passes, while "abcdef" fails as too
     * simple.
     */
    private boolean isPwdsLegal(String old, String newPwd) {
        if (TextUtils.isEmpty(old)) {
            ToastManager.showShortToast(R.string.oldpwd_cant_be_empty);
            return false;
        }

        if (TextUtils.isEmpty(newPwd)) {
            ToastManager.showShortToast(R.string.newpwd_cant_be_empty);
            return false;
        }

        if (newPwd.length() < 6) {
            ToastManager.showShortToast(R.string.pwd_too_short);
            return false;
        }

        // String.matches needs the whole string to match, hence the leading and trailing .*. Only
        // ASCII letters satisfy the letter check.
        if (!newPwd.matches(".*\\d+.*") || !newPwd.matches(".*[a-zA-Z]+.*")) {
            ToastManager.showShortToast(R.string.pwd_too_simple);
            return false;
        }


        if(old.equals(newPwd)){
            ToastManager.showShortToast("您输入的新旧密码相同");
            return false;
        }


        return true;
    }

    @Override
    public void onResetSuccess(ResetPwd resetPwd) {
        closeProgressDialog();
        // A null reply only closes the dialog: no toast is shown and the screen stays open.
        if (resetPwd == null) {
            return;
        }

        if (resetPwd.getError() == null) {
            ToastManager.showShortToast(R.string.reset_pwd_success);
            finish();
        } else {
            RequestError.handleError(currentActivity, resetPwd.getError());
        }
    }

    @Override
    public void onResetError() {
        closeProgressDialog();
        ToastManager.showLongToast("网络连接异常！");
    }

    /**
     * Takes a View parameter, the signature an android:onClick layout attribute needs, and logs an
     * analytics event before opening the page.
     */
    public void forgetPwd(View v) {
        MobclickAgent.onEvent(this, "click_login_forget");
        // 弹出忘记密码的第一步页面
        Intent intent = new Intent(this, ForgetPwdOneFragmentActivity.class);
        intent.putExtra("COUNTRY_CODE", Utils.getUserCountryCode());
        startActivity(intent);
    }
}
