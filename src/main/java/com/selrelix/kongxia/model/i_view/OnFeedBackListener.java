package com.selrelix.kongxia.model.i_view;

import com.selrelix.kongxia.model.bean.FeedBackBean;

/**
 * Delivers the FeedBackBean on success; the error callback carries no detail.
 */
public interface OnFeedBackListener {

    public void onFeedBackError();

    public void onFeedBackSuccess(FeedBackBean feedBackBean);
}
