package com.selrelix.kongxia.model.i_view;

/**
 * Delivers the loaded bean on success; the error callback carries no detail.
 */
public interface OnFetchDataListener<T> {

    public void onFailed();

    public void onSuccess(T data);
}
