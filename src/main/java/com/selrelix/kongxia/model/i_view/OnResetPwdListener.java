package com.selrelix.kongxia.model.i_view;

import com.selrelix.kongxia.model.bean.ResetPwd;

/**
 * Delivers the ResetPwd on success; the error callback carries no detail.
 */
public interface OnResetPwdListener {

    public void onResetError();

    public void onResetSuccess(ResetPwd resetPwd);
}
