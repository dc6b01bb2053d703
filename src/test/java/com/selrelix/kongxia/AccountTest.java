package com.selrelix.kongxia;

import static com.selrelix.kongxia.Taps.next;
import static com.selrelix.kongxia.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.megvii.meglive_sdk.listener.DetectCallback;
import com.selrelix.kongxia.activity.AccountBindFragmentActivity;
import com.selrelix.kongxia.activity.CancellationFragmentActivity;
import com.selrelix.kongxia.activity.ChooseCodeFragmentActivity;
import com.selrelix.kongxia.activity.DiaLogUserBanActivity;
import com.selrelix.kongxia.activity.ForgetPwdOneFragmentActivity;
import com.selrelix.kongxia.activity.ForgetPwdTwoFragmentActivity;
import com.selrelix.kongxia.activity.LogoutReasonPopupWindow;
import com.selrelix.kongxia.activity.ModifyPhoneFragmentActivity;
import com.selrelix.kongxia.activity.OldPhoneVerifyFragmentActivity;
import com.selrelix.kongxia.activity.PasswordVerifyFragmentActivity;
import com.selrelix.kongxia.activity.RentMeWebView;
import com.selrelix.kongxia.activity.RentalDetailsActivity;
import com.selrelix.kongxia.activity.ResetPasswordFragmentActivity;
import com.selrelix.kongxia.activity.SelectPicPopupActivity;
import com.selrelix.kongxia.activity.Setting2FragmentActivity;
import com.selrelix.kongxia.activity.TabDiscover2Activity;
import com.selrelix.kongxia.activity.TabHostMainActivity;
import com.selrelix.kongxia.activity.TabUserCenterActivity;
import com.selrelix.kongxia.activity.baiduface.FaceLivenessExpActivity;
import com.selrelix.kongxia.activity.login.LoginByCodeFragmentActivity;
import com.selrelix.kongxia.activity.login.LoginPassWordFragmentActivity;
import com.selrelix.kongxia.activity.login.OneKeyLoginLoadingFragmentActivity;
import com.selrelix.kongxia.activity.register.RegisterOneNewFragmentActivity;
import com.selrelix.kongxia.activity.register.RegisterThreeFragmentActivity;
import com.selrelix.kongxia.activity.register.RegisterThreeNewFragmentActivity;
import com.selrelix.kongxia.activity.register.RegisterTwoNewFragmentActivity;
import com.selrelix.kongxia.activity.setting.AccountSafeFragmentActivity;
import com.selrelix.kongxia.activity.user.RecommendFollowFragmentActivity;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.model.bean.NewCityBean;
import com.selrelix.kongxia.model.bean.RecommendFollowBean;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.widget.PwdLayout;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/** The shell's tabs, logging in, signing up, and the account's security. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /** From the seed; and past ClickUtils' window of 500 ms, which the login screen's click goes through too. */
    @Before
    public void seed() {
        AppRun.backend().reset();
        AppRun.clearTapGuards();
    }

    /**
     * A guest switches to Discover freely; Me sends the guest to the one-key login screen, which hands
     * over to password login; once logged in, Me opens.
     */
    @Test
    public void tabsLetGuestsBrowseAndSendThemToLogin() throws InterruptedException {
        TabHostMainActivity main = Robolectric.buildActivity(TabHostMainActivity.class, AppRun.startFromLauncher()).setup().get();
        tap(main.findViewById(R.id.rl_discover));
        assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof TabDiscover2Activity);
        tap(main.findViewById(R.id.rl_usercenter));
        Activity oneKey = next(OneKeyLoginLoadingFragmentActivity.class);
        assertTrue(oneKey.isFinishing());
        next(LoginPassWordFragmentActivity.class);
        assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof TabDiscover2Activity);

        AppRun.clearTapGuards(); // the login screen's tap, apart from the last one (ClickUtils)
        AppRun.login("13800000003");
        tap(main.findViewById(R.id.rl_usercenter));
        assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof TabUserCenterActivity);
    }

    /**
     * The country picker sets the code the number is sent with; a number unknown under that code offers to
     * register, a wrong password offers code login, and the right one logs in.
     */
    @Test
    public void passwordLoginWithCountryPickerWrongPasswordAndUnknownNumber() {
        AppRun.startFromLauncher();
        LoginPassWordFragmentActivity login = Robolectric.buildActivity(LoginPassWordFragmentActivity.class).setup().get();
        tap(login.findViewById(R.id.tv_phone_code));
        Intent pick = AppRun.started(ChooseCodeFragmentActivity.class);
        ChooseCodeFragmentActivity picker = Robolectric.buildActivity(ChooseCodeFragmentActivity.class, pick).setup().get();
        ListView codes = picker.findViewById(R.id.ps_listview);
        assertTrue(AppRun.idleUntil(() -> codes.getAdapter().getCount() > 0));
        for (int i = 0; i < codes.getAdapter().getCount(); i++) {
            Object item = codes.getAdapter().getItem(i);
            if (item instanceof NewCityBean && "中国香港".equals(((NewCityBean) item).getName())) {
                shadowOf(codes).performItemClick(i);
            }
        }
        shadowOf(login).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("+852", ((TextView) login.findViewById(R.id.tv_phone_code)).getText().toString());

        ((EditText) login.findViewById(R.id.et_user_phone)).setText("13800000005");
        EditText password = login.findViewById(R.id.pwdlayout).findViewById(R.id.clear_et_pwd);
        password.setText("12345");
        ((RadioButton) login.findViewById(R.id.rb_agree)).setChecked(true);
        tap(login.findViewById(R.id.tv_login));
        assertTrue(ShadowToast.showedToast("密码不能少于6位！"));
        password.setText("123456");
        tap(login.findViewById(R.id.tv_login));
        assertTrue(AppRun.idleUntil(() -> dialogSays("该手机尚未注册,请点击立即注册")));
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure).performClick();
        Intent register = AppRun.started(RegisterOneNewFragmentActivity.class);
        assertEquals("+852", register.getStringExtra("COUNTRY_CODE"));

        shadowOf(login).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("COUNTRY_CODE", "+86"));
        password.setText("654321");
        tap(login.findViewById(R.id.tv_login));
        assertTrue(AppRun.idleUntil(() -> dialogSays("密码错误,请选择验证码登录或重新输入")));
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure).performClick();
        AppRun.started(LoginByCodeFragmentActivity.class);
        assertFalse(RMApplication.isLogin());

        password.setText("123456");
        tap(login.findViewById(R.id.tv_login));
        assertTrue(AppRun.idleUntil(login::isFinishing));
        assertEquals(1035, shadowOf(login).getResultCode());
        assertTrue(RMApplication.isLogin());
        assertTrue(AppRun.idleUntil(() -> RMApplication.getInstance().getLoginUser() != null));
        assertEquals("糖糖", RMApplication.getInstance().getLoginUser().getNickname());
    }

    /**
     * Code login sends a code to the number and logs in with it (a wrong code is refused); a number with no
     * account goes on to set a password for a new one.
     */
    @Test
    public void codeLoginAndANewNumberGoesOnToRegister() {
        AppRun.startFromLauncher();
        LoginByCodeFragmentActivity login = codeLogin("13800000002");
        ((EditText) login.findViewById(R.id.et_verify_code)).setText(wrong(AppRun.backend().smsCode("13800000002")));
        tap(login.findViewById(R.id.tv_check_login));
        assertTrue(AppRun.idleUntil(() -> ShadowToast.showedToast("验证码错误")));
        assertFalse(RMApplication.isLogin());
        ((EditText) login.findViewById(R.id.et_verify_code)).setText(AppRun.backend().smsCode("13800000002"));
        tap(login.findViewById(R.id.tv_check_login));
        assertTrue(AppRun.idleUntil(login::isFinishing));
        AppRun.started(TabHostMainActivity.class);
        assertTrue(RMApplication.isLogin());
        assertEquals("u2", PreferencesSaver.getStringAttr("user_id"));

        PreferencesSaver.setStringAttr("user_token", "");
        LoginByCodeFragmentActivity fresh = codeLogin("13900000009");
        ((EditText) fresh.findViewById(R.id.et_verify_code)).setText(AppRun.backend().smsCode("13900000009"));
        tap(fresh.findViewById(R.id.tv_check_login));
        Intent next = AppRun.started(RegisterTwoNewFragmentActivity.class);
        assertEquals("13900000009", next.getStringExtra("PHONE_NUM"));
        assertFalse(RMApplication.isLogin());
    }

    /**
     * Code login on a new device: the login asks for the face check; its result (a failed compare: she has no face on
     * file) is kept in her device log and she goes on to the shell, logged in; her next login asks no face.
     */
    @Test
    public void codeLoginOnANewDeviceAsksTheFaceOnce() throws Exception {
        AppRun.startFromLauncher();
        allowCamera();
        LoginByCodeFragmentActivity login = codeLogin("13800000007");
        ((EditText) login.findViewById(R.id.et_verify_code)).setText(AppRun.backend().smsCode("13800000007"));
        tap(login.findViewById(R.id.tv_check_login));
        Intent check = AppRun.started(FaceLivenessExpActivity.class);
        assertEquals(5, check.getIntExtra("FACE_ID_TYPE", 0));
        shadowOf(login).receiveResult(check, shadowOf(faceCheck(check)).getResultCode(), null);
        AppRun.started(TabHostMainActivity.class);
        assertTrue(RMApplication.isLogin());
        JsonObject log = Taps.user("u7").getAsJsonArray("dev_log").get(0).getAsJsonObject();
        assertEquals("你还没有录入人脸，无法比对", log.get("status").getAsString());
        assertFalse(Taps.user("u7").has("isNeedFace"));

        LoginByCodeFragmentActivity again = codeLogin("13800000007");
        ((EditText) again.findViewById(R.id.et_verify_code)).setText(AppRun.backend().smsCode("13800000007"));
        tap(again.findViewById(R.id.tv_check_login));
        assertEquals(TabHostMainActivity.class.getName(), AppRun.started(next -> true).getComponent().getClassName());
    }

    /**
     * The platform clients aren't installed here (QQ says so; Weibo's sign-in service answers an error), so the
     * test hands each platform's answer to the screen's listener, as the platform would. A Weibo id bound to an
     * account logs it in; an unknown QQ id gets an account with only that binding, the app goes on to bind a phone,
     * and the sign-up completes that same account.
     */
    @Test
    public void platformLoginKnownAndNewAccount() throws Exception {
        AppRun.backend().changeUser("u3", user -> user.add("weibo", new JsonParser().parse("{\"uid\":\"wb-lily\"}")));
        Robolectric.buildActivity(TabHostMainActivity.class, AppRun.startFromLauncher()).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick(); // the home tab's privacy terms
        LoginPassWordFragmentActivity login = Robolectric.buildActivity(LoginPassWordFragmentActivity.class).setup().get();
        ((RadioButton) login.findViewById(R.id.rb_agree)).setChecked(true);
        tap(login.findViewById(R.id.img_weibo));
        assertTrue(ShadowToast.showedToast("授权失败"));
        platformAnswers(login, SHARE_MEDIA.SINA, "uid", "wb-lily", "access_token", "t1");
        assertTrue(AppRun.idleUntil(login::isFinishing));
        assertEquals("u3", PreferencesSaver.getStringAttr("user_id"));
        assertTrue(RMApplication.isLogin());

        PreferencesSaver.setStringAttr("user_token", "");
        LoginPassWordFragmentActivity again = Robolectric.buildActivity(LoginPassWordFragmentActivity.class).setup().get();
        ((RadioButton) again.findViewById(R.id.rb_agree)).setChecked(true);
        tap(again.findViewById(R.id.img_qq));
        assertTrue(ShadowToast.showedToast("手机未安装QQ"));
        platformAnswers(again, SHARE_MEDIA.QQ, "openid", "qq-new", "access_token", "t2");
        Intent bindPhone = AppRun.started(RegisterOneNewFragmentActivity.class);
        assertEquals(2, bindPhone.getIntExtra("THIRD_TYPE", 0));
        assertTrue(bindPhone.getBooleanExtra("IS_GZH", false));
        assertFalse(RMApplication.isLogin());

        RegisterOneNewFragmentActivity phone = Robolectric.buildActivity(RegisterOneNewFragmentActivity.class, bindPhone).setup().get();
        Intent setPassword = verifyNewPhone(phone, "13900000010");
        assertTrue(setPassword.getBooleanExtra("IS_GZH", false));
        signUp(setPassword, "abc12345", "小青");
        JsonObject account = user("13900000010");
        assertEquals("qq-new", account.getAsJsonObject("qq").get("openid").getAsString());
        assertEquals(9, AppRun.backend().table("users").getAsJsonObject().size());
        assertEquals(account.get("uid").getAsString(), PreferencesSaver.getStringAttr("user_id"));
    }

    /**
     * Register from password login: the SMS code (an empty one is refused), a password (a too simple one is
     * refused), gender, nickname and birthday; the new account is logged in and sees the recommended users next.
     */
    @Test
    public void registerANewAccount() {
        AppRun.startFromLauncher();
        LoginPassWordFragmentActivity login = Robolectric.buildActivity(LoginPassWordFragmentActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_user_phone)).setText("13900000011");
        tap(login.findViewById(R.id.tv_register));
        RegisterOneNewFragmentActivity one = next(RegisterOneNewFragmentActivity.class);
        Intent setPassword = verifyNewPhone(one, "13900000011");
        RegisterTwoNewFragmentActivity two = Robolectric.buildActivity(RegisterTwoNewFragmentActivity.class, setPassword).setup().get();
        ((PwdLayout) two.findViewById(R.id.pwd_layout_set_pwd)).getEditText().setText("abcdefgh");
        tap(two.findViewById(R.id.tv_next));
        assertTrue(ShadowToast.showedToast("密码过于简单 请尝试字母、数字组合"));
        signUp(setPassword, "abc12345", "新朋友");
        JsonObject account = user("13900000011");
        assertEquals("abc12345|新朋友|2|2000-05-20", account.get("password").getAsString() + "|"
                + account.get("nickname").getAsString() + "|" + account.get("gender").getAsInt() + "|"
                + account.get("birthday").getAsString());
        assertTrue(RMApplication.isLogin());
        assertEquals(account.get("uid").getAsString(), PreferencesSaver.getStringAttr("user_id"));
    }

    /**
     * The Me tab asks a user whose photo isn't matched to their face to upload a real photo; the picked
     * picture goes up, is checked against the face, and becomes the avatar (first photo, detected).
     */
    @Test
    public void uploadARealPhotoAvatar() throws Exception {
        AppRun.backend().changeUser("u2", user -> user.getAsJsonArray("photos").get(0).getAsJsonObject()
                .addProperty("faceDetectStatus", 1));
        AppRun.login("13800000002");
        TabUserCenterActivity me = Robolectric.buildActivity(TabUserCenterActivity.class).setup().get();
        TextView hint = me.findViewById(R.id.tv_go_to_verify);
        assertTrue(AppRun.idleUntil(() -> me.findViewById(R.id.rl_complete_info_hint).getVisibility() == View.VISIBLE));
        tap(hint);
        Intent upload = AppRun.started(RegisterThreeFragmentActivity.class);
        RegisterThreeFragmentActivity avatar = Robolectric.buildActivity(RegisterThreeFragmentActivity.class, upload).setup().get();
        tap(avatar.findViewById(R.id.tv_confirm));
        assertTrue(ShadowToast.showedToast("请选择头像"));
        tap(avatar.findViewById(R.id.img_photo));
        File picture = File.createTempFile("avatar", ".jpg");
        Files.write(picture.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, 7, 7, 7});
        shadowOf(avatar).receiveResult(AppRun.started(SelectPicPopupActivity.class), SelectPicPopupActivity.SET_RESULTCODE,
                new Intent().putExtra("IntentPhotoPath", picture.getPath()));
        assertTrue(AppRun.idleUntil(() -> AppRun.backend().table("photos").getAsJsonArray().size() == 1));
        AppRun.settle(); // the photo's answer reaches the screen after the backend has stored it
        tap(avatar.findViewById(R.id.tv_confirm));
        assertTrue(AppRun.idleUntil(avatar::isFinishing));
        assertTrue(ShadowToast.showedToast("头像上传成功"));
        JsonObject photo = Taps.user("u2").getAsJsonArray("photos").get(0).getAsJsonObject();
        assertEquals(3, photo.get("faceDetectStatus").getAsInt());
        assertEquals(Taps.user("u2").get("avatar").getAsString(), photo.get("url").getAsString());
        assertEquals(5, new URL(photo.get("url").getAsString()).openConnection().getContentLength());
    }

    /**
     * A sign-up with a photo (the profile step in sign-up mode, with what the earlier steps carry): the photo goes up
     * with the sign-up's upload token and the photo route takes it without a session; a woman's sign-up takes the
     * face check first; the new account shows the photo at its URL, detected as her face.
     */
    @Test
    public void signUpPhotoIsStoredAndMatchedToTheFace() throws Exception {
        AppRun.startFromLauncher();
        Intent first = new Intent(RuntimeEnvironment.getApplication(), RegisterOneNewFragmentActivity.class)
                .putExtra("COUNTRY_CODE", "+86");
        verifyNewPhone(Robolectric.buildActivity(RegisterOneNewFragmentActivity.class, first).setup().get(), "13900000013");
        Intent profile = new Intent(RuntimeEnvironment.getApplication(), RegisterThreeFragmentActivity.class)
                .putExtra("IS_REGISTER", true).putExtra("COUNTRY_CODE", "+86").putExtra("PHONENUM", "13900000013")
                .putExtra("CODE", AppRun.backend().smsCode("13900000013")).putExtra("PASSWORD", "abc12345");
        RegisterThreeFragmentActivity three = Robolectric.buildActivity(RegisterThreeFragmentActivity.class, profile).setup().get();
        tap(three.findViewById(R.id.img_photo));
        File picture = File.createTempFile("signup", ".jpg");
        Files.write(picture.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, 1, 3, 5, 7});
        shadowOf(three).receiveResult(AppRun.started(SelectPicPopupActivity.class), SelectPicPopupActivity.SET_RESULTCODE,
                new Intent().putExtra("IntentPhotoPath", picture.getPath()));
        assertTrue(AppRun.idleUntil(() -> AppRun.backend().table("photos").getAsJsonArray().size() == 1));
        ((EditText) three.findViewById(R.id.et_user_nickname)).setText("小美");
        ((RadioButton) three.findViewById(R.id.rb_girl)).setChecked(true);
        allowCamera();
        tap(three.findViewById(R.id.tv_confirm));
        Intent check = AppRun.started(FaceLivenessExpActivity.class);
        FaceLivenessExpActivity face = faceCheck(check);
        AppRun.clearTapGuards();
        shadowOf(three).receiveResult(check, Activity.RESULT_OK, shadowOf(face).getResultIntent());
        AppRun.started(RecommendFollowFragmentActivity.class);
        JsonObject account = user("13900000013");
        JsonObject photo = account.getAsJsonArray("photos").get(0).getAsJsonObject();
        assertEquals(AppRun.backend().table("photos").getAsJsonArray().get(0).getAsJsonObject().get("url"), photo.get("url"));
        assertEquals(photo.get("url"), account.get("avatar"));
        assertEquals(3, photo.get("faceDetectStatus").getAsInt());
        assertTrue(account.getAsJsonArray("faces").get(0).getAsString().startsWith("http://"));
    }

    /** After sign-up the recommended users are all chosen; the user leaves one out and follows the others. */
    @Test
    public void followRecommendedUsers() {
        AppRun.login("13800000006");
        shell();
        RecommendFollowFragmentActivity recommended = Robolectric.buildActivity(RecommendFollowFragmentActivity.class).setup().get();
        GridView users = recommended.findViewById(R.id.gv_list);
        assertTrue(AppRun.idleUntil(() -> users.getAdapter().getCount() > 2));
        String left = ((RecommendFollowBean.RFData) users.getAdapter().getItem(0)).getUid();
        users.getAdapter().getView(0, null, users).findViewById(R.id.rl_main).performClick();
        tap(recommended.findViewById(R.id.tv_follow));
        assertTrue(AppRun.idleUntil(recommended::isFinishing));
        JsonArray follows = AppRun.backend().table("follows").getAsJsonArray();
        for (int i = 0; i < users.getAdapter().getCount(); i++) {
            String uid = ((RecommendFollowBean.RFData) users.getAdapter().getItem(i)).getUid();
            assertEquals(!uid.equals(left), follows.contains(new JsonPrimitive("u6>" + uid)));
            assertFalse(uid.equals("u8")); // a cancelled account is never recommended
        }
        assertEquals(TabHostMainActivity.class.getName(), AppRun.started(TabHostMainActivity.class).getComponent().getClassName());
    }

    /**
     * A forgotten password on a fresh install, from the login screen's link: the number, the SMS code and a
     * new password (a code of the wrong length is refused), then the face check, whose liveness image goes with the
     * reset.
     */
    @Test
    public void resetAForgottenPassword() throws Exception {
        AppRun.startFromLauncher();
        LoginPassWordFragmentActivity login = Robolectric.buildActivity(LoginPassWordFragmentActivity.class).setup().get();
        tap(login.findViewById(R.id.tv_forget_pwd));
        ForgetPwdOneFragmentActivity one = next(ForgetPwdOneFragmentActivity.class);
        ((EditText) one.findViewById(R.id.et_phone_num)).setText("13800000006");
        tap(one.findViewById(R.id.tv_next));
        ForgetPwdTwoFragmentActivity two = next(ForgetPwdTwoFragmentActivity.class);
        tap(two.findViewById(R.id.tv_send_code));
        assertTrue(AppRun.idleUntil(() -> AppRun.backend().smsCode("13800000006") != null));
        ((PwdLayout) two.findViewById(R.id.pwd_layout_new_pwd)).getEditText().setText("newpass1");
        ((EditText) two.findViewById(R.id.et_verify_code)).setText("123");
        tap(two.findViewById(R.id.tv_confirm));
        assertTrue(ShadowToast.showedToast("请输入正确的验证码！"));
        ((EditText) two.findViewById(R.id.et_verify_code)).setText(AppRun.backend().smsCode("13800000006"));
        allowCamera();
        tap(two.findViewById(R.id.tv_confirm));
        Intent check = AppRun.started(FaceLivenessExpActivity.class);
        FaceLivenessExpActivity face = faceCheck(check);
        assertTrue(shadowOf(face).getResultIntent().getStringExtra("FACES") != null);
        shadowOf(two).receiveResult(check, Activity.RESULT_OK, shadowOf(face).getResultIntent());
        assertTrue(AppRun.idleUntil(() -> ShadowToast.showedToast("密码修改成功")));
        assertEquals("newpass1", Taps.user("u6").get("password").getAsString());
    }

    /**
     * What a forgotten password's reset refuses, and how the screen answers: another account's face gets the face
     * check offered again; a wrong code (read after the face check) only says the check failed.
     */
    @Test
    public void resetRefusesAnotherFaceAndAWrongCode() {
        AppRun.startFromLauncher();
        allowCamera();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForgetPwdTwoFragmentActivity.class)
                .putExtra("country_code", "+86").putExtra("phone_num", "13800000006");
        ForgetPwdTwoFragmentActivity two = Robolectric.buildActivity(ForgetPwdTwoFragmentActivity.class, intent).setup().get();
        tap(two.findViewById(R.id.tv_send_code));
        assertTrue(AppRun.idleUntil(() -> AppRun.backend().smsCode("13800000006") != null));
        EditText code = two.findViewById(R.id.et_verify_code);
        code.setText(AppRun.backend().smsCode("13800000006"));
        ((PwdLayout) two.findViewById(R.id.pwd_layout_new_pwd)).getEditText().setText("newpass1");
        tap(two.findViewById(R.id.tv_confirm));
        shadowOf(two).receiveResult(AppRun.started(FaceLivenessExpActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("FACES", "http://img.photos.example/u1-face.jpg"));
        assertTrue(AppRun.idleUntil(() -> dialogSays("人脸识别失败，请重试")));
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure).performClick();
        Intent again = AppRun.started(FaceLivenessExpActivity.class);
        code.setText(wrong(AppRun.backend().smsCode("13800000006")));
        shadowOf(two).receiveResult(again, Activity.RESULT_OK,
                new Intent().putExtra("FACES", "http://img.photos.example/u6-face.jpg"));
        assertTrue(AppRun.idleUntil(() -> ShadowToast.showedToast("验证失败")));
        assertEquals("123456", Taps.user("u6").get("password").getAsString());
    }

    /** Changing the password checks the old one on the server and refuses a new one equal to the old. */
    @Test
    public void changeThePassword() {
        AppRun.login("13800000004");
        AccountSafeFragmentActivity safe = Robolectric.buildActivity(AccountSafeFragmentActivity.class).setup().get();
        tap(safe.findViewById(R.id.rl_reset_pwd));
        ResetPasswordFragmentActivity change = next(ResetPasswordFragmentActivity.class);
        EditText old = ((PwdLayout) change.findViewById(R.id.pwd_layout_old_pwd)).getEditText();
        EditText fresh = ((PwdLayout) change.findViewById(R.id.pwd_layout_new_pwd)).getEditText();
        old.setText("abc123");
        fresh.setText("abc123");
        tap(change.findViewById(R.id.img_right));
        assertTrue(ShadowToast.showedToast("您输入的新旧密码相同"));
        fresh.setText("xyz789");
        tap(change.findViewById(R.id.img_right));
        assertTrue(AppRun.idleUntil(() -> ShadowToast.showedToast("原密码错误")));
        assertFalse(change.isFinishing());
        old.setText("123456");
        tap(change.findViewById(R.id.img_right));
        assertTrue(AppRun.idleUntil(change::isFinishing));
        assertTrue(ShadowToast.showedToast("密码修改成功"));
        assertEquals("xyz789", Taps.user("u4").get("password").getAsString());
    }

    /**
     * The account screen shows the bound phone; binding Weibo takes the platform's answer (handed to the
     * screen's listener, as the sign-in service isn't here), unbinding drops it, and an id bound to another account
     * is refused.
     */
    @Test
    public void bindAndUnbindAPlatform() throws Exception {
        AppRun.backend().changeUser("u1", user -> user.add("qq", new JsonParser().parse("{\"openid\":\"qq-xia\"}")));
        AppRun.login("13800000003");
        AccountSafeFragmentActivity safe = Robolectric.buildActivity(AccountSafeFragmentActivity.class).setup().get();
        tap(safe.findViewById(R.id.rl_bangding));
        AccountBindFragmentActivity bind = next(AccountBindFragmentActivity.class);
        assertEquals("138****0003", ((TextView) bind.findViewById(R.id.tv_bind_phone)).getText().toString());
        Button weibo = bind.findViewById(R.id.btn_bind_sina);
        tap(weibo);
        assertTrue(AppRun.idleUntil(() -> ShadowToast.showedToast("授权失败")));
        platformAnswers(bind, SHARE_MEDIA.SINA, "uid", "wb-lily", "userName", "Lily微博", "access_token", "t3");
        assertTrue(AppRun.idleUntil(() -> "解绑".equals(weibo.getText().toString())));
        assertEquals("Lily微博", Taps.user("u3").getAsJsonObject("weibo").get("userName").getAsString());

        platformAnswers(bind, SHARE_MEDIA.QQ, "openid", "qq-xia", "access_token", "t4");
        assertTrue(AppRun.idleUntil(() -> ShadowToast.showedToast("该账号已绑定其他用户")));
        assertFalse(Taps.user("u3").has("qq"));

        tap(weibo);
        assertTrue(AppRun.idleUntil(() -> "绑定".equals(weibo.getText().toString())));
        assertTrue(ShadowToast.showedToast("解绑成功"));
        assertFalse(Taps.user("u3").has("weibo"));
    }

    /**
     * Changing the phone: a code to the bound phone proves the owner, then a code to the new number; a number
     * of another account is refused.
     */
    @Test
    public void changeTheBoundPhone() {
        AppRun.login("13800000005");
        AccountBindFragmentActivity bind = Robolectric.buildActivity(AccountBindFragmentActivity.class).setup().get();
        tap(bind.findViewById(R.id.btn_bind_phone));
        Intent verify = AppRun.started(OldPhoneVerifyFragmentActivity.class);
        OldPhoneVerifyFragmentActivity old = Robolectric.buildActivity(OldPhoneVerifyFragmentActivity.class, verify).setup().get();
        tap(old.findViewById(R.id.tv_modify_send_code));
        assertTrue(AppRun.idleUntil(() -> AppRun.backend().smsCode("13800000005") != null));
        ((EditText) old.findViewById(R.id.et_modify_verify_code)).setText(AppRun.backend().smsCode("13800000005"));
        tap(old.findViewById(R.id.tv_submit));
        assertTrue(AppRun.idleUntil(old::isFinishing));
        shadowOf(bind).receiveResult(verify, Activity.RESULT_OK, null);
        Intent modify = AppRun.started(ModifyPhoneFragmentActivity.class);
        ModifyPhoneFragmentActivity phone = Robolectric.buildActivity(ModifyPhoneFragmentActivity.class, modify).setup().get();
        EditText number = phone.findViewById(R.id.et_modify_input_new_phone);
        for (String tried : new String[]{"13800000001", "13900000012"}) {
            number.setText(tried);
            tap(phone.findViewById(R.id.tv_modify_send_code));
            assertTrue(AppRun.idleUntil(() -> AppRun.backend().smsCode(tried) != null));
            ((EditText) phone.findViewById(R.id.et_modify_verify_code)).setText(AppRun.backend().smsCode(tried));
            tap(phone.findViewById(R.id.tv_modify));
        }
        assertTrue(ShadowToast.showedToast("该手机号已注册"));
        assertTrue(AppRun.idleUntil(phone::isFinishing));
        assertTrue(ShadowToast.showedToast("号码更换成功"));
        assertEquals("13900000012", Taps.user("u5").get("phone").getAsString());
        shadowOf(bind).receiveResult(modify, Activity.RESULT_OK, null);
        assertEquals("139****0012", ((TextView) bind.findViewById(R.id.tv_bind_phone)).getText().toString());
    }

    /** Changing the phone without the old phone: the account's password proves the owner instead (a wrong one is refused). */
    @Test
    public void oldPhoneUnavailableProvesTheOwnerByPassword() {
        AppRun.login("13800000005");
        AccountBindFragmentActivity bind = Robolectric.buildActivity(AccountBindFragmentActivity.class).setup().get();
        tap(bind.findViewById(R.id.btn_bind_phone));
        Intent verify = AppRun.started(OldPhoneVerifyFragmentActivity.class);
        OldPhoneVerifyFragmentActivity old = Robolectric.buildActivity(OldPhoneVerifyFragmentActivity.class, verify).setup().get();
        tap(old.findViewById(R.id.phone_unavailable));
        PasswordVerifyFragmentActivity check = next(PasswordVerifyFragmentActivity.class);
        EditText password = check.findViewById(R.id.et_verification_pwd);
        password.setText("654321");
        tap(check.findViewById(R.id.tv_submit));
        assertTrue(AppRun.idleUntil(() -> ShadowToast.showedToast("密码错误")));
        assertFalse(check.isFinishing());
        password.setText("123456");
        tap(check.findViewById(R.id.tv_submit));
        assertTrue(AppRun.idleUntil(check::isFinishing));
        shadowOf(old).receiveResult(check.getIntent(), shadowOf(check).getResultCode(), null);
        assertTrue(old.isFinishing());
        shadowOf(bind).receiveResult(verify, shadowOf(old).getResultCode(), null);
        AppRun.started(ModifyPhoneFragmentActivity.class);
    }

    /**
     * Closing the account: refused while an order is under way; else a reason, a confirmation, the password
     * (checked by the server), and the account is closed, its sessions ended and the app logged out.
     */
    @Test
    public void cancelTheAccount() {
        AppRun.login("13800000001");
        shell();
        AccountSafeFragmentActivity busy = Robolectric.buildActivity(AccountSafeFragmentActivity.class).setup().get();
        tap(busy.findViewById(R.id.rl_logout));
        assertTrue(AppRun.idleUntil(() -> dialogSays("您有进行中的邀约，完成后才能注销账号")));

        AppRun.login("13800000006");
        String session = PreferencesSaver.getStringAttr("user_token");
        AccountSafeFragmentActivity safe = Robolectric.buildActivity(AccountSafeFragmentActivity.class).setup().get();
        tap(safe.findViewById(R.id.rl_logout));
        Intent why = AppRun.started(LogoutReasonPopupWindow.class);
        LogoutReasonPopupWindow reasons = Robolectric.buildActivity(LogoutReasonPopupWindow.class, why).setup().get();
        shadowOf((ListView) reasons.findViewById(R.id.lv_list_reason)).performItemClick(1);
        shadowOf(safe).receiveResult(why, Activity.RESULT_OK, shadowOf(reasons).getResultIntent());
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure).performClick();
        Intent confirm = AppRun.started(CancellationFragmentActivity.class);
        CancellationFragmentActivity cancel = Robolectric.buildActivity(CancellationFragmentActivity.class, confirm).setup().get();
        EditText password = cancel.findViewById(R.id.et_verification_pwd);
        tap(cancel.findViewById(R.id.tv_next));
        assertTrue(ShadowToast.showedToast("请输入账号密码！"));
        password.setText("1234567");
        tap(cancel.findViewById(R.id.tv_next));
        assertTrue(AppRun.idleUntil(() -> ShadowToast.showedToast("密码错误")));
        password.setText("123456");
        tap(cancel.findViewById(R.id.tv_next));
        assertTrue(AppRun.idleUntil(() -> dialogSays("继续操作，你的账号将会被注销，其他人将无法找到您的账号")));
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure).performClick();
        assertTrue(AppRun.idleUntil(cancel::isFinishing));
        assertTrue(ShadowToast.showedToast("您的账号已成功注销"));
        assertFalse(RMApplication.isLogin());
        JsonObject closed = Taps.user("u6");
        assertTrue(closed.get("have_close_account").getAsBoolean());
        assertEquals("找到了更合适的平台", closed.get("close_reason").getAsString());
        assertFalse(AppRun.backend().table("tokens").getAsJsonObject().has(session));
        shadowOf(safe).receiveResult(confirm, Activity.RESULT_OK, null);
        assertTrue(safe.isFinishing());
    }

    /**
     * Logging in to a closed account offers to reactivate it; after the face check (the device's liveness
     * result handed to the face screen, compared with the face on file) the account is open again and logged in.
     */
    @Test
    public void reactivateAClosedAccount() throws Exception {
        AppRun.backend().changeUser("u8", user -> user.add("faces", new JsonParser().parse("[\"http://img.photos.example/u8-face.jpg\"]")));
        AppRun.startFromLauncher();
        LoginPassWordFragmentActivity login = Robolectric.buildActivity(LoginPassWordFragmentActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_user_phone)).setText("13800000008");
        ((EditText) login.findViewById(R.id.pwdlayout).findViewById(R.id.clear_et_pwd)).setText("123456");
        ((RadioButton) login.findViewById(R.id.rb_agree)).setChecked(true);
        tap(login.findViewById(R.id.tv_login));
        assertTrue(AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        AlertDialog reactivate = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("该账号已被注销，是否重新激活", ((TextView) reactivate.findViewById(android.R.id.message)).getText().toString());
        allowCamera();
        reactivate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent check = AppRun.started(FaceLivenessExpActivity.class);
        assertEquals(3, check.getIntExtra("FACE_ID_TYPE", 0));
        FaceLivenessExpActivity face = faceCheck(check);
        assertEquals(Activity.RESULT_OK, shadowOf(face).getResultCode());
        shadowOf(login).receiveResult(check, Activity.RESULT_OK, null);
        AppRun.started(TabHostMainActivity.class);
        assertFalse(Taps.user("u8").get("have_close_account").getAsBoolean());
        assertTrue(RMApplication.isLogin());
    }

    /** Logging out from the settings asks first, ends the session on the server and the app's login. */
    @Test
    public void logOut() {
        AppRun.login("13800000002");
        String session = PreferencesSaver.getStringAttr("user_token");
        shell();
        Setting2FragmentActivity settings = Robolectric.buildActivity(Setting2FragmentActivity.class).setup().get();
        tap(settings.findViewById(R.id.tv_logout));
        assertTrue(dialogSays("确定退出登录吗?"));
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure).performClick();
        assertTrue(AppRun.idleUntil(() -> !RMApplication.isLogin()));
        assertEquals("", PreferencesSaver.getStringAttr("user_id"));
        assertFalse(AppRun.backend().table("tokens").getAsJsonObject().has(session));
    }

    /**
     * A banned user's first try to chat shows the ban notice with its reason and marks it read on the server;
     * a later try only says why, and no chat opens. The notice screen (nothing starts it; opened directly) links to
     * the ban's detail page, which gives the reason.
     */
    @Test
    public void banNoticeThenBlock() throws Exception {
        AppRun.backend().changeUser("u1", user -> {
            user.addProperty("banStatus", true);
            user.add("ban", new JsonParser().parse("{\"cate\":0,\"read\":0,\"reason\":\"发布违规广告，禁止私信7天\"}"));
        });
        AppRun.login("13800000001");
        assertTrue(AppRun.idleUntil(() -> RMApplication.getInstance().getLoginUser() != null));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RentalDetailsActivity.class).putExtra("USER_ID", "u2");
        RentalDetailsActivity profile = Robolectric.buildActivity(RentalDetailsActivity.class, intent).setup().get();
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(profile).contains("阿杰")));
        tap(profile.findViewById(R.id.rl_chat));
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("发布违规广告，禁止私信7天", ((TextView) notice.findViewById(R.id.content)).getText().toString());
        assertTrue(AppRun.idleUntil(() -> Taps.user("u1").getAsJsonObject("ban").get("read").getAsInt() == 1));
        notice.findViewById(R.id.tv_got_it).performClick();
        ShadowToast.reset();
        tap(profile.findViewById(R.id.rl_chat));
        assertTrue(ShadowToast.showedToast("发布违规广告，禁止私信7天"));
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertFalse(next.getComponent().getClassName().endsWith("ConversationActivity"));
        }
        DiaLogUserBanActivity banned = Robolectric.buildActivity(DiaLogUserBanActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), DiaLogUserBanActivity.class).putExtra("BAN_REASON", "发布违规广告")).setup().get();
        tap(banned.findViewById(R.id.tv_detail));
        try (InputStream page = new URL(AppRun.started(RentMeWebView.class).getStringExtra("WEB_URL")).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("原因：发布违规广告，禁止私信7天"));
        }
    }

    /**
     * Runs the face screen the app started until MegLive, which finds no camera here, then hands the screen the
     * device's liveness result as MegLive would; the screen goes on with its own calls. Returns the screen.
     */
    private static FaceLivenessExpActivity faceCheck(Intent started) throws Exception {
        FaceLivenessExpActivity face = Robolectric.buildActivity(FaceLivenessExpActivity.class, started).setup().get();
        assertTrue(AppRun.idleUntil(() -> ShadowToast.showedToast("预识别失败！没有可用的摄像头")));
        String bizToken = AppRun.backend().table("bizTokens").getAsJsonObject().keySet().iterator().next();
        Field callback = FaceLivenessExpActivity.class.getDeclaredField("detectCallback");
        callback.setAccessible(true);
        ((DetectCallback) callback.get(face)).onDetectFinish(bizToken, 1000, "", "liveness " + System.nanoTime());
        assertTrue(AppRun.idleUntil(() -> shadowOf(face).getResultCode() == Activity.RESULT_OK));
        return face;
    }

    /** The user has let the app use the camera and storage, which the face check asks for first. */
    private static void allowCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The shell, as the app keeps it under every screen (some screens reset its tab). */
    private static TabHostMainActivity shell() {
        return Robolectric.buildActivity(TabHostMainActivity.class).setup().get();
    }

    /** Sends the code to a new number on the first register screen and verifies it; returns the password step's intent. */
    private static Intent verifyNewPhone(RegisterOneNewFragmentActivity screen, String phone) {
        ((EditText) screen.findViewById(R.id.et_register_phone)).setText(phone);
        screen.findViewById(R.id.rb_agree).performClick();
        tap(screen.findViewById(R.id.tv_send_code));
        assertTrue(AppRun.idleUntil(() -> AppRun.backend().smsCode(phone) != null));
        tap(screen.findViewById(R.id.tv_next));
        assertTrue(ShadowToast.showedToast("请输入正确的验证码！"));
        ((EditText) screen.findViewById(R.id.et_verify_code)).setText(AppRun.backend().smsCode(phone));
        tap(screen.findViewById(R.id.tv_next));
        return AppRun.started(RegisterTwoNewFragmentActivity.class);
    }

    /** The password step and the profile step of registering, up to the recommended users. */
    private static void signUp(Intent setPassword, String password, String nickname) {
        RegisterTwoNewFragmentActivity two = Robolectric.buildActivity(RegisterTwoNewFragmentActivity.class, setPassword).setup().get();
        ((PwdLayout) two.findViewById(R.id.pwd_layout_set_pwd)).getEditText().setText(password);
        tap(two.findViewById(R.id.tv_next));
        RegisterThreeNewFragmentActivity three = next(RegisterThreeNewFragmentActivity.class);
        tap(three.findViewById(R.id.tv_confirm));
        assertTrue(ShadowToast.showedToast("请填写昵称"));
        tap(three.findViewById(R.id.tv_nv));
        ((EditText) three.findViewById(R.id.et_user_nickname)).setText(nickname);
        ((EditText) three.findViewById(R.id.et_user_birthday)).setText("2000-05-20"); // what the date picker sets
        tap(three.findViewById(R.id.tv_confirm));
        assertTrue(AppRun.idleUntil(three::isFinishing));
        AppRun.started(RecommendFollowFragmentActivity.class);
    }

    /** The stored account with this phone. */
    private static JsonObject user(String phone) {
        for (Map.Entry<String, JsonElement> user : AppRun.backend().table("users").getAsJsonObject().entrySet()) {
            JsonObject found = user.getValue().getAsJsonObject();
            if (found.has("phone") && phone.equals(found.get("phone").getAsString())) {
                return found;
            }
        }
        throw new AssertionError("no account with " + phone);
    }

    /** Hands a platform's sign-in answer to the screen's own auth listener, as the platform's client would. */
    private static void platformAnswers(Activity screen, SHARE_MEDIA platform, String... keyValues) throws Exception {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            data.put(keyValues[i], keyValues[i + 1]);
        }
        Field listener = screen.getClass().getDeclaredField("umAuthListener");
        listener.setAccessible(true);
        ((UMAuthListener) listener.get(screen)).onComplete(platform, 2, data);
    }

    /** The code login screen as password login opens it, with a code sent to the number. */
    private static LoginByCodeFragmentActivity codeLogin(String phone) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginByCodeFragmentActivity.class)
                .putExtra("COUNTRY_CODE", "+86").putExtra("PHONE_NUM", phone);
        LoginByCodeFragmentActivity login = Robolectric.buildActivity(LoginByCodeFragmentActivity.class, intent).setup().get();
        ((RadioButton) login.findViewById(R.id.rb_agree)).setChecked(true);
        tap(login.findViewById(R.id.tv_send_code));
        assertTrue(AppRun.idleUntil(() -> AppRun.backend().smsCode(phone) != null));
        return login;
    }

    /** Another code of the same length. */
    private static String wrong(String code) {
        return code.equals("0000") ? "1111" : "0000";
    }

    private static boolean dialogSays(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView content = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.tv_title_content);
        return content != null && text.equals(content.getText().toString());
    }

}
