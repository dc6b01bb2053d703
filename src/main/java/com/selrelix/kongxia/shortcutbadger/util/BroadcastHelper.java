/*
 * Reports whether any installed broadcast receiver matches an intent, by asking the package
 * manager with no flags.
 */
package com.selrelix.kongxia.shortcutbadger.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

public class BroadcastHelper {

    /**
     * 检查广播是否可以由Android系统解析以确定使用该广播的徽章器
     * @param context Context
     * @param intent Intent
     * @return boolean
     */
    public static boolean canResolveBroadcast(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> receivers = packageManager.queryBroadcastReceivers(intent, 0);
        // A null list and an empty list both count as unresolved and give false.
        return receivers != null && receivers.size() > 0;
    }
}
