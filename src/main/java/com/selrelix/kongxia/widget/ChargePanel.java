/*
 * Bottom-up popup that lets the user pick an M-coin package from a grid and a payment way, then
 * places an order and pays for it. Construction loads the package list and the wallet balance.
 * charge() creates an order, and the returned mid goes to payForMcoin, whose result code decides
 * between reporting success to the listener, calling Pingpp.createPayment, or showing a message.
 * The three payment icons share one selection state, which getChargeWay, showTip and the saved
 * last charge way all read. While a request is pending, the loading spinner takes the place of the
 * grid.
 */
package com.selrelix.kongxia.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.adapter.MCoinAdapter;
import com.selrelix.kongxia.adapter.decoration.SpacesItemDecoration;
import com.selrelix.kongxia.model.OrderModel;
import com.selrelix.kongxia.model.bean.MCoinItemBean;
import com.selrelix.kongxia.model.bean.ResultSuccess;
import com.selrelix.kongxia.model.i_view.OnResultListener;
import com.selrelix.kongxia.umeng.ClickEvent;
import com.selrelix.kongxia.util.PixelUtils;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.util.ToastUtils;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;
import com.selrelix.kongxia.volley.StringResponseCallback;
import com.selrelix.kongxia.volley.VolleyErrorHelper;
import com.pingplusplus.android.Pingpp;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargePanel extends PopupWindow implements View.OnClickListener {


    /**
     * Balance shown by showTip when the "wallet" icon is selected. It stays 0 until getMyMCoins
     * parses data.balance, and it keeps its old value if that parse fails.
     */
    private double mBalance = 0;
    /**
     * The activity is kept for analytics, Pingpp and runOnUiThread. This field holds the
     * application context, which is used for inflation, toasts and resources.
     */
    private Context context;
    private Activity activity;
    private RecyclerView rvChosenView;
    private ImageView wechat, zhifubao, wallet;
    private TextView myMCoin;
    private TextView tip;
    private MCoinAdapter adapter;
    private ProgressBar loadingView;
    /**
     * Amount of the most recent order. It is set before the order request is sent, so payForMcoin
     * can report it to the listener.
     */
    private int chargeMCoins;
    private OnSuccessChargeInWalletListener onSuccessChargeInWalletListener;

    /**
     * initPopWindow must run before getMCoinList, because the list callback writes into the
     * adapter that initView creates.
     */
    public ChargePanel(Activity context) {
        this.activity = context;
        this.context = context.getApplicationContext();
        initPopWindow();
        getMCoinList();
    }

    private void initPopWindow() {
        this.setAnimationStyle(R.style.pop_anim_style_bottom_up);
        View view = LayoutInflater.from(context).inflate(R.layout.charge_panel, null);
        setContentView(view);
        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // 设置点外围可以消失
        this.setFocusable(true);
        initView(view);
    }

    /**
     * On a successful response, a non-null error object becomes a toast with its message;
     * otherwise the returned items replace the grid's data. A network failure shows the text from
     * VolleyErrorHelper.
     */
    private void getMCoinList() {
        OrderModel orderModelInstance = OrderModel.getOrderModelInstance();
        orderModelInstance.getChargeMCoinsList(context, new JavaBeanResponseCallback<MCoinItemBean>() {
            @Override
            public void requestSuccess(MCoinItemBean obj) {
                if (obj.getError() != null) {
                    Toast.makeText(context, obj.getError().getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    List<MCoinItemBean.MCoinItem> data = obj.getData();
                    adapter.setData(data);
                }
            }

            @Override
            public void requestError(VolleyError error) {
                Toast.makeText(context, VolleyErrorHelper.getMessage(error, context), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initView(View view) {
        view.findViewById(R.id.ib_charge_panel_close).setOnClickListener(this);
        rvChosenView = (RecyclerView) view.findViewById(R.id.rv_charge_items);
        // Three packages per row, separated by 8dp converted to pixels for the device.
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        rvChosenView.setLayoutManager(manager);
        rvChosenView.addItemDecoration(new SpacesItemDecoration(PixelUtils.dp2px(context, 8)));
        adapter = new MCoinAdapter(context);
        rvChosenView.setAdapter(adapter);
        wechat = (ImageView) view.findViewById(R.id.iv_wechat_pay);
        wechat.setOnClickListener(this);
        wallet = (ImageView) view.findViewById(R.id.iv_wallet_pay);
        wallet.setOnClickListener(this);
        zhifubao = (ImageView) view.findViewById(R.id.iv_zhifubao_pay);
        zhifubao.setOnClickListener(this);
        tip = (TextView) view.findViewById(R.id.tv_tip);
        view.findViewById(R.id.btn_charge_now).setOnClickListener((View v) -> {
            MobclickAgent.onEvent(activity, ClickEvent.CONVERSATION_CHARGE_MCOIN);
            charge();
        });
        loadingView = (ProgressBar) view.findViewById(R.id.progress_bar_loading);
        myMCoin = (TextView) view.findViewById(R.id.tv_my_own);
        // Restores the saved payment way. A missing or unknown value falls back to the "wx" icon,
        // so exactly one icon starts selected.
        String lastChargeWay = SpHelper.getLastChargeWay();
        if ("alipay".equals(lastChargeWay)) {
            zhifubao.setSelected(true);
        } else if ("wx".equals(lastChargeWay)) {
            wechat.setSelected(true);
        } else if ("wallet".equals(lastChargeWay)) {
            wallet.setSelected(true);
        } else {
            wechat.setSelected(true);
        }
        // The grid stays hidden behind the spinner until the balance request answers, whether it
        // succeeds or fails.
        showTip();
        showLoadingView();
        getMyMCoins();
    }

    /**
     * Needs both a selected package and a non-empty payment way, and each missing one gets its own
     * toast. The payment way is saved as soon as the order is sent, before its outcome is known.
     */
    private void charge() {
        MCoinItemBean.MCoinItem selectedItem = adapter.getSelectedItem();
        if (selectedItem != null) {
            String chargeWay = getChargeWay();
            if (TextUtils.isEmpty(chargeWay)) {
                Toast.makeText(context, "请选择充值方式", Toast.LENGTH_SHORT).show();
            } else {
                showLoadingView();
                int mcoin = selectedItem.getMcoin();
                selectedItem.getMoney();
                selectedItem.getProductionId();
                addMcoinOrder(mcoin);
                SpHelper.saveLastChargeWay(getChargeWay());
            }

        } else {
            Toast.makeText(context, "请选择充值数额", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * The wallet icon is checked first and wins over the others. With no icon selected, the tip
     * becomes empty text with color 0, which is fully transparent.
     */
    private void showTip() {
        boolean selected = wallet.isSelected();
        String str = "";
        int color = 0;
        if (selected) {
            str = context.getString(R.string.wallet_left, mBalance);
            color = context.getResources().getColor(R.color.title_bg);
        } else if (zhifubao.isSelected()) {
            color = context.getResources().getColor(R.color.color_51b6ec);
            str = "使用支付宝支付";
        } else if (wechat.isSelected()) {
            color = context.getResources().getColor(R.color.color_72c448);
            str = "使用微信支付";
        }
        tip.setText(str);
        tip.setTextColor(color);
    }

    private void showLoadingView() {
        loadingView.setVisibility(View.VISIBLE);
        rvChosenView.setVisibility(View.GONE);
    }

    private void getMyMCoins() {
        OrderModel.getOrderModelInstance().getMyProperty(new StringResponseCallback() {
            @Override
            public void requestSuccess(String s) {
                // The spinner is hidden before parsing, so a malformed body still shows the grid
                // and only leaves mBalance unchanged.
                hideLoadingView();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONObject data = jsonObject.getJSONObject("data");
                    mBalance = data.getDouble("balance");
                    showTip();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestError(VolleyError volleyError) {
                hideLoadingView();
            }
        });
    }

    /**
     * Maps the selected icon to its key, checking in the order "alipay", "wx", "wallet". It
     * returns "" only when no icon is selected.
     */
    private String getChargeWay() {
        if (zhifubao.isSelected()) {
            return "alipay";
        } else if (wechat.isSelected()) {
            return "wx";
        } else if (wallet.isSelected()) {
            return "wallet";
        }
        return "";
    }

    /**
     * After a successful order the spinner stays visible on into payForMcoin; every other outcome
     * hides it here.
     */
    private void addMcoinOrder(int choice) {
        this.chargeMCoins = choice;
        OrderModel.getOrderModelInstance().addOrderForMCoin(choice, new StringResponseCallback() {
            @Override
            public void requestSuccess(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    boolean hasData = object.has("data");
                    // A payment call is made only when the response carries data.mid. Otherwise
                    // the loading view is hidden and the failure shown.
                    if (hasData) {
                        JSONObject dataObj = object.optJSONObject("data");
                        boolean hasMid = dataObj != null && dataObj.has("mid");
                        if (hasMid) {
                            String mid = dataObj.optString("mid");
                            // The payment way is read again at response time, so a selection
                            // changed while the order request was pending is the one that gets
                            // paid with.
                            payForMcoin(mid, getChargeWay());
                            return;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                hideLoadingView();
                Toast.makeText(context, "充值失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void requestError(VolleyError error) {
                hideLoadingView();
                Toast.makeText(context, VolleyErrorHelper.getMessage(error, context), Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void hideLoadingView() {
        loadingView.setVisibility(View.GONE);
        rvChosenView.setVisibility(View.VISIBLE);
    }

    private void payForMcoin(String mid, String chargeWay) {

        // Every answer hides the spinner, and a success also refreshes the balance whatever its
        // code. Code 0 reports chargeMCoins to the listener, 1 passes the message to
        // Pingpp.createPayment, and -1 shows the message. A null result or any other code does
        // nothing more.
        OrderModel.getOrderModelInstance().chargeMCoin(mid, chargeWay, new OnResultListener() {
            @Override
            public void onSuccess(ResultSuccess resultSuccess) {
                hideLoadingView();
                getMyMCoins();
                if (resultSuccess != null) {
                    int code = resultSuccess.getCode();
                    switch (code) {
                        case 0:
                            Toast.makeText(context, "充值成功", Toast.LENGTH_SHORT).show();
                            onSuccessChargeInWalletListener.onChargeSuccess(chargeMCoins);
                            break;
                        case 1:
                            String message = resultSuccess.getMessage();
                            Pingpp.createPayment(activity, message);
                            break;
                        case -1:
                            ToastUtils.l(resultSuccess.getMessage());
                            break;
                    }
                }
            }

            @Override
            public void onError() {
                hideLoadingView();
            }
        });
    }

    /**
     * Amount of the last order placed, even if that order was never paid; 0 before any order.
     */
    public int getChargeMCoin() {
        return chargeMCoins;
    }

    /**
     * Posts the update through the activity's UI thread, so callers on other threads can use it.
     * The count is formatted into R.string.tv_panel_my_mebi.
     */
    public void setMyMCoin(int myMCoin) {
        if (this.myMCoin != null) {
            activity.runOnUiThread(() -> this.myMCoin.setText(context.getString(R.string.tv_panel_my_mebi, myMCoin))
            );
        }
    }

    @Override
    public void onClick(View v) {
        // Clicking an icon that is already selected leaves the selection as it is, so one icon
        // stays chosen. The close button also passes through setSelected and, matching none of the
        // icons, clears all three before the panel is dismissed.
        setSelected(v);
        showTip();
        if (v.getId() == R.id.ib_charge_panel_close) {
            this.dismiss();
        }
    }

    private void setSelected(View v) {
        if (!v.isSelected()) {
            zhifubao.setSelected(v == zhifubao);
            wallet.setSelected(v == wallet);
            wechat.setSelected(v == wechat);
        }
    }

    /**
     * Replaces the grid's items in the same way a successful getMCoinList response does.
     */
    public void setData(List<MCoinItemBean.MCoinItem> mCoinItems) {
        adapter.setData(mCoinItems);
    }

    public void setOnSuccessChargeInWalletListener(OnSuccessChargeInWalletListener onSuccessChargeInWalletListener) {
        // A null argument is ignored and the previous listener is kept.
        if (onSuccessChargeInWalletListener != null) {
            this.onSuccessChargeInWalletListener = onSuccessChargeInWalletListener;
        }
    }

    public interface OnSuccessChargeInWalletListener {
        void onChargeSuccess(int chargedMCoins);
    }
}
