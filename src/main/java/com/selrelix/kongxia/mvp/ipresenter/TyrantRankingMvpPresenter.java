/*
 * Presenter contract for paged rankings by type, a user's own ranking, and a per-user ranking
 * display setting.
 */
package com.selrelix.kongxia.mvp.ipresenter;

public interface TyrantRankingMvpPresenter {
    void getRanking(String type, int pageNumber);
    void getMyRanking(String couldyUserId);
    void settingUserShowTyrantRanking(String couldyUserId, int type);
}
