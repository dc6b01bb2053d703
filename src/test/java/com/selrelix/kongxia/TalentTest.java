package com.selrelix.kongxia;

import static com.selrelix.kongxia.Taps.commands;
import static com.selrelix.kongxia.Taps.find;
import static com.selrelix.kongxia.Taps.fromDevice;
import static com.selrelix.kongxia.Taps.get;
import static com.selrelix.kongxia.Taps.payAtPingpp;
import static com.selrelix.kongxia.Taps.pd;
import static com.selrelix.kongxia.Taps.result;
import static com.selrelix.kongxia.Taps.tap;
import static com.selrelix.kongxia.Taps.user;
import static com.selrelix.kongxia.OrderTest.balance;
import static com.selrelix.kongxia.OrderTest.finished;
import static com.selrelix.kongxia.OrderTest.lastMessage;
import static com.selrelix.kongxia.OrderTest.next;
import static com.selrelix.kongxia.OrderTest.open;
import static com.selrelix.kongxia.OrderTest.order;
import static com.selrelix.kongxia.OrderTest.pick;
import static com.selrelix.kongxia.OrderTest.press;
import static com.selrelix.kongxia.OrderTest.toasted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pingplusplus.android.PaymentActivity;
import com.selrelix.kongxia.activity.RentMeWebView;
import com.selrelix.kongxia.activity.RentalDetailsActivity;
import com.selrelix.kongxia.activity.TabHostMainActivity;
import com.selrelix.kongxia.activity.chat.ConversationActivity;
import com.selrelix.kongxia.activity.order.LocationFragment3Activity;
import com.selrelix.kongxia.activity.order.MyOrderDetailFragmentActivity;
import com.selrelix.kongxia.activity.order.PaymentFragmentActivity;
import com.selrelix.kongxia.activity.order.PaymentSuccessfulPromptActivity;
import com.selrelix.kongxia.activity.order.RentDetailDarenFragmentActivity;
import com.selrelix.kongxia.activity.order.RentThemeFragmentActivity;
import com.selrelix.kongxia.activity.rent.AddThemeFragmentActivity;
import com.selrelix.kongxia.activity.rent.RentShareFragmentActivity;
import com.selrelix.kongxia.activity.rent.RentStep1FragmentActivity;
import com.selrelix.kongxia.activity.user.AgeStarFragmentActivity;
import com.selrelix.kongxia.activity.user.EditTextFragmentActivity;
import com.selrelix.kongxia.model.OrderModel;
import com.selrelix.kongxia.model.bean.BaseBean;
import com.selrelix.kongxia.model.bean.InvitationDetailBean;
import com.selrelix.kongxia.model.bean.InvitationListBean;
import com.selrelix.kongxia.mvp.view.invitations.AllInvitationDarenActivity;
import com.selrelix.kongxia.mvp.view.member.ServiceCostActivity;
import com.selrelix.kongxia.mvp.view.member.SuccessOpenMemberActivity;
import com.selrelix.kongxia.mvp.view.rent.order.CreateRentOrderFirstActivity;
import com.selrelix.kongxia.mvp.view.rent.order.CreateRentOrderSecondActivity;
import com.selrelix.kongxia.mvp.view.rent.theme.ThemeChooseActivity;
import com.selrelix.kongxia.mvp.view.rent.theme.ThemeClassifyActivity;
import com.selrelix.kongxia.mvp.view.rent.theme.ThemeIntroduceActivity;
import com.selrelix.kongxia.mvp.view.rent.theme.ThemeManageActivity;
import com.selrelix.kongxia.mvp.view.rent.theme.ThemePriceActivity;
import com.selrelix.kongxia.mvp.view.rent.theme.ThemeSkillDetailActivity;
import com.selrelix.kongxia.mvp.view.rent.theme.ThemeUploadPicActivity;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.json.JsonUtils;
import com.selrelix.kongxia.volley.RequestUrl;
import com.weigan.loopview.LoopView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Talents: becoming a talent and showing or hiding the offer, the review fee, my themes and their changes,
 * the talents of a category, a theme's detail, booking a talent and paying the deposit, the WeChat left after paying,
 * sharing the talent card and booking through a talent's activity, each from the screen where the app starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class TalentTest {

    @Before
    public void seed() {
        AppRun.backend().reset();
        AppRun.clearTapGuards();
        // What an earlier booking left in the main shell's shared fields, as a fresh start has them.
        TabHostMainActivity.hourNum = 0;
        TabHostMainActivity.locationStr = "";
        TabHostMainActivity.startTimeStr = "";
    }

    /**
     * A user applies to be a talent with an age (his birthday's, as the age screen opens on it), a free time and a
     * skill at a price; the offer is shown, and shows that age again.
     */
    @Test
    public void userBecomesATalent() {
        AppRun.login("13800000004");
        PreferencesSaver.setStringAttr("gaode_city", "北京市");
        RentStep1FragmentActivity step1 = open(RentStep1FragmentActivity.class, intent(RentStep1FragmentActivity.class));
        assertTrue(AppRun.idleUntil(() -> ((TextView) step1.findViewById(R.id.tv_age)).length() > 0)); // the user came
        press(step1, "申请");
        assertTrue(toasted("请选择可被邀约的时间"));
        tap(step1.findViewById(R.id.rl_age));
        AgeStarFragmentActivity age = next(step1, AgeStarFragmentActivity.class, null);
        String confirmed = ((TextView) age.findViewById(R.id.tv_age)).getText().toString();
        tap(age.findViewById(R.id.img_right));
        finished(step1, age);
        press(step1, "晚上");
        press(step1, "+ 添加技能");
        AddThemeFragmentActivity skill = next(step1, AddThemeFragmentActivity.class, "健身");
        press(skill, "健身");
        ((EditText) skill.findViewById(R.id.et_price)).setText("180");
        tap(skill.findViewById(R.id.img_right));
        finished(step1, skill);
        press(step1, "申请");
        next(step1, SuccessOpenMemberActivity.class, "恭喜开通成功");
        JsonObject rent = user("u4").getAsJsonObject("rent");
        assertEquals(2, rent.get("status").getAsInt());
        assertTrue(rent.get("show").getAsBoolean());
        assertEquals("北京市", rent.getAsJsonObject("city").get("name").getAsString());
        assertEquals("[\"晚上\"]", rent.get("time").toString());
        JsonObject topic = rent.getAsJsonArray("topics").get(0).getAsJsonObject();
        assertEquals(180, topic.get("price").getAsDouble(), 0.001);
        assertEquals("s5", topic.getAsJsonArray("skills").get(0).getAsJsonObject().get("id").getAsString());
        assertEquals("1994-05-05", user("u4").get("birthday").getAsString());
        RentStep1FragmentActivity again = open(RentStep1FragmentActivity.class, intent(RentStep1FragmentActivity.class));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(again).contains("保存")) && AppRun.settle());
        assertEquals(confirmed, ((TextView) again.findViewById(R.id.tv_age)).getText().toString());
    }

    /**
     * With the review fee on (the Me tab reads it) and asked of her, her offer is refused until it is paid; its
     * periods are listed and the one chosen goes to the pay sheet; once it is paid the talent is a member, and 保存 on
     * her offer goes on instead of asking the fee again.
     */
    @Test
    public void reviewFeeGoesToThePaySheet() {
        AppRun.backend().changeData("config", config -> config.addProperty("open_rent_need_pay_module", true));
        AppRun.backend().changeUser("u1", user -> user.addProperty("rent_need_pay", true));
        VerifyTest.meTab("13800000001", "小夏");
        assertEquals("请先支付平台审核服务费", fromDevice("u1", "POST", "/api/rent").getAsJsonObject("error").get("message").getAsString());
        ServiceCostActivity fee = open(ServiceCostActivity.class, intent(ServiceCostActivity.class).putExtra("member_status", 0));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(fee).containsAll(Arrays.asList("¥30.0", "¥78.0", "¥268.0"))));
        payFee(fee, "开通");
        assertTrue(fee.isFinishing());
        assertEquals(28.5, balance("u1"), 0.001);
        RentStep1FragmentActivity offer = open(RentStep1FragmentActivity.class, intent(RentStep1FragmentActivity.class));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(offer).contains("保存")));
        press(offer, "保存");
        next(offer, SuccessOpenMemberActivity.class, "修改成功");
    }

    /**
     * A talent whose paid period has ended sees its end on her offer; 保存 sends her to the fee, and once it is
     * paid she is a member again for the period chosen, counted from now.
     */
    @Test
    public void endedMembershipIsRenewedOnSave() {
        Instant ended = Instant.parse("2024-06-01T02:30:00Z");
        AppRun.backend().changeData("config", config -> config.addProperty("open_rent_need_pay_module", true));
        AppRun.backend().changeUser("u1", user -> {
            user.getAsJsonObject("rent").addProperty("memberStatus", 2);
            user.getAsJsonObject("rent").addProperty("memberExpiration", ended.toString());
        });
        VerifyTest.meTab("13800000001", "小夏");
        RentStep1FragmentActivity offer = open(RentStep1FragmentActivity.class, intent(RentStep1FragmentActivity.class));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(offer).contains("保存")));
        TextView shown = offer.findViewById(R.id.tv_remain_time);
        assertTrue(shown.getText().toString(), Taps.timeBetween(shown.getText(), "yyyy-MM-dd HH:mm", ZoneId.systemDefault(), ended, ended));
        press(offer, "保存");
        ServiceCostActivity fee = next(offer, ServiceCostActivity.class, "¥30.0");
        payFee(fee, "续费");
        finished(offer, fee);
        next(offer, SuccessOpenMemberActivity.class, "恭喜续费成功");
        JsonObject rent = user("u1").getAsJsonObject("rent");
        assertEquals(2, rent.get("memberStatus").getAsInt());
        assertTrue(Instant.parse(rent.get("memberExpiration").getAsString()).isAfter(Instant.now().plus(Duration.ofDays(27))));
    }

    /** The fee sheet's button (its shortest period, ¥30.0) and the pay sheet it opens, paid from the wallet. */
    private static void payFee(ServiceCostActivity fee, String button) {
        press(fee, button);
        PaymentFragmentActivity pay = next(fee, PaymentFragmentActivity.class, "支付 ¥30.0");
        tap(pay.findViewById(R.id.rl_wallet_pay));
        press(pay, "支付 ¥30.0");
        assertTrue(AppRun.idleUntil(pay::isFinishing));
        finished(fee, pay);
    }

    /** My themes with their prices; asking for a higher price limit goes to the service team. */
    @Test
    public void myThemesAreListed() {
        AppRun.login("13800000001");
        ThemeManageActivity manage = open(ThemeManageActivity.class, intent(ThemeManageActivity.class));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(manage).containsAll(Arrays.asList("王者荣耀", "100.0元/小时", "看电影",
                "150.0元/小时"))));
        tap(manage.findViewById(R.id.raise_price));
        assertTrue(AppRun.idleUntil(() -> user("u1").getAsJsonObject("rent").has("raise_price_applied_at")));
    }

    /** A talent adds a theme of a new catalog at a price; a catalog already taken is refused. */
    @Test
    public void talentAddsATheme() {
        AppRun.login("13800000001");
        ThemeManageActivity manage = open(ThemeManageActivity.class, intent(ThemeManageActivity.class));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(manage).contains("看电影")));
        tap(manage.findViewById(R.id.add_theme));
        ThemeChooseActivity choose = next(manage, ThemeChooseActivity.class, "运动");
        press(choose, "游戏");
        assertTrue(toasted("您已添加过该主题"));
        press(choose, "运动");
        ThemePriceActivity price = next(choose, ThemePriceActivity.class, "运动");
        ((EditText) price.findViewById(R.id.price)).setText("350");
        press(price, "下一步");
        assertTrue(toasted("价格不能超过300／小时"));
        ((EditText) price.findViewById(R.id.price)).setText("120");
        press(price, "下一步");
        ThemeIntroduceActivity introduce = next(price, ThemeIntroduceActivity.class, null);
        press(introduce, "完成");
        assertTrue(AppRun.idleUntil(introduce::isFinishing));
        JsonObject theme = theme("u1", "u1-c3");
        assertEquals("运动", theme.get("name").getAsString());
        assertEquals(120, theme.get("price").getAsDouble(), 0.001);
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(manage).contains("运动")));
    }

    /** A lone decimal point typed as a new theme's price is no price. */
    @Test
    public void aLoneDecimalPointIsNoThemePrice() {
        AppRun.login("13800000001");
        ThemeManageActivity manage = open(ThemeManageActivity.class, intent(ThemeManageActivity.class));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(manage).contains("看电影")));
        tap(manage.findViewById(R.id.add_theme));
        ThemeChooseActivity choose = next(manage, ThemeChooseActivity.class, "运动");
        press(choose, "运动");
        ThemePriceActivity price = next(choose, ThemePriceActivity.class, "运动");
        ((EditText) price.findViewById(R.id.price)).setText(".");
        press(price, "下一步");
        assertTrue(toasted("请输入价格"));
    }

    /** A theme's photo long-pressed and dropped onto an earlier one takes its place. */
    @Test
    public void aPhotoDroppedOntoAnEarlierOneTakesItsPlace() {
        AppRun.login("13800000001");
        ThemeChooseActivity.themeBean.setPhoto("a.jpg,b.jpg");
        ThemeUploadPicActivity pics = open(ThemeUploadPicActivity.class, intent(ThemeUploadPicActivity.class));
        GridView grid = pics.findViewById(R.id.drag_gridView);
        View from = grid.getChildAt(1), to = grid.getChildAt(0);
        touch(grid, MotionEvent.ACTION_DOWN, from);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(grid, MotionEvent.ACTION_MOVE, to);
        touch(grid, MotionEvent.ACTION_UP, to);
        press(pics, "保存");
        assertEquals("b.jpg,a.jpg", ThemeChooseActivity.themeBean.getPhoto());
    }

    private static void touch(View grid, int action, View at) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, at.getLeft() + at.getWidth() / 2f, at.getTop() + at.getHeight() / 2f, 0);
        grid.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The talent changes a theme's price from its detail, then deletes it. */
    @Test
    public void talentEditsAndDeletesATheme() {
        ThemeIntroduceActivity edit = editTheme("看电影");
        ((EditText) edit.findViewById(R.id.price)).setText("160");
        press(edit, "完成");
        assertTrue(AppRun.idleUntil(edit::isFinishing));
        assertEquals("[{\"price\":100.0,\"themes\":[王者荣耀]}, {\"price\":160.0,\"themes\":[看电影]}]", topics("u1"));
        ThemeIntroduceActivity again = open(ThemeIntroduceActivity.class, edit.getIntent());
        press(again, "删除技能");
        press(again, "删除");
        assertTrue(AppRun.idleUntil(again::isFinishing));
        assertEquals("[{\"price\":100.0,\"themes\":[王者荣耀]}]", topics("u1"));
    }

    /** A theme's price with a zero after the point is shown and saved as it is. */
    @Test
    public void aPriceWithAZeroAfterThePointIsKept() {
        AppRun.backend().changeUser("u1", user -> {
            JsonObject topic = user.getAsJsonObject("rent").getAsJsonArray("topics").get(1).getAsJsonObject();
            topic.addProperty("price", 10.05);
            topic.getAsJsonArray("skills").get(0).getAsJsonObject().addProperty("price", 10.05);
        });
        ThemeIntroduceActivity edit = editTheme("看电影");
        assertEquals("10.05", ((EditText) edit.findViewById(R.id.price)).getText().toString());
        press(edit, "完成");
        assertTrue(AppRun.idleUntil(edit::isFinishing));
        assertEquals(10.05, theme("u1", "s3").get("price").getAsDouble(), 0.001);
    }

    /** 小夏's theme editor, opened from the theme's detail in her theme list. */
    private ThemeIntroduceActivity editTheme(String theme) {
        AppRun.login("13800000001");
        ThemeManageActivity manage = open(ThemeManageActivity.class, intent(ThemeManageActivity.class));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(manage).contains(theme)));
        pick(manage, theme);
        ThemeSkillDetailActivity detail = next(manage, ThemeSkillDetailActivity.class, theme);
        tap(detail.findViewById(R.id.edit));
        return next(detail, ThemeIntroduceActivity.class, theme);
    }

    /**
     * The editor of a theme's text shows how to write it, the staff's examples of its catalog one after
     * another, and writes one from the answers to its questions, once each is given.
     */
    @Test
    public void theThemeTextEditorHelpsWriteIt() {
        ThemeIntroduceActivity edit = editTheme("看电影");
        tap(edit.findViewById(R.id.rl_text_introduce));
        EditTextFragmentActivity text = next(edit, EditTextFragmentActivity.class,
                "写清楚你在这项技能上的经验、擅长和能陪对方做什么，真实具体的介绍更容易被邀约。");
        tap(text.findViewById(R.id.tv_see_demo));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(text).containsAll(Arrays.asList("Lily", "每周至少去两次电影院，悬疑和文艺片看得最多，看完喜欢一起聊剧情。"))));
        tap(text.findViewById(R.id.change));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(text).containsAll(Arrays.asList("糖糖", "唱歌", "KTV 常驻麦霸，会唱粤语歌，也可以陪你练歌。"))));

        EditText written = text.findViewById(R.id.et_text);
        written.setText("");
        tap(text.findViewById(R.id.one_key));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        View questions = find(text.getWindow().getDecorView(), "生成").getRootView();
        ListView rows = questions.findViewById(R.id.list_view);
        ((EditText) rows.getChildAt(0).findViewById(R.id.edit)).setText("五年");
        tap(questions.findViewById(R.id.create));
        assertTrue(toasted("请填写擅长"));
        ((EditText) rows.getChildAt(1).findViewById(R.id.edit)).setText("悬疑片");
        tap(questions.findViewById(R.id.create));
        assertEquals("我有五年的观影经验，最擅长悬疑片，约我一起度过愉快的周末吧！", written.getText().toString());
    }

    /**
     * The first step of a booking: a man's first 约TA on a talent's profile goes on to her themes and tells her, as a text from
     * him in their chat; his next 约TA tells her nothing more.
     */
    @Test
    public void aMansFirstBookingTellsTheTalent() {
        AppRun.login("13800000004");
        RentalDetailsActivity profile = open(RentalDetailsActivity.class, intent(RentalDetailsActivity.class).putExtra("USER_ID", "u1"));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(profile).contains("小夏")));
        tap(profile.findViewById(R.id.tv_rent_ta));
        next(profile, RentThemeFragmentActivity.class, "看电影");
        tap(profile.findViewById(R.id.tv_rent_ta));
        next(profile, RentThemeFragmentActivity.class, "看电影");
        String told = "你好，我正在看你的技能，想约你，方便聊聊吗？";
        assertEquals(1, commands("u1").stream().filter(data -> data.get("type").getAsInt() == 17
                && told.equals(data.get("content").getAsString())).count());

        ConversationActivity chat = OrderTest.chat("13800000001", "u4", "大伟");
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(chat).contains(told)));
    }

    /** The talents offering a theme of a category, from the home page's category grid. */
    @Test
    public void categoryListsItsTalents() {
        AppRun.login("13800000002");
        ThemeClassifyActivity classify = open(ThemeClassifyActivity.class, intent(ThemeClassifyActivity.class)
                .putExtra("catalogId", "c2").putExtra("name", "娱乐").putExtra("summary", "唱歌看电影"));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(classify).containsAll(Arrays.asList("小夏", "4.91km", "看电影",
                "150.0元/小时", "Lily", "上海市"))));
    }

    /** A talent's theme detail from the category: following the talent, and the booking it leads to. */
    @Test
    public void themeDetailLeadsToBooking() {
        AppRun.login("13800000003");
        ThemeClassifyActivity classify = open(ThemeClassifyActivity.class, intent(ThemeClassifyActivity.class)
                .putExtra("catalogId", "c1").putExtra("name", "游戏").putExtra("summary", "一起开黑"));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(classify).contains("小夏")));
        press(classify, "王者荣耀达人，时间灵活，欢迎邀约");
        ThemeSkillDetailActivity detail = next(classify, ThemeSkillDetailActivity.class, "王者荣耀");
        tap(detail.findViewById(R.id.tv_follow));
        assertTrue(AppRun.idleUntil(() -> AppRun.backend().table("follows").toString().contains("u3>u1")));
        tap(detail.findViewById(R.id.tv_rent_ta));
        Intent booking = shadowOf(detail).getNextStartedActivity();
        assertEquals(CreateRentOrderFirstActivity.class.getName(), booking.getComponent().getClassName());
        assertEquals("s1", booking.getStringExtra("SKILLID"));
        assertEquals("u1", booking.getStringExtra("TO_USER_ID"));
    }

    /**
     * A user books a talent's theme for two hours at a place; Alipay leaves the deposit unpaid (Ping++ can't be
     * reached) and the talent untold, the wallet pays it and tells her of the booking. Accepted, the rest by wallet
     * makes the price (25 × 2, so the platform fee is 5) and the booking fee in all, as the order's 金额详情 lists them.
     */
    @Test
    public void userBooksATalentAndPaysTheDeposit() throws IOException {
        AppRun.backend().changeUser("u3", user -> user.addProperty("balance", "57"));
        AppRun.backend().changeUser("u1", user -> user.getAsJsonObject("rent").getAsJsonArray("topics").get(1)
                .getAsJsonObject().addProperty("price", 25));
        AppRun.login("13800000001");
        AppRun.login("13800000003");
        RentThemeFragmentActivity themes = open(RentThemeFragmentActivity.class, intent(RentThemeFragmentActivity.class)
                .putExtra("IS_NEW_RENT", true).putExtra("TO_USER_ID", "u1"));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(themes).contains("看电影")));
        pick(themes, "看电影");
        CreateRentOrderFirstActivity first = next(themes, CreateRentOrderFirstActivity.class, "看电影");
        press(first, "立即预约");
        assertTrue(toasted("请选择时长！"));
        tap(first.findViewById(R.id.rl_rent_time));
        NumberPicker wheel = find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), NumberPicker.class);
        wheel.setValue(1);
        press(first, "确定");
        tap(first.findViewById(R.id.et_location));
        LocationFragment3Activity place = next(first, LocationFragment3Activity.class, null);
        ((EditText) place.findViewById(R.id.keyWord)).setText("朝阳区");
        place.findViewById(R.id.tv_search).performClick();
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(place).containsAll(Arrays.asList("三里屯太古里", "朝阳大悦城"))));
        pick(place, "朝阳大悦城");
        tap(place.findViewById(R.id.img_right));
        finished(first, place);
        press(first, "立即预约");
        CreateRentOrderSecondActivity pay = next(first, CreateRentOrderSecondActivity.class, "确认支付 ¥5.0");
        press(pay, "支付宝支付");
        tap(pay.findViewById(R.id.tv_pay));
        PaymentActivity pingpp = next(pay, PaymentActivity.class, null);
        finished(pay, pingpp);
        assertTrue(toasted("支付失败"));
        assertTrue(order("or5").get("need_deposit").getAsBoolean() && !order("or5").has("deposit_paid_at"));
        java.util.function.BooleanSupplier told = () -> AppRun.backend().im().log("u1").stream().anyMatch(entry ->
                entry.objectName.equals("Message_Order") && entry.content.contains("Lily向小夏发起了看电影邀约"));
        assertFalse(told.getAsBoolean());
        press(pay, "钱包支付");
        tap(pay.findViewById(R.id.tv_pay));
        next(pay, PaymentSuccessfulPromptActivity.class, "支付成功");
        assertTrue(told.getAsBoolean());
        JsonObject order = order("or5");
        assertEquals("u3", order.get("from").getAsString());
        assertEquals("pending", order.get("status").getAsString());
        assertEquals(2, order.get("hours").getAsInt());
        assertEquals(55, order.get("totalPrice").getAsDouble(), 0.001);
        assertEquals(3, order.get("deposit").getAsDouble(), 0.001);
        assertTrue(order.get("address").getAsString().contains("朝阳大悦城"));
        assertEquals(52, balance("u3"), 0.001);
        assertEquals("Lily支付了预付金", lastMessage("or5"));
        fromDevice("u1", "POST", "/api/order/or5/accept");
        MyOrderDetailFragmentActivity detail = OrderTest.detail("or5", "去付款");
        OrderTest.action(detail, "去付款");
        PaymentFragmentActivity rest = next(detail, PaymentFragmentActivity.class, "支付 ¥52.0");
        tap(rest.findViewById(R.id.rl_wallet_pay));
        tap(rest.findViewById(R.id.tv_confirm));
        assertTrue(AppRun.idleUntil(() -> balance("u3") == 0));
        tap(detail.findViewById(R.id.rl_money_detail));
        try (InputStream page = new URL(AppRun.started(RentMeWebView.class).getStringExtra("WEB_URL")).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).matches("(?s).*邀约金额 ¥50.*平台服务费 ¥5.*下单费 ¥2.*合计 ¥57.*"));
        }
    }

    /**
     * A start time picked for a booking is sent without the time window that editing an earlier order (阿杰's or2)
     * left behind, as a booking with no earlier order sends it.
     */
    @Test
    public void aPickedStartTimeDropsAnEarlierOrdersWindow() {
        AppRun.login("13800000002");
        OrderTest.action(OrderTest.detail("or2", "修改预约信息"), "修改预约信息");
        RentThemeFragmentActivity themes = open(RentThemeFragmentActivity.class, intent(RentThemeFragmentActivity.class)
                .putExtra("IS_NEW_RENT", true).putExtra("TO_USER_ID", "u1"));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(themes).contains("看电影")));
        pick(themes, "看电影");
        CreateRentOrderFirstActivity first = next(themes, CreateRentOrderFirstActivity.class, "看电影");
        tap(first.findViewById(R.id.rl_rent_starttime));
        View wheels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((LoopView) wheels.findViewById(R.id.loop_view_day)).setCurrentPosition(3);
        ((LoopView) wheels.findViewById(R.id.loop_view_hour)).setCurrentPosition(15);
        tap(wheels.findViewById(R.id.btn_confirm));
        tap(first.findViewById(R.id.rl_rent_time));
        press(first, "确定");
        press(first, "立即预约");
        next(first, CreateRentOrderSecondActivity.class, null);
        assertEquals(0, order("or5").get("dated_at_type").getAsInt());
        assertFalse(order("or5").toString(), order("or5").has("dated_begin_at") || order("or5").has("dated_end_at"));
    }

    /** After paying, the buyer leaves a WeChat for the service team and goes to the chat. */
    @Test
    public void buyerLeavesAWechatAfterPaying() {
        AppRun.login("13800000002");
        PaymentSuccessfulPromptActivity paid = open(PaymentSuccessfulPromptActivity.class, intent(PaymentSuccessfulPromptActivity.class)
                .putExtra("targetId", "u1").putExtra("orderId", "or2").putExtra("money", 12.0)
                .putExtra("skill", "王者荣耀").putExtra("skillId", "s1"));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(paid).contains("留下微信号，客服会协助你确认邀约")));
        tap(paid.findViewById(R.id.save_pd_wechat));
        assertTrue(toasted("请输入微信"));
        ((EditText) paid.findViewById(R.id.et_pd_wechat)).setText("ajie_2024");
        tap(paid.findViewById(R.id.save_pd_wechat));
        assertTrue(AppRun.idleUntil(() -> toasted("保存成功")));
        assertEquals("ajie_2024", order("or2").get("service_wechat").getAsString());
        assertTrue(shadowOf(paid).getNextStartedActivity().getDataString().contains("targetId=u1"));

        // Closed before the customer-service answer comes back (the backend is held until then): the answer is dropped.
        ActivityController<PaymentSuccessfulPromptActivity> closed = Robolectric.buildActivity(PaymentSuccessfulPromptActivity.class,
                intent(PaymentSuccessfulPromptActivity.class).putExtra("targetId", "u1").putExtra("orderId", "or2").putExtra("money", 12.0));
        AppRun.backend().changeData("pd_customer_service", held -> {
            closed.setup().get().findViewById(R.id.iv_close).performClick();
            closed.pause().stop().destroy();
        });
        assertTrue(AppRun.settle());
    }

    /** Sharing the talent card to WeChat ends at the share service, which this build can't reach. */
    @Test
    public void talentCardShareEndsAtTheShareService() {
        AppRun.login("13800000001");
        RentShareFragmentActivity share = open(RentShareFragmentActivity.class, intent(RentShareFragmentActivity.class)
                .putExtra("IS_QUICK_RENT", true));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(share).contains("王者荣耀 : 100 元/小时")));
        tap(share.findViewById(R.id.img_wechat));
        tap(share.findViewById(R.id.tv_share));
        assertTrue(AppRun.idleUntil(() -> toasted("分享失败啦")));
    }

    /**
     * A user books a talent through the talent's activity (priced 88: its deposit, 5%, rounded up); WeChat leaves
     * it unpaid, which can't be chosen, and the retry from the wallet sends the same form, pays the deposit shown and is
     * chosen for it. An activity whose time has passed shows 已过期 in the talent's 我的活动, leaves the list and is
     * booked no more.
     */
    @Test
    public void userBooksThroughATalentsActivity() {
        AppRun.login("13800000003");
        String past = fromDevice("u3", "POST", "/api/pdg/addTask?skill_id=s4&address=Bund&city_name=Shanghai"
                + "&dated_at=2024-06-10%2020:00&hours=2&price=88").get("_id").getAsString();
        AllInvitationDarenActivity mine = open(AllInvitationDarenActivity.class,
                intent(AllInvitationDarenActivity.class).putExtra("position", 1));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(mine).contains("已过期")));
        AppRun.login("13800000004");
        Bundle extras = new Bundle();
        extras.putSerializable("pdInfo", get("/api/pdg/getTasksList", InvitationListBean.class).getData().getData().get(0).getPd());
        extras.putString("fromId", "u3");
        RentDetailDarenFragmentActivity daren = open(RentDetailDarenFragmentActivity.class,
                intent(RentDetailDarenFragmentActivity.class).putExtras(extras));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(daren).containsAll(Arrays.asList("上海市外滩", "定金 ¥5.0"))));
        tap(daren.findViewById(R.id.tv_rent_it));
        payAtPingpp(daren);
        assertTrue(toasted("支付失败"));
        assertEquals("请先支付预付金", result(BaseBean.class, callback -> OrderModel.getOrderModelInstance()
                .beSelected("u3", "u4", "pdg1", "or5", callback)).getError().getMessage());
        tap(daren.findViewById(R.id.rl_wallet_pay));
        tap(daren.findViewById(R.id.tv_rent_it));
        assertTrue(AppRun.idleUntil(() -> toasted("预约成功!")));
        assertTrue(AppRun.idleUntil(() -> pd("pdg1").has("selected_users")));
        assertEquals("[\"u4\"]", pd("pdg1").get("selected_users").toString());
        assertEquals("pdg1", order("or6").get("pdg").getAsString());
        assertEquals(88, order("or6").get("totalPrice").getAsDouble(), 0.001);
        assertEquals(5, order("or6").get("deposit").getAsDouble(), 0.001);
        assertEquals(995, balance("u4"), 0.001);

        extras.putSerializable("pdInfo", get("/api/pd/getTaskDetail2?pid=" + past, InvitationDetailBean.class).getData().getPd());
        RentDetailDarenFragmentActivity late = open(RentDetailDarenFragmentActivity.class,
                intent(RentDetailDarenFragmentActivity.class).putExtras(extras));
        assertTrue(AppRun.settle());
        tap(late.findViewById(R.id.rl_wallet_pay));
        tap(late.findViewById(R.id.tv_rent_it));
        assertTrue(AppRun.idleUntil(() -> toasted("该活动已过期")));
        assertEquals(6, AppRun.backend().table("orders").getAsJsonArray().size());
    }

    // ------------------------------------------------------------------ rules the jobs rest on

    /** An approved talent hides the offer after confirming, and shows it again at once. */
    @Test
    public void talentGoesOffAndBackOnTheShelf() {
        AppRun.login("13800000001");
        RentStep1FragmentActivity step1 = open(RentStep1FragmentActivity.class, intent(RentStep1FragmentActivity.class));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(step1).contains("王者荣耀")));
        tap(step1.findViewById(R.id.img_rent_status));
        press(step1, "确定");
        assertTrue(AppRun.idleUntil(() -> !user("u1").getAsJsonObject("rent").get("show").getAsBoolean()));
        tap(step1.findViewById(R.id.img_rent_status));
        assertTrue(AppRun.idleUntil(() -> user("u1").getAsJsonObject("rent").get("show").getAsBoolean()));
    }

    // ------------------------------------------------------------------ helpers

    private static Intent intent(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** A theme of the user's rent, with its price. */
    private static JsonObject theme(String uid, String id) {
        for (JsonElement topic : user(uid).getAsJsonObject("rent").getAsJsonArray("topics")) {
            for (JsonElement skill : topic.getAsJsonObject().getAsJsonArray("skills")) {
                if (id.equals(skill.getAsJsonObject().get("id").getAsString())) {
                    return skill.getAsJsonObject();
                }
            }
        }
        throw new AssertionError("no theme " + id);
    }

    /** The user's themes by price, as their topics group them. */
    private static String topics(String uid) {
        List<String> out = new ArrayList<>();
        for (JsonElement topic : user(uid).getAsJsonObject("rent").getAsJsonArray("topics")) {
            List<String> names = new ArrayList<>();
            for (JsonElement skill : topic.getAsJsonObject().getAsJsonArray("skills")) {
                names.add(skill.getAsJsonObject().get("name").getAsString());
            }
            out.add("{\"price\":" + topic.getAsJsonObject().get("price") + ",\"themes\":" + names + "}");
        }
        return out.toString();
    }
}
