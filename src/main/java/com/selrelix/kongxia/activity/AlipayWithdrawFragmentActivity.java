package com.selrelix.kongxia.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.base.BaseFragmentActivity;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.model.bean.WithdrawBean;
import com.selrelix.kongxia.util.RequestError;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;

/**
 * 支付宝提现界面
 */
public class AlipayWithdrawFragmentActivity extends BaseFragmentActivity {
    private TextView mTvName;
    private EditText mEtAccount;
    private Button mBtnSubmit;
    /**
     * The amount arrives as the "amount" extra and is sent unchanged as a string. It is null when
     * the extra is missing.
     */
    private String mAmount;
    /**
     * True while a withdrawal request is in flight.
     */
    private boolean mSubmitting;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_alipay_withdraw);
        setTitleBarView(true, "提现到支付宝");
    }

    @Override
    protected void findViewById() {
        mTvName = (TextView) findViewById(R.id.tv_alipay_withdraw_name);
        mEtAccount = (EditText) findViewById(R.id.et_alipay_withdraw_account);
        mBtnSubmit = (Button) findViewById(R.id.btn_alipay_withdraw_submit);
    }

    @Override
    protected void initData() {
        UserInfo userInfo = RMApplication.getInstance().getLoginUser();
        if (userInfo != null) {
            mTvName.setText(StringUtils.formatRealName(userInfo.getRealname().getName()));
        }
        mAmount = getIntent().getStringExtra("amount");
    }

    @Override
    protected void setListener() {
        mBtnSubmit.setOnClickListener(this);
        mEtAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Submit is enabled only while the field holds any text. The isEnabled checks keep
                // the background from being reset on every keystroke. The text is not trimmed
                // here, so spaces alone enable the button.
                if (!TextUtils.isEmpty(s.toString())) {
                    if (!mBtnSubmit.isEnabled()) {
                        mBtnSubmit.setEnabled(true);
                        mBtnSubmit.setBackgroundResource(R.drawable.shape_titlebg_with_conner);
                    }
                } else {
                    if (mBtnSubmit.isEnabled()) {
                        mBtnSubmit.setEnabled(false);
                        mBtnSubmit.setBackgroundResource(R.drawable.shape_gray_with_conner);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_alipay_withdraw_submit: {
                // The account is trimmed here, so an all-space entry that enabled the button is
                // still rejected.
                String account = mEtAccount.getText().toString().trim();
                if (TextUtils.isEmpty(account)) {
                    ToastManager.showLongToast("请输入支付宝账号");
                    return;
                }
                UserInfo userInfo = RMApplication.getInstance().getLoginUser();
                // With no login user the click does nothing and shows no message.
                if (userInfo != null) {
                    if (mSubmitting) {
                        return;
                    }
                    mSubmitting = true;
                    mBtnSubmit.setEnabled(false);
                    UserModel.withdrawWithAliPay(mAmount, userInfo.getRealname().getName(), account, new JavaBeanResponseCallback<WithdrawBean>() {
                        @Override
                        public void requestSuccess(WithdrawBean withdrawBean) {
                            if (withdrawBean.getError() == null) {
                                ToastManager.showLongToast("提现申请提交成功");
                                // RESULT_OK tells the caller that the request was accepted, and
                                // this screen then closes.
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                mSubmitting = false;
                                mBtnSubmit.setEnabled(true);
                                RequestError.handleError(currentActivity, withdrawBean.getError());
                            }
                        }

                        @Override
                        public void requestError(VolleyError error) {
                            // A network failure only shows a toast. The screen stays open so the
                            // user can retry.
                            mSubmitting = false;
                            mBtnSubmit.setEnabled(true);
                            ToastManager.showLongToast("提现申请提交失败");
                        }
                    });
                }
            }
            break;
        }
    }
}
