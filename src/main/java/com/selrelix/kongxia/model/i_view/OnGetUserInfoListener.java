package com.selrelix.kongxia.model.i_view;

public interface OnGetUserInfoListener {

    public void getUserInfoSuccess();
}
