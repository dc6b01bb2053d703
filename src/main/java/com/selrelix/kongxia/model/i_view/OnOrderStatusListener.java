package com.selrelix.kongxia.model.i_view;

import com.selrelix.kongxia.model.bean.OrderStatus;

/**
 * Delivers the OrderStatus on success; the error callback carries no detail.
 */
public interface OnOrderStatusListener {

    public void onStatusError();

    public void onStatusSuccess(OrderStatus orderStatus);
}
