/*
 * Chat-page payment callbacks: report message count, start a charge by id, hide the charge dialog,
 * send a gift, and show send state.
 */
package com.selrelix.kongxia.mvp.iview;

import com.selrelix.kongxia.model.bean.GiftInfoData;

/**
 * 在聊天页发送礼物的方法
 */

public interface IPayChatView {
    void messageSize(int messageSize);

    void pingCharge(String chargeId);

    void hideChargeDialog();

    void sendGiftByRong(GiftInfoData giftInfoData);

    void addLocalMessage();

    void displaySendState(String message);

    void addMessageCount();
}
