package com.selrelix.kongxia.model.i_view;

import com.selrelix.kongxia.model.bean.FollowTrendBean;

/**
 * Delivers the FollowTrendBean on success; the error callback carries no detail.
 */
public interface OnFollowTrendListener {

    public void onFollowTrendError();

    public void onFollowTrendSuccess(FollowTrendBean followTrendBean);
}
