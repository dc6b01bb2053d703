/*
 * Requests the membership fee list from OrderModel and passes it to the view's
 * setMemberShipFeeList. Errors go through the view's own methods instead of ToastManager. A server
 * error appears through the view's showShortToast, and a network failure calls showNetWorkError.
 */
package com.selrelix.kongxia.mvp.presenter;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.model.OrderModel;
import com.selrelix.kongxia.model.bean.MembershipFeeBean;
import com.selrelix.kongxia.mvp.ipresenter.ServiceCostMvpPresenter;
import com.selrelix.kongxia.mvp.iview.ServiceCostMvpView;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;

public class ServiceCostPresenter implements ServiceCostMvpPresenter {

    /**
     * Package-private, unlike the private view fields in the other presenters, so code in the same
     * package can read or replace it.
     */
    ServiceCostMvpView serviceCostMvpView;

    public ServiceCostPresenter(ServiceCostMvpView serviceCostMvpView) {
        this.serviceCostMvpView = serviceCostMvpView;
    }

    @Override
    public void getMembershipFeeList() {
        OrderModel.getOrderModelInstance().getMembershipFeeList(new JavaBeanResponseCallback<MembershipFeeBean>() {
            @Override
            public void requestSuccess(MembershipFeeBean membershipFeeBean) {
                if (membershipFeeBean.getError() == null) {
                    // The fee list comes from getMembershipFees on the reply itself; there is no
                    // data object to unwrap.
                    serviceCostMvpView.setMemberShipFeeList(membershipFeeBean.getMembershipFees());
                } else {
                    serviceCostMvpView.showShortToast(membershipFeeBean.getError().getMessage());
                }
            }

            @Override
            public void requestError(VolleyError volleyError) {
                serviceCostMvpView.showNetWorkError();
            }
        });
    }
}
