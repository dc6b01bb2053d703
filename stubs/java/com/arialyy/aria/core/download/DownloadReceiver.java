/*
 * Stand-in for Aria 3.x's DownloadReceiver (com.arialyy.aria.core.download), written from the app's
 * callers, not from the library's code. register() finds the object's generated
 * "<class>$$DownloadListenerProxy" and adds it to the listeners that hear every download's progress and
 * completion, on the main thread. load(url).setFilePath(path).start() downloads a file over HTTP.
 */
package com.arialyy.aria.core.download;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.arialyy.aria.core.scheduler.NormalTaskListener;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class DownloadReceiver {

    private static final String TAG = "Aria";
    private static final Map<Object, NormalTaskListener<DownloadTask>> LISTENERS = new IdentityHashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Object obj;

    public DownloadReceiver(Object obj) {
        this.obj = obj;
    }

    @SuppressWarnings("unchecked")
    public void register() {
        String proxyName = obj.getClass().getName() + "$$DownloadListenerProxy";
        try {
            Class<?> proxyClass = Class.forName(proxyName, true, obj.getClass().getClassLoader());
            NormalTaskListener<DownloadTask> proxy = (NormalTaskListener<DownloadTask>) proxyClass.newInstance();
            proxy.setListener(obj);
            synchronized (LISTENERS) {
                LISTENERS.put(obj, proxy);
            }
        } catch (ClassNotFoundException e) {
            Log.d(TAG, obj.getClass().getName() + " has no download listener methods");
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "cannot create " + proxyName, e);
        }
    }

    public DownloadTarget load(String url) {
        return new DownloadTarget(url);
    }

    static void dispatch(DownloadTask task, boolean complete) {
        MAIN.post(() -> {
            List<NormalTaskListener<DownloadTask>> listeners;
            synchronized (LISTENERS) {
                listeners = new ArrayList<>(LISTENERS.values());
            }
            for (NormalTaskListener<DownloadTask> listener : listeners) {
                if (complete) {
                    listener.onTaskComplete(task);
                } else {
                    listener.onTaskRunning(task);
                }
            }
        });
    }
}
