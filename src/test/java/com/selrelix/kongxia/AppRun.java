package com.selrelix.kongxia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import com.selrelix.kongxia.activity.SplashActivity;
import com.selrelix.kongxia.activity.login.LoginPassWordFragmentActivity;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.greendao.DBManager;
import com.selrelix.kongxia.rongcloud.RongCloudEventCallBack;
import com.selrelix.kongxia.util.ClickUtils;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.SharedPreferencesUtils;
import com.selrelix.kongxia.volley.RequestManager;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/**
 * Runs the app in its host for the tests and the start command: the backend replacement on 127.0.0.1, the settings
 * that point the app's HTTPDNS lookup, API host and IM client at it, and a bounded main-looper loop that lets
 * Volley's answers arrive.
 */
final class AppRun {

    private static Backend backend;

    /** The app of the test whose process freshProcess() last started. */
    private static Application process;

    /** Requests of an earlier test's app: their answers went with its main looper, so they never finish. */
    private static final Set<Object> LEFT_BEHIND = Collections.newSetFromMap(new WeakHashMap<>());

    private AppRun() {
    }

    /** The backend of this sandbox; started, and the settings set, before the app's classes read them. */
    static synchronized Backend backend() {
        if (backend == null) {
            backend = Backend.start();
            String address = "http://" + backend.address();
            System.setProperty("kongxia.httpdns", address + "/d?dn=api.app.example");
            System.setProperty("kongxia.api.protocol", "http://");
            System.setProperty("kongxia.im.server", address);
            System.setProperty("kongxia.tianditu", address);
            System.setProperty("kongxia.ipservice", address + "/cityjson?ie=utf-8");
            System.setProperty("kongxia.nettime", address + "/d");
            System.setProperty("kongxia.upload", address);
            System.setProperty("kongxia.faceid", address);
            System.setProperty("kongxia.share", address);
        }
        return backend;
    }

    /**
     * Opens the launcher and returns the intent it starts once HTTPDNS has answered. An installed app always carries
     * its signing certificate and Robolectric's package has none, so the host signs it first with a throwaway
     * certificate (not the app's: the shell's signature check still fails, as it must here).
     */
    static Intent startFromLauncher() {
        backend();
        freshProcess();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature(new byte[] {1, 2, 3})};
        Robolectric.buildActivity(SplashActivity.class).setup();
        if (!idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null)) {
            throw new AssertionError("the launcher opened nothing");
        }
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Logs in through the app's own password login screen with a seed user of the backend (password 123456) and
     * returns once the screen has finished with its login result. The app starts from its launcher first, which
     * resolves the API host.
     */
    static void login(String phone) {
        startFromLauncher();
        LoginPassWordFragmentActivity screen = Robolectric.buildActivity(LoginPassWordFragmentActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_user_phone)).setText(phone);
        ((EditText) screen.findViewById(R.id.pwdlayout).findViewById(R.id.clear_et_pwd)).setText("123456");
        ((RadioButton) screen.findViewById(R.id.rb_agree)).setChecked(true);
        screen.findViewById(R.id.tv_login).performClick();
        if (!idleUntil(screen::isFinishing) || !RMApplication.isLogin()) {
            throw new AssertionError("login of " + phone + " did not finish");
        }
        clearTapGuards();
    }

    /**
     * Each test's app is a new application here, as a new process is on a device; the app's static caches of a
     * preferences file and of its database would still hold the last test's, so they start empty as in a new process
     * (the dropped database closed), and the IM handler, made once per JVM, gets this app as its context as there.
     * Requests still listed as waiting are the last test's: their answers went with its main looper, and settle()
     * passes them over. A test's first start also gives the app a new event bus: screens that other tests left open
     * would otherwise act on this test's events (a gift tapped in one chat was sent from each of them).
     */
    private static void freshProcess() {
        setStatic(SharedPreferencesUtils.class, "sharedPreferencesUtils", null);
        setStatic(PreferencesSaver.class, "sSp", null);
        DBManager dropped = (DBManager) field(DBManager.class, null, "mInstance");
        if (dropped != null) {
            ((SQLiteOpenHelper) field(DBManager.class, dropped, "openHelper")).close();
        }
        setStatic(DBManager.class, "mInstance", null);
        setStatic(RongCloudEventCallBack.class, "context", RuntimeEnvironment.getApplication());
        if (process != RuntimeEnvironment.getApplication()) {
            process = RuntimeEnvironment.getApplication();
            setStatic(EventBus.class, "defaultInstance", null);
        }
        clearTapGuards();
        LEFT_BEHIND.addAll(requestsInFlight());
    }

    /**
     * The app drops a tap within 500 ms of the last (ClickUtils) and ButterKnife one until its looper post runs; a
     * person takes longer than that between a login and the next tap, so a test's next tap starts with both clear.
     */
    static void clearTapGuards() {
        setStatic(ClickUtils.class, "lastClickTime", 0L);
        setStatic(DebouncingOnClickListener.class, "enabled", true);
    }

    private static Object field(Class<?> type, Object owner, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The next screen the app starts that the test waits for, or null after thirty seconds. A screen that a late
     * answer of an earlier test starts meanwhile is passed over.
     */
    static Intent started(Predicate<Intent> which) {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] found = new Intent[1];
        idleUntil(() -> {
            for (Intent next; found[0] == null && (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                found[0] = which.test(next) ? next : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The next screen of the type that the app starts (see started(Predicate)). */
    static Intent started(Class<? extends Activity> type) {
        Intent intent = started(next -> next.getComponent() != null && type.getName().equals(next.getComponent().getClassName()));
        if (intent == null) {
            throw new AssertionError(type.getSimpleName() + " did not open");
        }
        return intent;
    }

    /** Runs the main looper until the condition holds; false after thirty seconds (a loaded machine is slow). */
    static boolean idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** The app's requests that wait for an answer (Volley's queue of RequestManager). */
    static List<Object> requestsInFlight() {
        try {
            Field queue = RequestManager.class.getDeclaredField("mRequestQueue");
            queue.setAccessible(true);
            Object requestQueue = queue.get(null);
            Field current = requestQueue.getClass().getDeclaredField("mCurrentRequests");
            current.setAccessible(true);
            Set<?> requests = (Set<?>) current.get(requestQueue);
            synchronized (requests) {
                return new ArrayList<>(requests);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the app's requests have come back, with their answers run; false after thirty seconds. */
    static boolean settle() {
        return settle(LEFT_BEHIND);
    }

    /** Runs the main looper until no request but these earlier ones waits for an answer; false after thirty seconds. */
    static boolean settle(Collection<Object> earlier) {
        return idleUntil(() -> earlier.containsAll(requestsInFlight()));
    }

    /** The texts a screen shows, in view order. */
    static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    /** The texts a view (a dialog's window, say) shows, in view order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
