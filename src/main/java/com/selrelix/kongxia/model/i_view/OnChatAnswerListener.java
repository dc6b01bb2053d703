package com.selrelix.kongxia.model.i_view;

import com.selrelix.kongxia.model.bean.ChatAnswerBean;

/**
 * Delivers the ChatAnswerBean on success; the error callback carries no detail.
 */
public interface OnChatAnswerListener {

    public void onChatAnswerError();

    public void onChatAnswerSuccess(ChatAnswerBean chatAnswerBean);
}
