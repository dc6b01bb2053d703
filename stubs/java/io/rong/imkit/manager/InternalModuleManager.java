/*
 * Stand-in for RongCloud IM's internal module manager, written from the app's callers, which tell it that the
 * connection is up. This replacement has no internal modules (calls, sight recording) of its own to start then.
 */
package io.rong.imkit.manager;

public class InternalModuleManager {
    private static final InternalModuleManager INSTANCE = new InternalModuleManager();

    public static InternalModuleManager getInstance() {
        return INSTANCE;
    }

    public void onLoaded() {
    }
}
