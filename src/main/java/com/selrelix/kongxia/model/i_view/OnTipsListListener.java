/*
 * Delivers a TipsListBean on success; the failure callback carries no details.
 */
package com.selrelix.kongxia.model.i_view;

import com.selrelix.kongxia.model.bean.TipsListBean;

public interface OnTipsListListener {

	public void onTipsListSuccess(TipsListBean tipsListBean);

	public void onTipsListError();
}
