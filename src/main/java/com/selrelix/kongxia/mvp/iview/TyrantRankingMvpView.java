/*
 * Callbacks for the ranking screen: fill the ranking list and my ranking, report request errors,
 * and apply a show setting.
 */
package com.selrelix.kongxia.mvp.iview;

import com.selrelix.kongxia.model.bean.MyTyranRankingBean;
import com.selrelix.kongxia.model.bean.TyrantRankingListBean;
import com.selrelix.kongxia.model.bean.TyrantRankingSettingBean;

/**
 * 霸图榜单
 */

public interface TyrantRankingMvpView {

    void fillTyrantRankingData(TyrantRankingListBean rankingInfo);

    void fillMyTyrantRanking(MyTyranRankingBean myTyranRanking);

    void requestError();

    /**
     * Takes the settings bean together with a separate int show value.
     */
    void setUserShow(TyrantRankingSettingBean rankingSetting,int show);
}
