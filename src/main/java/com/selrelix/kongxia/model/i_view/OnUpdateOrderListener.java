/*
 * Delivers the updated OrderInfo on success; the failure callback carries no details.
 */
package com.selrelix.kongxia.model.i_view;

import com.selrelix.kongxia.model.bean.OrderInfo;

public interface OnUpdateOrderListener {

	public void onOrderUpdateSuccess(OrderInfo orderInfo);

	public void onOrderUpdateError();
}
