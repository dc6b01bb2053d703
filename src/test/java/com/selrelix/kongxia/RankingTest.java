package com.selrelix.kongxia;

import static com.selrelix.kongxia.Taps.clickable;
import static com.selrelix.kongxia.Taps.find;
import static com.selrelix.kongxia.Taps.last;
import static com.selrelix.kongxia.Taps.next;
import static com.selrelix.kongxia.Taps.tap;
import static com.selrelix.kongxia.Taps.user;
import static com.selrelix.kongxia.HomeTest.assertOrder;
import static com.selrelix.kongxia.HomeTest.open;
import static com.selrelix.kongxia.HomeTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selrelix.kongxia.activity.TabHostMainActivity;
import com.selrelix.kongxia.activity.chat.ConversationActivity;
import com.selrelix.kongxia.activity.order.AdvancePaymentFragmentActivity;
import com.selrelix.kongxia.activity.order.PaymentFragmentActivity;
import com.selrelix.kongxia.activity.score.ExchangeCreditActivity;
import com.selrelix.kongxia.mvp.view.my.MyScoreActivity;
import com.selrelix.kongxia.mvp.view.partner.PartnerDetailActivity;
import com.selrelix.kongxia.mvp.view.partner.PartnerDividendActivity;
import com.selrelix.kongxia.mvp.view.popularity.PopularityRankingActivity;
import com.selrelix.kongxia.mvp.view.tyrant.TyrantMyRankingDetailActivity;
import com.selrelix.kongxia.mvp.view.tyrant.TyrantRankingActivity;
import com.selrelix.kongxia.rongim.activity.ConversationGiftActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;

import backend.Backend;

/** Rankings, partner dividends and points, each job from where the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class RankingTest {

    private final Backend backend = AppRun.backend();
    private TabHostMainActivity main;

    @Before
    public void seed() {
        backend.reset();
    }

    /**
     * The tyrant list ranks who paid most (小夏's membership fee over 阿杰's invitation deposit), my bar shows my
     * place and lets me hide from the list; the popularity list ranks by charisma and chats with a ranked user; the
     * new-talent list shows me (a talent since 2024) no bar of my own.
     */
    @Test
    public void rankingsListSpendersAndCharmAndHideMe() throws Exception {
        payDeposit("13800000002");
        payMembership();
        Activity ranking = rankings();
        View tyrants = HomeTest.fragment(ranking, "TyrankRankingFragment").getView();
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(tyrants).contains("隐身")));
        assertOrder(AppRun.texts(tyrants), "阿杰", "30.0", "小夏", "78.0", "1", "小夏", "贡献值", "78", "隐身");
        tap(tyrants.findViewById(R.id.content).findViewById(R.id.tv_private_chat));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(tyrants).contains("上榜")));
        assertEquals("隐榜成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, user("u1").get("rank_show").getAsInt());

        View popular = HomeTest.fragment(ranking, "RankingFragment").getView();
        assertOrder(AppRun.texts(popular), "01", "小夏", "320", "02", "阿杰", "150", "03", "小雨", "0", "1", "小夏", "冲榜攻略");
        assertFalse(AppRun.texts(popular).contains("Lily"));
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the home tab opened on its own (the greeting batch) is not the chat
        }
        tap(holder(popular, "02").findViewById(R.id.tv_private_chat));
        assertTrue(AppRun.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent chat = next();
        assertEquals(ConversationActivity.class.getName(),
                app.getPackageManager().resolveActivity(chat, 0).activityInfo.name);
        assertEquals("u2", chat.getData().getQueryParameter("targetId"));

        View rookies = rookies(ranking);
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(rookies).contains("糖糖")));
        assertEquals(View.GONE, rookies.findViewById(R.id.content).getVisibility());
    }

    /** Without a face record, 私信 to a ranked user shows the server's reason and opens no chat. */
    @Test
    public void chatWithoutAFaceSaysWhy() throws Exception {
        backend.changeUser("u1", u -> u.add("faces", new JsonArray()));
        AppRun.login("13800000001");
        View popular = HomeTest.fragment(rankings(), "RankingFragment").getView();
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(popular).contains("阿杰")));
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the home tab opened on its own (the greeting batch) is not the chat
        }
        tap(holder(popular, "02").findViewById(R.id.tv_private_chat));
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("私信前需要先完成人脸识别"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** 阿杰's sports car from the chat's gift panel lifts Kevin past 大伟 on the 新人榜, with the rise arrow. */
    @Test
    public void giftMovesATalentUpWithTheRiseArrow() throws Exception {
        ConversationActivity chat = ChatTest.openChat("13800000002", "u6", "Kevin");
        chat.findViewById(R.id.rc_plugin_toggle).performClick();
        chat.findViewById(R.id.ll_gift).performClick();
        Activity panel = ChatTest.open(ConversationGiftActivity.class, AppRun.started(ConversationGiftActivity.class));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(panel).contains("跑车")));
        clickable(find(panel.getWindow().getDecorView(), "跑车")).performClick();
        assertTrue(AppRun.idleUntil(() -> user("u6").get("charisma_num").getAsInt() == 140));

        View rookies = rookies(rankings());
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(rookies).contains("Kevin")));
        assertOrder(AppRun.texts(rookies), "04", "阿杰", "150", "05", "Kevin", "140");
        ImageView rise = holder(rookies, "Kevin").findViewById(R.id.ranking_status);
        assertEquals(View.VISIBLE, rise.getVisibility());
        assertEquals(R.mipmap.tyrant_ranking_rise, shadowOf(rise.getDrawable()).getCreatedFromResId());
    }

    /** My ranking detail: before I paid, only me, not on the list; after, the places around mine. */
    @Test
    public void myRankingDetailIsTheListAroundMe() throws Exception {
        payMembership();
        backend.changeUser("u2", user -> user.addProperty("balance", "100"));
        AppRun.login("13800000002");
        View bar = HomeTest.fragment(rankings(), "TyrankRankingFragment").getView();
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(bar).contains("上榜攻略")));
        assertTrue(AppRun.texts(bar).contains("打赏1元即可上榜"));
        tap(bar.findViewById(R.id.content));
        Intent toDetail = next();
        assertTrue(toDetail.getBooleanExtra("no_exit_ranking", false));
        Activity unlisted = open(toDetail);
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(unlisted).contains("未上榜")));
        assertFalse(AppRun.texts(unlisted).contains("小夏"));

        payDeposit(null);
        View listed = HomeTest.fragment(rankings(), "TyrankRankingFragment").getView();
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(listed).contains("隐身")));
        tap(listed.findViewById(R.id.content));
        Intent again = next();
        assertEquals(TyrantMyRankingDetailActivity.class.getName(), again.getComponent().getClassName());
        Activity detail = open(again);
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(detail).contains("阿杰")));
        assertOrder(AppRun.texts(detail), "小夏", "78.0", "阿杰", "30.0");
        assertTrue(AppRun.texts(detail).contains("如何上榜"));
    }

    /**
     * An invited user's payment earns the inviter a dividend: the partner screen shows the totals, the dividend by
     * kind, the invited users (reminding one to apply as a talent) and the records (today's at its time of day in
     * UTC+8, as the app turns it); the notice switch is kept.
     */
    @Test
    public void partnerDividendsInvitedUsersAndRecords() throws Exception {
        backend.changeUser("u2", user -> user.addProperty("invite_uid", "u1"));
        Instant paid = Instant.now();
        payDeposit("13800000002");
        Instant booked = Instant.now();
        AppRun.login("13800000001");
        Activity me = meTab();
        tap(me.findViewById(R.id.rl_partner));
        Intent toPartner = next();
        assertEquals(PartnerDetailActivity.class.getName(), toPartner.getComponent().getClassName());
        Activity partner = open(toPartner);
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(partner).containsAll(Arrays.asList("¥3.00", "今日分红 ¥3.00"))));
        assertEquals("61.5", user("u1").get("balance").getAsString());
        JsonObject dividend = last(backend.table("records"));
        assertEquals("invite", dividend.get("type").getAsString());
        assertEquals("u2", dividend.get("from").getAsString());

        View records = HomeTest.fragment(partner, "PartnerRecordedFragment").getView();
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(records).contains("您获得平台分红3.00元")));
        CharSequence time = Taps.rowWith(records, "您获得平台分红3.00元").<TextView>findViewById(R.id.tv_time).getText();
        assertTrue(time.toString(), Taps.timeBetween(time, "HH:mm:ss", ZoneOffset.ofHours(8), paid, booked));
        tap(me.findViewById(R.id.rl_wallet));
        tap(open(next()).findViewById(R.id.goto_bill));
        Activity bill = open(next());
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(bill).contains("邀请分红")));
        CharSequence billed = Taps.rowWith(bill, "邀请分红").<TextView>findViewById(R.id.tv_record_time).getText();
        assertTrue(billed + " / " + time, billed.toString().endsWith(" " + time)); // the same time in 钱包 › 账单
        View detail = HomeTest.fragment(partner, "PartnerDividendDetailFragment").getView();
        assertTrue(AppRun.texts(detail).containsAll(Arrays.asList("阿杰", "已创收 ¥3.00")));
        tap(row(detail, "已创收 ¥3.00"));
        assertTrue(AppRun.texts(detail).containsAll(Arrays.asList("累计 1 次", "今日 1 次，收益 ¥3.00")));
        assertFalse(AppRun.texts(detail).contains("小雨"));
        tap(row(partner.getWindow().getDecorView(), "已邀请成功"));
        View invited = HomeTest.fragment(partner, "PartnerInvitedFragment").getView();
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(invited).containsAll(Arrays.asList("阿杰", "小雨", "未申请达人"))));
        tap(row(invited, "提醒Ta"));
        assertTrue(AppRun.idleUntil(() -> user("u7").has("reminds")));
        assertTrue(AppRun.texts(invited).contains("已提醒"));
        assertEquals("rent", user("u7").getAsJsonArray("reminds").get(0).getAsJsonObject().get("type").getAsString());
        assertTrue(backend.im().log("u7").stream().anyMatch(entry -> entry.content.contains("4008")));

        partner.findViewById(R.id.tb_push).performClick();
        assertTrue(AppRun.idleUntil(() -> user("u1").has("invite_push") && user("u1").get("invite_push").getAsInt() == 1));
    }

    /** A reminder tapped right after another one still goes out, when tapped again. */
    @Test
    public void aWechatReminderTappedRightAfterAnotherIsSentOnTheNextTap() throws Exception {
        backend.changeUser("u5", user -> user.addProperty("invite_uid", "u1"));
        AppRun.login("13800000001");
        tap(meTab().findViewById(R.id.rl_partner));
        Activity partner = open(next());
        tap(row(partner.getWindow().getDecorView(), "已邀请成功"));
        View invited = HomeTest.fragment(partner, "PartnerInvitedFragment").getView();
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(invited).containsAll(Arrays.asList("小雨", "糖糖", "未填写微信号"))));
        tap(Taps.rowWith(invited, "小雨").findViewById(R.id.tv_action));
        View wechat = Taps.rowWith(invited, "糖糖").findViewById(R.id.tv_action);
        wechat.performClick(); // within half a second of the last tap
        tap(wechat);
        assertTrue(AppRun.idleUntil(() -> user("u5").has("reminds")));
        assertEquals("wechat", user("u5").getAsJsonArray("reminds").get(0).getAsJsonObject().get("type").getAsString());
    }

    /** The daily sign-in adds the points of the streak's day, once a day. */
    @Test
    public void dailySignInAddsTheDaysPoints() throws Exception {
        Activity score = myScore("13800000001");
        assertTrue(AppRun.texts(score).containsAll(Arrays.asList("40", "签到 +2", "已连续签到0天，共获得0积分")));
        tap(score.findViewById(R.id.sign_in));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(score).contains("已连续签到1天，共获得2积分")));
        assertTrue(AppRun.texts(score).contains("42"));
        assertFalse(score.findViewById(R.id.sign_in).isEnabled());
        assertEquals(42, user("u1").get("integral").getAsInt());
        assertEquals(1, user("u1").get("sign_days").getAsInt());

        Activity later = open(new Intent(score, MyScoreActivity.class));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(later).contains("已签到")));
        assertTrue(AppRun.texts(later).contains("已连续签到1天，共获得2积分"));
    }

    /** A streak goes on from a sign-in yesterday with that day's points, and starts again after a missed day. */
    @Test
    public void signInStreakGoesOnOnlyFromYesterday() throws Exception {
        signedBefore(1, 3);
        Activity score = myScore("13800000001");
        assertTrue(AppRun.texts(score).containsAll(Arrays.asList("签到 +5", "已连续签到3天，共获得10积分")));
        tap(score.findViewById(R.id.sign_in));
        assertTrue(AppRun.idleUntil(() -> user("u1").get("integral").getAsInt() == 45));
        assertEquals(4, user("u1").get("sign_days").getAsInt());

        signedBefore(2, 3);
        Activity broken = open(new Intent(score, MyScoreActivity.class));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(broken).contains("签到 +2")));
        assertTrue(AppRun.texts(broken).contains("已连续签到0天，共获得0积分"));
    }

    /** A daily task of a kind this app has no action for (one the service added later) is listed all the same. */
    @Test
    public void dailyTaskOfANewKindIsListed() throws Exception {
        backend.changeData("integral", rules -> {
            JsonObject task = new JsonObject();
            task.addProperty("taskname", "邀请好友注册");
            task.addProperty("type", 12);
            task.addProperty("score", 5);
            task.addProperty("check", "like");
            rules.getAsJsonArray("day_task").add(task);
        });
        Activity score = myScore("13800000001");
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(score).containsAll(Arrays.asList("给喜欢的视频点赞", "邀请好友注册"))));
    }

    /** Points turn into coins in tens; too few, not a multiple of ten or more than one has are refused. */
    @Test
    public void pointsExchangeForCoins() throws Exception {
        Activity score = myScore("13800000003");
        tap(score.findViewById(R.id.txt_right));
        Intent toExchange = shadowOf(score).getNextStartedActivityForResult().intent;
        assertEquals(ExchangeCreditActivity.class.getName(), toExchange.getComponent().getClassName());
        Activity exchange = open(toExchange);
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(exchange).contains("我的积分：80")));
        ListView items = exchange.findViewById(R.id.lv_credit_list);
        items.performItemClick(items.getChildAt(0), 0, 0);
        tap(HomeTest.row(exchange.getWindow().getDecorView(), "兑换"));
        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue(AppRun.texts(refused.getWindow().getDecorView()).contains("积分不足，无法兑换"));

        exchange.findViewById(R.id.btn_custom_amount).performClick();
        EditText amount = exchange.getWindow().getDecorView().findViewById(R.id.et_exchange_credit);
        for (String[] wrong : new String[][]{{"5", "兑换么币至少需要10积分"}, {"35", "请输入10的倍数"}}) {
            amount.setText(wrong[0]);
            exchange.getWindow().getDecorView().findViewById(R.id.btn_exchange).performClick();
            assertEquals(wrong[1], ShadowToast.getTextOfLatestToast());
        }
        amount.setText("50");
        exchange.getWindow().getDecorView().findViewById(R.id.btn_exchange).performClick();
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(exchange).contains("我的积分：30")));
        assertEquals("成功兑换5么币", ShadowToast.getTextOfLatestToast());
        assertEquals(30, user("u3").get("integral").getAsInt());
        assertEquals(5, user("u3").get("mcoin_total").getAsInt());
        JsonObject record = last(backend.table("records"));
        assertEquals("integral_exchange", record.get("type").getAsString());
        assertEquals(5, record.get("amount").getAsInt());

        exchange.findViewById(R.id.img_back).performClick();
        shadowOf(score).receiveResult(toExchange, Activity.RESULT_OK, shadowOf(exchange).getResultIntent());
        assertTrue(AppRun.texts(score).contains("30"));
    }

    /** The stand-alone tyrant ranking and dividends screens (nothing opens them) show the same lists. */
    @Test
    public void standAloneTyrantRankingAndDividends() throws Exception {
        backend.changeUser("u2", user -> user.addProperty("invite_uid", "u1"));
        payDeposit("13800000002");
        AppRun.login("13800000001");
        Application app = RuntimeEnvironment.getApplication();
        Activity tyrants = open(new Intent(app, TyrantRankingActivity.class));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(tyrants).contains("阿杰")));
        assertTrue(AppRun.texts(tyrants).containsAll(Arrays.asList("30.0", "打赏1元即可上榜")));
        Activity dividends = open(new Intent(app, PartnerDividendActivity.class));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(dividends).contains("已创收 ¥3.00")));
    }

    /** The user pays invitation pd1's deposit (its platform share, ¥30) from a wallet of ¥100, logging in first if a phone is given. */
    private void payDeposit(String phone) throws Exception {
        if (phone != null) {
            backend.changeUser("u2", user -> user.addProperty("balance", "100"));
            AppRun.login(phone);
        }
        tabs();
        Activity sheet = open(new Intent(RuntimeEnvironment.getApplication(), AdvancePaymentFragmentActivity.class)
                .putExtra("IS_FAST_RENT_CREATE", true).putExtra("PAY_MONEY", 300.0).putExtra("order_ID_deposit_publish_task", "pd1"));
        tap(sheet.findViewById(R.id.rl_wallet_pay));
        tap(sheet.findViewById(R.id.confirm));
        assertTrue(AppRun.idleUntil(sheet::isFinishing));
    }

    /** 小夏 pays three months' membership (¥78) from a wallet of ¥100. */
    private void payMembership() throws Exception {
        backend.changeUser("u1", user -> user.addProperty("balance", "100"));
        AppRun.login("13800000001");
        Activity sheet = open(new Intent(RuntimeEnvironment.getApplication(), PaymentFragmentActivity.class)
                .putExtra("MEMBERSHIP", true).putExtra("PAY_MONEY", 78.0).putExtra("RID", "m3"));
        tap(sheet.findViewById(R.id.rl_wallet_pay));
        tap(sheet.findViewById(R.id.tv_confirm));
        assertTrue(AppRun.idleUntil(sheet::isFinishing));
    }

    /** The rankings as the home tab's 排行 entry opens them. */
    private Activity rankings() throws Exception {
        Activity home = tabs();
        tap(home.findViewById(R.id.ll_home_ranking));
        Intent toRanking = next();
        assertEquals(PopularityRankingActivity.class.getName(), toRanking.getComponent().getClassName());
        return open(toRanking);
    }

    /** The 新人榜 tab of the rankings screen. */
    private static View rookies(Activity ranking) {
        tap(row(ranking.getWindow().getDecorView(), "新人榜"));
        return ((FragmentActivity) ranking).getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment.getArguments() != null && fragment.getArguments().getInt("position") == 2)
                .findFirst().get().getView();
    }

    /** Logs in and opens my points from the Me tab. */
    private Activity myScore(String phone) throws Exception {
        AppRun.login(phone);
        Activity me = meTab();
        tap(me.findViewById(R.id.rl_my_score));
        Activity score = open(next());
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(score).stream().anyMatch(text -> text.startsWith("已连续签到"))));
        return score;
    }

    /** 小夏 signed in days ago, the last of a streak of days. */
    private void signedBefore(int days, int streak) {
        backend.changeUser("u1", user -> {
            user.addProperty("signed_at", Instant.now().minus(days, ChronoUnit.DAYS).toString());
            user.addProperty("sign_days", streak);
        });
    }

    private Activity tabs() {
        Application app = RuntimeEnvironment.getApplication();
        main = Robolectric.buildActivity(TabHostMainActivity.class, new Intent(app, TabHostMainActivity.class)).setup().get();
        return main.getLocalActivityManager().getActivity("tag_homepage");
    }

    private Activity meTab() {
        tabs();
        main.setSelectIndexNew(3);
        Activity me = main.getLocalActivityManager().getActivity("tag_usercenter");
        AppRun.idleUntil(() -> true);
        return me;
    }

    /** The list row that shows the text. */
    private static View holder(View root, String text) {
        View view = find(root, text);
        while (view.findViewById(R.id.tv_private_chat) == null) {
            view = (View) view.getParent();
        }
        return view;
    }
}
