package com.selrelix.kongxia.model.i_view;

import com.selrelix.kongxia.model.bean.MmdListBean;

/**
 * Delivers the MmdListBean on success; the error callback carries no detail.
 */
public interface OnMemedaListOnListener {

    public void onGetMemedaListError();

    public void onGetMemedaListSuccess(MmdListBean mmdListBean);
}
