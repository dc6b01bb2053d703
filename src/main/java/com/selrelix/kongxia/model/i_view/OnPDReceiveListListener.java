package com.selrelix.kongxia.model.i_view;

import com.selrelix.kongxia.model.bean.PDReceiveBean;

/**
 * Delivers the PDReceiveBean on success; the error callback carries no detail.
 */
public interface OnPDReceiveListListener {

    public void onPDReceiveListError();

    public void onPDReceiveListSuccess(PDReceiveBean pDReceiveBean);
}
