/*
 * Delivers a UserHiBean on success; the failure callback carries no details.
 */
package com.selrelix.kongxia.model.i_view;

import com.selrelix.kongxia.model.bean.UserHiBean;

public interface OnUserHiListListener {

	public void onSUserHiListSuccess(UserHiBean userHiBean);

	public void onUserHiListError();
}
