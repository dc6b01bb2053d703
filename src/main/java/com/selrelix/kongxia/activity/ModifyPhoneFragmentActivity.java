/*
 * Lets the user replace their bound phone number with a new one verified by an SMS code. The
 * screen shows the current number and a country code, and sendSms is called for the typed new
 * number. A successful send locks the send button behind a 60-second MyCount countdown. Submitting
 * sends the country code, the phone and a 4-character code to changeUserPhone; on success the
 * global login user's phone is updated and RESULT_OK is returned. A country code is picked in a
 * child activity under request code 1, and the chosen value in countryCode is used by both
 * requests.
 */
package com.selrelix.kongxia.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.base.BaseFragmentActivity;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.BaseUserBean;
import com.selrelix.kongxia.model.bean.SmsBean;
import com.selrelix.kongxia.model.i_view.OnFetchDataListener;
import com.selrelix.kongxia.model.i_view.OnSendSMSListener;
import com.selrelix.kongxia.util.RequestError;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.ViewUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改手机号码界面
 */
public class ModifyPhoneFragmentActivity extends BaseFragmentActivity implements
		OnSendSMSListener {
	/**
	 * tv_phone_code both shows countryCode and, when tapped, opens the country-code chooser.
	 */
	private TextView mTvBindedPhone, tv_phone_code, mTvSendCode, mTvModify;
	private EditText mEtNewPhone, mEtVerifyCode;

	/**
	 * A new one is created on each successful SMS send; it is kept so onDestroy can cancel it.
	 */
	private MyCount mMyCount;

	private UserModel mUserModel;

	private String countryCode = "+86";

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_modify_phone);
		setTitleBarView(true, "修改绑定");
	}

	@Override
	protected void findViewById() {
		mTvBindedPhone = (TextView) findViewById(R.id.tv_modify_binded_phone);
		tv_phone_code = (TextView) findViewById(R.id.tv_phone_code);
		mEtNewPhone = (EditText) findViewById(R.id.et_modify_input_new_phone);
		mEtVerifyCode = (EditText) findViewById(R.id.et_modify_verify_code);
		mTvSendCode = (TextView) findViewById(R.id.tv_modify_send_code);
		mTvModify = (TextView) findViewById(R.id.tv_modify);
	}

	@Override
	protected void initData() {
		// Replaces the "+86" initial value with the caller's extra; getStringExtra returns null
		// when the key is absent.
		countryCode = getIntent().getStringExtra("country_code");
		String phone = getIntent().getStringExtra("phone");
		mTvBindedPhone.setText(String.format(
				getString(R.string.s_binded_phone), StringUtils.formatCellPhone(phone)));
		tv_phone_code.setText(countryCode);
		mUserModel = UserModel.getUserModelInstance();
	}

	@Override
	protected void setListener() {
		mTvModify.setOnClickListener(this);
		mTvSendCode.setOnClickListener(this);
		tv_phone_code.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_modify:
			String phone = mEtNewPhone.getText().toString().trim();
			if (TextUtils.isEmpty(phone)) {
				ToastManager.showShortToast(R.string.s_input_new_phone);
				return;
			}
			String code = mEtVerifyCode.getText().toString().trim();
			if (TextUtils.isEmpty(code)) {
				ToastManager.showShortToast("请输入验证码");
				return;
			}
			// Only a code of exactly four characters after trimming is sent, so "123" or "12345"
			// stops here with a toast.
			if (code.length() != 4) {
				ToastManager.showShortToast("请输入正确的验证码");
				return;
			}
			JSONObject params = new JSONObject();
			try {
				params.put("country_code", countryCode);
				params.put("phone", phone);
				params.put("code", code);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			showProgressDialog("正在验证...");
			// Both onSuccess and onFailed close the progress dialog opened above before doing
			// anything else, so it never stays on screen.
			UserModel.changeUserPhone(params,
					new OnFetchDataListener<BaseUserBean>() {
						@Override
						public void onSuccess(BaseUserBean bean) {
							closeProgressDialog();
							if (bean == null) {
								ToastManager.showShortToast("获取数据出错");
								return;
							}
							if (bean.getError() != null) {
								RequestError.handleError(ModifyPhoneFragmentActivity.this, bean.getError());
							} else {
								ToastManager.showShortToast("号码更换成功");
								// 设置主人的手机号
								getGlobalLoginUser().setPhone(bean.getData().getPhone());
								// RESULT_OK tells the opening activity that the number changed.
								setResult(RESULT_OK);
								finish();
							}
						}
						@Override
						public void onFailed() {
							closeProgressDialog();
							ToastManager.showShortToast("网络连接异常");
						}
					});
			break;
		case R.id.tv_modify_send_code:
			phone = mEtNewPhone.getText().toString().trim();
			if (TextUtils.isEmpty(phone)) {
				ToastManager.showShortToast(R.string.s_input_new_phone);
				return;
			}
			showProgressDialog("正在发送...");
			// This activity is the OnSendSMSListener, so the reply arrives in onSendSMSSuccess or
			// onSendSMSError, and each of them closes the dialog.
			mUserModel.sendSms(countryCode, phone, this);
			break;
		case R.id.tv_phone_code:
			MobclickAgent.onEvent(this, "click_choose_countrycode");
			Intent intent = new Intent(appContext, ChooseCodeFragmentActivity.class);
			// Request code 1 is matched in onActivityResult to read the chosen country code.
			startActivityForResult(intent, 1);
			overridePendingTransition(R.anim.push_bottom_in,
					R.anim.push_bottom_out);
			break;
		default:
			break;
		}
		// The early returns for empty or bad input skip this call.
		super.onClick(v);
	}

	@Override
	public void onSendSMSSuccess(SmsBean bean) {
		closeProgressDialog();
		if (bean == null) {
			ToastManager.showShortToast("获取数据出错！");
			return;
		}
		if (bean.getError() != null) {
			RequestError.handleError(currentActivity, bean.getError());
		} else {
			// Disabling the button blocks a second send until MyCount.onFinish enables it again
			// after 60 seconds.
			ViewUtils.setEnable(mTvSendCode, false);
			mTvSendCode.setBackgroundColor(Color.parseColor("#aaaaaa"));
			// 60000 ms in total with a 1000 ms tick gives about sixty onTick calls.
			mMyCount = new MyCount(60000, 1000);
			mMyCount.start();
		}
	}

	@Override
	public void onSendSMSError() {
		closeProgressDialog();
		ToastManager.showShortToast("网络连接异常！");
	}

	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			ViewUtils.setEnable(mTvSendCode, true);
			mTvSendCode.setText("发送");
			mTvSendCode.setBackgroundColor(getResources().getColor(
					R.color.title_bg));
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division drops the fraction, e.g. 59400 ms left shows "重发(59)" and 999 ms
			// shows "重发(0)".
			mTvSendCode.setText("重发(" + millisUntilFinished / 1000 + ")");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && requestCode == 1 && data!=null) {
			// The reply key is "COUNTRY_CODE" in upper case, unlike the "country_code" extra read
			// in initData.
			countryCode = data.getStringExtra("COUNTRY_CODE");
			tv_phone_code.setText(countryCode);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops further onTick and onFinish callbacks from touching the views of a
		// destroyed activity.
		if (mMyCount != null) {
			mMyCount.cancel();
		}
		super.onDestroy();
	}

}
