/*
 * Contract for a badge setter: the launchers it supports, plus setting a count that may throw.
 */
package com.selrelix.kongxia.shortcutbadger;

import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/**
 * 表示应用角标徽章器的接口
 *
 */
public interface Badger {
    List<String> getSupportLaunchers();

    void executeBadge(Context context, ComponentName componentName, int badgeCount) throws ShortcutBadgeException;
}
