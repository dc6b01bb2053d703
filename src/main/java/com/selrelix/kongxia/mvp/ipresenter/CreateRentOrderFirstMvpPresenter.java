/*
 * Presenter contract for the first step of a rent order: loading a user's info, creating an order
 * from a RequestOrderBean, and updating an existing server order with all its fields.
 */
package com.selrelix.kongxia.mvp.ipresenter;

import com.selrelix.kongxia.model.bean.LocBean;
import com.selrelix.kongxia.model.bean.RequestOrderBean;

public interface CreateRentOrderFirstMvpPresenter {
    void getUserInfo(String userId);

    void createOrder(RequestOrderBean bean);

    void updateOrder(String serverOrderId, String partnerId, String skillId, String timeStr, int timeLength,
                     String couponId, double mCoinsToCash, String serviceContent,
                     String mTargetLoc, LocBean clientLoc, String contactInfo, String contactWay);
}
