package com.selrelix.kongxia.model.i_view;

import com.selrelix.kongxia.model.bean.GraberBean;

/**
 * Delivers the GraberBean on success; the error callback carries no detail.
 */
public interface OnGraberListListener {

    public void onGraberListError();

    public void onGraberListSuccess(GraberBean graberBean);
}
