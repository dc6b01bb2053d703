/*
 * Presenter contract for sending sayhi messages to users, checking a message for contraband words,
 * and updating sayhi settings.
 */
package com.selrelix.kongxia.mvp.ipresenter;

public interface GreetingMvpPresenter {
    void sendSayhiToUsers(String couldySayHiId, String message, String users, int type, int id);

    void checkContrabandWord(String message);

    void sendSayhiToUsers2(String couldySayHiId, String message, String users, int type, int id);

    void settingSayhi(String couldySayHiId);
}
