/*
 * Plain stand-in for OpenInstall's AppWakeUpAdapter (com.fm.openinstall.listener), written from the
 * app's callers, not from the SDK's code: would receive the data a wake-up link carried.
 */
package com.fm.openinstall.listener;

import com.fm.openinstall.model.AppData;

public abstract class AppWakeUpAdapter {
    public abstract void onWakeUp(AppData appData);
}
