/*
 * Lets the user choose how to pay for a rent order and then submits the payment. initBundle reads
 * the order data from the intent, and initData preselects the channel that was last saved.
 * initData shows the cached wallet balance at once and then asks the presenter for a fresh one.
 * Pressing pay runs isAccord and then presenter.paymentDeposit, which answers through
 * payStatusResult. There, code 0 means the order is already paid and code 1 starts a Pingpp
 * payment whose outcome comes back in onActivityResult. Both success paths end in
 * intentMyOrderDetails, which records the chosen channel and opens
 * PaymentSuccessfulPromptActivity.
 */
package com.selrelix.kongxia.mvp.view.rent.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.ChargeFragmentActivity;
import com.selrelix.kongxia.activity.RentMeWebViewFull;
import com.selrelix.kongxia.activity.TabHostMainActivity;
import com.selrelix.kongxia.activity.order.PaymentSuccessfulPromptActivity;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.model.bean.ResultSuccess;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.model.bean.WalletBean;
import com.selrelix.kongxia.mvp.iview.CreateRentOrderSecondMvpView;
import com.selrelix.kongxia.mvp.presenter.CreateRentOrderSecondPresenter;
import com.selrelix.kongxia.mvp.view.base.BaseViewActivityWithTitleBar;
import com.selrelix.kongxia.util.DialogUtils;
import com.selrelix.kongxia.util.LogUtil;
import com.selrelix.kongxia.util.NumberFormatUtils;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.UnreadUtils;
import com.pingplusplus.android.Pingpp;
import com.umeng.analytics.MobclickAgent;

public class CreateRentOrderSecondActivity extends BaseViewActivityWithTitleBar implements
        CreateRentOrderSecondMvpView {

    TextView tvPay;

    LinearLayout llWalletPay;
    ImageView imgWalletCheck;
    TextView tvWalletPay;

    LinearLayout llWechatPay;
    ImageView imgWechatCheck;

    LinearLayout llAlipayPay;
    private CreateRentOrderSecondPresenter mPresenter;
    /**
     * An empty string means no channel is chosen yet, and isAccord rejects that case. The other
     * values are "wallet", "wx" and "alipay", and this string is sent to paymentDeposit as it is.
     */
    private String payType = "";
    private boolean isVService;
    protected String orderId;
    protected String orderStatus;
    /**
     * Starts from the cached login user and is updated by refreshUserBalance. isAccord compares it
     * with price before a wallet payment.
     */
    protected double walletBalance;
    protected double price;
    protected double payMoney;
    ImageView imgAlipayCheck;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_rent_order_second;
    }

    @Override
    protected void initComponents() {
        initData();
    }

    @Override
    protected void initDataBeforeComponents() {
        mPresenter = new CreateRentOrderSecondPresenter(this);
        showBack();
        setTxtTitle(R.string.choose_pay_way);
        initBundle();
    }

    /**
     * If there are no extras, price stays 0.0 and orderId and orderStatus stay null.
     */
    private void initBundle() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            price = extras.getDouble("price");
            orderId = extras.getString("orderId");
            orderStatus = extras.getString("orderStatus");
            isVService = extras.getBoolean("vService");
            payMoney = extras.getDouble("payMoney");
        }
    }

    private void initData() {
        // initData uses price, so initBundle must have read it before this point.
        tvPay.setText(getResources().getString(R.string.commit_pay_money, StringUtils.getStringPrice2("" + price)));
        // Reads the code that intentMyOrderDetails saves: 2 is alipay and 3 is wallet. Every other
        // value falls through to wx, including 1 and a missing entry.
        int intAttr = PreferencesSaver.getIntAttr("history_pay_type");
        if (intAttr == 2) {
            llWalletPay.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            llWechatPay.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            llAlipayPay.setBackgroundColor(ContextCompat.getColor(this, R.color.view_bg));

            imgWalletCheck.setVisibility(View.GONE);
            imgWechatCheck.setVisibility(View.GONE);
            imgAlipayCheck.setVisibility(View.VISIBLE);
            payType = "alipay";
        } else if (intAttr == 3) {
            llWalletPay.setBackgroundColor(ContextCompat.getColor(this, R.color.view_bg));
            llWechatPay.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            llAlipayPay.setBackgroundColor(ContextCompat.getColor(this, R.color.white));

            imgWalletCheck.setVisibility(View.VISIBLE);
            imgWechatCheck.setVisibility(View.GONE);
            imgAlipayCheck.setVisibility(View.GONE);

            payType = "wallet";
        } else {
            llWalletPay.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            llWechatPay.setBackgroundColor(ContextCompat.getColor(this, R.color.view_bg));
            llAlipayPay.setBackgroundColor(ContextCompat.getColor(this, R.color.white));

            imgWalletCheck.setVisibility(View.GONE);
            imgWechatCheck.setVisibility(View.VISIBLE);
            imgAlipayCheck.setVisibility(View.GONE);

            payType = "wx";
        }

        // Shows the cached balance right away. It stays 0.0 when there is no login user or the
        // balance is empty. getUserBalance then replaces it through refreshUserBalance.
        UserInfo loginUser = ((RMApplication) getApplication()).getLoginUser();

        if (loginUser != null) {
            if (StringUtils.isNotNullOrEmpty(loginUser.getBalance())) {
                walletBalance = NumberFormatUtils.toDouble(loginUser.getBalance());
            }
        }
        tvWalletPay.setText(getString(R.string.shown_availiable_wallet_balance, walletBalance));

        mPresenter.getUserBalance();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            // Each channel case shades only its own row and shows only its own check icon. These
            // cases must match the matching branches in initData.
            case R.id.ll_alipay_pay:
                llWalletPay.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                llWechatPay.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                llAlipayPay.setBackgroundColor(ContextCompat.getColor(this, R.color.view_bg));

                imgWalletCheck.setVisibility(View.GONE);
                imgWechatCheck.setVisibility(View.GONE);
                imgAlipayCheck.setVisibility(View.VISIBLE);

                payType = "alipay";
                break;
            case R.id.ll_wallet_pay:
                llWalletPay.setBackgroundColor(ContextCompat.getColor(this, R.color.view_bg));
                llWechatPay.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                llAlipayPay.setBackgroundColor(ContextCompat.getColor(this, R.color.white));

                imgWalletCheck.setVisibility(View.VISIBLE);
                imgWechatCheck.setVisibility(View.GONE);
                imgAlipayCheck.setVisibility(View.GONE);

                payType = "wallet";
                break;
            case R.id.ll_wechat_pay:
                llWalletPay.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                llWechatPay.setBackgroundColor(ContextCompat.getColor(this, R.color.view_bg));
                llAlipayPay.setBackgroundColor(ContextCompat.getColor(this, R.color.white));

                imgWalletCheck.setVisibility(View.GONE);
                imgWechatCheck.setVisibility(View.VISIBLE);
                imgAlipayCheck.setVisibility(View.GONE);

                payType = "wx";
                break;
            case R.id.tv_pay:
                // Submits the payment only after the channel and, for the wallet, the balance have
                // passed isAccord.
                if (isAccord())
                    mPresenter.paymentDeposit(orderId, payType, orderStatus);
                break;
            case R.id.tv_see_cancel_rule:
                Intent intent = new Intent(this, RentMeWebViewFull.class);
                intent.putExtra("WEB_TITLE", "申诉处理规则");
                intent.putExtra("WEB_URL", "http://cdn.example/helper/zurengonglue/chuliguize-num-zwm.html");
                startActivity(intent);
                break;
        }
    }

    /**
     * Returns false with a toast when no channel is chosen. For the wallet, a balance below price
     * opens a dialog that offers a recharge and returns false. For example, a balance of 30 with a
     * price of 50 opens the dialog, while 50 with 50 passes because the check is strictly
     * less-than. Other channels pass without a balance check.
     */
    protected boolean isAccord() {
        if (StringUtils.isNotNullOrEmpty(payType)) {
            if ("wallet".equals(payType)) {
                if (walletBalance < price) {
                    DialogUtils.createDialog(this, "钱包当前余额不足", "",
                            "马上充值", "其他支付方式",
                            false, view -> {
                                MobclickAgent.onEvent(CreateRentOrderSecondActivity.this, "click_money_recharge");
                                Intent intent = new Intent(CreateRentOrderSecondActivity.this, ChargeFragmentActivity.class);
                                intent.putExtra("ischongzhi", true);
                                intent.putExtra("is_dialog", true);
                                // Request code 2 is matched in onActivityResult to fetch the
                                // balance again after a recharge.
                                startActivityForResult(intent, 2);
                            });
                    return false;
                } else {
                    return true;
                }
            } else {
                return true;
            }
        } else {
            ToastManager.showLongToast("请选择支付方式");
            return false;
        }
    }

    @Override
    public void refreshUserBalance(WalletBean walletBean) {
        // A null response or an empty balance keeps the previous value and the previous label.
        if (walletBean != null && walletBean.getData() != null) {
            if (StringUtils.isNotNullOrEmpty(walletBean.getData().getBalance())) {
                walletBalance = NumberFormatUtils.toDouble(walletBean.getData().getBalance());
                tvWalletPay.setText(getString(R.string.shown_availiable_wallet_balance, walletBalance));
            }
        }
    }

    @Override
    public void payStatusResult(ResultSuccess resultSuccess) {
        // The progress dialog is closed before any outcome is handled, even when the result is
        // null.
        closeProgressDialog();
        if (resultSuccess != null) {
            // -1 shows the server's message and 0 means the payment finished on the server. 1
            // passes the message to Pingpp.createPayment, whose result comes back under
            // Pingpp.REQUEST_CODE_PAYMENT. Any other code does nothing apart from closing the
            // dialog.
            switch (resultSuccess.getCode()) {
                case -1:
                    ToastManager.showLongToast(resultSuccess.getMessage());
                    break;
                case 0:
                    MobclickAgent.onEvent(this, "pay_deposit_success");
                    TabHostMainActivity.refreshOrderList = true;
                    ToastManager.showLongToast("预约成功!");
                    UserInfo loginUser = RMApplication.getInstance().getLoginUser();
                    if (loginUser != null) {
                        // Updates the cached balance locally, for example 80 minus a price of 50
                        // stores "30.0". Only this code-0 path subtracts; the Pingpp success path
                        // in onActivityResult does not.
                        loginUser.setBalance("" + (NumberFormatUtils.toDouble(loginUser.getBalance()) - price));
                        RMApplication.getInstance().setLoginUser(loginUser);
                    }
                    intentMyOrderDetails();
                    break;
                case 1:
                    Pingpp.createPayment(this, resultSuccess.getMessage());
                    break;
            }
        } else {
            ToastManager.showLongToast("获取数据出错");
        }
    }

    private void intentMyOrderDetails() {
        // Saves the code that initData reads on the next visit: wx is 1, alipay is 2 and wallet is
        // 3.
        if ("wx".equals(payType)) {
            PreferencesSaver.setIntAttr("history_pay_type", 1);
        } else if ("alipay".equals(payType)) {
            PreferencesSaver.setIntAttr("history_pay_type", 2);
        } else if ("wallet".equals(payType)) {
            PreferencesSaver.setIntAttr("history_pay_type", 3);
        }

        int intAttr = PreferencesSaver.getIntAttr("order_ongoing_count");
        // -1 is taken to mean no stored count, so it becomes 1. Otherwise the count goes up by
        // one, for example 2 becomes 3.
        PreferencesSaver.setIntAttr("order_ongoing_count", intAttr == -1 ? 1 : intAttr + 1);
        UnreadUtils.fetchUnread();

        PreferencesSaver.setLongAttr("order_pay_time", System.currentTimeMillis());
        // Reuses the incoming intent, so the original extras such as orderId travel on to the
        // prompt screen along with money.
        Intent intent = getIntent();
        intent.setClass(this, PaymentSuccessfulPromptActivity.class);
        intent.putExtra("money", price);
        startActivity(intent);
        // Reports RESULT_OK to the caller and then closes this screen, so that back does not
        // return to payment.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // After a recharge that returns RESULT_OK, fetches the balance again so that isAccord sees
        // the new amount.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            mPresenter.getUserBalance();
        }
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == RESULT_OK) {
                // A missing result bundle is ignored without a message.
                if (data == null || data.getExtras() == null) {
                    return;
                }

                String result = data.getExtras().getString("pay_result");
                LogUtil.d("支付结果", "onActivityResult" + result);
                // Success follows the code-0 path of payStatusResult but does not adjust the
                // cached balance. "fail" and "cancel" only show a toast, and any other value shows
                // nothing.
                if ("success".equals(result)) {
                    MobclickAgent.onEvent(this, "pay_deposit_success");
                    TabHostMainActivity.refreshOrderList = true;
                    ToastManager.showLongToast("预约成功!");
                    intentMyOrderDetails();
                } else if ("fail".equals(result)) {
                    LogUtil.e("extra_msg:", data.getExtras().getString("extra_msg"));
                    ToastManager.showLongToast(R.string.pay_result_fail);
                } else if ("cancel".equals(result)) {
                    ToastManager.showLongToast(R.string.pay_result_cancel);
                }
            }
        }
        // The superclass is called after both request codes have been handled here.
        super.onActivityResult(requestCode, resultCode, data);

    }
}
