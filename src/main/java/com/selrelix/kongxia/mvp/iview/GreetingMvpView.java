/*
 * Greeting callbacks for send success or failure, a word passed back, and saved settings.
 */
package com.selrelix.kongxia.mvp.iview;

/**
 * 打招呼接口
 */

public interface GreetingMvpView {
    void sendSuccess();
    void sendError();

    void noContrabandWord(String word);

    void settingSuccess();
}
