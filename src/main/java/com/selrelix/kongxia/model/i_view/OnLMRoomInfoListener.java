package com.selrelix.kongxia.model.i_view;

import com.selrelix.kongxia.model.bean.LMRoomInfoBean;

/**
 * Delivers the LMRoomInfoBean on success; the error callback carries no detail.
 */
public interface OnLMRoomInfoListener {

    public void onLMRoomInfoError();

    public void onLMRoomInfoSuccess(LMRoomInfoBean lMRoomInfoBean);
}
