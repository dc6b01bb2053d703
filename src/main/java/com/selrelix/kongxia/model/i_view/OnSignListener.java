/*
 * Signals the outcome of a sign request; neither callback carries any data.
 */
package com.selrelix.kongxia.model.i_view;

public interface OnSignListener {

	public void onSignSuccess();

	public void onSignError();
}
