/*
 * Delivers an OrderUnReadBean on success; the failure callback carries no details.
 */
package com.selrelix.kongxia.model.i_view;

import com.selrelix.kongxia.model.bean.OrderUnReadBean;

public interface OnUnReadListener {

	public void onUnReadSuccess(OrderUnReadBean orderUnReadBean);

	public void onUnReadError();
}
