/*
 * Delivers a UserRPBean on success; the failure callback carries no details.
 */
package com.selrelix.kongxia.model.i_view;

import com.selrelix.kongxia.model.bean.UserRPBean;

public interface OnUserRPListener {

	public void onUserRPSuccess(UserRPBean userRPBean);

	public void onUserRPError();
}
