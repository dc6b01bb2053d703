package com.selrelix.kongxia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selrelix.kongxia.activity.ChooseCodeFragmentActivity;
import com.selrelix.kongxia.activity.TabDiscover2Activity;
import com.selrelix.kongxia.activity.TabHostMainActivity;
import com.selrelix.kongxia.activity.TabUserCenterActivity;
import com.selrelix.kongxia.activity.login.LoginByCodeFragmentActivity;
import com.selrelix.kongxia.activity.login.LoginPassWordFragmentActivity;
import com.selrelix.kongxia.activity.login.OneKeyLoginLoadingFragmentActivity;
import com.selrelix.kongxia.activity.register.RegisterOneNewFragmentActivity;
import com.selrelix.kongxia.activity.register.RegisterTwoNewFragmentActivity;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.model.bean.NewCityBean;
import com.selrelix.kongxia.util.PreferencesSaver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** P01: the shell's tabs, logging in, signing up, and the account's security. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void seed() {
        AppRun.backend().reset();
    }

    /**
     * Jobs 3 and 11: a guest switches to Discover freely; Me sends the guest to the one-key login screen, which hands
     * over to password login; once logged in, Me opens.
     */
    @Test
    public void tabsLetGuestsBrowseAndSendThemToLogin() {
        TabHostMainActivity main = Robolectric.buildActivity(TabHostMainActivity.class, AppRun.startFromLauncher()).setup().get();
        tap(main.findViewById(R.id.rl_discover));
        assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof TabDiscover2Activity);
        tap(main.findViewById(R.id.rl_usercenter));
        Activity oneKey = next(OneKeyLoginLoadingFragmentActivity.class);
        assertTrue(oneKey.isFinishing());
        next(LoginPassWordFragmentActivity.class);
        assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof TabDiscover2Activity);

        AppRun.login("13800000003");
        tap(main.findViewById(R.id.rl_usercenter));
        assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof TabUserCenterActivity);
    }

    /**
     * Job 8: the country picker sets the code the number is sent with; a number unknown under that code offers to
     * register, a wrong password offers code login, and the right one logs in.
     */
    @Test
    public void passwordLoginWithCountryPickerWrongPasswordAndUnknownNumber() {
        AppRun.startFromLauncher();
        LoginPassWordFragmentActivity login = Robolectric.buildActivity(LoginPassWordFragmentActivity.class).setup().get();
        tap(login.findViewById(R.id.tv_phone_code));
        Intent pick = started(ChooseCodeFragmentActivity.class);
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
        Intent register = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterOneNewFragmentActivity.class.getName(), register.getComponent().getClassName());
        assertEquals("+852", register.getStringExtra("COUNTRY_CODE"));

        shadowOf(login).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("COUNTRY_CODE", "+86"));
        password.setText("654321");
        tap(login.findViewById(R.id.tv_login));
        assertTrue(AppRun.idleUntil(() -> dialogSays("密码错误,请选择验证码登录或重新输入")));
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure).performClick();
        assertEquals(LoginByCodeFragmentActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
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
     * Job 10: code login sends a code to the number and logs in with it (a wrong code is refused); a number with no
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
        assertEquals(TabHostMainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(RMApplication.isLogin());
        assertEquals("u2", PreferencesSaver.getStringAttr("user_id"));

        PreferencesSaver.setStringAttr("user_token", "");
        LoginByCodeFragmentActivity fresh = codeLogin("13900000009");
        ((EditText) fresh.findViewById(R.id.et_verify_code)).setText(AppRun.backend().smsCode("13900000009"));
        tap(fresh.findViewById(R.id.tv_check_login));
        assertTrue(AppRun.idleUntil(() -> shadowOf(fresh).peekNextStartedActivity() != null));
        Intent next = shadowOf(fresh).getNextStartedActivity();
        assertEquals(RegisterTwoNewFragmentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13900000009", next.getStringExtra("PHONE_NUM"));
        assertFalse(RMApplication.isLogin());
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
        return dialog != null && dialog.isShowing()
                && text.equals(((TextView) dialog.findViewById(R.id.tv_title_content)).getText().toString());
    }

    /** A user's tap, apart from the last one by more than ClickUtils.isDoubleClick's window of half a second. */
    private static void tap(View view) {
        try {
            Thread.sleep(510);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        view.performClick();
        AppRun.idleUntil(() -> true);
    }

    /** Opens the screen the app started next, of the given type. */
    private static <T extends Activity> T next(Class<T> type) {
        return Robolectric.buildActivity(type, started(type)).setup().get();
    }

    /** The intent the app started next, for a screen of the given type. */
    private static Intent started(Class<? extends Activity> type) {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(AppRun.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
