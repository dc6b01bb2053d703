package com.selrelix.kongxia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.selrelix.kongxia.activity.SplashActivity;
import com.selrelix.kongxia.activity.TabHostMainActivity;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.volley.RequestUrl;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(AppRun.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(TabHostMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://" + AppRun.backend().address(), RequestUrl.API_HOST);

        TabHostMainActivity main = Robolectric.buildActivity(TabHostMainActivity.class, next).setup().get();
        assertNotNull(main.getLocalActivityManager().getActivity("tag_homepage"));
        System.out.println("HOME " + AppRun.texts(main.getLocalActivityManager().getActivity("tag_homepage")));
        assertTrue(main.isFinishing());
    }
}
