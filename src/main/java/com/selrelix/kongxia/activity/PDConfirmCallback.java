/*
 * Handles the reply to a confirm request for RentalDetailsActivity. A message of exactly "success"
 * passes the bean to the activity's goOrderDetails. Any other message, or a Volley error message,
 * is shown as a short toast.
 */
package com.selrelix.kongxia.activity;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.model.bean.PDConfirmBean;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;

class PDConfirmCallback implements JavaBeanResponseCallback<PDConfirmBean> {

    final  RentalDetailsActivity activity;

    PDConfirmCallback(RentalDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void requestSuccess(PDConfirmBean result) {
        // The constant is on the left, so a null message does not throw here and falls to the else
        // branch.
        if ("success".equals(result.getMsg())) {
            activity.goOrderDetails(result);
        } else {
            ToastManager.showShortToast(result.getMsg());
        }
    }

    @Override
    public void requestError(VolleyError error) {
        ToastManager.showShortToast(error.getMessage());
    }
}
