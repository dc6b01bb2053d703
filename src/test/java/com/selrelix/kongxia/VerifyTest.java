package com.selrelix.kongxia;

import static com.selrelix.kongxia.Taps.find;
import static com.selrelix.kongxia.Taps.tap;
import static com.selrelix.kongxia.Taps.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selrelix.kongxia.activity.IDCardAuthenFragmentActivity;
import com.selrelix.kongxia.activity.PersonalAuthenticationFragmentActivity;
import com.selrelix.kongxia.activity.RentMeWebViewFull;
import com.selrelix.kongxia.activity.SelectPicPopupActivity;
import com.selrelix.kongxia.activity.RentalDetailsActivity;
import com.selrelix.kongxia.activity.TabHostMainActivity;
import com.selrelix.kongxia.activity.TabUserCenterActivity;
import com.selrelix.kongxia.activity.baiduface.FaceLivenessExpActivity;
import com.selrelix.kongxia.activity.user.AbroadFragmentActivity;
import com.selrelix.kongxia.activity.user.IDPhotoActivity;
import com.selrelix.kongxia.activity.user.LinkFace3FragmentActivity;
import com.selrelix.kongxia.activity.user.ManualReviewActivity;
import com.selrelix.kongxia.activity.user.UserEditFragmentActivity;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.mvp.view.my.SubmitCertificatesActivity;
import com.selrelix.kongxia.util.SpHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Identity verification, from the Me tab's 实名认证 on; and the level gates of the app's functions. */
@RunWith(RobolectricTestRunner.class)
public class VerifyTest {

    @Before
    public void seed() {
        AppRun.backend().reset();
    }

    /** The hub, opened from the Me tab, shows a passed real name and opens the mainland form for a user with a face. */
    @Test
    public void hubShowsTheStatusAndOpensTheMainlandForm() {
        TabUserCenterActivity me = meTab("13800000006", "Kevin");
        tap(me.findViewById(R.id.rl_shiming));
        PersonalAuthenticationFragmentActivity hub = Taps.next(PersonalAuthenticationFragmentActivity.class);
        assertTrue(AppRun.texts(hub).contains("已认证"));
        assertEquals(View.GONE, hub.findViewById(R.id.rl_haiwai).getVisibility());
        tap(hub.findViewById(R.id.rl_id_card));
        IDCardAuthenFragmentActivity form = Taps.next(IDCardAuthenFragmentActivity.class);
        assertEquals("440101199201011234", ((EditText) form.findViewById(R.id.et_id_card)).getText().toString());
        assertFalse(((EditText) form.findViewById(R.id.et_id_card)).isEnabled());
    }

    /** Name and ID number: an empty name is refused on the phone; a valid pair passes, is stored and closes the hub. */
    @Test
    public void mainlandRealNamePasses() {
        TabUserCenterActivity me = meTab("13800000001", "小夏");
        tap(me.findViewById(R.id.rl_shiming));
        PersonalAuthenticationFragmentActivity hub = Taps.next(PersonalAuthenticationFragmentActivity.class);
        tap(hub.findViewById(R.id.rl_id_card));
        IDCardAuthenFragmentActivity form = Taps.next(IDCardAuthenFragmentActivity.class);
        tap(form.findViewById(R.id.tv_submit));
        assertTrue(ShadowToast.showedToast("姓名不能为空!"));
        ((EditText) form.findViewById(R.id.et_real_name)).setText("夏小雨");
        ((EditText) form.findViewById(R.id.et_id_card)).setText("110105200003020023");
        tap(form.findViewById(R.id.tv_submit));
        press("确定");
        assertTrue(AppRun.idleUntil(form::isFinishing));
        assertTrue(ShadowToast.showedToast("实名认证成功"));
        JsonObject realname = user("u1").getAsJsonObject("realname");
        assertEquals("夏小雨", realname.get("name").getAsString());
        assertEquals(2, realname.get("status").getAsInt());
        back(hub, form);
        assertTrue(hub.isFinishing());
    }

    /**
     * The real-name check refuses a number with a wrong check digit, a number with a birth date that doesn't exist and
     * a name that isn't a person's; each time the app offers the manual review, which opens the hand-held photo form.
     */
    @Test
    public void realNameChecksNameAndNumber() {
        TabUserCenterActivity me = meTab("13800000001", "小夏");
        tap(me.findViewById(R.id.rl_shiming));
        PersonalAuthenticationFragmentActivity hub = Taps.next(PersonalAuthenticationFragmentActivity.class);
        tap(hub.findViewById(R.id.rl_id_card));
        IDCardAuthenFragmentActivity form = Taps.next(IDCardAuthenFragmentActivity.class);
        String[][] refused = {{"夏小雨", "110105200003020024"}, {"夏小雨", "110105200002300023"}, {"Xia Yu", "110105200003020023"}};
        for (String[] pair : refused) {
            ((EditText) form.findViewById(R.id.et_real_name)).setText(pair[0]);
            ((EditText) form.findViewById(R.id.et_id_card)).setText(pair[1]);
            tap(form.findViewById(R.id.tv_submit));
            press("确定");
            assertTrue(AppRun.idleUntil(() -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "认证失败") != null));
            press(pair == refused[2] ? "人工审核" : "重新认证");
        }
        SubmitCertificatesActivity review = Taps.next(SubmitCertificatesActivity.class);
        assertEquals("身份信息人工审核", review.getIntent().getStringExtra("title"));
        assertTrue(form.isFinishing());
        assertFalse(user("u1").has("realname"));
    }

    /** The mainland form opens five times a day; then the hub points to the manual review instead. */
    @Test
    public void mainlandFormOpensFiveTimesADay() {
        PersonalAuthenticationFragmentActivity hub = next(PersonalAuthenticationFragmentActivity.class, meTab("13800000001", "小夏"));
        for (int i = 0; i < 5; i++) {
            tap(hub.findViewById(R.id.rl_id_card));
            AppRun.started(IDCardAuthenFragmentActivity.class);
        }
        tap(hub.findViewById(R.id.rl_id_card));
        assertTrue(ShadowToast.showedToast("认证遇到问题了？请您尝试页面下方身份信息人工审核"));
        assertFalse(started().contains(IDCardAuthenFragmentActivity.class.getName()));
    }

    /**
     * The hub by the user's state: without a face each row first opens the face check; an abroad document under
     * review is said so and not sent again; a passed one opens its record.
     */
    @Test
    public void hubSendsByFaceAndAbroadStatus() {
        TabUserCenterActivity me = meTab("13800000004", "大伟");
        tap(me.findViewById(R.id.rl_shiming));
        PersonalAuthenticationFragmentActivity hub = Taps.next(PersonalAuthenticationFragmentActivity.class);
        tap(hub.findViewById(R.id.rl_haiwai));
        assertEquals(3433, AppRun.started(FaceLivenessExpActivity.class).getIntExtra("FACE_ID_TYPE", 0));

        AppRun.backend().changeUser("u1", u -> u.add("realname_abroad", new JsonParser().parse(
                "{\"name\":\"陈大文\",\"code\":\"A1234567\",\"status\":1}")));
        hub = next(PersonalAuthenticationFragmentActivity.class, meTab("13800000001", "小夏"));
        assertTrue(AppRun.texts(hub).contains("待审核"));
        started();
        tap(hub.findViewById(R.id.rl_haiwai));
        assertTrue(ShadowToast.showedToast("已提交,请等待审核结果"));
        assertFalse(started().contains(AbroadFragmentActivity.class.getName()));

        AppRun.backend().changeUser("u1", u -> u.getAsJsonObject("realname_abroad").addProperty("status", 2));
        hub = next(PersonalAuthenticationFragmentActivity.class, meTab("13800000001", "小夏"));
        assertEquals(View.GONE, hub.findViewById(R.id.rl_id_card).getVisibility());
        tap(hub.findViewById(R.id.rl_haiwai));
        IDCardAuthenFragmentActivity record = Taps.next(IDCardAuthenFragmentActivity.class);
        assertEquals("A1234567", ((EditText) record.findViewById(R.id.et_id_card)).getText().toString());
        assertTrue(AppRun.texts(record).contains("港澳台及海外用户认证"));
    }

    /**
     * Abroad: a form without a name is refused; name, document number and the two photos I choose are sent, and the
     * document waits for the staff's review.
     */
    @Test
    public void abroadDocumentWaitsForReview() throws IOException {
        PersonalAuthenticationFragmentActivity hub = next(PersonalAuthenticationFragmentActivity.class, meTab("13800000001", "小夏"));
        tap(hub.findViewById(R.id.rl_haiwai));
        AbroadFragmentActivity abroad = Taps.next(AbroadFragmentActivity.class);
        tap(abroad.findViewById(R.id.tv_apply));
        assertTrue(ShadowToast.showedToast("姓名不能为空"));
        ((EditText) abroad.findViewById(R.id.et_name)).setText("陈大文");
        ((EditText) abroad.findViewById(R.id.et_number)).setText("H12345678");
        String front = choosePhoto(abroad, abroad.findViewById(R.id.rl_first), "front");
        String hold = choosePhoto(abroad, abroad.findViewById(R.id.img_second), "hold");
        tap(abroad.findViewById(R.id.tv_apply));
        assertTrue(AppRun.idleUntil(abroad::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(abroad).getResultCode());
        JsonObject record = user("u1").getAsJsonObject("realname_abroad");
        assertEquals("陈大文 H12345678 1", record.get("name").getAsString() + " " + record.get("code").getAsString()
                + " " + record.get("status").getAsInt());
        assertEquals(front, uploaded(record.getAsJsonObject("pic").get("front").getAsString()));
        assertEquals(hold, uploaded(record.getAsJsonObject("pic").get("hold").getAsString()));
        assertEquals(1, RMApplication.getInstance().getLoginUser().getRealname_abroad().getStatus());
    }

    /**
     * Manual review from the hub: the form refuses a missing photo; name, ID number and the hand-held photo I choose
     * go to the staff, and the real name waits for their review.
     */
    @Test
    public void manualReviewWithAHandHeldPhoto() throws IOException {
        PersonalAuthenticationFragmentActivity hub = next(PersonalAuthenticationFragmentActivity.class, meTab("13800000001", "小夏"));
        tap(hub.findViewById(R.id.rl_fail));
        SubmitCertificatesActivity review = Taps.next(SubmitCertificatesActivity.class);
        ((EditText) review.findViewById(R.id.et_real_name)).setText("夏小雨");
        ((EditText) review.findViewById(R.id.et_id_card)).setText("110105200003020023");
        tap(review.findViewById(R.id.tv_submit));
        assertTrue(ShadowToast.showedToast("请先上传手持证件正面照片！"));
        String photo = choosePhoto(review, review.findViewById(R.id.img_upload), "hand-held");
        tap(review.findViewById(R.id.tv_submit));
        press("确定");
        assertTrue(AppRun.idleUntil(() -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "资料提交成功，请耐心等待！") != null));
        press("好的");
        assertTrue(review.isFinishing());
        JsonObject realname = user("u1").getAsJsonObject("realname");
        assertEquals("夏小雨 110105200003020023 1", realname.get("name").getAsString() + " "
                + realname.get("code").getAsString() + " " + realname.get("status").getAsInt());
        assertEquals(photo, uploaded(realname.get("pic").getAsString()));
    }

    /** The second manual review screen (nothing opens it): the photo I choose is uploaded on commit, for review. */
    @Test
    public void manualReviewScreenSendsThePhoto() throws IOException {
        AppRun.login("13800000001");
        ManualReviewActivity review = Robolectric.buildActivity(ManualReviewActivity.class).setup().get();
        handPhoto(review, review.findViewById(R.id.tv_re_upload), "review");
        int photos = AppRun.backend().table("photos").getAsJsonArray().size();
        tap(review.findViewById(R.id.txt_right));
        assertTrue(AppRun.idleUntil(review::isFinishing));
        assertTrue(ShadowToast.showedToast("提交人工审核成功！"));
        JsonArray all = AppRun.backend().table("photos").getAsJsonArray();
        JsonObject sent = all.get(all.size() - 1).getAsJsonObject();
        assertEquals(photos + 1, all.size());
        assertEquals("u1 1 review", sent.get("uid").getAsString() + " " + sent.get("status").getAsInt() + " "
                + uploaded(sent.get("url").getAsString()));
    }

    /**
     * ID photo: the photo I upload is checked against my face and saved through the profile; it waits for review,
     * which the profile editor shows and which keeps it from being changed.
     */
    @Test
    public void idPhotoUploadedWaitsForReview() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UserEditFragmentActivity edit = next(UserEditFragmentActivity.class, meTab("13800000001", "小夏"), R.id.tv_edit);
        tap(edit.findViewById(R.id.id_photo));
        IDPhotoActivity idPhoto = Taps.next(IDPhotoActivity.class);
        tap(idPhoto.findViewById(R.id.txt_right));
        assertTrue(ShadowToast.showedToast("请先选择照片！"));
        String photo = choosePhoto(idPhoto, idPhoto.findViewById(R.id.id_photo), "id-photo");
        tap(idPhoto.findViewById(R.id.txt_right));
        assertTrue(AppRun.idleUntil(() -> ShadowToast.showedToast("保存成功")));
        JsonObject saved = user("u1").getAsJsonObject("id_photo");
        assertEquals(photo, uploaded(saved.get("pic").getAsString()));
        assertEquals(1, saved.get("status").getAsInt());
        assertTrue(saved.get("is_same").getAsBoolean());
        back(edit, idPhoto);
        assertTrue(AppRun.texts(edit).contains("证件照审核中"));
        tap(edit.findViewById(R.id.id_photo));
        assertTrue(ShadowToast.showedToast("证件照审核中，暂不可操作，请等待审核结果"));
    }

    /**
     * ID photo: a photo the staff refused shows their reason in the profile editor and on the ID photo screen; deleting
     * it is saved on the backend and the editor offers the upload again.
     */
    @Test
    public void idPhotoRefusedIsShownAndDeleted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppRun.backend().changeUser("u1", u -> u.add("id_photo", new JsonParser().parse(
                "{\"pic\":\"http://img.photos.example/u1-id.jpg\",\"status\":3,\"reason\":\"照片模糊，请重新上传\"}")));
        UserEditFragmentActivity edit = next(UserEditFragmentActivity.class, meTab("13800000001", "小夏"), R.id.tv_edit);
        assertTrue(AppRun.texts(edit).contains("照片模糊，请重新上传"));
        tap(edit.findViewById(R.id.id_photo));
        IDPhotoActivity idPhoto = Taps.next(IDPhotoActivity.class);
        assertTrue(AppRun.texts(idPhoto).contains("照片模糊，请重新上传"));
        tap(idPhoto.findViewById(R.id.id_photo));
        SelectPicPopupActivity picker = Taps.next(SelectPicPopupActivity.class);
        assertTrue(picker.getIntent().getBooleanExtra("ISDELETE", false));
        tap(picker.findViewById(R.id.btn_delete));
        back(idPhoto, picker);
        tap(idPhoto.findViewById(R.id.txt_right));
        assertTrue(AppRun.idleUntil(() -> ShadowToast.showedToast("保存成功")));
        JsonObject saved = user("u1").getAsJsonObject("id_photo");
        assertEquals("", saved.get("pic").getAsString());
        assertEquals(0, saved.get("status").getAsInt());
        back(edit, idPhoto);
        assertFalse(AppRun.texts(edit).contains("照片模糊，请重新上传"));
        assertTrue(AppRun.texts(edit).contains("上传证件照"));
    }

    /** A user without a face can't upload an ID photo: the gate's dialog names the function and leads to the face check. */
    @Test
    public void gateSendsAUserWithoutAFaceToTheFaceCheck() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TabUserCenterActivity me = meTab("13800000004", "大伟");
        tap(me.findViewById(R.id.tv_edit));
        UserEditFragmentActivity edit = Taps.next(UserEditFragmentActivity.class);
        tap(edit.findViewById(R.id.id_photo));
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "完成人脸识别后才能上传证件照，是否前往认证？"));
        press("前往");
        Intent face = AppRun.started(FaceLivenessExpActivity.class);
        assertEquals(555, face.getIntExtra("FACE_ID_TYPE", 0));
        assertEquals("id_photo", face.getStringExtra("target_activity"));
    }

    /**
     * The gates by level: with an avatar not matched to the face only the second level's functions are closed (the
     * ID photo opens, a chat on someone's profile doesn't); with a matched avatar the chat opens. Applying as a
     * talent: without a face the real-avatar dialog leads to the face check; a face and an avatar under manual
     * review open the application.
     */
    @Test
    public void gatesFollowTheAccountLevel() {
        AppRun.backend().changeUser("u1", u -> u.getAsJsonArray("photos").get(0).getAsJsonObject().addProperty("faceDetectStatus", 0));
        UserEditFragmentActivity edit = next(UserEditFragmentActivity.class, meTab("13800000001", "小夏"), R.id.tv_edit);
        tap(edit.findViewById(R.id.id_photo));
        Taps.next(IDPhotoActivity.class);
        RentalDetailsActivity profile = profile("u2");
        started();
        tap(profile.findViewById(R.id.rl_chat));
        assertFalse(String.join(" ", started()).contains("conversation"));

        AppRun.backend().reset();
        meTab("13800000001", "小夏");
        tap(profile("u2").findViewById(R.id.rl_chat));
        assertTrue(AppRun.idleUntil(() -> String.join(" ", started()).contains("conversation")));

        TabUserCenterActivity me = meTab("13800000004", "大伟");
        tap(me.findViewById(R.id.rl_rent));
        assertTrue(AppRun.texts(me).contains("未认证头像"));
        tap(find(me.getWindow().getDecorView(), "认证真实头像"));
        assertEquals(3433, AppRun.started(FaceLivenessExpActivity.class).getIntExtra("FACE_ID_TYPE", 0));
        AppRun.backend().changeUser("u4", u -> {
            u.add("faces", new JsonParser().parse("[\"http://img.photos.example/u4-face.jpg\"]"));
            u.addProperty("avatar_manual_status", 1);
        });
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Intent apply = next(RentMeWebViewFull.class, meTab("13800000004", "大伟"), R.id.rl_rent).getIntent();
        assertTrue(apply.getStringExtra("WEB_URL").endsWith("/rent/apply.html?value2=my"));
    }

    /**
     * The older face check, which nothing starts (opened directly, as for a new device): once the server allows a
     * compare, the start button opens the liveness scan; its image is uploaded, checked as no replay and compared
     * with the face on file, and the screen closes as passed; storage, which it also asks for, is not needed.
     */
    @Test
    public void olderFaceCheckComparesTheScanWithTheFaceOnFile() {
        AppRun.login("13800000001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        LinkFace3FragmentActivity check = Robolectric.buildActivity(LinkFace3FragmentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LinkFace3FragmentActivity.class).putExtra("FACE_ID_TYPE", 5)).setup().get();
        AppRun.settle();
        tap(check.findViewById(R.id.tv_star));
        Intent scan = AppRun.started(FaceLivenessExpActivity.class);
        shadowOf(check).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra("imgbyte", "u1 in front of the camera".getBytes(StandardCharsets.UTF_8)));
        assertTrue(AppRun.idleUntil(check::isFinishing));
        assertTrue(ShadowToast.showedToast("验证成功!"));
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
        assertEquals(1, user("u1").getAsJsonArray("face_compared_at").size());
    }

    /** Someone's profile, as the home list opens it. */
    private static RentalDetailsActivity profile(String uid) {
        RentalDetailsActivity profile = Robolectric.buildActivity(RentalDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RentalDetailsActivity.class).putExtra("USER_ID", uid)).setup().get();
        AppRun.settle();
        return profile;
    }

    // ------------------------------------------------------------------ helpers, also for UserCentreTest

    /** Logs in, opens the main shell as the launcher does (it fetches the system config) and taps its Me tab. */
    static TabUserCenterActivity meTab(String phone, String nickname) {
        AppRun.login(phone);
        TabHostMainActivity main = Robolectric.buildActivity(TabHostMainActivity.class, AppRun.startFromLauncher()).setup().get();
        assertTrue(AppRun.idleUntil(() -> SpHelper.getLevel1Permissions().length > 0));
        tap(main.findViewById(R.id.rl_usercenter));
        assertTrue(AppRun.idleUntil(() -> "tag_usercenter".equals(main.getLocalActivityManager().getCurrentId())));
        TabUserCenterActivity me = (TabUserCenterActivity) main.getLocalActivityManager().getActivity("tag_usercenter");
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(me).contains(nickname)));
        AppRun.settle();
        started(); // what the home tab opened on its own once logged in (a talent's greeting batch) is not the test's
        return me;
    }

    /** What the app started since the last look: the class of each screen, or the address of an intent without one. */
    static List<String> started() {
        List<String> out = new ArrayList<>();
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            out.add(intent.getComponent() != null ? intent.getComponent().getClassName() : String.valueOf(intent.getData()));
        }
        return out;
    }

    /** The screen that a tap on the Me tab's row opens (实名认证 unless another row is given). */
    static <T extends Activity> T next(Class<T> type, TabUserCenterActivity me, int... row) {
        tap(me.findViewById(row.length > 0 ? row[0] : R.id.rl_shiming));
        return Taps.next(type);
    }

    /** Hands a screen's result to the screen that started it for one, as the system does (a copy of its extras). */
    static void back(Activity starter, Activity finished) {
        assertTrue(AppRun.idleUntil(finished::isFinishing));
        Intent result = shadowOf(finished).getResultIntent();
        shadowOf(starter).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                result == null ? null : new Intent(result));
        AppRun.settle();
    }

    /**
     * Taps a view that opens the photo picker and hands the screen a photo of mine as the picker returns it (a file
     * with the given text); waits until the screen's upload has finished. Returns the text.
     */
    static String choosePhoto(Activity screen, View view, String text) throws IOException {
        int photos = AppRun.backend().table("photos").getAsJsonArray().size();
        handPhoto(screen, view, text);
        assertTrue(AppRun.idleUntil(() -> AppRun.backend().table("photos").getAsJsonArray().size() > photos));
        AppRun.settle();
        return text;
    }

    /** Taps a view that opens the photo picker and hands the screen a photo of mine as the picker returns it. */
    static void handPhoto(Activity screen, View view, String text) throws IOException {
        tap(view);
        SelectPicPopupActivity picker = Taps.next(SelectPicPopupActivity.class);
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), text + ".jpg");
        Files.write(photo.toPath(), text.getBytes(StandardCharsets.UTF_8));
        shadowOf(screen).receiveResult(picker.getIntent(), SelectPicPopupActivity.SET_RESULTCODE,
                new Intent().putExtra("IntentPhotoPath", photo.getPath()));
        AppRun.settle();
    }

    /** The text of the file that the backend serves at a URL it gave for an upload. */
    static String uploaded(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Taps the button with this label on the dialog shown last. */
    static void press(String label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        Taps.press(dialog, label);
    }
}
