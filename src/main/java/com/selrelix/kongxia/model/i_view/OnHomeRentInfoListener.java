package com.selrelix.kongxia.model.i_view;

import com.selrelix.kongxia.model.bean.HomeExplore;

/**
 * Delivers the HomeExplore on success; the error callback carries no detail.
 */
public interface OnHomeRentInfoListener {

    public void onError();

    public void onSuccess(HomeExplore homeExplore);
}
