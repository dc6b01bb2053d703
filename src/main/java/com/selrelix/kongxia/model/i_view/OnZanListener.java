/*
 * Delivers a ZanBean on success; the failure callback carries no details.
 */
package com.selrelix.kongxia.model.i_view;

import com.selrelix.kongxia.model.bean.ZanBean;

public interface OnZanListener {

	public void onZanSuccess(ZanBean zanBean);

	public void onZanError();
}
