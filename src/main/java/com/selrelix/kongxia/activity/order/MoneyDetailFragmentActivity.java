/*
 * Shows an order's price breakdown. Total and deposit come from the launching intent. The service
 * charge comes either from the intent, when the order is finished, or from the local database's
 * order commission rate. Four yuan amounts are then written into the TextViews found in
 * findViewById, so initData must run after that lookup.
 */
package com.selrelix.kongxia.activity.order;

import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.base.BaseFragmentActivity;
import com.selrelix.kongxia.greendao.DBManager;
import com.selrelix.kongxia.util.StringUtils;

public class MoneyDetailFragmentActivity extends BaseFragmentActivity {

    private TextView tv_totalprice;
    private TextView tv_deposit;
    private TextView tv_tixian;
    private TextView tv_service;

    private boolean isFinish;

    private double totalPrice;
    private double depositPrice;
    private double serverPrice;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_money_detail);
        setTitleBarView(true, "价格详情");
    }

    @Override
    protected void findViewById() {
        tv_totalprice = (TextView) findViewById(R.id.tv_totalprice);
        tv_deposit = (TextView) findViewById(R.id.tv_deposit);
        tv_tixian = (TextView) findViewById(R.id.tv_tixian);
        tv_service = (TextView) findViewById(R.id.tv_service);
    }

    @Override
    protected void initData() {
        // Missing extras default to 0, so an absent price shows as a zero amount rather than
        // failing.
        totalPrice = getIntent().getDoubleExtra("TOTAL_PRICE", 0);
        depositPrice = getIntent().getDoubleExtra("DEPOSIT_PRICE", 0);
        isFinish = getIntent().getBooleanExtra("IS_FINISH", false);
        // For a finished order the service charge stored in the intent is used; otherwise it is
        // estimated as total times the platform order rate, e.g. 200 × 0.1 = 20.
        if (isFinish) {
            serverPrice = getIntent().getDoubleExtra("SERVICE_PRICE", 0);
        } else {
            // 取到订单抽成值
            double platformProportion = DBManager.getInstance(
                    getApplicationContext()).getPlatformCommission().getOrder();
            // 计算获取总平台佣金

            serverPrice = totalPrice * platformProportion;

        }


        // Each double is turned into a string by concatenation before getStringPrice2 formats it.
        tv_totalprice.setText("￥ " + StringUtils.getStringPrice2(totalPrice + ""));
        tv_deposit.setText("￥ " + StringUtils.getStringPrice2(depositPrice + ""));
        tv_service.setText("￥ " + StringUtils.getStringPrice2(serverPrice + ""));
        // The withdrawable amount is total minus deposit, e.g. 200 − 50 = 150, and ignores the
        // service charge computed above.
        tv_tixian.setText("￥ " + StringUtils.getStringPrice2((totalPrice - depositPrice) + ""));

    }

    @Override
    protected void setListener() {

    }
}
