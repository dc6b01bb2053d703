/*
 * Presenter contract for paying an order deposit and reading the user's balance.
 */
package com.selrelix.kongxia.mvp.ipresenter;

public interface CreateRentOrderSecondMvpPresenter {
    void paymentDeposit(String serverOrderId, String payType, String amount);

    void getUserBalance();
}
