/*
 * Payment screen for publishing a notice, built on PaymentFragmentActivity. It shows the amount
 * with a split into labour and service parts, loads three platform-guarantee texts and icons from
 * the server, and sends the payment request once a pay type is chosen. The view lookups here must
 * run before initData, which writes into those views. State such as payMoney, payType,
 * walletBalance and the isMemeda/isVideo/isMember/isFastRent flags is not declared here, so it
 * comes from the parent activity. Leaving the screen by either back control goes through a give-up
 * confirmation dialog.
 */
package com.selrelix.kongxia.activity.order;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.ChargeFragmentActivity;
import com.selrelix.kongxia.activity.RentMeWebViewFull;
import com.selrelix.kongxia.model.OrderModel;
import com.selrelix.kongxia.model.bean.PdPayTipBean;
import com.selrelix.kongxia.util.BigDecimalUtils;
import com.selrelix.kongxia.util.DialogUtils;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;
import com.umeng.analytics.MobclickAgent;

//发布通告的支付方式
public class PaymentFragment2Activity extends PaymentFragmentActivity {
    private ImageView ivSecurity1;
    private ImageView ivSecurity2;
    private ImageView ivSecurity3;
    private TextView tvSecurity1;
    private TextView tvSecurity2;
    private TextView tvSecurity3;
    private LinearLayout ruleLayout;
    private TextView totalPrice;
    private RelativeLayout moneyDetailLayout;
    private TextView mConfirm;
    /**
     * Labour and service amount views inside the collapsible money-detail panel.
     */
    private TextView tvLabour,tvService;

    /**
     * Portions of payMoney computed in initData. They always add back up to payMoney, because
     * labour is derived by subtraction.
     */
    private double labourPrice;
    private double servicePrice;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_payment2);
        setTitleBarView(true, "支付方式");
    }

    @Override
    protected void findViewById() {
        // The parent binds its own views first, so the payment-type views it owns exist before
        // this screen's extras are bound.
        super.findViewById();

        ivSecurity1 = (ImageView) findViewById(R.id.iv_security_1);
        ivSecurity2 = (ImageView) findViewById(R.id.iv_security_2);
        ivSecurity3 = (ImageView) findViewById(R.id.iv_security_3);

        tvSecurity1 = (TextView) findViewById(R.id.tv_security_1);
        tvSecurity2 = (TextView) findViewById(R.id.tv_security_2);
        tvSecurity3 = (TextView) findViewById(R.id.tv_security_3);

        ruleLayout = (LinearLayout) findViewById(R.id.rule);

        totalPrice = (TextView) findViewById(R.id.tv_price);
        moneyDetailLayout = (RelativeLayout) findViewById(R.id.rl_money_detail);

        mConfirm = (TextView) findViewById(R.id.confirm);

        tvLabour=(TextView)findViewById(R.id.tv_labour);
        tvService=(TextView)findViewById(R.id.tv_service);

    }

    @Override
    protected void initData() {
        super.initData();
        // The total is the raw payMoney value behind a yuan sign, with no rounding or formatting.
        totalPrice.setText(String.format("¥%s", payMoney));

        // The service share comes from the stored "pd_agency" ratio, or 0.3 when none is saved.
        // With payMoney 100, service is 100 × 0.3 = 30 and labour is 100 − 30 = 70, computed
        // through BigDecimalUtils rather than plain double arithmetic.
        double agencyRatio=PreferencesSaver.getFloatAttr("pd_agency",0.3f);
        servicePrice= BigDecimalUtils.mul(payMoney,agencyRatio);
        labourPrice= BigDecimalUtils.sub(payMoney,servicePrice);
        // Formatting a double with %s prints it as Java renders it, so 70 shows as "70.0".
        tvLabour.setText(String.format("%s", labourPrice));
        tvService.setText(String.format("%s",servicePrice ));

        //获取平台保障
        OrderModel.getOrderModelInstance().getPdPayTips(new JavaBeanResponseCallback<PdPayTipBean>() {
            @Override
            public void requestSuccess(PdPayTipBean response) {
                // A null response or a null data field leaves the guarantee texts and icons as the
                // layout defines them.
                if(response!=null) {
                    if (response.getData() != null) {
                        PdPayTipBean.PayTibBean payTibBean = response.getData();
                        tvSecurity1.setText(payTibBean.getText_a());
                        tvSecurity2.setText(payTibBean.getText_b());
                        tvSecurity3.setText(payTibBean.getText_c());

                        // Each icon slot loads its server URL with centre-crop scaling. Its own
                        // bundled mipmap is passed twice as the image-loader's resource arguments.
                        ImageLoadUtil.getInstance().loadImageWithUrl(PaymentFragment2Activity.this, ivSecurity1,
                                payTibBean.getIcon_a(), R.mipmap.ic_ptdbzf, R.mipmap.ic_ptdbzf,
                                ImageLoadUtil.ImageScaleType.centerCrop);
                        ImageLoadUtil.getInstance().loadImageWithUrl(PaymentFragment2Activity.this, ivSecurity2,
                                payTibBean.getIcon_b(), R.mipmap.ic_yysxqx, R.mipmap.ic_yysxqx,
                                ImageLoadUtil.ImageScaleType.centerCrop);
                        ImageLoadUtil.getInstance().loadImageWithUrl(PaymentFragment2Activity.this, ivSecurity3,
                                payTibBean.getIcon_c(), R.mipmap.ic_jstj, R.mipmap.ic_jstj,
                                ImageLoadUtil.ImageScaleType.centerCrop);
                    }
                }
            }

            @Override
            public void requestError(VolleyError error) {
                // The Volley error's message is shown as a short toast.
                ToastManager.showShortToast(error.getMessage());
            }
        });


    }

    @Override
    protected void setListener() {
        super.setListener();
        // The detail title row and the price row hide and show the money-detail panel, and the
        // three guarantee rows open the guarantee page. All of them route through onClick below.
        findViewById(R.id.rl_pd_detail_title).setOnClickListener(this);
        findViewById(R.id.rl_price).setOnClickListener(this);

        findViewById(R.id.ll_platform_security_1).setOnClickListener(this);
        findViewById(R.id.ll_platform_security_2).setOnClickListener(this);
        findViewById(R.id.ll_platform_security_3).setOnClickListener(this);
        ruleLayout.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
        // The title-bar back arrow uses the same give-up dialog as the hardware back key, so both
        // exits need confirmation.
        imgTitleBack.setOnClickListener(v -> showBackDialog());

        // A tap on click_view only closes the detail panel. If the panel is already hidden,
        // nothing happens.
        findViewById(R.id.click_view).setOnClickListener(onClickListener -> {
            if (moneyDetailLayout.getVisibility() == View.VISIBLE) {
                moneyDetailLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The parent handles its own clicks first, such as choosing the pay type, before this
        // switch runs.
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.confirm: // 确认支付
                if (StringUtils.isNotNullOrEmpty(payType)) {
                    // Wallet payments are checked against the balance here. Other pay types go
                    // straight to the request, and the server decides whether they succeed.
                    if ("wallet".equals(payType) && walletBalance < payMoney) {
                        DialogUtils.createDialog(currentActivity, "钱包当前余额不足", "", "马上充值", "其他支付方式", false, dialogClickEvent -> {
                            //余额不足，去充值
                            MobclickAgent.onEvent(appContext,"click_money_transfer");
                            // Opens the charge screen in recharge mode with request code 4, so the
                            // returned result can be matched to this top-up.
                            Intent intent1 = new Intent(this, ChargeFragmentActivity.class);
                            intent1.putExtra("ischongzhi", true);
                            intent1.putExtra("is_dialog", true);
                            startActivityForResult(intent1, 4);

                        });
                    } else {
                        // Removes the confirm listener before sending, so further taps cannot
                        // start a second payment while this one is pending.
                        mConfirm.setOnClickListener(null);
                        showProgressDialog(null);
                        // Only the first true flag is used, in this order: memeda, video tip,
                        // member, fast-rent deposit, fast-rent balance. If none is set, the normal
                        // order payment runs. In every branch this activity is passed as the
                        // response callback.
                        if (isMemeda) {
                            // Amounts are sent as strings built from the double, so 100 becomes
                            // "100.0".
                            memedaModel.AddMemeda(1, toUserId, questionStr, labelList, payMoney + "", 1, false, this);
                            Log.e("aaronPing","么么答支付");
                        } else if (isVideo) {
                            memedaModel.getTipPaymentInfo(mmdId, payType, payMoney + "", this);
                            Log.e("aaronPing","打赏");
                        } else if (isMember) {
                            orderModel.payForMember(rid, payType, this); // 支付会员
                            Log.e("aaronPing","ismember");
                        } else if (isFastRentPd) {
                            orderModel.putDownDeposit(pdId, payType, this);
                            Log.e("aaronPing","isFastRentPd");
                        } else if (isFastRentMore) {
                            orderModel.fastRentPayBalance(pdId, payType, selectedIDs, this);
                            Log.e("aaronPing","isFastRentMore");
                        } else {
                            orderModel.getPaymentStr(orderId, payType, statusStr, this);
                            Log.e("aaronPing","normal");
                        }
                    }
                } else {
                    // No pay type was selected, so nothing is sent and the confirm button stays
                    // active.
                    ToastManager.showLongToast("请选择支付方式");
                }
                break;
            case R.id.rule: // 申诉规则
                intent = new Intent(appContext, RentMeWebViewFull.class);
                intent.putExtra("WEB_TITLE", "申诉处理规则");
                startActivity(intent);
                break;
            // The title row inside the detail panel collapses it, and the price row (case below)
            // expands it.
            case R.id.rl_pd_detail_title:
                moneyDetailLayout.setVisibility(View.GONE);
                break;
            case R.id.rl_price:
                moneyDetailLayout.setVisibility(View.VISIBLE);
                break;
            // All three guarantee rows open the same web page with the same title.
            case R.id.ll_platform_security_1:
            case R.id.ll_platform_security_2:
            case R.id.ll_platform_security_3:
                intent = new Intent(appContext, RentMeWebViewFull.class);
                intent.putExtra("WEB_TITLE", "发布通告平台保障");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        showBackDialog();
    }

    private void showBackDialog() {
        // The positive-click handler is empty. Only the cancel callback leaves the page, and it
        // does so by finishing this activity.
        DialogUtils.createGiveUpDialog(this, getResources().getString(R.string.give_up_publish),
                getResources().getString(R.string.give_up_content1), getResources().getString(R.string.give_up_content2),
                new DialogUtils.OnDiaLogClickListener() {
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

}
