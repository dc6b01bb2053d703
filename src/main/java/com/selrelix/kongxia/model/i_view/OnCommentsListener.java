package com.selrelix.kongxia.model.i_view;

import com.selrelix.kongxia.model.bean.CommentsBean;

/**
 * Delivers the CommentsBean on success; the error callback carries no detail.
 */
public interface OnCommentsListener {

    public void onCommentsError();

    public void onCommentsSuccess(CommentsBean commentsBean);
}
