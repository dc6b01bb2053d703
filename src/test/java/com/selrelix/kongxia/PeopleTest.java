package com.selrelix.kongxia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selrelix.kongxia.activity.RentalDetailsActivity;
import com.selrelix.kongxia.activity.ReportFragmentActivity;
import com.selrelix.kongxia.activity.SelectPicPopupActivity;
import com.selrelix.kongxia.activity.SharePopupWindow;
import com.selrelix.kongxia.activity.TipPopupWindow;
import com.selrelix.kongxia.activity.chat.ConversationActivity;
import com.selrelix.kongxia.activity.memeda.TAMemedaFragmentActivity;
import com.selrelix.kongxia.activity.setting.BlackListFragmentActivity;
import com.selrelix.kongxia.activity.user.EditTextFragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import backend.Backend;

/** What one user does to another from a profile or a chat, and the text check of what users write. */
@RunWith(RobolectricTestRunner.class)
public class PeopleTest {

    /** From the seed; and past ClickUtils' window of 500 ms, which the login screen's click goes through too. */
    @Before
    public void seed() {
        AppRun.backend().reset();
        AppRun.clearTapGuards();
    }

    /**
     * Following a user from their profile shows the mutual-follow icon (they follow back) and stores the
     * follow; unfollowing asks first, then drops it.
     */
    @Test
    public void followAndUnfollowOnAProfile() throws InterruptedException {
        AppRun.login("13800000001");
        RentalDetailsActivity profile = openProfile("u2", "阿杰");
        View follow = profile.findViewById(R.id.tv_follow);
        assertEquals(R.mipmap.rd_follow_add, shadowOf(follow.getBackground()).getCreatedFromResId());

        follow.performClick();
        assertTrue(AppRun.idleUntil(() -> follows("u1", "u2")));
        assertTrue(AppRun.idleUntil(() -> shadowOf(follow.getBackground()).getCreatedFromResId() == R.mipmap.rd_follow_hx));

        AppRun.clearTapGuards(); // the page drops a tap within half a second of the last one (ClickUtils.isDoubleClick)
        follow.performClick();
        assertTrue(AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure).performClick();
        assertTrue(AppRun.idleUntil(() -> !follows("u1", "u2")));
        assertTrue(AppRun.idleUntil(() -> shadowOf(follow.getBackground()).getCreatedFromResId() == R.mipmap.rd_follow_add));
    }

    /**
     * A report from a profile's share menu needs a picture; with a reason typed and a picture uploaded,
     * the report reaches the store with both, and the picture is reachable at the URL it names.
     */
    @Test
    public void reportAUserFromTheProfile() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        AppRun.login("13800000001");
        RentalDetailsActivity profile = openProfile("u2", "阿杰");
        profile.findViewById(R.id.img_share).performClick();
        assertTrue(AppRun.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null));
        SharePopupWindow share = Robolectric.buildActivity(SharePopupWindow.class, shadowOf(app).getNextStartedActivity())
                .setup().get();
        GridView items = share.findViewById(R.id.popwin_gridview);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if ("举报".equals(items.getAdapter().getItem(i))) {
                shadowOf(items).performItemClick(i);
            }
        }
        ReportFragmentActivity report = Robolectric.buildActivity(ReportFragmentActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        report.findViewById(R.id.rl_report_layout_other).performClick();
        ((EditText) report.findViewById(R.id.et_input_report_content)).setText("他一直发广告");
        report.findViewById(R.id.img_right).performClick();
        assertTrue(ShadowToast.showedToast("请至少上传一张举报图片"));

        GridView pictures = report.findViewById(R.id.myGridView_report);
        shadowOf(pictures).performItemClick(0);
        File picture = File.createTempFile("report", ".jpg");
        Files.write(picture.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, 3});
        shadowOf(report).receiveResult(shadowOf(report).getNextStartedActivity(), SelectPicPopupActivity.SET_RESULTCODE,
                new Intent().putExtra("IntentPhotoPath", picture.getPath()));
        assertTrue(AppRun.idleUntil(() -> pictures.getAdapter().getCount() == 2));
        report.findViewById(R.id.img_right).performClick();
        assertTrue(AppRun.idleUntil(report::isFinishing));
        assertTrue(ShadowToast.showedToast("谢谢您的举报，我们将在2个工作日解决!"));
        JsonObject stored = AppRun.backend().table("reports").getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("u1>u2 他一直发广告", stored.get("from").getAsString() + ">" + stored.get("to").getAsString()
                + " " + stored.get("content").getAsString());
        String url = stored.getAsJsonArray("photos").get(0).getAsString();
        assertEquals(pictures.getAdapter().getItem(0), url);
        assertEquals(5, new URL(url).openConnection().getContentLength());
    }

    /**
     * Blocking a chat partner from the chat's menu puts them on the caller's black list screen, and the
     * IM server then refuses their messages to the caller.
     */
    @Test
    public void blockFromTheChatMenu() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        ConversationActivity chat = ChatTest.openChat("13800000001", "u3", "Lily");
        chat.findViewById(R.id.img_right).performClick();
        assertTrue(AppRun.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null));
        TipPopupWindow menu = Robolectric.buildActivity(TipPopupWindow.class, shadowOf(app).getNextStartedActivity())
                .setup().get();
        menu.findViewById(R.id.btn_add_blacklist).performClick();
        assertTrue(AppRun.idleUntil(menu::isFinishing));
        assertTrue(ShadowToast.showedToast("拉黑成功"));

        BlackListFragmentActivity blacks = Robolectric.buildActivity(BlackListFragmentActivity.class).setup().get();
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(blacks).contains("Lily")));
        String session = MemedaTest.session("13800000003");
        String im = MemedaTest.get("/api/user/rong/token", session).getAsJsonObject("data").get("token").getAsString();
        HttpURLConnection send = MemedaTest.open("/im/send", "X-IM-Token", im, "application/json",
                "{\"uid\":\"m1\",\"type\":1,\"targetId\":\"u1\",\"objectName\":\"RC:TxtMsg\",\"content\":\"{\\\"content\\\":\\\"拉黑后的消息\\\"}\"}");
        assertEquals(403, send.getResponseCode());
        assertFalse(AppRun.backend().im().log("u1").stream().anyMatch(entry -> entry.content.contains("拉黑后的消息")));
    }

    /**
     * The text check: a nickname with a word of the configuration's forbidden words is refused with the server's
     * message and the editor stays open; a clean one is handed back to the profile editor.
     */
    @Test
    public void nicknameWithAForbiddenWordIsRefused() {
        AppRun.login("13800000001");
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), EditTextFragmentActivity.class);
        edit.putExtra("EDIT_TYPE", 1);
        edit.putExtra("NICK_NAME", "小夏");
        EditTextFragmentActivity editor = Robolectric.buildActivity(EditTextFragmentActivity.class, edit).setup().get();
        EditText text = editor.findViewById(R.id.et_text);
        text.setText("加我微信号");
        editor.findViewById(R.id.txt_right).performClick();
        assertTrue(AppRun.idleUntil(() -> ShadowToast.showedToast("内容含有违禁词“微信号”，请修改")));
        assertFalse(editor.isFinishing());

        text.setText("夏天的风");
        editor.findViewById(R.id.txt_right).performClick();
        assertTrue(AppRun.idleUntil(editor::isFinishing));
        assertEquals(1001, shadowOf(editor).getResultCode());
        assertEquals("夏天的风", shadowOf(editor).getResultIntent().getStringExtra("EDIT_TEXT"));
    }

    /** The videos tab of a profile without videos offers to ask its owner a video question. */
    @Test
    public void profileWithoutVideosOffersAQuestion() {
        AppRun.login("13800000001");
        RentalDetailsActivity profile = openProfile("u6", "Kevin");
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(profile).contains("Ta还没有发布视频")));
        Taps.tap(Taps.find(profile.getWindow().getDecorView(), "向Ta提问"));
        Intent ask = shadowOf(profile).getNextStartedActivity();
        assertEquals(TAMemedaFragmentActivity.class.getName(), ask.getComponent().getClassName());
        assertEquals("u6", ask.getStringExtra("USER_ID"));
    }

    /** A user's profile as a row of the home list opens it, once it shows the user's nickname. */
    private static RentalDetailsActivity openProfile(String uid, String nickname) {
        Intent row = new Intent(RuntimeEnvironment.getApplication(), RentalDetailsActivity.class);
        row.putExtra("USER_ID", uid);
        RentalDetailsActivity profile = Robolectric.buildActivity(RentalDetailsActivity.class, row).setup().get();
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(profile).contains(nickname)));
        return profile;
    }

    private static boolean follows(String from, String to) {
        return AppRun.backend().table("follows").toString().contains("\"" + from + ">" + to + "\"");
    }
}
