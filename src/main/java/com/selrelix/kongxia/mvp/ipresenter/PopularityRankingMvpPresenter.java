/*
 * Presenter contract for a user's paged charisma and priority rankings.
 */
package com.selrelix.kongxia.mvp.ipresenter;

public interface PopularityRankingMvpPresenter {
    void getUserCharismaRank(String userId, int pageNumber);

    void getUserPriorityRank(String userId, int pageNumber);
}
