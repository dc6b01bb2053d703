package com.selrelix.kongxia;

import static com.selrelix.kongxia.Taps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selrelix.kongxia.activity.AllSkillDarenActivity;
import com.selrelix.kongxia.activity.ChooseCityInfoActivity;
import com.selrelix.kongxia.activity.InvitationReportActivity;
import com.selrelix.kongxia.activity.RentMeWebView;
import com.selrelix.kongxia.activity.RentalDetailsActivity;
import com.selrelix.kongxia.activity.chat.ConversationActivity;
import com.selrelix.kongxia.fastrent.InvitationDarenSettingActivity;
import com.selrelix.kongxia.activity.order.AdvancePaymentFragmentActivity;
import com.selrelix.kongxia.activity.order.BalancePaymentActivity;
import com.selrelix.kongxia.activity.order.LocationFragment3Activity;
import com.selrelix.kongxia.activity.order.MyOrderDetailFragmentActivity;
import com.selrelix.kongxia.activity.order.PaymentFragmentActivity;
import com.selrelix.kongxia.model.OrderModel;
import com.selrelix.kongxia.model.bean.BaseBean;
import com.selrelix.kongxia.model.bean.InvitationListBean;
import com.selrelix.kongxia.model.bean.LocBean;
import com.selrelix.kongxia.model.bean.ResultSuccess;
import com.selrelix.kongxia.model.i_view.OnMessageListener;
import com.selrelix.kongxia.model.i_view.OnResultListener;
import com.selrelix.kongxia.mvp.view.invitations.AllInvitationActivity;
import com.selrelix.kongxia.mvp.view.invitations.AllInvitationDarenActivity;
import com.selrelix.kongxia.mvp.view.invitations.Invitation2DetailActivity;
import com.selrelix.kongxia.mvp.view.invitations.InvitationDetailActivity;
import com.selrelix.kongxia.mvp.view.invitations.IssuedInvitationActivity;
import com.selrelix.kongxia.mvp.view.invitations.IssuedInvitationDarenActivity;
import com.selrelix.kongxia.mvp.view.invitations.IssuedInvitationDarenFirstActivity;
import com.selrelix.kongxia.mvp.view.invitations.IssuedInvitationDarenSecondActivity;
import com.selrelix.kongxia.mvp.view.invitations.IssuedInvitationFirstActivity;
import com.selrelix.kongxia.mvp.view.invitations.IssuedInvitationSecondActivity;
import com.selrelix.kongxia.mvp.view.rent.theme.ThemeTagActivity;
import com.selrelix.kongxia.rongcloud.message.DarenInvitationMessage;
import com.selrelix.kongxia.view.MyToggleButton;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/** Invitations and talent activities. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp") // a screen tall enough to lay out every row of the lists
public class InvitationTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void seed() {
        AppRun.backend().reset();
    }

    /**
     * The home tab's 申请 opens all invitations: the recommended tab holds the open ones near the user, the
     * publisher's own among them with 结束报名; 我的发布 holds the user's own with their sign-ups.
     */
    @Test
    public void recommendedAndMyTabs() {
        AppRun.login("13800000002");
        AllInvitationActivity all = open(AllInvitationActivity.class, clickInHome(R.id.ll_apply));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(tab(all, 0)).containsAll(List.of("唱歌", "看电影"))));
        assertEquals(2, java.util.Collections.frequency(AppRun.texts(tab(all, 0)), "结束报名"));
        assertFalse(AppRun.texts(tab(all, 0)).contains("健身")); // pd2 is in Guangzhou, beyond the distance shown
        ((ViewPager) all.findViewById(R.id.viewpager)).setCurrentItem(1);
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(tab(all, 1)).containsAll(List.of("查看报名 (2)", "查看报名 (0)"))));
    }

    /**
     * Removing a row (ending the first invitation's sign-up in the recommended tab) removes that row and leaves
     * the next one on screen: the list is handed positions that count its refresh header once.
     */
    @Test
    public void endingTheFirstRowLeavesTheNextInPlace() {
        AppRun.login("13800000002");
        AllInvitationActivity all = open(AllInvitationActivity.class, clickInHome(R.id.ll_apply));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(tab(all, 0)).containsAll(List.of("唱歌", "看电影"))));
        rowWith(tab(all, 0), "唱歌").findViewById(R.id.ll_apply).performClick();
        assertTrue(AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        press(ShadowDialog.getLatestDialog(), "结束");
        assertTrue(AppRun.idleUntil(() -> pd("pd4").has("order_end") && pd("pd4").get("order_end").getAsInt() == 1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(AppRun.idleUntil(() -> !AppRun.texts(tab(all, 0)).contains("唱歌") && AppRun.texts(tab(all, 0)).contains("看电影")));
    }

    /** The detail of my invitation whose row in 我的发布 shows this sign-up count, opened from that row. */
    private <T extends Activity> T mine(Class<T> screen, String signups) {
        AllInvitationActivity all = open(AllInvitationActivity.class, clickInHome(R.id.ll_apply));
        ((ViewPager) all.findViewById(R.id.viewpager)).setCurrentItem(1);
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(tab(all, 1)).contains(signups)));
        shadowOf(app).clearNextStartedActivities();
        rowWith(tab(all, 1), signups).findViewById(R.id.ll_chat).performClick();
        return open(screen, next());
    }

    /**
     * A row of 我的发布 opens the invitation's detail with its sign-ups; 去下单 › 去支付 for those
     * chosen pays their price each from the wallet. The one paid for stays ticked: a payment that ticks her again is
     * refused (the sheet counts her price again); unticked, the talent not yet paid for is charged alone and joins her.
     * Taken down then (取消发布), the invitation gives none of its advance back: the first order holds it.
     */
    @Test
    public void detailChoosesAmongTheSignUps() {
        AppRun.backend().changeUser("u2", user -> user.addProperty("balance", "800"));
        AppRun.login("13800000002");
        InvitationDetailActivity detail = mine(InvitationDetailActivity.class, "查看报名 (2)");
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(detail).containsAll(List.of("Lily", "糖糖"))));
        rowWith(detail, "Lily").findViewById(R.id.ll_choose).performClick();
        BalancePaymentActivity first = order(detail, "¥200.0元", "钱包支付（可用 ¥800.0）");
        tap(first.findViewById(R.id.rl_wallet_pay));
        tap(first.findViewById(R.id.confirm));
        assertTrue(AppRun.idleUntil(first::isFinishing));
        rowWith(detail, "糖糖").findViewById(R.id.ll_choose).performClick(); // with Lily, paid for already
        BalancePaymentActivity both = order(detail, "¥400.0元", "钱包支付（可用 ¥600.0）");
        tap(both.findViewById(R.id.rl_wallet_pay));
        tap(both.findViewById(R.id.confirm));
        assertTrue(AppRun.idleUntil(() -> ShadowToast.showedToast("所选达人中有已付款的达人")));
        assertEquals("[\"u3\"] 600.0", pd("pd4").get("selected_rids") + " " + user("u2").get("balance").getAsString());
        rowWith(detail, "Lily").findViewById(R.id.ll_choose).performClick(); // unchosen
        BalancePaymentActivity second = order(detail, "¥200.0元", "钱包支付（可用 ¥600.0）");
        tap(second.findViewById(R.id.rl_wallet_pay));
        tap(second.findViewById(R.id.confirm));
        assertTrue(AppRun.idleUntil(second::isFinishing));
        assertEquals("[\"u3\",\"u5\"]", pd("pd4").get("selected_users").toString()); // Lily stays chosen
        assertEquals("[\"u3\",\"u5\"] 400.0", pd("pd4").get("selected_rids") + " " + user("u2").get("balance").getAsString());
        StringBuilder orders = new StringBuilder(); // one each, paid for: they may meet
        for (JsonObject order : orders("pd4")) {
            orders.append(order.get("to").getAsString()).append(" ").append(order.get("status").getAsString()).append(";");
        }
        assertEquals("u3 meeting;u5 meeting;", orders.toString());
        // the seeded ¥20 advance and the ¥400 paid here are what the orders hold
        assertEquals(20 + 800 - 400, orders("pd4").stream().mapToDouble(order -> order.get("totalPrice").getAsDouble()).sum(), 0.001);
        tap(find(detail.getWindow().getDecorView(), "取消发布"));
        assertTrue(AppRun.idleUntil(() -> ShadowDialog.getLatestDialog().isShowing()
                && AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("确认取消吗？")));
        press(ShadowDialog.getLatestDialog(), "结束");
        assertTrue(AppRun.idleUntil(() -> ShadowToast.showedToast("取消成功")));
        assertEquals("2 400.0", pd("pd4").get("status") + " " + user("u2").get("balance").getAsString());
        assertFalse(AppRun.backend().table("records").toString().contains("邀约取消退款"));
    }

    /** The orders made from the invitation, as the backend stores them. */
    static List<JsonObject> orders(String pd) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement each : AppRun.backend().table("orders").getAsJsonArray()) {
            JsonObject order = each.getAsJsonObject();
            if (order.has("pd") && pd.equals(order.get("pd").getAsString())) {
                out.add(order);
            }
        }
        return out;
    }

    /** 去下单 on the detail, then 去支付 in its confirmation: the pay sheet for those chosen, once it shows these texts. */
    private BalancePaymentActivity order(InvitationDetailActivity detail, String... shown) {
        tap(detail.findViewById(R.id.order_btn));
        assertTrue(AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去支付") != null));
        shadowOf(app).clearNextStartedActivities();
        press(ShadowDialog.getLatestDialog(), "去支付");
        BalancePaymentActivity sheet = open(BalancePaymentActivity.class, next());
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(sheet).containsAll(List.of(shown))));
        return sheet;
    }

    /**
     * The publisher cancels a paid invitation from its detail; the dialog names the fee (someone signed up), and
     * the advance comes back to the wallet less it (config pd_agency of the advance), with its balance record.
     */
    @Test
    public void cancellingAPaidInvitationRefundsItsAdvanceLessTheFee() {
        AppRun.backend().changeUser("u2", user -> user.addProperty("balance", "100"));
        AppRun.login("13800000002");
        InvitationDetailActivity detail = mine(InvitationDetailActivity.class, "查看报名 (2)");
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(detail).contains("取消发布")));
        press(ShadowDialog.getLatestDialog(), "知道了"); // the first visit's notice on choosing
        tap(find(detail.getWindow().getDecorView(), "取消发布"));
        assertTrue(AppRun.idleUntil(() -> ShadowDialog.getLatestDialog().isShowing() && AppRun.texts(ShadowDialog.getLatestDialog()
                .getWindow().getDecorView()).containsAll(List.of("确认取消吗？", "已有人报名，取消后将扣除部分服务费"))));
        press(ShadowDialog.getLatestDialog(), "结束");
        assertTrue(AppRun.idleUntil(() -> ShadowToast.showedToast("取消成功")));
        assertEquals(2, pd("pd4").get("status").getAsInt());
        assertEquals("118.0", user("u2").get("balance").getAsString());
        JsonObject record = last(AppRun.backend().table("records"));
        assertEquals("u2 邀约取消退款 18.0", record.get("uid").getAsString() + " " + record.get("content").getAsString() + " "
                + record.get("amount").getAsDouble());
    }

    /**
     * 发布通告 offers the skills; the first step wants a place, a time and a length (each missing one is
     * named), the second a reward at least the minimum; publishing stores the open invitation and goes on to its
     * advance payment; the invitation then shows in 我的发布, and its advance paid, its 金额详情 parts the platform's share
     * (config pd_agency of the price) from the talent's.
     */
    @Test
    public void publishingInTwoStepsStoresTheInvitation() throws IOException {
        AppRun.login("13800000004");
        IssuedInvitationFirstActivity first = open(IssuedInvitationFirstActivity.class, publishing(R.id.ll_apply, "看电影"));
        tap(first.findViewById(R.id.tv_next_step));
        assertTrue(ShadowToast.showedToast("请选择见面地点"));
        tap(first.findViewById(R.id.task_position_layout));
        Intent picker = next();
        assertEquals(LocationFragment3Activity.class.getName(), picker.getComponent().getClassName());
        LocBean place = new LocBean();
        place.setLat(31.229);
        place.setLng(121.455);
        shadowOf(first).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("RENT_ADDRESS", "上海市静安区南京西路")
                .putExtra("RENT_CITY", "上海市").putExtra("rent_lat_lon", place));
        tap(first.findViewById(R.id.time_layout));
        tapInPopup(R.id.btn_window_commit); // the time
        tapInPopup(R.id.btn_window_commit); // the length, asked next
        tap(first.findViewById(R.id.tv_next_step));
        IssuedInvitationSecondActivity second = open(IssuedInvitationSecondActivity.class, next());
        tap(second.findViewById(R.id.tv_issue));
        assertTrue(ShadowToast.showedToast("请填写你愿意打赏的金额"));
        tap(second.findViewById(R.id.money_layout));
        for (int digit : new int[]{R.id.btn_9, R.id.btn_0, R.id.btn_0}) {
            tapInPopup(digit);
        }
        tapInPopup(R.id.btn_window_commit);
        tap(second.findViewById(R.id.tv_issue));
        Intent advance = next();
        assertEquals(AdvancePaymentFragmentActivity.class.getName(), advance.getComponent().getClassName());
        JsonObject pd = pd(advance.getStringExtra("order_ID_deposit_publish_task"));
        assertEquals("u4", pd.get("from").getAsString());
        assertEquals("看电影", pd.getAsJsonObject("skill").get("name").getAsString());
        assertEquals("上海市静安区南京西路", pd.get("address").getAsString());
        assertEquals(900, pd.get("price").getAsInt());
        assertEquals(0, pd.get("status").getAsInt());
        assertEquals(900.0, advance.getDoubleExtra("PAY_MONEY", 0), 0.001);
        payAdvance(pd.get("_id").getAsString(), 900);

        AllInvitationActivity again = open(AllInvitationActivity.class, new Intent(app, AllInvitationActivity.class));
        ((ViewPager) again.findViewById(R.id.viewpager)).setCurrentItem(1);
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(tab(again, 1)).containsAll(List.of("看电影", "上海市静安区南京西路"))));
        tap(rowWith(tab(again, 1), "上海市静安区南京西路").findViewById(R.id.ll_money_detail));
        try (InputStream page = new URL(AppRun.started(RentMeWebView.class).getStringExtra("WEB_URL")).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("<p>达人劳务费 ¥900</p><p>平台服务费 ¥90</p>"));
        }
    }

    /** The publisher's tag row offers the tags of the chosen skill's catalog; the one picked shows on the form. */
    @Test
    public void thePublishersTagRowOffersTheSkillsTags() {
        AppRun.login("13800000004");
        IssuedInvitationFirstActivity first = open(IssuedInvitationFirstActivity.class, publishing(R.id.ll_apply, "看电影"));
        tap(first.findViewById(R.id.tv_tag));
        Intent chosen = next();
        ThemeTagActivity tags = open(ThemeTagActivity.class, chosen);
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(tags).containsAll(List.of("麦霸", "影迷"))));
        tap(find(tags.getWindow().getDecorView(), "影迷"));
        tap(tags.findViewById(R.id.txt_right));
        assertTrue(tags.isFinishing());
        shadowOf(first).receiveResult(chosen, shadowOf(tags).getResultCode(), shadowOf(tags).getResultIntent());
        assertTrue(AppRun.texts(first).contains("影迷"));
    }

    /**
     * 我要报名 on an open invitation for her gender signs the user up after the confirmation; tapping it
     * again says she did already; 更多 › 匿名举报 files a report with its reason.
     */
    @Test
    public void signingUpAndReporting() {
        AppRun.login("13800000001");
        AllInvitationActivity all = open(AllInvitationActivity.class, clickInHome(R.id.ll_apply));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(tab(all, 0)).containsAll(List.of("看电影", "唱歌"))));
        tap(rowWith(tab(all, 0), "看电影").findViewById(R.id.ll_apply));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_choice));
        assertTrue(AppRun.idleUntil(() -> ShadowToast.showedToast("报名成功，请等待对方选择")));
        assertTrue(pd("pd1").getAsJsonArray("signups").toString().contains("\"u1\""));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(rowWith(tab(all, 0), "看电影")).contains("我已报名")));
        tap(rowWith(tab(all, 0), "看电影").findViewById(R.id.ll_apply));
        assertTrue(ShadowToast.showedToast("您已报名过，私信对方，获取更多机会"));

        shadowOf(app).clearNextStartedActivities();
        tap(rowWith(tab(all, 0), "看电影").findViewById(R.id.tv_more));
        tapInPopup(R.id.tv_content);
        InvitationReportActivity report = open(InvitationReportActivity.class, next());
        tap(report.findViewById(R.id.rl_report_layout1));
        tap(report.findViewById(R.id.img_right));
        assertTrue(AppRun.idleUntil(() -> ShadowToast.showedToast("举报成功")));
        JsonObject filed = pd("pd1").getAsJsonArray("reports").get(0).getAsJsonObject();
        assertEquals("u1", filed.get("uid").getAsString());
        assertEquals(app.getString(R.string.s_tip_content1), filed.get("content").getAsString());
        assertEquals("[]", filed.get("imgs").toString()); // no picture chosen, none sent
    }

    /** 赞 on an invitation whose one sign-up is hers likes it; tapped again, it says she did already. */
    @Test
    public void likingAnInvitationWithOneSignUp() {
        AppRun.login("13800000001");
        AllInvitationActivity all = open(AllInvitationActivity.class, clickInHome(R.id.ll_apply));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(tab(all, 0)).contains("看电影")));
        tap(rowWith(tab(all, 0), "看电影").findViewById(R.id.ll_apply));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_choice));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(rowWith(tab(all, 0), "看电影")).contains("我已报名")));
        tap(rowWith(tab(all, 0), "看电影").findViewById(R.id.ll_like));
        assertTrue(AppRun.idleUntil(() -> ShadowToast.showedToast("点赞成功")));
        tap(rowWith(tab(all, 0), "看电影").findViewById(R.id.ll_like));
        assertTrue(AppRun.idleUntil(() -> ShadowToast.showedToast("您已赞过")));
        assertEquals(1, pd("pd1").getAsJsonArray("likes").size());
    }

    /**
     * The home card's talent activities (as HomeRecommendWithoutInvitationAdapter opens them) list the open
     * ones for the user near her; 我的活动 of the talent who published one lists it.
     */
    @Test
    public void talentActivitiesAllAndMine() {
        AppRun.login("13800000004");
        AllInvitationDarenActivity all = open(AllInvitationDarenActivity.class, new Intent(app, AllInvitationDarenActivity.class));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(all).containsAll(List.of("Lily", "逛街"))));
        AppRun.login("13800000003");
        AllInvitationDarenActivity none = open(AllInvitationDarenActivity.class, new Intent(app, AllInvitationDarenActivity.class));
        shadowOf(app).clearNextStartedActivities();
        tap(none.findViewById(R.id.txt_right));
        AllInvitationDarenActivity mine = open(AllInvitationDarenActivity.class, next());
        assertEquals(1, mine.getIntent().getIntExtra("position", 0));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(mine).contains("逛街")));
    }

    /**
     * The chat button of a talent's activity opens the chat with her, which shows the activity's card and
     * links the chat to the activity; opened again, the chat is linked already and shows no second card.
     */
    @Test
    public void aChatAboutAnActivityShowsItsCardOnce() {
        AppRun.login("13800000004");
        assertTrue(AppRun.idleUntil(RongIMClient.getInstance()::isConnected));
        AllInvitationDarenActivity all = open(AllInvitationDarenActivity.class, new Intent(app, AllInvitationDarenActivity.class));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(all).contains("外滩散步，等你来约")));
        shadowOf(app).clearNextStartedActivities();
        tap(rowWith(all, "外滩散步，等你来约").findViewById(R.id.ll_chat));
        Intent chat = next();
        ConversationActivity first = open(ConversationActivity.class, chat);
        assertTrue(AppRun.idleUntil(() -> pd("pdg1").has("chats") && AppRun.texts(first).contains("逛街")));
        assertEquals("u4", pd("pdg1").getAsJsonArray("chats").get(0).getAsJsonObject().get("uid").getAsString());
        open(ConversationActivity.class, chat);
        AppRun.settle();
        assertEquals(1, RongIMClient.getInstance().getMessages(Conversation.ConversationType.PRIVATE, "u3").stream()
                .filter(message -> message.getContent() instanceof DarenInvitationMessage).count());
        assertEquals(1, pd("pdg1").getAsJsonArray("chats").size());
    }

    /**
     * A talent's publish button leads through the skills to the two steps (an introduction; the time, place
     * and the rules, each asked for) and publishes the activity, which then opens 我的活动. Someone who is no talent
     * is told to apply first.
     */
    @Test
    public void aTalentPublishesAnActivity() {
        AppRun.login("13800000004");
        AllInvitationDarenActivity refused = open(AllInvitationDarenActivity.class, new Intent(app, AllInvitationDarenActivity.class));
        tap(refused.findViewById(R.id.iv_issued));
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "达人才能发布活动哦，您当前非达人身份。去申请成为达人，就可以发布活动啦"));

        AppRun.login("13800000001");
        AllInvitationDarenActivity all = open(AllInvitationDarenActivity.class, new Intent(app, AllInvitationDarenActivity.class));
        shadowOf(app).clearNextStartedActivities();
        tap(all.findViewById(R.id.iv_issued));
        AllSkillDarenActivity skills = open(AllSkillDarenActivity.class, next());
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(skills).contains("唱歌")));
        tap(rowWith(skills, "唱歌"));
        IssuedInvitationDarenFirstActivity first = open(IssuedInvitationDarenFirstActivity.class, next());
        tap(first.findViewById(R.id.next));
        assertEquals(null, shadowOf(app).peekNextStartedActivity()); // no introduction yet
        ((android.widget.EditText) first.findViewById(R.id.et_introduce)).setText("周末一起唱歌，欢迎来约");
        tap(first.findViewById(R.id.next));
        IssuedInvitationDarenSecondActivity second = open(IssuedInvitationDarenSecondActivity.class, next());
        tap(second.findViewById(R.id.publish));
        assertTrue(ShadowToast.showedToast("请选择活动时间"));
        tap(second.findViewById(R.id.time_layout));
        tapInPopup(R.id.btn_window_commit);
        tap(second.findViewById(R.id.task_position_layout));
        Intent picker = next();
        LocBean place = new LocBean();
        place.setLat(39.93);
        place.setLng(116.45);
        shadowOf(second).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("RENT_ADDRESS", "北京市朝阳区工体北路")
                .putExtra("RENT_CITY", "北京市").putExtra("rent_lat_lon", place));
        tap(second.findViewById(R.id.rule_title_1)); // the rules start agreed to; untick them
        tap(second.findViewById(R.id.publish));
        assertTrue(ShadowToast.showedToast("请选择同意发布规则"));
        tap(second.findViewById(R.id.rule_title_1));
        tap(second.findViewById(R.id.publish));
        Intent published = next();
        assertEquals(AllInvitationDarenActivity.class.getName(), published.getComponent().getClassName());
        assertEquals(1, published.getIntExtra("position", 0));
        JsonObject pdg = pd("pdg6");
        assertTrue(pdg.get("pdg").getAsBoolean());
        assertEquals("u1", pdg.get("from").getAsString());
        assertEquals("唱歌", pdg.getAsJsonObject("skill").get("name").getAsString());
        assertEquals("周末一起唱歌，欢迎来约", pdg.get("brief_text").getAsString());
        assertEquals("北京市朝阳区工体北路", pdg.get("address").getAsString());
        AllInvitationDarenActivity mine = open(AllInvitationDarenActivity.class, published);
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(mine).contains("周末一起唱歌，欢迎来约")));
    }

    /** 我的活动's 活动通知设置 switches the SMS notice of activities, which the account keeps: on after a new login. */
    @Test
    public void activityNoticeSwitch() {
        AppRun.login("13800000003");
        AllInvitationDarenActivity mine = open(AllInvitationDarenActivity.class,
                new Intent(app, AllInvitationDarenActivity.class).putExtra("position", 1));
        shadowOf(app).clearNextStartedActivities();
        tap(mine.findViewById(R.id.txt_right));
        Intent toSettings = next();
        InvitationDarenSettingActivity settings = open(InvitationDarenSettingActivity.class, toSettings);
        assertFalse(((MyToggleButton) settings.findViewById(R.id.tb_sms)).getToggleStatus());
        tap(settings.findViewById(R.id.tb_sms));
        assertTrue(AppRun.idleUntil(() -> ShadowToast.showedToast("修改成功")));
        AppRun.login("13800000003");
        InvitationDarenSettingActivity again = open(InvitationDarenSettingActivity.class, toSettings);
        assertTrue(((MyToggleButton) again.findViewById(R.id.tb_sms)).getToggleStatus());
    }

    /**
     * The publisher's avatar on an invitation row opens the profile with 我要报名, which signs the user up;
     * the publisher taps her avatar in the invitation's sign-up list, sees her profile and picks her with 马上选TA,
     * then 去下单 › 去支付 asks her price alone.
     */
    @Test
    public void signingUpAndBeingChosenFromProfiles() {
        signUpFromThePublishersProfile("唱歌", "pd4");

        AppRun.login("13800000002");
        InvitationDetailActivity detail = mine(InvitationDetailActivity.class, "查看报名 (3)");
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(detail).contains("小夏")));
        tap(rowWith(detail, "小夏").findViewById(R.id.iv_avatar));
        Intent toProfile = next();
        RentalDetailsActivity signedUp = open(RentalDetailsActivity.class, toProfile);
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(signedUp).containsAll(List.of("马上选TA", "小夏"))));
        tap(signedUp.findViewById(R.id.tv_choose_ta));
        assertTrue(signedUp.isFinishing());
        shadowOf(detail).receiveResult(toProfile, shadowOf(signedUp).getResultCode(), shadowOf(signedUp).getResultIntent());
        assertEquals(List.of("u1"), order(detail, "¥200.0元").getIntent().getStringArrayListExtra("pid_user_list"));
    }

    /**
     * On an older invitation (no version): 马上选TA on the signed-up talent's profile asks a confirmation, and
     * confirmed, the invitation ends with an order between them, which they carry through as a booking.
     */
    @Test
    public void choosingFromTheProfileEndsAnOlderInvitationWithAnOrder() throws IOException {
        AppRun.backend().changeUser("u2", user -> user.addProperty("balance", "330"));
        AppRun.login("13800000002");
        payAdvance("pd1", 300);
        signUpFromThePublishersProfile("看电影", "pd1");
        AppRun.login("13800000002");
        Invitation2DetailActivity detail = mine(Invitation2DetailActivity.class, "查看报名 (1)");
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(detail).contains("小夏")));
        tap(rowWith(detail, "小夏").findViewById(R.id.iv_avatar));
        RentalDetailsActivity signedUp = open(RentalDetailsActivity.class, next());
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(signedUp).containsAll(List.of("马上选TA", "小夏"))));
        tap(signedUp.findViewById(R.id.tv_choose_ta));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_choice));
        assertTrue(AppRun.idleUntil(() -> pd("pd1").get("status").getAsInt() == 3));
        JsonObject order = orders("pd1").get(0);
        assertEquals("u2 u1", order.get("from").getAsString() + " " + order.get("to").getAsString());
        assertTrue(AppRun.idleUntil(signedUp::isFinishing));
        // The ¥30 advance (the service fee) paid, he pays her ¥300 from the order; met, she gets all of it once.
        String id = order.get("id").getAsString();
        MyOrderDetailFragmentActivity buyer = OrderTest.detail(id, "待付款");
        OrderTest.action(buyer, "去付款");
        PaymentFragmentActivity rest = OrderTest.next(buyer, PaymentFragmentActivity.class, "支付 ¥300.0");
        tap(rest.findViewById(R.id.rl_wallet_pay));
        tap(rest.findViewById(R.id.tv_confirm));
        assertTrue(AppRun.idleUntil(() -> OrderTest.balance("u2") == 0));
        fromDevice("u1", "POST", "/api/order/" + id + "/met"); // she arrives
        MyOrderDetailFragmentActivity met = OrderTest.detail(id, "确认完成");
        OrderTest.press(met, "确认完成");
        OrderTest.press(met, "确认");
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(met).contains("待评价")));
        assertEquals(58.5 + 300, OrderTest.balance("u1"), 0.001);
        tap(met.findViewById(R.id.rl_money_detail));
        try (InputStream page = new URL(AppRun.started(RentMeWebView.class).getStringExtra("WEB_URL")).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).matches("(?s).*达人劳务费 ¥300.*平台服务费 ¥30.*合计 ¥330.*"));
        }
    }

    /** Without a face record, 私信 to a talent signed up on either invitation detail shows the server's reason, opening no chat. */
    @Test
    public void chatWithoutAFaceSaysWhy() {
        signUpFromThePublishersProfile("看电影", "pd1");
        AppRun.backend().changeUser("u2", u -> u.add("faces", new JsonArray()));
        AppRun.login("13800000002");
        InvitationDetailActivity detail = mine(InvitationDetailActivity.class, "查看报名 (2)");
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(detail).contains("Lily")));
        tap(rowWith(detail, "Lily").findViewById(R.id.private_chat));
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("私信前需要先完成人脸识别"));
        assertNull(shadowOf(app).getNextStartedActivity());
        Invitation2DetailActivity older = mine(Invitation2DetailActivity.class, "查看报名 (1)");
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(older).contains("小夏")));
        ShadowDialog.reset();
        tap(rowWith(older, "小夏").findViewById(R.id.ll_private_chat));
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("私信前需要先完成人脸识别"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** 小夏 signs up for the invitation of that skill from its publisher's profile, opened by the row's avatar. */
    private void signUpFromThePublishersProfile(String skill, String pd) {
        AppRun.login("13800000001");
        AllInvitationActivity all = open(AllInvitationActivity.class, clickInHome(R.id.ll_apply));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(tab(all, 0)).contains(skill)));
        shadowOf(app).clearNextStartedActivities();
        tap(rowWith(tab(all, 0), skill).findViewById(R.id.circular_image_avatar));
        RentalDetailsActivity profile = open(RentalDetailsActivity.class, next());
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(profile).contains("我要报名")));
        tap(profile.findViewById(R.id.tv_choose_ta));
        assertTrue(AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_choice) != null));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_choice));
        assertTrue(AppRun.idleUntil(() -> ShadowToast.showedToast("报名成功，请等待对方选择")));
        assertTrue(pd(pd).getAsJsonArray("signups").toString().contains("\"u1\""));
    }

    /** The publisher pays her invitation's advance from the wallet on its pay sheet, opened as publishing opens it. */
    private void payAdvance(String pd, double price) {
        AdvancePaymentFragmentActivity sheet = open(AdvancePaymentFragmentActivity.class, new Intent(app, AdvancePaymentFragmentActivity.class)
                .putExtra("IS_FAST_RENT_CREATE", true).putExtra("PAY_MONEY", price).putExtra("order_ID_deposit_publish_task", pd));
        assertTrue(AppRun.settle());
        tap(sheet.findViewById(R.id.rl_wallet_pay));
        tap(sheet.findViewById(R.id.confirm));
        assertTrue(AppRun.idleUntil(sheet::isFinishing));
    }

    /**
     * Of the single-page publishers nothing opens, the talents' one-page form takes the city from the city picker
     * (its located row gives the phone's city, its list another), the skill, the place (which opens the time next)
     * and an introduction (edited in the middle as typed), and posts the activity.
     */
    @Test
    public void theOnePageActivityPublisher() {
        AppRun.login("13800000001");
        phoneIsAt(121.47, 31.23);
        IssuedInvitationDarenActivity page = open(IssuedInvitationDarenActivity.class, new Intent(app, IssuedInvitationDarenActivity.class));
        tap(page.findViewById(R.id.task_position_layout));
        assertTrue(ShadowToast.showedToast("请选择城市"));
        tap(page.findViewById(R.id.task_city_layout));
        Intent locatedIntent = next();
        ChooseCityInfoActivity located = open(ChooseCityInfoActivity.class, locatedIntent);
        assertTrue(AppRun.idleUntil(() -> located.findViewById(R.id.tv_localcity) != null
                && "上海市".contentEquals(((android.widget.TextView) located.findViewById(R.id.tv_localcity)).getText())));
        tap(located.findViewById(R.id.tv_localcity));
        shadowOf(page).receiveResult(locatedIntent, shadowOf(located).getResultCode(), shadowOf(located).getResultIntent());
        assertEquals("上海市", ((android.widget.TextView) page.findViewById(R.id.task_city)).getText().toString());
        tap(page.findViewById(R.id.task_city_layout));
        Intent cityIntent = next();
        ChooseCityInfoActivity cities = open(ChooseCityInfoActivity.class, cityIntent);
        assertTrue(AppRun.idleUntil(() -> find(cities.getWindow().getDecorView(), "北京市") != null));
        View beijing = rowWith(cities, "北京市");
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) beijing.getParent();
        list.performItemClick(beijing, list.getPositionForView(beijing), 0);
        shadowOf(page).receiveResult(cityIntent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        assertEquals("北京市", ((android.widget.TextView) page.findViewById(R.id.task_city)).getText().toString());

        tap(page.findViewById(R.id.task_layout));
        Intent skillIntent = next();
        AllSkillDarenActivity skills = open(AllSkillDarenActivity.class, skillIntent);
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(skills).contains("健身")));
        tap(rowWith(skills, "健身"));
        shadowOf(page).receiveResult(skillIntent, shadowOf(skills).getResultCode(), shadowOf(skills).getResultIntent());

        tap(page.findViewById(R.id.task_position_layout));
        LocBean place = new LocBean();
        place.setLat(39.93);
        place.setLng(116.45);
        shadowOf(page).receiveResult(next(), Activity.RESULT_OK, new Intent().putExtra("RENT_ADDRESS", "北京市朝阳区工人体育场")
                .putExtra("rent_lat_lon", place));
        tapInPopup(R.id.btn_window_commit); // the time, asked next
        android.widget.EditText introduce = page.findViewById(R.id.et_introduce);
        introduce.setText("一起跑");
        introduce.setSelection(2);
        introduce.getText().insert(2, "夜"); // typed in the middle: the cursor stays after it
        assertEquals(3, introduce.getSelectionStart());
        tap(page.findViewById(R.id.tv_issue));
        assertTrue(AppRun.idleUntil(() -> AppRun.backend().table("pds").toString().contains("一起夜跑")));
        JsonObject pdg = pd("pdg6");
        assertEquals("健身", pdg.getAsJsonObject("skill").get("name").getAsString());
        assertEquals("北京市", pdg.get("city_name").getAsString());
        assertEquals("北京市朝阳区工人体育场", pdg.get("address").getAsString());
    }

    /**
     * The one-page invitation publisher nothing opens, given the intent the skill list builds for the first
     * step: publishing without a place posts nothing; the place leads on to the time, the length and the reward,
     * and publishing stores the open invitation and goes on to its advance payment.
     */
    @Test
    public void theOnePageInvitationPublisher() {
        AppRun.login("13800000004");
        IssuedInvitationActivity page = open(IssuedInvitationActivity.class,
                new Intent(publishing(R.id.ll_apply, "看电影")).setClass(app, IssuedInvitationActivity.class));
        int before = AppRun.backend().table("pds").getAsJsonArray().size();
        tap(page.findViewById(R.id.tv_issue));
        assertEquals(before, AppRun.backend().table("pds").getAsJsonArray().size());
        tap(page.findViewById(R.id.task_position_layout));
        LocBean place = new LocBean();
        place.setLat(31.229);
        place.setLng(121.455);
        shadowOf(page).receiveResult(next(), Activity.RESULT_OK, new Intent().putExtra("RENT_ADDRESS", "上海市静安区南京西路")
                .putExtra("RENT_CITY", "上海市").putExtra("rent_lat_lon", place));
        tapInPopup(R.id.btn_window_commit); // the time, asked next
        tapInPopup(R.id.btn_window_commit); // the length
        for (int digit : new int[]{R.id.btn_9, R.id.btn_0, R.id.btn_0}) {
            tapInPopup(digit); // the reward, asked last
        }
        tapInPopup(R.id.btn_window_commit);
        tap(page.findViewById(R.id.tv_issue));
        Intent advance = next();
        assertEquals(AdvancePaymentFragmentActivity.class.getName(), advance.getComponent().getClassName());
        JsonObject pd = pd(advance.getStringExtra("order_ID_deposit_publish_task"));
        assertEquals("u4 看电影 上海市静安区南京西路 900 0", pd.get("from").getAsString() + " "
                + pd.getAsJsonObject("skill").get("name").getAsString() + " " + pd.get("address").getAsString() + " "
                + pd.get("price").getAsInt() + " " + pd.get("status").getAsInt());
    }

    /**
     * The rules the invitation jobs rest on, through the app's model: one like each; no sign-up for one's own, of
     * the other gender, twice, or after the sign-up or its time ended; only the publisher ends, cancels or chooses, and
     * only among those signed up, and pays for them only once its advance is paid; a cancelled invitation leaves the
     * lists.
     */
    @Test
    public void invitationRules() {
        AppRun.login("13800000001");
        OrderModel model = OrderModel.getOrderModelInstance();
        assertNull(result(BaseBean.class, callback -> model.likePd("pd1", callback)).getError());
        assertEquals("您已赞过", result(BaseBean.class, callback -> model.likePd("pd1", callback)).getError().getMessage());
        assertNull(result(BaseBean.class, callback -> model.enterForTasks("pd4", "2", callback)).getError());
        assertEquals("您已报名过", result(BaseBean.class, callback -> model.enterForTasks("pd4", "2", callback)).getError().getMessage());
        assertEquals("不是你发布的邀约", result(BaseBean.class, callback -> model.endPdTask("pd4", callback)).getError().getMessage());
        AppRun.login("13800000004");
        assertEquals("您不符合他设置的性别要求", result(BaseBean.class, callback -> model.enterForTasks("pd4", "1", callback))
                .getError().getMessage());
        AppRun.login("13800000002");
        assertEquals("不能报名自己发布的邀约", result(BaseBean.class, callback -> model.enterForTasks("pd4", "1", callback))
                .getError().getMessage());
        JSONArray stranger = new JSONArray().put("u6");
        assertEquals("该用户未报名", result(BaseBean.class, callback -> model.pdSelectedUser("200", "pd4", stranger, callback))
                .getError().getMessage());
        ResultSuccess[] unpaid = new ResultSuccess[1];
        model.pdPayEndPrice("pd1", "300", new JSONArray().put("u1"), "wallet", new OnResultListener() {
            @Override
            public void onError() {
            }

            @Override
            public void onSuccess(ResultSuccess result) {
                unpaid[0] = result;
            }
        });
        assertTrue(AppRun.idleUntil(() -> unpaid[0] != null));
        assertEquals("请先支付预付金", unpaid[0].getMessage());
        assertNull(result(BaseBean.class, callback -> model.endPdTask("pd4", callback)).getError());
        String past = fromDevice("u2", "POST", "/api/pd/addTask?skill_id=s3&address=Sanlitun&price=300"
                + "&dated_at=2024-06-08%2019:00").getAsJsonObject("data").getAsJsonObject("pd").get("id").getAsString();
        AppRun.login("13800000005");
        assertEquals("该邀约已结束报名", result(BaseBean.class, callback -> model.enterForTasks("pd4", "2", callback))
                .getError().getMessage());
        assertEquals("该邀约已结束报名", result(BaseBean.class, callback -> model.enterForTasks(past, "2", callback))
                .getError().getMessage());
        AppRun.login("13800000002");
        String[] cancelled = new String[1];
        model.cancelLmPdV4("pd1", new OnMessageListener() {
            @Override
            public void onSuccess(String message) {
                cancelled[0] = message;
            }

            @Override
            public void onError(String message) {
                cancelled[0] = "error " + message;
            }
        });
        assertTrue(AppRun.idleUntil(() -> cancelled[0] != null));
        assertEquals(2, pd("pd1").get("status").getAsInt());
        AppRun.login("13800000001");
        InvitationListBean open = result(InvitationListBean.class, callback -> model.getTasksList(39.9f, 116.4f, false, 1, 0, callback));
        assertFalse(new com.google.gson.Gson().toJson(open).contains("\"pd1\""));
    }

    /** The list of a tab (0 recommended, 1 mine) of the invitations screen. */
    private static View tab(AllInvitationActivity all, int position) {
        for (android.support.v4.app.Fragment fragment : all.getSupportFragmentManager().getFragments()) {
            if (fragment.getArguments() != null && fragment.getArguments().getInt("position") == position && fragment.getView() != null) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no tab " + position);
    }

}
