package com.selrelix.kongxia;

import static com.selrelix.kongxia.Taps.clickable;
import static com.selrelix.kongxia.Taps.find;
import static com.selrelix.kongxia.Taps.next;
import static com.selrelix.kongxia.Taps.tap;
import static com.selrelix.kongxia.Taps.user;
import static com.selrelix.kongxia.VerifyTest.back;
import static com.selrelix.kongxia.VerifyTest.meTab;
import static com.selrelix.kongxia.VerifyTest.next;
import static com.selrelix.kongxia.VerifyTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selrelix.kongxia.activity.ChooseHobbiesFragmentActivity;
import com.selrelix.kongxia.activity.ChooseInterestTagFragmentActivity;
import com.selrelix.kongxia.activity.baiduface.FaceLivenessExpActivity;
import com.selrelix.kongxia.activity.order.FrequentLocation3FragmentActivity;
import com.selrelix.kongxia.activity.Setting2FragmentActivity;
import com.selrelix.kongxia.activity.TabUserCenterActivity;
import com.selrelix.kongxia.activity.setting.AboutFragmentActivity;
import com.selrelix.kongxia.activity.setting.BlackListFragmentActivity;
import com.selrelix.kongxia.activity.setting.CurrencyFragmentActivity;
import com.selrelix.kongxia.activity.setting.NewPushFragmentActivity;
import com.selrelix.kongxia.activity.setting.SecretFragmentActivity;
import com.selrelix.kongxia.activity.user.AgeStarFragmentActivity;
import com.selrelix.kongxia.activity.user.EditTextFragmentActivity;
import com.selrelix.kongxia.activity.user.UserEditFragmentActivity;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.mvp.view.frequentlocation.FrequentLocationActivity;
import com.selrelix.kongxia.mvp.view.my.MyProfileActivity;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.view.MyToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The Me tab, profile editing, frequent places and the settings screens, each from the Me tab. */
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
        assertTrue(texts.containsAll(Arrays.asList("10001", "喜欢电影和王者", "Lv.3")));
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

    /**
     * Editing my profile: an empty nickname is refused; the photo I add, the nickname and bio I write, the interests
     * and tags I pick, the birthday I scroll to and the height I choose are saved through the backend and shown when
     * the editor is opened again.
     */
    @Test
    public void profileEditsAreSavedAndShownOnReopening() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TabUserCenterActivity me = meTab("13800000004", "大伟");
        tap(me.findViewById(R.id.tv_edit));
        UserEditFragmentActivity edit = next(UserEditFragmentActivity.class);
        LocalDate born = LocalDate.parse(user("u4").get("birthday").getAsString());
        assertEquals(Period.between(born, LocalDate.now()).getYears() + "岁", ((TextView) edit.findViewById(R.id.tv_age)).getText().toString());
        VerifyTest.choosePhoto(edit, clickable(find(edit.getWindow().getDecorView(), "+")), "second photo");
        tap(edit.findViewById(R.id.rl_layout1));
        EditTextFragmentActivity name = next(EditTextFragmentActivity.class);
        ((EditText) name.findViewById(R.id.et_text)).setText(" ");
        tap(name.findViewById(R.id.txt_right));
        assertTrue(ShadowToast.showedToast("用户名不能为空"));
        ((EditText) name.findViewById(R.id.et_text)).setText("大伟哥");
        tap(name.findViewById(R.id.txt_right));
        back(edit, name);
        tap(edit.findViewById(R.id.rl_layout8));
        EditTextFragmentActivity bio = next(EditTextFragmentActivity.class);
        ((EditText) bio.findViewById(R.id.et_text)).setText("周末爱打羽毛球");
        tap(bio.findViewById(R.id.txt_right));
        back(edit, bio);

        tap(edit.findViewById(R.id.ll_interest));
        ChooseHobbiesFragmentActivity hobbies = next(ChooseHobbiesFragmentActivity.class);
        pick(hobbies, "健身", "跑步");
        back(edit, hobbies);
        tap(edit.findViewById(R.id.ll_label));
        ChooseInterestTagFragmentActivity tags = next(ChooseInterestTagFragmentActivity.class);
        pick(tags, "温柔", "靠谱");
        back(edit, tags);

        tap(edit.findViewById(R.id.rl_layout3));
        AgeStarFragmentActivity age = next(AgeStarFragmentActivity.class);
        NumberPicker year = (NumberPicker) ((ViewGroup) age.findViewById(R.id.timepicker)).getChildAt(0);
        scroll(year, 1990 - 1900);
        String ageText = ((TextView) age.findViewById(R.id.tv_age)).getText().toString();
        tap(age.findViewById(R.id.img_right));
        back(edit, age);
        choose(edit, R.id.rl_layout4, 178 - 140);

        tap(edit.findViewById(R.id.txt_right));
        assertTrue(AppRun.idleUntil(edit::isFinishing));
        assertTrue(ShadowToast.showedToast("修改成功"));
        JsonObject saved = user("u4");
        assertEquals("大伟哥 周末爱打羽毛球", saved.get("nickname").getAsString() + " " + saved.get("bio").getAsString());
        assertEquals("[\"健身\",\"跑步\"]", contents(saved.get("interests_new")));
        assertEquals("[\"温柔\",\"靠谱\"]", contents(saved.get("tags_new")));
        assertEquals(ageText, saved.get("age").getAsInt() + "岁");
        assertTrue(saved.get("birthday").getAsString().startsWith("1990-"));
        assertEquals(178, saved.get("height").getAsInt());
        assertEquals(2, saved.getAsJsonArray("photos").size());
        assertEquals("second photo", VerifyTest.uploaded(saved.getAsJsonArray("photos").get(1).getAsJsonObject().get("url").getAsString()));

        tap(me.findViewById(R.id.tv_edit));
        UserEditFragmentActivity reopened = next(UserEditFragmentActivity.class);
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(reopened).containsAll(
                Arrays.asList("大伟哥", "周末爱打羽毛球", "健身", "跑步", "温柔", "靠谱", ageText, "178cm"))));
    }

    /**
     * Saving the profile by the face level: without a face a woman is asked to identify first and nothing is saved;
     * with a matched avatar the save goes through the photo check, and a bio the text check refused (sent on for
     * manual review) isn't saved with it.
     */
    @Test
    public void profileSavingFollowsTheFaceLevelAndTheTextCheck() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppRun.backend().changeUser("u1", u -> u.add("faces", new JsonArray()));
        UserEditFragmentActivity edit = next(UserEditFragmentActivity.class, meTab("13800000001", "小夏"), R.id.tv_edit);
        choose(edit, R.id.rl_layout4, 170 - 140);
        tap(edit.findViewById(R.id.txt_right));
        press("去识别");
        assertEquals(3433, AppRun.started(FaceLivenessExpActivity.class).getIntExtra("FACE_ID_TYPE", 0));
        assertEquals(165, user("u1").get("height").getAsInt());

        edit = next(UserEditFragmentActivity.class, meTab("13800000005", "糖糖"), R.id.tv_edit);
        tap(edit.findViewById(R.id.rl_layout8));
        EditTextFragmentActivity bio = next(EditTextFragmentActivity.class);
        ((EditText) bio.findViewById(R.id.et_text)).setText("唱歌给你听，加我微信号");
        tap(bio.findViewById(R.id.txt_right));
        assertTrue(AppRun.idleUntil(() -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "内容含有违禁词“微信号”，请修改") != null));
        press("人工审核");
        back(edit, bio);
        choose(edit, R.id.rl_layout4, 162 - 140);
        tap(edit.findViewById(R.id.txt_right));
        UserEditFragmentActivity saving = edit;
        assertTrue(AppRun.idleUntil(saving::isFinishing));
        assertEquals(162, user("u5").get("height").getAsInt());
        assertEquals("唱歌给你听", user("u5").get("bio").getAsString());
    }

    /** The self introduction's 查看示例 shows an example the staff chose, with its writer; 换一个 the next one. */
    @Test
    public void introductionExamplesComeOneAfterAnother() {
        UserEditFragmentActivity edit = next(UserEditFragmentActivity.class, meTab("13800000005", "糖糖"), R.id.tv_edit);
        tap(edit.findViewById(R.id.rl_layout8));
        EditTextFragmentActivity bio = next(EditTextFragmentActivity.class);
        tap(bio.findViewById(R.id.tv_see_demo));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(bio).containsAll(Arrays.asList("Lily",
                "在上海读研，周末喜欢逛展和探店，拍照技术还不错，可以帮你拍出好看的照片～"))));
        tap(bio.findViewById(R.id.change));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(bio).containsAll(Arrays.asList("阿杰",
                "健身教练，带过上百位学员减脂增肌，周末喜欢徒步和露营，欢迎一起运动。"))));
    }

    /**
     * Frequent places: one I had is removed; a search's first place comes checked, and with none checked 完成 asks
     * for one; the checked places are added, saved and shown in my profile, less one new place removed before saving.
     */
    @Test
    public void frequentPlacesAreReplaced() {
        AppRun.backend().changeUser("u1", u -> u.add("userGooToAddress", new JsonParser().parse("[{\"_id\":\"home1\","
                + "\"user\":\"u1\",\"province\":\"北京市\",\"city\":\"北京市\",\"simple_address\":\"国贸商城\","
                + "\"address\":\"北京市朝阳区建国门外大街1号\",\"address_lng\":116.46,\"address_lat\":39.91}]")));
        TabUserCenterActivity me = meTab("13800000001", "小夏");
        tap(me.findViewById(R.id.tv_edit));
        UserEditFragmentActivity edit = next(UserEditFragmentActivity.class);
        tap(edit.findViewById(R.id.ll_frequent_location));
        FrequentLocationActivity places = next(FrequentLocationActivity.class);
        View decor = places.getWindow().getDecorView();
        assertTrue(AppRun.texts(places).contains("国贸商城"));
        tap(((View) find(decor, "国贸商城").getParent()).findViewById(R.id.iv_close));
        assertFalse(AppRun.texts(places).contains("国贸商城"));
        tap(decor.findViewById(R.id.ll_add));
        FrequentLocation3FragmentActivity picker = next(FrequentLocation3FragmentActivity.class);
        ((EditText) picker.findViewById(R.id.keyWord)).setText("朝阳区");
        tap(picker.findViewById(R.id.tv_search));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(picker).containsAll(Arrays.asList("三里屯太古里", "朝阳大悦城"))));
        tap(clickable(find(picker.getWindow().getDecorView(), "三里屯太古里")));
        tap(picker.findViewById(R.id.img_right));
        assertTrue(ShadowToast.showedToast("请选择地址") && !picker.isFinishing());
        tap(picker.findViewById(R.id.tv_search));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(picker).contains("三里屯太古里")));
        tap(clickable(find(picker.getWindow().getDecorView(), "朝阳大悦城")));
        tap(clickable(find(picker.getWindow().getDecorView(), "蓝色港湾")));
        tap(picker.findViewById(R.id.img_right));
        back(places, picker);
        tap(((View) find(decor, "蓝色港湾").getParent()).findViewById(R.id.iv_close));
        tap(places.findViewById(R.id.txt_right));
        back(edit, places);
        assertTrue(AppRun.texts(edit).containsAll(Arrays.asList("三里屯太古里", "朝阳大悦城")));
        assertFalse(AppRun.texts(edit).contains("蓝色港湾"));
        List<String> saved = new ArrayList<>();
        for (JsonElement place : user("u1").getAsJsonArray("userGooToAddress")) {
            saved.add(place.getAsJsonObject().get("simple_address").getAsString() + " " + place.getAsJsonObject().get("address").getAsString());
        }
        assertEquals(Arrays.asList("三里屯太古里 北京市朝阳区三里屯路19号", "朝阳大悦城 北京市朝阳区朝阳北路101号"), saved);
    }

    /** The older profile editor (nothing opens it): the height and weight I choose are saved when it closes. */
    @Test
    public void olderProfileEditorSavesOnClosing() {
        AppRun.login("13800000001");
        ActivityController<MyProfileActivity> controller = Robolectric.buildActivity(MyProfileActivity.class).setup();
        MyProfileActivity profile = controller.get();
        assertTrue(AppRun.texts(profile).containsAll(Arrays.asList("165cm", "48kg")));
        choose(profile, R.id.rl_layout4, 172 - 140);
        choose(profile, R.id.rl_layout6, 55 - 39);
        assertTrue(AppRun.texts(profile).containsAll(Arrays.asList("172cm", "55kg")));
        profile.finish();
        controller.pause().stop().destroy();
        assertTrue(AppRun.idleUntil(() -> RMApplication.getInstance().getLoginUser().getWeight() == 55));
        assertEquals(55, user("u1").get("weight").getAsInt());
        assertEquals(172, user("u1").get("height").getAsInt());
    }

    /**
     * Settings: clearing the cache empties the app's cache folder; the customer service's WeChat from the backend is
     * copied; logging out ends the session.
     */
    @Test
    public void settingsClearCopyAndLogOut() throws Exception {
        Setting2FragmentActivity settings = settings();
        Field folder = Setting2FragmentActivity.class.getDeclaredField("filePath");
        folder.setAccessible(true);
        File cached = new File((String) folder.get(settings), "images/cached.jpg");
        assertTrue(cached.getParentFile().mkdirs());
        Files.write(cached.toPath(), new byte[2048]);
        tap(settings.findViewById(R.id.rl_clear_cache));
        assertTrue(AppRun.idleUntil(() -> !cached.exists()));
        assertEquals("0B", ((TextView) settings.findViewById(R.id.tv_cache_size)).getText().toString());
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

    /**
     * Privacy: the private-chat switch is saved on the backend; hiding from the home page (after a question) and
     * showing again change my offer there; the black list shows whom I blocked, and unblocks.
     */
    @Test
    public void privacySwitchAndBlackList() {
        Setting2FragmentActivity settings = settings();
        tap(settings.findViewById(R.id.rl_secret));
        SecretFragmentActivity privacy = next(SecretFragmentActivity.class);
        tap(privacy.findViewById(R.id.tb_private));
        assertTrue(AppRun.idleUntil(() -> ShadowToast.showedToast("修改成功")));
        assertTrue(user("u1").getAsJsonObject("privacy_config").get("open_chat").getAsBoolean());
        MyToggleButton hide = privacy.findViewById(R.id.tb_invisible);
        tap(hide);
        press("确定");
        assertTrue(AppRun.idleUntil(() -> !user("u1").getAsJsonObject("rent").get("show").getAsBoolean()));
        assertTrue(AppRun.idleUntil(hide::getToggleStatus));
        tap(hide);
        assertTrue(AppRun.idleUntil(() -> user("u1").getAsJsonObject("rent").get("show").getAsBoolean()));
        assertTrue(AppRun.idleUntil(() -> !hide.getToggleStatus()));
        tap(privacy.findViewById(R.id.rl_black));
        BlackListFragmentActivity blacks = next(BlackListFragmentActivity.class);
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(blacks).contains("老王")));
        View row = find(blacks.getWindow().getDecorView(), "老王");
        while (row.findViewById(R.id.tv_cancel_black) == null) {
            row = (View) row.getParent();
        }
        tap(row.findViewById(R.id.tv_cancel_black));
        assertTrue(AppRun.idleUntil(() -> ShadowToast.showedToast("取消拉黑成功")));
        assertFalse(AppRun.texts(blacks).contains("老王"));
        assertFalse(AppRun.backend().table("blacks").toString().contains("\"u8\""));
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
        assertEquals(((TextView) about.findViewById(R.id.tv_wechat_public_account)).getText().toString(),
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
    /** Taps the items with these labels on a chooser and its confirm button, which saves them. */
    private static void pick(Activity chooser, String... labels) {
        for (String label : labels) {
            assertTrue(AppRun.idleUntil(() -> find(chooser.getWindow().getDecorView(), label) != null));
            tap(find(chooser.getWindow().getDecorView(), label));
        }
        tap(chooser.findViewById(R.id.img_right));
        assertTrue(AppRun.idleUntil(() -> ShadowToast.showedToast("保存成功")));
    }

    /** Taps a row that opens a wheel, turns the wheel to an index and confirms. */
    private static void choose(Activity screen, int row, int index) {
        tap(screen.findViewById(row));
        PopupWindow wheel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        find(wheel.getContentView(), NumberPicker.class).setValue(index);
        tap(find(wheel.getContentView(), "确定"));
    }

    /** Turns a wheel to a value as a user's swipe does, which reports the change. */
    private static void scroll(NumberPicker wheel, int value) throws ReflectiveOperationException {
        Method set = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        set.setAccessible(true);
        set.invoke(wheel, value, true);
    }

    /** The "content" of each item of a list of tags, as JSON. */
    private static String contents(JsonElement tags) {
        List<String> out = new ArrayList<>();
        tags.getAsJsonArray().forEach(tag -> out.add(tag.getAsJsonObject().get("content").getAsString()));
        return new Gson().toJson(out);
    }
}
