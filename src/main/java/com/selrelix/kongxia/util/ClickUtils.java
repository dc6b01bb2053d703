/*
 * Debounces clicks: isDoubleClick returns true within 500 ms of the last accepted click, measured
 * from that click.
 */
package com.selrelix.kongxia.util;

public class ClickUtils {
    private static long lastClickTime = 0;

    public synchronized static boolean isDoubleClick() {
        long curClickTime;
        curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) < 500) { //可以根据需要来修改时间间隔
            return true;
        }
        lastClickTime = curClickTime;
        return false;
    }
}
