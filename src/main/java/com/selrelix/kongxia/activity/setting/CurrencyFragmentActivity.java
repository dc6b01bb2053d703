/*
 * Two toggle switches for Wi-Fi-related options, each saved as a boolean in PreferencesSaver. The
 * stored "wifi_play" value is the inverse of its switch, while "wifi_upload" is stored as shown.
 * On each toggle the code writes the preference, updates the field, redraws the switch, and for
 * the play switch sends an on or off analytics event.
 */
package com.selrelix.kongxia.activity.setting;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.base.BaseFragmentActivity;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.view.MyToggleButton;
import com.umeng.analytics.MobclickAgent;

/**
 * 通用设置
 */

public class CurrencyFragmentActivity extends BaseFragmentActivity {
    private MyToggleButton tb_wifi_play;
    private MyToggleButton tb_wifi_upload;

    private boolean isPlayOn;
    private boolean isUploadOn;
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_currency);
        setTitleBarView(true,"通用");
    }

    @Override
    protected void findViewById() {
        tb_wifi_play = (MyToggleButton) findViewById(R.id.tb_wifi_play);
        tb_wifi_upload = (MyToggleButton) findViewById(R.id.tb_wifi_upload);
    }

    @Override
    protected void initData() {
        // Inverted read: a stored true for "wifi_play" shows the switch off, and a stored false
        // shows it on.
        isPlayOn=!PreferencesSaver.getBooleanAttr("wifi_play");
        isUploadOn=PreferencesSaver.getBooleanAttr("wifi_upload");
        setMyToggleButton(isPlayOn,tb_wifi_play);
        setMyToggleButton(isUploadOn,tb_wifi_upload);
    }

    @Override
    protected void setListener() {
        tb_wifi_play.setOnToggleChanged(new MyToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // Saves !on so the stored value stays the inverse of the switch state, matching
                // the read in initData.
                PreferencesSaver.setBooleanAttr("wifi_play", !on);
                isPlayOn=on;
                setMyToggleButton(isPlayOn,tb_wifi_play);
                if(on) {
                    MobclickAgent.onEvent(appContext, "click_currency_wifi_on");
                }else {
                    MobclickAgent.onEvent(appContext, "click_currency_wifi_off");
                }
            }
        });

        tb_wifi_upload.setOnToggleChanged(new MyToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                PreferencesSaver.setBooleanAttr("wifi_upload",on);
                isUploadOn=on;
                setMyToggleButton(isUploadOn,tb_wifi_upload);
            }
        });
    }

    /**
     * Maps a boolean onto the switch's explicit on or off call, so a switch can be set without
     * firing a toggle.
     */
    private void setMyToggleButton(boolean isOn,MyToggleButton tb_button){
        if(isOn){
            tb_button.setToggleOn();
        }else{
            tb_button.setToggleOff();
        }
    }
}
