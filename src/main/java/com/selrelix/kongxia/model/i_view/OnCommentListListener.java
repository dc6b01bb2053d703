package com.selrelix.kongxia.model.i_view;

import com.selrelix.kongxia.model.bean.MmdCommentBean;

/**
 * Delivers the MmdCommentBean on success; the error callback carries no detail.
 */
public interface OnCommentListListener {

    public void onGetCommentListError();

    public void onGetCommentListSuccess(MmdCommentBean mmdCommentBean);
}
