/*
 * Payment screen that shows an order's total and the advance share due now, then submits payment
 * through the payment type chosen on the parent screen. initData computes the advance as payMoney
 * times a stored fraction. onClick uses that value for the wallet-balance check, then hands off to
 * one model call picked by the parent's flags, with this activity as the callback. Both the
 * title-bar back arrow and the system back button ask for confirmation before closing.
 */
package com.selrelix.kongxia.activity.order;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.ChargeFragmentActivity;
import com.selrelix.kongxia.activity.RentMeWebViewFull;
import com.selrelix.kongxia.util.BigDecimalUtils;
import com.selrelix.kongxia.util.DialogUtils;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.umeng.analytics.MobclickAgent;

/**
 * 预付款界面的继承
 * <p/>
 */
public class AdvancePaymentFragmentActivity extends PaymentFragmentActivity {

    private TextView advancePrice;
    /**
     * Advance amount, set in initData and compared against walletBalance when confirming.
     */
    private double price;
    private TextView totalPrice, tvRule;
    private LinearLayout ruleLayout;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.advance_payment);
        setTitleBarView(true, "支付方式");
    }

    @Override
    protected void findViewById() {
        // Runs the parent lookups first; mConfirm is then reassigned to this layout's confirm
        // view.
        super.findViewById();
        advancePrice = (TextView) findViewById(R.id.advance_price);
        totalPrice = (TextView) findViewById(R.id.tv_price);
        mConfirm = (TextView) findViewById(R.id.confirm);
        tvRule = (TextView) findViewById(R.id.tv_rule);
        ruleLayout = (LinearLayout) findViewById(R.id.ll_rule);
    }

    @Override
    protected void initData() {
        super.initData();
        // Share of payMoney charged in advance, from preferences, falling back to 0.3 when nothing
        // is stored.
        float pdAgency = PreferencesSaver.getFloatAttr("pd_agency", 0.3f);
        totalPrice.setText(String.format(getResources().getString(R.string.invitation_charge_with_money), "" + payMoney));
        // Stored in price so that onClick checks the wallet against the advance, not the total.
        price = BigDecimalUtils.mul(payMoney, pdAgency);
        advancePrice.setText(String.format(getResources().getString(R.string.range_price), "" + price));
        // The float fraction is shown as a whole percent: 0.3f * 100 is about 30.0000001, and
        // Math.round gives 30, so the text shows "30%".
        tvRule.setText(getResources().getString(R.string.invitation_money_content, Math.round(pdAgency * 100) + "%"));
    }

    @Override
    protected void setListener() {
        super.setListener();
        // Both clicks go to onClick below.
        mConfirm.setOnClickListener(this);
        ruleLayout.setOnClickListener(this);
        // The title-bar back arrow uses the same give-up confirmation as onBackPressed.
        imgTitleBack.setOnClickListener(v -> showBackDialog());
    }

    @Override
    public void onClick(View v) {
        // The parent handles its own ids first; this class then handles only confirm and the rule
        // row.
        super.onClick(v);
        int i = v.getId();
        if (i != R.id.confirm) {
            if (i == R.id.ll_rule) {
                Intent intent = new Intent(appContext, RentMeWebViewFull.class);
                intent.putExtra("WEB_TITLE", "发布通告平台保障");
                intent.putExtra("WEB_URL", "http://static.example/helper/notice_guarantee.html");
                startActivity(intent);
            }
        } else if (StringUtils.isNotNullOrEmpty(payType)) {


            // Only wallet payment is checked up front. If the balance is below the advance, a
            // dialog offers recharging, and the early return leaves the confirm listener attached
            // so the user can retry.
            if (payType.equals("wallet") && walletBalance < price) {
                DialogUtils.createDialog(currentActivity, "钱包当前余额不足", "", "马上充值", "其他支付方式", false, v1 -> {
                    MobclickAgent.onEvent(appContext, "click_money_transfer");
                    Intent intent = new Intent(this, ChargeFragmentActivity.class);
                    intent.putExtra("ischongzhi", true);//boolean类型
                    intent.putExtra("is_dialog", true);//boolean类型
                    // The recharge screen is started for a result with request code 4.
                    startActivityForResult(intent, 4);
                });
                return;
            }
            // Detaching the listener stops repeat taps from sending a second payment request while
            // one is pending; nothing in this class reattaches it.
            mConfirm.setOnClickListener(null);
            showProgressDialog(null);
            // The flags are tested in this order, and the first true one decides which request is
            // sent.
            if (isMemeda) {
                // This branch and the isVideo branch send payMoney itself, not the advance price.
                memedaModel.AddMemeda(1, toUserId, questionStr, labelList, payMoney + "", 1, false, this);
                Log.e("PaymentDebug", "么么答支付");
            } else if (isVideo) {
                memedaModel.getTipPaymentInfo(mmdId, payType, "" + payMoney, this);
                Log.e("PaymentDebug", "打赏");
            } else if (isMember) {//判断是否是会员
                orderModel.payForMember(rid, payType, this);
                Log.e("PaymentDebug", "ismember");
            } else if (isFastRentPd) {
                orderModel.invitationAdvancePayment(pdId, payType, this);
                Log.e("PaymentDebug", "isFastRentPd");
            } else if (isFastRentMore) {
                orderModel.fastRentPayBalance(pdId, payType, selectedIDs, this);
                Log.e("PaymentDebug", "isFastRentMore");
            } else {
                orderModel.getPaymentStr(orderId, payType, statusStr, this);
                Log.e("PaymentDebug", "normal");
            }
        } else {
            // Reached when confirm is tapped with no payment type set.
            ToastManager.showLongToast("请选择支付方式");
        }
    }

    @Override
    public void onBackPressed() {
        showBackDialog();
    }

    private void showBackDialog() {
        // The confirm callback does nothing. Only the cancel callback acts: it closes the screen.
        DialogUtils.createGiveUpDialog(this, getResources().getString(R.string.give_up_publish), getResources().getString(R.string.give_up_content1), getResources().getString(R.string.give_up_content3), new DialogUtils.OnDiaLogClickListener() {
            @Override
            public void onDiaLogClick(View v) {
            }
        }, new DialogUtils.OnDiaLogCancelClickListener() {
            @Override
            public void onDialogCancelClick(View v) {
                finish();
            }
        });
    }

}
