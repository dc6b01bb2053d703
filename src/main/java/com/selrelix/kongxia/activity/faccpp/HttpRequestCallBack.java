package com.selrelix.kongxia.activity.faccpp;

/**
 * Result of a FaceID HTTP call: the response text, or the HTTP status (-1 without an answer) and
 * the error body.
 */
public interface HttpRequestCallBack {
    void onSuccess(String result);

    void onFailure(int errorCode, byte[] errorResponse);
}
