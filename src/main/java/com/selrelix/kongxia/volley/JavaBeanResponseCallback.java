package com.selrelix.kongxia.volley;

import com.android.volley.VolleyError;

/**
 * Gets the response body parsed into T on success, or the Volley error on failure.
 */
public interface JavaBeanResponseCallback<T> {
    void requestSuccess(T bean);

    void requestError(VolleyError error);
}
