/*
 * Plain stand-in for OpenInstall's AppInstallAdapter (com.fm.openinstall.listener), written from the
 * app's callers, not from the SDK's code: would receive the data an install link carried.
 */
package com.fm.openinstall.listener;

import com.fm.openinstall.model.AppData;

public abstract class AppInstallAdapter {
    public abstract void onInstall(AppData appData);
}
