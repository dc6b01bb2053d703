package com.selrelix.kongxia.model.i_view;

import com.selrelix.kongxia.model.bean.AddHelloBean;

/**
 * Delivers the AddHelloBean on success; the error callback carries no detail.
 */
public interface OnAddHiListener {

    public void onAddHiError();

    public void onAddHiSuccess(AddHelloBean addHelloBean);
}
