package com.selrelix.kongxia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selrelix.kongxia.activity.ChargeFragmentActivity;
import com.selrelix.kongxia.activity.MyWalletFragmentActivity;
import com.selrelix.kongxia.activity.VirtualCoinChargeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/** P06: the wallet, recharging it, buying coins, the pay sheets, withdrawing, and the bills. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    private final Backend backend = AppRun.backend();

    /** From the seed; and past ClickUtils' window, which the login screen's click goes through too. */
    @Before
    public void seed() {
        backend.reset();
        pause();
    }

    /** My wallet shows the balance and the coins from the server, and hands them to the balance screen. */
    @Test
    public void walletShowsBalanceAndCoins() {
        AppRun.login("13800000001");
        MyWalletFragmentActivity wallet = open(MyWalletFragmentActivity.class, new Intent());
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(wallet).containsAll(List.of("¥58.5", "120"))));
        click(wallet.findViewById(R.id.goAccountBalance));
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
        clickAfterGap(charge.findViewById(R.id.btn_withdraw_confirm));
        assertTrue(ShadowToast.showedToast("请输入充值金额"));
        GridView prices = charge.findViewById(R.id.gv_money);
        prices.performItemClick(prices.getAdapter().getView(1, null, prices), 1, 0);
        clickAfterGap(charge.findViewById(R.id.btn_withdraw_confirm));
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
        click(coins.findViewById(R.id.wallet));
        assertTrue(AppRun.texts(coins).contains("钱包余额 ¥58.5"));
        click(coins.findViewById(R.id.charge_now));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(coins).contains("180")));
        assertTrue(ShadowToast.showedToast("充值成功"));
        assertEquals("52.5", user("u1").get("balance").getAsString());

        click(coins.findViewById(R.id.wechat));
        click(coins.findViewById(R.id.charge_now));
        payAtPingpp(coins);
        assertTrue(ShadowToast.showedToast("充值失败"));
        assertEquals(180, user("u1").get("mcoin_total").getAsInt());
    }

    // ---------------------------------------------------------------- helpers

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), screen);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Clicks and lets ButterKnife's debounce turn clicks back on. */
    private static void click(View view) {
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a view guarded by ClickUtils.isDoubleClick, which ignores a click within 500 ms of the last. */
    private static void clickAfterGap(View view) {
        pause();
        click(view);
    }

    private static void pause() {
        try {
            Thread.sleep(510);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Waits for the screen to hand a charge to Ping++, runs the stand-in and gives the screen its answer. */
    private static void payAtPingpp(Activity screen) {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(AppRun.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.pingplusplus.android.PaymentActivity", started.getComponent().getClassName());
        Activity pingpp = Robolectric.buildActivity(com.pingplusplus.android.PaymentActivity.class, started).setup().get();
        shadowOf(screen).receiveResult(started, shadowOf(pingpp).getResultCode(), shadowOf(pingpp).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JsonObject user(String uid) {
        return backend.table("users").getAsJsonObject().getAsJsonObject(uid);
    }

    private static JsonObject last(JsonElement table) {
        return table.getAsJsonArray().get(table.getAsJsonArray().size() - 1).getAsJsonObject();
    }

    /** The texts a dialog shows. */
    private static List<String> texts(Dialog dialog) {
        List<String> out = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
