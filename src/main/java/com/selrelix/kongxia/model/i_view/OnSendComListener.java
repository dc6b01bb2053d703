/*
 * Reports a comment send: success carries the SendCommentBean, and failure carries nothing.
 */
package com.selrelix.kongxia.model.i_view;

import com.selrelix.kongxia.model.bean.SendCommentBean;

public interface OnSendComListener {

	public void onSendComSuccess(SendCommentBean sendCommentBean);

	public void onSendComError();
}
