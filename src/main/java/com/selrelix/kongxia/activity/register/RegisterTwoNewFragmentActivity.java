/*
 * Second sign-up screen: takes a password and checks it locally. It then forwards the password to
 * the profile screen with the country code, phone number, verification code, third-party type,
 * flag and token it received. The incoming keys PHONE_NUM and PHONE_CODE are passed on as PHONENUM
 * and CODE. When a result code of 886 comes back, it returns the same code to its own caller and
 * closes.
 */
package com.selrelix.kongxia.activity.register;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.base.BaseFragmentActivity;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.widget.PwdLayout;
import com.umeng.analytics.MobclickAgent;

/** 设置密码
 */
public class RegisterTwoNewFragmentActivity extends BaseFragmentActivity implements View.OnClickListener {

    //设置密码
    private EditText et_register_pwd;

    private String passWord;
    private TextView tv_next;
    // 三方注册相关
    private int thirdType;
    private boolean isGZH;
    private String countryCode;
    private String phoneNum;
    private String codeNum;
    private String token;
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_register_two_new);
        setTitleBarView(true, getString(R.string.set_password), false);
    }

    @Override
    protected void findViewById() {
        et_register_pwd =((PwdLayout) findViewById(R.id.pwd_layout_set_pwd)).getEditText();
        tv_next = (TextView) findViewById(R.id.tv_next);
    }

    @Override
    protected void initData() {
        // 获取从上个界面传递过来的参数
        countryCode = getIntent().getStringExtra("COUNTRY_CODE");
        phoneNum = getIntent().getStringExtra("PHONE_NUM");
        // THIRD_TYPE falls back to 0 and IS_GZH to false when the caller leaves them out.
        thirdType = getIntent().getIntExtra("THIRD_TYPE", 0);
        isGZH = getIntent().getBooleanExtra("IS_GZH", false);
        codeNum = getIntent().getStringExtra("PHONE_CODE");
        token  = getIntent().getStringExtra("token");
    }

    @Override
    protected void setListener() {
        tv_next.setOnClickListener(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next:
                //点击事件
                MobclickAgent.onEvent(this, "click_code_next");
                // Read untrimmed, so spaces count toward the length and are sent as part of the
                // password.
                passWord = et_register_pwd.getText().toString();
                if (isNewPwdLegal(passWord)) {
                    //注册
                    Intent mIntent = new Intent(appContext, RegisterThreeNewFragmentActivity.class);
                    // IS_REGISTER set to true is what makes the next screen read these extras.
                    mIntent.putExtra("IS_REGISTER", true);
                    mIntent.putExtra("PASSWORD", passWord);
                    mIntent.putExtra("COUNTRY_CODE", countryCode);
                    mIntent.putExtra("CODE", codeNum);
                    mIntent.putExtra("PHONENUM", phoneNum);
                    mIntent.putExtra("THIRD_TYPE", thirdType);
                    mIntent.putExtra("IS_GZH", isGZH);
                    mIntent.putExtra("token", token);
                    // The next screen is started with request code 886, the same value checked in
                    // onActivityResult.
                    startActivityForResult(mIntent, 886);

                }
                break;
        }
        // The base handler runs after the switch, whether or not validation passed.
        super.onClick(v);
    }

    //验证密码是否合格
    private boolean isNewPwdLegal(String pwd) {
        // Rules in order: not empty, at least 6 characters, then at least one digit and one ASCII
        // letter. For example, abc123 passes, abc12 fails on length and abcdef fails the last
        // test.
        if (TextUtils.isEmpty(pwd)) {
            ToastManager.showLongToast("密码不能为空！");
            return false;
        } else {

            if (pwd.length() < 6) {
                ToastManager.showLongToast("密码长度不能小于6位！");
                return false;
            } else {
                // Each matches call tests the whole string, so the digit and the letter may sit
                // anywhere in it.
                if (pwd.matches(".*\\d+.*") && pwd.matches(".*[a-zA-Z]+.*")) {
                    return true;
                } else {
                    ToastManager.showLongToast("密码过于简单 请尝试字母、数字组合");
                    return false;
                }
            }

        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Tests the result code rather than the request code; on 886 this screen hands 886 to its
        // own caller and closes.
        if (resultCode == 886) {
            setResult(886);
            finish();
        }
    }

}
