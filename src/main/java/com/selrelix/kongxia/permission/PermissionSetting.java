/*
 * Shows dialogs that send the user to the app's permission settings through an AndPermission
 * SettingService. One path builds a standard AlertDialog whose text lists the denied permissions
 * as readable names. The other fills a DialogPlus custom layout with text the caller supplies. In
 * both paths, one button calls execute on the service and the other calls cancel. The only state
 * is the Context, which builds the dialogs, resolves strings and creates the service.
 */
package com.selrelix.kongxia.permission;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.SettingService;

import java.util.List;

public final class PermissionSetting {

    private final Context mContext;

    public PermissionSetting(Context context) {
        this.mContext = context;
    }

    public void showSetting(List<String> permissions) {
        // Turns raw permission strings into display text, so the message lists names the user can
        // read.
        List<String> permissionNames = Permission.transformText(mContext, permissions);
        // The names are joined one per line and inserted into the formatted string resource; for
        // two permissions the message gets two lines.
        String message = mContext.getString(R.string.message_permission_always_failed,
                TextUtils.join("\n", permissionNames));

        final SettingService settingService = AndPermission.permissionSetting(mContext);
        // Because the dialog is not cancelable, back or an outside tap cannot close it; the user
        // must pick a button, so execute or cancel always runs.
        new AlertDialog.Builder(mContext)
                .setCancelable(false)
                .setTitle(R.string.title_dialog)
                .setMessage(message)
                .setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        settingService.execute();
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        settingService.cancel();
                    }
                })
                .show();
    }

    public void showVideoSetting(String permissionNames) {

        // The caller's text is shown as-is, with no permission-name conversion and no string
        // resource.
        String message = permissionNames;

        final SettingService settingService = AndPermission.permissionSetting(mContext);
        // The content view is inflated from the layout; the buttons are looked up on the holder
        // view after create().
        final DialogPlus dialogPlus = DialogPlus.newDialog(mContext)
                .setContentHolder(new ViewHolder(R.layout.dlg_permission_setting))
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.CENTER)
                .create();

        final View contentView = dialogPlus.getHolderView();
        final TextView msg = contentView.findViewById(R.id.dlg_permission_setting_msg);
        msg.setText(message);
        contentView.findViewById(R.id.btn_dlg_permission_setting_cancel)
                .setOnClickListener(v -> {
                    // The dialog is dismissed before the service is told the outcome; the forward
                    // button below does the same.
                    dialogPlus.dismiss();
                    settingService.cancel();
                });
        contentView.findViewById(R.id.btn_dlg_permission_setting_forward)
                .setOnClickListener(v -> {

                    dialogPlus.dismiss();
                    settingService.execute();
                });
        dialogPlus.show();
    }
}
