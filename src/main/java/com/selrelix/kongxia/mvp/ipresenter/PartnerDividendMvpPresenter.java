/*
 * Presenter contract for invite totals, invite codes, the invite push switch and invite user
 * lists, one of them paged.
 */
package com.selrelix.kongxia.mvp.ipresenter;

public interface PartnerDividendMvpPresenter {
    void getInviteTotalDetail(int isMail);

    void getUserInviteCode(String userid);

    void openInvitePush(int pushSwitch2);

    void getInviteUserList(String userid, int isMail);

    void getInviteUserList2(String userid, int pageNumber);
}
