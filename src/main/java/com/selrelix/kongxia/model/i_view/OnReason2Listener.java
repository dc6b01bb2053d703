package com.selrelix.kongxia.model.i_view;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.model.bean.Reason2Bean;

/**
 * Delivers the Reason2Bean on success; the error callback gets the network error.
 */
public interface OnReason2Listener {

    public void onReason2Error(VolleyError error);

    public void onReason2Success(Reason2Bean reason2Bean);
}
