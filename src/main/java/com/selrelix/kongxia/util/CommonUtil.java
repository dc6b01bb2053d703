/*
 * Groups small helpers behind an eagerly created instance and static methods: hiding the system
 * UI, reading the app version name, comparing dotted version strings, checking a fixed expiry
 * time, and testing arrays and lists for content.
 */
package com.selrelix.kongxia.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.view.View;

import java.util.Date;
import java.util.List;
import java.util.Objects;

public class CommonUtil {
    private static CommonUtil sCommonUtil = new CommonUtil();

    private CommonUtil() {
    }

    public static CommonUtil getInstance() {
        return sCommonUtil;
    }

    /**
     * Replaces every system UI visibility flag with FULLSCREEN alone, so flags set earlier on the
     * decor view are cleared.
     */
    public static void setFullScreen(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        int option = View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(option);
    }

    /**
     * Returns "" when the version name is null, empty, or the package lookup throws.
     */
    public String getVersionName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0);
            String versionName = packageInfo.versionName;
            if (versionName != null && versionName.length() > 0) {
                return versionName;
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Compares the built-in version against version2 using the rules below. Example: "4.9.1" gives
     * true, "5.0" gives false.
     */
    public static boolean compareVersion(String version2) {
        String version1 = "4.9.2";
        return compareVersion(version1, version2);
    }

    /**
     * True once the current time is after the fixed expiry time; a parse failure is logged and
     * gives false.
     */
    public boolean faceBeautyExpired() {
        try {
            String beautyExpiredTime = "2019-02-12 07:00";
            Date date = DateUtils.ConverToDate2(beautyExpiredTime);
            return new Date().after(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True when version1 is greater, or when the parts it shares with version2 are equal and
     * version1 has at least as many parts. Example: ("4.9.2","4.10") compares 9 with 10 and gives
     * false; ("4.9.2","4.9") gives true; ("4.9","4.9.0") gives false. Despite their names,
     * version1Int holds the version2 part and version2Int the version1 part. version2 must be
     * non-null, since it is split before version1 is checked; non-numeric parts throw
     * NumberFormatException.
     */
    public static boolean compareVersion(String version1, String version2) {
        String[] versionArr2 = version2.split("\\.");
        if (TextUtils.isEmpty(version1)) {
            return false;
        }
        String[] versionArr1 = version1.split("\\.");
        if (versionArr2.length == 0 || versionArr1.length == 0) {
            throw new IllegalArgumentException("请输入合法的版本名,例如:1.2.3");
        }
        if (versionArr1.length >= versionArr2.length) {
            for (int i = 0; i < versionArr2.length; i++) {
                Integer version1Int = Integer.valueOf(versionArr2[i]);
                Integer version2Int = Integer.valueOf(versionArr1[i]);
                if (!version1Int.equals(version2Int)) {
                    return version2Int > version1Int;
                }
            }
            return true;
        } else {
            for (int i = 0; i < versionArr1.length; i++) {
                Integer version1Int = Integer.valueOf(versionArr2[i]);
                Integer version2Int = Integer.valueOf(versionArr1[i]);
                if (!version1Int.equals(version2Int)) {
                    return version2Int > version1Int;
                }
            }
            return false;
        }
    }

    public static boolean isArrayAvailable(Objects[] array) {
        return (array != null && array.length > 0);
    }

    /**
     * Only the first element is checked for null; later elements are not inspected.
     */
    public static boolean isListAvailable(List list) {
        return (list != null && list.size() > 0 && list.get(0) != null);
    }
}
