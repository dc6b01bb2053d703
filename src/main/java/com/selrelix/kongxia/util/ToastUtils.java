package com.selrelix.kongxia.util;

/**
 * Short names for ToastManager: s shows a short toast, l (or showLongToast) a long one.
 */
public class ToastUtils {

    public static void s(String text) {
        ToastManager.showShortToast(text);
    }

    public static void l(String text) {
        ToastManager.showLongToast(text);
    }

    public static void showLongToast(String text) {
        ToastManager.showLongToast(text);
    }
}
