/*
 * Callback a view implements to receive fetched customer-service data.
 */
package com.selrelix.kongxia.mvp.customerservice.iview;

import com.selrelix.kongxia.mvp.customerservice.model.CustomerServiceModel;

public interface CustomerServiceMvpView {

    void getCustomerServiceData(CustomerServiceModel bean);
}
