package com.selrelix.kongxia.model.i_view;

/**
 * Delivers the String on success; the error callback gets the message to show.
 */
public interface OnMessageListener {

    public void onError(String msg);

    public void onSuccess(String msg);
}
