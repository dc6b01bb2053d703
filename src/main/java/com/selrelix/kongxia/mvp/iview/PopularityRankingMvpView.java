/*
 * Single callback filling the popularity ranking view from its data bean.
 */
package com.selrelix.kongxia.mvp.iview;

import com.selrelix.kongxia.model.bean.PopularityRankingData;

/**
 * 人气排行
 */

public interface PopularityRankingMvpView {

    void fillRankingData(PopularityRankingData rangkingInfo);
}
