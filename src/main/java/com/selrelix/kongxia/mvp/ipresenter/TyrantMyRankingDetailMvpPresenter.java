/*
 * Presenter contract for loading a user's own ranking detail.
 */
package com.selrelix.kongxia.mvp.ipresenter;

public interface TyrantMyRankingDetailMvpPresenter {
    void getMyRankingDetail(String couldyUserId);
}
