package com.selrelix.kongxia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.selrelix.kongxia.activity.ChooseCityFragmentActivity;
import com.selrelix.kongxia.activity.PersonalAuthenticationFragmentActivity;
import com.selrelix.kongxia.activity.SelectPicPopupActivity;
import com.selrelix.kongxia.activity.TabHostMainActivity;
import com.selrelix.kongxia.activity.TabUserCenterActivity;
import com.selrelix.kongxia.activity.baiduface.FaceLivenessExpActivity;
import com.selrelix.kongxia.activity.setting.FeedBackFragmentActivity;
import com.selrelix.kongxia.activity.setting.HelpFragmentActivity;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.BaseBean;
import com.selrelix.kongxia.model.bean.BaseUserBean;
import com.selrelix.kongxia.model.i_view.OnBaseBeanListener;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.UpLoadUtils;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    @Before
    public void seed() {
        AppRun.backend().reset();
    }

    /**
     * A user without a face taps mainland real-name verification and is sent to the face check first; the check gets
     * its biz token from the FaceID service and hands it to MegLive, which finds no camera here, and the screen
     * closes on the app's own message for that.
     */
    @Test
    public void faceCheckGetsItsTokenAndStopsWhereThereIsNoCamera() throws InterruptedException {
        AppRun.login("13800000004");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PersonalAuthenticationFragmentActivity hub =
                Robolectric.buildActivity(PersonalAuthenticationFragmentActivity.class).setup().get();
        AppRun.clearTapGuards(); // ClickUtils.isDoubleClick: no tap of another test just before
        hub.findViewById(R.id.rl_id_card).performClick();
        Intent started = shadowOf(hub).getNextStartedActivity();
        assertEquals(FaceLivenessExpActivity.class.getName(), started.getComponent().getClassName());
        FaceLivenessExpActivity check = Robolectric.buildActivity(FaceLivenessExpActivity.class, started).setup().get();
        assertTrue(AppRun.idleUntil(check::isFinishing));
        assertTrue(ShadowToast.showedToast("预识别失败！没有可用的摄像头"));
        assertEquals(1, AppRun.backend().table("bizTokens").getAsJsonObject().size());
    }

    /** A user who refused the camera before is asked to allow it, and the face check closes instead of staying blank. */
    @Test
    public void faceCheckClosesWhenTheCameraWasRefusedBefore() {
        AppRun.login("13800000004");
        PreferencesSaver.setLongAttr(Manifest.permission.CAMERA, System.currentTimeMillis());
        PersonalAuthenticationFragmentActivity hub =
                Robolectric.buildActivity(PersonalAuthenticationFragmentActivity.class).setup().get();
        AppRun.clearTapGuards();
        hub.findViewById(R.id.rl_id_card).performClick();
        FaceLivenessExpActivity check = Robolectric.buildActivity(FaceLivenessExpActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();
        assertTrue(AppRun.idleUntil(check::isFinishing));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请开启权限："));
    }

    /** The Me tab's level and talent entries open the web screen on the backend's pages of the user. */
    @Test
    public void levelAndStatsPagesShowTheUsersData() throws Exception {
        AppRun.login("13800000001");
        TabUserCenterActivity me = Robolectric.buildActivity(TabUserCenterActivity.class).setup().get();
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(me).contains("小夏")));
        assertTrue(webPage(me, R.id.ll_level).contains("等级 Lv.3"));
        String stats = webPage(me, R.id.ll_rent);
        assertTrue(stats, stats.contains("技能 王者荣耀 ¥100/小时") && stats.contains("收到邀约 3 单"));
    }

    /** The Me tab's popularity entry opens the ranking guide: the user's place in their city and the gap above. */
    @Test
    public void popularityPageShowsThePlaceInTheCity() throws Exception {
        AppRun.login("13800000002");
        TabUserCenterActivity me = Robolectric.buildActivity(TabUserCenterActivity.class).setup().get();
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(me).contains("阿杰")));
        String page = webPage(me, R.id.rl_popularity_values);
        assertTrue(page, page.contains("北京市人气榜第 2 名") && page.contains("距上一名还差 171 魅力值"));
    }

    /** The city picker locates the phone: the map service's reverse geocode names the city, and tapping it picks it. */
    @Test
    public void cityPickerLocatesTheCity() {
        AppRun.startFromLauncher();
        Taps.phoneIsAt(120.17, 30.26);
        ChooseCityFragmentActivity picker = Robolectric.buildActivity(ChooseCityFragmentActivity.class).setup().get();
        assertTrue(AppRun.idleUntil(() -> picker.findViewById(R.id.tv_localcity) != null
                && "杭州市".equals(((TextView) picker.findViewById(R.id.tv_localcity)).getText().toString())));
        picker.findViewById(R.id.tv_localcity).performClick();
        assertEquals("杭州市", shadowOf(picker).getResultIntent().getStringExtra("city_name"));
    }

    /** On first start the home tab asks for privacy consent; once given, the install's attribution data is read. */
    @Test
    public void installAttributionRunsAfterConsent() {
        Intent next = AppRun.startFromLauncher();
        Robolectric.buildActivity(TabHostMainActivity.class, next).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();
        assertTrue(AppRun.idleUntil(() -> ShadowLog.getLogsForTag("OpenInstall").stream()
                .anyMatch(log -> log.msg.startsWith("getInstall:installData = "))));
    }

    /**
     * Feedback with a picture, from Help: the picture goes up through the Qiniu SDK to the storage replacement and
     * becomes a photo URL, and the feedback is kept with that URL.
     */
    @Test
    public void feedbackWithAPictureIsKept() throws Exception {
        AppRun.login("13800000001");
        Activity help = Robolectric.buildActivity(HelpFragmentActivity.class).setup().get();
        help.findViewById(R.id.tv_feedback).performClick();
        Activity feedback = Robolectric.buildActivity(FeedBackFragmentActivity.class, shadowOf(help).getNextStartedActivity()).setup().get();
        GridView pictures = feedback.findViewById(R.id.myGridView_report);
        pictures.performItemClick(pictures.getAdapter().getView(0, null, pictures), 0, 0);
        File picture = new File(feedback.getCacheDir(), "reason_0.jpg");
        Files.write(picture.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, 3});
        shadowOf(feedback).receiveResult(shadowOf(feedback).getNextStartedActivity(), SelectPicPopupActivity.SET_RESULTCODE,
                new Intent().putExtra("IntentPhotoPath", picture.getPath()));
        assertTrue(AppRun.idleUntil(() -> pictures.getAdapter().getCount() == 2));
        ((EditText) feedback.findViewById(R.id.et_content)).setText("希望增加夜间模式");
        feedback.findViewById(R.id.img_right).performClick();
        assertTrue(AppRun.idleUntil(feedback::isFinishing));
        assertTrue(ShadowToast.showedToast("提交成功"));
        JsonObject kept = AppRun.backend().table("suggestions").getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("希望增加夜间模式", kept.get("content").getAsString());
        try (InputStream in = new URL(kept.getAsJsonArray("photos").get(0).getAsString()).openStream()) {
            assertEquals(5, in.readAllBytes().length);
        }
    }

    /** A picture sent with an upload token the storage never issued is refused, and the feedback screen says so. */
    @Test
    public void uploadWithAForeignTokenIsRefused() throws Exception {
        AppRun.login("13800000001");
        String issued = PreferencesSaver.getStringAttr("upload_token");
        PreferencesSaver.setStringAttr("upload_token", issued.replaceFirst(":[0-9a-f]+:", ":0123456789abcdef:"));
        Activity feedback = Robolectric.buildActivity(FeedBackFragmentActivity.class).setup().get();
        GridView pictures = feedback.findViewById(R.id.myGridView_report);
        pictures.performItemClick(pictures.getAdapter().getView(0, null, pictures), 0, 0);
        File picture = new File(feedback.getCacheDir(), "reason_0.jpg");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        shadowOf(feedback).receiveResult(shadowOf(feedback).getNextStartedActivity(), SelectPicPopupActivity.SET_RESULTCODE,
                new Intent().putExtra("IntentPhotoPath", picture.getPath()));
        assertTrue(AppRun.idleUntil(() -> ShadowToast.showedToast("图片保存失败")));
        assertEquals(1, pictures.getAdapter().getCount());
        assertEquals(0, AppRun.backend().table("uploads").getAsJsonObject().size());
    }

    /**
     * What the face screen does with a liveness result, through the app's own calls: the best image goes up, becomes
     * the user's face, and a later compare against it passes and is counted for the day.
     */
    @Test
    public void livenessImageBecomesTheFaceAndIsCompared() {
        AppRun.login("13800000004");
        AtomicReference<String> key = new AtomicReference<>();
        UpLoadUtils.getInstance().uploadPhotoToQiniuCloud(new byte[]{9, 8, 7}, (k, url, status) -> key.set(k));
        assertTrue(AppRun.idleUntil(() -> key.get() != null));
        AtomicReference<BaseUserBean> added = new AtomicReference<>();
        UserModel.getUserModelInstance().addFaceIDToUser(key.get(), new JavaBeanResponseCallback<BaseUserBean>() {
            @Override
            public void requestSuccess(BaseUserBean bean) {
                added.set(bean);
            }

            @Override
            public void requestError(VolleyError error) {
            }
        });
        assertTrue(AppRun.idleUntil(() -> added.get() != null));
        assertTrue(added.get().getData().getFaces().get(0).endsWith("/upload/" + key.get()));
        AtomicReference<BaseBean> compared = new AtomicReference<>();
        UserModel.getUserModelInstance().compareFaceCheck(key.get(), 5, new OnBaseBeanListener() {
            @Override
            public void onBaseBeanSuccess(BaseBean bean) {
                compared.set(bean);
            }

            @Override
            public void onBaseBeanError(VolleyError error) {
            }
        });
        assertTrue(AppRun.idleUntil(() -> compared.get() != null));
        assertEquals(null, compared.get().getError());
        JsonObject user = AppRun.backend().table("users").getAsJsonObject().getAsJsonObject("u4");
        assertEquals(1, user.getAsJsonArray("face_compared_at").size());
    }

    /** Clicks an entry, opens the web screen it starts and returns the page its web view loads, fetched as the web view would. */
    private static String webPage(Activity from, int entry) throws Exception {
        AppRun.clearTapGuards(); // a user's taps are apart: ClickUtils.isDoubleClick drops one within 500 ms of the last
        from.findViewById(entry).performClick();
        Intent started = shadowOf(from).getNextStartedActivity();
        Activity web = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
                .asSubclass(Activity.class), started).setup().get();
        String url = shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertEquals(started.getStringExtra("WEB_URL"), url);
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
