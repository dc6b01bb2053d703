package com.selrelix.kongxia.model.i_view;

import com.selrelix.kongxia.model.bean.MmdDetailBean;

/**
 * Delivers the MmdDetailBean on success; the error callback carries no detail.
 */
public interface OnMmdDetailListener {

    public void onMmdDetailError();

    public void onMmdDetailSuccess(MmdDetailBean mmdDetailBean);
}
