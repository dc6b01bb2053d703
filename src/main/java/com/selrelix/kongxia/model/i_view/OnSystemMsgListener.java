/*
 * Delivers system messages as a SystemMsgBean on success; failure carries no details.
 */
package com.selrelix.kongxia.model.i_view;

import com.selrelix.kongxia.model.bean.SystemMsgBean;

public interface OnSystemMsgListener {

	public void onSystemMsgSuccess(SystemMsgBean systemMsgBean);

	public void onSystemMsgError();
}
