/*
 * Single callback filling the my-ranking detail view from a TyrantRankingMyDetailBean.
 */
package com.selrelix.kongxia.mvp.iview;

import com.selrelix.kongxia.model.bean.TyrantRankingMyDetailBean;

/**
 * 霸图中我的榜单详情
 */

public interface TyrantMyRankingDetailMvpView {

    void fillTyrantMyRankingDetailData(TyrantRankingMyDetailBean rankingMyDetail);
}
