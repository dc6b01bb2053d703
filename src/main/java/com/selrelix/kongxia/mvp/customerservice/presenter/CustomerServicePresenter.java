/*
 * Fetches customer-service data through UserModel and hands the result to the view from an
 * asynchronous callback. On success it passes the inner data object to the view. On failure it
 * shows the error's message as a short toast.
 */
package com.selrelix.kongxia.mvp.customerservice.presenter;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.mvp.customerservice.ipresenter.CustomerServiceMvpPresenter;
import com.selrelix.kongxia.mvp.customerservice.iview.CustomerServiceMvpView;
import com.selrelix.kongxia.mvp.customerservice.model.CustomerServiceBean;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;

public class CustomerServicePresenter implements CustomerServiceMvpPresenter {
    private CustomerServiceMvpView mvpView;

    public CustomerServicePresenter(CustomerServiceMvpView mvpView) {
        this.mvpView = mvpView;
    }

    @Override
    public void getCustomerService() {
        UserModel.getUserModelInstance().getCustomerService(new JavaBeanResponseCallback<CustomerServiceBean>() {
            @Override
            public void requestSuccess(CustomerServiceBean obj) {
                // If either check fails, the response is dropped without notice; obj.getData() may
                // still be null, and the view's callback checks for that.
                if (mvpView != null && obj != null) {
                    mvpView.getCustomerServiceData(obj.getData());
                }
            }

            @Override
            public void requestError(VolleyError error) {
                ToastManager.showShortToast(error.getMessage());
            }
        });
    }
}
