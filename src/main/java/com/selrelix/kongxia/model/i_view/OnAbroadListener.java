package com.selrelix.kongxia.model.i_view;

import com.selrelix.kongxia.model.bean.RealnameAbroadBean;

/**
 * Delivers the RealnameAbroadBean on success; the error callback carries no detail.
 */
public interface OnAbroadListener {

    public void onAbroadError();

    public void onAbroadSuccess(RealnameAbroadBean realnameAbroadBean);
}
