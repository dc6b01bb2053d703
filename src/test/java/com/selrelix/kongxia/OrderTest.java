package com.selrelix.kongxia;

import static com.selrelix.kongxia.Taps.clickable;
import static com.selrelix.kongxia.Taps.find;
import static com.selrelix.kongxia.Taps.tap;
import static com.selrelix.kongxia.Taps.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selrelix.kongxia.activity.ConOrderPopupWindow;
import com.selrelix.kongxia.activity.RentalDetailsActivity;
import com.selrelix.kongxia.activity.SelectPicPopupActivity;
import com.selrelix.kongxia.activity.TabHostMainActivity;
import com.selrelix.kongxia.activity.base.BaseWebViewActivity;
import com.selrelix.kongxia.activity.chat.ConversationActivity;
import com.selrelix.kongxia.activity.order.ApplyDrawbackFragmentActivity;
import com.selrelix.kongxia.activity.order.CancelReasonFragmentActivity;
import com.selrelix.kongxia.activity.order.ChooseReasonFragmentActivity;
import com.selrelix.kongxia.activity.order.ChooseTimeFragmentActivity;
import com.selrelix.kongxia.activity.order.CommentNewFragmentActivity;
import com.selrelix.kongxia.activity.order.LocationFragment3Activity;
import com.selrelix.kongxia.activity.order.MyOrderDetailFragmentActivity;
import com.selrelix.kongxia.activity.order.MyOrderFragmentActivity;
import com.selrelix.kongxia.activity.order.OrderMessageDetailFragmentActivity;
import com.selrelix.kongxia.activity.order.PaymentFragmentActivity;
import com.selrelix.kongxia.model.bean.LocBean;
import com.selrelix.kongxia.mvp.view.order.ChooseReasonActivity;
import com.selrelix.kongxia.mvp.view.order.LookEvidenceActivity;
import com.selrelix.kongxia.util.ChatUtils;
import com.selrelix.kongxia.util.ClickUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import butterknife.internal.DebouncingOnClickListener;
import io.rong.imlib.RongIMClient;

/**
 * Orders: the lists, the detail screen's actions (accept, refuse, cancel, met, call), refunds and their
 * answers, evidence, rating, the order's history and the older pickers, each from the screen where the app starts
 * it, with the backend's order, wallets and history checked after it.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    @Before
    public void seed() {
        AppRun.backend().reset();
        AppRun.clearTapGuards();
    }

    /** The talent accepts a booking whose deposit is paid; the buyer then pays the rest and they may meet. */
    @Test
    public void talentAcceptsABooking() {
        AppRun.login("13800000001");
        MyOrderDetailFragmentActivity detail = detail("or2", "接受预约");
        press(detail, "接受预约");
        press(detail, "确认");
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(detail).contains("待付款")));
        assertEquals("paying", order("or2").get("status").getAsString());
        assertEquals("小夏接受了邀约", lastMessage("or2"));
        AppRun.backend().changeUser("u2", user -> user.addProperty("balance", "200"));
        AppRun.login("13800000002");
        MyOrderDetailFragmentActivity buyer = detail("or2", "去付款");
        action(buyer, "去付款");
        PaymentFragmentActivity pay = next(buyer, PaymentFragmentActivity.class, "支付 ¥190.0");
        tap(pay.findViewById(R.id.rl_wallet_pay));
        tap(pay.findViewById(R.id.tv_confirm));
        assertTrue(AppRun.idleUntil(pay::isFinishing));
        finished(buyer, pay);
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(buyer).contains("待见面")));
        assertEquals(10, balance("u2"), 0.001);
        assertEquals("阿杰支付了全款", lastMessage("or2"));
    }

    /** The talent refuses with a reason from the server's list; the buyer's deposit goes back. */
    @Test
    public void talentRefusesWithAReason() {
        AppRun.login("13800000001");
        MyOrderDetailFragmentActivity detail = detail("or2", "拒绝预约");
        press(detail, "拒绝预约");
        ChooseReasonFragmentActivity reasons = next(detail, ChooseReasonFragmentActivity.class, "地点太远");
        press(reasons, "提交");
        assertTrue(toasted("请选择退款理由"));
        pick(reasons, "地点太远");
        press(reasons, "提交");
        assertTrue(AppRun.idleUntil(reasons::isFinishing));
        assertEquals("refused", order("or2").get("status").getAsString());
        assertEquals(10.0, balance("u2"), 0.001);
        finished(detail, reasons);
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(detail).contains("小夏拒绝了邀约：地点太远")));
    }

    /** My orders by status; an ended one can be taken off the list. */
    @Test
    public void ordersListByStatus() {
        AppRun.login("13800000001");
        MyOrderFragmentActivity list = open(MyOrderFragmentActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MyOrderFragmentActivity.class).putExtra("INDEX", 0));
        assertTrue(AppRun.texts(list).toString(), AppRun.idleUntil(() -> AppRun.texts(list).containsAll(Arrays.asList("主题:看电影", "约会中", "主题:王者荣耀",
                "待接受", "主题:健身", "退款中"))));
        press(list, "待评价");
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(list).contains("糖糖")));
        assertFalse(AppRun.texts(list).contains("主题:看电影"));
        View row = find(list.getWindow().getDecorView(), "糖糖");
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.ll_menu).performClick();
        press(list, "确定");
        assertTrue(AppRun.idleUntil(() -> toasted("删除成功")));
        assertFalse(AppRun.texts(list).contains("糖糖"));
        assertTrue(order("or4").get("deleted_by").toString().contains("u1"));
    }

    /** The talent arrives, the buyer confirms the meeting, which pays the talent; the buyer calls the talent. */
    @Test
    public void meetingIsConfirmedAndPaysTheTalent() {
        AppRun.login("13800000001");
        MyOrderDetailFragmentActivity talent = detail("or3", "已到达");
        press(talent, "已到达");
        press(talent, "确认");
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(talent).contains("见面中")));
        AppRun.login("13800000004");
        MyOrderDetailFragmentActivity buyer = detail("or3", "确认完成");
        press(buyer, "电话");
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(buyer).contains("13800000001")));
        press(buyer, "知道了");
        press(buyer, "呼叫");
        assertEquals("tel:13800000001", shadowOf(buyer).getNextStartedActivity().getDataString());
        press(buyer, "确认完成");
        press(buyer, "确认");
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(buyer).contains("待评价")));
        assertEquals("commenting", order("or3").get("status").getAsString());
        assertEquals(58.5 + 270, balance("u1"), 0.001);
        assertEquals("大伟确认邀约已完成，款项已转入小夏的钱包", lastMessage("or3"));
    }

    /** In the chat with the talent, the buyer cancels the booking through the order menu; the deposit comes back. */
    @Test
    public void chatOrderMenuCancelsTheBooking() {
        ConversationActivity chat = chat("13800000002", "u1", "小夏");
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(chat).contains("修改预约")));
        tap(chat.findViewById(R.id.img_order_more));
        ConOrderPopupWindow menu = next(chat, ConOrderPopupWindow.class, "取消预约");
        pick(menu, "取消预约");
        ChooseReasonFragmentActivity reasons = next(menu, ChooseReasonFragmentActivity.class, "约错时间了");
        pick(reasons, "约错时间了");
        press(reasons, "提交");
        assertTrue(AppRun.idleUntil(reasons::isFinishing));
        finished(menu, reasons);
        assertTrue(menu.isFinishing());
        assertEquals("cancel", order("or2").get("status").getAsString());
        assertEquals(10.0, balance("u2"), 0.001);
        assertEquals("阿杰取消了邀约：约错时间了", lastMessage("or2"));
    }

    /** The buyer asks part of the fee back for a reason of their own, at most what the rule allows. */
    @Test
    public void buyerAsksARefund() {
        AppRun.login("13800000004");
        MyOrderDetailFragmentActivity detail = detail("or3", "申请退款");
        press(detail, "申请退款");
        ChooseReasonActivity choose = next(detail, ChooseReasonActivity.class, "我自己的原因");
        assertTrue(AppRun.texts(choose).stream().anyMatch(text -> text.matches("时间：\\d\\d月\\d\\d日 \\d\\d:\\d\\d")));
        press(choose, "我自己的原因");
        ApplyDrawbackFragmentActivity apply = next(choose, ApplyDrawbackFragmentActivity.class, "最多可退¥150");
        pick(apply, "我临时有事，去不了了");
        ((EditText) apply.findViewById(R.id.et_input_money)).setText("200");
        press(apply, "提交申请");
        assertTrue(toasted("退款金额不能大于可退金额"));
        ((EditText) apply.findViewById(R.id.et_input_money)).setText("100");
        press(apply, "提交申请");
        press(apply, "确定");
        assertTrue(AppRun.idleUntil(apply::isFinishing));
        JsonObject refund = order("or3").getAsJsonObject("refund");
        assertEquals("refunding", order("or3").get("status").getAsString());
        assertEquals(100, refund.get("price").getAsDouble(), 0.001);
        assertEquals("我临时有事，去不了了", refund.get("remarks").getAsString());
        finished(choose, apply);
        assertTrue(choose.isFinishing());
    }

    /** The talent agrees to the refund: the buyer gets it back, the talent what is left. */
    @Test
    public void talentAgreesToTheRefund() {
        AppRun.login("13800000002");
        MyOrderDetailFragmentActivity detail = detail("or1", "同意退款");
        press(detail, "同意退款");
        press(detail, "确认");
        assertTrue(AppRun.idleUntil(() -> "refunded".equals(order("or1").get("status").getAsString())));
        assertEquals(58.5 + 400, balance("u1"), 0.001);
        assertEquals(0, balance("u2"), 0.001);
        assertEquals("阿杰同意退款，400.0元已退回小夏的钱包", lastMessage("or1"));
    }

    /** The refund's evidence from both sides, opened from the order. */
    @Test
    public void refundEvidenceShows() {
        AppRun.login("13800000001");
        MyOrderDetailFragmentActivity detail = detail("or1", "查看我方证据");
        press(detail, "查看我方证据");
        LookEvidenceActivity evidence = next(detail, LookEvidenceActivity.class, "对方迟到了一个小时");
        assertTrue(AppRun.texts(evidence).containsAll(Arrays.asList("小夏", "阿杰", "路上堵车，已提前告知")));
    }

    /** The buyer rates the met order with stars, a label, a tag of their own and words; the order is done, and the talent's profile shows it. */
    @Test
    public void buyerRatesTheOrder() throws IOException {
        Robolectric.buildActivity(TabHostMainActivity.class, AppRun.startFromLauncher()).setup();
        AppRun.login("13800000005");
        MyOrderDetailFragmentActivity detail = detail("or4", "待评价");
        action(detail, "待评价");
        CommentNewFragmentActivity rate = next(detail, CommentNewFragmentActivity.class, null);
        ((RatingBar) rate.findViewById(R.id.ratingBar)).setRating(5);
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(rate).contains("超级有趣")));
        EditText own = rate.findViewById(R.id.et_add_tag);
        own.requestFocus();
        own.setText("很会拍照");
        rate.findViewById(R.id.et_content).requestFocus();
        press(rate, "超级有趣");
        ((EditText) rate.findViewById(R.id.et_content)).setText("准时又健谈");
        rate.findViewById(R.id.tv_commit).performClick();
        assertTrue(AppRun.idleUntil(rate::isFinishing));
        JsonObject comment = order("or4").getAsJsonObject("comment");
        assertEquals("commented", order("or4").get("status").getAsString());
        assertEquals(5, comment.get("score").getAsInt());
        assertEquals("[\"超级有趣\",\"很会拍照\"]", comment.get("content").toString());
        assertEquals("准时又健谈", comment.get("feeling").getAsString());
        finished(detail, rate);
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(detail).contains("已评价")));

        RentalDetailsActivity profile = open(RentalDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                RentalDetailsActivity.class).putExtra("USER_ID", "u1"));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(profile).contains("小夏")));
        tap(profile.findViewById(R.id.rl_score));
        String page;
        try (InputStream in = new URL(AppRun.started(BaseWebViewActivity.class).getStringExtra("WEB_URL")).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(page, page.contains("收到评价 1 条") && page.contains("糖糖 5星 超级有趣 很会拍照 准时又健谈"));
    }

    /** The order's history, newest first, from the order's header line. */
    @Test
    public void orderHistoryShowsNewestFirst() {
        AppRun.login("13800000001");
        MyOrderDetailFragmentActivity detail = detail("or3", "大伟支付了全款");
        press(detail, "大伟支付了全款");
        OrderMessageDetailFragmentActivity history = next(detail, OrderMessageDetailFragmentActivity.class, "小夏接受了邀约");
        List<String> texts = AppRun.texts(history);
        List<String> steps = List.of("大伟支付了全款", "小夏接受了邀约", "大伟向小夏发起了看电影邀约");
        assertEquals(texts.toString(), steps, texts.stream().filter(steps::contains).collect(Collectors.toList()));
        assertTrue(texts.contains("订单号：or3"));
    }

    /** The meeting place is searched on the map service and handed back. */
    @Test
    public void meetingPlaceIsPicked() {
        AppRun.login("13800000004");
        LocBean here = new LocBean();
        here.setLat(39.93);
        here.setLng(116.45);
        LocationFragment3Activity place = open(LocationFragment3Activity.class, new Intent(RuntimeEnvironment.getApplication(),
                LocationFragment3Activity.class).putExtra("CITYNAME", "北京市").putExtra("IS_POI", true).putExtra("LOC_BEAN", here));
        place.findViewById(R.id.img_right).performClick();
        assertTrue(toasted("请选择地址"));
        ((EditText) place.findViewById(R.id.keyWord)).setText("朝阳区");
        place.findViewById(R.id.tv_search).performClick();
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(place).containsAll(Arrays.asList("三里屯太古里", "朝阳大悦城"))));
        pick(place, "朝阳大悦城"); // the first, 三里屯太古里, comes checked
        place.findViewById(R.id.img_right).performClick();
        assertEquals("朝阳大悦城", shadowOf(place).getResultIntent().getStringExtra("RENT_ADDRESS"));
        assertTrue(place.isFinishing());
    }

    /** A place is searched by name while the device has given no location yet. */
    @Test
    public void meetingPlaceIsSearchedWithoutALocation() {
        AppRun.login("13800000004");
        LocationFragment3Activity place = open(LocationFragment3Activity.class, new Intent(RuntimeEnvironment.getApplication(),
                LocationFragment3Activity.class).putExtra("CITYNAME", "北京市"));
        ((EditText) place.findViewById(R.id.keyWord)).setText("朝阳大悦城");
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(place).contains("朝阳大悦城")));
    }

    /** The time-slot picker hands back the slot chosen. */
    @Test
    public void timeSlotPickerReturnsTheSlot() {
        AppRun.login("13800000004");
        ChooseTimeFragmentActivity time = open(ChooseTimeFragmentActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ChooseTimeFragmentActivity.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ((RecyclerView) time.findViewById(R.id.rv_day)).getChildAt(1).performClick();
        press(time, "确定");
        assertTrue(toasted("请选择时间段"));
        pick(time, "10:00 - 11:00");
        press(time, "确定");
        String tomorrow = LocalDate.now().plusDays(1).toString();
        assertEquals(tomorrow + " 11:00", shadowOf(time).getResultIntent().getStringExtra("CREATE_TIME"));
        assertEquals("10:00 - 11:00", shadowOf(time).getResultIntent().getStringExtra("TIME_SLOT"));
    }

    // ------------------------------------------------------------------ rules the jobs rest on

    /** The buyer's cancel after the talent accepted keeps nothing back: the deposit goes to the talent. */
    @Test
    public void buyerCancelAfterAcceptanceLeavesTheDepositToTheTalent() {
        AppRun.login("13800000001");
        MyOrderDetailFragmentActivity talent = detail("or2", "接受预约");
        press(talent, "接受预约");
        press(talent, "确认");
        assertTrue(AppRun.idleUntil(() -> "paying".equals(order("or2").get("status").getAsString())));
        AppRun.login("13800000002");
        MyOrderDetailFragmentActivity buyer = detail("or2", "去付款");
        press(buyer, "取消预约");
        ChooseReasonActivity choose = next(buyer, ChooseReasonActivity.class, "我自己的原因");
        press(choose, "我自己的原因");
        ApplyDrawbackFragmentActivity cancel = next(choose, ApplyDrawbackFragmentActivity.class, "最多可退¥0（定金不予退还）");
        pick(cancel, "我不想约了");
        press(cancel, "提交申请");
        press(cancel, "确定");
        assertTrue(AppRun.idleUntil(cancel::isFinishing));
        assertEquals("cancel", order("or2").get("status").getAsString());
        assertEquals(0, balance("u2"), 0.001);
        assertEquals(58.5 + 10, balance("u1"), 0.001);
    }

    /** The talent's cancel of a paid meeting gives the buyer back all they paid. */
    @Test
    public void talentCancelGivesTheBuyerEverythingBack() {
        AppRun.login("13800000001");
        MyOrderDetailFragmentActivity detail = detail("or3", "取消预约");
        press(detail, "取消预约");
        ChooseReasonFragmentActivity reasons = next(detail, ChooseReasonFragmentActivity.class, "不想约了");
        assertTrue(AppRun.texts(reasons).contains("邀约方无故取消将扣除部分预付金"));
        pick(reasons, "其它");
        ((EditText) reasons.findViewById(R.id.et_other_reason)).setText("临时");
        press(reasons, "提交");
        assertTrue(toasted("退款理由不能少于6个字符"));
        ((EditText) reasons.findViewById(R.id.et_other_reason)).setText("家里临时有急事");
        press(reasons, "提交");
        assertTrue(AppRun.idleUntil(reasons::isFinishing));
        assertEquals("cancel", order("or3").get("status").getAsString());
        assertEquals(1300, balance("u4"), 0.001);
        assertEquals("小夏取消了邀约：家里临时有急事", lastMessage("or3"));
    }

    /**
     * A refund for the talent's fault needs evidence; the request can then be changed, with other pictures, and
     * 查看我方证据 shows just those (not the picture grid's empty "add" slot).
     */
    @Test
    public void refundForTheOtherSideNeedsEvidenceAndCanBeChanged() {
        AppRun.login("13800000004");
        MyOrderDetailFragmentActivity detail = detail("or3", "申请退款");
        press(detail, "申请退款");
        ChooseReasonActivity choose = next(detail, ChooseReasonActivity.class, "对方的原因");
        press(choose, "对方的原因");
        ApplyDrawbackFragmentActivity apply = next(choose, ApplyDrawbackFragmentActivity.class, "对方原因");
        pick(apply, "对方迟到或未到场");
        press(apply, "提交申请");
        assertTrue(toasted("请上传图片证据"));
        evidence(apply);
        press(apply, "提交申请");
        press(apply, "确定");
        assertTrue(AppRun.idleUntil(apply::isFinishing));
        JsonObject refund = order("or3").getAsJsonObject("refund");
        assertEquals(300, refund.get("price").getAsDouble(), 0.001);
        assertTrue(refund.get("photos").toString().contains("/upload/"));

        MyOrderDetailFragmentActivity again = detail("or3", "修改退款申请");
        action(again, "修改退款申请");
        ChooseReasonActivity change = next(again, ChooseReasonActivity.class, "对方的原因");
        press(change, "对方的原因");
        ApplyDrawbackFragmentActivity modify = next(change, ApplyDrawbackFragmentActivity.class, "对方原因");
        pick(modify, "对方与照片不符");
        evidence(modify);
        evidence(modify);
        ((EditText) modify.findViewById(R.id.et_input_money)).setText("200");
        press(modify, "提交申请");
        assertTrue(AppRun.idleUntil(modify::isFinishing));
        refund = order("or3").getAsJsonObject("refund");
        assertEquals(200, refund.get("price").getAsDouble(), 0.001);
        assertEquals("对方与照片不符", refund.get("remarks").getAsString());
        assertEquals("refunding", order("or3").get("status").getAsString());
        MyOrderDetailFragmentActivity changed = detail("or3", "查看我方证据");
        press(changed, "查看我方证据");
        LookEvidenceActivity evidence = next(changed, LookEvidenceActivity.class, "对方与照片不符");
        assertEquals(2, ((RecyclerView) evidence.findViewById(R.id.rv_user_pic_evidence)).getAdapter().getItemCount());
    }

    /** The talent refuses a refund with evidence, which pays the talent; the buyer then appeals. */
    @Test
    public void refusedRefundPaysTheTalentAndIsAppealed() {
        AppRun.login("13800000002");
        MyOrderDetailFragmentActivity detail = detail("or1", "拒绝退款");
        press(detail, "拒绝退款");
        ApplyDrawbackFragmentActivity refuse = next(detail, ApplyDrawbackFragmentActivity.class, "我已为邀约做好准备");
        pick(refuse, "我已为邀约做好准备");
        press(refuse, "提交申请");
        assertTrue(toasted("请上传图片证据"));
        evidence(refuse);
        press(refuse, "提交申请");
        assertTrue(AppRun.idleUntil(refuse::isFinishing));
        JsonObject order = order("or1");
        assertEquals("refusedRefund", order.get("status").getAsString());
        assertEquals("我已为邀约做好准备", order.getAsJsonObject("refund").get("refuse_reason").getAsString());
        assertEquals(400, balance("u2"), 0.001);
        assertEquals(58.5, balance("u1"), 0.001);

        AppRun.login("13800000001");
        ChooseReasonFragmentActivity appeal = open(ChooseReasonFragmentActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ChooseReasonFragmentActivity.class).putExtra("ORDER_ID", "or1").putExtra("order_action_type", 4)
                .putExtra("IS_FROM", true).putExtra("ORDER_STATUS", "refusedRefund"));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(appeal).contains("对方未到场")));
        pick(appeal, "对方未到场");
        press(appeal, "提交");
        assertTrue(AppRun.idleUntil(appeal::isFinishing));
        assertEquals("appealing", order("or1").get("status").getAsString());
        assertEquals("对方未到场", order("or1").getAsJsonObject("appeal").get("remarks").getAsString());
    }

    /** A refund request is revoked once: the order goes back to the meeting and no money moves. */
    @Test
    public void revokedRefundGoesBackToTheMeeting() {
        AppRun.login("13800000001");
        MyOrderDetailFragmentActivity detail = detail("or1", "撤销退款申请");
        press(detail, "撤销退款申请");
        press(detail, "确认");
        assertTrue(AppRun.idleUntil(() -> "meeting".equals(order("or1").get("status").getAsString())));
        assertEquals(1, order("or1").get("cancel_refund_times").getAsInt());
        assertEquals("{}", order("or1").get("refund").toString());
        assertEquals(58.5, balance("u1"), 0.001);
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(detail).contains("确认完成")));
    }

    /** The older screen for the other side's reason asks a deposit refund of a paying order, with the picture picked. */
    @Test
    public void otherSidesReasonAsksTheDepositBack() {
        AppRun.login("13800000001");
        MyOrderDetailFragmentActivity talent = detail("or2", "接受预约");
        press(talent, "接受预约");
        press(talent, "确认");
        assertTrue(AppRun.idleUntil(() -> "paying".equals(order("or2").get("status").getAsString())));
        AppRun.login("13800000002");
        CancelReasonFragmentActivity reason = open(CancelReasonFragmentActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CancelReasonFragmentActivity.class).putExtra("ORDER_ID", "or2").putExtra("MONEY_COUNT", 10.0));
        reason.findViewById(R.id.img_right).performClick();
        assertTrue(toasted("理由不能为空"));
        ((EditText) reason.findViewById(R.id.et_reason)).setText("对方接受后一直不回消息");
        evidence(reason);
        reason.findViewById(R.id.img_right).performClick();
        assertTrue(AppRun.idleUntil(reason::isFinishing));
        assertEquals("refunding", order("or2").get("status").getAsString());
        assertEquals(10, order("or2").getAsJsonObject("refund").get("price").getAsDouble(), 0.001);
        assertTrue(order("or2").getAsJsonObject("refund").get("photos").toString().contains("/upload/"));
    }

    // ------------------------------------------------------------------ helpers (TalentTest uses them too)

    private static final Map<Activity, ActivityController<?>> CONTROLLERS = new HashMap<>();

    /** Logs in, waits for the IM connection, and opens the chat with a user as the app's ChatUtils opens it. */
    static ConversationActivity chat(String phone, String uid, String nickname) {
        AppRun.login(phone);
        assertTrue(AppRun.idleUntil(RongIMClient.getInstance()::isConnected));
        Application app = RuntimeEnvironment.getApplication();
        ChatUtils.getInstance().getSayHiDialogStatus(uid, nickname);
        assertTrue(AppRun.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null));
        ConversationActivity chat = open(ConversationActivity.class, shadowOf(app).getNextStartedActivity());
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(chat).contains(nickname)));
        return chat;
    }

    /** The detail screen of an order as the order list opens it, once it shows the text. */
    static MyOrderDetailFragmentActivity detail(String orderId, String shown) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOrderDetailFragmentActivity.class)
                .putExtra("ORDER_ID", orderId).putExtra("INDEX", 0);
        MyOrderDetailFragmentActivity detail = open(MyOrderDetailFragmentActivity.class, intent);
        assertTrue(AppRun.texts(detail).toString(), AppRun.idleUntil(() -> AppRun.texts(detail).contains(shown)));
        return detail;
    }

    /** Opens a screen with the intent given, as the system starts it. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        CONTROLLERS.put(controller.get(), controller);
        return controller.get();
    }

    /** Opens the screen the activity starts next (waiting for it), of that type, once its requests answered and it shows the text. */
    static <T extends Activity> T next(Activity from, Class<T> type, String shown) {
        AppRun.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        List<Object> earlier = AppRun.requestsInFlight();
        T screen = open(type, intent);
        AppRun.settle(earlier);
        assertTrue(AppRun.idleUntil(() -> shown == null || AppRun.texts(screen).contains(shown)));
        return screen;
    }

    /** Hands a finished screen's result back to the screen that started it, as the system does. */
    static void finished(Activity starter, Activity done) {
        shadowOf(starter).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        CONTROLLERS.get(starter).pause().resume();
    }

    /** Taps the view showing the text: on the screen, else in the pop-up or the dialog shown last. */
    static void press(Activity screen, String text) {
        View view = find(screen.getWindow().getDecorView(), text);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (view == null && popup != null && popup.isShowing()) {
            view = find(popup.getContentView(), text);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (view == null && dialog != null && dialog.isShowing()) {
            view = find(dialog.getWindow().getDecorView(), text);
        }
        assertTrue("no " + text + " in " + AppRun.texts(screen), view != null);
        tap(clickable(view));
    }

    /** Taps the detail screen's action button that shows the text. */
    static void action(MyOrderDetailFragmentActivity detail, String text) {
        tap(clickable(find(detail.findViewById(R.id.ll_status_button), text)));
    }

    /**
     * Picks the row of a list that shows the text, once the list is drawn: a tap reaches the row's own view where one
     * listens, else the list's item click.
     */
    static void pick(Activity screen, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View row = find(screen.getWindow().getDecorView(), text);
        View own = row.hasOnClickListeners() ? row : null;
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
            own = own == null && row.hasOnClickListeners() ? row : own;
        }
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        AppRun.clearTapGuards();
        if (own != null) {
            own.performClick();
        } else {
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        }
        AppRun.idleUntil(() -> true);
    }

    /** Adds a picture as evidence, as the picture picker hands one back; it is uploaded. */
    static void evidence(Activity screen) {
        GridView pictures = screen.findViewById(R.id.myGridView_report);
        int count = pictures.getAdapter().getCount();
        pictures.performItemClick(pictures.getAdapter().getView(count - 1, null, pictures), count - 1, 0);
        File picture = new File(screen.getCacheDir(), "reason_" + (count - 1) + ".jpg");
        try {
            Files.write(picture.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, 3});
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), SelectPicPopupActivity.SET_RESULTCODE,
                new Intent().putExtra("IntentPhotoPath", picture.getPath()));
        assertTrue(AppRun.idleUntil(() -> pictures.getAdapter().getCount() == count + 1));
    }

    /** Whether a toast showed the text. */
    static boolean toasted(String text) {
        return ShadowToast.showedToast(text);
    }

    /** An order as the backend stores it. */
    static JsonObject order(String id) {
        for (JsonElement order : AppRun.backend().table("orders").getAsJsonArray()) {
            if (id.equals(order.getAsJsonObject().get("id").getAsString())) {
                return order.getAsJsonObject();
            }
        }
        throw new AssertionError("no order " + id);
    }

    /** The newest line of an order's history. */
    static String lastMessage(String id) {
        JsonArray messages = order(id).getAsJsonArray("messages");
        return messages.get(messages.size() - 1).getAsJsonObject().get("content").getAsString();
    }

    static double balance(String uid) {
        return user(uid).get("balance").getAsDouble();
    }
}
