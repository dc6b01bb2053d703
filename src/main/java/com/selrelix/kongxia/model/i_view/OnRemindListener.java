package com.selrelix.kongxia.model.i_view;

import com.selrelix.kongxia.model.bean.RemindBean;

/**
 * Delivers the RemindBean on success; the error callback carries no detail.
 */
public interface OnRemindListener {

    public void onRemindError();

    public void onRemindSuccess(RemindBean remindBean);
}
