/*
 * Delivers a VidepTypeListBean on success; the failure callback carries no details.
 */
package com.selrelix.kongxia.model.i_view;

import com.selrelix.kongxia.model.bean.VidepTypeListBean;

public interface OnVideoTypeListListener {

	public void onSuccess(VidepTypeListBean videpTypeListGson);

	public void onError();
}
