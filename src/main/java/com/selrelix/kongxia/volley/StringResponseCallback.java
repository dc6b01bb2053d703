/*
 * Two-method callback receiving either the response string or the VolleyError.
 */
package com.selrelix.kongxia.volley;

import com.android.volley.VolleyError;

public interface StringResponseCallback    {
    void requestSuccess(String json);

    void requestError(VolleyError error);
}
