/*
 * Lets the user pick wallet, WeChat or Alipay and pays one of six kinds of purchase, chosen by
 * intent flags read in initData: a memeda question, a video tip, a membership, a fast-rent
 * deposit, a fast-rent balance, or an ordinary order. Confirm sends the matching model request
 * with this activity as listener. onSuccess either finishes a wallet payment at once (code 0) or
 * hands the returned charge to Ping++ (code 1), whose outcome comes back through onActivityResult.
 * The wallet balance is fetched in initData, on every resume and after a top-up, and it gates
 * wallet payment. The confirm listener is removed while a request is pending and put back on each
 * failure path.
 */
package com.selrelix.kongxia.activity.order;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.ChargeFragmentActivity;
import com.selrelix.kongxia.activity.TabHostMainActivity;
import com.selrelix.kongxia.activity.base.BaseFragmentActivity;
import com.selrelix.kongxia.model.MemedaModel;
import com.selrelix.kongxia.model.OrderModel;
import com.selrelix.kongxia.model.bean.LabelBean;
import com.selrelix.kongxia.model.bean.MMDInfo;
import com.selrelix.kongxia.model.bean.MmdInfoBean;
import com.selrelix.kongxia.model.bean.ResultSuccess;
import com.selrelix.kongxia.model.bean.WalletBean;
import com.selrelix.kongxia.model.i_view.OnMmdInfoListener;
import com.selrelix.kongxia.model.i_view.OnResultListener;
import com.selrelix.kongxia.model.i_view.OnWalletListener;
import com.selrelix.kongxia.util.DialogUtils;
import com.selrelix.kongxia.util.LogUtil;
import com.selrelix.kongxia.util.NumberFormatUtils;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.RequestError;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.pingplusplus.android.Pingpp;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Implements the result, wallet and memeda-info listeners itself, so each model request below
 * passes this and its reply arrives in the matching callback of this class.
 */
public class PaymentFragmentActivity extends BaseFragmentActivity implements View.OnClickListener, OnResultListener, OnWalletListener, OnMmdInfoListener {
	private RelativeLayout rl_wallet_pay;
	private RelativeLayout rl_wechat_pay;
	private RelativeLayout rl_alipay_pay;
	private ImageView img_wallet_check;
	private ImageView img_wechat_check;
	private ImageView img_alipay_check;
	private TextView tv_wallet_pay;
	/**
	 * Optional second confirm button: setListener and restoreConfirmListener attach it only when
	 * it is non-null, and nothing in this class assigns it.
	 */
	protected TextView mConfirm;
	private TextView tv_confirm;
	protected String orderId;
	/**
	 * Read from PAY_MONEY, defaulting to 0; it is shown on the confirm button, compared with
	 * walletBalance, and sent as text such as "50.0" for the memeda and video requests.
	 */
	protected double payMoney;
	protected String mmdId;
	protected String statusStr;
	/**
	 * The five flags below pick the purchase type. initData and onClick test them in the same
	 * order, so if more than one is true the first in that order wins and the other branches' ids
	 * are never read.
	 */
	protected boolean isMemeda;
	protected boolean isVideo;
	protected boolean isMember;
	// 是否为快速接单缴纳押金
	protected boolean isFastRentPd;
	// 是否为快速接单支付尾款
	protected boolean isFastRentMore;
	protected String toUserId;
	protected List<LabelBean> labelList;
	protected String questionStr;
	protected OrderModel orderModel;
	protected MemedaModel memedaModel;
	/**
	 * Set by initData and by each option click to "wallet", "wx" or "alipay", and sent with the
	 * request as the payment channel.
	 */
	protected String payType = "";
	/**
	 * Stays 0.00 until a balance reply arrives, so before then a wallet payment of any positive
	 * amount is refused as insufficient.
	 */
	protected double walletBalance = 0.00;
	private boolean isChat;
	private MMDInfo mmdInfo;
	/**
	 * 存储下历史支付方式的index  1微信 2支付宝 3钱包
	 */
	private int payIndex;
	protected String rid;
	protected String pdId;
	/**
	 * Ids sent with the fast-rent balance payment, read from the RIDS extra.
	 */
	protected String[] selectedIDs;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_payment);
		setTitleBarView(true,"支付方式");
	}

	@Override
	protected void findViewById() {
		rl_wallet_pay = (RelativeLayout) findViewById(R.id.rl_wallet_pay);
		rl_wechat_pay = (RelativeLayout) findViewById(R.id.rl_wechat_pay);
		rl_alipay_pay = (RelativeLayout) findViewById(R.id.rl_alipay_pay);
		img_wallet_check = (ImageView) findViewById(R.id.img_wallet_check);
		img_wechat_check = (ImageView) findViewById(R.id.img_wx_check);
		img_alipay_check = (ImageView) findViewById(R.id.img_alipay_check);
		tv_wallet_pay = (TextView) findViewById(R.id.tv_wallet_pay);
		tv_confirm = (TextView) findViewById(R.id.tv_confirm);
	}

	@Override
	protected void initData() {
		// Must run after findViewById, because setPaymentMoney and the highlighting below write to
		// views.
		payMoney = getIntent().getDoubleExtra("PAY_MONEY", 0);
		setPaymentMoney();
		isMemeda = getIntent().getBooleanExtra("IS_MEMEDA", false);
		isVideo = getIntent().getBooleanExtra("IS_VIDEO", false);
		isMember = getIntent().getBooleanExtra("MEMBERSHIP", false);
		isFastRentPd = getIntent().getBooleanExtra("IS_FAST_RENT_CREATE", false);
		isFastRentMore = getIntent().getBooleanExtra("IS_FAST_RENT_PAY_BALANCE", false);
		if (isMemeda) {
			toUserId = getIntent().getStringExtra("TO_USER_ID");
			labelList = (List<LabelBean>) getIntent().getSerializableExtra("LABEL_LIST");
			questionStr = getIntent().getStringExtra("QUESTION");
			isChat = getIntent().getBooleanExtra("IS_CHAT", false);
		} else if (isVideo) {
			mmdId = getIntent().getStringExtra("MEMEDA_ID");
		} else if(isMember) {// 会员购买
			rid = getIntent().getStringExtra("RID");
		}else if(isFastRentPd){//押金支付
			pdId = getIntent().getStringExtra("order_ID_deposit_publish_task");
		} else if(isFastRentMore){//支付尾款
			pdId = getIntent().getStringExtra("order_ID_deposit_publish_task");
			selectedIDs = getIntent().getStringArrayExtra("RIDS");
		} else {
			orderId = getIntent().getStringExtra("ORDER_ID");
			statusStr = getIntent().getStringExtra("ORDER_STATUS");
		}
		orderModel = OrderModel.getOrderModelInstance();
		memedaModel = new MemedaModel();
		// A stored 1 or 2 preselects WeChat or Alipay. Any other value falls to the wallet branch,
		// and payIndex keeps that value until the user clicks an option.
		payIndex=PreferencesSaver.getIntAttr("history_pay_type");
		if(payIndex==1){//微信
			rl_wallet_pay.setBackgroundColor(getResources().getColor(R.color.white));
			rl_wechat_pay.setBackgroundColor(getResources().getColor(R.color.view_bg));
			rl_alipay_pay.setBackgroundColor(getResources().getColor(R.color.white));
			img_wallet_check.setVisibility(View.GONE);
			img_wechat_check.setVisibility(View.VISIBLE);
			img_alipay_check.setVisibility(View.GONE);
			payType = "wx";
		} else if(payIndex==2) {//支付宝
			rl_wallet_pay.setBackgroundColor(getResources().getColor(R.color.white));
			rl_wechat_pay.setBackgroundColor(getResources().getColor(R.color.white));
			rl_alipay_pay.setBackgroundColor(getResources().getColor(R.color.view_bg));
			img_wallet_check.setVisibility(View.GONE);
			img_wechat_check.setVisibility(View.GONE);
			img_alipay_check.setVisibility(View.VISIBLE);
			payType = "alipay";
		} else {//钱包
			rl_wallet_pay.setBackgroundColor(getResources().getColor(R.color.view_bg));
			rl_wechat_pay.setBackgroundColor(getResources().getColor(R.color.white));
			rl_alipay_pay.setBackgroundColor(getResources().getColor(R.color.white));
			img_wallet_check.setVisibility(View.VISIBLE);
			img_wechat_check.setVisibility(View.GONE);
			img_alipay_check.setVisibility(View.GONE);
			payType = "wallet";
		}
		// Closed by onGetBalanceSuccess or onGetBalanceError.
		showProgressDialog("正在获取钱包余额...");
		getWalletBalance();
	}

	private void getWalletBalance() {
		orderModel.getBalance(this);
	}

	@Override
	protected void setListener() {
		rl_wallet_pay.setOnClickListener(this);
		rl_wechat_pay.setOnClickListener(this);
		rl_alipay_pay.setOnClickListener(this);
		tv_confirm.setOnClickListener(this);
		if (mConfirm != null) {
			mConfirm.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each option click repaints all three rows so only one is highlighted. It also sets
		// payIndex to the code that is saved after a successful Ping++ payment.
		case R.id.rl_wallet_pay:
			rl_wallet_pay.setBackgroundColor(getResources().getColor(R.color.view_bg));
			rl_wechat_pay.setBackgroundColor(getResources().getColor(R.color.white));
			rl_alipay_pay.setBackgroundColor(getResources().getColor(R.color.white));
			img_wallet_check.setVisibility(View.VISIBLE);
			img_wechat_check.setVisibility(View.GONE);
			img_alipay_check.setVisibility(View.GONE);
			payType = "wallet";
			payIndex=3;
			break;
		case R.id.rl_wechat_pay:
			rl_wallet_pay.setBackgroundColor(getResources().getColor(R.color.white));
			rl_wechat_pay.setBackgroundColor(getResources().getColor(R.color.view_bg));
			rl_alipay_pay.setBackgroundColor(getResources().getColor(R.color.white));
			img_wallet_check.setVisibility(View.GONE);
			img_wechat_check.setVisibility(View.VISIBLE);
			img_alipay_check.setVisibility(View.GONE);
			payType = "wx";
			payIndex=1;
			break;
		case R.id.rl_alipay_pay:
			rl_wallet_pay.setBackgroundColor(getResources().getColor(R.color.white));
			rl_wechat_pay.setBackgroundColor(getResources().getColor(R.color.white));
			rl_alipay_pay.setBackgroundColor(getResources().getColor(R.color.view_bg));
			img_wallet_check.setVisibility(View.GONE);
			img_wechat_check.setVisibility(View.GONE);
			img_alipay_check.setVisibility(View.VISIBLE);
			payType = "alipay";
			payIndex=2;
			break;
		case R.id.tv_confirm:
			if (StringUtils.isNotNullOrEmpty(payType)) {
				// Example: with payMoney 50 and walletBalance 30 the top-up dialog opens and
				// nothing is sent. The top-up screen starts with request code 4, and
				// onActivityResult answers that code by reloading the balance.
				if ("wallet".equals(payType) && walletBalance < payMoney) {
					DialogUtils.createDialog(currentActivity, "钱包当前余额不足", "", "马上充值", "其他支付方式", false, view -> {
						MobclickAgent.onEvent(appContext, "click_money_transfer");
						Intent cIntent = new Intent(PaymentFragmentActivity.this,ChargeFragmentActivity.class);
						cIntent.putExtra("ischongzhi", true);
						cIntent.putExtra("is_dialog", true);
						startActivityForResult(cIntent, 4);
					});
					return;
				}
				// Detaching the listener blocks a second submit while the request runs.
				// restoreConfirmListener reattaches it on errors and on any return from another
				// screen.
				tv_confirm.setOnClickListener(null);
				showProgressDialog(null);
				// The memeda branch is the only one whose payment request is sent from a callback:
				// onGetMmdInfoSuccess keeps the returned info and calls GetPaymentMemeda with its
				// id.
				if (isMemeda) {
					memedaModel.AddMemeda(1, toUserId, questionStr, labelList, payMoney + "", 1, false, this);
				} else if (isVideo) {
					memedaModel.getTipPaymentInfo(mmdId, payType, payMoney + "", this);
				}else if(isMember){
					orderModel.payForMember(rid, payType, this);
				}else if(isFastRentPd){
					orderModel.putDownDeposit(pdId, payType, this);
				}else if(isFastRentMore){
					orderModel.fastRentPayBalance(pdId, payType, selectedIDs, this);
				} else {
					orderModel.getPaymentStr(orderId, payType, statusStr, this);
				}
				
			} else {
				ToastManager.showLongToast("请选择支付方式");
			}
			break;
		}
		// Every click, including the three option rows, is also passed to the base class after the
		// switch.
		super.onClick(v);
	}

	@Override
	public void onSuccess(ResultSuccess result) {
		closeProgressDialog();
		if (result != null) {
			// Code 1 carries a Ping++ charge in its message and leaves confirm detached until
			// onActivityResult. Code 0 is a completed wallet payment, -1 shows the server message,
			// and any other code only reattaches confirm.
			switch (result.getCode()) {
			case 1:
				Pingpp.createPayment(PaymentFragmentActivity.this, result.getMessage());
				break;
			case 0: // 余额支付成功
				TabHostMainActivity.refreshOrderList = true;
				ToastManager.showLongToast("支付成功");
				// Wallet success always records 3 as the last method, whatever payIndex holds.
				PreferencesSaver.setIntAttr("history_pay_type", 3);
				// In the chat memeda case the stored mmdInfo goes back with result code 1 instead
				// of RESULT_OK, and goActivity is skipped.
				if (isMemeda && isChat) {
					Intent data = new Intent();
					data.putExtra("MMD_INFO", mmdInfo);
					setResult(1, data);
				} else if(isMember||isFastRentPd||isFastRentMore){
					setResult(RESULT_OK);
					goActivity();
				} else {
					// The remaining purchase types return result code 1 without data.
					setResult(1);
				}
				finish();
				break;
			case -1:
				restoreConfirmListener();
				ToastManager.showLongToast(result.getMessage());
				break;
			default:
				restoreConfirmListener();
				break;
			}
		} else {
			restoreConfirmListener();
			ToastManager.showLongToast("获取数据出错");
		}
	}

	@Override
	public void onError() {
		closeProgressDialog();
		restoreConfirmListener();
		ToastManager.showLongToast("网络连接异常！");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Also runs on the first show and after returning from Ping++ or top-up, so the balance
		// can be requested more than once per visit.
		getWalletBalance();
	}

	private void setPaymentMoney() {
		// Formats payMoney into the pay_money string resource for the confirm button.
		tv_confirm.setText(getString(R.string.pay_money, payMoney));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs for every request code, which is what reattaches confirm after a code-1 hand-off to
		// Ping++.
		restoreConfirmListener();
		if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
			// Other result codes from Ping++ are ignored.
			if (resultCode == RESULT_OK) {
				// A RESULT_OK with no extras closes the screen with no toast and no result set.
				if (data == null || data.getExtras() == null) {
					finish();
					return;
				}
				String result = data.getExtras().getString("pay_result");
				// An empty result returns without feedback; "invalid" and unknown values also show
				// nothing.
				if (TextUtils.isEmpty(result))
					return;
				/* 处理返回值 
				 * "success" - payment succeed 
				 * "fail" - payment failed 
				 * "cancel" - user canceled 
				 * "invalid" - payment plugin not installed
				 */
				if ("success".equals(result)) {
					TabHostMainActivity.refreshOrderList = true;
					ToastManager.showLongToast("付款成功!");
					// Unlike the wallet path, this saves the option picked on screen, 1 for WeChat
					// or 2 for Alipay.
					PreferencesSaver.setIntAttr("history_pay_type", payIndex);
					if (isMemeda && isChat) {
						Intent back = new Intent();
						back.putExtra("MMD_INFO", mmdInfo);
						setResult(1, back);
					} else {
						// goActivity runs for every non-chat success here, whereas the wallet path
						// calls it only for member and fast-rent payments.
						setResult(RESULT_OK);
						goActivity();
					}
					finish();
				} else if ("fail".equals(result)) {
					LogUtil.e("error_msg", data.getExtras().getString("error_msg"));
					ToastManager.showLongToast(R.string.pay_result_fail);
				} else if ("cancel".equals(result)) {
					ToastManager.showLongToast(R.string.pay_result_cancel);
				}
			}
		} else if (requestCode == 4 && resultCode == RESULT_OK) {
			showProgressDialog("正在刷新余额...");
			orderModel.getBalance(this);
		}
	}

	@Override
	public void onGetBalanceSuccess(WalletBean bean) {
		closeProgressDialog();
		if (bean == null) {
			ToastManager.showLongToast("获取数据出错！");
		} else if (bean.getError() == null) {
			if (bean.getData() != null) {
				walletBalance = NumberFormatUtils.toDouble(bean.getData().getBalance());
				tv_wallet_pay.setText(getString(R.string.wallet_available, walletBalance));
			}
		} else {
			RequestError.handleError(currentActivity, bean.getError());
		}
	}

	@Override
	public void onGetBalanceError() {
		closeProgressDialog();
		ToastManager.showLongToast("网络连接异常！");
	}

	@Override
	public void onGetMmdInfoSuccess(MmdInfoBean bean) {
		closeProgressDialog();
		if (bean == null) {
			restoreConfirmListener();
			ToastManager.showLongToast("获取数据出错！");
		} else if (bean.getError() == null) {
			// Kept so that a successful payment can return it as MMD_INFO.
			mmdInfo = bean.getData();
			memedaModel.GetPaymentMemeda(bean.getData().getId(), payType, this);
		} else {
			restoreConfirmListener();
			RequestError.handleError(currentActivity, bean.getError());
		}
	}

	@Override
	public void onGetMmdInfoError() {
		closeProgressDialog();
		restoreConfirmListener();
		ToastManager.showLongToast("网络连接异常！");
	}

	private void restoreConfirmListener() {
		tv_confirm.setOnClickListener(this);
		if (mConfirm != null) {
			mConfirm.setOnClickListener(this);
		}
	}
	
	/**
	 * Hook run after certain successful payments, just before finish. It does nothing here, so a
	 * subclass overrides it to add behaviour.
	 */
	protected void goActivity() {
		
	}
}
