/*
 * Delivers a UserInfo on success; failure passes an error string.
 */
package com.selrelix.kongxia.model.i_view;

import com.selrelix.kongxia.model.bean.UserInfo;

public interface OnUserInfoListener {

	public void onUserInfoSuccess(UserInfo bean);

	public void onUserInfoError(String error);
}
