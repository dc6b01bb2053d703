/*
 * Unblock outcome: success passes the result string, and failure passes nothing.
 */
package com.selrelix.kongxia.model.i_view;

public interface OnUnBlockListener {

	public void onUnBlockSuccess(String result);

	public void onUnBlockError();
}
