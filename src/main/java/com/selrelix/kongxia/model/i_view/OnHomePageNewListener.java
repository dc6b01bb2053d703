package com.selrelix.kongxia.model.i_view;

import com.selrelix.kongxia.model.bean.HomePageInfoNew;

/**
 * Delivers the HomePageInfoNew on success; the error callback carries no detail.
 */
public interface OnHomePageNewListener {

    public void onHomePageNewInfoError();

    public void onHomePageNewInfoSuccess(HomePageInfoNew homePageInfoNew);
}
