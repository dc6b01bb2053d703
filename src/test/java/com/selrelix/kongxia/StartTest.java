package com.selrelix.kongxia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selrelix.kongxia.activity.SplashActivity;
import com.selrelix.kongxia.activity.TabHomePageActivity;
import com.selrelix.kongxia.activity.TabHostMainActivity;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.volley.RequestUrl;
import com.wikikii.bannerlib.banner.LoopLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void backend() {
        AppRun.backend();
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

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
