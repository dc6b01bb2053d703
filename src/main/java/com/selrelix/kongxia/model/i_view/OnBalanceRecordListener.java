package com.selrelix.kongxia.model.i_view;

import com.selrelix.kongxia.model.bean.UserBalanceRecordBean;

/**
 * Delivers the UserBalanceRecordBean on success; the error callback carries no detail.
 */
public interface OnBalanceRecordListener {

    public void OnBalanceRecordError();

    public void OnBalanceRecordSuccess(UserBalanceRecordBean userBalanceRecordBean);
}
