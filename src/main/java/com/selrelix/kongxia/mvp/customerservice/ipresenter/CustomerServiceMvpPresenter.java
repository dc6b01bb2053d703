/*
 * Contract for starting the customer-service data request.
 */
package com.selrelix.kongxia.mvp.customerservice.ipresenter;

public interface CustomerServiceMvpPresenter {
    void getCustomerService();
}
