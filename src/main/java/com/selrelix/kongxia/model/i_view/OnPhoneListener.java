package com.selrelix.kongxia.model.i_view;

import com.selrelix.kongxia.model.bean.OrderPhoneBean;

/**
 * Delivers the OrderPhoneBean on success; the error callback carries no detail.
 */
public interface OnPhoneListener {

    public void onGetPhoneError();

    public void onGetPhoneSuccess(OrderPhoneBean orderPhoneBean);
}
