package com.selrelix.kongxia;

import static com.selrelix.kongxia.Taps.clickable;
import static com.selrelix.kongxia.Taps.find;
import static com.selrelix.kongxia.Taps.fromDevice;
import static com.selrelix.kongxia.Taps.open;
import static com.selrelix.kongxia.Taps.tap;
import static com.selrelix.kongxia.Taps.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selrelix.kongxia.activity.RentalDetailsActivity;
import com.selrelix.kongxia.activity.SelectPicPopupActivity;
import com.selrelix.kongxia.activity.chat.ConversationActivity;
import com.selrelix.kongxia.activity.user.MyWeChat2Activity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.List;

import backend.Backend;
import io.rong.imlib.RongIMClient;

/** Paying to see a WeChat number, one's own number, and the WeChat orders of buyers and sellers. */
@RunWith(RobolectricTestRunner.class)
public class WechatTest {

    private final Backend backend = AppRun.backend();

    /** From the seed (u2 paid to see u1's number, u1 saw u3's). */
    @Before
    public void seed() {
        backend.reset();
    }

    /**
     * On a profile, someone with enough coins pays to see the WeChat number: the coins go, the number shows, and
     * both get the order's card in their chat. The order's screen shows when it was made, in China's time (UTC+8)
     * as the app turns it.
     */
    @Test
    public void seeANumberWithCoins() {
        AppRun.login("13800000004");
        loadConfig();
        RentalDetailsActivity profile = open(RentalDetailsActivity.class, new Intent().putExtra("USER_ID", "u3"));
        View look = openLookSheet(profile);
        assertTrue(AppRun.texts(profile).containsAll(List.of("200么币", "余额：2000么币")));
        Instant paid = Instant.now();
        tap(look);
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(profile).contains("lily_sh22")));
        Instant made = Instant.now();
        assertEquals(1800, user("u4").get("mcoin_total").getAsInt());
        assertTrue(backend.im().log("u4").stream().anyMatch(entry -> entry.content.contains("你已查看TA的微信")));
        assertTrue(backend.im().log("u3").stream().anyMatch(entry -> entry.content.contains("TA查看了你的微信")));
        assertFalse(backend.im().log("u4").stream().anyMatch(entry -> entry.content.contains("TA查看了你的微信")));
        assertFalse(backend.im().log("u3").stream().anyMatch(entry -> entry.content.contains("你已查看TA的微信")));

        WeChatOrderListActivity list = open(WeChatOrderListActivity.class, new Intent());
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(list).contains("Lily")));
        tap(clickable(find(list.getWindow().getDecorView(), "Lily")));
        WeChatOrderDetailBuyerActivity order = open(WeChatOrderDetailBuyerActivity.class, shadowOf(list).getNextStartedActivity());
        TextView date = order.findViewById(R.id.tv_hours);
        assertTrue(AppRun.idleUntil(() -> date.length() > 0));
        assertTrue(date.getText().toString(), Taps.timeBetween(date.getText(), "yyyy-MM-dd HH:mm:ss", ZoneOffset.ofHours(8), paid, made));
    }

    /**
     * Without the coins, a voucher pays for the number; once it is used, a coin package bought from the wallet pays
     * for the next one and the coins left over stay.
     */
    @Test
    public void seeNumbersWithAVoucherThenByBuyingCoins() {
        backend.changeUser("u5", user -> user.addProperty("balance", "100"));
        AppRun.login("13800000005");
        loadConfig();
        RentalDetailsActivity profile = open(RentalDetailsActivity.class, new Intent().putExtra("USER_ID", "u1"));
        View look = openLookSheet(profile);
        assertTrue(AppRun.idleUntil(() -> profile.findViewById(R.id.rl_coupons).getVisibility() == View.VISIBLE));
        tap(look);
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(profile).contains("xiaoxia_0302")));
        assertTrue(voucher("vc1").get("off").getAsBoolean());

        RentalDetailsActivity other = open(RentalDetailsActivity.class, new Intent().putExtra("USER_ID", "u3"));
        look = openLookSheet(other);
        assertTrue(AppRun.texts(other).containsAll(List.of("确认充值并查看", "300么币", "赠送10么币")));
        tap(other.findViewById(R.id.iv_wallet_pay));
        tap(look);
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(other).contains("lily_sh22")));
        assertEquals("70.0", user("u5").get("balance").getAsString());
        assertEquals(140, user("u5").get("mcoin_total").getAsInt());
    }

    /**
     * Paying for a number: coins spent elsewhere after the sheet opened leave too few (7003), and a wallet that
     * can't cover the coin package (7001) buys nothing; each shows the server's message and sells nothing.
     */
    @Test
    public void tooFewCoinsOrTooLittleMoneySellNothing() {
        AppRun.login("13800000004");
        loadConfig();
        RentalDetailsActivity profile = open(RentalDetailsActivity.class, new Intent().putExtra("USER_ID", "u3"));
        View look = openLookSheet(profile);
        backend.changeUser("u4", user -> user.addProperty("mcoin_total", 50));
        tap(look);
        assertTrue(AppRun.idleUntil(() -> ShadowToast.showedToast("么币余额不足")));

        backend.changeUser("u4", user -> user.addProperty("balance", "1"));
        RentalDetailsActivity again = open(RentalDetailsActivity.class, new Intent().putExtra("USER_ID", "u3"));
        look = openLookSheet(again);
        tap(again.findViewById(R.id.iv_wallet_pay));
        tap(look);
        assertTrue(AppRun.idleUntil(() -> ShadowToast.showedToast("钱包余额不足")));
        assertEquals(50, user("u4").get("mcoin_total").getAsInt());
        assertEquals(2, backend.table("wechatSeens").getAsJsonArray().size());
    }

    /**
     * My WeChat number: too short a number is refused, a good one is saved and read back; the edit tab shows it with
     * what buyers of it have paid me.
     */
    @Test
    public void setMyNumberAndSeeItsEarnings() {
        AppRun.login("13800000002");
        MyWeChat2Activity edit = open(MyWeChat2Activity.class, new Intent());
        EditText number = edit.findViewById(R.id.et_wechat);
        number.setText("ajie");
        tap(find(edit.getWindow().getDecorView(), "保存"));
        assertTrue(ShadowToast.showedToast("请输入正确的微信号"));
        number.setText("ajie_2024");
        tap(find(edit.getWindow().getDecorView(), "保存"));
        assertTrue(AppRun.idleUntil(edit::isFinishing));
        assertEquals("ajie_2024", user("u2").get("wechat_no").getAsString());
        MyWeChat2Activity reopened = open(MyWeChat2Activity.class, new Intent());
        assertEquals("ajie_2024", ((EditText) reopened.findViewById(R.id.et_wechat)).getText().toString());

        WeChatOrderDetailBuyerActivity bought = open(WeChatOrderDetailBuyerActivity.class,
                new Intent().putExtra("wechatseenId", "ws1"));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(bought).contains("小夏")));
        tap(bought.findViewById(R.id.confirm));
        clickDialog("确认");
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(bought).contains("匿名评价")));
        AppRun.login("13800000001");
        MyWeChatActivity mine = open(MyWeChatActivity.class, new Intent());
        // The seen-numbers tab (lily_sh22) is waited for too, so its answer is not left to lay out in the next test.
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(mine).containsAll(List.of("xiaoxia_0302", "￥ 16.0", "lily_sh22"))));
    }

    /** A save of only spaces is an empty number: it asks first, as an empty field does, and keeps my number meanwhile. */
    @Test
    public void savingOnlySpacesKeepsMyNumber() {
        AppRun.login("13800000001");
        MyWeChatActivity screen = open(MyWeChatActivity.class, new Intent());
        ((EditText) screen.findViewById(R.id.et_wechat)).setText("   ");
        tap(screen.findViewById(R.id.tv_save));
        assertTrue(AppRun.settle());
        assertEquals("xiaoxia_0302", user("u1").get("wechat_no").getAsString());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tv_hide).isShown());
    }

    /** The old WeChat screen lists the numbers I paid to see; hiding one takes it off the list for good. */
    @Test
    public void seenNumbersListAndHideOne() {
        AppRun.login("13800000001");
        MyWeChatActivity screen = open(MyWeChatActivity.class, new Intent());
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(screen).containsAll(List.of("Lily", "lily_sh22"))));
        tap(find(screen.getWindow().getDecorView(), "删除"));
        clickDialog("确定");
        assertTrue(AppRun.idleUntil(() -> seen("ws2").has("hidden")));
        assertFalse(AppRun.texts(screen).contains("lily_sh22"));
        RentalDetailsActivity profile = open(RentalDetailsActivity.class, new Intent().putExtra("USER_ID", "u3"));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(profile).contains("查看微信")));
        assertFalse(AppRun.texts(profile).contains("lily_sh22"));
    }

    /** My WeChat orders: as buyer and as seller, each with its state, opening the buyer's or the seller's detail. */
    @Test
    public void ordersListBothSides() {
        AppRun.login("13800000001");
        WeChatOrderListActivity list = open(WeChatOrderListActivity.class, new Intent());
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(list).containsAll(List.of(
                "阿杰", "查看了你的微信", "对方已付款查看你的微信号", "Lily", "你查看了Ta的微信", "已添加微信"))));
        tap(clickable(find(list.getWindow().getDecorView(), "阿杰")));
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(WeChatOrderDetailSellerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ws1", next.getStringExtra("wechatseenId"));
    }

    /**
     * The buyer sees the number, confirms it was added (the seller's share reaches their balance), then rates it:
     * a bad rating needs a reason or more, each chosen by its label, which the order shows again when reopened.
     */
    @Test
    public void buyerConfirmsAndRates() {
        AppRun.login("13800000002");
        WeChatOrderDetailBuyerActivity detail = open(WeChatOrderDetailBuyerActivity.class,
                new Intent().putExtra("wechatseenId", "ws1"));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(detail).containsAll(List.of("已付款，等待添加微信", "小夏", "xiaoxia_0302"))));
        tap(detail.findViewById(R.id.confirm));
        clickDialog("确认");
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(detail).contains("匿名评价")));
        assertTrue(ShadowToast.showedToast("确认添加成功"));
        assertEquals("74.5", user("u1").get("balance").getAsString());

        tap(detail.findViewById(R.id.ll_low_praise));
        tap(detail.findViewById(R.id.praise_btn));
        assertTrue(ShadowToast.showedToast("请选择差评原因"));
        tap(find(detail.getWindow().getDecorView(), "不回消息"));
        tap(find(detail.getWindow().getDecorView(), "诈骗"));
        tap(detail.findViewById(R.id.praise_btn));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(detail).contains("已评价")));
        JsonObject comment = seen("ws1").getAsJsonObject("comment");
        assertEquals(1, comment.get("score").getAsInt());
        assertEquals("[\"不回消息\",\"诈骗\"]", comment.get("content").toString());
        WeChatOrderDetailBuyerActivity reopened = open(WeChatOrderDetailBuyerActivity.class,
                new Intent().putExtra("wechatseenId", "ws1"));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(reopened).contains("已评价")));
        assertTrue(find(reopened.getWindow().getDecorView(), "不回消息").isSelected() && reopened.findViewById(R.id.fraud).isSelected()
                && !reopened.findViewById(R.id.wechat_shop).isSelected());
        assertEquals("[\"不回消息\",\"诈骗\"]", fromDevice("u2", "GET", "/api/user/u1").getAsJsonObject("data")
                .get("wechat_comment_content").toString());
    }

    /** Without a face record, 私信 on either side of an order shows the server's reason and opens no chat. */
    @Test
    public void chatWithoutAFaceSaysWhy() {
        backend.changeUser("u2", u -> u.add("faces", new JsonArray()));
        AppRun.login("13800000002");
        WeChatOrderDetailBuyerActivity buyer = open(WeChatOrderDetailBuyerActivity.class, new Intent().putExtra("wechatseenId", "ws1"));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(buyer).contains("小夏")));
        tap(buyer.findViewById(R.id.private_chat));
        assertEquals("私信前需要先完成人脸识别", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(buyer).getNextStartedActivity());

        backend.changeUser("u1", u -> u.add("faces", new JsonArray()));
        AppRun.login("13800000001");
        WeChatOrderDetailSellerActivity seller = open(WeChatOrderDetailSellerActivity.class, new Intent().putExtra("wechatseenId", "ws1"));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(seller).contains("阿杰")));
        ShadowAlertDialog.reset();
        tap(seller.findViewById(R.id.private_chat));
        assertEquals("私信前需要先完成人脸识别", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(seller).getNextStartedActivity());
    }

    /**
     * The seller confirms the friend request with a picture of it (uploaded); the buyer is then asked to confirm,
     * and the seller waits.
     */
    @Test
    public void sellerConfirmsWithAPicture() throws Exception {
        AppRun.login("13800000001");
        WeChatOrderDetailSellerActivity detail = open(WeChatOrderDetailSellerActivity.class,
                new Intent().putExtra("wechatseenId", "ws1"));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(detail).containsAll(List.of("对方已付款查看你的微信号", "阿杰"))));
        tap(detail.findViewById(R.id.rl_add_pic_btn));
        Intent picker = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(SelectPicPopupActivity.class.getName(), picker.getComponent().getClassName());
        File picture = File.createTempFile("friend", ".jpg");
        Files.write(picture.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        ImageView preview = detail.findViewById(R.id.iv_upload_pic);
        Drawable before = preview.getDrawable();
        shadowOf(detail).receiveResult(picker, SelectPicPopupActivity.SET_RESULTCODE, new Intent().putExtra("IntentPhotoPath", picture.getPath()));
        assertTrue(AppRun.idleUntil(() -> preview.getDrawable() != before));
        tap(find(detail.getWindow().getDecorView(), "提交"));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(detail).contains("已提交添加凭证")));
        assertTrue(ShadowToast.showedToast("请等待对方确认，或打赏自动到账"));
        assertTrue(seen("ws1").get("to_confirmed").getAsBoolean());
        assertTrue(seen("ws1").get("to_img").getAsString().contains("/upload/u1"));
        assertEquals("58.5", user("u1").get("balance").getAsString());
    }

    /**
     * The buyer reports a number: a reason is needed; the report is stored and the success screen follows. The
     * detail, once closed, no longer listens for the report's refresh.
     */
    @Test
    public void buyerReportsTheNumber() {
        AppRun.login("13800000002");
        ActivityController<WeChatOrderDetailBuyerActivity> shown = Robolectric.buildActivity(WeChatOrderDetailBuyerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WeChatOrderDetailBuyerActivity.class).putExtra("wechatseenId", "ws1")).setup();
        WeChatOrderDetailBuyerActivity detail = shown.get();
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(detail).contains("小夏")));
        tap(detail.findViewById(R.id.report_btn));
        WeChatReportActivity report = Robolectric.buildActivity(WeChatReportActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        tap(report.findViewById(R.id.commit_btn));
        assertEquals("请选勾选举报内容", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        tap(report.findViewById(R.id.sham_select));
        tap(report.findViewById(R.id.commit_btn));
        assertTrue(AppRun.idleUntil(report::isFinishing));
        assertEquals(WeChatReportSuccessActivity.class.getName(),
                shadowOf(report).getNextStartedActivity().getComponent().getClassName());
        assertEquals("微信号是假的", seen("ws1").getAsJsonObject("reported").get("content").getAsString());
        shown.pause().stop().destroy();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("action.wechat.order.detail.refresh")));
    }

    /**
     * With three reasons configured, a bad rating given from the list of numbers seen shows again, with its
     * reason, when the sheet reopens.
     */
    @Test
    public void rateWithThreeReasonsAndReopen() {
        JsonArray reasons = new JsonArray();
        List.of("不回消息", "资料不符", "微商").forEach(reasons::add);
        backend.changeData("config", config -> config.getAsJsonObject("wechat").add("comment_content", reasons));
        AppRun.login("13800000001");
        loadConfig();
        MyWeChatActivity screen = open(MyWeChatActivity.class, new Intent());
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(screen).contains("Lily")));
        tap(screen.findViewById(R.id.img_more));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(screen).contains("立即评价")));
        tap(screen.findViewById(R.id.bad));
        tap(find(screen.getWindow().getDecorView(), "微商"));
        tap(screen.findViewById(R.id.evaluate_now));
        assertTrue(AppRun.idleUntil(() -> ShadowToast.showedToast("评价成功")));
        tap(screen.findViewById(R.id.img_more));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(screen).contains("已评价")));
        assertTrue(screen.findViewById(R.id.bad).isSelected() && screen.findViewById(R.id.content3).isSelected());
    }

    /**
     * With the old WeChat version configured, the card the server put in the chat opens the rating sheet for the
     * number bought; a bad rating with a reason is stored once; its report link opens the report form for the
     * seller, and once the number is reported, the success screen.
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
        tap(clickable(find(chat.getWindow().getDecorView(), "你已查看TA的微信")));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(chat).contains("立即评价")));
        tap(chat.findViewById(R.id.bad));
        tap(find(chat.getWindow().getDecorView(), "不回消息"));
        tap(find(chat.getWindow().getDecorView(), "诈骗"));
        tap(chat.findViewById(R.id.evaluate_now));
        assertTrue(AppRun.idleUntil(() -> ShadowToast.showedToast("评价成功")));
        JsonObject comment = seen("ws1").getAsJsonObject("comment");
        assertEquals(1, comment.get("score").getAsInt());
        assertEquals("[\"不回消息\",\"诈骗\"]", comment.get("content").toString());
        tap(clickable(find(chat.getWindow().getDecorView(), "你已查看TA的微信")));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(chat).contains("已评价")));
        assertTrue(chat.findViewById(R.id.bad).isSelected() && chat.findViewById(R.id.content1).isSelected()
                && chat.findViewById(R.id.content4).isSelected() && !chat.findViewById(R.id.content2).isSelected());
        WeChatOrderDetailBuyerActivity order = open(WeChatOrderDetailBuyerActivity.class, new Intent().putExtra("wechatseenId", "ws1"));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(order).contains("已评价")));
        assertTrue(order.findViewById(R.id.not_respond).isSelected() && order.findViewById(R.id.fraud).isSelected()
                && !order.findViewById(R.id.wechat_shop).isSelected());

        tap(chat.findViewById(R.id.report_wechat));
        Intent form = AppRun.started(WeChatReportActivity.class);
        assertEquals("u1", form.getStringExtra("toId"));
        WeChatReportActivity report = Robolectric.buildActivity(WeChatReportActivity.class, form).setup().get();
        tap(report.findViewById(R.id.sham_select));
        tap(report.findViewById(R.id.commit_btn));
        AppRun.started(WeChatReportSuccessActivity.class);
        assertEquals("微信号是假的", seen("ws1").getAsJsonObject("reported").get("content").getAsString());
        tap(clickable(find(chat.getWindow().getDecorView(), "你已查看TA的微信")));
        tap(chat.findViewById(R.id.report_wechat));
        AppRun.started(WeChatReportSuccessActivity.class);

        // With no confirm step in this version, a purchase pays the seller's share at once.
        RentalDetailsActivity profile = open(RentalDetailsActivity.class, new Intent().putExtra("USER_ID", "u3"));
        tap(openLookSheet(profile));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(profile).contains("lily_sh22")));
        assertEquals("246.0", user("u3").get("balance").getAsString());
        AppRun.login("13800000003");
        MyWeChatActivity mine = open(MyWeChatActivity.class, new Intent());
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(mine).contains("￥ 16.0")));
    }

    // ---------------------------------------------------------------- helpers

    /** Opens the main shell once, as the start does: it saves the server's config before its guard closes it. */
    private static void loadConfig() {
        Taps.loadConfig(() -> com.selrelix.kongxia.util.SpHelper.getWechatEvaluateItem().length > 0);
    }

    /** Presses the button of the latest dialog that reads label. */
    private static void clickDialog(String label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            if (dialog instanceof AlertDialog && label.contentEquals(((AlertDialog) dialog).getButton(which).getText())) {
                tap(((AlertDialog) dialog).getButton(which));
                return;
            }
        }
        tap(find(dialog.getWindow().getDecorView(), label));
    }

    /** Taps the profile's 查看微信 and returns the pay sheet's button once the sheet shows. */
    private static View openLookSheet(Activity profile) {
        assertTrue(AppRun.idleUntil(() -> find(profile.getWindow().getDecorView(), "查看微信") != null));
        tap(find(profile.getWindow().getDecorView(), "查看微信"));
        assertTrue(AppRun.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return profile.findViewById(R.id.look) != null && profile.findViewById(R.id.look).isShown();
        }));
        return profile.findViewById(R.id.look);
    }

    private JsonObject voucher(String id) {
        for (JsonElement voucher : backend.table("wechat_vouchers").getAsJsonArray()) {
            if (id.equals(voucher.getAsJsonObject().get("_id").getAsString())) {
                return voucher.getAsJsonObject();
            }
        }
        throw new AssertionError("no voucher " + id);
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
