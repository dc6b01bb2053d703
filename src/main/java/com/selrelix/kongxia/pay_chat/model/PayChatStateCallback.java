/*
 * Callback pair: success gets a PayChatStateBean.PayChatState, failure gets an error message.
 */
package com.selrelix.kongxia.pay_chat.model;

import com.selrelix.kongxia.pay_chat.bean.PayChatStateBean;

public interface PayChatStateCallback {

    void onGetStateSuccess(PayChatStateBean.PayChatState payChatState);

    void onGetStateFiled(String errMsg);
}
