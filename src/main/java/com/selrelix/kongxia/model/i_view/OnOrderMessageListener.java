package com.selrelix.kongxia.model.i_view;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.model.bean.OrderMessageBean;

/**
 * Delivers the OrderMessageBean on success; the error callback gets the network error.
 */
public interface OnOrderMessageListener {

    public void onOrderMsgError(VolleyError error);

    public void onOrderMsgSuccess(OrderMessageBean orderMessageBean);
}
