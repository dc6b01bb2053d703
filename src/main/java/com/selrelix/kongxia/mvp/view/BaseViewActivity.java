/*
 * Supplies the shared Activity base for MVP views: registration with AppManager, a single reusable
 * alert dialog, a lazily created loading dialog, toasts and snackbars, and status-bar colouring.
 * Most view callbacks are wrapped in runOnUiThread, so presenters can call them from any thread.
 * onCreate adds the activity to AppManager, and onDestroy removes it and dismisses both dialogs,
 * so subclasses must call through to super in both. setStatusBar only adjusts the content's first
 * child, so it has an effect only once a content view is set.
 */
package com.selrelix.kongxia.mvp.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.mvp.iview.BaseMvpView;
import com.selrelix.kongxia.util.AppManager;
import com.selrelix.kongxia.widget.LoadingDialog;
import com.orhanobut.logger.Logger;
import com.yongchun.library.utils.ScreenUtils;

public abstract class BaseViewActivity extends Activity implements BaseMvpView {
    /**
     * The single alert dialog used by showBaseDialog; each call replaces it rather than stacking a
     * new one.
     */
    private AlertDialog dialog;
    /**
     * Created on the first showProgressDialog and reused after that.
     */
    private LoadingDialog loadingDialog;
    protected BroadcastReceiver baseReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        AppManager.getAppManager().removeActivity(this);
        if (null != dialog) {
            dialog.dismiss();
        }
        // onDestroy runs on the main thread, so runOnUiThread inside this call dismisses the
        // dialog at once instead of posting the work.
        closeProgressDialog();
        super.onDestroy();
    }

    @Override
    public void closeActivity() {
        runOnUiThread(() -> finish());
    }

    @Override
    public void showBaseDialog(int titleId, String msg, int btnPositiveId, DialogInterface.OnClickListener positiveListener, int btnNegativeId, DialogInterface.OnClickListener negativeListener) {
        runOnUiThread(() -> {
            // Any previous dialog is dismissed first, so at most one base dialog is on screen.
            if (null != dialog) {
                dialog.dismiss();
                dialog = null;
            }
            // Not cancelable, so back presses and outside taps leave it open; only a button,
            // closeBaseDialog or onDestroy closes it.
            AlertDialog.Builder builder = new AlertDialog.Builder(this).setCancelable(false).setMessage(msg);
            // A zero resource id leaves that part out. For example, titleId 0 with only
            // btnPositiveId set gives an untitled dialog with one button.
            if (0 != titleId) {
                builder.setTitle(titleId);
            }
            if (0 != btnNegativeId) {
                builder.setNegativeButton(btnNegativeId, negativeListener);
            }
            if (0 != btnPositiveId) {
                builder.setPositiveButton(btnPositiveId, positiveListener);
            }
            dialog = builder.create();
            dialog.show();
        });
    }

    @Override
    public void showBaseDialog(int titleId, int msgId, int btnPositiveId, DialogInterface.OnClickListener positiveListener, int btnNegativeId, DialogInterface.OnClickListener negativeListener) {
        showBaseDialog(titleId, getString(msgId), btnPositiveId, positiveListener, btnNegativeId, negativeListener);
    }

    @Override
    public void closeBaseDialog() {
        runOnUiThread(() -> {
            if (dialog != null) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void showProgressDialog() {
        // This method is not posted to the UI thread, so callers must already be on it.
        if (loadingDialog == null){
            loadingDialog = new LoadingDialog(this);
        }

        // The isShowing check makes repeated calls harmless.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void closeProgressDialog() {
        runOnUiThread(() -> {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    public void showNetWorkError() {

    }

    @Override
    public void showLongToast(int gravity, String info) {
        runOnUiThread(() -> {
            // Null or empty text is dropped without showing anything.
            if (TextUtils.isEmpty(info)) {
                return;
            }
            Toast toast = Toast.makeText(this, info, Toast.LENGTH_LONG);
            toast.setGravity(gravity, 0, 0);
            toast.show();
        });
    }

    @Override
    public void showLongToast(String info) {
        runOnUiThread(() -> {
            if (TextUtils.isEmpty(info)) {
                return;
            }
            Toast.makeText(this, info, Toast.LENGTH_LONG).show();
        });
    }


    @Override
    public void showSnackBar(View view, String info) {
        runOnUiThread(() -> {
            Snackbar.make(view, info, Snackbar.LENGTH_LONG).show();
        });
    }

    @Override
    public void showShortToast(String string) {
        runOnUiThread(() -> {
            if (TextUtils.isEmpty(string)) {
                return;
            }
            Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
        });
    }

    @Override
    public void showShortToast(int stringId) {
        runOnUiThread(() -> Toast.makeText(this, stringId, Toast.LENGTH_SHORT).show());
    }

    protected void setStatusBar() {
        setStatusBar(R.color.base_color);
    }


    protected void setStatusBar(int color) {
        // API levels above LOLLIPOP colour the status bar through the window; exactly KITKAT gets
        // a translucent bar with a coloured view beneath it; other levels are left unchanged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            //沉浸状态栏
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, color));
            //设置android:fitsSystemWindows="true",预留状态栏空间
            ViewGroup mContentView = ((ViewGroup) this.findViewById(Window.ID_ANDROID_CONTENT));
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null) {
                // With fitsSystemWindows set, the first child takes the status-bar inset as
                // padding, so its content starts below the bar.
                ViewCompat.setFitsSystemWindows(mChildView, true);
            }
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            final Window window = getWindow();
            final ViewGroup mContentView = (ViewGroup) this.findViewById(Window.ID_ANDROID_CONTENT);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int statusBarHeight = ScreenUtils.getStatusBarHeight(this);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            Logger.d("statusBarHeight  ======>>>>>" + statusBarHeight);
            View mContentChild = mContentView.getChildAt(0);
            if (mContentChild != null) {
                // The cast holds because the window's content container is a FrameLayout.
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mContentChild.getLayoutParams();
                // Example: with a bar height of 50 and topMargin 0, the margin becomes 50. On a
                // repeat call topMargin is 50, which is not below 50, so the child is not pushed
                // down twice. The height check skips a child that is itself bar-sized.
                if (lp != null && lp.topMargin < statusBarHeight && lp.height != statusBarHeight) {
                    // 不预留系统空间
                    ViewCompat.setFitsSystemWindows(mContentChild, false);
                    lp.topMargin += statusBarHeight;
                    mContentChild.setLayoutParams(lp);
                }
            }
            // addView appends at the end, so a status bar view added earlier is the last child.
            mContentChild = mContentView.getChildAt(mContentView.getChildCount() - 1);
            //防止重复调用，在第一条View后面添加一条View
            if (null == mContentChild || null == mContentChild.getLayoutParams() || mContentChild.getLayoutParams().height != statusBarHeight) {
                // A full-width view of bar height; with no gravity set, the FrameLayout places it
                // at the top, under the translucent bar.
                View statusBarView = new View(this);
                ViewGroup.LayoutParams lParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
                statusBarView.setBackgroundColor(ContextCompat.getColor(this, color));
                statusBarView.setLayoutParams(lParams);
                statusBarView.setPadding(0, statusBarHeight, 0, 0);
                mContentView.addView(statusBarView);
            } else {
                // A last child of exactly bar height is treated as the bar from an earlier call
                // and is only recoloured.
                mContentChild.setBackgroundColor(ContextCompat.getColor(this, color));
            }
        }
    }

    @Override
    public void runOnUIThread(Runnable runnable) {
        runOnUiThread(runnable);
    }

    @Override
    public Context getAppContext() {
        return getApplicationContext();
    }
}
