package com.selrelix.kongxia;

import static com.selrelix.kongxia.Taps.find;
import static com.selrelix.kongxia.Taps.last;
import static com.selrelix.kongxia.Taps.open;
import static com.selrelix.kongxia.Taps.payAtPingpp;
import static com.selrelix.kongxia.Taps.pd;
import static com.selrelix.kongxia.Taps.tap;
import static com.selrelix.kongxia.Taps.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selrelix.kongxia.activity.AlipayWithdrawFragmentActivity;
import com.selrelix.kongxia.activity.ChargeFragmentActivity;
import com.selrelix.kongxia.activity.MyWalletFragmentActivity;
import com.selrelix.kongxia.activity.TabHostMainActivity;
import com.selrelix.kongxia.activity.VirtualCoinChargeActivity;
import com.selrelix.kongxia.activity.baiduface.FaceLivenessExpActivity;
import com.selrelix.kongxia.activity.order.AdvancePaymentFragmentActivity;
import com.selrelix.kongxia.activity.order.PaymentFragmentActivity;
import com.selrelix.kongxia.activity.withdraw.ChooseBankcardActivity;
import com.selrelix.kongxia.activity.withdraw.WithdrawMoneyActivity;
import com.selrelix.kongxia.mvp.view.my.MyBillActivity;
import com.selrelix.kongxia.util.SpHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Instant;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.List;

import backend.Backend;

/** The wallet, recharging it, buying coins, the pay sheets, withdrawing, and the bills. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    private final Backend backend = AppRun.backend();

    @Before
    public void seed() {
        backend.reset();
    }

    /** My wallet shows the balance and the coins from the server, and hands them to the balance screen. */
    @Test
    public void walletShowsBalanceAndCoins() {
        AppRun.login("13800000001");
        MyWalletFragmentActivity wallet = open(MyWalletFragmentActivity.class, new Intent());
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(wallet).containsAll(List.of("¥58.5", "120"))));
        tap(wallet.findViewById(R.id.goAccountBalance));
        Intent next = shadowOf(wallet).getNextStartedActivity();
        assertEquals(ChargeFragmentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(58.5, next.getDoubleExtra("balance", 0), 0.001);
    }

    /**
     * Recharging asks for an amount, then makes a WeChat charge for the price picked; Ping++ answers unpaid, so the
     * app says so and the balance stays.
     */
    @Test
    public void rechargeEndsUnpaidAtPingpp() {
        AppRun.login("13800000001");
        ChargeFragmentActivity charge = open(ChargeFragmentActivity.class, new Intent()
                .putExtra("ischongzhi", true).putExtra("balance", 58.5).putExtra("frozen", 0.0));
        tap(charge.findViewById(R.id.btn_withdraw_confirm));
        assertTrue(ShadowToast.showedToast("请输入充值金额"));
        GridView prices = charge.findViewById(R.id.gv_money);
        prices.performItemClick(prices.getAdapter().getView(1, null, prices), 1, 0);
        tap(charge.findViewById(R.id.btn_withdraw_confirm));
        payAtPingpp(charge);
        assertTrue(ShadowToast.showedToast("充值失败，请重新操作"));
        JsonObject payment = last(backend.table("payments"));
        assertEquals("recharge", payment.get("kind").getAsString());
        assertEquals(100, payment.get("amount").getAsDouble(), 0.001);
        assertEquals("pending", payment.get("status").getAsString());
        assertEquals("58.5", user("u1").get("balance").getAsString());
    }

    /** Coins bought from the wallet arrive at once and the balance pays for them; a WeChat charge ends unpaid. */
    @Test
    public void coinsBoughtFromTheWallet() {
        AppRun.login("13800000001");
        VirtualCoinChargeActivity coins = open(VirtualCoinChargeActivity.class, new Intent().putExtra("balance", 58.5));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(coins).contains("120")));
        tap(coins.findViewById(R.id.wallet));
        assertTrue(AppRun.texts(coins).contains("钱包余额 ¥58.5"));
        tap(coins.findViewById(R.id.charge_now));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(coins).contains("180")));
        assertTrue(ShadowToast.showedToast("充值成功"));
        assertEquals("52.5", user("u1").get("balance").getAsString());

        tap(coins.findViewById(R.id.wechat));
        tap(coins.findViewById(R.id.charge_now));
        payAtPingpp(coins);
        assertTrue(ShadowToast.showedToast("充值失败"));
        assertEquals(180, user("u1").get("mcoin_total").getAsInt());
    }

    /**
     * A verified user with money goes from the balance screen to withdrawing, within the config's limits (10 to 5000
     * yuan); the WeChat way then needs WeChat, which the Umeng stand-in never finds, and no money moves.
     */
    @Test
    public void withdrawWithinTheConfigLimitsNeedsWeChat() {
        backend.changeUser("u6", user -> user.addProperty("balance", "300"));
        AppRun.login("13800000006");
        loadConfig();
        ChargeFragmentActivity charge = open(ChargeFragmentActivity.class, new Intent()
                .putExtra("ischongzhi", true).putExtra("balance", 300.0).putExtra("frozen", 0.0));
        tap(find(charge.getWindow().getDecorView(), "提现"));
        Intent next = shadowOf(charge).getNextStartedActivity();
        assertEquals(WithdrawMoneyActivity.class.getName(), next.getComponent().getClassName());
        WithdrawMoneyActivity withdraw = Robolectric.buildActivity(WithdrawMoneyActivity.class, next).setup().get();
        assertTrue(AppRun.texts(withdraw).contains("可提现金额 ¥300.0"));
        assertTrue(AppRun.texts(withdraw).contains("提现将转入(张*文)的实名账户，单笔最低10元、最高5000元，详见提现规则"));
        EditText amount = withdraw.findViewById(R.id.et_input_withdraw_money);
        Button confirm = withdraw.findViewById(R.id.btn_confirm_withdraw);
        amount.setText("5");
        assertFalse(confirm.isEnabled());
        amount.setText("20");
        assertTrue(confirm.isEnabled());
        tap(confirm);
        assertTrue(ShadowToast.showedToast("未安装微信"));
        assertEquals("300", user("u6").get("balance").getAsString());
    }

    /** The amount field turns a lone decimal point into "0." and the screen goes on with it. */
    @Test
    public void withdrawAmountStartingWithADecimalPoint() {
        AppRun.login("13800000006");
        WithdrawMoneyActivity withdraw = open(WithdrawMoneyActivity.class, new Intent().putExtra("account_balance", 300.0));
        EditText amount = withdraw.findViewById(R.id.et_input_withdraw_money);
        amount.setText(".");
        assertEquals("0.", amount.getText().toString());
        assertFalse(withdraw.findViewById(R.id.btn_confirm_withdraw).isEnabled());
    }

    /**
     * The bank card way: the card number is checked, the face check opens, and once it passes the amount leaves the
     * balance for the frozen money and the app says when it arrives. Alipay (an orphan screen) takes the account.
     */
    @Test
    public void withdrawToBankCardAfterTheFaceCheckAndToAlipay() {
        backend.changeUser("u6", user -> user.addProperty("balance", "300"));
        AppRun.login("13800000006");
        WithdrawMoneyActivity withdraw = open(WithdrawMoneyActivity.class, new Intent().putExtra("account_balance", 300.0));
        tap(withdraw.findViewById(R.id.tv_bankcard));
        ((EditText) withdraw.findViewById(R.id.et_input_withdraw_money)).setText("100");
        tap(find(withdraw.getWindow().getDecorView(), "下一步"));
        Intent next = shadowOf(withdraw).getNextStartedActivity();
        assertEquals(ChooseBankcardActivity.class.getName(), next.getComponent().getClassName());
        ChooseBankcardActivity card = Robolectric.buildActivity(ChooseBankcardActivity.class, next).setup().get();
        assertTrue(AppRun.texts(card).contains("张*文"));
        ((EditText) card.findViewById(R.id.et_input_bankcard_num)).setText("6222020200112233446");
        grantCamera();
        tap(card.findViewById(R.id.btn_confirm_withdraw));
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(AppRun.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent face = shadowOf(app).getNextStartedActivity();
        assertEquals(FaceLivenessExpActivity.class.getName(), face.getComponent().getClassName());
        assertEquals("300", user("u6").get("balance").getAsString());
        shadowOf(card).receiveResult(face, Activity.RESULT_OK, new Intent());
        assertTrue(AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("提现申请已提交，预计1到3个工作日到账")));
        assertEquals("200.0", user("u6").get("balance").getAsString());
        assertEquals("100.0", user("u6").get("frozen").getAsString());

        AlipayWithdrawFragmentActivity alipay = open(AlipayWithdrawFragmentActivity.class, new Intent().putExtra("amount", "50"));
        ((EditText) alipay.findViewById(R.id.et_alipay_withdraw_account)).setText("kevin@example.com");
        tap(alipay.findViewById(R.id.btn_alipay_withdraw_submit));
        assertTrue(AppRun.idleUntil(alipay::isFinishing));
        assertTrue(ShadowToast.showedToast("提现申请提交成功"));
        assertEquals("150.0", user("u6").get("balance").getAsString());
    }

    /** A second tap on Alipay's submit while the first request waits for its answer withdraws nothing more. */
    @Test
    public void alipayWithdrawTappedTwiceWithdrawsOnce() {
        backend.changeUser("u6", user -> user.addProperty("balance", "300"));
        AppRun.login("13800000006");
        AlipayWithdrawFragmentActivity alipay = open(AlipayWithdrawFragmentActivity.class, new Intent().putExtra("amount", "50"));
        ((EditText) alipay.findViewById(R.id.et_alipay_withdraw_account)).setText("kevin@example.com");
        View submit = alipay.findViewById(R.id.btn_alipay_withdraw_submit);
        submit.performClick();
        submit.performClick();
        assertTrue(AppRun.idleUntil(alipay::isFinishing) && AppRun.settle());
        assertEquals("250.0", user("u6").get("balance").getAsString());
    }

    /** Rules of withdrawing: a card number that fails its check digit is not supported; the server keeps the limits. */
    @Test
    public void withdrawRefusesABadCardAndAnAmountOverTheLimit() {
        backend.changeUser("u6", user -> user.addProperty("balance", "9000"));
        AppRun.login("13800000006");
        ChooseBankcardActivity card = open(ChooseBankcardActivity.class, new Intent()
                .putExtra("real_name", "张凯文").putExtra("withdraw_amount", "100").putExtra("account_balance", 9000.0));
        ((EditText) card.findViewById(R.id.et_input_bankcard_num)).setText("6222020200112233440");
        tap(card.findViewById(R.id.btn_confirm_withdraw));
        assertTrue(AppRun.idleUntil(() -> ShadowToast.showedToast("银行卡号有误或暂不支持")));
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您填写的银行卡目前暂不支持提现,详情请查看提现规则"));

        AlipayWithdrawFragmentActivity alipay = open(AlipayWithdrawFragmentActivity.class, new Intent().putExtra("amount", "6000"));
        ((EditText) alipay.findViewById(R.id.et_alipay_withdraw_account)).setText("kevin@example.com");
        tap(alipay.findViewById(R.id.btn_alipay_withdraw_submit));
        assertTrue(AppRun.idleUntil(() -> ShadowToast.showedToast("单次提现金额需在10元至5000元之间")));
        assertFalse(alipay.isFinishing());
        assertEquals("9000", user("u6").get("balance").getAsString());
    }

    /** The pay sheet pays a talent's membership fee from the wallet: the member status and the balance change. */
    @Test
    public void paySheetPaysTheMembershipFeeFromTheWallet() {
        AppRun.login("13800000001");
        PaymentFragmentActivity sheet = open(PaymentFragmentActivity.class, new Intent()
                .putExtra("MEMBERSHIP", true).putExtra("PAY_MONEY", 30.0).putExtra("RID", "m1"));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(sheet).contains("钱包支付（可用 ¥58.5）")));
        tap(sheet.findViewById(R.id.rl_wallet_pay));
        tap(sheet.findViewById(R.id.tv_confirm));
        assertTrue(AppRun.idleUntil(sheet::isFinishing));
        assertTrue(ShadowToast.showedToast("支付成功"));
        assertEquals(Activity.RESULT_OK, shadowOf(sheet).getResultCode());
        assertEquals("28.5", user("u1").get("balance").getAsString());
        assertEquals(2, user("u1").getAsJsonObject("rent").get("memberStatus").getAsInt());
    }

    /**
     * The pay sheet's branches: a wallet that can't cover the price offers a recharge instead of paying; another
     * channel ends unpaid at Ping++; and the server refuses to take money for an order that awaits none.
     */
    @Test
    public void paySheetLowBalanceUnpaidChannelAndRefusedOrder() {
        AppRun.login("13800000002");
        PaymentFragmentActivity sheet = open(PaymentFragmentActivity.class, new Intent()
                .putExtra("MEMBERSHIP", true).putExtra("PAY_MONEY", 30.0).putExtra("RID", "m1"));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(sheet).contains("钱包支付（可用 ¥0.0）")));
        tap(sheet.findViewById(R.id.rl_wallet_pay));
        tap(sheet.findViewById(R.id.tv_confirm));
        Dialog low = ShadowDialog.getLatestDialog();
        assertTrue(AppRun.texts(low.getWindow().getDecorView()).containsAll(List.of("钱包当前余额不足", "马上充值")));
        tap(find(low.getWindow().getDecorView(), "马上充值"));
        Intent recharge = shadowOf(sheet).getNextStartedActivityForResult().intent;
        assertEquals(ChargeFragmentActivity.class.getName(), recharge.getComponent().getClassName());
        assertTrue(recharge.getBooleanExtra("is_dialog", false));

        tap(sheet.findViewById(R.id.rl_alipay_pay));
        tap(sheet.findViewById(R.id.tv_confirm));
        payAtPingpp(sheet);
        assertTrue(ShadowToast.showedToast("支付失败"));
        assertEquals("0", user("u2").get("balance").getAsString());

        PaymentFragmentActivity order = open(PaymentFragmentActivity.class, new Intent()
                .putExtra("ORDER_ID", "or2").putExtra("PAY_MONEY", 0.0).putExtra("ORDER_STATUS", "pending"));
        tap(order.findViewById(R.id.rl_alipay_pay));
        tap(order.findViewById(R.id.tv_confirm));
        assertTrue(AppRun.idleUntil(() -> ShadowToast.showedToast("订单当前不需要付款")));
    }

    /** Publishing an invitation: its advance is the platform's share of the price (config pd_agency), from the wallet. */
    @Test
    public void invitationAdvanceIsThePlatformShare() {
        backend.changeUser("u2", user -> user.addProperty("balance", "100"));
        AppRun.login("13800000002");
        loadConfig();
        AdvancePaymentFragmentActivity sheet = open(AdvancePaymentFragmentActivity.class, new Intent()
                .putExtra("IS_FAST_RENT_CREATE", true).putExtra("PAY_MONEY", 300.0)
                .putExtra("order_ID_deposit_publish_task", "pd1"));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(sheet).contains("钱包支付（可用 ¥100.0）")));
        assertTrue(String.join("|", AppRun.texts(sheet)).contains("30.0"));
        tap(sheet.findViewById(R.id.rl_wallet_pay));
        tap(sheet.findViewById(R.id.confirm));
        assertTrue(AppRun.idleUntil(sheet::isFinishing));
        assertTrue(ShadowToast.showedToast("支付成功"));
        assertEquals("70.0", user("u2").get("balance").getAsString());
        assertEquals(1, pd("pd1").get("paid_status").getAsInt());
    }

    /**
     * The pay sheet pays a quick task's deposit (its price, for one talent), then the grabbers' multi-pick: its price
     * for each talent picked beyond the deposit's one. The task ends: each one picked has her order and is told once.
     */
    @Test
    public void paySheetPaysAQuickInvitationsDepositAndExtraTalents() {
        backend.changeUser("u2", user -> user.addProperty("balance", "1000"));
        for (String phone : List.of("13800000001", "13800000003", "13800000005", "13800000002")) {
            AppRun.login(phone); // the talents' phones, then the publisher's
        }
        String pd = FastChatTest.issue(FastChatTest.task("s3", 2)).getData().getPd().getId();
        PaymentFragmentActivity deposit = open(PaymentFragmentActivity.class, new Intent()
                .putExtra("IS_FAST_RENT_CREATE", true).putExtra("PAY_MONEY", 300.0).putExtra("order_ID_deposit_publish_task", pd));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(deposit).contains("钱包支付（可用 ¥1000.0）")));
        tap(deposit.findViewById(R.id.rl_wallet_pay));
        tap(deposit.findViewById(R.id.tv_confirm));
        assertTrue(AppRun.idleUntil(deposit::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(deposit).getResultCode());
        assertEquals(1, pd(pd).get("paid_status").getAsInt());
        for (String uid : List.of("u1", "u3", "u5")) {
            assertTrue(Taps.fromDevice(uid, "POST", "/api/pd_receive/" + pd + "-" + uid + "/grab").has("data"));
        }
        PaymentFragmentActivity sheet = open(PaymentFragmentActivity.class, new Intent()
                .putExtra("IS_FAST_RENT_PAY_BALANCE", true).putExtra("PAY_MONEY", 300.0)
                .putExtra("order_ID_deposit_publish_task", pd).putExtra("RIDS", new String[]{pd + "-u1", pd + "-u3"}));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(sheet).contains("钱包支付（可用 ¥700.0）")));
        tap(sheet.findViewById(R.id.rl_wallet_pay));
        tap(sheet.findViewById(R.id.tv_confirm));
        assertTrue(AppRun.idleUntil(sheet::isFinishing));
        assertEquals("400.0", user("u2").get("balance").getAsString());
        assertEquals("3 [\"u1\",\"u3\"]", pd(pd).get("status") + " " + pd(pd).get("selected_users"));
        StringBuilder picked = new StringBuilder();
        for (JsonObject order : InvitationTest.orders(pd)) {
            picked.append(order.get("to").getAsString()).append(" ").append(order.get("totalPrice").getAsInt()).append(";");
        }
        assertEquals("u1 300;u3 300;", picked.toString());
        for (String uid : List.of("u1", "u3")) {
            assertEquals(1, Taps.commands(uid).stream().filter(command -> command.get("type").getAsInt() == 8).count());
        }
        assertTrue(Taps.commands("u5").stream().anyMatch(command -> command.get("type").getAsInt() == 6));
    }

    /**
     * The bills list what coin purchases booked: the balance spent and the coins received, newest first; a balance
     * record shows when it was booked, to the second, and pulling up loads the records past the first page, though
     * they were booked in the same minute as its last row.
     */
    @Test
    public void billsListBalanceAndCoinRecords() {
        backend.changeUser("u1", user -> user.addProperty("balance", "200"));
        AppRun.login("13800000001");
        VirtualCoinChargeActivity coins = open(VirtualCoinChargeActivity.class, new Intent().putExtra("balance", 200.0));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(coins).contains("120")));
        tap(coins.findViewById(R.id.wallet));
        Instant bought = Instant.now();
        for (int i = 1; i <= 25; i++) {
            tap(coins.findViewById(R.id.charge_now));
            String total = String.valueOf(120 + 60 * i);
            assertTrue(AppRun.idleUntil(() -> AppRun.texts(coins).contains(total)));
        }
        Instant booked = Instant.now();
        Instant minute = bought.truncatedTo(ChronoUnit.MINUTES).minus(1, ChronoUnit.MINUTES);
        backend.changeRecords(records -> { // the first four booked in one second, the 5th and 6th in the next
            int n = 0;
            for (JsonObject record : records) {
                if (record.get("currency").getAsString().equals("balance") && n < 6) {
                    // the newest 20 end at the 6th, in the second of the 5th, which the first page takes too
                    record.addProperty("created_at", minute.plusSeconds(n++ < 4 ? 0 : 1).toString());
                }
            }
        });
        tap(find(coins.getWindow().getDecorView(), "账单记录"));
        MyBillActivity bill = Robolectric.buildActivity(MyBillActivity.class, shadowOf(coins).getNextStartedActivity()).setup().get();
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(bill).containsAll(List.of("充值60么币", "+60么币"))));
        bill.<ViewPager>findViewById(R.id.pager).setCurrentItem(0);
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(bill).containsAll(List.of("购买60么币", "-6.0元"))));
        CharSequence time = Taps.rowWith(bill, "购买60么币").<TextView>findViewById(R.id.tv_record_time).getText();
        assertTrue(time.toString(), Taps.timeBetween(time, "yyyy-MM-dd HH:mm:ss", ZoneId.systemDefault(), bought, booked));
        ListView balance = (ListView) Taps.rowWith(bill, "购买60么币").getParent();
        assertEquals(21 + 2, balance.getCount()); // with its header and footer
        View footer = balance.getAdapter().getView(balance.getCount() - 1, null, balance);
        tap(find(footer, "上拉加载更多"));
        assertTrue(AppRun.idleUntil(() -> balance.getCount() == 25 + 2));
        tap(find(footer, "上拉加载更多"));
        assertTrue(AppRun.idleUntil(() -> find(footer, "已加载全部") != null));
    }

    // ---------------------------------------------------------------- helpers

    /** Opens the main shell once, as the start does: it saves the server's config before its guard closes it. */
    private static void loadConfig() {
        Taps.loadConfig(() -> SpHelper.getMaxWithdrawMoney() == 5000);
    }

    private static void grantCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
