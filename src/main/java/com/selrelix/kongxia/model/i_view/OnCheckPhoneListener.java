package com.selrelix.kongxia.model.i_view;

import com.selrelix.kongxia.model.bean.PhoneCheckBean;

/**
 * Delivers the PhoneCheckBean on success; the error callback carries no detail.
 */
public interface OnCheckPhoneListener {

    public void onCheckPhoneError();

    public void onCheckPhoneSuccess(PhoneCheckBean phoneCheckBean);
}
