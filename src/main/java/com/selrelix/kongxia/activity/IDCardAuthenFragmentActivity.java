/*
 * Runs real-name identity verification for the logged-in user, in a mainland mode or a Hong Kong,
 * Macao, Taiwan and overseas mode chosen by the IS_ABROAD extra. When the user's matching realname
 * record already shows verified status, initData fills and locks the name and ID fields and hides
 * the submit button. Otherwise, submitting checks that both fields are non-empty and asks for
 * confirmation. It then calls UserModel.RealNameCheck with this activity as the OnIDCardListener,
 * and the result arrives in onIDCardSuccess or onIDCardError. On an error with code 4030, a
 * per-day failure count and date kept in SpHelper decide the flag passed to the failure dialog.
 */
package com.selrelix.kongxia.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.base.BaseFragmentActivity;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.enums.AuthenticationStatus;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.IDCardBean;
import com.selrelix.kongxia.model.bean.RealnameBean;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.model.i_view.OnIDCardListener;
import com.selrelix.kongxia.mvp.view.my.SubmitCertificatesActivity;
import com.selrelix.kongxia.util.DateUtils;
import com.selrelix.kongxia.util.DialogUtils;
import com.selrelix.kongxia.util.RequestError;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.umeng.analytics.MobclickAgent;

public class IDCardAuthenFragmentActivity extends BaseFragmentActivity implements View.OnClickListener, OnIDCardListener {

	/**
	 * Defaults to false, and getBooleanExtra also gives false when IS_ABROAD is missing, so such
	 * an intent opens the mainland mode. It picks the title and which of the user's two realname
	 * records initData checks.
	 */
	private boolean isAbroad = false;	// 是否是港澳台
	
	private RelativeLayout rl_success;		//实名认证成功

	private TextView tv_hint;				// 提示

	private TextView tv_submit;			// 提交按钮

	private TextView tv_idcard_warning;	// 需要本人的身份证信息进行认证

	/**
	 * Holds the unformatted name, while the field shows StringUtils.formatRealName's output of it.
	 */
	private String realName;					// 实名信息

	private UserModel userModel;				// 实名认证数据模型
	private UserInfo user;					// 用户基本信息

	private EditText et_real_name;			// 姓名
	private EditText et_id_card;			// 身份证

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_id_card_authen);
	}

	@Override
	protected void findViewById() {
		isAbroad = getIntent().getBooleanExtra("IS_ABROAD", false);
		if (isAbroad) {
			setTitleBarView(true, "港澳台及海外用户认证");
		} else {
			setTitleBarView(true, "实名认证");
		}

		tv_idcard_warning = (TextView) findViewById(R.id.tv_idcard_warning);
		tv_hint = (TextView) findViewById(R.id.tv_hint);
		tv_submit = (TextView) findViewById(R.id.tv_submit);

		et_real_name = (EditText) findViewById(R.id.et_real_name);
		et_id_card = (EditText) findViewById(R.id.et_id_card);

		rl_success = (RelativeLayout) findViewById(R.id.rl_success);

	}

	@Override
	protected void initData() {
		userModel = UserModel.getUserModelInstance();
		user = getGlobalLoginUser();
		
		// 判断用户是否已经实名认证过
		if (user != null) {
			if (isAbroad) {
				// The abroad record is compared with the literal 2 rather than
				// AuthenticationStatus. When it does not match, no visibility is changed, so the
				// layout's own defaults stay in place.
				if (user.getRealname_abroad() != null && user.getRealname_abroad().getStatus() == 2) {
					try {
						rl_success.setVisibility(View.VISIBLE);
						tv_submit.setVisibility(View.GONE);
						tv_idcard_warning.setVisibility(View.GONE);
						tv_hint.setText(R.string.id_card_warning_success);

						et_id_card.setText(user.getRealname_abroad().getCode());
						realName = user.getRealname_abroad().getName();
						et_real_name.setText(StringUtils.formatRealName(realName));
						// Both fields are disabled so an identity already shown as verified cannot
						// be edited on this screen.
						et_id_card.setEnabled(false);
						et_real_name.setEnabled(false);
					} catch (Exception e) {

					}
				}
			} else {
				// A missing realname record or any other status takes the else branch, which shows
				// the submit button and warning and hides the success layout.
				if (user.getRealname() != null && user.getRealname().getStatus() == AuthenticationStatus.AUTHED.getStatus()) {
					try {
						rl_success.setVisibility(View.VISIBLE);
						tv_submit.setVisibility(View.GONE);
						tv_idcard_warning.setVisibility(View.GONE);
						tv_hint.setText(R.string.id_card_warning_success);

						et_id_card.setText(user.getRealname().getCode());
						realName = user.getRealname().getName();
						et_real_name.setText(StringUtils.formatRealName(realName));
						et_id_card.setEnabled(false);
						et_real_name.setEnabled(false);
					} catch (Exception e) {

					}
				} else {
					tv_submit.setVisibility(View.VISIBLE);
					tv_idcard_warning.setVisibility(View.VISIBLE);
					rl_success.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	protected void setListener() {
		tv_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.tv_submit:

				// An empty field shows a toast and returns at once, so super.onClick at the end of
				// the method is skipped for that click.
				if (!StringUtils.isNotNullOrEmpty(et_real_name.getText().toString())) {
					ToastManager.showLongToast("姓名不能为空!");
					return;
				}

				if (!StringUtils.isNotNullOrEmpty(et_id_card.getText().toString())) {
					ToastManager.showLongToast("身份证不能为空!");
					return;
				}
				// The request is sent only from the confirm button's callback. The name and ID
				// number are read when confirm is tapped, not when submit is tapped.
				DialogUtils.createDialog(currentActivity, "提示", "请务必使用本人身份证进行认证，若提款账户信息与您的身份证信息不一致，将无法进行提现操作", "确定", "取消", false, new DialogUtils.OnDiaLogClickListener() {

					@Override
					public void onDiaLogClick(View view) {
						MobclickAgent.onEvent(appContext, "click_realname_confirm");
						showProgressDialog("正在提交...");
						// The ID number is trimmed but the name is sent as typed.
						userModel.RealNameCheck(et_real_name.getText().toString(), et_id_card.getText().toString().trim(), IDCardAuthenFragmentActivity.this);
					}
				});
				break;
		}
		// This line runs for every click that reaches it, including a completed tv_submit case,
		// because break only leaves the switch.
		super.onClick(v);
	}
	@Override
	public void onIDCardSuccess(IDCardBean data) {
		// The progress dialog is closed before any check, so it is closed on the null path too.
		closeProgressDialog();
		if (data == null){
			ToastManager.showLongToast("获取数据出错！");
			return;
		}
		if (data.getError() == null) {
			// Success needs both a null error and data with status 2. Any other combination
			// restores the submit view so the user can try again.
			if (data.getData() != null && data.getData().getStatus() == 2) {
				try{

					rl_success.setVisibility(View.VISIBLE);
					tv_submit.setVisibility(View.GONE);
					tv_idcard_warning.setVisibility(View.GONE);
					tv_hint.setText(R.string.id_card_warning_success);
					et_id_card.setText(data.getData().getCode());
					et_id_card.setEnabled(false);
					et_real_name.setText(StringUtils.formatRealName(data.getData().getName()));
					et_real_name.setEnabled(false);

					//更新本地已认证信息
					RealnameBean realnameBean = new RealnameBean();

					// Copies the response into a new RealnameBean and stores it on the in-memory
					// login user, so later reads of that user see the new status.
					realnameBean.setStatus(data.getData().getStatus());
					realnameBean.setCode(data.getData().getCode());
					realnameBean.setName(data.getData().getName());
					realnameBean.setUpdated_at(data.getData().getUpdated_at());

					UserInfo currentUser = RMApplication.getInstance().getLoginUser();
					if(currentUser!=null){
						currentUser.setRealname(realnameBean);
					}
					ToastManager.showLongToast("实名认证成功");
					// RESULT_OK tells the calling screen that verification succeeded.
					setResult(RESULT_OK);
					finish();
				}catch (Exception e){}
			}  else {
				tv_submit.setVisibility(View.VISIBLE);
				tv_idcard_warning.setVisibility(View.VISIBLE);
				rl_success.setVisibility(View.GONE);
			}
		} else {
			if(data.getError().getCode() == 4030){
				// Works out what the count would be after this failure without saving it. For
				// example, a stored date of today with a count of 5 gives 6, so isShowLabour is
				// false. A different stored date gives 1.
				String currentTime = DateUtils.getCurrentTimeYMd();
				int failureTime = SpHelper.getIDCardAuthenCount();
				if(currentTime.equals(SpHelper.getIDCardAuthenDate())){
					failureTime++;
				}else{
					failureTime = 1;
				}

				// True for a projected count of 1 through 5. It is passed to createDialog as its
				// final flag.
				boolean isShowLabour = failureTime > 5? false:true;
				DialogUtils.createDialog(this, "认证失败", "身份证信息不匹配！若身份信息为真实有效，可申请人工审核", "人工审核", "重新认证", false, new DialogUtils.OnDiaLogClickListener() {
					@Override
					public void onDiaLogClick(View v) {
						// The manual-review choice opens SubmitCertificatesActivity with its title
						// extra and closes this screen.
						Intent labourIntent = new Intent(IDCardAuthenFragmentActivity.this, SubmitCertificatesActivity.class);
						labourIntent.putExtra("title", "身份信息人工审核");
						startActivity(labourIntent);
						finish();
					}
				},new DialogUtils.OnDiaLogCancelClickListener(){
					@Override
					public void onDialogCancelClick(View v) {
						// Only this callback writes the count and date. On the same day it stores
						// count plus one. On a new day it stores today's date and a count of 1.
						// For example, a date of yesterday with a count of 7 becomes today with a
						// count of 1.
						String currentTime = DateUtils.getCurrentTimeYMd();
						int failureTime = SpHelper.getIDCardAuthenCount();
						if(currentTime.equals(SpHelper.getIDCardAuthenDate())){
							failureTime++;
							SpHelper.setIDCardAuthenCount(failureTime);
						}else{
							failureTime = 1;
							SpHelper.setIDCardAuthenDate(currentTime);
							SpHelper.setIDCardAuthenCount(1);
						}
						// After more than five same-day retries, the toast points the user to
						// manual review.
						if(failureTime > 5){
							ToastManager.showLongToast("多次认证失败！您还可以尝试身份信息人工审核");
						}
					}
				},isShowLabour);
			}else{
				RequestError.handleError(currentActivity, data.getError());
			}
		}
	}

	@Override
	public void onIDCardError() {
		// A network failure leaves the form as it was, so the user can submit again.
		closeProgressDialog();
		ToastManager.showLongToast("网络连接异常！");
	}
}
