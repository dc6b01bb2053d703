/*
 * Serves the second rent-order step: it loads the user's wallet balance with a direct GET request
 * and asks the order model for payment data for a deposit order. Both results go to the view
 * passed to the constructor. Failures are only shown as toasts.
 */
package com.selrelix.kongxia.mvp.presenter;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.constant.Constants;
import com.selrelix.kongxia.model.OrderModel;
import com.selrelix.kongxia.model.bean.ResultSuccess;
import com.selrelix.kongxia.model.bean.WalletBean;
import com.selrelix.kongxia.model.i_view.OnResultListener;
import com.selrelix.kongxia.mvp.ipresenter.CreateRentOrderSecondMvpPresenter;
import com.selrelix.kongxia.mvp.iview.CreateRentOrderSecondMvpView;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;
import com.selrelix.kongxia.volley.RequestTAG;
import com.selrelix.kongxia.volley.RequestUrl;
import com.selrelix.kongxia.volley.RequestUtils;

public class CreateRentOrderSecondPresenter implements CreateRentOrderSecondMvpPresenter {

    private CreateRentOrderSecondMvpView rentOrderSecondMvpView;

    public CreateRentOrderSecondPresenter(CreateRentOrderSecondMvpView rentOrderSecondMvpView) {
        this.rentOrderSecondMvpView = rentOrderSecondMvpView;
    }

    @Override
    public void getUserBalance() {
        // The URL is the base from Constants, then "/api/user/balance", then the suffix built by
        // RequestUrl, and the request is tagged GET_USER_BALANCE; the parsed WalletBean goes
        // straight to refreshUserBalance.
        RequestUtils.get(RequestTAG.GET_USER_BALANCE, Constants.getInstance().getRMUrl()
                        + "/api/user/balance"
                        + RequestUrl.getInstance().makeUrlSuffix(),
                WalletBean.class, new JavaBeanResponseCallback<WalletBean>() {
                    @Override
                    public void requestSuccess(WalletBean walletBean) {
                        rentOrderSecondMvpView.refreshUserBalance(walletBean);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        ToastManager.showShortToast(error.getMessage());
                    }
                });
    }

    @Override
    public void paymentDeposit(String orderId, String payChannelDeposit, String pingppChannel) {
        // Both channel strings are forwarded unchanged with the order id, and the whole
        // ResultSuccess is passed to payStatusResult, so the view interprets the payment data.
        OrderModel.getOrderModelInstance().getPaymentStr_deposit(orderId, payChannelDeposit, pingppChannel, new OnResultListener() {
            @Override
            public void onSuccess(ResultSuccess successData) {
                rentOrderSecondMvpView.payStatusResult(successData);
            }

            @Override
            public void onError() {
                // onError carries no detail, so a fixed message about failing to get payment info
                // is shown.
                ToastManager.showShortToast("获取支付信息失败！");
            }
        });
    }

}
