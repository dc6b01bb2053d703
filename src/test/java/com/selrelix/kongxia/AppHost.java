package com.selrelix.kongxia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.selrelix.kongxia.activity.TabHostMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (README): runs the app in its host against the backend replacement, from the launcher through
 * the main shell and its tabs, and prints which screens opened and what they show. Not part of `mvn test`
 * (the name matches none of Surefire's test patterns); run it with -Dtest=AppHost.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void run() {
        System.out.println("backend replacement on " + AppRun.backend().address());
        Intent next = AppRun.startFromLauncher();
        System.out.println("launcher: SplashActivity; HTTPDNS answered, API host is "
                + com.selrelix.kongxia.volley.RequestUrl.API_HOST + "; it opens " + next.getComponent().getShortClassName());

        TabHostMainActivity main = Robolectric.buildActivity(TabHostMainActivity.class, next).setup().get();
        String guard = main.isFinishing()
                ? "closed the main shell (\"" + ShadowToast.getTextOfLatestToast() + "\")" : "passed";
        System.out.println("screen: TabHostMainActivity with " + main.getTabHost().getTabWidget().getTabCount()
                + " tabs, showing " + main.getLocalActivityManager().getCurrentId());
        String[] tags = {"tag_homepage", "tag_discover"};
        for (int i = 0; i < tags.length; i++) {
            main.getTabHost().setCurrentTab(i);
            Activity tab = main.getLocalActivityManager().getActivity(tags[i]);
            AppRun.idleUntil(() -> AppRun.texts(tab).size() > 8);
            show(tab);
        }
        main.findViewById(R.id.rl_msgcenter).performClick();
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("messages tab, not logged in: opens "
                + (login == null ? "nothing" : login.getComponent().getShortClassName()));
        System.out.println("integrity guard: " + guard);
    }

    private static void show(Activity activity) {
        System.out.println("screen: " + activity.getClass().getSimpleName() + " shows " + AppRun.texts(activity));
    }
}
