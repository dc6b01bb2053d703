/*
 * Callback pair for one result: success delivers an AwaitReplyPayMsgBean.DataBean, failure
 * delivers a message string.
 */
package com.selrelix.kongxia.pay_chat.model;

import com.selrelix.kongxia.pay_chat.bean.AwaitReplyPayMsgBean;

public interface AwaitPayMessageCallback {

    void onGetAwaitPayMessageSuccess(AwaitReplyPayMsgBean.DataBean data);

    void onGetAwaitPayMessageFailed(String msg);
}
