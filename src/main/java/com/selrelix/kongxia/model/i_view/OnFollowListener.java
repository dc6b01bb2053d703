package com.selrelix.kongxia.model.i_view;

import com.selrelix.kongxia.model.bean.FollowBean;

/**
 * Delivers the FollowBean on success; the error callback carries no detail.
 */
public interface OnFollowListener {

    public void onFollowError();

    public void onFollowSuccess(FollowBean followBean);
}
