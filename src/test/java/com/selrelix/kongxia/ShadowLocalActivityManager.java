package com.selrelix.kongxia;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Host piece: Robolectric has no ActivityThread that can launch an activity inside another, which the app's tab host
 * (an ActivityGroup) needs. This runs each embedded activity through Robolectric's own activity lifecycle instead:
 * the tab being shown is resumed, the one it replaces is paused.
 */
@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {

    private final Map<String, ActivityController<? extends Activity>> activities = new LinkedHashMap<>();
    private String currentId;

    @Implementation
    protected Window startActivity(String id, Intent intent) {
        ActivityController<? extends Activity> current = currentId == null ? null : activities.get(currentId);
        ActivityController<? extends Activity> next = activities.get(id);
        if (current != null && current != next) {
            current.pause();
        }
        if (next == null) {
            next = Robolectric.buildActivity(activityClass(intent), intent).setup();
            activities.put(id, next);
        } else if (next != current) {
            next.resume();
        }
        currentId = id;
        return next.get().getWindow();
    }

    @Implementation
    protected Activity getActivity(String id) {
        ActivityController<? extends Activity> controller = activities.get(id);
        return controller == null ? null : controller.get();
    }

    @Implementation
    protected Activity getCurrentActivity() {
        return currentId == null ? null : getActivity(currentId);
    }

    @Implementation
    protected String getCurrentId() {
        return currentId;
    }

    /** The shell pauses (another screen covers it): so does the tab being shown. */
    @Implementation
    protected void dispatchPause(boolean finishing) {
        if (currentId != null) {
            activities.get(currentId).pause();
        }
    }

    /** The shell comes back to the front: so does the tab being shown. */
    @Implementation
    protected void dispatchResume() {
        if (currentId != null) {
            activities.get(currentId).resume();
        }
    }

    @Implementation
    protected void dispatchDestroy(boolean finishing) {
        for (ActivityController<? extends Activity> controller : activities.values()) {
            controller.pause().stop().destroy();
        }
        activities.clear();
        currentId = null;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
