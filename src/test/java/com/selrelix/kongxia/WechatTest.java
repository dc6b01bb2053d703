package com.selrelix.kongxia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selrelix.kongxia.activity.chat.ConversationActivity;
import com.selrelix.kongxia.activity.user.MyWeChatActivity;
import com.selrelix.kongxia.activity.user.WeChatOrderDetailBuyerActivity;
import com.selrelix.kongxia.activity.user.WeChatOrderDetailSellerActivity;
import com.selrelix.kongxia.activity.user.WeChatOrderListActivity;
import com.selrelix.kongxia.activity.user.WeChatReportActivity;
import com.selrelix.kongxia.activity.user.WeChatReportSuccessActivity;
import com.selrelix.kongxia.util.ChatUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Backend;
import io.rong.imlib.RongIMClient;

/** P08: paying to see a WeChat number, one's own number, and the WeChat orders of buyers and sellers. */
@RunWith(RobolectricTestRunner.class)
public class WechatTest {

    private final Backend backend = AppRun.backend();

    /** From the seed (u2 paid to see u1's number, u1 saw u3's); past ClickUtils' window, which the login uses. */
    @Before
    public void seed() {
        backend.reset();
        backend.changeUser("u1", user -> user.addProperty("wechat_no", "xiaoxia_0302"));
        backend.changeUser("u3", user -> user.addProperty("wechat_no", "lily_sh22"));
        try {
            Thread.sleep(510);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The old WeChat screen lists the numbers I paid to see; hiding one takes it off the list for good. */
    @Test
    public void seenNumbersListAndHideOne() {
        AppRun.login("13800000001");
        MyWeChatActivity screen = open(MyWeChatActivity.class, new Intent());
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(screen).containsAll(List.of("Lily", "lily_sh22"))));
        click(find(screen.getWindow().getDecorView(), "删除"));
        clickDialog("确定");
        assertTrue(AppRun.idleUntil(() -> seen("ws2").has("hidden")));
        assertFalse(AppRun.texts(screen).contains("lily_sh22"));
    }

    /** My WeChat orders: as buyer and as seller, each with its state, opening the buyer's or the seller's detail. */
    @Test
    public void ordersListBothSides() {
        AppRun.login("13800000001");
        WeChatOrderListActivity list = open(WeChatOrderListActivity.class, new Intent());
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(list).containsAll(List.of(
                "阿杰", "查看了你的微信", "对方已付款查看你的微信号", "Lily", "你查看了Ta的微信", "已添加微信"))));
        click(row(find(list.getWindow().getDecorView(), "阿杰")));
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(WeChatOrderDetailSellerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ws1", next.getStringExtra("wechatseenId"));
    }

    /**
     * The buyer sees the number, confirms it was added (the seller's share reaches their balance), then rates it:
     * a bad rating needs a reason.
     */
    @Test
    public void buyerConfirmsAndRates() {
        AppRun.login("13800000002");
        WeChatOrderDetailBuyerActivity detail = open(WeChatOrderDetailBuyerActivity.class,
                new Intent().putExtra("wechatseenId", "ws1"));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(detail).containsAll(List.of("已付款，等待添加微信", "小夏", "xiaoxia_0302"))));
        click(detail.findViewById(R.id.confirm));
        clickDialog("确认");
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(detail).contains("匿名评价")));
        assertTrue(ShadowToast.showedToast("确认添加成功"));
        assertEquals("74.5", user("u1").get("balance").getAsString());

        click(detail.findViewById(R.id.ll_low_praise));
        click(detail.findViewById(R.id.praise_btn));
        assertTrue(ShadowToast.showedToast("请选择差评原因"));
        click(detail.findViewById(R.id.fraud));
        click(detail.findViewById(R.id.praise_btn));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(detail).contains("已评价")));
        JsonObject comment = seen("ws1").getAsJsonObject("comment");
        assertEquals(1, comment.get("score").getAsInt());
        assertEquals("[\"存在诈骗行为\"]", comment.getAsJsonArray("content").get(0).getAsString());
    }

    /** The seller confirms the friend request; the buyer is then asked to confirm, and the seller waits. */
    @Test
    public void sellerConfirms() {
        AppRun.login("13800000001");
        WeChatOrderDetailSellerActivity detail = open(WeChatOrderDetailSellerActivity.class,
                new Intent().putExtra("wechatseenId", "ws1"));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(detail).containsAll(List.of("对方已付款查看你的微信号", "阿杰"))));
        click(find(detail.getWindow().getDecorView(), "提交"));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(detail).contains("已提交添加凭证")));
        assertTrue(ShadowToast.showedToast("请等待对方确认，或打赏自动到账"));
        assertTrue(seen("ws1").get("to_confirmed").getAsBoolean());
        assertEquals("58.5", user("u1").get("balance").getAsString());
    }

    /** The buyer reports a number: a reason is needed; the report is stored and the success screen follows. */
    @Test
    public void buyerReportsTheNumber() {
        AppRun.login("13800000002");
        WeChatOrderDetailBuyerActivity detail = open(WeChatOrderDetailBuyerActivity.class,
                new Intent().putExtra("wechatseenId", "ws1"));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(detail).contains("小夏")));
        click(detail.findViewById(R.id.report_btn));
        WeChatReportActivity report = Robolectric.buildActivity(WeChatReportActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        click(report.findViewById(R.id.commit_btn));
        assertEquals("请选勾选举报内容", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        click(report.findViewById(R.id.sham_select));
        click(report.findViewById(R.id.commit_btn));
        assertTrue(AppRun.idleUntil(report::isFinishing));
        assertEquals(WeChatReportSuccessActivity.class.getName(),
                shadowOf(report).getNextStartedActivity().getComponent().getClassName());
        assertEquals("微信号是假的", seen("ws1").getAsJsonObject("reported").get("content").getAsString());
    }

    /**
     * With the old WeChat version configured, the card the server put in the chat opens the rating sheet for the
     * number bought; a bad rating with a reason is stored once, and the report link knows it was not reported.
     */
    @Test
    public void rateFromTheChatCard() {
        backend.changeData("config", config -> config.addProperty("wechat_new", false));
        AppRun.login("13800000002");
        loadConfig();
        assertTrue(AppRun.idleUntil(RongIMClient.getInstance()::isConnected));
        backend.im().send("u1", "u2", 1, "Wechat_Pay", "{\"title\":\"你已查看TA的微信\",\"content\":\"添加好友后请确认并评价\","
                + "\"pay_type\":1,\"uid\":\"u1\",\"wechatseenId\":\"ws1\"}");
        Application app = RuntimeEnvironment.getApplication();
        ChatUtils.getInstance().getSayHiDialogStatus("u1", "小夏");
        assertTrue(AppRun.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null));
        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(chat).contains("你已查看TA的微信")));
        click(row(find(chat.getWindow().getDecorView(), "你已查看TA的微信")));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(chat).contains("立即评价")));
        click(chat.findViewById(R.id.bad));
        click(find(chat.getWindow().getDecorView(), "回复及时"));
        click(chat.findViewById(R.id.evaluate_now));
        assertTrue(AppRun.idleUntil(() -> ShadowToast.showedToast("评价成功")));
        JsonObject comment = seen("ws1").getAsJsonObject("comment");
        assertEquals(1, comment.get("score").getAsInt());
        assertEquals("回复及时", comment.getAsJsonArray("content").get(0).getAsString());
    }

    // ---------------------------------------------------------------- helpers

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), screen);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens the main shell once, as the start does: it saves the server's config before its guard closes it. */
    private static void loadConfig() {
        Robolectric.buildActivity(com.selrelix.kongxia.activity.TabHostMainActivity.class).setup();
        assertTrue(AppRun.idleUntil(() -> com.selrelix.kongxia.util.SpHelper.getWechatEvaluateItem().length > 0));
    }

    private static void click(View view) {
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the button of the latest dialog that reads label. */
    private static void clickDialog(String label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            if (dialog instanceof AlertDialog && label.contentEquals(((AlertDialog) dialog).getButton(which).getText())) {
                click(((AlertDialog) dialog).getButton(which));
                return;
            }
        }
        click(find(dialog.getWindow().getDecorView(), label));
    }

    /** The nearest enclosing view that takes clicks. */
    private static View row(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The visible view that shows exactly this text. */
    private static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private JsonObject user(String uid) {
        return backend.table("users").getAsJsonObject().getAsJsonObject(uid);
    }

    private JsonObject seen(String id) {
        for (JsonElement seen : backend.table("wechatSeens").getAsJsonArray()) {
            if (id.equals(seen.getAsJsonObject().get("id").getAsString())) {
                return seen.getAsJsonObject();
            }
        }
        throw new AssertionError("no order " + id);
    }
}
