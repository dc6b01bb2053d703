/*
 * Callbacks for issuing a jukebox mission: show gifts for a receiver, start a charge by id, hide
 * the charge dialog, list coin items, and report publish or error.
 */
package com.selrelix.kongxia.mvp.iview;

import com.selrelix.kongxia.model.bean.GiftBean;
import com.selrelix.kongxia.model.bean.MCoinItemBean;

/**
 * jukebox issue ms view
 */

public interface JukeboxIssueMvpView {
    void showAllGfit(GiftBean giftBean, String receiverId, String name, int type, String height);

    void pingCharge(String chargeId);

    void hideChargeDialog();

    void publishSuccess();

    void showMCoinList(MCoinItemBean data);

    void onError();
}
