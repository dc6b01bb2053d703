/*
 * Delivers a LoginUserBean on success; failure passes an error string.
 */
package com.selrelix.kongxia.model.i_view;

import com.selrelix.kongxia.model.bean.LoginUserBean;

public interface OnUserListener {

	public void onUserSuccess(LoginUserBean bean);

	public void onUserError(String error);
}
