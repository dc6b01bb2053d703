/*
 * Lets the logged-in user confirm the account password; OldPhoneVerifyFragmentActivity starts it
 * from its phone_unavailable view. Submitting sends the login user's ZWMId and the trimmed text to
 * UserModel.checkPassword. A response without an error key sets RESULT_OK and finishes, and
 * OldPhoneVerifyFragmentActivity passes that result on to its own caller.
 */
package com.selrelix.kongxia.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.base.BaseFragmentActivity;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.i_view.OnStringListener;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordVerifyFragmentActivity extends BaseFragmentActivity {
    private TextView mTvBindedPhone;
    private EditText mEtPassword;
    private TextView mTvModify;
    private UserModel mUserModel;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_password_verify);
        setTitleBarView(true, "更换绑定手机");
    }

    @Override
    protected void findViewById() {
        mTvBindedPhone = (TextView) findViewById(R.id.tv_modify_binded_phone);
        mEtPassword = (EditText) findViewById(R.id.et_verification_pwd);
        mTvModify = (TextView) findViewById(R.id.tv_submit);
    }

    @Override
    protected void initData() {
        // Shows the same bound-phone header as the SMS screen and is skipped when nobody is logged
        // in.
        if (getGlobalLoginUser() != null) {
            String phone = getGlobalLoginUser().getPhone();
            mTvBindedPhone.setText(String.format(getString(R.string.s_binded_phone), StringUtils.formatCellPhone(phone)));
        }
        mUserModel = UserModel.getUserModelInstance();
    }

    @Override
    protected void setListener() {
        mTvModify.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_submit:
                // Holds the trimmed password, whatever its name. Only emptiness is checked; there
                // is no length rule.
                String verifyCode = mEtPassword.getText().toString().trim();
                if (TextUtils.isEmpty(verifyCode)) {
                    ToastManager.showShortToast("请输入密码");
                    return;
                }
                showProgressDialog("正在验证密码...");
                UserModel.getUserModelInstance().checkPassword(getGlobalLoginUser().getZWMId(), verifyCode, new OnStringListener() {
                    @Override
                    public void onSuccess(String response) {
                        closeProgressDialog();
                        try {
                            JSONObject result = new JSONObject(response);
                            // Success depends only on there being no error key, not on any field
                            // in the body. An error shows its message and keeps the screen open.
                            if (result.has("error")) {
                                JSONObject error = result.getJSONObject("error");
                                ToastManager.showLongToast(error.getString("message"));
                            } else {
                                PasswordVerifyFragmentActivity.this.setResult(RESULT_OK);
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError() {
                        // A failed request only closes the dialog and shows no message.
                        closeProgressDialog();
                    }
                });
                break;
        }
        // Skipped when the empty-password check returns early.
        super.onClick(v);
    }
}
