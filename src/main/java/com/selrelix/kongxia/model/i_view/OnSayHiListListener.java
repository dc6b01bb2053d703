package com.selrelix.kongxia.model.i_view;

import com.selrelix.kongxia.model.bean.SayHiBean;

/**
 * Delivers the SayHiBean on success; the error callback carries no detail.
 */
public interface OnSayHiListListener {

    public void onSayHiListError();

    public void onSayHiListSuccess(SayHiBean sayHiBean);
}
