package com.selrelix.kongxia;

import static com.selrelix.kongxia.Taps.find;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selrelix.kongxia.activity.BootPageFragmentActivity;
import com.selrelix.kongxia.activity.RentMeWebView;
import com.selrelix.kongxia.activity.RentalDetailsActivity;
import com.selrelix.kongxia.activity.chat.ConversationActivity;
import com.selrelix.kongxia.activity.login.OneKeyLoginLoadingFragmentActivity;
import com.selrelix.kongxia.model.bean.PriceConfigBean;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.util.UpLoadUtils;
import com.selrelix.kongxia.util.UpdateUtils;
import com.selrelix.kongxia.util.VideoChatUtils;
import com.selrelix.kongxia.activity.TabHomePageActivity;
import com.selrelix.kongxia.activity.TabHostMainActivity;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.volley.RequestUrl;
import com.wikikii.bannerlib.banner.LoopLayout;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;
import java.nio.charset.StandardCharsets;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void backend() {
        AppRun.backend();
    }

    /** From the seed; and past ClickUtils' window of 500 ms, which the login screen's click goes through too. */
    @Before
    public void seed() {
        AppRun.backend().reset();
        AppRun.clearTapGuards();
    }

    /** The launcher asks HTTPDNS for the API host and opens the main shell, whose integrity guard then closes it. */
    @Test
    public void splashResolvesTheHostAndOpensTheMainShell() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof RMApplication);
        Intent next = AppRun.startFromLauncher();
        assertEquals(TabHostMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://" + AppRun.backend().address(), RequestUrl.API_HOST);

        TabHostMainActivity main = Robolectric.buildActivity(TabHostMainActivity.class, next).setup().get();
        assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof TabHomePageActivity);
        assertTrue(main.isFinishing());
    }

    /** Behind the guard, the home tab as the tab host opens it shows the backend's banner, categories and users. */
    @Test
    public void homeTabShowsBannerCategoriesAndUsers() throws Exception {
        JsonObject data;
        try (InputStreamReader in = new InputStreamReader(
                StartTest.class.getResourceAsStream("/backend/data.json"), StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(in).getAsJsonObject();
        }
        Intent next = AppRun.startFromLauncher();
        TabHostMainActivity main = Robolectric.buildActivity(TabHostMainActivity.class, next).setup().get();
        Activity home = main.getLocalActivityManager().getActivity("tag_homepage");
        String someUser = data.getAsJsonArray("users").get(0).getAsJsonObject().get("nickname").getAsString();
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(home).contains(someUser)));

        List<String> texts = AppRun.texts(home);
        for (JsonElement cate : data.getAsJsonArray("cates")) {
            assertTrue(texts.contains(cate.getAsJsonObject().get("content").getAsString()));
        }
        for (JsonElement catalog : data.getAsJsonArray("catalogs")) {
            if (catalog.getAsJsonObject().get("index").getAsBoolean()) {
                assertTrue(texts.contains(catalog.getAsJsonObject().get("name").getAsString()));
            }
        }
        JsonArray banners = data.getAsJsonObject("home").getAsJsonArray("banner");
        LoopLayout loop = find(home.getWindow().getDecorView(), LoopLayout.class);
        assertEquals(View.VISIBLE, ((View) loop.getParent()).getVisibility());
        assertEquals(banners.size(), ((ViewGroup) loop.getChildAt(1)).getChildCount());
    }

    /**
     * Opened directly, as nothing in the app starts this screen: the first start shows the three guide pages and
     * its button enters the shell; later starts show the launch ad, whose tap opens its page and, back from there,
     * the shell.
     */
    @Test
    public void guidePagesFirstThenTheLaunchAd() {
        Application app = RuntimeEnvironment.getApplication();
        BootPageFragmentActivity guide = Robolectric.buildActivity(BootPageFragmentActivity.class).setup().get();
        assertEquals(3, ((ViewPager) guide.findViewById(R.id.bootpage_pager)).getAdapter().getCount());
        assertTrue(AppRun.texts(guide).contains("按你喜好，一键发布通告"));
        guide.findViewById(R.id.tv_enter).performClick();
        AppRun.started(TabHostMainActivity.class);
        assertTrue(guide.isFinishing());

        Bundle ad = new Bundle();
        ad.putBoolean("show_ad", true);
        ad.putString("ad_url", "http://img.photos.example/ad.jpg");
        ad.putString("click_url", "http://static.app.example/summer.html");
        ad.putLong("show_time", 5000);
        ActivityController<BootPageFragmentActivity> later = Robolectric.buildActivity(BootPageFragmentActivity.class,
                new Intent(app, BootPageFragmentActivity.class).putExtra("extra_info", ad)).setup();
        assertEquals(View.VISIBLE, later.get().findViewById(R.id.fl_ad).getVisibility());
        later.get().findViewById(R.id.img_ad).performClick();
        Intent page = AppRun.started(RentMeWebView.class);
        assertEquals("http://static.app.example/summer.html", page.getStringExtra("WEB_URL"));
        later.pause().resume();
        AppRun.started(TabHostMainActivity.class);
    }

    /**
     * A zuwome.com link to a profile opens it for a logged-in user and sends a guest to log in; a RongCloud
     * conversation link opens the Messages tab and the chat.
     */
    @Test
    public void deepLinksOpenAProfileOrAChat() {
        Application app = RuntimeEnvironment.getApplication();
        Intent profile = new Intent(Intent.ACTION_VIEW, Uri.parse("zwm://zuwome.com/RentalDetails?id=u2"), app, TabHostMainActivity.class);
        AppRun.startFromLauncher();
        Robolectric.buildActivity(TabHostMainActivity.class, profile).setup();
        AppRun.started(OneKeyLoginLoadingFragmentActivity.class);

        AppRun.login("13800000001");
        Robolectric.buildActivity(TabHostMainActivity.class, profile).setup();
        Intent opened = AppRun.started(RentalDetailsActivity.class);
        assertEquals("u2", opened.getStringExtra("USER_ID"));

        Intent chat = new Intent(Intent.ACTION_VIEW,
                Uri.parse("rong://com.selrelix.kongxia/conversation/private?targetId=u3&title=Lily"), app, TabHostMainActivity.class);
        TabHostMainActivity main = Robolectric.buildActivity(TabHostMainActivity.class, chat).setup().get();
        assertEquals(2, main.getSelectIndex());
        Intent conversation = AppRun.started(ConversationActivity.class);
        assertEquals("u3", conversation.getData().getQueryParameter("targetId"));
    }

    /**
     * A newer version in the system config offers the update; its button downloads the APK from the link and,
     * once the user allows installing from this app, opens the installer on the downloaded file.
     */
    @Test
    public void updateDownloadsAndInstallsTheNewVersion() throws Exception {
        AppRun.login("13800000001");
        AtomicReference<String> key = new AtomicReference<>();
        byte[] apk = "PK new kongxia build".getBytes(StandardCharsets.UTF_8);
        UpLoadUtils.getInstance().uploadPhotoToQiniuCloud(apk, (k, info, response) -> key.set(k));
        assertTrue(AppRun.idleUntil(() -> key.get() != null));
        String link = "http://" + AppRun.backend().address() + "/upload/" + key.get();
        AppRun.backend().changeData("app_version", version -> {
            version.addProperty("version", "4.9.3");
            version.addProperty("des", "1. 新增夜间模式");
            version.addProperty("link", link);
        });
        TabHostMainActivity main = Robolectric.buildActivity(TabHostMainActivity.class).setup().get();
        assertTrue(AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_txt) != null));
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("1. 新增夜间模式", ((TextView) offer.findViewById(R.id.tv_update_txt)).getText().toString());
        offer.findViewById(R.id.img_update).performClick();
        Application app = RuntimeEnvironment.getApplication();
        Intent allow = AppRun.started(next -> "android.settings.MANAGE_UNKNOWN_APP_SOURCES".equals(next.getAction()));
        assertArrayEquals(apk, Files.readAllBytes(new File(UpdateUtils.getDownloadPath()).toPath()));
        shadowOf(main).receiveResult(allow, Activity.RESULT_OK, null);
        Intent install = AppRun.started(next -> Intent.ACTION_VIEW.equals(next.getAction()));
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    /**
     * The guard stays in force. On these machines the shell finds su (elsewhere the signature fails) and
     * closes; on a build that looks like an emulator its tabs' base screen also says so and closes.
     */
    @Test
    public void integrityGuardClosesTheShell() {
        TabHostMainActivity main = Robolectric.buildActivity(TabHostMainActivity.class, AppRun.startFromLauncher()).setup().get();
        assertTrue(main.isFinishing());
        assertTrue(ShadowToast.showedToast("检测到su命令") || ShadowToast.showedToast("签名校验不一致"));

        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:11/RSR1.201013.001/6903271:userdebug/dev-keys");
        ActivityController<TabHostMainActivity> emulator = Robolectric.buildActivity(TabHostMainActivity.class).create().start().resume();
        emulator.postResume();
        assertTrue(ShadowDialog.getShownDialogs().stream().map(dialog -> dialog.findViewById(android.R.id.message))
                .anyMatch(message -> message != null && ((TextView) message).getText().toString()
                        .equals("您在疑似非手机设备中使用\"空虾\"，即将退出程序")));
    }

    /**
     * At start the shell stores the system config (prices, forbidden words, limits) and the price config
     * (/room/null/user_config, whose price per call unit the video chat charges), and counts the unread items: here
     * the three invitations a woman could take, shown on the Messages tab.
     */
    @Test
    public void shellKeepsConfigAndUnreadCounts() throws Exception {
        AppRun.backend().changeData("config", config -> {
            config.getAsJsonObject("mmd").addProperty("public_min_price", "8");
            config.getAsJsonArray("chat_forbidden_words").add("代付");
            config.addProperty("min_bankcard_transfer", 20);
        });
        AppRun.backend().changeData("price_config", prices -> prices.addProperty("per_unit_cost_mcoin", 45));
        AppRun.login("13800000005");
        TabHostMainActivity main = Robolectric.buildActivity(TabHostMainActivity.class).setup().get();
        assertTrue(AppRun.idleUntil(() -> "8".equals(PreferencesSaver.getStringAttr("public_min_price"))));
        assertTrue(RMApplication.BAD_WORD_LIST.contains("代付"));
        assertEquals(20, SpHelper.getMinWithdrawMoney());
        assertTrue(AppRun.idleUntil(() -> VideoChatUtils.price_per_unit == 45));
        assertEquals(45, ((PriceConfigBean.PriceConfig) PreferencesSaver.readObject("PRICE_CONFIG")).getPer_unit_cost_mcoin());
        View messages = main.findViewById(R.id.rl_msgcenter);
        assertTrue(AppRun.idleUntil(() -> messages.findViewWithTag("unread_spot") != null));
        JsonObject unread = Taps.fromDevice("u5", "GET", "/api/user/unread2?pdLastTime=2000-01-01T00:00:00.000Z");
        assertEquals(3, unread.getAsJsonObject("data").get("pd_receive").getAsInt());
        assertEquals("3", ((TextView) messages.findViewWithTag("unread_spot")).getText().toString());
    }

}
