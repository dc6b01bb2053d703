/*
 * Delivers a trend list as an MmdListBean on success; failure passes nothing.
 */
package com.selrelix.kongxia.model.i_view;

import com.selrelix.kongxia.model.bean.MmdListBean;

public interface OnTrendListOnListener {

	public void onGetTrendListSuccess(MmdListBean mmdListBean);

	public void onGetTrendListError();
}
