package com.selrelix.kongxia.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.arialyy.aria.core.Aria;
import com.selrelix.kongxia.app.RMApplication;
import com.yongchun.library.utils.FileUtils;

import java.io.File;

/**
 * Updating the app: the new-version dialog, the APK download through Aria (whose progress and
 * end reach the activity's Aria listeners) and the install.
 */
public class UpdateUtils {

    private static ProgressDialog progressDialog;

    /** Where the new APK is downloaded; TabHostMainActivity deletes it before a new download. */
    public static String getDownloadPath() {
        return FileUtils.getFileRoot(RMApplication.getContext()) + File.separatorChar + "kongxia" + File.separatorChar + "apk";
    }

    /** Shows the new version's description; its update button downloads the APK from link. */
    public static void createUpdateDialogDownload(final Activity activity, String des, final String link) {
        DialogUtils.createUpdateDialog(activity, des, view -> {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMessage("正在下载新版本...");
            progressDialog.setMax(100);
            progressDialog.setCancelable(false);
            progressDialog.show();
            Aria.download(activity).load(link).setFilePath(getDownloadPath()).start();
        });
    }

    public static void updateProgress(int percent) {
        if (progressDialog != null) {
            progressDialog.setProgress(percent);
        }
    }

    public static void dismissUpdateDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    /** Opens the system installer on the downloaded APK. */
    public static void installApp(Activity activity) {
        File apk = new File(getDownloadPath());
        if (!apk.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, "com.selrelix.kongxia.provider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
