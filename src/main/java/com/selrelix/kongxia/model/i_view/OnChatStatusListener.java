package com.selrelix.kongxia.model.i_view;

import com.selrelix.kongxia.model.bean.ChatStatusBean;

/**
 * Delivers the ChatStatusBean on success; the error callback carries no detail.
 */
public interface OnChatStatusListener {

    public void onChatStatusError();

    public void onChatStatusSuccess(ChatStatusBean chatStatusBean);
}
