/*
 * Static helpers about users: rent visibility checks on a UserInfo, how many chat messages the
 * coin balance pays for, login detection from the stored token, and launching a login screen from
 * the activity AppManager reports as current.
 */
package com.selrelix.kongxia.util;

import android.app.Activity;
import android.content.Intent;

import com.selrelix.kongxia.activity.login.LoginPassWordFragmentActivity;
import com.selrelix.kongxia.activity.login.OneKeyLoginLoadingFragmentActivity;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.constant.RequestCode;
import com.selrelix.kongxia.model.bean.PriceConfigBean;
import com.selrelix.kongxia.model.bean.UserInfo;

import java.io.IOException;

public class UserUtils {
    public static boolean isOnRent(UserInfo mUserInfo) {
        // A null user or rent raises NullPointerException, which is caught and turned into false.
        try {
            return mUserInfo.getRent().getStatus() == 2 && mUserInfo.getRent().isShow();
        } catch (NullPointerException e) {
            return false;
        }
    }

    public static int mcoinsForMessageCount() {
        // Defaults to 2 coins per message when no cached PRICE_CONFIG exists or it cannot be read.
        int per_chat_cost_mcoin = 2;
        try {
            PriceConfigBean.PriceConfig priceConfig = (PriceConfigBean.PriceConfig) PreferencesSaver
                    .readObject("PRICE_CONFIG");
            if (priceConfig != null) {
                per_chat_cost_mcoin = priceConfig.getPer_chat_cost_mcoin();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        UserInfo userInfo = RMApplication.getInstance().getLoginUser();
        if (RMApplication.isLogin() && userInfo != null) {
            // Integer division: 15 coins at 2 per message gives 7.
            return userInfo.getCoin() / per_chat_cost_mcoin;
        }
        return 0;
    }

    public static boolean isRentHided(UserInfo mUserInfo) {
        try {
            // A null user or rent gives false, i.e. it counts as not hidden.
            return !mUserInfo.getRent().isShow();
        } catch (NullPointerException e) {
            return false;
        }
    }

    public static boolean isLogin() {
        // Login is judged only by a non-empty stored user_token.
        return StringUtils.isNotNullOrEmpty(PreferencesSaver.getStringAttr("user_token"));
    }

    public static boolean isLoginThenLogin() {
        if (isLogin()) return true;
        // Returns false after starting login. The outcome arrives later under RequestCode.LOGIN in
        // the current activity.
        loginForResult();
        return false;
    }

    public static void login() {
        final Activity curActivity = AppManager.getAppManager().getCurrentActivity();
        Intent intent = new Intent(curActivity, OneKeyLoginLoadingFragmentActivity.class);
        // Unlike loginForResult, this opens the one-key login screen with SINGLE_TOP and expects
        // no result.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        curActivity.startActivity(intent);
    }

    public static void loginForResult() {
        final Activity curActivity = AppManager.getAppManager().getCurrentActivity();
        Intent intent = new Intent(curActivity, LoginPassWordFragmentActivity.class);
        curActivity.startActivityForResult(intent, RequestCode.LOGIN);
    }

    public static void fetchUnreadCount() {
        UnreadUtils.fetchUnread();
    }
}
