/*
 * Delivers a balance as a WalletBean on success; the failure callback carries no details.
 */
package com.selrelix.kongxia.model.i_view;

import com.selrelix.kongxia.model.bean.WalletBean;

public interface OnWalletListener {

	public void onGetBalanceSuccess(WalletBean bean);

	public void onGetBalanceError();
}
