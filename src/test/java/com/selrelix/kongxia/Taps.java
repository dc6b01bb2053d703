package com.selrelix.kongxia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selrelix.kongxia.activity.TabHostMainActivity;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import backend.im.ImServer;

/** What the P11 and P12 tests do as a user does: log in, tap, read the next screen, and read the backend's data. */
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

    /** The home tab as the main shell hosts it; clicks a view there and returns the screen it starts. */
    static Intent clickInHome(int id) {
        TabHostMainActivity main = Robolectric.buildActivity(TabHostMainActivity.class, AppRun.startFromLauncher()).setup().get();
        Activity home = main.getLocalActivityManager().getActivity("tag_homepage");
        AppRun.settle();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        home.findViewById(id).performClick();
        return next();
    }

    static Intent next() {
        assertTrue(AppRun.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The next screen of that class started (passing over others started meanwhile). */
    static Intent next(Class<? extends Activity> screen) {
        assertTrue(AppRun.idleUntil(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            if (next != null && !screen.getName().equals(next.getComponent() == null ? null : next.getComponent().getClassName())) {
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return false;
            }
            return next != null;
        }));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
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
        View row = label;
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView || row.getParent() instanceof android.widget.AdapterView)) {
            row = (View) row.getParent();
        }
        return (ViewGroup) row;
    }

    static void press(Dialog dialog, String label) {
        View button = find(dialog.getWindow().getDecorView(), label);
        assertNotNull(label, button);
        button.performClick();
    }

    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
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

    /** The texts shown under a view, in view order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
                out.add(((TextView) view).getText().toString().trim());
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** A person's tap, some time after the last one (the app drops taps within 500 ms); the looper runs after it. */
    static void tap(View view) {
        assertNotNull(view);
        AppRun.clearTapGuards();
        view.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Taps the view of a text in the latest popup window, e.g. a picker's 确定. */
    static void tapInPopup(int id) {
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup != null && popup.isShowing());
        tap(popup.getContentView().findViewById(id));
    }

    /** The invitation as the backend keeps it. */
    static JsonObject pd(String id) {
        for (JsonElement pd : AppRun.backend().table("pds").getAsJsonArray()) {
            if (id.equals(pd.getAsJsonObject().get("_id").getAsString())) {
                return pd.getAsJsonObject();
            }
        }
        throw new AssertionError(id);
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
