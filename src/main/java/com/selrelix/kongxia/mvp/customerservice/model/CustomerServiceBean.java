/*
 * Response wrapper whose data field carries the customer-service payload; the remaining response
 * fields come from BaseBean.
 */
package com.selrelix.kongxia.mvp.customerservice.model;

import com.selrelix.kongxia.model.bean.BaseBean;

public class CustomerServiceBean extends BaseBean {
    private CustomerServiceModel data;

    public CustomerServiceModel getData() {
        return data;
    }

    public void setData(CustomerServiceModel data) {
        this.data = data;
    }


}
