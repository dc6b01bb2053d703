package com.selrelix.kongxia.model.i_view;

import com.selrelix.kongxia.model.bean.HackBean;

/**
 * Delivers the HackBean on success; the error callback carries no detail.
 */
public interface OnIsHackListener {

    public void onIsHackError();

    public void onIsHackSuccess(HackBean hackBean);
}
