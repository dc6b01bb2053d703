/*
 * Wraps Android runtime-permission requests and app-op checks for activities, mostly through the
 * AndPermission builder chain. The static helpers read notification and app-op state either
 * through reflection or through the support library. The request methods share one record:
 * PreferencesSaver keeps a per-permission timestamp that is written when a request ends in denial.
 * A negative stored value counts as "never denied". While no denial is recorded, a method shows an
 * explanation panel and asks the system. Once a denial is recorded, the same method never prompts
 * again and only toasts the missing permissions or runs the granted callback.
 */
package com.selrelix.kongxia.util;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.app.AppOpsManagerCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.permission.PermissionSetting;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.RequestExecutor;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds no per-call state, so the single shared instance can serve any activity; every callback
 * and dialog is built fresh on each call.
 */
public class PermissionUtils {
    /**
     * Created eagerly when the class loads; together with the private constructor it makes
     * getInstance the only way to reach the instance methods.
     */
    private static PermissionUtils permissionUtil = new PermissionUtils();

    private PermissionUtils() {
    }

    /**
     * 权限单例类
     * @return
     */
    public static PermissionUtils getInstance() {
        // Always returns the same object, never null.
        return permissionUtil;
    }

    /**
     * Returns the raw app-op mode for op, or -1 when it cannot be read. That happens below KitKat,
     * and also below Marshmallow when the reflective call fails. mSysOp is the string name of the
     * op and is used only by the fallback path.
     */
    public static int checkOp(Context context, int op, String mSysOp) {
        // -1 is the "unknown" result; it survives when no branch assigns a mode.
        int mode = -1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager appOs = (AppOpsManager) context.getSystemService(context.APP_OPS_SERVICE);
            Class cls = appOs.getClass();

            try {
                // Looks up AppOpsManager.checkOp(int, int, String) reflectively, because the
                // public API does not expose the int-op overload.
                Method method = cls.getDeclaredMethod("checkOp", int.class, int.class, String.class);
                // Checks against Binder.getCallingUid(). Outside a binder transaction this is the
                // app's own uid, so the check usually covers this app.
                mode = (Integer) method.invoke(appOs, op, Binder.getCallingUid(), context.getPackageName());
            } catch (Exception e) {
                e.printStackTrace();
                // Below Marshmallow there is no fallback, so a reflection failure yields -1.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    return mode;
                }

                // The fallback uses the string op name and the uid from ApplicationInfo, not the
                // binder uid. Note that noteOp also records the access, unlike a plain check.
                mode = AppOpsManagerCompat.noteOp(context, mSysOp, context.getApplicationInfo().uid, context.getPackageName());
            }
        }
        return mode;
    }

    /**
     * Reports whether the post-notification app op is MODE_ALLOWED for this app. It reads the
     * hidden op constant and calls checkOpNoThrow through reflection. Any listed reflection
     * failure gives false.
     */
    public static boolean checkNotify2(Context context) {

        AppOpsManager aom = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);

        ApplicationInfo ai = context.getApplicationInfo();

        String pkg = context.getApplicationContext().getPackageName();
        int uid = ai.uid;
        try {
            Class<?> cls = Class.forName(AppOpsManager.class.getName());
            // OP_POST_NOTIFICATION is a hidden int constant, so it is found by field name rather
            // than referenced directly.
            Field field = cls.getDeclaredField("OP_POST_NOTIFICATION");
            // The field is static, so the argument passed to get is ignored and the cast unboxes
            // the constant's value.
            int value = (int) field.get(Integer.class);
            Method method = cls.getMethod("checkOpNoThrow", new Class[]{int.class, int.class, String.class});
            // Only MODE_ALLOWED counts as enabled; MODE_IGNORED, MODE_ERRORED and MODE_DEFAULT all
            // give false.
            return ((int) method.invoke(aom, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Reached only after a caught reflection exception, so failure reads as "notifications
        // off".
        return false;
    }

    /**
     * Asks NotificationManagerCompat whether notifications are enabled. It starts from false, so
     * any exception thrown during the query also returns false.
     */
    public static boolean checkNotify(Context context) {
        boolean status = false;


        try
        {
            final NotificationManagerCompat manager = NotificationManagerCompat.from(context);
            status = manager.areNotificationsEnabled();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return status;
    }

    /**
     * 检测电话状态权限权限
     * @param activity
     * @param onAllowAction
     */
    public void checkPhonePermission(final Activity activity, Action onAllowAction) {
        // Requests only READ_PHONE_STATE. This method keeps no denial timestamp, so each call can
        // reach the system prompt again.
        String[] permissionGroup = {Permission.READ_PHONE_STATE};
        AndPermission.with(activity)
                .rationale((context, permissions, executor) -> {
                    // Builds the rationale text by turning the requested permission names into
                    // readable labels and joining them one per line into the string resource.
                    String message = context.getString(R.string.message_permission_rationale, TextUtils.join("\n", Permission.transformText(context, permissions)));
                    // The dialog cannot be cancelled, so the user must press continue
                    // (executor.execute, which re-requests) or cancel (executor.cancel, which ends
                    // the request as denied).
                    new AlertDialog.Builder(context)
                            .setCancelable(false)
                            .setTitle(R.string.title_dialog)
                            .setMessage(message)
                            .setPositiveButton(R.string.resume, (dialog, which) -> executor.execute())
                            .setNegativeButton(R.string.cancel, (dialog, which) -> executor.cancel())
                            .show();
                })
                .permission(permissionGroup)
                .onGranted(onAllowAction)
                .onDenied(permissions -> {
                    // A plain denial does nothing more. Only a permission that is always denied
                    // leads to the settings guide from PermissionSetting.
                    if (AndPermission.hasAlwaysDeniedPermission(activity, permissions)) {
                        new PermissionSetting(activity).showSetting(permissions);
                    }
                }).start();
    }

    /**
     * 位置权限
     * @param activity
     * @param onAllowAction
     * @param onDeniedAction  非必需
     */
    public void checkLocationPermission(final Activity activity, Action onAllowAction, final @Nullable Action onDeniedAction) {
        // Asks for fine location alone; onDeniedAction may be null and is checked before use.
        String[] permissionGroup = {Permission.ACCESS_FINE_LOCATION};
        // The stored value is the time of the last denial. A negative value means no denial has
        // been saved, and only then does the system prompt run.
        long lastDeniedTime = PreferencesSaver.getLongAttr(Permission.ACCESS_FINE_LOCATION);
        if (lastDeniedTime < 0) {
            //没有第一次被拒绝过，不弹出引导
            AndPermission.with(activity)
                    .permission(permissionGroup)
                    .onGranted(onAllowAction)
                    .onDenied(permissions -> {
                        if (onDeniedAction != null) {
                            onDeniedAction.onAction(permissions);
                        }
                        // Writes the denial time even when onDeniedAction is null. Later calls
                        // therefore skip the prompt and take the toast-or-grant branch.
                        PreferencesSaver.setLongAttr(Permission.ACCESS_FINE_LOCATION, System.currentTimeMillis());
                    }).start();
        } else {
            //有被拒绝的历史，检测当前是否被允许，没允许的提示用户打开权限
            if (ContextCompat.checkSelfPermission(activity, Permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
                // After a recorded denial the user is only told to enable the permission; no
                // request is made and onDeniedAction is not called.
                ToastManager.showLongToast("请开启权限：" + Permission.transformText(activity, Permission.ACCESS_FINE_LOCATION));
            } else {
                // Already granted, so onAllowAction runs directly with a one-element list instead
                // of going through the library.
                onAllowAction.onAction(Arrays.asList(Permission.ACCESS_FINE_LOCATION));
            }
        }
    }

    /**
     * 拍摄照片,视频权限申请
     * @param activity
     * @param onAllowAction
     */
    public void checkRecordPermissions(final Activity activity, Action onAllowAction) {
        // Delegates with a null denied callback, which the three-argument overload accepts.
        checkRecordPermissions(activity, onAllowAction, null);
    }

    /**
     * 拍摄照片,视频权限申请
     * @param activity
     * @param onAllowAction
     * @param onDeniedAction
     */
    public void checkRecordPermissions(final Activity activity, Action onAllowAction, final @Nullable Action onDeniedAction) {
        // Camera, microphone and storage are requested together. The same three keys are read for
        // recorded denials below.
        String[] permissions = {Permission.CAMERA, Permission.RECORD_AUDIO, Permission.WRITE_EXTERNAL_STORAGE};
        long lastDeniedTimeCamera = PreferencesSaver.getLongAttr(Permission.CAMERA);
        long lastDeniedTimeWrite = PreferencesSaver.getLongAttr(Permission.WRITE_EXTERNAL_STORAGE);
        long lastDeniedTimeAudio = PreferencesSaver.getLongAttr(Permission.RECORD_AUDIO);
        // The system prompt is used only if none of the three has a recorded denial. A denial
        // saved for any one of them sends every later call to the toast branch.
        if (lastDeniedTimeCamera < 0 && lastDeniedTimeWrite < 0 && lastDeniedTimeAudio < 0) {
            final DialogPlus dialog = DialogPlus.newDialog(activity)
                    .setContentHolder(new ViewHolder(R.layout.dialog_permission_explain))
                    .setGravity(Gravity.TOP)
                    .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setContentBackgroundResource(R.color.transparent)
                    .setCancelable(true).create();
            ((TextView) dialog.getHolderView().findViewById(R.id.explain)).setText("1、您还没有开启相机权限，开启后才能正常拍摄照片、视频，进行发布或视频通话；\n" +
                    "2、您还没有开启麦克风权限，开启后才能正常拍摄时录音或者进行通话；\n" +
                    "3、您还没有开启存储权限，开启后才能正常储存或分享图文音视频等文件");
            // The top explanation panel appears only while at least one of the three is missing.
            // It is created in every case, so the callbacks can dismiss it either way.
            if (ContextCompat.checkSelfPermission(activity, Permission.CAMERA) == PackageManager.PERMISSION_DENIED || ContextCompat.checkSelfPermission(activity, Permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED || ContextCompat.checkSelfPermission(activity, Permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED){
                dialog.show();
            }

            // The rationale step calls execute at once, so the library re-prompts without any
            // extra dialog.
            AndPermission.with(activity)
                    .permission(permissions)
                    .rationale((context, permissions1, executor) -> executor.execute())
                    .onGranted(permissions1 -> {
                        // onAllowAction runs before the panel is dismissed; it receives the list
                        // the library reports as granted.
                        onAllowAction.onAction(permissions1);
                        dialog.dismiss();
                    })
                    .onDenied(permissions12 -> {
                        // The panel is closed first, so the settings guide or the caller's handler
                        // is not covered by it.
                        dialog.dismiss();
                        // 语音视频相关权限被拒绝之后，弹窗让用户手动开启，没得商量，必须让用户手动开启，
                        if (AndPermission.hasAlwaysDeniedPermission(activity, permissions12)) {
                            // Lists the always-denied permissions as readable labels inside the
                            // fixed message for the settings guide.
                            String failedSpec2 = "以下权限\n" + Permission.transformText(activity, permissions12).toString() + "对于正常使用\"空虾\"非常重要,请手动开启";
                            new PermissionSetting(activity).showVideoSetting(failedSpec2);
                        }else{
                            // The caller's handler runs only for an ordinary denial. When the
                            // settings guide is shown instead, onDeniedAction is not called.
                            if (onDeniedAction != null) {
                                onDeniedAction.onAction(permissions12);
                            }
                        }
                        List<String> deniedPermissions = permissions12;
                        // Loops over the denied list from the library but rechecks each entry.
                        // Only permissions still denied get a timestamp, so anything granted in
                        // the meantime keeps its clean record.
                        for (String permission : deniedPermissions) {
                            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_DENIED) {
                                PreferencesSaver.setLongAttr(permission, System.currentTimeMillis());
                            }
                        }
                    })
                    .start();
        } else {
            // Gathers readable labels for each missing permission, each followed by a comma. For
            // example, with camera and storage missing it becomes "<camera>,<storage>,".
            String lackPermissions = "";
            for (String s : permissions) {
                if (ContextCompat.checkSelfPermission(activity, s) == PackageManager.PERMISSION_DENIED) {
                    lackPermissions += Permission.transformText(activity, s) + ",";
                }
            }
            // Each appended entry adds at least a label and a comma, so a length above 1 means at
            // least one permission is missing. An empty string means all three are granted.
            if (lackPermissions.length() > 1) {
                // substring drops the trailing comma, so the example above is shown as
                // "<camera>,<storage>".
                ToastManager.showLongToast("请开启权限：" + lackPermissions.substring(0, lackPermissions.length() - 1));
            } else {
                // All three are granted, so onAllowAction receives the full requested list and not
                // a library result.
                onAllowAction.onAction(Arrays.asList(permissions));
            }
        }
    }

    /**
     * 视频通话权限申请
     * @param activity
     * @param onAllowAction
     */
    public void checkVideoChatPermission(final Activity activity, Action onAllowAction) {
        // Same three permissions and the same flow as checkRecordPermissions, but there is no
        // caller-supplied denied callback.
        String[] permissions = {Permission.CAMERA, Permission.RECORD_AUDIO, Permission.WRITE_EXTERNAL_STORAGE};
        long lastDeniedTimeCamera = PreferencesSaver.getLongAttr(Permission.CAMERA);
        long lastDeniedTimeAudio = PreferencesSaver.getLongAttr(Permission.RECORD_AUDIO);
        long lastDeniedTimeWrite = PreferencesSaver.getLongAttr(Permission.WRITE_EXTERNAL_STORAGE);

        // The prompt path runs only when none of camera, microphone or storage has a recorded
        // denial.
        if (lastDeniedTimeCamera < 0 && lastDeniedTimeAudio < 0 && lastDeniedTimeWrite < 0) {
            final DialogPlus dialog = DialogPlus.newDialog(activity)
                    .setContentHolder(new ViewHolder(R.layout.dialog_permission_explain))
                    .setGravity(Gravity.TOP)
                    .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setContentBackgroundResource(R.color.transparent)
                    .setCancelable(true).create();
            ((TextView) dialog.getHolderView().findViewById(R.id.explain)).setText("1、您还没有开启相机权限，开启后才能正常拍摄照片、视频，进行发布或视频通话；\n" +
                    "2、您还没有开启麦克风权限，开启后才能正常拍摄时录音或者进行通话；\n" +
                    "3、您还没有开启存储权限，开启后才能正常储存或分享图文音视频等文件");
            if (ContextCompat.checkSelfPermission(activity, Permission.CAMERA) == PackageManager.PERMISSION_DENIED || ContextCompat.checkSelfPermission(activity, Permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED || ContextCompat.checkSelfPermission(activity, Permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED){
                dialog.show();
            }

            // Requests all three at once; the rationale step continues silently.
            AndPermission.with(activity)
                    .permission(permissions)
                    .rationale((context, permissions1, executor) -> executor.execute())
                    .onGranted(permissions1 -> {
                        onAllowAction.onAction(permissions1);
                        dialog.dismiss();
                    })
                    .onDenied(permissions1 -> {
                        // Closes the panel before the settings guide can open.
                        dialog.dismiss();
                        //语音视频相关权限被拒绝之后，弹窗让用户手动开启，没得商量，必须让用户手动开启，
                        if (AndPermission.hasAlwaysDeniedPermission(activity, permissions1)) {
                            String failedSpec2 = "以下权限\n" +  Permission.transformText(activity, permissions1).toString() + "对于正常使用\"空虾\"非常重要,请手动开启";
                            new PermissionSetting(activity).showVideoSetting(failedSpec2);
                        }
                        // Walks the full requested array rather than the denied list, rechecking
                        // each one. Any that is still denied gets the current time.
                        for (String permission : permissions) {
                            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_DENIED) {
                                PreferencesSaver.setLongAttr(permission, System.currentTimeMillis());
                            }
                        }
                    }).start();
        } else {
            // Without any recorded denial the flow above runs. Otherwise it builds the
            // comma-joined label list of missing permissions, as in checkRecordPermissions.
            String lackPermissions = "";
            for (String s : permissions) {
                if (ContextCompat.checkSelfPermission(activity, s) == PackageManager.PERMISSION_DENIED) {
                    lackPermissions += Permission.transformText(activity, s) + ",";
                }
            }
            // Toasts the trimmed list when anything is missing; otherwise onAllowAction gets the
            // whole array.
            if (lackPermissions.length() > 1) {
                ToastManager.showLongToast("请开启权限：" + lackPermissions.substring(0, lackPermissions.length() - 1));
            } else {
                onAllowAction.onAction(Arrays.asList(permissions));
            }
        }
    }


    /**
     * 检测照相权限
     * @param activity
     * @param onAllowAction
     */
    public void checkCameraPermission(final Activity activity, Action onAllowAction) {
        // Camera only. A negative stored time means no denial has been recorded, so the system
        // prompt may run.
        long lastDeniedTime = PreferencesSaver.getLongAttr(Permission.CAMERA);
        if (lastDeniedTime < 0) {
            //没有第一次被拒绝过，不弹出引导
            AndPermission.with(activity)
                    .permission(Permission.CAMERA)
                    .rationale((context, permissions1, executor) -> executor.execute())
                    .onGranted(onAllowAction)
                    .onDenied(permissions -> {
                        //语音视频相关权限被拒绝之后，弹窗让用户手动开启，没得商量，必须让用户手动开启，
                        if (AndPermission.hasAlwaysDeniedPermission(activity, permissions)) {
                            String failedSpec2 = "以下权限\n" + Permission.transformText(activity, permissions).toString() + "对于正常使用\"空虾\"非常重要,请手动开启";
                            new PermissionSetting(activity).showVideoSetting(failedSpec2);
                        }
                        // Records the denial time whether or not the settings guide was shown, so
                        // the next call goes to the else branch.
                        PreferencesSaver.setLongAttr(Permission.CAMERA, System.currentTimeMillis());
                    }).start();
        } else {
            //有被拒绝的历史，检测当前是否被允许，没允许的提示用户打开权限
            if (ContextCompat.checkSelfPermission(activity, Permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                // After a recorded denial there is only a toast, with no system prompt and no
                // denied callback.
                ToastManager.showLongToast("请开启权限：" + Permission.transformText(activity, Permission.CAMERA));
            } else {
                // Camera is already granted, so onAllowAction runs with a one-element list.
                onAllowAction.onAction(Arrays.asList(Permission.CAMERA));
            }
        }
    }


    /**
     * 声音视频权限申请
     * @param activity
     * @param onAllowAction
     */
    public void checkVoiceChatPermission(final Activity activity, Action onAllowAction) {
        // Microphone and storage only; the panel text below covers just these two.
        String[] permissons = {Permission.RECORD_AUDIO, Permission.WRITE_EXTERNAL_STORAGE};
        long lastDeniedTimeAudio = PreferencesSaver.getLongAttr(Permission.RECORD_AUDIO);
        long lastDeniedTimeWrtie = PreferencesSaver.getLongAttr(Permission.WRITE_EXTERNAL_STORAGE);

        // Both keys must be free of recorded denials for the system prompt to run.
        if (lastDeniedTimeAudio < 0 && lastDeniedTimeWrtie < 0) {
            final DialogPlus dialog = DialogPlus.newDialog(activity)
                    .setContentHolder(new ViewHolder(R.layout.dialog_permission_explain))
                    .setGravity(Gravity.TOP)
                    .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setContentBackgroundResource(R.color.transparent)
                    .setCancelable(true).create();
            ((TextView) dialog.getHolderView().findViewById(R.id.explain)).setText("1、您还没有开启麦克风权限，开启后才能正常拍摄时录音或者进行通话；\n" +
                    "2、您还没有开启存储权限，开启后才能正常储存或分享图文音视频等文件");

            // The panel is shown only while at least one of the two is missing.
            if (ContextCompat.checkSelfPermission(activity, Permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED || ContextCompat.checkSelfPermission(activity, Permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED){
                dialog.show();
            }

            AndPermission.with(activity)
                    .permission(permissons)
                    .rationale((context, permissions1, executor) -> executor.execute())
                    .onGranted(permissions -> {
                        onAllowAction.onAction(permissions);
                        dialog.dismiss();
                    })
                    .onDenied(permissions -> {
                        dialog.dismiss();
                        //语音视频相关权限被拒绝之后，弹窗让用户手动开启，没得商量，必须让用户手动开启，
                        if (AndPermission.hasAlwaysDeniedPermission(activity, permissions)) {
                            String failedSpec2 = "以下权限\n" + Permission.transformText(activity, permissions).toString() + "对于正常使用\"空虾\"非常重要,请手动开启";
                            new PermissionSetting(activity).showVideoSetting(failedSpec2);
                        }
                        // Iterates the requested array, not the denied list; each still-denied
                        // entry gets a timestamp.
                        for (String permission : permissons) {
                            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_DENIED) {
                                PreferencesSaver.setLongAttr(permission, System.currentTimeMillis());
                            }
                        }
                    }).start();
        } else {
            // The recorded-denial path has the same comma-joined label list, trim and toast, or
            // grant-with-full-array, as the other combined checks.
            String lackPermissions = "";
            for (String s : permissons) {
                if (ContextCompat.checkSelfPermission(activity, s) == PackageManager.PERMISSION_DENIED) {
                    lackPermissions += Permission.transformText(activity, s) + ",";
                }
            }
            if (lackPermissions.length() > 1) {
                ToastManager.showLongToast("请开启权限：" + lackPermissions.substring(0, lackPermissions.length() - 1));
            } else {
                onAllowAction.onAction(Arrays.asList(permissons));
            }
        }
    }


    /**
     * 请求app主要的权限，存储权限，定位权限
     *
     * @param activity
     * @param onGranted
     */
    public void requestMainPermissionForApp(Activity activity, Action onGranted) {
        // Supplies a default denied handler, so callers need only give a granted callback.
        requestMainPermissionForApp(activity, onGranted, permissions1 -> {
            // An ordinary denial is ignored. Only always-denied permissions open the settings
            // guide.
            if (AndPermission.hasAlwaysDeniedPermission(activity, permissions1)) {
                // The guide gets just the label list, without the surrounding message that the
                // other methods add.
                String failedSpec2 = Permission.transformText(activity, permissions1).toString();
                new PermissionSetting(activity).showVideoSetting(failedSpec2);
            }
        });
    }

    /**
     * 请求app主要的权限，存储权限，定位权限
     *
     * @param activity
     * @param onGranted
     */
    public void requestMainPermissionForApp(Activity activity, Action onGranted, Action onDenied) {
        // Requests storage and fine location with no timestamp check and no explanation panel, so
        // the prompt can appear on every call.
        String[] permissions = {Permission.WRITE_EXTERNAL_STORAGE, Permission.ACCESS_FINE_LOCATION};
        // onDenied and onGranted go straight to the library. A null onDenied is passed through as
        // is.
        AndPermission.with(activity)
                .permission(permissions)
                .rationale((context, permissions1, executor) -> executor.execute())
                .onDenied(onDenied)
                .onGranted(onGranted)
                .start();
    }


    /**
     * 显示解释对话框
     *
     * @param context
     * @param executor
     */
    private void showRationaleDialog(Context context, final RequestExecutor executor) {
        // Builds a centered dialog with a close button and a grant button. Each button settles the
        // pending request exactly once and then dismisses the dialog.
        final DialogPlus dialog = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dlg_permission_all))
                .setGravity(Gravity.CENTER)
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .create();
        View holderView = dialog.getHolderView();
        // Closing cancels the request, so the library reports it as denied.
        holderView.findViewById(R.id.iv_dlg_permission_close).setOnClickListener(v -> {
            executor.cancel();
            dialog.dismiss();
        });
        // The grant button resumes the request, so the system prompt continues.
        holderView.findViewById(R.id.btn_dlg_one_key_grant).setOnClickListener(v -> {
            executor.execute();
            dialog.dismiss();
        });
        dialog.show();
    }


    /**
     * 权限申请，存储和相机
     * @param activity
     * @param onGranted
     * @param onDenied
     */
    public void requestPermissionPhoneState(Activity activity, Action onGranted, Action onDenied) {
        // The permissions actually requested are storage and camera. There is no timestamp logic
        // here, so every call can reach the system prompt.
        String[] permissionGroup = {Permission.WRITE_EXTERNAL_STORAGE, Permission.CAMERA};
        AndPermission.with(activity)
                .permission(permissionGroup)
                .rationale((context, permissions1, executor) -> executor.execute())
                .onDenied(onDenied)
                .onGranted(onGranted)
                .start();
    }

    /**
     * 拍照权限
     * @param activity
     * @param onGranted
     * @param onDenied
     */
    public void requestPermissionPhoto(Activity activity, Action onGranted, Action onDenied) {
        // Camera and storage. Unlike most methods here, this one can also call onDenied on the
        // recorded-denial path.
        String[] permissions = {Permission.CAMERA, Permission.WRITE_EXTERNAL_STORAGE};
        long lastDeniedTimeWrite = PreferencesSaver.getLongAttr(Permission.WRITE_EXTERNAL_STORAGE);
        long lastDeniedTimeCamera = PreferencesSaver.getLongAttr(Permission.CAMERA);
        // The prompt runs only when neither key has a recorded denial.
        if (lastDeniedTimeWrite < 0 && lastDeniedTimeCamera < 0) {
            final DialogPlus dialog = DialogPlus.newDialog(activity)
                    .setContentHolder(new ViewHolder(R.layout.dialog_permission_explain))
                    .setGravity(Gravity.TOP)
                    .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setContentBackgroundResource(R.color.transparent)
                    .setCancelable(true).create();
            ((TextView) dialog.getHolderView().findViewById(R.id.explain)).setText("1、您还没有开启相机权限，开启后才能正常拍摄照片、视频，进行发布或视频通话；\n" +
                    "2、您还没有开启存储权限，开启后才能正常储存或分享图文音视频等文件");

            if (ContextCompat.checkSelfPermission(activity, Permission.CAMERA) == PackageManager.PERMISSION_DENIED || ContextCompat.checkSelfPermission(activity, Permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED){
                dialog.show();
            }
            // The denied handler is registered before the granted one; order in the chain does not
            // change which one runs.
            AndPermission.with(activity)
                    .permission(permissions)
                    .rationale((context, permissions1, executor) -> executor.execute())
                    .onDenied(permissions1 -> {
                        // Dismisses the panel, then calls onDenied only when it is non-null.
                        dialog.dismiss();
                        if (onDenied != null) {
                            onDenied.onAction(permissions1);
                        }
                        // Stamps only those entries of the denied list that are still denied when
                        // rechecked.
                        for (String permission : permissions1) {
                            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_DENIED) {
                                PreferencesSaver.setLongAttr(permission, System.currentTimeMillis());
                            }
                        }
                    })
                    .onGranted(permissions1 -> {
                        onGranted.onAction(permissions1);
                        dialog.dismiss();
                    })
                    .start();
        } else {
            // Gathers both the readable text for the toast and the raw permission names for
            // onDenied.
            String lackPermissions = "";
            List<String> deniedList = new ArrayList<>();
            for (String s : permissions) {
                if (ContextCompat.checkSelfPermission(activity, s) == PackageManager.PERMISSION_DENIED) {
                    lackPermissions += Permission.transformText(activity, s) + ",";
                    deniedList.add(s);
                }
            }
            // A length above 1 means at least one permission was appended. The toast drops the
            // trailing comma, and onDenied receives only the missing names.
            if (lackPermissions.length() > 1) {
                ToastManager.showLongToast("请开启权限：" + lackPermissions.substring(0, lackPermissions.length() - 1));
                if (onDenied != null) {
                    onDenied.onAction(deniedList);
                }
            } else {
                // Both granted: onGranted receives the full requested array as a list.
                onGranted.onAction(Arrays.asList(permissions));
            }
        }

    }

    /**
     * 存储权限
     * @param activity
     * @param onAllowAction
     * @param onDeniedAction
     */
    public void requestPermissionWriteExternalStorage(Activity activity, Action onAllowAction, final @Nullable Action onDeniedAction) {
        // Storage only; onDeniedAction is nullable and called only on the prompt path.
        long lastDeniedTimeWrite = PreferencesSaver.getLongAttr(Permission.WRITE_EXTERNAL_STORAGE);
        // A negative stored time means no denial has been recorded, so the panel and system prompt
        // are used.
        if (lastDeniedTimeWrite < 0) {
            final DialogPlus dialog = DialogPlus.newDialog(activity)
                    .setContentHolder(new ViewHolder(R.layout.dialog_permission_explain))
                    .setGravity(Gravity.TOP)
                    .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setContentBackgroundResource(R.color.transparent)
                    .setCancelable(true).create();
            ((TextView) dialog.getHolderView().findViewById(R.id.explain)).setText("1、您还没有开启存储权限，开启后才能正常储存或分享图文音视频等文件");

            // The panel appears only while storage is missing.
            if (ContextCompat.checkSelfPermission(activity, Permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED){
                dialog.show();
            }
            AndPermission.with(activity)
                    .permission(Permission.WRITE_EXTERNAL_STORAGE)
                    .rationale((context, permissions1, executor) -> executor.execute())
                    .onDenied(permissions -> {
                        // On denial the panel closes, the optional callback runs, and then the
                        // time is stored unconditionally.
                        dialog.dismiss();
                        if (onDeniedAction != null) {
                            onDeniedAction.onAction(permissions);
                        }
                        // Once this is stored, later calls never prompt for storage again; they
                        // only toast or grant.
                        PreferencesSaver.setLongAttr(Permission.WRITE_EXTERNAL_STORAGE, System.currentTimeMillis());
                    })
                    .onGranted(permissions -> {
                        onAllowAction.onAction(permissions);
                        dialog.dismiss();
                    })
                    .start();
        } else {
            //有被拒绝的历史，检测当前是否被允许，没允许的提示用户打开权限
            if (ContextCompat.checkSelfPermission(activity, Permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                // With a recorded denial and storage still missing, only a toast is shown;
                // onDeniedAction is not called here.
                ToastManager.showLongToast("请开启权限：" + Permission.transformText(activity, Permission.WRITE_EXTERNAL_STORAGE));
            } else {
                // Storage is already granted, so onAllowAction runs with a one-element list.
                onAllowAction.onAction(Arrays.asList(Permission.WRITE_EXTERNAL_STORAGE));
            }
        }
    }

    /**
     * An Action for the granted side of a request: onAllow receives the granted permissions.
     */
    public abstract static class PermissionGranted implements Action {
        public abstract void onAllow(List<String> allPermissions);

        @Override
        public void onAction(List<String> permissions) {
            // Forwards the library's callback unchanged, so a subclass overrides only onAllow and
            // can be passed anywhere an Action is expected.
            onAllow(permissions);
        }
    }

    /**
     * An Action for the denied side of a request: onDenied receives the denied permissions.
     */
    public abstract static class PermissionDenied implements Action {
        public abstract void onDenied(List<String> deniedPermissions);

        @Override
        public void onAction(List<String> permissions) {
            // Passes the list straight through, so onDenied sees exactly what the library or the
            // calling method handed to onAction.
            onDenied(permissions);
        }
    }
}
