package com.selrelix.kongxia.model.i_view;

import com.selrelix.kongxia.model.bean.SayHiDialogBean;

/**
 * Delivers the SayHiDialogBean on success; the error callback carries no detail.
 */
public interface OnHiDialogListener {

    public void onHiDialogError();

    public void onHiDialogSuccess(SayHiDialogBean sayHiDialogBean);
}
