package com.selrelix.kongxia;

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
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selrelix.kongxia.activity.TabHostMainActivity;
import com.selrelix.kongxia.activity.TabMsgCenter2Activity;
import com.selrelix.kongxia.activity.chat.ConversationActivity;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.util.ChatUtils;
import com.selrelix.kongxia.util.PreferencesSaver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.Predicate;

import backend.im.ImServer;
import io.rong.imkit.RongExtension;
import io.rong.imlib.RongIMClient;

/** P07: messages and chat, greetings, gifts, paid chat, command messages and notices. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    private static final String PAID = "{\"payChat\":\"PrivateChatPay\"}";

    @Before
    public void seed() {
        AppRun.backend().reset();
        RongIMClient.getInstance().logout();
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
        press(bar, "发送");
        assertTrue(AppRun.idleUntil(() -> im.log("u3").stream()
                .anyMatch(entry -> entry.from.equals("u1") && entry.content.contains("周末有空吗"))));
        assertEquals("", bar.getInputEditText().getText().toString());

        im.send("u3", "u1", 1, "RC:TxtMsg", "{\"content\":\"有空，手机联系\"}");
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(chat).contains("有空，手机联系")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(chat).stream().anyMatch(text -> text.startsWith("请注意保护自己的隐私"))));
        im.send("u5", "u1", 1, "RC:TxtMsg", "{\"content\":\"在吗\"}");
        TabMsgCenter2Activity messages = Robolectric.buildActivity(TabMsgCenter2Activity.class).setup().get();
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(messages).containsAll(Arrays.asList("糖糖", "在吗", "1"))));
    }

    /**
     * Job 1: answering the paid messages that wait for you earns the price config's money for each; the Messages
     * tab shows it as today's private-message income, beside the conversation.
     */
    @Test
    public void answeringPaidMessagesShowsTodaysIncome() {
        ImServer im = AppRun.backend().im();
        im.send("u4", "u1", 1, "RC:TxtMsg", "{\"content\":\"在吗\",\"extra\":" + quote(PAID) + "}");
        im.send("u4", "u1", 1, "RC:TxtMsg", "{\"content\":\"想约你喝咖啡\",\"extra\":" + quote(PAID) + "}");
        ConversationActivity chat = openChat("13800000001", "u4", "大伟");
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(chat).contains("想约你喝咖啡")));
        press(type(chat, "好呀，下午见"), "发送");
        assertTrue(AppRun.idleUntil(() -> Math.abs(number(user("u1"), "balance") - 59.5) < 0.001));
        JsonObject earned = record(r -> r.get("uid").getAsString().equals("u1") && r.get("type").getAsString().equals("chat"));
        assertEquals(1.0, earned.get("amount").getAsDouble(), 0.001);
        assertEquals("u4", earned.get("from").getAsString());

        TabMsgCenter2Activity messages = Robolectric.buildActivity(TabMsgCenter2Activity.class).setup().get();
        TextView amount = messages.findViewById(R.id.tv_amount);
        assertTrue(AppRun.idleUntil(() -> "今日私信收益：1.0元".contentEquals(amount.getText())));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(messages).containsAll(Arrays.asList("大伟", "好呀，下午见"))));
    }

    /**
     * Job 3: someone the user may not chat with freely yet is greeted: the text shows in the chat, the server stores
     * the greeting and tells the receiver over IM with a greeting command, and no chat message goes out.
     */
    @Test
    public void greetingAStrangerStoresItAndTellsThem() {
        ImServer im = AppRun.backend().im();
        ConversationActivity chat = openChat("13800000002", "u4", "大伟");
        assertTrue(AppRun.idleUntil(() -> field(chat, "isUserHi")));
        press(type(chat, "你好，交个朋友"), "发送");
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
     * Job 4: a message to a user who charges costs the sender the price config's coins, on the server (booked as
     * chat) and in the app's own count; the message carries the paid mark to the receiver.
     */
    @Test
    public void paidMessageCostsTheConfiguredCoins() {
        ImServer im = AppRun.backend().im();
        ConversationActivity chat = openChat("13800000005", "u1", "小夏");
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(chat).contains("付费聊天提醒")));
        press(chat.getWindow().getDecorView(), "知道了");
        TextView notice = chat.findViewById(R.id.tv_tips);
        assertTrue(AppRun.idleUntil(() -> "发送消息需要消耗么币".contentEquals(notice.getText())));
        press(type(chat, "你好"), "发送");
        assertTrue(AppRun.idleUntil(() -> im.log("u1").stream().anyMatch(entry -> entry.content.contains("PrivateChatPay"))));
        assertEquals(20, number(user("u5"), "mcoin_total"), 0);
        JsonObject paid = record(r -> r.get("uid").getAsString().equals("u5"));
        assertEquals("chat", paid.get("type").getAsString());
        assertEquals(-10, paid.get("amount").getAsDouble(), 0);
        assertEquals("u1", paid.get("to").getAsString());
        assertEquals(20, RMApplication.getInstance().getLoginUser().getCoin());
    }

    /** A user who charges for messages gets none from someone without the coins for it; the text stays typed. */
    @Test
    public void paidChatWithoutCoinsSendsNothing() {
        ImServer im = AppRun.backend().im();
        ConversationActivity chat = openChat("13800000006", "u1", "小夏");
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(chat).contains("付费聊天提醒")));
        press(chat.getWindow().getDecorView(), "知道了");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RongExtension bar = type(chat, "你好");
        press(bar, "发送");
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(chat).contains("么币余额不足")));
        assertEquals(1, Collections.frequency(AppRun.texts(chat), "你好"));
        assertEquals("你好", bar.getInputEditText().getText().toString());
        assertFalse(im.log("u1").stream().anyMatch(entry -> entry.from.equals("u6")));
    }

    /**
     * Logs in, opens the main shell as the launcher does (it stores the price config before its guard closes it),
     * waits for the IM connection, and opens the chat with a user as the app's ChatUtils opens it.
     */
    private static ConversationActivity openChat(String phone, String uid, String nickname) {
        AppRun.login(phone);
        Robolectric.buildActivity(TabHostMainActivity.class, AppRun.startFromLauncher()).setup();
        assertTrue(AppRun.idleUntil(() -> RongIMClient.getInstance().isConnected() && priceConfig()));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        ChatUtils.getInstance().getSayHiDialogStatus(uid, nickname);
        assertTrue(AppRun.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null));
        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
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
        RongExtension bar = find(chat.getWindow().getDecorView(), RongExtension.class, null);
        bar.getInputEditText().setText(text);
        return bar;
    }

    private static void press(View root, String label) {
        find(root, TextView.class, label).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.contentEquals(((TextView) view).getText()))) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static boolean field(Activity activity, String name) {
        try {
            java.lang.reflect.Field field = activity.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.getBoolean(activity);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static JsonObject user(String uid) {
        return AppRun.backend().table("users").getAsJsonObject().getAsJsonObject(uid);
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

    private static JsonObject last(JsonElement array) {
        return array.getAsJsonArray().get(array.getAsJsonArray().size() - 1).getAsJsonObject();
    }

    private static String quote(String text) {
        return new com.google.gson.JsonPrimitive(text).toString();
    }
}
