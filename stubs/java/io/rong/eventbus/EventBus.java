/*
 * Stand-in for RongCloud IM's own event bus, written from the app's callers: a separate bus (so the kit's events
 * don't reach the app's subscribers of the default bus) that hands on to the served greenrobot EventBus.
 */
package io.rong.eventbus;

public class EventBus extends org.greenrobot.eventbus.EventBus {

    private static final EventBus DEFAULT = new EventBus();

    public static EventBus getDefault() {
        return DEFAULT;
    }
}
