package com.selrelix.kongxia.model.i_view;

import com.selrelix.kongxia.model.bean.OrderBean;

/**
 * Delivers the OrderBean on success; the error callback gets the message to show.
 */
public interface OnOrderListener {

    public void onOrderError(String msg);

    public void onOrderSuccess(OrderBean orderBean);
}
