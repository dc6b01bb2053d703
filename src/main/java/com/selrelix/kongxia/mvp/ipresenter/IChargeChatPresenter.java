package com.selrelix.kongxia.mvp.ipresenter;

import android.app.Activity;

import io.rong.imkit.model.UIMessage;

/**
 * Paid-chat presenter covering message charging, balance checks, gifts and pdg actions for one
 * chat.
 */
public interface IChargeChatPresenter {
    /**
     * Receives the result of a banned-word check.
     */
    interface IIsContrabandWords {
        void isContrabanWord();//是违禁词

        void isNotContrabanWord();//不是违禁词
    }

    /**
     * Callback handed to both sendMessage overloads.
     */
    interface IChargeChatCheckSucceed {
        void sendMessage();
    }

    /**
     * 初始化付费聊天
     *
     * @param message
     */
    void initPayChat(UIMessage message);

    /**
     * 获取链接地址
     *
     * @return
     */
    String getPayChatNotice();

    /**
     * 普通消息之外的 付费消息
     */

    void onPayChatMsgArrived();

    /**
     * 检查积分是否足够
     *
     * @return
     */
    boolean isMcoinsEnough();

    /**
     * 余额不足 跳转充值页
     */
    void showInsufficientBalance();

    /**
     * 获取与对方的付费聊天状态
     */
    void getPayChatStateWithTargetUser();

    /**
     * 这个消息上回付费的积分数是多少
     *
     * @return
     */
    int getLastMcoins();

    /**
     * 判断是否需要检查
     *
     * @return boolean
     */
    boolean isNeedCheck();

    /**
     * 检查是否需要本地计费
     *
     * @return
     */
    boolean isNeedChargeLocal();

    /**
     * 本地计费消息花积分
     */
    void costMcoinLocal();

    /**
     * 本地计费消息成功的辅助函数
     */
    void sendMessageSuccess();

    /**
     * 计费聊天发消息
     *
     * @param msg
     * @param callback
     */

    void sendMessage(String msg, IChargeChatCheckSucceed callback);
    /**
     * 计费聊天发消息
     *
     * @param callback
     */

    void sendMessage(IChargeChatCheckSucceed callback);

    int mcoinsForMessageCount();

    /**
     * Unlike pdgBeUser, this takes a callback URL and no taskId.
     */
    void getPdgBeUser(String orderId, String beUserId, String beUserName, String beUserHeadimg, String pdgApiCallBackUrl);

    /**
     * 获取余额
     *
     * @return
     */
    String getBalance();

    /**
     * @param orderId
     * @param taskId
     * @param beUserId
     * @param beUserName
     * @param beUserHeadimg
     */
    void pdgBeUser(String orderId, String taskId, String beUserId, String beUserName, String beUserHeadimg);


    /**
     * 送礼
     *
     * @param targetId
     * @param giftId
     * @param moduleNo
     * @param callback
     */
    void sendGift(String targetId, String giftId, int moduleNo, final String callback);

    /**
     * Same signature as JukeboxIssueMvpPresenter.addMcoinOrder; payType is an int here.
     */
    void addMcoinOrder(Activity activity, int payType, String money);

}
