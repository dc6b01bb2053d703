package com.selrelix.kongxia.model.i_view;

import com.selrelix.kongxia.model.bean.OrderListBean;

/**
 * Delivers the OrderListBean on success; the error callback carries no detail.
 */
public interface OnOrderListListener {

    public void onOrderListError();

    public void onOrderListSuccess(OrderListBean orderListBean);
}
