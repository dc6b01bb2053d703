package com.selrelix.kongxia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selrelix.kongxia.activity.TabHostMainActivity;
import com.selrelix.kongxia.mvp.view.invitations.AllInvitationActivity;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.json.JsonUtils;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;
import com.selrelix.kongxia.volley.RequestUrl;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import backend.im.ImServer;

/**
 * What the tests do as a user does: tap, find what a screen shows, open the next screen; and what they read of the
 * backend's data.
 */
final class Taps {

    private Taps() {
    }


    /** Runs a request of the app's model and returns its answer. */
    static <T> T result(Class<T> type, java.util.function.Consumer<JavaBeanResponseCallback<T>> request) {
        AtomicReference<T> answer = new AtomicReference<>();
        request.accept(new JavaBeanResponseCallback<T>() {
            @Override
            public void requestSuccess(T bean) {
                answer.set(bean);
            }

            @Override
            public void requestError(VolleyError error) {
                throw new AssertionError(error);
            }
        });
        assertTrue(AppRun.idleUntil(() -> answer.get() != null));
        return answer.get();
    }

    /** What the backend answers the logged-in user, read into the app's bean as the starter screen reads it. */
    static <T> T get(String path, Class<T> type) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(RequestUrl.API_HOST + path).openConnection();
            connection.setRequestProperty("X-Api-Token", PreferencesSaver.getStringAttr("user_token"));
            try (InputStream in = connection.getInputStream()) {
                return JsonUtils.toClass(new String(in.readAllBytes(), StandardCharsets.UTF_8), type);
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The data of every IM command a user was sent, oldest first. */
    static List<JsonObject> commands(String uid) {
        List<JsonObject> out = new ArrayList<>();
        for (ImServer.Entry entry : AppRun.backend().im().log(uid)) {
            if (entry.to.equals(uid) && "RC:CmdMsg".equals(entry.objectName)) {
                out.add(new JsonParser().parse(new JsonParser().parse(entry.content).getAsJsonObject().get("data").getAsString())
                        .getAsJsonObject());
            }
        }
        return out;
    }

    /** The user as the backend stores it now. */
    static JsonObject user(String uid) {
        return AppRun.backend().table("users").getAsJsonObject().getAsJsonObject(uid);
    }

    static JsonObject room(String id) {
        for (JsonElement room : AppRun.backend().table("rooms").getAsJsonArray()) {
            if (id.equals(room.getAsJsonObject().get("id").getAsString())) {
                return room.getAsJsonObject();
            }
        }
        throw new AssertionError(id);
    }

    /** The invitation as the backend keeps it. */
    static JsonObject pd(String id) {
        for (JsonElement pd : AppRun.backend().table("pds").getAsJsonArray()) {
            if (id.equals(pd.getAsJsonObject().get("_id").getAsString())) {
                return pd.getAsJsonObject();
            }
        }
        throw new AssertionError("no invitation " + id);
    }

    /** The memeda (a paid video question, or a moment) as the backend keeps it; null once it is gone. */
    static JsonObject mmd(String id) {
        for (JsonElement mmd : AppRun.backend().table("mmds").getAsJsonArray()) {
            if (id.equals(mmd.getAsJsonObject().get("id").getAsString())) {
                return mmd.getAsJsonObject();
            }
        }
        return null;
    }

    /** The last item of a table or list. */
    static JsonObject last(JsonElement array) {
        return array.getAsJsonArray().get(array.getAsJsonArray().size() - 1).getAsJsonObject();
    }

    /** Whether a shown time, written in the pattern for the zone, lies from one instant to another (to its precision). */
    static boolean timeBetween(CharSequence shown, String pattern, java.time.ZoneId zone, java.time.Instant from, java.time.Instant to) {
        java.time.format.DateTimeFormatter format = java.time.format.DateTimeFormatter.ofPattern(pattern).withZone(zone);
        return shown.toString().compareTo(format.format(from)) >= 0 && shown.toString().compareTo(format.format(to)) <= 0;
    }

    /** Opens the main shell once, as the start does: it saves the server's config (until saved holds) before its guard closes it. */
    static void loadConfig(BooleanSupplier saved) {
        Robolectric.buildActivity(TabHostMainActivity.class).setup();
        assertTrue(AppRun.idleUntil(saved));
    }

    /** The home tab as the main shell hosts it; clicks a view there and returns the screen it starts. */
    static Intent clickInHome(int id) {
        TabHostMainActivity main = Robolectric.buildActivity(TabHostMainActivity.class, AppRun.startFromLauncher()).setup().get();
        Activity home = main.getLocalActivityManager().getActivity("tag_homepage");
        AppRun.settle();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        home.findViewById(id).performClick();
        return next();
    }

    /** The next screen the app starts. */
    static Intent next() {
        assertTrue(AppRun.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens the screen of this type that the app starts next (passing over others), once its requests have come back. */
    static <T extends Activity> T next(Class<T> type) {
        T screen = Robolectric.buildActivity(type, AppRun.started(type)).setup().get();
        AppRun.settle();
        return screen;
    }

    /** The screen that the invitations' 发布 starts for a skill, from the home tab's entry to the invitations. */
    static Intent publishing(int entry, String skill) {
        AllInvitationActivity all = open(AllInvitationActivity.class, clickInHome(entry));
        tap(all.findViewById(R.id.issued));
        assertTrue(AppRun.idleUntil(() -> find(all.getWindow().getDecorView(), skill) != null));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tap(find(all.getWindow().getDecorView(), skill));
        return next();
    }

    /** The phone has a location fix there (longitude, latitude) and the app may read it. */
    static void phoneIsAt(double longitude, double latitude) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.PASSIVE_PROVIDER);
        here.setLongitude(longitude);
        here.setLatitude(latitude);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.PASSIVE_PROVIDER, here);
    }

    /** Opens a screen as the system starts it, with the intent given (for that screen, when it names one). */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        if (intent.getComponent() == null) {
            intent.setClass(RuntimeEnvironment.getApplication(), screen);
        }
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The list row (direct child of the list) that shows a text. */
    static ViewGroup rowWith(Activity activity, String text) {
        return rowWith(activity.getWindow().getDecorView(), text);
    }

    static ViewGroup rowWith(View root, String text) {
        View label = find(root, text);
        assertNotNull(text, label);
        return (ViewGroup) row(label);
    }

    /** The list row (direct child of the list) that holds the view. */
    static View row(View view) {
        while (!(view.getParent() instanceof android.support.v7.widget.RecyclerView || view.getParent() instanceof android.widget.AdapterView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The view itself or the nearest parent that listens for clicks; null if none does. */
    static View clickable(View view) {
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
    }

    /** Taps the view of the dialog that shows the label. */
    static void press(Dialog dialog, String label) {
        View button = find(dialog.getWindow().getDecorView(), label);
        assertNotNull(label, button);
        tap(button);
    }

    /** The visible text view that shows the text (trimmed), or null. */
    static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText().toString().trim())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first view of this type in the tree, or null. */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * A person's tap, some time after the last (the app drops taps within 500 ms): it reaches a listener, and the
     * answers it asked for come back.
     */
    static void tap(View view) {
        assertNotNull(view);
        AppRun.clearTapGuards();
        view.performClick();
        AppRun.settle();
    }

    /** Taps the view of a text in the latest popup window, e.g. a picker's 确定. */
    static void tapInPopup(int id) {
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup != null && popup.isShowing());
        tap(popup.getContentView().findViewById(id));
    }

    /** Waits for the charge the screen hands to Ping++ (past screens opened before), runs the stand-in, answers the screen. */
    static void payAtPingpp(Activity screen) {
        Intent started = AppRun.started(com.pingplusplus.android.PaymentActivity.class);
        Activity payment = Robolectric.buildActivity(com.pingplusplus.android.PaymentActivity.class, started).setup().get();
        shadowOf(screen).receiveResult(started, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A request from another user's device (signed in before): the app's route with that user's token; the answer. */
    static JsonObject fromDevice(String uid, String method, String path) {
        String token = null;
        for (java.util.Map.Entry<String, JsonElement> entry : AppRun.backend().table("tokens").getAsJsonObject().entrySet()) {
            token = uid.equals(entry.getValue().getAsString()) ? entry.getKey() : token;
        }
        try {
            java.net.HttpURLConnection http = (java.net.HttpURLConnection)
                    new java.net.URL("http://" + AppRun.backend().address() + path).openConnection();
            http.setRequestMethod(method);
            http.setRequestProperty("X-Api-Token", token);
            try (java.io.InputStreamReader in = new java.io.InputStreamReader(http.getInputStream(), "UTF-8")) {
                return new JsonParser().parse(in).getAsJsonObject();
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
