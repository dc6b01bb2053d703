package com.selrelix.kongxia.model.i_view;

import com.selrelix.kongxia.model.bean.FollowListBean;

/**
 * Delivers the FollowListBean on success; the error callback carries no detail.
 */
public interface OnFollowListListener {

    public void onFollowListError();

    public void onFollowListSuccess(FollowListBean followListBean);
}
