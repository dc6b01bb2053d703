package com.selrelix.kongxia.model.i_view;

import com.selrelix.kongxia.model.bean.UploadVideoResponseBean;

/**
 * Delivers the UploadVideoResponseBean on success; the error callback carries no detail.
 */
public interface OnAnswerListener {

    public void onAnswerError();

    public void onAnswerSuccess(UploadVideoResponseBean uploadVideoResponseBean);
}
