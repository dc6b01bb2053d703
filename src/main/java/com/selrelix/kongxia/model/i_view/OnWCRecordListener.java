/*
 * Delivers a WCRecordBean on success; the failure callback carries no details.
 */
package com.selrelix.kongxia.model.i_view;

import com.selrelix.kongxia.model.bean.WCRecordBean;

public interface OnWCRecordListener {

	public void onWCRecordListSuccess(WCRecordBean wCRecordBean);

	public void onWCRecordListError();
}
