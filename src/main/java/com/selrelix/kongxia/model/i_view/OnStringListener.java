/*
 * Generic callback pair: success hands over raw string data, and failure passes nothing.
 */
package com.selrelix.kongxia.model.i_view;

public interface OnStringListener {

	public void onSuccess(String data);

	public void onError();
}
