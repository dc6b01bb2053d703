package com.selrelix.kongxia.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.selrelix.kongxia.activity.login.LoginPassWordFragmentActivity;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.rongcloud.RongCloudEventCallBack;
import com.selrelix.kongxia.util.AppManager;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.UserUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.umeng.commonsdk.UMConfigure;

import java.util.List;

import io.rong.imkit.RongIM;

/**
 * The application: holds the login user and the app-wide flags, and starts the SDKs once the
 * user has agreed to the privacy terms of the installed version.
 */
public class RMApplication extends Application {

    private static RMApplication instance;
    private static Context context;

    /** Words not allowed in chat, from /system/config. */
    public static List<String> BAD_WORD_LIST;
    /** Set after a login or sign-up; the home page reloads its user data and clears it. */
    public static boolean isBackLogin;
    /** Set on log-out and account cancellation; the home page resets and clears it. */
    public static boolean isExitLogin;
    /** Whether the located position is outside mainland China (maps then use Google). */
    public static boolean isInternational;
    /** Set when the filter changed; the home page reloads its lists and clears it. */
    public static boolean needUpdate;

    /** Activities between onStart and onStop; 0 means the app is in the background. */
    private static int startedActivities;

    private UserInfo loginUser;
    private RefWatcher refWatcher;
    private boolean sdksStarted;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        refWatcher = LeakCanary.install(this);
        Fresco.initialize(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        // The privacy terms of this version were agreed on an earlier start.
        String version = SpHelper.checkFirstOrUpdated();
        if (!TextUtils.isEmpty(version) && version.equals(AppManager.getAppManager().getVersion(this))) {
            initSDKs();
        }
    }

    /**
     * Starts the IM client with its listeners (and reconnects a logged-in user with the stored IM
     * token) and Umeng. Runs once; the screens call it when the user agrees to the terms.
     */
    public void initSDKs() {
        if (sdksStarted) {
            return;
        }
        sdksStarted = true;
        RongIM.init(this);
        RongCloudEventCallBack.init(this);
        if (isLogin() && StringUtils.isNotNullOrEmpty(PreferencesSaver.getStringAttr("rongcloud_token"))) {
            RongCloudEventCallBack.connectRongCloud((RongCloudEventCallBack.RongIMReconnectionListener) null);
        }
        try {
            String appKey = getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("UMENG_APPKEY");
            UMConfigure.init(this, appKey, null, UMConfigure.DEVICE_TYPE_PHONE, "");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static RMApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    public UserInfo getLoginUser() {
        return loginUser;
    }

    public void setLoginUser(UserInfo loginUser) {
        this.loginUser = loginUser;
    }

    public static boolean isLogin() {
        return UserUtils.isLogin();
    }

    /**
     * Opens the password login screen; from a context that is not an activity it starts in a new
     * task.
     */
    public static void goUserLogin(Context from) {
        Context starter = from != null ? from : context;
        Intent intent = new Intent(starter, LoginPassWordFragmentActivity.class);
        if (!(starter instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        starter.startActivity(intent);
    }

    public static boolean isBackgroud() {
        return startedActivities <= 0;
    }

    public static RefWatcher getRefWatcher(Context context) {
        return ((RMApplication) context.getApplicationContext()).refWatcher;
    }
}
