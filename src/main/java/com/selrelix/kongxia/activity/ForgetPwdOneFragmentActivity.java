/*
 * First step of a password reset: collects a country code and phone number, either of which may
 * come prefilled from intent extras, and opens the second step with them. Tapping the code opens a
 * picker under request 1, whose result replaces the code. Step two runs under request 2, and a
 * RESULT_OK from it closes this screen as well.
 */
package com.selrelix.kongxia.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.base.BaseFragmentActivity;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.umeng.analytics.MobclickAgent;

/**
 * 备注：忘记密码第一页，输入手机号码
 */

public class ForgetPwdOneFragmentActivity extends BaseFragmentActivity implements View.OnClickListener {

    private TextView tv_phone_code, tv_next;
    private EditText et_phone;
    private String phoneNum = "";
    /**
     * Used unless the COUNTRY_CODE extra or the picker supplies another code.
     */
    private String countryCode = "+86";

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_reset_password_one);
        setTitleBarView(true, "重置密码");
    }

    @Override
    protected void findViewById() {
        tv_phone_code = (TextView) findViewById(R.id.tv_phone_code);
        et_phone = (EditText) findViewById(R.id.et_phone_num);
        tv_next = (TextView) findViewById(R.id.tv_next);
    }

    @Override
    protected void initData() {
        // Any failure reading the extras leaves the defaults in place, and a missing country code
        // does not overwrite "+86".
        try {
            String code = getIntent().getStringExtra("COUNTRY_CODE");
            if (code != null) countryCode = code;
            phoneNum = getIntent().getStringExtra("PHONE_NUM");
        } catch (Exception e) {
        }
        // Prefills the number and puts the cursor after its last digit.
        if (!TextUtils.isEmpty(phoneNum)) {
            et_phone.setText(phoneNum);
            et_phone.setSelection(phoneNum.length());
        }
        tv_phone_code.setText(countryCode);
    }

    @Override
    protected void setListener() {
        tv_phone_code.setOnClickListener(this);
        tv_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_phone_code:
                MobclickAgent.onEvent(this, "click_choose_countrycode");
                Intent intent = new Intent(appContext, ChooseCodeFragmentActivity.class);
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.push_bottom_in,
                        R.anim.push_bottom_out);
                break;

            case R.id.tv_next:
                // Only emptiness is checked here; the number's format is not.
                if (StringUtils.isNotNullOrEmpty(et_phone.getText().toString())) {
                    Intent intent1 = new Intent(this, ForgetPwdTwoFragmentActivity.class);
                    // These lower-case keys are the ones ForgetPwdTwoFragmentActivity reads in its
                    // initData.
                    intent1.putExtra("country_code", countryCode);
                    intent1.putExtra("phone_num", et_phone.getText().toString());
                    startActivityForResult(intent1, 2);
                } else {
                    ToastManager.showLongToast("手机号码不能为空！");
                }
                break;
        }
        super.onClick(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                if (data != null) {
                    // The picked code is stored and shown as returned, even if that extra is
                    // missing.
                    countryCode = data.getStringExtra("COUNTRY_CODE");
                    tv_phone_code.setText(countryCode);
                }
            } else if (requestCode == 2) {
                // Step two returned RESULT_OK, so this screen closes as well instead of staying on
                // the back stack.
                finish();
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
