package com.selrelix.kongxia;

import static com.selrelix.kongxia.Taps.clickable;
import static com.selrelix.kongxia.Taps.find;
import static com.selrelix.kongxia.Taps.last;
import static com.selrelix.kongxia.Taps.rowWith;
import static com.selrelix.kongxia.Taps.tap;
import static com.selrelix.kongxia.Taps.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selrelix.kongxia.activity.DiaLogActivity;
import com.selrelix.kongxia.activity.NotifyActivity;
import com.selrelix.kongxia.activity.RentMeWebView;
import com.selrelix.kongxia.activity.RentMeWebViewFull;
import com.selrelix.kongxia.pay_chat.bean.BanResultBean;
import com.selrelix.kongxia.pay_chat.model.PayChatModel;
import com.selrelix.kongxia.activity.TabHostMainActivity;
import com.selrelix.kongxia.activity.TabMsgCenter2Activity;
import com.selrelix.kongxia.activity.TabUserCenterActivity;
import com.selrelix.kongxia.activity.chat.ConversationActivity;
import com.selrelix.kongxia.activity.message.HelloListFragmentActivity;
import com.selrelix.kongxia.mvp.customerservice.CustomerServiceActivity;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.model.OrderModel;
import com.selrelix.kongxia.model.bean.GreetingBean;
import com.selrelix.kongxia.mvp.view.my.HomeGreetingActivity;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;
import com.selrelix.kongxia.greendao.DBManager;
import com.selrelix.kongxia.rongim.activity.ConversationGiftActivity;
import com.selrelix.kongxia.util.ChatUtils;
import com.selrelix.kongxia.util.PreferencesSaver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import backend.im.ImServer;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

/** Messages and chat, greetings, gifts, paid chat, command messages and notices. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    private static final String PAID = "{\"payChat\":\"PrivateChatPay\"}";

    /** The screens a test opened; destroyed after it, so that none still listens for the next test's events. */
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    @Before
    public void seed() {
        AppRun.backend().reset();
        RongIMClient.getInstance().logout();
    }

    @After
    public void close() {
        closeOpened();
    }

    /** Destroys the screens the test opened with open(). */
    static void closeOpened() {
        for (ActivityController<?> screen : OPENED) {
            try {
                screen.destroy();
            } catch (RuntimeException e) {
                // already gone
            }
        }
        OPENED.clear();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        OPENED.add(screen);
        return screen.get();
    }

    /**
     * After login the app connects to IM; a text typed into the chat with a user reaches that user on the IM
     * server, and their reply shows in the open chat, where the app's receive listener adds its privacy notice.
     * A message from someone else lands in the Messages tab, named and unread.
     */
    @Test
    public void textGoesToTheOtherUserAndTheReplyComesBack() {
        ImServer im = AppRun.backend().im();
        ConversationActivity chat = openChat("13800000001", "u3", "Lily");
        RongExtension bar = type(chat, "周末有空吗");
        tap(find(bar, "发送"));
        assertTrue(AppRun.idleUntil(() -> im.log("u3").stream()
                .anyMatch(entry -> entry.from.equals("u1") && entry.content.contains("周末有空吗"))));
        assertEquals("", bar.getInputEditText().getText().toString());

        im.send("u3", "u1", 1, "RC:TxtMsg", "{\"content\":\"有空，手机联系\"}");
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(chat).contains("有空，手机联系")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(chat).stream().anyMatch(text -> text.startsWith("请注意保护自己的隐私"))));
        im.send("u5", "u1", 1, "RC:TxtMsg", "{\"content\":\"在吗\"}");
        TabMsgCenter2Activity messages = open(TabMsgCenter2Activity.class, null);
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(messages).containsAll(Arrays.asList("糖糖", "在吗", "1"))));
    }

    /**
     * Answering the paid messages that wait for you earns the price config's money for each (once: a second
     * answer earns nothing more); the Messages tab shows it as today's private-message income, beside the chat.
     */
    @Test
    public void answeringPaidMessagesShowsTodaysIncome() {
        ImServer im = AppRun.backend().im();
        im.send("u4", "u1", 1, "RC:TxtMsg", "{\"content\":\"在吗\",\"extra\":" + quote(PAID) + "}");
        im.send("u4", "u1", 1, "RC:TxtMsg", "{\"content\":\"想约你喝咖啡\",\"extra\":" + quote(PAID) + "}");
        ConversationActivity chat = openChat("13800000001", "u4", "大伟");
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(chat).contains("想约你喝咖啡")));
        tap(find(type(chat, "好呀，下午见"), "发送"));
        assertTrue(AppRun.idleUntil(() -> Math.abs(number(user("u1"), "balance") - 59.5) < 0.001));
        JsonObject earned = record(r -> r.get("uid").getAsString().equals("u1") && r.get("type").getAsString().equals("chat"));
        assertEquals(1.0, earned.get("amount").getAsDouble(), 0.001);
        assertEquals("u4", earned.get("from").getAsString());
        tap(find(type(chat, "几点呢？"), "发送"));
        assertTrue(AppRun.idleUntil(() -> im.log("u4").stream().anyMatch(entry -> entry.content.contains("几点呢？"))));
        assertEquals(59.5, number(user("u1"), "balance"), 0.001);

        TabMsgCenter2Activity messages = open(TabMsgCenter2Activity.class, null);
        TextView amount = messages.findViewById(R.id.tv_amount);
        assertTrue(AppRun.idleUntil(() -> "今日私信收益：1.0元".contentEquals(amount.getText())));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(messages).containsAll(Arrays.asList("大伟", "几点呢？"))));
    }

    /** Lily, signed up for 阿杰's invitation, sees it atop her chat with him, signed up and waiting for his choice. */
    @Test
    public void aSignUpShowsAtopTheChatWithThePublisher() {
        ConversationActivity chat = openChat("13800000003", "u2", "阿杰");
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(chat).containsAll(Arrays.asList("唱歌", "已报名\n等待对方确认"))));
    }

    /**
     * The chat's emoticon board puts an emoji into the input, and a GIF picked there goes to the other user; in the
     * customer service chat (as the face check's "联系客服" opens it) a GIF goes to the service.
     */
    @Test
    public void emojiGoesIntoTheInputAndAGifToTheOtherUser() {
        ConversationActivity chat = openChat("13800000001", "u3", "Lily");
        tap(chat.findViewById(R.id.rc_emoticon_toggle));
        TextView smile = find(chat.getWindow().getDecorView(), "😀");
        GridView emoji = (GridView) smile.getParent();
        emoji.performItemClick(smile, 0, 0);
        assertEquals("😀", find(chat.getWindow().getDecorView(), RongExtension.class).getInputEditText().getText().toString());
        tapGif(chat, emoji);
        assertTrue(AppRun.idleUntil(() -> AppRun.backend().im().log("u3").stream().anyMatch(entry -> entry.from.equals("u1")
                && entry.objectName.equals("ZZGifMessage") && entry.content.contains("emojiGifMora"))));

        RongIM.getInstance().startConversation(chat, Conversation.ConversationType.CUSTOMER_SERVICE, "YOUR_KEFU_ID", "在线客服");
        ConversationActivity service = open(ConversationActivity.class, shadowOf(chat).getNextStartedActivity());
        tap(service.findViewById(R.id.rc_emoticon_toggle));
        tapGif(service, (GridView) find(service.getWindow().getDecorView(), "😀").getParent());
        assertTrue(AppRun.idleUntil(() -> AppRun.backend().im().log("YOUR_KEFU_ID").stream().anyMatch(entry ->
                entry.from.equals("u1") && entry.type == 3 && entry.objectName.equals("ZZGifMessage"))));
    }

    /** Opens the GIF tab beside the emoji grid and taps its first GIF. */
    private static void tapGif(ConversationActivity chat, GridView emoji) {
        ViewGroup tabs = (ViewGroup) ((ViewGroup) emoji.getParent().getParent()).getChildAt(1);
        tap(tabs.getChildAt(1));
        tap(chat.findViewById(R.id.rc_ext_emoji_item));
    }

    /**
     * Someone the user may not chat with freely yet is greeted: the text shows in the chat, the server stores
     * the greeting and tells the receiver over IM with a greeting command, and no chat message goes out.
     */
    @Test
    public void greetingAStrangerStoresItAndTellsThem() {
        ImServer im = AppRun.backend().im();
        ConversationActivity chat = openChat("13800000002", "u4", "大伟");
        assertTrue(AppRun.idleUntil(() -> field(chat, "isUserHi")));
        tap(find(type(chat, "你好，交个朋友"), "发送"));
        assertTrue(AppRun.idleUntil(() -> AppRun.backend().table("greetings").toString().contains("你好，交个朋友")));
        JsonObject greeting = last(AppRun.backend().table("greetings"));
        assertEquals("u2", greeting.get("from").getAsString());
        assertEquals("u4", greeting.get("to").getAsString());
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(chat).contains("你好，交个朋友")));
        assertTrue(im.log("u4").stream().anyMatch(entry -> entry.from.equals("u2") && entry.objectName.equals("RC:CmdMsg")
                && entry.content.contains("\\\"type\\\":1")));
        assertFalse(im.log("u4").stream().anyMatch(entry -> entry.objectName.equals("RC:TxtMsg")));
    }

    /**
     * A message to a user who charges costs the sender the price config's coins, on the server (booked as
     * chat) and in the app's own count; the message carries the paid mark to the receiver.
     */
    @Test
    public void paidMessageCostsTheConfiguredCoins() {
        ImServer im = AppRun.backend().im();
        ConversationActivity chat = openChat("13800000005", "u1", "小夏");
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(chat).contains("付费聊天提醒")));
        tap(find(chat.getWindow().getDecorView(), "知道了"));
        TextView notice = chat.findViewById(R.id.tv_tips);
        assertTrue(AppRun.idleUntil(() -> "发送消息需要消耗么币".contentEquals(notice.getText())));
        tap(find(type(chat, "你好"), "发送"));
        assertTrue(AppRun.idleUntil(() -> im.log("u1").stream().anyMatch(entry -> entry.content.contains("PrivateChatPay"))));
        assertEquals(20, number(user("u5"), "mcoin_total"), 0);
        JsonObject paid = record(r -> r.get("uid").getAsString().equals("u5"));
        assertEquals("chat", paid.get("type").getAsString());
        assertEquals(-10, paid.get("amount").getAsDouble(), 0);
        assertEquals("u1", paid.get("to").getAsString());
        assertEquals(20, RMApplication.getInstance().getLoginUser().getCoin());
    }

    /**
     * A gift picked from the chat's gift panel moves its coins from the giver to the receiver (booked as gift,
     * the receiver's charm grows) and goes to the receiver as a gift card with the server's texts, shown in the chat.
     */
    @Test
    public void giftFromTheChatPanelMovesCoinsAndReachesTheReceiver() {
        ImServer im = AppRun.backend().im();
        ConversationActivity chat = openChat("13800000001", "u3", "Lily");
        Application app = RuntimeEnvironment.getApplication();
        chat.findViewById(R.id.rc_plugin_toggle).performClick();
        chat.findViewById(R.id.ll_gift).performClick();
        assertTrue(AppRun.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null));
        Activity panel = open(ConversationGiftActivity.class, shadowOf(app).getNextStartedActivity());
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(panel).containsAll(Arrays.asList("玫瑰", "10么币", "跑车", "100么币"))));
        clickable(find(panel.getWindow().getDecorView(), "玫瑰")).performClick();
        assertTrue(AppRun.idleUntil(() -> im.log("u3").stream().anyMatch(entry -> entry.objectName.equals("ZZChatGift"))));
        assertTrue(im.log("u3").stream().anyMatch(entry -> entry.content.contains("小夏送你一个玫瑰")));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(chat).containsAll(Arrays.asList("送给Lily一个玫瑰", "对方魅力值+10"))));
        assertEquals(110, number(user("u1"), "mcoin_total"), 0);
        assertEquals(10, number(user("u3"), "mcoin_total"), 0);
        assertEquals(510, number(user("u3"), "charisma_num"), 0);
        JsonObject given = record(r -> r.get("uid").getAsString().equals("u1") && r.get("type").getAsString().equals("gift"));
        assertEquals(-10, given.get("amount").getAsDouble(), 0);
        assertEquals(110, RMApplication.getInstance().getLoginUser().getCoin());
    }

    /**
     * The greeting tool the home page opens lists the nearby men, all ticked, but one she hid; with none ticked
     * it asks for one; after the text check it greets every listed user the user left ticked.
     */
    @Test
    public void greetingToolGreetsTheTickedUsers() {
        AppRun.backend().changeUser("u1", user -> user.add("hidden_users", new Gson().toJsonTree(Arrays.asList("u4"))));
        login("13800000001");
        HomeGreetingActivity tool = greetingTool(true);
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(tool).containsAll(Arrays.asList("阿杰", "Kevin"))));
        assertFalse(AppRun.texts(tool).contains("大伟"));
        for (String name : Arrays.asList("阿杰", "Kevin")) {
            tap(clickable(find(tool.getWindow().getDecorView(), name)));
        }
        tap(clickable(tool.findViewById(R.id.tv_say_hello)));
        assertTrue(AppRun.idleUntil(() -> ShadowToast.showedToast("请至少选择1人")));
        tap(clickable(find(tool.getWindow().getDecorView(), "阿杰")));
        tap(clickable(tool.findViewById(R.id.tv_say_hello)));
        assertTrue(AppRun.idleUntil(tool::isFinishing));
        assertTrue(ShadowToast.showedToast("发送成功"));
        String greetings = AppRun.backend().table("greetings").toString();
        assertTrue(greetings.contains("{\"from\":\"u1\",\"to\":\"u2\",\"content\":\"你好，可以认识一下吗？\""));
        assertTrue(AppRun.backend().im().log("u2").stream().anyMatch(entry -> entry.objectName.equals("RC:CmdMsg")));
        for (String uid : Arrays.asList("u4", "u6")) {
            assertFalse(greetings.contains("\"from\":\"u1\",\"to\":\"" + uid + "\""));
        }
    }

    /**
     * The greetings list shows one row a sender with the latest text and the unread count; blocking a sender
     * puts them on the black list; deleting a row deletes that sender's greetings on the server; opening one reads
     * them (now read) and opens the chat with them as its history.
     */
    @Test
    public void greetingsListDeletesAndOpensASendersGreetings() {
        login("13800000001");
        Application app = RuntimeEnvironment.getApplication();
        HelloListFragmentActivity list = open(HelloListFragmentActivity.class, null);
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(list).containsAll(Arrays.asList(
                "阿杰", "你好，可以认识一下吗？", "Kevin", "周末一起去健身吗？", "大伟", "在吗？想认识你"))));
        for (String sender : Arrays.asList("阿杰", "Kevin")) {
            assertEquals("1", ((TextView) rowWith(list, sender).findViewById(R.id.tv_unread_message_count)).getText().toString());
        }
        rowWith(list, "大伟").findViewById(R.id.tv_black).performClick();
        assertTrue(AppRun.idleUntil(() -> AppRun.backend().table("blacks").toString().contains("{\"from\":\"u1\",\"to\":\"u4\"")));
        assertTrue(AppRun.idleUntil(() -> !AppRun.texts(list).contains("大伟")));
        rowWith(list, "Kevin").findViewById(R.id.tv_delete).performClick();
        assertTrue(AppRun.idleUntil(() -> !AppRun.backend().table("greetings").toString().contains("u6")));
        assertFalse(AppRun.texts(list).contains("Kevin"));

        ListView rows = list.findViewById(R.id.listView_msg);
        rows.performItemClick(rowWith(list, "阿杰"), 1, 0);
        assertTrue(AppRun.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals("u2", chat.getData().getQueryParameter("targetId"));
        assertEquals("true", chat.getData().getQueryParameter("IS_HI_ANSWER"));
        assertTrue(AppRun.backend().table("greetings").toString().contains("\"from\":\"u2\",\"to\":\"u1\",\"content\":\"你好，可以认识一下吗？\",\"created_at\":\"2024-06-01T09:00:00.000Z\",\"read\":1"));
        assertTrue(AppRun.idleUntil(() -> RongIMClient.getInstance().getMessages(Conversation.ConversationType.PRIVATE, "u2")
                .stream().anyMatch(message -> message.getContent() instanceof TextMessage
                        && ((TextMessage) message.getContent()).getContent().equals("你好，可以认识一下吗？"))));
    }

    /**
     * What the server pushes: a greeting command counts the greeting and tells the open greetings list; a
     * notice command shows its title and text; a partner's reminder shows its card and is read; a gift while its chat
     * is closed is kept, plays when the chat opens, and shows there as a gift card.
     */
    @Test
    public void serverCommandsAndGiftCardsReachTheScreens() {
        ImServer im = AppRun.backend().im();
        start("13800000001");
        HelloListFragmentActivity list = open(HelloListFragmentActivity.class, null);
        im.send("u6", "u1", 1, "RC:CmdMsg", command(json("type", 1)));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(list).contains("您收到1条新的招呼，点击查看")));
        assertEquals(1, PreferencesSaver.getIntAttr("hi_message_count_num", 0));
        im.send("system", "u1", 1, "RC:CmdMsg", command(json("type", 1000, "title", "提价成功", "content", "你的技能价格已更新")));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(list).containsAll(Arrays.asList("提价成功", "你的技能价格已更新"))));
        AppRun.backend().changeUser("u1", user -> user.add("reminds", new Gson().toJsonTree(Arrays.asList(
                json("type", "wechat", "msg", "阿杰提醒你填写微信号", "from", "u2")))));
        im.send("u2", "u1", 1, "RC:CmdMsg", command(json("type", 4008)));
        assertTrue(AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() != null && AppRun.texts(ShadowDialog.getLatestDialog()
                .getWindow().getDecorView()).containsAll(Arrays.asList("填微信 赚收益", "阿杰提醒你填写微信号", "去填写微信号"))));
        assertTrue(AppRun.idleUntil(() -> !user("u1").has("reminds")));

        DBManager gifts = DBManager.getInstance(RuntimeEnvironment.getApplication());
        im.send("u3", "u1", 1, "ZZChatGift", json("icon", "http://img.photos.example/gift/rose.png",
                "to_msg_a", "Lily送你一个玫瑰", "to_msg_b", "魅力值+$charm_num", "charm_num", 10, "color", "ff5a5f").toString());
        assertTrue(AppRun.idleUntil(() -> gifts.getGiftByUserId("u3").size() == 1));
        ConversationActivity chat = chat("u3", "Lily");
        assertTrue(AppRun.idleUntil(() -> gifts.getGiftByUserId("u3").isEmpty()));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(chat).containsAll(Arrays.asList("Lily送你一个玫瑰", "魅力值+10"))));
    }

    /** A gift from someone the user never talked to starts a conversation named by the sender's nickname. */
    @Test
    public void giftStartsAConversationNamedByTheSender() {
        start("13800000001");
        TabMsgCenter2Activity messages = open(TabMsgCenter2Activity.class, null);
        AppRun.backend().im().send("u2", "u1", 1, "ZZChatGift", json("icon", "http://img.photos.example/gift/rose.png",
                "to_msg_a", "阿杰送你一个玫瑰", "to_msg_b", "魅力值+$charm_num", "charm_num", 10, "color", "ff5a5f").toString());
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(messages).contains("阿杰")));
        tap(clickable(rowWith(messages, "阿杰")));
        ConversationActivity chat = open(ConversationActivity.class, Taps.next());
        assertEquals("阿杰", ((TextView) chat.findViewById(R.id.txt_title)).getText().toString());
    }

    /**
     * When the other side of an order acts on it (阿杰 cancels his booking from his phone), the notice prompts
     * a dialog with its text, in a chat with someone else too; its button opens the chat with him, titled with his
     * name, which shows the notice's card.
     */
    @Test
    public void orderNoticeFromAnotherUserPromptsAndOpensTheirChat() {
        AppRun.login("13800000002"); // 阿杰's phone
        openChat("13800000001", "u3", "Lily");
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(Taps.fromDevice("u2", "POST", "/api/order/or2/cancel").has("data"));
        assertTrue(AppRun.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent prompt = shadowOf(app).getNextStartedActivity();
        assertEquals(DiaLogActivity.class.getName(), prompt.getComponent().getClassName());
        DiaLogActivity dialog = open(DiaLogActivity.class, prompt);
        assertTrue(AppRun.texts(dialog).containsAll(Arrays.asList("提示", "阿杰取消了邀约")));
        dialog.findViewById(R.id.bt_sure).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals("u2", next.getData().getQueryParameter("targetId"));
        assertTrue(dialog.isFinishing());
        ConversationActivity chat = open(ConversationActivity.class, next);
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(chat).containsAll(Arrays.asList("王者荣耀", "阿杰取消了邀约"))));
        assertEquals("阿杰", ((TextView) chat.findViewById(R.id.txt_title)).getText().toString());
    }

    /** The system tab of the notifications screen lists the user's own notices, and no one else's. */
    @Test
    public void systemNoticesListTheUsersOwn() {
        login("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotifyActivity.class).putExtra("extra_info", true);
        NotifyActivity notices = open(NotifyActivity.class, intent);
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(notices).containsAll(Arrays.asList(
                "系统通知", "欢迎来到空虾，完善资料可获得更多推荐", "你的私信收益已到账，可在钱包查看"))));
        assertFalse(AppRun.texts(notices).contains("你的提现已到账"));
    }

    /**
     * The system notices at work: a notice's button opens its page and is counted for the staff; a ban from the paid
     * chat (PayChatModel.ban, whose caller is not in the app) comes as a 封禁通知, whose page gives the reason.
     */
    @Test
    public void aNoticeButtonIsCountedAndABanIsNoticed() throws IOException {
        login("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotifyActivity.class).putExtra("extra_info", true);
        NotifyActivity notices = open(NotifyActivity.class, intent);
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(notices).contains("去约达人")));
        tap(find(notices.getWindow().getDecorView(), "去约达人"));
        assertEquals("http://static.service.example/order/guide.html", AppRun.started(RentMeWebViewFull.class).getStringExtra("WEB_URL"));
        assertTrue(AppRun.idleUntil(() -> String.valueOf(AppRun.backend().table("mag_clicks")).contains("\"uid\":\"u1\",\"type\":\"to_order\"")));

        assertEquals(null, Taps.result(BanResultBean.class, new PayChatModel()::ban).getError());
        NotifyActivity banned = open(NotifyActivity.class, intent);
        String reason = "你在私信中多次发送违规内容，账号已被封禁";
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(banned).containsAll(Arrays.asList("封禁通知", reason))));
        tap(clickable(find(banned.getWindow().getDecorView(), reason)));
        try (InputStream page = new URL(AppRun.started(RentMeWebView.class).getStringExtra("WEB_URL")).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("原因：" + reason));
        }
        assertTrue(user("u1").get("banStatus").getAsBoolean());
    }

    /**
     * From the Me tab: customer service needs WeChat, which the machine lacks, and the app says so; senior
     * customer service shows the server's code image texts for the user's gender.
     */
    @Test
    public void seniorCustomerServiceShowsTheListForTheUser() {
        login("13800000002");
        TabUserCenterActivity me = open(TabUserCenterActivity.class, null);
        tap(me.findViewById(R.id.rl_kefu));
        assertTrue(ShadowToast.showedToast("当前微信版本不支持企业微信客服，请更新微信。"));
        tap(me.findViewById(R.id.rl_senior_customer_service));
        CustomerServiceActivity service = open(CustomerServiceActivity.class, AppRun.started(CustomerServiceActivity.class));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(service).containsAll(Arrays.asList(
                "高级客服", "添加客服微信，一对一解答你的问题", "帮你挑选达人", "订单问题优先处理"))));
        assertFalse(AppRun.texts(service).contains("教你成为热门达人"));
    }

    /** A gift costs more coins than the giver has: the app offers a recharge and nothing moves. */
    @Test
    public void giftWithoutCoinsOffersARecharge() {
        ConversationActivity chat = openChat("13800000006", "u3", "Lily");
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(chat).contains("付费聊天提醒")));
        tap(find(chat.getWindow().getDecorView(), "知道了"));
        Application app = RuntimeEnvironment.getApplication();
        chat.findViewById(R.id.rc_plugin_toggle).performClick();
        chat.findViewById(R.id.ll_gift).performClick();
        assertTrue(AppRun.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null));
        Activity panel = open(ConversationGiftActivity.class, shadowOf(app).getNextStartedActivity());
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(panel).contains("玫瑰")));
        clickable(find(panel.getWindow().getDecorView(), "玫瑰")).performClick();
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(chat).containsAll(Arrays.asList("么币余额不足", "去充值"))));
        assertFalse(AppRun.backend().table("records").toString().contains("\"gift\""));
        assertFalse(AppRun.backend().im().log("u3").stream().anyMatch(entry -> entry.objectName.equals("ZZChatGift")));
    }

    /** The greeting tool's older mode (a new city or login day) greets only the users left ticked, by their ids. */
    @Test
    public void greetingToolsOlderModeSendsTheChosenOnly() {
        login("13800000001");
        HomeGreetingActivity tool = greetingTool(false);
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(tool).contains("大伟")));
        tap(clickable(find(tool.getWindow().getDecorView(), "大伟")));
        tap(clickable(tool.findViewById(R.id.tv_say_hello)));
        assertTrue(AppRun.idleUntil(tool::isFinishing));
        String greetings = AppRun.backend().table("greetings").toString();
        assertTrue(greetings.contains("\"from\":\"u1\",\"to\":\"u2\"") && greetings.contains("\"from\":\"u1\",\"to\":\"u6\""));
        assertFalse(greetings.contains("\"from\":\"u1\",\"to\":\"u4\""));
    }

    /** A user who charges for messages gets none from someone without the coins for it; the text stays typed. */
    @Test
    public void paidChatWithoutCoinsSendsNothing() {
        ImServer im = AppRun.backend().im();
        ConversationActivity chat = openChat("13800000006", "u1", "小夏");
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(chat).contains("付费聊天提醒")));
        tap(find(chat.getWindow().getDecorView(), "知道了"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RongExtension bar = type(chat, "你好");
        tap(find(bar, "发送"));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(chat).contains("么币余额不足")));
        assertEquals(1, Collections.frequency(AppRun.texts(chat), "你好"));
        assertEquals("你好", bar.getInputEditText().getText().toString());
        assertFalse(im.log("u1").stream().anyMatch(entry -> entry.from.equals("u6")));
    }

    /** The greeting tool as the home page opens it: the first page of users stored, in its newer mode or not. */
    private static HomeGreetingActivity greetingTool(boolean newer) {
        GreetingBean[] page = new GreetingBean[1];
        OrderModel.getOrderModelInstance().newGetSayHiFirm("u1", 1, new JavaBeanResponseCallback<GreetingBean>() {
            @Override
            public void requestSuccess(GreetingBean bean) {
                page[0] = bean;
            }

            @Override
            public void requestError(VolleyError error) {
                throw new AssertionError(error);
            }
        });
        assertTrue(AppRun.idleUntil(() -> page[0] != null));
        assertTrue(page[0].getData().isShowFirm());
        PreferencesSaver.setStringAttr("greet_data", new Gson().toJson(page[0]));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeGreetingActivity.class)
                .putExtra("firmType", newer ? 0 : 2).putExtra("isNewSayHello", newer);
        return open(HomeGreetingActivity.class, intent);
    }

    /** Logs in and waits for the IM connection. */
    private static void login(String phone) {
        AppRun.login(phone);
        assertTrue(AppRun.idleUntil(RongIMClient.getInstance()::isConnected));
    }

    /** Starts the app as the user and opens the chat with another. */
    static ConversationActivity openChat(String phone, String uid, String nickname) {
        start(phone);
        return chat(uid, nickname);
    }

    /** Logs in, opens the main shell as the launcher does (it stores the price config) and waits for IM. */
    private static void start(String phone) {
        AppRun.login(phone);
        open(TabHostMainActivity.class, AppRun.startFromLauncher());
        assertTrue(AppRun.idleUntil(() -> RongIMClient.getInstance().isConnected() && priceConfig()));
    }

    /** Opens the chat with a user as the app's ChatUtils opens it. */
    static ConversationActivity chat(String uid, String nickname) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        ChatUtils.getInstance().getSayHiDialogStatus(uid, nickname);
        assertTrue(AppRun.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null));
        ConversationActivity chat = open(ConversationActivity.class, shadowOf(app).getNextStartedActivity());
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(chat).contains(nickname)));
        return chat;
    }

    private static boolean priceConfig() {
        try {
            return PreferencesSaver.readObject("PRICE_CONFIG") != null;
        } catch (Exception e) {
            return false;
        }
    }

    private static RongExtension type(ConversationActivity chat, String text) {
        RongExtension bar = find(chat.getWindow().getDecorView(), RongExtension.class);
        bar.getInputEditText().setText(text);
        return bar;
    }

    private static boolean field(Activity activity, String name) {
        try {
            Field field = activity.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.getBoolean(activity);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static double number(JsonObject object, String key) {
        return object.get(key).getAsDouble();
    }

    /** The last record that passes. */
    private static JsonObject record(Predicate<JsonObject> which) {
        JsonObject found = null;
        for (JsonElement record : AppRun.backend().table("records").getAsJsonArray()) {
            found = which.test(record.getAsJsonObject()) ? record.getAsJsonObject() : found;
        }
        if (found == null) {
            throw new AssertionError("no such record");
        }
        return found;
    }

    private static JsonObject json(Object... keyValues) {
        JsonObject out = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            if (keyValues[i + 1] instanceof Number) {
                out.addProperty((String) keyValues[i], (Number) keyValues[i + 1]);
            } else {
                out.addProperty((String) keyValues[i], (String) keyValues[i + 1]);
            }
        }
        return out;
    }

    /** A server command as the IM server carries it: the data is JSON text. */
    private static String command(JsonObject data) {
        return json("name", "command", "data", data.toString()).toString();
    }

    private static String quote(String text) {
        return new com.google.gson.JsonPrimitive(text).toString();
    }
}
