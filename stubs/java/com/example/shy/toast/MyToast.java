/*
 * Stand-in for the com.example.shy toast module's MyToast, written from the app's callers, not from the
 * module's code: a toast that shows a given view for a given number of milliseconds, and can be
 * cancelled before then. It is shown from the main thread, whichever thread asks.
 */
package com.example.shy.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

public class MyToast {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private final long durationMs;
    private final Runnable hide = this::cancel;
    private View view;
    private Toast toast;

    MyToast(Context context, long durationMs) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.durationMs = durationMs;
    }

    void setView(View view) {
        this.view = view;
    }

    Context getContext() {
        return context;
    }

    void show() {
        MAIN.post(() -> {
            toast = new Toast(context);
            toast.setView(view);
            toast.setDuration(durationMs > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            toast.show();
            MAIN.postDelayed(hide, durationMs);
        });
    }

    public void cancel() {
        MAIN.removeCallbacks(hide);
        MAIN.post(() -> {
            if (toast != null) {
                toast.cancel();
            }
        });
    }
}
