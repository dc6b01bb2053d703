package com.selrelix.kongxia.volley;

/**
 * Gets the parsed response on success, or a message to show on failure.
 */
public interface OnRequestCallback<T> {
    void onRequestSuccess(T data);

    void onRequestFailure(String message);
}
