package com.selrelix.kongxia.model.i_view;

/**
 * Delivers the String on success; the error callback carries no detail.
 */
public interface OnBlockListener {

    public void onBlockError();

    public void onBlockSuccess(String msg);
}
