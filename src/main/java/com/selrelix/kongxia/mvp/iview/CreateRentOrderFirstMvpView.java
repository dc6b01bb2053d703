/*
 * Callbacks for the first rent-order step: show the service pay layout for a user, then report
 * order creation and order-update results.
 */
package com.selrelix.kongxia.mvp.iview;

import com.selrelix.kongxia.model.bean.OrderBean;
import com.selrelix.kongxia.model.bean.OrderInfo;
import com.selrelix.kongxia.model.bean.UserInfo;

public interface CreateRentOrderFirstMvpView {
    void initVServicePayLayout(UserInfo userInfo);

    void createOrderSuccess(OrderBean orderBean);

    void onOrderUpdateError();

    void onOrderUpdateSuccess(OrderInfo orderInfo);
}
