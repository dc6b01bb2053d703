/*
 * Delivers a UserInfo on success; the failure callback carries no details.
 */
package com.selrelix.kongxia.model.i_view;

import com.selrelix.kongxia.model.bean.UserInfo;

public interface OnUserLFListener {

	public void onUserLFSuccess(UserInfo bean);

	public void onUserLFError();
}
