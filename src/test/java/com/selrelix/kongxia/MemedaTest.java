package com.selrelix.kongxia;

import static com.selrelix.kongxia.Taps.find;
import static com.selrelix.kongxia.Taps.mmd;
import static com.selrelix.kongxia.Taps.payAtPingpp;
import static com.selrelix.kongxia.Taps.row;
import static com.selrelix.kongxia.Taps.tap;
import static com.selrelix.kongxia.Taps.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selrelix.kongxia.activity.TabHostMainActivity;
import com.selrelix.kongxia.activity.chat.ConversationActivity;
import com.selrelix.kongxia.activity.memeda.AnswerFragmentActivity;
import com.selrelix.kongxia.activity.memeda.CommentMsgFragmentActivity;
import com.selrelix.kongxia.activity.memeda.MeMeDaListActivity;
import com.selrelix.kongxia.activity.memeda.SendCommentFragmentActivity;
import com.selrelix.kongxia.activity.memeda.TAMemedaFragmentActivity;
import com.selrelix.kongxia.activity.memeda.TotalListFragmentActivity;
import com.selrelix.kongxia.activity.moment.PublishMomentActivity;
import com.selrelix.kongxia.activity.moment.RecordVideoActivity;
import com.selrelix.kongxia.activity.moment.VideoFragmentActivity;
import com.selrelix.kongxia.util.PreferencesSaver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.Backend;
import cn.jzvd.JZVideoPlayerStandard;
import io.rong.imkit.RongExtension;
import io.rong.imlib.RongIMClient;

/** Memeda, paid questions answered with a video: asking, answering, the lists, paying to see, tips. */
@RunWith(RobolectricTestRunner.class)
public class MemedaTest {

    private final Backend backend = AppRun.backend();

    @Before
    public void seed() {
        backend.reset();
        VideoTest.playable();
    }

    @After
    public void close() {
        ChatTest.closeOpened();
    }

    /**
     * A question to a user, paid by WeChat, ends unpaid at Ping++ and waits for its payment; paid from the
     * wallet (an amount under the configured minimum is refused first) it goes to the user, and the reward leaves
     * the asker's balance.
     */
    @Test
    public void askAQuestionAndPay() {
        backend.changeUser("u6", user -> user.addProperty("balance", "100"));
        AppRun.login("13800000006");
        VideoTest.loadConfig();
        Activity ask = Robolectric.buildActivity(TAMemedaFragmentActivity.class,
                new Intent().putExtra("IS_VIDEO", true).putExtra("USER_ID", "u1")).setup().get();
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(ask).contains("小夏")));
        ((EditText) ask.findViewById(R.id.et_problem)).setText("最近在听什么歌？");
        Dialog sheet = paySheet(ask);
        ((EditText) sheet.findViewById(R.id.et_price)).setText("20");
        tap(sheet.findViewById(R.id.tv_pay_da_shang));
        payAtPingpp(ask);
        assertTrue(ShadowToast.showedToast(ask.getString(R.string.pay_result_fail)));
        JsonObject unpaid = mmd("mm4");
        assertEquals("u6 u1 wait_pay 20.0", unpaid.get("from").getAsString() + " " + unpaid.get("to").getAsString() + " "
                + unpaid.get("status").getAsString() + " " + unpaid.get("total_price").getAsDouble());

        sheet = paySheet(ask);
        tap(sheet.findViewById(R.id.img_mywallet));
        ((EditText) sheet.findViewById(R.id.et_price)).setText("3");
        tap(sheet.findViewById(R.id.tv_pay_da_shang));
        assertTrue(ShadowToast.showedToast("请输入5-2000之间的金额"));
        ((EditText) sheet.findViewById(R.id.et_price)).setText("20");
        tap(sheet.findViewById(R.id.tv_pay_da_shang));
        assertTrue(AppRun.idleUntil(ask::isFinishing));
        assertTrue(ShadowToast.showedToast("提问成功"));
        assertEquals("wait_answer", mmd("mm5").get("status").getAsString());
        assertEquals("80.0", user("u6").get("balance").getAsString());
    }

    /** The question page of a chat whose user can't be loaded still turns to a public question. */
    @Test
    public void askFromAChatWhoseUserFailsToLoad() {
        AppRun.login("13800000006");
        Activity ask = Robolectric.buildActivity(TAMemedaFragmentActivity.class,
                new Intent().putExtra("IS_CHAT", true).putExtra("USER_ID", "u99")).setup().get();
        assertTrue(AppRun.settle());
        tap(ask.findViewById(R.id.ll_video));
        assertEquals(View.VISIBLE, ask.findViewById(R.id.tv_question_choose).getVisibility());
    }

    /**
     * The one asked records an answer (the recorder finds no camera
     * here) and publishes a picked video for it; the upload answers the question, pays the reward less the
     * platform's share, and the main shell shows the red packet of the answered question. Within two hours the
     * answer's page offers to record it again, and a new video replaces the answer's.
     */
    @Test
    public void answerWithAVideoAndGetTheRedPacket() {
        AppRun.login("13800000001");
        VideoTest.grantRecording();
        Activity shell = Robolectric.buildActivity(TabHostMainActivity.class, AppRun.startFromLauncher()).setup().get();
        AnswerFragmentActivity answer = Robolectric.buildActivity(AnswerFragmentActivity.class,
                new Intent().putExtra("MEMEDA_ID", "mm2")).setup().get();
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(answer).contains("问题: 周末一般怎么过？")));
        tap(answer.findViewById(R.id.tv_record_video));
        Intent record = shadowOf(answer).getNextStartedActivity();
        assertEquals(RecordVideoActivity.class.getName(), record.getComponent().getClassName());
        Activity recorder = Robolectric.buildActivity(RecordVideoActivity.class, record).setup().get();
        assertTrue(AppRun.idleUntil(recorder::isFinishing));

        Bundle picked = new Bundle(record.getBundleExtra("extra_info"));
        picked.putString("VIDEO_PATH", VideoTest.videoFile("weekend", 720, 1280, 8).getPath());
        Activity publish = Robolectric.buildActivity(PublishMomentActivity.class,
                new Intent().putExtra("extra_info", picked)).setup().get();
        VideoTest.coverShown(publish);
        assertTrue(AppRun.texts(publish).contains("你在哪里？"));
        tap(publish.findViewById(R.id.btn_publish));
        assertTrue(AppRun.idleUntil(() -> "answered".equals(mmd("mm2").get("status").getAsString())));
        assertTrue("no place picked, none stored", mmd("mm2").getAsJsonArray("answers").get(0).getAsJsonObject().get("location").isJsonNull());
        assertEquals("67.5", user("u1").get("balance").getAsString());
        assertTrue(AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_price) != null));
        Dialog redPacket = ShadowDialog.getLatestDialog();
        assertEquals("Lily打赏", ((TextView) redPacket.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals("the answerer got 9 of 10", "¥10.0 ¥9.0 ¥1.0", redPacketFigures(redPacket));
        assertTrue(shell.isFinishing());

        String first = answerVideo("mm2").get("videoUrl").getAsString();
        VideoFragmentActivity page = openAnswer("mm2");
        View again = page.findViewById(R.id.ll_rerecorded);
        assertEquals(View.VISIBLE, again.getVisibility());
        tap(again);
        Intent rerecord = shadowOf(page).getNextStartedActivity();
        assertTrue(rerecord.getBundleExtra("extra_info").getBoolean("is_record_anew"));
        Bundle repicked = new Bundle(rerecord.getBundleExtra("extra_info"));
        repicked.putString("VIDEO_PATH", VideoTest.videoFile("weekend2", 720, 1280, 9).getPath());
        Activity republish = Robolectric.buildActivity(PublishMomentActivity.class,
                new Intent().putExtra("extra_info", repicked)).setup().get();
        VideoTest.coverShown(republish);
        tap(republish.findViewById(R.id.btn_publish));
        assertTrue(AppRun.idleUntil(() -> !first.equals(answerVideo("mm2").get("videoUrl").getAsString())));
        assertEquals("67.5", user("u1").get("balance").getAsString());
    }

    /** The answer screen's menu is told that the asker is on my black list. */
    @Test
    public void answerMenuKnowsABlacklistedAsker() {
        mmd("mm2").addProperty("from", "u8"); // 老王, whom u1 has blacklisted in the seed
        AppRun.login("13800000001");
        VideoTest.loadConfig();
        assertTrue(AppRun.idleUntil(RongIMClient.getInstance()::isConnected));
        AnswerFragmentActivity answer = Robolectric.buildActivity(AnswerFragmentActivity.class,
                new Intent().putExtra("MEMEDA_ID", "mm2")).setup().get();
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(answer).contains("老王")));
        tap(answer.findViewById(R.id.img_right));
        assertEquals(RongIMClient.BlacklistStatus.IN_BLACK_LIST.getValue(),
                shadowOf(answer).getNextStartedActivity().getIntExtra("blackStatus", -1));
    }

    private JsonObject answerVideo(String id) {
        return mmd(id).getAsJsonArray("answers").get(0).getAsJsonObject().getAsJsonObject("video");
    }

    /** A red-packet dialog's figures: the tip, the reward and the platform's fee. */
    private static String redPacketFigures(Dialog redPacket) {
        return ((TextView) redPacket.findViewById(R.id.tv_price)).getText() + " "
                + ((TextView) redPacket.findViewById(R.id.tv_dashang_price)).getText() + " "
                + ((TextView) redPacket.findViewById(R.id.tv_service_price)).getText();
    }

    /**
     * My memeda lists: 作品 heads my videos with their count and likes; questions asked to me show under
     * "I answer" once the asker has paid for them, and the ones I asked under "I asked". A question past its time
     * reads 已过期 there and opens no answer screen.
     */
    @Test
    public void myListsShowPaidQuestions() throws IOException {
        mmd("mm2").addProperty("expired_at", "2024-06-03 16:00:00"); // the seed's table is the store's own
        String u6 = session("13800000006");
        backend.changeUser("u6", user -> user.addProperty("balance", "100"));
        postJson("/api/mmd/to/u1/add", u6, "{\"content\":\"喜欢什么电影？\",\"total_price\":\"8\",\"type\":1}");
        postJson("/api/mmd/to/u1/add", u6, "{\"content\":\"几点睡觉？\",\"total_price\":\"6\",\"type\":1}");
        post("/api/mmd/mm4/pay", u6, "channel=wallet");
        AppRun.login("13800000001");
        MeMeDaListActivity mine = Robolectric.buildActivity(MeMeDaListActivity.class).setup().get();
        assertTrue(AppRun.texts(mine).containsAll(java.util.Arrays.asList("发布 1", "获赞 12")));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(mine).containsAll(java.util.Arrays.asList("喜欢什么电影？", "周末一般怎么过？"))));
        assertFalse(AppRun.texts(mine).contains("几点睡觉？"));
        View expired = row(find(mine.getWindow().getDecorView(), "周末一般怎么过？"));
        assertTrue(AppRun.texts(expired).contains("已过期"));
        tap(expired);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        tap((View) find(mine.getWindow().getDecorView(), "我问").getParent());
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(mine).contains("学唱歌多久了？")));
    }

    /**
     * Someone who neither asked, answered nor paid sees the question but not its answer; a tip on it pays
     * the answerer and opens the answer to the tipper, and the asker's 我问 income stays what she was paid.
     */
    @Test
    public void payToSeeAnAnswer() {
        AppRun.login("13800000004");
        VideoTest.loadConfig();
        VideoFragmentActivity page = openAnswer("mm1");
        assertNull(((JZVideoPlayerStandard) page.findViewById(R.id.videoplayer)).urlMap);
        tap(page.findViewById(R.id.img_comment_dashang));
        assertTrue(AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_pay_da_shang) != null));
        Dialog sheet = ShadowDialog.getLatestDialog();
        tap(sheet.findViewById(R.id.img_mywallet));
        ((EditText) sheet.findViewById(R.id.et_price)).setText("5");
        tap(sheet.findViewById(R.id.tv_pay_da_shang));
        assertTrue(AppRun.idleUntil(() -> ShadowToast.showedToast("打赏成功")));
        assertEquals("995.0", user("u4").get("balance").getAsString());
        assertEquals("62.5", user("u1").get("balance").getAsString());

        VideoFragmentActivity again = openAnswer("mm1");
        assertEquals("http://media.example/mm1.mp4",
                ((JZVideoPlayerStandard) again.findViewById(R.id.videoplayer)).getCurrentUrl());

        AppRun.login("13800000002"); // the asker, paid nothing from her question: her 我问 header's income stays 0
        MeMeDaListActivity mine = Robolectric.buildActivity(MeMeDaListActivity.class).setup().get();
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(mine).contains("我问")));
        tap((View) find(mine.getWindow().getDecorView(), "我问").getParent());
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(mine).contains("已被回答1个问题，支出")));
        assertTrue(AppRun.texts(mine).contains("收入¥0.0"));
    }

    /** An answer's tip board ranks its tippers by what they gave; following one from it is kept. */
    @Test
    public void tipBoardRanksTippersAndFollows() {
        AppRun.login("13800000002");
        Activity board = Robolectric.buildActivity(TotalListFragmentActivity.class,
                new Intent().putExtra("MEMEDA_ID", "mm1")).setup().get();
        assertTrue(AppRun.idleUntil(() -> "Lily".equals(text(board, R.id.tv_nickname1))
                && "糖糖".equals(text(board, R.id.tv_nickname2))));
        tap(board.findViewById(R.id.tv_follow1));
        assertTrue(AppRun.idleUntil(() -> backend.table("follows").toString().contains("\"u2>u3\"")));
    }

    /**
     * My comment messages list others' replies on my videos; I reply to one, and its video opens as a moment.
     */
    @Test
    public void replyFromCommentMessages() {
        AppRun.login("13800000001");
        CommentMsgFragmentActivity messages = Robolectric.buildActivity(CommentMsgFragmentActivity.class).setup().get();
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(messages).contains("唱得真好听")));
        View row = row(find(messages.getWindow().getDecorView(), "唱得真好听"));
        tap(row.findViewById(R.id.tv_reply));
        Intent reply = shadowOf(messages).getNextStartedActivity();
        assertEquals(SendCommentFragmentActivity.class.getName(), reply.getComponent().getClassName());
        Activity send = Robolectric.buildActivity(SendCommentFragmentActivity.class, reply).setup().get();
        tap(send.findViewById(R.id.tv_send));
        assertTrue(ShadowToast.showedToast("评论内容不能为空！"));
        ((EditText) send.findViewById(R.id.et_comment_txt)).setText("谢谢你");
        tap(send.findViewById(R.id.tv_send));
        assertTrue(AppRun.idleUntil(send::isFinishing));
        assertTrue(backend.table("replies").toString().contains(
                "\"on\":\"sk1\",\"from\":\"u1\",\"content\":\"谢谢你\",\"reply_which\":\"re1\""));

        tap(row.findViewById(R.id.img_cover));
        Intent play = shadowOf(messages).getNextStartedActivity();
        assertEquals("sk1", play.getStringExtra("MEMEDA_ID"));
        assertTrue(play.getBooleanExtra("IS_MOMENT", false));
    }

    /**
     * A paid private question waits in the chat as a red packet; a text reply answers it and pays the reward, and the
     * answer stays out of the answerer's public list.
     */
    @Test
    public void privateQuestionIsAnsweredInTheChat() throws IOException {
        String u3 = session("13800000003");
        postJson("/api/mmd/to/u1/add", u3, "{\"content\":\"今晚有空吗？\",\"total_price\":\"10\",\"type\":2}");
        post("/api/mmd/mm4/pay", u3, "channel=wallet");
        ConversationActivity chat = ChatTest.openChat("13800000001", "u3", "Lily");
        assertTrue(AppRun.idleUntil(() -> PreferencesSaver.getBooleanAttr("u3_redPack_status"))); // the chat status came
        assertTrue(AppRun.backend().im().log("u1").stream().anyMatch(entry -> entry.from.equals("u3")
                && entry.objectName.equals("MMD_RedPack") && entry.content.contains("\"memedaid\":\"mm4\"")));
        assertFalse(AppRun.backend().im().log("u3").stream().anyMatch(entry -> entry.objectName.equals("MMD_RedPack")));
        RongExtension bar = find(chat.getWindow().getDecorView(), RongExtension.class);
        bar.getInputEditText().setText("有空呀");
        find(bar, "发送").performClick();
        assertTrue(AppRun.idleUntil(() -> "answered".equals(mmd("mm4").get("status").getAsString())));
        assertEquals("67.5", user("u1").get("balance").getAsString());
        assertEquals("220.0", user("u3").get("balance").getAsString());
        assertTrue(AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_dashang_price) != null));
        assertEquals("the answerer got 9 of 10", "¥10.0 ¥9.0 ¥1.0", redPacketFigures(ShadowDialog.getLatestDialog()));
        Activity page = ChatTest.open(TAMemedaFragmentActivity.class, new Intent().putExtra("IS_VIDEO", true).putExtra("USER_ID", "u1"));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(page).contains("能唱一首你最拿手的歌吗？")));
        assertFalse("a private answer is not in her public list", AppRun.texts(page).contains("今晚有空吗？"));

        // A second private question past its expired_at is neither offered in the chat nor paid by a reply.
        postJson("/api/mmd/to/u1/add", u3, "{\"content\":\"明天呢？\",\"total_price\":\"10\",\"type\":2}");
        post("/api/mmd/mm5/pay", u3, "channel=wallet");
        mmd("mm5").addProperty("expired_at", "2024-06-03 16:00:00");
        String u1 = session("13800000001");
        assertEquals(0, get("/api/user/u3/chat_status", u1).getAsJsonObject("data").get("private_hb_status").getAsInt());
        assertEquals(4044, error(post("/api/user/u3/answer_bychat", u1, "type=2&content=在的")));
    }

    /**
     * The rules of a question: nobody asks themselves, and a reward is at least the configured minimum of its kind;
     * only the asker pays, once; only the one asked answers, and only a paid question; the answer is seen by the
     * asker, the answerer and its tippers only; a tip goes on an answered question only; the asker alone deletes a
     * question before its answer and gets the reward back; an answer is recorded again within two hours only.
     */
    @Test
    public void questionRulesHold() throws IOException {
        String u1 = session("13800000001");
        String u2 = session("13800000002");
        String u3 = session("13800000003");
        String u4 = session("13800000004");
        assertEquals(4003, error(postJson("/api/mmd/to/u4/add", u4, "{\"content\":\"在吗\",\"total_price\":\"20\",\"type\":1}")));
        assertEquals(4005, error(postJson("/api/mmd/to/u1/add", u4, "{\"content\":\"在吗\",\"total_price\":\"4\",\"type\":1}")));
        assertEquals(4005, error(postJson("/api/mmd/to/u1/add", u4, "{\"content\":\"在吗\",\"total_price\":\"8\",\"type\":2}")));
        assertEquals(0, error(postJson("/api/mmd/to/u1/add", u4, "{\"content\":\"在吗\",\"total_price\":\"8\",\"type\":1}")));
        assertEquals(4042, error(postJson("/api/mmd/mm4/answer", u1, "{}")));
        assertEquals(4031, error(post("/api/mmd/mm4/pay", u2, "channel=wallet")));
        assertEquals(0, error(post("/api/mmd/mm4/pay", u4, "channel=wallet")));
        assertEquals(4042, error(post("/api/mmd/mm4/pay", u4, "channel=wallet")));
        assertEquals(4031, error(postJson("/api/mmd/mm4/answer", u2, "{}")));
        assertEquals(4042, error(post("/api/mmd/mm4/tip", u2, "channel=wallet&tip_price=5")));

        for (String[] viewer : new String[][]{{u2, "true"}, {u1, "true"}, {u3, "true"}, {u4, "false"}, {null, "false"}}) {
            JsonObject detail = get("/" + (viewer[0] == null ? "" : "api/") + "mmd/mm1/detail", viewer[0]).getAsJsonObject("data");
            boolean sees = detail.get("can_see_answer").getAsBoolean();
            assertEquals(viewer[1], String.valueOf(sees));
            assertEquals(sees, detail.getAsJsonObject("mmd").getAsJsonArray("answers").get(0).getAsJsonObject()
                    .getAsJsonObject("video").has("videoUrl"));
        }

        assertEquals(4031, error(post("/api/mmd/mm4/del", u1, "")));
        assertEquals(0, error(post("/api/mmd/mm4/del", u4, "")));
        assertEquals("1000.0", user("u4").get("balance").getAsString());
        assertEquals(4031, error(post("/api/mmd/mm1/del", u2, "")));
        assertEquals(4043, error(postJson("/api/mmd/mm1/re_answer", u1, "{}")));
    }

    // ------------------------------------------------------------------ helpers

    /** The pay sheet of the ask screen, after the question passed the text check. */
    private static Dialog paySheet(Activity ask) {
        tap(ask.findViewById(R.id.rl_ask));
        assertTrue(AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_pay_da_shang) != null));
        return ShadowDialog.getLatestDialog();
    }

    /** Opens an answer's page as the memeda lists open it, once it shows the question. */
    private VideoFragmentActivity openAnswer(String id) {
        String question = mmd(id).get("content").getAsString();
        VideoFragmentActivity page = ChatTest.open(VideoFragmentActivity.class, new Intent().putExtra("MEMEDA_ID", id));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(page).stream().anyMatch(text -> text.startsWith(question))));
        return page;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // ------------------------------------------------------------------ another user's device, over HTTP

    /** The session token of a seed user's password login. */
    static String session(String phone) throws IOException {
        return call("/user/sign/in", null, "application/x-www-form-urlencoded",
                "phone=" + phone + "&password=123456&country_code=%2B86").getAsJsonObject("data").get("accessToken").getAsString();
    }

    static JsonObject get(String path, String session) throws IOException {
        return call(path, session, null, null);
    }

    static JsonObject post(String path, String session, String form) throws IOException {
        return call(path, session, "application/x-www-form-urlencoded", form);
    }

    static JsonObject postJson(String path, String session, String json) throws IOException {
        return call(path, session, "application/json", json);
    }

    /** The error code of an answer, 0 without an error. */
    static int error(JsonObject answer) {
        return answer.has("error") ? answer.getAsJsonObject("error").get("code").getAsInt() : 0;
    }

    private static JsonObject call(String path, String session, String type, String body) throws IOException {
        HttpURLConnection connection = open(path, "X-Api-Token", session, type, body);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            for (int b; (b = in.read()) >= 0; ) {
                bytes.write(b);
            }
        }
        return new JsonParser().parse(bytes.toString("UTF-8")).getAsJsonObject();
    }

    /** A request to the backend with a token in the given header; a body makes it a POST of that type. */
    static HttpURLConnection open(String path, String header, String token, String type, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://" + AppRun.backend().address() + path).openConnection();
        if (token != null) {
            connection.setRequestProperty(header, token);
        }
        if (body != null) {
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", type);
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        return connection;
    }
}
