package com.selrelix.kongxia.model.i_view;

import com.selrelix.kongxia.model.bean.RongCloundToken;

/**
 * Delivers the RongCloundToken on success; the error callback carries no detail.
 */
public interface OnGetRongIMTokenListener {

    public void onGetRongIMTokenError();

    public void onGetRongIMTokenSuccess(RongCloundToken rongCloundToken);
}
