package com.selrelix.kongxia.model.i_view;

import com.selrelix.kongxia.model.bean.ResultSuccess;

/**
 * Delivers the ResultSuccess on success; the error callback carries no detail.
 */
public interface OnResultListener {

    public void onError();

    public void onSuccess(ResultSuccess resultSuccess);
}
