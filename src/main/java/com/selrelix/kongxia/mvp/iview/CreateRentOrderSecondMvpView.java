/*
 * Callbacks for the second rent-order step, delivering a payment status result and a refreshed
 * wallet balance.
 */
package com.selrelix.kongxia.mvp.iview;

import com.selrelix.kongxia.model.bean.ResultSuccess;
import com.selrelix.kongxia.model.bean.WalletBean;

public interface CreateRentOrderSecondMvpView {
    void payStatusResult(ResultSuccess resultSuccess);

    void refreshUserBalance(WalletBean walletBean);


}
