package com.selrelix.kongxia.model.i_view;

import com.selrelix.kongxia.model.bean.MomentLabelBean;

/**
 * Delivers the MomentLabelBean on success; the error callback carries no detail.
 */
public interface OnSKLabelListListener {

    public void onSKLabelListError();

    public void onSKLabelListSuccess(MomentLabelBean momentLabelBean);
}
