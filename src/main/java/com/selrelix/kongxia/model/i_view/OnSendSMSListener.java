/*
 * Reports an SMS send: success gets the SmsBean, and failure gets no details.
 */
package com.selrelix.kongxia.model.i_view;

import com.selrelix.kongxia.model.bean.SmsBean;

public interface OnSendSMSListener {

	public void onSendSMSSuccess(SmsBean smsBean);

	public void onSendSMSError();
}
