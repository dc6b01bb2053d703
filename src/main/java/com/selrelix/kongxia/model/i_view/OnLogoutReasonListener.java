package com.selrelix.kongxia.model.i_view;

import com.selrelix.kongxia.model.bean.LogoutReasonBean;

/**
 * Delivers the LogoutReasonBean on success; the error callback carries no detail.
 */
public interface OnLogoutReasonListener {

    public void onLogoutReasonError();

    public void onLogoutReasonSuccess(LogoutReasonBean logoutReasonBean);
}
