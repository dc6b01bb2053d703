package com.selrelix.kongxia.model.i_view;

import com.selrelix.kongxia.model.bean.DisFamousBean;

/**
 * Delivers the DisFamousBean on success; the error callback carries no detail.
 */
public interface OnDisFamousListener {

    public void onDisFamousError();

    public void onDisFamousSuccess(DisFamousBean disFamousBean);
}
