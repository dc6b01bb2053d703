/*
 * Plain stand-in for the OpenInstall SDK (com.fm.openinstall), written from the app's callers, not from
 * the SDK's code. There is no OpenInstall service here, so it answers as a service with no data for this
 * install: getInstall calls the adapter back, on the main thread, with empty channel and data; getWakeUp
 * does the same for an intent that carries a link (a wake-up), and nothing for a plain launch. Reports go
 * nowhere.
 */
package com.fm.openinstall;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;

public class OpenInstall {
    public static void getInstall(AppInstallAdapter adapter) {
        new Handler(Looper.getMainLooper()).post(() -> adapter.onInstall(new AppData()));
    }

    public static void getWakeUp(Intent intent, AppWakeUpAdapter adapter) {
        if (intent != null && intent.getData() != null) {
            new Handler(Looper.getMainLooper()).post(() -> adapter.onWakeUp(new AppData()));
        }
    }

    public static void reportRegister() {
    }

    public static void reportEffectPoint(String pointId, long value) {
    }
}
