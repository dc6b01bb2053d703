/*
 * Passes the first rent-order step's requests to the user and order model singletons and sends
 * each asynchronous result back to the view given to the constructor. getUserInfo feeds the
 * service-pay layout, createOrder submits the order through the model's deposit call, and
 * updateOrder resubmits an existing deposit order's fields. The only state is the view reference;
 * updateOrder also reads the static hour count held by TabHostMainActivity.
 */
package com.selrelix.kongxia.mvp.presenter;

import com.selrelix.kongxia.activity.TabHostMainActivity;
import com.selrelix.kongxia.model.OrderModel;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.LocBean;
import com.selrelix.kongxia.model.bean.OrderBean;
import com.selrelix.kongxia.model.bean.OrderInfo;
import com.selrelix.kongxia.model.bean.RequestOrderBean;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.model.i_view.OnOrderListener;
import com.selrelix.kongxia.model.i_view.OnUpdateOrderListener;
import com.selrelix.kongxia.model.i_view.OnUserInfoListener;
import com.selrelix.kongxia.mvp.ipresenter.CreateRentOrderFirstMvpPresenter;
import com.selrelix.kongxia.mvp.iview.CreateRentOrderFirstMvpView;
import com.selrelix.kongxia.util.ToastManager;

public class CreateRentOrderFirstPresenter implements CreateRentOrderFirstMvpPresenter {

    /**
     * Held for the presenter's lifetime and called from every callback without a null check, so it
     * must be non-null whenever a reply arrives.
     */
    private CreateRentOrderFirstMvpView rentOrderFirstMvpView;

    public CreateRentOrderFirstPresenter(CreateRentOrderFirstMvpView rentOrderFirstMvpView) {
        this.rentOrderFirstMvpView = rentOrderFirstMvpView;
    }

    @Override
    public void getUserInfo(String userId) {
        // On success the fetched UserInfo builds the service-pay layout; on failure only a toast
        // is shown and the view gets no error callback.
        UserModel.getUserModelInstance().getUserInfo(userId, new OnUserInfoListener() {
            @Override
            public void onUserInfoSuccess(UserInfo userInfo) {
                rentOrderFirstMvpView.initVServicePayLayout(userInfo);
            }

            @Override
            public void onUserInfoError(String errorMes) {
                ToastManager.showShortToast(errorMes);
            }
        });
    }

    @Override
    public void createOrder(RequestOrderBean requestOrderBean) {
        // Order creation goes through the model's deposit request, and the returned OrderBean is
        // handed to the view unchanged.
        OrderModel.getOrderModelInstance().deposit(requestOrderBean, new OnOrderListener() {
            @Override
            public void onOrderSuccess(OrderBean orderBean) {
                rentOrderFirstMvpView.createOrderSuccess(orderBean);
            }

            @Override
            public void onOrderError(String errorMes) {
                ToastManager.showShortToast(errorMes);
            }
        });
    }

    @Override
    public void updateOrder(String deposit_orderId, String userName, String contact_info, String contact_tel, int userId, String address,
                            double totalMoney, String startDate, String endDate, LocBean locBean, String cityId, String areaId) {
        // The hour count is not a parameter: it is read from the static
        // TabHostMainActivity.hourNum at call time, so that field must already hold the chosen
        // value before updateOrder runs.
        OrderModel.getOrderModelInstance().upDateOrder(deposit_orderId, userName, contact_info, contact_tel, TabHostMainActivity.hourNum,
                address, totalMoney, startDate, endDate, locBean, cityId, areaId, new OnUpdateOrderListener() {
                    @Override
                    public void onOrderUpdateSuccess(OrderInfo orderInfo) {
                        rentOrderFirstMvpView.onOrderUpdateSuccess(orderInfo);
                    }

                    @Override
                    public void onOrderUpdateError() {
                        // Unlike the other two requests, an update failure reaches the view, but
                        // without any message text.
                        rentOrderFirstMvpView.onOrderUpdateError();
                    }
                });
    }
}
