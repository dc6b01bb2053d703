/*
 * Runs a runtime-permission flow for one activity and a fixed permission array. verifyPermissions
 * scans the array, records the indexes still denied, and asks the system for them under request
 * code 666. The activity must pass its permission callback to onPermissionResult and its activity
 * result to onActivityResult. A denial the system will no longer prompt for brings up a dialog
 * leading to the app's settings page, which is opened for result with the same code. Returning
 * from that page triggers a new check and a reminder dialog if anything is still missing.
 */
package com.selrelix.kongxia.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.Toast;

import com.selrelix.kongxia.R;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {
    //跳转应用权限设置的requestcode.
    private static final int REQUEST_CODE_SETTING_PERMISSION = 666;
    private Activity activity;
    private String[] permissions;
    //是否全部同意权限
    private boolean isAllGranted;
    //没有授权的权限位置集合
    private List<Integer> noGrantedList = new ArrayList<>();
    //申请权限的码.
    private int requestCode;
    private final String TAG = getClass().getSimpleName();


    public PermissionUtil(Activity activity, String[] permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    /**
     * 是否有全部权限,并将未授权的下标放入集合
     *
     * @return true 是全部授权了, false 是没有
     */
    private boolean isAllGranted() {
        // Below API 23 this returns true before the list is cleared, so noGrantedList keeps
        // whatever an earlier scan left. Otherwise each denied index is added; for example,
        // {CAMERA, LOCATION} with only LOCATION denied leaves [1].
        isAllGranted = true;
        //API 23 以下默认拥有所有权限.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return isAllGranted;
        }

        //清除没有授权的权限位置集
        noGrantedList.clear();

        /**
         * 循环遍历,查询所有权限是否都受同意
         * 将未通过授权的权限下标存入集合
         */
        for (int i = 0; i < permissions.length; i++) {
            if (ActivityCompat.checkSelfPermission(activity, permissions[i])
                    != PackageManager.PERMISSION_GRANTED) {
                noGrantedList.add(i);
                isAllGranted = false;
            }
        }
        Log.d(TAG, "isAllGranted: " + isAllGranted);
        return isAllGranted;
    }

    /**
     * 请求权限
     *
     * @param code 请求码
     */
    private void requestPermission(int code) {
        // Relies on the isAllGranted field from the latest scan, so isAllGranted() must run first,
        // as verifyPermissions does.
        requestCode = code;
        //如果没有全部授权则进行请求权限
        if (!isAllGranted) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    /**
     * 检查权限
     */
    public boolean verifyPermissions() {
        // The log statement itself runs the full scan, so the array is checked twice per call.
        Log.d(TAG, "verifyPermissions: " + isAllGranted());
        if (!isAllGranted()) {
            requestPermission(REQUEST_CODE_SETTING_PERMISSION);
        } else {
            return true;
        }
        return false;
    }

    //已授权不重复弹出
    public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults, String[] eachPermissionRationale) {
        // requestCode stays 0 until a request is made, so results that arrive before
        // verifyPermissions has asked are ignored unless their code is 0.
        if (requestCode != this.requestCode)
            return;

        //API 23 以下默认拥有所有权限.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        if (eachPermissionRationale.length != permissions.length) {//如果 eachPermissionRationale长度和permissions长度不一致 则抛出异常
            throw new IllegalArgumentException("参数长度错误！");
        }

        //拒绝权限的选项+不再提醒
        for (int i = 0; i < grantResults.length; i++) {
            final String permition = permissions[i];
            // One dialog is built for each permission that was denied and for which the system
            // advises no rationale, as after the user chose not to be asked again. Several such
            // denials therefore stack several dialogs.
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED
                    && !activity.shouldShowRequestPermissionRationale(permition)) {
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.kindly_notice)
                        .setMessage(eachPermissionRationale[i])
                        .setPositiveButton(R.string.go_to_setting, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                goToAppSetting();
                            }
                        })
                        .setNegativeButton(R.string.rc_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create().show();
            }
        }
    }

    public void onActivityResult(int requestCode) {

        // This code reaches the check only on the return from the settings page that
        // goToAppSetting opened.
        if (requestCode != REQUEST_CODE_SETTING_PERMISSION) return;

        if (isAllGranted()) return;   //已全部通过则不处理

        //再次校验权限，没通过则提示用户进入系统设置里面手动授权
        new AlertDialog.Builder(activity)
                .setTitle("温馨提示")
                .setMessage("还有权限您未授予,请您手动开启:进入\"设置\",选择\"应用\",选择\"权限\",勾选对应权限")
                .setPositiveButton("知道了", null)
                .show();
    }

    private void showToast(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
    }


    /**
     * 跳转到当前应用的设置界面
     */
    private void goToAppSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        // Opened for result so that onActivityResult can check the permissions again when the user
        // comes back.
        activity.startActivityForResult(intent, REQUEST_CODE_SETTING_PERMISSION);
    }

}
