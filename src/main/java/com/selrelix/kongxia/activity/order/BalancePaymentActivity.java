/*
 * Shows the payment step for an order placed for several chosen users. It reads their ids and
 * names from the intent extras, shows the per-person price times the head count, and submits the
 * payment once a pay type is chosen. The pay type, per-person amount, wallet balance and order
 * model come from the PaymentFragmentActivity base, whose layout, view, data, listener and click
 * steps this class overrides. A wallet payment is checked against the full total first and offers
 * a top-up screen when the balance is short. Back presses and the title back arrow both go through
 * a give-up dialog.
 */
package com.selrelix.kongxia.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.ChargeFragmentActivity;
import com.selrelix.kongxia.activity.RentMeWebViewFull;
import com.selrelix.kongxia.util.ChatUtils;
import com.selrelix.kongxia.util.DialogUtils;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;

public class BalancePaymentActivity extends PaymentFragmentActivity {

    private TextView totalPrice;
    private TextView tvLabour;
    private TextView tvService;
    private RelativeLayout moneyDetailLayout;
    /**
     * Ids of the chosen users, filled from the "pid_user_list" extra; the empty default is kept
     * when the intent has no extras, which makes every total zero.
     */
    private ArrayList<String> chooseList = new ArrayList<>();
    /**
     * Display names in the same order as chooseList; only index 0 of each list is used, in
     * goActivity.
     */
    private ArrayList<String> chooseNameList = new ArrayList<>();

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_balance_payment);
        setTitleBarView(true, "支付方式");
    }

    @Override
    protected void findViewById() {
        super.findViewById();
        totalPrice = (TextView) this.findViewById(R.id.tv_price);
        moneyDetailLayout = (RelativeLayout) this.findViewById(R.id.rl_money_detail);
        mConfirm = (TextView) this.findViewById(R.id.confirm);

        tvLabour = (TextView) this.findViewById(R.id.tv_labour);
        tvService = (TextView) this.findViewById(R.id.tv_service);

        findViewById(R.id.ll_guarantee).setOnClickListener(this);

    }

    protected void initData() {
        super.initData();
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            chooseList = bundle.getStringArrayList("pid_user_list");
            chooseNameList = bundle.getStringArrayList("pid_user_name_list");
        }

        // The total is the per-person price times the head count, e.g. a price of 50 for each of 3
        // chosen users shows 150.
        totalPrice.setText(String.format("¥%s元", this.payMoney * chooseList.size()));

        PreferencesSaver.getFloatAttr("pd_agency", 0.3f);
        // The labour line repeats the head count and per-person price, while the service fee is
        // always shown as 0.
        tvLabour.setText(String.format("%s人   ¥%s/人", chooseList.size() + "", this.payMoney));
        tvService.setText(String.format("¥%s", "0"));
    }

    protected void setListener() {
        super.setListener();
        this.findViewById(R.id.rl_pd_detail_title).setOnClickListener(this);
        findViewById(R.id.rl_price).setOnClickListener(this);
        mConfirm.setOnClickListener(this);
        imgTitleBack.setOnClickListener(view -> showBackDialog());

        // Tapping the overlay view closes the price detail panel that rl_price opens.
        findViewById(R.id.click_view).setOnClickListener(view -> {
            if (moneyDetailLayout.getVisibility() == View.VISIBLE) {
                moneyDetailLayout.setVisibility(View.GONE);
            }
        });
    }

    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.rl_pd_detail_title:
                moneyDetailLayout.setVisibility(View.GONE);
                break;

            case R.id.confirm:
                if (StringUtils.isNotNullOrEmpty(payType)) {
                    if ("wallet".equals(payType)) {
                        // The balance is checked against the whole total, not the per-person
                        // price: with balance 100, price 40 and 3 users, 120 exceeds 100, so the
                        // top-up dialog shows and nothing is submitted.
                        if (walletBalance < payMoney * chooseList.size()) {
                            DialogUtils.createDialog(currentActivity, "钱包当前余额不足", "", "马上充值",
                                    "其他支付方式", false, view1 -> {
                                        MobclickAgent.onEvent(appContext, "click_money_transfer");
                                        Intent intent = new Intent(BalancePaymentActivity.this, ChargeFragmentActivity.class);
                                        intent.putExtra("ischongzhi", true);
                                        intent.putExtra("is_dialog", true);
                                        startActivityForResult(intent, 4);
                                    });
                            return;
                        }
                    }
                    // The confirm listener is cleared before the request, so further taps cannot
                    // send a second payment while this one is pending.
                    mConfirm.setOnClickListener(null);
                    showProgressDialog(null);
                    JSONArray jsonArray = new JSONArray();
                    for (int i = 0; i < chooseList.size(); i++) {
                        jsonArray.put(chooseList.get(i));
                    }
                    // Sends the per-person amount as a string together with the JSON array of
                    // chosen ids; this activity receives the result.
                    orderModel.pdPayEndPrice(pdId, payMoney + "", jsonArray, payType, this);

                } else {
                    ToastManager.showLongToast("请选择支付方式");
                }
                break;

            case R.id.rl_price:
                moneyDetailLayout.setVisibility(View.VISIBLE);
                break;

            case R.id.ll_guarantee:   //点击申诉处理规则
                Intent intent = new Intent(appContext, RentMeWebViewFull.class);
                intent.putExtra("WEB_TITLE", "申诉处理规则");
                intent.putExtra("WEB_URL", "http://static.example/helper/zurengonglue/chuliguize-num-zwm.html");
                startActivity(intent);
                break;
        }
    }

    public void onBackPressed() {

        showBackDialog();
    }

    /**
     * The positive callback does nothing, so the user stays on the page; only the cancel callback
     * finishes the activity.
     */
    private void showBackDialog() {

        DialogUtils.createGiveUpDialog(BalancePaymentActivity.this, getResources().getString(R.string.give_up_choose), "",
                getResources().getString(R.string.give_up_content4), new DialogUtils.OnDiaLogClickListener() {
                    @Override
                    public void onDiaLogClick(View view) {

                    }
                }, new DialogUtils.OnDiaLogCancelClickListener() {
                    @Override
                    public void onDialogCancelClick(View view) {
                        finish();
                    }
                });
    }

    /**
     * After the base step, asks ChatUtils for the say-hi dialog status of the first chosen user by
     * pairing index 0 of the id and name lists, so both lists must be non-empty.
     */
    protected void goActivity() {
        super.goActivity();
        if (chooseNameList != null && chooseNameList.size() > 0) {
            if (chooseList != null && chooseList.size() > 0) {
                ChatUtils.getInstance().getSayHiDialogStatus(chooseList.get(0), chooseNameList.get(0));
            }
        }

    }
}
