package com.selrelix.kongxia.model.i_view;

import com.selrelix.kongxia.model.bean.BlacksBean;

/**
 * Delivers the BlacksBean on success; the error callback carries no detail.
 */
public interface OnBlacksListener {

    public void onBlacksError();

    public void onBlacksSuccess(BlacksBean blacksBean);
}
