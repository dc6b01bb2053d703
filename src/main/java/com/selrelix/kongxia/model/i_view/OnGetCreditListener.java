package com.selrelix.kongxia.model.i_view;

import com.selrelix.kongxia.model.bean.CreditItemBean;

/**
 * Delivers the CreditItemBean.Data on success; the error callback gets the message to show.
 */
public interface OnGetCreditListener {

    public void onGetCreditListenerSuccess(CreditItemBean.Data data);

    public void onGetCreditListenerFail(String msg);
}
