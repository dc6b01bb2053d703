package com.selrelix.kongxia.model.i_view;

import com.selrelix.kongxia.model.bean.IDCardBean;

/**
 * Delivers the IDCardBean on success; the error callback carries no detail.
 */
public interface OnIDCardListener {

    public void onIDCardError();

    public void onIDCardSuccess(IDCardBean iDCardBean);
}
