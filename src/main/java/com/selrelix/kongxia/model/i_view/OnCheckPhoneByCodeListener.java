package com.selrelix.kongxia.model.i_view;

import com.selrelix.kongxia.model.bean.BaseBean;

/**
 * Delivers the BaseBean on success; the error callback carries no detail.
 */
public interface OnCheckPhoneByCodeListener {

    public void onCheckPhoneByCodeError();

    public void onCheckPhoneByCodeSuccess(BaseBean baseBean);
}
