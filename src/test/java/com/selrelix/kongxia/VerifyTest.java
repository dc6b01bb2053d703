package com.selrelix.kongxia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selrelix.kongxia.activity.IDCardAuthenFragmentActivity;
import com.selrelix.kongxia.activity.PersonalAuthenticationFragmentActivity;
import com.selrelix.kongxia.activity.TabHostMainActivity;
import com.selrelix.kongxia.activity.TabUserCenterActivity;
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

/** P02: identity verification, from the Me tab's 实名认证 on; and the level gates of the app's functions. */
@RunWith(RobolectricTestRunner.class)
public class VerifyTest {

    private static long lastTap;

    @Before
    public void seed() {
        AppRun.backend().reset();
    }

    /** The hub, opened from the Me tab, shows a passed real name and opens the mainland form for a user with a face. */
    @Test
    public void hubShowsTheStatusAndOpensTheMainlandForm() {
        TabUserCenterActivity me = meTab("13800000006", "Kevin");
        tap(me.findViewById(R.id.rl_shiming));
        PersonalAuthenticationFragmentActivity hub = next(PersonalAuthenticationFragmentActivity.class);
        assertTrue(AppRun.texts(hub).contains("已认证"));
        assertEquals(View.GONE, hub.findViewById(R.id.rl_haiwai).getVisibility());
        tap(hub.findViewById(R.id.rl_id_card));
        IDCardAuthenFragmentActivity form = next(IDCardAuthenFragmentActivity.class);
        assertEquals("440101199201011234", ((EditText) form.findViewById(R.id.et_id_card)).getText().toString());
        assertFalse(((EditText) form.findViewById(R.id.et_id_card)).isEnabled());
    }

    /** Name and ID number: an empty name is refused on the phone; a valid pair passes and is stored. */
    @Test
    public void mainlandRealNamePasses() {
        TabUserCenterActivity me = meTab("13800000001", "小夏");
        tap(me.findViewById(R.id.rl_shiming));
        PersonalAuthenticationFragmentActivity hub = next(PersonalAuthenticationFragmentActivity.class);
        tap(hub.findViewById(R.id.rl_id_card));
        IDCardAuthenFragmentActivity form = next(IDCardAuthenFragmentActivity.class);
        tap(form.findViewById(R.id.tv_submit));
        assertTrue(ShadowToast.showedToast("姓名不能为空!"));
        ((EditText) form.findViewById(R.id.et_real_name)).setText("夏小雨");
        ((EditText) form.findViewById(R.id.et_id_card)).setText("110105200003020023");
        tap(form.findViewById(R.id.tv_submit));
        press("确定");
        assertTrue(AppRun.idleUntil(form::isFinishing));
        assertTrue(ShadowToast.showedToast("实名认证成功"));
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        JsonObject realname = user("u1").getAsJsonObject("realname");
        assertEquals("夏小雨", realname.get("name").getAsString());
        assertEquals(2, realname.get("status").getAsInt());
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
        return me;
    }

    /** Taps a view as a user does, half a second after the last tap (the app drops quicker ones), and lets it act. */
    static void tap(View view) {
        long at = lastTap + 600;
        AppRun.idleUntil(() -> System.currentTimeMillis() > at);
        view.performClick();
        lastTap = System.currentTimeMillis();
        AppRun.idleUntil(() -> System.currentTimeMillis() > lastTap + 50);
    }

    /** The screen the app started last, opened with the app's intent; it must be of the given type. */
    static <T extends Activity> T next(Class<T> type) {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(AppRun.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return screen;
    }

    /** Hands a screen's result to the screen that started it for one, as the system does (a copy of its extras). */
    static void back(Activity starter, Activity finished) {
        assertTrue(AppRun.idleUntil(finished::isFinishing));
        Intent result = shadowOf(finished).getResultIntent();
        shadowOf(starter).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                result == null ? null : new Intent(result));
        settle();
    }

    /** Lets the requests a screen started answer (a moment of the main looper). */
    static void settle() {
        long end = System.currentTimeMillis() + 300;
        AppRun.idleUntil(() -> System.currentTimeMillis() > end);
    }

    /** Taps the button with this label on the dialog shown last. */
    static void press(String label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        View button = find(dialog.getWindow().getDecorView(), label);
        assertNotNull(label, button);
        tap(button);
    }

    static View find(View view, String text) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The user as the backend stores it now. */
    static JsonObject user(String uid) {
        return AppRun.backend().table("users").getAsJsonObject().getAsJsonObject(uid);
    }
}
