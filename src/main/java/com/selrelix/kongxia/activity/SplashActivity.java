/*
 * Launch screen that clears stored third-party login values, then resolves the API host on a
 * background thread while a five-second countdown runs. A non-empty DNS answer sets the API host
 * from it, cancels the countdown and opens the main tab screen at once. An empty answer falls back
 * to a fixed host and leaves the countdown to open the main screen.
 */
package com.selrelix.kongxia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

import com.selrelix.kongxia.constant.Constants;
import com.selrelix.kongxia.util.AppManager;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.thread.ThreadUtils;
import com.selrelix.kongxia.volley.RequestTAG;
import com.selrelix.kongxia.volley.RequestUrl;
import com.selrelix.kongxia.volley.RequestUtils;

public class SplashActivity extends Activity {

    /**
     * Held so onDestroy and the DNS thread can cancel it before it opens the main screen a second
     * time.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onFinish from launching the main screen after this activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        AppManager.getAppManager().removeActivity(this);
    }

    protected void initData() {

        // Clears the saved WeChat, QQ and Weibo login values on each launch.
        resetThirdLoginInfo();

        getSplashPicture();
        countdownSplash();
    }

    /**
     * 5秒倒计时
     */
    private void countdownSplash() {
        countDownTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {

                startIntent();

            }
        }.start();
    }

    /**
     * 通过 HTTPDNS 解析接口域名
     */
    private void getSplashPicture() {

        ThreadUtils.executeSingleThread(() -> {
            String result = RequestUtils.syncGet(RequestTAG.CHANGE_DNS, Constants.HTTPDNS_URL);
            // The result is treated as a bare host name and joined to the protocol prefix, so both
            // Constants and RequestUrl use the same host.
            if (StringUtils.isNotNullOrEmpty(result)) {
                String apiHost = RequestUrl.API_PROTOCOL + result;
                Constants.getInstance().setDNS(apiHost);
                RequestUrl.API_HOST = apiHost;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // 倒计时已跳转时不再重复启动主页
                if (!isFinishing()) {
                    startIntent();
                }
            } else {
                // Without an answer the fixed host is set, and the countdown still running opens
                // the main screen.
                String apiHost = RequestUrl.API_PROTOCOL + "api.app.example";
                Constants.getInstance().setDNS(apiHost);
                RequestUrl.API_HOST = apiHost;
            }
        });
    }

    private void resetThirdLoginInfo() {
        PreferencesSaver.setStringAttr("thirdlogin_wechat", "");
        PreferencesSaver.setStringAttr("thirdlogin_qq", "");
        PreferencesSaver.setStringAttr("thirdlogin_weibo", "");
    }

    /**
     * Opens the main tab screen and finishes the splash, so back does not return here.
     */
    public void startIntent() {
        Intent intent = new Intent(SplashActivity.this, TabHostMainActivity.class);
        startActivity(intent);
        finish();
    }

}
