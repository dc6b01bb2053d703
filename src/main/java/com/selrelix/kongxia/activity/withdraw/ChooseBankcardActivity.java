/*
 * Collects the bank card number for a withdrawal and submits it in two stages. The real name,
 * amount and balance come from intent extras. A text watcher regroups the typed digits into blocks
 * of four and enables the confirm button by length. withdraw sends the card with the flag true
 * and, on a reply without error, starts face comparison. When onActivityResult receives
 * IDENTIFY_FACE_IDENTIFICATION with RESULT_OK, it sends the same card and amount with the flag
 * false and, on success, posts the reduced balance; the bankcard field carries the number from the
 * first stage to the second.
 */
package com.selrelix.kongxia.activity.withdraw;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.RentMeWebView;
import com.selrelix.kongxia.activity.base.BaseActivity;
import com.selrelix.kongxia.event.BalanceChangeEvent;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.BankcardWithdrawData;
import com.selrelix.kongxia.model.bean.ResultError;
import com.selrelix.kongxia.umeng.ClickEvent;
import com.selrelix.kongxia.util.ClickUtils;
import com.selrelix.kongxia.util.PixelUtils;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.UserIdentifyUtils;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;
import com.selrelix.kongxia.volley.VolleyErrorHelper;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

public class ChooseBankcardActivity extends BaseActivity {

	private final String TAG = getClass().getSimpleName();

	/**
	 * These three are package-visible and filled by ChooseBankcardActivity_ViewBinding, not by
	 * initView.
	 */
	EditText etInputBankcard;
	TextView tvRealName;
	Button btnConfirmWithdraw;

	private String realName;
	private String withdrawAmount;
	private String bankcard;
	private double accountBalance;
	/**
	 * Set while the first-stage request is in flight so a second one is not sent; both callbacks
	 * clear it.
	 */
	private boolean clicked = false;

	@Override
	protected void setLayoutRes() {
		setContentView(R.layout.activity_choose_bank_card);
		// Binding runs after setContentView so the ids can be found in the inflated layout.
		ButterKnife.bind(this);
	}

	@Override
	protected void initView() {
		setTitleBar(true, R.string.title_input_bankcard);
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		realName = intent.getStringExtra("real_name");
		withdrawAmount = intent.getStringExtra("withdraw_amount");
		// Defaults to 0 when the extra is missing.
		accountBalance = intent.getDoubleExtra("account_balance", 0);
	}

	@Override
	protected void initListener() {
		etInputBankcard.addTextChangedListener(new TextWatcher() {
			int start;
			// True when the latest edit removed more characters than it inserted.
			boolean isDel = false;
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// count > after means characters were removed, e.g. a backspace gives count 1,
				// after 0.
				if (count > after) {
					isDel = true;
				} else {
					isDel = false;
				}
				Log.d(TAG, "beforeTextChanged: length " + s.length()
						+ " start " + start
						+ " count " + count
						+ " after " + after);
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				Log.d(TAG, "onTextChanged: length " + s.length()
						+ " start " + start
						+ " before " + before
						+ " count " + count);
				this.start = start;
			}

			@Override
			public void afterTextChanged(Editable s) {
				Log.d(TAG, "afterTextChanged: length " + s.length() + " isDel " + isDel);
				// Checked on the edited text before regrouping, spaces included: typing a 13th
				// digit after "1234 5678 9012" gives 15 characters and enables the button.
				btnConfirmWithdraw.setEnabled(s.length() >= 15);
				String s2 = s.toString().replace(" ", "");
				StringBuilder stringBuilder = new StringBuilder(s2);
				// group the card number into blocks of four digits
				for (int i = 1; i <= s2.length() / 4; i++) {
					if (!isDel && stringBuilder.length() == 4) {
						stringBuilder.insert(4, " ");
					} else if (stringBuilder.length() > i * 5 - 1) {
						stringBuilder.insert(i * 5 - 1, " ");
					}
				}
				// Detaching the watcher around setText stops the rewrite from re-entering
				// afterTextChanged; the cursor is then moved to the end, even after an edit in the
				// middle.
				etInputBankcard.removeTextChangedListener(this);
				etInputBankcard.setText(stringBuilder);
				etInputBankcard.setSelection(stringBuilder.length());
				etInputBankcard.addTextChangedListener(this);
			}
		});
	}

	@Override
	protected void initViewWithData() {
		tvRealName.setText(StringUtils.formatRealName(realName));
	}

	public void withdraw(View view) {
		MobclickAgent.onEvent(this, ClickEvent.click_withdraw_sure);
		// Spaces are stripped so only digits are sent; the field is kept for the second stage in
		// onActivityResult.
		bankcard = etInputBankcard.getText().toString().replace(" ", "");
		if (ClickUtils.isDoubleClick()) {
			return;
		}
		// verifyBankcard only rejects an empty number.
		if (verifyBankcard(bankcard) && !clicked) {
			clicked = true;
			UserModel.withdrawToBankcard(bankcard, withdrawAmount, true, new JavaBeanResponseCallback<BankcardWithdrawData>() {
				@Override
				public void requestSuccess(BankcardWithdrawData bankcardWithdrawData) {
					clicked = false;
					ResultError error = bankcardWithdrawData.getError();
					if (error != null) {
						ToastManager.showLongToast(error.getMessage());
						error.getCode();
						String type = error.getType();
						// Only the "nosupport" type adds the dialog; other errors end at the
						// toast.
						if (!TextUtils.isEmpty(type) && "nosupport".equals(type)) {
							showNoSupportBankcardDlg();
						}
					} else {
						// No error: continue with face comparison; the second request is sent from
						// onActivityResult.
						new UserIdentifyUtils(ChooseBankcardActivity.this).compareFaceID(4);
					}
				}

				@Override
				public void requestError(VolleyError volleyError) {
					clicked = false;
					ToastManager.showLongToast(VolleyErrorHelper.getMessage(volleyError));
				}
			});
		}
	}

	private boolean verifyBankcard(String bankcard) {
		if (TextUtils.isEmpty(bankcard)) {
			ToastManager.showLongToast(getString(R.string.hint_input_bankcard));
			return false;
		}
		return true;
	}

	private void showNoSupportBankcardDlg() {
		TextView textView = new TextView(this);
		SpannableString spannableString = new SpannableString("您填写的银行卡目前暂不支持提现,详情请查看提现规则");
		spannableString.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				// 跳转到提现规则页面
				Intent intent = new Intent(ChooseBankcardActivity.this, RentMeWebView.class);
				intent.putExtra("WEB_TITLE", "提现规则");
				intent.putExtra("WEB_URL", "http://static.videoapp.example/transfer_rule.html");
				startActivity(intent);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ContextCompat.getColor(ChooseBankcardActivity.this, R.color.color_51b6ec));
				ds.setUnderlineText(true);
			}
		}, spannableString.length() - 4, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		textView.setText(spannableString);
		// Without a LinkMovementMethod the ClickableSpan would not receive taps.
		textView.setMovementMethod(new LinkMovementMethod());
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// 15 dp converted to pixels, used as the margin on all four sides.
		int padding = PixelUtils.dp2px(ChooseBankcardActivity.this, 15.0F);
		layoutParams.setMargins(padding, padding, padding, padding);
		textView.setLayoutParams(layoutParams);
		new AlertDialog.Builder(ChooseBankcardActivity.this)
				.setView(textView)
				.setPositiveButton("知道了", null)
				.create()
				.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == UserIdentifyUtils.IDENTIFY_FACE_IDENTIFICATION) {
			if (resultCode == Activity.RESULT_OK) {
				// Second stage: same card and amount, flag false.
				UserModel.withdrawToBankcard(bankcard, withdrawAmount, false, new JavaBeanResponseCallback<BankcardWithdrawData>() {
					@Override
					public void requestSuccess(BankcardWithdrawData bankcardWithdrawData) {
						ResultError error = bankcardWithdrawData.getError();
						if (error != null) {
							ToastManager.showLongToast(error.getMessage());
						} else {
							// When data is false and no error came back, nothing is shown.
							if (bankcardWithdrawData.data) {
								// Computed locally, e.g. balance 100.0 and amount "30" give 70.0,
								// posted with the change -30.0; withdrawAmount must parse as a
								// double or valueOf throws NumberFormatException.
								double newBalance = accountBalance - Double.valueOf(withdrawAmount);
								EventBus.getDefault().post(new BalanceChangeEvent(newBalance, -Double.valueOf(withdrawAmount)));
								new AlertDialog.Builder(ChooseBankcardActivity.this)
										.setMessage(R.string.hint_withdraw_money_to_bankcard)
										.setPositiveButton(R.string.yes_i_knew, null)
										.show();
							}
						}
					}

					@Override
					public void requestError(VolleyError volleyError) {
						ToastManager.showLongToast(VolleyErrorHelper.getMessage(volleyError));
					}
				});
			}
		}
	}

	/**
	 * Takes a View to fit the click-handler signature; as in withdraw, the view is unused.
	 */
	public void withdrawHelp(View view) {
		showBankcardErrorDialog();
	}

	private void showBankcardErrorDialog() {
		new AlertDialog.Builder(this)
				.setMessage("为了保证提现成功，只能填写实名认证一致的本人的银行卡")
				.setPositiveButton("知道了", null)
				.create()
				.show();
	}

}
