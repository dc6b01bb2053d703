package com.selrelix.kongxia.model.i_view;

import com.selrelix.kongxia.model.bean.PhotoCheckBean;

/**
 * Delivers the PhotoCheckBean on success; the error callback carries no detail.
 */
public interface OnPhotoCheckListener {

    public void onPhotoCheckError();

    public void onPhotoCheckSuccess(PhotoCheckBean photoCheckBean);
}
