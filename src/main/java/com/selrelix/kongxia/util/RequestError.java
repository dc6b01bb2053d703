/*
 * Reacts to a failed server result: code 4034 is treated as an expired login, which clears the
 * saved token and opens the password login screen, and any other code shows the server's message
 * as a long toast.
 */
package com.selrelix.kongxia.util;

import android.content.Context;
import android.content.Intent;

import com.selrelix.kongxia.activity.login.LoginPassWordFragmentActivity;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.model.bean.ResultError;

public class RequestError {
    public static void handleError(Context context, ResultError result) {
        if (result.getCode() == 4034) {
            // Stores an empty string rather than removing the key, so getStringAttr reads "" in
            // both cases.
            PreferencesSaver.setStringAttr("rongcloud_token", "");
            Intent intent = new Intent(RMApplication.getContext(), LoginPassWordFragmentActivity.class);
            intent.putExtra("disable_back", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
            ToastManager.showLongToast("登录状态过期，请重新登录");
        } else {
            ToastManager.showLongToast(result.getMessage());
        }

    }
}
