package com.selrelix.kongxia;

import static com.selrelix.kongxia.VerifyTest.meTab;
import static com.selrelix.kongxia.VerifyTest.next;
import static com.selrelix.kongxia.VerifyTest.press;
import static com.selrelix.kongxia.VerifyTest.tap;
import static com.selrelix.kongxia.VerifyTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selrelix.kongxia.activity.Setting2FragmentActivity;
import com.selrelix.kongxia.activity.TabUserCenterActivity;
import com.selrelix.kongxia.activity.setting.AboutFragmentActivity;
import com.selrelix.kongxia.activity.setting.BlackListFragmentActivity;
import com.selrelix.kongxia.activity.setting.CurrencyFragmentActivity;
import com.selrelix.kongxia.activity.setting.NewPushFragmentActivity;
import com.selrelix.kongxia.activity.setting.SecretFragmentActivity;
import com.selrelix.kongxia.activity.user.UserEditFragmentActivity;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.view.MyToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** P15: the Me tab, profile editing, frequent places and the settings screens, each from the Me tab. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {

    @Before
    public void seed() {
        AppRun.backend().reset();
    }

    /** The Me tab shows who I am from the backend: name, number, bio, follows, fans and points; it opens my screens. */
    @Test
    public void meTabShowsMyCentre() {
        TabUserCenterActivity me = meTab("13800000001", "小夏");
        List<String> texts = AppRun.texts(me);
        assertTrue(texts.containsAll(java.util.Arrays.asList("10001", "喜欢电影和王者", "Lv.3")));
        int following = 0;
        int fans = 0;
        for (JsonElement pair : AppRun.backend().table("follows").getAsJsonArray()) {
            following += pair.getAsString().startsWith("u1>") ? 1 : 0;
            fans += pair.getAsString().endsWith(">u1") ? 1 : 0;
        }
        assertEquals(String.valueOf(following), texts.get(texts.indexOf("关注") - 1));
        assertEquals(String.valueOf(fans), texts.get(texts.indexOf("粉丝") - 1));
        assertEquals(user("u1").get("integral").getAsString(), texts.get(texts.indexOf("我的积分") + 1));
        tap(me.findViewById(R.id.tv_edit));
        next(UserEditFragmentActivity.class);
        tap(me.findViewById(R.id.img_right));
        next(Setting2FragmentActivity.class);
    }

    /** Settings: the customer service's WeChat from the backend is copied; logging out ends the session. */
    @Test
    public void settingsCopyTheServiceWechatAndLogOut() {
        Setting2FragmentActivity settings = settings();
        String kefu = AppRun.backend().table("kefu_wechat").getAsString();
        assertTrue(AppRun.texts(settings).contains(kefu));
        tap(settings.findViewById(R.id.copy_btn));
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(kefu, clipboard.getText().toString());
        tap(settings.findViewById(R.id.tv_logout));
        press("确定");
        assertTrue(AppRun.idleUntil(settings::isFinishing));
        assertFalse(RMApplication.isLogin());
        assertEquals(0, AppRun.backend().table("tokens").getAsJsonObject().size());
    }

    /** Privacy: the private-chat switch is saved on the backend; the black list shows whom I blocked. */
    @Test
    public void privacySwitchIsSavedAndTheBlackListShows() {
        Setting2FragmentActivity settings = settings();
        tap(settings.findViewById(R.id.rl_secret));
        SecretFragmentActivity privacy = next(SecretFragmentActivity.class);
        tap(privacy.findViewById(R.id.tb_private));
        assertTrue(AppRun.idleUntil(() -> ShadowToast.showedToast("修改成功")));
        assertTrue(user("u1").getAsJsonObject("privacy_config").get("open_chat").getAsBoolean());
        tap(privacy.findViewById(R.id.rl_black));
        BlackListFragmentActivity blacks = next(BlackListFragmentActivity.class);
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(blacks).contains("老王")));
    }

    /** New-message settings: switched-off notices and quiet hours are saved when the screen is left. */
    @Test
    public void newMessageSettingsAreSavedOnLeaving() {
        Setting2FragmentActivity settings = settings();
        tap(settings.findViewById(R.id.rl_new_push));
        NewPushFragmentActivity push = next(NewPushFragmentActivity.class);
        tap(push.findViewById(R.id.tb_chat));
        tap(push.findViewById(R.id.tb_follow));
        tap(push.findViewById(R.id.tb_forbid_time));
        tap(push.findViewById(R.id.img_back));
        assertTrue(push.isFinishing());
        assertTrue(AppRun.idleUntil(() -> user("u1").has("push_config")));
        JsonObject config = user("u1").getAsJsonObject("push_config");
        assertFalse(config.get("chat").getAsBoolean());
        assertFalse(config.get("following").getAsBoolean());
        assertTrue(config.get("no_push").getAsBoolean());
        assertTrue(config.get("reply").getAsBoolean());
    }

    /** General settings: turning off autoplay on Wi-Fi is kept, and the screen shows it off when opened again. */
    @Test
    public void generalSettingsKeepTheAutoplayChoice() {
        Setting2FragmentActivity settings = settings();
        tap(settings.findViewById(R.id.rl_currency));
        CurrencyFragmentActivity general = next(CurrencyFragmentActivity.class);
        assertTrue(((MyToggleButton) general.findViewById(R.id.tb_wifi_play)).getToggleStatus());
        tap(general.findViewById(R.id.tb_wifi_play));
        assertTrue(PreferencesSaver.getBooleanAttr("wifi_play"));
        tap(settings.findViewById(R.id.rl_currency));
        CurrencyFragmentActivity again = next(CurrencyFragmentActivity.class);
        assertFalse(((MyToggleButton) again.findViewById(R.id.tb_wifi_play)).getToggleStatus());
    }

    /** About: the installed version, and the official account copied to the clipboard. */
    @Test
    public void aboutShowsTheVersion() {
        Setting2FragmentActivity settings = settings();
        tap(settings.findViewById(R.id.rl_about));
        AboutFragmentActivity about = next(AboutFragmentActivity.class);
        assertTrue(AppRun.texts(about).contains("空虾 V4.9.2"));
        tap(about.findViewById(R.id.iv_click_to_copy));
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(((android.widget.TextView) about.findViewById(R.id.tv_wechat_public_account)).getText().toString(),
                clipboard.getText().toString());
        assertTrue(ShadowToast.showedToast("微信公众号已复制到剪切板"));
    }

    /** The settings screen as the Me tab's gear opens it, for u1. */
    private static Setting2FragmentActivity settings() {
        TabUserCenterActivity me = meTab("13800000001", "小夏");
        tap(me.findViewById(R.id.img_right));
        Setting2FragmentActivity settings = next(Setting2FragmentActivity.class);
        AppRun.idleUntil(() -> AppRun.texts(settings).contains(AppRun.backend().table("kefu_wechat").getAsString()));
        return settings;
    }
}
