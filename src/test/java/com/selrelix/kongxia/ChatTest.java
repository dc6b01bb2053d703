package com.selrelix.kongxia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrelix.kongxia.activity.TabMsgCenter2Activity;
import com.selrelix.kongxia.activity.chat.ConversationActivity;
import com.selrelix.kongxia.util.ChatUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import backend.im.ImServer;
import io.rong.imkit.RongExtension;
import io.rong.imlib.RongIMClient;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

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

    /** Logs in, waits for the IM connection, and opens the chat with a user as the app's ChatUtils opens it. */
    static ConversationActivity openChat(String phone, String uid, String nickname) {
        AppRun.login(phone);
        assertTrue(AppRun.idleUntil(RongIMClient.getInstance()::isConnected));
        Application app = RuntimeEnvironment.getApplication();
        ChatUtils.getInstance().getSayHiDialogStatus(uid, nickname);
        assertTrue(AppRun.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null));
        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(chat).contains(nickname)));
        return chat;
    }

    private static RongExtension type(ConversationActivity chat, String text) {
        RongExtension bar = find(chat.getWindow().getDecorView(), RongExtension.class, null);
        bar.getInputEditText().setText(text);
        return bar;
    }

    private static void press(View root, String label) {
        find(root, TextView.class, label).performClick();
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
}
