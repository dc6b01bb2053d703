package com.selrelix.kongxia.model.i_view;

import com.selrelix.kongxia.model.bean.MomentDetailBean;

/**
 * Delivers the MomentDetailBean on success; the error callback carries no detail.
 */
public interface OnMomentDetailListener {

    public void onMomentDetailError();

    public void onMomentDetailSuccess(MomentDetailBean momentDetailBean);
}
