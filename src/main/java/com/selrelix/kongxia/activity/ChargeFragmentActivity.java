/*
 * Runs the wallet recharge screen on the withdraw layout, hiding the withdraw-only views and
 * showing preset amounts plus a free-form amount field. Balance and locked amount arrive as intent
 * extras and can be refreshed through OrderModel.getBalance when the "is_dialog" extra is set. The
 * confirm button checks the amount and calls UserModel.userRecharge. onSuccess then finishes
 * directly, or hands the returned message to Pingpp, whose outcome comes back through
 * onActivityResult. The title-bar button leads to withdrawal behind real-name checks, and the
 * EventBus subscription, held from onCreate to onDestroy, keeps the shown balance in step with
 * BalanceChangeEvent posts.
 */
package com.selrelix.kongxia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.baiduface.FaceLivenessExpActivity;
import com.selrelix.kongxia.activity.base.BaseFragmentActivity;
import com.selrelix.kongxia.activity.withdraw.WithdrawMoneyActivity;
import com.selrelix.kongxia.adapter.TaMmdPriceAdapter;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.event.BalanceChangeEvent;
import com.selrelix.kongxia.model.OrderModel;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.ResultSuccess;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.model.bean.WalletBean;
import com.selrelix.kongxia.model.i_view.OnResultListener;
import com.selrelix.kongxia.model.i_view.OnWalletListener;
import com.selrelix.kongxia.umeng.ClickEvent;
import com.selrelix.kongxia.util.ClickUtils;
import com.selrelix.kongxia.util.DialogUtils;
import com.selrelix.kongxia.util.FaceUtils;
import com.selrelix.kongxia.util.LogUtil;
import com.selrelix.kongxia.util.NumberFormatUtils;
import com.selrelix.kongxia.util.RequestError;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.UserIdentifyUtils;
import com.selrelix.kongxia.util.Utils;
import com.pingplusplus.android.Pingpp;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 充值
 */

public class ChargeFragmentActivity extends BaseFragmentActivity implements OnResultListener,OnWalletListener{

    /**
     * 提现界面的标识
     */
    public static final int REQUEST_CODE_TO_ALIPAY_WITHDRAW = 1;
    /**
     * Shows mBalance formatted with two decimals; initData, updateBalance and onGetBalanceSuccess
     * each rewrite it.
     */
    private TextView mTvBalance;
    private EditText mEtMoney;
    private RadioGroup mRadioGroup;
    private TextView mTvLockMoney;
    private UserModel userModel;
    /**
     * Current balance in yuan, passed to WithdrawMoneyActivity and used as the base when a
     * recharge succeeds.
     */
    private double mBalance;
    /**
     * Locked amount, shown in mTvLockMoney and lowered by changeAmount on each BalanceChangeEvent.
     */
    private double mFrozen;
    private UMShareAPI mShareAPI;
    /**
     * Amount text captured when confirm passes validation; payment results read it again later to
     * add it to the balance.
     */
    private String mAmount;

    private TextView tv_pay_type;
    private TextView tv_tixian_web;
    private TextView tv_chongzhi_hint;//5000以内充值金额提示充值
    private LinearLayout ll_chongzhi;//填写充值金额布局
    private GridView gv_money;//推荐的充值价格
    private EditText et_chongzhi_money;
    private List<String> priceList;
    private TaMmdPriceAdapter adapter;
    /**
     * Holds the preset price last tapped, or "0" once the typed amount no longer matches any
     * tapped preset.
     */
    private String checkPrice = "0";
    private ImageView img_edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration must match the unregister in onDestroy, or events would be delivered to a
        // destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_withdraw);
    }

    @Override
    protected void findViewById() {
        mTvBalance = (TextView) findViewById(R.id.tv_wallet_balance);
        mTvLockMoney = (TextView) findViewById(R.id.tv_lock_money);
        ImageView iv_withdraw= (ImageView) findViewById(R.id.iv_withdraw);
        // The layout is shared with the withdraw screen, so its withdraw and recharge icons are
        // hidden here.
        iv_withdraw.setVisibility(View.GONE);
        ImageView mIvChongzhi = (ImageView) findViewById(R.id.iv_chongzhi);
        mIvChongzhi.setVisibility(View.GONE);
        mEtMoney = (EditText) findViewById(R.id.et_withdraw_money);
        mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup_withdraw_channel);
        RadioButton rbZfb = (RadioButton) findViewById(R.id.radio_withdraw_wx);
        // Only the confirm button is wired here; the rules link and edit icon get their listeners
        // in setListener.
        findViewById(R.id.btn_withdraw_confirm).setOnClickListener(this);
        tv_pay_type= (TextView) findViewById(R.id.tv_pay_type);
        tv_tixian_web= (TextView) findViewById(R.id.tv_tixian_web);
        ll_chongzhi= (LinearLayout) findViewById(R.id.ll_chongzhi);
        gv_money= (GridView) findViewById(R.id.gv_money);
        et_chongzhi_money= (EditText) findViewById(R.id.et_chongzhi_money);
        img_edit= (ImageView) findViewById(R.id.img_edit);
        tv_chongzhi_hint= (TextView) findViewById(R.id.tv_chongzhi_hint);
    }

    @Override
    protected void initData() {
        // Both extras default to 0 when the caller omits them, so the labels show 0.00 until a
        // balance fetch replaces them.
        mBalance = getIntent().getDoubleExtra("balance", 0);
        mFrozen = getIntent().getDoubleExtra("frozen", 0);
        mTvBalance.setText(new DecimalFormat("0.00").format(mBalance) );
        mTvLockMoney.setText(String.format("锁定余额（元）：%1$s",new DecimalFormat("0.00").format(mFrozen)));
        boolean isDialog = getIntent().getBooleanExtra("is_dialog", false);
        userModel = UserModel.getUserModelInstance();
        OrderModel orderModel = OrderModel.getOrderModelInstance();
        // Only when opened with "is_dialog" is the balance fetched from the server; the result
        // arrives in onGetBalanceSuccess or onGetBalanceError.
        if (isDialog) {
            orderModel.getBalance(this);
        }
        setTitleBarViewRight(true, true, "  账户余额", "提现");
        setRightBtnClickListener(view -> {
            MobclickAgent.onEvent(ChargeFragmentActivity.this, ClickEvent.WITHDRAW);
            //实名认证
            UserIdentifyUtils userIdentifyUtils = new UserIdentifyUtils(this);
            // A permission level below 2 sends the user to face liveness first; 1001 is the
            // request code onActivityResult checks for that flow.
            if (userIdentifyUtils.getCurUserPermissionLevel() < 2) {
                String tips = "为保障您的资金安全，提现需要实名认证，是否去认证？";
                DialogUtils.createDialog(ChargeFragmentActivity.this, "提示",
                        tips,
                        "去实名", "取消", false, (View v) -> {
                            Intent intent = new Intent(appContext,
                                    FaceLivenessExpActivity.class);
                            FaceUtils.goFace(intent, 1001);
                        });
            } else {
                final UserInfo user = RMApplication.getInstance().getLoginUser();
                // Users who already reach level 2 but whose real name is not authenticated get a
                // second prompt; a null user or null real name skips it and goes straight to
                // withdrawal.
                if (user != null && user.getRealname() != null && !FaceUtils.isAuthentication(user.getRealname(),user.getRealname_abroad())) {
                    String tips = "为保障您的资金安全，提现需要实名认证，是否去认证？";
                    DialogUtils.createDialog(ChargeFragmentActivity.this, "提示",
                            tips,
                            "去认证", "取消", false, (View v) -> {

                                // Users with stored face records go to personal authentication,
                                // which returns under 1002, while those without start face
                                // liveness again under 1001.
                                if (user.getFaces() != null && user.getFaces().size() > 0) {
                                    MobclickAgent.onEvent(appContext,
                                            "click_me_realname");
                                    Intent intent = new Intent(appContext,
                                            PersonalAuthenticationFragmentActivity.class);
                                    startActivityForResult(intent,1002);
                                } else {
                                    Intent intent = new Intent(appContext,
                                            FaceLivenessExpActivity.class);
                                    FaceUtils.goFace(intent, 1001);
                                }
                            });
                } else {
                    // A zero balance blocks withdrawal with a toast instead of opening
                    // WithdrawMoneyActivity.
                    if (mBalance == 0) {
                        ToastManager.showLongToast("余额过少，无法提现");
                        return;
                    }
                    MobclickAgent.onEvent(appContext, "click_money_transfer");
                    Intent intent = new Intent(this, WithdrawMoneyActivity.class);
                    intent.putExtra("account_balance", mBalance);
                    intent.putExtra("frozen_funds", mFrozen);
                    startActivity(intent);
                }
            }
        });

        mEtMoney.setHint("请输入充值金额 (元)");
        // The withdraw amount field is hidden; recharge amounts are read from et_chongzhi_money
        // instead.
        mEtMoney.setVisibility(View.GONE);
        tv_chongzhi_hint.setVisibility(View.VISIBLE);
        ll_chongzhi.setVisibility(View.VISIBLE);
        tv_pay_type.setText("充值方式");
        // Preset amounts shown in the grid; the largest, 5000, equals the single-recharge limit
        // checked in onClick.
        priceList=new ArrayList<>();
        priceList.add("10");
        priceList.add("100");
        priceList.add("500");
        priceList.add("1000");
        priceList.add("2000");
        priceList.add("5000");

        adapter=new TaMmdPriceAdapter(currentActivity,priceList);
        gv_money.setAdapter(adapter);
        // Tapping a preset stores it in checkPrice before filling the field, so the field's
        // watcher sees equal text and keeps the highlight.
        gv_money.setOnItemClickListener((parent, view, position, id) -> {
            checkPrice=priceList.get(position);
            //为输入框赋值
            et_chongzhi_money.setText(checkPrice);
            adapter.setMapStatus(position);
        });
        /**
         * 初始化第三方登陆工具
         */
        mShareAPI = UMShareAPI.get(this);
    }



    @Override
    protected void setListener() {
        tv_tixian_web.setOnClickListener(this);
        img_edit.setOnClickListener(this);
        // Keeps at most two decimal places in the hidden withdraw field by cutting extra digits
        // and moving the cursor to the end.
        mEtMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String string = s.toString();
                if (string.contains(".")) {
                    // Example: "12.345" has its dot at index 2, and 2 + 3 = 5 is less than length
                    // 6, so the text becomes "12.34".
                    if (string.indexOf(".") + 3 < string.length()) {
                        string = string.substring(0, string.indexOf(".") + 3);
                        mEtMoney.setText(string);
                        mEtMoney.setSelection(string.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Relies on adapter from initData, since editing the amount may clear the grid selection.
        et_chongzhi_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String string = charSequence.toString();
                // An empty field leaves the selection alone; any other text that differs from the
                // tapped preset, such as "1000" after tapping "100", resets checkPrice to "0" and
                // clears the highlight.
                if (StringUtils.isNotNullOrEmpty(string)&&!string.equals(checkPrice)){
                    checkPrice="0";
                    //数字发生改变，关闭标签变蓝动画
                    adapter.setNoCheck();
                }
                if (string.contains(".")) {
                    if (string.indexOf(".") + 3 < string.length()) {
                        string = string.substring(0, string.indexOf(".") + 3);
                        // setText fires this watcher again, but the trimmed text has at most two
                        // decimals, so the second pass makes no change.
                        et_chongzhi_money.setText(string);
                        et_chongzhi_money.setSelection(string.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


    }

    @Override
    public void onClick(View v) {
        // A rapid second tap returns here, so neither the handlers below nor super.onClick run for
        // it.
        if (ClickUtils.isDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_tixian_web:
                Intent intent = new Intent(appContext,
                        RentMeWebView.class);
                intent.putExtra("WEB_TITLE", "提现规则");
                intent.putExtra("WEB_URL", 
                        "http://static.example/transfer_rule.html");
                startActivity(intent);
                break;
            case R.id.btn_withdraw_confirm:
                int selectedId = mRadioGroup.getCheckedRadioButtonId();
                mAmount = et_chongzhi_money.getText().toString().trim();
                // "0.00" is rejected by text; other zero forms such as "0" or "0.0" pass here and
                // are caught after parsing.
                if (TextUtils.isEmpty(mAmount) || "0.00".equals(mAmount)) {
                    ToastManager.showLongToast("请输入充值金额");
                    return;
                }
                try {
                    // Example: "5000" passes, "5000.01" is refused as over the limit, and "abc"
                    // throws and gets the format toast.
                    double value = Double.valueOf(mAmount);
                    if (value==0){
                        ToastManager.showLongToast("充值金额必须大于0");
                        return;
                    }else if (value > 5000) {
                        ToastManager.showLongToast("单次充值金额不能大于5000");
                        return;
                    }
                } catch (NumberFormatException e) {
                    ToastManager.showLongToast("请输入正确的充值余额");
                    return;
                }
                // The channel stays empty unless the wx radio button is checked.
                String channel = "";
                if (selectedId == R.id.radio_withdraw_wx) {
                    //微信转账
                    channel = "wx";
                } 
                // The progress dialog is closed in onSuccess or onError once userRecharge answers.
                showProgressDialog(null);
                Log.e("chargePing", "我的钱包充值");
                userModel.userRecharge(Double.valueOf(mAmount), channel, this);
                break;
            case R.id.img_edit:
                Utils.showSoftKeyBroad(appContext,et_chongzhi_money);
                break;
        }

        // After the cases above, the view is also passed to the base class handler.
        super.onClick(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of face liveness: stored face records now lead to personal authentication;
        // otherwise the user is told it failed.
        if (requestCode == 1001
                && resultCode == RESULT_OK) {
            final UserInfo loginUser = getGlobalLoginUser();
            if (loginUser.getFaces() != null && loginUser.getFaces().size() > 0) {
                Intent intent = new Intent(appContext,
                        PersonalAuthenticationFragmentActivity.class);
                startActivity(intent);
            } else {
                ToastManager.showLongToast("认证失败");
            }
        }
        // Result of personal authentication: if the real name is still not authenticated, a toast
        // reports failure, otherwise withdrawal opens with the current balance and locked amount.
        if (requestCode == 1002
                && resultCode == RESULT_OK) {
            final UserInfo user = RMApplication.getInstance().getLoginUser();
            if (user != null && user.getRealname() != null &&  !FaceUtils.isAuthentication(user.getRealname(),user.getRealname_abroad())) {
                ToastManager.showLongToast("认证失败");
            } else {
                MobclickAgent.onEvent(appContext, "click_money_transfer");
                Intent intent = new Intent(this, WithdrawMoneyActivity.class);
                intent.putExtra("account_balance", mBalance);
                intent.putExtra("frozen_funds", mFrozen);
                startActivity(intent);
            }
        }
        // These branches form one chain: the payment result, then withdraw code 1 with RESULT_OK,
        // and every other case is passed on to mShareAPI.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == RESULT_OK) {
                /**
                 * 支付成功返回数据
                 * pay_result：支付结果：
                 * <p>
                 * success 支付成功
                 * fail    支付失败
                 * cancel  支付取消
                 */
                if (data == null || data.getExtras() == null) {
                    return;
                }
                // Pingpp reports "success", "fail" or "cancel"; any other value ends with no
                // message.
                String result = data.getExtras().getString("pay_result");
                if ("success".equals(result)) {
                    ToastManager.showLongToast("充值成功!");
                    // Example: a balance of 50 and an mAmount of "100" show 150.00 before the
                    // screen closes with RESULT_OK.
                    updateBalance(mBalance + NumberFormatUtils.toDouble(mAmount),NumberFormatUtils.toDouble(mAmount));
                    setResult(RESULT_OK);
                    finish();
                } else if ("fail".equals(result)) {
                    String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                    String extraMsg = data.getExtras()
                            .getString("extra_msg");
                    LogUtil.e("extra_msg:", extraMsg);
                    LogUtil.e("error_msg:", errorMsg);
                    LogUtil.e("result:", result);
                    ToastManager.showLongToast("充值失败，请重新操作");
                } else if ("cancel".equals(result)) {
                    ToastManager.showLongToast("用户取消了操作");
                }
            }
        }else if (requestCode==REQUEST_CODE_TO_ALIPAY_WITHDRAW && resultCode == RESULT_OK){
            setResult(RESULT_OK);
            finish();
        } else {
            if (mShareAPI != null) {
                mShareAPI.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Saves the new balance as a string on the cached login user and redraws both labels; the
     * locked label uses the current mFrozen.
     */
    private void updateBalance(double mBalance,double money) {
        UserInfo user = RMApplication.getInstance().getLoginUser();
        if (user != null) {
            user.setBalance(String.valueOf(mBalance));
            RMApplication.getInstance().setLoginUser(user);
        }
        mTvBalance.setText(new DecimalFormat("0.00").format(mBalance));
        mTvLockMoney.setText(String.format("锁定余额（元）：%1$s",new DecimalFormat("0.00").format(mFrozen)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //监听
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWithdrawSuccess(BalanceChangeEvent event) {
        mBalance = event.currentBalance;
        mFrozen = mFrozen - event.changeAmount;
        updateBalance(mBalance,event.changeAmount);
    }

    @Override
    public void onSuccess(ResultSuccess resultSuccess) {
        closeProgressDialog();
        if (resultSuccess != null) {
            // Code 1 means payment still has to be made, and the message is passed to Pingpp as
            // the payment data; code 0 means the recharge already went through; code -1 shows the
            // server message.
            switch (resultSuccess.getCode()) {
                case 1:
                    Pingpp.createPayment(this, resultSuccess.getMessage());
                    break;
                case 0:
                    ToastManager.showLongToast("充值成功!");
                    updateBalance(mBalance + NumberFormatUtils.toDouble(mAmount),NumberFormatUtils.toDouble(mAmount));
                    setResult(RESULT_OK);
                    finish();
                    break;
                case -1:
                    ToastManager.showLongToast(resultSuccess.getMessage());
                    break;
                default:
                    break;
            }
        } else {
            ToastManager.showLongToast("获取数据出错");
        }

    }

    @Override
    public void onError() {
        closeProgressDialog();
        ToastManager.showLongToast("网络连接异常！");
    }

    @Override
    public void onGetBalanceSuccess(WalletBean walletBean) {
        if (walletBean == null) {
            ToastManager.showLongToast("获取数据出错");
            return;
        }
        // A null error means the data holds balance and frozen strings, parsed through
        // NumberFormatUtils and shown with two decimals; otherwise RequestError handles the error.
        if (walletBean.getError() == null) {
            mBalance = NumberFormatUtils.toDouble(walletBean.getData().getBalance());
            DecimalFormat format = new DecimalFormat("0.00");
            mTvBalance.setText(format.format(mBalance));
            mFrozen=NumberFormatUtils.toDouble(walletBean.getData().getFrozen());
            mTvLockMoney.setText(String.format("锁定余额（元）：%1$s",format.format(mFrozen)));
        } else {
            RequestError.handleError(currentActivity, walletBean.getError());
        }
    }

    @Override
    public void onGetBalanceError() {
        closeProgressDialog();
        ToastManager.showLongToast("网络连接异常！");
    }
}
