package com.selrelix.kongxia.mvp.ipresenter;

import android.app.Activity;

/**
 * payType is a String in chargeMCoin but an int in addMcoinOrder; money is a String there but an
 * int in addPdSong.
 */
public interface JukeboxIssueMvpPresenter {

    /**
     * 获取个人钱包的M币
     */
    void getMyMCoins();

    /**
     * 充值金额
     *
     * @param activity
     * @param payBody
     * @param payType  支付的类型
     */
    void chargeMCoin(Activity activity, String payBody, String payType);

    /**
     * 根据支付类型生订单
     *
     * @param activity
     * @param payType
     * @param money
     */
    void addMcoinOrder(Activity activity, int payType, String money);

    /**
     * 充值金额列表
     *
     * @param activity
     */
    void getChargeMCoinsList(Activity activity);

    /**
     * 点歌
     *
     * @param userId
     * @param money
     * @param reason
     * @param pdSongType
     * @param count
     */
    void addPdSong(String userId, int money, String reason, int pdSongType, int count);

    void getUserInfo(String userId);

    /**
     * @param targetId
     * @param queryId
     * @param clientId
     * @param cost
     */
    void getAllGift(String targetId, String queryId, int clientId, String cost);
}
