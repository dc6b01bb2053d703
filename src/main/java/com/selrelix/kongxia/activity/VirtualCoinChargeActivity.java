/*
 * The screen for buying in-app coins. loadViewLayout sets up a three-column grid of charge options
 * and restores the last payment channel used, and initData loads the option list and the user's
 * current coin totals. charge() creates an order for the selected option. payForMcoin then asks
 * the server to charge that order through the chosen channel. Result code 0 means the charge is
 * done. Code 1 passes the server message to Pingpp.createPayment, whose outcome returns through
 * onActivityResult. mBalance and mcoinCharge carry values between these steps, and the channel
 * click handlers keep at most one channel selected.
 */
package com.selrelix.kongxia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.base.BaseFragmentActivity;
import com.selrelix.kongxia.adapter.MCoinAdapter;
import com.selrelix.kongxia.adapter.decoration.SpacesItemDecoration;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.model.OrderModel;
import com.selrelix.kongxia.model.bean.MCoinItemBean;
import com.selrelix.kongxia.model.bean.ResultSuccess;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.model.i_view.OnResultListener;
import com.selrelix.kongxia.mvp.view.my.MyBillActivity;
import com.selrelix.kongxia.umeng.ClickEvent;
import com.selrelix.kongxia.util.PixelUtils;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;
import com.selrelix.kongxia.volley.StringResponseCallback;
import com.selrelix.kongxia.volley.VolleyErrorHelper;
import com.selrelix.kongxia.widget.LoadingDialog;
import com.pingplusplus.android.Pingpp;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VirtualCoinChargeActivity extends BaseFragmentActivity {

    private final String TAG = getClass().getSimpleName();
    private Context context;
    RecyclerView chargeItems;
    private MCoinAdapter adapter;
    ImageView wechatCharge, walletCharge, alipayCharge;
    Button charge;
    TextView license, coinCount, walletLeft, chargeLicense;
    /**
     * Starts from the "balance" intent extra, with 0 as the default, and is replaced by the server
     * value in getMyMCoins. It is shown in the wallet tip.
     */
    private double mBalance;
    /**
     * The coin amount of the order most recently started. It is added to the user's coin count
     * when the external payment reports success.
     */
    private int mcoinCharge;
    /**
     * Created on first use and shared by every request on this screen.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findViewById() {
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_charge_vitual_coin);
        ButterKnife.bind(this);

        context = getApplicationContext();
        setTitleBarViewRight(true, true, getString(R.string.mcoin), "账单记录");
        // The right title button opens the bill screen with position 1.
        setRightBtnClickListener(v -> {
            MobclickAgent.onEvent(this, ClickEvent.BILL_RECORD);
            Intent intent = new Intent(this, MyBillActivity.class);
            intent.putExtra("position", 1);
            startActivity(intent);
        });

        initView();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected void initView() {

        // A grid of three columns with vertical scrolling turned off, so the grid does not scroll
        // by itself.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        chargeItems.setLayoutManager(gridLayoutManager);
        // The item spacing is 8 dp, converted to pixels for the current screen.
        chargeItems.addItemDecoration(new SpacesItemDecoration(PixelUtils.dp2px(context, 8.0F)));
        adapter = new MCoinAdapter(context);
        chargeItems.setAdapter(adapter);
        chargeLicense.setOnClickListener(v -> {
            Intent intent = new Intent(this, RentMeWebView.class);
            intent.putExtra("WEB_TITLE", "充值协议");
            intent.putExtra("WEB_URL", "http://cdn.example/agreement/androidRecharge.html");
            startActivity(intent);
        });

        // Restores the saved channel key. For example, "wallet" selects the wallet. A missing or
        // unknown key falls back to "wx".
        String lastChargeWay = SpHelper.getLastChargeWay();
        if ("alipay".equals(lastChargeWay)) {
            alipayCharge.setSelected(true);
        } else if ("wx".equals(lastChargeWay)) {
            wechatCharge.setSelected(true);
        } else if ("wallet".equals(lastChargeWay)) {
            walletCharge.setSelected(true);
        } else {
            wechatCharge.setSelected(true);
        }

        mBalance = getIntent().getDoubleExtra("balance", 0);
        showTip();
    }

    /**
     * When the wallet is selected, the tip formats mBalance into the wallet_left string. Otherwise
     * it shows the label and colour of the selected channel. With no channel selected, the text is
     * empty and the colour is 0, which is fully transparent.
     */
    private void showTip() {
        String tip = "";
        int color = 0;
        if (walletCharge.isSelected()) {
            tip = context.getString(R.string.wallet_left, mBalance);
            color = context.getResources().getColor(R.color.title_bg);
        } else {
            if (alipayCharge.isSelected()) {
                tip = "使用支付宝支付";
                color = context.getResources().getColor(R.color.color_51b6ec);
            } else if (wechatCharge.isSelected()) {
                tip = "使用微信支付";
                color = context.getResources().getColor(R.color.color_72c448);
            }
        }
        walletLeft.setText(tip);
        walletLeft.setTextColor(color);

    }

    @Override
    protected void initData() {
        // One loading dialog covers both requests, and only the option-list callback hides it.
        showLoadingDialog();
        getMCoinList();
        getMyMCoins();
    }

    //获取可充值的么币列表
    private void getMCoinList() {
        OrderModel.getOrderModelInstance().getChargeMCoinsList(this, new JavaBeanResponseCallback<MCoinItemBean>() {
            @Override
            public void requestSuccess(MCoinItemBean bean) {
                hideLoadingDialog();
                // A null error marks success, and the returned list goes to the adapter. Otherwise
                // the server's error message is shown.
                if (bean.getError() == null) {
                    List<MCoinItemBean.MCoinItem> list = bean.getData();
                    adapter.setData(list);
                } else {
                    Toast.makeText(context, bean.getError().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void requestError(VolleyError error) {
                hideLoadingDialog();
                Toast.makeText(context, VolleyErrorHelper.getMessage(error, context), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Needs both a selected amount and a selected channel. The channel is saved as the last one
     * used once the order request is sent, before any result comes back.
     */
    public void charge(View view) {
        MCoinItemBean.MCoinItem selectItem = adapter.getSelectedItem();
        if (selectItem != null) {
            if (TextUtils.isEmpty(getChargeWay())) {
                Toast.makeText(getApplicationContext(), "请选择充值方式", Toast.LENGTH_SHORT).show();
            } else {
                showLoadingDialog();
                // Kept in the field so onActivityResult can add it to the user's coins after an
                // external payment succeeds.
                mcoinCharge = selectItem.getMcoin();
                selectItem.getMoney();
                selectItem.getProductionId();
                addMcoinOrder(mcoinCharge);
                SpHelper.saveLastChargeWay(getChargeWay());
            }

        } else {
            Toast.makeText(getApplicationContext(), "请选择充值数额", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Checks the channels in a fixed order and returns "" when none is selected. setSelected keeps
     * at most one channel selected.
     */
    private String getChargeWay() {
        if (alipayCharge.isSelected()) {
            return "alipay";
        } else if (wechatCharge.isSelected()) {
            return "wx";
        } else if (walletCharge.isSelected()) {
            return "wallet";
        } else {
            return "";
        }
    }

    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    /**
     * Expects a reply shaped as {"data":{"mid":...}}. When mid is present, payment starts and the
     * loading dialog stays open. A missing field or a JSON error falls through to hide the dialog
     * and show the failure toast.
     */
    private void addMcoinOrder(int mcoinCharge) {
        OrderModel.getOrderModelInstance().addOrderForMCoin(mcoinCharge, new StringResponseCallback() {
            @Override
            public void requestSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("data")) {
                        JSONObject jsonObject_data = jsonObject.optJSONObject("data");
                        if (jsonObject_data != null && jsonObject_data.has("mid")) {
                            String mid = jsonObject_data.optString("mid");
                            // The channel is read again when the reply arrives, so it reflects the
                            // selection at that moment.
                            payForMcoin(mid, getChargeWay());
                            return;
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                hideLoadingDialog();
                Toast.makeText(context, "充值失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void requestError(VolleyError error) {
                hideLoadingDialog();
                Toast.makeText(context, VolleyErrorHelper.getMessage(error, context), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void payForMcoin(String mid, String way) {
        // Code -1 shows the server message. Code 0 means the charge finished, so the totals are
        // reloaded and RESULT_OK is set. Code 1 hands the message to Pingpp.createPayment. Any
        // other code, or a null result, only hides the dialog.
        OrderModel.getOrderModelInstance().chargeMCoin(mid, way, new OnResultListener() {
            @Override
            public void onSuccess(ResultSuccess result) {
                hideLoadingDialog();
                if (result != null) {
                    switch (result.getCode()) {
                        case -1:
                            ToastManager.showLongToast(result.getMessage());
                            break;
                        case 0:
                            //充值成功
                            Toast.makeText(context, "充值成功", Toast.LENGTH_SHORT).show();
                            getMyMCoins();
                            setResult(RESULT_OK);
                            break;
                        case 1:
                            Pingpp.createPayment(VirtualCoinChargeActivity.this, result.getMessage());
                            break;
                    }
                }
            }

            @Override
            public void onError() {
                hideLoadingDialog();
            }
        });
    }

    private void hideLoadingDialog() {
        // Does nothing when no dialog has been created yet.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 获取用户金额信息
     */
    private void getMyMCoins() {
        // Reads data.mcoin_total and data.balance, updates the logged-in user's coin count, the
        // coin label and the tip. A parse failure leaves the screen as it was, and network errors
        // are ignored.
        OrderModel.getOrderModelInstance().getMyProperty(new StringResponseCallback() {
            @Override
            public void requestSuccess(String result) {
                try {
                    JSONObject resultJSON = new JSONObject(result);
                    JSONObject data = resultJSON.getJSONObject("data");
                    int mcoin = data.getInt("mcoin_total");
                    mBalance = data.getDouble("balance");
                    //更新么币数
                    UserInfo user = RMApplication.getInstance().getLoginUser();
                    if (user != null) {
                        user.setCoin(mcoin);
                    }
                    coinCount.setText(mcoin + "");
                    showTip();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestError(VolleyError error) {
            }
        });
    }

    public void wechatCharge(View view) {
        setSelected(view);
    }

    /**
     * Tapping the channel that is already selected leaves the selection as it is but still
     * refreshes the tip. Otherwise the tapped view becomes the only selected channel. For example,
     * tapping alipay while the wallet is selected gives alipay true, wallet false and wechat
     * false.
     */
    private void setSelected(View view) {
        if (!view.isSelected()) {
            alipayCharge.setSelected(view == alipayCharge);
            walletCharge.setSelected(view == walletCharge);
            wechatCharge.setSelected(view == wechatCharge);
        }
        showTip();
    }

    public void walletCharge(View view) {
        setSelected(view);
    }

    public void alipayCharge(View view) {
        setSelected(view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //支付页面的回调
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == RESULT_OK) {
                //获取支付返回的结果
                if (null == data || null == data.getExtras()) {
                    finish();
                } else {
                    String payResult = data.getExtras().getString("pay_result");
                    if (payResult == null) {
                        return;
                    }
                    // Maps the string result to local codes. An unknown string gives -1, which
                    // matches no case below, so nothing is shown.
                    final int PAY_SUCCESS = 0, PAY_FAILED = 1, PAY_INVALID = 2, PAY_CANCLE = 3;
                    int code;

                    switch (payResult) {
                        case "success":
                            code = PAY_SUCCESS;
                            break;
                        case "fail":
                            code = PAY_FAILED;
                            break;
                        case "cancel":
                            code = PAY_CANCLE;
                            break;
                        case "invalid":
                            code = PAY_INVALID;
                            break;
                        default:
                            code = -1;
                    }

                    switch (code) {
                        case PAY_SUCCESS: {
                            //更新充值后的么币数
                            UserInfo user = RMApplication.getInstance().getLoginUser();
                            if (user != null) {
                                int preCoin = user.getCoin();
                                user.setCoin(preCoin + mcoinCharge);
                                coinCount.setText(String.valueOf(user.getCoin()));
                            }
                            Toast.makeText(context, "充值成功", Toast.LENGTH_SHORT).show();
                            setResult(RESULT_OK);
                            break;
                        }
                        case PAY_FAILED: {
                            Toast.makeText(context, "充值失败", Toast.LENGTH_SHORT).show();
                            break;
                        }

                        case PAY_INVALID:
                            Toast.makeText(context, "无效的操作", Toast.LENGTH_SHORT).show();
                            break;
                        case PAY_CANCLE:
                            Toast.makeText(context, "充值取消", Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            }
        }
    }
}
