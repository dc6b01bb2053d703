/*
 * Delivers a TipsThreeBean through onTipsThreeSuccess; the error callback carries no details.
 */
package com.selrelix.kongxia.model.i_view;

import com.selrelix.kongxia.model.bean.TipsThreeBean;

public interface OnTopThreeListener {

	public void onTipsThreeSuccess(TipsThreeBean tipsThreeBean);

	public void onTipsThreeError();
}
