package com.selrelix.kongxia.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick one of the installed map apps and starts its route to a place. Coordinates
 * are GCJ-02, as AMap gives them.
 */
public class NavigationUtils {

    private static final String[] PACKAGES = {"com.autonavi.minimap", "com.baidu.BaiduMap", "com.tencent.map"};
    private static final String[] NAMES = {"高德地图", "百度地图", "腾讯地图"};

    public void showMapChoiceDialog(final Context context, final double lat, final double lng, final String name) {
        final List<Integer> installed = new ArrayList<>();
        for (int i = 0; i < PACKAGES.length; i++) {
            if (isInstalled(context, PACKAGES[i])) {
                installed.add(i);
            }
        }
        if (installed.isEmpty()) {
            ToastManager.showShortToast("未安装地图应用");
            return;
        }
        String[] items = new String[installed.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = NAMES[installed.get(i)];
        }
        new AlertDialog.Builder(context)
                .setItems(items, (dialog, which) -> {
                    dialog.dismiss();
                    navigate(context, installed.get(which), lat, lng, name == null ? "" : name);
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void navigate(Context context, int app, double lat, double lng, String name) {
        String uri;
        switch (app) {
            case 0:
                uri = "androidamap://route?sourceApplication=kongxia&dlat=" + lat + "&dlon=" + lng
                        + "&dname=" + Uri.encode(name) + "&dev=0&t=0";
                break;
            case 1:
                uri = "baidumap://map/direction?destination=latlng:" + lat + "," + lng + "|name:" + Uri.encode(name)
                        + "&coord_type=gcj02&mode=driving";
                break;
            default:
                uri = "qqmap://map/routeplan?type=drive&tocoord=" + lat + "," + lng + "&to=" + Uri.encode(name)
                        + "&referer=kongxia";
                break;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(PACKAGES[app]);
        context.startActivity(intent);
    }

    private boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
