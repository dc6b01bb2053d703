/*
 * Shows the logged-in user's wallet: avatar, nickname, id and verified flag from the global login
 * user, then the coin total, balance and frozen amount fetched with getMyProperty. ButterKnife
 * binds the views and click handling in loadViewLayout, which is why findViewById and setListener
 * stay empty. mBalance and mFrozen are kept current by the fetch and by BalanceChangeEvent, and
 * they are passed to the recharge and coin screens. Both of those screens are started with request
 * code 1, and a RESULT_OK return reruns initData to reload everything. The activity is registered
 * on the default EventBus from onCreate until onDestroy.
 */
package com.selrelix.kongxia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.base.BaseFragmentActivity;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.event.BalanceChangeEvent;
import com.selrelix.kongxia.event.OpenFastChatEvent;
import com.selrelix.kongxia.model.OrderModel;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.mvp.view.my.MyBillActivity;
import com.selrelix.kongxia.util.CustomerServiceUtil;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.view.CircularImage;
import com.selrelix.kongxia.volley.StringResponseCallback;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MyWalletFragmentActivity extends BaseFragmentActivity {
    RelativeLayout gotoBill;
    TextView accountBalance, mcoinTextView;
    CircularImage avatar;
    TextView nickname;
    TextView mmNo;
    TextView kefu;
    ImageView vFlag;

    private Context context;
    /**
     * Last known balance and frozen amount, set by the property fetch and by onBalanceChange and
     * read when starting the charge screens.
     */
    private double mBalance, mFrozen;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy sets the span during which the
        // MAIN-thread subscribers below receive events.
        EventBus.getDefault().register(this);

        UserInfo userInfo = RMApplication.getInstance().getLoginUser();
        if (userInfo != null && !userInfo.isOpenFastChat() && userInfo.isFemale()) {
            userInfo.getPrettyLevel();
        }
        // kefu must already be bound by ButterKnife.bind in loadViewLayout before this line runs;
        // fromHtml renders the markup in the guarantee2 string.
        kefu.setText(Html.fromHtml(getString(R.string.guarantee2)));

    }

    @Override
    protected void findViewById() {

    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_my_wallet);
        ButterKnife.bind(this);
        // The application context is used by the later Glide load and by getString in the async
        // callback.
        context = getApplicationContext();
        setTitleBarView(true, "我的钱包");
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        UserInfo userInfo = getGlobalLoginUser();
        if (userInfo != null) {
            String url = userInfo.getAvatar();
            // When avatar_manual_status is 1 and the old avatar is non-empty, the old avatar is
            // shown instead of the current one.
            if (userInfo.getAvatar_manual_status() == 1 && !TextUtils.isEmpty(userInfo.getOld_avatar())) {
                url = userInfo.getOld_avatar();
            }
            Glide.with(context).load(url).placeholder(R.mipmap.default_photo).into(avatar);
            nickname.setText(userInfo.getNickname());
            mmNo.setText(getString(R.string.mmid,userInfo.getZWMId()));
            // The verified flag shows only when a weibo object exists and reports verified;
            // otherwise GONE removes it from the layout.
            if (userInfo.getWeibo() != null && userInfo.getWeibo().isVerified()) {
                vFlag.setVisibility(View.VISIBLE);
            } else {
                vFlag.setVisibility(View.GONE);
            }
        }

        // Shown even when userInfo is null; both callback paths close it.
        showProgressDialog(null);
        OrderModel.getOrderModelInstance().getMyProperty(new StringResponseCallback() {
            @Override
            public void requestSuccess(String response) {

                closeProgressDialog();
                try {
                    JSONObject json = new JSONObject(response);
                    // Expects a "data" object holding mcoin_total (int), balance and frozen. If
                    // any key is missing a toast is shown and none of the earlier values change.
                    json = json.getJSONObject("data");

                    int mcoinTotal = json.getInt("mcoin_total");
                    double balance = json.getDouble("balance");
                    double frozen = json.getDouble("frozen");
                    // Concatenating with "" turns the int into its decimal text, e.g. 120 becomes
                    // "120".
                    mcoinTextView.setText(mcoinTotal + "");

                    mBalance = balance;
                    mFrozen = frozen;
                    // symbolic_yuan is formatted with the double balance, e.g. 12.5.
                    accountBalance.setText(context.getString(R.string.symbolic_yuan, mBalance));
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastManager.showLongToast("数据异常！");
                }
            }

            @Override
            public void requestError(VolleyError error) {

                closeProgressDialog();
                ToastManager.showLongToast("连接异常！");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenFastChatSuccess(OpenFastChatEvent event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBalanceChange(BalanceChangeEvent event) {
        // Takes the event's balance as the new total and subtracts changeAmount from the frozen
        // amount, e.g. frozen 50.0 with changeAmount 20.0 leaves 30.0.
        accountBalance.setText(context.getString(R.string.symbolic_yuan, event.currentBalance));
        mBalance = event.currentBalance;
        mFrozen -= event.changeAmount;
    }

    /**
     * Called by the click listeners set up in MyWalletFragmentActivity_ViewBinding for the bill,
     * balance, coin and customer-service views.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.goto_bill:
                startActivity(new Intent(this, MyBillActivity.class));

                break;
            case R.id.goAccountBalance:
                MobclickAgent.onEvent(appContext, "click_money_recharge");
                Intent it = new Intent(this, ChargeFragmentActivity.class);
                it.putExtra("ischongzhi", true);
                // The charge screen gets balance and frozen plus ischongzhi set to true; the coin
                // screen below gets only balance.
                it.putExtra("balance", mBalance);
                it.putExtra("frozen", mFrozen);

                startActivityForResult(it, 1);
                break;
            case R.id.goCoinRecord:
                Intent intent = new Intent(this, VirtualCoinChargeActivity.class);
                intent.putExtra("balance", mBalance);
                startActivityForResult(intent, 1);
                break;

            case R.id.kefu:
                CustomerServiceUtil customerServiceUtil = new CustomerServiceUtil();
                customerServiceUtil.startCustomerService(this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Both charge screens use request code 1, so a RESULT_OK return from either one refreshes
        // the profile and the amounts.
        if (requestCode == 1 && resultCode == RESULT_OK) {

            initData();
        }
    }
}
