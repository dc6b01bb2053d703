package com.selrelix.kongxia.model.i_view;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.model.bean.BaseBean;

/**
 * Delivers the BaseBean on success; the error callback gets the network error.
 */
public interface OnBaseBeanListener {

    public void onBaseBeanError(VolleyError error);

    public void onBaseBeanSuccess(BaseBean baseBean);
}
