package com.selrelix.kongxia.model.i_view;

import com.selrelix.kongxia.model.bean.MmdInfoBean;

/**
 * Delivers the MmdInfoBean on success; the error callback carries no detail.
 */
public interface OnMmdInfoListener {

    public void onGetMmdInfoError();

    public void onGetMmdInfoSuccess(MmdInfoBean mmdInfoBean);
}
