package com.selrelix.kongxia.model.i_view;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.model.bean.AddMomentBean;

/**
 * Delivers the AddMomentBean on success; the error callback gets the network error.
 */
public interface OnAddMomentListener {

    public void onAddMomentError(VolleyError error);

    public void onAddMomentSuccess(AddMomentBean addMomentBean);
}
