/*
 * Declares the UI services a view offers its presenter: progress and confirmation dialogs, toasts,
 * a snackbar, closing the screen, running a Runnable on the UI thread, and supplying a Context.
 */
package com.selrelix.kongxia.mvp.iview;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * 基类
 */
public interface BaseMvpView  {
    void showProgressDialog();

    void closeProgressDialog();

    void showNetWorkError();

    /**
     * The two overloads differ only in whether content is an int or a String; each has a confirm
     * and a cancel label with its own listener.
     */
    void showBaseDialog(int title, int content, int submit, DialogInterface.OnClickListener posLis, int cancel, DialogInterface.OnClickListener cancelLis);
    void showBaseDialog(int title, String content, int submit, DialogInterface.OnClickListener posLis, int cancel, DialogInterface.OnClickListener cancelLis);

    void closeBaseDialog();

    void showShortToast(String txt);
    void showShortToast(int txt);
    void showLongToast(int txt,String  id);

    void showLongToast(String txt);
    void showSnackBar(View view, String txt);

    void closeActivity();

    void runOnUIThread(Runnable runnable);
    Context getAppContext();
}
