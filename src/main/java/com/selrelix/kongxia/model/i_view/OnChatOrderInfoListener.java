package com.selrelix.kongxia.model.i_view;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.model.bean.ChatOrderBean;

/**
 * Delivers the ChatOrderBean on success; the error callback gets the network error.
 */
public interface OnChatOrderInfoListener {

    public void onChatOrderInfoError(VolleyError error);

    public void onChatOrderInfoSuccess(ChatOrderBean chatOrderBean);
}
