package com.selrelix.kongxia.model.i_view;

/**
 * Reports success; the error callback carries no detail.
 */
public interface OnDeleteOrderListener {

    public void onFailed();

    public void onSuccess();
}
