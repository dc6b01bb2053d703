/*
 * Presenter contract for fetching a user's invite code.
 */
package com.selrelix.kongxia.mvp.ipresenter;

public interface PartnerMvpPresenter {
    void getUserInviteCode(String userid);
}
