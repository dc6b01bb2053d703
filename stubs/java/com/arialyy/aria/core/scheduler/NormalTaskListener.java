/*
 * Stand-in for Aria 3.x's NormalTaskListener (com.arialyy.aria.core.scheduler), written from the app's
 * callers, not from the library's code. The app's generated "$$DownloadListenerProxy" classes extend it:
 * setListener hands them the registered object, and they forward a task's progress and completion to it.
 */
package com.arialyy.aria.core.scheduler;

public abstract class NormalTaskListener<TASK> {
    public abstract void setListener(Object obj);

    public abstract void onTaskRunning(TASK task);

    public abstract void onTaskComplete(TASK task);
}
