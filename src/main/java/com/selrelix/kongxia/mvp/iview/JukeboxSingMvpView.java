package com.selrelix.kongxia.mvp.iview;

/**
 * jukebox sing ms view
 */

public interface JukeboxSingMvpView {
    void broughtSuccess();

    void broughtOut();

    /**
     * Shared failure callback with no argument. broughtOut is a separate call from it.
     */
    void onError();
}
