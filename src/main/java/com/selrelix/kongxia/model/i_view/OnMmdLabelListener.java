package com.selrelix.kongxia.model.i_view;

import com.selrelix.kongxia.model.bean.MmdLabelBean;

/**
 * Delivers the MmdLabelBean on success; the error callback carries no detail.
 */
public interface OnMmdLabelListener {

    public void onGetMmdLabelError();

    public void onGetMmdLabelSuccess(MmdLabelBean mmdLabelBean);
}
