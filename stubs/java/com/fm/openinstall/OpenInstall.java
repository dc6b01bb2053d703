/*
 * Plain stand-in for the OpenInstall SDK (com.fm.openinstall), written from the app's callers, not from
 * the SDK's code. There is no OpenInstall service here: no install or wake-up data ever comes, so the
 * adapters are not called, and reports go nowhere.
 */
package com.fm.openinstall;

import android.content.Intent;

import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.listener.AppWakeUpAdapter;

public class OpenInstall {
    public static void getInstall(AppInstallAdapter adapter) {
    }

    public static void getWakeUp(Intent intent, AppWakeUpAdapter adapter) {
    }

    public static void reportRegister() {
    }

    public static void reportEffectPoint(String pointId, long value) {
    }
}
